/*
 * Holds one lazily created, shared set of values: a selected date, start and end date strings, a
 * range start and end, a view mode and a list of SchemeEntry items. Fields are stored and returned
 * without validation or copying, so a calendar or list passed in stays shared with the caller.
 * reset drops the instance, so the next getInstance starts again with null fields and view mode 2.
 */
package com.briteTo.distributortransaction.ifa.calendarsync;

import com.briteTo.distributortransaction.ifa.model.SchemeEntry;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public class CalendarSyncState {
    private static final String TAG = CalendarSyncState.class.getSimpleName();

    private static CalendarSyncState instance = null;
    private GregorianCalendar selectedDate;
    private String startDate;
    private String endDate;
    private String rangeStart;
    private String rangeEnd;
    private int viewMode = 2;
    private ArrayList<SchemeEntry> calendarEvents;

    /**
     * Creates the instance on the first call, and on the first call after reset.
     */
    public static CalendarSyncState getInstance() {
        if (instance == null) {
            instance = new CalendarSyncState();
        }
        return instance;
    }

    public GregorianCalendar getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(GregorianCalendar gregorianCalendar) {
        this.selectedDate = gregorianCalendar;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public ArrayList<SchemeEntry> getCalendarEvents() {
        return calendarEvents;
    }

    public void setCalendarEvents(ArrayList<SchemeEntry> calendarEvents) {
        this.calendarEvents = calendarEvents;
    }

    /**
     * References already handed out keep the old values and no longer match the shared instance.
     */
    public static void reset() {
        instance = null;
    }
}
