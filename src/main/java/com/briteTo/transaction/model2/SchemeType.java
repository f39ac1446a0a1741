package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One scheme type (fund category) of a scheme list response: its code, its name and whether it is
 * open ("Y"). The code and the name are read under the names of each list that sends them.
 */
public class SchemeType implements Parcelable {
    @SerializedName("SCHEME_TYPE_CODE")
    private String code;

    @SerializedName("SCHEME_TYPE_NAME")
    private String name;

    @SerializedName("STATUS")
    private String status;

    public SchemeType() {
    }

    protected SchemeType(Parcel in) {
        code = in.readString();
        name = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchemeType> CREATOR = new Creator<SchemeType>() {
        @Override
        public SchemeType createFromParcel(Parcel in) {
            return new SchemeType(in);
        }

        @Override
        public SchemeType[] newArray(int size) {
            return new SchemeType[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSchemeCode() {
        return code;
    }

    public String getSchemeName() {
        return name;
    }

    public String getSchemeTypeCode() {
        return code;
    }

    public String getSchemeTypeName() {
        return name;
    }

    public String getTypeCode() {
        return code;
    }

    public String getTypeName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
