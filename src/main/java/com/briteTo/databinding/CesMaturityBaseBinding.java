/*
 * Abstract base that holds the thirteen views and the MaturityDetails item shared by
 * CesGrowthMaturityBinding and CesMaturityDetailBinding. Those subclasses cast the views out of
 * their own bindings arrays, pass them in together with the count of observed objects, and
 * implement setItem to store and observe the item. Code that holds this type can set an item and
 * reach the views without knowing which layout was inflated.
 */
package com.briteTo.databinding;

import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;

public abstract class CesMaturityBaseBinding extends ViewDataBinding {

    // views
    public final com.briteTo.ui.customviews.IPruMFTextView maturyDateText;
    public final com.briteTo.ui.customviews.IPruMFTextView cesDividendText;
    public final com.briteTo.ui.customviews.IPruMFTextView maturyValueText;
    public final com.briteTo.ui.customviews.IPruMFTextView cesGrowthText;
    public final com.briteTo.ui.customviews.IPruMFTextView cesStartedValue;
    public final com.briteTo.ui.customviews.IPruMFTextView cesMaturedText;
    public final com.briteTo.ui.customviews.IPruMFTextView referenceText;
    public final com.briteTo.ui.customviews.IPruMFTextView cesStartedText;
    /**
     * A layout Guideline; it is the one field here that is neither a custom text view nor a plain
     * View.
     */
    public final android.support.constraint.Guideline guideline;
    public final com.briteTo.ui.customviews.IPruMFTextView divValueText;
    public final com.briteTo.ui.customviews.IPruMFTextView bankNameText;
    public final com.briteTo.ui.customviews.IPruMFTextView titleText;
    public final android.view.View view9;
    // variables
    protected MaturityDetails item;

    /**
     * Stores each view exactly as passed, with no null checks. The parameter order is the contract
     * that the subclasses' super calls follow.
     */
    protected CesMaturityBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.briteTo.ui.customviews.IPruMFTextView maturyDateText
        , com.briteTo.ui.customviews.IPruMFTextView cesDividendText
        , com.briteTo.ui.customviews.IPruMFTextView maturyValueText
        , com.briteTo.ui.customviews.IPruMFTextView cesGrowthText
        , com.briteTo.ui.customviews.IPruMFTextView cesStartedValue
        , com.briteTo.ui.customviews.IPruMFTextView cesMaturedText
        , com.briteTo.ui.customviews.IPruMFTextView referenceText
        , com.briteTo.ui.customviews.IPruMFTextView cesStartedText
        , android.support.constraint.Guideline guideline
        , com.briteTo.ui.customviews.IPruMFTextView divValueText
        , com.briteTo.ui.customviews.IPruMFTextView bankNameText
        , com.briteTo.ui.customviews.IPruMFTextView titleText
        , android.view.View view9
    ) {
        // Hands the observed-object count to ViewDataBinding before any view is stored; the shown
        // subclasses pass 1 for the item.
        super(bindingComponent, root, localFieldCount);
        this.maturyDateText = maturyDateText;
        this.cesDividendText = cesDividendText;
        this.maturyValueText = maturyValueText;
        this.cesGrowthText = cesGrowthText;
        this.cesStartedValue = cesStartedValue;
        this.cesMaturedText = cesMaturedText;
        this.referenceText = referenceText;
        this.cesStartedText = cesStartedText;
        this.guideline = guideline;
        this.divValueText = divValueText;
        this.bankNameText = bankNameText;
        this.titleText = titleText;
        this.view9 = view9;
    }
    /**
     * Left abstract so that each layout binding registers the item in its own observer slot and
     * sets its own dirty bits.
     */
    public abstract void setItem(MaturityDetails item);
}
