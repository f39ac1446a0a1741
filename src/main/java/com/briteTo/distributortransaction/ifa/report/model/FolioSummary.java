/*
 * Carries one row of a folio-level summary parsed by Gson: investor, PAN, folio, OTM status,
 * mobile, customer type and last activity. Every value, including the total AUM, stays a string,
 * so callers convert numbers themselves.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

public class FolioSummary {

  @SerializedName("PAN_NO")
  public String panNo;

  @SerializedName("FOLIO_NO")
  public String folioNo;

  @SerializedName("INV_NAME")
  public String investorName;

  @SerializedName("TOTAL_AUM")
  public String totalAum;

  @SerializedName("OTM_STATUS")
  public String otmStatus;

  @SerializedName("MOBILE")
  public String mobile;

  @SerializedName("LAST_ACTIVE")
  public String lastActive;

  @SerializedName("REC_ID")
  public String recordId;

  @SerializedName("CUST_TYPE")
  public String customerType;
}
