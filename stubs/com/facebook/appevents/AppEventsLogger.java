// Stand-in for Facebook's AppEventsLogger (com.facebook.appevents.AppEventsLogger). App events are not rebuilt:
// only whether the app is active is kept.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private static boolean active;

    public static void activateApp(Context context) {
        active = true;
    }

    public static void deactivateApp(Context context) {
        active = false;
    }
}
