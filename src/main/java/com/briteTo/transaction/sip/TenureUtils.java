package com.briteTo.transaction.sip;

import java.util.Calendar;
import java.util.Date;

/**
 * Dates of a SIP's tenure as local dates, and the tenure check SIP Plus applies.
 */
public class TenureUtils {

    private TenureUtils() {
    }

    /**
     * The day of a date, or null for no date.
     */
    public static org.threeten.bp.LocalDate toLocalDate(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return org.threeten.bp.LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A SIP Plus tenure is valid by the same rule the SIP form checks: SipDateUtils.isAfter.
     */
    public static boolean isValidTenure(org.threeten.bp.LocalDate start, org.threeten.bp.LocalDate end) {
        return SipDateUtils.isAfter(start, end);
    }
}
