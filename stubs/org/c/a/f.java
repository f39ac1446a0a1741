// Stand-in for threetenbp's LocalDate (shortened name org.c.a.f): hands on to org.threeten.bp.LocalDate.
package org.c.a;

import org.threeten.bp.DateTimeException;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAccessor;

public final class f implements org.c.a.d.e, Comparable<f>, java.io.Serializable {
    private final LocalDate date;

    f(LocalDate date) {
        this.date = date;
    }

    public LocalDate date() {
        return date;
    }

    @Override
    public TemporalAccessor temporal() {
        return date;
    }

    /** now */
    public static f a() {
        return new f(LocalDate.now());
    }

    /** of */
    public static f a(int year, int month, int dayOfMonth) {
        return new f(LocalDate.of(year, month, dayOfMonth));
    }

    /** from */
    public static f a(org.c.a.d.e temporal) {
        return new f(LocalDate.from(temporal.temporal()));
    }

    /** parse */
    public static f a(CharSequence text, org.c.a.b.b_2 formatter) {
        try {
            return new f(LocalDate.parse(text, formatter.formatter()));
        } catch (DateTimeException ex) {
            throw new org.c.a.b.e(ex);
        }
    }

    /** format */
    public String a(org.c.a.b.b_2 formatter) {
        return date.format(formatter.formatter());
    }

    /** get(field) */
    @Override
    public int c(org.c.a.d.a_2 field) {
        return date.get(field.field());
    }

    /** getYear */
    public int d() {
        return date.getYear();
    }

    /** getMonthValue */
    public int e() {
        return date.getMonthValue();
    }

    /** getMonth */
    public i f() {
        return i.a(date.getMonthValue());
    }

    /** getDayOfMonth */
    public int g() {
        return date.getDayOfMonth();
    }

    /** plusMonths */
    public f c(long months) {
        return new f(date.plusMonths(months));
    }

    /** plusDays */
    public f e(long days) {
        return new f(date.plusDays(days));
    }

    /** minusDays */
    public f g(long days) {
        return new f(date.minusDays(days));
    }

    /** isAfter */
    public boolean c(f other) {
        return date.isAfter(other.date);
    }

    /** isBefore */
    public boolean d(f other) {
        return date.isBefore(other.date);
    }

    @Override
    public int compareTo(f other) {
        return date.compareTo(other.date);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof f && ((f) other).date.equals(date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
