/*
 * Lists a distributor's investors in two sections, filters them by name, and starts SIP, lumpsum
 * or phone-call actions for a chosen investor. loadInvestors fetches records from
 * IfaTransactionService. processInvestors then dedupes them into the investors field and refills
 * the shared items list that backs the adapter: a message row, headed sections and sorted cards.
 * Search text runs a FilterTask off the main thread that reads investors and rebuilds items in the
 * same way. A SIP or lumpsum tap either hands a multi-holding investor to the host
 * TransactionView, or fetches the investor's status, builds the order data, stores an order in
 * DistributorSession, runs IfaFatcaChecker and opens the matching screen.
 */
package com.briteTo.distributortransaction.ifa.equityonly;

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
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.InvestorSummaryAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderItem;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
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
 * The host activity matters in two places: setToolbarTitle casts it to OpprotunitiesLinkActivity,
 * and the list and fund dialogs opened from card taps go through it as a TransactionView.
 */
public class EquityOnlyInvestorsFragment extends IfaBaseFragment
        implements View.OnClickListener, BaseCardAdapter.ItemClickListener {
    public static final String TAG = EquityOnlyInvestorsFragment.class.getSimpleName();

    /**
     * Set in onAttach only when the host context implements TransactionView, otherwise it stays
     * null; onItemClick, handleSip and handleLumpsum call it to show lists and fund choices.
     */
    private TransactionView transactionView;
    private EditText searchField;
    private ImageView clearButton;
    private InvestorSummaryAdapter adapter;
    /**
     * Rows shown by the adapter. The adapter holds this same list, so every rebuild clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;
    /**
     * Full deduplicated investor list built by processInvestors. It is the source for every
     * search, and it stays null until the first successful load.
     */
    private ArrayList<InvestorSummaryAdapter.InvestorItem> investors;
    /**
     * Most recent filter run, kept so that a new search can cancel the one still in progress.
     */
    private FilterTask filterTask;
    /**
     * Set by buildSipData before the check runs and read later by openSipScreen, so it must be
     * filled first.
     */
    private SchemeDetail sipData;
    /**
     * Set by startLumpsumFlow before the check runs and read later by openPurchaseScreen when it
     * builds the bundle.
     */
    private SchemeHolding purchaseData;
    /**
     * Number to dial. It is kept in a field because a permission request answers later through
     * onRequestPermissionsResult, which then calls placeCall.
     */
    private String phoneNumber;

    public static EquityOnlyInvestorsFragment newInstance() {
        return new EquityOnlyInvestorsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investors_receiving_dividends, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionView) {
                transactionView = (TransactionView) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadInvestors, because the result handler writes to items and
        // notifies adapter.
        initViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void initViews(View view) {
        // The adapter is built below with this same list, so later changes to items show up after
        // notifyDataSetChanged.
        items = new ArrayList<>();
        searchField = view.findViewById(R.id.et_search_investor);
        // The watcher is attached before adapter is assigned; its null check covers text changes
        // in between.
        searchField.addTextChangedListener(searchWatcher);
        clearButton = view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.pending_investor_search_hint));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
        adapter = new InvestorSummaryAdapter(items);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Dismissing the alert also finishes the host activity, so an offline first load leaves the
     * screen rather than showing an empty list.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (di, which) -> {
            di.cancel();
            getActivity().finish();
        });
    }

    /**
     * Loads the records in one request: amfiRegnNo is filled from the session's folio number, mode
     * is "OE" and startIndex is "0". The progress dialog stays up until success or error dismisses
     * all dialogs. When offline, nothing is requested and showNetworkError closes the activity.
     */
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService transactionService = new IfaTransactionService();
            FundCodeQueryRequest request = new FundCodeQueryRequest();
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "OE";
            request.startIndex = "0";
            transactionService.fetchPendingOrders(request, new ResultListener<ArrayList<InvestorRecord>>() {
                @Override
                public void onSuccess(ArrayList<InvestorRecord> results) {
                    handleResult(results);
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }

                public void handleResult(ArrayList<InvestorRecord> investors) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result shows the empty message and finishes the activity
                    // when it is dismissed. Any records go to processInvestors.
                    if (investors != null && !investors.isEmpty()) {
                        processInvestors(investors);
                    } else {
                        new AppDialog(getContext())
                                .setMessage(R.string.equity_only_investor_empty_message)
                                .setOnClickListener((di, which) -> {
                                    di.dismiss();
                                    getActivity().finish();
                                }).show();
                    }
                }
            });
        } else {
            showNetworkError();
        }
    }

    private void processInvestors(ArrayList<InvestorRecord> investors) {
        // The order matters: buildInvestorItems adds the message row only while items is empty, so
        // items is cleared first, then investors is filled, split and appended as sections.
        items.clear();
        ArrayList<InvestorSummaryAdapter.InvestorItem> invested = new ArrayList<>();
        ArrayList<InvestorSummaryAdapter.InvestorItem> nonInvested = new ArrayList<>();
        this.investors = new ArrayList<>();
        buildInvestorItems(investors);
        splitInvestors(invested, nonInvested);
        addSections(invested, nonInvested);
        adapter.notifyDataSetChanged();
        // Clearing the search text can run the filter, and the filter rebuilds the list from
        // this.investors and sorts each section again, as above.
        searchField.getText().clear();
    }

    /**
     * Items whose schemeType equals "EF", ignoring case, go to nonInvested; all others, including
     * empty or null types, go to invested. For types "ef", "" and "DF", nonInvested gets the "ef"
     * item and invested gets the other two.
     */
    private void splitInvestors(ArrayList<InvestorSummaryAdapter.InvestorItem> invested,
                                ArrayList<InvestorSummaryAdapter.InvestorItem> nonInvested) {
        for (InvestorSummaryAdapter.InvestorItem item : investors) {
            if (!TextUtils.isEmpty(item.schemeType) && item.schemeType.equalsIgnoreCase("EF")) {
                nonInvested.add(item);
            } else {
                invested.add(item);
            }
        }
    }

    /**
     * Each section is added only when its list is non-empty, as a header followed by its cards
     * sorted by amount. The first list gets the invested-previously title and the second the
     * never-invested title. With 0 invested and 3 nonInvested, one header and 3 cards are added.
     */
    private void addSections(ArrayList<InvestorSummaryAdapter.InvestorItem> invested,
                             ArrayList<InvestorSummaryAdapter.InvestorItem> nonInvested) {
        if (invested.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_invested_previously_title);
            items.add(header);
            sortByValue(invested);
            items.addAll(invested);
        }

        if (nonInvested.size() > 0) {
            HeaderItem header = new HeaderItem();
            header.text = getString(R.string.investors_never_invested_title);
            items.add(header);
            sortByValue(nonInvested);
            items.addAll(nonInvested);
        }
    }

    /**
     * Keeps the first record for each pair of PAN (compared ignoring case) and scheme type, and
     * skips later duplicates. For (ABCDE1234F, EF), (abcde1234f, EF) and (ABCDE1234F, DF), two
     * items are built. buildItem gets the whole record list as well as the record.
     */
    private void buildInvestorItems(ArrayList<InvestorRecord> investors) {
        for (InvestorRecord record : investors) {
            if (!containsInvestor(record.getPanNo(), record.getSchemeType(), this.investors)) {
                // items was cleared by processInvestors, so the message row is added once, just
                // before the first kept investor.
                if (items.size() == 0) addEquityOnlyMessage();
                this.investors.add(InvestorSummaryAdapter.buildItem(getActivity(), investors, record));
            }
        }
    }

    /**
     * Sorts the list in place from the largest amount to the smallest; amounts "500" and "1200"
     * put the 1200 card first. Each amount is parsed with Float.valueOf, which throws
     * NumberFormatException on text that is not a number.
     */
    private void sortByValue(ArrayList<InvestorSummaryAdapter.InvestorItem> investors) {
        Collections.sort(investors, (lhs, rhs) -> Float.compare(Float.valueOf(rhs.summary.getAmount()),
                Float.valueOf(lhs.summary.getAmount())));
    }

    /**
     * The message row reuses FolioItem, with the message text placed in its folioNumber field.
     */
    private void addEquityOnlyMessage() {
        FolioItem folioItem = new FolioItem();
        folioItem.folioNumber = getString(R.string.equity_only_investors_message);
        items.add(folioItem);
    }

    /**
     * Linear scan of the already built items: the PAN is matched ignoring case and the scheme type
     * exactly. It returns at the first match.
     */
    private boolean containsInvestor(String key, String schemeType, ArrayList<InvestorSummaryAdapter.InvestorItem> investors) {
        boolean isContains = false;
        for (InvestorSummaryAdapter.InvestorItem investor : investors) {
            if (investor.key.equalsIgnoreCase(key) && investor.schemeType.equals(schemeType)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle();
    }

    private void setToolbarTitle() {
        // The null check covers a fragment that has no activity at resume time.
        OpprotunitiesLinkActivity activity = ((OpprotunitiesLinkActivity) getActivity());
        if (activity != null)
            activity.setPageTitle(getString(R.string.ifa_equity_only_investors_title).toUpperCase());
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs after every edit, including the clear done by processInvestors and by the clear
        // button. The clear button is visible only while the text is non-empty.
        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null) filterInvestors(s.toString());
            if (s.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // setText("") fires afterTextChanged, which already starts a filter. The call
                // below cancels that task and starts another with the same empty text, so the full
                // list shows either way.
                searchField.setText("");
                if (adapter != null) filterInvestors(searchField.getText().toString());
                break;
            default:
                break;
        }
    }

    public void filterInvestors(String text) {
        // Filtering is local, so it runs offline once the list is loaded. Before that, an offline
        // device leaves the list as it was and a network error is shown.
        if (investors != null || NetworkUtils.isNetworkConnected(getActivity())) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so a slower older
            // search cannot overwrite the newer result.
            if (filterTask != null) filterTask.cancel(true);
            filterTask = new FilterTask();
            filterTask.execute(text);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so items and
     * adapter are only touched on the main thread.
     */
    private class FilterTask extends AsyncTask<String, Void, ArrayList<InvestorSummaryAdapter.InvestorItem>> {
        @Override
        protected ArrayList<InvestorSummaryAdapter.InvestorItem> doInBackground(String... params) {
            return filterByName(params);
        }

        @Override
        protected void onPostExecute(ArrayList<InvestorSummaryAdapter.InvestorItem> investors) {
            publishResults(investors);
        }

        /**
         * Matches the search text as a substring of the name, ignoring case: "ra" matches both
         * "Ravi" and "KIRAN". Empty text returns the investors list itself, not a copy. Null
         * entries are skipped. A cancelled run returns null, which showFilteredResults ignores.
         */
        protected ArrayList<InvestorSummaryAdapter.InvestorItem> filterByName(String... params) {
            ArrayList<InvestorSummaryAdapter.InvestorItem> filteredList;
            String text = params[0];

            if (!TextUtils.isEmpty(text)) {
                filteredList = new ArrayList<>();
                for (InvestorSummaryAdapter.InvestorItem item : investors) {
                    if (isCancelled()) return null;
                    if (item != null) {
                        if (item.name.toUpperCase().contains(text.toUpperCase())) {
                            filteredList.add(item);
                        }
                    }
                }
            } else {
                filteredList = investors;
            }
            return filteredList;
        }

        protected void publishResults(ArrayList<InvestorSummaryAdapter.InvestorItem> filteredList) {
            showFilteredResults(filteredList);
        }
    }

    private void showFilteredResults(ArrayList<InvestorSummaryAdapter.InvestorItem> filteredList) {
        // A null result leaves the current rows unchanged. Otherwise the message row is added
        // first even when nothing matched, so a search without matches shows only that row.
        if (filteredList != null) {
            items.clear();
            addEquityOnlyMessage();
            rebuildSections(filteredList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits the filtered cards like splitInvestors: empty or non-"EF" types go to the first list,
     * "EF" to the second. addSections then adds the headers and sorts each list.
     */
    private void rebuildSections(ArrayList<InvestorSummaryAdapter.InvestorItem> filteredList) {
        ArrayList<InvestorSummaryAdapter.InvestorItem> items1 = new ArrayList<>();
        ArrayList<InvestorSummaryAdapter.InvestorItem> items2 = new ArrayList<>();

        if (filteredList != null) {
            for (InvestorSummaryAdapter.InvestorItem investor : filteredList) {
                if (TextUtils.isEmpty(investor.schemeType) || !investor.schemeType.equals("EF")) {
                    items1.add(investor);
                } else {
                    items2.add(investor);
                }
            }

            addSections(items1, items2);
        }
    }

    @Override
    public void onItemClick(int position, View view, Object item) {
        // Header and message rows are not InvestorItem, so taps on them do nothing. The action is
        // chosen by the id of the tapped view inside the card.
        if (item != null && item instanceof InvestorSummaryAdapter.InvestorItem) {
            InvestorSummaryAdapter.InvestorItem investor = (InvestorSummaryAdapter.InvestorItem) item;
            switch (view.getId()) {
                case R.id.sip_button:
                    handleSip(investor);
                    break;
                case R.id.lumpsum_button:
                    handleLumpsum(investor);
                    break;
                case R.id.schemes_info_button:
                    // The scheme list opens only when pageIndex is above zero.
                    if (investor.summary.getPageIndex() > 0)
                        transactionView.showOtmList(toDialogItems(investor));
                    break;
                case R.id.call_client:
                case R.id.call_button:
                    // With more than one entry the user picks from a list; with exactly one its
                    // number is dialled after the permission check; with none nothing happens.
                    if (investor.summary.getArnList().size() > 1) {
                        transactionView.showBankList(showRateNowDialog(investor));
                    } else {
                        if (investor.summary.getArnList().size() > 0) {
                            phoneNumber = investor.summary.getArnList().get(0).getText();
                            checkCallPermission();
                        }
                    }
                    break;
                case R.id.folio_number:
                    // The folio list opens only when the investor has more than one holding.
                    if (investor.summary.getHoldings().size() > 1) {
                        transactionView.showFolioList(buildFolioList(investor));
                    }
                    break;
                default:break;
            }
        }
    }

    /**
     * Turns each table row into a dialog row: the key becomes folioNumber and the value becomes
     * schemeName.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> toDialogItems(InvestorSummaryAdapter.InvestorItem investor) {
        ArrayList<DialogSchemeAdapter.DialogItem> arrayList = new ArrayList<>();
        for (DistributorProfile.KeyValue keyValue : investor.summary.getTableRows()) {
            DialogSchemeAdapter.DialogItem dialogItem = new DialogSchemeAdapter.DialogItem();
            dialogItem.folioNumber = keyValue.getKey();
            dialogItem.schemeName = keyValue.getValue();
            arrayList.add(dialogItem);
        }
        return arrayList;
    }

    /**
     * Turns each ARN entry into a row for the number picker: the label becomes the folio and the
     * text becomes the mobile.
     */
    private ArrayList<FolioMobileItem> showRateNowDialog(InvestorSummaryAdapter.InvestorItem investor) {
        ArrayList<FolioMobileItem> items = new ArrayList<>();
        for (DistributorProfile.LabelText labelText : investor.summary.getArnList()) {
            FolioMobileItem item = new FolioMobileItem();
            item.setFolio(labelText.getLabel());
            item.setMobile(labelText.getText());
            items.add(item);
        }
        return items;
    }

    private void handleSip(InvestorSummaryAdapter.InvestorItem investor) {
        // With more than one holding the host lets the user choose the fund. Otherwise status code
        // 4 is fetched, and routeAction maps it to buildSipData.
        if (investor.summary.getHoldings().size() > 1) {
            transactionView.showFundDetail(investor.summary.getHoldings(),
                    TransactionMapper.toFundFromAd(investor));
        } else {
            fetchInvestorStatus((byte) 4, investor);
        }
    }

    private void buildSipData(InvestorSummaryAdapter.InvestorItem investor) {
        // The order matters: sipData is set, the order is stored in the session, and only then
        // does the check run, whose callback opens the SIP screen using sipData.
        sipData = buildSipDetail(investor);
        submitSip(getActivity(), sipData);
        showKycCheck((byte) 4, investor.summary.getFolios().get(0), investor.summary.getHoldings().get(0));
    }

    private SchemeDetail buildSipDetail(InvestorSummaryAdapter.InvestorItem investor) {
        // Takes the first entry of each summary list, so holdings, schemes, pendingItems,
        // addresses, phones, emails and folios must each have at least one entry. The SIP amount
        // starts at "0" and the type is "DF".
        SchemeDetail schemeDetail = new SchemeDetail();
        schemeDetail.setFolioNo(investor.summary.getHoldings().get(0));
        schemeDetail.setCheckDigit(investor.summary.getSchemes().get(0));
        schemeDetail.setRegnNo(investor.folioKey);
        schemeDetail.setOtmStatus(investor.summary.getPendingItems().get(0));
        schemeDetail.setInvestorName(investor.name);
        schemeDetail.setPanNo(investor.key);
        schemeDetail.setMobile(investor.summary.getAddresses().get(0));
        schemeDetail.setEmail(investor.summary.getPhones().get(0));
        schemeDetail.setRecordId(investor.summary.getEmails().get(0));
        schemeDetail.setKycFlag(investor.summary.getFolios().get(0));
        schemeDetail.setSipAmount("0");
        schemeDetail.setSchemeType("DF");
        return schemeDetail;
    }

    private void submitSip(Context context, SchemeDetail data) {
        // The reference joins folio and check digit with a slash: folio 12345 and check digit 7
        // give "12345/7". The contact phone is "1" only when the OTM status is exactly "Y",
        // otherwise "0", and the contact email is set to "active" only in that case.
        TransactionOrder order = new TransactionOrder();
        order.setTertiaryCode(data.getFolioNo());
        order.setFundName(data.getInvestorName());
        order.setTertiaryCode(data.getFolioNo());
        order.setPrimaryCode(data.getCheckDigit());
        order.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        order.setClientName(data.getPanNo());
        order.setAccountNo(data.getMobile());
        order.setPlanName(data.getRegnNo());
        order.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        order.setApiSource(context.getString(R.string.ifa_equity_only_api_distaf));
        order.setMinor(true);
        if (data.getOtmStatus().equals("Y")) order.setContactEmail("active");
        // The session keeps one selected transaction, so this replaces any order stored before.
        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    private void handleLumpsum(InvestorSummaryAdapter.InvestorItem investor) {
        // Same branching as handleSip, with status code 1, which routeAction maps to
        // startLumpsumFlow.
        if (investor.summary.getHoldings().size() > 1) {
            transactionView.showFundSelection(investor.summary.getHoldings(),
                    TransactionMapper.toFundFromAd(investor));
        } else {
            fetchInvestorStatus((byte) 1, investor);
        }
    }

    private void startLumpsumFlow(InvestorSummaryAdapter.InvestorItem investor) {
        // purchaseData must be set before the check, because openPurchaseScreen puts it in the
        // bundle when the callback runs.
        purchaseData = buildPurchaseData(investor);
        submitPurchase(getActivity(), purchaseData);
        showKycCheck((byte) 1, investor.summary.getFolios().get(0), investor.summary.getHoldings().get(0));
    }

    private void submitPurchase(Context context, SchemeHolding data) {
        // Same mapping as submitSip, plus the instruction reference from the record id and the
        // plan name from the AMFI number.
        TransactionOrder transaction = new TransactionOrder();
        transaction.setFundName(data.getInvestorName());
        transaction.setTertiaryCode(data.getFolioNo());
        transaction.setPrimaryCode(data.getCheckDigit());
        transaction.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        transaction.setClientName(data.getPanNo());
        transaction.setAccountNo(data.getMobile());
        transaction.setInstructionRef(data.getRecordId());
        transaction.setPlanName(data.getAmfiRegnNo());
        transaction.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        transaction.setMinor(true);
        transaction.setApiSource(context.getString(R.string.ifa_equity_only_api_distaf));
        if (data.getOtmStatus().equals("Y")) transaction.setContactEmail("active");
        DistributorSession.getInstance().setSelectedTransaction(transaction);
    }

    private SchemeHolding buildPurchaseData(InvestorSummaryAdapter.InvestorItem investor) {
        // Like buildSipDetail, reads the first entry of each summary list, and adds the investment
        // amount from the first portfolio.
        SchemeHolding holding = new SchemeHolding();
        holding.setKycFlag(investor.summary.getFolios().get(0));
        holding.setEmail(investor.summary.getPhones().get(0));
        holding.setMobile(investor.summary.getAddresses().get(0));
        holding.setOtmStatus(investor.summary.getPendingItems().get(0));
        holding.setInvestmentAmount(investor.summary.getPortfolios().get(0));
        holding.setInvestorName(investor.name);
        holding.setRecordId(investor.summary.getEmails().get(0));
        holding.setCheckDigit(investor.summary.getSchemes().get(0));
        holding.setPanNo(investor.key);
        holding.setAmfiRegnNo(investor.folioKey);
        holding.setFolioNo(investor.summary.getHoldings().get(0));
        holding.setSchemeType("DF");
        return holding;
    }

    /**
     * Pairs each pending status with the holding at the same index. It stops adding once holdings
     * run out: 3 statuses and 2 holdings give 2 items, and holdings beyond the number of statuses
     * are left out.
     */
    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(InvestorSummaryAdapter.InvestorItem investor) {
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> items = new ArrayList<>();
        ArrayList<String> otmStatus = investor.summary.getPendingItems();
        ArrayList<String> folios = investor.summary.getHoldings();
        int index = 0;
        for (String status : otmStatus) {
            if (folios.size() > index) {
                TaxPlanningFolioAdapter.TaxPlanningItem item = new TaxPlanningFolioAdapter.TaxPlanningItem();
                item.folioName = folios.get(index);
                item.otmFlag = status;
                items.add(item);
                index++;
            }
        }
        return items;
    }

    // Runs the check for the folio, then opens the screen for the chosen transaction type
    private void showKycCheck(final byte transaction, String kycFlag, String holding) {
        String pan = "";
        IfaFatcaChecker fatcaChecker =
                new IfaFatcaChecker(getActivity(), transaction);

        // The callback switches on the same code that routeAction used: 1 opens the purchase
        // screen, 4 opens the SIP screen, and any other code does nothing.
        fatcaChecker.checkFatcaAndProceed(true, "FF", "", holding, pan,
                () -> {
                    switch (transaction) {
                        case 1:
                            openPurchaseScreen();
                            break;
                        case 4:
                            openSipScreen();
                            break;
                        default:break;
                    }
                }, getString(R.string.ces_kyc_not_allowed));
    }

    public void openSipScreen() {
        // sipData must already be set by buildSipData; the launcher receives it together with
        // request code 102 and navigation type 14.
        hideKeyboard(getActivity());
        new SipLauncher(getActivity(), 102)
                .startDistributorTransaction(14, sipData);
    }

    public void openPurchaseScreen() {
        hideKeyboard(getActivity());
        // The bundle carries purchaseData as a parcelable under "transactionData", along with the
        // distributor and IFA flags and navigation type 14.
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", purchaseData);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        bundle.putInt("NAVIGATION_TYPE", 14);
        new PurchaseLauncher(getActivity(), 103)
                .startIfaPurchase(bundle);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space next to the search field.
     */
    private void setClearVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result on to the parent; the screens opened with codes 102 and 103 get
        // no handling here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 101 is the request code used in checkCallPermission. The call is placed only when
            // the first result is granted; a denial does nothing.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    placeCall();
                }
                break;
            default:break;
        }
    }

    private void checkCallPermission() {
        // Check whether the permission is already granted or not.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // request permission.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    101);
        } else {
            placeCall();
        }
    }

    private void placeCall() {
        hideKeyboard(getActivity());
        // An empty or null number does nothing. A SecurityException from startActivity is caught
        // and printed, so the app does not crash.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the host dial a number it supplies, through the same permission path as a card tap.
     */
    public void callNumber(String phone) {
        this.phoneNumber = phone;
        checkCallPermission();
    }

    /**
     * Reloads from the server; processInvestors then replaces both items and investors.
     */
    public void refresh() {
        hideKeyboard(getActivity());
        loadInvestors();
    }

    private void routeAction(byte transaction, InvestorSummaryAdapter.InvestorItem investor) {
        // Code 4 leads to the SIP flow and code 1 to the lumpsum flow; any other code does
        // nothing.
        switch (transaction) {
            case 4:
                buildSipData(investor);
                break;
            case 1:
                startLumpsumFlow(investor);
                break;
            default: break;
        }
    }

    // Fetches the investor details for the first folio; continues the transaction or shows the returned message
    private void fetchInvestorStatus(final byte transaction, InvestorSummaryAdapter.InvestorItem investor) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService transactionService = new IfaTransactionService(false);
        // Uses the first holding, so holdings must have at least one entry; handleSip and
        // handleLumpsum only come here when there are not more than one.
        transactionService.fetchDistributorList(investor.summary.getHoldings().get(0), new ResultListener<ArrayList<InvestorDetails>>() {
            @Override
            public void onSuccess(ArrayList<InvestorDetails> results) {
                handleResult(results);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }

            public void handleResult(ArrayList<InvestorDetails> details) {
                DialogUtils.dismissAllDialogs();
                // A null list, an empty list or a null first element shows the server error, and
                // the transaction does not go on.
                if (details == null || details.size() <= 0 || details.get(0) == null) {
                    showMessageResId(R.string.server_internal_error);
                } else {
                    // The transaction continues only when getDispMsg() is empty. A non-empty value is
                    // shown to the user as a message and stops the flow.
                    if (TextUtils.isEmpty(details.get(0).getDispMsg())) {
                        routeAction(transaction, investor);
                    } else {
                        showMessage3(details.get(0).getDispMsg());
                    }
                }
            }
        });
    }
}
