/*
 * Looks up the views of a dialog layout (an OK button, a do-not-show checkbox with its text
 * button, and a close image) once by id in the constructor and exposes them as fields. No
 * variables or observables are bound, so the dirty-flag cycle only marks one pending pass and then
 * clears it. bind refuses any view whose tag is not this layout's tag.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

public class AadhaarSeedInvestorDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each id with its slot in the array that mapBindings returns. Slot 0 is the root, so
     * the ids take slots 1 to 4 and the array size is 5.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ok_button, 1);
        sViewsWithIds.put(R.id.dont_show_checkbox, 2);
        sViewsWithIds.put(R.id.dont_show_button, 3);
        sViewsWithIds.put(R.id.close, 4);
    }
    // views
    public final ImageView closeImage;
    public final IPruMFTextView dontShowButton;
    public final CheckBox dontShowCheckbox;
    private final FrameLayout rootLayout;
    public final IPruMFTextView okButton;
    // dirty flag
    private  long dirtyFlags = -1;

    public AadhaarSeedInvestorDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        this.closeImage = (ImageView) bindings[4];
        this.dontShowButton = (IPruMFTextView) bindings[3];
        this.dontShowCheckbox = (CheckBox) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the layout tag after mapping, so calling bind on this same root again fails the
        // tag check and throws.
        this.rootLayout.setTag(null);
        this.okButton = (IPruMFTextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // dirtyFlags starts at -1, so hasPendingBindings is already true before this call;
                // the single bit 0x1 then stands for the one initial pass.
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
        // Only swaps the flags to zero under the lock. There are no binding expressions, so no
        // view changes here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static AadhaarSeedInvestorDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if the tag is correct
        if (!"layout/aadhaar_seed_investor_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // create the binding
        return new AadhaarSeedInvestorDialogBinding(bindingComponent, view);
    }
}
