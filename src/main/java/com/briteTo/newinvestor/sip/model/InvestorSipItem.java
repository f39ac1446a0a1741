package com.briteTo.newinvestor.sip.model;

/**
 * A SIP entry of the new-investor form, as seen by the checks that ask whether any entry is
 * confirmed.
 */
public interface InvestorSipItem {

    boolean isConfirmed();
}
