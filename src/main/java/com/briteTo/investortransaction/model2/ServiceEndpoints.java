/*
 * Maps each PortalAction to the full request URL for the portal's web services. The base strings
 * are static finals, built once at class load from the ServiceUrls hosts, the session banner and
 * the build flavour. buildUrl starts from the investor-service base and, per action, appends a
 * path, switches to another base or replaces the whole URL. It then hands the result to formatUrl,
 * which applies String.format with the format arguments and appends URL-encoded query parameters.
 * For many new-investor actions the base depends on NewInvestorService.isDistributorUser() at call
 * time: distributor users get the investor service and other users get the iprutouch service.
 */
package com.briteTo.investortransaction.model2;

import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.network.ServiceEndpoints.ServiceUrls;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.BuildFlavor;
import com.briteTo.utils.SessionStore;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ServiceEndpoints {
    /**
     * Read from SessionStore once, when this class is first initialised; a banner stored in the
     * session after that is never seen by buildUrl.
     */
    public static final String swpBaseUrl = SessionStore.getInstance().getBanner();
    public static final String baseUrl = ServiceUrls.tertiaryHost;
    public static final String investorServiceUrl = ServiceUrls.secondaryHost + "/InvestorService.svc/JSON";
    public static final String iprutouchServiceUrl = ServiceUrls.secondaryHost + "/IprutouchappService.svc/JSON";
    /** Constant-style names for investorServiceUrl and iprutouchServiceUrl, used by transaction code. */
    public static final String INVESTOR_SERVICE_URL = investorServiceUrl;
    public static final String IPRUTOUCH_SERVICE_URL = iprutouchServiceUrl;
    public static final String lmsServiceUrl = ServiceUrls.secondaryHost + "/LMS.svc/JSON";
    /**
     * These four payment and response pages are used as complete URLs: the matching cases clear
     * the builder before appending them, so no service path precedes them.
     */
    private static final String surrogatePaymentUrl = ServiceUrls.secondaryHost + "/frmSurrgatePayment.aspx";
    private static final String debitCardPaymentUrl = ServiceUrls.secondaryHost + "/DebitCardPayment/frmDebitCardPayment.aspx";
    private static final String netBankingResponseUrl = ServiceUrls.secondaryHost + "/frmGetresponse.aspx";
    private static final String debitCardResponseUrl = ServiceUrls.secondaryHost + "/DebitCardPayment/frmDebitCardResponse.aspx";
    /**
     * Chosen once at class load by BuildFlavor.isProduction(). It is read only by the two KYC
     * cases, which place it directly after swpBaseUrl with no separator added.
     */
    private static final String mfServicePath = BuildFlavor.isProduction()
            ? "internetaccess/mfservice"
            : "IdealakeMFService/MFService.svc";
    /**
     * Gives the same string as buildUrl(GET_RM_DETAILS_ENDPOINT) with no query parameters, because
     * formatting a URL that has no format specifiers leaves it unchanged.
     */
    public static final String rmDetailsUrl = investorServiceUrl
            + "/GetRMDetails";
    /**
     * These two KYC paths switch together with mfServicePath on the build flavour, so a production
     * build uses only the production path set and any other build uses only the other set.
     */
    private static final String kycRefIdPath = BuildFlavor.isProduction()
            ? "/GenerateKYCRefID"
            : "/GenerateCAMSKYCRefID";
    private static final String kycDetailsPath = BuildFlavor.isProduction()
            ? "/GetKYCDetailsByRefID"
            : "/GetCAMSKYCDetailsByRefID";

    /**
     * Passes a one-element array holding null rather than a null array, so formatUrl still runs
     * String.format; a URL without '%' comes back unchanged. This overload cannot serve
     * CHANNEL_DETAILS or ONBOARDING_DETAILS, which call toString on formatArgs[0].
     */
    public static String buildUrl(PortalAction portalAction) {
        return buildUrl(portalAction, null, new Object[]{null});
    }

    public static String buildUrl(PortalAction portalAction, List<NameValuePair> queryParams) {
        return buildUrl(portalAction, queryParams, new Object[]{null});
    }

    /**
     * Holds the class lock for the whole call. builder starts as investorServiceUrl. Each case
     * appends its path, points builder at another base, or returns at once (the two KYC cases).
     * Example: LOGIN with null queryParams gives investorServiceUrl + "/InvestorLogin"; formatting
     * with {null} leaves it as is and no "?" is added.
     */
    public synchronized static String buildUrl(PortalAction portalAction, List<NameValuePair> queryParams, Object... formatArgs) {
        StringBuilder builder = new StringBuilder(investorServiceUrl);
        // Unused unless a case appends to it and then assigns it to builder. Appending alone has
        // no effect on the result.
        StringBuilder iprutouch_builder = new StringBuilder(iprutouchServiceUrl);
        // Created on every call, even though only SWP_BASE_URL and the two KYC actions read it.
        StringBuilder swp_builder = new StringBuilder(swpBaseUrl);
        // Logs the banner on every call, whatever the action.
        AppLogger.debug("swpBaseURL", "" + swp_builder);
        switch (portalAction) {

            case LOGIN:
                builder.append("/InvestorLogin");
                break;
            case RM_LOGIN:
                // Replaces the investor-service base with the LMS service, so the path is appended
                // to lmsServiceUrl.
                builder = new StringBuilder(lmsServiceUrl);
                builder.append("/AuthenticateUserAD");
                break;
            case VIEW_PORTFOLIO_FOLIO_DETAIL:
                builder.append("/Portfolio_folio");
                break;

            case VIEW_PORTFOLIO_CONSOLIDATED:
                builder.append("/Portfolio_Cons");
                break;

            case GET_LAST_BROKER_DETAILS:
                builder.append("/GetLastBrokerDtls");
                break;

            case GET_SCHEME_TYPE:
                builder.append("/GetSchemeType");
                break;

            case GET_PURCHASE_SCHEME_CODE:
                builder.append("/GetSchemeCode");
                break;

            case FILL_SCHEME_OPTION:
                builder.append("/FillSchemeOption");
                break;

            case GET_PURCHASE_BANKS:
                builder.append("/GetPurchaseBanks");
                break;

            case PURCHASE_SUBMIT:
                builder.append("/PurchaseSubmit");
                break;

            case INTERNET_BANKING_PAYMENT_GATEWAY:
                // Clears the investor-service base before appending, so the result is exactly
                // surrogatePaymentUrl plus any query string.
                builder.replace(0, builder.toString().length(), "");
                builder.append(surrogatePaymentUrl);
                break;

            case DEBIT_CARD_PAYMENT_GATEWAY:
                builder.replace(0, builder.toString().length(), "");
                builder.append(debitCardPaymentUrl);
                break;

            case NET_BANKING_PAYMENT_DONE:
                builder.replace(0, builder.toString().length(), "");
                builder.append(netBankingResponseUrl);
                break;

            case DEBIT_CARD_PAYMENT_DONE:
                builder.replace(0, builder.toString().length(), "");
                builder.append(debitCardResponseUrl);
                break;

            case GET_REDEEM_DETAILS:
                builder.append("/GetRedeemDetails");
                break;

            case GET_REDEEM_BANK_DETAILS:
                builder.append("/GetRedeemBankDetails");
                break;

            case REDEEM_SUBMIT:
                builder.append("/RedemSubmit");
                break;

            case GET_SWITCH_DETAILS:
                builder.append("/GetSwitchDetails");
                break;

            case GET_SWITCH_TO_SCHEME_TYPE:
                builder.append("/GetSwitchToSchemeType");
                break;

            case GET_SWITCH_TO_SCHEME_CODE:
                builder.append("/GetSwitchToSchemeCode");
                break;

            case GET_SWITCH_NFO_DETAILS:
                builder.append("/GetNFODetails");
                break;

            case SWITCH_SUBMIT:
                builder.append("/SwitchSubmit");
                break;

            case MAIL_BOX:
                builder.append("/MailBox");
                break;

            case EMAIL_SUBJECT_DETAILS:
                builder.append("/EmailSubjectDetails");
                break;

            case CHANGE_EMAIL:
                builder.append("/ChangeEmail");
                break;

            case CHANGE_CONTACT_NUMBERS:
                builder.append("/ChangeContactNos");
                break;

            case CHANGE_PASSWORD:
                builder.append("/ChangePassword");
                break;

            case GET_TRANSACTION_HISTORY_TYPE:
                builder.append("/GetTranType");
                break;

            case GET_TRANSACTION_HISTORY_SCHEME_DETAILS_LIST:
                builder.append("/GetSchemeDetailsHist");
                break;

            case TRANSACTION_HISTORY_SUBMIT:
                builder.append("/GetTransactionHist");
                break;

            case REQUEST_ACCOUNT_STATEMENT:
                builder.append("/InsertAccstmt");
                break;

            case REQUEST_CAPITAL_GAIN_STATEMENT:
                builder.append("/CapitalGainStatement");
                break;

            case FORGOT_PASSWORD:
                builder.append("/ForgotPassword");
                break;

            case VERIFY_FOLIO_EMAIL:
                builder.append("/VerifyFolioEmail");
                break;

            /*
             * Registration service urls
             */
            case REGISTRATION_BANK_LIST:
                builder.append("/GetBankList");
                break;

            case REGISTRATION_VERIFY_BANK_DETAILS:
                builder.append("/verifyBankDetails");
                break;

            case REGISTRATION_GET_HINT_QUESTIONS:
                builder.append("/getHintQuestions");
                break;

            case REGISTRATION_SUBMIT_HINT_QUESTION_ANSWER:
                builder.append("/SubmitHintQA");
                break;

            case REGISTRATION_ACCEPT_TERMS_CONDITIONS:
                builder.append("/AcceptTC");
                break;
			
			/*
			 *  Activate service url
			 */

            case ACTIVATE_INVESTOR:
                builder.append("/ActivateInv");
                break;

            case CHECK_INVESTOR_REG_STATUS:
                builder.append("/CheckInvestor");
                break;

            // Same clear-then-append pattern, so the whole URL comes from
            // ServiceUrls.complianceUrl.
            case COMPLIANCE:
                builder.replace(0, builder.toString().length(), "");
                builder.append(ServiceUrls.complianceUrl);
                break;
            /*
             * New Investor service url
             */
            case NEW_INVESTOR_TAX_STATUS:
                // Decided on each call. A distributor user keeps the investor-service base, and
                // any other user gets the same path on iprutouchServiceUrl. The same split repeats
                // for the other NEW_INVESTOR cases that test isDistributorUser().
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetTaxStatus");
                } else {
                    iprutouch_builder.append("/GetTaxStatus");
                    builder = iprutouch_builder;
                }
                break;

            // Always uses the iprutouch service whatever the user type;
            // NEW_INVESTOR_KYC_CHECK_DISTRIBUTOR below is the investor-service form of the same
            // path.
            case NEW_INVESTOR_KYC_CHECK:
                iprutouch_builder.append("/CheckKYC");
                builder = iprutouch_builder;
                break;

            case NEW_INVESTOR_KYC_CHECK_DISTRIBUTOR:
                builder.append("/CheckKYC");
                break;

            case NEW_INVESTOR_SUBMIT_MOBILE_NO:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitMobile");
                } else {
                    iprutouch_builder.append("/SubmitMobile");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SUBMIT_PAN_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitPanDetails");
                } else {
                    iprutouch_builder.append("/SubmitPanDetails");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SAVED_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetSavedDetails");
                } else {
                    iprutouch_builder.append("/GetSavedDetails");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SUBMIT_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitInvDetails");
                } else {
                    iprutouch_builder.append("/SubmitInvDetails");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_OCCUPATION_LIST:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetOccupation");
                } else {
                    iprutouch_builder.append("/GetOccupation");
                    builder = iprutouch_builder;
                }
                break;
            // The _NEW variants skip the user-type test and always use the investor-service base.
            case NEW_INVESTOR_OCCUPATION_LIST_NEW:
                builder.append("/GetOccupation");
                break;
            case NEW_INVESTOR_SUBMIT_KYC:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitInvKYCDet");
                } else {
                    iprutouch_builder.append("/SubmitInvKYCDet");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_BANK_ACCOUNT_TYPES:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetBankActType");
                } else {
                    iprutouch_builder.append("/GetBankActType");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_PURCHASE_BANK_LIST:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetPurchaseBanks");
                } else {
                    iprutouch_builder.append("/GetPurchaseBanks");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_BANK_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetBankDetails");
                } else {
                    iprutouch_builder.append("/GetBankDetails");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SUBMIT_BANK_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitBankDetails");
                } else {
                    iprutouch_builder.append("/SubmitBankDetails");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SCHEMES_TYPE:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetSchemeType");
                } else {
                    iprutouch_builder.append("/GetSchemeType");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SCHEME_CODES:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetSchemeCode");
                } else {
                    iprutouch_builder.append("/GetSchemeCode");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SCHEME_OPTIONS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/FillSchemeOption");
                } else {
                    iprutouch_builder.append("/FillSchemeOption");
                    builder = iprutouch_builder;
                }
                break;

            case NEW_INVESTOR_SUBMIT_PURCHASE:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/SubmitPurchase");
                } else {
                    iprutouch_builder.append("/SubmitPurchase");
                    builder = iprutouch_builder;
                }
                break;

            // SEND_OTP and CREATE_USER go to the investor service for every user type.
            case NEW_INVESTOR_SEND_OTP:
                builder.append("/SendOTP");
                break;

            case NEW_INVESTOR_CREATE_USER:
                builder.append("/CreateUser");
                break;

            case NEW_INVESTOR_PAID_STATUS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetPaidStatus");
                } else {
                    iprutouch_builder.append("/GetPaidStatus");
                    builder = iprutouch_builder;
                }
                break;
            // Unlike NEW_INVESTOR_PAID_STATUS, this action always uses the investor service,
            // whatever the user type.
            case INVETSOR_PAID_STATUS:
                builder.append("/GetPaidStatus");
                break;
            case NEW_INVESTOR_SOURCE_OF_WEALTH:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetSourceWealth");
                } else {
                    iprutouch_builder.append("/GetSourceWealth");
                    builder = iprutouch_builder;
                }
                break;
            case NEW_INVESTOR_SOURCE_OF_WEALTH_NEW:
                builder.append("/GetSourceWealth");
                break;

            /*
             * Passcode service
             */
            case CREATE_PASSCODE:
                builder.append("/CreatePasscode");
                break;

            case PASSSCODE_LOGIN:
                builder.append("/LoginPasscode");
                break;

            case FORGOT_PASSCODE:
                builder.append("/ForgotPasscode");
                break;

            case CHANGE_PASSCODE:
                builder.append("/ChangePasscode");
                break;
            /*
             * SIP renewal
             */
            case SIP_RENEWAL_LIST:
                builder.append("/SIPRenewalList");
                break;

            case SIP_RENEWAL_MONTH_IST:
                builder.append("/SIPRenewalCount");
                break;

            case SEARCH_SIP_RENEWAL_LIST:
                builder.append("/SearchSIPRenewalList");
                break;

            case SEARCH_SIP_RENEWAL_LIST_COUNT:
                builder.append("/SearchSIPRenewalListCount");
                break;

            case NEW_INVESTOR_IDENTIFICATION_TYPES:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetIdentificationType");
                } else {
                    iprutouch_builder.append("/GetIdentificationType");
                    builder = iprutouch_builder;
                }
                break;
            case NEW_INVESTOR_IDENTIFICATION_TYPES_NEW:
                builder.append("/GetIdentificationType");
                break;

            case NEW_INVESTOR_COUNTRY_LIST:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/GetTaxCountry");
                } else {
                    iprutouch_builder.append("/GetTaxCountry");
                    builder = iprutouch_builder;
                }
                break;
            case NEW_INVESTOR_COUNTRY_LIST_NEW:
                builder.append("/GetTaxCountry");
                break;
            // In this pair the plain action goes to the investor service and the _NEW action goes
            // to iprutouch, the other way round from the other _NEW pairs above.
            case NEW_INVESTOR_SUBMIT_FATCA:
                builder.append("/SubmitFatca");
                break;
            case NEW_INVESTOR_SUBMIT_FATCA_NEW:
                iprutouch_builder.append("/SubmitFatca");
                builder = iprutouch_builder;
                break;


            case GET_FATCA_DETAILS_LIST:
                builder.append("/GetFatcaDetailList");
                break;

            case GET_EXIT_LOAD:
                builder.append("/GetExitLoad");
                break;

            // Always uses the iprutouch service.
            case SEND_OTP_MAIL_BY_SMS:
                iprutouch_builder.append("/SendOTPMailSMS");
                builder = iprutouch_builder;
                break;

            case SUBMIT_EXIT_LOAD:
                builder.append("/SubmitExitLoad");
                break;

            case GET_ROLL_OVER_DETAILS:
                builder.append("/GetRollOverDetails");
                break;

            case ROLL_OVER_SUBMIT:
                builder.append("/SubmitRollOver");
                break;
            case NEW_INVESTOR_RETAIN_DETAILS:
                if (NewInvestorService.isDistributorUser()) {
                    builder.append("/RetainNewInvestorDetails");
                } else {
                    iprutouch_builder.append("/RetainNewInvestorDetails");
                    builder = iprutouch_builder;
                }
                break;
            // Appends a fixed service path to the banner, whatever the build flavour. The KYC
            // cases instead use the flavour-dependent mfServicePath.
            case SWP_BASE_URL:
                swp_builder.append("IdealakeMFService/MFService.svc");
                builder = swp_builder;
                break;
            case REQUEST_PROCESS_STATEMENT:
                builder.append("/ProcessStatement");
                break;
            case CHANNEL_DETAILS:
                // Starts from the tertiary host and appends formatArgs[0] as text. The caller must
                // pass a non-null first argument, or toString throws. Setting formatArgs to null
                // makes formatUrl skip String.format, so a '%' in the appended id stays literal.
                // Example: argument 42 gives baseUrl + "/api/channels/42".
                builder = new StringBuilder(baseUrl);
                builder.append("/api/channels/");
                builder.append(formatArgs[0].toString());
                formatArgs = null;
                break;
            case ONBOARDING_DETAILS:
                // Built like CHANNEL_DETAILS with "/onboardings" added, and with the same non-null
                // first-argument rule; formatArgs is again set to null so no formatting runs.
                builder = new StringBuilder(baseUrl);
                builder.append("/api/channels/");
                builder.append(formatArgs[0].toString());
                builder.append("/onboardings");
                formatArgs = null;
                break;
            case CREATE_CAPTURE_IMAGE:
                // These tertiary-host cases keep formatArgs, so String.format still runs over the
                // finished URL.
                builder = new StringBuilder(baseUrl);
                builder.append("/organs/captchax/captchas");
                break;
            case CHANNEL_LOGIN:
                builder = new StringBuilder(baseUrl);
                builder.append("/api/channels/login");
                break;
            case PULL_ONBOARDING:
                builder = new StringBuilder(baseUrl);
                builder.append("/api/onboardings/pullonboardings");
                break;
            case GET_RM_DETAILS_ENDPOINT:
                builder.append("/GetRMDetails");
                break;
            case TARGET_SCHEME:
                builder.append("/GETFREEDOMSIP2SCHEME");
                break;
            case NEW_INVESTOR_COMBO_INVESTMENT:
                builder.append("/ComboInvestment");
                break;
            // Returns here instead of breaking, building banner + mfServicePath + kycRefIdPath
            // from swp_builder; builder is ignored for this action. Query parameters and format
            // arguments are still applied by formatUrl.
            case GET_CAMS_KYC_REF_ID:
                return formatUrl(swp_builder.append(mfServicePath)
                        .append(kycRefIdPath).toString(), queryParams,
                        formatArgs);
            // Built the same way as GET_CAMS_KYC_REF_ID, with kycDetailsPath in place of
            // kycRefIdPath.
            case GET_CAMS_KYS_DETAILS_BY_REF_ID:
                return formatUrl(swp_builder.append(mfServicePath)
                        .append(kycDetailsPath).toString(), queryParams,
                        formatArgs);
            // An action with no case of its own falls through to the bare investorServiceUrl, plus
            // any query string.
            default:
                break;
        }
        // Every case that breaks goes through the same formatting step, so format arguments and
        // query parameters apply to the payment and compliance URLs as well.
        return formatUrl(builder.toString(), queryParams, formatArgs);
    }

    /**
     * Applies String.format first and the query string second, so the encoded parameter values are
     * never parsed as format specifiers.
     */
    private static String formatUrl(String url,
                                    List<NameValuePair> queryParams, Object[] formatArgs) {
        // A null array skips formatting. A non-null array, even {null}, makes any '%' in the URL a
        // format specifier; a URL with none is returned unchanged.
        if (formatArgs != null) {
            url = String.format(url, formatArgs);
        }
        StringBuilder builder = new StringBuilder(url);
        // A null list adds nothing, while an empty list still adds a bare "?". Parameters are
        // joined with "&" and form-encoded in UTF-8, so [a=1, b="x y"] becomes "?a=1&b=x+y".
        if (queryParams != null) {
            builder.append("?").append(
                    URLEncodedUtils.format(queryParams, "UTF-8"));
        }
        return builder.toString();
    }
}
