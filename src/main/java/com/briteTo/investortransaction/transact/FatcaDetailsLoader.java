/*
 * Requests the FATCA details list from the investor portal endpoint and hands the parsed list to a
 * ResultListener. Both loaders pick the Gson target type from the shared static mode field and
 * encode each body value through encodeValue. Both report a null parsed response as error code 21
 * and pass failures to TransactionApi.handleError. loadFatcaDetails takes its folio and name
 * values from the active cached order, while loadFatcaDetailsForFolio takes the folio from its
 * argument and sends an empty fourth value.
 */
package com.briteTo.investortransaction.transact;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model.KycForm;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.UserSession;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Loads the FATCA details list for the active order or for a given folio.
 */
public class FatcaDetailsLoader {

    public static final String TAG = FatcaDetailsLoader.class.getSimpleName();
    /**
     * Shared by both loaders and read at call time. "FF" in any letter case makes responses parse
     * as a FolioDetails list and any other value as a KycForm list. The same value is also sent,
     * encoded, in the request body.
     */
    public static String mode = "FF";

    public static void loadFatcaDetails(final ResultListener listener) {
        // Read before the listener check, and the values sent below come from this order, so an
        // active order must exist whenever a listener is passed.
        final TransactionOrder order = TransactionCache.getInstance().findActiveOrder();
        // With a null listener nothing is built or sent.
        if (listener != null) {
            final JsonObject param = new JsonObject();
            param.addProperty("Mode", mode);
            param.addProperty("UserId", "");
            param.addProperty("FolioNo", order.getTertiaryCode());
            param.addProperty("PanNo", order.getClientName());
            param.addProperty("AppType", NewInvestorService.isDistributorUser() ? "D" : "I");
            param.addProperty("IsNewApp", "Y");

            AppLogger.debug(TAG, param.toString());
            // The token is added after logging so it never reaches the log.
            param.addProperty("Token", UserSession.getTransactionToken());
            
            Type type = mode.equalsIgnoreCase("FF") ? new TypeToken<ArrayList<FolioDetails>>(){}.getType() : new TypeToken<ArrayList<KycForm>>(){}.getType();
            // The body carries the encoded mode, the investor user id, the order's tertiary code
            // as the folio and its client name; a null or empty value goes as an empty string.
            RequestHandler.getInstance().sendRequestWithBody(1, OAuthHelper.getInstance()
                            .buildInvestorUrl(ServiceEndpoints.PortalAction.GET_FATCA_DETAILS_LIST, null, 1),
                    TransactionRequests.buildAppTypeRequest(encodeValue(mode), encodeValue(UserSession.getInvestorUserId()),
                            encodeValue(order.getTertiaryCode()), encodeValue(order.getClientName())).toString(),
                    type,
                    response -> {
                        // A parsed but null response is reported as error code 21 rather than as
                        // success.
                        if (response != null) {
                            AppLogger.debug(TAG, " Fatca Details List fetching Successful!");
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(TAG, " Fatca Details List fetching Successful - null response!");
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(TAG, " Fatca Details List API failed to fetch");
                        // Failures are passed, together with the listener, to
                        // TransactionApi.handleError.
                        TransactionApi.handleError(error, listener);
                    });
        }
    }


    public static void loadFatcaDetailsForFolio(final String folioNo, final ResultListener listener) {
        if (listener != null) {
            Type type = mode.equalsIgnoreCase("FF") ? new TypeToken<ArrayList<FolioDetails>>() {
            }.getType() : new TypeToken<ArrayList<KycForm>>() {
            }.getType();
            // Same endpoint and response type as loadFatcaDetails, but the folio comes from the
            // argument and the fourth body value is always empty, so no active order is read.
            RequestHandler.getInstance().sendRequestWithBody(1, OAuthHelper.getInstance()
                            .buildInvestorUrl(ServiceEndpoints.PortalAction.GET_FATCA_DETAILS_LIST, null, 1),
                    TransactionRequests.buildAppTypeRequest(encodeValue(mode), encodeValue(UserSession.getInvestorUserId()),
                            encodeValue(folioNo), encodeValue("")).toString(),
                    type,
                    response -> {
                        if (response != null) {
                            AppLogger.debug(TAG, " Fatca Details List fetching Successful!");
                            listener.onSuccess(response);
                        } else {
                            AppLogger.debug(TAG, " Fatca Details List fetching Successful - null response!");
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(TAG, " Fatca Details List API failed to fetch");
                        TransactionApi.handleError(error, listener);
                    });
        }
    }


    public static String encodeValue(String value) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one returns ""
        // without calling TransactionApi.encode.
        return !TextUtils.isEmpty(value) ? TransactionApi.encode(value) : "";
    }
}
