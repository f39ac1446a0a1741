package com.briteTo.transaction.purchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor's purchase into a folio: scheme type, scheme, option and amount on the scheme
 * form, then the payment bank and mode, placed with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void investorBuysASchemeByNetBanking() {
        InvestorPurchaseActivity purchase = openPurchase();
        chooseScheme(purchase, "5000");
        tap(purchase, "footerLayout");

        // The payment step offers the folio's bank; net banking is chosen and the terms taken.
        tap(purchase, "layoutTop");
        ((CheckBox) purchase.findViewById(R.id.tnc_checkbox)).setChecked(true);
        tap(purchase, "bottomContainer");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.waitUntil(purchase::isFinishing);

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("8031", order.get("SCHEME_CODE").getAsString());
        assertEquals("5000", order.get("AMOUNT").getAsString());
        assertEquals("NET_BANKING", order.get("PAY_TYPE").getAsString());
        // The order goes on to the bank's payment page and the purchase reports success.
        Intent payment = shadowOf(purchase).getNextStartedActivity();
        assertEquals(PurchasePaymentActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("investor_payment_url").contains("frmSurrgatePayment.aspx"));
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        assertTrue(shadowOf(purchase).getResultIntent().getBooleanExtra("is_success", false));
    }

    @Test
    public void amountIsCheckedBeforePayment() {
        InvestorPurchaseActivity purchase = openPurchase();
        chooseScheme(purchase, "");
        tap(purchase, "footerLayout");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_amt_required_msg)));
        ShadowDialog.getLatestDialog().dismiss();

        // Below the scheme's minimum additional purchase (Rs. 1000).
        ((EditText) purchase.findViewById(R.id.in_number)).setText("500");
        tap(purchase, "footerLayout");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_investment_amt_less_min_investment)));
        assertTrue(purchase.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeFragment);
    }

    /** The purchase as the investor's transaction screens launch it, for the first folio. */
    private static InvestorPurchaseActivity openPurchase() {
        TransactionTestSupport.loginInvestor(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PurchaseLauncher(host, 1).launchPurchase(false);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        InvestorPurchaseActivity purchase = Robolectric.buildActivity(InvestorPurchaseActivity.class, open).setup().get();
        // The screen looks up the folio's broker first.
        AppTestSupport.waitUntil(() -> TransactionCache.getInstance().findActiveOrder().getPlanName() != null);
        return purchase;
    }

    /** Equity, a regular-plan scheme (the folio's broker sells regular plans), growth. */
    private static void chooseScheme(InvestorPurchaseActivity purchase, String amount) {
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, 0);
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Balanced Advantage Fund - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);
        ((EditText) purchase.findViewById(R.id.in_number)).setText(amount);
        AppTestSupport.idleFor(100);
    }

    /** Taps a view of the current step's form, named as its binding names it. */
    private static void tap(InvestorPurchaseActivity purchase, String view) {
        Fragment step = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        ((View) TransactionTestSupport.bound(step, view)).performClick();
        TransactionTestSupport.settle();
    }

    private static String dialogText() {
        return TransactionTestSupport.dialogText();
    }
}
