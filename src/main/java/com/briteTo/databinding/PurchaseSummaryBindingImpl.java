/*
 * Concrete binding for an investor purchase layout rooted in a ScrollView. It pulls observables
 * from a PurchaseViewModel into an amount-in-words field, a label, three transaction fields and
 * two layouts, and it writes typed amounts back. It also turns clicks into calls on an
 * InteractorView and a PurchasePresenter. A long bit set, mDirtyFlags, records what changed:
 * observable callbacks, the three bind methods and invalidateAll set bits, and executeBindings
 * snapshots and clears them, then re-reads and re-registers only the observables whose masks match
 * before updating views. Click listeners are attached once, on the full rebind, and they read the
 * bound objects at click time.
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
 * Implements OnClickListener.Listener so that the six OnClickListener instances, created with ids
 * 1 to 6, all call back into _internalCallbackOnClick.
 */
public class PurchaseSummaryBindingImpl extends InvestorPurchaseBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings finds each of the ten views through its tag alone.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bits 0x001 to 0x080 mark the eight observed fields in local-field order, 0x100, 0x200 and
     * 0x400 mark the three bound variables, and 0x800 marks a full invalidate. Higher bits are
     * only ever set inside executeBindings, on its local copy.
     */
    private long mDirtyFlags = -1L;
    // views
    private final ScrollView scrollView;
    private final IPruMFTextView investedLabel;
    private final LinearLayout amountLayout;
    private final IPruMFTextView addAmountText;
    private final IPruMFTextView changeAmountText;
    private final LinearLayout footerLayout;
    // variables
    private InteractorView investorPurchaseModel;
    private PurchasePresenter purchaseFormModel;
    private PurchaseViewModel purchaseDetailsModel;

    // view listeners
    // writes the amount typed into amountToWords back to the view model
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each text change once setupWatcher has attached it during the full rebind.
            // If no view model or no amountText field is bound, the typed text is dropped.
            String amount = amountToWords.getText();
            PurchaseViewModel purchaseDetailsModel = PurchaseSummaryBindingImpl.this.purchaseDetailsModel;
            if (purchaseDetailsModel != null) {
                ObservableField<String> amountText = purchaseDetailsModel.amountText;
                if (amountText != null) {
                    // While amountText is registered in slot 6, a change here can set bit 0x040,
                    // so the next rebind pushes this text back into amountToWords.
                    amountText.set(amount);
                }
            }
        }
    };
    private final View.OnClickListener amountClickListener;
    private final View.OnClickListener editClickListener;
    private final View.OnClickListener doneClickListener;
    private final View.OnClickListener containerClickListener;
    private final View.OnClickListener firstOptionClickListener;
    private final View.OnClickListener secondOptionClickListener;


    // constructor
    private PurchaseSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding has eight observed local fields, matching the eight cases in onFieldChange.
        // Slots 5, 2, 3 and 1 go to the superclass views, while slot 0 and slots 4 and 6 to 9 are
        // kept in fields here.
        super(bindingComponent, root, 8
                , (AmountToWords) bindings[5]
                , (CommonTransactionField) bindings[2]
                , (CommonTransactionField) bindings[3]
                , (CommonTransactionField) bindings[1]
        );
        // Clears each view's tag now that mapBindings has used it to find the view.
        this.amountToWords.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.investedLabel = (IPruMFTextView) bindings[4];
        this.investedLabel.setTag(null);
        this.amountLayout = (LinearLayout) bindings[6];
        this.amountLayout.setTag(null);
        this.addAmountText = (IPruMFTextView) bindings[7];
        this.addAmountText.setTag(null);
        this.changeAmountText = (IPruMFTextView) bindings[8];
        this.changeAmountText.setTag(null);
        this.footerLayout = (LinearLayout) bindings[9];
        this.footerLayout.setTag(null);
        this.primaryField.setTag(null);
        this.secondaryField.setTag(null);
        this.tertiaryField.setTag(null);
        setRootTag(root);
        // Each int is the source id that _internalCallbackOnClick switches on; the view each
        // listener serves is fixed when executeBindings attaches it.
        amountClickListener = new OnClickListener(this, 2);
        editClickListener = new OnClickListener(this, 3);
        doneClickListener = new OnClickListener(this, 1);
        containerClickListener = new OnClickListener(this, 6);
        firstOptionClickListener = new OnClickListener(this, 4);
        secondOptionClickListener = new OnClickListener(this, 5);
        // Sets 0x800, so the first executeBindings reads every observable and attaches all
        // listeners.
        invalidateAll();
    }

    public PurchaseSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root ScrollView at 0 and nine tagged views at 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than ORing them in. 0x800 reaches every view
            // update, either directly or through the 0x4000 or 0x8000 bit it causes, so one full
            // pass recomputes everything anyway.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any setter, observer callback or invalidate until executeBindings takes
            // the flags and sets them to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void bindPurchaseDetails(InteractorView purchaseDetails) {
        // Bit 0x100 lies outside every mask that executeBindings checks, so this only makes a
        // rebind pending. The click cases read investorPurchaseModel at the moment of the click.
        this.investorPurchaseModel = purchaseDetails;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void bindPurchasePresenter(PurchasePresenter purchaseFormModel) {
        // Likewise, 0x200 triggers no view update; clicks 4 to 6 use the new presenter directly.
        this.purchaseFormModel = purchaseFormModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void bindPurchaseForm(PurchaseViewModel purchaseFormModel) {
        // 0x400 is in every per-field mask, so a new view model makes the next pass read all eight
        // observables and re-register them, replacing the registrations held on the old model's
        // fields.
        this.purchaseDetailsModel = purchaseFormModel;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. Slots 0 to 7
        // are firstTransaction, secondTransaction, addAmount, thirdTransaction,
        // thirdTransactionEnabled, amountEditable, amountText and labelAmount; any other id
        // returns false.
        switch (localFieldId) {
            case 0:
                return onChangeFirstTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 1:
                return onChangeSecondTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 2:
                return onChangeEnabledFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeThirdTransaction((ObservableField<TransactionRecord>) object, fieldId);
            case 4:
                return onChangeFourthFlag((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeFifthFlag((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeTextValue((ObservableField<String>) object, fieldId);
            case 7:
                return onChangeTitleValue((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFirstTransaction(ObservableField<TransactionRecord> object, int fieldId) {
        // Slot 0, firstTransaction. Only fieldId 0, the change of the whole value, ORs in 0x001,
        // which refreshes primaryField on the next pass; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x001L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondTransaction(ObservableField<TransactionRecord> object, int fieldId) {
        // Slot 1, secondTransaction; bit 0x002 refreshes only secondaryField.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x002L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the addAmount flag. Bit 0x004 sits in mask 0xc84, so a change recomputes the
     * invested label.
     */
    private boolean onChangeEnabledFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x004L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdTransaction(ObservableField<TransactionRecord> object, int fieldId) {
        // Slot 3, thirdTransaction; bit 0x008 refreshes only the content of tertiaryField.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x008L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, thirdTransactionEnabled; bit 0x010 only enables or disables tertiaryField.
     */
    private boolean onChangeFourthFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x010L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, amountEditable; bit 0x020 reapplies the enabled state of amountToWords and the
     * visibility of both layouts.
     */
    private boolean onChangeFifthFlag(ObservableBoolean object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x020L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, amountText; bit 0x040 only resets the text of amountToWords.
     */
    private boolean onChangeTextValue(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x040L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7, labelAmount. Bit 0x080 is in 0xc84, so the label is formatted again with the new
     * amount.
     */
    private boolean onChangeTitleValue(ObservableField<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x080L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // Copies the flags and zeroes them under the lock. Changes that arrive during this pass
        // then set fresh bits for the next rebind instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        InteractorView purchaseDetails = this.investorPurchaseModel;
        ObservableField<TransactionRecord> firstTransaction = null;
        boolean addAmountGet = false;
        TransactionRecord secondTransactionGet = null;
        TransactionRecord firstTransactionGet = null;
        PurchasePresenter purchaseForm = this.purchaseFormModel;
        PurchaseViewModel purchaseViewModel = this.purchaseDetailsModel;
        TransactionRecord thirdTransactionGet = null;
        int amountLayoutVisibility = 0;
        boolean amountEditableGet = false;
        int footerLayoutVisibility = 0;
        boolean thirdTransactionEnabledGet = false;
        String amountTextGet = null;

        // 0xcff covers the eight observed bits, the view-model bit 0x400 and the full-invalidate
        // bit 0x800. Bits 0x100 or 0x200 on their own skip every read.
        if ((mDirtyFlags & 0xcffL) != 0) {

            if ((mDirtyFlags & 0xc01L) != 0) {
                if (purchaseViewModel != null) {
                    firstTransaction = purchaseViewModel.firstTransaction;
                }
                // Registering before reading keeps slot 0 tied to the current model's field. With
                // no model, null is passed and the slot is unregistered.
                updateRegistration(0, firstTransaction);
                if (firstTransaction != null) {
                    firstTransactionGet = firstTransaction.get();
                }
            }
            if ((mDirtyFlags & 0xc02L) != 0) {
                ObservableField<TransactionRecord> secondTransaction = null;
                if (purchaseViewModel != null) {
                    secondTransaction = purchaseViewModel.secondTransaction;
                }
                updateRegistration(1, secondTransaction);
                if (secondTransaction != null) {
                    secondTransactionGet = secondTransaction.get();
                }
            }
            // The label depends on both addAmount and labelAmount, which is why 0x080 shares this
            // mask with 0x004.
            if ((mDirtyFlags & 0xc84L) != 0) {
                ObservableBoolean addAmount = null;
                if (purchaseViewModel != null) {
                    addAmount = purchaseViewModel.addAmount;
                }
                updateRegistration(2, addAmount);
                if (addAmount != null) {
                    addAmountGet = addAmount.get();
                }
                // Chooses one label variant for the block below: 0x8000 when addAmount is true,
                // and 0x4000 otherwise. The otherwise case includes having no view model bound,
                // where addAmountGet stays false.
                if ((mDirtyFlags & 0xc84L) != 0) {
                    if (addAmountGet) {
                        mDirtyFlags |= 0x8000L;
                    } else {
                        mDirtyFlags |= 0x4000L;
                    }
                }
            }
            if ((mDirtyFlags & 0xc08L) != 0) {
                ObservableField<TransactionRecord> thirdTransaction = null;
                if (purchaseViewModel != null) {
                    thirdTransaction = purchaseViewModel.thirdTransaction;
                }
                updateRegistration(3, thirdTransaction);
                if (thirdTransaction != null) {
                    thirdTransactionGet = thirdTransaction.get();
                }
            }
            if ((mDirtyFlags & 0xc10L) != 0) {
                ObservableBoolean thirdTransactionEnabled = null;
                if (purchaseViewModel != null) {
                    thirdTransactionEnabled = purchaseViewModel.thirdTransactionEnabled;
                }
                updateRegistration(4, thirdTransactionEnabled);
                if (thirdTransactionEnabled != null) {
                    thirdTransactionEnabledGet = thirdTransactionEnabled.get();
                }
            }
            if ((mDirtyFlags & 0xc20L) != 0) {
                ObservableBoolean amountEditable = null;
                if (purchaseViewModel != null) {
                    amountEditable = purchaseViewModel.amountEditable;
                }
                updateRegistration(5, amountEditable);
                if (amountEditable != null) {
                    amountEditableGet = amountEditable.get();
                }
                if ((mDirtyFlags & 0xc20L) != 0) {
                    if (amountEditableGet) {
                        mDirtyFlags |= 0x2000L;
                        mDirtyFlags |= 0x20000L;
                    } else {
                        mDirtyFlags |= 0x1000L;
                        mDirtyFlags |= 0x10000L;
                    }
                }

                // When the amount is editable, amountLayout
                // hides and footerLayout shows; otherwise the reverse.
                amountLayoutVisibility = amountEditableGet ? View.GONE : View.VISIBLE;
                footerLayoutVisibility = amountEditableGet ? View.VISIBLE : View.GONE;
            }
            if ((mDirtyFlags & 0xc40L) != 0) {
                ObservableField<String> amountText = null;
                if (purchaseViewModel != null) {
                    amountText = purchaseViewModel.amountText;
                }
                updateRegistration(6, amountText);
                if (amountText != null) {
                    amountTextGet = amountText.get();
                }
            }
        }

        String investedLabelAndroidStringAddAmount = null;
        String investedLabelAndroidStringAmount = null;
        // Worked example: labelAmount changes and bit 0x080 is set. The 0xc84 block then re-reads
        // addAmount, a true value adds 0x8000, and here only the add_amount_to_be_invested string
        // is formatted with the new amount.
        if ((mDirtyFlags & 0xc000L) != 0) {
            ObservableField<String> labelAmount = null;
            if (purchaseViewModel != null) {
                labelAmount = purchaseViewModel.labelAmount;
            }
            // Slot 7 is registered only along this path, so it is set up whenever 0xc84 matches,
            // which both the full invalidate and a new view model do.
            updateRegistration(7, labelAmount);
            String labelAmountGet = null;
            if (labelAmount != null) {
                labelAmountGet = labelAmount.get();
            }
            investedLabelAndroidStringAddAmount = (mDirtyFlags & 0x8000L) != 0 ?
                    investedLabel.getResources().getString(R.string.add_amount_to_be_invested, labelAmountGet) : null;
            investedLabelAndroidStringAmount = (mDirtyFlags & 0x4000L) != 0 ?
                    investedLabel.getResources().getString(R.string.amount_to_be_invested, labelAmountGet) : null;
        }

        String investedLabelText = null;
        if ((mDirtyFlags & 0xc84L) != 0) {
            // Of the two strings, only the one whose bit was set is non-null, and addAmountGet
            // selects that same string.
            investedLabelText = addAmountGet ? investedLabelAndroidStringAddAmount : investedLabelAndroidStringAmount;
        }

        if ((mDirtyFlags & 0xc20L) != 0) {
            // setEnabled receives false when no view model or amountEditable field is bound,
            // because amountEditableGet defaults to false.
            amountToWords.setEnabled(amountEditableGet);
            amountLayout.setVisibility(amountLayoutVisibility);
            footerLayout.setVisibility(footerLayoutVisibility);
        }
        if ((mDirtyFlags & 0xc40L) != 0) {
            // A null amountTextGet, from a missing model or field, is passed on unchanged.
            amountToWords.setText(amountTextGet);
        }
        // Only the full invalidate attaches the text watcher and the click listeners; since the
        // constructor calls invalidateAll, this runs on the first pass.
        if ((mDirtyFlags & 0x800L) != 0) {
            AmountToWords.setupWatcher(amountToWords, (textWatcher));
            // Presenter clicks: addAmountText calls enableEditing, changeAmountText calls
            // requestDelete, and footerLayout calls submit.
            addAmountText.setOnClickListener(firstOptionClickListener);
            changeAmountText.setOnClickListener(secondOptionClickListener);
            footerLayout.setOnClickListener(containerClickListener);
            // InteractorView clicks: primaryField calls hideLoading, secondaryField calls
            // onDeleted, and tertiaryField calls showLoading.
            primaryField.setOnClickListener(amountClickListener);
            secondaryField.setOnClickListener(editClickListener);
            tertiaryField.setOnClickListener(doneClickListener);
        }
        if ((mDirtyFlags & 0xc84L) != 0) {
            TextViewBindingAdapter.setText(investedLabel, investedLabelText);
        }
        if ((mDirtyFlags & 0xc01L) != 0) {
            // Each transaction field is refreshed only when its own bit, 0x400 or 0x800 is set; it
            // receives null when the model or field is missing.
            CommonTransactionField.bindCommonListItem(this.primaryField, firstTransactionGet);
        }
        if ((mDirtyFlags & 0xc02L) != 0) {
            CommonTransactionField.bindCommonListItem(this.secondaryField, secondTransactionGet);
        }
        if ((mDirtyFlags & 0xc08L) != 0) {
            CommonTransactionField.bindCommonListItem(this.tertiaryField, thirdTransactionGet);
        }
        if ((mDirtyFlags & 0xc10L) != 0) {
            // Follows thirdTransactionEnabled and falls back to disabled when no view model is
            // bound.
            tertiaryField.setEnabled(thirdTransactionEnabledGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each case reads the bound object at click time and does nothing while it is null, so
        // clicks that come before binding are ignored.
        switch (sourceId) {
            case 2: {
                // purchaseDetails != null
                boolean purchaseDetailsJavaLangObjectNull;
                // purchaseDetails
                InteractorView purchaseDetails = this.investorPurchaseModel;

                purchaseDetailsJavaLangObjectNull = (purchaseDetails) != (null);
                if (purchaseDetailsJavaLangObjectNull) {


                    purchaseDetails.hideLoading();
                }
                break;
            }
            case 1: {
                // purchaseDetails != null
                boolean purchaseDetailsJavaLangObjectNull;
                // purchaseDetails
                InteractorView purchaseDetails = this.investorPurchaseModel;

                purchaseDetailsJavaLangObjectNull = (purchaseDetails) != (null);
                if (purchaseDetailsJavaLangObjectNull) {


                    purchaseDetails.showLoading();
                }
                break;
            }
            case 5: {
                // purchaseForm != null
                boolean purchaseFormJavaLangObjectNull;
                // purchaseForm
                PurchasePresenter purchaseForm = this.purchaseFormModel;

                purchaseFormJavaLangObjectNull = (purchaseForm) != (null);
                if (purchaseFormJavaLangObjectNull) {


                    purchaseForm.requestDelete();
                }
                break;
            }
            case 6: {
                // purchaseForm != null
                boolean purchaseFormJavaLangObjectNull;
                // purchaseForm
                PurchasePresenter purchaseForm = this.purchaseFormModel;

                purchaseFormJavaLangObjectNull = (purchaseForm) != (null);
                if (purchaseFormJavaLangObjectNull) {


                    purchaseForm.submit();
                }
                break;
            }
            case 3: {
                // purchaseDetails != null
                boolean purchaseDetailsJavaLangObjectNull;
                // purchaseDetails
                InteractorView purchaseDetails = this.investorPurchaseModel;

                purchaseDetailsJavaLangObjectNull = (purchaseDetails) != (null);
                if (purchaseDetailsJavaLangObjectNull) {


                    purchaseDetails.onDeleted();
                }
                break;
            }
            case 4: {
                // purchaseForm != null
                boolean purchaseFormJavaLangObjectNull;
                // purchaseForm
                PurchasePresenter purchaseForm = this.purchaseFormModel;

                purchaseFormJavaLangObjectNull = (purchaseForm) != (null);
                if (purchaseFormJavaLangObjectNull) {


                    purchaseForm.enableEditing();
                }
                break;
            }
        }
    }
}
