/*
 * Static helpers for reminder requests and calendar events. createYearFilter and createMonthFilter
 * build fetch requests spanning a whole year or month, and createCancelledEntry and
 * createDeletedEntry copy an event into a request with flag U or D. hasChanged and needsSync
 * decide, from field comparisons and edit flags supplied by the caller, whether a request should
 * go out. getReminderLabel and getReminderTime convert between a reminder instant and one of a
 * fixed set of text labels. toTransaction and applyTo carry request fields back into a
 * CalendarEvent, with findTransactionById reading the transaction list of DistributorSession.
 */
package com.briteTo.distributortransaction.ifa.calendarsync;

import android.text.TextUtils;

import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtils {

    /**
     * Treats null and empty alike. Returns false when both values are blank, or both are non-blank
     * and equal ignoring case, and true otherwise. Examples: abc against ABC is false, empty
     * against null is false, and x against null is true.
     */
    private static boolean isDifferent(String requestValue, String eventValue) {
        boolean different = true;
        if (eventValue != null && !TextUtils.isEmpty(eventValue) || requestValue != null && !TextUtils.isEmpty(requestValue)) {
            if ((eventValue != null && !TextUtils.isEmpty(eventValue) || requestValue == null || TextUtils.isEmpty(requestValue)) && requestValue != null && !TextUtils.isEmpty(requestValue) && requestValue.equalsIgnoreCase(eventValue)) {
                different = false;
            }
        } else {
            different = false;
        }
        return different;
    }

    /**
     * Builds a request covering the whole calendar year of timeInMillis, from the first day at
     * 00:00:00 to December 31 at 23:59:59, both formatted with DateUtils.getDateFormat. A
     * timeInMillis of -1 takes the time from the CurrentDateForEtf preference, 0 when unset, after
     * DateUtils.normalizeTime.
     */
    public static ReminderEventRequest createYearFilter(long timeInMillis) {
        ReminderEventRequest reminderEventRequest = new ReminderEventRequest();
        Calendar calendar = new GregorianCalendar();
        if (timeInMillis != -1L) {
            calendar.setTimeInMillis(timeInMillis);
        } else {
            calendar.setTimeInMillis(DateUtils.normalizeTime(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));
        }
        // Calendar fields by number: 5 is DAY_OF_MONTH, 2 MONTH, 1 YEAR, 12 MINUTE, 11 HOUR_OF_DAY
        // and 13 SECOND. Milliseconds keep whatever value they had.
        calendar.set(5, 1);
        calendar.set(2, 0);
        calendar.set(1, calendar.get(1));
        calendar.set(12, 0);
        calendar.set(11, 0);
        calendar.set(13, 0);
        reminderEventRequest.startDate = DateUtils.getDateFormat().format(calendar.getTime());
        // Day 31 is set while the month is still January, which has 31 days, and then the month
        // becomes December, which also has 31.
        calendar.set(12, 59);
        calendar.set(11, 23);
        calendar.set(13, 59);
        calendar.set(5, 31);
        calendar.set(2, 11);
        reminderEventRequest.endDate = DateUtils.getDateFormat().format(calendar.getTime());
        reminderEventRequest.flag = "V";
        reminderEventRequest.eventType = "B";
        return reminderEventRequest;
    }

    /**
     * Works like createYearFilter but for the month of timeInMillis. The start is day 1 at
     * 00:00:00, and the end is the last day found by getActualMaximum, so February ends on day 29
     * in a leap year and on day 28 otherwise.
     */
    public static ReminderEventRequest createMonthFilter(long timeInMillis) {
        ReminderEventRequest reminderEventRequest = new ReminderEventRequest();
        Calendar calendar = new GregorianCalendar();
        if (timeInMillis != -1L) {
            calendar.setTimeInMillis(timeInMillis);
        } else {
            calendar.setTimeInMillis(DateUtils.normalizeTime(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)));
        }
        calendar.set(5, 1);
        calendar.set(2, calendar.get(2));
        calendar.set(1, calendar.get(1));
        calendar.set(12, 0);
        calendar.set(11, 0);
        calendar.set(13, 0);
        reminderEventRequest.startDate = DateUtils.getDateFormat().format(calendar.getTime());
        calendar.set(12, 59);
        calendar.set(11, 23);
        calendar.set(13, 59);
        calendar.set(5, calendar.getActualMaximum(5));
        reminderEventRequest.endDate = DateUtils.getDateFormat().format(calendar.getTime());
        reminderEventRequest.flag = "V";
        reminderEventRequest.eventType = "B";
        return reminderEventRequest;
    }

    /**
     * Builds a request with flag U and taskStatus forced to C. The event's startTime and endTime
     * go into startDate and endDate, and folioNo is not copied.
     */
    public static ReminderEventRequest createCancelledEntry(CalendarEvent calendarEvent) {
        ReminderEventRequest reminderEventRequest = new ReminderEventRequest();
        reminderEventRequest.startDate = reminderEventRequest.startDate;
        reminderEventRequest.flag = "U";
        reminderEventRequest.eventDate = calendarEvent.eventDate;
        reminderEventRequest.eventType = calendarEvent.eventType;
        reminderEventRequest.eventId = calendarEvent.eventId;
        reminderEventRequest.startDate = calendarEvent.startTime;
        reminderEventRequest.endDate = calendarEvent.endTime;
        reminderEventRequest.allDay = calendarEvent.allDay;
        reminderEventRequest.taskStatus = "C";
        reminderEventRequest.taskName = calendarEvent.eventTitle;
        reminderEventRequest.notes = calendarEvent.notes;
        reminderEventRequest.remark = calendarEvent.remarks;
        reminderEventRequest.reminderAlarm = calendarEvent.alert;
        reminderEventRequest.panNo = calendarEvent.panNo;
        return reminderEventRequest;
    }

    /**
     * Copies the same fields as createCancelledEntry, but uses flag D and keeps the event's own
     * taskStatus.
     */
    public static ReminderEventRequest createDeletedEntry(CalendarEvent calendarEvent) {
        ReminderEventRequest reminderEventRequest = new ReminderEventRequest();
        reminderEventRequest.startDate = reminderEventRequest.startDate;
        reminderEventRequest.flag = "D";
        reminderEventRequest.eventDate = calendarEvent.eventDate;
        reminderEventRequest.eventType = calendarEvent.eventType;
        reminderEventRequest.eventId = calendarEvent.eventId;
        reminderEventRequest.startDate = calendarEvent.startTime;
        reminderEventRequest.endDate = calendarEvent.endTime;
        reminderEventRequest.allDay = calendarEvent.allDay;
        reminderEventRequest.taskStatus = calendarEvent.taskStatus;
        reminderEventRequest.taskName = calendarEvent.eventTitle;
        reminderEventRequest.notes = calendarEvent.notes;
        reminderEventRequest.remark = calendarEvent.remarks;
        reminderEventRequest.reminderAlarm = calendarEvent.alert;
        reminderEventRequest.panNo = calendarEvent.panNo;
        return reminderEventRequest;
    }

    /**
     * True when any compared field differs (see isDifferent) or the flags report a schedule
     * change. reminderEventRequest.allDay must be non-null. With "Y", only a change to both
     * dates counts. With "N", both dates or both times count.
     */
    public static boolean hasChanged(ReminderEventRequest reminderEventRequest, CalendarEvent calendarEvent, boolean hasStartTime, boolean hasEndTime, boolean hasStartDate, boolean hasEndDate, boolean otherChange) {
        // Example: allDay N with only hasStartTime set, every compared field equal and otherChange
        // false gives false. Setting hasEndTime as well gives true.
        return isDifferent(reminderEventRequest.panNo, calendarEvent.panNo) || isDifferent(reminderEventRequest.eventType, calendarEvent.eventType) || isDifferent(reminderEventRequest.allDay, calendarEvent.allDay) || isDifferent(reminderEventRequest.reminderAlarm, calendarEvent.alert) || isDifferent(reminderEventRequest.taskStatus, calendarEvent.taskStatus) || isDifferent(reminderEventRequest.folioNo, calendarEvent.folioNo) || reminderEventRequest.allDay.equalsIgnoreCase("Y") && hasStartDate && hasEndDate || reminderEventRequest.allDay.equalsIgnoreCase("N") && (hasStartDate && hasEndDate || hasStartTime && hasEndTime) || otherChange;
    }

    /**
     * Parses both strings with pattern and splits eventDate minus reminderDate into days, hours,
     * minutes and seconds. Only exact offsets get a label. Anything else, including a parse
     * failure or a reminder after the event, gives None.
     */
    public static String getReminderLabel(String eventDate, String reminderDate, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String label = "None";
        try {
            long minutes;
            long hourRemainder;
            long seconds;
            long hours;
            long dayRemainder;
            long days;
            long dayMillis;
            Date date = simpleDateFormat.parse(eventDate);
            Date otherDate = simpleDateFormat.parse(reminderDate);
            long difference = date.getTime() - otherDate.getTime();
            if (difference == 0L) {
                label = "At time of event";
            } else {
                long minuteMillis = 60L * 1000L;
                long hourMillis = 60L * minuteMillis;
                dayMillis = 24L * hourMillis;
                // Larger units win, because the smaller units are only checked when the larger
                // ones are 0. So 90 minutes gives days 0, hours 1, minutes 30 and is labelled 1
                // hour before, and 7 days plus 3 hours is labelled 1 week before.
                days = difference / dayMillis;
                dayRemainder = difference % dayMillis;
                hours = dayRemainder / hourMillis;
                hourRemainder = dayRemainder % hourMillis;
                minutes = hourRemainder / minuteMillis;
                seconds = hourRemainder % minuteMillis / 1000L;
                if (days == 7L) {
                    label = "1 week before";
                } else if (days == 1L) {
                    label = "1 day before";
                } else if (days == 0L) {
                    if (hours == 2L) {
                        label = "2 hours before";
                    } else if (hours == 1L) {
                        label = "1 hour before";
                    } else if (hours == 0L) {
                        if (minutes == 30L) {
                            label = "30 minutes before";
                        } else if (minutes == 15L) {
                            label = "15 minutes before";
                        } else if (minutes == 5L) {
                            label = "5 minutes before";
                        } else if (minutes == 0L) {
                            label = seconds == 0L ? "At time of event" : "None";
                        }
                    } else {
                        label = "None";
                    }
                } else {
                    label = "None";
                }
            }
        } catch (ParseException parseException) {
        }
        return label;
    }

    /**
     * Reverses getReminderLabel: returns the event time minus the offset named by reminderLabel,
     * formatted as yyyy-MM-dd'T'HH:mm:ss, or an empty string for None and any unknown label.
     * Labels must match exactly, including case, and a null label throws from the String switch.
     * For an all-day event the offset is taken from midnight, so 1 hour before gives 23:00 on the
     * previous day.
     */
    public static String getReminderTime(String reminderLabel, String eventDate, boolean allDay) {
        int offsetType = 0;
        Long eventMillis = DateUtils.parseToMillis(eventDate, "yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(eventMillis.longValue());
        if (allDay) {
            calendar.set(11, 0);
            calendar.set(12, 0);
            calendar.set(13, 0);
        }
        // The label is first mapped to an internal code, and the code then to a field change, so a
        // new label needs an entry in both switches.
        switch (reminderLabel) {
            case "15 minutes before": {
                break;
            }
            case "None": {
                offsetType = 8;
                break;
            }
            case "1 day before": {
                offsetType = 7;
                break;
            }
            case "30 minutes before": {
                offsetType = 2;
                break;
            }
            case "At time of event": {
                offsetType = 6;
                break;
            }
            case "2 hours before": {
                offsetType = 4;
                break;
            }
            case "1 hour before": {
                offsetType = 3;
                break;
            }
            case "1 week before": {
                offsetType = 5;
                break;
            }
            case "5 minutes before": {
                offsetType = 1;
                break;
            }
            default: {
                offsetType = -1;
            }
        }
        // A Calendar.set that goes negative rolls over when the time is read. An event at 10:05
        // with 15 minutes before sets the minute to -10, which gives 09:50.
        switch (offsetType) {
            case 0: {
                calendar.set(12, calendar.get(12) - 15);
                break;
            }
            case 1: {
                calendar.set(12, calendar.get(12) - 5);
                break;
            }
            case 2: {
                calendar.set(12, calendar.get(12) - 30);
                break;
            }
            case 3: {
                calendar.set(11, calendar.get(11) - 1);
                break;
            }
            case 4: {
                calendar.set(11, calendar.get(11) - 2);
                break;
            }
            case 5: {
                calendar.set(5, calendar.get(5) - 7);
                break;
            }
            case 7: {
                calendar.set(5, calendar.get(5) - 1);
                break;
            }
            case 6: break;
            case 8: {
                return "";
            }
            default: {
                return "";
            }
        }
        String reminderTime = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd'T'HH:mm:ss");
        return reminderTime;
    }

    /**
     * Builds a new event from the request, taking only eventId from calendarEvent, which must be
     * non-null when the request is. A null request returns an empty CalendarEvent. investorName
     * comes from the scheme name of the order whose fund name matches folioNo, and stays unset
     * when no order matches.
     */
    public static CalendarEvent toTransaction(ReminderEventRequest reminderEventRequest, CalendarEvent calendarEvent) {
        CalendarEvent result = new CalendarEvent();
        if (reminderEventRequest != null) {
            result.eventId = calendarEvent.eventId;
            result.eventDate = reminderEventRequest.eventDate;
            result.eventType = reminderEventRequest.eventType;
            result.startTime = reminderEventRequest.startDate;
            result.endTime = reminderEventRequest.endDate;
            result.allDay = reminderEventRequest.allDay;
            result.taskStatus = reminderEventRequest.taskStatus;
            result.panNo = reminderEventRequest.panNo;
            result.folioNo = reminderEventRequest.folioNo;
            result.remarks = reminderEventRequest.remark;
            result.alert = reminderEventRequest.reminderAlarm;
            result.notes = reminderEventRequest.notes;
            result.eventTitle = reminderEventRequest.taskName;
                if (findTransactionById(reminderEventRequest.folioNo) != null) {
                result.investorName = findTransactionById(reminderEventRequest.folioNo).getSchemeName();
            }
        }
        return result;
    }

    /**
     * Overwrites the given event in place from the request and returns the same object. eventId is
     * never touched. investorName and checkDigit change only when transactionOrder is given,
     * taking its scheme name and scheme code. A null request or a null event returns the event
     * unchanged.
     */
    public static CalendarEvent applyTo(ReminderEventRequest reminderEventRequest, CalendarEvent calendarEvent, TransactionOrder transactionOrder) {
        if (reminderEventRequest == null) return calendarEvent;
        if (calendarEvent == null) return calendarEvent;
        calendarEvent.eventDate = reminderEventRequest.eventDate;
        calendarEvent.eventType = reminderEventRequest.eventType;
        calendarEvent.startTime = reminderEventRequest.startDate;
        calendarEvent.endTime = reminderEventRequest.endDate;
        calendarEvent.allDay = reminderEventRequest.allDay;
        calendarEvent.taskStatus = reminderEventRequest.taskStatus;
        calendarEvent.panNo = reminderEventRequest.panNo;
        calendarEvent.folioNo = reminderEventRequest.folioNo;
        calendarEvent.remarks = reminderEventRequest.remark;
        calendarEvent.alert = reminderEventRequest.reminderAlarm;
        calendarEvent.eventTitle = reminderEventRequest.taskName;
        calendarEvent.notes = reminderEventRequest.notes;
        if (transactionOrder == null) return calendarEvent;
        calendarEvent.investorName = transactionOrder.getSchemeName();
        calendarEvent.checkDigit = transactionOrder.getSchemeCode();
        return calendarEvent;
    }

    /**
     * A null request gives false; otherwise allDay must be non-null. allDay Y alone is enough, as
     * is otherChange or a non-blank reminderAlarm, folioNo, eventType or panNo. With allDay N, the
     * dates count only when both are flagged, and the same holds for the times. Example: allDay N
     * with no flags, no otherChange and only panNo set gives true.
     */
    public static boolean needsSync(ReminderEventRequest reminderEventRequest, boolean hasStartTime, boolean hasEndTime, boolean hasStartDate, boolean hasEndDate, boolean otherChange) {
        return reminderEventRequest != null && (reminderEventRequest.allDay.equalsIgnoreCase("Y") || reminderEventRequest.allDay.equalsIgnoreCase("N") && (hasStartDate && hasEndDate || hasStartTime && hasEndTime) || otherChange || isNotEmpty(reminderEventRequest.reminderAlarm) || isNotEmpty(reminderEventRequest.folioNo) || isNotEmpty(reminderEventRequest.eventType) || isNotEmpty(reminderEventRequest.panNo));
    }

    private static boolean isNotEmpty(String value) {
        return value != null && !TextUtils.isEmpty(value);
    }

    /**
     * Searches the session's transactions for the client picked by name (the client list shows
     * each order's fund name, the investor's name), ignoring case. Returns null when the name is
     * blank or no order matches.
     */
    public static TransactionOrder findTransactionById(String transactionId) {
        // Returns the first match in list order, and null when the session has no transactions.
        ArrayList<TransactionOrder> arrayList = DistributorSession.getInstance().getTransactions();
        if (arrayList != null && arrayList.size() > 0) {
            for (TransactionOrder transactionOrder : arrayList) {
                if (transactionOrder == null || transactionId == null || TextUtils.isEmpty(transactionId) || !transactionId.equalsIgnoreCase(transactionOrder.getFundName()))
                    continue;
                return transactionOrder;
            }
        }
        return null;
    }
}
