/*
 * Sends mutual-fund distributor and investor requests through one Retrofit service and hands
 * results back through listener callbacks. Most methods write the token saved in preferences (and
 * for some, the stored ARN code) into the caller's request, enqueue the call, and pass the success
 * body or error byte straight to the listener. loadTransactionDetails also turns the consolidated
 * portfolio into Holding and TransactionOrder lists and stores them on the cached PortfolioSummary
 * before it notifies the caller. The constructors build apiClient with different factory flags.
 * When isDistUser is true, the two fetchInvestmentCodes methods rebuild apiClient, and later calls
 * on the same instance then use that client.
 */
package com.briteTo.distributortransaction.ifa.api;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.model.CesFundInput;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.SchemeListRequest;
import com.briteTo.distributortransaction.ifa.model.SchemeRequest;
import com.briteTo.distributortransaction.ifa.model.SipSummary;
import com.briteTo.distributortransaction.ifa.report.model.ApplicantDetails;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.report.model.CesFundRecord;
import com.briteTo.distributortransaction.ifa.report.model.DividendTransaction;
import com.briteTo.distributortransaction.ifa.report.model.FolioSummary;
import com.briteTo.distributortransaction.ifa.report.model.FundSeriesRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestorInfo;
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSummary;
import com.briteTo.distributortransaction.ifa.report.model.OtmSlot;
import com.briteTo.distributortransaction.ifa.report.model.SchemeDetails;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHoldingSummary;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSchemeRecord;
import com.briteTo.distributortransaction.ifa.report.model.UpdateResponse;
import com.briteTo.distributortransaction.ifa.request.AmfiIndexRequest;
import com.briteTo.distributortransaction.ifa.request.AmfiPageRequest;
import com.briteTo.distributortransaction.ifa.request.AmfiStartRequest;
import com.briteTo.distributortransaction.ifa.request.ArnRequest;
import com.briteTo.distributortransaction.ifa.request.ArnSourceRequest;
import com.briteTo.distributortransaction.ifa.request.BankAccountRequest;
import com.briteTo.distributortransaction.ifa.request.BankMandateRequest;
import com.briteTo.distributortransaction.ifa.request.ContactInfo;
import com.briteTo.distributortransaction.ifa.request.FundCodeListRequest;
import com.briteTo.distributortransaction.ifa.request.FundCodePageRequest;
import com.briteTo.distributortransaction.ifa.request.FundCodeQueryRequest;
import com.briteTo.distributortransaction.ifa.request.FundCodeRequest;
import com.briteTo.distributortransaction.ifa.request.InvestorRegistrationRequest;
import com.briteTo.distributortransaction.ifa.request.UserProfileRequest;
import com.briteTo.distributortransaction.ifa.request.PortfolioStartRequest;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.ifa.request.SearchOrderRequest;
import com.briteTo.distributortransaction.ifa.request.TableData;
import com.briteTo.distributortransaction.ifa.request.TransactionPageRequest;
import com.briteTo.distributortransaction.model.CamsTransactionRequest;
import com.briteTo.distributortransaction.model.CancellationResponse;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.SipPauseResponse;
import com.briteTo.distributortransaction.model.SipPauseStatusResponse;
import com.briteTo.distributortransaction.model.SipRegistrationRequest;
import com.briteTo.distributortransaction.model.SipRequest;
import com.briteTo.distributortransaction.model.SipRequest2;
import com.briteTo.distributortransaction.model.TransactionError;
import com.briteTo.distributortransaction.search.FolioSearchRequest;
import com.briteTo.distributortransaction.service.ApiUrls;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.investortransaction.folio.AssetAllocation;
import com.briteTo.investortransaction.folio.FolioHolding;
import com.briteTo.investortransaction.folio.PortfolioSummaryIfa;
import com.briteTo.investortransaction.model.AuthRequest;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.model.Holding;
import com.briteTo.investortransaction.model.PortfolioSummary;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.portfolio.PortfolioLoader;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.b.ApiServiceFactory;
import com.briteTo.io.b.ResponseCallback;
import com.briteTo.io.b.ServiceNames;
import com.briteTo.network.ServiceEndpoints.ServiceUrls;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.newinvestor.sip.SipApi;
import com.briteTo.transaction.api.ExtendedListener;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SchemeStatus;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.statementsnew.a.StatementCallback;
import com.briteTo.transaction.statements.statementsnew.b.StatementRequest;
import com.briteTo.transaction.statements.statementsnew.c.StatementResponse;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one service client per instance, so the constructor chosen decides the factory flags every
 * later request goes through, until a fetchInvestmentCodes method replaces the client.
 */
public class IfaTransactionService {

    /**
     * The fully qualified class name, used as the tag for the verbose and debug JSON dumps of
     * requests and responses.
     */
    private static final String logTag = IfaTransactionService.class.getName();
    /**
     * Built in every constructor. It is not final because fetchInvestmentCodes and
     * fetchInvestmentCodesAlt reassign it when isDistUser is true.
     */
    private IfaServiceApi apiClient;
    private String baseUrl = ApiUrls.iprutouchUrl;
    /**
     * Only the (boolean, Context) constructor sets this. It is what syncEtfDate's callback returns
     * from getContext, so on instances built any other way that callback gets null.
     */
    private Context context;
    /**
     * Read fresh on every request rather than cached, so a token saved to preferences applies from
     * the next call. It returns an empty string when no token has been stored.
     */
    private static String getUserToken() {
        return PreferenceManager.getInstance().getString("user_transaction_token", "");
    }

    /**
     * Requests the consolidated portfolio for the given folio search. The context is needed only
     * for the colour lookups in populateTransactionList.
     */
    public void loadTransactionDetails(final Context context, FolioSearchRequest requestBody,
                                       final ResultListener<PortfolioSummaryIfa> resultListener) {

        Call<PortfolioSummaryIfa> call = apiClient.getConsolidatedPortfolio(requestBody);
        call.enqueue(new ResponseCallback<PortfolioSummaryIfa>()  {
            @Override
            public void onSuccess(PortfolioSummaryIfa responseBody) {
                // The shared cache is filled before the listener runs, so code in the listener
                // that reads TransactionCache already sees the new holdings and orders.
                populateTransactionList(context, responseBody);
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                // Errors go through unchanged and leave the cached portfolio as it was.
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Runs without a listener. It logs the request and the returned TableData at verbose level,
     * and a failure reaches nothing outside this method.
     */
    public void submitRequest(ArnRequest requestBody) {

        AppLogger.verbose(logTag, new Gson().toJson(requestBody));

        // Sends the ArnRequest to fetchAnalyticsLogs. Nothing from the response is kept beyond the
        // log line.
        Call<TableData> call = apiClient.fetchAnalyticsLogs(requestBody);

        call.enqueue(new ResponseCallback<TableData>()  {
            @Override
            public void onSuccess(TableData response) {
                AppLogger.verbose(logTag, new Gson().toJson(response));
            }

            @Override
            public void onError(byte errorCode) {
            }
        });
    }
    /**
     * Converts the response into the view models on the cached PortfolioSummary: one Holding per
     * allocation slice and one TransactionOrder per folio. If TransactionCache holds no portfolio,
     * the lists are built and then dropped.
     */
    private static void populateTransactionList(Context context, PortfolioSummaryIfa portfolioSummary) {
        // Eight theme colours in a fixed order. They are passed with the fallback list to
        // PortfolioLoader.pickSliceColor, so reordering them changes which colour a slice gets.
        int[] colors = {
                ContextCompat.getColor(context, R.color.legend_equity),
                ContextCompat.getColor(context, R.color.legend_debt),
                ContextCompat.getColor(context, R.color.legend_advisor),
                ContextCompat.getColor(context, R.color.legend_balance_hybrid),
                ContextCompat.getColor(context, R.color.legend_short_term_debt),
                ContextCompat.getColor(context, R.color.hybrid),
                ContextCompat.getColor(context, R.color.solution_oriented),
                ContextCompat.getColor(context, R.color.others)
        };

        List<Holding> holdings = new ArrayList<>();
        List<TransactionOrder> transactions = new ArrayList<>();
        // A second set of colours loaded from the context, given to pickSliceColor next to the
        // fixed palette.
        List<Integer> fallbackColors = PortfolioLoader.loadFallbackColors(context);

        // A null allocation list leaves holdings empty instead of failing, and the cached
        // portfolio then gets an empty holdings list.
        List<AssetAllocation> allocationList = portfolioSummary.getPieChartIfa();
        if (allocationList != null) {
            for (AssetAllocation allocation : allocationList) {
                Holding holding = new Holding();
                holding.setName(allocation.getAssetClass());
                // Holding's amount field carries the slice percentage, and its quantity field
                // carries the chosen colour int.
                holding.setAmount(allocation.getPercentage());
                holding.setQuantity(PortfolioLoader.pickSliceColor(allocation, colors, fallbackColors));

                holdings.add(holding);
            }
        }

        // A null folio list gives an empty transactions list, which makes both broker checks below
        // return false.
        List<FolioHolding> folioDetails = portfolioSummary.getFolioDetailsIfa();
        if (folioDetails != null) {

            for (FolioHolding folioHolding : folioDetails) {
                TransactionOrder transactionOrder = new TransactionOrder();
                // Maps folio fields onto TransactionOrder: the folio number becomes the tertiary
                // code and the check digit the primary code.
                transactionOrder.setTertiaryCode(folioHolding.getFolioNo());
                transactionOrder.setSourceAccount(folioHolding.getName());
                transactionOrder.setPrimaryCode(folioHolding.getChkDigit());
                transactionOrder.setDailyLimit(folioHolding.getMarketValue());
                transactionOrder.setBranchRef(folioHolding.getLastModifyDate());
                transactionOrder.setInvestorCode(folioHolding.getLastUpdStatus());
                // The broker tag stored as agent name is the value isSingleBrokerOnly and
                // isMultiBrokerOnly later compare.
                transactionOrder.setAgentName(folioHolding.getBrokerTag());

                // Copy the cached folio's details onto the new order, if the folio is known
                TransactionOrder order = DistributorSession.getInstance().findTransaction(folioHolding.getFolioNo(), null);
                // When no cached order exists, the new order is inactive with empty holding type,
                // nominee and email, while investor name is left null rather than empty.
                transactionOrder.setActive(order != null && order.isActive());
                transactionOrder.setHoldingType(order == null ? "" : order.getHoldingType());
                transactionOrder.setNominee(order == null ? "" : order.getNominee());
                transactionOrder.setInvestorName(order == null ? null : order.getInvestorName());
                transactionOrder.setInvestorEmail(order == null ? "" : order.getInvestorEmail());

                transactions.add(transactionOrder);
            }
        }

        // Only an existing cached portfolio is updated. No portfolio is created here.
        PortfolioSummary portfolio = TransactionCache.getInstance().getPortfolio();
        if (portfolio != null) {
            // Flagged is true only when every folio's broker tag is MULTI_BROKER for a distributor
            // user.
            portfolio.setFlagged(isMultiBrokerOnly(transactions));
            // Active needs every folio tagged SINGLE_BROKER and the response's cost value exactly
            // zero.
            portfolio.setActive(isSingleBrokerOnly(transactions, portfolioSummary.getCostValue()));
            portfolio.setTotalCost(portfolioSummary.getMarketValue());
            portfolio.setTotalValue(portfolioSummary.getCostValue());
            portfolio.setHoldings(holdings);
            portfolio.setTransactions(transactions);
        }
    }
    /**
     * Returns true only when all of these hold: the session is a distributor user, cost equals
     * 0.0, the list is non-empty, and every order's agent name matches SINGLE_BROKER ignoring
     * case. For example, agent names "single_broker" and "SINGLE_BROKER" with cost 0.0 give true,
     * and the same names with cost 150.0 give false.
     */
    private static boolean isSingleBrokerOnly(List<TransactionOrder> transactions, double cost) {

        if (NewInvestorService.isDistributorUser()) {

            // The comparison is exact, so any non-zero cost, even a tiny one, makes the result
            // false.
            if (cost != 0.0)
                return false;

            // An empty list returns false here, so the all-match loop below cannot return true
            // when it has nothing to check.
            if (transactions == null || transactions.isEmpty())
                return false;

            for (TransactionOrder order : transactions) {

                // The first order with an empty, null or different tag ends the check with false.
                if (TextUtils.isEmpty(order.getAgentName()) ||
                        !"SINGLE_BROKER".equalsIgnoreCase(order.getAgentName()))
                    return false;
            }
            return true;
        }

        return false;
    }
    /**
     * Same rule as isSingleBrokerOnly with the MULTI_BROKER tag and no cost check. For example,
     * tags "MULTI_BROKER" and "" give false at the second order, and only non-distributor sessions
     * skip the check and return false.
     */
    private static boolean isMultiBrokerOnly(List<TransactionOrder> transactions) {

        if (NewInvestorService.isDistributorUser()) {

            if (transactions == null || transactions.isEmpty())
                return false;

            for (TransactionOrder order : transactions) {

                // Case is ignored, so "multi_broker" passes, but a blank or null tag fails.
                if (TextUtils.isEmpty(order.getAgentName()) ||
                        !"MULTI_BROKER".equalsIgnoreCase(order.getAgentName()))
                    return false;
            }
            return true;
        }

        return false;
    }
    /**
     * Uses the same factory flags, by position, as the (isDistributorUser=true,
     * isDynamicUrl=false) constructor.
     */
    public IfaTransactionService() {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, false, true);
    }
    /**
     * Sets the factory's first flag to true and passes the OAuth flag and the token through. The
     * url argument is not passed to the factory.
     */
    public IfaTransactionService(boolean isOAuthEnabled, String token, String url) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, true, isOAuthEnabled, token, false);
    }
    /**
     * Fixed non-dynamic URL, with the distributor flag taken from the caller.
     */
    public IfaTransactionService(boolean isDistributorUser) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, false, isDistributorUser);
    }

    /**
     * Passes the source string to the factory as well, with the trailing flag false.
     */
    public IfaTransactionService(boolean isDistributorUser, boolean isDynamicUrl, String source) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, isDynamicUrl, isDistributorUser,
                source, false);
    }
    /**
     * The caller supplies both the dynamic-URL and distributor flags, and no extra arguments are
     * passed.
     */
    public IfaTransactionService(boolean isDistributorUser, boolean isDynamicUrl) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, isDynamicUrl, isDistributorUser);
    }

    /**
     * The boolean source is passed as the factory's fourth argument, unlike the String overload,
     * which passes a string plus a false flag.
     */
    public IfaTransactionService(boolean isDistributorUser, boolean isDynamicUrl, boolean source) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, isDynamicUrl, isDistributorUser,
                source);
    }
    /**
     * The only constructor that keeps a Context. Use it before calling syncEtfDate so that the
     * callback's getContext returns a real context.
     */
    public IfaTransactionService(boolean isDistributorUser, Context context) {
        apiClient = ApiServiceFactory.createService(IfaServiceApi.class, false, isDistributorUser);
        this.context = context;
    }

    /**
     * Searches clients by sending the query encrypted in the folio field, together with the stored
     * ARN code and user token. PAN, name and mode are always blank, with isNewApp "Y" and version
     * "1.0".
     */
    public void fetchDistributorList(String query, final ResultListener<ArrayList<InvestorDetails>> resultListener) {

        InvestorRegistrationRequest request = new InvestorRegistrationRequest();

        request.setArn(PreferenceManager.getInstance().getString("ARN_CODE", ""));
        request.setToken(getUserToken());
        // An empty or null query is sent as an empty string rather than being encrypted.
        request.setFolio(encryptArnCode(query));
        request.setPan("");
        request.setName("");
        request.setIsNewApp("Y");
        request.setMode("");
        request.setVersion("1.0");

        // The result list goes to the listener as returned, and errors keep their byte code.
        Call<ArrayList<InvestorDetails>> call = apiClient.searchClient(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorDetails>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorDetails> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }
    /**
     * Returns "" for a null or empty input and otherwise returns TransactionApi.encryptPkcs1 of
     * the value, so blank input never reaches the encryption call.
     */
    public static String encryptArnCode(String arnCode) {
        return !TextUtils.isEmpty(arnCode) ? TransactionApi.encryptPkcs1(arnCode) : "";
    }

    /**
     * Writes the token into the caller's SchemeRequest before sending, so the same object, if
     * reused, already carries it. Results come from getSchemeDetailList.
     */
    public void fetchAccountSummary(SchemeRequest requestBody,
                                    final ResultListener<ArrayList<SchemeDetail>> resultListener) {

        requestBody.token = getUserToken();

        Call<ArrayList<SchemeDetail>> call = apiClient.getSchemeDetailList(requestBody);
        call.enqueue(new ResponseCallback<ArrayList<SchemeDetail>>()  {
            @Override
            public void onSuccess(ArrayList<SchemeDetail> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same token step as above, but the call goes to getSipToBeCeased and returns SchemeDetail
     * rows.
     */
    public void fetchFundHoldings(ArnSourceRequest requestBody,
                                  final ResultListener<ArrayList<SchemeDetail>> resultListener) {

        requestBody.token = getUserToken();

        Call<ArrayList<SchemeDetail>> call = apiClient.getSipToBeCeased(requestBody);
        call.enqueue(new ResponseCallback<ArrayList<SchemeDetail>>()  {
            @Override
            public void onSuccess(ArrayList<SchemeDetail> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Gets paged InvestorSchemeRecord rows from getTransactionPages after setting the request
     * token.
     */
    public void fetchNavHistory(TransactionPageRequest request,
                                final ResultListener<ArrayList<InvestorSchemeRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorSchemeRecord>> call = apiClient.getTransactionPages(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorSchemeRecord>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorSchemeRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }
    /**
     * Sends the order search to searchInvestorRecords with the current token and returns
     * InvestorRecord rows.
     */
    public void fetchTransactionHistory(SearchOrderRequest request, final ResultListener<ArrayList<InvestorRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorRecord>> call = apiClient.searchInvestorRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorRecord>>() {
            @Override
            public void onSuccess(ArrayList<InvestorRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Calls getSchemeHoldingSummaries with the token-stamped PortfolioStartRequest.
     */
    public void fetchSipList(PortfolioStartRequest request,
                             final ResultListener<ArrayList<SchemeHoldingSummary>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<SchemeHoldingSummary>> call = apiClient.getSchemeHoldingSummaries(request);
        call.enqueue(new ResponseCallback<ArrayList<SchemeHoldingSummary>>() {
            @Override
            public void onSuccess(ArrayList<SchemeHoldingSummary> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends an AmfiIndexRequest to getFundSeriesRecords and passes the FundSeriesRecord list on.
     */
    public void fetchStatementList(AmfiIndexRequest request,
                                   final ResultListener<ArrayList<FundSeriesRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<FundSeriesRecord>> call = apiClient.getFundSeriesRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<FundSeriesRecord>>()  {
            @Override
            public void onSuccess(ArrayList<FundSeriesRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Uses getSchemeDetails, which returns the report model SchemeDetails type, not the ifa.model
     * SchemeDetail used by fetchAccountSummary.
     */
    public void fetchSchemeDetails(FundCodeListRequest request,
                                   final ResultListener<ArrayList<SchemeDetails>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<SchemeDetails>> call = apiClient.getSchemeDetails(request);
        call.enqueue(new ResponseCallback<ArrayList<SchemeDetails>>()  {
            @Override
            public void onSuccess(ArrayList<SchemeDetails> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends a FundCodeQueryRequest to getDividendTransactions. The next several methods reuse this
     * request type for different endpoints.
     */
    public void fetchCustomerStatus(FundCodeQueryRequest request,
                                    final ResultListener<ArrayList<DividendTransaction>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<DividendTransaction>> call = apiClient.getDividendTransactions(request);
        call.enqueue(new ResponseCallback<ArrayList<DividendTransaction>>()  {
            @Override
            public void onSuccess(ArrayList<DividendTransaction> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getInvestmentEntries and returning report-model InvestmentRecord
     * rows.
     */
    public void fetchCancelledOrders(FundCodeQueryRequest request,
                                     final ResultListener<ArrayList<InvestmentRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestmentRecord>> call = apiClient.getInvestmentEntries(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestmentRecord>>()  {
            @Override
            public void onSuccess(ArrayList<InvestmentRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getHoldingRecords and returning InvestorRecord rows.
     */
    public void fetchPendingOrders(FundCodeQueryRequest request,
                                   final ResultListener<ArrayList<InvestorRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorRecord>> call = apiClient.getHoldingRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorRecord>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getInvestorInfo and returning InvestorInfo rows.
     */
    public void fetchCompletedOrders(FundCodeQueryRequest request,
                                     final ResultListener<ArrayList<InvestorInfo>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorInfo>> call = apiClient.getInvestorInfo(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorInfo>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorInfo> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getInvestorRecords. The result type matches fetchPendingOrders,
     * but the endpoint is different.
     */
    public void fetchRejectedOrders(FundCodeQueryRequest request,
                                    final ResultListener<ArrayList<InvestorRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorRecord>> call = apiClient.getInvestorRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorRecord>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getInvestorSummaries and returning InvestorSummary rows.
     */
    public void fetchFailedOrders(FundCodeQueryRequest request,
                                  final ResultListener<ArrayList<InvestorSummary>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<InvestorSummary>> call = apiClient.getInvestorSummaries(request);
        call.enqueue(new ResponseCallback<ArrayList<InvestorSummary>>()  {
            @Override
            public void onSuccess(ArrayList<InvestorSummary> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Same request type, sent to getFolioSummaries and returning FolioSummary rows.
     */
    public void fetchCustomerOrders(FundCodeQueryRequest request,
                                    final ResultListener<ArrayList<FolioSummary>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<FolioSummary>> call = apiClient.getFolioSummaries(request);
        call.enqueue(new ResponseCallback<ArrayList<FolioSummary>>()  {
            @Override
            public void onSuccess(ArrayList<FolioSummary> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends a SchemeListRequest to getSipSummaries with the current token.
     */
    public void fetchSipSummaries(SchemeListRequest request,
                                  final ResultListener<ArrayList<SipSummary>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<SipSummary>> call = apiClient.getSipSummaries(request);
        call.enqueue(new ResponseCallback<ArrayList<SipSummary>>() {
            @Override
            public void onSuccess(ArrayList<SipSummary> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Stamps both the token and the raw stored ARN code, logs the whole request at debug level,
     * and then sends it to updateContactDistr.
     */
    public void submitOrderForm(ContactInfo request,
                                final ResultListener<UpdateResponse> resultListener) {

        request.token = getUserToken();
        request.arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");

        AppLogger.debug(logTag, new Gson().toJson(request));

        Call<UpdateResponse> call = apiClient.updateContactDistr(request);
        call.enqueue(new ResponseCallback<UpdateResponse>()  {
            @Override
            public void onSuccess(UpdateResponse responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Holds the address for authenticateKycDetails. The same value is used to build the OAuth
     * headers in fetchTaxStatements, so header signing and the target path stay in step.
     */
    private interface KycApiUrls {
        String kycAuthUrl = ServiceUrls.secondaryHost + "/IprutouchappService.svc/JSON/AuthenticateKYCDetails";
    }

    /**
     * Asks for a server value through RequestProcessor and stores it under CurrentDateForEtf. If
     * no value comes back, or the investor-selected path runs instead, the device's current time
     * is stored. Every path dismisses all open dialogs first.
     */
    public void syncEtfDate() {
        RequestProcessor.process(RequestProvider.buildUserIdRequest(new ApiCallback() {
            @Override
            public <T> void onResponse(ValueHolder<T> value) {
                DialogUtils.dismissAllDialogs();
                if (value != null && value.value != null) {
                    // The returned value must be a Long, because the cast fails for any other
                    // type.
                    long date = (Long) value.value;
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", date);
                } else {
                    PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
                }
            }

            @Override
            public void onInvestorSelected(StatusInfo statusInfo) {
                DialogUtils.dismissAllDialogs();
                PreferenceManager.getInstance().putLong("CurrentDateForEtf", DateUtils.currentTimeMillis());
            }

            @Override
            public Context getContext() {
                return context;
            }
        }));
    }

    /**
     * Sets only the ARN code, with no token, and logs the request before calling
     * fetchCalendarEvents.
     */
    public void fetchAgentInfo(ReminderEventRequest request, final ExtendedListener<List<CalendarEvent>> resultListener) {

        request.arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");

        AppLogger.debug(logTag, new Gson().toJson(request));

        Call<ArrayList<CalendarEvent>> call = apiClient.fetchCalendarEvents(request);
        call.enqueue(new ResponseCallback<ArrayList<CalendarEvent>>()  {
            @Override
            public void onSuccess(ArrayList<CalendarEvent> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            // On the flagged-success path, the first event's errorMessage becomes the status text.
            // If the list is null or empty, or the first item is null, an empty SchemeStatus is
            // still sent through onStatus.
            @Override
            public void onFlaggedSuccess(ArrayList<CalendarEvent> responseBody) {

                SchemeStatus status = new SchemeStatus();
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {
                    status.setStatus(responseBody.get(0).errorMessage);
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Sets the token and version "1.0", and uses the decrypted stored ARN code as userId. It then
     * calls submitOtmEMandate.
     */
    public void fetchBranchDetails(BankAccountRequest request, final ExtendedListener<List<BankInfo>> resultListener) {

        request.token = getUserToken();
        request.version = "1.0";
        // Unlike the other methods, which send the stored ARN code as it is, this one passes it
        // through CommonUtils.decryptValue first.
        request.userId = CommonUtils.decryptValue(PreferenceManager.getInstance().getString("ARN_CODE", ""));

        AppLogger.debug(logTag, new Gson().toJson(request));

        Call<ArrayList<BankInfo>> call = apiClient.submitOtmEMandate(request);
        call.enqueue(new ResponseCallback<ArrayList<BankInfo>>()  {
            @Override
            public void onSuccess(ArrayList<BankInfo> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<BankInfo> responseBody) {

                // No field of the response is copied here, so onStatus always gets a SchemeStatus
                // without a message.
                SchemeStatus status = new SchemeStatus();
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Stamps the token, version "1.0" and the raw ARN code, then registers the mandate through
     * registerEMandate.
     */
    public void fetchPayoutDetails(BankMandateRequest request, final ExtendedListener<List<OtmSlot>> resultListener) {

        request.token = getUserToken();
        request.version = "1.0";
        request.arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");

        AppLogger.debug(logTag, new Gson().toJson(request));

        Call<ArrayList<OtmSlot>> call = apiClient.registerEMandate(request);
        call.enqueue(new ResponseCallback<ArrayList<OtmSlot>>()  {
            @Override
            public void onSuccess(ArrayList<OtmSlot> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<OtmSlot> responseBody) {

                // As in fetchBranchDetails, the status sent to onStatus carries no message from
                // the response.
                SchemeStatus status = new SchemeStatus();
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {

                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Returns a new mutable map on each call holding only a JSON Content-Type entry.
     * fetchInvestmentCodes uses it for distributor sessions.
     */
    public static HashMap<String, String> getJsonHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Builds an FRDSIP AuthRequest. If isDistUser is false, the token is the user token. If it is
     * true, the token is a fixed literal for distributor sessions and empty otherwise. URL and
     * headers depend on the session type, not on isDistUser. For example, with isDistUser true in
     * a non-distributor session, the token is "", the source is "II", and the call goes to the app
     * service path with OAuth headers.
     */
    public void fetchInvestmentCodes(boolean isDistUser, final ExtendedListener<List<BrokerCodeMapping>> resultListener) {

        String authToken = "";
        if (NewInvestorService.isDistributorUser()) {
            // The fixed token is used only when the session is a distributor. Otherwise authToken
            // stays empty.
            authToken = "LDIsgQUjNk1qytmf%2B";
        }

        AuthRequest request = new AuthRequest();
        request.setMode("FRDSIP");
        request.setToken(!isDistUser ? getUserToken() : authToken);
        request.setSource(NewInvestorService.isDistributorUser() ? "ID" : "II");

        AppLogger.debug(logTag, new Gson().toJson(request));

        if (isDistUser) {
            // Replacing apiClient here affects every later call on this instance. The last flag is
            // true only for non-distributor sessions.
            apiClient = ApiServiceFactory.createService(IfaServiceApi.class, false, true, request.getToken(), !NewInvestorService.isDistributorUser());
        }
        // Distributors use plain JSON headers, investors go through OAuth headers
        String distUrl = ServiceNames.getServicePath(false);
        // The non-distributor path uses this URL together with OAuth headers built for the freedom
        // SIP endpoint.
        String investorUrl = ServiceNames.getAppServicePath(false);
        String petitionUrl = !NewInvestorService.isDistributorUser() ? investorUrl : distUrl;
        Map<String, String> headers = NewInvestorService.isDistributorUser() ? getJsonHeaders() : RequestHandler.buildOAuthHeaders(1, SipApi.SipEndpoints.freedomSipUrl, true);

        // The URL and header map are passed per call to the dynamic endpoint instead of being
        // fixed in the service interface.
        Call<ArrayList<BrokerCodeMapping>> call = apiClient.getFreedomSipDynamic(petitionUrl, headers, request);
        call.enqueue(new ResponseCallback<ArrayList<BrokerCodeMapping>>()  {
            @Override
            public void onSuccess(ArrayList<BrokerCodeMapping> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<BrokerCodeMapping> responseBody) {

                SchemeStatus status = new SchemeStatus();
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Same FRDSIP request as fetchInvestmentCodes, but the fixed token depends only on isDistUser.
     * The call goes to the fixed getFreedomSip endpoint with no per-call URL or headers.
     */
    public void fetchInvestmentCodesAlt(boolean isDistUser, final ExtendedListener<List<BrokerCodeMapping>> resultListener) {

        AuthRequest request = new AuthRequest();
        request.setMode("FRDSIP");
        request.setToken(isDistUser ? "LDIsgQUjNk1qytmf%2B" : getUserToken());
        request.setSource(NewInvestorService.isDistributorUser() ? "ID" : "II");

        AppLogger.debug(logTag, new Gson().toJson(request));

        if (isDistUser) {
            // The rebuilt client always gets false as its last flag here, unlike
            // fetchInvestmentCodes, which ties that flag to the session type.
            apiClient = ApiServiceFactory.createService(IfaServiceApi.class, false, true, request.getToken(), false);
        }
        Call<ArrayList<BrokerCodeMapping>> call = apiClient.getFreedomSip(request);
        call.enqueue(new ResponseCallback<ArrayList<BrokerCodeMapping>>()  {
            @Override
            public void onSuccess(ArrayList<BrokerCodeMapping> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<BrokerCodeMapping> responseBody) {

                SchemeStatus status = new SchemeStatus();
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Sets the token and logs under the "CancelSIP" tag before calling cancelSip. It overrides
     * only success and error, and any flagged-success handling is left to ResponseCallback.
     */
    public void cancelSip(CamsTransactionRequest request,
                          final ExtendedListener<CancellationResponse> resultListener) {

        request.token = getUserToken();

        AppLogger.debug("CancelSIP", new Gson().toJson(request));

        Call<CancellationResponse> call = apiClient.cancelSip(request);
        call.enqueue(new ResponseCallback<CancellationResponse>() {
            @Override
            public void onSuccess(CancellationResponse responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends a bare new Object() as the body, with no token, to getSipPauseInstallments. The result
     * uses the distributortransaction.model SchemeDetail type.
     */
    public void fetchObjectList(final ExtendedListener<ArrayList<com.briteTo.distributortransaction.model.SchemeDetail>> resultListener) {


        Call<ArrayList<com.briteTo.distributortransaction.model.SchemeDetail>> call = apiClient.getSipPauseInstallments(new Object());
        call.enqueue(new ResponseCallback<ArrayList<com.briteTo.distributortransaction.model.SchemeDetail>>() {
            @Override
            public void onSuccess(ArrayList<com.briteTo.distributortransaction.model.SchemeDetail> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sets the token through the setter, logs under "PauseDistSIP", and sends the request to
     * submitSipPause.
     */
    public void pauseSip(SipRegistrationRequest requestBody, final ExtendedListener<ArrayList<SipPauseStatusResponse>> resultListener) {

        requestBody.setToken(getUserToken());

        AppLogger.debug("PauseDistSIP", new Gson().toJson(requestBody));

        Call<ArrayList<SipPauseStatusResponse>> call = apiClient.submitSipPause(requestBody);
        call.enqueue(new ResponseCallback<ArrayList<SipPauseStatusResponse>>() {
            @Override
            public void onSuccess(ArrayList<SipPauseStatusResponse> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<SipPauseStatusResponse> responseBody) {

                // Flagged success always gets a blank status, and the response is not read.
                SchemeStatus  status = new SchemeStatus();

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Investor-side pause. It sets the token, logs under "PauseInvSIP", and calls pauseSip, which
     * returns one SipPauseResponse rather than a list.
     */
    public void pauseInvestmentSip(SipRequest2 requestBody, final ExtendedListener<SipPauseResponse> resultListener) {

        requestBody.setToken(getUserToken());

        AppLogger.debug("PauseInvSIP", new Gson().toJson(requestBody));

        Call<SipPauseResponse> call = apiClient.pauseSip(requestBody);
        call.enqueue(new ResponseCallback<SipPauseResponse>() {
            @Override
            public void onSuccess(SipPauseResponse responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(SipPauseResponse responseBody) {

                SchemeStatus status = new SchemeStatus();
                // The display message of the table's first row becomes the status text. If the
                // body or the table is null or empty, the status is sent without text.
                if (responseBody != null && responseBody.getTable() != null && !responseBody.getTable().isEmpty()) {
                    status.setStatus(responseBody.getTable().get(0).getDispMsg());
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Shares the "CancelSIP" log tag with cancelSip but calls submitSipCancellation and returns
     * TransactionError rows.
     */
    public void cancelSipOrder(SipRequest request, final ExtendedListener<ArrayList<TransactionError>> resultListener) {

        request.token = getUserToken();

        AppLogger.debug("CancelSIP", new Gson().toJson(request));

        Call<ArrayList<TransactionError>> call = apiClient.submitSipCancellation(request);
        call.enqueue(new ResponseCallback<ArrayList<TransactionError>>() {
            @Override
            public void onSuccess(ArrayList<TransactionError> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }

            @Override
            public void onFlaggedSuccess(ArrayList<TransactionError> responseBody) {

                SchemeStatus status = new SchemeStatus();
                // The first row's error message becomes the status. An empty or null list gives a
                // status without a message, and onStatus is still called.
                if (responseBody != null && !responseBody.isEmpty() && responseBody.get(0) != null) {
                    status.setStatus(responseBody.get(0).getErrorMessage());
                }

                resultListener.onStatus(status);
            }
        });
    }

    /**
     * Uses a plain Retrofit Callback instead of ResponseCallback, so the success or error decision
     * is made here from the FLAG response header.
     */
    public void fetchStatement(StatementRequest requestBody, final StatementCallback resultListener) {

        Call<StatementResponse> call = apiClient.getStatementCertificate(requestBody);
        // Execute the call asynchronously. Get a positive or negative callback.
        call.enqueue(new Callback<StatementResponse>() {
            @Override
            public void onResponse(Call<StatementResponse> call, Response<StatementResponse> response) {
                // The network call was a success and we got a response
                if (response.body() != null) {
                    // The FLAG header tells success (1) from the error kinds (0, 2)
                    if ("1".equalsIgnoreCase(response.headers().get("FLAG"))) {
                        resultListener.onInvestorSelected(response.body());
                    } else if ("0".equalsIgnoreCase(response.headers().get("FLAG"))) {
                        resultListener.onError("ERROR", 0);
                    } else if ("2".equalsIgnoreCase(response.headers().get("FLAG"))) {
                        resultListener.onError("ERROR", 2);
                    }

                }
            }

            @Override
            public void onFailure(Call<StatementResponse> call, Throwable t) {
                // the network call was a failure
                resultListener.onError("ERROR", 2);
            }
        });
    }

    /**
     * Sends the request body without any token. Instead it attaches OAuth headers built for the
     * KYC address with the same arguments (1, url, true) used by fetchInvestmentCodes.
     */
    public void fetchTaxStatements(UserProfileRequest request,
                                   final ResultListener<ArrayList<ApplicantDetails>> resultListener) {


        Call<ArrayList<ApplicantDetails>> call = apiClient.authenticateKycDetails(RequestHandler.buildOAuthHeaders(1, KycApiUrls.kycAuthUrl, true), request);
        call.enqueue(new ResponseCallback<ArrayList<ApplicantDetails>>() {
            @Override
            public void onSuccess(ArrayList<ApplicantDetails> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Uses the ifa.model InvestmentRecord type, not the report model one returned by
     * fetchCancelledOrders, and calls getInvestmentRecords with the current token.
     */
    public void fetchFolioList(FundCodeRequest request,
                               final ResultListener<ArrayList<com.briteTo.distributortransaction.ifa.model.InvestmentRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<com.briteTo.distributortransaction.ifa.model.InvestmentRecord>> call = apiClient.getInvestmentRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<com.briteTo.distributortransaction.ifa.model.InvestmentRecord>>() {
            @Override
            public void onSuccess(ArrayList<com.briteTo.distributortransaction.ifa.model.InvestmentRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends an AmfiStartRequest to getCesFundRecords and returns CesFundRecord rows.
     */
    public void fetchNominees(AmfiStartRequest request,
                              final ResultListener<ArrayList<CesFundRecord>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<CesFundRecord>> call = apiClient.getCesFundRecords(request);
        call.enqueue(new ResponseCallback<ArrayList<CesFundRecord>>()  {
            @Override
            public void onSuccess(ArrayList<CesFundRecord> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends a FundCodePageRequest with the current token to getSchemeHoldings and returns
     * SchemeHolding rows.
     */
    public void fetchHoldingsAll(FundCodePageRequest request,
                                 final ResultListener<ArrayList<SchemeHolding>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<SchemeHolding>> call = apiClient.getSchemeHoldings(request);
        call.enqueue(new ResponseCallback<ArrayList<SchemeHolding>>() {
            @Override
            public void onSuccess(ArrayList<SchemeHolding> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }

    /**
     * Sends an AmfiPageRequest to getCesFundInputs and returns ifa.model CesFundInput rows.
     */
    public void fetchInvestorProfiles(AmfiPageRequest request,
                                      final ResultListener<ArrayList<CesFundInput>> resultListener) {

        request.token = getUserToken();

        Call<ArrayList<CesFundInput>> call = apiClient.getCesFundInputs(request);
        call.enqueue(new ResponseCallback<ArrayList<CesFundInput>>()  {
            @Override
            public void onSuccess(ArrayList<CesFundInput> responseBody) {
                resultListener.onSuccess(responseBody);
            }

            @Override
            public void onError(byte errorCode) {
                resultListener.onError(errorCode);
            }
        });
    }


}
