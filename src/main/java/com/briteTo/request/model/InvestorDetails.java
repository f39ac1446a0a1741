/*
 * Collects new-investor data and renders it as a fixed XML document, with every value escaped and
 * wrapped in its own element under NEWINVESTORDETAILS/NEWINVESTOR. It also travels between Android
 * components as a Parcelable, writing and reading all 23 fields in one fixed order. populateFrom
 * copies a subset of fields from an AadhaarDetails, and the other setters fill the remaining
 * fields one at a time. salutation, amcCode, telResidence, telOffice and fax have no setters, so
 * they keep their initial values unless a Parcel replaces them.
 */
package com.briteTo.request.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.briteTo.utils.CommonUtils;

public class InvestorDetails implements Parcelable {

    private String pan;
    /**
     * Starts as "Mr" and has no setter, so every object built with the no-argument constructor
     * sends this salutation; only unparcelling can replace it.
     */
    private String salutation = "Mr";
    private String aadhaarName;
    private String intermediaryName;
    private String fatherName;
    private String motherSalutation;
    private String motherFirstName;
    private String motherMiddleName;
    private String motherLastName;
    private String maidenSalutation;
    private String maidenFirstName;
    private String maidenMiddleName;
    private String maidenLastName;
    private String maritalStatus;
    private String telResidence;
    private String telOffice;
    private String fax;
    private String district;
    /**
     * Starts as "P" and has no setter, so it reaches the XML unchanged unless a Parcel supplies
     * another value.
     */
    private String amcCode = "P";
    private String addressTypeCode;
    private String occupationCode;
    /**
     * Has a default value, which setSignEncString can replace before the XML is built.
     */
    private String signEncString = "com.briteTo";
    private String txnCode;

    /**
     * createFromParcel delegates to the Parcel constructor. Android looks this field up by name
     * when unparcelling, so it must stay public static final and named CREATOR.
     */
    public static final Creator<InvestorDetails> CREATOR = new Creator() {
        @Override
        public InvestorDetails createFromParcel(Parcel source) {
            return new InvestorDetails(source);
        }

        @Override
        public InvestorDetails[] newArray(int size) {
            return new InvestorDetails[size];
        }

    };

    public InvestorDetails() {
    }

    /**
     * Reads must follow the order in writeToParcel exactly; adding, dropping or reordering one
     * field shifts every later value into the wrong field. The field initializers run first but
     * are overwritten here, so a null salutation written to the Parcel comes back as null rather
     * than "Mr".
     */
    protected InvestorDetails(Parcel in) {
        this.pan = in.readString();
        this.salutation = in.readString();
        this.aadhaarName = in.readString();
        this.intermediaryName = in.readString();
        this.fatherName = in.readString();
        this.motherSalutation = in.readString();
        this.motherFirstName = in.readString();
        this.motherMiddleName = in.readString();
        this.motherLastName = in.readString();
        this.maidenSalutation = in.readString();
        this.maidenFirstName = in.readString();
        this.maidenMiddleName = in.readString();
        this.maidenLastName = in.readString();
        this.maritalStatus = in.readString();
        this.telResidence = in.readString();
        this.telOffice = in.readString();
        this.fax = in.readString();
        this.district = in.readString();
        this.amcCode = in.readString();
        this.addressTypeCode = in.readString();
        this.occupationCode = in.readString();
        this.signEncString = in.readString();
        this.txnCode = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor, so a field added to the
        // class must go in at the same position in both.
        dest.writeString(this.pan);
        dest.writeString(this.salutation);
        dest.writeString(this.aadhaarName);
        dest.writeString(this.intermediaryName);
        dest.writeString(this.fatherName);
        dest.writeString(this.motherSalutation);
        dest.writeString(this.motherFirstName);
        dest.writeString(this.motherMiddleName);
        dest.writeString(this.motherLastName);
        dest.writeString(this.maidenSalutation);
        dest.writeString(this.maidenFirstName);
        dest.writeString(this.maidenMiddleName);
        dest.writeString(this.maidenLastName);
        dest.writeString(this.maritalStatus);
        dest.writeString(this.telResidence);
        dest.writeString(this.telOffice);
        dest.writeString(this.fax);
        dest.writeString(this.district);
        dest.writeString(this.amcCode);
        dest.writeString(this.addressTypeCode);
        dest.writeString(this.occupationCode);
        dest.writeString(this.signEncString);
        dest.writeString(this.txnCode);
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setAadhaarName(String aadhaarName) {
        this.aadhaarName = aadhaarName;
    }

    public void setIntermediaryName(String intermediaryName) {
        this.intermediaryName = intermediaryName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public void setMotherSalutation(String motherSalutation) {
        this.motherSalutation = motherSalutation;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }

    public void setMotherMiddleName(String motherMiddleName) {
        this.motherMiddleName = motherMiddleName;
    }

    public void setMotherLastName(String motherLastName) {
        this.motherLastName = motherLastName;
    }

    public void setMaidenSalutation(String maidenSalutation) {
        this.maidenSalutation = maidenSalutation;
    }

    public void setMaidenFirstName(String maidenFirstName) {
        this.maidenFirstName = maidenFirstName;
    }

    public void setMaidenMiddleName(String maidenMiddleName) {
        this.maidenMiddleName = maidenMiddleName;
    }

    public void setMaidenLastName(String maidenLastName) {
        this.maidenLastName = maidenLastName;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddressTypeCode(String addressTypeCode) {
        this.addressTypeCode = addressTypeCode;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public void setSignEncString(String signEncString) {
        this.signEncString = signEncString;
    }

    public void setTxnCode(String txnCode) {
        this.txnCode = txnCode;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherSalutation() {
        return motherSalutation;
    }

    public String getMotherFirstName() {
        return motherFirstName;
    }

    public String getMotherMiddleName() {
        return motherMiddleName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public String getMaidenSalutation() {
        return maidenSalutation;
    }

    public String getMaidenFirstName() {
        return maidenFirstName;
    }

    public String getMaidenMiddleName() {
        return maidenMiddleName;
    }

    public String getMaidenLastName() {
        return maidenLastName;
    }

    /**
     * Each value passes through CommonUtils.nullToEmpty and then escapeXml before it is placed
     * between its tags, and the element order is fixed. For example, a pan of A&B becomes
     * <INVESTORPAN>A&amp;B</INVESTORPAN>. The result is one string with no whitespace between
     * elements.
     */
    public String toXmlString() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" +
                "<NEWINVESTORDETAILS>" +
                "<NEWINVESTOR>" +
                "<INVESTORPAN>" + escapeXml(CommonUtils.nullToEmpty(pan)) + "</INVESTORPAN>" +
                "<INVESTORAADHAARNAMESALUTATION>" + escapeXml(CommonUtils.nullToEmpty(salutation)) + "</INVESTORAADHAARNAMESALUTATION>" +
                "<INVESTORAADHAARNAME>" + escapeXml(CommonUtils.nullToEmpty(aadhaarName)) + "</INVESTORAADHAARNAME>" +
                "<INVESTORINTERMEDIARYNAME>" + escapeXml(CommonUtils.nullToEmpty(intermediaryName)) + "</INVESTORINTERMEDIARYNAME>" +
                "<INVESTORFATHERNAME>" + escapeXml(CommonUtils.nullToEmpty(fatherName)) + "</INVESTORFATHERNAME>" +
                "<INVESTORMOTHERSALUTATION>" + escapeXml(CommonUtils.nullToEmpty(motherSalutation)) + "</INVESTORMOTHERSALUTATION>" +
                "<INVESTORMOTHERFNAME>" + escapeXml(CommonUtils.nullToEmpty(motherFirstName)) + "</INVESTORMOTHERFNAME>" +
                "<INVESTORMOTHERMNAME>" + escapeXml(CommonUtils.nullToEmpty(motherMiddleName)) + "</INVESTORMOTHERMNAME>" +
                "<INVESTORMOTHERLNAME>" + escapeXml(CommonUtils.nullToEmpty(motherLastName)) + "</INVESTORMOTHERLNAME>" +
                "<INVESTORMAIDENSALUTATION>" + escapeXml(CommonUtils.nullToEmpty(maidenSalutation)) + "</INVESTORMAIDENSALUTATION>" +
                "<INVESTORMAIDENFNAME>" + escapeXml(CommonUtils.nullToEmpty(maidenFirstName)) + "</INVESTORMAIDENFNAME>" +
                "<INVESTORMAIDENMNAME>" + escapeXml(CommonUtils.nullToEmpty(maidenMiddleName)) + "</INVESTORMAIDENMNAME>" +
                "<INVESTORMAIDENLNAME>" + escapeXml(CommonUtils.nullToEmpty(maidenLastName)) + "</INVESTORMAIDENLNAME>" +
                "<INVESTORMARITALSTATUS>" + escapeXml(CommonUtils.nullToEmpty(maritalStatus)) + "</INVESTORMARITALSTATUS>" +
                "<INVESTORTELRES>" + escapeXml(CommonUtils.nullToEmpty(telResidence)) + "</INVESTORTELRES>" +
                "<INVESTORTELOFF>" + escapeXml(CommonUtils.nullToEmpty(telOffice)) + "</INVESTORTELOFF>" +
                "<INVESTORFAX>" + escapeXml(CommonUtils.nullToEmpty(fax)) + "</INVESTORFAX>" +
                "<INVESTORDISTRICT>" + escapeXml(CommonUtils.nullToEmpty(district)) + "</INVESTORDISTRICT>" +
                "<INVESTORAMCCODE>" + escapeXml(CommonUtils.nullToEmpty(amcCode)) + "</INVESTORAMCCODE>" +
                "<INVESTORADDTYPECODE>" + escapeXml(CommonUtils.nullToEmpty(addressTypeCode)) + "</INVESTORADDTYPECODE>" +
                "<INVESTOROCCUCODE>" + escapeXml(CommonUtils.nullToEmpty(occupationCode)) + "</INVESTOROCCUCODE>" +
                "<INVESTORSIGNENCSTRING>" + escapeXml(CommonUtils.nullToEmpty(signEncString)) + "</INVESTORSIGNENCSTRING>" +
                "<INVESTORTXNCODE>" + escapeXml(CommonUtils.nullToEmpty(txnCode)) + "</INVESTORTXNCODE>" +
                "</NEWINVESTOR>" +
                "</NEWINVESTORDETAILS>";
    }

    /**
     * Ampersands are replaced first so the entities added by later steps aren't escaped again.
     * "a<b" becomes "a&lt;b", whereas replacing "&" last would turn it into "a&amp;lt;b". The
     * value must not be null, since String.replace is called on it directly.
     */
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Copies only the Aadhaar name, intermediary name, father name, district and transaction code.
     * PAN, the mother and maiden names and every other field keep their current values. Because
     * the setters assign directly, a null from details overwrites an existing value.
     */
    public void populateFrom(AadhaarDetails details) {
        setAadhaarName(details.getAadhaarName());
        setIntermediaryName(details.getIntermediaryName());
        setFatherName(details.getFatherName());
        setDistrict(details.getDistrict());
        setTxnCode(details.getTxnCode());
    }

}
