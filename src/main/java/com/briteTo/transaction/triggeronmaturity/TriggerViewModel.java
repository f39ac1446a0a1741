/*
 * Holds the observable state that the trigger-on-maturity screen binds to and the presenter
 * writes. This covers the three picked records and their titles, the loading, submit and
 * partial-switch flags, the terms flag, the terms code and the balance. A second set of fields
 * gives other names to the same observable objects, so a write through either name reaches both.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.briteTo.transaction.model.TransactionRecord;

public class TriggerViewModel {
    public ObservableField<String> typeTitle = new ObservableField<>(null);
    public ObservableField<String> nameTitle = new ObservableField<>(null);
    public ObservableField<String> optionTitle = new ObservableField<>(null);
    public ObservableField<TransactionRecord> schemeTypeSelection = new ObservableField<>(null);
    public ObservableField<TransactionRecord> schemeSelection = new ObservableField<>(null);
    public ObservableField<TransactionRecord> optionSelection = new ObservableField<>(null);
    public ObservableField<String> errorMessage = new ObservableField<>(null);
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    public ObservableBoolean isSwitchable = new ObservableBoolean(false);
    public ObservableBoolean canSubmit = new ObservableBoolean(false);
    public ObservableBoolean isPartialAllowed = new ObservableBoolean(false);

    /**
     * Kept private so that updates go through updateTermsAccepted, which keeps canSubmit in step.
     */
    private ObservableBoolean termsAccepted = new ObservableBoolean(false);
    public ObservableBoolean getTermsAccepted() {
        return termsAccepted;
    }
    public void updateTermsAccepted(boolean accepted) {
        // Submit needs both accepted terms and a picked option, the same rule setSelectedScheme
        // applies. Accepting the terms with no option picked leaves canSubmit false.
        canSubmit.set(accepted && optionSelection.get() != null);
        termsAccepted.set(accepted);
    }

    public ObservableInt sourceFlow = new ObservableInt();
    public ObservableField<String> balance = new ObservableField<>(null);

    // The names the trigger_on_maturity binding reads, for the fields above that hold their values.
    public ObservableBoolean confirmFlag = canSubmit;
    /**
     * Each alias is the same object as its source, so these lines must stay below those fields.
     * fromScheme, maturityPlan, planType, ruleText and switchOption are separate new fields.
     */
    public ObservableField<TransactionRecord> fromAmount = optionSelection;
    public ObservableBoolean fromFlag = isSwitchable;
    public ObservableField<TransactionRecord> fromScheme = new ObservableField<>();
    public ObservableField<TransactionRecord> fundName = schemeSelection;
    public ObservableBoolean loadingFlag = isLoading;
    public ObservableField<String> maturityPlan = new ObservableField<>();
    public ObservableField<String> planType = new ObservableField<>();
    public ObservableField<String> ruleText = new ObservableField<>();
    public ObservableField<String> schemeName = typeTitle;
    public ObservableField<String> switchOption = new ObservableField<>();
    public ObservableField<TransactionRecord> toAmount = schemeTypeSelection;
    public ObservableField<TransactionRecord> toScheme = schemeSelection;
    /**
     * Shares sourceFlow, so it carries the terms code that bindArguments stores.
     */
    public android.databinding.ObservableInt units = sourceFlow;

    /** Same as getTermsAccepted. */
    public ObservableBoolean getTermsFlag() {
        return termsAccepted;
    }
}
