/*
 * Binds a FundSummary to seven text views of a ConstraintLayout row through the Android data
 * binding library. setModel and property-change callbacks only set bits in mDirtyFlags and request
 * a rebind. executeBindings then takes and clears those bits, calls only the getters whose bits
 * are set, and pushes each result into its text view. Bit 0x1 (a new model, or a change with id 0)
 * and bit 0x100 (invalidateAll) are in every mask, so either one refreshes all seven texts. The
 * flag word is read and written only under the binding's own lock.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundSummary;

public class CesTransactionBinding extends CesBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that have an id but no binding tag get fixed slots 8 to 13 in the bindings array;
        // slot 0 is the root, and the constructor clears the tags of slots 1 to 7.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ces_growth_text, 8);
        sViewsWithIds.put(R.id.ces_dividend_text, 9);
        sViewsWithIds.put(R.id.ces_started_text, 10);
        sViewsWithIds.put(R.id.ces_matured_text, 11);
        sViewsWithIds.put(R.id.view9, 12);
        sViewsWithIds.put(R.id.guideline, 13);
    }
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, until invalidateAll() in the constructor replaces this with 0x100.
     */
    private long mDirtyFlags = -1L;

    public CesTransactionBinding(DataBindingComponent bindingComponent, View root) {
        // The array size 14 must cover the highest slot used, 13 for the guideline.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private CesTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 gives one observable slot, slot 0, which setModel fills. The base
        // constructor takes the slots by position, so bindings[3] becomes firstText and
        // bindings[1] becomes eleventhText.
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
        // Tags on slots 0 to 7 are cleared once mapBindings has used them to find the views.
        this.firstText.setTag(null);
        this.thirdText.setTag(null);
        this.fifthText.setTag(null);
        this.seventhText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ninthText.setTag(null);
        this.tenthText.setTag(null);
        this.eleventhText.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last, so the full-rebind bit is set only after every view field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending property bits; this loses nothing,
            // because 0x100 alone forces all seven getters to run.
            mDirtyFlags = 0x100L;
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
    public void setModel(FundSummary Model) {
        // Moves the property-change listener in slot 0 from the previous model to this one, so
        // later changes on the old model no longer reach onFieldChange.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            // Setting the model, even to the same instance, marks every bound text for the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot id is reported as not handled.
        switch (localFieldId) {
            case 0:
                return onChangeModel((FundSummary) object, fieldId);
        }
        return false;
    }

    // maps a changed property id of the model to its dirty bit
    private boolean onChangeModel(FundSummary Model, int fieldId) {
        // Id 0 sets the same bit as setModel and so refreshes everything. Each other id sets one
        // bit that a single view uses: id 29 sets 0x4, which only the 0x105 mask tests, so only
        // getSipAmount and thirdText run. Unknown ids return false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 33) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 29) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 28) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 34) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 30) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 32) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change that arrives while views are
        // being updated sets fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelSipAmount = null;
        java.lang.String modelStatus = null;
        FundSummary model = this.model;
        java.lang.String modelActive = null;
        java.lang.String modelFolioDisplay = null;
        java.lang.String modelNxtTransactionDate = null;
        java.lang.String modelSchemeOption = null;
        java.lang.String modelPlan = null;

        // 0x1ff covers bits 0x1 through 0x100; if none is set, nothing is read. When model is
        // null, every value stays null and each selected text view is set to null.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x105L) != 0) {

                if (model != null) {
                    // read model.sipAmount
                    modelSipAmount = model.getSipAmount();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {

                if (model != null) {
                    // read model.status
                    modelStatus = model.getStatus();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {

                if (model != null) {
                    // read model.active
                    modelActive = model.getActive();
                }
            }
            if ((dirtyFlags & 0x103L) != 0) {

                if (model != null) {
                    // read model.folioDisplay
                    modelFolioDisplay = model.getFolioDisplay();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {

                if (model != null) {
                    // Feeds seventhText; selected by bit 0x10 (change id 34), 0x1 or 0x100.
                    modelNxtTransactionDate = model.getCutoffTime();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {

                if (model != null) {
                    // Feeds ninthText; change id 31 sets bit 0x80, which only this mask tests.
                    modelSchemeOption = model.getNav();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {

                if (model != null) {
                    // Feeds tenthText through bit 0x40, set by change id 32.
                    modelPlan = model.getPlan();
                }
            }
        }
        // Each view update repeats its read's mask, so a view is written only in a pass that also
        // read its value. Flags of only 0x8 (change id 28) pass the 0x109 test alone and write
        // firstText only; flags 0x9 also contain 0x1 and write all seven.
        if ((dirtyFlags & 0x109L) != 0) {

            TextViewBindingAdapter.setText(this.firstText, modelActive);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            TextViewBindingAdapter.setText(this.thirdText, modelSipAmount);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            TextViewBindingAdapter.setText(this.fifthText, modelStatus);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            TextViewBindingAdapter.setText(this.seventhText, modelNxtTransactionDate);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            TextViewBindingAdapter.setText(this.ninthText, modelSchemeOption);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            TextViewBindingAdapter.setText(this.tenthText, modelPlan);
        }
        if ((dirtyFlags & 0x103L) != 0) {

            // eleventhText shows getFolioDisplay and is refreshed by change id 33, which sets bit
            // 0x2.
            TextViewBindingAdapter.setText(this.eleventhText, modelFolioDisplay);
        }
    }
}
