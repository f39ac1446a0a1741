/*
 * Shows a searchable list of the distributor's investors fetched from the server, and lets the
 * user start a SIP or a lump-sum purchase for an investor, or phone them, from a row. On view
 * creation the list loads under a progress dialog and is copied into a master list that feeds the
 * adapter. Each edit to the search field runs an AsyncTask that filters that master list by name
 * or folio number. A SIP or purchase tap first fetches the investor's details by folio; the order
 * is then built, stored in the DistributorSession singleton, and passed through a FATCA check
 * before the matching launcher starts, which reads sipData or purchaseData from fields.
 */
package com.briteTo.distributortransaction.ifa.investors;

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
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.EquityOnlyInvestorAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.FolioSummary;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;

public class NonBafInvestorsFragment extends IfaBaseFragment implements View.OnClickListener,
        EquityOnlyInvestorAdapter.EquityInvestorListener {

    public static final String TAG = com.briteTo.distributortransaction.ifa.investors.NonBafInvestorsFragment.class.getSimpleName();

    /**
     * Unfiltered master list that every search runs against; the adapter only ever receives this
     * list or a filtered copy of it.
     */
    private ArrayList<FolioSummary> investors;
    private RecyclerView investorsRecycler;
    private EquityOnlyInvestorAdapter adapter;
    private EditText searchField;
    private ImageView clearButton;
    /**
     * Most recent filter task, kept so the next search can cancel it; a cancelled AsyncTask never
     * reaches onPostExecute, so an older query's result cannot replace a newer one.
     */
    private InvestorSearchTask searchTask;
    /**
     * Holds the tapped row's number across the CALL_PHONE permission request, because
     * onRequestPermissionsResult receives no row data.
     */
    private String phoneNumber;

    /**
     * Filled by proceedPurchase and proceedSip and read later by the open methods once the
     * asynchronous FATCA check calls back.
     */
    private SchemeHolding purchaseData;
    private SchemeDetail sipData;

    /**
     * Set only when the host context implements TransactionView; otherwise it stays null.
     */
    private TransactionView listener;

    public static com.briteTo.distributortransaction.ifa.investors.NonBafInvestorsFragment newInstance() {
        return new com.briteTo.distributortransaction.ifa.investors.NonBafInvestorsFragment();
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
                listener = (TransactionView) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: loadInvestors' success path reaches showInvestors, which uses
        // the adapter, recycler and search field created there.
        initViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void initViews(View v) {
        investors = new ArrayList<>();
        // The adapter starts with its own empty list; real rows arrive through replaceItems in
        // showInvestors.
        adapter = new EquityOnlyInvestorAdapter(new ArrayList<FolioSummary>());

        searchField = (EditText) v.findViewById(R.id.et_search_investor);
        // The watcher fires on programmatic edits too, so the clears in showInvestors and onClick
        // also trigger a search.
        searchField.addTextChangedListener(searchWatcher);
        clearButton = (ImageView) v.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.non_baf_investor_search_hint));
        investorsRecycler = (RecyclerView) v.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
    }

    /**
     * Confirming the dialog finishes the host activity, since this screen has nothing to show
     * without the list.
     */
    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(),
                R.string.network_error,
                R.string.ok,
                (dialog, which) -> {
                    dialog.cancel();
                    getActivity().finish();
                });
    }

    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService apiService = new IfaTransactionService();
            FundCodeQueryRequest request = new FundCodeQueryRequest();
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "NONBAF";
            apiService.fetchCustomerOrders(request, new ResultListener<ArrayList<FolioSummary>>() {
                @Override
                public void onSuccess(ArrayList<FolioSummary> result) {
                    // The progress dialog is dismissed before either branch so it never stays over
                    // the empty-result dialog or the list.
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result ends the screen once the user acknowledges the
                    // message, rather than showing an empty list.
                    if (result == null || result.isEmpty()) {
                        new AppDialog(getContext())
                                .setMessageRes(R.string.non_baf_no_investor)
                                .setOnOkClickListener((dialog, which1) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }).show();
                    } else {
                        showInvestors(result);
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
     * Rows are copied into the master list instead of keeping the caller's reference. The layout
     * manager and adapter are attached only here, so the recycler shows nothing until the first
     * non-empty load.
     */
    private void showInvestors(final ArrayList<FolioSummary> investors) {
        if (investors != null && !investors.isEmpty()) {
            if (this.investors == null) {
                this.investors = new ArrayList<>();
            }
            this.investors.clear();
            this.investors.addAll(investors);
            adapter.replaceItems(this.investors);
            adapter.setListener(com.briteTo.distributortransaction.ifa.investors.NonBafInvestorsFragment.this);
            investorsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            investorsRecycler.setAdapter(adapter);
            // Clearing the field fires searchWatcher, which republishes the whole master list
            // through an empty-query search and hides the clear button.
            searchField.getText().clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void updateTitle() {
        // The cast requires the host to be OpprotunitiesLinkActivity; any other host throws
        // ClassCastException. The null check covers a fragment no longer attached.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if (activity != null) {
            activity.setPageTitle(getString(R.string.ifa_non_baf_investor).toUpperCase());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text already fires searchWatcher, which starts a search and hides
                // this button; the call below cancels that task and starts another with the same
                // empty query.
                searchField.setText("");
                if (adapter != null) {
                    searchInvestors(searchField.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces the previous task, so only the latest query's result can be published.
     */
    public void searchInvestors(String query) {
        if(searchTask != null){
            searchTask.cancel(true);
        }
        searchTask = new InvestorSearchTask();
        searchTask.execute(query);
    }

    @Override
    public void onSipClick(FolioSummary data) {
        startSip(data);
    }

    @Override
    public void onLumpsumClick(FolioSummary data) {
        startPurchase(data);
    }

    @Override
    public void onCallClick(FolioSummary data) {
        // A null or empty mobile number shows a cancelable message instead of asking for the call
        // permission.
        if (data.mobile != null && !data.mobile.isEmpty()) {
            phoneNumber = data.mobile;
            requestCallPermission();
        } else {
            new AppDialog(getContext())
                    .setCancelable(true)
                    .setMessage(getString(R.string.mobile_no_not_available))
                    .show();
        }
    }

    private class InvestorSearchTask extends AsyncTask<String, Void, ArrayList<FolioSummary>>{

        @Override
        protected ArrayList<FolioSummary> doInBackground(String... strings) {
            String query = strings[0];
            ArrayList<FolioSummary> filteredList;
            // An empty or null query skips filtering and returns the master list itself, not a
            // copy.
            if (!TextUtils.isEmpty(query)) {
                filteredList = new ArrayList<>();
                for(FolioSummary data : investors) {
                    // Checking cancellation on every item lets a superseded search stop early; its
                    // null result is ignored by refreshList.
                    if(isCancelled()){
                        return null;
                    }
                    // Name matching is case-insensitive because both sides are upper-cased, while
                    // folio matching is a case-sensitive substring test. For example, query "sha"
                    // matches the name "Asha Rao", and query "234" matches folio "12345". Non-null
                    // rows must have a non-null investorName and folioNo, since both are
                    // dereferenced.
                    if(data != null && (data.investorName.toUpperCase().contains(query.toUpperCase()) || data.folioNo.contains(query))){
                        filteredList.add(data);
                    }
                }

            } else {
                filteredList = investors;
            }
            return filteredList;
        }

        @Override
        protected void onPostExecute(ArrayList<FolioSummary> investors) {
            refreshList(investors);
        }
    }

    /**
     * A null list, returned by a cancelled task, leaves the adapter showing its current rows.
     */
    private void refreshList(ArrayList<FolioSummary> list){
        if (list != null) {
            adapter.replaceItems(list);
            adapter.notifyDataSetChanged();
        }
    }

    private void startSip(FolioSummary data){
        // Transaction type 4 selects the SIP branch in both dispatchTransaction and showKycDialog;
        // startPurchase uses 1 for the purchase branch.
        requestTransaction((byte) 4, data);
    }

    private void startPurchase(FolioSummary data){
        requestTransaction((byte) 1, data);
    }

    private void proceedSip(FolioSummary data, InvestorDetails details) {
        // sipData must be assigned before the FATCA check, because openSipTransaction reads the
        // field when the check's callback runs.
        sipData = buildSipData(data, details);
        saveSipTransaction(getActivity(), sipData);
        showKycDialog((byte) 4, details.getOtm(), data.folioNo);
    }

    /**
     * Folio and check digit come from the server's InvestorDetails, while name, PAN, mobile and
     * customer type come from the tapped list row. The distributor number comes from the session,
     * and the SIP amount and scheme fields are fixed defaults.
     */
    private SchemeDetail buildSipData(FolioSummary data, InvestorDetails details) {
        SchemeDetail sipData = new SchemeDetail();
        sipData.setFolioNo(details.getFolioNo());
        sipData.setCheckDigit(details.getChkDigit());
        sipData.setRegnNo(DistributorSession.getInstance().getFolioNumber());
        sipData.setCustomerType(data.customerType);
        sipData.setInvestorName(data.investorName);
        sipData.setPanNo(data.panNo);
        sipData.setMobile(data.mobile);
        sipData.setEmail(details.getEmail());
        sipData.setOtmStatus(details.getOtm());
        sipData.setSipAmount("0");
        sipData.setSchemeType("BF");
        sipData.setSchemeCode("EDWRG");
        sipData.setSchemeName("Example AMC Balanced Advantage Fund -  Growth");
        return sipData;
    }

    private void saveSipTransaction(Context context, SchemeDetail sipData) {
        TransactionOrder order = new TransactionOrder();
        order.setFolioNumber(sipData.getFolioNo());
        order.setInvestorName(sipData.getInvestorName());
        order.setFolioNumber(sipData.getFolioNo());
        order.setCheckDigit(sipData.getCheckDigit());
        // The full folio joins folio and check digit with a slash, so folio "1234567" with check
        // digit "8" becomes "1234567/8".
        order.setFullFolioNumber(sipData.getFolioNo() + "/" + sipData.getCheckDigit());
        order.setDistributorCode(sipData.getRegnNo());
        order.setMobileNumber(sipData.getMobile());
        order.setEmail(sipData.getEmail());
        // An OTM status of exactly "Y" gives flag "1" and, below, status "active"; any other value
        // gives "0" and leaves the status unset. getOtmStatus must not be null, because equals is
        // called on it.
        order.setOtmFlag(sipData.getOtmStatus().equals("Y") ? "1" : "0");
        order.setSourceCode(context.getString(R.string.ifa_equity_only_api_distaf));
        order.setDistributorFlow(true);
        if (sipData.getOtmStatus().equals("Y")) {
            order.setOtmStatus("active");
        }
        // The session singleton holds this order for the launched transaction screens; it replaces
        // any order selected earlier.
        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    private void proceedPurchase(FolioSummary data, InvestorDetails details) {
        purchaseData = buildPurchaseData(data, details);
        savePurchaseTransaction(getActivity(), purchaseData);
        showKycDialog((byte) 1, details.getOtm(), data.folioNo);
    }

    private void savePurchaseTransaction(Context context, SchemeHolding purchaseData) {
        TransactionOrder order = new TransactionOrder();
        order.setInvestorName(purchaseData.getInvestorName());
        order.setFolioNumber(purchaseData.getFolioNo());
        order.setCheckDigit(purchaseData.getCheckDigit());
        order.setFullFolioNumber(purchaseData.getFolioNo() + "/" + purchaseData.getCheckDigit());
        // The distributor code comes from amfiRegnNo, which buildPurchaseData fills from the
        // session's folio number.
        order.setDistributorCode(purchaseData.getAmfiRegnNo());
        order.setMobileNumber(purchaseData.getMobile());
        order.setPanNumber(purchaseData.getPanNo());
        order.setEmail(purchaseData.getEmail());
        order.setOtmFlag(purchaseData.getOtmStatus().equals("Y") ? "1" : "0");
        order.setDistributorFlow(true);
        order.setSourceCode(context.getString(R.string.ifa_equity_only_api_distaf));
        if (purchaseData.getOtmStatus().equals("Y")) {
            order.setOtmStatus("active");
        }
        // As with SIP, the session keeps only this latest selected order.
        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    private SchemeHolding buildPurchaseData(FolioSummary data, InvestorDetails details) {
        SchemeHolding purchaseData = new SchemeHolding();
        purchaseData.setOtmStatus(details.getOtm());
        purchaseData.setEmail(details.getEmail());
        purchaseData.setPanNo(details.getPanNo());
        purchaseData.setCustomerType(data.customerType);
        purchaseData.setInvestorName(data.investorName);
        purchaseData.setCheckDigit(details.getChkDigit());
        // This runs after the earlier setPanNo from details, so the stored PAN is the list row's
        // panNo.
        purchaseData.setPanNo(data.panNo);
        purchaseData.setAmfiRegnNo(DistributorSession.getInstance().getFolioNumber());
        purchaseData.setFolioNo(details.getFolioNo());
        //Defaults
        purchaseData.setSchemeType("BF");
        purchaseData.setSchemeCode("EDWRG");
        purchaseData.setSchemeName("Example AMC Balanced Advantage Fund -  Growth");

        return purchaseData;
    }

    private void showKycDialog(final byte txnType, String otm, String folioNumber) {
        // The lambda is passed as the proceed action of the FATCA check. Its switch opens the
        // purchase for type 1 and the SIP for type 4; any other type does nothing.
        new IfaFatcaChecker(getActivity(), txnType)
                .checkFatcaAndProceed(true, "FF", "", folioNumber, "", () -> {
                    switch (txnType) {
                        case 1:
                            openPurchaseTransaction();
                            break;
                        case 4:
                            openSipTransaction();
                            break;
                    }
                }, getString(R.string.ces_kyc_not_allowed));
    }

    public void openSipTransaction() {
        // Reads the sipData field, so it must follow proceedSip; otherwise the launcher receives
        // null.
        hideKeyboard(getActivity());
        new SipLauncher(getActivity(), 102)
                .startDistributorTransaction(19, sipData);
    }

    public void openPurchaseTransaction() {
        hideKeyboard(getActivity());
        Bundle data = new Bundle();
        // purchaseData travels in the Bundle under "transactionData" as a Parcelable, together
        // with flags marking a distributor IFA purchase.
        data.putParcelable("transactionData", purchaseData);
        data.putBoolean("IS_DISTRIBUTOR", true);
        data.putBoolean("IS_IFA", true);
        data.putInt("NAVIGATION_TYPE", 19);
        new PurchaseLauncher(getActivity(), 103)
                .startIfaPurchase(data);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The adapter check skips searching for any edit made before initViews has created the
            // adapter.
            if (adapter != null) {
                searchInvestors(s.toString());
            }
            // The clear button is shown only while the field contains text.
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }
        }
    };

    private void setClearButtonVisible(boolean isVisible) {
        if (isVisible) {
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
            // 101 matches the request code used in requestCallPermission. The call is placed only
            // when the first result is a grant; a denial or an empty result does nothing.
            case 101:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    dialNumber();
                }
                break;
        }
    }

    private void requestCallPermission() {
        // When CALL_PHONE is already granted, the number is dialled at once without a prompt.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    101);
        } else {
            dialNumber();
        }
    }

    private void dialNumber() {
        hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_CALL places the call directly rather than opening the dialer. A
            // SecurityException, for example when the permission has been revoked, is caught and
            // logged so the screen keeps running.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestTransaction(final byte type, final FolioSummary data) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // Fetches the investor's details by folio number; the callback picks the next step from
        // the response.
        IfaTransactionService apiService = new IfaTransactionService(false);
        apiService.fetchDistributorList(data.folioNo, new ResultListener<ArrayList<InvestorDetails>>() {
            @Override
            public void onSuccess(ArrayList<InvestorDetails> result) {
                DialogUtils.dismissAllDialogs();
                // Only the first record is used. A null or empty list, or a null first element,
                // shows a generic server error instead.
                if (result != null && result.size() > 0 && result.get(0) != null) {
                    // A non-empty display message from the server blocks the transaction, and that
                    // message is shown to the user instead.
                    if (TextUtils.isEmpty(result.get(0).getDispMsg())) {
                        dispatchTransaction(type, data, result.get(0));
                    } else {
                        showMessage3(result.get(0).getDispMsg());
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

    private void dispatchTransaction(byte txnType, FolioSummary folioResult, InvestorDetails investorDetails){
        // Only types 4 and 1 are handled; any other byte is ignored without feedback.
        switch (txnType){
            case 4:
                proceedSip(folioResult, investorDetails);
                break;
            case 1:
                proceedPurchase(folioResult, investorDetails);
                break;
        }
    }

}
