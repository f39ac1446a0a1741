/*
 * Binds a switch-transaction form layout to a SwitchViewModel and a SwitchContract.Presenter using
 * Android data binding. The constructor locates 31 views, creates eleven callback objects that
 * carry integer source ids, and calls invalidateAll, which schedules the first executeBindings.
 * The view model's observable fields are registered under local ids 0 to 21. A change to one of
 * them sets the matching bit in dirtyFlags, and executeBindings takes and clears those bits, then
 * recomputes and pushes only the sections whose bits are set. Clicks and check changes come back
 * through the _internalCallback methods and go to the presenter, while three inverse listeners
 * copy typed text back into view model fields.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.switching.SwitchContract;
import com.briteTo.transaction.switching.SwitchViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements the generated callback Listener interfaces so that each OnClickListener or
 * OnCheckedChangeListener built in the constructor can call back into this object with its source
 * id; the switch statements at the end of the class turn that id into one presenter call.
 */
public class SwitchFormBinding extends AbstractTransactionFormBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Passed to mapBindings: no included layouts and no extra view-id lookup table, so only the
     * layout's tagged views are collected into the bindings array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts NULL_BINDINGS =
            null;
    private static final SparseIntArray NULL_SPARSE_ARRAY =
            null;

    /**
     * Inverse binding for amountToWords: whenever that view reports a text change through the
     * listener attached in executeBindings, its current text is copied into
     * switchTransaction.amount, which executeBindings in turn writes back into the same view under
     * bit 0x100.
     */
    private InverseBindingListener amountWatcher =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    // The text is read before the null checks, so it is fetched even when no view
                    // model is there to receive it.
                    final String amountToWordsText = SwitchFormBinding.this.amountToWords.getText();
                    final SwitchViewModel javaLangObjectNull = SwitchFormBinding.this.switchTransaction;
                    // If the view model or its amount field is null, the typed text is dropped and
                    // the view model stays unchanged; the other two watchers use the same two
                    // guards.
                    if ((javaLangObjectNull) != (null)) {
                        final ObservableField<String> javaLangStringamount =
                                javaLangObjectNull.amount;
                        if ((javaLangStringamount) != (null)) {
                            javaLangStringamount.set(amountToWordsText);
                        }
                    }

                }
            };
    /**
     * Inverse binding for percentageInput: on each text change the view's text, as a String, is
     * stored in switchTransaction.arnCode, the field that executeBindings shows in percentageInput
     * under bit 0x200.
     */
    private InverseBindingListener referenceWatcher =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    final String percentageInputPercentage =
                            TextViewBindingAdapter.getTextString(SwitchFormBinding.this.percentageInput);
                    final SwitchViewModel javaLangObjectNull = SwitchFormBinding.this.switchTransaction;
                    if ((javaLangObjectNull) != (null)) {
                        final ObservableField<String> javaLangStringarnCode =
                                javaLangObjectNull.arnCode;
                        if ((javaLangStringarnCode) != (null)) {
                            javaLangStringarnCode.set(percentageInputPercentage);
                        }
                    }

                }
            };
    /**
     * Inverse binding for amountInput: on each text change the text is stored in
     * switchTransaction.units, the field that executeBindings writes back into amountInput under
     * bit 0x400.
     */
    private InverseBindingListener remarksWatcher =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    final String amountInputUnits =
                            TextViewBindingAdapter.getTextString(SwitchFormBinding.this.amountInput);
                    final SwitchViewModel javaLangObjectNull = SwitchFormBinding.this.switchTransaction;
                    if ((javaLangObjectNull) != (null)) {
                        final ObservableField<String> javaLangStringunits =
                                javaLangObjectNull.units;
                        if ((javaLangStringunits) != (null)) {
                            javaLangStringunits.set(amountInputUnits);
                        }
                    }

                }
            };

    /**
     * Pending-work bit mask, always read and written under synchronized(this). Bits 0x1 to
     * 0x200000 mark the 22 observable fields registered under local ids 0 to 21, 0x400000 marks a
     * new switchTransaction, 0x800000 a new presenter, and 0x1000000 a full refresh from
     * invalidateAll. It starts at -1, every bit set, but the constructor's invalidateAll replaces
     * that with 0x1000000 before any binding pass runs.
     */
    private long dirtyFlags = -1L;

    /**
     * Views held only by this class, each cast from a fixed index of the mapped bindings array in
     * the constructor. executeBindings sets text, visibility, records or listeners on all of them
     * except scrollView, which is only looked up and has its tag cleared.
     */
    private final ScrollView scrollView;

    private final LinearLayout contentLayout;

    private final CommonTransactionField sourceFundField;

    private final CommonTransactionField targetFundField;

    private final IPruMFTextView titleText;

    private final IPruMFTextView subtitleText;

    private final LinearLayout detailsLayout;

    private final IPruMFTextView statusText;

    private final LinearLayout switchLayout;

    private final IPruMFEditText amountInput;

    private final View divider;

    private final LinearLayout confirmLayout;

    private final CheckBox agreeCheckBox;

    private final IPruMFTextView noteText;

    private final LinearLayout optionsLayout;

    private final CommonTransactionField sourceFundSelector;

    private final IPruMFTextView feeText;

    private final IPruMFTextView totalText;

    private final CommonTransactionField targetFundSelector;

    /**
     * Callback objects created in the constructor, each wrapping this binding and a source id from
     * 1 to 11. executeBindings attaches them to views during a full refresh, and the id chooses
     * the presenter method inside the _internalCallback methods.
     */
    private final View.OnClickListener onBackClickListener;

    private final View.OnClickListener onTargetFundClickListener;

    private final RadioGroup.OnCheckedChangeListener onOptionCheckedListener;

    private final View.OnClickListener onConfirmClickListener;

    private final View.OnClickListener onSourceFundClickListener;

    private final RadioGroup.OnCheckedChangeListener onTypeCheckedListener;

    private final View.OnClickListener onSourceClickListener;

    private final CompoundButton.OnCheckedChangeListener onAgreeCheckedListener;

    private final View.OnClickListener onOptionClickListener;

    private final View.OnClickListener onNextClickListener;

    private final View.OnClickListener onHelpClickListener;

    /**
     * Public entry point: collects the root's tagged views into an array of 31 slots and hands it
     * to the private constructor, which does the casting and field assignment.
     */
    public SwitchFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, NULL_BINDINGS, NULL_SPARSE_ARRAY));
    }

    private SwitchFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 22 is the number of observable local field ids, 0 to 21, that onFieldChange and
        // updateRegistration use. Twelve views go to superclass fields, and every other superclass
        // slot gets null.
        super(bindingComponent, root, 22
                , (com.briteTo.ui.customviews.AmountToWords) bindings[24]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[6]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[5]
                , (com.briteTo.ui.customviews.IPruMFEditText) bindings[28]
                , null
                , null
                , null
                , null
                , null
                , null
                , null
                , null
                , null
                , null
                , null
                , (android.widget.RadioGroup) bindings[18]
                , null
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.RadioGroup) bindings[15]
                , (android.widget.RadioButton) bindings[21]
                , (android.widget.RadioButton) bindings[19]
                , null
                , (android.widget.RadioButton) bindings[17]
                , (android.widget.RadioButton) bindings[16]
                , (android.widget.RadioButton) bindings[20]
        );
        // The tags that mapBindings used to find each view are cleared once the view is held in a
        // field: first for the superclass fields, then for each local field right after its cast.
        this.amountToWords.setTag(null);
        this.amountField.setTag(null);
        this.secondaryAmountField.setTag(null);
        this.percentageInput.setTag(null);
        this.radioGroup.setTag(null);
        this.scrollView = (android.widget.ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.sourceFundField = (com.briteTo.ui.customviews.CommonTransactionField) bindings[10];
        this.sourceFundField.setTag(null);
        this.targetFundField = (com.briteTo.ui.customviews.CommonTransactionField) bindings[11];
        this.targetFundField.setTag(null);
        this.titleText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[12];
        this.titleText.setTag(null);
        this.subtitleText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[13];
        this.subtitleText.setTag(null);
        this.detailsLayout = (android.widget.LinearLayout) bindings[14];
        this.detailsLayout.setTag(null);
        this.statusText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[2];
        this.statusText.setTag(null);
        this.switchLayout = (android.widget.LinearLayout) bindings[22];
        this.switchLayout.setTag(null);
        this.amountInput = (com.briteTo.ui.customviews.IPruMFEditText) bindings[23];
        this.amountInput.setTag(null);
        this.divider = (android.view.View) bindings[25];
        this.divider.setTag(null);
        this.confirmLayout = (android.widget.LinearLayout) bindings[26];
        this.confirmLayout.setTag(null);
        this.agreeCheckBox = (android.widget.CheckBox) bindings[27];
        this.agreeCheckBox.setTag(null);
        this.noteText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[3];
        this.noteText.setTag(null);
        this.optionsLayout = (android.widget.LinearLayout) bindings[30];
        this.optionsLayout.setTag(null);
        this.sourceFundSelector = (com.briteTo.ui.customviews.CommonTransactionField) bindings[4];
        this.sourceFundSelector.setTag(null);
        this.feeText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[7];
        this.feeText.setTag(null);
        this.totalText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[8];
        this.totalText.setTag(null);
        this.targetFundSelector = (com.briteTo.ui.customviews.CommonTransactionField) bindings[9];
        this.targetFundSelector.setTag(null);
        this.sectionBottom.setTag(null);
        this.radioGroupCap.setTag(null);
        this.radioAmount.setTag(null);
        this.radioDate.setTag(null);
        this.radioMonthly.setTag(null);
        this.radioQuarterly.setTag(null);
        this.radioYearly.setTag(null);
        // Records this binding on the root view so that the binding can be found from the root
        // later.
        setRootTag(root);
        // listeners
        onBackClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Id 5 is attached to sourceFundField and reaches onSourceFundFieldClicked; id 6, further
        // down, is attached to targetFundField and reaches onTargetFundFieldClicked.
        onTargetFundClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        onOptionCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 8);
        onConfirmClickListener = new android.databinding.generated.callback.OnClickListener(this, 9);
        onSourceFundClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        onTypeCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 7);
        // Id 1 goes to sourceFundSelector, id 4 to targetFundSelector, and ids 2 and 3 to
        // secondaryAmountField and amountField. Ids 7, 8 and 10 are check-change callbacks for
        // radioGroupCap, radioGroup and agreeCheckBox.
        onSourceClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        onAgreeCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 10);
        onOptionClickListener = new android.databinding.generated.callback.OnClickListener(this, 11);
        onNextClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        onHelpClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // invalidate after listeners for variables
        invalidateAll();
    }

    /**
     * Requests a full rebind. The assignment replaces every pending bit with the single refresh
     * bit 0x1000000, which every section mask in executeBindings includes, so each value is
     * recomputed, each registration renewed and every listener reattached.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1000000L;
        }
        // requestRebind schedules executeBindings rather than running it here, so several changes
        // made before the next pass are merged into one pass.
        requestRebind();
    }

    /**
     * Any set bit counts, so a presenter change alone makes this return true until the next pass
     * clears the mask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the new view model and sets 0x400000. Because each section mask in executeBindings
     * includes that bit, the next pass reads every field of the new model, moves all 22
     * registrations onto it and refreshes every bound view. Passing null makes every section read
     * null and fall back to its default, and the inverse watchers then drop typed text.
     */
    @Override
    public void setSwitchTransaction(SwitchViewModel SwitchTransaction) {
        this.switchTransaction = SwitchTransaction;
        synchronized(this) {
            dirtyFlags |= 0x400000L;
        }
        // Tells observers of this binding that the variable's property id changed, then asks for a
        // rebind.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Stores the presenter that the click and check callbacks use. Its bit 0x800000 lies outside
     * the 0x17fffff test in executeBindings, so setting only the presenter recomputes nothing; the
     * callbacks read the field when an event arrives.
     */
    @Override
    public void setSwitchTransactionDetails(SwitchContract.Presenter SwitchTransactionDetails) {
        this.switchTransactionDetails = SwitchTransactionDetails;
        synchronized(this) {
            dirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change. localFieldId is the id given to
     * updateRegistration in executeBindings, and each handler below sets bit 1 << localFieldId.
     * For example, id 13 is registered for switchTransaction.fee and sets 0x2000, so the next pass
     * reruns only the fee section and updates feeText. A true result makes the binding request a
     * rebind; ids outside 0 to 21 return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onBooleanFieldChange((ObservableBoolean) object, fieldId);
            case 1 :
                return onTransactionFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 2 :
                return onSecondTransactionFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 3 :
                return onToggleFieldChange((ObservableBoolean) object, fieldId);
            case 4 :
                return onVisibilityFieldChange((ObservableBoolean) object, fieldId);
            case 5 :
                return onEnabledFieldChange((ObservableBoolean) object, fieldId);
            case 6 :
                return onSwitchFieldChange((ObservableBoolean) object, fieldId);
            case 7 :
                return onStringFieldChange((ObservableField<String>) object, fieldId);
            case 8 :
                return onRemarksFieldChange((ObservableField<String>) object, fieldId);
            case 9 :
                return onReferenceFieldChange((ObservableField<String>) object, fieldId);
            case 10 :
                return onAmountFieldChange((ObservableField<String>) object, fieldId);
            case 11 :
                return onLabelFieldChange((ObservableField<String>) object, fieldId);
            case 12 :
                return onFlagFieldChange((ObservableBoolean) object, fieldId);
            case 13 :
                return onTitleFieldChange((ObservableField<String>) object, fieldId);
            case 14 :
                return onFeeFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 15 :
                return onTotalFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 16 :
                return onSourceItemFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 17 :
                return onAgreeFieldChange((ObservableBoolean) object, fieldId);
            case 18 :
                return onNoteFieldChange((ObservableField<String>) object, fieldId);
            case 19 :
                return onSubtitleFieldChange((ObservableField<String>) object, fieldId);
            case 20 :
                return onTargetItemFieldChange((ObservableField<TransactionRecord>) object, fieldId);
            case 21 :
                return onStatusFieldChange((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Local id 0 is switchTransaction.agreeChecked; bit 0x1 re-sends its value to agreeCheckBox.
     * Only fieldId 0, the id an ObservableBoolean or ObservableField reports for a change of its
     * whole value, sets a bit; any other id is ignored.
     */
    private boolean onBooleanFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 1 is switchTransaction.sourceFundRecord; bit 0x2 reruns its section and re-sends
     * the record to sourceFundField.
     */
    private boolean onTransactionFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2 is switchTransaction.amountRecord; bit 0x4 re-sends the record to amountField.
     */
    private boolean onSecondTransactionFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 is switchTransaction.radioAmountChecked; bit 0x8 updates switchLayout visibility
     * and the checked state of radioAmount.
     */
    private boolean onToggleFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 4 is switchTransaction.radioYearlyChecked; bit 0x10 updates the visibility of
     * amountToWords and amountInput and the checked state of radioYearly.
     */
    private boolean onVisibilityFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 is switchTransaction.detailsVisible; bit 0x20 updates detailsLayout and the four
     * views that share contentVisibility.
     */
    private boolean onEnabledFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6 is switchTransaction.radioMonthlyChecked; bit 0x40 updates radioMonthly and the
     * checked state, enabled state and colour of radioQuarterly.
     */
    private boolean onSwitchFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 is switchTransaction.note; bit 0x80 re-sends its text to noteText.
     */
    private boolean onStringFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 is switchTransaction.amount; bit 0x100 re-sends its text to amountToWords.
     */
    private boolean onRemarksFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9 is switchTransaction.arnCode; bit 0x200 re-sends its text to percentageInput.
     */
    private boolean onReferenceFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 10 is switchTransaction.units; bit 0x400 re-sends its text to amountInput.
     */
    private boolean onAmountFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11 is switchTransaction.title; bit 0x800 re-sends its text to titleText.
     */
    private boolean onLabelFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12 is switchTransaction.sectionBottomVisible; bit 0x1000 updates sectionBottom
     * visibility.
     */
    private boolean onFlagFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13 is switchTransaction.fee; bit 0x2000 re-sends its text to feeText.
     */
    private boolean onTitleFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 14 is switchTransaction.targetFundRecord; bit 0x4000 re-sends the record to
     * targetFundField.
     */
    private boolean onFeeFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 15 is switchTransaction.targetFundSelectorRecord; bit 0x8000 re-sends the record to
     * targetFundSelector.
     */
    private boolean onTotalFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 16 is switchTransaction.secondaryAmountRecord; bit 0x10000 re-sends the record to
     * secondaryAmountField.
     */
    private boolean onSourceItemFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 17 is switchTransaction.radioDateChecked; bit 0x20000 updates the checked state of
     * radioDate.
     */
    private boolean onAgreeFieldChange(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 18 is switchTransaction.status; bit 0x40000 re-sends its text to statusText.
     */
    private boolean onNoteFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 19 is switchTransaction.subtitle; bit 0x80000 re-sends its text to subtitleText.
     */
    private boolean onSubtitleFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 20 is switchTransaction.sourceFundSelectorRecord; bit 0x100000 re-sends the record
     * to sourceFundSelector.
     */
    private boolean onTargetItemFieldChange(ObservableField<TransactionRecord> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 21 is switchTransaction.total; bit 0x200000 re-sends its text to totalText.
     */
    private boolean onStatusFieldChange(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. It takes and clears the pending mask, then for each of the 22 view
     * model fields whose own bit, 0x400000 or 0x1000000 is set, re-registers the field and reads
     * its value. Finally it writes to views, but only under those same masks. A section that is
     * not dirty leaves its locals at defaults that are never written, because each write uses the
     * identical mask.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing under the lock means a change that lands after this point sets a
        // fresh bit and schedules another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableBoolean agreeCheckedField = null;
        TransactionRecord sourceFundRecordValue = null;
        boolean agreeCheckedValue = false;
        int switchLayoutVisibility = 0;
        boolean radioAmountCheckedValue = false;
        // Both variables are read once into locals, so a setter call during the pass does not mix
        // two models within one pass; the setter's own bit schedules the next pass.
        SwitchViewModel switchTransaction = this.switchTransaction;
        SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
        TransactionRecord amountRecordValue = null;
        boolean radioDateCheckedValue;
        String totalValue;
        String statusValue;
        int amountInputVisibility;
        TransactionRecord secondaryAmountRecordValue;
        int sectionBottomVisibility;
        TransactionRecord sourceFundSelectorRecordValue;
        String arnCodeValue;
        String unitsValue;
        String amountValue;
        String feeValue;
        boolean radioMonthlyCheckedValue;
        String subtitleValue;
        int amountToWordsVisibility;
        int radioQuarterlyTextColor;
        TransactionRecord targetFundRecordValue;
        int detailsLayoutVisibility;
        TransactionRecord targetFundSelectorRecordValue;
        boolean radioYearlyCheckedValue;
        boolean radioQuarterlyEnabled;
        String noteValue;
        String titleValue;
        int contentVisibility;
        // 0x17fffff covers bits 0x1 to 0x400000 and 0x1000000, but not the presenter bit 0x800000.
        // Example: after only setSwitchTransactionDetails the mask is 0x800000, so this test
        // fails, the else branch fills defaults, no write below matches, and the views stay as
        // they were.
        if ((0x17fffffL & dirtyFlags) != 0L) {
            // Each section's mask is its own field bit plus 0x400000 and 0x1000000, so it reruns
            // when that field fires, when a new view model is set, or on a full refresh; here the
            // field bit 0x1 is agreeChecked.
            if ((0x1400001L & dirtyFlags) != 0L) {
                if (switchTransaction != null) {
                    agreeCheckedField = switchTransaction.agreeChecked;
                }
                // updateRegistration moves local id 0 onto the current model's field, or clears it
                // when the model or field is null, so that later changes of that field reach
                // onFieldChange.
                updateRegistration(0, agreeCheckedField);
                if (agreeCheckedField != null) {
                    agreeCheckedValue = agreeCheckedField.get();
                }
            }
            if ((0x1400002L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> sourceFundRecord;
                if (switchTransaction != null) {
                    sourceFundRecord = switchTransaction.sourceFundRecord;
                } else {
                    sourceFundRecord = null;
                }
                updateRegistration(1, sourceFundRecord);
                if (sourceFundRecord != null) {
                    sourceFundRecordValue = sourceFundRecord.get();
                }
            }
            if ((0x1400004L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> amountRecord;
                if (switchTransaction != null) {
                    amountRecord = switchTransaction.amountRecord;
                } else {
                    amountRecord = null;
                }
                updateRegistration(2, amountRecord);
                if (amountRecord != null) {
                    amountRecordValue = amountRecord.get();
                }
            }
            // radioAmountChecked true hides switchLayout and checks radioAmount; false shows
            // switchLayout. With a null model or field the value stays false, so switchLayout is
            // shown.
            if ((0x1400008L & dirtyFlags) != 0L) {
                ObservableBoolean radioAmountChecked;
                if (switchTransaction != null) {
                    radioAmountChecked = switchTransaction.radioAmountChecked;
                } else {
                    radioAmountChecked = null;
                }
                updateRegistration(3, radioAmountChecked);
                if (radioAmountChecked != null) {
                    radioAmountCheckedValue = radioAmountChecked.get();
                }
                if ((0x1400008L & dirtyFlags) != 0L) {
                    if (radioAmountCheckedValue) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // 8 hides the view, 0 shows it
                switchLayoutVisibility = radioAmountCheckedValue ? 8 : 0;
            }
            // radioYearlyChecked decides which of the two amount views is shown: true shows
            // amountInput and hides amountToWords, false does the reverse, and a null field counts
            // as false.
            if ((0x1400010L & dirtyFlags) != 0L) {
                ObservableBoolean radioYearlyChecked;
                if (switchTransaction != null) {
                    radioYearlyChecked = switchTransaction.radioYearlyChecked;
                } else {
                    radioYearlyChecked = null;
                }
                updateRegistration(4, radioYearlyChecked);
                if (radioYearlyChecked != null) {
                    radioYearlyCheckedValue = radioYearlyChecked.get();
                } else {
                    radioYearlyCheckedValue = false;
                }
                if ((0x1400010L & dirtyFlags) != 0L) {
                    if (radioYearlyCheckedValue) {
                        dirtyFlags = 0x400000000L | (0x40000000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x200000000L | (0x20000000L | dirtyFlags);
                    }
                }
                if (radioYearlyCheckedValue) {
                    amountInputVisibility = 0;
                } else {
                    amountInputVisibility = 8;
                }
                amountToWordsVisibility = radioYearlyCheckedValue ? 8 : 0;
            } else {
                radioYearlyCheckedValue = false;
                amountToWordsVisibility = 0;
                amountInputVisibility = 0;
            }
            // detailsVisible swaps two groups. True shows detailsLayout and hides contentLayout,
            // divider, confirmLayout and sourceFundSelector, which all share contentVisibility.
            // False, or a null field, shows those four and hides detailsLayout.
            if ((0x1400020L & dirtyFlags) != 0L) {
                ObservableBoolean detailsVisible;
                if (switchTransaction != null) {
                    detailsVisible = switchTransaction.detailsVisible;
                } else {
                    detailsVisible = null;
                }
                updateRegistration(5, detailsVisible);
                boolean detailsVisibleValue;
                if (detailsVisible != null) {
                    detailsVisibleValue = detailsVisible.get();
                } else {
                    detailsVisibleValue = false;
                }
                if ((0x1400020L & dirtyFlags) != 0L) {
                    if (detailsVisibleValue) {
                        dirtyFlags = 0x4000000000L | (0x1000000000L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x2000000000L | (0x800000000L | dirtyFlags);
                    }
                }
                if (detailsVisibleValue) {
                    detailsLayoutVisibility = 0;
                } else {
                    detailsLayoutVisibility = 8;
                }
                contentVisibility = detailsVisibleValue ? 8 : 0;
            } else {
                contentVisibility = 0;
                detailsLayoutVisibility = 0;
            }
            // radioMonthlyChecked drives radioQuarterly. The colour is resolved through
            // radioQuarterly from hint_text_color when monthly is checked and from black_heading
            // otherwise.
            if ((0x1400040L & dirtyFlags) != 0L) {
                ObservableBoolean radioMonthlyChecked;
                if (switchTransaction != null) {
                    radioMonthlyChecked = switchTransaction.radioMonthlyChecked;
                } else {
                    radioMonthlyChecked = null;
                }
                updateRegistration(6, radioMonthlyChecked);
                if (radioMonthlyChecked != null) {
                    radioMonthlyCheckedValue = radioMonthlyChecked.get();
                } else {
                    radioMonthlyCheckedValue = false;
                }
                if ((0x1400040L & dirtyFlags) != 0L) {
                    if (radioMonthlyCheckedValue) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                if (!radioMonthlyCheckedValue) {
                    radioQuarterlyEnabled = true;
                } else {
                    radioQuarterlyEnabled = false;
                }
                radioQuarterlyTextColor = radioMonthlyCheckedValue
                        ? getColorFromResource(this.radioQuarterly, com.briteTo.R.color.hint_text_color)
                        : getColorFromResource(this.radioQuarterly, com.briteTo.R.color.black_heading);
            } else {
                radioQuarterlyTextColor = 0;
                radioQuarterlyEnabled = false;
                radioMonthlyCheckedValue = false;
            }
            // The String sections from here down follow one pattern: re-register the field, read
            // it, and use null when the model, the field or its value is absent.
            // TextViewBindingAdapter.setText later receives that null.
            if ((0x1400080L & dirtyFlags) != 0L) {
                ObservableField<String> note;
                if (switchTransaction != null) {
                    note = switchTransaction.note;
                } else {
                    note = null;
                }
                updateRegistration(7, note);
                if (note != null) {
                    noteValue = note.get();
                } else {
                    noteValue = null;
                }
            } else {
                noteValue = null;
            }
            if ((0x1400100L & dirtyFlags) != 0L) {
                ObservableField<String> amount;
                if (switchTransaction != null) {
                    amount = switchTransaction.amount;
                } else {
                    amount = null;
                }
                updateRegistration(8, amount);
                if (amount != null) {
                    amountValue = amount.get();
                } else {
                    amountValue = null;
                }
            } else {
                amountValue = null;
            }
            if ((0x1400200L & dirtyFlags) != 0L) {
                ObservableField<String> arnCode;
                if (switchTransaction != null) {
                    arnCode = switchTransaction.arnCode;
                } else {
                    arnCode = null;
                }
                updateRegistration(9, arnCode);
                if (arnCode != null) {
                    arnCodeValue = arnCode.get();
                } else {
                    arnCodeValue = null;
                }
            } else {
                arnCodeValue = null;
            }
            if ((0x1400400L & dirtyFlags) != 0L) {
                ObservableField<String> units;
                if (switchTransaction != null) {
                    units = switchTransaction.units;
                } else {
                    units = null;
                }
                updateRegistration(10, units);
                if (units != null) {
                    unitsValue = units.get();
                } else {
                    unitsValue = null;
                }
            } else {
                unitsValue = null;
            }
            if ((0x1400800L & dirtyFlags) != 0L) {
                ObservableField<String> title;
                if (switchTransaction != null) {
                    title = switchTransaction.title;
                } else {
                    title = null;
                }
                updateRegistration(11, title);
                if (title != null) {
                    titleValue = title.get();
                } else {
                    titleValue = null;
                }
            } else {
                titleValue = null;
            }
            // sectionBottomVisible true shows sectionBottom, while false or null hides it. This is
            // the opposite of the other boolean sections, where false shows their main view.
            if ((0x1401000L & dirtyFlags) != 0L) {
                ObservableBoolean sectionBottomVisible;
                if (switchTransaction != null) {
                    sectionBottomVisible = switchTransaction.sectionBottomVisible;
                } else {
                    sectionBottomVisible = null;
                }
                updateRegistration(12, sectionBottomVisible);
                boolean sectionBottomVisibleValue;
                if (sectionBottomVisible != null) {
                    sectionBottomVisibleValue = sectionBottomVisible.get();
                } else {
                    sectionBottomVisibleValue = false;
                }
                if ((0x1401000L & dirtyFlags) != 0L) {
                    if (sectionBottomVisibleValue) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                sectionBottomVisibility = sectionBottomVisibleValue ? 0 : 8;
            } else {
                sectionBottomVisibility = 0;
            }
            if ((0x1402000L & dirtyFlags) != 0L) {
                ObservableField<String> fee;
                if (switchTransaction != null) {
                    fee = switchTransaction.fee;
                } else {
                    fee = null;
                }
                updateRegistration(13, fee);
                if (fee != null) {
                    feeValue = fee.get();
                } else {
                    feeValue = null;
                }
            } else {
                feeValue = null;
            }
            // Record sections read the whole TransactionRecord and later hand it to
            // CommonTransactionField.setTransactionRecord, which receives null when the model, the
            // field or its value is missing.
            if ((0x1404000L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> targetFundRecord;
                if (switchTransaction != null) {
                    targetFundRecord = switchTransaction.targetFundRecord;
                } else {
                    targetFundRecord = null;
                }
                updateRegistration(14, targetFundRecord);
                if (targetFundRecord != null) {
                    targetFundRecordValue = targetFundRecord.get();
                } else {
                    targetFundRecordValue = null;
                }
            } else {
                targetFundRecordValue = null;
            }
            if ((0x1408000L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> targetFundSelectorRecord;
                if (switchTransaction != null) {
                    targetFundSelectorRecord = switchTransaction.targetFundSelectorRecord;
                } else {
                    targetFundSelectorRecord = null;
                }
                updateRegistration(15, targetFundSelectorRecord);
                if (targetFundSelectorRecord != null) {
                    targetFundSelectorRecordValue = targetFundSelectorRecord.get();
                } else {
                    targetFundSelectorRecordValue = null;
                }
            } else {
                targetFundSelectorRecordValue = null;
            }
            if ((0x1410000L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> secondaryAmountRecord;
                if (switchTransaction != null) {
                    secondaryAmountRecord = switchTransaction.secondaryAmountRecord;
                } else {
                    secondaryAmountRecord = null;
                }
                updateRegistration(16, secondaryAmountRecord);
                if (secondaryAmountRecord != null) {
                    secondaryAmountRecordValue = secondaryAmountRecord.get();
                } else {
                    secondaryAmountRecordValue = null;
                }
            } else {
                secondaryAmountRecordValue = null;
            }
            if ((0x1420000L & dirtyFlags) != 0L) {
                ObservableBoolean radioDateChecked;
                if (switchTransaction != null) {
                    radioDateChecked = switchTransaction.radioDateChecked;
                } else {
                    radioDateChecked = null;
                }
                updateRegistration(17, radioDateChecked);
                if (radioDateChecked != null) {
                    radioDateCheckedValue = radioDateChecked.get();
                } else {
                    radioDateCheckedValue = false;
                }
            } else {
                radioDateCheckedValue = false;
            }
            if ((0x1440000L & dirtyFlags) != 0L) {
                ObservableField<String> status;
                if (switchTransaction != null) {
                    status = switchTransaction.status;
                } else {
                    status = null;
                }
                updateRegistration(18, status);
                if (status != null) {
                    statusValue = status.get();
                } else {
                    statusValue = null;
                }
            } else {
                statusValue = null;
            }
            if ((0x1480000L & dirtyFlags) != 0L) {
                ObservableField<String> subtitle;
                if (switchTransaction != null) {
                    subtitle = switchTransaction.subtitle;
                } else {
                    subtitle = null;
                }
                updateRegistration(19, subtitle);
                if (subtitle != null) {
                    subtitleValue = subtitle.get();
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            if ((0x1500000L & dirtyFlags) != 0L) {
                ObservableField<TransactionRecord> sourceFundSelectorRecord;
                if (switchTransaction != null) {
                    sourceFundSelectorRecord = switchTransaction.sourceFundSelectorRecord;
                } else {
                    sourceFundSelectorRecord = null;
                }
                updateRegistration(20, sourceFundSelectorRecord);
                if (sourceFundSelectorRecord != null) {
                    sourceFundSelectorRecordValue = sourceFundSelectorRecord.get();
                } else {
                    sourceFundSelectorRecordValue = null;
                }
            } else {
                sourceFundSelectorRecordValue = null;
            }
            if ((0x1600000L & dirtyFlags) != 0L) {
                ObservableField<String> total;
                if (switchTransaction != null) {
                    total = switchTransaction.total;
                } else {
                    total = null;
                }
                updateRegistration(21, total);
                if (total != null) {
                    totalValue = total.get();
                } else {
                    totalValue = null;
                }
            } else {
                totalValue = null;
            }
        } else {
            contentVisibility = 0;
            radioYearlyCheckedValue = false;
            titleValue = null;
            targetFundSelectorRecordValue = null;
            noteValue = null;
            amountValue = null;
            targetFundRecordValue = null;
            detailsLayoutVisibility = 0;
            subtitleValue = null;
            amountToWordsVisibility = 0;
            amountRecordValue = null;
            radioQuarterlyTextColor = 0;
            unitsValue = null;
            radioDateCheckedValue = false;
            totalValue = null;
            statusValue = null;
            amountInputVisibility = 0;
            secondaryAmountRecordValue = null;
            sectionBottomVisibility = 0;
            radioAmountCheckedValue = false;
            switchLayoutVisibility = 0;
            agreeCheckedValue = false;
            feeValue = null;
            sourceFundRecordValue = null;
            radioMonthlyCheckedValue = false;
            sourceFundSelectorRecordValue = null;
            arnCodeValue = null;
            radioQuarterlyEnabled = false;
        }
        // amount goes into amountToWords, the same view whose amountWatcher copies its text back
        // into amount.
        if ((0x1400100L & dirtyFlags) != 0L) {
            this.amountToWords.setText(amountValue);
        }
        // Only invalidateAll sets 0x1000000. Listeners and watchers are therefore attached on the
        // first pass after construction and after each later invalidateAll, never because a field
        // or variable changed.
        if ((0x1000000L & dirtyFlags) != 0L) {
            AmountToWords.setTextChangedListener(this.amountToWords, amountWatcher);
            this.amountField.setOnClickListener(onHelpClickListener);
            this.secondaryAmountField.setOnClickListener(onNextClickListener);
            // Only the inverse listener is passed, so referenceWatcher runs on each text change of
            // percentageInput and no before, on or after callbacks are installed.
            TextViewBindingAdapter.setTextWatcher(this.percentageInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, referenceWatcher);
            // Checked changes of radioGroup go through callback id 8 to the presenter. With no
            // inverse listener, the binding itself writes no view model field for the selection.
            RadioGroupBindingAdapter.setListeners(this.radioGroup, onOptionCheckedListener, (InverseBindingListener) null);
            this.sourceFundField.setOnClickListener(onTargetFundClickListener);
            this.targetFundField.setOnClickListener(onSourceFundClickListener);
            TextViewBindingAdapter.setTextWatcher(this.amountInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, remarksWatcher);
            this.confirmLayout.setOnClickListener(onConfirmClickListener);
            // Toggling agreeCheckBox calls onAgreeCheckedChanged but does not write agreeChecked;
            // the binding only reads agreeChecked to set the box.
            CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, onAgreeCheckedListener, (InverseBindingListener) null);
            this.optionsLayout.setOnClickListener(onOptionClickListener);
            this.sourceFundSelector.setOnClickListener(onSourceClickListener);
            this.targetFundSelector.setOnClickListener(onBackClickListener);
            RadioGroupBindingAdapter.setListeners(this.radioGroupCap, onTypeCheckedListener, (InverseBindingListener) null);
        }
        // Both amount views and radioYearly are written together, so the two visibilities always
        // come from the same radioYearlyChecked value.
        if ((0x1400010L & dirtyFlags) != 0L) {
            this.amountToWords.setVisibility(amountToWordsVisibility);
            this.amountInput.setVisibility(amountInputVisibility);
            CompoundButtonBindingAdapter.setChecked(this.radioYearly, radioYearlyCheckedValue);
        }
        if ((0x1400004L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.amountField, amountRecordValue);
        }
        if ((0x1410000L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.secondaryAmountField, secondaryAmountRecordValue);
        }
        if ((0x1400200L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.percentageInput, arnCodeValue);
        }
        // All five views switch together from the detailsVisible section; four of them share
        // contentVisibility.
        if ((0x1400020L & dirtyFlags) != 0L) {
            this.contentLayout.setVisibility(contentVisibility);
            this.detailsLayout.setVisibility(detailsLayoutVisibility);
            this.divider.setVisibility(contentVisibility);
            this.confirmLayout.setVisibility(contentVisibility);
            this.sourceFundSelector.setVisibility(contentVisibility);
        }
        if ((0x1400002L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.sourceFundField, sourceFundRecordValue);
        }
        if ((0x1404000L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.targetFundField, targetFundRecordValue);
        }
        if ((0x1400800L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((0x1480000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
        if ((0x1440000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, statusValue);
        }
        // switchLayout is hidden exactly when radioAmount is set checked, both taken from
        // radioAmountChecked.
        if ((0x1400008L & dirtyFlags) != 0L) {
            this.switchLayout.setVisibility(switchLayoutVisibility);
            CompoundButtonBindingAdapter.setChecked(this.radioAmount, radioAmountCheckedValue);
        }
        if ((0x1400400L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.amountInput, unitsValue);
        }
        if ((0x1400001L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeCheckedValue);
        }
        if ((0x1400080L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.noteText, noteValue);
        }
        if ((0x1500000L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.sourceFundSelector, sourceFundSelectorRecordValue);
        }
        if ((0x1402000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.feeText, feeValue);
        }
        if ((0x1600000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.totalText, totalValue);
        }
        if ((0x1408000L & dirtyFlags) != 0L) {
            CommonTransactionField.setTransactionRecord(this.targetFundSelector, targetFundSelectorRecordValue);
        }
        if ((0x1401000L & dirtyFlags) != 0L) {
            this.sectionBottom.setVisibility(sectionBottomVisibility);
        }
        if ((0x1420000L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.radioDate, radioDateCheckedValue);
        }
        // radioQuarterly's checked state, enabled state and text colour all follow
        // radioMonthlyChecked. For example, radioMonthlyChecked false gives radioQuarterly checked
        // true, enabled true and the black_heading colour; true gives unchecked, disabled and
        // hint_text_color.
        if ((0x1400040L & dirtyFlags) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.radioMonthly, radioMonthlyCheckedValue);
            CompoundButtonBindingAdapter.setChecked(this.radioQuarterly, radioQuarterlyEnabled);
            this.radioQuarterly.setEnabled(radioQuarterlyEnabled);
            this.radioQuarterly.setTextColor(radioQuarterlyTextColor);
        }
    }

    /**
     * Receives clicks from the OnClickListener objects built in the constructor. sourceId is the
     * id each object was created with, and each case calls exactly one presenter method. Ids 7, 8
     * and 10 belong to check-change callbacks, so they never arrive here and would fall to
     * default.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        switch (sourceId) {
            case 1: {
                // The presenter is read when the click happens, so a click before
                // setSwitchTransactionDetails, or after it is set to null, does nothing.
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onSourceFundSelectorClicked();
                }
                break;
            }
            case 2: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onSecondaryAmountFieldClicked();
                }
                break;
            }
            case 3: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onAmountFieldClicked();
                }
                break;
            }
            case 4: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onTargetFundSelectorClicked();
                }
                break;
            }
            case 5: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onSourceFundFieldClicked();
                }
                break;
            }
            case 6: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onTargetFundFieldClicked();
                }
                break;
            }
            case 9: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onConfirmLayoutClicked();
                }
                break;
            }
            case 11: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onOptionsLayoutClicked();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Check changes from radioGroupCap (id 7) and radioGroup (id 8) reach the presenter with the
     * group and the checked view id passed through unchanged; a null presenter drops them.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, RadioGroup group, int checkedId) {
        switch (sourceId) {
            case 7: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onRadioGroupCapCheckedChanged(group, checkedId);
                }
                break;
            }
            case 8: {
                SwitchContract.Presenter presenter = switchTransactionDetails;
                if (presenter != null) {
                    presenter.onRadioGroupCheckedChanged(group, checkedId);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * agreeCheckBox, with id 10, is the only view using a CompoundButton callback. sourceId and
     * the button are therefore not checked, and every call becomes onAgreeCheckedChanged with the
     * new state, or nothing when the presenter is null.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean isChecked) {
        SwitchContract.Presenter presenter = switchTransactionDetails;
        if (presenter != null) {
            presenter.onAgreeCheckedChanged(isChecked);
        }
    }
}
