package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * One bank account of an investor, as the OTM e-mandate list returns it. Accounts that come
 * back once per folio are merged by account number, and the extra folios collect in folioNumbers.
 */
public class BankInfo implements Parcelable {

    @SerializedName("BANK_NAME")
    private String bankName;

    @SerializedName("BANK_CODE")
    private int bankCode;

    @SerializedName("BANK_ADDRESS")
    private String bankAddress;

    @SerializedName("ACC_NO")
    private String accountNumber;

    @SerializedName("ACC_TYPE")
    private String accountType;

    @SerializedName("IFSC_CODE")
    private String ifscCode;

    @SerializedName("MICR_CODE")
    private String micrCode;

    @SerializedName("FOLIO_NO")
    private String folioNumber;

    @SerializedName("INV_NAME")
    private String investorName;

    @SerializedName("PAN_NO")
    private String pan;

    @SerializedName("MULTI_FOLIO_FLAG")
    private String multiFolioFlag;

    @SerializedName("PRODUCT_CODE")
    private String productCode;

    @SerializedName("PRODUCT_CODE_FLAG")
    private String productCodeFlag;

    @SerializedName("OTM_ID")
    private String otmId;

    private ArrayList<String> folioNumbers;

    public BankInfo() {
    }

    protected BankInfo(Parcel in) {
        bankName = in.readString();
        bankCode = in.readInt();
        bankAddress = in.readString();
        accountNumber = in.readString();
        accountType = in.readString();
        ifscCode = in.readString();
        micrCode = in.readString();
        folioNumber = in.readString();
        investorName = in.readString();
        pan = in.readString();
        multiFolioFlag = in.readString();
        productCode = in.readString();
        productCodeFlag = in.readString();
        otmId = in.readString();
        folioNumbers = in.createStringArrayList();
    }

    public static final Creator<BankInfo> CREATOR = new Creator<BankInfo>() {
        @Override
        public BankInfo createFromParcel(Parcel in) {
            return new BankInfo(in);
        }

        @Override
        public BankInfo[] newArray(int size) {
            return new BankInfo[size];
        }
    };

    public String getBankName() {
        return bankName;
    }

    public int getBankCode() {
        return bankCode;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getMicrCode() {
        return micrCode;
    }

    public String getFolioNumber() {
        return folioNumber;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getPan() {
        return pan;
    }

    public String getMultiFolioFlag() {
        return multiFolioFlag;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductCodeFlag() {
        return productCodeFlag;
    }

    public String getOtmId() {
        return otmId;
    }

    /**
     * The folios merged into this account after the first one, never null.
     */
    public ArrayList<String> getFolioNumbers() {
        if (folioNumbers == null) {
            folioNumbers = new ArrayList<>();
        }
        return folioNumbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankName);
        dest.writeInt(bankCode);
        dest.writeString(bankAddress);
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeString(ifscCode);
        dest.writeString(micrCode);
        dest.writeString(folioNumber);
        dest.writeString(investorName);
        dest.writeString(pan);
        dest.writeString(multiFolioFlag);
        dest.writeString(productCode);
        dest.writeString(productCodeFlag);
        dest.writeString(otmId);
        dest.writeStringList(folioNumbers);
    }
}
