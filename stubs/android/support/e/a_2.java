// Stand-in for the support library's MultiDex (shortened name android.support.e.a_2): hands on to
// android.support.multidex.MultiDex.
package android.support.e;

import android.content.Context;
import android.support.multidex.MultiDex;

public final class a_2 {
    private a_2() {
    }

    /** install */
    public static void a(Context context) {
        MultiDex.install(context);
    }
}
