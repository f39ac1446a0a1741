package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;

/**
 * Binds a MaturityDetails onto the detail layout. It observes the item so that one changed
 * property updates only its own view.
 */
public class CesMaturityDetailBinding extends CesMaturityBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Id-mapped views take slots 8 to 13. The root and the seven value views take slots 0 to 7,
     * hence the 14 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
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

    public CesMaturityDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CesMaturityDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the single observed item, registered as field 0 in
        // setItem.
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
                // Every mask in executeBindings contains 0x100, so this schedules a full re-read
                // and re-set.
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
        // Registering before storing routes the item's change callbacks to case 0 of
        // onFieldChange.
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
        // Only local field 0, the item, is known. A true result lets the base class request a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return markItemFieldDirty((com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails) object, fieldId);
        }
        return false;
    }
    // maps a changed property id of the item to its dirty-flag bit
    private boolean markItemFieldDirty(com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails object, int fieldId) {
        // Id 0 marks bit 0, which every value mask contains, so all seven getters run again.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
            // Id 13 marks 0x2, and only the 0x103 mask contains 0x2, so the next pass touches only
            // getRefundAmount and titleText. The other ids each map to one bit in the same way.
            synchronized(this) {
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
        // Ids not listed mark no bit and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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

        // 0x1ff is all nine bits. A value is read when its mask, 0x100 | 0x1 | its own bit, meets
        // the snapshot. For example, 0x20 from id 10 meets only 0x121, so only the frequency is
        // read.
        if ((dirtyFlags & 0x1ffL) != 0) {
                // A null item leaves the value null, and that null is still written below.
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
        // The set masks match the read masks, so each view is written only in a pass that read its
        // value.
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.maturyDateText, itemMaturityDate);
        }
        if ((dirtyFlags & 0x105L) != 0) {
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
