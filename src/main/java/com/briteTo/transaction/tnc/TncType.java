/*
 * Lists the terms-and-conditions kinds, each bound to the numeric code that TncCompliance sends
 * and then checks against the response's first field. fromCode maps a code back by scanning
 * values() in declaration order and throws IllegalArgumentException, with the code as its message,
 * when nothing matches. The codes are not contiguous, and some are shared between constants.
 */
package com.briteTo.transaction.tnc;

public enum TncType {

    /* Distributer types */
    DISTRIBUTOR_REGISTRATION(1), DISTRIBUTOR_IPIN_ACTIVATION(2),
    DISTRIBUTOR_DISCLAIMER(3), DISTRIBUTOR_EUIN(4),

    /* Investor types */
    INVESTOR_REGISTRATION(5), INVESTOR_IPIN_ACTIVATION(6),
    INVESTOR_PURCHASE_TERMS_CONDITION(7), INVESTOR_REDEEM_TERMS_CONDITION(8),
    INVESTOR_SWITCH_TERMS_CONDITION(9), INVESTOR_EUIN(10), INVESTOR_SIP_TERMS_CONDITION(11),
    DISTRIBUTOR_SIP_DISCLAIMER(12),

    NEW_INVESTOR_PURCHASE_TERMS_CONDITION_ID(13), NEW_INVESTOR_DISTRIBUTOR_TERMS_CONDITION_ID(15),

    NEW_INVESTOR_MAF_DISTRIBUTOR_ID(17), NEW_INVESTOR_MAF_INVESTOR_ID(
            18), INVESTOR_ROLL_OVER_TERMS_CONDITION(22),
    INVESTOR_STP_TERMS_CONDITION(24), INVESTOR_SWP_TERMS_CONDITION(57), DISTRIBUTOR_SWP_TERMS_CONDITION(58),

    ISAVE_WITHDRAW_TERMS_CONDITION(32), ISAVE_PURCHASE_TERMS_CONDITION(33),
    ISAVE_EUIN(34),

    INVESTOR_PURCHASE_MAF(35), DISTRIBUTOR_PURCHASE_MAF(36),
    INVESTOR_TRIGGER_ON_MATURITY(47), DISTRIBUTOR_TRIGGER_ON_MATURITY(48),

    DISTRIBUTOR_SIP_PLUS_TERMS_CONDITIONS(53), INVESTOR_SIP_PLUS_TERMS_CONDITIONS(55),
    NEW_INVESTOR_INVESTOR_SIP_PLUS_TERMS_CONDITIONS(56),
    NEW_INVESTOR_DISTRIBUTOR_SIP_PLUS_TERMS_CONDITIONS(54),

    /**
     * Codes 57 and 58 repeat those of INVESTOR_SWP_TERMS_CONDITION and
     * DISTRIBUTOR_SWP_TERMS_CONDITION, so fromCode(57) returns the earlier-declared
     * INVESTOR_SWP_TERMS_CONDITION and never this constant.
     */
    SWP_TERMS_CONDITION_REQUEST_CODE(57),
    SWP_TERMS_CONDITION_REQUEST_CODE_DISTRIBUTOR(58),
    FIRC_T_AND_C(62);

    /**
     * Set once by the constructor and never changed afterwards.
     */
    private int code;

    private TncType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static TncType fromCode(int code) {
        for (TncType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException(String.valueOf(code));
    }
}
