package com.briteTo.transaction.swp;

import android.databinding.ObservableField;
import android.text.TextUtils;

import com.briteTo.transaction.model.TransactionRecord;

/**
 * Observable state bound to the SWP form. The amount, units, charge and rate inputs start at "0";
 * notes, scheme and scheme name start empty.
 */
public class SwpViewModel {

    public ObservableField<String> bankAccount = new ObservableField<>();
    public ObservableField<String> cutOffTime = new ObservableField<>();
    public ObservableField<String> topUp = new ObservableField<>();
    public ObservableField<String> schemeCode = new ObservableField<>();
    public ObservableField<String> schemeType = new ObservableField<>();
    public ObservableField<String> schemeOption = new ObservableField<>();
    public ObservableField<String> frequency = new ObservableField<>();
    public ObservableField<String> startDate = new ObservableField<>();
    public ObservableField<String> endDate = new ObservableField<>();

    public ObservableField<TransactionRecord> schemeNameItem = new ObservableField<>();
    public ObservableField<TransactionRecord> schemeTypeItem = new ObservableField<>();
    public ObservableField<TransactionRecord> schemeOptionItem = new ObservableField<>();
    public ObservableField<TransactionRecord> bankItem = new ObservableField<>();

    ObservableField<String> monthAmount = new ObservableField<>("");
    public ObservableField<String> notes = new ObservableField<>("");
    private ObservableField<String> scheme = new ObservableField<>("");
    private ObservableField<String> schemeName = new ObservableField<>("");
    public ObservableField<String> amountInput = new ObservableField<>("0");
    public ObservableField<String> unitsInput = new ObservableField<>("0");
    public ObservableField<String> chargeInput = new ObservableField<>("0");
    public ObservableField<String> rateInput = new ObservableField<>("0");

    public ObservableField<Boolean> isVerified = new ObservableField<>(false);
    public ObservableField<Boolean> isEnabled = new ObservableField<>(true);
    public ObservableField<Boolean> isStartEnabled = new ObservableField<>(true);
    public ObservableField<Boolean> isEndEnabled = new ObservableField<>(true);
    public ObservableField<Boolean> isFreedom = new ObservableField<>(false);
    public ObservableField<Boolean> selectedState = new ObservableField<>(false);
    public ObservableField<Boolean> isTopUp = new ObservableField<>(false);
    public ObservableField<Boolean> isActive = new ObservableField<>(true);

    /**
     * Mirrors selectedState. setSelected updates both, so code can read the plain flag without
     * unwrapping.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        selectedState.set(selected);
    }

    /**
     * Returns the field itself so bindings can observe it. Use setScheme to change the value.
     */
    public ObservableField<String> getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme.set(scheme);
    }

    public ObservableField<String> getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName.set(schemeName);
    }

    public ObservableField<String> getMonthAmount() {
        return monthAmount;
    }

    /**
     * Null or empty input is stored as "0", so this setter never leaves amountInput empty.
     */
    public void setMonthAmount(String monthAmount) {
        this.amountInput.set(TextUtils.isEmpty(monthAmount) ? "0" : monthAmount);
        this.monthAmount.set(TextUtils.isEmpty(monthAmount) ? "0" : monthAmount);
    }

    /**
     * Same rule for units: null or empty input becomes "0".
     */
    public void setUnitsAmount(String unitsAmount) {
        this.unitsInput.set(TextUtils.isEmpty(unitsAmount) ? "0" : unitsAmount);
    }

    // Further fields of the SWP form and detail cards.
    public ObservableField<String> amount = new ObservableField<>();
    public ObservableField<String> amountText = new ObservableField<>();
    public ObservableField<String> amountTextSecond = new ObservableField<>();
    public ObservableField<String> amountWordsSecond = new ObservableField<>();
    public ObservableField<String> charge = new ObservableField<>();
    public ObservableField<Boolean> confirmed = new ObservableField<>();
    public ObservableField<Boolean> datesVisible = new ObservableField<>();
    /** The same field as isEnabled: the tablet form enables the Freedom SWP radio with it. */
    public ObservableField<Boolean> enabled = isEnabled;
    public ObservableField<String> endMonth = new ObservableField<>();
    public ObservableField<String> endYear = new ObservableField<>();
    /** The same field as isEnabled: it enables the Freedom SWP radio. */
    public ObservableField<Boolean> firstRadioEnabled = isEnabled;
    public ObservableField<TransactionRecord> firstTransaction = bankItem;
    public ObservableField<String> folioNumber = new ObservableField<>();
    /** The same field as isFreedom. */
    public ObservableField<Boolean> freedom = isFreedom;
    public ObservableField<String> freedomLabel = new ObservableField<>();
    public ObservableField<Boolean> freedomSelected = new ObservableField<>(false);
    /** The same field as freedomSelected: it shows the Freedom SWP rows. */
    public ObservableField<Boolean> freedomEnabled = freedomSelected;
    /** The same field as topUp: the Freedom SWP's yearly top-up row shows it (value on the tablet). */
    public ObservableField<String> freedomValue = topUp;
    public ObservableField<String> label = endYear;
    public ObservableField<TransactionRecord> lastTransaction = schemeTypeItem;
    /** The most that can be withdrawn: the holding's value, as setUnitsAmount holds it. */
    public ObservableField<String> maxAmount = unitsInput;
    public ObservableField<String> redeemDetail = endMonth;
    public ObservableField<String> regularLabel = new ObservableField<>();
    public ObservableField<String> regularValue = new ObservableField<>();
    public ObservableField<String> remarks = new ObservableField<>();
    public ObservableField<Boolean> schemesLoaded = new ObservableField<>();
    public ObservableField<TransactionRecord> secondTransaction = schemeNameItem;
    public ObservableField<String> startMonth = new ObservableField<>();
    public ObservableField<String> startYear = new ObservableField<>();
    public ObservableField<String> reference = startMonth;
    public ObservableField<String> fundName = startYear;
    public ObservableField<TransactionRecord> thirdTransaction = schemeOptionItem;
    public ObservableField<String> title = frequency;
    public ObservableField<String> units = remarks;
    public ObservableField<String> value = topUp;

    /** The investor (or joint holder) name shown on the form. */
    public ObservableField<String> investorName = new ObservableField<>();

    // What the phone form shows, under the names its binding reads: the scheme type, scheme,
    // option and bank picked, the frequency, the start and end dates (month and year, as
    // onDateSelected sets them), the amount and the remarks.
    public ObservableField<TransactionRecord> secondRecord = schemeTypeItem;
    public ObservableField<TransactionRecord> secondTransactionRecord = schemeNameItem;
    public ObservableField<TransactionRecord> firstTransactionRecord = schemeOptionItem;
    public ObservableField<TransactionRecord> transactionRecord = bankItem;
    public ObservableField<String> eleventhText = frequency;
    public ObservableField<String> eighthText = startMonth;
    public ObservableField<String> seventhText = startYear;
    public ObservableField<String> sixthText = endMonth;
    public ObservableField<String> thirteenthText = endYear;
    public ObservableField<String> amountWords = amount;
    public ObservableField<String> editText = remarks;
    // The tablet form reads the same values as firstTransaction (bank), lastTransaction (scheme
    // type), secondTransaction (scheme), thirdTransaction (option), title (frequency), reference
    // and fundName (start month and year), redeemDetail and label (end month and year) and units
    // (remarks).

    public void setFreedom(boolean freedom) {
        isFreedom.set(freedom);
    }

    public void setFolio(String folio) {
        folioNumber.set(folio);
    }

    public void setInvestorName(String name) {
        investorName.set(name);
    }

    /** Same as isSelected, under the name the form binding reads. */
    public boolean getIsSelected() {
        return selected;
    }
}
