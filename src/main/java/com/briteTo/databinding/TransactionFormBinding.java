/*
 * Holds the views of a transaction form layout and exposes many of them a second time under
 * payment and account names. The constructor receives thirty views and stores each one once. It
 * then copies references into the alias fields, so every alias is the same widget object as its
 * source field, and a change made through either name lands on one view. The single model goes
 * through the abstract setFilter, which two extra setters also reach.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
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

public abstract class TransactionFormBinding extends ViewDataBinding {

  /**
   * Neither read nor written in this class; setFilter is where a subclass handles the model.
   */
  protected IsavePaymentViewModel filter;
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

  // The iSave presenter reads the purchase tab under these names.
  public final IPruMFEditText amountInput;
  /**
   * Also amountEdit, like amountInput, so text set through any of the three names is read back
   * through the others.
   */
  public final IPruMFEditText amountInputLayout;
  /**
   * The radio aliases reuse the statement radios: otm is lastRadio, net banking is detailedRadio,
   * debit card is passbookRadio, UPI is rangeRadio and quick checkout is customRadio. Checking an
   * alias therefore checks that statement option.
   */
  public final RadioButton otmRadio;
  public final RadioButton netBankingRadio;
  public final RadioButton debitCardRadio;
  public final RadioButton upiRadio;
  public final RadioButton quickCheckoutRadio;
  /**
   * The bank and mandate aliases map in order onto rightIcon, subtitleText, submitLayout,
   * typeLayout, searchLayout, fromDateLayout and toDateLayout. Hiding bankSelectionLayout, for
   * example, hides submitLayout.
   */
  public final ImageView bankMandatoryIcon;
  public final IPruMFTextView bankLabel;
  public final LinearLayout bankSelectionLayout;
  public final LinearLayout upiLayout;
  public final LinearLayout bankSelector;
  public final LinearLayout mandateSelector;
  public final LinearLayout nreAccountSelector;

  // The iSave screen reads it as its account section under these names.
  public final LinearLayout accountList;
  public final CheckBox termsCheckBox;
  /**
   * passbookRadio backs both debitCardRadio and planOption, and subtitleText backs both bankLabel
   * and accountNumberInput, so neither pair can differ in state or text.
   */
  public final RadioButton planOption;
  public final RadioGroup accountOptionGroup;
  /**
   * Typed as IPruMFTextView, the type of its source subtitleText, not as an edit field like
   * amountInput.
   */
  public final IPruMFTextView accountNumberInput;

  /**
   * Only the thirty source views arrive as parameters and every alias is derived from them, so a
   * subclass cannot supply an alias that differs from its source.
   */
  protected TransactionFormBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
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
	// Each alias copies a parameter, not a field, so the order of these assignments against the
	// first group changes nothing.
	this.amountInput = amountEdit;
	this.amountInputLayout = amountEdit;
	this.otmRadio = lastRadio;
	this.netBankingRadio = detailedRadio;
	this.debitCardRadio = passbookRadio;
	this.upiRadio = rangeRadio;
	this.quickCheckoutRadio = customRadio;
	this.bankMandatoryIcon = rightIcon;
	this.bankLabel = subtitleText;
	this.bankSelectionLayout = submitLayout;
	this.upiLayout = typeLayout;
	this.bankSelector = searchLayout;
	this.mandateSelector = fromDateLayout;
	this.nreAccountSelector = toDateLayout;
	this.accountList = rangeLayout;
	this.termsCheckBox = includeCheckBox;
	this.planOption = passbookRadio;
	this.accountOptionGroup = optionGroup;
	this.accountNumberInput = subtitleText;
  }
  /**
   * This is the only abstract member, and both setters below call it, so implementing it covers
   * all three names.
   */
  public abstract void setFilter(IsavePaymentViewModel filter);

  /** The iSave layouts that include this tab hand its model in under these names. */
  public void setSchemeName(IsavePaymentViewModel filter) {
    setFilter(filter);
  }

  /**
   * This is the same one-line forward as setSchemeName, so the two are interchangeable with each
   * other and with setFilter.
   */
  public void setViewModel(IsavePaymentViewModel filter) {
    setFilter(filter);
  }
}
