// Stand-in for threetenbp's DateTimeFormatterBuilder (shortened name org.c.a.b.c_2): hands on to
// org.threeten.bp.format.DateTimeFormatterBuilder.
package org.c.a.b;

import org.threeten.bp.format.DateTimeFormatterBuilder;

public final class c_2 {
    private final DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();

    /** parseCaseInsensitive */
    public c_2 b() {
        builder.parseCaseInsensitive();
        return this;
    }

    /** appendPattern */
    public c_2 b(String pattern) {
        builder.appendPattern(pattern);
        return this;
    }

    /** toFormatter */
    public b_2 j() {
        return new b_2(builder.toFormatter());
    }
}
