/*
 * Concrete binding for a layout whose root is a LinearLayout; it feeds the edit field and two text
 * views to FolioNumberBinding. One dirty bit drives it: construction and invalidateAll set it and
 * ask for a rebind, and hasPendingBindings is true while it is set. executeBindings only resets
 * the bit, since there are no variables or observed fields to apply.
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

public class FolioNumberLinearBindingImpl extends FolioNumberBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings; slots 1 to 3 receive the edit field and the two text
     * views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.folio_number, 1);
        sViewsWithIds.put(R.id.user_info_text, 2);
        sViewsWithIds.put(R.id.verify_button, 3);
    }

    // views
    private final LinearLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public FolioNumberLinearBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Requests four slots, with slot 0 holding the root LinearLayout, which is why the table
        // above begins at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FolioNumberLinearBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (IPruMFEditText) bindings[1]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[3]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x01L;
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
        // The super call declared zero observed fields, so no field change can ever mark this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
