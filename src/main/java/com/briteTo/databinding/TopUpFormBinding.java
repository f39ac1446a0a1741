package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binding for the default SIP top-up form layout. Views with an id are found by it; the buttons
 * and labels by their binding tags. No expression is bound.
 */
public class TopUpFormBinding extends FragmentSipTopUpBinding {

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_up_amount, 1);
        sViewsWithIds.put(R.id.radio_amount, 2);
        sViewsWithIds.put(R.id.top_up_cap_amount, 3);
        sViewsWithIds.put(R.id.top_up_cap_date, 4);
        sViewsWithIds.put(R.id.top_up_frequency, 5);
        sViewsWithIds.put(R.id.radio_group, 6);
        sViewsWithIds.put(R.id.top_up_percentage, 7);
    }

    private long dirtyFlags = -1;

    public TopUpFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private TopUpFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AmountToWords) bindings[1], (RadioButton) bindings[2],
                (AmountToWords) bindings[3], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[8],
                (IPruMFTextView) bindings[5], (RadioGroup) bindings[6], (IPruMFTextView) bindings[9],
                (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[10], (IPruMFTextView) bindings[11],
                (IPruMFTextView) bindings[12]);
        ((View) bindings[0]).setTag(null);
        this.clearButton.setTag(null);
        this.infoLabel.setTag(null);
        this.percentageLabel.setTag(null);
        this.resetButton.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
