package com.briteTo.distributortransaction.ifa.opportunities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.adapter.InvestorsForSchemeAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.ifa.databinding.FundSummary;
import com.briteTo.distributortransaction.ifa.report.model.SchemeDetails;
import com.briteTo.distributortransaction.ifa.request.FundCodeListRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.triggeronmaturity.TriggerLauncher;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SchemeInvestorsFragment extends IfaBaseFragment implements View.OnClickListener, InvestorsForSchemeAdapter.OnInvestorActionListener {
    public static final String TAG = SchemeInvestorsFragment.class.getSimpleName();
    private EditText searchEditText;
    private ImageView clearButton;
    private int selectedPosition = -1;
    private InvestorsForSchemeAdapter adapter;
    private ArrayList<SchemeDetails> investors;
    private FundSummary selectedScheme;
    private FundSummary schemeDetails;
    private String phoneNumber;
    private String schemeCode;

    /**
     * A null args bundle leaves the fragment without arguments, so readArguments sets nothing.
     */
    public static SchemeInvestorsFragment newInstance(Bundle args) {
        SchemeInvestorsFragment fragment = new SchemeInvestorsFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sipceased, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters. readArguments fills schemeDetails and schemeCode, bindViews hands
        // schemeDetails to the adapter, and loadInvestors needs both the adapter and schemeCode.
        readArguments();
        bindViews(view);
        setupSearchTouch();
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void bindViews(View view) {
        searchEditText = view.findViewById(R.id.et_search_investor);
        searchEditText.addTextChangedListener(searchTextWatcher);
        clearButton = view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchEditText.setHint(getActivity().getString(R.string.ces_scheme_details_search_hint));
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewSipCeased);
        adapter = new InvestorsForSchemeAdapter(schemeDetails, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupSearchTouch() {
        // The touch listener is attached only when online. Offline, the error dialog finishes the
        // activity instead.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            searchEditText.setOnTouchListener((view, motionEvent) -> {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    showSearchDialog(selectedPosition,true,true,false);
                }
                // Returning true consumes every touch, so the field's own handling (focus, cursor,
                // keyboard) never runs. Input goes through the search dialog opened on
                // ACTION_DOWN.
                return true;
            });
        } else {
            showNetworkError();
        }
    }

    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    /**
     * schemeDetails is only created when a FundInfo is present. Otherwise it stays null when
     * passed to the adapter.
     */
    private void readArguments() {
        if (getArguments() != null) {
            FundInfo schemeInfo = (FundInfo) getArguments().get("schemesForTomResponse");
            if (schemeInfo != null) {
                this.schemeCode = schemeInfo.getSchemeCode();
                this.schemeDetails = new FundSummary();
                this.schemeDetails.setStatus(schemeInfo.getStartDate());
                this.schemeDetails.setNav(schemeInfo.getCategory() + "%");
                this.schemeDetails.setSipAmount(schemeInfo.getBenchmark() + "%");
                this.schemeDetails.setActive(schemeInfo.getRiskProfile());
                this.schemeDetails.setPlan(schemeInfo.getEndDate());
                this.schemeDetails.setAum(schemeInfo.getAum());
                this.schemeDetails.setCutoffTime(schemeInfo.getCloseDate());
            }
        }
    }

    /**
     * Needs schemeCode from readArguments. Without a "schemesForTomResponse" argument it stays
     * null.
     */
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService transactionService = new IfaTransactionService();
            FundCodeListRequest request = new FundCodeListRequest();
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            // Only the part of the scheme code before the first dot is sent
            request.fundCode = schemeCode.contains(".") ? schemeCode.substring(0, schemeCode.indexOf(".")) : schemeCode;
            request.mode = "SUN";
            request.startIndex = "0";

            transactionService.fetchSchemeDetails(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    handleInvestors((ArrayList<SchemeDetails>) result);
                }

                public void handleInvestors(ArrayList<SchemeDetails> investorList) {
                    DialogUtils.dismissAllDialogs();
                    if (investorList != null && !investorList.isEmpty()) {
                        investors = investorList;
                        // Highest amount first
                        Collections.sort(investors, (funds1, funds2) -> Float.compare(Float.valueOf(funds2.getInvestmentAmount()), Float.valueOf(funds1.getInvestmentAmount())));
                        showInvestors(investors);
                    } else {
                        new AppDialog(getContext())
                                .setMessage(R.string.not_data_available)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }).show();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, getActivity(),false);
                }
            });
        } else {
            showNetworkError();
        }
    }

    /**
     * Only entries whose SIP status is "0" are shown, while investors keeps every entry.
     * findMatchingInvestor therefore searches the full list. getSipStatus() must not be null here.
     */
    private void showInvestors(ArrayList<SchemeDetails> investors) {
        ArrayList<FundSummary> fundSummaries = new ArrayList<>();
        for (SchemeDetails details : investors) {
            if(details.getAdvanceSwitchFlag().equals("0")) {
                fundSummaries.add(FundSummary.fromFundRecord(details));
            }
        }
        // Guards a response arriving before bindViews has created the adapter.
        if (adapter != null) {
            adapter.setItems(fundSummaries);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateTitle();
    }

    private void updateTitle() {
        // The host must be OpprotunitiesLinkActivity. getActivity() is null once detached, hence
        // the check.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if (activity != null) {
            activity.setPageTitle(getString(R.string.ifa_investors_for_scheme_title).toUpperCase());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        focusInputField(selectedPosition,searchEditText);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                searchEditText.setText("");
                if (adapter != null) {
                    adapter.search("", selectedPosition);
                }
                break;
        }
    }

    @Override
    public void onInvestorSelected(FundSummary summary) {
        // Stored before the asynchronous status check, because buildMaturityRequest reads it after
        // the FATCA callback.
        selectedScheme = summary;
        checkSchemeStatus((byte) 3, summary);
    }

    private void showRateNowDialog(FundSummary summary) {
        SchemeDetails details = findMatchingInvestor(summary);

        // The session's selected transaction is replaced before the FATCA check. The maturity
        // trigger starts only through the check's callback.
        DistributorSession.getInstance().setSelectedTransaction(toTransactionModel(details));

        new IfaFatcaChecker(getActivity(), (byte) 3).checkFatcaAndProceed(true, "FF", "", details.getFolioNo(), "", () -> startMaturityTrigger(), getString(R.string.ces_kyc_not_allowed));
    }

    public void startMaturityTrigger() {
        hideKeyboard(getActivity());
        new TriggerLauncher(getActivity(), 101).launch(true, buildMaturityRequest(), 6);
    }

    private TriggerFormData buildMaturityRequest() {
        TriggerFormData maturityRequest = new TriggerFormData();
        maturityRequest.setSchemeName(TransactionRecord.of(selectedScheme.getSchemeName(), selectedScheme.getSchemeCode()));
        maturityRequest.setSchemeType(TransactionRecord.of(selectedScheme.getSchemeType(), selectedScheme.getSchemeType()));
        maturityRequest.setSchemeOption(TransactionRecord.of(selectedScheme.getOption(), selectedScheme.getSchemeCode()));
        maturityRequest.setMaturityDate(selectedScheme.getMaturityDate());
        maturityRequest.setClosureDate(selectedScheme.getClosureDate());
        maturityRequest.setLockInPeriod(selectedScheme.getLockInPeriod());
        maturityRequest.setBalance(selectedScheme.getBalanceUnits());

        return maturityRequest;
    }

    /**
     * Returns the first match, ignoring case, or null when nothing matches.
     */
    private SchemeDetails findMatchingInvestor(FundSummary summary) {
        SchemeDetails details = null;
        for (SchemeDetails details1 : investors) {
            if (summary.getFolioNo().equalsIgnoreCase(details1.getFolioNo())) {
                details = details1;
                break;
            }
        }
        return details;
    }

    @Override
    public void onSearchTextChanged(String searchText) {
        // The text reported by the adapter is kept as the number to dial once CALL_PHONE is held.
        this.phoneNumber = searchText;
        checkCallPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                // An interrupted request arrives with empty grantResults. Denial or interruption
                // leaves the call undialled.
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;
        }
    }

    private void checkCallPermission() {
        // Dials at once if already granted. Otherwise the result comes back through
        // onRequestPermissionsResult with code 101.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CALL_PHONE},
                    101);
        } else {
            dialPhone();
        }
    }

    private void dialPhone() {
        hideKeyboard(getActivity());
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    static TransactionOrder toTransactionModel(SchemeDetails details) {
        TransactionOrder transaction = new TransactionOrder();
        transaction.setInvestorName(details.getInvestorName());
        transaction.setFolioNo(details.getFolioNo());
        transaction.setCheckDigit(details.getCheckDigit());
        // Display form is folio and check digit joined by a slash, e.g. "12345/6".
        transaction.setDisplayFolio(details.getFolioNo() + "/" + details.getCheckDigit());
        transaction.setPanNo(details.getPanNo());
        transaction.setMobile(details.getMobile());
        transaction.setEmail(details.getEmail());
        transaction.setRecordId(details.getRecordId());
        transaction.setAmfiRegnNo(details.getAmfiRegnNo());
        // getOtmStatus() must not be null. Only "Y" gives flag "1" and status "active"; any other
        // value gives "0" and leaves the status unset.
        transaction.setOtmFlag(details.getOtmStatus().equals("Y") ? "1" : "0");
        transaction.setPrefilled(true);
        if (details.getOtmStatus().equals("Y")) {
            transaction.setOtmStatus("active");
        }
        return transaction;
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clear button is visible only while there is text.
            if (s.toString().length() != 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }

            if (adapter != null) {
                adapter.search(s.toString(), selectedPosition);
            }
        }
    };

    public void refresh() {
        hideKeyboard(getActivity());
        // Clearing fires the watcher, which resets the adapter's filter before the reload.
        searchEditText.setText("");
        loadInvestors();
    }

    /**
     * Only the first returned entry is consulted. An empty display message lets the action go
     * ahead; a non-empty one is shown instead and the action stops.
     */
    private void checkSchemeStatus(final byte action, final FundSummary selectedItem) {
        DialogUtils.dismissAllDialogs();

        IfaTransactionService transactionService = new IfaTransactionService(false);
        transactionService.fetchDistributorList(selectedItem.getFolioNo(), new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleDistributors((ArrayList<InvestorDetails>) result);
            }

            public void handleDistributors(ArrayList<InvestorDetails> result) {
                DialogUtils.dismissAllDialogs();
                if (result != null && result.size() > 0 && result.get(0) != null) {
                    if (TextUtils.isEmpty(result.get(0).getDispMsg())) {
                        handleAction(action, selectedItem);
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
                handleErrorCode(errorCode, getActivity(),false);
            }
        });
    }

    private void handleAction(byte action, FundSummary selectedItem) {
        // Only action 3 is handled. Other values do nothing after the status check.
        switch (action) {
            case 3:
                showRateNowDialog(selectedItem);
                break;
        }
    }
}
