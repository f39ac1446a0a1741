/*
 * Wraps the SIP network calls of the transaction flow: each public method builds a request body,
 * posts it through the RequestHandler singleton and, in its callbacks, either hands the parsed
 * reply to the caller's listener or first copies it into the active TransactionOrder. That order
 * is chosen by getUserProfile from a role character and a secondary flag, and lives in the
 * DistributorSession or TransactionCache singletons, so these methods share state with any code
 * that reads those caches. Many bodies carry the transaction token kept in PreferenceManager. Some
 * calls depend on earlier ones: the scheme-type fetch creates the keyed group lists that SIP
 * purchase scheme codes are later appended to. Failures go to ApiResponseHandler.handleError;
 * several calls turn an empty reply into onError with code 21, while a few report success with no
 * data.
 */
package com.briteTo.transaction.sip.oldcode;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.folio.FolioSchemeDetails;
import com.briteTo.network.ApiResult;
import com.briteTo.network.DataCallback;
import com.briteTo.network.DataRepository;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.ApiResponseHandler;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.RequestParams;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.ServiceUrls;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.SipPaymentInfo;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.model.SipDate;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.sip.registration.request.SipSubmitRequest;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.sip.model.SipDateInfo;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners are used as raw ResultListener types and the history reply is cast to a raw List,
 * which is what the suppressed warnings cover.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class SipTransactionApi {

    // Tag for the AppLogger debug lines written around the scheme-type and SIP history calls.
    private static final String logTag = SipTransactionApi.class.getSimpleName();

    // Posts params built from the role character and the token to the SIP dates endpoint and, on a
    // non-empty reply, loads the dates into record. The listener gets onSuccess(null) rather than
    // the list, so callers read the dates back from record; an empty or null reply gives onError
    // with code 21.
    public static void fetchSipDates(final char arn,
                                     final boolean isSecondary,
                                     final TransactionRecord2 record,
                                     final ResultListener resultListener) {
        RequestHandler.getInstance().sendRequestWithBody(1, ServiceUrls.buildUrl(ServiceEndpoints.SipRequestType.SIP_DATES),
                RequestParams.createAuthParams(arn, getTransactionToken()).toString(),
                new TypeToken<ArrayList<SipDateInfo>>() {
                }.getType(),
                (ArrayList<SipDateInfo> response) -> {
                    if (response != null && response.size() > 0) {
                        appendSipDates(arn, isSecondary, record, response);
                        resultListener.onSuccess(null);
                    } else {
                        resultListener.onError((byte) 21);
                    }
                },
                error -> {
                    // The failure is logged under a fixed tag before handleError routes it to the
                    // listener.
                    Log.e("TAG", "FAILED");

                    ApiResponseHandler.handleError(error, resultListener);
                });
    }

    // The record's existing list is cleared and then refilled, so a repeated fetch replaces the
    // entries. The profile lookup acts only as a guard; the dates go to record,
    // not to the profile.
    private static void appendSipDates(char arn, boolean isSecondary, TransactionRecord2 record, ArrayList<SipDateInfo> response) {
        TransactionOrder transaction = getUserProfile(arn, isSecondary);
        // When no profile resolves, or record or its list is null, nothing changes even though
        // fetchSipDates still reports success.
        if (transaction != null && record != null && record.getItemList() != null) {
            List<SipDate> items = record.getItemList();
            items.clear();
            // Only the date value and its display text are copied; each reply entry yields one
            // SipDate, in reply order.
            for (SipDateInfo i : response) {
                SipDate info = new SipDate();
                info.setSipDate(i.getSipDate());
                info.setSipDateText(i.getSipDateText());
                items.add(info);
            }
        }
    }

    // Picks the order the other methods read and write. The role character is compared with 'D',
    // the first letter of "Distributor": a match uses the distributor session's active
    // transaction; any other character uses the investor cache, taking the portfolio's order when
    // isSecondary is true and the active order otherwise. For example, ('I', false) resolves to
    // TransactionCache.findActiveOrder(). The result can be null, and every caller in this class
    // checks for that before writing.
    public static TransactionOrder getUserProfile(char arn, boolean isSecondary) {
        TransactionOrder transaction = (arn == "Distributor".charAt(0)) ?
                DistributorSession.getInstance().findActiveTransaction()
                : ((isSecondary) ?
                TransactionCache.getInstance().getPortfolio().getTransactionOrder()
                : TransactionCache.getInstance().findActiveOrder());
        return transaction;
    }

    // The preference key must stay spelled exactly as it is, or values stored under it will no
    // longer be found.
    public static String getPreviouslyLoggedInAs() {
        return PreferenceManager.getInstance().getString("preiously_logged_in_as", "");
    }

    // Read on every request rather than held in a field, so a token saved to preferences later
    // applies to the next call.
    private static String getTransactionToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    // Fetches the mandate banks for a folio. With isSource the raw list goes straight to the
    // listener and nothing is cached; otherwise the banks are stored on the active order's payment
    // record and the listener gets null. omFlag travels in the request and also decides, in
    // storeSipBanks, which list is filled and whether banks are filtered.
    public static void fetchSipInvestorBanks(final String folio,
                                             final char arn,
                                             final boolean isSecondary,
                                             final boolean isSource,
                                             final String omFlag,
                                             final ResultListener resultListener) {
        RequestHandler.getInstance().sendRequestWithBody(1, ServiceUrls.buildUrl(ServiceEndpoints.SipRequestType.SIP_INVESTOR_BANK),
                RequestParams.createFolioParams(arn, getTransactionToken(), folio, omFlag).toString(),
                new TypeToken<ArrayList<BankDetails>>() {
                }.getType(),
                (ArrayList<BankDetails> response) -> {
                    if (response != null && response.size() > 0) {
                        if (isSource) {
                            resultListener.onSuccess(response);
                        } else {
                            storeSipBanks(response, isSecondary, arn, omFlag);
                            resultListener.onSuccess(null);
                        }
                    } else {
                        // An empty or null reply also reports success with null, so by the
                        // callback alone a caller cannot tell it apart from a stored result.
                        resultListener.onSuccess(null);
                    }
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Looks up one bank account for a folio with a SipSubmitRequest serialized by Gson, the otm
    // field fixed at "N" and mode at "A". Only the first entry of the reply reaches the listener;
    // an empty or null reply gives onError with code 21.
    public static void fetchSipInvestorBank(final String folio, final String accountNo,
                                            final String bankId,
                                            final ResultListener<BankDetails> resultListener) {
        SipSubmitRequest request = new SipSubmitRequest();
        request.token = getTransactionToken();
        // The account number travels in the appType field of the request object.
        request.appType = accountNo;
        request.bankCode = bankId;
        request.folio = folio;
        request.otm = "N";
        request.mode = "A";

        RequestHandler.getInstance().sendRequestWithBody(1,
                ServiceUrls.buildUrl(ServiceEndpoints.SipRequestType.SIP_INVESTOR_BANK),
                new Gson().toJson(request),
                new TypeToken<List<BankDetails>>() {
                }.getType(),
                (List<BankDetails> response) -> {
                    if (response != null && !response.isEmpty()) {
                        BankDetails details = response.get(0);
                        resultListener.onSuccess(details);
                    } else {
                        resultListener.onError((byte) 21);
                    }
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Converts each bank in the reply into a TransactionItem on the active order's payment record.
    // With omFlag "N" every bank is added to the pending list; with any other value, null
    // included, only banks whose getOmUmrn() and getBankCode() are both non-empty go to the source
    // list. The target list is appended to and never cleared here, so a repeated call adds the
    // banks again.
    private static void storeSipBanks(ArrayList<BankDetails> items, boolean isSecondary, char arn, String omFlag) {
        TransactionOrder transaction = getUserProfile(arn, isSecondary);
        if (transaction != null) {
            TransactionRecord2 record = transaction.getPaymentInfo();
            if (record != null && record.getSourceItems() != null) {
                List<TransactionItem> allItems;
                if ("N".equals(omFlag)) {
                    allItems = record.getPendingItems();
                } else {
                    allItems = record.getSourceItems();
                }
                for (int i = 0; i < items.size(); i++) {
                    BankDetails info = items.get(i);
                    if ("N".equals(omFlag)
                            || ((!TextUtils.isEmpty(info.getOmUmrn())
                            && !TextUtils.isEmpty(info.getBankCode())))){
                        // The numbered setters hold bank fields by position: first is bank code,
                        // second bank name, third amount limit, fourth account number, and so on;
                        // code reading these items must use the same slots.
                        TransactionItem item = new TransactionItem();
                        item.setFourth(info.getBankAccountNo());
                        item.setFifth(info.getAccountType());
                        item.setThird(info.getAmountLimit());
                        item.setSixth(info.getBankBranch());
                        item.setFirst(info.getBankCode());
                        item.setSecond(info.getBankName());
                        item.setSeventh(info.getOmUmrn());
                        item.setEighth(info.getBankCity());
                        item.setTenth(info.getBankUrl());
                        item.setNinth(info.getIsipAllowed());
                        item.setEleventh(info.getOmExpiryDate());
                        item.setTwelfth(info.getMaskedId());

                        // The index is the bank's position in the reply, not in the target list,
                        // so filtering leaves gaps: with three banks where the second lacks a bank
                        // code, the stored items get indexes 0 and 2.
                        item.setIndex(i);
                        allItems.add(item);
                    }
                }
            }
        }
    }

    // Stamps the current token onto the caller's request object, serializes it with Gson and posts
    // it to the SIP submit endpoint. The raw reply goes to ApiResponseHandler.parseResponse
    // together with the extended listener and a List<SipPaymentInfo> type token.
    public static void submitSip(TransactionRequest request, ExtendedListener<List<SipPaymentInfo>> resultListener) {
        // Set before serialization so that the token is part of the JSON body; the caller's
        // request keeps this token afterwards.
        request.setToken(getTransactionToken());
        String params = new Gson().toJson(request);
        RequestHandler.getInstance().sendRequestWithBody(1,
                ServiceUrls.buildUrl(ServiceEndpoints.SipRequestType.SIP_SUBMIT),
                params,
                com.a.b.k.class,
                response -> ApiResponseHandler.parseResponse(response, resultListener, new TypeToken<List<SipPaymentInfo>>() {
                }),
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Dispatches on the role character: only 'I', the first letter of "Investor", takes the
    // investor path, which honours isSecondary; every other character, 'D' included, takes the
    // distributor path, which ignores isSecondary.
    public static void fetchSchemeTypes(ResultListener resultListener, boolean isSecondary, char arn) {
        if (arn == "Investor".charAt(0)) {
            fetchInvestorSchemeTypes(resultListener, isSecondary);
        } else {
            fetchDistributorSchemeTypes(resultListener);
        }
    }

    // Requests SIP scheme types from the distributor endpoint with "R" and empty filter arguments.
    // A null reply skips caching but the listener still gets onSuccess(null), and an empty list
    // clears the existing groups without adding any.
    private static void fetchDistributorSchemeTypes(ResultListener resultListener) {
        RequestHandler.getInstance().sendRequestWithBody(1,
                com.briteTo.distributortransaction.service.ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_SCHEME_TYPE),
                com.briteTo.distributortransaction.service.RequestParams.buildSchemeOptionParams("SIP",
                        "",
                        "",
                        "R",
                        "",
                        "", getTransactionToken()).toString(),
                new TypeToken<ArrayList<SchemeType>>() {
                }.getType(),
                (ArrayList<SchemeType> response) -> {
                    if (response != null) {
                        cacheDistributorSchemeTypes(response);
                    }
                    resultListener.onSuccess(null);
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Resets the distributor's active folio groups to one empty list per scheme type, keyed
    // name-code; a type named "Growth" with code "G1" gets key "Growth-G1". Types missing either
    // part are skipped, and lists held under earlier keys are dropped by the clear.
    private static void cacheDistributorSchemeTypes(ArrayList<SchemeType> response) {
        DistributorSession session = DistributorSession.getInstance();
        TransactionOrder order = session.findActiveTransaction();
        if (order != null) {
            HashMap<String, List<TransactionDetail>> folios = order.getFolioGroups();
            folios.clear();
            for (SchemeType item : response) {
                if (item.getSchemeTypeName() != null && item.getSchemeTypeCode() != null)
                    folios.put(item.getSchemeTypeName() + "-" + item.getSchemeTypeCode(),
                            new ArrayList<>());
            }
        }
    }

    // Posts a SIP request with the token to the investor scheme-type endpoint. A non-empty reply
    // rebuilds both group maps of the investor order chosen by isSecondary and then reports
    // onSuccess(null); an empty or null reply reports code 21 and leaves the groups as they were.
    private static void fetchInvestorSchemeTypes(ResultListener resultListener, boolean isSecondary) {
        RequestHandler.getInstance().sendRequestWithBody(1,
                com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_SCHEME_TYPE),
                com.briteTo.investortransaction.model2.TransactionRequests.buildCheckCorpRequest("SIP", getTransactionToken()).toString(),
                new TypeToken<ArrayList<SchemeType>>() {
                }.getType(),
                (ArrayList<SchemeType> response) -> {
                    if (response != null && response.size() > 0) {
                        AppLogger.debug(logTag, "Scheme Type success response size " + response.size());
                        cacheInvestorSchemeTypes(response, isSecondary);
                        resultListener.onSuccess(null);
                    } else {
                        AppLogger.debug(logTag, "Scheme Type success response null");
                        resultListener.onError((byte) 21);
                    }
                },
                error -> {
                    AppLogger.debug(logTag, "Scheme Type error response ");
                    ApiResponseHandler.handleError(error, resultListener);
                });
    }

    // Builds the same name-code keys as the distributor version, but in both the folio groups and
    // the order groups, clearing each map first and skipping one that is null.
    // storeSchemeDetailsForSip looks these keys up later, so this must run before purchase scheme
    // codes are fetched on the non-distributor path, or those codes are dropped.
    private static void cacheInvestorSchemeTypes(ArrayList<SchemeType> response, boolean isSecondary) {
        TransactionOrder order = getUserProfile("Investor".charAt(0), isSecondary);
        if (order != null) {
            HashMap<String, List<TransactionDetail>> folios = order.getFolioGroups();
            if (folios != null) {
                folios.clear();
                for (SchemeType item : response) {
                    if (item.getSchemeTypeName() != null && item.getSchemeTypeCode() != null)
                        folios.put(item.getSchemeTypeName() + "-" + item.getSchemeTypeCode(),
                                new ArrayList<>());
                }
            }
            HashMap<String, List<TransactionDetail>> orders = order.getOrderGroups();
            if (orders != null) {
                orders.clear();
                for (SchemeType item : response) {
                    if (item.getSchemeTypeName() != null && item.getSchemeTypeCode() != null)
                        orders.put(item.getSchemeTypeName() + "-" + item.getSchemeTypeCode(),
                                new ArrayList<>());
                }
            }
        }
    }

    // Posts a SIP scheme request built from fromDay, schemeCode, isinCode and the token, then
    // stores a non-empty reply in one of two ways. With isDistributor the details replace the
    // investor order's primary or secondary item list, chosen by schemeCode; otherwise they are
    // appended to a group list. Either way the listener then gets onSuccess(null), or code 21 on
    // an empty or null reply.
    public static void fetchPurchaseSchemeCodes(final boolean isDistributor,
                                                final String schemeType, final String fromDay,
                                                final String schemeCode, final boolean isSecondary,
                                                final String isinCode, final ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_PURCHASE_SCHEME_CODE);
        String message = com.briteTo.investortransaction.model2.TransactionRequests.buildSchemeRequest("SIP", fromDay, schemeCode, isinCode, getTransactionToken()).toString();

        RequestHandler.getInstance().sendRequestWithBody(1, url,
                message,
                new TypeToken<ArrayList<SchemeDetails>>() {
                }.getType(),
                (ArrayList<SchemeDetails> response) -> {
                    if (response != null && response.size() > 0) {
                        if (isDistributor) {
                            storeSchemeDetails(response, isSecondary, schemeCode);
                        } else {
                            // Arguments bind by position: fromDay fills the second part of the
                            // group key and schemeCode picks the map, so ("Growth", "G1", "D")
                            // appends to the order-group list under "Growth-G1".
                            storeSchemeDetailsForSip(schemeType, fromDay, schemeCode, isSecondary, response);
                        }
                        resultListener.onSuccess(null);
                    } else {
                        resultListener.onError((byte) 21);
                    }
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Converts every reply entry into a TransactionDetail and installs the new list on the
    // investor order for isSecondary, always using the investor role whoever calls it. omFlag "D",
    // in any case, sets the primary items and any other value the secondary items; omFlag must not
    // be null because equalsIgnoreCase is called on it. Nothing is stored when no order resolves.
    private static void storeSchemeDetails(ArrayList<SchemeDetails> response, boolean isSecondary, String omFlag) {
        TransactionOrder order = getUserProfile("Investor".charAt(0), isSecondary);
        List<TransactionDetail> items = new ArrayList<>();
        if (order != null) {
            for (SchemeDetails i : response) {
                // The generic setters hold scheme fields by position, for example code holds the
                // add-purchase value and end holds the scheme code; scheme code, name, type and
                // status are also written to their named fields.
                TransactionDetail info = new TransactionDetail();
                info.setCutOff(i.getCutOff());
                info.setCode(i.getAddPurchase());
                info.setName(i.getAllowAp());
                info.setType(i.getAllowFp());
                info.setOwner(i.getDematRequired());
                info.setHolder(i.getFromDailyStpAllowed());
                info.setProvider(i.getFromStpAllowed());
                info.setProduct(i.getIpo());
                info.setUnits(i.getMinDailyStpAmount());
                info.setPrice(i.getMinStpAmount());
                info.setSymbol(i.getMustReinvest());
                info.setValue(i.getNipoAddnAmount());
                info.setCost(i.getNipoAmount());
                info.setStart(i.getNoOfStpInstalments());
                info.setEnd(i.getSchemeCode());
                info.setPeriod(i.getSchemeName());
                info.setFrequency(i.getPurToDay());
                info.setSource(i.getStatus());
                info.setSchemeCode(i.getSchemeCode());
                info.setSchemeName(i.getSchemeName());
                info.setSchemeType(i.getSchemeType());
                info.setStatus(i.getStatus());
                info.setTag(i.getMonthSipAmount());
                info.setGrade(i.getLimitSub());
                info.setRank(i.getAllowMaf());
                info.setKind(i.getAllowSipPlus());
                info.setExtra(i.getAllowMmcp());
                info.setNote(i.getAllowSwitchIn());
                info.setChannel(i.getFrdmSipSource());
                info.setRegion(i.getFrdmSipTarget());
                info.setStage(i.getSipAllowed());
                items.add(info);
            }
            if (omFlag.equalsIgnoreCase("D")) {
                order.setPrimaryItems(items);
            } else {
                order.setSecondaryItems(items);
            }
        }
    }

    // Sends the flag settings serialized as JSON to the target scheme endpoint, with no token
    // added here. A non-empty reply is stored by storeSchemeDetails, with mode "D" choosing the
    // primary items and anything else the secondary ones; secondaryRole is unboxed on that call,
    // so it must not be null.
    public static void fetchTargetSchemes(final FlagSettings flags, final ResultListener resultListener,
                                          String mode, Boolean secondaryRole) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.TARGET_SCHEME);

        String message = new Gson().toJson(flags);
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                message,
                new TypeToken<ArrayList<SchemeDetails>>() {
                }.getType(),
                (ArrayList<SchemeDetails> response) -> {
                    if (response != null && response.size() > 0) {
                        storeSchemeDetails(response, secondaryRole, mode);
                        resultListener.onSuccess(null);
                    } else {
                        resultListener.onError((byte) 21);
                    }
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Uses the same purchase scheme endpoint as fetchPurchaseSchemeCodes, but with a request built
    // from "MMCP", "SIP", the scheme type, fromDay, depositId and amount; the reply goes to the
    // listener as is and nothing is cached.
    public static void fetchMmcpPurchaseSchemeCodes(final String schemeType, final String fromDay,
                                                    final String depositId,
                                                    final String amount,
                                                    final ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_PURCHASE_SCHEME_CODE);
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                com.briteTo.investortransaction.model2.TransactionRequests.buildModeRequest("MMCP", "SIP", schemeType, fromDay, depositId, amount, getTransactionToken()).toString(),
                new TypeToken<ArrayList<SchemeDetails>>() {
                }.getType(),
                (ArrayList<SchemeDetails> response) -> {
                    if (response != null && response.size() > 0) {
                        resultListener.onSuccess(response);
                    } else {
                        resultListener.onError((byte) 21);
                    }
                },
                error -> ApiResponseHandler.handleError(error, resultListener));
    }


    // Appends reply entries to one pre-created group list of the investor order. The key is the
    // first two arguments joined by "-"; the third argument equal to "D", in any case, selects the
    // order groups and any other value the folio groups, so it must not be null. If
    // cacheInvestorSchemeTypes never created that key, or the map is null, the reply is discarded.
    // Unlike storeSchemeDetails this adds to the existing list and also fills the footer field.
    private static void storeSchemeDetailsForSip(String schemeType, String arn, String fromDay,
                                                 boolean isSecondary, ArrayList<SchemeDetails> response) {
        TransactionOrder order = getUserProfile('I', isSecondary);
        if (order != null) {
            final String addPurchaseListKey = schemeType + "-" + arn;
            HashMap<String, List<TransactionDetail>> groups;
            if (fromDay.equalsIgnoreCase("D")) {
                groups = order.getOrderGroups();
            } else {
                groups = order.getFolioGroups();
            }
            if (groups != null) {
                // The list is changed in place, so the map entry holds the new items without a put
                // back into the map.
                List<TransactionDetail> items = groups.get(addPurchaseListKey);
                if (items != null && response.size() > 0) {
                    for (SchemeDetails i : response) {
                        TransactionDetail info = new TransactionDetail();
                        info.setCutOff(i.getCutOff());
                        info.setCode(i.getAddPurchase());
                        info.setName(i.getAllowAp());
                        info.setType(i.getAllowFp());
                        info.setOwner(i.getDematRequired());
                        info.setHolder(i.getFromDailyStpAllowed());
                        info.setProvider(i.getFromStpAllowed());
                        info.setProduct(i.getIpo());
                        info.setUnits(i.getMinDailyStpAmount());
                        info.setPrice(i.getMinStpAmount());
                        info.setSymbol(i.getMustReinvest());
                        info.setValue(i.getNipoAddnAmount());
                        info.setCost(i.getNipoAmount());
                        info.setStart(i.getNoOfStpInstalments());
                        info.setEnd(i.getSchemeCode());
                        info.setPeriod(i.getSchemeName());
                        info.setFrequency(i.getPurToDay());
                        info.setSource(i.getStatus());
                        info.setSchemeCode(i.getSchemeCode());
                        info.setSchemeName(i.getSchemeName());
                        info.setSchemeType(i.getSchemeType());
                        info.setStatus(i.getStatus());
                        info.setTag(i.getMonthSipAmount());
                        info.setGrade(i.getLimitSub());
                        info.setRank(i.getAllowMaf());
                        info.setKind(i.getAllowSipPlus());
                        info.setExtra(i.getAllowMmcp());
                        info.setNote(i.getAllowSwitchIn());
                        info.setChannel(i.getFrdmSipSource());
                        info.setRegion(i.getFrdmSipTarget());
                        info.setStage(i.getSipAllowed());
                        // The footer is the one field this path fills that storeSchemeDetails
                        // leaves unset.
                        info.setFooter(i.getAllowFreedomSip2());
                        items.add(info);
                    }
                }
            }
        }
    }

    // Loads SIP data through DataRepository rather than RequestHandler. When the result carries
    // data it is cast to OtmLimits, saved on the payment record of the order chosen by role and
    // secondary, and passed to the listener; every other outcome, whatever its request type,
    // reports code 21.
    public static void loadSipDetails(Context context, char role, boolean secondary, ResultListener resultListener) {
        DataRepository.getInstance(context).loadSipTransactions(new DataCallback() {
            @Override
            public <T> void onResult(ApiResult<T> result) {
                if (result != null && result.getData() != null) {
                    // The cast expects loadSipTransactions to deliver OtmLimits; any other data
                    // type would throw ClassCastException inside the callback.
                    OtmLimits response = (OtmLimits) result.getData();

                    cacheSipDetails(role, secondary, response);
                    resultListener.onSuccess(response);
                } else if (result != null && result.getData() == null && result.getRequestType() == 3137) {
                    resultListener.onError((byte) 21);
                } else if (result != null && result.getRequestType() == 3137) {
                    resultListener.onError((byte) 21);
                } else {
                    resultListener.onError((byte) 21);
                }
            }
        });
    }

    // Overwrites the record's OTM limits only when the order, its payment record and the response
    // all exist; otherwise the listener still receives the response but nothing is cached.
    private static void cacheSipDetails(char role, boolean secondary, OtmLimits response) {
        TransactionOrder order = getUserProfile(role, secondary);
        if (order != null) {
            TransactionRecord2 record = order.getPaymentInfo();
            if (record != null && response != null) {
                record.setOtmLimits(response);
            }
        }
    }

    // Renewal calls send a body the caller has built, for example with buildRequestParams, and
    // pass the parsed list through without caching; a null reply also reaches onSuccess.
    public static void fetchSipRenewalList(String requestMessage, ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SIP_RENEWAL_LIST);
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                requestMessage,
                new TypeToken<ArrayList<SipTransaction>>() {
                }.getType(),
                (ArrayList<SipTransaction> response) -> resultListener.onSuccess(response),
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // The caller supplies the response Type, so the listener receives whatever shape that type
    // parses to.
    public static void fetchSipRenewalMonths(String requestMessage, Type type, ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SIP_RENEWAL_MONTH_IST);
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                requestMessage,
                type,
                response -> resultListener.onSuccess(response),
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Follows the same flow as fetchSipRenewalList, against the search endpoint.
    public static void searchSipRenewalList(String requestMessage, ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SEARCH_SIP_RENEWAL_LIST);
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                requestMessage,
                new TypeToken<ArrayList<SipTransaction>>() {
                }.getType(),
                (ArrayList<SipTransaction> response) -> resultListener.onSuccess(response),
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // The count reply is parsed as a plain String and delivered to the listener unconverted.
    public static void countSipRenewalList(String requestMessage, ResultListener resultListener) {
        String url = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SEARCH_SIP_RENEWAL_LIST_COUNT);
        RequestHandler.getInstance().sendRequestWithBody(1, url, requestMessage,
                String.class,
                response -> resultListener.onSuccess(response),
                error -> ApiResponseHandler.handleError(error, resultListener));
    }

    // Copies each map entry into a JSON object as string properties, then adds the stored
    // transaction token under "Token". Because addProperty replaces an existing member, a caller
    // entry named "Token" is overwritten. Keys and values must be non-null, since toString() is
    // called on each, and property order follows the HashMap's iteration order.
    public static JsonObject buildRequestParams(HashMap<String, String> params) {
        JsonObject obj = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            obj.addProperty(param.getKey().toString(), param.getValue().toString());
        }
        obj.addProperty("Token", PreferenceManager.getInstance().getString("user_transaction_token", ""));
        return obj;
    }

    // Requests SIP transaction history and caches it in TransactionCache through setPlans. A null
    // listener means nothing is sent. With an empty PAN a folio-history request goes out with
    // empty filters and the cache's remark as role; with a PAN, the role becomes the stored login
    // id and a PAN history request is sent with a fixed "E" argument.
    public static void fetchSipHistory(ResultListener resultListener, String pan, String folio) {
        if (resultListener != null) {
            String role = TransactionCache.getInstance().getRemark();
            if (!TextUtils.isEmpty(pan)) {
                role = PreferenceManager.getInstance().getString("user_id_login_response", "");
            }
            RequestHandler.getInstance().sendRequestWithBody(1,
                    ServiceUrls.buildUrl(ServiceEndpoints.SipRequestType.SIP_INVESTOR_TRANSACTION_HISTORY),
                    TextUtils.isEmpty(pan)
                            ? com.briteTo.investortransaction.model2.TransactionRequests.buildFolioHistoryUserRequest("", "", "", "", "",
                            "", "", getTransactionToken(), "SIP", role).toString()
                            : com.briteTo.investortransaction.model2.TransactionRequests.buildPanHistoryRequest("", "", "", "", "", "",
                            "E", getTransactionToken(), "SIP", role, pan).toString(),
                    new TypeToken<ArrayList<FolioSchemeDetails>>() {
                    }.getType(),
                    (ArrayList<FolioSchemeDetails> response) -> {
                        AppLogger.debug(logTag, "Sip history fetching  Successful");
                        // An empty list still counts as success and replaces the cached plans;
                        // only a null reply reports code 21.
                        if (response != null) {
                            TransactionCache cache = TransactionCache.getInstance();
                            cache.setPlans((List) response);
                            resultListener.onSuccess(null);
                        } else {
                            resultListener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(logTag, "Sip history fetching  Failed!");
                        ApiResponseHandler.handleError(error, resultListener);
                    });
        }
    }

    /** Same as loadSipDetails. */
    public static void fetchBufferValues(Context context, char role, boolean secondary, ResultListener resultListener) {
        // Passes its arguments on unchanged, so results land in the same OTM limits field of the
        // payment record.
        loadSipDetails(context, role, secondary, resultListener);
    }
}
