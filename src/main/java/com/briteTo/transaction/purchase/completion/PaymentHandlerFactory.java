/*
 * Each call returns a new handler: InvestorCompletionHandler for OTM, PaymentRedirectHandler for
 * net banking, debit card and quick checkout, and UpiHandler for UPI. Other modes throw
 * IllegalArgumentException.
 */
package com.briteTo.transaction.purchase.completion;

import com.briteTo.transaction.purchase.PurchaseRadioMapper;

/**
 * Picks the completion handler for the given payment mode.
 */
public class PaymentHandlerFactory
{
	public static CompletionHandler create(PurchaseRadioMapper.PaymentMode mode, String transId)
	{
		switch (mode)
		{
			case OTM:
				return new InvestorCompletionHandler();
			case NET_BANKING:
			case DEBIT_CARD:
				return new PaymentRedirectHandler();
			case UPI:
				return new UpiHandler();
			case QUICK_CHECKOUT:
				return new PaymentRedirectHandler();
			default:
				throw new IllegalArgumentException("Unknown payment mode " + mode.name());
		}
	}
}
