/*
 * Lists the investor holdings in one close-ended scheme and lets the distributor start a purchase
 * for an investor or phone one. readArguments takes the FundMaturitySummary passed in, keeps its
 * fund code and builds a header item for the adapter. loadSchemeDetails then fetches the holdings
 * for that fund, sorts them by AUM and shows them. Choosing an investor first checks the
 * distributor lookup for a blocking message, then finds the matching holding, stores a
 * TransactionOrder in DistributorSession and launches the IFA purchase after a FATCA check.
 * Tapping the header requests the call permission if needed and dials the number.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity;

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
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.adapter.MaturityDetailAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturitySummary;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.request.FundCodePageRequest;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SchemeDetailsFragment extends IfaBaseFragment implements View.OnClickListener,
        MaturityDetailAdapter.MaturityDetailListener {

    /**
     * Position last passed to selectPosition, used for search queries and for the search dialog.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    private MaturityDetailAdapter adapter;
    private EditText searchField;
    private ImageView clearButton;
    /**
     * One adapter row per holding, in the AUM order of schemeDataList.
     */
    private ArrayList<MaturityDetails> items;
    private String schemeCode;
    /**
     * Header row built in readArguments and given to the adapter. It stays null if no summary was
     * passed in.
     */
    private MaturityDetails detailsItem;
    /**
     * Server holdings sorted by AUM, largest first. selectHolding searches this list by folio.
     */
    private ArrayList<SchemeHolding> schemeDataList;
    /**
     * Holding chosen by the last startPurchase that found a match, which launchPurchase reuses.
     */
    private SchemeHolding selectedScheme;
    private FundMaturitySummary maturedResponse;
    /**
     * Number from the last header tap, kept so dialing can resume after the permission prompt.
     */
    private String phoneNumber;


    public static SchemeDetailsFragment newInstance(Bundle bundle) {
        SchemeDetailsFragment fragment = new SchemeDetailsFragment();
        // A null bundle leaves the fragment without arguments, so readArguments sets nothing.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sipceased, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read first because initViews passes detailsItem to the adapter and
        // loadSchemeDetails needs schemeCode.
        readArguments();
        initViews(view);
        setupTouchListener();
        loadSchemeDetails();
    }

    private void loadSchemeDetails() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }

        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService ifaTransactionService = new IfaTransactionService();
        FundCodePageRequest request = new FundCodePageRequest();
        request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
        // schemeCode is set by readArguments and must be present here. Everything from the first
        // dot on is dropped, so "12345.6" becomes "12345", while a code without a dot is sent as
        // is.
        String  fundCode = schemeCode;
        if (fundCode.contains(".")) {
            fundCode = fundCode.substring(0, fundCode.indexOf("."));
        }

        request.fundCode = fundCode;
        request.mode = "SM";
        request.startIndex = "0";
        ifaTransactionService.fetchHoldingsAll(request, new ResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object data) {
                handleList((ArrayList<SchemeHolding>) data);
            }

            public void handleList(ArrayList<SchemeHolding> data) {
                DialogUtils.dismissAllDialogs();
                if (data != null && !data.isEmpty()) {
                    schemeDataList = data;
                    // Sorted in place with the largest AUM first, because b is compared against a;
                    // AUM values 120 and 500 end up ordered 500, then 120.
                    Collections.sort(schemeDataList,
                            (a, b) -> Float.compare(Float.valueOf(b.getAum()), Float.valueOf(a.getAum())));
                    populateList(schemeDataList);
                } else {
                    // With no holdings, this dialog closes the host activity when its button is
                    // pressed.
                    new AppDialog(getContext())
                            .setMessage(R.string.not_data_available)
                            .setOnClickListener((dialogInterface, i) -> {
                                dialogInterface.dismiss();
                                getActivity().finish();
                            })
                            .show();
                }
            }


            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(code, getActivity(), false);
            }
        });
    }

    private void populateList(ArrayList<SchemeHolding> dataList) {
        items = new ArrayList<>();
        for (SchemeHolding details : dataList) {
            // MaturityDetails.fromRecord makes one row per holding, keeping the sorted order.
            items.add(MaturityDetails.fromRecord(details));
        }
        if (adapter != null) {
            adapter.setItems(items);
        }
    }


    private void initViews(View view) {
        searchField = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.ces_scheme_details_search_hint));
        searchField.addTextChangedListener(searchWatcher);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSipCeased);
        // detailsItem is passed as it stands, so readArguments must have built it before this
        // runs.
        adapter = new MaturityDetailAdapter(detailsItem, getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void readArguments() {
        if (getArguments() != null) {
            // The summary is read under the key that MaturedListFragment.onItemClick uses. If the
            // key is missing, every field below stays unset.
            maturedResponse = (FundMaturitySummary) getArguments().get("cesMaturitedResponse");
            if (maturedResponse != null) {
                schemeCode = maturedResponse.getFundCode();
                detailsItem = new MaturityDetails();
                detailsItem.setMaturityDate(maturedResponse.getFundName());
                // The status and risk level are shown with a "%" suffix, so a status of "7.5"
                // becomes "7.5%".
                detailsItem.setPayoutMode(maturedResponse.getStatus() + "%");
                detailsItem.setRemarks(maturedResponse.getRiskLevel() + "%");
                detailsItem.setReference(maturedResponse.getCategory());
                detailsItem.setFrequency(maturedResponse.getOfferDate());
                detailsItem.setRefundAmount(maturedResponse.getInvestorSummary());
                detailsItem.setBankName(maturedResponse.getFundSize());
            }
        }
    }

    private void setupTouchListener() {
        // The listener returns true for every touch, so the field's own touch handling never runs.
        // Only ACTION_DOWN opens the search dialog, so one tap opens it once rather than again on
        // each move or release.
        searchField.setOnTouchListener((paramView, paramMotionEvent) -> {
            if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                showSearchDialog(selectedPosition, true, true, false);
            }
            return true;
        });
    }

    public void selectPosition(int position) {
        this.selectedPosition = position;
        focusInputField(position, searchField);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Setting empty text fires searchWatcher, which hides the clear button and
                // searches with empty text before the call below runs.
                searchField.setText("");
                if (adapter != null) {
                    adapter.search(searchField.getText().toString(), selectedPosition);
                }
                break;
        }
    }

    private void setClearButtonVisible(boolean b) {
        if (b) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInvestorSelected(MaturityDetails newDetails) {
        // Action 1 is the only value dispatchAction acts on, and it leads to selectHolding.
        handleSelection((byte) 1, newDetails);
    }

    private void selectHolding(MaturityDetails details) {
        SchemeHolding foundHolding = null;
        // The first holding whose folio matches, ignoring case, wins. With no match,
        // foundHolding stays null and both calls below do nothing.
        for (SchemeHolding holding : schemeDataList) {
            if (holding.getFolioNo().equalsIgnoreCase(details.getSchemeCode())) {
                foundHolding = holding;
                break;
            }
        }

        // The order is stored in the session before the purchase flow begins, so it is in place
        // when the FATCA callback launches the purchase.
        saveTransactionOrder(foundHolding);
        startPurchase(foundHolding);
    }

    private void handleSelection(final byte selectedAction, final MaturityDetails details) {
        // The progress dialog stays up until the distributor lookup for the row's scheme code
        // answers, and both paths below dismiss it.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        new IfaTransactionService(false).fetchDistributorList(details.getSchemeCode(),
                new ResultListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object data) {
                        handleList((ArrayList<InvestorDetails>) data);
                    }

                    public void handleList(ArrayList<InvestorDetails> data) {
                        DialogUtils.dismissAllDialogs();
                        // A null reply, an empty reply or a null first entry is reported as a
                        // server internal error. Only the first entry is ever checked.
                        if (data != null && data.size() > 0 && data.get(0) != null) {
                            // The purchase goes ahead only when the first entry's getDispMsg is empty.
                            // Otherwise that text is shown as the alert.
                            if (TextUtils.isEmpty(data.get(0).getDispMsg())) {
                                dispatchAction(selectedAction, details);
                            } else {
                                showMessage3(data.get(0).getDispMsg());
                            }
                        } else {
                            showMessageResId(R.string.server_internal_error);
                        }
                    }

                    @Override
                    public void onError(byte code) {
                        DialogUtils.dismissAllDialogs();
                        handleErrorCode(code, getActivity(), false);
                    }
                });
    }

    private void dispatchAction(final byte selectedAction, final MaturityDetails details) {
        // Only action 1 does anything, and any other byte is ignored.
        switch (selectedAction) {
            case 1:
                selectHolding(details);
                break;
            default:
                break;
        }
    }

    private void startPurchase(SchemeHolding foundHolding) {
        // With no matching holding, nothing happens: no FATCA check runs and no purchase starts.
        if (foundHolding != null) {
            // Stored before the check so that launchPurchase can rebuild the same bundle later.
            selectedScheme = foundHolding;
            new IfaFatcaChecker(getActivity(), (byte) 1)
                    .checkFatcaAndProceed(true, "FF", "", foundHolding.getFolioNo(), "", () -> {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("transactionData", foundHolding);
                        bundle.putBoolean("IS_DISTRIBUTOR", true);
                        bundle.putBoolean("IS_IFA", true);
                        PurchaseLauncher launcher = new PurchaseLauncher(getActivity(), 4);
                        launcher.startIfaPurchase(bundle);
                    }, getString(R.string.ces_kyc_not_allowed));
        }
    }

    /**
     * Builds the same IFA purchase bundle as startPurchase but skips the FATCA check and uses
     * selectedScheme. It must follow a startPurchase that found a holding, otherwise the bundle
     * carries null.
     */
    public void launchPurchase() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", selectedScheme);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        PurchaseLauncher launcher = new PurchaseLauncher(getActivity(), 4);
        launcher.startIfaPurchase(bundle);
    }

    @Override
    public void onHeaderClick(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        checkCallPermission();
    }


    private void checkCallPermission() {
        // Without CALL_PHONE, the runtime prompt is shown with request code 101 and
        // onRequestPermissionsResult dials once permission is granted. With the permission already
        // granted, the call starts at once.
        int hasCallPermission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE");
        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {"android.permission.CALL_PHONE"}, 101);
        } else {
            dialPhone();
        }
    }

    private void dialPhone() {
        // phoneNumber is appended to "tel:" as is, so "9876543210" becomes "tel:9876543210".
        // ACTION_CALL places the call directly rather than opening the dialer.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // If startActivity throws a SecurityException, for example because the permission was
        // revoked, the exception is caught and no call is made.
        try {
            startActivity(callIntent);
        } catch (SecurityException e) {
            // Ignore
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                // Dials only if the first result is a grant. A denied prompt, or a cancelled one
                // with empty results, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;
            }
        }
    }

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the clear button and any other text shows it. The adapter then
            // filters using the whole text.
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);
            } else {
                setClearButtonVisible(false);
            }
            if (adapter != null) {
                adapter.search(s.toString(), selectedPosition);
            }
        }
    };

    private void saveTransactionOrder(SchemeHolding schemeData) {
        if (schemeData != null) {
            // A new order is filled from the holding's fields and stored as the session's selected
            // transaction.
            TransactionOrder transaction = new TransactionOrder();
            transaction.setTertiaryCode(schemeData.getFolioNo());
            transaction.setFundName(schemeData.getInvestorName());
            transaction.setTertiaryCode(schemeData.getFolioNo());
            transaction.setPrimaryCode(schemeData.getCheckDigit());
            // Folio and check digit joined by a slash, for example "5056789/58".
            transaction.setReference(schemeData.getFolioNo() + "/" + schemeData.getCheckDigit());
            transaction.setClientName(schemeData.getPanNo());
            transaction.setAccountNo(schemeData.getMobile());
            transaction.setPlanName(schemeData.getAmfiRegnNo());
            // An OTM status of exactly "Y" sets contact phone to "1" and contact email to
            // "active". Any other status gives "0" and leaves the email unset.
            transaction.setContactPhone(schemeData.getOtmStatus().equals("Y") ? "1" : "0");
            transaction.setMinor(true);
            if (schemeData.getOtmStatus().equals("Y")) {
                transaction.setContactEmail("active");
            }
            DistributorSession.getInstance().setSelectedTransaction(transaction);
        }
    }
}
