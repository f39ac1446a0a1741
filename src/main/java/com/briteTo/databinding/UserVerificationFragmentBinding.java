/*
 * Exposes the user verification fragment layout: a ScrollView root held here and seven id-mapped
 * child views passed to UserVerificationBindingBase. Nothing is bound to data. The constructor
 * maps the tree, clears the root tag, stores the binding on the root and schedules one pass, and
 * that pass only zeroes the dirty flags.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class UserVerificationFragmentBinding extends UserVerificationBindingBase {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View ids take slots 1 to 7 and the root takes slot 0, which makes the array size of 8 below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Filled from slot 0; the base class keeps no reference to the root.
     */
    private final ScrollView scrollView;
    /**
     * -1L sets all bits, so the binding counts as dirty until the first executeBindings() pass
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.folio_number, 1);
        sViewsWithIds.put(R.id.user_info_text, 2);
        sViewsWithIds.put(R.id.verify_button, 3);
        sViewsWithIds.put(R.id.user_details_layout, 4);
        sViewsWithIds.put(R.id.phone_number, 5);
        sViewsWithIds.put(R.id.email_address, 6);
        sViewsWithIds.put(R.id.otp_button, 7);
    }

    public UserVerificationFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Running the static mapBindings() as an argument lets the mapped views reach the base's
        // final fields through the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserVerificationFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base parameter order rather than slot order: slots 6, 1, 7, 5,
        // 4, 2, 3. No local fields are registered.
        super(bindingComponent, root, 0, (IPruMFTextView) bindings[6], (IPruMFEditText) bindings[1],
                (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[5],
                (LinearLayout) bindings[4], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[3]);
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's layout tag after mapping.
        this.scrollView.setTag((Object) null);

        // Stores this binding on the root view.
        this.setRootTag(root);
        // Sets the flags to 1L and schedules the first pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single nonzero value is enough, since executeBindings() checks no particular bit.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    // tells whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no local field exists to change.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroed inside the lock, so hasPendingBindings() turns false after this pass.
            this.mDirtyFlags = 0L;
        }

    }
}
