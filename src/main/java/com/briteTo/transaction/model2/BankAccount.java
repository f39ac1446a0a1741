package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A bank account a folio can be paid out to: number, type, bank code, IFSC (lookup code), MFAC
 * code and the text shown for it, with its place in the list it came in.
 */
public class BankAccount implements Parcelable {

    @SerializedName("BANK_AC_NO")
    private String accountNumber;

    @SerializedName("BANK_AC_TYPE")
    private String accountType;

    @SerializedName("BANK_AC_REF")
    private String bankAccountRef;

    @SerializedName("BANK_CODE")
    private String bankCode;

    @SerializedName("IFSC_CODE")
    private String lookupCode;

    @SerializedName("MFAC_CODE")
    private String mfacCode;

    @SerializedName("ACCOUNT_DISPLAY")
    private String accountDisplay;

    @SerializedName("RETRY_COUNT")
    private int retryCount;

    @SerializedName("SELECTED")
    private boolean selected;

    private int index;

    public BankAccount() {
    }

    protected BankAccount(Parcel in) {
        accountNumber = in.readString();
        accountType = in.readString();
        bankAccountRef = in.readString();
        bankCode = in.readString();
        lookupCode = in.readString();
        mfacCode = in.readString();
        accountDisplay = in.readString();
        retryCount = in.readInt();
        selected = in.readByte() != 0;
        index = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeString(bankAccountRef);
        dest.writeString(bankCode);
        dest.writeString(lookupCode);
        dest.writeString(mfacCode);
        dest.writeString(accountDisplay);
        dest.writeInt(retryCount);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BankAccount> CREATOR = new Creator<BankAccount>() {
        @Override
        public BankAccount createFromParcel(Parcel in) {
            return new BankAccount(in);
        }

        @Override
        public BankAccount[] newArray(int size) {
            return new BankAccount[size];
        }
    };

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getBankAccountRef() {
        return bankAccountRef;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getLookupCode() {
        return lookupCode;
    }

    public String getMfacCode() {
        return mfacCode;
    }

    public String getAccountDisplay() {
        return accountDisplay;
    }

    public String getAccountDetails() {
        return accountDisplay;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
