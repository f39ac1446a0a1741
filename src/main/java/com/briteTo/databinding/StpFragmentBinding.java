/*
 * Binds an StpFormData and an StpContract.StpPresenter to the views of the layout. The form data's
 * observable fields drive view text and visibility, and clicks and the checkbox are forwarded to
 * the presenter. Each of the twenty observable slots (0–19) owns one bit of mDirtyFlags. Setters
 * and observable changes set bits and request a rebind; executeBindings then takes and clears
 * those bits, rereads only the data behind them and writes only the views they gate. Setting the
 * form data (0x100000) or invalidating everything (0x400000) reaches every block, while setting
 * the presenter (0x200000) updates no view, because callbacks read the presenter when they fire.
 * Listeners are created once in the constructor and attached only on a full invalidation.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnCheckedChangeListener;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.BR;
import com.briteTo.R;
import com.briteTo.transaction.stp.StpContract;
import com.briteTo.transaction.stp.StpFormData;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implements both callback interfaces so that every OnClickListener and OnCheckedChangeListener
 * built below routes back into this object with its integer source id, and one switch then picks
 * the presenter method.
 */
public class StpFragmentBinding extends StatementsFragmentBinding implements OnCheckedChangeListener.Listener, OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings fills the slot array only from this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding-array slots for views that mapBindings finds by id rather than by
     * binding tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 34 is cast to AmountToWords in the constructor, and slot 35 to IPruMFEditText.
        // Neither view gets its tag cleared or takes part in executeBindings.
        sViewsWithIds.put(R.id.stp_amount, 34);
        sViewsWithIds.put(R.id.stp_investments, 35);
    }

    // views
    private final ScrollView mScrollRoot;
    /**
     * bindings[11]; its visibility follows the form data's frequencyFlag, observed through slot
     * 13.
     */
    private final ImageView mDetailsIcon;
    /**
     * bindings[15]; clicks go through source id 4 to onBrokerSelected.
     */
    private final LinearLayout mDetailsContainer;
    /**
     * bindings[16]; visibility follows investmentsFlag (slot 6).
     */
    private final ImageView mInvestmentsIcon;
    /**
     * bindings[18]; visibility follows capitalGainFlag (slot 19), and clicks go through source id
     * 5 to onToSchemeOptionSelected.
     */
    private final LinearLayout mAmountContainer;
    /**
     * bindings[19]; visibility follows unitsFlag (slot 8).
     */
    private final ImageView mUnitsIcon;
    /**
     * bindings[22]; visibility follows limitFlag (slot 12).
     */
    private final ImageView mFeeIcon;
    /**
     * bindings[25]; visibility follows chargeFlag (slot 18).
     */
    private final ImageView mChargeIcon;
    /**
     * bindings[28]; visibility follows feeFlag (slot 9).
     */
    private final ImageView mLimitIcon;
    /**
     * bindings[5]; visibility follows statusFlag (slot 5).
     */
    private final ImageView mStatusIcon;
    /**
     * bindings[8]; visibility follows detailsFlag (slot 2).
     */
    private final ImageView mExpandIcon;
    // OnClickListeners
    private final View.OnClickListener mOnClickListener1;
    /**
     * A listener's name suffix is not its source id. mOnClickListener1 carries id 1 and this one
     * carries id 2 (onSchemeSelected, attached to summaryContainer).
     */
    private final View.OnClickListener mOnClickListener2;
    /**
     * Source id 11 leads to onDayOfMonthSelected and is attached to amountLabel.
     */
    private final View.OnClickListener mOnClickListener3;
    /**
     * Source id 5 leads to onToSchemeOptionSelected and is attached to mAmountContainer.
     */
    private final View.OnClickListener mOnClickListener4;
    /**
     * Source id 6 leads to onToSchemeTypeSelected and is attached to remarksContainer.
     */
    private final View.OnClickListener mOnClickListener5;
    /**
     * Source id 3 leads to onToSchemeSelected and is attached to accountLayout.
     */
    private final View.OnClickListener mOnClickListener6;
    /**
     * Source id 4 leads to onBrokerSelected and is attached to mDetailsContainer.
     */
    private final View.OnClickListener mOnClickListener7;
    /**
     * Source id 9 leads to onInstallmentsEntered and is attached to statementsRootContainer.
     */
    private final View.OnClickListener mOnClickListener8;
    /**
     * Source id 10 is used only for selectCheckBox. The checked-change callback ignores the id and
     * always calls onTermsToggled.
     */
    private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Source id 7 leads to onFrequencyClicked and is attached to dateContainer.
     */
    private final View.OnClickListener mOnClickListener9;
    /**
     * Source id 8 leads to onFromSchemeClicked and is attached to descriptionContainer.
     */
    private final View.OnClickListener mOnClickListener10;
    // value fields
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree into a 36-element array (slots 0–35). It places
     * tagged views by their layout index and the two id-mapped views into slots 34 and 35, then
     * hands the array to the private constructor.
     */
    public StpFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
    }

    /**
     * Splits the mapped array between the superclass's shared view fields and this class's own
     * views. It then builds the listeners and marks everything dirty, so the first pass fills
     * every view.
     */
    private StpFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 20 is the number of observable slots, matching cases 0–19 in onFieldChange and the
        // updateRegistration indices in executeBindings. The rest are the shared views in the
        // order the superclass constructor expects.
        super(bindingComponent, root, 20
                , (IPruMFTextView) bindings[14]
                , (IPruMFTextView) bindings[13]
                , (IPruMFTextView) bindings[6]
                , (LinearLayout) bindings[4]
                , (IPruMFTextView) bindings[2]
                , (IPruMFTextView) bindings[3]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[32]
                , (AmountToWords) bindings[34]
                , (IPruMFTextView) bindings[20]
                , (IPruMFTextView) bindings[17]
                , (IPruMFTextView) bindings[12]
                , (LinearLayout) bindings[10]
                , (IPruMFTextView) bindings[9]
                , (LinearLayout) bindings[7]
                , (IPruMFEditText) bindings[35]
                , (IPruMFTextView) bindings[33]
                , (LinearLayout) bindings[30]
                , (CheckBox) bindings[31]
                , (IPruMFTextView) bindings[26]
                , (LinearLayout) bindings[24]
                , (IPruMFTextView) bindings[29]
                , (LinearLayout) bindings[27]
                , (IPruMFTextView) bindings[23]
                , (LinearLayout) bindings[21]
        );
        // mapBindings located these views by their binding tags. Each tag is cleared once the view
        // has been captured in a field.
        this.childAccountLabel.setTag(null);
        this.accountNameLabel.setTag(null);
        this.accountNumberLabel.setTag(null);
        this.accountButtonContainer.setTag(null);
        this.capitalGainLabel.setTag(null);
        this.capitalGainValue.setTag(null);
        this.childAccountContainer.setTag(null);
        // Slot 0 is the layout root. It is kept here only so its tag can be cleared like the
        // others.
        this.mScrollRoot = (ScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.mDetailsIcon = (ImageView) bindings[11];
        this.mDetailsIcon.setTag(null);
        this.mDetailsContainer = (LinearLayout) bindings[15];
        this.mDetailsContainer.setTag(null);
        this.mInvestmentsIcon = (ImageView) bindings[16];
        this.mInvestmentsIcon.setTag(null);
        this.mAmountContainer = (LinearLayout) bindings[18];
        this.mAmountContainer.setTag(null);
        this.mUnitsIcon = (ImageView) bindings[19];
        this.mUnitsIcon.setTag(null);
        this.mFeeIcon = (ImageView) bindings[22];
        this.mFeeIcon.setTag(null);
        this.mChargeIcon = (ImageView) bindings[25];
        this.mChargeIcon.setTag(null);
        this.mLimitIcon = (ImageView) bindings[28];
        this.mLimitIcon.setTag(null);
        this.mStatusIcon = (ImageView) bindings[5];
        this.mStatusIcon.setTag(null);
        this.mExpandIcon = (ImageView) bindings[8];
        this.mExpandIcon.setTag(null);
        this.capitalGainLayout.setTag(null);
        this.accountStatementLabel.setTag(null);
        this.statementCapitalLabel.setTag(null);
        this.totalLabel.setTag(null);
        this.accountLayout.setTag(null);
        this.accountDetailLabel.setTag(null);
        this.summaryContainer.setTag(null);
        this.amountLabel.setTag(null);
        this.statementsRootContainer.setTag(null);
        this.selectCheckBox.setTag(null);
        this.dateLabel.setTag(null);
        this.dateContainer.setTag(null);
        this.descriptionLabel.setTag(null);
        this.descriptionContainer.setTag(null);
        this.remarksLabel.setTag(null);
        this.remarksContainer.setTag(null);
        // Attaches this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        mOnClickListener1 = new OnClickListener(this, 1);
        // Each listener holds this binding and a fixed source id. On a click,
        // _internalCallbackOnClick gets that id and looks up the presenter current at that moment.
        mOnClickListener2 = new OnClickListener(this, 2);
        mOnClickListener3 = new OnClickListener(this, 11);
        mOnClickListener4 = new OnClickListener(this, 5);
        mOnClickListener5 = new OnClickListener(this, 6);
        mOnClickListener6 = new OnClickListener(this, 3);
        mOnClickListener7 = new OnClickListener(this, 4);
        mOnClickListener8 = new OnClickListener(this, 9);
        mOnCheckedChangeListener = new OnCheckedChangeListener(this, 10);
        mOnClickListener9 = new OnClickListener(this, 7);
        mOnClickListener10 = new OnClickListener(this, 8);
        // Must run after the listener fields are assigned, because the pass it schedules attaches
        // those listener objects to views.
        invalidateAll();
    }

    /**
     * Sets the pending state to exactly 0x400000 instead of OR-ing it in. Every mask tested in
     * executeBindings contains 0x400000, so any other pending bit would change nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400000L;
        }
        // Only schedules executeBindings; no view is touched until that pass runs.
        requestRebind();
    }

    /**
     * True while any bit set by a setter, an observable change or invalidateAll has not yet been
     * consumed by executeBindings. A presenter-only change (0x200000) also counts, even though the
     * next pass writes no view for it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Replaces the form data bound to every text and visibility view.
     */
    @Override
    public void setStpTransaction(StpFormData stpTransaction) {
        // The field is written before the dirty bit is set. A pass that picks up the bit therefore
        // reads this new object, not the old one.
        this.stpTransaction = stpTransaction;
        synchronized (this) {
            // Bit 0x100000 is part of every block mask in executeBindings. All twenty observables
            // are reread and re-registered against the new object, but listeners are not
            // reattached because that needs 0x400000.
            mDirtyFlags |= 0x100000L;
        }
        // Tells property-change listeners on this binding that the property with id 63 changed,
        // then schedules the rebind.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Replaces the presenter that receives click and checkbox callbacks.
     */
    @Override
    public void setStpTransactionDetail(StpContract.StpPresenter stpTransactionDetail) {
        // Callbacks read this field at click time, so a click after this assignment reaches the
        // new presenter even before any rebind runs.
        this.stpTransactionDetail = stpTransactionDetail;
        synchronized (this) {
            // Bit 0x200000 is not in executeBindings' outer mask 0x5fffff or in any view mask. If
            // it is the only bit set, the pass clears it and writes no view.
            mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    /**
     * Called when an observable registered under a slot index reports a change. The switch picks
     * the handler that marks that slot's bit. Returning true tells the base class to schedule a
     * rebind, and false ignores the event.
     */
    @Override
    protected boolean onFieldChange(int localField, Object object, int fieldId) {
        switch (localField) {
            case 0:
                return onChangeAmountValue((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeInvestmentsValue((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeDetailsFlag((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeUnitsValue((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeFeeValue((ObservableField<String>) object, fieldId);
            case 5:
                return onChangeAmountFlag((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeInvestmentsFlag((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeChargeValue((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeUnitsFlag((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeFeeFlag((ObservableBoolean) object, fieldId);
            case 10:
                return onChangeLimitValue((ObservableField<String>) object, fieldId);
            case 11:
                return onChangeChargeFlag((ObservableBoolean) object, fieldId);
            case 12:
                return onChangeLimitFlag((ObservableBoolean) object, fieldId);
            case 13:
                return onChangeStatusFlag((ObservableBoolean) object, fieldId);
            case 14:
                return onChangeStatusValue((ObservableField<String>) object, fieldId);
            case 15:
                return onChangeExpandValue((ObservableField<String>) object, fieldId);
            case 16:
                return onChangeTitleValue((ObservableField<String>) object, fieldId);
            case 17:
                return onChangeSubtitleValue((ObservableField<String>) object, fieldId);
            case 18:
                return onChangeTitleFlag((ObservableBoolean) object, fieldId);
            case 19:
                return onChangeSubtitleFlag((ObservableBoolean) object, fieldId);
        }
        // Slot indices outside 0–19 are never registered by executeBindings, so they fall through
        // here and trigger no rebind.
        return false;
    }

    /**
     * ObservableField and ObservableBoolean report a new value with BR._all, so only that id marks
     * the slot. Each handler below follows this pattern with bit 1 << slot. Slot 0 is registered
     * to dateValue, so bit 0x1 gates the dateValue block and dateLabel.
     */
    private boolean onChangeAmountValue(ObservableField<String> amountValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is registered to capitalGainValue; bit 0x2 gates its read and totalLabel's text.
     */
    private boolean onChangeInvestmentsValue(ObservableField<String> investmentsValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 is registered to detailsFlag; bit 0x4 gates mExpandIcon's visibility.
     */
    private boolean onChangeDetailsFlag(ObservableBoolean detailsFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is registered to accountValue; bit 0x8 gates accountStatementLabel's text.
     */
    private boolean onChangeUnitsValue(ObservableField<String> unitsValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 is registered to totalValue; bit 0x10 gates statementCapitalLabel's text.
     */
    private boolean onChangeFeeValue(ObservableField<String> feeValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 is registered to statusFlag; bit 0x20 gates mStatusIcon's visibility.
     */
    private boolean onChangeAmountFlag(ObservableBoolean amountFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 is registered to investmentsFlag; bit 0x40 gates mInvestmentsIcon's visibility.
     */
    private boolean onChangeInvestmentsFlag(ObservableBoolean investmentsFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7 is registered to accountDetail; bit 0x80 gates descriptionLabel's text.
     */
    private boolean onChangeChargeValue(ObservableField<String> chargeValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 is registered to unitsFlag; bit 0x100 gates mUnitsIcon's visibility.
     */
    private boolean onChangeUnitsFlag(ObservableBoolean unitsFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 is registered to feeFlag; bit 0x200 gates mLimitIcon's visibility.
     */
    private boolean onChangeFeeFlag(ObservableBoolean feeFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 is registered to amountDisplayValue; bit 0x400 gates the formatted text put on
     * childAccountLabel.
     */
    private boolean onChangeLimitValue(ObservableField<String> limitValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 is registered to amountFlag; bit 0x800 gates capitalGainLayout's visibility.
     */
    private boolean onChangeChargeFlag(ObservableBoolean chargeFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 is registered to limitFlag; bit 0x1000 gates mFeeIcon's visibility.
     */
    private boolean onChangeLimitFlag(ObservableBoolean limitFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 is registered to frequencyFlag; bit 0x2000 gates mDetailsIcon's visibility.
     */
    private boolean onChangeStatusFlag(ObservableBoolean statusFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 is registered to unitsValue; bit 0x4000 gates the formatted text put on
     * accountNameLabel.
     */
    private boolean onChangeStatusValue(ObservableField<String> statusValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 is registered to remarksValue; bit 0x8000 gates remarksLabel's text.
     */
    private boolean onChangeExpandValue(ObservableField<String> expandValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 is registered to statementLabel; bit 0x10000 gates accountDetailLabel's text.
     */
    private boolean onChangeTitleValue(ObservableField<String> titleValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 17 is registered to unitsDisplayValue; bit 0x20000 gates accountNumberLabel's text.
     */
    private boolean onChangeSubtitleValue(ObservableField<String> subtitleValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 18 is registered to chargeFlag; bit 0x40000 gates mChargeIcon's visibility.
     */
    private boolean onChangeTitleFlag(ObservableBoolean titleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 19 is registered to capitalGainFlag; bit 0x80000 gates mAmountContainer's visibility.
     */
    private boolean onChangeSubtitleFlag(ObservableBoolean subtitleFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. The first rereads values for the pending bits and re-registers their
     * observables; the second writes only the views whose mask matches. Each mask is 0x400000 |
     * 0x100000 | the slot bit, so a full invalidation, a new form data object or that single
     * observable's change will each refresh the view.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are copied and cleared under the same lock the setters use. A change
        // that arrives during this pass sets a fresh bit and requests another rebind instead of
        // being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stpTransactionDateValueGet = null;
        java.lang.String stpTransactionAccountValueGet = null;
        java.lang.String stpTransactionTotalValueGet = null;
        // Each computed value is assigned only when its block runs and is applied only under the
        // same mask, so these defaults never reach a view.
        int stpTransactionDetailsFlagViewVISIBLEViewGONE = 0;
        // Local copies keep the whole pass on one form data object and one presenter, even if a
        // setter replaces either field meanwhile.
        StpFormData formData = stpTransaction;
        StpContract.StpPresenter presenter = stpTransactionDetail;
        java.lang.String stpTransactionCapitalGainValueGet = null;
        java.lang.String stpTransactionRemarksValueGet = null;
        int stpTransactionFeeFlagViewVISIBLEViewGONE = 0;
        int stpTransactionInvestmentsFlagViewVISIBLEViewGONE = 0;
        int stpTransactionLimitFlagViewVISIBLEViewGONE = 0;
        int stpTransactionAmountFlagViewVISIBLEViewGONE = 0;
        java.lang.String stpTransactionUnitsDisplayValueGet = null;
        java.lang.String stpTransactionFromFundLabel = null;
        java.lang.String amountDisplayText = null;
        java.lang.String stpTransactionStatementLabelGet = null;
        int stpTransactionUnitsFlagViewVISIBLEViewGONE = 0;
        int stpTransactionActionsHiddenViewGONEViewVISIBLE = 0;
        java.lang.String stpTransactionAccountDetailGet = null;
        int stpTransactionStatusFlagViewVISIBLEViewGONE = 0;
        int stpTransactionChargeFlagViewVISIBLEViewGONE = 0;
        int stpTransactionFrequencyFlagViewVISIBLEViewGONE = 0;
        int stpTransactionCapitalGainFlagViewVISIBLEViewGONE = 0;
        java.lang.String unitsDisplayText = null;
        java.lang.String stpTransactionFromFundName = null;

        // 0x5fffff covers slots 0–19 plus 0x100000 and 0x400000, but not the presenter bit
        // 0x200000. Example: pending 0x200000 gives 0x200000 & 0x5fffff = 0, so no value is read.
        if ((dirtyFlags & 0x5fffffL) != 0) {

            // actionsHidden is a plain getter, not an observable. It is reread only when the form
            // data is replaced or everything is invalidated, so changing it in place needs
            // setStpTransaction or invalidateAll to show.
            if ((dirtyFlags & 0x500000L) != 0) {
                boolean stpTransactionActionsHidden = false;

                // With no form data, the labels stay null and actionsHidden stays false, so the
                // three containers it controls become VISIBLE.
                if (formData != null) {
                    // read stpTransaction.fromFundLabel
                    stpTransactionFromFundLabel = formData.getFromFundLabel();
                    // read stpTransaction.fromFundName
                    stpTransactionFromFundName = formData.getFromFundName();
                    // read stpTransaction.actionsHidden
                    stpTransactionActionsHidden = formData.isActionsHidden();
                }
                if ((dirtyFlags & 0x500000L) != 0) {
                    if (stpTransactionActionsHidden) {
                        // These high bits are set only on the local copy after mDirtyFlags has
                        // been cleared, so they do not carry over to the next pass.
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }

                // read stpTransaction.actionsHidden ? View.GONE : View.VISIBLE
                stpTransactionActionsHiddenViewGONEViewVISIBLE = ((stpTransactionActionsHidden) ? (View.GONE) : (View.VISIBLE));
            }
            // Worked example: dateValue.set on the bound object sets bit 0x1 through slot 0. 0x1 &
            // 0x500001 is nonzero, so this block rereads the date, and only dateLabel's write
            // shares that mask.
            if ((dirtyFlags & 0x500001L) != 0) {
                ObservableField<java.lang.String> stpTransactionDateValue = null;

                if (formData != null) {
                    // read stpTransaction.dateValue
                    stpTransactionDateValue = formData.getDateValue();
                }
                // Re-points slot 0 at the current form data's dateValue. After setStpTransaction,
                // changes on the new object's field, not the old one's, mark bit 0x1. When
                // formData is null, null is registered.
                updateRegistration(0, stpTransactionDateValue);

                if (stpTransactionDateValue != null) {
                    // read stpTransaction.dateValue.get()
                    stpTransactionDateValueGet = stpTransactionDateValue.get();
                }
            }
            // Reads capitalGainValue under slot 1. A null field or null form data leaves the text
            // null.
            if ((dirtyFlags & 0x500002L) != 0) {
                ObservableField<java.lang.String> stpTransactionCapitalGainValue = null;

                if (formData != null) {
                    // read stpTransaction.capitalGainValue
                    stpTransactionCapitalGainValue = formData.getCapitalGainValue();
                }
                updateRegistration(1, stpTransactionCapitalGainValue);

                if (stpTransactionCapitalGainValue != null) {
                    // read stpTransaction.capitalGainValue.get()
                    stpTransactionCapitalGainValueGet = stpTransactionCapitalGainValue.get();
                }
            }
            // Reads detailsFlag under slot 2 and turns it into mExpandIcon's visibility.
            if ((dirtyFlags & 0x500004L) != 0) {
                ObservableBoolean stpTransactionDetailsFlag = null;
                boolean stpTransactionDetailsFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.detailsFlag
                    stpTransactionDetailsFlag = formData.getDetailsFlag();
                }
                // The registration is refreshed even when the flag itself is null, so the slot
                // always tracks the current object's field.
                updateRegistration(2, stpTransactionDetailsFlag);

                if (stpTransactionDetailsFlag != null) {
                    // read stpTransaction.detailsFlag.get()
                    stpTransactionDetailsFlagGet = stpTransactionDetailsFlag.get();
                }
                // true selects VISIBLE; false, a null flag or null form data selects GONE.
                if ((dirtyFlags & 0x500004L) != 0) {
                    if (stpTransactionDetailsFlagGet) {
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }

                // read stpTransaction.detailsFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionDetailsFlagViewVISIBLEViewGONE = ((stpTransactionDetailsFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads accountValue under slot 3 for accountStatementLabel.
            if ((dirtyFlags & 0x500008L) != 0) {
                ObservableField<java.lang.String> stpTransactionAccountValue = null;

                if (formData != null) {
                    // read stpTransaction.accountValue
                    stpTransactionAccountValue = formData.getAccountValue();
                }
                updateRegistration(3, stpTransactionAccountValue);

                if (stpTransactionAccountValue != null) {
                    // read stpTransaction.accountValue.get()
                    stpTransactionAccountValueGet = stpTransactionAccountValue.get();
                }
            }
            // Reads totalValue under slot 4 for statementCapitalLabel.
            if ((dirtyFlags & 0x500010L) != 0) {
                ObservableField<java.lang.String> stpTransactionTotalValue = null;

                if (formData != null) {
                    // read stpTransaction.totalValue
                    stpTransactionTotalValue = formData.getTotalValue();
                }
                updateRegistration(4, stpTransactionTotalValue);

                if (stpTransactionTotalValue != null) {
                    // read stpTransaction.totalValue.get()
                    stpTransactionTotalValueGet = stpTransactionTotalValue.get();
                }
            }
            // Reads statusFlag under slot 5; true makes mStatusIcon VISIBLE, anything else GONE.
            if ((dirtyFlags & 0x500020L) != 0) {
                ObservableBoolean stpTransactionStatusFlag = null;
                boolean stpTransactionStatusFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.statusFlag
                    stpTransactionStatusFlag = formData.getStatusFlag();
                }
                updateRegistration(5, stpTransactionStatusFlag);

                if (stpTransactionStatusFlag != null) {
                    // read stpTransaction.statusFlag.get()
                    stpTransactionStatusFlagGet = stpTransactionStatusFlag.get();
                }
                if ((dirtyFlags & 0x500020L) != 0) {
                    if (stpTransactionStatusFlagGet) {
                        dirtyFlags |= 0x4000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000L;
                    }
                }

                // read stpTransaction.statusFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionStatusFlagViewVISIBLEViewGONE = ((stpTransactionStatusFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads investmentsFlag under slot 6 for mInvestmentsIcon's visibility.
            if ((dirtyFlags & 0x500040L) != 0) {
                ObservableBoolean stpTransactionInvestmentsFlag = null;
                boolean stpTransactionInvestmentsFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.investmentsFlag
                    stpTransactionInvestmentsFlag = formData.getInvestmentsFlag();
                }
                updateRegistration(6, stpTransactionInvestmentsFlag);

                if (stpTransactionInvestmentsFlag != null) {
                    // read stpTransaction.investmentsFlag.get()
                    stpTransactionInvestmentsFlagGet = stpTransactionInvestmentsFlag.get();
                }
                if ((dirtyFlags & 0x500040L) != 0) {
                    if (stpTransactionInvestmentsFlagGet) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }

                // read stpTransaction.investmentsFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionInvestmentsFlagViewVISIBLEViewGONE = ((stpTransactionInvestmentsFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads accountDetail under slot 7 for descriptionLabel's text.
            if ((dirtyFlags & 0x500080L) != 0) {
                ObservableField<java.lang.String> stpTransactionAccountDetail = null;

                if (formData != null) {
                    // read stpTransaction.accountDetail
                    stpTransactionAccountDetail = formData.getAccountDetail();
                }
                updateRegistration(7, stpTransactionAccountDetail);

                if (stpTransactionAccountDetail != null) {
                    // read stpTransaction.accountDetail.get()
                    stpTransactionAccountDetailGet = stpTransactionAccountDetail.get();
                }
            }
            // Reads unitsFlag under slot 8 for mUnitsIcon's visibility.
            if ((dirtyFlags & 0x500100L) != 0) {
                ObservableBoolean stpTransactionUnitsFlag = null;
                boolean stpTransactionUnitsFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.unitsFlag
                    stpTransactionUnitsFlag = formData.getUnitsFlag();
                }
                updateRegistration(8, stpTransactionUnitsFlag);

                if (stpTransactionUnitsFlag != null) {
                    // read stpTransaction.unitsFlag.get()
                    stpTransactionUnitsFlagGet = stpTransactionUnitsFlag.get();
                }
                if ((dirtyFlags & 0x500100L) != 0) {
                    if (stpTransactionUnitsFlagGet) {
                        dirtyFlags |= 0x100000000L;
                    } else {
                        dirtyFlags |= 0x80000000L;
                    }
                }

                // read stpTransaction.unitsFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionUnitsFlagViewVISIBLEViewGONE = ((stpTransactionUnitsFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads feeFlag under slot 9; its visibility is applied to mLimitIcon.
            if ((dirtyFlags & 0x500200L) != 0) {
                ObservableBoolean stpTransactionFeeFlag = null;
                boolean stpTransactionFeeFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.feeFlag
                    stpTransactionFeeFlag = formData.getFeeFlag();
                }
                updateRegistration(9, stpTransactionFeeFlag);

                if (stpTransactionFeeFlag != null) {
                    // read stpTransaction.feeFlag.get()
                    stpTransactionFeeFlagGet = stpTransactionFeeFlag.get();
                }
                if ((dirtyFlags & 0x500200L) != 0) {
                    if (stpTransactionFeeFlagGet) {
                        dirtyFlags |= 0x40000000L;
                    } else {
                        dirtyFlags |= 0x20000000L;
                    }
                }

                // read stpTransaction.feeFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionFeeFlagViewVISIBLEViewGONE = ((stpTransactionFeeFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Formats amountDisplayValue into the stp_amount_display string resource, using
            // childAccountLabel's resources. Example: with the field holding "500", the label
            // shows that resource with "500" substituted. A null field or null form data passes
            // null as the format argument.
            if ((dirtyFlags & 0x500400L) != 0) {
                ObservableField<java.lang.String> stpTransactionAmountDisplayValue = null;

                if (formData != null) {
                    // read stpTransaction.amountDisplayValue
                    stpTransactionAmountDisplayValue = formData.getAmountDisplayValue();
                }
                // Registered under slot 10 before formatting, so a later set() on this field marks
                // bit 0x400 and reformats the text.
                updateRegistration(10, stpTransactionAmountDisplayValue);

                // read stpTransaction.amountDisplayValue.get()
                java.lang.String stpTransactionAmountDisplayValueGet = stpTransactionAmountDisplayValue != null ? stpTransactionAmountDisplayValue.get() : null;
                // read getString(R.string.stp_amount_display, stpTransaction.amountDisplayValue.get())
                amountDisplayText = childAccountLabel.getResources().getString(R.string.stp_amount_display, stpTransactionAmountDisplayValueGet);
            }
            // Reads amountFlag under slot 11; its visibility is applied to capitalGainLayout.
            if ((dirtyFlags & 0x500800L) != 0) {
                ObservableBoolean stpTransactionAmountFlag = null;
                boolean stpTransactionAmountFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.amountFlag
                    stpTransactionAmountFlag = formData.getAmountFlag();
                }
                updateRegistration(11, stpTransactionAmountFlag);

                if (stpTransactionAmountFlag != null) {
                    // read stpTransaction.amountFlag.get()
                    stpTransactionAmountFlagGet = stpTransactionAmountFlag.get();
                }
                if ((dirtyFlags & 0x500800L) != 0) {
                    if (stpTransactionAmountFlagGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }

                // read stpTransaction.amountFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionAmountFlagViewVISIBLEViewGONE = ((stpTransactionAmountFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads limitFlag under slot 12; its visibility is applied to mFeeIcon.
            if ((dirtyFlags & 0x501000L) != 0) {
                ObservableBoolean stpTransactionLimitFlag = null;
                boolean stpTransactionLimitFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.limitFlag
                    stpTransactionLimitFlag = formData.getLimitFlag();
                }
                updateRegistration(12, stpTransactionLimitFlag);

                if (stpTransactionLimitFlag != null) {
                    // read stpTransaction.limitFlag.get()
                    stpTransactionLimitFlagGet = stpTransactionLimitFlag.get();
                }
                if ((dirtyFlags & 0x501000L) != 0) {
                    if (stpTransactionLimitFlagGet) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }

                // read stpTransaction.limitFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionLimitFlagViewVISIBLEViewGONE = ((stpTransactionLimitFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads frequencyFlag under slot 13, whose handler sets bit 0x2000; the result drives
            // mDetailsIcon's visibility.
            if ((dirtyFlags & 0x502000L) != 0) {
                ObservableBoolean stpTransactionFrequencyFlag = null;
                boolean stpTransactionFrequencyFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.frequencyFlag
                    stpTransactionFrequencyFlag = formData.getFrequencyFlag();
                }
                updateRegistration(13, stpTransactionFrequencyFlag);

                if (stpTransactionFrequencyFlag != null) {
                    // read stpTransaction.frequencyFlag.get()
                    stpTransactionFrequencyFlagGet = stpTransactionFrequencyFlag.get();
                }
                if ((dirtyFlags & 0x502000L) != 0) {
                    if (stpTransactionFrequencyFlagGet) {
                        dirtyFlags |= 0x40000000000L;
                    } else {
                        dirtyFlags |= 0x20000000000L;
                    }
                }

                // read stpTransaction.frequencyFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionFrequencyFlagViewVISIBLEViewGONE = ((stpTransactionFrequencyFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Formats unitsValue into the stp_units_display string resource via accountNameLabel's
            // resources. As with the amount, a missing value is passed on as a null argument.
            if ((dirtyFlags & 0x504000L) != 0) {
                ObservableField<java.lang.String> stpTransactionUnitsValue = null;

                if (formData != null) {
                    // read stpTransaction.unitsValue
                    stpTransactionUnitsValue = formData.getUnitsValue();
                }
                updateRegistration(14, stpTransactionUnitsValue);

                // read stpTransaction.unitsValue.get()
                java.lang.String stpTransactionUnitsValueGet = stpTransactionUnitsValue != null ? stpTransactionUnitsValue.get() : null;
                // read getString(R.string.stp_units_display, stpTransaction.unitsValue.get())
                unitsDisplayText = accountNameLabel.getResources().getString(R.string.stp_units_display, stpTransactionUnitsValueGet);
            }
            // Reads remarksValue under slot 15 for remarksLabel.
            if ((dirtyFlags & 0x508000L) != 0) {
                ObservableField<java.lang.String> stpTransactionRemarksValue = null;

                if (formData != null) {
                    // read stpTransaction.remarksValue
                    stpTransactionRemarksValue = formData.getRemarksValue();
                }
                updateRegistration(15, stpTransactionRemarksValue);

                if (stpTransactionRemarksValue != null) {
                    // read stpTransaction.remarksValue.get()
                    stpTransactionRemarksValueGet = stpTransactionRemarksValue.get();
                }
            }
            // Reads statementLabel under slot 16 for accountDetailLabel.
            if ((dirtyFlags & 0x510000L) != 0) {
                ObservableField<java.lang.String> stpTransactionStatementLabel = null;

                if (formData != null) {
                    // read stpTransaction.statementLabel
                    stpTransactionStatementLabel = formData.getStatementLabel();
                }
                updateRegistration(16, stpTransactionStatementLabel);

                if (stpTransactionStatementLabel != null) {
                    // read stpTransaction.statementLabel.get()
                    stpTransactionStatementLabelGet = stpTransactionStatementLabel.get();
                }
            }
            // Reads unitsDisplayValue under slot 17; the raw string is shown unformatted on
            // accountNumberLabel.
            if ((dirtyFlags & 0x520000L) != 0) {
                ObservableField<java.lang.String> stpTransactionUnitsDisplayValue = null;

                if (formData != null) {
                    // read stpTransaction.unitsDisplayValue
                    stpTransactionUnitsDisplayValue = formData.getUnitsDisplayValue();
                }
                updateRegistration(17, stpTransactionUnitsDisplayValue);

                if (stpTransactionUnitsDisplayValue != null) {
                    // read stpTransaction.unitsDisplayValue.get()
                    stpTransactionUnitsDisplayValueGet = stpTransactionUnitsDisplayValue.get();
                }
            }
            // Reads chargeFlag under slot 18 for mChargeIcon's visibility.
            if ((dirtyFlags & 0x540000L) != 0) {
                ObservableBoolean stpTransactionChargeFlag = null;
                boolean stpTransactionChargeFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.chargeFlag
                    stpTransactionChargeFlag = formData.getChargeFlag();
                }
                updateRegistration(18, stpTransactionChargeFlag);

                if (stpTransactionChargeFlag != null) {
                    // read stpTransaction.chargeFlag.get()
                    stpTransactionChargeFlagGet = stpTransactionChargeFlag.get();
                }
                if ((dirtyFlags & 0x540000L) != 0) {
                    if (stpTransactionChargeFlagGet) {
                        dirtyFlags |= 0x10000000000L;
                    } else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }

                // read stpTransaction.chargeFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionChargeFlagViewVISIBLEViewGONE = ((stpTransactionChargeFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Reads capitalGainFlag under slot 19; its visibility is applied to the whole
            // mAmountContainer, not just an icon.
            if ((dirtyFlags & 0x580000L) != 0) {
                ObservableBoolean stpTransactionCapitalGainFlag = null;
                boolean stpTransactionCapitalGainFlagGet = false;

                if (formData != null) {
                    // read stpTransaction.capitalGainFlag
                    stpTransactionCapitalGainFlag = formData.getCapitalGainFlag();
                }
                updateRegistration(19, stpTransactionCapitalGainFlag);

                if (stpTransactionCapitalGainFlag != null) {
                    // read stpTransaction.capitalGainFlag.get()
                    stpTransactionCapitalGainFlagGet = stpTransactionCapitalGainFlag.get();
                }
                if ((dirtyFlags & 0x580000L) != 0) {
                    if (stpTransactionCapitalGainFlagGet) {
                        dirtyFlags |= 0x100000000000L;
                    } else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }

                // read stpTransaction.capitalGainFlag.get() ? View.VISIBLE : View.GONE
                stpTransactionCapitalGainFlagViewVISIBLEViewGONE = ((stpTransactionCapitalGainFlagGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished

        if ((dirtyFlags & 0x500400L) != 0) {
            // The formatted amount text is written only when slot 10, the form data or everything
            // was invalidated.
            TextViewBindingAdapter.setText(this.childAccountLabel, amountDisplayText);
        }
        if ((dirtyFlags & 0x504000L) != 0) {
            // The formatted units text goes to accountNameLabel under mask 0x504000.
            TextViewBindingAdapter.setText(this.accountNameLabel, unitsDisplayText);
        }
        if ((dirtyFlags & 0x520000L) != 0) {
            // Shows unitsDisplayValue unformatted; a null value is written as null text.
            TextViewBindingAdapter.setText(this.accountNumberLabel, stpTransactionUnitsDisplayValueGet);
        }
        // Only the full-invalidation bit attaches listeners, and that bit is set by the
        // constructor through invalidateAll. Because the listener objects never change,
        // reattaching on every data change is unnecessary.
        if ((dirtyFlags & 0x400000L) != 0) {
            // The listener fields are named out of source-id order, so the view-to-id pairing is
            // fixed here: accountButtonContainer gets id 1 and accountLayout gets id 3.
            this.accountButtonContainer.setOnClickListener(mOnClickListener1);
            this.accountLayout.setOnClickListener(mOnClickListener6);
            // amountLabel gets id 11, dateContainer id 7, descriptionContainer id 8,
            // mAmountContainer id 5, mDetailsContainer id 4 and remarksContainer id 6.
            this.amountLabel.setOnClickListener(mOnClickListener3);
            this.dateContainer.setOnClickListener(mOnClickListener9);
            this.descriptionContainer.setOnClickListener(mOnClickListener10);
            this.mAmountContainer.setOnClickListener(mOnClickListener4);
            this.mDetailsContainer.setOnClickListener(mOnClickListener7);
            this.remarksContainer.setOnClickListener(mOnClickListener5);
            // Installs only the checked-change callback (id 10); the null InverseBindingListener
            // means no two-way binding writes the checkbox state back.
            CompoundButtonBindingAdapter.setListeners(this.selectCheckBox, mOnCheckedChangeListener, (InverseBindingListener) null);
            // statementsRootContainer gets id 9 and summaryContainer gets id 2.
            this.statementsRootContainer.setOnClickListener(mOnClickListener8);
            this.summaryContainer.setOnClickListener(mOnClickListener2);
        }
        // actionsHidden controls three containers together: true hides all three with GONE, false
        // shows them. The from-fund label and name are written in the same step.
        if ((dirtyFlags & 0x500000L) != 0) {
            this.accountButtonContainer.setVisibility(stpTransactionActionsHiddenViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.capitalGainLabel, stpTransactionFromFundLabel);
            TextViewBindingAdapter.setText(this.capitalGainValue, stpTransactionFromFundName);
            this.childAccountContainer.setVisibility(stpTransactionActionsHiddenViewGONEViewVISIBLE);
            this.statementsRootContainer.setVisibility(stpTransactionActionsHiddenViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x502000L) != 0) {
            // Visibility from frequencyFlag (slot 13).
            this.mDetailsIcon.setVisibility(stpTransactionFrequencyFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500040L) != 0) {
            // Visibility from investmentsFlag (slot 6).
            this.mInvestmentsIcon.setVisibility(stpTransactionInvestmentsFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x580000L) != 0) {
            // Hides or shows the whole amount container from capitalGainFlag (slot 19).
            this.mAmountContainer.setVisibility(stpTransactionCapitalGainFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500100L) != 0) {
            // Visibility from unitsFlag (slot 8).
            this.mUnitsIcon.setVisibility(stpTransactionUnitsFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x501000L) != 0) {
            // mFeeIcon's visibility follows limitFlag (slot 12).
            this.mFeeIcon.setVisibility(stpTransactionLimitFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x540000L) != 0) {
            // Visibility from chargeFlag (slot 18).
            this.mChargeIcon.setVisibility(stpTransactionChargeFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500200L) != 0) {
            // mLimitIcon's visibility follows feeFlag (slot 9).
            this.mLimitIcon.setVisibility(stpTransactionFeeFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500020L) != 0) {
            // Visibility from statusFlag (slot 5).
            this.mStatusIcon.setVisibility(stpTransactionStatusFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500004L) != 0) {
            // Visibility from detailsFlag (slot 2).
            this.mExpandIcon.setVisibility(stpTransactionDetailsFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500800L) != 0) {
            // capitalGainLayout follows amountFlag (slot 11).
            this.capitalGainLayout.setVisibility(stpTransactionAmountFlagViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x500008L) != 0) {
            // The account value goes to accountStatementLabel, and the total value to
            // statementCapitalLabel below.
            TextViewBindingAdapter.setText(this.accountStatementLabel, stpTransactionAccountValueGet);
        }
        if ((dirtyFlags & 0x500010L) != 0) {
            TextViewBindingAdapter.setText(this.statementCapitalLabel, stpTransactionTotalValueGet);
        }
        // totalLabel shows capitalGainValue (slot 1).
        if ((dirtyFlags & 0x500002L) != 0) {
            TextViewBindingAdapter.setText(this.totalLabel, stpTransactionCapitalGainValueGet);
        }
        if ((dirtyFlags & 0x510000L) != 0) {
            // accountDetailLabel shows statementLabel (slot 16).
            TextViewBindingAdapter.setText(this.accountDetailLabel, stpTransactionStatementLabelGet);
        }
        if ((dirtyFlags & 0x500001L) != 0) {
            // dateLabel shows dateValue (slot 0); descriptionLabel below shows accountDetail (slot
            // 7).
            TextViewBindingAdapter.setText(this.dateLabel, stpTransactionDateValueGet);
        }
        if ((dirtyFlags & 0x500080L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionLabel, stpTransactionAccountDetailGet);
        }
        if ((dirtyFlags & 0x508000L) != 0) {
            // remarksLabel shows remarksValue (slot 15). This is the last view write, and the pass
            // ends with mDirtyFlags holding only bits set during it.
            TextViewBindingAdapter.setText(this.remarksLabel, stpTransactionRemarksValueGet);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton view, boolean flag) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // The presenter is read when the checkbox changes, so it reflects the latest
        // setStpTransactionDetail call even if no rebind has run. sourceId is not checked because
        // only id 10 uses this path.
        StpContract.StpPresenter presenter = stpTransactionDetail;

        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            // Passes the checkbox's new checked state. With no presenter set, the toggle is
            // ignored.
            presenter.onTermsToggled(flag);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // localize variables for thread safety
        // presenter != null
        boolean presenterJavaLangObjectNull = false;
        // Read once per click, so every case in the switch sees the same presenter. With null,
        // each case does nothing.
        StpContract.StpPresenter presenter = stpTransactionDetail;

        // Maps the fixed source id from the constructor to one presenter method. Id 10 belongs to
        // the checkbox and ids outside 1–9 and 11 fall through, so neither calls anything here.
        switch (sourceId) {
            case 1: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onAmountEntered();
                }
                break;
            }
            case 2: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onSchemeSelected();
                }
                break;
            }
            case 3: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onToSchemeSelected();
                }
                break;
            }
            case 4: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onBrokerSelected();
                }
                break;
            }
            case 5: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onToSchemeOptionSelected();
                }
                break;
            }
            case 6: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onToSchemeTypeSelected();
                }
                break;
            }
            case 7: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onFrequencyClicked();
                }
                break;
            }
            case 8: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onFromSchemeClicked();
                }
                break;
            }
            case 9: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onInstallmentsEntered();
                }
                break;
            }
            // Id 11 is carried by mOnClickListener3, which is attached to amountLabel.
            case 11: {
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {
                    presenter.onDayOfMonthSelected();
                }
                break;
            }
        }
    }
}
