/*
 * Describes a bank branch as received in JSON, with name, branch, IFSC code, address, city, status
 * and the liquid and ISIP flags all held as Strings, and lets it travel through a Parcel. Every
 * getter returns its field directly except getIfscCode, which passes the stored value through
 * CommonUtils with a flag taken from NewInvestorService, so the value read back can depend on the
 * current user type.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.utils.CommonUtils;

public class BankDetails implements Parcelable {

    @SerializedName("BANK_CODE")
    private String bankCode;

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("BRANCHNAME")
    private String branchName;

    @SerializedName("IFSCCODE")
    private String ifscCode;

    @SerializedName("ADDRESS")
    private String address;

    @SerializedName("CITY")
    private String city;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("LIQUID_ALLOWED")
    private String liquidAllowed;

    @SerializedName("ISIP_ALLOWED")
    private String isipAllowed;

    public String getIsipAllowed() {
        return isipAllowed;
    }

    public void setIsipAllowed(final String isipAllowed) {
        this.isipAllowed = isipAllowed;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Passes the raw field to CommonUtils.decryptIfEncrypted with a second argument that is true
     * when NewInvestorService reports a non-distributor user and false for a distributor, and
     * returns that call's result rather than the field itself.
     */
    public String getIfscCode() {
        return CommonUtils.decryptIfEncrypted(ifscCode, !NewInvestorService.isDistributorUser());
    }

    /**
     * Stores the value exactly as given; any conversion happens only when the value is read
     * through getIfscCode.
     */
    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setBankCode(final String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setStatus(final String liquidAllowed) {
        this.status = liquidAllowed;
    }

    public String getStatus() {
        return status;
    }

    public void setLiquidAllowed(final String liquidAllowed) {
        this.liquidAllowed = liquidAllowed;
    }

    public String getLiquidAllowed() {
        return liquidAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order must match the reads in the Parcel constructor one for one;
        // all nine values are strings, so a mismatch would not fail, it would only misplace values.
        dest.writeString(this.bankCode);
        dest.writeString(this.bankName);
        dest.writeString(this.branchName);
        // The raw stored field goes into the Parcel, not the getIfscCode result, so the rebuilt
        // object applies the same conversion the next time the code is read.
        dest.writeString(this.ifscCode);
        dest.writeString(this.address);
        dest.writeString(this.city);
        dest.writeString(this.status);
        dest.writeString(this.liquidAllowed);
        dest.writeString(this.isipAllowed);
    }

    public BankDetails() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading the nine strings in the
     * same order they were written.
     */
    protected BankDetails(final Parcel in) {
        this.bankCode = in.readString();
        this.bankName = in.readString();
        this.branchName = in.readString();
        this.ifscCode = in.readString();
        this.address = in.readString();
        this.city = in.readString();
        this.status = in.readString();
        this.liquidAllowed = in.readString();
        this.isipAllowed = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild BankDetails objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<BankDetails> CREATOR = new Parcelable.Creator<BankDetails>() {
        @Override
        public BankDetails createFromParcel(final Parcel source) {
            return new BankDetails(source);
        }

        @Override
        public BankDetails[] newArray(final int size) {
            return new BankDetails[size];
        }
    };

}
