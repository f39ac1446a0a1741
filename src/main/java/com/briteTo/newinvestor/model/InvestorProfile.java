/*
 * Collects the data entered for a new investor: an account record, three plan slots, a mandate,
 * several Customer records, address and customer data, nominee details, checklist flags, lists of
 * holdings, declarations and SIP dates, SIP limits and the applicant's text fields. It is a
 * Parcelable, so writeToParcel and the Parcel constructor walk the same fields in the same order,
 * and CREATOR rebuilds an instance from that stream. The no-argument constructor and resetState
 * both end in initDefaults, which fills the null slots it knows with empty objects and lists so
 * those can be read without null checks. getBrokerInfo and getSipPlanWithDefaults derive their
 * results from the held state instead of returning a field as it is.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.newinvestor.model2.Country;
import com.briteTo.newinvestor.model2.IdStatusResponse;
import com.briteTo.newinvestor.model2.IdentityCode;
import com.briteTo.newinvestor.sip.model.SipDate;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.model.OtmLimits;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.transaction.triggeronmaturity.model.TriggerSchemeData;

import java.util.ArrayList;
import java.util.List;

public class InvestorProfile implements Parcelable {
	
	private TransactionRecord primaryAccount;

	/**
	 * Three plan slots of the same type; initDefaults gives each one an empty instance whenever it
	 * is null.
	 */
	private NewInvestorData firstPlan;
	private NewInvestorData secondPlan;
	private NewInvestorData thirdPlan;
	
	/**
	 * initDefaults does not fill this slot, so it stays null until setMandate is called.
	 */
	private IdStatusResponse mandate;
	
	/**
	 * initDefaults fills this one with an empty Customer, unlike fatcaDetails, riskProfile and
	 * kycDetails below, which can stay null.
	 */
	private Customer pepDetails;
	
	private Customer fatcaDetails;
	
	private Customer riskProfile;
	
	private Customer kycDetails;
	
	/**
	 * Created by initDefaults and given no setter, so callers change it in place through
	 * getAddressDetails.
	 */
	private ContactInfo addressDetails;
	
	private CustomerData customerData;
	
	/**
	 * Created by initDefaults and changed in place through getNomineeDetails; getBrokerInfo also
	 * reads its string fields.
	 */
	private TransactionData nomineeDetails;
	
	/**
	 * Each of the five flags is parceled as a single byte, 1 for true and 0 for false, and
	 * resetState sets all five back to false.
	 */
	private boolean insuranceOpted = false;
	
	private boolean medicalDone = false;
	
	private boolean fatcaDone = false;
	
	private boolean termsAccepted = false;
	
	private boolean declarationSigned = false;
	
	
	
	/**
	 * Created empty by initDefaults; resetState nulls it and then creates a new list, so a
	 * reference taken before a reset stops reflecting the profile.
	 */
	private ArrayList<Country> holdings;
	
	private ArrayList<IdentityCode> declarations;

	/**
	 * initDefaults replaces it only when null, so a list given to setSipSchedules is kept as it
	 * is.
	 */
	private List<SipDate> sipSchedules;
	
	/**
	 * Read through getSipPlanWithDefaults, which may write default limits into this same instance.
	 */
	private OtmLimits sipPlanDetails;

	/**
	 * The applicant strings start empty; resetApplicantFields restores the first six of them to
	 * empty.
	 */
	private String applicantName = "";
	private String applicantPan   = "";
	private String applicantDob  = "";
	private String applicantMobile  ="";
	private String applicantEmail = "";
	private String applicantPin   = "";
	private String applicantCity = "";
	
	/**
	 * Parceled after the applicant strings as the last byte of the stream.
	 */
	private boolean consentGiven = false;

	private TriggerSchemeData maturityTrigger;

	/**
	 * Package-private, so only classes in this package create a fresh profile; initDefaults runs
	 * first so the plan, address, customer, nominee, SIP and list slots are non-null.
	 */
	InvestorProfile() {
		initDefaults();
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
	 * a field on one side only shifts every later read. It does not call initDefaults, so a slot
	 * written as null comes back null.
	 */
	protected InvestorProfile(Parcel in) {
		primaryAccount = in.readParcelable(TransactionRecord.class.getClassLoader());
		firstPlan = in.readParcelable(NewInvestorData.class.getClassLoader());
		secondPlan = in.readParcelable(NewInvestorData.class.getClassLoader());
		thirdPlan = in.readParcelable(NewInvestorData.class.getClassLoader());
		mandate = in.readParcelable(IdStatusResponse.class.getClassLoader());
		pepDetails = in.readParcelable(Customer.class.getClassLoader());
		fatcaDetails = in.readParcelable(Customer.class.getClassLoader());
		riskProfile = in.readParcelable(Customer.class.getClassLoader());
		kycDetails = in.readParcelable(Customer.class.getClassLoader());
		addressDetails = in.readParcelable(ContactInfo.class.getClassLoader());
		customerData = in.readParcelable(CustomerData.class.getClassLoader());
		nomineeDetails = in.readParcelable(TransactionData.class.getClassLoader());
		// Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
		insuranceOpted = in.readByte() != 0;
		medicalDone = in.readByte() != 0;
		fatcaDone = in.readByte() != 0;
		termsAccepted = in.readByte() != 0;
		declarationSigned = in.readByte() != 0;
		// createTypedArrayList builds each element with the CREATOR named here, because
		// writeTypedList stores no class names, and it returns null for a list written as null.
		holdings = in.createTypedArrayList(Country.CREATOR);
		declarations = in.createTypedArrayList(IdentityCode.CREATOR);
		sipSchedules = in.createTypedArrayList(SipDate.CREATOR);
		sipPlanDetails = in.readParcelable(OtmLimits.class.getClassLoader());
		applicantName = in.readString();
		applicantPan = in.readString();
		applicantDob = in.readString();
		applicantMobile = in.readString();
		applicantEmail = in.readString();
		applicantPin = in.readString();
		applicantCity = in.readString();
		consentGiven = in.readByte() != 0;
	}

	/**
	 * The caller's flags are passed on to each nested Parcelable; the order below is the contract
	 * the Parcel constructor reads against.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(primaryAccount, flags);
		dest.writeParcelable(firstPlan, flags);
		dest.writeParcelable(secondPlan, flags);
		dest.writeParcelable(thirdPlan, flags);
		dest.writeParcelable(mandate, flags);
		dest.writeParcelable(pepDetails, flags);
		dest.writeParcelable(fatcaDetails, flags);
		dest.writeParcelable(riskProfile, flags);
		dest.writeParcelable(kycDetails, flags);
		dest.writeParcelable(addressDetails, flags);
		dest.writeParcelable(customerData, flags);
		dest.writeParcelable(nomineeDetails, flags);
		dest.writeByte((byte) (insuranceOpted ? 1 : 0));
		dest.writeByte((byte) (medicalDone ? 1 : 0));
		dest.writeByte((byte) (fatcaDone ? 1 : 0));
		dest.writeByte((byte) (termsAccepted ? 1 : 0));
		dest.writeByte((byte) (declarationSigned ? 1 : 0));
		dest.writeTypedList(holdings);
		dest.writeTypedList(declarations);
		dest.writeTypedList(sipSchedules);
		dest.writeParcelable(sipPlanDetails, flags);
		dest.writeString(applicantName);
		dest.writeString(applicantPan);
		dest.writeString(applicantDob);
		dest.writeString(applicantMobile);
		dest.writeString(applicantEmail);
		dest.writeString(applicantPin);
		dest.writeString(applicantCity);
		dest.writeByte((byte) (consentGiven ? 1 : 0));
	}

	@Override
	public int describeContents() { return 0; }

	/**
	 * Lets the Android framework rebuild profiles from a Parcel; newArray only allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<InvestorProfile> CREATOR = new Parcelable.Creator<InvestorProfile>(){

		@Override
		public InvestorProfile createFromParcel(Parcel source) {
			return new InvestorProfile(source);
		}

		@Override
		public InvestorProfile[] newArray(int size) {
			return new InvestorProfile[size];
		}
		
	};

	public TriggerSchemeData getMaturityTrigger() {
		return maturityTrigger;
	}

	/**
	 * Keeps the trigger-on-maturity scheme data of the purchase form on the profile, so the
	 * purchase that follows submits it.
	 */
	public void fillSchemeData(TriggerSchemeData schemeData) {
		this.maturityTrigger = schemeData;
	}

	/**
	 * The broker entered on the broker details screen, which keeps it in the nominee details:
	 * start date holds the ARN code, end date the sub-broker ARN code, units the sub-broker code,
	 * amount the EUIN and status the EUIN declaration flag.
	 */
	public BrokerInfo getBrokerInfo() {
		// A new BrokerInfo is built on each call, so changing it does not reach nomineeDetails;
		// when nomineeDetails is null the result keeps BrokerInfo's own defaults.
		BrokerInfo brokerInfo = new BrokerInfo();
		if (nomineeDetails != null) {
			brokerInfo.setBrokerCode(nomineeDetails.getStartDate());
			brokerInfo.setSubBrokerArnCode(nomineeDetails.getEndDate());
			brokerInfo.setSubBrokerCode(nomineeDetails.getUnits());
			brokerInfo.setEuin(nomineeDetails.getAmount());
			brokerInfo.setEuinCheckStatus(nomineeDetails.getStatus());
		}
		return brokerInfo;
	}

	/**
	 * Does the same assignment as fillSchemeData.
	 */
	public void setMaturityTrigger(TriggerSchemeData trigger) {
		maturityTrigger = trigger;
	}
	
	public boolean isConsentGiven() {
		return consentGiven;
	}

	public void setConsentGiven(boolean consentGiven) {
		this.consentGiven = consentGiven;
	}

	/**
	 * Each slot is replaced only when null, so existing data survives a second call;
	 * primaryAccount, mandate, fatcaDetails, riskProfile, kycDetails and maturityTrigger are not
	 * handled here and may stay null.
	 */
	private void initDefaults() {
		if ( firstPlan == null ) {
			firstPlan = new NewInvestorData();
		}

		if ( secondPlan == null ) {
			secondPlan = new NewInvestorData();
		}

		if ( thirdPlan == null ) {
			thirdPlan = new NewInvestorData();
		}

		if ( pepDetails == null ) {
			pepDetails = new Customer();
		}

		if ( addressDetails == null ) {
			addressDetails = new ContactInfo();
		}

		if ( customerData == null ) {
			customerData = new CustomerData();
		}

		if ( nomineeDetails == null ) {
			nomineeDetails = new TransactionData();
		}
		
		if ( sipPlanDetails == null ) {
			sipPlanDetails = new OtmLimits();
		}
		
		if ( holdings == null ) {
			holdings = new ArrayList<Country>();
		}
		
		if ( declarations == null ) {
			declarations = new ArrayList<IdentityCode>();
		}
		
		if ( sipSchedules == null ) {
			sipSchedules = new ArrayList<SipDate>();
		}

		
	}

	/**
	 * Nulls the slots first and calls initDefaults last; the order matters because initDefaults
	 * skips slots that are not null, so this way each defaulted slot gets a new empty instance and
	 * objects handed out before the reset are detached from the profile.
	 */
	public void resetState() {
		primaryAccount = null;
		
		firstPlan = null;
		secondPlan = null;
		thirdPlan = null;
		
		mandate = null;
		
		pepDetails = null;
		addressDetails = null;
		
		customerData = null;
		
		nomineeDetails = null;
		
		insuranceOpted = false;
		
		medicalDone = false;
		
		fatcaDone = false;
		
		termsAccepted = false;
		
		declarationSigned = false;
		
		holdings = null;
		
		declarations = null;
		
		fatcaDetails = null;
		
		riskProfile = null;
		
		kycDetails = null;
		
		applicantCity = null;
		
		resetApplicantFields();
		
		initDefaults();
	}

  /**
   * Can be called on its own to clear the applicant text while plans, lists and flags stay as they
   * are.
   */
  public void resetApplicantFields(){
	 applicantName = "";
	 applicantPan  = "";
	 applicantDob  = "";
	 applicantMobile  ="";
	 applicantEmail="";
	 applicantPin  = "";
  }

	public TransactionRecord getPrimaryAccount() {
		return primaryAccount;
	}

	public void setPrimaryAccount(TransactionRecord primaryAccount) {
		this.primaryAccount = primaryAccount;
	}

	public NewInvestorData getFirstPlan() {
		return firstPlan;
	}

	public void setFirstPlan(NewInvestorData firstPlan) {
		this.firstPlan = firstPlan;
	}

	public NewInvestorData getSecondPlan() {
		return secondPlan;
	}

	public void setSecondPlan(NewInvestorData secondPlan) {
		this.secondPlan = secondPlan;
	}

	public NewInvestorData getThirdPlan() {
		return thirdPlan;
	}

	public void setThirdPlan(NewInvestorData thirdPlan) {
		this.thirdPlan = thirdPlan;
	}

	public IdStatusResponse getMandate() {
		return mandate;
	}

	public void setMandate(IdStatusResponse mandate) {
		this.mandate = mandate;
	}

	public ContactInfo getAddressDetails() {
		return addressDetails;
	}

	public CustomerData getCustomerData() {
		return customerData;
	}

	public void setCustomerData(CustomerData customerData) {
		this.customerData = customerData;
	}

	public TransactionData getNomineeDetails() {
		return nomineeDetails;
	}

	

	public void setInsuranceOpted(boolean insuranceOpted) {
		this.insuranceOpted = insuranceOpted;
	}

	public void setMedicalDone(boolean medicalDone) {
		this.medicalDone = medicalDone;
	}

	public ArrayList<IdentityCode> getDeclarations() {
		return declarations;
	}

	public ArrayList<Country> getHoldings() {
		return holdings;
	}

	public boolean isTermsAccepted() {
		return termsAccepted;
	}

	public void setTermsAccepted(boolean termsAccepted) {
		this.termsAccepted = termsAccepted;
	}

	public List<SipDate> getSipSchedules() {
		return sipSchedules;
	}

	public void setSipSchedules(List<SipDate> sipSchedules) {
		this.sipSchedules = sipSchedules;
	}

	/**
	 * Creates the limits object lazily and writes defaults into it, so the stored instance changes
	 * as a side effect. TextUtils.isEmpty treats null and "" alike: with otm null and nonOtm ""
	 * both defaults are set, giving otm "5" and nonOtm "15"; with otm "3" and nonOtm "" nothing
	 * changes and nonOtm stays empty.
	 */
	public OtmLimits getSipPlanWithDefaults() {
		if(sipPlanDetails == null) {
			sipPlanDetails = new OtmLimits();
		}
		
		// fall back to default limits when neither value is set
		if ( TextUtils.isEmpty(sipPlanDetails.getNonOtm()) && TextUtils.isEmpty(sipPlanDetails.getOtm())) {
			sipPlanDetails.setOtm("5");
			sipPlanDetails.setNonOtm("15");
		}
		
		
		return sipPlanDetails;
	}

	/**
	 * Stores the object as given, null included; the next getSipPlanWithDefaults call replaces a
	 * null with a new instance.
	 */
	public void setSipPlanWithDefaults(OtmLimits sipPlanDetails) {
		this.sipPlanDetails = sipPlanDetails;
	}

	public Customer getFatcaDetails() {
		return fatcaDetails;
	}

	public void setFatcaDetails(Customer fatcaDetails) {
		this.fatcaDetails = fatcaDetails;
	}

	public Customer getRiskProfile() {
		return riskProfile;
	}

	public void setRiskProfile(Customer riskProfile) {
		this.riskProfile = riskProfile;
	}

	public Customer getKycDetails() {
		return kycDetails;
	}

	public void setKycDetails(Customer kycDetails) {
		this.kycDetails = kycDetails;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getApplicantPan() {
		return applicantPan;
	}

	public void setApplicantPan(String applicantPan) {
		this.applicantPan = applicantPan;
	}

	public String getApplicantDob() {
		return applicantDob;
	}

	public void setApplicantDob(String applicantDob) {
		this.applicantDob = applicantDob;
	}

	public String getApplicantMobile() {
		return applicantMobile;
	}

	public void setApplicantMobile(String applicantMobile) {
		this.applicantMobile = applicantMobile;
	}

	public String getApplicantEmail() {
		return applicantEmail;
	}

	public void setApplicantEmail(String applicantEmail) {
		this.applicantEmail = applicantEmail;
	}

	public String getApplicantPin() {
		return applicantPin;
	}

	public void setApplicantPin(String applicantPin) {
		this.applicantPin = applicantPin;
	}

	public String getApplicantCity() {
		return applicantCity;
	}

	public void setApplicantCity(String applicantCity) {
		this.applicantCity = applicantCity;
	}
	
	
}
