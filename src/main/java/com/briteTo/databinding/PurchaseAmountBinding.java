/*
 * Binds a purchase-amount form layout to a PurchaseViewModel. Nine observable fields of the view
 * model feed the text, enabled state and visibility of the amount view, the three transaction
 * fields and several labels, and six click listeners forward taps to formHandler. Setters and
 * field-change callbacks only set bits in mDirtyFlags and request a rebind. executeBindings()
 * later takes a snapshot of the bits, clears them, reads the view-model fields whose bits are set
 * and writes only the views those bits govern. Text typed into amountInWords flows back into
 * viewModel.amountText through amountTextWatcher, which marks the amount text dirty again for the
 * next pass.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.view.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

public class PurchaseAmountBinding extends TransactionFormBinding2 implements OnClickListener.Listener {
    /**
     * With no included layouts and no id-only views, mapBindings fills all twelve slots from the
     * layout's bound views alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Bit layout: 1 to 256 are view-model fields with ids 0 to 8, 512 is clickHandler, 1024 is
     * formHandler, 2048 is viewModel, and 4096 is the full refresh set only by invalidateAll(). The
     * constructor's call to invalidateAll() overwrites the initial -1.
     */
    private long mDirtyFlags = -1;
    private final IPruMFTextView rupeeAmountView;
    private final IPruMFTextView rupeeInfoView;
    private final IPruMFTextView amountLabel;
    private final LinearLayout amountContainer;
    private final LinearLayout actionContainer;
    private final IPruMFTextView actionView;
    private final IPruMFTextView dateView;
    private final ScrollView scrollView;
    /**
     * The number each listener carries, not the field name, decides which case of
     * _internalCallbackOnClick(int, View) runs and so which presenter method is called.
     */
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener6;
    private final View.OnClickListener clickListener2;

    // Writes the edited amount text back into the view model
    private InverseBindingListener amountTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The target is viewModel.amountText, the same field executeBindings() registers under
            // id 7 and writes into amountInWords. An edit here therefore sets bit 128, and the
            // next pass writes the text back into the view.
            String value = PurchaseAmountBinding.this.amountInWords.getText();
            PurchaseViewModel presenter = PurchaseAmountBinding.this.viewModel;
            boolean temp;
            // With no view model, or a view model whose amountText is null, the typed text is
            // dropped and nothing is stored.
            if (presenter != null) {
                temp = true;
            } else {
                temp = false;
            }
            if (temp) {
                ObservableField<String> presenterGet = presenter.amountText;
                if (presenterGet != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    presenterGet.set(value);
                }
            }
        }
    };

    /**
     * mapBindings returns a 12-slot array, slots 0 to 11, which the private constructor casts to
     * each view's type.
     */
    public PurchaseAmountBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private PurchaseAmountBinding(DataBindingComponent dataBindingComponent, View view, Object[] objectArray) {
        // Slot order: 7 is amountInWords, 2 is primaryField, 3 is secondaryField and 1 is
        // tertiaryField. The 9 matches cases 0 to 8 in onFieldChange(int, Object, int).
        super(dataBindingComponent, view, 9, (AmountToWords) objectArray[7], (CommonTransactionField) objectArray[2], (CommonTransactionField) objectArray[3], (CommonTransactionField) objectArray[1]);
        // Each mapped view's tag is cleared, and setRootTag(view) then ties this binding to the
        // root view.
        this.amountInWords.setTag((Object) null);
        this.scrollView = (ScrollView) objectArray[0];
        this.scrollView.setTag((Object) null);
        this.amountLabel = (IPruMFTextView) objectArray[10];
        this.amountLabel.setTag((Object) null);
        this.amountContainer = (LinearLayout) objectArray[11];
        this.amountContainer.setTag((Object) null);
        this.rupeeAmountView = (IPruMFTextView) objectArray[4];
        this.rupeeAmountView.setTag((Object) null);
        this.rupeeInfoView = (IPruMFTextView) objectArray[5];
        this.rupeeInfoView.setTag((Object) null);
        this.dateView = (IPruMFTextView) objectArray[6];
        this.dateView.setTag((Object) null);
        this.actionContainer = (LinearLayout) objectArray[8];
        this.actionContainer.setTag((Object) null);
        this.actionView = (IPruMFTextView) objectArray[9];
        this.actionView.setTag((Object) null);
        this.primaryField.setTag((Object) null);
        this.secondaryField.setTag((Object) null);
        this.tertiaryField.setTag((Object) null);
        setRootTag(view);
        // Each listener's number matches a case of _internalCallbackOnClick(int, View). Numbers 1 to 3 go to clickHandler
        // and 4 to 6 go to formHandler.
        this.clickListener3 = new OnClickListener(this, 3);
        this.clickListener4 = new OnClickListener(this, 4);
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener5 = new OnClickListener(this, 5);
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener6 = new OnClickListener(this, 6);
        // Must come after every field is assigned. It sets bit 4096, and the pass it requests is
        // the only one that attaches the watcher and the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than or-ed, so any pending field bits are replaced. Only bit 4096
            // makes executeBindings() attach the watcher and listeners.
            this.mDirtyFlags = 4096;
        }
        // Queues a later executeBindings() pass rather than writing any view here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts, including 512 and 1024. After only a handler change this reports
            // pending work even though executeBindings() would write no view.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setClickHandler(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter purchaseContractPresenter) {
        this.clickHandler = purchaseContractPresenter;
        synchronized (this) {
            // 512 is in none of the masks executeBindings() checks, so a new click handler updates no view.
            // Clicks read clickHandler at the moment they happen.
            this.mDirtyFlags |= 512;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setFormHandler(com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContractPresenter) {
        this.formHandler = purchaseContractPresenter;
        synchronized (this) {
            // 1024 is likewise unchecked in executeBindings(). formHandler is only read when a click arrives.
            this.mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PurchaseViewModel purchaseViewModel) {
        // A null view model is accepted. executeBindings() then registers null for every field and
        // binds defaults: null text and false flags.
        this.viewModel = purchaseViewModel;
        synchronized (this) {
            // 2048 is in every field mask of executeBindings(), for example 6145 & 2048 != 0. A
            // new view model therefore re-reads and re-registers all nine fields and rewrites
            // every bound view except the listeners.
            this.mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * The binding library calls this when an observable registered in executeBindings() changes. i
     * is the registration id, i2 the property id, and a true result asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Case numbers are the ids executeBindings() passes with each field. They must stay in step with the
        // bits set in each handler below.
        switch (i) {
            case 0:
                return onChangeTransactionData((ObservableField<TransactionRecord>) obj, i2);
            case 1:
                return onChangeAmountText((ObservableField<String>) obj, i2);
            case 2:
                return onChangeSecondaryTransaction((ObservableField<TransactionRecord>) obj, i2);
            case 3:
                return onChangeTertiaryTransaction((ObservableField<TransactionRecord>) obj, i2);
            case 4:
                return onChangeEnabledFlag((ObservableBoolean) obj, i2);
            case 5:
                return onChangeRupeeText((ObservableField<String>) obj, i2);
            case 6:
                return onChangeVisibleFlag((ObservableBoolean) obj, i2);
            case 7:
                return onChangeDateText((ObservableField<String>) obj, i2);
            case 8:
                return onChangeHelperText((ObservableField<String>) obj, i2);
            // Ids outside 0 to 8 are never registered here and report no change.
            default:
                return false;
        }
    }

    /**
     * Only property id 0, the id an ObservableField or ObservableBoolean reports when its whole
     * value is set, marks the field dirty. Any other id returns false and leaves the flags alone.
     * Every handler below repeats this with bit 1 << id, for example id 5 setting 32.
     */
    private boolean onChangeTransactionData(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Id 1 is registered in executeBindings() on viewModel.rupeeInfo. Bit 2 reformats the text of
     * rupeeInfoView.
     */
    private boolean onChangeAmountText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeSecondaryTransaction(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeTertiaryTransaction(ObservableField<TransactionRecord> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Id 4 is viewModel.tertiaryEnabled. Bit 16 re-reads it into tertiaryField's enabled state.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    /**
     * Id 5 is registered on viewModel.dateText. Bit 32 copies that text into dateView again.
     */
    private boolean onChangeRupeeText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Id 6 is viewModel.amountVisible. Bit 64 drives amountInWords' enabled state and the
     * visibility of both containers.
     */
    private boolean onChangeVisibleFlag(ObservableBoolean observableBoolean, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Id 7 is registered on viewModel.amountText. Bit 128 rewrites the text of amountInWords.
     */
    private boolean onChangeDateText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Id 8 is viewModel.helperText. Bit 256 reformats the text of rupeeAmountView.
     */
    private boolean onChangeHelperText(ObservableField<String> observableField, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256;
        }
        return true;
    }

    /**
     * All values are read into the locals below first, and views are written afterwards. Each
     * write tests the same mask as its read, so a local left at its default is never written.
     */
    @Override
    protected void executeBindings() {
        String rupeeInfoGet = null;
        TransactionRecord primaryTransactionGet = null;
        String dateTextGet = null;
        TransactionRecord tertiaryTransactionGet = null;
        String amountTextGet = null;
        TransactionRecord secondaryTransactionGet = null;
        String helperTextGet = null;
        boolean tertiaryEnabledGet = false;
        boolean amountVisibleIGet = false;
        int amountVisInset = 0;
        int boolToVis = 0;
        String amountLabelGetResources = null;
        String rupeeAmountGetResources = null;
        long dirtyFlags;
        // The bits are copied and zeroed under the lock. A field change that lands while this pass
        // runs sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler = this.clickHandler;
        com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandler = this.formHandler;
        PurchaseViewModel purchaseViewModel = this.viewModel;

        // 6655 is 4096 + 2048 + 511: a full refresh, a new view model or any of the nine field
        // bits. With only 512 or 1024 set, every read is skipped.
        if ((dirtyFlags & 6655) != 0) {
            // Each inner mask is 6144 (4096 + 2048) plus one field bit. 6145 adds bit 1, which is
            // field id 0.
            if ((dirtyFlags & 6145) != 0) {
                ObservableField<TransactionRecord> transactionData = null;
                if (purchaseViewModel != null) {
                    transactionData = purchaseViewModel.primaryTransaction;
                }
                // Ties registration id 0 to this observable so its later changes reach
                // onFieldChange with i = 0. Without a view model, null is passed.
                updateRegistration(0, transactionData);
                if (transactionData != null) {
                    primaryTransactionGet = transactionData.get();
                }
            }
            if ((dirtyFlags & 6146) != 0) {
                ObservableField<String> amountText = null;
                if (purchaseViewModel != null) {
                    amountText = purchaseViewModel.rupeeInfo;
                }
                // The field registered under id 1 is rupeeInfo, although its handler is named for
                // amount text.
                updateRegistration(1, amountText);
                if (amountText != null) {
                    amountLabelGetResources = amountText.get();
                }
                // The string is formatted even when the field or view model is null, with a null
                // argument.
                rupeeInfoGet = this.rupeeInfoView.getResources().getString(R.string.rupee_with_arg, new Object[]{amountLabelGetResources});
            }
            if ((dirtyFlags & 6148) != 0) {
                ObservableField<TransactionRecord> secondaryTransaction = null;
                if (purchaseViewModel != null) {
                    secondaryTransaction = purchaseViewModel.secondaryTransaction;
                }
                updateRegistration(2, secondaryTransaction);
                if (secondaryTransaction != null) {
                    secondaryTransactionGet = secondaryTransaction.get();
                }
            }
            if ((dirtyFlags & 6152) != 0) {
                ObservableField<TransactionRecord> tertiaryTransaction = null;
                if (purchaseViewModel != null) {
                    tertiaryTransaction = purchaseViewModel.tertiaryTransaction;
                }
                updateRegistration(3, tertiaryTransaction);
                if (tertiaryTransaction != null) {
                    tertiaryTransactionGet = tertiaryTransaction.get();
                }
            }
            if ((dirtyFlags & 6160) != 0) {
                ObservableBoolean bindingAdaptertertiaryEnabledGet = null;
                if (purchaseViewModel != null) {
                    bindingAdaptertertiaryEnabledGet = purchaseViewModel.tertiaryEnabled;
                }
                updateRegistration(4, bindingAdaptertertiaryEnabledGet);
                if (bindingAdaptertertiaryEnabledGet != null) {
                    tertiaryEnabledGet = bindingAdaptertertiaryEnabledGet.get();
                }
            }
            if ((dirtyFlags & 6176) != 0) {
                ObservableField<String> dateText = null;
                if (purchaseViewModel != null) {
                    dateText = purchaseViewModel.dateText;
                }
                updateRegistration(5, dateText);
                if (dateText != null) {
                    dateTextGet = dateText.get();
                }
            }
            if ((dirtyFlags & 6208) != 0) {
                ObservableBoolean amountVisible = null;
                if (purchaseViewModel != null) {
                    amountVisible = purchaseViewModel.amountVisible;
                }
                updateRegistration(6, amountVisible);
                if (amountVisible != null) {
                    amountVisibleIGet = amountVisible.get();
                }
                if ((dirtyFlags & 6208) != 0) {
                    if (amountVisibleIGet) {
                        dirtyFlags |= 16384 | 65536;
                    } else {
                        dirtyFlags |= 8192 | 32768;
                    }
                }
                // amountVisible drives the two containers in opposite ways. True gives
                // amountContainer 0 (View.VISIBLE) and actionContainer 8 (View.GONE), and false
                // gives the reverse.
                if (amountVisibleIGet) {
                    amountVisInset = 8;
                } else {
                    amountVisInset = 0;
                }
                boolToVis = amountVisibleIGet ? 0 : 8;
            }
            if ((dirtyFlags & 6272) != 0) {
                ObservableField<String> amountText = null;
                if (purchaseViewModel != null) {
                    amountText = purchaseViewModel.amountText;
                }
                // amountText sits under id 7, so edits stored by amountTextWatcher come back
                // through bit 128.
                updateRegistration(7, amountText);
                if (amountText != null) {
                    amountTextGet = amountText.get();
                }
            }
            if ((dirtyFlags & 6400) != 0) {
                ObservableField<String> helperText = null;
                if (purchaseViewModel != null) {
                    helperText = purchaseViewModel.helperText;
                }
                updateRegistration(8, helperText);
                if (helperText != null) {
                    helperTextGet = helperText.get();
                }
                // helperText, not an amount field, is the value formatted into the rupee string
                // for rupeeAmountView.
                rupeeAmountGetResources = this.rupeeAmountView.getResources().getString(R.string.rupee_with_arg, new Object[]{helperTextGet});
            }
        }
        // amountInWords accepts input only while amountVisible is true, and never without a view
        // model.
        if ((dirtyFlags & 6208) != 0) {
            this.amountInWords.setEnabled(amountVisibleIGet);
            this.amountContainer.setVisibility(boolToVis);
            this.actionContainer.setVisibility(amountVisInset);
        }
        if ((dirtyFlags & 6272) != 0) {
            // Writes the same field that amountTextWatcher fills, so each edit returns through
            // this line on the next pass.
            this.amountInWords.setText(amountTextGet);
        }
        // The watcher and the listeners are attached only when bit 4096 is set. A new view model
        // or handler does not re-attach them.
        if ((dirtyFlags & 4096) != 0) {
            // Listener to view: 5 amountLabel, 6 amountContainer, 4 actionView, 2 primaryField, 3
            // secondaryField, 1 tertiaryField.
            AmountToWords.setTextChangedListener(this.amountInWords, this.amountTextWatcher);
            this.amountLabel.setOnClickListener(this.clickListener5);
            this.amountContainer.setOnClickListener(this.clickListener6);
            this.actionView.setOnClickListener(this.clickListener4);
            this.primaryField.setOnClickListener(this.clickListener2);
            this.secondaryField.setOnClickListener(this.clickListener3);
            this.tertiaryField.setOnClickListener(this.clickListener1);
        }
        if ((dirtyFlags & 6400) != 0) {
            TextViewBindingAdapter.setText(this.rupeeAmountView, rupeeAmountGetResources);
        }
        if ((dirtyFlags & 6146) != 0) {
            TextViewBindingAdapter.setText(this.rupeeInfoView, rupeeInfoGet);
        }
        if ((dirtyFlags & 6176) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateTextGet);
        }
        if ((dirtyFlags & 6145) != 0) {
            CommonTransactionField.bind(this.primaryField, primaryTransactionGet);
        }
        if ((dirtyFlags & 6148) != 0) {
            CommonTransactionField.bind(this.secondaryField, secondaryTransactionGet);
        }
        if ((dirtyFlags & 6152) != 0) {
            CommonTransactionField.bind(this.tertiaryField, tertiaryTransactionGet);
        }
        if ((dirtyFlags & 6160) != 0) {
            // Without a view model, tertiaryField is disabled because tertiaryEnabledGet stays
            // false.
            this.tertiaryField.setEnabled(tertiaryEnabledGet);
        }
    }

    /**
     * Every case reads formHandler when the click arrives and does nothing if it is null. Taps on
     * tertiaryField (1) and actionView (4) both call onAddMore(), and taps on secondaryField (3)
     * and amountContainer (6) both call onConfirm(). primaryField (2) calls onDeleteRequested()
     * and amountLabel (5) calls onDeleteConfirmed().
     */
    @Override
    public final void _internalCallbackOnClick(int i, View view) {
        boolean temp;
        switch (i) {
            case 1: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_PresenterClickHandler = this.formHandler;
                if (purchaseContract_PresenterClickHandler != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_PresenterClickHandler.onAddMore();
                    return;
                }
                return;
            }
            case 2: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_PresenterClickHandler = this.formHandler;
                if (purchaseContract_PresenterClickHandler != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_PresenterClickHandler.onDeleteRequested();
                    return;
                }
                return;
            }
            case 3: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_PresenterClickHandler = this.formHandler;
                if (purchaseContract_PresenterClickHandler != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_PresenterClickHandler.onConfirm();
                    return;
                }
                return;
            }
            case 4: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_Presenter = this.formHandler;
                if (purchaseContract_Presenter != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_Presenter.onAddMore();
                    return;
                }
                return;
            }
            case 5: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_Presenter = this.formHandler;
                if (purchaseContract_Presenter != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_Presenter.onDeleteConfirmed();
                    return;
                }
                return;
            }
            case 6: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter purchaseContract_Presenter = this.formHandler;
                if (purchaseContract_Presenter != null) {
                    temp = true;
                } else {
                    temp = false;
                }
                if (temp) {
                    purchaseContract_Presenter.onConfirm();
                    return;
                }
                return;
            }
            // Numbers outside 1 to 6 are ignored.
            default:
                return;
        }
    }
}
