// Stand-in for threetenbp's Month (shortened name org.c.a.i): hands on to org.threeten.bp.Month.
package org.c.a;

import java.util.Locale;

import org.threeten.bp.Month;

public enum i {
    JANUARY, FEBRUARY, MARCH, APRIL, MAY, JUNE, JULY, AUGUST, SEPTEMBER, OCTOBER, NOVEMBER, DECEMBER;

    /** of(1..12) */
    public static i a(int month) {
        return values()[Month.of(month).ordinal()];
    }

    /** getDisplayName */
    public String a(org.c.a.b.l style, Locale locale) {
        return Month.valueOf(name()).getDisplayName(style.style(), locale);
    }
}
