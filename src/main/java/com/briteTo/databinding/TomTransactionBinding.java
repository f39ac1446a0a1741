/*
 * Shows a FundSummary in a CardView row through the Android data binding library. It fills six
 * text views from the model's getters and drives several views' visibility from its eligible and
 * enabled flags. setViewModel and change callbacks mark bits in mDirtyFlags under the binding's
 * lock and request a rebind. executeBindings then swaps the bits out and touches only the views
 * whose bits are set. Bit 0x1 (a new model, or change id 0) and bit 0x200 (invalidateAll) appear
 * in every mask and refresh everything. The views and the viewModel field are inherited from
 * IfaTransactionBinding.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundSummary;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFTextView;

public class TomTransactionBinding extends IfaTransactionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 12 to 20 hold views found by id alone. Slot 0 is the root CardView, slot 11 the
        // separator, and slots 1 to 10 plus these are passed to the base class.
        sViewsWithIds.put(R.id.guideline2, 12);
        sViewsWithIds.put(R.id.tom_name_text, 13);
        sViewsWithIds.put(R.id.totom_folio_number_text, 14);
        sViewsWithIds.put(R.id.view1, 15);
        sViewsWithIds.put(R.id.tom_scheme_option_text, 16);
        sViewsWithIds.put(R.id.tom_invested_amount_text, 17);
        sViewsWithIds.put(R.id.tom_current_value_text, 18);
        sViewsWithIds.put(R.id.view5, 19);
        sViewsWithIds.put(R.id.tom_call_icon, 20);
    }
    /**
     * Slot 11; shown or hidden with tenthTextView from the negated eligible flag.
     */
    private final View separatorView;
    /**
     * Starts with every bit set, until invalidateAll() in the constructor replaces this with 0x200.
     */
    private long mDirtyFlags = -1L;
    private final CardView rootView;

    public TomTransactionBinding(DataBindingComponent bindingComponent, View root) {
        // The size 21 must exceed the largest slot, 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private TomTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves slot 0 for the view model; nineteen views reach the base
        // class in positional order.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (android.support.constraint.Guideline) bindings[12]
                , (android.widget.ImageView) bindings[20]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[18]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[17]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
                , (android.view.View) bindings[8]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[13]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[16]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[10]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[9]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[14]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[19]
        );
        // Clears binding tags on the root and on the eleven views the binding pass updates.
        this.logoImage.setTag(null);
        this.rootView = (android.support.v7.widget.CardView) bindings[0];
        this.rootView.setTag(null);
        this.separatorView = (android.view.View) bindings[11];
        this.separatorView.setTag(null);
        this.firstTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.fourthTextView.setTag(null);
        this.sixthTextView.setTag(null);
        this.firstView.setTag(null);
        this.eighthTextView.setTag(null);
        this.tenthTextView.setTag(null);
        this.eleventhTextView.setTag(null);
        this.thirdView.setTag(null);
        setRootTag(root);
        // invalidateAll() runs last, so the full-rebind bit is set only after every view field has been
        // assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces, rather than adds to, the pending bits; 0x200 already selects every read
            // and update.
            mDirtyFlags = 0x200L;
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
    public void setViewModel(FundSummary viewModel) {
        // Rebinds the slot 0 listener to the new view model, so callbacks from the old one stop
        // arriving; null just unregisters.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every mask, so the next pass refreshes all views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; anything else is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeModel((FundSummary) object, fieldId);
        }
        return false;
    }

    // maps a changed property id of the model to its dirty bit
    private boolean onChangeModel(FundSummary Model, int fieldId) {
        // One bit per id. For example, id 40 sets 0x80, which only the 0x281 mask tests, so an
        // enabled change updates just firstView, eleventhTextView and thirdView. Ids 23, 25, 27,
        // 35, 36, 39 and 53 set 0x2, 0x40, 0x8, 0x20, 0x4, 0x100 and 0x10. Id 0 acts like a new
        // view model.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 36) {
            synchronized (this) {
                mDirtyFlags |= 4L;
            }
            return true;
        } else if (fieldId == 27) {
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 53) {
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        } else if (fieldId == 35) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        } else if (fieldId == 25) {
            synchronized (this) {
                mDirtyFlags |= 64L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                mDirtyFlags |= 128L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 256L;
            }
            return true;
        }
        // False tells the caller the change needs no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets changes during the pass queue a later
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSchemeType = null;
        java.lang.String viewModelTimeleft = null;
        java.lang.String viewModelFolioNumber = null;
        boolean viewModelEnabled = false;
        java.lang.String viewModelReturnRate = null;
        FundSummary viewModel = this.viewModel;
        java.lang.String viewModelCurrentValue = null;
        int viewModelEligibleViewVISIBLEViewINVISIBLE = 0;
        boolean viewModelEligible = false;
        boolean viewModelNotEligible = false;
        java.lang.String viewModelHoldingValue = null;

        // Nothing is read unless some bit from 0x1 to 0x200 is set. A null viewModel leaves the
        // strings null and eligible and enabled false.
        if ((dirtyFlags & 0x3ffL) != 0) {


            if ((dirtyFlags & 0x301L) != 0) {

                if (viewModel != null) {
                    // read viewModel.schemeType
                    viewModelSchemeType = viewModel.getSchemeType();
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                if (viewModel != null) {
                    // firstTextView shows getSipAmount; bit 0x40 comes from change id 25.
                    viewModelTimeleft = viewModel.getSipAmount();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                if (viewModel != null) {
                    // read viewModel.folioNumber
                    viewModelFolioNumber = viewModel.getFolioNumber();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                if (viewModel != null) {
                    // read viewModel.enabled
                    viewModelEnabled = viewModel.isEnabled();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                if (viewModel != null) {
                    // read viewModel.plan
                    viewModelReturnRate = viewModel.getPlan();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {

                if (viewModel != null) {
                    // read viewModel.eligible
                    viewModelEligible = viewModel.isEligible();
                }
                if ((dirtyFlags & 0x203L) != 0) {
                    if (viewModelEligible) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }

                // INVISIBLE keeps the logo's layout space when it is not eligible, including when
                // viewModel is null.
                viewModelEligibleViewVISIBLEViewINVISIBLE = ((viewModelEligible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));

                // Passed to FundInfo.visibilityFor for separatorView and tenthTextView.
                viewModelNotEligible = !viewModelEligible;
            }
            if ((dirtyFlags & 0x211L) != 0) {

                if (viewModel != null) {
                    // read viewModel.nav
                    viewModelCurrentValue = viewModel.getNav();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                if (viewModel != null) {
                    // read viewModel.status
                    viewModelHoldingValue = viewModel.getStatus();
                }
            }
        }
        // Runs on bit 0x2 (change id 23), 0x1 or 0x200, matching the eligible read above.
        if ((dirtyFlags & 0x203L) != 0) {

            this.logoImage.setVisibility(viewModelEligibleViewVISIBLEViewINVISIBLE);
            this.separatorView.setVisibility(FundInfo.visibilityFor(viewModelNotEligible));
            this.tenthTextView.setVisibility(FundInfo.visibilityFor(viewModelNotEligible));
        }
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.firstTextView, viewModelTimeleft);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.thirdTextView, viewModelHoldingValue);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.fourthTextView, viewModelReturnRate);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.sixthTextView, viewModelFolioNumber);
        }
        // One enabled flag drives three views' visibility at once.
        if ((dirtyFlags & 0x281L) != 0) {

            this.firstView.setVisibility(FundInfo.visibilityFor(viewModelEnabled));
            this.eleventhTextView.setVisibility(FundInfo.visibilityFor(viewModelEnabled));
            this.thirdView.setVisibility(FundInfo.visibilityFor(viewModelEnabled));
        }
        // eighthTextView gets getNav on bit 0x10 (change id 53).
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.eighthTextView, viewModelCurrentValue);
        }
        // eleventhTextView's text uses bit 0x100 (change id 39), while its visibility uses 0x80.
        // Flags 0x100 alone change only the text.
        if ((dirtyFlags & 0x301L) != 0) {

            TextViewBindingAdapter.setText(this.eleventhTextView, viewModelSchemeType);
        }
    }
}
