package com.briteTo.transaction.triggeronmaturity;

import android.binding.k;
import android.binding.l;
import android.binding.m;

import com.briteTo.transaction.model.TransactionRecord;

public class TriggerViewModel {
    public l<String> typeTitle = new l<>(null);
    public l<String> nameTitle = new l<>(null);
    public l<String> optionTitle = new l<>(null);
    public l<TransactionRecord> schemeTypeSelection = new l<>(null);
    public l<TransactionRecord> schemeSelection = new l<>(null);
    public l<TransactionRecord> optionSelection = new l<>(null);
    public l<String> errorMessage = new l<>(null);
    public k isLoading = new k(false);
    public k isSwitchable = new k(false);
    public k canSubmit = new k(false);
    public k isPartialAllowed = new k(false);

    private k termsAccepted = new k(false);
    public k getTermsAccepted() {
        return termsAccepted;
    }
    /**
     * termsAccepted is private, so this is the only path that changes it here. It recomputes
     * canSubmit from the new value: accepted terms plus a selected option, matching
     * setSelectedScheme.
     */
    public void updateTermsAccepted(boolean accepted) {
        canSubmit.a(accepted && optionSelection.b() != null);
        termsAccepted.a(accepted);
    }

    public m sourceFlow = new m();
    public l<String> balance = new l<>(null);

    // The names the trigger_on_maturity binding reads, for the fields above that hold their values.
    public k confirmFlag = canSubmit;
    public l<TransactionRecord> fromAmount = optionSelection;
    public k fromFlag = isSwitchable;
    public l<TransactionRecord> fromScheme = new l<>();
    public l<TransactionRecord> fundName = schemeSelection;
    public k loadingFlag = isLoading;
    public l<String> maturityPlan = new l<>();
    public l<String> planType = new l<>();
    public l<String> ruleText = new l<>();
    public l<String> schemeName = typeTitle;
    public l<String> switchOption = new l<>();
    public l<TransactionRecord> toAmount = schemeTypeSelection;
    public l<TransactionRecord> toScheme = schemeSelection;
    public android.databinding.ObservableInt units = sourceFlow;

    /** Same as getTermsAccepted. */
    public k getTermsFlag() {
        return termsAccepted;
    }
}
