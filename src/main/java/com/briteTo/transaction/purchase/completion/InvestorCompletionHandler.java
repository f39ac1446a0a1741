/*
 * Passes the order and its scheme items to InvestorPurchaseActivity.showPurchaseSuccess;
 * PaymentHandlerFactory returns this handler for the OTM payment mode, and the PurchaseActivity
 * overload does nothing.
 */
package com.briteTo.transaction.purchase.completion;

import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import java.util.List;

public class InvestorCompletionHandler implements CompletionHandler
{
	@Override
	public void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		
	}

	@Override
	public void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		activity.showPurchaseSuccess(request, schemeItem);
	}
}
