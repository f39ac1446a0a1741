/*
 * Holds typed references to the views of a maturity-details form, plus the MaturityDetails item
 * they show. The binding logic itself is left to a concrete subclass. The constructor passes the
 * binding component, root view and observed-field count to ViewDataBinding, then stores each view
 * it receives in a final public field, so callers reach the views without searching the tree.
 * Nothing here writes to the views. Filling them from item, tracking its changes and scheduling
 * rebinds all sit behind setItem(MaturityDetails), which a subclass must implement.
 */
package com.briteTo.databinding;

import android.support.constraint.Guideline;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Because the class is abstract, a subclass must supply the view instances, already cast, and
 * implement setItem.
 */
public abstract class CesFormBinding extends ViewDataBinding {

    // variables
    protected MaturityDetails item;
    // views
    public final android.widget.ImageView icon;
    /**
     * Each view field is final and set once in the constructor, so it names the same view object
     * for the whole life of the binding; a null passed for a slot stays null.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView firstText;
    public final com.briteTo.ui.customviews.IPruMFTextView secondText;
    public final com.briteTo.ui.customviews.IPruMFTextView thirdText;
    public final com.briteTo.ui.customviews.IPruMFTextView fourthText;
    public final com.briteTo.ui.customviews.IPruMFTextView fifthText;
    public final com.briteTo.ui.customviews.IPruMFTextView sixthText;
    public final com.briteTo.ui.customviews.IPruMFTextView seventhText;
    public final android.widget.ImageView secondIcon;
    public final Guideline guideline;
    public final com.briteTo.ui.customviews.IPruMFTextView eighthText;
    /**
     * The two edit-text fields are the only input views, and nothing here reads their text back
     * into item.
     */
    public final com.briteTo.ui.customviews.IPruMFEditText firstEditText;
    public final com.briteTo.ui.customviews.IPruMFTextView ninthText;
    public final com.briteTo.ui.customviews.IPruMFTextView tenthText;
    public final com.briteTo.ui.customviews.IPruMFTextView eleventhText;
    public final com.briteTo.ui.customviews.IPruMFTextView twelfthText;
    public final com.briteTo.ui.customviews.IPruMFTextView thirteenthText;
    public final com.briteTo.ui.customviews.IPruMFEditText secondEditText;
    public final com.briteTo.ui.customviews.IPruMFTextView fourteenthText;
    public final View firstDivider;
    public final View secondDivider;
    public final View thirdDivider;
    public final View fourthDivider;
    public final View fifthDivider;
    /**
     * Callers must pass the views in parameter order. Most neighbouring parameters share the
     * IPruMFTextView type, so swapping two of them still compiles and silently points a field at
     * the wrong view.
     */
    protected CesFormBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , android.widget.ImageView icon, com.briteTo.ui.customviews.IPruMFTextView firstText
            , com.briteTo.ui.customviews.IPruMFTextView secondText
            , com.briteTo.ui.customviews.IPruMFTextView thirdText, com.briteTo.ui.customviews.IPruMFTextView fourthText
            , com.briteTo.ui.customviews.IPruMFTextView fifthText, com.briteTo.ui.customviews.IPruMFTextView sixthText
            , com.briteTo.ui.customviews.IPruMFTextView seventhText, android.widget.ImageView secondIcon
            , Guideline guideline, com.briteTo.ui.customviews.IPruMFTextView eighthText
            , IPruMFEditText
            firstEditText, com.briteTo.ui.customviews.IPruMFTextView ninthText
            , com.briteTo.ui.customviews.IPruMFTextView tenthText, com.briteTo.ui.customviews
            .IPruMFTextView
            eleventhText, IPruMFTextView twelfthText, IPruMFTextView thirteenthText, IPruMFEditText
            secondEditText, IPruMFTextView fourteenthText, View firstDivider, View secondDivider,
            View thirdDivider,
            View fourthDivider, View fifthDivider) {
        // localFieldCount tells ViewDataBinding how many observed local fields this binding uses,
        // so it must exceed every local field id the subclass registers.
        super(bindingComponent, root_, localFieldCount);
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.secondIcon = secondIcon;
        this.guideline = guideline;
        this.eighthText = eighthText;
        this.firstEditText = firstEditText;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.twelfthText = twelfthText;
        this.thirteenthText = thirteenthText;
        this.secondEditText = secondEditText;
        this.fourteenthText = fourteenthText;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
    }

    /**
     * This is the only abstract member, and the base class never reads item itself.
     */
    public abstract void setItem(MaturityDetails item);

}
