/*
 * Gson body for the GetSchemeType call, with each field sent under its SerializedName key. It
 * shares most keys with SchemeCodeRequest but adds strEuin, strIsEuin and a second mode sent as
 * Mode, and it has no folio or channel. Paired setters such as setToken and setSessionToken write
 * one field, so the last value set is the one sent.
 */
package com.briteTo.transaction.triggeronmaturity.scheme.request;

import com.google.gson.annotations.SerializedName;

public class SchemeTypeRequest
{

    /**
     * Sent as strMode. This is a separate field from secondaryMode, so one body can carry
     * different values under strMode and Mode.
     */
    @SerializedName("strMode")
    private String mode;


    /**
     * Written by both setSecondaryMode and setSubMode.
     */
    @SerializedName("Mode")

    private String secondaryMode;


    @SerializedName("strSchCD")
    private String schemeCode;


    @SerializedName("strAllowtrxn")
    private String allowTrxn;



    @SerializedName("strChkCorp")
    private String chkCorp;



    @SerializedName("strSchType")
    private String schemeType;



    @SerializedName("strBrokSchType")
    private String brokerSchemeType;



    /**
     * Written by both setToken and setSessionToken.
     */
    @SerializedName("Token")
    private String token;



    /**
     * Written by both setDToken and setTranToken.
     */
    @SerializedName("DToken")
    private String dToken;



    public void setMode(String mode)
    {
        this.mode = mode;
    }

    public void setSecondaryMode(String secondaryMode)
    {
        this.secondaryMode = secondaryMode;
    }

    public void setSchemeCode(String schemeCode)
    {
        this.schemeCode = schemeCode;
    }

    public void setAllowTrxn(String allowTrxn)
    {
        this.allowTrxn = allowTrxn;
    }

    public void setChkCorp(String chkCorp)
    {
        this.chkCorp = chkCorp;
    }

    public void setSchemeType(String schemeType)
    {
        this.schemeType = schemeType;
    }

    public void setBrokerSchemeType(String brokerSchemeType)
    {
        this.brokerSchemeType = brokerSchemeType;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setDToken(String dToken)
    {
        this.dToken = dToken;
    }

    /**
     * euin and isEuin are independent fields; nothing here links one to the other, so each is sent
     * exactly as set.
     */
    @SerializedName("strEuin")
    private String euin;

    @SerializedName("strIsEuin")
    private String isEuin;

    @SerializedName("strReqType")
    private String requestType;

    @SerializedName("strRuin")
    private String ruin;

    @SerializedName("strSuin")
    private String suin;

    public void setEuin(String euin)
    {
        this.euin = euin;
    }

    public void setIsEuin(String isEuin)
    {
        this.isEuin = isEuin;
    }

    public void setRequestType(String requestType)
    {
        this.requestType = requestType;
    }

    public void setRuin(String ruin)
    {
        this.ruin = ruin;
    }

    public void setSuin(String suin)
    {
        this.suin = suin;
    }

    /** The sub mode is sent under the key Mode (see secondaryMode). */
    public void setSubMode(String subMode)
    {
        this.secondaryMode = subMode;
    }

    public void setSessionToken(String sessionToken)
    {
        this.token = sessionToken;
    }

    public void setTranToken(String tranToken)
    {
        this.dToken = tranToken;
    }
}
