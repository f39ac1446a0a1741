/*
 * Binds an STP form to a statements-style layout: StpFormData supplies twelve observable values
 * that become texts and visibilities, and an StpContract.StpPresenter receives taps and the
 * checkbox toggle. Setters and observable callbacks only record bits in mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits and touches just the views whose
 * source bits are set. Each observable sits in a numbered slot (0–11), so onFieldChange can map
 * its notification back to one bit. Click and check events from the callback wrappers come back
 * through the two _internalCallback methods, which look up the presenter at event time.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import com.briteTo.transaction.stp.StpContract;
import com.briteTo.transaction.stp.StpFormData;

/**
 * Fills the view fields and constructor order of StatementsFragmentBinding, and implements both
 * callback listener interfaces so that every wrapper built in the constructor reports back to this
 * one object with its numeric source id.
 */
public class StpTransactionBinding extends com.briteTo.databinding.StatementsFragmentBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression; mapBindings places them at the given array
     * indices, which the constructor casts as AmountToWords (27) and IPruMFEditText (28), just
     * past the tagged views 0–26.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(com.briteTo.R.id.stp_amount, 27);
        sViewsWithIds.put(com.briteTo.R.id.stp_investments, 28);
    }

    // views
    private final android.widget.ScrollView mboundView0;
    /**
     * Views that the parent type does not expose, kept here so executeBindings can attach
     * listeners or visibility to them.
     */
    private final android.widget.LinearLayout mboundView12;
    private final android.widget.LinearLayout mboundView14;
    private final android.widget.LinearLayout mboundView15;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Each wrapper carries the id it was built with, and that id is the case number
     * _internalCallbackOnClick switches on; mCallback10 is the only checked-change wrapper.
     */
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback1;
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback10;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback9;

    /**
     * Public entry point: mapBindings walks the inflated root and fills a 29-slot array (indices
     * 0–28) with the tagged views and the two id-only views, which the private constructor then
     * unpacks.
     */
    public StpTransactionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private StpTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable slots, matching local field ids 0–11 in onFieldChange.
        // The casts must follow the parent constructor's parameter order: a wrong index throws
        // ClassCastException when the types differ, or binds the wrong view when they match.
        super(bindingComponent, root, 12
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[11]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[10]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[25]
                , (com.briteTo.ui.customviews.AmountToWords) bindings[27]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[16]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[13]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[9]
                , (android.widget.LinearLayout) bindings[8]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
                , (android.widget.LinearLayout) bindings[6]
                , (com.briteTo.ui.customviews.IPruMFEditText) bindings[28]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[26]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.CheckBox) bindings[24]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[20]
                , (android.widget.LinearLayout) bindings[19]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[22]
                , (android.widget.LinearLayout) bindings[21]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[18]
                , (android.widget.LinearLayout) bindings[17]
        );
        // mapBindings found these views through their layout tags; once the views are held in
        // fields, the tags are reset to null.
        this.childAccountLabel.setTag(null);
        this.accountNameLabel.setTag(null);
        this.accountNumberLabel.setTag(null);
        this.accountButtonContainer.setTag(null);
        this.capitalGainLabel.setTag(null);
        this.capitalGainValue.setTag(null);
        this.childAccountContainer.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.LinearLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.capitalGainLayout.setTag(null);
        this.accountStatementLabel.setTag(null);
        this.statementCapitalLabel.setTag(null);
        this.totalLabel.setTag(null);
        this.accountLayout.setTag(null);
        this.accountDetailLabel.setTag(null);
        this.summaryContainer.setTag(null);
        this.amountLabel.setTag(null);
        this.statementsRootContainer.setTag(null);
        this.selectCheckBox.setTag(null);
        this.dateLabel.setTag(null);
        this.dateContainer.setTag(null);
        this.descriptionLabel.setTag(null);
        this.descriptionContainer.setTag(null);
        this.remarksLabel.setTag(null);
        this.remarksContainer.setTag(null);
        // Stores this binding on the root view so the binding can later be recovered from the
        // view, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback10 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 10);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        // Replaces the field's all-ones starting value with just 0x4000. That bit alone makes the
        // first executeBindings attach every listener and, because it lies inside every value
        // mask, compute every text and visibility.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x4000 is inside every mask executeBindings tests, so any
            // bits already pending are covered by it.
            mDirtyFlags = 0x4000L;
        }
        // requestRebind schedules executeBindings instead of running it now, so several changes in
        // a row collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the presenter bit 0x1000, even though a pass with only
            // that bit changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers set a variable by numeric id: 46 goes to the presenter setter and 63 to the
     * form-data setter. Any other id stores nothing and returns false, and a wrong object type for
     * a known id throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (46 == variableId) {
            setStpTransactionDetail((com.briteTo.transaction.stp.StpContract.StpPresenter) variable);
        } else if (63 == variableId) {
            setStpTransaction((com.briteTo.transaction.stp.StpFormData) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStpTransactionDetail(com.briteTo.transaction.stp.StpContract.StpPresenter StpTransactionDetail) {
        // The click handlers read this field at event time, so a new presenter takes effect on the
        // next tap. Bit 0x1000 lies outside the 0x6fff mask (0x1000 & 0x6fff == 0), so the pass it
        // triggers updates no view.
        this.stpTransactionDetail = StpTransactionDetail;
        synchronized (this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells property observers of this binding that variable 46 changed; it is the same id
        // that setVariable routes here.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setStpTransaction(com.briteTo.transaction.stp.StpFormData StpTransaction) {
        // Replacing the form data sets 0x2000, which is part of every value mask. The next pass
        // re-reads all twelve observables, moves each registration slot onto the new object's
        // fields and rewrites every bound view. Null form data clears every text and makes the two
        // boolean-driven views GONE.
        this.stpTransaction = StpTransaction;
        synchronized (this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmFundName((ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeVmFundCode((ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeVmUnits((ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeVmInvestmentName((ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeVmFrequency((ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeVmStartDate((ObservableField<java.lang.String>) object, fieldId);
            case 6:
                return onChangeVmEndDate((ObservableField<java.lang.String>) object, fieldId);
            case 7:
                return onChangeVmStatus((ObservableField<java.lang.String>) object, fieldId);
            case 8:
                return onChangeVmCurrency((ObservableField<java.lang.String>) object, fieldId);
            case 9:
                return onChangeVmAmount((ObservableField<java.lang.String>) object, fieldId);
            case 10:
                return onChangeVmEnabled((ObservableBoolean) object, fieldId);
            case 11:
                return onChangeVmVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVmEnabled(ObservableBoolean VmEnabled, int fieldId) {
        // fieldId 0 is the whole-value notification that ObservableBoolean.set and
        // ObservableField.set send. Only then is the slot's bit, 1 << slot (slot 10 gives 0x400),
        // marked dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFundName(ObservableField<java.lang.String> VmFundName, int fieldId) {
        // Slot 0 maps to bit 0x1, which executeBindings tests with 0x6001 to refresh dateLabel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFundCode(ObservableField<java.lang.String> VmFundCode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmUnits(ObservableField<java.lang.String> VmUnits, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmInvestmentName(ObservableField<java.lang.String> VmInvestmentName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFrequency(ObservableField<java.lang.String> VmFrequency, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStartDate(ObservableField<java.lang.String> VmStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmEndDate(ObservableField<java.lang.String> VmEndDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStatus(ObservableField<java.lang.String> VmStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmCurrency(ObservableField<java.lang.String> VmCurrency, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmAmount(ObservableField<java.lang.String> VmAmount, int fieldId) {
        // Slot 9 gives 0x200 = 1 << 9; the next pass re-reads the amount and reformats
        // childAccountLabel's text.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmVisible(ObservableBoolean VmVisible, int fieldId) {
        // Slot 11 gives 0x800, the highest per-observable bit; 0x1000 and up belong to the two
        // variables and invalidateAll.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a notification arriving during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        StpContract.StpPresenter stpTransactionDetail = StpTransactionBinding.this.stpTransactionDetail;
        // These three start as null because their branches below have no else; every other local
        // gets a value on each path.
        java.lang.String vmFundCodeGet = null;
        java.lang.String vmFundNameGet = null;
        java.lang.String unitsDisplay = null;
        StpFormData stpTransaction = StpTransactionBinding.this.stpTransaction;
        java.lang.String vmInvestmentNameGet;
        java.lang.String vmStartDateGet;
        java.lang.String vmEndDateGet;
        int detailVisibility;
        java.lang.String labelText;
        java.lang.String amountDisplay;
        java.lang.String valueText;
        int vmEnabledVisibility;
        java.lang.String vmCurrencyGet;
        java.lang.String vmStatusGet;
        java.lang.String vmFrequencyGet;
        int vmVisibleVisibility;
        // 0x6fff covers all twelve observable bits plus 0x2000 (form data) and 0x4000
        // (invalidateAll), but not 0x1000. A presenter-only change therefore skips all value work.
        if ((dirtyFlags & 0x6fffL) != 0) {
            if ((dirtyFlags & 0x6000L) != 0) {
                boolean detailHidden;
                if (stpTransaction != null) {
                    valueText = stpTransaction.getValueText();
                    labelText = stpTransaction.getLabelText();
                    detailHidden = stpTransaction.isDetailHidden();
                } else {
                    // With no form data the detail containers stay VISIBLE rather than hidden.
                    detailHidden = false;
                    valueText = null;
                    labelText = null;
                }
                if ((dirtyFlags & 0x6000L) != 0) {
                    if (detailHidden) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }
                detailVisibility = detailHidden ? View.GONE : View.VISIBLE;
            } else {
                valueText = null;
                labelText = null;
                // This value is only read under the 0x6000 guard, which cannot hold on this path.
                detailVisibility = 0;
            }
            if ((dirtyFlags & 0x6001L) != 0) {
                // The from scheme's type and name, observed as the phone form observes them.
                ObservableField<java.lang.String> vmFundName = stpTransaction != null ? stpTransaction.getDateValue() : null;
                // updateRegistration points slot 0 at the current observable and drops the
                // listener on any earlier one; passing null just unregisters the slot.
                updateRegistration(0, vmFundName);
                vmFundNameGet = vmFundName != null ? vmFundName.get() : null;
            }
            if ((dirtyFlags & 0x6002L) != 0) {
                ObservableField<java.lang.String> vmFundCode = stpTransaction != null ? stpTransaction.getCapitalGainValue() : null;
                updateRegistration(1, vmFundCode);
                vmFundCodeGet = vmFundCode != null ? vmFundCode.get() : null;
            }
            if ((dirtyFlags & 0x6004L) != 0) {
                ObservableField<java.lang.String> vmUnits = stpTransaction != null ? stpTransaction.getUnits() : null;
                updateRegistration(2, vmUnits);
                java.lang.String vmUnitsGet = vmUnits != null ? vmUnits.get() : null;
                // The units value is formatted through the stp_units_display string resource,
                // using the resources of accountNameLabel, the view that shows the result.
                unitsDisplay = accountNameLabel.getResources().getString(com.briteTo.R.string.stp_units_display, vmUnitsGet);
            }
            if ((dirtyFlags & 0x6008L) != 0) {
                ObservableField<java.lang.String> vmInvestmentName = stpTransaction != null ? stpTransaction.getInvestmentName() : null;
                updateRegistration(3, vmInvestmentName);
                vmInvestmentNameGet = vmInvestmentName != null ? vmInvestmentName.get() : null;
            } else {
                vmInvestmentNameGet = null;
            }
            if ((dirtyFlags & 0x6010L) != 0) {
                ObservableField<java.lang.String> vmFrequency = stpTransaction != null ? stpTransaction.getFrequency() : null;
                updateRegistration(4, vmFrequency);
                vmFrequencyGet = vmFrequency != null ? vmFrequency.get() : null;
            } else {
                vmFrequencyGet = null;
            }
            if ((dirtyFlags & 0x6020L) != 0) {
                ObservableField<java.lang.String> vmStartDate = stpTransaction != null ? stpTransaction.getStartDate() : null;
                updateRegistration(5, vmStartDate);
                vmStartDateGet = vmStartDate != null ? vmStartDate.get() : null;
            } else {
                vmStartDateGet = null;
            }
            if ((dirtyFlags & 0x6040L) != 0) {
                ObservableField<java.lang.String> vmEndDate = stpTransaction != null ? stpTransaction.getEndDate() : null;
                updateRegistration(6, vmEndDate);
                vmEndDateGet = vmEndDate != null ? vmEndDate.get() : null;
            } else {
                vmEndDateGet = null;
            }
            if ((dirtyFlags & 0x6080L) != 0) {
                ObservableField<java.lang.String> vmStatus = stpTransaction != null ? stpTransaction.getStatus() : null;
                updateRegistration(7, vmStatus);
                vmStatusGet = vmStatus != null ? vmStatus.get() : null;
            } else {
                vmStatusGet = null;
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableField<java.lang.String> vmCurrency = stpTransaction != null ? stpTransaction.getCurrency() : null;
                updateRegistration(8, vmCurrency);
                vmCurrencyGet = vmCurrency != null ? vmCurrency.get() : null;
            } else {
                vmCurrencyGet = null;
            }
            if ((dirtyFlags & 0x6200L) != 0) {
                ObservableField<java.lang.String> vmAmount = stpTransaction != null ? stpTransaction.getAmount() : null;
                updateRegistration(9, vmAmount);
                java.lang.String vmAmountGet = vmAmount != null ? vmAmount.get() : null;
                // Same pattern as units: the raw amount passes through stp_amount_display before
                // it reaches childAccountLabel.
                amountDisplay = childAccountLabel.getResources().getString(com.briteTo.R.string.stp_amount_display, vmAmountGet);
            } else {
                amountDisplay = null;
            }
            if ((dirtyFlags & 0x6400L) != 0) {
                ObservableBoolean vmEnabled = stpTransaction != null ? stpTransaction.getEnabled() : null;
                updateRegistration(10, vmEnabled);
                // A missing flag or missing form data reads as false, so capitalGainLayout becomes
                // GONE.
                boolean vmEnabledGet = vmEnabled != null ? vmEnabled.get() : false;
                if ((dirtyFlags & 0x6400L) != 0) {
                    if (vmEnabledGet) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                // Example: enabled true gives View.VISIBLE (0), and false gives View.GONE (8).
                vmEnabledVisibility = vmEnabledGet ? View.VISIBLE : View.GONE;
            } else {
                vmEnabledVisibility = 0;
            }
            if ((dirtyFlags & 0x6800L) != 0) {
                ObservableBoolean vmVisible = stpTransaction != null ? stpTransaction.getVisible() : null;
                updateRegistration(11, vmVisible);
                // Same rule for mboundView14: false or missing hides it.
                boolean vmVisibleGet = vmVisible != null ? vmVisible.get() : false;
                if ((dirtyFlags & 0x6800L) != 0) {
                    if (vmVisibleGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                vmVisibleVisibility = vmVisibleGet ? View.VISIBLE : View.GONE;
            } else {
                vmVisibleVisibility = 0;
            }
        } else {
            // Reached only when no bit of 0x6fff is set, such as a pass caused only by the
            // presenter bit. Every view write below is then skipped, because each guard is a
            // subset of 0x6fff.
            vmInvestmentNameGet = null;
            vmEndDateGet = null;
            vmStartDateGet = null;
            vmVisibleVisibility = 0;
            vmFrequencyGet = null;
            vmStatusGet = null;
            vmFundNameGet = null;
            vmFundCodeGet = null;
            detailVisibility = 0;
            vmEnabledVisibility = 0;
            vmCurrencyGet = null;
            labelText = null;
            amountDisplay = null;
            valueText = null;
            unitsDisplay = null;
        }
        // Each view write repeats the mask its value was computed under. A view therefore changes
        // only when its own observable fired or the form data was replaced or invalidated.
        if ((dirtyFlags & 0x6200L) != 0) {
            TextViewBindingAdapter.setText(this.childAccountLabel, amountDisplay);
        }
        if ((dirtyFlags & 0x6004L) != 0) {
            TextViewBindingAdapter.setText(this.accountNameLabel, unitsDisplay);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            TextViewBindingAdapter.setText(this.accountNumberLabel, vmCurrencyGet);
        }
        // Listener Setters
        if ((dirtyFlags & 0x4000L) != 0) {
            // Listeners are attached only when the invalidateAll bit is present: on the first pass
            // after construction and after any later invalidateAll. The wrapper objects are final,
            // so reattaching gives the same listeners.
            this.accountButtonContainer.setOnClickListener(mCallback1);
            this.mboundView12.setOnClickListener(mCallback4);
            this.mboundView15.setOnClickListener(mCallback5);
            this.accountLayout.setOnClickListener(mCallback3);
            this.summaryContainer.setOnClickListener(mCallback2);
            this.amountLabel.setOnClickListener(mCallback11);
            this.statementsRootContainer.setOnClickListener(mCallback9);
            // The checkbox gets only the checked-change wrapper; the null inverse listener means
            // its state is not written back into any bound value.
            CompoundButtonBindingAdapter.setListeners(this.selectCheckBox, mCallback10, (InverseBindingListener) null);
            this.dateContainer.setOnClickListener(mCallback7);
            this.descriptionContainer.setOnClickListener(mCallback8);
            this.remarksContainer.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x6000L) != 0) {
            this.accountButtonContainer.setVisibility(detailVisibility);
            TextViewBindingAdapter.setText(this.capitalGainLabel, labelText);
            TextViewBindingAdapter.setText(this.capitalGainValue, valueText);
            this.childAccountContainer.setVisibility(detailVisibility);
            this.statementsRootContainer.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            this.mboundView14.setVisibility(vmVisibleVisibility);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            this.capitalGainLayout.setVisibility(vmEnabledVisibility);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            TextViewBindingAdapter.setText(this.accountStatementLabel, vmFrequencyGet);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            TextViewBindingAdapter.setText(this.statementCapitalLabel, vmStartDateGet);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            TextViewBindingAdapter.setText(this.totalLabel, vmFundCodeGet);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            TextViewBindingAdapter.setText(this.accountDetailLabel, vmEndDateGet);
        }
        if ((dirtyFlags & 0x6001L) != 0) {
            TextViewBindingAdapter.setText(this.dateLabel, vmFundNameGet);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionLabel, vmStatusGet);
        }
        // Slot 3's value goes to remarksLabel. The pairing of observables to views lives both in
        // the compute branch and in this guard, so moving one means changing both.
        if ((dirtyFlags & 0x6008L) != 0) {
            TextViewBindingAdapter.setText(this.remarksLabel, vmInvestmentNameGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // stpTransactionDetail
        com.briteTo.transaction.stp.StpContract.StpPresenter stpTransactionDetail = StpTransactionBinding.this.stpTransactionDetail;
        // stpTransactionDetail != null
        boolean stpTransactionDetailJavaLangObjectNull = false;

        // sourceId is the id given to the wrapper in the constructor. For example, a tap on
        // amountLabel arrives through mCallback11 as 11 and calls onDayOfMonthSelected. Id 10
        // belongs to the checkbox and never reaches this switch, and an unmatched id does nothing.
        switch(sourceId) {
            case 1: {
                // A tap while no presenter is set is dropped without effect.
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onAmountEntered();
                }
                break;
            }
            case 2: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onSchemeSelected();
                }
                break;
            }
            case 3: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onToSchemeSelected();
                }
                break;
            }
            case 4: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onBrokerSelected();
                }
                break;
            }
            case 5: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onToSchemeOptionSelected();
                }
                break;
            }
            case 6: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onToSchemeTypeSelected();
                }
                break;
            }
            case 7: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onFrequencyClicked();
                }
                break;
            }
            case 8: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onFromSchemeClicked();
                }
                break;
            }
            case 9: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onInstallmentsEntered();
                }
                break;
            }
            case 11: {
                stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
                if (stpTransactionDetailJavaLangObjectNull) {
                    stpTransactionDetail.onDayOfMonthSelected();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , CompoundButton callbackArg_0, boolean callbackArg_1) {
        // stpTransactionDetail
        com.briteTo.transaction.stp.StpContract.StpPresenter stpTransactionDetail = StpTransactionBinding.this.stpTransactionDetail;
        // stpTransactionDetail != null
        boolean stpTransactionDetailJavaLangObjectNull = false;

        // Only one checked-change wrapper exists, so sourceId is not examined. callbackArg_1 is
        // the new checked state, passed straight to the presenter, and a toggle with no presenter
        // is ignored.
        stpTransactionDetailJavaLangObjectNull = (stpTransactionDetail) != (null);
        if (stpTransactionDetailJavaLangObjectNull) {
            stpTransactionDetail.onTermsToggled(callbackArg_1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
