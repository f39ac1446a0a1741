/*
 * Lists the folios held under one fund, with a summary header built from the FundMaturity in the
 * arguments, and starts switch or rollover flows and phone calls from the list rows. onViewCreated
 * runs loadArguments before initViews because the adapter is created with the header summary. It
 * then loads folios and sorts them by AUM, largest first. A switch or rollover first fetches
 * investor details for the row, then runs a FATCA check and launches the next screen with request
 * code 4. The chosen folio is kept in selectedScheme or pendingItem, and CesDetailsActivity can
 * call openSchemeDetails or openSwitchTransaction again after that result, which reads those
 * fields.
 */
package com.briteTo.distributortransaction.ifa.cesformaturity;

import android.Manifest;
import android.content.Context;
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
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.adapter.MaturityDetailsAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.request.FundCodeRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.switching.SwitchLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CesMaturityFragment extends IfaBaseFragment implements View.OnClickListener,MaturityDetailsAdapter.ActionListener{

    private EditText searchField;
    private ImageView clearButton;
    private RecyclerView schemeList;
    private MaturityDetailsAdapter adapter;
    /**
     * maturityItem is the header summary from the arguments. pendingItem is the row whose rollover
     * is in progress and is read back by openSwitchTransaction.
     */
    private MaturitySummary maturityItem,pendingItem;
    private String phoneNumber;
    /**
     * Search-by choice from the dialog, -1 until one is made. It is passed to every adapter filter
     * call and to the search dialog.
     */
    private int selectedIndex=-1;
    /**
     * Holds FundMaturity.getFundCode(). fetchSchemes trims it at the first dot before sending it.
     */
    private String investorCode;
    /**
     * The last non-empty folio list, sorted by AUM. findSchemeFor searches it, so it is null until
     * a load succeeds.
     */
    private ArrayList<InvestmentRecord> schemes;
    private FundMaturity response;
    /**
     * Folio chosen for the maturity switch; openSchemeDetails reads it.
     */
    private InvestmentRecord selectedScheme;
    public CesMaturityFragment() {

    }

    public static CesMaturityFragment newInstance(Bundle bundle) {
        CesMaturityFragment fragment = new CesMaturityFragment();
        // With a null bundle no arguments are set, so loadArguments skips setup and the adapter
        // gets a null header summary.
        if(bundle!=null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sipceased, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the adapter built in initViews takes maturityItem, and fetchSchemes
        // delivers its results to that adapter.
        loadArguments();
        initViews(view);
        initSearchTouch();
        fetchSchemes();
    }

    private void loadArguments() {
        if (getArguments() != null) {
            // Copies FundMaturity fields into the summary header, into the properties that the
            // header's binding (CesGrowthBinding) shows. Status and risk level are shown with a
            // "%" appended.
            response =(FundMaturity) getArguments().get("CesMaturityResponse");
            investorCode = response.getFundCode();
            maturityItem=new MaturitySummary();
            maturityItem.setProductName(response.getFundName());
            maturityItem.setInvestedAmount(response.getStatus()+"%");
            maturityItem.setComments(response.getRiskLevel()+"%");
            maturityItem.setPayoutType(response.getCategory());
            maturityItem.setCurrentValue(response.getOfferDate());
            maturityItem.setNotes(response.getInvestorSummary());
            maturityItem.setTransactionId(response.getFundSize());
        }
    }

    private void fetchSchemes() {
        // Without a network only an error dialog is shown and the list stays empty.
        if( NetworkUtils.isNetworkConnected(getActivity())){
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService service=new IfaTransactionService();
            FundCodeRequest codeRequest=new FundCodeRequest();
            codeRequest.amfiRegnNo=DistributorSession.getInstance().getFolioNumber();
            String investor=investorCode;
            // Keeps only the part before the first dot, so "123.45" is sent as "123". A code
            // without a dot, or a null code, is sent unchanged.
            if(investor!=null && investor.contains("."))
                investor=investor.substring(0, investor.indexOf("."));
            codeRequest.fundCode=investor;
            codeRequest.mode="SU";
            codeRequest.startIndex="0";
            service.fetchFolioList(codeRequest, new ResultListener() {
                @Override
                public void onSuccess(Object o) {
                    handleSchemes((ArrayList<InvestmentRecord>) o);

                }

                public void handleSchemes(ArrayList<InvestmentRecord> list) {
                    DialogUtils.dismissAllDialogs();
                    // schemes is replaced only on a non-empty result. A null or empty list shows a
                    // dialog whose button finishes the hosting activity.
                    if(list!=null && !list.isEmpty()){
                        schemes=list;
                        // Largest AUM first
                        Collections.sort(schemes, (o1, o2) -> Float.compare(Float.valueOf(o2.getAum()), Float.valueOf(o1.getAum())));
                        showSchemes(schemes);
                    }else{
                        new AppDialog(getContext())
                                .setMessage(R.string.not_data_available)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                })
                                .show();
                    }


                }

                @Override
                public void onError(byte statusCode) {
                    DialogUtils.dismissAllDialogs();
                    handleErrorCode(statusCode,getActivity(),false);
                }
            });
        }else{
            DialogUtils.showNetworkError(getActivity());
        }
    }
    private void showSchemes(ArrayList<InvestmentRecord> result) {

        ArrayList<MaturitySummary> list=new ArrayList<>();
        for (InvestmentRecord item:result) {
            list.add(MaturitySummary.fromRecord(item));
        }
        if(adapter!=null)
        adapter.setData(list, response);

    }

    private void initViews(View view) {
        searchField = (EditText)view.findViewById(R.id.et_search_investor);
        searchField.addTextChangedListener(searchWatcher);
        clearButton = (ImageView)view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchField.setHint(getActivity().getString(R.string.ces_scheme_details_search_hint));
        schemeList=(RecyclerView)view.findViewById(R.id.recyclerViewSipCeased);
        adapter=new MaturityDetailsAdapter(getActivity(),maturityItem,this);
        schemeList.setAdapter(adapter);
        schemeList.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initSearchTouch() {
        // Every touch-down opens the search-by dialog. Returning true consumes all touch events,
        // so the field's own touch handling never runs.
        searchField.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showSearchDialog(selectedIndex, true, true, false);
            }
            return true;
        });
    }

    /**
     * Called from CesDetailsActivity.selectTab. It stores the choice for later filtering and
     * passes it to focusInputField.
     */
    public void setSortOrder(int position) {
        selectedIndex = position;
        focusInputField(position, searchField);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Clearing the text resets the filter so it shows all rows for the current
                // selectedIndex.
                searchField.setText("");
                if(adapter!=null)
                adapter.filter("",selectedIndex);
                break;
        }
    }

    @Override
    public void onSwitchTextClick(MaturitySummary item) {
        if(item.getApplicable()){
            DialogUtils.showTwoButtonAlert(
                    getActivity(),
                    R.string.msg_trigger_on_maturity_waring,
                    R.string.ok,
                    R.string.cancel,
                    (dialogInterface, i) -> processMaturity((byte) 3, item),
                    (dialogInterface, i) -> {
                    },
                    dialogInterface -> {

                    });
        }else
            processMaturity((byte) 3,item);

    }

    /**
     * Fetches investor details for the row's getCurrentValue, and only the first entry of the
     * result decides the next step.
     */
    private void processMaturity(byte action,MaturitySummary item) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService service=new IfaTransactionService(false);
        service.fetchDistributorList(item.getCurrentValue(), new ResultListener() {

            @Override
            public void onSuccess(Object o) {
                handleDetails((ArrayList<InvestorDetails>) o);
            }

            public void handleDetails(ArrayList<InvestorDetails> investorDetailsList) {
                DialogUtils.dismissAllDialogs();

                // A null or empty list, or a null first entry, is shown as a server error.
                if (investorDetailsList == null ||investorDetailsList.size()<=0 || investorDetailsList.get(0) == null) {
                    showMessageResId(R.string.server_internal_error);
                } else {
                    // Action 3 also requires CommonUtils.isActionAllowed, while action 6 does not.
                    // For both actions, a non-empty getDispMsg value is shown as a message instead of
                    // proceeding.
                    if (3 == action && (CommonUtils.isActionAllowed(investorDetailsList.get(0), getActivity()))) {
                        if (TextUtils.isEmpty(investorDetailsList.get(0).getDispMsg())) {
                            proceedWithAction(action,item);
                        } else {
                            showMessage3(investorDetailsList.get(0).getDispMsg());
                        }
                    } else if (6 == action) {
                        if (TextUtils.isEmpty(investorDetailsList.get(0).getDispMsg())) {
                            proceedWithAction(action,item);
                        } else {
                            showMessage3(investorDetailsList.get(0).getDispMsg());
                        }
                    }
                }
            }
            @Override
            public void onError(byte statusCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(statusCode,getActivity(),false);
            }
        });
    }

    private void proceedWithAction(byte action,MaturitySummary item) {

        switch (action) {
            case 3:
                startMaturityFlow(item);
                break;

            case 6:
                startRedemptionFlow(item);
        }
    }

    private void startMaturityFlow(MaturitySummary item) {
        // Sets the selected folio and the session transaction before the FATCA check. The check
        // gets openSchemeDetails as the continuation and the ces_kyc_not_allowed text as its
        // message.
        selectedScheme = findSchemeFor(item);
        DistributorSession.getInstance().setSelectedTransaction(onItemClick2(selectedScheme));
        new IfaFatcaChecker(getActivity(), (byte) 3).checkFatcaAndProceed(
                true,
                "FF",
                "",
                selectedScheme.getFolioNo(),
                "",
                this::openSchemeDetails ,getString(R.string.ces_kyc_not_allowed));
    }

    /**
     * Runs a case-insensitive linear search of the row's getCurrentValue against folio numbers and
     * returns the first match, or null. Callers use the result directly, so the row must match a
     * loaded folio.
     */
    private InvestmentRecord findSchemeFor(MaturitySummary item) {
        InvestmentRecord record=null;
        for (InvestmentRecord scheme: schemes) {
            if(item.getCurrentValue().equalsIgnoreCase(scheme.getFolioNo())){
                record=scheme;
                break;
            }
        }
        return record;
    }

    /**
     * Also called by CesDetailsActivity when a request 4 result carries byte 3. It sends
     * selectedScheme under "transactionData" through SwitchLauncher with request code 4.
     */
    public void openSchemeDetails() {

        Bundle bundle = new Bundle();
        bundle.putParcelable("transactionData", selectedScheme);
        new SwitchLauncher(getActivity(), 4).submitTaxPlanning(bundle);

    }

    @Override
    public void onRolloverTextClick(MaturitySummary item) {
        processMaturity((byte) 6,item);
    }

    private void startRedemptionFlow(MaturitySummary item) {
        // This local variable shadows the field, so the field selectedScheme stays unchanged here.
        // pendingItem is saved for openSwitchTransaction.
        InvestmentRecord selectedScheme = findSchemeFor(item);
        DistributorSession.getInstance().setSelectedTransaction(buildTransactionData(selectedScheme));
        pendingItem=item;
        new IfaFatcaChecker(getActivity(), (byte) 6).checkFatcaAndProceed(
                true,
                "FF",
                "",
                selectedScheme.getFolioNo(),
                "",
                () -> openSwitchTransaction(),getString(R.string.ces_kyc_not_allowed));

    }
    /**
     * Same mapping as onItemClick2. OTM status "Y" gives contact phone "1" and email "active";
     * anything else gives "0" and no email. Folio "1234" with check digit "5" gives the reference
     * "1234/5".
     */
    private TransactionOrder buildTransactionData(InvestmentRecord item) {
        TransactionOrder order = new TransactionOrder();
        order.setFundName(item.getInvestorName());
        order.setTertiaryCode(item.getFolioNo());
        order.setPrimaryCode(item.getCheckDigit());
        order.setReference(item.getFolioNo() + "/" + item.getCheckDigit());
        order.setClientName(item.getPanNo());
        order.setAccountNo(item.getMobile());
        order.setInstructionRef(item.getRecordId());
        order.setPlanName(item.getRegnNo());
        order.setContactPhone(item.getOtmStatus().equals("Y") ? "1" : "0");
        order.setMinor(true);
        if (item.getOtmStatus().equals("Y")) {
            order.setContactEmail("active");
        }

        return order;
    }

    /**
     * Looks up the folio for pendingItem again, so startRedemptionFlow must have set pendingItem
     * first. CesDetailsActivity also calls this for byte 6.
     */
    public void openSwitchTransaction() {
        RolloverLauncher rolloverLauncher = new RolloverLauncher(getActivity(), 4);
        rolloverLauncher.launch(findSchemeFor(pendingItem), pendingItem);

    }

    @Override
    public void onCallClick(String mobileNo) {
        phoneNumber = mobileNo;
        checkCallPermission();
    }
    /**
     * Places the call directly when CALL_PHONE is already granted. Otherwise it requests the
     * permission with code 101, and onRequestPermissionsResult places the call only if the first
     * result is granted.
     */
    private void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);
        else
            placeCall();
    }
    private void placeCall() {
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(callIntent);
        } catch (SecurityException se) {

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    placeCall();
                }
                break;
        }
    }

    /**
     * Shows the clear button only while there is text, and filters again on every change using the
     * current selectedIndex. As a field initializer it exists before initViews attaches it.
     */
    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() != 0) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            if(adapter!=null)
                adapter.filter(s.toString(),selectedIndex);
        }
    };

    /**
     * Static mapping identical to buildTransactionData; the maturity flow uses it to fill the
     * session transaction.
     */
    static TransactionOrder onItemClick2(InvestmentRecord item) {
        TransactionOrder order = new TransactionOrder();
        order.setFundName(item.getInvestorName());
        order.setTertiaryCode(item.getFolioNo());
        order.setPrimaryCode(item.getCheckDigit());
        order.setReference(item.getFolioNo() + "/" + item.getCheckDigit());
        order.setClientName(item.getPanNo());
        order.setAccountNo(item.getMobile());
        order.setInstructionRef(item.getRecordId());
        order.setPlanName(item.getRegnNo());
        order.setContactPhone(item.getOtmStatus().equals("Y") ? "1" : "0");
        order.setMinor(true);
        if (item.getOtmStatus().equals("Y")) {
            order.setContactEmail("active");
        }

        return order;
    }

}
