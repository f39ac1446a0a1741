/*
 * Hosts an investor's folio list and, when a folio is picked, either hands the choice back to the
 * caller or carries on into a purchase or SIP flow. Four boolean intent extras (nfo_login,
 * etf_login, sip_rewards_contest, sip_rewards_pre_contest) decide the path. Without nfo_login or
 * etf_login, the selection is simply returned as the activity result. Otherwise selectFolio loads
 * FATCA details and copies the first record into the active TransactionCache order. If KYC is Y,
 * it resets the order to type 1 and runs a FATCA check before launching the purchase or SIP
 * screens, fetching broker details first under etf_login. The active order in TransactionCache is
 * the shared state that most steps read and change, and the flag-driven paths leave by bringing
 * the investor dashboard forward.
 */
package com.briteTo.investortransaction.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.investortransaction.aadhaarlinking.AadhaarLinkHelper;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.transact.FatcaDetailsLoader;
import com.briteTo.newinvestor.ConfirmationCallback;
import com.briteTo.newinvestor.sip.NewInvestorOptionsFragment;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class InvestorFolioListActivity extends DistributorBaseActivity implements FolioSelectionListener, ConfirmationCallback {

	private static final String TAG = InvestorFolioListActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentLayout(R.layout.activity_folio_list);
		// Sets the title and puts the folio list fragment into the container; the fragment gets
		// this activity's extras as its arguments.
		onPreviousMonth();

		setPanelWidth(R.id.folio_list_container);

		if (onRequestCallBack()) {

			if (AadhaarLinkHelper.hasUnlinkedHolding()) {
			}
		}

	}

	private void onPreviousMonth() {
		boolean isDisplayPan = false;
		if (getIntent().getExtras() != null)
			isDisplayPan = getIntent().getExtras().getBoolean("is_display_pan_no", false);

		// is_display_pan_no picks the PAN title instead of the folio-selection title.
		int title = isDisplayPan ? R.string.pan_number : R.string.select_folio_title;
		setPageTitle(getString(title));


		// The back button is shown only for launches without nfo_login or etf_login.
		if (!onRequestCallBack() && !dismiss2()) {
			showBackButton();
		}


		Intent arguments = getIntent();
		FolioListDialog folioDialog = new FolioListDialog();
		folioDialog.setArguments(arguments.getExtras());

		FragmentNavigator.replaceFragment(this, R.id.folio_list_container, folioDialog);
	}

	@Override
	public void onFolioDialogData(Bundle bundle) {

	}

	@Override
	public void onFolioSelected(int selection) {
		Intent data = new Intent();
		// Plain launches return the selected index together with scheme list key 5 and close; only
		// nfo_login or etf_login launches continue into selectFolio.
		if (!onRequestCallBack() && !dismiss2()) {
			data.putExtra("", selection);
			data.putExtra("transaction_scheme_list_key", 5);
			setResult(Activity.RESULT_OK, data);
			finish();
		} else {
			TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();


			selectFolio(selection);
		}


	}

	@Override
	public void onBackPressed() {
		Fragment investmentOption = getSupportFragmentManager().findFragmentById(R.id.folio_list_container);
		// NewInvestorOptionsFragment is added on the back stack in clearUserPreferences, so back
		// pops it before any other handling.
		if (investmentOption != null && investmentOption instanceof NewInvestorOptionsFragment) {
			super.onBackPressed();
		} else if ((onRequestCallBack() || dismiss2() || onDismissRequested() || shouldReceiveMessages())) {
			EtfUtils.setExistingInvestorEtf(false);
			TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
			if (activeOrder != null) activeOrder.setCharges((List) null);
			Intent intent = new Intent(this, InvestorDashBoardActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		} else super.onBackPressed();
	}

	/**
	 * Each of these four helpers reads one boolean extra and gives false when the intent or the
	 * extra is absent.
	 */
	private boolean onRequestCallBack() {
		return getIntent() != null && getIntent().getBooleanExtra("nfo_login", false);
	}

	private boolean dismiss2() {
		return getIntent() != null && getIntent().getBooleanExtra("etf_login", false);
	}

	private boolean onDismissRequested() {
		return getIntent() != null && getIntent().getBooleanExtra("sip_rewards_contest", false);
	}

	private boolean shouldReceiveMessages() {
		return getIntent() != null && getIntent().getBooleanExtra("sip_rewards_pre_contest", false);
	}

	@Override
	public void onNewClientRequested() {

	}

	public void selectFolio(int folioPos) {


		// A negative position or a null or empty order list is ignored, so no loading dialog or
		// network call happens in those cases.
		if (folioPos >= 0) {
			TransactionCache transactionCache = TransactionCache.getInstance();
			ArrayList<TransactionOrder> transactionOrders = transactionCache.getOrders();
			if (transactionOrders != null && transactionOrders.size() > 0) {



				this.selectMenuItemForActivity()
						.subscribe(aBoolean -> {

							// true means details were found and the first record's KYC is Y.
							// nfo_login goes to purchase; otherwise ETF category three with ETF
							// available opens the options fragment, category two goes to purchase
							// and category one goes to SIP. The branches are tried in that order,
							// the first match wins, and no match does nothing.
							if (aBoolean) {
								if (onRequestCallBack()) {
									finishUnlessKeptOpen();
								} else if (EtfUtils.isEtfAvailable() && EtfUtils.isEtfCategoryThree()) {
									clearUserPreferences();
								} else if (EtfUtils.isEtfCategoryTwo()) {
									finishUnlessKeptOpen();
								} else if (EtfUtils.isEtfCategoryOne()) {
									isDistributorHome();
								}
							} else {
								// A false result shows the KYC-not-allowed message with a listener
								// that ignores both of its callbacks.
								UserActionDialog.DialogListener dialogListener = new UserActionDialog.DialogListener() {
									@Override
									public void onViewReady() {
									}

									@Override
									public void onResult(boolean isPositiveResult) {
									}
								};
								DialogUtils.showTransactionSuccess(InvestorFolioListActivity.this, dialogListener, InvestorFolioListActivity.this.getString(R.string.investor_kyc_not_allowed));
							}
						}, throwable -> {

						});
			}
		}
	}


	private Single<Boolean> selectMenuItemForActivity() {
        // The progress dialog appears as soon as this method is called, before subscription; both
        // callbacks below dismiss all dialogs.
        DialogUtils.showProgressDialog(this, R.string.loading);
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                FatcaDetailsLoader.loadFatcaDetails(new ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        DialogUtils.dismissAllDialogs();
                        // The result is cast unchecked to a FolioDetails list and also logged as
                        // JSON at verbose level.
                        ArrayList<FolioDetails> mfccPanDetailsList = (ArrayList<FolioDetails>)result;
                        Gson gson = new Gson();
                        String res = gson.toJson(result);
                        AppLogger.verbose(TAG, res);


                        // Null or empty details emit false, which the caller treats like a KYC
                        // refusal; the order is left unchanged.
                        if (mfccPanDetailsList == null || mfccPanDetailsList.isEmpty()) {
                            emitter.onSuccess(false);
                            return;
                        }
                        // Only the first record is used, both to fill the order and to judge KYC;
                        // the Y match ignores case.
                        applyFolioDetails(mfccPanDetailsList.get(0));
                        if("Y".equalsIgnoreCase(mfccPanDetailsList.get(0).getKyc())) {
                            emitter.onSuccess(true);
                        }else {
                            emitter.onSuccess(false);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        if(emitter != null) {
                            // tryOnError drops the error if the subscriber is already gone,
                            // instead of passing it to RxJava's global handler; the user-facing
                            // message comes from handleError.
                            emitter.tryOnError(new Throwable());
                        }
                        InvestorFolioListActivity.this.handleError(errorCode);
                    }
                });
            }

        });
    }

    private void applyFolioDetails(FolioDetails details){
		TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
		// Does nothing without an active order or details; otherwise it overwrites ten order
		// values with fields from the details.
		if(activeOrder != null && details != null){

			activeOrder.setClientName(details.getPanNo());
			activeOrder.setJointHolder(details.getPanNo1());
			activeOrder.setNomineeName(details.getPanNo2());
			activeOrder.setOwnerType(details.getGuardianPanNo());
			activeOrder.setProcessingBranch(details.getFatcaFlag1());
			activeOrder.setSipFrequency(details.getFatcaFlag2());
			activeOrder.setInstructionType(details.getFatcaFlag3());
			activeOrder.setPaymentMode(details.getFatcaFlag4());
			activeOrder.setHoldingType(details.getTaxStatus());
			activeOrder.setRemark(details.getKycStatus());

        }
	}


	private void clearUserPreferences() {
		Bundle cloneBundle = new Bundle();
		cloneBundle.putBoolean("is_existing_investor", true);

		NewInvestorOptionsFragment ifragment = new NewInvestorOptionsFragment();
		ifragment.setArguments(cloneBundle);
		// add plus addToBackStack keeps the folio list underneath so back returns to it;
		// commitAllowingStateLoss avoids an IllegalStateException when this runs from the async
		// callback after the activity state was saved.
		getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_pop_enter, R.anim.fragment_pop_exit)
				.add(R.id.folio_list_container, ifragment)
                .addToBackStack(null)
				.commitAllowingStateLoss();
	}


	/**
	 * Purchase path: resets the active order to type 1, then FATCA-checks it with type 1.
	 */
	private void finishUnlessKeptOpen() {
		resetTransaction();
		TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
		if (order != null) runFatcaCheck(order, (byte) 1);
	}

	private void isDistributorHome() {
		resetTransaction();
		// SIP path: the check uses the order from SipTransactionApi.getUserProfile('I', false)
		// rather than the cached one, with type 4; a null result stops here.
		final TransactionOrder order = SipTransactionApi.getUserProfile('I', false);
		if (order != null) {
			runFatcaCheck(order, (byte) 4);
		}
	}

	private void runFatcaCheck(TransactionOrder order, final byte transactionType) {
		new FatcaGuard(this).checkFatca(order, new FatcaGuard.FatcaCallback() {
			@Override
			public void onConfirmed() {
				// On confirmation, nfo_login always opens purchase. Otherwise nothing happens
				// outside the ETF window; inside it, the existing-investor ETF flag is set, then
				// type 4 opens SIP and type 1 opens purchase.
				if (onRequestCallBack()) {
					openPurchaseFlow();
				} else if (EtfUtils.isWithinEtfWindow()) {
					EtfUtils.setExistingInvestorEtf(true);
					if (transactionType == 4) {
						openSipFlow();
					} else if (transactionType == 1) {
						openPurchaseFlow();
					}
				}

			}

			@Override
			public void onDeclined() {
				// Declining passes the transaction type and a single_folio_transaction marker to
				// FatcaSummaryActivity, along with is_investor.
				Bundle bundle = new Bundle();
				bundle.putString("fatca_type", "single_folio_transaction");
				bundle.putByte("transaction_type", transactionType);
				openFatcaSummary(bundle);
			}
		});
	}

	private void openFatcaSummary(Bundle bundle) {
		Intent intent = new Intent(this, FatcaSummaryActivity.class);
		intent.putExtras(bundle);
		intent.putExtra("is_investor", true);
		startActivity(intent);
	}

	private void openPurchaseFlow() {
		PurchaseLauncher purchaseLauncher = new PurchaseLauncher(this, 1);
		// Under etf_login, broker details are fetched before launching; otherwise the purchase
		// starts at once.
		if (dismiss2()) {
			fetchBrokerAndLaunchPurchase(TransactionCache.getInstance().findActiveOrder(), purchaseLauncher);
		} else purchaseLauncher.launchPurchase(false);
	}


	private void openSipFlow() {
		SipLauncher sipLauncher = new SipLauncher(this, 4);
		// The SIP flow launches only under etf_login; without it this method does nothing.
		if (dismiss2()) {
			fetchBrokerAndLaunchSip(TransactionCache.getInstance().findActiveOrder(), sipLauncher);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any progress dialog left over from a launched flow is cleared, whatever the result.
		if (DialogUtils.isProgressShowing()) DialogUtils.dismissAllDialogs();
		if (resultCode == Activity.RESULT_OK && data != null) {
			// Only request code 4 returning RESULT_OK with data is handled.
			if (requestCode == 4) {
				handleResult(data);
			}
		}
	}

	private void handleResult(Intent data) {
		boolean isTxnSuccessful = data.getExtras().getBoolean("is_success");
		// A success is passed up as RESULT_OK with is_success and the screen finishes. Under
		// etf_login or nfo_login, the dashboard is brought forward first, with the ETF flag and
		// order charges cleared. A failure leaves the screen open.
		if (isTxnSuccessful) {
			Intent result = new Intent();
			result.putExtra("is_success", isTxnSuccessful);
			setResult(Activity.RESULT_OK, result);
			if (dismiss2() || onRequestCallBack()) {
				EtfUtils.setExistingInvestorEtf(false);
				TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
				if (activeOrder != null) activeOrder.setCharges((List) null);
				Intent intent = new Intent(this, InvestorDashBoardActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
			finish();
		}
	}


	private void fetchBrokerAndLaunchSip(final TransactionOrder order, final SipLauncher launcher) {
		if (order != null) {
			// Shows the progress dialog only when none is visible, so one still up from
			// selectFolio is not stacked.
			if (!DialogUtils.isProgressShowing()) {
				DialogUtils.showProgressDialog(this, R.string.loading);
			}
			// Broker details are looked up by the order's tertiary code. Only on success is
			// BrokerInfo built from the order and stored on its SIP details; the scheme's CTF flag
			// then picks the bundle given to the launcher.
			TransactionApi.fetchAndSelectBrokerDetail(order.getTertiaryCode(), new ResultListener<Void>() {
				@Override
				public void onSuccess(Void result) {
					DialogUtils.dismissAllDialogs();

					BrokerInfo brokerInfo = BrokerInfo.fromScheme(order);
					order.getSipDetails().setBrokerInfo(brokerInfo);
					boolean isCtf = order.getSipDetails().getSipScheme().isCtf();

					launcher.launchFromBundleOrNew(false, EtfUtils.buildOldSipBundle(isCtf));

				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleError(errorCode);
				}
			});
		}
	}

	private void fetchBrokerAndLaunchPurchase(final TransactionOrder order, final PurchaseLauncher launcher) {
		if (order != null) {
			if (!DialogUtils.isProgressShowing()) {
				DialogUtils.showProgressDialog(this, R.string.loading);
			}
			// Same sequence as the SIP version, but using purchase details and the ETF bundle.
			TransactionApi.fetchAndSelectBrokerDetail(order.getTertiaryCode(), new ResultListener<Void>() {
				@Override
				public void onSuccess(Void result) {
					DialogUtils.dismissAllDialogs();

					BrokerInfo brokerInfo = BrokerInfo.fromScheme(order);
					order.getPurchaseDetails().setBrokerInfo(brokerInfo);
					boolean isCtf = order.getPurchaseDetails().getPurchaseScheme().isCtf();

					launcher.startPurchaseFlow(false, EtfUtils.buildEtfBundle(isCtf));

				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleError(errorCode);
				}
			});
		}
	}

	private void handleError(byte errorCode) {
		// Codes 20, 21 and 47 get specific handling (login redirect, internal server error,
		// communication error); any other code shows the generic network error.
		switch (errorCode) {
			case 20:
				showLoginRedirect(this, "Investor");
				break;
			case 21:
				DialogUtils.showAlertDialog(this, R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(this));
				break;
			case 47:
				DialogUtils.showAlertDialog(this, R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(this));
				break;
			default:
				DialogUtils.showNetworkError(this);
		}
	}

	private void resetTransaction() {
		TransactionOrder activeOrder = TransactionCache.getInstance().findActiveOrder();
		// Every path below leaves an existing order at type code 1.
		if (activeOrder == null) return;
		byte transactionType = activeOrder.getTypeCode();
		// An order already at type 1 keeps its data. For any other type, approval, plan and
		// purchase details are cleared, and the stored amount, units and option are reset to "0",
		// "0" and 1. The channel code is also cleared unless the type was 0; for example, type 4
		// loses its channel code while type 0 keeps it.
		if (transactionType != 1) {
			activeOrder.setApproved(false);
			activeOrder.setPlanCode(null);
			activeOrder.setPlanName(null);
			activeOrder.getPurchaseDetails().reset();
			if (transactionType != 0) {
				activeOrder.setChannelCode(null);
			}
			PreferenceManager preferenceManager = PreferenceManager.getInstance();
			preferenceManager.putString("transaction_amount", "0");
			preferenceManager.putString("transaction_units", "0");
			preferenceManager.putByte("transaction_option", (byte) 1);
		}
		activeOrder.setTypeCode((byte) 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.distributor_back_btn:
				// With any of the four flags, the back button goes to the dashboard without
				// calling finish here; every other click goes to the base class.
				if (onRequestCallBack() || dismiss2() || onDismissRequested() || shouldReceiveMessages()) {
					Intent intent = new Intent(this, InvestorDashBoardActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else super.onClick(v);
				break;
			default:
				super.onClick(v);
		}
	}

	@Override
	public void onResult(int code, Bundle data) {
		// Code 2 takes the purchase path and code 1 the SIP path; other codes are ignored.
		if (code == 2) finishUnlessKeptOpen();
		else if (code == 1) isDistributorHome();
	}

	@Override
	public void onError(int code, Bundle data) {

	}

}
