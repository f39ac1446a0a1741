/*
 * Binds the SWP form layout to an SwpViewModel and forwards its clicks and check changes to an
 * SwpContract.Presenter. Each observable field in the view model is assigned a registration slot k
 * (0 to 20) and a dirty bit 1<<k. A change marks that bit, and executeBindings later re-reads only
 * the marked fields and pushes them into their views. Text watchers and inverse listeners run the
 * other way, copying typed text back into the matching view model fields. All dirty-flag state is
 * read and written under a lock on this object.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DynamicUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.swp.SwpContract;
import com.briteTo.transaction.swp.SwpViewModel;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.CommonTransactionField;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.customviews.SwpTransactionField;

public class SwpFormBindingImpl extends SwpTransactionBinding
		implements android.databinding.generated.callback.OnCheckedChangeListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

	// Views
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps each layout id that is not bound to an expression to its slot in the 44-entry bindings
	 * array that mapBindings fills; the constructor then reads slots 35 to 43 from that array.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	static {
		sViewsWithIds.put(R.id.focus_view, 35);
		sViewsWithIds.put(R.id.swp_type, 36);
		sViewsWithIds.put(R.id.swp_type_radio_group, 37);
		sViewsWithIds.put(R.id.regular_swp, 38);
		sViewsWithIds.put(R.id.info_transparent_view, 39);
		sViewsWithIds.put(R.id.start_date_text, 40);
		sViewsWithIds.put(R.id.redeem_detail_rupee1, 41);
		sViewsWithIds.put(R.id.balance_units_static_text, 42);
		sViewsWithIds.put(R.id.redeem_detail_rupee2, 43);
	}
	// Widgets
	private final android.widget.ImageView mboundView12;
	/**
	 * These views have no id in the layout, so they can only be reached through their
	 * bindings-array slot. They are kept here because executeBindings sets their text, visibility,
	 * hint or click listener.
	 */
	private final android.widget.LinearLayout mboundView13;
	private final IPruMFTextView mboundView14;
	private final IPruMFTextView mboundView15;
	private final android.widget.ImageView mboundView16;
	private final android.widget.LinearLayout mboundView17;
	private final IPruMFTextView mboundView18;
	private final IPruMFTextView mboundView19;
	private final IPruMFTextView mboundView25;
	private final LinearLayout mboundView27;

	/**
	 * Two-way path from sixthTextView to viewModel.sixthText. It runs from the text watcher
	 * installed in executeBindings. If the view model or its field is null when the user types,
	 * the text is dropped.
	 */
	private InverseBindingListener swpUnitsListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = TextViewBindingAdapter.getTextString(SwpFormBindingImpl.this.sixthTextView);
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> sixthText = swpViewModel.sixthText;
				if (sixthText != null) {
					sixthText.set(str);
				}
			}
		}
	};

	/**
	 * Same pattern as swpUnitsListener: on each text change, seventhTextView's current text is
	 * copied into viewModel.seventhText, and nothing happens while either is null.
	 */
	private InverseBindingListener swpAmountListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = TextViewBindingAdapter.getTextString(SwpFormBindingImpl.this.seventhTextView);
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> seventhText = swpViewModel.seventhText;
				if (seventhText != null) {
					seventhText.set(str);
				}
			}
		}
	};
	/**
	 * Copies eighthTextView's text into viewModel.eighthText whenever its watcher fires, and skips
	 * the write when the view model or field is null.
	 */
	private InverseBindingListener swpDateListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = TextViewBindingAdapter.getTextString(SwpFormBindingImpl.this.eighthTextView);
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> eighthText = swpViewModel.eighthText;
				if (eighthText != null) {
					eighthText.set(str);
				}
			}
		}
	};
	/**
	 * Copies eleventhTextView's text into viewModel.eleventhText on each change, with the same
	 * null guards as the listeners above.
	 */
	private InverseBindingListener swpFrequencyListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = TextViewBindingAdapter.getTextString(SwpFormBindingImpl.this.eleventhTextView);
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> eleventhText = swpViewModel.eleventhText;
				if (eleventhText != null) {
					eleventhText.set(str);
				}
			}
		}
	};
	/**
	 * Copies the editText field's text into viewModel.editText. That field is also registered as
	 * slot 20, so the write comes back later as a rebind of the same text.
	 */
	private InverseBindingListener swpFundListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = TextViewBindingAdapter.getTextString(SwpFormBindingImpl.this.editText);
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> editText = swpViewModel.editText;
				if (editText != null) {
					editText.set(str);
				}
			}
		}
	};
	/**
	 * Reads text through AmountToWords.getText rather than TextViewBindingAdapter, because the
	 * source is a custom view. AmountToWords.setupWatcher attaches this listener in
	 * executeBindings.
	 */
	private InverseBindingListener swpTextAmountListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = SwpFormBindingImpl.this.amountWords.getText();
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> amountWords = swpViewModel.amountWords;
				if (amountWords != null) {
					amountWords.set(str);
				}
			}
		}
	};
	/**
	 * Counterpart of swpTextAmountListener for the second AmountToWords view. It feeds
	 * viewModel.amountWordsSecond.
	 */
	private InverseBindingListener swpTextUnitsListener = new InverseBindingListener() {
		@Override
		public void onChange() {
			String str = SwpFormBindingImpl.this.amountWordsSecond.getText();
			SwpViewModel swpViewModel = SwpFormBindingImpl.this.viewModel;
			if (swpViewModel != null) {
				ObservableField<String> amountWordsSecond = swpViewModel.amountWordsSecond;
				if (amountWordsSecond != null) {
					amountWordsSecond.set(str);
				}
			}
		}
	};
	// Bit flags of the bindings that still have to be executed
	private long mDirtyFlags = -1;
	/**
	 * The number in each field name is not always the source id it carries. mCallback2 carries id
	 * 7, mCallback7 carries id 2, and mCallback11 carries id 12. _internalCallbackOnClick
	 * dispatches on the id, not on the field name.
	 */
	private final View.OnClickListener mCallback2;
	private final View.OnClickListener mCallback8;
	private final View.OnClickListener mCallback5;
	private final View.OnClickListener mCallback6;
	private final View.OnClickListener mCallback9;
	private final View.OnClickListener mCallback10;
	/**
	 * Carries source id 11, which only _internalCallbackOnCheckedChanged receives. That is why the
	 * click switch has no case 11.
	 */
	private final CompoundButton.OnCheckedChangeListener mCheckedListener;
	private final View.OnClickListener mCallback11;
	private final View.OnClickListener mCallback3;
	private final View.OnClickListener mCallback4;
	private final View.OnClickListener mCallback1;
	private final View.OnClickListener mCallback7;

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets only bit 0x800000, the "everything" bit. Every mask tested in executeBindings
			// includes it, so one pass re-reads every field and also installs all listeners.
			mDirtyFlags = 0x800000L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Starts true, because mDirtyFlags is initialised to -1 (all bits set) before the
			// constructor's invalidateAll replaces it.
			return mDirtyFlags != 0;
		}
	}

	// Constructor
	public SwpFormBindingImpl(DataBindingComponent bindingComponent, View root) {
		// Inflation entry point. mapBindings walks the root's view tree and fills a 44-slot array:
		// slots 0 to 34 hold views tagged for binding, and slots 35 to 43 are the id-only views
		// listed in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
	}

	private SwpFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The value 21 is the number of observable registration slots, matching localFieldId 0 to
		// 20 in onFieldChange. Each other argument casts one bindings-array slot to the view type
		// the base class declares for that field.
		super(bindingComponent, root, 21, (IPruMFTextView) bindings[42], (View) bindings[35], (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[2], (ImageView) bindings[4], (RadioButton) bindings[1], null, (LinearLayout) bindings[10], (IPruMFTextView) bindings[11], (View) bindings[39], (IPruMFTextView) bindings[5], (IPruMFTextView) bindings[23], (IPruMFTextView) bindings[22], (IPruMFTextView) bindings[21], (IPruMFTextView) bindings[41], (IPruMFTextView) bindings[43], (IPruMFTextView) bindings[20], (RadioButton) bindings[38], (ScrollView) bindings[0], (CommonTransactionField) bindings[31], null, (IPruMFTextView) bindings[40], (IPruMFEditText) bindings[24], (LinearLayout) bindings[32], (CheckBox) bindings[33], (LinearLayout) bindings[34], (AmountToWords) bindings[26], (AmountToWords) bindings[28], (IPruMFTextView) bindings[30], (IPruMFTextView) bindings[36], (IPruMFTextView) bindings[3], (RadioGroup) bindings[37], (LinearLayout) bindings[29], (View) bindings[9], (CommonTransactionField) bindings[8], (View) bindings[7]);
		// Clearing the tags removes the binding markers mapBindings used to find these views, so
		// the views' tags are free for other use.
		this.secondTextView.setTag(null);
		this.thirdTextView.setTag(null);
		this.firstImage.setTag(null);
		this.firstRadio.setTag(null);
		this.firstLayout.setTag(null);
		this.fourthTextView.setTag(null);
		this.fifthTextView.setTag(null);
		// Views without a base-class field are kept here instead, and their tags are cleared the
		// same way.
		this.mboundView12 = (ImageView) bindings[12];
		this.mboundView12.setTag(null);
		this.mboundView13 = (LinearLayout) bindings[13];
		this.mboundView13.setTag(null);
		this.mboundView14 = (IPruMFTextView) bindings[14];
		this.mboundView14.setTag(null);
		this.mboundView15 = (IPruMFTextView) bindings[15];
		this.mboundView15.setTag(null);
		this.mboundView16 = (ImageView) bindings[16];
		this.mboundView16.setTag(null);
		this.mboundView17 = (LinearLayout) bindings[17];
		this.mboundView17.setTag(null);
		this.mboundView18 = (IPruMFTextView) bindings[18];
		this.mboundView18.setTag(null);
		this.mboundView19 = (IPruMFTextView) bindings[19];
		this.mboundView19.setTag(null);
		this.mboundView25 = (IPruMFTextView) bindings[25];
		this.mboundView25.setTag(null);
		this.mboundView27 = (LinearLayout) bindings[27];
		this.mboundView27.setTag(null);
		this.sixthTextView.setTag(null);
		this.seventhTextView.setTag(null);
		this.eighthTextView.setTag(null);
		this.eleventhTextView.setTag(null);
		this.scrollView.setTag(null);
		this.transactionField.setTag(null);
		this.editText.setTag(null);
		this.thirdLayout.setTag(null);
		this.checkBox.setTag(null);
		this.fourthLayout.setTag(null);
		this.amountWords.setTag(null);
		this.amountWordsSecond.setTag(null);
		this.thirteenthTextView.setTag(null);
		this.fifteenthTextView.setTag(null);
		this.fifthLayout.setTag(null);
		this.firstDivider.setTag(null);
		this.secondTransactionField.setTag(null);
		this.secondDivider.setTag(null);
		// Associates this binding with the root view, so the binding can later be found from that
		// view.
		setRootTag(root);
		// listeners
		mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 7);
		mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 8);
		mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 5);
		mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 6);
		mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 9);
		mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 10);
		mCheckedListener = new android.databinding.generated.callback.OnCheckedChangeListener(this, 11);
		mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 12);
		mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 3);
		mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 4);
		mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
		// Built with id 2 and attached to secondDivider, so that click goes to
		// onSecondSwpFieldClicked.
		mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 2);
		// Schedules the first full binding pass. It must come after every callback field is
		// assigned, because that pass attaches them to views.
		invalidateAll();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Called when registered observable slot localFieldId reports a change. Each helper sets
		// bit 1<<localFieldId. For example, slot 5 sets 0x20, which executeBindings tests with
		// 0xA00020 to re-read transactionRecord and rebind transactionField.
		switch (localFieldId) {
			case 0 :
				return onChangeSwpUnitsText((ObservableField<String>) object, fieldId);
			case 1 :
				return onChangeSwpAmountText((ObservableField<String>) object, fieldId);
			case 2 :
				return onChangeSwpFlag((ObservableField<Boolean>) object, fieldId);
			case 3 :
				return onChangeSwpDate((ObservableField<String>) object, fieldId);
			case 4 :
				return onChangeSwpAmountObject((ObservableField<TransactionRecord>) object, fieldId);
			case 5 :
				return onChangeSwpUnitsObject((ObservableField<TransactionRecord>) object, fieldId);
			case 6 :
				return onChangeSwpFund((ObservableField<String>) object, fieldId);
			case 7 :
				return onChangeSwpFrequency((ObservableField<String>) object, fieldId);
			case 8 :
				return onChangeSwpStartDate((ObservableField<String>) object, fieldId);
			case 9 :
				return onChangeSwpEndDate((ObservableField<String>) object, fieldId);
			case 10 :
				return onChangeSwpRedeemUnits((ObservableField<String>) object, fieldId);
			case 11 :
				return onChangeSwpRedeemAmount((ObservableField<String>) object, fieldId);
			case 12 :
				return onChangeSwpPayout((ObservableField<String>) object, fieldId);
			case 13 :
				return onChangeSwpBalance((ObservableField<String>) object, fieldId);
			case 14 :
				return onChangeSwpTransactionObject((ObservableField<TransactionRecord>) object, fieldId);
			case 15 :
				return onChangeSwpNote((ObservableField<String>) object, fieldId);
			case 16 :
				return onChangeSwpDetailObject((ObservableField<TransactionRecord>) object, fieldId);
			case 17 :
				return onChangeSwpDetailText((ObservableField<String>) object, fieldId);
			case 18 :
				return onChangeSwpDetailValue((ObservableField<String>) object, fieldId);
			case 19 :
				return onChangeSwpVisibleFlag((ObservableField<Boolean>) object, fieldId);
			case 20 :
				return onChangeSwpTitle((ObservableField<String>) object, fieldId);
		}
		// Returning false for an unknown slot means no rebind is requested.
		return false;
	}

	// fieldId 0 means that all properties of the observable changed
	private boolean onChangeSwpUnitsText(ObservableField<String> swpUnitsText, int fieldId) {
		// Any property-specific fieldId is ignored and returns false, so only a whole-value change
		// marks the slot dirty.
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x2, which is slot 1. executeBindings uses that bit to re-read
	 * viewModel.freedomLabel into mboundView14.
	 */
	private boolean onChangeSwpAmountText(ObservableField<String> swpAmountText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x4, which is slot 2. This bit drives the largest block: the enabled state, the
	 * hint and visibility for the freedom and regular views.
	 */
	private boolean onChangeSwpFlag(ObservableField<Boolean> swpFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpDate(ObservableField<String> swpDate, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x10, which is slot 4. It leads to secondRecord being re-read and bound into
	 * secondDivider.
	 */
	private boolean onChangeSwpAmountObject(ObservableField<TransactionRecord> swpAmountObject, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpUnitsObject(ObservableField<TransactionRecord> swpUnitsObject, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpFund(ObservableField<String> swpFund, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpFrequency(ObservableField<String> swpFrequency, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpStartDate(ObservableField<String> swpStartDate, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpEndDate(ObservableField<String> swpEndDate, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x200L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpRedeemUnits(ObservableField<String> swpRedeemUnits, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x400L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpRedeemAmount(ObservableField<String> swpRedeemAmount, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x800L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpPayout(ObservableField<String> swpPayout, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x1000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpBalance(ObservableField<String> swpBalance, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x2000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x4000, which is slot 14. It leads to secondTransactionRecord being rebound into
	 * secondTransactionField.
	 */
	private boolean onChangeSwpTransactionObject(ObservableField<TransactionRecord> swpTransactionObject, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x4000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpNote(ObservableField<String> swpNote, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x8000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x10000, which is slot 16. It leads to firstTransactionRecord being rebound into
	 * firstDivider.
	 */
	private boolean onChangeSwpDetailObject(ObservableField<TransactionRecord> swpDetailObject, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x10000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpDetailText(ObservableField<String> swpDetailText, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x20000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpDetailValue(ObservableField<String> swpDetailValue, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x40000L;
			}
			return true;
		}
		return false;
	}

	private boolean onChangeSwpVisibleFlag(ObservableField<Boolean> swpVisibleFlag, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x80000L;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets bit 0x100000, which is slot 20. It is the only slot tested with mask 0xB00000 rather
	 * than 0xA00000 plus its own bit.
	 */
	private boolean onChangeSwpTitle(ObservableField<String> swpTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 0x100000L;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// Snapshots the flags and clears them under the lock. A change that arrives while the
			// views are updating sets fresh bits and leads to another pass, instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		String swpTitle = null;
		ObservableField<String> schemeName = null;
		TransactionRecord secondRecord = null;
		boolean firstLayoutEnabled = false;
		// Read once into a local, so every read in this pass uses the same view model even if
		// setViewModel runs concurrently.
		SwpViewModel viewModel = this.viewModel;
		int freedomVisibility = 0;
		SwpContract.Presenter presenter = this.presenter;
		TransactionRecord transactionRecord = null;
		String eleventhText = null;
		int regularVisibility = 0;
		String swpAmountHint = null;
		String freedomLabel = null;
		TransactionRecord secondTransactionRecord = null;
		String fifthText = null;
		String swpFormText = null;
		String freedomValueText = null;
		String eighthText = null;
		String regularValueText = null;
		String thirteenthText = null;
		String sixthText = null;
		int thirdTextVisibility = 0;
		boolean firstRadioEnabled = false;
		String amountWordsSecondText = null;
		String amountWordsValue = null;
		String seventhText = null;
		String startDate = null;
		TransactionRecord firstTransactionRecord = null;
		String regularLabelText = null;
		int thirdLayoutVisibility = 0;

		// 0xBFFFFF covers bits 0 to 21 and 23 but not 0x400000. A pass caused only by setPresenter
		// therefore reads nothing from the view model.
		if ((dirtyFlags & 0xBFFFFFL) != 0) {

			// Each read mask is 0xA00000 (full invalidate 0x800000 plus view-model change
			// 0x200000) OR the field's own bit. For example, 0xA00001 re-reads schemeName when
			// slot 0 changed, after invalidateAll, or after a new view model.
			if ((dirtyFlags & 0xA00001L) != 0) {

				// read viewModel.schemeName
				schemeName = viewModel != null ? viewModel.getSchemeName() : null;
				// Points slot 0 at the current observable, or at nothing when null. When the view
				// model is replaced, the old field stops triggering rebinds and the new one
				// starts.
				updateRegistration(0, schemeName);

				if (schemeName != null) {
					swpTitle = schemeName.get();
				}
			}
			if ((dirtyFlags & 0xA00002L) != 0) {

				// read viewModel.freedomLabel
				ObservableField<String> freedomLabelField = viewModel != null ? viewModel.freedomLabel : null;
				updateRegistration(1, freedomLabelField);

				if (freedomLabelField != null) {
					freedomLabel = freedomLabelField.get();
				}
			}
			if ((dirtyFlags & 0xA00004L) != 0) {

				// read viewModel.freedomEnabled
				ObservableField<Boolean> freedomEnabled = viewModel != null ? viewModel.freedomEnabled : null;
				updateRegistration(2, freedomEnabled);

				// safeUnbox turns a null field, or a null value, into false. So a missing view
				// model yields the regular layout: firstLayout enabled, mboundView12 visible,
				// freedom views GONE, and the R.string.swp_amount hint.
				boolean freedomEnabledBoolean = DynamicUtil.safeUnbox(freedomEnabled != null ? freedomEnabled.get() : null);
				if ((dirtyFlags & 0xA00004L) != 0) {
					if (freedomEnabledBoolean) {
						dirtyFlags |= 0x2000000L | 0x8000000L | 0x20000000L | 0x80000000L;
					} else {
						dirtyFlags |= 0x1000000L | 0x4000000L | 0x10000000L | 0x40000000L;
					}
				}
				// firstLayout is enabled only while freedom mode is off, and the two visibility
				// values are always opposite. With true: freedomVisibility is VISIBLE and
				// regularVisibility is GONE.
				firstLayoutEnabled = !freedomEnabledBoolean;
				freedomVisibility = freedomEnabledBoolean ? View.VISIBLE : View.GONE;
				regularVisibility = freedomEnabledBoolean ? View.GONE : View.VISIBLE;
				// The hint string is resolved through mboundView25's resources, so it follows that
				// view's configuration.
				swpAmountHint = freedomEnabledBoolean ? this.mboundView25.getResources().getString(R.string.swp_freedom_amount) : this.mboundView25.getResources().getString(R.string.swp_amount);
			}
			if ((dirtyFlags & 0xA00008L) != 0) {

				// read viewModel.eleventhText
				ObservableField<String> eleventhTextField = viewModel != null ? viewModel.eleventhText : null;
				updateRegistration(3, eleventhTextField);

				if (eleventhTextField != null) {
					eleventhText = eleventhTextField.get();
				}
			}
			if ((dirtyFlags & 0xA00010L) != 0) {

				// read viewModel.secondRecord
				ObservableField<TransactionRecord> secondRecordField = viewModel != null ? viewModel.secondRecord : null;
				updateRegistration(4, secondRecordField);

				if (secondRecordField != null) {
					secondRecord = secondRecordField.get();
				}
			}
			if ((dirtyFlags & 0xA00020L) != 0) {

				// read viewModel.transactionRecord
				ObservableField<TransactionRecord> transactionRecordField = viewModel != null ? viewModel.transactionRecord : null;
				updateRegistration(5, transactionRecordField);

				if (transactionRecordField != null) {
					transactionRecord = transactionRecordField.get();
				}
			}
			// isSelected is a plain value, not an observable. It has no registration and no own
			// bit, so it is re-read only after invalidateAll or setViewModel.
			if ((dirtyFlags & 0xA00000L) != 0) {

				// read viewModel.isSelected
				boolean selected = viewModel != null ? viewModel.getIsSelected() : false;
				if ((dirtyFlags & 0xA00000L) != 0) {
					if (selected) {
						dirtyFlags |= 0x2000000000L;
					} else {
						dirtyFlags |= 0x1000000000L;
					}
				}
				// When selected, thirdLayout is hidden; otherwise it is shown. With no view model,
				// selected is false and thirdLayout is VISIBLE.
				thirdLayoutVisibility = selected ? View.GONE : View.VISIBLE;
			}
			if ((dirtyFlags & 0xA00040L) != 0) {

				// read viewModel.getMonthAmount
				ObservableField<String> monthAmount = viewModel != null ? viewModel.getMonthAmount() : null;
				updateRegistration(6, monthAmount);

				if (monthAmount != null) {
					fifthText = monthAmount.get();
				}
			}
			if ((dirtyFlags & 0xA00080L) != 0) {

				// read viewModel.regularValue
				ObservableField<String> regularValue = viewModel != null ? viewModel.regularValue : null;
				updateRegistration(7, regularValue);

				if (regularValue != null) {
					regularValueText = regularValue.get();
				}
			}
			if ((dirtyFlags & 0xA00100L) != 0) {

				// read viewModel.amountWords
				ObservableField<String> amountWordsField = viewModel != null ? viewModel.amountWords : null;
				updateRegistration(8, amountWordsField);

				if (amountWordsField != null) {
					amountWordsValue = amountWordsField.get();
				}
			}
			if ((dirtyFlags & 0xA00200L) != 0) {

				// read viewModel.amountWordsSecond
				ObservableField<String> amountWordsSecondField = viewModel != null ? viewModel.amountWordsSecond : null;
				updateRegistration(9, amountWordsSecondField);

				if (amountWordsSecondField != null) {
					amountWordsSecondText = amountWordsSecondField.get();
				}
			}
			if ((dirtyFlags & 0xA00400L) != 0) {

				// read viewModel.regularLabel
				ObservableField<String> regularLabel = viewModel != null ? viewModel.regularLabel : null;
				updateRegistration(10, regularLabel);

				if (regularLabel != null) {
					regularLabelText = regularLabel.get();
				}
			}
			if ((dirtyFlags & 0xA00800L) != 0) {

				// read viewModel.seventhText
				ObservableField<String> seventhTextField = viewModel != null ? viewModel.seventhText : null;
				updateRegistration(11, seventhTextField);

				if (seventhTextField != null) {
					seventhText = seventhTextField.get();
				}
			}
			if ((dirtyFlags & 0xA01000L) != 0) {

				// read viewModel.scheme
				ObservableField<String> scheme = viewModel != null ? viewModel.getScheme() : null;
				updateRegistration(12, scheme);

				if (scheme != null) {
					startDate = scheme.get();
				}
			}
			if ((dirtyFlags & 0xA02000L) != 0) {

				// read viewModel.freedomValue
				ObservableField<String> freedomValue = viewModel != null ? viewModel.freedomValue : null;
				updateRegistration(13, freedomValue);

				if (freedomValue != null) {
					freedomValueText = freedomValue.get();
				}
			}
			if ((dirtyFlags & 0xA04000L) != 0) {

				// read viewModel.secondTransactionRecord
				ObservableField<TransactionRecord> secondTransactionRecordField = viewModel != null ? viewModel.secondTransactionRecord : null;
				updateRegistration(14, secondTransactionRecordField);

				if (secondTransactionRecordField != null) {
					secondTransactionRecord = secondTransactionRecordField.get();
				}
			}
			if ((dirtyFlags & 0xA08000L) != 0) {

				// read viewModel.sixthText
				ObservableField<String> sixthTextField = viewModel != null ? viewModel.sixthText : null;
				updateRegistration(15, sixthTextField);

				if (sixthTextField != null) {
					sixthText = sixthTextField.get();
				}
			}
			if ((dirtyFlags & 0xA10000L) != 0) {

				// read viewModel.firstTransactionRecord
				ObservableField<TransactionRecord> firstTransactionRecordField = viewModel != null ? viewModel.firstTransactionRecord : null;
				updateRegistration(16, firstTransactionRecordField);

				if (firstTransactionRecordField != null) {
					firstTransactionRecord = firstTransactionRecordField.get();
				}
			}
			if ((dirtyFlags & 0xA20000L) != 0) {

				// read viewModel.thirteenthText
				ObservableField<String> thirteenthTextField = viewModel != null ? viewModel.thirteenthText : null;
				updateRegistration(17, thirteenthTextField);

				if (thirteenthTextField != null) {
					thirteenthText = thirteenthTextField.get();
				}
			}
			if ((dirtyFlags & 0xA40000L) != 0) {

				// read viewModel.eighthText
				ObservableField<String> eighthTextField = viewModel != null ? viewModel.eighthText : null;
				updateRegistration(18, eighthTextField);

				if (eighthTextField != null) {
					eighthText = eighthTextField.get();
				}
			}
			if ((dirtyFlags & 0xA80000L) != 0) {

				// read viewModel.firstRadioEnabled
				ObservableField<Boolean> firstRadioEnabledField = viewModel != null ? viewModel.firstRadioEnabled : null;
				updateRegistration(19, firstRadioEnabledField);

				// A null field or value unboxes to false. That disables firstRadio and makes
				// thirdTextView VISIBLE.
				firstRadioEnabled = DynamicUtil.safeUnbox(firstRadioEnabledField != null ? firstRadioEnabledField.get() : null);
				if ((dirtyFlags & 0xA80000L) != 0) {
					if (firstRadioEnabled) {
						dirtyFlags |= 0x200000000L | 0x800000000L;
					} else {
						dirtyFlags |= 0x100000000L | 0x400000000L;
					}
				}
				thirdTextVisibility = firstRadioEnabled ? View.GONE : View.VISIBLE;
			}
			// Besides the two full-refresh bits, 0xB00000 includes 0x100000, the bit set by slot
			// 20.
			if ((dirtyFlags & 0xB00000L) != 0) {

				// read viewModel.editText
				ObservableField<String> editTextField = viewModel != null ? viewModel.editText : null;
				updateRegistration(20, editTextField);

				if (editTextField != null) {
					swpFormText = editTextField.get();
				}
			}

		}
		// The view writes below follow the same masks as the reads above. Each view is touched
		// only when its source was actually re-read in this pass.
		if ((dirtyFlags & 0xA01000L) != 0) {
			TextViewBindingAdapter.setText(this.secondTextView, startDate);
		}
		if ((dirtyFlags & 0xA80000L) != 0) {
			this.thirdTextView.setVisibility(thirdTextVisibility);
			this.firstRadio.setEnabled(firstRadioEnabled);
		}
		// Listeners are installed only on a full invalidate, normally once from the constructor.
		// The listener objects are final, so later passes need not attach them again.
		if ((dirtyFlags & 0x800000L) != 0) {
			this.firstImage.setOnClickListener(mCallback1);
			this.firstLayout.setOnClickListener(mCallback5);
			this.mboundView13.setOnClickListener(mCallback6);
			this.mboundView17.setOnClickListener(mCallback2);
			// Each watcher here is only an after-change hook that calls the matching
			// InverseBindingListener. The before, during and after callbacks stay unset.
			TextViewBindingAdapter.setTextWatcher(this.sixthTextView, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, swpUnitsListener);
			TextViewBindingAdapter.setTextWatcher(this.seventhTextView, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, swpAmountListener);
			TextViewBindingAdapter.setTextWatcher(this.eighthTextView, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, swpDateListener);
			TextViewBindingAdapter.setTextWatcher(this.eleventhTextView, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, swpFrequencyListener);
			this.transactionField.setOnClickListener(mCallback9);
			TextViewBindingAdapter.setTextWatcher(this.editText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, swpFundListener);
			this.thirdLayout.setOnClickListener(mCallback10);
			// Only the checked-change callback is wired. With no inverse listener, the check state
			// is not written back to the view model.
			CompoundButtonBindingAdapter.setListeners(this.checkBox, mCheckedListener, (InverseBindingListener) null);
			this.fourthLayout.setOnClickListener(mCallback11);
			// AmountToWords provides its own static watcher setup, which calls
			// swpTextAmountListener when the text changes.
			AmountToWords.setupWatcher(this.amountWords, swpTextAmountListener);
			AmountToWords.setupWatcher(this.amountWordsSecond, swpTextUnitsListener);
			this.fifthLayout.setOnClickListener(mCallback8);
			((SwpTransactionField) this.firstDivider).setOnClickListener(mCallback4);
			this.secondTransactionField.setOnClickListener(mCallback3);
			((SwpTransactionField) this.secondDivider).setOnClickListener(mCallback7);
		}
		// Applies the freedom/regular switch worked out from viewModel.freedomEnabled.
		// mboundView16, mboundView27, fifteenthTextView and fifthLayout all share
		// freedomVisibility.
		if ((dirtyFlags & 0xA00004L) != 0) {
			this.firstLayout.setEnabled(firstLayoutEnabled);
			this.mboundView12.setVisibility(regularVisibility);
			this.mboundView16.setVisibility(freedomVisibility);
			this.mboundView25.setHint(swpAmountHint);
			this.mboundView27.setVisibility(freedomVisibility);
			this.fifteenthTextView.setVisibility(freedomVisibility);
			this.fifthLayout.setVisibility(freedomVisibility);
		}
		if ((dirtyFlags & 0xA00040L) != 0) {
			TextViewBindingAdapter.setText(this.fourthTextView, fifthText);
		}
		if ((dirtyFlags & 0xA00001L) != 0) {
			TextViewBindingAdapter.setText(this.fifthTextView, swpTitle);
		}
		if ((dirtyFlags & 0xA00002L) != 0) {
			TextViewBindingAdapter.setText(this.mboundView14, freedomLabel);
		}
		if ((dirtyFlags & 0xA02000L) != 0) {
			TextViewBindingAdapter.setText(this.mboundView15, freedomValueText);
		}
		if ((dirtyFlags & 0xA00400L) != 0) {
			TextViewBindingAdapter.setText(this.mboundView18, regularLabelText);
		}
		if ((dirtyFlags & 0xA00080L) != 0) {
			TextViewBindingAdapter.setText(this.mboundView19, regularValueText);
		}
		if ((dirtyFlags & 0xA08000L) != 0) {
			// Written after the watcher was installed in the same first pass, so a text change
			// here can run swpUnitsListener and write into viewModel.sixthText.
			TextViewBindingAdapter.setText(this.sixthTextView, sixthText);
		}
		if ((dirtyFlags & 0xA00800L) != 0) {
			TextViewBindingAdapter.setText(this.seventhTextView, seventhText);
		}
		if ((dirtyFlags & 0xA40000L) != 0) {
			TextViewBindingAdapter.setText(this.eighthTextView, eighthText);
		}
		if ((dirtyFlags & 0xA00008L) != 0) {
			TextViewBindingAdapter.setText(this.eleventhTextView, eleventhText);
		}
		if ((dirtyFlags & 0xA00020L) != 0) {
			// transactionField is filled from viewModel.transactionRecord (slot 5), and
			// secondTransactionField from secondTransactionRecord. Both go through the same static
			// binder.
			CommonTransactionField.bindCommonListItem(this.transactionField, transactionRecord);
		}
		// editText is the two-way target of swpFundListener. Its value comes from
		// viewModel.editText, slot 20.
		if ((dirtyFlags & 0xB00000L) != 0) {
			TextViewBindingAdapter.setText(this.editText, swpFormText);
		}
		if ((dirtyFlags & 0xA00000L) != 0) {
			this.thirdLayout.setVisibility(thirdLayoutVisibility);
		}
		if ((dirtyFlags & 0xA00100L) != 0) {
			this.amountWords.setText(amountWordsValue);
		}
		if ((dirtyFlags & 0xA00200L) != 0) {
			this.amountWordsSecond.setText(amountWordsSecondText);
		}
		if ((dirtyFlags & 0xA20000L) != 0) {
			TextViewBindingAdapter.setText(this.thirteenthTextView, thirteenthText);
		}
		if ((dirtyFlags & 0xA10000L) != 0) {
			// The casts require firstDivider and secondDivider to be SwpTransactionField instances
			// in the layout; otherwise a ClassCastException is thrown here.
			SwpTransactionField.bindSwpListItem((SwpTransactionField) this.firstDivider, firstTransactionRecord);
		}
		if ((dirtyFlags & 0xA04000L) != 0) {
			CommonTransactionField.bindCommonListItem(this.secondTransactionField, secondTransactionRecord);
		}
		if ((dirtyFlags & 0xA00010L) != 0) {
			// secondDivider shows secondRecord (slot 4), while firstDivider shows
			// firstTransactionRecord (slot 16).
			SwpTransactionField.bindSwpListItem((SwpTransactionField) this.secondDivider, secondRecord);
		}
	}

	// callback impls
	@Override
	public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
		// sourceId is the id given to the generated OnClickListener in the constructor. Ids 1 to
		// 10 and 12 each map to one presenter method, and an unknown id does nothing.
		switch (sourceId) {
			case 1 : {
				SwpContract.Presenter presenter = this.presenter;
				// The presenter is read at click time, not at bind time. A presenter set after
				// binding still receives clicks, and with none set the click is ignored.
				boolean presenterJavaLangObjectNull = (presenter) != (null);
				if (presenterJavaLangObjectNull) {
					presenter.onFirstImageClicked();
				}
				break;
			}
			// Reached from secondDivider, via mCallback7.
			case 2 : {
				SwpContract.Presenter presenter1 = this.presenter;
				boolean presenterJavaLangObjectNull1 = (presenter1) != (null);
				if (presenterJavaLangObjectNull1) {
					presenter1.onSecondSwpFieldClicked();
				}
				break;
			}
			// Reached from secondTransactionField, via mCallback3.
			case 3 : {
				SwpContract.Presenter presenter2 = this.presenter;
				boolean presenterJavaLangObjectNull2 = (presenter2) != (null);
				if (presenterJavaLangObjectNull2) {
					presenter2.onSecondTransactionFieldClicked();
				}
				break;
			}
			// Reached from firstDivider, via mCallback4.
			case 4 : {
				SwpContract.Presenter presenter3 = this.presenter;
				boolean presenterJavaLangObjectNull3 = (presenter3) != (null);
				if (presenterJavaLangObjectNull3) {
					presenter3.onFirstSwpFieldClicked();
				}
				break;
			}
			// Reached from firstLayout, via mCallback5. That view is disabled while freedom mode
			// is on, since firstLayoutEnabled is the negation of freedomEnabled.
			case 5 : {
				SwpContract.Presenter presenter4 = this.presenter;
				boolean presenterJavaLangObjectNull4 = (presenter4) != (null);
				if (presenterJavaLangObjectNull4) {
					presenter4.onFirstLayoutClicked();
				}
				break;
			}
			// Reached from mboundView13, via mCallback6.
			case 6 : {
				SwpContract.Presenter presenter5 = this.presenter;
				boolean presenterJavaLangObjectNull5 = (presenter5) != (null);
				if (presenterJavaLangObjectNull5) {
					presenter5.onFreedomOptionClicked();
				}
				break;
			}
			// Reached from mboundView17, via mCallback2.
			case 7 : {
				SwpContract.Presenter presenter6 = this.presenter;
				boolean presenterJavaLangObjectNull6 = (presenter6) != (null);
				if (presenterJavaLangObjectNull6) {
					presenter6.onRegularOptionClicked();
				}
				break;
			}
			// Reached from fifthLayout, via mCallback8. That view is only visible in freedom mode.
			case 8 : {
				SwpContract.Presenter presenter7 = this.presenter;
				boolean presenterJavaLangObjectNull7 = (presenter7) != (null);
				if (presenterJavaLangObjectNull7) {
					presenter7.onFifthLayoutClicked();
				}
				break;
			}
			// Reached from transactionField, via mCallback9.
			case 9 : {
				SwpContract.Presenter presenter8 = this.presenter;
				boolean presenterJavaLangObjectNull8 = (presenter8) != (null);
				if (presenterJavaLangObjectNull8) {
					presenter8.onTransactionFieldClicked();
				}
				break;
			}
			// Reached from thirdLayout, via mCallback10. It is hidden while viewModel.isSelected
			// is true.
			case 10 : {
				SwpContract.Presenter presenter9 = this.presenter;
				boolean presenterJavaLangObjectNull9 = (presenter9) != (null);
				if (presenterJavaLangObjectNull9) {
					presenter9.onThirdLayoutClicked();
				}
				break;
			}
			// Reached from fourthLayout, via mCallback11. There is no case 11, because id 11 is
			// the checkbox and arrives through _internalCallbackOnCheckedChanged.
			case 12 : {
				SwpContract.Presenter presenter10 = this.presenter;
				boolean presenterJavaLangObjectNull10 = (presenter10) != (null);
				if (presenterJavaLangObjectNull10) {
					presenter10.onFourthLayoutClicked();
				}
				break;
			}
		}
	}

	@Override
	public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1) {
		// Only checkBox uses this callback, so sourceId is not checked. The new checked state goes
		// straight to the presenter, and is ignored when no presenter is set.
		SwpContract.Presenter presenter = this.presenter;
		boolean presenterJavaLangObjectNull = (presenter) != (null);
		if (presenterJavaLangObjectNull) {
			presenter.onCheckedChanged(callbackArg_1);
		}
	}
	// Setters

	@Override
	public void setViewModel(SwpViewModel viewModel) {
		// The field is assigned before the flag is raised, so the pass started by requestRebind
		// reads the new view model.
		this.viewModel = viewModel;
		synchronized (this) {
			// Bit 0x200000 appears in every read mask. A new view model therefore re-reads and
			// re-registers all 21 observables and isSelected.
			mDirtyFlags |= 0x200000L;
		}
		notifyPropertyChanged(63);
		// Schedules executeBindings rather than running it now. Several setter calls in a row
		// collapse into one pass.
		super.requestRebind();
	}

	@Override
	public void setPresenter(SwpContract.Presenter presenter) {
		this.presenter = presenter;
		synchronized (this) {
			// Bit 0x400000 appears in no read or write mask. It only makes the binding report
			// pending work, because the presenter is consulted later, when a click arrives.
			mDirtyFlags |= 0x400000L;
		}
		notifyPropertyChanged(46);
		// Rebinding has no visible effect here beyond clearing the presenter bit. New clicks
		// already read this.presenter directly.
		super.requestRebind();
	}
}
