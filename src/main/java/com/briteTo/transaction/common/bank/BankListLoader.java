/*
 * Fetches the bank accounts for a folio and passes on only those whose message is Y. The folio
 * number on the request is encrypted in place before the call. The response arrives asynchronously
 * through enqueue, and errors are forwarded unchanged.
 */
package com.briteTo.transaction.common.bank;

import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;

import java.util.ArrayList;
import java.util.List;

public class BankListLoader {

    public void loadBankList(BankRequest request, final ResultListener<List<BankAccount>> resultListener) {
        // Without a listener the result would have nowhere to go, so no request is made.
        if (resultListener == null) {
            return;
        }

        BankListApi service = ApiServiceFactory.createService(BankListApi.class, true);
        // The caller's request object is changed in place, so each call needs a request that holds
        // the plain folio number.
        request.setFolioNo(TransactionApi.encryptPkcs1(request.getFolioNo()));
        service.getBankList(ServiceNames.getServicePath(false), request).enqueue(new ResponseCallback<List<BankAccount>>() {
            @Override
            public void onSuccess(List<BankAccount> accountList) {

                List<BankAccount> successList = new ArrayList<>();
                // A null response body yields an empty list rather than null; null entries,
                // entries without a message and entries whose message is not Y are dropped.
                if (accountList != null) {
                    for (BankAccount account : accountList) {
                        if (account != null && account.getMessage() != null) {
                            if (account.getMessage().equalsIgnoreCase("Y")) {
                                successList.add(account);
                            }
                        }
                    }
                }
                resultListener.onSuccess(successList);
            }

            @Override
            public void onError(byte errorCode) {
                // The error code is passed through as received, without filtering.
                resultListener.onError(errorCode);

            }
        });
    }
}
