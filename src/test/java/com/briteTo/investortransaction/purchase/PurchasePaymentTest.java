package com.briteTo.investortransaction.purchase;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.transactionhistory.TransactionHistoryTest;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A purchase order paid on the bank's page that the payment screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PurchasePaymentTest {

    @Test
    public void netBankingPurchasePaidAtTheBankReachesTheHoldingsAndHistory() {
        // The order, placed by net banking from the purchase screen of the transact menu's first folio.
        InvestorDashBoardActivity home = SignedIn.home("rahulm", "Rahul@123");
        InvestorPurchaseActivity purchase = Screens.transact(home, 0, R.id.make_transaction_purchase_button, InvestorPurchaseActivity.class);
        // The folio's last broker is on the order before the form is used.
        AppTestSupport.waitUntil(() -> TransactionCache.getInstance().findActiveOrder().getPlanName() != null);
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, "Debt");
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Savings Fund - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);
        ((EditText) purchase.findViewById(R.id.in_number)).setText("4500");
        AppTestSupport.idleFor(100);
        Object form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Amount to be invested: \u20B94500", ((TextView) TransactionTestSupport.bound(form, "amountLabel")).getText().toString());
        assertEquals("Savings Fund - Regular Plan", ((TextView) ((View) TransactionTestSupport.bound(form, "feeField")).findViewById(R.id.text)).getText().toString());
        TransactionTestSupport.tapWord(purchase, "Proceed");
        // Net banking at the folio's ICICI Bank account: the account it debits is found and shown.
        TransactionTestSupport.tapWord(purchase, "Net Banking");
        assertEquals("", TransactionTestSupport.dialogText());
        View account = (View) TransactionTestSupport.bound(purchase.getSupportFragmentManager().findFragmentById(R.id.container), "fieldAmount");
        assertEquals("002101234567", ((TextView) account.findViewById(R.id.text)).getText().toString());
        TransactionTestSupport.tap(purchase.findViewById(R.id.tnc_checkbox));
        TransactionTestSupport.tapWord(purchase, "Submit");
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(purchase::isFinishing);
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        String tranId = orders.get(orders.size() - 1).get("TRXN_ID").getAsString();

        // Paid on the bank's page, the payment screen closes with success.
        Activity payment = Screens.payAtTheBank(purchase);
        assertTrue(AppTestSupport.backend().table("payments").stream().anyMatch(p -> tranId.equals(p.get("tranId").getAsString())));
        assertTrue(payment.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());

        // 9 units at the NAV of 500 join the holdings (a market value of 2,50,780 before) and today's statement.
        assertEquals("255,280", Screens.marketValue());
        String mail = TransactionHistoryTest.mailedStatement(0, 0);
        assertTrue(mail, mail.contains(" P 1787 4500.0\nRows: 1"));
    }

    private static void tap(InvestorPurchaseActivity purchase, String view) {
        TransactionTestSupport.tap(purchase.getSupportFragmentManager().findFragmentById(R.id.container), view);
    }
}
