/*
 * Binds the same four OTP views as OtpFrameBinding, but for a layout whose root is a LinearLayout,
 * and binds no data. The views go to the FolioNumberFrameBinding constructor, and the root is kept
 * in this class. Dirty flags only mark a pending rebind: invalidateAll() raises them and
 * executeBindings() zeroes them without touching any view.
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

public class OtpLinearBinding extends FolioNumberFrameBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts as -1 so every bit is set and hasPendingBindings() reports pending work until the first executeBindings() clears it.
     */
    private long dirtyFlags = -1;
    /**
     * Holds the LinearLayout root, which cannot go into the superclass's FrameLayout slot.
     */
    private final LinearLayout rootLayout2;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.otp, 1);
        viewsWithIds.put(R.id.otp_status, 2);
        viewsWithIds.put(R.id.submit_otp, 3);
        viewsWithIds.put(R.id.resend_otp, 4);
    }

    public OtpLinearBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private OtpLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Null fills the last superclass slot because the root here is a LinearLayout; slots 4 and
        // 3 are swapped just as in OtpFrameBinding.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[1], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[3], null);
        this.rootLayout2 = (LinearLayout) bindings[0];
        this.rootLayout2.setTag(null);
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
        // Schedules executeBindings(); until it runs, hasPendingBindings() returns true.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change ever marks this binding dirty.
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
