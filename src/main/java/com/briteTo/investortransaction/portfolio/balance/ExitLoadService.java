package com.briteTo.investortransaction.portfolio.balance;

import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExitLoadService {
    private static final String TAG = ExitLoadService.class.getSimpleName();

    public static void fetchExitLoad(boolean isDistributor, String folioNumber, String schemeCode, String units,
                                     ResultListener<List<TransactionRecord>> listener) {

        // Wraps the caller's listener so that sorting happens before the caller sees the list;
        // errors pass straight through.
        requestExitLoad(isDistributor, folioNumber, schemeCode, units, "I", new ResultListener() {
            @Override
            public void onSuccess(Object result) {
                handleRecords((List<TransactionRecord>) result);
            }

            public void handleRecords(List<TransactionRecord> records) {
                // A null list is reported as error 21, the same code requestExitLoad uses for a
                // null reply.
                if (records == null) {
                    listener.onError((byte) 21);
                } else {
                    // Newest transactions first
                    Collections.sort(records, (tr1, tr2) -> parseDate(tr2.transactionDate).compareTo(parseDate(tr1.transactionDate)));
                    listener.onSuccess(records);
                }
            }

            @Override
            public void onError(byte errCode) {
                listener.onError(errCode);
            }
        });
    }

    /**
     * Expects a two-digit day, a three-letter month and a four-digit year, using English month
     * names. Text that cannot be parsed gives the current time, so those
     * records sort to the top. A null string throws NullPointerException, which is not caught
     * here.
     */
    private static Date parseDate(String dateStr) {
        // Each call builds its own formatter, since SimpleDateFormat instances are not
        // thread-safe; sorting calls this twice per comparison.
        DateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        Date date = new Date();
        try {
            date = format.parse(dateStr);
        } catch (ParseException e) {
            // Ignore
        }

        return date;
    }

    public static void requestExitLoad(boolean isDistributor, String folioNumber, String schemeCode, String units,
                                       String holdingType, ResultListener<List<TransactionRecord>> listener) {

        // The anonymous TypeToken subclass keeps the generic list type, so the reply parses into
        // TransactionRecord objects.
        Type type = new TypeToken<List<TransactionRecord>>() {
        }.getType();
        // If no token is stored, the default value is sent.
        String authToken = PreferenceManager.getInstance().getString("user_transaction_token", "");
        AppLogger.debug(TAG, "Exit Load Payload prepared");

        // With a null listener, no request is sent at all.
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_EXIT_LOAD),
                    TransactionRequests.buildFolioSchemeRequest(isDistributor, folioNumber, schemeCode, "0", units, authToken, holdingType, "T").toString(), type, (List<TransactionRecord> result) -> {
                        AppLogger.debug(TAG, "Exit load success response ");
                        // A reply that parses to null is turned into error 21 instead of a
                        // success.
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }, error -> {
                        AppLogger.debug(TAG, "Exit load Failure response ");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }
}
