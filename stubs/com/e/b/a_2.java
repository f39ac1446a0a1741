// Stand-in for ThreeTenABP's AndroidThreeTen (shortened name com.e.b.a_2). threetenbp on the JVM carries its
// own time-zone rules, so there is nothing to load.
package com.e.b;

import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    /** init */
    public static void a(Application application) {
    }
}
