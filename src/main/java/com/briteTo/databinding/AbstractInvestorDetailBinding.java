/*
 * Holds the views of an investor-detail layout and the TransactionItem shown in it, as the base of
 * InvestorDetailBinding. That subclass finds the views and passes them to this constructor once.
 * It also implements setModel to register an item whose getters fill the text views.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class AbstractInvestorDetailBinding extends ViewDataBinding {

    public final IPruMFTextView nameText;
    public final IPruMFTextView codeText;
    public final LinearLayout detailsRow;
    public final IPruMFTextView folioText;
    public final IPruMFTextView investorText;
    public final IPruMFTextView emailText;
    public final IPruMFTextView phoneText;
    public final Guideline guideline;
    public final IPruMFTextView addressText;
    public final IPruMFTextView panText;
    public final View divider;
    /**
     * Set by InvestorDetailBinding.setModel and read in its executeBindings. A null item leaves
     * every bound text empty.
     */
    protected TransactionItem model;

    /**
     * localFieldCount is the number of observable slots the base class tracks;
     * InvestorDetailBinding passes 1, the slot its model is registered in. The fields are final,
     * so every view must be found before this call.
     */
    protected AbstractInvestorDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, IPruMFTextView nameText, IPruMFTextView codeText, LinearLayout detailsRow, IPruMFTextView folioText, IPruMFTextView investorText, IPruMFTextView emailText, IPruMFTextView phoneText, Guideline guideline, IPruMFTextView addressText, IPruMFTextView panText, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.nameText = nameText;
        this.codeText = codeText;
        this.detailsRow = detailsRow;
        this.folioText = folioText;
        this.investorText = investorText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.guideline = guideline;
        this.addressText = addressText;
        this.panText = panText;
        this.divider = divider;
    }

    public abstract void setModel(TransactionItem TransactionItem);
}
