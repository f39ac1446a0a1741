/*
 * Binds a folio-download form layout to its views without binding any data variables. The public
 * constructor has mapBindings walk the inflated tree into an eight-slot array, and the private one
 * casts each slot into the base form's fields. A dirty-flag word then drives the rebind cycle:
 * invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it.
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

public class FolioDownloadBinding extends AbstractDetailFormBinding {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the ids fill
        // slots 1 to 7 and the array size passed below is 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.folio_no, 1);
        sViewsWithIds.put(R.id.pan, 2);
        sViewsWithIds.put(R.id.aadhaar_layout, 3);
        sViewsWithIds.put(R.id.aadhaar, 4);
        sViewsWithIds.put(R.id.submit, 5);
        sViewsWithIds.put(R.id.download_layout, 6);
        sViewsWithIds.put(R.id.download_button, 7);
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags;

    public FolioDownloadBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(
                bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FolioDownloadBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        // Each cast index must match the slot given to that id above; for example, slot 4 is
        // aadhaar. A mismatch yields the wrong view or a ClassCastException. Zero local fields are
        // passed because no observable variables are watched.
        super(bindingComponent, root, 0
                , (IPruMFEditText) bindings[4]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (IPruMFTextView) bindings[1]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[5]
        );
        // All bits are set here until invalidateAll overwrites the value with 1 just below.
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag, and any nonzero value makes hasPendingBindings report
            // pending work.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock so hasPendingBindings returns false afterwards;
        // there are no variables, so no view is updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
