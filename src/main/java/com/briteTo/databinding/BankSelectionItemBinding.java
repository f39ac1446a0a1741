/*
 * Holds references to the views of a bank selection row that has no data variable, so binding does
 * no more than clear dirty bits. The constructor fills ten slots by id plus the root at slot 0 and
 * requests a first rebind through invalidateAll. executeBindings then resets the flags and writes
 * nothing to any view. bind checks the root's tag before building an instance, and the public view
 * fields are all that this class offers for changing the row.
 */
package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.briteTo.R;

public class BankSelectionItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bank_view, 1);
        sViewsWithIds.put(R.id.bank_name, 2);
        sViewsWithIds.put(R.id.bank_acc_type, 3);
        sViewsWithIds.put(R.id.bank_acc_no, 4);
        sViewsWithIds.put(R.id.folio_lbl, 5);
        sViewsWithIds.put(R.id.folio, 6);
        sViewsWithIds.put(R.id.folio_devider, 7);
        sViewsWithIds.put(R.id.overlay, 8);
        sViewsWithIds.put(R.id.bank_unavilable, 9);
        sViewsWithIds.put(R.id.divider_view, 10);
    }
    // views
    public final com.briteTo.ui.customviews.IPruMFTextView accountNumberText;
    public final com.briteTo.ui.customviews.IPruMFTextView accountTypeText;
    public final com.briteTo.ui.customviews.IPruMFTextView bankNameText;
    public final com.briteTo.ui.customviews.IPruMFTextView unavailableText;
    public final android.widget.RelativeLayout bankView;
    public final android.view.View dividerView;
    public final com.briteTo.ui.customviews.IPruMFTextView folioText;
    public final android.view.View folioDivider;
    public final com.briteTo.ui.customviews.IPruMFTextView folioLabel;
    public final android.widget.RelativeLayout overlayLayout;
    /**
     * The root FrameLayout at slot 0, and the only view whose tag the constructor clears.
     */
    private final android.widget.FrameLayout rootLayout;
    // dirty flags: bit 0 marks a full rebind
    private long mDirtyFlags = -1L;

    public BankSelectionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 11 slots cover the root at index 0 plus the ten ids at indices 1 to 10 in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.accountNumberText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[4];
        this.accountTypeText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[3];
        this.bankNameText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[2];
        this.unavailableText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[9];
        this.bankView = (android.widget.RelativeLayout) bindings[1];
        this.dividerView = (android.view.View) bindings[10];
        this.folioText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[6];
        this.folioDivider = (android.view.View) bindings[7];
        this.folioLabel = (com.briteTo.ui.customviews.IPruMFTextView) bindings[5];
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.overlayLayout = (android.widget.RelativeLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this class uses. Setting it keeps hasPendingBindings true
                // until executeBindings runs.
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
        // No observable objects are registered, so every change notification is declined.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags is the whole bind, because nothing in this layout is
            // bound to an expression.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
    public static BankSelectionItemBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A root whose tag is null or different throws a RuntimeException that names the tag it
        // found.
        if (!"layout/bank_selection_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.briteTo.databinding.BankSelectionItemBinding(bindingComponent, view);
    }
}
