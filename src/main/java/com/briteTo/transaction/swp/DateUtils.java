/*
 * Date helpers for the SWP start-date picker, built around a server date stored in preferences.
 * getTodayCalendar parses that stored date and is the base for the minimum selectable date and for
 * the next-month defaults, while getToday reads the device clock. buildArgs and
 * buildArgsWithFreedom pack an initial day, month and year, plus minimum and maximum bounds, into
 * a Bundle for the picker. The month in that Bundle, like the results of getMonth and
 * getNextMonth, is zero-based as in Calendar.
 */
package com.briteTo.transaction.swp;

import android.os.Bundle;

import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.threeten.bp.Month;

public class DateUtils {
    /**
     * Returns picker arguments. The initial date is selectedDate or, when it is null, the device's
     * current date. The minimum is seven days after the server date, in epoch milliseconds, and
     * the maximum is -1. Both branches of the tenure check yield the same minimum and initial
     * date.
     */
    public static Bundle buildArgs(String dateKey, org.threeten.bp.LocalDate selectedDate, String selectedTenure) {
        org.threeten.bp.LocalDate selectedDay = selectedDate == null ? null : selectedDate;
        long minDate;
        org.threeten.bp.LocalDate today;
        if ("Monthly".equals(selectedTenure)) {
            Calendar cal = getTodayCalendar();
            // earliest allowed start is one week after the server date
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        } else {
            Calendar cal = getTodayCalendar();
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        }

        int day = today.getDayOfMonth();
        // LocalDate months run 1-12 while the picker takes Calendar's 0-11, so March (3) is stored
        // as 2.
        int month = today.getMonthValue() - 1;
        int year = today.getYear();

        Bundle args = new Bundle();
        args.putString("date_range_key", dateKey);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", -1L);
        return args;
    }

    /**
     * Builds the same arguments as buildArgs and adds the freedom_swp flag for the picker.
     */
    public static Bundle buildArgsWithFreedom(String dateKey, org.threeten.bp.LocalDate selectedDate, String selectedTenure, boolean freedomFlag) {
        org.threeten.bp.LocalDate selectedDay = selectedDate == null ? null : selectedDate;
        long minDate;
        org.threeten.bp.LocalDate today;
        if ("Monthly".equals(selectedTenure)) {
            Calendar cal = getTodayCalendar();
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        } else {
            Calendar cal = getTodayCalendar();
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        }

        int day = today.getDayOfMonth();
        int month = today.getMonthValue() - 1;
        int year = today.getYear();

        Bundle args = new Bundle();
        args.putString("date_range_key", dateKey);
        args.putBoolean("freedom_swp", freedomFlag);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", -1L);
        return args;
    }

    /**
     * Parses the stored todays_date preference with dd-MMM-yyyy in Locale.US. When the preference
     * is missing or unparseable, the parse exception is swallowed and the calendar keeps the
     * device's current date and time. A successfully parsed date carries midnight as its time of
     * day.
     */
    public static Calendar getTodayCalendar() {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String todaysDateString = PreferenceManager.getInstance().getString("todays_date", "");
        AppLogger.verbose("DATE", todaysDateString);
        Date date = null;
        try {
            date = formatter.parse(todaysDateString);
        } catch (ParseException e) {
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * Adds the tenure's span to date: three months for Quarterly, one for Monthly, twelve for
     * Yearly (case-insensitive) and six for any other value, including null. Returns true only
     * when that end date is on or before minDate. For example, with Monthly and a date exactly one
     * month before minDate, the end equals minDate and the result is true; one day later the
     * result is false.
     */
    public static boolean isWithinPeriod(org.threeten.bp.LocalDate date, org.threeten.bp.LocalDate minDate, String tenure) {
        org.threeten.bp.LocalDate maxDate = org.threeten.bp.LocalDate.from(date);
        if ("Quarterly".equals(tenure)) {
            maxDate = maxDate.plusMonths(3L);
        } else if ("Monthly".equals(tenure)) {
            maxDate = maxDate.plusMonths(1L);
        } else if ("Yearly".equalsIgnoreCase(tenure)) {
            maxDate = maxDate.plusMonths(12L);
        } else {
            maxDate = maxDate.plusMonths(6L);
        }

        if (maxDate.isAfter(minDate)) {
            return false;
        }
        return true;
    }

    public static org.threeten.bp.LocalDate getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return toJodaDate(calendar);
    }

    /**
     * Builds the LocalDate from the calendar's year, month and day, adding one to the month
     * because Calendar months count from 0.
     */
    private static org.threeten.bp.LocalDate toJodaDate(Calendar calendar) {
        org.threeten.bp.format.DateTimeFormatter dateTimeFormatter = new org.threeten.bp.format.DateTimeFormatterBuilder()
                .parseCaseInsensitive().appendPattern("dd-MMM-yyyy").toFormatter();
        org.threeten.bp.LocalDate d = org.threeten.bp.LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        d.format(dateTimeFormatter);
        return d;
    }

    public static int getMaxYear() {
        return 2099;
    }

    /**
     * Adding one month to the server date rolls December into January, so this returns the
     * following year only when the server date is in December.
     */
    public static int getNextYear() {
        Calendar calendar = getTodayCalendar();
        calendar.add(Calendar.MONTH, 1);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Returns the zero-based month after the server date, for example 0 (January) when the server
     * date is in December.
     */
    public static int getNextMonth() {
        Calendar calendar = getTodayCalendar();
        calendar.add(Calendar.MONTH, 1);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * A given date wins; without one, the year of the month after the server date is used.
     */
    public static int getYear(String tenure, org.threeten.bp.LocalDate date) {
        return date != null ? date.getYear() : getNextYear();
    }

    /**
     * Expects a one-based month (1-12; Month.of throws for anything else) and returns its short US
     * name followed by a comma and a space, for example 3 gives "Mar, ".
     */
    public static String getMonthLabel(int month) {
        Month months = Month.of(month);
        return String.format(Locale.US, "%s, ", new Object[]{months.getDisplayName(org.threeten.bp.format.TextStyle.SHORT, Locale.US)});
    }

    /**
     * Returns the date's month as 0-11, or getNextMonth when the date is null, so both paths use
     * Calendar numbering.
     */
    public static int getMonth(String tenure, org.threeten.bp.LocalDate date) {
        return date != null ? date.getMonthValue() - 1 : getNextMonth();
    }
}
