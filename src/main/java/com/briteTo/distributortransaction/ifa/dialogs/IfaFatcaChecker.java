/*
 * Checks an investor's FATCA status for an activity before a transaction proceeds, and calls the
 * confirm listener only when the checks pass. checkFatcaAndProceed stores the listener, fetches
 * FATCA details over the network and tests the KYC flag on the first returned folio. It then calls
 * validateTaxStatus on the transaction taken from DistributorSession. Depending on the holding
 * type and account flags, that step confirms at once, shows a message, asks for a declaration, or
 * starts FatcaSummaryActivity for result. Failures go through handleFetchError, which shows
 * dialogs only when the activity is a DistributorBaseActivity.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;

public class IfaFatcaChecker {

	private Activity activity;
	private FatcaConfirmListener confirmListener;
	/**
	 * Passed on to FatcaSummaryActivity; it stays 0 when the one-argument constructor is used.
	 */
	private byte transactionType;

	public interface FatcaConfirmListener {
		void onConfirmed();
	}

	public IfaFatcaChecker(Activity activity, byte transactionType) {
		this.activity = activity;
		this.transactionType = transactionType;
	}

	public IfaFatcaChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * fatcaStatus must be non-null, because equalsIgnoreCase is called on it in the callback. The
	 * listener is kept in a field because the later dialog callbacks fire after this method has
	 * returned.
	 */
	public void checkFatcaAndProceed(final Boolean getDataParam,
			final String fatcaStatus,
			final String investorId,
			final String folioNo,
			final String schemeCode,
			final FatcaConfirmListener listener, final String message) {
		this.confirmListener = listener;
		// Without a connection no request is made, only the network-error dialog is shown, and the
		// listener is never called.
		if (NetworkUtils.isNetworkConnected(activity)) {
			DialogUtils.showProgressDialog(activity,
					R.string.checking_fatca_status);
			NewInvestorService.fetchFatcaDetailsList(new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					DialogUtils.dismissAllDialogs();
					// Only the "FF" status, compared case-insensitively, with a non-null result
					// continues; any other status is handled like error 21 and shows the
					// fetch-failed alert.
					if (fatcaStatus.equalsIgnoreCase("FF") && result != null) {
						ArrayList<FolioDetails> folioDetailsArrayList = (ArrayList<FolioDetails>) result;
						// Only when KYC is done is the response applied to the session before the
						// tax status is read. Otherwise the caller's message is shown and the flow
						// stops.
						if (isFatcaDeclared(folioDetailsArrayList)) {
							FatcaHelper.applyResponse(folioDetailsArrayList,
									getDataParam);
							validateTaxStatus(getDataParam);
						} else {
							showMessage(activity, message);
						}
					} else {
						AppLogger.debug("TAG", "Get fatca detail list null ");
						handleFetchError((byte) 21);
					}
				}

				@Override
				public void onError(byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleFetchError(errorCode);
				}
			}, fatcaStatus, investorId, folioNo, schemeCode);
		} else {
			DialogUtils.showNetworkError(activity);
		}
	}

	/**
	 * getDataParam picks the transaction: true uses the selected one, false looks up the active
	 * one. A null transaction ends the check silently, with no dialog and no confirmation.
	 */
	private void validateTaxStatus(boolean getDataParam) {
		TransactionOrder clientAccount = null;
		if (getDataParam) {
			clientAccount = DistributorSession.getInstance()
					.getSelectedTransaction();
		} else {
			clientAccount = DistributorSession.getInstance()
					.findActiveTransaction();
		}
		if (clientAccount != null) {
			String taxStatus = clientAccount.getHoldingType();
			if (!TextUtils.isEmpty(taxStatus)) {
				// The holding type decides the path. For a matching code, every account being NN
				// confirms at once, an unconfirmed account shows a blocking message, and any other
				// state asks for FATCA details. A non-matching code asks the user for a
				// declaration instead.
				if (FatcaHelper.isFatcaCodeAlt(taxStatus)) {
					if (FatcaHelper.isAllAccountsNN(clientAccount)) {
						confirmListener.onConfirmed();
					} else if (FatcaHelper
							.hasUnconfirmedAccount(clientAccount)) {
						new AppDialog(activity).setMessage(
								R.string.fatcha_flag_uc_msg).show();
					} else {
						showFatcaSummary(transactionType);
					}
				} else {
					showFatcaConfirmation();
				}
			} else {
				AppLogger.debug("TAG", "Tax status empty/null for selected folio!");
				handleFetchError((byte) 21);
			}
		}
	}

	/**
	 * The listener is called only if the user accepts the declaration; declining leaves the
	 * transaction unconfirmed.
	 */
	private void showFatcaConfirmation() {
		UserActionDialog.DialogListener fatcaConfirmListener = new UserActionDialog.DialogListener() {

			@Override
			public void onResult(boolean accepted) {
				if (accepted) {
					confirmListener.onConfirmed();
				}
			}

			@Override
			public void onViewReady() {
			}
		};
		// The activity is cast to FragmentActivity, so callers must pass one or this throws
		// ClassCastException.
		DialogUtils.showFatcaDeclarationDialog(
				(FragmentActivity) activity,
				fatcaConfirmListener);
	}

	/**
	 * On acceptance this opens the FATCA summary screen for result instead of confirming directly.
	 * The extras mark it as the IFA single-folio flow and carry the transaction type.
	 */
	private void showFatcaSummary(final byte transactionType) {
		UserActionDialog.DialogListener fatcaDetailsListener = new UserActionDialog.DialogListener() {
			@Override
			public void onResult(boolean accepted) {
				if (accepted) {
					Bundle bundle = new Bundle();
					bundle.putString("fatca_type",
							"distributor_single_folio_transaction");
					bundle.putBoolean("IsFromIfaFlow", true);
					bundle.putByte(
							"transaction_type", transactionType);
					Intent intent = new Intent(activity,
							FatcaSummaryActivity.class);
					intent.putExtras(bundle);
					// Request code 4 is what the activity's onActivityResult receives when the
					// summary screen returns.
					activity.startActivityForResult(intent, 4);
				}
			}

			@Override
			public void onViewReady() {
			}
		};

		DialogUtils.showFatcaDetailsRequiredDialog(
				(FragmentActivity) activity,
				fatcaDetailsListener, activity.getString(R.string.fatca_required_dialog_message));
	}

	/**
	 * Outside a DistributorBaseActivity nothing is shown for any code. Code 27 shows the network
	 * error, 20 redirects to login, and 21 or any other code shows the fetch-failed alert.
	 */
	private void handleFetchError(byte errorCode) {
		if (activity instanceof DistributorBaseActivity) {
			DistributorBaseActivity baseActivity = (DistributorBaseActivity) activity;
			switch (errorCode) {
			case 27:
				DialogUtils.showNetworkError(activity);
				break;
			case 20:
				baseActivity.showLoginRedirect(
						activity, "Distributor");

				break;
			case 21:
				DialogUtils.showAlertDialog(activity, R.string.fatca_status_fetch_failed, R.string.ok,
						DialogUtils.createNoOpListener(activity));
				break;
			default:
				DialogUtils.showAlertDialog(activity, R.string.fatca_status_fetch_failed, R.string.ok,
						DialogUtils.createNoOpListener(activity));
				break;
			}
		}
	}

	/**
	 * Looks only at the first folio's KYC value, treating "Y" in any case as done. The list must
	 * be non-empty and that value non-null; for example, "y" yields true and "N" yields false.
	 */
	private Boolean isFatcaDeclared(ArrayList<FolioDetails> folioDetailsArrayList) {
		Boolean isKycDone = false;
		String kycStatus = folioDetailsArrayList.get(0).getKyc();
		if (kycStatus.equalsIgnoreCase("Y")) {
			isKycDone = true;
		}
		return isKycDone;
	}

	/**
	 * The message dialog can be cancelled and closes on its button without other effect.
	 */
	private void showMessage(Activity activity, String message) {
		new AppDialog(activity).setMessage(message).setCancelable(true)
				.setOnClickListener((dialog, which) -> dialog.dismiss()).show();
	}
}
