// Stand-in for Google Analytics' GoogleAnalytics (shortened name com.google.android.gms.analytics.d_2).
// Analytics are not rebuilt: the instance only keeps its settings.
package com.google.android.gms.analytics;

import android.content.Context;

public class d_2 {
    private static d_2 instance;
    private boolean dryRun;

    private d_2() {
    }

    /** getInstance */
    public static synchronized d_2 a(Context context) {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }

    /** setDryRun */
    public void a(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
