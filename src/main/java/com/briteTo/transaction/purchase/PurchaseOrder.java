/*
 * Holds the state of one purchase order as plain fields with getters and setters: four mode
 * records, the chosen payment mode and OTM option, six status flags, a reference, remarks and the
 * list of scheme items. No method checks or links one field to another, so a caller that needs,
 * say, closed and active to exclude each other must keep that itself.
 */
package com.briteTo.transaction.purchase;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper.OtmOption;
import com.briteTo.transaction.purchase.PurchaseRadioMapper.PaymentMode;

import java.util.List;

/**
 * Purchase Order Entity.
 */
public class PurchaseOrder {
    private TransactionRecord primaryMode;
    private TransactionRecord secondaryMode;
    private TransactionRecord tertiaryMode;
    private TransactionRecord quaternaryMode;
    /**
     * Both use the PurchaseRadioMapper enums and stay null until set; the mapper's radio readers
     * also return null when nothing is checked.
     */
    private PaymentMode paymentMode;
    private OtmOption otmOption;
    /**
     * All six flags start false on a new instance.
     */
    private boolean active;
    private boolean cancellable;
    private boolean editable;
    private boolean mandatory;
    private boolean closed;
    private boolean submitted;
    private String reference;
    private String remarks;
    /**
     * Null until setItems is called.
     */
    private List<PurchaseItem> items;

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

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
     * Returns the stored list itself, or null if none was set.
     */
    public List<PurchaseItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list without copying, so later changes to that list show through this
     * order.
     */
    public void setItems(List<PurchaseItem> items) {
        this.items = items;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public OtmOption getOtmOption() {
        return otmOption;
    }

    public void setOtmOption(OtmOption otmOption) {
        this.otmOption = otmOption;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * The fourth mode record; its accessors sit apart from the other three but work the same way.
     */
    public TransactionRecord getQuaternaryMode() {
        return quaternaryMode;
    }

    public void setQuaternaryMode(TransactionRecord quaternaryMode) {
        this.quaternaryMode = quaternaryMode;
    }
}
