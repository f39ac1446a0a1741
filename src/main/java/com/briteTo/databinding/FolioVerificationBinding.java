/*
 * Binds the folio verification layout to its views only, with no data bound. It maps seven
 * id-tagged views plus the root into one array and hands them to the superclass constructor. The
 * dirty flags only record whether a rebind is pending: invalidateAll() sets them and schedules a
 * rebind, and executeBindings() clears them without touching any view.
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

public class FolioVerificationBinding extends AbstractDetailFormBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings() returns; slot 0 is the root,
     * so the public constructor asks for 8 slots.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * -1 sets all bits, so hasPendingBindings() is true until the first executeBindings() clears the flags.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.folio_no, 1);
        viewsWithIds.put(R.id.pan, 2);
        viewsWithIds.put(R.id.aadhaar_layout, 3);
        viewsWithIds.put(R.id.aadhaar, 4);
        viewsWithIds.put(R.id.submit, 5);
        viewsWithIds.put(R.id.download_layout, 6);
        viewsWithIds.put(R.id.download_button, 7);
    }

    public FolioVerificationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private FolioVerificationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed by slot, not in id order: slot 4 (aadhaar) comes first and slot 1
        // (folio_no) fifth. The argument order has to follow the superclass parameters if ids are
        // renumbered.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[4], (LinearLayout) bindings[3], (LinearLayout) bindings[7], (LinearLayout) bindings[6], (IPruMFTextView) bindings[1], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[5]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the root's tag before setRootTag() attaches this binding to the root view.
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
            // Bit 1 is the only flag used here; setting it makes hasPendingBindings() report pending work.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so this never asks for a rebind.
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
