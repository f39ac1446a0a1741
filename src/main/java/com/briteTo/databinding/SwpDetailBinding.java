/*
 * Keeps an SWP transaction screen in sync with an SwpViewModel and passes its clicks and check-box
 * changes to an SwpContract.Presenter. The constructor fills a 44-slot view array, creates twelve
 * numbered callback listeners and marks the whole binding dirty. After that, the setters and the
 * observable-field handlers only set bits in mDirtyFlags and ask for a rebind. executeBindings,
 * run later by the data binding framework, copies only the dirty values into the views and, on the
 * first full pass, installs the listeners. Text watchers send typed text back into the matching
 * view-model fields, and clicks reach the presenter through _internalCallbackOnClick and
 * _internalCallbackOnCheckedChanged.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.BR;
import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.swp.SwpContract;
import com.briteTo.transaction.swp.SwpViewModel;

/**
 * Implements both generated callback listener interfaces so that every listener object built in
 * the constructor can call back into this binding with its own numeric source id. One method then
 * switches on that id instead of needing a separate anonymous class per view.
 */
public class SwpDetailBinding extends SwpTransactionBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because no other bound layouts are included, so mapBindings creates no nested bindings
     * for this layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Holds the slots in the bindings array for views that have an id but no binding expression.
     * The static block fills it, and mapBindings uses it to find slots 37 to 43 by id rather than
     * by binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    /**
     * Reverse half of the two-way folio number binding. executeBindings copies
     * viewModel.folioNumber into sixthTextView, and this listener, installed on the first full
     * pass, copies each edit in that view back into the field.
     */
    private android.databinding.InverseBindingListener firstFieldListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String firstFieldTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(sixthTextView);
                    // Reads the viewModel field when the text changes, not when the listener is
                    // created, so after setViewModel swaps models the typed text goes into the new
                    // model.
                    SwpViewModel viewModelObjectFolioNumber = viewModel;

                    // With no view model, or with its folioNumber field still null, the typed text
                    // is dropped and nothing is thrown.
                    if ((viewModelObjectFolioNumber != null ? true : false)) {
                        ObservableField<String> viewModelFolioNumber = viewModelObjectFolioNumber.folioNumber;
                        if ((viewModelFolioNumber == null ? false : true)) {
                            // Setting the field fires slot 15's registration, so executeBindings
                            // later copies the same text back into sixthTextView.
                            // TextViewBindingAdapter.setText leaves a view alone when its text is
                            // unchanged, which ends the round trip there.
                            viewModelFolioNumber.set(firstFieldTextString);
                        }
                    }
                }
            };
    /**
     * Reverse half of the fund name binding: edits in seventhTextView go into viewModel.fundName,
     * which executeBindings reads from the slot 11 registration to fill the same view.
     */
    private android.databinding.InverseBindingListener secondFieldListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String secondFieldTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(seventhTextView);
                    SwpViewModel viewModelObjectFundName = viewModel;

                    // Same null rule as the folio listener: without a view model or a fundName
                    // field the edit is not stored anywhere.
                    if ((viewModelObjectFundName != null ? true : false)) {
                        ObservableField<String> viewModelFundName = viewModelObjectFundName.fundName;
                        if ((viewModelFundName == null ? false : true)) {
                            viewModelFundName.set(secondFieldTextString);
                        }
                    }
                }
            };
    /**
     * Reverse half of the reference binding: edits in eighthTextView are written to
     * viewModel.reference, the field bound forward through slot 18.
     */
    private android.databinding.InverseBindingListener thirdFieldListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String thirdFieldTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(eighthTextView);
                    SwpViewModel viewModelObjectReference = viewModel;

                    if ((viewModelObjectReference != null ? true : false)) {
                        ObservableField<String> viewModelReference = viewModelObjectReference.reference;
                        if ((viewModelReference == null ? false : true)) {
                            viewModelReference.set(thirdFieldTextString);
                        }
                    }
                }
            };
    /**
     * Reverse half of the amount binding: edits in eleventhTextView are written to
     * viewModel.amount, which slot 3 watches and copies back into that view.
     */
    private android.databinding.InverseBindingListener fourthFieldListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String fourthFieldTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(eleventhTextView);
                    SwpViewModel viewModelObjectAmount = viewModel;

                    if ((viewModelObjectAmount != null ? true : false)) {
                        ObservableField<String> viewModelAmount = viewModelObjectAmount.amount;
                        if ((viewModelAmount == null ? false : true)) {
                            viewModelAmount.set(fourthFieldTextString);
                        }
                    }
                }
            };
    /**
     * Reverse half of the units binding: edits in editText are written to viewModel.units. Slot 20
     * watches that field, and its mask 0xb00000 then makes executeBindings refresh editText.
     */
    private android.databinding.InverseBindingListener fifthFieldListener =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String fifthFieldTextString = android.databinding.adapters.TextViewBindingAdapter.getTextString(editText);
                    SwpViewModel viewModelObjectUnits = viewModel;

                    if ((viewModelObjectUnits != null ? true : false)) {
                        ObservableField<String> viewModelUnits = viewModelObjectUnits.units;
                        if ((viewModelUnits == null ? false : true)) {
                            viewModelUnits.set(fifthFieldTextString);
                        }
                    }
                }
            };
    /**
     * Unlike the TextView watchers above, this one is attached through AmountToWords.setupWatcher
     * and reads the text from AmountToWords.getText. It stores that text in viewModel.amountText,
     * the field bound forward through slot 8.
     */
    private android.databinding.InverseBindingListener amountTextWatcher =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String amountTextWatcherTextString = amountWords.getText();
                    SwpViewModel viewModelObjectAmountText = viewModel;

                    if ((viewModelObjectAmountText != null ? true : false)) {
                        ObservableField<String> viewModelAmountText = viewModelObjectAmountText.amountText;
                        if ((viewModelAmountText == null ? false : true)) {
                            viewModelAmountText.set(amountTextWatcherTextString);
                        }
                    }
                }
            };
    /**
     * Counterpart for the second AmountToWords view: its text goes into
     * viewModel.amountTextSecond, bound forward through slot 9.
     */
    private android.databinding.InverseBindingListener unitsTextWatcher =
            new android.databinding.InverseBindingListener() {
                @Override
                public void onChange() {
                    String unitsTextWatcherTextString = amountWordsSecond.getText();
                    SwpViewModel viewModelObjectAmountTextSecond = viewModel;

                    if ((viewModelObjectAmountTextSecond != null ? true : false)) {
                        ObservableField<String> viewModelAmountTextSecond = viewModelObjectAmountTextSecond.amountTextSecond;
                        if ((viewModelAmountTextSecond == null ? false : true)) {
                            viewModelAmountTextSecond.set(unitsTextWatcherTextString);
                        }
                    }
                }
            };
    /**
     * Dirty bits: bit N for N from 0 to 20 marks that observable slot N changed, 0x200000 a new
     * view model, 0x400000 a new presenter and 0x800000 a full rebind. The starting value of -1 is
     * replaced by invalidateAll before the constructor returns.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Indices 37 to 43 continue after the tagged views, and 44 in all matches the size passed
        // to mapBindings in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.swp_type, 37);
        sViewsWithIds.put(R.id.swp_type_radio_group, 38);
        sViewsWithIds.put(R.id.regular_swp, 39);
        sViewsWithIds.put(R.id.info_transparent_view, 40);
        sViewsWithIds.put(R.id.start_date_text, 41);
        sViewsWithIds.put(R.id.redeem_detail_rupee1, 42);
        sViewsWithIds.put(R.id.balance_units_static_text, 43);
    }

    // views
    private final android.widget.ScrollView scrollView2;
    /**
     * These views are declared here rather than in SwpTransactionBinding, so only this class binds
     * them. From typeIconView on, each one either shows or hides with the freedom flag, takes a
     * click listener, or shows view-model text.
     */
    private final android.widget.ImageView typeIconView;
    private final android.widget.LinearLayout swpTypeLayout;
    private final com.briteTo.ui.customviews.IPruMFTextView titleView;
    private final com.briteTo.ui.customviews.IPruMFTextView valueView;
    private final android.widget.ImageView bottomIconView;
    private final android.widget.LinearLayout detailLayout;
    private final com.briteTo.ui.customviews.IPruMFTextView startDateView;
    private final com.briteTo.ui.customviews.IPruMFTextView redeemDetailView;
    private final com.briteTo.ui.customviews.IPruMFTextView amountInputView;
    private final android.widget.LinearLayout amountLayout;
    private final android.view.View dividerViewOne;
    private final android.view.View dividerViewTwo;
    // listeners
    private final android.view.View.OnClickListener swpTypeClickListener;
    /**
     * Each listener stores the source id that _internalCallbackOnClick switches on, for example
     * dateClickListener carries 8 and so calls onDateClicked. Id 11 belongs to
     * checkedChangeListener and is handled by _internalCallbackOnCheckedChanged instead.
     */
    private final android.view.View.OnClickListener dateClickListener;
    private final android.view.View.OnClickListener regularClickListener;
    private final android.view.View.OnClickListener typeClickListener;
    private final android.widget.CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private final android.view.View.OnClickListener freedomClickListener;
    private final android.view.View.OnClickListener unitsClickListener;
    private final android.view.View.OnClickListener fundClickListener;
    private final android.view.View.OnClickListener settingsClickListener;
    private final android.view.View.OnClickListener infoClickListener;
    private final android.view.View.OnClickListener helpClickListener;
    private final android.view.View.OnClickListener pageClickListener;

    /**
     * Creates the binding for an already inflated root view. mapBindings walks the root and fills
     * a 44-entry array using the binding tags and the sViewsWithIds table.
     */
    public SwpDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Delegates so that the array is built once and the private constructor can spread it over
        // the superclass fields and this class's own fields.
        this(bindingComponent, root, android.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }

    /**
     * The order of the superclass arguments must match the field order SwpTransactionBinding
     * expects. Null entries stand for superclass view fields that have no view in this layout.
     */
    private SwpDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 21 is the number of observable registration slots, matching updateRegistration ids 0 to
        // 20 in executeBindings and the cases in onFieldChange.
        super(bindingComponent, root, 21
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[43]
                , null
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[6]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
                , null
                , (android.widget.RadioButton) bindings[1]
                , (android.widget.ImageView) bindings[4]
                , null
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[11]
                , (android.view.View) bindings[40]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[5]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[23]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[22]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[21]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[42]
                , null
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[20]
                , (android.widget.RadioButton) bindings[39]
                , null
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[33]
                , (android.widget.LinearLayout) bindings[10]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[41]
                , (com.briteTo.ui.customviews.IPruMFEditText) bindings[24]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.CheckBox) bindings[35]
                , (android.widget.LinearLayout) bindings[36]
                , (com.briteTo.ui.customviews.AmountToWords) bindings[26]
                , (com.briteTo.ui.customviews.AmountToWords) bindings[28]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[30]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[37]
                , (com.briteTo.ui.customviews.IPruMFTextView) bindings[3]
                , (android.widget.RadioGroup) bindings[38]
                , (android.widget.LinearLayout) bindings[29]
                , (android.view.View) bindings[9]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[8]
                , (android.view.View) bindings[7]
        );
        // Clears the binding tags that mapBindings used to find each view, so those tags no longer
        // sit on the views once the binding exists.
        this.secondTextView.setTag(null);
        this.thirdTextView.setTag(null);
        this.firstRadio.setTag(null);
        this.secondImage.setTag(null);
        this.fourthTextView.setTag(null);
        this.fifthTextView.setTag(null);
        // Slot 0 is the ScrollView at the top of the layout.
        this.scrollView2 = (android.widget.ScrollView) bindings[0];
        this.scrollView2.setTag(null);
        this.typeIconView = (android.widget.ImageView) bindings[12];
        this.typeIconView.setTag(null);
        this.swpTypeLayout = (android.widget.LinearLayout) bindings[13];
        this.swpTypeLayout.setTag(null);
        this.titleView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[14];
        this.titleView.setTag(null);
        this.valueView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[15];
        this.valueView.setTag(null);
        this.bottomIconView = (android.widget.ImageView) bindings[16];
        this.bottomIconView.setTag(null);
        this.detailLayout = (android.widget.LinearLayout) bindings[17];
        this.detailLayout.setTag(null);
        this.startDateView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[18];
        this.startDateView.setTag(null);
        this.redeemDetailView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[19];
        this.redeemDetailView.setTag(null);
        this.amountInputView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[25];
        this.amountInputView.setTag(null);
        this.amountLayout = (android.widget.LinearLayout) bindings[27];
        this.amountLayout.setTag(null);
        this.dividerViewOne = (android.view.View) bindings[31];
        this.dividerViewOne.setTag(null);
        this.dividerViewTwo = (android.view.View) bindings[32];
        this.dividerViewTwo.setTag(null);
        this.sixthTextView.setTag(null);
        this.seventhTextView.setTag(null);
        this.eighthTextView.setTag(null);
        this.eleventhTextView.setTag(null);
        this.transactionField.setTag(null);
        this.secondLayout.setTag(null);
        this.editText.setTag(null);
        this.thirdLayout.setTag(null);
        this.checkBox.setTag(null);
        this.fourthLayout.setTag(null);
        this.amountWords.setTag(null);
        this.amountWordsSecond.setTag(null);
        this.thirteenthTextView.setTag(null);
        this.fifteenthTextView.setTag(null);
        this.fifthLayout.setTag(null);
        this.firstDivider.setTag(null);
        this.secondTransactionField.setTag(null);
        this.secondDivider.setTag(null);
        // Attaches this binding to the root view so the framework can later find it from that
        // view.
        setRootTag(root);
        // listeners
        swpTypeClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        dateClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        regularClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        typeClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        checkedChangeListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 11);
        freedomClickListener = new android.databinding.generated.callback.OnClickListener(this, 12);
        unitsClickListener = new android.databinding.generated.callback.OnClickListener(this, 9);
        fundClickListener = new android.databinding.generated.callback.OnClickListener(this, 10);
        settingsClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        infoClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        helpClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        pageClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Sets the full-rebind bit and schedules the first executeBindings, which attaches every
        // listener and text watcher and fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800000L;
        }
        // Binding work is scheduled and done later in executeBindings, not run inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(com.briteTo.transaction.swp.SwpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200000L;
        }
        // Tells property observers of this binding that the view-model property changed; 63 is the
        // generated BR id passed for it.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setPresenter(SwpContract.Presenter Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmPrimaryText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeVmSecondaryText((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeVmChecked((ObservableField<Boolean>) object, fieldId);
            case 3 :
                return onChangeVmLabel((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeVmFund((ObservableField<TransactionRecord>) object, fieldId);
            case 5 :
                return onChangeVmFundList((ObservableField<TransactionRecord>) object, fieldId);
            case 6 :
                return onChangeVmFundName((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeVmStartDate((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeVmTextOne((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeVmTextTwo((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeVmTextThree((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeVmTextFour((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeVmTextFive((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeVmTextSix((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeVmFundRows((ObservableField<TransactionRecord>) object, fieldId);
            case 15 :
                return onChangeVmTextSeven((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeVmFundTable((ObservableField<TransactionRecord>) object, fieldId);
            case 17 :
                return onChangeVmTextEight((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeVmTextNine((ObservableField<String>) object, fieldId);
            case 19 :
                return onChangeVmEnabled((ObservableField<Boolean>) object, fieldId);
            case 20 :
                return onChangeVmTextTen((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Slot 0 is registered on viewModel.getSchemeName(), so bit 0x1 makes mask 0xa00001 true, and
     * executeBindings reads the scheme name again and sets it into fifthTextView.
     */
    private boolean onChangeVmPrimaryText(ObservableField<String> VmPrimaryText, int fieldId) {
        // Only a whole-value change, reported as BR._all, marks the slot. A notification carrying
        // any other property id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmSecondaryText(ObservableField<String> VmSecondaryText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 is registered on viewModel.freedomEnabled. Bit 0x4 makes the 0xa00004 block recompute
     * every freedom-dependent visibility, the amount hint and the enabled state of secondLayout.
     */
    private boolean onChangeVmChecked(ObservableField<Boolean> VmChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmLabel(ObservableField<String> VmLabel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 watches viewModel.lastTransaction, and its bit 0x10 rebinds secondDivider through
     * CommonTransactionField.bindCommonListItem.
     */
    private boolean onChangeVmFund(ObservableField<TransactionRecord> VmFund, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 watches viewModel.firstTransaction, and bit 0x20 rebinds transactionField.
     */
    private boolean onChangeVmFundList(ObservableField<TransactionRecord> VmFundList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFundName(ObservableField<String> VmFundName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmStartDate(ObservableField<String> VmStartDate, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextOne(ObservableField<String> VmTextOne, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextTwo(ObservableField<String> VmTextTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextThree(ObservableField<String> VmTextThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextFour(ObservableField<String> VmTextFour, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextFive(ObservableField<String> VmTextFive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextSix(ObservableField<String> VmTextSix, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFundRows(ObservableField<TransactionRecord> VmFundRows, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 watches viewModel.folioNumber: when firstFieldListener stores typed text, this bit
     * makes executeBindings write that text back into sixthTextView.
     */
    private boolean onChangeVmTextSeven(ObservableField<String> VmTextSeven, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmFundTable(ObservableField<TransactionRecord> VmFundTable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextEight(ObservableField<String> VmTextEight, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeVmTextNine(ObservableField<String> VmTextNine, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19 watches viewModel.enabled, and bit 0x80000 recomputes both the visibility of
     * thirdTextView and the enabled state of firstRadio.
     */
    private boolean onChangeVmEnabled(ObservableField<Boolean> VmEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 20 watches viewModel.units. Its mask 0xb00000 is the only one built from bit 0x100000,
     * and that bit is the highest of the per-slot bits.
     */
    private boolean onChangeVmTextTen(ObservableField<String> VmTextTen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes the bits and clears them under the same lock the setters use. A change that
            // arrives while the views are being updated sets a new bit and leads to another pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vmSchemeNameBinding = null;
        com.briteTo.transaction.model.TransactionRecord vmLastTransaction = null;
        boolean vmFreedomNot = false;
        // Local copies keep the whole pass working with one view model and one presenter even if a
        // setter runs from another thread meanwhile.
        com.briteTo.transaction.swp.SwpViewModel viewModel = this.viewModel;
        int vmFreedomViewVisible = 0;
        com.briteTo.transaction.swp.SwpContract.Presenter presenter = this.presenter;
        com.briteTo.transaction.model.TransactionRecord vmFirstTransaction = null;
        java.lang.String vmAmountBinding = null;
        int vmFreedomViewGone = 0;
        java.lang.String amountInputViewHint = null;
        java.lang.String vmPrimaryTextBinding = null;
        com.briteTo.transaction.model.TransactionRecord vmSecondTransaction = null;
        java.lang.String vmMonthAmountBinding = null;
        java.lang.String vmUnitsBinding = null;
        java.lang.String vmValueBinding = null;
        java.lang.String vmReferenceBinding = null;
        java.lang.String vmRedeemDetailBinding = null;
        java.lang.String vmLabelBinding = null;
        java.lang.String vmFolioNumberBinding = null;
        int vmSelectedViewGone = 0;
        java.lang.String vmAmountTextSecondBinding = null;
        int vmEnabledViewGone = 0;
        java.lang.String vmSchemeBinding = null;
        boolean vmEnabled = false;
        com.briteTo.transaction.model.TransactionRecord vmThirdTransaction = null;
        java.lang.String vmAmountTextBinding = null;
        java.lang.String vmStartDateBinding = null;
        java.lang.String vmFundNameBinding = null;

        // Skips all reads when only bits outside 0xbfffff are set, which in practice means only
        // the presenter bit 0x400000.
        if ((dirtyFlags & 0xbfffffL) != 0) {

            // Each mask is 0x800000 (full rebind) plus 0x200000 (new view model) plus one slot
            // bit. Here slot bit 0x1 comes from slot 0, so this group runs after any of those
            // three events.
            if ((dirtyFlags & 0xa00001L) != 0) {
                // read viewModel.getSchemeName()
                ObservableField<String> vmSchemeName = (viewModel != null) ? viewModel.getSchemeName() : null;
                // Subscribes slot 0 to this field, replacing any field that was in that slot
                // before. After a view-model swap, the old model's field no longer drives the
                // views. Passing null removes the subscription.
                updateRegistration(0, vmSchemeName);
                if (vmSchemeName != null) {
                    vmSchemeNameBinding = vmSchemeName.get();
                }
            }
            if ((dirtyFlags & 0xa00002L) != 0) {
                // read viewModel.title
                ObservableField<String> vmPrimaryText = (viewModel != null) ? viewModel.title : null;
                updateRegistration(1, vmPrimaryText);
                if (vmPrimaryText != null) {
                    vmPrimaryTextBinding = vmPrimaryText.get();
                }
            }
            // The freedom flag controls the most views of any value: two icons, amountLayout, two
            // dividers, fifteenthTextView, fifthLayout, the amount hint and whether secondLayout
            // can be clicked.
            if ((dirtyFlags & 0xa00004L) != 0) {
                // read viewModel.freedomEnabled, the Freedom layout flag the phone form reads
                ObservableField<Boolean> vmChecked = (viewModel != null) ? viewModel.freedomEnabled : null;
                updateRegistration(2, vmChecked);
                // read safeUnbox(viewModel?.freedom)
                boolean vmCheckedGetBoolean = android.databinding.DynamicUtil.safeUnbox(vmChecked != null ? vmChecked.get() : null);
                if ((dirtyFlags & 0xa00004L) != 0) {
                    if (vmCheckedGetBoolean) {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x8000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                    } else {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x4000000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                }
                // Example: freedomEnabled holds true, so vmFreedomNot is false,
                // vmFreedomViewVisible is VISIBLE, vmFreedomViewGone is GONE and the hint is
                // swp_freedom_amount. A value of false or null gives the opposite visibilities and
                // the hint swp_amount.
                vmFreedomNot = !vmCheckedGetBoolean;
                vmFreedomViewVisible = vmCheckedGetBoolean ? android.view.View.VISIBLE : android.view.View.GONE;
                vmFreedomViewGone = vmCheckedGetBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
                // Reads the hint from amountInputView's resources on every recompute, so the text
                // follows the current locale and configuration.
                amountInputViewHint = vmCheckedGetBoolean ? amountInputView.getResources().getString(R.string.swp_freedom_amount) : amountInputView.getResources().getString(R.string.swp_amount);
            }
            if ((dirtyFlags & 0xa00008L) != 0) {
                // read viewModel.amount
                ObservableField<String> vmAmount = (viewModel != null) ? viewModel.amount : null;
                updateRegistration(3, vmAmount);
                if (vmAmount != null) {
                    vmAmountBinding = vmAmount.get();
                }
            }
            if ((dirtyFlags & 0xa00010L) != 0) {
                // read viewModel.lastTransaction
                ObservableField<TransactionRecord> vmLastTransactionField = (viewModel != null) ? viewModel.lastTransaction : null;
                updateRegistration(4, vmLastTransactionField);
                if (vmLastTransactionField != null) {
                    vmLastTransaction = vmLastTransactionField.get();
                }
            }
            if ((dirtyFlags & 0xa00020L) != 0) {
                // read viewModel.firstTransaction
                ObservableField<TransactionRecord> vmFirstTransactionField = (viewModel != null) ? viewModel.firstTransaction : null;
                updateRegistration(5, vmFirstTransactionField);
                if (vmFirstTransactionField != null) {
                    vmFirstTransaction = vmFirstTransactionField.get();
                }
            }
            // isSelected() is a plain method, not an observable field, so no slot is registered
            // for it. A change in selection appears only after setViewModel or invalidateAll sets
            // 0x200000 or 0x800000.
            if ((dirtyFlags & 0xa00000L) != 0) {
                // read viewModel.isSelected()
                boolean vmSelected = (viewModel != null) ? viewModel.isSelected() : false;
                if ((dirtyFlags & 0xa00000L) != 0) {
                    if (vmSelected) {
                            dirtyFlags |= 0x2000000000L;
                    } else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }
                // A selected model hides secondTextView, fifthTextView and thirdLayout; an
                // unselected one or a missing view model shows them.
                vmSelectedViewGone = vmSelected ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xa00040L) != 0) {
                // read viewModel.getMonthAmount()
                ObservableField<String> vmMonthAmount = (viewModel != null) ? viewModel.getMonthAmount() : null;
                updateRegistration(6, vmMonthAmount);
                if (vmMonthAmount != null) {
                    vmMonthAmountBinding = vmMonthAmount.get();
                }
            }
            if ((dirtyFlags & 0xa00080L) != 0) {
                // read viewModel.redeemDetail
                ObservableField<String> vmRedeemDetail = (viewModel != null) ? viewModel.redeemDetail : null;
                updateRegistration(7, vmRedeemDetail);
                if (vmRedeemDetail != null) {
                    vmRedeemDetailBinding = vmRedeemDetail.get();
                }
            }
            if ((dirtyFlags & 0xa00100L) != 0) {
                // read viewModel.amountText
                ObservableField<String> vmAmountText = (viewModel != null) ? viewModel.amountText : null;
                updateRegistration(8, vmAmountText);
                if (vmAmountText != null) {
                    vmAmountTextBinding = vmAmountText.get();
                }
            }
            if ((dirtyFlags & 0xa00200L) != 0) {
                // read viewModel.amountTextSecond
                ObservableField<String> vmAmountTextSecond = (viewModel != null) ? viewModel.amountTextSecond : null;
                updateRegistration(9, vmAmountTextSecond);
                if (vmAmountTextSecond != null) {
                    vmAmountTextSecondBinding = vmAmountTextSecond.get();
                }
            }
            if ((dirtyFlags & 0xa00400L) != 0) {
                // read viewModel.startDate
                ObservableField<String> vmStartDate = (viewModel != null) ? viewModel.startDate : null;
                updateRegistration(10, vmStartDate);
                if (vmStartDate != null) {
                    vmStartDateBinding = vmStartDate.get();
                }
            }
            if ((dirtyFlags & 0xa00800L) != 0) {
                // read viewModel.fundName
                ObservableField<String> vmFundName = (viewModel != null) ? viewModel.fundName : null;
                updateRegistration(11, vmFundName);
                if (vmFundName != null) {
                    vmFundNameBinding = vmFundName.get();
                }
            }
            // Slot 12 watches viewModel.getScheme(), whose text goes into secondTextView.
            if ((dirtyFlags & 0xa01000L) != 0) {
                // read viewModel.getScheme()
                ObservableField<String> vmScheme = (viewModel != null) ? viewModel.getScheme() : null;
                updateRegistration(12, vmScheme);
                if (vmScheme != null) {
                    vmSchemeBinding = vmScheme.get();
                }
            }
            if ((dirtyFlags & 0xa02000L) != 0) {
                // read viewModel.value
                ObservableField<String> vmValue = (viewModel != null) ? viewModel.value : null;
                updateRegistration(13, vmValue);
                if (vmValue != null) {
                    vmValueBinding = vmValue.get();
                }
            }
            if ((dirtyFlags & 0xa04000L) != 0) {
                // read viewModel.secondTransaction
                ObservableField<TransactionRecord> vmSecondTransactionField = (viewModel != null) ? viewModel.secondTransaction : null;
                updateRegistration(14, vmSecondTransactionField);
                if (vmSecondTransactionField != null) {
                    vmSecondTransaction = vmSecondTransactionField.get();
                }
            }
            // Example: typing in sixthTextView stores the text in folioNumber, which reaches slot
            // 15, which sets 0x8000, and 0x8000 & 0xa08000 is not 0. So this block reads the field
            // again and the later step puts it back in the view.
            if ((dirtyFlags & 0xa08000L) != 0) {
                // read viewModel.folioNumber
                ObservableField<String> vmFolioNumber = (viewModel != null) ? viewModel.folioNumber : null;
                updateRegistration(15, vmFolioNumber);
                if (vmFolioNumber != null) {
                    vmFolioNumberBinding = vmFolioNumber.get();
                }
            }
            if ((dirtyFlags & 0xa10000L) != 0) {
                // read viewModel.thirdTransaction
                ObservableField<TransactionRecord> vmThirdTransactionField = (viewModel != null) ? viewModel.thirdTransaction : null;
                updateRegistration(16, vmThirdTransactionField);
                if (vmThirdTransactionField != null) {
                    vmThirdTransaction = vmThirdTransactionField.get();
                }
            }
            if ((dirtyFlags & 0xa20000L) != 0) {
                // read viewModel.label
                ObservableField<String> vmLabel = (viewModel != null) ? viewModel.label : null;
                updateRegistration(17, vmLabel);
                if (vmLabel != null) {
                    vmLabelBinding = vmLabel.get();
                }
            }
            if ((dirtyFlags & 0xa40000L) != 0) {
                // read viewModel.reference
                ObservableField<String> vmReference = (viewModel != null) ? viewModel.reference : null;
                updateRegistration(18, vmReference);
                if (vmReference != null) {
                    vmReferenceBinding = vmReference.get();
                }
            }
            // A null enabled value counts as false through safeUnbox, so thirdTextView shows and
            // firstRadio is disabled until the field holds true.
            if ((dirtyFlags & 0xa80000L) != 0) {
                // read viewModel.enabled
                ObservableField<Boolean> vmEnabledField = (viewModel != null) ? viewModel.enabled : null;
                updateRegistration(19, vmEnabledField);
                // read safeUnbox(viewModel?.enabled)
                boolean vmEnabledGetBoolean = android.databinding.DynamicUtil.safeUnbox(vmEnabledField != null ? vmEnabledField.get() : null);
                if ((dirtyFlags & 0xa80000L) != 0) {
                    if (vmEnabledGetBoolean) {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x800000000L;
                    } else {
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x400000000L;
                    }
                }
                // True hides thirdTextView and enables firstRadio; false shows thirdTextView and
                // disables firstRadio.
                vmEnabled = vmEnabledGetBoolean;
                vmEnabledViewGone = vmEnabledGetBoolean ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            // The mask uses 0x100000 for slot 20 rather than a bit inside the 0xa0xxxx pattern,
            // because slot 20's own bit sits at 0x100000.
            if ((dirtyFlags & 0xb00000L) != 0) {
                // read viewModel.units
                ObservableField<String> vmUnits = (viewModel != null) ? viewModel.units : null;
                updateRegistration(20, vmUnits);
                if (vmUnits != null) {
                    vmUnitsBinding = vmUnits.get();
                }
            }
        }
        // From here on each block writes only the views whose mask matched. Locals from groups
        // that were skipped are not used.
        if ((dirtyFlags & 0xa01000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondTextView, vmSchemeBinding);
        }
        // One selection result drives three views at once. All three come back together when
        // selection clears and the binding is next fully rebound or given a view model.
        if ((dirtyFlags & 0xa00000L) != 0) {
            this.secondTextView.setVisibility(vmSelectedViewGone);
            this.fifthTextView.setVisibility(vmSelectedViewGone);
            this.thirdLayout.setVisibility(vmSelectedViewGone);
        }
        if ((dirtyFlags & 0xa80000L) != 0) {
            this.thirdTextView.setVisibility(vmEnabledViewGone);
            this.firstRadio.setEnabled(vmEnabled);
        }
        // Runs only on a full rebind, which happens in the constructor's invalidateAll, so
        // listeners and watchers are attached once and stay attached. setViewModel alone does not
        // attach them again, and it does not need to, since they read viewModel when they fire.
        if ((dirtyFlags & 0x800000L) != 0) {
            this.secondImage.setOnClickListener(settingsClickListener);
            this.swpTypeLayout.setOnClickListener(typeClickListener);
            this.detailLayout.setOnClickListener(swpTypeClickListener);
            // Only the after-change InverseBindingListener is passed; the three null callbacks
            // mean no other text-change hooks are installed on this view.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.sixthTextView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, firstFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.seventhTextView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, secondFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.eighthTextView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, thirdFieldListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.eleventhTextView, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, fourthFieldListener);
            this.transactionField.setOnClickListener(unitsClickListener);
            this.secondLayout.setOnClickListener(regularClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.editText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, fifthFieldListener);
            this.thirdLayout.setOnClickListener(fundClickListener);
            // No inverse listener is given, so the checked state is not written into the view
            // model. It reaches the app only through checkedChangeListener and the presenter's
            // onCheckChanged.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, checkedChangeListener, (android.databinding.InverseBindingListener) null);
            this.fourthLayout.setOnClickListener(freedomClickListener);
            // AmountToWords installs its own watcher, which calls amountTextWatcher so that the
            // view's text reaches viewModel.amountText.
            com.briteTo.ui.customviews.AmountToWords.setupWatcher(this.amountWords, amountTextWatcher);
            com.briteTo.ui.customviews.AmountToWords.setupWatcher(this.amountWordsSecond, unitsTextWatcher);
            // fifthLayout opens the date action, and it is visible only while freedom is on, so
            // the date click can only happen in freedom mode.
            this.fifthLayout.setOnClickListener(dateClickListener);
            ((com.briteTo.ui.customviews.CommonTransactionField) this.firstDivider).setOnClickListener(pageClickListener);
            this.secondTransactionField.setOnClickListener(helpClickListener);
            ((com.briteTo.ui.customviews.CommonTransactionField) this.secondDivider).setOnClickListener(infoClickListener);
        }
        if ((dirtyFlags & 0xa00040L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fourthTextView, vmMonthAmountBinding);
        }
        if ((dirtyFlags & 0xa00001L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.fifthTextView, vmSchemeNameBinding);
        }
        // Applies the freedom values computed above; all of these views change on every recompute
        // of that flag.
        if ((dirtyFlags & 0xa00004L) != 0) {
            this.typeIconView.setVisibility(vmFreedomViewGone);
            this.bottomIconView.setVisibility(vmFreedomViewVisible);
            this.amountInputView.setHint(amountInputViewHint);
            this.amountLayout.setVisibility(vmFreedomViewVisible);
            this.dividerViewOne.setVisibility(vmFreedomViewVisible);
            this.dividerViewTwo.setVisibility(vmFreedomViewVisible);
            // When freedom is on, secondLayout is disabled, and a disabled view does not run its
            // click listener, so onRegularClicked cannot fire.
            this.secondLayout.setEnabled(vmFreedomNot);
            this.fifteenthTextView.setVisibility(vmFreedomViewVisible);
            this.fifthLayout.setVisibility(vmFreedomViewVisible);
        }
        if ((dirtyFlags & 0xa00002L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, vmPrimaryTextBinding);
        }
        if ((dirtyFlags & 0xa02000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueView, vmValueBinding);
        }
        if ((dirtyFlags & 0xa00400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDateView, vmStartDateBinding);
        }
        if ((dirtyFlags & 0xa00080L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.redeemDetailView, vmRedeemDetailBinding);
        }
        if ((dirtyFlags & 0xa08000L) != 0) {
            // Forward half of the folio binding. If the model already holds the text just typed,
            // setText sees equal content and skips the update, so the cursor position and the
            // watcher are left alone.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sixthTextView, vmFolioNumberBinding);
        }
        if ((dirtyFlags & 0xa00800L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.seventhTextView, vmFundNameBinding);
        }
        if ((dirtyFlags & 0xa40000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eighthTextView, vmReferenceBinding);
        }
        if ((dirtyFlags & 0xa00008L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eleventhTextView, vmAmountBinding);
        }
        if ((dirtyFlags & 0xa00020L) != 0) {
            // Hands the whole first transaction record to CommonTransactionField's binding method.
            // A null view model or null field passes a null record.
            com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.transactionField, vmFirstTransaction);
        }
        // Units text goes into editText, whose watcher fifthFieldListener sends edits back to
        // viewModel.units.
        if ((dirtyFlags & 0xb00000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, vmUnitsBinding);
        }
        if ((dirtyFlags & 0xa00100L) != 0) {
            // AmountToWords.setText is called directly rather than through TextViewBindingAdapter,
            // so the equal-content check above does not apply here.
            this.amountWords.setText(vmAmountTextBinding);
        }
        if ((dirtyFlags & 0xa00200L) != 0) {
            this.amountWordsSecond.setText(vmAmountTextSecondBinding);
        }
        if ((dirtyFlags & 0xa20000L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.thirteenthTextView, vmLabelBinding);
        }
        if ((dirtyFlags & 0xa10000L) != 0) {
            // The cast requires the view in firstDivider's slot to be a CommonTransactionField at
            // runtime; any other type throws ClassCastException during binding.
            com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem((com.briteTo.ui.customviews.CommonTransactionField) this.firstDivider, vmThirdTransaction);
        }
        if ((dirtyFlags & 0xa04000L) != 0) {
            com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.secondTransactionField, vmSecondTransaction);
        }
        if ((dirtyFlags & 0xa00010L) != 0) {
            // Same runtime type requirement for secondDivider, which shows the last transaction
            // and opens info on click.
            com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem((com.briteTo.ui.customviews.CommonTransactionField) this.secondDivider, vmLastTransaction);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.briteTo.transaction.swp.SwpContract.Presenter presenter = this.presenter;
        // Each case checks for null separately, so a click that arrives before setPresenter, or
        // after a null presenter is set, does nothing.
        switch (sourceId) {
            case 1: {
                if (presenter != null) {
                    presenter.onSettingsClicked();
                }
                break;
            }
            case 2: {
                if (presenter != null) {
                    presenter.onInfoClicked();
                }
                break;
            }
            case 3: {
                if (presenter != null) {
                    presenter.onHelpClicked();
                }
                break;
            }
            case 4: {
                if (presenter != null) {
                    presenter.onPageClicked();
                }
                break;
            }
            case 5: {
                if (presenter != null) {
                    presenter.onRegularClicked();
                }
                break;
            }
            case 6: {
                if (presenter != null) {
                    presenter.onTypeClicked();
                }
                break;
            }
            case 7: {
                if (presenter != null) {
                    presenter.onSwpTypeClicked();
                }
                break;
            }
            case 8: {
                if (presenter != null) {
                    presenter.onDateClicked();
                }
                break;
            }
            case 9: {
                if (presenter != null) {
                    presenter.onUnitsClicked();
                }
                break;
            }
            case 10: {
                if (presenter != null) {
                    presenter.onFundClicked();
                }
                break;
            }
            // Case 11 is missing because that id belongs to the check box, whose changes come
            // through _internalCallbackOnCheckedChanged.
            case 12: {
                if (presenter != null) {
                    presenter.onFreedomClicked();
                }
                break;
            }
            // Any id not listed, including 11, is ignored.
            default:
                break;
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        com.briteTo.transaction.swp.SwpContract.Presenter presenter = this.presenter;
        // Without a presenter the change is dropped. Because the check box has no inverse binding,
        // the checked state then exists only in the view itself.
        if (presenter != null) {
            presenter.onCheckChanged(callbackArg_1);
        }
    }
}
