package com.briteTo.ui.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer to a quiz submission or result request: the result status and the score,
 * which arrives as text. It is parceled into the result dialog's arguments.
 */
public class SubmitResponse implements Parcelable {

    @SerializedName("status")
    private int status;
    @SerializedName("score")
    private String score;

    public int getStatus() {
        return status;
    }

    public String getScore() {
        return score;
    }

    protected SubmitResponse(Parcel in) {
        status = in.readInt();
        score = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmitResponse> CREATOR = new Creator<SubmitResponse>() {
        @Override
        public SubmitResponse createFromParcel(Parcel in) {
            return new SubmitResponse(in);
        }

        @Override
        public SubmitResponse[] newArray(int size) {
            return new SubmitResponse[size];
        }
    };
}
