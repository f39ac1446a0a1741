package com.briteTo.transaction.purchase;

public interface PurchaseEntry {
    long getAmount();
    String getSchemeName();
    /**
     * A boxed Boolean, so callers must allow for null.
     */
    Boolean isSuccessful();
    String getSchemeCode();
}
