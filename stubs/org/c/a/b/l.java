// Stand-in for threetenbp's TextStyle (shortened name org.c.a.b.l): hands on to org.threeten.bp.format.TextStyle.
package org.c.a.b;

import org.threeten.bp.format.TextStyle;

public enum l {
    SHORT;

    public TextStyle style() {
        return TextStyle.valueOf(name());
    }
}
