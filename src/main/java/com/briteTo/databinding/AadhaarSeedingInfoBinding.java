/*
 * Binds the views of a seeding-info item layout into ItemBaseBinding, whose constructor takes the
 * shared item views by position. Only the message text, panNumbers text, share-info text and OK
 * view exist here, and the remaining positions get null. There are no observables, so each pass
 * only clears the flag.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class AadhaarSeedingInfoBinding extends ItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.adhaarSeedingText, 1);
        sViewsWithIds.put(R.id.panNumbers, 2);
        sViewsWithIds.put(R.id.share_info, 3);
        sViewsWithIds.put(R.id.ok_button, 4);
    }
    // views
    private final FrameLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1;

    public AadhaarSeedingInfoBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings has to run before super, so the array is built in the argument list. It is
        // then handed to a private constructor that can use it both for the super call and for the
        // root field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AadhaarSeedingInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are positional for the ItemBaseBinding constructor, and the five nulls go where
        // this layout supplies no view. The 0 is the observable slot count.
        super(bindingComponent, root, 0
            , (IPruMFTextView) bindings[1]// adhaarSeedingText
            , null
            , null
            , null
            , null
            , null
            , (View) bindings[4]// ok_button
            , (IPruMFTextView) bindings[2]// panNumbers
            , (IPruMFTextView) bindings[3]// share_info
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Only the root's tag is cleared; the four other views are found through their ids in
        // sViewsWithIds.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replacing the flags with 0x1 marks the single initial pass; executeBindings sets
                // them back to 0 without touching any view.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
