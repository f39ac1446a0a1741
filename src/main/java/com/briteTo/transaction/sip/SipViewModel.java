package com.briteTo.transaction.sip;

/**
 * Form state for data binding. Bound views update when set() is called on a field. Reassigning a
 * field itself notifies nothing, because this class is not observable.
 */
public class SipViewModel {
    /**
     * These defaults are the starting values of sipMode, sipType and folioOption. A reset to
     * defaults should use the same constants so the form matches its initial state.
     */
    public static final com.briteTo.transaction.sip.SipModeRadios.SipMode DEFAULT_MODE = com.briteTo.transaction.sip.SipModeRadios.SipMode.OTM;
    public static final com.briteTo.transaction.sip.SipTypeMapper.SipType DEFAULT_TYPE = com.briteTo.transaction.sip.SipTypeMapper.SipType.REGULAR_SIP;
    public static final com.briteTo.transaction.sip.SipOptionMapper.SipOptionType DEFAULT_OPTION = com.briteTo.transaction.sip.SipOptionMapper.SipOptionType.AS_PER_FOLIO;




    /**
     * ObservableBoolean created without an argument starts false, so isLoading, isFormValid and
     * isSubmitting all begin false.
     */
    public android.databinding.ObservableBoolean isLoading = new android.databinding.ObservableBoolean();

    public android.databinding.ObservableField<java.lang.String> folioNumber = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> investorName = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> primaryAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> secondaryAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> tertiaryAccount = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> bankAccounts = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> startDateText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> endDateText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> frequencyText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> amountText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> tenureText = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> schemeName = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> schemeCode = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> optionName = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> optionCode = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> bankName = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> mandateNo = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> nomineeName = new android.databinding.ObservableField<>();


    public android.databinding.ObservableBoolean isFormValid = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean showTopUp = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean topUpEnabled = new android.databinding.ObservableBoolean(false);

    /**
     * Tenure starts as the text "0" rather than null, so it holds a parseable value from the
     * start.
     */
    public android.databinding.ObservableField<java.lang.String> tenureMonths = new android.databinding.ObservableField<>("0");

    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipTypeMapper.SipType> sipType = new android.databinding.ObservableField<>(DEFAULT_TYPE);
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipModeRadios.SipMode> sipMode = new android.databinding.ObservableField<>(DEFAULT_MODE);

    /**
     * remark starts as empty text rather than null.
     */
    public android.databinding.ObservableField<java.lang.String> remark = new android.databinding.ObservableField<>("");
    public android.databinding.ObservableBoolean isMaturityShown = new android.databinding.ObservableBoolean(false);

    /**
     * The input controls start enabled, while fund selection starts disabled with an empty
     * selected fund.
     */
    public android.databinding.ObservableBoolean isAmountEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isDateEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isFrequencyEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isBankEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isModeEnabled = new android.databinding.ObservableBoolean(true);

    public android.databinding.ObservableBoolean isFundEnabled = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableField<java.lang.String> selectedFund = new android.databinding.ObservableField<>("");
    public android.databinding.ObservableBoolean isEuinRequired = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isSubmitting = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean isConfirmed= new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isReady = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isDirty = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isSwitchAllowed = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isCancelAllowed = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipOptionMapper.SipOptionType> folioOption = new android.databinding.ObservableField<>(DEFAULT_OPTION);


    public android.databinding.ObservableBoolean isNomineeShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isJointShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isMinorShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isFolioValid = new android.databinding.ObservableBoolean(false);


    /**
     * A plain package-private boolean, not an observable, so changing it updates no bound view.
     */
    boolean pendingSelection = false;

    public android.databinding.ObservableBoolean isTopUpSelected = new android.databinding.ObservableBoolean(false);


    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedAccounts = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> errorText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean isRetryable = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isVerified = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isAutoRenew = new android.databinding.ObservableBoolean(false);

}
