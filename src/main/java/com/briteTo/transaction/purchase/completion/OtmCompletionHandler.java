/*
 * Passes the order and its scheme items to PurchaseActivity.showSuccessMessage;
 * CompletionHandlerFactory returns this handler for the OTM option, and the
 * InvestorPurchaseActivity overload does nothing.
 */
package com.briteTo.transaction.purchase.completion;

import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import java.util.List;

class OtmCompletionHandler implements CompletionHandler
{
	@Override
	public void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		activity.showSuccessMessage(request, schemeItem);
	}

	@Override
	public void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
			
	}
}
