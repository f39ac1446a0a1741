/*
 * Holds one SIP order as three TransactionRecord accounts (debit, fund, credit) plus a
 * TransactionRecord2 of schedule and top-up details. It moves across Android parcels and converts
 * into a SchemeDetails request. The Parcel constructor reads the four fields in the order
 * writeToParcel writes them: debit, fund, credit, details. toRequest reads the fund and credit
 * references and most detail fields, so all four must be set before it is called. The no-argument
 * constructor fills only the details. copyFrom rebuilds the three accounts from only their account
 * number and transaction reference.
 */
package com.briteTo.transaction.sip.oldcode;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.transaction.request.SchemeDetails;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.purchase.PurchaseEntry;

public class SipTransaction implements Parcelable, PurchaseEntry {
	private TransactionRecord fundAccount;
	private TransactionRecord creditAccount;
	private TransactionRecord debitAccount;
	private TransactionRecord2 transactionDetails;

	public static final Parcelable.Creator<SipTransaction> CREATOR = new Parcelable.Creator<SipTransaction>() {
		@Override
		public SipTransaction createFromParcel(Parcel in) {
			return new SipTransaction(in);
		}

		@Override
		public SipTransaction[] newArray(int size) {
			return new SipTransaction[size];
		}

	};
	public SipTransaction() {
		transactionDetails = new TransactionRecord2();
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; swapping two reads would,
	 * for example, put the debit record into the fund slot.
	 */
	protected SipTransaction(Parcel in) {
		debitAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
		fundAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
		creditAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
		transactionDetails = in.readParcelable(TransactionRecord2.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(debitAccount, flags);
		dest.writeParcelable(fundAccount, flags);
		dest.writeParcelable(creditAccount, flags);
		dest.writeParcelable(transactionDetails, flags);
	}

	public TransactionRecord getFundAccount() {
		return fundAccount;
	}

	/** The scheme of this SIP: the fund account. */
	public TransactionRecord getScheme() {
		return fundAccount;
	}

	/** The pair's source: the scheme type (debit account), whose key groups the schemes. */
	public TransactionRecord getFromPair() {
		return debitAccount;
	}

	/** The pair's target: the scheme (fund account). */
	public TransactionRecord getToPair() {
		return fundAccount;
	}

	public void setFundAccount(TransactionRecord data) {
		fundAccount = data;
	}

	public TransactionRecord getCreditAccount() {
		return creditAccount;
	}

	public void setCreditAccount(TransactionRecord data) {
		creditAccount = data;
	}

	public TransactionRecord getDebitAccount() {
		return debitAccount;
	}

	public void setDebitAccount(TransactionRecord data) {
		debitAccount = data;
	}

	public TransactionRecord2 getTransactionDetails() {
		return transactionDetails;
	}

	public void setTransactionDetails(TransactionRecord2 data) {
		transactionDetails = data;
	}

	/**
	 * Parses the details' remark as a whole number. A null, empty or decimal remark makes
	 * Long.parseLong throw NumberFormatException.
	 */
	@Override
	public long getAmount() {
		return Long.parseLong(transactionDetails.getRemark());
	}

	@Override
	public String getSchemeName() {
		return null;
	}
	@Override
	public Boolean isSuccessful() {
		return false;
	}
	/**
	 * The scheme code here is the fund account's account number, while toRequest sends the fund
	 * account's transaction reference as SchCode.
	 */
	@Override
	public String getSchemeCode() {
		return fundAccount.getAccountNo();
	}

	/**
	 * Builds the scheme request, with useMode choosing the date and frequency style. True sends
	 * the start day number, the stored start and end dates and the five-way frequency code. False
	 * sends the SIP day and builds the start date as day-month-year, with the zero-based month
	 * shifted by one and no zero padding: day 5 with month 0 begins "5-1-".
	 */
	public SchemeDetails toRequest(boolean useMode) {
		SchemeDetails data = new SchemeDetails();
		data.setSchCode(fundAccount.getTransactionRef());
		data.setSchOptCode(creditAccount.getTransactionRef());
		data.setSchAmt(transactionDetails.getAmountText());
		data.setFrequency(frequencyCode(useMode, transactionDetails.getFrequency()));
		if( useMode ) {
			data.setSipDate( String.valueOf(transactionDetails.getStartDay()) );
			data.setSipDateFrom( transactionDetails.getStartDate() );
			data.setSipDateTo( transactionDetails.getEndDate() );
		} else {
			data.setSipDate( transactionDetails.getSipDay() );
			data.setSipDateFrom( transactionDetails.getStartDay() +"-"+ (transactionDetails.getStartMonth() + 1) +"-"+ transactionDetails.getStartYear());
			data.setSipDateTo( transactionDetails.getEndDate() );
		}

		// Top-up is on when either the category (sent as top-up amount) or the status (sent as
		// top-up percent) is filled. With both empty, TopUpReq is N and every other top-up field
		// is sent blank.
		if (TextUtils.isEmpty(transactionDetails.getCategory()) && TextUtils.isEmpty(transactionDetails.getStatus())) {
			data.setTopUpReq("N");
			data.setTopUpAmount("");
			data.setTopUpFrequency("");
			data.setTopUpPerc("");
			data.setTopupCapAmount("");
			data.setTopupCapDate("");
		} else {
			data.setTopUpReq("Y");
			data.setTopUpAmount(transactionDetails.getCategory());
			// Only the first character of the channel is tested: a channel starting with H gives H
			// and anything else gives Y. An empty channel makes charAt(0) throw.
			data.setTopUpFrequency(
					(transactionDetails.getChannel()
							.charAt(0) == 'H') ? "H" : "Y");
			data.setTopUpPerc(transactionDetails.getStatus());
			// The bank info goes to exactly one cap field, the cap amount when not flagged and the
			// cap date when flagged; the other is sent empty.
			if (!transactionDetails.isFlagged()) {
				data.setTopupCapAmount(transactionDetails.getBankInfo());
				data.setTopupCapDate("");
			} else {
				data.setTopupCapAmount("");
				data.setTopupCapDate(transactionDetails.getBankInfo());
			}
		}

		return data;
	}
	
	/**
	 * With useMode true, the five known period names map to 1 through 5 and any other name to an
	 * empty string. With false, only Monthly (in any case) gives 1 and every other value gives 2.
	 * A null period throws in either branch.
	 */
	private String frequencyCode(boolean useMode, String period) {
		if( useMode ) {
			switch( period ) {
				case "Monthly":
					return "1";
				case "Quarterly":
					return "2";
				case "Daily":
					return "3";
				case "Weekly":
					return "4";
				case "Fortnightly":
					return "5";
				default:
					return "";
			}
		} else {
			if( !useMode ) {
				return (period.equalsIgnoreCase("Monthly")) ? "1" : "2";
			} else {
				return "";
			}
		}
	}
	
	/**
	 * Creates new account records rather than sharing the source's, so later setters on this
	 * object's accounts leave the source's records untouched. The source's three accounts and its
	 * details must all be non-null. The details are built through TransactionRecord2's constructor
	 * that takes another instance.
	 */
	public void copyFrom(SipTransaction source) {
		fundAccount = new TransactionRecord();
		fundAccount.setAccountNo(source.getFundAccount().getAccountNo());
		fundAccount.setTransactionRef(source.getFundAccount()
				.getTransactionRef());

		debitAccount = new TransactionRecord();
		debitAccount.setAccountNo(source.getDebitAccount().getAccountNo());
		debitAccount.setTransactionRef(source.getDebitAccount()
				.getTransactionRef());

		creditAccount = new TransactionRecord();
		creditAccount.setAccountNo(source.getCreditAccount().getAccountNo());
		creditAccount.setTransactionRef(source.getCreditAccount()
				.getTransactionRef());

		transactionDetails = new TransactionRecord2(
				source.getTransactionDetails());
	}
}
