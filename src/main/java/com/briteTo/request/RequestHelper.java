/*
 * Declares the success, failure and response callback interfaces used around requests. logRequest
 * renders InvestorDetails as XML, logs it at debug level under the class name and hands the same
 * text straight to the callback. getMaritalStatusOptions gives the fixed marital status choices.
 */
package com.briteTo.request;

import android.app.Activity;

import com.briteTo.request.model.InvestorDetails;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.AppLogger;

import java.util.Arrays;
import java.util.List;

public class RequestHelper {
    private final Activity activity = new Activity();
    private static final String TAG = RequestHelper.class.getSimpleName();

    public RequestHelper(Activity activity, String serviceName) {
    }


    public void sendRequest(String token, String postData,
                            String encryptedString, String ApiName,
                            ResponseCallback responseCallback) {

    }

    public void sendInvestorRequest(String token, String postData,
                                    String encryptedString, String ApiName,
                                    SuccessListener listener) {

    }

    public void sendRetryRequest(String token, String postData,
                                 String encryptedString, String ApiName,
                                 SuccessListener listener) {

    }

    public void logRequest(InvestorDetails investorDetails, ResponseCallback responseCallback) {
        // The XML is built twice, once for the log and once for the callback. The callback runs on
        // the caller's thread before logRequest returns.
        AppLogger.debug(TAG, investorDetails.toXmlString());
        responseCallback.onSuccess(investorDetails.toXmlString());
    }


    public void registerFailureListener(FailureListener failureListener) {

    }

    public void unregisterFailureListener(FailureListener failureListener) {

    }

    public void registerResponseCallback(ResponseCallback responseCallback) {

    }

    public interface FailureListener {
        void onFailure(Error error);
    }

    public interface SuccessListener {
        void onSuccess();
    }

    public interface ResponseCallback {
        void onSuccess(String response);
    }

    public List<TransactionRecord> getMaritalStatusOptions() {
        // Arrays.asList returns a fixed-size list, so adding or removing options throws
        // UnsupportedOperationException. Each entry pairs a display label with a one-letter code.
        return Arrays.asList(TransactionRecord.of("Single", "S"), TransactionRecord.of("Married", "M"));
    }


}
