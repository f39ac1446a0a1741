/*
 * Holds the views of an investor-summary row as public final fields, so screens reach each view
 * without a lookup. Subclasses resolve the views from the inflated layout and hand them to the
 * protected constructor, which only stores them. InvestorSummaryAltBinding and
 * InvestorSummaryCardBinding pass the same slots in the same order.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class InvestorSummaryBinding extends ViewDataBinding {

  /**
   * Both subclasses fill this from the view mapped to R.id.call_client, slot 18.
   */
  public final LinearLayout callClientLayout;

  public final ImageView corporateUserImage;

  public final View lastActionDivider;

  public final LinearLayout lastActionLayout;

  public final LinearLayout lastRequestDateLayout;

  /**
   * One of eight IPruMFTextView fields; the view comes from R.id.sip_last_request_date, slot 14.
   */
  public final IPruMFTextView lastRequestDateText;

  public final View lastRequestDivider;

  public final ImageView callIcon;

  public final IPruMFTextView folioText;

  public final IPruMFTextView investmentText;

  public final IPruMFTextView lumpsumText;

  public final IPruMFTextView investorNameText;

  public final IPruMFTextView otmStatusText;

  public final IPruMFTextView totalAumText;

  public final IPruMFTextView totalSchemesText;

  public final LinearLayout transButtonLayout;

  /**
   * A plain TextView, unlike the IPruMFTextView fields, so code that relies on IPruMFTextView
   * methods cannot use it. It comes from R.id.txtLastActionedOn, slot 11.
   */
  public final TextView lastActionedOnText;

  /**
   * Parameters follow the field declaration order. Seven IPruMFTextView parameters run back to
   * back, from folioText to totalSchemesText. Swapping two of them still compiles, but then the
   * wrong view gets stored.
   */
  protected InvestorSummaryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout callClientLayout, ImageView corporateUserImage,
      View lastActionDivider, LinearLayout lastActionLayout, LinearLayout lastRequestDateLayout,
      IPruMFTextView lastRequestDateText, View lastRequestDivider, ImageView callIcon,
      IPruMFTextView folioText, IPruMFTextView investmentText, IPruMFTextView lumpsumText,
      IPruMFTextView investorNameText, IPruMFTextView otmStatusText,
      IPruMFTextView totalAumText, IPruMFTextView totalSchemesText,
      LinearLayout transButtonLayout, TextView lastActionedOnText) {
    // The count passes straight to ViewDataBinding. Both subclasses pass 0, which means no
    // observable slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.callClientLayout = callClientLayout;
    this.corporateUserImage = corporateUserImage;
    this.lastActionDivider = lastActionDivider;
    this.lastActionLayout = lastActionLayout;
    this.lastRequestDateLayout = lastRequestDateLayout;
    this.lastRequestDateText = lastRequestDateText;
    this.lastRequestDivider = lastRequestDivider;
    this.callIcon = callIcon;
    this.folioText = folioText;
    this.investmentText = investmentText;
    this.lumpsumText = lumpsumText;
    this.investorNameText = investorNameText;
    this.otmStatusText = otmStatusText;
    this.totalAumText = totalAumText;
    this.totalSchemesText = totalSchemesText;
    this.transButtonLayout = transButtonLayout;
    this.lastActionedOnText = lastActionedOnText;
  }
}
