/*
 * Converts between .NET-style tick counts, epoch milliseconds and formatted date strings, using
 * the default time zone and locale. The tick methods subtract the offset and divide by 10000, and
 * currentTicks applies the reverse. The string parsers report failure in different ways:
 * parseToMillis returns 0, parseToMillisBoxed returns -1, parseDate returns null and normalizeDate
 * returns an empty string. isPopUpDue reads two tick values from PreferenceManager to decide
 * whether an interval has passed.
 */
package com.briteTo.utils;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static String TAG = DateUtils.class.getSimpleName();

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Takes epoch milliseconds, unlike the tick-based formatters below.
     */
    public static String formatDate(long date) throws ParseException {
        String formattedDate = DateFormat.format("dd MMM, yyyy", date).toString();
        return formattedDate;
    }

    public static String formatTicksAsDate(long ticks) throws ParseException {
        // For example, 621355968000000000 plus 10,000,000 ticks is 1000 ms after the epoch,
        // formatted in local time.
        return DateFormat.format("dd MMM, yyyy", ticksToMillis(ticks)).toString();
    }

    /**
     * Takes ticks despite the parameter name, and returns "" instead of throwing.
     */
    public static String formatDateSafe(long date) {
        try {
            return formatTicksAsDate(date);
        } catch (ParseException e) {
        }
        return "";
    }

    public static String formatTicksAsShortDate(long ticks) throws ParseException {
        // Zero ticks is treated as no date and gives "". Any other value converts as in
        // ticksToMillis and is shown with a two-digit year.
        return ticks == 0L ? "" : DateFormat.format("dd MMM, yy", (ticks - 621355968000000000L) / 10000L).toString();
    }

    // Converts .NET ticks (100 ns since 0001-01-01) to Unix epoch milliseconds
    public static long ticksToMillis(long ticks) {
        // Integer division drops sub-millisecond ticks, so 10001 ticks above the offset give 1 ms.
        return (ticks - 621355968000000000L) / 10000L;
    }

    public static long currentTicks() {
        // This is the inverse of ticksToMillis at millisecond resolution, so
        // ticksToMillis(currentTicks()) returns the milliseconds that were read.
        return DateUtils.currentTimeMillis() * 10000L + 621355968000000000L;
    }

    public static boolean isPopUpDue(int intervalDay) {
        // A missing preference reads as 0 ticks, which maps to the same negative millisecond value
        // tested below, so either missing value makes the pop-up due.
        long currentTime = DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L));
        long previousPopUpTime = DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("last_pop_up_time", 0L));
        // The interval is in days, so 7 gives 604,800,000 ms. The 1000L literal makes the product
        // long, so large day counts do not overflow int.
        if (currentTime == DateUtils.ticksToMillis(0L) || previousPopUpTime == DateUtils.ticksToMillis(0L) || (currentTime - previousPopUpTime) >= intervalDay * 1000L * 60L * 60L * 24L) {
            return true;
        }
        return false;
    }

    public static long parseToMillis(String time, String format) {
        SimpleDateFormat f = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = f.parse(time);
        } catch (ParseException e) {
        }
        // A parse failure yields 0, which callers cannot tell apart from a real epoch time.
        return d == null ? 0 : d.getTime();
    }

    public static Long parseToMillisBoxed(String time, String format) {
        Long convert;
        // -1 marks null, empty or unparseable input, unlike the 0 that parseToMillis returns.
        if(time ==null || TextUtils.isEmpty(time)){
            convert=-1l;
        }
        else {
            SimpleDateFormat f = new SimpleDateFormat(format);
            Date d = null;
            try {
                d = f.parse(time);
            } catch (ParseException e) {
            }
            convert = d == null ? -1l : d.getTime();
        }
        return convert;
    }


    public static String formatCalendarDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The month is zero-based as in Calendar, so 0 is January. The time of day is the current
        // one, but it is not formatted.
        calendar.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");

        Date resultdate = calendar.getTime();

        // The first pattern is replaced before any formatting. The output is an abbreviated
        // weekday, the day without padding and an abbreviated month, with no year.
        dateFormat.applyPattern("EEE, d MMM");

        return dateFormat.format(resultdate);
    }

    public static String normalizeDate(String date, String inFormat, String pattern, boolean start, boolean end) {

        // Parses date with inFormat and formats it again with pattern. Returns "" when date is
        // null or does not parse.
        if (date == null) {
            return "";
        }
        SimpleDateFormat format2 = new SimpleDateFormat(inFormat);
        Date dateFormat = null;
        try {
            dateFormat = format2.parse(date);
        } catch (ParseException e) {
        }
        if (dateFormat == null) {
            return "";
        }
        SimpleDateFormat dateOnly2 = new SimpleDateFormat(pattern);


        String value = dateOnly2.format(dateFormat);
        // start and end parse value again with pattern, set the clock to 00:00:00 or 23:59:59,
        // then format with pattern, so the change shows only if pattern has time fields. With both
        // flags set, end is applied last.
        if (start) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.parseToMillisBoxed(value, pattern));
            calendar.set(Calendar.HOUR_OF_DAY, 00);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 00);
            value = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), pattern);
        }
        if (end) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.parseToMillisBoxed(value, pattern));
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            value = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), pattern);
        }
        return value;
    }

    public static boolean isDateBefore(String date1, String date2, String pattern, String inFormat) {
        // Only date2 is converted from inFormat, so date1 must already be in pattern. Equal dates
        // and unparseable input both give false.
        date2 = normalizeDate(date2, inFormat, pattern, false, false);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            Date mdate = format.parse(date1);
            Date mdate1 = format.parse(date2);
            return mdate.before(mdate1);
        } catch (ParseException e) {
        }
        return false;
    }

    public static String formatMillis(long millis, String format) {
        Date date = new Date(millis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public static SimpleDateFormat isoDateFormat() {
        // Each call returns a new instance, so callers never share a SimpleDateFormat, which is
        // not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    public static SimpleDateFormat monthDayYearFormat() {
        return new SimpleDateFormat("MMM dd yyyy");
    }

    public static SimpleDateFormat isoDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    }

    public static String monthYearPattern(){
        return "MMM yyyy";
    }

    private static Calendar calendarOf(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal;
    }

    public static String dayOfMonth(long millis) {
        // The day number has no zero padding and is in local time.
        return String.valueOf(calendarOf(millis).get(Calendar.DAY_OF_MONTH));
    }

    public static String monthAbbreviation(long millis) {
        int month = calendarOf(millis).get(Calendar.MONTH);
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        // Takes the first three characters of the full month name in the default locale.
        return months[month].substring(0, 3);
    }

    public static String year(long millis) {
        return String.valueOf(calendarOf(millis).get(Calendar.YEAR));
    }

    public static Date parseDate(String dateStr, String format) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
        }
        // Null when dateStr does not parse in format.
        return date;
    }

    public static String formatMillisWithPattern(long millis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return simpleDateFormat.format(calendar.getTime());
    }

    public static String getYearKey(long millis) {
        return year(millis);
    }

    public static String getMonthKey(long millis) {
        return monthAbbreviation(millis);
    }

    public static String getDayKey(long millis) {
        return dayOfMonth(millis);
    }

    public static SimpleDateFormat getDateFormat() {
        return isoDateTimeFormat();
    }

    /**
     * Server ticks as epoch milliseconds; same as ticksToMillis.
     */
    public static long normalizeTime(long ticks) {
        return ticksToMillis(ticks);
    }

    public static String formatDisplayDate(long ticks) throws ParseException {
        return formatDateSafe(ticks);
    }

    /**
     * Server ticks as "dd MMM, yy".
     */
    public static String formatTicksWithShortYear(long ticks) throws ParseException {
        return formatTicksAsShortDate(ticks);
    }
}
