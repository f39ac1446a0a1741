/*
 * Launches the SIP transaction screens for a result, after building a TransactionOrder and, where
 * needed, SipOptions from a bundle, a singleton session or cache, or a scheme record. The
 * distributor bundle paths hand the order to SipTransactionHelper2.resolveSchemes and turn its
 * SipCallback outcome into a SipActivity intent. The investor path instead chains three requests
 * (scheme types, purchase scheme codes and scheme options), and each step edits the order's first
 * charge before SIPInvestorTransactionActivity opens. The scheme-record entry points build a fresh
 * order through SipRequestBuilder, store it in DistributorSession and open SipActivity with the
 * options it resolves. Errors from these calls end in handleError or showMessage on the host
 * activity.
 */
package com.briteTo.transaction.sip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.SipSummary;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.oldcode.SipTransaction;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Bound to one host activity and request code. Each start method and openInvestorActivity passes
 * that same code to startActivityForResult, so the host's onActivityResult sees one code whichever
 * screen opened.
 */
public class SipLauncher {

	private Activity activity;
	private int requestCode;

	public SipLauncher(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/**
	 * Opens SipActivity directly, with no order preparation and no progress dialog; isDistributor
	 * is only forwarded to createIntent.
	 */
	public void startSipActivity(boolean isDistributor) {
		activity.startActivityForResult(SipActivity.createIntent(activity, isDistributor), requestCode);
	}

	/**
	 * Restores a SIP from the SipOptions parcel under "transactionData". The order comes from the
	 * distributor session's active transaction or, for investors, from the cached portfolio's
	 * order, and the helper's outcome picks the screen. Each callback dismisses the progress
	 * dialog shown here before it acts.
	 */
	public void launchFromBundle(Bundle data, final boolean isDistributor) {
		DialogUtils.showProgressDialog(activity, R.string.loading);
		SipOptions options = data.getParcelable("transactionData");

		TransactionOrder orderData = null;
		if (isDistributor) {
			orderData = DistributorSession.getInstance().findActiveTransaction();
		} else {
			orderData = TransactionCache.getInstance().getPortfolio().getOrder();
		}

		// Both success outcomes open the portfolio intent. onSchemesLoaded passes the options
		// stored on the order, while onNewTransaction first blanks the order's options and then
		// passes a separate new SipOptions.
		new SipTransactionHelper2(isDistributor, activity, orderData).resolveSchemes(orderData, options, new SipCallback() {
			@Override
			public void onSchemesLoaded(TransactionOrder order) {
				DialogUtils.dismissAllDialogs();
				activity.startActivityForResult(SipActivity.createPortfolioIntent(activity, order.getSipDetails().getOptions(), isDistributor),
						requestCode);
			}

			@Override
			public void onError(byte error) {
				DialogUtils.dismissAllDialogs();
				handleError(error);
			}

			@Override
			public void onNewTransaction(TransactionOrder order) {
				DialogUtils.dismissAllDialogs();
				order.getSipDetails().setOptions(new SipOptions());
				activity.startActivityForResult(SipActivity.createPortfolioIntent(activity, new SipOptions(), isDistributor), requestCode);
			}

			@Override
			public void onNoSchemes() {
				// Nothing opens here: the user stays on the current screen, and the message
				// appears only if the host is a DistributorBaseActivity.
				DialogUtils.dismissAllDialogs();
				showMessage(activity.getResources().getString(R.string.no_schemes_found));
			}
		});
	}

	/**
	 * Starts a SIP from the bundle for distributors or as a new one for investors. The same
	 * "transactionData" key is read differently per role: distributors read a SipOptions parcel
	 * from it, investors a list of SipTransaction charges. Investors start with empty SipOptions
	 * and the active cached order, and go through fetchSchemes instead of the helper.
	 */
	public void launchFromBundleOrNew(final boolean isDistributor, Bundle data) {
		DialogUtils.showProgressDialog(activity, R.string.loading);
		SipOptions options = null;
		if (isDistributor) {
			options = data.getParcelable("transactionData");
		} else {
			options = new SipOptions();
		}

		TransactionOrder orderData = null;
		if (isDistributor) {
			orderData = DistributorSession.getInstance().findActiveTransaction();
		} else {

			orderData = TransactionCache.getInstance().findActiveOrder();
		}

		// A non-empty charge list from the bundle replaces the order's charges, and the investor
		// chain later reads the first of them as the debit and fund accounts. With no order or no
		// list, the existing charges stay.
		if (!isDistributor && orderData != null) {
			ArrayList<SipTransaction> sipDetails = data.getParcelableArrayList("transactionData");
			if (sipDetails != null && !sipDetails.isEmpty()) {
				orderData.setCharges(sipDetails);
			}
		}

		if (!isDistributor) {
			// fetchSchemes copes with a null order: it finds no folio keys and only dismisses the
			// progress dialog.
			fetchSchemes(orderData);
			applyDefaults(orderData);

		} else {
			// Only distributors reach this helper call. On success it opens SipActivity's
			// createIntentWithData intent with either the resolved options or blank ones.
			new SipTransactionHelper2(isDistributor, activity, orderData).resolveSchemes(orderData, options, new SipCallback() {
				@Override
				public void onSchemesLoaded(TransactionOrder order) {
					DialogUtils.dismissAllDialogs();
					if (isDistributor) {
						activity.startActivityForResult(SipActivity.createIntentWithData(activity, order.getSipDetails().getOptions(), isDistributor),
								requestCode);

					} else {
						openInvestorActivity();
					}
				}

				@Override
				public void onError(byte error) {
					DialogUtils.dismissAllDialogs();
					handleError(error);
				}

				@Override
				public void onNewTransaction(TransactionOrder order) {
					DialogUtils.dismissAllDialogs();
					order.getSipDetails().setOptions(new SipOptions());
					if (isDistributor) {
						activity.startActivityForResult(SipActivity.createIntentWithData(activity, new SipOptions(), isDistributor), requestCode);
					} else {
						openInvestorActivity();
					}
				}

				@Override
				public void onNoSchemes() {
					DialogUtils.dismissAllDialogs();
					showMessage(activity.getResources().getString(R.string.no_schemes_found));
				}
			});
		}
	}

	private void applyDefaults(TransactionOrder orderData) {
	}

	/**
	 * Picks the first charge's credit account from the scheme options cached by loadSchemeOptions,
	 * and returns without changes if either record is null. The folio entry whose reference equals
	 * the fund account's reference decides which option values qualify. A credit account is set
	 * only when exactly one option qualifies.
	 */
	private void selectSchemeOptions(TransactionOrder orderData, TransactionRecord record, TransactionRecord fundAccount) {
		List<TransactionRecord> optionsScheme = new ArrayList<>();
		if (record == null || fundAccount == null) {
			return;
		}
		// Folio groups are keyed "account-reference" of the debit record, the same form
		// findSchemeFromSet splits; for example, account "12345" and reference "ABC" give the key
		// "12345-ABC".
		String channelCodeSelect = record.getAccountNo() + "-" + record.getTransactionRef();

		List<TransactionDetail> folioSelected = null;
		// Code "D" reads the order groups and "R" the folio groups; see getTransactionCode.
		if (getTransactionCode(orderData).equalsIgnoreCase("D")) {
			folioSelected = orderData.getOrderGroups().get(channelCodeSelect);
		} else {
			folioSelected = orderData.getFolioGroups().get(channelCodeSelect);
		}

		List<DisplayOption> optionsSchemeFromResp = com.briteTo.transaction.model.TransactionCache.getInstance().getEntries();

		if (folioSelected != null && optionsSchemeFromResp != null) {
			for (TransactionDetail det : folioSelected) {
				if (det.getReference().equals(fundAccount.getTransactionRef())) {
					if (optionsSchemeFromResp != null) {

						// The entry's mode and symbol select the option values. Mode "N" keeps
						// options valued "Z". Mode "Y" keeps "Y" for symbol "Y", "N" for symbol
						// "P", and both "Y" and "N" for any other or empty symbol. Any other mode
						// keeps none. Each kept option becomes a record with the option's value as
						// reference and its display text as account number.
						if (!TextUtils.isEmpty(det.getMode()) && det.getMode().equals("N")) {
							for (DisplayOption op : optionsSchemeFromResp) {
								if (!TextUtils.isEmpty(op.getValue()) && op.getValue().equals("Z")) {
									TransactionRecord option = new TransactionRecord();
									if (!TextUtils.isEmpty(op.getValue())) {
										option.setTransactionRef(op.getValue());
									}
									if (!TextUtils.isEmpty(op.getDisplay())) {
										option.setAccountNo(op.getDisplay());
									}
									optionsScheme.add(option);
								}
							}
						} else if (!TextUtils.isEmpty(det.getMode()) && det.getMode().equals("Y")) {
							if (!TextUtils.isEmpty(det.getSymbol()) && det.getSymbol().equals("Y")) {
								for (DisplayOption op : optionsSchemeFromResp) {
									if (!TextUtils.isEmpty(op.getValue()) && op.getValue().equals("Y")) {
										TransactionRecord option = new TransactionRecord();
										if (!TextUtils.isEmpty(op.getValue())) {
											option.setTransactionRef(op.getValue());
										}
										if (!TextUtils.isEmpty(op.getDisplay())) {
											option.setAccountNo(op.getDisplay());
										}
										optionsScheme.add(option);
									}
								}
							} else if (!TextUtils.isEmpty(det.getSymbol()) && det.getSymbol().equals("P")) {
								for (DisplayOption op : optionsSchemeFromResp) {
									if (!TextUtils.isEmpty(op.getValue()) && op.getValue().equals("N")) {
										TransactionRecord option = new TransactionRecord();
										if (!TextUtils.isEmpty(op.getValue())) {
											option.setTransactionRef(op.getValue());
										}
										if (!TextUtils.isEmpty(op.getDisplay())) {
											option.setAccountNo(op.getDisplay());
										}
										optionsScheme.add(option);
									}
								}
							} else {
								for (DisplayOption op : optionsSchemeFromResp) {
									if (!TextUtils.isEmpty(op.getValue()) && (op.getValue().equals("Y") || op.getValue().equals("N"))) {
										TransactionRecord option = new TransactionRecord();
										if (!TextUtils.isEmpty(op.getValue())) {
											option.setTransactionRef(op.getValue());
										}
										if (!TextUtils.isEmpty(op.getDisplay())) {
											option.setAccountNo(op.getDisplay());
										}
										optionsScheme.add(option);
									}
								}
							}
						}

					}
					// Only the first matching folio entry is used
					break;
				}
			}

		}

		// Example: mode "Y", symbol "P" and cached values "Y", "N" and "Z" keep only "N", so that
		// record becomes the credit account. Zero matches, or two or more, leave it unset. The
		// order needs at least one charge here.
		if (optionsScheme != null && optionsScheme.size() == 1) {
			(orderData.getCharges().get(0)).setCreditAccount(optionsScheme.get(0));
		}

	}

	/**
	 * Step one of the investor chain. Once the scheme types load, it looks for the folio key
	 * matching the first charge's debit reference. A match continues to loadSchemeDetails, no
	 * match opens the investor screen directly, and an order with no folio keys only dismisses the
	 * dialog.
	 */
	private void fetchSchemes(final TransactionOrder orderData) {
		SipTransactionApi.fetchSchemeTypes(new ResultListener() {
			@Override
			public void onSuccess(Object result) {
				onFoliosLoaded((Void) result);
			}

			public void onFoliosLoaded(Void result) {
				Set<String> keys = orderData != null ? orderData.folioKeys() : null;
				if (keys != null && !keys.isEmpty()) {
					TransactionRecord record = findSchemeFromSet(orderData);
					if (record != null) {
						loadSchemeDetails(record, orderData);
					} else {
						openInvestorActivity();
					}
				} else {
					DialogUtils.dismissAllDialogs();
				}
			}

			@Override
			public void onError(byte error) {
				DialogUtils.dismissAllDialogs();
				handleError(error);
			}
		}, false, "Investor".charAt(0));
	}

	/**
	 * Step two requests purchase scheme codes for the matched folio's account and reference, the
	 * "D" or "R" transaction code and the order's tertiary code. On success it dismisses the
	 * progress dialog, lets resolveScheme mark the fund's folio entry, and passes the resulting
	 * fund record to loadSchemeOptions.
	 */
	private void loadSchemeDetails(final TransactionRecord record, final TransactionOrder orderData) {
		SipTransactionApi.fetchPurchaseSchemeCodes(false, record.getAccountNo(), record.getTransactionRef(), getTransactionCode(orderData), false,
				orderData.getTertiaryCode(), new ResultListener() {
					@Override
					public void onSuccess(Object result) {
						onSchemeDetailsLoaded((Void) result);
					}

					public void onSchemeDetailsLoaded(Void result) {
						DialogUtils.dismissAllDialogs();
						TransactionRecord fundAccount = resolveScheme(record, orderData);
						if (fundAccount != null) {
							loadSchemeOptions(orderData, record, fundAccount);
						} else {
							openInvestorActivity();
						}
					}

					@Override
					public void onError(byte error) {
						DialogUtils.dismissAllDialogs();
						handleError(error);
					}
				});
	}

	/**
	 * Step three posts a request built from the stored transaction token, or from an empty string
	 * if none was saved, to the FILL_SCHEME_OPTION endpoint. The Gson TypeToken subclass keeps the
	 * ArrayList<DisplayOption> element type, which erasure would otherwise lose, so the body
	 * parses as a list.
	 */
	private void loadSchemeOptions(final TransactionOrder orderData, final TransactionRecord record, final TransactionRecord fundAccount) {
		String url = ServiceEndpoints.buildUrl(PortalAction.FILL_SCHEME_OPTION);
		String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
		RequestHandler.getInstance().sendRequestWithBody(1, url, TransactionRequests.buildTokenRequest(token).toString(),
				new TypeToken<ArrayList<DisplayOption>>() {
				}.getType(), (ArrayList<DisplayOption> optionsScheme) -> {
					// A null list stops the chain here: no credit account is chosen and the
					// investor screen does not open.
					if (optionsScheme != null) {
						// This must precede selectSchemeOptions, which reads com.briteTo.transaction.model.TransactionCache rather
						// than the response.
						com.briteTo.transaction.model.TransactionCache.getInstance().setEntries(optionsScheme);

						selectSchemeOptions(orderData, record, fundAccount);
						openInvestorActivity();
					}

				}, error -> {
					// The error's message is shown only when both the error and its message are
					// non-null; otherwise the failure just dismisses the dialog.
					DialogUtils.dismissAllDialogs();
					if (error != null && error.getMessage() != null) {
						showMessage(error.getMessage());
					}
				});
	}

	private void openInvestorActivity() {
		activity.startActivityForResult(new Intent(activity, SIPInvestorTransactionActivity.class), requestCode);
	}

	/**
	 * Marks the folio entries whose reference equals the first charge's fund reference, ignoring
	 * case, and rebuilds the charge's fund account from the entry's reference and account. The
	 * returned record is never null; with no charges, no folio list or no match, it is empty. If
	 * several entries match, the last non-empty values win, since one record is reused.
	 */
	private TransactionRecord resolveScheme(final TransactionRecord record, TransactionOrder orderData) {
		TransactionRecord fundAccount = new TransactionRecord();
		String debitAccount = null;
		if (orderData.getCharges() != null && !orderData.getCharges().isEmpty()) {
			// The first charge must carry a fund account, because its reference is read without a
			// null check.
			debitAccount = orderData.getCharges().get(0).getFundAccount().getTransactionRef();
		}

		List<TransactionDetail> folioSelected = null;
		String channelCode = record.getAccountNo() + "-" + record.getTransactionRef();
		if (getTransactionCode(orderData).equalsIgnoreCase("D")) {
			folioSelected = orderData.getOrderGroups().get(channelCode);
		} else {
			folioSelected = orderData.getFolioGroups().get(channelCode);
		}

		if (folioSelected != null) {
			for (TransactionDetail detail : folioSelected) {
				if (detail != null) {
					// debitAccount is non-null only when charges exist, so the get(0) calls below
					// always have an entry.
					if (debitAccount != null && detail.getReference() != null && debitAccount.equalsIgnoreCase(detail.getReference())) {
						if (!TextUtils.isEmpty(detail.getReference())) {
							fundAccount.setTransactionRef(detail.getReference());
						}
						if (!TextUtils.isEmpty(detail.getAccount())) {
							fundAccount.setAccountNo(detail.getAccount());
						}
						detail.setSelected(true);
						orderData.getCharges().get(0).getFundAccount().setAccountNo(detail.getAccount());
						orderData.getCharges().get(0).setFundAccount(fundAccount);
					}
				}

			}
		}
		return fundAccount;
	}

	/**
	 * Finds the folio key whose second dash-separated part equals the first charge's debit
	 * reference. Example: key "12345-ABC" with debit reference "ABC" yields a record with account
	 * "12345" and reference "ABC", copies "12345" onto the debit account and stores the key as the
	 * order's channel code. Returns null when there are no charges or no key matches.
	 */
	private TransactionRecord findSchemeFromSet(TransactionOrder orderData) {
		TransactionRecord record = null;
		Set<String> keys = orderData.folioKeys();
		String debitAccount = null;
		if (orderData.getCharges() != null && !orderData.getCharges().isEmpty()) {
			debitAccount = orderData.getCharges().get(0).getDebitAccount().getTransactionRef();
		}
		for (String key : keys) {

			if (!TextUtils.isEmpty(key)) {
				if (debitAccount != null) {
					// Keys are split on every dash and only the second part is compared. The loop
					// does not stop at a match, so when several keys match, the last one in the
					// set's iteration order sets the record, the debit account and the channel
					// code.
					if (key.contains(debitAccount) && key.contains("-")) {
						String[] codeArray = key.split("-");
						if (debitAccount != null && codeArray != null && codeArray.length > 1 && codeArray[1].equalsIgnoreCase(debitAccount)) {
							record = new TransactionRecord();
							record.setTransactionRef(codeArray[1]);
							record.setAccountNo(codeArray[0]);
							orderData.getCharges().get(0).getDebitAccount().setAccountNo(codeArray[0]);
							orderData.setChannelCode(key);
						}
					}
				}
			}
		}

		return record;

	}

	/**
	 * Reads the transaction code from the order's SIP details: "D" when they are marked as
	 * distributor, otherwise "R". The code chooses between order groups and folio groups and is
	 * sent with the purchase scheme code request.
	 */
	private String getTransactionCode(TransactionOrder orderData) {
		return orderData.getSipDetails().getTransactionDetails().isDistributor() ? "D" : "R";
	}

	/**
	 * Starts a distributor SIP from a scheme record. The built order becomes the session's
	 * selected transaction, and SipActivity opens with the given mode and the resolved options,
	 * which may be null. When the helper reports an error, handleError clears the progress dialog
	 * and nothing opens.
	 */
	public void startDistributorTransaction(int mode, SchemeDetail detail) {
		ensureEuinLoaded();
		DialogUtils.showProgressDialog(activity, R.string.loading);
		new SipRequestBuilder().buildDistributorRequest(mode, detail, (order, options) -> {
			DialogUtils.dismissAllDialogs();
			DistributorSession.getInstance().setSelectedTransaction(order);
			activity.startActivityForResult(SipActivity.createIfaIntent(activity, options, mode), requestCode);
		});
	}

	/**
	 * Same flow as startDistributorTransaction, except that the order takes the investor's full
	 * name and the SIP line gets no period.
	 */
	public void startSchemeTransaction(int mode, SchemeDetail detail) {
		ensureEuinLoaded();
		DialogUtils.showProgressDialog(activity, R.string.loading);
		new SipRequestBuilder().buildInvestorRequest(mode, detail, (order, options) -> {
			DialogUtils.dismissAllDialogs();
			DistributorSession.getInstance().setSelectedTransaction(order);
			activity.startActivityForResult(SipActivity.createIfaIntent(activity, options, mode), requestCode);
		});
	}

	/**
	 * Starts from a SIP summary. Mode 11 is fixed both inside buildNomineeRequest and for the
	 * intent, so the two agree.
	 */
	public void startFromNominee(SipSummary summary) {
		ensureEuinLoaded();
		DialogUtils.showProgressDialog(activity, R.string.loading);
		new SipRequestBuilder().buildNomineeRequest(summary, (order, options) -> {
			DialogUtils.dismissAllDialogs();
			DistributorSession.getInstance().setSelectedTransaction(order);
			activity.startActivityForResult(SipActivity.createIfaIntent(activity, options, 11), requestCode);
		});
	}

	/**
	 * Submits the DISTRIBUTOR_EUIN compliance request only when a distributor summary exists
	 * without an investor code. Its listener ignores both outcomes, so callers go on to build the
	 * request whatever the result.
	 */
	private void ensureEuinLoaded() {
		if (DistributorSession.getInstance().getSummary() != null
				&& DistributorSession.getInstance().getSummary().getInvestorCode() == null) {

			TransactionApi.submitCompliance(TncType.DISTRIBUTOR_EUIN, new ResultListener() {
				@Override
				public void onSuccess(Object result) {
				}

				@Override
				public void onError(byte error) {
				}
			});
		}
	}

	/**
	 * Dismisses dialogs first, and only DistributorBaseActivity hosts then get a message. Code 20
	 * shows the login redirect, 21 and 47 show their error dialogs, and -1, 27 and any other code
	 * show the network error.
	 */
	private void handleError(byte error) {
		DialogUtils.dismissAllDialogs();
		if (activity instanceof DistributorBaseActivity) {
			DistributorBaseActivity baseActivity = (DistributorBaseActivity) activity;
			switch (error) {
			case -1:
				DialogUtils.showNetworkError((Context) activity);
				break;
			case 20:
				baseActivity.showLoginRedirect(activity, "Investor");
				break;
			case 21:
				baseActivity.showErrorDialog(R.string.server_internal_error);
				break;
			case 27:
				DialogUtils.showNetworkError((Context) activity);
				break;
			case 47:
				baseActivity.showErrorDialog(R.string.error_communicating_to_server);
				break;
			default:
				DialogUtils.showNetworkError((Context) activity);
				break;
			}
		}
	}

	/**
	 * Messages are dropped when the host is not a DistributorBaseActivity.
	 */
	private void showMessage(String message) {
		if (activity instanceof DistributorBaseActivity) {
			((DistributorBaseActivity) activity).showErrorMessage(message);
		}
	}

	/**
	 * Outcomes of SipTransactionHelper2.resolveSchemes. Both implementations above dismiss the
	 * dialogs first in every handler.
	 */
	interface SipCallback {
		void onSchemesLoaded(TransactionOrder orderData);

		void onError(byte error);

		void onNewTransaction(TransactionOrder orderData);

		void onNoSchemes();
	}

	/**
	 * Builds one TransactionOrder and a single SipTransactionItem from a scheme record or summary,
	 * then leaves the options to resolveNominee. Each builder marks the order minor and creates
	 * its helper with the distributor flag true, whichever entry point called it.
	 */
	private class SipRequestBuilder {
		void buildDistributorRequest(int mode, SchemeDetail detail, SipResultCallback callback) {
			TransactionOrder order = new TransactionOrder();
			order.setTertiaryCode(detail.getFolioNo());
			order.setPrimaryCode(detail.getCheckDigit());
			// The reference joins the tertiary and primary codes with a slash; for example, folio
			// "123" and check digit "9" give "123/9".
			order.setReference(order.getTertiaryCode() + "/" + order.getPrimaryCode());
			order.setContactEmail(detail.getOtmStatus());
			order.setFundName(detail.getInvestorName());
			order.setClientName(detail.getPanNo());
			order.setAccountNo(detail.getMobile());
			order.setSecondaryCode(detail.getEmail());
			order.setInstructionRef(detail.getRecordId());
			// The TPA tag overrides the allow flag when both are present; see isYesFlag.
			order.setActive(isYesFlag(detail.getAllowMaf(), detail.getTpaTag()));
			order.setMinor(true);
			// The unit type is carried over from the transaction already selected in the session,
			// if there is one; the summary builder does not do this.
			if (DistributorSession.getInstance().getSelectedTransaction() != null) {
				order.setUnitType(DistributorSession.getInstance().getSelectedTransaction().getUnitType());
			}

			SipTransactionItem item = new SipTransactionItem();
			item.setFundAccount(TransactionRecord.of(detail.getSchemeName(), detail.getSchemeCode()));
			// The amount string is parsed as a double and truncated, so "2500.75" becomes 2500. A
			// non-numeric string throws NumberFormatException, and null throws
			// NullPointerException.
			item.setAmount((long) Double.parseDouble(detail.getSipAmount()));
			// periodOf gives null for any frequency other than "OM" and "Q".
			item.setPeriod(periodOf(detail.getFrequency()));
			resolveNominee(mode, order, new SipTransactionHelper2(true, activity, order), detail.getSchemeType(), item, callback);
		}

		void buildInvestorRequest(int mode, SchemeDetail detail, SipResultCallback callback) {
			TransactionOrder order = new TransactionOrder();
			order.setTertiaryCode(detail.getFolioNo());
			order.setPrimaryCode(detail.getCheckDigit());
			order.setReference(order.getTertiaryCode() + "/" + order.getPrimaryCode());
			order.setContactEmail(detail.getOtmStatus());
			order.setFundName(detail.getInvestorFullName());
			order.setClientName(detail.getPanNo());
			order.setAccountNo(detail.getMobile());
			order.setSecondaryCode(detail.getEmail());
			order.setInstructionRef(detail.getRecordId());
			order.setActive(isYesFlag(detail.getAllowMaf(), detail.getTpaTag()));
			order.setMinor(true);
			if (DistributorSession.getInstance().getSelectedTransaction() != null) {
				order.setUnitType(DistributorSession.getInstance().getSelectedTransaction().getUnitType());
			}

			SipTransactionItem item = new SipTransactionItem();
			item.setFundAccount(TransactionRecord.of(detail.getSchemeName(), detail.getSchemeCode()));
			item.setAmount((long) Double.parseDouble(detail.getSipAmount()));
			resolveNominee(mode, order, new SipTransactionHelper2(true, activity, order), detail.getSchemeType(), item, callback);
		}

		void buildNomineeRequest(SipSummary summary, SipResultCallback callback) {
			TransactionOrder order = new TransactionOrder();
			order.setTertiaryCode(summary.getFolioNo());
			order.setPrimaryCode(summary.getCheckDigit());
			order.setReference(order.getTertiaryCode() + "/" + order.getPrimaryCode());
			order.setContactEmail(summary.getOtmStatus());
			order.setFundName(summary.getInvestorName());
			order.setClientName(summary.getPanNo());
			order.setAccountNo(summary.getMobile());
			order.setSecondaryCode(summary.getEmail());
			order.setInstructionRef(summary.getRecordId());
			order.setActive(isYesFlag(summary.getAllowMaf(), summary.getTpaTag()));
			order.setMinor(true);

			SipTransactionItem item = new SipTransactionItem();
			item.setFundAccount(TransactionRecord.of(summary.getSchemeName(), summary.getSchemeCode()));
			item.setAmount((long) Double.parseDouble(summary.getSipAmount()));
			item.setPeriod(periodOf(summary.getFrequency()));
			resolveNominee(11, order, new SipTransactionHelper2(true, activity, order), summary.getSchemeType(), item, callback);
		}

		/**
		 * The form's frequency for a SIP's frequency code: "OM" takes entry 0 and "Q" takes entry
		 * 1, so the array needs at least two entries. Other frequencies leave the period unset.
		 */
		private String periodOf(String frequency) {
			String[] transactionDates = activity.getResources().getStringArray(R.array.sip_transaction_period);
			return "OM".equals(frequency) ? transactionDates[0] : "Q".equals(frequency) ? transactionDates[1] : null;
		}

		/**
		 * The second value wins when it is present, the first decides only when the second is
		 * null, and both null give true. Examples: ("N", null) gives false, ("N", "Y") gives true,
		 * and ("Y", "N") gives false.
		 */
		private boolean isYesFlag(String val1, String val2) {
			boolean result = true;
			if (val1 != null || val2 != null) {
				if (val1 != null) {
					result = "Y".equals(val1);
				}
				if (val2 != null) {
					result = "Y".equals(val2);
				}
			}
			return result;
		}

		/**
		 * orderData here is the helper, not the order. With no code and no scheme reference (a
		 * client's new SIP), it completes at once with null options. A code not found completes with null options in
		 * mode 5; other modes report 21, which shows the server error dialog. Modes 7, 13, 14 and
		 * 15 stop after setting the nominee. Otherwise the line's scheme must appear among the
		 * nominee's (the scheme type's) schemes, and a single option of that scheme becomes the
		 * guardian. Helper errors go to handleError, and the callback is not called.
		 */
		private void resolveNominee(int mode, TransactionOrder order, SipTransactionHelper2 orderData, String nomineeRegCode, SipTransactionItem sipItem,
				SipResultCallback callback) {
			// The line's scheme must be non-null even when the code is empty, because its
			// reference is read in the same test.
			if (TextUtils.isEmpty(nomineeRegCode) && TextUtils.isEmpty(sipItem.getScheme().getTransactionRef())) {
				callback.onResult(order, null);
			} else {
				SipOptions sipOption = new SipOptions();
				// The form reads an end date from the line it restores: the SIP's scheme, amount and
				// frequency come from its record, the end date is the form's own default.
				sipItem.setEndDate(org.threeten.bp.LocalDate.of(2099, 12, 31));
				orderData.getSipSchemes(new SipTransactionHelper2.ResultCallback<List<TransactionRecord>>() {
					@Override
					public void onResult(List<TransactionRecord> result) {
						TransactionRecord option = findOptionByCode(nomineeRegCode, result);

						if (option == null) {
							if (mode == 5) {
								callback.onResult(order, null);
							} else {
								onError((byte) 21);
							}
						} else {
							sipItem.setNominee(option);
							// Map sip item to sip option
							if (mode == 13 || mode == 14 || mode == 15 || mode == 7) {
								// Arrays.asList yields a fixed-size list, so the options hold
								// exactly this one instalment, and adding to that list throws
								// UnsupportedOperationException.
								sipOption.setInstalments(Arrays.asList(sipItem));
								callback.onResult(order, sipOption);
								return;
							}
							orderData.getSchemesOrFetch(false, option.getTransactionRef(), new SipTransactionHelper2.ResultCallback<List<TransactionRecord>>() {
								@Override
								public void onResult(List<TransactionRecord> records) {
									if (containsOptionCode(records, sipItem.getScheme().getTransactionRef())) {
										orderData.getSubSchemes(sipItem.getScheme(), new SipTransactionHelper2.ResultCallback<List<TransactionRecord>>() {
											@Override
											public void onResult(List<TransactionRecord> subRecords) {
												if (subRecords.size() == 1) {
													sipItem.setGuardian(subRecords.get(0));
												}
												sipOption.setInstalments(Arrays.asList(sipItem));
												callback.onResult(order, sipOption);
											}

											@Override
											public void onError(byte error) {
												handleError(error);
											}
										});
									} else if (mode == 5) {
										callback.onResult(order, null);
									} else {
										onError((byte) 21);
									}
								}

								@Override
								public void onError(byte error) {
									handleError(error);
								}
							}, false, false);

						}
					}

					@Override
					public void onError(byte error) {
						handleError(error);
					}
				}, false);
			}
		}

		/**
		 * Returns the first record whose reference equals code exactly, case included, or null.
		 * Each record needs a non-null reference, and a null code matches nothing.
		 */
		private TransactionRecord findOptionByCode(String code, List<TransactionRecord> options) {
			TransactionRecord result = null;
			for (TransactionRecord option : options) {
				if (option.getTransactionRef().equals(code)) {
					result = option;
					break;
				}
			}
			return result;
		}

		/**
		 * Returns true at the first record whose reference equals subCode exactly. An empty list
		 * gives false, and each record needs a non-null reference.
		 */
		private boolean containsOptionCode(List<TransactionRecord> subOptions, String subCode) {
			boolean result = false;
			for (TransactionRecord subOption : subOptions) {
				if (subOption.getTransactionRef().equals(subCode)) {
					result = true;
					break;
				}
			}
			return result;
		}
	}

	/**
	 * Receives the built order and the options for SipActivity. The options are null when there is
	 * no scheme to restore or, in mode 5, when the scheme is not found.
	 */
	private interface SipResultCallback {
		void onResult(TransactionOrder order, SipOptions option);
	}
}
