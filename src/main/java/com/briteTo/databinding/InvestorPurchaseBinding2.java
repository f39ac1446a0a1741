/*
 * Binds the views of a purchase payment form to the observable fields of a PurchaseViewModel and
 * sends clicks to two listener interfaces. Setters and observable change callbacks record what
 * changed as bits in mDirtyFlags under a lock and ask for a rebind. executeBindings() later takes
 * and clears those bits, re-registers each observable whose bit or a rebind bit is set, and pushes
 * fresh values into text, visibility, enabled and checked states. Four inverse listeners copy user
 * edits from accountEdit, verifyEdit, amountToWords and agreeCheckBox back into the model. Eight
 * click callbacks share one dispatcher, _internalCallbackOnClick, which reads the current listener
 * at the moment of the click.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.CompoundButton;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;

/**
 * Implementing the click Listener lets each of the eight OnClickListener objects built in the
 * constructor hand its id back to _internalCallbackOnClick, so one switch handles every click.
 */
public class InvestorPurchaseBinding2 extends com.briteTo.databinding.PaymentFormBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * null tells mapBindings that this layout includes no other binding layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings slots for views that have an id but no bound value, so that
     * mapBindings can also place them in the array.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 23 to 25 come after the bound views in slots 0 to 22. The constructor reads slot
        // 23 as a LinearLayout, 24 as an ImageView and 25 as a text view, so each id here must
        // name a view of that type.
        sViewsWithIds.put(com.briteTo.R.id.investor_folio, 23);
        sViewsWithIds.put(com.briteTo.R.id.depo_id_i, 24);
        sViewsWithIds.put(com.briteTo.R.id.trigger_on_maturity_with_checkbox, 25);
    }
    // views
    private final android.widget.LinearLayout depositLayout;
    /**
     * divider takes listVisibility in executeBindings(), so it is shown and hidden together with
     * listView and bottomLayout.
     */
    private final android.view.View divider;
    /**
     * triggerLabel follows paymentHandler.triggerVisible and also receives clicks through
     * mCallback7.
     */
    private final com.briteTo.ui.customviews.IPruMFTextView triggerLabel;
    /**
     * maturityLayout gets the opposite visibility to listView: visible when the list is hidden,
     * and gone when the list is shown.
     */
    private final android.widget.LinearLayout maturityLayout;
    /**
     * amountLabel shows one of two string resources, chosen by paymentHandler.addAmount and filled
     * with paymentHandler.amount.
     */
    private final com.briteTo.ui.customviews.IPruMFTextView amountLabel;
    // one bit per observable and per pending view update
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback5;
    /**
     * Each callback keeps the id it was built with in the constructor and passes that id to
     * _internalCallbackOnClick. The id chooses the handler, not the field name.
     */
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback3;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback8;
    /**
     * Wiring from the full-rebind block of executeBindings(): 1 amountField, 2 totalField, 3
     * feeField, 4 taxField, 5 noteText, 6 headerLayout, 7 triggerLabel, 8 footerLayout.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    /**
     * Writes the edited account text back into paymentHandler.accountText. If the handler or that
     * observable is null, the edit is not stored anywhere. executeBindings() writes accountText back into
     * accountEdit only when bit 0x2000 or a rebind bit is set.
     */
    private InverseBindingListener accountEditTextCallback = new InverseBindingListener() {
        // Runs through the text watcher that executeBindings() attaches to accountEdit during a
        // full rebind. Before that first pass no watcher exists, and edits are not copied.
        @Override
        public void onChange() {
            // Inverse of accountEdit text
            String field = TextViewBindingAdapter.getTextString(accountEdit);
            // localize variables for thread safety
            com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel paymentHandler = InvestorPurchaseBinding2.this.paymentHandler;
            // paymentHandler  != null
            boolean paymentHandlerJavaLangObjectNull = false;
            // paymentHandler.accountText
            ObservableField<java.lang.String> paymentHandlerAccountText = null;
            // paymentHandler.accountText != null
            boolean paymentHandlerAccountTextJavaLangObjectNull = false;



            paymentHandlerJavaLangObjectNull = (paymentHandler) != (null);
            if (paymentHandlerJavaLangObjectNull) {


                paymentHandlerAccountText = paymentHandler.accountText;

                paymentHandlerAccountTextJavaLangObjectNull = (paymentHandlerAccountText) != (null);
                if (paymentHandlerAccountTextJavaLangObjectNull) {




                    // This set notifies slot 13 and leads to a pass that writes the same text
                    // back. TextViewBindingAdapter.setText returns early when the text is
                    // unchanged, which ends the round trip.
                    paymentHandlerAccountText.set(field);
                }
            }
        }
    };
    /**
     * Copies the text of verifyEdit into paymentHandler.verifyText on each watcher call. With no
     * handler, or with a handler whose verifyText is null, the text stays only in the view.
     */
    private InverseBindingListener verifyEditTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of verifyEdit text
            String field = TextViewBindingAdapter.getTextString(verifyEdit);
            // localize variables for thread safety
            com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel paymentHandler = InvestorPurchaseBinding2.this.paymentHandler;
            // paymentHandler.verifyText
            ObservableField<java.lang.String> paymentHandlerVerifyText = null;
            // paymentHandler.verifyText != null
            boolean paymentHandlerVerifyTextJavaLangObjectNull = false;
            // paymentHandler  != null
            boolean paymentHandlerJavaLangObjectNull = false;



            paymentHandlerJavaLangObjectNull = (paymentHandler) != (null);
            if (paymentHandlerJavaLangObjectNull) {


                paymentHandlerVerifyText = paymentHandler.verifyText;

                paymentHandlerVerifyTextJavaLangObjectNull = (paymentHandlerVerifyText) != (null);
                if (paymentHandlerVerifyTextJavaLangObjectNull) {




                    // The set raises slot 11 (bit 0x800), so the next pass writes verifyText back
                    // into verifyEdit. Because the text is unchanged, setText returns without
                    // touching the view.
                    paymentHandlerVerifyText.set(field);
                }
            }
        }
    };
    /**
     * Copies amountToWords.getText() into paymentHandler.amountText. AmountToWords.setupWatcher
     * connects this listener to the view in the full-rebind block, and the view decides when to
     * call it.
     */
    private InverseBindingListener textCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of amountToWords text
            String field = amountToWords.getText();
            // localize variables for thread safety
            com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel paymentHandler = InvestorPurchaseBinding2.this.paymentHandler;
            // paymentHandler.amountText
            ObservableField<java.lang.String> paymentHandlerAmountText = null;
            // paymentHandler.amountText != null
            boolean paymentHandlerAmountTextJavaLangObjectNull = false;
            // paymentHandler  != null
            boolean paymentHandlerJavaLangObjectNull = false;



            paymentHandlerJavaLangObjectNull = (paymentHandler) != (null);
            if (paymentHandlerJavaLangObjectNull) {


                paymentHandlerAmountText = paymentHandler.amountText;

                paymentHandlerAmountTextJavaLangObjectNull = (paymentHandlerAmountText) != (null);
                if (paymentHandlerAmountTextJavaLangObjectNull) {




                    // The set raises slot 6 (bit 0x40), so the next pass hands the stored text
                    // back to amountToWords.setText.
                    paymentHandlerAmountText.set(field);
                }
            }
        }
    };
    /**
     * Stores the state of agreeCheckBox into paymentHandler.agreeChecked.
     * CompoundButtonBindingAdapter.setListeners calls it on every checked change, including
     * changes made from code.
     */
    private InverseBindingListener checkedCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of agreeCheckBox checked
            boolean field = agreeCheckBox.isChecked();
            // localize variables for thread safety
            com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel paymentHandler = InvestorPurchaseBinding2.this.paymentHandler;
            // paymentHandler.agreeChecked
            ObservableBoolean paymentHandlerAgreeChecked = null;
            // paymentHandler  != null
            boolean paymentHandlerJavaLangObjectNull = false;
            // paymentHandler.agreeChecked != null
            boolean paymentHandlerAgreeCheckedJavaLangObjectNull = false;



            paymentHandlerJavaLangObjectNull = (paymentHandler) != (null);
            if (paymentHandlerJavaLangObjectNull) {


                paymentHandlerAgreeChecked = paymentHandler.agreeChecked;

                paymentHandlerAgreeCheckedJavaLangObjectNull = (paymentHandlerAgreeChecked) != (null);
                if (paymentHandlerAgreeCheckedJavaLangObjectNull) {




                    // ObservableBoolean.set ignores a value equal to the current one, so slot 8
                    // (bit 0x100) is raised only on a real change. The pass that follows then
                    // finds the box already in that state.
                    paymentHandlerAgreeChecked.set(field);
                }
            }
        }
    };

    /**
     * mapBindings collects the views under root into a 26-slot array: bound views go in slots 0 to
     * 22, and the ids from sViewsWithIds go in 23 to 25. The private constructor then casts each
     * slot.
     */
    public InvestorPurchaseBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private InvestorPurchaseBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 21 equals the number of local field ids handled in onFieldChange(int, Object, int), 0 through 20.
        // Each bindings index must match the view type it is cast to here, or construction fails
        // with a ClassCastException.
        super(bindingComponent, root, 21
            , (com.briteTo.ui.customviews.CommonTransactionField) bindings[3]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[12]
            , (com.briteTo.ui.customviews.IPruMFEditText) bindings[11]
            , (android.widget.ImageView) bindings[24]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[1]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[2]
            , (com.briteTo.ui.customviews.AmountToWords) bindings[9]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.LinearLayout) bindings[21]
            , (android.support.v7.widget.RecyclerView) bindings[13]
            , (com.briteTo.ui.customviews.CommonTransactionField) bindings[6]
            , (com.briteTo.ui.customviews.CommonTransactionField) bindings[7]
            , (com.briteTo.ui.customviews.CommonTransactionField) bindings[5]
            , (android.support.v4.widget.NestedScrollView) bindings[0]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[15]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.RelativeLayout) bindings[16]
            , (com.briteTo.ui.customviews.IPruMFTextView) bindings[25]
            );
        // Each bound view's tag is cleared once the view sits in its slot, and setRootTag(root)
        // then stores this binding on the root view.
        amountField.setTag(null);
        accountEdit.setTag(null);
        verifyEdit.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        amountToWords.setTag(null);
        // These five views are not passed to the superclass. They come from slots 10, 14, 18, 4
        // and 8 and are held only in fields of this class.
        this.depositLayout = (android.widget.LinearLayout) bindings[10];
        this.depositLayout.setTag(null);
        this.divider = (android.view.View) bindings[14];
        this.divider.setTag(null);
        this.triggerLabel = (com.briteTo.ui.customviews.IPruMFTextView) bindings[18];
        this.triggerLabel.setTag(null);
        this.maturityLayout = (android.widget.LinearLayout) bindings[4];
        this.maturityLayout.setTag(null);
        this.amountLabel = (com.briteTo.ui.customviews.IPruMFTextView) bindings[8];
        this.amountLabel.setTag(null);
        detailLayout.setTag(null);
        footerLayout.setTag(null);
        listView.setTag(null);
        feeField.setTag(null);
        taxField.setTag(null);
        totalField.setTag(null);
        scrollView.setTag(null);
        errorText.setTag(null);
        bottomLayout.setTag(null);
        noteText.setTag(null);
        agreeCheckBox.setTag(null);
        headerLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
        // The second argument is the sourceId that _internalCallbackOnClick later receives, so
        // changing a number here sends that view's click to a different case.
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // The constructor requests a full rebind, so the first pass in executeBindings() runs with bit 0x1000000
        // and wires all listeners.
        invalidateAll();
    }

    /**
     * Replaces the flags with the rebind bit 0x1000000 instead of ORing it in. Each view write in
     * executeBindings() tests a mask that contains this bit, or depends on a block that does, so
     * this one bit refreshes everything. The call from the constructor also replaces the starting
     * value of mDirtyFlags.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1000000L;
        }
        // requestRebind() schedules executeBindings() for later instead of running it here, so
        // several invalidations in a row are applied in one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This counts any pending bit, including listener-only bits that executeBindings() ends up applying
            // to no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x200000 is in the mask of every model block, so the next pass re-reads all 21
     * observables and moves each updateRegistration slot onto the new handler's fields. With null,
     * every slot is unregistered and texts and items become null. Every boolean then reads false,
     * so each visibility flag hides its view, except maturityLayout, which turns visible.
     * totalField is disabled and agreeCheckBox is unchecked.
     */
    @Override
    public void setPaymentHandler(com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel PaymentHandler) {
        this.paymentHandler = PaymentHandler;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        // notifyPropertyChanged(63) tells callbacks registered on this binding itself that the
        // property with id 63 changed. This is separate from the dirty bit that drives the view
        // update.
        notifyPropertyChanged(63);
        // Setter calls made before the pass runs each add their bit to the same flags, so they are
        // applied together.
        super.requestRebind();
    }
    /**
     * Bit 0x400000 lies outside the 0x13fffff mask that gates all view work, so on its own this
     * setter leads to a pass that writes no view. The clicks on totalField, feeField and taxField
     * read actionListener when they happen, so the new listener is used from the next click.
     */
    @Override
    public void setActionListener(com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView ActionListener) {
        this.actionListener = ActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Bit 0x800000 is also outside the 0x13fffff view mask, so no view changes. The clicks on
     * amountField, noteText, headerLayout, triggerLabel and footerLayout read paymentListener when
     * they happen, so a replacement takes effect on the next click.
     */
    @Override
    public void setPaymentListener(com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView PaymentListener) {
        this.paymentListener = PaymentListener;
        synchronized(this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument passed to updateRegistration(id, observable) in executeBindings(). Title is 0,
        // addAmount is 1, and so on up to amount at 19 and detailVisible at 20. Each id maps to
        // dirty bit 1 << id, so 19 gives 0x80000. Ids outside 0 to 20 return false and mark
        // nothing.
        switch (localFieldId) {
            // Each cast relies on executeBindings() registering an observable of that exact type
            // under the same id. Registering a different type under an id would throw a
            // ClassCastException here.
            case 0 :
                return onChangePaymentHandlerTitle((ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangePaymentHandlerAddAmount((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangePaymentHandlerTaxVisible((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePaymentHandlerTotalItem((ObservableField<TransactionRecord>) object, fieldId);
            case 4 :
                return onChangePaymentHandlerTotalEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangePaymentHandlerNoteVisible((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangePaymentHandlerAmountText((ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangePaymentHandlerDepositVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangePaymentHandlerAgreeChecked((ObservableBoolean) object, fieldId);
            case 9 :
                return onChangePaymentHandlerSubtitle((ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangePaymentHandlerFeeItem((ObservableField<TransactionRecord>) object, fieldId);
            case 11 :
                return onChangePaymentHandlerVerifyText((ObservableField<java.lang.String>) object, fieldId);
            case 12 :
                return onChangePaymentHandlerRupeeAmount((ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangePaymentHandlerAccountText((ObservableField<java.lang.String>) object, fieldId);
            case 14 :
                return onChangePaymentHandlerHeaderVisible((ObservableBoolean) object, fieldId);
            case 15 :
                return onChangePaymentHandlerTaxItem((ObservableField<TransactionRecord>) object, fieldId);
            case 16 :
                return onChangePaymentHandlerListVisible((ObservableBoolean) object, fieldId);
            case 17 :
                return onChangePaymentHandlerTriggerVisible((ObservableBoolean) object, fieldId);
            case 18 :
                return onChangePaymentHandlerAmountItem((ObservableField<TransactionRecord>) object, fieldId);
            case 19 :
                return onChangePaymentHandlerAmount((ObservableField<java.lang.String>) object, fieldId);
            case 20 :
                return onChangePaymentHandlerDetailVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Each helper below marks its bit only when fieldId is 0, the id an observable reports when
     * its whole value changes, as ObservableField.set and ObservableBoolean.set do. Any other
     * fieldId returns false and marks nothing.
     */
    private boolean onChangePaymentHandlerTitle(ObservableField<java.lang.String> PaymentHandlerTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that the change matters, and the base class then
            // requests a rebind.
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerAddAmount(ObservableBoolean PaymentHandlerAddAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerTaxVisible(ObservableBoolean PaymentHandlerTaxVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x8 is 1 << 3. When totalItem is replaced with a new TransactionRecord, that record is
     * rebound into totalField on the next pass.
     */
    private boolean onChangePaymentHandlerTotalItem(ObservableField<TransactionRecord> PaymentHandlerTotalItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerTotalEnabled(ObservableBoolean PaymentHandlerTotalEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerNoteVisible(ObservableBoolean PaymentHandlerNoteVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Also reached after textCallback stores the user's text, because that write goes through
     * amountText.set.
     */
    private boolean onChangePaymentHandlerAmountText(ObservableField<java.lang.String> PaymentHandlerAmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerDepositVisible(ObservableBoolean PaymentHandlerDepositVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Reached both when code sets agreeChecked and after checkedCallback copies a tap into it.
     */
    private boolean onChangePaymentHandlerAgreeChecked(ObservableBoolean PaymentHandlerAgreeChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerSubtitle(ObservableField<java.lang.String> PaymentHandlerSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerFeeItem(ObservableField<TransactionRecord> PaymentHandlerFeeItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerVerifyText(ObservableField<java.lang.String> PaymentHandlerVerifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * rupeeAmount is the only observable that feeds errorText, through the rupee_with_arg string.
     */
    private boolean onChangePaymentHandlerRupeeAmount(ObservableField<java.lang.String> PaymentHandlerRupeeAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Also reached after accountEditTextCallback writes an edit into accountText; 0x2000 is 1 <<
     * 13.
     */
    private boolean onChangePaymentHandlerAccountText(ObservableField<java.lang.String> PaymentHandlerAccountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerHeaderVisible(ObservableBoolean PaymentHandlerHeaderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerTaxItem(ObservableField<TransactionRecord> PaymentHandlerTaxItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * One bit, 0x10000, drives four views: divider, maturityLayout, listView and bottomLayout.
     */
    private boolean onChangePaymentHandlerListVisible(ObservableBoolean PaymentHandlerListVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerTriggerVisible(ObservableBoolean PaymentHandlerTriggerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePaymentHandlerAmountItem(ObservableField<TransactionRecord> PaymentHandlerAmountItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * No view reads amount directly. Its bit leads only to a new amountLabel text.
     */
    private boolean onChangePaymentHandlerAmount(ObservableField<java.lang.String> PaymentHandlerAmount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x100000 is the highest field bit. The next bit, 0x200000, belongs to setPaymentHandler, so
     * a field id above 20 would share that bit.
     */
    private boolean onChangePaymentHandlerDetailVisible(ObservableBoolean PaymentHandlerDetailVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock. A change that arrives while this pass
        // runs therefore sets bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local is filled only by the block whose mask matches. An unfilled local keeps its
        // default, but the view write that would use it tests the same mask, so defaults never
        // reach a view.
        String titleValue = null;
        ObservableField<String> paymentHandlerTitle = null;
        TransactionRecord totalItemValue = null;
        int taxFieldVisibility = 0;
        // Reading the fields once into locals means the whole pass works on one handler and one
        // pair of listeners, even if a setter runs meanwhile.
        PurchaseViewModel paymentHandler = this.paymentHandler;
        InvestorPurchaseInteractorContract.InteractorView actionListener = this.actionListener;
        boolean addAmount = false;
        SchemeContract.SchemeView paymentListener = this.paymentListener;
        boolean totalEnabled = false;
        int noteVisibility = 0;
        boolean agreeChecked;
        TransactionRecord feeItemValue;
        String verifyTextValue;
        int headerVisibility;
        TransactionRecord amountItemValue;
        int maturityVisibility;
        String rupeeText;
        int triggerVisibility;
        int detailVisibility;
        String accountTextValue;
        TransactionRecord taxItemValue;
        String subtitleValue;
        int depositVisibility;
        String amountTextValue;
        int listVisibility;
        // 0x13fffff covers the 21 field bits 0x1 to 0x100000, the handler bit 0x200000 and the
        // rebind bit 0x1000000. When none of these is set, as after only a listener setter, the
        // else branch just gives every local a default.
        if ((dirtyFlags & 0x13fffffL) != 0) {
            // Each block tests its own bit plus 0x1200000, so it runs when its observable changes,
            // when the handler is replaced, or on a full rebind. For title that is 0x1200000 | 0x1
            // = 0x1200001.
            if ((dirtyFlags & 0x1200001L) != 0) {
                if (paymentHandler != null) {
                    paymentHandlerTitle = paymentHandler.title;
                }
                // updateRegistration(0, ...) starts listening to the current title observable and
                // drops the one held before, or stops listening when it is null. This is what
                // makes a handler swap move the listening onto the new fields.
                updateRegistration(0, paymentHandlerTitle);
                if (paymentHandlerTitle != null) {
                    titleValue = paymentHandlerTitle.get();
                }
            }
            // Adds 0x80000, the amount bit, to the usual mask, because the label built from
            // addAmount also depends on amount.
            if ((dirtyFlags & 0x1280002L) != 0) {
                ObservableBoolean paymentHandlerAddAmount;
                if (paymentHandler != null) {
                    paymentHandlerAddAmount = paymentHandler.addAmount;
                } else {
                    paymentHandlerAddAmount = null;
                }
                updateRegistration(1, paymentHandlerAddAmount);
                if (paymentHandlerAddAmount != null) {
                    addAmount = paymentHandlerAddAmount.get();
                }
                // Records the branch in the local flags: 0x4000000 when addAmount is true,
                // 0x2000000 when it is false. The label section after these blocks tests those
                // bits to know which string to build.
                if ((dirtyFlags & 0x1280002L) != 0) {
                    if (addAmount) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1200004L) != 0) {
                ObservableBoolean paymentHandlerTaxVisible;
                if (paymentHandler != null) {
                    paymentHandlerTaxVisible = paymentHandler.taxVisible;
                } else {
                    paymentHandlerTaxVisible = null;
                }
                updateRegistration(2, paymentHandlerTaxVisible);
                boolean taxVisible;
                if (paymentHandlerTaxVisible != null) {
                    taxVisible = paymentHandlerTaxVisible.get();
                } else {
                    taxVisible = false;
                }
                if ((dirtyFlags & 0x1200004L) != 0) {
                    if (taxVisible) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so a false or missing taxVisible removes
                // taxField from the layout instead of leaving a blank space.
                taxFieldVisibility = taxVisible ? 0 : 8;
            }
            if ((dirtyFlags & 0x1200008L) != 0) {
                ObservableField<TransactionRecord> paymentHandlerTotalItem;
                if (paymentHandler != null) {
                    paymentHandlerTotalItem = paymentHandler.totalItem;
                } else {
                    paymentHandlerTotalItem = null;
                }
                updateRegistration(3, paymentHandlerTotalItem);
                if (paymentHandlerTotalItem != null) {
                    totalItemValue = paymentHandlerTotalItem.get();
                }
            }
            if ((dirtyFlags & 0x1200010L) != 0) {
                ObservableBoolean paymentHandlerTotalEnabled;
                if (paymentHandler != null) {
                    paymentHandlerTotalEnabled = paymentHandler.totalEnabled;
                } else {
                    paymentHandlerTotalEnabled = null;
                }
                updateRegistration(4, paymentHandlerTotalEnabled);
                if (paymentHandlerTotalEnabled != null) {
                    totalEnabled = paymentHandlerTotalEnabled.get();
                }
            }
            if ((dirtyFlags & 0x1200020L) != 0) {
                ObservableBoolean paymentHandlerNoteVisible;
                if (paymentHandler != null) {
                    paymentHandlerNoteVisible = paymentHandler.noteVisible;
                } else {
                    paymentHandlerNoteVisible = null;
                }
                updateRegistration(5, paymentHandlerNoteVisible);
                boolean noteVisible;
                if (paymentHandlerNoteVisible != null) {
                    noteVisible = paymentHandlerNoteVisible.get();
                } else {
                    noteVisible = false;
                }
                if ((dirtyFlags & 0x1200020L) != 0) {
                    if (noteVisible) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
                noteVisibility = noteVisible ? 0 : 8;
            }
            // amountText feeds only amountToWords. amountLabel reads the separate amount
            // observable.
            if ((dirtyFlags & 0x1200040L) != 0) {
                ObservableField<String> paymentHandlerAmountText;
                if (paymentHandler != null) {
                    paymentHandlerAmountText = paymentHandler.amountText;
                } else {
                    paymentHandlerAmountText = null;
                }
                updateRegistration(6, paymentHandlerAmountText);
                if (paymentHandlerAmountText != null) {
                    amountTextValue = paymentHandlerAmountText.get();
                } else {
                    amountTextValue = null;
                }
            } else {
                amountTextValue = null;
            }
            if ((dirtyFlags & 0x1200080L) != 0) {
                ObservableBoolean paymentHandlerDepositVisible;
                if (paymentHandler != null) {
                    paymentHandlerDepositVisible = paymentHandler.depositVisible;
                } else {
                    paymentHandlerDepositVisible = null;
                }
                updateRegistration(7, paymentHandlerDepositVisible);
                boolean depositVisible;
                if (paymentHandlerDepositVisible != null) {
                    depositVisible = paymentHandlerDepositVisible.get();
                } else {
                    depositVisible = false;
                }
                if ((dirtyFlags & 0x1200080L) != 0) {
                    if (depositVisible) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }
                depositVisibility = depositVisible ? 0 : 8;
            } else {
                depositVisibility = 0;
            }
            // A handler without agreeChecked leaves the value false, so the box is unchecked on
            // the next write.
            if ((dirtyFlags & 0x1200100L) != 0) {
                ObservableBoolean paymentHandlerAgreeChecked;
                if (paymentHandler != null) {
                    paymentHandlerAgreeChecked = paymentHandler.agreeChecked;
                } else {
                    paymentHandlerAgreeChecked = null;
                }
                updateRegistration(8, paymentHandlerAgreeChecked);
                if (paymentHandlerAgreeChecked != null) {
                    agreeChecked = paymentHandlerAgreeChecked.get();
                } else {
                    agreeChecked = false;
                }
            } else {
                agreeChecked = false;
            }
            if ((dirtyFlags & 0x1200200L) != 0) {
                ObservableField<String> paymentHandlerSubtitle;
                if (paymentHandler != null) {
                    paymentHandlerSubtitle = paymentHandler.subtitle;
                } else {
                    paymentHandlerSubtitle = null;
                }
                updateRegistration(9, paymentHandlerSubtitle);
                if (paymentHandlerSubtitle != null) {
                    subtitleValue = paymentHandlerSubtitle.get();
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            if ((dirtyFlags & 0x1200400L) != 0) {
                ObservableField<TransactionRecord> paymentHandlerFeeItem;
                if (paymentHandler != null) {
                    paymentHandlerFeeItem = paymentHandler.feeItem;
                } else {
                    paymentHandlerFeeItem = null;
                }
                updateRegistration(10, paymentHandlerFeeItem);
                if (paymentHandlerFeeItem != null) {
                    feeItemValue = paymentHandlerFeeItem.get();
                } else {
                    feeItemValue = null;
                }
            } else {
                feeItemValue = null;
            }
            if ((dirtyFlags & 0x1200800L) != 0) {
                ObservableField<String> paymentHandlerVerifyText;
                if (paymentHandler != null) {
                    paymentHandlerVerifyText = paymentHandler.verifyText;
                } else {
                    paymentHandlerVerifyText = null;
                }
                updateRegistration(11, paymentHandlerVerifyText);
                if (paymentHandlerVerifyText != null) {
                    verifyTextValue = paymentHandlerVerifyText.get();
                } else {
                    verifyTextValue = null;
                }
            } else {
                verifyTextValue = null;
            }
            // The rupee string is built even when the handler or rupeeAmount is null; in that case
            // null is passed as the argument.
            if ((dirtyFlags & 0x1201000L) != 0) {
                ObservableField<String> paymentHandlerRupeeAmount;
                if (paymentHandler != null) {
                    paymentHandlerRupeeAmount = paymentHandler.rupeeAmount;
                } else {
                    paymentHandlerRupeeAmount = null;
                }
                updateRegistration(12, paymentHandlerRupeeAmount);
                String rupeeAmountValue = paymentHandlerRupeeAmount != null ? paymentHandlerRupeeAmount.get() : null;
                // The format comes from the resources of errorText, and the result is written to
                // errorText. rupeeAmount is its single argument.
                rupeeText = errorText.getResources().getString(com.briteTo.R.string.rupee_with_arg, rupeeAmountValue);
            } else {
                rupeeText = null;
            }
            if ((dirtyFlags & 0x1202000L) != 0) {
                ObservableField<String> paymentHandlerAccountText;
                if (paymentHandler != null) {
                    paymentHandlerAccountText = paymentHandler.accountText;
                } else {
                    paymentHandlerAccountText = null;
                }
                updateRegistration(13, paymentHandlerAccountText);
                if (paymentHandlerAccountText != null) {
                    accountTextValue = paymentHandlerAccountText.get();
                } else {
                    accountTextValue = null;
                }
            } else {
                accountTextValue = null;
            }
            if ((dirtyFlags & 0x1204000L) != 0) {
                ObservableBoolean paymentHandlerHeaderVisible;
                if (paymentHandler != null) {
                    paymentHandlerHeaderVisible = paymentHandler.headerVisible;
                } else {
                    paymentHandlerHeaderVisible = null;
                }
                updateRegistration(14, paymentHandlerHeaderVisible);
                boolean headerVisible;
                if (paymentHandlerHeaderVisible != null) {
                    headerVisible = paymentHandlerHeaderVisible.get();
                } else {
                    headerVisible = false;
                }
                if ((dirtyFlags & 0x1204000L) != 0) {
                    if (headerVisible) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
                headerVisibility = headerVisible ? 0 : 8;
            } else {
                headerVisibility = 0;
            }
            if ((dirtyFlags & 0x1208000L) != 0) {
                ObservableField<TransactionRecord> paymentHandlerTaxItem;
                if (paymentHandler != null) {
                    paymentHandlerTaxItem = paymentHandler.taxItem;
                } else {
                    paymentHandlerTaxItem = null;
                }
                updateRegistration(15, paymentHandlerTaxItem);
                if (paymentHandlerTaxItem != null) {
                    taxItemValue = paymentHandlerTaxItem.get();
                } else {
                    taxItemValue = null;
                }
            } else {
                taxItemValue = null;
            }
            if ((dirtyFlags & 0x1210000L) != 0) {
                ObservableBoolean paymentHandlerListVisible;
                if (paymentHandler != null) {
                    paymentHandlerListVisible = paymentHandler.listVisible;
                } else {
                    paymentHandlerListVisible = null;
                }
                updateRegistration(16, paymentHandlerListVisible);
                boolean listVisible;
                if (paymentHandlerListVisible != null) {
                    listVisible = paymentHandlerListVisible.get();
                } else {
                    listVisible = false;
                }
                if ((dirtyFlags & 0x1210000L) != 0) {
                    if (listVisible) {
                        dirtyFlags = dirtyFlags | 0x400000000L | 0x40000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000000L | 0x20000000000L;
                    }
                }
                // the maturity layout is shown exactly when the list is hidden
                if (listVisible) {
                    maturityVisibility = 8;
                } else {
                    maturityVisibility = 0;
                }
                // For listVisible true this is 0 while maturityVisibility is 8. For false it is 8
                // against 0. divider, listView and bottomLayout all take this value.
                listVisibility = listVisible ? 0 : 8;
            } else {
                listVisibility = 0;
                maturityVisibility = 0;
            }
            if ((dirtyFlags & 0x1220000L) != 0) {
                ObservableBoolean paymentHandlerTriggerVisible;
                if (paymentHandler != null) {
                    paymentHandlerTriggerVisible = paymentHandler.triggerVisible;
                } else {
                    paymentHandlerTriggerVisible = null;
                }
                updateRegistration(17, paymentHandlerTriggerVisible);
                boolean triggerVisible;
                if (paymentHandlerTriggerVisible != null) {
                    triggerVisible = paymentHandlerTriggerVisible.get();
                } else {
                    triggerVisible = false;
                }
                if ((dirtyFlags & 0x1220000L) != 0) {
                    if (triggerVisible) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }
                triggerVisibility = triggerVisible ? 0 : 8;
            } else {
                triggerVisibility = 0;
            }
            // amountItem feeds amountField through bindCommonListItem; it uses slot 18, bit
            // 0x40000.
            if ((dirtyFlags & 0x1240000L) != 0) {
                ObservableField<TransactionRecord> paymentHandlerAmountItem;
                if (paymentHandler != null) {
                    paymentHandlerAmountItem = paymentHandler.amountItem;
                } else {
                    paymentHandlerAmountItem = null;
                }
                updateRegistration(18, paymentHandlerAmountItem);
                if (paymentHandlerAmountItem != null) {
                    amountItemValue = paymentHandlerAmountItem.get();
                } else {
                    amountItemValue = null;
                }
            } else {
                amountItemValue = null;
            }
            // 0x1300000 is 0x1200000 | 0x100000 for id 20. Id 19 has no block here and is handled
            // in the label section.
            if ((dirtyFlags & 0x1300000L) != 0) {
                ObservableBoolean paymentHandlerDetailVisible;
                if (paymentHandler != null) {
                    paymentHandlerDetailVisible = paymentHandler.detailVisible;
                } else {
                    paymentHandlerDetailVisible = null;
                }
                updateRegistration(20, paymentHandlerDetailVisible);
                boolean detailVisible;
                if (paymentHandlerDetailVisible != null) {
                    detailVisible = paymentHandlerDetailVisible.get();
                } else {
                    detailVisible = false;
                }
                if ((dirtyFlags & 0x1300000L) != 0) {
                    if (detailVisible) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }
                detailVisibility = detailVisible ? 0 : 8;
            } else {
                detailVisibility = 0;
            }
        } else {
            // Java requires every local to be definitely assigned before the view section. None of
            // these values is written to a view, because each write there tests bits that can only
            // be set when the first branch runs.
            listVisibility = 0;
            amountTextValue = null;
            depositVisibility = 0;
            accountTextValue = null;
            taxItemValue = null;
            subtitleValue = null;
            detailVisibility = 0;
            noteVisibility = 0;
            totalEnabled = false;
            addAmount = false;
            maturityVisibility = 0;
            rupeeText = null;
            triggerVisibility = 0;
            feeItemValue = null;
            taxFieldVisibility = 0;
            verifyTextValue = null;
            totalItemValue = null;
            headerVisibility = 0;
            amountItemValue = null;
            agreeChecked = false;
            titleValue = null;
        }
        String amountToBeInvestedText;
        String addAmountToBeInvestedText;
        // Bits 0x2000000 and 0x4000000 are set only inside the addAmount block, so this section
        // runs only when that block ran in this pass. That block's mask 0x1280002 includes the
        // amount bit 0x80000 (id 19), so a change to paymentHandler.amount alone still reaches
        // here. The amount observable is read and passed to updateRegistration(19, ...) only at this point.
        if ((dirtyFlags & 0x6000000L) != 0) {
            ObservableField<String> paymentHandlerAmount;
            if (paymentHandler != null) {
                paymentHandlerAmount = paymentHandler.amount;
            } else {
                paymentHandlerAmount = null;
            }
            updateRegistration(19, paymentHandlerAmount);
            String amountValue;
            if (paymentHandlerAmount != null) {
                amountValue = paymentHandlerAmount.get();
            } else {
                amountValue = null;
            }
            // Only the string for the current branch is built, and the other stays null. Example:
            // addAmount false with amount "5000" sets 0x2000000, so amountToBeInvestedText becomes
            // amount_to_be_invested formatted with "5000".
            amountToBeInvestedText = (dirtyFlags & 0x2000000L) != 0
                    ? amountLabel.getResources().getString(com.briteTo.R.string.amount_to_be_invested, amountValue) : null;
            addAmountToBeInvestedText = (dirtyFlags & 0x4000000L) != 0
                    ? amountLabel.getResources().getString(com.briteTo.R.string.add_amount_to_be_invested, amountValue) : null;
        } else {
            addAmountToBeInvestedText = null;
            amountToBeInvestedText = null;
        }
        // Picks the built string by addAmount. When the addAmount block did not run, the value is
        // null, but the amountLabel write below is then skipped by the same 0x1280002 test.
        String amountLabelText = (dirtyFlags & 0x1280002L) != 0 ? !addAmount ? amountToBeInvestedText : addAmountToBeInvestedText : null;
        // Bit 0x1000000 is set only by invalidateAll(), so listeners, text watchers and the checkbox callback
        // are attached on a full rebind and not on single-field changes. They are attached before
        // the text and checked values are written in this same pass.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.amountField.setOnClickListener(mCallback1);
            // The last argument is the inverse listener. The three nulls mean there are no before,
            // on or after callbacks besides it.
            TextViewBindingAdapter.setTextWatcher(this.accountEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, accountEditTextCallback);
            TextViewBindingAdapter.setTextWatcher(this.verifyEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, verifyEditTextCallback);
            AmountToWords.setupWatcher(this.amountToWords, textCallback);
            this.triggerLabel.setOnClickListener(mCallback7);
            this.footerLayout.setOnClickListener(mCallback8);
            this.feeField.setOnClickListener(mCallback3);
            this.taxField.setOnClickListener(mCallback4);
            this.totalField.setOnClickListener(mCallback2);
            this.noteText.setOnClickListener(mCallback5);
            // Passes no plain OnCheckedChangeListener, only checkedCallback, which writes the
            // state back to the model.
            CompoundButtonBindingAdapter.setListeners(this.agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, checkedCallback);
            this.headerLayout.setOnClickListener(mCallback6);
        }
        // bindCommonListItem receives null when the handler or its amountItem is missing.
        if ((dirtyFlags & 0x1240000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.amountField, amountItemValue);
        }
        if ((dirtyFlags & 0x1202000L) != 0) {
            TextViewBindingAdapter.setText(this.accountEdit, accountTextValue);
        }
        if ((dirtyFlags & 0x1200800L) != 0) {
            TextViewBindingAdapter.setText(this.verifyEdit, verifyTextValue);
        }
        if ((dirtyFlags & 0x1200001L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
        }
        if ((dirtyFlags & 0x1200200L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
        }
        if ((dirtyFlags & 0x1200040L) != 0) {
            // Also runs after textCallback stores the user's text, since that set raises bit 0x40.
            this.amountToWords.setText(amountTextValue);
        }
        if ((dirtyFlags & 0x1200080L) != 0) {
            this.depositLayout.setVisibility(depositVisibility);
        }
        // All four views change together from one observable, so the list, its divider and
        // bottomLayout always share one visibility.
        if ((dirtyFlags & 0x1210000L) != 0) {
            this.divider.setVisibility(listVisibility);
            this.maturityLayout.setVisibility(maturityVisibility);
            this.listView.setVisibility(listVisibility);
            this.bottomLayout.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x1220000L) != 0) {
            this.triggerLabel.setVisibility(triggerVisibility);
        }
        if ((dirtyFlags & 0x1280002L) != 0) {
            TextViewBindingAdapter.setText(this.amountLabel, amountLabelText);
        }
        if ((dirtyFlags & 0x1300000L) != 0) {
            this.detailLayout.setVisibility(detailVisibility);
        }
        if ((dirtyFlags & 0x1200400L) != 0) {
            CommonTransactionField.bindCommonListItem(this.feeField, feeItemValue);
        }
        if ((dirtyFlags & 0x1200004L) != 0) {
            this.taxField.setVisibility(taxFieldVisibility);
        }
        if ((dirtyFlags & 0x1208000L) != 0) {
            CommonTransactionField.bindCommonListItem(this.taxField, taxItemValue);
        }
        // totalEnabled defaults to false, so a missing handler or observable disables totalField.
        if ((dirtyFlags & 0x1200010L) != 0) {
            this.totalField.setEnabled(totalEnabled);
        }
        if ((dirtyFlags & 0x1200008L) != 0) {
            CommonTransactionField.bindCommonListItem(this.totalField, totalItemValue);
        }
        if ((dirtyFlags & 0x1201000L) != 0) {
            TextViewBindingAdapter.setText(this.errorText, rupeeText);
        }
        if ((dirtyFlags & 0x1200020L) != 0) {
            this.noteText.setVisibility(noteVisibility);
        }
        // CompoundButtonBindingAdapter.setChecked changes the box only when the state differs.
        // Such a change fires checkedCallback, which stores the same value back into agreeChecked,
        // and ObservableBoolean then raises nothing.
        if ((dirtyFlags & 0x1200100L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.agreeCheckBox, agreeChecked);
        }
        if ((dirtyFlags & 0x1204000L) != 0) {
            this.headerLayout.setVisibility(headerVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id each mCallback was built with. Every case reads its listener fresh
        // and does nothing if it is null. An id outside 1 to 8 falls to default and is ignored.
        switch(sourceId) {
            // Id 1 comes from amountField.
            case 1: {
                // localize variables for thread safety
                // paymentListener
                com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView paymentListener = InvestorPurchaseBinding2.this.paymentListener;
                // paymentListener  != null
                boolean paymentListenerJavaLangObjectNull = false;



                paymentListenerJavaLangObjectNull = (paymentListener) != (null);
                if (paymentListenerJavaLangObjectNull) {




                    paymentListener.onAmountFieldClick();
                }
                break;
            }
            // Ids 2, 3 and 4 come from totalField, feeField and taxField, and they are the only
            // clicks routed through actionListener.
            case 2: {
                // localize variables for thread safety
                // actionListener
                com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView actionListener = InvestorPurchaseBinding2.this.actionListener;
                // actionListener  != null
                boolean actionListenerJavaLangObjectNull = false;



                actionListenerJavaLangObjectNull = (actionListener) != (null);
                if (actionListenerJavaLangObjectNull) {




                    actionListener.onTotalFieldClick();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // actionListener
                com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView actionListener = InvestorPurchaseBinding2.this.actionListener;
                // actionListener  != null
                boolean actionListenerJavaLangObjectNull = false;



                actionListenerJavaLangObjectNull = (actionListener) != (null);
                if (actionListenerJavaLangObjectNull) {




                    actionListener.onFeeFieldClick();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // actionListener
                com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView actionListener = InvestorPurchaseBinding2.this.actionListener;
                // actionListener  != null
                boolean actionListenerJavaLangObjectNull = false;



                actionListenerJavaLangObjectNull = (actionListener) != (null);
                if (actionListenerJavaLangObjectNull) {




                    actionListener.onTaxFieldClick();
                }
                break;
            }
            // Ids 5 (noteText) and 6 (headerLayout) both call onInfoClick, so the two views act
            // the same.
            case 5: {
                // localize variables for thread safety
                // paymentListener
                com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView paymentListener = InvestorPurchaseBinding2.this.paymentListener;
                // paymentListener  != null
                boolean paymentListenerJavaLangObjectNull = false;



                paymentListenerJavaLangObjectNull = (paymentListener) != (null);
                if (paymentListenerJavaLangObjectNull) {




                    paymentListener.onInfoClick();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // paymentListener
                com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView paymentListener = InvestorPurchaseBinding2.this.paymentListener;
                // paymentListener  != null
                boolean paymentListenerJavaLangObjectNull = false;



                paymentListenerJavaLangObjectNull = (paymentListener) != (null);
                if (paymentListenerJavaLangObjectNull) {




                    paymentListener.onInfoClick();
                }
                break;
            }
            // Id 7 comes from triggerLabel; while triggerVisible keeps it gone, it cannot be
            // clicked.
            case 7: {
                // localize variables for thread safety
                // paymentListener
                com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView paymentListener = InvestorPurchaseBinding2.this.paymentListener;
                // paymentListener  != null
                boolean paymentListenerJavaLangObjectNull = false;



                paymentListenerJavaLangObjectNull = (paymentListener) != (null);
                if (paymentListenerJavaLangObjectNull) {




                    paymentListener.onTriggerClick();
                }
                break;
            }
            // Id 8 comes from footerLayout.
            case 8: {
                // localize variables for thread safety
                // paymentListener
                com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView paymentListener = InvestorPurchaseBinding2.this.paymentListener;
                // paymentListener  != null
                boolean paymentListenerJavaLangObjectNull = false;



                paymentListenerJavaLangObjectNull = (paymentListener) != (null);
                if (paymentListenerJavaLangObjectNull) {




                    paymentListener.onFooterClick();
                }
                break;
            }
            default:
                break;
        }
    }
}
