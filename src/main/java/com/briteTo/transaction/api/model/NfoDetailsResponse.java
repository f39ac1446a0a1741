package com.briteTo.transaction.api.model;

import com.briteTo.transaction.model2.StatusResponse2;

/**
 * The answer to GetNFODetails for a switch's target: its status, "1" when the switch may go on. It
 * is the StatusResponse2 that SwitchingLoader reads from SwitchApi.fetchNfoDetails.
 */
public class NfoDetailsResponse extends StatusResponse2 {
}
