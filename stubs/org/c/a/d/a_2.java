// Stand-in for threetenbp's ChronoField (shortened name org.c.a.d.a_2): hands on to org.threeten.bp.temporal.ChronoField.
package org.c.a.d;

import org.threeten.bp.temporal.ChronoField;

public enum a_2 {
    MONTH_OF_YEAR;

    public ChronoField field() {
        return ChronoField.valueOf(name());
    }
}
