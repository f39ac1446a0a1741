/*
 * Keeps the views of a fund-switch form in step with a SwitchViewModel and forwards the form's
 * clicks and checked changes to a SwitchContract.Presenter. Setters and observable-change handlers
 * only set bits in mDirtyFlags under a lock and then ask for a rebind. executeBindings later takes
 * and clears those bits, rereads and re-registers each observable whose bit is set, and pushes the
 * values into the views. Three text callbacks copy edited text back into view-model fields, and
 * numbered listener objects route every UI event through the _internalCallback methods to the
 * presenter. Bit 0x800000, set by invalidateAll, forces a full pass that also attaches every
 * listener.
 */
package com.briteTo.databinding;

import android.view.View;

/**
 * Implements the three callback interfaces so that each numbered listener object built in the
 * constructor calls back into this binding, tagged with its source id.
 */
public class SwitchDetailBinding extends AbstractTransactionFormBinding implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnCheckedChangeListener1.Listener, android.databinding.generated.callback.OnClickListener.Listener {
	/**
	 * mapBindings gathers 33 views from the inflated root, found either by binding tag or by the
	 * ids in sViewsWithIds, into the array that the private constructor slices up.
	 */
	public SwitchDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
	}

	private SwitchDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root,
			Object[] bindings) {
		// Tells the superclass there are 21 observable slots to track and hands it the views it
		// keeps as fields. Array indices follow mapBindings' order, so slots 29 to 32 are the four
		// views found by id.
		super(bindingComponent, root, 21, null, (com.briteTo.ui.customviews.CommonTransactionField) bindings[5], (com.briteTo.ui.customviews.CommonTransactionField) bindings[4], (com.briteTo.ui.customviews.IPruMFEditText) bindings[26], (android.widget.LinearLayout) bindings[28], (com.briteTo.ui.customviews.IPruMFTextView) bindings[7], (com.briteTo.ui.customviews.IPruMFTextView) bindings[6], (com.briteTo.ui.customviews.IPruMFTextView) bindings[29], (com.briteTo.ui.customviews.IPruMFTextView) bindings[12], (com.briteTo.ui.customviews.IPruMFTextView) bindings[11], (com.briteTo.ui.customviews.IPruMFTextView) bindings[31], (com.briteTo.ui.customviews.IPruMFTextView) bindings[32], (com.briteTo.ui.customviews.IPruMFTextView) bindings[30], (android.widget.LinearLayout) bindings[24], (android.widget.CheckBox) bindings[25], null, (android.widget.LinearLayout) bindings[21], (android.widget.LinearLayout) bindings[27], (android.widget.RadioGroup) bindings[14], (android.widget.RadioButton) bindings[20], (android.widget.RadioButton) bindings[18], (android.widget.RadioGroup) bindings[17], (android.widget.RadioButton) bindings[16], (android.widget.RadioButton) bindings[15], (android.widget.RadioButton) bindings[19]);
		// Each view's tag is cleared once mapBindings has used it to find that view, and the same
		// is done for every mapped view below.
		this.amountField.setTag(null);
		this.secondaryAmountField.setTag(null);
		this.percentageInput.setTag(null);
		this.buttonsLayout.setTag(null);
		this.okButton.setTag(null);
		this.labelAmount.setTag(null);
		this.labelFrequency.setTag(null);
		this.labelCapAmount.setTag(null);
		this.sectionLayout.setTag(null);
		this.checkBox.setTag(null);
		this.sectionTop.setTag(null);
		// The views from here down are kept by this class itself; the others were stored by the
		// superclass constructor.
		this.switchContainer = (android.widget.RelativeLayout) bindings[0];
		this.switchContainer.setTag(null);
		this.detailContainer = (android.widget.LinearLayout) bindings[1];
		this.detailContainer.setTag(null);
		this.amountField3 = (com.briteTo.ui.customviews.CommonTransactionField) bindings[10];
		this.amountField3.setTag(null);
		this.balanceContainer = (android.widget.LinearLayout) bindings[13];
		this.balanceContainer.setTag(null);
		this.unitsText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[2];
		this.unitsText.setTag(null);
		this.amountEdit = (com.briteTo.ui.customviews.IPruMFEditText) bindings[22];
		this.amountEdit.setTag(null);
		this.amountInWords = (com.briteTo.ui.customviews.AmountToWords) bindings[23];
		this.amountInWords.setTag(null);
		this.fieldOne = (com.briteTo.ui.customviews.CommonTransactionField) bindings[3];
		this.fieldOne.setTag(null);
		this.fieldTwo = (com.briteTo.ui.customviews.CommonTransactionField) bindings[8];
		this.fieldTwo.setTag(null);
		this.fieldThree = (com.briteTo.ui.customviews.CommonTransactionField) bindings[9];
		this.fieldThree.setTag(null);
		this.sectionBottom.setTag(null);
		this.radioGroupCap.setTag(null);
		this.radioAmount.setTag(null);
		this.radioDate.setTag(null);
		this.radioGroupFrequency.setTag(null);
		this.radioMonthly.setTag(null);
		this.radioQuarterly.setTag(null);
		this.radioYearly.setTag(null);
		// Stores this binding on the root view so the binding can be found again from that view.
		setRootTag(root);
		// listeners
		mRadioListenerOne = new android.databinding.generated.callback.OnCheckedChangeListener1(this, 7);
		// The second argument is the source id that the _internalCallback methods switch on.
		// Radio-group listeners 7 and 8 lead to onOptionChanged and onFrequencyChanged.
		mRadioListenerTwo = new android.databinding.generated.callback.OnCheckedChangeListener1(this, 8);
		// Click source ids lead to presenter calls: 5 to onReset, 6 to onFundSelected, 11 to
		// onSubmitClicked, 9 to onSwitchAll, 3 to onPause, 4 to onDetach, 1 to onStart and 2 to
		// onResume.
		mClickListenerOne = new android.databinding.generated.callback.OnClickListener(this, 5);
		mClickListenerTwo = new android.databinding.generated.callback.OnClickListener(this, 6);
		mClickListenerThree = new android.databinding.generated.callback.OnClickListener(this, 11);
		mClickListenerFour = new android.databinding.generated.callback.OnClickListener(this, 9);
		// Id 10 is the only compound-button listener, so its callback does not need to check the
		// id.
		mCheckListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 10);
		mClickListenerFive = new android.databinding.generated.callback.OnClickListener(this, 3);
		mClickListenerSix = new android.databinding.generated.callback.OnClickListener(this, 4);
		mClickListenerSeven = new android.databinding.generated.callback.OnClickListener(this, 1);
		mClickListenerEight = new android.databinding.generated.callback.OnClickListener(this, 2);
		// Field initializers have already run, so mDirtyFlags holds all ones here. invalidateAll
		// replaces that with just 0x800000, so the first pass both attaches the listeners and
		// reads every observable.
		invalidateAll();
	}
	/**
	 * The layout includes no other layouts.
	 */
	private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		// These four views have no binding tag and are found by id. The numbers are their slots in
		// the bindings array and match the indices 29 to 32 cast in the super call.
		sViewsWithIds = new android.util.SparseIntArray();
		sViewsWithIds.put(com.briteTo.R.id.investor_switch_detail_bal_units_static_text, 29);
		sViewsWithIds.put(com.briteTo.R.id.investor_switch_detail_rupee3, 30);
		sViewsWithIds.put(com.briteTo.R.id.investor_switch_detail_rupee1, 31);
		sViewsWithIds.put(com.briteTo.R.id.investor_switch_detail_rupee2, 32);
	}
	// views
	private final android.widget.RelativeLayout switchContainer;
	/**
	 * Each of these views is both assigned and has its tag cleared in the private constructor.
	 */
	private final android.widget.LinearLayout detailContainer;
	private final com.briteTo.ui.customviews.CommonTransactionField amountField3;
	private final android.widget.LinearLayout balanceContainer;
	private final com.briteTo.ui.customviews.IPruMFTextView unitsText;
	private final com.briteTo.ui.customviews.IPruMFEditText amountEdit;
	private final com.briteTo.ui.customviews.AmountToWords amountInWords;
	private final com.briteTo.ui.customviews.CommonTransactionField fieldOne;
	private final com.briteTo.ui.customviews.CommonTransactionField fieldTwo;
	private final com.briteTo.ui.customviews.CommonTransactionField fieldThree;
	// listeners
	private final android.widget.RadioGroup.OnCheckedChangeListener mRadioListenerOne;
	/**
	 * All listeners are final and built once. Each event reads the presenter field when it fires,
	 * so swapping the presenter needs no new listeners.
	 */
	private final android.widget.RadioGroup.OnCheckedChangeListener mRadioListenerTwo;
	private final android.view.View.OnClickListener mClickListenerOne;
	private final android.view.View.OnClickListener mClickListenerTwo;
	private final android.view.View.OnClickListener mClickListenerThree;
	private final android.view.View.OnClickListener mClickListenerFour;
	private final android.widget.CompoundButton.OnCheckedChangeListener mCheckListener;
	private final android.view.View.OnClickListener mClickListenerFive;
	private final android.view.View.OnClickListener mClickListenerSix;
	private final android.view.View.OnClickListener mClickListenerSeven;
	private final android.view.View.OnClickListener mClickListenerEight;
	// Inverse Binding Event Handlers
	private android.databinding.InverseBindingListener percentageInputTextCallback = new android.databinding.InverseBindingListener() {
		// Runs after percentageInput's text changes and copies that text into
		// switchTransaction.arnCodeEdit. If there is no view model, or the field is null, the edit
		// is silently dropped.
		@Override
		public void onChange() {
			// Inverse of switchTransaction.arnCodeEdit.get()
			java.lang.String arnCodeEditText = android.databinding.adapters.TextViewBindingAdapter.getTextString(percentageInput);
			// Reads the field when the event fires, so the text goes to the view model that was
			// set most recently.
			com.briteTo.transaction.switching.SwitchViewModel switchTransaction = SwitchDetailBinding.this.switchTransaction;
			if (switchTransaction != null) {
				android.databinding.ObservableField<java.lang.String> switchTransactionArnCodeEdit = switchTransaction.arnCodeEdit;
				if (switchTransactionArnCodeEdit != null) {
					switchTransactionArnCodeEdit.set(arnCodeEditText);
				}
			}
		}
	};
	private android.databinding.InverseBindingListener amountEditTextCallback = new android.databinding.InverseBindingListener() {
		// Runs after amountEdit's text changes and copies the text into switchTransaction.units. A
		// null view model or field drops the edit.
		@Override
		public void onChange() {
			// Inverse of switchTransaction.units.get()
			java.lang.String unitsText = android.databinding.adapters.TextViewBindingAdapter.getTextString(amountEdit);
			com.briteTo.transaction.switching.SwitchViewModel switchTransaction = SwitchDetailBinding.this.switchTransaction;
			if (switchTransaction != null) {
				android.databinding.ObservableField<java.lang.String> switchTransactionUnits = switchTransaction.units;
				if (switchTransactionUnits != null) {
					switchTransactionUnits.set(unitsText);
				}
			}
		}
	};
	private android.databinding.InverseBindingListener amountInWordsTextCallback = new android.databinding.InverseBindingListener() {
		// Fired through the hook that AmountToWords.setTextAttrChanged installs. It copies
		// amountInWords.getText() into switchTransaction.amount, unless the view model or field is
		// null.
		@Override
		public void onChange() {
			// Inverse of switchTransaction.amount.get()
			java.lang.String amountText = amountInWords.getText();
			com.briteTo.transaction.switching.SwitchViewModel switchTransaction = SwitchDetailBinding.this.switchTransaction;
			if (switchTransaction != null) {
				android.databinding.ObservableField<java.lang.String> switchTransactionAmount = switchTransaction.amount;
				if (switchTransactionAmount != null) {
					switchTransactionAmount.set(amountText);
				}
			}
		}
	};

	/**
	 * Assigns rather than ORs the flag. Every mask in executeBindings includes 0x800000, so any
	 * bits that were pending are covered by the full pass anyway.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
				mDirtyFlags = 0x800000L;
		}
		// The flag is set before the rebind request, so the scheduled pass sees it.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		// Any bit counts as pending, including the presenter bit 0x400000, even though
		// executeBindings reads nothing for it.
		synchronized (this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void setSwitchTransaction(com.briteTo.transaction.switching.SwitchViewModel SwitchTransaction) {
		// Bit 0x200000 is part of every value mask. A new view model therefore makes the next pass
		// reread all 21 observables and move each registration to the new model's fields.
		this.switchTransaction = SwitchTransaction;
		synchronized(this) {
			mDirtyFlags |= 0x200000L;
		}
		// 63 is the property id reported to observers of this binding for this variable.
		notifyPropertyChanged(63);
		super.requestRebind();
	}
	/**
	 * The presenter bit 0x400000 is absent from every value mask, so a new presenter alone updates
	 * no view. The callbacks read switchTransactionDetails when the event fires, so the new
	 * presenter takes effect at once.
	 */
	@Override
	public void setSwitchTransactionDetails(com.briteTo.transaction.switching.SwitchContract.Presenter SwitchTransactionDetails) {
		this.switchTransactionDetails = SwitchTransactionDetails;
		synchronized(this) {
			mDirtyFlags |= 0x400000L;
		}
		// 46 is the property id reported for the presenter variable.
		notifyPropertyChanged(46);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot number passed to updateRegistration, and slot n sets bit 1 <<
		// n. For example, slot 5 (amountVisible) sets 0x20. Returning true tells the caller that a
		// rebind is needed.
		switch (localFieldId) {
		// Slot 0 holds switchTransaction.unitsVisible, which drives checkBox's checked state.
		case 0 :
			return onChangeAccountSelected((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 1 holds toScheme, shown in fieldThree.
		case 1 :
			return onChangeSourceFund((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 2 holds fromSchemeOption, shown in amountField.
		case 2 :
			return onChangeTargetFund((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 3 holds isByAmount, which drives sectionTop and radioAmount.
		case 3 :
			return onChangeSwitchAll((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 4 holds isByUnits, which drives amountEdit, amountInWords and radioYearly.
		case 4 :
			return onChangeFeeWaived((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 5 holds amountVisible, which drives four container and field visibilities.
		case 5 :
			return onChangeUnitsFlag((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 6 holds isLoading, which drives radioMonthly and radioQuarterly.
		case 6 :
			return onChangeAmountFlag((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 7 holds remarks, shown in unitsText.
		case 7 :
			return onChangeAmountText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 8 holds amount, shown in amountInWords.
		case 8 :
			return onChangeUnitsText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 9 holds arnCodeEdit, shown in percentageInput.
		case 9 :
			return onChangeBalanceText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 10 holds units, shown in amountEdit.
		case 10 :
			return onChangeRupeeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 11 holds fromFolio, shown in labelCapAmount.
		case 11 :
			return onChangeNoteText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 12 holds isSubmitEnabled, which drives sectionBottom's visibility.
		case 12 :
			return onChangeAddressFlag((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 13 holds switchUnits, shown in labelAmount.
		case 13 :
			return onChangeTitleText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 14 holds toSchemeCode, shown in amountField3.
		case 14 :
			return onChangeSwitchOutFund((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 15 holds toSchemeOption, shown in fieldTwo.
		case 15 :
			return onChangeSwitchInFund((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 16 holds fromScheme, shown in secondaryAmountField.
		case 16 :
			return onChangeFundList((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 17 holds amountEnabled, which drives radioDate's checked state.
		case 17 :
			return onChangeVisibleFlag((android.databinding.ObservableBoolean) object, fieldId);
		// Slot 18 holds toFolio, shown in labelFrequency.
		case 18 :
			return onChangeHintText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		// Slot 19 holds fromSchemeType, shown in fieldOne.
		case 19 :
			return onChangeDateFund((android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord>) object, fieldId);
		// Slot 20 holds amountText, shown on okButton.
		case 20 :
			return onChangeCodeText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
		}
		// A slot outside 0 to 20 marks nothing and asks for no rebind.
		return false;
	}
	// fieldId 0 stands for a change of the whole observable
	private boolean onChangeAccountSelected(android.databinding.ObservableBoolean accountSelected, int fieldId) {
		// A change reported under any other property id is ignored, and false means no rebind is
		// asked for. Every handler below follows this same pattern with its own bit.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSourceFund(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> sourceFund, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				// 0x2 is bit 1, matching slot 1.
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeTargetFund(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> targetFund, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSwitchAll(android.databinding.ObservableBoolean switchAll, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				// 0x8 is bit 3, matching slot 3.
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeFeeWaived(android.databinding.ObservableBoolean feeWaived, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeUnitsFlag(android.databinding.ObservableBoolean unitsFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeAmountFlag(android.databinding.ObservableBoolean amountFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeAmountText(android.databinding.ObservableField<java.lang.String> amountText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeUnitsText(android.databinding.ObservableField<java.lang.String> unitsText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				// 0x100 is bit 8, matching slot 8.
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeBalanceText(android.databinding.ObservableField<java.lang.String> balanceText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeRupeeText(android.databinding.ObservableField<java.lang.String> rupeeText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeNoteText(android.databinding.ObservableField<java.lang.String> noteText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeAddressFlag(android.databinding.ObservableBoolean addressFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeTitleText(android.databinding.ObservableField<java.lang.String> titleText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x2000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSwitchOutFund(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchOutFund, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x4000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeSwitchInFund(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchInFund, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x8000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeFundList(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> fundList, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x10000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVisibleFlag(android.databinding.ObservableBoolean visibleFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x20000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeHintText(android.databinding.ObservableField<java.lang.String> hintText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x40000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeDateFund(android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> dateFund, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x80000L;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeCodeText(android.databinding.ObservableField<java.lang.String> codeText, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				// 0x100000 is bit 20, the highest slot. The three bits above it belong to the view
				// model (0x200000), the presenter (0x400000) and the full pass (0x800000).
				mDirtyFlags |= 0x100000L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		// Takes and clears the pending bits in one locked step. A change that lands during the
		// pass then sets fresh bits and is bound again on the next pass, rather than being lost.
		long dirtyFlags = 0;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// localize variables for thread safety
		android.databinding.ObservableBoolean switchTransactionUnitsVisible = null;
		com.briteTo.transaction.model.TransactionRecord switchTransactionToSchemeGet = null;
		boolean switchTransactionUnitsVisibleGet = false;
		int switchTransactionIsByAmountVisibility = 0;
		boolean switchTransactionIsByAmountGet = false;
		// Both variables are copied once, so a setter running mid-pass cannot switch objects
		// halfway through.
		com.briteTo.transaction.switching.SwitchViewModel switchTransaction = this.switchTransaction;
		com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
		com.briteTo.transaction.model.TransactionRecord switchTransactionFromSchemeOptionGet = null;
		java.lang.String switchTransactionUnitsGet;
		boolean switchTransactionAmountEnabledGet;
		java.lang.String switchTransactionAmountTextGet;
		int switchTransactionIsByUnitsVisibility;
		com.briteTo.transaction.model.TransactionRecord switchTransactionFromSchemeGet;
		int switchTransactionIsSubmitEnabledVisibility;
		java.lang.String switchTransactionSwitchUnitsGet;
		boolean switchTransactionIsLoadingGet;
		com.briteTo.transaction.model.TransactionRecord switchTransactionFromSchemeTypeGet;
		boolean switchTransactionIsLoadingNot;
		int switchTransactionIsLoadingTextColor;
		com.briteTo.transaction.model.TransactionRecord switchTransactionToSchemeCodeGet;
		int switchTransactionAmountVisibleVisibility;
		java.lang.String switchTransactionToFolioGet;
		int switchTransactionIsByUnitsWordsVisibility;
		java.lang.String switchTransactionAmountGet;
		java.lang.String switchTransactionArnCodeEditGet;
		java.lang.String switchTransactionRemarksGet;
		java.lang.String switchTransactionFromFolioGet;
		com.briteTo.transaction.model.TransactionRecord switchTransactionToSchemeOptionGet;
		boolean switchTransactionIsByUnitsGet;
		int switchTransactionAmountVisibleInverseVisibility;
		// 0xbfffff covers every bit from 0 to 23 except the presenter bit 0x400000, so a change of
		// presenter alone skips every read. Each inner mask is 0xa00000 plus one slot bit: that
		// slot changed, the view model was replaced, or a full pass is running.
		if ((dirtyFlags & 0xbfffffL) != 0) {


			// Example: if only unitsVisible changes, the bits are 0x1. Since 0x1 & 0xa00001 is
			// nonzero, only this read and the checkBox block at the end run.
			if ((dirtyFlags & 0xa00001L) != 0) {
				if (switchTransaction != null) {
					// read switchTransaction.unitsVisible
					switchTransactionUnitsVisible = switchTransaction.unitsVisible;
				}
				// Points slot 0 at the current observable, or at null when there is no view model,
				// so later changes to it arrive in onFieldChange as slot 0.
				updateRegistration(0, switchTransactionUnitsVisible);


				if (switchTransactionUnitsVisible != null) {
					// read switchTransaction.unitsVisible.get()
					switchTransactionUnitsVisibleGet = switchTransactionUnitsVisible.get();
				}
			}
			if ((dirtyFlags & 0xa00002L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionToScheme;
				if (switchTransaction != null) {
					// read switchTransaction.toScheme
					switchTransactionToScheme = switchTransaction.toScheme;
				}
				else {
					switchTransactionToScheme = null;
				}
				updateRegistration(1, switchTransactionToScheme);


				if (switchTransactionToScheme != null) {
					// read switchTransaction.toScheme.get()
					switchTransactionToSchemeGet = switchTransactionToScheme.get();
				}
			}
			if ((dirtyFlags & 0xa00004L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionFromSchemeOption;
				if (switchTransaction != null) {
					// read switchTransaction.fromSchemeOption
					switchTransactionFromSchemeOption = switchTransaction.fromSchemeOption;
				}
				else {
					switchTransactionFromSchemeOption = null;
				}
				updateRegistration(2, switchTransactionFromSchemeOption);


				if (switchTransactionFromSchemeOption != null) {
					// read switchTransaction.fromSchemeOption.get()
					switchTransactionFromSchemeOptionGet = switchTransactionFromSchemeOption.get();
				}
			}
			if ((dirtyFlags & 0xa00008L) != 0) {
				android.databinding.ObservableBoolean switchTransactionIsByAmount;
				if (switchTransaction != null) {
					// read switchTransaction.isByAmount
					switchTransactionIsByAmount = switchTransaction.isByAmount;
				}
				else {
					switchTransactionIsByAmount = null;
				}
				updateRegistration(3, switchTransactionIsByAmount);


				if (switchTransactionIsByAmount != null) {
					// read switchTransaction.isByAmount.get()
					switchTransactionIsByAmountGet = switchTransactionIsByAmount.get();
				}
				// The bits set here and in the similar branches below go only into the local copy
				// and never back into mDirtyFlags.
				if((dirtyFlags & 0xa00008L) != 0) {
					if(switchTransactionIsByAmountGet) {
							dirtyFlags |= 0x2000000L;
					}
					else {
							dirtyFlags |= 0x1000000L;
					}
				}
				// read switchTransaction.isByAmount.get() ? View.GONE : View.VISIBLE
				switchTransactionIsByAmountVisibility = switchTransactionIsByAmountGet ? android.view.View.GONE : android.view.View.VISIBLE;
			}
			// When isByUnits is true, amountEdit shows and amountInWords is hidden; when false it
			// is the reverse. A null view model or field counts as false.
			if ((dirtyFlags & 0xa00010L) != 0) {
				android.databinding.ObservableBoolean switchTransactionIsByUnits;
				if (switchTransaction != null) {
					// read switchTransaction.isByUnits
					switchTransactionIsByUnits = switchTransaction.isByUnits;
				}
				else {
					switchTransactionIsByUnits = null;
				}
				updateRegistration(4, switchTransactionIsByUnits);


				if (switchTransactionIsByUnits != null) {
					// read switchTransaction.isByUnits.get()
					switchTransactionIsByUnitsGet = switchTransactionIsByUnits.get();
				}
				else {
					switchTransactionIsByUnitsGet = false;
				}
				if((dirtyFlags & 0xa00010L) != 0) {
					if(switchTransactionIsByUnitsGet) {
							dirtyFlags |= 0x20000000L;
							dirtyFlags |= 0x200000000L;
					}
					else {
							dirtyFlags |= 0x10000000L;
							dirtyFlags |= 0x100000000L;
					}
				}
				// read switchTransaction.isByUnits.get() ? View.VISIBLE : View.GONE
				switchTransactionIsByUnitsVisibility = switchTransactionIsByUnitsGet ? android.view.View.VISIBLE : android.view.View.GONE;
				// read switchTransaction.isByUnits.get() ? View.GONE : View.VISIBLE
				switchTransactionIsByUnitsWordsVisibility = switchTransactionIsByUnitsGet ? android.view.View.GONE : android.view.View.VISIBLE;
			}
			else {
				// These zeros never reach a view. The setter block for this value uses the same
				// mask, so it is skipped whenever this read is.
				switchTransactionIsByUnitsGet = false;
				switchTransactionIsByUnitsWordsVisibility = 0;
				switchTransactionIsByUnitsVisibility = 0;
			}
			// When amountVisible is true, balanceContainer shows and sectionLayout,
			// detailContainer and fieldOne are hidden. When it is false or missing, it is the
			// reverse.
			if ((dirtyFlags & 0xa00020L) != 0) {
				android.databinding.ObservableBoolean switchTransactionAmountVisible;
				if (switchTransaction != null) {
					// read switchTransaction.amountVisible
					switchTransactionAmountVisible = switchTransaction.amountVisible;
				}
				else {
					switchTransactionAmountVisible = null;
				}
				updateRegistration(5, switchTransactionAmountVisible);


				boolean switchTransactionAmountVisibleGet;
				if (switchTransactionAmountVisible != null) {
					// read switchTransaction.amountVisible.get()
					switchTransactionAmountVisibleGet = switchTransactionAmountVisible.get();
				}
				else {
					switchTransactionAmountVisibleGet = false;
				}
				if((dirtyFlags & 0xa00020L) != 0) {
					if(switchTransactionAmountVisibleGet) {
							dirtyFlags |= 0x800000000L;
							dirtyFlags |= 0x2000000000L;
					}
					else {
							dirtyFlags |= 0x400000000L;
							dirtyFlags |= 0x1000000000L;
					}
				}
				// read switchTransaction.amountVisible.get() ? View.VISIBLE : View.GONE
				switchTransactionAmountVisibleVisibility = switchTransactionAmountVisibleGet ? android.view.View.VISIBLE : android.view.View.GONE;
				// read switchTransaction.amountVisible.get() ? View.GONE : View.VISIBLE
				switchTransactionAmountVisibleInverseVisibility = switchTransactionAmountVisibleGet ? android.view.View.GONE : android.view.View.VISIBLE;
			}
			else {
				switchTransactionAmountVisibleInverseVisibility = 0;
				switchTransactionAmountVisibleVisibility = 0;
			}
			// While isLoading is true, radioMonthly is checked and radioQuarterly is unchecked,
			// disabled and coloured hint_text_color. Otherwise radioQuarterly is checked, enabled
			// and coloured black_heading. Both colours are resolved through radioQuarterly.
			if ((dirtyFlags & 0xa00040L) != 0) {
				android.databinding.ObservableBoolean switchTransactionIsLoading;
				if (switchTransaction != null) {
					// read switchTransaction.isLoading
					switchTransactionIsLoading = switchTransaction.isLoading;
				}
				else {
					switchTransactionIsLoading = null;
				}
				updateRegistration(6, switchTransactionIsLoading);


				if (switchTransactionIsLoading != null) {
					// read switchTransaction.isLoading.get()
					switchTransactionIsLoadingGet = switchTransactionIsLoading.get();
				}
				else {
					switchTransactionIsLoadingGet = false;
				}
				if((dirtyFlags & 0xa00040L) != 0) {
					if(switchTransactionIsLoadingGet) {
							dirtyFlags |= 0x80000000L;
					}
					else {
							dirtyFlags |= 0x40000000L;
					}
				}
				// read !switchTransaction.isLoading.get()
				switchTransactionIsLoadingNot = !switchTransactionIsLoadingGet;
				// read switchTransaction.isLoading.get() ? hint_text_color : black_heading
				switchTransactionIsLoadingTextColor = switchTransactionIsLoadingGet ? getColorFromResource(this.radioQuarterly, com.briteTo.R.color.hint_text_color) : getColorFromResource(this.radioQuarterly, com.briteTo.R.color.black_heading);
			}
			else {
				switchTransactionIsLoadingTextColor = 0;
				switchTransactionIsLoadingNot = false;
				switchTransactionIsLoadingGet = false;
			}
			// Reads slot 7 (remarks). A null view model or field yields null text for unitsText.
			if ((dirtyFlags & 0xa00080L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionRemarks;
				if (switchTransaction != null) {
					// read switchTransaction.remarks
					switchTransactionRemarks = switchTransaction.remarks;
				}
				else {
					switchTransactionRemarks = null;
				}
				updateRegistration(7, switchTransactionRemarks);


				if (switchTransactionRemarks != null) {
					// read switchTransaction.remarks.get()
					switchTransactionRemarksGet = switchTransactionRemarks.get();
				}
				else {
					switchTransactionRemarksGet = null;
				}
			}
			else {
				switchTransactionRemarksGet = null;
			}
			// Reads slot 8 (amount), which later goes to amountInWords through its own setText
			// rather than the text-view adapter.
			if ((dirtyFlags & 0xa00100L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionAmount;
				if (switchTransaction != null) {
					// read switchTransaction.amount
					switchTransactionAmount = switchTransaction.amount;
				}
				else {
					switchTransactionAmount = null;
				}
				updateRegistration(8, switchTransactionAmount);


				if (switchTransactionAmount != null) {
					// read switchTransaction.amount.get()
					switchTransactionAmountGet = switchTransactionAmount.get();
				}
				else {
					switchTransactionAmountGet = null;
				}
			}
			else {
				switchTransactionAmountGet = null;
			}
			// arnCodeEdit is two-way: this value is shown in percentageInput, and
			// percentageInputTextCallback writes edits back.
			if ((dirtyFlags & 0xa00200L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionArnCodeEdit;
				if (switchTransaction != null) {
					// read switchTransaction.arnCodeEdit
					switchTransactionArnCodeEdit = switchTransaction.arnCodeEdit;
				}
				else {
					switchTransactionArnCodeEdit = null;
				}
				updateRegistration(9, switchTransactionArnCodeEdit);


				if (switchTransactionArnCodeEdit != null) {
					// read switchTransaction.arnCodeEdit.get()
					switchTransactionArnCodeEditGet = switchTransactionArnCodeEdit.get();
				}
				else {
					switchTransactionArnCodeEditGet = null;
				}
			}
			else {
				switchTransactionArnCodeEditGet = null;
			}
			// units is two-way with amountEdit, through amountEditTextCallback.
			if ((dirtyFlags & 0xa00400L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionUnits;
				if (switchTransaction != null) {
					// read switchTransaction.units
					switchTransactionUnits = switchTransaction.units;
				}
				else {
					switchTransactionUnits = null;
				}
				updateRegistration(10, switchTransactionUnits);


				if (switchTransactionUnits != null) {
					// read switchTransaction.units.get()
					switchTransactionUnitsGet = switchTransactionUnits.get();
				}
				else {
					switchTransactionUnitsGet = null;
				}
			}
			else {
				switchTransactionUnitsGet = null;
			}
			// fromFolio fills labelCapAmount.
			if ((dirtyFlags & 0xa00800L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionFromFolio;
				if (switchTransaction != null) {
					// read switchTransaction.fromFolio
					switchTransactionFromFolio = switchTransaction.fromFolio;
				}
				else {
					switchTransactionFromFolio = null;
				}
				updateRegistration(11, switchTransactionFromFolio);


				if (switchTransactionFromFolio != null) {
					// read switchTransaction.fromFolio.get()
					switchTransactionFromFolioGet = switchTransactionFromFolio.get();
				}
				else {
					switchTransactionFromFolioGet = null;
				}
			}
			else {
				switchTransactionFromFolioGet = null;
			}
			// sectionBottom is visible only when isSubmitEnabled is true; a missing value hides
			// it.
			if ((dirtyFlags & 0xa01000L) != 0) {
				android.databinding.ObservableBoolean switchTransactionIsSubmitEnabled;
				if (switchTransaction != null) {
					// read switchTransaction.isSubmitEnabled
					switchTransactionIsSubmitEnabled = switchTransaction.isSubmitEnabled;
				}
				else {
					switchTransactionIsSubmitEnabled = null;
				}
				updateRegistration(12, switchTransactionIsSubmitEnabled);


				boolean switchTransactionIsSubmitEnabledGet;
				if (switchTransactionIsSubmitEnabled != null) {
					// read switchTransaction.isSubmitEnabled.get()
					switchTransactionIsSubmitEnabledGet = switchTransactionIsSubmitEnabled.get();
				}
				else {
					switchTransactionIsSubmitEnabledGet = false;
				}
				if((dirtyFlags & 0xa01000L) != 0) {
					if(switchTransactionIsSubmitEnabledGet) {
							dirtyFlags |= 0x8000000L;
					}
					else {
							dirtyFlags |= 0x4000000L;
					}
				}
				// read switchTransaction.isSubmitEnabled.get() ? View.VISIBLE : View.GONE
				switchTransactionIsSubmitEnabledVisibility = switchTransactionIsSubmitEnabledGet ? android.view.View.VISIBLE : android.view.View.GONE;
			}
			else {
				switchTransactionIsSubmitEnabledVisibility = 0;
			}
			// switchUnits fills labelAmount.
			if ((dirtyFlags & 0xa02000L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionSwitchUnits;
				if (switchTransaction != null) {
					// read switchTransaction.switchUnits
					switchTransactionSwitchUnits = switchTransaction.switchUnits;
				}
				else {
					switchTransactionSwitchUnits = null;
				}
				updateRegistration(13, switchTransactionSwitchUnits);


				if (switchTransactionSwitchUnits != null) {
					// read switchTransaction.switchUnits.get()
					switchTransactionSwitchUnitsGet = switchTransactionSwitchUnits.get();
				}
				else {
					switchTransactionSwitchUnitsGet = null;
				}
			}
			else {
				switchTransactionSwitchUnitsGet = null;
			}
			// toSchemeCode is handed to CommonTransactionField.bindCommonListItem for
			// amountField3, null included.
			if ((dirtyFlags & 0xa04000L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionToSchemeCode;
				if (switchTransaction != null) {
					// read switchTransaction.toSchemeCode
					switchTransactionToSchemeCode = switchTransaction.toSchemeCode;
				}
				else {
					switchTransactionToSchemeCode = null;
				}
				updateRegistration(14, switchTransactionToSchemeCode);


				if (switchTransactionToSchemeCode != null) {
					// read switchTransaction.toSchemeCode.get()
					switchTransactionToSchemeCodeGet = switchTransactionToSchemeCode.get();
				}
				else {
					switchTransactionToSchemeCodeGet = null;
				}
			}
			else {
				switchTransactionToSchemeCodeGet = null;
			}
			// toSchemeOption goes to fieldTwo.
			if ((dirtyFlags & 0xa08000L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionToSchemeOption;
				if (switchTransaction != null) {
					// read switchTransaction.toSchemeOption
					switchTransactionToSchemeOption = switchTransaction.toSchemeOption;
				}
				else {
					switchTransactionToSchemeOption = null;
				}
				updateRegistration(15, switchTransactionToSchemeOption);


				if (switchTransactionToSchemeOption != null) {
					// read switchTransaction.toSchemeOption.get()
					switchTransactionToSchemeOptionGet = switchTransactionToSchemeOption.get();
				}
				else {
					switchTransactionToSchemeOptionGet = null;
				}
			}
			else {
				switchTransactionToSchemeOptionGet = null;
			}
			// fromScheme goes to secondaryAmountField.
			if ((dirtyFlags & 0xa10000L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionFromScheme;
				if (switchTransaction != null) {
					// read switchTransaction.fromScheme
					switchTransactionFromScheme = switchTransaction.fromScheme;
				}
				else {
					switchTransactionFromScheme = null;
				}
				updateRegistration(16, switchTransactionFromScheme);


				if (switchTransactionFromScheme != null) {
					// read switchTransaction.fromScheme.get()
					switchTransactionFromSchemeGet = switchTransactionFromScheme.get();
				}
				else {
					switchTransactionFromSchemeGet = null;
				}
			}
			else {
				switchTransactionFromSchemeGet = null;
			}
			// amountEnabled sets radioDate's checked state; a missing value leaves it unchecked.
			if ((dirtyFlags & 0xa20000L) != 0) {
				android.databinding.ObservableBoolean switchTransactionAmountEnabled;
				if (switchTransaction != null) {
					// read switchTransaction.amountEnabled
					switchTransactionAmountEnabled = switchTransaction.amountEnabled;
				}
				else {
					switchTransactionAmountEnabled = null;
				}
				updateRegistration(17, switchTransactionAmountEnabled);


				if (switchTransactionAmountEnabled != null) {
					// read switchTransaction.amountEnabled.get()
					switchTransactionAmountEnabledGet = switchTransactionAmountEnabled.get();
				}
				else {
					switchTransactionAmountEnabledGet = false;
				}
			}
			else {
				switchTransactionAmountEnabledGet = false;
			}
			// toFolio fills labelFrequency.
			if ((dirtyFlags & 0xa40000L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionToFolio;
				if (switchTransaction != null) {
					// read switchTransaction.toFolio
					switchTransactionToFolio = switchTransaction.toFolio;
				}
				else {
					switchTransactionToFolio = null;
				}
				updateRegistration(18, switchTransactionToFolio);


				if (switchTransactionToFolio != null) {
					// read switchTransaction.toFolio.get()
					switchTransactionToFolioGet = switchTransactionToFolio.get();
				}
				else {
					switchTransactionToFolioGet = null;
				}
			}
			else {
				switchTransactionToFolioGet = null;
			}
			// fromSchemeType goes to fieldOne.
			if ((dirtyFlags & 0xa80000L) != 0) {
				android.databinding.ObservableField<com.briteTo.transaction.model.TransactionRecord> switchTransactionFromSchemeType;
				if (switchTransaction != null) {
					// read switchTransaction.fromSchemeType
					switchTransactionFromSchemeType = switchTransaction.fromSchemeType;
				}
				else {
					switchTransactionFromSchemeType = null;
				}
				updateRegistration(19, switchTransactionFromSchemeType);


				if (switchTransactionFromSchemeType != null) {
					// read switchTransaction.fromSchemeType.get()
					switchTransactionFromSchemeTypeGet = switchTransactionFromSchemeType.get();
				}
				else {
					switchTransactionFromSchemeTypeGet = null;
				}
			}
			else {
				switchTransactionFromSchemeTypeGet = null;
			}
			// 0xb00000 is 0x800000, 0x200000 and slot bit 0x100000 together; amountText fills
			// okButton.
			if ((dirtyFlags & 0xb00000L) != 0) {
				android.databinding.ObservableField<java.lang.String> switchTransactionAmountText;
				if (switchTransaction != null) {
					// read switchTransaction.amountText
					switchTransactionAmountText = switchTransaction.amountText;
				}
				else {
					switchTransactionAmountText = null;
				}
				updateRegistration(20, switchTransactionAmountText);


				if (switchTransactionAmountText != null) {
					// read switchTransaction.amountText.get()
					switchTransactionAmountTextGet = switchTransactionAmountText.get();
				}
				else {
					switchTransactionAmountTextGet = null;
				}
			}
			else {
				switchTransactionAmountTextGet = null;
			}
		}
		else {
			// Reached only when no bit within 0xbfffff is set. Every setter block below tests a
			// subset of that mask, so none of these defaults is ever applied to a view.
			switchTransactionAmountVisibleInverseVisibility = 0;
			switchTransactionIsByUnitsGet = false;
			switchTransactionFromFolioGet = null;
			switchTransactionToSchemeOptionGet = null;
			switchTransactionRemarksGet = null;
			switchTransactionAmountGet = null;
			switchTransactionToSchemeCodeGet = null;
			switchTransactionAmountVisibleVisibility = 0;
			switchTransactionToFolioGet = null;
			switchTransactionIsByUnitsWordsVisibility = 0;
			switchTransactionFromSchemeOptionGet = null;
			switchTransactionIsLoadingTextColor = 0;
			switchTransactionUnitsGet = null;
			switchTransactionAmountEnabledGet = false;
			switchTransactionAmountTextGet = null;
			switchTransactionIsByUnitsVisibility = 0;
			switchTransactionFromSchemeGet = null;
			switchTransactionIsSubmitEnabledVisibility = 0;
			switchTransactionIsByAmountGet = false;
			switchTransactionIsByAmountVisibility = 0;
			switchTransactionUnitsVisibleGet = false;
			switchTransactionSwitchUnitsGet = null;
			switchTransactionToSchemeGet = null;
			switchTransactionIsLoadingGet = false;
			switchTransactionFromSchemeTypeGet = null;
			switchTransactionArnCodeEditGet = null;
			switchTransactionIsLoadingNot = false;
		}
		// batch finished
		if ((dirtyFlags & 0x800000L) != 0) {
			// api target 1

			this.amountField.setOnClickListener(mClickListenerFive);
			// Listeners are attached only on a full pass, because the listener objects never
			// change and value changes must not re-attach them. Clicks route as follows:
			// amountField to onPause, secondaryAmountField to onResume, buttonsLayout to
			// onSubmitClicked, sectionLayout to onSwitchAll, amountField3 to onFundSelected,
			// fieldOne to onStart, fieldTwo to onDetach, fieldThree to onReset.
			this.secondaryAmountField.setOnClickListener(mClickListenerEight);
			// Only the after-change hook is set. It is percentageInputTextCallback, which copies
			// typed text into arnCodeEdit.
			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.percentageInput, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, percentageInputTextCallback);
			this.buttonsLayout.setOnClickListener(mClickListenerThree);
			this.sectionLayout.setOnClickListener(mClickListenerFour);
			// Toggling checkBox calls onSubmitChecked with the new state. No inverse listener is
			// given, so the toggle is not written into unitsVisible; that field only drives the
			// box.
			android.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.checkBox, mCheckListener, (android.databinding.InverseBindingListener)null);
			this.amountField3.setOnClickListener(mClickListenerTwo);
			android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.amountEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, amountEditTextCallback);
			// amountInWords reports its text changes to amountInWordsTextCallback, which updates
			// amount.
			com.briteTo.ui.customviews.AmountToWords.setTextAttrChanged(this.amountInWords, amountInWordsTextCallback);
			this.fieldOne.setOnClickListener(mClickListenerSeven);
			this.fieldTwo.setOnClickListener(mClickListenerSix);
			this.fieldThree.setOnClickListener(mClickListenerOne);
			// radioGroupCap leads to onOptionChanged and radioGroupFrequency to
			// onFrequencyChanged. With no inverse listener, the checked id is not stored in the
			// view model.
			android.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroupCap, mRadioListenerOne, (android.databinding.InverseBindingListener)null);
			android.databinding.adapters.RadioGroupBindingAdapter.setListeners(this.radioGroupFrequency, mRadioListenerTwo, (android.databinding.InverseBindingListener)null);
		}
		// Each block below uses the same mask as the read block that computed its value, so a view
		// is only updated in a pass that actually read that value.
		if ((dirtyFlags & 0xa00004L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.amountField, switchTransactionFromSchemeOptionGet);
		}
		if ((dirtyFlags & 0xa10000L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.secondaryAmountField, switchTransactionFromSchemeGet);
		}
		if ((dirtyFlags & 0xa00200L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.percentageInput, switchTransactionArnCodeEditGet);
		}
		if ((dirtyFlags & 0xb00000L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.okButton, switchTransactionAmountTextGet);
		}
		if ((dirtyFlags & 0xa02000L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.labelAmount, switchTransactionSwitchUnitsGet);
		}
		if ((dirtyFlags & 0xa40000L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.labelFrequency, switchTransactionToFolioGet);
		}
		if ((dirtyFlags & 0xa00800L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.labelCapAmount, switchTransactionFromFolioGet);
		}
		// Example: if amountVisible is true, sectionLayout, detailContainer, balanceContainer and
		// fieldOne get GONE, GONE, VISIBLE and GONE respectively.
		if ((dirtyFlags & 0xa00020L) != 0) {
			// api target 1

			this.sectionLayout.setVisibility(switchTransactionAmountVisibleInverseVisibility);
			this.detailContainer.setVisibility(switchTransactionAmountVisibleInverseVisibility);
			this.balanceContainer.setVisibility(switchTransactionAmountVisibleVisibility);
			this.fieldOne.setVisibility(switchTransactionAmountVisibleInverseVisibility);
		}
		if ((dirtyFlags & 0xa00001L) != 0) {
			// api target 1

			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.checkBox, switchTransactionUnitsVisibleGet);
		}
		// radioAmount is checked exactly when isByAmount is true, which is also when sectionTop is
		// hidden.
		if ((dirtyFlags & 0xa00008L) != 0) {
			// api target 1

			this.sectionTop.setVisibility(switchTransactionIsByAmountVisibility);
			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioAmount, switchTransactionIsByAmountGet);
		}
		if ((dirtyFlags & 0xa04000L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.amountField3, switchTransactionToSchemeCodeGet);
		}
		if ((dirtyFlags & 0xa00080L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.unitsText, switchTransactionRemarksGet);
		}
		if ((dirtyFlags & 0xa00400L) != 0) {
			// api target 1

			android.databinding.adapters.TextViewBindingAdapter.setText(this.amountEdit, switchTransactionUnitsGet);
		}
		// Example: if isByUnits is false, amountEdit is GONE, amountInWords is VISIBLE and
		// radioYearly is unchecked.
		if ((dirtyFlags & 0xa00010L) != 0) {
			// api target 1

			this.amountEdit.setVisibility(switchTransactionIsByUnitsVisibility);
			this.amountInWords.setVisibility(switchTransactionIsByUnitsWordsVisibility);
			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioYearly, switchTransactionIsByUnitsGet);
		}
		if ((dirtyFlags & 0xa00100L) != 0) {
			// api target 1

			this.amountInWords.setText(switchTransactionAmountGet);
		}
		if ((dirtyFlags & 0xa80000L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.fieldOne, switchTransactionFromSchemeTypeGet);
		}
		if ((dirtyFlags & 0xa08000L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.fieldTwo, switchTransactionToSchemeOptionGet);
		}
		if ((dirtyFlags & 0xa00002L) != 0) {
			// api target 1

			com.briteTo.ui.customviews.CommonTransactionField.bindCommonListItem(this.fieldThree, switchTransactionToSchemeGet);
		}
		if ((dirtyFlags & 0xa01000L) != 0) {
			// api target 1

			this.sectionBottom.setVisibility(switchTransactionIsSubmitEnabledVisibility);
		}
		if ((dirtyFlags & 0xa20000L) != 0) {
			// api target 1

			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioDate, switchTransactionAmountEnabledGet);
		}
		// radioMonthly and radioQuarterly always get opposite checked states from the single
		// isLoading value, and radioQuarterly is also disabled and greyed while loading.
		if ((dirtyFlags & 0xa00040L) != 0) {
			// api target 1

			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioMonthly, switchTransactionIsLoadingGet);
			android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioQuarterly, switchTransactionIsLoadingNot);
			this.radioQuarterly.setEnabled(switchTransactionIsLoadingNot);
			this.radioQuarterly.setTextColor(switchTransactionIsLoadingTextColor);
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.RadioGroup callbackArg_0, int callbackArg_1) {
		// Dispatches on the source id each OnCheckedChangeListener1 was built with: 7 comes from
		// radioGroupCap and 8 from radioGroupFrequency. The group and the checked view id are
		// passed on unchanged.
		switch (sourceId) {
			case 7: {
				// The presenter is read when the event fires; if none is set, the event is
				// dropped.
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onOptionChanged(callbackArg_0, callbackArg_1);
				}
				break;
			}
			case 8: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onFrequencyChanged(callbackArg_0, callbackArg_1);
				}
				break;
			}
			default:
				// Only ids 7 and 8 are created for this listener type, so this branch does
				// nothing.
				break;
		}
	}
	@Override
	public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
		// Source ids map to views and presenter calls: 1 fieldOne onStart, 2 secondaryAmountField
		// onResume, 3 amountField onPause, 4 fieldTwo onDetach, 5 fieldThree onReset, 6
		// amountField3 onFundSelected, 9 sectionLayout onSwitchAll, 11 buttonsLayout
		// onSubmitClicked. With no presenter set, a click does nothing.
		switch (sourceId) {
			case 1: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onStart();
				}
				break;
			}
			case 2: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onResume();
				}
				break;
			}
			case 3: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onPause();
				}
				break;
			}
			case 4: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onDetach();
				}
				break;
			}
			case 5: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onReset();
				}
				break;
			}
			case 6: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onFundSelected();
				}
				break;
			}
			case 9: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onSwitchAll();
				}
				break;
			}
			case 11: {
				com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
				if (switchTransactionDetails != null) {
					switchTransactionDetails.onSubmitClicked();
				}
				break;
			}
			default:
				// Ids 7, 8 and 10 belong to the other listener types and never arrive here.
				break;
		}
	}
	@Override
	public final void _internalCallbackOnCheckedChanged(int sourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
		// Only mCheckListener (id 10) uses this path, so sourceId is not checked and just the new
		// checked state of checkBox is passed on.
		com.briteTo.transaction.switching.SwitchContract.Presenter switchTransactionDetails = this.switchTransactionDetails;
		if (switchTransactionDetails != null) {
			switchTransactionDetails.onSubmitChecked(callbackArg_1);
		}
	}
	// dirty flag
	private  long mDirtyFlags = 0xffffffffffffffffL;
}
