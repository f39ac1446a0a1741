/*
 * Reply shape for registerDistributorError, read by Gson from the STATUS and OTPERR keys; it
 * stands alone rather than extending BaseResponse.
 */
package com.briteTo.distributortransaction.registration.newregistration.api.response;

import com.google.gson.annotations.SerializedName;

public class OtpErrorResponse {

    @SerializedName("STATUS")
    private String status;

    @SerializedName("OTPERR")
    private String otpError;

    public String getStatus() {
        return status;
    }

    public String getOtpError() {
        return otpError;
    }

}
