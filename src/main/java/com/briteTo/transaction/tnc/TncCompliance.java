/*
 * Sends a compliance request for one terms-and-conditions type and turns a matching response into
 * a TransactionSummary for the caller. The request URL carries the value stored under the "Guid"
 * preference and the type's numeric code. A successful, matching response is passed to the
 * listener and then stored in the answer map held by TermsStateHolder, where TncLookup reads it
 * back. A null response, a code mismatch or a request error all go to the listener's onError
 * instead, and nothing is stored.
 */
package com.briteTo.transaction.tnc;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.ApiResponseHandler;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

public class TncCompliance {

    /**
     * Log tag for every debug message in this class; it holds the simple class name.
     */
    private static final String submit = TncCompliance.class.getSimpleName();

    public static void saveTermsCondition(TncType type, final ResultListener<TransactionSummary> listener) {

        // Falls back to an empty string when no "Guid" preference is saved, and the request is
        // still sent with it.
        String ipIn = PreferenceManager.getInstance().getString("Guid", "");
        String typeId = String.valueOf(type.getCode());

        // With a null listener no request is made at all, so nothing can be stored either.
        if (listener != null) {

            RequestHandler.getInstance().sendRequest(0,
                    ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, TransactionRequests.buildGuidParams(ipIn, typeId)),
                    ComplianceContent.class, (ComplianceContent response) -> {

                if (response != null) {
                    AppLogger.debug(submit, "Compliance Success!");
                    handleComplianceResponse(response, type, listener);
                } else {
                    AppLogger.debug(submit, "Compliance Success - response null!");
                    // A null body is reported with error code 21, the same code used for a type
                    // mismatch, so callers cannot tell the two apart.
                    listener.onError((byte) 21);
                }

            }, error -> {
                AppLogger.debug(submit, "Compliance Error");
                ApiResponseHandler.handleError(error, listener);
            });
        }
    }

    private static void handleComplianceResponse(ComplianceContent response, TncType type, final ResultListener<TransactionSummary> listener) {

        if (listener != null) {

            // The response's first field must echo the requested code; for example, asking for
            // INVESTOR_REDEEM_TERMS_CONDITION (8) and getting 9 back ends in error 21 with no
            // summary stored.
            if (type.getCode() != response.getPartyOne()) {
                // Data mismatch!
                listener.onError((byte) 21);
                return;
            }

            TransactionSummary summary = new TransactionSummary();
            summary.setCode(response.getPartyOne());
            summary.setLabel(response.getPartyFourteen());
            summary.setMessage(response.getPartySixteen());
            // The answer is stored only after onSuccess returns, so a lookup made synchronously
            // inside onSuccess does not yet see this summary.
            listener.onSuccess(summary);

            // save answer in memory
            storeAnswer(type, summary);
        }
    }

    private static void storeAnswer(TncType type, TransactionSummary tncContent) {
        ComplianceAnswers answers = TermsStateHolder.getInstance().getComplianceMap();
        // If the holder has no answer map, the summary is dropped without any error reaching the
        // listener.
        if (answers != null) {
            answers.putAnswer(type, tncContent);
        }
    }

    /** Same as saveTermsCondition. */
    public static void submit(TncType type, final ResultListener<TransactionSummary> listener) {
        saveTermsCondition(type, listener);
    }
}
