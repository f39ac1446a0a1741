/*
 * Looks up three views of an amount entry layout (a rupee-symbol text, the inNumber edit field and
 * the inWords text) plus the ConstraintLayout root. No expressions or observables are bound, so
 * nothing here ties inWords to inNumber. Any link between the two has to be made through the
 * exposed fields.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class AmountToWordsLayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 follow these puts, and the constructor's casts rely on them, so changing an
        // id's slot here needs the matching index change below.
        sViewsWithIds.put(R.id.amount_rupee_symbol, 1);
        sViewsWithIds.put(R.id.in_number, 2);
        sViewsWithIds.put(R.id.in_words, 3);
    }
    // views
    public final IPruMFTextView amountRupeeSymbol;
    public final IPruMFEditText inNumber;
    public final IPruMFTextView inWords;
    private final ConstraintLayout rootLayout;
    // dirty flag
    private  long dirtyFlags = -1;

    public AmountToWordsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 4 is the array length: the root at index 0 and the three id slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);

        this.amountRupeeSymbol = (IPruMFTextView) bindings[1];
        this.inNumber = (IPruMFEditText) bindings[2];
        this.inWords = (IPruMFTextView) bindings[3];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Takes and zeroes the flags under the lock so hasPendingBindings turns false. Nothing
        // else happens because no view depends on data.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    public static AmountToWordsLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if the tag is correct
        if (!"layout/amount_to_words_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // create the binding
        return new AmountToWordsLayoutBinding(bindingComponent, view);
    }
}
