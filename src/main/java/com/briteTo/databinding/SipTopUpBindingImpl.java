/*
 * Implements SipTopUpBinding for a layout whose root is a ScrollView. The public constructor has
 * mapBindings fill a 12-slot array from the inflated tree, and the private constructor casts those
 * slots into the superclass's positional view arguments. No variables or observed fields are
 * bound, so the dirty-flag methods only run the pending-rebind cycle that invalidateAll starts.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SipTopUpBindingImpl extends SipTopUpBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 11 and slot 0 is the root, which is why mapBindings is asked for 12
     * entries. For example, R.id.ok_button maps to 11, and bindings[11] is passed second to the
     * superclass.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_up_amount, 1);
        sViewsWithIds.put(R.id.top_up_percentage, 2);
        sViewsWithIds.put(R.id.top_up_frequency, 3);
        sViewsWithIds.put(R.id.radio_group, 4);
        sViewsWithIds.put(R.id.radio_amount, 5);
        sViewsWithIds.put(R.id.radio_date, 6);
        sViewsWithIds.put(R.id.top_up_cap_amount, 7);
        sViewsWithIds.put(R.id.top_up_cap_date, 8);
        sViewsWithIds.put(R.id.buttons, 9);
        sViewsWithIds.put(R.id.reset_button, 10);
        sViewsWithIds.put(R.id.ok_button, 11);
    }
    // views
    private final ScrollView scrollView;
    private long mDirtyFlags = -1L;

    public SipTopUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Java allows no statement before a super call, so the array is built as an argument to
        // this(...), which makes it available to the super call in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private SipTopUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The seventh view argument is null because this layout's id table has no view for that
        // slot; SipTopUpNewInvestorBindingImpl passes its reset_button_sip_new_investor view
        // there.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[9]
                , (IPruMFTextView) bindings[11]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[6]
                , (RadioGroup) bindings[4]
                , (IPruMFTextView) bindings[10]
                , (IPruMFTextView) null
                , (AmountToWords) bindings[1]
                , (AmountToWords) bindings[7]
                , (IPruMFTextView) bindings[8]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[2]
        );
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's layout tag after mapping, and setRootTag then records this binding on
        // the root.
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding registered zero local fields, so no change is ever reported as needing a
        // rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Resetting under the lock means a rebind requested after this point sets the flag
            // again and stays pending.
            mDirtyFlags = 0;
        }
    }
}
