package com.briteTo.transaction;

import com.briteTo.investortransaction.login.LoginService;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.testing.AppTestSupport;
import com.briteTo.transaction.login.StringResultCallback;

import static org.junit.Assert.assertNotNull;

/**
 * Logs the seeded investor in through the app's own login service, as the login screen does, and
 * picks a folio as the folio list does: what the transaction screens start from.
 */
public final class TransactionTestSupport {

    private TransactionTestSupport() {
    }

    /** Logs investor1 in and makes the folio at the given position the active one. */
    public static void loginInvestor(int folio) {
        AppTestSupport.backend();
        Object[] result = new Object[1];
        LoginService.loginWithCredentials("investor1", "Invest@123", new StringResultCallback<Void>() {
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
        TransactionCache.getInstance().getOrders().get(folio).setUrgent(true);
        assertNotNull(TransactionCache.getInstance().findActiveOrder());
    }
}
