/*
 * Holds the views of a maturity list-item layout and the FundMaturitySummary shown in it, as the
 * base of two concrete bindings. Each subclass finds the views in the inflated layout and passes
 * them to this constructor once. It also implements setModel, which stores a summary and schedules
 * the rebind that writes it into these views.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturitySummary;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class AbstractCesMaturityItemBinding extends ViewDataBinding {

    public final IPruMFTextView policyText;
    public final ImageView expandIcon;
    public final Guideline guideline;
    public final IPruMFTextView dateText;
    public final IPruMFTextView amountText;
    public final IPruMFTextView statusText;
    public final IPruMFTextView labelText;
    public final IPruMFTextView valueText;
    public final IPruMFTextView footerText;
    public final View topDivider;
    public final View bottomDivider;
    /**
     * Written only by the subclass setModel implementations and read in their executeBindings. A
     * null value is accepted and leaves the bound texts empty.
     */
    protected FundMaturitySummary model;

    /**
     * localFieldCount is the number of observable slots the base ViewDataBinding tracks; both
     * subclasses pass 1 for the model. A view may be null, as CesMaturityItemBinding passes for
     * bottomDivider.
     */
    protected AbstractCesMaturityItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, IPruMFTextView policyText, ImageView expandIcon, Guideline guideline, IPruMFTextView dateText, IPruMFTextView amountText, IPruMFTextView statusText, IPruMFTextView labelText, IPruMFTextView valueText, IPruMFTextView footerText, View topDivider, View bottomDivider) {
        super(bindingComponent, root, localFieldCount);
        this.policyText = policyText;
        this.expandIcon = expandIcon;
        this.guideline = guideline;
        this.dateText = dateText;
        this.amountText = amountText;
        this.statusText = statusText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.footerText = footerText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    public abstract void setModel(FundMaturitySummary FundMaturitySummary);
}
