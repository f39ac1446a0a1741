/*
 * Wraps the single AadhaarDetails POST endpoint in three calls that differ by the mode value and
 * by which inputs are filled. fetchAadhaarLinks sends only a folio with mode GA, and
 * fetchPanDetails sends only a PAN with mode GA. linkAadhaar sends folio, PAN, Aadhaar number and
 * extra details with mode IA. Unused request fields are sent as empty strings, and every request
 * field is serialized through the Encrypt adapter. Replies pass through
 * ResponseTransformers.transformer(), which yields the list body.
 */
package com.briteTo.investortransaction.aadhaarlinking;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseTransformers;
import com.briteTo.io.gsonencrypters.Encrypt;

import io.reactivex.Single;

import java.util.List;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class AadhaarLinkRepository {

    private AadhaarLinkApi api;

    public AadhaarLinkRepository() {
        // Built once per repository by ApiServiceFactory.
        api = ApiServiceFactory.createService(AadhaarLinkApi.class, true);
    }

    /**
     * Returns every record for the folio, and AadhaarLinkActivity picks the one whose PAN matches.
     */
    Single<List<AadhaarLinkRecord>> fetchAadhaarLinks(String folioNo) {
        AadhaarLinkRequest request = new AadhaarLinkRequest();
        request.folioNo = folioNo;
        request.panNo = "";
        request.aadhaarNo = "";
        request.mode = "GA";
        request.investorName = "";
        request.mobileNo = "";
        request.userId = "";
        return api.requestAadhaarDetails(request)
                .compose(ResponseTransformers.transformer());
    }

    /**
     * Only the first record of the reply is used. An empty list makes get(0) throw inside map, and
     * that error reaches the subscriber's error callback.
     */
    Single<AadhaarLinkRecord> linkAadhaar(String folioNo, String panNo, String aadhaarNo, String investorNo, String mobileNo, String userId) {
        AadhaarLinkRequest request = new AadhaarLinkRequest();
        request.folioNo = folioNo;
        request.panNo = panNo;
        request.aadhaarNo = aadhaarNo;
        request.mode = "IA";
        request.investorName = investorNo;
        request.mobileNo = mobileNo;
        request.userId = userId;
        return api.requestAadhaarDetails(request)
                .compose(ResponseTransformers.transformer())
                .map(list -> list.get(0));
    }

    /**
     * Uses the same path and mode as fetchAadhaarLinks but is keyed by PAN and parsed into
     * AadhaarPanResponse. Only the first element is used, and an empty reply errors as in
     * linkAadhaar.
     */
    public Single<AadhaarPanResponse> fetchPanDetails(String panNo) {
        AadhaarLinkRequest request = new AadhaarLinkRequest();
        request.folioNo = "";
        request.panNo = panNo;
        request.aadhaarNo = "";
        request.mode = "GA";
        request.investorName = "";
        request.mobileNo = "";
        request.userId = "";
        return api.requestPanDetails(request)
                .compose(ResponseTransformers.transformer())
                .map(list -> list.get(0));
    }

    /**
     * Each field is written under its serialized name after passing through Encrypt.
     * purchaseSource and ipAddress keep fixed defaults because no call sets them.
     */
    public static class AadhaarLinkRequest {
        @JsonAdapter(Encrypt.class)
        @SerializedName("Folio_No")
        public String folioNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("Pan_No")
        public String panNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("Aadhar_No")
        public String aadhaarNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("Mode")
        public String mode;
        @JsonAdapter(Encrypt.class)
        @SerializedName("InvName")
        public String investorName;
        @JsonAdapter(Encrypt.class)
        @SerializedName("MobileNO")
        public String mobileNo;
        @JsonAdapter(Encrypt.class)
        @SerializedName("UserID")
        public String userId;
        @JsonAdapter(Encrypt.class)
        @SerializedName("PurSource")
        public String purchaseSource = "II";
        @JsonAdapter(Encrypt.class)
        @SerializedName("IPAddress")
        public String ipAddress = "";
    }

    /**
     * handleAadhaarResponse treats an empty errorCode as success and copies status into the order
     * field paired with the matching PAN.
     */
    public static class AadhaarLinkRecord {
        @SerializedName("FOLIO_NO")
        public String folioNo;
        @SerializedName("PAN_NO")
        public String panNo;
        @SerializedName("ERRORCODE")
        public String errorCode;
        @SerializedName("ERRORMSG")
        public String errorMessage;
        @SerializedName("SUCCESSMSG")
        public String successMessage;
        @SerializedName("STATUS")
        public String status;
    }

    public static class AadhaarPanResponse {
        @SerializedName("PanNo")
        public String panNo;
        @SerializedName("Status")
        public String status;
        @SerializedName("ERRORCODE")
        public String errorCode;
        @SerializedName("ERRORMSG")
        public String errorMessage;
        @SerializedName("SUCCESSMSG")
        public String successMessage;
    }

    /**
     * Both methods post to the same path and differ only in how the reply list is parsed.
     */
    interface AadhaarLinkApi {
        @POST("InvestorService.svc/JSON/AadharDetails")
        Single<Response<List<AadhaarLinkRecord>>> requestAadhaarDetails(@Body AadhaarLinkRequest request);

        @POST("InvestorService.svc/JSON/AadharDetails")
        Single<Response<List<AadhaarPanResponse>>> requestPanDetails(@Body AadhaarLinkRequest request);
    }
}
