/*
 * Shows the SIP option choices and routes each one to its screen according to the app_type extra,
 * which is compared against "I" and "D". Renewal passes app_type on, history is offered only for
 * "I", and a new SIP goes to client search for "D" or to the investor transact screen otherwise.
 * Results from history or search (request 4) and from the transact screen (request 5) are handled
 * alike: a successful one closes this screen with RESULT_OK.
 */
package com.briteTo.investortransaction.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.search.SearchActivity;
import com.briteTo.investortransaction.portfolio.SipTransactionHistoryListActivity;
import com.briteTo.investortransaction.transact.InvestorTransactActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.sip.renewal.SIPRenewalActivity;
import com.briteTo.utils.FragmentNavigator;

public class SIPOptionsActivity extends DistributorBaseActivity implements View.OnClickListener, SipOptionsDialog.SipOptionsListener {

	private String appType;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		appType = getAppType();
		// finish() does not end onCreate, so the layout, title and options are still set up before
		// the activity closes.
		if(TextUtils.isEmpty(appType))finish();

		addContentLayout(R.layout.sip_option_activity);
		setPageTitle(getString(R.string.sip_button_label));
		showBackButton();
		showOptions();

	}
	private void showOptions(){
		// The options fragment receives this activity's extras and is shown only when extras
		// exist.
		Bundle simpleFutureArgs = getIntent().getExtras();
		if(simpleFutureArgs != null){
			Fragment fragment = new SipOptionsDialog();
			fragment.setArguments(simpleFutureArgs);
			FragmentNavigator.clearAndReplace(this, R.id.fragment_container, fragment);
		}
	}

	private String getAppType() {
		return getIntent() != null ? getIntent().getStringExtra("app_type") : null;
	}

	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.distributor_back_btn:
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onNextMonth() {
	    openSipRenewal();
	}

	private void openSipRenewal() {
		Intent ssIntent = new Intent(this, SIPRenewalActivity.class);
		Bundle cBundle = new Bundle();
		cBundle.putString("app_type", appType);
		ssIntent.putExtras(cBundle);
		startActivity(ssIntent);
	}

	@Override
	public void onPreviousMonth() {
		// Only "I" opens the SIP history list; any other app type ignores this request.
		if(TextUtils.equals(appType, "I")){
			Intent intent = new Intent(SIPOptionsActivity.this, SipTransactionHistoryListActivity.class);
			startActivityForResult(intent, 4);
		}

	}

	@Override
	public void onNewClientRequested() {
        startSipTransaction();
		
	}

	private void startSipTransaction() {
		// "D" goes to client search with transaction type 4; every other value, including null,
		// opens the investor transact screen with start_sip set.
		if (TextUtils.equals(appType, "D")) {
			openClientSearch();
		} else startInvestorSip();
	}


	private void openClientSearch() {
		Intent searchIntent = new Intent(SIPOptionsActivity.this, SearchActivity.class);
		searchIntent.putExtra("transaction_type_key", (byte) 4);
		startActivityForResult(searchIntent, 4);
	}


	private void startInvestorSip() {
		openTransactScreen();
	}

	private void openTransactScreen() {
		Intent invTransactActivity = new Intent(SIPOptionsActivity.this, InvestorTransactActivity.class);
		invTransactActivity.putExtra("start_sip", true);
		startActivityForResult(invTransactActivity, 5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 4 and 5 are handled the same way; cancelled results or missing data leave
		// the screen open.
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == 4) {
				handleResult(data);
			}else if(requestCode == 5){
				handleResult(data);
			}

		}
	}

	private void handleResult(Intent data) {
		// Only a successful result is forwarded and closes this screen; otherwise the user stays
		// on the options.
		boolean isTxnSuccessful = data.getExtras().getBoolean("is_success");
		if (isTxnSuccessful) {
			Intent result = new Intent();
			result.putExtra("is_success", isTxnSuccessful);
			setResult(Activity.RESULT_OK, result);

			finish();
		}
	}


}
