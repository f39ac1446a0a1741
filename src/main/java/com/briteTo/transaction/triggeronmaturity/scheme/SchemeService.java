/*
 * Retrofit interface declaring the four POST endpoints that SchemeManager calls. Each relative
 * path has a {svc} segment, which is replaced by the service argument, and the request object is
 * serialized as the body. The three lookups also take a header map per call, chosen by
 * SchemeManager, while submitSwitch takes none. Each method only returns a Call; nothing is sent
 * until SchemeManager enqueues it.
 */
package com.briteTo.transaction.triggeronmaturity.scheme;

import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.FillOptionRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeCodeRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeTypeRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;
import java.util.Map;

interface SchemeService {

    @POST("{svc}/JSON/GetSchemeType")
    Call<List<SchemeType>> getSchemeTypes(
            @HeaderMap Map<String, String> headers,
            @Path("svc") String service,
            @Body SchemeTypeRequest request
    );


    @POST("{svc}/JSON/GetSchemeCode")
    Call<List<SchemeDetails>> getSchemeCodes(

            @HeaderMap Map<String, String> headers,
            @Path("svc") String service,
            @Body SchemeCodeRequest request

    );


    @POST("{svc}/JSON/FillSchemeOption")
    Call<List<DisplayOption>> fillSchemeOptions(

            @HeaderMap Map<String, String> headers,
            @Path("svc") String service,
            @Body FillOptionRequest request

    );



    //************* Submit Switch *************//
    @POST("{svc}/JSON/SwitchSubmit")
    Call<SchemeItem> submitSwitch(
        @Path("svc") String service,
        @Body SwitchOrderRequest request
    );


}
