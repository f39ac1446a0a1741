/*
 * Holds direct references to the views of a transaction detail layout, fixed once at construction,
 * plus two model slots whose setters are abstract. A subclass supplies the view objects through
 * the constructor and decides what storing each model does. This class only keeps the references
 * and passes the binding component, root and observable count to ViewDataBinding.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.LinearLayout;

import com.briteTo.investortransaction.isave.ISaveContract;
import com.briteTo.investortransaction.isave.IsaveDetailsViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class TransactionDetailBinding extends ViewDataBinding {

  /**
   * Both model fields are protected so subclass setters can fill them; nothing in this class reads
   * either one.
   */
  protected ISaveContract.ISaveView statementModel;
  protected IsaveDetailsViewModel passbookModel;
  public final IPruMFTextView titleText;
  public final IPruMFTextView valueText;
  public final IPruMFTextView labelText;
  public final LinearLayout rowLayout;
  public final IPruMFTextView firstText;
  public final IPruMFTextView secondText;
  public final IPruMFTextView thirdText;
  public final IPruMFTextView fourthText;
  public final IPruMFTextView fifthText;
  public final LinearLayout secondRowLayout;
  public final IPruMFTextView sixthText;
  public final IPruMFTextView seventhText;
  public final LinearLayout thirdRowLayout;
  public final IPruMFTextView eighthText;
  public final IPruMFTextView ninthText;
  public final LinearLayout fourthRowLayout;

  /**
   * Each view argument is stored unchanged in the public field of the same name, so callers reach
   * the widgets without lookups. localFieldCount goes straight to ViewDataBinding as the number of
   * observable slots the subclass tracks.
   */
  protected TransactionDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
    , IPruMFTextView titleText
    , IPruMFTextView valueText
    , IPruMFTextView labelText
    , LinearLayout rowLayout
    , IPruMFTextView firstText
    , IPruMFTextView secondText
    , IPruMFTextView thirdText
    , IPruMFTextView fourthText
    , IPruMFTextView fifthText
    , LinearLayout secondRowLayout
    , IPruMFTextView sixthText
    , IPruMFTextView seventhText
    , LinearLayout thirdRowLayout
    , IPruMFTextView eighthText
    , IPruMFTextView ninthText
    , LinearLayout fourthRowLayout
    ) {
    super(bindingComponent, root, localFieldCount);
	this.titleText = titleText;
	this.valueText = valueText;
	this.labelText = labelText;
	this.rowLayout = rowLayout;
	this.firstText = firstText;
	this.secondText = secondText;
	this.thirdText = thirdText;
	this.fourthText = fourthText;
	this.fifthText = fifthText;
	this.secondRowLayout = secondRowLayout;
	this.sixthText = sixthText;
	this.seventhText = seventhText;
	this.thirdRowLayout = thirdRowLayout;
	this.eighthText = eighthText;
	this.ninthText = ninthText;
	this.fourthRowLayout = fourthRowLayout;
  }
  /**
   * The two models are set independently; nothing here ties one setter to the other.
   */
  public abstract void setStatementModel(ISaveContract.ISaveView statementModel);
  public abstract void setPassbookModel(IsaveDetailsViewModel passbookModel);
}
