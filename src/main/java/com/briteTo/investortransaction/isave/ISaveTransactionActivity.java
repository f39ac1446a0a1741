/*
 * Hosts a purchase flow screen. onCreate places a fragment fed with the launch extras and builds a
 * presenter around it, and from then on the activity routes user choices and sub-screen results to
 * that presenter. Scheme picking, terms, payment, edit and FIRC terms each run as a separate
 * screen started for a result, and onActivityResult dispatches them back by request code. Once
 * prepareTransaction is called, a 30-second poll asks the service for the paid status until it
 * reports success or failure or time runs out, then a dialog closes the screen. Every way out goes
 * through finish, which resets the active order's state in the shared TransactionCache.
 */
package com.briteTo.investortransaction.isave;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.common.RefreshListener;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.common.TransactionCommonListActivity;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.tnc.TransactionTermsAndConditionActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ISaveTransactionActivity extends DistributorBaseActivity
		implements View.OnClickListener, LoginRedirectListener, RefreshListener,
				   DatePickerFragment.DateSelectedListener,
				   BundleReceiver, com.briteTo.investortransaction.purchase.BundleReceiver,
				   SchemeListDialogFragment.OnSchemeSelectedListener{

	/**
	 * Stored by prepareTransaction, together with transactions, and passed to
	 * presenter.onPurchaseCompleted when the user closes the success dialog.
	 */
	private String schemeId;

    private static final String TAG = ISaveTransactionActivity.class.getSimpleName();

	private ISaveTransactionPresenter presenter;
	/**
	 * True only between onResume and onPause; handleError reads it to skip the server
	 * communication dialog while the screen is not in the foreground.
	 */
	private boolean isResumed;

	/**
	 * Set once in onCreate from the device type: tablets pick schemes in a dialog, other devices
	 * in a full activity.
	 */
	private boolean showAsDialog;
	private List<SchemeItem> transactions;
	private boolean isCompleted = false;
	/**
	 * Holds the poll subscription; it is disposed when the status settles or the poll times out,
	 * and cleared in onDestroy so ticks stop with the activity.
	 */
	private final CompositeDisposable disposables2 = new CompositeDisposable();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentLayout(R.layout.activity_isave_transaction);

		setPageTitle(getText(R.string.isave_page_title));

		clearUserPreferences();
	}

	@Override
	protected void onPause() {
		super.onPause();

		isResumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		isResumed = true;
	}

	/**
	 * Runs once from onCreate and must create the presenter there, because the selection and
	 * result callbacks below call it.
	 */
	private void clearUserPreferences() {
		showAsDialog = DeviceUtils.isTablet((Context) this);

		setPanelWidth(R.id.isave_transaction_tab_layout);

		finishUnlessKeptOpen();
	}

	private void finishUnlessKeptOpen() {

		Bundle bundle = null;
		if (getIntent() != null) {
			bundle = getIntent().getExtras();
		}
		// The fragment gets the same extras as the presenter, or null when there is no intent, so
		// both start from the launch arguments.
		IsaveTransactionFragment fragment = new IsaveTransactionFragment();
		fragment.setArguments(bundle);

		FragmentNavigator.replaceFragment(this, R.id.isave_transaction_fragment_container, fragment);

		presenter = new ISaveTransactionPresenter(this, fragment, bundle);
	}


	/**
	 * Each listed code picks a dialog: 20 sends the user to login instead, and 47 shows its dialog
	 * only while isResumed is true. Every dialog's button uses the listener from onNextMonth.
	 */
	public void handleError(byte type) {
		switch (type) {
			case 20:
				showLoginRedirect(this, "Investor");
				break;

			case 21:
				DialogUtils.showAlertDialog(this, R.string.server_internal_error,
						R.string.ok, onNextMonth());
				break;

			case 47:
				if (isResumed) {
					DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server,
							R.string.ok, onNextMonth());
				}
				break;

			case 27:
				DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok,
						onNextMonth());
				break;

			default:
				DialogUtils.showAlertDialog(this, R.string.network_error, R.string.ok,
						onNextMonth());
				break;
		}
	}

	/**
	 * The returned listener first runs onPreviousMonth, which closes the screen only when it was
	 * opened with from_redeem_scheme set, then cancels the dialog.
	 */
	public DialogInterface.OnClickListener onNextMonth() {
		return (dialog, which) -> {
            onPreviousMonth();
            dialog.cancel();
        };
	}

	public void onPreviousMonth() {
		if(getIntent() !=null) {
			if (getIntent().getBooleanExtra("from_redeem_scheme", false)) {
				finish();
			}
		}
	}

	private void showSchemeListDialog(Bundle inBundle) {
		final SchemeListDialogFragment dialog = new SchemeListDialogFragment();
		dialog.setOnSchemeSelectedListener(this);

		dialog.setArguments(inBundle);
		dialog.show(getSupportFragmentManager(), "SCHEME_LIST_TAG");
	}

	private void startSchemeListActivity(Bundle inBundle) {
		final Intent intent = new Intent(this, TransactionCommonListActivity.class);
		intent.putExtra("distributor_scheme_list_args_key", inBundle);
		startActivityForResult(intent, 100);
	}

	/**
	 * Request codes match the launchers in this class: 100 scheme list, 103 terms, 102 payment,
	 * 111 edit screen, 62 FIRC terms, 113 FATCA summary. Codes 113 and 112 are handled even
	 * without RESULT_OK or data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 100:
					handleSchemeResult(data.getExtras());
					break;

				case 103:
					handleTermsResult(data.getExtras());
					break;

				case 102:
					// A payment result without extras resets the terms; one with extras reports
					// the payment as cancelled.
					Bundle bundle = data.getExtras();
					if (bundle == null) {
						presenter.resetTerms();
					} else if (presenter != null) {
						presenter.onPaymentCancelled();
					}
					break;
				case 111:
					// From the edit screen, extras mean the screen is rebuilt with recreate, and
					// no extras mean it closes.
					if (data.getExtras() != null) {
						recreate();
					} else {
						finish();
					}
					break;

				case 62:
					if (presenter != null && data != null) {
						presenter.onFircResult(data.getExtras());
					}
					break;
			}
		} else if (requestCode == 113) {
			// Back from the FATCA summary screen
			if (resultCode == RESULT_CANCELED) {
				finish();
			} else {
				recreate();
			}
		} else if (requestCode == 112) {
			recreate();
		} else {
			// Any other unsuccessful or data-less result, such as a cancelled scheme list or
			// payment, makes the presenter refresh the active order.
			presenter.refreshActiveOrder();
		}
	}


	/**
	 * Both routes end in handleSchemeResult: the dialog through onSchemeSelected, the activity
	 * through request code 100.
	 */
	public void showSchemeList(Bundle inBundle) {
		if (showAsDialog){
			showSchemeListDialog(inBundle);
		}else {
			startSchemeListActivity(inBundle);
		}
	}

	@Override
	public void onSchemeSelected(Bundle inBundle) {

			handleSchemeResult(inBundle);

	}

	public void onRequestCallBack() {
		Intent intent = new Intent(this, ISaveEditScreenActivity.class);
		intent.putExtra("isave_edit_scheme", true);
		startActivityForResult(intent, 111);
	}

	public void handleSchemeResult(Bundle data) {

		presenter.handleSelectionResult(data);
	}

	@Override
	public void onDateSelected(int year, int month, int day, String type) {
		presenter.onDateSet(year, month, day, type);
	}

	/**
	 * Opens the terms screen with the given extras; its result comes back as request code 103 and
	 * goes to presenter.onTermsResult.
	 */
	@Override
	public void onReceive2(Bundle data) {

		Intent intent = new Intent(this, TransactionTermsAndConditionActivity.class);

		intent.putExtras(data);
		startActivityForResult(intent, 103);
	}

	public void handleTermsResult(Bundle data) {
		presenter.onTermsResult(data);
	}

	@Override
	public void onRefreshRequested() {
	}

	/**
	 * Starts the payment screen, copying extras only when present; its result returns as request
	 * code 102.
	 */
	@Override
	public void handleBundle(Bundle data) {
		Intent intent = new Intent(this, PurchasePaymentActivity.class);
		if (data != null) {
			intent.putExtras(data);
		}

		startActivityForResult(intent, 102);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setPanelWidth(R.id.isave_transaction_tab_layout);
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		// Screens opened with from_redeem_scheme close without setting a result; all others report
		// RESULT_OK with an empty intent.
		if(getIntent() == null || !getIntent().getBooleanExtra("from_redeem_scheme",false)){
			setResult(RESULT_OK, new Intent());
		}

		finish();
	}

	/**
	 * Starts the payment wait; the order supplies the client name for each status request and the
	 * investor details for the success message.
	 */
	void prepareTransaction(String schemeId, String category, TransactionRecord record, List<SchemeItem> list, TransactionOrder order) {
       this.schemeId = schemeId;
       transactions = list;
       startPolling(schemeId,order,list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.distributor_back_btn:
				onBackPressed();
				break;


		}
	}

    void dismiss2() {
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
    }

	/**
	 * Resets the active order's state in the cache before closing, on every path that finishes
	 * this activity, including back press, dialogs and results.
	 */
	@Override
	public void finish() {
		TransactionCache.getInstance().findActiveOrder().getOrderState().reset();
		super.finish();
	}


	/**
	 * The FATCA summary's result returns as request code 113: cancel closes this screen, anything
	 * else recreates it.
	 */
	void onDismissRequested() {
		final Intent intent = new Intent(this, FatcaSummaryActivity.class);
		intent.putExtra("fatca_type", "single_folio_transaction");
		intent.putExtra("is_investor", true);
		startActivityForResult(intent, 113);
	}

	/**
	 * Shows a progress dialog, then delivers ticks on the main thread, where the subscriber
	 * dismisses dialogs and shows results.
	 */
	public void startPolling(String schemeCode, TransactionOrder transformEtfOrder, List<SchemeItem> list) {
		DialogUtils.showProgressDialog(this, R.string.upi_check_app_msg);
		disposables2.add(isDistributorHome().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(createPollObserver(schemeCode,transformEtfOrder, list)));
	}

	// Emits a tick every 30 seconds, starting immediately
	private Flowable<? extends Long> isDistributorHome() {
		return Flowable.interval(0L,30L,TimeUnit.SECONDS);
	}

	private DisposableSubscriber<Long> createPollObserver(String schemeId, TransactionOrder transaction, List<SchemeItem> list) {
		return new DisposableSubscriber() {
			@Override
			public void onNext(Object o) {
				a((Long) o);
			}

			// Ticks 0 to 5, from 0 to 150 seconds after start, each ask the service for the paid
			// status; tick 6, at 180 seconds, ends the poll as a failure.
			public void a(Long value) {
				AppLogger.debug(TAG, " onNext : value : " + value);
				// Gives up after the sixth tick
				if (value != 6) {
					NewInvestorService.fetchPaidStatusSimple(schemeId, transaction.getClientName(), new ResultListener() {
						@Override
						public void onSuccess(Object result) {
							// A response that arrives after the activity started finishing is
							// dropped, so no dialog is shown on a closing screen.
							if (ISaveTransactionActivity.this.isFinishing() || ISaveTransactionActivity.this.isDestroyed()) {
								return;
							}
							StatusResponse2 statusResponse = ((StatusResponse2)result);
							// Status "1" ends the poll with the success dialog and "2" with the
							// failure dialog; any other status leaves the poll running for the
							// next tick.
							if (statusResponse.getStatus().equalsIgnoreCase("1")) {
								DialogUtils.dismissAllDialogs();
								disposables2.dispose();
								showTransactionSuccess(transaction, list);
							} else if (statusResponse.getStatus().equalsIgnoreCase("2")) {
								DialogUtils.dismissAllDialogs();
								disposables2.dispose();
								showTransactionFailure();
							}
						}

						@Override
						public void onError(byte errorCode) {

						}
					});
				} else {
					DialogUtils.dismissAllDialogs();
					disposables2.dispose();
					showTransactionFailure();
				}
			}

			@Override
			public void onError(Throwable e) {
				AppLogger.debug(TAG, " onError : " + e.getMessage());
			}

			@Override
			public void onComplete() {
				AppLogger.debug(TAG, " onComplete");
			}
		};
	}


	/**
	 * Closing the failure dialog finishes the activity, which also resets the active order's
	 * state.
	 */
	public void showTransactionFailure() {
		new AppDialog(this)
				.setMessage(R.string.isdk_transaction_failure)
				.setOnClickListener((dialog, which) -> {
					dialog.dismiss();
					finish();
				})
				.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposables2.clear();
	}

	/**
	 * Numbers the schemes only when there are several. For two items A and B, the loop builds "A,
	 * \n2. B" and the insert adds "1. " in front; a single item gets no number. The first item's
	 * transaction ID is used for the whole message, so the list must not be empty.
	 */
	public void showTransactionSuccess(TransactionOrder transformEtfOrder, List<SchemeItem> schemeItems) {
		StringBuilder schemesBuilder = new StringBuilder();
		for (int i = 0; i< schemeItems.size(); i++) {
			SchemeItem schemeItem = schemeItems.get(i);
			if (i != 0) {
				schemesBuilder.append(", ").append("\n").append(i + 1).append(". ");
			}
			schemesBuilder.append(getString(R.string.transaction_success_scheme_item, schemeItem.getSchemeName(), schemeItem.getAmount()));
		}

		if(schemeItems.size() > 1) {
			schemesBuilder.insert(0, "1. ");
		}
		String message = getString(R.string.transaction_success_msg_purchase_only, transformEtfOrder.getInvestorName(),
		transformEtfOrder.getFolioNumber(), schemesBuilder.toString(), schemeItems.get(0).getTransactionId());

		// ETF orders use a different message that leaves out the investor name and folio number.
		if (transformEtfOrder.getSchemeDetails().isEtf()) {
			message = getString(R.string.transaction_success_msg_purchase_etf,
			schemesBuilder.toString(), schemeItems.get(0).getTransactionId());
		}
		new AppDialog(this)
		.setMessage(message)
		.setFixedHeight(true)
		.setOnClickListener((dialog, which) -> {
			// The presenter learns of the purchase, with the scheme ID and list saved by
			// prepareTransaction, before the screen closes.
			dialog.dismiss();
			presenter.onPurchaseCompleted(ISaveTransactionActivity.this.schemeId, ISaveTransactionActivity.this.transactions);
			finish();
		})
		.show();
	}

	/**
	 * Opens the FIRC terms screen as an investor; its result, request code 62, goes to
	 * presenter.onFircResult.
	 */
	public void openFircTermsAndConditions() {
		Bundle bundle = new Bundle();
		bundle.putString("user_type", "Investor");
		bundle.putSerializable("COMPLIANCE", TncType.FIRC_T_AND_C);
		bundle.putInt("section", 18);

		Intent intent = new Intent(ISaveTransactionActivity.this, TransactionTermsAndConditionActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 62);
	}
}
