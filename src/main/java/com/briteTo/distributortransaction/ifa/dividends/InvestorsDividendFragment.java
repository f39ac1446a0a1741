/*
 * Loads the distributor's investors from a server call, builds one card per distinct investor,
 * sorts them by amount from largest to smallest and shows them in a RecyclerView under a single
 * header card. Text typed in the search field runs a background name filter over a copy of the
 * loaded list and rebuilds the shown list from its result. Card clicks either ask the host
 * activity to show a folio, phone or scheme list, dial a number after the call permission check,
 * or start a transaction. The transaction path goes from a server status check to building an
 * InvestmentRecord, storing a TransactionOrder in the session, a KYC check and finally the
 * transaction screen. The shared items list is the adapter's data, and the transactionData field
 * carries the record across the asynchronous KYC step.
 */
package com.briteTo.distributortransaction.ifa.dividends;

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
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.adapter.InvestorCardAdapter2;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSummary;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.model.FolioSelection;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;

public class InvestorsDividendFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {

    public static final String TAG = InvestorsDividendFragment.class.getSimpleName();

    /**
     * Host activity that shows the folio, phone, scheme and fund dialogs; it is set in onAttach
     * only when the context implements TransactionView, and stays null otherwise.
     */
    private TransactionView callback;
    /**
     * Number to dial, stored before requestCallPermission because the permission result arrives
     * later and dialPhone reads it from here.
     */
    private String phoneNumber;

    /**
     * Adapter built once over items; every later change mutates items in place and then notifies
     * the adapter.
     */
    private InvestorCardAdapter2 adapter;
    /**
     * Full sorted list of investor cards, null until the first load succeeds; searches filter a
     * copy of it.
     */
    private ArrayList<InvestorCardAdapter2.InvestorCardItem> investors;
    /**
     * List shown by the adapter, which is the header FolioItem at index 0 followed by investor
     * cards, so click positions count the header.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;

    /**
     * Most recent search task, kept so that the next search can cancel it.
     */
    private SearchTask searchTask;
    private EditText searchField;
    private ImageView clearButton;

    //for transaction
    private InvestmentRecord transactionData;

    public static InvestorsDividendFragment newInstance() {
        return new InvestorsDividendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_investors_receiving_dividends, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof TransactionView) {
                callback = (TransactionView) context;
            }
        } catch (ClassCastException pe) {
            ThrowableExtension.printStackTrace(pe);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadInvestors, because the load callback fills items and
        // notifies the adapter created here.
        initViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void initViews(View view) {
        // This list instance is handed to the adapter below, so later code clears and refills it
        // instead of replacing it.
        items = new ArrayList<>();

        searchField = (EditText) view.findViewById(R.id.et_search_investor);
        searchField.addTextChangedListener(searchWatcher);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.pending_investor_search_hint));


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);

        adapter = new InvestorCardAdapter2(items);
        adapter.setClickListener(this);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Finishing the activity on OK leaves the screen, since it has nothing to show without the
     * investor list.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    //Method to fetch the investor list
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService less = new IfaTransactionService();
            FundCodeQueryRequest request = new FundCodeQueryRequest();
            // The request uses the session's folio number as the registration number, a fixed mode
            // and a start index of zero.
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "LL";
            request.startIndex = "0";

            less.fetchFailedOrders(request, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // The listener delivers an untyped Object, so the list is cast here without a
                    // type check.
                    handleInvestors((ArrayList<InvestorSummary>) data);
                }

                public void handleInvestors(ArrayList<InvestorSummary> investorSummaries) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result shows a message dialog whose OK button finishes the
                    // activity.
                    if (investorSummaries != null && !investorSummaries.isEmpty()) {
                        showInvestors(investorSummaries);
                    } else {
                        new AppDialog(getContext()).setMessage(R.string.liquid_liquid_plus_investor_empty_message).setOnOkClickListener((dialog, which) -> {
                            dialog.dismiss();
                            getActivity().finish();
                        }).show();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * items is cleared first so buildInvestorItems sees it empty and adds the header before the
     * first card; the cards are appended after sorting so the header stays at index 0.
     */
    private void showInvestors(ArrayList<InvestorSummary> investorSummaries) {
        items.clear();
        investors = new ArrayList<>();
        buildInvestorItems(investorSummaries);
        sortInvestors();
        items.addAll(investors);

        adapter.notifyDataSetChanged();
        searchField.getText().clear();
    }

    private void buildInvestorItems(ArrayList<InvestorSummary> investorSummaries) {
        for (InvestorSummary summary : investorSummaries) {
            if (!containsInvestor(summary.getInvestorId(), investors)) {
                // True only before the first card is built, so one header is added and only when
                // at least one summary is new.
                if (items.size() == 0) {
                    addHeaderMessage();
                }
                // createItem receives the whole summary list along with the summary the card is
                // built for.
                InvestorCardAdapter2.InvestorCardItem item = InvestorCardAdapter2.createItem(getActivity(), investorSummaries, summary);
                investors.add(item);
            }
        }
    }

    /**
     * Sorts by amount in descending order, because Float.compare gets the second amount first;
     * amounts "200", "3000" and "1500.5" come out as 3000, 1500.5, 200. Float.parseFloat throws
     * NumberFormatException for an amount that is not a number.
     */
    private void sortInvestors() {
        Collections.sort(investors, (investor1, investor2) -> {
            float amount1 = Float.parseFloat(investor1.summary.getAmount());
            float amount2 = Float.parseFloat(investor2.summary.getAmount());
            return Float.compare(amount2, amount1);
        });
    }

    /**
     * The header is a FolioItem whose folioNumber field holds the message text.
     */
    private void addHeaderMessage() {
        FolioItem item = new FolioItem();
        item.folioNumber = getString(R.string.liquid_liquid_plus_investors_message);
        items.add(item);
    }

    /**
     * Linear scan that compares codes ignoring case, so building the list does one scan per
     * summary.
     */
    private boolean containsInvestor(String investorCode, ArrayList<InvestorCardAdapter2.InvestorCardItem> investors) {
        for (InvestorCardAdapter2.InvestorCardItem item : investors) {
            if (item.investorCode.equalsIgnoreCase(investorCode)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume so it is restored when the fragment comes back to the
        // front.
        updateTitle();
    }

    private void updateTitle() {
        OpprotunitiesLinkActivity activity = ((OpprotunitiesLinkActivity) getActivity());
        // getActivity returns null once the fragment is detached, and then the title update is
        // skipped.
        if (activity != null) {
            activity.setPageTitle(getString(R.string.ifa_liquid_liquid_plus_title).toUpperCase());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // Setting empty text fires the watcher, which already starts a search; the call
                // below starts another that cancels it, and both restore the full list.
                searchField.setText("");
                if (adapter != null) {
                    searchInvestors(searchField.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    public void searchInvestors(String keyword) {
        if (investors != null || NetworkUtils.isNetworkConnected(getActivity())) {
            // Cancelling the running task keeps an older, slower filter from overwriting newer
            // results. Filtering is local, so it runs offline once the list is loaded.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new SearchTask();
            searchTask.execute(keyword);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * A null result, from a cancelled task or one run before the list loaded, leaves the shown
     * list unchanged. A search with no matches still shows the header.
     */
    private void showSearchResults(ArrayList<InvestorCardAdapter2.InvestorCardItem> result) {
        if (result != null) {
            items.clear();
            addHeaderMessage();
            appendItems(result);
            adapter.notifyDataSetChanged();
        }
    }

    private void appendItems(ArrayList<InvestorCardAdapter2.InvestorCardItem> investors) {
        items.addAll(investors);
    }

    @Override
    public void onItemClick(int position, View view, Object data) {
        if (data != null && data instanceof InvestorCardAdapter2.InvestorCardItem) {
            InvestorCardAdapter2.InvestorCardItem card = (InvestorCardAdapter2.InvestorCardItem) data;
            switch (view.getId()) {
                case R.id.folio_number:
                    // The folio list opens only for an investor with more than one holding.
                    if (card.summary.getHoldings().size() > 1) {
                        callback.showFolioList(buildFolioList(card));
                    }
                    break;
                case R.id.total_dividends_linLyt:
                    if (card.summary.getInvestorLinks().size() > 0) {
                        // The item at position in items is toggled, using the flag read from the
                        // clicked card, and only that row is rebound.
                        BaseCardAdapter.CardItem item = items.get(position);
                        if (item instanceof InvestorCardAdapter2.InvestorCardItem) {
                            ((InvestorCardAdapter2.InvestorCardItem) item).expanded = !card.expanded;
                        }
                        adapter.notifyItemChanged(position);
                    }
                    break;
                case R.id.call_button:
                case R.id.call_client:
                    // More than one ARN entry opens a chooser dialog; exactly one is dialled
                    // straight away; none does nothing.
                    if (card.summary.getArnList().size() > 1) {
                        callback.showBankList(buildMobileItems(card));
                    } else if (card.summary.getArnList().size() > 0) {
                        phoneNumber = card.summary.getArnList().get(0).getText();
                        requestCallPermission();
                    }
                    break;
                case R.id.switch_button:
                    handleInvestorAction((InvestorCardAdapter2.InvestorCardItem) data);
                    break;
                case R.id.schemes_info_button:
                    // The scheme list opens only when the summary's page index is above zero.
                    if (card.summary.getPageIndex() > 0) {
                        callback.showOtmList(buildSchemeItems(card));
                    }
                    break;
            }
        }
    }

    /**
     * Turns each table row into a dialog item, with the key as folio number and the value as
     * scheme name.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeItems(InvestorCardAdapter2.InvestorCardItem card) {
        ArrayList<DialogSchemeAdapter.DialogItem> items = new ArrayList<>();
        for (DistributorProfile.KeyValue row : card.summary.getTableRows()) {
            DialogSchemeAdapter.DialogItem di = new DialogSchemeAdapter.DialogItem();
            di.folioNumber = row.getKey();
            di.schemeName = row.getValue();
            items.add(di);
        }
        return items;
    }

    /**
     * Turns each ARN entry into a dialog item, with the label as folio and the text as mobile.
     */
    private ArrayList<FolioMobileItem> buildMobileItems(InvestorCardAdapter2.InvestorCardItem card) {
        ArrayList<FolioMobileItem> items = new ArrayList<>();
        for (DistributorProfile.LabelText row : card.summary.getArnList()) {
            FolioMobileItem di = new FolioMobileItem();
            di.setFolio(row.getLabel());
            di.setMobile(row.getText());
            items.add(di);
        }
        return items;
    }

    private void handleInvestorAction(InvestorCardAdapter2.InvestorCardItem data) {
        // Several holdings hand the choice to the host together with a FolioSelection mapped from
        // the card; a single holding goes to the server check as action type 3.
        if (data.summary.getHoldings().size() > 1) {
            FolioSelection funds = TransactionMapper.toFundFromAd(data);
            callback.showFundAlternatives(data.summary.getHoldings(), funds);
        } else {
            fetchInvestorData((byte) 3,data);
        }
    }

    /**
     * The record is saved in the field before the KYC check, because openTransactionScreen reads
     * it only after the check calls back.
     */
    private void startTransaction(InvestorCardAdapter2.InvestorCardItem data) {
        //Data from card mapped into InvestmentRecord
        transactionData = buildTransactionData(data);
        saveTransactionOrder(transactionData);
        // Passes the first folio and the first holding of the summary.
        showKycDialog(data.summary.getFolios().get(0), data.summary.getHoldings().get(0));
    }
    
    //Method to map investor data to transaction requirements
    private InvestmentRecord buildTransactionData(InvestorCardAdapter2.InvestorCardItem data) {
        // Each field comes from index 0 of a summary list, so every list read here must have at
        // least one element, or get(0) throws IndexOutOfBoundsException. The scheme type is always
        // "MF".
        InvestmentRecord record = new InvestmentRecord();
        record.setKycFlag(data.summary.getFolios().get(0));
        record.setEmail(data.summary.getPhones().get(0));
        record.setMobile(data.summary.getAddresses().get(0));
        record.setOtmStatus(data.summary.getPendingItems().get(0));
        record.setInvestmentAmount(data.summary.getPortfolios().get(0));
        record.setInvestorName(data.investorName);
        record.setRecordId(data.summary.getEmails().get(0));
        record.setCheckDigit(data.summary.getSchemes().get(0));
        record.setPanNo(data.investorCode);
        record.setRegnNo(data.folioNumber);
        record.setFolioNo(data.summary.getHoldings().get(0));
        record.setSchemeType("MF");
        return record;
    }

    /**
     * Pairs pending items with holdings by index and stops adding once the holdings run out; with
     * 3 pending items and 2 holdings the result has 2 entries, and extra holdings beyond the
     * pending items are ignored.
     */
    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(InvestorCardAdapter2.InvestorCardItem data) {
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> otmCompany = new ArrayList<>();
        ArrayList<String> otmStatus = data.summary.getPendingItems();
        ArrayList<String> folio = data.summary.getHoldings();
        int folioIndex = 0;
        for (String holder : otmStatus) {
            if (folio.size() > folioIndex) {
                TaxPlanningFolioAdapter.TaxPlanningItem item = new TaxPlanningFolioAdapter.TaxPlanningItem();
                item.folioName = folio.get(folioIndex);
                item.otmFlag = holder;
                otmCompany.add(item);

                folioIndex++;
            }
        }
        return otmCompany;
    }

    private void showKycDialog(String kycFlag, String refNo) {
        // The checker is built with type 3 and is given openTransactionScreen as the continuation,
        // together with the not-allowed message string.
        new IfaFatcaChecker(getActivity(), (byte) 3).checkFatcaAndProceed(true, "FF", "", refNo, "", this::openTransactionScreen, getString(R.string.ces_kyc_not_allowed));
    }

    public void openTransactionScreen() {
        // The bundle carries fixed flags, a tax planning code of 17 and the record saved by
        // startTransaction.
        Bundle args = new Bundle();
        args.putBoolean("IS_DISTRIBUTOR", true);
        args.putBoolean("IS_IFA", true);
        args.putInt("TAX_PLANNING", 17);
        args.putParcelable("transactionData", transactionData);
        new SwitchLauncher(getActivity(), 4).submitTaxPlanning(args);
    }
    
    /**
     * Copies the record into a TransactionOrder that is stored in the session as the selected
     * transaction. The reference joins folio and check digit with a slash, so "F1" and "9" give
     * "F1/9".
     */
    private void saveTransactionOrder(InvestmentRecord record) {
        final TransactionOrder mTransaction = new TransactionOrder();
        mTransaction.setFundName(record.getInvestorName());
        mTransaction.setTertiaryCode(record.getFolioNo());
        mTransaction.setPrimaryCode(record.getCheckDigit());
        mTransaction.setReference(record.getFolioNo() + "/" + record.getCheckDigit());
        mTransaction.setClientName(record.getPanNo());
        mTransaction.setAccountNo(record.getMobile());
        mTransaction.setInstructionRef(record.getRecordId());
        mTransaction.setPlanName(record.getRegnNo());

        // Only an exact, case-sensitive "Y" counts as pending; that sets the contact phone to "1"
        // and the contact email to "active", and anything else sets "0" and leaves the email
        // unset.
        boolean isOtmPending = record.getOtmStatus().equals("Y");
        mTransaction.setContactPhone(isOtmPending ? "1" : "0");
        mTransaction.setMinor(true);
        mTransaction.setApiLabel(getString(R.string.ifa_liquid_liquid_plus_api_distaf));
        if (isOtmPending) {
            mTransaction.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(mTransaction);
    }

    /**
     * GONE removes the button from layout, unlike INVISIBLE, which would keep its space.
     */
    private void setClearVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Public entry that stores a number and goes straight to the permission check and dialling.
     */
    public void setPhoneNumber(String phone) {
        this.phoneNumber = phone;
        requestCallPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class, so results reach any fragments it forwards to.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 101 matches requestCallPermission. Android delivers empty grant results when
            // the request is interrupted, and a denial or an empty result does nothing.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
            }
            break;
        }
    }

    private void requestCallPermission() {
        // When CALL_PHONE is already granted, the number is dialled at once without a prompt.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
        } else {
            dialPhone();
        }
    }

    private void dialPhone() {
        hideKeyboard(getActivity());
        // An empty or null number does nothing, and a SecurityException from starting the call is
        // only printed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (SecurityException pe) {
                ThrowableExtension.printStackTrace(pe);
            }
        }
    }

    /**
     * Only afterTextChanged acts; it searches with the whole field text and shows the clear button
     * only while that text is non-empty.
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
            if (adapter != null) {
                searchInvestors(s.toString());
            }

            if (s.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }
        }
    };

    /**
     * Takes the query as a String parameter, reports no progress and returns the matching cards.
     */
    private class SearchTask extends AsyncTask<String, Integer, ArrayList<InvestorCardAdapter2.InvestorCardItem>> {

        private ArrayList<InvestorCardAdapter2.InvestorCardItem> source;

        @Override
        protected void onPreExecute() {
            // The copy is taken on the main thread so that the background filter never reads the
            // field while a reload replaces it; it is null when nothing has loaded yet.
            source = investors != null ? new ArrayList<>(investors) : null;
        }

        @Override
        protected ArrayList<InvestorCardAdapter2.InvestorCardItem> doInBackground(String... params) {
            // Runs off the main thread and reads a copy of the investors list taken on the main
            // thread in onPreExecute.
            return filterInvestors(params);
        }

        @Override
        protected void onPostExecute(ArrayList<InvestorCardAdapter2.InvestorCardItem> result) {
            // AsyncTask skips onPostExecute for a cancelled task, so a replaced search never
            // reaches the shown list.
            applyResults(result);
        }

        protected ArrayList<InvestorCardAdapter2.InvestorCardItem> filterInvestors(String... params) {
            // Only the first parameter is used as the query.
            String query = params[0];
            ArrayList<InvestorCardAdapter2.InvestorCardItem> result;
            // Matching is a substring test on the investor name that ignores case. An empty query
            // returns the full copied investors list, and a cancelled task or one started before
            // the investors loaded returns null.
            if (source == null) {
                return null;
            }
            if (!TextUtils.isEmpty(query)) {
                result = new ArrayList<>();
                for (InvestorCardAdapter2.InvestorCardItem o : source) {
                    if (isCancelled()) {
                        return null;
                    }
                    // Null entries are skipped; both sides are uppercased in the default locale,
                    // so "ram" matches "Sriram".
                    if (o != null && o.investorName.toUpperCase().contains(query.toUpperCase())) {
                        result.add(o);
                    }
                }
            } else {
                // An empty query returns the copy itself, which keeps the sorted order.
                result = source;
            }
            return result;
        }

        protected void applyResults(ArrayList<InvestorCardAdapter2.InvestorCardItem> result) {
            showSearchResults(result);
        }
    }

    // Checks the investor's status on the server before going on with the action of the given type
    private void fetchInvestorData(byte type, InvestorCardAdapter2.InvestorCardItem data) {
        // The status is fetched by the card's first holding, with a progress dialog shown until
        // either callback dismisses it.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        new IfaTransactionService(false).fetchDistributorList(data.summary.getHoldings().get(0), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleStatus((ArrayList<InvestorDetails>) result);
            }

            public void handleStatus(ArrayList<InvestorDetails> statuses) {
                DialogUtils.dismissAllDialogs();
                // A null or empty status list, or a null first status, shows a server error
                // instead.
                if (statuses != null && statuses.size() > 0 && statuses.get(0) != null) {
                    // Type 3 also needs CommonUtils.isActionAllowed to allow it; when it does not,
                    // nothing more happens here. For every type, a non-empty status message is
                    // shown instead of going ahead.
                    if (3 == type && CommonUtils.isActionAllowed(statuses.get(0), getActivity())) {
                        if (TextUtils.isEmpty(statuses.get(0).getDispMsg())) {
                            proceedWithAction(type, data);
                        } else {
                            showMessage3(statuses.get(0).getDispMsg());
                        }
                    } else if (3 != type) {
                        if (TextUtils.isEmpty(statuses.get(0).getDispMsg())) {
                            proceedWithAction(type, data);
                        } else {
                            showMessage3(statuses.get(0).getDispMsg());
                        }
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

    private void proceedWithAction(byte type, InvestorCardAdapter2.InvestorCardItem data) {
        // Only type 3 does anything, and it starts the transaction; any other type ends here.
        switch (type) {
            case 3:
                startTransaction(data);
                break;
            default:
                break;
        }
    }
}
