/*
 * Callback that PaymentWebFragment fires on its host when a starting page matches a payment-done
 * URL.
 */
package com.briteTo.investortransaction.purchase;

public interface PaymentDoneListener {

    void onNextMonth();
}
