// Stand-in for threetenbp's DateTimeParseException (shortened name org.c.a.b.e): thrown by the org.c.a
// stand-ins when text does not match a pattern.
package org.c.a.b;

import org.threeten.bp.DateTimeException;

public class e extends DateTimeException {
    public e(DateTimeException cause) {
        super(cause.getMessage(), cause);
    }
}
