package com.briteTo.newinvestor.sip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

import com.briteTo.R;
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

    /**
     * After opening the account a new investor chooses a SIP through a broker (an ARN code, with
     * the declaration of no EUIN): a monthly 2000 in the broker's (regular) plan of an equity
     * scheme from the tenth of a month ahead, confirmed and registered with that broker; then the
     * login is set up. The form's views hand their input to the presenter, which is driven here
     * as they do.
     */
    @Test
    public void newInvestorStartsFirstSipThroughABroker() {
        Activity confirm = confirmDetails("DEFPS4567J", "9123456780", "sunita.iyer@example.in", R.id.start_sip_container);
        Activity sip = next(confirm, NewInvestorSIPActivity.class);
        idleFor(1000);
        SipPresenter presenter = field(fragment(sip, R.id.sip_container), "presenter");
        presenter.onBrokerClicked();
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

        presenter.onSchemeTypeClicked();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        pickFromList(sip, 0);
        presenter.onSchemeNameClicked();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        pickFromList(sip, 0);
        presenter.onSchemeOptionClicked();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        pickFromList(sip, 0);
        presenter.onFrequencySelected("Monthly");
        presenter.onSipDateClicked();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        choose(2);
        presenter.onStartDateClicked();
        choose(1);
        ObservableField<String> amount = field(field(presenter, "sipForm"), "amount");
        amount.set("2000");
        presenter.onTermsCheckedChanged(null, true);
        presenter.showSummary();
        idleFor(500);
        press("Continue without Top-up");

        waitUntil(() -> sip.findViewById(R.id.new_investor_purchase_confirm_button) != null);
        sip.findViewById(R.id.new_investor_purchase_confirm_button).performClick();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        Intent successIntent = shadowOf(sip).peekNextStartedActivity();
        Activity success = next(sip, NewInvestorSipSuccessActivity.class);
        JsonObject registered = backend().table("newInvestorSips").stream()
                .filter(s -> "DEFPS4567J".equals(s.get("pan").getAsString())).findFirst().get();
        assertEquals("8024", registered.get("schemeCode").getAsString());
        assertEquals(2000.0, registered.get("amount").getAsDouble(), 0);
        assertEquals("10", registered.get("sipDate").getAsString());
        assertEquals("ARN-0889911", registered.get("brokerCode").getAsString());
        assertEquals("Y", registered.get("euinDeclared").getAsString());
        assertTrue(((TextView) success.findViewById(R.id.urn_info)).getText().toString().endsWith(registered.get("urn").getAsString()));
        assertEquals("Scheme: Bluechip Fund - Regular Plan, Monthly SIP on day 10",
                ((TextView) success.findViewById(R.id.scheme_name)).getText().toString());

        success.findViewById(R.id.ok).performClick();
        shadowOf(sip).receiveResult(successIntent, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        next(sip, NewInvestorSetLoginActivity.class);
    }
}
