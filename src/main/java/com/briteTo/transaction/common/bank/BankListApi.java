/*
 * Retrofit interface that posts a BankRequest as the body to GetBankList under a service path
 * supplied by the caller, returning a list of BankAccount.
 */
package com.briteTo.transaction.common.bank;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.List;

interface BankListApi {
    @POST("{svc}/JSON/GetBankList")
    Call<List<BankAccount>> getBankList(@Path("svc") String servicePath, @Body BankRequest request);
}
