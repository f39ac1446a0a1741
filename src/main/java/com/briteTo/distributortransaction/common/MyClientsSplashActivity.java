/*
 * Shows the My Clients splash before the all-investor search. Tapping the don't-show text flips
 * the checkbox. The close button stores isMyClientsScreenShown as true if the box is ticked, opens
 * SearchAllInvestorActivity with the nfo_login and etf_login extras copied from the launching
 * intent (false when absent), and finishes. Back does nothing, so the close button is the only way
 * out.
 */
package com.briteTo.distributortransaction.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.SearchAllInvestorActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.PreferenceManager;

public class MyClientsSplashActivity extends DistributorBaseActivity {

	private IPruMFTextView dontShowButton;
	private ImageView closeButton2;
	private CheckBox messageCheckbox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_clients_splash);
		bindSplashButtons();
		
	}
	
	private void bindSplashButtons() {
		closeButton2=(ImageView)findViewById(R.id.close);
		messageCheckbox = (CheckBox)findViewById(R.id.message_checkbox);
		dontShowButton = (IPruMFTextView)findViewById(R.id.dont_show_button);
		dontShowButton.setOnClickListener(this);
		closeButton2.setOnClickListener(this);
	}

	private void openAllInvestors() {
		Intent intent=new Intent(this,SearchAllInvestorActivity.class);
		intent.putExtra("nfo_login", getIntent().getBooleanExtra("nfo_login", false));
		intent.putExtra("etf_login", getIntent().getBooleanExtra("etf_login", false));
		startActivity(intent);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// A configuration change inflates the layout again, which replaces the views and their
		// listeners, so the buttons are bound once more and the new checkbox starts unticked.
		setContentView(R.layout.activity_my_clients_splash);
		bindSplashButtons();
	}
	
	@Override
	public void onBackPressed() {
		
	}
	
	  @Override
	  public void onClick(View view)
	    {
		  switch (view.getId()) {
			case R.id.dont_show_button:
				toggleMessageCheckbox();
				break;
			case R.id.close:
				closeSplash();
				break;
			default:
				super.onClick(view);
				break;
		  }
		  super.onClick(view);
	    }
	
	private void closeSplash() {
		if (messageCheckbox.isChecked())
			PreferenceManager.getInstance().putBoolean("isMyClientsScreenShown", true);
        // An unticked box leaves the flag as it was, so the splash can appear again on the next
        // visit.
        openAllInvestors();
        finish();
		
	}

	private void toggleMessageCheckbox() {
		if (messageCheckbox.isChecked())
			messageCheckbox.setChecked(false);
		else
			messageCheckbox.setChecked(true);
	}
}
