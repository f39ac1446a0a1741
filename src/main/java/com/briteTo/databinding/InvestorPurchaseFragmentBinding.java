/*
 * Binds the views of an investor purchase screen to the observable fields of a PaymentViewModel
 * and sends clicks and check changes to a PaymentContract.PaymentView. Setters and observable
 * change callbacks only set bits in a dirty mask and ask for a rebind. executeBindings then
 * snapshots and clears the masks and re-reads only the observables whose bits are set,
 * re-registering each one. It pushes visibility, text, checked state, backgrounds and click
 * handlers to the views. Six inverse listeners copy user edits back into the view model, and
 * numbered callback objects forward clicks to whatever listener is set at the moment of the click.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentContract;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentViewModel;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implementing both callback listener interfaces lets each numbered callback object built in the
 * constructor call back into _internalCallbackOnClick or _internalCallbackOnCheckedChanged with
 * its own id. One method per kind can then dispatch every view's events, instead of one anonymous
 * class per view.
 */
public class InvestorPurchaseFragmentBinding extends PurchaseSummaryBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Null means the layout has no included sub-layouts, so mapBindings is given no include
     * information when it fills the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    
    /**
     * Maps layout ids of views that have no binding expression to fixed slots in the bindings
     * array that mapBindings fills. The slots used here, 33 to 38, come after the slots of the
     * bound views, which mapBindings finds by their tags instead.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();
    
    static {
        // For example, the view with id otm_payment_mode is placed in bindings[33], which the
        // constructor passes to the parent constructor cast as an IPruMFTextView. If that view's
        // type in the layout changes, the cast fails when the binding is built.
        viewIds.put(R.id.otm_payment_mode, 33);
        viewIds.put(R.id.net_banking, 34);
        viewIds.put(R.id.upi_option, 35);
        viewIds.put(R.id.cut_off_time, 36);
        viewIds.put(R.id.cut_off_time_multiple_schemes, 37);
        viewIds.put(R.id.minor_folio_tnc_divider, 38);
    }
    // views
    private final RelativeLayout layoutTop;
    /**
     * This field, layoutTop above it and the view fields down to textAvailable belong to this
     * class rather than the parent binding. Each is taken from a fixed bindings slot in the
     * constructor and is only changed later inside executeBindings.
     */
    private final ImageView iconTop;
    private final IPruMFTextView textTitle;
    private final View dividerTitle;
    /**
     * Shares one visibility value with dividerTitle and layoutSubtitle, all three taken from
     * isDateSelected: VISIBLE when true, GONE when false.
     */
    private final IPruMFTextView textSubtitle;
    private final RelativeLayout layoutSubtitle;
    private final ImageView iconSubtitle;
    private final View dividerSubtitle;
    /**
     * Shown only while isSchemeSelected is true, filled from selectedFund through
     * CommonTransactionField.bindCommonListItem, and its clicks go to navigateNext on the
     * listener.
     */
    private final CommonTransactionField fieldAmount;
    /**
     * Its background is picked three ways: an orange border while isSubmitting is true, otherwise
     * white or grey by isConfirmEnabled. Its clickability follows isConfirmEnabled, and a click
     * calls onFundSelected.
     */
    private final RelativeLayout layoutPaymentMode;
    private final ImageView iconPaymentMode;
    /**
     * layoutCutOff and layoutCutOffMultiple always get opposite visibilities from isRetryVisible,
     * so exactly one of the two is on screen after any pass that updates them.
     */
    private final RelativeLayout layoutCutOff;
    private final RelativeLayout layoutCutOffMultiple;
    /**
     * Its visibility is the same value as tipContainer's, taken from isErrorShown.
     */
    private final View dividerMinorFolio;
    /**
     * Visible when isSaveEnabled or isStartEnabled is true. Because it depends on two observables,
     * a change in either one recomputes it.
     */
    private final IPruMFTextView textLimit;
    /**
     * Its visibility comes from isSaveEnabled alone and its clickability from isTopUpEnabled. Its
     * background is an orange border while isRefreshing is true, and otherwise white or grey by
     * isTopUpEnabled.
     */
    private final RelativeLayout layoutLimit;
    private final ImageView iconCutOff;
    /**
     * Its text is the string resource otm_limit_amt formatted with startDate, and its visibility
     * follows isFundVisible together with infoText.
     */
    private final IPruMFTextView textLimitValue;
    /**
     * Its visibility is the same value as labelText's, taken from isPolicyVisible.
     */
    private final IPruMFTextView textAvailable;
    // listeners
    private InverseBindingListener labelTextAttrChanged = new InverseBindingListener() {
        // Two-way path for labelText. When the text watcher attached in executeBindings reports a
        // change, the current text of labelText is stored into the view model's labelValue.
        @Override
        public void onChange() {
            // Inverse of termsHandler.labelValue.get()
            String callbackArg0 = TextViewBindingAdapter.getTextString(InvestorPurchaseFragmentBinding.this.labelText);
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            // The handler is read from the field when the edit happens, not when the listener was
            // attached, so a handler swapped in later still receives edits. With no handler or no
            // labelValue, the typed text is kept only by the view.
            if (termsHandler != null) {
                ObservableField<String> paymentViewModelLabelValue = termsHandler.labelValue;
                if (paymentViewModelLabelValue != null) {
                    // Setting labelValue notifies its observers, this binding among them through
                    // slot 4. That marks bit 0x10, so the next pass reads the value back and
                    // writes it to labelText.
                    paymentViewModelLabelValue.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for amountCheckBox. Its checked state is stored into isDialogShown, the same
     * observable that executeBindings reads to set the box's checked state, so the box and the
     * field stay in step.
     */
    private InverseBindingListener amountCheckBoxAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of amountCheckBox.isChecked()
            boolean callbackArg0 = InvestorPurchaseFragmentBinding.this.amountCheckBox.isChecked();
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean paymentViewModelIsDialogShown = termsHandler.isDialogShown;
                if (paymentViewModelIsDialogShown != null) {
                    // ObservableBoolean.set notifies only when the value really changes, so the
                    // pass that writes the same state back to the box does not start another
                    // round.
                    paymentViewModelIsDialogShown.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for termsCheckBox. Its checked state is stored into isSuccess, which
     * executeBindings uses to set that same box's checked state.
     */
    private InverseBindingListener termsCheckBoxAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of termsCheckBox.isChecked()
            boolean callbackArg0 = InvestorPurchaseFragmentBinding.this.termsCheckBox.isChecked();
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean paymentViewModelIsSuccess = termsHandler.isSuccess;
                if (paymentViewModelIsSuccess != null) {
                    paymentViewModelIsSuccess.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for termsLayout. TermsAndConditionsLayout.isTermsChecked is stored into
     * isProgressVisible, the observable that executeBindings passes to termsLayout.setChecked.
     */
    private InverseBindingListener termsLayoutAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of termsLayout.isTermsChecked()
            boolean callbackArg0 = InvestorPurchaseFragmentBinding.this.termsLayout.isTermsChecked();
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean paymentViewModelIsProgressVisible = termsHandler.isProgressVisible;
                if (paymentViewModelIsProgressVisible != null) {
                    paymentViewModelIsProgressVisible.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for termsView. Its isTermsChecked state is stored into isDeleteVisible, which
     * executeBindings passes back through termsView.setChecked.
     */
    private InverseBindingListener termsViewAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of termsView.isTermsChecked()
            boolean callbackArg0 = InvestorPurchaseFragmentBinding.this.termsView.isTermsChecked();
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean paymentViewModelIsDeleteVisible = termsHandler.isDeleteVisible;
                if (paymentViewModelIsDeleteVisible != null) {
                    paymentViewModelIsDeleteVisible.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Two-way path for amountEditText. Its text is stored into amountText3, which is registered at
     * slot 3 and marks bit 0x8 when it changes.
     */
    private InverseBindingListener amountEditTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of termsHandler.amountText3.get()
            String callbackArg0 = TextViewBindingAdapter.getTextString(InvestorPurchaseFragmentBinding.this.amountEditText);
            // localize variables for thread safety
            PaymentViewModel termsHandler = InvestorPurchaseFragmentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableField<String> paymentViewModelAmountText3 = termsHandler.amountText3;
                if (paymentViewModelAmountText3 != null) {
                    paymentViewModelAmountText3.set(callbackArg0);
                }
            }
        }
    };
    // dirty flag
    private  long dirtyFlags = -1L;
    /**
     * dirtyFlags, above, and this field both start with every bit set, and the constructor's
     * invalidateAll narrows them. In dirtyFlags, bits 0 to 33 stand for observable slots 0 to 33,
     * 0x400000000 for a new termsHandler, 0x1000000000 for a new termsListener and 0x2000000000
     * for a full invalidation. The higher dirtyFlags bits and every dirtyFlagsHigh bit are only
     * set on the local copies inside executeBindings, where they record which side of a condition
     * was taken.
     */
    private  long dirtyFlagsHigh = -1L;
    
    /**
     * Takes the array filled by mapBindings. The position of each view in that array is fixed by
     * the layout's binding tags and by viewIds.
     */
    private InvestorPurchaseFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 34 is the number of observable slots, 0 to 33, that updateRegistration and onFieldChange
        // use. The views after it must follow the parent constructor's parameter order, and each
        // cast must match the real view type in the layout.
        super(bindingComponent, root, 34
            , (CommonTransactionField) bindings[1]
            , (IPruMFTextView) bindings[36]
            , (IPruMFTextView) bindings[37]
            , (IPruMFTextView) bindings[23]
            , (IPruMFTextView) bindings[8]
            , (LinearLayout) bindings[26]
            , (CheckBox) bindings[27]
            , (LinearLayout) bindings[30]
            , (CheckBox) bindings[31]
            , (View) bindings[38]
            , (IPruMFTextView) bindings[34]
            , (IPruMFTextView) bindings[6]
            , (IPruMFTextView) bindings[33]
            , (TermsAndConditionsLayout) bindings[29]
            , (LinearLayout) bindings[32]
            , (CheckBox) bindings[12]
            , (NestedScrollView) bindings[0]
            , (TermsAndConditionsLayout) bindings[25]
            , (IPruMFTextView) bindings[35]
            , (IPruMFEditText) bindings[18]
            );
        // Clears the tag that mapBindings used to find each bound view, so the view's tag carries
        // no binding marker once the binding exists.
        this.amountField.setTag(null);
        this.investAmountText.setTag(null);
        this.labelText.setTag(null);
        this.tipContainer.setTag(null);
        this.amountCheckBox.setTag(null);
        // Views held only by this class are read from their slots here; slot 10 must hold a
        // RelativeLayout or construction fails with a ClassCastException.
        this.layoutTop = (RelativeLayout) bindings[10];
        this.layoutTop.setTag(null);
        this.iconTop = (ImageView) bindings[11];
        this.iconTop.setTag(null);
        this.textTitle = (IPruMFTextView) bindings[13];
        this.textTitle.setTag(null);
        this.dividerTitle = (View) bindings[14];
        this.dividerTitle.setTag(null);
        this.textSubtitle = (IPruMFTextView) bindings[15];
        this.textSubtitle.setTag(null);
        this.layoutSubtitle = (RelativeLayout) bindings[16];
        this.layoutSubtitle.setTag(null);
        this.iconSubtitle = (ImageView) bindings[17];
        this.iconSubtitle.setTag(null);
        this.dividerSubtitle = (View) bindings[19];
        this.dividerSubtitle.setTag(null);
        this.fieldAmount = (CommonTransactionField) bindings[2];
        this.fieldAmount.setTag(null);
        this.layoutPaymentMode = (RelativeLayout) bindings[20];
        this.layoutPaymentMode.setTag(null);
        this.iconPaymentMode = (ImageView) bindings[21];
        this.iconPaymentMode.setTag(null);
        this.layoutCutOff = (RelativeLayout) bindings[22];
        this.layoutCutOff.setTag(null);
        this.layoutCutOffMultiple = (RelativeLayout) bindings[24];
        this.layoutCutOffMultiple.setTag(null);
        this.dividerMinorFolio = (View) bindings[28];
        this.dividerMinorFolio.setTag(null);
        this.textLimit = (IPruMFTextView) bindings[3];
        this.textLimit.setTag(null);
        this.layoutLimit = (RelativeLayout) bindings[4];
        this.layoutLimit.setTag(null);
        this.iconCutOff = (ImageView) bindings[5];
        this.iconCutOff.setTag(null);
        this.textLimitValue = (IPruMFTextView) bindings[7];
        this.textLimitValue.setTag(null);
        this.textAvailable = (IPruMFTextView) bindings[9];
        this.textAvailable.setTag(null);
        this.termsContainer.setTag(null);
        this.termsCheckBox.setTag(null);
        this.infoText.setTag(null);
        this.termsLayout.setTag(null);
        this.bottomContainer.setTag(null);
        this.otherCheckBox.setTag(null);
        this.scrollContainer.setTag(null);
        this.termsView.setTag(null);
        this.amountEditText.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // listeners
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback5 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 5);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Marks a full invalidation, so the first pass computes every value, sets every view and
        // attaches all listeners and text watchers.
        invalidateAll();
    }
    
    /**
     * mapBindings walks the root view's tree into a 39-slot array, using tags for bound views and
     * viewIds for the ids listed above, before the private constructor unpacks it.
     */
    public InvestorPurchaseFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 39, includes, viewIds));
    }
    
    @Override
    public void invalidateAll() {
        // Replaces both masks with only the full-invalidation bit. Every guard mask in
        // executeBindings contains 0x2000000000, so each block runs on the next pass.
        synchronized (this) {
                this.dirtyFlags = 0x2000000000L;
                this.dirtyFlagsHigh = 0x0L;
        }
        // Called outside the lock; requestRebind only schedules executeBindings, which takes the
        // lock itself when it reads and clears the masks.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set in either word. After construction the high
        // word is only ever reset to zero, so in practice dirtyFlags decides the answer.
        synchronized (this) {
            if (dirtyFlags != 0 || dirtyFlagsHigh != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void setTermsHandler(PaymentViewModel TermsHandler) {
        // The new handler is stored before bit 0x400000000 is set. That bit is in every observable
        // block's guard mask, so the next pass re-reads all 34 observables from this handler and
        // moves each registration to the new model's fields. A null handler makes every value fall
        // back to false or null.
        this.termsHandler = TermsHandler;
        synchronized(this) {
            dirtyFlags |= 0x400000000L;
        }
        // Sends a change notification with property id 63 to anyone observing this binding object
        // itself, on top of scheduling its own rebind.
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    public void setActionListener(InvestorPurchaseInteractorContract.InteractorView ActionListener) {
        // Only stores the reference. No dirty bit is set and no rebind is requested, so nothing on
        // screen changes when this is called.
        this.actionListener = ActionListener;
    }
    @Override
    public void setTermsListener(PaymentContract.PaymentView TermsListener) {
        // Sets bit 0x1000000000 and requests a rebind. No update block in executeBindings tests
        // that bit, because the click and check callbacks read termsListener only at the moment
        // they fire.
        this.termsListener = TermsListener;
        synchronized(this) {
            dirtyFlags |= 0x1000000000L;
        }
        // Sends a change notification with property id 59 to anyone observing this binding object.
        notifyPropertyChanged(59);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Example: amountText3 is registered at slot 3. An edit reaches case 3,
        // onChangeAmountText3 sets bit 0x8, and the block guarded by 0x2400000008 then re-reads
        // the text and writes it to amountEditText.
        switch (localFieldId) {
            case 0 :
                return onChangeIsSaveEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeIsPolicyVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeIsDateSelected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeAmountText3((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeLabelValue((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeIsRefreshing((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSelectedFund((ObservableField<TransactionRecord>) object, fieldId);
            case 7 :
                return onChangeIsFundVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeIsHelpShown((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeIsStartEnabled((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeIsAmountValid((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeIsRetryVisible((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeIsTimeEnabled((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeIsProgressVisible((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeIsOtpRequired((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeIsDialogShown((ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeStartDate((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeIsTopUpEnabled((ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeIsCancelVisible((ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeCanProceed((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeSelectedPolicy((ObservableField<TransactionRecord>) object, fieldId);
            case 21 :
                return onChangeIsMinorWarning((ObservableBoolean) object, fieldId);
            case 22 :
                return onChangeIsDeleteVisible((ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeIsSuccess((ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeIsPaymentEnabled((ObservableBoolean) object, fieldId);
            case 25 :
                return onChangeIsCheckEnabled((ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeIsSummaryVisible((ObservableBoolean) object, fieldId);
            case 27 :
                return onChangeIsSchemeSelected((ObservableBoolean) object, fieldId);
            case 28 :
                return onChangeIsDirty((ObservableBoolean) object, fieldId);
            case 29 :
                return onChangeIsErrorShown((ObservableBoolean) object, fieldId);
            case 30 :
                return onChangeCountdownTimer((ObservableField<String>) object, fieldId);
            case 31 :
                return onChangeIsConfirmEnabled((ObservableBoolean) object, fieldId);
            case 32 :
                return onChangeIsCutoffWarning((ObservableBoolean) object, fieldId);
            case 33 :
                return onChangeIsSubmitting((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler acts only on fieldId 0, the id an observable uses to report that its whole
     * value changed, and then sets the bit 1 shifted left by its slot. Here slot 0 gives bit 0x1,
     * which triggers the isSaveEnabled block and through it the layoutLimit visibility and the
     * textLimit visibility.
     */
    private boolean onChangeIsSaveEnabled(ObservableBoolean PaymentViewModelIsSaveEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsPolicyVisible(ObservableBoolean PaymentViewModelIsPolicyVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 gives bit 0x4, which recomputes the shared visibility of dividerTitle, textSubtitle
     * and layoutSubtitle.
     */
    private boolean onChangeIsDateSelected(ObservableBoolean PaymentViewModelIsDateSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 gives bit 0x8, which re-reads amountText3 and writes it into amountEditText at the
     * end of the pass.
     */
    private boolean onChangeAmountText3(ObservableField<String> PaymentViewModelAmountText3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelValue(ObservableField<String> PaymentViewModelLabelValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 gives bit 0x20. Besides iconCutOff's visibility, it selects the isRefreshing branch
     * of layoutLimit's background.
     */
    private boolean onChangeIsRefreshing(ObservableBoolean PaymentViewModelIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedFund(ObservableField<TransactionRecord> PaymentViewModelSelectedFund, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsFundVisible(ObservableBoolean PaymentViewModelIsFundVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsHelpShown(ObservableBoolean PaymentViewModelIsHelpShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 gives bit 0x200. Because textLimit depends on both values, this bit is also part of
     * the isSaveEnabled block's guard mask, so that block re-reads isSaveEnabled too.
     */
    private boolean onChangeIsStartEnabled(ObservableBoolean PaymentViewModelIsStartEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsAmountValid(ObservableBoolean PaymentViewModelIsAmountValid, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsRetryVisible(ObservableBoolean PaymentViewModelIsRetryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsTimeEnabled(ObservableBoolean PaymentViewModelIsTimeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsProgressVisible(ObservableBoolean PaymentViewModelIsProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsOtpRequired(ObservableBoolean PaymentViewModelIsOtpRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsDialogShown(ObservableBoolean PaymentViewModelIsDialogShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 gives bit 0x10000, which re-formats the otm_limit_amt text shown in textLimitValue.
     */
    private boolean onChangeStartDate(ObservableField<String> PaymentViewModelStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 gives bit 0x20000. This bit is also in the isRefreshing block's guard mask, because
     * layoutLimit's background checks isRefreshing before it looks at isTopUpEnabled.
     */
    private boolean onChangeIsTopUpEnabled(ObservableBoolean PaymentViewModelIsTopUpEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsCancelVisible(ObservableBoolean PaymentViewModelIsCancelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCanProceed(ObservableBoolean PaymentViewModelCanProceed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSelectedPolicy(ObservableField<TransactionRecord> PaymentViewModelSelectedPolicy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsMinorWarning(ObservableBoolean PaymentViewModelIsMinorWarning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsDeleteVisible(ObservableBoolean PaymentViewModelIsDeleteVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSuccess(ObservableBoolean PaymentViewModelIsSuccess, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 gives bit 0x1000000. This bit is also in the isDirty block's guard mask, because
     * layoutSubtitle's background checks isDirty before isPaymentEnabled.
     */
    private boolean onChangeIsPaymentEnabled(ObservableBoolean PaymentViewModelIsPaymentEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsCheckEnabled(ObservableBoolean PaymentViewModelIsCheckEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSummaryVisible(ObservableBoolean PaymentViewModelIsSummaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSchemeSelected(ObservableBoolean PaymentViewModelIsSchemeSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 gives bit 0x10000000, which updates the iconSubtitle, dividerSubtitle and
     * amountEditText visibilities and the first branch of layoutSubtitle's background.
     */
    private boolean onChangeIsDirty(ObservableBoolean PaymentViewModelIsDirty, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsErrorShown(ObservableBoolean PaymentViewModelIsErrorShown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownTimer(ObservableField<String> PaymentViewModelCountdownTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31 gives bit 0x80000000. It updates layoutPaymentMode's clickability and is also in the
     * isSubmitting block's guard mask, because that view's background checks isSubmitting first.
     */
    private boolean onChangeIsConfirmEnabled(ObservableBoolean PaymentViewModelIsConfirmEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsCutoffWarning(ObservableBoolean PaymentViewModelIsCutoffWarning, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33 gives bit 0x200000000, the highest observable slot and the last one counted in the
     * 34 passed to the parent constructor.
     */
    private boolean onChangeIsSubmitting(ObservableBoolean PaymentViewModelIsSubmitting, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        long dirtyFlagsHigh = 0;
        // Snapshot and clear happen in one locked step, so a change reported while the pass runs
        // sets fresh bits in the fields and leads to another pass instead of being lost. Bits ORed
        // later in the method go only into these local copies.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            dirtyFlagsHigh = this.dirtyFlagsHigh;
            this.dirtyFlags = 0;
            this.dirtyFlagsHigh = 0;
        }
        // localize variables for thread safety
        PaymentViewModel termsHandler = this.termsHandler;
        PaymentContract.PaymentView termsListener = this.termsListener;
        // observables that are read again outside the main block
        ObservableBoolean paymentViewModelIsSaveEnabled = null;
        ObservableBoolean paymentViewModelIsStartEnabled = null;
        ObservableBoolean paymentViewModelIsTopUpEnabled = null;
        ObservableBoolean paymentViewModelIsPaymentEnabled = null;
        ObservableBoolean paymentViewModelIsConfirmEnabled = null;
        // values
        boolean isSaveEnabled = false;
        boolean isStartEnabled = false;
        boolean layoutTopClickable = false;
        boolean isTopUpEnabled = false;
        boolean layoutLimitClickable = false;
        boolean isPaymentEnabled = false;
        boolean layoutSubtitleClickable = false;
        boolean isConfirmEnabled = false;
        boolean layoutPaymentModeEnabled = false;
        boolean isRefreshing = false;
        boolean isSummaryVisible = false;
        boolean isDeleteVisible = false;
        boolean isDirty = false;
        boolean isProgressVisible = false;
        boolean isDialogShown = false;
        boolean isSuccess = false;
        boolean isAmountValid = false;
        boolean isSubmitting = false;
        boolean isTimeEnabled = false;
        TransactionRecord selectedFund = null;
        TransactionRecord selectedPolicy = null;
        String amountText3 = null;
        String labelValue = null;
        String countdownTimer = null;
        String limitAmountText = null;
        String qcText = null;
        String infoTextValue = null;
        int layoutLimitVisibility = 0;
        int textLimitValueVisibility = 0;
        int labelTextVisibility = 0;
        int dividerTitleVisibility = 0;
        int termsContainerVisibility = 0;
        int termsLayoutVisibility = 0;
        int tipContainerVisibility = 0;
        int layoutTopVisibility = 0;
        int iconPaymentModeVisibility = 0;
        int layoutCutOffMultipleVisibility = 0;
        int iconSubtitleVisibility = 0;
        int iconCutOffVisibility = 0;
        int amountFieldVisibility = 0;
        int iconTopVisibility = 0;
        int fieldAmountVisibility = 0;
        int textTitleVisibility = 0;
        int layoutCutOffVisibility = 0;
        int textLimitVisibility = 0;
        Drawable layoutTopBackground = null;
    
        // 0x27ffffffff covers slots 0 to 33, the new-handler bit and the full-invalidation bit. A
        // pass caused only by setTermsListener skips every read in this block.
        if ((dirtyFlags & 0x27ffffffffL) != 0) {
    
            // The guard includes slot 9, isStartEnabled, because the textLimit condition below
            // combines it with isSaveEnabled.
            if ((dirtyFlags & 0x2400000201L) != 0) {
                if (termsHandler != null) {
                    // read termsHandler.isSaveEnabled
                    paymentViewModelIsSaveEnabled = termsHandler.isSaveEnabled;
                }
                // Registers the observable at slot 0 so its later changes reach
                // onChangeIsSaveEnabled, replacing whatever was registered at that slot before. A
                // null reference removes the registration.
                updateRegistration(0, paymentViewModelIsSaveEnabled);
                if (paymentViewModelIsSaveEnabled != null) {
                    isSaveEnabled = paymentViewModelIsSaveEnabled.get();
                }
                // Records which way isSaveEnabled went in this pass's local bits. The false bit,
                // 0x4000000000000, is what makes the section after the main block read
                // isStartEnabled.
                if ((dirtyFlags & 0x2400000201L) != 0) {
                    if (isSaveEnabled) {
                            dirtyFlags |= 0x8000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2400000001L) != 0) {
                    if (isSaveEnabled) {
                            dirtyFlags |= 0x20000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000000L;
                    }
                }
                // Uses the narrower mask without slot 9, so layoutLimit's visibility is recomputed
                // only when isSaveEnabled itself, the handler or a full invalidation is dirty. A
                // change to isStartEnabled alone leaves it as it is.
                if ((dirtyFlags & 0x2400000001L) != 0) {
                    // read termsHandler.isSaveEnabled.get() ? View.VISIBLE : View.GONE
                    layoutLimitVisibility = ((isSaveEnabled) ? (View.VISIBLE) : (View.GONE));
                }
            }
            // isPolicyVisible gives one visibility value that labelText and textAvailable both
            // receive in the apply steps.
            if ((dirtyFlags & 0x2400000002L) != 0) {
                ObservableBoolean paymentViewModelIsPolicyVisible = null;
                boolean isPolicyVisible = false;
                if (termsHandler != null) {
                    // read termsHandler.isPolicyVisible
                    paymentViewModelIsPolicyVisible = termsHandler.isPolicyVisible;
                }
                updateRegistration(1, paymentViewModelIsPolicyVisible);
                if (paymentViewModelIsPolicyVisible != null) {
                    isPolicyVisible = paymentViewModelIsPolicyVisible.get();
                }
                if ((dirtyFlags & 0x2400000002L) != 0) {
                    if (isPolicyVisible) {
                            dirtyFlagsHigh |= 0x200L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x100L;
                    }
                }
                labelTextVisibility = ((isPolicyVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // isDateSelected gives one visibility value that is applied to dividerTitle,
            // textSubtitle and layoutSubtitle.
            if ((dirtyFlags & 0x2400000004L) != 0) {
                ObservableBoolean paymentViewModelIsDateSelected = null;
                boolean isDateSelected = false;
                if (termsHandler != null) {
                    // read termsHandler.isDateSelected
                    paymentViewModelIsDateSelected = termsHandler.isDateSelected;
                }
                updateRegistration(2, paymentViewModelIsDateSelected);
                if (paymentViewModelIsDateSelected != null) {
                    isDateSelected = paymentViewModelIsDateSelected.get();
                }
                if ((dirtyFlags & 0x2400000004L) != 0) {
                    if (isDateSelected) {
                            dirtyFlagsHigh |= 0x800L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x400L;
                    }
                }
                dividerTitleVisibility = ((isDateSelected) ? (View.VISIBLE) : (View.GONE));
            }
            // Only reads the text here. The write to amountEditText happens as the last apply step
            // of the pass.
            if ((dirtyFlags & 0x2400000008L) != 0) {
                ObservableField<String> paymentViewModelAmountText3 = null;
                if (termsHandler != null) {
                    // read termsHandler.amountText3
                    paymentViewModelAmountText3 = termsHandler.amountText3;
                }
                updateRegistration(3, paymentViewModelAmountText3);
                if (paymentViewModelAmountText3 != null) {
                    amountText3 = paymentViewModelAmountText3.get();
                }
            }
            if ((dirtyFlags & 0x2400000010L) != 0) {
                ObservableField<String> paymentViewModelLabelValue = null;
                if (termsHandler != null) {
                    // read termsHandler.labelValue
                    paymentViewModelLabelValue = termsHandler.labelValue;
                }
                updateRegistration(4, paymentViewModelLabelValue);
                if (paymentViewModelLabelValue != null) {
                    labelValue = paymentViewModelLabelValue.get();
                }
            }
            // The guard includes slot 17, isTopUpEnabled, because layoutLimit's background is
            // rebuilt whenever either value changes and needs isRefreshing to choose its first
            // branch.
            if ((dirtyFlags & 0x2400020020L) != 0) {
                ObservableBoolean paymentViewModelIsRefreshing = null;
                if (termsHandler != null) {
                    // read termsHandler.isRefreshing
                    paymentViewModelIsRefreshing = termsHandler.isRefreshing;
                }
                updateRegistration(5, paymentViewModelIsRefreshing);
                if (paymentViewModelIsRefreshing != null) {
                    isRefreshing = paymentViewModelIsRefreshing.get();
                }
                // When isRefreshing is false, high bit 0x40 is set. That tells the section after
                // the main block to read isTopUpEnabled and build layoutLimit's white or grey
                // background; when true, the orange border wins and that read is skipped.
                if ((dirtyFlags & 0x2400020020L) != 0) {
                    if (isRefreshing) {
                            dirtyFlagsHigh |= 0x80L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x40L;
                    }
                }
                // This narrower mask leaves out slot 17, so iconCutOff's visibility is recomputed
                // only when isRefreshing, the handler or a full invalidation is dirty.
                if ((dirtyFlags & 0x2400000020L) != 0) {
                    if (isRefreshing) {
                            dirtyFlagsHigh |= 0x20000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x10000000L;
                    }
                }
                if ((dirtyFlags & 0x2400000020L) != 0) {
                    iconCutOffVisibility = ((isRefreshing) ? (View.VISIBLE) : (View.GONE));
                }
            }
            // selectedFund may be null here, either from the field or because no handler is set,
            // and it is passed as is to CommonTransactionField.bindCommonListItem for fieldAmount.
            if ((dirtyFlags & 0x2400000040L) != 0) {
                ObservableField<TransactionRecord> paymentViewModelSelectedFund = null;
                if (termsHandler != null) {
                    // read termsHandler.selectedFund
                    paymentViewModelSelectedFund = termsHandler.selectedFund;
                }
                updateRegistration(6, paymentViewModelSelectedFund);
                if (paymentViewModelSelectedFund != null) {
                    selectedFund = paymentViewModelSelectedFund.get();
                }
            }
            // isFundVisible gives one visibility value that is shared by textLimitValue and
            // infoText.
            if ((dirtyFlags & 0x2400000080L) != 0) {
                ObservableBoolean paymentViewModelIsFundVisible = null;
                boolean isFundVisible = false;
                if (termsHandler != null) {
                    // read termsHandler.isFundVisible
                    paymentViewModelIsFundVisible = termsHandler.isFundVisible;
                }
                updateRegistration(7, paymentViewModelIsFundVisible);
                if (paymentViewModelIsFundVisible != null) {
                    isFundVisible = paymentViewModelIsFundVisible.get();
                }
                if ((dirtyFlags & 0x2400000080L) != 0) {
                    if (isFundVisible) {
                            dirtyFlags |= 0x2000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000000L;
                    }
                }
                textLimitValueVisibility = ((isFundVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // isHelpShown drives only termsContainer's visibility.
            if ((dirtyFlags & 0x2400000100L) != 0) {
                ObservableBoolean paymentViewModelIsHelpShown = null;
                boolean isHelpShown = false;
                if (termsHandler != null) {
                    // read termsHandler.isHelpShown
                    paymentViewModelIsHelpShown = termsHandler.isHelpShown;
                }
                updateRegistration(8, paymentViewModelIsHelpShown);
                if (paymentViewModelIsHelpShown != null) {
                    isHelpShown = paymentViewModelIsHelpShown.get();
                }
                if ((dirtyFlags & 0x2400000100L) != 0) {
                    if (isHelpShown) {
                            dirtyFlagsHigh |= 0x80000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x40000L;
                    }
                }
                termsContainerVisibility = ((isHelpShown) ? (View.VISIBLE) : (View.GONE));
            }
            // isStartEnabled makes layoutTop both visible and clickable when true; when false the
            // view is GONE and not clickable. The same value also feeds the textLimit condition
            // below.
            if ((dirtyFlags & 0x2400000200L) != 0) {
                if (termsHandler != null) {
                    // read termsHandler.isStartEnabled
                    paymentViewModelIsStartEnabled = termsHandler.isStartEnabled;
                }
                updateRegistration(9, paymentViewModelIsStartEnabled);
                if (paymentViewModelIsStartEnabled != null) {
                    isStartEnabled = paymentViewModelIsStartEnabled.get();
                }
                if ((dirtyFlags & 0x2400000200L) != 0) {
                    if (isStartEnabled) {
                            dirtyFlagsHigh |= 0x200000L;
                            dirtyFlagsHigh |= 0x2000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x100000L;
                            dirtyFlagsHigh |= 0x1000000L;
                    }
                }
                // read termsHandler.isStartEnabled.get() ? true : false
                layoutTopClickable = ((isStartEnabled) ? (true) : (false));
                layoutTopVisibility = ((isStartEnabled) ? (View.VISIBLE) : (View.GONE));
            }
            // isAmountValid is applied as the enabled state of amountField.
            if ((dirtyFlags & 0x2400000400L) != 0) {
                ObservableBoolean paymentViewModelIsAmountValid = null;
                if (termsHandler != null) {
                    // read termsHandler.isAmountValid
                    paymentViewModelIsAmountValid = termsHandler.isAmountValid;
                }
                updateRegistration(10, paymentViewModelIsAmountValid);
                if (paymentViewModelIsAmountValid != null) {
                    isAmountValid = paymentViewModelIsAmountValid.get();
                }
            }
            // isRetryVisible sets the two cut-off layouts to opposite states. For example, true
            // makes layoutCutOffMultiple VISIBLE and layoutCutOff GONE, and false does the
            // reverse.
            if ((dirtyFlags & 0x2400000800L) != 0) {
                ObservableBoolean paymentViewModelIsRetryVisible = null;
                boolean isRetryVisible = false;
                if (termsHandler != null) {
                    // read termsHandler.isRetryVisible
                    paymentViewModelIsRetryVisible = termsHandler.isRetryVisible;
                }
                updateRegistration(11, paymentViewModelIsRetryVisible);
                if (paymentViewModelIsRetryVisible != null) {
                    isRetryVisible = paymentViewModelIsRetryVisible.get();
                }
                if ((dirtyFlags & 0x2400000800L) != 0) {
                    if (isRetryVisible) {
                            dirtyFlags |= 0x800000000000L;
                            dirtyFlagsHigh |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000L;
                            dirtyFlagsHigh |= 0x4000000000L;
                    }
                }
                // read termsHandler.isRetryVisible.get() ? View.VISIBLE : View.GONE
                layoutCutOffMultipleVisibility = ((isRetryVisible) ? (View.VISIBLE) : (View.GONE));
                // read termsHandler.isRetryVisible.get() ? View.GONE : View.VISIBLE
                layoutCutOffVisibility = ((isRetryVisible) ? (View.GONE) : (View.VISIBLE));
            }
            // isTimeEnabled sets otherCheckBox's checked state one way only. User changes to that
            // box go to termsListener.onCheckedChanged, not back into this field.
            if ((dirtyFlags & 0x2400001000L) != 0) {
                ObservableBoolean paymentViewModelIsTimeEnabled = null;
                if (termsHandler != null) {
                    // read termsHandler.isTimeEnabled
                    paymentViewModelIsTimeEnabled = termsHandler.isTimeEnabled;
                }
                updateRegistration(12, paymentViewModelIsTimeEnabled);
                if (paymentViewModelIsTimeEnabled != null) {
                    isTimeEnabled = paymentViewModelIsTimeEnabled.get();
                }
                if ((dirtyFlags & 0x2400001000L) != 0) {
                    if (isTimeEnabled) {
                            dirtyFlagsHigh |= 0x8000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x4000000L;
                    }
                }
            }
            // isProgressVisible becomes termsLayout's checked state, and termsLayoutAttrChanged
            // carries the user's changes back into it.
            if ((dirtyFlags & 0x2400002000L) != 0) {
                ObservableBoolean paymentViewModelIsProgressVisible = null;
                if (termsHandler != null) {
                    // read termsHandler.isProgressVisible
                    paymentViewModelIsProgressVisible = termsHandler.isProgressVisible;
                }
                updateRegistration(13, paymentViewModelIsProgressVisible);
                if (paymentViewModelIsProgressVisible != null) {
                    isProgressVisible = paymentViewModelIsProgressVisible.get();
                }
            }
            // isOtpRequired controls only termsLayout's visibility.
            if ((dirtyFlags & 0x2400004000L) != 0) {
                ObservableBoolean paymentViewModelIsOtpRequired = null;
                boolean isOtpRequired = false;
                if (termsHandler != null) {
                    // read termsHandler.isOtpRequired
                    paymentViewModelIsOtpRequired = termsHandler.isOtpRequired;
                }
                updateRegistration(14, paymentViewModelIsOtpRequired);
                if (paymentViewModelIsOtpRequired != null) {
                    isOtpRequired = paymentViewModelIsOtpRequired.get();
                }
                if ((dirtyFlags & 0x2400004000L) != 0) {
                    if (isOtpRequired) {
                            dirtyFlagsHigh |= 0x2L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x1L;
                    }
                }
                termsLayoutVisibility = ((isOtpRequired) ? (View.VISIBLE) : (View.GONE));
            }
            // isDialogShown becomes amountCheckBox's checked state, the other half of
            // amountCheckBoxAttrChanged.
            if ((dirtyFlags & 0x2400008000L) != 0) {
                ObservableBoolean paymentViewModelIsDialogShown = null;
                if (termsHandler != null) {
                    // read termsHandler.isDialogShown
                    paymentViewModelIsDialogShown = termsHandler.isDialogShown;
                }
                updateRegistration(15, paymentViewModelIsDialogShown);
                if (paymentViewModelIsDialogShown != null) {
                    isDialogShown = paymentViewModelIsDialogShown.get();
                }
            }
            // startDate is null when the handler or the field is missing, and it is still passed
            // as the format argument of otm_limit_amt. The string is resolved through
            // textLimitValue's resources.
            if ((dirtyFlags & 0x2400010000L) != 0) {
                ObservableField<String> paymentViewModelStartDate = null;
                if (termsHandler != null) {
                    // read termsHandler.startDate
                    paymentViewModelStartDate = termsHandler.startDate;
                }
                updateRegistration(16, paymentViewModelStartDate);
                String startDate = paymentViewModelStartDate != null ? paymentViewModelStartDate.get() : null;
                // read @string/otm_limit_amt
                limitAmountText = textLimitValue.getResources().getString(R.string.otm_limit_amt, startDate);
            }
            // isTopUpEnabled sets layoutLimit's clickability directly. Its background use waits
            // for the section after the main block, which runs only when isRefreshing was false.
            if ((dirtyFlags & 0x2400020000L) != 0) {
                if (termsHandler != null) {
                    // read termsHandler.isTopUpEnabled
                    paymentViewModelIsTopUpEnabled = termsHandler.isTopUpEnabled;
                }
                updateRegistration(17, paymentViewModelIsTopUpEnabled);
                if (paymentViewModelIsTopUpEnabled != null) {
                    isTopUpEnabled = paymentViewModelIsTopUpEnabled.get();
                }
                // High bit 0x40 can already be set at this point because the isRefreshing block
                // runs earlier in the same pass. Its guard includes slot 17, so it always runs
                // whenever this block does.
                if ((dirtyFlagsHigh & 0x40L) != 0) {
                    if (isTopUpEnabled) {
                            dirtyFlagsHigh |= 0x80000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x2400020000L) != 0) {
                    if (isTopUpEnabled) {
                            dirtyFlagsHigh |= 0x800000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x400000000L;
                    }
                }
                layoutLimitClickable = isTopUpEnabled;
            }
            // isCancelVisible gives one visibility value for textTitle and otherCheckBox, even
            // though otherCheckBox's checked state comes from isTimeEnabled.
            if ((dirtyFlags & 0x2400040000L) != 0) {
                ObservableBoolean paymentViewModelIsCancelVisible = null;
                boolean isCancelVisible = false;
                if (termsHandler != null) {
                    // read termsHandler.isCancelVisible
                    paymentViewModelIsCancelVisible = termsHandler.isCancelVisible;
                }
                updateRegistration(18, paymentViewModelIsCancelVisible);
                if (paymentViewModelIsCancelVisible != null) {
                    isCancelVisible = paymentViewModelIsCancelVisible.get();
                }
                if ((dirtyFlags & 0x2400040000L) != 0) {
                    if (isCancelVisible) {
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                textTitleVisibility = ((isCancelVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // canProceed controls amountField's visibility. Whether amountField is enabled comes
            // separately from isAmountValid.
            if ((dirtyFlags & 0x2400080000L) != 0) {
                ObservableBoolean paymentViewModelCanProceed = null;
                boolean canProceed = false;
                if (termsHandler != null) {
                    // read termsHandler.canProceed
                    paymentViewModelCanProceed = termsHandler.canProceed;
                }
                updateRegistration(19, paymentViewModelCanProceed);
                if (paymentViewModelCanProceed != null) {
                    canProceed = paymentViewModelCanProceed.get();
                }
                if ((dirtyFlags & 0x2400080000L) != 0) {
                    if (canProceed) {
                            dirtyFlagsHigh |= 0x20000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x10000L;
                    }
                }
                amountFieldVisibility = ((canProceed) ? (View.VISIBLE) : (View.GONE));
            }
            // selectedPolicy fills amountField through CommonTransactionField.bindCommonListItem
            // and may be null when no handler or value is set.
            if ((dirtyFlags & 0x2400100000L) != 0) {
                ObservableField<TransactionRecord> paymentViewModelSelectedPolicy = null;
                if (termsHandler != null) {
                    // read termsHandler.selectedPolicy
                    paymentViewModelSelectedPolicy = termsHandler.selectedPolicy;
                }
                updateRegistration(20, paymentViewModelSelectedPolicy);
                if (paymentViewModelSelectedPolicy != null) {
                    selectedPolicy = paymentViewModelSelectedPolicy.get();
                }
            }
            // isMinorWarning sets two things on the top row: iconTop becomes VISIBLE or GONE, and
            // layoutTop gets an orange border when true or a white background when false.
            if ((dirtyFlags & 0x2400200000L) != 0) {
                ObservableBoolean paymentViewModelIsMinorWarning = null;
                boolean isMinorWarning = false;
                if (termsHandler != null) {
                    // read termsHandler.isMinorWarning
                    paymentViewModelIsMinorWarning = termsHandler.isMinorWarning;
                }
                updateRegistration(21, paymentViewModelIsMinorWarning);
                if (paymentViewModelIsMinorWarning != null) {
                    isMinorWarning = paymentViewModelIsMinorWarning.get();
                }
                if ((dirtyFlags & 0x2400200000L) != 0) {
                    if (isMinorWarning) {
                            dirtyFlags |= 0x20000000000L;
                            dirtyFlags |= 0x200000000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                }
                iconTopVisibility = ((isMinorWarning) ? (View.VISIBLE) : (View.GONE));
                // read termsHandler.isMinorWarning.get() ? @drawable/rectangular_button_orange_border : @drawable/rectangular_button_white
                layoutTopBackground = ((isMinorWarning) ? (getDrawableFromResource(layoutTop, R.drawable.rectangular_button_orange_border)) : (getDrawableFromResource(layoutTop, R.drawable.rectangular_button_white)));
            }
            // isDeleteVisible becomes termsView's checked state, and termsViewAttrChanged carries
            // the user's changes back into it.
            if ((dirtyFlags & 0x2400400000L) != 0) {
                ObservableBoolean paymentViewModelIsDeleteVisible = null;
                if (termsHandler != null) {
                    // read termsHandler.isDeleteVisible
                    paymentViewModelIsDeleteVisible = termsHandler.isDeleteVisible;
                }
                updateRegistration(22, paymentViewModelIsDeleteVisible);
                if (paymentViewModelIsDeleteVisible != null) {
                    isDeleteVisible = paymentViewModelIsDeleteVisible.get();
                }
            }
            // isSuccess becomes termsCheckBox's checked state, paired with
            // termsCheckBoxAttrChanged for the reverse direction.
            if ((dirtyFlags & 0x2400800000L) != 0) {
                ObservableBoolean paymentViewModelIsSuccess = null;
                if (termsHandler != null) {
                    // read termsHandler.isSuccess
                    paymentViewModelIsSuccess = termsHandler.isSuccess;
                }
                updateRegistration(23, paymentViewModelIsSuccess);
                if (paymentViewModelIsSuccess != null) {
                    isSuccess = paymentViewModelIsSuccess.get();
                }
            }
            // isPaymentEnabled directly sets layoutSubtitle's clickability. Its background use
            // comes later and only when isDirty was false.
            if ((dirtyFlags & 0x2401000000L) != 0) {
                if (termsHandler != null) {
                    // read termsHandler.isPaymentEnabled
                    paymentViewModelIsPaymentEnabled = termsHandler.isPaymentEnabled;
                }
                updateRegistration(24, paymentViewModelIsPaymentEnabled);
                if (paymentViewModelIsPaymentEnabled != null) {
                    isPaymentEnabled = paymentViewModelIsPaymentEnabled.get();
                }
                if ((dirtyFlagsHigh & 0x400000L) != 0) {
                    if (isPaymentEnabled) {
                            dirtyFlags |= 0x200000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2401000000L) != 0) {
                    if (isPaymentEnabled) {
                            dirtyFlagsHigh |= 0x8000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x4000L;
                    }
                }
                layoutSubtitleClickable = isPaymentEnabled;
            }
            // isCheckEnabled chooses between two string resources for infoText, both resolved
            // through infoText's own resources: otm_limit_text when true, otm_available_upto when
            // false.
            if ((dirtyFlags & 0x2402000000L) != 0) {
                ObservableBoolean paymentViewModelIsCheckEnabled = null;
                boolean isCheckEnabled = false;
                if (termsHandler != null) {
                    // read termsHandler.isCheckEnabled
                    paymentViewModelIsCheckEnabled = termsHandler.isCheckEnabled;
                }
                updateRegistration(25, paymentViewModelIsCheckEnabled);
                if (paymentViewModelIsCheckEnabled != null) {
                    isCheckEnabled = paymentViewModelIsCheckEnabled.get();
                }
                if ((dirtyFlags & 0x2402000000L) != 0) {
                    if (isCheckEnabled) {
                            dirtyFlagsHigh |= 0x2000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x1000L;
                    }
                }
                // read termsHandler.isCheckEnabled.get() ? @string/otm_limit_text : @string/otm_available_upto
                infoTextValue = ((isCheckEnabled) ? (this.infoText.getResources().getString(R.string.otm_limit_text)) : (this.infoText.getResources().getString(R.string.otm_available_upto)));
            }
            // isSummaryVisible only sets whether bottomContainer is clickable. Its click listener
            // is always mCallback9.
            if ((dirtyFlags & 0x2404000000L) != 0) {
                ObservableBoolean paymentViewModelIsSummaryVisible = null;
                if (termsHandler != null) {
                    // read termsHandler.isSummaryVisible
                    paymentViewModelIsSummaryVisible = termsHandler.isSummaryVisible;
                }
                updateRegistration(26, paymentViewModelIsSummaryVisible);
                if (paymentViewModelIsSummaryVisible != null) {
                    isSummaryVisible = paymentViewModelIsSummaryVisible.get();
                }
                if ((dirtyFlags & 0x2404000000L) != 0) {
                    if (isSummaryVisible) {
                            dirtyFlagsHigh |= 0x8L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x4L;
                    }
                }
            }
            // isSchemeSelected controls fieldAmount's visibility.
            if ((dirtyFlags & 0x2408000000L) != 0) {
                ObservableBoolean paymentViewModelIsSchemeSelected = null;
                boolean isSchemeSelected = false;
                if (termsHandler != null) {
                    // read termsHandler.isSchemeSelected
                    paymentViewModelIsSchemeSelected = termsHandler.isSchemeSelected;
                }
                updateRegistration(27, paymentViewModelIsSchemeSelected);
                if (paymentViewModelIsSchemeSelected != null) {
                    isSchemeSelected = paymentViewModelIsSchemeSelected.get();
                }
                if ((dirtyFlags & 0x2408000000L) != 0) {
                    if (isSchemeSelected) {
                            dirtyFlagsHigh |= 0x20000000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x10000000000L;
                    }
                }
                fieldAmountVisibility = ((isSchemeSelected) ? (View.VISIBLE) : (View.GONE));
            }
            // The guard includes slot 24, isPaymentEnabled, because layoutSubtitle's background
            // must be rebuilt when either value changes and needs isDirty to pick its first
            // branch.
            if ((dirtyFlags & 0x2411000000L) != 0) {
                ObservableBoolean paymentViewModelIsDirty = null;
                if (termsHandler != null) {
                    // read termsHandler.isDirty
                    paymentViewModelIsDirty = termsHandler.isDirty;
                }
                updateRegistration(28, paymentViewModelIsDirty);
                if (paymentViewModelIsDirty != null) {
                    isDirty = paymentViewModelIsDirty.get();
                }
                // This narrower mask without slot 24 recomputes the iconSubtitle group's
                // visibility only when isDirty, the handler or a full invalidation is dirty.
                if ((dirtyFlags & 0x2410000000L) != 0) {
                    if (isDirty) {
                            dirtyFlags |= 0x2000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000000L;
                    }
                }
                // When isDirty is false, high bit 0x400000 is set so the section after the main
                // block reads isPaymentEnabled and builds the white or grey background for
                // layoutSubtitle.
                if ((dirtyFlags & 0x2411000000L) != 0) {
                    if (isDirty) {
                            dirtyFlagsHigh |= 0x800000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x2410000000L) != 0) {
                    iconSubtitleVisibility = ((isDirty) ? (View.VISIBLE) : (View.GONE));
                }
            }
            // isErrorShown gives one visibility value that is applied to tipContainer and
            // dividerMinorFolio.
            if ((dirtyFlags & 0x2420000000L) != 0) {
                ObservableBoolean paymentViewModelIsErrorShown = null;
                boolean isErrorShown = false;
                if (termsHandler != null) {
                    // read termsHandler.isErrorShown
                    paymentViewModelIsErrorShown = termsHandler.isErrorShown;
                }
                updateRegistration(29, paymentViewModelIsErrorShown);
                if (paymentViewModelIsErrorShown != null) {
                    isErrorShown = paymentViewModelIsErrorShown.get();
                }
                if ((dirtyFlags & 0x2420000000L) != 0) {
                    if (isErrorShown) {
                            dirtyFlags |= 0x8000000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000000000000L;
                    }
                }
                tipContainerVisibility = ((isErrorShown) ? (View.VISIBLE) : (View.GONE));
            }
            // countdownTimer is written as the text of investAmountText in the apply steps.
            if ((dirtyFlags & 0x2440000000L) != 0) {
                ObservableField<String> paymentViewModelCountdownTimer = null;
                if (termsHandler != null) {
                    // read termsHandler.countdownTimer
                    paymentViewModelCountdownTimer = termsHandler.countdownTimer;
                }
                updateRegistration(30, paymentViewModelCountdownTimer);
                if (paymentViewModelCountdownTimer != null) {
                    countdownTimer = paymentViewModelCountdownTimer.get();
                }
            }
            // isConfirmEnabled is stored both in isConfirmEnabled, used for layoutPaymentMode's
            // clickability, and in layoutPaymentModeEnabled.
            if ((dirtyFlags & 0x2480000000L) != 0) {
                if (termsHandler != null) {
                    // read termsHandler.isConfirmEnabled
                    paymentViewModelIsConfirmEnabled = termsHandler.isConfirmEnabled;
                }
                updateRegistration(31, paymentViewModelIsConfirmEnabled);
                if (paymentViewModelIsConfirmEnabled != null) {
                    isConfirmEnabled = paymentViewModelIsConfirmEnabled.get();
                }
                if ((dirtyFlags & 0x2480000000L) != 0) {
                    if (isConfirmEnabled) {
                            dirtyFlagsHigh |= 0x20L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x40000000000L) != 0) {
                    if (isConfirmEnabled) {
                            dirtyFlagsHigh |= 0x2000000000L;
                    }
                    else {
                            dirtyFlagsHigh |= 0x1000000000L;
                    }
                }
                layoutPaymentModeEnabled = isConfirmEnabled;
            }
            // isCutoffWarning chooses textTitle's text, resolved through textTitle's resources:
            // use_qc when true, reg_for_qc when false.
            if ((dirtyFlags & 0x2500000000L) != 0) {
                ObservableBoolean paymentViewModelIsCutoffWarning = null;
                boolean isCutoffWarning = false;
                if (termsHandler != null) {
                    // read termsHandler.isCutoffWarning
                    paymentViewModelIsCutoffWarning = termsHandler.isCutoffWarning;
                }
                updateRegistration(32, paymentViewModelIsCutoffWarning);
                if (paymentViewModelIsCutoffWarning != null) {
                    isCutoffWarning = paymentViewModelIsCutoffWarning.get();
                }
                if ((dirtyFlags & 0x2500000000L) != 0) {
                    if (isCutoffWarning) {
                            dirtyFlags |= 0x80000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000000L;
                    }
                }
                // read termsHandler.isCutoffWarning.get() ? @string/use_qc : @string/reg_for_qc
                qcText = ((isCutoffWarning) ? (textTitle.getResources().getString(R.string.use_qc)) : (textTitle.getResources().getString(R.string.reg_for_qc)));
            }
            // The guard includes slot 31 because layoutPaymentMode's background checks
            // isSubmitting first. When it is false, bit 0x40000000000 asks the section after the
            // main block for the isConfirmEnabled background.
            if ((dirtyFlags & 0x2680000000L) != 0) {
                ObservableBoolean paymentViewModelIsSubmitting = null;
                if (termsHandler != null) {
                    // read termsHandler.isSubmitting
                    paymentViewModelIsSubmitting = termsHandler.isSubmitting;
                }
                updateRegistration(33, paymentViewModelIsSubmitting);
                if (paymentViewModelIsSubmitting != null) {
                    isSubmitting = paymentViewModelIsSubmitting.get();
                }
                if ((dirtyFlags & 0x2680000000L) != 0) {
                    if (isSubmitting) {
                            dirtyFlags |= 0x80000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000000L;
                    }
                }
                // This narrower mask without slot 31 recomputes iconPaymentMode's visibility only
                // when isSubmitting, the handler or a full invalidation is dirty.
                if ((dirtyFlags & 0x2600000000L) != 0) {
                    if (isSubmitting) {
                            dirtyFlags |= 0x800000000000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2600000000L) != 0) {
                    iconPaymentModeVisibility = ((isSubmitting) ? (View.VISIBLE) : (View.GONE));
                }
            }
        }
        // isStartEnabled is only needed when isSaveEnabled is false
        if ((dirtyFlags & 0x4000000000000L) != 0) {
            // Runs when the false bit for isSaveEnabled was recorded. It reads isStartEnabled even
            // if only slot 0 was dirty, so the textLimit condition below sees a current value. The
            // observable is registered again at slot 9, the same slot the main block uses.
            if (termsHandler != null) {
                paymentViewModelIsStartEnabled = termsHandler.isStartEnabled;
            }
            updateRegistration(9, paymentViewModelIsStartEnabled);
            if (paymentViewModelIsStartEnabled != null) {
                isStartEnabled = paymentViewModelIsStartEnabled.get();
            }
            if ((dirtyFlags & 0x2400000200L) != 0) {
                if (isStartEnabled) {
                        dirtyFlagsHigh |= 0x200000L;
                        dirtyFlagsHigh |= 0x2000000L;
                }
                else {
                        dirtyFlagsHigh |= 0x100000L;
                        dirtyFlagsHigh |= 0x1000000L;
                }
            }
        }
        // Holds the white-or-grey choice for layoutLimit and is built only when isRefreshing was
        // false. Example: isRefreshing false and isTopUpEnabled true give
        // rectangular_button_white, while isTopUpEnabled false gives rectangular_button_grey.
        Drawable layoutLimitEnabledBackground = null;
        if ((dirtyFlagsHigh & 0x40L) != 0) {
            if (termsHandler != null) {
                paymentViewModelIsTopUpEnabled = termsHandler.isTopUpEnabled;
            }
            updateRegistration(17, paymentViewModelIsTopUpEnabled);
            if (paymentViewModelIsTopUpEnabled != null) {
                isTopUpEnabled = paymentViewModelIsTopUpEnabled.get();
            }
            if ((dirtyFlagsHigh & 0x40L) != 0) {
                if (isTopUpEnabled) {
                        dirtyFlagsHigh |= 0x80000000L;
                }
                else {
                        dirtyFlagsHigh |= 0x40000000L;
                }
            }
            // Re-records the isTopUpEnabled branch bits against the same mask the main block used,
            // so both readings of that observable leave the same local state.
            if ((dirtyFlags & 0x2400020000L) != 0) {
                if (isTopUpEnabled) {
                        dirtyFlagsHigh |= 0x800000000L;
                }
                else {
                        dirtyFlagsHigh |= 0x400000000L;
                }
            }
            // read termsHandler.isTopUpEnabled.get() ? @drawable/rectangular_button_white : @drawable/rectangular_button_grey
            layoutLimitEnabledBackground = ((isTopUpEnabled) ? (getDrawableFromResource(layoutLimit, R.drawable.rectangular_button_white)) : (getDrawableFromResource(layoutLimit, R.drawable.rectangular_button_grey)));
        }
        // Holds the white-or-grey choice for layoutSubtitle, built only when isDirty was false.
        // isPaymentEnabled true gives white and false gives grey.
        Drawable layoutSubtitleEnabledBackground = null;
        if ((dirtyFlagsHigh & 0x400000L) != 0) {
            if (termsHandler != null) {
                paymentViewModelIsPaymentEnabled = termsHandler.isPaymentEnabled;
            }
            updateRegistration(24, paymentViewModelIsPaymentEnabled);
            if (paymentViewModelIsPaymentEnabled != null) {
                isPaymentEnabled = paymentViewModelIsPaymentEnabled.get();
            }
            if ((dirtyFlagsHigh & 0x400000L) != 0) {
                if (isPaymentEnabled) {
                        dirtyFlags |= 0x200000000000000L;
                }
                else {
                        dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x2401000000L) != 0) {
                if (isPaymentEnabled) {
                        dirtyFlagsHigh |= 0x8000L;
                }
                else {
                        dirtyFlagsHigh |= 0x4000L;
                }
            }
            // read termsHandler.isPaymentEnabled.get() ? @drawable/rectangular_button_white : @drawable/rectangular_button_grey
            layoutSubtitleEnabledBackground = ((isPaymentEnabled) ? (getDrawableFromResource(layoutSubtitle, R.drawable.rectangular_button_white)) : (getDrawableFromResource(layoutSubtitle, R.drawable.rectangular_button_grey)));
        }
        // Holds the white-or-grey choice for layoutPaymentMode, built only when isSubmitting was
        // false, with isConfirmEnabled picking between white and grey.
        Drawable layoutPaymentModeEnabledBackground = null;
        if ((dirtyFlags & 0x40000000000L) != 0) {
            if (termsHandler != null) {
                paymentViewModelIsConfirmEnabled = termsHandler.isConfirmEnabled;
            }
            updateRegistration(31, paymentViewModelIsConfirmEnabled);
            if (paymentViewModelIsConfirmEnabled != null) {
                // Writes into layoutPaymentModeEnabled, not isConfirmEnabled. The clickability
                // apply step keeps using the value the main block read, and this copy only feeds
                // the background choice.
                layoutPaymentModeEnabled = paymentViewModelIsConfirmEnabled.get();
            }
            if ((dirtyFlags & 0x2480000000L) != 0) {
                if (layoutPaymentModeEnabled) {
                        dirtyFlagsHigh |= 0x20L;
                }
                else {
                        dirtyFlagsHigh |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x40000000000L) != 0) {
                if (layoutPaymentModeEnabled) {
                        dirtyFlagsHigh |= 0x2000000000L;
                }
                else {
                        dirtyFlagsHigh |= 0x1000000000L;
                }
            }
            // read termsHandler.isConfirmEnabled.get() ? @drawable/rectangular_button_white : @drawable/rectangular_button_grey
            layoutPaymentModeEnabledBackground = ((layoutPaymentModeEnabled) ? (getDrawableFromResource(layoutPaymentMode, R.drawable.rectangular_button_white)) : (getDrawableFromResource(layoutPaymentMode, R.drawable.rectangular_button_grey)));
        }
        // Resolves the payment mode background in two levels. Example: isSubmitting true gives the
        // orange border. With isSubmitting false, isConfirmEnabled false gives grey and true gives
        // white. When its mask is clear the result is null, but then the apply step is skipped
        // too.
        Drawable layoutPaymentModeBackground = (dirtyFlags & 0x2680000000L) != 0
                ? isSubmitting ? getDrawableFromResource(layoutPaymentMode, R.drawable.rectangular_button_orange_border) : layoutPaymentModeEnabledBackground : null;
        // Computes the OR by forcing isStartEnabled to true when isSaveEnabled is true. Example:
        // isSaveEnabled false and isStartEnabled true give VISIBLE, and both false give GONE. The
        // layoutTop values were computed earlier, so overwriting isStartEnabled here does not
        // change them.
        if ((dirtyFlags & 0x2400000201L) != 0) {
            // textLimit is shown when either isSaveEnabled or isStartEnabled is set
            if (isSaveEnabled) {
                isStartEnabled = true;
            }
            if ((dirtyFlags & 0x2400000201L) != 0) {
                if (isStartEnabled) {
                        dirtyFlagsHigh |= 0x200000000L;
                }
                else {
                        dirtyFlagsHigh |= 0x100000000L;
                }
            }
            textLimitVisibility = ((isStartEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: isRefreshing true gives layoutLimit the orange border whatever isTopUpEnabled
        // is, and isRefreshing false falls back to the white or grey choice built above.
        Drawable layoutLimitBackground = (dirtyFlags & 0x2400020020L) != 0
                ? isRefreshing ? getDrawableFromResource(layoutLimit, R.drawable.rectangular_button_orange_border) : layoutLimitEnabledBackground : null;
        // Same two-level rule for layoutSubtitle: isDirty true gives the orange border, otherwise
        // the isPaymentEnabled white or grey choice.
        Drawable layoutSubtitleBackground = (dirtyFlags & 0x2411000000L) != 0
                ? isDirty ? getDrawableFromResource(layoutSubtitle, R.drawable.rectangular_button_orange_border) : layoutSubtitleEnabledBackground : null;
        // batch finished
        if ((dirtyFlags & 0x2400000400L) != 0) {
            // From here on, values are only applied to views. Each guard repeats the mask of the
            // block that computed the value, so a view is touched only when its inputs were dirty
            // in this pass.
            this.amountField.setEnabled(isAmountValid);
        }
        // Only a full invalidation attaches listeners and text watchers. The callback and inverse
        // listener objects never change, and the inverse listeners read termsHandler when they
        // fire, so replacing the handler needs no reattachment.
        if ((dirtyFlags & 0x2000000000L) != 0) {
            this.amountField.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.labelText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, labelTextAttrChanged);
            this.tipContainer.setOnClickListener(mCallback8);
            // amountCheckBox gets no plain check listener, only the inverse listener that writes
            // isDialogShown.
            CompoundButtonBindingAdapter.setListeners(this.amountCheckBox, (CompoundButton.OnCheckedChangeListener)null, amountCheckBoxAttrChanged);
            this.fieldAmount.setOnClickListener(mCallback2);
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, (CompoundButton.OnCheckedChangeListener)null, termsCheckBoxAttrChanged);
            TermsAndConditionsLayout.bindCheckListener(this.termsLayout, termsLayoutAttrChanged);
            // termsLayout gets the fixed value 35 through applyComplianceType once per full
            // invalidation, after its check listener is bound.
            TermsAndConditionsLayout.applyComplianceType(this.termsLayout, 35);
            // otherCheckBox is the reverse case. Its check changes go to mCallback5 and from there
            // to termsListener, and no inverse listener stores them in the view model.
            CompoundButtonBindingAdapter.setListeners(this.otherCheckBox, mCallback5, (InverseBindingListener)null);
            TermsAndConditionsLayout.bindCheckListener(this.termsView, termsViewAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.amountEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, amountEditTextAttrChanged);
        }
        if ((dirtyFlags & 0x2400080000L) != 0) {
            // amountField's visibility comes from canProceed, while the enabled state set above
            // comes from isAmountValid.
            this.amountField.setVisibility(amountFieldVisibility);
        }
        if ((dirtyFlags & 0x2400100000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.amountField, selectedPolicy);
        }
        if ((dirtyFlags & 0x2440000000L) != 0) {
            // investAmountText shows countdownTimer and has no inverse path, so edits to it are
            // not written back.
            TextViewBindingAdapter.setText(this.investAmountText, countdownTimer);
        }
        if ((dirtyFlags & 0x2400000010L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, labelValue);
        }
        if ((dirtyFlags & 0x2400000002L) != 0) {
            // labelText and textAvailable always receive the same visibility.
            this.labelText.setVisibility(labelTextVisibility);
            this.textAvailable.setVisibility(labelTextVisibility);
        }
        if ((dirtyFlags & 0x2420000000L) != 0) {
            this.tipContainer.setVisibility(tipContainerVisibility);
            // tipContainer and dividerMinorFolio always receive the same visibility.
            this.dividerMinorFolio.setVisibility(tipContainerVisibility);
        }
        if ((dirtyFlags & 0x2400008000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.amountCheckBox, isDialogShown);
        }
        if ((dirtyFlags & 0x2400200000L) != 0) {
            ViewBindingAdapter.setBackground(this.layoutTop, layoutTopBackground);
            this.iconTop.setVisibility(iconTopVisibility);
        }
        if ((dirtyFlags & 0x2400000200L) != 0) {
            this.layoutTop.setVisibility(layoutTopVisibility);
            // ViewBindingAdapter.setOnClick attaches mCallback4 and sets clickability from
            // layoutTopClickable. When isStartEnabled is false the row is also GONE, so it can be
            // neither seen nor clicked.
            ViewBindingAdapter.setOnClick(this.layoutTop, mCallback4, layoutTopClickable);
        }
        if ((dirtyFlags & 0x2500000000L) != 0) {
            // textTitle gets one of the two qc strings chosen from isCutoffWarning.
            TextViewBindingAdapter.setText(this.textTitle, qcText);
        }
        if ((dirtyFlags & 0x2400040000L) != 0) {
            this.textTitle.setVisibility(textTitleVisibility);
            // otherCheckBox follows textTitle's visibility from isCancelVisible.
            this.otherCheckBox.setVisibility(textTitleVisibility);
        }
        if ((dirtyFlags & 0x2400000004L) != 0) {
            this.dividerTitle.setVisibility(dividerTitleVisibility);
            this.textSubtitle.setVisibility(dividerTitleVisibility);
            // dividerTitle, textSubtitle and layoutSubtitle receive the isDateSelected visibility
            // together.
            this.layoutSubtitle.setVisibility(dividerTitleVisibility);
        }
        if ((dirtyFlags & 0x2411000000L) != 0) {
            // The guard includes slot 24, so a change to isPaymentEnabled alone still refreshes
            // this background when isDirty is false.
            ViewBindingAdapter.setBackground(this.layoutSubtitle, layoutSubtitleBackground);
        }
        if ((dirtyFlags & 0x2401000000L) != 0) {
            // layoutSubtitle is clickable only while isPaymentEnabled is true, and its clicks call
            // onSchemeSelected.
            ViewBindingAdapter.setOnClick(this.layoutSubtitle, mCallback6, layoutSubtitleClickable);
        }
        if ((dirtyFlags & 0x2410000000L) != 0) {
            this.iconSubtitle.setVisibility(iconSubtitleVisibility);
            this.dividerSubtitle.setVisibility(iconSubtitleVisibility);
            // amountEditText, iconSubtitle and dividerSubtitle are shown or hidden together by
            // isDirty.
            this.amountEditText.setVisibility(iconSubtitleVisibility);
        }
        if ((dirtyFlags & 0x2408000000L) != 0) {
            this.fieldAmount.setVisibility(fieldAmountVisibility);
        }
        if ((dirtyFlags & 0x2400000040L) != 0) {
            // fieldAmount is refilled only when selectedFund, the handler or a full invalidation
            // is dirty.
            CommonTransactionField.bindCommonListItem(this.fieldAmount, selectedFund);
        }
        if ((dirtyFlags & 0x2680000000L) != 0) {
            // This guard matches the isSubmitting block's mask, including slot 31, so the
            // background also follows changes to isConfirmEnabled.
            ViewBindingAdapter.setBackground(this.layoutPaymentMode, layoutPaymentModeBackground);
        }
        if ((dirtyFlags & 0x2480000000L) != 0) {
            // Uses the isConfirmEnabled value read in the main block, so layoutPaymentMode can be
            // clicked only while that flag is true.
            ViewBindingAdapter.setOnClick(this.layoutPaymentMode, mCallback7, isConfirmEnabled);
        }
        if ((dirtyFlags & 0x2600000000L) != 0) {
            // iconPaymentMode is visible only while isSubmitting is true, the same condition that
            // gives the row its orange border.
            this.iconPaymentMode.setVisibility(iconPaymentModeVisibility);
        }
        if ((dirtyFlags & 0x2400000800L) != 0) {
            this.layoutCutOff.setVisibility(layoutCutOffVisibility);
            // The cut-off layouts are set in one step, so they never end a pass both visible or
            // both gone.
            this.layoutCutOffMultiple.setVisibility(layoutCutOffMultipleVisibility);
        }
        if ((dirtyFlags & 0x2400000201L) != 0) {
            // The guard matches the isSaveEnabled block's mask, including slot 9, so a change to
            // either flag updates textLimit.
            this.textLimit.setVisibility(textLimitVisibility);
        }
        if ((dirtyFlags & 0x2400020020L) != 0) {
            ViewBindingAdapter.setBackground(this.layoutLimit, layoutLimitBackground);
        }
        if ((dirtyFlags & 0x2400000001L) != 0) {
            // layoutLimit's visibility follows isSaveEnabled alone, even though textLimit next to
            // it also depends on isStartEnabled.
            this.layoutLimit.setVisibility(layoutLimitVisibility);
        }
        if ((dirtyFlags & 0x2400020000L) != 0) {
            // layoutLimit's clicks reach onDetailsChanged only while isTopUpEnabled is true.
            ViewBindingAdapter.setOnClick(this.layoutLimit, mCallback3, layoutLimitClickable);
        }
        if ((dirtyFlags & 0x2400000020L) != 0) {
            this.iconCutOff.setVisibility(iconCutOffVisibility);
        }
        if ((dirtyFlags & 0x2400010000L) != 0) {
            // textLimitValue gets the formatted limit text built from startDate.
            TextViewBindingAdapter.setText(this.textLimitValue, limitAmountText);
        }
        if ((dirtyFlags & 0x2400000080L) != 0) {
            this.textLimitValue.setVisibility(textLimitValueVisibility);
            // textLimitValue and infoText receive the isFundVisible visibility together.
            this.infoText.setVisibility(textLimitValueVisibility);
        }
        if ((dirtyFlags & 0x2400000100L) != 0) {
            this.termsContainer.setVisibility(termsContainerVisibility);
        }
        if ((dirtyFlags & 0x2400800000L) != 0) {
            // Writing the checked state here while termsCheckBoxAttrChanged is attached sends the
            // same value back into isSuccess. ObservableBoolean ignores a value it already holds,
            // so this does not loop.
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, isSuccess);
        }
        if ((dirtyFlags & 0x2402000000L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, infoTextValue);
        }
        if ((dirtyFlags & 0x2400004000L) != 0) {
            this.termsLayout.setVisibility(termsLayoutVisibility);
        }
        if ((dirtyFlags & 0x2400002000L) != 0) {
            // Sets termsLayout's checked state from isProgressVisible through its own setChecked
            // method.
            this.termsLayout.setChecked(isProgressVisible);
        }
        if ((dirtyFlags & 0x2404000000L) != 0) {
            // bottomContainer keeps mCallback9 but can be clicked only while isSummaryVisible is
            // true.
            ViewBindingAdapter.setOnClick(this.bottomContainer, mCallback9, isSummaryVisible);
        }
        if ((dirtyFlags & 0x2400001000L) != 0) {
            // otherCheckBox's checked state is set from isTimeEnabled. If this fires the box's
            // check listener, it goes to mCallback5 and so to termsListener.
            CompoundButtonBindingAdapter.setChecked(this.otherCheckBox, isTimeEnabled);
        }
        if ((dirtyFlags & 0x2400400000L) != 0) {
            this.termsView.setChecked(isDeleteVisible);
        }
        if ((dirtyFlags & 0x2400000008L) != 0) {
            // The last apply step writes amountText3 into amountEditText, the field that
            // amountEditTextAttrChanged updates from user typing.
            TextViewBindingAdapter.setText(this.amountEditText, amountText3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId ,View callbackArg_0) {
        // Dispatches by the id each callback was built with. Every case reads termsListener when
        // the click happens and does nothing if it is null. Id 5 is absent because it is the
        // checked-change callback.
        switch(mSourceId) {
            // Id 1 is amountField; its click calls showBlockMessage.
            case 1: {
                // termsListener
                PaymentContract.PaymentView termsListener1 = termsListener;
    
                if(termsListener1 != null) {
                    termsListener1.showBlockMessage();
                }
                break;
            }
            // Id 3 is layoutLimit, which can be clicked only while isTopUpEnabled is true.
            case 3: {
                // termsListener
                PaymentContract.PaymentView termsListener3 = termsListener;
    
                if(termsListener3 != null) {
                    termsListener3.onDetailsChanged();
                }
                break;
            }
            // Id 2 is fieldAmount; its click calls navigateNext.
            case 2: {
                // termsListener
                PaymentContract.PaymentView termsListener2 = termsListener;
    
                if(termsListener2 != null) {
                    termsListener2.navigateNext();
                }
                break;
            }
            // Id 4 is layoutTop, which can be clicked only while isStartEnabled is true.
            case 4: {
                // termsListener
                PaymentContract.PaymentView termsListener4 = termsListener;
    
                if(termsListener4 != null) {
                    termsListener4.onRefresh();
                }
                break;
            }
            // Id 6 is layoutSubtitle, which can be clicked only while isPaymentEnabled is true.
            case 6: {
                // termsListener
                PaymentContract.PaymentView termsListener6 = termsListener;
    
                if(termsListener6 != null) {
                    termsListener6.onSchemeSelected();
                }
                break;
            }
            // Id 7 is layoutPaymentMode, which can be clicked only while isConfirmEnabled is true.
            case 7: {
                // termsListener
                PaymentContract.PaymentView termsListener7 = termsListener;
    
                if(termsListener7 != null) {
                    termsListener7.onFundSelected();
                }
                break;
            }
            // Id 8 is tipContainer, which is shown only while isErrorShown is true.
            case 8: {
                // termsListener
                PaymentContract.PaymentView termsListener8 = termsListener;
    
                if(termsListener8 != null) {
                    termsListener8.onReset();
                }
                break;
            }
            // Id 9 is bottomContainer, which can be clicked only while isSummaryVisible is true.
            case 9: {
                // termsListener
                PaymentContract.PaymentView termsListener9 = termsListener;
    
                if(termsListener9 != null) {
                    termsListener9.showLoading();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int mSourceId ,CompoundButton callbackArg_0, boolean callbackArg_1) {
        // termsListener
        PaymentContract.PaymentView termsListener = this.termsListener;
    
        if(termsListener != null) {
            termsListener.onCheckedChanged(callbackArg_0, callbackArg_1);
        }
    }
    // Listeners
    private final View.OnClickListener mCallback9; // bottomContainer
    /**
     * Each callback is final and assigned in the constructor. It is attached to its view only
     * during a full-invalidation pass, and setOnClick calls in later passes change only
     * clickability while passing the same object.
     */
    private final View.OnClickListener mCallback7; // layoutPaymentMode
    private final CompoundButton.OnCheckedChangeListener mCallback5; // otherCheckBox
    private final View.OnClickListener mCallback3; // layoutLimit
    private final View.OnClickListener mCallback1; // amountField
    private final View.OnClickListener mCallback8; // tipContainer
    private final View.OnClickListener mCallback6; // layoutSubtitle
    private final View.OnClickListener mCallback4; // layoutTop
    private final View.OnClickListener mCallback2; // fieldAmount
    // End Listeners
}
