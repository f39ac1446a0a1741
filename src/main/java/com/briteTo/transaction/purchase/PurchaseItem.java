package com.briteTo.transaction.purchase;

import com.briteTo.transaction.model.TransactionRecord;

/**
 * A single scheme entry of a purchase order.
 */
public class PurchaseItem implements PurchaseEntry {

    private TransactionRecord primaryMode;
    private TransactionRecord secondaryMode;
    private TransactionRecord tertiaryMode;
    private String schemeName;
    private Boolean selected = false;
    private long amount;

    @Override
    public String getSchemeCode() {
        // Returns an empty string when no secondary mode is set; otherwise returns the record's
        // code, the scheme code.
        return secondaryMode == null ? "" : secondaryMode.getTransactionRef();
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public String getSchemeName() {
        return schemeName;
    }

    /**
     * Reports the selected flag. After setSelected(null) this returns null, which throws if
     * unboxed.
     */
    @Override
    public Boolean isSuccessful() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setSchemeName(String fundName) {
        this.schemeName = fundName;
    }

    // ---- Primary / Secondary / Tertiary accessors ----

    public TransactionRecord getPrimaryMode() {
        return primaryMode;
    }

    public void setPrimaryMode(TransactionRecord primaryMode) {
        this.primaryMode = primaryMode;
    }

    public TransactionRecord getSecondaryMode() {
        return secondaryMode;
    }

    public void setSecondaryMode(TransactionRecord secondaryMode) {
        this.secondaryMode = secondaryMode;
    }

    public TransactionRecord getTertiaryMode() {
        return tertiaryMode;
    }

    public void setTertiaryMode(TransactionRecord tertiaryMode) {
        this.tertiaryMode = tertiaryMode;
    }

    /**
     * Same value as getAmount, with no deduction applied.
     */
    public long getNetAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    // The purchase form's names for the same records: the scheme type is the primary mode, the
    // scheme the secondary and the option the tertiary.

    public TransactionRecord getSchemeType() {
        return primaryMode;
    }

    public void setSchemeType(TransactionRecord schemeType) {
        this.primaryMode = schemeType;
    }

    public TransactionRecord getSchemeOption() {
        return tertiaryMode;
    }

    public void setSchemeOption(TransactionRecord schemeOption) {
        this.tertiaryMode = schemeOption;
    }

    public TransactionRecord getTransactionRecord() {
        return secondaryMode;
    }

    /** Sets the scheme record; its display name becomes the scheme name. */
    public void setSchemeName(TransactionRecord scheme) {
        this.secondaryMode = scheme;
        this.schemeName = scheme == null ? null : scheme.getAccountNo();
    }
}
