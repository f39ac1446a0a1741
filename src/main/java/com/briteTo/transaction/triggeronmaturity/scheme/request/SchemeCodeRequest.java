/*
 * Gson body for the GetSchemeCode call, with each field sent under the JSON key in its
 * SerializedName. Field order in the class does not affect serialization, so the fields declared
 * after the setters are sent like the others. setSessionToken and setToken write the same field,
 * as do setTranToken and setDToken, so whichever value is set last is the one sent.
 */
package com.briteTo.transaction.triggeronmaturity.scheme.request;

import com.google.gson.annotations.SerializedName;

public class SchemeCodeRequest
{


    @SerializedName("strMode")
    private String mode;

    /**
     * Sent as strSchCD, the same key SchemeTypeRequest uses for its scheme code.
     */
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
     * Of the three request classes, this is the only one with a dedicated strFolioNo key;
     * FillOptionRequest carries a folio number as strParameter1 instead.
     */
    @SerializedName("strFolioNo")
    private String folioNo;

    /**
     * Sent as Token and written by both setToken and setSessionToken.
     */
    @SerializedName("Token")
    private String token;

    /**
     * Sent as DToken and written by both setDToken and setTranToken.
     */
    @SerializedName("DToken")
    private String dToken;

    @SerializedName("Version")
    private String version;




    public void setVersion(String version)
    {
        this.version = version;
    }

    public void setMode(String mode)
    {
        this.mode = mode;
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

    public void setFolioNo(String folioNo)
    {
        this.folioNo = folioNo;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setDToken(String dToken)
    {
        this.dToken = dToken;
    }

    @SerializedName("strReqType")
    private String requestType;

    @SerializedName("strRuin")
    private String ruin;

    @SerializedName("strSuin")
    private String suin;

    /**
     * strChannel is sent by this request but not by SchemeTypeRequest.
     */
    @SerializedName("strChannel")
    private String channel;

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

    public void setChannel(String channel)
    {
        this.channel = channel;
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
