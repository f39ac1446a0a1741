/*
 * Shows a distributor's investors whose SIPs have ceased, grouped by who started the cease, and
 * lets the user search them, call an investor or start a new SIP for one. After the view is built,
 * loadCeasedInvestors fetches the list for the session's folio number. The result is sorted,
 * grouped by groupByCategory and flattened by buildItems into header and detail rows for
 * SipCeaseAdapter. Picking a row goes through verifyInvestor, which checks the folio with the
 * server; showKycDialog then stores a TransactionOrder in DistributorSession and runs the FATCA
 * check before launching the SIP flow. The search box, clear button and selectedPosition drive the
 * adapter's filter.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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
import com.briteTo.distributortransaction.ifa.adapter.SipCeaseAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.DetailRecord;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.SchemeRequest;
import com.briteTo.distributortransaction.ifa.model.TextRecord;
import com.briteTo.distributortransaction.ifa.model.TypedRecord;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Acts as the click listener for the clear button and as SipCeaseAdapter's action listener,
 * receiving row selections, phone taps and download requests.
 */
public class SipCeasedFragment extends IfaBaseFragment implements View.OnClickListener, SipCeaseAdapter.SipActionListener {

    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView clearButton;
    /**
     * Every investor received so far, kept sorted by cease date text in descending order; grouping
     * reads this whole list rather than only the latest response.
     */
    private ArrayList<SchemeDetail> investors;
    /**
     * Rows for the list; this same list instance is handed to SipCeaseAdapter in bindViews.
     */
    private ArrayList<TypedRecord> items;
    /**
     * Initiator codes that get a group of their own; groupByCategory puts any other non-empty code
     * under "b".
     */
    private ArrayList<String> filterKeys;
    private SipCeaseAdapter adapter;
    /**
     * Position passed to the search dialog and the adapter filter; stays -1 until selectPosition
     * is called.
     */
    private int selectedPosition = -1;
    /**
     * Row last chosen through onSipSelected; startTransaction reads it, so it is null until a row
     * is picked.
     */
    private SchemeDetail selectedInvestor;
    /**
     * Set by onFolioAction and read later by dialPhone, which may run only after the permission
     * prompt returns.
     */
    private String phoneNumber;

    public static SipCeasedFragment newInstance() {
        Bundle args = new Bundle();
        SipCeasedFragment fragment = new SipCeasedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sipceased, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, lists and adapter must exist before loading starts, because the response handler
        // writes to investors, items and adapter.
        bindViews(view);
        bindTouchListener();
        loadCeasedInvestors();
    }

    /**
     * Requests the ceased-SIP list (mode "SC", start index "0") for the session's folio number. A
     * progress dialog stays up until the success or error callback dismisses it. With no network,
     * only a network error is shown and nothing is requested.
     */
    private void loadCeasedInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService apiService = new IfaTransactionService();
            SchemeRequest request = new SchemeRequest();
            request.regnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "SC";
            request.startIndex = "0";
            apiService.fetchAccountSummary(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // Unchecked cast of the result to a list of SchemeDetail; onInvestorsLoaded
                    // handles the null and empty cases.
                    onInvestorsLoaded((ArrayList<SchemeDetail>) result);
                }

                @Override
                public void onError(byte errorType) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(errorType, getActivity(), false);
                }

                public void onInvestorsLoaded(ArrayList<SchemeDetail> investors) {
                    DialogUtils.dismissAllDialogs();
                    if (investors != null && !investors.isEmpty()) {
                        showInvestors(investors);
                    } else {
                        // A null or empty result shows a message, and the host activity closes
                        // when the user dismisses it, since there is nothing to list.
                        new AppDialog(getContext())
                                .setMessage(R.string.sip_ceased_empty_message)
                                .setOnClickListener((dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    getActivity().finish();
                                })
                                .show();
                    }
                }
            });
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Appends the new batch and then regroups all stored investors, not only the batch, so the
     * rows are built from the full sorted list.
     */
    private void showInvestors(ArrayList<SchemeDetail> data) {
        addInvestors(data);
        HashMap<String, ArrayList<SchemeDetail>> hashMap = groupByCategory(investors);
        items.addAll(buildItems(hashMap));
        if (adapter != null) {
            adapter.addItems(buildItems(hashMap));
        }
    }

    private void addInvestors(ArrayList<SchemeDetail> data) {
        investors.addAll(data);
        // Compares cease dates as text, ignoring case, with o2 against o1, so larger strings come
        // first; for date strings written year first at a fixed width, the latest cease date ends
        // up on top.
        Collections.sort(investors,
                (SchemeDetail o1, SchemeDetail o2) -> o2.getCeaseDate().compareToIgnoreCase(o1.getCeaseDate()));
    }

    private void bindTouchListener() {
        // Every touch is consumed (the listener returns true), so the field never takes focus or
        // opens a keyboard itself; a press opens the search dialog with the current
        // selectedPosition instead.
        searchEditText.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
                showSearchDialog(selectedPosition, true, true, true);
            return true;
        });
    }

    private void bindViews(View view) {
        // Only "i" and "s" get their own groups, and the first pass of groupByCategory walks them
        // in this order.
        filterKeys = new ArrayList<>();
        filterKeys.add("i");
        filterKeys.add("s");

        investors = new ArrayList<>();
        items = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSipCeased);
        searchEditText = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);

        // The adapter receives the items list and this fragment as its SipActionListener.
        adapter = new SipCeaseAdapter(getActivity(), this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        clearButton.setOnClickListener(this);
        // Every text change goes through searchWatcher, which filters the adapter.
        searchEditText.addTextChangedListener(searchWatcher);
    }

    /**
     * Records the position used by later searches and filters, then lets the base class focus the
     * search field for it.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        focusInputField(position, searchEditText);
    }

    /**
     * Splits investors into lists keyed by initiator code. The first pass matches "i" and "s"
     * ignoring case and stores them under the lower-case key. The second pass puts any other
     * non-empty code under "b". Investors with a null or empty code join no group, and a key
     * exists only if at least one investor matched. Example: codes "I", "s", "X" and null give
     * {"i": [I], "s": [s], "b": [X]}. Each list keeps the order of investors, so groups stay
     * sorted.
     */
    private HashMap<String, ArrayList<SchemeDetail>> groupByCategory(ArrayList<SchemeDetail> investors) {
        HashMap<String, ArrayList<SchemeDetail>> hashMap = new HashMap<>();

        for (String key : filterKeys) {
            for (SchemeDetail investor : investors) {
                if (key.equalsIgnoreCase(investor.getCeaseInitiatedBy())) {
                    if (hashMap.containsKey(key)) {
                        ArrayList<SchemeDetail> list = hashMap.get(key);
                        list.add(investor);
                    } else {
                        ArrayList<SchemeDetail> list = new ArrayList<>();
                        list.add(investor);
                        hashMap.put(key, list);
                    }
                }
            }
        }

        for (SchemeDetail investor : investors) {
            if (investor.getCeaseInitiatedBy() != null && !investor.getCeaseInitiatedBy().isEmpty()) {
                if (!investor.getCeaseInitiatedBy().equalsIgnoreCase("i") && !investor.getCeaseInitiatedBy().equalsIgnoreCase("s")) {
                    if (hashMap.containsKey("b")) {
                        ArrayList<SchemeDetail> list = hashMap.get("b");
                        list.add(investor);
                    } else {
                        ArrayList<SchemeDetail> list = new ArrayList<>();
                        list.add(investor);
                        hashMap.put("b", list);
                    }
                }
            }
        }

        return hashMap;
    }

    /**
     * Flattens the groups into one row list: a TextRecord header holding the key, followed by one
     * DetailRecord per investor. Groups follow HashMap key order, which is not insertion order, so
     * "i", "s" and "b" may come out in any order.
     */
    private ArrayList<TypedRecord> buildItems(HashMap<String, ArrayList<SchemeDetail>> hashMap) {
        ArrayList<TypedRecord> list = new ArrayList<>();

        for (String key : hashMap.keySet()) {
            TextRecord categoryItem = new TextRecord();
            categoryItem.setText(key);
            list.add(categoryItem);

            ArrayList<SchemeDetail> categoryList = hashMap.get(key);
            for (SchemeDetail investor : categoryList) {
                DetailRecord investorItem = new DetailRecord();
                investorItem.setDetail(investor);
                list.add(investorItem);
            }
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text also fires searchWatcher, which hides the clear button; the
                // explicit filter call below then runs with the empty query.
                searchEditText.setText("");
                if (adapter != null) {
                    adapter.filter(searchEditText.getText().toString(), selectedPosition);
                }
                break;
        }
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // After every edit, filters the adapter with the full current text and the selected
        // position, and shows the clear button only while there is text.
        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null) {
                adapter.filter(s.toString(), selectedPosition);
            }
            if (s.toString().length() != 0)
                setClearVisible(true);
            else
                setClearVisible(false);
        }
    };

    private void setClearVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSipSelected(SchemeDetail investor) {
        // Keeps the picked investor for startTransaction, then verifies it with action code 4, the
        // only code dispatchAction handles.
        selectedInvestor = investor;
        verifyInvestor((byte) 4, investor);
    }

    /**
     * Stores the TransactionOrder for this investor in the session before the FATCA check, so the
     * order is already in place when the checker's callback launches the SIP distributor
     * transaction.
     */
    private void showKycDialog(SchemeDetail investor) {
        saveTransactionRecord(investor);
        new IfaFatcaChecker(getActivity(), (byte) 4)
                .checkFatcaAndProceed(true, "FF", "",
                        investor.getFolioNo(), "",
                        () -> new SipLauncher(getActivity(), 4)
                                .startDistributorTransaction(0, investor),
                        getString(R.string.ifa_kyc_not_allowed));
    }

    /**
     * Starts the same flow as the checker callback, but for selectedInvestor, so onSipSelected
     * must have run first.
     */
    public void startTransaction() {
        new SipLauncher(getActivity(), 4)
                .startDistributorTransaction(0, selectedInvestor);
    }

    @Override
    public void onFolioAction(String phoneNumber) {
        // The number is kept in a field because dialing may happen later, in
        // onRequestPermissionsResult.
        this.phoneNumber = phoneNumber;
        checkCallPermission();
    }

    @Override
    public void onDownloadRequested(String kycLink) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dials at once if CALL_PHONE is granted. Otherwise it asks for the permission with request
     * code 1, and onRequestPermissionsResult dials if the first result is granted; a denial does
     * nothing.
     */
    private void checkCallPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 1);
        else
            dialPhone();
    }

    private void dialPhone() {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // permission is needed; a SecurityException is swallowed.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            // Call permission missing; the call is skipped
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as after a cancelled prompt, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Copies investor fields into a TransactionOrder and stores it as the session's selected
     * transaction. The reference joins folio and check digit with a slash, so folio "1234" and
     * check digit "5" give "1234/5". An OTM status of exactly "Y" sets contact phone to "1" and
     * contact email to "active"; any other value gives "0" and leaves the email unset.
     */
    private void saveTransactionRecord(SchemeDetail investor) {
        TransactionOrder order = new TransactionOrder();
        order.setTertiaryCode(investor.getFolioNo());
        order.setFundName(investor.getInvestorName());
        order.setTertiaryCode(investor.getFolioNo());
        order.setPrimaryCode(investor.getCheckDigit());
        order.setReference(investor.getFolioNo() + "/" + investor.getCheckDigit());
        order.setClientName(investor.getPanNo());
        order.setAccountNo(investor.getMobile());
        order.setPlanName(investor.getRegnNo());
        order.setContactPhone(investor.getOtmStatus().equals("Y")?"1":"0");
        order.setMinor(true);
        if(investor.getOtmStatus().equals("Y"))
            order.setContactEmail("active");
        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    /**
     * Checks the investor's folio with the server before acting. Only the first returned record
     * counts: an empty display message there runs dispatchAction, and a non-empty one is shown to
     * the user instead. A null or empty list, or a null first record, shows the internal server
     * error message. Call errors go to handleErrorCode.
     */
    private void verifyInvestor(final byte actionType, final SchemeDetail investor) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService apiService = new IfaTransactionService(false);
        apiService.fetchDistributorList(investor.getFolioNo(), new ResultListener() {

            @Override
            public void onSuccess(Object result) {
                onDetailsLoaded((ArrayList<InvestorDetails>) result);
            }

            @Override
            public void onError(byte errorType) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorType, getActivity(), false);
            }

            public void onDetailsLoaded(ArrayList<InvestorDetails> details) {
                DialogUtils.dismissAllDialogs();
                if (details != null && details.size() > 0 && details.get(0) != null) {
                    if (TextUtils.isEmpty(details.get(0).getDispMsg()))
                        dispatchAction(actionType, investor);
                    else
                        showMessage3(details.get(0).getDispMsg());
                } else
                    showMessageResId(R.string.server_internal_error);
            }
        });
    }

    /**
     * Only action 4 leads anywhere; any other code is ignored.
     */
    private void dispatchAction(byte actionType, SchemeDetail investor) {
        switch (actionType) {
            case 4:
                showKycDialog(investor);
                break;
        }
    }
}
