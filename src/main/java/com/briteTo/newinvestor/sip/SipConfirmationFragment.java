/*
 * Shows a confirmation screen for the SIP transactions held in the InvestorSession singleton and
 * then submits them to the server. Once the view exists, readArguments sets the broker flags and
 * fills the folio, broker, summary and per-transaction views; the confirm button stays disabled
 * until the scroll view reports its end, or a portrait tablet already shows all content.
 * Confirming first runs a TransactionService check and a confirmation dialog, then either sends
 * the SIP request at once or refreshes the client session id first. The mandate IdStatusResponse
 * flag is the shared state that picks between the two and records a failed attempt. Results go to
 * the hosting activity, errors map to dialogs or the login screen, and each outcome of the SIP
 * submit call is logged per transaction as a support request.
 */
package com.briteTo.newinvestor.sip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.SubBrokerCache;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.newinvestor.model.ContactInfo;
import com.briteTo.newinvestor.model.InvestorProfile;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.model.Customer;
import com.briteTo.newinvestor.model.NewInvestorData;
import com.briteTo.newinvestor.model.CustomerData;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.newinvestor.model2.NewRecord;
import com.briteTo.newinvestor.sip.model.SchemeDetails;
import com.briteTo.newinvestor.sip.model.SipRequest;
import com.briteTo.newinvestor.sip.model.SipSession;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse;
import com.briteTo.newinvestor.sip.model.SipTransaction;
import com.briteTo.newinvestor.sip.model.SipTransactionData;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse2;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.request3.TransactionService;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFScrollView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Only the confirm button is given this fragment as its click listener, so onClick handles just
 * that id.
 */
public class SipConfirmationFragment extends BaseFragment implements OnClickListener, TransactionSuccessDialogFragment.OkListener {

	/**
	 * Selects the value getBrokerField returns: broker values come from the plan's STP details,
	 * while the scheme and amount values come from the first transaction of the plan.
	 */
	private enum BrokerField {
		BROKER_CODE,
		SUB_BROKER_ARN_CODE,
		SUB_BROKER_CODE,
		EUIN,
		EUIN_CHECK,
		SCHEME_NAME,
		SCHEME_OPTION,
		AMOUNT, APP_TYPE
	}

	private LinearLayout confirmButton;
	private TextView confirmButtonLabel;
	private IPruMFScrollView scrollView;
	private LinearLayout folioLayout;
	private View folioDivider;
	/**
	 * Stays false unless the broker type argument is present and is not "R". False shows and sends
	 * the session's broker details; true shows and sends the RIA code, or DIRECT, with blank
	 * sub-broker values.
	 */
	private boolean isNotRiaBroker = false;
	private String riaCode;
	/**
	 * Starts as "" and is replaced only by a non-empty argument, so the FIRC flag concatenation in
	 * sendSipRequest never sees null.
	 */
	private String fircValue = "";

	/**
	 * Reads the stored user type on every call and falls back to "" when none is saved, so
	 * isDistributor is then false.
	 */
	public static String getCurrentUserType() {
		return PreferenceManager.getInstance().getString("current_user_type", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenTag(getString(R.string.confirmation_heading));

	}

	/**
	 * Must run after onCreateView, because every bind step needs getView(). The flags are read
	 * before populating, since populateFolioAndBroker branches on isNotRiaBroker.
	 */
	private void readArguments() {
		if (getArguments() != null) {
			// A missing broker type keeps isNotRiaBroker false, the same as type "R".
			if (getArguments().getString("last_selected_broker_type") != null
					&& !getArguments().getString("last_selected_broker_type").equals("R")) {
				isNotRiaBroker = true;
			}
			if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("FIRC_VALUE"))) {
				fircValue = getArguments().getString("FIRC_VALUE");
			}
			if (getArguments().getString("RIA_CODE") != null) {
				riaCode = getArguments().getString("RIA_CODE");
			}
		}

		// bindViews has to come first because populateFolioAndBroker uses folioLayout and
		// folioDivider, which are looked up there.
		bindViews();
		populateFolioAndBroker();
		populateSipDetails();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_new_investor_sip_confirmation, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * The button and its label start disabled; they are enabled only by the scroll-end callback or
	 * by applyOrientation.
	 */
	private void bindViews() {
		if (getView() != null) {
			confirmButton = (LinearLayout) getView().findViewById(R.id.new_investor_purchase_confirm_button);
			confirmButtonLabel = (TextView) getView().findViewById(R.id.new_investor_purchase_btn_textview);
			folioLayout = (LinearLayout) getView().findViewById(R.id.folio_layout);
			folioDivider = getView().findViewById(R.id.folio_view);
			confirmButtonLabel.setEnabled(false);
			confirmButton.setEnabled(false);
			confirmButton.setOnClickListener(this);
			scrollView = (IPruMFScrollView) getView().findViewById(R.id.new_investor_purchase_confirm_scrollview);
			applyOrientation(getResources().getConfiguration().orientation);
			// Enables the button once the user reaches the end of the content. Nothing here
			// disables it again, so it stays enabled after that.
			scrollView.setScrollViewChangeListener(new IPruMFScrollView.ScrollViewChangeListener() {
				@Override
				public void onScrollEnded() {
					confirmButtonLabel.setEnabled(true);
					confirmButton.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Only ever enables the button. Phones and landscape tablets must still scroll to the end.
	 */
	private void applyOrientation(int orientation) {
		// on tablets in portrait, enable the button when the content is already fully visible
		View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
		if (DeviceUtils.isTablet(getContext())) {
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				// The last child's bottom is compared with the bottom of the visible area. For
				// example, bottom 1200, height 800 and scrollY 400 give 1200 <= 1200, so the
				// button is enabled.
				if (view.getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
					confirmButtonLabel.setEnabled(true);
					confirmButton.setEnabled(true);
				}
			}
		}
	}

	private void bindSummaryTexts() {
		if (getView() != null) {
			TextView paymentModeText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_paymentMode_textview);
			TextView amountText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_amount_textview);

			paymentModeText.setText(getPaymentMode());
			amountText.setText(getTotalAmount());
		}
	}

	/**
	 * Adds up the amounts of every plan transaction into a long. For example, 500 and 1000 give
	 * "1500"; an empty list gives "0".
	 */
	private String getTotalAmount() {
		long totalAmount = 0L;

		List<SipTransaction> sipListTransactions = InvestorSession.getInstance().getSipPlan().getPlan().getTransactions();
		for (SipTransaction sipTransaction : sipListTransactions) {
			totalAmount = sipTransaction.getAmount() + totalAmount;
		}
		return String.valueOf(totalAmount);
	}

	/**
	 * Returns the customer data's fund code, the empty-data placeholder when the customer data or
	 * fund code is missing, and "" when there is no contact.
	 */
	private String getPaymentMode() {
		String paymentDetails = "";
		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData paymentMode = InvestorSession.getInstance().getContact()
					.getCustomerData();
			paymentDetails = paymentMode != null && !TextUtils.isEmpty(paymentMode.getFundCode())
					? paymentMode.getFundCode() : getString(R.string.empty_data);

		}
		return paymentDetails;
	}

	/**
	 * Adds one detail card per transaction. Each card is inflated with a null root and only
	 * attached by addView, which is why the InflateParams lint check is suppressed.
	 */
	@SuppressLint("InflateParams")
	private void populateSipDetails() {
		if (getView() != null) {
			LinearLayout investmentDetailsHolder = (LinearLayout) getView()
					.findViewById(R.id.investment_details_container);
			List<SipTransaction> transactions = InvestorSession.getInstance()
					.getSipPlan().getPlan().getTransactions();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			String heading = getString(R.string.new_investment_detail_title);
			int transactionCount = transactions.size();
			for (int i = 0; i < transactionCount; i++) {
				View view = inflater.inflate(R.layout.layout_sip_detail, null, false);
				SipTransaction investment = transactions.get(i);
				// A single transaction gets the fixed single title. Otherwise the heading format
				// receives the 1-based index, so three transactions are titled with "1", "2" and
				// "3".
				if (transactionCount == 1) {
					bindSipDetail(view, investment, getString(R.string.new_investment_detail_single_title));
				} else {
					bindSipDetail(view, investment, String.format(heading, String.valueOf(i + 1)));
				}
				investmentDetailsHolder.addView(view);
			}

		}
	}

	/**
	 * When the transaction is null, only the title is set and the other views keep their layout
	 * text. The start date is shown in two forms (day plus month label, and day, month name and
	 * year), and the end date in short form plus year.
	 */
	private void bindSipDetail(View view, SipTransaction s, String title) {
		TextView titleTxt = (TextView) view.findViewById(R.id.title);
		TextView schemeNameText = (TextView) view
				.findViewById(R.id.scheme_name);
		TextView folioNumberText = (TextView) view
				.findViewById(R.id.dividend_option);
		TextView amount = (TextView) view
				.findViewById(R.id.sip_detail_amount);
		TextView date = (TextView) view
				.findViewById(R.id.sip_detail_date);

		TextView sipFrequency = (TextView) view.findViewById(R.id.sip_frequency);
		TextView sipStartPeriod  = (TextView) view.findViewById(R.id.sip_start_period);
		TextView sipEndPeriod  = (TextView) view.findViewById(R.id.sip_end_period);

		TextView sipTopUpAmount  = (TextView) view.findViewById(R.id.top_up_amount);
		TextView sipTopUpRate  = (TextView) view.findViewById(R.id.top_up_frequency);
		TextView sipTopUpCap  = (TextView) view.findViewById(R.id.top_up_cap_amount);

		titleTxt.setText(title);

		if(s!=null){
			schemeNameText.setText(s.getSchemeCode());
			folioNumberText.setText(s.getSecondaryFund().getAccountNo());
			amount.setText(String.valueOf(s.getAmount()));
			sipFrequency.setText(String.valueOf(s.getFrequency()));
			date.setText(SipDateUtils.getDayLabel(s.getStartDate()) + SipDateUtils.getMonthLabel(s.getStartDate()));
			sipStartPeriod.setText(SipDateUtils.getDayLabel(s.getStartDate()) + " " + SipDateUtils.getMonthName(s.getStartDate())
					+ ", " + SipDateUtils.getYearText(s.getStartDate()));
			sipEndPeriod.setText(SipDateUtils.formatDateShort(s
					.getEndDate()) + SipDateUtils.getYearString(s.getEndDate()));

			SipTransaction.TopUp topUp = s.getTopUp();

			// set top-up details
			if (topUp != null) {
				// The top-up amount takes priority; if it is zero the count is shown instead, and
				// if both are zero the placeholder is shown.
				if (topUp.getAmount() != 0) {
					sipTopUpAmount.setText(String.valueOf(s.getTopUp().getAmount()));
				}
				else if (topUp.getCount() != 0) {
					sipTopUpAmount.setText(String.valueOf(topUp.getCount()));
				} else {
					sipTopUpAmount.setText(getString(R.string.empty_data));
				}

				if (!TextUtils.isEmpty(topUp.getFrequency())) {
					sipTopUpRate.setText(topUp.getFrequency());
				} else {
					sipTopUpRate.setText(getString(R.string.empty_data));
				}

				// The cap amount takes priority over the cap date on screen; a zero amount with no
				// date shows the placeholder.
				if (topUp.getCapAmount() != 0) {
					sipTopUpCap.setText(String.valueOf(s.getTopUp().getCapAmount()));
				}
				else if (s.getTopUp().getCapDate() != null) {
					sipTopUpCap.setText(SipDateUtils.formatDateShort(s.getTopUp().getCapDate())
							+ SipDateUtils.getYearString(s.getTopUp().getCapDate()));
				} else {
					sipTopUpCap.setText(getString(R.string.empty_data));
				}

			} else {
				sipTopUpAmount.setText(getString(R.string.empty_data));
				sipTopUpRate.setText(getString(R.string.empty_data));
				sipTopUpCap.setText(getString(R.string.empty_data));
			}
		}
	}

	/**
	 * Fills the header rows. The folio row is hidden for distributors when no folio exists, and
	 * the broker rows depend on isNotRiaBroker.
	 */
	private void populateFolioAndBroker() {
		if (getView() != null) {
			TextView folioNumberText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_folio_number_textview);
			TextView dateText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_date_textview);
			TextView nameText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_name_textview);
			TextView brokerCodeText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_brokerCode_textview);
			TextView subBrokerCodeText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_subBrokerCode_textview);
			TextView euinText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_euin_textview);
			TextView subBrokerArnCodeText = (TextView) getView().findViewById(R.id.new_investor_purchase_confirm_subBrokerArnCode_textview);

			// getFolioNumber returns the empty-data string when there is no value. Distributors
			// then lose the whole folio row, while other users see "-".
			if (getString(R.string.empty_data).equalsIgnoreCase(getFolioNumber())) {

				if (isDistributor()) {
					// if folio is empty for distributor role, then hide folio
					// number
					folioDivider.setVisibility(View.GONE);
					folioLayout.setVisibility(View.GONE);
				} else {
					folioNumberText.setText("-");
				}

			} else {
				folioDivider.setVisibility(View.VISIBLE);
				folioLayout.setVisibility(View.VISIBLE);
				folioNumberText.setText(getFolioNumber());
			}

			// bindSummaryTexts is called from here, so the payment mode and total amount are
			// filled in the same pass.
			dateText.setText(getTransactionDate());
			nameText.setText(getInvestorName());
			bindSummaryTexts();

			if (!isNotRiaBroker) {
				// if RIA Broker
				brokerCodeText.setText(getBrokerField(BrokerField.BROKER_CODE));
				subBrokerCodeText.setText(getBrokerField(BrokerField.SUB_BROKER_CODE));
				euinText.setText(getBrokerField(BrokerField.EUIN));
				subBrokerArnCodeText.setText(getBrokerField(BrokerField.SUB_BROKER_ARN_CODE));

			} else {
				// getBrokerCodeOrDirect gives the RIA code from the arguments, or DIRECT when it
				// is absent or empty.
				brokerCodeText.setText(getBrokerCodeOrDirect());
				// Sub broker code, EUIN and sub broker ARN code show the empty placeholder
				subBrokerCodeText.setText(getString(R.string.empty_data));
				euinText.setText(getString(R.string.empty_data));
				subBrokerArnCodeText.setText(getString(R.string.empty_data));
			}

		}

	}

	/**
	 * Returns the contact's applicant city value, or the empty-data placeholder when there is no
	 * contact or the value is empty; callers compare against that placeholder.
	 */
	private String getFolioNumber() {
		String folioNumber = "";
		if (InvestorSession.getInstance().getContact() != null) {
			InvestorProfile customerDetails = InvestorSession.getInstance().getContact();
			folioNumber = TextUtils.isEmpty(customerDetails.getApplicantCity()) ? getString(R.string.empty_data)
					: customerDetails.getApplicantCity();
		} else {
			folioNumber = getString(R.string.empty_data);
		}
		return folioNumber;
	}

	/**
	 * Distributor users get the stored "todays_date" preference; everyone else, or a distributor
	 * with no stored value, gets the device date formatted as dd-MMM-yyyy in the default locale.
	 */
	private String getTransactionDate() {
		String applicationDate = "";
		if (NewInvestorService.isDistributorUser()) {
			applicationDate = PreferenceManager.getInstance()
					.getString("todays_date", "");
		}

		return TextUtils.isEmpty(applicationDate) ? new SimpleDateFormat(
				"dd-MMM-yyyy").format(new Date()) : applicationDate;
	}

	/**
	 * Every result passes through the final check, so a missing contact, missing STP details or an
	 * empty value all produce "-".
	 */
	private String getBrokerField(BrokerField field) {
		String fieldValue = "";
		if (InvestorSession.getInstance().getContact() != null) {
			// The contact is only a gate here; the broker values themselves come from the SIP
			// plan's STP details.
			BrokerInfo broker = InvestorSession.getInstance().getSipPlan()
					.getStpDetails();

			if (broker != null) {
				switch (field) {
					case BROKER_CODE:
						fieldValue = broker.getBrokerCode();
						break;
					case SUB_BROKER_CODE:
						fieldValue = broker.getSubBrokerCode();
						break;
					case EUIN:
						fieldValue = broker.getEuin();
						// if Euin is empty and the broker code is set and not DIRECT,
						// then show Execution only as euin value
						if (TextUtils.isEmpty(fieldValue)
								&& !(TextUtils.isEmpty(broker.getBrokerCode()))
								&& !(broker.getBrokerCode().equalsIgnoreCase("DIRECT"))) {
							fieldValue = "Execution only";
						}
						break;
					case EUIN_CHECK:
						fieldValue = broker.getEuinCheckStatus();
						break;
					case SUB_BROKER_ARN_CODE:
						fieldValue = broker.getSubBrokerArnCode();
						break;
					// The AMOUNT, SCHEME_NAME and SCHEME_OPTION cases read index 0, so they need
					// at least one transaction in the plan.
					case AMOUNT:
						fieldValue = String.valueOf(InvestorSession.getInstance().getSipPlan().getPlan().getTransactions().get(0).getAmount());
						break;
					case SCHEME_NAME:
						fieldValue = (InvestorSession.getInstance().getSipPlan().getPlan().getTransactions().get(0).getSchemeCode());
						break;
					case SCHEME_OPTION:
						fieldValue = InvestorSession.getInstance().getSipPlan().getPlan().getTransactions().get(0).getSecondaryFund().getAccountNo();
						break;
					default:
						break;
				}
			}
		}

		return TextUtils.isEmpty(fieldValue) ? "-" : fieldValue;
	}

	/**
	 * Returns the first PAN name from the first plan's investor profile, or "" when any link in
	 * that chain is missing or empty.
	 */
	private String getInvestorName() {
		String investorName = "";
		if (InvestorSession.getInstance().getContact() != null) {
			NewInvestorData namePanData = InvestorSession.getInstance().getContact().getFirstPlan();

			if (namePanData != null) {
				KycStatus kyc = namePanData.getInvestorProfile();
				if (kyc != null && !TextUtils.isEmpty(kyc.getFirstPanName())) {
					investorName = kyc.getFirstPanName();
				}
			}
		}
		return investorName;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.new_investor_purchase_confirm_button:
				onConfirmClicked();
				break;
			default:
				break;
		}
	}

	private void onConfirmClicked() {
		submitTransaction();
	}

	/**
	 * Runs a pre-check through TransactionService before the real SIP submit. The service is built
	 * with the inverse of isDistributor, and its request builder depends on the same check.
	 */
	private void submitTransaction() {
		// prepare record
		List<SipTransaction> sipTransactions = InvestorSession.getInstance()
				.getSipPlan().getPlan().getTransactions();

		TransactionService service = new TransactionService(!isDistributor());

		if (isDistributor()) {
			// Both builders receive getAgentCode(), which is the first plan's investor name,
			// together with all plan transactions.
			service.buildSipRequestByPan(getAgentCode(), sipTransactions);
		} else {
			service.buildAltSipRequestByPan(getAgentCode(), sipTransactions);
		}

		// The progress dialog opens on subscribe and is closed by doOnEvent on either success or
		// error. That happens before flatMap, so the confirmation dialog opens with no progress
		// dialog behind it.
		service.submitSelected(isDistributor())
				.doOnSubscribe(disposable -> DialogUtils.showProgressDialog(
						getActivity(), R.string.loading))
				.doOnEvent((msg, err) -> DialogUtils
						.dismissAllDialogs())
				.flatMap(results -> TransactionConfirmation
						.confirm(getActivity(), results))
				.subscribe(confirmed -> {
					// A declined confirmation does nothing. An accepted one refreshes the session
					// first when the mandate flag is set, for example after an earlier failed
					// submit; otherwise it sends the SIP request directly.
					if (confirmed) {
						if (isSecondaryAuthDone()) {
							fetchSessionAndConfirm();
						} else {
							sendSipRequest();
						}
					}
				}, error -> {
					// Only TransactionException errors are mapped to a dialog through their error
					// code; any other error shows the server error.
					if (!(error instanceof TransactionErrors.TransactionException)) {
						showServerError();
						return;
					}

					handleFetchError(((TransactionErrors.TransactionException) error).errorCode);
				});
	}


    /**
     * Call to Submit the Transaction Details.
     *
     */

    private void sendSipRequest() {
        // Expects the contact, its customer data and address details, the first three plans and
        // the STP details (in the first branch) to be present, because each is dereferenced
        // without a check. Every listener callback dismisses the progress dialog opened here.
        if (NetworkUtils.isNetworkConnected(getContext()))
        {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SipApi api = new SipApi(isDistributor());

			CustomerData record = InvestorSession.getInstance().getContact()
					.getCustomerData();
			final ContactInfo contactDetails = InvestorSession.getInstance().getContact()
					.getAddressDetails();

			SipSession sipSession = InvestorSession.getInstance().getSipPlan();

            SipRequest sipRequest = new SipRequest();
            sipRequest.units = record.getUnits();

            // The FIRC value is prefixed with the serializer's dontEncryptMarker only when
            // encryption is on; otherwise fircFlag is not assigned here.
            if (NewInvestorService.shouldEncrypt()) {
                sipRequest.fircFlag = EncryptedStringSerializer.dontEncryptMarker + fircValue;
            }

            // folioNo becomes null only when getFolioNumber returns exactly "-", ignoring case;
            // any other value, including the placeholder text, is sent as it is.
            sipRequest.folioNo = getFolioNumber().equalsIgnoreCase("-") ? null : getFolioNumber();

			if (!isNotRiaBroker) {
				final BrokerInfo broker = InvestorSession.getInstance().getSipPlan()
					.getStpDetails();

				sipRequest.brokerCode = broker.getBrokerCode();
				sipRequest.euin = broker.getEuin();
				// An empty EUIN check status is sent as "N".
				sipRequest.isEuinChecked = broker.getEuinCheckStatus().isEmpty() ? "N" :
					broker.getEuinCheckStatus();
				sipRequest.subBrokerCode = broker.getSubBrokerCode();
				sipRequest.subBroker = broker.getSubBrokerArnCode();

				// For distributors, the chosen broker code and its sub-broker ARN code, sub-broker
				// code and EUIN are also written to SubBrokerCache after it is initialised with
				// the context.
				if (isDistributor()) {
					SubBrokerCache brokerCache = SubBrokerCache.getInstance();
					brokerCache.init(getContext());
					brokerCache.setSelectedCode(broker.getBrokerCode());
					brokerCache.saveRecords(broker.getSubBrokerArnCode(),
						broker.getSubBrokerCode(),
						broker.getEuin());
				}
			} else {
				// use the RIA code, or DIRECT when there is none
				sipRequest.brokerCode = getBrokerCodeOrDirect();
				sipRequest.euin = "";
				sipRequest.isEuinChecked = "N";
				sipRequest.subBrokerCode = "";
				sipRequest.subBroker = "";
			}

			sipRequest.email = contactDetails.getEmail();
			sipRequest.statusCode = "0";
			sipRequest.clientSessionId = getClientSessionId();
			sipRequest.transactionSource = "Q";
			// profileName is set only when the profile has contact details; otherwise it is left
			// unassigned.
			if(InvestorSession.getInstance().getProfile().getContactDetails() != null)
			sipRequest.profileName = InvestorSession.getInstance().getProfile().getContactDetails().getPrimaryInvestorName();

			// mafCode is "Y" when IS_MAF_SELECTED is true and "" when it is false or missing. With
			// no arguments at all, mafCode is not assigned.
			if (getArguments() != null) {
				boolean isAuthaticated = getArguments().getBoolean(
					"IS_MAF_SELECTED");
				if (isAuthaticated == false) {
					sipRequest.mafCode = "";
				} else {
					sipRequest.mafCode = "Y";
				}
			}
			sipRequest.transactionType = "NSIP";
			// The second and third plans are read just like the first, so all three must exist
			// even for a single holder.
			sipRequest.firstHolder = InvestorSession.getInstance().getContact()
				.getFirstPlan().getInvestorName();
			sipRequest.secondHolder = InvestorSession.getInstance().getContact()
				.getSecondPlan().getInvestorName();
			sipRequest.thirdHolder = InvestorSession.getInstance().getContact()
				.getThirdPlan().getInvestorName();

			sipRequest.channelCode = "";
			sipRequest.channelRef = "";
			sipRequest.channelNote = "";
			// Sets both mode and appType to the same code; see setTransactionMode for the cases.
			setTransactionMode(sipRequest);

			sipRequest.remark = "";
			sipRequest.remarkCode = "";
			sipRequest.referenceNo = "";
			sipRequest.referenceType = "";
			sipRequest.referenceNote = "";


            // The plan's freedom SIP switch is passed as isTopUpEnabled, and the transaction
            // data's broker code mappings supply the SIP tenure.
            sipRequest.schemes = buildRequestItems(
            		InvestorSession.getInstance().getSipPlan().getPlan().getTransactions(),
					sipSession.getPlan().isFreedomSip(),
					InvestorSession.getInstance().getSipPlan().getTransactionData().getInvestorTransactions());

			// Only relationship managers send the stored "rm_from_response" value; everyone else
			// sends "".
			if (NewInvestorService.isRelationshipManager()) {
				sipRequest.rmCode = PreferenceManager.getInstance().getString("rm_from_response", "");
			} else {
				sipRequest.rmCode = "";
			}
			Customer mandate = sipSession.getPlan().getCustomer();
			// The mandate flag and the mandate fields use the same isMandateRequired check. When
			// no mandate customer is present, the flag can be "N" and the mandate fields stay
			// unset.
			sipRequest.mandateFlag = isMandateRequired() ? "Y" : "N";

			if (isMandateRequired() && mandate != null) {
				sipRequest.mandateId = CommonUtils.nullToEmpty(mandate.getMandateId());
				sipRequest.mandateCode = CommonUtils.nullToEmpty(mandate.getMandateCode());
				sipRequest.bankCode = CommonUtils.nullToEmpty(mandate.getBankCode());
				sipRequest.bankDetail = CommonUtils.nullToEmpty(mandate.getBankDetail());
				sipRequest.mandateDetail = CommonUtils.nullToEmpty(mandate.getMandateDetail());
			}

			api.submitSip(sipRequest, new ExtendedListener() {

				@Override
				public void onSuccess(Object object) {
					// The success payload is cast to a list of SipSubmitResponse2, so the API must
					// deliver that type.
					handleSubmitResponse((List<SipSubmitResponse2>) object);
				}

				@Override
				public void onStatus(SchemeStatus status) {
					DialogUtils.dismissAllDialogs();
					showMessage3(status.getStatus());
					logSubmissionResults(false, sipSession.getPlan().getTransactions());
				}

				public void handleSubmitResponse(List<SipSubmitResponse2> response) {
					DialogUtils.dismissAllDialogs();

					// A null or empty response goes through onError with code 29 so that the
					// dialogs are dismissed, the retry dialog appears and the failure is logged,
					// the same as a transport failure.
					if (response == null || response.isEmpty()) {
						onError((byte) 29);
						return;
					}

					// Clearing the flag means the next confirm sends directly instead of
					// refreshing the session. The cast requires the host activity to be
					// NewInvestorSIPActivity.
					setPendingFlag(false);
					((NewInvestorSIPActivity) getActivity()).showSubmitResult(response, record);
					logSubmissionResults(true, sipSession.getPlan().getTransactions());
				}

				@Override
				public void onError(byte msgType) {
					DialogUtils.dismissAllDialogs();
					handleSubmitError(msgType);
					logSubmissionResults(false, sipSession.getPlan().getTransactions());
				}

			});

		} else {
			DialogUtils.showNetworkError(getContext());
        }
    }

	/**
	 * Null and empty both fall back to "DIRECT".
	 */
	private String getBrokerCodeOrDirect() {
		return (riaCode == null || TextUtils.isEmpty(riaCode)) ? "DIRECT" : riaCode;
	}

	/**
	 * Needs at least one non-null transaction that is both terms-accepted and confirmed, and a
	 * plan customer with a non-empty mandate id. If either is missing, the result is false.
	 */
	private boolean isMandateRequired() {
		boolean isTermsAccepted = false;
		List<SipTransaction> sipTransactions = InvestorSession.getInstance()
				.getSipPlan().getPlan().getTransactions();
		for (SipTransaction transaction : sipTransactions) {
			if (transaction != null && transaction.isTermsAccepted() && transaction.isConfirmed()) {
				isTermsAccepted = true;
				break;
			}
		}
        Customer customer = InvestorSession.getInstance().getSipPlan().getPlan().getCustomer();
		boolean customerAvail = customer != null && !TextUtils.isEmpty(customer.getMandateId());

		return isTermsAccepted && customerAvail;
	}

	/**
	 * Without relationship-manager rights the mode is "DN" for distributors and "IN" otherwise.
	 * With them it is "NM" when IS_MAF_SELECTED is true and "NR" when it is false. A relationship
	 * manager with no arguments keeps the default "IN".
	 */
	private void setTransactionMode(SipRequest sipRequest) {
		String mode = "IN";

		if (!NewInvestorService.isRelationshipManager()) {
			if (isDistributor()) {
				mode = "DN";
			} else {
				mode = "IN";
			}
		} else {
			if (getArguments() != null) {
				boolean isAuthaticated = getArguments().getBoolean(
					"IS_MAF_SELECTED");

				if (!isAuthaticated) {
					mode = "NR";
				} else {
					mode = "NM";
				}
			}
		}


		sipRequest.mode = mode;
		sipRequest.appType = mode;
	}


	/**
	 * Converts each SipTransaction into a request SchemeDetails in plan order. Plan-level values
	 * are set first, and populateTransactionRequest then fills the scheme, amount, date and top-up
	 * fields.
	 */
	private List<com.briteTo.transaction.request.SchemeDetails> buildRequestItems(List<SipTransaction> transactions,
												boolean isTopUpEnabled, List<BrokerCodeMapping> brokerCodes) {
		List<com.briteTo.transaction.request.SchemeDetails> ts = new ArrayList<>();
		for (SipTransaction sipTxn : transactions)
		{
			com.briteTo.transaction.request.SchemeDetails t = sipTxn.toSchemeInfo();
			// The SIP date comes from the option matching the day of the start date.
			t.setSipDate(SipDateUtils.findOptionForDay(sipTxn.getStartDate()).getSipDate());

			// A null or empty scheme name from findSchemeValue is sent as "".
			String fund = findSchemeValue(sipTxn.getFund());
			if (!TextUtils.isEmpty(fund)) {
				t.setLimitSub(fund);
			} else {
				t.setLimitSub("");
			}

			// The plan-level freedom SIP switch controls only the tenure code, SWP amount, target
			// scheme and SWP date. The per-transaction top-up fields depend on hasTopUp in
			// populateTransactionRequest.
			t.setFreedomSip(isTopUpEnabled ? "Y" : "N");

			if (isTopUpEnabled) {
				t.setSipTenure(findBrokerCodeFor(brokerCodes, sipTxn));
				t.setSwpAmt(String.valueOf(sipTxn.getMaxAmount()));
				if (sipTxn.getTopUpScheme() != null) {
					t.setTargetSchCode(sipTxn.getTopUpScheme().getTransactionRef());
				}
				if (sipTxn.getSwpDate() != null) {
					t.setSwpDate(formatDate(sipTxn.getSwpDate()));
				}
			}

			// The SIP plus value is "Y" only for confirmed transactions.
			String fccProcess = sipTxn.isConfirmed() ? "Y" : "N";
			t.setSipPlus(fccProcess);
			ts.add(populateTransactionRequest(sipTxn, t));
		}
		return ts;
	}

	/**
	 * Scans every mapping and keeps the last one whose key matches the transaction remark,
	 * ignoring case. For example, keys "A"→x and "a"→y with remark "A" give y; no match gives "".
	 */
	private String findBrokerCodeFor(List<BrokerCodeMapping> brokerCodes, SipTransaction transaction) {
		String code = "";
		for (BrokerCodeMapping bcmap : brokerCodes) {
			code = bcmap.key.equalsIgnoreCase(transaction.getRemark()) ? bcmap.code : code;
		}

		return code;
	}


	/**
	 * Uses dd-MM-yyyy with US locale, unlike the dd-MMM-yyyy pattern used for the SIP start, end
	 * and cap dates.
	 */
	private String formatDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		return sdf.format(date);
	}

	/**
	 * Despite the variable name, this returns the first plan's investor name, or "" when it is
	 * missing.
	 */
	private String getAgentCode() {
		String brokerCode = "";

		if (InvestorSession.getInstance().getContact() != null) {
			NewInvestorData agentData = InvestorSession.getInstance()
					.getContact().getFirstPlan();

			if (agentData != null && !TextUtils.isEmpty(agentData.getInvestorName())) {
				brokerCode = agentData.getInvestorName();
			}
		}

		return brokerCode;
	}

	/**
	 * Matches the fund's transaction ref against each scheme's status value, searching the
	 * category groups before the type groups. It returns the first match's scheme name, or null
	 * when nothing matches or the groups are absent.
	 */
	String findSchemeValue(TransactionRecord fund) {
		String code = fund.getTransactionRef();
		SipTransactionData sipTransactionData = InvestorSession.getInstance()
				.getSipPlan().getTransactionData();

		if (sipTransactionData.getSchemesByCategory() != null) {
			for (List<SchemeDetails> set : sipTransactionData
					.getSchemesByCategory().values()) {
				SchemeDetails res = findMatchingInstalmentDetail(
						code, set);

				if (res != null) {
					return res.getSchemeName();
				}
			}
		}

		if (sipTransactionData.getSchemesByType() != null) {
			for (List<SchemeDetails> set : sipTransactionData
					.getSchemesByType().values()) {
				SchemeDetails res = findMatchingInstalmentDetail(
						code, set);

				if (res != null) {
					return res.getSchemeName();
				}
			}
		}

		return null;
	}

	/**
	 * An empty code never matches, so the caller gets null without the list being scanned.
	 */
	private SchemeDetails findMatchingInstalmentDetail(
			String code, List<SchemeDetails> orderLists) {
		if (!TextUtils.isEmpty(code)) {
			for (SchemeDetails orderDetails : orderLists) {
				if (code.equals(orderDetails.getStatus())) {
					return orderDetails;
				}
			}
		}

		return null;
	}

	/**
	 * Overwrites the scheme, option, amount, frequency, date range and all top-up fields on the
	 * given object and returns that same object.
	 */
	public com.briteTo.transaction.request.SchemeDetails populateTransactionRequest(SipTransaction sip,
                                                    com.briteTo.transaction.request.SchemeDetails t) {
		t.setSchCode(sip.getFund().getTransactionRef());
		t.setSchOptCode(sip.getSecondaryFund().getTransactionRef());
		t.setSchAmt(String.valueOf(sip.getAmount()));
		// Frequency is "1" for "Monthly", ignoring case, and "2" for any other value, including
		// null.
		t.setFrequency("Monthly".equalsIgnoreCase(sip.getFrequency()) ? "1" : "2");
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
		t.setSipDateFrom(dateFormat.format(sip.getStartDate()));
		t.setSipDateTo(dateFormat.format(sip.getEndDate()));

		if (sip.hasTopUp()) {

			t.setTopUpReq("Y");
			// Needs a non-empty top-up frequency, since charAt(0) is read. A value starting with
			// 'H' maps to "H"; any other first letter maps to "Y".
			t.setTopUpFrequency(sip.getTopUp().getFrequency().charAt(0) == 'H' ? "H" : "Y");

			// The fields are mutually exclusive: a zero amount sends the count as the percentage
			// with a blank amount, and a non-zero amount sends the amount with a blank percentage.
			if (sip.getTopUp().getAmount() == 0) {
				t.setTopUpAmount("");
				t.setTopUpPerc(String.valueOf(sip.getTopUp().getCount()));
			} else {
				t.setTopUpAmount(String.valueOf(sip.getTopUp().getAmount()));
				t.setTopUpPerc("");
			}

			// For the request, a cap date wins over a cap amount; a zero cap amount with no date
			// sends both fields blank.
			if (sip.getTopUp().getCapDate() != null) {
				t.setTopupCapDate(dateFormat.format(sip.getTopUp().getCapDate()));
				t.setTopupCapAmount("");
			} else {
				t.setTopupCapAmount(sip.getTopUp().getCapAmount() == 0 ? ""
						: String.valueOf(sip.getTopUp().getCapAmount()));
				t.setTopupCapDate("");
			}
		} else {
			t.setTopUpReq("N");
			t.setTopUpFrequency("");
			t.setTopUpAmount("");
			t.setTopUpPerc("");
			t.setTopupCapAmount("");
			t.setTopupCapDate("");
		}

		return t;
	}

	/**
	 * Code 20 leads to login. Any other code offers a retry dialog, and both answers set the
	 * pending flag, so the next confirm refreshes the session before sending.
	 */
	protected void handleSubmitError(byte msgType) {
        switch (msgType) {
            case 20:
                redirectToLogin();
                break;
            default:
                DialogUtils.showTransactionFailureRetry(getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isRetry) {
                        if (isRetry) {
                            // Setting the flag before fetchSessionAndConfirm makes its
                            // isSecondaryAuthDone check pass, so the refreshed session is followed
                            // by sendSipRequest.
                            setPendingFlag(true);
                            fetchSessionAndConfirm();
                        } else {
                            setPendingFlag(true);
                        }
                    }

                    @Override
                    public void onViewReady() {

                    }
                });
                break;
        }
    }

    private void showServerError() {
        DialogUtils.showAlertDialog(getContext(), R.string.server_internal_error, android.R.string.ok,
                DialogUtils.createNoOpListener(getActivity()));
    }

    /**
     * True only when the contact's mandate response exists and its flag is set. This is the same
     * flag that setPendingFlag writes.
     */
    private boolean isSecondaryAuthDone() {
        boolean isAuthDone = false;
        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse idStatusResponse = InvestorSession.getInstance().getContact().getMandate();

            if (idStatusResponse != null && idStatusResponse.getFlag()) {
                isAuthDone = true;
            }
        }

        return isAuthDone;
    }

    /**
     * Does nothing when there is no contact or mandate response, so isSecondaryAuthDone then stays
     * false.
     */
    private void setPendingFlag(boolean pending) {
        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse idStatusResponse = InvestorSession.getInstance().getContact().getMandate();

            if (idStatusResponse != null) {
                idStatusResponse.setFlag(pending);
            }
        }
    }

    /**
     * Asks the server to retain the new investor for the current client session id and stores the
     * returned record id as the new session id. If the pending flag is still set, it then sends
     * the SIP request.
     */
    private void fetchSessionAndConfirm() {
        if (NetworkUtils.isNetworkConnected(getContext())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SipApi api = new SipApi(isDistributor());

            api.retainNewInvestor(getClientSessionId(), new ExtendedListener() {

                @Override
                public void onSuccess(Object object) {
                    handleNewRecords((ArrayList<NewRecord>) object);
                }

                @Override
                public void onStatus(SchemeStatus status) {
                    DialogUtils.dismissAllDialogs();
                    setPendingFlag(true);
                    new AppDialog(getActivity()).setMessage(status.getStatus()).setCancelable(false).show();
                }

                public void handleNewRecords(ArrayList<NewRecord> records) {
                    DialogUtils.dismissAllDialogs();

                    // A missing list, a null first record or an empty record id all count as
                    // failure: the flag stays pending and the server error is shown.
                    if (records == null || records.size() <= 0
                            || records.get(0) == null
                            || TextUtils.isEmpty(records.get(0).getNewRecordId())) {
                        setPendingFlag(true);
                        showServerError();
                        return;
                    }

                    NewRecord newInvestorRecord = records.get(0);
                    // Replaces the session id that getClientSessionId returns, so the following
                    // sendSipRequest uses the new id.
                    saveRmCode(newInvestorRecord.getNewRecordId());

                    // The flag is checked before it is cleared. Reversing these two steps would
                    // mean the request is never sent.
                    if (isSecondaryAuthDone()) {
                        sendSipRequest();
                    }
                    setPendingFlag(false);
                }

                @Override
                public void onError(byte msgType) {
                    setPendingFlag(true);
                    DialogUtils.dismissAllDialogs();
                    handleFetchError(msgType);
                }

            });

        } else {
            DialogUtils.showNetworkError(getContext());
        }
    }

    /**
     * Replaces the id only when one already exists. An empty new id, or a contact without an id,
     * leaves the session unchanged.
     */
    private void saveRmCode(String rmcode) {
        if (TextUtils.isEmpty(rmcode)) {
            return;
        }

        if (InvestorSession.getInstance().getContact() != null) {
            IdStatusResponse idStatusResponse = InvestorSession.getInstance().getContact().getMandate();

            if (idStatusResponse != null && !TextUtils.isEmpty(idStatusResponse.getId())) {
                idStatusResponse.setId(rmcode);
            }
        }
    }

    /**
     * Distributors are sent to the login screen directly; other users go through the base class
     * handling for code 20.
     */
    private void redirectToLogin() {
        if (isDistributor()) {
            openLoginScreen("Distributor");
        } else {
            handleStatusCodeWithHost((byte) 20);
        }
    }

    /**
     * Code 20 leads to login, 27 shows the network error, 29 shows a retry dialog, and 21 or any
     * other code shows the server error. The retry dialog's callbacks are empty, so neither answer
     * starts another attempt.
     */
    protected void handleFetchError(byte msg) {
        switch (msg) {
            case 20:
                redirectToLogin();
                break;
            case 21:
                showServerError();
                break;
            case 27:
                DialogUtils.showNetworkError(getContext());
                break;
            case 29:
                DialogUtils.showTransactionFailureRetry(getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onResult(boolean isRetry) {
                    }

                    @Override
                    public void onViewReady() {
                    }
                });
                break;
            default:
                showServerError();
                break;
        }
    }


	/**
	 * Matches either distributor user type, ignoring case; a missing user type gives false.
	 */
	public boolean isDistributor() {
		return (getCurrentUserType().equalsIgnoreCase("Distributor")
				|| getCurrentUserType().equalsIgnoreCase("New_Investor_Distributor"));
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing login activity in the task.
	 * The extras mark the session as expired and preselect the user type.
	 */
	public void openLoginScreen(String userType) {
		Intent intent = new Intent(getContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("sessionExpired", true);
		intent.putExtra("user_type_selected_key", userType);
		startActivity(intent);
	}

	/**
	 * Returns the mandate response id, or "" when there is no contact, no mandate response or no
	 * id.
	 */
	private String getClientSessionId() {
		String clientSessionId = "";
		if (InvestorSession.getInstance().getContact() != null) {
			IdStatusResponse idStatusResponse = InvestorSession.getInstance().getContact().getMandate();

			if (idStatusResponse != null && !TextUtils.isEmpty(idStatusResponse.getId())) {
				clientSessionId = idStatusResponse.getId();
			}
		}

		return clientSessionId;
	}

	/**
	 * Rechecks on rotation whether a tablet in portrait already shows all content; an enabled
	 * button stays enabled.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		applyOrientation(newConfig.orientation);
	}


	@Override
	public void onPreviousMonth() {
	}

	/**
	 * Sends nothing when offline. Otherwise one support request is built per transaction, with the
	 * same outcome for all of them.
	 */
	private void logSubmissionResults(boolean transactionOk, List<SipTransaction> transactions) {
		if (NetworkUtils.isNetworkConnected(getContext())) {
			for (SipTransaction transaction : transactions) {
				String message = buildLogMessage(transactionOk, transaction);
				RequestProcessor.process(RequestProvider.buildSupportRequest(getContext(), getLogCode(), message));
			}
		}
	}

	/**
	 * Argument order must match the format resource: user type, status, broker code, scheme code,
	 * option account number, amount, EUIN, EUIN check, sub-broker ARN code, sub-broker code and
	 * reference number. Broker values that are empty appear as "-".
	 */
	private String buildLogMessage(boolean transactionOk, SipTransaction transaction) {
		return String.format(
				getString(R.string.new_investor_transaction_success_log),
				getUserTypeLabel(),
				getStatusText(transactionOk),
				getBrokerField(BrokerField.BROKER_CODE),
				transaction.getSchemeCode(),
				transaction.getSecondaryFund().getAccountNo(),
				"" + transaction.getAmount(),
				getBrokerField(BrokerField.EUIN),
				getBrokerField(BrokerField.EUIN_CHECK),
				getBrokerField(BrokerField.SUB_BROKER_ARN_CODE),
				getBrokerField(BrokerField.SUB_BROKER_CODE),
				getInvestorRefNo()
		);
	}

	private String getUserTypeLabel() {
		return NewInvestorService.isDistributorUser() ? "Distributor" : "Investor";
	}

	/**
	 * Distributor users log under code 52 and all others under 51, chosen by the same check as
	 * getUserTypeLabel.
	 */
	private int getLogCode() {
		return NewInvestorService.isDistributorUser() ? 52: 51;
	}

	/**
	 * Returns the customer data's time value, or "" when it is missing.
	 */
	private String getInvestorRefNo() {
		String refId = "";
		if (InvestorSession.getInstance().getContact() != null) {
			CustomerData paymentInfo = InvestorSession.getInstance().getContact().getCustomerData();

			if (paymentInfo != null && !TextUtils.isEmpty(paymentInfo.getTime())) {
				refId = paymentInfo.getTime();
			}
		}

		return refId;
	}

	private String getStatusText(boolean statusOk) {
		return statusOk ? "SUCCESS" : "FAILED";
	}

	/**
	 * readArguments runs here rather than in onCreate, because getView() is only non-null after
	 * onCreateView has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		readArguments();
	}
}
