/*
 * Hosts a JavaScript-enabled WebView that shows either the Aadhaar seeding page or the address
 * from EtfUtils.getEtfCodeOne, picked by the KEY_AADHAR_SEEDING extra that createIntent sets. Page
 * starts are checked against completion addresses, which switch the action button from cancel to
 * done. On the seeding confirmation page a don't-show-again flag is also stored. The action button
 * closes the screen, and the WebView follows the activity's resume, pause and destroy.
 */
package com.briteTo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;

public class HomeWebViewActivity extends BaseActivity{

	private WebView webView;
	private TextView actionButton;

	public static Intent createIntent(Context context, boolean showAadhaarSeeding) {
		Intent i = new Intent(context, HomeWebViewActivity.class);
		i.putExtra("KEY_AADHAR_SEEDING", showAadhaarSeeding);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.cmn_web_view_activity);
		
		// A missing extra counts as true, so the seeding page loads by default; the other page
		// gets an empty title.
		boolean isAadhaarSeeding = getIntent().getBooleanExtra("KEY_AADHAR_SEEDING", true);
		String title = "";
		if (isAadhaarSeeding) {
			title = getString(R.string.aadhaar_seeding_title);
		}
		
		webView = (WebView)findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		if (ScreenUtils.isTablet((Context) this)) {
			hideTransactionImage();
			hideMessageContainer();
		}
		setPageTitle(title);
		hideBothButtons();
		selectedMenuTitle = title;
		
		webView.loadUrl(isAadhaarSeeding
				? "https://www.fundhouse.example/InvOnline/APP/ASPX/frmAadhar.aspx?Token=YOUR_TOKEN_HERE"
				: EtfUtils.getEtfCodeOne());
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// actionButton is assigned further down in onCreate, before any page event reaches
				// this callback.
				if (url.contains("https://www.fundhouse.example/InvOnline/APP/ASPX/frmAadharConfirm.aspx")) {
					PreferenceManager.getInstance().putBoolean("INVESTOR_AADHAAR_SEEDING_DONT_SHOW_AGAIN", true);
					actionButton.setText(getString(R.string.done));
				} else if (url.contains(EtfUtils.getEtfCodeTwo())) {
					actionButton.setText(getString(R.string.done));
				}
			}
			
		});
		
		showDeleteButton();
		actionButton = (TextView) findViewById(R.id.delete_btn_textview);
		actionButton.setText(R.string.cancel);
		actionButton.setOnClickListener(v -> finish());
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Back presses are ignored, so leaving goes through the action button.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void finish() {
		hideCancelButton();
		// The text reset runs two seconds later from the button's message queue, after
		// super.finish has been called.
		actionButton.postDelayed(() -> {
					actionButton.setText(R.string.delete);
		}, 2000L);
		super.finish();
	}
}
