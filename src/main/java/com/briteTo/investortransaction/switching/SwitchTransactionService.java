/*
 * Sends the switch requests to the portal and stores the answers in the cached transaction data.
 * Each call reads the saved transaction token, builds its URL from a portal action and sends a
 * request body through RequestHandler. It reports back through the listener with success and null,
 * an error byte, or TransactionApi.handleError on failure. Loading switch-from schemes fills the
 * order's fund groups, loading scheme types fills a summary's groups and categories with empty
 * lists, and loading scheme codes then fills one of those lists with holdings, so a summary's
 * types must be loaded before its codes. isRefresh picks the portfolio's order over the active
 * order, and isSipOrder adds "SI" to requests.
 */
package com.briteTo.investortransaction.switching;

import com.a.b.k;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.api.model.SwitchItem;
import com.briteTo.transaction.model.Holding;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * All methods are static and keep no state of their own; the state they change lives in
 * TransactionCache.
 */
public class SwitchTransactionService {
    private static final String TAG = SwitchTransactionService.class.getSimpleName();

    /**
     * Only a non-empty list is stored and reported as success, while a null or empty response
     * gives error 21 and leaves the cache untouched.
     */
    public static void loadSwitchSchemes(final String clientRefNo, final boolean isRefresh, final boolean isSipOrder, final ResultListener listener) {
        AppLogger.debug(TAG, "Loading Switch To schemes Type!");
        final String authToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String serviceUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_SWITCH_DETAILS);

        // The last argument of the request builder is "SI" for SIP orders and null otherwise.
        RequestHandler.getInstance().sendRequestWithBody(1,
                serviceUrl,
                TransactionRequests.buildFolioSourceRequest(clientRefNo, authToken, ((isSipOrder) ? "SI" : null)).toString(),
                new TypeToken<ArrayList<SchemeDetails2>>() {
                }.getType(),
                (ArrayList<SchemeDetails2> switchSchemes) -> {
                    if(switchSchemes != null && switchSchemes.size() > 0){
                        AppLogger.debug(TAG, "Investor Switch Details - Success, size : " + switchSchemes.size());
                        // The list is stored before onSuccess, so the listener already sees the
                        // rebuilt groups.
                        storeSwitchDetails(switchSchemes,isRefresh,isSipOrder);
                        listener.onSuccess(null);
                    } else{
                        listener.onError((byte) 21);
                    }
                },
                error -> {
                    AppLogger.debug(TAG, "Investor - Switch Details, Scheme Type error response ");
                    // A network failure goes to TransactionApi.handleError, which reports to the
                    // same listener.
                    TransactionApi.handleError(error, listener);
                });
    }

    public static void loadSwitchToSchemeTypes(final TransactionSummary2 summary, final boolean isRefresh, final boolean isSipOrder, final ResultListener listener) {
        String serviceUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_SWITCH_TO_SCHEME_TYPE);
        String authToken = PreferenceManager.getInstance().getString("user_transaction_token", "");

        // With a null listener no request is sent at all.
        if(listener != null){
            RequestHandler.getInstance().sendRequestWithBody(1, serviceUrl, TransactionRequests.buildSchemeSourceRequest("T",
                                                                                                                         summary.getAccount(),
                                                                                                                         "TRUE",
                                                                                                                         "",
                                                                                                                         authToken,
                                                                                                                         ((isSipOrder) ? "SI" : null)).toString(),
                    new TypeToken<ArrayList<SchemeType>>() {}.getType(),
                    (ArrayList<SchemeType> schemeTypes) -> {
                        if (schemeTypes != null && schemeTypes.size() > 0) {
                            // storeSchemeTypes resets both of the summary's maps, so reloading the
                            // types drops any code lists stored earlier for this summary.
                            storeSchemeTypes(summary, isRefresh, schemeTypes, isSipOrder);
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    public static void loadSwitchToSchemeCodes(final TransactionSummary2 summary,
                                               String fromSchemeCode, String fromSchemeType, String toSchemeCode, String toSchemeType, String schemeCategory, final boolean isRefresh, final boolean isSipOrder, final ResultListener listener) {
        String serviceUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_SWITCH_TO_SCHEME_CODE);
        String authToken = PreferenceManager.getInstance().getString("user_transaction_token", "");

        if(listener != null){
            RequestHandler.getInstance().sendRequestWithBody(1, serviceUrl, TransactionRequests.buildSchemeDetailsRequest("IS",
                                                                                                                         fromSchemeType,
                                                                                                                         "TRUE",
                                                                                                                         "R",
                                                                                                                         toSchemeCode,
                                                                                                                         toSchemeType,
                                                                                                                         fromSchemeCode,
                                                                                                                         authToken,
                                                                                                                         ((isSipOrder) ? "SI" : null)).toString(),
                    new TypeToken<ArrayList<PurchaseRules>>() {}.getType(),
                    (ArrayList<PurchaseRules> newSchemeCodes) -> {
                        // Unlike the other loaders, an empty list still counts as success and just
                        // leaves the stored holdings as they were; only a null response gives
                        // error 21.
                        if (newSchemeCodes != null) {
                            if(newSchemeCodes.size() > 0) {
                                // schemeCategory and toSchemeCode fill storeSchemeCodes' two key
                                // parameters, so the holdings are stored under
                                // schemeCategory-toSchemeCode, and toSchemeType picks which of the
                                // summary's maps receives them.
                                storeSchemeCodes(summary, schemeCategory, toSchemeCode, isRefresh, toSchemeType, newSchemeCodes);
                            }
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    public static void loadSwitchNfoDetails(final String account, final ResultListener listener) {
        final String authToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String serviceUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_SWITCH_NFO_DETAILS);
        RequestHandler.getInstance().sendRequestWithBody(1, serviceUrl, TransactionRequests.buildSchemeCodeRequest(account, authToken).toString(),
                StatusResponse2.class,
                (StatusResponse2 response) -> {
                    // Status "1" means success and any other non-null status gives error 46, while
                    // a null response or null status falls through to error 21.
                    if(response != null) {
                        String status = response.getStatus();
                        if (status != null) {
                            if (status.equals("1")) {
                                listener.onSuccess(null);
                            } else {
                                listener.onError((byte) 46);
                            }
                            // The return stops the error 21 below from firing once a status has
                            // been handled.
                            return;
                        }
                    }
                    listener.onError((byte) 21);
                },
                error -> TransactionApi.handleError(error, listener));
    }

    /**
     * Passes each field to buildSwitchRequest in order, with an empty string between dealerSubCode
     * and amount, and the saved token placed after units.
     */
    public static void submitSwitch(String clientRefNo, String applicationNo, String tranType,
                                    String schemeCode, String schemeType, String allowRedeem,
                                    String allowNfoSwitch, String switchInAllowed,
                                    String kycDone, String schemeCodeTo, String schemeTypeTo,
                                    String dealerCode, String dealerSubCode, String amount,
                                    String units, String platformCharge, String switchAll,
                                    String fundsAltered, String fatca,
                                    ExtendedListener<SwitchItem> listener) {
        String mAuthToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        String serviceUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SWITCH_SUBMIT);
        RequestHandler.getInstance().sendRequestWithBody(1, serviceUrl,
                TransactionRequests.buildSwitchRequest(clientRefNo, applicationNo, tranType,
                                                       schemeCode, schemeType, allowRedeem,
                                                       allowNfoSwitch, switchInAllowed,
                                                       kycDone, schemeCodeTo, schemeTypeTo,
                                                       dealerCode, dealerSubCode, "", amount, units,
                                                       mAuthToken, platformCharge, switchAll,
                                                       fundsAltered, fatca).toString(),
                k.class,
                (k response) -> {
                    // Open dialogs are dismissed as soon as a reply arrives, before parseResponse
                    // turns it into a SwitchItem or an error for the listener.
                    DialogUtils.dismissAllDialogs();
                    TransactionApi.parseResponse(response, listener, new TypeToken<SwitchItem>() {});
                },
                error -> {
                    AppLogger.debug(TAG, "Switch Submit error response ");
                    TransactionApi.handleError(error, listener);
                });
    }

    /**
     * Rebuilds the order's fund groups from the response: the map is cleared, initSwitchKeys adds
     * an empty key for each type name and scheme type, and then each key's list gets one
     * TransactionSummary2 per scheme of that scheme type.
     */
    private static void storeSwitchDetails(ArrayList<SchemeDetails2> switchSchemes, boolean isRefresh, boolean isSipOrder) {
        TransactionOrder order;
        if (isRefresh) {
            order = TransactionCache.getInstance().getPortfolio().getOrder();
        } else {
            order = TransactionCache.getInstance().findActiveOrder();
        }

        // A null order or a null groups map leaves the cache unchanged.
        if (order != null) {
            HashMap<String, List<TransactionSummary2>> groups = order.getFundGroups();
            if (groups != null) {
                groups.clear();
                // initSwitchKeys finds the order by the same isRefresh choice, then adds keys to
                // its groups map.
                initSwitchKeys(switchSchemes, isRefresh, isSipOrder);
                // Each put below only replaces the value of a key already present, which is not a
                // structural change, so putting while iterating over the entry set is allowed.
                for (HashMap.Entry<String, List<TransactionSummary2>> entry : groups.entrySet()) {
                    String currentKey = entry.getKey();
                    if (currentKey.contains("-")) {
                        // Splits at the last hyphen only: "Equity-Growth-EQ" gives
                        // ["Equity-Growth", "EQ"], so a hyphen inside the type name stays in the
                        // first part and array[1] is the scheme type.
                        String[] array = currentKey.split("-(?=[^-]*$)", -1);
                        List<TransactionSummary2> summaries = new ArrayList<>();
                        for (SchemeDetails2 details : switchSchemes) {
                            // A scheme is matched on scheme type alone, so two keys with different
                            // type names but the same scheme type get the same schemes.
                            if (array[1].equals(details.getSchemeType())) {
                                TransactionSummary2 summary = new TransactionSummary2();
                                summary.setCutOff(details.getCutOff());
                                summary.setStatus(details.getStatus());
                                summary.setAllowRedeem(details.getAllowRedeem());
                                summary.setAum(details.getAum());
                                summary.setBalance(details.getBalance());
                                summary.setMredAmount(details.getMredAmount());
                                summary.setNav(details.getNav());
                                summary.setNavDate(details.getNavDate());
                                summary.setRedeemFromDay(details.getRedeemFromDay());
                                summary.setRedeemToDay(details.getRedeemToDay());
                                summary.setRedeemAllowed(details.getRedeemAllowed());
                                summary.setTaxBasedScheme(details.getTaxBasedScheme());
                                summary.setTypeName(details.getTypeName());
                                summary.setSchemeCode(details.getSchemeCode());
                                summary.setSchemeName(details.getSchemeName());
                                summary.setSchemeType(details.getSchemeType());
                                summary.setAllowNfoSwitch(details.getAllowNfoSwitch());
                                summary.setAllowSwitchOut(details.getAllowSwitchOut());
                                summary.setNfoSwitch(details.getNfoSwitch());
                                summary.setTScheme(details.getTScheme());
                                summaries.add(summary);

                            }
                        }
                        groups.put(currentKey, summaries);
                    }
                }
            }
        }
    }

    /**
     * Adds an empty list under typeName-schemeType for each scheme whose type name and scheme type
     * are both non-null, and for SIP orders only for schemes whose sipSwitchFlag is "N". Keys
     * already present are left alone, so duplicates collapse into one.
     */
    private static void initSwitchKeys(ArrayList<SchemeDetails2> switchSchemes, boolean isRefresh, boolean isSipOrder) {
        TransactionOrder order = (isRefresh ? TransactionCache.getInstance().getPortfolio().getOrder() : TransactionCache.getInstance().findActiveOrder());
        HashMap<String, List<TransactionSummary2>> groups = order.getFundGroups();
        if (groups != null) {
            for (SchemeDetails2 details : switchSchemes) {
                if (details.getTypeName() != null && details.getSchemeType() != null) {
                    String key = details.getTypeName() + "-" + details.getSchemeType();
                    if (groups != null && !groups.containsKey(key)) {
                        if (isSipOrder) {
                            if ("N".equals(details.getSipSwitchFlag())) {
                                groups.put(key, new ArrayList<>());
                            }
                        } else {
                            groups.put(key, new ArrayList<>());
                        }
                    }
                }
            }
        }
    }

    /**
     * Results are written into the summary's groups and categories, not into the order. The order
     * is only checked for null. Both maps are rebuilt the same way, keyed schemeName-schemeCode
     * (as the from-scheme groups and the distributor's switch key theirs) in response order, since
     * LinkedHashMap keeps insertion order. For SIP orders only items with
     * status "Y" are added. Duplicate keys collapse into one entry.
     */
    private static void storeSchemeTypes(TransactionSummary2 summary, boolean isRefresh, ArrayList<SchemeType> schemeItems, boolean isSipOrder) {
        TransactionOrder order = (isRefresh ? TransactionCache.getInstance().getPortfolio().getOrder() : TransactionCache.getInstance().findActiveOrder());
        if (order != null) {
            LinkedHashMap<String, List<Holding>> groups = summary.getGroups();
            groups.clear();
            for (SchemeType item : schemeItems) {
                // A scheme name "Alpha" with code "A1" gives the key "Alpha-A1", and a later item
                // with the same pair overwrites it with a new empty list.
                String grpName = item.getSchemeName() + "-" + item.getSchemeCode();
                if(isSipOrder) {
                    if ("Y".equals(item.getStatus())) {
                        groups.put(grpName, new ArrayList<>());
                    }
                } else {
                    groups.put(grpName, new ArrayList<>());
                }
            }

            LinkedHashMap<String, List<Holding>> cat = summary.getCategories();
            cat.clear();
            for (SchemeType item : schemeItems) {
                String categoryName = item.getSchemeName() + "-" + item.getSchemeCode();
                if(isSipOrder) {
                    if ("Y".equals(item.getStatus())) {
                        cat.put(categoryName, new ArrayList<>());
                    }
                } else {
                    cat.put(categoryName, new ArrayList<>());
                }
            }
        }
    }

    /**
     * Refills the holdings list under fromSchemeType-fromSchemeCode with one Holding per purchase
     * rule, in response order. The key must already be in the chosen map, as storeSchemeTypes
     * writes it, because the list found there is cleared and reused rather than created.
     */
    private static void storeSchemeCodes(TransactionSummary2 summary, String fromSchemeType, String fromSchemeCode, boolean isRefresh, String toSchemeType, ArrayList<PurchaseRules> fundRules) {
        TransactionOrder order = (isRefresh ? TransactionCache.getInstance().getPortfolio().getOrder() : TransactionCache.getInstance().findActiveOrder());

        if (order != null) {

            String key = fromSchemeType + "-" + fromSchemeCode;

            LinkedHashMap<String, List<Holding>> groups;
            // A toSchemeType of "D", in either case, writes into the summary's categories, and any
            // other value writes into its groups.
            if (toSchemeType.equalsIgnoreCase("D")) {
                groups = summary.getCategories();
            } else {
                groups = summary.getGroups();
            }

            if (groups != null) {
                List<Holding> holdings = groups.get(key);
                // The same list object stays in the map and is refilled, so anything holding a
                // reference to it sees the new holdings.
                holdings.clear();

                for (PurchaseRules rules : fundRules) {

                    // The rule's fields are copied one for one into a new Holding.
                    Holding record = new Holding();


                    record.setAddPurchase(rules.getAddPurchase());

                    record.setCutOff(rules.getCutOff());

                    record.setAllowAdditionalPurchase(rules.getAllowAdditionalPurchase());

                    record.setAllowFreshPurchase(rules.getAllowFreshPurchase());

                    record.setAllowSwitchIn(rules.getAllowSwitchIn());

                    record.setMustReinvest(rules.getMustReinvest());

                    record.setNipoAddnAmount(rules.getNipoAddnAmount());

                    record.setNipoAmount(rules.getNipoAmount());

                    record.setPurchaseAllowed(rules.getPurchaseAllowed());

                    record.setPurchaseFromDay(rules.getPurchaseFromDay());

                    record.setPurchaseToDay(rules.getPurchaseToDay());

                    record.setSchemeCode(rules.getSchemeCode());

                    record.setSchemeName(rules.getSchemeName());

                    record.setSchemeType(rules.getSchemeType());

                    record.setStatus(rules.getStatus());

                    record.setLimitSub(rules.getLimitSub());

                    record.setAllowMmcp(rules.getAllowMmcp());

                    // Holdings are appended in the order the response listed the rules.
                    holdings.add(record);
                }
            }

        }
    }

}
