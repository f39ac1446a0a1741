/*
 * A contest points record read from JSON by Gson and passed between components as a Parcelable.
 * The nullable Double point fields go through writeValue and readValue, so a null survives the
 * round trip. The read order in the Parcel constructor must match writeToParcel field for field.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ContestPoints implements Parcelable{


	@SerializedName("ARN_NO")
	private String arnNo;

	@SerializedName("Cat I Points")
	private Double catIPoints;

	@SerializedName("Cat II Points")
	private Double catIIPoints;

	@SerializedName("Total Points")
	private Double totalPoints;

	@SerializedName("CONTEST")
	private String contest;

	
	protected ContestPoints(Parcel in) {
		arnNo = in.readString();
		// readValue returns null for a null that was written, unlike readDouble, so points missing
		// from the JSON stay null after unparceling.
		catIPoints = (Double) in.readValue(Double.class.getClassLoader());
		catIIPoints = (Double) in.readValue(Double.class.getClassLoader());
		totalPoints = (Double) in.readValue(Double.class.getClassLoader());
		contest = in.readString();
	}

	public static final Creator<ContestPoints> CREATOR = new Creator<ContestPoints>() {
		@Override
		public ContestPoints createFromParcel(Parcel in) {
			return new ContestPoints(in);
		}

		@Override
		public ContestPoints[] newArray(int size) {
			return new ContestPoints[size];
		}
	};

	public String getContest() {
        return contest;
    }

	public Double getCatIPoints() {
		return catIPoints;
	}

	public Double getCatIIPoints() {
		return catIIPoints;
	}

	public Double getTotalPoints() {
		return totalPoints;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(arnNo);
		dest.writeValue(catIPoints);
		dest.writeValue(catIIPoints);
		dest.writeValue(totalPoints);
		dest.writeString(contest);
	}
}
