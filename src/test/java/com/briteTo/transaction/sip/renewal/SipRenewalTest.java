package com.briteTo.transaction.sip.renewal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.common.InvestorDashBoardActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.TransactionTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An investor renews a SIP that is due: the renewal list (as the dashboard opens it), the SIP's
 * renewal form, and its registration with the stand-in backend in place of the old SIP.
 */
@RunWith(RobolectricTestRunner.class)
public class SipRenewalTest {

    @Test
    public void investorRenewsADueSip() {
        SIPRenewalDetailActivity detail = openRenewal("3000").get();
        pickDate(detail, R.id.transaction_renewal_start_date, 1);
        pickDate(detail, R.id.transaction_renewal_end_date, 37);
        ((EditText) detail.findViewById(R.id.transaction_renewal_amount)).setText("3500");
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        TransactionTestSupport.settle();

        assertTrue(TransactionTestSupport.dialogText().contains("Transaction ID"));
        JsonObject renewed = latestSip();
        assertEquals("10234567", renewed.get("FOLIO_NO").getAsString());
        assertEquals("3500", renewed.get("AMOUNT").getAsString());
        JsonObject old = sip(renewed.get("RENEWAL_OF").getAsString());
        assertEquals("3000", old.get("AMOUNT").getAsString());
        assertEquals("RENEWED", old.get("STATUS").getAsString());
    }

    @Test
    public void renewalChecksDatesAndTheSchemeMinimum() {
        SIPRenewalDetailActivity detail = openRenewal("5000").get();
        assertRefused(detail, R.string.select_sip_start_date_dialog_message);
        pickDate(detail, R.id.transaction_renewal_start_date, 13);
        assertRefused(detail, R.string.select_sip_end_date_dialog_message);
        pickDate(detail, R.id.transaction_renewal_end_date, 1);
        assertRefused(detail, R.string.sip_start_date_after_end_date);

        // Below the scheme's minimum SIP of Rs. 1000: the backend refuses it.
        int sips = AppTestSupport.backend().table("sips").size();
        pickDate(detail, R.id.transaction_renewal_end_date, 49);
        ((EditText) detail.findViewById(R.id.transaction_renewal_amount)).setText("500");
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        TransactionTestSupport.settle();
        assertTrue(TransactionTestSupport.dialogText().contains("below the scheme's minimum"));
        assertEquals(sips, AppTestSupport.backend().table("sips").size());
        assertFalse(detail.isFinishing());
    }

    /** On a tablet the investor's Terms and Conditions row, below the renewal form opened from home, opens the terms. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletTermsOpenTheInvestorsTerms() {
        termsOpenTheInvestorsTerms();
    }

    /** On a phone likewise, from the row below the form. */
    @Test
    public void phoneTermsOpenTheInvestorsTerms() {
        termsOpenTheInvestorsTerms();
    }

    private static void termsOpenTheInvestorsTerms() {
        SIPRenewalDetailActivity detail = fromHome();
        Screens.tap(detail.findViewById(R.id.sip_investor_purchase_detail_tc_button));
        assertEquals("Investor", Screens.opened(detail, TransactionTermsAndConditionActivity.class).getIntent().getStringExtra("user_type"));
    }

    /** A tablet's renewal shows one top-up control and one Submit, the screen's; that Submit renews the SIP as entered. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletRenewsFromItsOneSubmit() {
        SIPRenewalDetailActivity detail = fromHome();
        List<String> controls = new java.util.ArrayList<>();
        for (TextView v : DistributorTestSupport.views(detail.getWindow().getDecorView(), TextView.class)) {
            String word = v.getText().toString().toLowerCase();
            if (v.isShown() && (word.equals("submit") || word.contains("top-up"))) {
                controls.add(v.getText().toString());
            }
        }
        assertEquals(java.util.Arrays.asList("SIP Top-up", "Submit"), controls);
        // From the 10th of next month, for three years.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, 1);
        for (int field : new int[]{R.id.transaction_renewal_start_date, R.id.transaction_renewal_end_date}) {
            Screens.tap(detail.findViewById(field));
            TransactionTestSupport.pickDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 10);
            date.add(Calendar.YEAR, 3);
        }
        TransactionTestSupport.type(detail.findViewById(R.id.transaction_renewal_amount), "3500");
        Screens.tap(detail.findViewById(R.id.investor_sip_transaction_submitButton));
        Screens.awaitDialog("Transaction ID");
        JsonObject renewed = latestSip();
        assertEquals("3500", renewed.get("AMOUNT").getAsString());
        assertEquals("RENEWED", sip(renewed.get("RENEWAL_OF").getAsString()).get("STATUS").getAsString());
    }

    /** investor1's first due SIP's renewal form, opened from home as a user does (on a phone through the SIP options screen). */
    private static SIPRenewalDetailActivity fromHome() {
        InvestorDashBoardActivity home = SignedIn.home("investor1", "Invest@123");
        AppTestSupport.waitUntil(() -> !DialogUtils.isProgressShowing());
        Screens.tap(home.findViewById(R.id.sip_option));
        android.app.Activity options = home;
        if (com.briteTo.utils.DeviceUtils.isTablet(home)) {
            Screens.tap(TransactionTestSupport.shownDialog().findViewById(R.id.sip_renewal_container));
        } else {
            options = Screens.opened(home, com.briteTo.investortransaction.common.SIPOptionsActivity.class);
            Screens.tap(options.findViewById(R.id.sip_renewal_container));
        }
        SIPRenewalActivity renewal = Screens.opened(options, SIPRenewalActivity.class);
        RecyclerView sips = renewal.findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> {
            AppTestSupport.idleFor(100);
            return sips.getChildCount() > 0 && !DialogUtils.isProgressShowing();
        });
        Screens.tap(sips.getChildAt(0).findViewById(R.id.name));
        return Screens.opened(renewal, SIPRenewalDetailActivity.class);
    }

    /** With search text typed but not yet searched for, tapping a listed due SIP still opens that SIP's renewal. */
    @Test
    public void aListedSipOpensWhileASearchIsOnlyTyped() {
        SIPRenewalActivity list = pickDueSip("3000", "Rav");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SIPRenewalDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A folio whose FATCA declaration is pending goes to the FATCA summary first. */
    @Test
    public void undeclaredFolioGoesToFatcaFirst() {
        SIPRenewalActivity list = pickDueSip("1500");
        assertTrue(TransactionTestSupport.dialogText().contains(list.getString(R.string.fatca_required_dialog_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        AppTestSupport.idleFor(100);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FatcaSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20987654", ((com.briteTo.transaction.model2.SipTransaction) next.getBundleExtra("other_transaction_bundle")
                .getParcelable("sip_for_renewal")).getFolioNo());
    }

    private static void assertRefused(SIPRenewalDetailActivity detail, int message) {
        detail.findViewById(R.id.transaction_renewal_submit).performClick();
        AppTestSupport.idleFor(100);
        assertTrue(TransactionTestSupport.dialogText().contains(detail.getString(message)));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Opens the renewal list (the folio's FATCA declared) as the investor's dashboard does and picks the due SIP of this amount. */
    public static ActivityController<SIPRenewalDetailActivity> openRenewal(String amount) {
        SIPRenewalActivity list = pickDueSip(amount);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(SIPRenewalDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SIPRenewalDetailActivity.class, next).setup();
    }

    private static SIPRenewalActivity pickDueSip(String amount) {
        return pickDueSip(amount, null);
    }

    /** As above, with the search text typed first (the Name option picked) when it is given, but not searched for. */
    private static SIPRenewalActivity pickDueSip(String amount, String typed) {
        TransactionTestSupport.loginInvestor(0);
        Intent open = new Intent().putExtra("app_type", "I");
        SIPRenewalActivity list = Robolectric.buildActivity(SIPRenewalActivity.class, open).setup().get();
        TransactionTestSupport.settle();
        SipRenewalFragment2 fragment = (SipRenewalFragment2) list.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView sips = fragment.getView().findViewById(R.id.recycler_view);
        AppTestSupport.waitUntil(() -> sips.getAdapter() != null && sips.getAdapter().getItemCount() > 0);
        if (typed != null) {
            EditText search = fragment.getView().findViewById(R.id.search_edt_box);
            Screens.tap(search);
            TransactionTestSupport.settle();
            Screens.tap(TransactionTestSupport.shownDialog().findViewById(R.id.name));
            TransactionTestSupport.settle();
            android.view.inputmethod.InputConnection keyboard = search.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
            keyboard.commitText(typed, 1);
            TransactionTestSupport.settle();
            assertTrue(fragment.getView().findViewById(R.id.clear_text).isShown());
        }
        sips.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
        sips.layout(0, 0, 1080, 8000);
        int position = -1;
        for (int i = 0; i < sips.getAdapter().getItemCount(); i++) {
            View card = sips.findViewHolderForAdapterPosition(i).itemView;
            if (amount.equals(((TextView) card.findViewById(R.id.amount)).getText().toString().replaceAll("[^0-9]", ""))) {
                position = i;
            }
        }
        assertTrue("no due SIP of " + amount, position >= 0);
        sips.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sip_details_container).performClick();
        TransactionTestSupport.settle();
        return list;
    }

    /** Picks a date some months from now in the date field's picker. */
    public static void pickDate(SIPRenewalDetailActivity detail, int field, int months) {
        detail.findViewById(field).performClick();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.MONTH, months);
        TransactionTestSupport.pickDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 10);
    }

    public static JsonObject latestSip() {
        List<JsonObject> sips = AppTestSupport.backend().table("sips");
        return sips.get(sips.size() - 1);
    }

    public static JsonObject sip(String srNo) {
        for (JsonObject sip : AppTestSupport.backend().table("sips")) {
            if (srNo.equals(sip.get("SR_NO").getAsString())) {
                return sip;
            }
        }
        throw new AssertionError("no SIP " + srNo);
    }
}
