package com.briteTo.investortransaction.sip;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.Screens;
import com.briteTo.investortransaction.SignedIn;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.ui.customviews.AmountToWords;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The SIP form of a folio picked in the transact menu, filled from the lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class SipOrderTest {

    private static String text(FragmentActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(FragmentActivity a, int button) {
        a.findViewById(button).performClick();
        Screens.pick(a, 0);
    }

    private static void dump(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), sb);
    }

    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static void press(FragmentActivity a, String tag, String button) {
        AppTestSupport.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        android.view.View b = find(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView(), button);
        if (b == null) { StringBuilder sb = new StringBuilder(); dump(((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView(), sb); System.out.println("NOBUTTON " + sb); return; }
        System.out.println("PRESS " + b.getResources().getResourceEntryName(b.getId()));
        b.performClick();
        AppTestSupport.idleFor(300);
    }

    @Test
    public void fillsTheFormFromTheFoliosBankAndSchemes() {
        SignedIn.investor();
        FragmentActivity t = Robolectric.buildActivity(InvestorTransactActivity.class).setup().get();
        t.findViewById(R.id.make_transaction_foliono_button).performClick();
        shadowOf(t).receiveResult(shadowOf(t).getNextStartedActivity(), FragmentActivity.RESULT_OK, new Intent().putExtra("", 0));
        AppTestSupport.idleFor(200);
        t.findViewById(R.id.make_transaction_sip_button).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(t).peekNextStartedActivity() != null);
        FragmentActivity a = Robolectric.buildActivity(SIPInvestorTransactionActivity.class, shadowOf(t).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(() -> "ARN-24680".equals(text(a, R.id.investor_purchase_broker_details_textview)));

        // The folio's mandate bank, equity, the one regular-plan equity scheme that takes SIPs.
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
        ((CheckBox) a.findViewById(R.id.investor_purchase_terms_checkbox)).setChecked(true);
        a.findViewById(R.id.investor_sip_transaction_submitButton).performClick();
        AppTestSupport.idleFor(200);
        AppTestSupport.idleFor(300);
        press(a, "app_update_dialog", "Submit SIP");
        press(a, "transaction_confirmation", "Continue");
        AppTestSupport.idleFor(2000);
        System.out.println("SIPS " + AppTestSupport.backend().table("sips").size());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            StringBuilder sb = new StringBuilder();
            if (d.isShowing()) dump(d.getWindow().getDecorView(), sb);
            System.out.println("DLG " + d.getClass() + " " + d.isShowing() + " " + sb);
        }
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f.getTag() + " " + f.getClass());
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                StringBuilder sb = new StringBuilder();
                dump(((DialogFragment) f).getDialog().getWindow().getDecorView(), sb);
                System.out.println("  TEXT " + sb);
            }
        }
    }
}
