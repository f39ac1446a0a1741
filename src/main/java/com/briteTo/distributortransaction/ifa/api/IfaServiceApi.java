/*
 * Declares the Retrofit endpoints of an IFA distributor backend. Each method is a POST to a
 * relative service path: the request object is serialized as the body, and the reply is converted
 * into the declared model type. Nothing is sent until a caller executes or enqueues the returned
 * Call, and each Call can run only once, so a retry needs clone(). Many methods share the
 * Get_IFA_Analytics path and differ only in their request and response classes, so the method a
 * caller picks, not the URL, decides what type comes back.
 */
package com.briteTo.distributortransaction.ifa.api;

import com.briteTo.distributortransaction.model.CamsTransactionRequest;
import com.briteTo.distributortransaction.model.CancellationResponse;
import com.briteTo.distributortransaction.model.SipPauseResponse;
import com.briteTo.distributortransaction.model.SipPauseStatusResponse;
import com.briteTo.distributortransaction.model.SipRegistrationRequest;
import com.briteTo.distributortransaction.model.SipRequest;
import com.briteTo.distributortransaction.model.SipRequest2;
import com.briteTo.distributortransaction.model.TransactionError;
import com.briteTo.distributortransaction.ifa.model.CesFundInput;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.model.SchemeDetail;
import com.briteTo.distributortransaction.ifa.model.SchemeListRequest;
import com.briteTo.distributortransaction.ifa.model.SchemeRequest;
import com.briteTo.distributortransaction.ifa.model.SipSummary;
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
import com.briteTo.distributortransaction.ifa.request.PortfolioStartRequest;
import com.briteTo.distributortransaction.ifa.request.ReminderEventRequest;
import com.briteTo.distributortransaction.ifa.request.SearchOrderRequest;
import com.briteTo.distributortransaction.ifa.request.TableData;
import com.briteTo.distributortransaction.ifa.request.TransactionPageRequest;
import com.briteTo.distributortransaction.ifa.request.UserProfileRequest;
import com.briteTo.distributortransaction.ifa.report.model.ApplicantDetails;
import com.briteTo.distributortransaction.ifa.report.model.BankInfo;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.distributortransaction.ifa.report.model.CesFundRecord;
import com.briteTo.distributortransaction.ifa.report.model.DividendTransaction;
import com.briteTo.distributortransaction.ifa.report.model.FolioSummary;
import com.briteTo.distributortransaction.ifa.report.model.FundSeriesRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestorInfo;
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSummary;
import com.briteTo.distributortransaction.ifa.report.model.OtmSlot;
import com.briteTo.distributortransaction.ifa.report.model.SchemeDetails;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHoldingSummary;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSchemeRecord;
import com.briteTo.distributortransaction.ifa.report.model.UpdateResponse;
import com.briteTo.distributortransaction.model2.InvestorDetails;
import com.briteTo.distributortransaction.search.FolioSearchRequest;
import com.briteTo.investortransaction.model.AuthRequest;
import com.briteTo.investortransaction.model.BrokerCodeMapping;
import com.briteTo.investortransaction.folio.PortfolioSummaryIfa;
import com.briteTo.transaction.statements.statementsnew.b.StatementRequest;
import com.briteTo.transaction.statements.statementsnew.c.StatementResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every path here lacks a leading slash, so Retrofit resolves it against the base URL's path. That
 * means the base URL must end in a slash and must supply both the host and any prefix.
 */
public interface IfaServiceApi {

    /**
     * Submit_SIPCancellation and CancelSIP are separate endpoints with different request models.
     * The first yields a list of TransactionError entries and the second yields a single
     * CancellationResponse, so callers must handle the two shapes differently.
     */
    @POST("InvestorService.svc/JSON/Submit_SIPCancellation")
    Call<ArrayList<TransactionError>> submitSipCancellation(@Body SipRequest request);

    @POST("InvestorService.svc/JSON/CancelSIP")
    Call<CancellationResponse> cancelSip(@Body CamsTransactionRequest request);


    /**
     * Submit_SIP_Pause returns a list of status entries, while the SIPPause call below returns one
     * SipPauseResponse for a SipRequest2 body.
     */
    @POST("InvestorService.svc/JSON/Submit_SIP_Pause")
    Call<ArrayList<SipPauseStatusResponse>> submitSipPause(@Body SipRegistrationRequest request);

    //pause action
    @POST("InvestorService.svc/JSON/SIPPause")
    Call<SipPauseResponse> pauseSip(@Body SipRequest2 request);


    @POST("InvestorService.svc/JSON/AnalyticsLOGS")
    Call<TableData> fetchAnalyticsLogs(@Body ArnRequest request);

    /**
     * Many methods below reuse this path, so on the wire only the serialized request body tells
     * them apart. The declared response type must match the JSON shape the server returns for that
     * body, or the converter cannot map it into these model classes.
     */
    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<CesFundInput>> getCesFundInputs(@Body AmfiPageRequest request);


    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestmentRecord>> getInvestmentRecords(@Body FundCodeRequest request);


    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<SchemeHolding>> getSchemeHoldings(@Body FundCodePageRequest request);

    /**
     * This and the other IprutouchService methods use a different service segment under the same
     * base URL.
     */
    @POST("IprutouchService.svc/JSON/IFA_CalenderEvents")
    Call<ArrayList<CalendarEvent>> fetchCalendarEvents(@Body ReminderEventRequest request);




    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<CesFundRecord>> getCesFundRecords(@Body AmfiStartRequest request);


    @POST("IprutouchService.svc/JSON/UpdateContactDistr")
    Call<UpdateResponse> updateContactDistr(@Body ContactInfo request);

    @POST("InvestorService.svc/JSON/EMandateReg")
    Call<ArrayList<OtmSlot>> registerEMandate(@Body BankMandateRequest request);


    /**
     * Both getSchemeDetails and getSchemeHoldingSummaries send their own request class to the
     * shared analytics path. Swapping request types between these methods would ask the same
     * endpoint for a different data set than the response type expects.
     */
    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<SchemeDetails>> getSchemeDetails(@Body FundCodeListRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<DividendTransaction>> getDividendTransactions(@Body FundCodeQueryRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<SchemeHoldingSummary>> getSchemeHoldingSummaries(@Body PortfolioStartRequest request);

    @POST("InvestorService.svc/JSON/OTM_EMandate")
    Call<ArrayList<BankInfo>> submitOtmEMandate(@Body BankAccountRequest request);


    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<FundSeriesRecord>> getFundSeriesRecords(@Body AmfiIndexRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorSchemeRecord>> getTransactionPages(@Body TransactionPageRequest request);

    /**
     * The reply is converted into InvestorDetails from the model2 package rather than one of the
     * report models.
     */
    @POST("IprutouchService.svc/JSON/SearchClient")
    Call<ArrayList<InvestorDetails>> searchClient(@Body InvestorRegistrationRequest request);


    /**
     * GetSIPTOBECEASED returns the ifa.model SchemeDetail type, the same element type
     * getSchemeDetailList uses.
     */
    @POST("InvestorService.svc/JSON/GetSIPTOBECEASED")
    Call<ArrayList<SchemeDetail>> getSipToBeCeased(@Body ArnSourceRequest request);




    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorRecord>> searchInvestorRecords(@Body SearchOrderRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<SchemeDetail>> getSchemeDetailList(@Body SchemeRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<SipSummary>> getSipSummaries(@Body SchemeListRequest request);

    @POST("IprutouchService.svc/JSON/Portfolio_ConsIFA")
    Call<PortfolioSummaryIfa> getConsolidatedPortfolio(@Body FolioSearchRequest request);


    @POST("InvestorService.svc/JSON/GetFreedomSIP")
    Call<ArrayList<BrokerCodeMapping>> getFreedomSip(@Body AuthRequest request);

    @POST("InvestorService.svc/JSON/GETELSTTCertificate")
    Call<StatementResponse> getStatementCertificate(@Body StatementRequest request);

    /**
     * The body is declared as Object, so the converter serializes whatever value is passed using
     * its runtime class. The element type is written fully qualified because the simple name
     * SchemeDetail already refers to the ifa.model class imported above.
     */
    @POST("InvestorService.svc/JSON/GetSIPPauseInstallments")
    Call<ArrayList<com.briteTo.distributortransaction.model.SchemeDetail>> getSipPauseInstallments(@Body Object request);


    /**
     * The svc argument replaces the {svc} path segment and is URL-encoded by default, so a value
     * containing a slash becomes an encoded character rather than an extra segment. Retrofit
     * rejects a header map holding a null key or value with an IllegalArgumentException.
     */
    @POST("{svc}/JSON/GetFreedomSIP")
    Call<ArrayList<BrokerCodeMapping>> getFreedomSipDynamic(
            @Path("svc") String svc,
            @HeaderMap Map<String, String> headers,
            @Body AuthRequest request);



    /**
     * Headers are supplied per call here rather than by a shared interceptor, so every caller must
     * build the map itself.
     */
    @POST("IprutouchappService.svc/JSON/AuthenticateKYCDetails")
    Call<ArrayList<ApplicantDetails>> authenticateKycDetails(
            @HeaderMap Map<String, String> headers,
            @Body UserProfileRequest request
    );

    /**
     * The response element is the report.model InvestmentRecord, written fully qualified because
     * the imported ifa.model InvestmentRecord is a different class, used by getInvestmentRecords.
     */
    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<com.briteTo.distributortransaction.ifa.report.model.InvestmentRecord>> getInvestmentEntries(@Body FundCodeQueryRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorSummary>> getInvestorSummaries(@Body FundCodeQueryRequest request);

    /**
     * getHoldingRecords and getInvestorRecords share the path, the request class and the
     * InvestorRecord response type. Only the field values a caller sets in the
     * FundCodeQueryRequest can make their results differ.
     */
    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorRecord>> getHoldingRecords(@Body FundCodeQueryRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorInfo>> getInvestorInfo(@Body FundCodeQueryRequest request);

    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<InvestorRecord>> getInvestorRecords(@Body FundCodeQueryRequest request);

    /**
     * Like the five methods above, this sends a FundCodeQueryRequest to the analytics path; the
     * FolioSummary response type fixes how the returned JSON is mapped.
     */
    @POST("InvestorService.svc/JSON/Get_IFA_Analytics")
    Call<ArrayList<FolioSummary>> getFolioSummaries(@Body FundCodeQueryRequest request);


}
