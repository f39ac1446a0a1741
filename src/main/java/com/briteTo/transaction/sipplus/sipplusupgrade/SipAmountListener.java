/*
 * Declares one callback that takes two strings and an OTM flag.
 */
package com.briteTo.transaction.sipplus.sipplusupgrade;

public interface SipAmountListener {
    void onSipAmountSelected(String otmLimit, String fatcaUrl, boolean isOtm);
}
