/*
 * Binds an SIP form layout to a SipFormViewModel held in sipSchedule and to two presenters,
 * sipFund and sipPlan, keeping the views in step with the model's observable fields. Setters and
 * observable changes OR bits into mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, then updates only the views whose inputs changed. Fifteen
 * observables are registered under local ids 0 to 14, and onFieldChange turns each id back into
 * its dirty bit. Clicks and the checkbox toggle arrive through numbered callbacks that look up the
 * current presenter when they fire, while two inverse listeners copy the checkbox state and the
 * amount text back into the view model.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.BR;
import com.briteTo.newinvestor.sip.SipContract;
import com.briteTo.newinvestor.sip.TopUpContract;
import com.briteTo.newinvestor.sip.model.SipFormViewModel;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Data binding for the SIP form layout. Views are shown from the SipFormViewModel in sipSchedule,
 * clicks go to the sipFund and sipPlan presenters, and the checkbox and amountField text are written
 * back into the view model.
 */
public class SipFormBinding2 extends FragmentNewInvestorSipAddMoreBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // Inverse Binding Event Handlers
    private InverseBindingListener mCheckBoxListener = new InverseBindingListener() {
        // Runs when termsCheckBox's checked state changes, once it is registered during the
        // full-rebind step. It copies isChecked into viewModel.showAmount and does nothing if
        // either the view model or that field is null.
        @Override
        public void onChange() {
            // Inverse of viewModel.showAmount
            //         is viewModel.showAmount.set(boolean)
            boolean callbackArg0 = termsCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.showAmount
            ObservableBoolean viewModelShowAmount = null;
            // viewModel
            SipFormViewModel viewModel = sipSchedule;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelShowAmount = viewModel.showAmount;

                boolean viewModelShowAmountJavaLangObjectNull = false;



                viewModelShowAmountJavaLangObjectNull = (viewModelShowAmount) != (null);
                if (viewModelShowAmountJavaLangObjectNull) {




                    // Writing showAmount notifies its registration under local id 0, so the next
                    // executeBindings re-applies it to termsCheckBox and progressFrame; for
                    // example, unchecking sets it false and progressFrame becomes VISIBLE.
                    viewModelShowAmount.set(callbackArg0);
                }
            }
        }
    };
    /**
     * Copies amountToWords' text into viewModel.amountText. It is handed to
     * AmountToWords.setupWatcher during the full-rebind step and skips the write when the view
     * model or amountText is null.
     */
    private InverseBindingListener mTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.amountText
            //         is viewModel.amountText.set((java.lang.String) callbackArg_0)
            String callbackArg0 = amountToWords.getText();
            // localize variables for thread safety
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.amountText
            ObservableField<String> viewModelAmountText = null;
            // viewModel
            SipFormViewModel viewModel = sipSchedule;



            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {




                viewModelAmountText = viewModel.amountText;

                boolean viewModelAmountTextJavaLangObjectNull = false;



                viewModelAmountTextJavaLangObjectNull = (viewModelAmountText) != (null);
                if (viewModelAmountTextJavaLangObjectNull) {




                    // The write marks local id 14 dirty, and the resulting rebind calls
                    // amountToWords.setText with the same string that was just read from it.
                    viewModelAmountText.set(callbackArg0);
                }
            }
        }
    };

    /**
     * Root ScrollView of the layout, taken from slot 0 of the bindings array.
     */
    private final ScrollView mboundView0;

    /**
     * Text views without ids, each filled from one string field of the view model: 7 bankCode, 9
     * bankName, 10 bankCity, 12 accountNo, 13 pan, 15 pan2, 16 pan3.
     */
    private final IPruMFTextView mboundView10;

    private final IPruMFTextView mboundView12;

    private final IPruMFTextView mboundView13;

    private final IPruMFTextView mboundView15;

    private final IPruMFTextView mboundView16;
    /**
     * mboundView18, 21, 22 and 23 carry click callbacks 10 to 13. mboundView20 and mboundView23
     * also switch visibility with showTopUp: 20 is shown while it is false and 23 while it is
     * true.
     */
    private final LinearLayout mboundView18;
    private final LinearLayout mboundView20;
    private final IPruMFTextView mboundView21;
    private final IPruMFTextView mboundView22;
    private final LinearLayout mboundView23;
    private final IPruMFTextView mboundView7;

    private final IPruMFTextView mboundView9;

    /**
     * Click listeners that forward to _internalCallbackOnClick with the number in their name as
     * the position. They are created once in the constructor and attached only when the
     * full-rebind bit is set.
     */
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback12;

    /**
     * Position 5 is the only checked-change callback; it routes to
     * _internalCallbackOnCheckedChanged, and the click switch has no case 5.
     */
    private final CompoundButton.OnCheckedChangeListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback3;

    /**
     * mapBindings walks root and fills a 25-slot array; views with binding tags go to their index,
     * and the one id listed in sViewsWithIds goes to slot 24.
     */
    public SipFormBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 15 to the superclass as the count of local observable ids (0 to 14, the same range
     * onFieldChange handles), plus the views with ids taken from their fixed slots; a layout whose
     * view types differ fails here with ClassCastException.
     */
    private SipFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
                , (FrameLayout) bindings[19]
                , (ImageView) bindings[24]
                , (LinearLayout) bindings[4]
        );
        // Each mapped view's tag is reset to null once the view sits in the bindings array.
        this.termsCheckBox.setTag(null);
        this.checkboxLayout.setTag(null);
        this.toggleLayout.setTag(null);
        this.amountToWords.setTag(null);
        // Views without ids are kept in private final fields, each read from its fixed slot.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (IPruMFTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView12 = (IPruMFTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (IPruMFTextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (IPruMFTextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (IPruMFTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (LinearLayout) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView20 = (LinearLayout) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (IPruMFTextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (IPruMFTextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (LinearLayout) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView7 = (IPruMFTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (IPruMFTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.unitsField.setTag(null);
        this.balanceField.setTag(null);
        this.amountField.setTag(null);
        this.amountSection.setTag(null);
        this.unitsButtonLayout.setTag(null);
        this.progressFrame.setTag(null);
        this.rupeeLayout.setTag(null);
        // initialize
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback5 = new android.databinding.generated.callback.OnCheckedChangeListener(this, 5);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Sets the full-rebind bit and schedules the first executeBindings, which is also the pass
        // that attaches every listener below.
        invalidateAll();
    }
    /**
     * Only the toggle icon is located by id; it lands in slot 24 and becomes the ImageView
     * argument of the superclass constructor.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        sViewsWithIds.put(com.briteTo.R.id.top_up_toggle_icon, 24);
    }

    // bit flags marking which bindings have to be re-evaluated
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Replaces the flags with 0x40000 rather than OR-ing into them. Every mask tested in
     * executeBindings includes that bit, so every view and listener is re-applied. The field
     * starts with every bit set until the constructor calls this.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40000L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still set, that is, between a setter or observable change and
     * the executeBindings pass that clears the bits.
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
     * Stores the click-target presenter and sets bit 0x8000. No mask in executeBindings includes
     * that bit, so no view is rewritten; the callbacks read this.sipFund when they fire, so a new
     * presenter takes effect on the next click.
     */
    @Override
    public void setSipFund(SipContract.SipPresenter sipFund) {
        this.sipFund = sipFund;
        synchronized (this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Same pattern for the TopUp presenter with bit 0x10000, which is also in no executeBindings
     * mask; only callbacks 11 to 13 read this field.
     */
    @Override
    public void setSipPlan(TopUpContract.TopUpPresenter sipPlan) {


        this.sipPlan = sipPlan;
        synchronized (this) {
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    /**
     * Swapping the view model sets 0x20000, which every per-field mask includes, so every field is
     * re-read and every registration moves to the new model's observables. With null, the
     * registrations are cleared and the views get defaults: null text, progressFrame VISIBLE,
     * alpha 0.7, rupeeLayout GONE and mboundView20 shown.
     */
    @Override
    public void setSipSchedule(SipFormViewModel sipSchedule) {


        this.sipSchedule = sipSchedule;
        synchronized (this) {
            mDirtyFlags |= 0x20000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot passed to updateRegistration in executeBindings, and each handler
     * maps id n to dirty bit 1 << n; id 3, bankCity, sets 0x8. Returning true tells the base class
     * to schedule a rebind, and any id outside 0 to 14 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCheckedObservable((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeFirstTextObservable((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeSecondTextObservable((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeThirdTextObservable((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeFourthTextObservable((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeTransactionObservable((ObservableField<TransactionRecord>) object, fieldId);
            case 6 :
                return onChangeEnabledObservable((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeTransactionObservableTwo((ObservableField<TransactionRecord>) object, fieldId);
            case 8 :
                return onChangeTransactionObservableThree((ObservableField<TransactionRecord>) object, fieldId);
            case 9 :
                return onChangeStringObservableA((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeStringObservableB((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeVisibleObservable((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeVisibleObservableTwo((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeStringObservableC((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeStringObservableD((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Local id 0, showAmount, sets bit 0x1. Only a whole-object change (BR._all) counts, which is
     * how ObservableBoolean and ObservableField report set(); any other property id returns false.
     */
    private boolean onChangeCheckedObservable(ObservableBoolean CheckedObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1, pan2, sets bit 0x2, which drives mboundView15's text.
     */
    private boolean onChangeFirstTextObservable(ObservableField<String> FirstTextObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2, pan, sets bit 0x4, which drives mboundView13's text.
     */
    private boolean onChangeSecondTextObservable(ObservableField<String> SecondTextObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3, bankCity, sets bit 0x8, which drives mboundView10's text.
     */
    private boolean onChangeThirdTextObservable(ObservableField<String> ThirdTextObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4, accountNo, sets bit 0x10, which drives mboundView12's text.
     */
    private boolean onChangeFourthTextObservable(ObservableField<String> FourthTextObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5, topUp, sets bit 0x20, which drives the balance shown in unitsField.
     */
    private boolean onChangeTransactionObservable(ObservableField<TransactionRecord> TransactionObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6, termsChecked, sets bit 0x40. This drives the alpha of checkboxLayout and
     * unitsButtonLayout and, together with showTopUp, their enabled state.
     */
    private boolean onChangeEnabledObservable(ObservableBoolean EnabledObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 7, capitalObservable, sets bit 0x80, which drives balanceField.
     */
    private boolean onChangeTransactionObservableTwo(ObservableField<TransactionRecord> TransactionObservableTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 8, availableObservable, sets bit 0x100, which drives amountField.
     */
    private boolean onChangeTransactionObservableThree(ObservableField<TransactionRecord> TransactionObservableThree, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 9, bankName, sets bit 0x200, which drives mboundView9's text.
     */
    private boolean onChangeStringObservableA(ObservableField<String> StringObservableA, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 10, bankCode, sets bit 0x400, which drives mboundView7's text.
     */
    private boolean onChangeStringObservableB(ObservableField<String> StringObservableB, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 11, showTopUp, sets bit 0x800. It drives the enabled state of several views and the
     * visibility of mboundView20 and mboundView23.
     */
    private boolean onChangeVisibleObservable(ObservableBoolean VisibleObservable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 12, showFrequency, sets bit 0x1000, which drives rupeeLayout's visibility.
     */
    private boolean onChangeVisibleObservableTwo(ObservableBoolean VisibleObservableTwo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 13, pan3, sets bit 0x2000, which drives mboundView16's text.
     */
    private boolean onChangeStringObservableC(ObservableField<String> StringObservableC, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 14, amountText, sets bit 0x4000, which drives amountToWords' text.
     */
    private boolean onChangeStringObservableD(ObservableField<String> StringObservableD, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each view-model field has a mask made of its own bit plus 0x20000 (model swapped) and
     * 0x40000 (full rebind). A matching branch reads the field and re-registers its observable
     * under the same local id, and the write-back section afterwards touches only views whose mask
     * matched.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change arriving during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableBoolean viewModelShowAmount = null;
        SipContract.SipPresenter sipFund = this.sipFund;
        String viewModelPan = null;
        TopUpContract.TopUpPresenter sipPlan = this.sipPlan;
        int viewModelShowAmountVisibility = 0;
        boolean viewModelShowAmountValue = false;
        String viewModelPan2 = null;
        // sipSchedule is read once so the whole pass works against a single view model even if the
        // setter runs meanwhile.
        SipFormViewModel viewModel = sipSchedule;
        String viewModelAccountNo = null;
        TransactionRecord viewModelCapital = null;
        String viewModelBankCode = null;
        TransactionRecord viewModelAvailable = null;
        float viewModelTermsCheckedAlpha = 0;
        int viewModelShowFrequencyVisibility = 0;
        int viewModelHideTopUpVisibility = 0;
        TransactionRecord viewModelTopUp = null;
        String viewModelBankName = null;
        int viewModelShowTopUpVisibility = 0;
        boolean viewModelShowTopUpValue = false;
        String viewModelPan3 = null;
        String viewModelAmountText = null;
        String viewModelBankCity = null;
        ObservableBoolean viewModelTermsChecked = null;
        boolean viewModelTermsCheckedValue = false;

        // 0x67fff covers local ids 0 to 14 plus 0x20000 and 0x40000; the presenter bits 0x8000 and
        // 0x10000 fall outside it because presenters are read only in the callbacks.
        if ((dirtyFlags & 0x67fffL) != 0) {
            if ((dirtyFlags & 0x60001L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.showAmount
                        viewModelShowAmount = viewModel.showAmount;
                    }
                // Re-registering under id 0 moves the listener to the current showAmount, or drops
                // it when the model or field is null, so an observable from a replaced model no
                // longer triggers rebinds.
                updateRegistration(0, viewModelShowAmount);


                if (viewModelShowAmount != null) {
                    // read viewModel.showAmount.get()
                    viewModelShowAmountValue = viewModelShowAmount.get();
                }
                // Bits 0x4000000 and 0x2000000 record in the local copy which ternary arm was
                // taken; they are never written back to mDirtyFlags.
                if((dirtyFlags & 0x60001L) != 0) {
                    if(viewModelShowAmountValue) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }


                    // read viewModel.showAmount.get() ? View.GONE : View.VISIBLE
                    viewModelShowAmountVisibility = viewModelShowAmountValue ? View.GONE : View.VISIBLE;
            }
            // Example: viewModel.pan2.set(...) sets 0x2; only this mask matches, so only pan2 is
            // re-read and only mboundView15 is rewritten.
            if ((dirtyFlags & 0x60002L) != 0) {
                ObservableField<String> viewModelPan2Observable = null;

                    if (viewModel != null) {
                        // read viewModel.pan2
                        viewModelPan2Observable = viewModel.pan2;
                    }
                updateRegistration(1, viewModelPan2Observable);
                if (viewModelPan2Observable != null) {
                    viewModelPan2 = viewModelPan2Observable.get();
                }
            }
            if ((dirtyFlags & 0x60004L) != 0) {
                ObservableField<String> viewModelPanObservable = null;

                    if (viewModel != null) {
                        // read viewModel.pan
                        viewModelPanObservable = viewModel.pan;
                    }
                updateRegistration(2, viewModelPanObservable);
                if (viewModelPanObservable != null) {
                    viewModelPan = viewModelPanObservable.get();
                }
            }
            if ((dirtyFlags & 0x60008L) != 0) {
                ObservableField<String> viewModelBankCityObservable = null;

                    if (viewModel != null) {
                        // read viewModel.bankCity
                        viewModelBankCityObservable = viewModel.bankCity;
                    }
                updateRegistration(3, viewModelBankCityObservable);
                if (viewModelBankCityObservable != null) {
                    viewModelBankCity = viewModelBankCityObservable.get();
                }
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                ObservableField<String> viewModelAccountNoObservable = null;

                    if (viewModel != null) {
                        // read viewModel.accountNo
                        viewModelAccountNoObservable = viewModel.accountNo;
                    }
                updateRegistration(4, viewModelAccountNoObservable);
                if (viewModelAccountNoObservable != null) {
                    viewModelAccountNo = viewModelAccountNoObservable.get();
                }
            }
            if ((dirtyFlags & 0x60020L) != 0) {
                ObservableField<TransactionRecord> viewModelTopUpObservable = null;

                    if (viewModel != null) {
                        // read viewModel.topUp
                        viewModelTopUpObservable = viewModel.topUp;
                    }
                updateRegistration(5, viewModelTopUpObservable);
                if (viewModelTopUpObservable != null) {
                    viewModelTopUp = viewModelTopUpObservable.get();
                }
            }
            // termsChecked is read here only on its own bit or a model or full-rebind bit; when
            // showTopUp turns out true, the branch guarded by 0x100000 further down reads it as
            // well.
            if ((dirtyFlags & 0x60040L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.termsChecked
                        viewModelTermsChecked = viewModel.termsChecked;
                    }
                updateRegistration(6, viewModelTermsChecked);


                if (viewModelTermsChecked != null) {
                    // read viewModel.termsChecked.get()
                    viewModelTermsCheckedValue = viewModelTermsChecked.get();
                }
                // The alpha is 1.0 when terms are checked and 0.7 otherwise; for example,
                // termsChecked false gives checkboxLayout and unitsButtonLayout 0.7.
                if((dirtyFlags & 0x60040L) != 0) {
                    if(viewModelTermsCheckedValue) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }


                    // read viewModel.termsChecked.get() ? 1.0f : 0.7f
                    viewModelTermsCheckedAlpha = viewModelTermsCheckedValue ? 1.0f : 0.7f;
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                ObservableField<TransactionRecord> viewModelCapitalObservable = null;

                    if (viewModel != null) {
                        // read viewModel.capitalObservable
                        viewModelCapitalObservable = viewModel.capitalObservable;
                    }
                updateRegistration(7, viewModelCapitalObservable);
                if (viewModelCapitalObservable != null) {
                    viewModelCapital = viewModelCapitalObservable.get();
                }
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                ObservableField<TransactionRecord> viewModelAvailableObservable = null;

                    if (viewModel != null) {
                        // read viewModel.availableObservable
                        viewModelAvailableObservable = viewModel.availableObservable;
                    }
                updateRegistration(8, viewModelAvailableObservable);
                if (viewModelAvailableObservable != null) {
                    viewModelAvailable = viewModelAvailableObservable.get();
                }
            }
            if ((dirtyFlags & 0x60200L) != 0) {
                ObservableField<String> viewModelBankNameObservable = null;

                    if (viewModel != null) {
                        // read viewModel.bankName
                        viewModelBankNameObservable = viewModel.bankName;
                    }
                updateRegistration(9, viewModelBankNameObservable);
                if (viewModelBankNameObservable != null) {
                    viewModelBankName = viewModelBankNameObservable.get();
                }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                ObservableField<String> viewModelBankCodeObservable = null;

                    if (viewModel != null) {
                        // read viewModel.bankCode
                        viewModelBankCodeObservable = viewModel.bankCode;
                    }
                updateRegistration(10, viewModelBankCodeObservable);
                if (viewModelBankCodeObservable != null) {
                    viewModelBankCode = viewModelBankCodeObservable.get();
                }
            }
            // Also runs on a termsChecked change (0x40), because the enabled state of
            // checkboxLayout and unitsButtonLayout needs the showTopUp value too.
            if ((dirtyFlags & 0x60840L) != 0) {
                ObservableBoolean viewModelShowTopUp = null;

                    if (viewModel != null) {
                        // read viewModel.showTopUp
                        viewModelShowTopUp = viewModel.showTopUp;
                    }
                updateRegistration(11, viewModelShowTopUp);


                if (viewModelShowTopUp != null) {
                    // read viewModel.showTopUp.get()
                    viewModelShowTopUpValue = viewModelShowTopUp.get();
                }
                // When showTopUp is true, 0x100000 is set so the later branch re-reads
                // termsChecked even if its own branch was skipped in this pass.
                if((dirtyFlags & 0x60840L) != 0) {
                    if(viewModelShowTopUpValue) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x60800L) != 0) {
                    if(viewModelShowTopUpValue) {
                            dirtyFlags |= 0x400000L|0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L|0x20000000L;
                    }
                }
                // Recomputed only when showTopUp, the model or the full-rebind bit changed; a
                // termsChecked-only change (0x40) skips this, and the views written under 0x60800
                // keep their current state.
                if ((dirtyFlags & 0x60800L) != 0) {
                    // read showTopUp.get() ? View.VISIBLE : View.GONE
                    viewModelShowTopUpVisibility = viewModelShowTopUpValue ? View.VISIBLE : View.GONE;
                    // read showTopUp.get() ? View.GONE : View.VISIBLE
                    viewModelHideTopUpVisibility = viewModelShowTopUpValue ? View.GONE : View.VISIBLE;
                }
            }
            // showFrequency true shows rupeeLayout; false hides it with GONE.
            if ((dirtyFlags & 0x61000L) != 0) {
                ObservableBoolean viewModelShowFrequency = null;

                    if (viewModel != null) {
                        // read viewModel.showFrequency
                        viewModelShowFrequency = viewModel.showFrequency;
                    }
                updateRegistration(12, viewModelShowFrequency);

                boolean viewModelShowFrequencyValue = false;
                if (viewModelShowFrequency != null) {
                    // read viewModel.showFrequency.get()
                    viewModelShowFrequencyValue = viewModelShowFrequency.get();
                }
                if((dirtyFlags & 0x61000L) != 0) {
                    if(viewModelShowFrequencyValue) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read viewModel.showFrequency.get() ? View.VISIBLE : View.GONE
                    viewModelShowFrequencyVisibility = viewModelShowFrequencyValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                ObservableField<String> viewModelPan3Observable = null;

                    if (viewModel != null) {
                        // read viewModel.pan3
                        viewModelPan3Observable = viewModel.pan3;
                    }
                updateRegistration(13, viewModelPan3Observable);
                if (viewModelPan3Observable != null) {
                    viewModelPan3 = viewModelPan3Observable.get();
                }
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                ObservableField<String> viewModelAmountTextObservable = null;

                    if (viewModel != null) {
                        // read viewModel.amountText
                        viewModelAmountTextObservable = viewModel.amountText;
                    }
                updateRegistration(14, viewModelAmountTextObservable);
                if (viewModelAmountTextObservable != null) {
                    viewModelAmountText = viewModelAmountTextObservable.get();
                }
            }
        }

        // Example: only showTopUp changes to true, so the flags are 0x800 and the termsChecked
        // branch did not run, but 0x100000 was set above, so termsChecked is read and registered
        // here. When showTopUp is false this is skipped and the value stays false.
        if ((dirtyFlags & 0x100000L) != 0) {
            // read viewModel.termsChecked

            if (viewModel != null) {
                // read viewModel.termsChecked
                viewModelTermsChecked = viewModel.termsChecked;
            }
        updateRegistration(6, viewModelTermsChecked);


            if (viewModelTermsChecked != null) {
                // read viewModel.termsChecked.get()
                viewModelTermsCheckedValue = viewModelTermsChecked.get();
            }
            if((dirtyFlags & 0x60040L) != 0) {
                if(viewModelTermsCheckedValue) {
                        dirtyFlags |= 0x10000000L;
                }
                else {
                        dirtyFlags |= 0x8000000L;
                }
            }
        }

        // Combines the two flags into showTopUp && termsChecked for the enabled state of
        // checkboxLayout and unitsButtonLayout; showTopUp false with termsChecked true still
        // disables both. The else arm keeps the default false when neither input changed, and the
        // value is then not used.
        if ((dirtyFlags & 0x60840L) != 0) {
            // read showTopUp.get() ? viewModel.termsChecked.get() : false
            if (!viewModelShowTopUpValue) {
                viewModelTermsCheckedValue = false;
            }
        } else {
            viewModelTermsCheckedValue = false;
        }

        // The checkbox mirrors showAmount. progressFrame is GONE while showAmount is true and
        // VISIBLE while it is false.
        if ((dirtyFlags & 0x60001L) != 0) {


            CompoundButtonBindingAdapter.setChecked(this.termsCheckBox, viewModelShowAmountValue);


            this.progressFrame.setVisibility(viewModelShowAmountVisibility);
        }
        // showTopUp true enables termsCheckBox, toggleLayout, amountToWords and amountSection,
        // shows mboundView23 and hides mboundView20; false does the reverse.
        if ((dirtyFlags & 0x60800L) != 0) {


            this.termsCheckBox.setEnabled(viewModelShowTopUpValue);
            this.toggleLayout.setEnabled(viewModelShowTopUpValue);
            this.amountToWords.setEnabled(viewModelShowTopUpValue);
            this.mboundView20.setVisibility(viewModelHideTopUpVisibility);
			this.mboundView23.setVisibility(viewModelShowTopUpVisibility);
            this.amountSection.setEnabled(viewModelShowTopUpValue);

        }
        // Listeners are attached only on the full-rebind bit set by invalidateAll, so ordinary
        // field changes do not attach them again.
        if ((dirtyFlags & 0x40000L) != 0) {


            // A checked change reaches both mCallback5, which calls the presenter's
            // onTopUpToggled, and mCheckBoxListener, which writes showAmount, so one toggle
            // notifies the presenter and updates the model.
            CompoundButtonBindingAdapter.setListeners(this.termsCheckBox, mCallback5, mCheckBoxListener);
            this.checkboxLayout.setOnClickListener(mCallback9);
            this.toggleLayout.setOnClickListener(mCallback6);
            // setupWatcher receives the inverse listener that copies the view's text into
            // amountText.
            AmountToWords.setupWatcher(this.amountToWords, mTextListener);
            // mboundView18 leads to sipFund.goBack, while mboundView21 to mboundView23 lead to the
            // TopUp presenter.
            this.mboundView18.setOnClickListener(mCallback10);
            this.mboundView21.setOnClickListener(mCallback11);
            this.mboundView22.setOnClickListener(mCallback12);
            this.mboundView23.setOnClickListener(mCallback13);
            // unitsField, balanceField and amountField use callbacks 2, 3 and 1; amountSection,
            // unitsButtonLayout and rupeeLayout use 7, 8 and 4.
            this.unitsField.setOnClickListener(mCallback2);
            this.balanceField.setOnClickListener(mCallback3);
            this.amountField.setOnClickListener(mCallback1);
            this.amountSection.setOnClickListener(mCallback7);
            this.unitsButtonLayout.setOnClickListener(mCallback8);
            this.rupeeLayout.setOnClickListener(mCallback4);

        }

        // setAlpha exists only from API 11, so older builds skip the alpha; the enabled state
        // below is not gated this way.
        if (((dirtyFlags & 0x60040L) != 0) && (getBuildSdkInt() >= 11)) {
            // api target 11

            this.checkboxLayout.setAlpha(viewModelTermsCheckedAlpha);
            this.unitsButtonLayout.setAlpha(viewModelTermsCheckedAlpha);
        }
        // Enabled only when showTopUp and termsChecked are both true, as combined above.
        if ((dirtyFlags & 0x60840L) != 0) {

            this.checkboxLayout.setEnabled(viewModelTermsCheckedValue);
            this.unitsButtonLayout.setEnabled(viewModelTermsCheckedValue);
        }
        if ((dirtyFlags & 0x64000L) != 0) {

            // amountText is pushed into the view here, and the inverse listener writes the other
            // way, so view and field stay in step.
            this.amountToWords.setText(viewModelAmountText);
        }
        // Each string field goes to its own text view only when that field's bit, the model bit or
        // the full-rebind bit is set; a null field or a null model sets null text.
        if ((dirtyFlags & 0x60008L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView10, viewModelBankCity);
        }
        if ((dirtyFlags & 0x60010L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView12, viewModelAccountNo);
        }
        if ((dirtyFlags & 0x60004L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView13, viewModelPan);
        }
        if ((dirtyFlags & 0x60002L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView15, viewModelPan2);
        }
        if ((dirtyFlags & 0x62000L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView16, viewModelPan3);
        }
        if ((dirtyFlags & 0x60400L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView7, viewModelBankCode);
        }
        if ((dirtyFlags & 0x60200L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView9, viewModelBankName);
        }
        // The three TransactionRecord fields go through CommonTransactionField.setBalance: topUp
        // to unitsField, capitalObservable to balanceField and availableObservable to amountField,
        // with null passed when the model is null.
        if ((dirtyFlags & 0x60020L) != 0) {

            CommonTransactionField.setBalance(this.unitsField, viewModelTopUp);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

            CommonTransactionField.setBalance(this.balanceField, viewModelCapital);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

            CommonTransactionField.setBalance(this.amountField, viewModelAvailable);
        }
        if ((dirtyFlags & 0x61000L) != 0) {

            this.rupeeLayout.setVisibility(viewModelShowFrequencyVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int position, View callbackArg_0) {
        // position is the number each listener was created with in the constructor. Cases 1 to 4
        // and 6 to 10 call the SIP presenter and 11 to 13 the TopUp presenter; a null presenter
        // makes the click do nothing.
        switch(position) {
            // Position 1 is mCallback1 on the amountField field.
            case 1: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.isTopUpEnabled();
                }
                break;
            }
            // Position 2 comes from unitsField and calls hideTopUp.
            case 2: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.hideTopUp();
                }
                break;
            }
            // Position 3 comes from balanceField.
            case 3: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.showSummary();
                }
                break;
            }
            // Position 4 comes from rupeeLayout and always passes true.
            case 4: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.setTopUpVisible((true));
                }
                break;
            }
            // Position 6 comes from toggleLayout, which is enabled only while showTopUp is true.
            case 6: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.scrollToBottom();
                }
                break;
            }
            // Position 7 comes from amountSection, which is also enabled only while showTopUp is
            // true.
            case 7: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.dismissDialogs();
                }
                break;
            }
            // Position 8 comes from unitsButtonLayout, which is enabled only when showTopUp and
            // termsChecked are both true.
            case 8: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.validateInputs();
                }
                break;
            }
            // Position 9 comes from checkboxLayout, which follows the same enabled rule as
            // unitsButtonLayout.
            case 9: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.showLoader();
                }
                break;
            }
            // Position 10 comes from mboundView18 and is the only goBack that goes to the SIP
            // presenter.
            case 10: {
                // sipFund
                SipContract.SipPresenter sipFund = this.sipFund;
                // sipFund != null
                boolean sipFundJavaLangObjectNull = false;


                sipFundJavaLangObjectNull = (sipFund) != (null);
                if (sipFundJavaLangObjectNull) {


                    sipFund.goBack();
                }
                break;
            }
            // Positions 11 to 13 come from mboundView21, 22 and 23 and use the TopUp presenter;
            // mboundView23 is visible only while showTopUp is true.
            case 11: {
                // sipPlan
                TopUpContract.TopUpPresenter sipPlan = this.sipPlan;
                // sipPlan != null
                boolean sipPlanJavaLangObjectNull = false;


                sipPlanJavaLangObjectNull = (sipPlan) != (null);
                if (sipPlanJavaLangObjectNull) {


                    sipPlan.goBack();
                }
                break;
            }
            case 12: {
                // sipPlan
                TopUpContract.TopUpPresenter sipPlan = this.sipPlan;
                // sipPlan != null
                boolean sipPlanJavaLangObjectNull = false;


                sipPlanJavaLangObjectNull = (sipPlan) != (null);
                if (sipPlanJavaLangObjectNull) {


                    sipPlan.proceed();
                }
                break;
            }
            case 13: {
                // sipPlan
                TopUpContract.TopUpPresenter sipPlan = this.sipPlan;
                // sipPlan != null
                boolean sipPlanJavaLangObjectNull = false;


                sipPlanJavaLangObjectNull = (sipPlan) != (null);
                if (sipPlanJavaLangObjectNull) {


                    sipPlan.editTopUp();
                }
                break;
            }
        }
    }
    /**
     * Only mCallback5 uses this path, so position is not checked. When sipFund is set, it receives
     * the button and its new checked state through onTopUpToggled.
     */
    @Override
    public final void _internalCallbackOnCheckedChanged(int position, CompoundButton callbackArg_0, boolean callbackArg_1) {
        // sipFund
        SipContract.SipPresenter sipFund = this.sipFund;
        // sipFund != null
        boolean sipFundJavaLangObjectNull = false;



        sipFundJavaLangObjectNull = (sipFund) != (null);
        if (sipFundJavaLangObjectNull) {




            sipFund.onTopUpToggled(callbackArg_0, callbackArg_1);
        }
    }
}
