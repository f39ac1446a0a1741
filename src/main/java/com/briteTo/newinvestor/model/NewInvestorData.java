/*
 * Gathers one new investor's data into a single Parcelable: a KycStatus, three TransactionRecord
 * accounts, an InvestorDetails, contact strings, three progress flags and a FatcaDetails form. The
 * public constructor fills every nested object except fatcaForm through ensureDefaults, while the
 * Parcel constructor takes back exactly what writeToParcel wrote, in the same order. Several
 * accessors are aliases: getKycStatus shares its field with the profile getters, and getFatcaForm,
 * setFatcaForm and setFatcaDetails all work on fatcaForm.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.newinvestor.model2.KycStatus;
import com.briteTo.transaction.fatca.model.FatcaDetails;
import com.briteTo.transaction.model.TransactionRecord;

public class NewInvestorData implements Parcelable {
    private KycStatus investorProfile;
    /**
     * The explicit import binds TransactionRecord to
     * com.briteTo.transaction.model.TransactionRecord. That import shadows the same-named class in
     * this package.
     */
    private TransactionRecord accountOne,accountTwo,accountThree;
    private InvestorDetails details;
    /**
     * Strings start as empty text rather than null; a restored object holds whatever was written,
     * so a null stored through a setter comes back as null.
     */
    private String investorName = "";
    private String investorPan = "";
    private String investorEmail = "";
    private String investorPhone = "";
    private String investorAddress = "";
    /**
     * Both flags start false and are parcelled as single bytes before complete.
     */
    private boolean declarationAccepted = false;
    private boolean emailVerified = false;

    /**
     * ensureDefaults does not create this form, so getFatcaForm returns null until setFatcaForm or
     * setFatcaDetails stores one.
     */
    private FatcaDetails fatcaForm;
    private boolean complete = false;

    public NewInvestorData() {
        // A fresh object therefore never hands out a null profile, account or details object.
        ensureDefaults();
    }

    protected NewInvestorData(Parcel in) {
        // Reads in write order: profile, three accounts, details, five strings, three flag bytes,
        // then fatcaForm; each readParcelable uses the class loader of the expected type to find
        // its CREATOR.
        investorProfile = in.readParcelable(KycStatus.class.getClassLoader());
        accountOne = in.readParcelable(TransactionRecord.class.getClassLoader());
        accountTwo = in.readParcelable(TransactionRecord.class.getClassLoader());
        accountThree = in.readParcelable(TransactionRecord.class.getClassLoader());
        details = in.readParcelable(InvestorDetails.class.getClassLoader());
        investorName = in.readString();
        investorPan = in.readString();
        investorEmail = in.readString();
        investorPhone = in.readString();
        investorAddress = in.readString();
        // Byte order is declarationAccepted, emailVerified, complete, matching the writes.
        declarationAccepted = in.readByte() != 0;
        emailVerified = in.readByte() != 0;
        complete = in.readByte() != 0;
        fatcaForm = in.readParcelable(FatcaDetails.class.getClassLoader());
    }

    private void ensureDefaults() {
        // Only null fields are filled, so nested objects that already exist are kept.
        if (investorProfile == null) {
            investorProfile = new KycStatus();
        }
        if (accountOne == null) {
            accountOne = new TransactionRecord();
        }
        if (accountTwo == null) {
            accountTwo = new TransactionRecord();
        }
        if (accountThree == null) {
            accountThree = new TransactionRecord();
        }
        if (details == null) {
            details = new InvestorDetails();
        }
    }

    public boolean isComplete() {
        return complete;
    }
    public FatcaDetails getFatcaForm(){
        return fatcaForm;
    }
    public void setFatcaForm(FatcaDetails fatcaForm){
        this.fatcaForm = fatcaForm;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    /** The applicant's PAN, which the PAN check keeps under investorName. */
    public String getPanNumber() {
        return investorName;
    }

    public KycStatus getKycStatus() {
        return investorProfile;
    }

    public void setFatcaDetails(FatcaDetails fatcaForm) {
        this.fatcaForm = fatcaForm;
    }

    public KycStatus getInvestorProfile() {
        return investorProfile;
    }

    public void setInvestorProfile(KycStatus investorProfile) {
        this.investorProfile = investorProfile;
    }

    public TransactionRecord getAccountOne() {
        return accountOne;
    }

    public void setAccountOne(TransactionRecord accountOne) {
        this.accountOne = accountOne;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getInvestorName() {
        return investorName;
    }

    public String getInvestorPan() {
        return investorPan;
    }

    public void setInvestorPan(String investorPan) {
        this.investorPan = investorPan;
    }

    public String getInvestorEmail() {
        return investorEmail;
    }

    public void setInvestorEmail(String investorEmail) {
        this.investorEmail = investorEmail;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public TransactionRecord getAccountThree() {
        return accountThree;
    }

    public TransactionRecord getAccountTwo() {
        return accountTwo;
    }

    public void setAccountTwo(TransactionRecord accountTwo) {
        this.accountTwo = accountTwo;
    }

    public void setDeclarationAccepted(boolean declarationAccepted) {
        this.declarationAccepted = declarationAccepted;
    }

    /**
     * Returns the same KycStatus object as getInvestorProfile().
     */
    public KycStatus getInvestorProfileView() {
        return investorProfile;
    }

    /**
     * Returns the InvestorDetails object.
     */
    public InvestorDetails getDetails() {
        return details;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The accounts and details are written with flags 0 while the profile and fatcaForm get
        // the caller's flags; the sequence must stay aligned with the Parcel constructor.
        dest.writeParcelable(investorProfile, flags);
        dest.writeParcelable(accountOne, 0);
        dest.writeParcelable(accountTwo, 0);
        dest.writeParcelable(accountThree, 0);
        dest.writeParcelable(details, 0);
        dest.writeString(investorName);
        dest.writeString(investorPan);
        dest.writeString(investorEmail);
        dest.writeString(investorPhone);
        dest.writeString(investorAddress);
        dest.writeByte((byte) (declarationAccepted ? 1 : 0));
        dest.writeByte((byte) (emailVerified ? 1 : 0));
        dest.writeByte((byte) (complete ? 1 : 0));
        // fatcaForm goes last and may be null, in which case readParcelable returns null for it.
        dest.writeParcelable(fatcaForm, flags);
    }

    /**
     * Android looks up this public static CREATOR to rebuild the object; createFromParcel
     * delegates to the Parcel constructor, so ensureDefaults does not run on restored objects.
     */
    public static final Creator<NewInvestorData> CREATOR = new Creator<NewInvestorData>() {
        @Override
        public NewInvestorData createFromParcel(Parcel in) {
            return new NewInvestorData(in);
        }

        @Override
        public NewInvestorData[] newArray(int size) {
            return new NewInvestorData[size];
        }
    };
}
