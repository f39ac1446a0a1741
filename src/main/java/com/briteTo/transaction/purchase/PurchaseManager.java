package com.briteTo.transaction.purchase;

import android.app.Activity;
import android.text.TextUtils;

import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.purchase.api.PurchaseDetails;
import com.briteTo.transaction.purchase.api.PurchaseRepository;
import com.briteTo.transaction.purchase.model.BankAccountInfo;
import com.briteTo.transaction.purchase.model.BankListRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.purchase.model.PurchaseBankRequest;
import com.briteTo.transaction.purchase.model.PurchaseSubmitRequest;
import com.briteTo.transaction.purchase.model.SchemeCodeRequest;
import com.briteTo.transaction.purchase.model.SchemeOptionRequest;
import com.briteTo.transaction.purchase.model.SchemeTypeRequest;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads and keeps what a purchase form offers (scheme types, schemes, options, the folio's banks and
 * bank accounts) on the order's purchase details, and places the order. The lists are fetched once
 * per order and read back from the order afterwards.
 */
public class PurchaseManager {

    /**
     * Answer of a load: the value, or an error code.
     */
    public interface ValueCallback2<T> {
        void onSuccess(T value);

        void onError(byte errorCode);
    }

    public interface ResponseListener<T> extends ValueCallback2<T> {
    }

    /**
     * Answer of an order: the scheme lines, a scheme status warning, or an error code.
     */
    public interface DataCallback<T> {
        void onSuccess(T value);

        void onWarning(SchemeStatus status);

        void onError(byte errorCode);
    }

    /**
     * Answer of the distributor lookup: the broker code the order goes under, or a message.
     */
    public interface ResultListener {
        void onSuccess(String value);

        void onFailure(String message);
    }

    private static final byte NO_DATA = 21;

    private final boolean distributorFlow;
    private final Activity activity;
    private final TransactionOrder order;
    private final PurchaseRepository repository = new PurchaseRepository(false);

    public PurchaseManager(boolean distributorFlow, Activity activity, TransactionOrder order) {
        this.distributorFlow = distributorFlow;
        this.activity = activity;
        this.order = order;
    }

    private PurchaseDetails details() {
        return order.getPurchaseDetails().getPurchaseDetail();
    }

    private static String token() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    private String folio() {
        return order.getTertiaryCode();
    }

    // ---- Scheme types, schemes and options ----

    /**
     * Loads the scheme types unless they are already on the order.
     */
    public void ensureLoaded(boolean portfolioPurchase, final ValueCallback2<Void> callback) {
        if (details().getSchemeTypes() != null && !details().getSchemeTypes().isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        SchemeTypeRequest request = new SchemeTypeRequest();
        request.setToken(token());
        request.setMode(distributorFlow ? "D" : "I");
        repository.getSchemeTypes(request, new com.briteTo.transaction.api.ResultListener<List<SchemeType>>() {
            @Override
            public void onSuccess(List<SchemeType> types) {
                details().setSchemeTypes(types == null ? new ArrayList<SchemeType>() : types);
                callback.onSuccess(null);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The scheme types as selectable items, loading them first when needed.
     */
    public void fetchOptions(final ValueCallback2<List<TransactionRecord>> callback) {
        ensureLoaded(false, new ValueCallback2<Void>() {
            @Override
            public void onSuccess(Void value) {
                List<TransactionRecord> records = new ArrayList<>();
                for (SchemeType type : details().getSchemeTypes()) {
                    if (type.getStatus() == null || "Y".equalsIgnoreCase(type.getStatus())) {
                        records.add(TransactionRecord.of(type.getName(), type.getCode()));
                    }
                }
                callback.onSuccess(records);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The schemes of a scheme type in the plan the broker sells: the direct plan for a direct
     * broker, else the regular plan.
     */
    public void fetchOptionsFor(final String schemeType, final boolean direct,
                                final ValueCallback2<List<TransactionRecord>> callback) {
        final String key = schemeType + (direct ? "|D" : "|R");
        final Map<String, List<SchemeDetails>> cached = details().getSchemeCodeMap();
        if (cached != null && cached.get(key) != null) {
            callback.onSuccess(toSchemeRecords(cached.get(key)));
            return;
        }
        SchemeCodeRequest request = new SchemeCodeRequest();
        request.setToken(token());
        request.setSchemeType(schemeType);
        request.setBrokerSchemeType(direct ? "D" : "R");
        request.setFolioNo(folio());
        request.setMode(distributorFlow ? "D" : "I");
        repository.getSchemeCodes(request, new com.briteTo.transaction.api.ResultListener<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> schemes) {
                Map<String, List<SchemeDetails>> map = details().getSchemeCodeMap();
                if (map == null) {
                    map = new LinkedHashMap<>();
                    details().setSchemeCodeMap(map);
                }
                map.put(key, schemes == null ? new ArrayList<SchemeDetails>() : schemes);
                callback.onSuccess(toSchemeRecords(map.get(key)));
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    private static List<TransactionRecord> toSchemeRecords(List<SchemeDetails> schemes) {
        List<TransactionRecord> records = new ArrayList<>();
        for (SchemeDetails scheme : schemes) {
            records.add(TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode()));
        }
        return records;
    }

    /**
     * The options (growth, dividend...) of a scheme.
     */
    public void fetchSchemeOptions(TransactionRecord scheme, final ValueCallback2<List<TransactionRecord>> callback) {
        SchemeOptionRequest request = new SchemeOptionRequest();
        request.setToken(token());
        request.setParameter1(scheme == null ? "" : scheme.getTransactionRef());
        request.setParameter2(folio());
        repository.getSchemeOptions(request, new com.briteTo.transaction.api.ResultListener<List<DisplayOption>>() {
            @Override
            public void onSuccess(List<DisplayOption> options) {
                details().setSchemeOptions(options);
                List<TransactionRecord> records = new ArrayList<>();
                if (options != null) {
                    for (DisplayOption option : options) {
                        records.add(TransactionRecord.of(option.getDisplay(), option.getValue()));
                    }
                }
                callback.onSuccess(records);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The purchase rules of a scheme and option, also kept under the scheme code.
     */
    public void fetchSchemeDetails(final String schemeCode, String optionCode, boolean activeSip,
                                   final ValueCallback2<List<SchemeDetails>> callback) {
        SchemeCodeRequest request = new SchemeCodeRequest();
        request.setToken(token());
        request.setSchemeCode(schemeCode);
        request.setFolioNo(folio());
        request.setAllowTransaction(activeSip ? "Y" : "N");
        request.setMode(optionCode);
        repository.getSchemeCodes(request, new com.briteTo.transaction.api.ResultListener<List<SchemeDetails>>() {
            @Override
            public void onSuccess(List<SchemeDetails> schemes) {
                Map<String, List<SchemeDetails>> map = details().getSchemeOptionMap();
                if (map == null) {
                    map = new LinkedHashMap<>();
                    details().setSchemeOptionMap(map);
                }
                map.put(schemeCode, schemes);
                order.setAttachments(schemes);
                callback.onSuccess(schemes);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The loaded rules of the scheme a record names, or null.
     */
    public SchemeDetails findSchemeFor(TransactionRecord scheme) {
        if (scheme == null) {
            return null;
        }
        List<Map<String, List<SchemeDetails>>> maps = new ArrayList<>();
        maps.add(details().getSchemeOptionMap());
        maps.add(details().getSchemeCodeMap());
        for (Map<String, List<SchemeDetails>> map : maps) {
            if (map == null) {
                continue;
            }
            for (List<SchemeDetails> schemes : map.values()) {
                if (schemes == null) {
                    continue;
                }
                for (SchemeDetails details : schemes) {
                    if (details.getSchemeCode() != null && details.getSchemeCode().equals(scheme.getTransactionRef())) {
                        return details;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks the chosen schemes together (multi-scheme purchase) and returns the server's answer.
     */
    public void fetchSchemeNames(List<PurchaseItem> items, final ValueCallback2<ComboInvestmentResponse> callback) {
        ComboInvestmentRequest request = new ComboInvestmentRequest();
        StringBuilder codes = new StringBuilder();
        for (PurchaseItem item : items) {
            if (codes.length() > 0) {
                codes.append(',');
            }
            codes.append(item.getSchemeCode());
        }
        request.schemeCode = codes.toString();
        repository.submitComboInvestment(request, new com.briteTo.transaction.api.ResultListener<ComboInvestmentResponse>() {
            @Override
            public void onSuccess(ComboInvestmentResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    // ---- Banks and bank accounts ----

    /**
     * Loads the folio's banks (with their OTM mandates) unless they are already on the order.
     */
    public void ensureAccountsLoaded(final ValueCallback2<Void> callback) {
        if (details().getPurchaseBanks() != null && !details().getPurchaseBanks().isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        PurchaseBankRequest request = new PurchaseBankRequest();
        request.token = token();
        request.folioNo = folio();
        request.strFolioNumber = folio();
        request.isNewApp = "Y";
        repository.getPurchaseBanks(request, new com.briteTo.transaction.api.ResultListener<List<BankDetails>>() {
            @Override
            public void onSuccess(List<BankDetails> banks) {
                details().setPurchaseBanks(banks == null ? new ArrayList<BankDetails>() : banks);
                callback.onSuccess(null);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Loads the folio's bank accounts and hands them on as selectable items. They are asked for
     * each time: the purchase form shows its loading dialog once it has asked, and the answer takes
     * it down. The purchase banks (with their OTM mandates) are loaded first, as the purchase form
     * decides from them, on this answer, whether OTM is offered.
     */
    public void loadBankAccounts(final ValueCallback2<List<TransactionRecord>> callback) {
        ensureAccountsLoaded(new ValueCallback2<Void>() {
            @Override
            public void onSuccess(Void loaded) {
                BankListRequest request = new BankListRequest();
                request.folioNo = folio();
                request.mode = distributorFlow ? "D" : "I";
                repository.getBankList(request, new com.briteTo.transaction.api.ResultListener<List<BankAccountInfo>>() {
                    @Override
                    public void onSuccess(List<BankAccountInfo> accounts) {
                        details().setBankAccounts(accounts == null ? new ArrayList<BankAccountInfo>() : accounts);
                        callback.onSuccess(getAllBankItems());
                    }

                    @Override
                    public void onError(byte errorCode) {
                        callback.onError(errorCode);
                    }
                });
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Drops repeated bank accounts, keeping the first of each.
     */
    public void normalizeBankList() {
        List<BankAccountInfo> accounts = details().getBankAccounts();
        if (accounts == null) {
            return;
        }
        List<BankAccountInfo> unique = new ArrayList<>();
        for (BankAccountInfo account : accounts) {
            if (!unique.contains(account)) {
                unique.add(account);
            }
        }
        details().setBankAccounts(unique);
    }

    /**
     * Every bank account of the folio as a selectable item: account number as title, the account's
     * hash as code and its type as channel.
     */
    public List<TransactionRecord> getAllBankItems() {
        List<TransactionRecord> records = new ArrayList<>();
        List<BankAccountInfo> accounts = details().getBankAccounts();
        if (accounts != null) {
            for (BankAccountInfo account : accounts) {
                TransactionRecord record = TransactionRecord.of(account.bankAcNo, account.hashString());
                record.setChannel(account.bankAcType);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The bank accounts a payment may come from. Without an account number requirement, NRE
     * accounts are left out.
     */
    public List<TransactionRecord> getSchemeItems(boolean skipNre) {
        List<TransactionRecord> records = new ArrayList<>();
        for (TransactionRecord record : getAllBankItems()) {
            if (!skipNre || !"NRE".equalsIgnoreCase(record.getChannel())) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * The first payment bank, selected when the order had none saved.
     */
    public TransactionRecord getDefaultOption() {
        List<TransactionRecord> records = allBanks();
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * The banks with a registered OTM mandate.
     */
    public List<TransactionRecord> getOtmItems() {
        List<TransactionRecord> records = new ArrayList<>();
        if (details().getPurchaseBanks() != null) {
            for (BankDetails bank : details().getPurchaseBanks()) {
                if ("Y".equalsIgnoreCase(bank.getOtmFlag()) && !TextUtils.isEmpty(bank.getOmUmrn())) {
                    records.add(toBankRecord(bank));
                }
            }
        }
        return records;
    }

    /**
     * The banks registered for quick checkout.
     */
    public List<TransactionRecord> getQuickCheckoutItems() {
        List<TransactionRecord> records = new ArrayList<>();
        if (details().getPurchaseBanks() != null) {
            for (BankDetails bank : details().getPurchaseBanks()) {
                if ("Y".equalsIgnoreCase(bank.getQcregFlag())) {
                    records.add(toBankRecord(bank));
                }
            }
        }
        return records;
    }

    /**
     * The banks a payment mode can use: OTM needs a mandate, quick checkout a registration, the
     * other modes take every bank.
     */
    public List<TransactionRecord> fetchOptions(PurchaseRadioMapper.PaymentMode mode) {
        if (mode == PurchaseRadioMapper.PaymentMode.OTM) {
            return getOtmItems();
        }
        if (mode == PurchaseRadioMapper.PaymentMode.QUICK_CHECKOUT) {
            return getQuickCheckoutItems();
        }
        return allBanks();
    }

    /**
     * The banks for an OTM or a non-OTM payment.
     */
    public List<TransactionRecord> fetchOtmOptions(PurchaseRadioMapper.OtmOption option) {
        return option == PurchaseRadioMapper.OtmOption.OTM ? getOtmItems() : allBanks();
    }

    private List<TransactionRecord> allBanks() {
        List<TransactionRecord> records = new ArrayList<>();
        if (details().getPurchaseBanks() != null) {
            for (BankDetails bank : details().getPurchaseBanks()) {
                records.add(toBankRecord(bank));
            }
        }
        return records;
    }

    private static TransactionRecord toBankRecord(BankDetails bank) {
        String title = bank.getBankName();
        if (!TextUtils.isEmpty(bank.getBankAcNo())) {
            title += " - " + bank.getBankAcNo();
        }
        TransactionRecord record = TransactionRecord.of(title, bank.getHashCodeString());
        record.setBankCode(bank.getBankCode());
        record.setMode(bank.getBankAcNo());
        record.setReason(bank.getAmtLimit());
        // A payment bank offers net banking by its status and OTM by its mandate: flag, UMRN and
        // expiry.
        record.setStatus(bank.getStatus() == null ? "" : bank.getStatus());
        record.setRemark(bank.getOtmFlag() == null ? "" : bank.getOtmFlag());
        record.setChannel(bank.getOmUmrn());
        record.setPurpose(bank.getOmExpiryDate());
        return record;
    }

    /**
     * The bank a selected bank item stands for, or null.
     */
    public BankDetails findBankFor(TransactionRecord record) {
        if (record == null || details().getPurchaseBanks() == null) {
            return null;
        }
        for (BankDetails bank : details().getPurchaseBanks()) {
            if (bank.getHashCodeString().equals(record.getTransactionRef())) {
                return bank;
            }
        }
        return null;
    }

    /**
     * Asks for the folio's accounts at the selected payment bank: the first one answers whether
     * net banking may debit it (its message "Y").
     */
    public void submitPurchase(boolean checkAccount, TransactionRecord bank,
                               final ValueCallback2<BankAccountInfo> callback, boolean nre) {
        BankListRequest request = new BankListRequest();
        request.folioNo = folio();
        request.mode = distributorFlow ? "D" : "I";
        request.bankCode = bank.getBankCode();
        repository.getBankList(request, new com.briteTo.transaction.api.ResultListener<List<BankAccountInfo>>() {
            @Override
            public void onSuccess(List<BankAccountInfo> accounts) {
                if (accounts == null || accounts.isEmpty()) {
                    callback.onError(NO_DATA);
                } else {
                    callback.onSuccess(accounts.get(0));
                }
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Looks up the folio's brokers and answers the broker code of the first one.
     */
    public void loadDistributorCode(final ResultListener listener) {
        TransactionApi.fetchBrokerDetails(folio(), !distributorFlow, true,
                new com.briteTo.transaction.api.ResultListener<ArrayList<BrokerInfo>>() {
                    @Override
                    public void onSuccess(ArrayList<BrokerInfo> brokers) {
                        if (brokers == null || brokers.isEmpty()) {
                            listener.onSuccess("DIRECT");
                        } else {
                            listener.onSuccess(brokers.get(0).getBrokerCode());
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        listener.onFailure(com.briteTo.utils.NetworkUtils.isNetworkConnected(activity)
                                ? "Unable to get response" : "No Internet");
                    }
                });
    }

    public void fetchSessionId(ResultListener listener) {
        loadDistributorCode(listener);
    }

    /**
     * The investor's id on the order (the client code, "" when the folio has none).
     */
    public void loadCustomerId(ValueCallback2<String> callback) {
        callback.onSuccess(order.getClientCode() == null ? "" : order.getClientCode());
    }

    /**
     * The text the purchase's confirmation dialog shows: the transaction amount-limit message, as
     * PurchaseRepository.getAmountLimitMessage fetches it.
     */
    public void loadSecondaryId(final ValueCallback2<String> callback) {
        repository.getAmountLimitMessage(new com.briteTo.transaction.api.ResultListener<String>() {
            @Override
            public void onSuccess(String message) {
                callback.onSuccess(message);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Makes sure the EUIN of the order's broker is known before a distributor purchase.
     */
    public void ensureEuin(final ValueCallback2<Void> callback) {
        if (!TextUtils.isEmpty(order.getPlanName())) {
            callback.onSuccess(null);
            return;
        }
        TransactionApi.fetchAndSelectBrokerDetail(folio(), new com.briteTo.transaction.api.ResultListener() {
            @Override
            public void onSuccess(Object value) {
                callback.onSuccess(null);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Remembers the date ETF purchases are priced at: today.
     */
    public void loadEtfDate() {
        order.setCutOffDate(new java.text.SimpleDateFormat("dd-MM-yyyy", java.util.Locale.US).format(new java.util.Date()));
    }

    /**
     * The transaction id a payment page is opened with.
     */
    public String getWebMode() {
        return order.getPurchaseDetails().getReference();
    }

    // ---- Placing the order ----

    /**
     * Places the order for the chosen schemes with the order's broker and payment details.
     */
    public void submitOrder(String fircFlag, boolean termsAccepted, List<PurchaseItem> items, String sipActive,
                            TriggerFormData trigger, boolean attachments, String packageName, boolean netBanking,
                            final DataCallback<List<SchemeItem>> callback) {
        PurchaseSubmitRequest request = new PurchaseSubmitRequest();
        PurchaseRequest purchase = order.getPurchaseDetails();
        request.setFolioNo(folio());
        request.setChkDigit(order.getPrimaryCode());
        // A distributor's order goes under the broker code of the EUIN step; an investor's under
        // the folio's broker, as the broker lookup found it.
        request.setBrokerCode(distributorFlow ? purchase.getBrokerInfo().getBrokerCode() : order.getPlanName());
        request.setEuin(order.getClientRef());
        request.setEuinChecked(termsAccepted ? "Y" : "N");
        request.setFircFlag(fircFlag);
        request.setFircStatus(fircFlag);
        request.setComboStatus(items != null && items.size() > 1 ? "Y" : "N");
        request.setPackageName(packageName);
        request.setEmailId(order.getInvestorEmail());
        request.setMobile(order.getInvestorPhone());
        request.setDistAf(order.getDistAfValue());
        // A distributor picks OTM or Non-OTM (the OTM option); an investor picks a payment mode.
        Enum<?> payType = distributorFlow ? purchase.getOtmOption() : purchase.getPaymentMode();
        request.setPayType(payType == null ? "" : payType.name());
        request.setImpType(netBanking ? "NB" : "");
        TransactionRecord bank = purchase.getBankAccount();
        if (bank != null) {
            request.setBankAccNo(bank.getMode());
            request.setBankCode(bank.getBankCode());
        }
        if (trigger != null && trigger.getScheme() != null) {
            request.setTrigType(trigger.getTransactionType());
            request.setTrigSchCode(trigger.getScheme().getCode());
            request.setTrigSchOptCode(trigger.getOption() == null ? "" : trigger.getOption().getCode());
        }
        List<com.briteTo.model.SchemeSummary> lines = new ArrayList<>();
        if (items != null) {
            for (PurchaseItem item : items) {
                String optionCode = item.getTertiaryMode() == null ? null : item.getTertiaryMode().getTransactionRef();
                lines.add(new com.briteTo.model.SchemeSummary(String.valueOf(item.getAmount()), item.getSchemeCode(), optionCode, null));
            }
        }
        request.setSchInfo(lines);
        repository.submitPurchase(request, new ExtendedListener<List<SchemeItem>>() {
            @Override
            public void onStatus(SchemeStatus status) {
                callback.onWarning(status);
            }

            @Override
            public void onSuccess(List<SchemeItem> result) {
                if (result != null && !result.isEmpty()) {
                    purchase.setReference(result.get(0).getTransactionId());
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(byte errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    // ---- Starting a purchase ----

    /**
     * What the purchase form starts with for a holding picked on an IFA list: the scheme type (as
     * the loaded scheme types name it) and the amount invested, as PurchasePresenter.preselectScheme
     * presets the type alone: the scheme is picked from the type's purchase list, which need not
     * hold the holding's own scheme (a matured close-ended scheme takes no purchase).
     */
    public static PurchaseInfo buildPurchaseInfo(TransactionOrder order, SchemeHolding holding) {
        PurchaseInfo info = new PurchaseInfo();
        if (holding != null) {
            List<SchemeType> types = order.getPurchaseDetails().getPurchaseDetail().getSchemeTypes();
            for (int i = 0; types != null && i < types.size(); i++) {
                if (types.get(i).getCode().equals(holding.getSchemeType())) {
                    info.setSecondaryMode(TransactionRecord.of(types.get(i).getName(), types.get(i).getCode()));
                }
            }
            info.setReference(holding.getInvestmentAmount());
        }
        return info;
    }

    public void startPurchaseFlow(TransactionOrder transaction, SchemeHolding holding, PurchaseLauncher.PurchaseCallback callback) {
        startPurchaseWithInfo(transaction, buildPurchaseInfo(transaction, holding), callback);
    }

    /**
     * Loads the scheme types and the banks, then hands the order on with the form's starting
     * values.
     */
    public void startPurchaseWithInfo(final TransactionOrder transaction, final PurchaseInfo info,
                                      final PurchaseLauncher.PurchaseCallback callback) {
        if (transaction == null) {
            callback.onFailure(NO_DATA);
            return;
        }
        ensureLoaded(!distributorFlow, new ValueCallback2<Void>() {
            @Override
            public void onSuccess(Void value) {
                if (details().getSchemeTypes() == null || details().getSchemeTypes().isEmpty()) {
                    callback.onNoSchemes();
                    return;
                }
                ensureAccountsLoaded(new ValueCallback2<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        if (info == null) {
                            callback.onEmptyDetails(transaction);
                        } else {
                            transaction.getPurchaseDetails().setPurchaseInfo(info);
                            callback.onSuccess(transaction);
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        callback.onFailure(errorCode);
                    }
                });
            }

            @Override
            public void onError(byte errorCode) {
                callback.onFailure(errorCode);
            }
        });
    }
}
