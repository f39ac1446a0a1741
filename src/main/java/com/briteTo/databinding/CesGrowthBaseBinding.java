/*
 * Holds typed references to the views of a maturity-summary layout and the MaturitySummary item
 * they display, shared by CesGrowthBinding and CesGrowthDetailBinding. Each of those subclasses
 * maps its layout into an array, casts the slots into this constructor's parameters, and
 * implements setItem(MaturitySummary) to register, store and rebind the item.
 */
package com.briteTo.databinding;

import android.support.constraint.Guideline;
import android.view.View;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * The fields are final and public, and the subclasses read them in executeBindings() to push item
 * values into the views.
 */
public abstract class CesGrowthBaseBinding extends ViewDataBinding {

    // variables
    protected MaturitySummary item;
    // views
    public final com.briteTo.ui.customviews.IPruMFTextView firstText;
  public final IPruMFTextView secondText;
  public final IPruMFTextView thirdText;
  public final IPruMFTextView fourthText;
  public final IPruMFTextView fifthText;
  public final IPruMFTextView sixthText;
  public final IPruMFTextView seventhText;
  public final IPruMFTextView eighthText;
  public final Guideline guideline;
  public final IPruMFTextView ninthText;
  public final IPruMFTextView tenthText;
  public final IPruMFTextView eleventhText;
  public final View divider;
  /**
   * Parameters arrive in field order, and both subclasses pass the same array slot for each, for
   * example bindings[13] as guideline and bindings[12] as divider.
   */
  protected CesGrowthBaseBinding(DataBindingComponent bindingComponent, View root_, int localFieldCount
            , com.briteTo.ui.customviews.IPruMFTextView firstText
            , IPruMFTextView secondText
            , IPruMFTextView thirdText
            , IPruMFTextView fourthText
            , IPruMFTextView fifthText
            , IPruMFTextView sixthText
            , IPruMFTextView seventhText
            , IPruMFTextView eighthText
            , Guideline guideline
            , IPruMFTextView ninthText
            , IPruMFTextView tenthText
            , IPruMFTextView eleventhText
            , View divider
            ) {
            super(bindingComponent, root_, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
        this.eighthText = eighthText;
        this.guideline = guideline;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.eleventhText = eleventhText;
        this.divider = divider;
    }

  /**
   * item is protected so the implementing class can assign it before requesting a rebind.
   */
  public abstract void setItem(MaturitySummary item);

}
