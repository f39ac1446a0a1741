package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.databinding.SipFormBinding3;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.newinvestor.NewInvestorSetLoginActivity;
import com.briteTo.newinvestor.model.InvestorSession;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.briteTo.newinvestor.OnboardingTest.acceptTerms;
import static com.briteTo.newinvestor.OnboardingTest.confirmDetails;
import static com.briteTo.newinvestor.OnboardingTest.field;
import static com.briteTo.newinvestor.OnboardingTest.fragment;
import static com.briteTo.newinvestor.OnboardingTest.next;
import static com.briteTo.newinvestor.OnboardingTest.pickFromList;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstSipTest {

    @Before
    public void setUp() {
        backend();
        InvestorSession.setInstance(null);
    }

    /** Picks an item of the list dialog that the SIP form shows last. */
    private static void choose(int index) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, index);
        idleFor(100);
    }

    /** Taps the button with the given text in the dialog shown last. */
    private static void press(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idleFor(100);
    }

    /** The form's row whose caption is the given label. */
    private static android.view.ViewGroup rowLabelled(View form, int label) {
        return (android.view.ViewGroup) DistributorTestSupport.withText(form, form.getContext().getString(label)).getParent();
    }

    /** The value a scheme field shows. */
    private static String text(View field) {
        return ((TextView) field.findViewById(R.id.text)).getText().toString();
    }

    /**
     * After opening the account a new investor chooses a SIP through a broker (an ARN code, with
     * the declaration of no EUIN): a monthly 2000 in the broker's (regular) plan of an equity
     * scheme on the 7th from a month ahead, confirmed and registered with that broker; then the
     * login is set up. Each choice is made with the form's own field or row, which then shows it;
     * the terms row opens the terms, and once they are accepted there its box is ticked.
     */
    @Test
    public void newInvestorStartsFirstSipThroughABroker() {
        Activity confirm = confirmDetails("DEFPS4567J", "9123456780", "sunita.iyer@example.in", R.id.start_sip_container);
        Activity sip = next(confirm, NewInvestorSIPActivity.class);
        idleFor(1000);
        Object sipFragment = fragment(sip, R.id.sip_container);
        SipFormBinding3 form = field(sipFragment, "binding");
        form.capField.performClick();
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) sip).getSupportFragmentManager();
        waitUntil(() -> fragments.findFragmentByTag("broker_type_dialog") != null);
        android.widget.ListView types = fragments.findFragmentByTag("broker_type_dialog").getView().findViewById(R.id.broker_type_dialog_listview);
        types.performItemClick(null, 1, 1);
        Intent brokerIntent = shadowOf(sip).peekNextStartedActivity();
        Activity broker = next(sip, SIPBrokerDetailActivity.class);
        ((android.widget.EditText) broker.findViewById(R.id.new_investor_broker_code_edittext)).setText("0889911");
        ((android.widget.CheckBox) broker.findViewById(R.id.investor_euin_checkbox)).setChecked(true);
        broker.findViewById(R.id.new_investor_broker_submit_button).performClick();
        shadowOf(sip).receiveResult(brokerIntent, shadowOf(broker).getResultCode(), shadowOf(broker).getResultIntent());

        // The scheme type, name and option fields, in turn.
        for (View schemeField : new View[] {form.topUpFrequencyField, form.topUpAmountField, form.topUpPercentField}) {
            schemeField.performClick();
            waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
            pickFromList(sip, 0);
        }
        View formView = form.getRoot();
        rowLabelled(formView, R.string.sip_frequency_label).performClick();
        AlertDialog frequencies = ShadowAlertDialog.getLatestAlertDialog();
        choose(0);
        rowLabelled(formView, R.string.pick_sip_day).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != frequencies);
        choose(1);
        rowLabelled(formView, R.string.start_day).performClick();
        choose(1);
        form.amountInWords.setText("2000");
        idleFor(100);
        assertEquals("Bluechip Fund - Regular Plan", text(form.topUpAmountField));
        assertEquals("Monthly", ((TextView) rowLabelled(formView, R.string.sip_frequency_label).getChildAt(1)).getText().toString());
        assertEquals("2000", form.amountInWords.getText());

        android.widget.CheckBox terms = (android.widget.CheckBox) DistributorTestSupport.withText(formView, sip.getString(R.string.investor_terms_condition_str));
        ((View) terms.getParent()).performClick();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        acceptTerms(sip);
        idleFor(100);
        assertTrue(terms.isChecked());
        ArrayList<View> proceed = new ArrayList<>();
        formView.findViewsWithText(proceed, sip.getString(R.string.strc_proceed), View.FIND_VIEWS_WITH_TEXT);
        ((View) proceed.get(0).getParent()).performClick();
        idleFor(500);
        press("Continue without Top-up");

        waitUntil(() -> sip.findViewById(R.id.new_investor_purchase_confirm_button) != null);
        assertTrue(DistributorTestSupport.text(sip.getWindow().getDecorView()).contains("07 Jan, 20"));
        sip.findViewById(R.id.new_investor_purchase_confirm_button).performClick();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        Intent successIntent = shadowOf(sip).peekNextStartedActivity();
        Activity success = next(sip, NewInvestorSipSuccessActivity.class);
        JsonObject registered = backend().table("newInvestorSips").stream()
                .filter(s -> "DEFPS4567J".equals(s.get("pan").getAsString())).findFirst().get();
        assertEquals("8024", registered.get("schemeCode").getAsString());
        assertEquals(2000.0, registered.get("amount").getAsDouble(), 0);
        assertEquals("07", registered.get("sipDate").getAsString());
        assertEquals("ARN-0889911", registered.get("brokerCode").getAsString());
        assertEquals("Y", registered.get("euinDeclared").getAsString());
        assertTrue(((TextView) success.findViewById(R.id.urn_info)).getText().toString().endsWith(registered.get("urn").getAsString()));
        assertEquals("Scheme: Bluechip Fund - Regular Plan, Monthly SIP on day 07",
                ((TextView) success.findViewById(R.id.scheme_name)).getText().toString());

        success.findViewById(R.id.ok).performClick();
        shadowOf(sip).receiveResult(successIntent, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        next(sip, NewInvestorSetLoginActivity.class);
    }
}
