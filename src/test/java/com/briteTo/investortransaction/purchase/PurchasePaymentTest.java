package com.briteTo.investortransaction.purchase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A purchase order paid on the bank's page that the payment screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePaymentTest {

    @Test
    public void netBankingOrderIsPaidAtTheBankThenClosed() {
        // The order, placed by net banking from the investor's purchase screen.
        TransactionTestSupport.loginInvestor(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new PurchaseLauncher(host, 1).launchPurchase(false);
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        InvestorPurchaseActivity purchase = Robolectric.buildActivity(InvestorPurchaseActivity.class, open).setup().get();
        AppTestSupport.waitUntil(() -> TransactionCache.getInstance().findActiveOrder().getPlanName() != null);
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, 0);
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Balanced Advantage Fund - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);
        ((EditText) purchase.findViewById(R.id.in_number)).setText("5000");
        AppTestSupport.idleFor(100);
        tap(purchase, "footerLayout");
        tap(purchase, "layoutTop");
        ((CheckBox) purchase.findViewById(R.id.tnc_checkbox)).setChecked(true);
        tap(purchase, "bottomContainer");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.waitUntil(purchase::isFinishing);
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        String tranId = orders.get(orders.size() - 1).get("TRXN_ID").getAsString();

        // The payment screen opens the bank's page of the order; only cancelling is offered until it pays.
        Intent pay = shadowOf(purchase).getNextStartedActivity();
        assertEquals(PurchasePaymentActivity.class.getName(), pay.getComponent().getClassName());
        Activity payment = Robolectric.buildActivity(PurchasePaymentActivity.class, pay).setup().get();
        WebView web = payment.findViewById(R.id.investor_purchase_payment_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertEquals(pay.getStringExtra("investor_payment_url"), page);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_cancel_button).getVisibility());

        String done = browse(page);
        shadowOf(web).getWebViewClient().onPageStarted(web, done, null);
        assertTrue(AppTestSupport.backend().table("payments").stream().anyMatch(p -> tranId.equals(p.get("tranId").getAsString())));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.payment_done_button).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.payment_cancel_button).getVisibility());
        payment.findViewById(R.id.payment_done_button).performClick();
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
    }

    /** Opens a page as the web view would and follows its script's redirect; hands back where it leads. */
    private static String browse(String url) {
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("location.href='([^']+)'").matcher(html);
            assertTrue(html, m.find());
            return new URL(new URL(url), m.group(1)).toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(InvestorPurchaseActivity purchase, String view) {
        TransactionTestSupport.tap(purchase.getSupportFragmentManager().findFragmentById(R.id.container), view);
    }
}
