/*
 * Checks whether any app from a fixed list of package names is installed and can be launched.
 * hasInstalledUpiApp tests each package through isAppInstalled and stops at the first hit.
 * isAppInstalled asks PackageManager for the package's launch intent and confirms that at least
 * one activity resolves it.
 */
package com.briteTo.upi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class InstalledAppChecker {

    private static final String[] upiAppPackages =
            new String[] { "com.icicibank.pockets", "com.csam.icici.bank.imobile" };

    public static boolean hasInstalledUpiApp(Context context) {

        boolean hasInstalled = false;
        for (String packageName : upiAppPackages) {

            hasInstalled = isAppInstalled(context, packageName);

            // Returns at the first launchable package; if none qualifies, the loop ends and false
            // is returned.
            if (hasInstalled) return true;
        }

        return hasInstalled;
    }

    public static boolean isAppInstalled(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();
        Intent appIntent = packageManager.getLaunchIntentForPackage(packageName);

        // Null means the package is not installed or has no launcher entry.
        if (appIntent == null) {
            return false;
        }

        List<ResolveInfo> appList = packageManager.queryIntentActivities(appIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return appList.size() > 0;
    }
}
