/*
 * Carries one file path, parsed by Gson from the "filePath" key and passed between Android
 * components as a Parcelable holding that single string.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DownloadFile implements Parcelable {
    @SerializedName("filePath")
    private String filePath;

    public DownloadFile() {
    }

    /**
     * A null parcel leaves filePath null; otherwise it reads back the one string that
     * writeToParcel wrote.
     */
    public DownloadFile(Parcel in) {
        if (in != null) {
            filePath = in.readString();
        }
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(filePath);
    }

    /**
     * Raw-typed Creator that Android uses to rebuild instances and allocate arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DownloadFile createFromParcel(Parcel parcel) {
            return new DownloadFile(parcel);
        }

        @Override
        public DownloadFile[] newArray(int i) {
            return new DownloadFile[i];
        }
    };
}
