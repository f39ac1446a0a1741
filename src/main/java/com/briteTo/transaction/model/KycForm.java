package com.briteTo.transaction.model;

/**
 * The FATCA and KYC details the server holds for one PAN: countries of birth, citizenship and tax
 * residence with their names, tax payer ids or reasons, identification types, occupation, income,
 * source of wealth, address type, place of birth and PEP status.
 */
public class KycForm {
    private String addressType;
    private String countryBirth;
    private String countryBirthText;
    private String countryCitizen;
    private String countryCitizenText;
    private String countryTax1;
    private String countryTax1Text;
    private String countryTax2;
    private String countryTax2Text;
    private String countryTax3;
    private String countryTax3Text;
    private String grossAnnualIncome;
    private String idType1;
    private String idType2;
    private String idType3;
    private String isUsPerson;
    private String occupation;
    private String occupationText;
    private String panNo;
    private String pepStatus;
    private String placeBirth;
    private String reason1;
    private String reason2;
    private String reason3;
    private String reasonText1;
    private String reasonText2;
    private String reasonText3;
    private String sourceWealth;
    private String sourceWealthText;
    private String taxPayerId1;
    private String taxPayerId2;
    private String taxPayerId3;

    public String getAddressType() {
        return addressType;
    }

    public String getCountryBirth() {
        return countryBirth;
    }

    public String getCountryBirthText() {
        return countryBirthText;
    }

    public String getCountryCitizen() {
        return countryCitizen;
    }

    public String getCountryCitizenText() {
        return countryCitizenText;
    }

    public String getCountryTax1() {
        return countryTax1;
    }

    public String getCountryTax1Text() {
        return countryTax1Text;
    }

    public String getCountryTax2() {
        return countryTax2;
    }

    public String getCountryTax2Text() {
        return countryTax2Text;
    }

    public String getCountryTax3() {
        return countryTax3;
    }

    public String getCountryTax3Text() {
        return countryTax3Text;
    }

    public String getGrossAnnualIncome() {
        return grossAnnualIncome;
    }

    public String getIdType1() {
        return idType1;
    }

    public String getIdType2() {
        return idType2;
    }

    public String getIdType3() {
        return idType3;
    }

    public String getIsUsPerson() {
        return isUsPerson;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupationText() {
        return occupationText;
    }

    public String getPanNo() {
        return panNo;
    }

    public String getPepStatus() {
        return pepStatus;
    }

    public String getPlaceBirth() {
        return placeBirth;
    }

    public String getReason1() {
        return reason1;
    }

    public String getReason2() {
        return reason2;
    }

    public String getReason3() {
        return reason3;
    }

    public String getReasonText1() {
        return reasonText1;
    }

    public String getReasonText2() {
        return reasonText2;
    }

    public String getReasonText3() {
        return reasonText3;
    }

    public String getSourceWealth() {
        return sourceWealth;
    }

    public String getSourceWealthText() {
        return sourceWealthText;
    }

    public String getTaxPayerId1() {
        return taxPayerId1;
    }

    public String getTaxPayerId2() {
        return taxPayerId2;
    }

    public String getTaxPayerId3() {
        return taxPayerId3;
    }
}
