/*
 * Looks up the views of a distributor dialog layout once by id at construction: the
 * adhaarSeedingText, panNumbers and shareInfo texts, an OK button layout and a close image.
 * Nothing is bound to data. The binding declares no observable slots, and executeBindings only
 * clears the pending flag that invalidateAll sets. bind accepts a root only when its tag is this
 * layout's tag string.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class AadhaarSeedingDistributorDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.adhaarSeedingText, 1);
        sViewsWithIds.put(R.id.panNumbers, 2);
        sViewsWithIds.put(R.id.share_info, 3);
        sViewsWithIds.put(R.id.ok_button, 4);
        sViewsWithIds.put(R.id.close, 5);
    }
    // views
    public final IPruMFTextView adhaarSeedingText;
    public final ImageView closeImage;
    private final FrameLayout rootLayout;
    public final LinearLayout okButtonLayout;
    public final IPruMFTextView panNumbers;
    public final IPruMFTextView shareInfo;
    // dirty flag
    private  long dirtyFlags = -1;

    public AadhaarSeedingDistributorDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 plus the five ids from sViewsWithIds, which is why the casts
        // below index 1 to 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);

        this.adhaarSeedingText = (IPruMFTextView) bindings[1];
        this.closeImage = (ImageView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.okButtonLayout = (LinearLayout) bindings[4];
        this.panNumbers = (IPruMFTextView) bindings[2];
        this.shareInfo = (IPruMFTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags. With only one bit in use, 0x1 just records
                // that a pass is due, and hasPendingBindings reports true until executeBindings
                // zeroes it.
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
    public static AadhaarSeedingDistributorDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if the tag is correct
        if (!"layout/aadhaar_seeding_distributor_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // create the binding
        return new AadhaarSeedingDistributorDialogBinding(bindingComponent, view);
    }
}
