package com.briteTo.investortransaction.sip;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryDetailsActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryListActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.ui.customviews.AmountToWords;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

        // A regular SIP from the folio's mandate bank, equity, the one regular-plan equity scheme that takes SIPs.
        ((RadioButton) a.findViewById(R.id.regular_sip)).setChecked(true);
        choose(a, R.id.investor_purchase_detail_bank_list_button);
        choose(a, R.id.investor_purchase_detail_schemeType_button);
        choose(a, R.id.investor_purchase_detail_schemeName_button);
        assertEquals("ICICI Bank Account No. 002101234567 (Limit: 100000)", text(a, R.id.investor_purchase_detail_bank_list_textview));
        assertEquals("Equity", text(a, R.id.investor_purchase_detail_schemeType_textview));
        assertEquals("Bluechip Fund - Regular Plan", text(a, R.id.investor_purchase_detail_schemeName_textview));

        // A scheme without dividend options offers growth alone, which is taken without a list.
        a.findViewById(R.id.investor_purchase_detail_schemeOption_button).performClick();
        AppTestSupport.waitUntil(() -> "Growth".equals(text(a, R.id.investor_purchase_detail_schemeOption_textview)));
        assertEquals(null, shadowOf(a).peekNextStartedActivity());

        // A monthly OTM SIP of 2000, starting 40 days out and ending two years later, as the picker hands dates back.
        ((AmountToWords) a.findViewById(R.id.invest_amount_edit_view)).setText("2000");
        ((RadioButton) a.findViewById(R.id.radio_otm)).setChecked(true);
        a.findViewById(R.id.sip_start_date_view).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 40);
        SIPInvestorTransactionActivity sip = (SIPInvestorTransactionActivity) a;
        sip.onDateSelected(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), "otm_start_date");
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
}
