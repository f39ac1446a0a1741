/*
 * Fills a SIP form's text fields and enabled state from a SipFormViewModel held in sipInvestor.
 * Six observable fields are registered under local ids 0 to 5. A change to one sets that field's
 * bit through onFieldChange, and executeBindings then reads only the flagged fields and writes
 * text and state into the views held by SipBindingBase. Binding runs one way only: no text
 * watchers or click listeners are attached, so typed text is not copied back into the model.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.sip.SipFormViewModel;

/**
 * Dirty bits follow local ids 0 to 5: 0x1 sipPercentage, 0x2 sipFrequency, 0x4 sipCapAmount, 0x8
 * sipAmount, 0x10 sipCapEnabled and 0x20 sipCapDate. 0x40 marks a new sipInvestor and 0x80 a full
 * pass.
 */
public class NomineeGuardianBinding extends com.briteTo.databinding.SipBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only slot 8 comes from this id map. That view is passed to the base class as sipExtraLayout,
     * and no expression is bound to it.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nominee_guardina_layout, 8);
    }

    /**
     * Root ScrollView from slot 0, held here because the base class constructor takes no root
     * field.
     */
    private final android.widget.ScrollView nomineeGuardianLayout;

    // one bit per observed field, then the sipInvestor variable and a full rebind
    private long dirtyFlags = 0xffffffffffffffffl;



    public NomineeGuardianBinding(DataBindingComponent bindingComponent, View root) {
        // 9 slots, 0 to 8: the root, seven tagged views and the one view found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NomineeGuardianBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 must match cases 0 to 5 in onFieldChange(int, Object, int) and the ids used in executeBindings().
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[5]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[1]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Clears the tags that mapBindings used to find each bound view. The id-only
        // sipExtraLayout is not in this list.
        this.nomineeGuardianLayout = (android.widget.ScrollView) bindings[0];
        this.nomineeGuardianLayout.setTag(null);
        this.sipLayout.setTag(null);
        this.sipAmountEdit.setTag(null);
        this.sipLabel.setTag(null);
        this.sipDateEdit.setTag(null);
        this.sipStartEdit.setTag(null);
        this.sipEndEdit.setTag(null);
        this.sipInstallmentLayout.setTag(null);
        // Links root to this binding so that the binding can later be found from the view.
        setRootTag(root);
        // invalidate flags
        invalidateAll();
    }

    /**
     * Leaves only the full-pass bit 0x80, which is in every mask in executeBindings(), so the next pass sets
     * every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.dirtyFlags = 0x80l;
        }
        requestRebind();
    }

    /**
     * True until executeBindings clears the bits. A new instance reports true from the 0x80 set by
     * invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Bit 0x40 is in every field mask in executeBindings(). A new sipInvestor, or null, therefore makes the next
     * pass re-read all six fields.
     */
    @Override
    public void setSipInvestor(SipFormViewModel sipInvestor) {
        this.sipInvestor = sipInvestor;
        synchronized(this) {
            this.dirtyFlags |= 0x40l;
        }
        // Reports the variable change to observers of this binding. requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * localFieldId matches the id given to updateRegistration in executeBindings. Any id other
     * than 0 to 5 returns false and sets no bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeSipInvestorSipPercentage((ObservableField) object, fieldId);
        case 1 :
            return onChangeSipInvestorSipFrequency((ObservableField) object, fieldId);
        case 2 :
            return onChangeSipInvestorSipCapAmount((ObservableField) object, fieldId);
        case 3 :
            return onChangeSipInvestorSipAmount((ObservableField) object, fieldId);
        case 4 :
            return onChangeSipInvestorSipCapEnabled((ObservableBoolean) object, fieldId);
        case 5 :
            return onChangeSipInvestorSipCapDate((ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its bit only for fieldId 0, the id that set() on the observable reports.
     * Returning true asks the base class for a rebind, and other property ids return false.
     */
    private boolean onChangeSipInvestorSipPercentage(ObservableField<String> SipPercentage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSipInvestorSipFrequency(ObservableField<String> SipFrequency, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x2l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSipInvestorSipCapAmount(ObservableField<String> SipCapAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x4l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSipInvestorSipAmount(ObservableField<String> SipAmount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x8l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSipInvestorSipCapEnabled(ObservableBoolean SipCapEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x10l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSipInvestorSipCapDate(ObservableField<String> SipCapDate, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x20l;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the handlers' lock. A change during the pass sets
        // a new bit for the next pass and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String sipInvestorSipAmountNull = null;
        java.lang.String sipInvestorSipFrequencyNull = null;
        boolean sipInvestorSipCapEnabled = false;
        ObservableField<String> sipInvestorSipPercentage = null;
        java.lang.String sipInvestorSipPercentageNull = null;
        ObservableField<String> sipInvestorSipCapAmount = null;
        int sipInvestorSipCapEnabledVISIBLEGONE = 0;
        java.lang.String sipInvestorSipCapAmountNull = null;
        java.lang.String sipInvestorSipCapDateNull = null;
        ObservableField<String> sipInvestorSipCapDate = null;
        ObservableBoolean sipInvestorSipCapEnabled_ = null;
        ObservableField<String> sipInvestorSipAmount = null;
        ObservableField<String> sipInvestorSipFrequency = null;
        SipFormViewModel sipInvestor = this.sipInvestor;
            // 0xff covers all eight bits. Each read mask is the field bit OR 0x40 OR 0x80, so 0xc4
            // = 0x80 | 0x40 | 0x4 for sipCapAmount. If only sipCapAmount changed, the bits are
            // 0x4, and only that read block and the sipAmountEdit write run.
            if ((dirtyFlags & 0xffl) != 0) {

                if ((dirtyFlags & 0xc1l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipPercentage = sipInvestor.sipPercentage;
                        }
                        // Runs even when the observable is null, so the registration under id 0 is
                        // dropped when sipInvestor changes or goes null.
                        updateRegistration(0, sipInvestorSipPercentage);


                        if (sipInvestorSipPercentage != null) {
                            sipInvestorSipPercentageNull = sipInvestorSipPercentage.get();
                        }
                }
                if ((dirtyFlags & 0xc2l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipFrequency = sipInvestor.sipFrequency;
                        }
                        updateRegistration(1, sipInvestorSipFrequency);


                        if (sipInvestorSipFrequency != null) {
                            sipInvestorSipFrequencyNull = sipInvestorSipFrequency.get();
                        }
                }
                if ((dirtyFlags & 0xc4l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapAmount = sipInvestor.sipCapAmount;
                        }
                        updateRegistration(2, sipInvestorSipCapAmount);


                        if (sipInvestorSipCapAmount != null) {
                            sipInvestorSipCapAmountNull = sipInvestorSipCapAmount.get();
                        }
                }
                if ((dirtyFlags & 0xc8l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipAmount = sipInvestor.sipAmount;
                        }
                        updateRegistration(3, sipInvestorSipAmount);


                        if (sipInvestorSipAmount != null) {
                            sipInvestorSipAmountNull = sipInvestorSipAmount.get();
                        }
                }
                if ((dirtyFlags & 0xd0l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapEnabled_ = sipInvestor.sipCapEnabled;
                        }
                        updateRegistration(4, sipInvestorSipCapEnabled_);


                        if (sipInvestorSipCapEnabled_ != null) {
                            sipInvestorSipCapEnabled = sipInvestorSipCapEnabled_.get();
                        }
                    if ((dirtyFlags & 0xd0l) != 0) {
                        if(sipInvestorSipCapEnabled) {
                                dirtyFlags |= 0x200l;
                        }
                        else {
                                dirtyFlags |= 0x100l;
                        }
                    }
                    // A null sipInvestor or null field leaves the flag false. Then the five views
                    // are disabled and sipInstallmentLayout is GONE.
                    sipInvestorSipCapEnabledVISIBLEGONE = (sipInvestorSipCapEnabled) ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                if ((dirtyFlags & 0xe0l) != 0) {

                        if (sipInvestor != null) {
                            sipInvestorSipCapDate = sipInvestor.sipCapDate;
                        }
                        updateRegistration(5, sipInvestorSipCapDate);


                        if (sipInvestorSipCapDate != null) {
                            sipInvestorSipCapDateNull = sipInvestorSipCapDate.get();
                        }
                }
            }
            // One sipCapEnabled flag enables or disables sipLayout and the four edit fields, and
            // shows or hides sipInstallmentLayout.
            if ((dirtyFlags & 0xd0l) != 0) {

                this.sipLayout.setEnabled(sipInvestorSipCapEnabled);
                this.sipAmountEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipDateEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipStartEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipEndEdit.setEnabled(sipInvestorSipCapEnabled);
                this.sipInstallmentLayout.setVisibility(sipInvestorSipCapEnabledVISIBLEGONE);
            }
            // Field-to-view pairs: sipCapAmount to sipAmountEdit, sipPercentage to sipLabel,
            // sipCapDate to sipDateEdit, sipAmount to sipStartEdit and sipFrequency to sipEndEdit.
            // A null model writes null text.
            if ((dirtyFlags & 0xc4l) != 0) {

                TextViewBindingAdapter.setText(this.sipAmountEdit, sipInvestorSipCapAmountNull);
            }
            if ((dirtyFlags & 0xc1l) != 0) {

                TextViewBindingAdapter.setText(this.sipLabel, sipInvestorSipPercentageNull);
            }
            if ((dirtyFlags & 0xe0l) != 0) {

                TextViewBindingAdapter.setText(this.sipDateEdit, sipInvestorSipCapDateNull);
            }
            if ((dirtyFlags & 0xc8l) != 0) {

                TextViewBindingAdapter.setText(this.sipStartEdit, sipInvestorSipAmountNull);
            }
            if ((dirtyFlags & 0xc2l) != 0) {

                TextViewBindingAdapter.setText(this.sipEndEdit, sipInvestorSipFrequencyNull);
            }
    }




}
