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

import org.c.a.b.l;
import org.c.a.d.e;
import org.c.a.f;

/**
 * Helpers for SIP date logic (dates, ranges, text conversion).
 */
public class SipDateUtils {

    /**
     * Exact, case-sensitive match on the entry text, returning that entry's date value. value must
     * be non-null. Returns null when nothing matches.
     */
    static String findLabelByValue(String value, SipSession session) {
        for (SipDateInfo item : session.getRegistration().getMembers()) {
            if (value.equals(item.getSipDateText())) {
                return item.getSipDate();
            }
        }
        return null;
    }

    static String findLabel(f date, SipSession session) {
        final SipDateInfo sipDateInfo = findEntry(date, session);
        return (sipDateInfo != null) ? sipDateInfo.getSipDate() : null;
    }

    /**
     * Pads a one-character value to two (5 becomes "05") because getSipDate values are compared as
     * strings. The first match wins and null means no match.
     */
    static SipDateInfo findEntry(f date, SipSession session) {
        String dom = String.valueOf(date.g());

        if (dom.length() == 1) dom = "0" + dom;
        for (SipDateInfo item : session.getRegistration().getMembers()) {
            if (dom.equals(item.getSipDate())) {
                return item;
            }
        }
        return null;
    }

    static String dayOfMonthText(f date) {
        String dom = String.valueOf(date.g());
        if (dom.length() == 1) dom = "0" + dom;
        return dom;
    }

    static String stripDigits(String value) {
        return value.replaceAll("\\d", "");
    }

    /**
     * Removes every digit from the matched text, so "A1b2" becomes "Ab". Returns null when no
     * entry matches.
     */
    static String findLabelWithoutDigits(f date, SipSession session) {
        SipDateInfo sipDateInfo = findEntry(date, session);
        return (sipDateInfo != null) ? sipDateInfo.getSipDateText().replaceAll("\\d", "") : null;
    }

    /**
     * Reads the stored "todays_date" preference with pattern "dd-MMM-yyyy", so the stored text
     * must follow that pattern.
     */
    private static f todaysDate() {
        final String value = PreferenceManager.getInstance().getString("todays_date", "");
        return f.a(value, new org.c.a.b.c_2().b()
                .b("dd-MMM-yyyy").j());
    }

    /**
     * The day range is parsed before the null check, so both days must be numeric even when the
     * date list is null. A non-null list must be non-empty, and its first and last entries are
     * taken as the earliest and latest SIP dates.
     */
    public static String[] buildDateOptions(boolean minimum, String frequency, SipSession session) {
        // calculate the boundary day of month for the starting point
        final int boundaryDayOfMonth;
        final List<SipDateInfo> sipDates = session.getRegistration().getMembers();
        if (minimum) {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getOtm());
        } else {
            boundaryDayOfMonth = Integer.parseInt(session.getRegistration().getOptions().getNonOtm());
        }

        if (sipDates == null) {
            return new String[0];
        }

        final int lastSipDate = Integer.parseInt(sipDates.get(sipDates.size() - 1).getSipDate());
        final int firstSipDate = Integer.parseInt(sipDates.get(0).getSipDate());

        f format = todaysDate().e(boundaryDayOfMonth);
        if (format.g() > lastSipDate)
            format = format.c(1L);
        f start = format.c(firstSipDate);

        final int periodDays;

        // Monthly gives 90; any other frequency, including null, gives 100.
        if ("Monthly".equalsIgnoreCase(frequency)) {
            periodDays = 90;
        } else {
            periodDays = 100;
        }



        final f end = todaysDate().e(periodDays);

        final List<String> items = new ArrayList<>();
        // The do-while always yields at least one option, even if start already satisfies the stop
        // test. Each option is two space-separated tokens, which firstToken and secondToken read
        // back.
        do {
            items.add(start.f().a(l.SHORT, Locale.US)
                    + " " + start.d());
            start = start.c(1L);
        } while (!start.c(end));

        return items.toArray(new String[0]);
    }

    public static String firstToken(String value) {
        return value.split(" ")[0];
    }

    static String monthShortName(f date) {
        return date.f().a(l.SHORT, Locale.US);
    }

    /**
     * value must contain a space, otherwise index 1 does not exist.
     */
    public static String secondToken(String value) {
        return value.split(" ")[1];
    }

    static String dayOfMonthString(f date) {
        return String.valueOf(date.d());
    }

    /**
     * monthyear is an English month abbreviation, a space, then a numeric year. Parsing uses
     * Locale.US regardless of device locale. An empty or null part returns null.
     */
    public static f parseMonthYearDate(String day,String monthyear) {
        if(TextUtils.isEmpty(day) || TextUtils.isEmpty(monthyear)) {
            return null;
        }
        int dayOfMonth = Integer.parseInt(day);
        String[] monthYearArr = monthyear.split(" ");
        int monthNumber = org.c.a.b.b_2.a("MMM").a(Locale.US)
                .a((CharSequence) monthYearArr[0])
                .temporal().get(org.c.a.d.a_2.MONTH_OF_YEAR.field());
        return f.a(Integer.parseInt(monthYearArr[1]), monthNumber, dayOfMonth);
    }

    /**
     * The month token must be longer than three characters and only its first three are parsed, so
     * "12 March" uses "Mar". A token of three characters or fewer returns null.
     */
    public static f parseDayMonthYearDate(String dayMonth, String year) {
        if (TextUtils.isEmpty(dayMonth) || TextUtils.isEmpty(year)) {
            return null;
        }

        String[] dayMonthArr = dayMonth.split(" ");
        org.c.a.b.b_2 formatter = org.c.a.b.b_2.a("MMM").a(Locale.US);

        if (dayMonthArr[1].length() > 3) {
            int monthNumber = formatter
                    .a((CharSequence) dayMonthArr[1].substring(0, 3))
                    .temporal().get(org.c.a.d.a_2.MONTH_OF_YEAR.field());
            int dayOfMonth = Integer.parseInt(dayMonthArr[0]);
            return f.a(Integer.parseInt(year), monthNumber, dayOfMonth);
        }

        return null;
    }


    /**
     * A trailing comma on the month is dropped, so "Mar," is read as "Mar". Any empty part returns
     * null.
     */
    static f parseDateWithComma(String startDay, String startMonth, String startYear) {
        if(TextUtils.isEmpty(startDay) || TextUtils.isEmpty(startMonth) || TextUtils.isEmpty(startYear)) {
            return null;
        }

        return f.a(Integer.parseInt(startYear),
                org.c.a.b.b_2.a("MMM").a(Locale.US)
                        .a((CharSequence) startMonth.split(",")[0])
                        .temporal().get(org.c.a.d.a_2.MONTH_OF_YEAR.field()),
                Integer.parseInt(startDay));
    }

    /**
     * Adds 1, so callers pass a zero-based month as Calendar.MONTH gives it.
     * formatMonthYearFromIndex passes its month unchanged. Output is the year, the English short
     * month, then ", ".
     */
    public static String formatMonthYear(int monthNumber, int year) {
        org.c.a.i month = org.c.a.i.a(monthNumber + 1);

        return String.format(Locale.US, "%d %s, ", year,
                month.a(l.SHORT, Locale.US));
    }

    static String formatMonthYearFromIndex(int month, int year) {
        org.c.a.i month2 = org.c.a.i.a(month);

        return String.format(Locale.US, "%d %s, ", year,
                month2.a(l.SHORT, Locale.US));
    }

    static String formatDayMonth(f date) {
        String month = date.f().a(l.SHORT, Locale.US);
        String day = String.valueOf(date.g());
        return String.format(Locale.US, "%s %s, ", day, month);
    }

    static String dayOfMonthValue(f date) {
        return String.valueOf(date.d());
    }

    /**
     * frequency must be a numeric day count here, since it goes through Integer.parseInt.
     */
    static boolean isBeforeSipDay(f date, String frequency) {
        return date.d(todaysDate().e(Integer.parseInt(frequency)));
    }

    static long millisAfterDays(String frequency) {
        Date date = SipTransactionUtils.getTodaysDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, periodDays(frequency));

        return calendar.getTimeInMillis();
    }

    /**
     * Adds the range's last day (minimum) or first day to today. For the first-day case, if the
     * result's day of month passes the last SIP date, it moves one month on. For example, with a
     * last SIP date of 28 and a result on the 30th, a month is added.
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


    public static boolean isAfterSipDay(f date, String frequency) {
        return date.c(todaysDate().e(periodDays(frequency)));
    }

    /**
     * "Quarterly", in any case, gives 100; anything else, including null, gives 90.
     */
    static int periodDays(String frequency) {
        return ("Quarterly".equalsIgnoreCase(frequency)) ? 100 : 90;
    }

    public static boolean isAfter(f date, f other) {
        org.c.a.j period = org.c.a.j.a(date, other);
        if (period.c() == 3) {
            if (period.d() == 0) {
                return period.e() > 0;
            } else {
                return period.d() > 0;
            }
        } else if (period.c() > 3) {
            return true;
        } else return false;
    }

    public static boolean isWithinPeriod(f date, f other, String period) {
        f limit = f.a((e) date);
        limit = "Quarterly".equals(period) ? limit.c(12L) : limit.c(6L);
        return !(limit.c(other));
    }

    /**
     * "Yearly", in any case, selects 12 and anything else 6. isWithinPeriod instead checks
     * "Quarterly" case-sensitively.
     */
    /** Same as isOutsidePeriod, for a date picked as a LocalDate. */
    public static boolean isOutsidePeriod(f date, org.threeten.bp.LocalDate other, String period) {
        return isOutsidePeriod(date, other == null ? null : f.a(other.getYear(), other.getMonthValue(), other.getDayOfMonth()), period);
    }

    public static boolean isOutsidePeriod(f date, f other, String period) {
        f limit = f.a((e) date);
        limit = "Yearly".equalsIgnoreCase(period)
                ? limit.c(12L) : limit.c(6L);
        return !other.d(limit);
    }

    /**
     * A null end date is never invalid.
     */
    static boolean isScheduleInvalid(f startDate, SipTransactionItem.SipSchemeCallback option) {
        f endDate = option.getCapLocalDate();

        boolean isInvalid;
        if (endDate == null) {
            isInvalid = false;
        } else {
            if (startDate.c(endDate)) {
                isInvalid = true;
            } else {
                isInvalid = !isOutsidePeriod(startDate, endDate, option.getFrequency());
            }
        }

        return isInvalid;
    }

    /**
     * The stored month is one less than the value read, matching toDate, which adds 1 to
     * Calendar.MONTH. Both limits stay -1 unless frequency and session are both non-null.
     */
    public static Bundle buildDateBundle(boolean minimum, String key, f date, SipSession session, String frequency) {
        if (date == null) {
            date = todaysDate();
        }
        int day = date.g();
        int month = date.e() - 1;
        int year = date.d();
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

    public static Bundle buildDateRangeBundle(boolean minimum, String key, f date,
                                              SipSession session, String frequency) {
        if (date == null) {
            date = todaysDate();
        }
        int day = date.g();
        int month = date.e() - 1;
        int year = date.d();
        long minDateOverride = -1;
        long maxDateOverride = -1;

        // END_DATE and CAP_DATE use the device clock for the lower limit, not the stored today.
        // START_DATE uses the debit and period limits. Other keys keep both limits at -1.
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
     * Adds 1 to getAmountTwo and getTimeOneValue, as toDate does with Calendar.MONTH, so those
     * fields are expected zero-based.
     */
    public static boolean isValidRange(TransactionRecord2 entity) {

        return isAfter(f.a(entity.getCountOne(), entity.getAmountTwo() + 1, entity.getAmountOne()),
                f.a(entity.getTimeTwoValue(),
                        entity.getTimeOneValue() + 1, entity.getCountTwo()));
    }

    public static f toDate(java.util.Date date) {

        if (date == null) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return f.a(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

    }


    /**
     * Case-insensitive code match, and the last match wins; a match is required. The value is
     * years: it is multiplied by 12 and truncated, so "0.5" gives 6 and "1.25" gives 15.
     */
    public static f computeAmountDate(String startDate, f endDate, List<BrokerCodeMapping> frequencyTypeMapping) {
        String frequenctyType = "";
        for (BrokerCodeMapping mapping : frequencyTypeMapping) {
            if (mapping.code.equalsIgnoreCase(startDate)) {
                frequenctyType = mapping.value;
            }
        }
        double kk = Double.parseDouble(frequenctyType);
        int j = (int) (kk * 12.0);
        f t5 = endDate.c((long) j);
        t5 = t5.g(1L);
        return t5;
    }

    public static f nextDay(f date) {
        return date.e(1L);
    }
}
