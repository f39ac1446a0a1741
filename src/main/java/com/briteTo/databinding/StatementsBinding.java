/*
 * Keeps the statements screen's views in step with seven ObservableBoolean flags on a
 * StatementState model, turning each flag into a view's visibility (View.VISIBLE or View.GONE) or
 * its enabled state. When a flag changes, onFieldChange(int, Object, int) sets that flag's dirty
 * bit and the base class schedules executeBindings(). That pass takes and clears the bits under
 * the lock, re-registers and reads only the flagged observables, then writes to the views tied to
 * them. setViewModel() and invalidateAll() set bits present in every mask, so each refreshes all
 * eleven driven views. dirtyFlags is the state these paths share, and each method touches it only
 * inside synchronized (this).
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds a StatementState to the statements screen. Dirty bits 0x1 to 0x40 follow cases 0 to 6 in
 * onFieldChange(int, Object, int). 0x80 marks a new view model and 0x100 a full rebind.
 */
public class StatementsBinding extends StatementsBaseBinding {

    // Included layouts
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Views with IDs
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 12 to 17 are filled by ID lookup; they reach the base fields, but
        // executeBindings() never writes to them.
        sViewsWithIds.put(R.id.account_button_container, 12);
        sViewsWithIds.put(R.id.account_button_statement, 13);
        sViewsWithIds.put(R.id.statement_capital_gain_container, 14);
        sViewsWithIds.put(R.id.account_layout, 15);
        sViewsWithIds.put(R.id.capital_gain_layout, 16);
        sViewsWithIds.put(R.id.child_account_container, 17);
    }

    /**
     * Root view from slot 0, which is not passed to the base constructor.
     */
    private final NestedScrollView nestedScrollView;
    /**
     * Starts with every bit set, so hasPendingBindings() is true until invalidateAll() in the
     * constructor sets 0x100.
     */
    private long dirtyFlags = -1;

    public StatementsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings() collects 18 views, slots 0 to 17, from the root in one walk.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private StatementsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 listener slots, one per case in onFieldChange(int, Object, int); the last argument,
        // footerLayout, is passed as null.
        super(bindingComponent, root, 7
                , (ImageView) bindings[8]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[15]
                , (IPruMFTextView) bindings[2]
                , (ImageView) bindings[9]
                , (LinearLayout) bindings[16]
                , (FrameLayout) bindings[17]
                , (ImageView) bindings[11]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[14]
                , (ImageView) bindings[3]
                , (IPruMFTextView) bindings[4]
                , (LinearLayout) bindings[5]
                , (ImageView) bindings[6]
                , (IPruMFTextView) bindings[7]
                , null
        );
        // Clears the tags that mapBindings() used to find slots 1 to 11 and the root.
        this.arrowIcon.setTag(null);
        this.accountIcon.setTag(null);
        this.accountTitle.setTag(null);
        this.capitalGainIcon.setTag(null);
        this.childAccountIcon.setTag(null);
        this.capitalGainContainer.setTag(null);
        this.nestedScrollView = (NestedScrollView) bindings[0];
        this.nestedScrollView.setTag(null);
        this.statementIcon.setTag(null);
        this.statementTitle.setTag(null);
        this.statementContainer.setTag(null);
        this.statementArrow.setTag(null);
        this.statementSubtitle.setTag(null);

        setRootTag(root);
        // Makes the first pass run every block, so all eleven driven views are written before any
        // flag changes.
        invalidateAll();
    }

    // Marks every binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is part of every mask in executeBindings(), so this bit alone refreshes all views.
            dirtyFlags = 0x100L;
        }
        // Only schedules executeBindings(); bits set before it runs are merged into one pass.
        requestRebind();
    }

    // Reports whether any binding is still dirty.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(StatementState viewModel) {
        // Stored before the bit is set, so the pass it triggers reads this model.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x80 is in every mask in executeBindings(), so replacing the model rebinds every view. A null
            // model leaves each driven view hidden or disabled.
            dirtyFlags |= 0x80L;
        }
        // Notifies property-change callbacks first, then schedules executeBindings().
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    // Flags the binding fed by the changed observable.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown localFieldId values return false without touching the flags.
        switch (localFieldId) {
            case 0:
                return onChangeAccountEnabled((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeAccountIconShown((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeAccountTitleShown((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeCapitalGainShown((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeChildAccountShown((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeStatementShown((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeFooterShown((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 sets a bit and returns true. Bit 0x1 reaches executeBindings() through mask
     * 0x181 and sets the enabled state of statementArrow and statementSubtitle.
     */
    private boolean onChangeAccountEnabled(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2, tested with mask 0x182, sets childAccountIcon's visibility.
     */
    private boolean onChangeAccountIconShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4, tested with mask 0x184, sets capitalGainIcon's visibility.
     */
    private boolean onChangeAccountTitleShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8, tested with mask 0x188, sets the enabled state of accountIcon and accountTitle.
     */
    private boolean onChangeCapitalGainShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10, tested with mask 0x190, sets arrowIcon's visibility.
     */
    private boolean onChangeChildAccountShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20, tested with mask 0x1a0, sets the enabled state of statementIcon and
     * statementTitle.
     */
    private boolean onChangeStatementShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40, tested with mask 0x1c0, sets the visibility of capitalGainContainer and
     * statementContainer together.
     */
    private boolean onChangeFooterShown(ObservableBoolean baseObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    // Pushes the dirty view-model values into the views.
    @Override
    protected void executeBindings() {
        // Copies and clears the flags in one locked step, so a flag that changes during this pass
        // sets a new bit for the next pass rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // All defaults are false or 0. A value whose block is skipped is never written, because
        // each write uses the same mask as its read.
        boolean accountEnabled = false;
        int arrowIconAccountTitleShownAccountIconShownAndAccountTitleShownAndAccountIconShownVISIBLEGONE = 0;
        boolean accountTitleShown = false;
        int accountTitleAccountIconShownAndAccountTitleShownVISIBLEGONE1 = 0;
        boolean accountIconShown = false;
        boolean capitalGainShown = false;
        int accountTitleShownAndAccountTitleShownVISIBLEGONE = 0;
        boolean childAccountShown = false;
        boolean statementShown = false;
        boolean footerShown = false;
        int statementContainerCapitalGainShownVISIBLEGONE = 0;

        ObservableBoolean viewModelAccountEnabled = null;
        ObservableBoolean viewModelAccountIconShown = null;
        ObservableBoolean viewModelAccountTitleShown = null;
        ObservableBoolean viewModelCapitalGainShown = null;
        ObservableBoolean viewModelChildAccountShown = null;
        ObservableBoolean viewModelStatementShown = null;
        ObservableBoolean viewModelFooterShown = null;
        StatementState viewModel = this.viewModel;
        // 0x1ff covers bits 0x1 through 0x100, every bit a caller sets, so reading starts only
        // when something is pending.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is one flag bit plus 0x80 and 0x100. Example: capitalGainShown changes, so
            // dirtyFlags is 0x8; 0x8 & 0x181 is 0 and this block is skipped, while 0x8 & 0x188 is
            // 0x8, so only accountIcon and accountTitle are updated in this pass.
            if (((dirtyFlags & 0x181L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.accountEnabled
                    viewModelAccountEnabled = viewModel.accountEnabled;
                }
                // Moves listener slot 0 onto the current model's observable, so a replaced model's
                // flag stops marking this binding dirty; null leaves the slot with no listener.
                updateRegistration(0, viewModelAccountEnabled);


                if (viewModelAccountEnabled != null) {
                    // read viewModel.accountEnabled.get()
                    accountEnabled = viewModelAccountEnabled.get();
                }
            }
            if (((dirtyFlags & 0x182L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.accountIconShown
                    viewModelAccountIconShown = viewModel.accountIconShown;
                }
                updateRegistration(1, viewModelAccountIconShown);


                if (viewModelAccountIconShown != null) {
                    // read viewModel.accountIconShown.get()
                    accountIconShown = viewModelAccountIconShown.get();
                }
                if ((dirtyFlags & 0x182L) != 0) {
                    if (accountIconShown) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }


                // read accountIconShown ? View.VISIBLE : View.GONE
                arrowIconAccountTitleShownAccountIconShownAndAccountTitleShownAndAccountIconShownVISIBLEGONE = (accountIconShown) ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x184L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.accountTitleShown
                    viewModelAccountTitleShown = viewModel.accountTitleShown;
                }
                updateRegistration(2, viewModelAccountTitleShown);


                if (viewModelAccountTitleShown != null) {
                    // read viewModel.accountTitleShown.get()
                    accountTitleShown = viewModelAccountTitleShown.get();
                }
                if ((dirtyFlags & 0x184L) != 0) {
                    if (accountTitleShown) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }


                // read accountTitleShown ? View.VISIBLE : View.GONE
                accountTitleAccountIconShownAndAccountTitleShownVISIBLEGONE1 = (accountTitleShown) ? View.VISIBLE : View.GONE;
            }
            // capitalGainShown feeds enabled state rather than visibility, so no View constant is
            // computed in this block.
            if (((dirtyFlags & 0x188L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.capitalGainShown
                    viewModelCapitalGainShown = viewModel.capitalGainShown;
                }
                updateRegistration(3, viewModelCapitalGainShown);


                if (viewModelCapitalGainShown != null) {
                    // read viewModel.capitalGainShown.get()
                    capitalGainShown = viewModelCapitalGainShown.get();
                }
            }
            if (((dirtyFlags & 0x190L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.childAccountShown
                    viewModelChildAccountShown = viewModel.childAccountShown;
                }
                updateRegistration(4, viewModelChildAccountShown);


                if (viewModelChildAccountShown != null) {
                    // read viewModel.childAccountShown.get()
                    childAccountShown = viewModelChildAccountShown.get();
                }
                if ((dirtyFlags & 0x190L) != 0) {
                    if (childAccountShown) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }


                // read childAccountShown ? View.VISIBLE : View.GONE
                accountTitleShownAndAccountTitleShownVISIBLEGONE = (childAccountShown) ? View.VISIBLE : View.GONE;
            }
            if (((dirtyFlags & 0x1a0L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.statementShown
                    viewModelStatementShown = viewModel.statementShown;
                }
                updateRegistration(5, viewModelStatementShown);


                if (viewModelStatementShown != null) {
                    // read viewModel.statementShown.get()
                    statementShown = viewModelStatementShown.get();
                }
            }
            // footerShown yields one visibility value, which two containers share.
            if (((dirtyFlags & 0x1c0L) != 0)) {

                if (viewModel != null) {
                    // read viewModel.footerShown
                    viewModelFooterShown = viewModel.footerShown;
                }
                updateRegistration(6, viewModelFooterShown);


                if (viewModelFooterShown != null) {
                    // read viewModel.footerShown.get()
                    footerShown = viewModelFooterShown.get();
                }
                if ((dirtyFlags & 0x1c0L) != 0) {
                    if (footerShown) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }


                // read footerShown ? View.VISIBLE : View.GONE
                statementContainerCapitalGainShownVISIBLEGONE = (footerShown) ? View.VISIBLE : View.GONE;
            }
        }
        // Writes run only after all reads, and each value goes to the views named under its change
        // handler above.
        if ((dirtyFlags & 0x190L) != 0) {

            this.arrowIcon.setVisibility(accountTitleShownAndAccountTitleShownVISIBLEGONE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.accountIcon.setEnabled(capitalGainShown);
            this.accountTitle.setEnabled(capitalGainShown);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            this.capitalGainIcon.setVisibility(accountTitleAccountIconShownAndAccountTitleShownVISIBLEGONE1);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            this.childAccountIcon.setVisibility(arrowIconAccountTitleShownAccountIconShownAndAccountTitleShownAndAccountIconShownVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            // View.GONE also drops the containers' space from the layout, unlike View.INVISIBLE.
            this.capitalGainContainer.setVisibility(statementContainerCapitalGainShownVISIBLEGONE);
            this.statementContainer.setVisibility(statementContainerCapitalGainShownVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.statementIcon.setEnabled(statementShown);
            this.statementTitle.setEnabled(statementShown);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            this.statementArrow.setEnabled(accountEnabled);
            this.statementSubtitle.setEnabled(accountEnabled);
        }
    }
}
