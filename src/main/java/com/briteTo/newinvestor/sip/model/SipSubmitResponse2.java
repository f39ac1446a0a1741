package com.briteTo.newinvestor.sip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One SIP registered by a submit, as the server returns it: the scheme, the instalment amount,
 * the transaction id, the mandate URN and the bank page where the mandate is approved.
 */
public class SipSubmitResponse2 implements Parcelable {

    @SerializedName("SchemeName")
    public String schemeName;

    @SerializedName("SchemeDetails")
    public String schemeDetails;

    @SerializedName("Amount")
    public long amount;

    @SerializedName("TransactionId")
    public String transactionId;

    @SerializedName("Urn")
    public String urn;

    @SerializedName("BankUrl")
    public String bankUrl;

    public SipSubmitResponse2() {
    }

    protected SipSubmitResponse2(Parcel in) {
        schemeName = in.readString();
        schemeDetails = in.readString();
        amount = in.readLong();
        transactionId = in.readString();
        urn = in.readString();
        bankUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeName);
        dest.writeString(schemeDetails);
        dest.writeLong(amount);
        dest.writeString(transactionId);
        dest.writeString(urn);
        dest.writeString(bankUrl);
    }

    public static final Creator<SipSubmitResponse2> CREATOR = new Creator<SipSubmitResponse2>() {
        @Override
        public SipSubmitResponse2 createFromParcel(Parcel in) {
            return new SipSubmitResponse2(in);
        }

        @Override
        public SipSubmitResponse2[] newArray(int size) {
            return new SipSubmitResponse2[size];
        }
    };
}
