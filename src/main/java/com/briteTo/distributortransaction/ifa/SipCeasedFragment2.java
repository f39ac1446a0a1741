/*
 * Shows the distributor's ceased SIP investors in a searchable list and starts a renewal flow for
 * the investor the user taps. onViewCreated binds the views, wires the search box, then fetches
 * SIP summaries in mode "SR" for the session's folio number. A non-empty result is appended to the
 * investors list, sorted by expiry date and shown through SipNotRenewedAdapter; an empty one shows
 * a message that closes the activity. A tap on an investor checks its folio with the server. Only
 * a reply with no display message stores the investor in DistributorSession, runs the FATCA/KYC
 * check and opens the SIP launcher. A tap on a call icon asks for CALL_PHONE before dialling.
 */
package com.briteTo.distributortransaction.ifa;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.ifa.adapter.SipNotRenewedAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.SchemeListRequest;
import com.briteTo.distributortransaction.ifa.model.SipSummary;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SipCeasedFragment2 extends IfaBaseFragment implements View.OnClickListener, SipNotRenewedAdapter.SipNotRenewedListener {

    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView clearButton;
    private SipNotRenewedAdapter adapter;
    /**
     * Created empty in initViews and only appended to by onListLoaded, which re-sorts it in place.
     */
    private ArrayList<SipSummary> investors;
    /**
     * Investor from the last onItemClick; startSelectedTransaction relaunches the SIP flow for it,
     * so it stays null until a row has been tapped.
     */
    private SipSummary selectedInvestor;
    /**
     * Stays -1 until setSelectedIndex is called, and is passed unchanged to showSearchDialog and
     * to every adapter.startSearch call.
     */
    private int selectedIndex = -1;
    private int callPermissionRequestCode = 102;
    private LoginRedirectListener loginRedirectListener;
    /**
     * Number from the last onCallClick, kept in a field so placeCall can still dial it after the
     * asynchronous permission callback.
     */
    private String phoneNumber;

    /**
     * The argument bundle is empty, and nothing in this fragment reads arguments back.
     */
    public static SipCeasedFragment2 newInstance() {
        Bundle args = new Bundle();
        SipCeasedFragment2 fragment = new SipCeasedFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sipceased, container, false);
    }

    /**
     * initViews must run first, because setupListeners and loadInvestors use the views, adapter
     * and list it creates.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupListeners();
        loadInvestors();
    }

    private void setupListeners() {
        searchEditText.addTextChangedListener(searchWatcher);
        // Returning true consumes every touch on the field. Only the press (ACTION_DOWN) opens the
        // search dialog, with the current selectedIndex.
        searchEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showSearchDialog(selectedIndex, true, true, true);
            }
            return true;
        });
    }

    private void initViews(View view) {
        investors = new ArrayList<>();
        loginRedirectListener = asDistributorListener(getActivity());
        searchEditText = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSipCeased);
        // The adapter receives the investors list created just above; onListLoaded later fills
        // that list and then calls notifyDataSetChanged.
        adapter = new SipNotRenewedAdapter(getActivity(), this, investors);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Stores the index that later searches and the search dialog receive, then asks the base
     * class's focusInputField to focus the search box for it.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        focusInputField(index, searchEditText);
    }

    /**
     * With no connection, only the network dialog appears and it finishes the activity. Otherwise
     * a progress dialog is shown, and both the success and the error callback dismiss it.
     */
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService service = new IfaTransactionService();
            SchemeListRequest request = new SchemeListRequest();
            request.regnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "SR";
            // Only the request starting at index "0" is sent; no further pages are requested here.
            request.startIndex = "0";
            service.fetchSipSummaries(request, new ResultListener<ArrayList<SipSummary>>() {

                @Override
                public void onSuccess(ArrayList<SipSummary> result) {
                    onListLoaded(result);
                }

                // A null or empty result shows a message whose button closes the host activity.
                // Any other result goes to the fragment's own onListLoaded, which is called
                // through SipCeasedFragment2.this so it does not recurse into this same-named
                // helper.
                void onListLoaded(ArrayList<SipSummary> result) {
                    DialogUtils.dismissAllDialogs();
                    if (result == null || result.isEmpty()) {
                        new AppDialog(SipCeasedFragment2.this.getContext())
                                .setMessage(R.string.sip_renewed_empty_message)
                                .setOnClickListener((dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    SipCeasedFragment2.this.getActivity().finish();
                                })
                                .show();
                    } else {
                        SipCeasedFragment2.this.onListLoaded(result);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorCode, SipCeasedFragment2.this.getActivity(), false);
                }
            });
        } else {
            showNetworkErrorDialog();
        }
    }

    private void onListLoaded(ArrayList<SipSummary> result) {
        // Results are added to the entries already present, and the whole list is then sorted
        // again.
        investors.addAll(result);
        Collections.sort(investors, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareInvestors((SipSummary) o1, (SipSummary) o2);
            }

            private int compareInvestors(SipSummary n1, SipSummary n2) {
                // Entries with no expiry date sort first. The rest follow in descending
                // case-insensitive string order, because n2 is compared to n1: expiries "B" and
                // "A" end up as "B" then "A".
                return n1.getExpiryDate() == null ? (n2.getExpiryDate() == null ? 0 : -1) : (n2.getExpiryDate() == null ? 1 : n2.getExpiryDate().compareToIgnoreCase(n1.getExpiryDate()));
            }

        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The error dialog has a single button; it cancels the dialog and closes the host activity, so
     * the screen is never shown without data.
     */
    private void showNetworkErrorDialog() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialogInterface, i) -> {
            dialogInterface.cancel();
            SipCeasedFragment2.this.getActivity().finish();
        });
    }

    private void setClearButtonVisible(boolean isVisible) {
        if (isVisible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // setText("") already fires searchWatcher with empty text, so the explicit
                // startSearch below runs the empty query a second time.
                searchEditText.setText("");
                if (adapter != null) {
                    adapter.startSearch(searchEditText.getText().toString(), selectedIndex);
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Every edit reruns the adapter search with the full current text. The clear button is
        // visible only while the text is non-empty.
        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null) {
                adapter.startSearch(s.toString(), selectedIndex);
            }
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }
        }
    };

    /**
     * Action type 4 is the only value dispatchAction handles, so a tap always leads toward the KYC
     * check and the SIP launcher if validation passes.
     */
    @Override
    public void onItemClick(SipSummary sipCeasedInvestor) {
        selectedInvestor = sipCeasedInvestor;
        validateInvestor((byte) 4, sipCeasedInvestor);
    }

    /**
     * The TransactionOrder is saved to the session before the FATCA check starts. When the check
     * allows it, the callback starts the SIP launcher through startFromNominee for the same
     * investor; ifa_kyc_not_allowed is passed as the message string to the checker.
     */
    private void showKycDialog(SipSummary sipCeasedInvestor) {
        saveInvestorDetails(sipCeasedInvestor);
        new IfaFatcaChecker(getActivity())
                .checkFatcaAndProceed(true, "FF", "", sipCeasedInvestor.getFolioNo(), "", () ->
                        new SipLauncher(getActivity(), 4).startFromNominee(sipCeasedInvestor)
                        , getString(R.string.ifa_kyc_not_allowed));
    }

    /**
     * Launches directly for selectedInvestor without the server validation or FATCA check that a
     * row tap goes through; the field is null until onItemClick has run.
     */
    public void startSelectedTransaction() {
        new SipLauncher(getActivity(), 4).startFromNominee(selectedInvestor);
    }

    /**
     * The number is stored before the permission request, because a grant arrives later in
     * onRequestPermissionsResult and placeCall reads the field.
     */
    @Override
    public void onCallClick(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        requestCallPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The local code 101 must equal the case handled in onRequestPermissionsResult. If the
     * permission is already granted, the call is placed at once.
     */
    private void requestCallPermission() {
        final int CALL_PERMISSION_CODE = 101;
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_CODE);
        } else {
            placeCall();
        }
    }

    /**
     * ACTION_CALL dials without a confirmation screen, which is why CALL_PHONE is needed. A
     * SecurityException from startActivity is caught, and no call is made.
     */
    private void placeCall() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (SecurityException ex) {

        }
    }

    /**
     * Only code 101 is acted on. A denial does nothing further, and other codes fall through
     * unhandled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    placeCall();
                }
                return;
            }
        }
    }

    /**
     * Copies SipSummary fields into TransactionOrder setters as written: check digit to primary
     * code, PAN to client name, mobile to account number, registration number to plan name.
     */
    private void saveInvestorDetails(SipSummary sipCeasedInvestor) {
        final TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setTertiaryCode(sipCeasedInvestor.getFolioNo());
        transactionOrder.setFundName(sipCeasedInvestor.getInvestorName());
        transactionOrder.setTertiaryCode(sipCeasedInvestor.getFolioNo());
        transactionOrder.setPrimaryCode(sipCeasedInvestor.getCheckDigit());
        // Reference is folio, "/", check digit: folio F1 with check digit 7 gives "F1/7".
        transactionOrder.setReference(sipCeasedInvestor.getFolioNo() + "/" + sipCeasedInvestor.getCheckDigit());
        transactionOrder.setClientName(sipCeasedInvestor.getPanNo());
        transactionOrder.setAccountNo(sipCeasedInvestor.getMobile());
        transactionOrder.setPlanName(sipCeasedInvestor.getRegnNo());
        // Contact phone carries "1" when OTM status equals "Y" and "0" otherwise. getOtmStatus
        // must be non-null, since equals is called on it both here and below.
        transactionOrder.setContactPhone(sipCeasedInvestor.getOtmStatus().equals("Y") ? "1" : "0");
        transactionOrder.setMinor(true);
        if (sipCeasedInvestor.getOtmStatus().equals("Y")) {
            transactionOrder.setContactEmail("active");
        }
        // The order is shared through the DistributorSession singleton as the selected
        // transaction, for code outside this fragment to read.
        DistributorSession distributorSession = DistributorSession.getInstance();
        distributorSession.setSelectedTransaction(transactionOrder);
    }

    /**
     * Fetches the distributor list for the investor's folio behind a progress dialog that both
     * callbacks dismiss.
     */
    private void validateInvestor(byte type, SipSummary sipCeasedInvestor) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService service = new IfaTransactionService(false);
        // These finals are captured by the callback, so the action runs for the investor passed
        // in, not for whatever the selectedInvestor field holds when the reply arrives; the local
        // name shadows that field.
        final SipSummary selectedInvestor = sipCeasedInvestor;
        final byte actionType = type;
        service.fetchDistributorList(sipCeasedInvestor.getFolioNo(), new ResultListener<ArrayList<InvestorDetails>>() {
            @Override
            public void onSuccess(ArrayList<InvestorDetails> result) {
                onDetailsLoaded(result);
            }

            void onDetailsLoaded(ArrayList<InvestorDetails> investorDetails) {
                DialogUtils.dismissAllDialogs();
                // A null or empty reply, or a null first entry, is reported as a server error.
                // Only the first entry is examined.
                if (investorDetails != null && investorDetails.size() > 0 && investorDetails.get(0) != null) {
                    // An empty getDispMsg() lets the action go ahead. Any other text is shown as the
                    // message and stops the flow.
                    if (TextUtils.isEmpty(investorDetails.get(0).getDispMsg())) {
                        dispatchAction(actionType, selectedInvestor);
                    } else {
                        SipCeasedFragment2.this.showMessage3(investorDetails.get(0).getDispMsg());
                    }
                } else {
                    SipCeasedFragment2.this.showMessageResId(R.string.server_internal_error);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, SipCeasedFragment2.this.getActivity(), false);
            }
        });
    }

    /**
     * Only action type 4 is handled; any other value does nothing.
     */
    private void dispatchAction(byte actionType, SipSummary selectedInvestor) {
        switch (actionType) {
            case 4:
                showKycDialog(selectedInvestor);
                break;
        }
    }
}
