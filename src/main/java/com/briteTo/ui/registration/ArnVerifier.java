/*
 * Checks an agent code or an RM user id with the server and turns the reply into a ResultListener
 * call, either onSuccess with the parsed object or onError with a byte code. The ARN methods build
 * the request body from the code. They differ in how they prepare the code, which RequestHandler
 * call sends it, and how strictly they judge the returned agent. Code 21 covers a missing reply, a
 * missing flag and, in some methods, any request failure; 28 marks an agent whose flag is not "Y".
 */
package com.briteTo.ui.registration;

import android.text.TextUtils;

import com.a.b.p;
import com.a.b.u;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.io.gsonencrypters.EncryptedStringSerializer;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.m.model.request.UserIdRequest;
import com.briteTo.rm.model.response.ArnResponse;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;

import java.lang.reflect.Type;
import java.util.List;

public class ArnVerifier {
    private static final String TAG = ArnVerifier.class.getSimpleName();

    public static void verifyArn(String arn, final ResultListener<AgentInfo> listener) {
        String url = OAuthHelper.getInstance().buildDistributorUrl(ServiceEndpoints.ArnAction.VERIFY_ARN,null,1);
        // The code is encrypted with encryptPkcs1, and only that encrypted value goes into the
        // request parameters.
        String input = TransactionApi.encryptPkcs1(arn);

        String params =RequestParams.buildArnParams(input).toString();

        RequestHandler.getInstance().sendRequestWithBody(1,
                url,
                params,
                AgentInfo.class,
                (AgentInfo agent) -> {
                    // A null agent reports error 21, so the listener always hears an outcome.
                    if (agent != null) {
                        AppLogger.verbose(TAG, agent.getEmail());
                        AppLogger.verbose(TAG, agent.getMobileNo());
                        AppLogger.verbose(TAG, agent.getEmplStatusMsg());
                        if (agent.getFlag() != null) {
                            // The comparison ignores case, so "y" passes as well as "Y". Any other
                            // flag, such as "N", reports 28, and a null flag reports 21.
                            if (agent.getFlag().toUpperCase().equals("Y")) {
                                listener.onSuccess(agent);
                            } else {
                                listener.onError((byte) 28);
                            }
                        } else {
                            listener.onError((byte) 21);
                        }
                    } else {
                        listener.onError((byte) 21);
                    }
                },
                (p.a_2) (u error) -> {
                    // Every request failure maps to 21 here, whatever its cause, unlike the
                    // methods below that pass the error to TransactionApi.handleError.
                    listener.onError((byte) 21);
                });
    }

    /**
     * An RIA registration code is checked by the same verification as an ARN: a "Y" flag passes
     * and any other flag reports error 28.
     */
    public static void verifyRia(String riaCode, final ResultListener<AgentInfo> listener) {
        verifyArn(riaCode, listener);
    }

    /**
     * Looser than verifyArn: any agent with a non-null flag is reported as a success whatever the
     * flag's value, and both branches of the status-message test call onSuccess. Request failures
     * go to TransactionApi.handleError rather than to a fixed code.
     */
    public static void verifyArnWithBrokerCheck(String arn, final ResultListener<AgentInfo> listener) {
        String url = OAuthHelper.getInstance().buildDistributorUrl(ServiceEndpoints.ArnAction.VERIFY_ARN,null,1);
        String input = TransactionApi.encryptPkcs1(arn);

        String params = RequestParams.buildArnParams(input).toString();

        RequestHandler.getInstance().sendRequestWithBody(1,
                url,
                params,
                AgentInfo.class,
                (AgentInfo agent) -> {
                    if (agent != null) {
                        if (agent.getFlag() != null) {
                            if (TextUtils.isEmpty(agent.getEmplStatusMsg())) {
                                listener.onSuccess(agent);
                            } else {
                                listener.onSuccess(agent);
                            }
                        } else {
                            listener.onError((byte) 21);
                        }
                    } else {
                        listener.onError((byte) 21);
                    }
                },
                (p.a_2) (u error) -> {
                    TransactionApi.handleError(error, listener);
                });
    }

    /**
     * The parameter goes through decryptByFlag(parameter, false) and is sent in the ARN-only
     * params rather than encrypted with encryptPkcs1. The request uses sendAuthenticatedRequest
     * with NewInvestorService.isDistributorUser() as its first argument. Replies are judged the
     * same way as in verifyArnWithBrokerCheck.
     */
    public static void verifyNewInvestorArn(String parameter, final ResultListener<AgentInfo> listener) {
        String url = ApiUrls.buildUrl(ServiceEndpoints.ArnAction.VERIFY_ARN_NEW_INVESTOR,null);
        String arn = CommonUtils.decryptByFlag(parameter, false);
        String params = RequestParams.buildArnOnlyParams(arn).toString();

        RequestHandler.getInstance().sendAuthenticatedRequest(NewInvestorService.isDistributorUser(),
                1,
                url,
                params,
                AgentInfo.class,
                180000, (AgentInfo agent) -> {
                    if (agent != null) {
                        if (agent.getFlag() != null) {
                            if (TextUtils.isEmpty(agent.getEmplStatusMsg())) {
                                listener.onSuccess(agent);
                            } else {
                                listener.onSuccess(agent);
                            }
                        } else {
                            listener.onError((byte) 21);
                        }
                    } else {
                        listener.onError((byte) 21);
                    }
                },
                (p.a_2) (u error) -> {
                    TransactionApi.handleError(error, listener);
                }, true);
    }

    /**
     * The listener is raw, so onSuccess receives an ArnResponse rather than the AgentInfo that the
     * other methods deliver.
     */
    public static void verifyRmUserId(UserIdRequest request, ResultListener listener) {
        Gson gson = new Gson();
        AppLogger.debug(TAG, gson.toJson(request));

        // The debug log above serialises the request with a plain Gson. The body uses this second
        // Gson, which passes every String field of the request through EncryptedStringSerializer.
        Gson gsonWithEncryption = new GsonBuilder().registerTypeAdapter(String.class, new EncryptedStringSerializer()).create();

        String url = OAuthHelper.getInstance().buildMemberUrl(ServiceEndpoints.RmAction.VERIFY_RM_USER_ID, null, 1);
        String rmRequest = gsonWithEncryption.toJson(request);
        // A TypeToken keeps the List<ArnResponse> element type, which a class literal would lose
        // to erasure, so the reply parses into ArnResponse objects.
        Type arnType = new com.google.gson.reflect.TypeToken<List<ArnResponse>>() {
        }.getType();
        RequestHandler.getInstance().sendRequestWithBody(1, url,
                rmRequest,
                arnType, new Response.Listener<List<ArnResponse>>() {
                    @Override
                    public void onResponse(List<ArnResponse> arns) {
                        if (arns != null && !arns.isEmpty()) {
                            // Only the first entry is reported. A null or empty list reports
                            // error 21.
                            ArnResponse firstArn = arns.get(0);
                            listener.onSuccess(firstArn);
                        } else {
                            listener.onError((byte) 21);
                        }
                    }
                }, new p.a_2() {
                    @Override
                    public void onErrorResponse(u error) {
                        // Any request failure reports 21.
                        listener.onError((byte) 21);
                    }
                });

    }

}
