/*
 * Validates a switch form. Each validate method checks one rule against the SwitchViewModel and
 * the TransactionOrder, reports a failure through the SwitchView error sink and returns a boolean.
 * validateSchemes must pass first, because it loads schemeNav (source NAV and balance) and
 * selectedScheme (target purchase rules), which the amount and allowance checks read; until then
 * both are null. The amount checks convert between units and amount using the source NAV, then
 * apply the target's purchase minimum in checkAmountAllowed.
 */
package com.briteTo.transaction.switching;

import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.prefs.EtfUtils;
import com.briteTo.transaction.model2.PurchaseRules;
import com.briteTo.transaction.model2.SchemeDetails2;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppLogger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class SwitchValidator {
    private SwitchActivity activity;
    /**
     * The source scheme found by the from-option code. It is null until validateSchemes passes, or
     * when no scheme matches.
     */
    private SchemeDetails2 schemeNav;
    /**
     * Purchase rules of the target scheme, found by the to-scheme code. It is null until
     * validateSchemes passes, or when no rule matches.
     */
    private PurchaseRules selectedScheme;
    private SwitchViewModel form;
    private SwitchContract.SwitchView errorSink;
    private TransactionOrder transactionState;

    private static final String TAG = SwitchValidator.class.getSimpleName();

    private SwitchValidator(SwitchContract.SwitchView errorSink, TransactionOrder transactionState, SwitchViewModel form, SwitchActivity activity) {
        this.errorSink = errorSink;
        this.form = form;
        this.transactionState = transactionState;
        this.activity = activity;
    }

    static SwitchValidator create(SwitchContract.SwitchView errorSink, TransactionOrder transactionState, SwitchViewModel form, SwitchActivity activity) {
        return new SwitchValidator(errorSink, transactionState, form, activity);
    }

    private void loadSelectedScheme() {
        ArrayList<PurchaseRules> schemeRules = transactionState.getSwitchingDetails().getDetails().getPurchaseRules();
        selectedScheme = SwitchUtils.findSchemeOptionByCode(form.toScheme.get(), schemeRules);
    }

    private void loadFromSchemeNav() {
        schemeNav = SwitchUtils.findSchemeByCode(form.fromSchemeOption.get(), transactionState.getSwitchingDetails().getDetails().getSchemes());
    }

    /**
     * Returns false with no message when selectedScheme is null or the add-purchase flag is empty.
     * Flag "Y" compares the amount with the scheme's additional minimum, flag "N" compares it with
     * the number held in fromFolio, and any other flag passes. Example: flag "Y", minimum 1000,
     * amount 500 gives the message and false.
     */
    private boolean checkAmountAllowed(double amount) {
        boolean amountAllowed = false;
        if (selectedScheme != null) {
            String addPurchase = selectedScheme.getAddPurchase();
            if (!TextUtils.isEmpty(addPurchase)) {
                if (addPurchase.equalsIgnoreCase("Y")) {
                    if (amount < selectedScheme.getNipoAddnAmount()) {
                        errorSink.onIndicatorIndexChanged(R.string.switch_validation_addpur_msg);
                    } else {
                        amountAllowed = true;
                    }
                } else if (addPurchase.equalsIgnoreCase("N")) {
                    if (amount < Double.parseDouble(form.fromFolio.get())) {
                        errorSink.onIndicatorIndexChanged(R.string.switch_validation_addpur_msg);
                    } else {
                        amountAllowed = true;
                    }
                } else {
                    amountAllowed = true;
                }
            }
        }
        return amountAllowed;
    }

    /**
     * Parses amountText and switchUnits, plus the entered value from amount (when enabled) or from
     * units (by-units mode). A parse failure zeroes the entered value, and any value not yet
     * parsed stays 0. If both parsed numbers are non-zero, the balance checks run. Otherwise a
     * free amount goes to checkAmountAllowed, units are valued at NAV (10 units at NAV 25 is 250),
     * and by-amount mode passes.
     */
    boolean validateAmounts() {
        boolean amountValid = false;

        double swAmount = 0;
        double swUnits = 0;
        double newSwAmount;

        try {
            swUnits = Double.parseDouble(form.amountText.get());
            swAmount = Double.parseDouble(form.switchUnits.get());
            if (form.amountEnabled.get() && !TextUtils.isEmpty(form.amount.get())) {
                newSwAmount = Double.parseDouble(form.amount.get());
            } else if (form.isByUnits.get() && !TextUtils.isEmpty(form.units.get())) {
                newSwAmount = Double.parseDouble(form.units.get());
            } else {
                newSwAmount = 0;
            }
        } catch (NumberFormatException e) {
            newSwAmount = 0;
        }

        // The first matching branch wins, so by-units mode with a zero entry always gets the
        // units-required message.
        if (form.isByUnits.get() && newSwAmount == 0) {
            errorSink.onIndicatorIndexChanged(R.string.switch_units_required_msg);
        } else if (!form.isByAmount.get() && !form.isByUnits.get() && newSwAmount == 0) {
            errorSink.onIndicatorIndexChanged(R.string.switch_amt_required_msg);
        } else if (!form.isByAmount.get() && newSwAmount == 0) {
            errorSink.onIndicatorIndexChanged(R.string.switch_validation_addpur_msg);
        } else {
            if (swUnits != 0 && swAmount != 0) {
                amountValid = validateCombinedAmounts();
            } else if (!form.isByUnits.get() && !form.isByAmount.get()) {
                amountValid = checkAmountAllowed(newSwAmount);

            } else if (form.isByUnits.get() && !TextUtils.isEmpty(form.units.get())) {
                // schemeNav is read without a null check here, so validateSchemes must have found
                // the source scheme.
                amountValid = checkAmountAllowed(newSwAmount * schemeNav.getNav());
            } else if (form.isByAmount.get()) {
                amountValid = true;
            }
        }
        return amountValid;
    }

    /**
     * Chooses the balance check by mode: a free amount uses validateAmountWithBalance, by units
     * uses validateUnitsWithBalance, and by amount values the whole balance in validateAllUnits.
     * If several flags are set, any passing check makes the result true.
     */
    private boolean validateCombinedAmounts() {
        boolean amountValid = false;
        if (!form.isByAmount.get() && !form.isByUnits.get()) {
            amountValid = validateAmountWithBalance();
        }
        if (form.isByUnits.get()) {
            if (validateUnitsWithBalance()) {
                amountValid = true;
            }
        }
        if (form.isByAmount.get()) {
            if (validateAllUnits()) {
                amountValid = true;
            }
        }
        return amountValid;
    }

    /**
     * For an order that is not enabled, the branch code must be present and at least 6 characters
     * long. An enabled order passes without checks.
     */
    boolean validateEuin() {
        boolean hasValidEuin = false;
        if (!transactionState.isEnabled()) {
            String branchCode = transactionState.getBranchCode();
            if (TextUtils.isEmpty(branchCode)) {
                errorSink.onIndicatorIndexChanged(R.string.euin_required_msg);
            } else if (branchCode.length() < 6) {
                errorSink.onIndicatorIndexChanged(R.string.correct_euin_required_msg);
            } else {
                hasValidEuin = true;
            }
        } else {
            hasValidEuin = true;
        }
        return hasValidEuin;
    }

    /**
     * Checks the selections in form order and reports only the first one missing; the
     * from-scheme-type check applies only while the amount field is hidden. On success it loads
     * schemeNav and selectedScheme.
     */
    boolean validateSchemes() {
        boolean hasValidSchemes = false;
        if (!form.amountVisible.get() && form.fromSchemeType.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.broker_details_required_msg);
        } else if (form.fromScheme.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.from_scheme_type_required_msg);
        } else if (form.fromSchemeOption.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.from_scheme_name_required_msg);
        } else if (form.toSchemeOption.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.to_scheme_type_required_msg);
        } else if (form.toScheme.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.to_scheme_name_required_msg);
        } else if (form.toSchemeCode.get() == null) {
            errorSink.onIndicatorIndexChanged(R.string.to_scheme_option_required_msg);
        } else {
            loadFromSchemeNav();
            loadSelectedScheme();
            hasValidSchemes = true;
        }
        return hasValidSchemes;
    }

    /**
     * Returns false and reports an error when the from-option code equals the target code, so true
     * means the schemes differ. Both selections are dereferenced, so validateSchemes must pass
     * first.
     */
    boolean validateSameScheme() {
        boolean sameSchemeSelected = true;
        if (form.fromSchemeOption.get().getCode().equals(form.toScheme.get().getCode())) {
            sameSchemeSelected = false;
            errorSink.onIndicatorIndexChanged(R.string.switch_same_schemes_selected_msg);
        }
        return sameSchemeSelected;
    }

    /**
     * If the order's tags contain the target's scheme code (case ignored), the target is checked
     * as an additional switch against its allow-additional flag; otherwise it is checked against
     * the allow-fresh flag. With no selectedScheme the check passes.
     */
    boolean validateSchemeAllowed() {
        boolean additionalSwitching = true;
        List<String> tagList = transactionState.getTags();
        if (selectedScheme != null) {
            if (SwitchUtils.containsIgnoreCase(tagList, selectedScheme.getSchemeCode())) {
                AppLogger.debug(TAG, "Selected scheme - Additional switch");
                additionalSwitching = checkPurchaseAllowed(selectedScheme != null ? selectedScheme.getAllowAdditionalPurchase() : "", R.string.purchase_allowAP_not_allowed_msg);
            } else {
                AppLogger.debug(TAG, "Selected scheme - Fresh switch");
                additionalSwitching = checkPurchaseAllowed(selectedScheme != null ? selectedScheme.getAllowFreshPurchase() : "", R.string.purchase_allowFP_not_allowed_msg);
            }
        }
        return additionalSwitching;
    }

    boolean validateIfSchemeAllowed(boolean swAllowed) {
        // Only a portfolio switch is checked against the target's purchase flags; any other passes.
        if (swAllowed) {
            return validateSchemeAllowed();
        }
        return true;
    }

    /**
     * An empty flag or "Y" in any case allows the switch. Any other value shows a confirm dialog
     * with a no-op action and returns false.
     */
    private boolean checkPurchaseAllowed(String key, int message) {
        boolean swAllowed = true;
        if (!TextUtils.isEmpty(key) && !key.equalsIgnoreCase("Y")) {
            swAllowed = false;
            errorSink.showConfirmDialog(message, () -> {});
            AppLogger.debug(TAG, "transaction not allowed!");
        }
        return swAllowed;
    }

    /**
     * Fails only when both the amount and the units fields are hidden.
     */
    boolean validateTermsAccepted() {
        boolean accepted = true;
        if (!form.amountVisible.get() && !form.unitsVisible.get()) {
            errorSink.onIndicatorIndexChanged(R.string.terms_condition_acceptance_required_msg);
            accepted = false;
        }
        return accepted;
    }

    /**
     * Values the whole source balance at NAV (120.5 units at NAV 10 is 1205) and applies the
     * target minimum. Returns false when schemeNav is null or the NAV is not positive.
     */
    private boolean validateAllUnits() {
        boolean withinLimit = false;
        double avlbUnits = 0.0;

        try {
            if (schemeNav != null) {
                avlbUnits = schemeNav.getBalance();
            }
        } catch (NumberFormatException e) {

        }

        if (schemeNav != null) {
            if (schemeNav.getNav() > 0) {
                double calculatedAmount = avlbUnits * schemeNav.getNav();
                AppLogger.debug(TAG, "Switch All units - calculated amount : " + calculatedAmount);
                withinLimit = checkAmountAllowed(calculatedAmount);
            } else {
                AppLogger.debug(TAG, "NAV value < 1");
            }
        }
        return withinLimit;
    }

    /**
     * Rejects a request above the balance, naming the units with up to 11 decimals (balance 50,
     * request 60 fails). Otherwise it checks units times NAV against the target minimum. A NAV
     * that is not positive fails with no message.
     */
    private boolean validateUnitsWithBalance() {
        double avlbUnits = 0.0;
        double newSwAmount = 0.0;
        try {
            if (schemeNav != null) {
                avlbUnits = schemeNav.getBalance();
            }
            if (!TextUtils.isEmpty(form.units.get())) {
                newSwAmount = Double.parseDouble(form.units.get());
            }
        } catch (NumberFormatException e) {

        }
        AppLogger.debug(TAG, "Switch unit balance " + avlbUnits + "& NAV value : " + schemeNav.getNav());
        if (schemeNav.getNav() > 0) {
            double calculatedAmount = newSwAmount * schemeNav.getNav();
            String newAmount = new DecimalFormat("#.###########").format(newSwAmount);
            if (avlbUnits < newSwAmount) {
                String msg = activity.getString(R.string.switching_bal_less_msg, newAmount);
                errorSink.onIndicatorNameChanged(msg);
                return false;
            }
            if (checkAmountAllowed(calculatedAmount)) {
                return true;
            }
        } else {
            AppLogger.debug(TAG, "NAV value < 1");
        }
        return false;
    }

    /**
     * Converts the amount to units by dividing by NAV: 5000 at NAV 20 is 250 units, rejected if
     * the balance is below 250. Otherwise the amount itself goes to checkAmountAllowed.
     */
    private boolean validateAmountWithBalance() {
        double avlbUnits = 0;
        double newSwAmount;
        try {
            if (schemeNav != null) {
                avlbUnits = schemeNav.getBalance();
            }
            if (!TextUtils.isEmpty(form.amount.get())) {
                newSwAmount = Double.parseDouble(form.amount.get());
            } else {
                newSwAmount = 0;
            }
        } catch (NumberFormatException e) {
            newSwAmount = 0;
        }
        AppLogger.debug(TAG, "Switch unit balance " + avlbUnits + "& NAV value : " + schemeNav.getNav());
        if (schemeNav.getNav() > 0) {
            // calculate units
            double units = newSwAmount / schemeNav.getNav();
            AppLogger.debug(TAG, "Switch validation - calculated units (amount entered / NAV) " + avlbUnits);
            if (avlbUnits < units) {
                String message = new DecimalFormat("#.###########").format(units);
                String msg = activity.getString(R.string.switching_bal_less_msg, message);
                errorSink.onIndicatorNameChanged(msg);
                return false;
            }
            if (checkAmountAllowed(newSwAmount)) {
                return true;
            }
        } else {
            AppLogger.debug(TAG, "NAV value < 1");
        }
        return false;
    }

    /**
     * True when a target scheme with a non-empty code has been picked; no message is reported when
     * it fails.
     */
    boolean validateToSchemeSelected() {
        boolean toSchemeSelected = false;
        if (form.toScheme.get() != null && !TextUtils.isEmpty(form.toScheme.get().getCode())) {
            if (EtfUtils.isEtfSchemeCode(form.toScheme.get().getCode())) {
            }
            toSchemeSelected = true;
        }
        return toSchemeSelected;
    }
}
