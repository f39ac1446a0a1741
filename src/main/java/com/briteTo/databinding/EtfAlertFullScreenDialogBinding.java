/*
 * Maps the views of the full-screen alert dialog layout onto public fields, so callers can reach
 * the close image, the demat yes/no radio group and the new/existing investor radio group without
 * view lookups. The layout binds no variables. Construction maps the view tree once, clears the
 * root's layout tag, records the binding on the root and schedules one pass, and that pass only
 * resets the dirty flags. bind() is the checked entry point and accepts a view only when its tag
 * names this layout.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;

public class EtfAlertFullScreenDialogBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included layouts, so mapBindings() builds no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each child view id to its slot in the array that mapBindings() returns; slot 0 holds
     * the root, so ids use slots 1 to 8 and the array size passed below is 9.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeButton;
    public final RadioButton dematNoRadioButton;
    public final RadioGroup dematRadioGroup;
    public final RadioButton dematYesRadioButton;
    public final RadioButton existingInvestorRadioButton;
    public final LinearLayout investorTypeLinLayout;
    public final RadioGroup investorTypeRadioGroup;
    private final FrameLayout rootLayout;
    public final RadioButton newInvestorRadioButton;
    /**
     * all bits set at start, so hasPendingBindings() is true until the first executeBindings() clears the flags
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.demat_account_radio_group, 1);
        sViewsWithIds.put(R.id.demat_account_yes_radio_button, 2);
        sViewsWithIds.put(R.id.demat_account_no_radio_button, 3);
        sViewsWithIds.put(R.id.investor_type_lin_layout, 4);
        sViewsWithIds.put(R.id.investor_type_radio_group, 5);
        sViewsWithIds.put(R.id.new_investor_radio_button, 6);
        sViewsWithIds.put(R.id.existing_investor_radio_button, 7);
        sViewsWithIds.put(R.id.close, 8);
    }

    public EtfAlertFullScreenDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields: nothing is observed, which is why onFieldChange() can only report no
        // change.
        super(bindingComponent, root, 0);
        // collect the root and the child views that carry ids
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[8];
        this.dematNoRadioButton = (RadioButton) bindings[3];
        this.dematRadioGroup = (RadioGroup) bindings[1];
        this.dematYesRadioButton = (RadioButton) bindings[2];
        this.existingInvestorRadioButton = (RadioButton) bindings[7];
        this.investorTypeLinLayout = (LinearLayout) bindings[4];
        this.investorTypeRadioGroup = (RadioGroup) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag once it has been mapped, so a later bind() on the same view
        // fails its tag check.
        this.rootLayout.setTag((Object) null);
        this.newInvestorRadioButton = (RadioButton) bindings[6];
        // Records this binding on the root view so it can later be looked up from that view.
        this.setRootTag(root);
        // Replaces the all-ones start value with 1L and schedules the first binding pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as dirty, and 1L is enough because executeBindings() tests
            // no single bits here.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    // tells whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Always false: with no registered field there is nothing to react to, so no rebind is
     * triggered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // The flags are reset inside the lock, so hasPendingBindings() reads false after this
            // pass, and a flag set after this point is kept for the next pass.
            this.mDirtyFlags = 0L;
        }

    }

    public static EtfAlertFullScreenDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null view throws NullPointerException from getTag(), and any other tag, null included,
        // throws a RuntimeException whose message holds that tag.
        if (!"layout/etf_alert_full_screen_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new EtfAlertFullScreenDialogBinding(bindingComponent, view);
        }
    }
}
