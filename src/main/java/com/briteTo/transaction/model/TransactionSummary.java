package com.briteTo.transaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model2.SchemeDetails;

import java.util.ArrayList;

/**
 * A code, a label and a message: the content of one terms, disclaimer or EUIN text. A scheme type
 * of an investor profile uses the same shape with an id, a name, an account and its direct and
 * regular schemes.
 */
public class TransactionSummary implements Parcelable {
    private int code;
    private String label;
    private String message;
    private String id;
    private String name;
    private String account;
    private ArrayList<SchemeDetails> directSchemes;
    private ArrayList<SchemeDetails> regularSchemes;

    public TransactionSummary() {
    }

    protected TransactionSummary(Parcel in) {
        code = in.readInt();
        label = in.readString();
        message = in.readString();
        id = in.readString();
        name = in.readString();
        account = in.readString();
        directSchemes = in.createTypedArrayList(SchemeDetails.CREATOR);
        regularSchemes = in.createTypedArrayList(SchemeDetails.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(label);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(account);
        dest.writeTypedList(directSchemes);
        dest.writeTypedList(regularSchemes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionSummary> CREATOR = new Creator<TransactionSummary>() {
        @Override
        public TransactionSummary createFromParcel(Parcel in) {
            return new TransactionSummary(in);
        }

        @Override
        public TransactionSummary[] newArray(int size) {
            return new TransactionSummary[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public ArrayList<SchemeDetails> getDirectSchemes() {
        return directSchemes;
    }

    public ArrayList<SchemeDetails> getRegularSchemes() {
        return regularSchemes;
    }
}
