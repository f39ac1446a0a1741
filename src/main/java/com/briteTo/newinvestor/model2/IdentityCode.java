/*
 * Holds an identity code and its description from JSON and cannot be changed once built, and it
 * can be carried through a Parcel. writeToParcel and the Parcel constructor both handle the code
 * first and the description second, so they must stay in step.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IdentityCode implements Parcelable {

    @SerializedName("ID_CODE")
    private String idCode;

    @SerializedName("ID_CODE_DESC")
    private String idCodeDesc;

    public String getIdCode() {
        return idCode;
    }

    public String getIdCodeDesc() {
        return idCodeDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.idCode);
        dest.writeString(this.idCodeDesc);
    }

    public IdentityCode() {
    }

    protected IdentityCode(final Parcel in) {
        this.idCode = in.readString();
        this.idCodeDesc = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild IdentityCode objects and typed arrays when the
     * Parcel is read back.
     */
    public static final Parcelable.Creator<IdentityCode> CREATOR = new Parcelable.Creator<IdentityCode>() {
        @Override
        public IdentityCode createFromParcel(final Parcel source) {
            return new IdentityCode(source);
        }

        @Override
        public IdentityCode[] newArray(final int size) {
            return new IdentityCode[size];
        }
    };

}
