/*
 * Drives the FATCA declaration step of new investor onboarding. It shows FatcaDeclarationFragment
 * in one container, opens list, terms and reason pickers for it, and feeds their results back into
 * whichever fragment is current. When launched again with a new intent, it pulls the onboarding
 * record from the server and copies the first result into the in-memory investor session. It then
 * either asks about citizenship to rebuild the fragment or skips ahead to PersonalDetailsActivity.
 * Every next screen started under request code 127 ends this one with OK when it returns OK, and a
 * launch through the matching URI changes what back does at the root.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.request.OnboardingRequest;
import com.briteTo.transaction.onboarding.kyc.CustomerVerification;
import com.briteTo.transaction.onboarding.kyc.IdCard;
import com.briteTo.transaction.onboarding.kyc.PagedSearch;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.ReasonCallback;
import com.briteTo.transaction.fatca.SelectReasonFragment;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

public class FatcaDeclarationActivity extends DistributorBaseActivity implements
        BundleReceiver, FatcaDeclarationFragment.FatcaNavigationListener, SavedStateListener,
        SelectReasonFragment.ReasonListener, ReasonCallback {

    private static final String logTag = FatcaDeclarationActivity.class.getSimpleName();
    /**
     * listRequestCode and termsRequestCode are the codes for SimpleListActivity and the terms
     * screen; 127 is kept for the onward step.
     */
    private final int listRequestCode = 1;
    private final int termsRequestCode = 2;
     private boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setUpScreen();
        showFatcaDeclaration();

    }

    private void showCountryDialog() {
        // The dialog result picks the fragment: a foreign-citizen tick rebuilds the first
        // applicant's fragment with fatca_already_available false, and an Indian choice rebuilds
        // it with true.
        DialogUtils.showIndianOrOtherCountryDialog(this, new UserActionDialog.DialogListener() {
            @Override
            public void onResult(boolean isForeignCitizenChecked) {
                setMenuItemChecked(getString(R.string.first_applicant_text), !isForeignCitizenChecked);
            }

            @Override
            public void onViewReady() {
            }
        });
    }

    private void showFatcaDeclaration() {
        Bundle bundle = getIntent().getExtras();
        FatcaDeclarationFragment fragment = new FatcaDeclarationFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        FragmentNavigator.clearAndReplace(this, R.id.fatca_declaration_container, fragment);
    }

    private void setUpScreen() {
        addContentLayout(R.layout.activity_fatca_declaration);
        showBackButton();
        setPageTitle(getString(R.string.fatca_title));
        setPanelWidth(R.id.fatca_container);
    }

    /**
     * True only when the launching intent has a data URI whose authority equals the given host;
     * with no URI it is false.
     */
    private boolean isFromDeepLink() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        boolean isFatcaDismiss = false;
        if (data != null) {
            isFatcaDismiss = TextUtils.equals(data.getAuthority(), "www.investor-app.example");
        }
        return isFatcaDismiss;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent() still returns the intent that started the activity, so isFromDeepLink keeps
        // checking that intent, not the new one.
        super.onNewIntent(intent);
        // Each new intent triggers a fresh server pull; the first launch through onCreate does
        // not.
        loadOnboarding();
    }

    private void loadOnboarding() {
        Context context = getApplicationContext();
        // Without a network connection nothing happens: no dialog, no request and no error
        // message.
        if (NetworkUtils.isNetworkConnected(context)) {
            DialogUtils.showProgressDialog(this, R.string.loading);
            // Channel id and onboarding id come from preferences and fall back to empty strings
            // when missing. Both outcomes dismiss the progress dialog: success inside
            // handleSearchResult, failure here before the error is shown.
            new OnboardingService().pullOnboarding(
                    new OnboardingRequest(
                            getPreference("onboarding_channel_id"),
                            getPreference("onboarding_id")),
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                            handleSearchResult((PagedSearch) result);
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            handleErrorCode(errorCode);
                        }
                    });
        }
    }

    /**
     * Maps a byte error code to a dialog: 0 shows nothing, 20 redirects to login with the string
     * Distributor, 27 shows the network error, 47 shows the communication error, and 21 or any
     * unlisted code shows the internal server error alert.
     */
    protected void handleErrorCode(byte errorCode) {
        switch (errorCode) {
            case 0:
                break;
            case 21: {
                DialogUtils.showAlertDialog(this,
                        R.string.server_internal_error,
                        R.string.ok,
                        DialogUtils.createNoOpListener(this));
            }
            break;
            case 27: {
                DialogUtils.showNetworkError(this);
            }
            break;
            case 47: {
                DialogUtils.showAlertDialog(this,
                        R.string.error_communicating_to_server,
                        R.string.ok,
                        DialogUtils.createNoOpListener(this));
            }
            break;
            case 20: {
                showLoginRedirect(this, "Distributor");
            }
            break;
            default: {
                DialogUtils.showAlertDialog(this,
                        R.string.server_internal_error,
            R.string.ok,
                        DialogUtils.createNoOpListener(this));
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back-stack count comes from the support fragment manager that holds the reason
        // pickers. With an empty count and a launch through the matching
        // URI, back opens NewHomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && isFromDeepLink()) {
            if (isFromDeepLink()) {
                Intent intent = new Intent(FatcaDeclarationActivity.this, NewHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

            case R.id.distributor_back_btn:
            case R.id.distributor_close_btn: {
                // Back and close both act like the system back after hiding the keyboard; an
                // IllegalStateException thrown while going back is caught and dropped, so the
                // click does nothing instead of crashing.
                hideKeyboard();
                try {
                    onBackPressed();
                } catch (IllegalStateException e) {
                }
            }
            break;
            default: {
                super.onClick(view);
            }
            break;
        }
    }

    private void handleSearchResult(PagedSearch searchResponse) {

        // The progress dialog from loadOnboarding is dismissed first, and the session is updated
        // before either next step reads it.
        DialogUtils.dismissAllDialogs();
        storeApplicantData(searchResponse);

        // The preference defaults to true, so the citizenship dialog shows unless the preference
        // has been stored as false; in that case the FATCA fragment is skipped and
        // PersonalDetailsActivity starts under 127.
        if (PreferenceManager.getInstance().getBoolean2("is_display_fatca_screen", true)) {
            showCountryDialog();
        } else {
            Intent intent = new Intent(FatcaDeclarationActivity.this, PersonalDetailsActivity.class);
            startActivityForResult(intent, 127);
        }


    }

    private void storeApplicantData(PagedSearch searchResponse) {

        // Changes go into the contact held by the InvestorSession instance rather than into a
        // local copy.
        InvestorProfile applicant = InvestorSession.getInstance().getContact();

        NewInvestorData investorData = applicant.getFirstPlan();
        // details stays null when the contact has no first plan; then only the mandate id below is
        // set.
        InvestorDetails details = null;

        if (investorData != null) {
            details = investorData.getDetails();
        }

        // A missing mandate is created so the id can always be stored; this happens even when
        // details is null.
        if (applicant.getMandate() == null) {
            applicant.setMandate(new IdStatusResponse());
        }
        applicant.getMandate().setId(String.valueOf(searchResponse.getId()));
        // All copying reads the first search result. Any exception, such as from an empty result
        // list or a missing nested object, is caught and ignored, so fields set before the failure
        // keep their new values and the rest stay unchanged.
        try {
            if (details!= null) {
                details.remarkOne=searchResponse.getResult().get(0).getFormFilledData().getStatus().getFormData();
                // remarkOne prefers the form status data. Only when that is empty and the
                // verification status list has entries does it fall back to the first entry's dob,
                // and remarkTwo takes that entry's pincode.
                if (!searchResponse.getResult().get(0).getVerificationData().getStatus().isEmpty()) {
                    if (TextUtils.isEmpty(details.remarkOne))
                        details.remarkOne=searchResponse.getResult().get(0).getVerificationData().getStatus().get(0).getDob();

                    details.remarkTwo=searchResponse.getResult().get(0).getVerificationData().getStatus().get(0).getPincode();
                }
                details.remarkThree =(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getStatus());
                details.remarkFour =(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getEmail());
                details.remarkFive=(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getPhone());
                details.remarkFive=(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getPhone());

                investorData.setInvestorName(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getName());
                details.setPan(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getName());

                details.setTermsAccepted(searchResponse.getResult().get(0).getFormFilledData().getStatus().getStatus());

                details.setEmail(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getUsername());
                details.setNomineeName(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getReason());
                details.setNomineeRelation(searchResponse.getResult().get(0).getFormFilledData().getVerificationData().getVerificationData());
                // TextUtils.equals is null-safe, so the investor counts as a tax resident unless
                // the nested status is exactly NO, including when that status is null.
                details.setTaxResident(!TextUtils.equals(searchResponse.getResult().get(0).getFormFilledData().getFormFilledData().getStatus(), "NO"));
                details.setPincode(searchResponse.getResult().get(0).getFormFilledData().getStatus().getPincode());
            }

        } catch (Exception e) {


        }
    }


    private String getPreference(String preferenceKey) {
        // Missing keys read as an empty string, never null.
        return PreferenceManager.getInstance().getString(preferenceKey, "");
    }

    /**
     * Each call builds a new fragment from the bundle and swaps it in with enter, exit and pop
     * animations, so switching applicants always starts from fresh arguments.
     */
    private void showFragment(Bundle bundle) {
        FatcaDeclarationFragment retainFragment = new FatcaDeclarationFragment();
        retainFragment.setArguments(bundle);
        FragmentNavigator.replaceWithAnimation(this, R.id.fatca_declaration_container,
                retainFragment,
                R.anim.activity_enter,
                R.anim.fragment_replace_exit,
                R.anim.fragment_replace_popenter,
                R.anim.fragment_replace_popexit);
    }


    @Override
    public void onRestoreState(Bundle bundle) {
        Intent intent = new Intent(this, SimpleListActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, listRequestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Here the panel width is set without the tablet check the other new investor screens use.
        setPanelWidth(R.id.fatca_container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. The current fragment is looked up at result time and cast to
        // FatcaDeclarationFragment, so the container is expected to hold that fragment when a list
        // or terms result arrives.
        if (resultCode == Activity.RESULT_OK) {
            FatcaDeclarationFragment fragment = (FatcaDeclarationFragment)
                    getSupportFragmentManager().findFragmentById(R.id.fatca_declaration_container);
            if (requestCode == listRequestCode) {
                if (data != null && fragment != null) {
                    fragment.applySimpleListSelection(data.getExtras());
                }
            }
            if (requestCode == 127) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            if (requestCode == termsRequestCode) {
                if (fragment != null && data != null) {
                    fragment.applyTermsResult(data.getExtras());
                }
            }
        }
    }

    /**
     * onProceedToApplicant and onNextApplicant both rebuild the fragment for the given applicant;
     * only onNextApplicant sets fatca_already_available, to true. An empty or null identifier
     * leaves the screen unchanged.
     */
    @Override
    public void onProceedToApplicant(String identifier) {
        //show the applicant
        if (!TextUtils.isEmpty(identifier)) {
            Bundle bundle = new Bundle();
            bundle.putString("applicant_id", identifier);
            showFragment(bundle);
        }
    }

    @Override
    public void onNextApplicant(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            Bundle bundle = new Bundle();
            bundle.putString("applicant_id", identifier);
            bundle.putBoolean("fatca_already_available", true);
            showFragment(bundle);

        }
    }

    /**
     * Used by the country dialog to rebuild the fragment with an explicit fatca_already_available
     * value; an empty identifier is ignored.
     */
    public void setMenuItemChecked(String identifier, boolean isChecked) {
        //show the applicant
        if (!TextUtils.isEmpty(identifier)) {
            Bundle bundle = new Bundle();
            bundle.putString("applicant_id", identifier);
            bundle.putBoolean("fatca_already_available", isChecked);
            showFragment(bundle);


        }
    }

    @Override
    public void onAllApplicantsCompleted() {
        // When the fragment reports every applicant done, personal details start under 127, so
        // their OK also closes this screen.
        Intent intent = new Intent(this, PersonalDetailsActivity.class);
        startActivityForResult(intent, 127);
    }

    @Override
    public void onReceive2(Bundle bundle) {
        // The bundle is handed to the terms screen as extras; its result returns under
        // termsRequestCode and goes to applyTermsResult.
        Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, termsRequestCode);
    }

    @Override
    public void onReasonSelected(int tag, String identifier, String reason) {
        // The reason picker is added over the FATCA fragment rather than replacing it, and is put
        // on the back stack. Back therefore removes it, and the stack count checked in
        // onBackPressed is nonzero while it shows.
        SelectReasonFragment reasonFragment = SelectReasonFragment.newInstance(tag, identifier, reason);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_enter,
                R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
                .add(R.id.fatca_declaration_container, reasonFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onReasonSelected2(int tag, String identifier, String reason) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The pop must run immediately so the picker is gone before the lookup; otherwise the
        // container would still return the picker and the instanceof check would skip the forward.
        fragmentManager.popBackStackImmediate();
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.fatca_declaration_container);
        if (f instanceof FatcaDeclarationFragment) {
            FatcaDeclarationFragment fragment = (FatcaDeclarationFragment) f;
            fragment.onReasonSelected2(tag, identifier, reason);
        }
    }
}
