/*
 * Converts SIP dates between LocalDate, display text, date-picker bundles and epoch milliseconds,
 * and checks them against a registration's allowed SIP days and period limits. Many methods
 * measure from today: todaysDate reads it from the todays_date preference, while the millisecond
 * helpers take it from SipTransactionUtils.getTodaysDate. The lookups walk
 * session.getRegistration().getMembers() in order and match days as two-digit text. The labels
 * that buildDateOptions writes (month short name, a space, then the year) are split again by
 * firstToken, secondToken and parseMonthYearDate.
 */
package com.briteTo.transaction.sip;

import android.os.Bundle;
import android.text.TextUtils;

import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.transaction.sip.registration.SipSession;
import com.briteTo.transaction.sip.model.SipDateInfo;
import com.briteTo.transaction.sip.oldcode.SipTransactionUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.TextStyle;
import org.threeten.bp.LocalDate;

/**
 * Helpers for SIP date logic (dates, ranges, text conversion).
 */
public class SipDateUtils {

    /**
     * Returns the SIP date of the first member whose display text equals value, or null when none
     * matches. value must be non-null, because equals is called on it.
     */
    static String findLabelByValue(String value, SipSession session) {
        for (SipDateInfo item : session.getRegistration().getMembers()) {
            if (value.equals(item.getSipDateText())) {
                return item.getSipDate();
            }
        }
        return null;
    }

    static String findLabel(LocalDate date, SipSession session) {
        final SipDateInfo sipDateInfo = findEntry(date, session);
        return (sipDateInfo != null) ? sipDateInfo.getSipDate() : null;
    }

    /**
     * Pads a single-digit day with a leading zero, so day 5 becomes "05" and matches members
     * stored as two-digit text. The first match wins, and null means the day is not an allowed SIP
     * date.
     */
    static SipDateInfo findEntry(LocalDate date, SipSession session) {
        String dom = String.valueOf(date.getDayOfMonth());

        if (dom.length() == 1) dom = "0" + dom;
        for (SipDateInfo item : session.getRegistration().getMembers()) {
            if (dom.equals(item.getSipDate())) {
                return item;
            }
        }
        return null;
    }

    static String dayOfMonthText(LocalDate date) {
        String dom = String.valueOf(date.getDayOfMonth());
        if (dom.length() == 1) dom = "0" + dom;
        return dom;
    }

    static String stripDigits(String value) {
        return value.replaceAll("\\d", "");
    }

    /**
     * Keeps only the non-digit characters of the matched member's display text, so "a1b2" becomes
     * "ab". Returns null when the day has no member.
     */
    static String findLabelWithoutDigits(LocalDate date, SipSession session) {
        SipDateInfo sipDateInfo = findEntry(date, session);
        return (sipDateInfo != null) ? sipDateInfo.getSipDateText().replaceAll("\\d", "") : null;
    }

    /**
     * The stored text must have a two-digit day, a three-letter month in any case and a four-digit
     * year, separated by hyphens. Any other shape throws DateTimeParseException.
     */
    private static LocalDate todaysDate() {
        final String value = PreferenceManager.getInstance().getString("todays_date", "");
        return LocalDate.parse(value, new org.threeten.bp.format.DateTimeFormatterBuilder().parseCaseInsensitive()
                .appendPattern("dd-MMM-yyyy").toFormatter());
    }

    /**
     * Lists month choices from the first allowed start month up to the month of the period end.
     * Months are added in calendar order, so the result needs no sorting.
     */
    public static String[] buildDateOptions(boolean minimum, String frequency, SipSession session) {
        // calculate the boundary day of month for the starting point
        final int boundaryDayOfMonth;
        final List<SipDateInfo> sipDates = session.getRegistration().getMembers();
        // The offset in days from today is the otm option when minimum is set and the non-otm
        // option otherwise. Both options are parsed before the member list is checked.
        if (minimum) {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getOtm());
        } else {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getNonOtm());
        }

        // A null member list gives no options. The list must otherwise be non-empty, because its
        // first and last entries are read.
        if (sipDates == null) {
            return new String[0];
        }

        final int lastSipDate = Integer.parseInt(sipDates.get(sipDates.size() - 1).getSipDate());
        final int firstSipDate = Integer.parseInt(sipDates.get(0).getSipDate());

        LocalDate format = todaysDate().plusDays(boundaryDayOfMonth);
        // Rolls to the next month when the landing day is past the last allowed SIP date. With an
        // offset that lands on day 29 and a last SIP date of 28, the start moves one month on;
        // landing on day 20 does not move it.
        if (format.getDayOfMonth() > lastSipDate)
            format = format.plusMonths(1L);
        // Advances by as many months as the first member's day number, so a first SIP date of 1
        // adds one month.
        LocalDate start = format.plusMonths(firstSipDate);

        final int periodDays;

        // Only Monthly, in any case, uses 90 days; every other frequency, null included, uses 100.
        if ("Monthly".equalsIgnoreCase(frequency)) {
            periodDays = 90;
        } else {
            periodDays = 100;
        }



        final LocalDate end = todaysDate().plusDays(periodDays);

        final List<String> items = new ArrayList<>();
        // The do-while adds the start month even when it already lies after end, so the result
        // always has at least one entry.
        do {
            items.add(start.getMonth().getDisplayName(TextStyle.SHORT, Locale.US)
                    + " " + start.getYear());
            start = start.plusMonths(1L);
        } while (!start.isAfter(end));

        return items.toArray(new String[0]);
    }

    public static String firstToken(String value) {
        return value.split(" ")[0];
    }

    static String monthShortName(LocalDate date) {
        return date.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
    }

    /**
     * The value needs at least two space-separated tokens, as in the buildDateOptions labels;
     * otherwise indexing [1] throws ArrayIndexOutOfBoundsException.
     */
    public static String secondToken(String value) {
        return value.split(" ")[1];
    }

    /**
     * Returns the date's year as decimal text, the same value dayOfMonthValue returns.
     */
    static String dayOfMonthString(LocalDate date) {
        return String.valueOf(date.getYear());
    }

    /**
     * Rebuilds a date from a day number and a buildDateOptions label. The label's first token is
     * parsed as a US short month name with the MMM pattern, and its second token is the year.
     * Empty input on either side gives null, and a day past the month's end, such as 31 with an
     * Apr label, throws DateTimeException.
     */
    public static LocalDate parseMonthYearDate(String day,String monthyear) {
        if(TextUtils.isEmpty(day) || TextUtils.isEmpty(monthyear)) {
            return null;
        }
        int dayOfMonth = Integer.parseInt(day);
        String[] monthYearArr = monthyear.split(" ");
        int monthNumber = org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM").withLocale(Locale.US)
                .parse(monthYearArr[0])
                .get(org.threeten.bp.temporal.ChronoField.MONTH_OF_YEAR);
        return LocalDate.of(Integer.parseInt(monthYearArr[1]), monthNumber, dayOfMonth);
    }

    /**
     * Expects day text followed by a month name longer than three letters, and parses only the
     * first three letters of the month: "12 March" gives day 12 of month 3. A three-letter month
     * such as "12 Mar", or empty input, gives null.
     */
    public static LocalDate parseDayMonthYearDate(String dayMonth, String year) {
        if (TextUtils.isEmpty(dayMonth) || TextUtils.isEmpty(year)) {
            return null;
        }

        String[] dayMonthArr = dayMonth.split(" ");
        org.threeten.bp.format.DateTimeFormatter formatter = org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM").withLocale(Locale.US);

        if (dayMonthArr[1].length() > 3) {
            int monthNumber = formatter
                    .parse(dayMonthArr[1].substring(0, 3))
                    .get(org.threeten.bp.temporal.ChronoField.MONTH_OF_YEAR);
            int dayOfMonth = Integer.parseInt(dayMonthArr[0]);
            return LocalDate.of(Integer.parseInt(year), monthNumber, dayOfMonth);
        }

        return null;
    }


    /**
     * The month is the text before the first comma, so "Mar," and "Mar" both parse to month 3. Any
     * empty part gives null.
     */
    static LocalDate parseDateWithComma(String startDay, String startMonth, String startYear) {
        if(TextUtils.isEmpty(startDay) || TextUtils.isEmpty(startMonth) || TextUtils.isEmpty(startYear)) {
            return null;
        }

        return LocalDate.of(Integer.parseInt(startYear),
                org.threeten.bp.format.DateTimeFormatter.ofPattern("MMM").withLocale(Locale.US)
                        .parse(startMonth.split(",")[0])
                        .get(org.threeten.bp.temporal.ChronoField.MONTH_OF_YEAR),
                Integer.parseInt(startDay));
    }

    /**
     * monthNumber is zero-based as in Calendar, so 2 means Mar. The output is the year, a space,
     * the month, a comma and a trailing space: year y with month 2 gives "y Mar, ".
     */
    public static String formatMonthYear(int monthNumber, int year) {
        org.threeten.bp.Month month = org.threeten.bp.Month.of(monthNumber + 1);

        return String.format(Locale.US, "%d %s, ", year,
                month.getDisplayName(TextStyle.SHORT, Locale.US));
    }

    /**
     * Produces the same text as formatMonthYear, but month is one-based, so 3 means Mar. Values
     * outside 1 to 12 throw DateTimeException.
     */
    static String formatMonthYearFromIndex(int month, int year) {
        org.threeten.bp.Month month2 = org.threeten.bp.Month.of(month);

        return String.format(Locale.US, "%d %s, ", year,
                month2.getDisplayName(TextStyle.SHORT, Locale.US));
    }

    /**
     * The day is not zero-padded: day 5 of March gives "5 Mar, ", with a trailing comma and space.
     */
    static String formatDayMonth(LocalDate date) {
        String month = date.getMonth().getDisplayName(TextStyle.SHORT, Locale.US);
        String day = String.valueOf(date.getDayOfMonth());
        return String.format(Locale.US, "%s %s, ", day, month);
    }

    static String dayOfMonthValue(LocalDate date) {
        return String.valueOf(date.getYear());
    }

    /**
     * Here frequency is parsed as a whole number of days. The date must fall strictly before today
     * plus that many days.
     */
    static boolean isBeforeSipDay(LocalDate date, String frequency) {
        return date.isBefore(todaysDate().plusDays(Integer.parseInt(frequency)));
    }

    /**
     * Returns the latest pickable start date in epoch milliseconds: today from SipTransactionUtils
     * plus 90 or 100 days, as chosen by periodDays.
     */
    static long millisAfterDays(String frequency) {
        Date date = SipTransactionUtils.getTodaysDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, periodDays(frequency));

        return calendar.getTimeInMillis();
    }

    /**
     * Returns the earliest start in epoch milliseconds: today plus the otm or non-otm offset in
     * days. Only the non-minimum case rolls past the last allowed SIP date: non-otm 10 landing on
     * day 29, with 28 as the last date, moves one month on. Calendar.add keeps the day within a
     * shorter month's length.
     */
    static long millisUntilDebit(boolean minimum, SipSession session) {
        // calculate the boundary day of month for the starting point
        final int boundaryDayOfMonth;
        if (minimum) {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getOtm());
        } else {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getNonOtm());
        }

        Date date = SipTransactionUtils.getTodaysDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, boundaryDayOfMonth);

        if (!minimum) {
            int dayOfMonth = calendar.get(Calendar.DATE);
            final List<SipDateInfo> sipDates = session.getRegistration().getMembers();
            if (sipDates != null && sipDates.size() > 0 && dayOfMonth > Integer.parseInt(sipDates.get(sipDates.size() - 1).getSipDate())) {
                calendar.add(Calendar.MONTH, 1);
            }

        }


        return calendar.getTimeInMillis();
    }


    public static boolean isAfterSipDay(LocalDate date, String frequency) {
        return date.isAfter(todaysDate().plusDays(periodDays(frequency)));
    }

    /**
     * Only Quarterly, in any case, gets 100 days; every other value, null included, gets 90.
     */
    static int periodDays(String frequency) {
        return ("Quarterly".equalsIgnoreCase(frequency)) ? 100 : 90;
    }

    /**
     * True only when other is more than exactly three years after date. Period.between gives all
     * units the same sign, so at three whole years any positive month or day count tips the
     * result. Three years and one day gives true, exactly three years gives false, and an earlier
     * other gives false.
     */
    public static boolean isAfter(LocalDate date, LocalDate other) {
        org.threeten.bp.Period period = org.threeten.bp.Period.between(date, other);
        if (period.getYears() == 3) {
            if (period.getMonths() == 0) {
                return period.getDays() > 0;
            } else {
                return period.getMonths() > 0;
            }
        } else if (period.getYears() > 3) {
            return true;
        } else return false;
    }

    /**
     * The limit is 12 months after date for "Quarterly" (exact case) and 6 months otherwise. The
     * result is true when other is on or after the limit, so other exactly six months later
     * counts.
     */
    public static boolean isWithinPeriod(LocalDate date, LocalDate other, String period) {
        LocalDate limit = LocalDate.from(date);
        limit = "Quarterly".equals(period) ? limit.plusMonths(12L) : limit.plusMonths(6L);
        return !(limit.isAfter(other));
    }

    /**
     * Uses the same comparison as isWithinPeriod, but 12 months applies to Yearly in any case and
     * 6 months to everything else.
     */
    public static boolean isOutsidePeriod(LocalDate date, LocalDate other, String period) {
        LocalDate limit = LocalDate.from(date);
        limit = "Yearly".equalsIgnoreCase(period)
                ? limit.plusMonths(12L) : limit.plusMonths(6L);
        return !other.isBefore(limit);
    }

    /**
     * A missing cap date never makes the schedule invalid, but a start after the cap does.
     * Otherwise the cap must be at least 6 months after the start, or 12 for Yearly. For a Monthly
     * schedule, a cap 4 months after the start is invalid and a cap 7 months after is valid.
     */
    static boolean isScheduleInvalid(LocalDate startDate, SipTransactionItem.SipSchemeCallback option) {
        LocalDate endDate = option.getCapLocalDate();

        boolean isInvalid;
        if (endDate == null) {
            isInvalid = false;
        } else {
            if (startDate.isAfter(endDate)) {
                isInvalid = true;
            } else {
                isInvalid = !isOutsidePeriod(startDate, endDate, option.getFrequency());
            }
        }

        return isInvalid;
    }

    /**
     * A null date defaults to the preference-based today, and the month is stored zero-based for
     * the picker. Both bounds stay -1 unless frequency and session are both given; then the
     * earliest date is one week ahead and the latest comes from millisAfterDays.
     */
    public static Bundle buildDateBundle(boolean minimum, String key, LocalDate date, SipSession session, String frequency) {
        if (date == null) {
            date = todaysDate();
        }
        int day = date.getDayOfMonth();
        int month = date.getMonthValue() - 1;
        int year = date.getYear();
        long minDateOverride = -1;
        long maxDateOverride = -1;

        if (frequency != null && session != null) {
            minDateOverride = millisOneWeekAhead();
            maxDateOverride = millisAfterDays(frequency);
        }

        final Bundle args = new Bundle();
        args.putString("date_range_key", key);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDateOverride);
        args.putLong("maximum_date", maxDateOverride);
        return args;
    }

    private static long millisOneWeekAhead() {
        Date date = SipTransactionUtils.getTodaysDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 7);

        return calendar.getTimeInMillis();
    }

    public static Bundle buildDateRangeBundle(boolean minimum, String key, LocalDate date,
                                              SipSession session, String frequency) {
        if (date == null) {
            date = todaysDate();
        }
        int day = date.getDayOfMonth();
        int month = date.getMonthValue() - 1;
        int year = date.getYear();
        long minDateOverride = -1;
        long maxDateOverride = -1;

        // END_DATE and CAP_DATE take the device clock, not the stored today, as the earliest date
        // and set no latest date. Any key other than these and START_DATE leaves both bounds at
        // -1.
        if ("END_DATE".equals(key)
                || "CAP_DATE".equals(key)) {
        /* To limit the user from selecting past dates in cap and end date */
            minDateOverride = Calendar.getInstance().getTimeInMillis();
        } else if ("START_DATE".equals(key)) {
            if (frequency != null && session != null) {
                minDateOverride = millisUntilDebit(minimum, session);
                maxDateOverride = millisAfterDays(frequency);
            }
        }

        final Bundle args = new Bundle();
        args.putString("date_range_key", key);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", minDateOverride);
        args.putLong("maximum_date", maxDateOverride);
        return args;
    }


    /**
     * Builds both dates with the month fields treated as zero-based. The result is true only when
     * the second date is more than three years after the first.
     */
    public static boolean isValidRange(TransactionRecord2 entity) {

        return isAfter(LocalDate.of(entity.getCountOne(), entity.getAmountTwo() + 1, entity.getAmountOne()),
                LocalDate.of(entity.getTimeTwoValue(),
                        entity.getTimeOneValue() + 1, entity.getCountTwo()));
    }

    /**
     * Reads year, month and day from a Calendar in the default time zone, shifting Calendar's
     * zero-based month to LocalDate's one-based month.
     */
    public static LocalDate toDate(java.util.Date date) {

        if (date == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return LocalDate.of(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

    }


    /**
     * The last mapping whose code matches startDate, ignoring case, supplies a number of years.
     * Years times 12, truncated, are added as months to endDate, then one day is taken off: 1.5
     * gives 18 months, and 0.3 gives 3.6, truncated to 3. With no match, the empty string reaches
     * parseDouble, which throws NumberFormatException.
     */
    public static LocalDate computeAmountDate(String startDate, LocalDate endDate, List<BrokerCodeMapping> frequencyTypeMapping) {
        String frequenctyType = "";
        for (BrokerCodeMapping mapping : frequencyTypeMapping) {
            if (mapping.code.equalsIgnoreCase(startDate)) {
                frequenctyType = mapping.value;
            }
        }
        double kk = Double.parseDouble(frequenctyType);
        int j = (int) (kk * 12.0);
        LocalDate t5 = endDate.plusMonths((long) j);
        t5 = t5.minusDays(1L);
        return t5;
    }

    public static LocalDate nextDay(LocalDate date) {
        return date.plusDays(1L);
    }
}
