/*
 * Keeps the views of an iSave purchase form in step with an IsavePaymentViewModel and sends user
 * input back to it. A setFilter call or a change in a registered observable sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits, reads the
 * matching observables from filter, re-registers them in slots 0 to 13, and updates only the views
 * those bits cover. On a full rebind it also attaches fifteen click callbacks, all routed into
 * _internalCallbackOnClick, and three inverse listeners. Every read or write of mDirtyFlags
 * happens under the instance lock, while click and inverse handlers read filter anew on each
 * event.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.IsavePaymentViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds the iSave purchase form to an IsavePaymentViewModel held in filter. It pushes view-model
 * observables into views, writes two checkboxes and the amount field back into the model, and
 * forwards clicks to the model. Each piece of state has one bit in mDirtyFlags, and only views
 * whose bits are set get refreshed.
 */
public class ISavePurchaseBinding extends TransactionFormBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null means this layout pulls in no other binding layouts, so mapBindings has no included
     * layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Filled by the static block, so mapBindings can find these views by their ids and store them
     * in slots 31 to 41 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Two-way link between selectAllCheckBox and filter.upiEnabled. A user toggle is copied into
     * the model, and executeBindings pushes the value back under mask 0xc100.
     */
    private InverseBindingListener mNetBankingCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the checkbox state at the moment the change event fires, before any rebind can
            // overwrite it.
            boolean checked = ISavePurchaseBinding.this.selectAllCheckBox.isChecked();
            IsavePaymentViewModel viewModel = ISavePurchaseBinding.this.filter;
            // The write happens only when both filter and its upiEnabled field are non-null;
            // otherwise the toggle stays in the view alone.
            if ((viewModel != null) != false) {
                ObservableBoolean upiEnabled = viewModel.upiEnabled;
                if ((upiEnabled != null) != false) {
                    // Setting the field notifies slot 8, which sets bit 0x100. The next rebind
                    // then sets the checkbox to the value it already holds.
                    upiEnabled.set(checked);

                }
            }
        }
    };
    /**
     * Two-way link for confirmCheckBox and submitEnabled. A user toggle is written to the model,
     * and executeBindings pushes it back under mask 0xc020. Nothing is written while filter or
     * the field is null.
     */
    private InverseBindingListener mOtmCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = ISavePurchaseBinding.this.confirmCheckBox.isChecked();
            IsavePaymentViewModel viewModel = ISavePurchaseBinding.this.filter;
            if ((viewModel != null) != false) {
                ObservableBoolean submitEnabled = viewModel.submitEnabled;
                if ((submitEnabled != null) != false) {
                    // This set notifies slot 5 and sets bit 0x20. The resulting
                    // CompoundButtonBindingAdapter.setChecked finds the box already in that state
                    // and leaves it alone, so the round trip does not loop.
                    submitEnabled.set(checked);

                }
            }
        }
    };
    /**
     * Two-way link between amountEdit and filter.getFolioText(). Typed text is copied into that
     * field, which notifies slot 12 (bit 0x1000), and executeBindings writes it back to amountEdit
     * under mask 0xd000.
     */
    private InverseBindingListener mFolioTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString turns the EditText's current contents into a String, giving the value
            // to store in the model.
            String text = TextViewBindingAdapter.getTextString(ISavePurchaseBinding.this.amountEdit);
            IsavePaymentViewModel viewModel = ISavePurchaseBinding.this.filter;
            if ((viewModel != null) != false) {
                // This is the same observable that executeBindings registers in slot 12, so the
                // write here feeds the 0xd000 block.
                ObservableField<String> ifscCode = viewModel.getFolioText();
                if ((ifscCode != null) != false) {
                    ifscCode.set(text);

                }
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings.
     * Bits 0x1 to 0x2000 stand for observable slots 0 to 13, 0x4000 means filter was replaced, and
     * 0x8000 means a full rebind.
     */
    private long mDirtyFlags = -1L;
    static {
        sViewsWithIds.put(R.id.purchase_radio_group, 31);
        sViewsWithIds.put(R.id.isave_purchase_radio_net_banking, 32);
        sViewsWithIds.put(R.id.isave_purchase_radio_otm, 33);
        sViewsWithIds.put(R.id.purchase_bank_star, 34);
        sViewsWithIds.put(R.id.purchase_bank_account_star, 35);
        sViewsWithIds.put(R.id.isave_folio_number_hint, 36);
        sViewsWithIds.put(R.id.netbanking_amount_option, 37);
        sViewsWithIds.put(R.id.debit_card_invest_amount_option, 38);
        sViewsWithIds.put(R.id.isave_purchase_terms_checkbox, 39);
        sViewsWithIds.put(R.id.maf_tnc_checkbox, 40);
        sViewsWithIds.put(R.id.nextButtonTextview, 41);
    }
    // views
    private final android.widget.LinearLayout mPurchaseRoot;
    private final android.view.View mSeparatorView;
    private final android.widget.LinearLayout mPurchaseOptionsLayout;
    private final android.widget.ImageView mBankIcon;
    private final android.widget.Button mActionButton1;
    private final android.widget.Button mActionButton2;
    private final android.widget.Button mActionButton3;
    private final android.widget.Button mActionButton4;
    private final android.widget.Button mActionButton5;
    private final android.widget.Button mActionButton6;
    private final android.widget.ImageView mInfoIcon;
    private final android.view.View mDividerOne;
    private final android.view.View mDividerTwo;
    // listeners
    private final android.view.View.OnClickListener mClickListener11;
    /**
     * One click listener per id from 1 to 15. Each passes its fixed id to
     * _internalCallbackOnClick, and the full-rebind block of executeBindings pairs each id with a
     * view.
     */
    private final android.view.View.OnClickListener mClickListener12;
    private final android.view.View.OnClickListener mClickListener9;
    private final android.view.View.OnClickListener mClickListener10;
    private final android.view.View.OnClickListener mClickListener3;
    private final android.view.View.OnClickListener mClickListener1;
    private final android.view.View.OnClickListener mClickListener13;
    private final android.view.View.OnClickListener mClickListener2;
    private final android.view.View.OnClickListener mClickListener15;
    private final android.view.View.OnClickListener mClickListener4;
    private final android.view.View.OnClickListener mClickListener14;
    private final android.view.View.OnClickListener mClickListener7;
    private final android.view.View.OnClickListener mClickListener8;
    private final android.view.View.OnClickListener mClickListener5;
    private final android.view.View.OnClickListener mClickListener6;

    /**
     * mapBindings walks root and fills a 42-slot array (indexes 0 to 41) with the tagged views and
     * with the id-mapped views from sViewsWithIds, then hands the array on to the private
     * constructor.
     */
    public ISavePurchaseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ISavePurchaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 14 is the number of observable slots the superclass sets aside; it matches
        // onFieldChange cases 0 to 13 and the updateRegistration ids in executeBindings.
        super(bindingComponent, root, 14
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , null
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.CheckBox) bindings[26]
            , (com.briteTo.ui.customviews.AmountToWords) bindings[16]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[36]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[32]
            , (android.widget.RadioButton) bindings[33]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.CheckBox) bindings[39]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.CheckBox) bindings[40]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.CheckBox) bindings[29]
            , (android.widget.LinearLayout) bindings[37]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[41]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[34]
            , (android.widget.RadioGroup) bindings[31]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[13]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[7]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[8]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to find it, so the
        // view's tag does not keep that marker.
        this.amountLayout.setTag(null);
        this.dateLayout.setTag(null);
        this.searchLayout.setTag(null);
        this.selectAllCheckBox.setTag(null);
        this.amountInWords.setTag(null);
        this.passbookRadio.setTag(null);
        this.rangeRadio.setTag(null);
        this.customRadio.setTag(null);
        this.fromDateLayout.setTag(null);
        this.toDateLayout.setTag(null);
        this.rangeLayout.setTag(null);
        // Views held only by this class are taken from fixed slots 0, 5, 6, 9, 14, 15 and 17 to 23
        // of the bindings array.
        this.mPurchaseRoot = (android.widget.LinearLayout) bindings[0];
        this.mPurchaseRoot.setTag(null);
        this.mSeparatorView = (android.view.View) bindings[14];
        this.mSeparatorView.setTag(null);
        this.mPurchaseOptionsLayout = (android.widget.LinearLayout) bindings[15];
        this.mPurchaseOptionsLayout.setTag(null);
        this.mBankIcon = (android.widget.ImageView) bindings[17];
        this.mBankIcon.setTag(null);
        this.mActionButton1 = (android.widget.Button) bindings[18];
        this.mActionButton1.setTag(null);
        this.mActionButton2 = (android.widget.Button) bindings[19];
        this.mActionButton2.setTag(null);
        this.mActionButton3 = (android.widget.Button) bindings[20];
        this.mActionButton3.setTag(null);
        this.mActionButton4 = (android.widget.Button) bindings[21];
        this.mActionButton4.setTag(null);
        this.mActionButton5 = (android.widget.Button) bindings[22];
        this.mActionButton5.setTag(null);
        this.mActionButton6 = (android.widget.Button) bindings[23];
        this.mActionButton6.setTag(null);
        this.mInfoIcon = (android.widget.ImageView) bindings[5];
        this.mInfoIcon.setTag(null);
        this.mDividerOne = (android.view.View) bindings[6];
        this.mDividerOne.setTag(null);
        this.mDividerTwo = (android.view.View) bindings[9];
        this.mDividerTwo.setTag(null);
        this.buttonLayout.setTag(null);
        this.confirmCheckBox.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.bottomLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.amountEdit.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mClickListener11 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mClickListener12 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mClickListener9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mClickListener10 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mClickListener3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mClickListener1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mClickListener13 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mClickListener2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mClickListener15 = new android.databinding.generated.callback.OnClickListener(this, 15);
        mClickListener4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mClickListener14 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mClickListener7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mClickListener8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mClickListener5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mClickListener6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Requests the first rebind with the full-rebind bit set. That pass is the one that
        // attaches every click and inverse listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask in executeBindings includes 0x8000, so this
                // single bit reruns all blocks and covers any bits set before it.
                mDirtyFlags = 0x8000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, including the all-ones starting value, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFilter(com.briteTo.investortransaction.isave.IsavePaymentViewModel Filter) {
        // The field is assigned outside the lock. Bit 0x4000 is in every per-field mask, so all
        // fourteen value blocks rerun and updateRegistration moves each slot onto the new model's
        // observables, or drops it when Filter is null.
        this.filter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Tells observers of this binding that property id 47 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. A true result asks for a rebind.
        // Slots follow executeBindings rather than the handler names: 0 cardState, 1 isProcessing,
        // 2 netBankingState, 3 termsState, 4 accountText, 5 submitEnabled, 6 otpRequired, 7
        // paymentOptionTypeIsUpi, 8 upiEnabled, 9 paymentOptionVisibility, 10 beneficiaryName, 11
        // anyTermsNotAccepted, 12 folioText, 13 statusMessage.
        switch (localFieldId) {
            case 0 :
                return onChangeNetBankingState((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOtmState((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTermsState((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeCardState((android.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeFolioText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeAmountState((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeBankState((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeAccountState((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeHintState((android.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeDividerState((android.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeDebitText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeLimitState((android.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeAmountText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeNoteText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        // An unknown slot is ignored and causes no rebind.
        return false;
    }
    /**
     * Slot 0 is filter.getCardState(). Bit 0x1 reruns the 0xc001 block, which sets the visibility
     * of amountLayout and mSeparatorView.
     */
    private boolean onChangeNetBankingState(android.databinding.ObservableBoolean Filter, int fieldId) {
        // ObservableBoolean and ObservableField report a set with fieldId 0, meaning the whole
        // value changed. Any other fieldId is not handled, and false is returned.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is filter.isProcessing. Bit 0x2 reruns the 0xc002 block, which sets the visibility of
     * rangeLayout.
     */
    private boolean onChangeOtmState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is filter.netBankingState. Bit 0x4 reruns the 0xc004 block, which sets the visibility
     * of searchLayout.
     */
    private boolean onChangeTermsState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is filter.getTermsState(). Bit 0x8 reruns the 0xc008 block, which sets the inverted
     * visibility of customRadio and bottomLayout.
     */
    private boolean onChangeCardState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is filter.getAccountText(). Bit 0x10 reruns the 0xc010 block, which sets the text of
     * subtitleText.
     */
    private boolean onChangeFolioText(android.databinding.ObservableField<java.lang.String> Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is filter.submitEnabled. Bit 0x20 reruns the 0xc020 block, which sets
     * confirmCheckBox.
     */
    private boolean onChangeAmountState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 is filter.otpRequired. Bit 0x40 reruns the 0xc040 block, which sets the enabled state
     * and text colour of passbookRadio and customRadio.
     */
    private boolean onChangeBankState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 is filter.getPaymentOptionTypeIsUpi(). Bit 0x80 reruns the 0xc080 block, which
     * updates four views.
     */
    private boolean onChangeAccountState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is filter.upiEnabled. Bit 0x100 reruns the 0xc100 block, which sets
     * selectAllCheckBox.
     */
    private boolean onChangeHintState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 is filter.getPaymentOptionVisibility(). Bit 0x200 reruns the 0xc200 block, which sets
     * the visibility of rangeRadio.
     */
    private boolean onChangeDividerState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 is filter.getBeneficiaryName(). Bit 0x400 reruns the 0xc400 block, which sets the
     * text of titleText.
     */
    private boolean onChangeDebitText(android.databinding.ObservableField<java.lang.String> Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 is filter.anyTermsNotAccepted. Bit 0x800 reruns the 0xc800 block, which sets the
     * visibility of buttonLayout.
     */
    private boolean onChangeLimitState(android.databinding.ObservableBoolean Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 is filter.getFolioText(). Bit 0x1000 reruns the 0xd000 block, which sets the text of
     * amountEdit.
     */
    private boolean onChangeAmountText(android.databinding.ObservableField<java.lang.String> Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 is filter.getStatusMessage(). Bit 0x2000 reruns the 0xe000 block, which sets the
     * text of amountInWords.
     */
    private boolean onChangeNoteText(android.databinding.ObservableField<java.lang.String> Filter, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are taken and cleared in one locked step. A change that arrives while views are
        // being written sets fresh bits and triggers another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when filter or a field is null. Plain
        // VISIBLE/GONE states become GONE, and the inverted ones (terms, the UPI GONE/VISIBLE
        // pair) become VISIBLE. Texts become null, checkboxes unchecked, and the OTP radios
        // enabled with the heading colour.
        java.lang.String filterAccountTextGet = null;
        int filterCardStateViewVISIBLEViewGONE = 0;
        int filterTermsStateViewGONEViewVISIBLE = 0;
        // filter is read once, so every block in this pass works on the same model even if
        // setFilter runs during the pass.
        com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
        int filterIsProcessingViewVISIBLEViewGONE = 0;
        int filterNetBankingStateViewVISIBLEViewGONE = 0;
        int filterAnyTermsNotAcceptedViewVISIBLEViewGONE = 0;
        java.lang.String filterFolioTextGet = null;
        boolean filterSubmitEnabledGet = false;
        int filterPaymentOptionTypeIsUpiViewGONEViewVISIBLE = 0;
        java.lang.String filterStatusMessageGet = null;
        int filterOtpRequiredCustomRadioTextColor = 0;
        int filterOtpRequiredPassbookRadioTextColor = 0;
        int filterPaymentOptionTypeIsUpiViewVISIBLEViewGONE = 0;
        boolean filterOtpRequiredBooleanfalsetrue = false;
        java.lang.String filterBeneficiaryNameGet = null;
        int filterPaymentOptionVisibilityViewVISIBLEViewGONE = 0;
        boolean filterUpiEnabledGet = false;

        // Skips all value reads when none of the 16 low bits is set.
        if ((dirtyFlags & 0xffffL) != 0) {

            // Each block has the same shape: fetch the observable from filter, register it in its
            // slot, read it, and derive the view value. For example, when cardState turns true
            // only bit 0x1 is set, this block alone runs, and amountLayout and mSeparatorView
            // become VISIBLE.
            if ((dirtyFlags & 0xc001L) != 0) {
                android.databinding.ObservableBoolean filterCardState = null;
                boolean filterCardStateGet = false;

                    if (filter != null) {
                        filterCardState = filter.getCardState();
                    }
                    // Registering null removes any earlier listener on slot 0, so a model replaced
                    // by null stops notifying this binding.
                    updateRegistration(0, filterCardState);

                    if (filterCardState != null) {
                        filterCardStateGet = filterCardState.get();
                    }

                if ((dirtyFlags & 0xc001L) != 0) {
                    if (filterCardStateGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }

                    filterCardStateViewVISIBLEViewGONE = filterCardStateGet ? View.VISIBLE : View.GONE;
            }
            // isProcessing drives rangeLayout, which is VISIBLE while the value is true.
            if ((dirtyFlags & 0xc002L) != 0) {
                android.databinding.ObservableBoolean filterIsProcessing = null;
                boolean filterIsProcessingGet = false;

                    if (filter != null) {
                        filterIsProcessing = filter.isProcessing;
                    }
                    updateRegistration(1, filterIsProcessing);

                    if (filterIsProcessing != null) {
                        filterIsProcessingGet = filterIsProcessing.get();
                    }

                if ((dirtyFlags & 0xc002L) != 0) {
                    if (filterIsProcessingGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }

                    filterIsProcessingViewVISIBLEViewGONE = filterIsProcessingGet ? View.VISIBLE : View.GONE;
            }
            // netBankingState drives searchLayout, which is VISIBLE while the value is true.
            if ((dirtyFlags & 0xc004L) != 0) {
                android.databinding.ObservableBoolean filterNetBankingState = null;
                boolean filterNetBankingStateGet = false;

                    if (filter != null) {
                        filterNetBankingState = filter.netBankingState;
                    }
                    updateRegistration(2, filterNetBankingState);

                    if (filterNetBankingState != null) {
                        filterNetBankingStateGet = filterNetBankingState.get();
                    }

                if ((dirtyFlags & 0xc004L) != 0) {
                    if (filterNetBankingStateGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }

                    filterNetBankingStateViewVISIBLEViewGONE = filterNetBankingStateGet ? View.VISIBLE : View.GONE;
            }
            // termsState works the other way round: true hides customRadio and bottomLayout, while
            // false or null shows them.
            if ((dirtyFlags & 0xc008L) != 0) {
                android.databinding.ObservableBoolean filterTermsState = null;
                boolean filterTermsStateGet = false;

                    if (filter != null) {
                        filterTermsState = filter.getTermsState();
                    }
                    updateRegistration(3, filterTermsState);

                    if (filterTermsState != null) {
                        filterTermsStateGet = filterTermsState.get();
                    }

                if ((dirtyFlags & 0xc008L) != 0) {
                    if (filterTermsStateGet) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                    filterTermsStateViewGONEViewVISIBLE = filterTermsStateGet ? View.GONE : View.VISIBLE;
            }
            // accountText is passed through as a string, including null, to subtitleText.
            if ((dirtyFlags & 0xc010L) != 0) {
                android.databinding.ObservableField<java.lang.String> filterAccountText = null;

                    if (filter != null) {
                        filterAccountText = filter.getAccountText();
                    }
                    updateRegistration(4, filterAccountText);

                    if (filterAccountText != null) {
                        filterAccountTextGet = filterAccountText.get();
                    }
            }
            // submitEnabled becomes the checked state of confirmCheckBox. A null model or field
            // leaves it unchecked.
            if ((dirtyFlags & 0xc020L) != 0) {
                android.databinding.ObservableBoolean filterSubmitEnabled = null;

                    if (filter != null) {
                        filterSubmitEnabled = filter.submitEnabled;
                    }
                    updateRegistration(5, filterSubmitEnabled);

                    if (filterSubmitEnabled != null) {
                        filterSubmitEnabledGet = filterSubmitEnabled.get();
                    }
            }
            // otpRequired sets both the enabled state and the colour of the two radios. For
            // example, true disables them and colours them with hint_text_color, while false
            // enables them with black_heading.
            if ((dirtyFlags & 0xc040L) != 0) {
                android.databinding.ObservableBoolean filterOtpRequired = null;
                boolean filterOtpRequiredGet = false;

                    if (filter != null) {
                        filterOtpRequired = filter.otpRequired;
                    }
                    updateRegistration(6, filterOtpRequired);

                    if (filterOtpRequired != null) {
                        filterOtpRequiredGet = filterOtpRequired.get();
                    }

                if ((dirtyFlags & 0xc040L) != 0) {
                    if (filterOtpRequiredGet) {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                            dirtyFlags |= 0x10000000L;
                    }
                }

                    // the radios are enabled only while no OTP is required
                    filterOtpRequiredBooleanfalsetrue = !filterOtpRequiredGet;
                    // getColorFromResource resolves the colour through the given view's context,
                    // so each radio gets its colour from its own context.
                    filterOtpRequiredPassbookRadioTextColor = filterOtpRequiredGet ? getColorFromResource(passbookRadio, R.color.hint_text_color) : getColorFromResource(passbookRadio, R.color.black_heading);
                    filterOtpRequiredCustomRadioTextColor = filterOtpRequiredGet ? getColorFromResource(customRadio, R.color.hint_text_color) : getColorFromResource(customRadio, R.color.black_heading);
            }
            // paymentOptionTypeIsUpi yields two opposite visibilities. True shows mDividerOne and
            // footerLayout and hides dateLayout and mDividerTwo; false swaps them.
            if ((dirtyFlags & 0xc080L) != 0) {
                android.databinding.ObservableBoolean filterPaymentOptionTypeIsUpi = null;
                boolean filterPaymentOptionTypeIsUpiGet = false;

                    if (filter != null) {
                        filterPaymentOptionTypeIsUpi = filter.getPaymentOptionTypeIsUpi();
                    }
                    updateRegistration(7, filterPaymentOptionTypeIsUpi);

                    if (filterPaymentOptionTypeIsUpi != null) {
                        filterPaymentOptionTypeIsUpiGet = filterPaymentOptionTypeIsUpi.get();
                    }

                if ((dirtyFlags & 0xc080L) != 0) {
                    if (filterPaymentOptionTypeIsUpiGet) {
                            dirtyFlags |= 0x800000000L;
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x400000L;
                    }
                }

                    filterPaymentOptionTypeIsUpiViewGONEViewVISIBLE = filterPaymentOptionTypeIsUpiGet ? View.GONE : View.VISIBLE;
                    filterPaymentOptionTypeIsUpiViewVISIBLEViewGONE = filterPaymentOptionTypeIsUpiGet ? View.VISIBLE : View.GONE;
            }
            // upiEnabled is the value that mNetBankingCheckListener writes from selectAllCheckBox.
            if ((dirtyFlags & 0xc100L) != 0) {
                android.databinding.ObservableBoolean filterUpiEnabled = null;

                    if (filter != null) {
                        filterUpiEnabled = filter.upiEnabled;
                    }
                    updateRegistration(8, filterUpiEnabled);

                    if (filterUpiEnabled != null) {
                        filterUpiEnabledGet = filterUpiEnabled.get();
                    }
            }
            // paymentOptionVisibility drives rangeRadio, which is VISIBLE while the value is true.
            if ((dirtyFlags & 0xc200L) != 0) {
                android.databinding.ObservableBoolean filterPaymentOptionVisibility = null;
                boolean filterPaymentOptionVisibilityGet = false;

                    if (filter != null) {
                        filterPaymentOptionVisibility = filter.getPaymentOptionVisibility();
                    }
                    updateRegistration(9, filterPaymentOptionVisibility);

                    if (filterPaymentOptionVisibility != null) {
                        filterPaymentOptionVisibilityGet = filterPaymentOptionVisibility.get();
                    }

                if ((dirtyFlags & 0xc200L) != 0) {
                    if (filterPaymentOptionVisibilityGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }

                    filterPaymentOptionVisibilityViewVISIBLEViewGONE = filterPaymentOptionVisibilityGet ? View.VISIBLE : View.GONE;
            }
            // beneficiaryName is passed through as a string, including null, to titleText.
            if ((dirtyFlags & 0xc400L) != 0) {
                android.databinding.ObservableField<java.lang.String> filterBeneficiaryName = null;

                    if (filter != null) {
                        filterBeneficiaryName = filter.getBeneficiaryName();
                    }
                    updateRegistration(10, filterBeneficiaryName);

                    if (filterBeneficiaryName != null) {
                        filterBeneficiaryNameGet = filterBeneficiaryName.get();
                    }
            }
            // anyTermsNotAccepted drives buttonLayout, which is VISIBLE while the value is true.
            if ((dirtyFlags & 0xc800L) != 0) {
                android.databinding.ObservableBoolean filterAnyTermsNotAccepted = null;
                boolean filterAnyTermsNotAcceptedGet = false;

                    if (filter != null) {
                        filterAnyTermsNotAccepted = filter.anyTermsNotAccepted;
                    }
                    updateRegistration(11, filterAnyTermsNotAccepted);

                    if (filterAnyTermsNotAccepted != null) {
                        filterAnyTermsNotAcceptedGet = filterAnyTermsNotAccepted.get();
                    }

                if ((dirtyFlags & 0xc800L) != 0) {
                    if (filterAnyTermsNotAcceptedGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                    filterAnyTermsNotAcceptedViewVISIBLEViewGONE = filterAnyTermsNotAcceptedGet ? View.VISIBLE : View.GONE;
            }
            // folioText is the field mFolioTextWatcher writes, so a change typed into amountEdit
            // comes back here under mask 0xd000.
            if ((dirtyFlags & 0xd000L) != 0) {
                android.databinding.ObservableField<java.lang.String> filterFolioText = null;

                    if (filter != null) {
                        filterFolioText = filter.getFolioText();
                    }
                    updateRegistration(12, filterFolioText);

                    if (filterFolioText != null) {
                        filterFolioTextGet = filterFolioText.get();
                    }
            }
            // statusMessage feeds amountInWords under mask 0xe000.
            if ((dirtyFlags & 0xe000L) != 0) {
                android.databinding.ObservableField<java.lang.String> filterStatusMessage = null;

                    if (filter != null) {
                        filterStatusMessage = filter.getStatusMessage();
                    }
                    updateRegistration(13, filterStatusMessage);

                    if (filterStatusMessage != null) {
                        filterStatusMessageGet = filterStatusMessage.get();
                    }
            }
        }
        // Listeners are attached only on a full rebind. The listener objects are final and look up
        // filter when invoked, so a later setFilter needs no reattachment.
        if ((dirtyFlags & 0x8000L) != 0) {

            this.amountLayout.setOnClickListener(mClickListener3);
            this.dateLayout.setOnClickListener(mClickListener2);
            this.searchLayout.setOnClickListener(mClickListener13);
            CompoundButtonBindingAdapter.setListeners(this.selectAllCheckBox, (CompoundButton.OnCheckedChangeListener)null, mNetBankingCheckListener);
            this.fromDateLayout.setOnClickListener(mClickListener15);
            this.toDateLayout.setOnClickListener(mClickListener12);
            this.rangeLayout.setOnClickListener(mClickListener14);
            this.mPurchaseOptionsLayout.setOnClickListener(mClickListener4);
            this.mBankIcon.setOnClickListener(mClickListener5);
            this.mActionButton1.setOnClickListener(mClickListener6);
            this.mActionButton2.setOnClickListener(mClickListener7);
            this.mActionButton3.setOnClickListener(mClickListener8);
            this.mActionButton4.setOnClickListener(mClickListener9);
            this.mActionButton5.setOnClickListener(mClickListener10);
            this.mActionButton6.setOnClickListener(mClickListener11);
            this.mInfoIcon.setOnClickListener(mClickListener1);
            CompoundButtonBindingAdapter.setListeners(this.confirmCheckBox, (CompoundButton.OnCheckedChangeListener)null, mOtmCheckListener);
            TextViewBindingAdapter.setTextWatcher(this.amountEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFolioTextWatcher);
        }
        // Views are written only after all values are computed. Each write uses the same mask as
        // its value block, so a default value that was never computed cannot reach a view.
        if ((dirtyFlags & 0xc001L) != 0) {

            this.amountLayout.setVisibility(filterCardStateViewVISIBLEViewGONE);
            this.mSeparatorView.setVisibility(filterCardStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            this.dateLayout.setVisibility(filterPaymentOptionTypeIsUpiViewGONEViewVISIBLE);
            this.mDividerOne.setVisibility(filterPaymentOptionTypeIsUpiViewVISIBLEViewGONE);
            this.mDividerTwo.setVisibility(filterPaymentOptionTypeIsUpiViewGONEViewVISIBLE);
            this.footerLayout.setVisibility(filterPaymentOptionTypeIsUpiViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc004L) != 0) {

            this.searchLayout.setVisibility(filterNetBankingStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            // CompoundButtonBindingAdapter.setChecked does nothing when the box already has this
            // state, which stops the inverse listener's write from echoing back.
            CompoundButtonBindingAdapter.setChecked(this.selectAllCheckBox, filterUpiEnabledGet);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            // A plain setText runs every time the mask matches, even when the message has not
            // changed.
            this.amountInWords.setText(filterStatusMessageGet);
        }
        if ((dirtyFlags & 0xc040L) != 0) {

            // Both radios share one enabled flag but take separately resolved colours.
            this.passbookRadio.setEnabled(filterOtpRequiredBooleanfalsetrue);
            this.passbookRadio.setTextColor(filterOtpRequiredPassbookRadioTextColor);
            this.customRadio.setEnabled(filterOtpRequiredBooleanfalsetrue);
            this.customRadio.setTextColor(filterOtpRequiredCustomRadioTextColor);
        }
        if ((dirtyFlags & 0xc200L) != 0) {

            this.rangeRadio.setVisibility(filterPaymentOptionVisibilityViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc008L) != 0) {

            // customRadio is also updated by the 0xc040 block. Visibility and enabled state come
            // from two different observables and change on their own.
            this.customRadio.setVisibility(filterTermsStateViewGONEViewVISIBLE);
            this.bottomLayout.setVisibility(filterTermsStateViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            this.rangeLayout.setVisibility(filterIsProcessingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc800L) != 0) {

            this.buttonLayout.setVisibility(filterAnyTermsNotAcceptedViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.confirmCheckBox, filterSubmitEnabledGet);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current text.
            TextViewBindingAdapter.setText(this.titleText, filterBeneficiaryNameGet);
        }
        if ((dirtyFlags & 0xc010L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, filterAccountTextGet);
        }
        if ((dirtyFlags & 0xd000L) != 0) {

            // The same equality check keeps the echo of typed text from mFolioTextWatcher from
            // resetting amountEdit.
            TextViewBindingAdapter.setText(this.amountEdit, filterFolioTextGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int flag, android.view.View view) {
        // flag is the id given to each callback in the constructor. 1 is mInfoIcon, 2 dateLayout,
        // 3 amountLayout, 4 mPurchaseOptionsLayout, 5 mBankIcon, 6 to 11 mActionButton1 to
        // mActionButton6, 12 toDateLayout, 13 searchLayout, 14 rangeLayout, and 15 fromDateLayout.
        switch (flag) {
            case 1: {
                // localize variables for thread safety
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                // With no model set, the click is dropped and nothing else happens.
                if (filterJavaLangObjectNull) {
                    filter.onInfoIconClick();
                }
                break;
            }
            case 2: {
                // filter is read once, so the null check and the call use the same reference even
                // if setFilter runs in between.
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onDateLayoutClick();
                }
                break;
            }
            case 3: {
                // As in every case, the model method is called only when filter is non-null at the
                // time of the click.
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onAmountLayoutClick();
                }
                break;
            }
            case 4: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    // Click on mPurchaseOptionsLayout. The model decides what follows; this
                    // binding changes no view state here.
                    filter.onPurchaseOptionsClick();
                }
                break;
            }
            case 5: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onBankIconClick();
                }
                break;
            }
            case 6: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    // Cases 6 to 11 map the six action buttons in order onto six separate model
                    // methods.
                    filter.onActionButton1Click();
                }
                break;
            }
            case 7: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onActionButton2Click();
                }
                break;
            }
            case 8: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onActionButton3Click();
                }
                break;
            }
            case 9: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onActionButton4Click();
                }
                break;
            }
            case 10: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onActionButton5Click();
                }
                break;
            }
            case 11: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onActionButton6Click();
                }
                break;
            }
            case 12: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    // Click on toDateLayout, whose listener is attached in the full-rebind block.
                    filter.onToDateLayoutClick();
                }
                break;
            }
            case 13: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onSearchLayoutClick();
                }
                break;
            }
            case 14: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    // Click on rangeLayout. Its visibility follows isProcessing, but the click is
                    // forwarded whatever that state is.
                    filter.onRangeLayoutClick();
                }
                break;
            }
            case 15: {
                com.briteTo.investortransaction.isave.IsavePaymentViewModel filter = this.filter;
                boolean filterJavaLangObjectNull = false;
                filterJavaLangObjectNull = (filter) != (null);
                if (filterJavaLangObjectNull) {
                    filter.onFromDateLayoutClick();
                }
                break;
            }
            // Ids outside 1 to 15 are ignored.
            default:
                break;
        }
    }

}
