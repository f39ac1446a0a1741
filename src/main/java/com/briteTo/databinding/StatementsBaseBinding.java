/*
 * Holds the statements screen's views in public final fields and the StatementState model in a
 * protected field, leaving all binding logic to a subclass. The subclass looks the views up,
 * passes them to the constructor by position, and implements setViewModel() to store the model and
 * schedule a rebind.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.transaction.statements.statementsnew.d.StatementState;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Base binding holding the statements screen views.
 */
public abstract class StatementsBaseBinding extends ViewDataBinding {

    /**
     * Set by the subclass's setViewModel() and read by its executeBindings(), where null makes
     * every flag read as false.
     */
    protected StatementState viewModel;
    public final ImageView arrowIcon;
    public final LinearLayout accountButtonContainer;
    public final LinearLayout accountButtonStatement;
    public final ImageView accountIcon;
    public final LinearLayout accountLayout;
    public final IPruMFTextView accountTitle;
    public final ImageView capitalGainIcon;
    public final LinearLayout capitalGainLayout;
    public final FrameLayout childAccountContainer;
    public final ImageView childAccountIcon;
    public final LinearLayout capitalGainContainer;
    public final LinearLayout statementCapitalGainContainer;
    public final ImageView statementIcon;
    public final IPruMFTextView statementTitle;
    public final LinearLayout statementContainer;
    public final ImageView statementArrow;
    public final IPruMFTextView statementSubtitle;
    /**
     * Stored as given; StatementsBinding passes null here, so code using this field must allow for
     * null.
     */
    public final RelativeLayout footerLayout;

    /**
     * Arguments are positional and stored unchecked, so a subclass must pass each view in this
     * order. localFieldCount goes to ViewDataBinding and sets how many observable listener slots
     * the binding has, which is 7 in StatementsBinding.
     */
    protected StatementsBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , ImageView arrowIcon
            , LinearLayout accountButtonContainer
            , LinearLayout accountButtonStatement
            , ImageView accountIcon
            , LinearLayout accountLayout
            , IPruMFTextView accountTitle
            , ImageView capitalGainIcon
            , LinearLayout capitalGainLayout
            , FrameLayout childAccountContainer
            , ImageView childAccountIcon
            , LinearLayout capitalGainContainer
            , LinearLayout statementCapitalGainContainer
            , ImageView statementIcon
            , IPruMFTextView statementTitle
            , LinearLayout statementContainer
            , ImageView statementArrow
            , IPruMFTextView statementSubtitle
            , RelativeLayout footerLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.arrowIcon = arrowIcon;
        this.accountButtonContainer = accountButtonContainer;
        this.accountButtonStatement = accountButtonStatement;
        this.accountIcon = accountIcon;
        this.accountLayout = accountLayout;
        this.accountTitle = accountTitle;
        this.capitalGainIcon = capitalGainIcon;
        this.capitalGainLayout = capitalGainLayout;
        this.childAccountContainer = childAccountContainer;
        this.childAccountIcon = childAccountIcon;
        this.capitalGainContainer = capitalGainContainer;
        this.statementCapitalGainContainer = statementCapitalGainContainer;
        this.statementIcon = statementIcon;
        this.statementTitle = statementTitle;
        this.statementContainer = statementContainer;
        this.statementArrow = statementArrow;
        this.statementSubtitle = statementSubtitle;
        this.footerLayout = footerLayout;
    }

    /**
     * Implementations store the model, set a dirty bit and request a rebind; StatementsBinding
     * does this with bit 0x80.
     */
    public abstract void setViewModel(StatementState viewModel);

}
