package com.briteTo.transaction.model2;

import com.google.gson.annotations.SerializedName;

/**
 * One scheme of a submitted SIP as the server confirms it: scheme name, amount, status and the
 * transaction id given to it.
 */
public class SipPaymentInfo implements android.os.Parcelable {

    @SerializedName("SCHEME_NAME")
    private String schemeName;

    @SerializedName("AMOUNT")
    private long amount;

    @SerializedName("STATUS")
    private String status;

    @SerializedName("TRXN_ID")
    private String transactionId;

    public String getSchemeName() {
        return schemeName;
    }

    public long getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRef() {
        return transactionId;
    }

    @SerializedName("URN")
    private String urn;

    /** The mandate URN the non-OTM payment is made under. */
    public String getUrn() {
        return urn;
    }

    /** The scheme shown for the payment: its name. */
    public String getSchemeDetails() {
        return schemeName;
    }

    public SipPaymentInfo() {
    }

    protected SipPaymentInfo(android.os.Parcel in) {
        schemeName = in.readString();
        amount = in.readLong();
        status = in.readString();
        transactionId = in.readString();
        urn = in.readString();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(schemeName);
        dest.writeLong(amount);
        dest.writeString(status);
        dest.writeString(transactionId);
        dest.writeString(urn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SipPaymentInfo> CREATOR = new Creator<SipPaymentInfo>() {
        @Override
        public SipPaymentInfo createFromParcel(android.os.Parcel in) {
            return new SipPaymentInfo(in);
        }

        @Override
        public SipPaymentInfo[] newArray(int size) {
            return new SipPaymentInfo[size];
        }
    };
}
