// Stand-in for threetenbp's TemporalAccessor (shortened name org.c.a.d.e): a date or parsed text whose fields can be read.
package org.c.a.d;

import org.threeten.bp.temporal.TemporalAccessor;

public interface e {
    /** get(field) */
    int c(a_2 field);

    /** The threetenbp object this stands for. */
    TemporalAccessor temporal();

    static e of(TemporalAccessor temporal) {
        return new e() {
            @Override
            public int c(a_2 field) {
                return temporal.get(field.field());
            }

            @Override
            public TemporalAccessor temporal() {
                return temporal;
            }
        };
    }
}
