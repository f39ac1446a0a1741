/*
 * Holds the STP form's state as observable fields for data binding, and pairs most inputs with an
 * error flag whose setter recomputes it from emptiness. All eight error flags start true and
 * brokerSelected and termsAccepted start false, so a new form reports every required input as
 * missing until it is set. The lower half exposes the same observables under further names. Each
 * alias field refers to the very same object, so one setter changes what every alias returns,
 * while several boolean flags are separate objects that nothing here ever sets. fundName, fundCode
 * and selected are plain fields, so bindings only see their changes on a rebind.
 */
package com.briteTo.transaction.stp;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

public class StpFormData {
    private ObservableField<String> fromAmount = new ObservableField<>("");
    private ObservableField<String> toSchemeName = new ObservableField<>("");
    private ObservableField<String> fromSchemeName = new ObservableField<>("");
    private ObservableField<String> minimumAmount = new ObservableField<>("0");
    private ObservableField<String> maximumAmount = new ObservableField<>("0");
    private ObservableField<String> frequencyLabel = new ObservableField<>("");
    private ObservableBoolean brokerSelected = new ObservableBoolean(false);
    private ObservableField<String> fromSchemeType = new ObservableField<>("");
    private ObservableField<String> dayOfMonth = new ObservableField<>("");
    private ObservableField<String> installments = new ObservableField<>("");
    private ObservableField<String> toSchemeOption = new ObservableField<>("");

    /**
     * Error flags start true, so a field that is never set still counts as missing when the form
     * is checked.
     */
    private ObservableBoolean fromAmountError = new ObservableBoolean(true);
    private ObservableBoolean toSchemeTypeError = new ObservableBoolean(true);
    private ObservableBoolean fromSchemeError = new ObservableBoolean(true);
    private ObservableBoolean frequencyError = new ObservableBoolean(true);
    private ObservableBoolean fromSchemeNameError = new ObservableBoolean(true);
    private ObservableBoolean dayOfMonthError = new ObservableBoolean(true);
    private ObservableBoolean installmentsError = new ObservableBoolean(true);
    private ObservableBoolean toSchemeOptionError = new ObservableBoolean(true);

    private ObservableBoolean termsAccepted = new ObservableBoolean(false);
    private String fundName;
    private boolean selected;
    private String fundCode;

    public ObservableBoolean getTermsAccepted() {
        return termsAccepted;
    }

    /**
     * The argument is unboxed on the way in, so passing null throws instead of clearing the flag.
     */
    public void setTermsAccepted(Boolean termsAccepted) {
        this.termsAccepted.set(termsAccepted);
    }

    public ObservableField<String> getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(String maximumAmount) {
        // A null or empty limit is stored as "0", so the field always holds a string that can be
        // parsed. For example, setMaximumAmount("") stores "0".
        this.maximumAmount.set(TextUtils.isEmpty(maximumAmount)? "0" : maximumAmount);
    }

    public ObservableField<String> getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String minimumAmount) {
        this.minimumAmount.set(TextUtils.isEmpty(minimumAmount)? "0" : minimumAmount);
    }

    public ObservableField<String> getFromAmount() {
        return fromAmount;
    }

    public void setFromAmount(String fromAmount) {
        this.fromAmount.set(fromAmount);
        // The flag depends only on emptiness. "0" or any other non-empty text clears it, and this
        // class does no numeric check.
        this.fromAmountError.set(TextUtils.isEmpty(fromAmount));
    }

    public ObservableField<String> getFromSchemeType() {
        return fromSchemeType;
    }

    public void setFromSchemeType(String fromSchemeType) {
        this.fromSchemeType.set(fromSchemeType);
        // Setting the from scheme type updates fromSchemeNameError, not fromSchemeError, which
        // follows setFromSchemeName.
        this.fromSchemeNameError.set(TextUtils.isEmpty(fromSchemeType));
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public ObservableField<String> getFrequencyLabel() {
        return frequencyLabel;
    }

    public void setFrequencyLabel(String frequencyLabel) {
        this.frequencyLabel.set(frequencyLabel);
        this.frequencyError.set(TextUtils.isEmpty(frequencyLabel));
    }

    public ObservableField<String> getFromSchemeName() {
        return fromSchemeName;
    }

    public void setFromSchemeName(String fromSchemeName) {
        this.fromSchemeName.set(fromSchemeName);
        this.fromSchemeError.set(TextUtils.isEmpty(fromSchemeName));
    }

    public ObservableField<String> getToSchemeName() {
        return toSchemeName;
    }

    public void setToSchemeName(String toSchemeName) {
        this.toSchemeName.set(toSchemeName);
        // The to scheme name drives toSchemeTypeError. No flag here is tied to the to scheme name
        // alone.
        this.toSchemeTypeError.set(TextUtils.isEmpty(toSchemeName));
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ObservableBoolean getFromAmountError() {
        return fromAmountError;
    }

    public ObservableBoolean getBrokerSelected() {
        return brokerSelected;
    }

    public void setBrokerSelected(boolean selected) {
        this.brokerSelected.set(selected);
    }

    public ObservableBoolean getFromSchemeNameError() {
        return fromSchemeNameError;
    }

    public ObservableBoolean getFrequencyError() {
        return frequencyError;
    }

    public ObservableBoolean getFromSchemeError() {
        return fromSchemeError;
    }

    public ObservableBoolean getToSchemeTypeError() {
        return toSchemeTypeError;
    }

    public ObservableBoolean getInstallmentsError() {
        return installmentsError;
    }

    public ObservableBoolean getToSchemeOptionError() {
        return toSchemeOptionError;
    }

    public ObservableBoolean getDayOfMonthError() {
        return dayOfMonthError;
    }

    public ObservableField<String> getInstallments() {
        return installments;
    }

    public void setInstallments(String installments) {
        this.installments.set(installments);
        this.installmentsError.set(TextUtils.isEmpty(installments));
    }

    public ObservableField<String> getToSchemeOption() {
        return toSchemeOption;
    }

    public void setToSchemeOption(String toSchemeOption) {
        this.toSchemeOption.set(toSchemeOption);
        this.toSchemeOptionError.set(TextUtils.isEmpty(toSchemeOption));
    }

    public ObservableField<String> getDayOfMonth() {
        return dayOfMonth;
    }

    public void setDayOfMonth(String dayOfMonth) {
        this.dayOfMonth.set(dayOfMonth);
        this.dayOfMonthError.set(TextUtils.isEmpty(dayOfMonth));
    }

    // Values the STP form and transaction cards show. The phone form reads the values above under
    // these names: dateValue the from scheme's type, capitalGainValue its name, unitsValue and
    // amountDisplayValue its units and amount, accountValue the frequency, totalValue the start
    // date, unitsDisplayValue, accountDetail and remarksValue the target scheme's type, name and
    // option, statementLabel the broker. The tablet form reads them as amount, units, frequency,
    // startDate, currency, status, investmentName and endDate, and the folio and holder as
    // labelText and valueText.
    private final ObservableField<String> accountDetail = installments;

    public ObservableField<String> getAccountDetail() {
        return accountDetail;
    }

    /**
     * accountValue and frequency (466) are the frequencyLabel object, so they read "" until a
     * frequency is chosen.
     */
    private final ObservableField<String> accountValue = frequencyLabel;

    public ObservableField<String> getAccountValue() {
        return accountValue;
    }

    /**
     * amount and amountDisplayValue are the maximumAmount object, so they show "0" until
     * setMaximumAmount gets non-empty text.
     */
    private final ObservableField<String> amount = maximumAmount;

    public ObservableField<String> getAmount() {
        return amount;
    }

    private final ObservableField<String> amountDisplayValue = maximumAmount;

    public ObservableField<String> getAmountDisplayValue() {
        return amountDisplayValue;
    }

    /**
     * amountFlag, chargeFlag, detailsFlag, enabled, feeFlag, frequencyFlag, investmentsFlag,
     * limitFlag, statusFlag and unitsFlag are each their own object and default to false. Nothing
     * in this class changes them, so they stay false unless a caller sets them through their
     * getters.
     */
    private final ObservableBoolean amountFlag = new ObservableBoolean();

    public ObservableBoolean getAmountFlag() {
        return amountFlag;
    }

    /** The start date shows for a monthly or quarterly transfer. */
    private final ObservableBoolean capitalGainFlag = brokerSelected;

    public ObservableBoolean getCapitalGainFlag() {
        return capitalGainFlag;
    }

    /**
     * capitalGainValue is the fromSchemeName object.
     */
    private final ObservableField<String> capitalGainValue = fromSchemeName;

    public ObservableField<String> getCapitalGainValue() {
        return capitalGainValue;
    }

    private final ObservableBoolean chargeFlag = new ObservableBoolean();

    public ObservableBoolean getChargeFlag() {
        return chargeFlag;
    }

    /**
     * currency and unitsDisplayValue (551) share the dayOfMonth object.
     */
    private final ObservableField<String> currency = dayOfMonth;

    public ObservableField<String> getCurrency() {
        return currency;
    }

    /**
     * dateValue is the toSchemeName object, so it changes with setToSchemeName.
     */
    private final ObservableField<String> dateValue = toSchemeName;

    public ObservableField<String> getDateValue() {
        return dateValue;
    }

    private final ObservableBoolean detailsFlag = new ObservableBoolean();

    public ObservableBoolean getDetailsFlag() {
        return detailsFlag;
    }

    private final ObservableBoolean enabled = new ObservableBoolean();

    public ObservableBoolean getEnabled() {
        return enabled;
    }

    /**
     * endDate and statementLabel (521) are the fromAmount object, so they show the entered amount
     * text.
     */
    private final ObservableField<String> endDate = fromAmount;

    public ObservableField<String> getEndDate() {
        return endDate;
    }

    private final ObservableBoolean feeFlag = new ObservableBoolean();

    public ObservableBoolean getFeeFlag() {
        return feeFlag;
    }

    private final ObservableField<String> frequency = frequencyLabel;

    public ObservableField<String> getFrequency() {
        return frequency;
    }

    private final ObservableBoolean frequencyFlag = new ObservableBoolean();

    public ObservableBoolean getFrequencyFlag() {
        return frequencyFlag;
    }

    /** The folio and fund that the transfer is from, as fundName and fundCode hold them. */
    public String getFromFundLabel() {
        // getFromFundLabel and getLabelText (499) return fundName, while getFromFundName and
        // getValueText (569) return fundCode. Because these are plain fields, a binding reading
        // them updates only when it is re-evaluated.
        return fundName;
    }

    public String getFromFundName() {
        return fundCode;
    }

    /**
     * investmentName and remarksValue (509) share the toSchemeOption object.
     */
    private final ObservableField<String> investmentName = toSchemeOption;

    public ObservableField<String> getInvestmentName() {
        return investmentName;
    }

    private final ObservableBoolean investmentsFlag = new ObservableBoolean();

    public ObservableBoolean getInvestmentsFlag() {
        return investmentsFlag;
    }

    public String getLabelText() {
        return fundName;
    }

    private final ObservableBoolean limitFlag = new ObservableBoolean();

    public ObservableBoolean getLimitFlag() {
        return limitFlag;
    }

    private final ObservableField<String> remarksValue = toSchemeOption;

    public ObservableField<String> getRemarksValue() {
        return remarksValue;
    }

    /**
     * startDate and totalValue (539) are the fromSchemeType object.
     */
    private final ObservableField<String> startDate = fromSchemeType;

    public ObservableField<String> getStartDate() {
        return startDate;
    }

    private final ObservableField<String> statementLabel = fromAmount;

    public ObservableField<String> getStatementLabel() {
        return statementLabel;
    }

    private final ObservableField<String> status = installments;

    public ObservableField<String> getStatus() {
        return status;
    }

    private final ObservableBoolean statusFlag = new ObservableBoolean();

    public ObservableBoolean getStatusFlag() {
        return statusFlag;
    }

    private final ObservableField<String> totalValue = fromSchemeType;

    public ObservableField<String> getTotalValue() {
        return totalValue;
    }

    /**
     * units and unitsValue (563) are the minimumAmount object, so they read "0" until a minimum is
     * set.
     */
    private final ObservableField<String> units = minimumAmount;

    public ObservableField<String> getUnits() {
        return units;
    }

    private final ObservableField<String> unitsDisplayValue = dayOfMonth;

    public ObservableField<String> getUnitsDisplayValue() {
        return unitsDisplayValue;
    }

    private final ObservableBoolean unitsFlag = new ObservableBoolean();

    public ObservableBoolean getUnitsFlag() {
        return unitsFlag;
    }

    private final ObservableField<String> unitsValue = minimumAmount;

    public ObservableField<String> getUnitsValue() {
        return unitsValue;
    }

    public String getValueText() {
        return fundCode;
    }

    private final ObservableBoolean visible = brokerSelected;

    public ObservableBoolean getVisible() {
        return visible;
    }

    // A distributor's form (setSelected) hides the broker, balance and terms rows, which
    // the phone binding reads as actionsHidden and the tablet's as detailHidden: a distributor
    // gives the broker on the EUIN step and needs neither broker code nor terms to submit.
    public boolean isActionsHidden() {
        // isActionsHidden and isDetailHidden both return the plain selected field, so they always
        // agree, and a change shows only after the binding is rebound.
        return selected;
    }

    public boolean isDetailHidden() {
        return selected;
    }
}
