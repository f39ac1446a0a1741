package com.briteTo.databinding;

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
 * card whose click goes to planSummary. Each pending change is one bit in mDirtyFlags, and d()
 * applies and clears them.
 */
public class IsaveTransactionBinding extends IsaveSummaryBinding implements android.a.b.a.c_2.a_2 {

    private static final android.a.r.b_2 sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 18 matches the bindings array indices 0..17 that the constructor reads,
        // including the radio views at 14..17.
        sIncludes = new android.a.r.b_2(18);
        // Each entry pairs a container index (8, 9, 10) with the bindings index (11, 12, 13) where
        // that included layout's binding is stored.
        sIncludes.a(8, new String[]{"fragment_isave_purchase_tab_layout"}, new int[]{11}, new int[]{R.layout.fragment_isave_purchase_tab_layout});
        sIncludes.a(10, new String[]{"fragment_isave_passbook_tab_layout"}, new int[]{13}, new int[]{R.layout.fragment_isave_passbook_tab_layout});
        sIncludes.a(9, new String[]{"fragment_isave_withdraw_tab_layout"}, new int[]{12}, new int[]{R.layout.fragment_isave_withdraw_tab_layout});
        // Maps the view ids of the radio group and its three buttons to their fixed bindings
        // indices.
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

    private long mDirtyFlags;

    public IsaveTransactionBinding(android.a.d_2 bindingComponent, View root) {
        // The 18 passed here must match the sIncludes size and the highest index read in the other
        // constructor.
        this(bindingComponent, root, a(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private IsaveTransactionBinding(android.a.d_2 bindingComponent, View root, Object[] bindings) {
        // The 11 is the number of observable slots, matching cases 0..10 in a(int, Object, int).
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
        // All bits are set until e() below replaces them, so f() never reports a freshly built
        // binding as clean.
        this.mDirtyFlags = -1L;
        // Clears the view tags the layout used to locate these views, leaving each tag free for
        // other use.
        this.folioNumberHint.setTag(null);
        this.brokerDetailsHint.setTag(null);
        this.schemeOptionHint.setTag(null);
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
        a(root);
        // Callback id 1 is the only one created, so a(int, View) does not need to check sourceId.
        this.mCallback = new android.a.b.a.c_2(this, 1);
        e();
    }
    /**
     * Requests a full rebind. 0x10000 is included in every mask in d(), so the next pass
     * recomputes everything.
     */
    @Override
    public void e() {
        synchronized(this) {
                // This assignment, rather than an OR, drops any smaller pending bits, because the
                // full-rebind bit already covers them.
                this.mDirtyFlags = 0x10000L;
        }
        this.brokerDetailsView.e();
        this.viewOptionsView.e();
        this.folioCardView.e();
        h();
    }
    /**
     * Reports pending work for this binding or any of the three included bindings. Only the
     * own-flag check runs under the lock.
     */
    @Override
    public boolean f() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.brokerDetailsView.f()) {
            return true;
        }
        if (this.viewOptionsView.f()) {
            return true;
        }
        if (this.folioCardView.f()) {
            return true;
        }
        return false;
    }
    /**
     * Every variable setter follows the same order: store the field, set its bit under the lock,
     * then the two unshown calls. The value is in place before any later d() sees the bit.
     */
    @Override
    public  void setSummary(com.briteTo.investortransaction.isave.IsaveAmountViewModel summary) {
        this.summary = summary;
        synchronized(this) {
            this.mDirtyFlags |= 0x800L;
        }
        a(66);
        super.h();
    }
    @Override
    public  void setPlanSummary(com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary) {
        this.planSummary = planSummary;
        synchronized(this) {
            this.mDirtyFlags |= 0x1000L;
        }
        a(46);
        super.h();
    }
    @Override
    public  void setFolioCard(com.briteTo.investortransaction.isave.SchemeListViewModel folioCard) {
        this.folioCard = folioCard;
        synchronized(this) {
            this.mDirtyFlags |= 0x2000L;
        }
        a(45);
        super.h();
    }
    @Override
    public  void setSchemeName(com.briteTo.investortransaction.isave.IsavePaymentViewModel schemeName) {
        this.schemeName = schemeName;
        synchronized(this) {
            this.mDirtyFlags |= 0x4000L;
        }
        a(47);
        super.h();
    }
    @Override
    public  void setSchemeOption(com.briteTo.investortransaction.isave.TransactionSummaryViewModel schemeOption) {
        this.mSchemeOption = schemeOption;
        synchronized(this) {
            this.mDirtyFlags |= 0x8000L;
        }
        a(63);
        super.h();
    }
    /**
     * Dispatches an observable change by slot. Only fieldId 0 marks anything dirty; other field
     * ids and unknown slots return false and leave the flags unchanged.
     */
    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePurchaseTabVm((TransactionHistoryBindingBase) object, fieldId);
            case 1 :
                return onChangeIsTrueFlag((android.a.k) object, fieldId);
            case 2 :
                return onChangeTitleText((android.a.l<String>) object, fieldId);
            case 3 :
                return onChangeSubtitleText((android.a.l<String>) object, fieldId);
            case 4 :
                return onChangeTransactionModeVm((TransactionFormBinding) object, fieldId);
            case 5 :
                return onChangeFooterText((android.a.l<String>) object, fieldId);
            case 6 :
                return onChangeWithdrawVisible((android.a.k) object, fieldId);
            case 7 :
                return onChangePassbookVisible((android.a.k) object, fieldId);
            case 8 :
                return onChangeTabBindingVm((ISaveTransactionBindingBase) object, fieldId);
            case 9 :
                return onChangeHeaderText((android.a.l<String>) object, fieldId);
            case 10 :
                return onChangePurchaseVisible((android.a.k) object, fieldId);
        }
        return false;
    }
    private boolean onChangePurchaseTabVm(TransactionHistoryBindingBase PurchaseTabVm, int fieldId) {
        // Slot 0 sets bit 0x1, which no mask in d() tests.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsTrueFlag(android.a.k IsTrueFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(android.a.l<String> TitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(android.a.l<String> SubtitleText, int fieldId) {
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
    private boolean onChangeFooterText(android.a.l<String> FooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeWithdrawVisible(android.a.k WithdrawVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassbookVisible(android.a.k PassbookVisible, int fieldId) {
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
    private boolean onChangeHeaderText(android.a.l<String> HeaderText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePurchaseVisible(android.a.k PurchaseVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies all pending changes to the views in one pass, then handles the included bindings.
     */
    @Override
    protected void d() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears the flags in one locked step. A change that arrives during
        // the pass sets its bit again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        com.briteTo.investortransaction.isave.IsaveAmountViewModel summary = this.summary;
        com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        android.a.k TabBindingVmTabVmPassbookVisible = null;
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
            // Each mask is the full-rebind bit, the schemeOption bit (0x8000) and one field bit.
            // For example, 0x18002 = 0x10000 | 0x8000 | 0x2, so replacing schemeOption recomputes
            // every value derived from it.
            if ((dirtyFlags & 0x18002L) != 0) {
                // A null schemeOption leaves the observable null. Strings stay null and flags stay
                // false, so the views end up empty and GONE.
                if (schemeOption != null) {
                    TabBindingVmTabVmPassbookVisible = schemeOption.getPassbookTabVisible();
                }
                // Registers under slot 1 whichever observable is current, null included. This
                // keeps case 1 in a(int, Object, int) tied to the field actually read.
                a(1, TabBindingVmTabVmPassbookVisible);
                boolean TabBindingVmTabVmPassbookVisibleGet = false;
                if (TabBindingVmTabVmPassbookVisible != null) {
                    TabBindingVmTabVmPassbookVisibleGet = TabBindingVmTabVmPassbookVisible.b();
                }
                if ((dirtyFlags & 0x18002L) != 0) {
                    if (TabBindingVmTabVmPassbookVisibleGet) {
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x200000L;
                    }
                }
                // False maps to GONE, not INVISIBLE, so a hidden container takes no layout space.
                TabBindingVmTabVmPassbookVisibleAndroidViewVisibility = TabBindingVmTabVmPassbookVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x18004L) != 0) {
                android.a.l<String> TabBindingVmTabVmSubtitleText = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmSubtitleText = schemeOption.getTabTitle();
                }

                a(2, TabBindingVmTabVmSubtitleText);
                if (TabBindingVmTabVmSubtitleText != null) {
                    TabBindingVmTabVmSubtitleTextAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmSubtitleText.b();
                }
            }
            if ((dirtyFlags & 0x18008L) != 0) {
                android.a.l<String> TabBindingVmTabVmTitleText = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmTitleText = schemeOption.getFolioNumberHint();
                }
                a(3, TabBindingVmTabVmTitleText);
                if (TabBindingVmTabVmTitleText != null) {
                    TabBindingVmTabVmTitleTextAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmTitleText.b();
                }
            }
            if ((dirtyFlags & 0x18020L) != 0) {
                android.a.l<String> FooterText = null;
                if (schemeOption != null) {
                    FooterText = schemeOption.getSchemeOptionHint();
                }
                a(5, FooterText);
                if (FooterText != null) {
                    TabBindingVmTabVmFooterTextAndroidDatabindingObservableObservableFieldGet = FooterText.b();
                }
            }
            if ((dirtyFlags & 0x18040L) != 0) {
                android.a.k TabBindingVmTabVmWithdrawVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmWithdrawVisible = schemeOption.getPurchaseTabVisible();
                }
                a(6, TabBindingVmTabVmWithdrawVisible);
                boolean TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet = false;
                if (TabBindingVmTabVmWithdrawVisible != null) {
                    TabBindingVmTabVmWithdrawVisibleAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmWithdrawVisible.b();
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
            if ((dirtyFlags & 0x18080L) != 0) {
                android.a.k TabBindingVmTabVmContentVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmContentVisible = schemeOption.getTabContentVisible();
                }
                a(7, TabBindingVmTabVmContentVisible);
                boolean TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet = false;
                if (TabBindingVmTabVmContentVisible != null) {
                    TabBindingVmTabVmWithdrawTabVmVisibilityAndroidDatabindingObservableObservableFieldGet = TabBindingVmTabVmContentVisible.b();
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
            if ((dirtyFlags & 0x18200L) != 0) {
                android.a.l<String> TabBindingVmTabVmErrorVisible = null;
                if (schemeOption != null) {
                    TabBindingVmTabVmErrorVisible = schemeOption.getBrokerDetailsHint();
                }
                a(9, TabBindingVmTabVmErrorVisible);
                if (TabBindingVmTabVmErrorVisible != null) {
                    TabBindingVmTabVmHeaderText = TabBindingVmTabVmErrorVisible.b();
                }
            }
            if ((dirtyFlags & 0x18400L) != 0) {
                android.a.k FolioCardProgressVisible = null;
                if (schemeOption != null) {
                    FolioCardProgressVisible = schemeOption.getWithdrawTabVisible();
                }
                a(10, FolioCardProgressVisible);
                boolean SummaryErrorViewAndroidViewVisibilityCount1 = false;
                if (FolioCardProgressVisible != null) {
                    SummaryErrorViewAndroidViewVisibilityCount1 = FolioCardProgressVisible.b();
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
        // The view writes are guarded by the same masks as the computations. A local that was not
        // recomputed keeps its default and is never written.
        if ((dirtyFlags & 0x18008L) != 0) {
            android.a.a.d_2.a(this.folioNumberHint, TabBindingVmTabVmTitleTextAndroidDatabindingObservableObservableFieldGet);
        }
        if ((dirtyFlags & 0x18200L) != 0) {
            android.a.a.d_2.a(this.brokerDetailsHint, TabBindingVmTabVmHeaderText);
        }
        if ((dirtyFlags & 0x18020L) != 0) {
            android.a.a.d_2.a(this.schemeOptionHint, TabBindingVmTabVmFooterTextAndroidDatabindingObservableObservableFieldGet);
        }

        if ((dirtyFlags & 0x18002L) != 0) {
            this.mPassbookTabContainer.setVisibility(TabBindingVmTabVmPassbookVisibleAndroidViewVisibility);
        }
        if ((dirtyFlags & 0x18004L) != 0) {
            android.a.a.d_2.a(this.mTabTitleView, TabBindingVmTabVmSubtitleTextAndroidDatabindingObservableObservableFieldGet);
        }

        // The divider and the content layout share one flag and always switch visibility together.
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
        // Passes folioCard to the included view only when that variable changes or on a full
        // rebind. A null folioCard is passed through as is.
        if ((dirtyFlags & 0x12000L) != 0) {
            this.folioCardView.setViewModel(folioCard);
        }
        if ((dirtyFlags & 0x14000L) != 0) {
            this.brokerDetailsView.setViewModel(schemeName);
        }
        // mCallback is final, so the listener is set only on a full rebind. Setting planSummary
        // does not need to reattach it, because the click reads the field at click time.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.schemeCard.setOnClickListener(mCallback);
        }
        // 0x10800 is the summary bit (0x800) plus the full-rebind bit.
        if ((dirtyFlags & 0x10800L) != 0) {
            this.viewOptionsView.setViewModel(summary);
        }
        a(this.brokerDetailsView);
        a(viewOptionsView);
        a(folioCardView);
    }
    /**
     * Handles a scheme card click. planSummary is read once into a local, so a concurrent setter
     * cannot change it between the null check and the call.
     */
    @Override
    public final void a(int sourceId , View callbackArg_0) {

        com.briteTo.investortransaction.isave.IsaveContract.IsaveSchemeView planSummary = this.planSummary;
        boolean planSummaryJavaLangObjectNull = false;

        // A click while planSummary is null is ignored.
        planSummaryJavaLangObjectNull = (planSummary) != (null);
        if (planSummaryJavaLangObjectNull) {
            planSummary.onSchemeCardClicked();        }
    }
}
