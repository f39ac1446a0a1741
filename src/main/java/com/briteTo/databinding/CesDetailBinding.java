/*
 * Binds a FundSummary model to seven text views inside a ConstraintLayout, and refreshes each view
 * only when its own property or the whole model changes. setModel stores the model, registers it
 * as observed slot 0 and sets bit 0x1. After that, onFieldChange turns each property notification
 * into one bit of mDirtyFlags. executeBindings takes and clears those bits under the object lock,
 * calls only the getters whose masks overlap them, and writes the resulting strings into the
 * views. invalidateAll sets bit 0x100, which every mask contains, so a full refresh rewrites all
 * seven texts.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.databinding.FundSummary;

public class CesDetailBinding extends CesBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Layout ids fill slots 8 to 13 of the array that mapBindings returns. Slots 0 to 7 hold
        // the root layout and the seven text views; the constructor clears their tags afterwards.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ces_growth_text, 8);
        sViewsWithIds.put(R.id.ces_dividend_text, 9);
        sViewsWithIds.put(R.id.ces_started_text, 10);
        sViewsWithIds.put(R.id.ces_matured_text, 11);
        sViewsWithIds.put(R.id.view9, 12);
        sViewsWithIds.put(R.id.guideline, 13);
    }
    // views
    private final android.support.constraint.ConstraintLayout rootLayout;

    public CesDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The 14 given to mapBindings must stay one above the highest slot used (13), or the array
        // reads in the private constructor go out of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private CesDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because only one observable is ever registered: the model, in
        // slot 0. Each cast must match the view type at its slot, or construction throws
        // ClassCastException.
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
        // Ends construction with a full refresh. If no model has been set yet, the first pass
        // writes null into all seven text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are overwritten rather than ORed. 0x100 alone is enough because every
                // setText mask in executeBindings includes it.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do. The flags are read under the
            // same lock that every writer takes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setModel(FundSummary Details) {
        // The model is registered before it is stored, so its later property notifications reach
        // onFieldChange with local id 0. Bit 0x1 forces every getter to be read again on the next
        // pass, and requestRebind schedules that pass.
        updateRegistration(0, Details);
        this.model = Details;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeDetails((FundSummary) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a model property id into the dirty bit named in the flag mapping below. For example,
     * fieldId 29 sets 0x4 (plan), so the next pass calls only getPlan and writes only the view
     * that shows it. fieldId 0 marks the whole model. Any unlisted id returns false and schedules
     * nothing.
     */
    private boolean onChangeDetails(FundSummary Details, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 31) {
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
        // The flags are copied and then zeroed inside the lock. A change that arrives during this
        // pass therefore sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String AndroidTextDetailsGrossAvAuAsOn = null;
        java.lang.String AndroidTextDetailsPlan = null;
        java.lang.String AndroidTextDetailsStatus = null;
        java.lang.String AndroidTextDetailsSipAmount = null;
        // The model is read once into a local, so a concurrent setModel cannot swap it halfway
        // through the pass. With a null model every string stays null and the views are cleared.
        FundSummary Details = this.model;
        java.lang.String AndroidTextDetailsActiveLabel = null;
        java.lang.String AndroidTextDetailsOption = null;
        java.lang.String AndroidTextDetailsNav = null;

        // 0x1ff covers all nine bits. Each inner mask is one property bit ORed with 0x1 (whole
        // model) and 0x100 (full refresh). For example, flags of 0x10 match only 0x111, so
        // getSipAmount is the only getter called.
        if (((dirtyFlags & 0x1ffL) != 0)) {


            if (((dirtyFlags & 0x121L) != 0)) {

                    if (Details != null) {
                        // read Details.grossAvAuAsOn
                        AndroidTextDetailsGrossAvAuAsOn = Details.getGrossAvAuAsOn();
                    }
            }
            if (((dirtyFlags & 0x105L) != 0)) {

                    if (Details != null) {
                        // read Details.plan
                        AndroidTextDetailsPlan = Details.getPlan();
                    }
            }
            if (((dirtyFlags & 0x103L) != 0)) {

                    if (Details != null) {
                        // read Details.status
                        AndroidTextDetailsStatus = Details.getStatus();
                    }
            }
            if (((dirtyFlags & 0x111L) != 0)) {

                    if (Details != null) {
                        // read Details.sipAmount
                        AndroidTextDetailsSipAmount = Details.getSipAmount();
                    }
            }
            if (((dirtyFlags & 0x181L) != 0)) {

                    if (Details != null) {
                        // read Details.activeLabel
                        AndroidTextDetailsActiveLabel = Details.getActiveLabel();
                    }
            }
            if (((dirtyFlags & 0x109L) != 0)) {

                    if (Details != null) {
                        // read Details.option
                        AndroidTextDetailsOption = Details.getOption();
                    }
            }
            if (((dirtyFlags & 0x141L) != 0)) {

                    if (Details != null) {
                        // read Details.nav
                        AndroidTextDetailsNav = Details.getNav();
                    }
            }
        }
        // These masks repeat the ones used for the reads above. A view is written only when its
        // string was read in this pass, so a null left over from a skipped read never reaches a
        // view.
        if ((dirtyFlags & 0x109L) != 0) {

                TextViewBindingAdapter.setText(this.firstText, AndroidTextDetailsOption);
        }
        if ((dirtyFlags & 0x105L) != 0) {

                TextViewBindingAdapter.setText(this.thirdText, AndroidTextDetailsPlan);
        }
        if ((dirtyFlags & 0x121L) != 0) {

                TextViewBindingAdapter.setText(this.fifthText, AndroidTextDetailsGrossAvAuAsOn);
        }
        if ((dirtyFlags & 0x111L) != 0) {

                TextViewBindingAdapter.setText(this.seventhText, AndroidTextDetailsSipAmount);
        }
        if ((dirtyFlags & 0x181L) != 0) {

                TextViewBindingAdapter.setText(this.ninthText, AndroidTextDetailsActiveLabel);
        }
        if ((dirtyFlags & 0x141L) != 0) {

                TextViewBindingAdapter.setText(this.tenthText, AndroidTextDetailsNav);
        }
        if ((dirtyFlags & 0x103L) != 0) {

                TextViewBindingAdapter.setText(this.eleventhText, AndroidTextDetailsStatus);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): details
        flag 1 (0x2L): status
        flag 2 (0x4L): plan
        flag 3 (0x8L): option
        flag 4 (0x10L): sipAmount
        flag 5 (0x20L): grossAvAuAsOn
        flag 6 (0x40L): nav
        flag 7 (0x80L): activeLabel
        flag 8 (0x100L): null
    flag mapping end*/
}
