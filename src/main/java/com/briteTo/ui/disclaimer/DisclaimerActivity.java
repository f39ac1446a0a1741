/*
 * Shows the disclaimer screen: it sends a support request when online, sets the disclaimer layout,
 * hides the message container and transaction image on tablets, places a DisclaimerFragment in its
 * container and sets the title; each resume logs a screen view with analytics.
 */
package com.briteTo.ui.disclaimer;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;

public class DisclaimerActivity extends BaseActivity {

    //Log tag
    private final String tag = DisclaimerActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 10, ""));
        }

        //Adding the information layout to the main content
        setContentLayout(R.layout.activity_disclaimer);
        
        // The message area and transaction image are removed only on tablets; phones keep them.
        if(DeviceUtils.isTablet(DisclaimerActivity.this)) {
			//Remove the messages
			hideMessageContainer();
			hideTransactionImage();
		}
        
        DisclaimerFragment disclaimerFragment = new DisclaimerFragment();
        FragmentNavigator.replaceFragment(this, R.id.disclaimer_fragment_container, disclaimerFragment);
        setPageTitle(getString(R.string.disclaimer));

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(DisclaimerActivity.this, getString(R.string.disclaimer_screen));
    }


}
