/*
 * Each call returns a new handler: OtmCompletionHandler for OTM and FolioDialogHandler for NONOTM.
 * Any other option throws IllegalArgumentException, and a null one fails at the switch.
 */
package com.briteTo.transaction.purchase.completion;

import com.briteTo.transaction.purchase.PurchaseRadioMapper;

/**
 * Picks the completion handler for the given OTM option.
 */
public class CompletionHandlerFactory
{
	public static CompletionHandler create(PurchaseRadioMapper.OtmOption mode)
	{
		switch (mode)
		{
			case OTM:
				return new OtmCompletionHandler();
			case NONOTM:
				return new FolioDialogHandler();
			default:
				throw new IllegalArgumentException("Unknown payment mode " + mode.name());
		}
	}
}
