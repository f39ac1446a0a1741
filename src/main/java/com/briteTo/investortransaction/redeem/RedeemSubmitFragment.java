/*
 * Runs the investor redeem screen. The user picks a scheme type, then a scheme, then either a bank
 * account (bank mode) or a switch into a fixed target fund (switch mode), enters an amount, units
 * or all units, accepts the terms and submits. onActivityCreated loads the order from
 * TransactionCache, binds the views and chains network loads (holdings, EUIN compliance, scheme
 * data, bank list) through ResultListener callbacks. Submission runs validation, an exit-load
 * fetch, confirmation dialogs, transaction checks and OTP verification (request 99), then calls
 * RedeemApi.submitRedeem or SwitchTransactionService.submitSwitch. Selections live on the shared
 * TransactionOrder and in PreferenceManager so they survive pause and re-creation.
 */
package com.briteTo.investortransaction.redeem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.BundleReceiver;
import com.briteTo.investortransaction.common.FragmentCallback;
import com.briteTo.investortransaction.isave.ISaveTransactionActivity;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.otpverification.InvestorOtpVerification;
import com.briteTo.investortransaction.purchase.PurchaseCallback;
import com.briteTo.investortransaction.registration.RegistrationService;
import com.briteTo.investortransaction.registration.model.OtpResponse;
import com.briteTo.investortransaction.switching.SwitchTransactionService;
import com.briteTo.network.DataRepository;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.api.response.ExitLoadResponse;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.common.AmountExceededDialogFragment;
import com.briteTo.transaction.common.SchemeListDialogFragment;
import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TncContent;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.request3.TransactionConfirmation;
import com.briteTo.transaction.request3.TransactionResult;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.common.WebViewActivity;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.EmployeeIdUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;


import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class RedeemSubmitFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SchemeListDialogFragment.OnSchemeSelectedListener {
	private static final String TAG = RedeemSubmitFragment.class.getSimpleName();

	private AmountToWords amountInput;
	private EditText unitsInput;
	private RadioButton amountRadio, unitsRadio, allUnitsRadio,bankRadio, switchToLiquidRadio;
	/**
	 * Set when a scheme type, a scheme or a bank is chosen or restored. validateSelections checks
	 * these flags in that order and alerts on the first one missing; the bank flag counts only in
	 * bank mode.
	 */
	private boolean schemeTypeSelected = false;
	private boolean schemeSelected = false;
	private boolean bankSelected = false;
	/**
	 * Read from the fragment arguments. It decides whether the order comes from the portfolio
	 * detail or the active order, whether loading starts with scheme types or the bank list, where
	 * OTP contact details come from, and whether navigateToNextStep marks the broker screen as
	 * repeating.
	 */
	private boolean portfolioToTransaction=false;
	/**
	 * The order shared with TransactionCache. This fragment writes selections, mode flags and
	 * terms approval onto it so another instance can restore them, and clears most of them after a
	 * successful submit.
	 */
	private TransactionOrder investorPortfolio;
	/**
	 * Set to true only after a redeem or switch succeeds, so the onPause saves store the terms and
	 * FIRC approvals as false and the next screen starts unchecked.
	 */
	private boolean transactionSubmitted = false;
	/**
	 * While this is false, every path that clears the amount field also clears the units field.
	 */
	private boolean keepUnits=false;
	/**
	 * True for redeem to bank and false for switch. The redeem button, the OTP result and the
	 * retry prompt all branch on it to pick submitRedeem or submitSwitch.
	 */
	private boolean bankMode=true;
	/**
	 * Keeps the reference of the last successful order so onResume can still show the success
	 * dialog when the order finished while the fragment was inactive.
	 */
	private String pendingReference;
	/**
	 * NAV of the selected holding, set in showSchemeDetails. It stays 0 until a scheme is shown,
	 * and the unit/amount conversions log and refuse to proceed while it is not positive.
	 */
	private double navValue = 0.0;
	/**
	 * Reset on each exit-load response and set to "Y" when the response asks for a popup. Both
	 * this flag and brokerage, the approximate load amount string, go into the final submit call.
	 */
	private String switchFlag="";
	private String brokerage ="";
	private String lastBrokerCode = "";
	private boolean isDirectPlan = false;
	/**
	 * Written by handleFailure and read by showRetryPrompt to decide whether a retry repeats the
	 * final submit (first flag) or the OTP request (second flag).
	 */
	private boolean retryOnSuccess =false;
	private boolean retryOtp= false;

	/**
	 * Snapshot of the scheme groups taken when the iSave link is tapped. It is put back on the
	 * order when that activity returns without RESULT_OK.
	 */
	private LinkedHashMap<String, List<TransactionStatement>> redeemSchemeMap;
	/**
	 * The entered amount or units and the holding balances, captured before the success handlers
	 * clear the inputs and scheme groups, so showSuccessDialog can still report them later.
	 */
	private long savedAmount;
	private double savedUnits;
	private double balanceValue;
	private double balanceUnits;
	/**
	 * True when the selected scheme type code is "MF". Together with the scheme code it decides
	 * whether the instant iSave redemption link is shown.
	 */
	private boolean isMutualFundSelected;
	private TextView balanceAmountText;
	private TextView balanceUnitsText, schemeTypeText, schemeNameText, bankNameText;
	private TextView folioNameText, folioNumberText,rupeeSymbolText, cutOffTimeText,balanceUnitsLabel;
	private TextView minRedeemText, clientCodeText;
	private LinearLayout schemeTypeButton;
	private LinearLayout schemeNameButton;
	private LinearLayout bankListButton;
	private LinearLayout tncButton;
	private ImageButton schemeTypeStar;
	private ImageButton schemeNameStar;
	private ImageButton bankNameStar;
	private ImageView switchFundImage;
	private CheckBox termsCheckBox;
	private CheckBox fircTncCheckBox;

	private LinearLayout fircTncLayout;
	private TransactionRecord selectedSchemeType;
	private TransactionRecord selectedScheme;
	private TransactionRecord selectedBank;
	private LinearLayout switchToLiquidLayout;
	private RedeemPopupDialog warningPopup;
	private LoginRedirectListener loginRedirect;
	private BundleReceiver bundleReceiver;
	private PurchaseCallback purchaseCallback;
	private FragmentCallback redeemNavigator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.investor_redeem_submit_fragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Each listener comes from a BaseFragment cast helper on the host activity. The login
		// redirect uses getActivity(), which is the same activity at this point.
		redeemNavigator = asInvestorListener(activity);
		loginRedirect = asDistributorListener(getActivity());
		bundleReceiver = asInvestorCommonListener(activity);
		purchaseCallback = asPurchaseListener(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Order matters: bindViews reads investorPortfolio (restoreSelectedScheme dereferences it
		// without a check), so the source must be loaded first. The broker span and data load then
		// need the bound views.
		super.onActivityCreated(savedInstanceState);
		loadTransactionSource();
		bindViews();
		setupLastBrokerMessage();
		startDataLoad(true);
		// When banks are already cached, a lone account is preselected at once instead of waiting
		// for the load chain.
		if(hasBankList()){
			selectSingleBank();
		}
		updateSwitchToLiquidText();

	}

	/**
	 * Non-portfolio entry loads scheme types first. Their fetch with show=false continues into
	 * loadBankListOrFetch, so both flows end by making sure the bank list is present.
	 */
	private void loadRequiredData(){
		if(!portfolioToTransaction){
			loadSchemeTypes();
		}else {
			loadBankListOrFetch();
		}
	}

	private void setupLastBrokerMessage(){
		// Tapping the linked part of the last-broker message reruns startDataLoad with
		// request=false, which ends in navigateToNextStep instead of reloading lists.
		ClickableSpan brokerCodeClick = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startDataLoad(false);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.yellow));
			}
		};
		SpannableString span = new SpannableString(getString(R.string.last_broker_code_message));
		// The span covers a fixed character range of the string resource, so editing that text
		// means adjusting these offsets to keep the link on the right words.
		span.setSpan(brokerCodeClick,52,61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (getView() != null){
			TextView message = (TextView) getView().findViewById(R.id.liquid_scheme_desc);
			message.setText(span);
			CommonUtils.enableLinks(message);
		}
	}

	/**
	 * Arguments may be null; the flag then stays false and the active order from the cache is
	 * used.
	 */
	private void loadTransactionSource(){
		Bundle args = getArguments();
		if (args != null) {
			portfolioToTransaction = args.getBoolean("portfolio_to_transaction_key", false);
		}
		if(portfolioToTransaction) {
			investorPortfolio = TransactionCache.getInstance().getPortfolio().getDetail();
		}else {
			investorPortfolio = TransactionCache.getInstance().findActiveOrder();
		}
	}

	/**
	 * Remembers the plan code as lastBrokerCode, then either fetches holdings when the order has
	 * no summary records or goes straight to the EUIN step. request=true ends in loadRequiredData
	 * and false in navigateToNextStep. With no order, loadRequiredData's callees check for a null
	 * order and return.
	 */
	private void startDataLoad(boolean request){
		if(investorPortfolio != null){
			String code = investorPortfolio.getPlanCode();
			if(!TextUtils.isEmpty(code)){
				lastBrokerCode = code;
			}
			if(investorPortfolio.getSummaryRecords().size() <=0) {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					DialogUtils.showProgressDialog(getActivity(), R.string.loading);
					fetchHoldingsDetails(request);
				} else {
					DialogUtils.showNetworkError(getActivity());
				}
			}else {
				updateSwitchToLiquidText();
				// The progress dialog shown here stays up until loadEuinAndContinue dismisses it
				// on one of its paths.
				DialogUtils.showProgressDialog(getActivity(), R.string.loading);
				loadEuinAndContinue(request);
			}

		}else if(request){
			loadRequiredData();
		}
	}

	private void setFircTncVisibility(int state){
		fircTncLayout.setVisibility(state);
	}

	/**
	 * Fetches the investor EUIN compliance text only when the settings hold none. An error still
	 * continues to loadRequiredData when request is true, so the screen loads even without EUIN.
	 * With no network, only the network error is shown and the chain stops.
	 */
	private void loadEuinAndContinue(boolean request){
		if(TransactionCache.getInstance().getSettings().getEuin() == null) {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				TransactionApi.submitCompliance(TncType.INVESTOR_EUIN, new ResultListener() {
					@Override
					public void onSuccess(Object data) {
						DialogUtils.dismissAllDialogs();
						if(request){
							loadRequiredData();
						}else{
							navigateToNextStep();
						}
						updateSwitchToLiquidText();
					}

					@Override
					public void onError(byte status) {
						DialogUtils.dismissAllDialogs();
						handleFailure(status,false, false);
						if(request){
							loadRequiredData();
						}
					}
				});
			}else{
				DialogUtils.showNetworkError(getActivity());
			}
		}else {
			DialogUtils.dismissAllDialogs();
			if(request){
				loadRequiredData();
			}else {
				navigateToNextStep();
			}
		}
	}

	/**
	 * Fills the switch radio label with the direct or regular wording picked from getPlanTypeCode,
	 * so it is re-run whenever plan data may have changed.
	 */
	private void updateSwitchToLiquidText(){
		switchToLiquidRadio.setText(String.format(getString(R.string.switch_to_liquid_fund),getSwitchToLiquidLabel()));
	}

	private String getSwitchToLiquidLabel(){
		return "D".equalsIgnoreCase(getPlanTypeCode()) ?
		getString(R.string.switch_to_liquid_direct):getString(R.string.switch_to_liquid_regular);
	}

	/**
	 * On success the holdings are merged into the cached order; the folio gets a plan name if it
	 * lacks one and the chain moves to the EUIN step, which dismisses the progress dialog.
	 */
	private void fetchHoldingsDetails(boolean request){
		TransactionApi.fetchAndMergeBrokerDetails(investorPortfolio.getInvestorKey(),
		portfolioToTransaction,false,new ResultListener() {
			@Override
			public void onSuccess(Object data) {
				handleHoldingsLoaded((Void) data);
			}

			private void handleHoldingsLoaded(Void nothing){
				ensureFolioSelected();
				updateSwitchToLiquidText();
				loadEuinAndContinue(request);
			}

			@Override
			public void onError(byte status) {
				DialogUtils.dismissAllDialogs();
				handleFailure(status,false, false);
				if(request){
					loadRequiredData();
				}
			}
		});
	}

	/**
	 * When the plan name or plan code is missing, the first summary record's code becomes the plan
	 * name. Example: records [A12, B7] and no plan name give plan name "A12". With no records
	 * nothing changes.
	 */
	private void ensureFolioSelected(){
		if(investorPortfolio != null &&
		(investorPortfolio.getPlanName() == null || investorPortfolio.getPlanCode() == null)
		){
			List<SummaryRecord> records = investorPortfolio.getSummaryRecords();
			if(records.isEmpty() == false) {
				SummaryRecord sr = records.get(0);
				investorPortfolio.setPlanName(sr.getCode());
			}

		}
	}

	/**
	 * Reuses the fragment arguments when present and adds to them; otherwise it builds a bundle
	 * with the source flag and transaction type 2. Only the portfolio entry adds the
	 * repeating-broker flag.
	 */
	private void navigateToNextStep(){
		if(redeemNavigator != null){
			Bundle data = getArguments();
			if(data == null) {
				data = new Bundle();
				data.putBoolean("portfolio_to_transaction_key", portfolioToTransaction);
				data.putByte("transaction_type_key", (byte) 2);
			}
			if(portfolioToTransaction) data.putBoolean("investor_broker_screen_repeating_key",true);
			redeemNavigator.onDataReady(data);
		}
	}

	/**
	 * Restores only the FIRC checkbox from an "is_tc_accepted" bundle; a null bundle leaves it
	 * unchanged.
	 */
	public void restoreTncState(Bundle tcState){
		if(tcState != null) {
			final boolean tncState = tcState.getBoolean("is_tc_accepted", false);
			fircTncCheckBox.setChecked(tncState);
		}
	}

	/**
	 * Sets the display name to "D" when the plan name equals "Direct" (any case) and to "R" for
	 * any other non-empty name, then refreshes the switch label. Example: "direct" gives "D" and
	 * "ARN-5" gives "R". getPlanTypeCode uses wider rules for the label.
	 */
	public void syncPlanType()
	{
		if(investorPortfolio != null)
		{
			String currentCode = investorPortfolio.getPlanCode();

			if(!TextUtils.isEmpty(lastBrokerCode) && !TextUtils.isEmpty(currentCode)
					&& !lastBrokerCode.equalsIgnoreCase(currentCode))
			{
			}
			if(!TextUtils.isEmpty(investorPortfolio.getPlanName())) {
			}

			String planName = investorPortfolio.getPlanName();
			if(!TextUtils.isEmpty(planName)){
				String plancode="R";
				if(planName.equalsIgnoreCase("Direct")){
					plancode="D";
					isDirectPlan=true;
				}else{
					plancode="R";
					isDirectPlan=false;
				}
				investorPortfolio.setDisplayName(plancode);
			}

			updateSwitchToLiquidText();

		}
	}

	/**
	 * Needs getView() to be non-null, so it must run after onCreateView. The restore calls at the
	 * end run in a fixed order: scheme before bank, radio state before saved inputs, and
	 * setupSwitchLayout last so a scheme that already is the target fund forces bank mode over a
	 * cached switch choice.
	 */
	private void bindViews() {
		Typeface rupeeFont = Typeface.createFromAsset(this.getActivity().getAssets(), "rupee.ttf");
		((TextView) this.getView().findViewById(R.id.investor_redeem_detail_rupee1)).setTypeface(rupeeFont);
		((TextView) this.getView().findViewById(R.id.investor_redeem_detail_rupee2)).setTypeface(rupeeFont);
		schemeTypeButton = (LinearLayout) getView().findViewById(R.id.investor_redeem_detail_schemeType_button);
		schemeNameButton = (LinearLayout) getView().findViewById(R.id.investor_redeem_detail_schemeName_button);
		bankListButton = (LinearLayout) getView().findViewById(R.id.investor_redeem_detail_bank_list_button);
		LinearLayout redeemButton = (LinearLayout) getView().findViewById(
				R.id.investor_redeem_Button);
		switchFundImage = (ImageView)getView().findViewById(R.id.view_switch_fund);
		switchFundImage.setOnClickListener(this);

		schemeTypeButton.setClickable(true);
		schemeNameButton.setClickable(true);
		bankListButton.setClickable(true);
		redeemButton.setClickable(true);

		schemeTypeButton.setOnClickListener(this);
		schemeNameButton.setOnClickListener(this);
		bankListButton.setOnClickListener(this);
		redeemButton.setOnClickListener(this);

		folioNameText = (TextView) getView().findViewById(R.id.investor_redeem_folio_name);
		folioNumberText = (TextView) getView().findViewById(R.id.investor_redeem_folio_number);
		schemeTypeText = (TextView) getView().findViewById(R.id.investor_redeem_detail_schemeType_textview);
		schemeNameText = (TextView) getView().findViewById(R.id.investor_redeem_detail_schemeName_textview);
		bankNameText = (TextView) getView().findViewById(R.id.investor_redeem_detail_bank_list_textview);
		minRedeemText = (TextView) getView().findViewById(R.id.investor_reedem_detail_min_redeem_amount);
		balanceUnitsLabel = (TextView) getView().findViewById(R.id.investor_balance_units_static_text);
		balanceUnitsText = (TextView) getView().findViewById(R.id.investor_redeem_detail_bal_units);
		balanceAmountText = (TextView) getView().findViewById(R.id.investor_redeem_detail_bal_amt);
		rupeeSymbolText = (TextView) getView().findViewById(R.id.investor_redeem_detail_rupee2);
		cutOffTimeText = (TextView) getView().findViewById(R.id.investor_redeem_detail_cut_off_time);
		amountInput = (AmountToWords) getView().findViewById(R.id.investor_redeem_detail_amt_edit);
		unitsInput = (EditText) getView().findViewById(R.id.investor_redeem_detail_units_edit);
		amountRadio = (RadioButton) getView().findViewById(R.id.investor_redeem_radio_amt);
		unitsRadio = (RadioButton) getView().findViewById(R.id.investor_redeem_radio_units);
		allUnitsRadio = (RadioButton) getView().findViewById(R.id.investor_redeem_radio_all_units);
		switchToLiquidRadio = (RadioButton)getView().findViewById(R.id.switch_to_liquid_fund);
		bankRadio = (RadioButton)getView().findViewById(R.id.redeem_to_bank_accont);
		schemeTypeStar = (ImageButton) getView().findViewById(R.id.investor_redeem_detail_schemeType_star);
		schemeNameStar = (ImageButton) getView().findViewById(R.id.investor_redeem_detail_schemeName_star);
		bankNameStar = (ImageButton) getView().findViewById(R.id.investor_redeem_detail_bankName_star);
		termsCheckBox = (CheckBox) getView().findViewById(R.id.investor_redeem_terms_checkbox);
		tncButton = (LinearLayout)getView().findViewById(R.id.investor_redeem_detail_tc_button);
		fircTncLayout = (LinearLayout)getView().findViewById(R.id.firc_tnc);
		fircTncCheckBox = (CheckBox)getView().findViewById(R.id.firc_tnc_checkbox);
		fircTncLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showTermsAndConditions();
			}
		});
		tncButton.setOnClickListener(this);
		switchToLiquidLayout = (LinearLayout) getView().findViewById(R.id.switch_to_liquid_view);
		LinearLayout switchToText = (LinearLayout) getView().findViewById(R.id.switch_to_view);
		switchToText.setOnClickListener(this);
		switchToLiquidLayout.setOnClickListener(this);
		
		amountRadio.setOnCheckedChangeListener(this);
		unitsRadio.setOnCheckedChangeListener(this);
		allUnitsRadio.setOnCheckedChangeListener(this);
		switchToLiquidRadio.setOnCheckedChangeListener(this);
		bankRadio.setOnCheckedChangeListener(this);
		// The FIRC terms row is shown only when CommonUtils reports FIRC as required for this
		// order.
		if(CommonUtils.isFircRequired(investorPortfolio,true)){
			setFircTncVisibility(View.VISIBLE);
		}
		amountInput.clearFocus();
		showFolioInfo();
		restoreSelectedScheme();
		restoreSelectedBank();
		restoreRadioState();
		restoreSavedInputs();
		setupSwitchLayout();
		clearInputFocus();
	}

	// shows selected folio information
	private void showFolioInfo() {
		// Falls back to the holder name when the fund name is empty; the folio line reads
		// "investorKey/primaryCode".
		if(investorPortfolio != null) {
			String nameText = investorPortfolio.getFundName();
			if(TextUtils.isEmpty(nameText)){
				nameText = investorPortfolio.getHolderName();
			}
            folioNameText.setText(nameText);
			folioNumberText.setText(investorPortfolio.getInvestorKey() + "/"
							+ investorPortfolio.getPrimaryCode());
		}
	}

	/**
	 * Shows the FIRC terms through the host activity, fetching them first when the settings hold
	 * no cached copy. The cast assumes the host is InvestorRedeemActivity.
	 */
	private void showTermsAndConditions(){

		final TncType firc = TncType.FIRC_T_AND_C;
		if(TransactionCache.getInstance().getSettings().getNipoTnc() != null){
			((InvestorRedeemActivity) getActivity()).showFircTermsAndConditions();
		}else{
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			TransactionApi.submitCompliance(firc, new ResultListener() {
				@Override
				public void onSuccess(Object response) {
					handleTncLoaded((TncContent) response);
				}

				private void handleTncLoaded(TncContent content){
					DialogUtils.dismissAllDialogs(); 
					((InvestorRedeemActivity) getActivity()).showFircTermsAndConditions();
				}

				@Override
				public void onError(byte status) {
					DialogUtils.dismissAllDialogs(); onRedeemError(status);
				}
			});
		}
	}

	
	@SuppressWarnings("deprecation")
	private void restoreRadioState(){
		final PreferenceManager util = PreferenceManager.getInstance();
		final byte option = util.getByte("transaction_option", 1);
		switch (option) {
		case 1:
			amountRadio.setChecked(true);
			amountInput.setVisibility(View.VISIBLE);
			final String amountString = util.getString("transaction_amount", "");
			if(!TextUtils.isEmpty(amountString)){
				final long amount = Long.parseLong(amountString);
				final DecimalFormat form = new DecimalFormat("#");
				final String value = form.format(amount);
				if(!value.equalsIgnoreCase("0")){
					amountInput.setText(value);
				}
			}
			break;
		case 2:
			unitsRadio.setChecked(true);
			unitsInput.setVisibility(View.VISIBLE);
			final String unitString = util.getString("transaction_units", "");
			if(!TextUtils.isEmpty(unitString)){
				final double units = Double.parseDouble(unitString);
				// Keeps up to ten decimals and drops trailing zeros, so a stored "12.5000" shows
				// as "12.5".
				final DecimalFormat form = new DecimalFormat("#.##########");
				final String value = form.format(units);
				if(!value.equalsIgnoreCase("0")){
					unitsInput.setText(value);
				}
			}
			amountInput.setVisibility(View.GONE);
			break;
		case 3:
			allUnitsRadio.setChecked(true);
			final LinearLayout parent = (LinearLayout) getView().findViewById(
					R.id.investor_redeem_user_input_edit_text);
			parent.setVisibility(View.GONE);
			final InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromWindow(unitsInput.getApplicationWindowToken(), 
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Writes under the key of the stored option. onCheckedChanged updates the option as soon as a
	 * radio changes, so it matches the checked radio; all-units mode saves nothing.
	 */
	private void saveInputs(){
		final PreferenceManager util = PreferenceManager.getInstance();
		final byte option = util.getByte("transaction_option", 1);
		String value = null;
		if(amountRadio.isChecked()){
			value = amountInput.getText();
		}else if(unitsRadio.isChecked()){
			value = unitsInput.getText().toString();
		}
		if(value != null){
			switch(option){
			case 1:
				util.putString("transaction_amount", value);
				break;
			case 2:
				util.putString("transaction_units", value);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		saveInputs();
		saveTermsChecked();
		saveFircChecked();

	}

	/**
	 * The approval is kept on the order only while the box is checked and nothing has been
	 * submitted; otherwise it is cleared.
	 */
	private void saveTermsChecked(){
		if(termsCheckBox.isChecked() && !transactionSubmitted){
			investorPortfolio.setApproved(true);
		}else{
			investorPortfolio.setApproved(false);
		}
	}

	private void saveFircChecked(){
		if(fircTncCheckBox.isChecked() && !transactionSubmitted){
			investorPortfolio.setVerified(true);
		}else{
			investorPortfolio.setVerified(false);
		}
	}

	/**
	 * Brings back the bank saved on the order by saveSelectedBank, if any.
	 */
	private void restoreSelectedBank(){
		selectedBank = getSelectedBank();
		if(selectedBank != null){
			showSelectedBank();
			bankSelected = true;
		}
	}


	/**
	 * The scheme code key has the form "<name>-<code>", the same format getSchemeTypes splits.
	 * Example "Equity-MF" becomes name "Equity" and code "MF". The first holding flagged as
	 * selected under that key restores the scheme and its balances.
	 */
	private void restoreSelectedScheme(){
        final String schemeCode = investorPortfolio.getSchemeCode();
        final HashMap<String, List<TransactionStatement>> map = investorPortfolio.getSchemeGroups();
        if(!TextUtils.isEmpty(schemeCode) && map != null && map.containsKey(schemeCode)
                && schemeCode.contains("-")){
            String[] values = schemeCode.split("-");
            selectedSchemeType = new TransactionRecord();
            selectedSchemeType.setTransactionRef(values[1]);
            selectedSchemeType.setAccountNo(values[0]);
            showSelectedSchemeType();
            schemeTypeSelected = true;
            List<TransactionStatement> holdings =map.get(schemeCode);
            if (holdings != null) {
                for (TransactionStatement holding : holdings) {
                    if (holding.isSelected()) {
                        selectedScheme = new TransactionRecord();
                        selectedScheme.setTransactionRef(holding.getSchemeCode());
                        selectedScheme.setAccountNo(holding.getSchemeName());
                        showSelectedScheme();
                        schemeSelected = true;
                        showSchemeDetails();
                        break;
                    }
                }
            }
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
		final PreferenceManager util = PreferenceManager.getInstance();
		LinearLayout parent = (LinearLayout) getView().findViewById(R.id.investor_redeem_user_input_edit_text);
		final boolean modeRadio = buttonView == bankRadio || buttonView == switchToLiquidRadio;
		if(!modeRadio) amountInput.setText("");
		if(!keepUnits && !modeRadio) unitsInput.setText("");
		switch (buttonView.getId()) {
		case R.id.investor_redeem_radio_amt:
			if (checked) {
				parent.setVisibility(View.VISIBLE);
				amountInput.setVisibility(View.VISIBLE);
				unitsInput.setVisibility(View.GONE);
				util.putByte("transaction_option", (byte) 1);
				// Moves the cursor to the end of the amount text, which the clear above has just
				// emptied.
				int length = amountInput.getText().length();
				amountInput.setSelectionRange(length, length);
			}
			break;
		case R.id.investor_redeem_radio_units:
			if (checked) {
				parent.setVisibility(View.VISIBLE);
				amountInput.setVisibility(View.GONE);
				unitsInput.setVisibility(View.VISIBLE);
				util.putByte("transaction_option", (byte) 2);
				int length = unitsInput.getText().length();
				unitsInput.setSelection(length, length);
			}
			break;
		case R.id.investor_redeem_radio_all_units:
			if (checked) {
				util.putByte("transaction_option", (byte) 3);
				parent.setVisibility(View.GONE);
				// All-units mode takes no typed value, so the input row is hidden and the keyboard
				// dismissed for both fields.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(amountInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					imm.hideSoftInputFromWindow(unitsInput.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			break;

        case R.id.redeem_to_bank_accont:
            if(checked){
                selectBankMode();
            }
            break;
        case R.id.switch_to_liquid_fund:
            if(checked){
                selectLiquidMode();
            }
            break;
		default:
			clearInputs();
			break;
		}
	}

	/**
	 * Unchecks the switch radio by hand to keep the two mode radios exclusive, and records bank
	 * mode on the order (cancelled=false) so restoreSavedInputs picks it up again.
	 */
	private void selectBankMode(){
		bankMode = true;
        switchToLiquidRadio.setChecked(false);
        bankListButton.setVisibility(View.VISIBLE);
        investorPortfolio.setCancelled(false);
		if(CommonUtils.isFircRequired(investorPortfolio,true)){
			setFircTncVisibility(View.VISIBLE);
		}
	}

	/**
	 * Records switch mode on the order (cancelled=true). The bank list is hidden and FIRC terms no
	 * longer apply, so their row is hidden too.
	 */
	private void selectLiquidMode(){
		bankMode = false;
		bankRadio.setChecked(false);
        switchToLiquidRadio.setChecked(true);
        bankListButton.setVisibility(View.GONE);
        investorPortfolio.setCancelled(true);
		if(CommonUtils.isFircRequired(investorPortfolio,true)){
			setFircTncVisibility(View.GONE);
		}
	}

	private void clearInputs() {
		// clear user input fields
		amountInput.setFocusable(true);
		amountInput.setFocusableInTouchMode(true);
		amountInput.setText("");
		unitsInput.setFocusable(true);
		unitsInput.setFocusableInTouchMode(true);
		if(!keepUnits) unitsInput.setText("");
	}

	/**
	 * Restores the terms, FIRC and mode state saved on the order. The auto-renew flag, set when
	 * the chosen scheme is already the target fund, hides the switch option.
	 */
	private void restoreSavedInputs(){
		if(investorPortfolio != null){
			final boolean termsChecked = investorPortfolio.isApproved();
			final boolean fircTncChecked = investorPortfolio.isVerified();
			fircTncCheckBox.setChecked(fircTncChecked);
			if(termsChecked){
				termsCheckBox.setChecked(true);
			}else{
				termsCheckBox.setChecked(false);
			}
			if(investorPortfolio.isCancelled()){
				selectLiquidMode();
			}else{
				selectBankMode();
			}
			if(investorPortfolio.isAutoRenew()) switchToLiquidLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		lastShownDialog = 0;
		switch (view.getId()) {
		case R.id.investor_redeem_detail_schemeType_button:
			onSchemeTypeClicked(); break;
		case R.id.investor_redeem_detail_schemeName_button:
			onSchemeNameClicked(); break;
		case R.id.investor_redeem_detail_bank_list_button:
			onBankListClicked(); break;
		case R.id.investor_redeem_Button:
			clearSelections();
			if(bankMode){submitRedeemIfValid();}else{validateAndProceed();}
			break;
		case R.id.investor_redeem_detail_tc_button:
			openTncScreen();
			break;
            case R.id.view_switch_fund:
                // The isAdded check keeps startActivity from running on a detached fragment.
                if(isAdded()) {
                    startActivity(WebViewActivity.createIntent(getActivity(), "", "https://www.fundhouse.example/our-funds/debt-funds/overnight-fund", false));
                }
                break;
		default:
			break;
		}
	}
	
	/**
	 * Each check shows its own alert and the chain stops at the first failure. The switch path
	 * leaves out the FIRC check because that row is hidden in switch mode.
	 */
	private void validateAndProceed(){
		if (validateSelections() 
				&& isTncAccepted() && isDifferentScheme()
				&& validateSwitchAmount()){
			proceedToRedeem();
		}
	}

	/**
	 * Blocks a switch when the selected scheme is already the fixed target scheme. The target is
	 * built fresh on each call, so the codes are compared rather than the objects; without a
	 * selected scheme it returns false with no alert.
	 */
	private boolean isDifferentScheme(){
		boolean diffSchemes = false;
		if(selectedScheme != null && getSwitchTargetScheme() != null){
			if(selectedScheme.getTransactionRef().equals(getSwitchTargetScheme().getTransactionRef())){
				DialogUtils.showAlertDialog(getActivity(), R.string.switch_same_schemes_selected_msg,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			}else{
				diffSchemes = true;
			}
		}
		return diffSchemes;
	}

	/**
	 * Only amount mode is limit-checked. Example: 250000 is at or above 200000 and goes through
	 * the limit dialog first, while 150000, or any units entry, goes straight to the exit-load
	 * fetch.
	 */
	private void proceedToRedeem(){
		if (isAmountSelected() && isAmountAboveLimit()) {
			checkLimitThenSubmit(true);
		} else {
			submitTransaction();
		}
	}

	private boolean isAmountSelected(){
		return (amountRadio != null && amountRadio.isChecked());
	}

	private boolean isAmountAboveLimit(){
		int enteredValue = Integer.valueOf(this.amountInput.getText());
		return enteredValue >= 200000;
	}

	/**
	 * Disables the button against double taps; clearSelections turns it back on. With no cached
	 * banks the fetch runs with show=true so the list opens once loaded.
	 */
	private void onBankListClicked(){
		disableClick(bankListButton);
		final List<BankAccount> orders = investorPortfolio.getOrders();
		if (orders != null && !orders.isEmpty()) {
			clearInputFocus();
			if (DeviceUtils.isTablet(getActivity())) {
				showListDialog(4);
			} else {
				showListInline(4);
			}
		} else {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				DialogUtils.showProgressDialog(getActivity(), R.string.loading);
				fetchBankDetails(true);
			}  else {
				DialogUtils.showNetworkError(getActivity());
			}
			clearSelections();
		}
	}
	
	/**
	 * Needs a scheme type first. Holdings are looked up under "<name>-<code>". When none are
	 * cached, fetchSchemeData(true) runs, and on success it opens the scheme type list (key 1),
	 * not the scheme names.
	 */
	private void onSchemeNameClicked(){
		disableClick(schemeNameButton);
		if (selectedSchemeType != null && !TextUtils.isEmpty(selectedSchemeType.getTransactionRef())) {
			final String schemeCode = selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef();
			List<TransactionStatement> holdings =investorPortfolio.getSchemeGroups().get(schemeCode);
			if (holdings != null && !holdings.isEmpty()) {
				clearInputFocus();
				if (DeviceUtils.isTablet(getActivity())) {
					showListDialog(2);
				} else {
					showListInline(2);
				}
			} else {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					DialogUtils.showProgressDialog(getActivity(), R.string.loading);
					fetchSchemeData(true);
				} else {
					DialogUtils.showNetworkError(getActivity());
				}
				clearSelections();
			}
		} else {
			DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));			
			clearSelections();
		}
	}

	/**
	 * Opens the scheme type list from cached keys, or fetches them and opens the list when the
	 * fetch returns.
	 */
	private void onSchemeTypeClicked(){
		disableClick(schemeTypeButton);
		Set<String> schemes = investorPortfolio.getSchemeKeys();
		if (schemes != null && !schemes.isEmpty()) {
			clearInputFocus();
			if (DeviceUtils.isTablet(getActivity())) {
				showListDialog(1);
			} else {
				showListInline(1);
			}
		} else {
			if (NetworkUtils.isNetworkConnected(getActivity())) {
				DialogUtils.showProgressDialog(getActivity(), R.string.loading);
				fetchSchemeData(true);
			}   else {
				DialogUtils.showNetworkError(getActivity());
			}
			clearSelections();
		}
	}

	/**
	 * Fetches only when the order has no scheme keys. That fetch uses show=false, so on success it
	 * moves on to the bank list instead of opening a picker.
	 */
	public void loadSchemeTypes(){
		if(investorPortfolio != null){
			Set<String> schemes = investorPortfolio.getSchemeKeys();
			if (schemes == null || (schemes != null && schemes.isEmpty())) {
				if (NetworkUtils.isNetworkConnected(getActivity())) {
					DialogUtils.showProgressDialog(getActivity(), R.string.loading);
					fetchSchemeData(false);
				}   else {
					DialogUtils.showNetworkError(getActivity());
				}
				clearSelections();
				clearInputFocus();
			}
		}
	}
	
	/**
	 * show=true opens the scheme type picker after loading; show=false continues the initial load
	 * into loadBankListOrFetch. Either way input focus is cleared so the keyboard does not
	 * reappear.
	 */
	private void fetchSchemeData(final boolean show) {
		final String investorKey=investorPortfolio.getInvestorKey();
		RedeemApi.fetchRedeemDetails(investorKey, false, new ResultListener() {
			@Override
			public void onSuccess(Object response) {
				// schemes loaded
				handleSchemeDataLoaded((Void) response);
			}

			private void handleSchemeDataLoaded(Void nothing){
				if (show) {
					DialogUtils.dismissAllDialogs();
					if (DeviceUtils.isTablet(getActivity())) {
						showListDialog(1);
					} else {
						showListInline(1);
					}
				} else {
					loadBankListOrFetch();
				}
				clearInputFocus();
			}

			@Override
			public void onError(byte status) {
				DialogUtils.dismissAllDialogs();
				handleFailure(status, false, false);
				clearInputFocus();
			}
		});
	}

	/**
	 * The limit message is fetched once and cached on the order. If the fetch fails and show is
	 * true, the dialog still opens with whatever message the order holds.
	 */
	private void checkLimitThenSubmit(final boolean show) {
		if (investorPortfolio != null && TextUtils.isEmpty(investorPortfolio.getAmountLimitMessage())) {
			if (!DialogUtils.isProgressShowing()) {
				DialogUtils.showProgressDialog(getActivity(),
						R.string.loading);
			}
			DataRepository repo = DataRepository.getInstance(getActivity());
			repo.fetchConfigValue(new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					DialogUtils.dismissAllDialogs();
					String value = (String) data;
					if (!TextUtils.isEmpty(value)) {
						investorPortfolio.setAmountLimitMessage(value);
					}
					if (show) {
						showTransactionLimitMessage();
					}
				}

				@Override
				public void onError(byte status) {
					DialogUtils.dismissAllDialogs();
					if (show) {
						showTransactionLimitMessage();
					} else {
						handleFailure(status, false, false);
					}
				}
			}, "TransactionAmountLimitMessageKey");
		} else {
			if (show)
				showTransactionLimitMessage();
		}
	}

	/**
	 * Confirming goes on to the exit-load fetch; declining returns focus to the amount so the user
	 * can lower it.
	 */
	private void showTransactionLimitMessage(){
		DialogUtils.showTransactionDialog(getActivity(), new AmountExceededDialogFragment.DialogActionListener() {
			@Override
			public void onConfirmResult(boolean confirmed) {
				if (confirmed) {
					submitTransaction();
				} else {
					amountInput.requestFocus();
				}
			}

			@Override
			public void onDialogReady() {
			}
		}, investorPortfolio.getAmountLimitMessage());
	}

	/**
	 * Mirrors fetchSchemeData: show=true opens the bank picker (key 4), and show=false calls
	 * loadBankListOrFetch again, which now finds the loaded list and may preselect a single
	 * account.
	 */
	private void fetchBankDetails(final boolean show) {
		boolean redeemToTransaction = portfolioToTransaction;
		RedeemApi.fetchBankDetails(investorPortfolio.getInvestorKey(), redeemToTransaction, new ResultListener() {
			@Override
			public void onSuccess(Object response) {
				// bank details loaded
				handleBankDetailsLoaded((Void) response);
			}

			private void handleBankDetailsLoaded(Void nothing){
				AppLogger.debug(TAG,"Redeem Bank details success response ");
				if (show) {
					DialogUtils.dismissAllDialogs();
					if (DeviceUtils.isTablet(getActivity())) {
						showListDialog(4);
					} else {
						showListInline(4);
					}
				} else {
					loadBankListOrFetch();
				}
				clearInputFocus();
			}

			@Override
			public void onError(byte status) {
				DialogUtils.dismissAllDialogs();
				handleFailure(status, false, false);
				clearInputFocus();
			}
		});
	}

	/**
	 * Tablet picker. Action keys are 1 scheme type, 2 scheme name and 4 bank; the key is also
	 * written under transaction_scheme_list_key so the result handler can switch on it. The target
	 * fragment sends the choice back through onSchemeSelected.
	 */
	private void showListDialog(int actionKey) {
		Bundle info = new Bundle();
		ArrayList<TransactionRecord> entries = null;
		switch (actionKey) {
		case 1:
			entries = getSchemeTypes();
			info.putInt("transaction_scheme_list_key", 1);
			info.putString("page_title", getString(R.string.scheme_type_title));
			break;
		case 2:
			entries = getSchemeNames();
			info.putInt("transaction_scheme_list_key", 2);
			info.putString("page_title", getString(R.string.scheme_name_title));
			break;
		case 4:
			entries = getBankAccounts();
			info.putInt("transaction_bank_name_key", 4);
			info.putString("page_title", getString(R.string.bank_list_title));
			break;
		default:
			break;
		}
		final String selected = getSelectedCode(actionKey);
		info.putString("transaction_common_list_selected_key",selected);
		info.putInt("transaction_scheme_list_key", actionKey);
		info.putParcelableArrayList("distributor_scheme_list_key", entries);
		

		final SchemeListDialogFragment dialog = new SchemeListDialogFragment();
		dialog.setArguments(info);
		dialog.setTargetFragment(this, 0);
		dialog.show(getActivity().getSupportFragmentManager(),
				"SCHEME_LIST_TAG");
	}

	/**
	 * Phone picker: builds the same bundle as showListDialog and hands it to the host's
	 * PurchaseCallback instead of showing a dialog.
	 */
	private void showListInline(int actionKey) {
		Bundle info = new Bundle();
		ArrayList<TransactionRecord> entries = null;
		switch (actionKey) {
		case 1:
			entries = getSchemeTypes();
			info.putString("page_title", getString(R.string.scheme_type_title));
			break;
		case 2:
			entries = getSchemeNames();
			info.putString("page_title", getString(R.string.scheme_name_title));
			break;
		case 4:
			entries = getBankAccounts();
			info.putString("page_title", getString(R.string.bank_list_title));
			break;
		default:
			break;
		}
		final String selected = getSelectedCode(actionKey);
		info.putString("transaction_common_list_selected_key",selected);
		info.putInt("transaction_scheme_list_key", actionKey);
		info.putParcelableArrayList("distributor_scheme_list_key", entries);
		if(purchaseCallback != null) purchaseCallback.handleResult(info);
	}

	// preselects the bank when the investor has only one account
	private void selectSingleBank(){
		List<TransactionRecord> banks = getBankAccounts();
		if(banks != null && banks.size() == 1){
			selectedBank = banks.get(0);
			bankSelected = true;
			saveSelectedBank();
			showSelectedBank();
		}
	}

	/** Called when the scheme list dialog is cancelled: the selection buttons become clickable again. */
	public void resetButtonStates(){
		clearSelections();
	}

	/**
	 * Re-enables the selection and terms buttons disabled on click; it does not clear any chosen
	 * values.
	 */
	public void clearSelections(){
		enableClick(schemeTypeButton);
		enableClick(schemeNameButton);
		enableClick(bankListButton);
		enableClick(tncButton);
	}

	/**
	 * Validation order is selections, amounts, FIRC terms, then general terms. A holding marker of
	 * "Y" shows the warning popup, whose answer comes back through onActivityResult request 1;
	 * otherwise the exit-load fetch starts.
	 */
	private void submitRedeemIfValid(){
		if(validateSelections() && validateRedeem() && isFircTncAccepted() && isTncAccepted()
				&& (selectedSchemeType != null) && (selectedScheme != null)){
			List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups().
					get(selectedSchemeType.getAccountNo() + "-" +
							selectedSchemeType.getTransactionRef());
			for(TransactionStatement holding : holdings){
				if(selectedScheme.getTransactionRef().equals(holding.getSchemeCode()))
                {
                    if (holding.getMarker().equals("Y")){
                        showWarningPopup();
                    }else{
                        submitTransaction();
                    }
                    break;
                }
			}
		}
	}

	/**
	 * Switch-mode check. The inline comments show opening as the rupee balance and closing as the
	 * unit balance. An empty or unparsable entry counts as 0 and gets an alert. When either
	 * balance is 0 only the target minimum is checked. Example: 10 units at NAV 25 give 250, which
	 * is then checked against the minimum.
	 */
	private boolean validateSwitchAmount() {
		boolean proceed = false;
		double balanceAmount = 0.0, balanceUnits = 0.0, enterdValue = 0.0;
		try {
			TransactionStatement holding = findSelectedHolding();
			if(holding != null){
				balanceAmount = holding.getOpening(); // opening ,amount
				balanceUnits = holding.getClosing(); // closing ,units
				if(amountRadio != null && amountRadio.isChecked()){
					enterdValue = Double.parseDouble(amountInput.getText());
				}else if(unitsRadio != null && unitsRadio.isChecked()){
					enterdValue = Double.parseDouble(unitsInput.getText().toString());
				}
			}
		} catch (NumberFormatException e) {
			enterdValue = 0.0;
		}
		if ((!allUnitsRadio.isChecked()) &&
				((amountRadio.isChecked() && TextUtils.isEmpty(amountInput
				.getText())) || (unitsRadio.isChecked() && TextUtils
				.isEmpty(unitsInput.getText().toString())))) {
			
			int message = (amountRadio.isChecked()) ? 
					R.string.switch_amt_required_msg
			:R.string.switch_units_required_msg;
			DialogUtils.showAlertDialog(getActivity(), message,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));

		} else if (!allUnitsRadio.isChecked() && enterdValue == 0.0) {
			 DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
		} else if (balanceAmount == 0.0 || balanceUnits == 0.0) {
			if ((amountRadio != null && amountRadio.isChecked())) {
				proceed = validateMinimumAmount(enterdValue);
			} else if ((unitsRadio != null && unitsRadio.isChecked())) {
				proceed = validateMinimumAmount(enterdValue * navValue);
			}else if ((allUnitsRadio != null && allUnitsRadio.isChecked())) {
				proceed = true;
			}

		} else {

			proceed = validateSwitchByMode();
		}
		return proceed;
	}
	
	/**
	 * Runs the check for whichever input radio is checked; if none is checked the result is false.
	 */
	private boolean validateSwitchByMode() {
		boolean proceed = false;
		if ((amountRadio != null && amountRadio.isChecked())
				&& validateSwitchUnitsAgainstAmount()) {
			proceed = true;
		} else if ((unitsRadio != null && unitsRadio.isChecked())
				&& validateSwitchUnits()) {
			proceed = true;
		} else if ((allUnitsRadio != null && allUnitsRadio.isChecked()) && validateSwitchAllUnits()) {
			proceed = true;
		}
		return proceed;
	}

	/**
	 * Values the whole balance at the current NAV. Example: 40 units at NAV 12.5 give 500, which
	 * is then checked against the minimum. A NAV of 0 returns false without an alert.
	 */
	private boolean validateSwitchAllUnits() {
		double switchUnit = 0, switchAmount = 0.0;
		boolean proceed = false;
		try {

			TransactionStatement holding = findSelectedHolding();
			if(holding != null){
				switchUnit = holding.getClosing();
			}

		} catch (NumberFormatException e) {
		}
		if (navValue > 0) {
			switchAmount = (switchUnit * navValue);
			AppLogger.debug(TAG, "Switch All units - calculated amount : "+switchAmount );
			proceed = validateMinimumAmount(switchAmount);
			return proceed;
		} else {
			AppLogger.debug(TAG, "NAV value < 1");
		}
		return proceed;
	}
	
	/**
	 * Entered units above the unit balance give an alert that quotes the entered amount. Example:
	 * a balance of 50 and an entry of 60 alert with "60 units"; an entry of 20 at NAV 30 checks
	 * 600 against the minimum.
	 */
	private boolean validateSwitchUnits() {
		boolean proceed = false;
		double curBal = 0.0, switchUnit = 0, switchAmount = 0.0;
		try {
			TransactionStatement holding = findSelectedHolding();
			if(holding != null){
				curBal = holding.getClosing();
			}
			switchUnit = Double.parseDouble(unitsInput.getText().toString());
		} catch (NumberFormatException e) {
		}
		AppLogger.debug(TAG, "Switch unit balance " + curBal + "& NAV value : "
				+navValue );
		if(navValue > 0){
			switchAmount = navValue * switchUnit;
			final DecimalFormat form = new DecimalFormat(
					"#.###########");
			String value = form.format(switchUnit);
			if (curBal < switchUnit) {
				String message = getString(R.string.switch_bal_less_msg) + " "
						+ value + " units";
				DialogUtils.showMessageAlert(getActivity(), message,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			} else {
				proceed = validateMinimumAmount(switchAmount);
			}
		}else{
			AppLogger.debug(TAG, "NAV value < 1");
		}

		return proceed;
	}

	/**
	 * Converts the rupee entry to units for the balance check, then tests the rupee amount itself
	 * against the minimum. Example: 1000 at NAV 20 is 50 units; with a balance of 40 the alert
	 * quotes 50 units.
	 */
	private boolean validateSwitchUnitsAgainstAmount() {
		boolean proceed = false;
		double curBal = 0.0, switchUnit = 0, switchAmount = 0.0;
		try {
			TransactionStatement holding = findSelectedHolding();
			if(holding != null){
                curBal = holding.getClosing();
            }
			switchUnit = Double.parseDouble(amountInput.getText());
		} catch (NumberFormatException e) {
		}
		AppLogger.debug(TAG,"Switch unit balance " + curBal + "& NAV value : " + navValue );
		if(navValue > 0){
			switchAmount = switchUnit / navValue;
			AppLogger.debug(TAG,"Switch validation - calculated units (amount entered / NAV) "
					+ curBal);
			if (curBal < switchAmount) {
				final DecimalFormat form = new DecimalFormat("#.###########");
				String value = form.format(switchAmount);
				String message = getString(R.string.switch_bal_less_msg) + " "
						+ value + " units";
				
				DialogUtils.showMessageAlert(getActivity(), message,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				
			} else {
				proceed = validateMinimumAmount(switchUnit);
			}
		}else{
			AppLogger.debug(TAG, "NAV value < 1");
		}
		return proceed;
	}

	// checks the amount against the purchase minimum of the target fund
	private boolean validateMinimumAmount(double amount) {
		boolean proceed = false;
		Holding rules = getNipoRules();
		if (rules != null) {
			String nipoFlag = rules.getNipoFlag();
			if (!TextUtils.isEmpty(nipoFlag)) {
				if (nipoFlag.equalsIgnoreCase("Y")) {
					if (amount < rules.getAdditionalAmount()) {
						AppLogger.debug(TAG, "Switch validation - Nipo Addition Amount amount [Y]: " + rules.getAdditionalAmount());
						DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg,
								R.string.ok, DialogUtils.createNoOpListener(getActivity()));
					} else {
						proceed = true;
					}
				} else if (nipoFlag.equalsIgnoreCase("N")) {
					if (amount < rules.getInitialAmount()) {
						AppLogger.debug(TAG, "Switch validation - Nipo Amount amount [N]: " + rules.getAdditionalAmount());
						DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg,
								R.string.ok, DialogUtils.createNoOpListener(getActivity()));
					} else {
						proceed = true;
					}
				} else {
					proceed = true;
				}
			}
		}
		return proceed;
	}

	private boolean isDirectPlanType(){
		return "D".equalsIgnoreCase(getPlanTypeCode());
	}

	/**
	 * Builds the target-fund rules locally on each call with no network lookup; the scheme code
	 * and name depend only on the plan type.
	 */
	private Holding getNipoRules(){
		Holding news = new Holding();
		news.setNipoFlag("N");
		news.setSchemeCode(isDirectPlanType() ? "9425" : "3223");
		news.setSchemeName(isDirectPlanType() ? "Example Overnight Fund Direct Plan Growth" : "Example Overnight Fund Growth");
		news.setPurchaseFlag("N");
		news.setMinAmount(100.0);
		news.setNavValue(1.0);
		news.setCategory("DF");
		return news;
	}
	
	/**
	 * Fetches the exit-load and capital gains estimate for the selected scheme with the current
	 * amount and units strings, then moves on to the order confirmation. selectedScheme must
	 * already be set.
	 */
	private void submitTransaction() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			final String investorKey = investorPortfolio.getInvestorKey();
			TransactionApi.fetchExitLoad(false,investorKey, selectedScheme.getTransactionRef(),getAmountValue(), getUnitsValue(),
					"I",new ResultListener() {
						@Override
						public void onSuccess(Object data) {
							handleExitLoad((CapitalGainsInfo) data);
						}

						private void handleExitLoad(CapitalGainsInfo info){
							DialogUtils.dismissAllDialogs();
							showOrderConfirmation(info);
						}

						@Override
						public void onError(byte status) {
							DialogUtils.dismissAllDialogs(); handleFailure(status, false, false);
						}
					});
		}else{
			DialogUtils.showNetworkError(getActivity());
		}

	}



	/**
	 * Resets switchFlag on each response and keeps the approximate load for the submit. A "Y"
	 * popup flag shows the exit-load dialog. Otherwise, in bank mode with a holding memo, the memo
	 * dialog shows; if not, the generic confirmation does. A null response shows nothing.
	 */
	private void showOrderConfirmation(CapitalGainsInfo info) {
		if (info !=null) {
			String popup = info.getPopUpFlag();
			Double exitLoad = (info.getApproxLoadAmount() != null)? Double.parseDouble(info.getApproxLoadAmount()) : 0.0;
			brokerage = (info.getApproxLoadAmount());
			AppLogger.verbose(TAG,String.valueOf(exitLoad));
			switchFlag="";
			if (!TextUtils.isEmpty(popup) && popup.equalsIgnoreCase("Y")) {
				switchFlag="Y";
				showConfirmationDialog(info);
			} else {
				if (!hasConfirmationMessage()) {
					showConfirmationMessage();
				}
			}
		}
	}

	/**
	 * Shows the memo dialog as a side effect and returns true when it did; that only happens in
	 * bank mode with a non-empty memo on the selected holding.
	 */
	private boolean hasConfirmationMessage(){
		boolean exists = false;
		if((bankMode) && (findSelectedHolding() != null) && !TextUtils.isEmpty(findSelectedHolding().getMemo())){
			DialogUtils.showConfirmationMessageDialog(findSelectedHolding().getMemo(), getActivity(), new UserActionDialog.DialogListener() {
				@Override public void onViewReady(){}
				@Override public void onResult(boolean result){
					if(result){
						runTransactionChecks();
					}
				}});
			exists = true;
		}
		return exists;
	}

	/**
	 * Checks the memo in either mode without showing anything. updateRadioEnabled uses it to lock
	 * the amount and units radios.
	 */
	private boolean hasBankMessage(){
		boolean exists = false;
		if((findSelectedHolding() != null) && !TextUtils.isEmpty(findSelectedHolding().getMemo())){
			exists = true;
		}
		return exists;
	}

	/**
	 * Non-cancelable, with request code 1 so the answer reaches onActivityResult, which submits on
	 * OK and records the refusal on cancel.
	 */
	private void showWarningPopup(){
		warningPopup = new RedeemPopupDialog();
		warningPopup.setTargetFragment(this, 1);
		warningPopup.setCancelable(false);
		warningPopup.show(getFragmentManager(), "DIALOG");
	}




	/**
	 * The dialog layout is 0 for bank mode and 1 for switch mode. Declining in bank mode records
	 * the exit-load refusal with exchange "R" and flag "N"; declining in switch mode does nothing.
	 */
	private void showConfirmationDialog(CapitalGainsInfo info) {
		if(info != null){
			DialogUtils.showExitLoadDialog(getActivity(), info, new UserActionDialog.DialogListener() {
				@Override
				public void onViewReady() {
				}

				@Override
				public void onResult(boolean result) {
					if (result) {
						runTransactionChecks();
					} else {
						if (bankMode) {
							storeSwitchAndSubmit("", "R", "N");
						}
					}
				}
			},bankMode?0:1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					submitTransaction();
				} else if (resultCode==Activity.RESULT_CANCELED && warningPopup != null) {
					warningPopup.dismiss();
					storeSwitchAndSubmit("||", "RP", "");
				}
				break;
			case 99:
				if (resultCode == 100) {
					if(bankMode){submitRedeem();}else{submitSwitch();}
				}
				break;
			case 600:
				if (resultCode == Activity.RESULT_OK) {
					finishWithSuccess();
				}else{
					if(investorPortfolio != null && redeemSchemeMap != null){
						investorPortfolio.setSchemeGroups(redeemSchemeMap);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Returns "D" and sets isDirectPlan for a direct plan, else "R". With the placeholder plan
	 * code "Last Broker Code" only the plan name is tested; otherwise the plan code is tested
	 * first, then the name. Example: code "ARN-5" with name "Direct" gives "D".
	 */
	private String getPlanTypeCode(){
		String planCode = "R";
		isDirectPlan = false;

		if(investorPortfolio != null){
			String brokerCode = investorPortfolio.getPlanCode();
			String name = investorPortfolio.getPlanName();
			if (!TextUtils.isEmpty(brokerCode) && brokerCode.equalsIgnoreCase("Last Broker Code")) {
				String broker = investorPortfolio.getPlanName();
				if(!TextUtils.isEmpty(broker) && (broker.equalsIgnoreCase("Direct") || broker.contains("INA") || broker.contains("INZ") )) {
					planCode = "D";
					isDirectPlan = true;
				}
			}else if(!TextUtils.isEmpty(brokerCode) && (brokerCode.equalsIgnoreCase("Direct") || brokerCode.contains("INA") || brokerCode.contains("INZ"))){
				planCode = "D";
				isDirectPlan = true;
			}
			else if(name!=null&&!TextUtils.isEmpty(name) && (name.equalsIgnoreCase("Direct") || name.contains("INA") || name.contains("INZ"))){
				planCode = "D";
				isDirectPlan = true;
			}
		}
		return planCode;
	}

	/**
	 * Collects the optional order fields, using "" when they are empty, and the enabled flag
	 * "Y"/"N". It logs the initiated switch before sending and builds the success log ahead of
	 * time. The request pairs the selected source scheme with the fixed target and the cumulative
	 * option.
	 */
	private void submitSwitch(){
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			String branchName = "";
			String clientRef = "";
			String planTypeCode = getBrokerCode();
			String goNominee = "";
			String secondaryCode = "";
			String accountNo = "";
			String enable = "N";
			String emptyMarker = "";
			if (!TextUtils.isEmpty(investorPortfolio.getNominee())) {
				goNominee = investorPortfolio.getNominee();
			}
			if (!TextUtils.isEmpty(investorPortfolio.getBranchName())) {
				branchName = investorPortfolio.getBranchName();
			}
			if (!TextUtils.isEmpty(investorPortfolio.getClientRef())) {
				clientRef = investorPortfolio.getClientRef();
			}
			if (!TextUtils.isEmpty(investorPortfolio.getSecondaryCode())) {
				secondaryCode = investorPortfolio.getSecondaryCode();
			}
			if (!TextUtils.isEmpty(investorPortfolio.getAccountNo())) {
				accountNo = investorPortfolio.getAccountNo();
			}
			if (investorPortfolio != null && investorPortfolio.isEnabled()) {
				enable = "Y";
			}

			Holding nipo = getNipoRules();
			String productCode = (nipo != null) ? nipo.getSchemeMarker() : emptyMarker;

			showSwitchLog(buildSwitchInitiatedLog(branchName, clientRef, planTypeCode,
					goNominee, enable, secondaryCode, accountNo));

			final String successLog = buildSwitchSuccessLog(branchName, clientRef, planTypeCode,
					goNominee, enable, secondaryCode, accountNo);

			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			SwitchTransactionService.submitSwitch(investorPortfolio.getInvestorKey(), investorPortfolio.getPrimaryCode(),
					selectedScheme.getTransactionRef(), getSwitchTargetScheme().getTransactionRef(),
					getCumulativeScheme().getTransactionRef(), getAmountValue(), getUnitsValue(),
					planTypeCode, branchName, goNominee, getAllUnitsFlag(), clientRef, enable, secondaryCode, accountNo,
					switchFlag, brokerage, productCode, "",
					new ExtendedListener() {
						@Override
						public void onSuccess(Object data) {
							handleSwitchResponse((StatusResponse2) data);
						}

						private void handleSwitchResponse(StatusResponse2 status){
							final String reference = status.getStatus();
							transactionSubmitted = true;
							onSwitchSuccess(reference, successLog);
						}

						@Override
						public void onError(byte status) {
							DialogUtils.dismissAllDialogs(); handleFailure(status, true, false);
						}

						// Shows a per-scheme status message in a cancelable dialog without ending
						// the flow.
						@Override
						public void onStatus(SchemeStatus record) {
							new AppDialog(getContext()).setMessage(record.getStatus()).setCancelable(true).show();
						}
					});
		}else{
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Picks the fixed target scheme by plan type. A new record is built on each call, so callers
	 * compare its transaction ref, not the object.
	 */
	private TransactionRecord getSwitchTargetScheme(){
		TransactionRecord nextScheme = new TransactionRecord();
		nextScheme.setTransactionRef(isDirectPlanType() ? "9425" : "3223");
		nextScheme.setAccountNo(isDirectPlanType() ? "Example Overnight Fund Direct Plan Growth" : "Example Overnight Fund Growth");
		return nextScheme;
	}

	/**
	 * Uses the same format as the initiated log, but passes null where the initiated log passes
	 * the scheme name.
	 */
	private String buildSwitchSuccessLog(String branchName, String clientRef, String brokerCode, String nominee,
			String enabledFlag, String secondaryCode, String accountNo) {
		return String.format(getString(R.string.investor_switch_transaction_log),
				getString(R.string.transaction_type_switch), getString(R.string.success),
				investorPortfolio.getInvestorKey() + "/" + investorPortfolio.getPrimaryCode(), null, null, null,
				getAllUnitsFlag(), getAmountValue(), getUnitsValue(), clientRef, enabledFlag, brokerCode, branchName,
				nominee, secondaryCode, accountNo);
	}

	/**
	 * Order matters: balances and typed values are read before the order's scheme groups and the
	 * inputs are cleared. findSelectedHolding needs those groups. The success dialog shows now, or
	 * is deferred with lastShownDialog 6 when the fragment is inactive.
	 */
	private void onSwitchSuccess(String reference,String log){
		pendingReference = reference;
		showSwitchLog(log);
		DialogUtils.dismissAllDialogs();
		balanceValue = findSelectedHolding().getOpening();
		balanceUnits = findSelectedHolding().getClosing();
		if(!allUnitsRadio.isChecked()){
			if (unitsRadio.isChecked()) {
				savedUnits = Double.parseDouble(unitsInput.getText().toString());
			} else {
				savedAmount = Long.parseLong(amountInput.getText());
			}
		}
		if(isActive){
			showSuccessDialog(reference);
		}else{
			lastShownDialog = 6;
		}
		com.briteTo.transaction.model.TransactionCache.getInstance().clearEntries();
		investorPortfolio.clearSchemeGroups();
		investorPortfolio.clearCartItems();
		investorPortfolio.setChannelCode(null);
		investorPortfolio.setSwitchScheme(null);
		investorPortfolio.setPlanName(null);
		investorPortfolio.setDisplayName("");
		investorPortfolio.setApproved(false);
		investorPortfolio.setCancelled(false);
		investorPortfolio.setAutoRenew(false);
		investorPortfolio.resetSwitchState();
		clearSwitchData();
		amountInput.setText("");
		unitsInput.setText("");
	}

	private void clearSwitchData(){
		investorPortfolio.setNominee(null);
		investorPortfolio.setAgentCode(null);
		investorPortfolio.setBankName(null);
	}

	private String buildSwitchInitiatedLog(String branchName, String clientRef, String brokerCode, String nominee,
			String enabledFlag, String secondaryCode, String accountNo) {
		return String.format(getString(R.string.investor_switch_transaction_log),
				getString(R.string.transaction_type_switch), getString(R.string.initiated),
				investorPortfolio.getInvestorKey() + "/" + investorPortfolio.getPrimaryCode(),
				selectedScheme.getAccountNo(), null, null,
				getAllUnitsFlag(), getAmountValue(), getUnitsValue(), clientRef, enabledFlag, brokerCode, branchName,
				nominee, secondaryCode, accountNo);
	}

	/**
	 * Uses the plan name as the broker code and swaps in the direct broker code when the name is
	 * "direct" and that code is set. Example: "Direct" with direct code "DIR1" gives "DIR1"; with
	 * no plan name the result is "".
	 */
	private String getBrokerCode(){
		String code = "";
		if(investorPortfolio != null && !TextUtils.isEmpty(investorPortfolio.getPlanName())){
			code = investorPortfolio.getPlanName();
			if("direct".equalsIgnoreCase(code) && investorPortfolio.getDirectBrokerCode() != null
					&& !TextUtils.isEmpty(investorPortfolio.getDirectBrokerCode())){
				code = investorPortfolio.getDirectBrokerCode();
			}
		}
		return code;
	}

	/**
	 * Records the exit-load choice through TransactionApi.submitExitLoad with the exchange code,
	 * flag and remark given; on success it only dismisses the progress dialog, so no order is
	 * placed here.
	 */
	private void storeSwitchAndSubmit(String remarks, String exchange, String appp) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			final String schema = selectedScheme.getTransactionRef();
			final String orderRef= investorPortfolio.getInvestorKey();
				TransactionApi.submitExitLoad(exchange,orderRef,brokerage,schema,"",getUnitsValue(),getAmountValue(),appp,"I", new ResultListener() {
					@Override
					public void onSuccess(Object data) {
							handleExitLoadSubmitted((ExitLoadResponse) data);
					}

					private void handleExitLoadSubmitted(ExitLoadResponse response){
							DialogUtils.dismissAllDialogs();
					}

					@Override
					public void onError(byte status) {
						DialogUtils.dismissAllDialogs(); handleFailure(status, false, false);
					}

				}, remarks);

		}else{
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Shows the acceptance alert and returns false while the general terms box is unchecked.
	 */
	private boolean isTncAccepted(){
		boolean proceed = false;
		if(termsCheckBox.isChecked()){
			proceed = true;
		}else{
			DialogUtils.showAlertDialog(getActivity(), 
					R.string.terms_condition_acceptance_required_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
		}
		return proceed;
	}
	
	/**
	 * Passes when FIRC is not required for this order, and fails with an alert only when it is
	 * required and unchecked.
	 */
	private boolean isFircTncAccepted(){
        boolean proceed = true;
		if(CommonUtils.isFircRequired(investorPortfolio,true) && !fircTncCheckBox.isChecked()){
	        DialogUtils.showAlertDialog(getActivity(), R.string.firc_terms_condition_acceptance_required_msg,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            proceed = false;
	    }
        return proceed;
	}
	
	
	/**
	 * The retry flags are stored first so showRetryPrompt knows what to repeat. Status 20 leads to
	 * login. 21 gives a plain alert unless redeem or otp is set, and then behaves like 29 with a
	 * retry prompt. 47 gives a server alert, and anything else a network error. lastShownDialog 7
	 * lets onResume show a deferred prompt when isActive is false.
	 */
	private void handleFailure(byte status, boolean redeem, boolean otp){
		retryOnSuccess = redeem;  retryOtp = otp;
		switch (status) {
		case 20:
			loginRedirect.showLoginRedirect(getActivity(), "Investor");
			break;
		case 21:
			if(!redeem && !otp) {
				DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				clearSelections();
				break;
			}
			if(isActive) showRetryPrompt();
			else lastShownDialog = 7;
			break;
		case 29:
			if(isActive) showRetryPrompt();
			else lastShownDialog = 7;
			break;
		case 47:
			if(isActive) {
				DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				clearSelections();
			}
			break;
		default:
			DialogUtils.showNetworkError(getActivity());
			clearSelections();
			break;
		}
	}

	/**
	 * Turns each "<name>-<code>" key into a record with the code as ref and the name as display
	 * text. Keys without a hyphen are skipped, so an empty or malformed map gives an empty list.
	 */
	private ArrayList<TransactionRecord> getSchemeTypes(){
		final ArrayList<TransactionRecord> entries = new ArrayList<TransactionRecord>();
		final Set<String> schemes = investorPortfolio.getSchemeKeys();
		if (schemes != null) {
			for (String schemeCode : schemes) {
				TransactionRecord entry = new TransactionRecord();
				if(!TextUtils.isEmpty(schemeCode) && schemeCode.contains("-")) {
					final String[] values = schemeCode.split("-");
					entry.setTransactionRef(values[1]);
					entry.setAccountNo(values[0]);
					entries.add(entry);
				}
			}
		}
		return entries;
	}

	/** create a list of scheme suitable for the scrollable popup */
	private ArrayList<TransactionRecord> getSchemeNames(){
		final ArrayList<TransactionRecord> entries = new ArrayList<TransactionRecord>();
		if (selectedSchemeType != null) {
			final String selectSchemeCode = selectedSchemeType.getAccountNo()+"-"+selectedSchemeType.getTransactionRef();
			final List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups().get(selectSchemeCode);
			if(holdings != null){
				for (TransactionStatement holding : holdings) {
					// Only holdings whose parent code matches the chosen type's code are listed;
					// others under the same key are left out.
					if(!TextUtils.isEmpty(holding.getParentCode()) && holding.getParentCode().equals(selectedSchemeType.getTransactionRef())){
					TransactionRecord entry = new TransactionRecord();
					if(!TextUtils.isEmpty(holding.getSchemeCode())) entry.setTransactionRef(holding.getSchemeCode());
					if(!TextUtils.isEmpty(holding.getSchemeName())) entry.setAccountNo(holding.getSchemeName());
					entries.add(entry);
					}
				}
			}

		}
		return entries;
	}

	/**
	 * A bank ref with "#" is shown using the first two parts in the format resource. Example:
	 * "BankA#0012" fills the format with "BankA" and "0012". The raw ref goes into the description
	 * for splitBankDetails, and the retry count serves as the selection code in getSelectedCode.
	 */
	private ArrayList<TransactionRecord> getBankAccounts(){
		final ArrayList<TransactionRecord> entries = new ArrayList<TransactionRecord>();
		final List<BankAccount> orders = investorPortfolio.getOrders();
		if (orders != null) {
			for (BankAccount order : orders) {
				TransactionRecord entry = new TransactionRecord();
				entry.setTransactionRef(order.getAccountNumber());
				String type = order.getBankAccountRef();

				if(!TextUtils.isEmpty(type) && type.contains("#")){
					String[] data = type.split("#");
					type = String.format(getString(R.string.redeem_bank_acc_number_format), data[0], data[1]);
				}
				entry.setAccountNo(type);
				entry.setNote(order.getAccountNumber());
				entry.setComment(order.getAccountType());
				entry.setDescription(order.getBankAccountRef());
				entry.setRetryCount(order.getRetryCount());
				entries.add(entry);
			}
		}
		return entries;
	}

	private TransactionRecord getSelectedBank(){
		return (investorPortfolio != null) ? investorPortfolio.getBankDetails():null;
	}


	/**
	 * Bank-mode twin of validateSwitchAmount. The minimum comes from the holding's income value
	 * rather than the target fund, and with zero balances only that minimum is checked; otherwise
	 * validateRedeemByUnits checks against the holding.
	 */
	private boolean validateRedeem() {
		boolean proceed = false;
		double curBal = 0.0, switchUnit = 0, switchAmount = 0.0;
		try {

			TransactionStatement holding = findSelectedHolding();
			if(holding != null){
				curBal = holding.getOpening();
				switchUnit = holding.getClosing();
			}
			if (amountRadio != null && amountRadio.isChecked()) {
				switchAmount = Double.parseDouble(amountInput.getText());
			} else if (unitsRadio != null && unitsRadio.isChecked()) {
				switchAmount = Double.parseDouble(unitsInput.getText()
						.toString());
			}
		} catch (NumberFormatException e) {
			switchAmount = 0.0;
		}
		if ((!allUnitsRadio.isChecked()) &&
				((amountRadio.isChecked() && TextUtils.isEmpty(amountInput
				.getText())) || (unitsRadio.isChecked() && TextUtils
				.isEmpty(unitsInput.getText().toString())))) {
			int message = (amountRadio.isChecked()) ?
					R.string.redeem_amt_required_msg
			:R.string.redeem_unit_required_msg;
			
			DialogUtils.showAlertDialog(getActivity(), message,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));

		} else if (!allUnitsRadio.isChecked() && switchAmount == 0.0) {
			DialogUtils.showAlertDialog(getActivity(), R.string.switch_validation_addpur_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
		} else if (curBal == 0.0 || switchUnit == 0.0) {
			if ((amountRadio != null && amountRadio.isChecked())) {
				proceed = validateRedeemAmount(switchAmount);
			} else if ((unitsRadio != null && unitsRadio.isChecked())) {
				proceed = validateRedeemAmount(switchAmount * navValue);
			} else if ((allUnitsRadio != null && allUnitsRadio.isChecked())) {
				proceed = true;
			}
			
		} else {
			proceed = validateRedeemByUnits();
		}
		return proceed;
	}

	/**
	 * Alerts with the wording for the active radio when the amount is below the holding's minimum.
	 * With no selected holding it returns false silently.
	 */
	private boolean validateRedeemAmount(double redeemAmount) {
		boolean proceed = false;
		final TransactionStatement holding = findSelectedHolding();
		if(holding != null){
			final double minAmount = holding.getIncome();
			AppLogger.debug(TAG, "Min Redeem amount "+minAmount );
			if (redeemAmount < minAmount) {
				if(amountRadio.isChecked()){
					DialogUtils.showAlertDialog(getActivity(), R.string.redeem_amt_less_then_min_amt,
							R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				}else if(unitsRadio.isChecked()){
					DialogUtils.showAlertDialog(getActivity(), R.string.redeem_unit_calculate_amt_msg,
							R.string.ok, DialogUtils.createNoOpListener(getActivity()));
				}
			} else {
				proceed = true;
			}
		}
		return proceed;
	}

	/**
	 * Picks the balance check for the checked radio; all units always passes because it redeems
	 * exactly the balance.
	 */
	private boolean validateRedeemByUnits(){
		boolean units = false;
		if (amountRadio.isChecked() && validateRedeemByAmount()) {
			units = true;
		} else if (unitsRadio.isChecked() && validateRedeemByUnitsAmount()) {
			units = true;
		} else if (allUnitsRadio.isChecked()) {
			units = true;
		}
		return units;
	}

	/**
	 * Case 1 clears the chosen scheme only when the type actually changed, then unflags old
	 * holdings. Case 2 flags the new holding, loads its balances and NAV, and rechecks the switch
	 * layout. Case 4 saves the bank on the order. Each case re-enables its button, and amount
	 * focus is cleared even for a null bundle.
	 */
	public void handleSchemeSelectionResult(Bundle data){
		if(data != null){
			switch (data.getInt("transaction_scheme_list_key")) {
				case 1: {
					TransactionRecord schemeType = (TransactionRecord) data.getParcelable("transaction_scheme_type_key");
					if(selectedSchemeType != null && !selectedSchemeType.getTransactionRef().equals(schemeType.getTransactionRef())){
						clearSelectedScheme();
					}
					clearHoldingSelections();
					selectedSchemeType = schemeType;
					schemeTypeSelected = true;
					showSelectedSchemeType();
					saveSelectedSchemeType();
					enableClick(schemeTypeButton);
					break;
				}
				case 2: {
					TransactionRecord scheme = (TransactionRecord) data.getParcelable("transaction_scheme_name_key");
					clearHoldingSelections();
					selectedScheme = scheme;
					markSelectedScheme();
					schemeSelected = true;
					showSchemeDetails();
					showSelectedScheme();
					setupSwitchLayout();
					enableClick(schemeNameButton);
					break;
				}
				case 4:
					selectedBank = (TransactionRecord) data.getParcelable("transaction_bank_name_key");
					bankSelected = true;
					saveSelectedBank();
					showSelectedBank();
					enableClick(bankListButton);
					break;
				default:
					break;
			}
		}
		clearAmountFocus();
	}

	/**
	 * A selected scheme that already is the switch target hides the switch option, marks the order
	 * auto-renew so restoreSavedInputs keeps it hidden, and forces bank mode.
	 */
	private void setupSwitchLayout() {
		if ((selectedScheme !=null) && (selectedScheme.getTransactionRef().equalsIgnoreCase("9425")||
				selectedScheme.getTransactionRef().equalsIgnoreCase("3223"))) {
			switchToLiquidLayout.setVisibility(View.GONE);
			investorPortfolio.setAutoRenew(true);
			bankRadio.setChecked(true);
			selectBankMode();
		}else{
			investorPortfolio.setAutoRenew(false);
			switchToLiquidLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets the scheme display to placeholders and drops the scheme selection, so
	 * validateSelections asks for a scheme again.
	 */
	private void clearSelectedScheme() {
		hideIsaveLink();
		schemeNameText.setText("");
		schemeNameText.setTextColor(ContextCompat.getColor(getActivity(),
				R.color.black_light));
		schemeNameStar.setVisibility(View.VISIBLE);
		selectedScheme = null;
		schemeSelected = false;
		minRedeemText.setText("0");
		cutOffTimeText.setText("0:0:0");
		balanceUnitsText.setText("0");
		balanceAmountText.setText("0");
		amountInput.setText("");
		if(!keepUnits) unitsInput.setText("");
	}

    /**
     * Unflags the old selection and clears its linked ref, so restoreSelectedScheme, which takes
     * the first flagged holding, finds only the new one.
     */
    private void clearHoldingSelections(){
        if ((selectedSchemeType != null)) {
            List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo() + "-" +
                            selectedSchemeType.getTransactionRef());
            if (holdings != null) {
                for (TransactionStatement holding : holdings) {
                    if (holding.isSelected()) {
                        holding.setSelected(false);
                        holding.setLinkedRef(null);
                    }
                }
            }
        }
    }

    /**
     * Stores the type on the order as "<name>-<code>", the same key form used to look up holdings.
     */
    private void saveSelectedSchemeType(){
        if ((selectedSchemeType != null)) {
            investorPortfolio.setChannelCode(selectedSchemeType.getAccountNo() + "-" +
                    selectedSchemeType.getTransactionRef());
        }
    }

    /**
     * Flags only the first holding whose scheme code matches; the loop stops there.
     */
    private void markSelectedScheme(){
        if ((selectedSchemeType != null) && (selectedScheme != null)) {
            List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo() + "-" +
                            selectedSchemeType.getTransactionRef());
            if (holdings != null) {
                for (TransactionStatement holding : holdings) {
                    if (selectedScheme.getTransactionRef().equals(holding.getSchemeCode())) {
                        holding.setSelected(true);
                        holding.setLinkedRef(null);
                        break;
                    }
                }
            }
        }
    }

	/**
	 * Fills minimum, balances, cut-off time and NAV from the matching holding. A unit balance of 0
	 * shows dashes and hides the unit label and rupee symbol. Example: opening 1234.5 is rounded
	 * half-even to 1234 and closing 10.2500 shows as 10.25. The holding list for the key must
	 * exist.
	 */
	private void showSchemeDetails() {
		// Selected Scheme , name
			if ((selectedSchemeType != null) && (selectedScheme != null)) {
				List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups()
						.get(selectedSchemeType.getAccountNo() + "-" +
								selectedSchemeType.getTransactionRef());
				for (TransactionStatement holding : holdings) {
					if (selectedScheme.getTransactionRef().equals(holding.getSchemeCode())) {
						// populate user data with discovered selected
						// scheme
						DecimalFormat form = new DecimalFormat(
								"#");
						String value = form.format(holding.getIncome());
						minRedeemText.setText(value);
						final double closingUnits = holding.getClosing();
						if (closingUnits == 0.0) {
							balanceAmountText.setText("-");
							balanceUnitsText.setText("-");
							balanceUnitsLabel.setVisibility(View.INVISIBLE);
							rupeeSymbolText.setVisibility(View.INVISIBLE);
						} else {
							balanceUnitsLabel.setVisibility(View.VISIBLE);
							rupeeSymbolText.setVisibility(View.VISIBLE);
							value = form.format(EmployeeIdUtils.roundHalfEven(holding.getOpening()));
							balanceAmountText.setText(value);
							form = new DecimalFormat("#.###########");
							value = form.format(closingUnits);
							balanceUnitsText.setText(value);
						}
						if (!TextUtils.isEmpty(holding.getCutOffTime())) {
							cutOffTimeText.setText(holding
									.getCutOffTime());
						}
						navValue = holding.getNav();
						holding.setSelected(true);

						break;
					}
				}
			}

	}

    // update selected and show selected bank name
	private void saveSelectedBank() {
		if (investorPortfolio != null) {
			investorPortfolio.setBankDetails(selectedBank);
		}
	}

    /**
     * The required-field star is hidden only on phones; tablets keep it.
     */
    private void showSelectedBank() {
        if (selectedBank != null) {
            bankNameText.setText(selectedBank
                    .getAccountNo());
            if (!DeviceUtils.isTablet(getActivity())) {
                bankNameStar.setVisibility(View.GONE);
            }
            bankNameText
                    .setTextColor(ContextCompat.getColor(getActivity(),
                            R.color.red_symbol));
        }
    }

	/**
	 * Refreshes the iSave link and radio locks for the new scheme, then clears the typed amount so
	 * a value for the old scheme is not reused.
	 */
	private void showSelectedScheme() {
		updateIsaveLink();
			schemeNameText.setText(selectedScheme
					.getAccountNo());
			if (!DeviceUtils.isTablet(getActivity())) {
				schemeNameStar.setVisibility(View.GONE);
			}
		updateRadioEnabled();
			schemeNameText.setTextColor(ContextCompat.getColor(getActivity(),
					R.color.red_symbol));
		amountInput.setText("");
		if(!keepUnits) unitsInput.setText("");
	}

	/**
	 * When the selected holding has a memo, only all-units redemption is allowed: amount and units
	 * are disabled, greyed out and all units is checked.
	 */
	private void updateRadioEnabled(){
		amountRadio.setEnabled(!hasBankMessage());
		unitsRadio.setEnabled(!hasBankMessage());
		if(hasBankMessage()) allUnitsRadio.setChecked(true);
		amountRadio.setTextColor(hasBankMessage() ?
				ContextCompat.getColor(getContext(), R.color.hint_text_color) :
				ContextCompat.getColor(getContext(), R.color.black_heading));
				unitsRadio.setTextColor(hasBankMessage() ?
				ContextCompat.getColor(getContext(), R.color.hint_text_color) :
				ContextCompat.getColor(getContext(), R.color.black_heading));
	}

	/**
	 * The link appears only for the "MF" scheme type together with one of two specific scheme
	 * codes.
	 */
	private void updateIsaveLink(){
		if(isMutualFundSelected &&
				((selectedScheme.getTransactionRef().equals("1565")) ||
						(selectedScheme.getTransactionRef().equals("8096")))){
			showIsaveLink();
		}else{
			hideIsaveLink();
		}
	}

	private void hideIsaveLink(){
		TextView link = (TextView)getView().findViewById(R.id.instant_redemption_from_iSave_link);
		link.setVisibility(View.GONE);
	}

	/**
	 * Styles and links only the substring found in the full string. The click saves the current
	 * scheme groups before opening iSave so a cancelled result can restore them.
	 */
	private void showIsaveLink(){
		TextView link = (TextView)getView().findViewById(R.id.instant_redemption_from_iSave_link);
		link.setVisibility(View.VISIBLE);
		String linkText = getString(R.string.instant_redemption_from_iSave_link_string);
		String linkSubstring = getString(R.string.instant_redemption_from_iSave_link_substring);
		int index = TextUtils.indexOf(linkText, linkSubstring);
		int bound = linkSubstring.length()+index;
		SpannableString string = new SpannableString(linkText);
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				redeemSchemeMap = investorPortfolio.getSchemeGroups();
				disableClick(widget);
				openIsaveActivity();
			}
		};
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
		StyleSpan italic = new StyleSpan(Typeface.ITALIC);
		string.setSpan(colorSpan, index,bound, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		string.setSpan(italic, index,bound, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		string.setSpan(span, index,bound, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		link.setText(string);
		link.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/**
	 * Error mapping used by the FIRC terms fetch: -1, 27 and unknown codes show the network error,
	 * 20 redirects to login when hosted by InvestorRedeemActivity, and 21 and 47 show server
	 * alerts.
	 */
	public void onRedeemError(byte status){
	    switch (status) {
		case -1:
			DialogUtils.showNetworkError(getActivity());
			break;
		case 20:
        	if(getActivity() instanceof InvestorRedeemActivity){
        		((InvestorRedeemActivity)getActivity()).showLoginRedirect(getActivity(), "Investor");
        	}
			break;
		case 21:
			DialogUtils.showAlertDialog(getActivity(),R.string.server_internal_error,R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
		case 27:
			DialogUtils.showNetworkError(getActivity());
			break;
		case 47:
			DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server,R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
		default:
			DialogUtils.showNetworkError(getActivity());
			break;
		}
	}
	
	/**
	 * Passes the selected scheme and uses request code 600, which onActivityResult reads.
	 */
	private void openIsaveActivity(){
		Intent intent = new Intent(getActivity(), ISaveTransactionActivity.class);
		intent.putExtra("from_redeem_scheme", true);
		intent.putExtra("redeem_scheme_name", selectedScheme);
		startActivityForResult(intent, 600);
	}
	
	/**
	 * isMutualFundSelected is updated only when the type has a code, so an empty code keeps the
	 * previous value.
	 */
	private void showSelectedSchemeType(){
		String name = selectedSchemeType.getAccountNo();
		String code = selectedSchemeType.getTransactionRef();
		if(!TextUtils.isEmpty(code)){
			isMutualFundSelected = code.equalsIgnoreCase("MF");
		}
			schemeTypeText.setText(name);
			if (!DeviceUtils.isTablet(getActivity())) {
				schemeTypeStar.setVisibility(View.GONE);
			}
		updateRadioEnabled();
			schemeTypeText.setTextColor(getResources().getColor(
					R.color.red_symbol));

	}

	private void clearAmountFocus(){
		if (amountInput != null && amountInput.hasFocus()) {
			amountInput.clearFocus();
		}
	}

	/**
	 * Re-enables the buttons first so they work again after an alert, then reports the first
	 * missing selection. A bank is required only in bank mode.
	 */
	private boolean validateSelections() {
		boolean proceed = false;
		clearSelections();
		if (!schemeTypeSelected) {
			DialogUtils.showAlertDialog(getActivity(), R.string.scheme_type_selected_required_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			
		} else if (!schemeSelected) {
			DialogUtils.showAlertDialog(getActivity(), R.string.scheme_selected_required_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			
		}else if(!bankSelected && bankMode){
			DialogUtils.showAlertDialog(getActivity(), R.string.bank_selected_required_msg,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
		} else {
			proceed = true;
		}
		return proceed;
	}
	
	private void clearInputFocus() {
		if (amountInput != null && amountInput.hasFocus()) {
			amountInput.clearFocus();
		}
		if (unitsInput != null && unitsInput.hasFocus()) {
			unitsInput.clearFocus();
		}
	}
	
    /**
     * Returns the holding under the selected type whose scheme code matches the selected scheme,
     * or null when either selection is missing or nothing matches. A list must exist under the key
     * when both are set.
     */
    private TransactionStatement findSelectedHolding(){
        TransactionStatement holding = null;
        if ((selectedSchemeType != null) && (selectedScheme != null)) {
            final List<TransactionStatement> holdings = investorPortfolio.getSchemeGroups()
                    .get(selectedSchemeType.getAccountNo() + "-" +
                            selectedSchemeType.getTransactionRef());
            for (TransactionStatement temp : holdings) {
                if (selectedScheme.getTransactionRef().equals(temp.getSchemeCode())) {
                    holding = temp;
                    break;
                }
            }
        }
        return holding;
    }
	
	/**
	 * Converts the amount to units at the current NAV. Example: 5000 at NAV 25 is 200 units; a
	 * balance of 150 gives the balance alert. With NAV 0 the division gives Infinity, so the
	 * balance check fails. Amounts under the minimum get their own alert.
	 */
	private boolean validateRedeemByAmount(){
	    boolean proceed = false;
		double balanceUnit = 0.0, minAmount = 0.0, enterdValue = 0.0,
				redeemUnit=0.0;
	    try {	
	    	TransactionStatement holding = findSelectedHolding();
	        if(holding != null){
	           balanceUnit = holding.getClosing();
	           minAmount = holding.getIncome();
	        }
	        enterdValue = Double.parseDouble(amountInput.getText());
	        redeemUnit = navValue;
	        redeemUnit = enterdValue / redeemUnit;
	    } catch (NumberFormatException e) {
	    }
	    AppLogger.debug(TAG, "Redeem in Amount balance " + balanceUnit
				+ "& balance to redeem " + redeemUnit
				+ " NAV value : " + navValue);
	    if(balanceUnit < redeemUnit){
	    	DialogUtils.showAlertDialog(getActivity(), R.string.redeem_balance_amount_less,
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
	    }
	    else if (enterdValue < minAmount) {
            DialogUtils.showAlertDialog(getActivity(), R.string.redeem_amt_less_then_min_amt,
                    R.string.ok, DialogUtils.createNoOpListener(getActivity()));
        } else {
            proceed = true;
        }
	    return proceed;
	}

	
	/**
	 * Checks entered units against the unit balance, then their rupee value against the minimum.
	 * Example: 10 units at NAV 25 give 250, which fails a 500 minimum with the calculated-amount
	 * alert.
	 */
	private boolean validateRedeemByUnitsAmount(){
		boolean proceed = false;
	    double balanceAmount = 0.0, minAmount = 0.0, enterdValue = 0.0;
	    try {
	        TransactionStatement holding = findSelectedHolding();
	        if(holding != null){
	           balanceAmount = holding.getClosing();
	           minAmount = holding.getIncome();
	        }
	        enterdValue = Double.parseDouble(unitsInput.getText().toString());
	    } catch (NumberFormatException e) {
	    }
	    AppLogger.debug(TAG, "Redeem in Unit balance " + balanceAmount
				+ "& unit to redeem " + enterdValue
				+ "& NAV value : " + navValue);
	      if(balanceAmount < enterdValue){
		    	DialogUtils.showAlertDialog(getActivity(), R.string.redeem_balance_amount_less,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
	    	} else {
	    	final double enteredAmount = (enterdValue * navValue);
			AppLogger.debug(TAG, "Redeem amount "+ enteredAmount);
	    	if(enteredAmount  < minAmount){
	    		DialogUtils.showAlertDialog(getActivity(), R.string.redeem_unit_calculate_amt_msg,
						R.string.ok, DialogUtils.createNoOpListener(getActivity()));
	    	}else{
	    		proceed = true;
	    	}
	    }
	    return proceed;
	}
	
	private void runTransactionChecks(){
		com.briteTo.transaction.request3.TransactionService service = new com.briteTo.transaction.request3.TransactionService(false);
		// Bank mode checks a redemption on the selected scheme; switch mode checks the SI request
		// on the target scheme.
		if(bankMode){
			service.buildRedemptionRequest(investorPortfolio.getInvestorKey(),
					selectedScheme.getTransactionRef());
		}else{
			service.buildSiRequest(investorPortfolio.getInvestorKey(),
					getSwitchTargetScheme().getTransactionRef());
		}
		// Shows progress on subscribe and dismisses it when the request ends either way. The user
		// confirms the results through TransactionConfirmation, and a true answer starts the OTP
		// flow. TransactionException errors go to handleFailure with otp=true, so a retry repeats
		// the OTP request, not these checks. Any other error shows the network error.
		service.submit().doOnSubscribe(disposable -> {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		}).doOnEvent((results, error) -> DialogUtils.dismissAllDialogs())
		.flatMap(results -> {
			return TransactionConfirmation.confirm(getContext(), results);
		}).subscribe(confirmed -> {
			if(confirmed){
				startOtpFlow();
			}
		}, error -> {
			if(!(error instanceof TransactionErrors.TransactionException)){
				DialogUtils.showNetworkError(getActivity());
				return;
			}
			handleFailure(((TransactionErrors.TransactionException) error).errorCode, false, true);
		});
	}
	
	/**
	 * Reads the client reference from the tablet field or uses the investor key, splits the bank
	 * description into parts, logs the initiated order and sends the redemption with the FIRC
	 * flag. A failure passes redeem=true so the retry prompt resubmits this call.
	 */
	private void submitRedeem() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			String clientRef = "";
			String clientCode = "";
			String accHeldBy = "";
			if(DeviceUtils.isTablet(getActivity())){
				if (clientCodeText != null) clientRef = clientCodeText.getText().toString();
			}else{
				clientRef = investorPortfolio.getInvestorKey();
			}
			String bankCode = getBankCode();
			final String[] data = splitBankDetails();
			
			if (!TextUtils.isEmpty(investorPortfolio.getSecondaryCode())) {
				clientCode = investorPortfolio.getSecondaryCode();
			}
			if (!TextUtils.isEmpty(investorPortfolio.getAccountNo())) {
				accHeldBy = investorPortfolio.getAccountNo();
			}

			showRedeemLog(buildRedeemInitiatedLog(clientCode, accHeldBy,selectedBank.getAccountNo()));

			final String successLog = buildRedeemSuccessLog(clientCode, accHeldBy,selectedBank.getAccountNo());
			if (clientRef != null && bankCode != null) {
				DialogUtils.showProgressDialog(getActivity(), R.string.loading);
				RedeemApi.submitRedeem(getFircAcceptedFlag(), investorPortfolio.getInvestorKey(),
						investorPortfolio.getPrimaryCode(), selectedScheme.getTransactionRef(),
						getAmountValue(), getUnitsValue(), getAllUnitsFlag(),
                        bankCode, clientCode, accHeldBy, getPart1(data),
                        getPart2(data), getPart3(data), getPart4(data),
						getPart5(data), getPart6(data), getBankAccountNo(),switchFlag,brokerage, new ResultListener() {
							@Override
							public void onSuccess(Object data) {
								handleRedeemSuccess((String) data);
							}

							private void handleRedeemSuccess(String reference){
								transactionSubmitted = true;
								onRedeemSuccess(reference, successLog);
							}

							@Override
							public void onError(byte status) {
								DialogUtils.dismissAllDialogs(); handleFailure(status, true, false);
							}
						});
			}
		} else {
			DialogUtils.showNetworkError(getActivity());
			clearSelections();
		}
	}

	/**
	 * "" when FIRC does not apply or in switch mode; otherwise "Y" or "N" from the FIRC box.
	 */
	private String getFircAcceptedFlag(){
		return CommonUtils.isFircRequired(investorPortfolio, true) && bankMode
				? (fircTncCheckBox.isChecked() ? "Y" : "N") : "";
	}

	/**
	 * Takes email and phone from the order, or from the session order in the cache for portfolio
	 * entry, and needs at least one. Status "4" means the OTP was not sent, "5" shows its message
	 * and then redirects to login, and any other status shows its message and opens verification.
	 */
	private void startOtpFlow(){
		String emailId = CommonUtils.nullToEmpty(investorPortfolio.getSecondaryCode());
		String phone = CommonUtils.nullToEmpty(investorPortfolio.getAccountNo());

		if (portfolioToTransaction){
			emailId = getSessionEmail();
			phone = getSessionMobile();
		}

		if (TextUtils.isEmpty(emailId) && TextUtils.isEmpty(phone)) {
			showMessageResId(R.string.email_phone_otp_error_msg);
		} else if(!NetworkUtils.isNetworkConnected(getActivity())){
			DialogUtils.showNetworkError(getActivity());
		} else {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			RegistrationService.sendOtp(emailId, phone, new ResultListener(){
				@Override
				public void onSuccess(Object data){
					handleOtpResponse((OtpResponse)data);
				}

				private void handleOtpResponse(OtpResponse otpResponse){
					DialogUtils.dismissAllDialogs();
					if("4".equals(otpResponse.status)){
						showMessageResId(R.string.reg_msg_otp_not_sent);
					}else
					if ("5".equalsIgnoreCase(otpResponse.status)) {
						new AppDialog(getActivity())
								.setCancelable(false)
								.setSubtitle(CommonUtils.getOtpMessageRes(otpResponse.status))
								.setOnClickListener((dialog, which) -> {
									dialog.dismiss();
									redirectToLogin(getContext(),"Investor");
								}).show();
					} else {
						new AppDialog(getActivity())
								.setCancelable(false)
								.setSubtitle(CommonUtils.getOtpMessageRes(otpResponse.status))
								.setOnClickListener((dialog, which) -> {
									dialog.dismiss();
									openOtpVerification(otpResponse.otpId);

								}).show();
					}
				}

				@Override
				public void onError(byte status){
					DialogUtils.dismissAllDialogs();
					if(status == 20){
						redirectToLogin(getContext(),"Investor");
					}else{
						showMessageResId(R.string.server_internal_error);
					}
				}});
		}
	}

	/**
	 * Request code 99; a result of 100 makes onActivityResult send the final order.
	 */
	private void openOtpVerification(final String otpId){
        Intent intent = new Intent(getActivity(), InvestorOtpVerification.class);
		intent.putExtra("otpid",otpId);
		intent.putExtra("mobielNumber",investorPortfolio.getAccountNo());
		intent.putExtra("email",investorPortfolio.getSecondaryCode());
		startActivityForResult(intent,99);
	}
	/**
	 * Fills the shared redeem log format; appp carries the selected bank's display text.
	 */
	private String buildRedeemSuccessLog(String code, String accHeldBy,String appp){
		final String redeemLog = getString(R.string.investor_redeem_transaction_log);
		final String redeem = getString(R.string.transaction_type_redeem);
		final String status = getString(R.string.success);
		final String investorKey = investorPortfolio.getInvestorKey();
		final String primeKey = investorPortfolio.getPrimaryCode();
		final String schemeCode = selectedScheme.getAccountNo();
		final String allUnits = getAllUnitsFlag();
		final String amount = getAmountValue();
		final String unitsValue = getUnitsValue();

		String message = String.format(redeemLog, redeem,
				status, investorKey + "/" + primeKey, schemeCode,allUnits, amount, unitsValue,appp,code, accHeldBy);
		return message;
	}
	private String buildRedeemInitiatedLog(String code,String accHeldBy,String appp) {
		final String redeemLog = getString(R.string.investor_redeem_transaction_log);
		final String redeem = getString(R.string.transaction_type_redeem);
		final String initiated = getString(R.string.initiated);
		final String primeKey = investorPortfolio.getPrimaryCode();
		final String investorKey = investorPortfolio.getInvestorKey();
		final String schemeCode = selectedScheme.getAccountNo();
		final String allUnits = getAllUnitsFlag();
		final String amount = getAmountValue();
		final String unitsValue = getUnitsValue();
		String message = String.format(redeemLog, redeem, initiated,
				investorKey + "/" + primeKey, schemeCode,allUnits, amount,unitsValue,appp,code,accHeldBy);
		return message;
	}

	/**
	 * Parses the typed value before the inputs are cleared and reads balances before the scheme
	 * groups are dropped. findSelectedHolding needs the selections and groups still in place. The
	 * success dialog then shows or is deferred, and the bank, channel and mode state is reset.
	 */
	private void onRedeemSuccess(String reference, String log){
		pendingReference = reference;
		showRedeemLog(log);
		DialogUtils.dismissAllDialogs();
		if(!allUnitsRadio.isChecked()){
			if (unitsRadio.isChecked()) {
				savedUnits = Double.parseDouble(unitsInput.getText().toString());
			} else {
				savedAmount = Long.parseLong(amountInput.getText());
			}
		}
		balanceValue = findSelectedHolding().getOpening();
		balanceUnits = findSelectedHolding().getClosing();
		if(isActive){
			showSuccessDialog(reference);
		}else{
			lastShownDialog = 6;
		}
		investorPortfolio.clearCartItems();
		com.briteTo.transaction.model.TransactionCache.getInstance().clearEntries();
		investorPortfolio.clearSchemeGroups();
		investorPortfolio.setBankDetails((TransactionRecord) null);
		investorPortfolio.setChannelCode(null);
		investorPortfolio.setApproved(false);
		investorPortfolio.setCancelled(false);
		investorPortfolio.setAutoRenew(false);
		amountInput.setText("");
		unitsInput.setText("");
		clearTempFields();
	}

	/**
	 * Each part is taken only when the split produced enough fields, else "". Example: "A# B #C"
	 * gives "A", "B" and "C" for parts one to three, and "" for parts four to six.
	 */
	private String getPart1(String[] data){ return (data.length >=1) ? data[0] : "";}
	private String getPart2(String[] data){ return (data.length >=2) ? data[1].trim():"";}
	private String getPart3(String[] data){ return (data.length >=3) ? data[2].trim():"";}
	private String getPart4(String[] data){ return (data.length >=4) ? (TextUtils.isEmpty(data[3].trim()) ?"":data[3].trim()):"";}
	private String getPart5(String[] data){ return (data.length >=5) ? (TextUtils.isEmpty(data[4].trim())? "":data[4].trim()):"";}
	private String getPart6(String[] data){ return (data.length >=6) ? data[5].trim():"";}

	/**
	 * Uses the second "#" field of the account detail, trimmed; "" when the detail has no "#" or
	 * no bank is selected.
	 */
	private String getBankAccountNo(){
		String accNo = "";
		if(selectedBank != null){
			String temp = selectedBank.getAccountDetail();
			if(!TextUtils.isEmpty(temp) && temp.contains("#")){
				String[] data = temp.split("#");
				if(data.length >=2){
					accNo = data[1].trim();
				}
			}
		}
		return accNo;
	}

	/**
	 * Returns an empty array, not null, when no bank is selected or the description has no "#", so
	 * the getPart helpers return "".
	 */
	private String[] splitBankDetails(){
		String[] data = new String[0];
		if(selectedBank != null){
			String temp = selectedBank.getDescription();
			if(!TextUtils.isEmpty(temp) && temp.contains("#")){
				data = temp.split("#");
			}
		}
		return data;
	}

	/**
	 * Uses the third "#" field of the bank ref. Example: "X#Y#Z" gives "Z"; a ref with fewer
	 * fields gives "".
	 */
	private String getBankCode(){
		String bankCode = "";
		if(selectedBank != null){
			String temp = selectedBank.getTransactionRef();
			if(!TextUtils.isEmpty(temp) && temp.contains("#")){
				String[] data = temp.split("#");
				if(data.length >=3){
					bankCode = data[2];
				}
			}
		}
		return bankCode;
	}

	private void clearTempFields(){
		investorPortfolio.setBankName(null);
		investorPortfolio.setAgentCode(null);
	}
	
	/**
	 * Returns "0" unless amount mode is checked, so the request always carries a value.
	 */
	private String getAmountValue(){
		String value = "0";
	        if(amountRadio.isChecked()) {
	        	value =  amountInput.getText();
	        }
	  return value;
	}
	
	/**
	 * All-units mode sends the full unit balance with up to eleven decimals. Example: 123.4500
	 * becomes "123.45". That path needs a selected holding.
	 */
	private String getUnitsValue(){
		String value = "0";
		if(unitsRadio.isChecked()) {
             value =unitsInput.getText().toString();
        }  else if(allUnitsRadio.isChecked()) {
             final DecimalFormat form = new DecimalFormat("#.###########");
             value = form.format(findSelectedHolding().getClosing());
        }
	return value;
}
	
	private String  getAllUnitsFlag() {
	  String value = "N";
	  if(allUnitsRadio != null && allUnitsRadio.isChecked()) {
           value = "Y";
      }
	return value;
		}

	/**
	 * Sends the log as support request type 17 only when online; offline the log is dropped.
	 */
	private void showRedeemLog(String log) {

		final Context context = getActivity().getApplicationContext();
		if (NetworkUtils.isNetworkConnected(context)) {
			PreferenceManager.getInstance().getString("ARN_CODE", "");
			RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 17, log));
		}  
	}
	
	private void showSwitchLog(String log) {

		final Context context = getActivity().getApplicationContext();
		if (NetworkUtils.isNetworkConnected(context)) {
			PreferenceManager.getInstance().getString("ARN_CODE", "");
			RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 17, log));
		}
	}

    private void showConfirmationMessage(){
        DialogUtils.showTransactionConfirmation(getActivity().getString(
        R.string.transaction_confirmation_msg), getActivity(),
        new UserActionDialog.DialogListener() {
             @Override public void onViewReady(){}
                @Override public void onResult(boolean result) {
                    if (result) {runTransactionChecks();}
                }
            });
    }
	
	/**
	 * On yes, a failed final submit is resent for the current mode, or a failed OTP step is
	 * restarted. When neither flag is set nothing is repeated, and the deferred-dialog marker is
	 * cleared only on yes.
	 */
	private void showRetryPrompt(){
	  DialogUtils.showTransactionFailure(getActivity(),
			new UserActionDialog.DialogListener() {
			
			@Override
			public void onResult(boolean result) {
				if(result){
					if(retryOnSuccess){
                        if(bankMode){submitRedeem();}else{submitSwitch();}
					}else if(retryOtp){
						startOtpFlow();
					}
					lastShownDialog = 0;
				}
			}
			
			@Override
			public void onViewReady() {
				
			}
		});
	}

	/**
	 * Amount mode shows "Rs 5000", units mode "12.5 Units", and all-units mode the whole unit
	 * balance. When all units emptied a holding with a zero balance, the zero-balance message is
	 * used with no amount.
	 */
	private void showSuccessDialog(String reference) {
		String instruction = getString(R.string.transaction_success_msg);
		final DecimalFormat form = new DecimalFormat("#.###########");
		String amount;
        if(amountRadio.isChecked()) {
        	amount =  "Rs " + savedAmount;
        }else if(unitsRadio.isChecked()){
              amount =  (form.format(savedUnits) + " Units");
        }else {
              amount =  form.format(balanceUnits) + " Units";
		}
		if((balanceValue == 0.0  || balanceUnits == 0.0) && allUnitsRadio.isChecked()){
			instruction = getString(R.string.transaction_success_msg_zero_bal);
			amount = "";
		}
		String message = formatSuccessText(instruction, amount, investorPortfolio.getInvestorKey(), investorPortfolio.getPrimaryCode(), reference);
		DialogUtils.showTransactionSuccess(getActivity(),
				new UserActionDialog.DialogListener() {

					@Override
					public void onViewReady() {
					}

					@Override
					public void onResult(boolean result) {
						if (result) {
							finishWithSuccess();
						}
					}
				}, message);
	}

	/**
	 * Stored inputs are reset to "0", which restoreRadioState skips, and the mode to amount. The
	 * activity then finishes with RESULT_OK and is_success=true.
	 */
	private void finishWithSuccess(){
		lastShownDialog = 0;
		// Reset the stored transaction inputs
		PreferenceManager util = PreferenceManager.getInstance();
		util.putString("transaction_amount", "0");
		util.putString("transaction_units", "0");
		util.putByte("transaction_option", (byte) 1);
		Intent intent = new Intent();
		intent.putExtra("is_success", true);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onSchemeSelected(Bundle data) {
		handleSchemeSelectionResult(data);
	}

	/**
	 * Fetches the redeem terms only when no document is cached, then asks the host to show them
	 * for an investor, section 2. The answer comes back through handleTncResult.
	 */
	private void openTncScreen(){
		disableClick(tncButton);
		if(TransactionCache.getInstance().getSettings().getTncDoc() == null){
			if(NetworkUtils.isNetworkConnected(getActivity())){
					DialogUtils.showProgressDialog(getActivity(), R.string.loading);
					TransactionApi.submitCompliance(TncType.INVESTOR_REDEEM_TERMS_CONDITION, new ResultListener() {
					@Override
					public void onSuccess(Object data) {
						DialogUtils.dismissAllDialogs();
						openTncNavigator();
					}

					@Override
					public void onError(byte status) {
						DialogUtils.dismissAllDialogs();
						handleFailure(status, false, false);
						clearSelections();
					}});
			}else{
				DialogUtils.showNetworkError(getActivity());
				clearSelections();
			}
		}else{
			openTncNavigator();
		}
	}

	private void openTncNavigator(){
		Bundle data = new Bundle();
		data.putString("user_type", "Investor");
		data.putInt("section", 2);
		if(bundleReceiver != null) bundleReceiver.onReceive2(data);
	}

	public void handleTncResult(Bundle data){
		if(data != null) {
			AppLogger.debug(TAG, "Got T & C");
			if (data.getBoolean("is_tc_accepted", false)) {
				termsCheckBox.setChecked(true);
			} else {
				termsCheckBox.setChecked(false);
			}
		}
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the buttons disabled on click. lastShownDialog 6 shows the success dialog and 7
		// the retry prompt.
		clearSelections();
		clearInputFocus();
		switch (lastShownDialog) {
			case 6:
			showSuccessDialog(pendingReference);
			break;
			case 7:
			showRetryPrompt();
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		// Re-enables the selection buttons each time the fragment becomes visible, in case a click
		// disabled them before it left the screen.
		super.onStart();
		clearSelections();
	}

	/**
	 * Gives the current choice for the picker so it can mark it: the type or scheme code, or for
	 * banks the retry count that getBankAccounts copied into each entry.
	 */
	private String getSelectedCode(int item){
		String code = "";
		switch (item) {
			case 1:
				if(selectedSchemeType != null && !TextUtils.isEmpty(selectedSchemeType.getTransactionRef())) {
					code = selectedSchemeType.getTransactionRef();
				}break;
			case 2:
				if(selectedScheme != null && !TextUtils.isEmpty(selectedScheme.getTransactionRef())) {
					code = selectedScheme.getTransactionRef();
				}break;
			case 4:
				if(selectedBank != null) {
					code = String.valueOf(selectedBank.getRetryCount());
				}
				break;
			default:
				break;
		}
		return code;
	}

	/**
	 * With cached banks it preselects a single account and closes any progress dialog left by the
	 * chain. Otherwise it fetches with show=false, whose success calls this method again with the
	 * list loaded.
	 */
	private void loadBankListOrFetch(){
		if(investorPortfolio != null){
			List<BankAccount> orders = investorPortfolio.getOrders();
			if(orders != null && orders.isEmpty() == false){
				selectSingleBank();
				if(DialogUtils.isProgressShowing()){
					DialogUtils.dismissAllDialogs();
				}
			}else{
				if(NetworkUtils.isNetworkConnected(getActivity())){
					if(!DialogUtils.isProgressShowing()) {
						DialogUtils.showProgressDialog(getActivity(), R.string.loading);
					}
					fetchBankDetails(false);
				}else{
					DialogUtils.showNetworkError(getActivity());
				}
			}
		}
	}

	private boolean hasBankList(){
		boolean banks = false;
		if(investorPortfolio != null){
			List<BankAccount> orders = investorPortfolio.getOrders();
			if(orders != null && orders.isEmpty() == false){
				banks = true;
			}
		}
		return banks;
	}

	/**
	 * Looks up the order for this investor key in the cache; its secondary code is used as the OTP
	 * email and its account number as the OTP phone.
	 */
	public String getSessionEmail(){
		return TransactionCache.getInstance().findOrderById(investorPortfolio.getInvestorKey()).getSecondaryCode();
	}

	public String getSessionMobile(){
		return TransactionCache.getInstance().findOrderById(investorPortfolio.getInvestorKey()).getAccountNo();
	}

	/**
	 * Builds a new record on each call holding the cumulative option that submitSwitch sends with
	 * the switch.
	 */
	public TransactionRecord getCumulativeScheme(){
	    final TransactionRecord scheme= new TransactionRecord();
	    scheme.setTransactionRef("Z");
	    scheme.setAccountNo("Cumulative");
	    return scheme;
    }
}
