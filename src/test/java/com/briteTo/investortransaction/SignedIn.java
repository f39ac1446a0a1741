package com.briteTo.investortransaction;

import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.StringResultCallback;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.investortransaction.folio.FolioDetailsResponse;

/**
 * The logged-in state the investor's screens start from: a password login through the app's own
 * LoginService against the stand-in backend, and the preferences LoginFragment stores after it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Logs the seeded investor rahulm in (two folios with holdings). */
    public static void investor() {
        investor("rahulm", "Rahul@123");
    }

    public static void investor(String userId, String password) {
        AppTestSupport.backend();
        Object[] result = new Object[1];
        LoginService.loginWithCredentials(userId, password, new StringResultCallback<Void>() {
            @Override
            public void onSuccess(Object response) {
                result[0] = response;
            }

            @Override
            public void onError(byte errorCode) {
                result[0] = errorCode;
            }

            @Override
            public void onResult(String attempts) {
                result[0] = attempts;
            }
        });
        AppTestSupport.waitUntil(() -> result[0] != null);
        if (!(result[0] instanceof FolioDetailsResponse)) {
            throw new AssertionError("login failed: " + result[0]);
        }
        FolioDetailsResponse response = (FolioDetailsResponse) result[0];
        PreferenceManager.getInstance().putString("logged_in_investor_user_id", userId);
        PreferenceManager.getInstance().putString("investor_user_id", CommonUtils.decryptByFlag(response.getInvestorId(), true));
        PreferenceManager.getInstance().putBoolean("transaction_Logged_In", true);
        PreferenceManager.getInstance().putString("current_user_type", "Investor");
    }
}
