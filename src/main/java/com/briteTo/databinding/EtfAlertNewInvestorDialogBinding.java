/*
 * Exposes the views of the new-investor alert dialog layout as public fields: an invest yes/no
 * radio group, a demat account section with its own yes/no group, and a close image. No variables
 * are bound. The constructor maps the tree once, clears the root's layout tag, stores the binding
 * on the root and schedules a pass that only resets the dirty flags. bind() rejects any view whose
 * tag does not name this layout.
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

public class EtfAlertNewInvestorDialogBinding extends ViewDataBinding {
    /**
     * No included layouts, so no nested binding is created during mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to array slot: slots 1 to 3 are the invest group and its buttons, 4 to 7 the demat
     * section, and 8 the close image; slot 0 is the root, hence the size of 9 below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final ImageView closeButton;
    public final LinearLayout dematAccountLinLayout;
    public final RadioButton dematNoRadioButton;
    public final RadioGroup dematAccountRadioGroup;
    public final RadioButton dematYesRadioButton;
    public final RadioButton investNoRadioButton;
    public final RadioGroup investRadioGroup;
    public final RadioButton investYesRadioButton;
    private final FrameLayout rootLayout;
    /**
     * all bits set at start, so the binding counts as dirty until executeBindings() first runs
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.invest_radio_group, 1);
        sViewsWithIds.put(R.id.invest_yes_radio_button, 2);
        sViewsWithIds.put(R.id.invest_no_radio_button, 3);
        sViewsWithIds.put(R.id.demat_account_lin_layout, 4);
        sViewsWithIds.put(R.id.demat_account_radio_group, 5);
        sViewsWithIds.put(R.id.demat_account_yes_radio_button, 6);
        sViewsWithIds.put(R.id.demat_account_no_radio_button, 7);
        sViewsWithIds.put(R.id.close, 8);
    }

    public EtfAlertNewInvestorDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Passes zero local fields, so no object is ever observed by this binding.
        super(bindingComponent, root, 0);
        // collect the root and the child views that carry ids
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.closeButton = (ImageView) bindings[8];
        this.dematAccountLinLayout = (LinearLayout) bindings[4];
        this.dematNoRadioButton = (RadioButton) bindings[7];
        this.dematAccountRadioGroup = (RadioGroup) bindings[5];
        this.dematYesRadioButton = (RadioButton) bindings[6];
        this.investNoRadioButton = (RadioButton) bindings[3];
        this.investRadioGroup = (RadioGroup) bindings[1];
        this.investYesRadioButton = (RadioButton) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping, so binding the same view a second time fails
        // the tag check in bind().
        this.rootLayout.setTag((Object) null);
        // Stores this binding on the root view for later lookup from it.
        this.setRootTag(root);
        // Overwrites the -1L start value with 1L and schedules the first pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1L is enough because this binding never tests individual bits; any nonzero value
            // means dirty.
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no field was registered, so no change can request a rebind.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting inside the lock makes hasPendingBindings() false after the pass, while a
            // flag set afterwards waits for the next pass.
            this.mDirtyFlags = 0L;
        }

    }

    public static EtfAlertNewInvestorDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        // A wrong or missing tag throws RuntimeException with the tag in its message, and a null
        // view throws NullPointerException on getTag().
        if (!"layout/etf_alert_new_investor_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new EtfAlertNewInvestorDialogBinding(bindingComponent, view);
        }
    }
}
