package com.briteTo.distributortransaction.chairmancircle;

import android.content.Context;

import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.distributortransaction.model2.ClubDetails;
import com.briteTo.distributortransaction.model2.ContestPoints;
import com.briteTo.distributortransaction.model2.MessageResponse;
import com.briteTo.distributortransaction.model2.PointsSummary;
import com.briteTo.distributortransaction.model2.QualificationResult;
import com.briteTo.distributortransaction.model2.SchemeSales;
import com.briteTo.distributortransaction.model2.SipDetails;
import com.briteTo.distributortransaction.model2.SipathonStatus;
import com.briteTo.distributortransaction.model2.TableResponse;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.service.RequestParams;
import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.network.ServiceEndpoints.ServiceUrls;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the chairman circle and sipathon data of the logged-in distributor. Results are kept in
 * the DistributorSession (defaults for the points, business and contest tables, extras for the
 * chairman circle tables), which the screens read once the listener is called.
 */
public final class ChairmanCircleRepository {

    private static final String chairmanDetailsUrl = ServiceUrls.primaryHost + "IPMFChairmanCircleService.svc/ChairmanCircleDetails";
    private static final String sipathonDetailsUrl = ServiceUrls.primaryHost + "IPMFSipathonService.svc/SipathonDetails";
    private static final String sipathonReportUrl = ServiceUrls.primaryHost + "IPMFSipathonService.svc/SipathonSipBusiness";

    private ChairmanCircleRepository() {
    }

    /** Chairman circle details: the club standing, points, business and qualification tables. */
    static class ChairmanCircleDetails {
        @SerializedName("ClubDetails")
        List<ClubDetails> clubDetails;
        @SerializedName("PointsSummary")
        List<PointsSummary> pointsSummary;
        @SerializedName("SchemeSales")
        List<SchemeSales> schemeSales;
        @SerializedName("Qualification")
        List<QualificationResult> qualification;
        @SerializedName("PdfLink")
        String pdfLink;
    }

    /** Sipathon details: the status, contest points and SIP tables. */
    static class SipathonDetails {
        @SerializedName("SipathonStatus")
        List<SipathonStatus> status;
        @SerializedName("ContestPoints")
        List<ContestPoints> contestPoints;
        @SerializedName("SipDetails")
        List<SipDetails> sipDetails;
        @SerializedName("PdfLink")
        String pdfLink;
    }

    private static String getArn() {
        return PreferenceManager.getInstance().getString("ARN_CODE", "");
    }

    private static String arnBody() {
        return RequestParams.buildArnParams(getArn()).toString();
    }

    /** Fails with the network error code (27) when offline; returns whether to go on. */
    private static boolean checkNetwork(Context context, ResultListener listener) {
        if (context != null && !NetworkUtils.isNetworkConnected(context)) {
            listener.onError((byte) 27);
            return false;
        }
        return true;
    }

    private static <T> List<T> orEmpty(List<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    /**
     * Chairman circle tables (header block and point tables) into the session extras; the
     * listener gets the list.
     */
    public static void loadAllPoints(Context context, final ResultListener listener) {
        if (!checkNetwork(context, listener)) {
            return;
        }
        Type type = new TypeToken<ArrayList<TableResponse>>() {}.getType();
        RequestHandler.getInstance().sendRequestWithBody(1, ApiUrls.buildUrl(ArnAction.CHAIRMAN_CIRCLE), arnBody(), type,
                (ArrayList<TableResponse> response) -> {
                    if (response != null) {
                        DistributorSession.getInstance().getExtras().setResults(response);
                        listener.onSuccess(response);
                    } else {
                        listener.onError((byte) 21);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }

    /** Club standing, points, business, qualification and the PDF link into the session defaults. */
    public static void loadHeaderData(Context context, final ResultListener listener) {
        if (!checkNetwork(context, listener)) {
            return;
        }
        RequestHandler.getInstance().sendRequestWithBody(1, chairmanDetailsUrl, arnBody(), ChairmanCircleDetails.class,
                (ChairmanCircleDetails response) -> {
                    if (response != null) {
                        TransactionResponse defaults = DistributorSession.getInstance().getDefaults();
                        defaults.setTransactions(orEmpty(response.clubDetails));
                        defaults.setRequests(orEmpty(response.pointsSummary));
                        defaults.setErrors(orEmpty(response.schemeSales));
                        defaults.setStatuses(orEmpty(response.qualification));
                        defaults.setMessage(response.pdfLink != null ? response.pdfLink : "");
                        listener.onSuccess(defaults);
                    } else {
                        listener.onError((byte) 21);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }

    /** Sipathon status, contest points, SIP details and the PDF link into the session defaults. */
    public static void loadSipathonHeader(Context context, final ResultListener listener) {
        if (!checkNetwork(context, listener)) {
            return;
        }
        RequestHandler.getInstance().sendRequestWithBody(1, sipathonDetailsUrl, arnBody(), SipathonDetails.class,
                (SipathonDetails response) -> {
                    if (response != null) {
                        TransactionResponse defaults = DistributorSession.getInstance().getDefaults();
                        defaults.setPayments(orEmpty(response.status));
                        defaults.setRecords(orEmpty(response.contestPoints));
                        defaults.setDetails(orEmpty(response.sipDetails));
                        defaults.setReferenceNo(response.pdfLink != null ? response.pdfLink : "");
                        listener.onSuccess(defaults);
                    } else {
                        listener.onError((byte) 21);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }

    /** Chairman circle programme PDF path into the session defaults' message. */
    public static void fetchPdfPath(final ResultListener listener) {
        fetchPath(ServiceUrls.chairmanPdfUrl, false, listener);
    }

    /** Sipathon programme PDF path into the session defaults' reference number. */
    public static void fetchSecondaryPdfPath(final ResultListener listener) {
        fetchPath(ServiceUrls.sipathonPdfUrl, true, listener);
    }

    private static void fetchPath(String url, final boolean sipathon, final ResultListener listener) {
        Type type = new TypeToken<ArrayList<MessageResponse>>() {}.getType();
        RequestHandler.getInstance().sendRequest(0, url + getArn(), type,
                (ArrayList<MessageResponse> response) -> {
                    if (response != null) {
                        String path = response.size() > 0 && response.get(0).getMessage() != null
                                ? response.get(0).getMessage() : "";
                        if (sipathon) {
                            DistributorSession.getInstance().getDefaults().setReferenceNo(path);
                        } else {
                            DistributorSession.getInstance().getDefaults().setMessage(path);
                        }
                        listener.onSuccess(path);
                    } else {
                        listener.onError((byte) 21);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }

    /** Asks for the sipathon SIP business report by mail; the listener gets the message list. */
    public static void loadSipathonSipBusiness(final ResultListener listener) {
        Type type = new TypeToken<ArrayList<MessageResponse>>() {}.getType();
        RequestHandler.getInstance().sendRequestWithBody(1, sipathonReportUrl, arnBody(), type,
                (ArrayList<MessageResponse> response) -> {
                    if (response != null) {
                        listener.onSuccess(response);
                    } else {
                        listener.onError((byte) 21);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }
}
