/*
 * Hosts the username recovery form on a titled page with a back button, placing a new
 * ForgotUsernameDialog in the activity's container through FragmentNavigator.clearAndReplace.
 * Unlike the password screen, no intent extras are passed to the fragment.
 */
package com.briteTo.investortransaction.registration;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;

public class InvestorForgotUserNameActivity extends DistributorBaseActivity {
    private static final String TAG = InvestorForgotUserNameActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_investor_forgot_username);
        setUpForgotUsernameScreen();
    }

    private void setUpForgotUsernameScreen() {
        setPageTitle(getString(R.string.forgot_username_title));
        showBackButton();
        showForgotUsernameForm();
    }

    private void showForgotUsernameForm() {
        FragmentNavigator.clearAndReplace(InvestorForgotUserNameActivity.this, R.id.investor_forgot_username_container, new ForgotUsernameDialog());
    }
}
