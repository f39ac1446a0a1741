/*
 * Base for a scheme card. It stores the card's views as public final fields and declares
 * setSchemeSummary, through which a subclass receives the FundInfo it shows.
 * SchemeCardGuidelineBinding and SchemeCardPlainBinding both extend it, and the plain one passes
 * null for guideline.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class SchemeCardBinding extends ViewDataBinding {

  /**
   * The last FundInfo given to setSchemeSummary. It is null before the first call or after null is
   * passed; the subclasses then write null text and hide statusIcon.
   */
  protected FundInfo schemeSummary;

  public final IPruMFTextView businessPotentialText;

  public final ImageView statusIcon;

  /**
   * May be null: SchemeCardPlainBinding passes null here, so code working through this type must
   * check before use.
   */
  public final Guideline guideline;

  public final IPruMFTextView schemeName;

  public final IPruMFTextView folioText;

  public final IPruMFTextView maturityDateText;

  public final IPruMFTextView investedAmountText;

  public final IPruMFTextView unitsText;

  public final IPruMFTextView aumText;

  public final View dividerView;

  protected SchemeCardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, IPruMFTextView businessPotentialText, ImageView statusIcon,
      Guideline guideline, IPruMFTextView schemeName, IPruMFTextView folioText,
      IPruMFTextView maturityDateText, IPruMFTextView investedAmountText,
      IPruMFTextView unitsText, IPruMFTextView aumText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.businessPotentialText = businessPotentialText;
    this.statusIcon = statusIcon;
    this.guideline = guideline;
    this.schemeName = schemeName;
    this.folioText = folioText;
    this.maturityDateText = maturityDateText;
    this.investedAmountText = investedAmountText;
    this.unitsText = unitsText;
    this.aumText = aumText;
    this.dividerView = dividerView;
  }

  /**
   * Both subclasses also register for the object's property changes, set dirty bit 1 and request a
   * rebind.
   */
  public abstract void setSchemeSummary(FundInfo schemeSummary);
}
