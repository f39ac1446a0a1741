/*
 * Binds a PurchaseViewModel and two presenters to the purchase form's views, driven by a bit mask
 * of pending changes. Setters and observable callbacks OR bits into mDirtyFlags and request a
 * rebind. executeBindings takes and clears that mask under the lock, reads only the view model
 * fields whose bits are set, re-registers for their changes, then writes the results to the views.
 * Clicks on six views come back through numbered callbacks into _internalCallbackOnClick, which
 * forwards them to whichever handler is set at click time, and text typed into amountInWords flows
 * back into the view model through an inverse listener.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.BR;
import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.view.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

public class PurchaseFormBinding extends TransactionFormBinding2 implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * There are no included layouts and no id table, so mapBindings fills the slots only from the
     * views' binding tags.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ScrollView mboundView0;
    private final IPruMFTextView mboundView1;
    private final LinearLayout mboundView10;
    private final IPruMFTextView mboundView2;
    private final IPruMFTextView mboundView3;
    private final IPruMFTextView mboundView4;
    private final LinearLayout mboundView7;
    private final IPruMFTextView mboundView8;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback7;
    /**
     * Bit layout: 0x1 to 0x100 are local fields 0 to 8, 0x200 clickHandler, 0x400 formHandler,
     * 0x800 viewModel and 0x1000 a full refresh. Every access holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    // Writes the text typed into the amount field back to the view model
    private InverseBindingListener mamountInWordvalueAttrChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs when the watcher that the first full pass installs on amountInWords reports a
            // change; the current text is read from the view itself.
            String valueAttrValue = amountInWords.getText();
            PurchaseViewModel viewModelOnAmountInWordTextChanged = PurchaseFormBinding.this.viewModel;
            // With no view model, or a view model whose amountText is null, the typed text is not
            // stored anywhere.
            if ((viewModelOnAmountInWordTextChanged != null ? 1 : 0) != 0) {
                ObservableField<String> amountText = viewModelOnAmountInWordTextChanged.amountText;
                if ((amountText == null ? 0 : 1) != 0) {
                    // amountText is registered as local field 7. This set therefore comes back as
                    // bit 0x80, and the next pass writes the value into amountInWords again.
                    amountText.set(valueAttrValue);
                }
            }
        }
    };

    public PurchaseFormBinding(DataBindingComponent bindingComponent, View root) {
        // 12 is the slot count: the private constructor reads indices 0 to 11 from the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private PurchaseFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local fields, matching the nine cases in onFieldChange. The four slots passed up
        // become amountInWords (7), primaryField (2), secondaryField (3) and tertiaryField (1), in
        // the order of the superclass parameters.
        super(bindingComponent, root, 9
                , (com.briteTo.ui.customviews.AmountToWords) bindings[7]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[2]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[3]
                , (com.briteTo.ui.customviews.CommonTransactionField) bindings[1]
        );
        // Clearing each bound view's tag removes the binding tag that mapBindings used to find it;
        // setRootTag then attaches this binding to the root.
        this.amountInWords.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (IPruMFTextView) bindings[10];
        this.mboundView1.setTag(null);
        this.mboundView10 = (LinearLayout) bindings[11];
        this.mboundView10.setTag(null);
        this.mboundView2 = (IPruMFTextView) bindings[4];
        this.mboundView2.setTag(null);
        this.mboundView3 = (IPruMFTextView) bindings[5];
        this.mboundView3.setTag(null);
        this.mboundView4 = (IPruMFTextView) bindings[6];
        this.mboundView4.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[8];
        this.mboundView7.setTag(null);
        this.mboundView8 = (IPruMFTextView) bindings[9];
        this.mboundView8.setTag(null);
        this.primaryField.setTag(null);
        this.secondaryField.setTag(null);
        this.tertiaryField.setTag(null);
        setRootTag(root);
        // Callback ids, with the views they are set on in executeBindings: 1 tertiaryField, 2
        // primaryField, 3 secondaryField, 4 mboundView8, 5 mboundView1, 6 mboundView10.
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Sets bit 0x1000, so the first executeBindings reads every field and installs the click
        // listeners and the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops other pending bits, but 0x1000 is part of every
            // mask in executeBindings, so the full pass still covers everything they would have
            // triggered.
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The read happens under the same lock that setters and callbacks use to write the flags.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setClickHandler(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter ClickHandler) {
        // Bit 0x200 is in none of the executeBindings masks, so a new handler updates no view. The
        // click callbacks read clickHandler at the moment of the click.
        this.clickHandler = ClickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setFormHandler(com.briteTo.transaction.purchase.view.PurchaseContract.Presenter FormHandler) {
        this.formHandler = FormHandler;
        synchronized (this) {
            // 0x400 is also outside every executeBindings mask, so a new form handler changes no
            // view; callbacks 4 to 6 read formHandler when the click happens.
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PurchaseViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x800 is in every mask, so a new view model makes the next pass read all nine
            // observables again and move each registration from the old model's fields to the new
            // one's.
            mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 amount, 1
        // secondValueInAccountability, 2 source, 3 target, 4 enabled, 5
        // thirdValueInAccountability, 6 visible, 7 amountText, 8 firstValueInAccountability. The
        // handler for slot n sets bit 1 << n.
        switch (localFieldId) {
            case 0:
                return onAmountChanged((ObservableField<TransactionRecord>) object, fieldId);
            case 1:
                return onAmountTextChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onSourceChanged((ObservableField<TransactionRecord>) object, fieldId);
            case 3:
                return onTargetChanged((ObservableField<TransactionRecord>) object, fieldId);
            case 4:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            case 5:
                return onHintChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onVisibleChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 8:
                return onSubtitleChanged((ObservableField<String>) object, fieldId);
        }
        // An unknown slot marks nothing dirty and returns false, so no rebind is scheduled.
        return false;
    }

    private boolean onAmountChanged(ObservableField<TransactionRecord> mViewModelAmount, int fieldId) {
        // Only the whole-object id BR._all counts, which ObservableField and ObservableBoolean
        // report when their value is set; any other property id returns false and leaves the flags
        // as they were.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onAmountTextChanged(ObservableField<String> mViewModelAmountText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onSourceChanged(ObservableField<TransactionRecord> mViewModelSource, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onTargetChanged(ObservableField<TransactionRecord> mViewModelTarget, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean mViewModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onHintChanged(ObservableField<String> mViewModelHint, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(ObservableBoolean mViewModelVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(ObservableField<String> mViewModelTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(ObservableField<String> mViewModelSubtitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags inside the lock means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tertiaryFieldInvisible = 0;
        String viewModelFirstValueInAccountabilityFormat = null;
        TransactionRecord viewModelTarget = null;
        String viewModelSecondValueInAccountabilityFormat = null;
        String viewModelAmountTextGet = null;
        // The variables are copied to locals once, so a setter running during the pass does not
        // change what this pass reads.
        PurchaseViewModel viewModel = PurchaseFormBinding.this.viewModel;
        com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler = PurchaseFormBinding.this.clickHandler;
        int AmountInNestViewVisible = 0;
        com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandler = PurchaseFormBinding.this.formHandler;
        ObservableField<TransactionRecord> viewModelAmount = null;
        TransactionRecord viewModelAmountGet = null;
        boolean viewModelEnabledGet = false;
        boolean viewModelVisibleGet = false;
        String viewModelThirdValueInAccountabilityGet = null;
        TransactionRecord viewModelSourceGet = null;

        // 0x19ff covers bits 0x1 to 0x100, 0x800 and 0x1000, but not 0x200 or 0x400, so changing
        // only a handler skips the whole read phase.
        if ((dirtyFlags & 0x19ffL) != 0) {

            if ((dirtyFlags & 0x1801L) != 0) {

                if (viewModel != null) {
                    viewModelAmount = viewModel.amount;
                }
                // updateRegistration runs even when the field is null, so switching to a null view
                // model stops listening to the old model's observable.
                updateRegistration(0, viewModelAmount);

                if (viewModelAmount != null) {
                    viewModelAmountGet = viewModelAmount.get();
                }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                ObservableField<String> viewModelSecondValueInAccountability = null;
                String viewModelSecondValueInAccountabilityGet = null;

                if (viewModel != null) {
                    viewModelSecondValueInAccountability = viewModel.secondValueInAccountability;
                }
                updateRegistration(1, viewModelSecondValueInAccountability);

                if (viewModelSecondValueInAccountability != null) {
                    viewModelSecondValueInAccountabilityGet = viewModelSecondValueInAccountability.get();
                }

                // The value is formatted through the rupee_with_arg string resource and written to
                // mboundView3 further down under the same mask.
                viewModelSecondValueInAccountabilityFormat = this.mboundView3.getResources().getString(R.string.rupee_with_arg, viewModelSecondValueInAccountabilityGet);
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                ObservableField<TransactionRecord> viewModelSource = null;

                if (viewModel != null) {
                    viewModelSource = viewModel.source;
                }
                updateRegistration(2, viewModelSource);

                if (viewModelSource != null) {
                    viewModelSourceGet = viewModelSource.get();
                }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                ObservableField<TransactionRecord> viewModelTargetField = null;

                if (viewModel != null) {
                    viewModelTargetField = viewModel.target;
                }
                updateRegistration(3, viewModelTargetField);

                if (viewModelTargetField != null) {
                    viewModelTarget = viewModelTargetField.get();
                }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                ObservableBoolean viewModelEnabled = null;

                if (viewModel != null) {
                    viewModelEnabled = viewModel.enabled;
                }
                updateRegistration(4, viewModelEnabled);

                if (viewModelEnabled != null) {
                    viewModelEnabledGet = viewModelEnabled.get();
                }
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                ObservableField<String> viewModelThirdValueInAccountability = null;

                if (viewModel != null) {
                    viewModelThirdValueInAccountability = viewModel.thirdValueInAccountability;
                }
                updateRegistration(5, viewModelThirdValueInAccountability);

                if (viewModelThirdValueInAccountability != null) {
                    viewModelThirdValueInAccountabilityGet = viewModelThirdValueInAccountability.get();
                }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                ObservableBoolean viewModelVisible = null;

                if (viewModel != null) {
                    viewModelVisible = viewModel.visible;
                }
                updateRegistration(6, viewModelVisible);

                if (viewModelVisible != null) {
                    viewModelVisibleGet = viewModelVisible.get();
                }
                if ((dirtyFlags & 0x1840L) != 0) {
                    if (viewModelVisibleGet) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x2000L;
                    }
                }

                // When visible is true, mboundView10 is shown, mboundView7 is hidden and
                // amountInWords is enabled. When false, the reverse applies, so exactly one of the
                // two containers is shown.
                AmountInNestViewVisible = (viewModelVisibleGet) ? android.view.View.VISIBLE : android.view.View.GONE;
                // Example: with visible false or no view model, mboundView10 is GONE, mboundView7
                // is VISIBLE and amountInWords is disabled.
                tertiaryFieldInvisible = (viewModelVisibleGet) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                ObservableField<String> viewModelAmountText = null;

                if (viewModel != null) {
                    viewModelAmountText = viewModel.amountText;
                }
                updateRegistration(7, viewModelAmountText);

                if (viewModelAmountText != null) {
                    viewModelAmountTextGet = viewModelAmountText.get();
                }
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                ObservableField<String> viewModelFirstValueInAccountability = null;
                String viewModelFirstValueInAccountabilityGet = null;

                if (viewModel != null) {
                    viewModelFirstValueInAccountability = viewModel.firstValueInAccountability;
                }
                updateRegistration(8, viewModelFirstValueInAccountability);

                if (viewModelFirstValueInAccountability != null) {
                    viewModelFirstValueInAccountabilityGet = viewModelFirstValueInAccountability.get();
                }

                // Formatted with the same resource as the second value, but written to
                // mboundView2.
                viewModelFirstValueInAccountabilityFormat = this.mboundView2.getResources().getString(R.string.rupee_with_arg, viewModelFirstValueInAccountabilityGet);
            }
        }
        // Write phase: each block repeats the mask of its read block, so a view is touched only
        // when its own source or a full refresh is pending.
        if ((dirtyFlags & 0x1840L) != 0) {

            this.amountInWords.setEnabled(viewModelVisibleGet);
            this.mboundView10.setVisibility(AmountInNestViewVisible);
            this.mboundView7.setVisibility(tertiaryFieldInvisible);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            this.amountInWords.setText(viewModelAmountTextGet);
        }
        // Only a full refresh reaches this block, so listeners and the watcher are installed on
        // the first pass or after invalidateAll, not again when the view model is replaced.
        if ((dirtyFlags & 0x1000L) != 0) {

            AmountToWords.setupWatcher(this.amountInWords, mamountInWordvalueAttrChange);
            this.mboundView1.setOnClickListener(mCallback7);
            this.mboundView10.setOnClickListener(mCallback2);
            this.mboundView8.setOnClickListener(mCallback6);
            this.primaryField.setOnClickListener(mCallback4);
            this.secondaryField.setOnClickListener(mCallback5);
            this.tertiaryField.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelFirstValueInAccountabilityFormat);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelSecondValueInAccountabilityFormat);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView4, viewModelThirdValueInAccountabilityGet);
        }
        if ((dirtyFlags & 0x1801L) != 0) {

            // When the view model or its amount field is null, bindCommonListItem receives null.
            CommonTransactionField.bindCommonListItem(this.primaryField, viewModelAmountGet);
        }
        if ((dirtyFlags & 0x1804L) != 0) {

            CommonTransactionField.bindCommonListItem(this.secondaryField, viewModelSourceGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            CommonTransactionField.bindCommonListItem(this.tertiaryField, viewModelTarget);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // Driven by slot 4, viewModel.enabled; it falls back to false, and so disables
            // tertiaryField, when the view model or the field is null.
            this.tertiaryField.setEnabled(viewModelEnabledGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId is the id passed when the callback was built in the constructor; ids 1 to 3 go
        // to clickHandler and 4 to 6 to formHandler.
        switch (sourceId) {
            case 1: {
                com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler = PurchaseFormBinding.this.clickHandler;
                // A click that arrives before a handler is set is dropped without error.
                if ((clickHandler != null ? 1 : 0) != 0) {
                    clickHandler.loadSchemeTypes();
                }
                break;
            }
            case 2: {
                com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler = PurchaseFormBinding.this.clickHandler;
                if ((clickHandler != null ? 1 : 0) != 0) {
                    clickHandler.loadSchemeNames();
                }
                break;
            }
            case 3: {
                com.briteTo.transaction.purchase.b.PurchaseContract.Presenter clickHandler = PurchaseFormBinding.this.clickHandler;
                if ((clickHandler != null ? 1 : 0) != 0) {
                    clickHandler.loadSchemeOptions();
                }
                break;
            }
            case 4: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandler = PurchaseFormBinding.this.formHandler;
                if ((formHandler != null ? 1 : 0) != 0) {
                    formHandler.onAddMore();
                }
                break;
            }
            case 5: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandler = PurchaseFormBinding.this.formHandler;
                if ((formHandler != null ? 1 : 0) != 0) {
                    formHandler.onDeleteRequested();
                }
                break;
            }
            case 6: {
                com.briteTo.transaction.purchase.view.PurchaseContract.Presenter formHandlerOnConfirm = PurchaseFormBinding.this.formHandler;
                if ((formHandlerOnConfirm != null ? 1 : 0) != 0) {
                    formHandlerOnConfirm.onConfirm();
                }
                break;
            }
            default:
                break;
        }
    }
}
