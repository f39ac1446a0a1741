/*
 * Holds the body of a rollover submission, mapped to server keys through Gson's SerializedName.
 * The fragment fills it through setters, one Scheme2 per selected scheme code, and reads back the
 * sub-broker codes, EUIN and scheme list for logging and dialogs. normalizeFields replaces the
 * non-empty fields, including every scheme code, in place with TransactionApi.encryptPkcs1 output;
 * token is left as is.
 */
package com.briteTo.transaction.rollover;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.briteTo.transaction.api.TransactionApi;

import java.util.ArrayList;

public class RollOverRequest {

    @SerializedName("FolioNo")
    private String folioNo;

    @SerializedName("chkDigit")
    private String chkDigit;

    @SerializedName("Brokcode")
    private String brokerCode;

    @SerializedName("SubBrok_Code")
    private String subBrokCode;

    @SerializedName("Token")
    private String token;

    /**
     * Created only by setSchemeCodes; until then it is null, and normalizeFields iterates it.
     */
    @SerializedName("SchInfo")
    private ArrayList<Scheme2> schemeList;

    @SerializedName("Sub_BrokerCode")
    private String subBrokerCode;

    @SerializedName("Source") //II for investor, ID or DN for distributors
    private String source;

    @SerializedName("Euin")
    private String euin;

    @SerializedName("IsOTM") //Y or ''
    private String isOtm;

    @SerializedName("RecId")
    private String recId;

    @SerializedName("DistAF")
    private String distAf;

    @SerializedName("AppType")
    private String appType;

    @SerializedName("DistMsg")
    private String distMsg;


    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getSubBrokCode() {
        return subBrokCode;
    }

    public void setSubBrokCode(String subBrokCode) {
        this.subBrokCode = subBrokCode;
    }

    public void setBrokerCode(String brokerCode) {
        this.brokerCode = brokerCode;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setChkDigit(String chkDigit) {
        this.chkDigit = chkDigit;
    }


    public String getSubBrokerCode() {
        return subBrokerCode;
    }

    public void setSubBrokerCode(String subBrokerCode) {
        this.subBrokerCode = subBrokerCode;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public void setIsOtm(String isOtm) {
        this.isOtm = isOtm;
    }

    public String getEuin() {
        return euin;
    }

    public void setEuin(String euin) {
        this.euin = euin;
    }

    /**
     * Each non-empty field is replaced by its encryptPkcs1 result, while null or empty fields stay
     * as they are. Because the values are overwritten, a second call would pass already-replaced
     * values through encryptPkcs1 again, and the getters return the replaced values afterwards.
     */
    public void normalizeFields() {
        if (!TextUtils.isEmpty(folioNo)) {
            folioNo = TransactionApi.encryptPkcs1(folioNo);
        }

        if (!TextUtils.isEmpty(brokerCode)) {
            brokerCode = TransactionApi.encryptPkcs1(brokerCode);
        }
        if (!TextUtils.isEmpty(subBrokCode)) {
            subBrokCode = TransactionApi.encryptPkcs1(subBrokCode);
        }
        if (!TextUtils.isEmpty(subBrokerCode)) {
            subBrokerCode = TransactionApi.encryptPkcs1(subBrokerCode);
        }
        if (!TextUtils.isEmpty(isOtm)) {
            isOtm = TransactionApi.encryptPkcs1(isOtm);
        }
        if (!TextUtils.isEmpty(euin)) {
            euin = TransactionApi.encryptPkcs1(euin);
        }

        if(!TextUtils.isEmpty(appType)) appType = TransactionApi.encryptPkcs1(appType);
        if(!TextUtils.isEmpty(source))  source = TransactionApi.encryptPkcs1(source);
        if(!TextUtils.isEmpty(chkDigit)) chkDigit = TransactionApi.encryptPkcs1(chkDigit);
        if(!TextUtils.isEmpty(distAf)) distAf = TransactionApi.encryptPkcs1(distAf);
        if(!TextUtils.isEmpty(recId)) recId = TransactionApi.encryptPkcs1(recId);
        if(!TextUtils.isEmpty(distMsg)) distMsg = TransactionApi.encryptPkcs1(distMsg);

        // This loop needs setSchemeCodes to have run first; scheme codes are replaced inside the
        // Scheme2 objects themselves.
        for (Scheme2 scheme2 : schemeList) {
            if (!TextUtils.isEmpty(scheme2.getSchCode())) {
                scheme2.setSchCode(TransactionApi.encryptPkcs1(scheme2.getSchCode()));
            }
        }

    }

    public ArrayList<Scheme2> getSchemes() {
        return schemeList;
    }

    /**
     * Replaces any earlier list with one Scheme2 per code, in input order; an empty input sends an
     * empty SchInfo array.
     */
    public void setSchemeCodes(ArrayList<String> schemeCodes2) {
        schemeList = new ArrayList<>();
        for (String schemeCode : schemeCodes2) {
            schemeList.add(new Scheme2(schemeCode));
        }
    }

    public void setDistAf(String distAf) {
        this.distAf = distAf;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * An inner (non-static) class, so each instance belongs to its request; it serializes as an
     * object with a single SchCode key.
     */
    public class Scheme2 {
        @SerializedName("SchCode")
        private String schCode;

        public Scheme2(String schCode) {
            this.schCode = schCode;
        }

        public String getSchCode() {
            return schCode;
        }

        public void setSchCode(String schCode) {
            this.schCode = schCode;
        }
    }
}
