/*
 * Shows the investors who receive dividends, fetched with mode "RD", and lets the user search
 * them, call them or start a purchase for them. The view flow is onViewCreated, then initViews,
 * then loadInvestors; the service callback calls showInvestors, which fills the adapter-backed
 * items list from the deduplicated, sorted investors list. Typing a query starts a SearchTask,
 * whose result rebuilds items under a header and pre- and post-payout section headers. Card clicks
 * go either to the host TransactionView or to local flows. The call flow is checkCallPermission,
 * then dialPhone. The purchase flow is showRateNowDialog, then fetchInvestorDetail, then
 * startPurchase, then the FATCA check, then openPurchase.
 */
package com.briteTo.distributortransaction.ifa.dividends2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DividendsCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderItem;
import com.briteTo.distributortransaction.ifa.report.model.DividendTransaction;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.Collections;

public class InvestorsReceivingDividendsFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {

    public static final String TAG = InvestorsReceivingDividendsFragment.class.getSimpleName();

    /**
     * Host callbacks for folio, scheme, bank and fund choice dialogs. It is set only when the
     * attached context implements TransactionView, so it stays null otherwise, and the click
     * branches that use it rely on such a host.
     */
    private TransactionView listener;

    private ImageView clearButton;

    private DividendsCardAdapter adapter;

    private EditText searchField;

    /**
     * Backing list shared with the adapter. It mixes header items with investor cards, so the
     * adapter positions passed to onItemClick index into this list, not into investors.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;

    /**
     * Every investor from the last load, deduplicated by id and sorted. It is null until the first
     * load succeeds; searches filter this list and never modify it.
     */
    private ArrayList<DividendsCardAdapter.DividendsItem> investors;

    /**
     * Number to dial. It is kept in a field so the call can still be placed after the permission
     * request returns asynchronously.
     */
    private String phoneNumber;

    /**
     * Set by startPurchase before the FATCA check runs, because openPurchase reads it from here
     * rather than taking it as an argument.
     */
    private SchemeHolding transactionData;

    public static InvestorsReceivingDividendsFragment newInstance() {
        return new InvestorsReceivingDividendsFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investors_receiving_dividends, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionView) {
                listener = (TransactionView) context;
            }
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    /**
     * The adapter is given the same items instance that later methods clear and refill in place,
     * so each rebuild only needs a notify call and never a new adapter.
     */
    private void initViews(View view) {
        items = new ArrayList<>();

        searchField = (EditText) view.findViewById(R.id.et_search_investor);
        searchField.addTextChangedListener(searchWatcher);

        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);

        searchField.setHint(getActivity().getString(R.string.pending_investor_search_hint));


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
        adapter = new DividendsCardAdapter(items);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Dismissing this alert also finishes the host activity, so the screen is never left open
     * without data.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok,
                (dialog, which) -> {
                    dialog.cancel();
                    getActivity().finish();
                });
    }

    /**
     * Requests the first page, with startIndex "0", of the "RD" query keyed by the session's folio
     * number. Offline, the network alert shown instead ends the screen. A null or empty result
     * shows a message whose button also closes the activity.
     */
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService ifaTransactionService = new IfaTransactionService();
            FundCodeQueryRequest request = new FundCodeQueryRequest();
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "RD";
            request.startIndex = "0";

            ifaTransactionService.fetchCustomerStatus(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // Unchecked cast: the service is expected to deliver a list of
                    // DividendTransaction for this request.
                    onInvestorsLoaded((ArrayList<DividendTransaction>) result);
                }

                public void onInvestorsLoaded(@Nullable ArrayList<DividendTransaction> list) {
                    DialogUtils.dismissAllDialogs();
                    if (list == null || list.isEmpty()) {
                        new AppDialog(getContext())
                                .setMessage(R.string.investors_receiving_dividends_empty_message)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                })
                                .show();
                    } else {
                        showInvestors(list);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Errors are handed to the base fragment's handler, with false passed as its
                    // last argument.
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else {
            showNetworkError();
        }

    }

    /**
     * Rebuilds the full list: the header, then investors in sorted order. Clearing the search
     * field afterwards resets a leftover query. If the field held text, the watcher then re-runs
     * search, and that rebuilds items with sectioned headers.
     */
    private void showInvestors(@NonNull ArrayList<DividendTransaction> response) {
        items.clear();
        investors = new ArrayList<>();

        addInvestorItems(response);

        sortInvestors();

        items.addAll(investors);

        adapter.notifyDataSetChanged();

        // Clearing an already empty field leaves the unsectioned list from this method on screen.
        searchField.getText().clear();
    }

    /**
     * Keeps only the first transaction per investor id, matched without regard to case. The full
     * list is passed to buildItem with each kept transaction. The header goes in only while items
     * is still empty, that is, just before the first investor is added, so it appears once at
     * index 0. Investors are collected separately so they can be sorted before they follow it.
     */
    private void addInvestorItems(@NonNull ArrayList<DividendTransaction> list) {
        for (DividendTransaction transaction : list) {
            if (!containsInvestor(transaction.getInvestorId(), investors)) {

                if (items.size() == 0) {
                    addHeaderItem();
                }

                investors.add(DividendsCardAdapter.buildItem(getActivity(), list, transaction));
            }
        }
    }

    /**
     * Orders by the float value of each summary key. For example, keys "12.5", "300" and "7" come
     * out as 300, 12.5, 7. A key that is not a number makes parseFloat throw, and so does a null
     * key.
     */
    private void sortInvestors() {
        // Highest value first
        Collections.sort(investors, (lfs, rfs) -> Float.compare(Float.parseFloat(rfs.summary.getKey()), Float.parseFloat(lfs.summary.getKey())));
    }

    /**
     * The header reuses FolioItem, carrying the screen's message text in its folioNumber field.
     */
    private void addHeaderItem() {
        FolioItem headerItem = new FolioItem();
        headerItem.folioNumber = getString(R.string.investors_receiving_dividends_message);
        items.add(headerItem);
    }

    /**
     * Linear scan with a case-insensitive comparison, so ids "ab12" and "AB12" count as one
     * investor. This makes the dedup O(n²) in the number of transactions.
     */
    private boolean containsInvestor(String investorId, ArrayList<DividendsCardAdapter.DividendsItem> investors) {
        for (DividendsCardAdapter.DividendsItem item : investors) {
            if (item.investorId.equalsIgnoreCase(investorId)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void updateTitle() {
        // The cast assumes the host is OpprotunitiesLinkActivity. The null check covers a fragment
        // that is already detached.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if (activity != null)
            activity.setPageTitle(getString(R.string.ifa_investors_receiving_dividends_title).toUpperCase());
    }

    public void onTabSelected(int position) {
        focusInputField(position, searchField);
    }


    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {

            // adapter is null only before initViews has run. Each edit starts a new search, which
            // cancels the one still running.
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // setText fires the watcher, which already starts a search. The explicit call
                // below starts another, and that one cancels the first, so only the latest result
                // is applied.
                searchField.setText("");

                if (adapter == null) {
                    return;
                }

                search(searchField.getText().toString());
                break;
        }
    }

    private SearchTask searchTask;

    /**
     * Only the latest query is applied: starting a new task cancels any earlier one. Per the
     * AsyncTask contract, a cancelled task gets no onPostExecute, so its results never reach the
     * list. Filtering is local, so it runs offline once the list is loaded; before that, offline,
     * only an error is shown and the list stays unchanged.
     */
    public void search(String searchTerm) {
        // The search also proceeds before the first load when online. For example, typing "a" then
        // gives filterInvestors a null investors list, it returns null, and the screen shows only
        // the header.
        if (investors != null || NetworkUtils.isNetworkConnected(getActivity())) {

            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new SearchTask();
            searchTask.execute(new String[]{searchTerm});
        } else {
            DialogUtils.showNetworkError(getActivity());
        }

    }

    /**
     * Always places the header first, even when matches is null or empty, so an empty search shows
     * the header alone.
     */
    private void showSearchResults(@Nullable ArrayList<DividendsCardAdapter.DividendsItem> matches) {
        items.clear();

        addHeaderItem();

        addSectionedItems(matches);

        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps the sorted order inside each section, and the pre-payout section always comes before
     * the post-payout one. For example, planIds "1", "0", "2" give: pre-payout header, item 1,
     * item 2, then the post-payout header, item 0. A section with no items gets no header.
     */
    private void addSectionedItems(@Nullable ArrayList<DividendsCardAdapter.DividendsItem> matches) {
        ArrayList<DividendsCardAdapter.DividendsItem> listPayoutType0 = new ArrayList<>();
        ArrayList<DividendsCardAdapter.DividendsItem> listPayoutType1 = new ArrayList<>();

        if (matches != null) {
            // Items flagged "0" go under the post-payout header, the rest under the pre-payout header
            for (DividendsCardAdapter.DividendsItem item : matches) {
                if (item != null && item.planId.equals("0")) {
                    listPayoutType0.add(item);
                } else {
                    listPayoutType1.add(item);
                }
            }

            if (listPayoutType1.size() > 0) {
                HeaderItem headerPayoutType1 = new HeaderItem();
                headerPayoutType1.text = getString(R.string.investors_receiving_dividends_pre_payout_title);
                items.add(headerPayoutType1);
                items.addAll(listPayoutType1);

            }

            if (listPayoutType0.size() > 0) {
                HeaderItem headerPayoutType0 = new HeaderItem();
                headerPayoutType0.text = getString(R.string.investors_receiving_dividends_post_payout_title);
                items.add(headerPayoutType0);
                items.addAll(listPayoutType0);
            }

        }
    }


    /**
     * Raw AsyncTask: doInBackground runs off the main thread and only reads investors, while
     * onPostExecute runs on the main thread, where items and the adapter are changed.
     */
    private class SearchTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return filterInvestors((String[]) params);
        }


        @Override
        protected void onPostExecute(Object o) {
            applyResults((ArrayList<DividendsCardAdapter.DividendsItem>) o);
        }

        /**
         * Case-insensitive substring match on the investor name, so "sha" matches "RAJ SHARMA". An
         * empty term returns the investors list itself, unfiltered, and a null investors list
         * yields null. The isCancelled check stops a long scan early once a newer query has
         * replaced this task.
         */
        protected ArrayList<DividendsCardAdapter.DividendsItem> filterInvestors(@Nullable String... values) {
            String searchTerm = values[0];
            ArrayList<DividendsCardAdapter.DividendsItem> matches;

            if (!TextUtils.isEmpty(searchTerm) && investors != null) {
                matches = new ArrayList<>();

                for (DividendsCardAdapter.DividendsItem item : investors) {

                    if (isCancelled()) {
                        return null;
                    }

                    if (item != null && item.investorName.toUpperCase().contains(searchTerm.toUpperCase())) {
                        matches.add(item);
                    }
                }
            } else {
                matches = investors;
            }
            return matches;
        }

        /**
         * Runs on the main thread from onPostExecute, so changing items and notifying the adapter
         * here is allowed.
         */
        protected void applyResults(@Nullable ArrayList<DividendsCardAdapter.DividendsItem> data) {
            showSearchResults(data);
        }
    }

    @Override
    public void onItemClick(int position, View view, @Nullable Object itemData) {
        // Header items pass other data types, and those are ignored. Only investor cards react to
        // clicks.
        if (itemData != null && itemData instanceof DividendsCardAdapter.DividendsItem) {
            DividendsCardAdapter.DividendsItem item = (DividendsCardAdapter.DividendsItem) itemData;

            switch (view.getId()) {
                case R.id.total_dividends_linLyt:
                    // Toggling applies only to cards with investor links. The flag is flipped on
                    // the entry at that adapter position in items, and only that row is redrawn.
                    if (item.summary.getInvestorLinks().size() > 0) {
                        BaseCardAdapter.CardItem clickedItem = items.get(position);
                        if (clickedItem instanceof DividendsCardAdapter.DividendsItem) {
                            ((DividendsCardAdapter.DividendsItem) clickedItem).expanded = !item.expanded;
                        }
                        adapter.notifyItemChanged(position);
                    }
                    break;

                case R.id.folio_number:
                    // The folio chooser opens only for more than one holding; a single holding
                    // needs no choice.
                    if (item.summary.getHoldings().size() > 1) {
                        listener.showFolioList(buildFolioItems(item));
                    }
                    break;

                case R.id.schemes_info_button:
                    if (item.summary.getPageIndex() > 0) {
                        listener.showOtmList(buildSchemeInfo(item));
                    }
                    break;
                case R.id.lumpsum_button:
                    showRateNowDialog(item);
                    break;

                case R.id.call_button:
                case R.id.call_client:
                    // More than one ARN entry opens a chooser through the host. Exactly one is
                    // dialled directly, using its text as the number. With none, nothing happens.
                    if (item.summary.getArnList().size() > 1) {
                        listener.showBankList(toFolioMobileItems(item));
                    } else if (item.summary.getArnList().size() > 0) {
                        phoneNumber = item.summary.getArnList().get(0).getText();
                        checkCallPermission();
                    }
                    break;
            }
        }
    }

    /**
     * Entry point for dialling a number picked outside this fragment, for example from the list
     * shown through showBankList. It goes through the same permission check as a direct call.
     */
    public void setPhoneAndCall(String phone) {
        phoneNumber = phone;
        checkCallPermission();
    }

    /**
     * Maps each ARN entry's label to the folio and its text to the mobile, keeping their order.
     */
    private ArrayList<FolioMobileItem> toFolioMobileItems(DividendsCardAdapter.DividendsItem item) {
        ArrayList<FolioMobileItem> arnList = new ArrayList<>();
        for (DistributorProfile.LabelText arn : item.summary.getArnList()) {
            FolioMobileItem resultItem = new FolioMobileItem();
            resultItem.setFolio(arn.getLabel());
            resultItem.setMobile(arn.getText());

            arnList.add(resultItem);
        }

        return arnList;
    }

    /**
     * More than one holding lets the host pick a fund. Otherwise the detail check runs with action
     * code 1, which reads the first holding, so the item needs at least one.
     */
    private void showRateNowDialog(@Nullable DividendsCardAdapter.DividendsItem item) {
        if (item.summary.getHoldings().size() > 1) {
            listener.showFundSelection(item.summary.getHoldings(), TransactionMapper.toFundFromAd(item));
        } else {
            fetchInvestorDetail((byte) 1, item);
        }
    }

    /**
     * The order matters: transactionData must be set and the order placed in the session before
     * the FATCA check, whose success callback is openPurchase.
     */
    private void startPurchase(DividendsCardAdapter.DividendsItem item) {
        transactionData = buildTransactionData(item);
        submitTransaction(transactionData);
        showKycDialog(transactionData);
    }

    /**
     * Each field takes element 0 of a summary list, so every list read here must be non-empty. The
     * first scheme fills both the record id and the check digit, and the scheme type is fixed to
     * "EF".
     */
    private SchemeHolding buildTransactionData(@Nullable DividendsCardAdapter.DividendsItem item) {
        SchemeHolding schemeHolding = new SchemeHolding();

        schemeHolding.setKycFlag(item.summary.getFolios().get(0));
        schemeHolding.setEmail(item.summary.getPhones().get(0));
        schemeHolding.setMobile(item.summary.getAddresses().get(0));
        schemeHolding.setOtmStatus(item.summary.getPendingItems().get(0));
        schemeHolding.setInvestmentAmount(item.summary.getPortfolios().get(0));
        schemeHolding.setInvestorName(item.investorName);

        schemeHolding.setRecordId(item.summary.getSchemes().get(0));
        schemeHolding.setCheckDigit(item.summary.getSchemes().get(0));
        schemeHolding.setPanNo(item.investorId);
        schemeHolding.setAmfiRegnNo(item.investorType);
        schemeHolding.setFolioNo(item.summary.getHoldings().get(0));
        schemeHolding.setSchemeType("EF");

        return schemeHolding;
    }

    /**
     * Pairs each pending item with the holding at the same index and stops at the shorter list.
     * For example, three pending flags and two holdings give two folio items.
     */
    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioItems(@Nullable DividendsCardAdapter.DividendsItem item) {
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> matches = new ArrayList<>();
        ArrayList<String> otmItems = item.summary.getPendingItems();
        ArrayList<String> folioNumbers = item.summary.getHoldings();
        int otmCount = 0;

        for (String otm : otmItems) {
            if (folioNumbers.size() <= otmCount) {
                break;
            }
            TaxPlanningFolioAdapter.TaxPlanningItem folioitem = new TaxPlanningFolioAdapter.TaxPlanningItem();
            folioitem.folioName = folioNumbers.get(otmCount);
            folioitem.otmFlag = otm;
            matches.add(folioitem);
            otmCount++;
        }

        return matches;
    }

    /**
     * One dialog row per table row: the key goes to folioNumber and the value to schemeName.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeInfo(@Nullable DividendsCardAdapter.DividendsItem item) {
        ArrayList<DialogSchemeAdapter.DialogItem> matches = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> tableRows = item.summary.getTableRows();

        for (DistributorProfile.KeyValue row : tableRows) {
            DialogSchemeAdapter.DialogItem dialogItem = new DialogSchemeAdapter.DialogItem();
            dialogItem.folioNumber = row.getKey();
            dialogItem.schemeName = row.getValue();
            matches.add(dialogItem);
        }

        return matches;
    }

    /**
     * Only the folio number varies between calls. On success the checker calls openPurchase;
     * otherwise the not-allowed string is passed for its message.
     */
    private void showKycDialog(@Nullable SchemeHolding data) {
        if (data != null) {
            new IfaFatcaChecker(getActivity(), (byte) 1)
                    .checkFatcaAndProceed(true, "FF", "", data.getFolioNo(), "", this::openPurchase, getString(R.string.ces_kyc_not_allowed));
        }
    }

    /**
     * Stores the order in the session singleton, where later purchase screens can read it. The
     * reference joins folio and check digit, so "123" and "ABC" give "123/ABC". The OTM status is
     * compared case-sensitively, so only "Y" gives contact phone "1" and contact email "active";
     * "y" gives "0" and no email.
     */
    private void submitTransaction(@Nullable SchemeHolding data) {
        TransactionOrder order = new TransactionOrder();
        order.setFundName(data.getInvestorName());
        order.setTertiaryCode(data.getFolioNo());
        order.setPrimaryCode(data.getCheckDigit());
        order.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        order.setClientName(data.getPanNo());
        order.setAccountNo(data.getMobile());
        order.setInstructionRef(data.getRecordId());
        order.setPlanName(data.getAmfiRegnNo());
        order.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        order.setMinor(true);
        order.setDescription(getString(R.string.ifa_receiving_dividends_api_distaf));
        if (data.getOtmStatus().equals("Y")) {
            order.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    /**
     * Public because it is passed as a method reference to the FATCA checker. It reads the
     * transactionData field set by startPurchase.
     */
    public void openPurchase() {
        hideKeyboard(getActivity());
        Bundle purchaseBundle = new Bundle();
        purchaseBundle.putParcelable("transactionData", transactionData);
        purchaseBundle.putBoolean("IS_DISTRIBUTOR", true);
        purchaseBundle.putBoolean("IS_IFA", true);
        purchaseBundle.putInt("NAVIGATION_TYPE", 12);

        // 103 is the request code given to the launcher; onActivityResult passes the result
        // straight to super.
        new PurchaseLauncher(getActivity(), 103).startIfaPurchase(purchaseBundle);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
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
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 101 is the code used in checkCallPermission. A denial, or an empty result from a
            // cancelled request, is ignored and no call is made.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;
        }
    }

    /**
     * Uses the fragment's requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult rather than only in the activity's.
     */
    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
        } else {
            dialPhone();
        }
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation, which is why CALL_PHONE is
     * required. An empty number does nothing, and a revoked permission surfaces as a
     * SecurityException that is caught and logged.
     */
    private void dialPhone() {
        hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Repeats the full load. On success, showInvestors replaces the old list and clears any search
     * text.
     */
    public void refresh() {
        hideKeyboard(getActivity());
        loadInvestors();
    }

    /**
     * Looks up the first holding only. The purchase goes ahead only when the first record's display message is
     * empty. A non-empty value is shown as a message instead. A null or empty response shows a
     * server error.
     */
    private void fetchInvestorDetail(byte actionCode, DividendsCardAdapter.DividendsItem item) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // The lookup uses only the first holding. The byte action code and the item are captured
        // so the success branch can pass them on to handleAction.
        new IfaTransactionService(false).fetchDistributorList(item.summary.getHoldings().get(0), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                onDetailLoaded((ArrayList<InvestorDetails>) result);
            }

            public void onDetailLoaded(@Nullable ArrayList<InvestorDetails> response) {
                DialogUtils.dismissAllDialogs();
                if (response != null && response.size() > 0 && response.get(0) != null) {
                    if (TextUtils.isEmpty(response.get(0).getDispMsg())) {
                        handleAction(actionCode, item);
                    } else {
                        showMessage3(response.get(0).getDispMsg());
                    }
                } else {
                    showMessageResId(R.string.server_internal_error);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }
        });
    }

    private void handleAction(byte actionCode, DividendsCardAdapter.DividendsItem item) {
        // Codes other than 1 are ignored silently.
        switch (actionCode) {
            // 1: purchase
            case 1:
                startPurchase(item);
                break;
        }
    }
}
