/*
 * Binds the OTP entry layout whose root is a FrameLayout, with no data bound. It hands four
 * id-mapped views and the root to the FolioNumberFrameBinding constructor. The dirty flags only
 * track whether a rebind is pending: invalidateAll() sets them and requests a rebind, and
 * executeBindings() clears them without changing any view.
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

public class OtpFrameBinding extends FolioNumberFrameBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slot indices for mapBindings(); slot 0 holds the root, so the array has 5 entries.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so hasPendingBindings() reports pending work until the first executeBindings() resets it to 0.
     */
    private long dirtyFlags = -1;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.otp, 1);
        viewsWithIds.put(R.id.otp_status, 2);
        viewsWithIds.put(R.id.submit_otp, 3);
        viewsWithIds.put(R.id.resend_otp, 4);
    }

    public OtpFrameBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private OtpFrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 (resend_otp) is passed before slot 3 (submit_otp), so the order follows the
        // superclass parameters rather than the ids. The root goes last as a FrameLayout.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[1], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[3], (FrameLayout) bindings[0]);
        // rootLayout is read from the superclass here; its tag is cleared before setRootTag()
        // attaches this binding.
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
            // Bit 1 is the only flag this binding uses; any non-zero value makes hasPendingBindings() return true.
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
