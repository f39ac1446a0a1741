/*
 * Shows the About Us screen. When a network is connected it first sends a support request, then
 * sets the layout and hides the message container and transaction image on tablets. It then puts a
 * new AboutFragment in the container and sets the title, and each resume records the screen with
 * analytics.
 */
package com.briteTo.ui.about;

import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		if (NetworkUtils.isNetworkConnected(getApplicationContext()))
			RequestProcessor.process(RequestProvider.buildSupportRequest(
					getApplicationContext(), 9, ""));

		setContentLayout(R.layout.activity_about);
		if (ScreenUtils.isTablet(this)) {
			hideMessageContainer();
			hideTransactionImage();
		}
		FragmentNavigator.replaceFragment(this, R.id.about_fragment_container,
				new AboutFragment());
		setPageTitle(getString(R.string.about_us));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(this, getString(R.string.about_screen));
	}

}
