/*
 * Returns service path names chosen by the isA2A flag. getAppServicePath gives
 * IprutouchappService.svc whichever flag is passed.
 */
package com.briteTo.io.b;

public class ServiceNames {
    public static String getServicePath(boolean isA2A) {
        return isA2A ? "IprutouchService.svc" : "InvestorService.svc";
    }

    public static String getAppServicePath(boolean isA2A) {
        return "IprutouchappService.svc";
    }

    public static String getAltServicePath(boolean isA2A) {

        return isA2A ? "IprutouchappService.svc" : "InvestorService.svc";
    }
}
