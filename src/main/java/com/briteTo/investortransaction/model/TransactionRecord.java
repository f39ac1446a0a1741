/*
 * Holds a code, a description and a selection flag on top of the TransactionSummary3 fields, and
 * carries these three values through an Android Parcel. writeToParcel and the Parcel constructor
 * must keep the same order: code, description, then selected as one byte.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionSummary3;

public class TransactionRecord extends TransactionSummary3 implements Parcelable{
	private String code;
	private String description;
	private boolean selected;
	
	public TransactionRecord() {
	}
	

	public String getCode() {
		return code;
	}


	public String getDescription() {
		return description;
	}


	public void setCode(String code) {
		this.code = code;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public TransactionRecord(Parcel in){
		this.code = in.readString();
		this.description = in.readString();
		// Reads the byte that writeToParcel stores for selected: 1 gives true, and any other value
		// gives false.
		this.selected = in.readByte() ==1 ? true :false;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(description);
		dest.writeByte((byte)(selected?1:0));
	}
	
	/**
	 * The Creator is raw-typed, so createFromParcel and newArray return Object and Object[] and
	 * pass their work to createRecord and newRecordArray.
	 */
	public static final Parcelable.Creator CREATOR
			= new Parcelable.Creator() {
		public TransactionRecord createRecord(Parcel in) {
			return new TransactionRecord(in);
		}

		public TransactionRecord[] newRecordArray(int size) {
			return new TransactionRecord[size];
		}

		@Override
		public Object createFromParcel(Parcel in) {
			return createRecord(in);
		}

		@Override
		public Object[] newArray(int size) {
			return newRecordArray(size);
		}
	};


	public boolean isSelected() {
		return selected;
	}


	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
