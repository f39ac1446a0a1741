/*
 * Reads answers that TncCompliance saved in TermsStateHolder's compliance map; a null type gives
 * null, and hasTermsCondition only tests that result.
 */
package com.briteTo.transaction.tnc;

import com.briteTo.transaction.model.TransactionSummary;

public class TncLookup {

    public static boolean hasTermsCondition(TncType type) {
        return getTermsCondition(type) != null;
    }

    public static TransactionSummary getTermsCondition(TncType type) {
        return type == null ? null : getTncStore().getAnswer(type);
    }

    private static ComplianceAnswers getTncStore() {
        return TermsStateHolder.getInstance().getComplianceMap();
    }
}
