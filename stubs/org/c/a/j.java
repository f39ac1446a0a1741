// Stand-in for threetenbp's Period (shortened name org.c.a.j): hands on to org.threeten.bp.Period.
package org.c.a;

import org.threeten.bp.Period;

public final class j {
    private final Period period;

    private j(Period period) {
        this.period = period;
    }

    /** between */
    public static j a(f start, f endExclusive) {
        return new j(Period.between(start.date(), endExclusive.date()));
    }

    /** getYears */
    public int c() {
        return period.getYears();
    }

    /** getMonths */
    public int d() {
        return period.getMonths();
    }

    /** getDays */
    public int e() {
        return period.getDays();
    }
}
