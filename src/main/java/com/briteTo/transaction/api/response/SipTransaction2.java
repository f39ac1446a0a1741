package com.briteTo.transaction.api.response;

import com.briteTo.transaction.model.TransactionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank choices of a SIP payment: the OTM banks and the other banks.
 */
public class SipTransaction2 {
    private final List<TransactionItem> primaryOptions = new ArrayList<>();
    private final List<TransactionItem> secondaryOptions = new ArrayList<>();

    /** The OTM bank choices. */
    public List<TransactionItem> resetPaymentInfo() {
        return primaryOptions;
    }

    public List<TransactionItem> getSecondaryOptions() {
        return secondaryOptions;
    }
}
