package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a code table sent by the server, such as the freedom SIP durations (a label or
 * tenure with its rate, multiplier or value in years) or a fund code with its name. Callers read
 * the public fields of the table they asked for.
 */
public class BrokerCodeMapping implements Parcelable {

    @SerializedName("CODE")
    public String code;
    @SerializedName("NAME")
    public String name;
    @SerializedName("KEY")
    public String key;
    @SerializedName("LABEL")
    public String label;
    @SerializedName("RATE")
    public String rate;
    @SerializedName("VALUE")
    public String value;
    @SerializedName("TENURE")
    public String tenure;
    @SerializedName("MULTIPLIER")
    public String multiplier;
    @SerializedName("FUND_CODE")
    public String fundCode;
    @SerializedName("FUND_NAME")
    public String fundName;

    public BrokerCodeMapping() {
    }

    protected BrokerCodeMapping(Parcel in) {
        code = in.readString();
        name = in.readString();
        key = in.readString();
        label = in.readString();
        rate = in.readString();
        value = in.readString();
        tenure = in.readString();
        multiplier = in.readString();
        fundCode = in.readString();
        fundName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(label);
        dest.writeString(rate);
        dest.writeString(value);
        dest.writeString(tenure);
        dest.writeString(multiplier);
        dest.writeString(fundCode);
        dest.writeString(fundName);
    }

    public static final Creator<BrokerCodeMapping> CREATOR = new Creator<BrokerCodeMapping>() {
        @Override
        public BrokerCodeMapping createFromParcel(Parcel in) {
            return new BrokerCodeMapping(in);
        }

        @Override
        public BrokerCodeMapping[] newArray(int size) {
            return new BrokerCodeMapping[size];
        }
    };
}
