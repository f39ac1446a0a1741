/*
 * Concrete binding for a layout whose root is a FrameLayout; it supplies the edit field and two
 * text views to FolioNumberBinding. It tracks a single dirty bit: the constructor and
 * invalidateAll set it and request a rebind, and hasPendingBindings reports it. executeBindings
 * clears it without touching any view, because the binding declares no variables and no observed
 * fields.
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

public class FolioNumberFrameBindingImpl extends FolioNumberBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, starting at 1 because slot 0 is read
     * back as the root FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.folio_number, 1);
        sViewsWithIds.put(R.id.user_info_text, 2);
        sViewsWithIds.put(R.id.verify_button, 3);
    }

    // views
    private final FrameLayout rootLayout;
    // variables
    private long mDirtyFlags = -1L;

    public FolioNumberFrameBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Asks for four slots, the root plus the three ids above; the private constructor then
        // casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FolioNumberFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (IPruMFEditText) bindings[1]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[3]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding once the root layout's own tag has been cleared.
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
