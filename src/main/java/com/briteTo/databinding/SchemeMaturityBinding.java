/*
 * Binds a FundMaturity to a card layout, taking four texts from the item's string getters and four
 * visibilities from its boolean getters. The public constructor maps 13 slots, and the private one
 * casts them into CesMaturityCardBinding's fields, clears tags and calls invalidateAll(). setItem
 * and the item's property callbacks set bits in mDirtyFlags under the object's lock and ask for a
 * rebind. executeBindings() then takes and clears those bits, reads only the getters their masks
 * select, and applies texts and visibilities. Bit 0x100 from invalidateAll() selects everything.
 */
package com.briteTo.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;

public class SchemeMaturityBinding extends CesMaturityCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These four ids fill slots 9 to 12; the remaining slots come from mapBindings()'s scan of
        // root, with slot 0 being the CardView.
        sViewsWithIds.put(R.id.scheme_name, 9);
        sViewsWithIds.put(R.id.maturity_date_text, 10);
        sViewsWithIds.put(R.id.business_potential, 11);
        sViewsWithIds.put(R.id.view1, 12);
    }
    /**
     * Every bit is set until the constructor's call to invalidateAll() replaces the value with 0x100.
     */
    private long mDirtyFlags = -1L;
    /**
     * Taken from slot 0 and kept only to clear its tag.
     */
    private final CardView cardView;

    public SchemeMaturityBinding(DataBindingComponent bindingComponent, View root) {
        // 13 covers indexes 0 to 12, and the constructor reads no slot above bindings[12].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SchemeMaturityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields: only the item, as field 0, matching updateRegistration(0, item)
        // in setItem and case 0 in onFieldChange(int, Object, int). The casts fix each slot to a view, for
        // example bindings[1] as icon and bindings[12] as secondView.
        super(bindingComponent, root, 1
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , null
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[10]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[8]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[9]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[4]
            );
        this.icon.setTag(null);
        this.schemeNameText.setTag(null);
        this.maturityDateText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.investedAmountText.setTag(null);
        this.folioNumberText.setTag(null);
        this.schemeOptionText.setTag(null);
        this.statusText.setTag(null);
        this.secondView.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Runs last, so every view field that executeBindings() writes is assigned before all flags are marked
        // dirty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: 0x100 is in all eight masks in
                // executeBindings(), so one pass rewrites every text and visibility.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including 0x100 from invalidateAll(); executeBindings() is what
        // resets the flags to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity item) {
        // Moves local field 0's property-change registration to the new item before storing it, so
        // callbacks come from the item being shown.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            // 0x1 is part of all eight masks, so replacing the item rereads every getter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is registered; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id of the observed item to one dirty bit. For example, id 41 sets 0x8, and
     * in executeBindings() only mask 0x109 contains 0x8, so only maturityDateText is rewritten. Id 0 marks the
     * whole item. Any other id returns false and sets nothing.
     */
    private boolean onChangeItem(com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 41) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 44) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared together under the lock, so changes arriving during this
        // pass leave new bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String schemeName = null;
        int iconVisibility = 0;
        java.lang.String maturityDate = null;
        java.lang.String folioNumber = null;
        boolean statusVisibility = false;
        boolean schemeOptionVisibility = false;
        com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity item = this.item;
        java.lang.String investedAmount = null;
        boolean secondViewVisibility = false;

        // 0x1ff spans bits 0 to 8, covering every bit set outside this method, so the block is
        // skipped only when nothing was dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {
            schemeName = null;
            if ((dirtyFlags & 0x105L) != 0) {
                    if (item != null) {
                        schemeName = item.getFundName();
                    }
                }
            // Each value is reset before its guarded read, so a skipped getter leaves its default:
            // null text, iconVisibility 0 or false.
            iconVisibility = 0;
            if ((dirtyFlags & 0x103L) != 0) {
                    boolean iconVisible = false;
                    if (item != null) {
                        iconVisible = item.getClosed();
                    }
                    // bits 9 and 10 record which visibility branch was taken
                    if (iconVisible) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                    // 0 and 4 are View.VISIBLE and View.INVISIBLE, so a closed item shows the
                    // icon, and an open or null item hides it while keeping its space.
                    iconVisibility = iconVisible ? 0 : 4;
                }
            maturityDate = null;
            if ((dirtyFlags & 0x109L) != 0) {
                    if (item != null) {
                        maturityDate = item.getOfferDate();
                    }
                }
            folioNumber = null;
            if ((dirtyFlags & 0x111L) != 0) {
                    if (item != null) {
                        folioNumber = item.getFundSize();
                    }
                }
            // With a null item, every getter is skipped. The texts are set to null and the three
            // boolean-driven views get FundInfo.visibilityFor(false).
            statusVisibility = false;
            if ((dirtyFlags & 0x141L) != 0) {
                    if (item != null) {
                        statusVisibility = item.getAvailable();
                    }
                }
            schemeOptionVisibility = false;
            if ((dirtyFlags & 0x181L) != 0) {
                    if (item != null) {
                        schemeOptionVisibility = item.getSubscribable();
                    }
                }
            investedAmount = null;
            if ((dirtyFlags & 0x121L) != 0) {
                    if (item != null) {
                        investedAmount = item.getInvestorSummary();
                    }
                }
            secondViewVisibility = false;
            // 0x101 holds only the item and invalidate-all bits, and onChangeItem() sets neither
            // for a property id other than 0. So secondView follows getTransferable() only when
            // the item is replaced, reported with id 0, or invalidated.
            if ((dirtyFlags & 0x101L) != 0) {
                    if (item != null) {
                        secondViewVisibility = item.getTransferable();
                    }
                }
        }
        // All writes come after all reads, each under the same mask as its read, so a view changes
        // only when its value was read in this pass.
        if ((dirtyFlags & 0x103L) != 0) {
            this.icon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.schemeNameText, schemeName);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.maturityDateText, maturityDate);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.investedAmountText, investedAmount);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.folioNumberText, folioNumber);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            // FundInfo.visibilityFor maps each boolean to the int that setVisibility() expects.
            this.schemeOptionText.setVisibility(FundInfo.visibilityFor(schemeOptionVisibility));
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.statusText.setVisibility(FundInfo.visibilityFor(statusVisibility));
        }
        if ((dirtyFlags & 0x101L) != 0) {
                this.secondView.setVisibility(FundInfo.visibilityFor(secondViewVisibility));
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.getClosed()
        flag 2 (0x4L): item.getFundName()
        flag 3 (0x8L): item.getOfferDate()
        flag 4 (0x10L): item.getFundSize()
        flag 5 (0x20L): item.getInvestorSummary()
        flag 6 (0x40L): item.getAvailable()
        flag 7 (0x80L): item.getSubscribable()
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
