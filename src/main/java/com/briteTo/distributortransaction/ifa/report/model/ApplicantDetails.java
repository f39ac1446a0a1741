/*
 * Holds one applicant's contact and status record, filled by Gson from the upper-case JSON keys
 * named in the annotations and passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the ten strings in exactly the same sequence, because
 * a Parcel carries no field names. The CREATOR joins the two when the system rebuilds an instance.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ApplicantDetails implements Parcelable {

  @SerializedName("STATUS")
  private String status;

  @SerializedName("F_PAN_STATUS")
  private String panStatus;

  @SerializedName("MSG")
  private String message;

  @SerializedName("APP_MOB_NO")
  private String appMobileNo;

  @SerializedName("APP_EMAIL")
  private String appEmail;

  @SerializedName("MSK_MOBILE_NO")
  private String mskMobileNo;

  @SerializedName("MSK_EMAIL")
  private String mskEmail;

  @SerializedName("APP_DOB_DT")
  private String appDobDt;

  @SerializedName("APP_PER_PINCD")
  private String appPerPincd;

  @SerializedName("COUNTRY_CODE")
  private String countryCode;

  /**
   * Reads the strings back in the sequence writeToParcel wrote them. Adding, removing or
   * reordering a field on one side only shifts every later value into the wrong field. A null
   * written for any field reads back as null.
   */
  public ApplicantDetails(Parcel in) {
    status = in.readString();
    panStatus = in.readString();
    message = in.readString();
    appMobileNo = in.readString();
    appEmail = in.readString();
    mskMobileNo = in.readString();
    mskEmail = in.readString();
    appDobDt = in.readString();
    appPerPincd = in.readString();
    countryCode = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(status);
    dest.writeString(panStatus);
    dest.writeString(message);
    dest.writeString(appMobileNo);
    dest.writeString(appEmail);
    dest.writeString(mskMobileNo);
    dest.writeString(mskEmail);
    dest.writeString(appDobDt);
    dest.writeString(appPerPincd);
    dest.writeString(countryCode);
  }

  /**
   * The Android framework uses this to rebuild instances and arrays from a Parcel. It delegates to
   * the Parcel constructor, and newArray returns an array of nulls.
   */
  public static final Parcelable.Creator<ApplicantDetails> CREATOR =
      new Parcelable.Creator<ApplicantDetails>() {

        public ApplicantDetails createFromParcel(Parcel in) {
          return new ApplicantDetails(in);
        }

        public ApplicantDetails[] newArray(int size) {
          return new ApplicantDetails[size];
        }
      };

  public String getStatus() {
    return status;
  }

  public String getAppMobileNo() {

    return appMobileNo;
  }

  public void setAppMobileNo(String appMobileNo) {
    this.appMobileNo = appMobileNo;
  }

  public String getAppEmail() {
    return appEmail;
  }

  public void setAppEmail(String appEmail) {
    this.appEmail = appEmail;
  }

  public String getMskMobileNo() {
    return mskMobileNo;
  }

  public void setMskMobileNo(String mskMobileNo) {
    this.mskMobileNo = mskMobileNo;
  }

  public String getMskEmail() {
    return mskEmail;
  }

  public void setMskEmail(String mskEmail) {
    this.mskEmail = mskEmail;
  }

  public String getAppDobDt() {
    return appDobDt;
  }

  public void setAppDobDt(String appDobDt) {
    this.appDobDt = appDobDt;
  }

  public String getAppPerPincd() {
    return appPerPincd;
  }

  public void setAppPerPincd(String appPerPincd) {
    this.appPerPincd = appPerPincd;
  }
}
