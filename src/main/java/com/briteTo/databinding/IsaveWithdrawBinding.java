/*
 * Binds an iSave withdrawal screen to two sources: an IsaveAmountViewModel, which supplies the
 * observable texts and flags shown on screen, and an IsaveContract.IsaveSchemeView, which receives
 * some button clicks. A change to the view model, to one of its fourteen observed fields, or a
 * full invalidation sets bits in dirtyFlags and asks for a rebind. executeBindings then reads and
 * clears those bits under a lock, re-reads only the fields whose bits are set, and pushes the
 * values into the matching views. Clicks come back through one callback keyed by a small source
 * id. The terms checkbox also writes its checked state back into the view model.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.briteTo.investortransaction.isave.IsaveAmountViewModel;
import com.briteTo.investortransaction.isave.IsaveContract;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * View binding for the withdrawal layout. The base class holds the views shared with other iSave
 * transaction bindings, and this subclass holds the rest. The constructor must run before any
 * setter, because it attaches the click listeners and queues the first full bind.
 */
public class IsaveWithdrawBinding extends ISaveTransactionBindingBase implements OnClickListener.Listener{
    /**
     * The layout embeds no included layouts, so mapBindings gets null here.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps view ids to their slots in the array that mapBindings fills. Those slots must match the
     * indices the private constructor casts from.
     */
    private static final SparseIntArray viewIndexById;

    static {
        // Only the sixteen views looked up by id are listed, at slots 28 to 43. The constructor
        // reads slots 0 to 27 as well.
        viewIndexById = new SparseIntArray();
        viewIndexById.put(com.briteTo.R.id.withdraw_radio_group, 28);
        viewIndexById.put(com.briteTo.R.id.instant_withdraw_radio_btn, 29);
        viewIndexById.put(com.briteTo.R.id.withdraw_radio_btn, 30);
        viewIndexById.put(com.briteTo.R.id.balance_units_static_text, 31);
        viewIndexById.put(com.briteTo.R.id.redeem_radio_group, 32);
        viewIndexById.put(com.briteTo.R.id.redeem_radio_amt, 33);
        viewIndexById.put(com.briteTo.R.id.redeem_radio_units, 34);
        viewIndexById.put(com.briteTo.R.id.redeem_radio_all_units, 35);
        viewIndexById.put(com.briteTo.R.id.user_withdraw_input, 36);
        viewIndexById.put(com.briteTo.R.id.isave_redeem_hint, 37);
        viewIndexById.put(com.briteTo.R.id.withdraw_user_amount_input, 38);
        viewIndexById.put(com.briteTo.R.id.isave_amount_invested, 39);
        viewIndexById.put(com.briteTo.R.id.redeem_detail_units_edit, 40);
        viewIndexById.put(com.briteTo.R.id.isave_folio_number_hint, 41);
        viewIndexById.put(com.briteTo.R.id.redeem_rupee_symbol, 42);
        viewIndexById.put(com.briteTo.R.id.isave_withdraw_terms_checkbox, 43);
    }

    /**
     * Views used only by this binding. The views passed to the super constructor are reached
     * through the base class fields.
     */
    private final ScrollView scrollContainer;
    private final LinearLayout firstSection;
    private final LinearLayout secondSection;
    private final IPruMFTextView titleText;
    private final LinearLayout redeemSection;
    private final IPruMFTextView folioText;
    private final ImageView closeIcon;
    private final LinearLayout infoLayout;
    private final IPruMFTextView errorText;
    private final Button submitButton;
    private final IPruMFTextView holdingText;
    private final Button cancelButton;
    private final Button nextButton;
    private final LinearLayout redeemContainer;
    private final LinearLayout unitsSection;
    private final LinearLayout allUnitsLayout;
    private final View divider;
    private final LinearLayout redeemLayout;
    private final LinearLayout feeLayout;
    private final LinearLayout amountLayout;
    /**
     * Each listener wraps this binding with a fixed source id, and _internalCallbackOnClick uses
     * that id to choose the action. The field names do not decide the action, so check the id when
     * rewiring a button.
     */
    private final View.OnClickListener infoClickListener;
    private final View.OnClickListener allUnitsClickListener;
    private final View.OnClickListener closeClickListener;
    private final View.OnClickListener nextClickListener;
    private final View.OnClickListener cancelClickListener;
    private final View.OnClickListener infoIconClickListener;
    private final View.OnClickListener firstSectionClickListener;
    private final View.OnClickListener submitClickListener;
    private final View.OnClickListener secondSectionClickListener;
    private final View.OnClickListener backClickListener;

    // Two-way binding: pushes the checkbox state back into the view model.
    private InverseBindingListener checkListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean isSubmitVisible = purchaseCheckBox.isChecked();
            IsaveAmountViewModel temp = purchaseData;
            // If no view model is set yet, or it has no isSubmitVisible field, the toggle is
            // dropped and nothing is stored.
            if ((temp != null ? 1 : 0) != 0) {
                ObservableBoolean submitVisible = temp.isSubmitVisible;
                if((submitVisible == null ? 0 : 1) != 0) {
                    submitVisible.set(isSubmitVisible);
                }
            }
        }
    };

    /**
     * Bits that mark pending rebind work, always read and written under synchronized(this). Bits 0
     * to 13 are the fourteen observed view-model fields, numbered by their local field ids. 0x4000
     * means a new purchaseData, 0x8000 a new passbookData, and 0x10000 means rebind everything.
     */
    private long dirtyFlags;

    /**
     * Each slot of inflatedContent is cast to a fixed view type, so a layout whose views sit at
     * other indices would fail here with ClassCastException. The value 14 passed to super is the
     * number of local observable field slots, which is ids 0 to 13 in onFieldChange.
     */
    private IsaveWithdrawBinding(DataBindingComponent bindingComponent, View root, Object[] inflatedContent) {
        super(bindingComponent, root, 14, (IPruMFTextView) inflatedContent[31], (LinearLayout) inflatedContent[23], (CheckBox) inflatedContent[24], (RadioButton) inflatedContent[29], (AmountToWords) inflatedContent[39], (IPruMFTextView) inflatedContent[41], (AmountToWords) inflatedContent[18], (IPruMFTextView) inflatedContent[37], (LinearLayout) inflatedContent[22], (CheckBox) inflatedContent[43], (IPruMFTextView) inflatedContent[10], (IPruMFTextView) inflatedContent[9], (IPruMFTextView) inflatedContent[8], (IPruMFEditText) inflatedContent[40], (RadioButton) inflatedContent[35], (RadioButton) inflatedContent[33], (RadioGroup) inflatedContent[32], (RadioButton) inflatedContent[34], (IPruMFTextView) inflatedContent[42], (IPruMFTextView) inflatedContent[7], (LinearLayout) inflatedContent[36], (RadioButton) inflatedContent[30], (RadioGroup) inflatedContent[28], (LinearLayout) inflatedContent[38]);
        // This value is short-lived: invalidateAll at the end of the constructor replaces it with
        // the full-rebind bit.
        this.dirtyFlags = -1L;
        // Each captured view has its tag cleared once it is stored in a field.
        this.passbookContainer.setTag((Object) null);
        this.purchaseCheckBox.setTag((Object) null);
        this.withdrawAmount.setTag((Object) null);
        this.withdrawContainer.setTag((Object) null);
        this.scrollContainer = (ScrollView) inflatedContent[0];
        this.scrollContainer.setTag((Object) null);
        this.firstSection = (LinearLayout) inflatedContent[1];
        this.firstSection.setTag((Object) null);
        this.secondSection = (LinearLayout) inflatedContent[11];
        this.secondSection.setTag((Object) null);
        this.titleText = (IPruMFTextView) inflatedContent[12];
        this.titleText.setTag((Object) null);
        this.redeemSection = (LinearLayout) inflatedContent[13];
        this.redeemSection.setTag((Object) null);
        this.folioText = (IPruMFTextView) inflatedContent[14];
        this.folioText.setTag((Object) null);
        this.closeIcon = (ImageView) inflatedContent[15];
        this.closeIcon.setTag((Object) null);
        this.infoLayout = (LinearLayout) inflatedContent[16];
        this.infoLayout.setTag((Object) null);
        this.errorText = (IPruMFTextView) inflatedContent[17];
        this.errorText.setTag((Object) null);
        this.submitButton = (Button) inflatedContent[19];
        this.submitButton.setTag((Object) null);
        this.holdingText = (IPruMFTextView) inflatedContent[2];
        this.holdingText.setTag((Object) null);
        this.cancelButton = (Button) inflatedContent[20];
        this.cancelButton.setTag((Object) null);
        this.nextButton = (Button) inflatedContent[21];
        this.nextButton.setTag((Object) null);
        this.redeemContainer = (LinearLayout) inflatedContent[25];
        this.redeemContainer.setTag((Object) null);
        this.unitsSection = (LinearLayout) inflatedContent[26];
        this.unitsSection.setTag((Object) null);
        this.allUnitsLayout = (LinearLayout) inflatedContent[27];
        this.allUnitsLayout.setTag((Object) null);
        this.divider = (View) inflatedContent[3];
        this.divider.setTag((Object) null);
        this.redeemLayout = (LinearLayout) inflatedContent[4];
        this.redeemLayout.setTag((Object) null);
        this.feeLayout = (LinearLayout) inflatedContent[5];
        this.feeLayout.setTag((Object) null);
        this.amountLayout = (LinearLayout) inflatedContent[6];
        this.amountLayout.setTag((Object) null);
        this.passbookLabel.setTag((Object) null);
        this.passbookValue.setTag((Object) null);
        this.folioLabel.setTag((Object) null);
        this.purchaseTitle.setTag((Object) null);
        // Links the root view to this binding, so the binding can be found from the view later.
        setRootTag(root);
        // Source ids map to actions as follows. 9 is onSaveClicked, 10 is onConfirmClicked, 3 is
        // onPreviewClicked, 7 is showSuccess, 8 is onReviewClicked, 4 and 2 are onCancelClicked, 1
        // is showPaymentMethod, 5 is clearForm, and 6 is showNextScreen.
        this.infoClickListener = new OnClickListener(this, 9);
        this.allUnitsClickListener = new OnClickListener(this, 10);
        this.closeClickListener = new OnClickListener(this, 3);
        this.nextClickListener = new OnClickListener(this, 7);
        this.cancelClickListener = new OnClickListener(this, 8);
        this.infoIconClickListener = new OnClickListener(this, 4);
        this.firstSectionClickListener = new OnClickListener(this, 1);
        this.submitClickListener = new OnClickListener(this, 5);
        this.secondSectionClickListener = new OnClickListener(this, 2);
        this.backClickListener = new OnClickListener(this, 6);
        // The typed instant amount is the withdrawal amount that binding_14 shows (totalAmount).
        AmountToWords.setupWatcher(this.purchaseAmount, () -> { if (purchaseData != null) purchaseData.setTotalAmount(purchaseAmount.getText()); });
        // Queues the first bind with every section marked dirty. That first pass is the one that
        // attaches the click listeners.
        invalidateAll();
    }

    /**
     * mapBindings walks the inflated view tree into a 44-slot array, covering indices 0 to 43, and
     * hands it to the private constructor.
     */
    public IsaveWithdrawBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, includes, viewIndexById));

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns instead of ORing. Any pending bits are replaced by 0x10000, but every
            // apply mask in executeBindings contains 0x10000, so nothing is lost: the next pass
            // refreshes all views and re-attaches the listeners.
            this.dirtyFlags = 65536;
        }
        // Schedules executeBindings. It does not bind synchronously.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work while any bit is set, including 0x8000 from setPassbookData,
            // which no view update reads.
            return this.dirtyFlags != 0;
        }
    }


    @Override
    public void setPurchaseData(IsaveAmountViewModel purchaseData) {
        // The field is assigned outside the lock. Only the dirty bit is guarded, and
        // executeBindings reads the field after it has taken its snapshot of the bits.
        this.purchaseData = purchaseData;
        synchronized (this) {
            // Every field fetch in executeBindings has 0x4000 in its mask. A new view model
            // therefore re-reads all fourteen fields and re-registers listeners on the new model's
            // observables.
            this.dirtyFlags |= 16384;
        }
        // Notifies property-change listeners of this binding with property id 66, then schedules a
        // rebind.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setPassbookData(IsaveContract.IsaveSchemeView passbookData) {
        // The scheme view is used only by the click callback, which reads this field at click
        // time.
        this.passbookData = passbookData;
        synchronized (this) {
            // Bit 0x8000 falls outside the outer 0x17fff mask in executeBindings, so a new
            // passbookData alone causes no view update.
            this.dirtyFlags |= 32768;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onEnableChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onAmountChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onAcceptChanged((ObservableBoolean) object, fieldId);
            case 4 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 6 :
                return onFolioChanged((ObservableField<String>) object, fieldId);
            case 7 :
                return onRedeemAllChanged((ObservableBoolean) object, fieldId);
            case 8 :
                return onUnitsChanged((ObservableField<String>) object, fieldId);
            case 9 :
                return onSymbolChanged((ObservableField<String>) object, fieldId);
            case 10 :
                return onUnitsVisibleChanged((ObservableBoolean) object, fieldId);
            case 11 :
                return onInvestedChanged((ObservableField<String>) object, fieldId);
            case 12 :
                return onWithdrawModeChanged((ObservableBoolean) object, fieldId);
            case 13 :
                return onErrorChanged((ObservableField<String>) object, fieldId);
            default :
                return false;
        }
    }

    /**
     * Slot 0 is reviewVisible, which controls the visibility of firstSection and divider. fieldId
     * 0 is the whole-value change that ObservableBoolean.set sends. Any other id returns false, so
     * no rebind is requested.
     */
    private boolean onEnableChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is the view model's amount, shown in withdrawAmount.
     */
    private boolean onAmountChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 is the field returned by getTotalAmount. It is shown in folioText and, unless it
     * reads 0.0, copied into purchaseAmount.
     */
    private boolean onTitleChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is isSubmitVisible, which sets the checked state of purchaseCheckBox.
     */
    private boolean onAcceptChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is nextEnabled, which hides feeLayout when it is true.
     */
    private boolean onFlagChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is interestRate, shown in purchaseTitle.
     */
    private boolean onHintChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 is remarks, shown in holdingText.
     */
    private boolean onFolioChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 is backEnabled, which shows redeemLayout when it is true.
     */
    private boolean onRedeemAllChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 is maturityDate, shown in passbookValue.
     */
    private boolean onUnitsChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 is nomineeName, shown in passbookLabel.
     */
    private boolean onSymbolChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 is isFormEnabled, which shows passbookContainer when it is true.
     */
    private boolean onUnitsVisibleChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1024;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 is maturityAmount, shown in folioLabel.
     */
    private boolean onInvestedChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 is progressVisible, which switches between the units views and the redeem views.
     */
    private boolean onWithdrawModeChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4096;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 is tenure, shown in both titleText and errorText.
     */
    private boolean onErrorChanged(ObservableField<String> observableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= (long)8192;
            }
            return true;
        }
        return false;
    }

    // Applies only the bindings whose dirty bits are set, then clears them.
    @Override
    protected void executeBindings() {
        // These locals keep their defaults (0, which is View.VISIBLE, false or null) unless their
        // fetch block runs. Each apply block below uses the same mask as its fetch block, so a
        // default is never applied on its own.
        int passbookContainerVisibility = 0;
        boolean isSubmitVisibleGet = false;
        String folioTextGet = null;
        int feeLayoutVisibility = 0;
        String holdingTextGet = null;
        int unitsSectionVisibility = 0;
        String titleTextGet = null;
        int firstSectionVisibility = 0;
        String purchaseTitleGet = null;
        int redeemSectionVisibility = 0;
        String passbookLabelGet = null;
        String passbookValueGet = null;
        String folioLabelGet = null;
        int redeemLayoutVisibility = 0;
        String withdrawAmountTextGet = null;
        long dirtyFlags;
        // Takes a snapshot of the bits and clears them in one locked step. A change that arrives
        // while the views are being updated sets fresh bits and triggers another pass, instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        IsaveAmountViewModel purchaseData = this.purchaseData;
        IsaveContract.IsaveSchemeView passbookData = this.passbookData;

        // 0x17fff covers the full-rebind bit, the view-model bit and the fourteen field bits. Only
        // a bare 0x8000 from setPassbookData skips all fetching.
        if ((0x17fffL & dirtyFlags) != 0L) {

            // Each fetch mask is 0x10000 | 0x4000 | one field bit. For example, 0x14001 runs when
            // the view is invalidated, when a new view model is set, or when reviewVisible
            // changes.
            if ((0x14001L & dirtyFlags) != 0L) {

                    ObservableBoolean reviewVisible = null;
                    if (purchaseData != null) {
                        reviewVisible = purchaseData.getReviewVisible();
                    }
                    // Moves slot 0's listener onto the current model's observable. When the model
                    // or the field is null, the slot ends up with no listener.
                    updateRegistration(0, reviewVisible);


                    boolean enableGet = false;
                    if (reviewVisible != null) {
                        enableGet = reviewVisible.get();
                    }



                if ((0x14001L & dirtyFlags) != 0L) {
                    if (enableGet) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }


                    // A null view model or field counts as false, so the section is hidden.
                    firstSectionVisibility = ((enableGet) ? View.VISIBLE : View.GONE);


            }


            // withdrawAmount shows amount.get() as is. A null model, field or value leaves the
            // text null.
            if ((0x14002l & dirtyFlags) != 0) {

                ObservableField<String> amount = null;
                if ((purchaseData) != null) {
                    amount = purchaseData.getAmount();
                }


                updateRegistration(1, amount);

                if (amount != null) {
                    withdrawAmountTextGet = amount.get();
                }

            }


            if ((0x14004L & dirtyFlags) != 0L) {

                    ObservableField<String> folio = null;
                    if (purchaseData != null) {
                        // Slot 2 is fed from getTotalAmount, and its value goes to folioText and
                        // purchaseAmount further down.
                        folio = purchaseData.getTotalAmount();
                    }
                    updateRegistration(2, folio);

                    if (folio != null) {
                        folioTextGet = folio.get();
                    }
            }

            // The checkbox state is read from isSubmitVisible, the same field that checkListener
            // writes when the user toggles the box.
            if ((0x14008L & dirtyFlags) != 0L) {

                    ObservableBoolean isSubmitVisible = null;
                    if (purchaseData != null) {
                        isSubmitVisible = purchaseData.isSubmitVisible;
                    }
                    updateRegistration(3, isSubmitVisible);

                    if (isSubmitVisible != null) {
                        isSubmitVisibleGet = isSubmitVisible.get();
                    }
            }



            if ((0x14010L & dirtyFlags) != 0L) {

                ObservableBoolean nextEnabled = null;
                if (purchaseData != null) {
                    nextEnabled = purchaseData.getNextEnabled();
                }
                updateRegistration(4, nextEnabled);

                boolean nextEnabledGet = false;
                if (nextEnabled != null) {
                    nextEnabledGet = nextEnabled.get();
                }

                if ((0x14010L & dirtyFlags) != 0L) {
                        if (nextEnabledGet) {
                            dirtyFlags |= 0x1000000L;
                        }
                        else {
                            dirtyFlags |= 0x800000L;
                        }
                }


                // The logic is inverted here: nextEnabled true gives feeLayout GONE, while false,
                // or a missing model, gives VISIBLE.
                feeLayoutVisibility = ((nextEnabledGet) ? View.GONE : View.VISIBLE);
            }



            if ((0x14020l & dirtyFlags) != 0) {

                    ObservableField<String> interestRate = null;
                    if (purchaseData != null) {
                        interestRate = purchaseData.getInterestRate();
                    }
                    updateRegistration(5, interestRate);

                    if (interestRate != null) {
                        purchaseTitleGet = interestRate.get();
                    }
            }


            if ((0x14040l & dirtyFlags) != 0) {

                    ObservableField<String> remarks = null;
                    if (purchaseData != null) {
                        remarks = purchaseData.getRemarks();
                    }
                    updateRegistration(6, remarks);

                    if (remarks != null) {
                        holdingTextGet = remarks.get();
                    }

            }


            if ((0x14080L & dirtyFlags) != 0L) {

                    ObservableBoolean backEnabled = null;
                    if (purchaseData != null) {
                        backEnabled = purchaseData.getBackEnabled();
                    }
                    updateRegistration(7, backEnabled);

                    boolean backEnabledGet = false;
                    if (backEnabled != null) {
                        backEnabledGet = backEnabled.get();
                    }


            if ((0x14080L & dirtyFlags) != 0L) {
                if (backEnabledGet) {
                    dirtyFlags |= 4194304L;
                }
                else {
                    dirtyFlags |= 2097152L;
                }
            }




                    // backEnabled true shows redeemLayout. A missing model or field counts as
                    // false and hides it.
                    redeemLayoutVisibility = ((backEnabledGet) ? View.VISIBLE : View.GONE);
            }



            if ((0x14100l & dirtyFlags) != 0) {

                ObservableField<String> maturityDate = null;
                if (purchaseData != null) {
                    maturityDate = purchaseData.getMaturityDate();
                }


                updateRegistration(8, maturityDate);

                if (maturityDate != null) {
                    passbookValueGet = maturityDate.get();
                }

            }


            if ((0x14200L & dirtyFlags) != 0L) {
                ObservableField<String> nomineeName = null;
                if (purchaseData != null) {
                    nomineeName = purchaseData.getNomineeName();
                }
                updateRegistration(9, nomineeName);

                if (nomineeName != null) {

                    passbookLabelGet = nomineeName.get();

                }
            }




            if ((0x14400l & dirtyFlags) != 0) {

                    ObservableBoolean formEnabled = null;
                    if (purchaseData != null) {
                        formEnabled = purchaseData.isFormEnabled;
                    }
                    updateRegistration(10, formEnabled);

                    boolean formEnabledGet = false;
                    if (formEnabled != null) {
                        formEnabledGet = formEnabled.get();
                    }


                if ((0x14400L & dirtyFlags) != 0L) {
                    if (formEnabledGet) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }


                    // passbookContainer is visible only while isFormEnabled is true.
                    passbookContainerVisibility = ((formEnabledGet) ? View.VISIBLE : View.GONE);
            }


            if ((0x14800L & dirtyFlags) != 0L) {

                    ObservableField<String> maturityAmount = null;
                    if (purchaseData != null) {
                        maturityAmount = purchaseData.getMaturityAmount();
                    }
                    updateRegistration(11, maturityAmount);

                    if (maturityAmount != null) {
                        folioLabelGet = maturityAmount.get();
                    }
            }


            // 0x15000 is slot 12's bit (0x1000) together with the shared 0x14000.
            if ((0x15000L & dirtyFlags) != 0L) {

                    ObservableBoolean progressVisible = null;
                    if (purchaseData != null) {
                        progressVisible = purchaseData.getProgressVisible();
                    }
                    updateRegistration(12, progressVisible);

                    boolean progressVisibleGet = false;
                    if (progressVisible != null) {
                        progressVisibleGet = progressVisible.get();
                    }


                if ((0x15000L & dirtyFlags) != 0L) {
                    if (progressVisibleGet) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x10000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x8000000L;
                    }
                }




                    // The two groups are exclusive. For example, progressVisible true shows
                    // unitsSection and amountLayout and hides redeemSection and redeemContainer,
                    // and false does the opposite.
                    unitsSectionVisibility = ((progressVisibleGet) ? View.VISIBLE : View.GONE);
                    redeemSectionVisibility = ((progressVisibleGet) ? View.GONE : View.VISIBLE);
            }


            // 0x16000 is slot 13's bit (0x2000) together with the shared 0x14000. The tenure text
            // feeds two views.
            if ((0x16000L & dirtyFlags) != 0) {

                    ObservableField<String> tenure = null;
                    if (purchaseData != null) {
                        tenure = purchaseData.getTenure();
                    }
                    updateRegistration(13, tenure);

                    if (tenure != null) {
                        titleTextGet = tenure.get();
                    }
            }

        }

        // From here on, each view is written only when its own mask matches, which is the same
        // mask that filled its local above.
        if ((0x14400L & dirtyFlags) != 0L) {
            this.passbookContainer.setVisibility(passbookContainerVisibility);

        }

        // 0x10000 is set only by invalidateAll. The listener objects are final, so attaching them
        // on full rebinds is enough, and the first attachment comes from the constructor's
        // invalidateAll.
        if ((0x10000L & dirtyFlags) != 0L) {
            this.passbookContainer.setOnClickListener(this.infoClickListener);

            // Registers checkListener as the inverse listener. With the change listener passed as
            // null, a user toggle only writes back to the view model.
            CompoundButtonBindingAdapter.setListeners(this.purchaseCheckBox, null, this.checkListener);
            this.withdrawContainer.setOnClickListener(this.cancelClickListener);
            this.firstSection.setOnClickListener(this.firstSectionClickListener);
            this.secondSection.setOnClickListener(this.secondSectionClickListener);
            this.closeIcon.setOnClickListener(this.closeClickListener);
            this.infoLayout.setOnClickListener(this.infoIconClickListener);
            this.submitButton.setOnClickListener(this.submitClickListener);
            this.cancelButton.setOnClickListener(this.backClickListener);
            this.nextButton.setOnClickListener(this.nextClickListener);
            this.allUnitsLayout.setOnClickListener(this.allUnitsClickListener);

        }

        if (((dirtyFlags & 0x14008L) != 0L)){
            // Reflects isSubmitVisible into the checkbox. When the user's own toggle has already
            // stored the same value, nothing changes and no further write-back follows.
            CompoundButtonBindingAdapter.setChecked(this.purchaseCheckBox, isSubmitVisibleGet);
        }

        if ((0x14002L & dirtyFlags) != 0) {
            this.withdrawAmount.setText(withdrawAmountTextGet);
        }

        if ((0x14001L & dirtyFlags) != 0) {
            this.firstSection.setVisibility(firstSectionVisibility);
            this.divider.setVisibility(firstSectionVisibility);

        }

        if ((0x16000L & dirtyFlags) != 0) {

            TextViewBindingAdapter.setText(this.titleText, titleTextGet);
            // errorText gets the same tenure text as titleText. A null tenure clears both views.
            TextViewBindingAdapter.setText(this.errorText, titleTextGet);
        }

        if ((0x15000L & dirtyFlags) != 0L) {
            // redeemSection and redeemContainer always share one value, and unitsSection and
            // amountLayout always get the opposite one.
            this.redeemSection.setVisibility(redeemSectionVisibility);
            this.redeemContainer.setVisibility(redeemSectionVisibility);
            this.unitsSection.setVisibility(unitsSectionVisibility);
            this.amountLayout.setVisibility(unitsSectionVisibility);

        }

        if ((0x14004L & dirtyFlags) != 0L) {
            // folioText always gets the value, including null, while purchaseAmount is only
            // overwritten by a real amount.
            TextViewBindingAdapter.setText(this.folioText, folioTextGet);
            // A quick amount (binding_19-21) is the instant amount too; the model's starting " 0.0" is not.
            if (folioTextGet != null && !folioTextGet.trim().equals("0.0")) this.purchaseAmount.setText(folioTextGet);

        }

        if ((0x14040L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.holdingText, holdingTextGet);

        }

        if ((0x14080L & dirtyFlags) != 0L) {
            this.redeemLayout.setVisibility(redeemLayoutVisibility);

        }

        if ((0x14010l & dirtyFlags) != 0) {
            this.feeLayout.setVisibility(feeLayoutVisibility);

        }

        if ((0x14200l & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.passbookLabel, passbookLabelGet);

        }

        if ((0x14100L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.passbookValue, passbookValueGet);

        }

        if ((0x14800l & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.folioLabel, folioLabelGet);


        }

        if ((0x14020l & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.purchaseTitle, purchaseTitleGet);


        }




    }


    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each case checks the object it calls, so a click that arrives before the matching setter
        // has run does nothing. An unknown source id is ignored.
        boolean nullSafe_passbookData;
        boolean nullSafe_purchaseData;
        switch(sourceId) {

            // Source 2 is secondSection. It calls the same view-model action as source 4, which is
            // infoLayout.
            case 2 :
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if(nullSafe_purchaseData) {

                    this.purchaseData.onCancelClicked();
                }
                break;

            // Source 6 is cancelButton. It goes to the scheme view, not to the view model.
            case 6 :
                nullSafe_passbookData = this.passbookData != null ? true : false;
                if(nullSafe_passbookData) {
                    this.passbookData.showNextScreen();

                }
                break;
            // Source 8 is withdrawContainer.
            case 8 :
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if(nullSafe_purchaseData) {
                    this.purchaseData.onReviewClicked();

                }
                break;
            // Source 3 is closeIcon.
            case 3 :
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if(nullSafe_purchaseData) {
                    this.purchaseData.onPreviewClicked();

                }
                break;

            // Source 5 is submitButton. It asks the scheme view to clear its form.
            case 5 :
                nullSafe_passbookData = this.passbookData != null ? true : false;
                if(nullSafe_passbookData) {
                    this.passbookData.clearForm();

                }
                break;
            // Source 1 is firstSection.
            case 1 :
                nullSafe_passbookData = this.passbookData != null ? true : false;
                if(nullSafe_passbookData) {
                    this.passbookData.showPaymentMethod();

                }
                break;

            case 4 :
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if(nullSafe_purchaseData) {
                    this.purchaseData.onCancelClicked();

                }
                break;

            // Source 10 is allUnitsLayout.
            case 10 :
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if(nullSafe_purchaseData) {
                    this.purchaseData.onConfirmClicked();
                }
                break;

            // Source 7 is nextButton.
            case 7 :
                nullSafe_passbookData = this.passbookData != null ? true : false;
                if (nullSafe_passbookData) {
                    this.passbookData.showSuccess();

                }
                break;

            // Source 9 is passbookContainer.
            case 9:
                nullSafe_purchaseData = this.purchaseData != null ? true : false;
                if (nullSafe_purchaseData) {
                    this.purchaseData.onSaveClicked();

                }
                break;
            default:
                break;

        }
    }
}
