/*
 * Holds one display/value pair that Gson fills from the "DISPLAY" and "VALUE" keys, and lets that
 * pair be passed between Android components as a Parcel. writeToParcel writes display and then
 * value, and the Parcel constructor reads them back in that same order.
 */
package com.briteTo.transaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DisplayOption implements Parcelable {
    /**
     * Android rebuilds instances from a Parcel through this creator, which hands each Parcel to
     * the Parcel constructor.
     */
    public static final Creator<DisplayOption> CREATOR = new Creator<DisplayOption>() {
        @Override
        public DisplayOption createFromParcel(Parcel source) {
            return new DisplayOption( source );
        }

        @Override
        public DisplayOption[] newArray(int size) {
            return new DisplayOption[size];
        }
    };
    @SerializedName("DISPLAY")
    private String display;
    @SerializedName("VALUE")
    private String value;

    public String getDisplay() {
        return display;
    }

    public String getValue() {
        return value;
    }

    /**
     * Each readString takes the next string from the Parcel, so swapping these two reads would
     * silently exchange display and value.
     */
    public DisplayOption(Parcel in) {
        display = in.readString();
        value = in.readString();
    }

    /**
     * With this no-argument constructor, Gson can create the object and then set the annotated
     * fields.
     */
    public DisplayOption()
    {

    }


    @Override
    public int describeContents() {
        // Returning 0 declares that no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display);
        dest.writeString(value);
    }

    /** The option's code, the same as getValue. */
    public String getCode() {
        return getValue();
    }

    /** The option's name, the same as getDisplay. */
    public String getName() {
        return getDisplay();
    }
}
