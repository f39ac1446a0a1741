/*
 * Shows the login-setup fragment and, through ConfirmationCallback, forwards its result bundle to
 * the terms screen. The home button goes to NewHomeActivity with CLEAR_TOP, and a request for a
 * new client finishes this screen. The back key is ignored, and on tablets the panel width is
 * applied again on each configuration change.
 */
package com.briteTo.newinvestor;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.home.NewHomeActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

public class NewInvestorSetLoginActivity extends DistributorBaseActivity implements ConfirmationCallback{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_new_investor_set_login);
        setPageTitle(getString(R.string.new_user_pass_title));
        showHomeButton();
        onPreviousMonth();
    }

    private void onPreviousMonth(){
        showSetLogin();
    }

    private void showSetLogin(){
        // Clears the container and replaces it with a fresh fragment each time onCreate runs.
        FragmentNavigator.clearAndReplace(this, R.id.create_user_frag_container, new NewInvestorSetLoginFragment());
        applyPanelWidth();
    }

    private void applyPanelWidth(){
        if(ScreenUtils.isTablet(this)){
            setPanelWidth(R.id.new_investor_create_user_tab_root);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.distributor_home_btn:
                onNextMonth();
                break;
            default:
        }
    }

    @Override
    public void onResult(int requestCode, Bundle args) {
        // requestCode is not checked, so every result opens the terms screen; that screen reads
        // user_name, password and otp from these extras.
        Intent intent = new Intent(this, NewInvestorTermsConditionActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    public void onNextMonth(){
        Intent intent = new Intent(getApplicationContext(), NewHomeActivity.class);
        // CLEAR_TOP removes every activity above an existing home activity in the task, this one
        // included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onNewClientRequested() {
        finish();
    }

    @Override
    public void onError(int error, Bundle args) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyPanelWidth();
    }

    /**
     * Left empty so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {
    }
}
