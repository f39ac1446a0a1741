/*
 * Builds a searchable list of investor cards from the session's transaction orders, and routes
 * taps on those cards to portfolio, statement, folio-chooser or dialer screens. initViews takes
 * the session's orders, sorts them by fund name and shows the newest parsed date. It then groups
 * the orders by client name into InvestorItem objects, and buildSummary gives each one a
 * DistributorProfile. Those items fill adapterItems, the list instance InvestorAdapter displays.
 * Each text change starts a SearchTask that filters groupedItems off the main thread, drops
 * duplicates by pan and refills adapterItems. Whether a statement launch source was passed in the
 * arguments decides if a card tap opens a portfolio or a statement.
 */
package com.briteTo.distributortransaction.search;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.InvestorAdapter;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.ContactAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.dialog.ContactListDialog;
import com.briteTo.distributortransaction.ifa.dialogs.FolioHeaderDialog;
import com.briteTo.distributortransaction.ifa.dialogs.SchemesUnavailableDialog;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.statement.ClientListFragment;
import com.briteTo.investortransaction.portfolio.PortFolioActivity;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.statementsnew.ui.StatementActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Receives clicks from the clear button, from the buttons inside each card, from a tap on a whole
 * card and from the folio chooser dialog. All navigation and dialogs start from those callbacks.
 */
public class SearchAllInvestorFragment extends Fragment
        implements View.OnClickListener, InvestorAdapter.ItemClickListener, BaseCardAdapter.ItemClickListener,
        ContactListDialog.ContactSelectListener {

    /**
     * This is the list instance handed to the adapter. It is changed in place and followed by
     * adapter.notifyDataSetChanged(), so assigning a new list here would leave the adapter showing the old one.
     */
    private ArrayList<BaseCardAdapter.CardItem> adapterItems = new ArrayList<>();
    /**
     * Unfiltered list with one item per distinct client name, built once by buildItems. Searches
     * read it and never change it. It stays null until the list is built, and runSearch uses that
     * to decide whether it needs a network connection.
     */
    private ArrayList<InvestorAdapter.InvestorItem> groupedItems;
    private InvestorAdapter adapter;
    /**
     * Read from the arguments, falling back to 1 when the key is absent.
     */
    private byte transactionType;
    /**
     * When non-null, a card tap opens a statement instead of a portfolio. Only the value
     * "statmentLaunchMyBriefCase", compared ignoring case, also puts the adapter in send mode.
     */
    private String statementLaunchSource;
    /**
     * Kept in a field so dialNumber can still use it after the asynchronous permission result
     * arrives in onRequestPermissionsResult.
     */
    private String phoneNumber;
    private ImageView clearButton;
    private EditText searchInput;
    /**
     * Written by the layout listener in watchKeyboardVisibility on every layout pass.
     */
    private boolean keyboardVisible;
    /**
     * Latest started search, kept so the next search can cancel it before starting its own.
     */
    private SearchTask searchTask;
    /**
     * Set in onAttach only when the host activity implements the interface; otherwise it stays
     * null.
     */
    private ClientListFragment.ClientListListener parentListener;
    /**
     * Holds the view id last passed to setFilterViewId; updateInputType maps it to a keyboard
     * type.
     */
    private int filterViewId = -1;
    /**
     * List returned by the session. sortByName sorts it in place, and showLastUpdated and
     * buildItems read it afterwards.
     */
    private List<TransactionOrder> investors;

    /**
     * Reassigned for every order that produces a new item, so after buildItems it holds the order
     * of the last distinct client.
     */
    private TransactionOrder lastInvestor = null;
    /**
     * All orders the items were built from; openPortfolio builds a fresh summary from it when a
     * card is tapped.
     */
    private List<TransactionOrder> currentInvestors = new ArrayList<>();

    /**
     * Overwritten by every buildSummary call, so it holds the summary built most recently.
     */
    private DistributorProfile summary = new DistributorProfile();

    public interface SearchResultListener {
        void openNewInvestorOptions(Bundle args);
    }

    private void setClearButtonVisible(boolean visible) {
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Cancels any running search first, so only results for the latest text are shown. The search
     * is local, so it runs offline once the list is built. Before that, without a network
     * connection no search starts and an error dialog is shown instead.
     */
    private void runSearch(String text) {
        if (groupedItems != null || NetworkUtils.isNetworkConnected(getActivity())) {
            if (searchTask != null) {
                // The running task checks isCancelled once per item and stops early. AsyncTask
                // calls onCancelled instead of onPostExecute for a cancelled task, so stale
                // results never reach the adapter.
                searchTask.cancel(true);
            }
            // A new task is created each time because an AsyncTask instance can be executed only
            // once.
            searchTask = new SearchTask();
            searchTask.execute(text);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }


    // TextWatcher for the search box
    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering needs the adapter that initViews creates only when there are orders.
            if (adapter != null) {
                runSearch(s.toString());
            }
            // The clear button is shown only while the box holds text, so tapping it always has
            // something to clear.
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_search_all_investor, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast happens only after the instanceof check, so a host without the interface leaves
        // parentListener null instead of throwing.
        if (context instanceof ClientListFragment.ClientListListener) {
            parentListener = (ClientListFragment.ClientListListener) context;
        }
    }

    private void initViews(View view) {

        // Without arguments, investors stays null and the empty view is shown below.
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The session's list replaces this empty one on the next line. If the session returns
            // null, the empty state below is used.
            investors = new ArrayList<>();
            investors = DistributorSession.getInstance().getTransactions();
            // The default of 1 applies only when the key is missing from the bundle.
            transactionType = bundle.getByte("transaction_type_key", (byte) 1);
            statementLaunchSource = bundle.getString("statmentLaunchMyBriefCase");
        }

        RecyclerView list = view.findViewById(R.id.search_all_investor_list);
        TextView updatedDate = view.findViewById(R.id.updated_date);
        updatedDate.setVisibility(View.VISIBLE);

        // With no orders, no adapter, clear-button listener or text watcher is set up. Only the
        // empty view shows, and the date is hidden.
        if (investors != null && investors.size() > 0) {
            view.findViewById(R.id.empty_view).setVisibility(View.GONE);


            // The sort runs before setInvestors so the grouped items follow fund-name order.
            // setInvestors fills adapterItems before the adapter is created, so the first layout
            // already shows the full list.
            watchKeyboardVisibility(view);
            sortByName();
            showLastUpdated(updatedDate);
            setInvestors(investors);

            // Initialize views
            searchInput = view.findViewById(R.id.et_search_investor);
            clearButton = view.findViewById(R.id.clear_text);
            // The adapter receives the adapterItems instance itself; every later search refills
            // that same list and then notifies the adapter.
            adapter = new InvestorAdapter(getContext(), adapterItems, this);
            list.setAdapter(adapter);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter.setClickListener(this);
            adapter.notifyDataSetChanged();
            list.setVisibility(View.VISIBLE);

            // Set click listeners
            clearButton.setOnClickListener(this);

            // Add text change listener
            searchInput.addTextChangedListener(searchWatcher);

            // Other non-null sources still route taps to statements in onInvestorItemClick, but
            // without send mode.
            if (statementLaunchSource != null && !TextUtils.isEmpty(statementLaunchSource) && statementLaunchSource.equalsIgnoreCase("statmentLaunchMyBriefCase")) {
                adapter.setSendMode(true);
            }

        } else {
            updatedDate.setVisibility(View.GONE);
            view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Compares fund names ignoring case, so every order needs a non-null fund name. The list is
     * sorted in place.
     */
    private void sortByName() {
        Collections.sort(investors, (o1, o2) ->
                o1.getFundName().compareToIgnoreCase(o2.getFundName()));
    }

    @Override
    public void onItemClick(int position, View view, Object data) {
        if (data != null && data instanceof InvestorAdapter.InvestorItem) {
            InvestorAdapter.InvestorItem investor = (InvestorAdapter.InvestorItem) data;
            // Branches on which child view inside the card was tapped.
            switch (view.getId()) {

                case R.id.folio_number:
                    // The folio dialog opens only when the client has more than one holding; with
                    // a single holding, the tap shows nothing.
                    if (investor.accountInfo.getHoldings().size() > 1) {
                        buildFolioList(investor);
                        showFolioListDialog(buildFolioList(investor));
                    }
                    break;

                case R.id.schemes_info_button:
                    // pageIndex holds the count of orders whose amount isZeroAmount reported as
                    // zero, set by buildSummary. The schemes dialog is shown either way.
                    if (investor.accountInfo.getPageIndex() > 0) {
                        buildSchemeList(investor);
                    }
                    showSchemesDialog(buildSchemeList(investor));
                    break;


                case R.id.call_my_client:
                case R.id.call_statement_holder:

                    // Takes the first entry of addresses, which buildSummary fills from each
                    // holding's getAccountNo. An empty list shows the not-available message
                    // instead.
                    if (investor.accountInfo.getAddresses().size() > 0) {
                        phoneNumber = investor.accountInfo.getAddresses().get(0);
                        callClient();
                    } else {
                        AppDialog dialog = new AppDialog(getContext());
                        dialog.setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
                    }
                    break;
            }
        }
    }

    private void showSchemesDialog(ArrayList<DialogSchemeAdapter.DialogItem> investorItems) {
        SchemesUnavailableDialog newFragment = SchemesUnavailableDialog.newInstance(investorItems);
        newFragment.show(getFragmentManager(), "SchemesDialog");
    }

    /**
     * Turns each table row into a dialog item, with the key as folio number and the value as
     * scheme name.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeList(InvestorAdapter.InvestorItem parent) {
        ArrayList<DialogSchemeAdapter.DialogItem> arrayList = new ArrayList<>();
        for (DistributorProfile.KeyValue value : parent.accountInfo.getTableRows()) {
            DialogSchemeAdapter.DialogItem menuItem = new DialogSchemeAdapter.DialogItem();
            menuItem.folioNumber = value.getKey();
            menuItem.schemeName = value.getValue();
            arrayList.add(menuItem);
        }
        return arrayList;
    }

    /**
     * Pairs the lists by index, and the nominees list drives the loop. Example: holdings [F1,F2],
     * nominees [p1,p2] and historyItems [A,B] give (F1,p1,A) and (F2,p2,B). buildSummary appends
     * to all three together, so their lengths match; shorter holdings or histories would throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<TaxPlanningAdapter.TaxPlanningItem> buildFolioList(InvestorAdapter.InvestorItem parent) {
        ArrayList<TaxPlanningAdapter.TaxPlanningItem> arrayList = new ArrayList<>();
        ArrayList<String> nominees = parent.accountInfo.getNominees();
        ArrayList<String> holdings = parent.accountInfo.getHoldings();
        ArrayList<String> histories = parent.accountInfo.getHistoryItems();

        int index = 0;
        for (String nominee : nominees) {
            TaxPlanningAdapter.TaxPlanningItem menuItem = new TaxPlanningAdapter.TaxPlanningItem();
            menuItem.folioNo = holdings.get(index);
            menuItem.otmStatus = nominee;
            menuItem.holderName = histories.get(index);
            arrayList.add(menuItem);
            index++;
        }
        return arrayList;
    }

    private void showFolioListDialog(ArrayList<TaxPlanningAdapter.TaxPlanningItem> investor) {
        FolioHeaderDialog newFragment = FolioHeaderDialog.newInstance(investor);
        newFragment.show(getFragmentManager(), "FolioDialog");
    }

    /**
     * An empty number only shows a message. If CALL_PHONE is missing, the fragment's own
     * requestPermissions is used with code 111, so the result comes back to this fragment's
     * onRequestPermissionsResult, which dials on a grant.
     */
    private void callClient() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            boolean permissionGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED;
            if (!permissionGranted) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {
                dialNumber();
            }
        } else {
            AppDialog dialog = new AppDialog(getContext());
            dialog.setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
        }
    }

    private void dialNumber() {
        // ACTION_DIAL opens a dialer with the number filled in; the user still places the call. If
        // no app handles the intent, an alert is shown instead.
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(phoneIntent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    /**
     * A null list returns early, so groupedItems stays null and runSearch keeps needing a network
     * connection.
     */
    private void setInvestors(List<TransactionOrder> investors) {
        if (investors == null || investors.size() < 0) {
            return;
        }

        applyInvestors(investors);
    }

    private void applyInvestors(List<TransactionOrder> investors) {
        buildItems(investors);
    }

    /**
     * Keeps one item per client name, compared ignoring case by containsPan, and skips orders with
     * no client name. Example: client names "ab", "AB", "cd" give two items; the first is built
     * from the "ab" order, and its summary covers both the "ab" and "AB" orders.
     */
    private void buildItems(List<TransactionOrder> investors) {
        currentInvestors = investors;

        groupedItems = new ArrayList<>();
        for (TransactionOrder transactionOrder : currentInvestors) {
            if (transactionOrder.getClientName() == null
                    || containsPan(transactionOrder.getClientName(), groupedItems)) {
                continue;
            }
            InvestorAdapter.InvestorItem item = new InvestorAdapter.InvestorItem();
            item.investorName = transactionOrder.getFundName();
            item.pan = transactionOrder.getClientName();
            item.status = transactionOrder.getStatementRef();
            item.totalAum = transactionOrder.getDeliveryMode();
            item.mobile = transactionOrder.getContactPhone();
            item.investorCode = transactionOrder.getTertiaryCode();
            item.category = transactionOrder.getReason();
            lastInvestor = transactionOrder;

            if (transactionOrder.getClientName() != null) {
                item.accountInfo = buildSummary(transactionOrder.getClientName(), currentInvestors);
            }
            groupedItems.add(item);
        }
        // Appends without clearing; only initViews reaches this, once per view creation.
        adapterItems.addAll(groupedItems);
    }

    /**
     * Scans all orders for the ones whose client name equals pan ignoring case, and collects
     * parallel lists with one index per distinct tertiary code. Example: three matching orders
     * with codes F1, F1, F2 and amounts 0, 100, 250, where isZeroAmount reports only the first as
     * zero. Result: holdings [F1,F2], records 3, pageIndex 1 and amount "350.0".
     */
    private DistributorProfile buildSummary(String pan, List<TransactionOrder> investors) {
        ArrayList<DistributorProfile.LabelText> arnList = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> tableRows = new ArrayList<>();
        ArrayList<String> holdings = new ArrayList<>();
        ArrayList<String> schemes = new ArrayList<>();
        ArrayList<String> pendingItems = new ArrayList<>();
        ArrayList<String> historyItems = new ArrayList<>();
        ArrayList<String> nominees = new ArrayList<>();
        ArrayList<String> addresses = new ArrayList<>();
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> portfolios = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        ArrayList<String> selections = new ArrayList<>();
        ArrayList<String> folios = new ArrayList<>();
        ArrayList<String> agentNames = new ArrayList<>();
        double amount = 0;
        double value = 0;
        int records = 0;
        int sipActiveCount = 0;
        for (TransactionOrder transaction : investors) {
            // Null entries are skipped, so a list with gaps still produces a summary.
            if (transaction == null) {
                continue;
            }
            // Uses the same ignore-case comparison as containsPan, so the orders summarised here
            // are exactly the ones buildItems grouped under this item.
            if (transaction.getClientName() != null && pan.equalsIgnoreCase(transaction.getClientName())) {
                selections.add(transaction.getClientName());
                // Adds a label/text pair only when both codes are non-empty and hasMatchingFolio
                // finds no existing match, so arnList holds no duplicate pair by that test.
                if (!TextUtils.isEmpty(transaction.getTertiaryCode()) && !TextUtils.isEmpty(transaction.getAccountNo())
                        && !TransactionFormatter.hasMatchingFolio(arnList, transaction.getTertiaryCode(), transaction.getAccountNo())) {
                    DistributorProfile.LabelText item = new DistributorProfile.LabelText();
                    item.setLabel(transaction.getTertiaryCode());
                    item.setText(transaction.getAccountNo());
                    arnList.add(item);
                }

                // All nine lists grow only inside this branch and always together. Index i in
                // holdings therefore lines up with index i in the others, which buildFolioList and
                // buildFolioOptions rely on.
                if (!TransactionFormatter.containsIgnoreCase(holdings, transaction.getTertiaryCode())) {
                    holdings.add(transaction.getTertiaryCode());
                    historyItems.add(transaction.getFundName());
                    pendingItems.add(transaction.getContactEmail());
                    addresses.add(transaction.getAccountNo());
                    schemes.add(transaction.getPrimaryCode());
                    nominees.add(transaction.getContactPhone());
                    phones.add(transaction.getSecondaryCode());
                    folios.add(transaction.getRemark());
                    agentNames.add(transaction.getAgentName());
                }
                // Counts every matching order, including repeats of a holding already seen.
                records++;
                if (TransactionFormatter.isZeroAmount(transaction.getAmount())) {
                    sipActiveCount++;
                } else {
                    amount += transaction.getAmount();
                }
            }
        }

        DistributorProfile investor = new DistributorProfile();
        investor.setArnList(arnList);
        // String concatenation gives Java's double text: 350 becomes "350.0", and no matches give
        // "0.0".
        investor.setAmount(amount + "");
        investor.setValue(value + "");
        investor.setDate("");
        investor.setName("");
        investor.setRecordCount(records);
        investor.setHoldings(holdings);
        investor.setHistoryItems(historyItems);
        investor.setNominees(nominees);
        investor.setPendingItems(pendingItems);
        investor.setEmails(emails);
        investor.setSchemes(schemes);
        investor.setPhones(phones);
        investor.setFolios(folios);
        investor.setSelections(selections);
        investor.setAddresses(addresses);
        investor.setPortfolios(portfolios);
        investor.setPageIndex(sipActiveCount);
        investor.setTableRows(tableRows);
        investor.setRecordCount(records);
        // Agent names are gathered one per distinct holding, so a repeated holding does not change
        // the result.
        investor.setActive(isMultiBrokerOnly(agentNames));
        // Stores the newest summary in the field as well as returning it, so openPortfolio's call
        // replaces the value set while building items.
        summary = investor;
        return investor;
    }

    /**
     * True only for a distributor user whose code list is non-empty, with every entry non-empty
     * and equal to MULTI_BROKER ignoring case. Example: ["MULTI_BROKER","multi_broker"] gives
     * true; ["MULTI_BROKER",""] or an empty list gives false.
     */
    private static boolean isMultiBrokerOnly(ArrayList<String> connectCodes) {
        if (!NewInvestorService.isDistributorUser()) {
            return false;
        }
        if (connectCodes == null || connectCodes.isEmpty()) {
            return false;
        }

        boolean hasAny = false;
        for (String code : connectCodes) {
            if (TextUtils.isEmpty(code)) {
                return false;
            }
            hasAny = true;
            if (!"MULTI_BROKER".equalsIgnoreCase(code)) {
                return false;
            }
        }
        return hasAny;
    }

    /**
     * Linear scan ignoring case. item.pan is non-null for items from buildItems, which skips
     * orders without a client name.
     */
    private boolean containsPan(String pan, ArrayList<InvestorAdapter.InvestorItem> items) {
        for (InvestorAdapter.InvestorItem item : items) {
            if (item.pan.equalsIgnoreCase(pan)) {
                return true;
            }
        }
        return false;
    }

    /**
     * doInBackground runs off the main thread and only reads groupedItems. onPostExecute runs on
     * the main thread, where changing adapterItems and notifying the adapter is allowed.
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<InvestorAdapter.InvestorItem>> {
        @Override
        protected ArrayList<InvestorAdapter.InvestorItem> doInBackground(String... queries) {
            return search(queries);
        }

        @Override
        protected void onPostExecute(ArrayList<InvestorAdapter.InvestorItem> items) {
            showResults(items);
        }

        /**
         * An empty query returns groupedItems unchanged. Otherwise each field is a
         * case-insensitive substring match, so one item can be added several times. Example: query
         * "ab" matches both the name "Abc Fund" and the pan "ABX", so the item is added twice, and
         * dedupeByPan keeps one.
         */
        protected ArrayList<InvestorAdapter.InvestorItem> search(String... queries) {
            String query = queries[0];
            if (!TextUtils.isEmpty(query)) {
                ArrayList<InvestorAdapter.InvestorItem> filtered = new ArrayList<>();
                for (InvestorAdapter.InvestorItem item : groupedItems) {
                    // Checked once per item, so a cancelled search stops within one item's work.
                    if (isCancelled()) {
                        return null;
                    }
                    if (item == null) {
                        continue;
                    }
                    // investorName must be non-null. The else branch reads accountInfo without a
                    // null check, and buildItems always sets accountInfo for its items.
                    if (item.investorName.toUpperCase().contains(query.toUpperCase())) {
                        filtered.add(item);
                    } else if (item.accountInfo.getHistoryItems() != null && item.accountInfo.getHistoryItems().size() > 0) {
                        for (String name : item.accountInfo.getHistoryItems()) {
                            if (name != null && name.toUpperCase().contains(query.toUpperCase())) {
                                filtered.add(item);
                                break;
                            }
                        }
                    }
                    if (item.pan.toUpperCase().contains(query.toUpperCase())) {
                        filtered.add(item);
                    }
                    if (item.accountInfo != null && item.accountInfo.getAddresses() != null &&
                            !item.accountInfo.getAddresses().isEmpty()) {
                        for (String address : item.accountInfo.getAddresses()) {
                            if (address != null && !TextUtils.isEmpty(address) && address.toUpperCase().contains(query.toUpperCase())) {
                                filtered.add(item);
                                break;
                            }
                        }
                    }
                    if (item.accountInfo != null && item.accountInfo.getPhones() != null &&
                            !item.accountInfo.getPhones().isEmpty()) {
                        for (String phone : item.accountInfo.getPhones()) {
                            if (phone != null && !TextUtils.isEmpty(phone) && phone.toUpperCase().contains(query.toUpperCase())) {
                                filtered.add(item);
                                break;
                            }
                        }
                    }
                    // Holdings are scanned only when the investor code did not match; the code
                    // itself may be null.
                    if (item.investorCode != null && item.investorCode.toUpperCase().contains(query.toUpperCase())) {
                        filtered.add(item);
                    } else if (item.accountInfo.getHoldings().size() > 0) {
                        for (String folio : item.accountInfo.getHoldings()) {
                            if (folio != null && folio.toUpperCase().contains(query.toUpperCase())) {
                                filtered.add(item);
                                break;
                            }
                        }
                    }
                }
                return dedupeByPan(filtered);
            }
            return groupedItems;
        }

        protected void showResults(ArrayList<InvestorAdapter.InvestorItem> items) {
            refreshAdapter(items);
        }
    }

    /**
     * Keeps the first item for each pan, compared ignoring case. Lists of size 0 or 1 are returned
     * as given. Items with an empty pan are never treated as duplicates. Each item is compared
     * against every kept one.
     */
    private ArrayList<InvestorAdapter.InvestorItem> dedupeByPan(ArrayList<InvestorAdapter.InvestorItem> items) {
        ArrayList<InvestorAdapter.InvestorItem> result = new ArrayList<>();
        if (items.isEmpty() || items.size() == 1) {
            return items;
        }
        for (InvestorAdapter.InvestorItem item : items) {
            if (isNewPan(item, result)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * True when no already-kept item has the same non-empty pan; an empty pan on either side never
     * counts as a match.
     */
    private boolean isNewPan(InvestorAdapter.InvestorItem item, ArrayList<InvestorAdapter.InvestorItem> items) {
        if (items.isEmpty()) {
            return true;
        }
        for (InvestorAdapter.InvestorItem existing : items) {
            if (!TextUtils.isEmpty(item.pan) && !TextUtils.isEmpty(existing.pan)
                    && item.pan.equalsIgnoreCase(existing.pan)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Clears and refills the same list instance the adapter holds, then notifies it. It must run
     * on the main thread, which onPostExecute provides.
     */
    private void refreshAdapter(ArrayList<InvestorAdapter.InvestorItem> items) {
        adapterItems.clear();
        fillAdapter(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each pass replaces adapterItems with the cards gathered so far, so it ends holding all items
     * in order. Example: for [A,B] it holds [A] after the first pass and [A,B] after the second.
     * An empty input leaves the list empty, as refreshAdapter cleared it.
     */
    private void fillAdapter(ArrayList<InvestorAdapter.InvestorItem> items) {
        ArrayList<BaseCardAdapter.CardItem> cards = new ArrayList<>();
        for (InvestorAdapter.InvestorItem source : items) {
            cards.add(source);
            adapterItems.clear();
            adapterItems.addAll(cards);
        }
    }

    /**
     * Sets the keyboard type for the chosen filter and focuses the box. searchInput must already
     * exist, which initViews ensures only when there are orders.
     */
    public void setFilterViewId(int viewId) {
        filterViewId = viewId;
        focusSearchInput();
    }

    /**
     * The chooser item's fields were filled by buildFolioOptions: investorName holds a scheme and
     * arnNumber holds a history entry. They are passed to openStatement in that order.
     */
    @Override
    public void onContactSelected(ContactAdapter.ContactItem contact) {
        openStatement(contact.folioNumber, contact.investorName, contact.arnNumber, contact.panNumber);
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires searchWatcher, which starts a search. The explicit call then
        // cancels it and starts one with the empty text, which returns the full grouped list.
        switch (view.getId()) {
            case R.id.clear_text:
                clearSearchText();
                // Hide keyboard
                hideKeyboard(getActivity());
                if (adapter != null) {
                    runSearch(searchInput.getText().toString());
                }
                break;
        }
    }

    /**
     * All values are placed in a nested bundle under "MY_CLIENT_DATILS", with keys used exactly as
     * spelled. Example: folio "F1" and scheme "S9" give my_cleent_folio_number "F1/S9".
     */
    private void openStatement(String folio, String scheme, String history, String pan) {
        Intent intent = new Intent(getActivity(), StatementActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_type", "D");
        bundle.putString("my_cleent_folio_number", folio + "/" + scheme);
        bundle.putString("folio_no", folio);
        bundle.putString("my_client_name", history);
        bundle.putString("distributor_pan_no", pan);
        intent.putExtra("MY_CLIENT_DATILS", bundle);
        startActivity(intent);
    }

    /**
     * Builds a fresh summary for the tapped pan from currentInvestors, which also replaces the
     * summary field. Four login flags are copied from this fragment's arguments, defaulting to
     * false, so getArguments() must not be null. The activity starts PortFolioActivity with
     * request code 4, so the activity, not this fragment, gets the result.
     */
    private void openPortfolio(Object data) {
        InvestorAdapter.InvestorItem item = (InvestorAdapter.InvestorItem) data;

        Intent intent = new Intent(getActivity(), PortFolioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_type", "D");
        bundle.putBoolean("SearchAllInvestorFragment", true);
        bundle.putParcelable("distributed_selected_pan_data", buildSummary(item.pan, currentInvestors));

        bundle.putString("pan_no", item.pan);
        bundle.putString("folio_no", item.investorCode);
        bundle.putBoolean("IS_CORPORATE_USER", isCorporateUser(item.investorCode));
        bundle.putBoolean("is_deeplink", true);
        bundle.putBoolean("is_folio_already_selected", true);
        bundle.putBoolean("launchedFromSearchAllInvestors", true);
        bundle.putBoolean("nfo_login", getArguments().getBoolean("nfo_login", false));
        bundle.putBoolean("etf_login", getArguments().getBoolean("etf_login", false));
        bundle.putBoolean("sip_rewards_contest", getArguments().getBoolean("sip_rewards_contest", false));
        bundle.putBoolean("sip_rewards_pre_contest", getArguments().getBoolean("sip_rewards_pre_contest", false));

        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, 4);

    }

    /**
     * Finds the session order for the folio and reports true only when its reason equals "C"
     * ignoring case; a missing order or reason gives false.
     */
    private boolean isCorporateUser(String folio) {
        TransactionOrder order = DistributorSession.getInstance().findTransaction(folio, null);
        if (order != null && order.getReason() != null && !TextUtils.isEmpty(order.getReason())
                && "C".equalsIgnoreCase(order.getReason())) {
            return true;
        }
        return false;
    }

    @Override
    public void onInvestorItemClick(int position, View view, Object data) {
        // Session selections are cleared before any screen opens. Without a statement source, both
        // branches open the portfolio, and openPortfolio itself copies the etf_login flag.
        DistributorSession.getInstance().clearSelections();
        if (data != null) {
            if (statementLaunchSource == null) {
                if (getArguments() != null && getArguments().getBoolean("etf_login", false)) {
                    openPortfolio(data);
                } else {
                    openPortfolio(data);
                }

            } else {
                if (data instanceof InvestorAdapter.InvestorItem) {
                    InvestorAdapter.InvestorItem item = (InvestorAdapter.InvestorItem) data;
                    // Several holdings open the folio chooser. A single holding opens its
                    // statement directly, using the first scheme, so the schemes list must not be
                    // empty.
                    if (item.accountInfo.getHoldings().size() > 1) {
                        showFolioDialog(item);
                    } else {
                        openStatement(item.investorCode, item.accountInfo.getSchemes().get(0), item.investorName, item.pan);
                    }
                }
            }
        }
    }

    /**
     * The dialog is shown through the activity's support fragment manager, with this fragment as
     * the listener, so the choice arrives in onContactSelected.
     */
    private void showFolioDialog(InvestorAdapter.InvestorItem item) {
        ContactListDialog dialog = ContactListDialog.newInstance(buildFolioOptions(item), true, this, getString(R.string.choose_folio));
        dialog.show(getActivity().getSupportFragmentManager(), "folioDialog");
    }

    /**
     * Builds one chooser entry per holding by index. Example: holdings [F1,F2], schemes [S1,S2]
     * and historyItems [N1,N2] give (F1,S1,N1) and (F2,S2,N2). Every entry carries the item's pan.
     */
    private ArrayList<ContactAdapter.ContactItem> buildFolioOptions(InvestorAdapter.InvestorItem item) {
        ArrayList<ContactAdapter.ContactItem> arrayList = new ArrayList<>();
        int index = 0;
        ArrayList<String> folios = item.accountInfo.getHoldings();
        ArrayList<String> schemes = item.accountInfo.getSchemes();
        ArrayList<String> historyItems = item.accountInfo.getHistoryItems();

        for (String folio : folios) {
            if (folios.size() > index) {
                ContactAdapter.ContactItem contact = new ContactAdapter.ContactItem();
                contact.folioNumber = folio;
                contact.panNumber = item.pan;
                contact.investorName = schemes.get(index);
                contact.arnNumber = historyItems.get(index);
                arrayList.add(contact);
                index++;
            }
        }
        return arrayList;
    }

    /**
     * Hide the keyboard
     */
    protected void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Acts only when the input manager does not report the decor root view as active, and only
        // when a focused view with a window token exists; otherwise nothing happens.
        if (inputManager != null &&
                !inputManager.isActive(activity.getWindow().getDecorView().getRootView())) {
            // get the focus so we can hide the keyboard
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                // Get the focus's window token to hide the keyboard
                IBinder windowToken = focus.getWindowToken();
                if (windowToken != null) {
                    inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * The input type is set first so the keyboard that appears matches the filter. Focusing and
     * showing the keyboard are posted to run 50 ms later on the view's queue.
     */
    private void focusSearchInput() {
        updateInputType();
        searchInput.postDelayed(() -> {
            searchInput.requestFocus();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }, 50L);
    }

    /**
     * Name and pan use a text keyboard, folio and mobile number a numeric one, and email the
     * email-address text variant. Any other id leaves the current input type as it is.
     */
    private void updateInputType() {
        if (filterViewId == R.id.name || filterViewId == R.id.pan) {
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (filterViewId == R.id.folio || filterViewId == R.id.mobile_number) {
            searchInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (filterViewId == R.id.email) {
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * The listener runs on every global layout pass and compares the root height with the visible
     * frame. Example: root 1920 px and visible frame 1100 px tall give a difference of 820, so the
     * keyboard counts as visible.
     */
    private void watchKeyboardVisibility(View rootView) {
        final View content = rootView.findViewById(R.id.main_container);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            // r will be populated with the coordinates of your view
            // that area still visible.
            content.getWindowVisibleDisplayFrame(r);

            final int heightDiff = content.getRootView().getHeight() -
                    (r.bottom - r.top);
            // The keyboard is considered open when the hidden height exceeds 120 px
            keyboardVisible = heightDiff > 120;
        });
    }

    /**
     * searchInput exists only when initViews found orders, hence the null check.
     */
    private void clearSearchText() {
        if (searchInput != null) {
            searchInput.setText("");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 111, the one callClient uses, is handled. A denied or empty result, as
        // from a cancelled request, dials nothing.
        switch (requestCode) {
            case 111: {
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    dialNumber();
                return;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties outState after super has run, so no entries from this call are passed on to a
        // recreated fragment.
        outState.clear();
    }

    /**
     * When no order has a parseable branch reference, the date view is hidden. The newest date is
     * shown as day, short month name
     * and four-digit year, in the default locale.
     */
    private void showLastUpdated(TextView textView) {
        // parseDate runs twice per non-empty branch reference: once to test it and once to keep
        // the date. Collections.max then picks the latest date.
        List<Date> dates = new ArrayList<>();
        for (TransactionOrder investor : investors) {
            if (!TextUtils.isEmpty(investor.getBranchRef()) &&
                    CommonUtils.parseDate(investor.getBranchRef()) != null) {
                dates.add(CommonUtils.parseDate(investor.getBranchRef()));
            }
        }
        if (dates.isEmpty()) {
            textView.setVisibility(View.GONE);
            return;
        }
        String date = (new SimpleDateFormat("dd-MMM-yyyy")).format(Collections.max(dates));
        // The formatted date fills the placeholder in the my_client_last_updated string through
        // String.format.
        textView.setText(String.format(getString(R.string.my_client_last_updated), date));
    }
}
