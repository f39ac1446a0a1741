/*
 * Shows a confirmation screen for a new investor's pending purchases, then submits them and takes
 * the user to payment. Every value shown or sent is read from the contact record held by
 * InvestorSession, and the confirm button stays disabled until the details have been scrolled into
 * view. Confirming runs a fixed chain: an optional nominee alert, a submission through
 * TransactionService, an optional payment-reference fetch, a combo-investment check that may ask
 * the user a yes/no question, and then the final NewInvestorService purchase. The result leads to
 * a success dialog for distributors, the payment activity for internet banking or debit card, or
 * UPI status polling. The mandate flag in the session acts as the "payment pending" marker across
 * these steps and across repeated confirm attempts.
 */
package com.briteTo.newinvestor;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.newinvestor.ekyc.analytics.EkycHelper;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.TransactionData;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model2.NewRecord;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.purchase.PurchaseEntry2;
import com.briteTo.transaction.purchase.PurchaseUtils;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.customviews.IPruMFScrollView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.ScreenUtils;
import com.briteTo.utils.UserActionDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Activity that builds the purchase confirmation views in onCreate and drives the submit and
 * payment flow from the confirm button, payment-activity results and UPI polling callbacks.
 */
public class PurchaseConfirmationActivity extends DistributorBaseActivity implements View.OnClickListener, TransactionSuccessDialogFragment.OkListener {

	private static final String logTag = PurchaseConfirmationActivity.class.getSimpleName();

	/**
	 * Confirm button and its label, both disabled in shouldReceiveMessages and enabled only once
	 * the scroll view reports a scroll change or the content already fits.
	 */
	private LinearLayout confirmButton;
	private TextView confirmButtonText;
	private IPruMFScrollView scrollView;
	/**
	 * Divider and row for the folio number, hidden in populateInvestorDetails for distributors
	 * when no folio value exists.
	 */
	private View folioView;
	private LinearLayout folioLayout;

	/**
	 * Transaction id from the first result item of a successful submission; it stays empty until
	 * then, and buildPaymentUrl and the UPI retry read it.
	 */
	private String transactionId = "";
	/**
	 * Depository id from the "dp_id" extra; when non-empty, each investment row shows it in place
	 * of the source account, and a lone purchase has its transaction ref cleared before
	 * submission.
	 */
	private String depositoryId = "";
	/**
	 * Read again from the "FIRC_VALUE" extra on every submitTransaction call; it stays empty when
	 * the extra is absent.
	 */
	private String fircValue = "";

	/**
	 * Holds the UPI status polling subscription so a terminal status can stop it and onDestroy can
	 * clear it.
	 */
	private final CompositeDisposable disposables3 = new CompositeDisposable();

	/**
	 * Reads the depository id before building the views, because bindInvestmentItem checks it
	 * while rendering each investment row.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentLayout(R.layout.activity_purchase_confirmation);

		setPageTitle(getString(R.string.confirmation_heading));
		showBackButton();

		if ((getIntent().getExtras() != null) && getIntent().hasExtra("dp_id")) {
			depositoryId = getIntent().getStringExtra("dp_id");
		}

		// Builds and fills every section of the screen from the current InvestorSession contact.
		onDismissRequested();
	}

	/**
	 * shouldReceiveMessages must run first because it assigns folioView and folioLayout, which
	 * populateInvestorDetails then shows or hides; running it later would leave those fields null.
	 */
	private void onDismissRequested() {
		shouldReceiveMessages();
		populateInvestorDetails();
		addInvestmentDetails();
		addTriggerOnMaturityDetails();
		clearUserPreferences();
	}

	/**
	 * Looks up the confirm controls and scroll view, disables confirm, and registers a scroll
	 * listener that enables it, so confirmation needs at least one scroll unless the tablet check
	 * below already enables it.
	 */
	private void shouldReceiveMessages() {
		confirmButton = (LinearLayout) findViewById(R.id.new_investor_purchase_confirm_button);
		confirmButtonText = (TextView) findViewById(R.id.new_investor_purchase_btn_textview);
		folioLayout = (LinearLayout) findViewById(R.id.folio_layout);
		folioView = findViewById(R.id.folio_view);
		// Both the text and its container are disabled, so clicks on either do nothing until the
		// scroll listener or updateButtonsForOrientation enables them again.
		confirmButtonText.setEnabled(false);
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);

		scrollView = (IPruMFScrollView) findViewById(R.id.new_investor_purchase_confirm_scrollview);
		updateButtonsForOrientation(getResources().getConfiguration().orientation);
		// Any scroll change enables the button; nothing here disables it again afterwards.
		scrollView.setScrollViewChangeListener(() -> {
			confirmButtonText.setEnabled(true);
			confirmButton.setEnabled(true);
		});

		selectMenuItemForActivity();
	}

	/**
	 * On a tablet in portrait, enables confirm when the last child's bottom edge is already inside
	 * the visible area, since such content may never scroll; other layouts rely on the scroll
	 * listener alone.
	 */
	private void updateButtonsForOrientation(final int orientation) {
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		if (ScreenUtils.isTabletLayout(this) && orientation == Configuration.ORIENTATION_PORTRAIT) {
			// diff is how far the content extends below the visible bottom; for a last child
			// ending at 1200 with a 1000-pixel-high view scrolled by 250, diff is 1200 − 1250 =
			// −50, so the button is enabled.
			int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
			if (diff <= 0) {
				confirmButtonText.setEnabled(true);
				confirmButton.setEnabled(true);
			}
		}
	}

	/**
	 * Applies the tablet panel width to the root view; it runs again on each configuration change.
	 */
	private void selectMenuItemForActivity() {
		if (ScreenUtils.isTablet(this)) {
			setPanelWidth(R.id.new_investor_purchase_confirm_tab_root);
		}
	}

	/**
	 * Fills the payment-mode row with the stored payment mode label and the amount row with the
	 * total of all purchases.
	 */
	private void clearUserPreferences() {
		TextView paymentMode = (TextView) findViewById(R.id.new_investor_purchase_confirm_paymentMode_textview);
		TextView amount = (TextView) findViewById(R.id.new_investor_purchase_confirm_amount_textview);

		paymentMode.setText(isDistributorHome());
		amount.setText(finishUnlessKeptOpen());
	}

	/**
	 * Adds getAmount3 over every purchase and returns the decimal string; purchases of 5000 and
	 * 2500 give "7500", and an empty list gives "0".
	 */
	private String finishUnlessKeptOpen() {
		long value = 0;

		for (PurchaseEntry2 purchase : InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases()) {
			value += purchase.getAmount3();
		}

		return String.valueOf(value);
	}

	/**
	 * Returns the customer's payment mode exactly as stored (for example "Debit Card"), or "" when
	 * there is no contact, no customer data or an empty mode. Unlike getPayMode, it does not map
	 * the label to a short code.
	 */
	private String isDistributorHome() {
		String paymentModeCode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData customerRecord = InvestorSession.getInstance().getContact().getCustomerData();
			if ((customerRecord != null) && !TextUtils.isEmpty(customerRecord.getPaymentMode())) {
				paymentModeCode = customerRecord.getPaymentMode();
			}
		}

		return paymentModeCode;
	}

	/**
	 * When the intent carries trigger data, adds one extra row under the trigger container, titled
	 * with the trigger-on-maturity string and with its amount row hidden.
	 */
	private void addTriggerOnMaturityDetails() {
		TriggerFormData dataItem = getTriggerData();
		if (dataItem != null) {
			LinearLayout container = (LinearLayout) findViewById(R.id.trigger_details_container);
			View mainLayout = LayoutInflater.from(this).inflate(R.layout.layout_investment_details_item, null, false);

			// The trigger fields are copied into a throwaway PurchaseEntry2 so that the same
			// bindInvestmentItem rendering can be reused; this entry is never submitted.
			PurchaseEntry2 purchaseEntry = new PurchaseEntry2();
			purchaseEntry.setSchemeType(dataItem.getSchemeType());
			purchaseEntry.setHoldingAccount(dataItem.getSchemeName());
			purchaseEntry.setFromAccount(dataItem.getSchemeOption());

			// The amount row is hidden because trigger data carries no amount of its own.
			mainLayout.findViewById(R.id.scheme_amount_layout).setVisibility(View.GONE);
			bindInvestmentItem(mainLayout, purchaseEntry, getString(R.string.trigger_on_maturity));
			container.addView(mainLayout);
		}
	}

	/**
	 * Returns null when there is no intent or no "TriggerData" parcelable, and callers treat null
	 * as "no trigger section".
	 */
	private TriggerFormData getTriggerData() {
		return (getIntent() != null) ? (TriggerFormData) getIntent().getParcelableExtra("TriggerData") : null;
	}

	/**
	 * Inflates one details row per purchase into the investment container, in list order.
	 */
	@SuppressLint("InflateParams")
	private void addInvestmentDetails() {
		LinearLayout container = (LinearLayout) findViewById(R.id.investment_details_container);
		List<PurchaseEntry2> purchaseRecords = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases();
		LayoutInflater inflater = LayoutInflater.from(this);
		String investmentTitle = getString(R.string.new_investment_detail_title);
		int count = purchaseRecords.size();

		for (int i = 0; i < count; i++) {
			View mainLayout = inflater.inflate(R.layout.layout_investment_details_item, null, false);
			PurchaseEntry2 purchaseEntry = purchaseRecords.get(i);

			// A single purchase gets the plain single-item title, while several get the numbered
			// title, formatted with i + 1; three purchases are titled with "1", "2" and "3".
			if (count == 1) {
				bindInvestmentItem(mainLayout, purchaseEntry, getString(R.string.new_investment_detail_single_title));
			} else {
				bindInvestmentItem(mainLayout, purchaseEntry, String.format(investmentTitle, String.valueOf(i + 1)));
			}

			container.addView(mainLayout);
		}
	}

	/**
	 * Fills one details row with its heading, the purchase's scheme code, its amount and either
	 * the depository id or the source account number.
	 */
	private void bindInvestmentItem(final View mainLayout, final PurchaseEntry2 purchaseEntry, final String heading) {
		final TextView title = (TextView) mainLayout.findViewById(R.id.title);
		final TextView name = (TextView) mainLayout.findViewById(R.id.scheme_name);
		final TextView option = (TextView) mainLayout.findViewById(R.id.dividend_option);
		final TextView amount = (TextView) mainLayout.findViewById(R.id.scheme_amount);

		// With a depository id, the option label is relabelled and every row shows the same
		// depository id instead of the row's own account number.
		if (!TextUtils.isEmpty(depositoryId)) {
			final TextView dp = (TextView) mainLayout.findViewById(R.id.scheme_option_label);
			dp.setText(getString(R.string.purchase_depository_id));
			option.setText(depositoryId);
		} else {
			option.setText(purchaseEntry.getFromAccount().getAccountNo());
		}

		title.setText(heading);
		name.setText(purchaseEntry.getSchemeCode());
		amount.setText(String.valueOf(purchaseEntry.getAmount3()));
	}

	/**
	 * Fills the investor section: the folio row, the transaction date, the investor name and the
	 * broker codes, with the codes passed through getFieldValue so empty ones appear as "-".
	 */
	private void populateInvestorDetails() {
		TextView folioNumber = (TextView) findViewById(R.id.new_investor_purchase_confirm_folio_number_textview);
		TextView transactionDate = (TextView) findViewById(R.id.new_investor_purchase_confirm_date_textview);
		TextView investorName = (TextView) findViewById(R.id.new_investor_purchase_confirm_name_textview);
		TextView brokerCode = (TextView) findViewById(R.id.new_investor_purchase_confirm_brokerCode_textview);
		TextView subBrokerCode = (TextView) findViewById(R.id.new_investor_purchase_confirm_subBrokerCode_textview);
		TextView euin = (TextView) findViewById(R.id.new_investor_purchase_confirm_euin_textview);
		TextView subBrokerArnCode = (TextView) findViewById(R.id.new_investor_purchase_confirm_subBrokerArnCode_textview);

		// getFolioNumber returns the empty-data string when it has no value. In that case
		// distributors hide the folio row entirely, while investors see "-".
		if (getString(R.string.empty_data).equalsIgnoreCase(getFolioNumber())) {
			if (NewInvestorService.isDistributorUser()) {
				folioView.setVisibility(View.GONE);
				folioLayout.setVisibility(View.GONE);
			} else {
				folioNumber.setText("-");
			}
		} else {
			folioView.setVisibility(View.VISIBLE);
			folioLayout.setVisibility(View.VISIBLE);
			folioNumber.setText(getFolioNumber());
		}
		transactionDate.setText(getTransactionDate());
		investorName.setText(getInvestorName());
		brokerCode.setText(getFieldValue(ConfirmationField.BROKER_CODE));
		subBrokerCode.setText(getFieldValue(ConfirmationField.SUB_BROKER_CODE));
		euin.setText(getFieldValue(ConfirmationField.EUIN));
		subBrokerArnCode.setText(getFieldValue(ConfirmationField.SUB_BROKER_ARN_CODE));
	}

	/**
	 * Reads the profile's applicant-city value and falls back to the empty-data string resource.
	 * The same result is compared in populateInvestorDetails and passed as the folio argument in
	 * submitTransaction.
	 */
	private String getFolioNumber() {
		String folioNumber;

		if (InvestorSession.getInstance().getContact() != null) {
			InvestorProfile investorProfile = InvestorSession.getInstance().getContact();
			folioNumber = TextUtils.isEmpty(investorProfile.getApplicantCity()) ? getString(R.string.empty_data) : investorProfile.getApplicantCity();
		} else {
			folioNumber = getString(R.string.empty_data);
		}

		return folioNumber;
	}

	/**
	 * Distributors use the stored "todays_date" preference when it is set; everyone else, and
	 * distributors without that preference, get the device date.
	 */
	private String getTransactionDate() {
		String transDate = "";

		if (NewInvestorService.isDistributorUser()) {
			transDate = PreferenceManager.getInstance().getString("todays_date", "");
		}

		// The pattern gives a two-digit day, an abbreviated month name and a four-digit year, with
		// the month name in the device's default locale.
		return TextUtils.isEmpty(transDate) ? new SimpleDateFormat("dd-MMM-yyyy").format(new Date()) : transDate;
	}

	/**
	 * Value shown on screen for the given field, "-" when empty.
	 */
	private String getFieldValue(final ConfirmationField field) {
		String value = "";

		if (InvestorSession.getInstance().getContact() != null) {
			TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();

			if (transactionData != null) {
				// Each key maps to a fixed TransactionData getter, the same mapping
				// hideFolioDetail uses, so screen and request agree except where noted in the
				// cases.
				switch (field) {
					case BROKER_CODE:
						value = transactionData.getStartDate();
						break;
					case SUB_BROKER_CODE:
						value = transactionData.getUnits();
						break;
					case EUIN:
						value = transactionData.getAmount();
						// When EUIN is empty and a broker code is present and is not "DIRECT", the
						// screen shows "Execution only"; an empty EUIN with a "DIRECT" broker code
						// falls through to "-". hideFolioDetail has no such fallback.
						if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(transactionData.getStartDate()) && !transactionData.getStartDate().equalsIgnoreCase("DIRECT"))
							value = "Execution only";
						break;
					case SUB_BROKER_ARN_CODE:
						value = transactionData.getEndDate();
						break;
					case AMOUNT:
						value = transactionData.getFolio();
						break;
					case SCHEME_NAME:
						TransactionRecord schemeNameRecord = transactionData.getSecondaryFund();
						if (schemeNameRecord != null && !TextUtils.isEmpty(schemeNameRecord.getAccountNo())) {
							value = schemeNameRecord.getAccountNo();
						}
						break;

					case SCHEME_OPTION:
						TransactionRecord optionRecord = transactionData.getTertiaryFund();
						if (optionRecord != null && !TextUtils.isEmpty(optionRecord.getAccountNo())) {
							value = optionRecord.getAccountNo();
						}
						break;

					default:
						break;
				}
			}
		}

		return TextUtils.isEmpty(value) ? "-" : value;
	}

	/**
	 * Returns the first-plan KYC record's first PAN name, or "" when any link in the chain is
	 * missing or the name is empty.
	 */
	private String getInvestorName() {
		String investorName = "";

		if (InvestorSession.getInstance().getContact() != null) {
			NewInvestorData firstInvestor = InvestorSession.getInstance().getContact().getFirstPlan();
			if (firstInvestor != null) {
				KycStatus investorProfile = firstInvestor.getInvestorProfile();
				if (investorProfile != null && !TextUtils.isEmpty(investorProfile.getFirstPanName())) {
					investorName = investorProfile.getFirstPanName();
				}
			}
		}

		return investorName;
	}

	/**
	 * Calls the base handler first, then reacts only to the confirm button id; every other id is
	 * left to the base class.
	 */
	@Override
	public void onClick(final View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.new_investor_purchase_confirm_button:
				onConfirmClicked();
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the nominee flag from the first purchase, so the purchase list must be non-empty here.
	 * "Y" in any case shows an alert worded for distributor or investor before submitting; any
	 * other value submits at once.
	 */
	private void checkNomineeAndProceed() {
		String nomineeFlag = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases().get(0).getReference();

		// The alert's listener submits on any click, so the alert informs but cannot cancel the
		// submission.
		if (!"Y".equalsIgnoreCase(nomineeFlag)) {
			submitPurchase();
		} else {
			int nomineeNotice = NewInvestorService.isDistributorUser() ? R.string.distributor_nominee_alert : R.string.investor_nominee_alert;

			new AppDialog(this)
					.setMessage(nomineeNotice)
					.setOnClickListener((dialog, which) -> {
						dialog.dismiss();
						submitPurchase();
					})
					.show();
		}

	}

	private void onConfirmClicked() {
		checkNomineeAndProceed();
	}

	/**
	 * Builds the PAN-based purchase request for the user type and submits it through an Rx chain
	 * that shows progress, asks for confirmation and then branches on the result.
	 */
	private void submitPurchase() {
		final List<PurchaseEntry2> purchaseRecords = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases();
		// The constructor flag is the inverse of the distributor check, so investor sessions pass
		// true and distributor sessions pass false.
		TransactionService service = new TransactionService(!NewInvestorService.isDistributorUser());

		if (NewInvestorService.isDistributorUser()) {
			service.buildPurchaseRequestByPan(getAppId(), purchaseRecords);
		} else {
			service.buildAltPurchaseRequestByPan(getAppId(), purchaseRecords);
		}

		// doOnEvent fires on both success and error, so the progress dialog is dismissed before
		// TransactionConfirmation.confirm runs or before the error handler shows anything.
		service.submitSelected(NewInvestorService.isDistributorUser())
				.doOnSubscribe(disposable -> DialogUtils.showProgressDialog(PurchaseConfirmationActivity.this, R.string.loading))
				.doOnEvent((answer, throwable) -> DialogUtils.dismissAllDialogs())
				.flatMap(result -> TransactionConfirmation.confirm(PurchaseConfirmationActivity.this, result))
				.subscribe(
						(Boolean success) -> {
							// A false result from the confirmation step ends the flow silently,
							// leaving the button active for another try.
							if (success) {
								if (isPaymentRequired()) {
									fetchPaymentReference();
								} else {
									verifyOrderStatus();
								}
							}
						},
						(Throwable throwable) -> {
							// Only TransactionException carries a byte code for
							// handleTransactionError; any other error shows the default error.
							if (!(throwable instanceof TransactionErrors.TransactionException)) {
								handleTransactionError((byte) -1);
								return;
							}
							handleTransactionError(((TransactionErrors.TransactionException) throwable).errorCode);
						});
	}

	/**
	 * Reads the mandate flag as "payment pending", so a failed or cancelled earlier payment makes
	 * the next confirm go through fetchPaymentReference first.
	 */
	private boolean isPaymentRequired() {
		boolean hasPayment = false;

		if (InvestorSession.getInstance().getContact() != null) {
			IdStatusResponse mandate = InvestorSession.getInstance().getContact().getMandate();
			if (mandate != null && mandate.getFlag()) {
				hasPayment = true;
			}
		}

		return hasPayment;
	}

	/**
	 * Writes the same mandate flag that isPaymentRequired reads; nothing changes when there is no
	 * contact or mandate.
	 */
	private void setPaymentPending(final boolean hasPending) {
		if (InvestorSession.getInstance().getContact() != null) {
			IdStatusResponse mandate = InvestorSession.getInstance().getContact().getMandate();
			if (mandate != null) {
				mandate.setFlag(hasPending);
			}
		}
	}

	/**
	 * Sends the final purchase. sync carries the user's answer from onSyncError and is false on
	 * the direct path from verifyOrderStatus. The outcome is routed to a success dialog, the
	 * payment activity, UPI polling or the error handlers.
	 */
	private void submitTransaction(final boolean sync) {
		if ((getIntent().getExtras() != null) && getIntent().hasExtra("FIRC_VALUE")) {
			fircValue = getIntent().getStringExtra("FIRC_VALUE");
		}

		final List<PurchaseEntry2> purchaseEntries = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases();
		final List<SchemeDetails> purchases = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchaseDetails();

		// With a depository id and exactly one purchase, the source account's transaction ref is
		// blanked before sending; with two or more purchases, the refs are left untouched.
		if (!TextUtils.isEmpty(depositoryId) && (purchaseEntries.size() == 1)) {
			purchaseEntries.get(0).getFromAccount().setTransactionRef("");
		}

		if (NetworkUtils.isNetworkConnected(PurchaseConfirmationActivity.this)) {
			DialogUtils.showProgressDialog(PurchaseConfirmationActivity.this, R.string.loading);

			// For distributors, the broker, ARN, sub-broker and EUIN codes are saved to
			// SubBrokerCache; init runs before the setters so the cache is ready to receive them.
			if (NewInvestorService.isDistributorUser()) {
				SubBrokerCache subBrokerCache = SubBrokerCache.getInstance();
				subBrokerCache.init(this);
				subBrokerCache.setSelectedCode(hideFolioDetail(ConfirmationField.BROKER_CODE));
				subBrokerCache.saveRecords(hideFolioDetail(ConfirmationField.SUB_BROKER_ARN_CODE), hideFolioDetail(ConfirmationField.SUB_BROKER_CODE), hideFolioDetail(ConfirmationField.EUIN));
			}

			// The request uses the raw hideFolioDetail values, not the "-" placeholders shown on
			// screen, alongside payment, bank, email, app id, depository, trigger, folio and
			// scheme detail data.
			NewInvestorService.submitPurchase(fircValue, sync, getPaymentReference(), hideFolioDetail(ConfirmationField.BROKER_CODE),
					hideFolioDetail(ConfirmationField.SUB_BROKER_ARN_CODE), hideFolioDetail(ConfirmationField.EUIN),
					hideFolioDetail(ConfirmationField.SUB_BROKER_CODE), hideFolioDetail(ConfirmationField.EUIN_CHECK),
					purchaseEntries, getPaymentModeCode(), getBankCode(), getPayMode(), getEmailId(), getAppId(),
					hideFolioDetail(ConfirmationField.APP_TYPE), depositoryId, getTriggerData(), getFolioNumber(), purchases,
					new ExtendedListener() {
						@Override
						public void onSuccess(Object object) {
							handleSubmitResults((List<SchemeItem>) object);
						}

						@Override
						public void onStatus(SchemeStatus status) {
							DialogUtils.dismissAllDialogs();
							new AppDialog(PurchaseConfirmationActivity.this).
									setMessage(status.getStatus()).setCancelable(false).
									show();
						}

						@Override
						public void onError(byte errorCode) {
							DialogUtils.dismissAllDialogs();
							handleSubmitError(errorCode);
						}

						// Clears the pending flag, then requires a first item with a transaction
						// id. An empty or missing result goes to onError with code 29, which
						// handleSubmitError turns into the retry dialog.
						public void handleSubmitResults(final List<SchemeItem> items) {
							DialogUtils.dismissAllDialogs();
							setPaymentPending(false);
							// The transaction id is stored before any branching because
							// buildPaymentUrl and the UPI retry both read the field.
							if (items != null && !items.isEmpty() && !TextUtils.isEmpty(items.get(0).getTransactionId())) {
								transactionId = items.get(0).getTransactionId();
								setTransactionId(items.get(0).getTransactionId());

								logTransactions(true, purchaseEntries);

								// Distributors get a non-cancelable success dialog listing every
								// item's transaction ref together with the email, account holder
								// name and transaction type 4.
								if (NewInvestorService.isDistributorUser()) {
									ArrayList<String> transId = new ArrayList<>();
									for (final SchemeItem schemeItem : items) {
										transId.add(schemeItem.getTransactionRef());
									}

									final Bundle bundle = new Bundle();
									bundle.putStringArrayList("transaction_id", transId);
									bundle.putString("email_id", getEmailId());
									bundle.putString("name", getAccountHolderName());
									bundle.putInt("transaction_type", 4);

									final TransactionSuccessDialogFragment tsdf = new TransactionSuccessDialogFragment();
									tsdf.setArguments(bundle);
									tsdf.setCancelable(false);
									tsdf.show(getSupportFragmentManager(), "DIALOG");
								} else {
									// Investors whose pay mode is not UPI, which includes an
									// unrecognised mode mapped to "", go to the payment activity;
									// buildPaymentUrl produces a URL only for "I" and "DC".
									if (!getPayMode().equalsIgnoreCase("UPI")) {
										openPaymentActivity();
									} else {
										// For UPI, the first item's return code decides the
										// outcome: on success the user is told to check the UPI
										// app and polling starts after the dialog, and on failure
										// isTransactionSuccessful has already shown the error.
										if (isTransactionSuccessful(items.get(0))) {
											new AppDialog(PurchaseConfirmationActivity.this)
													.setMessage(R.string.upi_check_app_msg)
													.setOnClickListener((dialog, which) -> {
														dialog.dismiss();
														retryUpiPayment(transactionId, String.valueOf(finishUnlessKeptOpen()), getAppId(), items);
													})
													.show();
										}
									}
								}
							} else {
								// Code 29 is not 20, so this takes the retry-dialog branch of
								// handleSubmitError.
								onError((byte) 29);
							}
						}

					});
		} else {
			DialogUtils.showNetworkError(PurchaseConfirmationActivity.this);
		}
	}

	/**
	 * Asks the service for a payment reference using the current one. On success it stores the new
	 * id and continues to verifyOrderStatus, and on any failure it leaves the payment marked
	 * pending.
	 */
	private void fetchPaymentReference() {
		if (NetworkUtils.isNetworkConnected(PurchaseConfirmationActivity.this)) {
			DialogUtils.showProgressDialog(PurchaseConfirmationActivity.this, R.string.loading);

			// Every failure path in this listener sets the pending flag to true, so the next
			// confirm comes back through this method.
			NewInvestorService.retainNewInvestorDetails(getPaymentReference(),
					new ExtendedListener() {

						@Override
						public void onStatus(SchemeStatus status) {
							setPaymentPending(true);
							DialogUtils.dismissAllDialogs();
							new AppDialog(PurchaseConfirmationActivity.this).
									setMessage(status.getStatus()).setCancelable(false).
									show();
						}

						@Override
						public void onSuccess(final Object object) {
							handlePaymentReference((ArrayList<NewRecord>) object);
						}

						// A usable response needs a first record with a non-empty id; anything
						// else marks the payment pending and shows the server error.
						public void handlePaymentReference(final ArrayList<NewRecord> obj) {
							DialogUtils.dismissAllDialogs();
							if ((obj != null) && (obj.size() > 0) && (obj.get(0) != null) && !TextUtils.isEmpty(obj.get(0).getNewRecordId())) {
								NewRecord recordObj = obj.get(0);
								setPaymentReference(recordObj.getNewRecordId());
								// The flag is checked before it is cleared, so a payment still
								// marked pending goes on to verifyOrderStatus. Clearing it first
								// would stop the flow here.
								if (isPaymentRequired()) {
									verifyOrderStatus();
								}
								setPaymentPending(false);
							} else {
								setPaymentPending(true);
								showServerError();
							}
						}

						// Error codes go through handleTransactionError: 20 leads to login, 27
						// shows the network error, and others show the server error.
						@Override
						public void onError(final byte errorCode) {
							setPaymentPending(true);
							DialogUtils.dismissAllDialogs();
							handleTransactionError(errorCode);
						}

					});
		} else {
			DialogUtils.showNetworkError(PurchaseConfirmationActivity.this);
		}
	}

	/**
	 * Sends the purchases to the combo-investment check; its answer decides whether the user is
	 * asked before the final submission.
	 */
	private void verifyOrderStatus() {
		if (NetworkUtils.isNetworkConnected(PurchaseConfirmationActivity.this)) {
			DialogUtils.showProgressDialog(PurchaseConfirmationActivity.this, R.string.loading);
			final List<PurchaseEntry2> purchaseRecords = InvestorSession.getInstance().getContact().getNomineeDetails().getPurchases();

			NewInvestorService.submitComboInvestment(purchaseRecords, new ResultListener() {
				@Override
				public void onSuccess(final Object object) {
					handleComboResponse((ComboInvestmentResponse) object);
				}

				public void handleComboResponse(final ComboInvestmentResponse response) {
					DialogUtils.dismissAllDialogs();
					// Only a status of "Y", in any case, shows the message with a yes/no choice. A
					// null response, null status or any other value submits straight away with
					// sync false.
					if ((response != null) && (response.status != null) && !response.status.isEmpty() && response.status.equalsIgnoreCase("Y")) {
						onSyncError(response.message);
					} else {
						submitTransaction(false);
					}
				}

				@Override
				public void onError(final byte errorCode) {
					DialogUtils.dismissAllDialogs();
					handleTransactionError(errorCode);
				}
			});
		} else {
			DialogUtils.showNetworkError(PurchaseConfirmationActivity.this);
		}
	}

	/**
	 * Both buttons continue to submitTransaction: yes sends sync true and no sends sync false.
	 */
	private void onSyncError(final String message) {
		new AppDialog(this)
				.setMessage(message)
				.setPositiveButtonText(R.string.strc_yes)
				.setNegativeButtonText(R.string.strc_no)
				.setOnClickListener((dialog, which) -> {
					dialog.dismiss();
					if (which == DialogInterface.BUTTON_POSITIVE) {
						submitTransaction(true);
					} else {
						submitTransaction(false);
					}
				})
				.show();
	}

	/**
	 * Shows the internal-server-error alert with a single OK button that does nothing else.
	 */
	private void showServerError() {
		DialogUtils.showAlertDialog(PurchaseConfirmationActivity.this, R.string.server_internal_error, android.R.string.ok, DialogUtils.createNoOpListener(PurchaseConfirmationActivity.this));
	}

	/**
	 * Replaces the mandate id only when the new value is non-empty and an id is already set; an
	 * absent or empty stored id is left as it is.
	 */
	private void setPaymentReference(final String mandate) {
		if (!TextUtils.isEmpty(mandate) && (InvestorSession.getInstance().getContact() != null)) {
			IdStatusResponse mandateObj = InvestorSession.getInstance().getContact().getMandate();
			if ((mandateObj != null) && !TextUtils.isEmpty(mandateObj.getId())) {
				mandateObj.setId(mandate);
			}
		}
	}

	/**
	 * Stores the transaction id through the session TransactionData's setBankCode setter; nothing
	 * happens without a contact or TransactionData.
	 */
	private void setTransactionId(final String transactionId) {
		if (InvestorSession.getInstance().getContact() != null) {
			TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();
			if (transactionData != null) {
				transactionData.setBankCode(transactionId);
			}
		}
	}

	/**
	 * Request code 111 is the one onActivityResult checks for a cancelled payment.
	 */
	private void openPaymentActivity() {
		Intent intent = new Intent(PurchaseConfirmationActivity.this, NewInvestorPurchasePaymentActivity.class);
		intent.putExtras(buildPaymentBundle());
		startActivityForResult(intent, 111);
	}

	/**
	 * Code 20 leads to login, 27 shows the network error, and 21 or any other value shows the
	 * server error; for example, the −1 from submitPurchase reaches the default branch.
	 */
	protected void handleTransactionError(final byte errorCode) {
		switch (errorCode) {
			case 20:
				navigateToLogin();
				break;

			case 21:
				showServerError();
				break;

			case 27:
				DialogUtils.showNetworkError(PurchaseConfirmationActivity.this);
				break;

			default:
				showServerError();
				break;
		}
	}

	/**
	 * Code 20 leads to login; every other code offers a retry that restarts from
	 * fetchPaymentReference.
	 */
	protected void handleSubmitError(final byte errorCode) {
		switch (errorCode) {
			case 20:
				navigateToLogin();
				break;

			default:
				// Retry restarts the payment-reference step, and declining marks the payment
				// pending so the next confirm begins with fetchPaymentReference.
				DialogUtils.showTransactionFailureRetry(PurchaseConfirmationActivity.this, new UserActionDialog.DialogListener() {
					@Override
					public void onResult(final boolean retry) {
						if (retry) {
							fetchPaymentReference();
						} else {
							setPaymentPending(true);
						}
					}

					@Override
					public void onViewReady() {

					}
				});
				break;
		}
	}

	/**
	 * Distributors get the login redirect labelled "Distributor", and investors get the
	 * session-expired dialog.
	 */
	private void navigateToLogin() {
		if (NewInvestorService.isDistributorUser()) {
			showLoginRedirect(PurchaseConfirmationActivity.this, "Distributor");
		} else {
			showSessionExpiredDialog(PurchaseConfirmationActivity.this);
		}
	}

	/**
	 * Puts the payment URL under "investor_payment_url" only when one could be built; otherwise
	 * the bundle is empty and a debug line is logged.
	 */
	private Bundle buildPaymentBundle() {
		final Bundle bundle = new Bundle();
		String url = buildPaymentUrl();

		if (!TextUtils.isEmpty(url)) {
			bundle.putString("investor_payment_url", url);
		} else {
			AppLogger.debug(logTag, "payment URL empty!");
		}

		return bundle;
	}

	/**
	 * Needs a bank code, a transaction id and a pay mode of "I" or "DC"; any missing piece logs
	 * the reason and returns "".
	 */
	private String buildPaymentUrl() {
		String url = "";
		final String bankCode = getBankCode();

		if (!TextUtils.isEmpty(bankCode)) {
			if (!TextUtils.isEmpty(transactionId)) {
				// Both gateways receive the transaction id encrypted with encryptPkcs1; internet
				// banking also receives the bank code, and debit card receives only the id.
				if (getPayMode().equalsIgnoreCase("I")) {
					url = ServiceEndpoints.buildUrl(PortalAction.INTERNET_BANKING_PAYMENT_GATEWAY,
							TransactionRequests.buildBankParams(TransactionApi.encryptPkcs1(transactionId), bankCode));
				} else if (getPayMode().equalsIgnoreCase("DC")) {
					url = ServiceEndpoints.buildUrl(PortalAction.DEBIT_CARD_PAYMENT_GATEWAY,
							TransactionRequests.buildTranIdParams(TransactionApi.encryptPkcs1(transactionId)));
				} else {
					AppLogger.debug(logTag, "PayMode not proper! URL could not be constructed!");
				}
			} else {
				AppLogger.debug(logTag, "No transaction Id for constructing payment URL");
			}
		} else {
			AppLogger.debug(logTag, "No Selected Bank code for constructing payment URL");
		}

		return url;
	}

	/**
	 * Returns the first plan's investor-name field, which serves as the app id in requests, or ""
	 * when it is missing.
	 */
	private String getAppId() {
		String appId = "";

		if (InvestorSession.getInstance().getContact() != null) {
			NewInvestorData firstInvestor = InvestorSession.getInstance().getContact().getFirstPlan();
			if (firstInvestor != null && !TextUtils.isEmpty(firstInvestor.getInvestorName())) {
				appId = firstInvestor.getInvestorName();
			}
		}

		return appId;
	}

	/**
	 * Returns the contact's email address from the address details, or "".
	 */
	private String getEmailId() {
		String emailId = "";

		if (InvestorSession.getInstance().getContact() != null) {
			ContactInfo contactInfo = InvestorSession.getInstance().getContact().getAddressDetails();
			if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getEmailAddress())) {
				emailId = contactInfo.getEmailAddress();
			}
		}

		return emailId;
	}

	/**
	 * Maps the stored payment-mode label to the short code used for branching, comparing without
	 * regard to case.
	 */
	private String getPayMode() {
		String payMode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData customerRecord = InvestorSession.getInstance().getContact().getCustomerData();
			if ((customerRecord != null) && !TextUtils.isEmpty(customerRecord.getPaymentMode())) {
				// "Internet Banking" gives "I", "Debit Card" gives "DC" and "UPI" gives "UPI". Any
				// other non-empty label returns "" without logging; only an empty or missing label
				// is logged.
				if (customerRecord.getPaymentMode().equalsIgnoreCase("Internet Banking")) {
					payMode = "I";
				} else if (customerRecord.getPaymentMode().equalsIgnoreCase("Debit Card")) {
					payMode = "DC";
				} else if (customerRecord.getPaymentMode().equalsIgnoreCase("UPI")) {
					payMode = "UPI";
				}
			} else {
				AppLogger.debug(logTag, "saved PayMode not appropriate!");
			}
		}

		return payMode;
	}

	/**
	 * Returns the stored payment mode code, or "" with a debug line when it is empty or missing.
	 */
	private String getPaymentModeCode() {
		String payMode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData customerRecord = InvestorSession.getInstance().getContact().getCustomerData();
			if ((customerRecord != null) && !TextUtils.isEmpty(customerRecord.getPaymentModeCode())) {
				payMode = customerRecord.getPaymentModeCode();
			} else {
				AppLogger.debug(logTag, "saved PayMode not appropriate!");
			}
		}

		return payMode;
	}

	/**
	 * Returns the customer's selected bank code, or "" when it is absent.
	 */
	private String getBankCode() {
		String bankCode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData customerRecord = InvestorSession.getInstance().getContact().getCustomerData();
			if ((customerRecord != null) && !TextUtils.isEmpty(customerRecord.getBankCode())) {
				bankCode = customerRecord.getBankCode();
			}
		}

		return bankCode;
	}

	/**
	 * Raw value sent with requests for the given field, empty when missing.
	 */
	private String hideFolioDetail(final ConfirmationField field) {
		// SCHEME_NAME and SCHEME_OPTION send the fund's code, whereas getFieldValue shows its
		// account number.
		String value = "";

		if (InvestorSession.getInstance().getContact() != null) {
			TransactionData transactionData = InvestorSession.getInstance().getContact().getNomineeDetails();

			if (transactionData != null) {
				switch (field) {
					case BROKER_CODE:
						value = transactionData.getStartDate();
						break;
					case SUB_BROKER_CODE:
						value = transactionData.getUnits();
						break;
					// Unlike getFieldValue, an empty EUIN is sent as empty, with no "Execution
					// only" substitution.
					case EUIN:
						value = transactionData.getAmount();
						break;
					case SUB_BROKER_ARN_CODE:
						value = transactionData.getEndDate();
						break;
					case AMOUNT:
						value = transactionData.getFolio();
						break;
					case SCHEME_NAME:
						if (transactionData.getSecondaryFund() != null && !TextUtils.isEmpty(transactionData.getSecondaryFund().getCode())) {
							value = transactionData.getSecondaryFund().getCode();
						}
						break;
					case SCHEME_OPTION:
						if (transactionData.getTertiaryFund() != null && !TextUtils.isEmpty(transactionData.getTertiaryFund().getCode())) {
							value = transactionData.getTertiaryFund().getCode();
						}
						break;
					case EUIN_CHECK:
						value = transactionData.getStatus();
						break;
					case APP_TYPE:
						value = transactionData.getFrequency();
						break;
					default:
						break;
				}
			}
		}

		return value;
	}

	/**
	 * Returns the mandate id used as the payment reference, or "" when there is no contact, no
	 * mandate or an empty id.
	 */
	private String getPaymentReference() {
		String mandateId = "";

		if (InvestorSession.getInstance().getContact() != null) {
			IdStatusResponse mandateObj = InvestorSession.getInstance().getContact().getMandate();
			if ((mandateObj != null) && !TextUtils.isEmpty(mandateObj.getId())) {
				mandateId = mandateObj.getId();
			}
		}

		return mandateId;
	}

	/**
	 * Re-applies the tablet panel width and repeats the fit check for the new orientation; a
	 * button already enabled stays enabled.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		selectMenuItemForActivity();
		updateButtonsForOrientation(newConfig.orientation);
	}

	/**
	 * Dismisses any dialogs, returns RESULT_OK with an empty intent and closes this screen.
	 */
	@Override
	public void onPreviousMonth() {
		DialogUtils.dismissAllDialogs();
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Logs one message per purchase, and only while online. Each message goes to the eKYC step log
	 * when it holds data; otherwise it is sent as a support request with the user type's code.
	 */
	private void logTransactions(final boolean success, final List<PurchaseEntry2> purchaseEntries) {
		if (NetworkUtils.isNetworkConnected(PurchaseConfirmationActivity.this)) {
			for (final PurchaseEntry2 purchaseEntry : purchaseEntries) {
				final String message = buildTransactionLog(success, purchaseEntry);

				// hasData is checked again for each purchase, so if the helper state changes
				// during the loop, later messages may go the other way.
				if (EkycHelper.hasData()) {
					EkycHelper.addStep(this, message);
				} else {
					RequestProcessor.process(RequestProvider.buildSupportRequest(getApplicationContext(), getTransactionCode(), message));
				}
			}

			// The eKYC helper is reset only after every purchase has been logged, and only for
			// distributors after a success.
			if (success && NewInvestorService.isDistributorUser()) {
				EkycHelper.reset();
			}
		}
	}

	/**
	 * Fills the success-log format with eleven values in a fixed order, then appends trigger
	 * scheme and option account numbers as "key : value;" pairs when present.
	 */
	private String buildTransactionLog(final boolean success, final PurchaseEntry2 purchaseEntry) {
		final StringBuilder logMessage = new StringBuilder();
		final String transaction = String.format(getString(R.string.new_investor_transaction_success_log),
				getInvestorType(),
				getStatusText(success),
				hideFolioDetail(ConfirmationField.BROKER_CODE),
				purchaseEntry.getSchemeCode(),
				purchaseEntry.getFromAccount().getAccountNo(),
				"" + purchaseEntry.getAmount3(),
				hideFolioDetail(ConfirmationField.EUIN),
				hideFolioDetail(ConfirmationField.EUIN_CHECK),
				hideFolioDetail(ConfirmationField.SUB_BROKER_ARN_CODE),
				hideFolioDetail(ConfirmationField.SUB_BROKER_CODE),
				getPaymentGatewayId()
		);
		logMessage.append(transaction);

		// Each trigger pair is added only when its record and account number are non-empty, so
		// zero, one or both pairs can appear.
		TriggerFormData triggerData = getTriggerData();
		if (triggerData != null) {
			if (triggerData.getSchemeName() != null && !TextUtils.isEmpty(triggerData.getSchemeName().getAccountNo())) {
				logMessage.append("TriggerOnMaturitySchemeCode : ").append(triggerData.getSchemeName().getAccountNo()).append(";");
			}

			if (triggerData.getSchemeOption() != null && !TextUtils.isEmpty(triggerData.getSchemeOption().getAccountNo())) {
				logMessage.append("TriggerOnMaturitySchemeOption : ").append(triggerData.getSchemeOption().getAccountNo()).append(";");
			}
		}

		return logMessage.toString();
	}

	/**
	 * Returns the user-type label that fills the first slot of the log message.
	 */
	private String getInvestorType() {
		return NewInvestorService.isDistributorUser() ? "Distributor" : "Investor";
	}

	/**
	 * Returns the request code passed to buildSupportRequest: 29 for distributors and 24 for
	 * investors.
	 */
	private int getTransactionCode() {
		return NewInvestorService.isDistributorUser() ? 29 : 24;
	}

	/**
	 * Reads the first PAN name from the profile view; unlike getInvestorName, there is no
	 * emptiness check, so it may return null.
	 */
	private String getAccountHolderName() {
		String name = "";

		if (InvestorSession.getInstance().getContact() != null) {
			NewInvestorData firstInvestor = InvestorSession.getInstance().getContact().getFirstPlan();

			if (firstInvestor != null && firstInvestor.getInvestorProfileView() != null) {
				name = firstInvestor.getInvestorProfileView().getFirstPanName();
			}
		}

		return name;
	}

	/**
	 * Returns the customer's gateway id for the log message, or "".
	 */
	private String getPaymentGatewayId() {
		String payMode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData customerRecord = InvestorSession.getInstance().getContact().getCustomerData();
			if ((customerRecord != null) && !TextUtils.isEmpty(customerRecord.getGatewayId())) {
				payMode = customerRecord.getGatewayId();
			}
		}

		return payMode;
	}

	/**
	 * Returns the status word placed into the log message.
	 */
	private String getStatusText(final boolean success) {
		return success ? "SUCCESS" : "FAILED";
	}

	/**
	 * Parses the item's return code and shows its error message in a dialog when the result is not
	 * a success.
	 */
	private boolean isTransactionSuccessful(final SchemeItem data) {
		boolean success;
		String retryReturnCode = data.getReturnCode();
		int returnCode = -1;

		// An empty or non-numeric code keeps −1; "92" and "092" both parse to 92, while "abc"
		// stays −1.
		if (!TextUtils.isEmpty(retryReturnCode)) {
			try {
				returnCode = Integer.parseInt(retryReturnCode);
			} catch (NumberFormatException e) {
				/*Ignore the exception*/
			}
		}

		// Only return code 92 counts as success; anything else shows the error message.
		if (returnCode == 92) {
			success = true;
		} else {
			success = false;

			new AppDialog(PurchaseConfirmationActivity.this)
					.setMessage(data.getErrorMessage())
					.setOnClickListener((dialog, which) -> dialog.dismiss())
					.show();
		}
		return success;
	}

	/**
	 * Starts UPI status polling for the given transaction, payment id and result items.
	 */
	private void retryUpiPayment(final String transactionId, final String totalAmount, final String paymentId, final List<SchemeItem> bundle) {
		pollUpiStatus(transactionId, paymentId, bundle);
	}

	/**
	 * Opens the new-investor login setup screen after a confirmed UPI payment.
	 */
	private void openLoginScreen() {
		Intent intent = new Intent(this, NewInvestorSetLoginActivity.class);
		startActivity(intent);
	}

	/**
	 * A cancelled result from the payment activity (request 111) marks the payment pending; any
	 * other result leaves the flag as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED && requestCode == 111) {
			setPaymentPending(true);
		}
	}

	/**
	 * The progress dialog stays open while polling runs and is dismissed only when a terminal
	 * status or the final tick arrives.
	 */
	public void pollUpiStatus(final String transactionId, final String paymentId, final List<SchemeItem> bundle) {
		DialogUtils.showProgressDialog(PurchaseConfirmationActivity.this, R.string.upi_check_app_msg);

		// Ticks are produced on the io scheduler and handled on the main thread, so the dialogs
		// shown in the observer run on the UI thread.
		disposables3.add(pollingInterval()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(createUpiStatusObserver(transactionId, paymentId, bundle)));
	}

	private Flowable<? extends Long> pollingInterval() {
		// Emits right away, then every 30 seconds.
		return Flowable.interval(0L, 30L, TimeUnit.SECONDS);
	}

	/**
	 * Each tick below the limit asks for the paid status. A status of "1" shows success, a status
	 * of "2" shows failure, and any other status keeps polling.
	 */
	private DisposableSubscriber<Long> createUpiStatusObserver(final String transactionId, final String paymentId, final List<SchemeItem> bundle) {
		return new DisposableSubscriber<Long>() {
			@Override
			public void onNext(final Long value) {
				handleTick(value);
			}

			// Tick values run 0, 1, 2 and so on, 30 seconds apart, so status queries go out at 0,
			// 30, 60, 90, 120 and 150 seconds, and tick 6 at 180 seconds ends polling.
			public void handleTick(final Long value) {
				AppLogger.debug(logTag, " onNext : value : " + value);
				// The sixth tick ends polling as a failure.
				if (value != 6) {
					NewInvestorService.fetchPaidStatus(transactionId, paymentId, new ResultListener() {
						@Override
						public void onSuccess(final Object object) {
							StatusResponse2 statusInfo = (StatusResponse2) object;

							// Both terminal statuses dismiss the progress dialog and dispose the
							// container, which stops later ticks.
							if (statusInfo.getStatus().equalsIgnoreCase("1")) {
								DialogUtils.dismissAllDialogs();
								disposables3.dispose();
								showSuccessMessage(bundle);
							} else if (statusInfo.getStatus().equalsIgnoreCase("2")) {
								DialogUtils.dismissAllDialogs();
								disposables3.dispose();
								onNewClientRequested();
							}
						}

						@Override
						public void onError(final byte errorCode) {
							// Only an investor session with code 20 reacts, by showing the
							// session-expired dialog. Other errors are ignored and the next tick
							// queries again.
							if (!NewInvestorService.isDistributorUser() && (errorCode == 20)) {
								showSessionExpiredDialog(PurchaseConfirmationActivity.this);
							}
						}
					});
				} else {
					// Reaching the limit without a terminal status is treated like status "2".
					DialogUtils.dismissAllDialogs();
					disposables3.dispose();
					onNewClientRequested();
				}
			}

			@Override
			public void onError(final Throwable throwable) {
				AppLogger.debug(logTag, " onError : " + throwable.getMessage());
			}

			@Override
			public void onComplete() {
				AppLogger.debug(logTag, " onComplete");
			}
		};
	}

	/**
	 * Formats the first item's units, transaction ref and amount into the success message. Items
	 * is non-empty here because handleSubmitResults only starts polling after checking it.
	 */
	public void showSuccessMessage(final List<SchemeItem> bundle) {
		final String message = String.format(getString(R.string.transaction_success_msg_for_new_investor), String.valueOf(bundle.get(0).getUnits()), String.valueOf(bundle.get(0).getTransactionRef()), String.valueOf(bundle.get(0).getAmount()));
		new AppDialog(PurchaseConfirmationActivity.this)
				.setMessage(message)
				.setOnClickListener((dialog, which) -> {
					openLoginScreen();
				})
				.show();
	}

	/**
	 * Shows the transaction-failure message; OK only closes the dialog.
	 */
	public void onNewClientRequested() {
		new AppDialog(PurchaseConfirmationActivity.this)
				.setMessage(R.string.isdk_transaction_failure)
				.setOnClickListener((dialog, which) -> {
					dialog.dismiss();
				})
				.show();
	}

	/**
	 * Clearing disposes any polling still running, so no status callback tries to show dialogs
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		disposables3.clear();
	}

	/**
	 * Keys for getFieldValue on screen and hideFolioDetail in requests. EUIN_CHECK and
	 * APP_TYPE are only read by hideFolioDetail.
	 */
	private enum ConfirmationField {
		BROKER_CODE,
		SUB_BROKER_ARN_CODE,
		SUB_BROKER_CODE,
		EUIN,
		EUIN_CHECK,
		SCHEME_NAME,
		SCHEME_OPTION,
		AMOUNT,
		APP_TYPE
	}

}
