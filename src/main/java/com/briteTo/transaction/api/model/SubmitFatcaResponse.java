package com.briteTo.transaction.api.model;

/**
 * The answer to a FATCA declaration: its status, "Y" when it was accepted.
 */
public class SubmitFatcaResponse {
    private String status;

    public String getStatus() {
        return status;
    }
}
