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

    // The tablet form reads the scheme type, scheme and option as fifth/fourth/thirdAccount, the
    // amount as amountInWordsText and the minimum, additional and cut-off as amountOne/Two/Three.
    public l<String> accountNo = new l<>();
    /** The amount typed, as the purchase presenter reads it. */
    public android.databinding.ObservableField<String> amount = purchaseAmount;
    /** The scheme's minimum investment, minimum additional investment and cut-off time, as the purchase presenter sets them. */
    public android.databinding.ObservableField<String> amountA = minimumAmountText;
    public android.databinding.ObservableField<String> amountB = maximumAmountText;
    public android.databinding.ObservableField<String> amountC = durationText;
    public k amountFieldVisible = new k();
    public android.databinding.ObservableField<String> amountInWordsText = purchaseAmount;
    public android.databinding.ObservableField<String> amountOne = minimumAmountText;
    public l<TransactionRecord> amountRecord = new l<>();
    public android.databinding.ObservableField<String> amountThree = durationText;
    public android.databinding.ObservableField<String> amountTwo = maximumAmountText;
    public l<String> brokerCode = new l<>();
    /** The trigger on maturity box shows once a trigger is chosen (netBankingVisible, as setPaymentAccount sets it). */
    public k checkboxRowVisible = netBankingVisible;
    public k debitCardVisible = new k();
    /** The depository ID fields show for an ETF purchase (showRetry). */
    public k depoIdVisible = showRetry;
    public android.databinding.ObservableField<TransactionRecord> fifthAccount = selectedSchemeType;
    /** The scheme type field (fifth), the scheme field (fourth) and the option field (third) show the picks. */
    public android.databinding.ObservableBoolean fifthAmountEnabled = isSchemeTypeEnabled;
    public android.databinding.ObservableField<TransactionRecord> fifthAmountRecord = selectedSchemeType;
    public k footerVisible = new k();
    public android.databinding.ObservableField<TransactionRecord> fourthAccount = selectedSchemeName;
    public android.databinding.ObservableField<TransactionRecord> fourthAmountRecord = selectedSchemeName;
    public k fourthAmountVisible = new k(true);
    public k hasEtfScheme = new k();
    public k hideOtmSection = new k();
    public k itemListVisible = new k();
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public k maturityLabelVisible = upiVisible;
    public k multiSelect = new k();
    /** The total of the schemes listed. */
    public l<String> noteAmount = amountText;
    public k optionSevenVisible = new k();
    public k optionSixVisible = new k();
    public k primaryAmountEnabled = new k();
    /** The account number field: the account picked, shown when the bank asks for one (showOtmWarning). */
    public l<TransactionRecord> primaryAmountRecord = selectedAccount;
    public k primaryAmountVisible = showOtmWarning;
    public k primaryFieldEnabled = new k();
    public k primaryFieldVisible = new k();
    public k radioOptionsEnabled = etfEnabled;
    public k secondContainerVisible = new k();
    /** The bank field: the bank picked from the bank list. */
    public l<TransactionRecord> secondaryAmountRecord = nonOtmAccount;
    public k secondaryVisible = new k();
    /** The scheme and scheme type picked, as the purchase presenter stores them. */
    public android.databinding.ObservableField<TransactionRecord> selectedScheme = selectedSchemeName;
    public android.databinding.ObservableField<TransactionRecord> selectedType = selectedSchemeType;
    /** The header: the folio and its first holder, as the controller sets them from the order. */
    public l<String> subtitle = depositId;
    public k switchingFlag = new k();
    public k termsVisible = new k();
    public android.databinding.ObservableField<TransactionRecord> thirdAccount = selectedSchemeOption;
    public android.databinding.ObservableField<TransactionRecord> thirdAmountRecord = selectedSchemeOption;
    /** Proceed is enabled while no order is being placed (buttonEnabled). */
    public k thirdContainerEnabled = buttonEnabled;
    public l<String> title = folioNumber;
}
