/*
 * Shows a FATCA summary list of the holders on a transaction order and moves the user to the next
 * step from it. Fragment arguments set the mode (fatcaType), the transaction type and the flow
 * flags. initViews then wires the initiate button and calls refreshSummary, which builds holder
 * items from TransactionCache or DistributorSession. Tapping an item hands a bundle to the host
 * activity's OnPanSelectedListener, sometimes after fetching details from NewInvestorService. The
 * button checks the order's holder flags, then either opens the next transaction screen or returns
 * a result to the calling activity and finishes it.
 */
package com.briteTo.transaction.fatca;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.adapters.FatcaSummaryAdapter;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.redeem.RedeemActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Both callbacks come from the host activity in onAttach, so that activity supplies the
 * PAN-selection listener and, when it has one, the login redirect handler.
 */
public class SummaryFragment extends BaseFragment
{

	private RecyclerView summaryList; // Displays the holding details

        /**
         * Made visible in initViews for every fatcaType except investor_manage_account, and set to
         * GONE when the summary list is empty.
         */
        private LinearLayout initiateButton;

	/**
	 * Stays null until refreshSummary finds at least one item, so onResume must check it before
	 * refreshing.
	 */
	private FatcaSummaryAdapter summaryAdapter;

	/**
	 * Matched against four strings in buildSummaryList and proceedWithTransaction; any other value
	 * builds an empty list and the button does nothing.
	 */
	private String fatcaType; // tells which tx uses this feature

	/**
	 * Read with Bundle.getByte, so a missing key gives 0, which matches no case in
	 * launchTransaction; the value is also sent back under the "is_success" extra.
	 */
	private byte transactionType;

	/**
	 * Used as the launch extras for portfolio transactions and for type 5 renewal in every case.
	 */
	private Bundle otherTransactionBundle;

	// Called with details user selected from summary list
	private OnPanSelectedListener listener;

	/**
	 * Used only when showFetchError gets code 20; if the host activity provides no handler, that
	 * code shows nothing.
	 */
	private LoginRedirectListener navigator;

	/**
	 * Selects DistributorSession's selected transaction instead of the active one. It also makes
	 * launchTransaction return a result rather than open new screens.
	 */
	private boolean fromIfaFlow;

        /**
         * When true, the button skips all screen launching and returns transactionType to the
         * caller at once.
         */
        private boolean isModify = false;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; all
	 * setup comes from getArguments().
	 */
	public SummaryFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState)
	{
		View view = null;

		// Inflate the layout for this fragment
		if (getArguments() != null)
		{
			// getBoolean returns false when the key is absent, so both flags default to the plain
			// investor launch path.
			fromIfaFlow = getArguments().getBoolean("IsFromIfaFlow");
                        isModify = getArguments().getBoolean("IS_MODIFY");
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflator.inflate(R.layout.fragment_fatca_summary, container, false);

		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// Set the listener to the activity from which created
		listener = asFatcaListener(getActivity());

		// Both listeners are resolved here, before any view exists, so they are already set when
		// list items or the button are first clicked.
		navigator = asDistributorListener(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// initViews calls getView(), which is non-null only after onCreateView has returned, so it
		// cannot run earlier in the lifecycle.
		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();

                // The "is_successfull" preference is read here but set elsewhere. It is cleared
                // only when an adapter exists, so with an empty list the flag stays set for a
                // later resume.
                if (PreferenceManager.getInstance().getBoolean("is_successfull", false)) {
                    if (summaryAdapter != null) {
                        summaryAdapter.refresh();
                        PreferenceManager.getInstance().putBoolean("is_successfull", false);
                    }
                }
	}

	private void initViews()
	{
                Bundle bundle = getArguments();
		// Without arguments nothing is initialized: the list gets no adapter and the button gets
		// no click handler.
		if (bundle != null)
		{
			fatcaType = bundle.getString("fatca_type");
                        otherTransactionBundle = bundle.getBundle("other_transaction_bundle");
                        transactionType = bundle.getByte("transaction_type");

			summaryList = (RecyclerView) getView().findViewById(R.id.fatca_summary_list_view);
                        initiateButton = (LinearLayout) getView().findViewById(R.id.initiate_transaction_button);

			// The view's size may change with the adapter's contents, so the fixed-size
			// optimisation is turned off.
			summaryList.setHasFixedSize(false);
			summaryList.setLayoutManager(new LinearLayoutManager(getActivity()));

                        if (!fatcaType.equalsIgnoreCase("investor_manage_account")) {
                            initiateButton.setVisibility(View.VISIBLE);
                        }

                        initiateButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
                                        TransactionOrder order;

                                        // The order source follows the same priority as the list
                                        // builders. The IFA flow uses the distributor's selected
                                        // transaction, distributor users use their active
                                        // transaction, and investors use the cached active order.
                                        if (fromIfaFlow) {
                                            order = DistributorSession.getInstance().getSelectedTransaction();
                                        } else {
                                            if (NewInvestorService.isDistributorUser()) {
                                                order = DistributorSession.getInstance().findActiveTransaction();
                                            } else {
                                                order = TransactionCache.getInstance().findActiveOrder();
                                            }
                                        }

                                        // The order must pass isUniqueAccount for both "YY" and
                                        // "PC" before "UC" is checked. Failing either of the first
                                        // two shows the FATCA-required dialog; passing them but
                                        // failing "UC" shows a message alert. Only an order
                                        // passing all three reaches proceedWithTransaction.
                                        if (FatcaHelper.isUniqueAccount(order, "YY") && FatcaHelper.isUniqueAccount(order, "PC")) {
                                            // Proceed with transaction
                                            if (!FatcaHelper.isUniqueAccount(order, "UC")) {
                                                DialogUtils.showMessageAlert(getActivity(), getString(R.string.fatcha_flag_uc_msg), R.string.ok, null);
                                            } else {
                                                proceedWithTransaction();
                                            }
                                        } else {
                                            // Both dialog callbacks are empty, so closing the
                                            // dialog leaves the user on this summary screen.
                                            DialogUtils.showFatcaDetailsRequiredDialog(getActivity(), new UserActionDialog.DialogListener() {

                                                @Override
                                                public void onViewReady() {
                                                }

                                                @Override
                                                public void onResult(boolean isOkClicked) {
                                                }
                                            }, getString(R.string.fatca_required_dialog_message));
                                        }
				}
			});

			// Runs after the click handler is attached, so an empty result can still hide a button
			// that already has its handler.
			refreshSummary();
		}
	}

        private void proceedWithTransaction() {
            // The two single-folio modes behave the same and launch without the portfolio bundle.
            // The portfolio mode launches with it, and manage-account mode launches nothing.
            switch (fatcaType) {
                case "single_folio_transaction":
                    launchTransaction(false);
                    break;

                case "distributor_single_folio_transaction":
                    launchTransaction(false);
                    break;

                case "portfolio_transaction":
                    launchTransaction(true);
                    break;

                case "investor_manage_account":
                    break;
            }
        }

        private void launchTransaction(boolean isPortfolio) {
            boolean isDistributor = NewInvestorService.isDistributorUser();
            Intent intent = null;
            // Starts as an empty bundle, so non-portfolio launches carry no extras except for type
            // 5.
            Bundle bundle = new Bundle();
            if (isPortfolio) {
                bundle = otherTransactionBundle;
            }

            // In modify mode the transaction type goes back under "is_success" and the host
            // activity finishes, whatever the type is.
            if (isModify) {
                // Return result back from here.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("is_success", transactionType);

                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            } else {
                // Outside the IFA flow, the first switch builds an explicit intent for types 2, 3,
                // 4, 5 and 10. If the intent is still null, the second switch tries launchers for
                // types 1, 3 and 4. For example, type 3 for a distributor user leaves the intent
                // null and goes through SwitchLauncher.
                if (!fromIfaFlow) {
                    switch (transactionType) {
                        case 2:
                            TransactionOrder order;
                            if (isDistributor) {
                                order = DistributorSession.getInstance().findActiveTransaction();
                            } else {
                                order = TransactionCache.getInstance().findActiveOrder();
                            }

                            // If the check fails, the intent stays null and the second switch has
                            // no case 2, so nothing is launched.
                            if (CommonUtils.checkSelectedTransaction(order, getActivity())) {
                                intent = new Intent(getActivity(), ((isDistributor) ?
                                        RedeemActivity.class : InvestorRedeemActivity.class));
                            }
                            break;

                        case 3:
                            // An investor user whose check fails also leaves the intent null. The
                            // second switch then runs the same check again on the investor's
                            // active order before calling SwitchLauncher.
                            if (!isDistributor) {
                                if (CommonUtils.checkSelectedTransaction(TransactionCache.getInstance().findActiveOrder(), getActivity())) {
                                    intent = new Intent(getActivity(),InvestorSwitchActivity.class);
                                }
                            }
                            break;

                        case 4:
                            if (!isDistributor) {
                                intent = new Intent(getActivity(), SIPInvestorTransactionActivity.class);
                            }
                            break;

                        case 5:
                            // A portfolio launch already uses otherTransactionBundle, so type 5
                            // carries that bundle whether or not it is a portfolio transaction.
                            intent = new Intent(getActivity(), SIPRenewalDetailActivity.class);
                            if (!isPortfolio) {
                                bundle = otherTransactionBundle;
                            }
                            break;

                        case 10:
                            intent = new Intent(getActivity(), SwpActivity.class);
                            // The "D" user type is sent for every user here, whichever branch
                            // chose this screen.
                            intent.putExtra("user_type", "D");
                            break;
                    }

                    if (intent != null) {
                        intent.putExtras(bundle);
                        // Started from the activity rather than the fragment, so the result with
                        // request code 4 reaches the activity's onActivityResult.
                        getActivity().startActivityForResult(intent, 4);
                    } else {
                        switch (transactionType) {
                            // Purchase always goes through PurchaseLauncher, because the first
                            // switch never builds an intent for type 1.
                            case 1:
                                (new PurchaseLauncher(getActivity(), 4)).launchPurchase(true);
                                break;

                            case 3:
                                if (CommonUtils.checkSelectedTransaction(
                                        ((isDistributor) ? DistributorSession.getInstance().findActiveTransaction()	:
                                                TransactionCache.getInstance().findActiveOrder()), getActivity())) {
                                    (new SwitchLauncher(getActivity(), 4)).launchSwitch(true);
                                }
                                break;

                            case 4:
                                (new SipLauncher(getActivity(), 4)).startSipActivity(true);
                                break;
                        }
                    }
                } else {
                    // In the IFA flow no screen is opened. Types 1, 4 and 6 return the type at
                    // once, type 3 returns it only after the selected-transaction check passes,
                    // and any other type does nothing.
                    switch (transactionType) {
                        case 1:
                            intent = new Intent();
                            intent.putExtra("is_success",
                                    transactionType);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                            break;

                        case 3:
                            if (CommonUtils.checkSelectedTransaction(
                                    ((isDistributor) ? DistributorSession.getInstance()
                                            .findActiveTransaction()	:
                                            TransactionCache.getInstance().findActiveOrder()),

                                    getActivity())) {
                                intent = new Intent();
                                intent.putExtra(
                                        "is_success",
                                        transactionType);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                            break;

                        case 4:
                            intent = new Intent();
                            intent.putExtra("is_success",
                                    transactionType);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                            break;

                        case 6:
                            intent = new Intent();
                            intent.putExtra("is_success",
                                    transactionType);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                            break;
                    }
                }
            }
        }

	/**
	 * initializes summary list based on the FATCA type 1) Single folio tx -
	 * inits from selected order 2) Portfolio tx - inits from the cached order
	 * matching the selected portfolio order 3) Manage account - inits from all
	 * orders in transaction cache
	 */
	private void refreshSummary()
	{
		// buildSummaryList never returns null, so the empty branch covers both an unknown mode and
		// an order with no qualifying holders.
		ArrayList<InvestorDetails> summaryItemList = buildSummaryList();
		if (summaryItemList != null && summaryItemList.size() > 0)
		{
			summaryAdapter = new FatcaSummaryAdapter(getActivity(), summaryItemList, (v, position, item) ->
			{
                                    if (item != null) {
                                        // "NN", "PC" and "UC" items may need a details fetch
                                        // first, while "YY" items open the details screen
                                        // directly; any other tax id ignores the tap.
                                        if (item.getTaxId().equalsIgnoreCase("NN") || item.getTaxId().equalsIgnoreCase("PC")) {
                                            handleSummaryItem(item);
                                        } else if (item.getTaxId().equalsIgnoreCase("YY")) {
                                            openPanDetails(item.getClientName());
                                        } else if (item.getTaxId().equalsIgnoreCase("UC")) {
                                            handleSummaryItem(item);
                                        }
                                    }
			});
			summaryList.setAdapter(summaryAdapter);
		} else
		{
			// With no items the empty view replaces both the list and the button, so no
			// transaction can start from this screen.
			getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			summaryList.setVisibility(View.GONE);
			initiateButton.setVisibility(View.GONE);
		}
	}

        private void handleSummaryItem(InvestorDetails item) {
            // If nationality and nominee relation is not there then fetch details from service.
            // Other wise just open pan details screen.
            if (TextUtils.isEmpty(item.getNationality()) && TextUtils.isEmpty(item.getNomineeRelation())) {
                // The account type sent to the service depends on the tax id: "PC" items use "I",
                // and "NN" and "UC" items use "PA". For example, a "UC" item with empty
                // nationality and nominee relation calls fetchDetails("PA", "", "", clientName).
                String accountType = (item.getTaxId().equalsIgnoreCase("PC") ?
                        "I" : "PA");
                fetchDetails(accountType, "", "", item.getClientName());
            } else {
                openPanDetails(item.getClientName());
            }
        }

        /**
         * The item's client name is what travels under the "selected_pan_number" key. Nothing
         * happens if the host activity gave no listener.
         */
        private void openPanDetails(String panNumber) {
            if (listener != null)
            {
                Bundle bundle = new Bundle();
                bundle.putString("selected_pan_number", panNumber);
                // Tells the receiver whether the summary was opened in manage-account mode.
                bundle.putBoolean("is_from_manage_account", fatcaType.equalsIgnoreCase("investor_manage_account"));
                listener.onPanSelected(bundle);
            }

        }

        private void fetchDetails(final String type, String accNo, String folioNo, final String pan) {

            // When offline, only the network error is shown and no request is made.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.fetching_details);

                NewInvestorService.fetchFatcaDetailsList(new ResultListener() {

                    @Override
                    public void onSuccess(Object obj) {
                        // Every open dialog is closed, not just the progress dialog, before the
                        // result is used.
                        DialogUtils.dismissAllDialogs();
                        // The only caller passes "PA" or "I", so a success always fills the
                        // accounts and then opens the details. Filling comes first so the details
                        // screen sees the fetched data.
                        if (type.equalsIgnoreCase("PA") || type.equalsIgnoreCase("I")) {
                            @SuppressWarnings("rawtypes")
                            List accountDetails = (ArrayList) obj;
                            FatcaHelper.fillAccountsFromTransaction(accountDetails);
                            openPanDetails(pan);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        // The byte code is mapped to a dialog or a login redirect in
                        // showFetchError.
                        showFetchError(errorCode);
                    }
                }, type, accNo, folioNo, pan);

            } else {
                DialogUtils.showNetworkError(getActivity());
            }
        }

	/**
	 * Always returns a list, empty when fatcaType is empty or matches none of the four modes.
	 */
	private ArrayList<InvestorDetails> buildSummaryList()
	{
		ArrayList<InvestorDetails> summaryItemList = new ArrayList<InvestorDetails>();
		if (!TextUtils.isEmpty(fatcaType) && summaryItemList != null)
		{
			switch (fatcaType)
			{
			case "single_folio_transaction":
				addFolioItems(summaryItemList, false);
				break;
			case "portfolio_transaction":
				addFolioItems(summaryItemList, true);
				break;
			case "investor_manage_account":
				addInvestorHoldings(summaryItemList);
				break;
			case "distributor_single_folio_transaction":
				addDistributorItems(summaryItemList);
				break;
			}
		}
		return summaryItemList;
	}

        /**
         * An IFA-flow session uses the selected transaction, any other session uses the active
         * one; with no order, nothing is added.
         */
        private void addDistributorItems(ArrayList<InvestorDetails> itemList)
        {
                DistributorSession distSession = DistributorSession.getInstance();

                if (distSession != null)
                {
                    TransactionOrder order = null;

                    if (fromIfaFlow) {
                        order = distSession.getSelectedTransaction();
                    } else {
                        order = distSession.findActiveTransaction();
                    }

                    if (order != null)
                    {
                            addDistributorTransactionItems(itemList, distSession, order);
                    }
                }
        }

	/**
	 * Portfolio mode finds the cached order that matches the portfolio selection; single-folio
	 * mode takes the active order. A null order adds no items.
	 */
	private void addFolioItems(ArrayList<InvestorDetails> itemList, boolean isPortfolio)
	{
		TransactionCache txCache = TransactionCache.getInstance();
		if (txCache != null)
		{
			TransactionOrder order = null;

			if (isPortfolio)
			{
				order = findPortfolioTransaction();
			}
			else
			{
				order = txCache.findActiveOrder();
			}

			if (order != null)
			{
                            addInvestorTransactionItems(itemList, txCache, order);
			}
		}
	}

        /**
         * Only orders whose holding type passes FatcaHelper.isFatcaCode add holders. Each holder
         * slot needs two non-empty fields: client name with processing branch, joint holder with
         * SIP frequency, nominee name with instruction type, and, only for holding type "02",
         * owner type with payment mode. Each name is looked up in the cache, tagged, then added
         * unless its client name is already listed.
         */
        private void addInvestorTransactionItems(ArrayList<InvestorDetails> itemList, TransactionCache txCache, TransactionOrder order) {
            if (order == null || (order != null && FatcaHelper.isFatcaCode(order.getHoldingType()))) {
                // Main Holder
                if (!TextUtils.isEmpty(order.getClientName()) && !TextUtils.isEmpty(order.getProcessingBranch())) {
                    InvestorDetails mainHolder = txCache.getCachedInvestor(order.getClientName());
                    // The cached investor object itself is tagged, so its holder selection changes
                    // for every caller that reads it from the cache.
                    setTransactionDetail(order, mainHolder);
                    // Deduplication matters in manage-account mode, where the same investor can
                    // hold several cached orders.
                    addIfAbsent(itemList, mainHolder);
                }

                // Joint Holder - 1
                if (!TextUtils.isEmpty(order.getJointHolder()) && !TextUtils.isEmpty(order.getSipFrequency())) {
                    InvestorDetails jointHolder = txCache.getCachedInvestor(order.getJointHolder());
                    setTransactionDetail(order, jointHolder);
                    addIfAbsent(itemList, jointHolder);
                }

                // Joint Holder - 2
                if (!TextUtils.isEmpty(order.getNomineeName()) && !TextUtils.isEmpty(order.getInstructionType())) {

                    InvestorDetails jointHolder = txCache.getCachedInvestor(order.getNomineeName());
                    setTransactionDetail(order, jointHolder);
                    addIfAbsent(itemList, jointHolder);
                }

                // Joint Holder - 3
                if (order.getHoldingType().equalsIgnoreCase("02")) {
                    if (!TextUtils.isEmpty(order.getOwnerType()) && !TextUtils.isEmpty(order.getPaymentMode())) {
                        InvestorDetails jointHolder = txCache.getCachedInvestor(order.getOwnerType());
                        setTransactionDetail(order, jointHolder);
                        addIfAbsent(itemList, jointHolder);
                    }
                }
            }
        }

        /**
         * Compares the candidate's client name, ignoring case, with every listed item. needsAdd
         * turns true when a match is found, and the candidate is added only while it stays false.
         * A null list adds nothing.
         */
        private void addIfAbsent(ArrayList<InvestorDetails> itemList, InvestorDetails testCandidate) {
            if (itemList != null) {
                boolean needsAdd = false;
                for (InvestorDetails detail : itemList) {
                    if (detail.getClientName().equalsIgnoreCase(testCandidate.getClientName())) {
                        needsAdd = true;
                    }
                }

                if (!needsAdd) {
                    itemList.add(testCandidate);
                }
            }
        }

        private void setTransactionDetail(TransactionOrder order, InvestorDetails detail) {
            // Manage-account mode selects all of the investor's holders. Other modes select one
            // holder key built as tertiary code, a slash, then primary code; for example, tertiary
            // "T1" and primary "P9" give "T1/P9".
            if (fatcaType.equalsIgnoreCase("investor_manage_account")) {
                detail.selectAllHolders();
            } else {
                detail.selectHolder(order.getTertiaryCode() + "/"
                        + order.getPrimaryCode());
            }
        }

	/**
	 * Uses the same field pairs as the investor version, but reads investors from
	 * DistributorSession and always selects the single holder key. Items are added without the
	 * duplicate check, so a name in two slots appears twice.
	 */
	private void addDistributorTransactionItems(ArrayList<InvestorDetails> itemList, DistributorSession distSession, TransactionOrder order)
	{
            // Main Holder
            if (order == null || (order != null && FatcaHelper.isFatcaCode(order.getHoldingType()))) {
                if (!TextUtils.isEmpty(order.getClientName()) && !TextUtils.isEmpty(order.getProcessingBranch())) {
                    InvestorDetails mainHolder = distSession.getInvestor(order.getClientName());
                    mainHolder.selectHolder(order.getTertiaryCode() + "/"
                            + order.getPrimaryCode());
                    itemList.add(mainHolder);
                }

                // Joint Holder - 1
                if (!TextUtils.isEmpty(order.getJointHolder()) && !TextUtils.isEmpty(order.getSipFrequency())) {
                    InvestorDetails jointHolder = distSession.getInvestor(order.getJointHolder());
                    jointHolder.selectHolder(order.getTertiaryCode() + "/"
                            + order.getPrimaryCode());
                    itemList.add(jointHolder);
                }

                // Joint Holder - 2
                if (!TextUtils.isEmpty(order.getNomineeName()) && !TextUtils.isEmpty(order.getInstructionType())) {

                    InvestorDetails jointHolder = distSession.getInvestor(order.getNomineeName());
                    jointHolder.selectHolder(order.getTertiaryCode() + "/"
                            + order.getPrimaryCode());
                    itemList.add(jointHolder);
                }

                // Joint Holder - 3
                if (order.getHoldingType().equalsIgnoreCase("02")) {
                    if (!TextUtils.isEmpty(order.getOwnerType()) && !TextUtils.isEmpty(order.getPaymentMode())) {
                        InvestorDetails jointHolder = distSession.getInvestor(order.getOwnerType());
                        jointHolder.selectHolder(order.getTertiaryCode() + "/"
                                + order.getPrimaryCode());
                        itemList.add(jointHolder);
                    }
                }
            }
	}

	/**
	 * Walks every cached order, and addIfAbsent merges holders shared across orders into one entry
	 * each. A null or empty order list leaves the list empty.
	 */
	private void addInvestorHoldings(ArrayList<InvestorDetails> itemList)
	{
		TransactionCache txCache = TransactionCache.getInstance();
		if (txCache != null)
		{
			ArrayList<TransactionOrder> orders = txCache.getOrders();

			if (orders != null && orders.size() > 0)
			{
				for (int orderCtr = 0; orderCtr < orders.size(); orderCtr++)
				{
					addInvestorTransactionItems(itemList, txCache, orders.get(orderCtr));
				}
			}
		}
	}

	/**
	 * Returns the first cached order whose tertiary code matches the portfolio's selected order,
	 * ignoring case. It returns null when there is no selection, no cached orders or no match; for
	 * example, selection "T1" matches a cached "t1".
	 */
	private TransactionOrder findPortfolioTransaction()
	{
		TransactionOrder selectionCriteria = TransactionCache.getInstance().getPortfolio().getSelectedOrder();
		ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
		if (selectionCriteria != null && orders != null && orders.size() > 0)
		{
			for (TransactionOrder order : orders)
			{
				if (order.getTertiaryCode().equalsIgnoreCase(selectionCriteria.getTertiaryCode()))
				{
					return order;
				}
			}
		}
		return null;
	}

	/**
	 * Implemented by the host activity. The bundle carries "selected_pan_number" and the
	 * "is_from_manage_account" flag.
	 */
	public static interface OnPanSelectedListener
	{
		public void onPanSelected(Bundle bundleToSend);
	}

	private void showFetchError(byte errorCode)
	{
		// Codes 21 and any unlisted code show the same FATCA fetch-failed alert. Code 27 shows the
		// network error, and 47 shows the server-communication alert. Code 20 asks the navigator
		// for a login redirect, labelled "Distributor" or "Investor" by the current user type.
		switch (errorCode)
		{
		case 21:
			DialogUtils.showAlertDialog(getActivity(), R.string.fatca_fetch_api_failed, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
		case 27:
			DialogUtils.showNetworkError(getActivity());
			break;
		case 47:
			DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
		case 20:
			if (navigator != null)
			{
				navigator.showLoginRedirect(getActivity(),
						((NewInvestorService.isDistributorUser()) ? "Distributor" : "Investor"));
			}
			break;
		default:
			DialogUtils.showAlertDialog(getActivity(), R.string.fatca_fetch_api_failed, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
			break;
		}
	}

}
