package com.briteTo.transaction.purchase.checkout;

import android.binding.k;
import android.binding.l;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.b.PurchaseObservables;

/**
 * Observable state for the submit form. It is bound to the layout through setFormState and read by
 * SubmitFragment.
 */
public class SubmitViewModel extends PurchaseObservables
{
	/**
	 * DEFAULT_PAYMENT_METHOD holds a PaymentMode and seeds paymentModeField. DEFAULT_PAYMENT_MODE
	 * holds an OtmOption and seeds paymentMethodField.
	 */
	public static final PurchaseRadioMapper.PaymentMode DEFAULT_PAYMENT_METHOD = PurchaseRadioMapper.PaymentMode.OTM;
	public static final PurchaseRadioMapper.OtmOption DEFAULT_PAYMENT_MODE = PurchaseRadioMapper.OtmOption.OTM;
	public l<String> folioNumber = new l<>("");
	public l<String> depositId = new l<>("");
	/**
	 * The accounts stay null until they are set.
	 */
	public l<TransactionRecord> otmAccount = new l<>(null);
	public l<TransactionRecord> nonOtmAccount = new l<>(null);
	public l<TransactionRecord> selectedAccount = new l<>(null);
	public l<String> referenceId = new l<>("");
	/**
	 * Starts true, and SubmitFragment then overwrites it from the limit checks and the payment
	 * option.
	 */
	public k termsAccepted = new k(true);
	public k declarationAccepted = new k(true);
	public k showOtmWarning = new k(false);
	public k showFolioField = new k(false);
	public k showDepositField = new k(false);
	public l<String> amountText = new l<>("");
	public k amountEnabled = new k(false);
	public k otmEnabled = new k(true);
	public k etfEnabled = new k(true);
	public l<PurchaseRadioMapper.PaymentMode> paymentModeField = new l<>(DEFAULT_PAYMENT_METHOD);
	public l<PurchaseRadioMapper.OtmOption> paymentMethodField = new l<>(DEFAULT_PAYMENT_MODE);
	public k showRetry = new k(false);
	public l<String> investorName = new l<>("");
	public l<String> investorEmail = new l<>("");
	public k depositEnabled = new k(true);
	public k termsEnabled = new k(true);
	public k submitLoading = new k(false);
	public k confirmVisible = new k(false);
	public k upiVisible = new k(false);
	public k netBankingVisible = new k(false);
	public k bottomVisible = new k(true);
	public k switchChecked = new k(false);
	public k buttonEnabled = new k(true);

}
