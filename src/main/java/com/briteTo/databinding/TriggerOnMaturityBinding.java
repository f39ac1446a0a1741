/*
 * Binds the trigger-on-maturity screen to a TriggerViewModel and a TriggerContract.TriggerView
 * click handler. Eleven view-model observables are registered in slots 0 to 10. When one changes,
 * onFieldChange sets its dirty bit, and executeBindings re-reads only the fields whose own bit,
 * the view-model bit 0x1000 or the full-refresh bit 0x2000 is set. It then pushes the values into
 * texts, visibilities, enabled state and CommonTransactionField items. Two inverse listeners copy
 * the edit text and the terms check state back into the view model, and four click listeners reach
 * the handler through _internalCallbackOnClick.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.transaction.triggeronmaturity.TriggerContract;
import com.briteTo.transaction.triggeronmaturity.TriggerViewModel;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class TriggerOnMaturityBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Ids for views that are only looked up, not bound. They take slots 13 to 18, after the
        // root at 0 and the bound views at 1 to 12, which mapBindings finds by their binding tags
        // instead.
        sViewsWithIds.put(R.id.tom_switch_from, 13);
        sViewsWithIds.put(R.id.tom_scheme_type_heading, 14);
        sViewsWithIds.put(R.id.view6, 15);
        sViewsWithIds.put(R.id.tom_scheme_name_heading, 16);
        sViewsWithIds.put(R.id.tom_switch_to, 17);
        sViewsWithIds.put(R.id.tom_all_units_will_be_switched, 18);
    }
    // views
    public final IPruMFEditText amountEdit;
    public final IPruMFTextView switchFromText;
    private final ScrollView rootScroll;
    public final LinearLayout switchContainer;
    public final IPruMFTextView allUnitsText;
    public final View unitsDivider;
    public final View schemeDivider;
    public final CommonTransactionField sourceField;
    public final CommonTransactionField targetField;
    public final IPruMFTextView fromSchemeText;
    public final IPruMFTextView schemeNameHeading;
    public final CommonTransactionField amountField;
    public final IPruMFTextView schemeTypeHeading;
    public final IPruMFTextView ruleText;
    public final IPruMFTextView confirmButton;
    public final IPruMFTextView switchFromLabel;
    public final IPruMFTextView switchToLabel;
    public final TermsAndConditionsLayout termsLayout;
    public final View separator;

    // view model
    private TriggerViewModel viewModel;
    // clickhandler
    private TriggerContract.TriggerView clickHandler;


    // listeners
    private InverseBindingListener editTextListener = new InverseBindingListener(){

        @Override
        public void onChange() {
            // Runs on each text change of amountEdit once setTextWatcher attaches it. The new text
            // goes into errorMessage, the same observable executeBindings writes into amountEdit,
            // which makes the field two-way. Without a view model, or with a null errorMessage,
            // the edit is dropped.
            String value = TextViewBindingAdapter.getTextString(amountEdit);
            TriggerViewModel vm= viewModel;
            if (vm != null && vm.errorMessage != null) {
                // Setting errorMessage marks bit 0x200 and schedules a rebind that writes the same
                // text back. TextViewBindingAdapter.setText skips text that has not changed, which
                // keeps the round trip from looping.
                vm.errorMessage.set(value);
            }
        }
    };

    private InverseBindingListener termsListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Copies the check state into the flag returned by getTermsFlag(), the observable
            // executeBindings reads into termsLayout under bit 0x8. A null view model or flag
            // drops the change.
            boolean isChecked = termsLayout.isChecked();
            TriggerViewModel vm = viewModel;
            if (vm != null) {
                ObservableBoolean termsFlag = vm.getTermsFlag();
                if (termsFlag != null) {
                    termsFlag.set(isChecked);
                }
            }
        }
    };

    // click listeners
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;

    // dirty flags
    private long dirtyFlags = -1;

    public TriggerOnMaturityBinding(DataBindingComponent bindingComponent, View root) {
        // 11 is the number of observable slots, one for each case in onFieldChange;
        // updateRegistration in executeBindings uses the same slot numbers.
        super(bindingComponent, root, 11);
        // 19 slots: the root at 0, the twelve bound views at 1 to 12 and the six id-only views at
        // 13 to 18.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);

        this.amountEdit = (IPruMFEditText) bindings[3];
        // Each bound view's binding tag is cleared once it is mapped; the id-only views at slots
        // 13 to 18 are left as they are.
        this.amountEdit.setTag(null);
        this.switchFromText = (IPruMFTextView) bindings[10];
        this.switchFromText.setTag(null);
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        this.rootScroll.setTag(null);
        this.switchContainer = (LinearLayout) bindings[9];
        this.switchContainer.setTag(null);
        this.allUnitsText = (IPruMFTextView) bindings[18];
        this.unitsDivider = (View) bindings[7];
        this.unitsDivider.setTag(null);
        this.schemeDivider = (View) bindings[11];
        this.schemeDivider.setTag(null);
        this.sourceField = (CommonTransactionField) bindings[6];
        this.sourceField.setTag(null);
        this.targetField = (CommonTransactionField) bindings[5];
        this.targetField.setTag(null);
        this.fromSchemeText = (IPruMFTextView) bindings[2];
        this.fromSchemeText.setTag(null);
        this.schemeNameHeading = (IPruMFTextView) bindings[16];
        this.amountField = (CommonTransactionField) bindings[4];
        this.amountField.setTag(null);
        this.schemeTypeHeading = (IPruMFTextView) bindings[14];
        this.ruleText = (IPruMFTextView) bindings[1];
        this.ruleText.setTag(null);
        this.confirmButton = (IPruMFTextView) bindings[12];
        this.confirmButton.setTag(null);
        this.switchFromLabel = (IPruMFTextView) bindings[13];
        this.switchToLabel = (IPruMFTextView) bindings[17];
        this.termsLayout = (TermsAndConditionsLayout) bindings[8];
        this.termsLayout.setTag(null);
        this.separator = (View) bindings[15];
        setRootTag(root);
        // Each listener carries the id that _internalCallbackOnClick switches on: 1 amountField, 2
        // targetField, 3 sourceField, 4 confirmButton. They are only attached to views in the
        // 0x2000 pass of executeBindings.
        clickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        clickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        clickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        clickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2000 is the full-refresh bit. Every field mask in executeBindings includes it,
                // and it alone triggers attaching the listeners, so this pass re-reads everything
                // and wires the views. Replacing the flags is enough because every block that
                // another bit enables also runs on 0x2000.
                dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 46 and 63 are the ids this class pairs with the click handler and the view model, the
        // same ones sent to notifyPropertyChanged. Any other id returns false, so the caller can
        // tell the variable is not in this layout.
        switch(variableId) {
            case 46 :
                setClickHandler((TriggerContract.TriggerView) variable);
                return true;
            case 63 :
                setViewModel((TriggerViewModel) variable);
                return true;
        }
        return false;
    }

    public void setClickHandler(TriggerContract.TriggerView clickHandler) {
        this.clickHandler = clickHandler;
        synchronized(this) {
            // Bit 0x800 takes part in no mask in executeBindings, so the rebind changes no view.
            // The click listeners read this.clickHandler when a click happens, so a new handler
            // takes effect without reattaching them.
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    public void setViewModel(TriggerViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x1000 is in every field mask, so the next pass re-reads all eleven observables
            // from the new view model and moves each registration slot to the new observable.
            // Example: with dirtyFlags 0x1000, 0x1000 & 0x3001 is non-zero, so fromAmount is read
            // again, while 0x1000 & 0x2000 is zero, so listeners are not reattached.
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case is the slot number given to updateRegistration, not the handler's name.
        // executeBindings registers getTermsFlag() in slot 3, confirmFlag in 4, ruleText in 5,
        // loadingFlag in 8 and errorMessage in 9, and each handler only sets the bit 1 << slot.
        // Unknown slots return false, so no rebind is asked for.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelFromAmount((ObservableField<TransactionRecord>) object, fieldId);
            case 1 :
                return onChangeViewModelToAmount((ObservableField<TransactionRecord>) object, fieldId);
            case 2 :
                return onChangeViewModelFromFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelToFlag((ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelTermsFlag((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelAmountText((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeViewModelFundName((ObservableField<TransactionRecord>) object, fieldId);
            case 7 :
                return onChangeViewModelUnits((ObservableInt) object, fieldId);
            case 8 :
                return onChangeViewModelConfirmFlag((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelRuleText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelSchemeName((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelFromAmount(ObservableField<TransactionRecord> ViewModelFromAmount, int fieldId) {
        // fieldId 0 is the whole-value change that the Observable types report from set(), and
        // only that marks the bit. Returning true makes the base class schedule a rebind; any
        // other fieldId is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToAmount(ObservableField<TransactionRecord> ViewModelToAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFromFlag(ObservableBoolean ViewModelFromFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelToFlag(ObservableBoolean ViewModelToFlag, int fieldId) {
        // Slot 3 holds getTermsFlag() in executeBindings, so bit 0x8 drives
        // termsLayout.setChecked.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTermsFlag(ObservableBoolean ViewModelTermsFlag, int fieldId) {
        // Slot 4 holds confirmFlag, so bit 0x10 re-reads it and updates confirmButton's enabled
        // state.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmountText(ObservableField<String> ViewModelAmountText, int fieldId) {
        // Slot 5 holds ruleText; bit 0x20 rewrites the ruleText view.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFundName(ObservableField<TransactionRecord> ViewModelFundName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUnits(ObservableInt ViewModelUnits, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmFlag(ObservableBoolean ViewModelConfirmFlag, int fieldId) {
        // Slot 8 holds loadingFlag; bit 0x100 redoes the visibility of amountEdit, switchFromText
        // and both dividers.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRuleText(ObservableField<String> ViewModelRuleText, int fieldId) {
        // Slot 9 holds errorMessage, which is the text of amountEdit; bit 0x200 sets it again.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSchemeName(ObservableField<String> ViewModelSchemeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change that arrives while views are being updated
        // sets its bit again on the field and is handled by a later pass rather than lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // All values start at null, false or 0. With a null view model they stay that way, so
        // every bound field is cleared, each flag-driven visibility becomes GONE and each
        // registration slot is given null.
        TransactionRecord viewModelFromAmountTransactionRecord = null;
        TriggerContract.TriggerView clickHandler = this.clickHandler;
        TriggerViewModel viewModel = this.viewModel;
        TransactionRecord viewModelFundNameTransactionRecord = null;
        boolean viewModelConfirmFlagGet = false;
        String viewModelRuleTextGet = null;
        String viewModelSchemeNameGet = null;
        int switchContainerViewVisibility = 0;
        boolean viewModelTermsFlagGet = false;
        TransactionRecord viewModelToAmountTransactionRecord1 = null;
        int viewModelUnitsGet = 0;
        int loadingViewVisibility = 0;
        String viewModelErrorMessageGet = null;
        boolean viewModelFromFlagGet = false;
        boolean viewModelLoadingFlagGet = false;
        ObservableField<TransactionRecord> viewModelFromAmount = null;
        ObservableField<TransactionRecord> viewModelToAmount = null;
        ObservableBoolean viewModelFromFlag = null;
        ObservableBoolean viewModelTermsFlag = null;
        ObservableBoolean viewModelConfirmFlag = null;
        ObservableField<String> viewModelRuleText = null;
        ObservableField<TransactionRecord> viewModelFundName = null;
        ObservableInt viewModelUnits = null;
        ObservableBoolean viewModelLoadingFlag = null;
        ObservableField<String> viewModelErrorMessage = null;
        ObservableField<String> viewModelSchemeName = null;

        // 0x37ff covers bits 0 to 10, the view-model bit 0x1000 and the full-refresh bit 0x2000.
        // It leaves out 0x800, so a click-handler change alone reads nothing.
        if ((dirtyFlags & 0x37ffL) != 0) {


                // Each block's mask is its own slot bit plus 0x3000, so a field is re-read when
                // its observable fired, when the view model was replaced, or on a full refresh.
                // updateRegistration comes before get() so the slot listens to the observable
                // currently held, or is cleared when that is null.
                if ((dirtyFlags & 0x3001L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.fromAmount
                            viewModelFromAmount = viewModel.fromAmount;
                        }
                        updateRegistration(0, viewModelFromAmount);


                        if (viewModelFromAmount != null) {
                            // read viewModel.fromAmount.get()
                            viewModelFromAmountTransactionRecord = viewModelFromAmount.get();
                        }
                }
                if ((dirtyFlags & 0x3002L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.toAmount
                            viewModelToAmount = viewModel.toAmount;
                        }
                        updateRegistration(1, viewModelToAmount);


                        if (viewModelToAmount != null) {
                            // read viewModel.toAmount.get()
                            viewModelToAmountTransactionRecord1 = viewModelToAmount.get();
                        }
                }
                if ((dirtyFlags & 0x3004L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.fromFlag
                            viewModelFromFlag = viewModel.fromFlag;
                        }
                        updateRegistration(2, viewModelFromFlag);


                        if (viewModelFromFlag != null) {
                            // read viewModel.fromFlag.get()
                            viewModelFromFlagGet = viewModelFromFlag.get();
                        }
                    if((dirtyFlags & 0x3004L) != 0) {
                        if(viewModelFromFlagGet) {
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x10000L;
                        }
                    }


                        // read viewModel.fromFlag.get() ? View.VISIBLE : View.GONE
                        switchContainerViewVisibility = ((viewModelFromFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x3008L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.getTermsFlag()
                            viewModelTermsFlag = viewModel.getTermsFlag();
                        }
                        updateRegistration(3, viewModelTermsFlag);


                        if (viewModelTermsFlag != null) {
                            // read viewModel.getTermsFlag().get()
                            viewModelTermsFlagGet = viewModelTermsFlag.get();
                        }
                }
                if ((dirtyFlags & 0x3010L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.confirmFlag
                            viewModelConfirmFlag = viewModel.confirmFlag;
                        }
                        updateRegistration(4, viewModelConfirmFlag);


                        if (viewModelConfirmFlag != null) {
                            // read viewModel.confirmFlag.get()
                            viewModelConfirmFlagGet = viewModelConfirmFlag.get();
                        }
                    if((dirtyFlags & 0x3010L) != 0) {
                        if(viewModelConfirmFlagGet) {
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                }
                if ((dirtyFlags & 0x3020L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.ruleText
                            viewModelRuleText = viewModel.ruleText;
                        }
                        updateRegistration(5, viewModelRuleText);


                        if (viewModelRuleText != null) {
                            // read viewModel.ruleText.get()
                            viewModelRuleTextGet = viewModelRuleText.get();
                        }
                }
                if ((dirtyFlags & 0x3040L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.fundName
                            viewModelFundName = viewModel.fundName;
                        }
                        updateRegistration(6, viewModelFundName);


                        if (viewModelFundName != null) {
                            // read viewModel.fundName.get()
                            viewModelFundNameTransactionRecord = viewModelFundName.get();
                        }
                }
                if ((dirtyFlags & 0x3080L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.units
                            viewModelUnits = viewModel.units;
                        }
                        updateRegistration(7, viewModelUnits);


                        if (viewModelUnits != null) {
                            // read viewModel.units.get()
                            viewModelUnitsGet = viewModelUnits.get();
                        }
                }
                // Worked case: loadingFlag.set(true) fires slot 8, setting 0x100. Since 0x100 &
                // 0x3100 is non-zero and the value is true, the visibility is VISIBLE, while
                // blocks such as 0x3200 (0x100 & 0x3200 = 0) are skipped.
                if ((dirtyFlags & 0x3100L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.loadingFlag
                            viewModelLoadingFlag = viewModel.loadingFlag;
                        }
                        updateRegistration(8, viewModelLoadingFlag);


                        if (viewModelLoadingFlag != null) {
                            // read viewModel.loadingFlag.get()
                            viewModelLoadingFlagGet = viewModelLoadingFlag.get();
                        }
                    if((dirtyFlags & 0x3100L) != 0) {
                        if(viewModelLoadingFlagGet) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }


                        // read viewModel.loadingFlag.get() ? View.VISIBLE : View.GONE
                        loadingViewVisibility = ((viewModelLoadingFlagGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x3200L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.errorMessage
                            viewModelErrorMessage = viewModel.errorMessage;
                        }
                        updateRegistration(9, viewModelErrorMessage);


                        if (viewModelErrorMessage != null) {
                            // read viewModel.errorMessage.get()
                            viewModelErrorMessageGet = viewModelErrorMessage.get();
                        }
                }
                if ((dirtyFlags & 0x3400L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.schemeName
                            viewModelSchemeName = viewModel.schemeName;
                        }
                        updateRegistration(10, viewModelSchemeName);


                        if (viewModelSchemeName != null) {
                            // read viewModel.schemeName.get()
                            viewModelSchemeNameGet = viewModelSchemeName.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3200L) != 0) {

            // amountEdit shows errorMessage, the same observable editTextListener writes, so
            // typing and model updates share one value.
            TextViewBindingAdapter.setText(this.amountEdit, viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 0x3100L) != 0) {

            // loadingFlag true shows all four views, and false hides them with GONE, which also
            // removes them from layout.
            this.amountEdit.setVisibility(loadingViewVisibility);
            this.switchFromText.setVisibility(loadingViewVisibility);
            this.unitsDivider.setVisibility(loadingViewVisibility);
            this.schemeDivider.setVisibility(loadingViewVisibility);
        }
        // Runs only after invalidateAll, which the constructor calls. The text watcher, the four
        // click listeners and the terms check listener are attached here, and they read
        // this.viewModel and this.clickHandler each time they fire.
        if ((dirtyFlags & 0x2000L) != 0) {

            TextViewBindingAdapter.setTextWatcher(amountEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, editTextListener);
            this.sourceField.setOnClickListener(clickListener3);
            this.targetField.setOnClickListener(clickListener2);
            this.amountField.setOnClickListener(clickListener1);
            this.confirmButton.setOnClickListener(clickListener4);
            TermsAndConditionsLayout.bindCheckListener(this.termsLayout, termsListener);
        }
        if ((dirtyFlags & 0x3004L) != 0) {

            // switchContainer follows fromFlag: VISIBLE when true, GONE when false.
            this.switchContainer.setVisibility(switchContainerViewVisibility);
        }
        if ((dirtyFlags & 0x3002L) != 0) {

            // sourceField shows the toAmount record, targetField the fundName record and
            // amountField the fromAmount record. A null record is passed as is to
            // bindCommonListItem.
            CommonTransactionField.bindCommonListItem(this.sourceField, viewModelToAmountTransactionRecord1);
        }
        if ((dirtyFlags & 0x3040L) != 0) {

            CommonTransactionField.bindCommonListItem(this.targetField, viewModelFundNameTransactionRecord);
        }
        if ((dirtyFlags & 0x3400L) != 0) {

            TextViewBindingAdapter.setText(this.fromSchemeText, viewModelSchemeNameGet);
        }
        if ((dirtyFlags & 0x3001L) != 0) {

            CommonTransactionField.bindCommonListItem(this.amountField, viewModelFromAmountTransactionRecord);
        }
        if ((dirtyFlags & 0x3020L) != 0) {

            TextViewBindingAdapter.setText(this.ruleText, viewModelRuleTextGet);
        }
        if ((dirtyFlags & 0x3010L) != 0) {

            // confirmButton is enabled only while confirmFlag is true, so with no view model it
            // stays disabled.
            this.confirmButton.setEnabled(viewModelConfirmFlagGet);
        }
        if ((dirtyFlags & 0x3008L) != 0) {

            // termsLayout gets the value of getTermsFlag(); termsListener sends user changes back
            // into the same flag.
            this.termsLayout.setChecked(viewModelTermsFlagGet);
        }
        if ((dirtyFlags & 0x3080L) != 0) {

            // The int from units is handed to applyComplianceType unchanged; with no view model it
            // is 0.
            TermsAndConditionsLayout.applyComplianceType(this.termsLayout, viewModelUnitsGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Reads the handler at click time, so a handler set after the listeners were attached is
        // used, and a click with no handler does nothing. sourceId is the id given to each
        // generated OnClickListener in the constructor.
        TriggerContract.TriggerView clickHandler = this.clickHandler;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;



        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        switch(sourceId) {
            case 1: {
                if (clickHandlerJavaLangObjectNull) {



                    clickHandler.onAmountFieldClick();
                }
                break;
            }
            case 2: {
                if (clickHandlerJavaLangObjectNull) {



                    clickHandler.onTargetFieldClick();
                }
                break;
            }
            case 3: {
                if (clickHandlerJavaLangObjectNull) {



                    clickHandler.onSourceFieldClick();
                }
                break;
            }
            case 4: {
                if (clickHandlerJavaLangObjectNull) {



                    clickHandler.onConfirmClick();
                }
                break;
            }
        }
    }
    public static TriggerOnMaturityBinding bind(View view, DataBindingComponent bindingComponent) {
        // check if the tag is correct
        if (!"layout/trigger_on_maturity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // create the binding
        return new TriggerOnMaturityBinding(bindingComponent, view);
    }
}
