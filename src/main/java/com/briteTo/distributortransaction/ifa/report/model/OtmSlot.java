/*
 * Gson target for one OTM record with status, date and time; only the OTM identifier is exposed to
 * other code.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import com.google.gson.annotations.SerializedName;

public class OtmSlot {

  @SerializedName("STATUS")
  private String status;

  @SerializedName("OTM_ID")
  private String otmId;

  @SerializedName("DATE1")
  private String date;

  @SerializedName("TIME1")
  private String time;

  public String getOtmId() {
    return otmId;
  }
}
