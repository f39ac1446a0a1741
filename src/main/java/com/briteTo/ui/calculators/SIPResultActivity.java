/*
 * Shows a SipResultFragment built from the intent extras, both on creation and again for each new
 * intent. Phones are locked to landscape and get a titled bar with back and share buttons, while
 * tablets get only the calculators title. Sharing needs summary data delivered through
 * onSummaryReady. With that data it sends a support request when online and shows the summary as
 * an HTML dialog; without it, it shows a toast.
 */
package com.briteTo.ui.calculators;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.model.TextItem;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.ScreenUtils;

public class SIPResultActivity extends BaseActivity implements
		View.OnClickListener, SipResultFragment.ResultCallback {
	private View buttonView;
	private final String logTag = SIPResultActivity.class
			.getSimpleName();
	private TextItem calculatorData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ScreenUtils.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentLayout(R.layout.activity_sipresult);
		showResultFragment();
	}

	/** {@inheritDoc} */
	@Override
	protected void onNewIntent(Intent intent) {
		// Replacing the stored intent makes showResultFragment read the new extras instead of
		// those from creation.
		setIntent(intent);
		showResultFragment();
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.trackScreen(this, getString(R.string.ipru_sip_returns_result));
		super.onResume();
	}

	@Override
	public void onSummaryReady(TextItem data) {
		if (data != null)
			calculatorData = data;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_btn_textview) {

			if (calculatorData != null) {

				// The support request carries "Share - " followed by the summary key.
				if (NetworkUtils.isNetworkConnected(getApplicationContext()))
					RequestProcessor.process(RequestProvider
							.buildSupportRequest(getApplicationContext(),
									8, "Share - "
											+ calculatorData.getKey()));

				// The summary value is parsed as HTML before it is passed to the dialog.
				showHtmlDialog(calculatorData.getKey(),
						Html.fromHtml(calculatorData.getValue()));
			} else {
				Toast.makeText(this, R.string.email_empty, Toast.LENGTH_SHORT)
						.show();
			}
		}
		super.onClick(v);
	}

	public void onNewClientRequested() {
		buttonView.setVisibility(View.GONE);
	}

	/**
	 * Adds the result fragment for the intent extras and sets up the title
	 * bar.
	 */
	private void showResultFragment() {
		// Check if we have bundle arguments
		Bundle bundle = getIntent().getExtras();

		// Without extras, no fragment is added and the title bar is left unchanged.
		if (bundle != null) {
		    Fragment fragment = new SipResultFragment();
			fragment.setArguments(bundle);
			FragmentNavigator.replaceFragment(this,
					R.id.sip_result_fragment_container, fragment);
			if (!ScreenUtils.isTablet(this)) {
				setPageTitle(getString(R.string.sip_calculator));
				showBackButtonHidePanel();
				showShareButton();
				// buttonView is assigned only here, on phones, where onNewClientRequested later
				// hides it.
				buttonView = findViewById(R.id.share_btn_textview);
				buttonView.setOnClickListener(this);
			} else {
				setPageTitle(getString(R.string.calculators));
			}
		}

	}

}
