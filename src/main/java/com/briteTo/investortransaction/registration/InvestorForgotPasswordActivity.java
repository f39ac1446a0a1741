/*
 * Hosts the password reset form as an embedded fragment on a titled page with a back button. Any
 * extras on the launching intent become the fragment's arguments, and
 * FragmentNavigator.clearAndReplace places it in the activity's container.
 */
package com.briteTo.investortransaction.registration;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class InvestorForgotPasswordActivity extends DistributorBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_forgot_password);
        setUpForgotPasswordScreen();
    }

    private void setUpForgotPasswordScreen() {
        setPageTitle(getString(R.string.forgot_password_title));
        showBackButton();
        showForgotPasswordForm();
    }

    private void showForgotPasswordForm() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        FragmentNavigator.clearAndReplace(InvestorForgotPasswordActivity.this, R.id.investor_forgot_password_container, fragment);
    }

}
