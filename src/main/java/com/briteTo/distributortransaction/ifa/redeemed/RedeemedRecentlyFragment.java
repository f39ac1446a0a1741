/*
 * Loads the distributor's recently redeemed investors from a service, merges records that share an
 * investor id, sorts them by amount and shows them under one header row in a RecyclerView. Typing
 * in the search field filters that in-memory list on an AsyncTask, cancelling any earlier search,
 * and then swaps the adapter rows. Card buttons either pass lists to the host TransactionView or,
 * for an investor with one holding, fetch the investor's details, build a payload, store a
 * TransactionOrder in DistributorSession and run an IfaFatcaChecker check that opens the purchase
 * or SIP screen. The navigation codes 1 (lumpsum) and 4 (SIP) pass unchanged from the button
 * handlers through loadInvestorDetails, dispatchAction and checkKycThen. Calls go through a
 * CALL_PHONE permission request, and its result dials the number held in a field.
 */
package com.briteTo.distributortransaction.ifa.redeemed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionMapper;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter.CardItem;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter.DialogItem;
import com.briteTo.distributortransaction.ifa.adapter.RedeemedCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.RedeemedCardAdapter.RedeemedItem;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter.TaxPlanningItem;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile.KeyValue;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile.LabelText;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.model2.InvestorDetails;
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

/**
 * Lists investors who redeemed recently and lets the distributor search them,
 * call them or start a lumpsum or SIP transaction for them.
 */
public class RedeemedRecentlyFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {

    public static final String TAG = RedeemedRecentlyFragment.class.getSimpleName();
    private RedeemedCardAdapter adapter;
    /**
     * Every row the adapter shows: the header item first, then investor rows. Code changes this
     * list in place and then notifies the adapter.
     */
    private ArrayList<CardItem> items;
    /**
     * Merged and sorted investor rows from the last load, without the header. Search reads from
     * this list. It is null until the first successful load.
     */
    private ArrayList<RedeemedItem> investorItems;

    /**
     * Latest search task. It is kept so that a newer query can cancel it.
     */
    private InvestorSearchTask searchTask;
    private EditText searchInput;
    private ImageView clearButton;

    /**
     * Number waiting to be dialled. It is stored so the permission callback can still reach it
     * after the system prompt.
     */
    private String phoneNumber;
    /**
     * SIP payload built by redeemViaSip. openSipTransaction reads it later, so it must be set
     * first.
     */
    private SchemeDetail redeemRequest;
    /**
     * Lumpsum payload built by redeemLumpsum. openPurchaseScreen puts it into the launch bundle.
     */
    private SchemeHolding redemptionData;
    /**
     * Host activity as a TransactionView. It stays null when the attached context does not
     * implement that interface.
     */
    private TransactionView callback;

    public static RedeemedRecentlyFragment newInstance() {
        return new RedeemedRecentlyFragment();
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
                callback = (TransactionView) context;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before loading, because the load callback fills items,
        // notifies the adapter and clears the search field.
        bindViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void bindViews(View view) {
        items = new ArrayList<>();

        searchInput = view.findViewById(R.id.et_search_investor);
        // The watcher is a field initializer, so it already exists here. It checks adapter for
        // null because the adapter is only created further down.
        searchInput.addTextChangedListener(searchWatcher);

        clearButton = view.findViewById(R.id.clear_text);
        clearButton.setOnClickListener(this);
        searchInput.setHint(getActivity().getString(R.string.pending_investor_search_hint));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewReceivingDividendsInvestor);
        // The adapter is given the same items list that the rest of the class clears and refills
        // before each notify call.
        adapter = new RedeemedCardAdapter(items);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void showNetworkError() {
        // Closing this alert also finishes the whole activity, so an offline first load leaves the
        // screen.
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok, (dialog, which) -> {
            dialog.cancel();
            getActivity().finish();
        });
    }

    @SuppressWarnings("Convert2Lambda")
    private void loadInvestors() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            IfaTransactionService service = new IfaTransactionService();
            FundCodeQueryRequest request = new FundCodeQueryRequest();
            // The request is filled from the session's folio number plus two fixed values.
            // startIndex "0" asks for the first page only.
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "WB";
            request.startIndex = "0";
            service.fetchCancelledOrders(request, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // This is an unchecked cast: the service is expected to deliver a list of
                    // InvestmentRecord.
                    onInvestorsLoaded((ArrayList<InvestmentRecord>) data);
                }

                public void onInvestorsLoaded(ArrayList<InvestmentRecord> result) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty result is not an error. The user sees an empty-state
                    // message, and dismissing it closes the activity.
                    if (result != null && !result.isEmpty()) {
                        showInvestors(result);

                    } else {
                        AppDialog dialog = new AppDialog(getContext());
                        dialog.setMessage(R.string.investors_redeemed_recently_empty_message)
                                .setOnClickListener((dlg, which) -> {
                                    dlg.dismiss();
                                    getActivity().finish();
                                })
                                .show();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // The false flag is passed through to the base class handler. The activity is
                    // not finished here.
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });

        } else {
            showNetworkError();
        }
    }

    private void showInvestors(ArrayList<InvestmentRecord> result) {
        // Both lists are rebuilt from scratch, so a reload replaces earlier rows instead of
        // appending to them.
        items.clear();
        investorItems = new ArrayList<>();
        addInvestors(result);
        sortByAmount();
        items.addAll(investorItems);
        adapter.notifyDataSetChanged();
        // If the field held text, clearing it fires the search watcher with an empty query. That
        // redraws the full list with its header.
        searchInput.getText().clear();
    }

    private void addInvestors(ArrayList<InvestmentRecord> result) {
        for (InvestmentRecord data : result) {
            // Records are merged by investor id, ignoring case, and the first occurrence wins. For
            // example, ids "ab1", "AB1" and "cd2" give two rows. A null id never matches, so such
            // records are never merged.
            if (!containsInvestor(data.getInvestorId(), investorItems)) {
                // Right after showInvestors clears items, this is true only before the first kept
                // investor. So exactly one header is added, and only if at least one investor
                // exists.
                if (items.size() == 0) {
                    addHeaderItem();
                }
                // buildItem receives the full result as well as the current record.
                investorItems.add(RedeemedCardAdapter.buildItem(getActivity(), result, data));
            }
        }
    }

    // Highest value first.
    private void sortByAmount() {
        // Sorts in descending numeric order of summary.getAmount(). For example, 500, 1200 and 80
        // become 1200, 500, 80. Each value must parse as a float.
        Collections.sort(investorItems, (RedeemedItem holder1, RedeemedItem holder2) -> {
            Float value1 = Float.valueOf(holder1.summary.getAmount());
            Float value2 = Float.valueOf(holder2.summary.getAmount());
            return Float.compare(value2, value1);
        });
    }

    /**
     * The header is a FolioItem whose folioNumber holds a message string. It is not a
     * RedeemedItem, so onItemClick ignores taps on it.
     */
    private void addHeaderItem() {
        FolioItem item = new FolioItem();
        item.folioNumber = getString(R.string.investors_redeemed_recently_message);
        items.add(item);
    }

    /**
     * Returns true on the first case-insensitive id match. Every item's investorId must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private boolean containsInvestor(String identifier, ArrayList<RedeemedItem> items) {
        for (RedeemedItem item : items) {
            if (item.investorId.equalsIgnoreCase(identifier)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, so it is restored after a launched transaction
        // screen returns.
        updateToolbarTitle();
    }

    private void updateToolbarTitle() {
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        // getActivity() is null when the fragment is detached, and then the title is left alone.
        if (activity != null) {
            activity.setPageTitle(getString(R.string.redeemed_recently_title).toUpperCase());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // setText already fires the watcher, which searches. The explicit call below
                // starts a second task, and that task cancels the one the watcher started.
                searchInput.setText("");
                if (adapter != null) {
                    searchInvestors(searchInput.getText().toString());
                }
                break;
        }
    }

    public void searchInvestors(String name) {
        // Filtering is local, so it runs offline once the list is loaded. Before that, without a
        // connection, only an alert is shown. Unlike the initial load, the screen stays open.
        if (investorItems != null || NetworkUtils.isNetworkConnected(getActivity())) {
            // AsyncTask.cancel(true) marks the old task cancelled. Its loop then returns null, and
            // onPostExecute is not delivered for a cancelled task.
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new InvestorSearchTask();
            searchTask.execute(name);

        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    private void showSearchResults(ArrayList<RedeemedItem> items) {
        // A null list, from a cancelled filter, leaves the current rows unchanged.
        if (items != null) {
            this.items.clear();
            // Unlike the initial load, the header is always added here. A search with no matches
            // therefore shows only the header row.
            addHeaderItem();
            appendItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    private void appendItems(ArrayList<RedeemedItem> items) {
        this.items.addAll(items);
    }

    @Override
    public void onItemClick(int position, View view, Object item) {
        if (item != null && item instanceof RedeemedItem) {
            RedeemedItem selected = (RedeemedItem) item;
            switch (view.getId()) {
                case R.id.redeemed_recently_linLyt:
                    // An item expands only when it has investor links. Its expanded flag flips on
                    // each tap, and only that one row is redrawn.
                    if (selected.summary.getInvestorLinks().size() > 0) {
                        // The flag is written to the row at the adapter position. Because of the
                        // header at index 0, that position counts the header.
                        CardItem ci = items.get(position);
                        if (ci instanceof RedeemedItem) {
                            ((RedeemedItem) ci).expanded = !selected.expanded;
                        }
                        adapter.notifyItemChanged(position);
                    }
                    break;

                case R.id.lumpsum_button:
                    onLumpsumClicked(selected);
                    break;

                case R.id.sip_button:
                    onSipButtonClicked(selected);
                    break;

                case R.id.schemes_info_button:
                    // The scheme list opens only when pageIndex is above zero. It shows the
                    // summary's table rows as key and value pairs.
                    if (selected.summary.getPageIndex() > 0) {
                        callback.showOtmList(toDialogItems(selected));
                    }
                    break;

                case R.id.call_button:
                case R.id.call_client:
                    // With several ARN entries, the host shows a picker. With exactly one, that
                    // entry's text is dialled directly. With none, nothing happens.
                    if (selected.summary.getArnList().size() > 1) {
                        callback.showBankList(showRateNowDialog(selected));

                    } else if (selected.summary.getArnList().size() > 0) {
                        phoneNumber = selected.summary.getArnList().get(0).getText();
                        requestCallPermission();
                    }
                    break;

                case R.id.folio_number:
                    // The folio picker appears only when there is more than one holding. A single
                    // folio is not offered as a list.
                    if (selected.summary.getHoldings().size() > 1) {
                        callback.showFolioList(buildFolioNumbers(selected));
                    }
                    break;
            }
        }
    }

    /**
     * Each table row becomes one dialog item, with its key as folioNumber and its value as
     * schemeName, in the same order.
     */
    private ArrayList<DialogItem> toDialogItems(RedeemedItem item) {
        ArrayList<DialogItem> dialogItems = new ArrayList<>();
        for (KeyValue var : item.summary.getTableRows()) {
            DialogItem di = new DialogItem();
            di.folioNumber = var.getKey();
            di.schemeName = var.getValue();
            dialogItems.add(di);
        }
        return dialogItems;
    }

    /**
     * Each ARN entry becomes one item, with its label as folio and its text as mobile, in the same
     * order.
     */
    private ArrayList<FolioMobileItem> showRateNowDialog(RedeemedItem item) {
        ArrayList<FolioMobileItem> list = new ArrayList<>();
        for (LabelText lt : item.summary.getArnList()) {
            FolioMobileItem folioMobileItem = new FolioMobileItem();
            folioMobileItem.setFolio(lt.getLabel());
            folioMobileItem.setMobile(lt.getText());
            list.add(folioMobileItem);
        }
        return list;
    }

    private void onSipButtonClicked(RedeemedItem selected) {
        // With several holdings, the host lets the user pick a fund. With one holding, the detail
        // check runs with code 4 (SIP). That path reads holding 0, so at least one holding must
        // exist.
        if (selected.summary.getHoldings().size() > 1) {
            callback.showFundDetail(selected.summary.getHoldings(), TransactionMapper.toFundFromAd(selected));

        } else {
            loadInvestorDetails((byte) 4, selected);
        }
    }

    private void onLumpsumClicked(RedeemedItem selected) {
        // Same split as onSipButtonClicked. The host's fund selection handles several holdings,
        // and code 1 (lumpsum) handles a single holding.
        if (selected.summary.getHoldings().size() > 1) {
            callback.showFundSelection(selected.summary.getHoldings(), TransactionMapper.toFundFromAd(selected));

        } else {
            loadInvestorDetails((byte) 1, selected);
        }
    }

    private SchemeHolding buildRedemptionData(RedeemedItem selected) {
        // Takes element 0 of each summary list, so every list used here must be non-empty. The
        // list-to-setter pairing matches buildRedeemRequest, and portfolios feed investmentAmount
        // only here.
        SchemeHolding redData = new SchemeHolding();
        redData.setKycFlag(selected.summary.getFolios().get(0));
        redData.setEmail(selected.summary.getPhones().get(0));
        redData.setMobile(selected.summary.getAddresses().get(0));
        redData.setOtmStatus(selected.summary.getPendingItems().get(0));
        redData.setInvestmentAmount(selected.summary.getPortfolios().get(0));
        redData.setInvestorName(selected.investorName);
        redData.setRecordId(selected.summary.getEmails().get(0));
        redData.setCheckDigit(selected.summary.getSchemes().get(0));
        redData.setPanNo(selected.investorId);
        redData.setAmfiRegnNo(selected.investorCode);
        redData.setFolioNo(selected.summary.getHoldings().get(0));
        redData.setSchemeType("EF");
        return redData;
    }

    private ArrayList<TaxPlanningItem> buildFolioNumbers(RedeemedItem item) {
        // Pairs pending flags with holdings by index and stops adding once holdings run out, so
        // the count is the smaller list size. For example, flags Y, N, Y with holdings F1, F2 give
        // (F1, Y) and (F2, N).
        int index = 0;
        ArrayList<TaxPlanningItem> folios = new ArrayList<>();
        ArrayList<String> otmList = item.summary.getPendingItems();
        ArrayList<String> folioNumbers = item.summary.getHoldings();
        for (String otmFlag : otmList) {
            if (folioNumbers.size() > index) {
                TaxPlanningItem selected = new TaxPlanningItem();
                // A null or empty holding is shown as an empty folio name.
                selected.folioName = (TextUtils.isEmpty(folioNumbers.get(index))) ? "" : folioNumbers.get(index);
                selected.otmFlag = otmFlag;
                folios.add(selected);
                index++;
            }
        }
        return folios;
    }

    private void checkKycThen(final byte navTo, String kycFtca, String selKycFtca) {
        IfaFatcaChecker checker = new IfaFatcaChecker(getActivity(), navTo);
        // The lambda is the continuation handed to the checker. When it runs, it routes by navTo:
        // 1 opens the purchase screen and 4 opens SIP. Any other code does nothing.
        checker.checkFatcaAndProceed(true, "FF", "", selKycFtca, "", () -> {
            switch (navTo) {
                case 1:
                    openPurchaseScreen();
                    break;

                case 4:
                    openSipTransaction();
                    break;
            }
        }, getString(R.string.ces_kyc_not_allowed));
    }

    public void openSipTransaction() {
        hideKeyboard(getActivity());
        // Uses request code 102 and transaction type 13. onActivityResult only calls super, so the
        // result is not handled here.
        SipLauncher launcher = new SipLauncher(getActivity(), 102);
        launcher.startDistributorTransaction(13, redeemRequest);
    }

    private void saveTransactionOrder(SchemeDetail redReq) {
        // Copies the SIP payload into a TransactionOrder and stores it as DistributorSession's
        // selected transaction. Later screens can read it from the session.
        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setTertiaryCode(redReq.getFolioNo());
        transactionOrder.setFundName(redReq.getInvestorName());
        transactionOrder.setTertiaryCode(redReq.getFolioNo());
        transactionOrder.setPrimaryCode(redReq.getCheckDigit());
        // The reference joins folio and check digit with a slash. For example, folio 12345 and
        // check digit 6 give "12345/6".
        transactionOrder.setReference(redReq.getFolioNo() + "/" + redReq.getCheckDigit());
        transactionOrder.setClientName(redReq.getPanNo());
        transactionOrder.setAccountNo(redReq.getMobile());
        transactionOrder.setPlanName(redReq.getRegnNo());
        // otmStatus must be non-null. "Y" maps to contact phone "1" and also sets contact email
        // "active". Any other value maps to "0".
        transactionOrder.setContactPhone(redReq.getOtmStatus().equals("Y") ? "1" : "0");
        transactionOrder.setSourceDescription(getString(R.string.ifa_redeeming_investors_api_distaf));
        transactionOrder.setMinor(true);
        if (redReq.getOtmStatus().equals("Y")) {
            transactionOrder.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(transactionOrder);
    }

    /**
     * Order matters: the payload field is set and the session order stored before the check,
     * because the check's continuation opens a screen that reads redemptionData.
     */
    private void redeemLumpsum(RedeemedItem selectedHolder) {
        redemptionData = buildRedemptionData(selectedHolder);
        submitLumpsumRedemption(redemptionData);
        checkKycThen((byte) 1,
                selectedHolder.summary.getFolios().get(0),
                selectedHolder.summary.getHoldings().get(0));
    }

    /**
     * Built from the same element-0 values as buildRedemptionData. The registration number comes
     * from investorCode, and sipAmount starts at "0".
     */
    private SchemeDetail buildRedeemRequest(RedeemedItem selectedHolder) {
        SchemeDetail redRequest = new SchemeDetail();
        redRequest.setFolioNo(selectedHolder.summary.getHoldings().get(0));
        redRequest.setCheckDigit(selectedHolder.summary.getSchemes().get(0));
        redRequest.setRegnNo(selectedHolder.investorCode);
        redRequest.setOtmStatus(selectedHolder.summary.getPendingItems().get(0));
        redRequest.setInvestorName(selectedHolder.investorName);
        redRequest.setPanNo(selectedHolder.investorId);
        redRequest.setMobile(selectedHolder.summary.getAddresses().get(0));
        redRequest.setEmail(selectedHolder.summary.getPhones().get(0));
        redRequest.setRecordId(selectedHolder.summary.getEmails().get(0));
        redRequest.setKycFlag(selectedHolder.summary.getFolios().get(0));
        redRequest.setSipAmount("0");
        redRequest.setSchemeType("EF");
        return redRequest;
    }

    /**
     * Same order as redeemLumpsum. redeemRequest must be assigned before the check, because
     * openSipTransaction reads it.
     */
    private void redeemViaSip(RedeemedItem selectedHolder) {
        redeemRequest = buildRedeemRequest(selectedHolder);
        saveTransactionOrder(redeemRequest);
        checkKycThen((byte) 4,
                selectedHolder.summary.getFolios().get(0),
                selectedHolder.summary.getHoldings().get(0));
    }

    /**
     * Builds the lumpsum TransactionOrder and stores it in DistributorSession. No request is sent
     * here. Unlike the SIP order, it also carries recordId as the instruction reference.
     */
    private void submitLumpsumRedemption(SchemeHolding redemptionData) {
        TransactionOrder transactionOrder = new TransactionOrder();
        transactionOrder.setFundName(redemptionData.getInvestorName());
        transactionOrder.setTertiaryCode(redemptionData.getFolioNo());
        transactionOrder.setPrimaryCode(redemptionData.getCheckDigit());
        transactionOrder.setReference(redemptionData.getFolioNo() + "/" + redemptionData.getCheckDigit());
        transactionOrder.setClientName(redemptionData.getPanNo());
        transactionOrder.setAccountNo(redemptionData.getMobile());
        transactionOrder.setInstructionRef(redemptionData.getRecordId());
        transactionOrder.setPlanName(redemptionData.getAmfiRegnNo());
        transactionOrder.setContactPhone(redemptionData.getOtmStatus().equals("Y") ? "1" : "0");
        transactionOrder.setMinor(true);
        transactionOrder.setSourceDescription(getString(R.string.ifa_redeeming_investors_api_distaf));
        if (redemptionData.getOtmStatus().equals("Y")) {
            transactionOrder.setContactEmail("active");
        }
        DistributorSession.getInstance().setSelectedTransaction(transactionOrder);
    }

    public void openPurchaseScreen() {
        hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // The lumpsum payload travels as a Parcelable under "transactionData", with navigation
        // type 13 and request code 103.
        bundle.putParcelable("transactionData", redemptionData);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        bundle.putInt("NAVIGATION_TYPE", 13);
        PurchaseLauncher launcher = new PurchaseLauncher(getActivity(), 103);
        launcher.startIfaPurchase(bundle);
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
            // Each edit starts a search, and that search cancels the previous one. The adapter
            // check skips edits made before bindViews creates it.
            if (adapter != null) {
                searchInvestors(s.toString());
            }
            if (s.toString().length() != 0) {
                setClearButtonVisible(true);

            } else {
                setClearButtonVisible(false);
            }
        }
    };

    private void setClearButtonVisible(boolean visibleStat) {
        if (visibleStat) {
            clearButton.setVisibility(View.VISIBLE);

        } else {
            // GONE rather than INVISIBLE, so the hidden button takes no layout space.
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 101 matches requestCallPermission. A denial, or an empty result from a
        // cancelled prompt, leaves the call undialled.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhoneNumber();
                }
                break;
        }
    }

    private void requestCallPermission() {
        // When the permission is already granted, the call is dialled at once. Otherwise dialling
        // waits for onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 101);

        } else {
            dialPhoneNumber();
        }
    }

    private void dialPhoneNumber() {
        hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_CALL places the call directly, without the dialer screen. A SecurityException
            // is caught and only logged.
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(callIntent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry that lets a caller supply the number and then run the same permission and dial
     * path.
     */
    public void callPhone(String number) {
        this.phoneNumber = number;
        requestCallPermission();
    }

    public void reloadInvestors() {
        hideKeyboard(getActivity());
        // Runs the full load again, which rebuilds both lists and clears the search field.
        loadInvestors();
    }


    private void loadInvestorDetails(final byte navTo, RedeemedItem selected) {
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        IfaTransactionService service = new IfaTransactionService(false);
        // The lookup uses the first holding, so at least one holding must exist. No network check
        // is made before this call.
        service.fetchDistributorList(selected.summary.getHoldings().get(0), new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                onDetailsLoaded((ArrayList<InvestorDetails>) data);
            }

            public void onDetailsLoaded(ArrayList<InvestorDetails> result) {
                DialogUtils.dismissAllDialogs();
                // The action goes ahead only when the first result has an empty display message. A
                // non-empty message is shown and stops the flow. A missing result shows a server
                // error.
                if (result != null && result.size() > 0 && result.get(0) != null) {
                    if (TextUtils.isEmpty(result.get(0).getDispMsg())) {
                        dispatchAction(navTo, selected);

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

    private void dispatchAction(final byte navTo, RedeemedItem selected) {
        // Code 1 leads to the lumpsum flow and code 4 to the SIP flow. Any other code does
        // nothing.
        switch (navTo) {
            case 1:
                redeemLumpsum(selected);
                break;

            case 4:
                redeemViaSip(selected);
                break;
        }
    }

    private class InvestorSearchTask extends AsyncTask<String, Void, ArrayList<RedeemedItem>> {
        @Override
        protected ArrayList<RedeemedItem> doInBackground(String... params) {
            // Runs on a worker thread. onPostExecute then updates the rows on the main thread.
            return filterByName(params);
        }

        @Override
        protected void onPostExecute(ArrayList<RedeemedItem> items) {
            deliverResults(items);
        }

        protected ArrayList<RedeemedItem> filterByName(String... params) {
            // Matching is a case-insensitive substring test on investorName. For example, "ab"
            // matches both "Abc" and "Cab".
            String filter = params[0];
            if (!TextUtils.isEmpty(filter)) {
                ArrayList<RedeemedItem> result = new ArrayList<>();
                for (RedeemedItem item : investorItems) {
                    // Checked on every item so that a cancelled search stops early and returns
                    // null, which showSearchResults ignores.
                    if (isCancelled()) {
                        return null;
                    }
                    if (item != null && item.investorName.toUpperCase().contains(filter.toUpperCase())) {
                        result.add(item);
                    }
                }
                return result;
            }
            // An empty query returns the full merged list itself, in its sorted order.
            return investorItems;
        }

        protected void deliverResults(ArrayList<RedeemedItem> result) {
            showSearchResults(result);
        }
    }
}
