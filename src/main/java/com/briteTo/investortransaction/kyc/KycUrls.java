/*
 * Holds the KYC web URLs, choosing the UAT, stage or production host once, at class
 * initialisation, from the build flavour, plus a mail action enumeration.
 */
package com.briteTo.investortransaction.kyc;

import com.briteTo.utils.BuildFlavor;

/**
 * KycUrls - All Kyc url.
 *
 */

public class KycUrls {
    /**
     * UAT is checked before stage, so a build reporting both gets the UAT host; anything else
     * falls through to production.
     */
    public static final String kycUrl = (BuildFlavor.isUat() ?
            "https://uat.mutualfund.example/cams-kyc?"
            : BuildFlavor.isStage() ?
            "https://stage.mutualfund.example/cams-kyc?"
            : "https://www.mutualfund.example/cams-kyc?");

    public static final String kycSuccessUrl = (BuildFlavor.isUat() ?
            "https://uat.mutualfund.example/cams-kyc/Success"
            : BuildFlavor.isStage() ?
            "https://stage.mutualfund.example/cams-kyc/Success"
            : "https://www.mutualfund.example/cams-kyc/Success");

    /** The Maadhar web flow starts at kycUrl, so it finishes at the same success page. */
    public static final String MAADHAR_SUCCESS_URL = kycSuccessUrl;

    public static enum MailAction {
        INBOX_ITEMS_LIST, INBOX_ITEM_BODY, THRASH_ITEMS, SENT_ITEMS_LIST, SENT_ITEM_BODY, REPLY, COMPOSE,
        DELETE_INBOX_ITEM, EMPTY_THRASH
    }
}
