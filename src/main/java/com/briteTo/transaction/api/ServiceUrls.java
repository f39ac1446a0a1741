/*
 * Builds investor service URLs for SIP calls. Each URL is a fixed base under the secondary host
 * plus an operation name chosen by request type, then optional String.format arguments and a UTF-8
 * encoded query string.
 */
package com.briteTo.transaction.api;

import java.util.List;

import com.briteTo.network.ServiceEndpoints;
import com.briteTo.network.ServiceEndpoints.SipRequestType;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceUrls {
    private static final String BASE_URL = ServiceEndpoints.ServiceUrls.secondaryHost + "/InvestorService.svc/JSON/";

    public static String buildUrl(SipRequestType requestType) {
        // Passes an array holding one null, not a null array, so String.format still runs; a URL
        // with no format specifiers comes back unchanged.
        return buildUrlWithArgs(requestType, null, new Object[]{null});
    }

    public static synchronized String buildUrlWithArgs(SipRequestType requestType, List<NameValuePair> queryParams, Object... args) {
        StringBuilder sb = new StringBuilder(BASE_URL);
        // A request type not listed here leaves the URL as the bare base.
        switch (requestType) {

            case SIP_DATES:
                sb.append("GetSIPDates");
                break;
            case SIP_INVESTOR_TRANSACTION_HISTORY:
                sb.append("GetTransactionHist");
                break;
            case SIP_SUBMIT:
                sb.append("SubmitSIP");
                break;
            case SIP_BANKS:
                sb.append("GetSIPBanks");
                break;
            case SIP_INVESTOR_BANK:
                sb.append("GetSIPInvBank");
                break;
        }
        return appendQuery(sb.toString(), queryParams, args);
    }

    private static String appendQuery(String baseUrl, List<NameValuePair> queryParams, Object[] args) {
        // Formatting runs over the whole URL, so any '%' in the base or the operation name is read
        // as a format specifier.
        String url = args != null ? String.format(baseUrl, args) : baseUrl;
        StringBuilder sb = new StringBuilder(url);
        if (queryParams != null) {
            sb.append("?").append(URLEncodedUtils.format(queryParams, "UTF-8"));
        }
        sb.toString();
        return sb.toString();
    }
}
