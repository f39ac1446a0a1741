package com.briteTo.transaction.purchase.checkout;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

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
	public ObservableField<String> folioNumber = new ObservableField<>("");
	public ObservableField<String> depositId = new ObservableField<>("");
	/**
	 * The accounts stay null until they are set.
	 */
	public ObservableField<TransactionRecord> otmAccount = new ObservableField<>(null);
	public ObservableField<TransactionRecord> nonOtmAccount = new ObservableField<>(null);
	public ObservableField<TransactionRecord> selectedAccount = new ObservableField<>(null);
	public ObservableField<String> referenceId = new ObservableField<>("");
	/**
	 * Starts true, and SubmitFragment then overwrites it from the limit checks and the payment
	 * option.
	 */
	public ObservableBoolean termsAccepted = new ObservableBoolean(true);
	public ObservableBoolean declarationAccepted = new ObservableBoolean(true);
	public ObservableBoolean showOtmWarning = new ObservableBoolean(false);
	public ObservableBoolean showFolioField = new ObservableBoolean(false);
	public ObservableBoolean showDepositField = new ObservableBoolean(false);
	public ObservableField<String> amountText = new ObservableField<>("");
	public ObservableBoolean amountEnabled = new ObservableBoolean(false);
	public ObservableBoolean otmEnabled = new ObservableBoolean(true);
	public ObservableBoolean etfEnabled = new ObservableBoolean(true);
	public ObservableField<PurchaseRadioMapper.PaymentMode> paymentModeField = new ObservableField<>(DEFAULT_PAYMENT_METHOD);
	public ObservableField<PurchaseRadioMapper.OtmOption> paymentMethodField = new ObservableField<>(DEFAULT_PAYMENT_MODE);
	public ObservableBoolean showRetry = new ObservableBoolean(false);
	public ObservableField<String> investorName = new ObservableField<>("");
	public ObservableField<String> investorEmail = new ObservableField<>("");
	public ObservableBoolean depositEnabled = new ObservableBoolean(true);
	public ObservableBoolean termsEnabled = new ObservableBoolean(true);
	public ObservableBoolean submitLoading = new ObservableBoolean(false);
	public ObservableBoolean confirmVisible = new ObservableBoolean(false);
	public ObservableBoolean upiVisible = new ObservableBoolean(false);
	public ObservableBoolean netBankingVisible = new ObservableBoolean(false);
	public ObservableBoolean bottomVisible = new ObservableBoolean(true);
	public ObservableBoolean switchChecked = new ObservableBoolean(false);
	public ObservableBoolean buttonEnabled = new ObservableBoolean(true);

    // The tablet form reads the scheme type, scheme and option as fifth/fourth/thirdAccount, the
    // amount as amountInWordsText and the minimum, additional and cut-off as amountOne/Two/Three.
    public ObservableField<String> accountNo = new ObservableField<>();
    /** The amount typed, as the purchase presenter reads it. */
    public android.databinding.ObservableField<String> amount = purchaseAmount;
    /** The scheme's minimum investment, minimum additional investment and cut-off time, as the purchase presenter sets them. */
    public android.databinding.ObservableField<String> amountA = minimumAmountText;
    public android.databinding.ObservableField<String> amountB = maximumAmountText;
    public android.databinding.ObservableField<String> amountC = durationText;
    public ObservableBoolean amountFieldVisible = new ObservableBoolean();
    public android.databinding.ObservableField<String> amountInWordsText = purchaseAmount;
    public android.databinding.ObservableField<String> amountOne = minimumAmountText;
    public ObservableField<TransactionRecord> amountRecord = new ObservableField<>();
    public android.databinding.ObservableField<String> amountThree = durationText;
    public android.databinding.ObservableField<String> amountTwo = maximumAmountText;
    public ObservableField<String> brokerCode = new ObservableField<>();
    /** The trigger on maturity box shows once a trigger is chosen (netBankingVisible, as setPaymentAccount sets it). */
    public ObservableBoolean checkboxRowVisible = netBankingVisible;
    public ObservableBoolean debitCardVisible = new ObservableBoolean();
    /** The depository ID fields show for an ETF purchase (showRetry). */
    public ObservableBoolean depoIdVisible = showRetry;
    public android.databinding.ObservableField<TransactionRecord> fifthAccount = selectedSchemeType;
    /** The scheme type field (fifth), the scheme field (fourth) and the option field (third) show the picks. */
    public android.databinding.ObservableBoolean fifthAmountEnabled = isSchemeTypeEnabled;
    public android.databinding.ObservableField<TransactionRecord> fifthAmountRecord = selectedSchemeType;
    public ObservableBoolean footerVisible = new ObservableBoolean();
    public android.databinding.ObservableField<TransactionRecord> fourthAccount = selectedSchemeName;
    public android.databinding.ObservableField<TransactionRecord> fourthAmountRecord = selectedSchemeName;
    public ObservableBoolean fourthAmountVisible = new ObservableBoolean(true);
    public ObservableBoolean hasEtfScheme = new ObservableBoolean();
    public ObservableBoolean hideOtmSection = new ObservableBoolean();
    public ObservableBoolean itemListVisible = new ObservableBoolean();
    /** The trigger on maturity link shows while a trigger scheme has no trigger chosen. */
    public ObservableBoolean maturityLabelVisible = upiVisible;
    public ObservableBoolean multiSelect = new ObservableBoolean();
    /** The total of the schemes listed. */
    public ObservableField<String> noteAmount = amountText;
    public ObservableBoolean optionSevenVisible = new ObservableBoolean();
    public ObservableBoolean optionSixVisible = new ObservableBoolean();
    public ObservableBoolean primaryAmountEnabled = new ObservableBoolean();
    /** The account number field: the account picked, shown when the bank asks for one (showOtmWarning). */
    public ObservableField<TransactionRecord> primaryAmountRecord = selectedAccount;
    public ObservableBoolean primaryAmountVisible = showOtmWarning;
    public ObservableBoolean primaryFieldEnabled = new ObservableBoolean();
    public ObservableBoolean primaryFieldVisible = new ObservableBoolean();
    public ObservableBoolean radioOptionsEnabled = etfEnabled;
    public ObservableBoolean secondContainerVisible = new ObservableBoolean();
    /** The bank field: the bank picked from the bank list. */
    public ObservableField<TransactionRecord> secondaryAmountRecord = nonOtmAccount;
    public ObservableBoolean secondaryVisible = new ObservableBoolean();
    /** The scheme and scheme type picked, as the purchase presenter stores them. */
    public android.databinding.ObservableField<TransactionRecord> selectedScheme = selectedSchemeName;
    public android.databinding.ObservableField<TransactionRecord> selectedType = selectedSchemeType;
    /** The header: the folio and its first holder, as the controller sets them from the order. */
    public ObservableField<String> subtitle = depositId;
    public ObservableBoolean switchingFlag = new ObservableBoolean();
    public ObservableBoolean termsVisible = new ObservableBoolean();
    public android.databinding.ObservableField<TransactionRecord> thirdAccount = selectedSchemeOption;
    public android.databinding.ObservableField<TransactionRecord> thirdAmountRecord = selectedSchemeOption;
    /** Proceed is enabled while no order is being placed (buttonEnabled). */
    public ObservableBoolean thirdContainerEnabled = buttonEnabled;
    public ObservableField<String> title = folioNumber;
}
