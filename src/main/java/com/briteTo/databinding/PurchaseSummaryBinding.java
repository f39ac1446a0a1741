/*
 * Abstract binding for a purchase summary layout that exposes twenty views as public final fields.
 * It declares a PaymentViewModel handler plus InteractorView and PaymentView listeners as
 * protected properties. The listener setters are overloaded by the static type of the argument:
 * the PaymentView form of setActionListener routes to setTermsListener, and setInteractor routes
 * to the InteractorView form. A concrete subclass must implement setTermsListener,
 * setActionListener(InteractorView) and setTermsHandler.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentContract.PaymentView;
import com.briteTo.transaction.purchase.investorpurchase.payment.PaymentViewModel;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class PurchaseSummaryBinding extends ViewDataBinding {

// constructor
protected PurchaseSummaryBinding(DataBindingComponent component, View root
      , int localFieldCount
      , CommonTransactionField amountField
      , IPruMFTextView minAmountText
      , IPruMFTextView maxAmountText
      , IPruMFTextView investAmountText
      , IPruMFTextView labelText
      , LinearLayout tipContainer
      , CheckBox amountCheckBox
      , LinearLayout termsContainer
      , CheckBox termsCheckBox
      , View dividerView
      , IPruMFTextView helperText
      , IPruMFTextView infoText
      , IPruMFTextView legalText
      , TermsAndConditionsLayout termsLayout
      , LinearLayout bottomContainer
      , CheckBox otherCheckBox
      , NestedScrollView scrollContainer
      , TermsAndConditionsLayout termsView
      , IPruMFTextView footerText
      , IPruMFEditText amountEditText
    ) {
  // Views come in by position, and many share a type (eight IPruMFTextView, three CheckBox, three
  // LinearLayout, two TermsAndConditionsLayout). An out-of-order argument list still compiles but
  // binds the wrong view.
  super(component, root, localFieldCount);
  this.amountField = amountField;
  this.minAmountText = minAmountText;
  this.maxAmountText = maxAmountText;
  this.investAmountText = investAmountText;
  this.labelText = labelText;
  this.tipContainer = tipContainer;
  this.amountCheckBox = amountCheckBox;
  this.termsContainer = termsContainer;
  this.termsCheckBox = termsCheckBox;
  this.dividerView = dividerView;
  this.helperText = helperText;
  this.infoText = infoText;
  this.legalText = legalText;
  this.termsLayout = termsLayout;
  this.bottomContainer = bottomContainer;
  this.otherCheckBox = otherCheckBox;
  this.scrollContainer = scrollContainer;
  this.termsView = termsView;
  this.footerText = footerText;
  this.amountEditText = amountEditText;
}


public void setActionListener(PaymentView callbackHandler) {
    // Keeps no state itself; the PaymentView value is handled only by the abstract
    // setTermsListener.
    setTermsListener(callbackHandler);
}

public abstract void setTermsListener(PaymentView termsListener);

/** The payment screen hands its interactor in under this name. */
public void setInteractor(InteractorView interactor) {
    // The argument is statically an InteractorView, so this call resolves to the abstract overload
    // declared below rather than to the PaymentView one above.
    setActionListener(interactor);
}

public abstract void setActionListener(InteractorView callbackHandler);

/**
 * Pairs by type with the protected termsHandler field; a concrete subclass must provide it.
 */
public abstract void setTermsHandler(PaymentViewModel handler);

// views
  public final CommonTransactionField amountField;
  public final IPruMFTextView minAmountText;
  public final IPruMFTextView maxAmountText;
  public final IPruMFTextView investAmountText;
  public final IPruMFTextView labelText;
  public final LinearLayout tipContainer;
  public final CheckBox amountCheckBox;
  public final LinearLayout termsContainer;
  public final CheckBox termsCheckBox;
  /**
   * Typed as a plain View, unlike the other fields, so the constructor accepts any view at this
   * position.
   */
  public final View dividerView;
  public final IPruMFTextView helperText;
  public final IPruMFTextView infoText;
  public final IPruMFTextView legalText;
  public final TermsAndConditionsLayout termsLayout;
  public final LinearLayout bottomContainer;
  public final CheckBox otherCheckBox;
  public final NestedScrollView scrollContainer;
  /**
   * termsLayout and termsView share the type TermsAndConditionsLayout, so their constructor
   * positions must not be swapped.
   */
  public final TermsAndConditionsLayout termsView;
  public final IPruMFTextView footerText;
  public final IPruMFEditText amountEditText;

  // properties
  protected PaymentViewModel termsHandler;
  /**
   * By type, termsHandler pairs with setTermsHandler, actionListener with the InteractorView
   * overload and termsListener with the PaymentView overload, which sets it through
   * setTermsListener.
   */
  protected InteractorView actionListener;
  protected PaymentView termsListener;
}
