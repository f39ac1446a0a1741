/*
 * Gson body for the FillSchemeOption call, sent under the keys strFlag, strParameter1 to
 * strParameter3, Token and DToken. Two sets of setters write the same six fields, so for each
 * field the last call wins. For example, setFolioNo("A") followed by setParameter1("B") sends
 * strParameter1 as "B".
 */
package com.briteTo.transaction.triggeronmaturity.scheme.request;

import com.google.gson.annotations.SerializedName;

public class FillOptionRequest
{



    /**
     * Also written by setTran.
     */
    @SerializedName("strFlag")
    private String flag;


    /**
     * Also written by setFolioNo, so the folio number travels under this generic key.
     */
    @SerializedName("strParameter1")
    private String parameter1;


    @SerializedName("strParameter2")
    private String parameter2;


    @SerializedName("strParameter3")
    private String parameter3;


    /**
     * Also written by setSessionToken.
     */
    @SerializedName("Token")
    private String token;


    /**
     * Also written by setTranToken.
     */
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

    // The trigger repository's names for the same fields: the transaction flag and the three
    // parameters (folio, run, code), with the session and transaction tokens.

    public void setTran(String tran)
    {
        this.flag = tran;
    }

    public void setFolioNo(String folioNo)
    {
        this.parameter1 = folioNo;
    }

    public void setRuns(String runs)
    {
        this.parameter2 = runs;
    }

    public void setCode(String code)
    {
        this.parameter3 = code;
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
