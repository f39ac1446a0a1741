/*
 * Static helpers that turn screen actions into portal requests and deliver the outcome to
 * callbacks. Request values are RSA-encrypted with a public key rebuilt from base64 modulus and
 * exponent strings held in SessionStore. Payloads are then sent through RequestHandler to a URL
 * from ServiceEndpoints.buildUrl, most of them carrying the user token read from
 * PreferenceManager. Replies are parsed with Gson, and several handlers write what they receive
 * into the TransactionCache or DistributorSession singletons (active order, settings, profile,
 * rollovers) before notifying the listener, so callers can read that shared state once onSuccess
 * fires. Failures collapse to small byte codes through the handleError overloads, and terms texts
 * are matched by the numeric codes and user categories from complianceCode and complianceCategory.
 */
package com.briteTo.transaction.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.BrokerInfo;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.investortransaction.folio.SchemeHolding;
import com.briteTo.network.StatusCallback;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.api.model.ExitLoadSubmitResponse;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model2.SipTransaction;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord3;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.transaction.rollover.RollOverCallback;
import com.briteTo.transaction.rollover.RollOverRequest;
import com.briteTo.transaction.rollover.RollOverTransaction;
import com.briteTo.transaction.rollover.RolloverItem;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.AppConstants;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SessionStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.ResponseBody;

/**
 * Holds no instance state: every member is static, and the only shared state it touches lives in
 * the singletons it reads and writes.
 */
public class TransactionApi {

    /**
     * Log tag passed to AppLogger.debug by the request handlers below.
     */
    private static final String tag = TransactionApi.class.getSimpleName();

    /**
     * Encrypts plainText with RSA-OAEP (SHA-1, MGF1) under the key built from SessionStore's label
     * (modulus) and body line (exponent), both base64. The result is base64, then URL-encoded,
     * ready to drop into a request body. Any of the caught exceptions leaves encryptedData at
     * null, so callers get null rather than an exception. A null plainText is not caught and
     * throws NullPointerException at getBytes.
     */
    public static String encryptOaep(String plainText) {
        // Stays null unless every step below succeeds.
        String encryptedData = null;
        try {
            // Get key modulus and exponent in base 64 format.
            String localSessionKey = SessionStore.getInstance().getLabel();
            String localSessionValue = SessionStore.getInstance().getBodyLine();

            // Decode from base 64 Modulus and Exponent.
            byte[] modulus = Base64.decode(localSessionKey, Base64.DEFAULT);
            byte[] exponent = Base64.decode(localSessionValue, Base64.DEFAULT);

            // Signum 1 reads the bytes as an unsigned magnitude, so a leading byte such as 0x80
            // gives 128 instead of -128 and the modulus stays positive.
            BigInteger biMod = new BigInteger(1, modulus);
            BigInteger biExp = new BigInteger(1, exponent);

            // Prepare public key spec with these 2 pieces of information.
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(biMod, biExp);
            KeyFactory f = KeyFactory.getInstance("RSA");
            PublicKey publicKey = f.generatePublic(rsaPublicKeySpec);

            // OAEP with SHA-1 limits one block of input to k - 2*20 - 2 bytes for a k-byte
            // modulus. For a 2048-bit key (256 bytes) that is 214 UTF-8 bytes; longer text throws
            // IllegalBlockSizeException, which is caught and yields null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Base64.DEFAULT breaks the output into lines, so the newlines are stripped before
            // URL-encoding. URL-encoding then turns '+', '/' and '=' into %2B, %2F and %3D so the
            // value survives form or query transport.
            encryptedData = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            encryptedData = URLEncoder.encode(encryptedData.replace("\n", ""), "UTF-8");

        } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidKeySpecException e) {
        }
        return encryptedData;
    }

    /**
     * Same pipeline as encryptOaep, but the modulus comes from SessionStore's header text and the
     * padding is PKCS#1 v1.5. The exponent is read from the same body line. Returns null when any
     * caught exception occurs.
     */
    public static String encryptPkcs1(String plainText) {
        String encryptedData = null;
        try {
            // Get key modulus and exponent in base 64 format.
            String localSessionKey = SessionStore.getInstance().getHeaderText();
            String localSessionValue = SessionStore.getInstance().getBodyLine();

            // Decode from base 64 Modulus and Exponent.
            byte[] modulus = Base64.decode(localSessionKey, Base64.DEFAULT);
            byte[] exponent = Base64.decode(localSessionValue, Base64.DEFAULT);

            BigInteger biMod = new BigInteger(1, modulus);
            BigInteger biExp = new BigInteger(1, exponent);

            // Prepare public key spec with these 2 pieces of information.
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(biMod, biExp);
            KeyFactory f = KeyFactory.getInstance("RSA");
            PublicKey publicKey = f.generatePublic(rsaPublicKeySpec);

            // PKCS#1 v1.5 padding allows at most k - 11 input bytes. For a 256-byte modulus that
            // is 245 UTF-8 bytes of plainText.
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encryptedBytes = cipher.doFinal(plainText.getBytes("UTF-8"));
            // Newline removal and URL-encoding mirror encryptOaep, so both encryptors produce
            // strings in the same transport form.
            encryptedData = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
            encryptedData = URLEncoder.encode(encryptedData.replace("\n", ""), "UTF-8");

        } catch (IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidKeySpecException e) {
        }
        return encryptedData;
    }

    /**
     * Maps an error to one byte code on the listener, checked in order. A null error gives 21. A
     * non-null field a forwards a.a() unchanged. Otherwise a() equal to 2225 gives 47, and
     * anything else gives 21.
     */
    public static void handleError(com.a.b.u error, ResultListener listener) {
        if (error != null) {
            if (error.a != null) {
                listener.onError(error.a.a());
            } else if (error.a() == 2225) {
                // The only branch besides the forwarded value that reports 47 for this error type.
                listener.onError((byte) 47);
            } else {
                listener.onError((byte) 21);
            }
        } else {
            listener.onError((byte) 21);
        }
    }

    /**
     * For errors typed as Volley's own class; see ApiResponseHandler.handleError.
     */
    public static void handleError(com.android.volley.VolleyError error, ResultListener listener) {
        ApiResponseHandler.handleError(error, listener);
    }

    /** Same mapping as ApiResponseHandler.handleError, delivered through onStatusCode. */
    public static void handleError(com.android.volley.VolleyError error, StatusCallback callback) {
        // The typed overload is tried first, so its field-based mapping takes precedence. Only
        // then do NetworkError and TimeoutError map to 47; every other VolleyError becomes 21.
        if (error instanceof com.a.b.u) {
            handleError((com.a.b.u) error, callback);
        } else if (error instanceof com.android.volley.NetworkError || error instanceof com.android.volley.TimeoutError) {
            callback.onStatusCode((byte) 47);
        } else {
            callback.onStatusCode((byte) 21);
        }
    }

    /**
     * Same decision order as the ResultListener overload, but the code is delivered through
     * onStatusCode: null gives 21, a non-null a forwards a.a(), a() == 2225 gives 47, else 21.
     */
    public static void handleError(com.a.b.u error, StatusCallback callback) {
        if (error != null) {
            if (error.a != null) {
                callback.onStatusCode(error.a.a());
            } else if (error.a() == 2225) {
                callback.onStatusCode((byte) 47);
            } else {
                callback.onStatusCode((byte) 21);
            }
        } else {
            callback.onStatusCode((byte) 21);
        }
    }

    /**
     * Makes a network call to fetch the latest broker details of an investor
     * corresponding to the folio number they chose, and sets the first broker code
     * on the active order.
     *
     * @param folioNo  The folio number selected from the list
     * @param listener To inform status of fetching broker details
     */
    public static void fetchAndSelectBrokerDetail(String folioNo, final ResultListener listener) {
        // Falls back to an empty string when no token is stored; the request is still sent with
        // that empty token.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        // With a null listener nothing is sent, because there would be nobody to report to.
        if (listener != null) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<BrokerInfo>, which
            // Gson needs in order to build a list of BrokerInfo rather than raw maps.
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_LAST_BROKER_DETAILS), TransactionRequests.buildFolioTokenRequest(folioNo, token).toString(), new TypeToken<ArrayList<BrokerInfo>>() {
                    }.getType(), (ArrayList<BrokerInfo> response) -> {
                        AppLogger.debug(tag, "Purchase broker detail success response " + response);
                        if (response != null) {
                            // Only the first broker is used. A list [A, B] puts A's broker code
                            // into the active order's plan name and ignores B.
                            TransactionOrder transOrder = TransactionCache.getInstance().findActiveOrder();
                            // An empty list leaves the plan name untouched, yet the call still
                            // ends in onSuccess(null), so callers cannot tell "no broker" from
                            // "broker applied".
                            BrokerInfo brokerInfo = response.isEmpty() ? null : response.get(0);
                            if (brokerInfo != null) {
                                transOrder.setPlanName(brokerInfo.getBrokerCode());
                            }
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }, error -> handleError(error, listener)
            );
        }
    }

    /**
     * Fetches the broker details of the given folio and passes them to the listener.
     */
    public static void fetchBrokerDetails(String folioNo, final boolean isInvestor, boolean isFresh,
                                          final ResultListener<ArrayList<BrokerInfo>> listener) {
        // Builds the same folio-plus-token request as fetchAndSelectBrokerDetail, but hands the
        // whole list back instead of changing any cached order.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_LAST_BROKER_DETAILS), TransactionRequests.buildFolioTokenRequest(folioNo, token).toString(), new TypeToken<ArrayList<BrokerInfo>>() {
                    }.getType(), (ArrayList<BrokerInfo> response) -> {
                        AppLogger.debug(tag, "Purchase broker detail success response " + response);
                        if (response != null) {
                            // An empty list counts as success here; only a null response becomes
                            // error 21.
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }, error -> handleError(error, listener)
            );
        }
    }

    /**
     * Reports each broker code separately through onFilePath, in list order. For example, two
     * brokers produce two onFilePath calls.
     */
    public static void streamBrokerDetails(String folioNo, final StatusCallback statusCallback) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (statusCallback != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_LAST_BROKER_DETAILS), TransactionRequests.buildFolioTokenRequest(folioNo, token).toString(), new TypeToken<ArrayList<BrokerInfo>>() {
                    }.getType(), (ArrayList<BrokerInfo> response) -> {
                        AppLogger.debug(tag, "Purchase broker detail success response " + response);
                        if (response != null) {
                            // An empty list produces no callback at all: neither onFilePath nor
                            // onFailure is invoked.
                            for (BrokerInfo info: response) {
                                statusCallback.onFilePath(info.getBrokerCode());
                            }
                        } else {
                            // A null response is reported as a text message, while transport
                            // errors arrive as byte codes via onStatusCode.
                            statusCallback.onFailure("Unable to get response");
                        }
                    }, error -> handleError(error, statusCallback)
            );
        }
    }

    /**
     * Fetches the broker details of the given folio and adds them to the summary records
     * of the order or settings selected by the flags.
     *
     * @param usePortfolio If true, the portfolio's order is updated
     * @param useSettings  If true and usePortfolio is false, the settings are updated
     */
    public static void fetchAndMergeBrokerDetails(final String folioNo, final boolean usePortfolio, final boolean useSettings, final ResultListener listener) {

        // Only the folio number and token go to the server; the flags matter only when the reply
        // is merged locally.
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_LAST_BROKER_DETAILS), TransactionRequests.buildFolioTokenRequest(folioNo, token).toString(), new TypeToken<ArrayList<BrokerInfo>>() {
                    }.getType(), (ArrayList<BrokerInfo> response) -> {
                        AppLogger.debug(tag, "Purchase broker detail success response " + response);
                        if (response != null) {
                            // The merge runs before onSuccess, so by the time the listener is
                            // told, the target record list already holds the new entries.
                            mergeBrokerDetails(response, usePortfolio, useSettings);
                            listener.onSuccess(null);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }, error -> handleError(error, listener)
            );
        }
    }

    /**
     * Adds one summary record per fetched broker detail to the selected order or settings.
     *
     * @param response     The broker details fetched from server
     * @param usePortfolio If true, the portfolio's order is updated
     * @param useSettings  If true and usePortfolio is false, the settings' investors are updated,
     *                     otherwise the active order is updated
     */
    private static void mergeBrokerDetails(ArrayList<BrokerInfo> response, boolean usePortfolio, boolean useSettings) {
        // At most one of these two targets is set by the branch below; the other stays null.
        TransactionOrder activeOrder = null;
        SipTransaction activeSettings = null;

        // usePortfolio wins over useSettings. (true, true) updates the portfolio order, (false,
        // true) updates the settings' investors, and (false, false) falls back to the active
        // order.
        if (usePortfolio) {
            activeOrder = TransactionCache.getInstance().getPortfolio().getOrder();
        } else if (useSettings) {
            activeSettings = TransactionCache.getInstance().getSettings();
        } else {
            activeOrder = TransactionCache.getInstance().findActiveOrder();
        }

        // Nothing is merged when the chosen target is missing. Since activeSettings is only
        // assigned when useSettings is true, the second clause reduces to activeSettings being
        // non-null.
        if (activeOrder != null
                || (activeSettings != null
                && useSettings)) {

            List<SummaryRecord> summaryRecords;
            // When settings were selected, their investors list is the target; otherwise the
            // order's summary records are.
            if (activeSettings != null) {
                summaryRecords = activeSettings.getInvestors();
            } else {
                summaryRecords = activeOrder.getSummaryRecords();
            }

            if (response != null) {

                // New records are appended and existing ones are kept. Merging the same reply
                // twice therefore adds each broker twice.
                for (BrokerInfo brokerInfo : response) {
                    SummaryRecord summaryRecord = new SummaryRecord();
                    // Each broker's fields are copied into record slots of different names: broker
                    // code into code, sub-broker code into name, transaction date into type, and
                    // T1 into status.
                    summaryRecord.setCode(brokerInfo.getBrokerCode());
                    summaryRecord.setName(brokerInfo.getSubBrokerCode());
                    summaryRecord.setType(brokerInfo.getTrxnDate());
                    summaryRecord.setStatus(brokerInfo.getT1());
                    summaryRecords.add(summaryRecord);
                }
            }

        }
    }

    /**
     * Requests a terms or disclaimer text identified by the user's Guid and the numeric code of
     * tncType. For example, INVESTOR_SIP_TERMS_CONDITION is sent as "11", and a type missing from
     * complianceCode is sent as "0".
     */
    public static void submitCompliance(final TncType tncType, final ResultListener listener) {

        String guid = PreferenceManager.getInstance().getString("Guid", "");
        String schemeCode = String.valueOf(complianceCode(tncType));

        if (listener != null) {

            // The params are built twice: once here only to log them, and again for the URL below.
            AppLogger.debug("Payload", new Gson().toJson(TransactionRequests.buildGuidParams(guid, schemeCode)));
            // The parameters travel in the URL rather than in a body, unlike the other requests
            // here, which use sendRequestWithBody.
            RequestHandler.getInstance().sendRequest(
                    0, ServiceEndpoints.buildUrl(PortalAction.COMPLIANCE, TransactionRequests.buildGuidParams(guid, schemeCode)),
                    ComplianceContent.class,
                    (ComplianceContent response) -> {
                        if (response != null) {
                            AppLogger.debug(tag, "Compliance Success!");
                            // handleComplianceResult decides whether the text is returned to the
                            // listener or stored on a cached record.
                            handleComplianceResult(response, tncType, listener);
                        } else {
                            AppLogger.debug(tag, "Compliance Success - response null!");
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(tag, "Compliance Error");
                        handleError(error, listener);
                    }
            );
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either input yields "" without touching
     * the key. Other text is PKCS#1-encrypted, which can still return null if encryption fails.
     */
    public static String encryptIfPresent(String text) {
        return !TextUtils.isEmpty(text) ? encryptPkcs1(text) : "";
    }

    /**
     * Fetches the folio details of a scheme and stores the resulting folio list on the order.
     *
     * @param isDistributor If true, the distributor payload is built using {@link RequestParams} or else it uses {@link TransactionRequests}
     * @param transOrder    The order whose folio list is set
     * @param listener      Receives the response as a string, or the error code
     */
    public static void fetchPortfolioFolio(final boolean isDistributor, String arnCode, final String folioNo, final String schemeCode,
                                           final String pan, final TransactionOrder transOrder, final ResultListener listener) {

        // Distributor requests carry the encrypted PAN with an empty first field. Investor
        // requests carry the encrypted arnCode instead, and the pan argument is not used on that
        // path.
        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.VIEW_PORTFOLIO_FOLIO_DETAIL),
                    isDistributor ? RequestParams.buildFolioAppParams("", schemeCode, folioNo, encryptPkcs1(pan)).toString() :
                            TransactionRequests.buildUserFolioRequest(encryptPkcs1(arnCode), schemeCode, folioNo).toString(),
                    PortfolioSummary.class,
                    (PortfolioSummary response) -> {
                        if (response != null) {
                            AppLogger.debug(tag, "Portfolio folio response success");
                            // The folio list is stored on the order before onSuccess, and the
                            // listener receives the response's toString() rather than the object.
                            fillFolioList(transOrder, response);
                            listener.onSuccess(response.toString());
                        } else {
                            if (transOrder != null) {
                                // Clearing the tags on a null reply or an error means the order
                                // never keeps a folio list from an earlier call.
                                transOrder.setTags((List) null);
                            }
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(tag, "Portfolio folio response Failed!");
                        if (transOrder != null) {
                            transOrder.setTags((List) null);
                        }
                        handleError(error, listener);
                    });
        }
    }

    /**
     * Collects the scheme code of each holding, in order, into the order's tags. For example, two
     * holdings give [codeA, codeB].
     */
    private static void fillFolioList(TransactionOrder transOrder, PortfolioSummary summary) {
        ArrayList<String> folioList = new ArrayList<>();
        List<SchemeHolding> response = summary.getSingleFolioDetails();
        if (response != null) {
            for (SchemeHolding folio : response) {
                folioList.add(folio.getSchemeCode());
            }
        } else {
            // A null holdings list stores null, not an empty list, so callers can tell "no data"
            // apart from "no holdings".
            folioList = null;
        }

        // A null order is tolerated; the list is then simply discarded.
        if(transOrder!= null) {
            transOrder.setTags((List) folioList);
        }
    }

    public static void fetchExitLoad(boolean forDistributor, String arnCode, String folioNo,
                                     final String schemeCode, final String plan, String schemeName,
                                     final ResultListener<CapitalGainsInfo> listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        // The logged payload passes "" where the real request passes the token, so the token is
        // not written to the log.
        AppLogger.debug(tag, "Exit Load Payload : " + TransactionRequests.buildFolioSchemeRequest(forDistributor, arnCode, folioNo, schemeCode, plan, "", schemeName, "").toString());

        if (listener != null) {
            // The body is rebuilt with the stored token; the trailing "" fills the last request
            // field.
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_EXIT_LOAD),
                    TransactionRequests.buildFolioSchemeRequest(forDistributor, arnCode, folioNo, schemeCode, plan, token, schemeName, "").toString(),
                    CapitalGainsInfo.class,
                    (CapitalGainsInfo response) -> {
                        AppLogger.debug(tag, "Exit load success response ");
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(tag, "Exit load Failure response ");
                        handleError(error, listener);
                    });
        }
    }

    public static void fetchRollOverDetails(String panBase64, boolean isDistributor, final ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        // The flag picks paired request codes: "D" with "ID" for distributors and "I" with "II"
        // for investors.
        String subType = isDistributor ? "D" : "I";
        String body = isDistributor ? "ID" : "II";
        // Only distributors send their stored ARN; investors send "", which encryptIfPresent keeps
        // as "".
        String distributorArn = isDistributor ? PreferenceManager.getInstance().getString("ARN_CODE", "") : "";

        // The log line shows the plain, unencrypted values with an empty token slot; only the
        // request below carries encrypted fields.
        AppLogger.debug(tag, "PAYLoad: " + TransactionRequests.buildArnRequest(panBase64, distributorArn, body, subType, "").toString());
        // Every field is encrypted separately with PKCS#1. Empty ones stay "" instead of being
        // encrypted.
        String encUserToken = encryptIfPresent(token);
        String encSubType = encryptIfPresent(subType);
        String encBody = encryptIfPresent(body);
        String encDistributorArn = encryptIfPresent(distributorArn);
        String encPanBase64 = encryptIfPresent(panBase64);

        if (listener != null) {
            RequestHandler.getInstance().sendRequestWithBody(1,
                    ServiceEndpoints.buildUrl(PortalAction.GET_ROLL_OVER_DETAILS),
                    TransactionRequests.buildArnRequest(encPanBase64, encDistributorArn, encBody, encSubType, encUserToken).toString(),
                    new TypeToken<ArrayList<RolloverItem>>() {
                    }.getType(),
                    (ArrayList<RolloverItem> response) -> {
                        if (response != null) {
                            // The list is stored before onSuccess, in DistributorSession for
                            // distributors and in TransactionCache otherwise, so screens reading
                            // either singleton see it as soon as the listener runs.
                            storeRollOverDetails(response, isDistributor);
                            listener.onSuccess(response);
                        } else {
                            // A null reply here reports 53, unlike the 21 used by the other
                            // fetches.
                            listener.onError((byte) 53);
                        }
                    },
                    error -> handleError(error, listener));
        }
    }

    private static void storeRollOverDetails(ArrayList<RolloverItem> response, boolean isDistributor) {
        if (isDistributor) {
            DistributorSession.getInstance().setRollovers(response);
        } else {
            TransactionCache.getInstance().setRollovers(response);
        }
    }

    /**
     * Submits the roll over request with the stored user token and reports the
     * returned transactions as failed (status 24) or successful.
     */
    public static void submitRollOver(RollOverRequest request, final RollOverCallback<List<RollOverTransaction>> listener) {
        // Steps run in a fixed order: log, set token, normalizeFields, serialize. Logging first
        // keeps the token out of the log, and serializing last means any change made by
        // normalizeFields is what gets sent.
        Gson gson = new Gson();
        AppLogger.debug(tag, gson.toJson(request));
        request.setToken(PreferenceManager.getInstance().getString("user_transaction_token", ""));

        request.normalizeFields();
        String url = ServiceEndpoints.buildUrl(PortalAction.ROLL_OVER_SUBMIT);
        // Asks for the raw network response so both its body and the a() value can be inspected
        // before choosing a callback.
        RequestHandler.getInstance().sendRequestWithBody(1, url, gson.toJson(request), com.a.b.k.class, (com.a.b.k response) -> {
            if (response != null) {

                String jsonString;
                try {
                    // HttpHeaderParser.parseCharset takes the charset from the Content-Type header
                    // and falls back to ISO-8859-1 when none is given.
                    jsonString = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
                    // The body is read as a list of RollOverTransaction whichever callback is
                    // chosen, so a failure reply must also be a JSON array to reach onFailed.
                    List<RollOverTransaction> transactions = new Gson().fromJson(jsonString, new TypeToken<List<RollOverTransaction>>() {
                    }.getType());
                    if (transactions != null) {
                        // An a() value of 24 routes the parsed list to onFailed; any other value
                        // goes to onSuccess.
                        if (response.a() == 24) {
                            listener.onFailed(transactions);
                        } else {
                            listener.onSuccess(transactions);
                        }
                    } else {
                        listener.onError((byte) 21);
                    }
                } catch (UnsupportedEncodingException e) {
                    listener.onError((byte) 21);
                }
            } else {
                // A null raw response reports 29, while an unparsable body or an unknown charset
                // reports 21.
                listener.onError((byte) 29);
            }
        }, error -> handleError(error, listener));
    }

    /**
     * Note that listener comes before inwardDate in the parameters. The body arguments follow the
     * builder's order: arnCode, folio, scheme, modeSub, units, sequence, amount, mode, token,
     * additionalInfo, inwardDate.
     */
    public static void submitExitLoad(String arnCode, String folioNo, String schemeCode, String modeSub, String singleRedeemUnits, String sequenceNumber, String amount, String mode, String additionalInfo, final ResultListener listener, String inwardDate) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");

        if (listener != null) {
            // The response is parsed into ExitLoadSubmitResponse and handed to the listener as is.
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.SUBMIT_EXIT_LOAD),
                    TransactionRequests.buildRedeemModeRequest(arnCode,folioNo, schemeCode, modeSub, singleRedeemUnits, sequenceNumber, amount, mode, token, additionalInfo, inwardDate).toString(),
                    ExitLoadSubmitResponse.class,
                    (ExitLoadSubmitResponse response) -> {
                        AppLogger.debug(tag, "Submit Exit load success response ");
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> {
                        AppLogger.debug(tag, "Submit Exit load Failure response ");
                        handleError(error, listener);
                    }
            );
        }
    }

    /**
     * Checks for the type of error, whether the generic error/server error or other network error,
     * before assigning code to {@link ExtendedListener}
     *
     * @param response The network response
     * @param listener The upstream listener
     * @param <T>      The response type
     */
    public static <T> void parseResponse(com.a.b.k response, ExtendedListener<T> listener, TypeToken typeToken) {
        // Decides among three outcomes. An empty or undecodable body gives onError(23). An a() of
        // 24 is read as a status through parseErrorResponse. Any other reply is parsed into
        // typeToken's type and given to onSuccess, or gives 29 when that fails.
        String jsonString = null;
        try {
            // On UnsupportedEncodingException jsonString stays null and falls into the empty-body
            // branch below.
            jsonString = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // Will be handled below!
        }

        if (TextUtils.isEmpty(jsonString)) {
            listener.onError((byte) 23);
            return;
        }

        // Check Generic error
        if (response.a() == 24) {
            // A status that cannot be extracted (empty array, or text not starting with '[' or
            // '{') gives 21.
            SchemeStatus schemeStatus = parseErrorResponse(jsonString);
            if (schemeStatus != null) {
                listener.onStatus(schemeStatus);
            } else {
                listener.onError((byte) 21);
            }
        } else {
            T entity;
            try {
                // Malformed JSON is caught and turned into null. Gson also returns null for the
                // literal "null", and both cases end as 29.
                entity = new Gson().fromJson(jsonString, typeToken.getType());
            } catch (JsonSyntaxException e) {
                entity = null;
            }
            if (entity != null) {
                listener.onSuccess(entity);
            } else {
                listener.onError((byte) 29);
            }
        }
    }

    /**
     * Treats every body as a status reply and never calls onSuccess. For example, "[{…}]" delivers
     * the first element to onStatus, and "" gives 23.
     */
    public static <T> void parseResponseBody(ResponseBody response, ExtendedListener<T> listener) {
        String jsonString = null;
        try {
            // ResponseBody.string() consumes the body, so it can be read only once. An IOException
            // leaves jsonString null and gives error 23.
            jsonString = response.string();
        } catch (IOException e) {
            // Will be handled below!
        }

        if (TextUtils.isEmpty(jsonString)) {
            listener.onError((byte) 23);
            return;
        }

        SchemeStatus schemeStatus = parseErrorResponse(jsonString);
        if (schemeStatus != null) {
            listener.onStatus(schemeStatus);
        } else {
            listener.onError((byte) 21);
        }
    }

    /**
     * Picks the parser from the first character only. "[" parses a list and returns its first
     * element, or null if the list is empty. "{" parses a single object. Anything else, including
     * text with leading whitespace such as " {…}", returns null.
     */
    private static SchemeStatus parseErrorResponse(String jsonString) {
        Gson gson = new Gson();
        SchemeStatus schemeStatus = null;
        if (jsonString.startsWith("[")) {
            List<SchemeStatus> statusArray = gson.fromJson(jsonString, new TypeToken<List<SchemeStatus>>() {
            }.getType());
            if (statusArray != null && !statusArray.isEmpty()) {
                schemeStatus = statusArray.get(0);
            }
        } else if (jsonString.startsWith("{")) {
            schemeStatus = gson.fromJson(jsonString, SchemeStatus.class);
        }
        return schemeStatus;
    }

    /**
     * Registration and IPIN activation texts are returned to the caller as a TransactionSummary;
     * every other type is cached on a record and the caller gets onSuccess(null).
     */
    private static void handleComplianceResult(ComplianceContent response, TncType tncType, ResultListener listener) {
        if (tncType == TncType.DISTRIBUTOR_REGISTRATION
                || tncType == TncType.DISTRIBUTOR_IPIN_ACTIVATION
                || tncType == TncType.INVESTOR_REGISTRATION
                || tncType == TncType.INVESTOR_IPIN_ACTIVATION) {


            TransactionSummary summary = new TransactionSummary();
            // The reply must carry the same code that was requested. For example,
            // INVESTOR_REGISTRATION expects 5, and a reply with any other code becomes error 21.
            if (response.getCode() == complianceCode(tncType)) {
                summary.setCode(response.getCode());
                summary.setLabel(response.getLabel());
                summary.setMessage(response.getMessage());
                listener.onSuccess(summary);
            } else {
                listener.onError((byte) 21);
            }
        } else {
            // Storing happens first, so the listener can read the cached text as soon as
            // onSuccess(null) arrives.
            storeComplianceResult(tncType, response);
            listener.onSuccess(null);
        }
    }

    /**
     * Chooses the investor profile or the distributor summary from the type's category, then
     * stores the reply under the setter for that type. Nothing is stored when the record is null
     * or the reply code differs from the requested one, and the caller is still told
     * onSuccess(null).
     */
    private static void storeComplianceResult(TncType tncType, ComplianceContent response) {
        TransactionRecord3 summaryRecord = null;
        AppConstants.UserType category = complianceCategory(tncType);
        if (category == AppConstants.UserType.INVESTOR) {
            summaryRecord = TransactionCache.getInstance().getProfile();
        } else if (category == AppConstants.UserType.DISTRIBUTOR) {
            summaryRecord = DistributorSession.getInstance().getSummary();
        }

        if (summaryRecord != null) {
            int code = complianceCode(tncType);
            // A code mismatch silently drops the reply. For example, a request for
            // INVESTOR_REDEEM_TERMS_CONDITION (8) answered with code 9 stores nothing.
            if (response.getCode() == code) {
                switch (tncType) {
                    case DISTRIBUTOR_DISCLAIMER:
                        summaryRecord.setDistributorDisclaimer(response);
                        break;
                    case DISTRIBUTOR_EUIN:
                        // DISTRIBUTOR_EUIN and INVESTOR_EUIN share setEuinTnc, but on different
                        // records, chosen by complianceCategory. The same holds for the two SIP
                        // types and the two SWP request-code types.
                        summaryRecord.setEuinTnc(response);
                        break;
                    case DISTRIBUTOR_SIP_DISCLAIMER:
                        summaryRecord.setSipTnc(response);
                        break;
                    case INVESTOR_PURCHASE_TERMS_CONDITION:
                        summaryRecord.setPurchaseTnc(response);
                        break;
                    case INVESTOR_SIP_TERMS_CONDITION:
                        summaryRecord.setSipTnc(response);
                        break;
                    case INVESTOR_STP_TERMS_CONDITION:
                        summaryRecord.setStpTnc(response);
                        break;
                    case INVESTOR_REDEEM_TERMS_CONDITION:
                        summaryRecord.setRedeemTnc(response);
                        break;
                    case INVESTOR_SWITCH_TERMS_CONDITION:
                        summaryRecord.setSwitchTnc(response);
                        break;
                    case INVESTOR_ROLL_OVER_TERMS_CONDITION:
                        summaryRecord.setRollOverTnc(response);
                        break;
                    case INVESTOR_EUIN:
                        summaryRecord.setEuinTnc(response);
                        break;
                    case SWP_TERMS_CONDITION_REQUEST_CODE:
                        summaryRecord.setSwpTnc(response);
                        break;
                    case FIRC_T_AND_C:
                        summaryRecord.setFircTnc(response);
                        break;
                    case DISTRIBUTOR_SWP_TERMS_CONDITION:
                        summaryRecord.setDistributorSwpTnc(response);
                        break;
                    case ISAVE_PURCHASE_TERMS_CONDITION:
                        summaryRecord.setIsavePurchaseTnc(response);
                        break;
                    case ISAVE_WITHDRAW_TERMS_CONDITION:
                        summaryRecord.setIsaveWithdrawTnc(response);
                        break;
                    case ISAVE_EUIN:
                        summaryRecord.setIsaveEuinTnc(response);
                        break;
                    case SWP_TERMS_CONDITION_REQUEST_CODE_DISTRIBUTOR:
                        summaryRecord.setSwpTnc(response);
                        break;
                }
            }
        }
    }

    private static int complianceCode(TncType tncType) {
        // Types not listed in the switch keep 0. A null tncType throws NullPointerException, as
        // with any switch on an enum.
        int code = 0;
        switch (tncType) {
            case SWP_TERMS_CONDITION_REQUEST_CODE:
                code = 57;
                break;
            case ISAVE_EUIN:
                code = 34;
                break;
            case ISAVE_PURCHASE_TERMS_CONDITION:
                code = 33;
                break;
            case ISAVE_WITHDRAW_TERMS_CONDITION:
                code = 32;
                break;
            case INVESTOR_PURCHASE_TERMS_CONDITION:
                code = 7;
                break;
            case INVESTOR_STP_TERMS_CONDITION:
                code = 24;
                break;
            case INVESTOR_SIP_TERMS_CONDITION:
                code = 11;
                break;
            case INVESTOR_REDEEM_TERMS_CONDITION:
                code = 8;
                break;
            case INVESTOR_SWITCH_TERMS_CONDITION:
                code = 9;
                break;
            case INVESTOR_ROLL_OVER_TERMS_CONDITION:
                code = 22;
                break;
            case INVESTOR_EUIN:
                code = 10;
                break;
            case DISTRIBUTOR_REGISTRATION:
                code = 1;
                break;
            case DISTRIBUTOR_IPIN_ACTIVATION:
                code = 2;
                break;
            case DISTRIBUTOR_DISCLAIMER:
                code = 3;
                break;
            case DISTRIBUTOR_SIP_DISCLAIMER:
                code = 12;
                break;
            case INVESTOR_REGISTRATION:
                code = 5;
                break;
            case INVESTOR_IPIN_ACTIVATION:
                code = 6;
                break;
            case DISTRIBUTOR_EUIN:
                code = 4;
                break;
            case SWP_TERMS_CONDITION_REQUEST_CODE_DISTRIBUTOR:
                code = 58;
                break;
            case FIRC_T_AND_C:
                code = 62;
                break;

        }
        return code;
    }

    private static AppConstants.UserType complianceCategory(TncType tncType) {
        // Types not listed in the switch default to DISTRIBUTOR, so their texts go to the
        // distributor summary.
        AppConstants.UserType category = AppConstants.UserType.DISTRIBUTOR;
        switch (tncType) {
            case SWP_TERMS_CONDITION_REQUEST_CODE:
                category = AppConstants.UserType.INVESTOR;
                break;
            case ISAVE_EUIN:
                category = AppConstants.UserType.INVESTOR;
                break;
            case ISAVE_PURCHASE_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case ISAVE_WITHDRAW_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_PURCHASE_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_STP_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_SIP_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_REDEEM_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_SWITCH_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_ROLL_OVER_TERMS_CONDITION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_EUIN:
                category = AppConstants.UserType.INVESTOR;
                break;
            case DISTRIBUTOR_REGISTRATION:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case DISTRIBUTOR_IPIN_ACTIVATION:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case DISTRIBUTOR_DISCLAIMER:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case DISTRIBUTOR_SIP_DISCLAIMER:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case INVESTOR_REGISTRATION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case INVESTOR_IPIN_ACTIVATION:
                category = AppConstants.UserType.INVESTOR;
                break;
            case DISTRIBUTOR_EUIN:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case SWP_TERMS_CONDITION_REQUEST_CODE_DISTRIBUTOR:
                category = AppConstants.UserType.DISTRIBUTOR;
                break;
            case FIRC_T_AND_C:
                category = AppConstants.UserType.INVESTOR;
                break;
        }
        return category;
    }

    // ---- Names the other screens call these helpers by ----

    /** Encrypts a request value for the server, as encryptPkcs1 does. */
    public static String encode(String value) {
        return encryptPkcs1(value);
    }

    public static String encrypt(String value) {
        return encryptPkcs1(value);
    }

    public static String encodeReference(String reference) {
        return encryptPkcs1(reference);
    }

    /** New-investor requests go out with OAEP padding. */
    public static String encryptMultiTransactionNewInvestor(String value) {
        return encryptOaep(value);
    }

    public static String toBase64(String value) {
        // NO_WRAP keeps the output on one line, and the result is not URL-encoded, unlike the
        // encryptors. For example, "ab" gives "YWI=", and null gives "".
        return value == null ? "" : Base64.encodeToString(value.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Fetches a terms or disclaimer text, stored as submitCompliance stores it. */
    public static void fetchTerms(TncType tncType, ResultListener listener) {
        submitCompliance(tncType, listener);
    }

    public static void fetchTermsAndConditions(TncType tncType, ResultListener listener) {
        // Same request and caching path as fetchTerms, under another name.
        submitCompliance(tncType, listener);
    }

    /** The capital gains (exit load) a switch out of the scheme would incur. */
    public static void fetchCapitalGains(boolean forDistributor, String arnCode, String folioNo, String schemeCode,
                                         String plan, String schemeName, ResultListener<CapitalGainsInfo> listener) {
        // Delegates unchanged to fetchExitLoad, so the same exit-load endpoint and
        // CapitalGainsInfo reply apply.
        fetchExitLoad(forDistributor, arnCode, folioNo, schemeCode, plan, schemeName, listener);
    }

    /**
     * The charges a redemption of the amount or units would incur, from the exit load service.
     */
    public static void fetchRedeemCharges(boolean forDistributor, String folioNo, String schemeCode, String amount,
                                          String units, String userType, final ResultListener listener) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            // Sends to the same exit-load endpoint as fetchExitLoad, but the reply is parsed into
            // RedeemCharges.
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.GET_EXIT_LOAD),
                    TransactionRequests.buildFolioSchemeRequest(forDistributor, folioNo, schemeCode, amount, units, token, userType, "").toString(),
                    com.briteTo.transaction.api.response.RedeemCharges.class,
                    (com.briteTo.transaction.api.response.RedeemCharges response) -> {
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> handleError(error, listener));
        }
    }

    /**
     * Records the investor's consent to the redemption charges, through the exit load service.
     */
    public static void submitRedeemConsent(String requestType, String folioNo, String amount, String schemeCode,
                                           String sequenceNumber, String units, String redeemAmount, String consentFlag,
                                           String userType, final ResultListener listener, String inwardDate) {
        String token = PreferenceManager.getInstance().getString("user_transaction_token", "");
        if (listener != null) {
            // An empty or null redeemAmount falls back to amount. For example, redeemAmount ""
            // with amount "5000" sends "5000" in that field.
            RequestHandler.getInstance().sendRequestWithBody(1, ServiceEndpoints.buildUrl(PortalAction.SUBMIT_EXIT_LOAD),
                    TransactionRequests.buildRedeemModeRequest(requestType, folioNo, amount, schemeCode, sequenceNumber, units,
                            TextUtils.isEmpty(redeemAmount) ? amount : redeemAmount, consentFlag, token, userType, inwardDate).toString(),
                    com.briteTo.transaction.model2.StatusResponse2.class,
                    (com.briteTo.transaction.model2.StatusResponse2 response) -> {
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            listener.onError((byte) 21);
                        }
                    },
                    error -> handleError(error, listener));
        }
    }
}
