/*
 * Hosts SipHistoryFragment, passing it this activity's intent extras, and routes activity results
 * and instalment dialog callbacks to it. A result for request 2 passes the is_success flag back to
 * the caller and closes this screen. Request 4 tells the fragment to start the SIP for distributor
 * users and to stop it otherwise. Request 3 returns from the terms screen and forwards its
 * acceptance flag to the fragment. On tablets the content is narrowed to a share of the screen
 * width.
 */
package com.briteTo.investortransaction.portfolio;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.SchemeDetail;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;

/**
 * Activity for SIP Scheme Transaction History Details
 */
public class SipTransactionHistoryDetailsActivity extends DistributorBaseActivity implements LoginRedirectListener,
        SipInstalmentDialog.SipInstalmentDialogListener {

    /**
     * Used only when launching the terms screen; onActivityResult matches the value 3 to route the
     * acceptance flag.
     */
    private final int requestCode = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sip_transaction_history);
        showBackButton();
        setPageTitle(getString(R.string.sip_details_header));
        addDetailsFragment();
    }

    private void addDetailsFragment() {
        SipHistoryFragment fragment = new SipHistoryFragment();
        fragment.setArguments(getIntent().getExtras());
        // The "tag" given here is how onActivityResult finds the fragment again for request 4.
        FragmentNavigator.replaceFragmentWithTag(SipTransactionHistoryDetailsActivity.this, R.id.fragment_container_frame, fragment, "tag");
        adjustDetailsLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustDetailsLayout();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the returned result carries no extras, success defaults to true before being passed
        // upward.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            boolean success = true;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                success = bundle.getBoolean("is_success");
            }
            intent.putExtra("is_success", success);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            SipHistoryFragment sipHistoryFragment = (SipHistoryFragment) getSupportFragmentManager().findFragmentByTag("tag");
            if (NewInvestorService.isDistributorUser()) {
                sipHistoryFragment.startSip();
            } else {
                sipHistoryFragment.stopSip();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            // Looked up by container id and type-checked, so a different fragment in the frame is
            // simply ignored.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame);
            Bundle bundle = data.getExtras();
            if (bundle != null && fragment instanceof SipHistoryFragment) {
                ((SipHistoryFragment) fragment).setFilterDialogEnabled(bundle.getBoolean("IS_TNC_SELECTED"));
            }
        }
    }

    private void adjustDetailsLayout() {

        if (ScreenUtils.isTablet(this)) {
            // Tablets get 80% of the screen width in portrait and 60% in landscape, so a 1000 px
            // screen gives 800 or 600; phones keep the layout's width. The cast requires the
            // history layout's parent to be a LinearLayout.
            int width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);

            Configuration config = getResources().getConfiguration();
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.history_layout);
            relativeLayout.setBackgroundColor(Color.WHITE);

            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = (int) (ScreenUtils.getScreenWidth(this) * 0.6);
            }
            ((LinearLayout.LayoutParams) relativeLayout.getLayoutParams()).width = width;
        }

    }

    @Override
    public void onInstalmentConfirmed(boolean shouldIncreaseInstallment, SchemeDetail schemeDetail) {
        // Forwarded only if the frame still holds a SipHistoryFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_frame);
        if (fragment instanceof SipHistoryFragment) {
            ((SipHistoryFragment) fragment).applyFilterSelection(shouldIncreaseInstallment, schemeDetail);
        }
    }

    @Override
    public void onNewClientRequested() {
        Intent intent = new Intent(this, TermsAndConditionsWebViewActivity.class);
        startActivityForResult(intent, requestCode);
    }
}
