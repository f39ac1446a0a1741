package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Holds the views that maturity bindings expose. Subclasses find the views in their own layout,
 * pass them in, and implement setItem.
 */
public abstract class CesMaturityCardBinding extends ViewDataBinding {
  public final IPruMFTextView businessPotentialText;

  public final ImageView icon;

  public final Guideline guideline;

  public final IPruMFTextView schemeNameText;

  public final IPruMFTextView maturityDateText;

  public final IPruMFTextView maturingAmountText;

  public final IPruMFTextView investedAmountText;

  public final IPruMFTextView folioNumberText;

  public final IPruMFTextView schemeOptionText;

  public final IPruMFTextView dividerView;

  public final IPruMFTextView statusText;

  public final View firstView;

  public final View secondView;

  protected FundMaturity item;

  /**
   * localFieldCount is the number of observable slots that subclasses register through
   * updateRegistration. CesSchemeBinding passes 1, for the item.
   */
  protected CesMaturityCardBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, IPruMFTextView businessPotentialText, ImageView icon, Guideline guideline,
      IPruMFTextView schemeNameText, IPruMFTextView maturityDateText,
      IPruMFTextView maturingAmountText, IPruMFTextView investedAmountText,
      IPruMFTextView folioNumberText, IPruMFTextView schemeOptionText, IPruMFTextView dividerView,
      IPruMFTextView statusText, View firstView, View secondView) {
    super(bindingComponent, root, localFieldCount);
    this.businessPotentialText = businessPotentialText;
    this.icon = icon;
    this.guideline = guideline;
    this.schemeNameText = schemeNameText;
    this.maturityDateText = maturityDateText;
    this.maturingAmountText = maturingAmountText;
    this.investedAmountText = investedAmountText;
    this.folioNumberText = folioNumberText;
    this.schemeOptionText = schemeOptionText;
    this.dividerView = dividerView;
    this.statusText = statusText;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  /**
   * Implementations store the item in the protected field, register it for change events and
   * schedule a rebind.
   */
  public abstract void setItem(FundMaturity item);
}
