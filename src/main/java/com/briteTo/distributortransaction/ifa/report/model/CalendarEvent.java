/*
 * Models one calendar entry tied to a broker code, PAN and folio, such as a task or alert with its
 * date, times, notes and audit fields, all kept as strings read from the JSON keys in the
 * annotations. Instances come from Gson, from the public no-argument constructor, or from a Parcel
 * through CREATOR, which uses the protected constructor. That constructor and writeToParcel must
 * list the twenty-five strings in the same sequence. The pending flag sits outside that sequence.
 */
package com.briteTo.distributortransaction.ifa.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CalendarEvent implements Parcelable {

  /**
   * Lets an event be built field by field in code, since all fields are public. The pending flag
   * starts false.
   */
  public CalendarEvent() { }

  @SerializedName("EVENT_ID")
  public String eventId;

  @SerializedName("EVENT_TYPE")
  public String eventType;

  @SerializedName("BROK_CODE")
  public String brokerCode;

  @SerializedName("PAN_NO")
  public String panNo;

  @SerializedName("FOLIO_NO")
  public String folioNo;

  @SerializedName("EVENT_DATE")
  public String eventDate;

  @SerializedName("EVENT_TITLE")
  public String eventTitle;

  @SerializedName("ALERT")
  public String alert;

  @SerializedName("USER_TYPE")
  public String userType;

  @SerializedName("NOTES")
  public String notes;

  @SerializedName("TASK_STATUS")
  public String taskStatus;

  @SerializedName("REMARKS")
  public String remarks;

  @SerializedName("CREATED_ON")
  public String createdOn;

  @SerializedName("CREATED_BY")
  public String createdBy;

  @SerializedName("MODIFIED_ON")
  public String modifiedOn;

  @SerializedName("MODIFIED_BY")
  public String modifiedBy;

  @SerializedName("CHK_DIGIT")
  public String checkDigit;

  @SerializedName("EMAIL")
  public String email;

  @SerializedName("MOBILE")
  public String mobile;

  @SerializedName("INV_NAME")
  public String investorName;

  @SerializedName("ALL_DAY")
  public String allDay;

  @SerializedName("MSG")
  public String message;

  @SerializedName("START_TIME")
  public String startTime;

  @SerializedName("END_TIME")
  public String endTime;

  @SerializedName("ERRORMSG")
  public String errorMessage;

  /**
   * Local flag with no annotation and no place in the parcel, so an event rebuilt from a Parcel
   * always has pending false, whatever it held before writing.
   */
  public boolean pending = false;

  /**
   * Reads the twenty-five strings in the sequence writeToParcel writes them. This sequence, not
   * the declaration order, is what must match. Inserting a field in only one of the two methods
   * misaligns every field after it.
   */
  protected CalendarEvent(Parcel in) {
    eventId = in.readString();
    eventType = in.readString();
    brokerCode = in.readString();
    panNo = in.readString();
    folioNo = in.readString();
    eventDate = in.readString();
    eventTitle = in.readString();
    alert = in.readString();
    userType = in.readString();
    notes = in.readString();
    taskStatus = in.readString();
    remarks = in.readString();
    createdOn = in.readString();
    createdBy = in.readString();
    modifiedOn = in.readString();
    modifiedBy = in.readString();
    checkDigit = in.readString();
    email = in.readString();
    mobile = in.readString();
    investorName = in.readString();
    allDay = in.readString();
    message = in.readString();
    startTime = in.readString();
    endTime = in.readString();
    errorMessage = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(eventId);
    dest.writeString(eventType);
    dest.writeString(brokerCode);
    dest.writeString(panNo);
    dest.writeString(folioNo);
    dest.writeString(eventDate);
    dest.writeString(eventTitle);
    dest.writeString(alert);
    dest.writeString(userType);
    dest.writeString(notes);
    dest.writeString(taskStatus);
    dest.writeString(remarks);
    dest.writeString(createdOn);
    dest.writeString(createdBy);
    dest.writeString(modifiedOn);
    dest.writeString(modifiedBy);
    dest.writeString(checkDigit);
    dest.writeString(email);
    dest.writeString(mobile);
    dest.writeString(investorName);
    dest.writeString(allDay);
    dest.writeString(message);
    dest.writeString(startTime);
    dest.writeString(endTime);
    dest.writeString(errorMessage);
  }

  /**
   * Rebuilds events and event arrays from a Parcel for the Android framework, going through the
   * protected constructor.
   */
  public static final Creator<CalendarEvent> CREATOR = new Creator<CalendarEvent>() {
    @Override
    public CalendarEvent createFromParcel(Parcel in) {
      return new CalendarEvent(in);
    }

    @Override
    public CalendarEvent[] newArray(int size) {
      return new CalendarEvent[size];
    }
  };

}
