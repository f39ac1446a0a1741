/*
 * Body for the scheme option call, holding a flag, three generic string parameters and a token;
 * the repository sets the token and adds no version.
 */
package com.briteTo.transaction.purchase.model;

import com.google.gson.annotations.SerializedName;

public class SchemeOptionRequest {
    @SerializedName("strFlag")
    private String flag;
    /**
     * Sent under strParameter1 to strParameter3; any that are not set stay null.
     */
    @SerializedName("strParameter1")
    private String parameter1;
    @SerializedName("strParameter2")
    private String parameter2;
    @SerializedName("strParameter3")
    private String parameter3;
    @SerializedName("Token")
    private String token;

    public void setToken(String token){this.token=token;}

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }
}
