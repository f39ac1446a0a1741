/*
 * Declares the Retrofit endpoints for the purchase flow: scheme types, scheme codes, scheme
 * options, purchase banks, purchase submission, folio portfolio, combo investment and bank list.
 * Methods with a {svc} path segment take the service path as their first argument, so one
 * interface serves whichever path the caller picked. The last three use a fixed
 * InvestorService.svc path instead. Each method only builds a Call, and nothing is sent until the
 * caller enqueues or executes it.
 */
package com.briteTo.transaction.purchase.api;

import com.briteTo.distributortransaction.model2.BankDetails;
import com.briteTo.investortransaction.folio.PortfolioSummary;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.purchase.model.BankAccountInfo;
import com.briteTo.transaction.purchase.model.BankListRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentRequest;
import com.briteTo.transaction.purchase.model.ComboInvestmentResponse;
import com.briteTo.transaction.purchase.model.PortfolioFolioRequest;
import com.briteTo.transaction.purchase.model.PurchaseBankRequest;
import com.briteTo.transaction.purchase.model.PurchaseSubmitRequest;
import com.briteTo.transaction.purchase.model.SchemeCodeRequest;
import com.briteTo.transaction.purchase.model.SchemeOptionRequest;
import com.briteTo.transaction.purchase.model.SchemeTypeRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import java.util.List;

import okhttp3.ResponseBody;

interface PurchaseApi {
    @GET
    Call<String> fetchUrl(@Url String url);

    @POST("{svc}/JSON/GetSchemeType")
    Call<List<SchemeType>> getSchemeTypes(@Path("svc") String service, @Body SchemeTypeRequest params);

    @POST("{svc}/JSON/GetSchemeCode")
    Call<List<SchemeDetails>> getSchemeCodes(@Path("svc") String service, @Body SchemeCodeRequest params);

    @POST("{svc}/JSON/GetPurchaseBanks")
    Call<List<BankDetails>> getPurchaseBanks(@Path("svc") String service, @Body PurchaseBankRequest request);

    @POST("{svc}/JSON/FillSchemeOption")
    Call<List<DisplayOption>> getSchemeOptions(@Path("svc") String service, @Body SchemeOptionRequest parameters);

    /**
     * Returns the raw ResponseBody rather than a typed list, so the caller reads and parses the
     * JSON itself.
     */
    @POST("{svc}/JSON/PurchaseSubmit")
    Call<ResponseBody> submitPurchase(@Path("svc") String service, @Body PurchaseSubmitRequest data);

    @POST("InvestorService.svc/JSON/Portfolio_folio")
    Call<PortfolioSummary> portfolioFolio(@Body PortfolioFolioRequest request);


    @POST("InvestorService.svc/JSON/ComboInvestment")
    Call<ComboInvestmentResponse> comboInvestment(@Body ComboInvestmentRequest params);

    @POST("InvestorService.svc/JSON/GetBankList")
    Call<List<BankAccountInfo>> getBankList(@Body BankListRequest params);
}
