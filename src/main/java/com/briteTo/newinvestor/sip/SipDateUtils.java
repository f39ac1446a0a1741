/*
 * Converts between Dates and the text labels used when picking SIP installment dates. Day lookups
 * match a zero-padded day of month against the session contact's SipDate schedule. Month-year
 * labels are built from short month names and parsed back with them. Cutoff checks measure from
 * the "current_date" preference, falling back to the device clock. All methods are static and
 * reach shared state only through InvestorSession and PreferenceManager.
 */
package com.briteTo.newinvestor.sip;

import android.text.TextUtils;

import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.newinvestor.sip.model.SipDate;
import com.briteTo.utils.PreferenceManager;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SipDateUtils
{
    /**
     * Returns the day value of the first schedule entry whose display text equals dateText, or
     * null when none matches; dateText must be non-null.
     */
    static String findLabelByKey(String dateText, List<SipDate> sipDates)
    {
        for (SipDate sipDate : sipDates)
        {
            if (dateText.equals(sipDate.getSipDateText()))
            {
                return sipDate.getSipDate();
            }
        }
        return null;
    }

    static String getDayLabel(Date date)
    {
        SipDate option = findOptionForDay(date);
        return option != null ? option.getSipDate() : null;
    }

    /**
     * Removes every digit and keeps all other characters, so "15 Jan" becomes " Jan".
     */
    static String stripDigits(String text)
    {
        return text.replaceAll("\\d", "");
    }

    static String getMonthLabel(Date date)
    {
        SipDate option = findOptionForDay(date);
        // Uses the same lookup as getDayLabel but returns the entry's display text without its
        // digits.
        return option != null ? option.getSipDateText().replaceAll("\\d", "") : null;
    }

    private static Calendar getCurrentDate()
    {
        // The stored date must be "dd/MM/yyyy". A missing or unparsable value falls back to the
        // device's current date and time.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        String currentDate = PreferenceManager.getInstance().getString("current_date", "");
        Date current;
        try
        {
            current = sdf.parse(currentDate);
        } catch (ParseException e)
        {
            current = null;
        }

        // If the preference parsed, the calendar is set to midnight of that day; otherwise it
        // keeps the current time of day.
        Calendar cal = Calendar.getInstance();
        if (current != null)
        {
            cal.setTime(current);
        }
        return cal;
    }

    /**
     * Lists month-year labels for the first installment. The start is today plus the plan's OTM
     * delay, and it moves to next month if that day is past the last schedule day. Labels then run
     * month by month until they pass today plus 90 days for Monthly, or 100 days otherwise.
     * Example with 30-day months: today is day 20, the delay is 5 and schedule days run 1 to 28,
     * so Monthly gives four labels, the current month and the next three. At least one label is
     * always produced.
     */
    static String[] buildDateOptions(String frequency, List<SipDate> sipDates)
    {
        // getOtm() must hold a numeric string; without a plan, the delay is zero.
        int delayDays = InvestorSession.getInstance().getContact().getSipPlanWithDefaults() != null
                ? Integer.valueOf(InvestorSession.getInstance().getContact().getSipPlanWithDefaults().getOtm())
                : 0;
        // sipDates must be non-empty, with its first and last entries holding the earliest and
        // latest schedule days.
        int lastDayOfMonth = Integer.parseInt(sipDates.get(sipDates.size() - 1).getSipDate());
        int firstDayOfMonth = Integer.parseInt(sipDates.get(0).getSipDate());

        Calendar calendar = getCurrentDate();
        calendar.add(Calendar.DAY_OF_MONTH, delayDays);
        if (calendar.get(Calendar.DAY_OF_MONTH) > lastDayOfMonth)
        {
            calendar.add(Calendar.MONTH, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, firstDayOfMonth);

        int days = "Monthly".equalsIgnoreCase(frequency) ? 90 : 100;
        Calendar planIsValidUpTo = getCurrentDate();
        planIsValidUpTo.add(Calendar.DAY_OF_MONTH, days);

        List<String> dateList = new ArrayList<>();
        do
        {
            // Uses the default locale's short month name, which is the form parseMonthYearDate
            // matches.
            dateList.add(calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + " " + calendar.get(Calendar.YEAR));
            calendar.add(Calendar.MONTH, 1);
        } while (!calendar.after(planIsValidUpTo));

        return dateList.toArray(new String[0]);
    }

    static String getFirstWord(String dateString)
    {
        String[] parts = dateString.split(" ");
        return parts[0];
    }

    static String getMonthName(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
    }

    static String getSecondWord(String dateString)
    {
        String[] parts = dateString.split(" ");
        // Throws ArrayIndexOutOfBoundsException when the text has no space.
        return parts[1];
    }

    static String getYearText(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Parses a day plus a "month year" label into midnight of that day; empty input gives null.
     * The month must equal one of the default locale's short names exactly, or
     * IllegalArgumentException is thrown. The lenient calendar rolls overflow forward, so day 31
     * with "Apr" gives 1 May.
     */
    static Date parseMonthYearDate(String day, String monthYearText)
    {
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(monthYearText))
        {
            return null;
        }
        int dayOfMonth = Integer.parseInt(day);
        String[] monthYearParts = monthYearText.split(" ");
        String monthName = monthYearParts[0];

        DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance();
        String[] shortMonths = dateFormatSymbols.getShortMonths();
        List<String> monthsList = Arrays.asList(shortMonths);
        int monthIndex = monthsList.indexOf(monthName);
        if (monthIndex == -1)
        {
            throw new IllegalArgumentException("Invalid month " + monthName);
        }
        int year = Integer.parseInt(monthYearParts[1]);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthIndex, dayOfMonth);
        return calendar.getTime();
    }

    public static int getMonthNumber(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH) + 1;
    }

    static int getDayOfMonth(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Works like parseMonthYearDate, but the year arrives separately and the month may carry a
     * comma suffix, so "Jan," is read as "Jan".
     */
    static Date parseDayMonthYear(String day, String month, String year)
    {
        if (TextUtils.isEmpty(day) || TextUtils.isEmpty(month) || TextUtils.isEmpty(year))
        {
            return null;
        }
        int dayOfMonth = Integer.parseInt(day);
        String[] monthYearParts = month.split(",");
        String monthName = monthYearParts[0];

        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        String[] defaultMonthNames = dfs.getShortMonths();
        List<String> monthsList = Arrays.asList(defaultMonthNames);
        int monthIndex = monthsList.indexOf(monthName);
        if (monthIndex == -1)
        {
            throw new IllegalArgumentException("Invalid month " + monthName);
        }
        int yearValue = Integer.parseInt(year);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearValue, monthIndex, dayOfMonth);
        return calendar.getTime();
    }

    /**
     * month is zero-based, and the result ends with a comma and space for a year to follow; for
     * example, (0, 5) gives "5 Jan, " in an English locale.
     */
    static String formatDayMonth(int month, int date)
    {
        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        String[] defaultMonthNames = dfs.getShortMonths();
        String monthName = defaultMonthNames[month];
        return String.format(Locale.US, "%d %s, ", date, monthName);
    }

    static String formatDateShort(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH);
        DateFormatSymbols dfs = DateFormatSymbols.getInstance();
        String[] defaultMonthNames = dfs.getShortMonths();
        String monthName = defaultMonthNames[month];
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%s %s, ", day, monthName);
    }

    static String getYearString(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Returns true when the date falls before the current date plus the given number of days; days
     * must be numeric, and full timestamps are compared, including time of day.
     */
    static boolean isBeforeCutoff(Date date, String days)
    {
        Calendar selected = Calendar.getInstance();
        selected.setTime(date);

        Calendar cutoffDate = getCurrentDate();
        cutoffDate.add(Calendar.DATE, Integer.parseInt(days));
        return selected.before(cutoffDate);
    }

    /**
     * Returns true when the date falls beyond the 90- or 100-day window from getDaysForFrequency.
     */
    static boolean isAfterCutoff(Date date, String frequency)
    {
        Calendar selected = Calendar.getInstance();
        selected.setTime(date);

        Calendar cutoffDate = getCurrentDate();
        cutoffDate.add(Calendar.DATE, getDaysForFrequency(frequency));
        return selected.after(cutoffDate);
    }

    /**
     * A case-insensitive "Monthly" gives 90 days; any other value, including null, gives 100.
     */
    static int getDaysForFrequency(String frequency)
    {
        return "Monthly".equalsIgnoreCase(frequency) ? 90 : 100;
    }

    /**
     * Adds six months for exactly "Monthly" (case-sensitive) and twelve otherwise, and returns
     * true when that point is not after the expiry, so landing exactly on the expiry counts as
     * within.
     */
    static boolean isWithinFrequencyPeriod(Date selectedDate, Date expiryDate, String frequency)
    {
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);

        Calendar expiry = Calendar.getInstance();
        expiry.setTime(expiryDate);

        if ("Monthly".equals(frequency))
        {
            selected.add(Calendar.MONTH, 6);
        } else
        {
            selected.add(Calendar.MONTH, 12);
        }
        return !selected.after(expiry);
    }

    /**
     * Zero-pads the day of month to two digits (5 becomes "05") and returns the schedule entry
     * whose day value equals it, or null; the session contact and its schedule list must be
     * non-null.
     */
    static SipDate findOptionForDay(Date date)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String dayText = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        if (dayText.length() == 1)
        {
            dayText = "0" + dayText;
        }

        List<SipDate> sipDates = InvestorSession.getInstance().getContact().getSipSchedules();
        for (SipDate sipDate : sipDates)
        {
            if (dayText.equals(sipDate.getSipDate()))
            {
                return sipDate;
            }
        }
        return null;
    }
}
