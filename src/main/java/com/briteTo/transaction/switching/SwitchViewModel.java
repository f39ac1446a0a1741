/*
 * Holds the switch form's observable state for data binding. It covers flags for which inputs show
 * and how the switch is sized, the selected source and target scheme records, and the entered text
 * values. Several later fields alias the same observable objects as earlier ones, so a layout
 * bound to either name reads and writes a single value. getAmount and getUnits return "0" unless
 * the matching input is active.
 */
package com.briteTo.transaction.switching;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.model.TransactionRecord;

public class SwitchViewModel {

    public ObservableBoolean amountVisible = new ObservableBoolean();
    public ObservableBoolean unitsVisible = new ObservableBoolean();
    public ObservableBoolean isByAmount = new ObservableBoolean();
    public ObservableBoolean isByUnits = new ObservableBoolean();
    public ObservableBoolean amountEnabled = new ObservableBoolean();
    public ObservableBoolean isSwitchAll = new ObservableBoolean();
    public ObservableBoolean isFolioEnabled = new ObservableBoolean();
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    public ObservableBoolean isEditable = new ObservableBoolean();
    public ObservableBoolean isSubmitEnabled = new ObservableBoolean(false);
    public ObservableField<TransactionRecord> fromSchemeType = new ObservableField<>();
    public ObservableField<TransactionRecord> fromScheme = new ObservableField<>();
    public ObservableField<TransactionRecord> fromSchemeOption = new ObservableField<>();
    public ObservableField<TransactionRecord> toSchemeCode = new ObservableField<>();
    public ObservableField<TransactionRecord> toScheme = new ObservableField<>();
    public ObservableField<TransactionRecord> toSchemeOption = new ObservableField<>();
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> amountText = new ObservableField<>();
    public ObservableField<String> units = new ObservableField<>();
    public ObservableField<String> switchUnits = new ObservableField<>();
    public ObservableField<String> fromFolio = new ObservableField<>();
    public ObservableField<String> toFolio = new ObservableField<>();
    public ObservableField<String> remarks = new ObservableField<>();
    /**
     * Starts with a placeholder label instead of null.
     */
    public ObservableField<String> folioNumber = new ObservableField<>("Folio Number");
    public ObservableField<String> switchDate = new ObservableField<>();
    public ObservableField<String> arnCode = new ObservableField<>();
    /** The same field as arnCode, as the editable ARN box binds it. */
    public ObservableField<String> arnCodeEdit = arnCode;

    /**
     * Returns the entered amount only while amountEnabled is set, otherwise "0". If the field is
     * enabled but nothing was set, the result is null.
     */
    String getAmount() {
        return amountEnabled.get() ? amount.get() : "0";
    }

    /**
     * Returns the entered units only while isByUnits is set, otherwise "0"; buildSwitchSubmit
     * relies on this for the units-based branch.
     */
    String getUnits() {
        return isByUnits.get() ? units.get() : "0";
    }

    public ObservableBoolean agreeChecked = new ObservableBoolean();
    // The form's fields, as the layout binds them: the broker, the source scheme type and scheme,
    // the target scheme type, scheme and option.
    public ObservableField<TransactionRecord> amountRecord = fromSchemeType;
    public ObservableBoolean detailsVisible = new ObservableBoolean();
    public ObservableField<String> fee = new ObservableField<>();
    public ObservableField<String> note = new ObservableField<>();
    // The by-amount and by-units radios read the presenter's choice, which shows the amount or units field.
    public ObservableBoolean radioAmountChecked = isByAmount;
    public ObservableBoolean radioDateChecked = new ObservableBoolean();
    public ObservableBoolean radioMonthlyChecked = new ObservableBoolean();
    /**
     * Shares isByUnits, so this radio reads and sets the same flag that buildSwitchSubmit checks.
     */
    public ObservableBoolean radioYearlyChecked = isByUnits;
    /**
     * These record fields share their objects: secondaryAmountRecord is toSchemeCode,
     * sourceFundRecord is fromSchemeOption, sourceFundSelectorRecord is fromScheme,
     * targetFundRecord is toScheme and targetFundSelectorRecord is toSchemeOption. Reassigning
     * either field of a pair would separate them.
     */
    public ObservableField<TransactionRecord> secondaryAmountRecord = toSchemeCode;
    public ObservableBoolean sectionBottomVisible = new ObservableBoolean();
    public ObservableField<TransactionRecord> sourceFundRecord = fromSchemeOption;
    public ObservableField<TransactionRecord> sourceFundSelectorRecord = fromScheme;
    public ObservableField<String> status = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<TransactionRecord> targetFundRecord = toScheme;
    public ObservableField<TransactionRecord> targetFundSelectorRecord = toSchemeOption;
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> total = new ObservableField<>();
}
