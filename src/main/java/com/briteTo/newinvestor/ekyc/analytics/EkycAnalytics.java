/*
 * Static shortcuts that append fixed key/value pairs to the shared eKYC log in EkycHelper. Each
 * call only appends, so calling one twice records its key twice, and nothing is sent until an
 * EkycHelper send method runs.
 */
package com.briteTo.newinvestor.ekyc.analytics;

public class EkycAnalytics {
    public static void logBiometricMethod() {
        EkycHelper.appendKeyValue("EKycMethod", "Biometric");
    }

    public static void logOtpMethod() {
        EkycHelper.appendKeyValue("EKycMethod", "OTP");
    }

    /**
     * Individual users get the placeholder NA as their unique id.
     */
    public static void logIndividualUser() {
        EkycHelper.appendKeyValue("UserType", "I");
        EkycHelper.appendKeyValue("UniqueId", "NA");
    }

    public static void logDistributorUser(String uniqueId) {
        EkycHelper.appendKeyValue("UserType", "D");
        EkycHelper.appendKeyValue("UniqueId", uniqueId);
    }

    public static void logPinCode(String pinCode) {
        EkycHelper.appendKeyValue("PinCode", pinCode);
    }

    public static void logFatcaSuccess() {
        EkycHelper.appendKeyValue("FatcaSuccess", "Y");
    }

    public static void logFatcaFailure() {
        EkycHelper.appendKeyValue("FatcaSuccess", "N");
    }
}
