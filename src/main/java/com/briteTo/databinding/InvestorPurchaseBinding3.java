/*
 * Keeps a purchase form's views in step with a PurchaseViewModel and sends the form's clicks to
 * two listener objects. Each of the handler's twenty-one observable fields owns one bit of
 * mDirtyFlags. The three variable setters own three more bits, and one bit stands for a full
 * rebind. Field-change callbacks and setters only set bits and request a rebind. executeBindings()
 * then takes and clears the bits under the object's lock, rereads only the handler fields whose
 * masks match, re-subscribes to them and writes only the affected views. Edits in the account,
 * verify and amount views and toggles of the agree checkbox flow back into the handler through
 * four inverse listeners, while clicks reach _internalCallbackOnClick(int, View) tagged with a
 * source id.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements the click callback interface so that each of the eight click listeners built in the
 * constructor can call back into this instance with its own source id, instead of holding a
 * separate anonymous class per view.
 */
public class InvestorPurchaseBinding3 extends PaymentFormBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included layouts, so mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression. The static block fills it before any instance is built, and mapBindings uses it
     * to place those views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Inverse binding: accountEdit -> paymentHandler.accountText
    private InverseBindingListener mFirstEditTextListener = new InverseBindingListener() {
        // Runs after the account edit text changes. The text is stored in the handler's
        // accountText, which fires onChangeAccountText, sets bit 13 and makes the next
        // executeBindings() write the same text back into accountEdit.
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(accountEdit);
            PurchaseViewModel paymentHandler = InvestorPurchaseBinding3.this.paymentHandler;
            // With no handler, or a handler whose accountText is null, the typed text is stored
            // nowhere and only the view holds it.
            if (paymentHandler != null) {
                ObservableField<String> paymentHandlerAccountText = paymentHandler.accountText;
                if (paymentHandlerAccountText != null) {
                    paymentHandlerAccountText.set(value);
                }
            }
        }
    };
    // Inverse binding: verifyEdit -> paymentHandler.verifyText
    private InverseBindingListener mSecondEditTextListener = new InverseBindingListener() {
        // Same round trip as the account listener, but through verifyText and dirty bit 11.
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(verifyEdit);
            PurchaseViewModel paymentHandler = InvestorPurchaseBinding3.this.paymentHandler;
            if (paymentHandler != null) {
                ObservableField<String> paymentHandlerVerifyText = paymentHandler.verifyText;
                if (paymentHandlerVerifyText != null) {
                    paymentHandlerVerifyText.set(value);
                }
            }
        }
    };
    // Inverse binding: amountToWords -> paymentHandler.amountText
    private InverseBindingListener mAmountTextListener = new InverseBindingListener() {
        // Feeds the amount view's text into amountText. That sets bit 6, so the next pass calls
        // amountToWords.setText with the value just read.
        @Override
        public void onChange() {
            String value = amountToWords.getText();
            PurchaseViewModel paymentHandler = InvestorPurchaseBinding3.this.paymentHandler;
            if (paymentHandler != null) {
                ObservableField<String> paymentHandlerAmountText = paymentHandler.amountText;
                if (paymentHandlerAmountText != null) {
                    paymentHandlerAmountText.set(value);
                }
            }
        }
    };
    // Inverse binding: agreeCheckBox -> paymentHandler.agreeChecked
    private InverseBindingListener mCheckedChangeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Called after the checkbox toggles. The new state goes into agreeChecked, which sets
            // bit 8 and leads the next pass to call setChecked with the same value.
            boolean checked = agreeCheckBox.isChecked();
            PurchaseViewModel paymentHandler = InvestorPurchaseBinding3.this.paymentHandler;
            if (paymentHandler != null) {
                ObservableBoolean paymentHandlerAgreeChecked = paymentHandler.agreeChecked;
                if (paymentHandlerAgreeChecked != null) {
                    paymentHandlerAgreeChecked.set(checked);
                }
            }
        }
    };
    // bits 0-20: observable fields, 21-23: variables, 24: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Views with no matching field in the superclass are held here. The constructor takes each one
     * from a fixed slot of the bindings array and clears its tag.
     */
    private final LinearLayout mFolioContainer;
    private final View mDividerView;
    private final IPruMFTextView mMaturityLabel;
    private final IPruMFTextView mRupeeText;
    private final LinearLayout mDepoLayout;
    private final IPruMFTextView mAmountHint;
    /**
     * Eight click listeners, one per source id. They are built once in the constructor and
     * attached to their views on every full rebind.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;

    static {
        // Slots 23 to 25 hold views that carry only an id. The constructor passes all three to the
        // superclass: slot 23 as a LinearLayout, slot 24 as the ImageView and slot 25 as the last
        // IPruMFTextView.
        sViewsWithIds.put(com.briteTo.R.id.investor_folio, 23);
        sViewsWithIds.put(com.briteTo.R.id.depo_id_i, 24);
        sViewsWithIds.put(com.briteTo.R.id.trigger_on_maturity_with_checkbox, 25);
    }

    /**
     * Receives the views that mapBindings located and hands them to the superclass in the order of
     * its parameters. The 21 passed first is the number of observable field slots, matching cases
     * 0 to 20 in onFieldChange, and every id given to updateRegistration() must stay below it.
     */
    private InvestorPurchaseBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 21
                , (CommonTransactionField) bindings[3]
                , (IPruMFEditText) bindings[12]
                , (IPruMFEditText) bindings[11]
                , (ImageView) bindings[24]
                , (IPruMFTextView) bindings[1]
                , (IPruMFTextView) bindings[2]
                , (AmountToWords) bindings[9]
                , (LinearLayout) bindings[23]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[21]
                , (RecyclerView) bindings[13]
                , (CommonTransactionField) bindings[6]
                , (CommonTransactionField) bindings[7]
                , (CommonTransactionField) bindings[5]
                , (NestedScrollView) bindings[0]
                , null
                , (LinearLayout) bindings[19]
                , (IPruMFTextView) bindings[15]
                , (CheckBox) bindings[17]
                , (RelativeLayout) bindings[16]
                , (IPruMFTextView) bindings[25]
        );
        // Clears the marker tags that mapBindings used to find each view, so the tags hold no
        // binding marker once the views are stored in fields.
        this.amountField.setTag(null);
        this.accountEdit.setTag(null);
        this.verifyEdit.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.amountToWords.setTag(null);
        this.mFolioContainer = (LinearLayout) bindings[10];
        this.mFolioContainer.setTag(null);
        this.mDividerView = (View) bindings[14];
        this.mDividerView.setTag(null);
        this.mMaturityLabel = (IPruMFTextView) bindings[18];
        this.mMaturityLabel.setTag(null);
        this.mRupeeText = (IPruMFTextView) bindings[20];
        this.mRupeeText.setTag(null);
        this.mDepoLayout = (LinearLayout) bindings[4];
        this.mDepoLayout.setTag(null);
        this.mAmountHint = (IPruMFTextView) bindings[8];
        this.mAmountHint.setTag(null);
        this.detailLayout.setTag(null);
        this.footerLayout.setTag(null);
        this.listView.setTag(null);
        this.feeField.setTag(null);
        this.taxField.setTag(null);
        this.totalField.setTag(null);
        this.scrollView.setTag(null);
        this.bottomLayout.setTag(null);
        this.noteText.setTag(null);
        this.agreeCheckBox.setTag(null);
        this.headerLayout.setTag(null);
        // Links the root view to this binding object so the binding can be looked up again from
        // the root.
        setRootTag(root);
        // The second argument is the source id passed back to _internalCallbackOnClick(int, View). The callbacks map as 7
        // maturity label, 8 footer, 1 amount, 2 total, 3 fee, 4 tax, 5 note and 6 header.
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Sets bit 24 alone and requests a rebind, so the first executeBindings() reads every
        // handler field and attaches all listeners.
        invalidateAll();
    }

    public InvestorPurchaseBinding3(DataBindingComponent bindingComponent, View root) {
        // 26 is the size of the bindings array, covering slots 0 to 25 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    /**
     * Requests a full rebind. It replaces every pending bit with bit 24 alone, which is part of
     * every mask checked in executeBindings().
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough because bit 24 already selects every read and
            // write block. It also replaces the all-ones value that mDirtyFlags starts with.
            mDirtyFlags = 0x1000000L;
        }
        // Schedules executeBindings() rather than running it at once, so several invalidations
        // before the next frame are served by one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including bits 22 and 23, which no view depends on.
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void setPaymentHandler(PurchaseViewModel paymentHandler) {
        // The field is assigned outside the lock. executeBindings() copies it into a local once,
        // so each pass uses a single handler throughout.
        this.paymentHandler = paymentHandler;
        synchronized (this) {
            // Bit 21 appears in every field mask in executeBindings(). A new handler therefore rereads and
            // re-subscribes every observable field.
            mDirtyFlags |= 0x200000L;
        }
        // Tells observers of this binding that the handler variable changed. The argument is that
        // variable's property id.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public void setActionListener(InteractorView actionListener) {
        // Click callbacks read actionListener when a click happens, so no view update depends on
        // this bit. It only makes hasPendingBindings() report pending work.
        this.actionListener = actionListener;
        // Bit 22 is outside the mask 0x13fffffL, so setting it alone makes the next pass read no
        // fields and write no views.
        synchronized (this) {
            mDirtyFlags |= 0x400000L;
        }
        // Reports the listener variable's change to observers of this binding under its property
        // id.
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setPaymentListener(SchemeView paymentListener) {
        // paymentListener is also read at click time, so bit 23 triggers no view update in executeBindings().
        this.paymentListener = paymentListener;
        synchronized (this) {
            // Bit 23, like bit 22, is excluded from every write mask in executeBindings().
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings() gave to updateRegistration(), and each
        // slot's dirty bit is 1 shifted left by that id. For example, slot 13 (accountText) sets
        // 0x2000L.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeAddAmountMode((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeTaxVisible((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeTotalTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 4:
                return onChangeTotalEnabled((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeNoteVisible((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeAmountText((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeFolioVisible((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeAgreeChecked((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 10:
                return onChangeFeeTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 11:
                return onChangeVerifyText((ObservableField<String>) object, fieldId);
            case 12:
                return onChangeRupeeAmount((ObservableField<String>) object, fieldId);
            case 13:
                return onChangeAccountText((ObservableField<String>) object, fieldId);
            case 14:
                return onChangeHeaderVisible((ObservableBoolean) object, fieldId);
            case 15:
                return onChangeTaxTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 16:
                return onChangeDetailVisible((ObservableBoolean) object, fieldId);
            case 17:
                return onChangeMaturityVisible((ObservableBoolean) object, fieldId);
            case 18:
                return onChangeAmountTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 19:
                return onChangeAmountHint((ObservableField<String>) object, fieldId);
            case 20:
                return onChangeFooterVisible((ObservableBoolean) object, fieldId);
        }
        // An unknown slot reports no change, so the base class requests no rebind.
        return false;
    }

    /**
     * Each onChange handler below acts only on fieldId 0, the id an ObservableField or
     * ObservableBoolean reports when set() stores a new value. It then sets its field's own bit,
     * and returning true makes the base class request a rebind.
     */
    private boolean onChangeTitle(ObservableField<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 1 affects more than a mode flag: the amount hint's wording is chosen from this mode, so
     * the hint text is rebuilt after it changes.
     */
    private boolean onChangeAddAmountMode(ObservableBoolean addAmountMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 controls only the tax field's visibility. Its content follows bit 15.
     */
    private boolean onChangeTaxVisible(ObservableBoolean taxVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotalTransaction(ObservableField<TransactionRecord> totalTransaction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTotalEnabled(ObservableBoolean totalEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNoteVisible(ObservableBoolean noteVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 6 is also set when mAmountTextListener stores typed text, so the view receives its own
     * text back on the next pass.
     */
    private boolean onChangeAmountText(ObservableField<String> amountText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFolioVisible(ObservableBoolean folioVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 is set both by code setting agreeChecked and by user toggles that pass through
     * mCheckedChangeListener.
     */
    private boolean onChangeAgreeChecked(ObservableBoolean agreeChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<String> subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFeeTransaction(ObservableField<TransactionRecord> feeTransaction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 11 is set by model writes and by typing in verifyEdit, which reaches this field through
     * mSecondEditTextListener.
     */
    private boolean onChangeVerifyText(ObservableField<String> verifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 12 rebuilds the formatted rupee text shown in mRupeeText.
     */
    private boolean onChangeRupeeAmount(ObservableField<String> rupeeAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 13 is set by model writes and by typing in accountEdit, which reaches this field through
     * mFirstEditTextListener.
     */
    private boolean onChangeAccountText(ObservableField<String> accountText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHeaderVisible(ObservableBoolean headerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTaxTransaction(ObservableField<TransactionRecord> taxTransaction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 16 controls four visibilities at once, with mDepoLayout always set opposite to the other
     * three.
     */
    private boolean onChangeDetailVisible(ObservableBoolean detailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeMaturityVisible(ObservableBoolean maturityVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAmountTransaction(ObservableField<TransactionRecord> amountTransaction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 19 is part of the addAmountMode mask 0x1280002L. A hint change therefore reruns the mode
     * block, which then selects the hint block through bit 25 or 26.
     */
    private boolean onChangeAmountHint(ObservableField<String> amountHint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 20 drives detailLayout's visibility.
     */
    private boolean onChangeFooterVisible(ObservableBoolean footerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Because the bits are cleared under the lock, a change that arrives during this pass sets
        // bits in the fresh value and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String title = null;
        ObservableField<String> titleField = null;
        TransactionRecord totalTransaction = null;
        int taxVisibility = 0;
        // The handler is read once here, so a setPaymentHandler call made during the pass takes
        // effect only in the next pass.
        PurchaseViewModel paymentHandler = this.paymentHandler;
        boolean addAmountMode = false;
        boolean totalEnabled = false;
        int noteVisibility = 0;
        boolean agreeChecked;
        TransactionRecord feeTransaction;
        String verifyText;
        int headerVisibility;
        TransactionRecord amountTransaction;
        String rupeeText;
        int depoVisibility;
        int maturityVisibility;
        int footerVisibility;
        String accountText;
        TransactionRecord taxTransaction;
        String subtitle;
        int folioVisibility;
        String amountText;
        int detailVisibility;

        // 0x13fffffL covers bits 0 to 21 and bit 24. When only bit 22 or 23 is set, the else
        // branch runs and every write below is skipped, since listeners are read only at click
        // time.
        if ((dirtyFlags & 0x13fffffL) != 0L) {
            if ((dirtyFlags & 0x1200001L) != 0L) {
                // read paymentHandler.title
                if (paymentHandler != null) {
                    titleField = paymentHandler.title;
                }
                // updateRegistration moves slot 0's subscription to the current field and drops
                // the old one. With a null field the slot is left unsubscribed and title stays
                // null.
                updateRegistration(0, titleField);
                if (titleField != null) {
                    title = titleField.get();
                }
            }
            // 0x1280002L includes bit 19, so a change to amountHint also rereads the mode, because
            // the hint text built further down depends on it.
            if ((dirtyFlags & 0x1280002L) != 0L) {
                // read paymentHandler.addAmountMode
                ObservableBoolean addAmountModeField;
                if (paymentHandler != null) {
                    addAmountModeField = paymentHandler.addAmountMode;
                } else {
                    addAmountModeField = null;
                }
                updateRegistration(1, addAmountModeField);
                if (addAmountModeField != null) {
                    addAmountMode = addAmountModeField.get();
                }
                if ((dirtyFlags & 0x1280002L) != 0L) {
                    // Bit 26 marks add mode and bit 25 normal mode. These bits exist only in the
                    // local copy and decide which hint string the amountHint block formats.
                    if (addAmountMode) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1200004L) != 0L) {
                // read paymentHandler.taxVisible
                ObservableBoolean taxVisibleField;
                if (paymentHandler != null) {
                    taxVisibleField = paymentHandler.taxVisible;
                } else {
                    taxVisibleField = null;
                }
                updateRegistration(2, taxVisibleField);
                boolean taxVisible;
                if (taxVisibleField != null) {
                    taxVisible = taxVisibleField.get();
                } else {
                    taxVisible = false;
                }
                if ((dirtyFlags & 0x1200004L) != 0L) {
                    if (taxVisible) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // A missing handler or field counts as false, so the tax field is hidden with GONE
                // and gives up its space.
                taxVisibility = taxVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1200008L) != 0L) {
                // read paymentHandler.totalTransaction
                ObservableField<TransactionRecord> totalTransactionField;
                if (paymentHandler != null) {
                    totalTransactionField = paymentHandler.totalTransaction;
                } else {
                    totalTransactionField = null;
                }
                // Slot 3 follows the total record. The TransactionRecord is passed as is to
                // bindCommonListItem further down.
                updateRegistration(3, totalTransactionField);
                if (totalTransactionField != null) {
                    totalTransaction = totalTransactionField.get();
                }
            }
            if ((dirtyFlags & 0x1200010L) != 0L) {
                // read paymentHandler.totalEnabled
                ObservableBoolean totalEnabledField;
                if (paymentHandler != null) {
                    totalEnabledField = paymentHandler.totalEnabled;
                } else {
                    totalEnabledField = null;
                }
                // totalEnabled starts false, so a missing handler or field disables the total
                // field on the next write.
                updateRegistration(4, totalEnabledField);
                if (totalEnabledField != null) {
                    totalEnabled = totalEnabledField.get();
                }
            }
            if ((dirtyFlags & 0x1200020L) != 0L) {
                // read paymentHandler.noteVisible
                ObservableBoolean noteVisibleField;
                if (paymentHandler != null) {
                    noteVisibleField = paymentHandler.noteVisible;
                } else {
                    noteVisibleField = null;
                }
                updateRegistration(5, noteVisibleField);
                boolean noteVisible;
                if (noteVisibleField != null) {
                    noteVisible = noteVisibleField.get();
                } else {
                    noteVisible = false;
                }
                if ((dirtyFlags & 0x1200020L) != 0L) {
                    if (noteVisible) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                // noteVisible false, or a missing field, gives GONE for the note text.
                noteVisibility = noteVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x1200040L) != 0L) {
                // read paymentHandler.amountText
                ObservableField<String> amountTextField;
                if (paymentHandler != null) {
                    amountTextField = paymentHandler.amountText;
                } else {
                    amountTextField = null;
                }
                // amountText stays null when the handler or field is missing, and the null is then
                // passed to amountToWords.setText.
                updateRegistration(6, amountTextField);
                if (amountTextField != null) {
                    amountText = amountTextField.get();
                } else {
                    amountText = null;
                }
            } else {
                // The defaults assigned when a block is skipped are never applied to views,
                // because each view write below checks the same mask as the block that computes
                // its value.
                amountText = null;
            }
            if ((dirtyFlags & 0x1200080L) != 0L) {
                // read paymentHandler.folioVisible
                ObservableBoolean folioVisibleField;
                if (paymentHandler != null) {
                    folioVisibleField = paymentHandler.folioVisible;
                } else {
                    folioVisibleField = null;
                }
                updateRegistration(7, folioVisibleField);
                boolean folioVisible;
                if (folioVisibleField != null) {
                    folioVisible = folioVisibleField.get();
                } else {
                    folioVisible = false;
                }
                if ((dirtyFlags & 0x1200080L) != 0L) {
                    if (folioVisible) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                // GONE rather than INVISIBLE, so the folio container frees its space in the layout
                // when hidden.
                folioVisibility = folioVisible ? View.VISIBLE : View.GONE;
            } else {
                folioVisibility = 0;
            }
            if ((dirtyFlags & 0x1200100L) != 0L) {
                // read paymentHandler.agreeChecked
                ObservableBoolean agreeCheckedField;
                if (paymentHandler != null) {
                    agreeCheckedField = paymentHandler.agreeChecked;
                } else {
                    agreeCheckedField = null;
                }
                // Slot 8 keeps this binding subscribed to the current agreeChecked. A missing
                // field gives false, which unchecks the box.
                updateRegistration(8, agreeCheckedField);
                if (agreeCheckedField != null) {
                    agreeChecked = agreeCheckedField.get();
                } else {
                    agreeChecked = false;
                }
            } else {
                agreeChecked = false;
            }
            if ((dirtyFlags & 0x1200200L) != 0L) {
                // read paymentHandler.subtitle
                ObservableField<String> subtitleField;
                if (paymentHandler != null) {
                    subtitleField = paymentHandler.subtitle;
                } else {
                    subtitleField = null;
                }
                // A null subtitle field clears subtitleText on the write below.
                updateRegistration(9, subtitleField);
                if (subtitleField != null) {
                    subtitle = subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x1200400L) != 0L) {
                // read paymentHandler.feeTransaction
                ObservableField<TransactionRecord> feeTransactionField;
                if (paymentHandler != null) {
                    feeTransactionField = paymentHandler.feeTransaction;
                } else {
                    feeTransactionField = null;
                }
                // Slot 10 follows the fee record. A null record is still passed to the fee field's
                // bind call.
                updateRegistration(10, feeTransactionField);
                if (feeTransactionField != null) {
                    feeTransaction = feeTransactionField.get();
                } else {
                    feeTransaction = null;
                }
            } else {
                feeTransaction = null;
            }
            if ((dirtyFlags & 0x1200800L) != 0L) {
                // read paymentHandler.verifyText
                ObservableField<String> verifyTextField;
                if (paymentHandler != null) {
                    verifyTextField = paymentHandler.verifyText;
                } else {
                    verifyTextField = null;
                }
                // Re-subscribes slot 11 so that later model writes to verifyText reach
                // onChangeVerifyText.
                updateRegistration(11, verifyTextField);
                if (verifyTextField != null) {
                    verifyText = verifyTextField.get();
                } else {
                    verifyText = null;
                }
            } else {
                verifyText = null;
            }
            if ((dirtyFlags & 0x1201000L) != 0L) {
                // read paymentHandler.rupeeAmount
                ObservableField<String> rupeeAmountField;
                if (paymentHandler != null) {
                    rupeeAmountField = paymentHandler.rupeeAmount;
                } else {
                    rupeeAmountField = null;
                }
                updateRegistration(12, rupeeAmountField);
                String rupeeAmount = rupeeAmountField != null ? rupeeAmountField.get() : null;
                // The amount is formatted into the rupee_with_arg string resource. The resource is
                // formatted even when rupeeAmount is null, and that null is passed to the format
                // call.
                rupeeText = mRupeeText.getResources().getString(com.briteTo.R.string.rupee_with_arg, rupeeAmount);
            } else {
                rupeeText = null;
            }
            if ((dirtyFlags & 0x1202000L) != 0L) {
                // read paymentHandler.accountText
                ObservableField<String> accountTextField;
                if (paymentHandler != null) {
                    accountTextField = paymentHandler.accountText;
                } else {
                    accountTextField = null;
                }
                // Re-subscribes slot 13 so that later writes to accountText, including those from
                // mFirstEditTextListener, set bit 13.
                updateRegistration(13, accountTextField);
                if (accountTextField != null) {
                    accountText = accountTextField.get();
                } else {
                    accountText = null;
                }
            } else {
                accountText = null;
            }
            if ((dirtyFlags & 0x1204000L) != 0L) {
                // read paymentHandler.headerVisible
                ObservableBoolean headerVisibleField;
                if (paymentHandler != null) {
                    headerVisibleField = paymentHandler.headerVisible;
                } else {
                    headerVisibleField = null;
                }
                updateRegistration(14, headerVisibleField);
                boolean headerVisible;
                if (headerVisibleField != null) {
                    headerVisible = headerVisibleField.get();
                } else {
                    headerVisible = false;
                }
                if ((dirtyFlags & 0x1204000L) != 0L) {
                    if (headerVisible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                // headerVisible false gives GONE for the header layout, which still keeps its
                // click listener.
                headerVisibility = headerVisible ? View.VISIBLE : View.GONE;
            } else {
                headerVisibility = 0;
            }
            if ((dirtyFlags & 0x1208000L) != 0L) {
                // read paymentHandler.taxTransaction
                ObservableField<TransactionRecord> taxTransactionField;
                if (paymentHandler != null) {
                    taxTransactionField = paymentHandler.taxTransaction;
                } else {
                    taxTransactionField = null;
                }
                // Slot 15 follows the tax record separately from taxVisible, so tax content and
                // tax visibility can change on their own.
                updateRegistration(15, taxTransactionField);
                if (taxTransactionField != null) {
                    taxTransaction = taxTransactionField.get();
                } else {
                    taxTransaction = null;
                }
            } else {
                taxTransaction = null;
            }
            if ((dirtyFlags & 0x1210000L) != 0L) {
                // read paymentHandler.detailVisible
                ObservableBoolean detailVisibleField;
                if (paymentHandler != null) {
                    detailVisibleField = paymentHandler.detailVisible;
                } else {
                    detailVisibleField = null;
                }
                updateRegistration(16, detailVisibleField);
                boolean detailVisible;
                if (detailVisibleField != null) {
                    detailVisible = detailVisibleField.get();
                } else {
                    detailVisible = false;
                }
                if ((dirtyFlags & 0x1210000L) != 0L) {
                    if (detailVisible) {
                        dirtyFlags |= 0x400000000L;
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                        dirtyFlags |= 0x20000000000L;
                    }
                }
                // the depository layout is shown only while the details are hidden
                if (detailVisible) {
                    depoVisibility = View.GONE;
                } else {
                    depoVisibility = View.VISIBLE;
                }
                // With detailVisible true, the divider, list and bottom layout become VISIBLE and
                // mDepoLayout GONE; with false, the three become GONE and mDepoLayout VISIBLE.
                detailVisibility = detailVisible ? View.VISIBLE : View.GONE;
            } else {
                detailVisibility = 0;
                depoVisibility = 0;
            }
            if ((dirtyFlags & 0x1220000L) != 0L) {
                // read paymentHandler.maturityVisible
                ObservableBoolean maturityVisibleField;
                if (paymentHandler != null) {
                    maturityVisibleField = paymentHandler.maturityVisible;
                } else {
                    maturityVisibleField = null;
                }
                updateRegistration(17, maturityVisibleField);
                boolean maturityVisible;
                if (maturityVisibleField != null) {
                    maturityVisible = maturityVisibleField.get();
                } else {
                    maturityVisible = false;
                }
                if ((dirtyFlags & 0x1220000L) != 0L) {
                    if (maturityVisible) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                // maturityVisible false gives GONE for mMaturityLabel, which then takes no clicks
                // through mCallback1.
                maturityVisibility = maturityVisible ? View.VISIBLE : View.GONE;
            } else {
                maturityVisibility = 0;
            }
            if ((dirtyFlags & 0x1240000L) != 0L) {
                // read paymentHandler.amountTransaction
                ObservableField<TransactionRecord> amountTransactionField;
                if (paymentHandler != null) {
                    amountTransactionField = paymentHandler.amountTransaction;
                } else {
                    amountTransactionField = null;
                }
                // Slot 18 follows the amount record that fills amountField.
                updateRegistration(18, amountTransactionField);
                if (amountTransactionField != null) {
                    amountTransaction = amountTransactionField.get();
                } else {
                    amountTransaction = null;
                }
            } else {
                amountTransaction = null;
            }
            if ((dirtyFlags & 0x1300000L) != 0L) {
                // read paymentHandler.footerVisible
                ObservableBoolean footerVisibleField;
                if (paymentHandler != null) {
                    footerVisibleField = paymentHandler.footerVisible;
                } else {
                    footerVisibleField = null;
                }
                // Slot 20 is the last registration id, one below the count of 21 passed to the
                // superclass.
                updateRegistration(20, footerVisibleField);
                boolean footerVisible;
                if (footerVisibleField != null) {
                    footerVisible = footerVisibleField.get();
                } else {
                    footerVisible = false;
                }
                if ((dirtyFlags & 0x1300000L) != 0L) {
                    if (footerVisible) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                // footerVisible false gives GONE, applied to detailLayout in the write below.
                footerVisibility = footerVisible ? View.VISIBLE : View.GONE;
            } else {
                footerVisibility = 0;
            }
        } else {
            // Reached only when no field bit, handler bit or full-rebind bit is set. Every write
            // below is then skipped, because each needs a bit from 0x13fffffL or bit 25 or 26, and
            // only the reads above set those.
            detailVisibility = 0;
            amountText = null;
            folioVisibility = 0;
            accountText = null;
            taxTransaction = null;
            subtitle = null;
            footerVisibility = 0;
            noteVisibility = 0;
            totalEnabled = false;
            rupeeText = null;
            addAmountMode = false;
            depoVisibility = 0;
            maturityVisibility = 0;
            feeTransaction = null;
            taxVisibility = 0;
            verifyText = null;
            totalTransaction = null;
            headerVisibility = 0;
            amountTransaction = null;
            agreeChecked = false;
            title = null;
        }
        String amountToBeInvested;
        String addAmountToBeInvested;
        // Runs only when the mode block ran and set bit 25 or 26, so slot 19 is subscribed to
        // amountHint only after the mode has been read.
        if ((dirtyFlags & 0x6000000L) != 0L) {
            // read paymentHandler.amountHint
            ObservableField<String> amountHintField;
            if (paymentHandler != null) {
                amountHintField = paymentHandler.amountHint;
            } else {
                amountHintField = null;
            }
            updateRegistration(19, amountHintField);
            String amountHint;
            if (amountHintField != null) {
                amountHint = amountHintField.get();
            } else {
                amountHint = null;
            }
            // Only the string for the current mode is built. With addAmountMode true, bit 26 is
            // set, so add_amount_to_be_invested is formatted with the hint and amountToBeInvested
            // stays null; with false, bit 25 gives amount_to_be_invested instead.
            amountToBeInvested = (dirtyFlags & 0x2000000L) != 0L
                    ? mAmountHint.getResources().getString(com.briteTo.R.string.amount_to_be_invested, amountHint)
                    : null;
            addAmountToBeInvested = (dirtyFlags & 0x4000000L) != 0L
                    ? mAmountHint.getResources().getString(com.briteTo.R.string.add_amount_to_be_invested, amountHint)
                    : null;
        } else {
            addAmountToBeInvested = null;
            amountToBeInvested = null;
        }
        // Selects the string that matches the mode read in this pass. When the mode block did not
        // run, the value is null, but the write to mAmountHint is skipped by the same mask.
        String amountHintText = (dirtyFlags & 0x1280002L) != 0L
                ? (addAmountMode ? addAmountToBeInvested : amountToBeInvested)
                : null;
        // Listeners are attached only on a full rebind, which includes the first pass after
        // construction. This covers the eight click callbacks and the four inverse listeners that
        // carry user edits back into the handler.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            this.amountField.setOnClickListener(mCallback3);
            // Only the inverse listener is given, so the text watcher reports each text change to
            // mFirstEditTextListener and adds no before, during or after hooks.
            TextViewBindingAdapter.setTextWatcher(this.accountEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, mFirstEditTextListener);
            TextViewBindingAdapter.setTextWatcher(this.verifyEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null, mSecondEditTextListener);
            // Hooks mAmountTextListener into the amount view through that view's own static setup
            // method, so amount edits flow into amountText.
            AmountToWords.setupWatcher(this.amountToWords, mAmountTextListener);
            this.mMaturityLabel.setOnClickListener(mCallback1);
            this.footerLayout.setOnClickListener(mCallback2);
            this.feeField.setOnClickListener(mCallback5);
            this.taxField.setOnClickListener(mCallback6);
            this.totalField.setOnClickListener(mCallback4);
            this.noteText.setOnClickListener(mCallback7);
            // The null first argument adds no extra checked-change callback, so only
            // mCheckedChangeListener reacts to toggles.
            CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckedChangeListener);
            this.headerLayout.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x1240000L) != 0L) {
            // Fills amountField from the amount record. The record is null when the handler or its
            // field is missing.
            CommonTransactionField.bindCommonListItem(this.amountField, amountTransaction);
        }
        if ((dirtyFlags & 0x1202000L) != 0L) {
            // TextViewBindingAdapter.setText skips text that equals what the view already shows,
            // so writing back text the user just typed leaves the view untouched.
            TextViewBindingAdapter.setText(this.accountEdit, accountText);
        }
        if ((dirtyFlags & 0x1200800L) != 0L) {
            TextViewBindingAdapter.setText(this.verifyEdit, verifyText);
        }
        if ((dirtyFlags & 0x1200001L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x1200200L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x1200040L) != 0L) {
            // amountToWords receives amountText even when the change started in the view itself
            // through mAmountTextListener.
            this.amountToWords.setText(amountText);
        }
        if ((dirtyFlags & 0x1200080L) != 0L) {
            this.mFolioContainer.setVisibility(folioVisibility);
        }
        if ((dirtyFlags & 0x1210000L) != 0L) {
            // All four views share one bit, so the divider, list, bottom layout and depository
            // layout are always updated together.
            this.mDividerView.setVisibility(detailVisibility);
            this.mDepoLayout.setVisibility(depoVisibility);
            this.listView.setVisibility(detailVisibility);
            this.bottomLayout.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x1220000L) != 0L) {
            this.mMaturityLabel.setVisibility(maturityVisibility);
        }
        if ((dirtyFlags & 0x1201000L) != 0L) {
            // Writes the formatted rupee text built from rupeeAmount.
            TextViewBindingAdapter.setText(this.mRupeeText, rupeeText);
        }
        if ((dirtyFlags & 0x1280002L) != 0L) {
            // Writes whichever mode-specific hint was chosen above. The mask also holds bit 19, so
            // a hint change reaches this write.
            TextViewBindingAdapter.setText(this.mAmountHint, amountHintText);
        }
        if ((dirtyFlags & 0x1300000L) != 0L) {
            // footerVisible controls detailLayout here, while footerLayout only receives a click
            // listener during a full rebind.
            this.detailLayout.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x1200400L) != 0L) {
            CommonTransactionField.bindCommonListItem(this.feeField, feeTransaction);
        }
        if ((dirtyFlags & 0x1200004L) != 0L) {
            // Tax visibility and tax content are written under separate masks, bit 2 here and bit
            // 15 below.
            this.taxField.setVisibility(taxVisibility);
        }
        if ((dirtyFlags & 0x1208000L) != 0L) {
            CommonTransactionField.bindCommonListItem(this.taxField, taxTransaction);
        }
        if ((dirtyFlags & 0x1200010L) != 0L) {
            // Only the enabled state comes from the model. The click listener was attached during
            // a full rebind.
            this.totalField.setEnabled(totalEnabled);
        }
        if ((dirtyFlags & 0x1200008L) != 0L) {
            CommonTransactionField.bindCommonListItem(this.totalField, totalTransaction);
        }
        if ((dirtyFlags & 0x1200020L) != 0L) {
            this.noteText.setVisibility(noteVisibility);
        }
        if ((dirtyFlags & 0x1200100L) != 0L) {
            // The adapter writes only when the box's state differs, so echoing a user toggle back
            // does not fire mCheckedChangeListener again.
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeChecked);
        }
        if ((dirtyFlags & 0x1204000L) != 0L) {
            // A GONE header layout leaves the screen, but the listener stays attached to it.
            this.headerLayout.setVisibility(headerVisibility);
        }
    }

    // click callbacks, dispatched by source id
    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // sourceId is the number each listener received in the constructor. Listeners are read at
        // click time, so a listener set after binding takes effect at once, and a null listener
        // turns the click into a no-op.
        switch (sourceId) {
            case 1: {
                // Amount field clicks go to paymentListener, while the total, fee and tax cases
                // below use actionListener.
                SchemeView paymentListener = this.paymentListener;
                if (paymentListener != null) {
                    paymentListener.onAmountFieldClick();
                }
                break;
            }
            case 2: {
                // Total field clicks, source id 2, go to actionListener.
                InteractorView actionListener = this.actionListener;
                if (actionListener != null) {
                    actionListener.onTotalFieldClick();
                }
                break;
            }
            case 3: {
                // Fee field clicks, source id 3, go to actionListener.
                InteractorView actionListener = this.actionListener;
                if (actionListener != null) {
                    actionListener.onFeeFieldClick();
                }
                break;
            }
            case 4: {
                // Tax field clicks, source id 4, go to actionListener.
                InteractorView actionListener = this.actionListener;
                if (actionListener != null) {
                    actionListener.onTaxFieldClick();
                }
                break;
            }
            case 5: {
                SchemeView paymentListener = this.paymentListener;
                if (paymentListener != null) {
                    paymentListener.onNoteClick();
                }
                break;
            }
            case 6: {
                SchemeView paymentListener = this.paymentListener;
                if (paymentListener != null) {
                    paymentListener.onNoteClick();
                }
                break;
            }
            case 7: {
                // Maturity label clicks, source id 7, go to paymentListener.
                SchemeView paymentListener = this.paymentListener;
                if (paymentListener != null) {
                    paymentListener.onMaturityClick();
                }
                break;
            }
            case 8: {
                // Footer layout clicks, source id 8, go to paymentListener.
                SchemeView paymentListener = this.paymentListener;
                if (paymentListener != null) {
                    paymentListener.onFooterClick();
                }
                break;
            }
            // Ids outside 1 to 8 are ignored.
            default:
                break;
        }
    }
}
