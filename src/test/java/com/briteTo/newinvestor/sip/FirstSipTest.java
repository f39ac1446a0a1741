package com.briteTo.newinvestor.sip;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.databinding.SipFormBinding3;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.distributortransaction.common.DistributorHomeActivity;
import com.briteTo.investortransaction.Screens;
import com.briteTo.newinvestor.KycDetailsActivity;
import com.briteTo.newinvestor.NewInvestorBrokerActivity;
import com.briteTo.newinvestor.NewInvestorInitialScreenActivity;
import com.briteTo.newinvestor.NewInvestorPurchaseActivity;
import com.briteTo.newinvestor.NewInvestorSetLoginActivity;
import com.briteTo.newinvestor.OnboardingTest;
import com.briteTo.newinvestor.PersonalDetailsActivity;
import com.briteTo.newinvestor.SimpleListActivity;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.briteTo.investortransaction.Screens.dialogText;
import static com.briteTo.newinvestor.OnboardingTest.confirmDetails;
import static com.briteTo.newinvestor.OnboardingTest.enterEmail;
import static com.briteTo.newinvestor.OnboardingTest.kycDetails;
import static com.briteTo.newinvestor.OnboardingTest.nominee;
import static com.briteTo.newinvestor.OnboardingTest.panScreen;
import static com.briteTo.newinvestor.OnboardingTest.field;
import static com.briteTo.newinvestor.OnboardingTest.fragment;
import static com.briteTo.newinvestor.OnboardingTest.next;
import static com.briteTo.newinvestor.OnboardingTest.pickFromList;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

    /** Taps the button with the given text in the dialog shown last, once it shows. */
    private static void press(String text) {
        waitUntil(() -> dialogText().contains(text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        Screens.tap(found.stream().filter(View::isShown).findFirst().get());
    }

    /** The form's row whose caption is the given label. */
    private static android.view.ViewGroup rowLabelled(View form, int label) {
        return (android.view.ViewGroup) DistributorTestSupport.withText(form, form.getContext().getString(label)).getParent();
    }

    /** The value a scheme field shows. */
    private static String text(View field) {
        return ((TextView) field.findViewById(R.id.text)).getText().toString();
    }

    /** Opens the list of a scheme field of the SIP form. */
    private static void open(Activity sip, View schemeField) {
        schemeField.performClick();
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
    }

    /**
     * The SIP form filled as a user fills it: a monthly 2000 in the named scheme of the type's
     * regular plan (whose list offers no scheme that takes no SIPs, as Money Market Fund) on the 7th
     * from a month ahead, each choice made with the form's own field or row, which then shows it;
     * the terms row opens the terms of the SIP form, whose text (the given compliance text) shows,
     * and once they are accepted there its box is ticked; Proceed without a top-up, and the
     * confirmation, read to its end, confirmed.
     */
    private static void startSip(Activity sip, String terms, int type, String scheme) {
        SipFormBinding3 form = field(fragment(sip, R.id.sip_container), "binding");
        // The scheme type, name and option fields, in turn.
        open(sip, form.topUpFrequencyField);
        pickFromList(sip, type);
        open(sip, form.topUpAmountField);
        Intent schemes = shadowOf(sip).peekNextStartedActivity();
        Activity list = next(sip, TransactionCommonListActivity.class);
        View rows = list.findViewById(R.id.purchase_schemes_listview);
        waitUntil(() -> DistributorTestSupport.text(rows).contains(scheme));
        assertFalse(DistributorTestSupport.text(rows), DistributorTestSupport.text(rows).contains("Money Market Fund"));
        Screens.tap(DistributorTestSupport.withText(rows, scheme));
        // A list row takes its tap once its pressed state has shown, a moment later.
        idleFor(android.view.ViewConfiguration.getPressedStateDuration());
        assertTrue(list.isFinishing());
        shadowOf(sip).receiveResult(schemes, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        open(sip, form.topUpPercentField);
        pickFromList(sip, 0);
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
        assertEquals(scheme, text(form.topUpAmountField));
        assertEquals("Monthly", ((TextView) rowLabelled(formView, R.string.sip_frequency_label).getChildAt(1)).getText().toString());
        assertEquals("2000", form.amountInWords.getText());

        android.widget.CheckBox box = (android.widget.CheckBox) DistributorTestSupport.withText(formView, sip.getString(R.string.investor_terms_condition_str));
        Screens.tap((View) box.getParent());
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        Intent open = shadowOf(sip).peekNextStartedActivity();
        Activity tnc = next(sip, TransactionTermsAndConditionActivity.class);
        assertEquals(terms, shadowOf((WebView) tnc.findViewById(R.id.investor_terms_condition_webview)).getLastLoadData().data);
        Screens.tap(tnc.findViewById(R.id.investor_tc_accept_button));
        shadowOf(sip).receiveResult(open, shadowOf(tnc).getResultCode(), shadowOf(tnc).getResultIntent());
        idleFor(100);
        assertTrue(box.isChecked());
        ArrayList<View> proceed = new ArrayList<>();
        formView.findViewsWithText(proceed, sip.getString(R.string.strc_proceed), View.FIND_VIEWS_WITH_TEXT);
        Screens.tap((View) proceed.get(0).getParent());
        press("Continue without Top-up");

        waitUntil(() -> sip.findViewById(R.id.new_investor_purchase_confirm_button) != null);
        assertTrue(DistributorTestSupport.text(sip.getWindow().getDecorView()).contains("07 Jan, 20"));
        android.widget.ScrollView details = sip.findViewById(R.id.new_investor_purchase_confirm_scrollview);
        details.scrollTo(0, details.getChildAt(0).getHeight());
        Screens.tap(sip.findViewById(R.id.new_investor_purchase_confirm_button));
    }

    /** The compliance text (terms) of the code, as the backend serves it. */
    private static String compliance(String code) {
        return DistributorTestSupport.row(backend(), "compliance", "code", code).get("content").getAsString();
    }

    /**
     * After opening the account a new investor chooses a direct SIP, then one through a broker
     * instead (an ARN code and an EUIN): the broker's regular plans are offered, those of Debt that
     * take SIPs (not Money Market Fund) listed, the SIP in Corporate Bond Fund, the SIP form's
     * terms (compliance 45) read and accepted, the SIP registered with that broker and EUIN, and OK
     * on the success screen goes on to set up the login.
     */
    @Test
    public void newInvestorStartsFirstSipThroughABroker() {
        Activity confirm = confirmDetails("DEFPS4567J", "9123456780", "sunita.iyer@example.in", R.id.start_sip_container);
        Activity sip = next(confirm, NewInvestorSIPActivity.class);
        idleFor(1000);
        SipFormBinding3 form = field(fragment(sip, R.id.sip_container), "binding");
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) sip).getSupportFragmentManager();
        // The choice reads direct or through a distributor; direct is tapped, then the distributor.
        for (int choice = 0; choice < 2; choice++) {
            Screens.tap(form.capField);
            waitUntil(() -> fragments.findFragmentByTag("broker_type_dialog") != null);
            android.widget.ListView types = fragments.findFragmentByTag("broker_type_dialog").getView().findViewById(R.id.broker_type_dialog_listview);
            waitUntil(() -> types.getChildCount() == 2);
            assertEquals(sip.getString(R.string.new_investor_broker_direct), ((TextView) types.getChildAt(0).findViewById(R.id.list_item)).getText().toString());
            assertEquals(sip.getString(R.string.new_investor_through_broker), ((TextView) types.getChildAt(1).findViewById(R.id.list_item)).getText().toString());
            Screens.tap(types.getChildAt(choice).findViewById(R.id.list_item));
            waitUntil(() -> fragments.findFragmentByTag("broker_type_dialog") == null);
        }
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        Intent brokerIntent = shadowOf(sip).peekNextStartedActivity();
        Activity broker = next(sip, SIPBrokerDetailActivity.class);
        ((android.widget.EditText) broker.findViewById(R.id.new_investor_broker_code_edittext)).setText("0889911");
        ((android.widget.EditText) broker.findViewById(R.id.investor_euin_edit_text)).setText("123456");
        broker.findViewById(R.id.new_investor_broker_submit_button).performClick();
        shadowOf(sip).receiveResult(brokerIntent, shadowOf(broker).getResultCode(), shadowOf(broker).getResultIntent());
        startSip(sip, compliance("45"), 1, "Corporate Bond Fund - Growth");
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        Intent successIntent = shadowOf(sip).peekNextStartedActivity();
        Activity success = next(sip, NewInvestorSipSuccessActivity.class);
        JsonObject registered = backend().table("newInvestorSips").stream()
                .filter(s -> "DEFPS4567J".equals(s.get("pan").getAsString())).findFirst().get();
        assertEquals("CBG", registered.get("schemeCode").getAsString());
        assertEquals(2000.0, registered.get("amount").getAsDouble(), 0);
        assertEquals("07", registered.get("sipDate").getAsString());
        assertEquals("ARN-0889911", registered.get("brokerCode").getAsString());
        assertEquals("E123456", registered.get("euin").getAsString());
        assertTrue(((TextView) success.findViewById(R.id.urn_info)).getText().toString().endsWith(registered.get("urn").getAsString()));
        assertEquals("Scheme: Corporate Bond Fund - Growth, Monthly SIP on day 07",
                ((TextView) success.findViewById(R.id.scheme_name)).getText().toString());

        Screens.tap(success.findViewById(R.id.ok));
        shadowOf(sip).receiveResult(successIntent, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());
        next(sip, NewInvestorSetLoginActivity.class);
    }

    /**
     * On a tablet a new investor's first SIP, direct, is filled on the large form, each field and
     * row tapped where it shows: the scheme lists and the SIP day open as dialogs over the form,
     * and the SIP registers in Savings Fund - Direct Plan on the 7th.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void newInvestorStartsFirstSipOnATablet() {
        Activity sip = next(confirmDetails("DEFPS4567J", "9123456780", "sunita.iyer@example.in", R.id.start_sip_container), NewInvestorSIPActivity.class);
        idleFor(1000);
        SipFormBinding3 form = field(fragment(sip, R.id.sip_container), "binding");
        Screens.tap(form.capField);
        waitUntil(() -> dialogText().contains(sip.getString(R.string.new_investor_broker_direct)));
        tapListed(ShadowDialog.getLatestDialog().findViewById(R.id.broker_type_dialog_listview), sip.getString(R.string.new_investor_broker_direct));
        for (Object[] pick : new Object[][] {{form.topUpFrequencyField, "Debt"}, {form.topUpAmountField, "Savings Fund - Direct Plan"},
                {form.topUpPercentField, "IDCW Reinvestment"}}) {
            Screens.tap((View) pick[0]);
            waitUntil(() -> dialogText().contains((String) pick[1]));
            tapListed(ShadowDialog.getLatestDialog().findViewById(R.id.purchase_schemes_listview), (String) pick[1]);
        }
        View formView = form.getRoot();
        String[][] rows = {{sip.getString(R.string.sip_frequency_label), "Monthly"}, {sip.getString(R.string.pick_sip_day), "7th"},
                {sip.getString(R.string.start_day), "Jan 2027"}};
        for (String[] row : rows) {
            Screens.tap((View) DistributorTestSupport.withText(formView, row[0]).getParent());
            waitUntil(() -> dialogText().contains(row[1]));
            tapListed(ShadowAlertDialog.getLatestAlertDialog().getListView(), row[1]);
        }
        com.briteTo.transaction.TransactionTestSupport.type((EditText) form.amountInWords.findViewById(R.id.in_number), "2000");
        Screens.tap((View) DistributorTestSupport.withText(formView, sip.getString(R.string.investor_terms_condition_str)).getParent());
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        OnboardingTest.acceptTerms(sip);
        idleFor(100);
        Screens.tap((View) DistributorTestSupport.withText(formView, sip.getString(R.string.strc_proceed)).getParent());
        press("Continue without Top-up");
        waitUntil(() -> sip.findViewById(R.id.new_investor_purchase_confirm_button) != null);
        Screens.tap(sip.findViewById(R.id.new_investor_purchase_confirm_button));
        waitUntil(() -> shadowOf(sip).peekNextStartedActivity() != null);
        next(sip, NewInvestorSipSuccessActivity.class);
        JsonObject registered = backend().table("newInvestorSips").stream()
                .filter(s -> "DEFPS4567J".equals(s.get("pan").getAsString()) && "DIRECT".equals(s.get("brokerCode").getAsString())).findFirst().get();
        assertEquals("1788", registered.get("schemeCode").getAsString());
        assertEquals(2000.0, registered.get("amount").getAsDouble(), 0);
        assertEquals("07", registered.get("sipDate").getAsString());
        // The SIP through a broker, the same investor's, is looked up by PAN alone.
        backend().table("newInvestorSips").remove(registered);
    }

    /** Taps the row of the list that shows the text, once it shows, where it is drawn. */
    private static void tapListed(android.widget.ListView list, String text) {
        waitUntil(() -> DistributorTestSupport.text(list).contains(text));
        Screens.tap(DistributorTestSupport.withText(list, text));
        idleFor(android.view.ViewConfiguration.getPressedStateDuration() + 200);
    }

    /**
     * A distributor opens an account for a new investor from the distributor home's New Investor
     * (the personal details on a form, the KYC details given) and starts the investor's first SIP
     * in the distributor's name, in a Debt scheme (Money Market Fund, which takes no SIPs, not
     * listed): the SIP form's terms are the distributor's (compliance 46); the registered SIP, with
     * the scheme's code, is reported in a dialog whose OK closes the SIP screen.
     */
    @Test
    public void distributorStartsNewInvestorsFirstSip() {
        Activity sip = next(distributorsNewInvestor(R.id.start_sip_container), NewInvestorSIPActivity.class);
        idleFor(1000);
        startSip(sip, compliance("46"), 1, "Savings Fund - Regular Plan");

        waitUntil(() -> dialogText().contains("has been registered"));
        assertTrue(dialogText(), dialogText().contains("Your SIP of Rs. 2000 in Savings Fund - Regular Plan has been registered."));
        JsonObject registered = backend().table("newInvestorSips").stream()
                .filter(s -> "ABCPK1234F".equals(s.get("pan").getAsString())).findFirst().get();
        assertEquals("ARN-67890", registered.get("brokerCode").getAsString());
        assertEquals("1787", registered.get("schemeCode").getAsString());
        assertEquals("07", registered.get("sipDate").getAsString());
        press("OK");
        assertTrue(sip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sip).getResultCode());
    }

    /** A distributor's first purchase for a new investor lists, of Debt, the schemes that take purchases (not Money Market Fund). */
    @Test
    public void distributorsFirstPurchaseListsSchemesThatTakePurchases() {
        Activity purchase = next(distributorsNewInvestor(R.id.lupsum_investment_container), NewInvestorPurchaseActivity.class);
        // Through the distributor (his ARN given, an EUIN typed), which buys the regular plans.
        Screens.tap(purchase.findViewById(R.id.newinvestor_purchase_broker));
        waitUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        Intent brokerIntent = shadowOf(purchase).peekNextStartedActivity();
        Activity broker = next(purchase, NewInvestorBrokerActivity.class);
        ((EditText) broker.findViewById(R.id.euin_edit_text)).setText("123456");
        Screens.tap(broker.findViewById(R.id.new_investor_broker_submit_button));
        shadowOf(purchase).receiveResult(brokerIntent, shadowOf(broker).getResultCode(), shadowOf(broker).getResultIntent());
        Screens.tap(purchase.findViewById(R.id.newinvestor_purchase_add_scheme));
        waitUntil(() -> purchase.findViewById(R.id.investor_purchase_detail_schemeType_textview) != null);
        Screens.tap(purchase.findViewById(R.id.investor_purchase_detail_schemeType_textview));
        waitUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        OnboardingTest.pick(purchase, 1);
        Screens.tap(purchase.findViewById(R.id.investor_purchase_detail_schemeName_textview));
        waitUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        android.widget.ListView rows = next(purchase, SimpleListActivity.class).findViewById(R.id.new_investor_simple_listview);
        waitUntil(() -> DistributorTestSupport.text(rows).contains("Savings Fund - Regular Plan"));
        // Scrolled to its end, the list ends with Corporate Bond Fund.
        rows.setSelection(rows.getCount() - 1);
        idleFor(100);
        assertTrue(DistributorTestSupport.text(rows), DistributorTestSupport.text(rows).contains("Corporate Bond Fund - Growth"));
        assertFalse(DistributorTestSupport.text(rows), DistributorTestSupport.text(rows).contains("Money Market Fund"));
    }

    /**
     * The sub-broker ARNs saved on the distributor's earlier purchases are offered on the broker
     * screen's ARN list, which on a phone held sideways scrolls: scrolled to its end, the ARN
     * ticked there and then deleted leaves no other row ticked but the first ARN's.
     */
    @Test
    @Config(qualifiers = "land")
    public void deletingTheTickedSubBrokerArnChoosesTheFirst() {
        Activity broker = brokerWithSavedArns("11111", "22222", "33333", "44444", "55555");
        Screens.tap(broker.findViewById(R.id.sub_broker_arn_arrow));
        RecyclerView arns = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler_view);
        String first = ((TextView) arns.getChildAt(0).findViewById(R.id.radio_button)).getText().toString();
        arns.scrollToPosition(arns.getAdapter().getItemCount() - 1);
        idleFor(100);
        assertTrue(arns.getChildAdapterPosition(arns.getChildAt(0)) > 0);
        Screens.tap(arns.getChildAt(arns.getChildCount() - 2).findViewById(R.id.radio_button));
        for (int row = 0; row < arns.getChildCount(); row++) {
            if (((RadioButton) arns.getChildAt(row).findViewById(R.id.radio_button)).isChecked()) {
                Screens.tap(arns.getChildAt(row).findViewById(R.id.delete));
                break;
            }
        }
        ArrayList<String> ticked = new ArrayList<>();
        for (RadioButton arn : DistributorTestSupport.views(arns, RadioButton.class)) {
            if (arn.isChecked() && !first.equals(arn.getText().toString())) {
                ticked.add(arn.getText().toString());
            }
        }
        assertEquals("[]", ticked.toString());
    }

    /**
     * An ARN typed on the broker screen that is none of the saved sub-broker ARNs: their list
     * opens from the arrow, with the first ARN ticked.
     */
    @Test
    public void typedSubBrokerArnNotSavedOpensTheSavedList() {
        Activity broker = brokerWithSavedArns("11111");
        ((EditText) broker.findViewById(R.id.subBroker_arn_code_edit_text)).setText("99999");
        Screens.tap(broker.findViewById(R.id.sub_broker_arn_arrow));
        RecyclerView arns = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycler_view);
        RadioButton first = arns.getChildAt(0).findViewById(R.id.radio_button);
        assertEquals("ARN-11111", first.getText().toString());
        assertTrue(first.isChecked());
    }

    /**
     * The broker screen of a distributor's new-investor purchase, with the sub-broker ARNs given
     * saved as on earlier purchases under the distributor's own ARN.
     */
    private static Activity brokerWithSavedArns(String... arns) {
        Activity purchase = next(distributorsNewInvestor(R.id.lupsum_investment_container), NewInvestorPurchaseActivity.class);
        SubBrokerCache saved = SubBrokerCache.getInstance();
        saved.init(purchase);
        saved.setSelectedCode(PreferenceManager.getInstance().getString("ARN_CODE", ""));
        for (String arn : arns) {
            saved.saveRecords(arn, "", "");
        }
        Screens.tap(purchase.findViewById(R.id.newinvestor_purchase_broker));
        waitUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null);
        Activity broker = next(purchase, NewInvestorBrokerActivity.class);
        waitUntil(() -> broker.findViewById(R.id.sub_broker_arn_arrow).isShown());
        return broker;
    }

    /**
     * The distributor meera01's new investor (PAN ABCPK1234F) from the distributor home's New
     * Investor, the personal details on a form and the KYC details given, up to the confirmation
     * after the investment picked.
     */
    private static Activity distributorsNewInvestor(int investment) {
        // The login asks for the phone's state on the way; this phone has given it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DistributorHomeActivity home = DistributorTestSupport.login("meera01", "Meera@123");
        Screens.tap(home.findViewById(R.id.new_investment_card));
        Activity pan = panScreen(next(home, NewInvestorInitialScreenActivity.class));
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("abcpk1234f");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        pan.findViewById(R.id.new_investor_pan_validation_next_button).performClick();
        waitUntil(() -> shadowOf(pan).peekNextStartedActivity() != null);
        Activity personal = next(pan, PersonalDetailsActivity.class);
        ((EditText) personal.findViewById(R.id.country_code)).setText("91");
        ((EditText) personal.findViewById(R.id.mobile)).setText("9876543210");
        enterEmail(personal, "kiran.rao@example.in");
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        return confirmDetails(nominee(kycDetails(next(personal, KycDetailsActivity.class))), investment);
    }
}
