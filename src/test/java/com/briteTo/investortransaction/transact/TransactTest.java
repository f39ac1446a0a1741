package com.briteTo.investortransaction.transact;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.briteTo.R;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The investor's transact menu: a folio is picked, then a transaction type opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class TransactTest {

    private static String opened(FragmentActivity a, int button) {
        a.findViewById(button).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void folioPickedThenEachTypeOpensItsScreen() {
        SignedIn.investor();
        FragmentActivity a = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        // Nothing opens before a folio is picked.
        a.findViewById(R.id.make_transaction_purchase_button).performClick();
        AppTestSupport.idleFor(200);
        assertNull(shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.make_transaction_foliono_button).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(InvestorFolioListActivity.class.getName(), pick.getComponent().getClassName());
        // A phone's folio list has the screen's title bar; the dialog's own back button is a tablet's.
        FragmentActivity folios = Robolectric.buildActivity(InvestorFolioListActivity.class, pick).setup().get();
        assertTrue(folios.findViewById(R.id.folio_list).isShown());
        assertFalse(folios.findViewById(R.id.folio_list_dialog_back_btn).isShown());
        shadowOf(a).receiveResult(pick, FragmentActivity.RESULT_OK, new Intent().putExtra("", 0));
        AppTestSupport.idleFor(200);

        assertEquals(InvestorPurchaseActivity.class.getName(), opened(a, R.id.make_transaction_purchase_button));
        assertEquals(InvestorRedeemActivity.class.getName(), opened(a, R.id.make_transaction_redeen_button));
        assertEquals(InvestorSwitchActivity.class.getName(), opened(a, R.id.make_transaction_switch_button));
        assertEquals(SIPInvestorTransactionActivity.class.getName(), opened(a, R.id.make_transaction_sip_button));
    }
}
