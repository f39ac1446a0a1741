/*
 * Binds a TransactionItem to six text views of a row layout. The views are passed to the
 * AbstractInvestorDetailBinding constructor and then used as inherited fields. setModel registers
 * the item for observation, so its property-change events reach onFieldChange, which maps each
 * known property id to its own dirty bit. executeBindings then reads and writes only the getters
 * whose bit is set, and it refreshes everything when the item is replaced or the binding is fully
 * invalidated.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;
import com.briteTo.ui.customviews.IPruMFTextView;

public class InvestorDetailsBinding extends AbstractInvestorDetailBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.guideline2, 7);
        sViewsWithIds.put(R.id.investor_name_text, 8);
        sViewsWithIds.put(R.id.view1, 9);
        sViewsWithIds.put(R.id.folio_txt, 10);
    }

    public InvestorDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // There are 11 slots: 0 to 6 found by slot and 7 to 10 by id. The array is built here and
        // handed on, because the casts must happen inside the super call, which has to come first.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private InvestorDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects, matching the single registration slot 0 that
        // setModel uses.
        super(bindingComponent, root, 1
                , (IPruMFTextView) bindings[6]
                , (IPruMFTextView) bindings[5]
                , (LinearLayout) bindings[0]
                , (IPruMFTextView) bindings[4]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[10]
                , (Guideline) bindings[7]
                , (IPruMFTextView) bindings[1]
                , (IPruMFTextView) bindings[8]
                , (View) bindings[9]
        );
        // Views found by slot have their tag cleared after lookup.
        this.nameText.setTag(null);
        this.codeText.setTag(null);
        this.detailsRow.setTag(null);
        this.folioText.setTag(null);
        this.investorText.setTag(null);
        this.emailText.setTag(null);
        this.addressText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20L is in every mask below (0x23L, 0x31L, 0x21L, 0x29L and 0x25L), so a full
            // invalidation reads every getter and rewrites all six text views.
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
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 26, the model, is accepted; a wrong object type fails at the cast.
        if (26 == variableId) {
            setModel((TransactionItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable TransactionItem Model) {
        // Registering in slot 0 before storing routes this object's change events to onFieldChange
        // with localFieldId 0, and it moves observation from the old item to the new one.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            // 0x1L alone matches every mask, so replacing the model refreshes all six views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered object; any other slot reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeModel((TransactionItem) object, fieldId);
        }
        return false;
    }

    // fieldId is the id of the model property that changed; 0 means all of them
    private boolean onChangeModel(TransactionItem Model, int fieldId) {
        // fieldId 0 dirties the whole model. Returning true lets the base class schedule a rebind,
        // while an unknown property id returns false and nothing is redrawn.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 52) {
            // Example: fieldId 52 sets 0x2L, which matches only mask 0x23L, so only addressText
            // receives getTitle().
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 27) {
            // fieldId 27 sets 0x4L, which matches only 0x25L, so only emailText receives
            // getValue().
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 51) {
            // fieldId 51 sets 0x8L, which matches only 0x29L, so only folioText receives
            // getSubtitle().
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            // fieldId 3 sets 0x10L, which matches only 0x31L, so only nameText receives
            // getDetail().
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        java.lang.String modelDetail = null;
        java.lang.String modelValueLabel = null;
        TransactionItem model = this.model;
        java.lang.String modelFolio = null;
        java.lang.String modelValue = null;
        java.lang.String modelDetailLabel = null;

        // 0x3fL covers all six flags; each inner check reads a getter only when its own bit, the
        // model bit 0x1L or the full bit 0x20L is set.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x23L) != 0 && model != null) {
                // read model.title
                modelTitle = model.getTitle();
            }
            if ((dirtyFlags & 0x31L) != 0 && model != null) {
                // read model.detail
                modelDetail = model.getDetail();
            }
            // valueLabel and detailLabel have no per-property bit, so they refresh only when the
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x21L) != 0 && model != null) {
                // read model.valueLabel
                modelValueLabel = model.getValueLabel();
                // read model.detailLabel
                modelDetailLabel = model.getDetailLabel();
            }
            if ((dirtyFlags & 0x29L) != 0 && model != null) {
                // read model.folio
                modelFolio = model.getSubtitle();
            }
            if ((dirtyFlags & 0x25L) != 0 && model != null) {
                // read model.value
                modelValue = model.getValue();
            }
        }
        // With a null model these strings stay null, so the views are cleared instead of keeping
        // the previous item's text.
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, modelDetail);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.codeText, modelDetailLabel);
            TextViewBindingAdapter.setText(this.investorText, modelValueLabel);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            TextViewBindingAdapter.setText(this.folioText, modelFolio);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, modelValue);
        }
        // Each view is written at most once per pass, so the order of these writes does not
        // matter.
        if ((dirtyFlags & 0x23L) != 0) {
            TextViewBindingAdapter.setText(this.addressText, modelTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.title
        flag 2 (0x4L): model.value
        flag 3 (0x8L): model.folio
        flag 4 (0x10L): model.detail
        flag 5 (0x20L): null
    flag mapping end*/
}
