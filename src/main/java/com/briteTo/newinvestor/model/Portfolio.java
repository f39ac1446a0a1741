/*
 * Holds the application data of a new investor: an application number and reference code, eight
 * typed lists, a BankDetails record, an InvestorForm and eleven ComplianceContent slots. It is a
 * Parcelable, so writeToParcel and the Parcel constructor handle the same fields in the same
 * order, and CREATOR rebuilds instances from a Parcel. The no-argument constructor fills seven of
 * the lists with empty lists through initLists, while brokerList and every single object start
 * null. getItems, getFolioNumber and setFolioNumber reach data already held in payments and
 * contactDetails under other names.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.io.model.BankRecord;
import com.briteTo.newinvestor.model2.BankAccount;
import com.briteTo.newinvestor.model2.BankDetails;
import com.briteTo.newinvestor.model2.InvestorAccount;
import com.briteTo.newinvestor.model2.InvestorForm;
import com.briteTo.newinvestor.model2.KycTaxStatusItem;
import com.briteTo.newinvestor.model2.NameCodePair;
import com.briteTo.transaction.model2.ComplianceContent;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.stp.model.BrokerInfo;

import java.util.ArrayList;

public class Portfolio implements Parcelable {
	
	
	/**
	 * Both strings are parceled after the lists and the first block of objects, and stay null
	 * until set.
	 */
	private String applicationNo;
	
	private String referenceCode;

	/**
	 * Lists are created by initLists only for the no-argument constructor; a portfolio rebuilt
	 * from a Parcel gets whatever was written, null included.
	 */
	private ArrayList<KycTaxStatusItem> insuranceCovers;
	
	private ArrayList<InvestorAccount> beneficiaries;
	
	private ArrayList<BankAccount> documents;
	
	private ArrayList<BankRecord> attachments;
	
	/**
	 * Also returned by getItems, so both getters hand out this same list.
	 */
	private ArrayList<DisplayOption> payments;
	
	private BankDetails primaryApplicant;
	
	/**
	 * The eleven ComplianceContent slots are parceled in two blocks: bankAccount, nomineeAccount,
	 * refundAccount and standingAccount first, then the other seven after the two strings.
	 */
	private ComplianceContent bankAccount;

	private ComplianceContent autoDebitAccount;
	
	private ComplianceContent ecsAccount;
	
	private ComplianceContent chequeAccount;
	
	private ComplianceContent dividendAccount;
	
	private ComplianceContent switchAccount;
	
	private ComplianceContent bonusAccount;
	
	private ComplianceContent nomineeAccount;
	
	private ComplianceContent redemptionAccount;
	
	private ComplianceContent refundAccount;
	
	private ComplianceContent standingAccount;
	
	/**
	 * Carries the folio number read and written by getFolioNumber and setFolioNumber.
	 */
	private InvestorForm contactDetails;
	
	private ArrayList<TransactionSummary> kycRecords;
	
	private ArrayList<NameCodePair> jointHolders;

	/**
	 * Not created by initLists and parceled as the last field.
	 */
	private ArrayList<BrokerInfo> brokerList;
	
	/**
	 * Package-private; initLists runs only here, not in the Parcel constructor.
	 */
	Portfolio() {
		initLists();
	}
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, since each read depends only on
	 * its position; a change to one side must be made to the other.
	 */
	protected Portfolio(Parcel in) {
		insuranceCovers=in.createTypedArrayList(KycTaxStatusItem.CREATOR);
		beneficiaries=in.createTypedArrayList(InvestorAccount.CREATOR);
		documents=in.createTypedArrayList(BankAccount.CREATOR);
		attachments=in.createTypedArrayList(BankRecord.CREATOR);
		payments=in.createTypedArrayList(DisplayOption.CREATOR);
		primaryApplicant = in.readParcelable(BankDetails.class.getClassLoader());
		bankAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		nomineeAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		refundAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		standingAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		contactDetails = in.readParcelable(InvestorForm.class.getClassLoader());
		kycRecords=in.createTypedArrayList(TransactionSummary.CREATOR);
		jointHolders = in.createTypedArrayList(NameCodePair.CREATOR);
		applicationNo = in.readString();
		referenceCode=in.readString();
		autoDebitAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		ecsAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		chequeAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		dividendAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		switchAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		bonusAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		redemptionAccount = in.readParcelable(ComplianceContent.class.getClassLoader());
		brokerList = in.createTypedArrayList(BrokerInfo.CREATOR);
	}

	/**
	 * Each list is created only when null, so a second call keeps current contents.
	 */
	private void initLists() {
		if ( insuranceCovers == null ) {
			insuranceCovers = new ArrayList<KycTaxStatusItem>();
		}
		
		if ( beneficiaries == null ) {
			beneficiaries = new ArrayList<InvestorAccount>();
		}
		
		if ( documents == null ) {
			documents = new ArrayList<BankAccount>();
		}

		if ( attachments == null ) {
			attachments = new ArrayList<BankRecord>();
		}
		
		if ( kycRecords == null ) {
			kycRecords = new ArrayList<TransactionSummary>();
		}
		
		if ( payments == null ) {
			payments = new ArrayList<DisplayOption>();
		}

		if ( jointHolders == null ) {
			jointHolders = new ArrayList<NameCodePair>();
		}
	}



	/**
	 * Returns the live list; clearAttachments swaps in a new list rather than emptying this one,
	 * so a reference kept from here still holds the old entries.
	 */
	public ArrayList<BankRecord> getAttachments() {
		return attachments;
	}

	public void setAttachments(ArrayList<BankRecord> attachments) {
		this.attachments = attachments;
	}

	public String getReferenceCode() {
		return referenceCode;
	}

	public void setReferenceCode(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	public ArrayList<KycTaxStatusItem> getInsuranceCovers() {
		return insuranceCovers;
	}

	public void setInsuranceCovers(ArrayList<KycTaxStatusItem> insuranceCovers) {
		this.insuranceCovers = insuranceCovers;
	}

	public ArrayList<InvestorAccount> getBeneficiaries() {
		return beneficiaries;
	}

	public void setBeneficiaries(ArrayList<InvestorAccount> beneficiaries) {
		this.beneficiaries = beneficiaries;
	}

	public ArrayList<BankAccount> getDocuments() {
		return documents;
	}

	public void setDocuments(ArrayList<BankAccount> documents) {
		this.documents = documents;
	}

	public ArrayList<DisplayOption> getPayments() {
		return payments;
	}

	public void setPayments(ArrayList<DisplayOption> payments) {
		this.payments = payments;
	}

	public BankDetails getPrimaryApplicant() {
		return primaryApplicant;
	}

	public void setPrimaryApplicant(BankDetails primaryApplicant) {
		this.primaryApplicant = primaryApplicant;
	}

	public ComplianceContent getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(ComplianceContent bankAccount) {
		this.bankAccount = bankAccount;
	}

	public InvestorForm getContactDetails() {
		return contactDetails;
	}

	public void setContactDetails(InvestorForm contactDetails) {
		this.contactDetails = contactDetails;
	}

	public ComplianceContent getNomineeAccount() {
		return nomineeAccount;
	}

	public void setNomineeAccount(ComplianceContent nomineeAccount) {
		this.nomineeAccount = nomineeAccount;
	}

	public ArrayList<TransactionSummary> getKycRecords() {
		return kycRecords;
	}

	public ComplianceContent getRefundAccount() {
		return refundAccount;
	}

	public void setRefundAccount(ComplianceContent refundAccount) {
		this.refundAccount = refundAccount;
	}

	public ArrayList<NameCodePair> getJointHolders() {
		return jointHolders;
	}

	public void setJointHolders(ArrayList<NameCodePair> jointHolders) {
		this.jointHolders = jointHolders;
	}

	public ComplianceContent getStandingAccount() {
		return standingAccount;
	}

	public void setStandingAccount(ComplianceContent standingAccount) {
		this.standingAccount = standingAccount;
	}

	public String getApplicationNo() {
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}

	public ComplianceContent getAutoDebitAccount() {
		return autoDebitAccount;
	}

	public void setAutoDebitAccount(ComplianceContent autoDebitAccount) {
		this.autoDebitAccount = autoDebitAccount;
	}

	public ComplianceContent getChequeAccount() {
		return chequeAccount;
	}

	public void setChequeAccount(ComplianceContent chequeAccount) {
		this.chequeAccount = chequeAccount;
	}

	
	public ComplianceContent getEcsAccount() {
		return ecsAccount;
	}

	public void setEcsAccount(ComplianceContent ecsAccount) {
		this.ecsAccount = ecsAccount;
	}

	public ComplianceContent getDividendAccount() {
		return dividendAccount;
	}

	public void setDividendAccount(ComplianceContent dividendAccount) {
		this.dividendAccount = dividendAccount;
	}

	public ComplianceContent getSwitchAccount() {
		return switchAccount;
	}

	public void setSwitchAccount(ComplianceContent switchAccount) {
		this.switchAccount = switchAccount;
	}


	@Override
	public int describeContents() { return 0; }

	/**
	 * Nested objects are written with flags 0 instead of the caller's flags; typed lists carry no
	 * class names, which is why the reader names each CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(insuranceCovers);
		dest.writeTypedList(beneficiaries);
		dest.writeTypedList(documents);
		dest.writeTypedList(attachments);
		dest.writeTypedList(payments);
		dest.writeParcelable(primaryApplicant, 0);
		dest.writeParcelable(bankAccount, 0);
		dest.writeParcelable(nomineeAccount, 0);
		dest.writeParcelable(refundAccount, 0);
		dest.writeParcelable(standingAccount, 0);
		dest.writeParcelable(contactDetails, 0);
		dest.writeTypedList(kycRecords);
		dest.writeTypedList(jointHolders);
		dest.writeString(applicationNo);
		dest.writeString(referenceCode);
		dest.writeParcelable(autoDebitAccount, 0);
		dest.writeParcelable(ecsAccount, 0);
		dest.writeParcelable(chequeAccount, 0);
		dest.writeParcelable(dividendAccount, 0);
		dest.writeParcelable(switchAccount, 0);
		dest.writeParcelable(bonusAccount, 0);
		dest.writeParcelable(redemptionAccount, 0);
		dest.writeTypedList(brokerList);
	}

	/**
	 * Lets the Android framework rebuild portfolios from a Parcel; newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<Portfolio> CREATOR = new Parcelable.Creator<Portfolio>(){

		@Override
		public Portfolio createFromParcel(Parcel source) {
			return new Portfolio(source);
		}

		@Override
		public Portfolio[] newArray(int size) {
			return new Portfolio[size];
		}
		
	};


	public ComplianceContent getBonusAccount() {
		return bonusAccount;
	}

	public void setBonusAccount(ComplianceContent bonusAccount) {
		this.bonusAccount = bonusAccount;
	}


	public ComplianceContent getRedemptionAccount() {
		return redemptionAccount;
	}

	public void setRedemptionAccount(ComplianceContent redemptionAccount) {
		this.redemptionAccount = redemptionAccount;
	}

	/** The brokers loaded by NewInvestorService.loadBrokerList; null until they are loaded. */
	public ArrayList<BrokerInfo> getBrokerList() {
		return brokerList;
	}

	public void setBrokerList(ArrayList<BrokerInfo> brokerList) {
		this.brokerList = brokerList;
	}

	/** The scheme options, the list whose absence tells that the session was not restored. */
	public ArrayList<DisplayOption> getItems() {
		// Edits through getItems and getPayments reach the same list.
		return payments;
	}

	/** The folio number the server gave the application, kept on the saved details. */
	public String getFolioNumber() {
		// Returns null when contactDetails is absent instead of creating it, so reading never
		// changes the portfolio.
		return contactDetails != null ? contactDetails.getFolioNo() : null;
	}

	public void setFolioNumber(String folioNumber) {
		// Creates contactDetails on demand; with contactDetails null, setFolioNumber("123") leaves
		// a new InvestorForm whose folio getFolioNumber then returns as "123".
		if (contactDetails == null) {
			contactDetails = new InvestorForm();
		}
		contactDetails.setFolioNo(folioNumber);
	}


	public void clearAttachments() {
		// Replaces the list with a new one rather than clearing it, so lists handed out earlier
		// keep their entries.
		attachments = new ArrayList<BankRecord>();
		
	}

}
