// Stand-in for Play services' ProviderInstaller (shortened name com.google.android.gms.d.a_2). The JVM's
// security providers are already current, so installing succeeds at once.
package com.google.android.gms.d;

import android.content.Context;
import android.content.Intent;

public final class a_2 {
    private a_2() {
    }

    /** installIfNeededAsync */
    public static void a(Context context, a_3 listener) {
        listener.a();
    }

    /** ProviderInstallListener */
    public interface a_3 {
        /** onProviderInstalled */
        void a();

        /** onProviderInstallFailed */
        void a(int errorCode, Intent recoveryIntent);
    }
}
