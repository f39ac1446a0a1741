/*
 * Keeps direct, final references to an amount input, three rows and three text views of a
 * detail-form layout, so callers reach them without view lookups. No model, setter or binding
 * logic is declared here.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class AbstractDetailFormBinding extends ViewDataBinding {

    public final IPruMFEditText amountInput;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final IPruMFTextView titleText;
    public final IPruMFTextView valueText;
    public final IPruMFTextView noteText;

    /**
     * Every view must already be found before this runs, because the fields are final and assigned
     * only here. localFieldCount goes unchanged to ViewDataBinding.
     */
    protected AbstractDetailFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, IPruMFEditText amountInput, LinearLayout rowOne, LinearLayout rowTwo, LinearLayout rowThree, IPruMFTextView titleText, IPruMFTextView valueText, IPruMFTextView noteText) {
        super(bindingComponent, root, localFieldCount);
        this.amountInput = amountInput;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.titleText = titleText;
        this.valueText = valueText;
        this.noteText = noteText;
    }
}
