/*
 * Binds a SIP top-up form layout to a SipFormViewModel and two presenters, keeping the views'
 * text, visibility, enabled state and alpha in step with fifteen observable fields of the view
 * model. Each observable change or setter call ORs one bit into a shared dirty mask and requests a
 * rebind. executeBindings then snapshots and clears that mask, re-reads only the observables whose
 * group bits are set, and pushes the results to the views. A full rebind also wires every click
 * and check listener, and two inverse listeners write the check box state and the typed amount
 * back into the view model. Clicks arrive at one callback with a numeric source id and are
 * forwarded to whichever presenter is set at click time.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.newinvestor.sip.SipContract.SipPresenter;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.newinvestor.sip.TopUpContract.TopUpPresenter;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements both callback Listener interfaces so that one instance receives every click and check
 * change, sent from small wrapper listeners that carry a source id.
 */
public class SipFormBinding extends FragmentNewInvestorSipAddMoreBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {
    /**
     * Null here means mapBindings is given no included layouts and no extra id-only views, so the
     * bindings array holds only the views it finds by their tags.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // Writes the check box state back into viewModel.showAmount.
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs after the user toggles the check box, once setListeners has attached it during
            // a full rebind. It does nothing while there is no view model or its showAmount is
            // null. Setting showAmount notifies local field 0, which marks bit 0, so the next pass
            // calls setChecked with the value just read.
            boolean value = termsCheckBox.isChecked();
            SipFormViewModel viewModel = sipSchedule;
            if (viewModel != null) {
                ObservableBoolean viewModelShowAmount = viewModel.showAmount;
                if (viewModelShowAmount != null) {
                    viewModelShowAmount.set(value);
                }
            }
        }
    };
    // Writes the entered amount back into viewModel.amountText.
    private InverseBindingListener textListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Attached only through AmountToWords.setupWatcher during a full rebind. It copies the
            // current text into amountText and does nothing if the view model or that field is
            // missing. Setting amountText marks bit 14, so the next pass sends the same text back
            // through amountToWords.setText.
            String value = amountToWords.getText();
            SipFormViewModel viewModel = sipSchedule;
            if (viewModel != null) {
                ObservableField<String> viewModelAmountText = viewModel.amountText;
                if (viewModelAmountText != null) {
                    viewModelAmountText.set(value);
                }
            }
        }
    };
    // Bits 0-14: view model observables, 15-17: bound variables, 18: full rebind.
    private long mDirtyFlags = -1L;
    /**
     * The parent binding has no field for these views, so they are cast here from fixed slots of
     * the bindings array. A slot that holds a different view type fails with ClassCastException at
     * construction.
     */
    private final ScrollView scrollView;
    private final IPruMFTextView bankCityText;
    private final IPruMFTextView accountNoText;
    private final IPruMFTextView panText;
    private final IPruMFTextView pan2Text;
    private final IPruMFTextView pan3Text;
    private final IPruMFTextView goBackText;
    private final LinearLayout containerLayout;
    private final IPruMFTextView hideTopUpFormText;
    private final IPruMFTextView showTopUpListText;
    private final LinearLayout actionLayout;
    private final IPruMFTextView bankCodeText;
    private final IPruMFTextView bankNameText;
    /**
     * Each listener wraps this binding with a source id, and _internalCallbackOnClick chooses the
     * action from that id, not from the field. For example, showLoaderClick carries 9 and ends in
     * sipFund.showLoader().
     */
    private final View.OnClickListener hideTopUpClick;
    private final View.OnClickListener showSummaryClick;
    private final View.OnClickListener showTopUpListClick;
    private final View.OnClickListener topUpEnabledClick;
    private final View.OnClickListener showTopUpFormClick;
    private final View.OnClickListener goBackClick;
    private final View.OnClickListener scrollToBottomClick;
    private final View.OnClickListener hideTopUpFormClick;
    private final View.OnClickListener setTopUpVisibleClick;
    private final View.OnClickListener validateInputsClick;
    private final View.OnClickListener dismissDialogsClick;
    private final View.OnClickListener showLoaderClick;
    /**
     * Carries source id 5, the only id delivered to _internalCallbackOnCheckedChanged instead of
     * the click callback.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * Private, so it is reached only through the public constructor, which builds the bindings
     * array with mapBindings.
     */
    private SipFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 15 passed up is the number of local observable ids (0 to 14) used by
        // updateRegistration and onFieldChange. The array index of each cast decides which view
        // becomes which parent field, so the indices must match the layout's view order.
        super(bindingComponent, root, 15
            , (CheckBox) bindings[5]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[6]
            , (AmountToWords) bindings[17]
            , (CommonTransactionField) bindings[2]
            , (CommonTransactionField) bindings[3]
            , (CommonTransactionField) bindings[1]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , null
            , null
            , (LinearLayout) bindings[4]
        );
        // Each view found by tag has its tag cleared after lookup, so the lookup tags do not stay
        // on the views.
        this.termsCheckBox.setTag(null);
        this.toggleLayout.setTag(null);
        this.checkboxLayout.setTag(null);
        this.amountToWords.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.bankCityText = (IPruMFTextView) bindings[10];
        this.bankCityText.setTag(null);
        this.accountNoText = (IPruMFTextView) bindings[12];
        this.accountNoText.setTag(null);
        this.panText = (IPruMFTextView) bindings[13];
        this.panText.setTag(null);
        this.pan2Text = (IPruMFTextView) bindings[15];
        this.pan2Text.setTag(null);
        this.pan3Text = (IPruMFTextView) bindings[16];
        this.pan3Text.setTag(null);
        this.goBackText = (IPruMFTextView) bindings[18];
        this.goBackText.setTag(null);
        this.containerLayout = (LinearLayout) bindings[19];
        this.containerLayout.setTag(null);
        this.hideTopUpFormText = (IPruMFTextView) bindings[20];
        this.hideTopUpFormText.setTag(null);
        this.showTopUpListText = (IPruMFTextView) bindings[21];
        this.showTopUpListText.setTag(null);
        this.actionLayout = (LinearLayout) bindings[22];
        this.actionLayout.setTag(null);
        this.bankCodeText = (IPruMFTextView) bindings[7];
        this.bankCodeText.setTag(null);
        this.bankNameText = (IPruMFTextView) bindings[9];
        this.bankNameText.setTag(null);
        this.unitsField.setTag(null);
        this.balanceField.setTag(null);
        this.amountField.setTag(null);
        this.amountSection.setTag(null);
        this.unitsButtonLayout.setTag(null);
        this.rupeeLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        hideTopUpClick = new OnClickListener(this, 2);
        showSummaryClick = new OnClickListener(this, 3);
        showTopUpListClick = new OnClickListener(this, 12);
        topUpEnabledClick = new OnClickListener(this, 1);
        showTopUpFormClick = new OnClickListener(this, 13);
        goBackClick = new OnClickListener(this, 10);
        scrollToBottomClick = new OnClickListener(this, 6);
        hideTopUpFormClick = new OnClickListener(this, 11);
        setTopUpVisibleClick = new OnClickListener(this, 4);
        validateInputsClick = new OnClickListener(this, 8);
        dismissDialogsClick = new OnClickListener(this, 7);
        showLoaderClick = new OnClickListener(this, 9);
        checkedChangeListener = new OnCheckedChangeListener(this, 5);
        // Marks a full rebind before any view model is set, so the first pass attaches all
        // listeners and reads each observable, treating the missing view model as null. The
        // listeners are created above so that this pass can attach them.
        invalidateAll();
    }
    public SipFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and collects 23 views into an array in the index order the
        // private constructor expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, includes, viewsWithIds));
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing because bit 18 is in every mask that executeBindings
                // tests. That bit alone makes every step run, so any older bits add nothing.
                mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit, means a pass is still due.
            // executeBindings zeroes the mask at its start, so this turns false once a pass
            // begins.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void setSipFund(SipPresenter SipFund) {
        // Bit 15 is tested by no mask in executeBindings. The click handlers read sipFund at click
        // time, so a new presenter takes effect on the next click without rebinding any view.
        this.sipFund = SipFund;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public void setSipPlan(TopUpPresenter SipPlan) {
        // Bit 16, like bit 15, drives no view update. sipPlan is read only when clicks with ids 11
        // to 13 arrive.
        this.sipPlan = SipPlan;
        synchronized(this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }
    @Override
    public void setSipSchedule(SipFormViewModel SipSchedule) {
        // Bit 17 (0x20000) is part of every view-model group mask, so replacing the view model
        // re-reads all fifteen observables and moves each registration from the old observables to
        // the new ones. A null view model is read as null strings and records and false flags.
        this.sipSchedule = SipSchedule;
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, and id n marks bit 1<<n. For
        // example, bankName is registered as 9 and marks 0x200. Returning true asks the base class
        // for a rebind, while an unknown id returns false and changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowAmount((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelPan2((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPan((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelBankCity((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModelAccountNo((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeViewModelTopUpFund((ObservableField<TransactionRecord>) object, fieldId);
            case 6 :
                return onChangeViewModelTermsChecked((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelCapFund((ObservableField<TransactionRecord>) object, fieldId);
            case 8 :
                return onChangeViewModelThirdFund((ObservableField<TransactionRecord>) object, fieldId);
            case 9 :
                return onChangeViewModelBankName((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModelBankCode((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeViewModelShowTopUp((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeViewModelShowFrequency((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModelPan3((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeViewModelAmountText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowAmount(ObservableBoolean ViewModelShowAmount, int fieldId) {
        // Only field id 0 marks the bit; it is the id reported when an ObservableBoolean or
        // ObservableField is set as a whole. Every handler below follows the same pattern with its
        // own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPan2(ObservableField<String> ViewModelPan2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPan(ObservableField<String> ViewModelPan, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBankCity(ObservableField<String> ViewModelBankCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAccountNo(ObservableField<String> ViewModelAccountNo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTopUpFund(ObservableField<TransactionRecord> ViewModelTopUpFund, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTermsChecked(ObservableBoolean ViewModelTermsChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCapFund(ObservableField<TransactionRecord> ViewModelCapFund, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelThirdFund(ObservableField<TransactionRecord> ViewModelThirdFund, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBankName(ObservableField<String> ViewModelBankName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBankCode(ObservableField<String> ViewModelBankCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowTopUp(ObservableBoolean ViewModelShowTopUp, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowFrequency(ObservableBoolean ViewModelShowFrequency, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPan3(ObservableField<String> ViewModelPan3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAmountText(ObservableField<String> ViewModelAmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is read and cleared under the same lock the setters and change handlers
            // use. A change that arrives during this pass therefore sets fresh bits for a later
            // pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals are filled only for dirty groups. A value left at its default is never applied,
        // because each view update below is gated by the same mask that would have read it.
        ObservableBoolean viewModelShowAmount = null;
        SipPresenter sipFund = this.sipFund;
        String viewModelPanValue = null;
        TopUpPresenter sipPlan = this.sipPlan;
        boolean viewModelShowAmountValue = false;
        String viewModelPan2Value = null;
        SipFormViewModel viewModel = this.sipSchedule;
        TransactionRecord viewModelCapFundValue;
        String viewModelBankCodeValue;
        int showFrequencyVisibility;
        int containerVisibility;
        TransactionRecord viewModelTopUpFundValue;
        float termsCheckedAlpha;
        int actionVisibility;
        boolean viewModelShowTopUpValue;
        String viewModelAmountTextValue;
        ObservableBoolean viewModelTermsChecked;
        String viewModelBankCityValue;
        String viewModelBankNameValue;
        String viewModelPan3Value;
        String viewModelAccountNoValue;
        TransactionRecord viewModelThirdFundValue;
        boolean viewModelTermsCheckedValue;

        // 0x67fff covers bits 0 to 14 plus 17 and 18, but not 15 or 16. A pass caused only by a
        // presenter setter therefore skips every view-model read.
        if ((dirtyFlags & 0x67fffL) != 0) {
            // Each group mask is that observable's own bit plus 0x60000 (a new view model or a
            // full rebind). For example, 0x60001 re-reads showAmount when bit 0, 17 or 18 is set.
            if ((dirtyFlags & 0x60001L) != 0) {
                if (viewModel != null) {
                    viewModelShowAmount = viewModel.showAmount;
                }
                // updateRegistration points local id 0 at the current observable and drops the
                // previous one when the view model changed. With a null observable it only
                // unregisters, and the value stays false.
                updateRegistration(0, viewModelShowAmount);
                if (viewModelShowAmount != null) {
                    viewModelShowAmountValue = viewModelShowAmount.get();
                }
            }
            if ((dirtyFlags & 0x60002L) != 0) {
                ObservableField<String> viewModelPan2;
                if (viewModel != null) {
                    viewModelPan2 = viewModel.pan2;
                } else {
                    viewModelPan2 = null;
                }
                updateRegistration(1, viewModelPan2);
                if (viewModelPan2 != null) {
                    viewModelPan2Value = viewModelPan2.get();
                }
            }
            if ((dirtyFlags & 0x60004L) != 0) {
                ObservableField<String> viewModelPan;
                if (viewModel != null) {
                    viewModelPan = viewModel.pan;
                } else {
                    viewModelPan = null;
                }
                updateRegistration(2, viewModelPan);
                if (viewModelPan != null) {
                    viewModelPanValue = viewModelPan.get();
                }
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                ObservableField<String> viewModelBankCity;
                if (viewModel != null) {
                    viewModelBankCity = viewModel.bankCity;
                } else {
                    viewModelBankCity = null;
                }
                updateRegistration(3, viewModelBankCity);
                if (viewModelBankCity != null) {
                    viewModelBankCityValue = viewModelBankCity.get();
                } else {
                    viewModelBankCityValue = null;
                }
            } else {
                // In a clean group the local is set to null only to satisfy definite assignment.
                // bankCityText is updated under the same mask, so this null never reaches the
                // view.
                viewModelBankCityValue = null;
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                ObservableField<String> viewModelAccountNo;
                if (viewModel != null) {
                    viewModelAccountNo = viewModel.accountNo;
                } else {
                    viewModelAccountNo = null;
                }
                updateRegistration(4, viewModelAccountNo);
                if (viewModelAccountNo != null) {
                    viewModelAccountNoValue = viewModelAccountNo.get();
                } else {
                    viewModelAccountNoValue = null;
                }
            } else {
                viewModelAccountNoValue = null;
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                ObservableField<TransactionRecord> viewModelTopUpFund;
                if (viewModel != null) {
                    viewModelTopUpFund = viewModel.topUpFund;
                } else {
                    viewModelTopUpFund = null;
                }
                updateRegistration(5, viewModelTopUpFund);
                if (viewModelTopUpFund != null) {
                    viewModelTopUpFundValue = viewModelTopUpFund.get();
                } else {
                    viewModelTopUpFundValue = null;
                }
            } else {
                viewModelTopUpFundValue = null;
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                if (viewModel != null) {
                    viewModelTermsChecked = viewModel.termsChecked;
                } else {
                    viewModelTermsChecked = null;
                }
                updateRegistration(6, viewModelTermsChecked);
                if (viewModelTermsChecked != null) {
                    viewModelTermsCheckedValue = viewModelTermsChecked.get();
                } else {
                    viewModelTermsCheckedValue = false;
                }
                if ((dirtyFlags & 0x60040L) != 0) {
                    if (viewModelTermsCheckedValue) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // Example: termsChecked true gives alpha 1.0 for the two action layouts, and false
                // gives 0.7. A missing observable reads as false, which also gives 0.7.
                termsCheckedAlpha = viewModelTermsCheckedValue ? 1.0f : 0.7f;
            } else {
                // This zero is never applied, because alpha is set only under 0x60040, the mask
                // whose branch computed the real value.
                termsCheckedAlpha = 0f;
                viewModelTermsCheckedValue = false;
                viewModelTermsChecked = null;
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                ObservableField<TransactionRecord> viewModelCapFund;
                if (viewModel != null) {
                    viewModelCapFund = viewModel.capFund;
                } else {
                    viewModelCapFund = null;
                }
                updateRegistration(7, viewModelCapFund);
                if (viewModelCapFund != null) {
                    viewModelCapFundValue = viewModelCapFund.get();
                } else {
                    viewModelCapFundValue = null;
                }
            } else {
                viewModelCapFundValue = null;
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                ObservableField<TransactionRecord> viewModelThirdFund;
                if (viewModel != null) {
                    viewModelThirdFund = viewModel.thirdFund;
                } else {
                    viewModelThirdFund = null;
                }
                updateRegistration(8, viewModelThirdFund);
                if (viewModelThirdFund != null) {
                    viewModelThirdFundValue = viewModelThirdFund.get();
                } else {
                    viewModelThirdFundValue = null;
                }
            } else {
                viewModelThirdFundValue = null;
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                ObservableField<String> viewModelBankName;
                if (viewModel != null) {
                    viewModelBankName = viewModel.bankName;
                } else {
                    viewModelBankName = null;
                }
                updateRegistration(9, viewModelBankName);
                if (viewModelBankName != null) {
                    viewModelBankNameValue = viewModelBankName.get();
                } else {
                    viewModelBankNameValue = null;
                }
            } else {
                viewModelBankNameValue = null;
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                ObservableField<String> viewModelBankCode;
                if (viewModel != null) {
                    viewModelBankCode = viewModel.bankCode;
                } else {
                    viewModelBankCode = null;
                }
                updateRegistration(10, viewModelBankCode);
                if (viewModelBankCode != null) {
                    viewModelBankCodeValue = viewModelBankCode.get();
                } else {
                    viewModelBankCodeValue = null;
                }
            } else {
                viewModelBankCodeValue = null;
            }
            // The mask 0x60840 includes termsChecked's bit 6 as well as showTopUp's bit 11. The
            // combined enabled state needs both values, so showTopUp is re-read here whenever
            // either one changes.
            if ((dirtyFlags & 0x60840L) != 0) {
                ObservableBoolean viewModelShowTopUp;
                if (viewModel != null) {
                    viewModelShowTopUp = viewModel.showTopUp;
                } else {
                    viewModelShowTopUp = null;
                }
                updateRegistration(11, viewModelShowTopUp);
                if (viewModelShowTopUp != null) {
                    viewModelShowTopUpValue = viewModelShowTopUp.get();
                } else {
                    viewModelShowTopUpValue = false;
                }
                if ((dirtyFlags & 0x60840L) != 0) {
                    if (viewModelShowTopUpValue) {
                        // 0x100000 records that the top-up section is shown. It triggers the
                        // second read of termsChecked after this block.
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x60800L) != 0) {
                    if (viewModelShowTopUpValue) {
                        dirtyFlags = 0x400000L | dirtyFlags | 0x10000000L;
                    } else {
                        dirtyFlags = 0x200000L | dirtyFlags | 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x60800L) != 0) {
                    // Example: showTopUp true makes actionLayout VISIBLE and containerLayout GONE,
                    // and false swaps them, so exactly one of the two is on screen.
                    actionVisibility = viewModelShowTopUpValue ? View.VISIBLE : View.GONE;
                    containerVisibility = viewModelShowTopUpValue ? View.GONE : View.VISIBLE;
                } else {
                    // Zero equals View.VISIBLE, but it is never applied, because visibility is set
                    // only under 0x60800.
                    actionVisibility = 0;
                    containerVisibility = 0;
                }
            } else {
                actionVisibility = 0;
                containerVisibility = 0;
                viewModelShowTopUpValue = false;
            }
            if ((dirtyFlags & 0x61000L) != 0) {
                ObservableBoolean viewModelShowFrequency;
                if (viewModel != null) {
                    viewModelShowFrequency = viewModel.showFrequency;
                } else {
                    viewModelShowFrequency = null;
                }
                updateRegistration(12, viewModelShowFrequency);
                boolean viewModelShowFrequencyValue;
                if (viewModelShowFrequency != null) {
                    viewModelShowFrequencyValue = viewModelShowFrequency.get();
                } else {
                    viewModelShowFrequencyValue = false;
                }
                if ((dirtyFlags & 0x61000L) != 0) {
                    if (viewModelShowFrequencyValue) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // showFrequency drives rupeeLayout, which is VISIBLE when true and GONE when false
                // or missing.
                showFrequencyVisibility = viewModelShowFrequencyValue ? View.VISIBLE : View.GONE;
            } else {
                showFrequencyVisibility = 0;
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                ObservableField<String> viewModelPan3;
                if (viewModel != null) {
                    viewModelPan3 = viewModel.pan3;
                } else {
                    viewModelPan3 = null;
                }
                updateRegistration(13, viewModelPan3);
                if (viewModelPan3 != null) {
                    viewModelPan3Value = viewModelPan3.get();
                } else {
                    viewModelPan3Value = null;
                }
            } else {
                viewModelPan3Value = null;
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                ObservableField<String> viewModelAmountText;
                if (viewModel != null) {
                    viewModelAmountText = viewModel.amountText;
                } else {
                    viewModelAmountText = null;
                }
                updateRegistration(14, viewModelAmountText);
                if (viewModelAmountText != null) {
                    viewModelAmountTextValue = viewModelAmountText.get();
                } else {
                    viewModelAmountTextValue = null;
                }
            } else {
                viewModelAmountTextValue = null;
            }
        } else {
            // No view-model bit is dirty, so every local gets a default only to satisfy definite
            // assignment. Every view update below is skipped, and the later termsChecked re-read
            // does not run, because 0x100000 is never set on this path.
            viewModelBankCityValue = null;
            actionVisibility = 0;
            viewModelTermsCheckedValue = false;
            viewModelPan2Value = null;
            viewModelTopUpFundValue = null;
            viewModelShowAmountValue = false;
            viewModelAmountTextValue = null;
            viewModelAccountNoValue = null;
            viewModelCapFundValue = null;
            viewModelBankCodeValue = null;
            showFrequencyVisibility = 0;
            viewModelTermsChecked = null;
            containerVisibility = 0;
            termsCheckedAlpha = 0f;
            viewModelBankNameValue = null;
            viewModelShowTopUpValue = false;
            viewModelPan3Value = null;
            viewModelThirdFundValue = null;
            viewModelPanValue = null;
        }
        // Runs when showTopUp is true. termsChecked is fetched again here, so its current value is
        // available for the combined enabled state even when only showTopUp's group ran and the
        // earlier branch had reset it to null and false.
        if ((dirtyFlags & 0x100000L) != 0) {
            if (viewModel != null) {
                viewModelTermsChecked = viewModel.termsChecked;
            }
            updateRegistration(6, viewModelTermsChecked);
            if (viewModelTermsChecked != null) {
                viewModelTermsCheckedValue = viewModelTermsChecked.get();
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                if (viewModelTermsCheckedValue) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
        }
        // The terms-dependent views are enabled only while the top-up section is shown.
        if ((dirtyFlags & 0x60840L) != 0) {
            // Net effect: the local becomes showTopUp AND termsChecked. For example, showTopUp
            // true with termsChecked false leaves it false. The outer else forces false when
            // neither input is dirty, but the enabled update is skipped in that case anyway.
            if (!viewModelShowTopUpValue) {
                viewModelTermsCheckedValue = false;
            }
        } else {
            viewModelTermsCheckedValue = false;
        }
        if ((dirtyFlags & 0x60800L) != 0) {
            // These four views, and amountSection below, follow showTopUp directly. toggleLayout
            // and unitsButtonLayout are set further down from the combined value.
            this.termsCheckBox.setEnabled(viewModelShowTopUpValue);
            this.checkboxLayout.setEnabled(viewModelShowTopUpValue);
            this.amountToWords.setEnabled(viewModelShowTopUpValue);
            this.containerLayout.setVisibility(containerVisibility);
            this.actionLayout.setVisibility(actionVisibility);
            this.amountSection.setEnabled(viewModelShowTopUpValue);
        }
        if ((dirtyFlags & 0x60001L) != 0) {
            // Runs on showAmount changes so that the check box mirrors the view model.
            // checkedListener covers the opposite direction.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, viewModelShowAmountValue);
        }
        // Listener wiring is gated by bit 18 alone. It runs after construction and after any
        // invalidateAll, not on ordinary value changes.
        if ((dirtyFlags & 0x40000L) != 0) {
            // setListeners installs one listener that both forwards to checkedChangeListener (the
            // presenter, id 5) and fires checkedListener. A single toggle therefore reaches both
            // the presenter and showAmount.
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, checkedChangeListener, checkedListener);
            this.toggleLayout.setOnClickListener(showLoaderClick);
            this.checkboxLayout.setOnClickListener(scrollToBottomClick);
            // This is the only place textListener is handed over, so edits reach amountText only
            // through what AmountToWords.setupWatcher does with it.
            AmountToWords.setupWatcher(this.amountToWords, textListener);
            this.goBackText.setOnClickListener(goBackClick);
            this.hideTopUpFormText.setOnClickListener(hideTopUpFormClick);
            this.showTopUpListText.setOnClickListener(showTopUpListClick);
            this.actionLayout.setOnClickListener(showTopUpFormClick);
            // The three transaction fields route to the SIP presenter: unitsField uses id 2
            // (hideTopUp), balanceField id 3 (showSummary) and amountField id 1 (enableTopUp).
            this.unitsField.setOnClickListener(hideTopUpClick);
            this.balanceField.setOnClickListener(showSummaryClick);
            this.amountField.setOnClickListener(topUpEnabledClick);
            this.amountSection.setOnClickListener(dismissDialogsClick);
            this.unitsButtonLayout.setOnClickListener(validateInputsClick);
            this.rupeeLayout.setOnClickListener(setTopUpVisibleClick);
        }
        // Both layouts are enabled only when showTopUp and termsChecked are both true, as computed
        // above.
        if ((dirtyFlags & 0x60840L) != 0) {
            this.toggleLayout.setEnabled(viewModelTermsCheckedValue);
            this.unitsButtonLayout.setEnabled(viewModelTermsCheckedValue);
        }
        // View.setAlpha exists from API 11, so older platforms keep their default opacity. Alpha
        // follows termsChecked alone, so the layouts show 0.7 while unchecked even when the
        // section is hidden.
        if ((dirtyFlags & 0x60040L) != 0 && getBuildSdkInt() >= 11) {
            this.toggleLayout.setAlpha(termsCheckedAlpha);
            this.unitsButtonLayout.setAlpha(termsCheckedAlpha);
        }
        if ((dirtyFlags & 0x64000L) != 0) {
            // The text is pushed whenever amountText changes, including changes that textListener
            // itself wrote.
            this.amountToWords.setText(viewModelAmountTextValue);
        }
        if ((dirtyFlags & 0x60008L) != 0) {
            // When the observable is missing or the view model is null, the null value is passed
            // straight to the adapter.
            TextViewBindingAdapter.setText(this.bankCityText, viewModelBankCityValue);
        }
        if ((dirtyFlags & 0x60010L) != 0) {
            TextViewBindingAdapter.setText(this.accountNoText, viewModelAccountNoValue);
        }
        if ((dirtyFlags & 0x60004L) != 0) {
            TextViewBindingAdapter.setText(this.panText, viewModelPanValue);
        }
        if ((dirtyFlags & 0x60002L) != 0) {
            TextViewBindingAdapter.setText(this.pan2Text, viewModelPan2Value);
        }
        if ((dirtyFlags & 0x62000L) != 0) {
            TextViewBindingAdapter.setText(this.pan3Text, viewModelPan3Value);
        }
        if ((dirtyFlags & 0x60400L) != 0) {
            TextViewBindingAdapter.setText(this.bankCodeText, viewModelBankCodeValue);
        }
        if ((dirtyFlags & 0x60200L) != 0) {
            TextViewBindingAdapter.setText(this.bankNameText, viewModelBankNameValue);
        }
        if ((dirtyFlags & 0x60020L) != 0) {
            // The record, or null when it is absent, is handed to CommonTransactionField's static
            // binder. The same applies to each of the three fund fields.
            CommonTransactionField.bindCommonListItem(this.unitsField, viewModelTopUpFundValue);
        }
        if ((dirtyFlags & 0x60080L) != 0) {
            CommonTransactionField.bindCommonListItem(this.balanceField, viewModelCapFundValue);
        }
        if ((dirtyFlags & 0x60100L) != 0) {
            CommonTransactionField.bindCommonListItem(this.amountField, viewModelThirdFundValue);
        }
        if ((dirtyFlags & 0x61000L) != 0) {
            this.rupeeLayout.setVisibility(showFrequencyVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Each case reads the presenter field at click time and does nothing while it is null. The
        // ids must match those assigned in the constructor, and id 5 or any unknown id falls
        // through to default.
        switch (sourceId) {
            case 1: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.enableTopUp();
                }
                break;
            }
            case 2: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.hideTopUp();
                }
                break;
            }
            case 3: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.showSummary();
                }
                break;
            }
            case 4: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    // This is the only click that passes an argument; rupeeLayout's click always
                    // asks for visibility true.
                    sipFund.setTopUpVisible(true);
                }
                break;
            }
            case 6: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.scrollToBottom();
                }
                break;
            }
            case 7: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.dismissDialogs();
                }
                break;
            }
            case 8: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.validateInputs();
                }
                break;
            }
            case 9: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.showLoader();
                }
                break;
            }
            case 10: {
                SipPresenter sipFund = this.sipFund;
                if (sipFund != null) {
                    sipFund.goBack();
                }
                break;
            }
            case 11: {
                // Ids 11 to 13 go to the top-up presenter from setSipPlan, and nothing happens
                // until it is set.
                TopUpPresenter sipPlan = this.sipPlan;
                if (sipPlan != null) {
                    sipPlan.hideTopUpForm();
                }
                break;
            }
            case 12: {
                TopUpPresenter sipPlan = this.sipPlan;
                if (sipPlan != null) {
                    sipPlan.showTopUpList();
                }
                break;
            }
            case 13: {
                TopUpPresenter sipPlan = this.sipPlan;
                if (sipPlan != null) {
                    sipPlan.showTopUpForm();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton button, boolean checked) {
        // sourceId is not checked, because id 5 is the only check listener. The button and its new
        // state go to the SIP presenter, and the toggle is dropped while that presenter is null.
        SipPresenter sipFund = this.sipFund;
        if (sipFund != null) {
            sipFund.onCheckedChanged(button, checked);
        }
    }
}
