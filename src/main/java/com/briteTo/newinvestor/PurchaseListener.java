/*
 * Package-private listener told when a PurchaseEntry2 is selected, changed, removed or edited;
 * changes also carry two flags.
 */
package com.briteTo.newinvestor;

import com.briteTo.transaction.purchase.PurchaseEntry2;

interface PurchaseListener {
    void onPurchaseSelected(PurchaseEntry2 purchase);

    void onPurchaseChanged(PurchaseEntry2 purchase, boolean isAddProse,
                           boolean isSwitch);

    void onPurchaseRemoved(PurchaseEntry2 purchase);

    void onPurchaseEdited(PurchaseEntry2 purchase);
}
