/*
 * Loads the distributor's investors in mode "LO" and shows them as a searchable list of cards,
 * then starts a lumpsum transaction for an investor the user picks. Loaded rows are grouped by PAN
 * into one card per investor, each holding a merged DistributorProfile; the cards are sorted by
 * amount, largest first, and placed after a header in displayItems, which the adapter shows. Each
 * edit of the search field reruns a background filter over investorItems and rebuilds
 * displayItems. Taps on parts of a card dial a number, list folios or schemes through the host
 * TransactionView, or start the order flow: a server check, building the order into
 * DistributorSession, a FATCA check, then SipLauncher.
 */
package com.briteTo.distributortransaction.ifa.lumpsum;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.adapter.LumpsumOnlyInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.PortfolioStartRequest;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHoldingSummary;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class LumpsumOnlyInvestorFragment extends IfaBaseFragment implements View.OnClickListener,
		BaseCardAdapter.ItemClickListener {
	/**
	 * Every card from the latest load, one per PAN and already sorted; the search filter always
	 * reads from this list, never from displayItems.
	 */
	private ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> investorItems;
	/**
	 * The same list instance the adapter holds, so it is changed in place and followed by
	 * notifyDataSetChanged; position 0 is always the header item.
	 */
	private ArrayList<BaseCardAdapter.CardItem> displayItems;
	private LumpsumOnlyInvestorAdapter adapter;
	private EditText searchField;
	private ImageView clearButton;
	/**
	 * Stored before asking for the call permission because the grant arrives later in
	 * onRequestPermissionsResult, which dials whatever this field then holds.
	 */
	private String callNumber;
	/**
	 * Stays null unless the host context implements TransactionView; onItemClick uses it without a
	 * null check, so card taps need such a host.
	 */
	private TransactionView callbackListener;
	/**
	 * Assigned in startOrder before the FATCA check because continueTransaction, run from that
	 * check's callback, reads this field.
	 */
	private SchemeDetail selectedInvestor;
	/**
	 * Kept so that a new search can cancel the filter still running.
	 */
	private SearchTask searchTask;

	public static LumpsumOnlyInvestorFragment newInstance() {
		return new LumpsumOnlyInvestorFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			if (context instanceof TransactionView) {
				callbackListener = (TransactionView) context;
			}
		} catch (ClassCastException ignored) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTitle();
	}

	/**
	 * Casts the host to OpprotunitiesLinkActivity, so this fragment only works inside that
	 * activity; runs on every resume so the title is restored when the page returns to the front.
	 */
	private void updateTitle() {
		((OpprotunitiesLinkActivity) getActivity())
				.setPageTitle(getString(R.string.ifa_lumpsum_only_investor_title).toUpperCase());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lumpsum_only_investors, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views and lists must exist before loading, since a fast response goes through
		// showInvestors, which uses displayItems, adapter and searchField.
		initViews(view);
		loadInvestors();
		hideKeyboard(getActivity());
	}

	private void initViews(View view) {
		investorItems = new ArrayList<>();
		displayItems = new ArrayList<>();
		adapter = new LumpsumOnlyInvestorAdapter(displayItems);
		searchField = (EditText) view.findViewById(R.id.et_search_investor);
		clearButton = (ImageView) view.findViewById(R.id.clear_text);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewLumpsumOnlyInvestor);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter.setClickListener(this);
		clearButton.setOnClickListener(this);
		searchField.addTextChangedListener(searchWatcher);
	}

	/**
	 * Without a connection the network alert closes the activity; with one, a progress dialog
	 * stays up until the success or error callback dismisses it.
	 */
	private void loadInvestors() {
		if (NetworkUtils.isNetworkConnected(getActivity())) {
			DialogUtils.showProgressDialog(getActivity(), R.string.loading);
			IfaTransactionService service = new IfaTransactionService();
			PortfolioStartRequest request = new PortfolioStartRequest();
			// The session's folio number is sent as the AMFI registration number of the request.
			request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
			request.mode = "LO";
			request.startIndex = "0";
			service.fetchSipList(request, new ResultListener() {
				@Override
				public void onSuccess(Object data) {
					handleLoadedInvestors((ArrayList<SchemeHoldingSummary>) data);
				}

				public void handleLoadedInvestors(ArrayList<SchemeHoldingSummary> summaries) {
					DialogUtils.dismissAllDialogs();
					// A null or empty result is not shown as an empty list: a dialog explains it
					// and its button finishes the host activity.
					if (summaries == null || summaries.isEmpty()) {
						new AppDialog(getContext()).setMessage(R.string.lumpsum_only_investor_empty_message).setOnClickListener((dialog, which) -> {
							dialog.dismiss();
							getActivity().finish();
						}).show();
					} else {
						showInvestors(summaries);
					}
				}

				@Override
				public void onError(byte code) {
					DialogUtils.dismissAllDialogs();
					handleErrorCode(code, getActivity(), false);
				}
			});
		} else {
			showNetworkError();
		}
	}

	/**
	 * Asks the server about the investor's first folio before any order is built; the order flow
	 * only goes on when the first returned record has an empty display message, otherwise that
	 * message is shown, and a missing or empty response is shown as a server error.
	 */
	private void showRateNowDialog(final LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {
		DialogUtils.showProgressDialog(getActivity(), R.string.loading);
		IfaTransactionService service = new IfaTransactionService(false);
		// Reads holdings index 0, so the item needs at least one folio in its profile.
		service.fetchDistributorList(item.investorDetails.getHoldings().get(0), new ResultListener() {
			@Override
			public void onSuccess(Object o) {
				handleInvestorDetails((ArrayList<InvestorDetails>) o);
			}

			public void handleInvestorDetails(ArrayList<InvestorDetails> details) {
				DialogUtils.dismissAllDialogs();
				if (details != null && details.size() > 0 && details.get(0) != null) {
					if (TextUtils.isEmpty(details.get(0).getDispMsg())) {
						startOrder(item);
					} else {
						showMessage3(details.get(0).getDispMsg());
					}
				} else {
					showMessageResId(R.string.server_internal_error);
				}
			}

			@Override
			public void onError(byte code) {
				DialogUtils.dismissAllDialogs();
				handleErrorCode(code, getActivity(), false);
			}
		});
	}

	private void showNetworkError() {
		DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
			dialog.cancel();
			getActivity().finish();
		});
	}

	/**
	 * Rebuilds the list from scratch: header first, then the grouped cards.
	 */
	private void showInvestors(ArrayList<SchemeHoldingSummary> summaries) {
		displayItems.clear();
		addHeader();
		buildItems(summaries);
		adapter.notifyDataSetChanged();
		// When the field holds text, clearing it fires searchWatcher, which reruns the filter over
		// the new investorItems so the list is not left filtered by an old query.
		searchField.getText().clear();
	}

	private void buildItems(ArrayList<SchemeHoldingSummary> summaries) {
		// Investors are deduplicated by PAN. The PAN is stored in investorPan, which is the field
		// containsInvestor compares against.
		investorItems = new ArrayList<>();
		// The first row seen for a PAN creates the card and buildSummary then scans all rows for
		// that PAN; later rows with the same PAN, in any letter case, are skipped here.
		for (SchemeHoldingSummary summary : summaries) {
			if (!containsInvestor(summary.getPanNo(), investorItems)) {
				LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item = new LumpsumOnlyInvestorAdapter.LumpsumOnlyItem();
				item.investorName = summary.getInvestorName();
				item.investorPan = summary.getPanNo();
				item.investmentType = summary.getElssPrev();
				item.investorDetails = buildSummary(summary.getPanNo(), summaries);
				item.otmStatus = TransactionFormatter.buildOtmSummary(getActivity(), item.investorDetails.getPendingItems());
				item.clientCode = summary.getAmfiRegnNo();
				item.corporateFlag = summary.getCustomerType();
				investorItems.add(item);
			}
		}
		// Compares second against first, so amounts sort in descending order: profiles with
		// amounts "500.0" and "1500.0" end up as 1500.0 then 500.0.
		Collections.sort(investorItems, (first, second) -> {
			return Float.compare(Float.valueOf(second.investorDetails.getAmount()), Float.valueOf(first.investorDetails.getAmount()));
		});
		displayItems.addAll(investorItems);
	}

	private void addHeader() {
		FolioItem item = new FolioItem();
		item.folioNumber = getString(R.string.ifa_sip_header_message);
		displayItems.add(item);
	}

	/**
	 * Case-insensitive PAN match over the cards built so far, so the cost grows with the square of
	 * the investor count.
	 */
	private boolean containsInvestor(String pan, ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> items) {
		for (LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item : items) {
			if (item.investorPan.equalsIgnoreCase(pan)) {
				return true;
			}
		}
		return false;
	}

	// Merges all holdings of one investor into a single profile
	private DistributorProfile buildSummary(String pan, ArrayList<SchemeHoldingSummary> summaries) {
		// The string lists from folios to sipAmounts are filled together, one entry per distinct
		// folio, so the same index refers to the same folio across all of them.
		ArrayList<DistributorProfile.LabelText> folioList = new ArrayList<>();
		ArrayList<DistributorProfile.KeyValue> otmSchemes = new ArrayList<>();
		ArrayList<String> folios = new ArrayList<>();
		ArrayList<String> otmStatuses = new ArrayList<>();
		ArrayList<String> regNos = new ArrayList<>();
		ArrayList<String> kycFlags = new ArrayList<>();
		ArrayList<String> mobiles = new ArrayList<>();
		ArrayList<String> emails = new ArrayList<>();
		ArrayList<String> recordIds = new ArrayList<>();
		ArrayList<String> sipAmounts = new ArrayList<>();
		double totalAmount = 0;
		double totalValue = 0;
		String date = "";
		String name = "";
		int count = 0;
		int selectedCount = 0;
		for (SchemeHoldingSummary summary : summaries) {
			if (pan.equalsIgnoreCase(summary.getPanNo())) {
				// Only rows with both a folio and a mobile become a callable folio/mobile pair,
				// and a pair already held (as TransactionFormatter.hasMatchingFolio judges it) is
				// not added twice.
				if (!TextUtils.isEmpty(summary.getFolioNo()) && !TextUtils.isEmpty(summary.getMobile()))
					if (!TransactionFormatter.hasMatchingFolio(folioList, summary.getFolioNo(), summary.getMobile())) {
						DistributorProfile.LabelText folio = new DistributorProfile.LabelText();
						folio.setLabel(summary.getFolioNo());
						folio.setText(summary.getMobile());
						folioList.add(folio);
					}

				// The first row seen for each folio, compared case-insensitively, supplies that
				// folio's status, mobile, KYC flag, check digit, email, record id and amount;
				// later rows for the same folio add nothing here.
				if (!TransactionFormatter.containsIgnoreCase(folios, summary.getFolioNo())) {
					folios.add(summary.getFolioNo());
					otmStatuses.add(summary.getOtmStatus());
					mobiles.add(summary.getMobile());
					kycFlags.add(summary.getKycFlag());
					regNos.add(summary.getCheckDigit());
					emails.add(summary.getEmail());
					recordIds.add(summary.getRecordId());
					sipAmounts.add(summary.getInvestmentAmount());
				}
				// Among rows flagged "Y", date is replaced whenever isDateBefore(date, candidate)
				// holds, so it ends as the latest such date by that test; it stays empty when no
				// row is flagged.
				if (summary.getActionByDistributor().equalsIgnoreCase("Y")) {
					if (TextUtils.isEmpty(date) || TransactionFormatter.isDateBefore(date,
							summary.getActionByDistributorDate())) {
						date = summary.getActionByDistributorDate();
					}
				}
				// The variable name holds last-active values, picked by the same rule as date, and
				// is stored through setName.
				if (TextUtils.isEmpty(name) || TransactionFormatter.isDateBefore(name, summary.getLastActive())) {
					name = summary.getLastActive();
				}
				count++;

				// A row whose AUM TransactionFormatter.isSentinelAmount accepts is counted and its
				// folio/scheme pair kept for the schemes dialog, and its AUM is left out of
				// totalAmount; every other row's AUM is summed.
				if (TransactionFormatter.isSentinelAmount(Double.valueOf(summary.getAum()))) {
					selectedCount += 1;
					DistributorProfile.KeyValue scheme = new DistributorProfile.KeyValue(summary.getFolioNo(),
							summary.getSchemeName());
					otmSchemes.add(scheme);
				} else {
					totalAmount += summary.getAum();
				}
				// An empty investment amount counts as zero, so a missing value does not throw
				// here.
				totalValue += Double.parseDouble(TextUtils.isEmpty(summary.getInvestmentAmount()) ? "0" : summary.getInvestmentAmount());
			}
		}

		DistributorProfile profile = new DistributorProfile();
		profile.setArnList(folioList);
		// Totals are stored as double strings such as "1500.0", which the sort in buildItems
		// parses back with Float.valueOf.
		profile.setAmount(totalAmount + "");
		profile.setValue(totalValue + "");
		profile.setDate(date);
		profile.setName(name);
		profile.setRecordCount(count);
		profile.setHoldings(folios);
		profile.setPendingItems(otmStatuses);
		profile.setEmails(recordIds);
		profile.setSchemes(regNos);
		profile.setPhones(emails);
		profile.setFolios(kycFlags);
		profile.setAddresses(mobiles);
		profile.setPortfolios(sipAmounts);
		// The page index carries the number of rows isSentinelAmount accepted; onItemClick opens
		// the schemes dialog only when it is above zero.
		profile.setPageIndex(selectedCount);
		profile.setTableRows(otmSchemes);
		profile.setRecordCount(count);
		return profile;
	}

	public void onCountChanged(int count) {
		focusInputField(count, searchField);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Setting the text to empty already fires searchWatcher, which hides the clear button
			// and starts a search; the explicit call below starts one more, which cancels the
			// first.
			case R.id.clear_text:
				searchField.setText("");
				hideKeyboard(getActivity());
				if (adapter != null) {
					search(searchField.getText().toString());
				}
				break;
		}
	}

	private void setClearVisible(boolean display) {
		if (display) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Request code 1 is the one requestCallPermission uses; a denied or cancelled
				// request dials nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					dialNumber();
				}
				break;
			}
		}
	}

	private void requestCallPermission() {
		if (ContextCompat.checkSelfPermission(
				getActivity(), Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
					1);
		} else {
			dialNumber();
		}
	}

	/**
	 * Does nothing without a number; a SecurityException from the call intent is swallowed, so a
	 * revoked permission fails silently.
	 */
	private void dialNumber() {
		if (!TextUtils.isEmpty(callNumber)) {
			final Intent callIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + callNumber));
			try {
				startActivity(callIntent);
			} catch (SecurityException ignored) {
			}
		}
	}

	public void onInvestorSelected(LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {
		showRateNowDialog(item);
	}

	/**
	 * The order matters: the order is built and stored in the session first, and only then is the
	 * FATCA check run, whose success continues the transaction.
	 */
	private void startOrder(LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {
		selectedInvestor = buildOrder(item);
		submitOrder(selectedInvestor);
		showKycDialog(selectedInvestor);
	}

	/**
	 * Every field is taken from index 0 of the profile's parallel lists, that is, the investor's
	 * first distinct folio; the lumpsum amount goes in investment amount and the SIP amount is
	 * fixed at "0".
	 */
	private SchemeDetail buildOrder(LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {
		SchemeDetail details = new SchemeDetail();
		details.setFolioNo(item.investorDetails.getHoldings().get(0));
		details.setCheckDigit(item.investorDetails.getSchemes().get(0));
		details.setRegnNo(item.clientCode);
		details.setOtmStatus(item.investorDetails.getPendingItems().get(0));
		details.setInvestorName(item.investorName);
		details.setPanNo(item.investorPan);
		// The addresses list is the one buildSummary filled with mobiles, phones holds emails,
		// emails holds record ids and folios holds KYC flags, so these getters line up with the
		// setters here.
		details.setMobile(item.investorDetails.getAddresses().get(0));
		details.setEmail(item.investorDetails.getPhones().get(0));
		details.setRecordId(item.investorDetails.getEmails().get(0));
		details.setKycFlag(item.investorDetails.getFolios().get(0));
		details.setInvestmentAmount(item.investorDetails.getPortfolios().get(0));
		details.setSipAmount("0");
		return details;
	}

	private void submitOrder(SchemeDetail details) {
		TransactionOrder order = new TransactionOrder();
		order.setTertiaryCode(details.getFolioNo());
		order.setFundName(details.getInvestorName());
		order.setTertiaryCode(details.getFolioNo());
		order.setPrimaryCode(details.getCheckDigit());
		// Reference joins folio and check digit with a slash, e.g. folio "12345" and check digit
		// "7" give "12345/7".
		order.setReference(details.getFolioNo() + "/" + details.getCheckDigit());
		order.setClientName(details.getPanNo());
		order.setAccountNo(details.getMobile());
		order.setPlanName(details.getRegnNo());
		// An OTM status of exactly "Y" gives contact phone "1" and contact email "active"; any
		// other value gives "0" and leaves contact email unset.
		order.setContactPhone(details.getOtmStatus().equals("Y") ? "1" : "0");
		order.setDistributorRemark(getString(R.string.ifa_lumpsum_only_api_distaf));
		order.setMinor(true);
		if (details.getOtmStatus().equals("Y")) {
			order.setContactEmail("active");
		}
		// Stored in the session singleton for the later transaction screens; it replaces any order
		// stored before.
		DistributorSession.getInstance().setSelectedTransaction(order);
	}

	private void showKycDialog(SchemeDetail selectedInvestor) {
		if (selectedInvestor != null) {
			new IfaFatcaChecker(getActivity(), (byte) 1).checkFatcaAndProceed(true, "FF",
					"", selectedInvestor.getFolioNo(),
					"", () -> continueTransaction(), getString(R.string.ces_kyc_not_allowed));
		}
	}

	/**
	 * Reached from the FATCA check's callback and launches with selectedInvestor, so it relies on
	 * startOrder having set it.
	 */
	public void continueTransaction() {
		hideKeyboard(getActivity());
		new SipLauncher(getActivity(), 102).startDistributorTransaction(9, selectedInvestor);
	}

	@Override
	public void onItemClick(int position, View view, Object item) {
		// Taps on the header or on any non-investor item are ignored.
		if (item != null && item instanceof LumpsumOnlyInvestorAdapter.LumpsumOnlyItem) {
			LumpsumOnlyInvestorAdapter.LumpsumOnlyItem listItem = (LumpsumOnlyInvestorAdapter.LumpsumOnlyItem)
					item;
			switch (view.getId()) {
				case R.id.call_client:
				case R.id.lumpsum_only_investor_call_iv:
					// Two or more folio/mobile pairs open a chooser through the host; exactly one
					// dials it directly; none does nothing.
					if (listItem.investorDetails.getArnList().size() > 1) {
						callbackListener.showBankList(buildClientList(listItem));
					} else if (listItem.investorDetails.getArnList().size() > 0) {
						callNumber = listItem.investorDetails.getArnList().get(0).getText();
						requestCallPermission();
					}
					break;
				case R.id.lumpsum_only_investor_foliono_tv:
					// A single folio is already shown on the card, so the folio list only opens
					// for two or more.
					if (listItem.investorDetails.getHoldings().size() > 1) {
						callbackListener.showFolioList(buildFolioList(listItem));
					}
					break;
				case R.id.lumpsum_only_investor_sip_tv:
					// The item goes to the host's onInvestorSelected, not straight to this
					// fragment's method of the same name.
					callbackListener.onInvestorSelected(listItem);
					break;
				case R.id.schemes_info_button:
					if (listItem.investorDetails.getPageIndex() > 0)
						callbackListener.showOtmList(buildSchemes(listItem));
					break;
			}
		}
	}

	private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemes(
			LumpsumOnlyInvestorAdapter.LumpsumOnlyItem holdingItem) {
		ArrayList<DialogSchemeAdapter.DialogItem> list = new ArrayList<>();
		for (DistributorProfile.KeyValue value : holdingItem.investorDetails.getTableRows()) {
			DialogSchemeAdapter.DialogItem item = new DialogSchemeAdapter.DialogItem();
			item.folioNumber = value.getKey();
			item.schemeName = value.getValue();
			list.add(item);
		}
		return list;
	}

	private ArrayList<FolioMobileItem> buildClientList(LumpsumOnlyInvestorAdapter.LumpsumOnlyItem
			                                                   summary) {
		ArrayList<FolioMobileItem> list = new ArrayList<>();
		for (DistributorProfile.LabelText folio : summary.investorDetails.getArnList()) {
			FolioMobileItem listItem = new FolioMobileItem();
			listItem.setFolio(folio.getLabel());
			listItem.setMobile(folio.getText());
			list.add(listItem);
		}
		return list;
	}

	/**
	 * Pairs each OTM status from pending items with the folio at the same index in holdings; both
	 * lists come from buildSummary and always have the same length.
	 */
	private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(
			LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item) {

		ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> list = new ArrayList<>();
		ArrayList<String> folios = item.investorDetails.getPendingItems();
		ArrayList<String> otmStatus = item.investorDetails.getHoldings();
		int index = 0;
		for (String folio : folios) {
			TaxPlanningFolioAdapter.TaxPlanningItem listItem = new TaxPlanningFolioAdapter.TaxPlanningItem();
			listItem.folioName = otmStatus.get(index);
			listItem.otmFlag = folio;
			list.add(listItem);
			index++;
		}
		return list;
	}

	/**
	 * Any running filter is cancelled first so a slower, stale result cannot overwrite a newer
	 * one. A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so its null result
	 * is never displayed. Filtering is local, so it runs without a connection too.
	 */
	public void search(String query) {
		if (searchTask != null) {
			searchTask.cancel(true);
		}
		searchTask = new SearchTask();
		searchTask.execute(query);
	}

	private TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The adapter check keeps searches from starting before initViews has run.
			if (adapter != null) {
				search(editable.toString());
			}
			if (editable.toString().length() != 0) {
				setClearVisible(true);
			} else {
				setClearVisible(false);
			}
		}
	};

	/**
	 * Clearing the field starts a search over the old list; loadInvestors then fetches again and
	 * rebuilds everything through showInvestors.
	 */
	public void reset() {
		hideKeyboard(getActivity());
		searchField.setText("");
		loadInvestors();
	}

	/**
	 * The number is stored before the permission request so a later grant still dials it.
	 */
	public void callInvestor(String number) {
		callNumber = number;
		requestCallPermission();
	}

	/**
	 * Filters off the main thread and applies the result on it through onPostExecute, so
	 * displayItems is only changed on the main thread.
	 */
	private class SearchTask extends AsyncTask<String, Void, ArrayList<LumpsumOnlyInvestorAdapter
			.LumpsumOnlyItem>> {

		@Override
		protected ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> doInBackground(String... params) {
			return filterInvestors(params);
		}

		@Override
		protected void onPostExecute(ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> filtered) {
			showResults(filtered);
		}

		protected ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> filterInvestors(String...
				                                                                                params) {
			ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> filteredItems;
			String searchString = params[0];
			// An empty query returns investorItems itself, not a copy, so all cards are shown.
			if (!TextUtils.isEmpty(searchString)) {
				filteredItems = new ArrayList<>();
				for (LumpsumOnlyInvestorAdapter.LumpsumOnlyItem item : investorItems) {
					if (isCancelled()) return null;
					// Case-insensitive substring match on the investor name only: query "ra"
					// matches "Suraj Rao" but not "Kumar"; cancellation is checked before each
					// item so a superseded search stops early.
					if (item != null && item.investorName.toUpperCase().contains(searchString.toUpperCase())) {
						filteredItems.add(item);
					}
				}
			} else {
				filteredItems = investorItems;
			}
			return filteredItems;
		}

		protected void showResults(ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem>
				                           filteredInvestors) {
			showFilteredResults(filteredInvestors);
		}
	}

	/**
	 * Rebuilds the shared list as header plus filtered cards, so an empty match still shows the
	 * header.
	 */
	private void showFilteredResults(ArrayList<LumpsumOnlyInvestorAdapter.LumpsumOnlyItem> filtered) {
		displayItems.clear();
		addHeader();
		displayItems.addAll(filtered);
		adapter.notifyDataSetChanged();
	}
}
