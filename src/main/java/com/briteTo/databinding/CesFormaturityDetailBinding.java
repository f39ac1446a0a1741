/*
 * Binds a MaturityDetails item to a card layout of texts, two edit fields, an icon and dividers,
 * rewriting only the views whose source property changed. setItem registers the item for change
 * callbacks and sets dirty bit 0x1. onChangeViewmodel turns each listed property notification into
 * its own bit, and invalidateAll sets bit 0x200. Each of these requests a rebind that runs
 * executeBindings, which snapshots and clears the bits, calls only the getters whose masks match,
 * then writes the matching views. Bits are changed under the binding's lock, so a bit set during a
 * pass survives to the next one.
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
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class CesFormaturityDetailBinding extends CesFormBinding {

    private static final IncludedLayouts sIncludes;
    /**
     * Layout ids of views that carry no binding tag, each paired with its slot in the mapBindings
     * array. Slots 15 to 25 are filled from here; slots 0 to 14 come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Root card from slot 0, kept only so its binding tag can be cleared.
     */
    private final CardView cardView;
    /**
     * Divider from slot 14; its visibility is set from the negation of getCumulative, the opposite
     * of secondIcon.
     */
    private final View divider;
    /**
     * One bit per refresh group: 0x1 for a replaced item or fieldId 0, 0x2 to 0x100 for single
     * properties, and 0x200 for invalidateAll. The starting -1 is replaced by 0x200 in the
     * constructor.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds.put(R.id.guideline2, 15);
        sViewsWithIds.put(R.id.name_text, 16);
        sViewsWithIds.put(R.id.ces_scheme_option_text, 17);
        sViewsWithIds.put(R.id.view1, 18);
        sViewsWithIds.put(R.id.maturing_amount_text, 19);
        sViewsWithIds.put(R.id.ces_invested_amount_text, 20);
        sViewsWithIds.put(R.id.view2, 21);
        sViewsWithIds.put(R.id.ces_folio_number_text, 22);
        sViewsWithIds.put(R.id.ces_otm_status_text, 23);
        sViewsWithIds.put(R.id.view5, 24);
        sViewsWithIds.put(R.id.call_icon, 25);
    }

    public CesFormaturityDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects 26 views from root into one array. The count must exceed the
        // highest slot used, which is 25.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private CesFormaturityDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indices tie layout views to base fields. Changing a binding tag or an entry in
        // sViewsWithIds means changing the matching index here.
        super(bindingComponent, root, 1, (ImageView) bindings[25], (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[22], (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[20], (IPruMFTextView) bindings[7], (IPruMFTextView) bindings[23], (IPruMFTextView) bindings[17], (ImageView) bindings[1], (Guideline) bindings[15], (IPruMFTextView) bindings[2], (IPruMFEditText) bindings[11], (IPruMFTextView) bindings[4], (IPruMFTextView) bindings[19], (IPruMFTextView) bindings[3], (IPruMFTextView) bindings[16], (IPruMFTextView) bindings[9], (IPruMFEditText) bindings[12], (IPruMFTextView) bindings[13], (View) bindings[18], (View) bindings[21], (View) bindings[8], (View) bindings[10], (View) bindings[24]);
        firstText.setTag(null);
        thirdText.setTag(null);
        fifthText.setTag(null);
        secondIcon.setTag(null);
        eighthText.setTag(null);
        firstEditText.setTag(null);
        ninthText.setTag(null);
        eleventhText.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        divider = (View) bindings[14];
        divider.setTag(null);
        thirteenthText.setTag(null);
        secondEditText.setTag(null);
        fourteenthText.setTag(null);
        thirdDivider.setTag(null);
        fourthDivider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x200 alone is enough, because every refresh mask in executeBindings contains it.
            mDirtyFlags = 512;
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
    public void setItem(MaturityDetails Item) {
        // Moves change listening in slot 0 to the new item, so the previous item's notifications
        // no longer reach onFieldChange.
        updateRegistration(0, Item);
        item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item from setItem, is observed. Any other slot returns false and
        // triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewmodel((MaturityDetails) object, fieldId);
        }
        return false;
    }

    // Each observed property of the view model sets its own dirty bit.
    private boolean onChangeViewmodel(MaturityDetails viewmodel, int fieldId) {
        // fieldId 0 sets the same bit as setItem and so refreshes every view; an unlisted fieldId
        // returns false and is ignored. Example: fieldId 17 sets 0x10, and only the ninthText mask
        // 0x211 contains that bit.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy, then clear under the lock, so bits set while this pass runs are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewmodelNinthValue = null;
        MaturityDetails viewmodel = item;
        String viewmodelEditValue = null;
        String viewmodelFirstValue = null;
        String viewmodelThirdValue = null;
        String viewmodelEleventhValue = null;
        String viewmodelFifthValue = null;
        boolean viewmodelIconShown = false;
        boolean viewmodelEditShown = false;
        boolean viewmodelThirteenthShown = false;
        boolean viewmodelIconHidden = false;
        String viewmodelEighthValue = null;
        // 0x3ff is the union of all bits. Each inner mask is one property bit plus 0x1 and 0x200,
        // so a getter is called only when its data may have changed.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x211L) != 0) {
                if (viewmodel != null) {
                    // A null item leaves every value at its default: texts are null and booleans
                    // are false.
                    viewmodelNinthValue = viewmodel.getCurrentValue();
                }
            }
            if ((dirtyFlags & 0x201L) != 0) {
                if (viewmodel != null) {
                    viewmodelEditValue = viewmodel.getTransactionId();
                    // The transaction id and redeemable have no bit of their own. They refresh
                    // only on a new item, fieldId 0 or invalidateAll.
                    viewmodelEditShown = viewmodel.getRedeemable();
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {
                if (viewmodel != null) {
                    viewmodelThirdValue = viewmodel.getInvestedAmount();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewmodel != null) {
                    viewmodelEleventhValue = viewmodel.getPayoutType();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {
                if (viewmodel != null) {
                    viewmodelFifthValue = viewmodel.getSwitchAvailability();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {
                if (viewmodel != null) {
                    viewmodelThirteenthShown = viewmodel.getApplicable();
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {
                if (viewmodel != null) {
                    viewmodelIconShown = viewmodel.getCumulative();
                }
                // Computed outside the null check, so a null item sets secondIcon from false, and
                // divider and fourteenthText from true.
                viewmodelIconHidden = !viewmodelIconShown;
            }
            if ((dirtyFlags & 0x241L) != 0) {
                if (viewmodel != null) {
                    viewmodelFirstValue = viewmodel.getSchemeCode();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {
                if (viewmodel != null) {
                    viewmodelEighthValue = viewmodel.getProductName();
                }
            }
        }
        // Each write uses the same mask as its read, so no view is set from a value that was
        // skipped and left at its default. Example: only fieldId 15 fires, so dirty is 0x20. 0x20
        // & 0x221 is nonzero, so thirdText gets getInvestedAmount, while every other mask gives
        // zero.
        if ((dirtyFlags & 0x241L) != 0) {
            TextViewBindingAdapter.setText(firstText, viewmodelFirstValue);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            TextViewBindingAdapter.setText(thirdText, viewmodelThirdValue);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            TextViewBindingAdapter.setText(fifthText, viewmodelFifthValue);
        }
        if ((dirtyFlags & 0x203L) != 0) {
            secondIcon.setVisibility(FundInfo.visibilityFor(viewmodelIconShown));
            divider.setVisibility(FundInfo.visibilityFor(viewmodelIconHidden));
            fourteenthText.setVisibility(FundInfo.visibilityFor(viewmodelIconHidden));
        }
        if ((dirtyFlags & 0x205L) != 0) {
            TextViewBindingAdapter.setText(eighthText, viewmodelEighthValue);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // getRedeemable shows or hides firstEditText, secondEditText and fourthDivider
            // together; secondEditText also takes getTransactionId as its text.
            firstEditText.setVisibility(FundInfo.visibilityFor(viewmodelEditShown));
            TextViewBindingAdapter.setText(secondEditText, viewmodelEditValue);
            secondEditText.setVisibility(FundInfo.visibilityFor(viewmodelEditShown));
            fourthDivider.setVisibility(FundInfo.visibilityFor(viewmodelEditShown));
        }
        if ((dirtyFlags & 0x211L) != 0) {
            TextViewBindingAdapter.setText(ninthText, viewmodelNinthValue);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            TextViewBindingAdapter.setText(eleventhText, viewmodelEleventhValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            thirteenthText.setVisibility(FundInfo.visibilityFor(viewmodelThirteenthShown));
            thirdDivider.setVisibility(FundInfo.visibilityFor(viewmodelThirteenthShown));
        }
    }
}
