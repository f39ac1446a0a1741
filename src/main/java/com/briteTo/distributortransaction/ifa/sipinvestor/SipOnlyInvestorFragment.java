package com.briteTo.distributortransaction.ifa.sipinvestor;

import android.Manifest;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.OpprotunitiesLinkActivity;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.TransactionView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.SipOnlyAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.IfaFatcaChecker;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioItem;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHoldingSummary;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.distributortransaction.ifa.request.PortfolioStartRequest;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseLauncher;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Clients who invest only through SIPs, one card per PAN with their folios folded in. From a card
 * the distributor calls the client, sees the folios or unavailable schemes, or starts a lumpsum
 * purchase. The summary lists follow the same pairing as the other opportunity lists: folios in
 * holdings, OTM statuses in pending items, mobiles in addresses, emails in phones, record ids in
 * emails, check digits in schemes, KYC flags in folios and amounts in portfolios.
 */
public class SipOnlyInvestorFragment extends IfaBaseFragment implements View.OnClickListener,
        BaseCardAdapter.ItemClickListener {

    private ArrayList<SipOnlyAdapter.SipOnlyItem> investorItems = new ArrayList<>();
    private ArrayList<BaseCardAdapter.CardItem> displayItems;
    private SipOnlyAdapter adapter;
    private EditText searchField;
    private ImageView clearButton;
    private String callNumber;
    private TransactionView callbackListener;
    private SchemeHolding selectedInvestor;

    public static SipOnlyInvestorFragment newInstance() {
        return new SipOnlyInvestorFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TransactionView) {
            callbackListener = (TransactionView) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((OpprotunitiesLinkActivity) getActivity())
                .setPageTitle(getString(R.string.ifa_sip_only_investor_title).toUpperCase());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lumpsum_only_investors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        displayItems = new ArrayList<>();
        adapter = new SipOnlyAdapter(displayItems);
        searchField = (EditText) view.findViewById(R.id.et_search_investor);
        clearButton = (ImageView) view.findViewById(R.id.clear_text);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewLumpsumOnlyInvestor);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.setClickListener(this);
        clearButton.setOnClickListener(this);
        searchField.addTextChangedListener(searchWatcher);
        loadInvestors();
    }

    private void loadInvestors() {
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showNetworkError(getActivity());
            return;
        }
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        PortfolioStartRequest request = new PortfolioStartRequest();
        request.amfiRegnNo = DistributorSession.getInstance().getFolioNumber();
        request.mode = "SO";
        request.startIndex = "0";
        new IfaTransactionService().fetchSipList(request, new ResultListener() {
            @Override
            public void onSuccess(Object data) {
                DialogUtils.dismissAllDialogs();
                ArrayList<SchemeHoldingSummary> summaries = (ArrayList<SchemeHoldingSummary>) data;
                if (summaries != null && !summaries.isEmpty()) {
                    buildItems(summaries);
                    showItems(investorItems);
                } else {
                    new AppDialog(getContext()).setMessage(R.string.not_data_available)
                            .setOnClickListener((dialog, which) -> {
                                dialog.dismiss();
                                getActivity().finish();
                            }).show();
                }
            }

            @Override
            public void onError(byte code) {
                DialogUtils.dismissAllDialogs();
                handleErrorCode(code, getActivity(), false);
            }
        });
    }

    private void buildItems(ArrayList<SchemeHoldingSummary> summaries) {
        investorItems = new ArrayList<>();
        for (SchemeHoldingSummary summary : summaries) {
            if (!containsInvestor(summary.getPanNo())) {
                SipOnlyAdapter.SipOnlyItem item = new SipOnlyAdapter.SipOnlyItem();
                item.investorName = summary.getInvestorName();
                item.investorId = summary.getPanNo();
                item.sipRegistration = summary.getAmfiRegnNo();
                item.corporateFlag = summary.getCustomerType();
                item.investorDetails = buildSummary(summary.getPanNo(), summaries);
                item.otmStatus = TransactionFormatter.buildOtmSummary(getActivity(), item.investorDetails.getPendingItems());
                investorItems.add(item);
            }
        }
        // Largest total AUM first; the totals are Double.toString text such as "3500.0".
        Collections.sort(investorItems, (first, second) -> Float.compare(
                Float.valueOf(second.investorDetails.getAmount()), Float.valueOf(first.investorDetails.getAmount())));
    }

    private boolean containsInvestor(String pan) {
        for (SipOnlyAdapter.SipOnlyItem item : investorItems) {
            if (item.investorId != null && item.investorId.equalsIgnoreCase(pan)) {
                return true;
            }
        }
        return false;
    }

    private DistributorProfile buildSummary(String pan, ArrayList<SchemeHoldingSummary> summaries) {
        ArrayList<DistributorProfile.LabelText> callTargets = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> unavailable = new ArrayList<>();
        ArrayList<String> folios = new ArrayList<>();
        ArrayList<String> otmStatuses = new ArrayList<>();
        ArrayList<String> mobiles = new ArrayList<>();
        ArrayList<String> emails = new ArrayList<>();
        ArrayList<String> recordIds = new ArrayList<>();
        ArrayList<String> checkDigits = new ArrayList<>();
        ArrayList<String> kycFlags = new ArrayList<>();
        ArrayList<String> amounts = new ArrayList<>();
        double totalAum = 0;
        double totalInvested = 0;
        String lastActive = "";
        int count = 0;
        int unavailableCount = 0;
        for (SchemeHoldingSummary summary : summaries) {
            if (!pan.equalsIgnoreCase(summary.getPanNo())) {
                continue;
            }
            if (!TextUtils.isEmpty(summary.getFolioNo()) && !TextUtils.isEmpty(summary.getMobile())
                    && !TransactionFormatter.hasMatchingFolio(callTargets, summary.getFolioNo(), summary.getMobile())) {
                DistributorProfile.LabelText target = new DistributorProfile.LabelText();
                target.setLabel(summary.getFolioNo());
                target.setText(summary.getMobile());
                callTargets.add(target);
            }
            if (!TransactionFormatter.containsIgnoreCase(folios, summary.getFolioNo())) {
                folios.add(summary.getFolioNo());
                otmStatuses.add(summary.getOtmStatus());
                mobiles.add(summary.getMobile());
                emails.add(summary.getEmail());
                recordIds.add(summary.getRecordId());
                checkDigits.add(summary.getCheckDigit());
                kycFlags.add(summary.getKycFlag());
                amounts.add(summary.getInvestmentAmount());
            }
            if (TextUtils.isEmpty(lastActive) || TransactionFormatter.isDateBefore(lastActive, summary.getLastActive())) {
                lastActive = summary.getLastActive();
            }
            count++;
            if (TransactionFormatter.isSentinelAmount(summary.getAum())) {
                unavailableCount++;
                unavailable.add(new DistributorProfile.KeyValue(summary.getFolioNo(), summary.getSchemeName()));
            } else {
                totalAum += summary.getAum();
            }
            totalInvested += Double.parseDouble(TextUtils.isEmpty(summary.getInvestmentAmount()) ? "0" : summary.getInvestmentAmount());
        }
        DistributorProfile profile = new DistributorProfile();
        profile.setArnList(callTargets);
        profile.setAmount(totalAum + "");
        profile.setValue(totalInvested + "");
        profile.setName(lastActive);
        profile.setHoldings(folios);
        profile.setPendingItems(otmStatuses);
        profile.setAddresses(mobiles);
        profile.setPhones(emails);
        profile.setEmails(recordIds);
        profile.setSchemes(checkDigits);
        profile.setFolios(kycFlags);
        profile.setPortfolios(amounts);
        profile.setPageIndex(unavailableCount);
        profile.setTableRows(unavailable);
        profile.setRecordCount(count);
        return profile;
    }

    private void showItems(ArrayList<SipOnlyAdapter.SipOnlyItem> items) {
        displayItems.clear();
        FolioItem header = new FolioItem();
        header.folioNumber = getString(R.string.ifa_sip_header_message);
        displayItems.add(header);
        displayItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Filters by investor name, ignoring case; an empty query shows every investor again.
     */
    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            showItems(investorItems);
            return;
        }
        ArrayList<SipOnlyAdapter.SipOnlyItem> filtered = new ArrayList<>();
        for (SipOnlyAdapter.SipOnlyItem item : investorItems) {
            if (item.investorName != null && item.investorName.toUpperCase().contains(query.toUpperCase())) {
                filtered.add(item);
            }
        }
        showItems(filtered);
    }

    private final TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            search(editable.toString());
            clearButton.setVisibility(editable.length() != 0 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Focuses the search field for the filter picked in the host's search-by dialog.
     */
    public void showMessage(int filterIndex) {
        focusInputField(filterIndex, searchField);
    }

    public void resetSearch() {
        hideKeyboard(getActivity());
        searchField.setText("");
        loadInvestors();
    }

    public void callPhone(String number) {
        callNumber = number;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            dialNumber();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            dialNumber();
        }
    }

    private void dialNumber() {
        if (!TextUtils.isEmpty(callNumber)) {
            try {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
            } catch (SecurityException ignored) {
            }
        }
    }

    /**
     * Starts a lumpsum purchase for the card's first folio, kept in remarks, once the KYC/FATCA
     * check lets it through.
     */
    public void onInvestorSelected(SipOnlyAdapter.SipOnlyItem item) {
        DistributorProfile details = item.investorDetails;
        SchemeHolding purchase = new SchemeHolding();
        purchase.setFolioNo(TextUtils.isEmpty(item.remarks) ? details.getHoldings().get(0) : item.remarks);
        purchase.setCheckDigit(details.getSchemes().get(0));
        purchase.setAmfiRegnNo(item.sipRegistration);
        purchase.setOtmStatus(details.getPendingItems().get(0));
        purchase.setInvestorName(item.investorName);
        purchase.setPanNo(item.investorId);
        purchase.setMobile(details.getAddresses().get(0));
        purchase.setEmail(details.getPhones().get(0));
        purchase.setRecordId(details.getEmails().get(0));
        purchase.setKycFlag(details.getFolios().get(0));
        purchase.setCustomerType(item.corporateFlag);
        selectedInvestor = purchase;

        TransactionOrder order = new TransactionOrder();
        order.setTertiaryCode(purchase.getFolioNo());
        order.setPrimaryCode(purchase.getCheckDigit());
        order.setReference(purchase.getFolioNo() + "/" + purchase.getCheckDigit());
        order.setFundName(purchase.getInvestorName());
        order.setClientName(purchase.getPanNo());
        order.setAccountNo(purchase.getMobile());
        order.setDistributorRemark(getString(R.string.ifa_sip_only_api_distaf));
        DistributorSession.getInstance().setSelectedTransaction(order);

        new IfaFatcaChecker(getActivity(), (byte) 1).checkFatcaAndProceed(true, "FF", "",
                purchase.getFolioNo(), "", () -> openPurchaseScreen(), getString(R.string.ces_kyc_not_allowed));
    }

    public void openPurchaseScreen() {
        if (selectedInvestor == null) {
            return;
        }
        hideKeyboard(getActivity());
        Bundle data = new Bundle();
        data.putParcelable("transactionData", selectedInvestor);
        data.putBoolean("IS_DISTRIBUTOR", true);
        data.putBoolean("IS_IFA", true);
        data.putInt("TAX_PLANNING", 8);
        new PurchaseLauncher(getActivity(), 103).startIfaPurchase(data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clear_text) {
            searchField.setText("");
            hideKeyboard(getActivity());
        }
    }

    @Override
    public void onItemClick(int position, View view, Object tag) {
        if (!(tag instanceof SipOnlyAdapter.SipOnlyItem) || callbackListener == null) {
            return;
        }
        SipOnlyAdapter.SipOnlyItem item = (SipOnlyAdapter.SipOnlyItem) tag;
        DistributorProfile details = item.investorDetails;
        switch (view.getId()) {
            case R.id.call_client:
            case R.id.sip_only_investor_call_iv:
                if (details.getArnList().size() > 1) {
                    ArrayList<FolioMobileItem> targets = new ArrayList<>();
                    for (DistributorProfile.LabelText target : details.getArnList()) {
                        FolioMobileItem mobileItem = new FolioMobileItem();
                        mobileItem.setFolio(target.getLabel());
                        mobileItem.setMobile(target.getText());
                        targets.add(mobileItem);
                    }
                    callbackListener.showBankList(targets);
                } else if (details.getArnList().size() > 0) {
                    callPhone(details.getArnList().get(0).getText());
                }
                break;
            case R.id.sip_only_investor_foliono_tv:
                if (details.getHoldings().size() > 1) {
                    ArrayList<TaxPlanningFolioAdapter.TaxPlanningItem> folios = new ArrayList<>();
                    for (int index = 0; index < details.getHoldings().size(); index++) {
                        TaxPlanningFolioAdapter.TaxPlanningItem folio = new TaxPlanningFolioAdapter.TaxPlanningItem();
                        folio.folioName = details.getHoldings().get(index);
                        folio.otmFlag = details.getPendingItems().get(index);
                        folios.add(folio);
                    }
                    callbackListener.showFolioList(folios);
                }
                break;
            case R.id.sip_only_investor_lumpsum_tv:
                callbackListener.hideFolioDetail(item);
                break;
            case R.id.schemes_info_button:
                if (details.getPageIndex() > 0) {
                    ArrayList<DialogSchemeAdapter.DialogItem> schemes = new ArrayList<>();
                    for (DistributorProfile.KeyValue value : details.getTableRows()) {
                        DialogSchemeAdapter.DialogItem scheme = new DialogSchemeAdapter.DialogItem();
                        scheme.folioNumber = value.getKey();
                        scheme.schemeName = value.getValue();
                        schemes.add(scheme);
                    }
                    callbackListener.showOtmList(schemes);
                }
                break;
            default:
                break;
        }
    }
}
