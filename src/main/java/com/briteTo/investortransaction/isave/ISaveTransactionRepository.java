/*
 * Wraps the remote calls of a savings-account transaction flow, from loading portfolio, schemes,
 * banks and broker details to submitting switch, purchase and redemption requests. Each public or
 * package method checks connectivity, calls IsaveTransactionApi (or a bank or statement service)
 * with a listener, and relays the outcome through one of the small callback interfaces below.
 * Responses are kept in a TransactionSession held in `cache`, and some are also written onto the
 * TransactionOrder. Several loaders serve a non-empty cached list without touching the network.
 * setTransaction must run before any method that reads `transaction`, and most methods also expect
 * `cache` to be non-null.
 */
package com.briteTo.investortransaction.isave;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.investortransaction.folio.BankDetails;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.isave.model.TransactionSession;
import com.briteTo.investortransaction.isave.model.request.FolioNoRequest;
import com.briteTo.investortransaction.isave.model.request.FolioNumberRequest;
import com.briteTo.investortransaction.isave.model.request.FolioRequest;
import com.briteTo.investortransaction.isave.model.request.InvestmentRequest;
import com.briteTo.investortransaction.isave.model.request.PurchaseRequest;
import com.briteTo.investortransaction.isave.model.request.RedeemRequest;
import com.briteTo.investortransaction.isave.model.request.RedemptionRequest;
import com.briteTo.investortransaction.isave.model.request.TransactionHistoryRequest;
import com.briteTo.investortransaction.isave.response.AccountSummary;
import com.briteTo.investortransaction.isave.response.TransactionEntry;
import com.briteTo.investortransaction.isave.response.SwitchRequest;
import com.briteTo.investortransaction.model.CodeLabel;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.BankAccount;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.RedemptionDetails;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.common.bank.BankListLoader;
import com.briteTo.transaction.common.bank.BankRequest;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionStatement;
import com.briteTo.transaction.statements.StatementService;
import com.briteTo.transaction.stp.TransactionAccountFilter;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ISaveTransactionRepository {

    private static final String TAG = ISaveTransactionRepository.class.getSimpleName();
    /**
     * Used for the connectivity check and, in buildBankAccounts, to read a string resource.
     */
    private Context context;
    /**
     * The order being worked on; supplies the folio code and plan fields and receives bank orders
     * and summary records.
     */
    private TransactionOrder transaction;
    /**
     * Shared session for every callback; it is reassigned from the order or replaced by a new
     * session in several success handlers, so its contents depend on call order.
     */
    private TransactionSession cache;

    public interface ResultCallback<T> extends ErrorCallback {
        void onResult(T data);
    }

    interface ListCallback<T> extends ErrorCallback {
        void onListLoaded(List<T> list);
    }

    interface CompletionCallback extends ErrorCallback {
        void onComplete();
    }

    /**
     * Status -1 is passed by this class when there is no network and 21 when a response is empty
     * or null; other values come from the API listeners.
     */
    interface ErrorCallback {
        void onError(byte status);
    }

    public ISaveTransactionRepository(Context context) {
        this.context = context;
    }

    /**
     * Takes the session already stored on the order, which may be null until a fetch creates one.
     */
    public void setTransaction(TransactionOrder invest) {
        this.transaction = invest;
        this.cache = invest.getIsaveDetails();
    }

    /**
     * Offline calls fail at once with -1. On success a session is created if none exists, and the
     * summary is stored as the holder header before being returned.
     */
    public void fetchPortfolioItem(String folioNo, final ResultCallback<PortfolioSummary> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {

            IsaveTransactionApi.getPortfolio(folioNo, transaction.getTertiaryCode(), new ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // The listener is raw, so the payload is cast here; a different payload type
                    // would throw ClassCastException.
                    handlePortfolio((PortfolioSummary) data);
                }

                public void handlePortfolio(PortfolioSummary data) {
                    if (cache == null) {
                        cache = new TransactionSession();
                    }
                    cache.getHolder().setHeader(data);
                    callback.onResult(data);
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * The scheme list is fetched each call. The session is re-read from the order, or a new one is
     * created when the order has none; the raw list is stored and then filtered into the
     * redemption list that the callback receives.
     */
    void fetchAccounts(boolean includeAll, final ListCallback<TransactionRecord> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.getSchemeCodes(includeAll, transaction.getTertiaryCode(), new ResultListener<List<SchemeDetails>>() {
                @Override
                public void onSuccess(List<SchemeDetails> data) {
                    handleAccounts(data);
                }

                public void handleAccounts(List<SchemeDetails> data) {
                    // Reassigns the field, so a session set earlier by another call is replaced by
                    // whatever the order holds.
                    cache = transaction.getIsaveDetails();
                    if (cache != null) {
                        cache.getHolder().setTransactions(data);
                    } else {
                        cache = new TransactionSession();
                        cache.getHolder().setTransactions(data);
                    }
                    cacheAccounts(data);
                    callback.onListLoaded(cache.getRedemptions());
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * Keeps a scheme only when both flags equal "Y" exactly: allowIsave "Y" with instRed "N" is
     * dropped, and "y" fails too because equals is case-sensitive. The filtered list replaces the
     * session's previous redemption list.
     */
    private void cacheAccounts(List<SchemeDetails> data) {
        List<TransactionRecord> list = new ArrayList<TransactionRecord>();
        for (SchemeDetails scheme : data) {
            if ("Y".equals(scheme.getAllowIsave())) {
                TransactionRecord account = TransactionRecord.of(scheme.getSchemeName(), scheme.getSchemeCode());
                if ("Y".equals(scheme.getInstRed())) {
                    list.add(account);
                }
            }
        }
        cache.setRedemptions(list);
    }

    /**
     * shouldAlert becomes the NRI flag, and shouldFilter becomes both the minor flag and the
     * no-format switch of convertAccounts. The resolved mode is set on the request before loading.
     * On success the raw accounts are stored as the session's notes, for findMatchingAccount,
     * before the converted list is delivered. The session must already exist.
     */
    public void fetchFilteredList(boolean shouldFilter, BankRequest request, final ResultListener<List<TransactionRecord>> listener, boolean shouldAlert) {
        Boolean nri = shouldAlert;
        Boolean minor = shouldFilter;
        String mode = resolveCustomerType(nri, minor);
        request.setMode(mode);
        new BankListLoader().loadBankList(request, new ResultListener<List<com.briteTo.transaction.common.bank.BankAccount>>() {
            @Override
            public void onSuccess(List<com.briteTo.transaction.common.bank.BankAccount> accounts) {
                handleBankAccounts(accounts);
            }


            public void handleBankAccounts(List<com.briteTo.transaction.common.bank.BankAccount> accounts) {
                cache.setNotes(accounts);
                listener.onSuccess(convertAccounts(shouldFilter, accounts));
            }

            @Override
            public void onError(byte msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Minor takes precedence: both true gives "MINOR", only NRI gives "NRE", neither gives
     * "RETAIL". Callers pass boxed primitives, so unboxing here never meets null.
     */
    private String resolveCustomerType(Boolean nri, Boolean minor) {
        if (minor) {
            return "MINOR";
        }
        if (nri) {
            return "NRE";
        }
        return "RETAIL";
    }

    /**
     * Each record's reference is the account's hash string, which lets findMatchingAccount map a
     * selection back to its source. With noFormat false, number "1234" and type "SB" give "1234
     * (SB)"; an empty type gives "1234". A null list yields an empty list.
     */
    private ArrayList<TransactionRecord> convertAccounts(boolean noFormat, List<com.briteTo.transaction.common.bank.BankAccount> accounts) {
        ArrayList list = new ArrayList<TransactionRecord>();
        if (accounts != null) {
            for (com.briteTo.transaction.common.bank.BankAccount source : accounts) {
                TransactionRecord record = new TransactionRecord();
                record.setTransactionRef(source.toHashString());
                String type = TextUtils.isEmpty(source.getAccountType()) ? "" : " (" + source.getAccountType() + ")";
                String label = noFormat ? source.getAccountNumber() : source.getAccountNumber() + type;
                record.setAccountNo(label);
                list.add(record);
            }
        }
        return list;
    }

    /**
     * Reverse lookup against the accounts stored by fetchFilteredList. Returns null for a null
     * item, an empty reference or no match; the first account with an equal hash string wins.
     */
    public com.briteTo.transaction.common.bank.BankAccount findMatchingAccount(TransactionRecord item) {

        if (item == null || TextUtils.isEmpty(item.getTransactionRef())) {
            return null;
        }
        for (com.briteTo.transaction.common.bank.BankAccount src : cache.getNotes()) {
            if (item.getTransactionRef().equals(src.toHashString())) {
                return src;
            }
        }
        return null;
    }

    /**
     * Switch options are fetched once and cached in the session. Later calls filter the cached
     * list by the from/to pair without checking connectivity, so they also work offline.
     */
    void loadAccounts(final String from, final String to, final ListCallback<TransactionRecord> callback) {
        List<TransactionRecord> items = cache.getSwitches();
        if (items == null || items.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                callback.onError((byte) -1);
            } else {
                // Only an empty or missing cache reaches the network, so an empty server reply
                // leads to a new request on the next call.
                IsaveTransactionApi.getSchemeOptions(new ResultListener<List<DisplayOption>>() {
                    @Override
                    public void onSuccess(List<DisplayOption> data) {
                        handleDisplayOptions(data);
                    }

                    public void handleDisplayOptions(List<DisplayOption> data) {
                        cacheMatches(data);
                        callback.onListLoaded(filterAccounts(from, to));
                    }

                    @Override
                    public void onError(byte status) {
                        callback.onError(status);
                    }
                });
            }
        } else {
            callback.onListLoaded(filterAccounts(from, to));
        }
    }

    /**
     * Builds one record per option from its display text and value, replacing any earlier switch
     * list.
     */
    private void cacheMatches(List<DisplayOption> data) {
        List<TransactionRecord> list = new ArrayList<TransactionRecord>();
        for (DisplayOption option : data) {
            list.add(TransactionRecord.of(option.getDisplay(), option.getValue()));
        }
        cache.setSwitches(list);
    }

    /**
     * Always filters the full cached list, so different from/to pairs can be applied to the same
     * cache.
     */
    private List<TransactionRecord> filterAccounts(String from, String to) {
        return TransactionAccountFilter.filterAccounts(cache.getSwitches(), from, to);
    }

    /**
     * On success the raw broker list is stored on the order's session if there is one, and each
     * broker is converted and appended to the order's summary records. Existing entries are kept,
     * so each successful call adds the full list again.
     */
    void loadPendingItems(final CompletionCallback callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.getLastBrokerDetails(transaction.getTertiaryCode(), new ResultListener<List<BrokerInfo>>() {
                @Override
                public void onSuccess(List<BrokerInfo> data) {
                    handleBrokers(data);
                }

                public void handleBrokers(List<BrokerInfo> data) {
                    // Re-reads the session from the order; a null result skips the holder update
                    // but the summary records are still filled.
                    cache = transaction.getIsaveDetails();
                    if (cache != null) {
                        cache.getHolder().setRequests(data);
                    }
                    List<SummaryRecord> list = transaction.getSummaryRecords();
                    for (BrokerInfo source : data) {
                        list.add(SummaryRecord.fromSource(source));
                    }
                    callback.onComplete();
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * Sends mode "G" with only the user id from the TransactionCache remark and empty strings
     * elsewhere. The request is built before the connectivity check.
     */
    public void fetchSaveDetail(final ResultCallback<TransactionDetails> callback) {
        InvestmentRequest request = new InvestmentRequest();
        request.setMode("G");
        request.setUserId(TransactionCache.getInstance().getRemark());
        request.setFolioNo("");
        request.setBrokerCode("");
        request.setSchemeCode("");
        request.setEuin("");
        request.setSchemeOptionCode("");
        request.setSubBrokerCode("");
        request.setSubBrokerCodeAlt("");
        request.setEuinChecked("");
        request.setBrokerDetails("");
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.getUserDetails(request, new ResultListener<List<SwitchRequest>>() {
                @Override
                public void onSuccess(List<SwitchRequest> data) {
                    handleDetails(data);
                }

                public void handleDetails(List<SwitchRequest> data) {

                    // An empty response is reported through onResult(null), not onError, and
                    // leaves the current session untouched.
                    boolean supported = !data.isEmpty();

                    if (supported) {
                        // A brand new session replaces the field, discarding any lists cached
                        // earlier in this repository. The first element becomes both the stored
                        // session and the returned summary.
                        cache = new TransactionSession();
                        cache.getHolder().setSession(data.get(0));
                        TransactionDetails summary = TransactionDetails.fromSession(data.get(0));
                        cache.setSummary(summary);
                        callback.onResult(summary);
                    } else {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * Needs a summary in the session, set by fetchSaveDetail or submitTransaction, because its nav
     * value is dereferenced while the request is built, before the connectivity check. The folio
     * number is decrypted from the order's tertiary code; the account argument goes into the
     * delete-type field.
     */
    void fetchHistory(String from, String to, String account, final ListCallback<TransactionEntry> callback) {
        TransactionDetails summary = cache.getSummary();
        TransactionHistoryRequest request = new TransactionHistoryRequest();
        request.setFolioNumber(CommonUtils.decryptValue(transaction.getTertiaryCode()));
        request.setToDate(to);
        request.setFromDate(from);
        request.setSchemeCode(summary.getNav());
        request.setDeleteType(account);
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.getTransactionHistory(request, new ResultListener<ArrayList<TransactionEntry>>() {
                @Override
                public void onSuccess(ArrayList<TransactionEntry> data) {
                    handleHistory(data);
                }

                public void handleHistory(ArrayList<TransactionEntry> data) {
                    callback.onListLoaded(data);
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * Sends mode "S" with the order's folio code as stored (not decrypted, unlike fetchHistory),
     * `from` as the scheme code and `to` as the option code. Null order fields become empty
     * strings.
     */
    void submitTransaction(final String from, String to, final ListCallback<SwitchRequest> callback) {
        InvestmentRequest request = new InvestmentRequest();
        request.setMode("S");
        request.setUserId(TransactionCache.getInstance().getRemark());
        request.setFolioNo(transaction.getTertiaryCode());
        request.setSchemeCode(from);
        request.setSchemeOptionCode(to);
        String subBrokerCode = transaction.getBranchName() == null ? "" : transaction.getBranchName();
        String subBrokerCodeAlt = transaction.getDealerCode() == null ? "" : transaction.getDealerCode();
        String euin = transaction.getClientRef() == null ? "" : transaction.getClientRef();
        String euinChecked = transaction.isEnabled() ? "Y" : "N";
        String remark = transaction.getPlanName() == null ? "" : transaction.getPlanName();
        String planCode = transaction.getPlanCode() == null ? "" : transaction.getPlanCode();
        String brokerDetails;
        // Case-sensitive mapping: "Direct" gives "D", "Change Broker" gives "CB", and anything
        // else, including an empty plan code, gives "LB".
        if (planCode.equals("Direct")) {
            brokerDetails = "D";
        } else if (planCode.equals("Change Broker")) {
            brokerDetails = "CB";
        } else {
            brokerDetails = "LB";
        }
        request.setBrokerDetails(brokerDetails);
        request.setEuin(euin);
        request.setSubBrokerCode(subBrokerCode);
        request.setSubBrokerCodeAlt(subBrokerCodeAlt);
        request.setEuinChecked(euinChecked);
        // The broker code comes from the plan name, not the plan code, and is replaced by the
        // order reference only for a direct plan.
        String brokerCode = resolveDirectBroker(remark);
        request.setBrokerCode(brokerCode);
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.getUserDetails(request, new ResultListener<List<SwitchRequest>>() {
                @Override
                public void onSuccess(List<SwitchRequest> data) {
                    handleSwitches(data);
                }

                // A non-empty reply replaces the stored session and summary with its first
                // element, and the summary's bank name is set to the option code `to`. Both
                // branches deliver the full list, so an empty reply reaches onListLoaded as an
                // empty list. The session must exist.
                public void handleSwitches(List<SwitchRequest> data) {
                    if (!data.isEmpty()) {
                        cache.getHolder().setSession(data.get(0));
                        TransactionDetails summary = TransactionDetails.fromSession(data.get(0));
                        summary.setBankName(to);
                        cache.setSummary(summary);
                        callback.onListLoaded(data);
                    } else {
                        callback.onListLoaded(data);
                    }
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    // For a direct plan, the order reference replaces the plan name when one is set.
    private String resolveDirectBroker(String plan) {
        String brokerCode = plan;
        // Case-insensitive: plan "DIRECT" with order reference "R1" yields "R1"; plan "Direct"
        // with an empty reference keeps "Direct".
        if (plan != null && !TextUtils.isEmpty(plan) && plan.equalsIgnoreCase("direct") && transaction.getOrderRef() != null && !TextUtils.isEmpty(transaction.getOrderRef())) {
            brokerCode = transaction.getOrderRef();
        }
        return brokerCode;
    }

    /**
     * Purchase banks are cached in the holder's payments. The request is built every call, but it
     * is sent only when that cache is null or empty.
     */
    void loadPlans(final ListCallback<BankDetails> callback) {
        FolioNumberRequest request = new FolioNumberRequest();
        request.setFolioNumber(CommonUtils.decryptValue(transaction.getTertiaryCode()));
        List<BankDetails> items = cache.getHolder().getPayments();
        if (items == null || items.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                callback.onError((byte) -1);
            } else {
                IsaveTransactionApi.getPurchaseBanks(request, new ResultListener<List<BankDetails>>() {
                    @Override
                    public void onSuccess(List<BankDetails> data) {
                        handleBanks(data);
                    }

                    public void handleBanks(List<BankDetails> data) {
                        cache.getHolder().setPayments(data);
                        callback.onListLoaded(data);
                    }

                    @Override
                    public void onError(byte status) {
                        callback.onError(status);
                    }
                });
            }
        } else {
            callback.onListLoaded(items);
        }
    }

    /**
     * Submits the purchase, logs the reply at debug level and passes the list through unchanged;
     * nothing is cached.
     */
    void fetchPayments(PurchaseRequest request, final ListCallback<SchemeItem> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.submitPurchase(request, new ResultListener<List<SchemeItem>>() {
                @Override
                public void onSuccess(List<SchemeItem> data) {
                    handleItems(data);
                }

                public void handleItems(List<SchemeItem> data) {
                    AppLogger.debug(TAG, data.toString());
                    callback.onListLoaded(data);
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }


    /**
     * Builds display records from the order's bank list, which loadBanks fills. The account number
     * serves as both reference and note, and the description keeps the unformatted display string.
     */
    ArrayList<TransactionRecord> buildBankAccounts() {
        ArrayList list = new ArrayList<TransactionRecord>();
        List<BankAccount> arrayList = transaction.getOrders();
        if (arrayList != null) {
            for (BankAccount source : arrayList) {
                TransactionRecord record = new TransactionRecord();
                record.setTransactionRef(source.getAccountNumber());
                String accountFormat;
                String accountDisplay = source.getAccountDisplay();
                // A display such as "A#123" is split on '#' and the first two parts are put into
                // the resource format; a display without '#' is used as is.
                if (!TextUtils.isEmpty(accountDisplay) && accountDisplay.contains("#")) {
                    String[] splits = accountDisplay.split("#");
                    accountFormat = context.getString(R.string.redeem_bank_acc_number_format);
                    accountDisplay = String.format(accountFormat, splits[0], splits[1]);
                }
                record.setAccountNo(accountDisplay);
                record.setNote(source.getAccountNumber());
                record.setComment(source.getAccountType());
                record.setDescription(source.getAccountDisplay());
                record.setSelected(source.getSelected());
                list.add(record);
            }
        }
        return list;
    }

    /**
     * Redeem banks are cached in the holder's schemes. A non-empty reply is stored both there and
     * on the order, so buildBankAccounts can read it. A null or empty reply gives error 21 and
     * caches nothing, so the next call asks the network again.
     */
    void loadBanks(FolioRequest request, final ListCallback<BankAccount> callback) {
        List<BankAccount> items = cache.getHolder().getSchemes();
        if (items == null || items.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                callback.onError((byte) -1);
            } else {
                IsaveTransactionApi.getRedeemDetails(request, new ResultListener<List<BankAccount>>() {
                    @Override
                    public void onSuccess(List<BankAccount> data) {
                        handleRedeemBanks(data);
                    }

                    public void handleRedeemBanks(List<BankAccount> data) {
                        if (data != null && !data.isEmpty()) {
                            cache.getHolder().setSchemes(data);
                            transaction.setOrders(data);
                            callback.onListLoaded(data);
                        } else {
                            callback.onError((byte) 21);
                        }
                    }

                    @Override
                    public void onError(byte status) {
                        callback.onError(status);
                    }
                });
            }
        } else {
            callback.onListLoaded(items);
        }
    }

    /**
     * Histories are cached in the holder, but regroupTransactions runs on both the fresh and the
     * cached path, so the active order's scheme groups are rebuilt on every call.
     */
    void loadTransactions(FolioNoRequest request, final ListCallback<RedemptionDetails> callback) {
        List<RedemptionDetails> items = cache.getHolder().getHistories();
        if (items == null || items.isEmpty()) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                callback.onError((byte) -1);
            } else {

                IsaveTransactionApi.getRedeemBankDetails(request, new ResultListener<List<RedemptionDetails>>() {
                    @Override
                    public void onSuccess(List<RedemptionDetails> data) {
                        handleTransactions(data);
                    }

                    public void handleTransactions(List<RedemptionDetails> data) {
                        // Grouping runs before caching and delivery, so the groups are in place
                        // when the callback runs.
                        regroupTransactions(data);
                        cache.getHolder().setHistories(data);
                        callback.onListLoaded(data);
                    }

                    @Override
                    public void onError(byte status) {
                        callback.onError(status);
                    }
                });
            }
        } else {
            regroupTransactions(items);
            callback.onListLoaded(items);
        }
    }

    // Fills each scheme-code group of the active order with statements built from the matching details.
    private static void regroupTransactions(List<RedemptionDetails> data) {
        HashMap<String, List<TransactionStatement>> groups = collectGroupKeys(data);
        // Each group scans the whole list, so the work grows with keys times entries. Replacing
        // the value of an existing key during entry iteration is not a structural change in Java,
        // so the loop does not throw ConcurrentModificationException.
        for (Map.Entry<String, List<TransactionStatement>> group : groups.entrySet()) {
            String key = group.getKey();
            List<TransactionStatement> items = new ArrayList<TransactionStatement>();
            for (RedemptionDetails detail : data) {
                // Codes are trimmed before comparing, so " F1 " and "F1" fall into the same group,
                // while the statement's key and scheme code keep the untrimmed value.
                if (detail.getSchemeCode() != null && key.equals(detail.getSchemeCode().trim())) {
                    TransactionStatement statement = new TransactionStatement();
                    statement.setCutOff(detail.getCutOff());
                    statement.setStatus(detail.getStatus());
                    statement.setReference(detail.getAllowRedeem());
                    // String.valueOf gives the text "null" when aum is a null object.
                    statement.setMemo(String.valueOf(detail.getAum()));
                    statement.setBalance(detail.getBalance());
                    statement.setMredAmount(detail.getMredAmount());
                    statement.setNav(detail.getNav());
                    statement.setStatement(detail.getNavDate());
                    statement.setGroup(detail.getRedeemFromDay());
                    statement.setHeader(detail.getRedeemToDay());
                    statement.setFooter(detail.getRedAllowed());
                    statement.setJournal(detail.getTaxBasedScheme());
                    statement.setKey(detail.getSchemeCode());
                    statement.setSchemeCode(detail.getSchemeCode());
                    statement.setSchemeName(detail.getSchemeName());
                    statement.setSchemeType(detail.getSchemeType());
                    statement.setAllowImps(detail.getAllowImps());
                    items.add(statement);
                }
            }
            groups.put(key, items);
        }
    }

    /**
     * Creates one empty list per distinct trimmed scheme code, skipping null codes. LinkedHashMap
     * keeps first-seen order, so groups follow the order of the data.
     */
    private static HashMap<String, List<TransactionStatement>> collectGroupKeys(List<RedemptionDetails> data) {
        TransactionCache collection = TransactionCache.getInstance();
        // The map goes onto the active order from the TransactionCache singleton, not onto this
        // repository's `transaction` field.
        TransactionOrder item = collection.findActiveOrder();
        LinkedHashMap<String, List<TransactionStatement>> groups = new LinkedHashMap<String, List<TransactionStatement>>();
        for (RedemptionDetails detail : data) {
            if (detail.getSchemeCode() == null) {
                continue;
            }
            String key = detail.getSchemeCode().trim();
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<TransactionStatement>());
            }
        }
        item.setSchemeGroups(groups);
        // Returns what the order's getter yields after the set; regroupTransactions fills that
        // returned map.
        return item.getSchemeGroups();
    }

    /**
     * Submits a redemption and passes the single result through without caching it.
     */
    public void fetchTransaction(RedemptionRequest request, final ResultCallback<SchemeItem> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.submitRedemption(request, new ResultListener<SchemeItem>() {
                @Override
                public void onSuccess(SchemeItem data) {
                    handleTransaction(data);
                }

                public void handleTransaction(SchemeItem data) {
                    callback.onResult(data);
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    /**
     * Despite the parameter name, it matches against each holding's scheme code and returns the
     * first equal one, or null when none match.
     */
    SchemeHolding findPlanByName(PortfolioSummary items, String name) {
        for (SchemeHolding holding : items.getSingleFolioDetails()) {
            if (holding.getSchemeCode().equals(name)) {
                return holding;
            }
        }
        return null;
    }

    /**
     * Sends the request to the IMPS check. A null or empty reply is reported as error 21 rather
     * than as an empty list.
     */
    void fetchSavingsHistory(RedeemRequest request, final ListCallback<AccountSummary> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            IsaveTransactionApi.checkImpsAllowed(request, new ResultListener<ArrayList<AccountSummary>>() {
                @Override
                public void onSuccess(ArrayList<AccountSummary> data) {
                    handleSavings(data);
                }

                public void handleSavings(ArrayList<AccountSummary> data) {
                    if (data != null && !data.isEmpty()) {
                        callback.onListLoaded(data);
                    } else {
                        callback.onError((byte) 21);
                    }
                }

                @Override
                public void onError(byte status) {
                    callback.onError(status);
                }
            });
        }
    }

    void downloadStatementPdf(String start, String end, final ResultCallback<CodeLabel> callback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            callback.onError((byte) -1);
        } else {
            // Requests the statement for the order's folio code with an empty second argument and
            // the fixed "E" and "PDF" arguments over the given date range.
            StatementService.fetchAccountStatement(transaction.getTertiaryCode(), "", start, end, "E", "PDF", new ResultListener<CodeLabel>() {
                @Override
                public void onSuccess(CodeLabel data) {
                    handleStatement(data);
                }

                public void handleStatement(CodeLabel data) {
                    if (data == null) {
                        callback.onError((byte) 21);
                    } else {
                        callback.onResult(data);
                    }
                }

                @Override
                public void onError(byte status) {
                    // Any API status is replaced by 21, so callers see the same code for a failed
                    // call and for a null result.
                    callback.onError((byte) 21);
                }
            });
        }
    }
}
