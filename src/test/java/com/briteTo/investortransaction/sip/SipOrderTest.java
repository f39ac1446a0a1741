package com.briteTo.investortransaction.sip;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.BrokerDetailActivity;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryDetailsActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryListActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.TransactionTestSupport;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.DialogUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SIP form of a folio picked in the transact menu, filled from the lists it opens and submitted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SipOrderTest {

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(FragmentActivity a, int button) {
        a.findViewById(button).performClick();
        Screens.pick(a, 0);
    }

    /** Presses the named button of the dialog the form shows under the tag. */
    private static void press(FragmentActivity a, String tag, String button) {
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        View b = DistributorTestSupport.withText(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView(), button);
        b.performClick();
        AppTestSupport.idleFor(100);
    }

    @Test
    public void fillsTheFormFromTheFoliosBankAndSchemes() {
        SignedIn.investor();
        java.util.List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        FragmentActivity t = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        t.findViewById(R.id.make_transaction_foliono_button).performClick();
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivity(), FragmentActivity.RESULT_OK, new Intent().putExtra("", 0));
        AppTestSupport.idleFor(200);
        t.findViewById(R.id.make_transaction_sip_button).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        Intent form = shadowOf(t).getNextStartedActivity();
        FragmentActivity a = Robolectric.buildActivity(SIPInvestorTransactionActivity.class, form).setup().get();
        AppTestSupport.waitUntil(() -> "ARN-24680".equals(text(a, R.id.investor_purchase_broker_details_textview)));
        // The broker's answer goes on to load the form's lists (loadSchemeData) under the Loading dialog.
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());

        // A regular SIP from the folio's mandate bank, equity, the one regular-plan equity scheme that takes SIPs.
        ((RadioButton) a.findViewById(R.id.regular_sip)).setChecked(true);
        choose(a, R.id.investor_purchase_detail_bank_list_button);
        choose(a, R.id.investor_purchase_detail_schemeType_button);
        choose(a, R.id.investor_purchase_detail_schemeName_button);
        assertEquals("ICICI Bank Account No. 002101234567 (Limit: 100000)", text(a, R.id.investor_purchase_detail_bank_list_textview));
        assertEquals("Equity", text(a, R.id.investor_purchase_detail_schemeType_textview));
        assertEquals("Bluechip Fund - Regular Plan", text(a, R.id.investor_purchase_detail_schemeName_textview));

        // A scheme without dividend options offers growth alone.
        a.findViewById(R.id.investor_purchase_detail_schemeOption_button).performClick();
        assertEquals("Growth\n", Screens.pick(a, 0));
        assertEquals("Growth", text(a, R.id.investor_purchase_detail_schemeOption_textview));

        // A monthly OTM SIP of 2000, starting 40 days out and ending two years later, as the picker hands dates back.
        ((AmountToWords) a.findViewById(R.id.invest_amount_edit_view)).setText("2000");
        ((RadioButton) a.findViewById(R.id.radio_otm)).setChecked(true);
        a.findViewById(R.id.sip_start_date_view).performClick();
        AppTestSupport.idleFor(100);
        // The calendar opens on the earliest start, today plus the OTM buffer days.
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.DAY_OF_MONTH, AppTestSupport.backend().table("sipStartBuffer").get(0).get("otm").getAsInt());
        android.widget.DatePicker shown = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        assertEquals(earliest.get(Calendar.DAY_OF_MONTH) + "-" + earliest.get(Calendar.MONTH) + "-" + earliest.get(Calendar.YEAR), shown.getDayOfMonth() + "-" + shown.getMonth() + "-" + shown.getYear());
        ShadowDialog.getLatestDialog().dismiss();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 40);
        SIPInvestorTransactionActivity sip = (SIPInvestorTransactionActivity) a;
        sip.onDateSelected(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), "otm_start_date");
        assertEquals("31 Dec, 2099", text(a, R.id.end_date_day_month_text_view) + text(a, R.id.end_date_year_text_view));
        sip.onDateSelected(start.get(Calendar.YEAR) + 2, start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), "to_date");
        String month = new DateFormatSymbols().getMonths()[start.get(Calendar.MONTH)].substring(0, 3);
        assertEquals(start.get(Calendar.DAY_OF_MONTH) + " " + month + ", ", text(a, R.id.end_date_day_month_text_view));
        assertEquals(String.valueOf(start.get(Calendar.YEAR) + 2), text(a, R.id.end_date_year_text_view));

        // Within the mandate's end date and limit, the form asks about a top-up, then for confirmation.
        ((CheckBox) a.findViewById(R.id.investor_purchase_terms_checkbox)).setChecked(true);
        a.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        press(a, "app_update_dialog", "Submit SIP");
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("transaction_confirmation") != null);
        assertTrue(Screens.dialogText().contains("Do you want to submit this transaction?"));

        // Confirmed, the SIP is registered on the folio's mandate and broker for the picked scheme, amount and dates.
        press(a, "transaction_confirmation", "Continue");
        AppTestSupport.waitUntil(() -> sips.size() > before);
        JsonObject order = sips.get(sips.size() - 1);
        assertEquals("40123456", order.get("FOLIO_NO").getAsString());
        SimpleDateFormat f = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        assertEquals("8024", order.get("SCH_CODE").getAsString());
        assertEquals("2000", order.get("AMOUNT").getAsString());
        assertEquals(f.format(start.getTime()), order.get("START_DATE").getAsString());
        start.add(Calendar.YEAR, 2);
        assertEquals(f.format(start.getTime()), order.get("END_DATE").getAsString());
        assertEquals("ICIC7000000045678", order.get("OM_UMRN").getAsString());
        assertEquals("ARN-24680", order.get("BROKER_CODE").getAsString());

        // The registration is shown with its transaction id; on OK the form closes with success, back to the transact menu
        // that opened it (request 4, which stays open; only a menu opened to start a SIP closes on it).
        Screens.awaitDialog("Transaction ID: " + order.get("URN").getAsString());
        // A one-button dialog shows its OK on the vertical button.
        ShadowDialog.getLatestDialog().findViewById(R.id.vertical_negative_button).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("is_success", false));
        shadowOf(t).receiveResult(form, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        AppTestSupport.idleFor(100);
        assertFalse(t.isFinishing());

        // The SIP history lists it after the SIP the investor had.
        FragmentActivity history = Robolectric.buildActivity(SipTransactionHistoryListActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.sip_history_recyclerView);
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        String listed = DistributorTestSupport.items(rows).get(1);
        assertTrue(listed, listed.startsWith("Folio Number\n40123456/7\nBluechip Fund - Regular Plan\n") && listed.endsWith("\n₹\n2,000\n" + f.format(start.getTime()) + "\n"));
        // Its details name the frequency picked, as the seeded SIP's do.
        DistributorTestSupport.clickItem(rows, "Bluechip Fund - Regular Plan");
        FragmentActivity details = Screens.opened(history, SipTransactionHistoryDetailsActivity.class);
        AppTestSupport.idleFor(200);
        assertEquals("Monthly", text(details, R.id.sip_history_frequency));
    }

    /** investor1's SIP form paid by the mode (OTM or Non-OTM), from home's transact menu on the first folio, with a regular SIP's scheme picked from the lists. */
    private static FragmentActivity form(int mode) {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_sip_button, SIPInvestorTransactionActivity.class);
        Screens.tap(a.findViewById(R.id.regular_sip));
        Screens.tap(a.findViewById(mode));
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_bank_list_button));
        row(a, 0);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeType_button));
        row(a, 0);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeName_button));
        row(a, 0);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeOption_button));
        row(a, 0);
        return a;
    }

    /** The broker screen submitted with the broker the form shows: back on the form, the scheme picked stays. */
    @Test
    public void theSchemeStaysWhenTheBrokerIsSubmittedUnchanged() {
        FragmentActivity a = form(R.id.radio_otm);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_broker_details_button));
        Intent open = TransactionTestSupport.startedForResult(a, BrokerDetailActivity.class);
        BrokerDetailActivity broker = Robolectric.buildActivity(BrokerDetailActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        TransactionTestSupport.tapWord(broker, "Submit");
        assertTrue(broker.isFinishing());
        shadowOf(a).receiveResult(open, shadowOf(broker).getResultCode(), shadowOf(broker).getResultIntent());
        TransactionTestSupport.settle();
        assertEquals("ARN-24680", text(a, R.id.investor_purchase_broker_details_textview));
        assertEquals("Equity", text(a, R.id.investor_purchase_detail_schemeType_textview));
        assertEquals("Bluechip Fund - Regular Plan", text(a, R.id.investor_purchase_detail_schemeName_textview));
    }

    /**
     * Under Non-OTM a scheme that takes only OTM is refused and cleared; the next scheme picked of the type is judged by
     * its own rule and taken.
     */
    @Test
    public void theNextSchemeIsJudgedByItsOwnMandateRule() {
        JsonObject otmOnly = DistributorTestSupport.row(AppTestSupport.backend(), "schemes", "SCH_CODE", "8024");
        otmOnly.addProperty("ALLOW_MMCP", "Y");
        try {
            InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
            FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_sip_button, SIPInvestorTransactionActivity.class);
            Screens.tap(a.findViewById(R.id.regular_sip));
            Screens.tap(a.findViewById(R.id.radio_non_otm));
            Screens.tap(a.findViewById(R.id.investor_purchase_detail_bank_list_button));
            row(a, 0);
            Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeType_button));
            row(a, 0);
            Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeName_button));
            assertEquals("Bluechip Fund - Regular Plan", row(a, 0).trim());
            Screens.awaitDialog("Non-OTM bank accounts are not allowed for the selected scheme.");
            button("OK");
            Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeName_button));
            assertEquals("Bluechip Fund - Growth", row(a, 1).trim());
            assertEquals("", Screens.dialogText());
            assertEquals("Bluechip Fund - Growth", text(a, R.id.investor_purchase_detail_schemeName_textview));
        } finally {
            otmOnly.addProperty("ALLOW_MMCP", "N");
        }
    }

    /** Picks the row of the list the form opened: a list screen on a phone, a dialog over the form on a tablet. */
    private static String row(FragmentActivity a, int row) {
        return com.briteTo.utils.DeviceUtils.isTablet(a) ? Screens.pickInDialog(R.id.purchase_schemes_listview, row) : Screens.pick(a, row);
    }

    /** Taps the row with the text in the list dialog showing. */
    private static void choose(String row) {
        Screens.tap(DistributorTestSupport.withText(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), row));
    }

    /** Types the amount key by key into the form's amount field, over what it holds. */
    private static void type(FragmentActivity a, String digits) {
        TransactionTestSupport.type(DistributorTestSupport.views(a.findViewById(R.id.invest_amount_edit_view), EditText.class).get(0), digits);
    }

    /** Taps a dialog's button with the text. */
    private static void button(String word) {
        Screens.tap(DistributorTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word));
    }

    /**
     * A Non-OTM quarterly SIP below the quarterly minimum is refused with the quarterly message; above it, the SIP
     * picks its start month on the month picker and starts on the SIP day picked, in that month, and the SIP history
     * counts its instalments by quarter.
     */
    @Test
    public void nonOtmSipStartsOnTheSipDayInTheMonthPicked() {
        FragmentActivity a = form(R.id.radio_non_otm);
        Screens.tap(a.findViewById(R.id.sip_frequency_view));
        choose("Quarterly");
        Screens.tap(a.findViewById(R.id.sip_date_view));
        choose("25th");
        Screens.tap(a.findViewById(R.id.sip_start_date_view));
        android.app.DialogFragment picker = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog");
        NumberPicker months = picker.getDialog().findViewById(R.id.month_picker);
        // Two taps on the month below the one shown, as a finger steps the picker on.
        for (int i = 0; i < 2; i++) {
            int[] at = new int[2];
            months.getLocationInWindow(at);
            float x = at[0] + months.getWidth() / 2f, y = at[1] + months.getHeight() * 5f / 6f;
            long now = SystemClock.uptimeMillis();
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppTestSupport.idleFor(1000);
        }
        Screens.tap(picker.getDialog().findViewById(R.id.done));
        String month = months.getDisplayedValues()[months.getValue()];
        assertEquals("25 " + month.replace(" ", ", "), text(a, R.id.start_date_day_month_view) + text(a, R.id.start_date_year_view));
        // The End date row shows the end the SIP is sent with, which the switch to Non-OTM left as it was.
        assertEquals("31 Dec, 2099", text(a, R.id.end_date_day_month_text_view) + text(a, R.id.end_date_year_text_view));
        java.util.List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        type(a, "3300");
        Screens.tap(a.findViewById(R.id.investor_purchase_terms_checkbox));
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        Screens.awaitDialog(a.getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser));
        button("OK");
        assertEquals(before, sips.size());
        type(a, "6000");
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        button("Submit SIP");
        button("Continue");
        AppTestSupport.waitUntil(() -> "investor1".equals(sips.get(sips.size() - 1).get("userId").getAsString()) && sips.get(sips.size() - 1).has("URN"));
        JsonObject order = sips.get(sips.size() - 1);
        assertEquals("25", order.get("SIP_DATE").getAsString());
        assertEquals("25-" + month.replace(' ', '-'), order.get("START_DATE").getAsString());
        assertEquals("N", order.get("OTM_FLAG").getAsString());
        assertEquals("31-Dec-2099", order.get("END_DATE").getAsString());
        FragmentActivity info = Screens.opened(a, SipNonOtmPaymentInfoActivity.class);
        assertTrue(DistributorTestSupport.text(info.getWindow().getDecorView()).contains("Transaction ID: " + order.get("URN").getAsString()));

        // To 31 Dec 2099, a quarter at a time from the month picked.
        Calendar start = Calendar.getInstance();
        start.setTime(new SimpleDateFormat("MMM yyyy", Locale.US).parse(month, new java.text.ParsePosition(0)));
        int quarters = ((2099 - start.get(Calendar.YEAR)) * 12 + Calendar.DECEMBER - start.get(Calendar.MONTH)) / 3 + 1;
        FragmentActivity history = Robolectric.buildActivity(SipTransactionHistoryListActivity.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.sip_history_recyclerView);
        AppTestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // Its row, by amount and start (the Freedom SIPs of this scheme may be listed before it).
        DistributorTestSupport.clickItem(rows, "25-" + month.replace(' ', '-') + "\n₹\n6,000");
        FragmentActivity details = Screens.opened(history, SipTransactionHistoryDetailsActivity.class);
        AppTestSupport.idleFor(200);
        assertEquals("Quarterly", text(details, R.id.sip_history_frequency));
        assertEquals(String.valueOf(quarters), text(details, R.id.sip_history_installment));
    }

    /** On the Start date row's month picker, steps down to the month as a finger does, then Done; then picks the SIP day. */
    private static void startOn(FragmentActivity a, String month, String sipDay) {
        startOn(a, R.id.sip_start_date_view, month, R.id.sip_date_view, sipDay);
    }

    /** As above, on the given Start date and SIP date rows. */
    private static void startOn(FragmentActivity a, int startRow, String month, int sipDayRow, String sipDay) {
        Screens.tap(a.findViewById(startRow));
        android.app.DialogFragment picker = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("Dialog");
        NumberPicker months = picker.getDialog().findViewById(R.id.month_picker);
        for (int i = 0; i < 5 && !month.equals(months.getDisplayedValues()[months.getValue()]); i++) {
            int[] at = new int[2];
            months.getLocationInWindow(at);
            float x = at[0] + months.getWidth() / 2f, y = at[1] + months.getHeight() * 5f / 6f;
            long now = SystemClock.uptimeMillis();
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            months.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            AppTestSupport.idleFor(1000);
        }
        Screens.tap(picker.getDialog().findViewById(R.id.done));
        Screens.tap(a.findViewById(sipDayRow));
        // Once the month picker has closed, Robolectric gives the list no window focus and a tap on its row clicks
        // nothing (on a device it does), so the row is clicked as Screens.pick clicks one.
        clickRow(sipDay);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
    }

    /** Submits the form and waits for the message, then closes it with OK. */
    private static void refused(FragmentActivity a, String message) {
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        Screens.awaitDialog(message);
        button("OK");
    }

    /** The start date picker's OK, on the date it opens on. */
    private static void startOnTheEarliestDay(FragmentActivity a) {
        Screens.tap(a.findViewById(R.id.sip_start_date_view));
        Screens.tap(((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * An OTM monthly SIP with a scheme added on the "add another scheme" form, tapped where drawn: the added scheme takes
     * its own frequency, start date (its SIP day) and amount, and the SIP stores both schemes, each with its own.
     */
    @Test
    public void anAddedSchemeIsStoredWithItsOwnFrequencyAndDates() {
        addedSchemeIsStored();
    }

    /** As above on a tablet, where Done on the added scheme leaves the form open with both schemes' total. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletAddedSchemeIsStoredWithItsOwnFrequency() {
        addedSchemeIsStored();
    }

    private static void addedSchemeIsStored() {
        FragmentActivity a = form(R.id.radio_otm);
        Screens.tap(a.findViewById(R.id.sip_otm_frequency_lin_layout));
        choose("Monthly");
        startOnTheEarliestDay(a);
        type(a, "2000");
        Screens.tap(a.findViewById(R.id.add_more_scheme));
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SipSchemeAddFragment));
        View add = a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SipSchemeAddFragment).findFirst().get().getView();
        Screens.tap(add.findViewById(R.id.scheme_type));
        assertEquals("Debt\n", row(a, 1));
        Screens.tap(add.findViewById(R.id.scheme_name));
        assertEquals("Savings Fund - Regular Plan\n", row(a, 0));
        Screens.tap(add.findViewById(R.id.scheme_option));
        row(a, 0);
        Screens.tap(add.findViewById(R.id.sip_otm_frequency_lin_layout));
        choose("Quarterly");
        Screens.tap(add.findViewById(R.id.sip_start_date_view));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(picker.getDatePicker().getYear() + 1, 0, 15);
        Screens.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TransactionTestSupport.type(DistributorTestSupport.views(add.findViewById(R.id.invest_amount_edit_view), EditText.class).get(0), "15000");
        Screens.tap(add.findViewById(R.id.done_button));
        assertEquals("17000", text(a, R.id.total_amount));
        java.util.List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        Screens.tap(a.findViewById(R.id.investor_purchase_terms_checkbox));
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        button("Submit SIP");
        button("Continue");
        AppTestSupport.waitUntil(() -> sips.size() == before + 2 && sips.get(before + 1).has("URN"));
        JsonObject first = sips.get(before), added = sips.get(before + 1);
        assertEquals("8024 2000 Monthly", String.join(" ", first.get("SCH_CODE").getAsString(), first.get("AMOUNT").getAsString(), first.get("FREQENCY").getAsString()));
        assertEquals("1787 15000 Quarterly 15", String.join(" ", added.get("SCH_CODE").getAsString(), added.get("AMOUNT").getAsString(),
                added.get("FREQENCY").getAsString(), added.get("SIP_DATE").getAsString()));
    }

    /** After a quarterly amount is refused, the OTM Frequency row opens its list again, and the SIP goes through as Monthly. */
    @Test
    public void otmFrequencyOpensAgainAfterARefusedAmount() {
        FragmentActivity a = form(R.id.radio_otm);
        Screens.tap(a.findViewById(R.id.sip_otm_frequency_lin_layout));
        choose("Quarterly");
        startOnTheEarliestDay(a);
        type(a, "4100");
        Screens.tap(a.findViewById(R.id.investor_purchase_terms_checkbox));
        refused(a, a.getString(R.string.sip_amount_quaterly_frequency_sip_amount_lesser));
        Screens.tap(a.findViewById(R.id.sip_otm_frequency_lin_layout));
        choose("Monthly");
        // A new OTM frequency clears the start date.
        startOnTheEarliestDay(a);
        java.util.List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        button("Submit SIP");
        button("Continue");
        AppTestSupport.waitUntil(() -> sips.size() > before && sips.get(sips.size() - 1).has("URN"));
        JsonObject order = sips.get(sips.size() - 1);
        assertEquals("Monthly", order.get("FREQENCY").getAsString());
        assertEquals("4100", order.get("AMOUNT").getAsString());
        assertEquals("Y", order.get("OTM_FLAG").getAsString());
    }

    /**
     * Non-OTM, month picked first: the Start date row shows the SIP day then picked. Past the monthly cap (today plus
     * 90 days), before the earliest start (today plus the buffer days) and an End date before the start, each is
     * refused with its own message.
     */
    @Test
    public void nonOtmDateChecksNameTheirProblem() {
        FragmentActivity a = form(R.id.radio_non_otm);
        SimpleDateFormat label = new SimpleDateFormat("MMM yyyy", Locale.US);
        // The first SIP day after the monthly cap that a quarterly SIP (capped at today plus 100 days) may start on.
        java.util.Map<Integer, String> sipDays = new java.util.HashMap<>();
        for (JsonObject d : AppTestSupport.backend().table("sipDates")) {
            sipDays.put(d.get("SIP_DATE").getAsInt(), d.get("SIP_DATE_TEXT").getAsString());
        }
        Calendar late = Calendar.getInstance();
        late.add(Calendar.DAY_OF_MONTH, 91);
        while (!sipDays.containsKey(late.get(Calendar.DAY_OF_MONTH))) {
            late.add(Calendar.DAY_OF_MONTH, 1);
        }
        Screens.tap(a.findViewById(R.id.sip_frequency_view));
        choose("Quarterly");
        startOn(a, label.format(late.getTime()), sipDays.get(late.get(Calendar.DAY_OF_MONTH)));
        assertEquals(late.get(Calendar.DAY_OF_MONTH) + " " + label.format(late.getTime()).replace(" ", ", "), text(a, R.id.start_date_day_month_view) + text(a, R.id.start_date_year_view));
        type(a, "6000");
        Screens.tap(a.findViewById(R.id.sip_frequency_view));
        choose("Monthly");
        refused(a, "The SIP start date cannot be more than 90 days from today.");

        // Quarterly again, with today as the End date.
        Screens.tap(a.findViewById(R.id.sip_frequency_view));
        choose("Quarterly");
        Screens.tap(a.findViewById(R.id.sip_end_date_view));
        Calendar today = Calendar.getInstance();
        TransactionTestSupport.pickDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        refused(a, "The SIP end date must be later than the start date.");

        // The 1st of the earliest start's month, when that start is later in its month.
        Calendar earliest = Calendar.getInstance();
        int buffer = AppTestSupport.backend().table("sipStartBuffer").get(0).get("non_otm").getAsInt();
        earliest.add(Calendar.DAY_OF_MONTH, buffer);
        if (earliest.get(Calendar.DAY_OF_MONTH) > 1) {
            startOn(a, label.format(earliest.getTime()), "1st");
            refused(a, "The SIP start date must be at least " + buffer + " days from today.");
        }
    }

    /**
     * Clicks the row with the text in the list dialog that opens once the form's list has loaded: here a tap on the
     * row of a list opened from a server's answer, or after the month picker, clicks nothing.
     */
    private static void clickRow(String row) {
        AppTestSupport.waitUntil(() -> Screens.dialogText().contains(row));
        android.widget.ListView rows = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(rows).performItemClick(rows.getPositionForView(DistributorTestSupport.withText(rows, row)));
        AppTestSupport.idleFor(300);
    }

    /**
     * A Freedom SIP: on Non-OTM the SIP date row lists the SIP days; on OTM the Start date row shows the date picked
     * and the Duration row lists the durations and shows the one picked.
     */
    @Test
    public void freedomSipListsItsDaysAndDurations() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_sip_button, SIPInvestorTransactionActivity.class);
        Screens.tap(a.findViewById(R.id.freedom_sip));
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        Screens.tap(a.findViewById(R.id.radio_non_otm));
        Screens.tap(a.findViewById(R.id.freedom_non_otm_sip_date_view));
        clickRow("10th");
        assertEquals("10th", text(a, R.id.freedom_sip_date_text_view) + text(a, R.id.freedom_sip_year_text_view));

        Screens.tap(a.findViewById(R.id.radio_otm));
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeType_button));
        Screens.pick(a, 0);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeName_button));
        Screens.pick(a, 0);
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeOption_button));
        Screens.pick(a, 0);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        Screens.tap(a.findViewById(R.id.freedom_sip_start_date_view));
        android.widget.DatePicker shown = ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        String month = new DateFormatSymbols().getMonths()[shown.getMonth()].substring(0, 3);
        String start = shown.getDayOfMonth() + " " + month + ", " + shown.getYear();
        Screens.tap(((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(start, text(a, R.id.freedom_start_date_day_month_view) + text(a, R.id.freedom_start_date_year_view));
        Screens.tap(a.findViewById(R.id.otm_sip_duration_view));
        clickRow("120 Months");
        assertEquals("120 Months", text(a, R.id.otm_sip_duration_year));
    }

    /**
     * investor1's Freedom SIP form paid by the mode, with Equity, Bluechip Fund - Regular Plan and its option picked: of
     * Equity's SIP schemes the list offers the Freedom SIP sources alone (that one; Bluechip Fund - Growth is none).
     */
    private static FragmentActivity freedom(int mode) {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        FragmentActivity a = Screens.transact(home, 0, R.id.make_transaction_sip_button, SIPInvestorTransactionActivity.class);
        Screens.tap(a.findViewById(R.id.freedom_sip));
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        Screens.tap(a.findViewById(mode));
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeType_button));
        Screens.pick(a, 0);
        shadowOf(a).clearNextStartedActivities();
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeName_button));
        AppTestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(1, shadowOf(a).peekNextStartedActivity().getBundleExtra("distributor_scheme_list_args_key").getParcelableArrayList("distributor_scheme_list_key").size());
        assertEquals("Bluechip Fund - Regular Plan\n", Screens.pick(a, 0));
        Screens.tap(a.findViewById(R.id.investor_purchase_detail_schemeOption_button));
        Screens.pick(a, 0);
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        return a;
    }

    /**
     * Picks the duration on the mode's ("otm", "non_otm") row: the SIP ends the day before the duration's months from
     * the Start date row's date, and its SWP starts the next day. With the amounts typed, a submit without a target
     * scheme asks for one; with Savings Fund picked from the target list, the SIP is stored with those dates, the
     * SWP amount, target and tenure. Returns the SIP stored.
     */
    private static JsonObject freedomStored(FragmentActivity a, String mode, int months) throws Exception {
        SimpleDateFormat shown = new SimpleDateFormat("d MMM, yyyy", Locale.US), sent = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Calendar day = Calendar.getInstance();
        day.setTime(shown.parse(text(a, R.id.freedom_start_date_day_month_view) + text(a, R.id.freedom_start_date_year_view)));
        String start = sent.format(day.getTime());
        Screens.tap(a.findViewById(id(a, mode + "_sip_duration_view")));
        clickRow(months + " Months");
        day.add(Calendar.MONTH, months);
        String swp = shown.format(day.getTime()), swpSent = sent.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(shown.format(day.getTime()), text(a, id(a, mode + "_end_date_day_month_text_view")) + text(a, id(a, mode + "_end_date_year_text_view")));
        assertEquals(swp, text(a, id(a, mode + "_swp_date")) + text(a, id(a, mode + "_swp_date_txt")));
        type(a, "2000");
        TransactionTestSupport.type(DistributorTestSupport.views(a.findViewById(R.id.swp_invest_amount_edit_view), EditText.class).get(0), "1500");
        Screens.tap(a.findViewById(R.id.investor_purchase_terms_checkbox));
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        Screens.awaitDialog(a.getString(R.string.freedom_sip_target_scheme));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.vertical_negative_button));
        Screens.tap(a.findViewById(R.id.target_scheme_view));
        assertEquals("Savings Fund - Regular Plan\n", Screens.pick(a, 0));
        java.util.List<JsonObject> sips = AppTestSupport.backend().table("sips");
        int before = sips.size();
        Screens.tap(a.findViewById(R.id.investor_sip_transaction_submitButton));
        button("Submit SIP");
        button("Continue");
        AppTestSupport.waitUntil(() -> sips.size() > before && sips.get(sips.size() - 1).has("URN"));
        JsonObject order = sips.get(sips.size() - 1);
        assertEquals("Y 1500 1787 " + swpSent + " " + months + " Months " + start + " " + sent.format(day.getTime()),
                String.join(" ", order.get("FREEDOM_SIP").getAsString(), order.get("SWP_AMOUNT").getAsString(), order.get("TARGET_SCH_CODE").getAsString(),
                        order.get("SWP_DATE").getAsString(), order.get("SIP_TENURE").getAsString(), order.get("START_DATE").getAsString(), order.get("END_DATE").getAsString()));
        return order;
    }

    private static int id(FragmentActivity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** An OTM Freedom SIP from the earliest start the date picker offers, for 120 months. */
    @Test
    public void otmFreedomSipIsStoredWithItsSwp() throws Exception {
        FragmentActivity a = freedom(R.id.radio_otm);
        Screens.tap(a.findViewById(R.id.freedom_sip_start_date_view));
        Screens.tap(((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("Y", freedomStored(a, "otm", 120).get("OTM_FLAG").getAsString());
    }

    /** A Non-OTM Freedom SIP on the first 10th at least the buffer days from today, for 96 months. */
    @Test
    public void nonOtmFreedomSipIsStoredWithItsSwp() throws Exception {
        FragmentActivity a = freedom(R.id.radio_non_otm);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, AppTestSupport.backend().table("sipStartBuffer").get(0).get("non_otm").getAsInt());
        start.add(Calendar.MONTH, start.get(Calendar.DAY_OF_MONTH) > 10 ? 1 : 0);
        startOn(a, R.id.freedom_sip_start_date_view, new SimpleDateFormat("MMM yyyy", Locale.US).format(start.getTime()), R.id.freedom_non_otm_sip_date_view, "10th");
        assertEquals("N", freedomStored(a, "non_otm", 96).get("OTM_FLAG").getAsString());
    }
}
