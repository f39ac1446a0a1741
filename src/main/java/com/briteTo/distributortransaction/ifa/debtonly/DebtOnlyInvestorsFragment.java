/*
 * Shows a distributor's debt-only investors as a searchable, sectioned card list and starts
 * lumpsum or SIP transactions for them. When the view is created it fetches the investors, drops
 * repeats, splits them by status code into invested and never-invested sections sorted by amount,
 * and hands the flat list to the adapter. Typing in the search box filters the loaded list by name
 * on a background task and rebuilds the sections. A card click either opens a host picker or, for
 * a single-holding investor, fetches investor details, stores a TransactionOrder in the
 * distributor session, runs the FATCA/KYC checker and then opens the purchase or SIP screen from a
 * record kept in a field.
 */
package com.briteTo.distributortransaction.ifa.debtonly;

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
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.InvestorCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderItem;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.InvestorInfo;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as its own click listener for the clear button and as the adapter's card click listener,
 * and onItemClick dispatches on the clicked child view's id.
 */
public class DebtOnlyInvestorsFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {

    public static final String TAG = DebtOnlyInvestorsFragment.class.getSimpleName();


    private EditText searchEditText;
    private ImageView clearButton;

    /**
     * Flat list backing the adapter, holding an optional message row, header rows and investor
     * cards in display order. The adapter keeps this same list, so it is cleared and refilled in
     * place and each rebuild ends with notifyDataSetChanged.
     */
    private ArrayList<BaseCardAdapter.CardItem> sectionItems;
    /**
     * Every distinct investor from the last load, before partitioning. Search always filters this
     * list rather than sectionItems.
     */
    private ArrayList<InvestorCardAdapter.InvestorCardItem> investors;
    /**
     * Latest search task. Starting a new search cancels it, so its results are dropped instead of
     * overwriting newer ones.
     */
    private InvestorSearchTask searchTask;
    private InvestorCardAdapter adapter;
    /**
     * Set in onAttach only when the activity implements TransactionView. The picker branches of
     * onItemClick call it.
     */
    private TransactionView host;
    /**
     * Held between requestCallPermission and the permission callback, because the grant arrives
     * later in onRequestPermissionsResult.
     */
    private String phoneNumber;
    /**
     * Built by prepareSipTransaction and read later by launchSipFlow, once the KYC checker lets
     * the flow go on.
     */
    private SchemeDetail sipRecord;
    /**
     * Built by prepareLumpsumTransaction and read later by launchPurchase when the checker's
     * callback runs.
     */
    private SchemeHolding lumpsumData;

    public static DebtOnlyInvestorsFragment newInstance() {
        DebtOnlyInvestorsFragment fragment = new DebtOnlyInvestorsFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view ids looked up in initViews come from this layout.
        View view = inflater.inflate(R.layout.fragment_investors_receiving_dividends, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test guards the cast, so a host that is not a TransactionView just leaves
        // host null.
        try {
            if (context instanceof TransactionView) {
                host = (TransactionView) context;
            }
        } catch (ClassCastException ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and adapter must exist before loadInvestors, whose callback fills sectionItems and
        // notifies the adapter.
        initViews(view);

        loadInvestors();

        hideKeyboard(getActivity());
    }

    private void initViews(View view) {
        sectionItems = new ArrayList<>();

        searchEditText = (EditText) view.findViewById(R.id.et_search_investor);
        // Every text change runs a search through searchWatcher.
        searchEditText.addTextChangedListener(searchWatcher);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);

        searchEditText.setHint(getActivity().getString(R.string.pending_investor_search_hint));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
        // The adapter keeps a reference to sectionItems, and every later rebuild changes that list
        // in place.
        adapter = new InvestorCardAdapter(sectionItems);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok,
                (dlg, id) -> {
                    dlg.cancel();
                    getActivity().finish();
                });
    }

    /**
     * Fetches the investor list using the folio number from DistributorSession, with a progress
     * dialog shown until a callback dismisses it. With no connection, only the network error
     * dialog appears, and it closes the activity once confirmed.
     */
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService service = new IfaTransactionService();
            FundCodeQueryRequest fundCodeQueryRequestAuth = new FundCodeQueryRequest();
            fundCodeQueryRequestAuth.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            fundCodeQueryRequestAuth.mode = "OD";
            fundCodeQueryRequestAuth.startIndex = "0";
            service.fetchCompletedOrders(fundCodeQueryRequestAuth, new ResultListener<ArrayList<InvestorInfo>>() {
                @Override
                public void onSuccess(ArrayList<InvestorInfo> investorList) {
                    handleInvestors(investorList);
                }

                @Override
                public void onError(byte errorCode) {
                    // Dismisses the progress dialog before handing the code to the base class
                    // handler.
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }

                void handleInvestors(ArrayList<InvestorInfo> infoList) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty list shows a message whose button closes the activity, so
                    // populateInvestors is not reached.
                    if (infoList == null || infoList.isEmpty()) {
                        AppDialog dialog = new AppDialog(getContext());
                        dialog.setMessage(R.string.debt_only_investor_empty_message).setOnClickListener((dlg, which) -> {
                            dlg.dismiss();
                            getActivity().finish();

                        }).show();
                        return;
                    }
                    populateInvestors(infoList);

                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Rebuilds the display from scratch. sectionItems is cleared first because buildInvestorItems
     * relies on it being empty to add the message row once, and investors is replaced rather than
     * appended to, so a reload drops the previous set.
     */
    private void populateInvestors(ArrayList<InvestorInfo> infoList) {
        sectionItems.clear();
        ArrayList<InvestorCardAdapter.InvestorCardItem> investedInvestors = new ArrayList<>(), nevrInvestedInvestors = new ArrayList<>();

        investors = new ArrayList<>();

        // Order matters: cards are built and deduplicated into investors, then split, then
        // appended after the message row as sections.
        buildInvestorItems(infoList);

        partitionInvestors(investedInvestors, nevrInvestedInvestors);

        addSections(investedInvestors, nevrInvestedInvestors );

        adapter.notifyDataSetChanged();
        // Clears any search text left over from before the load.
        searchEditText.getText().clear();
    }

    /**
     * Each non-empty group gets a header followed by its cards sorted by amount, with the invested
     * group first; an empty group adds no header. For example, two invested and zero
     * never-invested investors give the message row, one header and two cards.
     */
    private void addSections(ArrayList<InvestorCardAdapter.InvestorCardItem> investedInvestors,
                             ArrayList<InvestorCardAdapter.InvestorCardItem> nevrInvestedInvestors) {
        if (investedInvestors.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_invested_previously_title);
            sectionItems.add(header);
            sortByAmount(investedInvestors);
            sectionItems.addAll(investedInvestors);
        }
        if (nevrInvestedInvestors.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_never_invested_title);
            sectionItems.add(header);
            sortByAmount(nevrInvestedInvestors);
            sectionItems.addAll(nevrInvestedInvestors);
        }
    }

    /**
     * Splits investors by status code: "DF" in any letter case goes to the never-invested list,
     * and anything else, including an empty code, goes to the invested list. Null items and items
     * with an empty accountRef are left out of both.
     */
    private void partitionInvestors(ArrayList<InvestorCardAdapter.InvestorCardItem> investedInvestors, ArrayList<InvestorCardAdapter.InvestorCardItem> nevrInvestedInvestors) {
        for (InvestorCardAdapter.InvestorCardItem investor : investors) {
            if (investor == null || TextUtils.isEmpty(investor.accountRef)) {
                continue;
            }
            if (!TextUtils.isEmpty(investor.statusCode) && investor.statusCode.equalsIgnoreCase("DF")) {
                nevrInvestedInvestors.add(investor);
            } else {
                investedInvestors.add(investor);
            }
        }
    }

    /**
     * Adds one card per distinct primary key and status code pair, comparing each entry against
     * the cards already added in this pass. The message row is added before the first card because
     * sectionItems starts empty, and once it holds that row the check no longer fires.
     * createInvestorItem receives the whole infoList as well as the current entry.
     */
    private void buildInvestorItems(ArrayList<InvestorInfo> infoList) {
        for (InvestorInfo info : infoList) {
            if (!containsInvestor(info.getPrimaryKey(), info.getStatusCode(), investors)) {
                if (sectionItems.size() == 0) {
                    addDebtOnlyMessage();
                }
                investors.add(InvestorCardAdapter.createInvestorItem(getActivity(), infoList, info));
            }
        }
    }

    /**
     * Sorts in place with the largest amount first. Comparing amount2 with amount1 reverses the
     * natural order, so amounts 500 and 1200 come out as 1200, then 500, and equal amounts keep
     * their relative order because Collections.sort is stable.
     */
    private void sortByAmount(ArrayList<InvestorCardAdapter.InvestorCardItem> list) {
        // Descending by amount
        Collections.sort(list, (InvestorCardAdapter.InvestorCardItem i1, InvestorCardAdapter.InvestorCardItem i2) -> {
            Float amount2 = Float.valueOf(i2.summary.getAmount());
            Float amount1 = Float.valueOf(i1.summary.getAmount());
            return Float.compare(amount2, amount1);
        });
    }

    /**
     * Reuses a FolioItem to carry the debt-only message text in its folioNumber field, as the
     * first row above the sections.
     */
    private void addDebtOnlyMessage() {
        FolioItem dateItem = new FolioItem();
        dateItem.folioNumber = getString(R.string.debt_only_investors_message);
        sectionItems.add(dateItem);
    }


    /**
     * Linear scan over the given list that matches each card's primaryKey and statusCode against
     * the two arguments, both case-insensitively. Each call scans all cards added so far, so
     * building n cards costs about n squared over two comparisons.
     */
    private boolean containsInvestor(String panNo, String accountRef, ArrayList<InvestorCardAdapter.InvestorCardItem> investors) {
        for (InvestorCardAdapter.InvestorCardItem item : investors) {
            if (item.primaryKey.equalsIgnoreCase(panNo) && item.statusCode.equalsIgnoreCase(accountRef)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored whenever this fragment comes back
        // into view.
        updateTitle();
    }

    private void updateTitle() {
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if (activity != null) {
            activity.setPageTitle(getString(R.string.ifa_debt_only_investors_title).toUpperCase());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // Setting empty text already fires searchWatcher. The explicit call below then
                // cancels that search and starts another with the empty keyword, which shows the
                // whole investors list.
                searchEditText.setText("");
                if (adapter != null) {
                    searchInvestors(searchEditText.getText().toString());
                }
                break;

        }
    }

    /**
     * Starts a background filter over investors and cancels any search still running.
     */
    public void searchInvestors(String text) {
        // Filtering is local, so it runs offline once the list is loaded.
        if (investors != null || NetworkUtils.isNetworkConnected(getActivity())) {
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new InvestorSearchTask();
            searchTask.execute(text);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private class InvestorSearchTask extends AsyncTask<String, Void, ArrayList<InvestorCardAdapter.InvestorCardItem>> {

        @Override
        protected ArrayList<InvestorCardAdapter.InvestorCardItem> doInBackground(String... params) {
            return filterInvestors(params);
        }

        @Override
        protected void onPostExecute(ArrayList<InvestorCardAdapter.InvestorCardItem> searchResults) {
            showResults(searchResults);
        }

        /**
         * Matches names by substring on uppercased text, so "ram" matches "Sriram K". An empty
         * keyword returns the investors list itself. Returning null on cancellation makes
         * showSearchResults leave the display as it is.
         */
        protected ArrayList<InvestorCardAdapter.InvestorCardItem> filterInvestors(String... params) {
            String keyword = params[0];

            ArrayList<InvestorCardAdapter.InvestorCardItem> results;
            if (!TextUtils.isEmpty(keyword)) {
                results = new ArrayList<>();
                for (InvestorCardAdapter.InvestorCardItem item : investors) {
                    if (isCancelled())
                        return null;
                    if (item != null && item.investorName.toUpperCase().contains(keyword.toUpperCase())) {
                        results.add(item);
                    }
                }
            } else {
                results = investors;
            }

            return results;
        }

        protected void showResults(ArrayList<InvestorCardAdapter.InvestorCardItem> searchItems) {
            showSearchResults(searchItems);
        }
    }

    /**
     * Rebuilds sectionItems as the message row plus the search sections. A null result from a
     * cancelled search changes nothing.
     */
    private void showSearchResults(ArrayList<InvestorCardAdapter.InvestorCardItem> searchItems) {
        if (searchItems != null) {
            sectionItems.clear();
            addDebtOnlyMessage();
            addSearchSections(searchItems);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups results by the same "DF" status rule as partitionInvestors, but keeps the given order
     * and does not skip items with an empty accountRef. An empty group gets no header.
     */
    private void addSearchSections(ArrayList<InvestorCardAdapter.InvestorCardItem> searchItems) {
        ArrayList<InvestorCardAdapter.InvestorCardItem> openInvestors = new ArrayList<>(), closedInvestors = new ArrayList<>();
        if (searchItems == null) {
            return;
        }
        for (InvestorCardAdapter.InvestorCardItem investor : searchItems) {

            if (!TextUtils.isEmpty(investor.statusCode) && investor.statusCode.equalsIgnoreCase("DF")) {
                closedInvestors.add(investor);
            } else {
                openInvestors.add(investor);
            }
        }

        if (openInvestors.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_invested_previously_title);
            sectionItems.add(header);
            sectionItems.addAll(openInvestors);
        }
        if (closedInvestors.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_never_invested_title);
            sectionItems.add(header);
            sectionItems.addAll(closedInvestors);
        }
    }

    @Override
    public void onItemClick(int viewType, View view, Object obj) {
        if (obj == null || !(obj instanceof InvestorCardAdapter.InvestorCardItem))
            return;
        InvestorCardAdapter.InvestorCardItem item = (InvestorCardAdapter.InvestorCardItem) obj;
        switch (view.getId()) {
            case R.id.schemes_info_button:
                // The schemes dialog opens only when the page index is above zero.
                if (item.summary.getPageIndex() > 0) {
                    ArrayList<DialogSchemeAdapter.DialogItem> dialogItems = buildSchemeItems(item);
                    host.showOtmList(dialogItems);
                }
                break;
            case R.id.call_button:
            case R.id.call_client:
                // Several numbers open a picker through the host, while exactly one is stored and
                // dialed after the permission check. An empty list does nothing.
                if (item.summary.getArnList().size() > 1) {
                    ArrayList<FolioMobileItem> mobiles = buildMobileItems(item);
                    host.showBankList(mobiles);
                } else if (item.summary.getArnList().size() > 0) {
                    phoneNumber = item.summary.getArnList().get(0).getText();
                    requestCallPermission();
                }

                break;
            case R.id.folio_number:
                // A folio list is shown only when there is more than one holding; with one or none
                // the click does nothing.
                if (item.summary.getHoldings().size() > 1) {
                    ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> holdings = buildFolioList(item);
                    host.showFolioList(holdings);
                }
                break;
            case R.id.lumpsum_button:
                handleLumpsumClick(item);
                break;
            case R.id.sip_button:
                handleSipClick(item);
                break;
        }
    }

    /**
     * Turns each key-value table row into a dialog item, using the key as folio number and the
     * value as scheme name.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeItems(InvestorCardAdapter.InvestorCardItem item) {
        ArrayList<DialogSchemeAdapter.DialogItem> items = new ArrayList<>();
        for (DistributorProfile.KeyValue tableRow : item.summary.getTableRows()) {
            DialogSchemeAdapter.DialogItem tempItem = new DialogSchemeAdapter.DialogItem();
            tempItem.folioNumber = tableRow.getKey();
            tempItem.schemeName = tableRow.getValue();
            items.add(tempItem);
        }
        return items;
    }

    /**
     * Builds one picker item per label-text entry, with the label as folio and the text as the
     * number to dial.
     */
    private ArrayList<FolioMobileItem> buildMobileItems(InvestorCardAdapter.InvestorCardItem item) {
        ArrayList<FolioMobileItem> mobiles = new ArrayList<>();
        for (DistributorProfile.LabelText labelText : item.summary.getArnList()) {
            FolioMobileItem mobileItem = new FolioMobileItem();
            mobileItem.setFolio(labelText.getLabel());
            mobileItem.setMobile(labelText.getText());
            mobiles.add(mobileItem);
        }
        return mobiles;
    }


    /**
     * Several holdings let the host pick a fund. A single holding goes straight to the detail
     * check with type 4, and since loadInvestorDetails reads the first holding, this branch needs
     * at least one.
     */
    private void handleSipClick(InvestorCardAdapter.InvestorCardItem item) {
        if (item.summary.getHoldings().size() > 1) {
            host.showFundDetail(item.summary.getHoldings(), TransactionMapper.toFundFromAd(item));
        } else {
            loadInvestorDetails((byte) 4, item);
        }
    }

    /**
     * Order matters: the record is stored in sipRecord before showKycCheck, whose callback runs
     * launchSipFlow, which reads that field. The first holding is passed as the flag the checker
     * receives.
     */
    private void prepareSipTransaction(InvestorCardAdapter.InvestorCardItem item) {
        sipRecord = createSipRecord(item);
        saveSipRecord(sipRecord);
        showKycCheck((byte) 4, item.summary.getFolios().get(0), item.summary.getHoldings().get(0));
    }

    /**
     * Copies the first entry of several summary lists into a SchemeDetail, with fields mapped as
     * written here. Every list read must be non-empty, or get(0) throws IndexOutOfBoundsException.
     * The SIP amount starts at "0" and the scheme type is fixed to "EF".
     */
    private SchemeDetail createSipRecord(InvestorCardAdapter.InvestorCardItem item) {
        SchemeDetail otmData = new SchemeDetail();
        otmData.setFolioNo(item.summary.getHoldings().get(0));
        otmData.setCheckDigit(item.summary.getSchemes().get(0));
        otmData.setRegnNo(item.bankName);
        otmData.setOtmStatus(item.summary.getPendingItems().get(0));
        otmData.setInvestorName(item.investorName);
        otmData.setPanNo(item.primaryKey);
        otmData.setMobile(item.summary.getAddresses().get(0));
        otmData.setEmail(item.summary.getPhones().get(0));
        otmData.setRecordId(item.summary.getEmails().get(0));
        otmData.setKycFlag(item.summary.getFolios().get(0));
        otmData.setSipAmount("0");

        otmData.setSchemeType("EF");
        return otmData;
    }

    /**
     * Builds the TransactionOrder set as the selected transaction in DistributorSession, with a
     * reference of folio plus check digit, such as "123/4". An OTM status of exactly "Y"
     * (case-sensitive) sets contact phone "1" and contact email "active". Any other value gives
     * "0" and leaves the email unset.
     */
    private void saveSipRecord(SchemeDetail otmData) {
        TransactionOrder task = new TransactionOrder();
        task.setTertiaryCode(otmData.getFolioNo());
        task.setFundName(otmData.getInvestorName());
        task.setTertiaryCode(otmData.getFolioNo());
        task.setPrimaryCode(otmData.getCheckDigit());
        task.setReference(otmData.getFolioNo() + "/" + otmData.getCheckDigit());
        task.setClientName(otmData.getPanNo());
        task.setAccountNo(otmData.getMobile());
        task.setPlanName(otmData.getRegnNo());
        task.setContactPhone(otmData.getOtmStatus().equals("Y") ? "1" : "0");
        task.setDescription(getString(R.string.ifa_debt_only_api_distaf));
        task.setMinor(true);
        if (otmData.getOtmStatus().equals("Y")) {
            task.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(task);
    }

    /**
     * Several holdings let the host choose a fund; a single holding goes to the detail check with
     * type 1, which reads the first holding.
     */
    private void handleLumpsumClick(InvestorCardAdapter.InvestorCardItem item) {
        if (item.summary.getHoldings().size() > 1) {
            host.showFundSelection(item.summary.getHoldings(), TransactionMapper.toFundFromAd(item));
        } else {
            loadInvestorDetails((byte) 1, item);
        }
    }


    /**
     * As in prepareSipTransaction, lumpsumData must be set before the checker's callback calls
     * launchPurchase.
     */
    private void prepareLumpsumTransaction(InvestorCardAdapter.InvestorCardItem item) {
        lumpsumData = createLumpsumData(item);
        saveLumpsumRecord(lumpsumData);
        showKycCheck((byte) 1, item.summary.getFolios().get(0), item.summary.getHoldings().get(0));
    }

    /**
     * Like createSipRecord, takes the first entry of each summary list, here including the
     * portfolio list as the investment amount. Each of those lists must be non-empty.
     */
    private SchemeHolding createLumpsumData(InvestorCardAdapter.InvestorCardItem data) {
        SchemeHolding lumpsumLodgement = new SchemeHolding();
        lumpsumLodgement.setKycFlag(data.summary.getFolios().get(0));
        lumpsumLodgement.setEmail(data.summary.getPhones().get(0));
        lumpsumLodgement.setMobile(data.summary.getAddresses().get(0));
        lumpsumLodgement.setOtmStatus(data.summary.getPendingItems().get(0));
        lumpsumLodgement.setInvestmentAmount(data.summary.getPortfolios().get(0));
        lumpsumLodgement.setInvestorName(data.investorName);
        lumpsumLodgement.setRecordId(data.summary.getEmails().get(0));
        lumpsumLodgement.setCheckDigit(data.summary.getSchemes().get(0));
        lumpsumLodgement.setPanNo(data.primaryKey);
        lumpsumLodgement.setAmfiRegnNo(data.bankName);
        lumpsumLodgement.setFolioNo(data.summary.getHoldings().get(0));
        lumpsumLodgement.setSchemeType("EF");

        return lumpsumLodgement;
    }

    /**
     * Pairs each pending-item flag with the holding at the same index and stops at the shorter
     * list. For example, flags Y, N, Y with holdings A, B give A with Y and B with N.
     */
    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(InvestorCardAdapter.InvestorCardItem item) {
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> taxPlanningItems = new ArrayList<>();

        ArrayList<String> flags = item.summary.getPendingItems();
        ArrayList<String> folioList = item.summary.getHoldings();

        int index = 0;
        for (String flag : flags) {
            if (folioList.size() > index) {
                TaxPlanningFolioAdapter.TaxPlanningItem tpItem = new TaxPlanningFolioAdapter.TaxPlanningItem();
                tpItem.folioName = folioList.get(index++);
                tpItem.otmFlag = flag;
                taxPlanningItems.add(tpItem);
            } else {
                break;
            }
        }

        return taxPlanningItems;
    }


    // txType: 1 = lumpsum, 4 = SIP
    private void showKycCheck(byte txType, String kycFlag, String atfFlag) {
        // Creates the checker for this transaction type and gives it a callback that opens the
        // purchase for 1 or the SIP flow for 4; other types do nothing. The checker decides
        // whether the callback runs, and of the parameters only atfFlag is forwarded to it besides
        // txType.
        IfaFatcaChecker fatcaChecker = new IfaFatcaChecker(getActivity(), txType);
        fatcaChecker.checkFatcaAndProceed(true, "FF", "", atfFlag, "", () -> {
            switch (txType) {
                case 1:
                    launchPurchase();
                    break;
                case 4:
                    launchSipFlow();
                    break;
            }
        }, getString(R.string.ces_kyc_not_allowed));
    }

    /**
     * Reads sipRecord, so it must run after prepareSipTransaction. 102 is the request code handed
     * to the launcher.
     */
    public void launchSipFlow() {
        hideKeyboard(getActivity());
        new SipLauncher(getActivity(), 102).startDistributorTransaction(15, sipRecord);
    }

    /**
     * Builds the same order as saveSipRecord, except that it also sets the instruction reference
     * from the record id. The same exact-"Y" rule decides contact phone and email.
     */
    private void saveLumpsumRecord(SchemeHolding lumpsumData) {
        TransactionOrder task = new TransactionOrder();
        task.setFundName(lumpsumData.getInvestorName());
        task.setTertiaryCode(lumpsumData.getFolioNo());
        task.setPrimaryCode(lumpsumData.getCheckDigit());
        task.setReference(lumpsumData.getFolioNo() + "/" + lumpsumData.getCheckDigit());
        task.setClientName(lumpsumData.getPanNo());
        task.setAccountNo(lumpsumData.getMobile());
        task.setInstructionRef(lumpsumData.getRecordId());
        task.setPlanName(lumpsumData.getAmfiRegnNo());
        task.setContactPhone(lumpsumData.getOtmStatus().equals("Y") ? "1" : "0");
        task.setMinor(true);
        task.setDescription(getString(R.string.ifa_debt_only_api_distaf));
        if (lumpsumData.getOtmStatus().equals("Y")) {
            task.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(task);
    }

    /**
     * Passes lumpsumData as a parcelable under "transactionData", along with distributor and IFA
     * flags, so prepareLumpsumTransaction must already have set it. The launcher gets request code
     * 103.
     */
    public void launchPurchase() {
        hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", lumpsumData);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        bundle.putInt("NAVIGATION_TYPE", 15);

        new PurchaseLauncher(getActivity(), 103).startIfaPurchase(bundle);
    }

    /**
     * Runs a search after every edit and shows the clear button only while the box holds text. The
     * other two callbacks are left empty.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            // adapter is null until initViews creates it, so edits made before then do not search.
            if (adapter != null)
                searchInvestors(s.toString());

            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }

        }
    };

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    private void setClearButtonVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only delegates to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Request call permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 must match the code used in requestCallPermission. A denied or cancelled request,
        // which comes back as empty grantResults, leaves the call unplaced.
        switch (requestCode) {
            case 101: {
                // Place the call once the permission is granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhoneNumber();
                }
            }
        }
    }

    /**
     * Dials at once when CALL_PHONE is already granted. Otherwise it asks for the permission and
     * leaves dialing to onRequestPermissionsResult, which reads phoneNumber at that point.
     */
    private void requestCallPermission() {
        // Check call permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request call runtime permission
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    101);
        } else {
            dialPhoneNumber();
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer. An empty number does
     * nothing, and a SecurityException is only logged.
     */
    private void dialPhoneNumber() {
        hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (SecurityException ex) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    /**
     * Takes a number chosen outside this fragment and follows the same permission path as a single
     * number.
     */
    public void onCallNumberSelected(String number) {
        phoneNumber = number;
        requestCallPermission();
    }

    /**
     * Public way to refetch the list; loadInvestors rebuilds every section.
     */
    public void reloadInvestors() {
        hideKeyboard(getActivity());
        loadInvestors();
    }

    /**
     * Fetches details for the first holding under a progress dialog. It continues to the
     * transaction for txType only if the first record exists and carries no display message.
     */
    private void loadInvestorDetails(byte txType, InvestorCardAdapter.InvestorCardItem item) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        IfaTransactionService service = new IfaTransactionService(false);
        service.fetchDistributorList(item.summary.getHoldings().get(0), new ResultListener<ArrayList<InvestorDetails>>() {
            @Override
            public void onSuccess(ArrayList<InvestorDetails> response) {
                handleInvestorDetails(response);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }

            void handleInvestorDetails(ArrayList<InvestorDetails> detailsList) {
                DialogUtils.dismissAllDialogs();
                // An empty list or a null first record is treated as a server error. A non-empty
                // display message on the first record is shown as the message and blocks the transaction.
                if (detailsList == null || detailsList.size() <= 0 || detailsList.get(0) == null) {
                    showMessageResId(R.string.server_internal_error);
                    return;
                } else if (!TextUtils.isEmpty(detailsList.get(0).getDispMsg())) {
                    showMessage3(detailsList.get(0).getDispMsg());
                    return;
                }
                handleActionByType(txType, item);

            }
        });
    }

    /**
     * Routes to the lumpsum preparation for 1 or the SIP preparation for 4; any other code is
     * ignored.
     */
    private void handleActionByType(byte txType, InvestorCardAdapter.InvestorCardItem item) {
        switch (txType) {
            case 1:
                prepareLumpsumTransaction(item);
                break;
            case 4:
                prepareSipTransaction(item);
                break;
        }
    }
}
