package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A terms, disclaimer or declaration text as the compliance service sends it: the compliance code
 * it answers, its title and its HTML body. The code is also read as party one, the title as party
 * fourteen and the body as party sixteen, the slots TransactionRecord3 keeps them in.
 */
public class ComplianceContent implements Parcelable {

    @SerializedName("COMPLIANCE_CODE")
    private int code;

    @SerializedName("TITLE")
    private String label;

    @SerializedName("CONTENT")
    private String message;

    public ComplianceContent() {
    }

    protected ComplianceContent(Parcel in) {
        code = in.readInt();
        label = in.readString();
        message = in.readString();
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return message;
    }

    public int getPartyOne() {
        return code;
    }

    public String getPartyFourteen() {
        return label;
    }

    public String getPartySixteen() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(label);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ComplianceContent> CREATOR = new Creator<ComplianceContent>() {
        @Override
        public ComplianceContent createFromParcel(Parcel in) {
            return new ComplianceContent(in);
        }

        @Override
        public ComplianceContent[] newArray(int size) {
            return new ComplianceContent[size];
        }
    };

    /** The EUIN text: the message. */
    public String getEuinInfo() {
        return message;
    }

    /** The EUIN: the message. */
    public String getEuin() {
        return message;
    }
}
