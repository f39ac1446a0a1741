package com.briteTo.investortransaction.transact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.common.InvestorFolioListActivity;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.stp.StpActivity;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.utils.DialogUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    /** On a tablet the folio is picked in a dialog over the menu; the seven options then show, each opening its screen. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletShowsTheOptionsOnceAFolioIsPicked() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        Screens.tap(home.findViewById(R.id.make_transaction_option));
        InvestorTransactActivity menu = Screens.opened(home, InvestorTransactActivity.class);
        Screens.tap(menu.findViewById(R.id.make_transaction_foliono_button));
        assertEquals("10234567/45\nAsha Rao\n", Screens.pickInDialog(R.id.folio_list, 0));
        int[] options = {R.id.make_transaction_purchase_button, R.id.make_transaction_redeen_button, R.id.make_transaction_switch_button,
                R.id.make_transaction_sip_button, R.id.make_transaction_stp_button, R.id.swp_option, R.id.rollover_option};
        List<Class<? extends Activity>> screens = Arrays.asList(InvestorPurchaseActivity.class, InvestorRedeemActivity.class, InvestorSwitchActivity.class,
                SIPInvestorTransactionActivity.class, StpActivity.class, SwpActivity.class, RollOverActivity.class);
        for (int i = 0; i < options.length; i++) {
            Screens.tap(menu.findViewById(options[i]));
            // Waits for that screen's start and opens it, then for its loads to end (no spinner, and
            // a second without a request, as some loads follow others unseen), as a user does before
            // going back to the menu: a request the menu sends meanwhile can be lost when the
            // screen's next load replaces the shared request queue (RequestHandler.getInstance).
            Screens.opened(menu, screens.get(i));
            AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing()
                    && System.currentTimeMillis() - AppTestSupport.backend().lastExchangeAt > 1000);
        }
    }
}
