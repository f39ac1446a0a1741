/*
 * Media formats that travel in a Parcel as their ordinal, so createFromParcel maps the int back
 * through values(); reordering the constants changes what an already written value reads back as.
 */
package com.briteTo.ui.media;

import android.os.Parcel;
import android.os.Parcelable;

public enum MediaFormat implements Parcelable {
    HD, MP3, LOWRES;

    public static final Parcelable.Creator<MediaFormat> CREATOR
            = new Parcelable.Creator<MediaFormat>() {
        public MediaFormat createFromParcel(Parcel in) {
            return MediaFormat.values()[in.readInt()];
        }

        public MediaFormat[] newArray(int size) {
            return new MediaFormat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }
}
