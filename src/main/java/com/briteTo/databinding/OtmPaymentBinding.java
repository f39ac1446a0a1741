/*
 * Binds a PaymentViewModel, held in termsHandler, to a payment-mode screen whose views come partly
 * from PurchaseSummaryBinding and partly from fields declared here. Each observable of the model
 * is registered under a local id from 0 to 33. A change to one sets the matching bit in
 * mDirtyFlags and asks for a rebind. executeBindings then re-reads only the flagged observables
 * and updates only the views that depend on them. Six inverse listeners copy user edits from text
 * fields, check boxes and terms layouts back into the model, and nine callback objects forward
 * clicks and one checked change to termsListener. Both dirty words are guarded by this object's
 * monitor.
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
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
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
 * Implements both callback listener interfaces so that one object serves as the target for every
 * interactive view. Each callback object is built with an integer source id, and that id is how
 * the two _internalCallback methods tell the views apart.
 */
public class OtmPaymentBinding extends PurchaseSummaryBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * No included sub-layouts are bound, so mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression are located through this table and not
     * through layout tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each entry pairs a view id with its slot in the 38-entry bindings array (slots 32 to
        // 37). The private constructor casts those slots and hands them to the superclass, so each
        // number here must match the index the constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otm_payment_mode, 32);
        sViewsWithIds.put(R.id.net_banking, 33);
        sViewsWithIds.put(R.id.upi_option, 34);
        sViewsWithIds.put(R.id.cut_off_time, 35);
        sViewsWithIds.put(R.id.cut_off_time_multiple_schemes, 36);
        sViewsWithIds.put(R.id.minor_folio_tnc_divider, 37);
    }

    /**
     * Two-way path for labelText. Each time the text changes, the current string is read and
     * written into termsHandler.labelText. If the model or the field is null, the edit is dropped
     * with no error. The write notifies local id 4, which schedules a rebind.
     * TextViewBindingAdapter.setText then finds the text unchanged and leaves the view and its
     * cursor alone.
     */
    private InverseBindingListener editTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(OtmPaymentBinding.this.labelText);
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableField<String> termsHandlerLabelText = termsHandler.labelText;
                if (termsHandlerLabelText != null) {
                    termsHandlerLabelText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for amountCheckBox: the box's checked state is written into isDialogShown.
     * The forward direction, in executeBindings, sets the box from the same field. This closes the
     * loop without repeating itself, because ObservableBoolean.set notifies only when the stored
     * value actually changes.
     */
    private InverseBindingListener switchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = OtmPaymentBinding.this.amountCheckBox.isChecked();
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean termsHandlerIsDialogShown = termsHandler.isDialogShown;
                if (termsHandlerIsDialogShown != null) {
                    termsHandlerIsDialogShown.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for termsCheckBox, which writes its checked state into isSuccess. It is
     * skipped when either the model or that field is null, so the tick then lives only in the
     * view.
     */
    private InverseBindingListener checkBoxListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = OtmPaymentBinding.this.termsCheckBox.isChecked();
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean termsHandlerIsSuccess = termsHandler.isSuccess;
                if (termsHandlerIsSuccess != null) {
                    termsHandlerIsSuccess.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for termsLayout. It reads isTermsChecked from the custom layout and stores
     * the result in isProgressVisible. executeBindings pushes the same field back through
     * termsLayout.setChecked whenever local id 13 is dirty.
     */
    private InverseBindingListener toggleListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = OtmPaymentBinding.this.termsLayout.isTermsChecked();
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean termsHandlerIsProgressVisible = termsHandler.isProgressVisible;
                if (termsHandlerIsProgressVisible != null) {
                    termsHandlerIsProgressVisible.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for termsView. It copies isTermsChecked into isDeleteVisible, which the
     * forward direction applies to termsView.setChecked under local id 22.
     */
    private InverseBindingListener termsListener2 = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = OtmPaymentBinding.this.termsView.isTermsChecked();
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableBoolean termsHandlerIsDeleteVisible = termsHandler.isDeleteVisible;
                if (termsHandlerIsDeleteVisible != null) {
                    termsHandlerIsDeleteVisible.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Inverse listener for amountEditText. It stores the typed string in amountText3 (local id 3).
     * An empty field arrives as the string TextViewBindingAdapter.getTextString returns for it,
     * not as null.
     */
    private InverseBindingListener mandateTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(OtmPaymentBinding.this.amountEditText);
            PaymentViewModel termsHandler = OtmPaymentBinding.this.termsHandler;
            if (termsHandler != null) {
                ObservableField<String> termsHandlerAmountText3 = termsHandler.amountText3;
                if (termsHandlerAmountText3 != null) {
                    termsHandlerAmountText3.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bits 0 to 33 follow the observable local ids; for example, a change to id 13 sets 0x2000.
     * setTermsHandler, setTermsListener and invalidateAll set bits 34, 36 and 37. The initial
     * all-ones value does not survive construction, because the constructor ends with
     * invalidateAll, which overwrites it.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second dirty word. Outside executeBindings it is only cleared, by invalidateAll and at the
     * start of each pass, so hasPendingBindings effectively depends on mDirtyFlags. Inside
     * executeBindings, a local copy gathers branch bits, such as 0x40 for "not refreshing", that
     * decide which backgrounds are resolved.
     */
    private long mDirtyFlags_1 = -1L;
    // views
    private final RelativeLayout secondOptionLayout;
    /**
     * These views are assigned from fixed bindings slots in the private constructor and are never
     * reassigned. The constructor calls setTag on each one, so a missing slot would fail at
     * construction rather than later during binding.
     */
    private final ImageView secondOptionTick;
    private final IPruMFTextView qcTitleText;
    private final View thirdOptionDivider;
    private final IPruMFTextView thirdOptionTitle;
    private final RelativeLayout thirdOptionLayout;
    private final ImageView thirdOptionTick;
    private final View amountDivider;
    private final CommonTransactionField secondaryField;
    private final RelativeLayout fourthOptionLayout;
    private final ImageView fourthOptionTick;
    private final RelativeLayout defaultMessageLayout;
    private final RelativeLayout retryMessageLayout;
    private final IPruMFTextView paymentModeTitle;
    private final RelativeLayout firstOptionLayout;
    private final ImageView firstOptionTick;
    private final IPruMFTextView otmLimitText;
    private final IPruMFTextView labelTitleText;
    // listeners
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback6;
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback8;

    /**
     * Receives the bindings array filled by mapBindings. The 34 passed to the superclass is the
     * number of observable local ids and matches cases 0 to 33 in onFieldChange; adding an
     * observable means raising both. Slots 32 to 37 are the id-only views listed in sViewsWithIds.
     */
    private OtmPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 34
                , (CommonTransactionField) bindings[1]
                , (IPruMFTextView) bindings[35]
                , (IPruMFTextView) bindings[36]
                , (IPruMFTextView) bindings[23]
                , (IPruMFTextView) bindings[8]
                , (LinearLayout) bindings[26]
                , (CheckBox) bindings[27]
                , (LinearLayout) bindings[29]
                , (CheckBox) bindings[30]
                , (View) bindings[37]
                , (IPruMFTextView) bindings[33]
                , (IPruMFTextView) bindings[6]
                , (IPruMFTextView) bindings[32]
                , (TermsAndConditionsLayout) bindings[28]
                , (LinearLayout) bindings[31]
                , (CheckBox) bindings[12]
                , (NestedScrollView) bindings[0]
                , (TermsAndConditionsLayout) bindings[25]
                , (IPruMFTextView) bindings[34]
                , (IPruMFEditText) bindings[18]
        );
        // Clears the tags that mapBindings read to locate each bound view, so the views' tags are
        // free for other use once binding starts.
        this.amountField.setTag(null);
        this.investAmountText.setTag(null);
        this.labelText.setTag(null);
        this.tipContainer.setTag(null);
        this.amountCheckBox.setTag(null);
        this.secondOptionLayout = (RelativeLayout) bindings[10];
        this.secondOptionLayout.setTag(null);
        this.secondOptionTick = (ImageView) bindings[11];
        this.secondOptionTick.setTag(null);
        this.qcTitleText = (IPruMFTextView) bindings[13];
        this.qcTitleText.setTag(null);
        this.thirdOptionDivider = (View) bindings[14];
        this.thirdOptionDivider.setTag(null);
        this.thirdOptionTitle = (IPruMFTextView) bindings[15];
        this.thirdOptionTitle.setTag(null);
        this.thirdOptionLayout = (RelativeLayout) bindings[16];
        this.thirdOptionLayout.setTag(null);
        this.thirdOptionTick = (ImageView) bindings[17];
        this.thirdOptionTick.setTag(null);
        this.amountDivider = (View) bindings[19];
        this.amountDivider.setTag(null);
        this.secondaryField = (CommonTransactionField) bindings[2];
        this.secondaryField.setTag(null);
        this.fourthOptionLayout = (RelativeLayout) bindings[20];
        this.fourthOptionLayout.setTag(null);
        this.fourthOptionTick = (ImageView) bindings[21];
        this.fourthOptionTick.setTag(null);
        this.defaultMessageLayout = (RelativeLayout) bindings[22];
        this.defaultMessageLayout.setTag(null);
        this.retryMessageLayout = (RelativeLayout) bindings[24];
        this.retryMessageLayout.setTag(null);
        this.paymentModeTitle = (IPruMFTextView) bindings[3];
        this.paymentModeTitle.setTag(null);
        this.firstOptionLayout = (RelativeLayout) bindings[4];
        this.firstOptionLayout.setTag(null);
        this.firstOptionTick = (ImageView) bindings[5];
        this.firstOptionTick.setTag(null);
        this.otmLimitText = (IPruMFTextView) bindings[7];
        this.otmLimitText.setTag(null);
        this.labelTitleText = (IPruMFTextView) bindings[9];
        this.labelTitleText.setTag(null);
        this.termsContainer.setTag(null);
        this.termsCheckBox.setTag(null);
        this.infoText.setTag(null);
        this.termsLayout.setTag(null);
        this.bottomContainer.setTag(null);
        this.otherCheckBox.setTag(null);
        this.scrollContainer.setTag(null);
        this.termsView.setTag(null);
        this.amountEditText.setTag(null);
        // Ties the root view to this binding so that DataBindingUtil.getBinding(root) can find it
        // later.
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 9);
        // The callbacks are created after every view field is assigned and before invalidateAll.
        // The first binding pass attaches them in its full-rebind branch, so by then they must
        // exist.
        mCallback6 = new OnClickListener(this, 6);
        mCallback5 = new OnCheckedChangeListener(this, 5);
        mCallback7 = new OnClickListener(this, 7);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        mCallback8 = new OnClickListener(this, 8);
        // Schedules the first binding pass; until it runs, hasPendingBindings reports true and no
        // view shows model data.
        invalidateAll();
    }

    /**
     * Public entry point. mapBindings walks root and fills 38 slots: tagged views in slots 0 to 31
     * and the ids from sViewsWithIds in slots 32 to 37. The array is then handed to the private
     * constructor.
     */
    public OtmPaymentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }

    /**
     * Reports whether a rebind is still owed. It reads both dirty words under the same lock the
     * setters and onChange handlers use, so it never sees a half-written pair.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the dirty state with bit 37 alone, instead of adding to it, and clears the second
     * word. Every guard in executeBindings includes bit 37. One pass therefore re-reads all 34
     * observables, re-registers them and reattaches every listener.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2000000000L;
                mDirtyFlags_1 = 0x0L;
        }
        requestRebind();
    }

    /**
     * Called by the base class through registrations made with updateRegistration; localFieldId is
     * the first argument given there. Each case sets the bit whose index equals the id; for
     * example, id 23 sets 0x800000. A true result makes the base class request a rebind, and an
     * unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFieldEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFieldIsPolicyVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeFieldIsDateSelected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTermsHandlerAmountText3((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeTermsHandlerLabelText((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeTermsHandlerIsRefreshing((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeTermsHandlerSelectedFund((ObservableField<TransactionRecord>) object, fieldId);
            case 7 :
                return onChangeTermsHandlerIsFundVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTermsHandlerIsHelpShown((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeTermsHandlerIsStartEnabled((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeTermsHandlerIsAmountValid((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeTermsHandlerIsRetryVisible((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeTermsHandlerIsTimeEnabled((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeTermsHandlerIsProgressVisible((ObservableBoolean) object, fieldId);
            case 14 :
                return onChangeTermsHandlerIsOtpRequired((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeTermsHandlerIsDialogShown((ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeTermsHandlerStartDate((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeTermsHandlerIsTopUpEnabled((ObservableBoolean) object, fieldId);
            case 18 :
                return onChangeTermsHandlerIsCancelVisible((ObservableBoolean) object, fieldId);
            case 19 :
                return onChangeTermsHandlerCanProceed((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeTermsHandlerSelectedPolicy((ObservableField<TransactionRecord>) object, fieldId);
            case 21 :
                return onChangeTermsHandlerIsMinorWarning((ObservableBoolean) object, fieldId);
            case 22 :
                return onChangeTermsHandlerIsDeleteVisible((ObservableBoolean) object, fieldId);
            case 23 :
                return onChangeTermsHandlerIsSuccess((ObservableBoolean) object, fieldId);
            case 24 :
                return onChangeTermsHandlerIsPaymentEnabled((ObservableBoolean) object, fieldId);
            case 25 :
                return onChangeTermsHandlerIsCheckEnabled((ObservableBoolean) object, fieldId);
            case 26 :
                return onChangeTermsHandlerIsSummaryVisible((ObservableBoolean) object, fieldId);
            case 27 :
                return onChangeTermsHandlerIsSchemeSelected((ObservableBoolean) object, fieldId);
            case 28 :
                return onChangeTermsHandlerIsDirty((ObservableBoolean) object, fieldId);
            case 29 :
                return onChangeTermsHandlerIsErrorShown((ObservableBoolean) object, fieldId);
            case 30 :
                return onChangeTermsHandlerCountdownTimer((ObservableField<String>) object, fieldId);
            case 31 :
                return onChangeTermsHandlerIsConfirmEnabled((ObservableBoolean) object, fieldId);
            case 32 :
                return onChangeTermsHandlerIsCutoffWarning((ObservableBoolean) object, fieldId);
            case 33 :
                return onChangeTermsHandlerIsSubmitting((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Handles local id 0, which executeBindings registers to termsHandler.isSaveEnabled. An
     * ObservableBoolean reports a value change with property id 0, so only that id sets bit 0x1.
     * Any other id returns false and causes no rebind.
     */
    private boolean onChangeFieldEnabled(ObservableBoolean Enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 is isPolicyVisible. Bit 0x2 reruns the visibility of labelText and
     * labelTitleText.
     */
    private boolean onChangeFieldIsPolicyVisible(ObservableBoolean IsPolicyVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 is isDateSelected. Bit 0x4 drives the divider, title and layout of the third
     * option together.
     */
    private boolean onChangeFieldIsDateSelected(ObservableBoolean IsDateSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3 is amountText3. Bit 0x8 re-sets amountEditText, including after the inverse
     * listener has written the same text.
     */
    private boolean onChangeTermsHandlerAmountText3(ObservableField<String> termsHandlerAmountText3, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4 is labelText. Bit 0x10 re-sets the labelText view.
     */
    private boolean onChangeTermsHandlerLabelText(ObservableField<String> termsHandlerLabelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5 is isRefreshing. Bit 0x20 affects firstOptionTick and the background of
     * firstOptionLayout.
     */
    private boolean onChangeTermsHandlerIsRefreshing(ObservableBoolean termsHandlerIsRefreshing, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6 is selectedFund. Bit 0x40 rebinds secondaryField through
     * CommonTransactionField.bindCommonListItem.
     */
    private boolean onChangeTermsHandlerSelectedFund(ObservableField<TransactionRecord> termsHandlerSelectedFund, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 7 is isFundVisible. Bit 0x80 toggles otmLimitText and infoText together.
     */
    private boolean onChangeTermsHandlerIsFundVisible(ObservableBoolean termsHandlerIsFundVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 8 is isHelpShown. Bit 0x100 toggles termsContainer.
     */
    private boolean onChangeTermsHandlerIsHelpShown(ObservableBoolean termsHandlerIsHelpShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 9 is isStartEnabled. Bit 0x200 also appears in the isSaveEnabled guard, because
     * paymentModeTitle's visibility depends on both fields.
     */
    private boolean onChangeTermsHandlerIsStartEnabled(ObservableBoolean termsHandlerIsStartEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 10 is isAmountValid. Bit 0x400 enables or disables amountField.
     */
    private boolean onChangeTermsHandlerIsAmountValid(ObservableBoolean termsHandlerIsAmountValid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 11 is isRetryVisible. Bit 0x800 swaps defaultMessageLayout and retryMessageLayout.
     */
    private boolean onChangeTermsHandlerIsRetryVisible(ObservableBoolean termsHandlerIsRetryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 12 is isTimeEnabled. Bit 0x1000 sets the checked state of otherCheckBox.
     */
    private boolean onChangeTermsHandlerIsTimeEnabled(ObservableBoolean termsHandlerIsTimeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 13 is isProgressVisible. Bit 0x2000 is pushed to termsLayout.setChecked, and the
     * same field receives the layout's inverse changes.
     */
    private boolean onChangeTermsHandlerIsProgressVisible(ObservableBoolean termsHandlerIsProgressVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 14 is isOtpRequired. Bit 0x4000 toggles termsLayout visibility.
     */
    private boolean onChangeTermsHandlerIsOtpRequired(ObservableBoolean termsHandlerIsOtpRequired, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 15 is isDialogShown. Bit 0x8000 sets amountCheckBox's checked state.
     */
    private boolean onChangeTermsHandlerIsDialogShown(ObservableBoolean termsHandlerIsDialogShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 16 is startDate. Bit 0x10000 reformats the otmLimitText string.
     */
    private boolean onChangeTermsHandlerStartDate(ObservableField<String> termsHandlerStartDate, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 17 is isTopUpEnabled. Bit 0x20000 is part of the isRefreshing guard, because
     * firstOptionLayout's background combines the two fields.
     */
    private boolean onChangeTermsHandlerIsTopUpEnabled(ObservableBoolean termsHandlerIsTopUpEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 18 is isCancelVisible. Bit 0x40000 toggles qcTitleText and otherCheckBox.
     */
    private boolean onChangeTermsHandlerIsCancelVisible(ObservableBoolean termsHandlerIsCancelVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 19 is canProceed. Bit 0x80000 toggles amountField visibility.
     */
    private boolean onChangeTermsHandlerCanProceed(ObservableBoolean termsHandlerCanProceed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 20 is selectedPolicy. Bit 0x100000 rebinds amountField through bindCommonListItem.
     */
    private boolean onChangeTermsHandlerSelectedPolicy(ObservableField<TransactionRecord> termsHandlerSelectedPolicy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 21 is isMinorWarning. Bit 0x200000 sets secondOptionTick visibility and
     * secondOptionLayout's background.
     */
    private boolean onChangeTermsHandlerIsMinorWarning(ObservableBoolean termsHandlerIsMinorWarning, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 22 is isDeleteVisible. Bit 0x400000 drives termsView.setChecked.
     */
    private boolean onChangeTermsHandlerIsDeleteVisible(ObservableBoolean termsHandlerIsDeleteVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 23 is isSuccess. Bit 0x800000 drives termsCheckBox.
     */
    private boolean onChangeTermsHandlerIsSuccess(ObservableBoolean termsHandlerIsSuccess, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 24 is isPaymentEnabled. Bit 0x1000000 is shared with the isDirty guard, because
     * thirdOptionLayout's background depends on both fields.
     */
    private boolean onChangeTermsHandlerIsPaymentEnabled(ObservableBoolean termsHandlerIsPaymentEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 25 is isCheckEnabled. Bit 0x2000000 picks between two infoText strings.
     */
    private boolean onChangeTermsHandlerIsCheckEnabled(ObservableBoolean termsHandlerIsCheckEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 26 is isSummaryVisible. Bit 0x4000000 controls whether bottomContainer is
     * clickable.
     */
    private boolean onChangeTermsHandlerIsSummaryVisible(ObservableBoolean termsHandlerIsSummaryVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 27 is isSchemeSelected. Bit 0x8000000 toggles secondaryField visibility.
     */
    private boolean onChangeTermsHandlerIsSchemeSelected(ObservableBoolean termsHandlerIsSchemeSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 28 is isDirty. Bit 0x10000000 drives the third option's tick, the amount divider
     * and amountEditText visibility.
     */
    private boolean onChangeTermsHandlerIsDirty(ObservableBoolean termsHandlerIsDirty, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 29 is isErrorShown. Bit 0x20000000 toggles tipContainer.
     */
    private boolean onChangeTermsHandlerIsErrorShown(ObservableBoolean termsHandlerIsErrorShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 30 is countdownTimer. Bit 0x40000000 re-sets investAmountText.
     */
    private boolean onChangeTermsHandlerCountdownTimer(ObservableField<String> termsHandlerCountdownTimer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 31 is isConfirmEnabled. Bit 0x80000000 is shared with the isSubmitting guard,
     * because fourthOptionLayout's background combines the two fields.
     */
    private boolean onChangeTermsHandlerIsConfirmEnabled(ObservableBoolean termsHandlerIsConfirmEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 32 is isCutoffWarning. Bit 0x100000000 picks the qcTitleText string.
     */
    private boolean onChangeTermsHandlerIsCutoffWarning(ObservableBoolean termsHandlerIsCutoffWarning, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 33, the highest, is isSubmitting. Bit 0x200000000 is the last observable bit below
     * the model bit.
     */
    private boolean onChangeTermsHandlerIsSubmitting(ObservableBoolean termsHandlerIsSubmitting, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the model and sets bit 34, which is part of every guard in executeBindings. The next
     * pass re-reads every field from the new model, and updateRegistration moves each id off the
     * old model's observables. With null, each value falls back to its default. For example,
     * firstOptionLayout becomes GONE while defaultMessageLayout becomes VISIBLE.
     */
    @Override
    public void setTermsHandler(PaymentViewModel TermsHandler) {
        this.termsHandler = TermsHandler;
        synchronized (this) {
            mDirtyFlags |= 0x400000000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    /**
     * Only stores the reference. No dirty bit is set and no rebind is requested, because
     * executeBindings never reads actionListener.
     */
    @Override
    public void setActionListener(InvestorPurchaseInteractorContract.InteractorView actionListener) {
        this.actionListener = actionListener;
    }
    /**
     * Bit 36 is outside the mask that executeBindings tests, so this triggers a pass that updates
     * no view. That is enough, because the callbacks read termsListener when they fire, and a
     * replacement takes effect on the next click or checked change.
     */
    @Override
    public void setTermsListener(PaymentContract.PaymentView termsListener) {
        this.termsListener = termsListener;
        synchronized (this) {
            mDirtyFlags |= 0x1000000000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    /**
     * Works in three phases. First it reads each flagged observable and derives visibility, text
     * and clickable values. Next it resolves backgrounds that depend on two observables. Finally
     * it applies to views only those properties whose guard mask meets the dirty bits. A value not
     * read in this pass stays at its default but is not applied, because its view shares the same
     * guard.
     */
    @Override
    protected void executeBindings() {
        // These locals begin as snapshots of the fields and then collect extra branch bits during
        // the pass. The stored fields stay at zero, so these bits last only for this call.
        long dirtyFlags;
        long dirtyFlags_1;
        // Flags are copied and zeroed under the lock. A change arriving while views are being
        // updated therefore sets fresh bits and leads to another pass instead of being erased.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0L;
        }
        // The model is read once, so a setTermsHandler call made mid-pass does not mix two models.
        // That call sets bit 34 for the next pass.
        PaymentViewModel termsHandler = this.termsHandler;
        // These five field references are declared at method scope because each one is read again
        // in a later step. isStartEnabled, isTopUpEnabled, isPaymentEnabled and isConfirmEnabled
        // are re-read outside their main block when a paired flag requires it.
        ObservableBoolean termsHandlerIsSaveEnabled = null;
        ObservableBoolean termsHandlerIsStartEnabled = null;
        ObservableBoolean termsHandlerIsTopUpEnabled = null;
        ObservableBoolean termsHandlerIsPaymentEnabled = null;
        ObservableBoolean termsHandlerIsConfirmEnabled = null;
        // These are the defaults for values whose model or field is null: false for flags, 0
        // (View.VISIBLE) for visibilities and null for text, records and drawables.
        boolean isSaveEnabled = false;
        boolean isRefreshing = false;
        boolean isStartEnabled = false;
        boolean startClickable = false;
        boolean isAmountValid = false;
        boolean isTimeEnabled = false;
        boolean isProgressVisible = false;
        boolean isDialogShown = false;
        boolean isTopUpEnabled = false;
        boolean topUpClickable = false;
        boolean isDeleteVisible = false;
        boolean isSuccess = false;
        boolean isPaymentEnabled = false;
        boolean paymentClickable = false;
        boolean isSummaryVisible = false;
        boolean isDirty = false;
        boolean isConfirmEnabled = false;
        boolean confirmClickable = false;
        boolean isSubmitting = false;
        int saveVisibility = 0;
        int policyVisibility = 0;
        int dateVisibility = 0;
        int refreshingVisibility = 0;
        int fundVisibility = 0;
        int helpVisibility = 0;
        int startVisibility = 0;
        int retryVisibility = 0;
        int retryHiddenVisibility = 0;
        int otpVisibility = 0;
        int cancelVisibility = 0;
        int canProceedVisibility = 0;
        int minorWarningVisibility = 0;
        int schemeVisibility = 0;
        int dirtyVisibility = 0;
        int errorVisibility = 0;
        int submittingVisibility = 0;
        String amountText3 = null;
        String labelTextValue = null;
        String startDateText = null;
        String checkEnabledText = null;
        String countdownTimer = null;
        String cutoffWarningText = null;
        TransactionRecord selectedFund = null;
        TransactionRecord selectedPolicy = null;
        Drawable minorWarningBackground = null;

        // bit 34 marks a new view model, bit 37 a full rebind; the lower bits track its observables
        if ((dirtyFlags & 0x27ffffffffL) != 0) {
            // Runs for a change to isSaveEnabled (bit 0) or isStartEnabled (bit 9). The result
            // feeds both firstOptionLayout's visibility and paymentModeTitle's visibility, which
            // combines the two fields.
            if ((dirtyFlags & 0x2400000201L) != 0) {
                if (termsHandler != null) {
                    termsHandlerIsSaveEnabled = termsHandler.isSaveEnabled;
                }
                updateRegistration(0, termsHandlerIsSaveEnabled);
                if (termsHandlerIsSaveEnabled != null) {
                    isSaveEnabled = termsHandlerIsSaveEnabled.get();
                }
                if ((dirtyFlags & 0x2400000201L) != 0) {
                    if (isSaveEnabled) {
                        dirtyFlags |= 0x8000000000000L;
                    } else {
                        // The "save disabled" bit 0x4000000000000 triggers the re-read of
                        // isStartEnabled after this phase. That re-read is needed because this
                        // block can run while the bit 9 block is skipped.
                        dirtyFlags |= 0x4000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2400000001L) != 0) {
                    if (isSaveEnabled) {
                        dirtyFlags |= 0x20000000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2400000001L) != 0) {
                    // firstOptionLayout follows isSaveEnabled alone. True gives VISIBLE and false
                    // gives GONE, which also hides it from layout.
                    saveVisibility = isSaveEnabled ? View.VISIBLE : View.GONE;
                }
            }
            // Reads isPolicyVisible only when bit 1 or a model or full-rebind bit is set. The same
            // guard later applies the result, so a skipped read never reaches the views.
            if ((dirtyFlags & 0x2400000002L) != 0) {
                ObservableBoolean termsHandlerIsPolicyVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsPolicyVisible = termsHandler.isPolicyVisible;
                }
                updateRegistration(1, termsHandlerIsPolicyVisible);
                boolean isPolicyVisible = false;
                if (termsHandlerIsPolicyVisible != null) {
                    isPolicyVisible = termsHandlerIsPolicyVisible.get();
                }
                if ((dirtyFlags & 0x2400000002L) != 0) {
                    if (isPolicyVisible) {
                        dirtyFlags_1 |= 0x200L;
                    } else {
                        dirtyFlags_1 |= 0x100L;
                    }
                }
                // One value is shared by labelText and labelTitleText, so the label and its title
                // always appear and disappear together.
                policyVisibility = isPolicyVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400000004L) != 0) {
                ObservableBoolean termsHandlerIsDateSelected = null;
                if (termsHandler != null) {
                    termsHandlerIsDateSelected = termsHandler.isDateSelected;
                }
                updateRegistration(2, termsHandlerIsDateSelected);
                boolean isDateSelected = false;
                if (termsHandlerIsDateSelected != null) {
                    isDateSelected = termsHandlerIsDateSelected.get();
                }
                if ((dirtyFlags & 0x2400000004L) != 0) {
                    if (isDateSelected) {
                        dirtyFlags_1 |= 0x800L;
                    } else {
                        dirtyFlags_1 |= 0x400L;
                    }
                }
                // isDateSelected true shows the third option's divider, title and layout, and
                // false hides all three.
                dateVisibility = isDateSelected ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400000008L) != 0) {
                ObservableField<String> termsHandlerAmountText3 = null;
                if (termsHandler != null) {
                    termsHandlerAmountText3 = termsHandler.amountText3;
                }
                // updateRegistration keeps local id 3 pointed at the current model's field: it
                // stops listening to whatever was held under that id before, and a null field
                // simply leaves the id unregistered.
                updateRegistration(3, termsHandlerAmountText3);
                if (termsHandlerAmountText3 != null) {
                    amountText3 = termsHandlerAmountText3.get();
                }
            }
            if ((dirtyFlags & 0x2400000010L) != 0) {
                ObservableField<String> termsHandlerLabelText = null;
                if (termsHandler != null) {
                    termsHandlerLabelText = termsHandler.labelText;
                }
                updateRegistration(4, termsHandlerLabelText);
                if (termsHandlerLabelText != null) {
                    labelTextValue = termsHandlerLabelText.get();
                }
            }
            // Also triggered by isTopUpEnabled (bit 17). isRefreshing decides whether
            // firstOptionLayout gets the orange border or falls back to the top-up background, so
            // a change to either field must recompute it.
            if ((dirtyFlags & 0x2400020020L) != 0) {
                ObservableBoolean termsHandlerIsRefreshing = null;
                if (termsHandler != null) {
                    termsHandlerIsRefreshing = termsHandler.isRefreshing;
                }
                updateRegistration(5, termsHandlerIsRefreshing);
                if (termsHandlerIsRefreshing != null) {
                    isRefreshing = termsHandlerIsRefreshing.get();
                }
                if ((dirtyFlags & 0x2400020020L) != 0) {
                    if (isRefreshing) {
                        dirtyFlags_1 |= 0x80L;
                    } else {
                        // 0x40 in the second word means "not refreshing". Only then is the top-up
                        // background resolved, since an orange border would hide it anyway.
                        dirtyFlags_1 |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x2400000020L) != 0) {
                    if (isRefreshing) {
                        dirtyFlags_1 |= 0x20000000L;
                    } else {
                        dirtyFlags_1 |= 0x10000000L;
                    }
                }
                if ((dirtyFlags & 0x2400000020L) != 0) {
                    // Only an isRefreshing change (or model or full rebind) recomputes the tick,
                    // because firstOptionTick does not depend on isTopUpEnabled.
                    refreshingVisibility = isRefreshing ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x2400000040L) != 0) {
                ObservableField<TransactionRecord> termsHandlerSelectedFund = null;
                if (termsHandler != null) {
                    termsHandlerSelectedFund = termsHandler.selectedFund;
                }
                updateRegistration(6, termsHandlerSelectedFund);
                if (termsHandlerSelectedFund != null) {
                    // The record may be null, and bindCommonListItem receives it as it is.
                    selectedFund = termsHandlerSelectedFund.get();
                }
            }
            if ((dirtyFlags & 0x2400000080L) != 0) {
                ObservableBoolean termsHandlerIsFundVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsFundVisible = termsHandler.isFundVisible;
                }
                updateRegistration(7, termsHandlerIsFundVisible);
                boolean isFundVisible = false;
                if (termsHandlerIsFundVisible != null) {
                    isFundVisible = termsHandlerIsFundVisible.get();
                }
                if ((dirtyFlags & 0x2400000080L) != 0) {
                    if (isFundVisible) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
                // isFundVisible controls both otmLimitText and infoText through this single value.
                fundVisibility = isFundVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400000100L) != 0) {
                ObservableBoolean termsHandlerIsHelpShown = null;
                if (termsHandler != null) {
                    termsHandlerIsHelpShown = termsHandler.isHelpShown;
                }
                updateRegistration(8, termsHandlerIsHelpShown);
                boolean isHelpShown = false;
                if (termsHandlerIsHelpShown != null) {
                    isHelpShown = termsHandlerIsHelpShown.get();
                }
                if ((dirtyFlags & 0x2400000100L) != 0) {
                    if (isHelpShown) {
                        dirtyFlags_1 |= 0x80000L;
                    } else {
                        dirtyFlags_1 |= 0x40000L;
                    }
                }
                // isHelpShown true makes termsContainer VISIBLE.
                helpVisibility = isHelpShown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400000200L) != 0) {
                if (termsHandler != null) {
                    termsHandlerIsStartEnabled = termsHandler.isStartEnabled;
                }
                updateRegistration(9, termsHandlerIsStartEnabled);
                if (termsHandlerIsStartEnabled != null) {
                    isStartEnabled = termsHandlerIsStartEnabled.get();
                }
                if ((dirtyFlags & 0x2400000200L) != 0) {
                    if (isStartEnabled) {
                        dirtyFlags_1 |= 0x200000L | 0x2000000L;
                    } else {
                        dirtyFlags_1 |= 0x100000L | 0x1000000L;
                    }
                }
                // Visibility and clickability of secondOptionLayout come from the same flag. For
                // example, false gives GONE and not clickable, and true gives VISIBLE and
                // clickable with mCallback4.
                startClickable = isStartEnabled;
                startVisibility = isStartEnabled ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400000400L) != 0) {
                ObservableBoolean termsHandlerIsAmountValid = null;
                if (termsHandler != null) {
                    termsHandlerIsAmountValid = termsHandler.isAmountValid;
                }
                updateRegistration(10, termsHandlerIsAmountValid);
                if (termsHandlerIsAmountValid != null) {
                    // amountField is enabled exactly when isAmountValid is true; a null field
                    // leaves it disabled.
                    isAmountValid = termsHandlerIsAmountValid.get();
                }
            }
            if ((dirtyFlags & 0x2400000800L) != 0) {
                ObservableBoolean termsHandlerIsRetryVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsRetryVisible = termsHandler.isRetryVisible;
                }
                updateRegistration(11, termsHandlerIsRetryVisible);
                boolean isRetryVisible = false;
                if (termsHandlerIsRetryVisible != null) {
                    isRetryVisible = termsHandlerIsRetryVisible.get();
                }
                if ((dirtyFlags & 0x2400000800L) != 0) {
                    if (isRetryVisible) {
                        dirtyFlags |= 0x800000000000L;
                        dirtyFlags_1 |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000L;
                        dirtyFlags_1 |= 0x4000000000L;
                    }
                }
                // Two complementary values. isRetryVisible true shows retryMessageLayout and hides
                // defaultMessageLayout, and false does the reverse, so exactly one message layout
                // is visible.
                retryVisibility = isRetryVisible ? View.VISIBLE : View.GONE;
                retryHiddenVisibility = isRetryVisible ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x2400001000L) != 0) {
                ObservableBoolean termsHandlerIsTimeEnabled = null;
                if (termsHandler != null) {
                    termsHandlerIsTimeEnabled = termsHandler.isTimeEnabled;
                }
                updateRegistration(12, termsHandlerIsTimeEnabled);
                if (termsHandlerIsTimeEnabled != null) {
                    // isTimeEnabled is pushed to otherCheckBox. A programmatic setChecked that
                    // changes state also fires the box's checked listener, so
                    // termsListener.onCheckedChanged can run for model-side changes as well as
                    // taps.
                    isTimeEnabled = termsHandlerIsTimeEnabled.get();
                }
                if ((dirtyFlags & 0x2400001000L) != 0) {
                    if (isTimeEnabled) {
                        dirtyFlags_1 |= 0x8000000L;
                    } else {
                        dirtyFlags_1 |= 0x4000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x2400002000L) != 0) {
                ObservableBoolean termsHandlerIsProgressVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsProgressVisible = termsHandler.isProgressVisible;
                }
                updateRegistration(13, termsHandlerIsProgressVisible);
                if (termsHandlerIsProgressVisible != null) {
                    // isProgressVisible becomes termsLayout's checked state; the same field is
                    // written back by toggleListener.
                    isProgressVisible = termsHandlerIsProgressVisible.get();
                }
            }
            if ((dirtyFlags & 0x2400004000L) != 0) {
                ObservableBoolean termsHandlerIsOtpRequired = null;
                if (termsHandler != null) {
                    termsHandlerIsOtpRequired = termsHandler.isOtpRequired;
                }
                updateRegistration(14, termsHandlerIsOtpRequired);
                boolean isOtpRequired = false;
                if (termsHandlerIsOtpRequired != null) {
                    isOtpRequired = termsHandlerIsOtpRequired.get();
                }
                if ((dirtyFlags & 0x2400004000L) != 0) {
                    if (isOtpRequired) {
                        dirtyFlags_1 |= 0x2L;
                    } else {
                        dirtyFlags_1 |= 0x1L;
                    }
                }
                // isOtpRequired true makes termsLayout VISIBLE, and false makes it GONE.
                otpVisibility = isOtpRequired ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400008000L) != 0) {
                ObservableBoolean termsHandlerIsDialogShown = null;
                if (termsHandler != null) {
                    termsHandlerIsDialogShown = termsHandler.isDialogShown;
                }
                updateRegistration(15, termsHandlerIsDialogShown);
                if (termsHandlerIsDialogShown != null) {
                    // isDialogShown becomes amountCheckBox's checked state. switchListener writes
                    // the box back into the same field.
                    isDialogShown = termsHandlerIsDialogShown.get();
                }
            }
            if ((dirtyFlags & 0x2400010000L) != 0) {
                ObservableField<String> termsHandlerStartDate = null;
                if (termsHandler != null) {
                    termsHandlerStartDate = termsHandler.startDate;
                }
                updateRegistration(16, termsHandlerStartDate);
                // A null field or model passes null as the format argument.
                String startDate = termsHandlerStartDate != null ? termsHandlerStartDate.get() : null;
                // The string is formatted through the resources of otmLimitText, so it follows
                // that view's configuration.
                startDateText = otmLimitText.getResources().getString(R.string.otm_limit_amt, startDate);
            }
            if ((dirtyFlags & 0x2400020000L) != 0) {
                if (termsHandler != null) {
                    termsHandlerIsTopUpEnabled = termsHandler.isTopUpEnabled;
                }
                updateRegistration(17, termsHandlerIsTopUpEnabled);
                if (termsHandlerIsTopUpEnabled != null) {
                    isTopUpEnabled = termsHandlerIsTopUpEnabled.get();
                }
                // The refreshing block has already run, so 0x40 in the second word already says
                // whether isRefreshing was false.
                if ((dirtyFlags_1 & 0x40L) != 0) {
                    if (isTopUpEnabled) {
                        dirtyFlags_1 |= 0x80000000L;
                    } else {
                        dirtyFlags_1 |= 0x40000000L;
                    }
                }
                if ((dirtyFlags & 0x2400020000L) != 0) {
                    if (isTopUpEnabled) {
                        dirtyFlags_1 |= 0x800000000L;
                    } else {
                        dirtyFlags_1 |= 0x400000000L;
                    }
                }
                // topUpClickable controls only whether firstOptionLayout accepts mCallback3
                // clicks. The block only sets it, and its visibility follows isSaveEnabled.
                topUpClickable = isTopUpEnabled;
            }
            if ((dirtyFlags & 0x2400040000L) != 0) {
                ObservableBoolean termsHandlerIsCancelVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsCancelVisible = termsHandler.isCancelVisible;
                }
                updateRegistration(18, termsHandlerIsCancelVisible);
                boolean isCancelVisible = false;
                if (termsHandlerIsCancelVisible != null) {
                    isCancelVisible = termsHandlerIsCancelVisible.get();
                }
                if ((dirtyFlags & 0x2400040000L) != 0) {
                    if (isCancelVisible) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
                // isCancelVisible controls qcTitleText and otherCheckBox through one shared value.
                cancelVisibility = isCancelVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400080000L) != 0) {
                ObservableBoolean termsHandlerCanProceed = null;
                if (termsHandler != null) {
                    termsHandlerCanProceed = termsHandler.canProceed;
                }
                updateRegistration(19, termsHandlerCanProceed);
                boolean canProceed = false;
                if (termsHandlerCanProceed != null) {
                    canProceed = termsHandlerCanProceed.get();
                }
                if ((dirtyFlags & 0x2400080000L) != 0) {
                    if (canProceed) {
                        dirtyFlags_1 |= 0x20000L;
                    } else {
                        dirtyFlags_1 |= 0x10000L;
                    }
                }
                // canProceed sets amountField's visibility; its enabled state comes separately
                // from isAmountValid.
                canProceedVisibility = canProceed ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2400100000L) != 0) {
                ObservableField<TransactionRecord> termsHandlerSelectedPolicy = null;
                if (termsHandler != null) {
                    termsHandlerSelectedPolicy = termsHandler.selectedPolicy;
                }
                updateRegistration(20, termsHandlerSelectedPolicy);
                if (termsHandlerSelectedPolicy != null) {
                    // selectedPolicy feeds amountField, while selectedFund feeds secondaryField.
                    selectedPolicy = termsHandlerSelectedPolicy.get();
                }
            }
            if ((dirtyFlags & 0x2400200000L) != 0) {
                ObservableBoolean termsHandlerIsMinorWarning = null;
                if (termsHandler != null) {
                    termsHandlerIsMinorWarning = termsHandler.isMinorWarning;
                }
                updateRegistration(21, termsHandlerIsMinorWarning);
                boolean isMinorWarning = false;
                if (termsHandlerIsMinorWarning != null) {
                    isMinorWarning = termsHandlerIsMinorWarning.get();
                }
                if ((dirtyFlags & 0x2400200000L) != 0) {
                    if (isMinorWarning) {
                        dirtyFlags |= 0x20000000000L | 0x200000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L | 0x100000000000L;
                    }
                }
                // isMinorWarning true gives secondOptionTick VISIBLE and the orange-border
                // background on secondOptionLayout. False hides the tick and uses the white
                // background. The drawable is loaded through secondOptionLayout.
                minorWarningVisibility = isMinorWarning ? View.VISIBLE : View.GONE;
                minorWarningBackground = isMinorWarning
                        ? getDrawableFromResource(secondOptionLayout, R.drawable.rectangular_button_orange_border)
                        : getDrawableFromResource(secondOptionLayout, R.drawable.rectangular_button_white);
            }
            if ((dirtyFlags & 0x2400400000L) != 0) {
                ObservableBoolean termsHandlerIsDeleteVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsDeleteVisible = termsHandler.isDeleteVisible;
                }
                updateRegistration(22, termsHandlerIsDeleteVisible);
                if (termsHandlerIsDeleteVisible != null) {
                    // isDeleteVisible becomes termsView's checked state, and termsListener2 writes
                    // it back.
                    isDeleteVisible = termsHandlerIsDeleteVisible.get();
                }
            }
            if ((dirtyFlags & 0x2400800000L) != 0) {
                ObservableBoolean termsHandlerIsSuccess = null;
                if (termsHandler != null) {
                    termsHandlerIsSuccess = termsHandler.isSuccess;
                }
                updateRegistration(23, termsHandlerIsSuccess);
                if (termsHandlerIsSuccess != null) {
                    // isSuccess becomes termsCheckBox's checked state, and checkBoxListener writes
                    // it back.
                    isSuccess = termsHandlerIsSuccess.get();
                }
            }
            // Runs for bit 24 together with the model and full-rebind bits. isPaymentEnabled later
            // controls both thirdOptionLayout's clickable flag and, through paymentBackground, its
            // fill.
            if ((dirtyFlags & 0x2401000000L) != 0) {
                if (termsHandler != null) {
                    termsHandlerIsPaymentEnabled = termsHandler.isPaymentEnabled;
                }
                updateRegistration(24, termsHandlerIsPaymentEnabled);
                if (termsHandlerIsPaymentEnabled != null) {
                    isPaymentEnabled = termsHandlerIsPaymentEnabled.get();
                }
                if ((dirtyFlags_1 & 0x400000L) != 0) {
                    if (isPaymentEnabled) {
                        dirtyFlags |= 0x200000000000000L;
                    } else {
                        dirtyFlags |= 0x100000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2401000000L) != 0) {
                    if (isPaymentEnabled) {
                        dirtyFlags_1 |= 0x8000L;
                    } else {
                        dirtyFlags_1 |= 0x4000L;
                    }
                }
                // paymentClickable gates mCallback6 on thirdOptionLayout; false leaves the
                // listener attached but the view not clickable.
                paymentClickable = isPaymentEnabled;
            }
            if ((dirtyFlags & 0x2402000000L) != 0) {
                ObservableBoolean termsHandlerIsCheckEnabled = null;
                if (termsHandler != null) {
                    termsHandlerIsCheckEnabled = termsHandler.isCheckEnabled;
                }
                updateRegistration(25, termsHandlerIsCheckEnabled);
                boolean isCheckEnabled = false;
                if (termsHandlerIsCheckEnabled != null) {
                    isCheckEnabled = termsHandlerIsCheckEnabled.get();
                }
                if ((dirtyFlags & 0x2402000000L) != 0) {
                    if (isCheckEnabled) {
                        dirtyFlags_1 |= 0x2000L;
                    } else {
                        dirtyFlags_1 |= 0x1000L;
                    }
                }
                // isCheckEnabled picks between two infoText resources, for example otm_limit_text
                // when true.
                checkEnabledText = isCheckEnabled
                        ? infoText.getResources().getString(R.string.otm_limit_text)
                        : infoText.getResources().getString(R.string.otm_available_upto);
            }
            if ((dirtyFlags & 0x2404000000L) != 0) {
                ObservableBoolean termsHandlerIsSummaryVisible = null;
                if (termsHandler != null) {
                    termsHandlerIsSummaryVisible = termsHandler.isSummaryVisible;
                }
                updateRegistration(26, termsHandlerIsSummaryVisible);
                if (termsHandlerIsSummaryVisible != null) {
                    // isSummaryVisible becomes bottomContainer's clickable flag for mCallback9.
                    isSummaryVisible = termsHandlerIsSummaryVisible.get();
                }
                if ((dirtyFlags & 0x2404000000L) != 0) {
                    if (isSummaryVisible) {
                        dirtyFlags_1 |= 0x8L;
                    } else {
                        dirtyFlags_1 |= 0x4L;
                    }
                }
            }
            if ((dirtyFlags & 0x2408000000L) != 0) {
                ObservableBoolean termsHandlerIsSchemeSelected = null;
                if (termsHandler != null) {
                    termsHandlerIsSchemeSelected = termsHandler.isSchemeSelected;
                }
                updateRegistration(27, termsHandlerIsSchemeSelected);
                boolean isSchemeSelected = false;
                if (termsHandlerIsSchemeSelected != null) {
                    isSchemeSelected = termsHandlerIsSchemeSelected.get();
                }
                if ((dirtyFlags & 0x2408000000L) != 0) {
                    if (isSchemeSelected) {
                        dirtyFlags_1 |= 0x20000000000L;
                    } else {
                        dirtyFlags_1 |= 0x10000000000L;
                    }
                }
                // isSchemeSelected true shows secondaryField, and false makes it GONE.
                schemeVisibility = isSchemeSelected ? View.VISIBLE : View.GONE;
            }
            // The outer guard includes bit 24 because thirdOptionLayout's background needs isDirty
            // even when only isPaymentEnabled changed. The visibility below uses the narrower bit
            // 28 mask.
            if ((dirtyFlags & 0x2411000000L) != 0) {
                ObservableBoolean termsHandlerIsDirty = null;
                if (termsHandler != null) {
                    termsHandlerIsDirty = termsHandler.isDirty;
                }
                updateRegistration(28, termsHandlerIsDirty);
                if (termsHandlerIsDirty != null) {
                    isDirty = termsHandlerIsDirty.get();
                }
                if ((dirtyFlags & 0x2410000000L) != 0) {
                    if (isDirty) {
                        dirtyFlags |= 0x2000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2411000000L) != 0) {
                    if (isDirty) {
                        dirtyFlags_1 |= 0x800000L;
                    } else {
                        // 0x400000 in the second word means "not dirty". It gates resolving
                        // paymentBackground, which only shows when there is no orange border.
                        dirtyFlags_1 |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x2410000000L) != 0) {
                    dirtyVisibility = isDirty ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x2420000000L) != 0) {
                ObservableBoolean termsHandlerIsErrorShown = null;
                if (termsHandler != null) {
                    termsHandlerIsErrorShown = termsHandler.isErrorShown;
                }
                updateRegistration(29, termsHandlerIsErrorShown);
                boolean isErrorShown = false;
                if (termsHandlerIsErrorShown != null) {
                    isErrorShown = termsHandlerIsErrorShown.get();
                }
                if ((dirtyFlags & 0x2420000000L) != 0) {
                    if (isErrorShown) {
                        dirtyFlags |= 0x8000000000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000000000L;
                    }
                }
                // isErrorShown toggles tipContainer, the view that sends mCallback8 clicks.
                errorVisibility = isErrorShown ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x2440000000L) != 0) {
                ObservableField<String> termsHandlerCountdownTimer = null;
                if (termsHandler != null) {
                    termsHandlerCountdownTimer = termsHandler.countdownTimer;
                }
                updateRegistration(30, termsHandlerCountdownTimer);
                if (termsHandlerCountdownTimer != null) {
                    // countdownTimer is shown as-is in investAmountText; null passes through to
                    // setText.
                    countdownTimer = termsHandlerCountdownTimer.get();
                }
            }
            // Runs when isConfirmEnabled or a model or full-rebind bit changes. Its result gates
            // mCallback7 on fourthOptionLayout.
            if ((dirtyFlags & 0x2480000000L) != 0) {
                if (termsHandler != null) {
                    termsHandlerIsConfirmEnabled = termsHandler.isConfirmEnabled;
                }
                updateRegistration(31, termsHandlerIsConfirmEnabled);
                if (termsHandlerIsConfirmEnabled != null) {
                    isConfirmEnabled = termsHandlerIsConfirmEnabled.get();
                }
                if ((dirtyFlags & 0x2480000000L) != 0) {
                    if (isConfirmEnabled) {
                        dirtyFlags_1 |= 0x20L;
                    } else {
                        dirtyFlags_1 |= 0x10L;
                    }
                }
                if ((dirtyFlags & 0x40000000000L) != 0) {
                    if (isConfirmEnabled) {
                        dirtyFlags_1 |= 0x2000000000L;
                    } else {
                        dirtyFlags_1 |= 0x1000000000L;
                    }
                }
                // confirmClickable is overwritten later if the confirm background is resolved. The
                // click gate below uses isConfirmEnabled instead.
                confirmClickable = isConfirmEnabled;
            }
            if ((dirtyFlags & 0x2500000000L) != 0) {
                ObservableBoolean termsHandlerIsCutoffWarning = null;
                if (termsHandler != null) {
                    termsHandlerIsCutoffWarning = termsHandler.isCutoffWarning;
                }
                updateRegistration(32, termsHandlerIsCutoffWarning);
                boolean isCutoffWarning = false;
                if (termsHandlerIsCutoffWarning != null) {
                    isCutoffWarning = termsHandlerIsCutoffWarning.get();
                }
                if ((dirtyFlags & 0x2500000000L) != 0) {
                    if (isCutoffWarning) {
                        dirtyFlags |= 0x80000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                // isCutoffWarning true selects use_qc for qcTitleText, and false selects
                // reg_for_qc.
                cutoffWarningText = isCutoffWarning
                        ? qcTitleText.getResources().getString(R.string.use_qc)
                        : qcTitleText.getResources().getString(R.string.reg_for_qc);
            }
            // The guard includes bit 31 because fourthOptionLayout's background depends on
            // isSubmitting even when only isConfirmEnabled changed.
            if ((dirtyFlags & 0x2680000000L) != 0) {
                ObservableBoolean termsHandlerIsSubmitting = null;
                if (termsHandler != null) {
                    termsHandlerIsSubmitting = termsHandler.isSubmitting;
                }
                updateRegistration(33, termsHandlerIsSubmitting);
                if (termsHandlerIsSubmitting != null) {
                    isSubmitting = termsHandlerIsSubmitting.get();
                }
                if ((dirtyFlags & 0x2680000000L) != 0) {
                    if (isSubmitting) {
                        dirtyFlags |= 0x80000000000L;
                    } else {
                        // 0x40000000000 in the first word means "not submitting". It gates the
                        // confirm background lookup after this phase.
                        dirtyFlags |= 0x40000000000L;
                    }
                }
                if ((dirtyFlags & 0x2600000000L) != 0) {
                    if (isSubmitting) {
                        dirtyFlags |= 0x800000000000000L;
                    } else {
                        dirtyFlags |= 0x400000000000000L;
                    }
                }
                if ((dirtyFlags & 0x2600000000L) != 0) {
                    // The tick responds only to bit 33 (mask 0x2600000000), not to confirm
                    // changes.
                    submittingVisibility = isSubmitting ? View.VISIBLE : View.GONE;
                }
            }
        }
        // isStartEnabled is needed for the title when save is disabled
        if ((dirtyFlags & 0x4000000000000L) != 0) {
            if (termsHandler != null) {
                termsHandlerIsStartEnabled = termsHandler.isStartEnabled;
            }
            updateRegistration(9, termsHandlerIsStartEnabled);
            if (termsHandlerIsStartEnabled != null) {
                isStartEnabled = termsHandlerIsStartEnabled.get();
            }
            // Marks the branch taken for isStartEnabled, using the same bits as the main bit 9
            // block, so both ways of reading it leave the same record.
            if ((dirtyFlags & 0x2400000201L) != 0) {
                if (isStartEnabled) {
                    dirtyFlags_1 |= 0x200000L | 0x2000000L;
                } else {
                    dirtyFlags_1 |= 0x100000L | 0x1000000L;
                }
            }
        }
        // Resolved only when isRefreshing was false. isTopUpEnabled true gives the white drawable
        // and false gives grey, both loaded through firstOptionLayout. Otherwise it stays null and
        // is never applied, since the refreshing case uses the orange border.
        Drawable topUpBackground;
        if ((dirtyFlags_1 & 0x40L) != 0) {
            if (termsHandler != null) {
                termsHandlerIsTopUpEnabled = termsHandler.isTopUpEnabled;
            }
            updateRegistration(17, termsHandlerIsTopUpEnabled);
            if (termsHandlerIsTopUpEnabled != null) {
                isTopUpEnabled = termsHandlerIsTopUpEnabled.get();
            }
            if ((dirtyFlags_1 & 0x40L) != 0) {
                if (isTopUpEnabled) {
                    dirtyFlags_1 |= 0x80000000L;
                } else {
                    dirtyFlags_1 |= 0x40000000L;
                }
            }
            if ((dirtyFlags & 0x2400020000L) != 0) {
                if (isTopUpEnabled) {
                    dirtyFlags_1 |= 0x800000000L;
                } else {
                    dirtyFlags_1 |= 0x400000000L;
                }
            }
            topUpBackground = isTopUpEnabled
                    ? getDrawableFromResource(firstOptionLayout, R.drawable.rectangular_button_white)
                    : getDrawableFromResource(firstOptionLayout, R.drawable.rectangular_button_grey);
        } else {
            topUpBackground = null;
        }
        Drawable paymentBackground;
        // Resolved only when isDirty was false. isPaymentEnabled true gives white and false gives
        // grey, loaded through thirdOptionLayout.
        if ((dirtyFlags_1 & 0x400000L) != 0) {
            if (termsHandler != null) {
                termsHandlerIsPaymentEnabled = termsHandler.isPaymentEnabled;
            }
            updateRegistration(24, termsHandlerIsPaymentEnabled);
            if (termsHandlerIsPaymentEnabled != null) {
                isPaymentEnabled = termsHandlerIsPaymentEnabled.get();
            }
            if ((dirtyFlags_1 & 0x400000L) != 0) {
                if (isPaymentEnabled) {
                    dirtyFlags |= 0x200000000000000L;
                } else {
                    dirtyFlags |= 0x100000000000000L;
                }
            }
            if ((dirtyFlags & 0x2401000000L) != 0) {
                if (isPaymentEnabled) {
                    dirtyFlags_1 |= 0x8000L;
                } else {
                    dirtyFlags_1 |= 0x4000L;
                }
            }
            paymentBackground = isPaymentEnabled
                    ? getDrawableFromResource(thirdOptionLayout, R.drawable.rectangular_button_white)
                    : getDrawableFromResource(thirdOptionLayout, R.drawable.rectangular_button_grey);
        } else {
            paymentBackground = null;
        }
        Drawable confirmBackground;
        // Resolved only when isSubmitting was false. It re-reads isConfirmEnabled into
        // confirmClickable, so this background follows the model even when the confirm block was
        // skipped.
        if ((dirtyFlags & 0x40000000000L) != 0) {
            if (termsHandler != null) {
                termsHandlerIsConfirmEnabled = termsHandler.isConfirmEnabled;
            }
            updateRegistration(31, termsHandlerIsConfirmEnabled);
            if (termsHandlerIsConfirmEnabled != null) {
                confirmClickable = termsHandlerIsConfirmEnabled.get();
            }
            if ((dirtyFlags & 0x2480000000L) != 0) {
                if (confirmClickable) {
                    dirtyFlags_1 |= 0x20L;
                } else {
                    dirtyFlags_1 |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x40000000000L) != 0) {
                if (confirmClickable) {
                    dirtyFlags_1 |= 0x2000000000L;
                } else {
                    dirtyFlags_1 |= 0x1000000000L;
                }
            }
            confirmBackground = confirmClickable
                    ? getDrawableFromResource(fourthOptionLayout, R.drawable.rectangular_button_white)
                    : getDrawableFromResource(fourthOptionLayout, R.drawable.rectangular_button_grey);
        } else {
            confirmBackground = null;
        }
        // Example: isSubmitting true gives the orange border. With isSubmitting false and
        // isConfirmEnabled true, fourthOptionLayout gets the white drawable, and with both false
        // it gets grey.
        Drawable submittingBackground = (dirtyFlags & 0x2680000000L) != 0
                ? isSubmitting ? getDrawableFromResource(fourthOptionLayout, R.drawable.rectangular_button_orange_border) : confirmBackground
                : null;
        int saveOrStartVisibility;
        // Save enabled forces isStartEnabled true here. The start-derived values were computed
        // earlier, so only the title is affected. Examples: save true gives VISIBLE; save false
        // with start true gives VISIBLE; both false give GONE.
        if ((dirtyFlags & 0x2400000201L) != 0) {
            if (isSaveEnabled) {
                isStartEnabled = true;
            }
            if ((dirtyFlags & 0x2400000201L) != 0) {
                if (isStartEnabled) {
                    dirtyFlags_1 |= 0x200000000L;
                } else {
                    dirtyFlags_1 |= 0x100000000L;
                }
            }
            saveOrStartVisibility = isStartEnabled ? View.VISIBLE : View.GONE;
        } else {
            saveOrStartVisibility = 0;
        }
        // Example: isRefreshing true gives the orange border whatever isTopUpEnabled holds. With
        // isRefreshing false, firstOptionLayout gets white or grey from topUpBackground.
        Drawable refreshingBackground = (dirtyFlags & 0x2400020020L) != 0
                ? isRefreshing ? getDrawableFromResource(firstOptionLayout, R.drawable.rectangular_button_orange_border) : topUpBackground
                : null;
        // isDirty true gives the orange border. Otherwise thirdOptionLayout takes white or grey
        // from isPaymentEnabled.
        Drawable dirtyBackground = (dirtyFlags & 0x2411000000L) != 0
                ? isDirty ? getDrawableFromResource(thirdOptionLayout, R.drawable.rectangular_button_orange_border) : paymentBackground
                : null;

        // From here on, each view property is written only when its own guard matches, so views
        // that do not depend on a changed observable are left untouched.
        if ((dirtyFlags & 0x2400100000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.amountField, selectedPolicy);
        }
        // Runs only on a full rebind. Click listeners and text and check watchers are attached
        // once per invalidateAll, not on every model change.
        if ((dirtyFlags & 0x2000000000L) != 0) {
            this.amountField.setOnClickListener(mCallback1);
            TextViewBindingAdapter.setTextWatcher(this.labelText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, editTextListener);
            this.tipContainer.setOnClickListener(mCallback8);
            CompoundButtonBindingAdapter.setListeners(this.amountCheckBox, (CompoundButton.OnCheckedChangeListener) null, switchListener);
            this.secondaryField.setOnClickListener(mCallback2);
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkBoxListener);
            // The constant is applied to termsLayout only on a full rebind and never changes
            // afterwards.
            TermsAndConditionsLayout.applyComplianceType(this.termsLayout, 35);
            TermsAndConditionsLayout.bindCheckListener(this.termsLayout, toggleListener);
            // otherCheckBox gets mCallback5 as its plain checked listener and no inverse listener.
            // Its state flows only from isTimeEnabled to the box, while user taps reach
            // termsListener.
            CompoundButtonBindingAdapter.setListeners(this.otherCheckBox, mCallback5, (InverseBindingListener) null);
            TermsAndConditionsLayout.bindCheckListener(this.termsView, termsListener2);
            TextViewBindingAdapter.setTextWatcher(this.amountEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mandateTextListener);
        }
        // Each write from here is guarded by the same mask that read its value, so a default never
        // overwrites a view whose observable was not read.
        if ((dirtyFlags & 0x2400000400L) != 0) {
            this.amountField.setEnabled(isAmountValid);
        }
        if ((dirtyFlags & 0x2400080000L) != 0) {
            this.amountField.setVisibility(canProceedVisibility);
        }
        if ((dirtyFlags & 0x2440000000L) != 0) {
            TextViewBindingAdapter.setText(this.investAmountText, countdownTimer);
        }
        if ((dirtyFlags & 0x2400000010L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, labelTextValue);
        }
        if ((dirtyFlags & 0x2400000002L) != 0) {
            this.labelText.setVisibility(policyVisibility);
            this.labelTitleText.setVisibility(policyVisibility);
        }
        if ((dirtyFlags & 0x2420000000L) != 0) {
            this.tipContainer.setVisibility(errorVisibility);
        }
        // No write-back loop arises: the adapter changes the box only when the state differs, and
        // the inverse listener's write of an equal value does not notify.
        if ((dirtyFlags & 0x2400008000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.amountCheckBox, isDialogShown);
        }
        // Visibility and the clickable listener are applied together, so a hidden second option
        // cannot be left clickable from an earlier pass.
        if ((dirtyFlags & 0x2400000200L) != 0) {
            this.secondOptionLayout.setVisibility(startVisibility);
            ViewBindingAdapter.setOnClick(this.secondOptionLayout, mCallback4, startClickable);
        }
        if ((dirtyFlags & 0x2400200000L) != 0) {
            ViewBindingAdapter.setBackground(this.secondOptionLayout, minorWarningBackground);
            this.secondOptionTick.setVisibility(minorWarningVisibility);
        }
        if ((dirtyFlags & 0x2500000000L) != 0) {
            TextViewBindingAdapter.setText(this.qcTitleText, cutoffWarningText);
        }
        if ((dirtyFlags & 0x2400040000L) != 0) {
            this.qcTitleText.setVisibility(cancelVisibility);
            this.otherCheckBox.setVisibility(cancelVisibility);
        }
        if ((dirtyFlags & 0x2400000004L) != 0) {
            this.thirdOptionDivider.setVisibility(dateVisibility);
            this.thirdOptionTitle.setVisibility(dateVisibility);
            this.thirdOptionLayout.setVisibility(dateVisibility);
        }
        // The background merges two observables, so the guard covers both isDirty and
        // isPaymentEnabled changes.
        if ((dirtyFlags & 0x2411000000L) != 0) {
            ViewBindingAdapter.setBackground(this.thirdOptionLayout, dirtyBackground);
        }
        if ((dirtyFlags & 0x2401000000L) != 0) {
            ViewBindingAdapter.setOnClick(this.thirdOptionLayout, mCallback6, paymentClickable);
        }
        if ((dirtyFlags & 0x2410000000L) != 0) {
            this.thirdOptionTick.setVisibility(dirtyVisibility);
            this.amountDivider.setVisibility(dirtyVisibility);
            this.amountEditText.setVisibility(dirtyVisibility);
        }
        if ((dirtyFlags & 0x2400000040L) != 0) {
            CommonTransactionField.bindCommonListItem(this.secondaryField, selectedFund);
        }
        if ((dirtyFlags & 0x2408000000L) != 0) {
            this.secondaryField.setVisibility(schemeVisibility);
        }
        // Uses the merged submitting or confirm drawable. A confirm change alone still refreshes
        // the background because its bit is in this mask.
        if ((dirtyFlags & 0x2680000000L) != 0) {
            ViewBindingAdapter.setBackground(this.fourthOptionLayout, submittingBackground);
        }
        // Clickability tracks isConfirmEnabled even while isSubmitting shows the orange border.
        if ((dirtyFlags & 0x2480000000L) != 0) {
            ViewBindingAdapter.setOnClick(this.fourthOptionLayout, mCallback7, isConfirmEnabled);
        }
        if ((dirtyFlags & 0x2600000000L) != 0) {
            this.fourthOptionTick.setVisibility(submittingVisibility);
        }
        // The two message layouts are always written together, so they never show the same state
        // at once.
        if ((dirtyFlags & 0x2400000800L) != 0) {
            this.defaultMessageLayout.setVisibility(retryHiddenVisibility);
            this.retryMessageLayout.setVisibility(retryVisibility);
        }
        // Uses the combined save-or-start value. The title can stay visible while
        // firstOptionLayout is hidden, when only isStartEnabled is true.
        if ((dirtyFlags & 0x2400000201L) != 0) {
            this.paymentModeTitle.setVisibility(saveOrStartVisibility);
        }
        if ((dirtyFlags & 0x2400000001L) != 0) {
            this.firstOptionLayout.setVisibility(saveVisibility);
        }
        if ((dirtyFlags & 0x2400020020L) != 0) {
            ViewBindingAdapter.setBackground(this.firstOptionLayout, refreshingBackground);
        }
        if ((dirtyFlags & 0x2400020000L) != 0) {
            ViewBindingAdapter.setOnClick(this.firstOptionLayout, mCallback3, topUpClickable);
        }
        if ((dirtyFlags & 0x2400000020L) != 0) {
            this.firstOptionTick.setVisibility(refreshingVisibility);
        }
        // The formatted limit string is re-set only when startDate or a model or full-rebind bit
        // changes.
        if ((dirtyFlags & 0x2400010000L) != 0) {
            TextViewBindingAdapter.setText(this.otmLimitText, startDateText);
        }
        if ((dirtyFlags & 0x2400000080L) != 0) {
            this.otmLimitText.setVisibility(fundVisibility);
            this.infoText.setVisibility(fundVisibility);
        }
        if ((dirtyFlags & 0x2400000100L) != 0) {
            this.termsContainer.setVisibility(helpVisibility);
        }
        // termsCheckBox follows isSuccess; a user tap flows back through checkBoxListener.
        if ((dirtyFlags & 0x2400800000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, isSuccess);
        }
        if ((dirtyFlags & 0x2402000000L) != 0) {
            TextViewBindingAdapter.setText(this.infoText, checkEnabledText);
        }
        // Pushes isProgressVisible into the custom layout; toggleListener sends the user's changes
        // back.
        if ((dirtyFlags & 0x2400002000L) != 0) {
            this.termsLayout.setChecked(isProgressVisible);
        }
        if ((dirtyFlags & 0x2400004000L) != 0) {
            this.termsLayout.setVisibility(otpVisibility);
        }
        // bottomContainer keeps mCallback9 but is clickable only while isSummaryVisible is true.
        if ((dirtyFlags & 0x2404000000L) != 0) {
            ViewBindingAdapter.setOnClick(this.bottomContainer, mCallback9, isSummaryVisible);
        }
        // A change in state here can call termsListener.onCheckedChanged through mCallback5, just
        // as a user tap would.
        if ((dirtyFlags & 0x2400001000L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.otherCheckBox, isTimeEnabled);
        }
        if ((dirtyFlags & 0x2400400000L) != 0) {
            this.termsView.setChecked(isDeleteVisible);
        }
        // TextViewBindingAdapter.setText skips the write when the text is unchanged, so echoing
        // the user's own typing does not reset the cursor.
        if ((dirtyFlags & 0x2400000008L) != 0) {
            TextViewBindingAdapter.setText(this.amountEditText, amountText3);
        }
    }

    /**
     * Dispatches clicks by source id: 1 amountField, 2 secondaryField, 3 firstOptionLayout, 4
     * secondOptionLayout, 6 thirdOptionLayout, 7 fourthOptionLayout, 8 tipContainer, 9
     * bottomContainer.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // The listener is read at click time, so one set by setTermsListener applies at once
        // without a rebind.
        PaymentContract.PaymentView termsListener1 = this.termsListener;
        boolean termsListenerJavaLangObjectNull = false;
        // With no listener set, the click is consumed and nothing happens.
        termsListenerJavaLangObjectNull = (termsListener1) != (null);
        if (termsListenerJavaLangObjectNull) {

            switch(sourceId) {
                case 9: {
                    termsListener1.showLoading();
                    break;
                }
                case 6: {
                    termsListener1.onSchemeSelected();
                    break;
                }
                case 7: {
                    termsListener1.onFundSelected();
                    break;
                }
                case 3: {
                    termsListener1.onDetailsChanged();
                    break;
                }
                case 1: {
                    termsListener1.showBlockMessage();
                    break;
                }
                case 2: {
                    termsListener1.navigateNext();
                    break;
                }
                case 4: {
                    termsListener1.onRefresh();
                    break;
                }
                case 8: {
                    termsListener1.onReset();
                    break;
                }
            }
        }
    }
    /**
     * Only otherCheckBox (source id 5) uses a checked-change callback, so the id is not inspected.
     * The button and new state are forwarded unchanged, and a null termsListener drops the event.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean isChecked) {
        PaymentContract.PaymentView termsListener1 = this.termsListener;
        boolean termsListenerJavaLangObjectNull = false;
        termsListenerJavaLangObjectNull = (termsListener1) != (null);
        if (termsListenerJavaLangObjectNull) {
            termsListener1.onCheckedChanged(callbackArg_0, isChecked);
        }
    }
}
