/*
 * Screen for a forgotten passcode. It sets the title and back button, then shows a
 * ResetPasscodeFragment in its container, passing the launching intent's extras on as arguments
 * when an intent is present.
 */
package com.briteTo.transaction.login;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class ForgotPasscodeActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_forgot_password);
        setUpForgotPasscodeScreen();
    }

    private void setUpForgotPasscodeScreen() {
        setPageTitle(getString(R.string.forgot_passcode_title));
        showBackButton();
        showResetPasscodeForm();
    }

    private void showResetPasscodeForm() {
        ResetPasscodeFragment resetPasscodeFragment = new ResetPasscodeFragment();
        // When there is no intent, the fragment is shown without arguments.
        if(getIntent()!=null) {
            resetPasscodeFragment.setArguments(getIntent().getExtras());
        }
        // Uses FragmentNavigator.clearAndReplace, while the display-name screen uses
        // replaceFragment.
        FragmentNavigator.clearAndReplace(this, R.id.investor_forgot_password_container, resetPasscodeFragment);
    }
}
