package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Views of the new-investor SIP top-up form. The default layout has no clear button, so its binding
 * passes null for clearButton; the large layout has one.
 */
public abstract class SipTopUpBinding extends ViewDataBinding {
    public final LinearLayout topUpNote;
    public final IPruMFTextView submitButton;
    public final RadioButton capAmountOption;
    public final RadioButton capDateOption;
    public final RadioGroup capTypeGroup;
    public final IPruMFTextView resetButton;
    public final IPruMFTextView clearButton;
    public final AmountToWords topUpAmount;
    public final AmountToWords capAmount;
    public final IPruMFTextView capDateField;
    public final IPruMFTextView topUpFrequency;
    public final IPruMFTextView topUpPercentage;

    protected SipTopUpBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            LinearLayout topUpNote, IPruMFTextView submitButton, RadioButton capAmountOption,
            RadioButton capDateOption, RadioGroup capTypeGroup, IPruMFTextView resetButton,
            IPruMFTextView clearButton, AmountToWords topUpAmount, AmountToWords capAmount,
            IPruMFTextView capDateField, IPruMFTextView topUpFrequency, IPruMFTextView topUpPercentage) {
        super(bindingComponent, root, localFieldCount);
        this.topUpNote = topUpNote;
        this.submitButton = submitButton;
        this.capAmountOption = capAmountOption;
        this.capDateOption = capDateOption;
        this.capTypeGroup = capTypeGroup;
        this.resetButton = resetButton;
        this.clearButton = clearButton;
        this.topUpAmount = topUpAmount;
        this.capAmount = capAmount;
        this.capDateField = capDateField;
        this.topUpFrequency = topUpFrequency;
        this.topUpPercentage = topUpPercentage;
    }
}
