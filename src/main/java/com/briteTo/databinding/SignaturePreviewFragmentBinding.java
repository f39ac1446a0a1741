/*
 * Maps the signature preview layout onto fields: a LinearLayout root, a close ImageView, the
 * preview ImageView, and recapture and done IPruMFTextViews. Nothing is bound to data. The
 * constructor maps the tree, clears the root's layout tag, stores the binding on the root and
 * schedules a pass that only zeroes the dirty flags. bind() refuses any view whose tag does not
 * name the preview layout.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class SignaturePreviewFragmentBinding extends ViewDataBinding {
    /**
     * Null since the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to slots 1 to 4, with the root in slot 0; this gives the array size of 5 used below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeButton;
    public final IPruMFTextView doneButton;
    public final ImageView imageView;
    private final LinearLayout rootLayout;
    public final IPruMFTextView recaptureButton;
    /**
     * -1L sets every bit, so the binding reads as dirty until executeBindings() first resets it
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.recapture, 3);
        sViewsWithIds.put(R.id.done, 4);
    }

    public SignaturePreviewFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // No local fields are passed, so no object is observed.
        super(bindingComponent, root, 0);
        // collect the root and the child views that carry ids
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[1];
        this.doneButton = (IPruMFTextView) bindings[4];
        this.imageView = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping, which makes a second bind() on the same view
        // fail.
        this.rootLayout.setTag((Object) null);
        this.recaptureButton = (IPruMFTextView) bindings[3];
        // Stores this binding on the root view.
        this.setRootTag(root);
        // Overwrites the -1L start value with 1L and schedules the first pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Always false, since no field is registered.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Zeroing inside the lock makes hasPendingBindings() false after the pass.
            this.mDirtyFlags = 0L;
        }

    }

    public static SignaturePreviewFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null view throws NullPointerException on getTag(), and a mismatched tag throws
        // RuntimeException quoting that tag.
        if (!"layout/ekyc_signature_image_preview_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SignaturePreviewFragmentBinding(bindingComponent, view);
        }
    }
}
