/*
 * Client for the server calls behind the SWP screens. Each request method builds a plain request
 * string through SwpUrls and logs it. It then encrypts the string in four-character chunks with
 * splitAndEncode, wraps the result in a RequestPayload and posts it as JSON through the shared
 * RequestHandler. The typed response goes to the listener, and errors are routed through
 * TransactionApi.handleError. The TransactionOrder session supplies the tertiary code for scheme
 * requests and holds the scheme-type map that loadSchemes reads first and refills after a fetch,
 * so once that map has entries no request is made.
 */
package com.briteTo.transaction.swp;

import com.google.gson.reflect.TypeToken;
import com.briteTo.R;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.request2.RequestPayload;
import com.briteTo.transaction.request2.SwpRequest;
import com.briteTo.transaction.bank.account.BankAccount;
import com.briteTo.transaction.cutoff.CutOffResponse;
import com.briteTo.transaction.frequency.FrequencyResponse;
import com.briteTo.transaction.fund.holding.FundHolding;
import com.briteTo.transaction.fund.holding.FundResponse;
import com.briteTo.transaction.swp2.SwpResponse;
import com.briteTo.transaction.topup.TopupResponse;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.oldcode.SipTransactionApi;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwpApiClient {
    private static final String TAG = SipTransactionApi.class.getSimpleName();
    /**
     * Order whose tertiary code keys the scheme requests and whose summary holds the scheme-type
     * map and per-type fund lists written by cacheSchemes(FundResponse).
     */
    private final TransactionOrder session;
    private String baseUrl = ServiceEndpoints.buildUrl(PortalAction.SWP_BASE_URL);
    private SwpMarker apiService;
    private boolean debug;
    private String environmentUrl;

    public SwpApiClient(boolean isDebug, TransactionOrder swpSession) {
        debug = isDebug;
        session = swpSession;
        apiService = ApiServiceFactory.createService(SwpMarker.class, false, true);
        environmentUrl = ServiceNames.getServicePath(isDebug);
    }

    /**
     * Posts the folio-schemes request for the session's tertiary code. With a null listener the
     * payload is still built and logged but nothing is sent; every request method here follows
     * that rule.
     */
    void cacheSchemes(ResultListener<FundResponse> listener) {
        String plainData = SwpUrls.getFolioSchemesRequest(session.getTertiaryCode());
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getFolioSchemesUrl();
            // 1 is the POST request method
            RequestHandler.getInstance().sendRequestWithBody(1, url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<FundResponse>() {
                    }.getType(),
                    (FundResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Uses the same URL and response type as cacheSchemes, but the body comes from
     * SwpUrls.getFreedomFolioSchemesRequest, and nothing here writes the result into the session.
     */
    public void fetchSchemeDetails(ResultListener<FundResponse> listener) {
        String plainData = SwpUrls.getFreedomFolioSchemesRequest(session.getTertiaryCode());
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getFolioSchemesUrl();
            RequestHandler.getInstance().sendRequestWithBody(1, url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<FundResponse>() {
                    }.getType(),
                    (FundResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Fetches the masters for swp.
     */
    void fetchFolioStatus(ResultListener<FrequencyResponse> listener) {
        String plainData = SwpUrls.getMastersRequest();
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getMastersUrl();
            RequestHandler.getInstance().sendRequestWithBody(1, url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<FrequencyResponse>() {
                    }.getType(),
                    (FrequencyResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Passes inputDate to SwpUrls.getCutOffTimeRequest and delivers the server's CutOffResponse
     * unchanged.
     */
    void fetchSipDetails(ResultListener<CutOffResponse> listener, String inputDate) {
        String plainData = SwpUrls.getCutOffTimeRequest(inputDate);
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getCutOffTimeUrl();
            RequestHandler.getInstance().sendRequestWithBody(1,
                    url,
                    new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<CutOffResponse>() {
                    }.getType(),
                    (CutOffResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Cuts the text into four-character chunks, passes each chunk to TransactionApi.encryptPkcs1
     * and joins the outputs in order. A 10-character input gives chunks of characters 0-3, 4-7 and
     * 8-9, so only the last chunk can be shorter. An empty input gives no chunks and returns an
     * empty string.
     */
    private String splitAndEncode(String originalData) {
        String encryptedData = "";
        List<String> splits = new ArrayList<String>();
        int mDataSplitLen = 4;
        int i;
        for (i = 0; i < originalData.length(); i += mDataSplitLen) {
            // Math.min keeps the final chunk inside the string when the length is not a multiple
            // of four.
            splits.add(originalData.substring(i, Math.min(i + mDataSplitLen, originalData.length())));
        }

        for (String data : splits) {
            encryptedData += TransactionApi.encryptPkcs1(data);
        }
        return encryptedData;
    }

    /**
     * distributorInitiated selects both the request body and the save URL. It is unboxed, so it
     * must be non-null.
     */
    void submitSwpRequest(SwpRequest request,
                          ExtendedListener<SwpResponse> listener, Boolean distributorInitiated) {
        String plainData = SwpUrls.getSaveSwpRequest(request, distributorInitiated.booleanValue());
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getSaveSwpUrl(distributorInitiated.booleanValue());
            RequestHandler.getInstance().sendRequestWithBody(1,
                    url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<SwpResponse>() {}.getType(),
                    (SwpResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Returns the scheme types as records, each with the map key in transactionRef and its value
     * in accountNo. If the session's map already has entries they are returned at once; otherwise
     * the schemes are fetched, cached and then listed. A null response calls the callback with
     * null. A failed fetch, a non-zero return code or missing data never reaches the callback; the
     * view gets the failure or a no-schemes message instead.
     */
    public void loadSchemes(final SwpPresenter.ErrorAwareCallback<List<TransactionRecord>> callback, final SwpContract.View2 view) {
        final Map<String, String> summaryFolios = session.getSummary().getSchemeTypeMap();
        if (summaryFolios != null && !summaryFolios.isEmpty()) {
            Set<String> foliosSet = summaryFolios.keySet();
            List<TransactionRecord> folios = new ArrayList<TransactionRecord>();
            for (String folioNo : foliosSet) {
                TransactionRecord summary = new TransactionRecord();
                summary.setTransactionRef(folioNo);
                summary.setAccountNo(summaryFolios.get(folioNo));
                folios.add(summary);
            }
            callback.onResult(folios);
        } else {
            // Every outcome of this fetch, success or error, turns the loading state off again.
            view.setLoading(true);
            cacheSchemes(new ResultListener<FundResponse>() {
                @Override
                public void onSuccess(FundResponse fundResponse) {
                    onFundsLoaded(fundResponse);
                }

                public void onFundsLoaded(FundResponse fundResponse) {
                    view.setLoading(false);
                    if (fundResponse == null) {
                        callback.onResult(null);
                    } else if (fundResponse.getReturnCode().equalsIgnoreCase("0")) {
                        if (fundResponse.getData() != null) {
                            session.getSummary().setFundResponse(fundResponse);
                            // This must run before the map is read below, because it replaces the
                            // summary's type map and per-type fund lists with ones built from this
                            // response.
                            cacheSchemes(fundResponse);
                            // The types just cached, each with its code, as the cached branch lists them.
                            Map<String, String> types = session.getSummary().getSchemeTypeMap();
                            List<TransactionRecord> summaries = new ArrayList<TransactionRecord>();
                            for (String type : types.keySet()) {
                                TransactionRecord summary = new TransactionRecord();
                                summary.setTransactionRef(type);
                                summary.setAccountNo(types.get(type));
                                summaries.add(summary);
                            }
                            callback.onResult(summaries);
                        } else {
                            view.onIndicatorIndexChanged(R.string.no_schemes_found);
                        }
                    } else {
                        view.onIndicatorIndexChanged(R.string.no_schemes_found);
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    view.setLoading(false);
                    view.onFailure(errorCode);
                }
            });
        }
    }

    /**
     * The response is requested as a raw String and converted by parseBankDetails before it
     * reaches the listener. A body the parser cannot read therefore arrives as an empty or partial
     * list, not as an error.
     */
    public void fetchBankDetails(ResultListener<List<BankAccount>> listener, String folioNumber) {
        String plainData = SwpUrls.buildBankDetailsKey(folioNumber);
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getBankDetailByFolioUrl();
            RequestHandler.getInstance().sendRequestWithBody(1,
                    url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<String>() {
                    }.getType(),
                    (String response) -> listener.onSuccess(parseBankDetails(response)),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * The request text comes from SwpUrls.getFreedomTopupUrl and is posted to
     * SwpUrls.getFreedomTopupMasterUrl; the TopupResponse is passed on unchanged.
     */
    public void fetchPaymentModes(ResultListener<TopupResponse> listener) {
        String plainData = SwpUrls.getFreedomTopupUrl();
        AppLogger.verbose(TAG, plainData);
        RequestPayload swpApiRequest = new RequestPayload(splitAndEncode(plainData));
        if (listener != null) {
            String url = SwpUrls.getFreedomTopupMasterUrl();
            RequestHandler.getInstance().sendRequestWithBody(1,
                    url, new com.google.gson.Gson().toJson(swpApiRequest),
                    new TypeToken<TopupResponse>() {
                    }.getType(),
                    (TopupResponse response) -> listener.onSuccess(response),
                    error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Unwraps a JSON object sent as a quoted, escaped string: the first and last characters are
     * dropped, the rest is trimmed and every backslash is removed before parsing. For example,
     * "{\"ReturnCode\":\"0\"}" with its outer quotes becomes {"ReturnCode":"0"}. Only ReturnCode
     * "0" yields entries, read from Data.GetBankDetailByFolioNo; any other code gives an empty
     * list. A JSONException, such as a missing field, stops parsing and returns the accounts read
     * before it.
     */
    private List<BankAccount> parseBankDetails(String response) {
        List<BankAccount> bankAccounts = new ArrayList<BankAccount>();
        try {
            String responseD = response.substring(1, response.length() - 1).trim().
                    replaceAll("\\\\", "");
            JSONObject jobj = new JSONObject(responseD);
            if (jobj != null && jobj.getString("ReturnCode").equalsIgnoreCase("0")) {
                JSONArray jsonArray = jobj.getJSONObject("Data").getJSONArray("GetBankDetailByFolioNo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject data = jsonArray.getJSONObject(i);
                    BankAccount bankAccount = new BankAccount();
                    bankAccount.setAcNo(data.getString("ACNo"));
                    bankAccount.setAcType(data.getString("ACType"));
                    bankAccount.setBankCity(data.getString("BankCity"));
                    // BankCode is read as a number. getInt also accepts a numeric string; any
                    // other value throws and ends the loop.
                    bankAccount.setBankCode(Integer.valueOf(data.getInt("BankCode")));
                    bankAccount.setBankImagePath(data.getString("BankImagePath"));
                    bankAccount.setBankMicr(data.getString("BANK_MICR"));
                    bankAccount.setBankName(data.getString("BankName"));
                    bankAccount.setBranchName(data.getString("BranchName"));
                    bankAccount.setIfscCode(data.getString("IFSCCode"));
                    bankAccount.setIsImpsAllow(data.getString("IsIMPSAllow"));
                    bankAccount.setPaymech(data.getString("PAYMECH"));
                    bankAccounts.add(bankAccount);
                }
            }
        } catch (JSONException e) {

        }
        return bankAccounts;
    }

    /**
     * Groups the response's funds by category code in sorted TreeMaps. One map holds each code's
     * funds in response order, the other holds the category name of the first fund seen with that
     * code. Funds A(E, Equity), B(D, Debt) and C(E, Equity Plus) give {D:[B], E:[A, C]} and
     * {D:Debt, E:Equity}. With no data, both maps are empty and still replace the session's
     * earlier ones.
     */
    private void cacheSchemes(FundResponse fundResponse) {
        TreeMap<String, List<FundHolding>> catCodeToFunds = new TreeMap<String, List<FundHolding>>();
        TreeMap<String, String> nameToFunds = new TreeMap<String, String>();
        if (fundResponse.getData() != null) {
            for (FundHolding fund : fundResponse.getData()) {
                String catCode = fund.getFundCategoryCode();
                if (catCodeToFunds.containsKey(catCode)) {
                    catCodeToFunds.get(catCode).add(fund);
                } else {
                    List<FundHolding> newFunds = new ArrayList<FundHolding>(Arrays.asList(fund));
                    catCodeToFunds.put(catCode, newFunds);
                    nameToFunds.put(catCode, fund.getFundCategoryName());
                }
            }
        }
        session.getSummary().setSchemeTypeMap(nameToFunds);
        session.getSummary().setSchemesByType(catCodeToFunds);
    }

}
