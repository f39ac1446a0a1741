/*
 * Groups the action enums and the service URL table used by the network layer. Four enums name
 * requests by area: investor portal actions, relationship-manager actions, distributor (ARN)
 * actions and SIP request types; here they are only declared. ServiceUrls builds every URL by
 * joining a host string read from SessionStore to a service path. Interface fields are implicitly
 * public static final, so the URLs are computed once, when ServiceUrls is first initialized. Later
 * changes to the session's values are not picked up.
 */
package com.briteTo.network;

import com.briteTo.utils.SessionStore;

public interface ServiceEndpoints {
    /**
     * Enums nested in an interface are implicitly public and static. Constants get ordinals in
     * declaration order, so inserting or reordering entries changes ordinal() for every constant
     * after that point. The blank lines only group related constants visually.
     */
    enum PortalAction {
        LOGIN, FREEDOM_SIP, RM_LOGIN, VIEW_PORTFOLIO_FOLIO_DETAIL, VIEW_PORTFOLIO_CONSOLIDATED, GET_LAST_BROKER_DETAILS, GET_SCHEME_TYPE,
        GET_PURCHASE_SCHEME_CODE, FILL_SCHEME_OPTION, GET_PURCHASE_BANKS, INTERNET_BANKING_PAYMENT_GATEWAY, DEBIT_CARD_PAYMENT_GATEWAY,
        PURCHASE_SUBMIT, NET_BANKING_PAYMENT_DONE, DEBIT_CARD_PAYMENT_DONE, GET_REDEEM_DETAILS, GET_REDEEM_BANK_DETAILS, REDEEM_SUBMIT,
        GET_SWITCH_DETAILS, GET_SWITCH_TO_SCHEME_TYPE, GET_SWITCH_TO_SCHEME_CODE, GET_SWITCH_NFO_DETAILS, SWITCH_SUBMIT, GET_TRANSACTION_HISTORY_TYPE,
        GET_TRANSACTION_HISTORY_SCHEME_DETAILS_LIST, TRANSACTION_HISTORY_SUBMIT, REQUEST_ACCOUNT_STATEMENT, REQUEST_CAPITAL_GAIN_STATEMENT,
        MAIL_BOX, EMAIL_SUBJECT_DETAILS, CHANGE_EMAIL, SWP_BASE_URL, CHANGE_CONTACT_NUMBERS, CHANGE_PASSWORD, FORGOT_PASSWORD, VERIFY_FOLIO_EMAIL,
        REGISTRATION_BANK_LIST, REGISTRATION_VERIFY_BANK_DETAILS, REGISTRATION_GET_HINT_QUESTIONS, REGISTRATION_SUBMIT_HINT_QUESTION_ANSWER,
        REGISTRATION_ACCEPT_TERMS_CONDITIONS, ACTIVATE_INVESTOR, COMPLIANCE, CHECK_INVESTOR_REG_STATUS, NEW_INVESTOR_TAX_STATUS, NEW_INVESTOR_KYC_CHECK,
        NEW_INVESTOR_KYC_CHECK_DISTRIBUTOR, NEW_INVESTOR_SUBMIT_MOBILE_NO, NEW_INVESTOR_SUBMIT_PAN_DETAILS, NEW_INVESTOR_SAVED_DETAILS, NEW_INVESTOR_SUBMIT_DETAILS,
        NEW_INVESTOR_OCCUPATION_LIST, NEW_INVESTOR_OCCUPATION_LIST_NEW, NEW_INVESTOR_SUBMIT_KYC,

        NEW_INVESTOR_BANK_ACCOUNT_TYPES, NEW_INVESTOR_PURCHASE_BANK_LIST, NEW_INVESTOR_BANK_DETAILS, NEW_INVESTOR_SUBMIT_BANK_DETAILS,

        NEW_INVESTOR_SCHEMES_TYPE, NEW_INVESTOR_SCHEME_CODES, NEW_INVESTOR_SCHEME_OPTIONS,

        /**
         * NEW_INVESTOR_PAID_STATUS and INVETSOR_PAID_STATUS are distinct constants, so a switch on
         * this enum treats them as separate cases.
         */
        NEW_INVESTOR_SUBMIT_PURCHASE, NEW_INVESTOR_SEND_OTP, NEW_INVESTOR_CREATE_USER , NEW_INVESTOR_PAID_STATUS, INVETSOR_PAID_STATUS, NEW_INVESTOR_SOURCE_OF_WEALTH, NEW_INVESTOR_SOURCE_OF_WEALTH_NEW,
        NEW_INVESTOR_IDENTIFICATION_TYPES, NEW_INVESTOR_IDENTIFICATION_TYPES_NEW,
        NEW_INVESTOR_COUNTRY_LIST, NEW_INVESTOR_COUNTRY_LIST_NEW, NEW_INVESTOR_SUBMIT_FATCA, NEW_INVESTOR_SUBMIT_FATCA_NEW,
        NEW_INVESTOR_RETAIN_DETAILS, CREATE_PASSCODE, FORGOT_PASSCODE, PASSSCODE_LOGIN, CHANGE_PASSCODE,
        SIP_RENEWAL_LIST, SEARCH_SIP_RENEWAL_LIST, SEARCH_SIP_RENEWAL_LIST_COUNT, SIP_RENEWAL_MONTH_IST,
        APP_REFERRAL_UPDATE_ARN, APP_REFERRAL_RETRIEVE_ARN, GET_FATCA_DETAILS_LIST,GET_EXIT_LOAD, SUBMIT_EXIT_LOAD,
        GET_ROLL_OVER_DETAILS, ROLL_OVER_SUBMIT, REQUEST_PROCESS_STATEMENT, CHANNEL_DETAILS, CREATE_CAPTURE_IMAGE, ONBOARDING_DETAILS, CHANNEL_LOGIN, PULL_ONBOARDING, GET_RM_DETAILS_ENDPOINT, TARGET_SCHEME, SEND_OTP_MAIL_BY_SMS,NEW_INVESTOR_COMBO_INVESTMENT,
        GET_CAMS_KYC_REF_ID, GET_CAMS_KYS_DETAILS_BY_REF_ID
    }
    /**
     * RM_LOGIN here is a different constant from PortalAction.RM_LOGIN. The two are never equal,
     * and a switch works on one enum type only, so the caller has to pick the matching type.
     */
    enum RmAction {
        VERIFY_RM_USER_ID, RM_LOGIN
    }
    /**
     * Several names, such as LOGIN, FREEDOM_SIP, GET_SCHEME_TYPE and SWP_BASE_URL, repeat
     * PortalAction constants but belong to this type and are not interchangeable with them. The
     * trailing comma before the closing brace is legal Java and adds no constant.
     */
    enum ArnAction {
        VERIFY_ARN, VERIFY_ARN_NEW_INVESTOR, FREEDOM_SIP, LOGIN, SEARCH_CLIENT, OTM_LIST, GET_SCHEME_TYPE,
        GET_PURCHASE_SCHEME_CODE, FILL_SCHEME_OPTION, PURCHASE_BANK_LIST, PURCHASE_SUBMIT, GET_REDEEM_DETAILS, GET_REDEEM_BANK_DETAILS,
        REDEEM_SUBMIT, GET_SWITCH_DETAILS, GET_SWITCH_TO_SCHEME_TYPE, GET_SWITCH_TO_SCHEME_CODE, GET_SWITCH_NFO_DETAILS, SWITCH_SUBMIT,
        FORGOT_PASSWORD, REGISTER_DISTRIBUTOR, REGISTER_BANK_DETAILS, ACTIVATE_DISTRIBUTOR, CHECK_DISTRIBUTOR, CHAIRMAN_CIRCLE, CHAIRMAN_CIRCLE_PDF_FILE,
        VIEW_PORTFOLIO_FOLIO_DETAIL, GET_FOLIO_SCHEMES, GET_MASTERS, GET_SCHEME_DETAILS_BY_SCHEME_CODE, SWP_END_URL, SAVE_SWP, GET_BANK_DETAIL_BY_FOLIONO,
        SWP_BASE_URL,

    }
    /**
     * A separate type for SIP requests; its five constants have ordinals 0 to 4 in the order
     * listed.
     */
    enum SipRequestType {
        SIP_BANKS, SIP_DATES, SIP_INVESTOR_BANK, SIP_SUBMIT, SIP_INVESTOR_TRANSACTION_HISTORY
    }
    /**
     * These fields are not compile-time constants because they call SessionStore. Each one is
     * evaluated during class initialization in textual order: the three hosts first, then every
     * URL built from primaryHost. The first read of any field triggers that initialization, so the
     * URLs keep whatever the getters return at that moment.
     */
    interface ServiceUrls {
        /**
         * The value from getButtonText() is joined to each path by plain concatenation with no
         * separator added, so the host's own last characters decide the form of every URL below.
         */
        String primaryHost = SessionStore.getInstance().getButtonText();
        String secondaryHost = SessionStore.getInstance().getMessage();
        String tertiaryHost = SessionStore.getInstance().getSubtitle();
        /**
         * URLs ending in ? take their query string appended directly after them, and URLs ending
         * in / take a further path segment.
         */
        String validAppVersionUrl = primaryHost + "IPMFInfoService.svc/IsValidappVersion?";
        String registerInitUrl = primaryHost + "IPMFRegistrationService.svc/InitRegister_V4";
        /**
         * The registration operations carry version suffixes in their names (_V4, _V5). Each URL
         * is sent exactly as written, so changing a suffix changes the server operation called.
         */
        String registerCompleteUrl = primaryHost + "IPMFRegistrationService.svc/CompleteRegister_V5";

        String registerUpdateUrl = primaryHost + "IPMFRegistrationService.svc/UpdateRegister";
        String updateBasicInfoUrl = primaryHost + "IPMFRegistrationService.svc/UpdateBasicInfo";

        String regionsUrl = primaryHost + "IPMFRegionsService.svc/GetRegions";
        String updateUserInfoUrl = primaryHost + "IPMFRegistrationService.svc/UpdateUserInfo";
        String analyticsLogUrl = primaryHost + "IPMFAnalyticLogService.svc/Log";
        String bucketsUrl = primaryHost + "IPMFBucketService.svc/GetBuckets/";
        String allMediaUrl = primaryHost + "IPMFMediaService.svc/GetAllMedia/";
        String latestMediaListUrl = primaryHost + "IPMFMediaService.svc/GetLatestMediaList?";
        String mediaListByIdUrl = primaryHost + "IPMFMediaService.svc/GetMediaListById?";
        String latestBucketMediaUrl = primaryHost + "IPMFMediaService.svc/GetLatestBucketMediaList/";
        String mediasAfterUrl = primaryHost + "IPMFMediaService.svc/GetMediasAfter?";
        String bucketMediaAfterUrl = primaryHost + "IPMFMediaService.svc/GetBucketMediaListAfter?";

        String newsBucketListUrl = primaryHost + "IPMFNewsBucketService.svc/GetNewsBucketList/";
        String allFeedsUrl = primaryHost + "IPMFFeedService.svc/GetAllFeeds/";
        String latestFeedListUrl = primaryHost + "IPMFFeedService.svc/GetLatestFeedList?";
        String feedDescriptionUrl = primaryHost + "IPMFFeedService.svc/GetDescription?";
        String feedsAfterUrl = primaryHost + "IPMFFeedService.svc/GetFeedsAfter?";

        String allNewsUrl = primaryHost + "IPMFCRLiveNewsService.svc/GetAllNews/";
        String latestNewsUrl = primaryHost + "IPMFCRLiveNewsService.svc/GetLatestMessags?";
        String newsDescriptionUrl = primaryHost + "IPMFCRLiveNewsService.svc/GetDescription?";
        String newsAfterUrl = primaryHost + "IPMFCRLiveNewsService.svc/GetNewsAfter?";

        String allNfoUrl = primaryHost + "IPMFNfoService.svc/GetAllNfo/";
        String latestNfoUrl = primaryHost + "IPMFNfoService.svc/GetLatestNfoList?";
        String nfoDescriptionUrl = primaryHost + "IPMFNfoService.svc/GetDescription?";
        String nfoAfterUrl = primaryHost + "IPMFNfoService.svc/GetNfoAfter?";

        String allRecommendationsUrl = primaryHost + "IPMFRecommendationService.svc/GetAllRecommendations/";
        String recommendationByIdUrl = primaryHost + "IPMFRecommendationService.svc/GetRecommendationById?";

        String debtQuantFeedsUrl = primaryHost + "IPMFDebtQuantService.svc/GetAllFeeds/";
        String quantChangedUrl = primaryHost + "IPMFDebtQuantService.svc/IsQuantChanged/";

        /**
         * The latest-items operation name is concatenated as spelled, GetLatestMessags included,
         * here and in the news service above. Editing the spelling changes the request path.
         */
        String allMessagesUrl = primaryHost + "IPMFMessageService.svc/GetAllMessages/";
        String latestMessagesUrl = primaryHost + "IPMFMessageService.svc/GetLatestMessags?";
        String messagesAfterUrl = primaryHost + "IPMFMessageService.svc/GetMessageAfter?";

        /**
         * mailUrl stops at the service root with a trailing slash, so the operation name is
         * appended to it.
         */
        String mailUrl = primaryHost + "IPMFMailService.svc/";
        String callCenterUrl = primaryHost + "IPMFInfoService.svc/CallCenter/";

        String aboutUrl = primaryHost + "IPMFInfoService.svc/About/";
        String disclaimerUrl = primaryHost + "IPMFInfoService.svc/Disclaimer/";
        String aboutChangedUrl = primaryHost + "IPMFInfoService.svc/IsAboutChanged/";
        String aboutChangedAltUrl = primaryHost + "IPMFInfoService.svc/IsAboutChanged/";
        String deletedItemUrl = primaryHost + "IPMFInfoService.svc/GetDeletedItem/";
        String deletedItemByCategoryUrl = primaryHost + "IPMFInfoService.svc/GetDeletedItemByCategory/";
        String groupOfUrl = primaryHost + "IPMFInfoService.svc/GetGroupOf/";
        String serverTimeUrl = primaryHost + "IPMFInfoService.svc/GetServerTime/";
        String callCenterInfoUrl = primaryHost + "IPMFInfoService.svc/CallCenterInfo/";
        String complianceUrl = primaryHost + "IPMFComplianceService.svc/GetCompliance";
        String bannersUrl = primaryHost + "IPMFBannerService.svc/GetBanners?";
        /**
         * GetHomeCategories_v1 uses a lowercase v, unlike the _V suffixes elsewhere; path segments
         * keep their exact case.
         */
        String homeCategoriesUrl = primaryHost + "IPMFBannerService.svc/GetHomeCategories_v1?";

        String allEventsUrl = primaryHost + "IPMFEventService.svc/GetAllEvents?";
        String eventInfoUrl = primaryHost + "/IPMFEventService.svc/GetEventInfo?";
        String imageInfoUrl = primaryHost + "IPMFEventService.svc/GetImageInfo?";
        String eventsAfterUrl = primaryHost + "IPMFEventService.svc/GetEventsAfter?";
        String eventImagesAfterUrl = primaryHost + "IPMFEventService.svc/GetEventImagesAfter?";
        String updateImageLikeCountUrl = primaryHost + "IPMFEventService.svc/UpdateImageLikeCount";
        String eventByIdUrl = primaryHost + "/IPMFEventService.svc/GetEventById?";
        String eventImageInfoUrl = primaryHost + "/IPMFEventService.svc/GetEventImageInfo?";

        /**
         * Quiz_V1 ends in a slash and takes an appended segment, while SubmitQuiz_V1 and
         * QuizResult end without one.
         */
        String quizUrl = primaryHost + "IPMFQuizAndPollService.svc/Quiz_V1/";
        String submitQuizUrl = primaryHost + "IPMFQuizAndPollService.svc/SubmitQuiz_V1";
        String quizResultUrl = primaryHost + "IPMFQuizAndPollService.svc/QuizResult";
        String sipStartDateUrl = primaryHost + "IPMFInfoService.svc/SipStartDateBuffer_V2";
        String sipTopUpUrl = primaryHost + "IPMFCalculatorService.svc/SipTopUp/";

        /**
         * The IC news and media services use GetElementById? and the ...AfterTimeStamp? operations
         * rather than the operation names of the general feed and media services. The two groups
         * cannot be switched by changing only the service name.
         */
        String icNewsFeedsUrl = primaryHost + "IPMFICNews.svc/GetAllFeeds/";
        String icNewsByIdUrl = primaryHost + "IPMFICNews.svc/GetElementById?";
        String icNewsDescriptionUrl = primaryHost + "IPMFICNews.svc/GetDescription?";
        String icNewsFeedsAfterUrl = primaryHost + "IPMFICNews.svc/GetFeedsAfterTimeStamp?";

        String icAllMediaUrl = primaryHost + "IPMFICMediaService.svc/GetAllMedia/";
        String icMediaByIdUrl = primaryHost + "IPMFICMediaService.svc/GetElementById?";
        String icMediasAfterUrl = primaryHost + "IPMFICMediaService.svc/GetMediasAfterTimeStamp?";

        String popUpMessageUrl = primaryHost + "IPMFPopUpMessageService.svc/GetPopUpMessage";
        String chairmanPdfUrl = primaryHost + "IPMFChairmanCircleService.svc/PdfLink/";
        String sipathonPdfUrl = primaryHost + "IPMFSipathonService.svc/SipathonPdfLink/";
        String updateArnUrl = primaryHost + "IPMFRegistrationService.svc/UpdateARN?";
        String referAndEarnUrl = primaryHost + "IPMFRegistrationService.svc/ReferAndEarn_V2";
        String referMessagesUrl = primaryHost + "/IPMFMessageService.svc/GetReferMessages/";
        String whatsNewUrl = primaryHost + "/IPMFWhatsNewService.svc/GetWhatsNewLink?";

        /**
         * Business-support endpoints follow the same shape as the IC services: a full list ending
         * in / and a by-id lookup that takes a query string.
         */
        String allBusinessSupportUrl = primaryHost + "IPMFBusinessSupportService.svc/GetAllBusinessSupport/";
        String businessSupportByIdUrl = primaryHost + "IPMFBusinessSupportService.svc/GetElementById?";
    }
}
