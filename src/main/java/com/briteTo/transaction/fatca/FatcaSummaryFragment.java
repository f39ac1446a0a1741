/*
 * Lists the InvestorDetails entries tied to cached TransactionOrder data and can start the next
 * transaction screen. The arguments read in setupArguments decide two things. fatca_type picks the
 * list source: the active order, the cached order matching the portfolio selection, or every
 * cached order. transaction_type picks which activity starts. Tapping a row either opens the
 * details through the host's OnPanSelectedListener or first fetches them from NewInvestorService.
 * The initiate button checks the active order with FatcaHelper before proceedTransaction runs.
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
import com.briteTo.investortransaction.isave.ISaveTransactionActivity;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.redeem.InvestorRedeemActivity;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.investortransaction.switching.InvestorSwitchActivity;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.KycForm;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.rollover.RollOverActivity;
import com.briteTo.transaction.sip.renewal.SIPRenewalDetailActivity;
import com.briteTo.transaction.stp.StpActivity;
import com.briteTo.transaction.swp.SwpActivity;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.util.ArrayList;
import java.util.List;

public class FatcaSummaryFragment extends BaseFragment {
	private static final String TAG = FatcaSummaryFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	private LinearLayout initiateButton;
	/**
	 * startTransaction maps 2, 3, 4, 5, 6, 7, 8 and 10 to activities and 1 to PurchaseLauncher.
	 * Any other value makes the host finish with RESULT_OK.
	 */
	private byte transactionType;
	private String fatcaType;
	private FatcaSummaryAdapter adapter;
	private SummaryFragment.OnPanSelectedListener navigator;
	private LoginRedirectListener transactionNotifier;
	/**
	 * When true, initiating opens no new screen. The host finishes and returns transactionType
	 * under "is_success".
	 */
	private boolean isModify = false;
	/**
	 * This bundle goes to the started activity for portfolio starts, and for transaction type 5 in
	 * every case.
	 */
	private Bundle otherTransactionBundle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fatca_summary, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both listeners come from the host activity and may be null, so each use checks for null
		// first.
		this.navigator = asFatcaListener(getActivity());
		this.transactionNotifier = asDistributorListener(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs here because setupArguments needs getView(), which exists only after
		// onCreateView.
		setupArguments();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared right after refreshing, so each time it is set the list reloads
		// once. If there is no adapter yet, the flag stays set.
		if (PreferenceManager.getInstance().getBoolean2("is_successfull", false) && adapter != null) {
			adapter.refresh();
			PreferenceManager.getInstance().putBoolean("is_successfull", false);
		}
	}

	private void setupArguments() {
		Bundle args = getArguments();

		if (args != null && getView() != null) {
			fatcaType = args.getString("fatca_type");
			otherTransactionBundle = args.getBundle("other_transaction_bundle");
			transactionType = args.getByte("transaction_type");
			isModify = args.getBoolean("IS_MODIFY", false);

			recyclerView = (RecyclerView) getView().findViewById(R.id.fatca_summary_list_view);
			initiateButton = (LinearLayout) getView().findViewById(R.id.initiate_transaction_button);
			recyclerView.setHasFixedSize(false);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			// For manage account the button keeps its layout visibility, and proceedTransaction
			// does nothing for that type anyway.
			if (!fatcaType.equalsIgnoreCase("investor_manage_account")) {
				initiateButton.setVisibility(View.VISIBLE);
			}
			initiateButton.setOnClickListener(v -> onInitiateClick());
			setupList();
		}
	}

	private void onInitiateClick() {
		TransactionOrder transactionOrder =
				TransactionCache.getInstance().findActiveOrder();
		// The order of checks matters. YY and PC must both pass before UC is checked. For example,
		// if YY passes and PC fails, the details-required dialog shows and UC is never checked.
		boolean everAllValidAccounts = FatcaHelper.isUniqueAccount(transactionOrder, "YY") &&
				FatcaHelper.isUniqueAccount(transactionOrder, "PC");

		if (!everAllValidAccounts) {
			// Both callbacks are empty, so the dialog only informs the user.
			DialogUtils.showFatcaDetailsRequiredDialog(getActivity(), new UserActionDialog.DialogListener() {
				@Override
				public void onViewReady() {
				}

				@Override
				public void onResult(boolean isSuccess) {
				}

			}, getString(R.string.fatca_required_dialog_message));
		} else if (!FatcaHelper.isUniqueAccount(transactionOrder, "UC")) {
			DialogUtils.showMessageAlert(getActivity(), getString(R.string.fatcha_flag_uc_msg),
					R.string.ok, DialogUtils.createNoOpListener(getActivity()));
		} else {
			proceedTransaction();
		}
	}

	private void proceedTransaction() {
		switch (fatcaType) {
			case "single_folio_transaction":
				startTransaction(false);
				break;
			case "portfolio_transaction":
				startTransaction(true);
				break;
			case "investor_manage_account":
				break;

		}
	}

	private void startTransaction(boolean isFromPortfolio) {
		boolean isDistributor = NewInvestorService.isDistributorUser();
		Intent intent = null;
		Bundle bundle = new Bundle();
		// Portfolio starts replace the empty bundle with otherTransactionBundle for every
		// transaction type.
		if (isFromPortfolio) {
			bundle = otherTransactionBundle;
		}
		if (isModify) {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("is_success", transactionType);
			getActivity().setResult(Activity.RESULT_OK, returnIntent);
			getActivity().finish();
		} else {
			switch (transactionType) {
				case 2:
					// Types 2 and 3 open their screen only if CommonUtils.isEligibleForTransaction
					// accepts the order. Otherwise intent stays null and, because the type is not
					// 1, the host finishes with RESULT_OK.
					TransactionOrder redeemInvestmentOrder =
							getActiveOrderOrPortfolioOrder(isFromPortfolio);

					if (CommonUtils.isEligibleForTransaction(redeemInvestmentOrder, getActivity())) {
						intent = new Intent(getActivity(), InvestorRedeemActivity.class);
					}
					break;
				case 3:
					TransactionOrder switchInvestmentOrder =
							getActiveOrderOrPortfolioOrder(isFromPortfolio);

					if (CommonUtils.isEligibleForTransaction(switchInvestmentOrder, getActivity())) {
						intent = new Intent(getActivity(), InvestorSwitchActivity.class);
					}
					break;
				case 8:
					intent = new Intent(getActivity(), ISaveTransactionActivity.class);
					break;
				case 4:
					intent = new Intent(getActivity(), SIPInvestorTransactionActivity.class);
					break;
				case 5:
					intent = new Intent(getActivity(), SIPRenewalDetailActivity.class);
					bundle = otherTransactionBundle;
					break;
				case 6:
					intent = new Intent(getActivity(), RollOverActivity.class);
					// Types 6, 7 and 10 mark the user type as "I". Type 6 also receives whether
					// the start came from the portfolio.
					intent.putExtra("user_type", "I");
					intent.putExtra("portfolio_to_transaction_key", isFromPortfolio);
					break;
				case 7:
					intent = new Intent(getActivity(), StpActivity.class);
					intent.putExtra("user_type", "I");
					break;
				case 10:
					intent = new Intent(getActivity(), SwpActivity.class);
					intent.putExtra("user_type", "I");
					break;
			}
			if (intent != null) {
				intent.putExtras(bundle);
				// The request is started from the activity, so the result for request code 4
				// reaches the activity's onActivityResult, not this fragment.
				getActivity().startActivityForResult(intent, 4);
			} else if (transactionType == 1) {
				new PurchaseLauncher(getActivity(), 4).launchPurchase(isDistributor);

			} else {
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}
	}


	private void setupList() {
		ArrayList<InvestorDetails> folioList = buildFolioList();

		if (folioList != null && folioList.size() > 0) {
			adapter = new FatcaSummaryAdapter(getActivity(), folioList,
					(view, index, item) -> {
						if (item != null) {
							String taxId = item.getTaxId();

							// NN, UC and PC rows go through onFolioClicked, which may fetch
							// details first. YY opens the details directly, and any other code
							// ignores the tap.
							if (taxId.equalsIgnoreCase("NN")
									|| taxId.equalsIgnoreCase("UC")
									|| taxId.equalsIgnoreCase("PC")) {
								onFolioClicked(item);
							} else if (taxId.equalsIgnoreCase("YY")) {
								openFatcaDetails(item.getClientName());
							}
						}
					});
			recyclerView.setAdapter(adapter);
		} else if (getView() != null) {
			// With no entries the empty view replaces the list, and the initiate button is hidden
			// for every type.
			getView().findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			initiateButton.setVisibility(View.GONE);
		}
	}

	private void onFolioClicked(InvestorDetails folio) {
		// Details count as missing only when both nationality and nominee relation are empty. If
		// either is present, the screen opens without a fetch.
		boolean fatcaDetailsNotFetched =
				TextUtils.isEmpty(folio.getNationality()) && TextUtils.isEmpty(folio.getNomineeRelation());

			if (fatcaDetailsNotFetched) {
				// PC rows request mode "I" and every other code requests "PA". The branch and team
				// go as empty strings, and the client name is sent as the PAN.
				String mode = "PA";
				if( folio.getTaxId().equalsIgnoreCase("PC") ){
					mode = "I";
				}
				fetchFatcaDetails(mode, "",
						"", folio.getClientName());
			} else {
				openFatcaDetails(folio.getClientName());
			}
	}

	private void openFatcaDetails(String panNumber) {
		if (this.navigator != null) {
			Bundle data = new Bundle();
			data.putString("selected_pan_number", panNumber);
			data.putBoolean("is_from_manage_account",
					fatcaType.equalsIgnoreCase("investor_manage_account"));
			this.navigator.onPanSelected(data);
		}
	}

	private void fetchFatcaDetails(final String mode, final String srcBranch,
								   final String excTeam, final String panNumber) {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			// dismissAllDialogs closes this progress dialog on both success and error.
			DialogUtils.showProgressDialog(getActivity(), R.string.fetching_details);

			NewInvestorService.fetchFatcaDetailsListAll(new ResultListener() {
				@Override
				public void onSuccess(Object result) {
					handleDetails((List<KycForm>) result);
				}

				public void handleDetails(List<KycForm> list) {
					DialogUtils.dismissAllDialogs();

					// mode is the one this call requested. onFolioClicked only passes "I" or "PA",
					// so the log branch is reached only when another mode is used.
					if (mode.equalsIgnoreCase("I") || mode.equalsIgnoreCase("PA")) {
						FatcaHelper.fillAccountsFromTransaction(list);
						openFatcaDetails(panNumber);
					} else {
						AppLogger.debug(TAG, "Fatca details from Server returned are not as per requested MODE");
					}
				}

				@Override
				public void onError(byte reason) {
					DialogUtils.dismissAllDialogs();
					showFetchError(reason);
				}
			}, mode, srcBranch, excTeam, panNumber);
		} else {
			// Without a connection nothing is requested; only the network error dialog shows.
			DialogUtils.showNetworkError(getActivity());
		}
	}

	private ArrayList<InvestorDetails> buildFolioList() {
		// A list is always returned. An empty or unrecognized fatcaType gives an empty one.
		ArrayList<InvestorDetails> folioList = new ArrayList<>();

		if (!TextUtils.isEmpty(fatcaType) && folioList != null) {

			switch (fatcaType) {
				case "portfolio_transaction":
					addFolios(folioList, true);
					break;
				case "investor_manage_account":
					addManagedFolios(folioList);
					break;
				case "single_folio_transaction":
					addFolios(folioList, false);
					break;
			}
		}
		return folioList;
	}

	private void addFolios(ArrayList<InvestorDetails> folioList, boolean isPortfolio) {
		TransactionCache tranCache = TransactionCache.getInstance();

		if (tranCache != null) {
			TransactionOrder transaction = null;

			if (isPortfolio) {
				transaction = findPortfolioTransaction();
			} else {
				transaction = tranCache.findActiveOrder();
			}

			if (transaction != null) {
				addFoliosFromTransaction(folioList, tranCache, transaction);
			}
		}
	}

	private void addFoliosFromTransaction(ArrayList<InvestorDetails> folioList, TransactionCache tranCache,
										  TransactionOrder transaction) {
		InvestorDetails folio;


		// Only orders whose holding type FatcaHelper.isFatcaCode accepts add entries. Up to four
		// names are read, each only when its paired field is non-empty: client name with
		// processing branch, joint holder with SIP frequency, nominee name with instruction type,
		// and owner type with payment mode.
		if (transaction == null || FatcaHelper.isFatcaCode(transaction.getHoldingType())) {
			if (!TextUtils.isEmpty(transaction.getClientName()) &&
					!TextUtils.isEmpty(transaction.getProcessingBranch())) {
				folio = tranCache.getCachedInvestor(transaction.getClientName());
				updateFolioDetails(transaction, folio);
				addIfAbsent(folioList, folio);
			}

			if (!TextUtils.isEmpty(transaction.getJointHolder()) &&
					!TextUtils.isEmpty(transaction.getSipFrequency())) {
				folio = tranCache.getCachedInvestor(transaction.getJointHolder());
				updateFolioDetails(transaction, folio);
				addIfAbsent(folioList, folio);
			}

			if (!TextUtils.isEmpty(transaction.getNomineeName()) &&
					!TextUtils.isEmpty(transaction.getInstructionType())) {
				folio = tranCache.getCachedInvestor(transaction.getNomineeName());
				updateFolioDetails(transaction, folio);
				addIfAbsent(folioList, folio);
			}

			// The fourth name counts only for holding type "02". Holding type "01" adds nothing
			// here even when owner type and payment mode are set.
			if (transaction.getHoldingType().equalsIgnoreCase("02") &&
					!TextUtils.isEmpty(transaction.getOwnerType()) &&
					!TextUtils.isEmpty(transaction.getPaymentMode())) {
				folio = tranCache.getCachedInvestor(transaction.getOwnerType());
				updateFolioDetails(transaction, folio);
				addIfAbsent(folioList, folio);
			}
		}
	}

	/**
	 * Names compare case-insensitively, so "ab" and "AB" count as one and the first entry added
	 * stays. The scan does not stop at a match, but exists stays true once set.
	 */
	private void addIfAbsent(ArrayList<InvestorDetails> folioList, InvestorDetails folio) {
		if (folioList != null) {
			boolean exists = false;

			for (InvestorDetails existingFolio : folioList) {
				exists = existingFolio.getClientName().equalsIgnoreCase(folio.getClientName()) || exists;
			}

			if (!exists) {
				folioList.add(folio);
			}
		}
	}

	/**
	 * Manage account selects every holder. Otherwise the key is tertiary code, a slash, then
	 * primary code; for example "T1" and "P9" give "T1/P9". This runs before addIfAbsent, so a
	 * cached entry is updated even when a same-name entry is already listed.
	 */
	private void updateFolioDetails(TransactionOrder transaction, InvestorDetails folio) {
		if (fatcaType.equalsIgnoreCase("investor_manage_account")) {
			folio.selectAllHolders();
		} else {
			folio.selectHolder(transaction.getTertiaryCode() + "/" + transaction.getPrimaryCode());
		}
	}

	/**
	 * Every cached order is scanned, and a name shared across orders appears once because of
	 * addIfAbsent.
	 */
	private void addManagedFolios(ArrayList<InvestorDetails> folioList) {
		ArrayList<TransactionOrder> arrFolios;
		TransactionCache tranCache = TransactionCache.getInstance();

		if (tranCache != null) {
			arrFolios = tranCache.getOrders();

			if (arrFolios != null && arrFolios.size() > 0) {
				for (TransactionOrder transaction : arrFolios) {
					addFoliosFromTransaction(folioList, tranCache, transaction);
				}
			}
		}
	}

	/**
	 * Returns the first cached order whose tertiary code matches that of the portfolio's selected
	 * order, ignoring case. It returns null when there is no portfolio, no selection, no orders or
	 * no match.
	 */
	private TransactionOrder findPortfolioTransaction() {
		if (TransactionCache.getInstance().getPortfolio() != null) {
			TransactionOrder folioDetails = TransactionCache.getInstance().getPortfolio().getSelectedOrder();
			ArrayList<TransactionOrder> arrTransactions = TransactionCache.getInstance().getOrders();

			if (folioDetails != null && arrTransactions != null && arrTransactions.size() > 0) {
				for (TransactionOrder tran : arrTransactions) {
					if (tran.getTertiaryCode().equalsIgnoreCase(folioDetails.getTertiaryCode())) {
						return tran;
					}
				}
			}
		}
		return null;
	}

	private void showFetchError(byte reason) {
		// Code 27 shows the network error and 47 the server alert. Code 20 shows a login redirect
		// naming Distributor or Investor, or nothing without a notifier. Code 21 and any other
		// code show the fetch-failed alert.
		switch (reason) {
			case 27:
				DialogUtils.showNetworkError(getActivity());
				break;
			case 47:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.error_communicating_to_server, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				break;
			case 20:
				if (this.transactionNotifier != null) {
					String investorType = NewInvestorService.isDistributorUser() ? "Distributor" : "Investor";
					this.transactionNotifier.showLoginRedirect(getActivity(), investorType);
				}
				break;
			case 21:
			default:
				DialogUtils.showAlertDialog(getActivity(),
						R.string.fatca_fetch_api_failed, R.string.ok,
						DialogUtils.createNoOpListener(getActivity()));
				break;
		}
	}

	private TransactionOrder getActiveOrderOrPortfolioOrder(boolean isFromPortfolio) {
		if (isFromPortfolio) {
			// This checks the portfolio's own selected order, not the matching cached order that
			// findPortfolioTransaction used to build the list.
			return TransactionCache.getInstance().getPortfolio().getSelectedOrder();
		} else {
			return TransactionCache.getInstance().findActiveOrder();
		}
	}
}
