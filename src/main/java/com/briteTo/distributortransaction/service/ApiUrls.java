/*
 * Builds endpoint URLs for the distributor services: buildUrl maps each ArnAction to a path on one
 * of three bases, then formatUrl runs String.format over the result and appends an encoded query
 * string. The bases and the flavour-dependent paths are static finals, so they are fixed when the
 * class is first loaded, and a later change to the session banner or build flavour is not seen.
 * Callers get back a complete URL string and do no further joining.
 */
package com.briteTo.distributortransaction.service;

import com.briteTo.network.ServiceEndpoints.ArnAction;
import com.briteTo.network.ServiceEndpoints.ServiceUrls;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.SessionStore;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ApiUrls {

    /**
     * Default base for most actions; every case that does not switch to another builder appends to
     * this one.
     */
    public static final String iprutouchUrl =
            ServiceUrls.primaryHost + "/IprutouchService.svc/JSON";

    public static final String iprutouchAppUrl =
            ServiceUrls.primaryHost + "/IprutouchappService.svc/JSON";

    /**
     * Read once from the session store when the class loads. Paths appended to it carry no leading
     * slash, so any separator has to come from the end of this value itself.
     */
    public static final String webBaseUrl =
            SessionStore.getInstance().getBanner();


    /**
     * Each of these path fields holds the UAT path when BuildFlavor.isUat() is true at class load,
     * and the other path otherwise.
     */
    private static final String folioSchemesPath = BuildFlavor.isUat() ?
            "IdealakeMFService/MFService.svc/GetFolioSchemesJson" :
            "InternetAccess/MFService/GetFolioSchemesJson";
    private static final String frequencyMasterPath = BuildFlavor.isUat() ?
            "IdealakeMFService/MFService.svc/GetFrequencyMaster" :
            "InternetAccess/MFService/GetFrequencyMaster";
    private static final String schemeDetailsPath = BuildFlavor.isUat() ?
            "IdealakeMFService/MFService.svc/GetSchemeDetailsBySchemeCodeNew" :
            "InternetAccess/MFService/GetSchemeDetailsBySchemeCodeNew";
    private static final String mfServicePath = BuildFlavor.isUat() ?
            "IdealakeMFService/MFService.svc" : "InternetAccess/MFService";


    /**
     * Delegates with no query and a one-element array holding null, so String.format still runs;
     * with no format specifiers in the path, the null argument is ignored.
     */
    public static String buildUrl(ArnAction action) {
        return buildUrl(action, null, new Object[]{null});
    }

    public static String buildUrl(ArnAction action, List<NameValuePair> params) {
        return buildUrl(action, params, new Object[]{null});
    }

    /**
     * Three builders start from the three bases, and each case appends to one of them, reassigning
     * url when it is not the default base. A null action throws NullPointerException at the
     * switch, and an action with no case returns the bare iprutouchUrl base.
     */
    public static synchronized String buildUrl(ArnAction action, List<NameValuePair> params,
                                  Object... parameters) {
        StringBuilder url = new StringBuilder(iprutouchUrl);
        StringBuilder webUrl = new StringBuilder(webBaseUrl);
        // This local shadows the static iprutouchUrl field; inside this method the name means the
        // app-service base, not the default one.
        StringBuilder iprutouchUrl = new StringBuilder(iprutouchAppUrl);
        switch (action) {
            case LOGIN:
                url.append("/DistributorLogin");
                break;
            case FREEDOM_SIP:
                url.append("/GetFreedomSIP");
                break;
            case SEARCH_CLIENT:
                url.append("/SearchClient");
                break;
            case GET_SCHEME_TYPE:
                url.append("/GetSchemeType");
                break;
            case GET_PURCHASE_SCHEME_CODE:
                url.append("/GetSchemeCode");
                break;
            case FILL_SCHEME_OPTION:
                url.append("/FillSchemeOption");
                break;
            case PURCHASE_SUBMIT:
                url.append("/PurchaseSubmit");
                break;
            case PURCHASE_BANK_LIST:
                url.append("/GetPurchaseBanks");
                break;
            case REDEEM_SUBMIT:
                url.append("/RedemSubmit");
                break;
            case SWITCH_SUBMIT:
                url.append("/SwitchSubmit");
                break;
            case GET_REDEEM_DETAILS:
                url.append("/GetRedeemDetails");
                break;
            case GET_REDEEM_BANK_DETAILS:
                url.append("/GetRedeemBankDetails");
                break;
            case GET_SWITCH_DETAILS:
                url.append("/GetSwitchDetails");
                break;
            case GET_SWITCH_TO_SCHEME_TYPE:
                url.append("/GetSwitchToSchemeType");
                break;
            case GET_SWITCH_TO_SCHEME_CODE:
                url.append("/GetSwitchToSchemeCode");
                break;
            case GET_SWITCH_NFO_DETAILS:
                url.append("/GetNFODetails");
                break;
            case FORGOT_PASSWORD:
                url.append("/ForgotPassword");
                break;
            case REGISTER_DISTRIBUTOR:
                url.append("/RegisterDistributor");
                break;
            case REGISTER_BANK_DETAILS:
                url.append("/GetBankDetails");
                break;
            case ACTIVATE_DISTRIBUTOR:
                url.append("/ActivateDistributor");
                break;
            case CHECK_DISTRIBUTOR:
                url.append("/CheckDistributor");
                break;
            case VERIFY_ARN:
                url.append("/VerifyARN");
                break;
            case VERIFY_ARN_NEW_INVESTOR:
                iprutouchUrl.append("/VerifyARN");
                // Only this action uses the app-service base; the same /VerifyARN suffix under
                // VERIFY_ARN goes to the default base.
                url = iprutouchUrl;
                break;
            case CHAIRMAN_CIRCLE:
                url.append("/GetChairmanCircleDetails");
                break;
            case OTM_LIST:
                url.append("/GetOTMList");
                break;
            case VIEW_PORTFOLIO_FOLIO_DETAIL:
                url.append("/Portfolio_folioIFA");
                break;
            case GET_FOLIO_SCHEMES:
                webUrl.append(folioSchemesPath);
                url = webUrl;
                break;
            case GET_MASTERS:
                webUrl.append(frequencyMasterPath);
                url = webUrl;
                break;
            // Unlike the web cases around it, this path does not vary with the build flavour.
            case GET_BANK_DETAIL_BY_FOLIONO:
                webUrl.append("IdealakeMFService/MFService.svc/GetBankDetailByFolioNo");
                url = webUrl;
                break;
            case GET_SCHEME_DETAILS_BY_SCHEME_CODE:
                webUrl.append(schemeDetailsPath);
                url = webUrl;
                break;
            // SWP_END_URL and SAVE_SWP both yield the bare MF service base, so they return
            // identical URLs unless their params differ.
            case SWP_END_URL:
                webUrl.append(mfServicePath);
                url = webUrl;
                break;
            case SAVE_SWP:
                webUrl.append(mfServicePath);
                url = webUrl;
                break;

        }

        return formatUrl(url.toString(), params, parameters);
    }

    /**
     * Example: format ".../GetOTMList" with parameters {null} and params [a=1, b=x y] gives
     * ".../GetOTMList?a=1&b=x+y". A null parameters array skips String.format, a null params list
     * adds no "?", and an empty list still adds "?" followed by nothing.
     */
    private static String formatUrl(String format, List<NameValuePair> params,
                                    Object[] parameters) {
        String baseUrl = format;
        if (parameters != null) {
            // Any % in the path is read here as a format specifier, so a literal percent sign in a
            // path has to be written as %%.
            baseUrl = String.format(baseUrl, parameters);
        }
        StringBuilder url = new StringBuilder(baseUrl);
        if (null != params) {
            url.append("?").append(URLEncodedUtils.format(params, "UTF-8"));
        }
        return url.toString();
    }

}
