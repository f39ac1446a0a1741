/*
 * Lazily created singleton that reads string resources through an Android Context; each
 * getInstance call replaces the stored static context, so getString always uses the context passed
 * most recently.
 */
package com.briteTo.distributortransaction.common;

import android.content.Context;

public class ResourceHelper {
    private static Context context;
    public static ResourceHelper getInstance;

    public static ResourceHelper getInstance(Context context) {
        ResourceHelper.context = context;
        if (getInstance == null)
            getInstance = new ResourceHelper();

        return getInstance;
    }

    private ResourceHelper() {
    }

    public String getString(int pResourceId) {
        return context.getString(pResourceId);
    }
}
