/*
 * Lists a distributor's clients from the transaction orders that SearchService stores in
 * DistributorSession, and lets the user filter them, open folio history, start OTM registration or
 * dial a client. When the view is created, bindViews builds the backing list and adapter.
 * loadInvestors then fetches data, sorts the orders by fund name and collapses them into one card
 * per distinct client name, each with a DistributorProfile summary. Each keystroke runs a
 * SearchTask that filters the full card list off the UI thread and swaps the result into the
 * adapter. Card clicks go to the host activity through TransactionListView or are handled here by
 * dialling.
 */
package com.briteTo.distributortransaction.ifa.otmregistration;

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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SearchAllClientsAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Acts as the click listener for both the clear button and the adapter's cards.
 */
public class InvestorSearchFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {
    private EditText searchField;
    private ImageView clearButton;
    private SearchAllClientsAdapter adapter;
    /**
     * Backing list given to the adapter in bindViews. It is cleared and refilled in place rather
     * than replaced, because the adapter holds this exact instance.
     */
    private ArrayList<BaseCardAdapter.CardItem> investorList;
    /**
     * Most recent filter task, kept so that the next keystroke can cancel it.
     */
    private SearchTask searchTask;
    /**
     * Number picked by the last call click. It is kept in a field so dialPhone can still reach it
     * after the asynchronous CALL_PHONE permission request returns.
     */
    private String selectedPhone;
    private TransactionListView listener;
    /**
     * Full, unfiltered set of client cards built by buildFilteredList. Every search filters from
     * this list, and an empty query returns it unchanged.
     */
    private ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> filteredList = new ArrayList<>();

    /**
     * The arguments bundle is empty; the fragment reads nothing from it.
     */
    public static InvestorSearchFragment newInstance() {
        final Bundle args = new Bundle();
        final InvestorSearchFragment fragment = new InvestorSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_all_investor, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The instanceof check means the cast below cannot throw. When the host does not
            // implement TransactionListView, listener stays null.
            if (context instanceof TransactionListView) {
                listener = (TransactionListView) context;
            }
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideKeyboard(getActivity());
        // bindViews must run before loadInvestors, because it creates investorList and the adapter
        // that the load callback fills and notifies.
        bindViews(view);
        loadInvestors();
    }

    private void bindViews(View parentView) {
        final RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.search_all_investor_list);
        investorList = new ArrayList<>();
        searchField = (EditText) parentView.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) parentView.findViewById(R.id.clear_text);
        adapter = new SearchAllClientsAdapter(investorList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);
        clearButton.setOnClickListener(this);
        searchField.addTextChangedListener(textWatcher);
    }

    private void setClearVisible(boolean isVisible) {
        if (isVisible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Created together with the fragment, before any view exists; bindViews attaches it to the
     * search field.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards against text events that arrive before bindViews has created the adapter.
            // Every change starts a new search, including clearing the field to empty.
            if (adapter != null) {
                searchInvestors(s.toString());
            }
            // The clear button is shown only while the field contains text.
            if (s.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }
        }
    };

    private void searchInvestors(String text) {
        // Cancels with interruption so a slower earlier search cannot overwrite a newer one.
        // AsyncTask does not run onPostExecute for a cancelled task, so its null result is never
        // shown.
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = new SearchTask();
        searchTask.execute(text);
    }

    /**
     * Only the clear button is registered on this listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // setText already fires afterTextChanged, which starts a search for the empty
                // string. The call below starts a second one, which cancels the first; both
                // produce the full card set.
                searchField.setText("");
                hideKeyboard(getActivity());
                if (adapter != null) {
                    searchInvestors(searchField.getText().toString());
                }
                break;
        }
    }

    /**
     * Filters filteredList on a background thread and passes the result to showInvestors on the UI
     * thread.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<SearchAllClientsAdapter.SearchAllClientsItem>> {
        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> doInBackground(String... params) {
            return filterInvestors(params);
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.
         * </p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param items The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> items) {
            onFilterResult(items);
        }

        protected ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> filterInvestors(String... params) {
            // Only the first parameter is used as the query.
            final String filteredText = params[0];
            // A null or empty query skips filtering and returns the full list itself.
            if (!TextUtils.isEmpty(filteredText)) {
                final ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> list = new ArrayList<>();
                // Matching is a case-insensitive substring test, so the query "ab" matches "xABy".
                // A card can pass several of the checks below and be added more than once;
                // dedupeInvestors collapses those repeats afterwards.
                for (SearchAllClientsAdapter.SearchAllClientsItem item : filteredList) {
                    // Returns null when cancelled. onPostExecute is not called in that case, so
                    // the null is never displayed.
                    if (isCancelled()) return null;
                    if (item != null) {
                        if (item.investorName != null && item.investorName.toUpperCase().contains(filteredText.toUpperCase())) {
                            list.add(item);
                        } else if (item.investorDetails != null && item.investorDetails.getHoldings() != null && item.investorDetails.getHoldings().size() > 0) {
                            for (String folioNo : item.investorDetails.getHoldings()) {
                                if (folioNo != null && folioNo.toUpperCase().contains(filteredText.toUpperCase())) {
                                    list.add(item);
                                    break;
                                }
                            }
                        }

                        // The PAN, phone and email checks run whether or not the name or a holding
                        // already matched.
                        if (item.investorPan != null && item.investorPan.toUpperCase().contains(filteredText.toUpperCase())) {
                            list.add(item);
                        }

                        if (item.investorDetails != null && item.investorDetails.getPhones() != null && !item.investorDetails.getPhones().isEmpty()) {
                            for (String phone : item.investorDetails.getPhones()) {
                                if (phone != null && !TextUtils.isEmpty(phone) && phone.toUpperCase().contains(filteredText.toUpperCase())) {
                                    list.add(item);
                                    break;
                                }
                            }
                        }
                        if (item.investorDetails != null && item.investorDetails.getEmails() != null && !item.investorDetails.getEmails().isEmpty()) {
                            for (String email : item.investorDetails.getEmails()) {
                                if (email != null && !TextUtils.isEmpty(email) && email.toUpperCase().contains(filteredText.toUpperCase())) {
                                    list.add(item);
                                    break;
                                }
                            }
                        }
                        // A match here uses continue, which skips the nominee check for this card.
                        if (item.extraInfo != null && item.extraInfo.toUpperCase().contains(filteredText.toUpperCase())) {
                            list.add(item);
                            continue;
                        }
                        if (item.investorDetails != null && item.investorDetails.getNominees() != null && item.investorDetails.getNominees().size() > 0) {
                            for (String folioNo : item.investorDetails.getNominees()) {
                                if (folioNo != null && folioNo.toUpperCase().contains(filteredText.toUpperCase())) {
                                    list.add(item);
                                    break;
                                }
                            }
                        }
                    }
                }
                return dedupeInvestors(list);
            }
            return filteredList;
        }

        protected void onFilterResult(ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> items) {
            showInvestors(items);
        }
    }

    /**
     * Keeps the first card for each investorPan, preserving list order. For example, [A, B, A]
     * with distinct non-empty PANs becomes [A, B]. Lists with zero or one card are returned
     * unchanged.
     */
    private ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> dedupeInvestors(ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> filteredItems) {
        if (filteredItems.isEmpty() || filteredItems.size() == 1) return filteredItems;
        final ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> deduped = new ArrayList<>();
        for (SearchAllClientsAdapter.SearchAllClientsItem item : filteredItems) {
            // isDuplicateInvestor returns true when no kept card shares this investorPan, so true
            // here means the card is kept.
            if (isDuplicateInvestor(item, deduped)) {
                deduped.add(item);
            }
        }
        return deduped;
    }

    /**
     * Returns false only when both PANs are non-empty and equal ignoring case. A card with an
     * empty investorPan never matches, so it can be kept more than once.
     */
    private boolean isDuplicateInvestor(SearchAllClientsAdapter.SearchAllClientsItem investor, ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> items) {
        if (!items.isEmpty()) {
            for (SearchAllClientsAdapter.SearchAllClientsItem item : items) {
                if (!TextUtils.isEmpty(investor.investorPan) && !TextUtils.isEmpty(item.investorPan)
                        && investor.investorPan.equalsIgnoreCase(item.investorPan)) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    private void showInvestors(ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> filteredItems) {
        // Runs on the UI thread from onPostExecute and refills the adapter's list in place.
        investorList.clear();
        investorList.addAll(filteredItems);
        adapter.notifyDataSetChanged();
    }

    private void loadInvestors() {
        // Skips the load if the fragment is no longer attached to an activity.
        if (isAdded()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SearchService.fetchInvestorList(new ResultListener<Void>() {

                /**
                 * This method is called when async operations are successfully
                 * completed
                 */
                @Override
                public void onSuccess(Void data) {
                    DialogUtils.dismissAllDialogs();
                    // The fetched data is read from the DistributorSession singleton, because the
                    // callback argument is Void.
                    final ArrayList<TransactionOrder> transactions = DistributorSession.getInstance().getTransactions();
                    if (transactions != null && transactions.size() >= 0) {
                        // The fund-name order decides which order becomes each client's card and
                        // the order in which cards appear.
                        sortInvestors(transactions);
                        populateList(transactions);
                    }
                }

                /**
                 * This method is called when async operations are unsuccessfully
                 * completed
                 */
                @Override
                public void onError(byte reason) {
                    DialogUtils.dismissAllDialogs();
                    // Only reason codes 27, 21 and 47 show a dialog, and each dialog's OK button
                    // closes the host activity. Any other code just dismisses the progress dialog
                    // and leaves the list empty.
                    switch (reason) {
                        case 27:
                            showNetworkError();
                            break;
                        case 21:
                            DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, (dialogInterface, i) -> {
                                dialogInterface.cancel();
                                getActivity().finish();
                            });
                            break;

                        case 47:
                            DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, (dialogInterface, i) -> {
                                dialogInterface.cancel();
                                getActivity().finish();
                            });
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private void sortInvestors(ArrayList<TransactionOrder> investorList) {
        // Sorts in place by fund name, ignoring case; populateList then receives this same list.
        Collections.sort(investorList, (order1, order2) -> order1.getFundName().compareToIgnoreCase(order2.getFundName()));
    }

    private void populateList(ArrayList<TransactionOrder> items) {
        investorList.clear();
        if (items != null && !items.isEmpty()) {
            Collections.sort(items, (item1, item2) -> item1.getFundName().compareToIgnoreCase(item2.getFundName()));
        }
        // buildFilteredList appends the new cards to investorList, so the adapter is notified only
        // after it returns.
        buildFilteredList(items);
        adapter.notifyDataSetChanged();

    }

    private void buildFilteredList(ArrayList<TransactionOrder> transactions) {
        // A new list is assigned rather than the old one cleared, so a SearchTask still iterating
        // keeps walking the old list.
        filteredList = new ArrayList<>();
        for (TransactionOrder investor : transactions) {
            // Creates one card per distinct client name, compared ignoring case. The first order
            // for each client in the sorted list supplies the card's own fields, and the card's
            // investorPan holds the client name that containsInvestor compares.
            if (investor.getClientName() != null && !containsInvestor(investor.getClientName(), filteredList)) {
                SearchAllClientsAdapter.SearchAllClientsItem item = new SearchAllClientsAdapter.SearchAllClientsItem();
                item.investorName = investor.getFundName();
                item.investorPan = investor.getClientName();
                item.otmStatus = investor.getSecondaryCode();
                item.clientCode = investor.getAccountNo();
                item.investmentType = investor.getStatementRef();
                item.extraDetail = investor.getDeliveryMode();
                item.corporateFlag = investor.getReason();
                if (investor.getClientName() != null) {
                    // Each summary rescans every transaction, so the work grows with the number of
                    // clients times the number of orders.
                    item.investorDetails = buildSummary(investor.getClientName(), transactions);
                }
                filteredList.add(item);
            }
        }
        investorList.addAll(filteredList);
    }

    /**
     * Aggregates all orders whose client name equals clientName ignoring case. For example, three
     * such orders with amounts 1000, 0 and 500, where isZeroAmount reports the 0, give recordCount
     * 3, pageIndex 1 and amount "1500.0".
     */
    private DistributorProfile buildSummary(String clientName, ArrayList<TransactionOrder> items) {
        double totalSipAmount = 0;
        double totalPendingTransactionAmount = 0;
        int zeroAmountTransactionCount = 0;
        final ArrayList<String> scheme = new ArrayList<>();
        final ArrayList<String> secondaryCodeList = new ArrayList<>();
        final ArrayList<String> emailList = new ArrayList<>();
        final ArrayList<String> phoneList = new ArrayList<>();
        final ArrayList<String> tertiaryCode = new ArrayList<>();
        final ArrayList<String> primaryCode = new ArrayList<>();
        final ArrayList<String> folioNo = new ArrayList<>();
        final ArrayList<String> schemeNo = new ArrayList<>();
        final ArrayList<String> folioCodeList = new ArrayList<>();
        final ArrayList<String> portfolioCodeList = new ArrayList<>();
        final ArrayList<DistributorProfile.LabelText> folioInfoList = new ArrayList<>();
        final ArrayList<DistributorProfile.KeyValue> inProcessSip = new ArrayList<>();
        int investorSelected = 0;
        for (TransactionOrder order : items) {
            if (order != null && order.getClientName() != null && clientName.equalsIgnoreCase(order.getClientName())) {
                // A (tertiaryCode, accountNo) pair is added only once, and only when both parts
                // are non-empty.
                if (!TextUtils.isEmpty(order.getTertiaryCode()) && !TextUtils.isEmpty(order.getAccountNo()) &&
                        !TransactionFormatter.hasMatchingFolio(folioInfoList, order.getTertiaryCode(), order.getAccountNo())) {
                    DistributorProfile.LabelText item = new DistributorProfile.LabelText();
                    item.setLabel(order.getTertiaryCode());
                    item.setText(order.getAccountNo());
                    folioInfoList.add(item);
                }
                // The lists filled in this block stay index-aligned, with one entry per distinct
                // tertiaryCode. buildFolioItems relies on schemes, nominees and holdings sharing
                // the same indexes.
                if (!TransactionFormatter.containsIgnoreCase(tertiaryCode, order.getTertiaryCode())) {
                    tertiaryCode.add(order.getTertiaryCode());
                    scheme.add(order.getFundName());
                    // The search keeps the e-mail in secondaryCode, the mobile in accountNo and
                    // the OTM flag in contactPhone (SearchService.cacheResults): the phones are
                    // dialled, the nominees counted.
                    emailList.add(order.getSecondaryCode());
                    phoneList.add(order.getAccountNo());
                    schemeNo.add(order.getContactPhone());
                    primaryCode.add(order.getPrimaryCode());
                    secondaryCodeList.add(order.getSecondaryCode());
                }
                // Counts every order of the client, including those that repeat a tertiaryCode.
                investorSelected++;
                // Zero-amount orders are counted rather than added to the total.
                if (TransactionFormatter.isZeroAmount(order.getAmount())) {
                    zeroAmountTransactionCount++;
                } else {
                    totalPendingTransactionAmount += order.getAmount();
                }
            }
        }
        final DistributorProfile summary = new DistributorProfile();
        summary.setArnList(folioInfoList);
        // Concatenating a double with a string gives "1500.0" for 1500.
        summary.setAmount(totalPendingTransactionAmount + "");
        summary.setValue(totalSipAmount + "");
        summary.setKey("");
        summary.setDate("");
        summary.setRecordCount(investorSelected);
        summary.setPhones(phoneList);
        summary.setHoldings(tertiaryCode);
        summary.setEmails(emailList);
        summary.setFolios(folioCodeList);
        summary.setPendingItems(primaryCode);
        summary.setAddresses(secondaryCodeList);
        summary.setPortfolios(folioNo);
        summary.setNominees(schemeNo);
        summary.setSelections(portfolioCodeList);
        summary.setPageIndex(zeroAmountTransactionCount);
        summary.setTableRows(inProcessSip);
        summary.setRecordCount(investorSelected);
        summary.setSchemes(scheme);
        return summary;
    }

    /**
     * Compares against investorPan, which buildFilteredList fills with the client name. Every card
     * has one, since only orders with a non-null client name produce cards.
     */
    private boolean containsInvestor(String name, ArrayList<SearchAllClientsAdapter.SearchAllClientsItem> list) {
        for (SearchAllClientsAdapter.SearchAllClientsItem item : list) {
            if (item.investorPan.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }


    /**
     * The OK button closes the host activity as well as the dialog.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialogInterface, i) -> {
            dialogInterface.cancel();
            getActivity().finish();
        });
    }

    /**
     * Builds one row per scheme, taking the nominee and holding at the same index. The three lists
     * come from the aligned block in buildSummary, so their lengths are equal.
     */
    private ArrayList<TaxPlanningAdapter.TaxPlanningItem> buildFolioItems(SearchAllClientsAdapter.SearchAllClientsItem item) {
        final ArrayList<TaxPlanningAdapter.TaxPlanningItem> planningItems = new ArrayList<>();
        final ArrayList<String> schemeNames = item.investorDetails.getSchemes();
        final ArrayList<String> schemeNumbers = item.investorDetails.getNominees();
        final ArrayList<String> folioNumbers = item.investorDetails.getHoldings();
        int count = 0;
        for (String schemeName : schemeNames) {
            TaxPlanningAdapter.TaxPlanningItem planningItem = new TaxPlanningAdapter.TaxPlanningItem();
            // otmStatus comes from the nominees list, which buildSummary fills from contactPhone.
            planningItem.otmStatus = schemeNumbers.get(count);
            planningItem.holderName = schemeName;
            planningItem.folioNo = folioNumbers.get(count);
            planningItems.add(planningItem);
            count++;
        }
        return planningItems;
    }

    @Override
    public void onItemClick(int position, View view, Object o) {
        // Only client cards are handled; any other object is ignored.
        if (o != null && o instanceof SearchAllClientsAdapter.SearchAllClientsItem) {
            final SearchAllClientsAdapter.SearchAllClientsItem item = (SearchAllClientsAdapter.SearchAllClientsItem) o;
            switch (view.getId()) {
                case R.id.folio_number:
                    // Folio history opens only when the client has more than one distinct
                    // tertiaryCode, since each one adds one nominee entry.
                    if (item.investorDetails.getNominees().size() > 1) {
                        listener.showFundHistory(buildFolioItems(item), "Folio");
                    }
                    break;
                case R.id.otm_reg:
                    listener.onInvestorSelected(item);
                    break;
                case R.id.call_client:
                case R.id.call_otm_reg:
                    if (item.investorDetails.getPhones().size() > 0) {
                        // Only the first number in the list is dialled.
                        selectedPhone = item.investorDetails.getPhones().get(0);
                        callClient();
                    } else {
                        new AppDialog(getContext()).setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
                    }
                    break;
            }
        }
    }

    private void callClient() {
        // An empty first phone entry shows the same not-available message as having no phones at
        // all.
        if (!TextUtils.isEmpty(selectedPhone)) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is matched in onRequestPermissionsResult, which dials once the
                // user grants the permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                dialPhone();
            }
        } else {
            new AppDialog(getContext()).setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array means the request was interrupted. Nothing is dialled in
                // that case or when the permission is denied.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;
            }

        }
    }

    private void dialPhone() {
        // ACTION_DIAL opens the dialler with the number filled in; it does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + selectedPhone));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok,
                    (dialog, which) -> dialog.cancel());
        }
    }
}
