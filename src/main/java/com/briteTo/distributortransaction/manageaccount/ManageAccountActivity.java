/*
 * Hosts the distributor manage-account screen: ManageAccountFragment fills the main container, and
 * its ManageAccountListener requests open detail screens. On tablets each detail is a fragment
 * placed on the back stack in the bottom container, while phones start a separate activity;
 * biometric setup opens only on tablets. Any BiometricFragment attached here reports successful
 * saves, which are forwarded to ManageAccountFragment. On tablets Back closes the activity unless
 * a passcode keypad or the OTP screen handles it.
 */
package com.briteTo.distributortransaction.manageaccount;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briteTo.R;
import com.briteTo.investortransaction.manageaccount.ChangePasswordActivity;
import com.briteTo.investortransaction.manageaccount.ChangePasswordFragment;
import com.briteTo.investortransaction.registration.OtpFragment;
import com.briteTo.transaction.login.ChangeDisplayNameActivity;
import com.briteTo.transaction.login.DisplayNameFragment;
import com.briteTo.transaction.login.NewPasscodeActivity;
import com.briteTo.transaction.login.PasscodeEntryFragment;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model.NewPasscodeData;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class ManageAccountActivity extends ManageAccountBaseActivity implements
        FragmentManager.OnBackStackChangedListener, BiometricFragment.BiometricStateListener, ManageAccountListener, PasscodeEntryFragment.PasscodeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setUpScreen, which uses
        // manage_account_container and the tab layout.
        addContentLayout(R.layout.activity_distributor_manage_account);
        setUpScreen();
    }

    private void setUpScreen() {
        showBackButton();
        setPageTitle(getString(R.string.manage_account_page_title));
        showManageAccount();
        applyPanelWidth();
        // Registered after the first fragment is placed; from then on each push or pop hides the
        // keyboard.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    private void showManageAccount() {

        FragmentNavigator.replaceFragment(this, R.id.manage_account_container, new ManageAccountFragment());

    }

    private void applyPanelWidth() {
        // Also called from onConfigurationChanged, so it runs again on each configuration change
        // that the activity handles itself.
        setPanelWidth(R.id.manage_account_tab_layout);
        if (ScreenUtils.isTablet(this)) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setPanelWidth(R.id.manage_account_tab_layout);
    }

    //Handle click/tap of items in tablet only
    private void showDetailFragment(Fragment fragment) {
        // On phones the detail replaces the main container; on tablets the list stays and the
        // detail fills the bottom container. Both cases add a back stack entry.
        if (!ScreenUtils.isTablet(this)) {
            FragmentNavigator.replaceWithBackStack(this, R.id.manage_account_container, fragment);
        } else {
            FragmentNavigator.replaceWithBackStack(this, R.id.manage_account_bottom_container, fragment);
        }
    }

    @Override
    public void onNewPasscodeRequested(NewPasscodeData passcode) {
        Bundle args = new Bundle();
        // The same Bundle becomes fragment arguments on tablets or intent extras on phones, so
        // both destinations receive the same keys.
        args.putParcelable("new_passcode", passcode);
        args.putBoolean("from_manage_account", true);
        if (ScreenUtils.isTablet(this)) {
            Fragment fragment = new PasscodeEntryFragment();
            fragment.setArguments(args);
            showDetailFragment(fragment);
        } else {
            Intent intent = new Intent(this, NewPasscodeActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    public void onChangePasscodeRequested(NewPasscodeData passcode) {
        Bundle args = new Bundle();
        args.putParcelable("new_passcode", passcode);
        args.putBoolean("from_manage_account", true);
        // This extra flag, kept under its key as spelled, is the only difference from
        // onNewPasscodeRequested.
        args.putBoolean("chnage_passcode", true);
        if (ScreenUtils.isTablet(this)) {
            Fragment fragment = new PasscodeEntryFragment();
            fragment.setArguments(args);
            showDetailFragment(fragment);
        } else {
            Intent intent = new Intent(this, NewPasscodeActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    public void onDisplayNameRequested(ClientRecord clientRecord) {
        Bundle args = new Bundle();
        args.putParcelable("user_passcode", clientRecord);
        if (ScreenUtils.isTablet(this)) {
            Fragment fragment = new DisplayNameFragment();
            fragment.setArguments(args);
            showDetailFragment(fragment);
        } else {
            Intent intent = new Intent(this, ChangeDisplayNameActivity.class);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Runs for each attached fragment, including the one created in onBiometricSetupRequested,
        // so the listener is in place before that fragment can finish a save.
        if (fragment instanceof BiometricFragment) {
            ((BiometricFragment) fragment).setBiometricListener(this);
        }
        super.onAttachFragment(fragment);
    }

    @Override
    public void onBiometricSetupRequested(Boolean biometricEnable, ClientRecord clientRecord) {
        Bundle args = new Bundle();
        args.putParcelable("user_passcode", clientRecord);
        if (ScreenUtils.isTablet(this)) {
            Fragment fragment = new BiometricFragment();
            // On phones this method opens nothing.
            fragment.setArguments(args);
            showDetailFragment(fragment);
        }
    }

    @Override
    public void onBackStackChanged() {
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        if (ScreenUtils.isTablet(this)) {
            // An empty bottom container gives null, which falls to the last branch and finishes
            // the activity.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_bottom_container);
            if (fragment instanceof PasscodeEntryFragment) {
                PasscodeEntryFragment passcodeFragment = (PasscodeEntryFragment) fragment;
                // With the keypad open, Back goes to the passcode fragment; otherwise the whole
                // activity closes instead of popping the detail.
                if (passcodeFragment.isKeypadShowing()) {
                    passcodeFragment.handleBack();
                } else {
                    finish();
                }
            }else if(fragment instanceof OtpFragment){
                // The OTP fragment is added with a back stack entry, so the default handling pops
                // it and shows the fragment beneath.
                super.onBackPressed();
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distributor_back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSyncError(String message) {
        // Puts a fresh ManageAccountFragment in the main container, replacing whatever was there.
        showManageAccount();
    }

    @Override
    public void onNewClientRequested() {
        if (ScreenUtils.isTablet(this)) {
            // Opens the change-password screen: a fragment on tablets, an activity on phones.
            showDetailFragment(new ChangePasswordFragment());
        }else {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }

    @Override
    public void onBiometricStateChanged(boolean enabled) {
        // Only the main container is searched; on tablets ManageAccountFragment stays there
        // because details go to the bottom container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.manage_account_container);
        if (fragment instanceof ManageAccountFragment) {
            ((ManageAccountFragment) fragment).setBiometricState(enabled);
        }
    }
}
