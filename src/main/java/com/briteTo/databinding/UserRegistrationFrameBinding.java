/*
 * Binds the user registration form whose root is a FrameLayout, and only locates views; no data is
 * bound. The four id-mapped views go to UserRegistrationBindingBase, and the root is kept here.
 * Dirty flags only signal a pending rebind: invalidateAll() raises them and executeBindings()
 * resets them without updating any view.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class UserRegistrationFrameBinding extends UserRegistrationBindingBase {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each view id its slot in the mapBindings() result; slot 0 is the root, hence 5 slots
     * in the public constructor.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending work until executeBindings() runs once.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.user_name, 1);
        viewsWithIds.put(R.id.password, 2);
        viewsWithIds.put(R.id.confirm_password, 3);
        viewsWithIds.put(R.id.generate_otp, 4);
    }

    public UserRegistrationFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private UserRegistrationFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, with slot 3 (confirm_password) first and slot 1
        // (user_name) last, so swapping ids would swap which view each field holds.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[3], (IPruMFTextView) bindings[4], (IPruMFEditText) bindings[2], (IPruMFEditText) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind, which only clears the flags.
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
