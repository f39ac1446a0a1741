package com.briteTo.transaction.triggeronmaturity.scheme;

import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.switching.payload.SwitchOrderRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.FillOptionRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeCodeRequest;
import com.briteTo.transaction.triggeronmaturity.scheme.request.SchemeTypeRequest;

import d.b_2;
import d.c.a_2;
import d.c.j;
import d.c.o;
import d.c.s;

import java.util.List;
import java.util.Map;

/**
 * Endpoints for the scheme lookups and the switch submission. Each path starts with {svc}, bound
 * to the service argument, so SchemeManager's chosen base path decides the host. The switch call
 * takes no header map; its token travels inside the request body.
 */
interface SchemeService {

    @o(a = "{svc}/JSON/GetSchemeType")
    b_2<List<SchemeType>> getSchemeTypes(
            @j Map<String, String> headers,
            @s(a = "svc") String service,
            @a_2 SchemeTypeRequest request
    );


    @o(a = "{svc}/JSON/GetSchemeCode")
    b_2<List<SchemeDetails>> getSchemeCodes(

            @j Map<String, String> headers,
            @s(a = "svc") String service,
            @a_2 SchemeCodeRequest request

    );


    @o(a = "{svc}/JSON/FillSchemeOption")
    b_2<List<DisplayOption>> fillSchemeOptions(

            @j Map<String, String> headers,
            @s(a = "svc") String service,
            @a_2 FillOptionRequest request

    );



    //************* Submit Switch *************//
    @o(a = "{svc}/JSON/SwitchSubmit")
    b_2<SchemeItem> submitSwitch(
        @s(a = "svc") String service,
        @a_2 SwitchOrderRequest request
    );


}
