package com.briteTo.transaction.purchase;

public interface PurchaseEntry {
    long getAmount();
    String getSchemeName();
    /**
     * A boxed Boolean, so callers must allow for null.
     */
    Boolean isSuccessful();
    String getSchemeCode();

    /** The scheme's cut-off time, shown on the order list; null when the entry has none. */
    default String getCutOffTime() {
        return null;
    }

    /** True when the entry has a cut-off time to show. */
    default boolean hasCutOffTime() {
        return getCutOffTime() != null;
    }
}
