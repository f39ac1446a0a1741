package com.briteTo.transaction.stp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.openClient;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor's systematic transfer plan from a debt fund into an equity fund, as the folio's
 * transaction menu opens it, confirmed by OTP and registered with the stand-in backend; and a
 * distributor's, from the client's details.
 */
@RunWith(RobolectricTestRunner.class)
public class StpTest {

    @Test
    public void weeklyTransferIsRegistered() {
        StpActivity stp = openStp();
        // The broker, picked on the broker screen that the form's broker row opens.
        tap(stp, "accountButtonContainer");
        Intent open = TransactionTestSupport.startedForResult(stp, BrokerDetailActivity.class);
        BrokerDetailActivity broker = Robolectric.buildActivity(BrokerDetailActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        TransactionTestSupport.tapWord(broker, "Submit");
        assertTrue(broker.isFinishing());
        shadowOf(stp).receiveResult(open, shadowOf(broker).getResultCode(), shadowOf(broker).getResultIntent());
        TransactionTestSupport.settle();
        assertEquals("Broker Details\nARN-24680\n", text((View) TransactionTestSupport.bound(form(stp), "accountButtonContainer")));
        fill(stp, "1000", "12", true);
        // The form shows the schemes chosen, from and to, and the frequency, each under its caption;
        // the amount and the instalments keep theirs once filled.
        assertEquals("From Scheme Name\nSavings Fund - Regular Plan\n", text((View) TransactionTestSupport.bound(form(stp), "accountLayout")));
        assertEquals("Frequency\nWeekly\n", text((View) TransactionTestSupport.bound(form(stp), "mDetailsContainer")));
        assertEquals("Bluechip Fund - Regular Plan", shown(stp, "dateContainer"));
        String all = text(form(stp).getView());
        assertTrue(all, all.contains("STP Amount\n\u20B9\n1000\n") && all.contains("Number of instalments\n12\n"));
        submit(stp);
        TransactionTestSupport.clickInDialog("Yes");
        // An investor confirms with the OTP sent to the folio's contacts.
        TransactionTestSupport.clickInDialog("OK");
        TransactionTestSupport.verifyOtp(stp);
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("STP", order.get("TYPE").getAsString());
        assertEquals("1787", order.get("FROM_SCHEME_CODE").getAsString());
        assertEquals("8024", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("1000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
        assertEquals("Weekly", order.get("FREQUENCY").getAsString());
        assertEquals("12", order.get("INSTALLMENTS").getAsString());
        assertTrue(TransactionTestSupport.dialogText().contains("Reference number: " + order.get("TRXN_ID").getAsString()));
        TransactionTestSupport.clickInDialog("OK");
        assertTrue(stp.isFinishing());
    }

    @Test
    public void distributorRegistersATransferForAClient() {
        InvestorDetailsActivity details = openClient(login("distributor1", "Distri@123"), "Asha Rao");
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.stp_option, StpActivity.class);
        StpActivity stp = Robolectric.buildActivity(StpActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        ((EditText) stp.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(stp.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        fill(stp, "1000", "12", false);
        submit(stp);
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));

        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("STP", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("1787", order.get("FROM_SCHEME_CODE").getAsString());
        assertEquals("8024", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("1000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
    }

    /**
     * On a tablet the EUIN step and the form show side by side: distributor1's STP for Asha Rao,
     * each row tapped where it is drawn, no "null" shown once the schemes are chosen.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void distributorRegistersATransferOnATablet() {
        InvestorDetailsActivity details = openClient(login("distributor1", "Distri@123"), "Asha Rao");
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.stp_option, StpActivity.class);
        StpActivity stp = Robolectric.buildActivity(StpActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        // The Disclaimer bar above opens its text and closes it again, tapped where it is drawn.
        TransactionTestSupport.tap(stp.findViewById(R.id.transaction_userInfo_bottom_layout));
        assertTrue(text(stp.findViewById(R.id.transaction_userInfo_bottom_textContainer)).contains("client's instructions"));
        TransactionTestSupport.tap(stp.findViewById(R.id.transaction_userInfo_bottom_layout));
        assertEquals(View.GONE, stp.findViewById(R.id.transaction_userInfo_bottom_textContainer).getVisibility());
        ((EditText) stp.findViewById(R.id.euin_edit_text)).setText("123456");
        // The form's Submit takes the EUIN step, which has no Next here.
        assertEquals(null, stp.findViewById(R.id.purchase_userInfo_euin_nextButton));
        fill(stp, "1000", "12", false);
        String all = text(form(stp).getView());
        // A distributor gives the broker on the EUIN step: no broker, balance or terms rows.
        assertTrue(all, all.contains("Frequency\nWeekly\n") && !all.contains("null"));
        for (String row : new String[] {"accountButtonContainer", "childAccountContainer", "statementsRootContainer"}) {
            assertEquals(row, View.GONE, ((View) TransactionTestSupport.bound(form(stp), row)).getVisibility());
        }
        submit(stp);
        TransactionTestSupport.clickInDialog("Yes");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("Reference number"));
        List<JsonObject> orders = AppTestSupport.backend().table("orders");
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals("STP", order.get("TYPE").getAsString());
        assertEquals("10234567", order.get("FOLIO_NO").getAsString());
        assertEquals("8024", order.get("TO_SCHEME_CODE").getAsString());
        assertEquals("1000", order.get("AMOUNT").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());
    }

    @Test
    public void limitsAndTermsAreCheckedBeforeSubmitting() {
        StpActivity stp = openStp();
        fill(stp, "1000", "12", false);
        submit(stp);
        assertTrue(TransactionTestSupport.dialogText().contains(stp.getString(R.string.terms_condition_acceptance_required_msg)));

        // The target scheme takes at least Rs. 1000 a transfer; a weekly plan runs 104 weeks at most.
        fill(stp, "500", "200", true);
        submit(stp);
        assertTrue(TransactionTestSupport.dialogText().contains(stp.getString(R.string.stp_min_amount_message, 1000L)
                + " & " + stp.getString(R.string.stp_max_installments, 104L)));
        // The amount can't exceed the holding's value (150.5 units at Rs. 500).
        fill(stp, "90000", "12", true);
        submit(stp);
        assertTrue(TransactionTestSupport.dialogText().contains(stp.getString(R.string.stp_max_amount_message, 75250L)));
    }

    /**
     * A monthly plan given its start day, then made quarterly: the start day's row is cleared, and
     * the quarterly plan asks for a start day again rather than going on with the hidden monthly one.
     */
    @Test
    public void changedFrequencyAsksForTheStartDayAgain() {
        StpActivity stp = openStp();
        tap(stp, "summaryContainer");
        TransactionTestSupport.pick(stp, "Debt");
        tap(stp, "accountLayout");
        TransactionTestSupport.pick(stp, "Savings Fund - Regular Plan");
        pickFrequency(stp, "Monthly");
        tap(stp, "mAmountContainer");
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 30);
        TransactionTestSupport.pickDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        TransactionTestSupport.settle();
        pickFrequency(stp, "Quarterly");
        tap(stp, "remarksContainer");
        assertTrue(TransactionTestSupport.dialogText(), TransactionTestSupport.dialogText().contains(stp.getString(R.string.stp_select_day_of_month)));
    }

    /** Taps the form's frequency row and the frequency named in the list it opens. */
    private static void pickFrequency(StpActivity stp, String name) {
        tap(stp, com.briteTo.utils.DeviceUtils.isTablet(stp) ? "mboundView12" : "mDetailsContainer");
        TransactionTestSupport.clickInDialog(name);
        TransactionTestSupport.settle();
    }

    /** The STP screen as investor1 opens it from home: the transact menu, folio 10234567, STP. */
    private static StpActivity openStp() {
        StpActivity stp = Screens.transact(SignedIn.home("investor1", "Invest@123"), 0, R.id.make_transaction_stp_button, StpActivity.class);
        TransactionTestSupport.settle();
        return stp;
    }

    /** From the debt holding to the equity fund, weekly, growth; then amount and instalments. */
    private static void fill(StpActivity stp, String amount, String installments, boolean terms) {
        if (TransactionTestSupport.dialogText().length() > 0) {
            org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        }
        tap(stp, "summaryContainer");
        TransactionTestSupport.pick(stp, "Debt");
        tap(stp, "accountLayout");
        TransactionTestSupport.pick(stp, "Savings Fund - Regular Plan");
        tap(stp, com.briteTo.utils.DeviceUtils.isTablet(stp) ? "mboundView12" : "mDetailsContainer");
        android.app.AlertDialog frequencies = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        TransactionTestSupport.tap(frequencies.getListView().getChildAt(1));
        TransactionTestSupport.settle();
        tap(stp, "remarksContainer");
        TransactionTestSupport.pick(stp, "Equity");
        tap(stp, "dateContainer");
        TransactionTestSupport.pick(stp, "Bluechip Fund - Regular Plan");
        tap(stp, "descriptionContainer");
        TransactionTestSupport.pick(stp, "Growth");
        ((EditText) stp.findViewById(R.id.in_number)).setText(amount);
        ((EditText) TransactionTestSupport.bound(form(stp), "amountInput")).setText(installments);
        CheckBox box = (CheckBox) TransactionTestSupport.bound(form(stp), "selectCheckBox");
        if (box.isChecked() != terms) {
            TransactionTestSupport.tap(box);
        }
    }

    private static void submit(StpActivity stp) {
        tap(stp, "amountLabel");
    }

    private static Fragment form(StpActivity stp) {
        return stp.getSupportFragmentManager().findFragmentById(com.briteTo.utils.DeviceUtils.isTablet(stp) ? R.id.stp_fragment_container : R.id.stp_activity_container);
    }

    /** The value that a row of the form shows under its label; the row named as the binding names it. */
    private static String shown(StpActivity stp, String row) {
        return ((TextView) ((android.view.ViewGroup) TransactionTestSupport.bound(form(stp), row)).getChildAt(1)).getText().toString();
    }

    /** Taps a view of the form where it shows, named as its binding names it. */
    private static void tap(StpActivity stp, String view) {
        TransactionTestSupport.tap(form(stp), view);
    }
}
