/*
 * Sends the two registration requests through the RequestHandler singleton, with URLs built by
 * OAuthHelper. fetchBankList posts scheme-mode parameters, parses a list of BankInfo and appends
 * each bank name as a TransactionTag to the DistributorSession entries, then reports success with
 * null. activateDistributor encrypts its four values with encryptPkcs1, posts them and turns the
 * returned status string into a success or a byte error code. Transport errors go to
 * TransactionApi.handleError with the same listener.
 */
package com.briteTo.distributortransaction.registration;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.BankInfo;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.transaction.model.TransactionTag;
import com.briteTo.utils.AppLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DistributorRegistrationService {
    /**
     * With a null listener, no request is sent.
     */
    public static final void fetchBankList(final ResultListener listener) {
        if (listener != null) {
            final int method = 1;
            final String url = OAuthHelper.getInstance().buildDistributorUrl(
                    ServiceEndpoints.ArnAction.REGISTER_BANK_DETAILS, null,
                    1);

            final String postString = RequestParams.buildSchemeModeParams().toString();
            // The anonymous TypeToken subclass keeps the generic ArrayList<BankInfo> type so Gson
            // can parse the list.
            final Type type = new TypeToken<ArrayList<BankInfo>>() {

            }.getType();
            RequestHandler.getInstance().sendRequestWithBody(method, url, postString, type,
                    (final ArrayList<BankInfo> response) -> {
                        // A null response reports error 21. An empty list still reports success
                        // but stores nothing.
                        if (response != null) {
                            if (response.size() > 0) {
                                AppLogger.debug("TAG", "bank response " + response.size());
                                storeBankList(response);
                            }
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }, error -> TransactionApi.handleError(error, listener));
        }
    }

    /**
     * Appends to the session list without clearing it, so a second successful fetch would add the
     * names again. The fragment fetches only while that list is empty.
     */
    private static void storeBankList(final ArrayList<BankInfo> bankList) {
        if (bankList != null) {
            final ArrayList<TransactionTag> bankNames = DistributorSession.getInstance()
                    .getEntries();
            for (final BankInfo bank : bankList) {
                final TransactionTag bankItem = new TransactionTag();
                bankItem.setLabel(bank.getBankName());
                bankNames.add(bankItem);
            }
        }
    }

    public static void activateDistributor(final String arn, final String email,
                                           final String mobile, final String pan,
                                           final ResultListener listener) {
        // If any value is empty or the listener is null, the method returns without a request or
        // any callback.
        if (!(TextUtils.isEmpty(arn) || TextUtils.isEmpty(email) || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(pan))) {
            if (listener != null) {
                final int method = 1;
                final String url = OAuthHelper.getInstance().buildDistributorUrl(
                        ServiceEndpoints.ArnAction.ACTIVATE_DISTRIBUTOR, null,
                        1);
                // Each value is encrypted on its own before being placed in the request body.
                final String body = RequestParams.buildRegistrationParams(
                        TransactionApi.encryptPkcs1(arn), TransactionApi.encryptPkcs1(email),
                        TransactionApi.encryptPkcs1(mobile), TransactionApi.encryptPkcs1(pan))
                        .toString();
                final Class<StatusResponse2> type = StatusResponse2.class;
                RequestHandler.getInstance().sendRequestWithBody(method, url, body, type,
                        (final StatusResponse2 response) -> {
                            // A null response or a null status falls through to error 21.
                            if (response != null) {
                                final String status = response.getStatus();
                                if (null != status) {
                                    handleActivationResult(status, listener);
                                    return;
                                }
                            }
                            listener.onError((byte) 21);
                        }, error -> TransactionApi.handleError(error, listener));
            }
        }
    }

    // maps the activation status returned by the server to a listener result
    private static void handleActivationResult(final String status, final ResultListener listener) {
        // Matching is exact, so "1" gives success, "4" gives error 31, and "2", "" or " 1" give
        // error 21.
        if (status.equals("0")) {
            listener.onError((byte) 40);
        } else if (status.equals("1")) {
            listener.onSuccess(null);
        } else if (status.equals("3")) {
            listener.onError((byte) 41);
        } else if (status.equals("4")) {
            listener.onError((byte) 31);
        } else if (status.equals("5")) {
            listener.onError((byte) 42);
        } else {
            listener.onError((byte) 21);
        }

    }
}
