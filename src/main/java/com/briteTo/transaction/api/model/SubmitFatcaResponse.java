package com.briteTo.transaction.api.model;

import com.briteTo.transaction.model2.StatusResponse2;

/**
 * The answer to a FATCA declaration: its status, "Y" when it was accepted. It is the
 * StatusResponse2 that NewInvestorService.submitFatca hands on, read under either name.
 */
public class SubmitFatcaResponse extends StatusResponse2 {
}
