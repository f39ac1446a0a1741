/*
 * Hosts PanValidationFragment and routes its callbacks to the next onboarding screens. A launch
 * counts as a deep link when the intent URI's authority equals the app host, or when the whole URI
 * equals deepLinkUrl. Deep links set returnToHome, pass a deep-link type to the fragment, skip the
 * profile reset and send the back key to NewHomeActivity. onNewIntent reuses the existing fragment
 * to prefill or reset the form. onResult opens FATCA, a custom tab or personal details with
 * request code 127, and an OK reply to 127 closes this screen with RESULT_OK for its caller.
 */
package com.briteTo.newinvestor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.ui.common.ChromeTabActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SessionStore;
import com.briteTo.utils.SettingsManager;

public class NewInvestorPanActivity extends DistributorBaseActivity implements ConfirmationCallback, BundleSaveListener {

    private final int requestSimpleList = 1;
    private final String logTag = "PANTAG";
    /**
     * The field is final and is read from SessionStore.getAmount() once, when the instance is
     * constructed. Later changes to the store are not seen by this activity.
     */
    private final String deepLinkUrl = SessionStore.getInstance().getAmount();

    /**
     * Packs CLEAR_DATA and is_deeplink as extras. showPanValidation replaces is_deeplink in the
     * fragment arguments with the result of the URI check.
     */
    public static Intent createIntent(Context context, boolean clearData, boolean isDeepLink) {
        Intent intent = new Intent(context, NewInvestorPanActivity.class);
        intent.putExtra("CLEAR_DATA", clearData);
        intent.putExtra("is_deeplink", isDeepLink);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_pan_validation);
        AppLogger.verbose(logTag, "onCreate");
        setPageTitle(getString(R.string.pan_validation_title));
        showBackButton();
        setUpScreen();

        // This runs after setUpScreen has added the fragment. Stored profile state is reset only
        // for launches that ask for cleared data and carry no deep-link URI.
        if (getIntent().getBooleanExtra("CLEAR_DATA", false) && !isDeepLinkIntent()) {

            resetProfileState();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.verbose(logTag, "onNewIntent");
        // The stored reference key gates the prefill from preferences below: an empty value skips
        // that prefill.
        String maadhar = SettingsManager.getInstance().getString("MAadhar_CAMS_ref_key", "");
        boolean clearData = intent.getBooleanExtra("CLEAR_DATA", false);

        PanValidationFragment fragment = (PanValidationFragment) getSupportFragmentManager().
                findFragmentById(R.id.pan_validation_container);
        // setIntent comes before the URI read, so getIntent and isDeepLinkIntent see the new
        // intent from here on.
        setIntent(intent);
        Uri uri = getIntent().getData();
        boolean isAppHostUri = false;
        boolean mbID = false;
        if (uri != null) {
            isAppHostUri = TextUtils.equals(uri.getAuthority(), "www.investapp.example");
            mbID = TextUtils.equals(uri.toString(), deepLinkUrl);
            // Precedence goes like this. A URI equal to deepLinkUrl with a non-empty reference key
            // prefills from preferences. Otherwise an app-host URI prefills the first applicant. A
            // URI equal to deepLinkUrl with an empty key and a different host does neither.
            if (mbID && !TextUtils.isEmpty(maadhar)) {
                fragment.prefillFromPrefs(true);
                returnToHome = true;
            } else if (isAppHostUri) {
                fragment.prefillFirstApplicant(true);
                returnToHome = true;
            }
        }
        // Both URI flags stay false when the intent has no data. A plain CLEAR_DATA intent
        // therefore resets the form.
        if (clearData && !isAppHostUri && !mbID) {
            fragment.resetForm();
        }
    }


    @Override
    public void onBackPressed() {
        if (!isDeepLinkIntent()) {
            super.onBackPressed();
        } else if (isDeepLinkIntent()) {
            // Deep-link launches bring back NewHomeActivity with CLEAR_TOP and close this screen,
            // rather than returning to whatever launched it.
            Intent intent = new Intent(this, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void resetProfileState() {
        InvestorProfile profile = InvestorSession.getInstance().getContact();
        if (profile != null) {
            profile.resetState();
        }
    }

    /**
     * The comparisons are case-sensitive. For example, a URI on another host whose full text
     * differs from deepLinkUrl returns false, and an intent without data returns false.
     */
    public boolean isDeepLinkIntent() {
        Intent intent = getIntent();
        intent.getAction();
        Uri uri = intent.getData();
        if (uri != null) {
            AppLogger.verbose("PANTAG DEEPLINK URL", uri.toString());
            AppLogger.verbose("PANTAG DEEPLINK URL", deepLinkUrl);
            if (TextUtils.equals(uri.getAuthority(), "www.investapp.example") ||
                    TextUtils.equals(uri.toString(), deepLinkUrl)) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }


    private void setUpScreen() {
        showPanValidation();
        applyPanelWidth();
        if (isDeepLinkIntent()) {
            // returnToHome is a field inherited from the base activity and is set only for
            // deep-link launches.
            returnToHome = true;
        }
    }


    private void applyPanelWidth() {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.new_investor_pan_activity_tab_root);
        }
    }

    private void showPanValidation() {

        // The launch extras become the fragment arguments, so CLEAR_DATA and any pan_no reach the
        // fragment. An empty bundle is used when there are no extras.
        Bundle bundle = getIntent().getExtras();
        PanValidationFragment fragment = new PanValidationFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("DEEPLINK_TYPE", getDeepLinkType());
        bundle.putBoolean("is_deeplink", isDeepLinkIntent());
        fragment.setArguments(bundle);
        FragmentNavigator.clearAndReplace(NewInvestorPanActivity.this,
                R.id.pan_validation_container, fragment);
    }

    private String getDeepLinkType() {
        if (isDeepLinkIntent()) {
            // This comparison ignores case, unlike the one in isDeepLinkIntent. A URI equal to
            // deepLinkUrl gives the MAADHAR type, an app-host URI with different text gives the
            // VIDEO_KYC type, and a non-deep-link launch gives an empty string.
            if (getIntent().getData().toString().equalsIgnoreCase(deepLinkUrl)) {
                return "DEEPLINK_TYPE_MAADHAR";
            } else {
                return "DEEPLINK_TYPE_VIDEO_KYC";
            }
        } else {
            return "";
        }
    }

    private void openOnboardingDetails() {
        Intent intent = new Intent(this, OnboardingDetailsActivity.class);
        startActivity(intent);
    }


    @Override
    public void onSaveState(Bundle data) {
        // The list screen's selection comes back through onActivityResult with requestSimpleList
        // and is passed to the fragment's onTaxStatusSelected.
        Intent intent = new Intent(NewInvestorPanActivity.this, SimpleListActivity.class);
        intent.putExtras(data);
        startActivityForResult(intent, requestSimpleList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            PanValidationFragment fragment = (PanValidationFragment) getSupportFragmentManager().
                    findFragmentById(R.id.pan_validation_container);

            // The tax status is delivered only when both the result data and the fragment exist.
            if (requestCode == requestSimpleList && data != null && fragment != null) {
                fragment.onTaxStatusSelected(data.getExtras());
            }

            // Results for request code 127 come from the screens opened in onResult. RESULT_OK is
            // passed up, and NewInvestorDisclaimerActivity turns it into its own finishWithOk.
            if (requestCode == 127) {

                setResult(RESULT_OK, new Intent());
                finish();
            }
        }
    }

    @Override
    public void onNewClientRequested() {

    }

    @Override
    public void onResult(int requestCode, Bundle bundle) {

        Intent intent;

        // Request code 9 opens FATCA and 13 opens the custom tab, each with the fragment's bundle.
        // Any other code opens personal details without extras.
        if (requestCode == 9)   {
            intent = new Intent(NewInvestorPanActivity.this, FatcaDeclarationActivity.class);
            intent.putExtras(bundle);
        } else if (requestCode == 13)  {
            intent = new Intent(NewInvestorPanActivity.this, ChromeTabActivity.class);
            intent.putExtras(bundle);
        } else {
            intent = new Intent(NewInvestorPanActivity.this, PersonalDetailsActivity.class);
        }
        startActivityForResult(intent, 127);
    }

    @Override
    public void onError(int errorCode, Bundle bundle) {

        // Error code 14 opens onboarding details as a plain start, with no result expected. Other
        // error codes are ignored.
        if (errorCode == 14) {

            openOnboardingDetails();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

}
