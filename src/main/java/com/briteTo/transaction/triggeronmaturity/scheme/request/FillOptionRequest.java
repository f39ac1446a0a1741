package com.briteTo.transaction.triggeronmaturity.scheme.request;

import com.google.gson.a.SerializedName;

/**
 * Request body for FillSchemeOption. The JSON keys come from the SerializedName values, and
 * SchemeManager leaves Token and DToken to the caller.
 */
public class FillOptionRequest
{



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


    @SerializedName("DToken")
    private String dToken;




    public void setToken(String token)
    {
        this.token = token;
    }


    public void setFlag(String flag)
    {
        this.flag = flag;
    }

    public void setParameter1(String parameter1)
    {
        this.parameter1 = parameter1;
    }

    public void setParameter2(String parameter2)
    {
        this.parameter2 = parameter2;
    }

    public void setParameter3(String parameter3)
    {
        this.parameter3 = parameter3;
    }

    public void setDToken(String dToken)
    {
        this.dToken = dToken;
    }


}
