/*
 * Binds a TransactionItem to a row of investor text views, rewriting each view only when its
 * source data changes. setModel registers the item and sets bit 0x1. onChangeModel maps four
 * property notifications to bits 0x2 to 0x10, and invalidateAll sets 0x20. executeBindings
 * snapshots and clears the bits under the lock, calls only the getters whose masks match, then
 * writes the matching views.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;
import com.briteTo.ui.customviews.IPruMFTextView;

public class InvestorDetailBinding extends AbstractInvestorDetailBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Four views found by layout id alone, at slots 7 to 10: guideline, panText, divider and
     * phoneText. executeBindings never writes them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 for a replaced item or fieldId 0, 0x2 to 0x10 for single properties, and 0x20 for
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.guideline2, 7);
        sViewsWithIds.put(R.id.investor_name_text, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.folio_txt, 10);
    }

    public InvestorDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private InvestorDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // detailsRow is slot 0. Slots 1 to 6 come from binding tags and are the text views that
        // executeBindings fills.
        super(bindingComponent, root, 1, (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[5], (LinearLayout) bindings[0], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[2], (IPruMFTextView) bindings[10], (Guideline) bindings[7], (IPruMFTextView) bindings[1], (IPruMFTextView) bindings[8], (View) bindings[9]);
        nameText.setTag(null);
        codeText.setTag(null);
        detailsRow.setTag(null);
        folioText.setTag(null);
        investorText.setTag(null);
        emailText.setTag(null);
        addressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every refresh mask, so all six bound texts are rewritten.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setModel(TransactionItem model) {
        // Moves listening to the new item, so the previous item's notifications stop reaching
        // onFieldChange.
        updateRegistration(0, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((TransactionItem) object, fieldId);
        }
        return false;
    }

    // Each observed property of the model sets its own dirty bit.
    private boolean onChangeModel(TransactionItem model, int fieldId) {
        // fieldId 52 sets 0x2 (getTitle), 27 sets 0x4 (getValue), 51 sets 0x8 (getSubtitle) and 3
        // sets 0x10 (getDetail). Any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 52) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 3) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Copy, then clear under the lock, so bits set while binding are kept for the next
            // pass.
            mDirtyFlags = 0;
        }
        String modelAddress = null;
        String modelName = null;
        String modelInvestor = null;
        TransactionItem model = this.model;
        String modelFolio = null;
        String modelEmail = null;
        String modelCode = null;
        if ((dirtyFlags & 0x3fL) != 0) {
            // Each mask is one property bit plus 0x1 and 0x20. Example: only fieldId 51 fires, so
            // dirty is 0x8; only 0x29 matches, so getSubtitle is read and folioText alone is
            // rewritten.
            if ((dirtyFlags & 0x23L) != 0) {
                if (model != null) {
                    modelAddress = model.getTitle();
                }
            }
            if ((dirtyFlags & 0x31L) != 0) {
                if (model != null) {
                    modelName = model.getDetail();
                }
            }
            // The value label and detail label have no bit of their own, so investorText and
            // codeText refresh only on a new item, fieldId 0 or invalidateAll.
            if ((dirtyFlags & 0x21L) != 0) {
                if (model != null) {
                    modelInvestor = model.getValueLabel();
                    modelCode = model.getDetailLabel();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {
                if (model != null) {
                    modelFolio = model.getSubtitle();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {
                if (model != null) {
                    modelEmail = model.getValue();
                }
            }
        }
        // Writes use the same masks as the reads, so no view gets a default null from a getter
        // that was skipped. nameText shows getDetail, emailText shows getValue, folioText shows
        // getSubtitle and addressText shows getTitle.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(nameText, modelName);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(codeText, modelCode);
            TextViewBindingAdapter.setText(investorText, modelInvestor);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(folioText, modelFolio);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(emailText, modelEmail);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(addressText, modelAddress);
        }
    }
}
