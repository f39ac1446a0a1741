package com.briteTo.transaction.sip;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.distributortransaction.search.InvestorDetailsActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import static com.briteTo.distributortransaction.DistributorTestSupport.login;
import static com.briteTo.distributortransaction.DistributorTestSupport.text;
import static com.briteTo.distributortransaction.DistributorTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A distributor's SIP for a client's folio, found by the client search: the SIP form filled on a
 * phone and the SIP registered with the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SipTest {

    @Test
    public void distributorRegistersAMonthlySip() {
        double sipathonPoints = sipathonPoints();
        SipActivity screen = openSip().get();
        int before = AppTestSupport.backend().table("sips").size();
        // The SIP type and the payment option read their choices: a regular SIP through the OTM.
        View page = ((android.support.v4.app.Fragment) form(screen)).getView();
        assertTrue(((RadioButton) withText(page, "Regular SIP")).isChecked());
        assertTrue(((RadioButton) withText(page, "OTM")).isChecked());
        assertTrue(withText(page, "Non-OTM").isShown());
        chooseBluechipGrowth(screen);
        // The amount typed with a comma: the field takes its digits.
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWords")).findViewById(R.id.in_number), "2,000");
        // Monthly through the client's one-time mandate, from the 10th of next month; the rows
        // show their captions and values, and no "null" shows anywhere on the form.
        assertEquals("SIP Frequency\nMonthly\n", text((View) TransactionTestSupport.bound(form(screen), "frequencyLayout")));
        // Submitted before a start date is picked: the form asks for it.
        tap(screen, "searchLayout");
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains(screen.getString(R.string.select_sip_start_date_dialog_message)));
        TransactionTestSupport.clickInDialog("OK");
        assertEquals(before, AppTestSupport.backend().table("sips").size());
        tap(screen, "fundSipLayout");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, 1);
        TransactionTestSupport.pickDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 10);
        TransactionTestSupport.settle();
        assertEquals(String.format(java.util.Locale.US, "Start Date\n10 %tb, \n%tY\n", start, start),
                text((View) TransactionTestSupport.bound(form(screen), "fundSipLayout")));
        assertFalse(text(page), text(page).contains("null"));

        register(screen);
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        assertEquals(before + 1, sips.size());
        JsonObject sip = sips.get(sips.size() - 1);
        assertEquals("10234567", sip.get("FOLIO_NO").getAsString());
        assertEquals("8024", sip.get("SCH_CODE").getAsString());
        assertEquals("Z", sip.get("SCH_OPT_CODE").getAsString());
        assertEquals("2000", sip.get("AMOUNT").getAsString());
        assertEquals("10", sip.get("SIP_DATE").getAsString());
        assertEquals(String.format(java.util.Locale.US, "10-%tb-%tY", start, start), sip.get("START_DATE").getAsString());
        assertEquals("31-Dec-2099", sip.get("END_DATE").getAsString());
        assertEquals("ARN-24680", sip.get("BROKER_CODE").getAsString());
        assertEquals("HDFC7000000012345", sip.get("OM_UMRN").getAsString());
        assertEquals("Y", sip.get("OTM_FLAG").getAsString());
        String shown = TransactionTestSupport.dialogText();
        assertTrue(shown, shown.contains("10234567/45") && shown.contains(sip.get("URN").getAsString()));
        // It counts for his Sipathon, as his home card shows it: 2,000 a month, 20 points more.
        assertEquals(sipathonPoints + 20, sipathonPoints(), 0.001);
    }

    /**
     * The SIP form's declaration opens the distributor's SIP disclaimer from its terms link; going
     * back from the form to the EUIN step and closing the screen then leave it without an error.
     */
    @Test
    public void declarationOpensTheSipDisclaimerAndTheFormCanBeLeft() {
        ActivityController<SipActivity> controller = openSip();
        SipActivity screen = controller.get();
        View declaration = (View) TransactionTestSupport.bound(form(screen), "declarationTerms");
        assertTrue(declaration.isShown());
        TransactionTestSupport.tap(withText(declaration, screen.getString(R.string.investor_terms_condition_str)));
        Intent open = TransactionTestSupport.startedForResult(screen, TransactionTermsAndConditionActivity.class);
        assertEquals(TncType.DISTRIBUTOR_SIP_DISCLAIMER, open.getSerializableExtra("COMPLIANCE"));
        TransactionTermsAndConditionActivity terms = Robolectric.buildActivity(TransactionTermsAndConditionActivity.class, open).setup().get();
        AppTestSupport.idleFor(100);
        String shown = shadowOf((WebView) terms.findViewById(R.id.investor_terms_condition_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("the client has chosen this SIP"));

        screen.onBackPressed();
        TransactionTestSupport.settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.euin_edit_text).getVisibility());
        controller.pause().stop().destroy();
    }

    /**
     * The SIP Date and SIP Frequency rows each open their own list and show the choice: on OTM the
     * frequency, on Non-OTM the SIP day and Monthly or Quarterly. A quarterly Non-OTM SIP on the
     * 15th is registered as such.
     */
    @Test
    public void sipDateAndFrequencyRowsOpenTheirOwnLists() {
        SipActivity screen = openSip().get();
        chooseBluechipGrowth(screen);
        View frequency = (View) TransactionTestSupport.bound(form(screen), "frequencyLayout");
        TransactionTestSupport.tap(frequency);
        assertEquals("SIP Frequency\nDaily\nWeekly\nFortnightly\nMonthly\nQuarterly\n", TransactionTestSupport.dialogText());
        TransactionTestSupport.clickInDialog("Weekly");
        assertEquals("SIP Frequency\nWeekly\n", text(frequency));

        TransactionTestSupport.tap(withText(((android.support.v4.app.Fragment) form(screen)).getView(), "Non-OTM"));
        assertFalse(text(frequency).contains("Weekly"));
        View date = (View) TransactionTestSupport.bound(form(screen), "dateLayout");
        TransactionTestSupport.tap(date);
        assertEquals("Pick SIP Day\n1st\n7th\n10th\n15th\n20th\n25th\n", TransactionTestSupport.dialogText());
        TransactionTestSupport.clickInDialog("15th");
        assertEquals("SIP Date\n15\nth\n", text(date));
        TransactionTestSupport.tap(frequency);
        assertEquals("SIP Frequency\nMonthly\nQuarterly\n", TransactionTestSupport.dialogText());
        TransactionTestSupport.clickInDialog("Quarterly");
        assertEquals("SIP Frequency\nQuarterly\n", text(frequency));

        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWords")).findViewById(R.id.in_number), "6,000");
        tap(screen, "installmentDetailLayout");
        TransactionTestSupport.tap(((android.app.AlertDialog) TransactionTestSupport.shownDialog()).getListView().getChildAt(0));
        register(screen);
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        JsonObject sip = sips.get(sips.size() - 1);
        assertEquals("Quarterly", sip.get("FREQENCY").getAsString());
        assertEquals("15", sip.get("SIP_DATE").getAsString());
        assertTrue(sip.get("START_DATE").getAsString().startsWith("15-"));
        assertEquals("N", sip.get("OTM_FLAG").getAsString());
    }

    /** The SIP Duration row, a choice until one is made, lists the durations and shows the one picked. */
    @Test
    public void durationIsChosenFromItsList() {
        SipActivity screen = openSip().get();
        View duration = (View) TransactionTestSupport.bound(form(screen), "lumpsumLayout");
        assertEquals(screen.getString(R.string.choose_sip_duration), ((android.widget.TextView) TransactionTestSupport.bound(form(screen), "lumpsumText")).getHint().toString());
        TransactionTestSupport.tap(duration);
        TransactionTestSupport.clickInDialog("120 Months");
        assertEquals("SIP Duration\n120 Months\n", text(duration));
    }

    /**
     * A Freedom SIP for Asha Rao (41): the radio is offered, its duration is asked for when missing,
     * and the SIP is stored with its duration, target scheme, SWP amount and the SWP's start.
     */
    @Test
    public void distributorRegistersAFreedomSip() {
        SipActivity screen = openSip().get();
        View page = ((android.support.v4.app.Fragment) form(screen)).getView();
        assertFalse(((View) TransactionTestSupport.bound(form(screen), "inputError")).isShown());
        TransactionTestSupport.tap(withText(page, "Freedom SIP"));
        assertEquals("SIP Frequency\nMonthly\n", text((View) TransactionTestSupport.bound(form(screen), "frequencyLayout")));
        chooseBluechipGrowth(screen);
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWords")).findViewById(R.id.in_number), "2,000");
        Calendar start = pickDate(screen, "fundSipLayout", 1);
        // No duration yet: the form asks for it.
        tap(screen, "searchLayout");
        assertEquals(screen.getString(R.string.freedom_sip_duration_empty_message) + "\nOK\n", TransactionTestSupport.dialogText());
        TransactionTestSupport.clickInDialog("OK");

        tap(screen, "periodDetailLayout");
        TransactionTestSupport.clickInDialog("120 Months");
        assertTrue(text(page).contains("Total amount:\n\u20B93000\n"));
        tap(screen, "endDateField");
        TransactionTestSupport.pick(screen, "Savings Fund - Regular Plan");
        TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWordsSip")).findViewById(R.id.in_number), "2500");
        register(screen);
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        JsonObject sip = sips.get(sips.size() - 1);
        assertEquals("8024", sip.get("SCH_CODE").getAsString());
        assertEquals("2000", sip.get("AMOUNT").getAsString());
        assertEquals("Y", sip.get("FREEDOM_SIP").getAsString());
        assertEquals("120 Months", sip.get("SIP_TENURE").getAsString());
        assertEquals("1787", sip.get("TARGET_SCH_CODE").getAsString());
        assertEquals("2500", sip.get("SWP_AMOUNT").getAsString());
        start.add(Calendar.MONTH, 119);
        assertEquals(String.format(java.util.Locale.US, "10-%tb-%tY", start, start), sip.get("END_DATE").getAsString());
        start.add(Calendar.MONTH, 1);
        assertEquals(String.format(java.util.Locale.US, "10-%tb-%tY", start, start), sip.get("SWP_DATE").getAsString());
    }

    /**
     * Joseph Paul (56), meera01's client, sees the Freedom SIP radio disabled, with the line that
     * gives the ages the rule admits (SipHelper.isAgeBetween18And51), which his is outside.
     */
    @Test
    public void freedomSipIsNotOfferedPast51() {
        SipActivity screen = openSip("meera01", "Meera@123", "5056789").get();
        RadioButton freedom = (RadioButton) withText(((android.support.v4.app.Fragment) form(screen)).getView(), "Freedom SIP");
        assertFalse(freedom.isEnabled());
        android.widget.TextView why = (android.widget.TextView) TransactionTestSupport.bound(form(screen), "inputError");
        assertTrue(why.isShown());
        assertEquals("Freedom SIP is not available for this client: the holder must be 18 to 51 years old, and some holding types are excluded.",
                why.getText().toString());
    }

    /**
     * On a tablet the EUIN step and the form show together: a regular SIP, then a Freedom SIP with
     * its SWP, for Asha Rao from distributor1's My Clients, each list picked in the dialog it opens.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void distributorRegistersSipsOnATablet() {
        for (boolean isFreedom : new boolean[] {false, true}) {
            DistributorHomeActivity home = login("distributor1", "Distri@123");
            InvestorDetailsActivity details = DistributorTestSupport.openClient(home, "Asha Rao");
            TransactionTestSupport.tap(details.findViewById(R.id.sip_option));
            SipActivity screen = Robolectric.buildActivity(SipActivity.class, TransactionTestSupport.startedForResult(details, SipActivity.class)).setup().get();
            AppTestSupport.waitUntil(() -> text((View) TransactionTestSupport.bound(form(screen), "frequencyLayout")).contains("Monthly"));
            View page = ((android.support.v4.app.Fragment) form(screen)).getView();
            assertTrue(((View) TransactionTestSupport.bound(form(screen), "helpIcon")).isEnabled());
            TransactionTestSupport.type(screen.findViewById(R.id.euin_edit_text), "123456");
            if (isFreedom) {
                TransactionTestSupport.tap(withText(page, "Freedom SIP"));
            }
            chooseBluechipGrowth(screen);
            TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWords")).findViewById(R.id.in_number), "3000");
            pickDate(screen, "fundSipLayout", 1);
            if (isFreedom) {
                tap(screen, "periodDetailLayout");
                TransactionTestSupport.clickInDialog("120 Months");
                tap(screen, "endDateField");
                TransactionTestSupport.pick(screen, "Savings Fund - Regular Plan");
                TransactionTestSupport.type(((View) TransactionTestSupport.bound(form(screen), "amountInWordsSip")).findViewById(R.id.in_number), "4000");
            }
            assertFalse(text(page), text(page).contains("null"));
            register(screen);
            List<JsonObject> sips = AppTestSupport.backend().table("sips");
            JsonObject sip = sips.get(sips.size() - 1);
            assertEquals("8024", sip.get("SCH_CODE").getAsString());
            assertEquals("3000", sip.get("AMOUNT").getAsString());
            assertEquals("ARN-24680", sip.get("BROKER_CODE").getAsString());
            assertEquals(isFreedom ? "Y" : "N", sip.get("FREEDOM_SIP").getAsString());
            assertEquals(isFreedom ? "4000" : "", sip.get("SWP_AMOUNT").getAsString());
            assertEquals(isFreedom ? "1787" : "", sip.get("TARGET_SCH_CODE").getAsString());
            assertEquals(isFreedom ? "120 Months" : "", sip.get("SIP_TENURE").getAsString());
            TransactionTestSupport.clickInDialog("OK");
        }
    }

    /** Picks the day 10 of the month the given months on from the date picker the row opens. */
    private static Calendar pickDate(SipActivity screen, String row, int months) {
        tap(screen, row);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, months);
        TransactionTestSupport.pickDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 10);
        TransactionTestSupport.settle();
        return date;
    }

    /**
     * The SIP as distributor1 (or the one named) opens it for a client: the client's folio
     * searched, its details opened by the result's SIP button and the transaction initiated there,
     * then the EUIN step.
     */
    private static ActivityController<SipActivity> openSip() {
        return openSip("distributor1", "Distri@123", "10234567");
    }

    private static ActivityController<SipActivity> openSip(String user, String password, String folio) {
        login(user, password);
        InvestorDetailsActivity details = TransactionTestSupport.openClientFolio(TransactionTestSupport.searchClientFolio(folio), R.id.sip);
        Intent open = TransactionTestSupport.startFromClientDetails(details, R.id.search_initiate_trasaction_btn, SipActivity.class);
        ActivityController<SipActivity> controller = Robolectric.buildActivity(SipActivity.class, open).setup();
        SipActivity screen = controller.get();
        TransactionTestSupport.settle();
        ((EditText) screen.findViewById(R.id.euin_edit_text)).setText("123456");
        TransactionTestSupport.tap(screen.findViewById(R.id.purchase_userInfo_euin_nextButton));
        TransactionTestSupport.settle();
        return controller;
    }

    /** distributor1's Sipathon points on his home card, past the screens the SIP form started. */
    private static double sipathonPoints() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // passed over
        }
        return Double.parseDouble(((TextView) login("distributor1", "Distri@123").findViewById(R.id.sipathon_points_textview)).getText().toString());
    }

    /** Submits the form without a top-up, confirms, and waits for the confirmation that names the folio. */
    private static void register(SipActivity screen) {
        tap(screen, "searchLayout");
        TransactionTestSupport.clickInDialog(screen.getString(R.string.sip_continue_without_topup));
        TransactionTestSupport.clickInDialog(screen.getString(R.string.strc_yes));
        AppTestSupport.waitUntil(() -> TransactionTestSupport.dialogText().contains("10234567/45"));
    }

    /** Picks the Bluechip Fund's growth option, an equity scheme, on the SIP form. */
    private static void chooseBluechipGrowth(SipActivity screen) {
        tap(screen, "sipDetailField");
        TransactionTestSupport.pick(screen, "Equity");
        tap(screen, "startDateField");
        TransactionTestSupport.pick(screen, "Bluechip Fund - Regular Plan");
        tap(screen, "fundField");
        TransactionTestSupport.pick(screen, "Growth");
    }

    private static Object form(SipActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a view of the SIP form where it shows, named as its binding names it. */
    private static void tap(SipActivity screen, String view) {
        TransactionTestSupport.tap(form(screen), view);
    }
}
