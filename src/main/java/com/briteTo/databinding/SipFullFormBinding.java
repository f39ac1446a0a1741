/*
 * Base for the full SIP order form. It holds the form's views as public final fields plus three
 * variables: a SipViewModel, a SipView and a SipOrderDetails presenter, each written through an
 * abstract setter. The constructor passes the local field count to ViewDataBinding and stores each
 * view argument in the field of the same name; a subclass supplies the views. setView,
 * setPresenter and setViewModel forward to the abstract setters, so a screen can hand in its parts
 * under either set of names.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.transaction.sip.SipContract;
import com.briteTo.transaction.sip.SipViewModel;
import com.briteTo.transaction.sip.SipOrderContract;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.AmountToWordsFreedomSIP;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class SipFullFormBinding extends ViewDataBinding {

  public final IPruMFEditText amountEditText;

  public final LinearLayout amountLayout;

  public final CommonTransactionField fundField;

  public final FrameLayout progressContainer;

  public final IPruMFTextView inputLabel;

  public final IPruMFTextView inputHint;

  public final IPruMFTextView inputError;

  /**
   * The same type as the five frequency options but an earlier argument, with infoIcon, divider
   * and others in between.
   */
  public final RadioButton lumpsumOption;

  public final ImageView infoIcon;

  public final View divider;

  /**
   * An AmountToWords, whereas amountInWordsSip is an AmountToWordsFreedomSIP. They are separate
   * views of different types, and each must be updated on its own.
   */
  public final AmountToWords amountInWords;

  public final ImageView calendarIcon;

  public final IPruMFTextView investButton;

  /**
   * One of three RadioGroup fields, with paymentModeGroup and mandateGroup. Their constructor
   * positions are far apart, but exchanging any two still compiles.
   */
  public final RadioGroup frequencyGroup;

  public final LinearLayout termsLayout;

  /**
   * One of three TermsAndConditionsLayout fields, with nominationTerms and declarationTerms. Only
   * the constructor position tells them apart.
   */
  public final TermsAndConditionsLayout termsAndConditions;

  /**
   * The five frequency buttons are consecutive arguments in the order monthly, quarterly,
   * half-yearly, yearly, daily. A mix-up among them binds the wrong option without any compile
   * error.
   */
  public final RadioButton monthlyOption;

  public final RadioButton quarterlyOption;

  public final RadioButton halfYearlyOption;

  public final RadioButton yearlyOption;

  public final RadioButton dailyOption;

  public final RecyclerView schemeList;

  /**
   * startDateField, endDateField and sipDetailField are consecutive CommonTransactionField
   * arguments; fundField has the same type.
   */
  public final CommonTransactionField startDateField;

  public final CommonTransactionField endDateField;

  public final CommonTransactionField sipDetailField;

  public final NestedScrollView scrollView;

  public final View bottomDivider;

  public final IPruMFTextView summaryText;

  public final LinearLayout summaryLayout;

  /**
   * Distinct from secondDetailText, which is a later argument. Both are IPruMFTextView, and
   * secondDetailLayout is a separate LinearLayout.
   */
  public final IPruMFTextView secondDetailValueText;

  public final IPruMFTextView sipNoteText;

  public final RadioGroup paymentModeGroup;

  public final ImageView helpIcon;

  public final TermsAndConditionsLayout nominationTerms;

  public final IPruMFTextView nomineeText;

  public final IPruMFTextView secondDetailText;

  public final RadioGroup mandateGroup;

  public final LinearLayout secondDetailLayout;

  public final IPruMFTextView schemeNameText;

  public final TermsAndConditionsLayout declarationTerms;

  public final IPruMFTextView accountText;

  public final IPruMFTextView rupeeAmountText;

  public final LinearLayout helpLayout;

  public final CheckBox agreeCheckBox;

  public final LinearLayout footerLayout;

  public final IPruMFTextView ifscValueText;

  public final LinearLayout freedomSipLayout;

  public final AmountToWordsFreedomSIP amountInWordsSip;

  public final LinearLayout sipLayout;

  /**
   * Java's default null until a subclass writes it. mSipView and mSipOrderDetails start the same
   * way.
   */
  protected SipViewModel mSipInvestment;

  protected SipContract.SipView mSipView;

  protected SipOrderContract.SipOrderDetails mSipOrderDetails;

  /**
   * The parameter order does not follow the field order. helpLayout comes tenth, fundField and
   * declarationTerms come after amountInWordsSip, and progressContainer, helpIcon, ifscValueText,
   * freedomSipLayout, agreeCheckBox and sipLayout come last. Callers must pass views in parameter order.
   * Many neighbouring arguments share a type (IPruMFTextView, RadioButton, LinearLayout,
   * CommonTransactionField), so a swapped pair compiles and binds the wrong view.
   */
  protected SipFullFormBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, IPruMFEditText amountEditText, LinearLayout amountLayout,
      IPruMFTextView inputLabel, IPruMFTextView inputHint, IPruMFTextView inputError,
      RadioButton lumpsumOption, ImageView infoIcon, View divider, AmountToWords amountInWords,
      LinearLayout helpLayout, ImageView calendarIcon, IPruMFTextView investButton,
      RadioGroup frequencyGroup, LinearLayout termsLayout,
      TermsAndConditionsLayout termsAndConditions, RadioButton monthlyOption,
      RadioButton quarterlyOption, RadioButton halfYearlyOption, RadioButton yearlyOption,
      RadioButton dailyOption, RecyclerView schemeList, CommonTransactionField startDateField,
      CommonTransactionField endDateField, CommonTransactionField sipDetailField,
      NestedScrollView scrollView, View bottomDivider, IPruMFTextView summaryText,
      LinearLayout summaryLayout, IPruMFTextView secondDetailValueText, IPruMFTextView sipNoteText,
      RadioGroup paymentModeGroup, TermsAndConditionsLayout nominationTerms,
      IPruMFTextView nomineeText, IPruMFTextView secondDetailText, RadioGroup mandateGroup,
      LinearLayout secondDetailLayout, IPruMFTextView schemeNameText, IPruMFTextView accountText,
      IPruMFTextView rupeeAmountText, LinearLayout footerLayout, AmountToWordsFreedomSIP amountInWordsSip,
      CommonTransactionField fundField, TermsAndConditionsLayout declarationTerms,
      FrameLayout progressContainer, ImageView helpIcon, IPruMFTextView ifscValueText,
      LinearLayout freedomSipLayout, CheckBox agreeCheckBox, LinearLayout sipLayout) {
    // The count tells ViewDataBinding how many observable slots subclasses may register through
    // updateRegistration.
    super(_bindingComponent, _root, _localFieldCount);
    this.amountEditText = amountEditText;
    this.amountLayout = amountLayout;
    this.inputLabel = inputLabel;
    this.inputHint = inputHint;
    this.inputError = inputError;
    this.lumpsumOption = lumpsumOption;
    this.infoIcon = infoIcon;
    this.divider = divider;
    this.amountInWords = amountInWords;
    this.helpLayout = helpLayout;
    this.calendarIcon = calendarIcon;
    this.investButton = investButton;
    this.frequencyGroup = frequencyGroup;
    this.termsLayout = termsLayout;
    this.termsAndConditions = termsAndConditions;
    this.monthlyOption = monthlyOption;
    this.quarterlyOption = quarterlyOption;
    this.halfYearlyOption = halfYearlyOption;
    this.yearlyOption = yearlyOption;
    this.dailyOption = dailyOption;
    this.schemeList = schemeList;
    this.startDateField = startDateField;
    this.endDateField = endDateField;
    this.sipDetailField = sipDetailField;
    this.scrollView = scrollView;
    this.bottomDivider = bottomDivider;
    this.summaryText = summaryText;
    this.summaryLayout = summaryLayout;
    this.secondDetailValueText = secondDetailValueText;
    this.sipNoteText = sipNoteText;
    this.paymentModeGroup = paymentModeGroup;
    this.nominationTerms = nominationTerms;
    this.nomineeText = nomineeText;
    this.secondDetailText = secondDetailText;
    this.mandateGroup = mandateGroup;
    this.secondDetailLayout = secondDetailLayout;
    this.schemeNameText = schemeNameText;
    this.accountText = accountText;
    this.rupeeAmountText = rupeeAmountText;
    this.footerLayout = footerLayout;
    this.amountInWordsSip = amountInWordsSip;
    this.fundField = fundField;
    this.declarationTerms = declarationTerms;
    this.progressContainer = progressContainer;
    this.helpIcon = helpIcon;
    this.ifscValueText = ifscValueText;
    this.freedomSipLayout = freedomSipLayout;
    this.agreeCheckBox = agreeCheckBox;
    this.sipLayout = sipLayout;
  }

  public abstract void setSipInvestment(SipViewModel sipInvestment);

  public abstract void setSipView(SipContract.SipView sipView);

  public abstract void setSipOrderDetails(SipOrderContract.SipOrderDetails sipOrderDetails);

  /** The SIP screen hands its view in under this name. */
  public void setView(SipContract.SipView view) {
    // Both names reach the one abstract setter; setView(v) has the same effect as setSipView(v).
    setSipView(view);
  }

  /** The SIP screen hands its presenter in under this name. */
  public void setPresenter(SipOrderContract.SipOrderDetails presenter) {
    // Forwards unchanged: setPresenter(p) and setSipOrderDetails(p) have the same effect.
    setSipOrderDetails(presenter);
  }

  /** The SIP screen hands its view model in under this name. */
  public void setViewModel(SipViewModel viewModel) {
    // Forwards unchanged to setSipInvestment, so whatever the subclass does there also happens
    // here.
    setSipInvestment(viewModel);
  }
}
