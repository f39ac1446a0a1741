/*
 * Callback that receives a result Bundle through handleResult; InvestorRedeemActivity opens its
 * scheme list with it.
 */
package com.briteTo.investortransaction.purchase;

import android.os.Bundle;

public interface PurchaseCallback {

    void handleResult(Bundle bundle);
}
