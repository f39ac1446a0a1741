/*
 * Implements SipTopUpBinding for a new-investor layout whose root is a LinearLayout, following
 * SipTopUpBindingImpl but with one more mapped view. The public constructor has mapBindings fill a
 * 13-slot array, and the private constructor casts its slots into the superclass's positional view
 * arguments. The dirty-flag methods run the same pending-rebind cycle without binding any data.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SipTopUpNewInvestorBindingImpl extends SipTopUpBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * reset_button_sip_new_investor takes slot 9 and pushes buttons, reset_button and ok_button to
     * 10, 11 and 12. The same ids therefore have different slots here than in SipTopUpBindingImpl.
     * With 12 as the highest slot, mapBindings needs 12 + 1 = 13 entries.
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
        sViewsWithIds.put(R.id.reset_button_sip_new_investor, 9);
        sViewsWithIds.put(R.id.buttons, 10);
        sViewsWithIds.put(R.id.reset_button, 11);
        sViewsWithIds.put(R.id.ok_button, 12);
    }
    // views
    private final LinearLayout rootLayout;
    /**
     * All bits are set at creation, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SipTopUpNewInvestorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array is computed as an argument to this(...) because no statement may precede the
        // super call that consumes it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SipTopUpNewInvestorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 fills the seventh view argument that SipTopUpBindingImpl leaves null. Each cast
        // must match the view's type in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[10]
                , (IPruMFTextView) bindings[12]
                , (RadioButton) bindings[5]
                , (RadioButton) bindings[6]
                , (RadioGroup) bindings[4]
                , (IPruMFTextView) bindings[11]
                , (IPruMFTextView) bindings[9]
                , (AmountToWords) bindings[1]
                , (AmountToWords) bindings[7]
                , (IPruMFTextView) bindings[8]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[2]
        );
        // The root must be a LinearLayout here, unlike the ScrollView root of SipTopUpBindingImpl.
        // Its layout tag is then cleared, and setRootTag records this binding on it.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // With zero local fields registered, no change is ever reported as needing a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a concurrent invalidateAll from being lost; it simply
            // sets the flag again.
            mDirtyFlags = 0;
        }
    }
}
