// Stand-in for Play services' ProviderInstaller (com.google.android.gms.security.ProviderInstaller). The JVM's
// security providers are already current, so installing succeeds at once.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;

public final class ProviderInstaller {
    private ProviderInstaller() {
    }

    public static void installIfNeededAsync(Context context, ProviderInstallListener listener) {
        listener.onProviderInstalled();
    }

    public interface ProviderInstallListener {
        void onProviderInstalled();

        void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
    }
}
