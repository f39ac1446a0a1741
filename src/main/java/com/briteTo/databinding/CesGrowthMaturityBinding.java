/*
 * Shows seven string fields of a MaturityDetails item in a maturity layout and refreshes only the
 * views whose field changed. setItem registers the item as observed slot 0 and sets bit 0.
 * Property changes on the item reach onFieldChange, which turns each known property id into one
 * dirty bit. executeBindings then reads a getter and sets its text view only when the full-rebind
 * bit, the item bit or that field's own bit is set. The views are stored in
 * CesMaturityBaseBinding, which this class fills through its constructor.
 */
package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;

public class CesGrowthMaturityBinding extends CesMaturityBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 8 to 13 are found by id, and slots 0 to 7 hold the root and the seven bound text
        // views, which makes 14 slots in all.
        sViewsWithIds.put(R.id.ces_growth_text, 8);
        sViewsWithIds.put(R.id.ces_dividend_text, 9);
        sViewsWithIds.put(R.id.ces_started_text, 10);
        sViewsWithIds.put(R.id.ces_matured_text, 11);
        sViewsWithIds.put(R.id.view9, 12);
        sViewsWithIds.put(R.id.guideline, 13);
    }

    // views
    private final android.support.constraint.ConstraintLayout rootLayout;
    // dirty flags: bit 0 marks the item, bits 1-7 its fields, bit 8 a full rebind
    private long mDirtyFlags = -1L;

    public CesGrowthMaturityBinding(DataBindingComponent bindingComponent, View root) {
        // Builds the bindings array first and passes it to the private constructor, so that the
        // super call can take its views from that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CesGrowthMaturityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects: only the item, registered at slot 0 in setItem.
        // Each slot is cast to the type of its position in the base constructor, so bindings[3]
        // becomes maturyDateText and bindings[13] becomes the Guideline. Reordering these
        // arguments would mismatch both the views and the casts.
        super(bindingComponent, root, 1
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[9]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[8]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[11]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[10]
            , (android.support.constraint.Guideline) bindings[13]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[1]
            , (android.view.View) bindings[12]
            );
        // Tags are cleared on the seven text views that executeBindings writes to and on the root.
        this.maturyDateText.setTag(null);
        this.maturyValueText.setTag(null);
        this.cesStartedValue.setTag(null);
        this.referenceText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.divValueText.setTag(null);
        this.bankNameText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 8 (0x100) is part of every mask in executeBindings, so this bit alone
                // rereads and rewrites all seven values.
                mDirtyFlags = 0x100L;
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
    public void setItem(MaturityDetails item) {
        // Moves observation from any previous item to this one, so later property changes on it
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered object, so any other localFieldId is ignored.
        switch (localFieldId) {
            case 0 :
                return markItemFieldDirty((com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails) object, fieldId);
        }
        return false;
    }
    // maps a changed property id of the item to its dirty-flag bit
    private boolean markItemFieldDirty(com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails object, int fieldId) {
        // Property id 0 sets the item bit, which every mask contains, so it rereads all seven
        // fields. Each other listed id sets one bit tied to one getter and one view, and an
        // unlisted id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            synchronized(this) {
                // For example, id 13 sets 0x2, which appears only in the mask 0x103, so the pass
                // reads only getRefundAmount and sets only titleText.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a change that lands during the
            // pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMaturityDate = null;
        java.lang.String itemRemarks = null;
        java.lang.String itemRefundAmount = null;
        java.lang.String itemBankName = null;
        com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails item = this.item;
        java.lang.String itemReference = null;
        java.lang.String itemFrequency = null;
        java.lang.String itemPayoutMode = null;

        // 0x1ff covers bits 0 to 8, which are all the bits this class sets.
        if ((dirtyFlags & 0x1ffL) != 0) {
                // Each mask is 0x100 for a full rebind, plus 0x1 for a new item, plus one field
                // bit. Here 0x109 adds 0x8, which property id 8 sets. When the item is null the
                // getter is skipped and the local stays null.
                if ((dirtyFlags & 0x109L) != 0 && item != null) {
                    // read item.maturityDate
                    itemMaturityDate = item.getMaturityDate();
                }
                if ((dirtyFlags & 0x181L) != 0 && item != null) {
                    // read item.remarks
                    itemRemarks = item.getRemarks();
                }
                if ((dirtyFlags & 0x103L) != 0 && item != null) {
                    // read item.refundAmount
                    itemRefundAmount = item.getRefundAmount();
                }
                if ((dirtyFlags & 0x141L) != 0 && item != null) {
                    // read item.bankName
                    itemBankName = item.getBankName();
                }
                if ((dirtyFlags & 0x111L) != 0 && item != null) {
                    // read item.reference
                    itemReference = item.getReference();
                }
                if ((dirtyFlags & 0x121L) != 0 && item != null) {
                    // read item.frequency
                    itemFrequency = item.getFrequency();
                }
                if ((dirtyFlags & 0x105L) != 0 && item != null) {
                    // read item.payoutMode
                    itemPayoutMode = item.getPayoutMode();
                }
        }
        // Views are written under the same masks as the reads above. A view is therefore written
        // only in a pass where its getter ran, or with null when the item is null.
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.maturyDateText, itemMaturityDate);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // maturyValueText receives payoutMode and titleText receives refundAmount; this block,
            // not the view names, fixes each pairing.
            TextViewBindingAdapter.setText(this.maturyValueText, itemPayoutMode);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.cesStartedValue, itemFrequency);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.referenceText, itemReference);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.divValueText, itemRemarks);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.bankNameText, itemBankName);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemRefundAmount);
        }
    }
}
