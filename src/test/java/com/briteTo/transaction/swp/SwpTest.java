package com.briteTo.transaction.swp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.utils.MonthPickerActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openClient;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor's systematic withdrawal plan from a debt holding, as the folio's transaction menu
 * opens it, registered with the stand-in backend; and a distributor's, from the client's details.
 */
@RunWith(RobolectricTestRunner.class)
public class SwpTest {

    @Test
    public void monthlyWithdrawalsAreRegisteredInOneSession() {
        TransactionTestSupport.loginInvestor(0);
        // A withdrawal filled in and left: the next one keeps the folio's bank account.
        ActivityController<SwpActivity> left = openSwp();
        fill(left.get(), "2500", true);
        left.pause().stop().destroy();
        for (String amount : new String[]{"2000", "1500"}) {
            ActivityController<SwpActivity> controller = openSwp();
            SwpActivity swp = controller.get();
            fill(swp, amount, true);
            // The form shows the scheme, the folio's bank, the frequency and the dates chosen.
            assertEquals("Savings Fund - Regular Plan", shown(swp, "secondTransactionField"));
            assertEquals("50100012345678", shown(swp, "transactionField"));
            assertEquals("Monthly", text(swp, "eleventhTextView"));
            assertTrue(text(swp, "eighthTextView").startsWith("10 "));
            assertEquals("31 Dec, 2099", text(swp, "sixthTextView") + text(swp, "thirteenthTextView"));
            submit(swp);
            AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

            List<JsonObject> orders = AppTestSupport.backend().table("orders");
            JsonObject order = orders.get(orders.size() - 1);
            assertEquals("SWP", order.get("TYPE").getAsString());
            assertEquals("10234567", order.get("FOLIO_NO").getAsString());
            assertEquals("1787", order.get("SCHEME_CODE").getAsString());
            assertEquals(amount, order.get("AMOUNT").getAsString());
            assertEquals("Monthly", order.get("FREQUENCY").getAsString());
            assertTrue(order.get("FROM_DATE").getAsString().startsWith("10-"));
            assertEquals("31-Dec-2099", order.get("TO_DATE").getAsString());
            // The folio's one bank account is chosen by itself.
            assertEquals("50100012345678", order.get("BANK_AC_NO").getAsString());
            String shown = TransactionTestSupport.dialogText();
            assertTrue(shown, shown.contains("Your request for Rs " + amount + " has been submitted successfully. Folio: 10234567/45."
                    + " Reference number: " + order.get("TRXN_ID").getAsString()));
            TransactionTestSupport.clickInDialog("OK");
            AppTestSupport.waitUntil(swp::isFinishing);
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void distributorRegistersAWithdrawalForAClient() {
        InvestorDetailsActivity details = openClient(login("distributor1", "Distri@123"), "Asha Rao");
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.swp_option, SwpActivity.class);
        SwpActivity swp = Robolectric.buildActivity(SwpActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        ((EditText) swp.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(swp.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        chooseMonthlyFromTheSavingsFund(swp);
        chooseFirstMonth(swp);
        amount(swp, "3000");
        ((CheckBox) TransactionTestSupport.bound(form(swp), "checkBox")).setChecked(true);
        // The client confirms with the OTP sent to the folio's mobile number.
        submit(swp);
        TransactionTestSupport.clickInDialog("OK");
        TransactionTestSupport.verifyOtp(swp);
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("SWP", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("1787", order.get("SCHEME_CODE").getAsString());
        assertEquals("3000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
        assertTrue(TransactionTestSupport.dialogText().contains("Your request for Rs 3000"));
    }

    /**
     * On a tablet the EUIN step and the form show together, the EUIN step above the form: distributor1's SWP for Asha Rao,
     * the scheme type and scheme picked from the tablet's list dialog, each field tapped where it
     * is drawn, words as on the phone and no "null" once the scheme is chosen.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void distributorRegistersAWithdrawalOnATablet() {
        InvestorDetailsActivity details = openClient(login("distributor1", "Distri@123"), "Asha Rao");
        // One Purchase on the client's screen: the options the code wires, no unwired copy.
        assertEquals(1, DistributorTestSupport.views(details.getWindow().getDecorView(), android.widget.TextView.class).stream().filter(v -> "Purchase".contentEquals(v.getText())).count());
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.swp_option, SwpActivity.class);
        SwpActivity swp = Robolectric.buildActivity(SwpActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        // The Disclaimer bar opens its text on the first tap and closes it on the next.
        View bar = swp.findViewById(R.id.transaction_userInfo_bottom_layout), box = swp.findViewById(R.id.transaction_userInfo_bottom_textContainer);
        TransactionTestSupport.tap(bar);
        AppTestSupport.waitUntil(() -> box.getVisibility() == View.VISIBLE);
        assertTrue(DistributorTestSupport.text(box).contains("client's instructions"));
        TransactionTestSupport.tap(bar);
        assertEquals(View.GONE, box.getVisibility());
        ((EditText) swp.findViewById(R.id.euin_edit_text)).setText("123456");
        chooseMonthlyFromTheSavingsFund(swp);
        chooseFirstMonth(swp);
        amount(swp, "3000");
        TransactionTestSupport.tap((View) TransactionTestSupport.bound(form(swp), "checkBox"));
        String all = DistributorTestSupport.text(form(swp).getView());
        assertTrue(all, all.contains("Savings Fund - Regular Plan") && all.contains("SWP Frequency\nMonthly") && !all.contains("null"));
        submit(swp);
        TransactionTestSupport.clickInDialog("OK");
        TransactionTestSupport.verifyOtp(swp);
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("SWP", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("1787", order.get("SCHEME_CODE").getAsString());
        assertEquals("3000", order.get("AMOUNT").getAsString());
    }

    @Test
    public void termsAndTheHoldingsValueAreCheckedBeforeSubmitting() {
        TransactionTestSupport.loginInvestor(0);
        SwpActivity swp = openSwp().get();
        int orders = AppTestSupport.backend().table("orders").size();
        fill(swp, "2000", false);
        tap(swp, "fourthLayout");
        assertTrue(TransactionTestSupport.dialogText().contains(swp.getString(R.string.terms_condition_acceptance_required_msg)));
        ShadowDialog.getLatestDialog().dismiss();

        // 150.5 units at Rs. 500 are worth Rs. 75250.
        amount(swp, "75251");
        ((CheckBox) TransactionTestSupport.bound(form(swp), "checkBox")).setChecked(true);
        tap(swp, "fourthLayout");
        assertTrue(TransactionTestSupport.dialogText().contains(swp.getString(R.string.swp_max_amount_message)));
        assertEquals(orders, AppTestSupport.backend().table("orders").size());
    }

    /** A Freedom SWP starts on the preset tapped in the Start Date list: 6 years from this month. */
    @Test
    public void freedomWithdrawalStartsOnATappedPreset() {
        TransactionTestSupport.loginInvestor(0);
        SwpActivity swp = openSwp().get();
        tap(swp, "firstRadio");
        tap(swp, "secondDivider");
        TransactionTestSupport.pick(swp, 0);
        tap(swp, "secondTransactionField");
        TransactionTestSupport.pick(swp, "Savings Fund - Regular Plan");
        tap(swp, "thirdLayout");
        TransactionTestSupport.clickInDialog("6 Years");
        assertEquals("Regular SWP", text(swp, "mboundView18"));
        amount(swp, "1800");
        ((CheckBox) TransactionTestSupport.bound(form(swp), "checkBox")).setChecked(true);
        submit(swp);
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, 6);
        assertEquals("Y", order.get("FREEDOM").getAsString());
        assertEquals("1800", order.get("AMOUNT").getAsString());
        assertEquals(new java.text.SimpleDateFormat("01-MMM-yyyy").format(start.getTime()), order.get("FROM_DATE").getAsString());
    }

    /** On a tablet, a Freedom SWP with the yearly top-up tapped in its row: 10 % instead of the 3 % it starts with. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void freedomWithdrawalWithAChosenYearlyTopUp() {
        TransactionTestSupport.loginInvestor(0);
        SwpActivity swp = openSwp().get();
        tap(swp, "firstRadio");
        tap(swp, "secondDivider");
        TransactionTestSupport.pickInDialog("Debt");
        tap(swp, "secondTransactionField");
        TransactionTestSupport.pick(swp, "Savings Fund - Regular Plan");
        tap(swp, "thirdLayout");
        TransactionTestSupport.clickInDialog("Next Month");
        assertTrue(DistributorTestSupport.text(form(swp).getView()).contains("Yearly Top-up\n3%"));
        tap(swp, "fifthLayout");
        TransactionTestSupport.clickInDialog("10%");
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(swp), "amountWords")).findViewById(R.id.in_number), "2400");
        tap(swp, "checkBox");
        assertTrue(DistributorTestSupport.text(form(swp).getView()).contains("Yearly Top-up\n10%"));
        submit(swp);
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("Y", order.get("FREEDOM").getAsString());
        assertEquals("10", order.get("TOPUP_PERCENT").getAsString());
        assertEquals("2400", order.get("AMOUNT").getAsString());
    }

    /** Back on a regular SWP after a look at the Freedom one: the regular scheme types again, Equity with Debt. */
    @Test
    public void regularSchemeTypesAfterFreedom() {
        TransactionTestSupport.loginInvestor(0);
        SwpActivity swp = openSwp().get();
        tap(swp, "firstRadio");
        TransactionTestSupport.settle();
        TransactionTestSupport.tap(swp.findViewById(R.id.regular_swp));
        TransactionTestSupport.settle();
        tap(swp, "secondDivider");
        String shown = TransactionTestSupport.pick(swp, 0);
        assertTrue(shown, shown.contains("Equity") && shown.contains("Debt"));
    }

    /** The SWP screen as the investor's transaction menu opens it, for the active folio. */
    private static ActivityController<SwpActivity> openSwp() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SwpActivity.class).putExtra("user_type", "I");
        ActivityController<SwpActivity> controller = Robolectric.buildActivity(SwpActivity.class, open).setup();
        TransactionTestSupport.settle();
        return controller;
    }

    /** A distributor picks the first month; the month picker offers next month first. */
    private static void chooseFirstMonth(SwpActivity swp) {
        tap(swp, "thirdLayout");
        Intent month = TransactionTestSupport.startedForResult(swp, MonthPickerActivity.class);
        MonthPickerActivity picker = Robolectric.buildActivity(MonthPickerActivity.class, month).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleFor(100);
        shadowOf(swp).receiveResult(month, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TransactionTestSupport.settle();
    }

    /** Debt, the savings fund, monthly from the 10th of next month; then amount and terms. */
    private static void fill(SwpActivity swp, String amount, boolean terms) {
        chooseMonthlyFromTheSavingsFund(swp);
        tap(swp, "thirdLayout");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        TransactionTestSupport.pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 10);
        amount(swp, amount);
        ((CheckBox) TransactionTestSupport.bound(form(swp), "checkBox")).setChecked(terms);
    }

    /** Debt, the savings fund, monthly: the scheme type and scheme fields, then the frequency row. */
    private static void chooseMonthlyFromTheSavingsFund(SwpActivity swp) {
        boolean tablet = com.briteTo.utils.DeviceUtils.isTablet(swp);
        tap(swp, "secondDivider");
        if (tablet) {
            TransactionTestSupport.pickInDialog("Debt");
        } else {
            TransactionTestSupport.pick(swp, 0);
        }
        tap(swp, "secondTransactionField");
        TransactionTestSupport.pick(swp, "Savings Fund - Regular Plan");
        tap(swp, tablet ? "secondLayout" : "firstLayout");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TransactionTestSupport.settle();
    }

    /** Proceeds and confirms what the confirmation asks. */
    private static void submit(SwpActivity swp) {
        tap(swp, "fourthLayout");
        assertTrue(TransactionTestSupport.dialogText().contains(swp.getString(R.string.transaction_confirmation_msg)));
        TransactionTestSupport.shownDialog().findViewById(R.id.btn_ok).performClick();
        TransactionTestSupport.settle();
    }

    private static void amount(SwpActivity swp, String amount) {
        ((EditText) ((View) TransactionTestSupport.bound(form(swp), "amountWords")).findViewById(R.id.in_number)).setText(amount);
    }

    /** The value that a field of the form shows, named as its binding names it. */
    private static String shown(SwpActivity swp, String field) {
        return text(((View) TransactionTestSupport.bound(form(swp), field)).findViewById(R.id.text));
    }

    private static String text(SwpActivity swp, String view) {
        return text((View) TransactionTestSupport.bound(form(swp), view));
    }

    private static String text(View view) {
        return ((android.widget.TextView) view).getText().toString();
    }

    private static Fragment form(SwpActivity swp) {
        return swp.getSupportFragmentManager().findFragmentById(com.briteTo.utils.DeviceUtils.isTablet(swp) ? R.id.stp_fragment_container : R.id.stp_activity_container);
    }

    /** Taps a view of the form, named as its binding names it. */
    private static void tap(SwpActivity swp, String view) {
        TransactionTestSupport.tap(form(swp), view);
    }
}
