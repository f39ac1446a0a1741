package com.briteTo.newinvestor.sip.model;

import android.binding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.sip.SipModeRadios;
import com.briteTo.transaction.sip.SipOptionMapper;

/**
 * Bindable state of the SIP form; the fields are public so layouts can bind to them directly.
 * Every flag starts false unless it is given a value here.
 */
public class SipFormViewModel {
    /**
     * Initial value of selectedMode.
     */
    public static final SipModeRadios.SipMode DEFAULT_MODE = SipModeRadios.SipMode.OTM;

    /**
     * Initial value of selectedCapType.
     */
    public static final SipOptionMapper.SipOptionType DEFAULT_CAP_TYPE = SipOptionMapper.SipOptionType.AS_PER_FOLIO;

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
    public ObservableField<TransactionRecord> secondaryFund = new ObservableField<>();
    public ObservableField<TransactionRecord> thirdFund = new ObservableField<>();
    public ObservableField<TransactionRecord> topUpFund = new ObservableField<>();
    public ObservableField<TransactionRecord> capFund = new ObservableField<>();
    public ObservableField<TransactionRecord> nomineeFund = new ObservableField<>();

    // -------------------
    // Bank Details Section
    // -------------------
    public ObservableField<String> bankCode = new ObservableField<>();
    public ObservableField<String> bankName = new ObservableField<>();

    public ObservableField<String> bankCity = new ObservableField<>();
    public ObservableField<String> accountNo = new ObservableField<>();

    // -------------------
    // PAN
    // -------------------
    public ObservableField<String> pan = new ObservableField<>();
    public ObservableField<String> pan2 = new ObservableField<>();
    public ObservableField<String> pan3 = new ObservableField<>();

    // -------------------
    // SIP Details Section
    // -------------------
    public ObservableField<String> frequencyText = new ObservableField<>();

    public ObservableField<String> sipDate = new ObservableField<>();

    public ObservableField<String> sipDateFrom = new ObservableField<>();
    public ObservableField<String> sipDateTo = new ObservableField<>();
    public ObservableField<String> amountText = new ObservableField<>();

    public ObservableField<String> topUpAmount = new ObservableField<>();
    public ObservableBoolean showTopUp = new ObservableBoolean();

    public ObservableBoolean termsChecked = new ObservableBoolean(false);
    public ObservableBoolean euinChecked = new ObservableBoolean(false);
    /**
     * Starts as "0" rather than null, unlike the other text fields in this section.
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
    /**
     * Starts empty rather than null, matching nomineeName.
     */
    public ObservableField<String> guardianName = new ObservableField<>("");

    // Cap enabled
    public ObservableBoolean capEnabled = new ObservableBoolean(false);

    /**
     * Starts true, unlike the other status flags below.
     */
    public ObservableBoolean confirmed = new ObservableBoolean(true);
    // Should we show error?
    public ObservableBoolean showError = new ObservableBoolean(false);

    public ObservableBoolean loading = new ObservableBoolean();
    // Has the form been validated?
    public ObservableBoolean validated = new ObservableBoolean();
    // Are we submitting?
    public ObservableBoolean submitted = new ObservableBoolean();
    /**
     * Starts false.
     */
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

    public ObservableField<String> remark = new ObservableField<>();
    /**
     * A plain field, not observable, so changing it does not update any binding.
     */
    public boolean saved = false;
}
