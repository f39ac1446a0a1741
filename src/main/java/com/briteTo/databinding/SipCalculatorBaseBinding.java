/*
 * Declares the views and the SipResultModel variable shared by the SIP calculator and share
 * layouts, so calling code can drive either layout through one type. Subclasses pass their views
 * in through the constructor and may pass null where their layout has no such view. They also
 * implement setModel to store the model and schedule a rebind.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.model.response.SipResultResponse.SipResultModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class SipCalculatorBaseBinding extends ViewDataBinding {
    public final LinearLayout calculateButton;
    public final ScrollView contentView;
    public final LinearLayout emailHeader;
    public final FrameLayout rootFrame;
    public final LinearLayout resultLayout;
    public final IPruMFTextView shareButtonText;
    public final EditText percentageInput;
    public final EditText rateInput;
    public final EditText rupeesInput;
    public final EditText yearsInput;
    /**
     * Assigned through setModel; subclasses read it when they bind text.
     */
    protected SipResultModel model;

    /**
     * localFieldCount goes to ViewDataBinding, where it sizes the observable-field tracking. The
     * view arguments are stored exactly as given, including any nulls.
     */
    protected SipCalculatorBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , LinearLayout calculateButton, ScrollView contentView, LinearLayout emailHeader, FrameLayout rootFrame
            , LinearLayout resultLayout, IPruMFTextView shareButtonText, EditText percentageInput
            , EditText rateInput, EditText rupeesInput, EditText yearsInput) {
        super(bindingComponent, root, localFieldCount);
        this.calculateButton = calculateButton;
        this.contentView = contentView;
        this.emailHeader = emailHeader;
        this.rootFrame = rootFrame;
        this.resultLayout = resultLayout;
        this.shareButtonText = shareButtonText;
        this.percentageInput = percentageInput;
        this.rateInput = rateInput;
        this.rupeesInput = rupeesInput;
        this.yearsInput = yearsInput;
    }

    public abstract void setModel(SipResultModel model);
}
