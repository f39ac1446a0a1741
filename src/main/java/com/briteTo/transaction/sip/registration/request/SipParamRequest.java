/*
 * Request body holding a flag, three positional parameters and a token, set through setters and
 * serialized by Gson under the strFlag, strParameter1 to strParameter3 and Token keys. Unset
 * parameters stay null, which Gson omits by default.
 */
package com.briteTo.transaction.sip.registration.request;

import com.google.gson.annotations.SerializedName;

public class SipParamRequest {

    @SerializedName("strFlag")
    private String flag;

    @SerializedName("strParameter1")
    private String parameter1;

    @SerializedName("strParameter2")
    private String parameter2;

    @SerializedName("strParameter3")
    private String parameter3;

    @SerializedName("Token")
    private String token;


    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    public void setParameter2(String parameter2Value) {
        this.parameter2 = parameter2Value;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
