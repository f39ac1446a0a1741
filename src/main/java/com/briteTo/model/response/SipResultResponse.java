package com.briteTo.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The top-up SIP calculator's answer.
 */
public class SipResultResponse {

    private List<SipResultModel> results;

    public List<SipResultModel> getResults() {
        return results;
    }

    /**
     * One result: the amount invested (first value) and the value it grows to (second value),
     * with the texts shown for them.
     */
    public static class SipResultModel implements Parcelable {

        private String firstValue;
        private String secondValue;
        private String textOne;
        private String textTwo;
        private String textThree;

        public String getFirstValue() {
            return firstValue;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public String getTextOne() {
            return textOne;
        }

        public String getTextTwo() {
            return textTwo;
        }

        public String getTextThree() {
            return textThree;
        }

        public SipResultModel() {
        }

        protected SipResultModel(Parcel in) {
            firstValue = in.readString();
            secondValue = in.readString();
            textOne = in.readString();
            textTwo = in.readString();
            textThree = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(firstValue);
            dest.writeString(secondValue);
            dest.writeString(textOne);
            dest.writeString(textTwo);
            dest.writeString(textThree);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SipResultModel> CREATOR = new Creator<SipResultModel>() {
            @Override
            public SipResultModel createFromParcel(Parcel in) {
                return new SipResultModel(in);
            }

            @Override
            public SipResultModel[] newArray(int size) {
                return new SipResultModel[size];
            }
        };
    }
}
