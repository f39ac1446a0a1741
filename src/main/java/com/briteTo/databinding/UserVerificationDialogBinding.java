/*
 * Exposes the user verification dialog layout: a ScrollView root, kept here, and seven child views
 * mapped by id and handed to UserVerificationBindingBase. No variables are bound and no field is
 * observed. Construction maps the views once, clears the root tag, records the binding on the root
 * and schedules a pass that only clears the dirty flags.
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

public class UserVerificationDialogBinding extends UserVerificationBindingBase {
    /**
     * No included layouts, so mapping creates no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 7; with the root in slot 0 the array size below is 8.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Slot 0 of the mapped array; the base class has no field for the root.
     */
    private final ScrollView scrollView;
    /**
     * -1L sets all bits, so hasPendingBindings() is true until executeBindings() first clears them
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

    public UserVerificationDialogBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings() is static and can run before the super call, so the private constructor
        // can pass the views into the base class's final fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private UserVerificationDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base takes the views in its own parameter order, not slot order: slot 6 first, then
        // slots 1, 7, 5, 4, 2 and 3. Zero local fields are passed.
        super(bindingComponent, root, 0, (IPruMFTextView) bindings[6], (IPruMFEditText) bindings[1],
                (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[5],
                (LinearLayout) bindings[4], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[3]);
        this.scrollView = (ScrollView) bindings[0];
        // Clears the root's layout tag now that it is mapped.
        this.scrollView.setTag((Object) null);

        // Records this binding on the root view.
        this.setRootTag(root);
        // Replaces the -1L start value with 1L and schedules the first pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means dirty; no single bit is tested in this binding.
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
        // Always false: zero local fields were given to the base, so none is ever registered.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset inside the lock so hasPendingBindings() reads false after the pass and a later
            // flag is kept for the next one.
            this.mDirtyFlags = 0L;
        }

    }
}
