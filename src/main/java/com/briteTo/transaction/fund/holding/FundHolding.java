/*
 * Holds one fund holding read by Gson from a holdings list. It names the scheme, its category,
 * status, folio, units, value and NAV. Fields are set only through Gson, since there are no
 * setters. The second block of getters returns the same fields under other names: getAmcCode and
 * getSchemeTypeCode both return fundCategoryCode, and getAmcName and getSchemeTypeName both return
 * fundCategoryName.
 */
package com.briteTo.transaction.fund.holding;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FundHolding {

    @SerializedName("FundCategoryCode")
    @Expose
    private String fundCategoryCode;
    @SerializedName("FundCategoryName")
    @Expose
    private String fundCategoryName;
    @SerializedName("SchemeCode")
    @Expose
    private String schemeCode;
    @SerializedName("FundName")
    @Expose
    private String fundName;
    @SerializedName("STATUS")
    @Expose
    private String status;
    @SerializedName("FOLIO_NO")
    @Expose
    private String folioNo;
    @SerializedName("TAX_BASED_SCHEME")
    @Expose
    private String taxBasedScheme;
    /**
     * Boxed Double that is null when the key is missing or JSON null, so unboxing it in arithmetic
     * throws NullPointerException.
     */
    @SerializedName("AvailableUnits")
    @Expose
    private Double availableUnits;
    @SerializedName("AvailableValue")
    @Expose
    private Double availableValue;
    @SerializedName("NAV")
    @Expose
    private Double nav;
    @SerializedName("NAVDate")
    @Expose
    private String navDate;
    @SerializedName("BrokerCode")
    @Expose
    private String brokerCode;
    @SerializedName("SchemeOption")
    @Expose
    private String schemeOption;
    @SerializedName("SWP_MODE")
    @Expose
    private String swpMode;

    public String getSwpMode(){
        return swpMode;
    }

    public String getFundCategoryCode(){
        return fundCategoryCode;
    }

    public String getFundCategoryName(){
        return fundCategoryName;
    }

    public String getSchemeCode(){
        return schemeCode;
    }

    public String getFundName(){
        return fundName;
    }

    public Double getAvailableUnits(){
        return availableUnits;
    }

    public Double getAvailableValue(){
        return availableValue;
    }

    public String getSchemeOption(){
        return schemeOption;
    }

    // The SWP screens group holdings by fund category and read them under these names.

    public String getAmcCode() {
        return fundCategoryCode;
    }

    public String getAmcName() {
        return fundCategoryName;
    }

    public String getSchemeTypeCode() {
        return fundCategoryCode;
    }

    public String getSchemeTypeName() {
        return fundCategoryName;
    }

    public String getSchemeName() {
        return fundName;
    }

    public String getFundCode() {
        return schemeCode;
    }

    public String getOptionCode() {
        return schemeOption;
    }

    /**
     * Same value as getAvailableUnits, for example 125.5 units read from "AvailableUnits".
     */
    public Double getUnits() {
        return availableUnits;
    }

    /**
     * Same value as getAvailableValue. It is read as sent and not computed here from units times
     * NAV.
     */
    public Double getMarketValue() {
        return availableValue;
    }
}
