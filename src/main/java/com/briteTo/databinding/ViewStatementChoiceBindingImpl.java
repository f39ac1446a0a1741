/*
 * Binds a statement-choice layout to two view models. A StatementState drives the text and
 * visibility of six views, and a DateFieldViewModel supplies the text of one more. Setters and
 * observable callbacks only set bits in mDirtyFlags and request a rebind. executeBindings later
 * snapshots those bits, re-reads only the affected values, re-registers the observables it reads
 * into slots 0–7, and pushes the results onto the views. Two inverse listeners carry typed text
 * from submitTextTwo and dateRangeText back into folioNumber and physicalNumber, and that change
 * returns through the same dirty-bit path.
 */
package com.briteTo.databinding;

import android.databinding.InverseBindingListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.transaction.statements.statementsnew.d.DateFieldViewModel;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.customviews.IPruMFTextView;

public class ViewStatementChoiceBindingImpl extends ViewStatementBindingBase2 {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for that argument.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 7–16 of the 17-entry bindings array. Slots 0–6 are the root and the
     * six views that are found by tag instead.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 7–16 are handed to the base class only; executeBindings pushes no values onto any
        // of them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statement_select_folio_number, 7);
        sViewsWithIds.put(R.id.investor_folio_statement, 8);
        sViewsWithIds.put(R.id.exit_load_scheme_layout, 9);
        sViewsWithIds.put(R.id.exit_load_scheme, 10);
        sViewsWithIds.put(R.id.rightArrow, 11);
        sViewsWithIds.put(R.id.exit_load_mode_of_delivery, 12);
        sViewsWithIds.put(R.id.view_statement_choice_radio_group, 13);
        sViewsWithIds.put(R.id.email_radio, 14);
        sViewsWithIds.put(R.id.physical_radio, 15);
        sViewsWithIds.put(R.id.exit_load_submit_button, 16);
    }

    /**
     * Slot 0 of the bindings array; used only so that its lookup tag can be cleared in the
     * constructor.
     */
    private final ScrollView rootScrollView;
    /**
     * Inverse half of the two-way folio binding: after submitTextTwo's text changes, copies it
     * into viewStatementViewModel.folioNumber. Writing that field fires slot 0, so the value is
     * bound back to the view. The adapter's setText skips unchanged text, which stops the round
     * trip from repeating.
     */
    private InverseBindingListener folioNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelFolioNumberJavaLangString = android.databinding.adapters.TextViewBindingAdapter.getTextString(submitTextTwo);
            StatementState viewModel  = viewStatementViewModel;
            // The view model is read fresh on every edit. With no view model, or a null
            // folioNumber field, the typed text is dropped and the model is left unchanged.
            final boolean viewModelJavaLangObjectNull  = viewModel != null;
            final boolean viewModelFolioNumberFolioNumberOISiJavaLangString  = viewModelJavaLangObjectNull && viewModel.folioNumber != null;
            if (viewModelFolioNumberFolioNumberOISiJavaLangString) {
                viewModel.folioNumber.set(viewModelFolioNumberJavaLangString);
            }
        }
    };
    /**
     * Same round trip for dateRangeText: the edited text is stored in physicalNumber. That field
     * is registered in slot 4, so the stored value flows back to the view on the next pass.
     */
    private InverseBindingListener physicalNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelPhysicalNumberJavaLangString = android.databinding.adapters.TextViewBindingAdapter.getTextString(dateRangeText);
            StatementState viewModel  = viewStatementViewModel;
            final boolean viewModelJavaLangObjectNull  = viewModel != null;
            final boolean viewModelPhysicalNumberPhysicalNumberOISiJavaLangString  = viewModelJavaLangObjectNull && viewModel.physicalNumber != null;
            if (viewModelPhysicalNumberPhysicalNumberOISiJavaLangString) {
                viewModel.physicalNumber.set(viewModelPhysicalNumberJavaLangString);
            }
        }
    };

    /**
     * Pending-change bits: 0x1–0x80 are the observables in slots 0–7, 0x100 is a new
     * DateFieldViewModel, 0x200 a new StatementState and 0x400 a full rebind. Every access is
     * under synchronized(this). The field starts at -1, but the constructor's invalidateAll
     * overwrites it with 0x400 before any bind.
     */
    private long mDirtyFlags = -1L;

    /**
     * Builds the 17-slot view array from the inflated root, with slots 0–6 found by tag and 7–16
     * through sViewsWithIds, then hands it to the private constructor.
     */
    public ViewStatementChoiceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ViewStatementChoiceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observable registration slots, matching the localFieldId cases 0–7 in
        // onFieldChange.
        super(bindingComponent, root, 8
                , (RadioButton) bindings[14]
                , (IPruMFTextView) bindings[12]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[8]
                , (RadioButton) bindings[15]
                , (ImageView) bindings[11]
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[7]
                , (RadioGroup) bindings[13]
                , (IPruMFTextView) bindings[4]
                , (IPruMFTextView) bindings[2]
                , (ImageButton) bindings[1]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[6]
        );
        // Clears the lookup tags that mapBindings matched on, now that each view is held in a
        // field.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.statusIconTwo.setTag(null);
        this.submitTextOne.setTag(null);
        this.submitTextTwo.setTag(null);
        this.datePickerButton.setTag(null);
        this.dateRangeText.setTag(null);
        this.submitText.setTag(null);
        // setRootTag ties this binding to its root view. invalidateAll then schedules the first
        // full bind; it has to come after every view field is set, because executeBindings touches
        // all of them.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them. 0x400 alone is enough because every mask in
     * executeBindings includes it, so all eight view updates and both text watchers are refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * True for any set bit, including the 0x400 left by invalidateAll, until executeBindings takes
     * and clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the variable and marks 0x100, which only the 0x540 mask tests, so only submitText is
     * rebound. Slot 6 is re-registered against the new model's text field. With null, submitText
     * gets null text and the slot 6 registration is dropped.
     */
    @Override
    public void setStatementChoiceViewModel(DateFieldViewModel StatementChoiceViewModel) {
        this.statementChoiceViewModel = StatementChoiceViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    /**
     * Marks 0x200, which 0x6bf and every 0x6xx block test but 0x540 does not. A new model
     * therefore refreshes all seven StatementState-driven updates and leaves submitText alone.
     * Example: flags 0x200 give 0x200 & 0x601 ≠ 0, so the folio text is read from the new model
     * and slot 0 is re-registered.
     */
    @Override
    public void setViewStatementViewModel(StatementState ViewStatementViewModel) {
        this.viewStatementViewModel = ViewStatementViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Called when a registered observable notifies. localFieldId is the slot given to
     * updateRegistration: 0 folioNumber, 1 enableFromDate, 2 emailVisible, 3 enableDownload, 4
     * physicalNumber, 5 enableSubmit, 6 statementChoiceViewModel.text, 7 enableToDate. A true
     * result makes the base class request a rebind, and unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFolioNumber((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeFolioVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeEmailVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeInvestorFolioVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangePhysicalText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangePhysicalVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSummaryText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeExitLoadVisible((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the id an observable sends for a whole-value change, marks the folio text
     * dirty. Any other id returns false, so no rebind follows.
     */
    private boolean onChangeFolioNumber(android.databinding.ObservableField<java.lang.String> FolioNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is enableFromDate; bit 0x2 later drives datePickerButton's visibility.
     */
    private boolean onChangeFolioVisible(android.databinding.ObservableBoolean FolioVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is emailVisible; bit 0x4 drives submitTextOne's visibility.
     */
    private boolean onChangeEmailVisible(android.databinding.ObservableBoolean EmailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is enableDownload; bit 0x8 drives submitTextTwo's visibility.
     */
    private boolean onChangeInvestorFolioVisible(android.databinding.ObservableBoolean InvestorFolioVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is physicalNumber; bit 0x10 rewrites dateRangeText's text.
     */
    private boolean onChangePhysicalText(android.databinding.ObservableField<java.lang.String> PhysicalText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is enableSubmit; bit 0x20 drives dateRangeText's visibility.
     */
    private boolean onChangePhysicalVisible(android.databinding.ObservableBoolean PhysicalVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is the DateFieldViewModel's text; bit 0x40 falls only in the 0x540 mask.
     */
    private boolean onChangeSummaryText(android.databinding.ObservableField<java.lang.String> SummaryText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is enableToDate; bit 0x80 drives statusIconTwo's visibility.
     */
    private boolean onChangeExitLoadVisible(android.databinding.ObservableBoolean ExitLoadVisible, int fieldId) {
        if (fieldId == 0) {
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
        // Takes and clears the flags in one locked step. A change that arrives during this pass
        // sets fresh bits and is handled by a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String statementChoiceViewModelSummaryTextGet = null;
        int viewStatementViewModelFolioVisibleViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> viewStatementViewModelFolioNumber = null;
        java.lang.String viewStatementViewModelFolioNumberJavaLangString = null;
        // The variable is read once into a local, so a setter call in the middle of the pass
        // cannot mix two models in one bind.
        DateFieldViewModel statementChoiceViewModel = this.statementChoiceViewModel;
        android.databinding.ObservableBoolean viewStatementViewModelPhysicalVisible = null;
        android.databinding.ObservableBoolean viewStatementViewModelFolioVisible = null;
        int viewStatementViewModelExitLoadVisibleViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewStatementViewModelEmailVisible = null;
        android.databinding.ObservableBoolean viewStatementViewModelExitLoadVisible = null;
        int viewStatementViewModelInvestorFolioVisibleViewVISIBLEViewGONE = 0;
        boolean viewStatementViewModelPhysicalVisibleGet = false;
        android.databinding.ObservableField<java.lang.String> viewStatementViewModelPhysicalText = null;
        int viewStatementViewModelEmailVisibleViewVISIBLEViewINVISIBLE = 0;
        boolean viewStatementViewModelEmailVisibleGet = false;
        boolean viewStatementViewModelInvestorFolioVisibleGet = false;
        java.lang.String viewStatementViewModelPhysicalTextGet = null;
        android.databinding.ObservableBoolean viewStatementViewModelInvestorFolioVisible = null;
        boolean viewStatementViewModelExitLoadVisibleGet = false;
        boolean viewStatementViewModelFolioVisibleGet = false;
        int viewStatementViewModelPhysicalVisibleViewVISIBLEViewGONE = 0;
        android.databinding.ObservableField<java.lang.String> statementChoiceViewModelSummaryText = null;
        StatementState viewStatementViewModel = this.viewStatementViewModel;

        // 0x540 is full rebind, new DateFieldViewModel, or its text changed. Example: flags 0x40
        // run only this block and the submitText update at the end.
        if ((dirtyFlags & 0x540L) != 0) {

                if (statementChoiceViewModel != null) {
                    // read statementChoiceViewModel.text
                    statementChoiceViewModelSummaryText = statementChoiceViewModel.text;
                }
            // Called even when the field is null, so a registration left over from an earlier
            // model is dropped rather than kept listening.
            updateRegistration(6, statementChoiceViewModelSummaryText);


            if (statementChoiceViewModelSummaryText != null) {
                // read statementChoiceViewModel.text.get()
                statementChoiceViewModelSummaryTextGet = statementChoiceViewModelSummaryText.get();
            }
        }
        // 0x6bf covers the StatementState bit, the full-rebind bit and slots 0–5 and 7. Slot 6
        // (0x40) is left out because it belongs to the other variable, so a summary-text change
        // skips every block inside.
        if ((dirtyFlags & 0x6bfL) != 0) {


            // Example: typing into submitTextTwo sets folioNumber, slot 0 fires and the flags
            // become 0x1. Since 0x1 & 0x601 ≠ 0, only this read and the matching setText at the
            // end run.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.folioNumber
                        viewStatementViewModelFolioNumber = viewStatementViewModel.folioNumber;
                    }
                updateRegistration(0, viewStatementViewModelFolioNumber);


                if (viewStatementViewModelFolioNumber != null) {
                    // read viewStatementViewModel.folioNumber.get()
                    viewStatementViewModelFolioNumberJavaLangString = viewStatementViewModelFolioNumber.get();
                }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.enableFromDate
                        viewStatementViewModelFolioVisible = viewStatementViewModel.enableFromDate;
                    }
                updateRegistration(1, viewStatementViewModelFolioVisible);


                // A null model or a null enableFromDate leaves the value false, so
                // datePickerButton becomes GONE.
                if (viewStatementViewModelFolioVisible != null) {
                    // read viewStatementViewModel.enableFromDate.get()
                    viewStatementViewModelFolioVisibleGet = viewStatementViewModelFolioVisible.get();
                }
                // Sets 0x40000 when the value is true and 0x20000 when false, on the local copy
                // only.
                if((dirtyFlags & 0x602L) != 0) {
                    if(viewStatementViewModelFolioVisibleGet) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }


                    // read viewStatementViewModel.enableFromDate.get() ? View.VISIBLE : View.GONE
                    viewStatementViewModelFolioVisibleViewVISIBLEViewGONE = ((viewStatementViewModelFolioVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Unlike the other flags, false here maps to INVISIBLE, so submitTextOne keeps its
            // layout space while hidden.
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.emailVisible
                        viewStatementViewModelEmailVisible = viewStatementViewModel.emailVisible;
                    }
                updateRegistration(2, viewStatementViewModelEmailVisible);


                if (viewStatementViewModelEmailVisible != null) {
                    // read viewStatementViewModel.emailVisible.get()
                    viewStatementViewModelEmailVisibleGet = viewStatementViewModelEmailVisible.get();
                }
                if((dirtyFlags & 0x604L) != 0) {
                    if(viewStatementViewModelEmailVisibleGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewStatementViewModel.emailVisible.get() ? View.VISIBLE : View.INVISIBLE
                    viewStatementViewModelEmailVisibleViewVISIBLEViewINVISIBLE = ((viewStatementViewModelEmailVisibleGet) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            // enableDownload sets the visibility of submitTextTwo, the same view whose text comes
            // from folioNumber.
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.enableDownload
                        viewStatementViewModelInvestorFolioVisible = viewStatementViewModel.enableDownload;
                    }
                updateRegistration(3, viewStatementViewModelInvestorFolioVisible);


                if (viewStatementViewModelInvestorFolioVisible != null) {
                    // read viewStatementViewModel.enableDownload.get()
                    viewStatementViewModelInvestorFolioVisibleGet = viewStatementViewModelInvestorFolioVisible.get();
                }
                if((dirtyFlags & 0x608L) != 0) {
                    if(viewStatementViewModelInvestorFolioVisibleGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read viewStatementViewModel.enableDownload.get() ? View.VISIBLE : View.GONE
                    viewStatementViewModelInvestorFolioVisibleViewVISIBLEViewGONE = ((viewStatementViewModelInvestorFolioVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.physicalNumber
                        viewStatementViewModelPhysicalText = viewStatementViewModel.physicalNumber;
                    }
                updateRegistration(4, viewStatementViewModelPhysicalText);


                // A null model or a null field leaves the text null, which the later setText
                // writes onto dateRangeText.
                if (viewStatementViewModelPhysicalText != null) {
                    // read viewStatementViewModel.physicalNumber.get()
                    viewStatementViewModelPhysicalTextGet = viewStatementViewModelPhysicalText.get();
                }
            }
            // enableSubmit sets dateRangeText's visibility.
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.enableSubmit
                        viewStatementViewModelPhysicalVisible = viewStatementViewModel.enableSubmit;
                    }
                updateRegistration(5, viewStatementViewModelPhysicalVisible);


                if (viewStatementViewModelPhysicalVisible != null) {
                    // read viewStatementViewModel.enableSubmit.get()
                    viewStatementViewModelPhysicalVisibleGet = viewStatementViewModelPhysicalVisible.get();
                }
                if((dirtyFlags & 0x620L) != 0) {
                    if(viewStatementViewModelPhysicalVisibleGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }


                    // read viewStatementViewModel.enableSubmit.get() ? View.VISIBLE : View.GONE
                    viewStatementViewModelPhysicalVisibleViewVISIBLEViewGONE = ((viewStatementViewModelPhysicalVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // enableToDate sets statusIconTwo's visibility.
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewStatementViewModel != null) {
                        // read viewStatementViewModel.enableToDate
                        viewStatementViewModelExitLoadVisible = viewStatementViewModel.enableToDate;
                    }
                updateRegistration(7, viewStatementViewModelExitLoadVisible);


                if (viewStatementViewModelExitLoadVisible != null) {
                    // read viewStatementViewModel.enableToDate.get()
                    viewStatementViewModelExitLoadVisibleGet = viewStatementViewModelExitLoadVisible.get();
                }
                if((dirtyFlags & 0x680L) != 0) {
                    if(viewStatementViewModelExitLoadVisibleGet) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }


                    // read viewStatementViewModel.enableToDate.get() ? View.VISIBLE : View.GONE
                    viewStatementViewModelExitLoadVisibleViewVISIBLEViewGONE = ((viewStatementViewModelExitLoadVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The view updates below run after all reads and reuse the same masks, so any bit that
        // refreshed a value also pushes that value to its view.
        if ((dirtyFlags & 0x680L) != 0) {

            this.statusIconTwo.setVisibility(viewStatementViewModelExitLoadVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            this.submitTextOne.setVisibility(viewStatementViewModelEmailVisibleViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitTextTwo, viewStatementViewModelFolioNumberJavaLangString);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            this.submitTextTwo.setVisibility(viewStatementViewModelInvestorFolioVisibleViewVISIBLEViewGONE);
        }
        // Watchers are attached only on a full rebind, that is, the first pass after construction
        // or any later invalidateAll. Passing null for the three plain callbacks leaves only the
        // inverse listener. The adapter removes the watcher it attached before, so repeated full
        // rebinds do not stack watchers.
        if ((dirtyFlags & 0x400L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.submitTextTwo, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, folioNumberListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.dateRangeText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, physicalNumberListener);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.datePickerButton.setVisibility(viewStatementViewModelFolioVisibleViewVISIBLEViewGONE);
        }
        // dateRangeText takes both its text (0x10) and its visibility (0x20) from StatementState,
        // through separate masks.
        if ((dirtyFlags & 0x610L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateRangeText, viewStatementViewModelPhysicalTextGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.dateRangeText.setVisibility(viewStatementViewModelPhysicalVisibleViewVISIBLEViewGONE);
        }
        // Only the 0x540 bits reach here, so the summary text updates independently of every
        // StatementState binding.
        if ((dirtyFlags & 0x540L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.submitText, statementChoiceViewModelSummaryTextGet);
        }
    }
}
