package com.briteTo.databinding;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.RadioGroupBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;

import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.checkout.SubmitContract;
import com.briteTo.transaction.purchase.checkout.SubmitViewModel;
import com.briteTo.transaction.purchase.b.PurchaseContract;
import com.briteTo.transaction.tnc.TermsAndConditionsLayout;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.JustifyTextView;

/**
 * Binding for the purchase form. It pushes SubmitViewModel observables into the views, writes user
 * edits back through inverse listeners, and forwards clicks to the two presenters. Bits 0 to 38 of
 * mDirtyFlags are the observable slots, bits 39 to 41 are formState, purchaseCallbacks and
 * formCallbacks, and bit 42 is a full refresh.
 */
public class PurchaseFormBinding2 extends BasePurchaseFormBinding implements OnClickListener.Listener {
 private static final ViewDataBinding.IncludedLayouts sIncludes;

 private static final SparseIntArray idToIndex;
 private final CommonTransactionField amountField;
 private final LinearLayout dateLayout;
 private final IPruMFTextView labelOne, labelThree, labelTwo, rupeeTextOne, rupeeTextThree, rupeeTextTwo;
 private final LinearLayout netBankingLayout, debitCardLayout, otmLayout;
 private final View divider;
 private final FrameLayout progressContainer;
 private long mDirtyFlags;
 private long mDirtyFlags2;
 /**
  * Inverse binding for firstEditText: it copies the text into formState.investorEmail. With no
  * formState or a null field, the typed value is dropped rather than kept.
  */
 private InverseBindingListener onNameChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   String localName;
   localName = TextViewBindingAdapter.getTextString(firstEditText);
   // formState is read into a local once, so a concurrent setFormState cannot swap it between the
   // null check and the write.
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<String> localEmailObservableField = localFormState.investorEmail;

    if (localEmailObservableField != null) {
     localEmailObservableField.set(localName);
    }
   }
  }
 };
 /**
  * Inverse binding for secondEditText: it copies the text into formState.investorName.
  */
 private InverseBindingListener onEmailChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   String localEmail;
   localEmail = TextViewBindingAdapter.getTextString(secondEditText);
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<String> localNameObservableField = localFormState.investorName;

    if (localNameObservableField != null) {
     localNameObservableField.set(localEmail);
    }
   }
  }
 };
 /**
  * Maps the checked button of optionsGroup to an OtmOption through PurchaseRadioMapper and stores
  * it in paymentMethodField.
  */
 private InverseBindingListener onPaymentOptionChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   PurchaseRadioMapper.OtmOption localVal;
   localVal = PurchaseRadioMapper.otmFromRadio(optionsGroup);
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<PurchaseRadioMapper.OtmOption> localPaymentMethodFieldObservableField = localFormState.paymentMethodField;

    if (localPaymentMethodFieldObservableField != null) {
     localPaymentMethodFieldObservableField.set(localVal);
    }
   }
  }
 };
 /**
  * Copies the text of amountInWords into amountInWordsText. It is hooked up through
  * AmountToWords.setTextChangedListener during full binding.
  */
 private InverseBindingListener onAmountTextChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   String localInWordsText;
   localInWordsText = amountInWords.getText();
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<String> localAmountInWordsTextObservableField = localFormState.amountInWordsText;

    if (localAmountInWordsTextObservableField != null) {
     localAmountInWordsTextObservableField.set(localInWordsText);
    }
   }
  }
 };
 /**
  * Maps the checked button of secondOptionsGroup to a PaymentMode and stores it in
  * paymentModeField.
  */
 private InverseBindingListener onPurchaseOptionChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   PurchaseRadioMapper.PaymentMode localVal;
   localVal = PurchaseRadioMapper.paymentModeFromRadio(secondOptionsGroup);
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<PurchaseRadioMapper.PaymentMode> localPaymentModeFieldObservableField = localFormState.paymentModeField;

    if (localPaymentModeFieldObservableField != null) {
     localPaymentModeFieldObservableField.set(localVal);
    }
   }
  }
 };
 /**
  * Stores the checked state of termsLayout in termsAccepted.
  */
 private InverseBindingListener onTermsChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   boolean localVal;
   localVal = termsLayout.isTermsChecked();
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableBoolean localTermsAcceptedObservableBoolean = localFormState.termsAccepted;

    if (localTermsAcceptedObservableBoolean != null) {
     localTermsAcceptedObservableBoolean.set(localVal);
    }
   }
  }
 };
 /**
  * Stores the checked state of secondTermsLayout in declarationAccepted.
  */
 private InverseBindingListener onSecondTermsChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   boolean localVal;
   localVal = secondTermsLayout.isTermsChecked();
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableBoolean localDeclarationAcceptedObservableBoolean = localFormState.declarationAccepted;

    if (localDeclarationAcceptedObservableBoolean != null) {
     localDeclarationAcceptedObservableBoolean.set(localVal);
    }
   }
  }
 };
 /**
  * Stores the checked state of agreeCheckBox in switchChecked.
  */
 private InverseBindingListener onCheckedChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   boolean localVal;
   localVal = agreeCheckBox.isChecked();
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableBoolean localSwitchCheckedObservableBoolean = localFormState.switchChecked;

    if (localSwitchCheckedObservableBoolean != null) {
     localSwitchCheckedObservableBoolean.set(localVal);
    }
   }
  }
 };
 /**
  * Copies the text of inputEditText into referenceId.
  */
 private InverseBindingListener onPanChanged = new InverseBindingListener() {
  @Override
  public void onChange() {
   String localText;
   localText = TextViewBindingAdapter.getTextString(inputEditText);
   SubmitViewModel localFormState = formState;

   if (localFormState != null) {
    ObservableField<String> localReferenceIdObservableField = localFormState.referenceId;

    if (localReferenceIdObservableField != null) {
     localReferenceIdObservableField.set(localText);
    }
   }
  }
 };
 private final View.OnClickListener mCallback1, mCallback10, mCallback2, mCallback3, mCallback4, mCallback5, mCallback6, mCallback7, mCallback8, mCallback9;

  static
  {
    sIncludes = null;
    // Views that carry no binding expression but are still exposed to the base class are found by
    // id and placed at slots 42 to 49 of the bindings array.
    idToIndex = new SparseIntArray();
    idToIndex.put(com.briteTo.R.id.radio_net_banking, 42);
    idToIndex.put(com.briteTo.R.id.radio_debit_card, 43);
    idToIndex.put(com.briteTo.R.id.upi_i, 44);
    idToIndex.put(com.briteTo.R.id.purchase_radio_btn_non_otm, 45);
    idToIndex.put(com.briteTo.R.id.depo_id_i, 46);
    idToIndex.put(com.briteTo.R.id.trigger_on_maturity_with_checkbox, 47);
    idToIndex.put(com.briteTo.R.id.tvkyc, 48);
    idToIndex.put(com.briteTo.R.id.transtv, 49);
  }

 public PurchaseFormBinding2(DataBindingComponent bindingComponent, View root) {
  // The array has 50 slots: indices 0 to 41 come from tagged views and 42 to 49 from idToIndex, so
  // its length must stay above the highest index used (49).
  this(bindingComponent, root, mapBindings(bindingComponent, root, 50, sIncludes, idToIndex));

 }

 private PurchaseFormBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
  // 39 is the number of observable registration slots, matching onFieldChange cases 0 to 38.
  // bindings[0] is the NestedScrollView root.
  super(bindingComponent, root, 39,
          (CommonTransactionField) bindings[15],
          (CommonTransactionField) bindings[4],
          (IPruMFEditText) bindings[29],
          (IPruMFEditText) bindings[28],
          (ImageView) bindings[46],
          (RadioGroup) bindings[13],
          (IPruMFTextView) bindings[2],
          (IPruMFTextView) bindings[3],
          (AmountToWords) bindings[26],
          (LinearLayout) bindings[1],
          (RadioGroup) bindings[7],
          (LinearLayout) bindings[40],
          (TermsAndConditionsLayout) bindings[39],
          (RadioButton) bindings[45],
          (RadioButton) bindings[14],
          (LinearLayout) bindings[41],
          (RadioButton) bindings[43],
          (RadioButton) bindings[42],
          (RadioButton) bindings[10],
          (RadioButton) bindings[9],
          (RadioButton) bindings[8],
          (RecyclerView) bindings[30],
          (CommonTransactionField) bindings[21],
          (CommonTransactionField) bindings[22],
          (CommonTransactionField) bindings[20],
          (NestedScrollView) bindings[0],
          (TermsAndConditionsLayout) bindings[38],
          null,
          (LinearLayout) bindings[36],
          (JustifyTextView) bindings[49],
          (IPruMFTextView) bindings[32],
          (CheckBox) bindings[34],
          (RelativeLayout) bindings[33],
          (IPruMFTextView) bindings[47],
          (JustifyTextView) bindings[48],
          (ImageView) bindings[44],
          (LinearLayout) bindings[11],
          (IPruMFEditText) bindings[18]);
  // Both words are overwritten by invalidateAll at the end of this constructor.
  this.mDirtyFlags = -1;
  this.mDirtyFlags2 = -1;


  // Removes the layout tags that mapBindings used to locate each view.
  this.primaryAmountField.setTag(null);
  this.secondaryAmountField.setTag(null);
  this.firstEditText.setTag(null);
  this.secondEditText.setTag(null);
  this.optionsGroup.setTag(null);
  this.titleText.setTag(null);
  this.subtitleText.setTag(null);
  this.amountInWords.setTag(null);
  this.optionsContainer.setTag(null);
  this.secondOptionsGroup.setTag(null);
  this.dateLayout = (LinearLayout) bindings[12];
  this.dateLayout.setTag(null);
  this.amountField = (CommonTransactionField) bindings[16];
  this.amountField.setTag(null);
  this.netBankingLayout = (LinearLayout) bindings[17];
  this.netBankingLayout.setTag(null);
  this.debitCardLayout = (LinearLayout) bindings[19];
  this.debitCardLayout.setTag(null);
  this.rupeeTextOne = (IPruMFTextView) bindings[23];
  this.rupeeTextOne.setTag(null);
  this.rupeeTextTwo = (IPruMFTextView) bindings[24];
  this.rupeeTextTwo.setTag(null);
  this.rupeeTextThree = (IPruMFTextView) bindings[25];
  this.rupeeTextThree.setTag(null);
  this.otmLayout = (LinearLayout) bindings[27];
  this.otmLayout.setTag(null);
  this.divider = (View) bindings[31];
  this.divider.setTag(null);
  this.labelOne = (IPruMFTextView) bindings[35];
  this.labelOne.setTag(null);
  this.labelTwo = (IPruMFTextView) bindings[37];
  this.labelTwo.setTag(null);
  this.labelThree = (IPruMFTextView) bindings[5];
  this.labelThree.setTag(null);
  this.progressContainer = (FrameLayout) bindings[6];
  this.progressContainer.setTag(null);
  this.secondContainer.setTag(null);
  this.termsLayout.setTag(null);
  this.optionTwoButton.setTag(null);
  this.thirdContainer.setTag(null);
  this.optionFiveButton.setTag(null);
  this.optionSixButton.setTag(null);
  this.optionSevenButton.setTag(null);
  this.itemList.setTag(null);
  this.thirdAmountField.setTag(null);
  this.fourthAmountField.setTag(null);
  this.fifthAmountField.setTag(null);
  this.scrollContainer.setTag(null);
  this.secondTermsLayout.setTag(null);
  this.noteContainer.setTag(null);
  this.footerText.setTag(null);
  this.agreeCheckBox.setTag(null);
  this.checkboxRow.setTag(null);
  this.bottomContainer.setTag(null);
  this.inputEditText.setTag(null);
  // Ties the root view to this binding so the binding can be looked up from the view.
  setRootTag(root);
  // listeners
  mCallback3 = new OnClickListener(this, 9);
  mCallback7 = new OnClickListener(this, 10);
  mCallback1 = new OnClickListener(this, 7);
  mCallback5 = new OnClickListener(this, 2);
  mCallback2 = new OnClickListener(this, 8);
  mCallback4 = new OnClickListener(this, 3);
  mCallback6 = new OnClickListener(this, 5);
  mCallback8 = new OnClickListener(this, 6);
  mCallback10 = new OnClickListener(this, 1);
  mCallback9 = new OnClickListener(this, 4);
  // Marks everything dirty and schedules the first executeBindings.
  invalidateAll();
 }

 @Override
 public void invalidateAll() {
  // Only the "everything" bit is set; executeBindings treats it as every field being dirty.
  synchronized (this) {
   mDirtyFlags = 0x40000000000L;
   mDirtyFlags2 = 0x0L;
  }

  requestRebind();
 }

 @Override
 public boolean hasPendingBindings() {
  synchronized (this) {
   // A bit in either word means executeBindings still has work.
   return this.mDirtyFlags != 0 || this.mDirtyFlags2 != 0;
  }
 }

 @Override
 public void setFormState(SubmitViewModel formState) {
  this.formState = formState;
  synchronized (this) {
   // Bit 39 is part of every per-field mask, so a new model forces each field to be re-read and
   // re-registered against that model.
   mDirtyFlags |= 0x8000000000L;
  }
  // 63 is the generated property id for this variable. Observers of the binding are told before
  // the rebind is queued.
  notifyPropertyChanged(63);
  super.requestRebind();
 }

 @Override
 public void setPurchaseCallbacks(PurchaseContract.Presenter purchaseCallbacks) {
  this.purchaseCallbacks = purchaseCallbacks;
  synchronized (this) {
   // Bit 40 lies outside executeBindings' outer mask. No view changes; the new presenter is used
   // from the next click.
   mDirtyFlags |= 0x10000000000L;
  }
  notifyPropertyChanged(46);
  super.requestRebind();
 }

 @Override
 public void setFormCallbacks(SubmitContract.SubmitPresenter formCallbacks) {
  this.formCallbacks = formCallbacks;
  synchronized (this) {
   // Bit 41 is likewise outside the outer mask, and formCallbacks is only read at click time.
   mDirtyFlags |= 0x20000000000L;
  }
  notifyPropertyChanged(59);
  super.requestRebind();
 }

 @Override
 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
  // localFieldId is the slot given to updateRegistration. Each handler sets the single matching
  // bit: slot 5 sets 0x20, that is 1 << 5. Ids outside 0 to 38 are ignored and return false.
  switch (localFieldId) {
   case 0:
    return onChangeSecondContainerVisible((ObservableBoolean) object, fieldId);
   case 1:
    return onChangeFolioNumber((ObservableField<String>) object, fieldId);
   case 2:
    return onChangeShowFolioField((ObservableBoolean) object, fieldId);
   case 3:
    return onChangeReferenceId((ObservableField<String>) object, fieldId);
   case 4:
    return onChangePaymentModeField((ObservableField<PurchaseRadioMapper.PaymentMode>) object, fieldId);
   case 5:
    return onChangeSelectedAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 6:
    return onChangeDepositEnabled((ObservableBoolean) object, fieldId);
   case 7:
    return onChangeFifthAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 8:
    return onChangeSecondaryVisible((ObservableBoolean) object, fieldId);
   case 9:
    return onChangeFifthAmountEnabled((ObservableBoolean) object, fieldId);
   case 10:
    return onChangeUpiVisible((ObservableBoolean) object, fieldId);
   case 11:
    return onChangeTermsAccepted((ObservableBoolean) object, fieldId);
   case 12:
    return onChangePaymentMethodField((ObservableField<PurchaseRadioMapper.OtmOption>) object, fieldId);
   case 13:
    return onChangeAmountInWordsText((ObservableField<String>) object, fieldId);
   case 14:
    return onChangeConfirmVisible((ObservableBoolean) object, fieldId);
   case 15:
    return onChangeShowRetry((ObservableBoolean) object, fieldId);
   case 16:
    return onChangeSubmitLoading((ObservableBoolean) object, fieldId);
   case 17:
    return onChangeBottomVisible((ObservableBoolean) object, fieldId);
   case 18:
    return onChangeDepositId((ObservableField<String>) object, fieldId);
   case 19:
    return onChangeEtfEnabled((ObservableBoolean) object, fieldId);
   case 20:
    return onChangeAmountEnabled((ObservableBoolean) object, fieldId);
   case 21:
    return onChangeDeclarationAccepted((ObservableBoolean) object, fieldId);
   case 22:
    return onChangeThirdAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 23:
    return onChangeNonOtmAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 24:
    return onChangeInvestorName((ObservableField<String>) object, fieldId);
   case 25:
    return onChangeAmountTwo((ObservableField<String>) object, fieldId);
   case 26:
    return onChangeSwitchChecked((ObservableBoolean) object, fieldId);
   case 27:
    return onChangeAmountText((ObservableField<String>) object, fieldId);
   case 28:
    return onChangeOtmEnabled((ObservableBoolean) object, fieldId);
   case 29:
    return onChangeInvestorEmail((ObservableField<String>) object, fieldId);
   case 30:
    return onChangeButtonEnabled((ObservableBoolean) object, fieldId);
   case 31:
    return onChangeNetBankingVisible((ObservableBoolean) object, fieldId);
   case 32:
    return onChangeFourthAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 33:
    return onChangeShowOtmWarning((ObservableBoolean) object, fieldId);
   case 34:
    return onChangeShowDepositField((ObservableBoolean) object, fieldId);
   case 35:
    return onChangeTermsEnabled((ObservableBoolean) object, fieldId);
   case 36:
    return onChangeAmountThree((ObservableField<String>) object, fieldId);
   case 37:
    return onChangeOtmAccount((ObservableField<TransactionRecord>) object, fieldId);
   case 38:
    return onChangeAmountOne((ObservableField<String>) object, fieldId);
  }
  return false;
 }

 private boolean onChangeSecondContainerVisible(ObservableBoolean object, int fieldId) {
  // fieldId 0 is the whole-value notification that ObservableBoolean.set and ObservableField.set
  // send. Any other property id leaves the flags alone and returns false, so no rebind is
  // requested.
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x1L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeFolioNumber(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x2L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeShowFolioField(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x4L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeReferenceId(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x8L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangePaymentModeField(ObservableField<PurchaseRadioMapper.PaymentMode> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x10L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeSelectedAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x20L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeDepositEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x40L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeFifthAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x80L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeSecondaryVisible(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x100L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeFifthAmountEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x200L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeUpiVisible(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x400L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeTermsAccepted(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x800L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangePaymentMethodField(ObservableField<PurchaseRadioMapper.OtmOption> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x1000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountInWordsText(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x2000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeConfirmVisible(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x4000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeShowRetry(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x8000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeSubmitLoading(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x10000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeBottomVisible(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x20000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeDepositId(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x40000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeEtfEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x80000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x100000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeDeclarationAccepted(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x200000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeThirdAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x400000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeNonOtmAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x800000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeInvestorName(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x1000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountTwo(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x2000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeSwitchChecked(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x4000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountText(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x8000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeOtmEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x10000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeInvestorEmail(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x20000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeButtonEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x40000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeNetBankingVisible(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x80000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeFourthAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x100000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeShowOtmWarning(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x200000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeShowDepositField(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x400000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeTermsEnabled(ObservableBoolean object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x800000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountThree(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x1000000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeOtmAccount(ObservableField<TransactionRecord> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x2000000000L;
   }
   return true;
  }
  return false;
 }

 private boolean onChangeAmountOne(ObservableField<String> object, int fieldId) {
  if (fieldId == 0) {
   synchronized (this) {
    mDirtyFlags |= 0x4000000000L;
   }
   return true;
  }
  return false;
 }

 @Override
 protected void executeBindings() {
  long dirtyFlags;
  long dirtyFlags2;
  // The flags are copied and cleared in one step under the lock. A change that lands while the
  // views are being updated sets fresh bits and schedules another pass instead of being wiped by
  // this one.
  synchronized (this) {
   dirtyFlags = mDirtyFlags;
   mDirtyFlags = 0L;
   dirtyFlags2 = mDirtyFlags2;
   mDirtyFlags2 = 0L;
  }
  ObservableBoolean secondContainerVisibleField = null;
  String folioNumberText = null;
  PurchaseRadioMapper.PaymentMode paymentMode = null;
  TransactionRecord fifthAccountRecord = null;
  TransactionRecord selectedAccountRecord = null;
  int depositVisibility = 0;
  SubmitViewModel formState = this.formState;
  PurchaseContract.Presenter purchaseCallbacks = this.purchaseCallbacks;
  int showFolioVisibility = 0;
  SubmitContract.SubmitPresenter formCallbacks = this.formCallbacks;
  boolean fifthAmountEnabledValue = false;
  int secondContainerVisibility = 0;
  String referenceIdText = null;
  int termsEnabledVisibility;
  TransactionRecord thirdAccountRecord;
  String investorNameText;
  String amountTwoText;
  boolean etfEnabledValue;
  int amountEnabledVisibility;
  int netBankingVisibility;
  String amountThreeText;
  TransactionRecord otmAccountRecord;
  boolean declarationAcceptedValue;
  int upiVisibility;
  PurchaseRadioMapper.OtmOption otmOption;
  int depositFieldHiddenVisibility;
  boolean buttonEnabledValue;
  int submitLoadingVisibility;
  String depositIdText;
  int secondaryVisibility;
  String investorEmailText;
  boolean primaryFieldEnabledValue;
  int termsVariant;
  String amountOneText;
  int depositFieldVisibility;
  int showRetryVisibility;
  TransactionRecord nonOtmAccountRecord;
  boolean switchCheckedValue;
  int otmEnabledVisibility;
  int primaryFieldVisibility;
  int otmWarningVisibility;
  TransactionRecord fourthAccountRecord;
  String amountInWordsValue;
  boolean termsAcceptedValue;
  String amountTextText;
  int secondaryHiddenVisibility;
  // The outer gate 0x4ffffffffff covers bits 0 to 39 plus bit 42. It fires for any observable
  // field, a new formState or invalidateAll. Bits 40 and 41 (the two presenters) are outside it
  // because the presenters are only read at click time, so swapping a presenter skips every read
  // below.
  if ((0x4ffffffffffL & dirtyFlags) != 0L) {
   // Each block's mask is its own field bit plus bit 39 (formState) plus bit 42 (invalidateAll).
   // For example, 0x48000000001 is bit 42, bit 39 and bit 0, so binding a new formState re-reads
   // and re-registers every field even if none of their values changed.
   if ((0x48000000001L & dirtyFlags) != 0L) {
    if (formState != null) {
     secondContainerVisibleField = formState.secondContainerVisible;
    }
    // updateRegistration moves listener slot 0 onto whatever field the current formState holds.
    // With no formState it passes null, which drops the old listener, so a replaced model stops
    // driving this layout.
    updateRegistration(0, secondContainerVisibleField);
    boolean secondContainerVisibleValue;
    if (secondContainerVisibleField != null) {
     secondContainerVisibleValue = secondContainerVisibleField.get();
    } else {
     // A missing formState or field reads as false, which maps to View.GONE below, so the
     // container stays hidden until a model is bound.
     secondContainerVisibleValue = false;
    }
    if ((0x48000000001L & dirtyFlags) != 0L) {
     if (secondContainerVisibleValue) {
      dirtyFlags |= 0x4000000000000000L;
     } else {
      dirtyFlags |= 0x2000000000000000L;
     }
    }
    secondContainerVisibility = secondContainerVisibleValue ? View.VISIBLE : View.GONE;
   }
   if ((0x48000000002L & dirtyFlags) != 0L) {
    ObservableField<String> folioNumberField;
    if (formState != null) {
     folioNumberField = formState.folioNumber;
    } else {
     folioNumberField = null;
    }
    updateRegistration(1, folioNumberField);
    if (folioNumberField != null) {
     folioNumberText = folioNumberField.get();
    }
   }
   if ((0x48000000004L & dirtyFlags) != 0L) {
    ObservableBoolean showFolioFieldField;
    if (formState != null) {
     showFolioFieldField = formState.showFolioField;
    } else {
     showFolioFieldField = null;
    }
    updateRegistration(2, showFolioFieldField);
    boolean showFolioValue;
    if (showFolioFieldField != null) {
     showFolioValue = showFolioFieldField.get();
    } else {
     showFolioValue = false;
    }
    if ((0x48000000004L & dirtyFlags) != 0L) {
     if (showFolioValue) {
      dirtyFlags |= 0x400000000000000L;
     } else {
      dirtyFlags |= 0x200000000000000L;
     }
    }
    showFolioVisibility = showFolioValue ? View.VISIBLE : View.GONE;
   }
   if ((0x48000000008L & dirtyFlags) != 0L) {
    ObservableField<String> referenceIdField;
    if (formState != null) {
     referenceIdField = formState.referenceId;
    } else {
     referenceIdField = null;
    }
    updateRegistration(3, referenceIdField);
    if (referenceIdField != null) {
     referenceIdText = referenceIdField.get();
    }
   }
   if ((0x48000000010L & dirtyFlags) != 0L) {
    ObservableField<PurchaseRadioMapper.PaymentMode> paymentModeFieldField;
    if (formState != null) {
     paymentModeFieldField = formState.paymentModeField;
    } else {
     paymentModeFieldField = null;
    }
    updateRegistration(4, paymentModeFieldField);
    if (paymentModeFieldField != null) {
     paymentMode = paymentModeFieldField.get();
    }
   }
   if ((0x48000000020L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> selectedAccountField;
    if (formState != null) {
     selectedAccountField = formState.selectedAccount;
    } else {
     selectedAccountField = null;
    }
    updateRegistration(5, selectedAccountField);
    if (selectedAccountField != null) {
     selectedAccountRecord = selectedAccountField.get();
    }
   }
   if ((0x48000000040L & dirtyFlags) != 0L) {
    ObservableBoolean depositEnabledField;
    if (formState != null) {
     depositEnabledField = formState.depositEnabled;
    } else {
     depositEnabledField = null;
    }
    updateRegistration(6, depositEnabledField);
    boolean depositEnabledValue;
    if (depositEnabledField != null) {
     depositEnabledValue = depositEnabledField.get();
    } else {
     depositEnabledValue = false;
    }
    if ((0x48000000040L & dirtyFlags) != 0L) {
     if (depositEnabledValue) {
      dirtyFlags = 0x1000000000000L | dirtyFlags;
     } else {
      dirtyFlags = 0x800000000000L | dirtyFlags;
     }
    }
    depositVisibility = depositEnabledValue ? View.VISIBLE : View.GONE;
   }
   if ((0x48000000080L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> fifthAccountField;
    if (formState != null) {
     fifthAccountField = formState.fifthAccount;
    } else {
     fifthAccountField = null;
    }
    updateRegistration(7, fifthAccountField);
    if (fifthAccountField != null) {
     fifthAccountRecord = fifthAccountField.get();
    }
   }
   if ((0x48000000100L & dirtyFlags) != 0L) {
    ObservableBoolean secondaryVisibleField;
    if (formState != null) {
     secondaryVisibleField = formState.secondaryVisible;
    } else {
     secondaryVisibleField = null;
    }
    updateRegistration(8, secondaryVisibleField);
    boolean secondaryVisibleValue;
    if (secondaryVisibleField != null) {
     secondaryVisibleValue = secondaryVisibleField.get();
    } else {
     secondaryVisibleValue = false;
    }
    if ((0x48000000100L & dirtyFlags) != 0L) {
     if (secondaryVisibleValue) {
      dirtyFlags2 = 4L | dirtyFlags2 | 0x10L | 0x4000L;
     } else {
      dirtyFlags2 = 2L | dirtyFlags2 | 8L | 0x2000L;
     }
    }
    if (secondaryVisibleValue) {
     secondaryVisibility = View.VISIBLE;
    } else {
     secondaryVisibility = View.GONE;
    }
    if (secondaryVisibleValue) {
     termsVariant = 36;
    } else {
     termsVariant = 35;
    }
    // One flag drives two opposite states: dateLayout gets secondaryVisibility, while
    // secondaryAmountField, optionsContainer, labelThree, progressContainer and secondTermsLayout
    // get this inverse.
    secondaryHiddenVisibility = secondaryVisibleValue ? View.GONE : View.VISIBLE;
   } else {
    // Zero here equals View.VISIBLE but is only a placeholder. The apply step for these values
    // tests the same mask, so it never runs with a default from this branch.
    secondaryHiddenVisibility = 0;
    termsVariant = 0;
    secondaryVisibility = 0;
   }
   if ((0x48000000200L & dirtyFlags) != 0L) {
    ObservableBoolean fifthAmountEnabledField;
    if (formState != null) {
     fifthAmountEnabledField = formState.fifthAmountEnabled;
    } else {
     fifthAmountEnabledField = null;
    }
    updateRegistration(9, fifthAmountEnabledField);
    if (fifthAmountEnabledField != null) {
     fifthAmountEnabledValue = fifthAmountEnabledField.get();
    }
   }
   if ((0x48000000400L & dirtyFlags) != 0L) {
    ObservableBoolean upiVisibleField;
    if (formState != null) {
     upiVisibleField = formState.upiVisible;
    } else {
     upiVisibleField = null;
    }
    updateRegistration(10, upiVisibleField);
    boolean upiVisibleValue;
    if (upiVisibleField != null) {
     upiVisibleValue = upiVisibleField.get();
    } else {
     upiVisibleValue = false;
    }
    if ((0x48000000400L & dirtyFlags) != 0L) {
     if (upiVisibleValue) {
      dirtyFlags2 |= 1L;
     } else {
      dirtyFlags |= 0x8000000000000000L;
     }
    }
    upiVisibility = upiVisibleValue ? View.VISIBLE : View.GONE;
   } else {
    upiVisibility = 0;
   }
   if ((0x48000000800L & dirtyFlags) != 0L) {
    ObservableBoolean primaryFieldEnabledField;
    if (formState != null) {
     primaryFieldEnabledField = formState.primaryFieldEnabled;
    } else {
     primaryFieldEnabledField = null;
    }
    updateRegistration(11, primaryFieldEnabledField);
    if (primaryFieldEnabledField != null) {
     primaryFieldEnabledValue = primaryFieldEnabledField.get();
    } else {
     primaryFieldEnabledValue = false;
    }
   } else {
    primaryFieldEnabledValue = false;
   }
   if ((0x48000001000L & dirtyFlags) != 0L) {
    ObservableField<PurchaseRadioMapper.OtmOption> paymentMethodFieldField;
    if (formState != null) {
     paymentMethodFieldField = formState.paymentMethodField;
    } else {
     paymentMethodFieldField = null;
    }
    updateRegistration(12, paymentMethodFieldField);
    if (paymentMethodFieldField != null) {
     otmOption = paymentMethodFieldField.get();
    } else {
     otmOption = null;
    }
   } else {
    otmOption = null;
   }
   if ((0x48000002000L & dirtyFlags) != 0L) {
    ObservableField<String> amountInWordsTextField;
    if (formState != null) {
     amountInWordsTextField = formState.amountInWordsText;
    } else {
     amountInWordsTextField = null;
    }
    updateRegistration(13, amountInWordsTextField);
    if (amountInWordsTextField != null) {
     amountInWordsValue = amountInWordsTextField.get();
    } else {
     amountInWordsValue = null;
    }
   } else {
    amountInWordsValue = null;
   }
   if ((0x48000004000L & dirtyFlags) != 0L) {
    ObservableBoolean termsAcceptedField;
    if (formState != null) {
     termsAcceptedField = formState.termsAccepted;
    } else {
     termsAcceptedField = null;
    }
    updateRegistration(14, termsAcceptedField);
    if (termsAcceptedField != null) {
     termsAcceptedValue = termsAcceptedField.get();
    } else {
     termsAcceptedValue = false;
    }
   } else {
    termsAcceptedValue = false;
   }
   if ((0x48000008000L & dirtyFlags) != 0L) {
    ObservableBoolean showRetryField;
    if (formState != null) {
     showRetryField = formState.showRetry;
    } else {
     showRetryField = null;
    }
    updateRegistration(15, showRetryField);
    boolean showRetryValue;
    if (showRetryField != null) {
     showRetryValue = showRetryField.get();
    } else {
     showRetryValue = false;
    }
    if ((0x48000008000L & dirtyFlags) != 0L) {
     if (showRetryValue) {
      dirtyFlags2 |= 0x40L;
     } else {
      dirtyFlags2 |= 0x20L;
     }
    }
    showRetryVisibility = showRetryValue ? View.VISIBLE : View.GONE;
   } else {
    showRetryVisibility = 0;
   }
   if ((0x48000010000L & dirtyFlags) != 0L) {
    ObservableBoolean submitLoadingField;
    if (formState != null) {
     submitLoadingField = formState.submitLoading;
    } else {
     submitLoadingField = null;
    }
    updateRegistration(16, submitLoadingField);
    boolean submitLoadingValue;
    if (submitLoadingField != null) {
     submitLoadingValue = submitLoadingField.get();
    } else {
     submitLoadingValue = false;
    }
    if ((0x48000010000L & dirtyFlags) != 0L) {
     if (submitLoadingValue) {
      dirtyFlags |= 0x10000000000000L;
     } else {
      dirtyFlags |= 0x8000000000000L;
     }
    }
    submitLoadingVisibility = submitLoadingValue ? View.VISIBLE : View.GONE;
   } else {
    submitLoadingVisibility = 0;
   }
   if ((0x48000020000L & dirtyFlags) != 0L) {
    ObservableBoolean switchCheckedField;
    if (formState != null) {
     switchCheckedField = formState.switchChecked;
    } else {
     switchCheckedField = null;
    }
    updateRegistration(17, switchCheckedField);
    if (switchCheckedField != null) {
     switchCheckedValue = switchCheckedField.get();
    } else {
     switchCheckedValue = false;
    }
   } else {
    switchCheckedValue = false;
   }
   if ((0x48000040000L & dirtyFlags) != 0L) {
    ObservableField<String> depositIdField;
    if (formState != null) {
     depositIdField = formState.depositId;
    } else {
     depositIdField = null;
    }
    updateRegistration(18, depositIdField);
    if (depositIdField != null) {
     depositIdText = depositIdField.get();
    } else {
     depositIdText = null;
    }
   } else {
    depositIdText = null;
   }
   if ((0x48000080000L & dirtyFlags) != 0L) {
    ObservableBoolean etfEnabledField;
    if (formState != null) {
     etfEnabledField = formState.etfEnabled;
    } else {
     etfEnabledField = null;
    }
    updateRegistration(19, etfEnabledField);
    if (etfEnabledField != null) {
     etfEnabledValue = etfEnabledField.get();
    } else {
     etfEnabledValue = false;
    }
   } else {
    etfEnabledValue = false;
   }
   if ((0x48000100000L & dirtyFlags) != 0L) {
    ObservableBoolean amountEnabledField;
    if (formState != null) {
     amountEnabledField = formState.amountEnabled;
    } else {
     amountEnabledField = null;
    }
    updateRegistration(20, amountEnabledField);
    boolean amountEnabledValue;
    if (amountEnabledField != null) {
     amountEnabledValue = amountEnabledField.get();
    } else {
     amountEnabledValue = false;
    }
    if ((0x48000100000L & dirtyFlags) != 0L) {
     if (amountEnabledValue) {
      dirtyFlags |= 0x400000000000L;
     } else {
      dirtyFlags |= 0x200000000000L;
     }
    }
    amountEnabledVisibility = amountEnabledValue ? View.VISIBLE : View.GONE;
   } else {
    amountEnabledVisibility = 0;
   }
   if ((0x48000200000L & dirtyFlags) != 0L) {
    ObservableBoolean primaryFieldVisibleField;
    if (formState != null) {
     primaryFieldVisibleField = formState.primaryFieldVisible;
    } else {
     primaryFieldVisibleField = null;
    }
    updateRegistration(21, primaryFieldVisibleField);
    boolean primaryFieldVisibleValue;
    if (primaryFieldVisibleField != null) {
     primaryFieldVisibleValue = primaryFieldVisibleField.get();
    } else {
     primaryFieldVisibleValue = false;
    }
    if ((0x48000200000L & dirtyFlags) != 0L) {
     if (primaryFieldVisibleValue) {
      dirtyFlags |= 0x1000000000000000L;
     } else {
      dirtyFlags |= 0x800000000000000L;
     }
    }
    primaryFieldVisibility = primaryFieldVisibleValue ? View.VISIBLE : View.GONE;
   } else {
    primaryFieldVisibility = 0;
   }
   if ((0x48000400000L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> thirdAccountField;
    if (formState != null) {
     thirdAccountField = formState.thirdAccount;
    } else {
     thirdAccountField = null;
    }
    updateRegistration(22, thirdAccountField);
    if (thirdAccountField != null) {
     thirdAccountRecord = thirdAccountField.get();
    } else {
     thirdAccountRecord = null;
    }
   } else {
    thirdAccountRecord = null;
   }
   if ((0x48000800000L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> nonOtmAccountField;
    if (formState != null) {
     nonOtmAccountField = formState.nonOtmAccount;
    } else {
     nonOtmAccountField = null;
    }
    updateRegistration(23, nonOtmAccountField);
    if (nonOtmAccountField != null) {
     nonOtmAccountRecord = nonOtmAccountField.get();
    } else {
     nonOtmAccountRecord = null;
    }
   } else {
    nonOtmAccountRecord = null;
   }
   if ((0x48001000000L & dirtyFlags) != 0L) {
    ObservableField<String> investorNameField;
    if (formState != null) {
     investorNameField = formState.investorName;
    } else {
     investorNameField = null;
    }
    updateRegistration(24, investorNameField);
    if (investorNameField != null) {
     investorNameText = investorNameField.get();
    } else {
     investorNameText = null;
    }
   } else {
    investorNameText = null;
   }
   if ((0x48002000000L & dirtyFlags) != 0L) {
    ObservableField<String> amountTwoField;
    if (formState != null) {
     amountTwoField = formState.amountTwo;
    } else {
     amountTwoField = null;
    }
    updateRegistration(25, amountTwoField);
    String amountTwoValue = amountTwoField != null ? amountTwoField.get() : null;
    // The amount is formatted through the rupee_with_arg string resource. A null amount is still
    // passed as the argument rather than skipping the update.
    amountTwoText = rupeeTextTwo.getResources().getString(com.briteTo.R.string.rupee_with_arg, amountTwoValue);
   } else {
    amountTwoText = null;
   }
   if ((0x48004000000L & dirtyFlags) != 0L) {
    ObservableBoolean declarationAcceptedField;
    if (formState != null) {
     declarationAcceptedField = formState.declarationAccepted;
    } else {
     declarationAcceptedField = null;
    }
    updateRegistration(26, declarationAcceptedField);
    if (declarationAcceptedField != null) {
     declarationAcceptedValue = declarationAcceptedField.get();
    } else {
     declarationAcceptedValue = false;
    }
   } else {
    declarationAcceptedValue = false;
   }
   if ((0x48008000000L & dirtyFlags) != 0L) {
    ObservableField<String> amountTextField;
    if (formState != null) {
     amountTextField = formState.amountText;
    } else {
     amountTextField = null;
    }
    updateRegistration(27, amountTextField);
    String amountTextValue = amountTextField != null ? amountTextField.get() : null;
    // labelTwo shows amountText through the same rupee format.
    amountTextText = labelTwo.getResources().getString(com.briteTo.R.string.rupee_with_arg, amountTextValue);
   } else {
    amountTextText = null;
   }
   if ((0x48010000000L & dirtyFlags) != 0L) {
    ObservableBoolean otmEnabledField;
    if (formState != null) {
     otmEnabledField = formState.otmEnabled;
    } else {
     otmEnabledField = null;
    }
    updateRegistration(28, otmEnabledField);
    boolean otmEnabledValue;
    if (otmEnabledField != null) {
     otmEnabledValue = otmEnabledField.get();
    } else {
     otmEnabledValue = false;
    }
    if ((0x48010000000L & dirtyFlags) != 0L) {
     if (otmEnabledValue) {
      dirtyFlags2 |= 0x400L;
     } else {
      dirtyFlags2 |= 0x200L;
     }
    }
    otmEnabledVisibility = otmEnabledValue ? View.VISIBLE : View.GONE;
   } else {
    otmEnabledVisibility = 0;
   }
   if ((0x48020000000L & dirtyFlags) != 0L) {
    ObservableField<String> investorEmailField;
    if (formState != null) {
     investorEmailField = formState.investorEmail;
    } else {
     investorEmailField = null;
    }
    updateRegistration(29, investorEmailField);
    if (investorEmailField != null) {
     investorEmailText = investorEmailField.get();
    } else {
     investorEmailText = null;
    }
   } else {
    investorEmailText = null;
   }
   if ((0x48040000000L & dirtyFlags) != 0L) {
    ObservableBoolean buttonEnabledField;
    if (formState != null) {
     buttonEnabledField = formState.buttonEnabled;
    } else {
     buttonEnabledField = null;
    }
    updateRegistration(30, buttonEnabledField);
    if (buttonEnabledField != null) {
     buttonEnabledValue = buttonEnabledField.get();
    } else {
     buttonEnabledValue = false;
    }
    if ((0x48040000000L & dirtyFlags) != 0L) {
     if (buttonEnabledValue) {
      dirtyFlags = 0x40000000000000L | dirtyFlags;
     } else {
      dirtyFlags = 0x20000000000000L | dirtyFlags;
     }
    }
   } else {
    buttonEnabledValue = false;
   }
   if ((0x48080000000L & dirtyFlags) != 0L) {
    ObservableBoolean netBankingVisibleField;
    if (formState != null) {
     netBankingVisibleField = formState.netBankingVisible;
    } else {
     netBankingVisibleField = null;
    }
    updateRegistration(31, netBankingVisibleField);
    boolean netBankingVisibleValue;
    if (netBankingVisibleField != null) {
     netBankingVisibleValue = netBankingVisibleField.get();
    } else {
     netBankingVisibleValue = false;
    }
    if ((0x48080000000L & dirtyFlags) != 0L) {
     if (netBankingVisibleValue) {
      dirtyFlags |= 0x100000000000L;
     } else {
      dirtyFlags |= 0x80000000000L;
     }
    }
    netBankingVisibility = netBankingVisibleValue ? View.VISIBLE : View.GONE;
   } else {
    netBankingVisibility = 0;
   }
   if ((0x48100000000L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> fourthAccountField;
    if (formState != null) {
     fourthAccountField = formState.fourthAccount;
    } else {
     fourthAccountField = null;
    }
    updateRegistration(32, fourthAccountField);
    if (fourthAccountField != null) {
     fourthAccountRecord = fourthAccountField.get();
    } else {
     fourthAccountRecord = null;
    }
   } else {
    fourthAccountRecord = null;
   }
   if ((0x48200000000L & dirtyFlags) != 0L) {
    ObservableBoolean showOtmWarningField;
    if (formState != null) {
     showOtmWarningField = formState.showOtmWarning;
    } else {
     showOtmWarningField = null;
    }
    updateRegistration(33, showOtmWarningField);
    boolean showOtmWarningValue;
    if (showOtmWarningField != null) {
     showOtmWarningValue = showOtmWarningField.get();
    } else {
     showOtmWarningValue = false;
    }
    if ((0x48200000000L & dirtyFlags) != 0L) {
     if (showOtmWarningValue) {
      dirtyFlags2 |= 0x1000L;
     } else {
      dirtyFlags2 |= 0x800L;
     }
    }
    otmWarningVisibility = showOtmWarningValue ? View.VISIBLE : View.GONE;
   } else {
    otmWarningVisibility = 0;
   }
   if ((0x48400000000L & dirtyFlags) != 0L) {
    ObservableBoolean showDepositFieldField;
    if (formState != null) {
     showDepositFieldField = formState.showDepositField;
    } else {
     showDepositFieldField = null;
    }
    updateRegistration(34, showDepositFieldField);
    boolean showDepositFieldValue;
    if (showDepositFieldField != null) {
     showDepositFieldValue = showDepositFieldField.get();
    } else {
     showDepositFieldValue = false;
    }
    if ((0x48400000000L & dirtyFlags) != 0L) {
     if (showDepositFieldValue) {
      dirtyFlags |= 0x100000000000000L;
      dirtyFlags2 |= 0x100L;
     } else {
      dirtyFlags |= 0x80000000000000L;
      dirtyFlags2 |= 0x80L;
     }
    }
    // showDepositField splits the same way: debitCardLayout gets the inverse, while divider,
    // itemList and noteContainer get the direct visibility.
    if (showDepositFieldValue) {
     depositFieldHiddenVisibility = View.GONE;
    } else {
     depositFieldHiddenVisibility = View.VISIBLE;
    }
    depositFieldVisibility = showDepositFieldValue ? View.VISIBLE : View.GONE;
   } else {
    depositFieldVisibility = 0;
    depositFieldHiddenVisibility = 0;
   }
   if ((0x48800000000L & dirtyFlags) != 0L) {
    ObservableBoolean termsEnabledField;
    if (formState != null) {
     termsEnabledField = formState.termsEnabled;
    } else {
     termsEnabledField = null;
    }
    updateRegistration(35, termsEnabledField);
    boolean termsEnabledValue;
    if (termsEnabledField != null) {
     termsEnabledValue = termsEnabledField.get();
    } else {
     termsEnabledValue = false;
    }
    if ((0x48800000000L & dirtyFlags) != 0L) {
     if (termsEnabledValue) {
      dirtyFlags |= 0x4000000000000L;
     } else {
      dirtyFlags |= 0x2000000000000L;
     }
    }
    termsEnabledVisibility = termsEnabledValue ? View.VISIBLE : View.GONE;
   } else {
    termsEnabledVisibility = 0;
   }
   if ((0x49000000000L & dirtyFlags) != 0L) {
    ObservableField<String> amountThreeField;
    if (formState != null) {
     amountThreeField = formState.amountThree;
    } else {
     amountThreeField = null;
    }
    updateRegistration(36, amountThreeField);
    if (amountThreeField != null) {
     // amountThree goes into rupeeTextThree raw, without the rupee format used for amountOne and
     // amountTwo.
     amountThreeText = amountThreeField.get();
    } else {
     amountThreeText = null;
    }
   } else {
    amountThreeText = null;
   }
   if ((0x4a000000000L & dirtyFlags) != 0L) {
    ObservableField<TransactionRecord> otmAccountField;
    if (formState != null) {
     // The Bank field: the account the presenter picks and submits (nonOtmAccount), as the phone
     // form shows it.
     otmAccountField = formState.nonOtmAccount;
    } else {
     otmAccountField = null;
    }
    updateRegistration(37, otmAccountField);
    if (otmAccountField != null) {
     otmAccountRecord = otmAccountField.get();
    } else {
     otmAccountRecord = null;
    }
   } else {
    otmAccountRecord = null;
   }
   if ((0x4c000000000L & dirtyFlags) != 0L) {
    ObservableField<String> amountOneField;
    if (formState != null) {
     amountOneField = formState.amountOne;
    } else {
     amountOneField = null;
    }
    updateRegistration(38, amountOneField);
    String amountOneValue = amountOneField != null ? amountOneField.get() : null;
    amountOneText = rupeeTextOne.getResources().getString(com.briteTo.R.string.rupee_with_arg, amountOneValue);
   } else {
    amountOneText = null;
   }
  } else {
   secondaryHiddenVisibility = 0;
   otmWarningVisibility = 0;
   amountTextText = null;
   otmEnabledVisibility = 0;
   termsAcceptedValue = false;
   referenceIdText = null;
   depositFieldVisibility = 0;
   amountInWordsValue = null;
   showRetryVisibility = 0;
   investorEmailText = null;
   fourthAccountRecord = null;
   primaryFieldEnabledValue = false;
   termsVariant = 0;
   amountOneText = null;
   depositIdText = null;
   secondaryVisibility = 0;
   upiVisibility = 0;
   secondContainerVisibility = 0;
   fifthAmountEnabledValue = false;
   primaryFieldVisibility = 0;
   showFolioVisibility = 0;
   otmOption = null;
   depositFieldHiddenVisibility = 0;
   buttonEnabledValue = false;
   submitLoadingVisibility = 0;
   termsEnabledVisibility = 0;
   thirdAccountRecord = null;
   depositVisibility = 0;
   investorNameText = null;
   selectedAccountRecord = null;
   amountTwoText = null;
   etfEnabledValue = false;
   fifthAccountRecord = null;
   paymentMode = null;
   amountEnabledVisibility = 0;
   netBankingVisibility = 0;
   nonOtmAccountRecord = null;
   amountThreeText = null;
   otmAccountRecord = null;
   declarationAcceptedValue = false;
   switchCheckedValue = false;
   folioNumberText = null;
  }
  if ((0x48000800000L & dirtyFlags) != 0L) {
   // nonOtmAccountRecord drives primaryAmountField, while otmAccountRecord drives
   // secondaryAmountField further down.
   CommonTransactionField.setRecord(this.primaryAmountField, nonOtmAccountRecord);
  }
  // Only bit 42 gates listener wiring. Text watchers, radio, checkbox and terms listeners and
  // click callbacks are attached once per invalidateAll, not on every field change.
  if ((0x40000000000L & dirtyFlags) != 0L) {
   this.primaryAmountField.setOnClickListener(mCallback5);
   this.secondaryAmountField.setOnClickListener(mCallback10);
   TextViewBindingAdapter.setTextWatcher(this.firstEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
           (TextViewBindingAdapter.AfterTextChanged) null, onNameChanged);
   TextViewBindingAdapter.setTextWatcher(this.secondEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
           (TextViewBindingAdapter.AfterTextChanged) null, onEmailChanged);
   RadioGroupBindingAdapter.setListeners(this.optionsGroup, (RadioGroup.OnCheckedChangeListener) null, onPaymentOptionChanged);
   AmountToWords.setTextChangedListener(amountInWords, onAmountTextChanged);
   RadioGroupBindingAdapter.setListeners(this.secondOptionsGroup, (RadioGroup.OnCheckedChangeListener) null, onPurchaseOptionChanged);
   amountField.setOnClickListener(mCallback4);
   labelOne.setOnClickListener(mCallback3);
   TermsAndConditionsLayout.setCheckedChangedListener(this.termsLayout, onTermsChanged);
   thirdContainer.setOnClickListener(mCallback7);
   thirdAmountField.setOnClickListener(mCallback6);
   this.fourthAmountField.setOnClickListener(mCallback8);
   fifthAmountField.setOnClickListener(mCallback9);
   TermsAndConditionsLayout.setCheckedChangedListener(secondTermsLayout, onSecondTermsChanged);
   footerText.setOnClickListener(mCallback1);
   CompoundButtonBindingAdapter.setListeners(agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, onCheckedChanged);
   checkboxRow.setOnClickListener(mCallback2);
   TextViewBindingAdapter.setTextWatcher(inputEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null,
           (TextViewBindingAdapter.AfterTextChanged) null, onPanChanged);
  }
  if ((0x48000000800L & dirtyFlags) != 0L) {
   this.primaryAmountField.setEnabled(primaryFieldEnabledValue);
  }
  if ((0x48000200000L & dirtyFlags) != 0L) {
   this.primaryAmountField.setVisibility(primaryFieldVisibility);
  }
  if ((0x4a000000000L & dirtyFlags) != 0L) {
   CommonTransactionField.setRecord(this.secondaryAmountField, otmAccountRecord);
  }
  if ((0x48000000100L & dirtyFlags) != 0L) {
   this.secondaryAmountField.setVisibility(secondaryHiddenVisibility);
   optionsContainer.setVisibility(secondaryHiddenVisibility);
   dateLayout.setVisibility(secondaryVisibility);
   labelThree.setVisibility(secondaryHiddenVisibility);
   progressContainer.setVisibility(secondaryHiddenVisibility);
   TermsAndConditionsLayout.setVariant(this.termsLayout, termsVariant);
   secondTermsLayout.setVisibility(secondaryHiddenVisibility);
  }
  if ((0x48020000000L & dirtyFlags) != 0L) {
   // firstEditText is filled from investorEmail, and onNameChanged writes firstEditText back into
   // investorEmail, so this view and that field form one two-way pair.
   // TextViewBindingAdapter.setText skips identical text, which stops the watcher's write-back
   // from looping.
   TextViewBindingAdapter.setText(this.firstEditText, investorEmailText);
  }
  if ((0x48001000000L & dirtyFlags) != 0L) {
   // secondEditText pairs two-way with investorName through onEmailChanged, the mirror of the pair
   // above.
   TextViewBindingAdapter.setText(this.secondEditText, investorNameText);
  }
  if ((0x48000001000L & dirtyFlags) != 0L) {
   // radioIdForOtm turns the model value into a button id. setCheckedButton only acts when the id
   // differs, so the write from onPaymentOptionChanged does not bounce back.
   RadioGroupBindingAdapter.setCheckedButton(this.optionsGroup, PurchaseRadioMapper.radioIdForOtm(otmOption));
  }
  if ((0x48000000002L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(this.titleText, folioNumberText);
  }
  if ((0x48000040000L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(subtitleText, depositIdText);
  }
  if ((0x48000002000L & dirtyFlags) != 0L) {
   amountInWords.setText(amountInWordsValue);
  }
  if ((0x48000000010L & dirtyFlags) != 0L) {
   // Same round trip for secondOptionsGroup and paymentModeField through onPurchaseOptionChanged.
   RadioGroupBindingAdapter.setCheckedButton(this.secondOptionsGroup, PurchaseRadioMapper.radioIdForPaymentMode(paymentMode));
  }
  if ((0x48000000020L & dirtyFlags) != 0L) {
   CommonTransactionField.setRecord(amountField, selectedAccountRecord);
  }
  if ((0x48200000000L & dirtyFlags) != 0L) {
   // amountField's visibility follows showOtmWarning.
   amountField.setVisibility(otmWarningVisibility);
  }
  if ((0x48000000004L & dirtyFlags) != 0L) {
   // netBankingLayout's visibility follows showFolioField.
   netBankingLayout.setVisibility(showFolioVisibility);
  }
  if ((0x48400000000L & dirtyFlags) != 0L) {
   debitCardLayout.setVisibility(depositFieldHiddenVisibility);
   divider.setVisibility(depositFieldVisibility);
   this.itemList.setVisibility(depositFieldVisibility);
   noteContainer.setVisibility(depositFieldVisibility);
  }
  if ((0x4c000000000L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(rupeeTextOne, amountOneText);
  }
  if ((0x48002000000L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(rupeeTextTwo, amountTwoText);
  }
  if ((0x49000000000L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(rupeeTextThree, amountThreeText);
  }
  if ((0x48000008000L & dirtyFlags) != 0L) {
   // otmLayout's visibility follows showRetry.
   otmLayout.setVisibility(showRetryVisibility);
  }
  if ((0x48800000000L & dirtyFlags) != 0L) {
   labelOne.setVisibility(termsEnabledVisibility);
  }
  if ((0x48008000000L & dirtyFlags) != 0L) {
   TextViewBindingAdapter.setText(labelTwo, amountTextText);
  }
  if ((0x48000000001L & dirtyFlags) != 0L) {
   this.secondContainer.setVisibility(secondContainerVisibility);
  }
  if ((0x48000004000L & dirtyFlags) != 0L) {
   this.termsLayout.setChecked(termsAcceptedValue);
  }
  if ((0x48000010000L & dirtyFlags) != 0L) {
   // termsLayout's visibility follows submitLoading: true shows it, and false or a missing field
   // hides it.
   this.termsLayout.setVisibility(submitLoadingVisibility);
  }
  if ((0x48000080000L & dirtyFlags) != 0L) {
   // Both buttons share the single etfEnabled flag.
   this.optionTwoButton.setEnabled(etfEnabledValue);
   this.optionFiveButton.setEnabled(etfEnabledValue);
  }
  if ((0x48040000000L & dirtyFlags) != 0L) {
   thirdContainer.setEnabled(buttonEnabledValue);
  }
  if ((0x48000100000L & dirtyFlags) != 0L) {
   this.optionSixButton.setVisibility(amountEnabledVisibility);
  }
  if ((0x48010000000L & dirtyFlags) != 0L) {
   this.optionSevenButton.setVisibility(otmEnabledVisibility);
   // optionSevenButton and bottomContainer both follow otmEnabled.
   bottomContainer.setVisibility(otmEnabledVisibility);
  }
  if ((0x48000400000L & dirtyFlags) != 0L) {
   CommonTransactionField.setRecord(thirdAmountField, thirdAccountRecord);
  }
  if ((0x48100000000L & dirtyFlags) != 0L) {
   CommonTransactionField.setRecord(this.fourthAmountField, fourthAccountRecord);
  }
  if ((0x48000000040L & dirtyFlags) != 0L) {
   this.fourthAmountField.setVisibility(depositVisibility);
  }
  if ((0x48000000200L & dirtyFlags) != 0L) {
   fifthAmountField.setEnabled(fifthAmountEnabledValue);
  }
  if ((0x48000000080L & dirtyFlags) != 0L) {
   CommonTransactionField.setRecord(fifthAmountField, fifthAccountRecord);
  }
  if ((0x48004000000L & dirtyFlags) != 0L) {
   secondTermsLayout.setChecked(declarationAcceptedValue);
  }
  if ((0x48000000400L & dirtyFlags) != 0L) {
   footerText.setVisibility(upiVisibility);
  }
  if ((0x48000020000L & dirtyFlags) != 0L) {
   // CompoundButtonBindingAdapter.setChecked skips an unchanged state, so the write-back from
   // onCheckedChanged does not re-enter.
   CompoundButtonBindingAdapter.setChecked(agreeCheckBox, switchCheckedValue);
  }
  if ((0x48080000000L & dirtyFlags) != 0L) {
   // checkboxRow's visibility follows netBankingVisible.
   checkboxRow.setVisibility(netBankingVisibility);
  }
  if ((0x48000000008L & dirtyFlags) != 0L) {
   // inputEditText pairs two-way with referenceId through onPanChanged. Unchanged text is skipped
   // here as well.
   TextViewBindingAdapter.setText(inputEditText, referenceIdText);
  }
 }

 @Override
 public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
  // Source ids map to views as follows: 1 secondaryAmountField, 2 primaryAmountField, 3
  // amountField, 4 fifthAmountField, 5 thirdAmountField, 6 fourthAmountField, 7 footerText, 8
  // checkboxRow, 9 labelOne, 10 thirdContainer. Ids 4 to 6 go to purchaseCallbacks and the rest to
  // formCallbacks.
  switch (sourceId) {
   case 1: {
    // The presenter is read into a local once, so a concurrent setter cannot null it between the
    // check and the call. With no presenter set, the click does nothing.
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onSecondaryFieldClicked();
    }
    break;
   }
   case 2: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onPrimaryFieldClicked();
    }
    break;
   }
   case 3: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onAmountFieldClicked();
    }
    break;
   }
   case 4: {
    PurchaseContract.Presenter localPurchaseCallbacks = purchaseCallbacks;
    if (localPurchaseCallbacks != null) {
     localPurchaseCallbacks.onFifthAmountFieldClicked();
    }
    break;
   }
   case 5: {
    PurchaseContract.Presenter localPurchaseCallbacks = purchaseCallbacks;
    if (localPurchaseCallbacks != null) {
     localPurchaseCallbacks.onThirdAmountFieldClicked();
    }
    break;
   }
   case 6: {
    PurchaseContract.Presenter localPurchaseCallbacks = purchaseCallbacks;
    if (localPurchaseCallbacks != null) {
     localPurchaseCallbacks.onFourthAmountFieldClicked();
    }
    break;
   }
   case 7: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onCheckboxRowClicked();
    }
    break;
   }
   case 8: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onCheckboxRowClicked();
    }
    break;
   }
   case 9: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onLabelClicked();
    }
    break;
   }
   case 10: {
    SubmitContract.SubmitPresenter localFormCallbacks = formCallbacks;
    if (localFormCallbacks != null) {
     localFormCallbacks.onThirdContainerClicked();
    }
    break;
   }
   default:
    break;
  }
 }
}
