package com.briteTo.transaction.sip.oldcode;

/**
 * Callbacks for SIP order events.
 */
public interface SIPOrderCallback {
    /**
     * Called when the order is submitted.
     *
     * @param orderDetail the order detail
     */
    void onOrderSubmitted(SipTransaction orderDetail);

    /**
     * Called when the order is updated.
     *
     * @param orderDetail the order detail
     */
    void onOrderUpdated(SipTransaction orderDetail);

    /**
     * Called when the order is cancelled.
     *
     * @param orderDetail the order detail
     */
    void onOrderCancelled(SipTransaction orderDetail);
}
