/*
 * Shows a non-cancelable TransactionSuccessDialogFragment over the PurchaseActivity. It passes the
 * transaction ids, email, name, a fixed transaction type of 1 and, for an existing folio, the
 * folio number. The InvestorPurchaseActivity overload does nothing.
 */
package com.briteTo.transaction.purchase.completion;

import android.os.Bundle;

import com.briteTo.newinvestor.TransactionSuccessDialogFragment;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import java.util.ArrayList;
import java.util.List;

class FolioDialogHandler implements CompletionHandler
{
	@Override
	public void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		Bundle arguments = new Bundle();
		ArrayList<String> listTranIds = new ArrayList<>();
		// One id per scheme item, in list order; an empty list gives an empty id list.
		for (SchemeItem transactionIds : schemeItem)
		{
			listTranIds.add(transactionIds.getTransactionId());
		}

		arguments.putStringArrayList("transaction_id", listTranIds);
		arguments.putString("email_id", request.getSecondaryCode());
		arguments.putString("name", request.getFundName());
		if(!request.getPurchaseDetails().isNewFolio())
		{
			// Only for an existing folio: the tertiary and primary codes are joined by a slash, so
			// 12 and 345 give "12/345"; a new folio omits the key.
			String folioNo = request.getTertiaryCode() + "/" + request.getPrimaryCode();
			arguments.putString("folio_number", folioNo);
		}

		arguments.putInt("transaction_type", 1);
		TransactionSuccessDialogFragment dialogFragment = new TransactionSuccessDialogFragment();
		dialogFragment.setArguments(arguments);
		dialogFragment.setCancelable(false);
		dialogFragment.show(activity.getSupportFragmentManager(), "DIALOG");
	}

	@Override
	public void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
			
	}
}
