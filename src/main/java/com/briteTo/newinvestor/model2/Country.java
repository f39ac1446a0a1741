/*
 * Pairs a country name with its code as read from JSON and carries both through a Parcel, writing
 * the name before the code and reading them back in the same order.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {

    @SerializedName("COUNTRY_NAME")
    private String countryName;

    @SerializedName("COUNTRY_CODE")
    private String countryCode;

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the same field as getCountryCode, and getName below returns the same field as
     * getCountryName, so each pair of getters always agrees.
     */
    public String getCode() {
        return countryCode;
    }

    public String getName() {
        return countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.countryName);
        dest.writeString(this.countryCode);
    }

    public Country() {
    }

    protected Country(final Parcel in) {
        this.countryName = in.readString();
        this.countryCode = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild Country objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(final Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(final int size) {
            return new Country[size];
        }
    };

}
