package com.briteTo.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.investortransaction.isave.IsavePaymentViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Abstract holder for the transaction form views. Its subclasses bind them to an
 * IsavePaymentViewModel held in filter.
 */
public abstract class TransactionFormBinding extends android.a.r {

  /**
   * Set only through setFilter in a subclass.
   */
  protected IsavePaymentViewModel filter;
  /**
   * These are public and final, so callers reach each view directly. Each one is assigned once and
   * never reassigned.
   */
  public final LinearLayout amountLayout;
  public final LinearLayout dateLayout;
  public final LinearLayout modeLayout;
  public final LinearLayout typeLayout;
  public final LinearLayout searchLayout;
  public final CheckBox selectAllCheckBox;
  public final AmountToWords amountInWords;
  public final IPruMFTextView amountText;
  public final RadioButton passbookRadio;
  public final RadioButton detailedRadio;
  public final RadioButton lastRadio;
  public final RadioButton rangeRadio;
  public final RadioButton customRadio;
  public final LinearLayout fromDateLayout;
  public final LinearLayout toDateLayout;
  public final CheckBox includeCheckBox;
  public final LinearLayout rangeLayout;
  public final CheckBox ackCheckBox;
  public final LinearLayout buttonLayout;
  public final CheckBox confirmCheckBox;
  public final LinearLayout submitLayout;
  public final IPruMFTextView hintText;
  public final ImageView leftIcon;
  public final ImageView rightIcon;
  public final RadioGroup optionGroup;
  public final IPruMFTextView titleText;
  public final IPruMFTextView subtitleText;
  public final LinearLayout bottomLayout;
  public final LinearLayout footerLayout;
  public final IPruMFEditText amountEdit;

  /**
   * Many parameters share a type, such as LinearLayout or CheckBox. Swapping two of them in a
   * subclass call still compiles but attaches the wrong view to the field.
   */
  protected TransactionFormBinding(android.a.d_2 bindingComponent, View root, int localFieldCount
    , LinearLayout amountLayout
    , LinearLayout dateLayout
    , LinearLayout modeLayout
    , LinearLayout typeLayout
    , LinearLayout searchLayout
    , CheckBox selectAllCheckBox
    , AmountToWords amountInWords
    , IPruMFTextView amountText
    , RadioButton passbookRadio
    , RadioButton detailedRadio
    , RadioButton lastRadio
    , RadioButton rangeRadio
    , RadioButton customRadio
    , LinearLayout fromDateLayout
    , LinearLayout toDateLayout
    , CheckBox includeCheckBox
    , LinearLayout rangeLayout
    , CheckBox ackCheckBox
    , LinearLayout buttonLayout
    , CheckBox confirmCheckBox
    , LinearLayout submitLayout
    , IPruMFTextView hintText
    , ImageView leftIcon
    , ImageView rightIcon
    , RadioGroup optionGroup
    , IPruMFTextView titleText
    , IPruMFTextView subtitleText
    , LinearLayout bottomLayout
    , LinearLayout footerLayout
    , IPruMFEditText amountEdit
    ) {
    // localFieldCount is passed through unchanged. The stored views are kept exactly as given,
    // with no null check.
    super(bindingComponent, root, localFieldCount);
	this.amountLayout = amountLayout;
	this.dateLayout = dateLayout;
	this.modeLayout = modeLayout;
	this.typeLayout = typeLayout;
	this.searchLayout = searchLayout;
	this.selectAllCheckBox = selectAllCheckBox;
	this.amountInWords = amountInWords;
	this.amountText = amountText;
	this.passbookRadio = passbookRadio;
	this.detailedRadio = detailedRadio;
	this.lastRadio = lastRadio;
	this.rangeRadio = rangeRadio;
	this.customRadio = customRadio;
	this.fromDateLayout = fromDateLayout;
	this.toDateLayout = toDateLayout;
	this.includeCheckBox = includeCheckBox;
	this.rangeLayout = rangeLayout;
	this.ackCheckBox = ackCheckBox;
	this.buttonLayout = buttonLayout;
	this.confirmCheckBox = confirmCheckBox;
	this.submitLayout = submitLayout;
	this.hintText = hintText;
	this.leftIcon = leftIcon;
	this.rightIcon = rightIcon;
	this.optionGroup = optionGroup;
	this.titleText = titleText;
	this.subtitleText = subtitleText;
	this.bottomLayout = bottomLayout;
	this.footerLayout = footerLayout;
	this.amountEdit = amountEdit;
  }
  public abstract void setFilter(IsavePaymentViewModel filter);
}
