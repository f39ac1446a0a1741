package com.briteTo.config;

import com.briteTo.utils.PreferenceManager;

/**
 * Whether the SIP form is filled in from the ETF offer the user switched over from.
 */
public class SipDetailsHelper {

    public static boolean isEnabled() {
        return PreferenceManager.getInstance().getBoolean2("ETF_SIP_SWITCHED", false);
    }
}
