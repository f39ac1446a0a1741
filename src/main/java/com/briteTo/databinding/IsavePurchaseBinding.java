/*
 * Binds a form's views to an IsavePaymentViewModel held in the inherited filter field, and keeps
 * fourteen of its observable fields in step with those views in both directions. A change on any
 * registered observable reaches onFieldChange, which sets that observable's bit in mDirtyFlags.
 * setFilter sets the view-model bit and invalidateAll sets the full-rebind bit, and each of these
 * paths asks the base class for a rebind. executeBindings then takes and clears the flags under
 * the instance lock, rereads only the observables whose bits are set, re-registers them, and
 * writes visibility, enabled state, color, text and checked state. Clicks arrive as numbered
 * callbacks in _internalCallbackOnClick and go to view-model methods, while three inverse
 * listeners copy the two checkboxes and the amount field back into the model.
 */
package com.briteTo.databinding;

import android.view.View;

import com.briteTo.R;

/**
 * Acts as the Listener behind each callback OnClickListener made in the constructor, so a click on
 * any bound view ends in _internalCallbackOnClick with that listener's number.
 */
public class IsavePurchaseBinding extends TransactionFormBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Stays null because the layout has no included layouts for mapBindings to fill.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression; it is filled once in the static block below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Root view from slot 0 of the bindings array; it is held only so its tag can be cleared.
     */
    private final android.widget.ScrollView mboundView0;
    /**
     * Taken from slot 14; executeBindings gives it the same visibility as amountLayout, so the two
     * appear and vanish together.
     */
    private final android.view.View mboundView1;
    /**
     * Taken from slot 15; a click on it calls onPurchaseOptionClicked through callback 4.
     */
    private final android.widget.LinearLayout purchaseOptionLayout;
    /**
     * Taken from slot 17; a click on it goes through callback 5 to onInfoClicked.
     */
    private final android.widget.ImageView mboundView11;
    /**
     * The buttons come from slots 18 to 23; each gets one click listener on a full rebind and
     * carries no bound state.
     */
    private final android.widget.Button nextButton;
    private final android.widget.Button netBankingButton;
    private final android.widget.Button debitCardButton;
    private final android.widget.Button otmButton;
    private final android.widget.Button cancelButton;
    private final android.widget.Button backButton;
    /**
     * Taken from slot 5; a click on it calls onCloseClicked through callback 1.
     */
    private final android.widget.ImageView closeIcon;
    /**
     * Taken from slot 6; it is shown exactly when modeLayout is shown.
     */
    private final android.view.View divider1;
    /**
     * Taken from slot 9; it is shown exactly when dateLayout is shown, which is the opposite of
     * divider1.
     */
    private final android.view.View divider2;
    // OnClickListeners for views
    private final android.view.View.OnClickListener clickListenerBack;
    /**
     * These field names do not tell which view or view-model method they serve. The number passed
     * to each one in the constructor selects the case in _internalCallbackOnClick, and
     * executeBindings decides which view receives it. For example, clickListenerBack carries 8, is
     * set on debitCardButton and calls onDebitCardClicked.
     */
    private final android.view.View.OnClickListener clickListenerNext;
    private final android.view.View.OnClickListener clickListenerNetBanking;
    private final android.view.View.OnClickListener clickListenerDebitCard;
    private final android.view.View.OnClickListener clickListenerPurchaseTerms;
    private final android.view.View.OnClickListener clickListenerOtm;
    private final android.view.View.OnClickListener clickListenerClose;
    private final android.view.View.OnClickListener clickListenerCancel;
    private final android.view.View.OnClickListener clickListenerBackNav;
    private final android.view.View.OnClickListener clickListenerOptions;
    private final android.view.View.OnClickListener clickListenerInfo;
    private final android.view.View.OnClickListener clickListenerFolio;
    private final android.view.View.OnClickListener clickListenerScroll;
    private final android.view.View.OnClickListener clickListenerTnc;
    private final android.view.View.OnClickListener clickListenerTop;
    // Inverse Binding Event Handlers

    private android.databinding.InverseBindingListener termsCheckListener = new android.databinding.InverseBindingListener() {
        // Called after selectAllCheckBox changes, because executeBindings attaches this listener
        // to that box; it copies isChecked() into viewModel.selectAllChecked.
        @Override
        public void onChange() {
            // Inverse of viewModel.selectAllChecked
            boolean checked = selectAllCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel
            com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

            // When filter is null, or its field is null, the toggle is recorded nowhere and the
            // box keeps the state the user gave it.
            if ((viewModel) != (null)) {
                android.databinding.ObservableBoolean viewModelSelectAllChecked = viewModel.selectAllChecked;
                if ((viewModelSelectAllChecked) != (null)) {
                    // This set reaches onFieldChange at local id 8 and marks bit 0x100, so the
                    // next pass writes the same value back to selectAllCheckBox.
                    viewModelSelectAllChecked.set(checked);
                }
            }
        }
    };
    /**
     * Despite its name, this listener is attached to confirmCheckBox; it copies that box's state
     * into viewModel.confirmChecked, which is registered at local id 5.
     */
    private android.databinding.InverseBindingListener netBankingCheckListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmChecked
            boolean checked = confirmCheckBox.isChecked();
            // localize variables for thread safety
            // viewModel
            com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

            if ((viewModel) != (null)) {
                android.databinding.ObservableBoolean viewModelConfirmChecked = viewModel.confirmChecked;
                if ((viewModelConfirmChecked) != (null)) {
                    // Marks bit 0x20 through onFieldChange, so the following pass sets
                    // confirmCheckBox to the value just read from it.
                    viewModelConfirmChecked.set(checked);
                }
            }
        }
    };
    /**
     * Fed by the text watcher on amountEdit; it writes the current text, read as a String, into
     * the field returned by getAmount(), which is the same field executeBindings reads at local id
     * 12.
     */
    private android.databinding.InverseBindingListener amountTextListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getAmount()
            java.lang.String text = android.databinding.adapters.TextViewBindingAdapter.getTextString(amountEdit);
            // localize variables for thread safety
            // viewModel
            com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

            // getAmount() is called again on every edit rather than cached, so the write goes to
            // whatever field the view model returns at that moment.
            if ((viewModel) != (null)) {
                android.databinding.ObservableField<java.lang.String> viewModelAmount = viewModel.getAmount();
                if ((viewModelAmount) != (null)) {
                    viewModelAmount.set(text);
                }
            }
        }
    };

    // one bit per observable (0x1..0x2000), the view model (0x4000) and a full rebind (0x8000)
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each entry pairs an R.id with its slot in the bindings array. Slots 31 to 41 sit above
        // the highest slot used by a bound view, which is 30, and all eleven of them are handed to
        // the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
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

    public IsavePurchaseBinding(
            android.databinding.DataBindingComponent bindingComponent,
            View root) {
        // mapBindings walks the view tree under root and fills an array of 42 slots, numbered 0 to
        // 41, which matches the highest slot, 41, registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }

    /**
     * Every cast below assumes the layout put a view of that type in that slot; if a layout change
     * moves a view to another slot, these casts fail with a ClassCastException.
     */
    private IsavePurchaseBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the count of local observable ids, 0 to 13, used by updateRegistration and
        // onFieldChange; observing another view-model field needs a new id inside this count.
        super(bindingComponent, root, 14
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[7]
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
                , null
                , (com.briteTo.ui.customviews.IPruMFEditText) bindings[8]
                );
        // Clears the tag each bound view carried so that mapBindings could find it, which leaves
        // those tags free for other use.
        this.amountLayout.setTag(null);
        this.dateLayout.setTag(null);
        this.modeLayout.setTag(null);
        this.searchLayout.setTag(null);
        this.selectAllCheckBox.setTag(null);
        this.amountInWords.setTag(null);
        this.passbookRadio.setTag(null);
        this.rangeRadio.setTag(null);
        this.customRadio.setTag(null);
        this.fromDateLayout.setTag(null);
        this.toDateLayout.setTag(null);
        this.rangeLayout.setTag(null);
        // Fields owned only by this class are cast from their slots here, and the slot numbers do
        // not follow field order; for example, mboundView1 comes from slot 14 and closeIcon from
        // slot 5.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[14];
        this.mboundView1.setTag(null);
        this.purchaseOptionLayout = (android.widget.LinearLayout) bindings[15];
        this.purchaseOptionLayout.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[17];
        this.mboundView11.setTag(null);
        this.nextButton = (android.widget.Button) bindings[18];
        this.nextButton.setTag(null);
        this.netBankingButton = (android.widget.Button) bindings[19];
        this.netBankingButton.setTag(null);
        this.debitCardButton = (android.widget.Button) bindings[20];
        this.debitCardButton.setTag(null);
        this.otmButton = (android.widget.Button) bindings[21];
        this.otmButton.setTag(null);
        this.cancelButton = (android.widget.Button) bindings[22];
        this.cancelButton.setTag(null);
        this.backButton = (android.widget.Button) bindings[23];
        this.backButton.setTag(null);
        this.closeIcon = (android.widget.ImageView) bindings[5];
        this.closeIcon.setTag(null);
        this.divider1 = (android.view.View) bindings[6];
        this.divider1.setTag(null);
        this.divider2 = (android.view.View) bindings[9];
        this.divider2.setTag(null);
        this.buttonLayout.setTag(null);
        this.confirmCheckBox.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.bottomLayout.setTag(null);
        this.amountEdit.setTag(null);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        {
            // Each callback keeps this object and its number, and a click on it calls
            // _internalCallbackOnClick(number, view).
            clickListenerBack = new android.databinding.generated.callback.OnClickListener(this, 8);
            clickListenerNext = new android.databinding.generated.callback.OnClickListener(this, 6);
            clickListenerNetBanking = new android.databinding.generated.callback.OnClickListener(this, 7);
            clickListenerDebitCard = new android.databinding.generated.callback.OnClickListener(this, 9);
            clickListenerPurchaseTerms = new android.databinding.generated.callback.OnClickListener(this, 12);
            clickListenerOtm = new android.databinding.generated.callback.OnClickListener(this, 13);
            clickListenerClose = new android.databinding.generated.callback.OnClickListener(this, 1);
            clickListenerCancel = new android.databinding.generated.callback.OnClickListener(this, 10);
            clickListenerBackNav = new android.databinding.generated.callback.OnClickListener(this, 11);
            clickListenerOptions = new android.databinding.generated.callback.OnClickListener(this, 4);
            clickListenerInfo = new android.databinding.generated.callback.OnClickListener(this, 5);
            clickListenerFolio = new android.databinding.generated.callback.OnClickListener(this, 2);
            clickListenerScroll = new android.databinding.generated.callback.OnClickListener(this, 14);
            clickListenerTnc = new android.databinding.generated.callback.OnClickListener(this, 15);
            clickListenerTop = new android.databinding.generated.callback.OnClickListener(this, 3);
        }
        // Must come last: it sets the full-rebind bit 0x8000, so the first executeBindings
        // attaches every listener above and reads every observable, even before setFilter is
        // called.
        invalidateAll();
    }

    /**
     * Replaces the flags rather than ORing them, because 0x8000 alone already makes every block in
     * executeBindings run; the starting value of -1 is dropped here as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8000L;
        }
        // Called outside the lock; the base class schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    /**
     * Returns true from construction until an executeBindings pass has taken and zeroed the flags,
     * and again whenever an observable, setFilter or invalidateAll marks a bit.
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
     * Swaps the view model read by every listener and by executeBindings. Bit 0x4000 is part of
     * every per-field mask, so the next pass rereads and re-registers all fourteen observables of
     * the new model, or drops them all when Filter is null.
     */
    @Override
    public void setFilter(com.briteTo.investortransaction.isave.IsavePaymentViewModel Filter) {
        this.filter = Filter;
        synchronized (this) {
            mDirtyFlags |= 0x4000L;
        }
        // Lets observers of this binding learn of the new variable under property id 47 before the
        // rebind is queued.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * localFieldId is the number given to updateRegistration for that observable. Each case casts
     * to the type registered there and sets its one dirty bit, 1 << localFieldId. An id outside 0
     * to 13 matches no case and returns false, so no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVmGetter((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeVmAmount((android.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeVmFlagC((android.databinding.ObservableBoolean) object, fieldId);
            case 3:
                return onChangeVmFlagD((android.databinding.ObservableBoolean) object, fieldId);
            case 4:
                return onChangeVmTextA((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5:
                return onChangeVmFlagE((android.databinding.ObservableBoolean) object, fieldId);
            case 6:
                return onChangeVmFlagF((android.databinding.ObservableBoolean) object, fieldId);
            case 7:
                return onChangeVmFlagG((android.databinding.ObservableBoolean) object, fieldId);
            case 8:
                return onChangeVmFlagH((android.databinding.ObservableBoolean) object, fieldId);
            case 9:
                return onChangeVmFlagI((android.databinding.ObservableBoolean) object, fieldId);
            case 10:
                return onChangeVmTextB((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11:
                return onChangeVmFlagJ((android.databinding.ObservableBoolean) object, fieldId);
            case 12:
                return onChangeVmTextC((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13:
                return onChangeVmTextD((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    /**
     * Local id 0 is viewModel.getShowAmountLayout(). Only a whole-value change marks bit 0x1,
     * meaning fieldId BR._all, which a plain set on an observable reports; any other fieldId
     * returns false and leaves the flags alone.
     */
    private boolean onChangeVmGetter(android.databinding.ObservableBoolean VmGetter, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Despite its name, local id 1 holds viewModel.showRangeLayout rather than the amount; bit 0x2
     * drives rangeLayout.
     */
    private boolean onChangeVmAmount(android.databinding.ObservableBoolean VmAmount, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 2 is showSearchLayout; bit 0x4 drives the visibility of searchLayout.
     */
    private boolean onChangeVmFlagC(android.databinding.ObservableBoolean VmFlagC, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 3 is getHideCustomRadio(); bit 0x8 drives customRadio and bottomLayout.
     */
    private boolean onChangeVmFlagD(android.databinding.ObservableBoolean VmFlagD, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 4 is getSubtitle(); bit 0x10 rewrites subtitleText.
     */
    private boolean onChangeVmTextA(android.databinding.ObservableField<java.lang.String> VmTextA, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 5 is confirmChecked; bit 0x20 resets confirmCheckBox.
     */
    private boolean onChangeVmFlagE(android.databinding.ObservableBoolean VmFlagE, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 6 is radiosDisabled; bit 0x40 updates the enabled state and text color of
     * passbookRadio and customRadio.
     */
    private boolean onChangeVmFlagF(android.databinding.ObservableBoolean VmFlagF, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 7 is getShowModeLayout(); bit 0x80 toggles dateLayout, modeLayout and both
     * dividers.
     */
    private boolean onChangeVmFlagG(android.databinding.ObservableBoolean VmFlagG, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 8 is selectAllChecked; bit 0x100 resets selectAllCheckBox.
     */
    private boolean onChangeVmFlagH(android.databinding.ObservableBoolean VmFlagH, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 9 is getShowRangeRadio(); bit 0x200 drives rangeRadio.
     */
    private boolean onChangeVmFlagI(android.databinding.ObservableBoolean VmFlagI, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 10 is getTitle(); bit 0x400 rewrites titleText.
     */
    private boolean onChangeVmTextB(android.databinding.ObservableField<java.lang.String> VmTextB, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 11 is showDetailsLayout; bit 0x800 drives buttonLayout.
     */
    private boolean onChangeVmFlagJ(android.databinding.ObservableBoolean VmFlagJ, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 12 is getAmount(); bit 0x1000 rewrites amountEdit.
     */
    private boolean onChangeVmTextC(android.databinding.ObservableField<java.lang.String> VmTextC, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Local id 13 is getAmountInWords(); bit 0x2000 rewrites amountInWords.
     */
    private boolean onChangeVmTextD(android.databinding.ObservableField<java.lang.String> VmTextD, int fieldId) {
        if (fieldId == com.briteTo.BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs when the base class acts on requestRebind. It first reads and computes every value,
     * then writes the views. Each write is guarded by the same mask as its read, so a view is
     * touched only when one of its inputs is dirty.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change arriving while the
            // views are being written sets a fresh bit and gets its own pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String subtitle = null;
        int amountLayoutVisibility = 0;
        android.databinding.ObservableBoolean showAmountLayout = null;
        int customRadioVisibility = 0;
        // Read once into a local so that every block below sees the same model; when it is null,
        // every value keeps the default declared here.
        com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;
        int rangeLayoutVisibility = 0;
        int searchLayoutVisibility = 0;
        int detailsLayoutVisibility = 0;
        java.lang.String amount = null;
        boolean confirmCheckedValue = false;
        int dateLayoutVisibility = 0;
        java.lang.String amountInWordsText = null;
        int customRadioTextColor = 0;
        int passbookRadioTextColor = 0;
        int modeLayoutVisibility = 0;
        boolean radiosEnabled = false;
        java.lang.String title = null;
        int rangeRadioVisibility = 0;
        boolean selectAllCheckedValue = false;

        // only the observables whose dirty bit is set are read again
        if ((dirtyFlags & 0xffffL) != 0) {
            // Each mask is the observable's own bit plus 0x4000 and 0x8000, so 0xc001 = 0x8000 |
            // 0x4000 | 0x1. After setFilter (flags 0x4000) every block runs, while a change only
            // to the amount (flags 0x1000) runs just the 0xd000 block and sets only the text of
            // amountEdit.
            if ((dirtyFlags & 0xc001L) != 0) {
                if (viewModel != null) {
                    showAmountLayout = viewModel.getShowAmountLayout();
                }
                // Re-registering ties local id 0 to the observable now returned, so later changes
                // on it come back as onFieldChange case 0; with a null observable, as when filter
                // is null, the earlier registration for id 0 is dropped.
                updateRegistration(0, showAmountLayout);
                boolean showAmountLayoutValue = false;
                // A null observable reads as false here, and the same rule holds in every block
                // below.
                if (showAmountLayout != null) {
                    showAmountLayoutValue = showAmountLayout.get();
                }
                if ((dirtyFlags & 0xc001L) != 0) {
                    if (showAmountLayoutValue) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // True gives VISIBLE and false gives GONE; the result goes to both amountLayout
                // and mboundView1. With filter null, both are GONE.
                amountLayoutVisibility = showAmountLayoutValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // showRangeLayout at local id 1 drives rangeLayout alone: true gives VISIBLE, and
            // false or no model gives GONE.
            if ((dirtyFlags & 0xc002L) != 0) {
                android.databinding.ObservableBoolean viewModelShowRangeLayout = null;
                if (viewModel != null) {
                    viewModelShowRangeLayout = viewModel.showRangeLayout;
                }
                updateRegistration(1, viewModelShowRangeLayout);
                boolean showRangeLayoutValue = false;
                if (viewModelShowRangeLayout != null) {
                    showRangeLayoutValue = viewModelShowRangeLayout.get();
                }
                if ((dirtyFlags & 0xc002L) != 0) {
                    if (showRangeLayoutValue) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                rangeLayoutVisibility = showRangeLayoutValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // showSearchLayout feeds only the visibility of searchLayout.
            if ((dirtyFlags & 0xc004L) != 0) {
                android.databinding.ObservableBoolean viewModelShowSearchLayout = null;
                if (viewModel != null) {
                    viewModelShowSearchLayout = viewModel.showSearchLayout;
                }
                updateRegistration(2, viewModelShowSearchLayout);
                boolean showSearchLayoutValue = false;
                if (viewModelShowSearchLayout != null) {
                    showSearchLayoutValue = viewModelShowSearchLayout.get();
                }
                if ((dirtyFlags & 0xc004L) != 0) {
                    if (showSearchLayoutValue) {
                        dirtyFlags |= 0x80000000L;
                    } else {
                        dirtyFlags |= 0x40000000L;
                    }
                }
                searchLayoutVisibility = showSearchLayoutValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                android.databinding.ObservableBoolean viewModelHideCustomRadio = null;
                if (viewModel != null) {
                    viewModelHideCustomRadio = viewModel.getHideCustomRadio();
                }
                updateRegistration(3, viewModelHideCustomRadio);
                boolean hideCustomRadioValue = false;
                if (viewModelHideCustomRadio != null) {
                    hideCustomRadioValue = viewModelHideCustomRadio.get();
                }
                if ((dirtyFlags & 0xc008L) != 0) {
                    if (hideCustomRadioValue) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
                // The mapping is inverted here: hideCustomRadio true gives GONE, so with no view
                // model, customRadio and bottomLayout stay VISIBLE.
                customRadioVisibility = hideCustomRadioValue ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getSubtitle();
                }
                updateRegistration(4, viewModelSubtitle);
                // A null field leaves subtitle null, so subtitleText is then set to null.
                if (viewModelSubtitle != null) {
                    subtitle = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0xc020L) != 0) {
                android.databinding.ObservableBoolean viewModelConfirmChecked = null;
                if (viewModel != null) {
                    viewModelConfirmChecked = viewModel.confirmChecked;
                }
                updateRegistration(5, viewModelConfirmChecked);
                if (viewModelConfirmChecked != null) {
                    confirmCheckedValue = viewModelConfirmChecked.get();
                }
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                android.databinding.ObservableBoolean viewModelRadiosDisabled = null;
                if (viewModel != null) {
                    viewModelRadiosDisabled = viewModel.radiosDisabled;
                }
                updateRegistration(6, viewModelRadiosDisabled);
                boolean radiosDisabledValue = false;
                if (viewModelRadiosDisabled != null) {
                    radiosDisabledValue = viewModelRadiosDisabled.get();
                }
                if ((dirtyFlags & 0xc040L) != 0) {
                    if (radiosDisabledValue) {
                        dirtyFlags |= 0x20000000L;
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // Enabled is the negation of radiosDisabled, and the text color follows it:
                // disabled gives hint_text_color and enabled gives black_heading, each resolved
                // against the radio's own context. rangeRadio is not affected by this block.
                radiosEnabled = !radiosDisabledValue;
                passbookRadioTextColor = radiosDisabledValue ? getColorFromResource(passbookRadio, R.color.hint_text_color) : getColorFromResource(passbookRadio, R.color.black_heading);
                customRadioTextColor = radiosDisabledValue ? getColorFromResource(customRadio, R.color.hint_text_color) : getColorFromResource(customRadio, R.color.black_heading);
            }
            if ((dirtyFlags & 0xc080L) != 0) {
                android.databinding.ObservableBoolean viewModelShowModeLayout = null;
                if (viewModel != null) {
                    viewModelShowModeLayout = viewModel.getShowModeLayout();
                }
                updateRegistration(7, viewModelShowModeLayout);
                boolean showModeLayoutValue = false;
                if (viewModelShowModeLayout != null) {
                    showModeLayoutValue = viewModelShowModeLayout.get();
                }
                if ((dirtyFlags & 0xc080L) != 0) {
                    if (showModeLayoutValue) {
                        dirtyFlags |= 0x800000L;
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // The two values are exact opposites. showModeLayout true gives modeLayout and
                // divider1 VISIBLE and dateLayout and divider2 GONE; false, which includes a null
                // model, shows dateLayout and divider2 instead.
                dateLayoutVisibility = showModeLayoutValue ? android.view.View.GONE : android.view.View.VISIBLE;
                modeLayoutVisibility = showModeLayoutValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0xc100L) != 0) {
                android.databinding.ObservableBoolean viewModelSelectAllChecked = null;
                if (viewModel != null) {
                    viewModelSelectAllChecked = viewModel.selectAllChecked;
                }
                updateRegistration(8, viewModelSelectAllChecked);
                // The value is false when the model or its field is null, which unchecks the box
                // on the next write.
                if (viewModelSelectAllChecked != null) {
                    selectAllCheckedValue = viewModelSelectAllChecked.get();
                }
            }
            if ((dirtyFlags & 0xc200L) != 0) {
                android.databinding.ObservableBoolean viewModelShowRangeRadio = null;
                if (viewModel != null) {
                    viewModelShowRangeRadio = viewModel.getShowRangeRadio();
                }
                updateRegistration(9, viewModelShowRangeRadio);
                boolean showRangeRadioValue = false;
                if (viewModelShowRangeRadio != null) {
                    showRangeRadioValue = viewModelShowRangeRadio.get();
                }
                if ((dirtyFlags & 0xc200L) != 0) {
                    if (showRangeRadioValue) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // When this is false, or there is no model, only rangeRadio is hidden;
                // passbookRadio and customRadio keep their visibility.
                rangeRadioVisibility = showRangeRadioValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0xc400L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateRegistration(10, viewModelTitle);
                if (viewModelTitle != null) {
                    title = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0xc800L) != 0) {
                android.databinding.ObservableBoolean viewModelShowDetailsLayout = null;
                if (viewModel != null) {
                    viewModelShowDetailsLayout = viewModel.showDetailsLayout;
                }
                updateRegistration(11, viewModelShowDetailsLayout);
                boolean showDetailsLayoutValue = false;
                if (viewModelShowDetailsLayout != null) {
                    showDetailsLayoutValue = viewModelShowDetailsLayout.get();
                }
                if ((dirtyFlags & 0xc800L) != 0) {
                    if (showDetailsLayoutValue) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                // showDetailsLayout drives buttonLayout; true gives VISIBLE.
                detailsLayoutVisibility = showDetailsLayoutValue ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // amount and amountInWords use the masks 0xd000 and 0xe000, which are their bits
            // 0x1000 and 0x2000 joined with 0xc000.
            if ((dirtyFlags & 0xd000L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelAmount = null;
                if (viewModel != null) {
                    viewModelAmount = viewModel.getAmount();
                }
                updateRegistration(12, viewModelAmount);
                if (viewModelAmount != null) {
                    amount = viewModelAmount.get();
                }
            }
            // Read separately from amount; this binding derives no words from the number itself
            // and shows whatever getAmountInWords() holds.
            if ((dirtyFlags & 0xe000L) != 0) {
                android.databinding.ObservableField<java.lang.String> viewModelAmountInWords = null;
                if (viewModel != null) {
                    viewModelAmountInWords = viewModel.getAmountInWords();
                }
                updateRegistration(13, viewModelAmountInWords);
                if (viewModelAmountInWords != null) {
                    amountInWordsText = viewModelAmountInWords.get();
                }
            }
        }
        // Listeners are set only on a full rebind, not on the 0x4000 bit from setFilter; each
        // listener reads filter when it fires, so a new model needs no new listeners.
        if ((dirtyFlags & 0x8000L) != 0) {
            // view click listeners and inverse binding listeners
            this.amountLayout.setOnClickListener(this.clickListenerTop);
            this.dateLayout.setOnClickListener(this.clickListenerFolio);
            this.searchLayout.setOnClickListener(this.clickListenerOtm);
            // Attaches termsCheckListener as the inverse listener of selectAllCheckBox with no
            // plain checked-change listener, so user toggles flow into selectAllChecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.selectAllCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.termsCheckListener);
            this.fromDateLayout.setOnClickListener(this.clickListenerTnc);
            this.toDateLayout.setOnClickListener(this.clickListenerPurchaseTerms);
            this.rangeLayout.setOnClickListener(this.clickListenerScroll);
            this.purchaseOptionLayout.setOnClickListener(this.clickListenerOptions);
            this.mboundView11.setOnClickListener(this.clickListenerInfo);
            this.nextButton.setOnClickListener(this.clickListenerNext);
            this.netBankingButton.setOnClickListener(this.clickListenerNetBanking);
            this.debitCardButton.setOnClickListener(this.clickListenerBack);
            this.otmButton.setOnClickListener(this.clickListenerDebitCard);
            this.cancelButton.setOnClickListener(this.clickListenerCancel);
            this.backButton.setOnClickListener(this.clickListenerBackNav);
            this.closeIcon.setOnClickListener(this.clickListenerClose);
            // confirmCheckBox gets netBankingCheckListener in the same way, feeding
            // confirmChecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.confirmCheckBox, (android.widget.CompoundButton.OnCheckedChangeListener)null, this.netBankingCheckListener);
            // Only the after-change hook of the watcher is used, through amountTextListener. Every
            // edit of amountEdit is copied into getAmount(), and that write marks bit 0x1000, so
            // the next pass sets the same text back on amountEdit.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.amountEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, this.amountTextListener);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            this.amountLayout.setVisibility(amountLayoutVisibility);
            // mboundView1 follows the visibility of amountLayout exactly.
            this.mboundView1.setVisibility(amountLayoutVisibility);
        }
        if ((dirtyFlags & 0xc080L) != 0) {
            this.dateLayout.setVisibility(dateLayoutVisibility);
            this.modeLayout.setVisibility(modeLayoutVisibility);
            // divider1 follows modeLayout and divider2 follows dateLayout; since both take
            // opposite values from one boolean, one of each pair is always shown.
            this.divider1.setVisibility(modeLayoutVisibility);
            this.divider2.setVisibility(dateLayoutVisibility);
        }
        if ((dirtyFlags & 0xc004L) != 0) {
            this.searchLayout.setVisibility(searchLayoutVisibility);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            // Pushes the model's value onto selectAllCheckBox, which is the other half of the loop
            // that termsCheckListener starts.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectAllCheckBox, selectAllCheckedValue);
        }
        if ((dirtyFlags & 0xe000L) != 0) {
            // Set with TextView.setText directly, not through the binding adapter used for
            // titleText and subtitleText.
            this.amountInWords.setText(amountInWordsText);
        }
        // Both radios change together; the enabled state and color of rangeRadio are not touched
        // here.
        if ((dirtyFlags & 0xc040L) != 0) {
            this.passbookRadio.setEnabled(radiosEnabled);
            this.passbookRadio.setTextColor(passbookRadioTextColor);
            this.customRadio.setEnabled(radiosEnabled);
            this.customRadio.setTextColor(customRadioTextColor);
        }
        if ((dirtyFlags & 0xc200L) != 0) {
            this.rangeRadio.setVisibility(rangeRadioVisibility);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
            this.customRadio.setVisibility(customRadioVisibility);
            // bottomLayout shares the visibility of customRadio, so hiding the radio hides it too.
            this.bottomLayout.setVisibility(customRadioVisibility);
        }
        if ((dirtyFlags & 0xc002L) != 0) {
            this.rangeLayout.setVisibility(rangeLayoutVisibility);
        }
        if ((dirtyFlags & 0xc800L) != 0) {
            // buttonLayout takes the visibility computed from showDetailsLayout.
            this.buttonLayout.setVisibility(detailsLayoutVisibility);
        }
        if ((dirtyFlags & 0xc020L) != 0) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.confirmCheckBox, confirmCheckedValue);
        }
        if ((dirtyFlags & 0xc400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0xc010L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0xd000L) != 0) {
            // Runs on a full rebind, on a new model, or on a change to getAmount(); an inverse
            // write from amountTextListener therefore also ends here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.amountEdit, amount);
        }
    }

    /**
     * Receives the number of the callback that was clicked. Each case reads filter once and calls
     * one view-model method only when a model is set, so clicks before setFilter, or after
     * setFilter(null), do nothing. A number with no case is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        switch (sourceId) {
            // Number 13 comes from searchLayout, wired through clickListenerOtm.
            case 13: {
                // localize variables for thread safety
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSearchClicked();
                }
                break;
            }
            // Number 14 comes from rangeLayout, wired through clickListenerScroll.
            case 14: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onRangeLayoutClicked();
                }
                break;
            }
            // Number 9 comes from otmButton, wired through clickListenerDebitCard.
            case 9: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onOtmClicked();
                }
                break;
            }
            // Number 11 comes from backButton, wired through clickListenerBackNav.
            case 11: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onBackClicked();
                }
                break;
            }
            // Number 4 comes from purchaseOptionLayout.
            case 4: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPurchaseOptionClicked();
                }
                break;
            }
            // Number 3 comes from amountLayout, wired through clickListenerTop; that layout is
            // shown only while getShowAmountLayout() is true.
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onAmountLayoutClicked();
                }
                break;
            }
            // Number 12 comes from toDateLayout, wired through clickListenerPurchaseTerms.
            case 12: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onToDateClicked();
                }
                break;
            }
            // Number 10 comes from cancelButton.
            case 10: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCancelClicked();
                }
                break;
            }
            // Number 8 comes from debitCardButton, wired through clickListenerBack.
            case 8: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDebitCardClicked();
                }
                break;
            }
            // Number 2 comes from dateLayout, wired through clickListenerFolio; that layout is
            // shown only while showModeLayout is false.
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onDateLayoutClicked();
                }
                break;
            }
            // Number 1 comes from closeIcon.
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onCloseClicked();
                }
                break;
            }
            // Number 15 comes from fromDateLayout, wired through clickListenerTnc.
            case 15: {
                // localize variables for thread safety
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onFromDateClicked();
                }
                break;
            }
            // Number 6 comes from nextButton.
            case 6: {
                // localize variables for thread safety
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNextClicked();
                }
                break;
            }
            // Number 5 comes from the image held in mboundView11.
            case 5: {
                // localize variables for thread safety
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onInfoClicked();
                }
                break;
            }
            // Number 7 comes from netBankingButton.
            case 7: {
                // localize variables for thread safety
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.briteTo.investortransaction.isave.IsavePaymentViewModel viewModel = filter;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onNetBankingClicked();
                }
                break;
            }
        }
    }
}
