// Stand-in for a logging library's Logger (org.logging.core.Logger): debug lines go to android.util.Log.
package org.logging.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
