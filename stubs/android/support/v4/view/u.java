// Stand-in for the support library's ViewCompat under its shortened name (android.support.v4.view.u).
package android.support.v4.view;

import android.view.View;

public final class u {
    private u() {
    }

    /** setNestedScrollingEnabled */
    public static void c(View view, boolean enabled) {
        ViewCompat.setNestedScrollingEnabled(view, enabled);
    }
}
