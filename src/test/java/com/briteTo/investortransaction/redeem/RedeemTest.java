package com.briteTo.investortransaction.redeem;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Redeeming from a scheme held in a folio: exit load shown, OTP verified, order placed. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    /** The redeem screen for the second folio (Balanced Advantage Fund, 800 units at 60.10). */
    private static FragmentActivity openRedeemWithSchemeAndBank() {
        SignedIn.investor();
        TransactionCache.getInstance().getOrders().get(1).setUrgent(true);
        FragmentActivity a = Robolectric.buildActivity(InvestorRedeemActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> ((TextView) a.findViewById(R.id.investor_redeem_folio_number)).length() > 0
                && !com.briteTo.utils.DialogUtils.isProgressShowing());
        a.findViewById(R.id.investor_redeem_detail_schemeType_button).performClick();
        Screens.pick(a, 0);
        a.findViewById(R.id.investor_redeem_detail_schemeName_button).performClick();
        Screens.pick(a, 0);
        a.findViewById(R.id.investor_redeem_detail_bank_list_button).performClick();
        Screens.pick(a, 0);
        ((RadioButton) a.findViewById(R.id.redeem_to_bank_accont)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.investor_redeem_radio_amt)).setChecked(true);
        return a;
    }

    private static void redeemAmount(FragmentActivity a, String amount) {
        ((TextView) a.findViewById(R.id.investor_redeem_detail_amt_edit).findViewById(R.id.in_number)).setText(amount);
        a.findViewById(R.id.investor_redeem_Button).performClick();
        AppTestSupport.idleFor(100);
    }

    @Test
    public void redeemsAnAmountLessExitLoadAfterOtp() {
        FragmentActivity a = openRedeemWithSchemeAndBank();
        assertEquals("800", ((TextView) a.findViewById(R.id.investor_redeem_detail_bal_units)).getText().toString());
        ((CheckBox) a.findViewById(R.id.investor_redeem_terms_checkbox)).setChecked(true);
        redeemAmount(a, "12000");

        // Held for 120 days, within the scheme's one-year exit load period of 1%.
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        View exitLoad = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DIALOG")).getDialog().getWindow().getDecorView();
        assertEquals("\u20B9 120.00", ((TextView) exitLoad.findViewById(R.id.exit_load_value)).getText().toString());
        exitLoad.findViewById(R.id.btn_yes).performClick();
        Screens.verifyOtp(a, "9811122233");

        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Transaction Success") != null);
        List<JsonObject> orders = AppTestSupport.backend().table("investorOrders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("Redemption", order.get("type").getAsString());
        assertEquals(199.667, order.get("units").getAsDouble(), 0.001);
        assertEquals(11880.0, order.get("amount").getAsDouble(), 0.02);
        for (JsonObject holding : AppTestSupport.backend().table("investorHoldings")) {
            if ("BAG".equals(holding.get("schcode").getAsString())) {
                assertEquals(600.333, holding.get("units").getAsDouble(), 0.001);
            }
        }
    }

    @Test
    public void refusesAnOrderOutsideTheRules() {
        FragmentActivity a = openRedeemWithSchemeAndBank();
        int orders = AppTestSupport.backend().table("investorOrders").size();
        redeemAmount(a, "5000");
        assertTrue(Screens.dialogText().contains(a.getString(R.string.terms_condition_acceptance_required_msg)));
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) a.findViewById(R.id.investor_redeem_terms_checkbox)).setChecked(true);
        redeemAmount(a, "500");
        assertTrue(Screens.dialogText().contains(a.getString(R.string.redeem_amt_less_then_min_amt)));
        ShadowDialog.getLatestDialog().dismiss();
        redeemAmount(a, "60000");
        assertTrue(Screens.dialogText().contains(a.getString(R.string.redeem_balance_amount_less)));
        assertEquals(orders, AppTestSupport.backend().table("investorOrders").size());
    }

    /** investor1, the transaction area's investor, whose folio a distributor serves, redeems from the transact menu. */
    @Test
    public void investor1RedeemsFromTheTransactMenu() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_redeen_button, InvestorRedeemActivity.class);
        a.findViewById(R.id.investor_redeem_detail_schemeType_button).performClick();
        Screens.pick(a, 0);
        a.findViewById(R.id.investor_redeem_detail_schemeName_button).performClick();
        assertEquals("Balanced Advantage Fund - Regular Plan\n", Screens.pick(a, 0));
        assertEquals("812.345", ((TextView) a.findViewById(R.id.investor_redeem_detail_bal_units)).getText().toString());
        a.findViewById(R.id.investor_redeem_detail_bank_list_button).performClick();
        assertEquals("HDFC Bank - 50100012345678\n", Screens.pick(a, 0));
        ((RadioButton) a.findViewById(R.id.redeem_to_bank_accont)).setChecked(true);
        ((CheckBox) a.findViewById(R.id.investor_redeem_terms_checkbox)).setChecked(true);
        ((TextView) a.findViewById(R.id.investor_redeem_detail_amt_edit).findViewById(R.id.in_number)).setText("3120");
        Screens.tap(a.findViewById(R.id.investor_redeem_Button));

        // Held 900 days: no exit load, so the order is confirmed, then verified by OTP.
        Screens.awaitDialog("Do you want to submit this transaction?");
        DistributorTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        Screens.verifyOtp(a, "9876501234");
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("Transaction Success") != null);
        List<JsonObject> orders = AppTestSupport.backend().table("investorOrders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals(50.0, order.get("units").getAsDouble(), 0.001);
        assertEquals(3120.0, order.get("amount").getAsDouble(), 0.01);
        // Out of the holding that the distributor's screens of the folio read too.
        assertEquals(762.345, DistributorTestSupport.row(AppTestSupport.backend(), "ifaHoldings", "schCode", "8031").get("units").getAsDouble(), 0.001);
    }
}
