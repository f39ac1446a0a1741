/*
 * Holds one investor application record that Gson decodes from JSON, filling each field from the
 * upper-case key in its SerializedName, and lets that record pass between Android components
 * through a Parcel. Gson sets the private fields directly, so most fields have no setter and many
 * have no getter; only folioNo can be changed after decoding. writeToParcel and the Parcel
 * constructor walk the same long list of fields in the same order. That shared order is the whole
 * wire format, because a Parcel stores values one after another with no names.
 */
package com.briteTo.newinvestor.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Implementing Parcelable lets an instance be put in a Bundle or Intent extra. The framework
 * rebuilds it through CREATOR.
 */
public class InvestorForm implements Parcelable {
    /**
     * Fields come in groups: primary, second and third holders, minor guardian, contact details,
     * nominee, payment and bank details, then numbered per-holder blocks. Gson matches by key, not
     * by declaration order, so the getters placed between fields do not affect decoding.
     */
    @SerializedName(value = "PRIMARY_PAN_NO")
    private String primaryPanNo ;
    /**
     * This getter sits above the field it returns, which Java allows for fields declared later in
     * the class.
     */
    public String getPrimaryInvestorName() {
        return primaryInvestorName;
    }
    @SerializedName(value = "PRIMARY_INVESTOR_NAME")
    private String primaryInvestorName;
    /**
     * Dates such as primaryDob, secondaryDob and thirdDob are plain strings taken as received. No
     * date parsing or format check happens in this class.
     */
    @SerializedName(value = "PRIMARY_DOB")
    private String primaryDob;
    @SerializedName(value = "SECOND_HOLDER_PAN")
    private String secondHolderPan;
    @SerializedName(value = "SECOND_INVESTOR_NAME")
    private String secondInvestorName;
    @SerializedName(value = "SECONDARY_DOB")
    private String secondaryDob;
    @SerializedName(value = "THIRD_HOLDER_PAN")
    private String thirdHolderPan;
    @SerializedName(value = "THIRD_INVESTOR_NAME")
    private String thirdInvestorName;
    @SerializedName(value = "THIRD_DOB")
    private String thirdDob;
    @SerializedName(value = "MINOR_GUARD_PAN_NO")
    private String minorGuardPanNo;
    @SerializedName(value = "MINOR_GUARD_NAME")
    private String minorGuardName;
    @SerializedName(value = "TAX_STATUS")
    private String taxStatus;
    @SerializedName(value = "MODE_OF_HOLDING")
    private String modeOfHolding;
    /**
     * The occupation fields use the prefixes fh, sh and th. Each has a getter that returns the raw
     * string Gson stored, or null when the key was absent.
     */
    @SerializedName(value = "FH_OCCUPATION")
    private String fhOccupation;
    public String getFhOccupation() {
        return fhOccupation;
    }
    @SerializedName(value = "SH_OCCUPATION")
    private String shOccupation;
    public String getShOccupation() {
        return shOccupation;
    }
    @SerializedName(value = "TH_OCCUPATION")
    private String thOccupation;
    public String getThOccupation() {
        return thOccupation;
    }
    /**
     * The income and individual fields come in inv, j1 and j2 forms. Each also has a separate
     * _CODE twin declared further down under its own JSON key.
     */
    @SerializedName(value = "INVGROSSANNUALINC")
    private String invGrossAnnualInc;
    @SerializedName(value = "J1GROSSANNUALINC")
    private String j1GrossAnnualInc;
    @SerializedName(value = "J2GROSSANNUALINC")
    private String j2GrossAnnualInc;
    @SerializedName(value = "INVINDIVIDUAL")
    private String invIndividual;
    @SerializedName(value = "J1INDIVIDUAL")
    private String j1Individual;
    @SerializedName(value = "J2INDIVIDUAL")
    private String j2Individual;
    /**
     * The three other-information strings are read-only from outside. Like every field here, each
     * is null unless the JSON supplied it or a parcel carried it.
     */
    @SerializedName(value = "INVOTHERINFORMATION")
    private String invOtherInformation;
    public String getInvOtherInformation() {
        return invOtherInformation;
    }
    @SerializedName(value = "J1OTHERINFORMATION")
    private String j1OtherInformation;
    public String getJ1OtherInformation() {
        return j1OtherInformation;
    }
    @SerializedName(value = "J2OTHERINFORMATION")
    private String j2OtherInformation;
    public String getJ2OtherInformation() {
        return j2OtherInformation;
    }
    /**
     * Contact fields are stored exactly as received, with no trimming or format check.
     */
    @SerializedName(value = "EMAIL_ID")
    private String emailId;
    @SerializedName(value = "OTP_EMAILID")
    private String otpEmailId;
    @SerializedName(value = "MOBILE_NO")
    private String mobileNo;
    @SerializedName(value = "OFFICELL")
    private String officePhone;
    @SerializedName(value = "RESIDENTLL")
    private String residentPhone;
    /**
     * isNomineeMinor is a String, not a boolean, so it holds whatever text the JSON gave and has
     * to be compared as text.
     */
    @SerializedName(value = "ISNOMINEEMINOR")
    private String isNomineeMinor;
    @SerializedName(value = "NOMINEENAME")
    private String nomineeName;
    @SerializedName(value = "NOMINEEADDR")
    private String nomineeAddress;
    @SerializedName(value = "NOMINEEDOB")
    private String nomineeDob;
    @SerializedName(value = "RELWITHNOMINEE")
    private String relWithNominee;
    @SerializedName(value = "NOMINEEGUARD")
    private String nomineeGuardian;
    /**
     * accountNumber is kept as a String, so leading zeros and values longer than any numeric type
     * survive unchanged.
     */
    @SerializedName(value = "MODE_OF_PAYMENT")
    private String modeOfPayment;
    @SerializedName(value = "ACCOUNT_NUMBER")
    private String accountNumber;
    @SerializedName(value = "ACCOUNT_TYPE")
    private String accountType;
    @SerializedName(value = "BANK_NAME")
    private String bankName;
    @SerializedName(value = "BRANCH_NAME")
    private String branchName;
    @SerializedName(value = "BANK_CITY")
    private String bankCity;
    @SerializedName(value = "BANK_ADDRESS")
    private String bankAddress;
    @SerializedName(value = "BANK_IFSCCODE")
    private String bankIfscCode;
    @SerializedName(value = "FOLIO_NO")
    private String folioNo;
    @SerializedName(value = "TAX_DESC")
    private String taxDesc;
    /**
     * Occupation name, birth place, source of wealth and address type each come as a set numbered
     * 1 to 3. Their getters are declared ahead of the fields they return.
     */
    @SerializedName(value = "OCC_NAME1")
    private String occName1;

    public String getOccName1() {
        return occName1;
    }

    public String getOccName2() {
        return occName2;
    }

    public String getOccName3() {
        return occName3;
    }

    public String getBirthPlace1() {
        return birthPlace1;
    }

    public String getBirthPlace2() {
        return birthPlace2;
    }

    public String getBirthPlace3() {
        return birthPlace3;
    }

    public String getSourceWealth1() {
        return sourceWealth1;
    }

    public String getSourceWealth2() {
        return sourceWealth2;
    }

    public String getSourceWealth3() {
        return sourceWealth3;
    }

    /**
     * The _TEXT strings are separate fields from the plain ones with the same stem. Nothing in
     * this class ties sourceWealth1 to sourceWealth1Text, so each keeps whatever its own key
     * supplied.
     */
    public String getSourceWealth1Text() {
        return sourceWealth1Text;
    }

    public String getSourceWealth2Text() {
        return sourceWealth2Text;
    }

    public String getSourceWealth3Text() {
        return sourceWealth3Text;
    }

    public String getAddressType1() {
        return addressType1;
    }

    public String getAddressType2() {
        return addressType2;
    }

    public String getAddressType3() {
        return addressType3;
    }

    public String getAddressType1Text() {
        return addressType1Text;
    }

    @SerializedName(value = "OCC_NAME2")
    private String occName2;
    @SerializedName(value = "OCC_NAME3")
    private String occName3;
    @SerializedName(value = "BIRTH_PLACE1")
    private String birthPlace1;
    @SerializedName(value = "BIRTH_PLACE2")
    private String birthPlace2;
    @SerializedName(value = "BIRTH_PLACE3")
    private String birthPlace3;
    @SerializedName(value = "SOURCE_WEALTH1")
    private String sourceWealth1;
    @SerializedName(value = "SOURCE_WEALTH2")
    private String sourceWealth2;
    @SerializedName(value = "SOURCE_WEALTH3")
    private String sourceWealth3;
    @SerializedName(value = "SOURCE_WEALTH1_TEXT")
    private String sourceWealth1Text;
    @SerializedName(value = "SOURCE_WEALTH2_TEXT")
    private String sourceWealth2Text;
    @SerializedName(value = "SOURCE_WEALTH3_TEXT")
    private String sourceWealth3Text;
    @SerializedName(value = "ADDRESS_TYPE1")
    private String addressType1;
    @SerializedName(value = "ADDRESS_TYPE2")
    private String addressType2;
    @SerializedName(value = "ADDRESS_TYPE3")
    private String addressType3;
    @SerializedName(value = "ADDRESS_TYPE1_TEXT")
    private String addressType1Text;
    @SerializedName(value = "ADDRESS_TYPE2_TEXT")
    private String addressType2Text;
    @SerializedName(value = "ADDRESS_TYPE3_TEXT")
    private String addressType3Text;
    /**
     * Three numbered blocks follow, with suffixes 1, 2 and 3. Each block has a citizen text, three
     * country tax values, three tax payer ids and three id codes; in names like countryTax2_3 the
     * first digit is the block and the second is the entry. The keys for the first entry are not
     * uniform: TAX_PAYERID1 and TAX_PAYERID3 have no _1, while TAX_PAYERID2_1 has one. Copy field
     * keys from this list rather than inferring them.
     */
    @SerializedName(value = "COUNTRY_CITIZEN_TEXT1")
    private String countryCitizenText1;
    @SerializedName(value = "COUNTRY_TAX1_1")
    private String countryTax1_1;
    @SerializedName(value = "COUNTRY_TAX1_2")
    private String countryTax1_2;
    @SerializedName(value = "COUNTRY_TAX1_3")
    private String countryTax1_3;
    @SerializedName(value = "TAX_PAYERID1")
    private String taxPayerId1;
    @SerializedName(value = "TAX_PAYERID1_2")
    private String taxPayerId1_2;
    @SerializedName(value = "TAX_PAYERID1_3")
    private String taxPayerId1_3;
    @SerializedName(value = "ID_CODE1_1")
    private String idCode1_1;
    @SerializedName(value = "ID_CODE1_2")
    private String idCode1_2;
    @SerializedName(value = "ID_CODE1_3")
    private String idCode1_3;
    @SerializedName(value = "COUNTRY_CITIZEN_TEXT2")
    private String countryCitizenText2;
    @SerializedName(value = "COUNTRY_TAX2_1")
    private String countryTax2_1;
    @SerializedName(value = "COUNTRY_TAX2_2")
    private String countryTax2_2;
    @SerializedName(value = "COUNTRY_TAX2_3")
    private String countryTax2_3;
    @SerializedName(value = "TAX_PAYERID2_1")
    private String taxPayerId2_1;
    @SerializedName(value = "TAX_PAYERID2_2")
    private String taxPayerId2_2;
    @SerializedName(value = "TAX_PAYERID2_3")
    private String taxPayerId2_3;
    @SerializedName(value = "ID_CODE2_1")
    private String idCode2_1;
    @SerializedName(value = "ID_CODE2_2")
    private String idCode2_2;
    @SerializedName(value = "ID_CODE2_3")
    private String idCode2_3;
    @SerializedName(value = "COUNTRY_CITIZEN_TEXT3")
    private String countryCitizenText3;
    @SerializedName(value = "COUNTRY_TAX3_1")
    private String countryTax3_1;
    @SerializedName(value = "COUNTRY_TAX3_2")
    private String countryTax3_2;
    @SerializedName(value = "COUNTRY_TAX3_3")
    private String countryTax3_3;
    @SerializedName(value = "TAX_PAYERID3")
    private String taxPayerId3;
    @SerializedName(value = "TAX_PAYERID3_2")
    private String taxPayerId3_2;
    @SerializedName(value = "TAX_PAYERID3_3")
    private String taxPayerId3_3;
    @SerializedName(value = "ID_CODE3_1")
    private String idCode3_1;
    @SerializedName(value = "ID_CODE3_2")
    private String idCode3_2;
    @SerializedName(value = "ID_CODE3_3")
    private String idCode3_3;
    /**
     * These country tax text and id code description fields, and the citizen code and birth text
     * fields after them, are decoded by Gson. None of them has a getter, and none is written by
     * writeToParcel, so they are null in any copy rebuilt from a parcel.
     */
    @SerializedName(value = "COUNTRY_TAX1_TEXT1")
    private String countryTax1Text1;
    @SerializedName(value = "COUNTRY_TAX1_TEXT1_2")
    private String countryTax1Text1_2;
    @SerializedName(value = "COUNTRY_TAX1_TEXT1_3")
    private String countryTax1Text1_3;
    @SerializedName(value = "ID_CODE_DESC1")
    private String idCodeDesc1;
    @SerializedName(value = "ID_CODE_DESC1_2")
    private String idCodeDesc1_2;
    @SerializedName(value = "ID_CODE_DESC1_3")
    private String idCodeDesc1_3;
    /**
     * All nine country tax text keys share the COUNTRY_TAX1 prefix and differ only after TEXT. For
     * example, COUNTRY_TAX1_TEXT2_1 maps to countryTax1Text2_1.
     */
    @SerializedName(value = "COUNTRY_TAX1_TEXT2_1")
    private String countryTax1Text2_1;
    @SerializedName(value = "COUNTRY_TAX1_TEXT2_2")
    private String countryTax1Text2_2;
    @SerializedName(value = "COUNTRY_TAX1_TEXT2_3")
    private String countryTax1Text2_3;
    @SerializedName(value = "ID_CODE_DESC2_1")
    private String idCodeDesc2_1;
    @SerializedName(value = "ID_CODE_DESC2_2")
    private String idCodeDesc2_2;
    @SerializedName(value = "ID_CODE_DESC2_3")
    private String idCodeDesc2_3;
    @SerializedName(value = "COUNTRY_TAX1_TEXT3")
    private String countryTax1Text3;
    @SerializedName(value = "COUNTRY_TAX1_TEXT3_2")
    private String countryTax1Text3_2;
    @SerializedName(value = "COUNTRY_TAX1_TEXT3_3")
    private String countryTax1Text3_3;
    @SerializedName(value = "ID_CODE_DESC3")
    private String idCodeDesc3;
    @SerializedName(value = "ID_CODE_DESC3_2")
    private String idCodeDesc3_2;
    @SerializedName(value = "ID_CODE_DESC3_3")
    private String idCodeDesc3_3;
    @SerializedName(value = "COUNTRY_CITIZEN_CODE1")
    private String countryCitizenCode1;
    @SerializedName(value = "COUNTRY_CITIZEN_CODE2")
    private String countryCitizenCode2;
    @SerializedName(value = "COUNTRY_CITIZEN_CODE3")
    private String countryCitizenCode3;
    @SerializedName(value = "COUNTRY_BIRTH_TEXT1")
    private String countryBirthText1;
    @SerializedName(value = "COUNTRY_BIRTH_TEXT2")
    private String countryBirthText2;
    @SerializedName(value = "COUNTRY_BIRTH_TEXT3")
    private String countryBirthText3;

    /**
     * Each _CODE field pairs with a plain field of the same stem, such as invGrossAnnualInc. Gson
     * decodes the two from separate keys, and among the pairs only the _CODE side has a getter.
     */
    @SerializedName(value = "INVGROSSANNUALINC_CODE")
    private String invGrossAnnualIncCode;
    public String getInvGrossAnnualIncCode() {
        return invGrossAnnualIncCode;
    }
    @SerializedName(value = "J1GROSSANNUALINC_CODE")
    private String j1GrossAnnualIncCode;
    public String getJ1GrossAnnualIncCode() {
        return j1GrossAnnualIncCode;
    }
    @SerializedName(value = "J2GROSSANNUALINC_CODE")
    private String j2GrossAnnualIncCode;
    public String getJ2GrossAnnualIncCode() {
        return j2GrossAnnualIncCode;
    }
    @SerializedName(value = "INVINDIVIDUAL_CODE")
    private String invIndividualCode;
    public String getInvIndividualCode() {
        return invIndividualCode;
    }
    @SerializedName(value = "J1INDIVIDUAL_CODE")
    private String j1IndividualCode;
    public String getJ1IndividualCode() {
        return j1IndividualCode;
    }
    @SerializedName(value = "J2INDIVIDUAL_CODE")
    private String j2IndividualCode;
    public String getJ2IndividualCode() {
        return j2IndividualCode;
    }

    /**
     * Returns the value from FOLIO_NO, or whatever setFolioNo last stored.
     */
    public String getFolioNo() {
        return folioNo;
    }

    /**
     * The new value stays in this instance only. writeToParcel does not write folioNo, so a copy
     * rebuilt from a parcel has it null.
     */
    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    /**
     * Android finds this field by its name CREATOR to rebuild instances. It must stay public,
     * static and final.
     */
    public static final Creator<InvestorForm> CREATOR = new Creator<InvestorForm>() {
        @Override
        public InvestorForm createFromParcel(Parcel in) {
            return new InvestorForm(in);
        }

        @Override
        public InvestorForm[] newArray(int size) {
            // Returns an array of the requested size with every slot null. Android fills it when
            // it reads a list of these.
            return new InvestorForm[size];
        }
    };

    /**
     * Gson uses this no-argument constructor. Every field starts null, and Gson then assigns only
     * the keys present in the JSON.
     */
    public InvestorForm() {
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings only, with no keys or count. A null field is written as a null string and
     * read back as null, so absent values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(primaryPanNo);
        dest.writeString(primaryInvestorName);
        dest.writeString(primaryDob);
        dest.writeString(secondHolderPan);
        dest.writeString(secondInvestorName);
        dest.writeString(secondaryDob);
        dest.writeString(thirdHolderPan);
        dest.writeString(thirdInvestorName);
        dest.writeString(thirdDob);
        dest.writeString(minorGuardPanNo);
        dest.writeString(minorGuardName);
        dest.writeString(taxStatus);
        dest.writeString(modeOfHolding);
        dest.writeString(fhOccupation);
        dest.writeString(shOccupation);
        dest.writeString(thOccupation);
        dest.writeString(invGrossAnnualInc);
        dest.writeString(j1GrossAnnualInc);
        dest.writeString(j2GrossAnnualInc);
        dest.writeString(invIndividual);
        dest.writeString(j1Individual);
        dest.writeString(j2Individual);
        dest.writeString(invOtherInformation);
        dest.writeString(j1OtherInformation);
        dest.writeString(j2OtherInformation);
        dest.writeString(emailId);
        dest.writeString(otpEmailId);
        dest.writeString(mobileNo);
        dest.writeString(officePhone);
        dest.writeString(residentPhone);
        dest.writeString(isNomineeMinor);
        dest.writeString(nomineeName);
        dest.writeString(nomineeAddress);
        dest.writeString(nomineeDob);
        dest.writeString(relWithNominee);
        dest.writeString(nomineeGuardian);
        dest.writeString(modeOfPayment);
        dest.writeString(accountNumber);
        dest.writeString(accountType);
        dest.writeString(bankName);
        dest.writeString(branchName);
        dest.writeString(bankCity);
        dest.writeString(bankAddress);
        dest.writeString(bankIfscCode);
        // taxDesc follows bankIfscCode here even though folioNo is declared between them. The
        // order inside this method, not the declaration order, defines the layout.
        dest.writeString(taxDesc);
        dest.writeString(occName1);
        dest.writeString(occName2);
        dest.writeString(occName3);
        dest.writeString(birthPlace1);
        dest.writeString(birthPlace2);
        dest.writeString(birthPlace3);
        dest.writeString(sourceWealth1);
        dest.writeString(sourceWealth2);
        dest.writeString(sourceWealth3);
        dest.writeString(sourceWealth1Text);
        dest.writeString(sourceWealth2Text);
        dest.writeString(sourceWealth3Text);
        dest.writeString(addressType1);
        dest.writeString(addressType2);
        dest.writeString(addressType3);
        dest.writeString(addressType1Text);
        dest.writeString(addressType2Text);
        dest.writeString(addressType3Text);
        // addressType1Text is written a second time here, and the constructor reads it again at
        // the matching position. Removing or moving one copy without the other would shift every
        // later field.
        dest.writeString(addressType1Text);
        dest.writeString(countryCitizenText1);
        dest.writeString(countryTax1_1);
        dest.writeString(countryTax1_2);
        dest.writeString(countryTax1_3);
        dest.writeString(taxPayerId1);
        dest.writeString(taxPayerId1_2);
        dest.writeString(taxPayerId1_3);
        dest.writeString(idCode1_1);
        dest.writeString(idCode1_2);
        dest.writeString(idCode1_3);
        dest.writeString(countryCitizenText2);
        dest.writeString(countryTax2_1);
        dest.writeString(countryTax2_2);
        dest.writeString(countryTax2_3);
        dest.writeString(taxPayerId2_1);
        dest.writeString(taxPayerId2_2);
        dest.writeString(taxPayerId2_3);
        dest.writeString(idCode2_1);
        dest.writeString(idCode2_2);
        dest.writeString(idCode2_3);
        dest.writeString(countryCitizenText3);
        dest.writeString(countryTax3_1);
        dest.writeString(countryTax3_2);
        dest.writeString(countryTax3_3);
        dest.writeString(taxPayerId3);
        dest.writeString(taxPayerId3_2);
        dest.writeString(taxPayerId3_3);
        dest.writeString(idCode3_1);
        dest.writeString(idCode3_2);
        dest.writeString(idCode3_3);
        // The six _CODE values close the layout. Any field added has to be written and read at the
        // same position in both methods.
        dest.writeString(invGrossAnnualIncCode);
        dest.writeString(j1GrossAnnualIncCode);
        dest.writeString(j2GrossAnnualIncCode);
        dest.writeString(invIndividualCode);
        dest.writeString(j1IndividualCode);
        dest.writeString(j2IndividualCode);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. readString takes values by
     * position, so one missing or extra read misassigns every field after it; for example,
     * dropping the read of taxStatus would put the modeOfHolding value into taxStatus.
     */
    protected InvestorForm(Parcel in) {
        primaryPanNo = in.readString();
        primaryInvestorName = in.readString();
        primaryDob = in.readString();
        secondHolderPan = in.readString();
        secondInvestorName = in.readString();
        secondaryDob = in.readString();
        thirdHolderPan = in.readString();
        thirdInvestorName = in.readString();
        thirdDob = in.readString();
        minorGuardPanNo = in.readString();
        minorGuardName = in.readString();
        taxStatus = in.readString();
        modeOfHolding = in.readString();
        fhOccupation = in.readString();
        shOccupation = in.readString();
        thOccupation = in.readString();
        invGrossAnnualInc = in.readString();
        j1GrossAnnualInc = in.readString();
        j2GrossAnnualInc = in.readString();
        invIndividual = in.readString();
        j1Individual = in.readString();
        j2Individual = in.readString();
        invOtherInformation = in.readString();
        j1OtherInformation = in.readString();
        j2OtherInformation = in.readString();
        emailId = in.readString();
        otpEmailId = in.readString();
        mobileNo = in.readString();
        officePhone = in.readString();
        residentPhone = in.readString();
        isNomineeMinor = in.readString();
        nomineeName = in.readString();
        nomineeAddress = in.readString();
        nomineeDob = in.readString();
        relWithNominee = in.readString();
        nomineeGuardian = in.readString();
        modeOfPayment = in.readString();
        accountNumber = in.readString();
        accountType = in.readString();
        bankName = in.readString();
        branchName = in.readString();
        bankCity = in.readString();
        bankAddress = in.readString();
        bankIfscCode = in.readString();
        taxDesc = in.readString();
        occName1 = in.readString();
        occName2 = in.readString();
        occName3 = in.readString();
        birthPlace1 = in.readString();
        birthPlace2 = in.readString();
        birthPlace3 = in.readString();
        sourceWealth1 = in.readString();
        sourceWealth2 = in.readString();
        sourceWealth3 = in.readString();
        sourceWealth1Text = in.readString();
        sourceWealth2Text = in.readString();
        sourceWealth3Text = in.readString();
        addressType1 = in.readString();
        addressType2 = in.readString();
        addressType3 = in.readString();
        addressType1Text = in.readString();
        addressType2Text = in.readString();
        addressType3Text = in.readString();
        // This second read of addressType1Text matches the duplicate write. It reassigns the same
        // value and keeps the next read aligned with countryCitizenText1.
        addressType1Text = in.readString();
        countryCitizenText1 = in.readString();
        countryTax1_1 = in.readString();
        countryTax1_2 = in.readString();
        countryTax1_3 = in.readString();
        taxPayerId1 = in.readString();
        taxPayerId1_2 = in.readString();
        taxPayerId1_3 = in.readString();
        idCode1_1 = in.readString();
        idCode1_2 = in.readString();
        idCode1_3 = in.readString();
        countryCitizenText2 = in.readString();
        countryTax2_1 = in.readString();
        countryTax2_2 = in.readString();
        countryTax2_3 = in.readString();
        taxPayerId2_1 = in.readString();
        taxPayerId2_2 = in.readString();
        taxPayerId2_3 = in.readString();
        idCode2_1 = in.readString();
        idCode2_2 = in.readString();
        idCode2_3 = in.readString();
        countryCitizenText3 = in.readString();
        countryTax3_1 = in.readString();
        countryTax3_2 = in.readString();
        countryTax3_3 = in.readString();
        taxPayerId3 = in.readString();
        taxPayerId3_2 = in.readString();
        taxPayerId3_3 = in.readString();
        idCode3_1 = in.readString();
        idCode3_2 = in.readString();
        idCode3_3 = in.readString();
        // Reads the six _CODE strings last, matching the tail of writeToParcel.
        invGrossAnnualIncCode = in.readString();
        j1GrossAnnualIncCode = in.readString();
        j2GrossAnnualIncCode = in.readString();
        invIndividualCode = in.readString();
        j1IndividualCode = in.readString();
        j2IndividualCode = in.readString();
    }
}
