/*
 * Holds the views of a fund-summary row and a slot for its FundSummary model, on top of the
 * Android data binding library's ViewDataBinding. CesTransactionBinding finds the views in the
 * inflated layout and passes them to this constructor once. The fields are final, so the set of
 * views is fixed for the life of the binding. Subclasses supply setModel, which stores the model
 * here and schedules a rebind.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.briteTo.distributortransaction.ifa.databinding.FundSummary;

public abstract class CesBindingBase extends ViewDataBinding {

    public final com.briteTo.ui.customviews.IPruMFTextView firstText;
    public final com.briteTo.ui.customviews.IPruMFTextView secondText;
    public final com.briteTo.ui.customviews.IPruMFTextView thirdText;
    public final com.briteTo.ui.customviews.IPruMFTextView fourthText;
    public final com.briteTo.ui.customviews.IPruMFTextView fifthText;
    public final com.briteTo.ui.customviews.IPruMFTextView sixthText;
    public final com.briteTo.ui.customviews.IPruMFTextView seventhText;
    public final com.briteTo.ui.customviews.IPruMFTextView eighthText;
    public final android.support.constraint.Guideline guideline;
    public final com.briteTo.ui.customviews.IPruMFTextView ninthText;
    public final com.briteTo.ui.customviews.IPruMFTextView tenthText;
    public final com.briteTo.ui.customviews.IPruMFTextView eleventhText;
    public final View divider;
    /**
     * Starts as null; the subclass sets it in setModel, and executeBindings reads it once at the
     * start of each pass.
     */
    protected FundSummary model;

    protected CesBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount
            , com.briteTo.ui.customviews.IPruMFTextView firstText
            , com.briteTo.ui.customviews.IPruMFTextView secondText
            , com.briteTo.ui.customviews.IPruMFTextView thirdText
            , com.briteTo.ui.customviews.IPruMFTextView fourthText
            , com.briteTo.ui.customviews.IPruMFTextView fifthText
            , com.briteTo.ui.customviews.IPruMFTextView sixthText
            , com.briteTo.ui.customviews.IPruMFTextView seventhText
            , com.briteTo.ui.customviews.IPruMFTextView eighthText
            , android.support.constraint.Guideline guideline
            , com.briteTo.ui.customviews.IPruMFTextView ninthText
            , com.briteTo.ui.customviews.IPruMFTextView tenthText
            , com.briteTo.ui.customviews.IPruMFTextView eleventhText
            , View divider
    ) {
        // localFieldCount is the number of observable slots a subclass may register with
        // updateRegistration; CesTransactionBinding passes 1.
        super(bindingComponent, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.guideline = guideline;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.divider = divider;
    }

    /**
     * CesTransactionBinding implements this by moving its slot 0 listener to the new model,
     * storing it in model and setting its dirty bit.
     */
    public abstract void setModel(FundSummary Model);
}
