/*
 * Hosts the debt quants list screen and its share button. On create and on each new intent it
 * sends a support request when online, reads the from_notification extra and swaps in a fresh
 * DebtQuantsListFragment, which reports back through selectTab with the number of documents it
 * loaded. A positive count enables sharing and copies the stored file path and formatted start
 * date into fields. The share click then builds an HTML text from those fields and shows it in a
 * dialog.
 */
package com.briteTo.ui.debtquants;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.briteTo.R;
import com.briteTo.h.model.DebtQuantDetail;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AnalyticsHelper;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

import java.text.ParseException;

public class DebtQuantsActivity extends BaseActivity implements DebtQuantsListFragment.DebtQuantsCallback{

	//Log tag
	private static final String tag = DebtQuantsActivity.class.getSimpleName();

	/**
	 * Stays null until selectTab receives a positive count, and share clicks do nothing while it
	 * is null.
	 */
	private String pdfUrl = null;

	private String date = null;

    /**
     * True only when the intent carries from_notification set to true; in that case the network
     * error and the no-longer-found alert are shown from selectTab instead of on setup.
     */
    private boolean fromNotification;

	/**
	 * Holds the last count passed to selectTab; it is -1 before the first call.
	 */
	private int status = -1;
	
    @Override
	protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 7, ""));
        }
        onNewClientRequested();
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 7, ""));
        }
		// The intent must be replaced before onNewClientRequested, which reads the extras through
		// getIntent.
		setIntent(intent);
		onNewClientRequested();
	}

	//Sets up the screen for the current intent
	private void onNewClientRequested() {
		// Network connection check
        fromNotification = getIntent() != null && getIntent().hasExtra("from_notification")
                && getIntent().getBooleanExtra("from_notification", false);
		if(!fromNotification) {
			if(!NetworkUtils.isNetworkConnected(getApplicationContext())) {
				DialogUtils.showNetworkError(DebtQuantsActivity.this);
			}
		}
		
		// A new fragment each time restarts the load, so selectTab runs again for the new intent.
		FragmentNavigator.clearAndReplace(DebtQuantsActivity.this, R.id.base_frgmnt_container , new DebtQuantsListFragment());
		setPageTitle(getString(R.string.debt_quants));
		showShareButton();
		findViewById(R.id.share_btn_textview).setOnClickListener(this);
		// The share button starts disabled and is enabled only in selectTab when the count is
		// above zero.
		disableView(R.id.share_btn_textview);
	}

	//Method called to enable view
	@Override
	protected void enableView(int id) {
		super.enableView(id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.trackScreen(DebtQuantsActivity.this, getString(R.string.debt_quants_screen));
	}


	@Override
	public void selectTab(int mode) {
		// Network connection check
		   if(fromNotification) {
		       if(!NetworkUtils.isNetworkConnected(getApplicationContext())) {
		           DialogUtils.showNetworkError(DebtQuantsActivity.this);
		       } else {
		           // A zero count after a notification tap, with the network up, shows the
		           // no-longer-found alert.
		           if(mode == 0)
		               DialogUtils.showAlertDialog(this, R.string.no_longer_found_debt_quant, R.string.ok, (dialog, which) -> dialog.cancel());
		       }
		   }

		   status= mode;

		   if(mode > 0)
		   {
		       enableView(R.id.share_btn_textview);
               PreferenceManager preferenceManager = PreferenceManager.getInstance();

               DebtQuantDetail debtQuantDetail = new DebtQuantDetail();
               // Values come from preferences under the dq_ keys, with -1, an empty string or 0
               // where a key is absent; only the file path and start date are used below.
               debtQuantDetail.setId(preferenceManager.getInt("dq_id",
               		-1));
               debtQuantDetail.setFilePath(preferenceManager.getString("dq_file_path", ""));
               debtQuantDetail.setSDate(preferenceManager.getLong("dq_start_date", 0L));
               debtQuantDetail.setEDate(preferenceManager.getLong("dq_end_date", 0L));
               debtQuantDetail.setLastUpdate(preferenceManager.getLong("dq_lastupdate_time", 0L));
               debtQuantDetail.setMdyDate(preferenceManager.getLong("dq_mdy_date", 0L));
               debtQuantDetail.setYtmDate(preferenceManager.getLong("dq_ytm_date", 0L));

               pdfUrl = debtQuantDetail.getFilePath();
               try {
                   // On ParseException, date is left empty so the share text shows no date.
                   date = DateUtils.formatTicksAsDate(debtQuantDetail.getSDate());
               } catch (ParseException e) {
                   /* suppress format exceptions */
                   date = "";
               }
		   }


	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			case R.id.share_btn_textview:
				if(pdfUrl != null) {
					StringBuilder text = new StringBuilder();
					text.append("<br />");
					// For date D and link U the built text is <br />Date : D<br /><br />PDF Link :
					// <a href="U">U</a><br />, which Html.fromHtml turns into a clickable link.
					text.append("Date : ").append(date)
					.append("<br /><br />");
					text.append("PDF Link : ").append("<a href=\"").append(pdfUrl).append("\">").append(pdfUrl).append("</a>")
					.append("<br />");
					//Tracking Share
                    if(NetworkUtils.isNetworkConnected(getApplicationContext())) {
                        RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), 7, "Share - "+getString(R.string.debt_quants)));
                    }
					showHtmlDialog(getString(R.string.debt_quants), Html.fromHtml(text.toString()));
				}
				break;
				
			default:
				// Other views fall back to the base activity's click handling.
				super.onClick(v);
				break;
		}
	}
}
