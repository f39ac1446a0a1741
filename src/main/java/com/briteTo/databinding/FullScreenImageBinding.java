/*
 * Holds the LinearLayout root and an ImageView of a layout that binds no variables. The
 * constructor finds both views, sets dirty bit 0x1 and requests a pass. executeBindings only
 * clears that bit, so the image and layout show whatever code elsewhere gives them. bind is the
 * checked way to attach this binding to a view that is already inflated.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;

public class FullScreenImageBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the ImageView is found by id, in slot 1. Slot 0 is the root, which is why
        // mapBindings is asked for 2 slots.
        sViewsWithIds.put(R.id.imageview, 1);
    }
    // views
    public final android.widget.ImageView imageView;
    public final android.widget.LinearLayout rootLayout;


    public FullScreenImageBinding(DataBindingComponent bindingComponent, View root) {
        // The local field count is 0: nothing is observed, so onFieldChange returns false on every
        // call.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.imageView = (android.widget.ImageView) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        long dirtyFlags = 0;
        // There is nothing to write to the views. Clearing the flag is what makes
        // hasPendingBindings return false afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FullScreenImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is a different string, or null, makes this method throw
        // RuntimeException before any cast in the constructor runs.
        if (!"layout/layout_full_screen_image_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FullScreenImageBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
