/*
 * Reminder event request body of seventeen string fields that Gson writes under the annotated
 * keys; the constructor sets every field except invName to an empty string.
 */
package com.briteTo.distributortransaction.ifa.request;

import com.google.gson.annotations.SerializedName;

public class ReminderEventRequest {
    @SerializedName("Flag")
    public String flag;

    @SerializedName("EventType")
    public String eventType;

    @SerializedName("ArnCode")
    public String arnCode;

    @SerializedName("FolioNo")
    public String folioNo;

    @SerializedName("PanNo")
    public String panNo;

    @SerializedName("EventDate")
    public String eventDate;

    @SerializedName("StartDate")
    public String startDate;

    @SerializedName("EndDate")
    public String endDate;

    @SerializedName("ReminderAlarm")
    public String reminderAlarm;

    @SerializedName("Notes")
    public String notes;

    @SerializedName("TaskStatus")
    public String taskStatus;

    @SerializedName("Eventid")
    public String eventId;

    @SerializedName("Remark")
    public String remark;

    @SerializedName("TaskName")
    public String taskName;

    @SerializedName("Inv_Name")
    public String invName;

    /**
     * All_Day is a string rather than a boolean, so its value is sent exactly as the caller wrote
     * it.
     */
    @SerializedName("All_Day")
    public String allDay;

    @SerializedName("Token")
    public String token;

    /**
     * With these empty defaults, any field the caller skips is sent as an empty string. invName is
     * the one field not reset here, so it stays null unless assigned.
     */
    public ReminderEventRequest() {
        flag = "";
        eventType = "";
        arnCode = "";
        folioNo = "";
        panNo = "";
        eventDate = "";
        startDate = "";
        endDate = "";
        reminderAlarm = "";
        notes = "";
        taskStatus = "";
        eventId = "";
        remark = "";
        taskName = "";
        allDay = "";
        token = "";
    }
}
