/*
 * Drives a folio row with a call button. It observes one FolioMobileItem and writes its folio
 * string into folioTextView and its mobile string into nameTextView. setFolioItem() and any
 * whole-item change notice set dirty bit 1L, and invalidateAll() sets bit 2L. executeBindings()
 * copies and clears the flags under the lock, then rewrites both texts when either bit is set. The
 * views and the item field live in FolioCallBindingBase.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.ui.customviews.IPruMFTextView;

public class FolioCallAltBindingImpl extends FolioCallBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1L means the item changed and bit 2L means a full rebind was requested; the
     * constructor's invalidateAll() replaces the -1L start value with 2L.
     */
    private long mDirtyFlags = -1L;

    static {
        // Ids give slots 3 to 6. Slots 1 and 2, the folio and name text views, are not listed
        // here; mapBindings() fills them from the views' own binding tags, which the constructor
        // later clears.
        sViewsWithIds.put(R.id.folio_txt, 3);
        sViewsWithIds.put(R.id.mobile_number_text, 4);
        sViewsWithIds.put(R.id.call_button_linLyt, 5);
        sViewsWithIds.put(R.id.call_button, 6);
    }

    public FolioCallAltBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings() is static, so it can run before the super call; its array goes to the
        // private constructor, which hands the views to the base class's final fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FolioCallAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the observed item. The arguments follow the base constructor's order:
        // slot 1 goes to folioTextView, slot 3 to secondaryTextView, slot 2 to nameTextView and
        // slot 4 to tertiaryTextView. Swapping two text views still compiles but wires the wrong
        // view.
        super(bindingComponent, root, 1, (ImageView) bindings[6], (LinearLayout) bindings[5], (RelativeLayout) bindings[0], (IPruMFTextView) bindings[1], (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[4]);

        // Clears the tags of the root and of the two views that executeBindings() writes to.
        this.rootLayout.setTag((Object) null);
        this.folioTextView.setTag((Object) null);
        this.nameTextView.setTag((Object) null);
        this.setRootTag(root);
        // Sets bit 2L and schedules the first pass, so both texts are written once even if no item
        // is ever set; in that case both are written as null.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // sets only the full-rebind bit, which the 3L mask in executeBindings() still catches
            this.mDirtyFlags = 2L;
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

    /**
     * updateRegistration() drops the listener on the previous item, and a null item leaves nothing
     * observed. Bit 1L is set before requestRebind() so the scheduled pass sees the change.
     * Setting the same item again still marks the binding dirty.
     */
    @Override
    public void setFolioItem(FolioMobileItem folioItem) {
        // observe the item as local field 0
        this.updateRegistration(0, folioItem);
        this.folioItem = folioItem;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        // notify listeners of the folio item property
        this.notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so any other id returns false and causes no
        // rebind.
        boolean changed;
        switch (localFieldId) {
            case 0:
                changed = this.onChangeFolioItem((FolioMobileItem) object, fieldId);
                return changed;
            default:
                return false;
        }
    }

    private boolean onChangeFolioItem(FolioMobileItem item, int fieldId) {
        // fieldId 0 is the data binding id for a whole-object change, as sent by notifyChange(). A
        // notice for a single named property returns false and leaves the views as they are.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    // writes the folio item's texts into the views
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        FolioMobileItem folioItem = this.folioItem;
        String data2 = null;
        String data1 = null;

        // Example, if no pass has run yet: construction leaves the flags at 2L, and
        // setFolioItem(item) makes them 3L. 3L & 3L is nonzero, so getMobile() and getFolio() are
        // read. With a null item the getters are skipped and both values stay null.
        if ((dirtyFlags & 3L) != 0L && folioItem != null) {
            data2 = folioItem.getMobile();
            data1 = folioItem.getFolio();
        }


        if ((dirtyFlags & 3L) != 0L) {
            // The adapter skips the write when the text is unchanged; a null value leaves the view
            // empty.
            TextViewBindingAdapter.setText(this.folioTextView, data1);
            TextViewBindingAdapter.setText(this.nameTextView, data2);
        }
    }

}
