package com.briteTo.model;

/**
 * One scheme line of a purchase request: amount, scheme and option codes, and the reference the
 * line carries (null when it has none).
 */
public class SchemeSummary {

    private String amount;
    private String schemeCode;
    private String optionCode;
    private String reference;

    public SchemeSummary(String amount, String schemeCode, String optionCode, String reference) {
        this.amount = amount;
        this.schemeCode = schemeCode;
        this.optionCode = optionCode;
        this.reference = reference;
    }
}
