/*
 * Describes one scheme held in a folio: its identity, units, NAV, money values and the string
 * flags that say which transactions are allowed. Gson fills it from JSON, and PortfolioSummary
 * passes it between Android components as a Parcelable. The Parcel constructor reads all 29 fields
 * in the order writeToParcel writes them: 3 strings, 6 doubles, 14 strings, 1 double, then 5
 * strings. Any field added or moved must change both methods together.
 */
package com.briteTo.investortransaction.folio;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SchemeHolding implements Parcelable {

    @SerializedName(value = "asset_class")
    private String assetClass;
    @SerializedName(value = "schcode")
    private String schemeCode;
    @SerializedName(value = "sch_name")
    private String schemeName;
    /**
     * These six values are primitive doubles, so any key missing from the JSON reads as 0.0 and
     * cannot be told apart from a real zero.
     */
    @SerializedName(value = "balance_units")
    private double balanceUnits;
    @SerializedName(value = "nav")
    private double nav;
    @SerializedName(value = "dividends_reinvested")
    private double dividendsReinvested;
    @SerializedName(value = "cost_value")
    private double costValue;
    @SerializedName(value = "current_value")
    private double currentValue;
    @SerializedName(value = "gain_loss")
    private double gainLoss;
    /**
     * Sent separately from gainLoss; nothing here checks that the two agree in sign.
     */
    @SerializedName(value = "gain_loss_indicator")
    private String gainLossIndicator;
    /**
     * The allow and allowed flags are strings, so callers test them by text comparison, and a
     * missing key gives null.
     */
    @SerializedName(value = "allow_purchase")
    private String allowPurchase;
    @SerializedName(value = "allow_redeem")
    private String allowRedeem;
    @SerializedName(value = "allow_switch")
    private String allowSwitch;
    @SerializedName(value = "sch_type")
    private String schemeType;
    @SerializedName(value = "SIP_ALLOWED")
    private String sipAllowed;
    @SerializedName(value = "STP_ALLOWED")
    private String stpAllowed;
    @SerializedName(value = "OTM_FLAG")
    private String otmFlag;
    @SerializedName(value = "XIRR")
    private String xirr;
    @SerializedName(value = "SCH_BROK_TYPE")
    private String schBrokType;
    @SerializedName(value = "ROLLOVER_ALLOWED")
    private String rolloverAllowed;
    /**
     * Like status and mustReinvest below, this has no getter, but it is still written to and read
     * from the parcel with the other fields.
     */
    @SerializedName(value = "ALLOW_ISAVE")
    private String allowIsave;
    @SerializedName(value = "STATUS")
    private String status;
    @SerializedName(value = "MUST_REINVEST")
    private String mustReinvest;
    /**
     * A boxed Double, so Gson leaves it null when the key is absent, and getDividendPaid may
     * return null until the object has been through a parcel.
     */
    @SerializedName(value = "dividend_paid")
    private Double dividendPaid;
    @SerializedName(value = "IS_MINOR_FOLIO")
    private String minorFolio;
    /**
     * Current_NAV is a separate string key, distinct from the numeric nav field above.
     */
    @SerializedName(value = "Current_NAV")
    private String currentNav;
    @SerializedName(value = "mCurrentDate")
    private String currentDate;
    @SerializedName(value = "IS_PAN_AVL")
    private String panAvailable;
    @SerializedName(value = "PAN_LINK")
    private String panLink;

    /**
     * Reads the fields in the exact sequence writeToParcel writes them. A single mismatch shifts
     * every later read and can pair a string slot with a double.
     */
    protected SchemeHolding(Parcel in) {
        assetClass = in.readString();
        schemeCode = in.readString();
        schemeName = in.readString();
        balanceUnits = in.readDouble();
        nav = in.readDouble();
        dividendsReinvested = in.readDouble();
        costValue = in.readDouble();
        currentValue = in.readDouble();
        gainLoss = in.readDouble();
        gainLossIndicator = in.readString();
        allowPurchase = in.readString();
        allowRedeem = in.readString();
        allowSwitch = in.readString();
        schemeType = in.readString();
        sipAllowed = in.readString();
        stpAllowed = in.readString();
        otmFlag = in.readString();
        xirr = in.readString();
        schBrokType = in.readString();
        rolloverAllowed = in.readString();
        allowIsave = in.readString();
        status = in.readString();
        mustReinvest = in.readString();
        // readDouble always yields a primitive, so after unparceling dividendPaid is never null. A
        // null written on the other side comes back as 0.0.
        dividendPaid = in.readDouble();
        minorFolio = in.readString();
        currentNav = in.readString();
        currentDate = in.readString();
        panAvailable = in.readString();
        panLink = in.readString();
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public String getCurrentNav() {
        return currentNav;
    }

    public String getMinorFolio() {
        return minorFolio;
    }

    public String getAssetClass() {
        return assetClass;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public double getBalanceUnits() {
        return balanceUnits;
    }

    public double getNav() {
        return nav;
    }

    public double getDividendsReinvested() {
        return dividendsReinvested;
    }

    public double getCostValue() {
        return costValue;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public double getGainLoss() {
        return gainLoss;
    }

    public String getGainLossIndicator() {
        return gainLossIndicator;
    }

    public String getAllowPurchase() {
        return allowPurchase;
    }

    public String getAllowRedeem() {
        return allowRedeem;
    }

    public String getAllowSwitch() {
        return allowSwitch;
    }

    public String getSchemeType() {
        return schemeType;
    }

    public String getSipAllowed() {
        return sipAllowed;
    }

    public String getStpAllowed() {
        return stpAllowed;
    }

    public String getOtmFlag() {
        return otmFlag;
    }

    public String getXirr() {
        return xirr;
    }

    public String getSchBrokType() {
        return schBrokType;
    }

    public String getRolloverAllowed() {
        return rolloverAllowed;
    }

    /**
     * Returns the boxed value, so unboxing it directly can throw when Gson left it null.
     */
    public Double getDividendPaid() {
        return dividendPaid;
    }

    public String getPanAvailable() {
        return panAvailable;
    }

    public String getPanLink() {
        return panLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(assetClass);
        dest.writeString(schemeCode);
        dest.writeString(schemeName);
        dest.writeDouble(balanceUnits);
        dest.writeDouble(nav);
        dest.writeDouble(dividendsReinvested);
        dest.writeDouble(costValue);
        dest.writeDouble(currentValue);
        dest.writeDouble(gainLoss);
        dest.writeString(gainLossIndicator);
        dest.writeString(allowPurchase);
        dest.writeString(allowRedeem);
        dest.writeString(allowSwitch);
        dest.writeString(schemeType);
        dest.writeString(sipAllowed);
        dest.writeString(stpAllowed);
        dest.writeString(otmFlag);
        dest.writeString(xirr);
        dest.writeString(schBrokType);
        dest.writeString(rolloverAllowed);
        dest.writeString(allowIsave);
        dest.writeString(status);
        dest.writeString(mustReinvest);
        // writeDouble takes a primitive, so unboxing a null here would throw. A null is written as
        // 0.0 instead, which means null before parceling and 0.0 after.
        dest.writeDouble(dividendPaid != null ? dividendPaid : 0.0);
        dest.writeString(minorFolio);
        dest.writeString(currentNav);
        dest.writeString(currentDate);
        dest.writeString(panAvailable);
        dest.writeString(panLink);
    }

    /**
     * Used by PortfolioSummary's createTypedArrayList to rebuild each holding in its list.
     */
    public static final Creator<SchemeHolding> CREATOR = new Creator<SchemeHolding>() {
        @Override
        public SchemeHolding createFromParcel(Parcel source) {
            return new SchemeHolding(source);
        }

        @Override
        public SchemeHolding[] newArray(int size) {
            return new SchemeHolding[size];
        }
    };
}
