package com.briteTo.ui.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One answer choice of a quiz question: its label (a, b, c, ...), which answers are compared
 * with, and its text.
 */
public class QuizOption implements Parcelable {

    @SerializedName("label")
    private String label;
    @SerializedName("text")
    private String text;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    protected QuizOption(Parcel in) {
        label = in.readString();
        text = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QuizOption> CREATOR = new Creator<QuizOption>() {
        @Override
        public QuizOption createFromParcel(Parcel in) {
            return new QuizOption(in);
        }

        @Override
        public QuizOption[] newArray(int size) {
            return new QuizOption[size];
        }
    };
}
