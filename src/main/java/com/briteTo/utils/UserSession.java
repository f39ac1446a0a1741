/*
 * Reads the investor user id and the transaction token from SettingsManager, returning an empty
 * string when a value is absent. SettingsManager.init must have run first.
 */
package com.briteTo.utils;

public class UserSession {

    public static String getInvestorUserId() {
        return SettingsManager.getInstance().getString("investor_user_id", "");
    }

    public static String getTransactionToken() {
        return SettingsManager.getInstance().getString("user_transaction_token", "");
    }
}
