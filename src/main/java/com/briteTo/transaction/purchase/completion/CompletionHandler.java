/*
 * Final step after a purchase order is placed, given the order and its scheme items, with one
 * overload per hosting activity. Each handler shown fills in only one overload and leaves the
 * other empty.
 */
package com.briteTo.transaction.purchase.completion;

import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import java.util.List;

public interface CompletionHandler
{
	void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem);

	void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem);
}
