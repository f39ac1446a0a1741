/*
 * Sends an investor purchase on to the payment gateway. It builds the gateway URL for the order's
 * saved payment mode from the first scheme item's reference id, starts PurchasePaymentActivity
 * with that URL in its extras, then closes the purchase. Only the InvestorPurchaseActivity
 * overload acts. Net banking and quick checkout put the bank account number into the URL
 * parameters, while debit card sends the transaction id alone.
 */
package com.briteTo.transaction.purchase.completion;

import android.content.Intent;
import android.os.Bundle;

import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.purchase.PurchasePaymentActivity;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.SchemeItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;

import java.util.List;

public class PaymentRedirectHandler implements CompletionHandler
{
	@Override
	public void complete(PurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{

	}

	@Override
	public void complete(InvestorPurchaseActivity activity, TransactionOrder request, List<SchemeItem> schemeItem)
	{
		Bundle arguments = new Bundle();
		// Only the first item's reference id is used; an empty list throws
		// IndexOutOfBoundsException.
		String tranId = schemeItem.get(0).getReferenceId();
		// Open PurchasePaymentActivity with the gateway URL for the saved payment mode
		PurchaseRadioMapper.PaymentMode mode = request.getPurchaseDetails().getPaymentMode();
		boolean isQuickCheckout = mode == PurchaseRadioMapper.PaymentMode.QUICK_CHECKOUT;
		// Quick checkout also carries the arguments built by
		// PurchasePaymentActivity.createArguments; other modes start from an empty bundle that
		// holds only the URL.
		if (isQuickCheckout)
		{
			arguments = PurchasePaymentActivity.createArguments(true, tranId, request.getTertiaryCode(), request.getPrimaryCode(), schemeItem);
		}

		// Debit card passes an empty account number without reading the bank account, since its
		// gateway parameters take only the transaction id.
		String url = buildGatewayUrl(tranId, (mode != PurchaseRadioMapper.PaymentMode.DEBIT_CARD) ? request.getPurchaseDetails().getBankAccount().getAccountNumber() : "", mode);
		arguments.putString("investor_payment_url", url);
		Intent intent = new Intent(activity, PurchasePaymentActivity.class);
		intent.putExtras(arguments);
		activity.startActivity(intent);
		activity.closePurchase();
	}

	private String buildGatewayUrl(String tranId, String accountNo, PurchaseRadioMapper.PaymentMode paymentOption)
	{
		PortalAction portalAction = null;
		java.util.List<org.apache.http.NameValuePair> params = null;
		if (paymentOption == PurchaseRadioMapper.PaymentMode.NET_BANKING || paymentOption == PurchaseRadioMapper.PaymentMode.QUICK_CHECKOUT)
		{
			portalAction = PortalAction.INTERNET_BANKING_PAYMENT_GATEWAY;
			// The transaction id goes through TransactionApi.encryptPkcs1 before it is put in the
			// parameters.
			params = TransactionRequests.buildBankParams(TransactionApi.encryptPkcs1(tranId), accountNo);
		}
		else if (paymentOption == PurchaseRadioMapper.PaymentMode.DEBIT_CARD)
		{
			portalAction = PortalAction.DEBIT_CARD_PAYMENT_GATEWAY;
			params = TransactionRequests.buildTranIdParams(TransactionApi.encryptPkcs1(tranId));
		}

		// Other payment modes have no gateway URL
		if (portalAction == null)
		{
			return null;
		}

		return ServiceEndpoints.buildUrl(portalAction, params);
	}
}
