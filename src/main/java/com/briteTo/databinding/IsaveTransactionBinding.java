/*
 * Keeps a transaction screen's views in step with its view models. Setters store a model and set
 * one bit in mDirtyFlags. Observed fields set their own bit through onFieldChange(int, Object,
 * int). executeBindings() takes and clears the bits under the lock, re-reads only the observables
 * that a set bit covers, then pushes text, visibility and child view models to the views.
 * schemeOption feeds eight observables, while summary, folioCard and schemeName go straight to the
 * three child bindings, which are invalidated, polled for pending work and executed along with
 * this one. A scheme card click reaches planSummary through mCallback.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds the transaction layout: three included tab layouts, three tab containers, and a scheme
 * card whose click goes to planSummary. Each pending change is one bit in mDirtyFlags, and executeBindings()
 * applies and clears them.
 */
public class IsaveTransactionBinding extends IsaveSummaryBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Describes the three included layouts. Each setIncludes call names the container index, the
     * layout tag, the index where the included binding is stored, and the layout resource.
     * Container 8 gets the purchase tab layout's binding at 11, container 9 the withdraw one at
     * 12, and container 10 the passbook one at 13.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding indices 14 to 17 for the radio group and its three buttons, which
     * have ids but no bound expressions.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized 18 to match the array length passed to mapBindings, so valid indices run from 0
        // through 17.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(8, new String[]{"fragment_isave_purchase_tab_layout"}, new int[]{11}, new int[]{R.layout.fragment_isave_purchase_tab_layout});
        sIncludes.setIncludes(10, new String[]{"fragment_isave_passbook_tab_layout"}, new int[]{13}, new int[]{R.layout.fragment_isave_passbook_tab_layout});
        sIncludes.setIncludes(9, new String[]{"fragment_isave_withdraw_tab_layout"}, new int[]{12}, new int[]{R.layout.fragment_isave_withdraw_tab_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.transaction_mode_radio_group, 14);
        sViewsWithIds.put(R.id.purchase_radio_btn, 15);
        sViewsWithIds.put(R.id.withdraw_radio_btn, 16);
        sViewsWithIds.put(R.id.passbook_radio_btn, 17);
    }

    private final FrameLayout mPassbookTabContainer;
    private final IPruMFTextView mTabTitleView;
    private final View mDividerView;
    private final LinearLayout mTabContentLayout;
    private final FrameLayout mWithdrawTabContainer;
    private final FrameLayout mPurchaseTabContainer;
    private final NestedScrollView mScrollRoot;
    private final android.view.View.OnClickListener mCallback;

    /**
     * Read and written only under this object's lock. Bits 0x1 to 0x400 are observable slots 0 to
     * 10, with slot n at bit 1 << n, so slot 9 is 0x200.
     */
    private long mDirtyFlags;

    public IsaveTransactionBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 18-entry array by index, and the private constructor casts each
        // entry to its view or included binding type, so this index order must match sIncludes and
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private IsaveTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable slots, matching cases 0..10 in onFieldChange(int, Object, int).
        super(bindingComponent, root, 11
                , (IPruMFTextView) bindings[5]
                , (IPruMFTextView) bindings[6]
                , null
                , (IPruMFTextView) bindings[7]
                , (TransactionHistoryBindingBase) bindings[13]
                , (RadioButton) bindings[17]
                , (TransactionFormBinding) bindings[11]
                , (RadioButton) bindings[15]
                , (CardView) bindings[1]
                , (RadioGroup) bindings[14]
                , (ISaveTransactionBindingBase) bindings[12]
                , (RadioButton) bindings[16]
        );
        // All bits are set until invalidateAll() below replaces them, so hasPendingBindings() never reports a freshly built
        // binding as clean.
        this.mDirtyFlags = -1L;
        // Clears the tag used to locate each bound view during mapping, now that the view is held
        // in a field; the root is handled by setRootTag instead.
        this.folioNumberHint.setTag(null);
        this.brokerDetailsHint.setTag(null);
        this.schemeOptionHint.setTag(null);
        // Index 0 is the layout's root scroll view.
        this.mScrollRoot = (NestedScrollView) bindings[0];
        this.mScrollRoot.setTag(null);
        this.mPassbookTabContainer = (FrameLayout) bindings[10];
        this.mPassbookTabContainer.setTag(null);
        this.mTabTitleView = (IPruMFTextView) bindings[2];
        this.mTabTitleView.setTag(null);
        this.mDividerView = (View) bindings[3];
        this.mDividerView.setTag(null);
        this.mTabContentLayout = (LinearLayout) bindings[4];
        this.mTabContentLayout.setTag(null);
        this.mWithdrawTabContainer = (FrameLayout) bindings[8];
        this.mWithdrawTabContainer.setTag(null);
        this.mPurchaseTabContainer = (FrameLayout) bindings[9];
        this.mPurchaseTabContainer.setTag(null);
        this.schemeCard.setTag(null);
        setRootTag(root);
        // Callback id 1 is the only one created, so _internalCallbackOnClick(int, View) does not need to check sourceId.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback is created, since the rebind it requests attaches mCallback to
        // schemeCard.
        invalidateAll();
    }
    /**
     * Requests a full rebind. 0x10000 is included in every mask in executeBindings(), so the next pass
     * recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because a full rebind covers every narrower bit,
                // including the -1 left by the constructor.
                this.mDirtyFlags = 0x10000L;
        }
        // The child bindings are invalidated too, so hasPendingBindings() stays true until the
        // executeBindingsOn calls at the end of executeBindings() have run them.
        this.brokerDetailsView.invalidateAll();
        this.viewOptionsView.invalidateAll();
        this.folioCardView.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits under the lock first, then each child in turn; any one
        // pending source makes the answer true.
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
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
    /**
     * Every variable setter follows the same order: store the field, set its bit under the lock,
     * then the two unshown calls. The value is in place before any later executeBindings() sees the bit.
     */
    @Override
    public  void setSummary(com.briteTo.investortransaction.isave.IsaveAmountViewModel summary) {
        // Only the view options child reads summary, through the 0x10800 mask, so this setter
        // alone changes nothing else on screen.
        this.summary = summary;
        synchronized(this) {
            this.mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(66);
        super.requestRebind();
    }
    @Override
    public  void setPlanSummary(com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary) {
        // Bit 0x1000 is in no executeBindings() mask. The click handler reads planSummary when the
        // click happens, so a new value takes effect on the next click.
        this.planSummary = planSummary;
        synchronized(this) {
            this.mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }
    @Override
    public  void setFolioCard(com.briteTo.investortransaction.isave.SchemeListViewModel folioCard) {
        // Example: after this call dirtyFlags holds 0x2000. That ANDed with 0x186ee is 0, so the
        // observable block is skipped, and only the 0x12000 step hands folioCard to folioCardView.
        this.folioCard = folioCard;
        synchronized(this) {
            this.mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    @Override
    public  void setSchemeName(com.briteTo.investortransaction.isave.IsavePaymentViewModel schemeName) {
        // Bit 0x4000 is matched only by the 0x14000 mask, which passes schemeName to
        // brokerDetailsView.
        this.schemeName = schemeName;
        synchronized(this) {
            this.mDirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Override
    public  void setSchemeOption(com.briteTo.investortransaction.isave.TransactionSummaryViewModel schemeOption) {
        // Bit 0x8000 is in every observable mask. Replacing schemeOption therefore re-reads all
        // eight observables and moves each registration to the new model's fields.
        this.mSchemeOption = schemeOption;
        synchronized(this) {
            this.mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, so each cast depends on
        // executeBindings() registering that type under that slot. Returning true asks the library
        // for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePurchaseTabVm((TransactionHistoryBindingBase) object, fieldId);
            case 1 :
                return onChangeIsTrueFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSubtitleText((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeTransactionModeVm((TransactionFormBinding) object, fieldId);
            case 5 :
                return onChangeFooterText((ObservableField<String>) object, fieldId);
            case 6 :
                return onChangeWithdrawVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangePassbookVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTabBindingVm((ISaveTransactionBindingBase) object, fieldId);
            case 9 :
                return onChangeHeaderText((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangePurchaseVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePurchaseTabVm(TransactionHistoryBindingBase PurchaseTabVm, int fieldId) {
        // Slot 0 sets bit 0x1, which no mask in executeBindings() tests.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsTrueFlag(ObservableBoolean IsTrueFlag, int fieldId) {
        // Slot 1 holds getPassbookTabVisible() of schemeOption. Only fieldId 0 marks it; any other
        // id returns false and leaves mDirtyFlags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(ObservableField<String> TitleText, int fieldId) {
        // Slot 2 holds getTabTitle(), shown in mTabTitleView.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(ObservableField<String> SubtitleText, int fieldId) {
        // Slot 3 holds getFolioNumberHint(), shown in folioNumberHint.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTransactionModeVm(TransactionFormBinding TransactionModeVm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterText(ObservableField<String> FooterText, int fieldId) {
        // Slot 5 holds getSchemeOptionHint(), shown in schemeOptionHint.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWithdrawVisible(ObservableBoolean WithdrawVisible, int fieldId) {
        // Slot 6 holds getPurchaseTabVisible(), which sets the visibility of
        // mWithdrawTabContainer.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassbookVisible(ObservableBoolean PassbookVisible, int fieldId) {
        // Slot 7 holds getTabContentVisible(), which sets the visibility of both mDividerView and
        // mTabContentLayout.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTabBindingVm(ISaveTransactionBindingBase TabBindingVm, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderText(ObservableField<String> HeaderText, int fieldId) {
        // Slot 9 holds getBrokerDetailsHint(), shown in brokerDetailsHint.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePurchaseVisible(ObservableBoolean PurchaseVisible, int fieldId) {
        // Slot 10 holds getWithdrawTabVisible(), which sets the visibility of
        // mPurchaseTabContainer.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and zeroes the field in one locked step. A change that arrives during
        // this pass sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Each variable is copied to a local once, so every view in this pass sees the same model
        // even if a setter stores a new one meanwhile.
        com.briteTo.investortransaction.isave.IsaveAmountViewModel summary = this.summary;
        com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        ObservableBoolean TabBindingVmTabVmPassbookVisible = null;
        com.briteTo.investortransaction.isave.SchemeListViewModel folioCard = this.folioCard;
        com.briteTo.investortransaction.isave.IsavePaymentViewModel schemeName = this.schemeName;
        int TabBindingVmTabVmPassbookVisibleAndroidViewVisibility = 0;
        com.briteTo.investortransaction.isave.TransactionSummaryViewModel schemeOption = this.mSchemeOption;
        java.lang.String TabBindingVmTabVmSubtitleTextAndroidDatabindingObservableObservableFieldGet = null;
        java.lang.String TabBindingVmTabVmTitleTextAndroidDatabindingObservableObservableFieldGet = null;
        java.lang.String TabBindingVmTabVmFooterTextAndroidDatabindingObservableObservableFieldGet = null;
        java.lang.String TabBindingVmTabVmHeaderText = null;
        int TabBindingVmTabVmWithdrawTabVmVisibilityAndroidViewVisibility = 0;
        int TabBindingVmTabVmWithdrawTabVmVisibility = 0;
        int TabBindingVmTabVmPurchaseTabVmVisibilityCount1 = 0;
        // each low bit of dirtyFlags marks one observed field, 0x800..0x8000 the variables, 0x10000 a full rebind
        if ((dirtyFlags & 0x186eeL) != 0) {
            // Mask 0x18002 is slot 1's bit plus schemeOption's 0x8000 and the full-rebind 0x10000.
            // For example, after setSchemeOption dirtyFlags is 0x8000, 0x8000 & 0x18002 is
            // nonzero, and the block runs.
            if ((dirtyFlags & 0x18002L) != 0) {
                // A null schemeOption leaves the observable null, so the value read stays false
                // and the container is set to GONE.
                if (schemeOption != null) {
                    TabBindingVmTabVmPassbookVisible = schemeOption.getPassbookTabVisible();
                }
                // Registers under slot 1 whichever observable is current, null included. This
                // keeps case 1 in onFieldChange(int, Object, int) tied to the field actually read.
                updateRegistration(1, TabBindingVmTabVmPassbookVisible);
                boolean TabBindingVmTabVmPassbookVisibleGet = false;
                if (TabBindingVmTabVmPassbookVisible != null) {
                    TabBindingVmTabVmPassbookVisibleGet = TabBindingVmTabVmPassbookVisible.get();
                }
                if ((dirtyFlags & 0x18002L) != 0) {
                    if (TabBindingVmTabVmPassbookVisibleGet) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // GONE rather than INVISIBLE, so a hidden container takes no layout space.
                TabBindingVmTabVmPassbookVisibleAndroidViewVisibility = TabBindingVmTabVmPassbookVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // If schemeOption or its observable is null, or the field holds null, the local stays
            // null and that null is what setText receives.
            if ((dirtyFlags & 0x18004L) != 0) {
                ObservableField<String> TabBindingVmTabVmSubtitleText = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmSubtitleText = schemeOption.getTabTitle();
                }

                updateRegistration(2, TabBindingVmTabVmSubtitleText);
                if (TabBindingVmTabVmSubtitleText != null) {
                    TabBindingVmTabVmSubtitleTextAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmSubtitleText.get();
                }
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                ObservableField<String> TabBindingVmTabVmTitleText = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmTitleText = schemeOption.getFolioNumberHint();
                }
                updateRegistration(3, TabBindingVmTabVmTitleText);
                if (TabBindingVmTabVmTitleText != null) {
                    TabBindingVmTabVmTitleTextAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmTitleText.get();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                ObservableField<String> FooterText = null;
                if (schemeOption != null) {
                    FooterText = schemeOption.getSchemeOptionHint();
                }
                updateRegistration(5, FooterText);
                if (FooterText != null) {
                    TabBindingVmTabVmFooterTextAndroidDatabindingObservableObservableFieldGet = FooterText.get();
                }
            }
            // getPurchaseTabVisible() here supplies the visibility later applied to
            // mWithdrawTabContainer.
            if ((dirtyFlags & 0x18040L) != 0) {
                ObservableBoolean TabBindingVmTabVmWithdrawVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmWithdrawVisible = schemeOption.getPurchaseTabVisible();
                }
                updateRegistration(6, TabBindingVmTabVmWithdrawVisible);
                boolean TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet = false;
                if (TabBindingVmTabVmWithdrawVisible != null) {
                    TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmWithdrawVisible.get();
                }
                if ((dirtyFlags & 0x18040L) != 0) {
                    if (TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                TabBindingVmTabVmWithdrawTabVmVisibilityAndroidViewVisibility = TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // One value drives both mDividerView and mTabContentLayout, so the two always show or
            // hide together.
            if ((dirtyFlags & 0x18080L) != 0) {
                ObservableBoolean TabBindingVmTabVmContentVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmContentVisible = schemeOption.getTabContentVisible();
                }
                updateRegistration(7, TabBindingVmTabVmContentVisible);
                boolean TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet = false;
                if (TabBindingVmTabVmContentVisible != null) {
                    TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmContentVisible.get();
                }

                if ((dirtyFlags & 0x18080L) != 0) {
                    if (TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                TabBindingVmTabVmWithdrawTabVmVisibility = TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // getBrokerDetailsHint() here supplies the text later applied to brokerDetailsHint.
            if ((dirtyFlags & 0x18200L) != 0) {
                ObservableField<String> TabBindingVmTabVmErrorVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmErrorVisible = schemeOption.getBrokerDetailsHint();
                }
                updateRegistration(9, TabBindingVmTabVmErrorVisible);
                if (TabBindingVmTabVmErrorVisible != null) {
                    TabBindingVmTabVmHeaderText = TabBindingVmTabVmErrorVisible.get();
                }
            }
            // getWithdrawTabVisible() here supplies the visibility later applied to
            // mPurchaseTabContainer.
            if ((dirtyFlags & 0x18400L) != 0) {
                ObservableBoolean FolioCardProgressVisible = null;
                if (schemeOption != null) {
                    FolioCardProgressVisible = schemeOption.getWithdrawTabVisible();
                }
                updateRegistration(10, FolioCardProgressVisible);
                boolean SummaryErrorViewAndroidViewVisibilityCount1 = false;
                if (FolioCardProgressVisible != null) {
                    SummaryErrorViewAndroidViewVisibilityCount1 = FolioCardProgressVisible.get();
                }
                if ((dirtyFlags & 0x18400L) != 0) {
                    if (SummaryErrorViewAndroidViewVisibilityCount1) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                TabBindingVmTabVmPurchaseTabVmVisibilityCount1 = SummaryErrorViewAndroidViewVisibilityCount1 ? android.view.View.VISIBLE : android.view.View.GONE;
            }
        }
        // Each apply step reuses the mask of the step that computed its local. The visibility
        // locals default to 0, which equals View.VISIBLE, so applying them under a different mask
        // could show a container the model never asked for.
        if ((dirtyFlags & 0x18008L) != 0) {
            TextViewBindingAdapter.setText(this.folioNumberHint, TabBindingVmTabVmTitleTextAndroidDatabindingObservableObservableFieldGet);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            TextViewBindingAdapter.setText(this.brokerDetailsHint, TabBindingVmTabVmHeaderText);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            TextViewBindingAdapter.setText(this.schemeOptionHint, TabBindingVmTabVmFooterTextAndroidDatabindingObservableObservableFieldGet);
        }

        // Runs under the same mask as slot 1's read, so the passbook container changes only when
        // that observable, schemeOption or a full rebind changed.
        if ((dirtyFlags & 0x18002L) != 0) {
            this.mPassbookTabContainer.setVisibility(TabBindingVmTabVmPassbookVisibleAndroidViewVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            TextViewBindingAdapter.setText(this.mTabTitleView, TabBindingVmTabVmSubtitleTextAndroidDatabindingObservableObservableFieldGet);
        }

        if ((dirtyFlags & 0x18080L) != 0) {
            this.mDividerView.setVisibility(TabBindingVmTabVmWithdrawTabVmVisibility);
            this.mTabContentLayout.setVisibility(TabBindingVmTabVmWithdrawTabVmVisibility);
        }
        if ((dirtyFlags & 0x18040L) != 0) {
            this.mWithdrawTabContainer.setVisibility(TabBindingVmTabVmWithdrawTabVmVisibilityAndroidViewVisibility);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            this.mPurchaseTabContainer.setVisibility(TabBindingVmTabVmPurchaseTabVmVisibilityCount1);
        }
        // Each child view model is set only when its own bit or a full rebind is present; 0x12000
        // is folioCard's 0x2000 plus 0x10000.
        if ((dirtyFlags & 0x12000L) != 0) {
            this.folioCardView.setViewModel(folioCard);
        }
        if ((dirtyFlags & 0x14000L) != 0) {
            this.brokerDetailsView.setViewModel(schemeName);
        }
        // The listener never changes after construction, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.schemeCard.setOnClickListener(mCallback);
        }
        // 0x10800 is summary's 0x800 plus the full-rebind bit, so changes to schemeOption never
        // touch this child.
        if ((dirtyFlags & 0x10800L) != 0) {
            this.viewOptionsView.setViewModel(summary);
        }
        // Runs the children after their view models are set above, so each one renders the new
        // model within this same pass.
        executeBindingsOn(this.brokerDetailsView);
        executeBindingsOn(viewOptionsView);
        executeBindingsOn(folioCardView);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

        // planSummary is read at click time, not from the last executeBindings() pass. With no
        // planSummary set, the click does nothing.
        com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        boolean planSummaryJavaLangObjectNull = false;

        planSummaryJavaLangObjectNull = (planSummary) != (null);
        if (planSummaryJavaLangObjectNull) {
            planSummary.onSchemeCardClicked();        }
    }
}
