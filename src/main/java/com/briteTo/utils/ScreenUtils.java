package com.briteTo.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The name some screens use for DeviceUtils, with the layout checks they add.
 */
public class ScreenUtils extends DeviceUtils {

    /**
     * Extra-large screens get the wider dialog sizes.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context);
    }

    public static boolean shouldHideHeader(Context context) {
        return isDeviceReady(context);
    }

    public static boolean shouldHideHeaderViews(Context context) {
        return isDeviceReady(context);
    }
}
