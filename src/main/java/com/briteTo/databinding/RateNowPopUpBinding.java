/*
 * Holds the views of a popup layout found by their ids; it binds no variables and watches no
 * observables. The static table maps five layout ids to slots 1 to 5, with slot 0 the root
 * FrameLayout, and the constructor fills the fields from those slots. executeBindings only clears
 * the pending flag, since nothing is pushed into the views. inflate takes a view that is already
 * inflated and wraps it only when its tag names this layout.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class RateNowPopUpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled once in the static block before any instance exists; each number is the bindings[]
     * index the constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.heading, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.rate_now, 3);
        sViewsWithIds.put(R.id.later, 4);
        sViewsWithIds.put(R.id.not_again, 5);
    }

    private final FrameLayout rootLayout;
    public final IPruMFTextView content;
    public final IPruMFTextView heading;
    public final IPruMFTextView laterText;
    public final ImageView notAgainIcon;
    private long dirtyFlags = -1L;
    public final IPruMFTextView rateNowText;


    public RateNowPopUpBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing is ever registered, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        // Six slots hold index 0 for the root and 1 to 5 for the mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.content = (IPruMFTextView) bindings[2];
        this.heading = (IPruMFTextView) bindings[1];
        this.laterText = (IPruMFTextView) bindings[4];
        // Only the root has its tag cleared; setRootTag then attaches this binding to it.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.notAgainIcon = (ImageView) bindings[5];
        this.rateNowText = (IPruMFTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; executeBindings resets it to 0.
            dirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    public static RateNowPopUpBinding inflate(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from another layout and a view with no tag, since equals on a
        // null tag returns false; the exception message shows the tag that was found.
        if (!"layout/rate_now_pop_up_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RateNowPopUpBinding(bindingComponent, view);
    }
}
