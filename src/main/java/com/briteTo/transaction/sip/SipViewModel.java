/*
 * Holds the SIP form's state as Android data-binding observables. Each public ObservableField or
 * ObservableBoolean is read and set by layouts and presenters, and a change made through set()
 * notifies the bound views. Many fields are not new objects but a second name for a field declared
 * earlier, so writing through either name changes both. Groups such as sipMode with mandateType,
 * mode and paymentMode, or freedomSip with lumpsumChecked and sipEnabled, are one value each.
 * Initial values come from the three defaults and a few explicit constructor arguments; every
 * other field starts null, or false for booleans.
 */
package com.briteTo.transaction.sip;

public class SipViewModel {
    /**
     * sipMode is created with this value, so mandateType, mode and paymentMode, which are the same
     * object, also start as OTM.
     */
    public static final com.briteTo.transaction.sip.SipModeRadios.SipMode DEFAULT_MODE = com.briteTo.transaction.sip.SipModeRadios.SipMode.OTM;
    public static final com.briteTo.transaction.sip.SipTypeMapper.SipType DEFAULT_TYPE = com.briteTo.transaction.sip.SipTypeMapper.SipType.REGULAR_SIP;
    /**
     * Only folioOption uses this default; frequencyOption and nomineeOption start null.
     */
    public static final com.briteTo.transaction.sip.SipOptionMapper.SipOptionType DEFAULT_OPTION = com.briteTo.transaction.sip.SipOptionMapper.SipOptionType.AS_PER_FOLIO;




    /**
     * An ObservableBoolean made with no argument starts false, so the form starts not loading. The
     * same holds for every other flag created without an argument.
     */
    public android.databinding.ObservableBoolean isLoading = new android.databinding.ObservableBoolean();

    public android.databinding.ObservableField<java.lang.String> folioNumber = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> investorName = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> primaryAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> secondaryAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> tertiaryAccount = new android.databinding.ObservableField<>();

    /**
     * selectedAccount and selectedAccounts, declared further down, are separate fields holding the
     * same kind of value, so setting one leaves the other unchanged.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedAccount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> bankAccounts = new android.databinding.ObservableField<>();
    /**
     * These two hold text, while the startDate and endDate fields further down hold
     * TransactionRecord values. They are distinct objects and are not kept in step.
     */
    public android.databinding.ObservableField<java.lang.String> startDateText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<java.lang.String> endDateText = new android.databinding.ObservableField<>();
    /**
     * frequencyText is its own field. frequency, period and periodLabel below are a separate
     * single value.
     */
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
     * The month count is kept as text starting at "0", so readers must parse it before any
     * arithmetic.
     */
    public android.databinding.ObservableField<java.lang.String> tenureMonths = new android.databinding.ObservableField<>("0");

    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipTypeMapper.SipType> sipType = new android.databinding.ObservableField<>(DEFAULT_TYPE);
    /**
     * This is the form's one mode value: mandateType, mode and paymentMode are assigned this same
     * object below. A radio that writes paymentMode and a view that reads mode therefore see the
     * same SipMode.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipModeRadios.SipMode> sipMode = new android.databinding.ObservableField<>(DEFAULT_MODE);

    /**
     * remark starts as "", while remarks, declared below, starts null and is a separate field.
     */
    public android.databinding.ObservableField<java.lang.String> remark = new android.databinding.ObservableField<>("");
    public android.databinding.ObservableBoolean isMaturityShown = new android.databinding.ObservableBoolean(false);

    /**
     * isAmountEnabled starts true and is separate from amountEnabled, which starts false and is
     * shared with panValid, so the two amount flags can hold different values.
     */
    public android.databinding.ObservableBoolean isAmountEnabled = new android.databinding.ObservableBoolean(true);
    /**
     * isDateEnabled is also reachable as sipAlpha, isFrequencyEnabled as lumpsumEnabled, and
     * isModeEnabled as yearlyEnabled. All three start true under both names.
     */
    public android.databinding.ObservableBoolean isDateEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isFrequencyEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isBankEnabled = new android.databinding.ObservableBoolean(true);
    public android.databinding.ObservableBoolean isModeEnabled = new android.databinding.ObservableBoolean(true);

    /**
     * isFundEnabled starts false, unlike the enable flags above it. selectedFund is the same
     * object as schemeOption.
     */
    public android.databinding.ObservableBoolean isFundEnabled = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedFund = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean isEuinRequired = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isSubmitting = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean isConfirmed= new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isReady = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isDirty = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isSwitchAllowed = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isCancelAllowed = new android.databinding.ObservableBoolean(false);

    /**
     * Setting folioOption does not touch frequencyOption or nomineeOption.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipOptionMapper.SipOptionType> folioOption = new android.databinding.ObservableField<>(DEFAULT_OPTION);


    public android.databinding.ObservableBoolean isNomineeShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isJointShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isMinorShown = new android.databinding.ObservableBoolean(false);
    public android.databinding.ObservableBoolean isFolioValid = new android.databinding.ObservableBoolean(false);


    /**
     * A plain package-private boolean, not an observable: changing it notifies no binding, and
     * only code in this package can reach it.
     */
    boolean pendingSelection = false;

    public android.databinding.ObservableBoolean isTopUpSelected = new android.databinding.ObservableBoolean(false);


    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedAccounts = new android.databinding.ObservableField<>();

    public android.databinding.ObservableField<java.lang.String> errorText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean isRetryable = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isVerified = new android.databinding.ObservableBoolean(false);

    public android.databinding.ObservableBoolean isAutoRenew = new android.databinding.ObservableBoolean(false);

    // Further fields of the SIP form and its detail and investment cards.
    public android.databinding.ObservableField<String> accountCode = new android.databinding.ObservableField<>();
    /**
     * Aliases in this block are plain field initializers, which Java runs in textual order. Each
     * alias sits below the field it shares; moved above it, the alias would be left null.
     */
    public android.databinding.ObservableBoolean agreeChecked = new android.databinding.ObservableBoolean();
    /**
     * amount and amountEditValue are separate fields; only amount is shared, with amountInput.
     */
    public android.databinding.ObservableField<String> amount = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> amountEditValue = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean amountEnabled = new android.databinding.ObservableBoolean();
    /**
     * amountInWords and amountWords are separate fields. amountWords is the one shared with
     * swpAmount, so whatever writes swpAmount also changes amountWords.
     */
    public android.databinding.ObservableField<String> amountInWords = new android.databinding.ObservableField<>();
    /** The same field as amount: the SIP form's amount view writes it. */
    public android.databinding.ObservableField<String> amountInput = amount;
    public android.databinding.ObservableField<String> amountWords = new android.databinding.ObservableField<>();
    /**
     * bank is also installmentRecord, while installment, further down, is a separate field of the
     * same type.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> bank = new android.databinding.ObservableField<>();
    /**
     * broker is also folioRecord, so setting the broker also changes the folio record the form
     * shows.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> broker = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean checkBoxChecked = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean daily = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> date = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean dateSelected = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean declarationChecked = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> detailLabel = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean editMode = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean editable = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean enabled = new android.databinding.ObservableBoolean();
    /**
     * end, endDate and endDateRecord are three separate TransactionRecord fields. Only
     * endDateRecord is shared, with targetScheme, so setting the freedom SIP's target scheme
     * writes endDateRecord.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> end = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> endDate = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> endDateRecord = new android.databinding.ObservableField<>();
    /**
     * endMonth is also mandateText, and endYear is also installmentHint. With startMonth and
     * startYear, these carry the start and end dates in two parts each.
     */
    public android.databinding.ObservableField<String> endMonth = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> endYear = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> fee = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean folioFieldEnabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean folioLayoutVisible = new android.databinding.ObservableBoolean();
    /** The same field as broker, shown in the SIP form's broker field. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> folioRecord = broker;
    public android.databinding.ObservableBoolean footer = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean footerVisible = new android.databinding.ObservableBoolean();
    /**
     * freedomDuration is also tenure and, through tenure, hintText: three names for the one
     * duration picked.
     */
    public android.databinding.ObservableField<String> freedomDuration = new android.databinding.ObservableField<>();
    /**
     * freedomSip has two other names: lumpsumChecked, written by the Freedom SIP radio, and
     * sipEnabled, which shows the Freedom SIP rows. Checking the radio therefore shows the rows
     * with no further code.
     */
    public android.databinding.ObservableBoolean freedomSip = new android.databinding.ObservableBoolean();
    /**
     * frequency is also period and periodLabel, so clearing the period also clears the schedule
     * row's label.
     */
    public android.databinding.ObservableField<String> frequency = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean frequencyEnabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipOptionMapper.SipOptionType> frequencyOption = new android.databinding.ObservableField<>();
    /**
     * fund and fundName are not tied to selectedFund or schemeType.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> fund = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> fundName = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean hasAttachments = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean hintVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> ifscText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> inputHintText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> inputLabelText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> installment = new android.databinding.ObservableField<>();
    /** The same field as bank, shown in the SIP form's bank field. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> installmentRecord = bank;
    public android.databinding.ObservableField<String> installments = new android.databinding.ObservableField<>();
    /** The same field as freedomSip: the Freedom SIP radio writes it. */
    public android.databinding.ObservableBoolean lumpsumChecked = freedomSip;
    public android.databinding.ObservableBoolean mandateRegistered = new android.databinding.ObservableBoolean();
    /** The same field as sipMode, read as the mandate type. */
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipModeRadios.SipMode> mandateType = sipMode;
    public android.databinding.ObservableField<String> maturityDate = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean maturityWarning = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> minorDetails = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean mmcpSelected = new android.databinding.ObservableBoolean();
    /** The same field as sipMode, under the name the SIP form uses. */
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipModeRadios.SipMode> mode = sipMode;
    public android.databinding.ObservableBoolean modifyInitialized = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean modifyPending = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean multiSip = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> name = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean nominationChecked = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean nomineeForLi = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipOptionMapper.SipOptionType> nomineeOption = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean nomineeRequired = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean nonOtmInfoVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean nonOtmVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> notes = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean option = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean optionEnabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> originalDate = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean otmAvailable = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean otmEnabled = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<String> otmNote = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean otmVisible = new android.databinding.ObservableBoolean();
    /** The same field as amountEnabled, which enables the Freedom SIP radio: the client may take one. */
    public android.databinding.ObservableBoolean panValid = amountEnabled;
    /** The same field as sipMode, under the name the payment mode radios use. */
    public android.databinding.ObservableField<com.briteTo.transaction.sip.SipModeRadios.SipMode> paymentMode = sipMode;
    /** The same field as frequency, under the name the Non-OTM switch clears an OTM-only period by. */
    public android.databinding.ObservableField<String> period = frequency;
    public android.databinding.ObservableField<String> reference = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> remarks = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean renewalBlocked = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean renewalConfirmed = new android.databinding.ObservableBoolean();
    /**
     * scheme is also startDateRecord, despite that name; the TransactionRecord fields start and
     * startDate are separate.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> scheme = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean schemeEditable = new android.databinding.ObservableBoolean();
    /** The same field as selectedFund, the scheme option the SIP form shows. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> schemeOption = selectedFund;
    /**
     * schemeType and sipDetailRecord are the same object, so setting either one updates the other.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> schemeType = new android.databinding.ObservableField<>();
    /**
     * A plain public boolean: unlike the observable fields around it, changing it notifies no
     * binding. skipSipPlusUpgrade below behaves the same way.
     */
    public boolean schemesModified;
    public android.databinding.ObservableField<String> searchText = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> selectedOption = new android.databinding.ObservableField<>();
    public android.databinding.ObservableBoolean sipActive = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipCheckVisible = new android.databinding.ObservableBoolean();
    /**
     * sipDate is also folioText, and sipDayText is also sipModeText. The picked date's number and
     * suffix are stored in these two fields.
     */
    public android.databinding.ObservableField<String> sipDate = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> sipDayText = new android.databinding.ObservableField<>();
    /** The same field as schemeType, shown in the SIP form's first scheme field. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> sipDetailRecord = schemeType;
    /** The same field as freedomSip: it shows the Freedom SIP rows. */
    public android.databinding.ObservableBoolean sipEnabled = freedomSip;
    public android.databinding.ObservableBoolean sipPlusEligible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipPlusInfoShown = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipPlusOptionShown = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipPlusSelected = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipPlusTermsAccepted = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipPlusUpgradeAllowed = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipSettingsVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean sipVisible = new android.databinding.ObservableBoolean();
    public boolean skipSipPlusUpgrade;
    public android.databinding.ObservableBoolean spacerVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> start = new android.databinding.ObservableField<>();
    /**
     * This startDate is a TransactionRecord field, separate from startDateText and from
     * startDateRecord, which is scheme.
     */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> startDate = new android.databinding.ObservableField<>();
    /** The same field as scheme, shown in the SIP form's second scheme field. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> startDateRecord = scheme;
    public android.databinding.ObservableField<String> startDetailLabel = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> startLabel = new android.databinding.ObservableField<>();
    /**
     * startMonth is also statementText and startYear is also endDateLabel, so the start date's
     * second part is read under an end-date name.
     */
    public android.databinding.ObservableField<String> startMonth = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> startYear = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> status = new android.databinding.ObservableField<>();
    /** The same field as amountWords, the SWP amount the Freedom SIP's amount view writes. */
    public android.databinding.ObservableField<String> swpAmount = amountWords;
    /**
     * swpDate is also tenureEndMonth; swpFrequency is a separate field.
     */
    public android.databinding.ObservableField<String> swpDate = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> swpFrequency = new android.databinding.ObservableField<>();
    /** The same field as endDateRecord, the freedom SIP's target scheme field. */
    public android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> targetScheme = endDateRecord;
    public android.databinding.ObservableBoolean targetSchemeAllowed = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean taxSaving = new android.databinding.ObservableBoolean();
    /** The same field as freedomDuration: the Freedom SIP's duration picked. */
    public android.databinding.ObservableField<String> tenure = freedomDuration;
    /** The same field as swpDate: the SWP's start (day and month), the month after the SIP ends. */
    public android.databinding.ObservableField<String> tenureEndMonth = swpDate;
    public android.databinding.ObservableField<String> tenureEndYear = new android.databinding.ObservableField<>();
    /**
     * termsAccepted is also termsChecked, while termsAgreed is a separate flag, so the form's
     * terms box changes only the first pair.
     */
    public android.databinding.ObservableBoolean termsAccepted = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean termsAgreed = new android.databinding.ObservableBoolean();
    /** The same field as termsAccepted: the SIP form's terms box writes it. */
    public android.databinding.ObservableBoolean termsChecked = termsAccepted;
    public android.databinding.ObservableBoolean termsCheckedVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean termsVisible = new android.databinding.ObservableBoolean();
    public android.databinding.ObservableBoolean topDividerVisible = new android.databinding.ObservableBoolean();
    /**
     * totalAmount starts as "" rather than null, and rupeeArg, which is the same object, starts as
     * "" too.
     */
    public android.databinding.ObservableField<String> totalAmount = new android.databinding.ObservableField<>("");
    public android.databinding.ObservableField<String> totalLabel = new android.databinding.ObservableField<>();
    public android.databinding.ObservableField<String> value = new android.databinding.ObservableField<>();

    // The SIP form's schedule rows, under the names its phone binding reads: the presenter's values.
    public android.databinding.ObservableField<String> periodLabel = frequency;
    /** The start date: day and month ("10 Jan, "), then the year. */
    public android.databinding.ObservableField<String> statementText = startMonth;
    public android.databinding.ObservableField<String> endDateLabel = startYear;
    /** The end date, in the same two parts. */
    public android.databinding.ObservableField<String> mandateText = endMonth;
    public android.databinding.ObservableField<String> installmentHint = endYear;
    /** The SIP date picked from the list: its number, then its suffix. */
    public android.databinding.ObservableField<String> folioText = sipDate;
    public android.databinding.ObservableField<String> sipModeText = sipDayText;
    /** The SIP duration picked. */
    public android.databinding.ObservableField<String> hintText = tenure;
    /** A freedom SIP's total (the amount times its duration's multiplier). */
    public android.databinding.ObservableField<String> rupeeArg = totalAmount;
    // Its controls' enabling: the start date row, the frequency rows and the OTM radio follow the
    // form's own flags; the scheme option field starts enabled, as the form's other inputs do.
    public android.databinding.ObservableBoolean sipAlpha = isDateEnabled;
    public android.databinding.ObservableBoolean lumpsumEnabled = isFrequencyEnabled;
    public android.databinding.ObservableBoolean yearlyEnabled = isModeEnabled;
    /**
     * installmentEnabled is a new flag starting true and is not tied to isBankEnabled or any other
     * enable flag.
     */
    public android.databinding.ObservableBoolean installmentEnabled = new android.databinding.ObservableBoolean(true);
}
