/*
 * Holds typed references to the views of one fund-summary layout so callers reach them as fields,
 * along with a FundSummary view model that a concrete subclass binds through setViewModel. The
 * constructor hands the root view and the count of observed fields to ViewDataBinding, then stores
 * each view once. Nothing here reads or changes the views afterwards.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Abstract because setViewModel and all binding logic belong to a subclass; this type only fixes
 * which views and which variable type exist.
 */
public abstract class IfaTransactionBinding extends ViewDataBinding {
    public final android.widget.ImageView logoImage;
    public final android.support.constraint.Guideline guideline;
    public final android.widget.ImageView arrowImage;
    /**
     * Twelve text views share the IPruMFTextView type, so a subclass that passes them out of order
     * still compiles but binds text to the wrong view.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView firstTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView secondTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView thirdTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView fourthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView fifthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView sixthTextView;
    public final android.view.View firstView;
    public final com.briteTo.ui.customviews.IPruMFTextView seventhTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView eighthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView ninthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView tenthTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView eleventhTextView;
    public final com.briteTo.ui.customviews.IPruMFTextView twelfthTextView;
    public final android.view.View secondView;
    public final android.view.View thirdView;
    public final android.view.View fourthView;
    /**
     * Protected so the subclass's setter can store the model here and its binding pass can read
     * it; it is null until assigned.
     */
    protected com.briteTo.distributortransaction.ifa.databinding.FundSummary viewModel;

    protected IfaTransactionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView logoImage
        , android.support.constraint.Guideline guideline
        , android.widget.ImageView arrowImage
        , com.briteTo.ui.customviews.IPruMFTextView firstTextView
        , com.briteTo.ui.customviews.IPruMFTextView secondTextView
        , com.briteTo.ui.customviews.IPruMFTextView thirdTextView
        , com.briteTo.ui.customviews.IPruMFTextView fourthTextView
        , com.briteTo.ui.customviews.IPruMFTextView fifthTextView
        , com.briteTo.ui.customviews.IPruMFTextView sixthTextView
        , android.view.View firstView
        , com.briteTo.ui.customviews.IPruMFTextView seventhTextView
        , com.briteTo.ui.customviews.IPruMFTextView eighthTextView
        , com.briteTo.ui.customviews.IPruMFTextView ninthTextView
        , com.briteTo.ui.customviews.IPruMFTextView tenthTextView
        , com.briteTo.ui.customviews.IPruMFTextView eleventhTextView
        , com.briteTo.ui.customviews.IPruMFTextView twelfthTextView
        , android.view.View secondView
        , android.view.View thirdView
        , android.view.View fourthView
    ) {
        // localFieldCount tells ViewDataBinding how many observable slots to reserve for change
        // listeners, and it must cover every slot the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.logoImage = logoImage;
        this.guideline = guideline;
        this.arrowImage = arrowImage;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.firstView = firstView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.twelfthTextView = twelfthTextView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }
    /**
     * This is the only way the type offers to supply the model; which views it drives, and when,
     * is decided by the implementing subclass.
     */
    public abstract void setViewModel(com.briteTo.distributortransaction.ifa.databinding.FundSummary ViewModel);
}
