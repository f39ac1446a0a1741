/*
 * Shows one TransactionDisplay as three text views in a LinearLayout: the formatted date, the
 * amount text and the title. setDetails stores the object and sets bit 0x1, and invalidateAll sets
 * bit 0x2. executeBindings reads all three getters again whenever either bit is set. The object is
 * never registered as observable, so changes inside it reach the views only through another
 * setDetails or invalidateAll. bind checks the root view's tag before it constructs the binding.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.investortransaction.isave.model.TransactionDisplay;

public class IsavePassbookItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id. All four slots come from the root and its three text views.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final com.briteTo.ui.customviews.IPruMFTextView firstTextView;
    private final com.briteTo.ui.customviews.IPruMFTextView secondTextView;
    private final com.briteTo.ui.customviews.IPruMFTextView thirdTextView;
    // variables
    private TransactionDisplay mDetails;


    public IsavePassbookItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slots 1 to 3 are the text views. Each view's tag is cleared after
        // it is taken.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstTextView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[1];
        this.firstTextView.setTag(null);
        this.secondTextView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[2];
        this.secondTextView.setTag(null);
        this.thirdTextView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[3];
        this.thirdTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-refresh bit. It is part of the 0x3 mask, so construction alone
                // fills the views (with null while no details are set).
                mDirtyFlags = 0x2L;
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

    /**
     * updateRegistration is not called here, so this object never causes onFieldChange. The new
     * values appear only because of bit 0x1 and requestRebind.
     */
    public void setDetails(TransactionDisplay Details) {
        this.mDetails = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor reserves no observed slots (count 0), so every call returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared under the lock, so a setDetails that runs during this pass
        // sets the bit again and schedules a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String DetailsFormattedDate = null;
        java.lang.String DetailsAmountText = null;
        TransactionDisplay Details = mDetails;
        java.lang.String DetailsTitle = null;

        // Mask 0x3 joins the setDetails bit and the full-refresh bit. With null details, all three
        // strings stay null and the views are cleared.
        if (((dirtyFlags & 0x3L) != 0)) {

                if (Details != null) {
                    // read Details.formattedDate
                    DetailsFormattedDate = Details.getFormattedDate();
                    // read Details.title
                    DetailsTitle = Details.getTitle();
                    // read Details.amountText
                    DetailsAmountText = Details.getAmountText();
                }
        }
        // All three views depend on the same bits, so they are always rewritten together.
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewBindingAdapter.setText(this.firstTextView, DetailsFormattedDate);
                TextViewBindingAdapter.setText(this.secondTextView, DetailsAmountText);
                TextViewBindingAdapter.setText(this.thirdTextView, DetailsTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static IsavePassbookItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root whose tag is a different string, or null, is rejected with RuntimeException
        // before construction.
        if (!"layout/isave_passbook_list_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IsavePassbookItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): details
        flag 1 (0x2L): null
    flag mapping end*/
}
