package com.briteTo.transaction.sip.service;

import com.briteTo.investortransaction.model.FlagSettings;
import com.briteTo.transaction.model2.BankDetails;
import com.briteTo.transaction.model2.DisplayOption;
import com.briteTo.transaction.model2.SchemeDetails;
import com.briteTo.transaction.model2.SchemeType;
import com.briteTo.transaction.request.TransactionRequest;
import com.briteTo.transaction.sip.registration.request.SipCheckRequest;
import com.briteTo.transaction.sip.registration.request.SipOtmRequest;
import com.briteTo.transaction.sip.registration.request.SipParamRequest;
import com.briteTo.transaction.sip.registration.request.SipSchemeDetailsRequest;
import com.briteTo.transaction.sip.registration.request.SipSubmitRequest;
import com.briteTo.transaction.sip.model.OtmLimits;

import d.b_2;
import d.c.a_2;
import d.c.f;
import d.c.o;
import d.c.s;
import d.c.x;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Paths are relative. The "{svc}" placeholder must keep the same name as the "svc" on each channel
 * parameter.
 */
public interface SipApi {

    @o(a = "InvestorService.svc/JSON/GETFREEDOMSIP2SCHEME")
    b_2<List<SchemeDetails>> getFreedomSchemes(@a_2 FlagSettings request);

    @o(a = "InvestorService.svc/JSON/SubmitSIP")
    b_2<ResponseBody> submitSip(@a_2 TransactionRequest request);

    /**
     * Same path as getSipBankAccounts; the two differ only in the request body type.
     */
    @o(a = "InvestorService.svc/JSON/GetSIPInvBank")
    b_2<List<BankDetails>> getSipInvestorBanks(@a_2 SipOtmRequest request);

    @o(a = "InvestorService.svc/JSON/GetSIPInvBank")
    b_2<List<BankDetails>> getSipBankAccounts(@a_2 SipSubmitRequest request);

    /**
     * Has no path of its own. SipRepository.fetchStartDateBuffer passes the whole endpoint string,
     * service path included.
     */
    @f
    b_2<OtmLimits> getSipStartDateBuffer(@x String endpoint);

    @o(a = "{svc}/JSON/FillSchemeOption")
    b_2<List<DisplayOption>> getSchemeOptions(@s(a = "svc") String channel, @a_2 SipParamRequest request);

    @o(a = "{svc}/JSON/GetSchemeCode")
    b_2<List<SchemeDetails>> getSchemeCodes(@s(a = "svc") String channel, @a_2 SipCheckRequest request);

    @o(a = "{svc}/JSON/GetSchemeType")
    b_2<List<SchemeType>> getSchemeTypes(@s(a = "svc") String channel, @a_2 SipSchemeDetailsRequest request);
}
