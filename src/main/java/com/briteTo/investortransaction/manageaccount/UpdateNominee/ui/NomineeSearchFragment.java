/*
 * Lets a user find an investor, call them, view their folios or start a nominee update.
 * loadInvestors fetches the investor list through SearchService, then reads the orders from
 * DistributorSession and sorts them. It collapses them into one ClientItem per distinct client
 * name, each with a DistributorProfile summary whose lists run in step per folio. The full result
 * sits in investors while items backs the adapter; typing in the search field runs a SearchTask
 * that filters investors off the main thread and copies the matches into items. Row clicks dial a
 * number, open a folio dialog or pass folio items to the NomineeView host.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.FolioHeaderDialog;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.search.SearchService;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter.ClientAdapter;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter.FolioAdapter;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeView;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This class implements the functions related to the nominee search screen
 */

public class NomineeSearchFragment extends Fragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {
    private EditText searchInput;
    private ImageView clearButton;
    private ClientAdapter adapter;
    /**
     * Full, unfiltered client list from the latest load; every search filters this list, and an
     * empty query shows all of it.
     */
    private ArrayList<ClientAdapter.ClientItem> investors = new ArrayList<>();
    /**
     * The list given to ClientAdapter; each load and each search result clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;
    /**
     * Latest search started, kept so the next change can cancel it.
     */
    private SearchTask searchTask;
    private NomineeView listener;
    /**
     * Held in a field because a permission request can come between the tap and the call, and
     * dial() reads it after onRequestPermissionsResult.
     */
    private String phoneNumber;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all_investor, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof NomineeView) {
                listener = (NomineeView) context;
            }
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter list must exist before loading, since the load callback fills
        // items, refreshes the adapter and clears the search field.
        bindViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void bindViews(View v) {
        items = new ArrayList<>();
        adapter = new ClientAdapter(items);
        searchInput = (EditText) v.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) v.findViewById(R.id.clear_text);
        RecyclerView investorListView = (RecyclerView) v.findViewById(R.id.search_all_investor_list);
        investorListView.setHasFixedSize(true);
        investorListView.setAdapter(adapter);
        investorListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:

                // Emptying the field already fires the watcher's search; the explicit search that
                // follows starts another one, which cancels the first.
                searchInput.setText("");
                hideKeyboard(getActivity());
                if (adapter != null) {
                    startSearch(searchInput.getText().toString());
                }
                break;

        }
    }

    public void loadInvestors() {
        // Skips the request when the fragment is not attached, because the progress dialog and the
        // callbacks need its activity.
        if (isAdded()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            SearchService.fetchInvestorList(new ResultListener<Void>() {
                @Override
                public void onSuccess(Void result) {
                    DialogUtils.dismissAllDialogs();
                    // The fetch result itself is Void; the orders are read from the session
                    // afterwards.
                    ArrayList<TransactionOrder> orders = DistributorSession.getInstance().getTransactions();
                    if (orders != null && orders.size() >= 0) {
                        sortByName(orders);
                        refreshList(orders);
                    }

                }

                @Override
                public void onError(byte error) {
                    DialogUtils.dismissAllDialogs();
                    // Codes are handled one by one: 20 goes to the host's onNextMonth, while 27,
                    // 21 and 47 show an alert whose OK closes the activity; any other code only
                    // removes the progress dialog.
                    switch (error) {
                        case 20:
                            listener.onNextMonth();
                            break;
                        case 27:
                            showNetworkError();
                            break;
                        case 21:
                            DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                getActivity().finish();
                            });
                            break;
                        case 47:
                            DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, (dialog, which) -> {
                                dialog.cancel();
                                getActivity().finish();
                            });
                            break;
                    }

                }
            });
        }
    }

    private void sortByName(ArrayList<TransactionOrder> orders) {
        // Sorts the given list in place by fund name, ignoring case, so when buildItems keeps the
        // first order per client it keeps the one whose fund name comes first alphabetically.
        Collections.sort(orders, (o1, o2) -> o1.getFundName().compareToIgnoreCase(o2.getFundName()));
    }

    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    private void refreshList(ArrayList<TransactionOrder> orders) {
        // Emptied before rebuilding so entries from an earlier load are not kept.
        items.clear();
        buildItems(orders);
        adapter.refresh();
        // Clearing the field resets any filter left from before: if it held text, the watcher runs
        // an empty-query search that shows the whole list and hides the clear button.
        searchInput.getText().clear();
    }

    private void buildItems(ArrayList<TransactionOrder> orders) {
        ArrayList<ClientAdapter.ClientItem> loaded = new ArrayList<>();
        ClientAdapter.ClientItem client;
        for (TransactionOrder order : orders)
            if (order.getClientName() != null && !hasInvestor(order.getClientName(), loaded)) {
                client = new ClientAdapter.ClientItem();
                // The fund name is shown as investorName, while the client name goes into
                // investorPan, the key used for grouping, duplicate removal and search.
                client.investorName = order.getFundName();
                client.investorPan = order.getClientName();
                client.investorCode = order.getStatementRef();
                // Email, address, phone and client type come from this first order only.
                client.email = order.getDeliveryMode();
                client.address = order.getAccountNo();
                client.phone = order.getSecondaryCode();
                client.clientType = order.getReason();
                if (order.getClientName() != null)
                    client.details = buildFolioSummary(order.getClientName(), orders);
                loaded.add(client);
            }
        // Items end up ordered by the displayed name, whatever order the earlier sort left.
        Collections.sort(loaded, (o1, o2) -> o1.investorName.compareToIgnoreCase(o2.investorName));
        investors = loaded;
        items.addAll(investors);

    }

    /**
     * Builds one client's summary from every order whose client name matches name, ignoring case.
     * Seven lists (holdings, history items, pending items, addresses, nominees, schemes and
     * phones) get one entry per distinct tertiary code and stay index-aligned, which
     * buildFolioList and buildFolioItems rely on when they read them by a shared index.
     */
    private DistributorProfile buildFolioSummary(String name, ArrayList<TransactionOrder> orders) {
        ArrayList<DistributorProfile.LabelText> folios = new ArrayList<>();
        ArrayList<String> nominees = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        ArrayList<String> addresses = new ArrayList<>();
        ArrayList<String> phones = new ArrayList<>();
        ArrayList<String> statementRefs = new ArrayList<>();
        ArrayList<String> historyRefs = new ArrayList<>();
        ArrayList<String> pendingRefs = new ArrayList<>();
        ArrayList<String> primaryCodes = new ArrayList<>();
        ArrayList<String> portfolios = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> tableList = new ArrayList<>();
        ArrayList<String> historyList = new ArrayList<>();
        int zeroCount = 0;
        double totalAmount = 0;
        double totalValue = 0;
        for (TransactionOrder order : orders) {
            if (order != null && order.getClientName() != null && name.equalsIgnoreCase(order.getClientName())) {
                // A label pair of tertiary code and account number is added only when both are
                // present and the pair is not already listed.
                if (!TextUtils.isEmpty(order.getTertiaryCode()) && !TextUtils.isEmpty(order.getAccountNo()) && !TransactionFormatter.hasMatchingFolio(folios, order.getTertiaryCode(), order.getAccountNo())) {
                    DistributorProfile.LabelText folio = new DistributorProfile.LabelText();
                    folio.setLabel(order.getTertiaryCode());
                    folio.setText(order.getAccountNo());
                    folios.add(folio);
                }
                // The first order seen for each tertiary code supplies that position's values in
                // all seven lists, and later orders with the same code add nothing; for example,
                // codes A, B, A give holdings [A, B], with values from the first and second
                // orders.
                if (!TransactionFormatter.containsIgnoreCase(statementRefs, order.getTertiaryCode())) {
                    statementRefs.add(order.getTertiaryCode());
                    historyRefs.add(order.getFundName());
                    pendingRefs.add(order.getContactEmail());
                    addresses.add(order.getAccountNo());
                    nominees.add(order.getContactPhone());
                    primaryCodes.add(order.getPrimaryCode());
                    phones.add(order.getSecondaryCode());
                }
                // Zero amounts are counted rather than summed, and the count is stored as the page
                // index; for example, amounts 250.0 and 150.0, if neither counts as zero, give an
                // amount of "400.0" and a count of 0.
                if (TransactionFormatter.isZeroAmount(order.getAmount())) {
                    zeroCount++;
                } else {
                    totalAmount += order.getAmount();
                }
            }
        }
        DistributorProfile profile = new DistributorProfile();
        profile.setArnList(folios);
        // Amount and value become strings by concatenation with a double, so value is always "0.0"
        // here, since totalValue is never changed.
        profile.setAmount(totalAmount + "");
        profile.setValue(totalValue + "");
        profile.setDate("");
        profile.setName("");
        profile.setRecordCount(0);
        profile.setNominees(nominees);
        profile.setHoldings(statementRefs);
        profile.setPendingItems(pendingRefs);
        // The email, folio, portfolio and table-row lists are passed empty.
        profile.setEmails(emails);
        profile.setSchemes(primaryCodes);
        profile.setPhones(phones);
        profile.setFolios(historyList);
        profile.setAddresses(addresses);
        profile.setPortfolios(portfolios);
        profile.setPageIndex(zeroCount);
        profile.setTableRows(tableList);
        profile.setRecordCount(0);
        profile.setHistoryItems(historyRefs);
        return profile;
    }

    private boolean hasInvestor(String investorPan, ArrayList<ClientAdapter.ClientItem> investors) {
        // Linear scan comparing client names, ignoring case; investorPan is never null here
        // because buildItems only sets it from non-null names.
        for (ClientAdapter.ClientItem investor : investors)
            if (investor.investorPan.equalsIgnoreCase(investorPan))
                return true;
        return false;
    }

    //This method is used to hide keyboard
    protected void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the manager is not active for the window's root view
        // and a focused view with a window token exists.
        if (inputManager != null && !inputManager.isActive(activity.getWindow().getDecorView().getRootView())) {
            View currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null && currentFocusedView.getWindowToken() != null)
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(int position, View v, Object item) {
        if (item != null && item instanceof ClientAdapter.ClientItem) {
            ClientAdapter.ClientItem clientItem = (ClientAdapter.ClientItem) item;
            switch (v.getId()) {
                case R.id.call_client:
                case R.id.call_nominee:
                    // The number to dial is the first entry of the profile's address list, which
                    // buildFolioSummary fills with account numbers; with no entry a message dialog
                    // is shown instead.
                    if (clientItem.details.getAddresses().size() > 0) {
                        phoneNumber = clientItem.details.getAddresses().get(0);
                        dialPhone();
                    } else {
                        AppDialog appDialog = new AppDialog(getContext());
                        appDialog.setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
                    }

                    break;
                case R.id.folio_number:
                    // The folio dialog opens only for clients with more than one holding; a single
                    // holding does nothing here.
                    if (clientItem.details.getHoldings().size() > 1) {
                        showFolioDialog(buildFolioList(clientItem));
                    }
                    break;
                case R.id.update_nominee_client_list:
                    // With several holdings the host shows the folio choice; with one, that
                    // holding goes straight to onSyncError.
                    if (clientItem.details.getHoldings().size() > 1) {
                        listener.showNominees(buildFolioItems(clientItem));
                    } else
                        listener.onSyncError(clientItem.details.getHoldings().get(0));
                    break;
                default:
            }
        }
    }

    /**
     * Builds dialog rows by walking the nominees list and reading holdings and history items at
     * the same index, which works because buildFolioSummary appends to all three together.
     */
    private ArrayList<TaxPlanningAdapter.TaxPlanningItem> buildFolioList(ClientAdapter.ClientItem clientItem) {
        ArrayList<TaxPlanningAdapter.TaxPlanningItem> folios = new ArrayList<>();
        TaxPlanningAdapter.TaxPlanningItem folio;
        ArrayList<String> otmStatuses = clientItem.details.getNominees();
        ArrayList<String> holdings = clientItem.details.getHoldings();
        ArrayList<String> folioNames = clientItem.details.getHistoryItems();
        int count = 0;
        for (String otmStatus : otmStatuses) {
            folio = new TaxPlanningAdapter.TaxPlanningItem();
            folio.folioNo = holdings.get(count);
            folio.otmStatus = otmStatus;
            folio.holderName = folioNames.get(count);
            folios.add(folio);
            count++;
        }

        return folios;
    }

    private void showFolioDialog(ArrayList<TaxPlanningAdapter.TaxPlanningItem> folios) {
        FolioHeaderDialog.newInstance(folios).show(getFragmentManager(), "FolioDialog");
    }

    private ArrayList<FolioAdapter.FolioItem> buildFolioItems(ClientAdapter.ClientItem clientItem) {
        ArrayList<FolioAdapter.FolioItem> folios = new ArrayList<>();
        FolioAdapter.FolioItem folio;
        ArrayList<String> holdings = clientItem.details.getHoldings();
        ArrayList<String> addresses = clientItem.details.getAddresses();
        ArrayList<String> phoneItems = clientItem.details.getPhones();
        ArrayList<String> nameItems = clientItem.details.getSchemes();
        int count = 0;
        // Each holding becomes a FolioItem using the phones, addresses and schemes entries at the
        // same index, while date and status come from the client itself, so all items of one
        // client share them.
        for (String holding : holdings) {
            if (holdings.size() > count) {
                folio = new FolioAdapter.FolioItem();
                folio.folioNumber = holding;
                folio.folioType = phoneItems.get(count);
                folio.folioCode = addresses.get(count);
                folio.folioName = nameItems.get(count);
                folio.folioDate = clientItem.email;
                folio.folioStatus = clientItem.investorCode;
                folios.add(folio);
                count++;
            }
        }
        return folios;
    }

    private void setClearVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }


    /**
     * Filters the loaded investor list whenever the search text changes
     * and shows the clear button only while the search field has text
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Not Needed here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Each change starts a new search, including deletion down to an empty query, which
            // restores the full list.
            if (adapter != null) {
                startSearch(s.toString());
            }

            if (s.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }
        }
    };

    private void startSearch(String query) {
        // Filtering is local, so it runs without a connection too. Cancels the previous task so an
        // older query's results never replace newer ones.
        if (searchTask != null)
            searchTask.cancel(true);
        searchTask = new SearchTask();
        searchTask.execute(query);

    }

    /**
     * Background thread for filtering the search string data
     * in the investor list
     */
    private class SearchTask extends AsyncTask<String, Void, ArrayList<ClientAdapter.ClientItem>> {

        @Override
        protected ArrayList<ClientAdapter.ClientItem> doInBackground(String... strings) {
            // Runs on a worker thread; the result is applied on the main thread through
            // onPostExecute.
            return search(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<ClientAdapter.ClientItem> filteredItems) {
            publishResults(filteredItems);
        }

        protected ArrayList<ClientAdapter.ClientItem> search(String... params) {
            // An empty query returns investors itself, so showResults copies the full list back
            // into items.
            String query = params[0];
            if (!TextUtils.isEmpty(query)) {
                ArrayList<ClientAdapter.ClientItem> filteredItems = new ArrayList<>();
                for (ClientAdapter.ClientItem investor : investors) {
                    // Checked once per investor; a cancelled task returns null, and AsyncTask does
                    // not call onPostExecute for a cancelled task, so showResults never receives
                    // that null.
                    if (isCancelled())
                        return null;
                    if (investor != null) {
                        // Matching is a case-insensitive substring test on name, history items,
                        // client name, addresses, phones, and either the nominee field or the
                        // holdings. Name and history items form one either-or check, as do nominee
                        // and holdings; the other checks add independently, so one investor can be
                        // added several times.
                        if (investor.investorName != null && investor.investorName.toUpperCase().contains(query.toUpperCase()))
                            filteredItems.add(investor);
                        else if (investor.details != null && investor.details.getHistoryItems() != null && investor.details.getHistoryItems().size() > 0) {
                            for (String historyItem : investor.details.getHistoryItems()) {
                                if (historyItem != null && historyItem.toUpperCase().contains(query.toUpperCase())) {
                                    filteredItems.add(investor);
                                    break;
                                }
                            }
                        }

                        if (investor.investorPan != null && investor.investorPan.toUpperCase().contains(query.toUpperCase()))
                            filteredItems.add(investor);
                        if (investor.details != null && investor.details.getAddresses() != null && !investor.details.getAddresses().isEmpty()) {
                            for (String address : investor.details.getAddresses()) {
                                if (address != null && !TextUtils.isEmpty(address) && address.toUpperCase().contains(query.toUpperCase())) {
                                    filteredItems.add(investor);
                                    break;
                                }
                            }
                        }
                        if (investor.details != null && investor.details.getPhones() != null && !investor.details.getPhones().isEmpty()) {
                            for (String phone : investor.details.getPhones()) {
                                if (phone != null && !TextUtils.isEmpty(phone) && phone.toUpperCase().contains(query.toUpperCase())) {
                                    filteredItems.add(investor);
                                    break;
                                }
                            }
                        }
                        if (investor.nominee != null && investor.nominee.toUpperCase().contains(query.toUpperCase()))
                            filteredItems.add(investor);
                        else if (investor.details != null && investor.details.getHoldings() != null && investor.details.getHoldings().size() > 0) {
                            for (String historyItem : investor.details.getHoldings()) {
                                if (historyItem != null && historyItem.toUpperCase().contains(query.toUpperCase())) {
                                    filteredItems.add(investor);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Because one investor can match several checks, duplicates are removed before
                // returning.
                return filterDuplicates(filteredItems);
            }
            return investors;
        }


        protected void publishResults(ArrayList<ClientAdapter.ClientItem> filteredItems) {
            super.onPostExecute(filteredItems);
            showResults(filteredItems);
        }
    }

    private ArrayList<ClientAdapter.ClientItem> filterDuplicates(ArrayList<ClientAdapter.ClientItem> filteredItems) {
        ArrayList<ClientAdapter.ClientItem> uniqueList = new ArrayList<>();
        // Lists of zero or one item cannot hold duplicates and are returned as they are.
        if (filteredItems.isEmpty() || filteredItems.size() == 1)
            return filteredItems;

        // Keeps the first entry for each client name, ignoring case; for example, A, B, a gives A,
        // B.
        for (ClientAdapter.ClientItem item : filteredItems)
            if (isNewInvestor(item, uniqueList))
                uniqueList.add(item);

        return uniqueList;
    }

    private boolean isNewInvestor(ClientAdapter.ClientItem client, ArrayList<ClientAdapter.ClientItem> list) {
        if (!list.isEmpty())
            for (ClientAdapter.ClientItem item : list)
                if (!TextUtils.isEmpty(client.investorPan) && !TextUtils.isEmpty(item.investorPan) && client.investorPan.equalsIgnoreCase(item.investorPan))
                    return false;
        return true;
    }

    private void showResults(ArrayList<ClientAdapter.ClientItem> filteredItems) {
        // Refilled in place because this is the list the adapter was built over.
        items.clear();
        items.addAll(filteredItems);
        adapter.refresh();
    }

    private void dialPhone() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Without CALL_PHONE the fragment asks for it with request code 1 and dials from
            // onRequestPermissionsResult once it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                dial();
            }
        } else {
            AppDialog appDialog = new AppDialog(getContext());
            appDialog.setCancelable(true).setMessage(getString(R.string.mobile_no_not_available)).show();
        }
    }

    private void dial() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // A denied request, or a cancelled one, which gives an empty result array, does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dial();
                }
                break;
            default:
        }
    }
}
