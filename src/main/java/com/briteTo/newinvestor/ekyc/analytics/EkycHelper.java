/*
 * Builds an eKYC trace as one static string of key:value; pairs and uploads it through support
 * requests built by RequestProvider. sendLog sends the current log and stores the id that comes
 * back in a callback. Later FATCA, step and transaction uploads pass that id back, and every
 * callback overwrites it. addStep also keeps each log snapshot so that sendTransactionId can
 * resend them all tagged with a transaction id. All state is static and shared until reset()
 * clears it, and each upload is skipped, not queued, when no network is connected.
 */
package com.briteTo.newinvestor.ekyc.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class EkycHelper {
    private static final String TAG = EkycHelper.class.getSimpleName();

    /**
     * Grows only by concatenation. When it is empty nothing has been recorded, which is what
     * hasData checks.
     */
    private static String log = "";
    /**
     * Server-side id of the log. It is null until a request callback supplies one, and later
     * requests pass it along.
     */
    private static Long logId = null;

    /**
     * Snapshots of the log plus extra text, one per addStep call, kept even when offline.
     */
    private static List<String> steps = new ArrayList<>();

    private EkycHelper() {
    }

    public static void append(String text) {
        log = log.concat(text);
    }

    public static void appendKeyValue(String key, String value) {
        // Example: key "UserType" with value "I" appends "UserType:I;". Values are not escaped, so
        // a ':' or ';' inside a value goes into the string unchanged.
        append(key + ":" + value + ";");
    }

    /**
     * The log is cleared whether or not the request was made, so data recorded while offline is
     * dropped.
     */
    public static void sendAndReset(Context context) {
        if (NetworkUtils.isNetworkConnected(context))
            RequestProcessor.process(RequestProvider.buildSupportRequest(context, 44, log));

        reset();
    }

    /**
     * Unlike sendAndReset, this keeps the log and passes null as the id, then records whatever id
     * the callback returns.
     */
    public static void sendLog(Context context) {
        if (NetworkUtils.isNetworkConnected(context)) {
            RequestProcessor.process(
                    RequestProvider.buildSupportRequestWithId(
                            context,
                            44,
                            log,
                            null,
                            id -> {
                                AppLogger.debug(TAG, "Log id change; was " + logId + " changed to " + id);
                                logId = id;
                            }
                    )
            );
        }
    }

    /**
     * The failure flag is appended only when online. The request carries the whole log, including
     * that flag, together with the current logId.
     */
    public static void sendFatcaFailure(Context context) {
        if (NetworkUtils.isNetworkConnected(context)) {
            EkycAnalytics.logFatcaFailure();

            RequestProcessor.process(
                    RequestProvider.buildSupportRequestWithId(
                            context,
                            45,
                            log,
                            logId,
                            id -> {
                                AppLogger.debug(TAG, "Log id change; was " + logId + " changed to " + id);
                                logId = id;
                            }
                    )
            );
        }
    }

    public static void sendFatcaSuccess(Context context) {
        if (NetworkUtils.isNetworkConnected(context)) {
            EkycAnalytics.logFatcaSuccess();

            RequestProcessor.process(
                    RequestProvider.buildSupportRequestWithId(
                            context,
                            45,
                            log,
                            logId,
                            id -> {
                                AppLogger.debug(TAG, "Log id change; was " + logId + " changed to " + id);
                                logId = id;
                            }
                    )
            );
        }
    }

    /**
     * The snapshot is stored before the connectivity check. The upload sends the same text under
     * its own request code.
     */
    public static void addStep(Context context, String extra) {
        steps.add(log + extra);

        if (NetworkUtils.isNetworkConnected(context)) {
            RequestProcessor.process(
                    RequestProvider.buildSupportRequestWithId(
                            context,
                            46,
                            log + extra,
                            logId,
                            id -> {
                                AppLogger.debug(TAG, "Log id change; was " + logId + " changed to " + id);
                                logId = id;
                            }
                    )
            );
        }
    }

    /**
     * Each stored snapshot goes out as its own request with "tranid:" and the id appended, and the
     * list itself is left unchanged. Example: two earlier addStep calls produce two requests.
     */
    public static void sendTransactionId(Context context, String txnId) {
        for (String step : steps) {
            step += "tranid:" + txnId;

            if (NetworkUtils.isNetworkConnected(context)) {
                RequestProcessor.process(
                        RequestProvider.buildSupportRequestWithId(
                                context,
                                47,
                                step,
                                logId,
                                id -> {
                                    AppLogger.debug(TAG, "Log id change; was " + logId + " changed to " + id);
                                    logId = id;
                                }
                        )
                );
            }
        }
    }

    /**
     * Clears the log, forgets the server id and drops all step snapshots.
     */
    public static void reset() {
        log = "";
        logId = null;
        steps.clear();
    }

    public static boolean hasData() {
        return !TextUtils.isEmpty(log);
    }
}
