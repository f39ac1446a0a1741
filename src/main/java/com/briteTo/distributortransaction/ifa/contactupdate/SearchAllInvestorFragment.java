/*
 * Loads the distributor's transaction orders, groups them into one investor entry per distinct
 * client name and shows those entries in a searchable list. fetchInvestors asks SearchService to
 * refresh the session, then reads DistributorSession's orders and passes them to resetList, which
 * fills investorItems and the adapter's displayedItems list. Every edit of the search box starts a
 * SearchTask that filters investorItems off the main thread and swaps the matches into
 * displayedItems. Taps on list entries either open the dialer or pass the entry, or lists built
 * from its grouped profile, to the host TransactionListView. initViews must run before any fetch
 * result arrives, because resetList uses the adapter, displayedItems and searchInput it creates.
 */
package com.briteTo.distributortransaction.ifa.contactupdate;

import android.Manifest;
import android.content.ActivityNotFoundException;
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
import com.briteTo.distributortransaction.ifa.adapter.ClientAdapter;
import com.briteTo.distributortransaction.ifa.adapter.ContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment View that deeals with Search for investor.
 * A {@link SearchAllInvestorFragment}  integrated with recyclerview.
 *
 */
public class SearchAllInvestorFragment extends IfaBaseFragment implements View.OnClickListener,BaseCardAdapter.ItemClickListener{
    /**
     * Created in initViews over displayedItems and null before that; the text watcher checks it
     * before searching.
     */
    private ClientAdapter adapter;
    private EditText searchInput;
    /**
     * Only afterTextChanged acts. Each change, including the programmatic clears in resetList and
     * onClick, starts a fresh search and shows the clear button only while the box holds text.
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
            if (adapter != null) {
                startSearch(s.toString());
            }
            if(s.toString().length() != 0){
                updateClearButton(true);
            }else{
                updateClearButton(false);
            }
        }
    };
    private ImageView clearButton;
    /**
     * The list the adapter renders; it is cleared and refilled in place rather than replaced, so
     * the adapter keeps seeing the same list object.
     */
    private ArrayList<BaseCardAdapter.CardItem> displayedItems;
    /**
     * Most recently started search; startSearch cancels it before starting the next.
     */
    private SearchTask searchTask;
    /**
     * Full, unfiltered investor list that searches run against; stays null until the first
     * successful fetch, and searchInvestors returns an empty list while it is null.
     */
    private ArrayList<ClientAdapter.ClientItem> investorItems;
    /**
     * Assigned only when the host activity implements TransactionListView; otherwise it stays
     * null.
     */
    private TransactionListView listener;
    /**
     * Number picked in onItemClick; kept in a field so dialNumber can still read it after the
     * permission request returns.
     */
    private String dialNumber;

    /**
     * Arguments are an empty Bundle; the fragment takes no parameters.
     */
    public static SearchAllInvestorFragment newInstance() {
        Bundle args = new Bundle();
        SearchAllInvestorFragment fragment = new SearchAllInvestorFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_investor,container,false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionListView) {
                listener = (TransactionListView) context;
            }
        }catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        fetchInvestors();
        hideKeyboard(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();
        hideKeyboard(getActivity());
    }

    /**
     * This method fetches the list of investors.
     */
    private void fetchInvestors() {
        // A detached fragment has no activity for dialogs or the network check, so the fetch is
        // skipped.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        // The progress dialog is dismissed in both the success and the error callback.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        SearchService.fetchInvestorList(new ResultListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                DialogUtils.dismissAllDialogs();
                // The callback carries no data; the fetched orders are read from the
                // DistributorSession singleton.
                ArrayList<TransactionOrder> transactionOrders = DistributorSession.getInstance().getTransactions();
                if (transactionOrders == null || transactionOrders.isEmpty()) {
                    // An empty or missing order list goes to handleErrorCode with a fixed code,
                    // the same way a failed request does.
                    handleErrorCode((byte) 21, getActivity(), true);
                    return;
                }
                // Sorting first decides which order supplies each investor's fields:
                // buildInvestorItems takes the first order it meets for each client name, so with
                // orders (client "x1", fund "Beta") and (client "X1", fund "Alpha") the "Alpha"
                // order is used.
                sortByName(transactionOrders);
                resetList(transactionOrders);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), true);
            }
        });
    }

    /**
     * This method sorts the list by Name.
     *
     * @param transactionOrders = {@link ArrayList<TransactionOrder>}
     */
    private void sortByName(ArrayList<TransactionOrder> transactionOrders) {
        // compareToIgnoreCase is called on each order's fund name, so fund names are expected to
        // be non-null.
        Collections.sort(transactionOrders, (o1, o2) -> o1.getFundName().compareToIgnoreCase(o2.getFundName()));
    }

    /**
     * This method is used to reset the list.
     *
     * @param transactionOrders = {@link ArrayList<TransactionOrder>}.
     */
    private void resetList(ArrayList<TransactionOrder> transactionOrders) {
        // After rebuilding, clearing the search text fires the text watcher, whose empty-key
        // search returns the whole investorItems list to showResults.
        displayedItems.clear();
        buildInvestorItems(transactionOrders);
        adapter.notifyDataSetChanged();
        searchInput.getText().clear();
    }

    /**
     * This method will builds the list of investors.
     *
     * @param transactionOrders = {@link ArrayList<TransactionOrder>}.
     */
    private void buildInvestorItems(ArrayList<TransactionOrder> transactionOrders) {
        // Builds one entry per distinct client name, compared case-insensitively; orders with a
        // null client name are skipped. Entries store the fund name in clientName and the client
        // name in panNumber, and the search and click code read them back that way.
        investorItems = new ArrayList<>();
        for (TransactionOrder transactionOrder : transactionOrders) {
            if (transactionOrder.getClientName() != null && !containsCode(transactionOrder.getClientName(), investorItems)) {
                ClientAdapter.ClientItem item = new ClientAdapter.ClientItem();
                item.clientName = transactionOrder.getFundName();
                item.panNumber = transactionOrder.getClientName();
                item.firstName = transactionOrder.getStatementRef();
                item.lastName = transactionOrder.getDeliveryMode();
                item.mobile = transactionOrder.getSecondaryCode();
                item.email = transactionOrder.getAccountNo();
                item.clientType = transactionOrder.getReason();
                if(transactionOrder.getClientName() != null)
                    item.status = buildGroup(transactionOrder.getClientName(), transactionOrders);
                investorItems.add(item);
            }
        }
        // Sorts the entries by their clientName field, which holds the fund name.
        Collections.sort(investorItems, (o1, o2) -> o1.clientName.compareToIgnoreCase(o2.clientName));
        displayedItems.addAll(investorItems);
    }

    /**
     * This method will groups the related investor.
     * @param clientName - {@link  String}
     * @param transactionOrders - {@link ArrayList<TransactionOrder>}.
     * @return  {@link DistributorProfile}.
     */
    private DistributorProfile buildGroup(String clientName, ArrayList<TransactionOrder> transactionOrders) {
        // Scans all orders for the given client name and builds its profile. Each distinct
        // tertiary code adds one value at the same index to several lists, so those lists stay
        // equal in length and index i describes one holding. Non-zero amounts are summed and zero
        // amounts are counted: amounts 100, 0 and 250.5 give amount "350.5" and pageIndex 1.
        double totalAmount = 0;
        int valueCount = 0;
        double totalValue = 0;
        DistributorProfile status;
        ArrayList<DistributorProfile.LabelText> items = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> pairList = new ArrayList<>();
        ArrayList<String> nos = new ArrayList<>();
        ArrayList<String> status1 = new ArrayList<>();
        ArrayList<String> pending = new ArrayList<>();
        ArrayList<String> mails = new ArrayList<>();
        ArrayList<String> schemes = new ArrayList<>();
        ArrayList<String> folios = new ArrayList<>();
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        ArrayList<String> portfolio = new ArrayList<>();
        ArrayList<String> historyItems = new ArrayList<>();
        for (TransactionOrder transactionOrder : transactionOrders) {
            if (transactionOrder != null) {
                if(transactionOrder.getClientName() != null) {
                    if (clientName.equalsIgnoreCase(transactionOrder.getClientName())) {
                        // A label pair is added only when both the tertiary code and the account
                        // number are non-empty, and only if TransactionFormatter.hasMatchingFolio
                        // does not already report it among the pairs.
                        if (!TextUtils.isEmpty(transactionOrder.getTertiaryCode())
                                && !TextUtils.isEmpty(transactionOrder.getAccountNo()))
                            if (!TransactionFormatter.hasMatchingFolio(items, transactionOrder.getTertiaryCode(), transactionOrder.getAccountNo())) {
                                DistributorProfile.LabelText labelText = new DistributorProfile.LabelText();
                                labelText.setLabel(transactionOrder.getTertiaryCode());
                                labelText.setText(transactionOrder.getAccountNo());
                                items.add(labelText);
                            }
                        // The case-insensitive check means the first order seen for each tertiary
                        // code supplies all the values stored at that index.
                        if (!TransactionFormatter.containsIgnoreCase(pending, transactionOrder.getTertiaryCode())) {
                            pending.add(transactionOrder.getTertiaryCode());
                            historyItems.add(transactionOrder.getFundName());
                            mails.add(transactionOrder.getContactEmail());
                            status1.add(transactionOrder.getContactPhone());
                            schemes.add(transactionOrder.getPrimaryCode());
                            folios.add(transactionOrder.getAccountNo());
                            phones.add(transactionOrder.getSecondaryCode());
                        }
                        if (TransactionFormatter.isZeroAmount(transactionOrder.getAmount())) {
                            valueCount++;
                        } else {
                            totalAmount += transactionOrder.getAmount();
                        }
                    }
                }
            }
        }
        // Setter names differ from their contents: holdings get tertiary codes, addresses get
        // account numbers, phones get secondary codes, nominees get contact phones, pendingItems
        // get contact emails and historyItems get fund names. Emails, folios, portfolios and
        // tableRows stay empty, and value is always "0.0".
        status = new DistributorProfile();
        status.setArnList(items);
        // Concatenating a double with "" uses Double.toString, so an investor with no non-zero
        // amounts gets "0.0".
        status.setAmount(totalAmount + "");
        status.setValue(totalValue + "");
        status.setDate("");
        status.setName("");
        status.setRecordCount(0);
        status.setNominees(status1);
        status.setHoldings(pending);
        status.setPendingItems(mails);
        status.setEmails(emails);
        status.setSchemes(schemes);
        status.setPhones(phones);
        status.setFolios(nos);
        status.setAddresses(folios);
        status.setPortfolios(portfolio);
        status.setPageIndex(valueCount);
        status.setTableRows(pairList);
        status.setRecordCount(0);
        status.setHistoryItems(historyItems);
        return status;
    }

    /**
     * Linear, case-insensitive match against the client name stored in each entry's panNumber.
     * Calling it once per order makes building the list quadratic in the number of orders.
     */
    private boolean containsCode(String clientName, ArrayList<ClientAdapter.ClientItem> investorItems) {
        for (ClientAdapter.ClientItem item : investorItems) {
            if (item.panNumber.equalsIgnoreCase(clientName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method will intilaize the views and variables.
     *
     * @param view
     */
    private void initViews(View view) {
        // The adapter is built over displayedItems so that later in-place changes to that list
        // show up after notifyDataSetChanged. The text watcher is attached last.
        displayedItems = new ArrayList<>();
        adapter = new ClientAdapter(displayedItems);
        searchInput = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.search_all_investor_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(textWatcher);

    }

    /**
     * This method is used to Update the Clear button.
     * @param isVisible
     */
    private void updateClearButton(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if(isVisible) {
            clearButton.setVisibility(View.VISIBLE);
        }else{
            clearButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // setText("") already fires the text watcher's search; the explicit startSearch that
        // follows cancels that task and starts one with the same empty key, which shows the full
        // list.
        switch (v.getId()){
            case R.id.clear_text:
                searchInput.setText("");
                hideKeyboard(getActivity());
                if(adapter != null){
                    startSearch(searchInput.getText().toString());
                }
                break;

            default:break;
        }
    }

    /**
     * Cancelling the previous task means AsyncTask runs onCancelled instead of onPostExecute for
     * it, so a result from an older query cannot overwrite a newer one once it has been cancelled
     * in time.
     */
    private void startSearch(String searchInput) {

        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask();
        searchTask.execute(searchInput);
    }

    /**
     * searchInvestors can add the same entry several times, so this keeps the first entry for each
     * panNumber, compared case-insensitively. Lists with zero or one element are returned as they
     * are.
     */
    private ArrayList<ClientAdapter.ClientItem> removeDuplicates(ArrayList<ClientAdapter.ClientItem> items1) {
        ArrayList<ClientAdapter.ClientItem> items = new ArrayList<>();
        if (items1.isEmpty() || items1.size() == 1) {
            return items1;
        }
        for (ClientAdapter.ClientItem item : items1) {
            if (isUnique(item, items)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Entries with an empty panNumber never count as duplicates, so all of them are kept.
     */
    private boolean isUnique(ClientAdapter.ClientItem item, ArrayList<ClientAdapter.ClientItem> items) {
        if (items.isEmpty()) {
            return true;
        }
        for (ClientAdapter.ClientItem clientItem : items) {
            if (!TextUtils.isEmpty(item.panNumber) && !TextUtils.isEmpty(clientItem.panNumber)) {
                if (item.panNumber.equalsIgnoreCase(clientItem.panNumber)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs on the main thread through onPostExecute; it copies the results into displayedItems
     * rather than swapping lists, so the adapter keeps its reference.
     */
    private void showResults(ArrayList<ClientAdapter.ClientItem> results) {
        displayedItems.clear();
        displayedItems.addAll(results);
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters investorItems on a background thread and hands the result to showResults on the main
     * thread.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<ClientAdapter.ClientItem>> {

        @Override
        protected ArrayList<ClientAdapter.ClientItem> doInBackground(String... params) {
            return searchInvestors(params);
        }

        @Override
        protected void onPostExecute(ArrayList<ClientAdapter.ClientItem> results) {
            applyResults(results);
        }

        /**
         * This method is used to search the details.
         * @param params
         * @return {@link ArrayList<ClientAdapter.ClientItem>}.
         */
        protected ArrayList<ClientAdapter.ClientItem> searchInvestors(String... params) {
            String searchKey = params[0];
            // Nothing has been loaded yet
            if (investorItems == null) {
                return new ArrayList<>();
            }
            // An empty key returns investorItems itself, which already holds one entry per client
            // name and skips deduplication.
            if (TextUtils.isEmpty(searchKey)) {
                return investorItems;
            }
            ArrayList<ClientAdapter.ClientItem> items = new ArrayList<>();

            // Each check compares uppercase copies, so matching is a case-insensitive substring
            // test on clientName, otherwise any history item; then panNumber; any address; any
            // phone; and panNumber again, otherwise any holding. One entry can be added several
            // times: key "12" against panNumber "AB12" adds it at both panNumber checks, and
            // removeDuplicates keeps one copy.
            for (ClientAdapter.ClientItem item : investorItems) {
                // The null returned here for a cancelled task never reaches showResults, because
                // onPostExecute is not called after cancellation.
                if (isCancelled())
                    return null;
                if (item != null) {
                    if (item.clientName != null && item.clientName.toUpperCase().contains(searchKey.toUpperCase())) {
                        items.add(item);
                    }else if(item.status != null && item.status.getHistoryItems() != null && item.status.getHistoryItems().size()>0){
                        for(String historyItem : item.status.getHistoryItems()){
                            if(historyItem != null && historyItem.toUpperCase().contains(searchKey.toUpperCase())){
                                items.add(item);
                                break;
                            }
                        }
                    }
                    if (item.panNumber != null && item.panNumber.toUpperCase().contains(searchKey.toUpperCase())) {
                        items.add(item);
                    }
                    if(item.status != null && item.status.getAddresses() != null && !item.status.getAddresses().isEmpty()) {
                        for (String address : item.status.getAddresses()) {
                            if (address != null && !TextUtils.isEmpty(address)) {
                                if (address.toUpperCase().contains(searchKey.toUpperCase())) {
                                    items.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    if(item.status != null && item.status.getPhones() != null && !item.status.getPhones().isEmpty()) {
                        for (String phones : item.status.getPhones()) {
                            if (phones != null && !TextUtils.isEmpty(phones)) {
                                if (phones.toUpperCase().contains(searchKey.toUpperCase())) {
                                    items.add(item);
                                    break;
                                }
                            }
                        }
                    }
                    if (item.panNumber != null && item.panNumber.toUpperCase().contains(searchKey.toUpperCase())) {
                        items.add(item);
                    } else if (item.status != null && item.status.getHoldings() != null && item.status.getHoldings().size() > 0) {
                        for (String holdings : item.status.getHoldings()) {
                            if (holdings != null && holdings.toUpperCase().contains(searchKey.toUpperCase())) {
                                items.add(item);
                                break;
                            }
                        }
                    }
                }
            }

            return removeDuplicates(items);
        }

        /**
         * Separated from onPostExecute so the UI update lives in one method.
         */
        protected void applyResults(ArrayList<ClientAdapter.ClientItem> clientItems) {
            showResults(clientItems);
        }
    }

    /**
     * This method is used to handle the click on the list.
     * @param position
     * @param view
     * @param item
     */
    @Override
    public void onItemClick(int position, View view, Object item) {
        // The cases fall through on purpose. The call buttons dial the first entry of the
        // profile's addresses list, or show a message if it is empty. email_id stops if the list
        // TransactionFormatter.removeDuplicates returns for the phones has more than one entry,
        // otherwise it continues into the mobile_no check on addresses. If that passes too,
        // update_contact shows the holding list when there is more than one holding, or selects
        // the investor directly.
        if(item != null && item instanceof ClientAdapter.ClientItem){
            ClientAdapter.ClientItem clientItem = (ClientAdapter.ClientItem)item;
            switch (view.getId()){
                case R.id.call_client:
                case R.id.call_contact:
                    if(clientItem.status.getAddresses().size() > 0){
                        dialNumber = clientItem.status.getAddresses().get(0);
                        callNumber();
                    }else{
                        new AppDialog(getContext()).setCancelable(true)
                                .setMessage(getString(R.string.mobile_no_not_available)).show();
                    }
                    break;
                case R.id.email_id:
                    ArrayList<String> emails = TransactionFormatter.
                            removeDuplicates(clientItem.status.getPhones());
                    if(emails.size() > 1){
                        return;
                    }
                case R.id.mobile_no:
                    ArrayList<String> mobileNumbers = TransactionFormatter.removeDuplicates(clientItem.status.getAddresses());
                    if(mobileNumbers.size() >1){
                        return;
                    }
                case R.id.update_contact:
                    if(clientItem.status.getHoldings().size() > 1) {
                        listener.showHoldingList(buildContactItems(clientItem));
                        return;
                    }else{
                        listener.onInvestorSelected(clientItem);
                        return;
                    }
                case R.id.folio_number:
                    if(clientItem.status.getHoldings().size() > 1){
                        // With one holding or none, a folio tap does nothing.
                        listener.showFundHistory(buildTaxPlanningItems(clientItem), "Folio");
                    }
                    return;
                default:
            }
        }
    }

    /**
     * This method is used to make a call to the given number.
     */
    private void callNumber() {
        // Request code 1 here must match the case checked in onRequestPermissionsResult, which
        // then dials the number saved in the dialNumber field.
        if(!TextUtils.isEmpty(dialNumber)) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        1);
            } else {
                dialNumber();
            }
        }else{
            new AppDialog(getContext()).setCancelable(true)
                    .setMessage(getString(R.string.mobile_no_not_available)).show();
        }
    }

    private void dialNumber() {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. If
        // no app can handle the tel: URI, an alert is shown instead.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:"+dialNumber));
        try {
            startActivity(callIntent);
        }catch(ActivityNotFoundException exception){
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialog, which) -> {
                dialog.cancel();
            });
        }
    }

    /**
     * This method used to check the permission.
     *
     * @param requestCode  - int.
     * @param permissions  - {@link String} array.
     * @param grantResults - int array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Other request codes are ignored, so only the request made by callNumber leads to
        // dialing.
        switch (requestCode) {
            case 1: {
                // ACTION_DIAL needs no permission, so the dialer opens whether or not it was
                // granted.
                dialNumber();
                return;
            }
        }
    }

    /**
     * This method used to build holding list.
     * @param item
     * @return {@link ArrayList<ContactAdapter.ContactItem>}
     */
    private ArrayList<ContactAdapter.ContactItem> buildContactItems(ClientAdapter.ClientItem item) {
        // Combines the profile's index-aligned lists into one contact row per holding: holding
        // code as folio number, phone list entry as email, address list entry as mobile and scheme
        // as investor name. Every row gets the entry's own lastName and firstName as state and
        // city. The lists have equal length because buildGroup fills them together.
        ArrayList<ContactAdapter.ContactItem> items = new ArrayList<>();

        ArrayList<String> folioNumbers = item.status.getHoldings();
        ArrayList<String> addresses = item.status.getAddresses();
        ArrayList<String> plan = item.status.getPhones();
        ArrayList<String> schemes = item.status.getSchemes();
        int index = 0;
        for (String folioNumber : folioNumbers) {
            if (folioNumbers.size() > index) {
                ContactAdapter.ContactItem contactItem = new ContactAdapter.ContactItem();
                contactItem.folioNumber = folioNumber;
                contactItem.emailAddress = plan.get(index);
                contactItem.mobileNumber = addresses.get(index);
                contactItem.investorName = schemes.get(index);
                contactItem.state = item.lastName;
                contactItem.city = item.firstName;
                items.add(contactItem);
                index++;
            }
        }
        return items;
    }

    /**
     * Pairs each nominees value with the holding and history item at the same index: with holdings
     * [T1, T2], nominees [p1, p2] and historyItems [F1, F2] it builds rows (T1, p1, F1) and (T2,
     * p2, F2). The lists are equal in length because buildGroup fills them together.
     */
    private ArrayList<TaxPlanningAdapter.TaxPlanningItem> buildTaxPlanningItems(ClientAdapter.ClientItem item){

        ArrayList<TaxPlanningAdapter.TaxPlanningItem> taxPlanningItems = new ArrayList<>();

        ArrayList<String> nominees = item.status.getNominees();
        ArrayList<String> holdings = item.status.getHoldings();

        ArrayList<String> historyItems = item.status.getHistoryItems();
         int index = 0;
        for(String otmStatus : nominees){
            TaxPlanningAdapter.TaxPlanningItem taxPlanningItem = new TaxPlanningAdapter.TaxPlanningItem();
            taxPlanningItem.folioNo = holdings.get(index);
            taxPlanningItem.otmStatus = otmStatus;
            taxPlanningItem.holderName = historyItems.get(index);
            taxPlanningItems.add(taxPlanningItem);
            index++;
        }
        return taxPlanningItems;
    }
}
