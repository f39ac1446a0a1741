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

import d.b_2;
import d.c.a_2;
import d.c.f;
import d.c.o;
import d.c.s;
import d.c.x;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Endpoints for the purchase flow. In the first five paths, {svc} is filled from the service
 * argument, and the repository passes its base URL there.
 */
interface PurchaseApi {
    /**
     * Takes a complete URL, so no base path or {svc} substitution applies.
     */
    @f
    b_2<String> fetchUrl(@x String url);

    @o(a = "{svc}/JSON/GetSchemeType")
    b_2<List<SchemeType>> getSchemeTypes(@s(a = "svc") String service, @a_2 SchemeTypeRequest params);

    @o(a = "{svc}/JSON/GetSchemeCode")
    b_2<List<SchemeDetails>> getSchemeCodes(@s(a = "svc") String service, @a_2 SchemeCodeRequest params);

    @o(a = "{svc}/JSON/GetPurchaseBanks")
    b_2<List<BankDetails>> getPurchaseBanks(@s(a = "svc") String service, @a_2 PurchaseBankRequest request);

    @o(a = "{svc}/JSON/FillSchemeOption")
    b_2<List<DisplayOption>> getSchemeOptions(@s(a = "svc") String service, @a_2 SchemeOptionRequest parameters);

    /**
     * Returns the raw body so the repository can parse it into a list of SchemeItem itself.
     */
    @o(a = "{svc}/JSON/PurchaseSubmit")
    b_2<ResponseBody> submitPurchase(@s(a = "svc") String service, @a_2 PurchaseSubmitRequest data);

    /**
     * The remaining endpoints have a fixed InvestorService.svc prefix and take no service
     * argument.
     */
    @o(a = "InvestorService.svc/JSON/Portfolio_folio")
    b_2<PortfolioSummary> portfolioFolio(@a_2 PortfolioFolioRequest request);


    @o(a = "InvestorService.svc/JSON/ComboInvestment")
    b_2<ComboInvestmentResponse> comboInvestment(@a_2 ComboInvestmentRequest params);

    @o(a = "InvestorService.svc/JSON/GetBankList")
    b_2<List<BankAccountInfo>> getBankList(@a_2 BankListRequest params);
}
