package com.briteTo.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Screen reports for the analytics service. That service is not part of this build, so the
 * reports go nowhere.
 */
public class AnalyticsHelper {

    public static void startReport(Activity activity) {
    }

    public static void stopReport(Activity activity) {
    }

    public static void trackScreen(Context context, String screenName) {
    }
}
