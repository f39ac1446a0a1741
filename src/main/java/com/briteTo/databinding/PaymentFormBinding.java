/*
 * Abstract binding for a payment form layout that exposes twenty-one views as public final fields.
 * It also declares three protected properties: a PurchaseViewModel handler, an InteractorView
 * listener and a SchemeView listener. The static type of the argument chooses the
 * setActionListener overload: the SchemeView form routes to setPaymentListener, and setInteractor
 * routes to the InteractorView form. A concrete subclass must implement the abstract setters.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract.InteractorView;
import com.briteTo.transaction.purchase.investorpurchase.presenter.SchemeContract.SchemeView;
import com.briteTo.transaction.purchase.investorpurchase.presenter.PurchaseViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class PaymentFormBinding extends ViewDataBinding {

// constructor
protected PaymentFormBinding(DataBindingComponent component, View root
      , int localFieldCount
      , CommonTransactionField amountField
      , IPruMFEditText accountEdit
      , IPruMFEditText verifyEdit
      , ImageView iconView
      , IPruMFTextView titleText
      , IPruMFTextView subtitleText
      , AmountToWords amountToWords
      , LinearLayout containerLayout
      , LinearLayout detailLayout
      , LinearLayout footerLayout
      , RecyclerView listView
      , CommonTransactionField feeField
      , CommonTransactionField taxField
      , CommonTransactionField totalField
      , NestedScrollView scrollView
      , IPruMFTextView errorText
      , LinearLayout bottomLayout
      , IPruMFTextView noteText
      , CheckBox agreeCheckBox
      , RelativeLayout headerLayout
      , IPruMFTextView actionText
    ) {
  // Every view arrives by position, and several share a type (three CommonTransactionField, five
  // IPruMFTextView, four LinearLayout). A subclass that passes them out of order still compiles
  // but binds the wrong view.
  super(component, root, localFieldCount);
  this.amountField = amountField;
  this.accountEdit = accountEdit;
  this.verifyEdit = verifyEdit;
  this.iconView = iconView;
  this.titleText = titleText;
  this.subtitleText = subtitleText;
  this.amountToWords = amountToWords;
  this.containerLayout = containerLayout;
  this.detailLayout = detailLayout;
  this.footerLayout = footerLayout;
  this.listView = listView;
  this.feeField = feeField;
  this.taxField = taxField;
  this.totalField = totalField;
  this.scrollView = scrollView;
  this.errorText = errorText;
  this.bottomLayout = bottomLayout;
  this.noteText = noteText;
  this.agreeCheckBox = agreeCheckBox;
  this.headerLayout = headerLayout;
  this.actionText = actionText;
}


public void setActionListener(SchemeView callbackHandler) {
    // Holds no state itself; the SchemeView value reaches the binding only through the abstract
    // setPaymentListener.
    setPaymentListener(callbackHandler);
}

public abstract void setPaymentListener(SchemeView paymentListener);

/**
 * Abstract, so both this overload and setInteractor rely on the concrete subclass to record the
 * InteractorView.
 */
public abstract void setActionListener(InteractorView callbackHandler);

/** The scheme screen hands its interactor in under this name. */
public void setInteractor(InteractorView interactor) {
    // The argument is statically an InteractorView, so this call resolves to the abstract overload
    // and not to the SchemeView one above.
    setActionListener(interactor);
}

/**
 * Pairs by type with the protected paymentHandler field; a concrete subclass must implement it.
 */
public abstract void setPaymentHandler(PurchaseViewModel handler);

// views
  public final CommonTransactionField amountField;
  /**
   * accountEdit and verifyEdit both have type IPruMFEditText, so their constructor positions must
   * not be swapped.
   */
  public final IPruMFEditText accountEdit;
  public final IPruMFEditText verifyEdit;
  public final ImageView iconView;
  public final IPruMFTextView titleText;
  public final IPruMFTextView subtitleText;
  public final AmountToWords amountToWords;
  public final LinearLayout containerLayout;
  public final LinearLayout detailLayout;
  public final LinearLayout footerLayout;
  public final RecyclerView listView;
  public final CommonTransactionField feeField;
  public final CommonTransactionField taxField;
  public final CommonTransactionField totalField;
  public final NestedScrollView scrollView;
  public final IPruMFTextView errorText;
  public final LinearLayout bottomLayout;
  public final IPruMFTextView noteText;
  public final CheckBox agreeCheckBox;
  public final RelativeLayout headerLayout;
  public final IPruMFTextView actionText;

  // properties
  protected PurchaseViewModel paymentHandler;
  /**
   * By type, paymentHandler pairs with setPaymentHandler, actionListener with the InteractorView
   * overload and paymentListener with the SchemeView overload, which sets it through
   * setPaymentListener.
   */
  protected InteractorView actionListener;
  protected SchemeView paymentListener;
}
