/*
 * Holds one transaction's entry data: three fund records, string fields for frequency, dates,
 * units, amount, status, folio, bank code and remarks, and two purchase lists. It is a Parcelable
 * whose writeToParcel and Parcel constructor walk the same fields in the same order, with CREATOR
 * rebuilding instances. reset returns the fund records, strings and purchases to their starting
 * values so one instance can be reused. InvestorProfile keeps one of these as its nominee details
 * and reads broker values from its string fields.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.purchase.PurchaseEntry2;

import java.util.List;

public class TransactionData implements Parcelable {

	private TransactionRecord primaryFund;
	private TransactionRecord secondaryFund;
	private TransactionRecord tertiaryFund;
	
	/**
	 * Strings start empty rather than null, and reset restores the same values.
	 */
	private String frequency = "";
	private String startDate = "";
	private String endDate = "";
	private String units = "";
	private String amount = "";
	
	private List<PurchaseEntry2> purchases;
	
	/**
	 * Starts as "Y" instead of empty, and reset puts "Y" back.
	 */
	private String status = "Y";
	private String folio = "";  
	private String bankCode = "";
	
	private String remarks = "";
	
	private String requestId;

	private String statusCode;
	
	private List<SchemeDetails> purchaseDetails;
	
	private boolean submitted;
	
	/**
	 * Package-private, so new instances come from this package or from CREATOR.
	 */
	TransactionData() {
	}
	
	/**
	 * Reads in writeToParcel's order; the two lists come last and are null when they were written
	 * as null.
	 */
	protected TransactionData(Parcel in) {
		primaryFund = in.readParcelable(TransactionRecord.class.getClassLoader());
		secondaryFund = in.readParcelable(TransactionRecord.class.getClassLoader());
		tertiaryFund = in.readParcelable(TransactionRecord.class.getClassLoader());
		frequency = in.readString();
		startDate = in.readString();
		endDate = in.readString();
		units = in.readString();
		amount = in.readString();
		status = in.readString();
		folio = in.readString();
		bankCode = in.readString();
		remarks = in.readString();
		purchases = in.createTypedArrayList(PurchaseEntry2.CREATOR);
		purchaseDetails = in.createTypedArrayList(SchemeDetails.CREATOR);
	}

	/**
	 * Three records, nine strings, then two typed lists; the Parcel constructor depends on this
	 * exact order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(primaryFund, flags);
		dest.writeParcelable(secondaryFund, flags);
		dest.writeParcelable(tertiaryFund, flags);
		dest.writeString(frequency);
		dest.writeString(startDate);
		dest.writeString(endDate);
		dest.writeString(units);
		dest.writeString(amount);
		dest.writeString(status);
		dest.writeString(folio);
		dest.writeString(bankCode);
		dest.writeString(remarks);
		dest.writeTypedList(purchases);
		dest.writeTypedList(purchaseDetails);
	}

	@Override
	public int describeContents() { return 0; }

	/**
	 * Lets the Android framework rebuild instances from a Parcel; newArray only allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<TransactionData> CREATOR = new Parcelable.Creator<TransactionData>() {
		@Override
		public TransactionData createFromParcel(Parcel in) {
			return new TransactionData(in);
		}

		@Override
		public TransactionData[] newArray(int size) {
			return new TransactionData[size];
		}
	};

	/**
	 * Sets the fund records and purchases to null and each string to its field default, so for
	 * those fields a reset instance reads the same as a new one.
	 */
	public void reset() {
		primaryFund = null;
		secondaryFund = null;
		tertiaryFund = null;
		
		frequency = "";
		startDate = "";
		endDate = "";
		units = "";
		amount = "";
		
		status = "Y";
		folio = "";
		bankCode = "";
		
		remarks = "";
		
		purchases = null;
	}
	
	public List<PurchaseEntry2> getPurchases() {
		return purchases;
	}

	public void setPurchases(List<PurchaseEntry2> purchases) {
		this.purchases = purchases;
	}

	public void setPrimaryFund(TransactionRecord primaryFund) {
		this.primaryFund = primaryFund;
	}

	public TransactionRecord getPrimaryFund() {
		return this.primaryFund;
	}

	public void setSecondaryFund(TransactionRecord secondaryFund) {
		this.secondaryFund = secondaryFund;
	}

	public TransactionRecord getSecondaryFund() {
		return this.secondaryFund;
	}

	public void setTertiaryFund(TransactionRecord tertiaryFund) {
		this.tertiaryFund = tertiaryFund;
	}

	public TransactionRecord getTertiaryFund() {
		return this.tertiaryFund;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getFrequency() {
		return this.frequency;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getUnits() {
		return this.units;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAmount() {
		return this.amount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getFolio() {
		return this.folio;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankCode() {
		return this.bankCode;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public String getRequestId() {
		return this.requestId;
	}

	public String getStatusCode() {
		return this.statusCode;
	}

	public void setSubmitted(boolean submitted) {
		this.submitted = submitted;
	}

	public List<SchemeDetails> getPurchaseDetails() {
		return this.purchaseDetails;
	}

	public void setPurchaseDetails(List<SchemeDetails> purchaseDetails) {
		this.purchaseDetails = purchaseDetails;
	}
	
}
