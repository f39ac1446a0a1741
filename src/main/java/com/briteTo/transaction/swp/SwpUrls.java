/*
 * Builds endpoint URLs and request strings for SWP calls, and supplies fixed option lists for the
 * form. Request strings join an OAuthHelper-wrapped URL and a payload with "|"; the payload is
 * Gson JSON of a request object, a raw folio number or a fixed value. Most URLs come from ApiUrls
 * using SWP_END_URL or another ArnAction path. swpBaseUrl uses a different builder and feeds only
 * getFreedomTopupUrl.
 */
package com.briteTo.transaction.swp;

import com.google.gson.Gson;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.request2.FolioTypeRequest;
import com.briteTo.transaction.request2.SchemeRequest;
import com.briteTo.transaction.request2.SwpRequest;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwpUrls {

    /**
     * Resolved once, when the class is first loaded.
     */
    private static String swpBaseUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SWP_BASE_URL);
    /**
     * Each item carries the plan key as its transactionRef and the plan label as its accountNo.
     * The order follows HashMap iteration, which the map contract does not fix.
     */
    public static List<TransactionRecord> getPlanOptions() {
       List<TransactionRecord> items = new ArrayList<>();
       Map<Integer, String> map = getPlanTypeMap();
       for (Integer key : map.keySet()) {
           TransactionRecord item = new TransactionRecord();
           item.setTransactionRef(String.valueOf(key));
           item.setAccountNo(map.get(key));
           items.add(item);
       }
       return items;

    }

    private static Map<Integer, String> getPlanTypeMap() {
        Map<Integer, String> items = new HashMap<>();
        items.put(Integer.valueOf(1), "Growth");
        items.put(3, "Payout");
        items.put(2, "ReInvest");
        return items;
    }

    /**
     * The last entry, "Select Date", is the row that DateAdapter marks with an arrow.
     */
    public static List<String> getTenureOptions() {
        List<String> items = new ArrayList<>();
        items.add("Next Month");
        items.add("6 Years");
        items.add("9 Years");
        items.add("12 Years");
        items.add("15 Years");
        items.add("Select Date");

        return items;
    }

    public static String buildBankDetailsKey(String folioNo) {
        // The key joins the wrapped bank-details URL and the raw folio number with "|";
        // SwpFragment only logs it.
        return OAuthHelper.getInstance().buildJsonRequest(getBankDetailByFolioUrl()) + "|" + folioNo;
    }

    /**
     * Unlike getFreedomTopupMasterUrl, this uses swpBaseUrl and is wrapped by OAuthHelper.
     */
    public static String getFreedomTopupUrl() {
        return OAuthHelper.getInstance().buildJsonRequest(swpBaseUrl + "/GetFreedomSWPTopupMaster");
    }

    public static String getBankDetailByFolioUrl() {
        return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWP_END_URL) + "/GetBankDetailByFolioNo";

    }

    public static String getFreedomTopupMasterUrl() {
        return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWP_END_URL) + "/GetFreedomSWPTopupMaster";
    }

    public static String getCutOffTimeRequest(String schemeCode) {
        SchemeRequest request = new SchemeRequest(schemeCode);
        return OAuthHelper.getInstance().buildJsonRequest(getCutOffTimeUrl()) + "|" + new Gson().toJson(request);
    }

    public static String getFolioSchemesRequest(String folioNo) {
        // The false flag marks the regular folio-scheme request; getFreedomFolioSchemesRequest
        // sends true to the same URL.
        FolioTypeRequest request = new FolioTypeRequest(folioNo, false);
        return OAuthHelper.getInstance().buildJsonRequest(getFolioSchemesUrl()) + "|" + new Gson().toJson(request);
    }

    public static String getMastersRequest() {
        // The payload here is the fixed text 6, not JSON.
        return OAuthHelper.getInstance().buildJsonRequest(getMastersUrl()) + "|6";
    }

    public static String getFreedomFolioSchemesRequest(String folioNo) {
        FolioTypeRequest request = new FolioTypeRequest(folioNo, true);
        return OAuthHelper.getInstance().buildJsonRequest(getFolioSchemesUrl()) + "|" + new Gson().toJson(request);
    }

    public static String getFolioSchemesUrl() {
        return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_FOLIO_SCHEMES);
    }

    public static String getMastersUrl() {
        return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.GET_MASTERS);
    }

    public static String getCutOffTimeUrl() {
        return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWP_END_URL) + "/GetCutOffTimeDetailsJSON";
    }

    public static String getSaveSwpUrl(boolean isFreedom) {
        // Freedom orders save through SaveFreedomSWP and all others through SaveSWP, both under
        // SWP_END_URL.
        if (isFreedom) {
            return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWP_END_URL) + "/SaveFreedomSWP";

        } else {
            return ApiUrls.buildUrl(ServiceEndpoints.ArnAction.SWP_END_URL) + "/SaveSWP";
        }
    }

    public static String getSaveSwpRequest(SwpRequest request, boolean isFreedom) {
        // The save URL is chosen by the same freedom flag, so a request must be paired with the
        // matching flag.
        return OAuthHelper.getInstance().buildJsonRequest(getSaveSwpUrl(isFreedom)) + "|" + new Gson().toJson(request);
    }
}
