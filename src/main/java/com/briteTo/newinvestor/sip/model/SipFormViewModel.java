/*
 * Holds the observable state that data-binding layouts read and write for the SIP form.
 * ObservableBoolean flags switch sections, progress and checkboxes, and ObservableField holders
 * carry text, selected TransactionRecord values and enum choices. Many fields in the lower block
 * are not new holders but second names for instances created above. A set() through either name
 * changes that one value and notifies the bindings of both. Two plain booleans, sipEdited and
 * saved, stay outside the binding system.
 */
package com.briteTo.newinvestor.sip.model;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipOptionMapper;

public class SipFormViewModel {
    /**
     * Initial value of selectedMode, so a newly built form starts with this mode selected.
     */
    public static final SipModeRadios.SipMode DEFAULT_MODE = SipModeRadios.SipMode.OTM;

    /**
     * Initial value of selectedCapType. nomineeOption names the same enum constant directly, so
     * changing this constant leaves nomineeOption's starting value as it is.
     */
    public static final SipOptionMapper.SipOptionType DEFAULT_CAP_TYPE = SipOptionMapper.SipOptionType.AS_PER_FOLIO;

    /**
     * No-arg ObservableBoolean holders, here and below, start false, and no-arg ObservableField
     * holders start null.
     */
    public ObservableBoolean busy = new ObservableBoolean();

    // -------------------
    // Header Section
    // -------------------
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();

    // -------------------
    // Fund Selection Section
    // -------------------
    public ObservableField<TransactionRecord> primaryFund = new ObservableField<>();
    /**
     * secondaryFund has no second name below, while primaryFund is also broker. The four holders
     * after this one are also exposed as schemeType, schemeName, schemeOption and targetScheme.
     */
    public ObservableField<TransactionRecord> secondaryFund = new ObservableField<>();
    public ObservableField<TransactionRecord> thirdFund = new ObservableField<>();
    public ObservableField<TransactionRecord> topUpFund = new ObservableField<>();
    public ObservableField<TransactionRecord> capFund = new ObservableField<>();
    public ObservableField<TransactionRecord> nomineeFund = new ObservableField<>();

    // -------------------
    // Bank Details Section
    // -------------------
    public ObservableField<String> bankCode = new ObservableField<>();
    /**
     * bankCode above is also the frequency holder. bankName, bankCity and accountNo are also
     * sipDateText, sipDateLabel and startDateText, so writing any of them under its bank name
     * changes what the SIP date fields show.
     */
    public ObservableField<String> bankName = new ObservableField<>();

    public ObservableField<String> bankCity = new ObservableField<>();
    public ObservableField<String> accountNo = new ObservableField<>();

    // -------------------
    // PAN
    // -------------------
    public ObservableField<String> pan = new ObservableField<>();
    /**
     * pan, pan2 and pan3 are the same holders as startYearText, endDateText and endYearText.
     */
    public ObservableField<String> pan2 = new ObservableField<>();
    public ObservableField<String> pan3 = new ObservableField<>();

    // -------------------
    // SIP Details Section
    // -------------------
    public ObservableField<String> frequencyText = new ObservableField<>();

    public ObservableField<String> sipDate = new ObservableField<>();

    public ObservableField<String> sipDateFrom = new ObservableField<>();
    public ObservableField<String> sipDateTo = new ObservableField<>();
    /**
     * Same holder as amount below.
     */
    public ObservableField<String> amountText = new ObservableField<>();

    public ObservableField<String> topUpAmount = new ObservableField<>();
    public ObservableBoolean showTopUp = new ObservableBoolean();

    /**
     * Same holder as dateSelected, and euinChecked on the next line is multipleSchemes; both start
     * false.
     */
    public ObservableBoolean termsChecked = new ObservableBoolean(false);
    public ObservableBoolean euinChecked = new ObservableBoolean(false);
    /**
     * Starts at "0" and is also totalAmount, so totalAmount reads "0" before anything writes to
     * it.
     */
    public ObservableField<String> topUpCount = new ObservableField<>("0");

    // Indicates whether sip section is enabled
    public ObservableBoolean sipEnabled = new ObservableBoolean(true);
    // Indicates whether top-up section is enabled
    public ObservableBoolean topUpEnabled = new ObservableBoolean(false);

    // --------------------------
    // Nominee & Guardian Section
    // --------------------------

    public ObservableField<String> nomineeName = new ObservableField<>("");
    // Is nominee a minor.
    public ObservableBoolean nomineeMinor = new ObservableBoolean(false);

    // --------------------------
    // Other Info Section
    // --------------------------

    // Is auto-debit enabled?
    public ObservableBoolean autoDebit = new ObservableBoolean(true);
    // Has email opt-in been set?
    public ObservableBoolean emailOptIn = new ObservableBoolean(true);

    // --------------------------------------
    // Guardian Section
    // --------------------------------------
    public ObservableBoolean guardianRequired = new ObservableBoolean(false);
    public ObservableField<String> guardianName = new ObservableField<>("");

    // Cap enabled
    public ObservableBoolean capEnabled = new ObservableBoolean(false);

    /**
     * Starts true, unlike most flags here, which start false.
     */
    public ObservableBoolean confirmed = new ObservableBoolean(true);
    // Should we show error?
    public ObservableBoolean showError = new ObservableBoolean(false);

    /**
     * Same holder as tncAccepted, so setting the loading flag also changes the terms acceptance
     * read under that name, and the reverse.
     */
    public ObservableBoolean loading = new ObservableBoolean();
    // Has the form been validated?
    public ObservableBoolean validated = new ObservableBoolean();
    // Are we submitting?
    public ObservableBoolean submitted = new ObservableBoolean();
    public ObservableBoolean firstTime = new ObservableBoolean(false);

    // --------------------------
    // SIP Mode
    // --------------------------

    public ObservableBoolean showMode = new ObservableBoolean(false);
    public ObservableField<SipModeRadios.SipMode> selectedMode
            = new ObservableField<>(DEFAULT_MODE);

    // --------------------------
    // SIP Cap
    // --------------------------

    // Show Cap
    public ObservableBoolean showCap = new ObservableBoolean(false);
    public ObservableField<SipOptionMapper.SipOptionType> selectedCapType
            = new ObservableField<>(DEFAULT_CAP_TYPE);

    // Show Date
    public ObservableBoolean showDate = new ObservableBoolean(false);

    // Show amount
    public ObservableBoolean showAmount = new ObservableBoolean();

    public ObservableBoolean showFrequency = new ObservableBoolean(false);

    // Show nominee
    public ObservableBoolean showNominee = new ObservableBoolean(false);

    // Show bank
    public ObservableBoolean showBank = new ObservableBoolean(false);

    // --------------------------
    // New-investor SIP form
    // --------------------------

    public ObservableBoolean editMode = new ObservableBoolean(false);
    // The SIP form's bindings read the values below under the first names given to them above.
    public ObservableBoolean multipleSchemes = euinChecked;
    /**
     * Field initializers run in declaration order, so each alias must stay below the field it
     * copies; moved above it, the alias would copy null. Only the reference is copied, so
     * assigning a new ObservableField to either name later splits the pair.
     */
    public ObservableField<TransactionRecord> broker = primaryFund;
    public ObservableBoolean riaEnabled = new ObservableBoolean(false);
    public ObservableField<String> riaCode = new ObservableField<>();

    public ObservableField<TransactionRecord> schemeType = thirdFund;
    public ObservableField<TransactionRecord> schemeName = topUpFund;
    public ObservableField<TransactionRecord> schemeOption = capFund;
    public ObservableField<TransactionRecord> targetScheme = nomineeFund;
    /**
     * A separate flag: setting targetScheme does not change it.
     */
    public ObservableBoolean targetSchemeAvailable = new ObservableBoolean(false);
    public ObservableBoolean mafScheme = new ObservableBoolean(false);
    public ObservableBoolean mafSelected = new ObservableBoolean(false);

    public ObservableField<String> amount = amountText;
    public ObservableField<String> frequency = bankCode;
    public ObservableField<String> duration = new ObservableField<>();
    public ObservableField<String> totalAmount = topUpCount;
    public ObservableBoolean freedomSip = new ObservableBoolean(false);
    public ObservableField<String> swpAmount = new ObservableField<>();

    /**
     * dateSelected is termsChecked. The six text fields below are bankName, bankCity, accountNo,
     * pan, pan2 and pan3 under their SIP-date names.
     */
    public ObservableBoolean dateSelected = termsChecked;
    public ObservableField<String> sipDateText = bankName;
    public ObservableField<String> sipDateLabel = bankCity;
    public ObservableField<String> startDateText = accountNo;
    public ObservableField<String> startYearText = pan;
    public ObservableField<String> endDateText = pan2;
    public ObservableField<String> endYearText = pan3;
    /**
     * New holders, not shared with any field above.
     */
    public ObservableField<String> swpDateText = new ObservableField<>();
    public ObservableField<String> swpYearText = new ObservableField<>();

    public ObservableBoolean sipPlusEligible = new ObservableBoolean(false);
    public ObservableBoolean sipPlusSelected = new ObservableBoolean(false);
    public ObservableBoolean sipPlusOptionVisible = new ObservableBoolean(false);
    public ObservableBoolean sipPlusTncAccepted = new ObservableBoolean(false);
    public ObservableBoolean dobRequired = new ObservableBoolean(false);
    /**
     * Starts at AS_PER_FOLIO, the same constant as DEFAULT_CAP_TYPE, but is its own holder and
     * does not follow selectedCapType.
     */
    public ObservableField<SipOptionMapper.SipOptionType> nomineeOption
            = new ObservableField<>(SipOptionMapper.SipOptionType.AS_PER_FOLIO);

    // The phone form's terms box shows the acceptance under the name its binding reads.
    public ObservableBoolean tncAccepted = loading;
    public ObservableBoolean fircRequired = new ObservableBoolean(false);
    public ObservableBoolean fircAccepted = new ObservableBoolean(false);

    // Flags and fields bound by the SIP form layouts
    public ObservableBoolean flagBool = new ObservableBoolean(false);
    public ObservableField<String> flagString = new ObservableField<>();
    public ObservableBoolean flagNominee = new ObservableBoolean(false);
    public ObservableField<String> flagLast = new ObservableField<>();
    public ObservableBoolean showPercentage = new ObservableBoolean(false);
    public ObservableBoolean showSipSection = new ObservableBoolean(true);
    /**
     * These three holders are separate from topUpFund, capFund and the other fund holders above.
     */
    public ObservableField<TransactionRecord> topUp = new ObservableField<>();
    public ObservableField<TransactionRecord> capitalObservable = new ObservableField<>();
    public ObservableField<TransactionRecord> availableObservable = new ObservableField<>();

    /**
     * A plain field, not observable: set when the user changes the SIP after it was filled in.
     */
    public boolean sipEdited = false;

    public ObservableField<String> remark = new ObservableField<>();
    /**
     * A plain field like sipEdited, so writing it notifies no binding.
     */
    public boolean saved = false;
}
