/*
 * Static wrappers around RequestHandler for the client search and three list lookups. Each call
 * reads the ARN code and user token from PreferenceManager, and does nothing, not even a callback,
 * when the listener is null or the ARN code is empty. Gson parses responses into typed lists; a
 * null body becomes error 21, and transport failures go to TransactionApi.handleError.
 * searchClients, fetchOtmList and fetchInvestorList copy InvestorDetails rows into the shared
 * DistributorSession transaction list through cacheResults, and the search fragments read their
 * results from that list.
 */
package com.briteTo.distributortransaction.search;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.kycPending.Investor;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.PreferenceManager;

import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchService {
    /**
     * Sends nothing when pan, folio, mobile, email and name are all empty; rollover alone does not
     * count. With isBackgroundSearch true, the session list is left alone, but the parsed list is
     * still passed to onSuccess.
     */
    public static void searchClients(String pan, String folioNo, String mobileNo, String emailId, String invName, String rollover, boolean isBackgroundSearch, final ResultListener resultListener) {
        final String arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        final String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (resultListener != null && !TextUtils.isEmpty(arn)) {
            if (!TextUtils.isEmpty(pan) || !TextUtils.isEmpty(folioNo) || !TextUtils.isEmpty(mobileNo) ||
                    !TextUtils.isEmpty(emailId) || !TextUtils.isEmpty(invName)) {
                String url = ApiUrls.buildUrl(ArnAction.SEARCH_CLIENT);
                JsonObject params = RequestParams.buildProfileUpdateParams(pan, folioNo, mobileNo, arn, userId, "Y", rollover, emailId, invName);
                // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson
                // builds InvestorDetails elements.
                Type type = new TypeToken<ArrayList<InvestorDetails>>() {}.getType();
                RequestHandler.getInstance().sendRequestWithBody(1, url, params.toString(), type,
                        (ArrayList<InvestorDetails> response) -> {
                            if (response != null) {
                                // An empty list skips caching, which leaves the session list as it
                                // was, but success is still reported.
                                if (response.size() > 0) {
                                    if (!isBackgroundSearch) {
                                        cacheResults(response);
                                    }
                                }
                                resultListener.onSuccess(response);
                            } else {
                                resultListener.onError((byte) 21);
                            }
                        }, error -> TransactionApi.handleError(error, resultListener));
            }
        }
    }

    /**
     * Clears the session transaction list and refills it with one TransactionOrder per response
     * row, in response order, so getTransactions must not return null. Fields land under different
     * names: folio number into tertiary code, KYC flag into remark, and folio-exists into report
     * path, which SearchResultsFragment filters on.
     */
    private static void cacheResults(ArrayList<InvestorDetails> response) {
        if (response != null) {
            ArrayList<TransactionOrder> transactionOrders = DistributorSession.getInstance().getTransactions();
            transactionOrders.clear();
            for (InvestorDetails result : response) {
                TransactionOrder transactionOrder = new TransactionOrder();
                transactionOrder.setTertiaryCode(result.getFolioNo());
                transactionOrder.setFundName(result.getInvName());
                transactionOrder.setPrimaryCode(result.getChkDigit());
                transactionOrder.setSecondaryCode(result.getEmail());
                transactionOrder.setAccountNo(result.getMobile());
                transactionOrder.setClientName(result.getPanNo());
                transactionOrder.setRemark(result.getKycFlag());
                transactionOrder.setContactPhone(result.getOtm());
                transactionOrder.setContactEmail(result.getStatus());
                transactionOrder.setComment(result.getSchemeName());
                transactionOrder.setNominee(result.getDispMsg());
                // Active when either tag is exactly "Y"; "y" or null counts as inactive. Example:
                // TPA "N" and MAF "Y" give true.
                transactionOrder.setActive("Y".equals(result.getTpaTag()) ||
                        "Y".equals(result.getAllowMaf()));
                transactionOrder.setDeliveryMode(result.getResidencePhone());
                transactionOrder.setStatementRef(result.getOfficePhone());
                transactionOrder.setAmount(result.getAum());
                transactionOrder.setOwnerName(result.getDob());
                transactionOrder.setReportPath(result.getFolioExists());
                transactionOrder.setExportLabel(result.getMultiBroker());
                transactionOrder.setBranchRef(result.getLastModifyDate());
                transactionOrder.setAgentName(result.getBrokerTag());
                transactionOrder.setInvestorEmail(result.getPanLink());
                transactionOrder.setInvestorName(result.getPanAvailable());
                transactionOrder.setReason(result.getCustType());
                transactionOrders.add(transactionOrder);
            }
        }
    }
    /**
     * Lists with broker type 'L' and a timeout argument of 120000. The investor list is cleared
     * before caching, and success passes null, so callers read the rows from DistributorSession's
     * transaction list.
     */
    public static void fetchOtmList(final ResultListener resultListener) {
        final String arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        final String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (resultListener != null && !TextUtils.isEmpty(arn)) {

                String url = ApiUrls.buildUrl(ArnAction.OTM_LIST);
                JsonObject params = RequestParams.buildBrokerTypeParams(('L'), arn, userId);

                Type type = new TypeToken<ArrayList<InvestorDetails>>() {
                }.getType();
                RequestHandler.getInstance().sendRequestWithBodyAndTimeout(1, url, params.toString(), type, 120000,
                        (ArrayList<InvestorDetails> response) -> {
                            DistributorSession.getInstance().clearInvestors();
                            if (response != null) {
                                if (response.size() > 0) {
                                    cacheResults(response);
                                }
                                resultListener.onSuccess(null);
                            } else {
                                resultListener.onError((byte) 21);
                            }
                        }, error -> TransactionApi.handleError(error, resultListener));


        }
    }
    /**
     * Uses the same action URL as fetchOtmList but the string type "PENDING_KYC". Rows are parsed
     * as Investor and passed straight to onSuccess without touching the session.
     */
    public static void fetchPendingKyc(final ResultListener resultListener) {
        final String arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        final String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (resultListener != null && !TextUtils.isEmpty(arn)) {

            String url = ApiUrls.buildUrl(ArnAction.OTM_LIST);
            JsonObject params = RequestParams.buildBrokerTypeStringParams("PENDING_KYC", arn, userId);

            Type type = new TypeToken<ArrayList<Investor>>() {
            }.getType();
            RequestHandler.getInstance().sendRequestWithBodyAndTimeout(1, url, params.toString(), type, 120000,
                    (ArrayList<Investor> response) -> {

                        if (response != null) {
                            resultListener.onSuccess(response);
                        } else {
                            resultListener.onError((byte) 21);
                        }
                    }, error -> TransactionApi.handleError(error, resultListener));


        }
    }
   /**
    * Same as fetchOtmList except for broker type 'I' and a longer timeout argument of 250000.
    */
   public static void fetchInvestorList(final ResultListener resultListener) {
        final String arn = PreferenceManager.getInstance().getString("ARN_CODE", "");
        final String userId = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (resultListener != null && !TextUtils.isEmpty(arn)) {

                String url = ApiUrls.buildUrl(ArnAction.OTM_LIST);
                JsonObject params = RequestParams.buildBrokerTypeParams(('I'), arn, userId);

                Type type = new TypeToken<ArrayList<InvestorDetails>>() {
                }.getType();
                RequestHandler.getInstance().sendRequestWithBodyAndTimeout(1, url, params.toString(), type, 250000,
                        (ArrayList<InvestorDetails> response) -> {
                            DistributorSession.getInstance().clearInvestors();
                            if (response != null) {
                                if (response.size() > 0) {
                                    cacheResults(response);
                                }
                                resultListener.onSuccess(null);
                            } else {
                                resultListener.onError((byte) 21);
                            }
                        }, error -> TransactionApi.handleError(error, resultListener));


        }
    }
}
