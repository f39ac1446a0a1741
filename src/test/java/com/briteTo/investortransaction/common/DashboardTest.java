package com.briteTo.investortransaction.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkActivity;
import com.briteTo.investortransaction.contactrm.ContactUsActivity;
import com.briteTo.investortransaction.manageaccount.ManageAccountActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryListActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.investortransaction.transactionhistory.TransactionHistoryActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.sip.renewal.SIPRenewalActivity;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.utils.DialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investor's home menu after login, its SIP options and the folio picker. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private static Intent clickAndNext(Activity a, int id) {
        a.findViewById(id).performClick();
        AppTestSupport.idleFor(200);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void menuOpensEachInvestorScreen() {
        SignedIn.investor();
        Activity home = Robolectric.buildActivity(InvestorDashBoardActivity.class).setup().get();
        // One of the investor's folios has a holder whose Aadhaar is not linked yet.
        assertEquals(AadhaarLinkActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PortFolioActivity.class.getName(), clickAndNext(home, R.id.view_portfolio_option).getComponent().getClassName());
        assertEquals(InvestorTransactActivity.class.getName(), clickAndNext(home, R.id.make_transaction_option).getComponent().getClassName());
        assertEquals(TransactionHistoryActivity.class.getName(), clickAndNext(home, R.id.transaction_history_option).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), clickAndNext(home, R.id.contact_rm_option).getComponent().getClassName());
        assertEquals(ManageAccountActivity.class.getName(), clickAndNext(home, R.id.manage_account_option).getComponent().getClassName());

        Intent sip = clickAndNext(home, R.id.sip_option);
        assertEquals(SIPOptionsActivity.class.getName(), sip.getComponent().getClassName());
        Activity options = Robolectric.buildActivity(SIPOptionsActivity.class, sip).setup().get();
        assertEquals(View.VISIBLE, options.findViewById(R.id.sip_transaction_history_button).getVisibility());
        Intent start = clickAndNext(options, R.id.start_sip_container);
        assertEquals(InvestorTransactActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("start_sip", false));
        assertEquals(SipTransactionHistoryListActivity.class.getName(),
                clickAndNext(options, R.id.sip_transaction_history_button).getComponent().getClassName());
    }

    @Test
    public void folioListReturnsThePickedFolio() {
        SignedIn.investor();
        Activity a = Robolectric.buildActivity(InvestorFolioListActivity.class).setup().get();
        ListView list = a.findViewById(R.id.folio_list);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("", -1));
        assertTrue(TransactionCache.getInstance().getOrders().get(1).isUrgent());
    }

    /** A SIP due for renewal (investor1's first is of 2,000) opens on the renewal form by a tap on its card. */
    @Test
    public void renewalOpensTheTappedSip() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        Screens.tap(home.findViewById(R.id.sip_option));
        SIPOptionsActivity options = Screens.opened(home, SIPOptionsActivity.class);
        Screens.tap(options.findViewById(R.id.sip_renewal_container));
        SIPRenewalActivity renewal = Screens.opened(options, SIPRenewalActivity.class);
        RecyclerView sips = renewal.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return sips.getChildCount() > 0 && !DialogUtils.isProgressShowing();
        });
        View card = sips.getChildAt(0);
        assertEquals("2,000", ((TextView) card.findViewById(R.id.amount)).getText().toString());
        Screens.tap(card.findViewById(R.id.name));

        SIPRenewalDetailActivity form = Screens.opened(renewal, SIPRenewalDetailActivity.class);
        assertEquals("Balanced Advantage Fund - Regular Plan", ((TextView) form.findViewById(R.id.transaction_renewal_scheme)).getText().toString());
        assertEquals("10234567", ((TextView) form.findViewById(R.id.transaction_renewal_folio)).getText().toString());
        assertEquals("2000", ((TextView) form.findViewById(R.id.transaction_renewal_amount)).getText().toString());
    }
}
