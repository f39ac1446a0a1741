/*
 * Shows a distributor's dormant investors as cards and starts lumpsum, SIP or phone-call actions
 * from them. On view creation it requests investor records from IfaTransactionService, collapses
 * records that share a PAN into one card, sorts the cards and puts a header message item above
 * them in the list the adapter reads. Typing in the search box filters the loaded cards by name on
 * a background AsyncTask and rebuilds that same list. A lumpsum or SIP tap on a single-holding
 * card first checks the investor with the server. It then fills a detail object, stores a
 * TransactionOrder in the DistributorSession singleton and runs a FATCA check, whose success
 * launches the purchase or SIP screen from the detail object saved earlier.
 */
package com.briteTo.distributortransaction.ifa.fragment;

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
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.EquityInvestorsAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class DormantInvestorsFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {

    public static final String TAG = DormantInvestorsFragment.class.getSimpleName();

    /**
     * Raw records from the last successful load, kept as received, duplicates included.
     */
    private ArrayList<InvestorRecord> investorResults;
    /**
     * Backs the adapter: the header message item first, then the investor cards currently shown.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;
    /**
     * Deduplicated, sorted master list. Searches always filter this list, so narrowing a filter
     * never loses cards for later searches.
     */
    private ArrayList<EquityInvestorsAdapter.EquityItem> investors;

    private EquityInvestorsAdapter adapter;
    private EditText searchEditText;
    private ImageView clearButton;
    private TransactionView callback;

    /**
     * Number waiting to be dialled while the CALL_PHONE permission request is pending.
     */
    private String phoneNumber;
    /**
     * Most recent filter task, kept so that a newer search can cancel it.
     */
    private SearchTask searchTask;
    /**
     * Set by the lumpsum flow before the FATCA check and read by openPurchaseScreen once the check
     * lets the flow continue.
     */
    private SchemeHolding purchaseDetails;
    /**
     * Same role for the SIP flow, read by openSipScreen.
     */
    private SchemeDetail sipDetails;

    public static DormantInvestorsFragment newInstance() {
        return new DormantInvestorsFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_investors_receiving_dividends, container, false);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // A host that doesn't implement TransactionView leaves callback null, and the card
            // actions that open lists or pickers go through it.
            if (context instanceof TransactionView) {
                callback = (TransactionView) context;
            }
        } catch  (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before loadInvestors, because the load callback fills items, notifies
        // the adapter and clears the search box created there.
        initViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void initViews(final View view) {

        items = new ArrayList<>();

        searchEditText = (EditText) view.findViewById(R.id.et_search_investor);
        searchEditText.addTextChangedListener(searchWatcher);

        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchEditText.setHint(getActivity().getString(R.string.pending_investor_search_hint));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
        // The adapter keeps this list instance, so every later rebuild clears and refills items in
        // place instead of replacing it.
        adapter = new EquityInvestorsAdapter(items);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showNetworkError() {
        // Confirming closes the host activity, since the screen has nothing to show without the
        // list.
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    private void loadInvestors() {
        if(NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            final IfaTransactionService iService = new IfaTransactionService();

            FundCodeQueryRequest request = new FundCodeQueryRequest();
            // The query uses the session's folio number as the registration number, with mode "DO"
            // and start index 0.
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "DO";
            request.startIndex = "0";

            iService.fetchRejectedOrders(request, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // The service hands back an untyped object, cast here to the record list.
                    handleInvestors((ArrayList<InvestorRecord>) data);
                }

                public void handleInvestors(ArrayList<InvestorRecord> data) {
                    investorResults = data;
                    // The progress dialog shown before the request is dismissed whatever the
                    // outcome.
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result shows a message whose button also closes the
                    // activity.
                    if (data == null || data.isEmpty()) {
                        new AppDialog(getContext()).setMessage(R.string.dormant_investor_empty_message)
                                .setOnClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    getActivity().finish();
                                }).show();
                    } else {
                        showInvestors(data);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // Failures go to the base class's error handler once the progress dialog is
                    // gone.
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else {
            showNetworkError();
        }
    }

    private void showInvestors(ArrayList<InvestorRecord> data) {
        // Clearing items and starting a fresh master list makes a reload replace the cards rather
        // than append to them.
        items.clear();
        investors = new ArrayList<>();
        buildInvestorItems(data);
        // Sorting touches only the master list, so the header already placed in items stays first.
        sortInvestors();
        items.addAll(investors);
        adapter.notifyDataSetChanged();
        // Clearing the search box resets any filter left from an earlier load; the text watcher
        // reacts to edits of this box.
        searchEditText.getText().clear();
    }

    private void buildInvestorItems(ArrayList<InvestorRecord> data) {
        // The first record can never match the empty master list, so any non-empty response adds
        // the header exactly once. A later record is skipped when its PAN equals, ignoring case,
        // the key of a card already built.
        for(InvestorRecord record : data) {
            if(!containsInvestor(record.getPanNo(), investors)) {
                if(items.size() == 0) {
                    addDormantMessage();
                }
                // buildItem receives the whole response as well as the current record.
                investors.add(EquityInvestorsAdapter.buildItem(getActivity(), data, record));
            }
        }
    }

    private void sortInvestors() {
        // Order comes from TransactionFormatter.compareDates applied to each card's summary name.
        Collections.sort(investors, (first, second) -> TransactionFormatter.compareDates(first.summary.getName(), second.summary.getName()));
    }

    private void addDormantMessage() {
        // The header is a FolioItem whose folio number field carries the message text.
        FolioItem item = new FolioItem();
        item.folioNumber = getString(R.string.dormant_investors_message);
        items.add(item);
    }

    /**
     * Linear scan, so deduplicating n records takes up to about n²/2 comparisons.
     */
    private boolean containsInvestor(String key, ArrayList<EquityInvestorsAdapter.EquityItem> investors) {
        for(EquityInvestorsAdapter.EquityItem investor : investors) {
            if(investor.key.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on every resume restores it whenever this fragment becomes active
        // again.
        updateTitle();
    }

    private void updateTitle() {
        // The host must be an OpprotunitiesLinkActivity or the cast throws; a detached fragment
        // has no activity and skips the update.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        if(activity != null) {
            activity.setPageTitle(getString(R.string.ifa_dormant_investors_title).toUpperCase());
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // Emptying the box also fires the text watcher, and the explicit search with an
                // empty term likewise restores the full master list under the header.
                searchEditText.setText("");
                hideKeyboard(getActivity());
                if(adapter != null) {
                    searchInvestors(searchEditText.getText().toString());
                }
                break;

        }
    }

    public void searchInvestors(String term) {
        // Filtering runs locally, so it runs offline once the list is loaded. Before that, an
        // offline device shows a network error and the list is left as it is.
        if (investors != null || NetworkUtils.isNetworkConnected(getActivity())) {
            // A cancelled AsyncTask never reaches onPostExecute, and the running filter stops at
            // its next isCancelled check, so stale results can't overwrite newer ones.
            if (searchTask != null) {
                searchTask.cancel(true);
            }

            searchTask = new SearchTask();
            searchTask.execute(term);
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void showSearchResults(ArrayList<EquityInvestorsAdapter.EquityItem> items) {
        // A null list comes from a filter stopped by cancellation and leaves the display
        // unchanged.
        if(items != null) {
            this.items.clear();

            // The header is re-added on every search, even when nothing matches.
            addDormantMessage();

            addAllItems(items);

            adapter.notifyDataSetChanged();
        }
    }

    private void addAllItems(ArrayList<EquityInvestorsAdapter.EquityItem> items) {
        this.items.addAll(items);
    }

    @Override
    public void onItemClick(final int pos, final View view, final Object object) {
        // Only investor cards react; any other object, null included, is ignored.
        if(object != null && object instanceof EquityInvestorsAdapter.EquityItem) {
            EquityInvestorsAdapter.EquityItem item = (EquityInvestorsAdapter.EquityItem) object;
            switch (view.getId()) {
                case R.id.lumpsum_button:
                    handleLumpsumButton(item);
                    break;
                case R.id.sip_button:
                    handleSipButton(item);
                    break;
                case R.id.schemes_info_button:
                    // The scheme list opens only when the summary's page index is above zero.
                    if(item.summary.getPageIndex() > 0) {
                        callback.showOtmList(buildSchemeItems(item));
                    }
                    break;
                case R.id.folio_number:
                    // With a single holding there is nothing to choose, so the tap does nothing.
                    if(item.summary.getHoldings().size() > 1) {
                        callback.showFolioList(buildFolioList(item));
                    }
                    break;
                case R.id.call_client:
                case R.id.call_button:
                    // Several ARN entries open a picker. Exactly one asks for the call permission
                    // when needed, then dials. None does nothing.
                    if(item.summary.getArnList().size() > 1) {
                        callback.showBankList(buildMobileItems(item));
                    } else if(item.summary.getArnList().size() > 0) {
                        phoneNumber = item.summary.getArnList().get(0).getText();
                        requestCallPermission();
                    }
                    break;
                case R.id.dormant_investor_info_button:
                    showMessageResId(R.string.dormant_investors_info_message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One dialog row per table row: the key becomes the folio number and the value the scheme
     * name.
     */
    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeItems(EquityInvestorsAdapter.EquityItem item) {
        ArrayList<DialogSchemeAdapter.DialogItem> dialogItems = new ArrayList<>();

        for(DistributorProfile.KeyValue row : item.summary.getTableRows()) {
            DialogSchemeAdapter.DialogItem dialogItem = new DialogSchemeAdapter.DialogItem();
            dialogItem.folioNumber = row.getKey();
            dialogItem.schemeName = row.getValue();

            dialogItems.add(dialogItem);
        }
        return dialogItems;
    }

    /**
     * One picker row per ARN entry, its label used as folio and its text as mobile number.
     */
    private ArrayList<FolioMobileItem> buildMobileItems(EquityInvestorsAdapter.EquityItem item) {
        ArrayList<FolioMobileItem> mobileItems = new ArrayList<>();

        for(DistributorProfile.LabelText arn : item.summary.getArnList()) {
            FolioMobileItem mobileItem = new FolioMobileItem();
            mobileItem.setFolio(arn.getLabel());
            mobileItem.setMobile(arn.getText());

            mobileItems.add(mobileItem);
        }
        return mobileItems;
    }

    private void handleSipButton(EquityInvestorsAdapter.EquityItem item) {
        // With several holdings the host shows a fund detail view instead of running the check
        // here.
        if(item.summary.getHoldings().size() > 1) {
            callback.showFundDetail(item.summary.getHoldings(), TransactionMapper.toFundFromAd(item));
        } else {
            // 4 = SIP
            verifyAndProceed((byte) 4, item);
        }
    }

    private void startSipFlow(EquityInvestorsAdapter.EquityItem item) {
        // sipDetails must be set before showKycPrompt, because the check's success callback opens
        // the SIP screen from this field.
        sipDetails = buildSipDetails(item);
        saveSipDetails(getActivity(), sipDetails);
        // The first folio is passed as the kyc flag and the first holding as the code.
        showKycPrompt((byte) 4, item.summary.getFolios().get(0), item.summary.getHoldings().get(0));
    }

    private void saveSipDetails(Context context, SchemeDetail item) {
        // Copies the SIP details into a TransactionOrder that the session then holds as its
        // selected transaction.
        TransactionOrder order = new TransactionOrder();
        order.setTertiaryCode(item.getFolioNo());
        order.setFundName(item.getInvestorName());
        order.setTertiaryCode(item.getFolioNo());
        order.setPrimaryCode(item.getCheckDigit());
        // The reference joins folio and check digit with a slash, e.g. folio "123" and check digit
        // "4" give "123/4".
        order.setReference(item.getFolioNo() + "/"  +item.getCheckDigit());
        order.setClientName(item.getPanNo());
        order.setAccountNo(item.getMobile());
        order.setPlanName(item.getRegnNo());
        // Only an OTM status of exactly "Y" maps to "1" and also sets contact email to "active"
        // below; any other value gives "0" and leaves the email unset.
        order.setContactPhone(item.getOtmStatus().equals("Y") ? "1": "0");
        order.setSourceRef(context.getString(R.string.ifa_dormant_api_distaf));

        order.setMinor(true);

        if(item.getOtmStatus().equals("Y")) {
            order.setContactEmail("active");
        }

        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    private SchemeDetail buildSipDetails(EquityInvestorsAdapter.EquityItem item) {
        // Every summary list read here must have at least one element, or get(0) throws
        // IndexOutOfBoundsException; only the first entry of each is used.
        SchemeDetail schemeDetail = new SchemeDetail();

        schemeDetail.setFolioNo(item.summary.getHoldings().get(0));
        schemeDetail.setCheckDigit(item.summary.getSchemes().get(0));
        schemeDetail.setRegnNo(item.code);
        schemeDetail.setOtmStatus(item.summary.getPendingItems().get(0));
        schemeDetail.setInvestorName(item.name);
        schemeDetail.setPanNo(item.key);
        schemeDetail.setMobile(item.summary.getAddresses().get(0));
        schemeDetail.setEmail(item.summary.getPhones().get(0));
        schemeDetail.setRecordId(item.summary.getEmails().get(0));
        schemeDetail.setKycFlag(item.summary.getFolios().get(0));
        // The SIP amount starts at "0" and the scheme type empty.
        schemeDetail.setSipAmount("0");
        schemeDetail.setSchemeType("");

        return schemeDetail;
    }

    private void handleLumpsumButton(EquityInvestorsAdapter.EquityItem item) {
        // With several holdings the host shows a fund selection instead of running the check here.
        if(item.summary.getHoldings().size() > 1) {
            callback.showFundSelection(item.summary.getHoldings(), TransactionMapper.toFundFromAd(item));
        } else {
            // 1 = lumpsum purchase
            verifyAndProceed((byte) 1, item);
        }
    }

    private void startLumpsumFlow(EquityInvestorsAdapter.EquityItem item) {
        // purchaseDetails must be set before showKycPrompt, because openPurchaseScreen reads it
        // when the check succeeds.
        purchaseDetails = buildLumpsumDetails(item);
        saveLumpsumDetails(getActivity(), purchaseDetails);
        showKycPrompt((byte) 1, item.summary.getFolios().get(0), item.summary.getHoldings().get(0));
    }

    private SchemeHolding buildLumpsumDetails(EquityInvestorsAdapter.EquityItem item) {
        // Mirrors buildSipDetails but also takes the investment amount from the first portfolio
        // entry; the same non-empty-list rule applies.
        SchemeHolding schemeHolding = new SchemeHolding();

        schemeHolding.setKycFlag(item.summary.getFolios().get(0));
        schemeHolding.setEmail(item.summary.getPhones().get(0));
        schemeHolding.setMobile(item.summary.getAddresses().get(0));
        schemeHolding.setOtmStatus(item.summary.getPendingItems().get(0));
        schemeHolding.setInvestmentAmount(item.summary.getPortfolios().get(0));
        schemeHolding.setInvestorName(item.name);
        schemeHolding.setRecordId(item.summary.getEmails().get(0));
        schemeHolding.setCheckDigit(item.summary.getSchemes().get(0));
        schemeHolding.setPanNo(item.key);
        schemeHolding.setAmfiRegnNo(item.code);
        schemeHolding.setFolioNo(item.summary.getHoldings().get(0));
        schemeHolding.setSchemeType("");

        return schemeHolding;
    }

    private void saveLumpsumDetails(Context context, SchemeHolding item) {
        TransactionOrder order = new TransactionOrder();
        order.setFundName(item.getInvestorName());
        order.setTertiaryCode(item.getFolioNo());
        order.setPrimaryCode(item.getCheckDigit());
        order.setReference(item.getFolioNo() + "/"  +item.getCheckDigit());
        order.setClientName(item.getPanNo());
        order.setAccountNo(item.getMobile());
        // Unlike the SIP order, this one carries the record id as instruction reference.
        order.setInstructionRef(item.getRecordId());
        order.setPlanName(item.getAmfiRegnNo());
        order.setContactPhone(item.getOtmStatus().equals("Y") ? "1": "0");
        order.setMinor(true);
        order.setSourceRef(context.getString(R.string.ifa_dormant_api_distaf));

        if(item.getOtmStatus().equals("Y")) {
            order.setContactEmail("active");
        }

        DistributorSession.getInstance().setSelectedTransaction(order);
    }

    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(EquityInvestorsAdapter.EquityItem item) {
        // Pairs entries by index: pending item i becomes the OTM flag of holding i. Rows stop once
        // holdings run out and extra holdings are dropped, e.g. three pending items and two
        // holdings give two rows.
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> folios = new ArrayList<>();
        ArrayList<String> names = item.summary.getPendingItems();
        ArrayList<String> otms = item.summary.getHoldings();

        int cursor = 0;
        for(String name : names) {
            if(otms.size() > cursor) {
                TaxPlanningFolioAdapter.TaxPlanningItem folio = new TaxPlanningFolioAdapter.TaxPlanningItem();
                folio.folioName = otms.get(cursor);
                folio.otmFlag = name;
                folios.add(folio);
                cursor++;
            }
        }
        return folios;
    }

    private void showKycPrompt(byte trxType, String kycFlag, String code) {

        // The runnable runs when the FATCA check lets the flow continue and opens the screen that
        // matches trxType.
        new IfaFatcaChecker(getActivity(), trxType).checkFatcaAndProceed(true, "FF", "",  code, "", () -> {
            switch (trxType) {
                // Types other than 1 and 4 open nothing.
                case 1:
                    openPurchaseScreen();
                    break;
                case 4:
                    openSipScreen();
                    break;
                default:
                    break;
            }
        }, getString(R.string.ces_kyc_not_allowed));
    }

    public void openSipScreen() {
        hideKeyboard(getActivity());
        // Hands the details saved by startSipFlow to the SIP launcher.
        new SipLauncher(getActivity(), 102).startDistributorTransaction(7, sipDetails);
    }

    public void openPurchaseScreen() {
        hideKeyboard(getActivity());

        Bundle bundle = new Bundle();
        // The purchase screen receives the details saved by startLumpsumFlow under the
        // "transactionData" key.
        bundle.putParcelable("transactionData", purchaseDetails);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        bundle.putInt("NAVIGATION_TYPE", 7);

        new PurchaseLauncher(getActivity(), 103).startIfaPurchase(bundle);
    }

    private void setClearVisible(boolean visible) {
        if (visible) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            // 101 matches the code sent by requestCallPermission.
            case 101:
                // An empty result array or a denial dials nothing.
                if(grantResults.length > 0) {
                    if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        dialPhone();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestCallPermission() {
        // Requesting through the fragment routes the answer to this fragment's
        // onRequestPermissionsResult, which dials on grant; when permission is already held it
        // dials straight away.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);

        if(permissionCheck != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{ Manifest.permission.CALL_PHONE }, 101);
        } else {
            dialPhone();
        }
    }

    private void dialPhone() {
        hideKeyboard(getActivity());
        // A null or empty number does nothing.
        if(!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_CALL places the call directly, which is why CALL_PHONE is needed; a
            // SecurityException from a revoked permission is logged and swallowed.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void callPhoneNumber(String phone) {
        // Lets another caller supply the number, then follows the same permission-then-dial path.
        this.phoneNumber = phone;
        requestCallPermission();
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Every edit reruns the filter; the check skips edits arriving before the adapter
            // exists.
            if(adapter != null) {
                searchInvestors(editable.toString());
            }
            // The clear button shows only while the box holds text.
            if (editable.toString().length() != 0) {
                setClearVisible(true);
            } else {
                setClearVisible(false);
            }
        }
    };

    public void reloadInvestors() {
        hideKeyboard(getActivity());
        loadInvestors();
    }

    private class SearchTask extends AsyncTask<String, Void, ArrayList<EquityInvestorsAdapter.EquityItem>> {

        @Override
        protected ArrayList<EquityInvestorsAdapter.EquityItem> doInBackground(String... strings) {
            return filterInvestors(strings);
        }

        protected ArrayList<EquityInvestorsAdapter.EquityItem> filterInvestors(String... strings) {
            // Only the first argument is used.
            String term = strings[0];

            // An empty term returns the master list itself, not a copy, so every card is shown.
            if(!TextUtils.isEmpty(term)) {
                ArrayList<EquityInvestorsAdapter.EquityItem> found = new ArrayList<>();
                for(EquityInvestorsAdapter.EquityItem investor : investors) {
                    // Checking cancellation per card lets a superseded filter stop early; the null
                    // it returns is ignored by showSearchResults.
                    if(isCancelled()) return null;

                    if(investor == null) continue;
                    // Case-insensitive substring match on the card name, e.g. term "ra" matches
                    // both "Ravi" and "Tara".
                    if(investor.name.toUpperCase().contains(term.toUpperCase())) {
                        found.add(investor);
                    }
                }
                return found;
            }
            return investors;
        }

        @Override
        protected void onPostExecute(ArrayList<EquityInvestorsAdapter.EquityItem> list) {
            // Runs on the main thread, so changing items and notifying the adapter here is
            // allowed.
            publishResults(list);
        }

        protected void publishResults(ArrayList<EquityInvestorsAdapter.EquityItem> list) {
            showSearchResults(list);
        }
    }

    private void verifyAndProceed(final byte actionType, EquityInvestorsAdapter.EquityItem item) {
        // The progress dialog stays until either callback dismisses it.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);


        IfaTransactionService transactionService = new IfaTransactionService(false);
        // The lookup uses the first holding. An empty response, or a null first entry, shows a
        // server error. A non-empty display message is shown as a message and blocks the flow. Only an
        // empty one lets the action proceed.
        transactionService.fetchDistributorList(item.summary.getHoldings().get(0), new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                // The service hands back an untyped object, cast here to the details list.
                handleDetailsList((ArrayList<InvestorDetails>) data);
            }

            public void handleDetailsList(ArrayList<InvestorDetails> data) {
                DialogUtils.dismissAllDialogs();
                if (data == null || data.size() <= 0 || data.get(0) == null) {
                    showMessageResId(R.string.server_internal_error);
                } else if(!TextUtils.isEmpty(data.get(0).getDispMsg())){
                        showMessage3(data.get(0).getDispMsg());
                } else {
                    dispatchAction(actionType, item);
                }
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }
        });
    }

    private void dispatchAction(byte actionType, EquityInvestorsAdapter.EquityItem item) {
        // 1 starts the lumpsum flow and 4 the SIP flow; any other type is ignored.
        switch (actionType) {
            case 1:
                startLumpsumFlow(item);
                break;
            case 4:
                startSipFlow(item);
                break;
            default:
                break;
        }
    }
}
