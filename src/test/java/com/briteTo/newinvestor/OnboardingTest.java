package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.briteTo.R;
import com.briteTo.databinding.NewInvestorOtpFragmentBinding;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.ui.home.HomeTest;
import com.briteTo.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Before
    public void setUp() {
        backend();
        InvestorSession.setInstance(null);
    }

    /** The started activity that the given one opened next, created and shown. */
    public static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The fragment shown in the container. */
    public static Object fragment(Activity activity, int container) {
        return ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** A private field of the app's object (a fragment's binding or form state). */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an item on the list screen that the host opened and hands the choice back. */
    public static void pick(Activity host, int index) {
        Intent intent = shadowOf(host).peekNextStartedActivity();
        Activity list = next(host, SimpleListActivity.class);
        ((android.widget.ListView) list.findViewById(R.id.new_investor_simple_listview)).performItemClick(null, index, index);
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Picks an item on the app's common list screen that the host opened and hands it back. */
    public static void pickFromList(Activity host, int index) {
        Intent intent = shadowOf(host).peekNextStartedActivity();
        Activity list = next(host, com.briteTo.transaction.common.TransactionCommonListActivity.class);
        ((android.widget.ListView) list.findViewById(R.id.purchase_schemes_listview)).performItemClick(null, index, index);
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
    }

    /** Accepts the terms on the terms screen that the host opened and hands the acceptance back. */
    public static void acceptTerms(Activity host) {
        Intent intent = shadowOf(host).peekNextStartedActivity();
        Activity terms = next(host, com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity.class);
        terms.findViewById(R.id.investor_tc_accept_button).performClick();
        shadowOf(host).receiveResult(intent, Activity.RESULT_OK, shadowOf(terms).getResultIntent());
    }

    /** The texts of the dialog shown last, joined. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder text = new StringBuilder();
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof android.widget.TextView) {
                text.append(((android.widget.TextView) view).getText()).append('|');
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return text.toString();
    }

    /** Opens a page of the backend as a browser would and returns where its script sends it. */
    public static String browse(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), "UTF-8");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("location.href='([^']+)'").matcher(html);
            assertTrue(html, m.find());
            return new java.net.URL(new java.net.URL(url), m.group(1)).toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The application that the backend keeps for a first holder's PAN. */
    public static com.google.gson.JsonObject application(String pan) {
        return backend().table("applications").stream().filter(a -> pan.equals(a.get("FirstPan").getAsString())).findFirst().get();
    }

    /** The OTP that the backend sent last. */
    public static String lastOtp() {
        java.util.List<com.google.gson.JsonObject> otps = backend().table("otps");
        return otps.get(otps.size() - 1).get("otp").getAsString();
    }

    /**
     * The onboarding chain from home to the personal details, for a KYC-registered
     * resident whose FATCA is on record: PAN checked, mobile verified by OTP, email entered and
     * Next tapped. Returns the personal details screen.
     */
    public static Activity personalDetails(String pan, String mobile, String email) {
        return fillPersonalDetails(personalDetails(pan), mobile, email);
    }

    /**
     * The PAN screen, reached as an investor reaches it: from home by the side panel's "New
     * Investor", then the start and the disclaimer (not a US person).
     */
    public static Activity panScreen() {
        com.briteTo.ui.home.NewHomeActivity home = HomeTest.openHome("Investor");
        home.findViewById(R.id.home_panel_show_btn).performClick();
        android.widget.ExpandableListView panel = home.findViewById(R.id.list_view);
        waitUntil(() -> panel.getExpandableListAdapter() != null);
        int group = HomeTest.groupOf(panel, home.getString(R.string.new_investor_title));
        panel.performItemClick(panel.getAdapter().getView(group, null, panel), group, group);
        return panScreen(next(home, NewInvestorInitialScreenActivity.class));
    }

    /** The PAN screen from the new investor's start screen: the start and the disclaimer (not a US person). */
    public static Activity panScreen(Activity initial) {
        initial.findViewById(R.id.new_investor_start_transaction_btn).performClick();
        Activity disclaimer = next(initial, NewInvestorDisclaimerActivity.class);
        disclaimer.findViewById(R.id.new_investor_disclaimer_not_us_person_btn).performClick();
        Activity panScreen = next(disclaimer, NewInvestorPanActivity.class);
        waitUntil(() -> InvestorSession.getInstance().getProfile().getInsuranceCovers() != null);
        return panScreen;
    }

    /** From home to the personal details screen of a KYC-registered PAN whose FATCA is on record. */
    public static Activity personalDetails(String pan) {
        Activity panScreen = panScreen();
        ((EditText) panScreen.findViewById(R.id.first_applicant_pan_number_edit_field)).setText(pan.toLowerCase());
        panScreen.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> panScreen.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        panScreen.findViewById(R.id.new_investor_pan_validation_next_button).performClick();
        waitUntil(() -> shadowOf(panScreen).peekNextStartedActivity() != null);
        return next(panScreen, PersonalDetailsActivity.class);
    }

    /** Verifies the mobile by OTP on the personal details screen, enters the email and taps Next. */
    public static Activity fillPersonalDetails(Activity personal, String mobile, String email) {
        // The mobile is the KYC registry's, so the details form follows.
        verifyMobile(personal, mobile);
        return enterEmail(personal, email);
    }

    /** Verifies the mobile by OTP on the personal details screen. */
    public static void verifyMobile(Activity personal, String mobile) {
        NewInvestorOtpFragmentBinding otp = field(fragment(personal, R.id.personal_contact_info_container), "binding");
        otp.countryCode.setText("91");
        otp.mobileEditText.setText(mobile);
        otp.labelVerify.performClick();
        waitUntil(otp::getShowOtpLayout);
        otp.otpEditText.setText(lastOtp());
        otp.labelOtp.performClick();
    }

    /** Enters the email on the details form, once it shows, and taps Next. */
    public static Activity enterEmail(Activity personal, String email) {
        waitUntil(() -> personal.findViewById(R.id.new_investor_personal_emailid_edittext) != null);
        ((EditText) personal.findViewById(R.id.new_investor_personal_emailid_edittext)).setText(email);
        ((EditText) personal.findViewById(R.id.new_investor_personal_confirm_emailid_edittext)).setText(email);
        personal.findViewById(R.id.personal_details_next_button).performClick();
        return personal;
    }

    /**
     * The onboarding chain from home up to the confirmation of the details, for a
     * KYC-registered resident whose FATCA is on record and whose PAN is seeded with Aadhaar;
     * investment is the option chosen after the nominee (lump sum or SIP). Returns the
     * confirmation screen, which opens that investment.
     */
    public static Activity confirmDetails(String pan, String mobile, String email, int investment) {
        return confirmDetails(nominee(personalDetails(pan, mobile, email)), investment);
    }

    /** From the investment options that the nominee screen offers: the investment, the bank and the confirmation. */
    public static Activity confirmDetails(Activity nominee, int investment) {
        nominee.findViewById(investment).performClick();
        Activity bank = next(nominee, BankDetailsActivity.class);

        // A current account, picked from the list of account types (paid by net banking).
        bank.findViewById(R.id.bank_detail_acc_type_button).performClick();
        if (com.briteTo.utils.ScreenUtils.isTablet(bank)) {
            // A tablet lists the account types in a dialog over the form.
            idleFor(100);
            ((android.widget.ListView) com.briteTo.transaction.TransactionTestSupport.shownDialog()
                    .findViewById(R.id.new_investor_simple_listview)).performItemClick(null, 1, 1);
        } else {
            pick(bank, 1);
        }
        ((EditText) bank.findViewById(R.id.bank_detail_account_number_edittext)).setText("50100012345678");
        ((EditText) bank.findViewById(R.id.bank_detail_confirm_account_number_edittext)).setText("50100012345678");
        ((EditText) bank.findViewById(R.id.bank_detail_ifsc_code_edittext)).setText("HDFC0000060");
        bank.findViewById(R.id.new_investor_bank_detail_check_button).performClick();
        waitUntil(() -> "HDFC Bank".contentEquals(((android.widget.TextView) bank.findViewById(R.id.bank_detail_bank_name_texttext)).getText()));
        assertEquals("Maker Maxity, Bandra East", ((android.widget.TextView) bank.findViewById(R.id.bank_detail_branch_address_texttext)).getText().toString());
        bank.findViewById(R.id.bank_details_submit_button).performClick();
        waitUntil(() -> shadowOf(bank).peekNextStartedActivity() != null);
        Activity confirm = next(bank, ConfirmDetailsActivity.class);

        // The bank's details in their rows, in plain words; the FATCA rows, which nothing fills
        // for these applicants (their details hold no TIN), don't show.
        String[][] rows = {{"Bank name", "HDFC Bank"}, {"Bank branch", "Bandra Kurla Complex"},
                {"Bank branch address", "Maker Maxity, Bandra East"}, {"IFSC code", "HDFC0000060"}};
        android.widget.ListView list = confirm.findViewById(R.id.applicant_details_list_view);
        dragToEnd(list);
        for (String[] row : rows) {
            android.view.View caption = com.briteTo.distributortransaction.DistributorTestSupport.withText(list, row[0]);
            android.view.ViewGroup footer = (android.view.ViewGroup) caption.getParent();
            assertEquals(row[0], row[1], ((android.widget.TextView) footer.getChildAt(footer.indexOfChild(caption) + 1)).getText().toString());
        }
        for (int block : new int[] {R.id.fatca_details_header1, R.id.fatca_details_container1, R.id.fatca_details_header2,
                R.id.fatca_details_container2, R.id.fatca_details_header3, R.id.fatca_details_container3}) {
            assertEquals(android.view.View.GONE, list.findViewById(block).getVisibility());
        }
        com.briteTo.investortransaction.Screens.tap(confirm.findViewById(R.id.new_investor_details_confirm_button));
        return confirm;
    }

    /** Scrolls the list to its end as a finger does: dragging it up, slowly enough not to fling. */
    static void dragToEnd(android.widget.AbsListView list) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float from = at[1] + list.getHeight() * 0.8f;
        float to = at[1] + list.getHeight() * 0.2f;
        android.view.View root = list.getRootView();
        for (int i = 0; i < 30 && list.canScrollList(1); i++) {
            long t = android.os.SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
            for (int step = 1; step <= 10; step++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 16, android.view.MotionEvent.ACTION_MOVE,
                        x, from - (from - to) * step / 10, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, to, 0));
            idleFor(300);
        }
    }

    /**
     * The nominee screen that the personal details open: one nominee with the whole share, Next
     * tapped; it then offers the first investment.
     */
    @SuppressWarnings("unchecked")
    public static Activity nominee(Activity personal) {
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        Activity nominee = next(personal, NomineeActivity.class);
        Object form = field(fragment(nominee, R.id.nominee_fragment_container), "formState");
        ((android.databinding.ObservableField<String>) field(form, "name1")).set("Asha Rao");
        ((android.databinding.ObservableField<String>) field(form, "relation1")).set("Mother");
        nominee.findViewById(R.id.next).performClick();
        waitUntil(() -> nominee.findViewById(R.id.lupsum_investment_container) != null);
        return nominee;
    }

    /**
     * A minor nominee with a guardian: "same as proposer" ticked and unticked again brings the
     * nominee back with the guardian, and Next stores the guardian with the application.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void minorNomineeKeepsTheGuardianWhenSameAsProposerIsUnticked() {
        Activity personal = personalDetails("ABCPK1234F", "9876543210", "kiran.rao@example.in");
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        Activity nominee = next(personal, NomineeActivity.class);
        Object fragment = fragment(nominee, R.id.nominee_fragment_container);
        Object form = field(fragment, "formState");
        ((android.databinding.ObservableField<String>) field(form, "name1")).set("Riya Rao");
        ((android.databinding.ObservableField<String>) field(form, "relation1")).set("Daughter");
        com.briteTo.databinding.NomineeFragmentBinding binding = field(fragment, "binding");
        binding.valueView.performClick();
        com.briteTo.transaction.TransactionTestSupport.pickDate(2015, 0, 30);
        ((android.databinding.ObservableField<String>) field(form, "guardian1")).set("Kiran Rao");
        binding.checkbox.performClick();
        binding.checkbox.performClick();
        nominee.findViewById(R.id.next).performClick();
        waitUntil(() -> nominee.findViewById(R.id.lupsum_investment_container) != null);
        com.google.gson.JsonObject saved = application("ABCPK1234F").getAsJsonObject("saved");
        assertEquals("Y", saved.get("ISNOMINEEMINOR").getAsString());
        assertEquals("Kiran Rao", saved.get("NOMINEEGUARD").getAsString());
    }

    /**
     * Next on the PAN screen of a holder whose FATCA is not on record: the investor is a tax
     * resident of India only; returns the FATCA screen.
     */
    static Activity fatcaScreen(Activity pan) {
        pan.findViewById(R.id.new_investor_pan_validation_next_button).performClick();
        waitUntil(() -> dialogText().contains(pan.getString(R.string.fatca_confirmation_dialog_message)));
        java.util.ArrayList<android.view.View> no = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(no, "No", android.view.View.FIND_VIEWS_WITH_TEXT);
        no.get(0).performClick();
        return next(pan, FatcaDeclarationActivity.class);
    }

    /**
     * The FATCA screen filled (place of birth, an address type, the terms opened from their bar and
     * accepted, which ticks the declaration) and sent.
     */
    static void declareFatca(Activity fatca, String placeOfBirth) {
        ((android.widget.TextView) fatca.findViewById(R.id.kyc_details_place_of_birth_textview)).setText(placeOfBirth);
        fatca.findViewById(R.id.tax_residency_india_button).performClick();
        pick(fatca, 0);
        com.briteTo.investortransaction.Screens.tap(fatca.findViewById(R.id.fatca_tc_button));
        waitUntil(() -> shadowOf(fatca).peekNextStartedActivity() != null);
        acceptTerms(fatca);
        assertTrue(((android.widget.CheckBox) fatca.findViewById(R.id.fatca_terms_checkbox)).isChecked());
        fatca.findViewById(R.id.facta_submit_button).performClick();
        waitUntil(() -> shadowOf(fatca).peekNextStartedActivity() != null);
    }

    /** The KYC details given (the first occupation, income, source of wealth and status) and sent. */
    public static Activity kycDetails(Activity kyc) {
        for (int button : new int[] {R.id.first_kyc_occupation_list_button, R.id.kyc_details_first_annual_income_button,
                R.id.first_kyc_wealth_source_list_button, R.id.kyc_details_first_individuals_button}) {
            kyc.findViewById(button).performClick();
            waitUntil(() -> shadowOf(kyc).peekNextStartedActivity() != null);
            pick(kyc, 0);
        }
        kyc.findViewById(R.id.kyc_details_submit_button).performClick();
        return kyc;
    }

    /**
     * The PAN screen's rules: it offers one "+ Add applicant" (the third applicant's shows once a
     * second PAN is checked); a PAN that is not an individual's (fourth letter P) is refused before
     * any check, and a PAN whose KYC is on hold is reported, left unverified and its mobile
     * recorded with the reason for the fund house to follow up.
     */
    @Test
    public void panCheckRefusesMalformedPanAndKycOnHold() {
        Activity pan = Robolectric.buildActivity(NewInvestorPanActivity.class,
                NewInvestorPanActivity.createIntent(RuntimeEnvironment.getApplication(), true, false)).setup().get();
        waitUntil(() -> InvestorSession.getInstance().getProfile().getInsuranceCovers() != null);
        assertFalse(pan.findViewById(R.id.add_more_applicant_second_button).isShown());
        EditText field = pan.findViewById(R.id.first_applicant_pan_number_edit_field);
        field.setText("ABCDE1234F");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        idleFor(100);
        assertTrue(dialogText().contains(pan.getString(R.string.valid_pan_no_first_applicant_validation)));

        PreferenceManager.getInstance().putString("Mobile_Number", "9900112233");
        field.setText("CDEPN3456H");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> dialogText().contains(pan.getString(R.string.kyc_status_2)));
        assertFalse(pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        assertFalse(pan.findViewById(R.id.new_investor_pan_validation_next_button).isEnabled());
        com.google.gson.JsonObject lead = backend().table("newInvestorLeads").stream()
                .filter(l -> "CDEPN3456H".equals(l.get("pan").getAsString())).findFirst().get();
        assertEquals(pan.getString(R.string.submit_mobile_reason_status_2), lead.get("reason").getAsString());
    }

    /**
     * A PAN whose FATCA is not on record: the investor declares being a tax resident of India
     * only, gives a place of birth and an address type and accepts the FATCA terms; then, past the
     * personal details, gives the KYC details (occupation, income, source of wealth, status) and
     * reaches the nominee. The application holds one FATCA declaration of that PAN, with the
     * occupation.
     */
    @Test
    public void fatcaAndKycDetailsAreDeclaredWhenNotOnRecord() {
        Activity pan = panScreen();
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("BCDPM2345G");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        Activity fatca = fatcaScreen(pan);
        fatca.findViewById(R.id.facta_submit_button).performClick();
        idleFor(100);
        assertTrue(dialogText().contains(fatca.getString(R.string.place_of_birth_empty_msg)));
        declareFatca(fatca, "Ahmedabad");
        Activity personal = fillPersonalDetails(next(fatca, PersonalDetailsActivity.class), "9812345678", "meera.shah@example.in");
        waitUntil(() -> shadowOf(personal).peekNextStartedActivity() != null);
        Activity kyc = kycDetails(next(personal, KycDetailsActivity.class));
        waitUntil(() -> shadowOf(kyc).peekNextStartedActivity() != null);
        next(kyc, NomineeActivity.class);
        com.google.gson.JsonObject application = application("BCDPM2345G");
        assertEquals(1, application.getAsJsonArray("fatca").size());
        assertEquals("Ahmedabad", application.getAsJsonArray("fatca").get(0).getAsJsonObject().get("PlaceOfBirth").getAsString());
        assertEquals("BCDPM2345G", application.getAsJsonArray("fatca").get(0).getAsJsonObject().get("PanNo").getAsString());
        assertEquals("01", application.getAsJsonArray("fatca").get(0).getAsJsonObject().get("Occupation").getAsString());
        assertEquals("01", application.getAsJsonObject("saved").get("FH_OCCUPATION").getAsString());
    }

    /**
     * A tax resident of India only: the FATCA declaration sent from the FATCA screen gives India
     * as the country of birth, as the screen shows.
     */
    @Test
    public void fatcaOfAResidentOfIndiaOnlyGivesIndiaAsTheCountryOfBirth() {
        Activity pan = panScreen();
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("BCDPM2345G");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        declareFatca(fatcaScreen(pan), "Ahmedabad");
        com.google.gson.JsonObject declared = application("BCDPM2345G").getAsJsonArray("fatca").get(0).getAsJsonObject();
        assertEquals("Ahmedabad", declared.get("PlaceOfBirth").getAsString());
        assertEquals("IN", declared.get("BirthCountryCode").getAsString());
    }

    /**
     * A PAN not KYC registered: the investor picks eKYC by mAadhaar, the KYC agency's page opens
     * for that PAN and, done there, returns to the app by its link; the app then finds the PAN
     * verified, and with the PAN now registered the onboarding goes on to the personal details.
     */
    @Test
    public void panWithoutKycGoesThroughMaadharEkyc() {
        org.robolectric.android.controller.ActivityController<NewInvestorPanActivity> controller = Robolectric.buildActivity(
                NewInvestorPanActivity.class, NewInvestorPanActivity.createIntent(RuntimeEnvironment.getApplication(), true, false)).setup();
        Activity pan = controller.get();
        waitUntil(() -> InvestorSession.getInstance().getProfile().getInsuranceCovers() != null);
        PreferenceManager.getInstance().putString("Mobile_Number", "9811122233");
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("ghipv6789l");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.radio_maadhar) != null);
        assertFalse(pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_proceed).performClick();
        waitUntil(() -> shadowOf(pan).peekNextStartedActivity() != null);

        // The agency's page opens in a custom tab; it is on the fund house's host, served here by
        // the stand-in backend's port.
        Activity tab = next(pan, com.briteTo.ui.common.ChromeTabActivity.class);
        String page = shadowOf(tab).getNextStartedActivity().getDataString();
        assertTrue(page, page.startsWith(com.briteTo.investortransaction.kyc.KycUrls.kycUrl + "request="));
        String done = browse(page.replaceFirst("https://[^/]+", "http://127.0.0.1:" + backend.StubBackend.PORT));
        assertEquals(com.briteTo.investortransaction.kyc.KycUrls.kycSuccessUrl, done);
        assertEquals("GHIPV6789L", backend().table("ekycRequests").get(0).get("PAN").getAsString());

        // The app's link brings the investor back; the verified PAN is shown and Next goes on.
        controller.newIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse(com.briteTo.utils.SessionStore.getInstance().getAmount())));
        waitUntil(() -> pan.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        assertEquals("Vikram Joshi", ((android.widget.TextView) pan.findViewById(R.id.first_applicant_investor_name_textview)).getText().toString());
        pan.findViewById(R.id.new_investor_pan_validation_next_button).performClick();
        waitUntil(() -> shadowOf(pan).peekNextStartedActivity() != null);
        next(pan, PersonalDetailsActivity.class);
        assertTrue(backend().table("applications").stream().anyMatch(a -> "GHIPV6789L".equals(a.get("FirstPan").getAsString())));
    }

    /**
     * A mobile other than the KYC record's: verified by OTP, the record is then confirmed (on a
     * screen whose Submit has its word) by the date of birth chosen with the app's picker and the PIN code. The details form shows the
     * mobile with its country code, and the application stores it with the nominee.
     */
    @Test
    public void mobileNotOnRecordIsConfirmedByTheDateOfBirthPicked() {
        Activity personal = personalDetails("DEFPS4567J");
        verifyMobile(personal, "9000012345");
        waitUntil(() -> personal.findViewById(R.id.txt_access_verify) != null);
        personal.findViewById(R.id.txt_access_verify).performClick();
        waitUntil(() -> personal.findViewById(R.id.kyc_dob_icon) != null);
        // The screen's Submit shows with its word.
        android.widget.TextView submit = personal.findViewById(R.id.btn_submit);
        assertEquals(personal.getString(R.string.strc_submit), submit.getText().toString());
        assertTrue(submit.isShown() && submit.getWidth() > 0 && submit.getHeight() > 0);
        personal.findViewById(R.id.kyc_dob_icon).performClick();
        com.briteTo.transaction.TransactionTestSupport.pickDate(1985, 0, 30);
        // The picker's date is shown as the app writes it, and the PIN code is entered.
        com.briteTo.databinding.NewInvestorKycBinding kyc = field(fragment(personal, R.id.personal_contact_info_container), "binding");
        waitUntil(() -> "30-01-1985".contentEquals(kyc.inputOne.getText()));
        kyc.inputTwo.setText("560034");
        personal.findViewById(R.id.btn_submit).performClick();

        waitUntil(() -> personal.findViewById(R.id.new_investor_personal_emailid_edittext) != null);
        assertEquals("91", ((EditText) personal.findViewById(R.id.country_code)).getText().toString());
        assertEquals("9000012345", ((EditText) personal.findViewById(R.id.mobile)).getText().toString());
        nominee(enterEmail(personal, "sunita.iyer@example.in"));
        assertEquals("919000012345", application("DEFPS4567J").getAsJsonObject("saved").get("MOBILE_NO").getAsString());
    }

    /**
     * A mobile other than the KYC record's, confirmed by an OTP to the registered mobile: the
     * screen offers Send OTP; once the OTP is sent it offers the OTP field and Resend OTP in its
     * place, and the OTP entered opens the details form. On a phone of 360 x 640 dp: the test's
     * stand-in font sizes leave Submit no room below the screen's 470 dp default.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void mobileNotOnRecordIsConfirmedByOtpToTheRegisteredMobile() {
        Activity personal = personalDetails("EFGPT5678K");
        verifyMobile(personal, "9000012345");
        waitUntil(() -> personal.findViewById(R.id.btn_verify) != null);
        com.briteTo.databinding.KycMobileFragmentBinding kyc = field(fragment(personal, R.id.personal_contact_info_container), "binding");
        idleFor(100);
        assertTrue(kyc.btnVerify.isShown());
        assertFalse(kyc.otpEditText.isShown() || kyc.txtResendOtp.isShown());
        com.briteTo.investortransaction.Screens.tap(kyc.btnVerify);
        waitUntil(kyc.txtResendOtp::isShown);
        assertFalse(kyc.btnVerify.isShown());
        assertEquals("9988776655", backend().table("otps").get(backend().table("otps").size() - 1).get("mobile").getAsString());
        assertTrue(dialogText().contains(personal.getString(R.string.reg_msg_otp_sent_on_mobile)));
        java.util.ArrayList<android.view.View> ok = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(ok, personal.getString(R.string.ok), android.view.View.FIND_VIEWS_WITH_TEXT);
        com.briteTo.investortransaction.Screens.tap(ok.stream().filter(v -> v.isShown() && v.getWidth() > 0).findFirst().get());
        kyc.otpEditText.setText(lastOtp());
        com.briteTo.investortransaction.Screens.tap(kyc.btnOtpSubmit);
        waitUntil(() -> personal.findViewById(R.id.new_investor_personal_emailid_edittext) != null);
    }

    /**
     * A PAN not KYC registered, by video KYC: the channel logs in and the onboarding form opens;
     * the investor's details open an onboarding with the channel, and its video KYC page opens in
     * a custom tab. A user name taken in the channel is refused with the server's message. The
     * agency's page takes the applicant's PAN, date of birth and PIN code and sends the investor
     * back by the app's link; the PAN screen shows the agency's data, and as the PAN's FATCA is
     * not on record the investor declares it, with that PAN, and goes on to the personal details.
     */
    @Test
    public void panWithoutKycGoesThroughVideoKyc() {
        Activity pan = panScreen();
        PreferenceManager.getInstance().putString("Mobile_Number", "9822233344");
        ((EditText) pan.findViewById(R.id.first_applicant_pan_number_edit_field)).setText("klmpg8901n");
        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.radio_video) != null);
        android.app.Dialog method = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        method.findViewById(R.id.radio_video).performClick();
        method.findViewById(R.id.btn_proceed).performClick();
        waitUntil(() -> shadowOf(pan).peekNextStartedActivity() != null);
        Activity onboarding = next(pan, OnboardingDetailsActivity.class);

        ((EditText) onboarding.findViewById(R.id.user_name_input)).setText("jaya.rao");
        ((EditText) onboarding.findViewById(R.id.name_input)).setText("Jaya Rao");
        ((EditText) onboarding.findViewById(R.id.email_input)).setText("jaya.rao@example.in");
        ((EditText) onboarding.findViewById(R.id.phone_input)).setText("9822233344");
        onboarding.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> shadowOf(onboarding).peekNextStartedActivity() != null);
        Intent tab = shadowOf(onboarding).getNextStartedActivity();
        com.google.gson.JsonObject opened = backend().table("onboardings").stream()
                .filter(o -> "jaya.rao".equals(o.get("username").getAsString())).findFirst().get();
        assertEquals("CH1001", opened.get("channelId").getAsString());
        assertEquals("Jaya Rao", opened.get("name").getAsString());
        assertEquals(com.briteTo.utils.AppConstants.videoKycUrl, opened.get("redirectUrl").getAsString());
        assertEquals("https://vkyc.agency.example/onboardings/" + opened.get("id").getAsString(), tab.getStringExtra("URL"));
        assertTrue(onboarding.isFinishing());

        pan.findViewById(R.id.first_applicant_pan_number_check_button).performClick();
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != method
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.radio_video) != null);
        android.app.Dialog again = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        again.findViewById(R.id.radio_video).performClick();
        again.findViewById(R.id.btn_proceed).performClick();
        waitUntil(() -> shadowOf(pan).peekNextStartedActivity() != null);
        Activity second = next(pan, OnboardingDetailsActivity.class);
        ((EditText) second.findViewById(R.id.user_name_input)).setText("jaya.rao");
        ((EditText) second.findViewById(R.id.name_input)).setText("Jaya Rao");
        ((EditText) second.findViewById(R.id.email_input)).setText("jaya.r@example.in");
        ((EditText) second.findViewById(R.id.phone_input)).setText("9822233345");
        second.findViewById(R.id.submit_btn).performClick();
        waitUntil(() -> dialogText().contains("User name jaya.rao is taken"));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(1, backend().table("onboardings").size());

        // The agency's page is on its own host, served here by the stand-in backend's port.
        String page = tab.getStringExtra("URL").replaceFirst("https://[^/]+", "http://127.0.0.1:" + backend.StubBackend.PORT);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(browse(page + "?pan=KLMPG8901N&dob=14-08-1992&pincode=682016&resident=yes")));
        assertEquals(NewInvestorPanActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity back = Robolectric.buildActivity(NewInvestorPanActivity.class, link).setup().get();
        waitUntil(() -> back.findViewById(R.id.first_applicant_investor_name_textview).isShown());
        assertEquals("KLMPG8901N", ((android.widget.TextView) back.findViewById(R.id.first_applicant_pan_number_textview)).getText().toString());
        assertEquals("Jaya Rao", ((android.widget.TextView) back.findViewById(R.id.first_applicant_investor_name_textview)).getText().toString());
        Activity fatca = fatcaScreen(back);
        declareFatca(fatca, "Kochi");
        next(fatca, PersonalDetailsActivity.class);
        assertEquals("KLMPG8901N", application("KLMPG8901N").getAsJsonArray("fatca").get(0).getAsJsonObject().get("PanNo").getAsString());
    }

    @Test
    public void newInvestorOpensAccountFromThePanCheck() {
        Activity confirm = confirmDetails("ABCPK1234F", "9876543210", "kiran.rao@example.in", R.id.lupsum_investment_container);
        Activity purchase = next(confirm, NewInvestorPurchaseActivity.class);

        // A direct equity scheme (growth is its only option), 10000 invested, and a direct debt
        // scheme, 1500: each row of the form reads its amount and scheme; terms accepted.
        addScheme(purchase, 0);
        // Below the scheme's minimum of 5000 the scheme is refused; 10000 is taken.
        invest(purchase, "1000");
        assertTrue(dialogText().contains(purchase.getString(R.string.purchase_investment_amt_less_min_investment)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        invest(purchase, "10000");
        android.widget.LinearLayout rows = purchase.findViewById(R.id.newinvestor_purchase_scheme_list);
        waitUntil(() -> purchase.findViewById(R.id.newinvestor_purchase_proceed) != null && rows.getChildCount() == 1);
        addScheme(purchase, 1);
        invest(purchase, "1500");
        waitUntil(() -> purchase.findViewById(R.id.newinvestor_purchase_proceed) != null && rows.getChildCount() == 2);
        assertEquals("Rs. 10000 in Bluechip Fund - Direct Plan", ((android.widget.TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Rs. 1500 in Savings Fund - Direct Plan", ((android.widget.TextView) rows.getChildAt(1)).getText().toString());
        purchase.findViewById(R.id.newinvestor_purchase_terms).performClick();
        acceptTerms(purchase);
        purchase.findViewById(R.id.newinvestor_purchase_proceed).performClick();
        Activity confirmation = next(purchase, PurchaseConfirmationActivity.class);
        confirmation.findViewById(R.id.new_investor_purchase_confirm_button).performClick();
        waitUntil(() -> shadowOf(confirmation).peekNextStartedActivity() != null);
        Activity payment = next(confirmation, NewInvestorPurchasePaymentActivity.class);

        // The bank's page, opened as the web view would, pays the transaction.
        android.webkit.WebView web = payment.findViewById(R.id.new_investor_purchase_payment_webview);
        String page = shadowOf(web).getLastLoadedUrl();
        String done = browse(page);
        shadowOf(web).getWebViewClient().onPageStarted(web, done, null);
        payment.findViewById(R.id.payment_done_button).performClick();
        waitUntil(() -> shadowOf(payment).peekNextStartedActivity() != null);
        Activity login = next(payment, NewInvestorSetLoginActivity.class);

        // The login: a one-time password to the verified mobile, then the terms; the investor is
        // created and can log in.
        login.findViewById(R.id.new_investor_create_user_button).performClick();
        waitUntil(() -> login.findViewById(R.id.new_investor_create_user_otp_layout).getVisibility() == android.view.View.VISIBLE);
        ((EditText) login.findViewById(R.id.new_investor_create_user_name_edittext)).setText("kiranrao");
        ((EditText) login.findViewById(R.id.new_investor_create_user_password_edittext)).setText("Kiran@2024");
        ((EditText) login.findViewById(R.id.new_investor_create_user_confirm_password_edittext)).setText("Kiran@2024");
        java.util.List<com.google.gson.JsonObject> otps = backend().table("newInvestorOtps");
        ((EditText) login.findViewById(R.id.new_investor_create_user_otp_edittext)).setText(otps.get(otps.size() - 1).get("otp").getAsString());
        login.findViewById(R.id.new_investor_create_user_button).performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity terms2 = next(login, NewInvestorTermsConditionActivity.class);
        terms2.findViewById(R.id.new_investor_tc_accept_button).performClick();
        waitUntil(() -> backend().table("investors").stream().anyMatch(i -> "kiranrao".equals(i.get("userId").getAsString())));
        waitUntil(() -> dialogText().contains("your account has been created"));
        assertTrue(dialogText(), dialogText().contains("Dear Kiran Rao, your account has been created. Your user name is kiranrao."));
        assertEquals("919876543210", application("ABCPK1234F").getAsJsonObject("saved").get("MOBILE_NO").getAsString());
        com.google.gson.JsonObject investor = backend().table("investors").stream().filter(i -> "kiranrao".equals(i.get("userId").getAsString())).findFirst().get();
        assertEquals("ABCPK1234F", investor.get("pan").getAsString());
        assertEquals("Kiran@2024", investor.get("password").getAsString());
        assertEquals(1, backend().table("payments").size());
        assertEquals("[8025 10000.0, 1788 1500.0]", backend().table("purchases").stream().filter(p -> "ABCPK1234F".equals(p.get("pan").getAsString()))
                .map(p -> p.get("schemeCode").getAsString() + " " + p.get("amount").getAsDouble()).collect(java.util.stream.Collectors.toList()).toString());
    }

    /** Scheme Details of the first purchase, with the type's first scheme and option picked. */
    private static void addScheme(Activity purchase, int type) {
        com.briteTo.investortransaction.Screens.tap(purchase.findViewById(R.id.newinvestor_purchase_add_scheme));
        waitUntil(() -> purchase.findViewById(R.id.investor_purchase_detail_schemeType_textview) != null);
        int[] fields = {R.id.investor_purchase_detail_schemeType_textview, R.id.investor_purchase_detail_schemeName_textview, R.id.investor_purchase_detail_schemeOption_textview};
        for (int field : fields) {
            com.briteTo.investortransaction.Screens.tap(purchase.findViewById(field));
            waitUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null);
            pick(purchase, field == fields[0] ? type : 0);
        }
    }

    /** The amount typed on Scheme Details and submitted. */
    private static void invest(Activity purchase, String amount) {
        com.briteTo.transaction.TransactionTestSupport.type(com.briteTo.distributortransaction.DistributorTestSupport.views(
                purchase.findViewById(R.id.investor_purchase_detail_amount_toInvest), EditText.class).get(0), amount);
        com.briteTo.investortransaction.Screens.tap(purchase.findViewById(R.id.investor_purchase_detail_submitButton));
    }
}
