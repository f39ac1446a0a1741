package com.briteTo.transaction.api.model;

/**
 * A scheme a switch can be made from, identified by its scheme code.
 */
public class SwitchSchemeDetails {
    private String schemeCode;

    public String getSchemeCode() {
        return schemeCode;
    }
}
