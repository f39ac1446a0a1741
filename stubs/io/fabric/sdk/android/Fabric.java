// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which starts the Crashlytics kit. Not rebuilt: the
// kits are kept and nothing is sent.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Object[] kits;

    private Fabric(Object[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        instance = new Fabric(kits);
        return instance;
    }
}
