/*
 * Binds seven ObservableBoolean flags of a StatementState to the visibility or enabled state of
 * views in the inflated layout. The static id table and mapBindings locate 19 views; the
 * constructor hands them to StatementsBaseBinding and schedules a first full bind. Changes arrive
 * through setViewModel, or through onFieldChange when a registered observable fires, and both only
 * set bits in mDirtyFlags under the object lock. executeBindings then takes and clears those bits,
 * re-reads only the observables whose section is marked, re-registers their listeners and pushes
 * the results to the matching views.
 */
package com.briteTo.databinding;

import android.view.View;

import com.briteTo.R;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;

public class StatementsFragmentBindingImpl extends StatementsBaseBinding  {

    /**
     * No included layouts are used, so mapBindings receives null for this.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to fixed slots 12 to 18 of the bindings array. Slots 0 to 11 are not
        // listed here, and the constructor casts every slot to the view type it expects.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.account_button_container, 12);
        sViewsWithIds.put(R.id.account_button_statement, 13);
        sViewsWithIds.put(R.id.statement_capital_gain_container, 14);
        sViewsWithIds.put(R.id.account_layout, 15);
        sViewsWithIds.put(R.id.capital_gain_layout, 16);
        sViewsWithIds.put(R.id.statements_fragment_root_new, 17);
        sViewsWithIds.put(R.id.child_account_container, 18);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    // runtime flags
    private long mDirtyFlags = -1L;

    /**
     * 19 is the size of the bindings array, which covers slots 0 to 18 read by the private
     * constructor.
     */
    public StatementsFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private StatementsFragmentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 reserves one listener slot per observable flag. The casts must follow the superclass
        // constructor's parameter order.
        super(bindingComponent, root, 7
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[15]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[17]
            );
        // Tags on the bound views are reset to null before setRootTag links the root view to this
        // binding.
        this.arrowIcon.setTag(null);
        this.accountIcon.setTag(null);
        this.accountTitle.setTag(null);
        this.capitalGainIcon.setTag(null);
        this.childAccountIcon.setTag(null);
        this.capitalGainContainer.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statementIcon.setTag(null);
        this.statementTitle.setTag(null);
        this.statementContainer.setTag(null);
        this.statementArrow.setTag(null);
        this.statementSubtitle.setTag(null);
        setRootTag(root);
        // Queues the first pass, which visits every section because it sets the full-invalidate
        // bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs because 0x100 is part of every section mask, so any
                // earlier bits would add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(StatementState ViewModel) {
        // The model is assigned before bit 0x80 is set so that the next executeBindings reads the
        // new model; 0x80 is part of every section mask.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        // Notifies property listeners of the change, then asks for a rebind.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passes to updateRegistration. Any
        // value outside 0 to 6 reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeStatementRoot((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeAccountTotal((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeCapitalGain((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeChildAccount((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeAccountDetails((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeStatementPeriod((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeStatementSummary((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeStatementRoot(android.databinding.ObservableBoolean ViewModelStatementRoot, int fieldId) {
        // fieldId 0 means the observable's value itself changed. Only then is bit 0x1 set and true
        // returned, so the base class schedules a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountTotal(android.databinding.ObservableBoolean ViewModelAccountTotal, int fieldId) {
        // Same pattern, marking bit 0x2 for accountTotal; the handlers below use 0x4 to 0x40 in
        // slot order.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCapitalGain(android.databinding.ObservableBoolean ViewModelCapitalGain, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChildAccount(android.databinding.ObservableBoolean ViewModelChildAccount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAccountDetails(android.databinding.ObservableBoolean ViewModelAccountDetails, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementPeriod(android.databinding.ObservableBoolean ViewModelStatementPeriod, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatementSummary(android.databinding.ObservableBoolean ViewModelStatementSummary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean viewModelStatementRoot = null;
        boolean viewModelStatementRootBinding = false;
        android.databinding.ObservableBoolean viewModelAccountTotal = null;
        boolean viewModelAccountTotalBinding = false;
        int viewModelAccountTotalViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewModelCapitalGain = null;
        int viewModelCapitalGainViewVISIBLEViewGONE = 0;
        boolean viewModelCapitalGainBinding = false;
        android.databinding.ObservableBoolean viewModelChildAccount = null;
        boolean viewModelChildAccountBinding = false;
        android.databinding.ObservableBoolean viewModelAccountDetails = null;
        int viewModelAccountDetailsViewVISIBLEViewGONE = 0;
        boolean viewModelAccountDetailsBinding = false;
        android.databinding.ObservableBoolean viewModelStatementPeriod = null;
        boolean viewModelStatementPeriodBinding = false;
        android.databinding.ObservableBoolean viewModelStatementSummary = null;
        int viewModelStatementSummaryViewVISIBLEViewGONE = 0;
        boolean viewModelStatementSummaryBinding = false;
        // With a null model every observable stays null and every boolean stays false, so the
        // views become GONE or disabled.
        StatementState viewModel = this.viewModel;

        // 0x1ff is the union of all nine defined bits; if none is set, no observable is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


                // 0x181 is the statementRoot bit 0x1 plus the model bit 0x80 plus the full bit
                // 0x100. The flag is therefore re-read when it fired, or when the model was
                // replaced or invalidated.
                if ((dirtyFlags & 0x181L) != 0) {
                    if (viewModel != null) {
                        viewModelStatementRoot = viewModel.statementRoot;
                    }
                    // Re-registering moves the slot-0 listener to the current observable. With
                    // null the old listener is dropped, so a replaced model no longer triggers
                    // rebinds.
                    updateRegistration(0, viewModelStatementRoot);


                    if (viewModelStatementRoot != null) {
                        viewModelStatementRootBinding = viewModelStatementRoot.get();
                    }
                }
                if ((dirtyFlags & 0x182L) != 0) {
                    // Example: only accountTotal fired, so the snapshot is 0x2. 0x2 & 0x182 is
                    // non-zero and this section runs, while 0x2 & 0x184 is zero, so capitalGain is
                    // not read.
                    viewModelAccountTotal = (viewModel != null) ? viewModel.accountTotal : null;
                    updateRegistration(1, viewModelAccountTotal);


                    if (viewModelAccountTotal != null) {
                        viewModelAccountTotalBinding = viewModelAccountTotal.get();
                    }
                if((dirtyFlags & 0x182L) != 0) {
                    if(viewModelAccountTotalBinding) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                    // false maps to GONE, so a missing model or observable hides the icon instead
                    // of leaving it shown.
                    viewModelAccountTotalViewVISIBLEViewGONE = ((viewModelAccountTotalBinding) ? 
                        (android.view.View.VISIBLE) : 
                        (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x184L) != 0) {
                    viewModelCapitalGain = (viewModel != null) ? viewModel.capitalGain : null;
                    updateRegistration(2, viewModelCapitalGain);


                    if (viewModelCapitalGain != null) {
                        viewModelCapitalGainBinding = viewModelCapitalGain.get();
                    }
                if((dirtyFlags & 0x184L) != 0) {
                    if(viewModelCapitalGainBinding) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                    viewModelCapitalGainViewVISIBLEViewGONE = ((viewModelCapitalGainBinding) ? 
                        (android.view.View.VISIBLE) : 
                        (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x188L) != 0) {
                    // childAccount drives enabled state only, so it needs no VISIBLE/GONE mapping;
                    // statementPeriod below works the same way.
                    viewModelChildAccount = (viewModel != null) ? viewModel.childAccount : null;
                    updateRegistration(3, viewModelChildAccount);


                    if (viewModelChildAccount != null) {
                        viewModelChildAccountBinding = viewModelChildAccount.get();
                    }
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    viewModelAccountDetails = (viewModel != null) ? viewModel.accountDetails : null;
                    updateRegistration(4, viewModelAccountDetails);


                    if (viewModelAccountDetails != null) {
                        viewModelAccountDetailsBinding = viewModelAccountDetails.get();
                    }
                if((dirtyFlags & 0x190L) != 0) {
                    if(viewModelAccountDetailsBinding) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    viewModelAccountDetailsViewVISIBLEViewGONE = ((viewModelAccountDetailsBinding) ? 
                        (android.view.View.VISIBLE) : 
                        (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x1a0L) != 0) {
                    viewModelStatementPeriod = (viewModel != null) ? viewModel.statementPeriod : null;
                    updateRegistration(5, viewModelStatementPeriod);


                    if (viewModelStatementPeriod != null) {
                        viewModelStatementPeriodBinding = viewModelStatementPeriod.get();
                    }
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    // This single visibility value is applied to two containers further down.
                    viewModelStatementSummary = (viewModel != null) ? viewModel.statementSummary : null;
                    updateRegistration(6, viewModelStatementSummary);


                    if (viewModelStatementSummary != null) {
                        viewModelStatementSummaryBinding = viewModelStatementSummary.get();
                    }
                if((dirtyFlags & 0x1c0L) != 0) {
                    if(viewModelStatementSummaryBinding) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                    viewModelStatementSummaryViewVISIBLEViewGONE = ((viewModelStatementSummaryBinding) ? 
                        (android.view.View.VISIBLE) : 
                        (android.view.View.GONE));
                }
            }
        // Each view update reuses its section's mask, so a view is only touched when the value it
        // depends on was recomputed in this pass and never receives a default.
        if ((dirtyFlags & 0x190L) != 0) {

            this.arrowIcon.setVisibility(viewModelAccountDetailsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            // Icon and title share one flag, so they are always enabled or disabled together.
            this.accountIcon.setEnabled(viewModelChildAccountBinding);
            this.accountTitle.setEnabled(viewModelChildAccountBinding);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.capitalGainIcon.setVisibility(viewModelCapitalGainViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // In the 0x2 example this is the only view updated; every other mask fails against the
            // snapshot.
            this.childAccountIcon.setVisibility(viewModelAccountTotalViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Both containers follow statementSummary, so they always share the same visibility.
            this.capitalGainContainer.setVisibility(viewModelStatementSummaryViewVISIBLEViewGONE);
            this.statementContainer.setVisibility(viewModelStatementSummaryViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.statementIcon.setEnabled(viewModelStatementPeriodBinding);
            this.statementTitle.setEnabled(viewModelStatementPeriodBinding);
        }
        // With the full-invalidate bit set, every block here runs, which is how the first pass
        // initialises all thirteen bound views.
        if ((dirtyFlags & 0x181L) != 0) {

            this.statementArrow.setEnabled(viewModelStatementRootBinding);
            this.statementSubtitle.setEnabled(viewModelStatementRootBinding);
        }
    }
}
