/*
 * Holds one rollover scheme row. Gson fills it from JSON using the SerializedName keys, and a
 * local active flag sits alongside. It implements Parcelable so it can travel in Bundles:
 * writeToParcel and the Parcel constructor handle the twelve strings and the flag in the same
 * order, and CREATOR rebuilds instances.
 */
package com.briteTo.transaction.rollover;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RolloverItem implements Parcelable {
	@SerializedName("SCH_TYPE")
	private String schType;
	@SerializedName("TYPE_NAME")
	private String typeName;
	@SerializedName("SCH_CODE")
	private String schCode;
	@SerializedName("SCH_NAME")
	private String schName;
	@SerializedName("STATUS")
	private String status;
	@SerializedName("FOLIO_NO")
	private String folioNo;
	@SerializedName("TAX_BASED_SCHEME")
	private String taxBasedScheme;
	@SerializedName("BAL")
	private String balance;
	@SerializedName("AUM")
	private String aum;
	@SerializedName("NAV")
	private String nav;
	@SerializedName("NAVDATE")
	private String navDate;
	@SerializedName("XIRR")
	private String xirr;

	/**
	 * Not annotated, so Gson maps it from a JSON key named active if one is present; otherwise it
	 * stays false.
	 */
	private boolean active;

	/**
	 * No-arg constructor that Gson can use, and that code filling the item through setters can
	 * use.
	 */
	public RolloverItem() {
		
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field
	 * means changing both, or values shift into the wrong fields.
	 */
	protected RolloverItem(Parcel in) {
		schType = in.readString();
		typeName = in.readString();
		schCode = in.readString();
		schName = in.readString();
		status = in.readString();
		folioNo = in.readString();
		taxBasedScheme = in.readString();
		balance = in.readString();
		aum = in.readString();
		nav = in.readString();
		navDate = in.readString();
		xirr = in.readString();
		// The flag travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
		active = in.readByte() != 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(schType);
		dest.writeString(typeName);
		dest.writeString(schCode);
		dest.writeString(schName);
		dest.writeString(status);
		dest.writeString(folioNo);
		dest.writeString(taxBasedScheme);
		dest.writeString(balance);
		dest.writeString(aum);
		dest.writeString(nav);
		dest.writeString(navDate);
		dest.writeString(xirr);
		dest.writeByte((byte) (active ? 1 : 0));
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because only strings and a byte are written, with no file descriptors.
		return 0;
	}
	
	public static final Parcelable.Creator<RolloverItem> CREATOR = new Parcelable.Creator<RolloverItem>() {

		@Override
		public RolloverItem createFromParcel(Parcel in) {
			return new RolloverItem(in);
		}

		@Override
		public RolloverItem[] newArray(int size) {
			return new RolloverItem[size];
		}
	};

	public String getTypeName() {
		return typeName;
	}

	public String getSchCode() {
		return schCode;
	}

	public String getSchName() {
		return schName;
	}

	public String getBalance() {
		return balance;
	}

	public String getAum() {
		return aum;
	}

	public String getXirr() {
		return xirr;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setSchType(String schType) {
		this.schType = schType;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setSchCode(String schCode) {
		this.schCode = schCode;
	}

	public void setSchName(String schName) {
		this.schName = schName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFolioNo(String folioNo) {
		this.folioNo = folioNo;
	}


	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setAum(String aum) {
		this.aum = aum;
	}
	
	

}
