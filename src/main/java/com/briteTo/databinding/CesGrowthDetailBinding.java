/*
 * Binds a MaturitySummary to the detail layout's text views and rewrites only the views whose
 * backing getters changed. Construction maps 14 slots, casts them into the CesGrowthBaseBinding
 * fields, clears the tags of the written views and marks everything dirty through invalidateAll().
 * A new item via setItem(MaturitySummary), or a property callback routed through
 * onFieldChange(int, Object, int), sets bits in mDirtyFlags under the object's lock and asks for a
 * rebind. executeBindings() then swaps the flags for zero, reads the getters whose masks match,
 * and writes seven text views. The remaining fields, such as guideline and divider, are only
 * exposed.
 */
package com.briteTo.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;

public class CesGrowthDetailBinding extends CesGrowthBaseBinding  {

    /**
     * No included layouts are declared, so no nested bindings are built.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps these ids to slots 8 to 13. The other slots, 0 to 7, are the root layout and the
        // seven views that executeBindings() writes; for example, R.id.guideline goes to slot 13,
        // cast into guideline.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ces_growth_text, 8);
        sViewsWithIds.put(R.id.ces_dividend_text, 9);
        sViewsWithIds.put(R.id.ces_started_text, 10);
        sViewsWithIds.put(R.id.ces_matured_text, 11);
        sViewsWithIds.put(R.id.view9, 12);
        sViewsWithIds.put(R.id.guideline, 13);
    }
    /**
     * Every bit is set until the constructor's call to invalidateAll() replaces the value with 0x100.
     */
    private long mDirtyFlags = -1L;
    /**
     * Taken from slot 0; its tag is cleared and it is otherwise unused.
     */
    private final ConstraintLayout rootLayout;

    public CesGrowthDetailBinding(DataBindingComponent bindingComponent, View root) {
        // 14 covers indexes 0 to 13, the highest being guideline's slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CesGrowthDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields: the item as field 0, matching updateRegistration(0, item) and
        // case 0 below. For example, bindings[1] becomes eleventhText.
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
        // Only views that get a value in executeBindings() have their tag cleared. The id-only slots are left as
        // they are.
        this.firstText.setTag(null);
        this.thirdText.setTag(null);
        this.fifthText.setTag(null);
        this.seventhText.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ninthText.setTag(null);
        this.tenthText.setTag(null);
        this.eleventhText.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view, done
        // before invalidateAll() requests the first rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x100 is contained in every mask in executeBindings(), so overwriting the flags with it
        // loses nothing and forces all seven text views to be rewritten.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from the moment any bit is set until executeBindings() clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(MaturitySummary item) {
        // Moves the property-change registration for local field 0 to the new item before storing
        // it, so later callbacks describe the item that the views show.
        updateRegistration(0, item);
        this.item = item;
        synchronized(this) {
            // 0x1 belongs to every mask, so replacing the item rereads all seven getters, or
            // writes null to every text view if the item is null.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registration, so other ids are ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((MaturitySummary) object, fieldId);
        }
        return false;
    }
    /**
     * Sets one dirty bit per known property id and returns true. For example, id 10 sets 0x20;
     * only mask 0x121 includes it, so only fifthText is refreshed from getCurrentValue(). Id 0
     * marks the whole item, and an unlisted id returns false without touching the flags.
     */
    private boolean onChangeItem(MaturitySummary item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 13) {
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed in one locked step, so bits set by a concurrent callback
        // after this point survive for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String firstTextValue = null;
        java.lang.String ninthTextValue = null;
        java.lang.String eleventhTextValue = null;
        java.lang.String tenthTextValue = null;
        MaturitySummary item = this.item;
        java.lang.String seventhTextValue = null;
        java.lang.String fifthTextValue = null;
        java.lang.String thirdTextValue = null;

        // Every bit this class can set lies within 0x1ff (bits 0 to 8), so the block runs whenever
        // any flag was dirty.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x109L) != 0) {
                    // A null item skips the getter, leaving the value null for the write below.
                    if (item != null) {
                        firstTextValue = item.getProductName();
                    }
                }
            if ((dirtyFlags & 0x181L) != 0) {
                    if (item != null) {
                        ninthTextValue = item.getComments();
                    }
                }
            if ((dirtyFlags & 0x103L) != 0) {
                    if (item != null) {
                        eleventhTextValue = item.getNotes();
                    }
                }
            if ((dirtyFlags & 0x141L) != 0) {
                    if (item != null) {
                        tenthTextValue = item.getTransactionId();
                    }
                }
            if ((dirtyFlags & 0x111L) != 0) {
                    if (item != null) {
                        seventhTextValue = item.getPayoutType();
                    }
                }
            if ((dirtyFlags & 0x121L) != 0) {
                    if (item != null) {
                        fifthTextValue = item.getCurrentValue();
                    }
                }
            if ((dirtyFlags & 0x105L) != 0) {
                    if (item != null) {
                        thirdTextValue = item.getInvestedAmount();
                    }
                }
        }
        // Writes use the same masks as the reads above, so a view is only touched when its value
        // was read in this pass.
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.ninthText, ninthTextValue);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.fifthText, fifthTextValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tenthText, tenthTextValue);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.seventhText, seventhTextValue);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.eleventhText, eleventhTextValue);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, firstTextValue);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.thirdText, thirdTextValue);
        }
    }

    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.getNotes()
        flag 2 (0x4L): item.getInvestedAmount()
        flag 3 (0x8L): item.getProductName()
        flag 4 (0x10L): item.getPayoutType()
        flag 5 (0x20L): item.getCurrentValue()
        flag 6 (0x40L): item.getTransactionId()
        flag 7 (0x80L): item.getComments()
        flag 8 (0x100L): invalidate all
    flag mapping end*/
}
