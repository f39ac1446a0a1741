/*
 * Builds the KYC lookup requests for the SIP flow and sends them. Each payload is the OAuth JSON
 * for the target endpoint, a "|", then the data. The payload is encrypted in four-character
 * chunks, wrapped in a RequestPayload, serialized with Gson and handed to RequestHandler.
 * Responses are typed through a Gson TypeToken and delivered to the caller's ResultListener, with
 * errors routed through TransactionApi.handleError. It also assembles an encrypted redirect URL
 * for the KYC web page.
 */
package com.briteTo.newinvestor.sip;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.newinvestor.sip.model.CustomerLookupRequest;
import com.briteTo.newinvestor.sip.model.SipCustomerResponse;
import com.briteTo.newinvestor.sip.model.SipSubmitResponse;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.request2.RequestPayload;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SipApi3 {

    private static final String tag = SipApi3.class.getSimpleName();
    private static String baseUrl = com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.SWP_BASE_URL);

    /**
     * Email and mobile number come from preferences and are "" when not stored.
     */
    public CustomerLookupRequest createKycData(String panCardNumber) {

        AppLogger.verbose(tag + " MAADHAR PAN", panCardNumber);

        CustomerLookupRequest request = new CustomerLookupRequest();

        request.email = getEmailId();
        request.pan = panCardNumber;
        request.mobileNumber = getMobileNumber();

        return request;

    }

    /**
     * The payload is built and encrypted before the listener is checked; with a null listener
     * nothing is sent.
     */
    public void submitKycRequest(final ResultListener<SipSubmitResponse> listener,
            CustomerLookupRequest requestKYCTransaction) {

        String message = buildKycRefPayload(requestKYCTransaction);

        AppLogger.verbose(tag, message);

        RequestPayload request = new RequestPayload(encryptInChunks(message));

        if (listener != null) {
            Type resultType = new TypeToken<SipSubmitResponse>() {
            }.getType();

            String requestString = new Gson().toJson(request);
            RequestHandler.getInstance().sendRequestWithBody(
                    1,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_CAMS_KYC_REF_ID),
                    requestString,
                    resultType,
                    (SipSubmitResponse responseObject) -> listener.onSuccess(responseObject),
                    error -> TransactionApi.handleError(error, listener)
            );
        }
    }

    /**
     * Follows the same send path as submitKycRequest, but for the details-by-reference endpoint,
     * with refId as the data.
     */
    public void fetchKycDetailsByRefId(final ResultListener<SipCustomerResponse> listener,
            String refId, Boolean isCustomer) {

        String message = buildRefIdPayload(refId);

        AppLogger.verbose(tag, message);

        RequestPayload request = new RequestPayload(encryptInChunks(message));

        if (listener != null) {
            Type resultType = new TypeToken<SipCustomerResponse>() {
            }.getType();

            String requestString = new Gson().toJson(request);
            RequestHandler.getInstance().sendRequestWithBody(
                    1,
                    com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.GET_CAMS_KYS_DETAILS_BY_REF_ID),
                    requestString,
                    resultType,
                    (SipCustomerResponse responseObject) -> listener.onSuccess(responseObject),
                    error -> TransactionApi.handleError(error, listener)
            );
        }
    }

    /**
     * Produces "<OAuth JSON>|<refId>" for the details-by-reference endpoint.
     */
    private String buildRefIdPayload(String refId) {

        String request = OAuthHelper.getInstance()
                .buildJsonRequest(com.briteTo.investortransaction.model2.ServiceEndpoints
                        .buildUrl(ServiceEndpoints.PortalAction.GET_CAMS_KYS_DETAILS_BY_REF_ID));

        return request + "|" + refId;
    }

    /**
     * Produces "<OAuth JSON>|<Gson JSON of the lookup request>" for the KYC reference endpoint;
     * being static, it does not depend on instance state.
     */
    public static String buildKycRefPayload(CustomerLookupRequest dataRequest) {

        String request = OAuthHelper.getInstance()
                .buildJsonRequest(com.briteTo.investortransaction.model2.ServiceEndpoints
                        .buildUrl(ServiceEndpoints.PortalAction.GET_CAMS_KYC_REF_ID));

        return request + "|" + new Gson().toJson(dataRequest);

    }

    public String buildRedirectUrl(String eKycData) {

        String redirectUrl = KycUrls.kycUrl + "request=" + buildEncryptedRequest(eKycData);

        AppLogger.debug("MAADHAR URL", redirectUrl);

        return redirectUrl;
    }

    public String getEmptyValue() {

        return "";
    }

    /**
     * KycData holds pipe-separated fields: the kyc value, email, mobile number, the success URL,
     * then two empty fields, because "||" is followed by the empty value. The whole query string
     * is encrypted as one payload.
     */
    private String buildEncryptedRequest(String kyc) {

        String request = "PartnerID=1" + "&ApiKey=YOUR_API_KEY" + "&KycData="
                + kyc + "|" + getEmailId() + "|" + getMobileNumber() + "|" + KycUrls.kycSuccessUrl
                + "||" + getEmptyValue();

        return encryptInChunks(request);
    }

    private String getMobileNumber() {

        return PreferenceManager.getInstance().getString("Mobile_Number", "");
    }

    private String getEmailId() {

        return PreferenceManager.getInstance().getString("Email_Id", "");
    }

    /**
     * Splits the text into four-character chunks, encrypts each one separately with encryptPkcs1
     * and joins the results with no separator. For example, a 10-character input gives chunks of
     * 4, 4 and 2 characters. Empty input produces no chunks and returns "".
     */
    private static String encryptInChunks(String inputText) {
        int chunkSize = 4; // Number of characters per chunk
        String result = "";

        // Split the input text into chunks
        List<String> chunks = new ArrayList<>();
        for (int i = 0; i < inputText.length(); i += chunkSize) {
            // Math.min stops the last chunk at the end of the string, so it can be shorter than
            // four characters.
            chunks.add(inputText.substring(i, Math.min(i + chunkSize, inputText.length())));
        }

        // Convert and append each chunk
        for (String chunk : chunks) {
            String encryptedChunk = TransactionApi.encryptPkcs1(chunk);
            result += encryptedChunk;
        }

        return result;
    }

}
