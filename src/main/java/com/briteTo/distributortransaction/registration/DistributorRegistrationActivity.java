/*
 * Hosts the distributor registration flow in one container, swapping among the new-registration
 * form, terms, bank list and activation fragments. It implements the callbacks those fragments use
 * to move between steps. An int extra in the launching intent picks the starting fragment. A
 * back-stack listener resizes the container on tablets and updates the title, back button and
 * switch-user text for whichever fragment is now shown. Back from the activation step goes to
 * LoginActivity, back from terms is delegated to that fragment, and all other cases follow the
 * back stack.
 */
package com.briteTo.distributortransaction.registration;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.registration.newregistration.NewDistributorFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;

public class DistributorRegistrationActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener,
        View.OnClickListener, BankListDialogFragment.BankSelectionListener,
        RegistrationNavigator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any fragment is added, so on tablets the container first takes the default
        // width branch.
        addContentLayout(R.layout.transaction_registration);
        sizeContainerForFragment();
        onNewClientRequested();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sizeContainerForFragment();
    }

    private void onNewClientRequested() {
        showBackButton();
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        findViewById(R.id.distributor_back_btn).setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as 0. Only 20 opens the activation step; 10, 31, 0 and any
            // other value open the new registration form.
            switch (intent.getIntExtra("", 0)) {
                case 10:
                    showNewDistributorForm();
                    break;
                case 31:
                    showNewDistributorForm();
                    break;
                case 20:
                    // The activation step also shows the switch-user text and removes the
                    // what's-new items, the same UI changes that openRegistrationStep and
                    // onBackStackChanged make for this fragment.
                    FragmentNavigator.clearAndReplace(this, R.id.distributor_regestration_container, new DistributorActivationFragment());
                    setPanelWidth(R.id.distributor_regestration_container);
                    setPageTitle(getString(R.string.distributor_activate_page_title));
                    showSwitchUserText();
                    removeWhatsNewItems();
                    break;
                default:
                    showNewDistributorForm();
                    break;
            }
        }
    }

    private void showNewDistributorForm() {
        FragmentNavigator.clearAndReplace(this, R.id.distributor_regestration_container, new NewDistributorFragment());
        setPanelWidth(R.id.distributor_regestration_container);
        setPageTitle(getString(R.string.distributor_registration));
    }

    /**
     * Added with a back-stack entry, so popping it returns to the screen that opened it.
     */
    @Override
    public void openTermsScreen(Bundle extras) {
        Fragment fragment = new RegistrationTermsFragment();
        fragment.setArguments(extras);
        FragmentNavigator.replaceWithBackStack(this, R.id.distributor_regestration_container, fragment);
        setPageTitle(getString(R.string.distributor_registration));
    }

    /**
     * Puts a fresh activation fragment in the container. extras may be null, as createOkListener
     * passes.
     */
    @Override
    public void openRegistrationStep(Bundle extras) {
        Fragment fragment = new DistributorActivationFragment();
        fragment.setArguments(extras);
        FragmentNavigator.clearAndReplace(this, R.id.distributor_regestration_container, fragment);
        showSwitchUserText();
        removeWhatsNewItems();
        setPageTitle(getString(R.string.distributor_registration));
    }

    /**
     * On tablets the call returns without showing anything. extras must be non-null because keys
     * are added to it, and the "Distributor" user type makes the list read the DistributorSession
     * entries.
     */
    @Override
    public void openBankSelection(Bundle extras) {
        if (!DeviceUtils.isTablet(this)) {
            extras.putString("page_title", getString(R.string.bank_list_title));
            extras.putString("user_type_for_registration_key", "Distributor");
            BankListDialogFragment fragment;
            fragment = new BankListDialogFragment();
            fragment.setArguments(extras);
            FragmentNavigator.replaceWithBackStack(this, R.id.distributor_regestration_container, fragment);
            setPageTitle(getString(R.string.bank_list_title));
        }
    }

    @Override
    public void onSyncError(String pageTitle) {
        setPageTitle(pageTitle);
    }

    /**
     * Routes a server error to the fragment now in the container: field errors go to the
     * registration form, and code-based dialogs go to the activation step. Any other fragment, or
     * an empty container, drops the error.
     */
    @Override
    public void showError(String message, byte errorCode) {
        android.support.v4.app.Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container);
        if (fragment != null && fragment instanceof DistributorRegistrationFragment) {
            DistributorRegistrationFragment regFragment = (DistributorRegistrationFragment) fragment;
            regFragment.onFieldError(message, errorCode);
        } else if (fragment != null && fragment instanceof DistributorActivationFragment) {
            DistributorActivationFragment distributorActivationFragment;
            distributorActivationFragment = (DistributorActivationFragment) fragment;
            distributorActivationFragment.showErrorForCode(message, errorCode);
        }
    }

    /**
     * Codes -1 and 27, and any code not listed, show the generic network error. Code 125 shows a
     * non-cancellable dialog whose button closes this activity.
     */
    public void showErrorForCode(byte errorCode) {
        switch (errorCode) {
            case -1:
                DialogUtils.showNetworkError(DistributorRegistrationActivity.this);
                break;
            case 20:
                showLoginRedirect(DistributorRegistrationActivity.this, "Distributor");
                break;
            case 21:
                showErrorDialog(R.string.server_internal_error);
                break;
            case 27:
                DialogUtils.showNetworkError(DistributorRegistrationActivity.this);
                break;
            case 47:
                showErrorDialog(R.string.error_communicating_to_server);
                break;
            case 125:
                new AppDialog(this).setCancelable(false).setMessage(CommonUtils.getOtpMessageRes("5"))
                        .setOnClickListener((dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            finish();
                        }).show();
                break;
            default:
                DialogUtils.showNetworkError(DistributorRegistrationActivity.this);
                break;
        }
    }

    @Override
    public void onBankSelected(Bundle extras) {
        if (!DeviceUtils.isTablet(this)) {
            getSupportFragmentManager().popBackStackImmediate();
        }
        android.support.v4.app.Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container);
        if (fragment instanceof DistributorRegistrationFragment) {
            DistributorRegistrationFragment regFragment = (DistributorRegistrationFragment) fragment;
            regFragment.restoreBankState(extras);
        }
    }

    /**
     * Tablet only. Terms get their own width with side margins, the form and activation fragments
     * use setPanelWidth, and anything else, including an empty container, gets the default width
     * with a top margin.
     */
    private void sizeContainerForFragment() {
        if (DeviceUtils.isTablet(this)) {
            android.support.v4.app.Fragment fragment =
                    getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container);
            if (fragment instanceof RegistrationTermsFragment) {
                int width = getResources().getDimensionPixelSize(R.dimen.terms_container_width);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.iprumf_common_half_margin),
                        0, getResources().getDimensionPixelSize(R.dimen.iprumf_common_half_margin), 0);
                findViewById(R.id.distributor_regestration_container).setLayoutParams(params);
            } else if (fragment instanceof NewDistributorFragment||fragment instanceof DistributorActivationFragment) {
                setPanelWidth(R.id.distributor_regestration_container);
            } else {
                int width = getResources().getDimensionPixelSize(R.dimen.container_width);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.container_topmargin), 0, 0);
                findViewById(R.id.distributor_regestration_container).setLayoutParams(params);
            }
        }
    }

    /**
     * Runs after every push and pop. The container is resized first, then the header is adjusted
     * for the fragment now on top.
     */
    @Override
    public void onBackStackChanged() {
        sizeContainerForFragment();
        android.support.v4.app.Fragment fragment =
                getSupportFragmentManager().findFragmentById(R.id.distributor_regestration_container);
        if (fragment != null) {
            if (fragment instanceof DistributorRegistrationFragment) {
                setPageTitle(getString(R.string.distributor_registration));
                showBackButton();
                hideSwitchUserText();
            } else if (fragment instanceof RegistrationTermsFragment) {
                hideSwitchUserText();
                showBackButton();
            } else if (fragment instanceof DistributorActivationFragment) {
                showSwitchUserText();
                removeWhatsNewItems();
            }
        }
    }

    /**
     * Back from the activation step leaves the flow for LoginActivity with FLAG_ACTIVITY_CLEAR_TOP
     * and finishes this activity instead of popping. The terms fragment handles its own back step.
     */
    @Override
    public void onBackPressed() {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().
                findFragmentById(R.id.distributor_regestration_container);
        if (fragment != null && fragment instanceof DistributorActivationFragment) {
            Intent intent = new Intent(DistributorRegistrationActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment != null && fragment instanceof RegistrationTermsFragment) {
            RegistrationTermsFragment registrationTermsFragment = (RegistrationTermsFragment) fragment;
            registrationTermsFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.distributor_back_btn:
                handleBackButton();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Same branching as onBackPressed, for the on-screen back button. The fallback calls
     * super.onBackPressed directly, so it skips this class's override.
     */
    private void handleBackButton() {
        android.support.v4.app.Fragment fragment = getSupportFragmentManager().
                findFragmentById(R.id.distributor_regestration_container);
        if (fragment != null && fragment instanceof DistributorActivationFragment) {
            Intent intent = new Intent(DistributorRegistrationActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else if (fragment != null && fragment instanceof RegistrationTermsFragment) {
            RegistrationTermsFragment registrationTermsFragment = (RegistrationTermsFragment) fragment;
            registrationTermsFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
