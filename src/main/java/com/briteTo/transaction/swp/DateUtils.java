package com.briteTo.transaction.swp;

import android.os.Bundle;

import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.c.a.i;

public class DateUtils {
    /**
     * minimum_date is seven days after the stored server date. The initial day, month and year
     * come from selectedDate, or from the device clock when it is null.
     */
    public static Bundle buildArgs(String dateKey, org.c.a.f selectedDate, String selectedTenure) {
        org.c.a.f selectedDay = selectedDate == null ? null : selectedDate;
        long minDate;
        org.c.a.f today;
        if ("Monthly".equals(selectedTenure)) {
            Calendar cal = getTodayCalendar();
            // earliest allowed start is one week after the server date
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        } else {
            // Same seven-day minimum as the Monthly branch, so tenure does not change the bound.
            Calendar cal = getTodayCalendar();
            cal.add(5, 7);
            minDate = cal.getTimeInMillis();
            today = selectedDay == null ? getToday() : selectedDay;
        }

        int day = today.g();
        // Stored minus one, the same shift that toJodaDate reverses with Calendar.MONTH + 1.
        int month = today.e() - 1;
        int year = today.d();

        Bundle args = new Bundle();
        args.putString("date_range_key", dateKey);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDate);
        args.putLong("maximum_date", -1L);
        return args;
    }

    public static Bundle buildArgsWithFreedom(String dateKey, org.c.a.f selectedDate, String selectedTenure, boolean freedomFlag) {
        org.c.a.f selectedDay = selectedDate == null ? null : selectedDate;
        long minDate;
        org.c.a.f today;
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

        int day = today.g();
        int month = today.e() - 1;
        int year = today.d();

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
     * Reads the server date saved under "todays_date" as dd-MMM-yyyy. Locale.US keeps month
     * abbreviations in English whatever the device language.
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

    public static boolean isWithinPeriod(org.c.a.f date, org.c.a.f minDate, String tenure) {
        org.c.a.f maxDate = org.c.a.f.a((org.c.a.d.e) date);
        // The offsets are Quarterly 3, Monthly 1, Yearly 12 and anything else 6. Yearly matches
        // ignoring case; the other names must match exactly.
        if ("Quarterly".equals(tenure)) {
            maxDate = maxDate.c(3L);
        } else if ("Monthly".equals(tenure)) {
            maxDate = maxDate.c(1L);
        } else if ("Yearly".equalsIgnoreCase(tenure)) {
            maxDate = maxDate.c(12L);
        } else {
            maxDate = maxDate.c(6L);
        }

        if (maxDate.c(minDate)) {
            return false;
        }
        return true;
    }

    /**
     * Uses the device clock, unlike getTodayCalendar, which uses the stored server date.
     */
    public static org.c.a.f getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return toJodaDate(calendar);
    }

    private static org.c.a.f toJodaDate(Calendar calendar) {
        org.c.a.b.b_2 dateTimeFormatter = new org.c.a.b.c_2()
                .b().b("dd-MMM-yyyy").j();
        // Calendar.MONTH is zero-based, hence the + 1.
        org.c.a.f d = org.c.a.f.a(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

        d.a(dateTimeFormatter);
        return d;
    }

    public static int getMaxYear() {
        return 2099;
    }

    public static int getNextYear() {
        Calendar calendar = getTodayCalendar();
        // Adds one month to the stored date, so a stored December date gives January of the
        // following year.
        calendar.add(Calendar.MONTH, 1);
        return calendar.get(Calendar.YEAR);
    }

    public static int getNextMonth() {
        Calendar calendar = getTodayCalendar();
        calendar.add(Calendar.MONTH, 1);
        // Zero-based: 0 means January.
        return calendar.get(Calendar.MONTH);
    }

    public static int getYear(String tenure, org.c.a.f date) {
        return date != null ? date.d() : getNextYear();
    }

    public static String getMonthLabel(int month) {
        i months = i.a(month);
        // Appends ", " after the short English month name.
        return String.format(Locale.US, "%s, ", new Object[]{months.a(org.c.a.b.l.SHORT, Locale.US)});
    }

    public static int getMonth(String tenure, org.c.a.f date) {
        // Minus one so both branches return the same zero-based month as getNextMonth.
        return date != null ? date.e() - 1 : getNextMonth();
    }
}
