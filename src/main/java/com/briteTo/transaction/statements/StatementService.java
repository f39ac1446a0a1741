/*
 * Sends the statement requests for a folio and turns the replies into listener results. Each
 * public method reads the saved transaction token, builds a request body from the caller's fields
 * plus that token, and posts it through the shared RequestHandler. Nothing is sent when the
 * listener is null. The two account statement methods use the same endpoint and the same body and
 * differ only in the reply type parsed, while capital gains has its own endpoint and a body
 * without a source. Only the success callbacks dismiss dialogs, and transport errors go to
 * TransactionApi.handleError.
 */
package com.briteTo.transaction.statements;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.FileContentResponse;
import com.briteTo.investortransaction.folio.ReturnCodeResponse;
import com.briteTo.investortransaction.folio.StatusResponse;
import com.briteTo.investortransaction.model.CapitalGainModel;
import com.briteTo.investortransaction.model.CodeLabel;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

public class StatementService {
    private static final String TAG = StatementService.class.getSimpleName();
    public static void fetchAccountStatement(String folioNumber, String samchk, String schemecode, String sendmode, String mode, String source, final ResultListener<CodeLabel> listener){
        // get transaction token before making request
        String channelToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler handler = RequestHandler.getInstance();
            handler.sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.REQUEST_ACCOUNT_STATEMENT),
                    TransactionRequests.buildTransactionHistoryRequest(folioNumber, samchk, schemecode, sendmode, mode, source, channelToken).toString(), StatusResponse.class,
                    (StatusResponse response) ->{                        DialogUtils.dismissAllDialogs();
                        // Dialogs are closed before the null check, so both a filled and a null
                        // reply leave no dialog open. The error callback below does not close them
                        // here.
                        if (response != null) {
                            // toAccountStatementModel turns the reply status into the code and the
                            // reply message into the label.
                            listener.onSuccess(toAccountStatementModel(response));
                        } else {
                            // A null parsed reply is reported as error code 21, not through
                            // handleError.
                            listener.onError((byte) 21);
                        }},
                    error -> TransactionApi.handleError(error, listener));
        }
    }
    public static void fetchAccountStatementDetails(String folioNumber, String samchk, String schemecode, String sendmode, String mode, String source, final ResultListener<FileContentResponse> listener){
        // get transaction token before making request
        String channelToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler handler = RequestHandler.getInstance();
            // This is the same endpoint and body as fetchAccountStatement, but Gson parses into
            // FileContentResponse, which is handed to the listener unchanged.
            handler.sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.REQUEST_ACCOUNT_STATEMENT),
                    TransactionRequests.buildTransactionHistoryRequest(folioNumber, samchk, schemecode, sendmode, mode, source, channelToken).toString(), FileContentResponse.class,
                    (FileContentResponse response) ->{                        DialogUtils.dismissAllDialogs();
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }},
                    error -> TransactionApi.handleError(error, listener));
        }
    }
    /**
     * The listener is a raw ResultListener, so onSuccess receives a CapitalGainModel with no
     * compile-time type check.
     */
    public static void fetchCapitalGainStatement(String folioNumber, String samchk, String schemecode, String sendmode, String mode, final ResultListener listener){
        // get transaction token before making request
        String channelToken = PreferenceManager.getInstance().getString("user_transaction_token", "");

        if (listener != null) {
            RequestHandler handler = RequestHandler.getInstance();
            // The capital gain endpoint is used with the list request builder, which takes no
            // source argument.
            handler.sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.REQUEST_CAPITAL_GAIN_STATEMENT),
                    TransactionRequests.buildTransactionListRequest(folioNumber, samchk, schemecode, sendmode, mode, channelToken).toString(), ReturnCodeResponse.class,
                    (ReturnCodeResponse response) -> {
                        DialogUtils.dismissAllDialogs();
                        if (response != null) {
                            listener.onSuccess(toCapitalGainModel(response));
                        } else {
                            AppLogger.debug(TAG,"Capital Gain statement success response null");
                            listener.onError((byte) 21);
                        }
                    },
                    error ->{
                        // This logs the failure, then passes the same listener to the shared error
                        // handler.
                        AppLogger.debug(TAG,"Capital Gain statement failed");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }
    /**
     * Copies the reply's return code, message, message id, expiry date and delivery option one to
     * one into a new model. Null reply fields stay null.
     */
    private static CapitalGainModel toCapitalGainModel(ReturnCodeResponse response) {
        CapitalGainModel capitalGainModel = new CapitalGainModel();
        capitalGainModel.setReturnCode(response.getReturnCode());
        capitalGainModel.setReturnMsg(response.getReturnMsg());
        capitalGainModel.setMsgId(response.getMsgId());
        capitalGainModel.setExpDate(response.getExpDate());
        capitalGainModel.setDeliveryOption(response.getDeliveryOption());
        return capitalGainModel;
    }
    private static CodeLabel toAccountStatementModel(StatusResponse response) {
        CodeLabel accountStatementModel = new CodeLabel();
        accountStatementModel.setCode(response.getStatus());
        accountStatementModel.setLabel(response.getMessage());
        return accountStatementModel;
    }
}
