/*
 * Binds a FundMaturitySummary to a card list item, writing four texts and the visibility of an
 * expand icon. setModel registers the summary, sets dirty bit 0x1 and requests a rebind;
 * invalidateAll sets bit 0x2. executeBindings snapshots and clears the bits under the lock. When
 * either bit is set, it rereads all five getters and rewrites every bound view, since there are no
 * per-property bits.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturitySummary;
import com.briteTo.ui.customviews.IPruMFTextView;

public class CesMaturityItemBinding extends AbstractCesMaturityItemBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Five views found by layout id alone, at slots 6 to 10. executeBindings never writes them.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final CardView cardView;
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.icici_pru, 6);
        sViewsWithIds.put(R.id.maturity_date_text, 7);
        sViewsWithIds.put(R.id.business_potential, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.guideline3, 10);
    }

    public CesMaturityItemBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: 0 to 5 come from binding tags and 6 to 10 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private CesMaturityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No view is supplied for bottomDivider, so it stays null for callers that use the base
        // type.
        super(bindingComponent, root, 1, (IPruMFTextView) bindings[8], (ImageView) bindings[1], (Guideline) bindings[10], (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[2], (View) bindings[9], null);
        expandIcon.setTag(null);
        amountText.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        labelText.setTag(null);
        valueText.setTag(null);
        footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public void setModel(FundMaturitySummary model) {
        // Moves change listening to the new summary, so the previous one stops triggering rebinds.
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
                return onChangeModel((FundMaturitySummary) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(FundMaturitySummary model, int fieldId) {
        // Only fieldId 0 marks the model dirty. Notifications for single properties return false
        // and leave the views unchanged until setModel or invalidateAll.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy, then clear under the lock, so bits set while binding are kept for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelFooter = null;
        int expandIconVisibility = 0;
        String modelValue = null;
        String modelAmount = null;
        boolean modelExpandable = false;
        FundMaturitySummary model = this.model;
        String modelLabel = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all texts null and modelExpandable false, which makes the icon
            // invisible.
            if (model != null) {
                modelFooter = model.getInvestorSummary();
                modelValue = model.getOfferDate();
                modelAmount = model.getFundSize();
                modelLabel = model.getFundName();
                modelExpandable = model.getCumulative();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (modelExpandable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Visibility starts at 0, which is View.VISIBLE, and becomes INVISIBLE when
            // getCumulative is false. INVISIBLE keeps the icon's space in the layout.
            if (!modelExpandable) {
                expandIconVisibility = View.INVISIBLE;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            expandIcon.setVisibility(expandIconVisibility);
            // amountText shows getFundSize, labelText shows getFundName, valueText shows
            // getOfferDate and footerText shows getInvestorSummary.
            TextViewBindingAdapter.setText(amountText, modelAmount);
            TextViewBindingAdapter.setText(labelText, modelLabel);
            TextViewBindingAdapter.setText(valueText, modelValue);
            TextViewBindingAdapter.setText(footerText, modelFooter);
        }
    }
}
