// Stand-in for threetenbp's DateTimeFormatter (shortened name org.c.a.b.b_2): hands on to
// org.threeten.bp.format.DateTimeFormatter.
package org.c.a.b;

import java.util.Locale;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.format.DateTimeFormatter;

public final class b_2 {
    private final DateTimeFormatter formatter;

    b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public DateTimeFormatter formatter() {
        return formatter;
    }

    /** ofPattern */
    public static b_2 a(String pattern) {
        return new b_2(DateTimeFormatter.ofPattern(pattern));
    }

    /** ofPattern(pattern, locale) */
    public static b_2 a(String pattern, Locale locale) {
        return new b_2(DateTimeFormatter.ofPattern(pattern, locale));
    }

    /** withLocale */
    public b_2 a(Locale locale) {
        return new b_2(formatter.withLocale(locale));
    }

    /** parse */
    public org.c.a.d.e a(CharSequence text) {
        try {
            return org.c.a.d.e.of(formatter.parse(text));
        } catch (DateTimeException ex) {
            throw new e(ex);
        }
    }

    /** format */
    public String a(org.c.a.d.e temporal) {
        return formatter.format(temporal.temporal());
    }
}
