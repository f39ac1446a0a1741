/*
 * Holds one scheme row of a holdings summary parsed by Gson. Unlike the other scheme records, it
 * is not Parcelable and keeps investment amount and AUM as doubles rather than strings. Callers
 * only read it, since it exposes getters and no setters.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

public class SchemeHoldingSummary {

  public String getCustomerType() {
    return customerType;
  }

  @SerializedName("CUST_TYPE")
  private String customerType;

  @SerializedName("AMFI_REGN_NO")
  private String amfiRegnNo;

  @SerializedName("PAN_NO")
  private String panNo;

  @SerializedName("FOLIO_NO")
  private String folioNo;

  @SerializedName("SCH_CODE")
  private String schemeCode;

  @SerializedName("SCH_NAME")
  private String schemeName;

  /**
   * Gson reads this key as a number, so a missing key leaves 0.0. A value Gson cannot read as a
   * number makes the Gson read of the response fail.
   */
  @SerializedName("INVESTMENT_AMOUNT")
  private double investmentAmount;

  @SerializedName("AUM")
  private double aum;

  @SerializedName("OTM_STATUS")
  private String otmStatus;

  @SerializedName("INV_NAME")
  private String investorName;

  @SerializedName("MOBILE")
  private String mobile;

  @SerializedName("ACTION_BY_DISTRIBUTOR")
  private String actionByDistributor;

  @SerializedName("REC_ID")
  private String recordId;

  @SerializedName("SCH_TYPE")
  private String schemeType;

  @SerializedName("CHK_DIGIT")
  private String checkDigit;

  @SerializedName("EMAIL")
  private String email;

  @SerializedName("KYC_FLAG")
  private String kycFlag;

  @SerializedName("TYPE_NAME")
  private String typeName;

  @SerializedName("ACTION_BY_DISTRIBUTOR_DT")
  private String actionByDistributorDate;

  @SerializedName("LAST_ACTIVE")
  private String lastActive;

  @SerializedName("ELSS_PREV")
  private String elssPrev;

  public String getAmfiRegnNo() {
    return amfiRegnNo;
  }

  public String getPanNo() {
    return panNo;
  }

  public String getFolioNo() {
    return folioNo;
  }

  public String getSchemeName() {
    return schemeName;
  }

  /**
   * Converts with Double.toString rules, so 1500 becomes "1500.0" and 12345678 becomes
   * "1.2345678E7". Callers that display or parse this text must expect that format.
   */
  public String getInvestmentAmount() {
    return String.valueOf(investmentAmount);
  }

  /**
   * Returns the raw double, unlike getInvestmentAmount, so callers can sum or compare AUM values
   * without parsing.
   */
  public double getAum() {
    return aum;
  }

  public String getOtmStatus() {
    return otmStatus;
  }

  public String getInvestorName() {
    return investorName;
  }

  public String getMobile() {
    return mobile;
  }

  public String getActionByDistributor() {
    return actionByDistributor;
  }

  public String getRecordId() {
    return recordId;
  }

  public String getActionByDistributorDate() {
    return actionByDistributorDate;
  }

  public String getKycFlag() {
    return kycFlag;
  }

  public String getLastActive() {
    return lastActive;
  }

  public String getElssPrev() {
    return elssPrev;
  }

  public String getEmail() {
    return email;
  }

  public String getCheckDigit() {
    return checkDigit;
  }
}
