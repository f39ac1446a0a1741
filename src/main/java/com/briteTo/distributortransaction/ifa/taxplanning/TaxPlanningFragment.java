/*
 * Fetches the distributor's tax-planning holdings and shows one card per investor, grouped by PAN
 * and investment type with summed amounts, in two headed sections sorted by descending amount. A
 * name search runs on an AsyncTask and rebuilds the same grouping from the master investors list,
 * which only loadInvestors replaces. Taps on a card go to the host's TransactionView. The host
 * calls back into onInvestorSelected or showRateNowDialog, which check the investor with the
 * server, store a TransactionOrder in DistributorSession and run the FATCA check before starting
 * the purchase or SIP launcher. transactionData, sipData and phoneNumber carry values from one
 * step to the next across those asynchronous callbacks.
 */
package com.briteTo.distributortransaction.ifa.taxplanning;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.PendingInvestorAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderItem;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSchemeRecord;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.TransactionPageRequest;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.transaction.sip.SipLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TaxPlanningFragment extends IfaBaseFragment implements View.OnClickListener, BaseCardAdapter.ItemClickListener {
    /**
     * Rows the adapter displays: a header, then section headers and investor cards. It is created
     * in bindViews and shared with the adapter, so it must exist before buildItems or
     * applyFilterResults run.
     */
    private ArrayList<BaseCardAdapter.CardItem> items;

    /**
     * Master list of grouped investor cards. buildItems replaces it on each load, and every search
     * filters from it.
     */
    private ArrayList<PendingInvestorAdapter.PendingInvestorItem> investors = new ArrayList<>();
    /**
     * Last started filter task, kept so the next query can cancel it before it publishes stale
     * results.
     */
    private SearchTask searchTask;
    private PendingInvestorAdapter adapter;
    private EditText searchField;
    /**
     * Holds the number to dial while the CALL_PHONE permission request is pending, so
     * onRequestPermissionsResult can dial it afterwards.
     */
    private String phoneNumber;
    private ImageView clearButton;
    /**
     * Set by startSip before the FATCA check, because the check's callback later reads it in
     * openPurchaseScreen.
     */
    private SchemeHolding transactionData;
    /**
     * Set by startLumpsum before the FATCA check, because the check's callback later reads it in
     * openSipScreen.
     */
    private SchemeDetail sipData;
    /**
     * Stays null unless the host context implements TransactionView; onItemClick calls it without
     * a null check.
     */
    private TransactionView listener;

    public static TaxPlanningFragment newInstance() {
        return new TaxPlanningFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; views are bound and data is loaded in onViewCreated.
        return inflater.inflate(R.layout.fragment_pending_investors, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The instanceof test already rules out a bad cast, so a host that is not a
            // TransactionView just leaves listener null.
            if (context instanceof TransactionView) {
                listener = (TransactionView) context;
            }
        } catch (ClassCastException ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, not only on creation.
        setActivityTitle();
    }

    private void setActivityTitle() {
        // The host activity must be an OpprotunitiesLinkActivity, otherwise this cast throws
        // ClassCastException.
        OpprotunitiesLinkActivity activity = (OpprotunitiesLinkActivity) getActivity();
        activity.setPageTitle(getString(R.string.ifa_pending_investors_title).toUpperCase());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews has to come first, because the load callback writes into items and notifies
        // the adapter that bindViews creates.
        bindViews(view);
        loadInvestors();
        hideKeyboard(getActivity());
    }

    private void loadInvestors() {
        // Without a connection no request is sent, and showNetworkError closes the activity once
        // the dialog is dismissed.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);

            IfaTransactionService transactionService = new IfaTransactionService();
            TransactionPageRequest request = new TransactionPageRequest();
            // The request carries the session's folio number in amfiRegnNo, with mode "TP" and
            // startIndex "0".
            request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
            request.mode = "TP";
            request.startIndex = "0";

            transactionService.fetchNavHistory(request, new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // The service result is cast without checking to a list of
                    // InvestorSchemeRecord.
                    handleHoldings((ArrayList<InvestorSchemeRecord>) data);
                }

                public void handleHoldings(ArrayList<InvestorSchemeRecord> holdings) {
                    DialogUtils.dismissAllDialogs();
                    // A null or empty list shows a message whose button finishes the activity, so
                    // the screen is never left empty.
                    if (holdings != null && !holdings.isEmpty())
                        buildItems(holdings);
                    else {
                        new AppDialog(getContext()).setMessage(R.string.tax_planning_empty_message)
                                .setOnClickListener((appDialog, b) -> {
                                    appDialog.dismiss();
                                    getActivity().finish();
                                }).show();
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    // The progress dialog is dismissed first, then handling of the error code is
                    // left to the base fragment.
                    handleErrorCode(errorCode, getActivity(), false);
                }
            });
        } else
            showNetworkError();
    }

    private void showNetworkError() {
        DialogUtils.showAlertDialog(getActivity(), R.string.network_error, R.string.ok,
                (dialogInterface, i) -> {
                    // Cancelling the dialog and finishing the activity together make the network
                    // error end this screen.
                    dialogInterface.cancel();
                    getActivity().finish();
                });
    }

    private void buildItems(ArrayList<InvestorSchemeRecord> holdings) {
        // Clearing and re-adding the header keeps the header at position 0, ahead of both
        // sections.
        items.clear();
        addHeader();
        ArrayList<PendingInvestorAdapter.PendingInvestorItem> XsipInvestors = new ArrayList<>();
        ArrayList<PendingInvestorAdapter.PendingInvestorItem> onlySipInvestors = new ArrayList<>();

        // The master list is replaced, not appended to, so a reload drops every previous card.
        investors = new ArrayList<>();
        // Only the first record of each PAN and type pair creates a card; summarizeInvestor then
        // rescans all holdings for that pair. For records A/1, A/1, B/0 this makes two cards, and
        // A's totals span both A records.
        for (InvestorSchemeRecord holding : holdings) {
            if (!containsInvestor(holding.getPanNo(), holding.getElssPrev(), investors))
                addInvestor(holdings, holding);
        }

        for (PendingInvestorAdapter.PendingInvestorItem investor : investors) {
            // Type "0" goes to the second section and any other value to the first; the match is
            // exact and case-sensitive.
            if (investor.investmentType.equals("0"))
                onlySipInvestors.add(investor);
            else
                XsipInvestors.add(investor);
        }

        if (XsipInvestors.size() > 0) {

            HeaderItem headerItem = new HeaderItem();
            headerItem.text = getString(R.string.tax_planning_invested_in_less);
            items.add(headerItem);

            // The comparator compares t1 against investor, so larger amounts come first; for
            // "5000.0" and "12000.0" the 12000 card is listed first. Amounts are the double
            // strings that summarizeInvestor writes, so Float.valueOf can parse them.
            Collections.sort(XsipInvestors, (investor, t1) -> Float.compare(Float.valueOf(t1.investorDetails.getAmount()),
                    Float.valueOf(investor.investorDetails.getAmount())));
            items.addAll(XsipInvestors);
        }

        if (onlySipInvestors.size() > 0) {

            HeaderItem headerItem = new HeaderItem();
            headerItem.text = getString(R.string.tax_planning_others_header);
            items.add(headerItem);

            Collections.sort(onlySipInvestors, (investor, t1) -> Float.compare(Float.valueOf(t1.investorDetails.getAmount()),
                    Float.valueOf(investor.investorDetails.getAmount())));
            items.addAll(onlySipInvestors);
        }
        // If the search field held a query, clearing it fires searchWatcher, which reruns an empty
        // search over the new investors list.
        adapter.notifyDataSetChanged();
        searchField.getText().clear();
    }

    private void bindViews(View view) {
        items = new ArrayList<>();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewPendingInvestors);
        searchField = view.findViewById(R.id.et_search_investor);
        clearButton = view.findViewById(R.id.clear_text);
        // The adapter is given the same items list, so later clear and add calls on items show up
        // after notifyDataSetChanged.
        adapter = new PendingInvestorAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);

        clearButton.setOnClickListener(this);
        searchField.addTextChangedListener(searchWatcher);
    }

    public void applyFilter(int filterIndex) {
        // Focusing the field is left entirely to the base fragment's focusInputField.
        focusInputField(filterIndex, searchField);
    }

    private void addInvestor(ArrayList<InvestorSchemeRecord> holdings, InvestorSchemeRecord holding) {
        // The name, client code and customer type come only from the first record of the pair;
        // investorDetails summarizes every matching record.
        PendingInvestorAdapter.PendingInvestorItem pendingInvestor = new PendingInvestorAdapter.PendingInvestorItem();
        pendingInvestor.investorPan = holding.getPanNo();
        pendingInvestor.investorName = holding.getInvestorName();
        pendingInvestor.investmentType = holding.getElssPrev();
        pendingInvestor.investorDetails = summarizeInvestor(holding.getPanNo(),
                holding.getElssPrev(), holdings);
        // The OTM summary is built from the per-folio list that summarizeInvestor stores with
        // setPendingItems.
        pendingInvestor.otmStatus = TransactionFormatter.buildOtmSummary(getActivity(), pendingInvestor.investorDetails.getPendingItems());

        pendingInvestor.clientCode = holding.getAmfiRegnNo();
        pendingInvestor.corporateFlag = holding.getCustomerType();

        investors.add(pendingInvestor);
    }

    private boolean containsInvestor(String investorPan, String investmentType, ArrayList<PendingInvestorAdapter.PendingInvestorItem> investors) {
        boolean investorExists = false;
        for (PendingInvestorAdapter.PendingInvestorItem investor : investors) {
            // Both the PAN and the investment type are compared case-insensitively, the same rule
            // summarizeInvestor uses.
            if (investor.investorPan.equalsIgnoreCase(investorPan)
                && investor.investmentType.equalsIgnoreCase(investmentType)) {
                investorExists = true;
                break;
            }
        }
        return investorExists;
    }

    // Aggregates every holding of one investor (same PAN and investment type) into a single profile.
    private DistributorProfile summarizeInvestor(String investorPan, String investmentType, ArrayList<InvestorSchemeRecord> holdings) {
        // Running totals over matched records: aum (except where the sentinel check is true),
        // invested amount, ELSS aum and ELSS investment amount. They are saved as double strings
        // through setAmount, setValue, setEmail and setContact, so 1500 is stored as "1500.0".
        double currentValue = 0;
        double investedAmount = 0;
        double totalUnits = 0;
        double marketValue = 0;

        // sentinelCount counts records whose aum failed isSentinelAmount's check, while itemCount
        // counts every matched record.
        int sentinelCount = 0;
        int itemCount = 0;

        // Both hold the latest date seen so far and stay empty until a first candidate is found.
        String maxKycDate = "";
        String maxArnCode = "";

        // maskArnlist holds distinct folio and mobile pairs for the call action; currentValueList
        // holds folio and scheme for records whose aum was left out of the total.
        ArrayList<DistributorProfile.LabelText> maskArnlist = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> currentValueList = new ArrayList<>();

        // These eight lists run in parallel, one entry per distinct folio, and each index comes
        // from the first record of that folio. Readers depend on this: buildSipData reads index 0
        // of several lists, and buildFolioList pairs holdings with pending items by index.
        ArrayList<String> folioLabels = new ArrayList<>();
        ArrayList<String> returnsLabels = new ArrayList<>();
        ArrayList<String> schemeLabels = new ArrayList<>();
        ArrayList<String> addressLabels = new ArrayList<>();
        ArrayList<String> emailLabels = new ArrayList<>();
        ArrayList<String> otmLabels = new ArrayList<>();
        ArrayList<String> valueLabels = new ArrayList<>();
        ArrayList<String> amountValues = new ArrayList<>();

        for (InvestorSchemeRecord holding : holdings) {
            // The record that created the card matches here too, since containsInvestor used the
            // same case-insensitive rule.
            if (investorPan.equalsIgnoreCase(holding.getPanNo())
                    && investmentType.equalsIgnoreCase(holding.getElssPrev())) {

                // Each folio and mobile pair is listed once; holdings with an empty folio or
                // scheme name are left out, so this list can be shorter than folioLabels.
                if (!TextUtils.isEmpty(holding.getFolioNo()) && !TextUtils.isEmpty(holding.getSchemeName())
                        && !TransactionFormatter.hasMatchingFolio(maskArnlist, holding.getFolioNo(), holding.getMobile())) {
                    DistributorProfile.LabelText arnInfo = new DistributorProfile.LabelText();
                    arnInfo.setLabel(holding.getFolioNo());
                    arnInfo.setText(holding.getMobile());
                    maskArnlist.add(arnInfo);
                }

                // Later records of an already listed folio add only to the totals and dates. Keep
                // the getter-to-setter pairing below intact: the KYC flag goes into emailLabels,
                // then setFolios, and is read back with getFolios().get(0) as the KYC flag.
                if (!TransactionFormatter.containsIgnoreCase(folioLabels, holding.getFolioNo())) {
                    folioLabels.add(holding.getFolioNo());
                    returnsLabels.add(holding.getOtmStatus());
                    addressLabels.add(holding.getMobile());
                    emailLabels.add(holding.getKycFlag());
                    schemeLabels.add(holding.getCheckDigit());
                    valueLabels.add(holding.getEmail());
                    otmLabels.add(holding.getRecordId());
                    amountValues.add(holding.getInvestmentAmount());
                }

                // Only records whose KYC flag is "Y", in any case, are considered, and the later
                // ELSS investment date wins. With Y records dated d1 and then a later d2, the
                // result is d2; with no Y record it stays empty.
                maxKycDate = holding.getKycFlag().equalsIgnoreCase("Y") && (TextUtils.isEmpty(maxKycDate)
                        || TransactionFormatter.isDateBefore(maxKycDate, holding.getElssInvestmentDate())) ? holding.getElssInvestmentDate()
                            : maxKycDate;

                // The latest last-active date is taken over all matched records, with no KYC
                // condition, and is stored with setName.
                if (TextUtils.isEmpty(maxArnCode) || TransactionFormatter.isDateBefore(maxArnCode, holding.getLastActive())) {
                    maxArnCode = holding.getLastActive();
                }

                itemCount++;
                // Records that meet isSentinelAmount add nothing to currentValue; their folio and
                // scheme are listed for the scheme info dialog instead.
                if (TransactionFormatter.isSentinelAmount(holding.getAum())) {
                    sentinelCount++;
                    DistributorProfile.KeyValue currentAmount = new DistributorProfile.KeyValue(holding.getFolioNo(),
                            holding.getSchemeName());
                    currentValueList.add(currentAmount);
                } else
                    currentValue += holding.getAum();

                // An empty investment amount counts as 0 in the invested total.
                investedAmount += Double.parseDouble(TextUtils.isEmpty(holding.getInvestmentAmount()) ?
                        "0" : holding.getInvestmentAmount());
                marketValue+= holding.getElssAum();
                totalUnits+=holding.getElssInvestmentAmount();
            }
        }

        DistributorProfile investorDetails = new DistributorProfile();
        investorDetails.setArnList(maskArnlist);
        investorDetails.setAmount(currentValue + "");
        investorDetails.setValue(investedAmount + "");
        investorDetails.setEmail(marketValue + "");
        investorDetails.setContact(totalUnits + "");
        investorDetails.setDate(maxKycDate);
        investorDetails.setName(maxArnCode);

        investorDetails.setHoldings(folioLabels);
        investorDetails.setPendingItems(returnsLabels);
        investorDetails.setEmails(otmLabels);
        investorDetails.setSchemes(schemeLabels);
        investorDetails.setPhones(valueLabels);
        investorDetails.setFolios(emailLabels);
        investorDetails.setAddresses(addressLabels);
        investorDetails.setPortfolios(amountValues);

        // onItemClick reads this count back through getPageIndex to decide whether the scheme info
        // dialog has anything to show.
        investorDetails.setPageIndex(sentinelCount);

        investorDetails.setTableRows(currentValueList);
        investorDetails.setRecordCount(itemCount);

        return investorDetails;
    }

    private void addHeader() {
        // The page header is a FolioItem whose folioNumber field holds the header text.
        FolioItem header = new FolioItem();
        header.folioNumber = getString(R.string.tax_planning_header_message);
        items.add(header);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_text:
                // Clearing the text fires searchWatcher, and the explicit search call that follows
                // starts another task; search cancels the first one, so only the second publishes.
                searchField.setText("");
                hideKeyboard(getActivity());
                if (adapter != null)
                    search(searchField.getText().toString());
                break;
        }
    }

    private void setClearVisible(boolean isVisible) {
        if (isVisible) clearButton.setVisibility(View.VISIBLE);
        else clearButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void checkCallPermission() {
        // Request code 1 here matches case 1 in onRequestPermissionsResult.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            dialPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // The number is dialled only when the permission is granted; a denial does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                }
                return;
        }
    }

    private void dialPhone() {
        hideKeyboard(getActivity());
        if (!TextUtils.isEmpty(phoneNumber)) {
            // ACTION_CALL places the call directly, so it needs CALL_PHONE; a SecurityException
            // from startActivity is caught and ignored.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            try {
                startActivity(intent);
            } catch (SecurityException e) {
            }
        }
    }

    public void onInvestorSelected(PendingInvestorAdapter.PendingInvestorItem investor) {
        // Action 1 leads, after the server check, to startSip.
        checkClientAndProceed((byte) 1, investor);
    }

    private void startSip(PendingInvestorAdapter.PendingInvestorItem investor) {
        // The SchemeHolding is built and stored before the FATCA check, whose action-1 callback
        // opens the purchase screen with transactionData.
        transactionData = buildSipData(investor);
        saveSipTransaction(transactionData);
        checkKycAndProceed((byte) 1, transactionData.getKycFlag(),
                transactionData.getFolioNo());
    }

    public void showRateNowDialog(PendingInvestorAdapter.PendingInvestorItem investor) {
        // Action 4 leads, after the server check, to startLumpsum.
        checkClientAndProceed((byte) 4, investor);
    }

    // Looks up the investor first; a non-empty message from the server blocks the transaction.
    private void checkClientAndProceed(byte action, PendingInvestorAdapter.PendingInvestorItem investor) {
        // Both callbacks dismiss this progress dialog before acting on the result.
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);

        IfaTransactionService transactionService = new IfaTransactionService(false);
        // The lookup uses the card's first distinct folio.
        transactionService.fetchDistributorList(investor.investorDetails.getHoldings().get(0), new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleInvestorDetails((ArrayList<InvestorDetails>) data);
            }

            public void handleInvestorDetails(ArrayList<InvestorDetails> details) {
                DialogUtils.dismissAllDialogs();
                // A null or empty result, or a null first entry, shows a server error. A non-empty
                // display message is shown instead and the transaction stops there.
                if (details != null && details.size() > 0 && details.get(0) != null) {
                    if (!TextUtils.isEmpty(details.get(0).getDispMsg())) {
                        showMessage3(details.get(0).getDispMsg());
                    } else
                        dispatchAction(action, investor);
                } else
                    showMessageResId(R.string.server_internal_error);
            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(errorCode, getActivity(), false);
            }
        });
    }

    private void dispatchAction(byte action, PendingInvestorAdapter.PendingInvestorItem investor) {
        // Only actions 1 and 4 are handled; any other value does nothing.
        switch (action) {
            case 1:
                startSip(investor);
                break;
            case 4:
                startLumpsum(investor);
                break;
        }
    }

    private void startLumpsum(PendingInvestorAdapter.PendingInvestorItem item) {
        sipData = buildLumpsumData(item);
        // The SchemeDetail is built and stored before the FATCA check, whose action-4 callback
        // opens the SIP screen with sipData.
        saveLumpsumTransaction(sipData);
        checkKycAndProceed((byte) 4, sipData.getKycFlag(), sipData.getFolioNo());
    }

    private SchemeHolding buildSipData(PendingInvestorAdapter.PendingInvestorItem pendingInvestor) {
        SchemeHolding sipData = new SchemeHolding();
        // Each per-folio field comes from index 0, the investor's first distinct folio, while the
        // investment amount is the investor's invested total across every record. Scheme type "EF"
        // and code "01" are fixed.
        sipData.setKycFlag(pendingInvestor.investorDetails.getFolios().get(0));
        sipData.setEmail(pendingInvestor.investorDetails.getPhones().get(0));
        sipData.setMobile(pendingInvestor.investorDetails.getAddresses().get(0));
        sipData.setOtmStatus(pendingInvestor.investorDetails.getPendingItems().get(0));
        sipData.setInvestmentAmount(pendingInvestor.investorDetails.getValue());
        sipData.setInvestorName(pendingInvestor.investorName);
        sipData.setRecordId(pendingInvestor.investorDetails.getEmails().get(0));
        sipData.setCheckDigit(pendingInvestor.investorDetails.getSchemes().get(0));
        sipData.setPanNo(pendingInvestor.investorPan);
        sipData.setAmfiRegnNo(pendingInvestor.clientCode);
        sipData.setFolioNo(pendingInvestor.investorDetails.getHoldings().get(0));

        sipData.setSchemeType("EF");
        sipData.setSchemeCode("01");
        return sipData;
    }

    private SchemeDetail buildLumpsumData(PendingInvestorAdapter.PendingInvestorItem pendingInvestor) {
        SchemeDetail lumpsumData = new SchemeDetail();
        // This reads the same first-folio entries as buildSipData, but leaves out the invested
        // total and sets the SIP amount to "0", with fixed scheme type and code.
        lumpsumData.setFolioNo(pendingInvestor.investorDetails.getHoldings().get(0));
        lumpsumData.setCheckDigit(pendingInvestor.investorDetails.getSchemes().get(0));
        lumpsumData.setOtmStatus(pendingInvestor.investorDetails.getPendingItems().get(0));
        lumpsumData.setInvestorName(pendingInvestor.investorName);
        lumpsumData.setPanNo(pendingInvestor.investorPan);
        lumpsumData.setMobile(pendingInvestor.investorDetails.getAddresses().get(0));
        lumpsumData.setEmail(pendingInvestor.investorDetails.getPhones().get(0));
        lumpsumData.setRecordId(pendingInvestor.investorDetails.getEmails().get(0));
        lumpsumData.setKycFlag(pendingInvestor.investorDetails.getFolios().get(0));
        lumpsumData.setRegnNo(pendingInvestor.clientCode);

        lumpsumData.setSipAmount("0");
        lumpsumData.setSchemeType("EF");
        lumpsumData.setSchemeName("Example Asset Manager Sample Scheme");
        lumpsumData.setSchemeCode("01");
        return lumpsumData;
    }

    private void saveSipTransaction(SchemeHolding data) {
        TransactionOrder transaction = new TransactionOrder();
        transaction.setFundName(data.getInvestorName());
        transaction.setTertiaryCode(data.getFolioNo());
        transaction.setPrimaryCode(data.getCheckDigit());
        // The reference joins folio and check digit with a slash, so folio 12345 and check digit 7
        // give "12345/7".
        transaction.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        transaction.setClientName(data.getPanNo());
        transaction.setAccountNo(data.getMobile());
        transaction.setInstructionRef(data.getRecordId());
        transaction.setPlanName(data.getAmfiRegnNo());
        // The OTM test is an exact, case-sensitive match on "Y", unlike the KYC test in
        // summarizeInvestor; "Y" gives contact phone "1" and contact email "active".
        transaction.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        transaction.setMinor(true);
        transaction.setSourceRef(getString(R.string.ifa_tax_planning_api_distaf));
        if (data.getOtmStatus().equals("Y"))
            transaction.setContactEmail("active");
        // The order is kept in the DistributorSession singleton rather than passed to the
        // launcher.
        DistributorSession.getInstance().setSelectedTransaction(transaction);
    }

    private void saveLumpsumTransaction(SchemeDetail data) {
        TransactionOrder transaction = new TransactionOrder();

        // This follows saveSipTransaction's mapping, except that no instruction reference is set
        // and the plan name comes from getRegnNo.
        transaction.setTertiaryCode(data.getFolioNo());
        transaction.setFundName(data.getInvestorName());
        transaction.setTertiaryCode(data.getFolioNo());
        transaction.setPrimaryCode(data.getCheckDigit());
        transaction.setReference(data.getFolioNo() + "/" + data.getCheckDigit());
        transaction.setClientName(data.getPanNo());
        transaction.setAccountNo(data.getMobile());
        transaction.setPlanName(data.getRegnNo());
        transaction.setContactPhone(data.getOtmStatus().equals("Y") ? "1" : "0");
        transaction.setMinor(true);
        transaction.setSourceRef(getString(R.string.ifa_tax_planning_api_distaf));
        if (data.getOtmStatus().equals("Y"))
            transaction.setContactEmail("active");
        DistributorSession.getInstance().setSelectedTransaction(transaction);
    }

    private void checkKycAndProceed(byte action, String fatcaStatus, String folioNumber) {
        IfaFatcaChecker checker = new IfaFatcaChecker(getActivity(), action);
        // The checker gets fixed arguments and this folio number. When it calls back, action 1
        // opens the purchase screen and action 4 the SIP screen.
        checker.checkFatcaAndProceed(true, "FF", "",
                folioNumber, "", () -> {
                    switch (action) {
                        case 1:
                            openPurchaseScreen();
                            break;
                        case 4:
                            openSipScreen();
                            break;
                    }
                }, getString(R.string.ces_kyc_not_allowed));
    }

    public void openSipScreen() {
        hideKeyboard(getActivity());
        // Request code 102 and type 5 are passed along with the sipData that startLumpsum set.
        SipLauncher sipLauncher = new SipLauncher(getActivity(), 102);
        sipLauncher.startDistributorTransaction(5,
                sipData);
    }

    public void openPurchaseScreen() {
        hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        // transactionData is the SchemeHolding that startSip built; the flags and the TAX_PLANNING
        // value of 5 travel in the same bundle.
        bundle.putParcelable("transactionData", transactionData);
        bundle.putBoolean("IS_DISTRIBUTOR", true);
        bundle.putBoolean("IS_IFA", true);
        bundle.putInt("TAX_PLANNING", 5);

        // Request code 103; onActivityResult here only passes results on to the superclass.
        PurchaseLauncher purchaseLauncher = new PurchaseLauncher(getActivity(), 103);
        purchaseLauncher.startIfaPurchase(bundle);
    }

    @Override
    public void onItemClick(int position, View view, Object data) {
        // Headers and other non-investor rows are ignored.
        if (data != null && data instanceof PendingInvestorAdapter.PendingInvestorItem) {
            PendingInvestorAdapter.PendingInvestorItem investor
                    = (PendingInvestorAdapter.PendingInvestorItem) data;
            switch (view.getId()) {
                case R.id.tax_planning_sip_tv:
                    // The SIP and lumpsum buttons are passed to the host's TransactionView rather
                    // than handled in this fragment.
                    listener.onInvestorSelected(investor);
                    break;
                case R.id.tax_planning_lumpsum_tv:
                    listener.hideFolioDetail(investor);
                    break;
                case R.id.schemes_info_button:
                    // The scheme info list opens only when at least one record was left out of the
                    // current value.
                    if (investor.investorDetails.getPageIndex() > 0)
                        listener.showOtmList(buildSchemeInfos(investor));
                    break;
                case R.id.tax_planning_investor_foliono_tv:
                    // The folio list opens only when the investor has more than one distinct
                    // folio.
                    if (investor.investorDetails.getHoldings().size() > 1)
                        listener.showFolioList(buildFolioList(investor));
                    break;
                case R.id.tax_planning_call_iv:
                case R.id.call_client:
                    // With several folio and mobile pairs a chooser is shown; with exactly one the
                    // number is dialled directly; with none nothing happens.
                    if (investor.investorDetails.getArnList().size() > 1)
                        listener.showBankList(buildCallContacts(investor));
                    else if (investor.investorDetails.getArnList().size() > 0) {
                        phoneNumber = investor.investorDetails.getArnList().get(0).getText();
                        checkCallPermission();
                    }
                    break;
            }
        }
    }

    private ArrayList<FolioMobileItem> buildCallContacts(PendingInvestorAdapter.PendingInvestorItem investor) {
        ArrayList<FolioMobileItem> items = new ArrayList<>();
        // Each entry keeps its folio as the label and its mobile as the text, the way
        // summarizeInvestor stored them.
        for (DistributorProfile.LabelText arn : investor.investorDetails.getArnList()) {
            FolioMobileItem item = new FolioMobileItem();
            item.setFolio(arn.getLabel());
            item.setMobile(arn.getText());
            items.add(item);
        }
        return items;
    }

    private ArrayList<DialogSchemeAdapter.DialogItem> buildSchemeInfos(PendingInvestorAdapter.PendingInvestorItem investor) {
        ArrayList<DialogSchemeAdapter.DialogItem> items = new ArrayList<>();
        // Each row comes from a record left out of the current value, as a folio and scheme name
        // pair.
        for (DistributorProfile.KeyValue scheme : investor.investorDetails.getTableRows()) {
            DialogSchemeAdapter.DialogItem item = new DialogSchemeAdapter.DialogItem();
            item.folioNumber = scheme.getKey();
            item.schemeName = scheme.getValue();
            items.add(item);
        }
        return items;
    }

    private ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> buildFolioList(PendingInvestorAdapter.PendingInvestorItem investor) {
        ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> items = new ArrayList<>();
        ArrayList<String> pendingItems = investor.investorDetails.getPendingItems();
        ArrayList<String> folios = investor.investorDetails.getHoldings();

        int index = 0;
        // pendingItems and holdings are parallel lists of the same length, so index pairs each
        // folio with its OTM status.
        for (String pendingItem : pendingItems) {
            TaxPlanningFolioAdapter.TaxPlanningItem taxPlanningItem = new TaxPlanningFolioAdapter.TaxPlanningItem();
            taxPlanningItem.folioName = folios.get(index);
            taxPlanningItem.otmFlag = pendingItem;
            items.add(taxPlanningItem);
            index++;
        }
        return items;
    }

    public void search(String query) {
        if(searchTask!=null)
            searchTask.cancel(true);
        searchTask = new SearchTask();
        searchTask.execute(new String[]{query});
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Every text change starts a fresh search over the master investors list.
            if (adapter != null)
                search(editable.toString());

            // The clear button is shown only while the field holds text.
            if (editable.toString().length() != 0)
                setClearVisible(true);
            else
                setClearVisible(false);
        }
    };

    public void callPhone(String phoneNumber) {
        // Stores the number and then runs the same permission flow as a direct tap on a
        // single-contact card.
        this.phoneNumber = phoneNumber;
        checkCallPermission();
    }

    public void resetSearch() {
        // setText("") first runs an empty search on the current list, then loadInvestors fetches
        // fresh data and rebuilds the list.
        searchField.setText("");
        loadInvestors();
    }

    // Filters the loaded investors by name off the main thread.
    private class SearchTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // The first element of the argument array is the query.
            return filterInvestors((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            publishResults((ArrayList<PendingInvestorAdapter.PendingInvestorItem>) o);
        }

        protected ArrayList<PendingInvestorAdapter.PendingInvestorItem> filterInvestors(String... keywords) {
            ArrayList<PendingInvestorAdapter.PendingInvestorItem> matchingQuery
                    = new ArrayList<>();
            String keyword = keywords[0];

            // An empty query returns the investors list itself. Otherwise a case-insensitive
            // substring test runs on investorName, so the query "ab" matches any name containing
            // "AB".
            if (!TextUtils.isEmpty(keyword)) {
                for (PendingInvestorAdapter.PendingInvestorItem investor : investors) {
                    // Checking for cancellation on each item lets a superseded search stop early;
                    // its null result is never published because onPostExecute is skipped after
                    // cancel.
                    if (isCancelled())
                        return null;
                    if (investor != null &&
                            investor.investorName.toUpperCase().contains(keyword.toUpperCase()))
                        matchingQuery.add(investor);
                }
            } else {
                // This shares the master list's reference; buildGroupedList only reads it and
                // copies entries into its own lists.
                matchingQuery = investors;
            }

            return matchingQuery;
        }

        protected void publishResults(ArrayList<PendingInvestorAdapter.PendingInvestorItem> result) {
            applyFilterResults(result);
        }
    }

    private void applyFilterResults(ArrayList<PendingInvestorAdapter.PendingInvestorItem> filteredInvestors) {
        // This uses the same header-first layout as buildItems, but over the filtered subset, and
        // it leaves the search field alone.
        items.clear();
        addHeader();
        buildGroupedList(filteredInvestors);
        adapter.notifyDataSetChanged();
    }

    private void buildGroupedList(ArrayList<PendingInvestorAdapter.PendingInvestorItem> investors) {
        // The section split and sort repeat the logic in buildItems, so the two must be changed
        // together to keep loaded and filtered views alike.
        ArrayList<PendingInvestorAdapter.PendingInvestorItem> XsipInvestors = new ArrayList<>();
        ArrayList<PendingInvestorAdapter.PendingInvestorItem> onlySipInvestors = new ArrayList<>();

        for (PendingInvestorAdapter.PendingInvestorItem investor : investors) {
            if (investor.investmentType.equals("0"))
                onlySipInvestors.add(investor);
            else
                XsipInvestors.add(investor);
        }


        if (XsipInvestors.size() > 0) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.text = getString(R.string.tax_planning_invested_in_less);

            // The same descending-amount comparator is used; sorting before the header is added
            // does not change the final order.
            Collections.sort(XsipInvestors, (investor, t1) -> Float.compare(Float.valueOf(t1.investorDetails.getAmount()),
                    Float.valueOf(investor.investorDetails.getAmount())));

            items.add(headerItem);
            items.addAll(XsipInvestors);
        }

        if (onlySipInvestors.size() > 0) {
            HeaderItem headerItem = new HeaderItem();
            headerItem.text = getString(R.string.tax_planning_others_header);

            Collections.sort(onlySipInvestors, (investor, t1) -> Float.compare(Float.valueOf(t1.investorDetails.getAmount()),
                    Float.valueOf(investor.investorDetails.getAmount())));
            items.add(headerItem);
            items.addAll(onlySipInvestors);
        }
    }
}
