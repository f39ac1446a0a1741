/*
 * Binds a purchase-amount screen's views to a PurchaseViewModel and sends view clicks to an
 * InteractorView or a PurchasePresenter. Each bind method and each change in a registered
 * observable sets a bit in one shared long of dirty flags, guarded by synchronizing on this, and
 * the bind methods also request a rebind. executeBindings then takes and clears those flags and
 * updates only the views whose masks they hit. Each observable read from the model is registered
 * under a slot id from 0 to 7, so its later changes return through onFieldChange and set that
 * slot's bit. Text entered in the AmountToWords view flows the other way, back into the model's
 * amountText field.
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
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.view.InvestorPurchaseContract.PurchasePresenter;
import com.briteTo.transaction.purchase.investorpurchase.view.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Holds the views of the parent binding class plus six private views, and implements
 * OnClickListener.Listener so that all six click listeners arrive at _internalCallbackOnClick,
 * each with its own source id.
 */
public class InvestorPurchaseAmountBinding extends InvestorPurchaseBinding implements OnClickListener.Listener {

    /**
     * Both of these are passed to mapBindings as null: the layout has no included layouts and no
     * views mapped by id, so every view is found through its layout tag.
     */
    private static final ViewDataBinding.IncludedLayouts mIncludes;
    static {
        mIncludes = null;
    }
    private static final SparseIntArray mViewsWithIds = null;

    // variables
    private InverseBindingListener amountToWordsandroidTextAttrChanged = new InverseBindingListener() {
        // Runs when the AmountToWords text watcher reports a change, and copies the view's current
        // text into purchaseDetailsModel.amountText. If the model or its amountText field is null
        // it does nothing, so text entered before bindPurchaseForm is called is not stored
        // anywhere.
        @Override
        public void onChange() {
            // Inverse of purchaseDetailsModel.amountText.get()
            //         is purchaseDetailsModel.amountText.set(callbackArg_0)
            String callbackArg_0 = amountToWords.getText();
            // localize variables for thread safety
            // purchaseDetailsModel
            PurchaseViewModel purchaseDetailsModel = mPurchaseDetailsModel;
            // purchaseDetailsModel.amountText != null
            boolean purchaseDetailsModelAmountTextJavaLangObjectNull = false;
            // purchaseDetailsModel.amountText
            ObservableField<String> purchaseDetailsModelAmountText = null;
            // purchaseDetailsModel.amountText.set(callbackArg_0)
            boolean purchaseDetailsModelAmountTextJavaLangObjectNullpurchaseDetailsModelAmountTextSetCallbackArg_0 = false;

            // The test uses the local copy of the model, so the null check and the field read
            // below see the same model even if bindPurchaseForm replaces it meanwhile.
            purchaseDetailsModelAmountTextJavaLangObjectNull = (purchaseDetailsModel) != (null);
            if (purchaseDetailsModelAmountTextJavaLangObjectNull) {

                purchaseDetailsModelAmountText = purchaseDetailsModel.amountText;

                purchaseDetailsModelAmountTextJavaLangObjectNullpurchaseDetailsModelAmountTextSetCallbackArg_0 = (purchaseDetailsModelAmountText) != (null);
                if (purchaseDetailsModelAmountTextJavaLangObjectNullpurchaseDetailsModelAmountTextSetCallbackArg_0) {

                    // The value is written into the field that slot 6 observes, so
                    // onChangeAmountText sets bit 0x40 and the next executeBindings writes the
                    // value back into amountToWords.
                    purchaseDetailsModelAmountText.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Pending work as bits: 0x1 to 0x80 for observable slots 0 to 7, 0x100 for the interactor,
     * 0x200 for the presenter, 0x400 for the view model and 0x800 for a full rebind. It starts at
     * -1 (all bits set), so hasPendingBindings is true before the first pass. It is read and
     * written only inside synchronized(this).
     */
    private long mDirtyFlags = -1;

    // views
    private final ScrollView scrollView;
    private final IPruMFTextView investedAmountText;
    private final LinearLayout amountContainer;
    private final IPruMFTextView addAmountLabel;
    private final IPruMFTextView amountHintText;
    private final LinearLayout hintContainer;
    // variables
    private InteractorView mPurchaseDetails;
    /**
     * The interactor and the presenter are read only when a click is handled, so their bits 0x100
     * and 0x200 are in no view mask in executeBindings.
     */
    private PurchasePresenter mPurchasePresenter;
    /**
     * Every displayed value comes from this model. Its bit 0x400 is part of every observable mask,
     * so replacing the model rereads all of its fields.
     */
    private PurchaseViewModel mPurchaseDetailsModel;
    /**
     * The six click listeners are created once with fixed source ids and are attached to views
     * only during a pass with bit 0x800 set.
     */
    private final View.OnClickListener mCallback10;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback11;

    /**
     * Takes the views out of the bindings array by index: 0 is the root ScrollView, 1 to 3 are the
     * CommonTransactionField views handed to the parent, 4 is the invested-amount title, 5 is
     * AmountToWords, and 6 to 9 are the remaining containers and labels.
     */
    private InvestorPurchaseAmountBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 8 matches the observable slots 0 to 7 used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 8
                , (AmountToWords) bindings[5]
                , (CommonTransactionField) bindings[2]
                , (CommonTransactionField) bindings[3]
                , (CommonTransactionField) bindings[1]
        );
        // Each view's layout tag is cleared once the view is held in a field.
        this.amountToWords.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.investedAmountText = (IPruMFTextView) bindings[4];
        this.investedAmountText.setTag(null);
        this.amountContainer = (LinearLayout) bindings[6];
        this.amountContainer.setTag(null);
        this.addAmountLabel = (IPruMFTextView) bindings[7];
        this.addAmountLabel.setTag(null);
        this.amountHintText = (IPruMFTextView) bindings[8];
        this.amountHintText.setTag(null);
        this.hintContainer = (LinearLayout) bindings[9];
        this.hintContainer.setTag(null);
        this.primaryField.setTag(null);
        this.secondaryField.setTag(null);
        this.tertiaryField.setTag(null);
        // Links the root view to this binding, so the binding can be looked up from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 3);
        // The second argument is the source id that selects the case in _internalCallbackOnClick.
        // For example, mCallback10 has id 3 and is set on secondaryField, so a click there calls
        // onDeleted on the interactor.
        mCallback8 = new OnClickListener(this, 4);
        mCallback6 = new OnClickListener(this, 6);
        mCallback4 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback11 = new OnClickListener(this, 5);
        // Sets the full-rebind bit 0x800 and requests a rebind, so the first executeBindings
        // attaches the listeners and reads every model field.
        invalidateAll();
    }

    public InvestorPurchaseAmountBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the layout under root and returns 10 entries, which match the indices
        // 0 to 9 read by the constructor above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, mIncludes, mViewsWithIds));
    }

    /**
     * True while any dirty bit is set. This includes the initial -1 and the interactor and
     * presenter bits, even though no view uses those two bits.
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

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than OR-ing, so any bits already pending are dropped. Every view
                // mask below still contains 0x800, and the fund-name block is reached through the
                // showAmount block, so a full pass still updates every view.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Stores the interactor used by click ids 1, 2 and 3, then sets bit 0x100. The requested
     * rebind changes no view, because 0x100 is in no mask.
     */
    @Override
    public void bindPurchaseDetails(InteractorView PurchaseDetails) {
        this.mPurchaseDetails = PurchaseDetails;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        // Reports the change to property listeners on this binding under its property id. The two
        // bind methods below do the same with their own ids.
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    /**
     * Stores the presenter used by click ids 4, 5 and 6, then sets bit 0x200. Like 0x100, this bit
     * updates no view.
     */
    @Override
    public void bindPurchasePresenter(PurchasePresenter purchasePresenter) {
        this.mPurchasePresenter = purchasePresenter;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Stores the model and sets 0x400. The next pass rereads all eight observables and moves each
     * slot's registration to the new model's fields, or clears it when the model is null.
     */
    @Override
    public void bindPurchaseForm(PurchaseViewModel purchaseDetailsModel) {
        this.mPurchaseDetailsModel = purchaseDetailsModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Called with the slot id that updateRegistration gave a changed observable; slot n sets bit 1
     * << n. The names differ from the fields they watch: slot 5 holds editable and goes to
     * onChangeActiveFlag, and slot 7 holds fundName and goes to onChangeAmountLabel.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTransactionPrimary((ObservableField<TransactionRecord>) object, fieldId);
            case 1 :
                return onChangeTransactionSecondary((ObservableField<TransactionRecord>) object, fieldId);
            case 2 :
                return onChangeShowAmountFlag((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTransactionTertiary((ObservableField<TransactionRecord>) object, fieldId);
            case 4 :
                return onChangeSecondaryEnabled((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeActiveFlag((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeAmountText((ObservableField<String>) object, fieldId);
            case 7 :
                return onChangeAmountLabel((ObservableField<String>) object, fieldId);
        }
        // A slot id outside 0 to 7 reports no change.
        return false;
    }
    /**
     * Each handler here acts only when fieldId is 0. Any other fieldId returns false and leaves
     * the flags unchanged.
     */
    private boolean onChangeTransactionPrimary(ObservableField<TransactionRecord> TransactionPrimary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTransactionSecondary(ObservableField<TransactionRecord> TransactionSecondary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeShowAmountFlag(ObservableBoolean ShowAmountFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTransactionTertiary(ObservableField<TransactionRecord> TransactionTertiary, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSecondaryEnabled(ObservableBoolean SecondaryEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Runs when editable changes. Bit 0x20 re-runs the AmountToWords enabled state and the
     * visibility of both containers.
     */
    private boolean onChangeActiveFlag(ObservableBoolean ActiveFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAmountText(ObservableField<String> AmountText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Runs when fundName changes. Bit 0x80 is inside mask 0xc84, so a fund-name change re-runs the
     * showAmount branch and, with it, the title.
     */
    private boolean onChangeAmountLabel(ObservableField<String> AmountLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change flagged while the views are
        // being updated sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // purchaseDetails
        InteractorView purchaseDetails = mPurchaseDetails;
        // purchasePresenter
        PurchasePresenter purchasePresenter = mPurchasePresenter;
        // purchaseDetailsModel
        PurchaseViewModel purchaseDetailsModel = mPurchaseDetailsModel;
        // purchaseDetailsModel.primaryTransaction.get()
        TransactionRecord purchaseDetailsModelPrimaryTransactionGet = null;
        // purchaseDetailsModel.secondaryTransaction.get()
        TransactionRecord purchaseDetailsModelSecondaryTransactionGet = null;
        // purchaseDetailsModel.tertiaryTransaction.get()
        TransactionRecord purchaseDetailsModelTertiaryTransactionGet = null;
        // purchaseDetailsModel.showAmount.get()
        boolean purchaseDetailsModelShowAmountGet = false;
        // purchaseDetailsModel.secondaryEnabled.get()
        boolean purchaseDetailsModelSecondaryEnabledGet = false;
        // purchaseDetailsModel.editable.get()
        boolean purchaseDetailsModelEditableGet = false;
        // purchaseDetailsModel.editable.get() ? View.GONE : View.VISIBLE
        int purchaseDetailsModelEditableGetViewGONEViewVISIBLE = 0;
        // purchaseDetailsModel.editable.get() ? View.VISIBLE : View.GONE
        int purchaseDetailsModelEditableGetViewVISIBLEViewGONE = 0;
        // purchaseDetailsModel.amountText.get()
        String purchaseDetailsModelAmountTextGet = null;

        // Mask 0xcff covers bits 0x1 to 0x80 plus 0x400 and 0x800. A pass started only by
        // bindPurchaseDetails or bindPurchasePresenter skips every read.
        if ((dirtyFlags & 0xcffL) != 0) {

            // Each observable block runs on its own bit, on 0x400 or on 0x800. It re-registers the
            // slot to whatever field the current model holds, then reads that field's value. If
            // the model or the field is null, the value keeps its null or false default.
            if ((dirtyFlags & 0xc01L) != 0) {
                // purchaseDetailsModel.primaryTransaction
                ObservableField<TransactionRecord> purchaseDetailsModelPrimaryTransaction = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.primaryTransaction
                    purchaseDetailsModelPrimaryTransaction = purchaseDetailsModel.primaryTransaction;
                }
                // Re-registering replaces the listener on slot 0, so a field from an earlier model
                // no longer triggers a rebind.
                updateRegistration(0, purchaseDetailsModelPrimaryTransaction);

                if (purchaseDetailsModelPrimaryTransaction != null) {
                    // read purchaseDetailsModel.primaryTransaction.get()
                    purchaseDetailsModelPrimaryTransactionGet = purchaseDetailsModelPrimaryTransaction.get();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                // purchaseDetailsModel.secondaryTransaction
                ObservableField<TransactionRecord> purchaseDetailsModelSecondaryTransaction = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.secondaryTransaction
                    purchaseDetailsModelSecondaryTransaction = purchaseDetailsModel.secondaryTransaction;
                }
                updateRegistration(1, purchaseDetailsModelSecondaryTransaction);

                if (purchaseDetailsModelSecondaryTransaction != null) {
                    // read purchaseDetailsModel.secondaryTransaction.get()
                    purchaseDetailsModelSecondaryTransactionGet = purchaseDetailsModelSecondaryTransaction.get();
                }
            }
            // Mask 0xc84 adds the fund-name bit 0x80 to showAmount's 0x4, because the title text
            // depends on both values.
            if ((dirtyFlags & 0xc84L) != 0) {
                // purchaseDetailsModel.showAmount
                ObservableBoolean purchaseDetailsModelShowAmount = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.showAmount
                    purchaseDetailsModelShowAmount = purchaseDetailsModel.showAmount;
                }
                updateRegistration(2, purchaseDetailsModelShowAmount);

                if (purchaseDetailsModelShowAmount != null) {
                    // read purchaseDetailsModel.showAmount.get()
                    purchaseDetailsModelShowAmountGet = purchaseDetailsModelShowAmount.get();
                }
                // Records in the local flags which title string to build: 0x8000 when showAmount
                // is true, 0x4000 when it is false.
                if ((dirtyFlags & 0xc84L) != 0) {
                    if (purchaseDetailsModelShowAmountGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // purchaseDetailsModel.tertiaryTransaction
                ObservableField<TransactionRecord> purchaseDetailsModelTertiaryTransaction = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.tertiaryTransaction
                    purchaseDetailsModelTertiaryTransaction = purchaseDetailsModel.tertiaryTransaction;
                }
                updateRegistration(3, purchaseDetailsModelTertiaryTransaction);

                if (purchaseDetailsModelTertiaryTransaction != null) {
                    // read purchaseDetailsModel.tertiaryTransaction.get()
                    purchaseDetailsModelTertiaryTransactionGet = purchaseDetailsModelTertiaryTransaction.get();
                }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                // purchaseDetailsModel.secondaryEnabled
                ObservableBoolean purchaseDetailsModelSecondaryEnabled = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.secondaryEnabled
                    purchaseDetailsModelSecondaryEnabled = purchaseDetailsModel.secondaryEnabled;
                }
                updateRegistration(4, purchaseDetailsModelSecondaryEnabled);

                if (purchaseDetailsModelSecondaryEnabled != null) {
                    // read purchaseDetailsModel.secondaryEnabled.get()
                    purchaseDetailsModelSecondaryEnabledGet = purchaseDetailsModelSecondaryEnabled.get();
                }
            }
            // When editable is true, amountContainer is GONE, hintContainer is VISIBLE and
            // AmountToWords is enabled. When editable is false, or the model or field is null,
            // each of these is reversed.
            if ((dirtyFlags & 0xc20L) != 0) {
                // purchaseDetailsModel.editable
                ObservableBoolean purchaseDetailsModelEditable = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.editable
                    purchaseDetailsModelEditable = purchaseDetailsModel.editable;
                }
                updateRegistration(5, purchaseDetailsModelEditable);

                if (purchaseDetailsModelEditable != null) {
                    // read purchaseDetailsModel.editable.get()
                    purchaseDetailsModelEditableGet = purchaseDetailsModelEditable.get();
                }
                if ((dirtyFlags & 0xc20L) != 0) {
                    if (purchaseDetailsModelEditableGet) {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                // read purchaseDetailsModel.editable.get() ? View.GONE : View.VISIBLE
                purchaseDetailsModelEditableGetViewGONEViewVISIBLE = ((purchaseDetailsModelEditableGet ? (View.GONE) : (View.VISIBLE)));
                // read purchaseDetailsModel.editable.get() ? View.VISIBLE : View.GONE
                purchaseDetailsModelEditableGetViewVISIBLEViewGONE = ((purchaseDetailsModelEditableGet ? (View.VISIBLE) : (View.GONE)));
            }
            // The value read here is written into AmountToWords further down, which closes the
            // loop with the inverse listener.
            if ((dirtyFlags & 0xc40L) != 0) {
                // purchaseDetailsModel.amountText
                ObservableField<String> purchaseDetailsModelAmountText = null;
                if (purchaseDetailsModel != null) {
                    // read purchaseDetailsModel.amountText
                    purchaseDetailsModelAmountText = purchaseDetailsModel.amountText;
                }
                updateRegistration(6, purchaseDetailsModelAmountText);

                if (purchaseDetailsModelAmountText != null) {
                    // read purchaseDetailsModel.amountText.get()
                    purchaseDetailsModelAmountTextGet = purchaseDetailsModelAmountText.get();
                }
            }
        }
        // add_amount_to_be_invested formatted with purchaseDetailsModel.fundName.get()
        String addAmountToBeInvestedText = null;
        // amount_to_be_invested formatted with purchaseDetailsModel.fundName.get()
        String amountToBeInvestedText = null;
        // Runs only when the showAmount branch set 0x4000 or 0x8000 in the local copy; those bits
        // never reach mDirtyFlags.
        if ((dirtyFlags & 0xc000L) != 0) {
            // purchaseDetailsModel.fundName
            ObservableField<String> purchaseDetailsModelFundName = null;
            if (purchaseDetailsModel != null) {
                // read purchaseDetailsModel.fundName
                purchaseDetailsModelFundName = purchaseDetailsModel.fundName;
            }
            // Slot 7 is registered only in this block, so fundName is observed only after a pass
            // that reached it.
            updateRegistration(7, purchaseDetailsModelFundName);

            // purchaseDetailsModel.fundName.get()
            String purchaseDetailsModelFundNameGet = null;
            if (purchaseDetailsModelFundName != null) {
                // read purchaseDetailsModel.fundName.get()
                purchaseDetailsModelFundNameGet = purchaseDetailsModelFundName.get();
            }
            // Example: showAmount is true and fundName holds "Growth Fund". Bit 0x8000 is set, so
            // only add_amount_to_be_invested is formatted with "Growth Fund", and
            // amountToBeInvestedText stays null.
            if ((dirtyFlags & 0x8000L) != 0) {
                addAmountToBeInvestedText = investedAmountText.getResources().getString(R.string.add_amount_to_be_invested, purchaseDetailsModelFundNameGet);
            }
            if ((dirtyFlags & 0x4000L) != 0) {
                amountToBeInvestedText = investedAmountText.getResources().getString(R.string.amount_to_be_invested, purchaseDetailsModelFundNameGet);
            }
        }
        // purchaseDetailsModel.showAmount.get() ? add_amount_to_be_invested : amount_to_be_invested
        String investedAmountTitle = null;
        // Picks whichever string was built above; the string that was not built stays null.
        if ((dirtyFlags & 0xc84L) != 0) {
            investedAmountTitle = purchaseDetailsModelShowAmountGet ? addAmountToBeInvestedText : amountToBeInvestedText;
        }
        // batch finished
        if ((dirtyFlags & 0xc20L) != 0) {
                // Applies the three editable-driven states together, so the amount container and
                // the hint container are never visible at the same time.
                this.amountToWords.setEnabled(purchaseDetailsModelEditableGet);
                this.amountContainer.setVisibility(purchaseDetailsModelEditableGetViewGONEViewVISIBLE);
                this.hintContainer.setVisibility(purchaseDetailsModelEditableGetViewVISIBLEViewGONE);
        }
        // Pushes the model's amount text into the view on each amountText, model or full-rebind
        // pass.
        if ((dirtyFlags & 0xc40L) != 0) {
                this.amountToWords.setText(purchaseDetailsModelAmountTextGet);
        }
        // Only a full rebind attaches the text watcher and the click listeners; later passes leave
        // them in place. The mapping is: addAmountLabel id 4 enableEditing, amountHintText id 5
        // requestDelete, hintContainer id 6 submit, primaryField id 2 hideLoading, secondaryField
        // id 3 onDeleted, tertiaryField id 1 showLoading.
        if ((dirtyFlags & 0x800L) != 0) {
                AmountToWords.setTextWatcherTextAttrChanged(this.amountToWords, amountToWordsandroidTextAttrChanged);
                this.addAmountLabel.setOnClickListener(mCallback8);
                this.amountHintText.setOnClickListener(mCallback11);
                this.hintContainer.setOnClickListener(mCallback6);
                this.primaryField.setOnClickListener(mCallback2);
                this.secondaryField.setOnClickListener(mCallback10);
                this.tertiaryField.setOnClickListener(mCallback4);
        }
        // Sets the title chosen from showAmount; it is null when the model or the showAmount field
        // is null.
        if ((dirtyFlags & 0xc84L) != 0) {
                TextViewBindingAdapter.setText(this.investedAmountText, investedAmountTitle);
        }
        // Each transaction field is drawn by CommonTransactionField.bindCommonListItem with its
        // record, which is null when the model or the field is absent.
        if ((dirtyFlags & 0xc01L) != 0) {
                CommonTransactionField.bindCommonListItem(this.primaryField, purchaseDetailsModelPrimaryTransactionGet);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
                CommonTransactionField.bindCommonListItem(this.secondaryField, purchaseDetailsModelSecondaryTransactionGet);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
                CommonTransactionField.bindCommonListItem(this.tertiaryField, purchaseDetailsModelTertiaryTransactionGet);
        }
        // The enabled state of tertiaryField follows the model's secondaryEnabled value (bit
        // 0x10).
        if ((dirtyFlags & 0xc10L) != 0) {
                this.tertiaryField.setEnabled(purchaseDetailsModelSecondaryEnabledGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Chooses the action by the source id fixed when the listener was built. The interactor or
        // presenter field is read at click time, and the click does nothing if that field is still
        // null.
        switch(sourceId) {
            // Source id 3, from secondaryField.
            case 3: {
                // investorPurchaseModel
                InteractorView investorPurchaseModel = mPurchaseDetails;
                // investorPurchaseModel != null
                boolean investorPurchaseModelJavaLangObjectNull = false;

                investorPurchaseModelJavaLangObjectNull = (investorPurchaseModel) != (null);
                if (investorPurchaseModelJavaLangObjectNull) {

                    investorPurchaseModel.onDeleted();
                }
                break;
            }
            // Source id 4, from addAmountLabel.
            case 4: {
                // purchaseFormModel
                PurchasePresenter purchaseFormModel = mPurchasePresenter;
                // purchaseFormModel != null
                boolean purchaseFormModelJavaLangObjectNull = false;

                purchaseFormModelJavaLangObjectNull = (purchaseFormModel) != (null);
                if (purchaseFormModelJavaLangObjectNull) {

                    purchaseFormModel.enableEditing();
                }
                break;
            }
            // Source id 6, from hintContainer.
            case 6: {
                // purchaseFormModel
                PurchasePresenter purchaseFormModel = mPurchasePresenter;
                // purchaseFormModel != null
                boolean purchaseFormModelJavaLangObjectNull = false;

                purchaseFormModelJavaLangObjectNull = (purchaseFormModel) != (null);
                if (purchaseFormModelJavaLangObjectNull) {

                    purchaseFormModel.submit();
                }
                break;
            }
            // Source id 1, from tertiaryField.
            case 1: {
                // investorPurchaseModel
                InteractorView investorPurchaseModel = mPurchaseDetails;
                // investorPurchaseModel != null
                boolean investorPurchaseModelJavaLangObjectNull = false;

                investorPurchaseModelJavaLangObjectNull = (investorPurchaseModel) != (null);
                if (investorPurchaseModelJavaLangObjectNull) {

                    investorPurchaseModel.showLoading();
                }
                break;
            }
            // Source id 2, from primaryField.
            case 2: {
                // investorPurchaseModel
                InteractorView investorPurchaseModel = mPurchaseDetails;
                // investorPurchaseModel != null
                boolean investorPurchaseModelJavaLangObjectNull = false;

                investorPurchaseModelJavaLangObjectNull = (investorPurchaseModel) != (null);
                if (investorPurchaseModelJavaLangObjectNull) {

                    investorPurchaseModel.hideLoading();
                }
                break;
            }
            // Source id 5, from amountHintText.
            case 5: {
                // purchaseFormModel
                PurchasePresenter purchaseFormModel = mPurchasePresenter;
                // purchaseFormModel != null
                boolean purchaseFormModelJavaLangObjectNull = false;

                purchaseFormModelJavaLangObjectNull = (purchaseFormModel) != (null);
                if (purchaseFormModelJavaLangObjectNull) {

                    purchaseFormModel.requestDelete();
                }
                break;
            }
        }
    }
}
