/*
 * Shows a distributor's investors with maturing SIPs in one flat list sorted by cease date, with
 * search, calling, KYC document download and a way to start a new SIP. After the view is built,
 * loadMaturingInvestors fetches holdings for the session's folio number, and showInvestors sorts
 * them into investors and passes detail rows to SipCeaseAdapter. Picking a row goes through
 * verifyInvestor and showKycDialog, which stores a TransactionOrder in DistributorSession, runs
 * the FATCA check and then launches the scheme transaction. Download and call actions check
 * runtime permissions first and finish in onRequestPermissionsResult when a prompt was needed.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.ActivityNotFoundException;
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
import com.briteTo.distributortransaction.ifa.adapter.SipCeaseAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.model.DetailRecord;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.TypedRecord;
import com.briteTo.distributortransaction.ifa.request.ArnRequest;
import com.briteTo.distributortransaction.ifa.request.ArnSourceRequest;
import com.briteTo.distributortransaction.kycPending.KycLinkActivity;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Listens for the clear button and for SipCeaseAdapter row actions: selection, phone taps and KYC
 * downloads.
 */
public class SipMaturingFragment extends IfaBaseFragment implements View.OnClickListener, SipCeaseAdapter.SipActionListener {
    private RecyclerView recyclerView;
    private EditText searchEditText;
    private ImageView clearButton;
    /**
     * Current investor list; each response replaces it, and it is sorted ascending by parsed cease
     * date.
     */
    private ArrayList<SchemeDetail> investors;
    private ArrayList<TypedRecord> items;
    private ArrayList<String> filterKeys;
    private SipCeaseAdapter adapter;
    /**
     * Set by onSipSelected and read by startTransaction.
     */
    private SchemeDetail selectedInvestor;
    private int selectedPosition = -1;
    /**
     * Kept between onFolioAction and dialPhone, which may run only after the permission prompt.
     */
    private String phoneNumber;
    /**
     * Link from the last download request, kept so openKycLink can still use it after the storage
     * permission prompt.
     */
    private String investorKycUrl;
    /**
     * Request code for the storage prompt. onRequestPermissionsResult matches the same value 23 as
     * a literal case, so the two must change together.
     */
    private final int storagePermissionRequestCode = 23;
    public SipMaturingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sip_maturing, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment SipMaturingFragment.
     */
    public static SipMaturingFragment newInstance() {
        SipMaturingFragment fragment = new SipMaturingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views, lists and adapter must exist before loading starts, because the response handler
        // writes to investors and adapter.
        bindViews(view);
        bindTouchListener();
        loadMaturingInvestors();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void bindViews(View view) {
        filterKeys = new ArrayList<>();
        filterKeys.add("i");
        filterKeys.add("s");

        investors = new ArrayList<>();
        items = new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewSipCeased);
        searchEditText = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);

        adapter = new SipCeaseAdapter(getActivity(), this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        clearButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(searchWatcher);
    }

    private void bindTouchListener() {
        // Consumes every touch, so the field never takes input directly; a press opens the search
        // dialog with the current selectedPosition.
        searchEditText.setOnTouchListener((View v, MotionEvent event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showSearchDialog(selectedPosition,true,true,true);
            }
            return true;
        });
    }

    /**
     * Stores the position used by searches and filters, then lets the base class focus the search
     * field for it.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        focusInputField(position, searchEditText);
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Refilters after each edit with the whole text and the selected position; the clear
        // button shows only while there is text.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text:
                // Emptying the text also fires searchWatcher, which hides the clear button and
                // refilters before the explicit filter call below.
                searchEditText.setText("");
                if (adapter != null) {
                    adapter.filter(searchEditText.getText().toString(), selectedPosition);
                }
                break;
        }
    }


    /**
     * Requests holdings with arnNo "ID" and the session folio number as source, behind a progress
     * dialog that both callbacks dismiss. Without a network, only a network error is shown.
     */
    private void loadMaturingInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            IfaTransactionService apiService = new IfaTransactionService();
            ArnSourceRequest request = new ArnSourceRequest();
            request.source = DistributorSession.getInstance().getFolioNumber();
            request.arnNo = "ID";
            apiService.fetchFundHoldings(request, new ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    // Unchecked cast; onInvestorsLoaded handles null and empty results.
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
                        // With nothing to show, a message is displayed and the host activity
                        // closes once the user dismisses it.
                        new AppDialog(getContext())
                                .setMessage(R.string.sip_maturing_empty_message)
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
     * True only when both read and write external storage are granted; if either is missing, the
     * prompt is shown again.
     */
    private boolean hasStoragePermissions(){
        int readPermission = ContextCompat.checkSelfPermission(getContext(),
                "android.permission.READ_EXTERNAL_STORAGE");
        int writePermission = ContextCompat.checkSelfPermission(getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return readPermission== PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for both storage permissions under request code 23; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestStoragePermissions(){
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE"};
        requestPermissions(permissions,storagePermissionRequestCode);
    }

    /**
     * Replaces investors with the sorted data, then passes one detail row per investor to the
     * adapter, with no category headers.
     */
    private void showInvestors(ArrayList<SchemeDetail> data) {
        sortByDate(data);

        if (adapter != null) {
            adapter.addItems(buildItems(this.investors));
        }
    }

    /**
     * One DetailRecord per investor, in list order; no header rows are added on this screen.
     */
    private ArrayList<TypedRecord> buildItems(ArrayList<SchemeDetail> investorList) {
        ArrayList<TypedRecord> list = new ArrayList<>();

        for (SchemeDetail investor : investorList) {
            DetailRecord investorItem = new DetailRecord();
            investorItem.setDetail(investor);
            list.add(investorItem);
        }
        return list;
    }

    @Override
    public void onSipSelected(SchemeDetail investor) {
        // Keeps the pick for startTransaction, then verifies it with action 4, the only code
        // dispatchAction handles.
        this.selectedInvestor = investor;
        verifyInvestor((byte) 4, investor);
    }

    /**
     * Clears investors, copies data in, and sorts ascending by cease date parsed with the pattern
     * yyyy-MM-dd'T'HH:mm:ss, so the earliest date comes first and equal dates compare as 0. A date
     * that fails to parse is rethrown as an IllegalArgumentException out of Collections.sort, so
     * nothing is shown for that response.
     */
    private void sortByDate(ArrayList<SchemeDetail> data) {
        investors.clear();
        investors.addAll(data);

        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Collections.sort(investors, new Comparator() {
            public int compare(Object obj,Object obj1) {
                return compareDates(((SchemeDetail)obj), ((SchemeDetail)obj1));
            }

            public int compareDates(SchemeDetail info, SchemeDetail profile) {
                try {
                    Date date1 = dateFormat.parse(info.getCeaseDate());
                    Date date2 = dateFormat.parse(profile.getCeaseDate());
                    if (date1.before(date2))
                        return -1;
                    return date1.equals(date2) ? 0 : 1;
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    /**
     * Only action 4 starts the KYC check; other codes do nothing.
     */
    private void dispatchAction(byte actionType, SchemeDetail investor) {
        switch (actionType) {
            case 4:
                showKycDialog(investor);
                break;
        }
    }

    @Override
    public void onFolioAction(String phoneNumber) {
        // The number goes into a field because dialing may happen later, in
        // onRequestPermissionsResult.
        this.phoneNumber = phoneNumber;
        checkCallPermission();
    }

    /**
     * Stores the link, then opens it at once if storage access is already granted; otherwise it
     * asks, and onRequestPermissionsResult opens it.
     */
    @Override
    public void onDownloadRequested(String kycLink) {
        this.investorKycUrl = kycLink;
        if(hasStoragePermissions())
            openKycLink();
        else
            requestStoragePermissions();
    }

    /**
     * Builds the session's selected TransactionOrder from the investor. The reference joins folio
     * and check digit with a slash, so "1234" and "5" give "1234/5". An OTM status of exactly "Y"
     * sets contact phone "1" and contact email "active"; any other value sets phone "0" and no
     * email.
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
     * Uses selectedInvestor from onSipSelected and starts a scheme transaction, not the
     * distributor transaction used on the ceased screen.
     */
    public void startTransaction() {
        new SipLauncher(getActivity(), 4)
                .startSchemeTransaction(0, selectedInvestor);
    }

    /**
     * The order is stored in the session before the FATCA check runs. When the check lets the flow
     * go on, a RESTART request is sent first and then the scheme transaction starts for this
     * investor.
     */
    private void showKycDialog(SchemeDetail investor) {
        saveTransactionRecord(investor);
        new IfaFatcaChecker(getActivity(), (byte) 4)
                .checkFatcaAndProceed(true, "FF", "",
                        investor.getFolioNo(), "", () -> {
                            requestKycDocument(false);
                            new SipLauncher(getActivity(), 4)
                                    .startSchemeTransaction(0, investor);
                        }, getString(R.string.ifa_kyc_not_allowed));
    }

    /**
     * Checks the folio with the server before acting. Only the first record matters: an empty
     * display message lets dispatchAction run, and a non-empty one is shown instead. A missing or
     * empty list shows the internal server error message, and call errors go to handleErrorCode.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 answers the call prompt and 23 the storage prompt. Only the first result is
        // checked, an empty array such as after a cancelled prompt counts as denied, and a denial
        // does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                break;
            case 23:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openKycLink();

                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends a PDF request first, then opens KycLinkActivity with the stored URL and the pdf flag
     * set to true.
     */
    private void openKycLink() {
        requestKycDocument(true);
        Intent intent = new Intent(getActivity(), KycLinkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("investor_KYC_url", this.investorKycUrl);
        bundle.putBoolean("ispdf", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Sends a request using the session folio number as ARN, with mode "PDF" when downloading and
     * "RESTART" otherwise. No listener is passed, so the outcome is not handled here.
     */
    private void requestKycDocument(boolean download){
        ArnRequest arnRequest = new ArnRequest();
        arnRequest.setArnNo(DistributorSession.getInstance().getFolioNumber());
        arnRequest.setMode((download)?"PDF":"RESTART");
        new IfaTransactionService().submitRequest(arnRequest);
    }


    /**
     * Dials at once if CALL_PHONE is granted; otherwise it asks under request code 1 and dials
     * from onRequestPermissionsResult once the permission is granted.
     */
    private void checkCallPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), "android.permission.CALL_PHONE");
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{"android.permission.CALL_PHONE"}, 1);
        else
            dialPhone();
    }

    private void dialPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in. If no app handles it, an
        // alert says calls are not supported.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        try {
            startActivity(intent);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }catch (ActivityNotFoundException e){
            DialogUtils.showAlertDialog(getActivity(), R.string.call_not_supported, R.string.ok, (dialogInterface, i) -> {
                dialogInterface.cancel();
            });
        }
    }
}
