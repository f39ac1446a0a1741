/*
 * Base for a SIP form section. It keeps the section's views as public final fields and declares
 * three variables, a SipViewModel, a SIP view and an add-more presenter, each with an abstract
 * setter. The two extra setters only forward, so screens that pass these objects under other names
 * reach the same abstract setters.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.transaction.sip.SipContract;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.transaction.sip.scheme.SipAddMoreContract;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;

public abstract class SipFormSectionBinding extends ViewDataBinding {

  public final CheckBox checkBox;

  public final LinearLayout dateLayout;

  public final LinearLayout frequencyLayout;

  public final AmountToWords amountInWords;

  public final ImageView infoIcon;

  public final CommonTransactionField startDateField;

  public final CommonTransactionField endDateField;

  public final CommonTransactionField installmentField;

  public final FrameLayout progressContainer;

  public final ImageView helpIcon;

  public final LinearLayout footerLayout;

  public final LinearLayout bankLayout;

  public final LinearLayout optionLayout;

  /**
   * Java's default null until a subclass writes it; the same holds for sipTransaction and
   * sipAmountDetails.
   */
  protected SipViewModel sipInvestment;

  protected SipContract.SipView sipTransaction;

  protected SipAddMoreContract.SipAddMorePresenter sipAmountDetails;

  /**
   * footerLayout and bankLayout come before progressContainer and helpIcon here, the reverse of
   * the field order. Arguments of one type sit side by side, such as the three
   * CommonTransactionField arguments and footerLayout with bankLayout, so a swapped pair compiles
   * and stores the wrong view.
   */
  protected SipFormSectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox, LinearLayout dateLayout, LinearLayout frequencyLayout,
      AmountToWords amountInWords, ImageView infoIcon, CommonTransactionField startDateField,
      CommonTransactionField endDateField, CommonTransactionField installmentField,
      LinearLayout footerLayout, LinearLayout bankLayout, FrameLayout progressContainer,
      ImageView helpIcon, LinearLayout optionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.dateLayout = dateLayout;
    this.frequencyLayout = frequencyLayout;
    this.amountInWords = amountInWords;
    this.infoIcon = infoIcon;
    this.startDateField = startDateField;
    this.endDateField = endDateField;
    this.installmentField = installmentField;
    this.footerLayout = footerLayout;
    this.bankLayout = bankLayout;
    this.progressContainer = progressContainer;
    this.helpIcon = helpIcon;
    this.optionLayout = optionLayout;
  }

  public abstract void setSipInvestment(SipViewModel sipInvestment);

  public abstract void setSipTransaction(SipContract.SipView sipTransaction);

  /**
   * Takes the add-more presenter. The SipView overload below shares this name but writes the
   * transaction variable instead.
   */
  public abstract void setSipAmountDetails(
      SipAddMoreContract.SipAddMorePresenter sipAmountDetails);

  /** The add-more screen hands its SIP view in under this name; the binding calls it the transaction. */
  public void setSipAmountDetails(SipContract.SipView view) {
    // Has exactly the effect of calling setSipTransaction with the same view.
    setSipTransaction(view);
  }

  /** The add-more screen hands its presenter in under this name. */
  public void setAddMorePresenter(SipAddMoreContract.SipAddMorePresenter presenter) {
    // The static type SipAddMorePresenter picks the abstract overload above, not the SipView one.
    setSipAmountDetails(presenter);
  }
}
