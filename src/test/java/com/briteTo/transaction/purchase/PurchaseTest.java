package com.briteTo.transaction.purchase;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.triggeronmaturity.TriggerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor's purchase into a folio: scheme type, scheme, option and amount on the scheme
 * form, then the payment bank and mode, placed with the stand-in backend. A distributor's purchases
 * for a client from the client's details, one with the trigger on maturity that a closed-ended
 * scheme offers.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void investorBuysASchemeByNetBanking() {
        InvestorPurchaseActivity purchase = openPurchase();
        // The amount field takes digits only: a comma typed is left out.
        chooseScheme(purchase, "8,650");
        TransactionTestSupport.tapWord(purchase, "Proceed");

        // The payment step shows the folio's bank, OTM with its limit and the cut-off time, each
        // under its caption.
        View step = purchase.findViewById(R.id.container);
        assertEquals("Bank: HDFC Bank - 50100012345678", captioned(form(purchase), "amountField"));
        assertTrue(DistributorTestSupport.text(step).contains("OTM\nPay with your One Time Mandate\nOTM limit: \u20B9200,000\n"));
        assertTrue(DistributorTestSupport.text(step).contains("Cut-off time:\n3:00 PM\n"));
        // Net banking is chosen by its row and the terms by their box; the net-banking account at
        // that bank is found (no error comes up) and shows under its caption.
        TransactionTestSupport.tapWord(purchase, "Net Banking");
        assertEquals("", dialogText());
        assertEquals("Account Number: 50100012345678", captioned(form(purchase), "fieldAmount"));
        TransactionTestSupport.tap(purchase.findViewById(R.id.tnc_checkbox));
        TransactionTestSupport.tapWord(purchase, "Submit");
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(purchase::isFinishing);

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("8031", order.get("SCHEME_CODE").getAsString());
        assertEquals("8650", order.get("AMOUNT").getAsString());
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
        chooseScheme(purchase, null);
        // The scheme's minimum additional purchase fills the amount, a whole number the form reads.
        EditText amount = purchase.findViewById(R.id.in_number);
        assertEquals("1000", amount.getText().toString());
        TransactionTestSupport.type(amount, "");
        TransactionTestSupport.tapWord(purchase, "Proceed");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_amt_required_msg)));
        ShadowDialog.getLatestDialog().dismiss();

        // Below that minimum (Rs. 1000): the point typed is left out, and the keyboard offers
        // digits only.
        TransactionTestSupport.type(amount, "5.00");
        assertEquals("500", amount.getText().toString());
        assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, amount.getInputType());
        TransactionTestSupport.tapWord(purchase, "Proceed");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_investment_amt_less_min_investment)));
        ShadowDialog.getLatestDialog().dismiss();

        // Below the savings fund's minimum, which its scheme details give for this folio.
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, "Debt");
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Savings Fund - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);
        ((EditText) purchase.findViewById(R.id.in_number)).setText("300");
        TransactionTestSupport.tapWord(purchase, "Proceed");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_investment_amt_less_min_investment)));
        assertTrue(purchase.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeFragment);
    }

    @Test
    public void investorPurchaseCarriesTheTriggerOnMaturity() {
        // A closed-ended scheme with a maturity takes a trigger on maturity.
        JsonObject fmp = DistributorTestSupport.row(AppTestSupport.backend(), "schemes", "SCH_CODE", "8031").deepCopy();
        fmp.addProperty("SCH_CODE", "9102");
        fmp.addProperty("SCH_NAME", "Fixed Maturity Plan Series 91 - Regular Plan");
        fmp.addProperty("ALLOW_TRIGGER", "Y");
        fmp.addProperty("MATURITY_FLAG", "Y");
        fmp.addProperty("SCH_NATURE", "Close");
        AppTestSupport.backend().table("schemes").add(fmp);

        InvestorPurchaseActivity purchase = openPurchase();
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, 0);
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Fixed Maturity Plan Series 91 - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);

        // The form offers the trigger: on maturity the money moves into the balanced fund, growth.
        Fragment form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        View offer = (View) TransactionTestSupport.bound(form, "triggerLabel");
        assertEquals(View.VISIBLE, offer.getVisibility());
        chooseTrigger(purchase, offer);

        ((EditText) purchase.findViewById(R.id.in_number)).setText("10000");
        AppTestSupport.idleFor(100);
        TransactionTestSupport.tapWord(purchase, "Proceed");
        TransactionTestSupport.tapWord(purchase, "Net Banking");
        TransactionTestSupport.tap(purchase.findViewById(R.id.tnc_checkbox));
        TransactionTestSupport.tapWord(purchase, "Submit");
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(purchase::isFinishing);

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("9102", order.get("SCHEME_CODE").getAsString());
        assertEquals("8031", order.get("TRIG_SCH_CODE").getAsString());
        assertEquals("Z", order.get("TRIG_SCH_OPT_CODE").getAsString());
    }

    @Test
    public void distributorPurchasesForAClientTwiceWithTheTriggerOnMaturity() {
        // A closed-ended scheme in its offer period takes a trigger on maturity.
        JsonObject fmp = DistributorTestSupport.row(AppTestSupport.backend(), "schemes", "SCH_CODE", "8031").deepCopy();
        fmp.addProperty("SCH_CODE", "9101");
        fmp.addProperty("SCH_NAME", "Fixed Maturity Plan Series 90 - Regular Plan");
        fmp.addProperty("IPO", "Y");
        fmp.addProperty("ALLOW_TRIGGER", "Y");
        fmp.addProperty("SCH_CATEGORY", "Close");
        AppTestSupport.backend().table("schemes").add(fmp);

        DistributorTestSupport.login("distributor1", "Distri@123");
        InvestorDetailsActivity details = TransactionTestSupport.openClientFolio(TransactionTestSupport.searchClientFolio(), R.id.lumpsum);
        // A purchase opened and left, then opened again from the client's details.
        ActivityController<PurchaseActivity> left = Robolectric.buildActivity(PurchaseActivity.class, startPurchase(details)).setup();
        enterEuin(left.get());
        left.pause().stop().destroy();
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, startPurchase(details)).setup().get();
        enterEuin(purchase);
        Fragment form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        // The form names the folio and its first holder.
        String header = DistributorTestSupport.text(form.getView());
        assertTrue(header, header.startsWith("Folio No.\n10234567/45\nInvestor\nAsha Rao\n"));
        chooseGrowth(purchase, form, "Fixed Maturity Plan Series 90 - Regular Plan");

        // The form offers the trigger: on maturity the money moves into the balanced fund, growth.
        View offer = (View) TransactionTestSupport.bound(form, "maturityLabel");
        assertEquals(View.VISIBLE, offer.getVisibility());
        chooseTrigger(purchase, offer);
        // The form shows the picks under their labels, and OTM with the folio's mandate bank.
        assertEquals("Fixed Maturity Plan Series 90 - Regular Plan", shown(form, "fourthAmountField"));
        assertEquals("HDFC Bank - 50100012345678", shown(form, "secondaryAmountField"));
        assertTrue(((android.widget.RadioButton) purchase.findViewById(R.id.purchase_radio_btn_otm)).isChecked());
        JsonObject order = place(purchase, form, "10,000");
        // An OTM order is debited from the mandate; no payment link goes to the investor.
        assertTrue(dialogText(), dialogText().contains("has been placed successfully"));
        assertEquals("9101", order.get("SCHEME_CODE").getAsString());
        assertEquals("10000", order.get("AMOUNT").getAsString());
        assertEquals("OTM", order.get("PAY_TYPE").getAsString());
        assertEquals("8031", order.get("TRIG_SCH_CODE").getAsString());
        assertEquals("Z", order.get("TRIG_SCH_OPT_CODE").getAsString());
        // The order goes under the distributor's ARN.
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());

        // A second order in the same session, from a new search: the bluechip fund, growth.
        details = TransactionTestSupport.openClientFolio(TransactionTestSupport.searchClientFolio(), R.id.lumpsum);
        purchase = Robolectric.buildActivity(PurchaseActivity.class, startPurchase(details)).setup().get();
        enterEuin(purchase);
        form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        chooseGrowth(purchase, form, "Bluechip Fund - Regular Plan");
        // Non-OTM: the investor pays by the link that the order sends; the order is stored so.
        TransactionTestSupport.tap(purchase.findViewById(R.id.purchase_radio_btn_non_otm));
        // Its Bank row starts empty, a choice: tapped, it lists the folio's banks and shows the one picked.
        assertEquals("", shown(form, "secondaryAmountField"));
        TransactionTestSupport.tap(form, "secondaryAmountField");
        TransactionTestSupport.pick(purchase, "HDFC Bank - 50100012345678");
        assertEquals("HDFC Bank - 50100012345678", shown(form, "secondaryAmountField"));
        order = place(purchase, form, "8800.");
        assertTrue(dialogText().contains(purchase.getString(R.string.distributor_purchase_non_otm_success_receipt_msg_2)));
        assertEquals("NONOTM", order.get("PAY_TYPE").getAsString());
        assertEquals("8024", order.get("SCHEME_CODE").getAsString());
        assertEquals("8800", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
    }

    /**
     * meera01 buys for two clients from My Clients (Transact Now, Purchase): the form offers each
     * folio's own bank account, Anil Mehta's under his mandate (OTM), Sunita Rao, who has none,
     * paying by the link (Non-OTM).
     */
    @Test
    public void distributorPurchasesForMyClients() {
        SearchAllInvestorActivity clients = DistributorTestSupport.openMyClients(DistributorTestSupport.login("meera01", "Meera@123"));
        String[][] buys = {{"Anil Mehta", "1012345", "ICICI Bank - 000401234567", "OTM", "6000"},
                {"Sunita Rao", "2023456", "HDFC Bank - 50100012345678", "NONOTM", "7500"}};
        for (String[] buy : buys) {
            InvestorDetailsActivity details = DistributorTestSupport.transactFor(clients, buy[0]);
            Screens.tap(details.findViewById(R.id.purchase_option));
            PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                    TransactionTestSupport.startedForResult(details, PurchaseActivity.class)).setup().get();
            enterEuin(purchase);
            Fragment form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
            chooseGrowth(purchase, form, "Bluechip Fund - Regular Plan");
            // The payment, then the bank: the client's own account (under the mandate for OTM).
            TransactionTestSupport.tap(purchase.findViewById("OTM".equals(buy[3]) ? R.id.purchase_radio_btn_otm : R.id.purchase_radio_btn_non_otm));
            TransactionTestSupport.tap(form, "secondaryAmountField");
            // The list shows each of the folio's banks once.
            String banks = TransactionTestSupport.pick(purchase, 0);
            assertEquals(banks, banks.indexOf(buy[2]), banks.lastIndexOf(buy[2]));
            assertEquals(buy[2], shown(form, "secondaryAmountField"));
            JsonObject order = place(purchase, form, buy[4]);
            assertEquals(buy[1], order.get("FOLIO_NO").getAsString());
            assertEquals("8024", order.get("SCHEME_CODE").getAsString());
            assertEquals(buy[4], order.get("AMOUNT").getAsString());
            assertEquals(buy[3], order.get("PAY_TYPE").getAsString());
            assertEquals("ARN-67890", order.get("BROKER_CODE").getAsString());
        }
    }

    /**
     * On a tablet the EUIN step and the form show side by side: distributor1 buys for Asha Rao from
     * My Clients, the scheme type, scheme and option picked from the tablet's list dialog; the form
     * reads as on the phone with no "null".
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void distributorPurchasesOnATablet() {
        InvestorDetailsActivity details = DistributorTestSupport.openClient(DistributorTestSupport.login("distributor1", "Distri@123"), "Asha Rao");
        Screens.tap(details.findViewById(R.id.purchase_option));
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class,
                TransactionTestSupport.startedForResult(details, PurchaseActivity.class)).setup().get();
        // The step's folio and broker fill in when the client's details arrive; Next waits for them.
        AppTestSupport.waitUntil(() -> ((TextView) purchase.findViewById(R.id.distributor_userInfo_folioNo)).length() > 0);
        TransactionTestSupport.settle();
        ((EditText) purchase.findViewById(R.id.euin_edit_text)).setText("123456");
        Fragment form = purchase.getSupportFragmentManager().findFragmentById(R.id.container);
        chooseGrowth(purchase, form, "Bluechip Fund - Regular Plan");
        String all = DistributorTestSupport.text(form.getView());
        assertTrue(all, all.contains("Bluechip Fund - Regular Plan") && !all.contains("null"));
        JsonObject order = place(purchase, form, "5000");
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("8024", order.get("SCHEME_CODE").getAsString());
        assertEquals("5000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
    }

    /** An equity scheme of the distributor's purchase form, growth. */
    private static void chooseGrowth(PurchaseActivity purchase, Fragment form, String scheme) {
        TransactionTestSupport.tap(form, "fifthAmountField");
        TransactionTestSupport.pick(purchase, "Equity");
        TransactionTestSupport.tap(form, "fourthAmountField");
        TransactionTestSupport.pick(purchase, scheme);
        TransactionTestSupport.tap(form, "thirdAmountField");
        TransactionTestSupport.pick(purchase, "Growth");
    }

    /**
     * Types the amount, places the order with the visible Proceed, confirms the transaction text
     * and answers the order the backend stored.
     */
    private static JsonObject place(PurchaseActivity purchase, Fragment form, String amount) {
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        int before = orders.size();
        TransactionTestSupport.type(purchase.findViewById(R.id.in_number), amount);
        TransactionTestSupport.tapWord(purchase, "Proceed");
        android.webkit.WebView text = TransactionTestSupport.shownDialog().findViewById(R.id.tv_dialog_text);
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Do you want to place this transaction?"));
        TransactionTestSupport.clickInDialog("Ok");
        AppTestSupport.waitUntil(() -> orders.size() == before + 1);
        TransactionTestSupport.settle();
        return orders.get(before);
    }

    /**
     * Opens the trigger on maturity from the purchase's offer, picks the balanced fund's growth
     * option (type EF) with the terms accepted, and hands the choice back to the purchase.
     */
    private static void chooseTrigger(Activity purchase, View offer) {
        TransactionTestSupport.tap(offer);
        Intent open = TransactionTestSupport.startedForResult(purchase, TriggerActivity.class);
        TriggerActivity trigger = Robolectric.buildActivity(TriggerActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        Fragment choice = trigger.getSupportFragmentManager().findFragmentById(R.id.trigger_activity_container);
        // Each list opens under a loading dialog that choose waits out.
        Screens.tap((View) TransactionTestSupport.bound(choice, "sourceField"));
        TransactionTestSupport.choose(trigger, "Equity");
        Screens.tap((View) TransactionTestSupport.bound(choice, "targetField"));
        TransactionTestSupport.choose(trigger, "Balanced Advantage Fund - Regular Plan");
        Screens.tap((View) TransactionTestSupport.bound(choice, "amountField"));
        TransactionTestSupport.choose(trigger, "Growth");
        ((TermsAndConditionsLayout) TransactionTestSupport.bound(choice, "termsLayout")).setChecked(true);
        TransactionTestSupport.tap((View) TransactionTestSupport.bound(choice, "confirmButton"));
        assertTrue(trigger.isFinishing());
        shadowOf(purchase).receiveResult(open, shadowOf(trigger).getResultCode(), shadowOf(trigger).getResultIntent());
        TransactionTestSupport.settle();
    }

    /** The purchase that the client's details open once the transaction is initiated there. */
    private static Intent startPurchase(InvestorDetailsActivity details) {
        return TransactionTestSupport.startFromClientDetails(details, R.id.search_initiate_trasaction_btn, PurchaseActivity.class);
    }

    /** The distributor's EUIN step, then the purchase form. */
    private static void enterEuin(PurchaseActivity purchase) {
        // The step's folio and broker fill in when the client's details arrive; Next waits for them.
        AppTestSupport.waitUntil(() -> ((TextView) purchase.findViewById(R.id.distributor_userInfo_folioNo)).length() > 0);
        TransactionTestSupport.settle();
        ((EditText) purchase.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(purchase.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
    }

    /**
     * The purchase as investor1 opens it from home: the transact menu, folio 10234567, Purchase;
     * with no loading dialog left over it.
     */
    private static InvestorPurchaseActivity openPurchase() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        InvestorPurchaseActivity purchase = Screens.transact(home, 0, R.id.make_transaction_purchase_button, InvestorPurchaseActivity.class);
        // The screen looks up the folio's broker first; its answer takes the loading dialog down.
        AppTestSupport.waitUntil(() -> TransactionCache.getInstance().findActiveOrder().getPlanName() != null);
        AppTestSupport.idleFor(300);
        assertFalse(com.briteTo.utils.DialogUtils.isProgressShowing());
        return purchase;
    }

    /** The value that a field of the form shows, the field named as the binding names it. */
    private static String shown(Fragment form, String field) {
        return ((android.widget.TextView) ((View) TransactionTestSupport.bound(form, field)).findViewById(R.id.text)).getText().toString();
    }

    /** A field of the form as it shows: its caption, then its value. */
    private static String captioned(Fragment form, String field) {
        View shown = (View) TransactionTestSupport.bound(form, field);
        return ((android.widget.TextView) shown.findViewById(R.id.hint)).getHint() + ": " + shown(form, field);
    }

    /**
     * Equity, a regular-plan scheme (the folio's broker sells regular plans), growth; the amount
     * typed (none: the amount the form fills is kept).
     */
    private static void chooseScheme(InvestorPurchaseActivity purchase, String amount) {
        tap(purchase, "totalField");
        TransactionTestSupport.pick(purchase, 0);
        tap(purchase, "feeField");
        TransactionTestSupport.pick(purchase, "Balanced Advantage Fund - Regular Plan");
        tap(purchase, "taxField");
        TransactionTestSupport.pick(purchase, 0);
        if (amount != null) {
            TransactionTestSupport.type(purchase.findViewById(R.id.in_number), amount);
        }
    }

    /** Taps a view of the current step's form where it shows, named as its binding names it. */
    private static void tap(InvestorPurchaseActivity purchase, String view) {
        TransactionTestSupport.tap(form(purchase), view);
    }

    /** The current step's form. */
    private static Fragment form(InvestorPurchaseActivity purchase) {
        return purchase.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String dialogText() {
        return TransactionTestSupport.dialogText();
    }
}
