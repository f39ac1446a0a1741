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
import com.briteTo.transaction.sip.SipOrderDetails;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.AmountToWordsFreedomSIP;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Base view holder for the full SIP form. It exposes every view of the layout and three bound
 * variables: the view model, the view callback and the order details.
 */
public abstract class SipFullFormBinding extends ViewDataBinding {

  public final IPruMFEditText amountEditText;

  public final LinearLayout amountLayout;

  public final CommonTransactionField nomineeField;

  public final FrameLayout progressContainer;

  public final IPruMFTextView inputLabel;

  public final IPruMFTextView inputHint;

  public final IPruMFTextView inputError;

  public final RadioButton lumpsumOption;

  public final ImageView infoIcon;

  public final View divider;

  public final AmountToWords amountInWords;

  public final ImageView calendarIcon;

  public final IPruMFTextView frequencyText;

  public final RadioGroup frequencyGroup;

  public final LinearLayout termsLayout;

  public final TermsAndConditionsLayout termsAndConditions;

  public final RadioButton monthlyOption;

  public final RadioButton quarterlyOption;

  public final RadioButton halfYearlyOption;

  public final RadioButton yearlyOption;

  public final RadioButton dailyOption;

  public final RecyclerView schemeList;

  public final CommonTransactionField startDateField;

  public final CommonTransactionField endDateField;

  public final CommonTransactionField installmentField;

  public final NestedScrollView scrollView;

  public final View bottomDivider;

  public final IPruMFTextView summaryText;

  public final LinearLayout summaryLayout;

  public final IPruMFTextView totalText;

  public final IPruMFTextView tenureText;

  public final RadioGroup paymentModeGroup;

  public final ImageView helpIcon;

  public final TermsAndConditionsLayout nominationTerms;

  public final IPruMFTextView nomineeText;

  public final IPruMFTextView mandateText;

  public final RadioGroup mandateGroup;

  public final LinearLayout mandateLayout;

  public final IPruMFTextView bankText;

  public final TermsAndConditionsLayout declarationTerms;

  public final IPruMFTextView accountText;

  public final IPruMFTextView helpText;

  public final LinearLayout helpLayout;

  public final CheckBox agreeCheckBox;

  public final LinearLayout footerLayout;

  public final IPruMFTextView ifscText;

  public final LinearLayout bankLayout;

  public final AmountToWordsFreedomSIP amountInWordsSip;

  public final LinearLayout sipLayout;

  protected SipViewModel sipInvestment;

  protected SipContract.SipView sipTransaction;

  protected SipOrderDetails sipOrderDetails;

  /**
   * The parameter order does not follow the field order. helpLayout comes tenth, nomineeField and
   * declarationTerms come after amountInWordsSip, and progressContainer, helpIcon, ifscText,
   * bankLayout, agreeCheckBox and sipLayout come last. Callers must pass views in parameter order.
   * Many neighbouring arguments share a type (IPruMFTextView, RadioButton, LinearLayout,
   * CommonTransactionField), so a swapped pair compiles and binds the wrong view.
   */
  protected SipFullFormBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, IPruMFEditText amountEditText, LinearLayout amountLayout,
      IPruMFTextView inputLabel, IPruMFTextView inputHint, IPruMFTextView inputError,
      RadioButton lumpsumOption, ImageView infoIcon, View divider, AmountToWords amountInWords,
      LinearLayout helpLayout, ImageView calendarIcon, IPruMFTextView frequencyText,
      RadioGroup frequencyGroup, LinearLayout termsLayout,
      TermsAndConditionsLayout termsAndConditions, RadioButton monthlyOption,
      RadioButton quarterlyOption, RadioButton halfYearlyOption, RadioButton yearlyOption,
      RadioButton dailyOption, RecyclerView schemeList, CommonTransactionField startDateField,
      CommonTransactionField endDateField, CommonTransactionField installmentField,
      NestedScrollView scrollView, View bottomDivider, IPruMFTextView summaryText,
      LinearLayout summaryLayout, IPruMFTextView totalText, IPruMFTextView tenureText,
      RadioGroup paymentModeGroup, TermsAndConditionsLayout nominationTerms,
      IPruMFTextView nomineeText, IPruMFTextView mandateText, RadioGroup mandateGroup,
      LinearLayout mandateLayout, IPruMFTextView bankText, IPruMFTextView accountText,
      IPruMFTextView helpText, LinearLayout footerLayout, AmountToWordsFreedomSIP amountInWordsSip,
      CommonTransactionField nomineeField, TermsAndConditionsLayout declarationTerms,
      FrameLayout progressContainer, ImageView helpIcon, IPruMFTextView ifscText,
      LinearLayout bankLayout, CheckBox agreeCheckBox, LinearLayout sipLayout) {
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
    this.frequencyText = frequencyText;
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
    this.installmentField = installmentField;
    this.scrollView = scrollView;
    this.bottomDivider = bottomDivider;
    this.summaryText = summaryText;
    this.summaryLayout = summaryLayout;
    this.totalText = totalText;
    this.tenureText = tenureText;
    this.paymentModeGroup = paymentModeGroup;
    this.nominationTerms = nominationTerms;
    this.nomineeText = nomineeText;
    this.mandateText = mandateText;
    this.mandateGroup = mandateGroup;
    this.mandateLayout = mandateLayout;
    this.bankText = bankText;
    this.accountText = accountText;
    this.helpText = helpText;
    this.footerLayout = footerLayout;
    this.amountInWordsSip = amountInWordsSip;
    this.nomineeField = nomineeField;
    this.declarationTerms = declarationTerms;
    this.progressContainer = progressContainer;
    this.helpIcon = helpIcon;
    this.ifscText = ifscText;
    this.bankLayout = bankLayout;
    this.agreeCheckBox = agreeCheckBox;
    this.sipLayout = sipLayout;
  }

  /**
   * Subclasses store the model and schedule a rebind.
   */
  public abstract void setSipInvestment(SipViewModel sipInvestment);

  /**
   * Callback target for the form's actions.
   */
  public abstract void setSipTransaction(SipContract.SipView sipTransaction);

  /**
   * Order details used by the summary section.
   */
  public abstract void setSipOrderDetails(SipOrderDetails sipOrderDetails);
}
