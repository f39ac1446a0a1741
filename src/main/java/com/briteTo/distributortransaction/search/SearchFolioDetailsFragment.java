/*
 * Shows one investor folio to a distributor and starts a transaction flow for it: purchase,
 * redemption, switch, SIP, STP, SWP, roll-over or statement. initViews resolves the folio from the
 * arguments or from DistributorSession, fills the detail views, and wires either a single initiate
 * button or the full option list. A click first passes checkCanProceed. openTransactionFlow then
 * resets the session's active order for the new type and runs a chain of checks: EUIN fetch if
 * needed, FATCA list lookup, tax-status check, and finally navigateTo launches the activity. Every
 * network error in that chain ends in handleFatcaError, and all steps read the shared active order
 * from DistributorSession rather than passing it along.
 */
package com.briteTo.distributortransaction.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.redeem.RedeemActivity;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.fatca.FatcaKycListener;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.sip.SipActivity;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.transaction.stp.StpActivity;
import com.briteTo.transaction.switching.SwitchActivity;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchFolioDetailsFragment extends BaseFragment implements View.OnClickListener{

	private static final String TAG = SearchFolioDetailsFragment.class.getSimpleName();
	/**
	 * Taken from the host activity in onAttach; used only when an error code of 20 needs a login
	 * redirect.
	 */
	private LoginRedirectListener loginRedirectListener;
	/**
	 * Receives the KYC bundle when the user accepts the FATCA-required dialog; checked for null
	 * before use.
	 */
	private FatcaKycListener fatcaFragment;
	private TextView nameView;
	private TextView panView;
	private TextView folioNumberView;
	private TextView phoneView;
	private TextView emailView;
	private LinearLayout initiateButton;
	private LinearLayout purchaseButton;
	private LinearLayout switchButton;
	private LinearLayout redeemButton;
	private LinearLayout sipButton;
	/**
	 * Comes from the arguments and defaults to 1. It picks the flow for the initiate button and
	 * decides whether checkCanProceed also needs folio access (values 2 and 3).
	 */
	private byte transactionType;
	private LinearLayout optionsContainer;
	/**
	 * Folio resolved in initViews; checkFatcaStatus falls back to it when the session has no
	 * active transaction.
	 */
	private TransactionOrder folioDetails;
	private String userType;
	/**
	 * Chooses between the full option list (true) and the single initiate button (false). It is
	 * only set to true from a non-null arguments bundle, so later getArguments() reads under this
	 * flag have a bundle to read.
	 */
	private boolean launchedFromSearchAll = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_investor_folio_details, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView because every lookup below goes through getView(),
		// which is only set after the layout has been inflated.
		initViews();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Listeners are taken from the host activity at attach time, so they exist before any
		// click or network callback can use them.
		this.loginRedirectListener = asDistributorListener(getActivity());
		this.fatcaFragment = asFatcaDetailListener(getActivity());
	}

	private void initViews() {

		Bundle bundle = getArguments();
		if(bundle != null){
			// Resolution order is: the parcelable under "FOLIO_DETAILS", then the session's active
			// transaction, then a lookup by the "selected_folio" string.
			folioDetails = (TransactionOrder) bundle.getParcelable("FOLIO_DETAILS");
			if(folioDetails == null){
				folioDetails = DistributorSession.getInstance().findActiveTransaction();
			}
			if(folioDetails == null){
				String selectedFolio = bundle.getString("selected_folio");
				folioDetails = DistributorSession.getInstance().findTransaction(selectedFolio, null);
			}
			userType = bundle.getString("user_type");
			// For user type "D", the resolved folio is appended to the session's transaction list
			// unless the list already holds it.
			if("D".equalsIgnoreCase(userType) && folioDetails != null
					&& !DistributorSession.getInstance().getTransactions().contains(folioDetails))
				DistributorSession.getInstance().getTransactions().add(folioDetails);
			// A missing key gives 1, so the initiate button then starts a purchase.
			transactionType = bundle.getByte("transaction_type_key", (byte) 1);
			if(bundle.containsKey("launchedFromSearchAllInvestors")){
				launchedFromSearchAll = bundle.getBoolean("launchedFromSearchAllInvestors");
			}

		}
		// The statement option is wired in every mode, unlike the other options below.
		getView().findViewById(R.id.statement_option).setOnClickListener(this);
		getView().findViewById(R.id.statement_option_btn).setOnClickListener(this);
		nameView = (TextView) getView().findViewById(R.id.search_detail_name);
		panView = (TextView) getView().findViewById(R.id.search_detail_pan);
		phoneView = (TextView) getView().findViewById(R.id.search_detail_phone_num);
		emailView = (TextView) getView().findViewById(R.id.search_detail_email_id);
		folioNumberView = (TextView) getView().findViewById(R.id.search_detail_folio_number);

		initiateButton = (LinearLayout) getView().findViewById(R.id.search_initiate_trasaction_btn);
		purchaseButton = (LinearLayout) getView().findViewById(R.id.search_purchace_button);
		switchButton = (LinearLayout) getView().findViewById(R.id.search_switch_button);
		redeemButton = (LinearLayout) getView().findViewById(R.id.search_reademtion_button);
		sipButton = (LinearLayout) getView().findViewById(R.id.search_sip_button);
		// Roll-over listeners are bound in every mode, before the mode branch below.
		bindRollOverOptions();
		optionsContainer = (LinearLayout) getView().findViewById(R.id.transaction_options_container);

		// Even when launched from the search-all list, the NFO, ETF and SIP-rewards (contest or
		// pre-contest) logins keep the single initiate button. Only other launches get the option
		// list, where each option and its button both route to onClick.
		if(launchedFromSearchAll){	
			if(getArguments().getBoolean("nfo_login") || getArguments().getBoolean("etf_login")  || getArguments().getBoolean("sip_rewards_contest") || getArguments().getBoolean("sip_rewards_pre_contest")){
				showInitiateButton();
			}else{
				initiateButton.setVisibility(View.GONE);
				optionsContainer.setVisibility(View.VISIBLE);
				getView().findViewById(R.id.purchase_option).setOnClickListener(this);
				getView().findViewById(R.id.redeem_option).setOnClickListener(this);
				getView().findViewById(R.id.switch_option).setOnClickListener(this);
				getView().findViewById(R.id.sip_option).setOnClickListener(this);
				getView().findViewById(R.id.stp_option).setOnClickListener(this);
				getView().findViewById(R.id.purchase_option_btn).setOnClickListener(this);
				getView().findViewById(R.id.switch_option_btn).setOnClickListener(this);
				getView().findViewById(R.id.redeem_option_btn).setOnClickListener(this);
				getView().findViewById(R.id.sip_option_btn).setOnClickListener(this);
				getView().findViewById(R.id.stp_option_btn).setOnClickListener(this);
				getView().findViewById(R.id.swp_option).setOnClickListener(this);
				getView().findViewById(R.id.swp_option_btn).setOnClickListener(this);
			}
		}else{
			showInitiateButton();
		}
		// When there are no arguments, this fallback is the only session lookup; with arguments,
		// the same lookup was already tried above.
		if(folioDetails != null){
			showFolioDetails(folioDetails);
		}else{
			showFolioDetails(DistributorSession.getInstance().findActiveTransaction());
		}
		// On phones the four search_* shortcut buttons are hidden; on tablets they stay as laid
		// out.
		if(!DeviceUtils.isTablet(getActivity())){
			hideSearchButtons();
		}
	}

	/**
	 * The views are filled from order fields that differ from their labels: the name view gets the
	 * fund name and the PAN view the client name. The folio view shows "tertiary/primary", so
	 * codes "123" and "4" display as "123/4". A null order leaves the views unchanged.
	 */
	private void showFolioDetails(TransactionOrder transactionOrder) {
		if(transactionOrder != null){
			nameView.setText(transactionOrder.getFundName());
			panView.setText(transactionOrder.getClientName());
			folioNumberView.setText(transactionOrder.getTertiaryCode()+"/"+transactionOrder.getPrimaryCode());
			phoneView.setText(transactionOrder.getAccountNo());
			emailView.setText(transactionOrder.getSecondaryCode());
		}
	}

	private void showInitiateButton() {
		initiateButton.setVisibility(View.VISIBLE);
		initiateButton.setOnClickListener(this);
	}

	private void bindRollOverOptions() {
		getView().findViewById(R.id.rollover_option).setOnClickListener(this);
		getView().findViewById(R.id.rollover_option_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Each group of ids maps to one flow. Redemption and switch also require
		// CommonUtils.isFolioAccessible on the active transaction before checkCanProceed, whatever
		// the stored transactionType is.
		switch (v.getId()) {

		case R.id.purchase_option: 
		case R.id.purchase_option_btn: 
		case R.id.search_purchace_button : 
			if(checkCanProceed()){
				startPurchase();
			}
			break;
		case R.id.redeem_option:
		case R.id.redeem_option_btn:

		case R.id.search_reademtion_button : 
			if(CommonUtils.isFolioAccessible(DistributorSession.getInstance().findActiveTransaction(), getActivity()) && checkCanProceed()){
				startRedeem();
			}
			break;
		case R.id.rollover_option:
		case R.id.rollover_option_btn:
			if(checkCanProceed()){
				startRollOver();
			}
			break;
		case R.id.search_initiate_trasaction_btn :
			if(checkCanProceed()){
				// For an ETF login, category three picks the flow from the "transaction_type_key"
				// argument read as a string: "1" starts a SIP, "2" a purchase, and anything else
				// nothing. Category two always purchases and category one always starts a SIP.
				if(getArguments().getBoolean("etf_login")){
					if(EtfUtils.isEtfCategoryThree())
					{
						if(getArguments() != null){
							if(getArguments().getString("transaction_type_key","").equalsIgnoreCase("1"))
								startSip();
							else if(getArguments().getString("transaction_type_key","").equalsIgnoreCase("2"))
								startPurchase();
						}	
					}else if(EtfUtils.isEtfCategoryTwo())
					{
						startPurchase();
					}else if(EtfUtils.isEtfCategoryOne())
					{
						startSip();
					}
			}else{
				// Outside ETF, an NFO login always purchases. Otherwise transactionType selects
				// the flow: 1 purchase, 2 redeem, 3 switch, 4 SIP, 6 roll-over, 7 STP, 10 SWP. Any
				// other value does nothing.
				if(getArguments().getBoolean("nfo_login")){
					startPurchase();
				}else if(transactionType == 1){
					startPurchase();
				}else if(transactionType == 2){
					startRedeem();
				}else if(transactionType == 3){
					startSwitch();
				}else if(transactionType == 4){
					startSip();
				}else if(transactionType == 6){
					startRollOver();
				}else if(transactionType == 7){
					startStp();
				}
				else if(transactionType == 10){
					startSwp();
				}
			}
			}
			break;
		case R.id.search_sip_button:
		case R.id.sip_option:
		case R.id.sip_option_btn :
			if(checkCanProceed()){
				startSip();
			}

			break;
		case R.id.search_switch_button :
		case R.id.switch_option :
		case R.id.switch_option_btn :
			if(CommonUtils.isFolioAccessible(DistributorSession.getInstance().findActiveTransaction(), getActivity()) && checkCanProceed()){
				startSwitch();
			}
			break;
		case R.id.statement_option:
		case R.id.statement_option_btn:
			if(checkCanProceed()){
				openStatement();
			}
			break;
		case R.id.stp_option:
		case R.id.stp_option_btn:
			if(checkCanProceed()){
				startStp();
			}
			break;
		case R.id.swp_option:
		case R.id.swp_option_btn:
			if(checkCanProceed()){
				startSwp();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each start* wrapper passes the type code matching its activity; SWP uses 10, the same value
	 * the initiate button checks for.
	 */
	private void startSwp() {
		openTransactionFlow(SwpActivity.class, (byte) 10);		
	}


	/**
	 * Returns true only when the folio-access rule holds and the active transaction has no nominee
	 * text. When that text is present it is shown to the user and false is returned, so no flow
	 * starts.
	 */
	private boolean checkCanProceed(){
		boolean status = false;
		// redemption and switch additionally need an accessible folio
		if((transactionType != 2 && transactionType != 3)
				|| CommonUtils.isFolioAccessible(DistributorSession.getInstance().findActiveTransaction(), getActivity())){
			// a nominee message on the active folio blocks the transaction
			if(DistributorSession.getInstance().findActiveTransaction()!=null && !TextUtils.isEmpty(DistributorSession.getInstance().findActiveTransaction().getNominee()))
			{
				showMessage3(DistributorSession.getInstance().findActiveTransaction().getNominee());
			}else{
				status = true;	
			}
		}
		return status;
	}

	/**
	 * Skips both the reset and the FATCA chain. It passes the texts currently shown in the views,
	 * so the folio string is the "tertiary/primary" form built by showFolioDetails.
	 */
	private void openStatement() {
		Intent intent = new Intent(getActivity(), StatementActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("user_type", "D");
		bundle.putString("my_cleent_folio_number", folioNumberView.getText().toString());
		bundle.putString("my_client_name", nameView.getText().toString());
		bundle.putString("distributor_pan_no", panView.getText().toString());
		intent.putExtra("MY_CLIENT_DATILS", bundle);
		startActivity(intent);
		
	}

	/**
	 * Fetches roll-over details for the active order's tertiary code before opening
	 * RollOverActivity with request code 4. The fetched result itself is not read here.
	 */
	private void prepareRollOver() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			TransactionApi.fetchRollOverDetails(order.getTertiaryCode(), true,new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					DialogUtils.dismissAllDialogs();
					// The fragment may have detached while the request was running, and without an
					// activity nothing can be launched.
					if (getActivity() == null) {
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("user_type", "D");
					Intent intent = new Intent(getActivity(), RollOverActivity.class);
					intent.putExtras(bundle);
					getActivity().startActivityForResult(intent, 4);
				}

				@Override
				public void onError(byte errorcode) {
					DialogUtils.dismissAllDialogs();
					// Code 53 gets the roll-over-not-supported alert; every other code goes
					// through handleFatcaError.
					if(errorcode == 53)
						DialogUtils.showAlertDialog(getActivity(), 
								R.string.roll_over_error_not_supported,
								R.string.ok, 
								DialogUtils.createNoOpListener(getActivity()));
					else
						handleFatcaError(errorcode);
				}
				
			});
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
		
	}
	private void startRollOver(){
		openTransactionFlow(RollOverActivity.class, (byte) 6);
	}

	private void startSip() {
		openTransactionFlow(SipActivity.class, (byte) 4);
	}
	private void startStp(){
		openTransactionFlow(StpActivity.class, (byte) 7);
	}

	private void startSwitch(){
		openTransactionFlow(SwitchActivity.class, (byte) 3);
	}

	private void startRedeem() {
		openTransactionFlow(RedeemActivity.class, (byte) 2);
	}
	
	private void startPurchase() {
		openTransactionFlow(PurchaseActivity.class, (byte) 1);
	}

	/**
	 * Only when the active order's type differs from the new one: clears the fields tied to the
	 * previous type, drops the channel code, sets status 0 and resets the amount, units and option
	 * preferences. The new type is then stamped in every case. Example: a previous type of 4 and a
	 * new type of 1 clears the SIP details, charges, plan, payment info and attachments, sets
	 * amount and units to "0" and option to 1, then sets the type to 1.
	 */
	private void clearPreviousTransaction(byte type){
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		if(order != null){//reset state left by the previous transaction type
			byte prevTyep = order.getTypeCode();
			if(prevTyep != type){
				String channel = order.getChannelCode();
				switch (prevTyep) {
				case 2:
					// The selection reset needs the channel as a key into the grouped map, so an
					// empty channel skips it.
					if(!TextUtils.isEmpty(channel)){
						resetItemOption(order, channel);
					}
					order.setBankDetails(null);
					break;
				case 1:
					order.getPurchaseDetails().reset();
					order.setAttachments(null);
					break;
				case 7:
					order.getStpDetails().reset();
					break;
				case 3:
					if(!TextUtils.isEmpty(channel)){
						resetEntryOption(order, channel);
					}
					order.setBranchCode(null);
					order.setAgentCode(null);
					order.setBankName(null);
					order.setEnabled(true);
					break;
				case 4:
					if(!TextUtils.isEmpty(channel)){
						resetGroupOption(order, channel);
					}
					order.getSipDetails().reset();
					order.setCharges(null);
					order.setPlanCode(null);
					order.setPlanName(null);
					order.setClientRef(null);
					order.setBranchName(null);
					order.setDealerCode(null);
					order.resetPaymentInfo();
					order.setAttachments(null);
					break;

				default:
					break;
				}
				// A previous type of 0 keeps its channel code; every other previous type has it
				// cleared.
				if(prevTyep != 0)
					order.setChannelCode(null);
				order.setStatusCode((byte) 0);
				PreferenceManager instance = PreferenceManager.getInstance();
				instance.putString("transaction_amount", "0");
				instance.putString("transaction_units", "0");
				instance.putByte("transaction_option", (byte) 1);
				
				
			}
			order.setTypeCode(type);
		}		
	}


	/**
	 * Each reset* helper clears only the first selected entry in the list under the channel key,
	 * then stops, so at most one entry changes per call. A missing key changes nothing.
	 */
	private void resetGroupOption(TransactionOrder order, String channel) {
		List<TransactionDetail> groups = order.getFolioGroups().get(channel);
		if(groups != null){
			for (TransactionDetail group : groups) {
				if(group.isSelected()){
					group.setSelected(false);
					group.clearChannel(null);
					break;
				}
			}
		}
	}

	/**
	 * Same single-selection reset as resetGroupOption, on the fund groups; it also clears the
	 * remark.
	 */
	private void resetEntryOption(TransactionOrder order, String channel) {
		List<TransactionSummary2> groups = order.getFundGroups().get(channel);
		if(groups != null){
			for (TransactionSummary2 group : groups) {
				if(group.isSelected()){
					group.setSelected(false);
					group.setRemark(null);
					break;
				}
			}
		}
	}

	/**
	 * Same single-selection reset on the scheme groups; only the selection flag is cleared.
	 */
	private void resetItemOption(TransactionOrder order, String channel) {
		List<TransactionStatement> statements = order.getSchemeGroups().get(channel);
		if(statements != null){
			for (TransactionStatement statement : statements) {
				if(statement.isSelected()){
					statement.setSelected(false);
					break;
				}
			}
		}
	}

	private void hideSearchButtons(){
		switchButton.setVisibility(View.GONE);
		purchaseButton.setVisibility(View.GONE);
		redeemButton.setVisibility(View.GONE);
		sipButton.setVisibility(View.GONE);
	}
	
	/**
	 * Roll-over goes through the prepareRollOver fetch first. Purchase and SIP use their
	 * launchers, passing an ETF bundle when "etf_login" is set, and switch uses SwitchLauncher.
	 * Every other class, such as redemption, STP and SWP, is started directly with request code 4.
	 */
	private void navigateTo(Class clazz) {
		if(clazz == RollOverActivity.class){
			prepareRollOver();
		}else if(clazz == PurchaseActivity.class){
			boolean etfLogin = getArguments() !=null ? getArguments().getBoolean("etf_login",false) :false;
			PurchaseLauncher launcher = new PurchaseLauncher(getActivity(), 4);
			if(etfLogin) {
				launcher.startPurchaseFlow(true,EtfUtils.buildEtfBundle (false));
			}else {
				launcher.launchPurchase(true);
			}
		}else if(clazz == SwitchActivity.class) {
			SwitchLauncher launcher = new SwitchLauncher(getActivity(), 4);
			launcher.launchSwitch(true);
		} else if (clazz == SipActivity.class) {
			boolean etfLogin = getArguments() !=null ? getArguments().getBoolean("etf_login",false) :false;
			SipLauncher launcher = new SipLauncher(getActivity(), 4);
			if(etfLogin) {
				launcher.launchFromBundleOrNew(true,EtfUtils.buildSipBundle (false));
			}else {
				launcher.startSipActivity(true);
			}
		}
			
		else{
			Bundle bundle = new Bundle();
			// STP and SWP receive user_type "D"; other classes reaching this branch get an empty
			// bundle.
			if(clazz == RollOverActivity.class || clazz == StpActivity.class || clazz == SwpActivity.class){
				bundle.putString("user_type", "D");
			}
			Intent intent = new Intent(getActivity(), clazz);
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, 4);
		}

	}
	/**
	 * The reset runs before the checks so that the active order already carries the new type code
	 * while the checks run.
	 */
	private void openTransactionFlow(final Class clazz,byte type){
		clearPreviousTransaction(type);
		checkFundFlow(clazz, type);
	}

	/**
	 * When the session has no defaults nothing happens and no message is shown. When EUIN info is
	 * missing, it is fetched before the FATCA check.
	 */
	private void checkFundFlow(final Class clazz,byte type) {
		 if(DistributorSession.getInstance().getDefaults() != null){
		if(DistributorSession.getInstance().getSummary().getEuinInfo() == null){
			fetchEuinThenOpen(clazz, type);
		}else{
			routeFatcaCheck(type,clazz);
		}
			
		}
	}

	/**
	 * Submits the distributor EUIN compliance request. On success it continues to the FATCA check;
	 * on error it follows handleFatcaError. With no network it stops at the network-error dialog.
	 */
	private void fetchEuinThenOpen(final Class clazz , final byte transactionType) {
		if(NetworkUtils.isNetworkConnected(getActivity())){
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			TransactionApi.submitCompliance(TncType.DISTRIBUTOR_EUIN, new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					DialogUtils.dismissAllDialogs();
					routeFatcaCheck(transactionType,clazz);
				}

				@Override
				public void onError(byte errorcode) {
					DialogUtils.dismissAllDialogs();
					handleFatcaError(errorcode);
				}
			});
		}else{
			DialogUtils.showNetworkError(getActivity());
		}
	}

	/**
	 * Only reorders the arguments for checkFatcaStatus.
	 */
	private void routeFatcaCheck(byte transactionType, final Class clazz) {
		checkFatcaStatus(clazz,transactionType);
	}

	/**
	 * Uses the session's active order, falling back to the folio resolved in initViews, and
	 * returns silently when neither exists. The request is "FF", with the tertiary code as
	 * arnOrPan and empty ARN and folio number.
	 */
	private void checkFatcaStatus(final Class clazz, final byte transactionType) {
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		if (order == null) {
			order = folioDetails;
		}
		if (order == null) {
			return;
		}
		verifyFatcaAndOpen("FF","",order.getTertiaryCode(),"",clazz, transactionType);

	}


	/**
	 * Only an "FF" request with a non-null result is checked for approval. An approved list is
	 * handed to FatcaHelper.applyFirstResponse before the tax-status check. An unapproved one
	 * shows the KYC-not-allowed dialog, whose listener does nothing. A null result is treated like
	 * error 21.
	 */
	private void verifyFatcaAndOpen(final String requestType, final String arn, final String arnOrPan,
                                    final String folioNumber, final Class clazz, final byte transactionType) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.checking_fatca_status);
			NewInvestorService.fetchFatcaDetailsList(new ResultListener() {
				@Override
				public void onSuccess(final Object result) {
					DialogUtils.dismissAllDialogs();
					if (requestType.equalsIgnoreCase("FF") && result != null) {

						ArrayList<FolioDetails> list = (ArrayList<FolioDetails>) result;
						if (hasFatcaApproval(result)) {
							FatcaHelper.applyFirstResponse(list);
							checkTaxStatusAndOpen(clazz,transactionType);
						} else {
							DialogUtils.showTransactionSuccess(getActivity(), new UserActionDialog.DialogListener() {

								@Override
								public void onResult(boolean success) {
								}

								@Override
								public void onViewReady() {
								}
							}, getString(R.string.investor_kyc_not_allowed));
						}
					}else{
						AppLogger.debug(TAG, "Get fatca detail list null ");
						handleFatcaError((byte) 21);
					}
				}
				@Override
				public void onError(byte errorcode) {
					DialogUtils.dismissAllDialogs();
					handleFatcaError(errorcode);
				}
			}, requestType, arn,arnOrPan, folioNumber);
		} else {
			DialogUtils.showNetworkError(getActivity());
		}
	}
	
	/**
	 * Reads only the first entry of the list; an empty list is not approved. Approval means KYC
	 * equals "Y", ignoring case.
	 */
	public boolean hasFatcaApproval(Object frgamnetObj) {
		Boolean fatcaApproved = false;
		ArrayList<FolioDetails> list = (ArrayList<FolioDetails>) frgamnetObj;
		if (list.isEmpty() || list.get(0) == null) {
			return false;
		}
		FolioDetails obj = list.get(0);
		String kyc = obj.getKyc();
		if ("Y".equalsIgnoreCase(kyc)) {
			fatcaApproved = true;
		}
		return fatcaApproved;
	}
	
	/**
	 * Reads only the session's active order, without the folioDetails fallback, so a null order
	 * ends the flow silently. An empty holding type shows the error-21 alert. For an alternate
	 * FATCA code the flow opens directly only if every account passes isAllAccountsNN; otherwise
	 * the FATCA-required dialog is shown. Any other holding type needs the declaration dialog to
	 * be confirmed.
	 */
	private void checkTaxStatusAndOpen(Class clazz,byte transactionType) {
		TransactionOrder order = DistributorSession.getInstance().findActiveTransaction();
		if(order != null){
			String holdingType = order.getHoldingType();
			if(TextUtils.isEmpty(holdingType)){
				AppLogger.debug(TAG, "Tax status empty/null for selected folio!");
				handleFatcaError((byte) 21);
			}else{
				if(FatcaHelper.isFatcaCodeAlt(holdingType)){
					if(FatcaHelper.isAllAccountsNN(order)){
						navigateTo(clazz);
					}else{
						showFatcaRequiredDialog(transactionType);
					}
				}else{
					confirmAndOpen(clazz);
				}
			}
		}
	}
	
	/**
	 * Accepting passes the FATCA type and the transaction type to fatcaFragment. Declining, or
	 * having no listener, ends the flow.
	 */
	private void showFatcaRequiredDialog(final byte transactionType) {
		DialogUtils.showFatcaDetailsRequiredDialog(
				getActivity(), new UserActionDialog.DialogListener() {
					@Override
					public void onResult(boolean success) {
						if(success){
							if(fatcaFragment != null){
								Bundle bundle = new Bundle();
								bundle.putString("fatca_type", "distributor_single_folio_transaction");
								bundle.putByte("transaction_type", transactionType);
								fatcaFragment.onKycResult(bundle);
							}
						}
					}
					@Override
					public void onViewReady() {
					}
				}, getString(R.string.fatca_required_dialog_message));
	}
	
	private void confirmAndOpen(final Class clazz) {
		DialogUtils.showFatcaDeclarationDialog(
				getActivity(), new UserActionDialog.DialogListener() {
					@Override
					public void onResult(boolean buttonId) {
						if (buttonId) {
							navigateTo(clazz);
						}
					}
					@Override
					public void onViewReady() {
					}
				});
	}
	
	/**
	 * Code 27 shows the network error and code 20 redirects to the distributor login. Code 21 and
	 * every other code show the same fetch-failed alert with the finish listener.
	 */
	private void handleFatcaError(byte errorCode) {
		switch (errorCode) {
		case 27:
			DialogUtils.showNetworkError(getActivity());
			break;
		case 20:
			loginRedirectListener.showLoginRedirect(getActivity(), "Distributor");
			break;
		case 21:
			DialogUtils.showAlertDialog(getActivity(), R.string.fatca_status_fetch_failed, R.string.ok, createFinishListener());
			break;
		default:
			DialogUtils.showAlertDialog(getActivity(), R.string.fatca_status_fetch_failed, R.string.ok, createFinishListener());
			break;
		}
	}
	
	/**
	 * On dismiss, the host activity is finished only for NFO, ETF or SIP-rewards logins; otherwise
	 * the alert just closes and the screen stays open.
	 */
	private DialogInterface.OnClickListener createFinishListener() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				if(getArguments().getBoolean("nfo_login") || getArguments().getBoolean("etf_login") || getArguments().getBoolean("sip_rewards_contest")|| getArguments().getBoolean("sip_rewards_pre_contest"))
					getActivity().finish();

			}
		};
		return listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	

}
