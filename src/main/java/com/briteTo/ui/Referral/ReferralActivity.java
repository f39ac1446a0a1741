package com.briteTo.ui.Referral;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.briteTo.R;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.SettingsManager;

/**
 * Screen that hosts the referral fragment for the logged-in user type.
 */
public class ReferralActivity extends BaseActivity {
    /**
     * Runs on every creation, so the header check, title and fragment are applied again after
     * recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_referral);
        // Hides the header views only when the screen check says so; otherwise they stay as the
        // base layout has them.
        hideHeaderViews();
        setPageTitle(getString(R.string.refer));
        showReferralFragment();
    }

    /**
     * Hides the transaction image and the message container when the screen check asks for it.
     */
    private void hideHeaderViews() {

        final boolean useTransactionImage =
                ScreenUtils.shouldHideHeader((Context) this);

        if (useTransactionImage) {
            hideTransactionImage();
            hideMessageContainer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, so each return to this screen counts as a view.
        AnalyticsHelper.trackScreen(this, getString(R.string.Referral_screen_distributor));
    }

    /**
     * Shows the referral fragment matching the logged-in user type.
     */
    private void showReferralFragment() {
        // The distributor fragment is the default for every other user type, including an unset
        // one.
        DialogFragment fragment = new ReferralDialogFragment();

        // An unset user type reads as "" and matches neither name. The comparison ignores case.
        String userType= SettingsManager.getInstance().getString("User_Type", "");
        //for Investor and Relationship manager
        if(userType.equalsIgnoreCase("Investor") ||
                userType.equalsIgnoreCase("Relationship Manager"))
        {
            fragment = new ReferralInvestorDialogFragment();
        }


        // Replaces whatever is already in the referral container.
        FragmentNavigator.replaceFragment(ReferralActivity.this,
                R.id.referral_activity_container, fragment);
    }



}
