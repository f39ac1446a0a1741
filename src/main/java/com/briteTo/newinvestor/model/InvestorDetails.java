/*
 * Holds one new investor's application data as a mutable Android Parcelable: personal, contact,
 * bank, nominee and tax strings, progress flags, a FatcaDataHolder, a list of HolderInfo holders,
 * and a FATCA declaration kept in three slots per residency value. The no-argument constructor
 * runs ensureDefaults so fatcaData and holders start non-null, while the Parcel constructor
 * restores exactly what writeToParcel stored, in the same order. Many accessors are aliases that
 * read or write one shared field, so a value set under one name is seen under the others. The
 * holder methods select, list and de-duplicate HolderInfo entries by name, and clearAll and
 * resetFatcaDetails each wipe a different subset of fields so parts of the form can be entered
 * again.
 */
package com.briteTo.newinvestor.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.briteTo.transaction.fatca.FatcaDataHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class InvestorDetails implements Parcelable {

    /**
     * Plain text fields, null until set; clearAll nulls most of them but leaves clientName,
     * clientCode, pan, mobileNumber, address, city and email as they are.
     */
    private String clientName, clientCode, pan, mobileNumber,
            address, city, email, state, pincode, country, nationality, occupation, incomeSource,
            bankAccount, bankName, ifsc;
    private String dob, gender, maritalStatus, guardianName;
    private String nomineeName, nomineeRelation;
    /**
     * taxId and taxIdCountry are untouched by both clear methods and travel in the parcel right
     * after taxIdType.
     */
    private String taxId, taxIdCountry;

    /**
     * Both numbers survive clearAll and resetFatcaDetails and are parcelled after the two
     * selection arrays.
     */
    private String referenceNumber;
    private String applicationNumber;

    /**
     * Progress flags, all false on a new object; writeToParcel sends each as one byte in this
     * declaration order, and resetFatcaDetails also sets taxResident back to false.
     */
    private boolean nomineeDeclared = false;
    private boolean fatcaDone = false;
    private boolean kycVerified = false;
    private boolean termsAccepted = false;
    private boolean taxResident = false;

    private String taxIdType;

    /**
     * No setter replaces this object outside the parcel path; every getter that returns it hands
     * out the same instance, so edits through any of them change this one.
     */
    private FatcaDataHolder fatcaData;
    /**
     * Non-null after the no-argument constructor; addHolder keeps names unique by exact
     * comparison, and the list keeps insertion order.
     */
    private ArrayList<HolderInfo> holders;

    /**
     * Three slots by default; the getters return these arrays themselves, so writes through them
     * change this object, and both clear methods null the entries in place without changing the
     * length.
     */
    private String[] selectedCodes = new String[3];
    private String[] selectedLabels = new String[3];

    public boolean isKycVerified() {
        return kycVerified;
    }

    public void setKycVerified(boolean kycVerified) {
        this.kycVerified = kycVerified;
    }

    public boolean isTermsAccepted() {
        return termsAccepted;
    }

    public void setTermsAccepted(boolean termsAccepted) {
        this.termsAccepted = termsAccepted;
    }

    public boolean isTaxResident() {
        return taxResident;
    }

    public void setTaxResident(boolean taxResident) {
        this.taxResident = taxResident;
    }

    public boolean isFatcaDone() {
        return fatcaDone;
    }

    public boolean isNomineeDeclared() {
        return nomineeDeclared;
    }

    public void setNomineeDeclared(boolean done){
        nomineeDeclared = done;
    }

    public void setFatcaDone(boolean done){
        fatcaDone = done;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getIncomeSource() {
        return incomeSource;
    }

    public void setIncomeSource(String incomeSource) {
        this.incomeSource = incomeSource;
    }


    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getGuardianName() {
        return guardianName;
    }

    // Marks only the holder whose name matches the label as selected
    public void selectHolder(String label) {
        // A null or empty label returns at once and leaves every holder's selection as it was.
        if (!TextUtils.isEmpty(label)) {
            for (HolderInfo info : holders) {
                // The comparison ignores case, so a label "holder a" selects a holder named
                // "Holder A".
                if (info.getName().equalsIgnoreCase(label)) {
                    info.setSelected(true);
                } else {
                    // Every non-matching holder is deselected, so selections left from earlier
                    // calls or from selectAllHolders are dropped.
                    info.setSelected(false);
                }
            }
        }
    }


    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public String getNomineeRelation() {
        return nomineeRelation;
    }

    public void setNomineeRelation(String nomineeRelation) {
        this.nomineeRelation = nomineeRelation;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public String getTaxIdCountry() {
        return taxIdCountry;
    }

    public void setTaxIdCountry(String taxIdCountry) {
        this.taxIdCountry = taxIdCountry;
    }

    public FatcaDataHolder fatcaDeclaration() {
        return fatcaData;
    }

    // Comma-separated names of the selected holders, or null if none is selected
    public String getSelectedHolderNames() {
        String names = null;
        // A null or empty list skips the loop and the method returns null rather than an empty
        // string.
        if (holders != null && holders.size() > 0) {
            for (HolderInfo info : holders) {
                if (info.isSelected()) {
                    // Names are joined in list order; with holders A (selected), B (not) and C
                    // (selected) names becomes "A" and then "A, C". TextUtils.isEmpty treats both
                    // null and "" as empty, so an empty first name is replaced by the next
                    // selected name.
                    names = TextUtils.isEmpty(names) ? info.getName() : names + ", " + info.getName();
                }
            }
        }
        return names;
    }

    public void addHolder(HolderInfo holderInfo) {
        // A null holder is ignored and the list stays as it was.
        if (holderInfo != null) {
            // A folio loaded again (each login or folio list fetch) is held once.
            for (HolderInfo held : holders) if (TextUtils.equals(held.getName(), holderInfo.getName())) return;
            // Reached only when no held entry has the same name under TextUtils.equals, which is
            // case-sensitive and treats two null names as equal; the new holder goes to the end of
            // the list.
            holders.add(holderInfo);
        }
    }

    public void selectAllHolders() {
        // With no list there is nothing to select, so the call does nothing.
        if (holders == null) return;
        for(HolderInfo info : holders) {
            info.setSelected(true);
        }
    }

    // Constructor to ensure defaults
    public InvestorDetails() {
        // Fresh objects therefore never start with a null fatcaData or holders list.
        ensureDefaults();
    }

    /**
     * Reads in exactly the order writeToParcel writes. That order is 22 strings, five flag bytes,
     * three tax strings, FATCA data, holders, the two string arrays, two reference numbers, six
     * remarks, then the FATCA declaration fields. ensureDefaults is not run here, so fatcaData and holders come back as written,
     * possibly null.
     */
    protected InvestorDetails(Parcel in) {
        // Each readString must line up with the matching writeString in writeToParcel; reading one
        // value out of place shifts every later field.
        clientName = in.readString();
        clientCode = in.readString();
        pan = in.readString();
        mobileNumber = in.readString();
        email = in.readString();
        city = in.readString();
        address = in.readString();
        maritalStatus = in.readString();
        gender = in.readString();
        dob = in.readString();
        state = in.readString();
        pincode = in.readString();
        country = in.readString();
        nationality = in.readString();
        occupation = in.readString();
        incomeSource = in.readString();
        nomineeRelation = in.readString();
        nomineeName = in.readString();
        guardianName = in.readString();
        bankAccount = in.readString();
        bankName = in.readString();
        ifsc = in.readString();
        // Each flag is one byte and any non-zero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        nomineeDeclared = in.readByte() != 0;
        fatcaDone = in.readByte() != 0;
        kycVerified = in.readByte() != 0;
        termsAccepted = in.readByte() != 0;
        taxResident = in.readByte() != 0;

        taxIdType = in.readString();
        taxId = in.readString();
        taxIdCountry = in.readString();

        // readParcelable needs FatcaDataHolder's class loader to find its CREATOR; a null written
        // by writeParcelable reads back as null.
        fatcaData = in.readParcelable(FatcaDataHolder.class.getClassLoader());
        // createTypedArrayList rebuilds each HolderInfo through HolderInfo.CREATOR in the order
        // writeTypedList wrote them.
        holders = in.createTypedArrayList(HolderInfo.CREATOR);

        // String array parcelable
        selectedCodes = in.createStringArray();
        // createStringArray returns an array of the written length, so a three-slot array comes
        // back with three slots.
        selectedLabels = in.createStringArray();

        // The reference and application numbers sit between the selection arrays and the six
        // remarks in the stream.
        referenceNumber = in.readString();
        applicationNumber = in.readString();

        // Read remarks
        remarkOne = in.readString();
        remarkTwo = in.readString();
        remarkThree = in.readString();
        remarkFour = in.readString();
        remarkFive = in.readString();
        remarkSix = in.readString();

        // The twelve scalar FATCA strings travel as one array and are unpacked by index, so index
        // 0 is applicantName, index 9 fatcaStatus and index 11 usPersonFlag, exactly as the array
        // literal in writeToParcel orders them.
        String[] fatca = in.createStringArray();
        applicantName = fatca[0]; branch = fatca[1]; birthCountryCode = fatca[2]; birthCountryName = fatca[3];
        placeOfBirthName = fatca[4]; citizenshipCode = fatca[5]; citizenshipName = fatca[6]; addressTypeCode = fatca[7];
        addressTypeName = fatca[8]; fatcaStatus = fatca[9]; fatcaFlag = fatca[10]; usPersonFlag = fatca[11];
        // The five slot arrays come back in write order: residency codes, residency names, id type
        // codes, id type names, tax payer ids.
        residencyCodes = in.createStringArray();
        residencyNames = in.createStringArray();
        idTypeCodes = in.createStringArray();
        idTypeNames = in.createStringArray();
        taxPayerIds = in.createStringArray();
        // The declaration's changed, submitted and Indian-residency flags are the last three bytes
        // written, so they are read last.
        changed = in.readByte() != 0;
        submitted = in.readByte() != 0;
        indianTaxResident = in.readByte() != 0;
    }

    /**
     * Only null fields are filled, so existing data is kept; it is called from the no-argument
     * constructor only.
     */
    private void ensureDefaults() {
        if (fatcaData == null) {
            fatcaData = new FatcaDataHolder();
        }
        if (holders == null) {
            holders = new ArrayList<>();
        }
    }

    /**
     * Returns the array itself, not a copy, which is how clearAll can empty it in place through
     * this getter.
     */
    public String[] getSelectedLabels(){return selectedLabels;}

    public String[] getSelectedCodes(){return selectedCodes;}

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Nulls state, pincode, country, personal, bank, nominee, guardian, nationality, occupation
     * and income fields and empties both selection arrays; identity and contact fields, every
     * flag, the tax fields, reference numbers, remarks, holders, fatcaData and the FATCA
     * declaration are left as they are.
     */
    public void clearAll() {
        setState(null);
        setPincode(null);
        setCountry(null);
        setMaritalStatus(null);
        setGender(null);
        setDob(null);
        setBankAccount(null);
        setBankName(null);
        setIfsc(null);

        setNomineeRelation(null);
        setNomineeName(null);

        setGuardianName(null);

        setNationality(null);
        setOccupation(null);
        setIncomeSource(null);

        // Arrays.fill keeps each array's length, so slot indexes 0 to 2 stay valid after the
        // clear.
        Arrays.fill(getSelectedCodes(), null);
        Arrays.fill(getSelectedLabels(), null);
    }

    // FATCA declaration of this applicant. Country, residency and identification values come in
    // code and display-name pairs; the three slots follow the three countries of tax residency.
    private String applicantName, branch;
    private String birthCountryCode, birthCountryName, placeOfBirthName;
    private String citizenshipCode, citizenshipName, addressTypeCode, addressTypeName;
    private String fatcaStatus, fatcaFlag, usPersonFlag;
    /**
     * Index 0, 1 and 2 stand for slots 1, 2 and 3; the numbered accessors below read and write
     * these indexes directly.
     */
    private String[] residencyCodes = new String[3];
    private String[] residencyNames = new String[3];
    private String[] idTypeCodes = new String[3];
    private String[] idTypeNames = new String[3];
    private String[] taxPayerIds = new String[3];
    /**
     * These three flags are parcelled as the last bytes, after the five slot arrays.
     */
    private boolean changed = false;
    private boolean submitted = false;
    private boolean indianTaxResident = false;

    /**
     * getPanNumber and getPan both return the pan field.
     */
    public String getPanNumber() { return pan; }
    public void setPanNo(String panNo) { this.pan = panNo; this.clientName = panNo; }
    public void setPanNumber(String panNumber) { this.pan = panNumber; }
    /**
     * setPanName and setApplicantName both write applicantName.
     */
    public void setPanName(String panName) { this.applicantName = panName; }
    public String getApplicantName() { return applicantName; }
    public void setApplicantName(String applicantName) { this.applicantName = applicantName; }
    public void setBranch(String branch) { this.taxId = branch; }

    /**
     * setBirthCountryName and setCountryBirthText both write the name, while setBirthCountryCode
     * and setCountryBirth both write the code.
     */
    public String getBirthCountryName() { return birthCountryName; }
    public void setBirthCountryName(String name) { this.birthCountryName = name; }
    public void setCountryBirthText(String name) { this.birthCountryName = name; }
    public String getBirthCountryCode() { return birthCountryCode; }
    public void setBirthCountryCode(String code) { this.birthCountryCode = code; }
    public void setCountryBirth(String code) { this.birthCountryCode = code; }
    public String getPlaceOfBirthName() { return placeOfBirthName; }
    public void setPlaceOfBirthName(String name) { this.placeOfBirthName = name; }

    /**
     * The citizenship name has two setters, and the code has two getters (getCitizenshipCode,
     * getCitizenship) and three setters, all on the same two fields.
     */
    public String getCitizenshipName() { return citizenshipName; }
    public void setCitizenshipName(String name) { this.citizenshipName = name; }
    public void setCountryCitizenText(String name) { this.citizenshipName = name; }
    public String getCitizenshipCode() { return citizenshipCode; }
    public void setCitizenshipCode(String code) { this.citizenshipCode = code; }
    public String getCitizenship() { return citizenshipCode; }
    public void setCitizenship(String code) { this.citizenshipCode = code; }
    public void setCountryCitizen(String code) { this.citizenshipCode = code; }

    public String getAddressTypeName() { return addressTypeName; }
    public void setAddressTypeName(String name) { this.addressTypeName = name; }
    public String getAddressTypeCode() { return addressTypeCode; }
    public void setAddressTypeCode(String code) { this.addressTypeCode = code; }

    /**
     * Slot 1 uses index 0: the Residency, TaxResidency and CountryTax1 accessors share
     * residencyNames[0] and residencyCodes[0], IdType and IdentificationType share idTypeNames[0]
     * and idTypeCodes[0], and TaxPayerId1 and TaxId1 share taxPayerIds[0].
     */
    public String getResidency1Name() { return residencyNames[0]; }
    public void setResidency1Name(String name) { residencyNames[0] = name; }
    public String getResidency1Code() { return residencyCodes[0]; }
    public void setResidency1Code(String code) { residencyCodes[0] = code; }
    public String getTaxResidency1Name() { return residencyNames[0]; }
    public void setTaxResidency1Name(String name) { residencyNames[0] = name; }
    public String getTaxResidency1Code() { return residencyCodes[0]; }
    public void setTaxResidency1Code(String code) { residencyCodes[0] = code; }
    public void setCountryTax1Text(String name) { residencyNames[0] = name; }
    public void setCountryTax1(String code) { residencyCodes[0] = code; }
    public String getIdType1Name() { return idTypeNames[0]; }
    public void setIdType1Name(String name) { idTypeNames[0] = name; }
    public String getIdType1Code() { return idTypeCodes[0]; }
    public void setIdType1Code(String code) { idTypeCodes[0] = code; }
    public void setIdType1(String code) { idTypeCodes[0] = code; }
    public String getIdentificationType1Name() { return idTypeNames[0]; }
    public void setIdentificationType1Name(String name) { idTypeNames[0] = name; }
    public String getIdentificationType1Code() { return idTypeCodes[0]; }
    public void setIdentificationType1Code(String code) { idTypeCodes[0] = code; }
    public String getTaxPayerId1() { return taxPayerIds[0]; }
    public void setTaxPayerId1(String id) { taxPayerIds[0] = id; }
    public String getTaxId1() { return taxPayerIds[0]; }
    public void setTaxId1(String id) { taxPayerIds[0] = id; }

    /**
     * Slot 2 mirrors slot 1 with the same alias groups at index 1.
     */
    public String getResidency2Name() { return residencyNames[1]; }
    public void setResidency2Name(String name) { residencyNames[1] = name; }
    public String getResidency2Code() { return residencyCodes[1]; }
    public void setResidency2Code(String code) { residencyCodes[1] = code; }
    public String getTaxResidency2Name() { return residencyNames[1]; }
    public void setTaxResidency2Name(String name) { residencyNames[1] = name; }
    public String getTaxResidency2Code() { return residencyCodes[1]; }
    public void setTaxResidency2Code(String code) { residencyCodes[1] = code; }
    public void setCountryTax2Text(String name) { residencyNames[1] = name; }
    public void setCountryTax2(String code) { residencyCodes[1] = code; }
    public String getIdType2Name() { return idTypeNames[1]; }
    public void setIdType2Name(String name) { idTypeNames[1] = name; }
    public String getIdType2Code() { return idTypeCodes[1]; }
    public void setIdType2Code(String code) { idTypeCodes[1] = code; }
    public void setIdType2(String code) { idTypeCodes[1] = code; }
    public String getIdentificationType2Name() { return idTypeNames[1]; }
    public void setIdentificationType2Name(String name) { idTypeNames[1] = name; }
    public String getIdentificationType2Code() { return idTypeCodes[1]; }
    public void setIdentificationType2Code(String code) { idTypeCodes[1] = code; }
    public String getTaxPayerId2() { return taxPayerIds[1]; }
    public void setTaxPayerId2(String id) { taxPayerIds[1] = id; }
    public String getTaxId2() { return taxPayerIds[1]; }
    public void setTaxId2(String id) { taxPayerIds[1] = id; }

    /**
     * Slot 3 uses index 2, the last index of the three-entry arrays.
     */
    public String getResidency3Name() { return residencyNames[2]; }
    public void setResidency3Name(String name) { residencyNames[2] = name; }
    public String getResidency3Code() { return residencyCodes[2]; }
    public void setResidency3Code(String code) { residencyCodes[2] = code; }
    public String getTaxResidency3Name() { return residencyNames[2]; }
    public void setTaxResidency3Name(String name) { residencyNames[2] = name; }
    public String getTaxResidency3Code() { return residencyCodes[2]; }
    public void setTaxResidency3Code(String code) { residencyCodes[2] = code; }
    public void setCountryTax3Text(String name) { residencyNames[2] = name; }
    public void setCountryTax3(String code) { residencyCodes[2] = code; }
    public String getIdType3Name() { return idTypeNames[2]; }
    public void setIdType3Name(String name) { idTypeNames[2] = name; }
    public String getIdType3Code() { return idTypeCodes[2]; }
    public void setIdType3Code(String code) { idTypeCodes[2] = code; }
    public void setIdType3(String code) { idTypeCodes[2] = code; }
    public String getIdentificationType3Name() { return idTypeNames[2]; }
    public void setIdentificationType3Name(String name) { idTypeNames[2] = name; }
    public String getIdentificationType3Code() { return idTypeCodes[2]; }
    public void setIdentificationType3Code(String code) { idTypeCodes[2] = code; }
    public String getTaxPayerId3() { return taxPayerIds[2]; }
    public void setTaxPayerId3(String id) { taxPayerIds[2] = id; }
    public String getTaxId3() { return taxPayerIds[2]; }
    public void setTaxId3(String id) { taxPayerIds[2] = id; }

    /** Codes of the reasons for a missing TIN, one slot per country of tax residency. */
    public String[] getTinValues() { return selectedCodes; }
    /** Texts of the reasons for a missing TIN, one slot per country of tax residency. */
    public String[] getTinReasons() { return selectedLabels; }

    public String getFatcaStatus() { return taxId; }
    public void setFatcaStatus(String fatcaStatus) { this.taxId = fatcaStatus; }
    public String getFatcaFlag() { return fatcaFlag; }
    public void setFatcaFlag(String fatcaFlag) { this.fatcaFlag = fatcaFlag; }
    public String getUsPersonFlag() { return usPersonFlag; }
    /**
     * setFatcaToken and setIsUsPerson both write usPersonFlag, which getUsPersonFlag returns.
     */
    public void setFatcaToken(String usPersonFlag) { this.usPersonFlag = usPersonFlag; }
    public void setIsUsPerson(String usPersonFlag) { this.usPersonFlag = usPersonFlag; }

    public boolean isChanged() { return changed; }
    public void setChanged(boolean changed) { this.changed = changed; }
    public boolean isSubmitted() { return submitted; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }
    /**
     * Both setters write indianTaxResident, which resetFatcaDetails sets back to false.
     */
    public void setIndianResidentOnly(boolean indianOnly) { this.indianTaxResident = indianOnly; }
    public void setIndianTaxResident(boolean indian) { this.indianTaxResident = indian; }
    /** A tax resident of a country other than India. */
    public void setForeignTaxResident(boolean foreign) { this.taxResident = foreign; }

    /**
     * These getters return the same fatcaData instance as fatcaDeclaration, so they are
     * interchangeable views of one object.
     */
    public FatcaDataHolder getKycDetails() { return fatcaData; }
    public FatcaDataHolder getFatcaDetails() { return fatcaData; }
    public FatcaDataHolder getFatcaDeclaration() { return fatcaData; }

    /**
     * Clears the declared countries, identification types, tax ids and TIN reasons so the
     * declaration can be entered again. The arrays keep their three slots.
     */
    public void resetFatcaDetails() {
        // applicantName, branch, fatcaStatus, fatcaFlag, usPersonFlag, changed and submitted are
        // left as they are; only the country, citizenship and address-type pairs, the slot arrays
        // and the two residency flags are cleared.
        birthCountryCode = birthCountryName = placeOfBirthName = null;
        citizenshipCode = citizenshipName = addressTypeCode = addressTypeName = null;
        // selectedCodes and selectedLabels are cleared with the residency slot arrays, keeping the
        // TIN reason entries in step with the slots.
        for (String[] slots : new String[][]{residencyCodes, residencyNames, idTypeCodes, idTypeNames, taxPayerIds, selectedCodes, selectedLabels}) {
            Arrays.fill(slots, null);
        }
        // taxResident is the field behind setTaxResident and setForeignTaxResident, so this also
        // clears the foreign-residency flag.
        taxResident = false;
        indianTaxResident = false;
    }
    // Remarks fields
    public String remarkOne;
    /**
     * Public fields with no accessors; all six are parcelled in this order right after
     * applicationNumber.
     */
    public String remarkTwo;
    public String remarkThree;
    public String remarkFour;
    public String remarkFive;
    public String remarkSix;


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the Parcel constructor's read order; a field
        // added or moved on one side only makes every later read pick up the wrong value.
        dest.writeString(clientName);
        dest.writeString(clientCode);
        dest.writeString(pan);
        dest.writeString(mobileNumber);
        dest.writeString(email);
        dest.writeString(city);
        dest.writeString(address);
        dest.writeString(maritalStatus);
        dest.writeString(gender);
        dest.writeString(dob);
        dest.writeString(state);
        dest.writeString(pincode);
        dest.writeString(country);
        dest.writeString(nationality);
        dest.writeString(occupation);
        dest.writeString(incomeSource);
        dest.writeString(nomineeRelation);
        dest.writeString(nomineeName);
        dest.writeString(guardianName);
        dest.writeString(bankAccount);
        dest.writeString(bankName);
        dest.writeString(ifsc);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (nomineeDeclared ? 1 : 0));
        dest.writeByte((byte) (fatcaDone ? 1 : 0));
        dest.writeByte((byte) (kycVerified ? 1 : 0));
        dest.writeByte((byte) (termsAccepted ? 1 : 0));
        dest.writeByte((byte) (taxResident ? 1 : 0));
        dest.writeString(taxIdType);
        dest.writeString(taxId);
        dest.writeString(taxIdCountry);
        // The incoming flags pass through to FatcaDataHolder; writeParcelable also records the
        // class name so readParcelable can find its CREATOR.
        dest.writeParcelable(fatcaData, flags);
        // Each HolderInfo is written through its own writeToParcel, in list order.
        dest.writeTypedList(holders);

        // string array parcelable
        dest.writeStringArray(selectedCodes);
        // Both selection arrays are written with their current length, including any null entries.
        dest.writeStringArray(selectedLabels);

        dest.writeString(referenceNumber);
        dest.writeString(applicationNumber);

        // The six remarks follow the reference numbers, matching the read order.
        dest.writeString(remarkOne);
        dest.writeString(remarkTwo);
        dest.writeString(remarkThree);
        dest.writeString(remarkFour);
        dest.writeString(remarkFive);
        dest.writeString(remarkSix);

        // The twelve scalar FATCA strings are packed into one array; the constructor unpacks them
        // by position, so the order of this literal is what both sides agree on.
        dest.writeStringArray(new String[]{applicantName, branch, birthCountryCode, birthCountryName,
                placeOfBirthName, citizenshipCode, citizenshipName, addressTypeCode,
                addressTypeName, fatcaStatus, fatcaFlag, usPersonFlag});
        // The five slot arrays follow in a fixed order that the constructor reads back the same
        // way.
        dest.writeStringArray(residencyCodes);
        dest.writeStringArray(residencyNames);
        dest.writeStringArray(idTypeCodes);
        dest.writeStringArray(idTypeNames);
        dest.writeStringArray(taxPayerIds);
        // The declaration flags close the stream as three single bytes.
        dest.writeByte((byte) (changed ? 1 : 0));
        dest.writeByte((byte) (submitted ? 1 : 0));
        dest.writeByte((byte) (indianTaxResident ? 1 : 0));
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the object; createFromParcel
     * goes straight to the Parcel constructor.
     */
    public static final Creator<InvestorDetails> CREATOR = new Creator<InvestorDetails>() {
        @Override
        public InvestorDetails createFromParcel(Parcel in) {
            return new InvestorDetails(in);
        }

        @Override
        public InvestorDetails[] newArray(int size) {
            // newArray only allocates; every entry is null until filled.
            return new InvestorDetails[size];
        }
    };
}
