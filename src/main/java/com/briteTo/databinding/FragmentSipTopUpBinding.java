package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Views of the SIP top-up form for an existing investment, shared by its default and large
 * layouts. The form binds no expressions; its fragment wires the listeners itself.
 */
public abstract class FragmentSipTopUpBinding extends ViewDataBinding {
    public final AmountToWords amountField;
    public final RadioButton amountRadio;
    public final AmountToWords capAmountField;
    public final IPruMFTextView capDateField;
    public final IPruMFTextView clearButton;
    public final IPruMFTextView frequencyField;
    public final RadioGroup frequencyGroup;
    public final IPruMFTextView infoLabel;
    public final IPruMFTextView percentageField;
    public final IPruMFTextView percentageLabel;
    public final IPruMFTextView resetButton;
    public final IPruMFTextView submitButton;

    protected FragmentSipTopUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            AmountToWords amountField, RadioButton amountRadio, AmountToWords capAmountField,
            IPruMFTextView capDateField, IPruMFTextView clearButton, IPruMFTextView frequencyField,
            RadioGroup frequencyGroup, IPruMFTextView infoLabel, IPruMFTextView percentageField,
            IPruMFTextView percentageLabel, IPruMFTextView resetButton, IPruMFTextView submitButton) {
        super(bindingComponent, root, localFieldCount);
        this.amountField = amountField;
        this.amountRadio = amountRadio;
        this.capAmountField = capAmountField;
        this.capDateField = capDateField;
        this.clearButton = clearButton;
        this.frequencyField = frequencyField;
        this.frequencyGroup = frequencyGroup;
        this.infoLabel = infoLabel;
        this.percentageField = percentageField;
        this.percentageLabel = percentageLabel;
        this.resetButton = resetButton;
        this.submitButton = submitButton;
    }
}
