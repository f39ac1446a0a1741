/*
 * Binds the user registration form whose root is a LinearLayout, and binds no data. The four
 * id-mapped views are passed to UserRegistrationBindingBase, and the root stays in this class. The
 * flags say only whether a rebind is pending: invalidateAll() sets them and asks for a rebind, and
 * executeBindings() clears them without touching the views.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class UserRegistrationLinearBinding extends UserRegistrationBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot numbers for mapBindings(); with the root in slot 0, the public constructor needs 5
     * slots.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * All bits start set, so hasPendingBindings() stays true until the first executeBindings() call zeroes the flags.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.user_name, 1);
        viewsWithIds.put(R.id.password, 2);
        viewsWithIds.put(R.id.confirm_password, 3);
        viewsWithIds.put(R.id.generate_otp, 4);
    }

    public UserRegistrationLinearBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private UserRegistrationLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes confirm_password (slot 3) first and user_name (slot 1) last, so the
        // order here must match its parameters, not the ids.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[3], (IPruMFTextView) bindings[4], (IPruMFEditText) bindings[2], (IPruMFEditText) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag() attaches this binding to it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean z;
        synchronized (this) {
            if (this.dirtyFlags !=  0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
