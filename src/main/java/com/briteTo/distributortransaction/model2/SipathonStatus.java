/*
 * A Sipathon and EBD qualification record parsed by Gson from JSON keys with spaces and
 * punctuation, and passed between components as a Parcelable. All point values are primitive
 * doubles, so a key missing from the JSON leaves 0.0 rather than null, and parceling needs no null
 * handling for them. The Parcel constructor and writeToParcel process the same thirteen fields in
 * the same order. Only the first seven fields carry @Expose.
 */
package com.briteTo.distributortransaction.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SipathonStatus implements Parcelable {

	@SerializedName("ARN_NO")
	@Expose
	private String arnNo;

	@SerializedName("NAME")
	@Expose
	private String name;

	@SerializedName("CITY_CAT")
	@Expose
	private String cityCat;

	/**
	 * The serialized name contains spaces and must match the JSON key exactly; no other spelling
	 * is matched.
	 */
	@SerializedName("Current Points")
	@Expose
	private double currentPoints;

	@SerializedName("SIPATHON Qualify Status")
	@Expose
	private String sipathonQualifyStatus;

	@SerializedName("Points Required to Qualify")
	@Expose
	private double pointsRequired;

	@SerializedName("Sipathon Pts are Updated Till")
	@Expose
	private String sipathonUpdatedTill;

	@SerializedName("Sipathon Pts Reqd. to Qualify")
	private double sipathonPtsReqd;

	@SerializedName("Sipathon Current Pts")
	private double sipathonCurrentPts;

	@SerializedName("EBD Pts Updated Till")
	private String ebdUpdatedTill;

	@SerializedName("EBD Qualification Status")
	private String ebdQualStatus;

	@SerializedName("EBD Current Pts")
	private double ebdCurrentPts;

	@SerializedName("Pts Required to Qualify EBD")
	private double ptsRequiredEbd;

	public double getEbdCurrentPts() {
		return ebdCurrentPts;
	}

	public double getSipathonCurrentPts() {
		return sipathonCurrentPts;
	}

	public String getSipathonUpdatedTill() {
		return sipathonUpdatedTill;
	}

	public double getSipathonPtsReqd() {
		return sipathonPtsReqd;
	}

	public String getEbdUpdatedTill() {
		return ebdUpdatedTill;
	}

	public String getEbdQualStatus() {
		return ebdQualStatus;
	}

	public double getPtsRequiredEbd() {
		return ptsRequiredEbd;
	}

	/**
	 * Read order is arnNo, name, cityCat, currentPoints, sipathonQualifyStatus, pointsRequired,
	 * sipathonUpdatedTill, sipathonPtsReqd, sipathonCurrentPts, ebdUpdatedTill, ebdQualStatus,
	 * ebdCurrentPts, ptsRequiredEbd. It must match writeToParcel step for step.
	 */
	protected SipathonStatus(Parcel in) {
		arnNo = in.readString();
		name = in.readString();
		cityCat = in.readString();
		currentPoints = in.readDouble();
		sipathonQualifyStatus = in.readString();
		pointsRequired = in.readDouble();
		sipathonUpdatedTill = in.readString();
		sipathonPtsReqd = in.readDouble();
		sipathonCurrentPts = in.readDouble();
		ebdUpdatedTill = in.readString();
		ebdQualStatus = in.readString();
		ebdCurrentPts = in.readDouble();
		ptsRequiredEbd = in.readDouble();
	}

	/**
	 * Strings may be null, since writeString accepts null. The doubles are primitives and are
	 * written directly. Any change here must be made at the same position in the Parcel
	 * constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(arnNo);
		dest.writeString(name);
		dest.writeString(cityCat);
		dest.writeDouble(currentPoints);
		dest.writeString(sipathonQualifyStatus);
		dest.writeDouble(pointsRequired);
		dest.writeString(sipathonUpdatedTill);
		dest.writeDouble(sipathonPtsReqd);
		dest.writeDouble(sipathonCurrentPts);
		dest.writeString(ebdUpdatedTill);
		dest.writeString(ebdQualStatus);
		dest.writeDouble(ebdCurrentPts);
		dest.writeDouble(ptsRequiredEbd);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Used by Android to rebuild instances and arrays from a Parcel, for example when the status
	 * is passed in an Intent or Bundle.
	 */
	public static final Creator<SipathonStatus> CREATOR = new Creator<SipathonStatus>() {
		@Override
		public SipathonStatus createFromParcel(Parcel in) {
			return new SipathonStatus(in);
		}

		@Override
		public SipathonStatus[] newArray(int size) {
			return new SipathonStatus[size];
		}
	};

	public String getArnNo() {
		return arnNo;
	}

	public String getName() {
		return name;
	}

	public String getCityCat() {
		return cityCat;
	}

	public String getSipathonQualifyStatus() {
		return sipathonQualifyStatus;
	}
}
