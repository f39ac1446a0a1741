/*
 * Request body for the FATCA details, sent as JSON under the keys given by the Gson SerializedName
 * annotations and passed between Android components as a Parcelable. All 29 string fields are
 * parceled, in an order that differs from their declaration order and must match between the
 * Parcel constructor and writeToParcel. The class has only setters. A second group of setters
 * under form-facing names writes into the same fields, so each field can be set through two names
 * and the later call wins. Any field may be left null.
 */
package com.briteTo.transaction.fatca.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FatcaDetails implements Parcelable {

    /**
     * The JSON key differs from the field name here and for several others: recordId is sent as
     * "Id", authToken as "Token", and firstPan as "FirstPan".
     */
    @SerializedName("Id")
    private String recordId;

    @SerializedName("AppType")
    private String appType;

    @SerializedName("PanNo")
    private String panNo;

    /**
     * The three numbered groups (IdType, TaxCountryCode, TaxIdText, TinResn, TinResnTxt) line up
     * by index, so suffix 2 in each group belongs to the same second entry.
     */
    @SerializedName("IdType1")
    private String idType1;

    @SerializedName("IdType2")
    private String idType2;

    @SerializedName("IdType3")
    private String idType3;

    @SerializedName("PepStatus")
    private String pepStatus;

    @SerializedName("SourceWealth")
    private String sourceWealth;

    @SerializedName("GrossIncome")
    private String grossIncome;

    @SerializedName("CitizenCountryCode")
    private String citizenCountryCode;

    @SerializedName("BirthCountryCode")
    private String birthCountryCode;

    @SerializedName("PlaceOfBirth")
    private String placeOfBirth;

    @SerializedName("AddressType")
    private String addressType;

    @SerializedName("TaxCountryCode1")
    private String taxCountryCode1;

    @SerializedName("TaxCountryCode2")
    private String taxCountryCode2;

    @SerializedName("TaxCountryCode3")
    private String taxCountryCode3;

    @SerializedName("TaxIdText1")
    private String taxIdText1;

    @SerializedName("TaxIdText2")
    private String taxIdText2;

    @SerializedName("TaxIdText3")
    private String taxIdText3;

    @SerializedName("Occupation")
    private String occupation;

    @SerializedName("IsFatca")
    private String isFatca;

    @SerializedName("TinResn1")
    private String tinResn1;

    @SerializedName("TinResn2")
    private String tinResn2;

    @SerializedName("TinResn3")
    private String tinResn3;

    @SerializedName("TinResnTxt1")
    private String tinResnTxt1;

    @SerializedName("TinResnTxt2")
    private String tinResnTxt2;

    @SerializedName("TinResnTxt3")
    private String tinResnTxt3;

    /**
     * The token is included in both the JSON body and the parcel.
     */
    @SerializedName("Token")
    private String authToken;

    @SerializedName("FirstPan")
    private String firstPan;

    public FatcaDetails() {
    }

    /**
     * Reads 29 strings in the exact order writeToParcel writes them. Adding a field means adding
     * it at the same position in both methods, or every later field shifts.
     */
    protected FatcaDetails(Parcel in) {
        addressType = in.readString();
        appType = in.readString();
        birthCountryCode = in.readString();
        citizenCountryCode = in.readString();
        firstPan = in.readString();
        grossIncome = in.readString();
        recordId = in.readString();
        idType1 = in.readString();
        idType2 = in.readString();
        idType3 = in.readString();
        isFatca = in.readString();
        occupation = in.readString();
        panNo = in.readString();
        pepStatus = in.readString();
        placeOfBirth = in.readString();
        sourceWealth = in.readString();
        taxCountryCode1 = in.readString();
        taxCountryCode2 = in.readString();
        taxCountryCode3 = in.readString();

        taxIdText1 = in.readString();
        taxIdText2 = in.readString();
        taxIdText3 = in.readString();

        // authToken sits between the TaxIdText group and the TinResn group in the parcel, not at
        // its declared position.
        authToken = in.readString();

        tinResn1 = in.readString();
        tinResn2 = in.readString();
        tinResn3 = in.readString();

        tinResnTxt1 = in.readString();
        tinResnTxt2 = in.readString();
        tinResnTxt3 = in.readString();
    }

    /**
     * With no getters in the class, values set here are read back only through Gson's field
     * mapping or the parcel.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setBirthCountryCode(String birthCountryCode) {
        this.birthCountryCode = birthCountryCode;
    }

    public void setCitizenCountryCode(String citizenCountryCode) {
        this.citizenCountryCode = citizenCountryCode;
    }

    public void setFirstPan(String firstPan) {
        this.firstPan = firstPan;
    }

    public void setGrossIncome(String grossIncome) {
        this.grossIncome = grossIncome;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setIdType1(String idType1) {
        this.idType1 = idType1;
    }

    public void setIdType2(String idType2) {
        this.idType2 = idType2;
    }

    public void setIdType3(String idType3) {
        this.idType3 = idType3;
    }

    public void setIsFatca(String isFatca) {
        this.isFatca = isFatca;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setPanNo(String panNo) {
        this.panNo = panNo;
    }

    public void setPepStatus(String pepStatus) {
        this.pepStatus = pepStatus;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setSourceWealth(String sourceWealth) {
        this.sourceWealth = sourceWealth;
    }

    public void setTaxCountryCode1(String taxCountryCode1) {
        this.taxCountryCode1 = taxCountryCode1;
    }

    public void setTaxCountryCode2(String taxCountryCode2) {
        this.taxCountryCode2 = taxCountryCode2;
    }

    public void setTaxCountryCode3(String taxCountryCode3) {
        this.taxCountryCode3 = taxCountryCode3;
    }

    public void setTaxIdText1(String taxIdText1) {
        this.taxIdText1 = taxIdText1;
    }

    public void setTaxIdText2(String taxIdText2) {
        this.taxIdText2 = taxIdText2;
    }

    public void setTaxIdText3(String taxIdText3) {
        this.taxIdText3 = taxIdText3;
    }

    public void setTinResn1(String tinResn1) {
        this.tinResn1 = tinResn1;
    }

    public void setTinResn2(String tinResn2) {
        this.tinResn2 = tinResn2;
    }

    public void setTinResn3(String tinResn3) {
        this.tinResn3 = tinResn3;
    }

    public void setTinResnTxt1(String tinResnTxt1) {
        this.tinResnTxt1 = tinResnTxt1;
    }

    public void setTinResnTxt2(String tinResnTxt2) {
        this.tinResnTxt2 = tinResnTxt2;
    }

    public void setTinResnTxt3(String tinResnTxt3) {
        this.tinResnTxt3 = tinResnTxt3;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor field by field. Both place addressType first and
        // tinResnTxt3 last.
        dest.writeString(addressType);
        dest.writeString(appType);
        dest.writeString(birthCountryCode);
        dest.writeString(citizenCountryCode);
        dest.writeString(firstPan);
        dest.writeString(grossIncome);
        dest.writeString(recordId);
        dest.writeString(idType1);
        dest.writeString(idType2);
        dest.writeString(idType3);
        dest.writeString(isFatca);
        dest.writeString(occupation);
        dest.writeString(panNo);
        dest.writeString(pepStatus);
        dest.writeString(placeOfBirth);
        dest.writeString(sourceWealth);
        dest.writeString(taxCountryCode1);
        dest.writeString(taxCountryCode2);
        dest.writeString(taxCountryCode3);

        dest.writeString(taxIdText1);
        dest.writeString(taxIdText2);
        dest.writeString(taxIdText3);

        dest.writeString(authToken);

        dest.writeString(tinResn1);
        dest.writeString(tinResn2);
        dest.writeString(tinResn3);

        dest.writeString(tinResnTxt1);
        dest.writeString(tinResnTxt2);
        dest.writeString(tinResnTxt3);
    }

    public static final Parcelable.Creator<FatcaDetails> CREATOR = new Parcelable.Creator<FatcaDetails>() {
        @Override
        public FatcaDetails createFromParcel(Parcel source) {
            return new FatcaDetails(source);
        }

        @Override
        public FatcaDetails[] newArray(int size) {
            return new FatcaDetails[size];
        }
    };

    // The FATCA form fills the request under these names.

    public void setBirthCountry(String birthCountry) {
        // Writes birthCountryCode, the same field as setBirthCountryCode. Calling
        // setBirthCountry("A") and then setBirthCountryCode("B") leaves "B".
        this.birthCountryCode = birthCountry;
    }

    public void setCitizenship(String citizenship) {
        this.citizenCountryCode = citizenship;
    }

    /**
     * Stored in isFatca and sent as "IsFatca".
     */
    public void setFatcaFlag(String fatcaFlag) {
        this.isFatca = fatcaFlag;
    }

    public void setIncome(String income) {
        this.grossIncome = income;
    }

    /**
     * Stored in pepStatus and sent as "PepStatus".
     */
    public void setIndividualStatus(String individualStatus) {
        this.pepStatus = individualStatus;
    }

    /**
     * Writes firstPan ("FirstPan"), which is a separate field from the one setPan writes (panNo,
     * "PanNo").
     */
    public void setKycPan(String kycPan) {
        this.firstPan = kycPan;
    }

    public void setPan(String pan) {
        this.panNo = pan;
    }

    public void setSourceOfWealth(String sourceOfWealth) {
        this.sourceWealth = sourceOfWealth;
    }

    /**
     * Tax residency n is stored in taxCountryCode n, so setTaxResidency1 and setTaxCountryCode1
     * overwrite each other.
     */
    public void setTaxResidency1(String taxResidency1) {
        this.taxCountryCode1 = taxResidency1;
    }

    public void setTaxResidency2(String taxResidency2) {
        this.taxCountryCode2 = taxResidency2;
    }

    public void setTaxResidency3(String taxResidency3) {
        this.taxCountryCode3 = taxResidency3;
    }

    /**
     * TIN n is stored in taxIdText n and sent as "TaxIdText" followed by n.
     */
    public void setTin1(String tin1) {
        this.taxIdText1 = tin1;
    }

    public void setTin2(String tin2) {
        this.taxIdText2 = tin2;
    }

    public void setTin3(String tin3) {
        this.taxIdText3 = tin3;
    }

    public void setToken(String token) {
        this.authToken = token;
    }

    /**
     * Stored in recordId, so the user id is sent under the JSON key "Id".
     */
    public void setUserId(String userId) {
        this.recordId = userId;
    }

    /**
     * Stored in appType and sent as "AppType".
     */
    public void setUserType(String userType) {
        this.appType = userType;
    }

}
