/*
 * Binds a scrollable iSave summary screen to a TransactionSummaryViewModel and hands its other
 * variables to three included tab bindings. Variable setters and observable callbacks each set a
 * bit in dirtyFlags and request a rebind. executeBindings then takes and clears those bits,
 * re-reads only the observables whose own bit or owning variable changed, and writes text and
 * visibility to the matching views. It then passes variables down to the child bindings and runs
 * their pending bindings. A click on the scheme card goes through a data-binding click wrapper to
 * the plan summary presenter.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.IsaveAmountViewModel;
import com.briteTo.investortransaction.isave.IsavePaymentViewModel;
import com.briteTo.investortransaction.isave.IsaveContract;
import com.briteTo.investortransaction.isave.SchemeListViewModel;
import com.briteTo.investortransaction.isave.TransactionSummaryViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Implementing OnClickListener.Listener lets the click wrapper built in the constructor call back
 * into _internalCallbackOnClick.
 */
public class ISaveTransactionBindingImpl extends IsaveSummaryBinding implements OnClickListener.Listener {

    /**
     * Slot tables for mapBindings: which host views are filled by included layouts, and which
     * untagged views are found by resource id.
     */
    private static final ViewDataBinding.IncludedLayouts bindingIncludes;
    private static final SparseIntArray viewIdSparseArray;
    // Bits 0x1-0x400 mark changed observables, 0x800-0x8000 changed variables, 0x10000 a full rebind.
    private long dirtyFlags = -1L;
    private final NestedScrollView scrollView;
    private final FrameLayout panelFrame;
    private final IPruMFTextView folioNumberText;
    private final View separatorView;
    private final LinearLayout withdrawLayout;
    private final FrameLayout firstTabContainer;
    private final FrameLayout secondTabContainer;
    private final View.OnClickListener clickListener;

    static {
        // 19 slots, indexes 0 to 18, the same count the public constructor gives mapBindings.
        bindingIncludes = new ViewDataBinding.IncludedLayouts(19);
        // Each include entry names a host view slot and the slot where its child binding lands:
        // the passbook tab inside slot 10 (panelFrame) lands in 13, the withdraw tab inside slot 9
        // (secondTabContainer) lands in 12, and the purchase tab inside slot 8 (firstTabContainer)
        // lands in 11.
        bindingIncludes.setIncludes(10, new String[]{"fragment_isave_passbook_tab_layout"}, new int[]{13},
                new int[]{R.layout.fragment_isave_passbook_tab_layout});
        bindingIncludes.setIncludes(9, new String[]{"fragment_isave_withdraw_tab_layout"}, new int[]{12},
                new int[]{R.layout.fragment_isave_withdraw_tab_layout});
        bindingIncludes.setIncludes(8, new String[]{"fragment_isave_purchase_tab_layout"}, new int[]{11},
                new int[]{R.layout.fragment_isave_purchase_tab_layout});
        viewIdSparseArray = new SparseIntArray();
        // Views found by id rather than by binding tag fill slots 14 to 18; the constructor casts
        // slot 14 to a text view, 15 to a RadioGroup and 16 to 18 to RadioButtons.
        viewIdSparseArray.put(R.id.isave_folio_number_label, 14);
        viewIdSparseArray.put(R.id.transaction_mode_radio_group, 15);
        viewIdSparseArray.put(R.id.purchase_radio_btn, 16);
        viewIdSparseArray.put(R.id.withdraw_radio_btn, 17);
        viewIdSparseArray.put(R.id.passbook_radio_btn, 18);
    }


    public ISaveTransactionBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated view tree once and returns the 19-slot array that the
        // private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, bindingIncludes, viewIdSparseArray));
    }

    private ISaveTransactionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 11 is the number of observable slots, matching cases 0 to 10 in onFieldChange. Each cast
        // must agree with the view type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 11, (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[14],
                (IPruMFTextView) bindings[7], (TransactionHistoryBindingBase) bindings[13], (RadioButton) bindings[18], (TransactionFormBinding) bindings[11], (RadioButton) bindings[16],
                (CardView) bindings[1], (RadioGroup) bindings[15], (ISaveTransactionBindingBase) bindings[12], (RadioButton) bindings[17]);
        // Views located through binding tags have the tag cleared once they are found, because the
        // tag was only needed for the lookup.
        this.folioNumberHint.setTag(null);
        this.brokerDetailsHint.setTag(null);
        this.schemeOptionHint.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.panelFrame = (FrameLayout) bindings[10];
        this.panelFrame.setTag(null);
        this.folioNumberText = (IPruMFTextView) bindings[2];
        this.folioNumberText.setTag(null);
        this.separatorView = (View) bindings[3];
        this.separatorView.setTag(null);
        this.withdrawLayout = (LinearLayout) bindings[4];
        this.withdrawLayout.setTag(null);
        this.firstTabContainer = (FrameLayout) bindings[8];
        this.firstTabContainer.setTag(null);
        this.secondTabContainer = (FrameLayout) bindings[9];
        this.secondTabContainer.setTag(null);
        this.schemeCard.setTag(null);
        // Stores this binding on the root view so that it can be looked up from that view later.
        setRootTag(root);
        // This wrapper calls _internalCallbackOnClick with id 1. It is built before invalidateAll
        // so that the first binding pass has a listener to attach.
        this.clickListener = new OnClickListener(this, 1);
        // Starts the first pass with only the full-rebind bit set, which every mask in
        // executeBindings includes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending bits; this is enough because 0x10000
            // alone makes every block in executeBindings run.
            this.dirtyFlags = 65536L;
        }
        // The children are invalidated too, because executeBindings only runs their pending
        // bindings and does not force a full child pass.
        this.brokerDetailsView.invalidateAll();
        this.viewOptionsView.invalidateAll();
        this.folioCardView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or any of the three children has unapplied changes;
        // the own bits are read under the same lock that the setters use.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.brokerDetailsView.hasPendingBindings()) {
            return true;
        }
        if (this.viewOptionsView.hasPendingBindings()) {
            return true;
        }
        if (this.folioCardView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setSummary(IsaveAmountViewModel summary) {
        this.summary = summary;
        synchronized (this) {
            // 0x800 only reaches the viewOptionsView.setPurchaseData step, under mask 0x10800.
            this.dirtyFlags |= 0x800L;
        }
        // Notifies observers of this binding that the variable changed; requestRebind then
        // schedules executeBindings instead of running it at once.
        notifyPropertyChanged(66);
        super.requestRebind();
    }

    @Override
    public void setPlanSummary(IsaveContract.IsaveSchemeView planSummary) {
        this.planSummary = planSummary;
        synchronized (this) {
            // The click callback reads planSummary when a click arrives, so no step in
            // executeBindings waits on this bit.
            this.dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    public void setFolioCard(SchemeListViewModel folioCard) {
        this.folioCard = folioCard;
        synchronized (this) {
            // 0x2000 drives folioCardView.setFolioCard under mask 0x12000.
            this.dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setSchemeName(IsavePaymentViewModel schemeName) {
        this.schemeName = schemeName;
        synchronized (this) {
            // 0x4000 drives brokerDetailsView.setSchemeName under mask 0x14000.
            this.dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    @Override
    public void setSchemeOption(TransactionSummaryViewModel schemeOption) {
        this.mSchemeOption = schemeOption;
        synchronized (this) {
            // 0x8000 is part of every observable mask (0x180xx), because a new view model means
            // each of its observables must be fetched and registered again.
            this.dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and slot n sets bit 1 << n, so
        // slot 9 sets 0x200. Returning true makes ViewDataBinding schedule a rebind; returning
        // false ignores the event.
        switch (localFieldId) {
            case 0:
                return onWithdrawChanged((TransactionHistoryBindingBase) object, fieldId);
            case 1:
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 2:
                return onFolioChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onWithdrawTextChanged((ObservableField<String>) object, fieldId);
            case 4:
                return onPurchaseChanged((TransactionFormBinding) object, fieldId);
            case 5:
                return onLabelChanged((ObservableField<String>) object, fieldId);
            case 6:
                return onVisibilityChanged((ObservableBoolean) object, fieldId);
            case 7:
                return onPurchaseVisibilityChanged((ObservableBoolean) object, fieldId);
            case 8:
                return onTabChanged((ISaveTransactionBindingBase) object, fieldId);
            case 9:
                return onTextChanged((ObservableField<String>) object, fieldId);
            case 10:
                return onBoundsChanged((ObservableBoolean) object, fieldId);
            // An unknown slot reports no change, so no rebind is scheduled.
            default:
                return false;
        }
    }

    private boolean onWithdrawChanged(TransactionHistoryBindingBase withdraw, int fieldId) {
        // Only fieldId 0, the id sent when a whole observable reports a change, marks the slot
        // dirty; any other property id is ignored. The handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1;
                return true;
            }
        }
        return false;
    }

    private boolean onFlagChanged(ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2;
                return true;
            }
        }
        return false;
    }

    private boolean onFolioChanged(ObservableField<String> boundString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4;
                return true;
            }
        }
        return false;
    }

    private boolean onWithdrawTextChanged(ObservableField<String> boundString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8;
                return true;
            }
        }
        return false;
    }

    private boolean onPurchaseChanged(TransactionFormBinding purchase, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10;
                return true;
            }
        }
        return false;
    }

    private boolean onLabelChanged(ObservableField<String> boundString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20;
                return true;
            }
        }
        return false;
    }

    private boolean onVisibilityChanged(ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40;
                return true;
            }
        }
        return false;
    }

    private boolean onPurchaseVisibilityChanged(ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80;
                return true;
            }
        }
        return false;
    }

    private boolean onTabChanged(ISaveTransactionBindingBase tab, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100;
                return true;
            }
        }
        return false;
    }

    private boolean onTextChanged(ObservableField<String> boundString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200;
                return true;
            }
        }
        return false;
    }

    private boolean onBoundsChanged(ObservableBoolean flag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // 0x400 is the progress-visibility slot read in the last computing block of
                // executeBindings.
                this.dirtyFlags |= 0x400;
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives while this pass
        // runs sets new bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These locals keep their defaults when a block is skipped. Each is written to a view only
        // under the same mask that computed it, which matters because the int default 0 equals
        // View.VISIBLE.
        String folioNumberHintText = null;
        IsaveAmountViewModel summary = this.summary;
        IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        boolean visible = false;
        SchemeListViewModel folioCard = this.folioCard;
        IsavePaymentViewModel schemeName = this.schemeName;
        boolean detailsVisibility = false;
        TransactionSummaryViewModel schemeOption = this.mSchemeOption;
        String brokerDetailsHintText = null;
        int errorVisibility = 0;
        int detailsVisibilityVal = 0;
        String folioNumber = null;
        int summaryVisibilityVal = 0;
        String schemeOptionHintText = null;
        int progressVisibility = 0;
        // 0x18002 is the full rebind (0x10000), a new schemeOption (0x8000) or the errorVisible
        // slot (0x2). For example, when errorVisible is set to true, onFlagChanged sets 0x2, this
        // block reads true and panelFrame becomes VISIBLE, while blocks whose bits are clear are
        // skipped.
        if ((dirtyFlags & 0x18002L) != 0) {
            ObservableBoolean errorVisible = null;
            if (schemeOption != null) {
                errorVisible = schemeOption.getErrorVisible();
            }
            // Re-registering moves slot 1 to the current observable, or clears the slot when
            // schemeOption is null, so changes on an old view model no longer reach this binding.
            updateRegistration(1, errorVisible);

            // A null schemeOption or a null observable counts as false, which hides the panel.
            visible = errorVisible != null ? errorVisible.get() : false;
            if ((dirtyFlags & 0x18002L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
            errorVisibility = visible ? View.VISIBLE : View.GONE;
        }
        // investedText feeds folioNumberText; a null observable leaves the text null.
        if ((dirtyFlags & 0x18004L) != 0) {
            ObservableField<String> investedTextString = null;
            if (schemeOption != null) {
                investedTextString = schemeOption.getInvestedText();
            }
            updateRegistration(2, investedTextString);

            if (investedTextString != null) {
                folioNumber = investedTextString.get();
            }
        }
        // totalAmount feeds folioNumberHint through slot 3.
        if ((dirtyFlags & 0x18008L) != 0) {
            ObservableField<String> totalAmountText = null;
            if (schemeOption != null) {
                totalAmountText = schemeOption.getTotalAmount();
            }
            updateRegistration(3, totalAmountText);

            if (totalAmountText != null) {
                folioNumberHintText = totalAmountText.get();
            }
        }
        // remarks feed schemeOptionHint through slot 5.
        if ((dirtyFlags & 0x18020L) != 0) {
            ObservableField<String> remarks = null;
            if (schemeOption != null) {
                remarks = schemeOption.getRemarks();
            }
            updateRegistration(5, remarks);

            if (remarks != null) {
                schemeOptionHintText = remarks.get();
            }
        }
        // visible is shared with the error and progress blocks, but each block assigns it before
        // reading it, so a value never carries over from one block to the next.
        if ((dirtyFlags & 0x18040L) != 0) {
            ObservableBoolean summaryFlag = null;
            if (schemeOption != null) {
                summaryFlag = schemeOption.getSummaryVisible();
            }
            updateRegistration(6, summaryFlag);

            if (summaryFlag != null) {
                visible = summaryFlag.get();
            } else {
                visible = false;
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
            summaryVisibilityVal = visible ? View.VISIBLE : View.GONE;
        }
        // detailsVisible drives two views together, separatorView and withdrawLayout.
        if ((dirtyFlags & 0x18080L) != 0) {
            ObservableBoolean detailsFlag = null;
            if (schemeOption != null) {
                detailsFlag = schemeOption.getDetailsVisible();
            }
            updateRegistration(7, detailsFlag);

            if (detailsFlag != null) {
                detailsVisibility = detailsFlag.get();
            }
            if ((dirtyFlags & 0x18080L) != 0) {
                if (detailsVisibility) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            detailsVisibilityVal = detailsVisibility ? View.VISIBLE : View.GONE;
        }
        // getCurrentValue feeds brokerDetailsHint through slot 9.
        if ((dirtyFlags & 0x18200L) != 0) {
            ObservableField<String> brokerDetails = null;
            if (schemeOption != null) {
                brokerDetails = schemeOption.getCurrentValue();
            }
            updateRegistration(9, brokerDetails);

            if (brokerDetails != null) {
                brokerDetailsHintText = brokerDetails.get();
            }
        }
        // progressVisible drives secondTabContainer through slot 10.
        if ((dirtyFlags & 0x18400L) != 0) {
            ObservableBoolean progressFlag = null;
            if (schemeOption != null) {
                progressFlag = schemeOption.getProgressVisible();
            }
            updateRegistration(10, progressFlag);

            if (progressFlag != null) {
                visible = progressFlag.get();
            } else {
                visible = false;
            }
            progressVisibility = visible ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x18400L) != 0) {
                if (visible) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        }
        // Views are written only after every value is computed, and each check repeats the mask
        // that computed its value.
        if ((dirtyFlags & 0x18008L) != 0) {
            TextViewBindingAdapter.setText(this.folioNumberHint, folioNumberHintText);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            TextViewBindingAdapter.setText(this.brokerDetailsHint, brokerDetailsHintText);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            TextViewBindingAdapter.setText(this.schemeOptionHint, schemeOptionHintText);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
            this.panelFrame.setVisibility(errorVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            TextViewBindingAdapter.setText(this.folioNumberText, folioNumber);
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            this.separatorView.setVisibility(detailsVisibilityVal);
            this.withdrawLayout.setVisibility(detailsVisibilityVal);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            this.firstTabContainer.setVisibility(summaryVisibilityVal);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            this.secondTabContainer.setVisibility(progressVisibility);
        }
        // Variables go to the children on a full rebind or when their own setter bit is set, as
        // 0x12000 does for folioCard.
        if ((dirtyFlags & 0x12000L) != 0) {
            this.folioCardView.setFolioCard(folioCard);
        }
        if ((dirtyFlags & 0x14000L) != 0) {
            this.brokerDetailsView.setSchemeName(schemeName);
        }
        // The click listener is attached only on a full rebind, because it never changes after
        // construction.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.schemeCard.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x10800L) != 0) {
            this.viewOptionsView.setPurchaseData(summary);
        }
        // The children bind after they receive their variables, so values set above reach their
        // views in this same pass.
        executeBindingsOn(this.brokerDetailsView);
        executeBindingsOn(this.viewOptionsView);
        executeBindingsOn(this.folioCardView);
    }

    @Override
    public final void _internalCallbackOnClick(int tabIndex, View view) {
        IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        boolean b = (planSummary != null);
        if (b) {
            planSummary.showCurrency();
        }
    }
}
