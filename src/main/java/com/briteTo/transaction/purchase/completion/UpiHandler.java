/*
 * Completes an investor UPI purchase from the first scheme item's response. A redirect response
 * leads to a dialog asking the user to check their UPI app, whose button calls
 * activity.startUpiCheck; any other response shows its message and finishes the activity. complete
 * keeps the activity, order and items in fields for the dialog callback, so one instance serves
 * one order at a time.
 */
package com.briteTo.transaction.purchase.completion;

import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.utils.AppDialog;

import java.util.List;

public class UpiHandler implements CompletionHandler
{
	private static final String TAG = UpiHandler.class.getSimpleName();
	private InvestorPurchaseActivity activity;
	private TransactionOrder purchaseRequest;
	private List<SchemeItem> transactions;

	@Override
	public void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{

	}

	@Override
	public void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		this.activity = activity;
		purchaseRequest = request;
		transactions = schemeItem;
		if (checkUpiResponse(activity, schemeItem.get(0)))
		{
			showUpiAppCheck(schemeItem.get(0).getReferenceId(), String.valueOf(purchaseRequest.getPurchaseDetails().getAmount()));
		}
	}

	/**
	 * Check UPI request response for a redirect
	 */
	private boolean checkUpiResponse(InvestorPurchaseActivity activity, SchemeItem item)
	{
		boolean redirect = false;
		String responseCode = item.getResponseCode();
		// Stays -1 when the code is empty or not a number, so such a response takes the error
		// path; only "92" turns on redirect.
		int code = -1;
		if (!TextUtils.isEmpty(responseCode))
		{
			try
			{
				code = Integer.parseInt(responseCode);
			}
			catch (NumberFormatException ignore)
			{

			}
		}
		if (code == 92)
		{
			redirect = true;
		}
		else
		{
			// Display alert dialog with user response message and finish screen if there's an error.
			new AppDialog(activity).setMessage(item.getResponseMessage()).setOnClickListener((dialog, which) -> {
				dialog.dismiss();
				activity.finish();
			}).show();
		}
		return redirect;
	}

	private void showUpiAppCheck(String transId, String amt)
	{
		new AppDialog(activity).setMessage(R.string.upi_check_app_msg).setOnClickListener((dialog, which) -> {
			dialog.dismiss();
			// Reads the fields set by complete at the time the button is pressed, not when the
			// dialog was built.
			activity.startUpiCheck(transId, purchaseRequest, transactions);
		}).show();
	}
}
