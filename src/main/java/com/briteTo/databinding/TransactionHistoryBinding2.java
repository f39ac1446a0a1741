/*
 * Connects a transaction history layout to a SchemeListViewModel. Five observables of the model
 * drive two date texts, the scheme list and several visibility toggles, and three click listeners
 * send taps back to the model. setViewModel, invalidateAll and the observable callbacks in
 * onFieldChange set bits in mDirtyFlags and cause a rebind. executeBindings then snapshots and
 * clears those bits and refreshes only the views tied to the bits that were set. Clicks arrive in
 * _internalCallbackOnClick, which reads the current model at tap time.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.SchemeListViewModel;
import com.briteTo.investortransaction.isave.model.TransactionDisplay;
import com.briteTo.ui.customviews.IPruMFTextView;

public class TransactionHistoryBinding2 extends TransactionHistoryBindingBase implements android.databinding.generated.callback.OnClickListener.Listener {

	private static final ViewDataBinding.IncludedLayouts includes = null;
	/**
	 * Maps layout ids to slots 11 to 16 of the 17-entry array built by mapBindings; the other
	 * slots are filled from the layout's binding tags.
	 */
	private static final SparseIntArray viewsWithIds;
	static {
		viewsWithIds = new SparseIntArray();
		TransactionHistoryBinding2.viewsWithIds.put(R.id.passbook_radio_group, 11);
		TransactionHistoryBinding2.viewsWithIds.put(R.id.last_transactions, 12);
		TransactionHistoryBinding2.viewsWithIds.put(R.id.detailed_statement, 13);
		TransactionHistoryBinding2.viewsWithIds.put(R.id.select_date_range_options, 14);
		TransactionHistoryBinding2.viewsWithIds.put(R.id.transaction_history_from_date_button, 15);
		TransactionHistoryBinding2.viewsWithIds.put(R.id.transaction_history_to_date_button, 16);
	}
	/**
	 * Bits 0x1 to 0x10 mark local observables 0 to 4, 0x20 marks a new view model and 0x40 marks a
	 * full refresh. The flags start with every bit set, so hasPendingBindings is true before the
	 * first pass; invalidateAll in the constructor narrows this to 0x40.
	 */
	private long mDirtyFlags = -1;
	private final LinearLayout boundView0;
	private final LinearLayout boundView1;
	private final LinearLayout boundView2;
	private final View boundView3;
	private final LinearLayout boundView5;
	private final LinearLayout boundView8;
	private final LinearLayout boundView9;
	/**
	 * Each listener wraps this binding with a fixed id, which _internalCallbackOnClick receives as
	 * sourceId to tell which view was tapped.
	 */
	private final View.OnClickListener callback2Listener;
	private final View.OnClickListener callback3Listener;

	private final View.OnClickListener callback1Listener;

	public TransactionHistoryBinding2(DataBindingComponent bindingComponent, View view) {
		this(bindingComponent, view, TransactionHistoryBinding2.mapBindings(bindingComponent, view, 17, TransactionHistoryBinding2.includes, TransactionHistoryBinding2.viewsWithIds));
	}
	private TransactionHistoryBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
		super(bindingComponent, view, 5
		, (RadioButton) bindings[13]
		, (IPruMFTextView) bindings[10]
		, (RadioButton) bindings[12]
		, (RadioGroup) bindings[11]
		, (RecyclerView) bindings[4]
		, (LinearLayout) bindings[14]
		, (LinearLayout) bindings[15]
		, (IPruMFTextView) bindings[6]
		, (IPruMFTextView) bindings[7]
		, (LinearLayout) bindings[16]
		);
		// The layout tags of the mapped views are cleared once they are found, and setRootTag
		// attaches this binding to the root view.
		dateRangeLabel.setTag(null);
		boundView0 = (LinearLayout) bindings[0];
		boundView0.setTag(null);
		boundView1 = (LinearLayout) bindings[1];
		boundView1.setTag(null);
		boundView2 = (LinearLayout) bindings[2];
		boundView2.setTag(null);
		boundView3 = (View) bindings[3];
		boundView3.setTag(null);
		boundView5 = (LinearLayout) bindings[5];
		boundView5.setTag(null);
		boundView8 = (LinearLayout) bindings[8];
		boundView8.setTag(null);
		boundView9 = (LinearLayout) bindings[9];
		boundView9.setTag(null);
		transactionsList.setTag(null);
		fromDate.setTag(null);
		toDate.setTag(null);
		setRootTag(view);
		// The final listener fields are assigned before invalidateAll() runs, because every pass with bit 0x40
		// set installs them.
		callback2Listener = new android.databinding.generated.callback.OnClickListener(this, 2);
		callback3Listener = new android.databinding.generated.callback.OnClickListener(this, 3);
		callback1Listener = new android.databinding.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}
	@Override
	public void invalidateAll() {
		synchronized(this) {
			// This replaces any pending bits with 0x40 alone. 0x40 is part of every mask in executeBindings(),
			// so the next pass refreshes every view.
			mDirtyFlags = 0x40L;
		}
		requestRebind();
	}
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}
	@Override
	public void setViewModel(SchemeListViewModel viewModel) {
		this.viewModel = viewModel;
		synchronized(this) {
			mDirtyFlags |= 0x20L;
		}
		notifyPropertyChanged(45);
		super.requestRebind();
	}
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local ids 0 to 4 match the five fields counted in the constructor and the registrations
		// in executeBindings(). Id n sets dirty bit 1<<n.
		switch (localFieldId) {
			case 0 :
				return onChangeField0((ObservableField) object, fieldId);
			case 1 :
				return onChangeField1((ObservableField) object, fieldId);
			case 2 :
				return onChangeField2((ObservableBoolean) object, fieldId);
			case 4 :
				return onChangeField4((ObservableBoolean) object, fieldId);
			case 3 :
				return onChangeField3((ObservableList<TransactionDisplay>) object, fieldId);
		}
		// An unknown local id reports no change, so no rebind is requested.
		return false;
	}
	/**
	 * This handles titleText (id 0). fieldId 0 is the whole-value change the observable reports;
	 * it sets 0x1, which selects the fromDate text section, and any other id is ignored.
	 */
	private boolean onChangeField0(ObservableField<String> field0, int fieldId) {
		switch (fieldId) {
			case 0 :
				{
					synchronized(this) {
						mDirtyFlags |= 0x1L;
					}
					return true;
				}
		}
		return false;
	}
	/**
	 * This handles subtitleText (id 1): bit 0x2 refreshes the toDate text.
	 */
	private boolean onChangeField1(ObservableField<String> field1, int fieldId) {
		switch (fieldId) {
			case 0 :
				{
					synchronized(this) {
						mDirtyFlags |= 0x2L;
					}
					return true;
				}
		}
		return false;
	}
	/**
	 * This handles actionVisible (id 2): bit 0x4 redoes the four visibility toggles tied to it.
	 */
	private boolean onChangeField2(ObservableBoolean field2, int fieldId) {
		switch (fieldId) {
			case 0 :
				{
					synchronized(this) {
						mDirtyFlags |= 0x4L;
					}
					return true;
				}
		}
		return false;
	}
	/**
	 * This handles schemes (id 3). List edits arrive as fieldId 0, and bit 0x8 passes the list to
	 * bindSchemes again.
	 */
	private boolean onChangeField3(ObservableList<TransactionDisplay> field3, int fieldId) {
		switch (fieldId) {
			case 0 :
				{
					synchronized(this) {
						mDirtyFlags |= 0x8L;
					}
					return true;
				}
		}
		return false;
	}
	/**
	 * This handles loadingVisible (id 4): bit 0x10 redoes the three loading toggles.
	 */
	private boolean onChangeField4(ObservableBoolean field4, int fieldId) {
		switch (fieldId) {
			case 0 :
				{
					synchronized(this) {
						mDirtyFlags |= 0x10L;
					}
					return true;
				}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The flags are copied and cleared under the lock, so a change that lands while views are
		// being updated sets fresh bits for the next pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		int viewModelSubtitleViewVisibilityInt3Int2ViewGONEViewVISIBLE = 0;
		int viewModelLoadingVisibleViewGONEViewVISIBLE = 0;
		ObservableField<String> viewModelTitleText = null;
		String viewModelTitleTextGet = null;
		SchemeListViewModel viewModel = this.viewModel;
		int viewModelActionVisibleViewVISIBLEViewGONE = 0;
		ObservableField<String> viewModelSubtitleText = null;
		ObservableBoolean viewModelActionVisible = null;
		String viewModelSubtitleTextGet = null;
		int viewModelActionVisibleViewGONEViewVISIBLE = 0;
		int viewModelLoadingVisibleViewVISIBLEViewGONE = 0;
		android.databinding.ObservableArrayList<TransactionDisplay> viewModelSchemes = null;
		ObservableBoolean viewModelLoadingVisible = null;
		boolean viewModelActionVisibleGet = false;
		boolean viewModelLoadingVisibleGet = false;

		// 0x7f covers bits 0x1 to 0x40. Each inner mask is one observable's bit plus 0x20 and
		// 0x40; for titleText, for example, 0x61 = 0x40 | 0x20 | 0x1.
		if ((dirtyFlags & 0x7fL) != 0) {

			if ((dirtyFlags & 0x61L) != 0) {

					// With no model, every read here stays null or false, and updateRegistration
					// with null drops any earlier listener for that id.
					if (viewModel != null) {
						// read viewModel.titleText
						viewModelTitleText = viewModel.getTitleText();
					}
					// Registration ties local id 0 to the current titleText object, so its later
					// changes reach onChangeField0.
					updateRegistration(0, viewModelTitleText);


					if (viewModelTitleText != null) {
						// read viewModel.titleText.get()
						viewModelTitleTextGet = viewModelTitleText.get();
					}
			}
			if ((dirtyFlags & 0x62L) != 0) {

					if (viewModel != null) {
						// read viewModel.subtitleText
						viewModelSubtitleText = viewModel.getSubtitleText();
					}
					updateRegistration(1, viewModelSubtitleText);


					if (viewModelSubtitleText != null) {
						// read viewModel.subtitleText.get()
						viewModelSubtitleTextGet = viewModelSubtitleText.get();
					}
			}
			if ((dirtyFlags & 0x64L) != 0) {

					if (viewModel != null) {
						// read viewModel.actionVisible
						viewModelActionVisible = viewModel.getActionVisible();
					}
					updateRegistration(2, viewModelActionVisible);


					if (viewModelActionVisible != null) {
						// read viewModel.actionVisible.get()
						viewModelActionVisibleGet = viewModelActionVisible.get();
					}
				if((dirtyFlags & 0x64L) != 0) {
					if(viewModelActionVisibleGet) {
							dirtyFlags |= 0x400L;
							dirtyFlags |= 0x4000L;
					}
					else {
							dirtyFlags |= 0x200L;
							dirtyFlags |= 0x2000L;
					}
				}


					// read viewModel.actionVisible.get() ? View.GONE : View.VISIBLE
					viewModelActionVisibleViewGONEViewVISIBLE = ((viewModelActionVisibleGet) ? (View.GONE) : (View.VISIBLE));
					// read viewModel.actionVisible.get() ? View.VISIBLE : View.GONE
					viewModelActionVisibleViewVISIBLEViewGONE = ((viewModelActionVisibleGet) ? (View.VISIBLE) : (View.GONE));
			}
			// Only the list reference is read here; its contents are left to bindSchemes.
			if ((dirtyFlags & 0x68L) != 0) {

					if (viewModel != null) {
						// read viewModel.schemes
						viewModelSchemes = viewModel.getSchemes();
					}
					updateRegistration(3, viewModelSchemes);
			}
			if ((dirtyFlags & 0x70L) != 0) {

					if (viewModel != null) {
						// read viewModel.loadingVisible
						viewModelLoadingVisible = viewModel.getLoadingVisible();
					}
					updateRegistration(4, viewModelLoadingVisible);


					if (viewModelLoadingVisible != null) {
						// read viewModel.loadingVisible.get()
						viewModelLoadingVisibleGet = viewModelLoadingVisible.get();
					}
				if((dirtyFlags & 0x70L) != 0) {
					if(viewModelLoadingVisibleGet) {
							dirtyFlags |= 0x100L;
							dirtyFlags |= 0x1000L;
					}
					else {
							dirtyFlags |= 0x80L;
							dirtyFlags |= 0x800L;
					}
				}


					// read viewModel.loadingVisible.get() ? View.VISIBLE : View.GONE
					viewModelLoadingVisibleViewVISIBLEViewGONE = ((viewModelLoadingVisibleGet) ? (View.VISIBLE) : (View.GONE));
					// read viewModel.loadingVisible.get() ? View.GONE : View.VISIBLE
					viewModelLoadingVisibleViewGONEViewVISIBLE = ((viewModelLoadingVisibleGet) ? (View.GONE) : (View.VISIBLE));
			}
		}
		// Worked case: with actionVisible true, dateRangeLabel shows while boundView2, boundView3
		// and the list hide. With false, or with no model, that is reversed.
		if ((dirtyFlags & 0x64L) != 0) {

				this.dateRangeLabel.setVisibility(viewModelActionVisibleViewVISIBLEViewGONE);

				this.boundView2.setVisibility(viewModelActionVisibleViewGONEViewVISIBLE);
				this.boundView3.setVisibility(viewModelActionVisibleViewGONEViewVISIBLE);
				this.transactionsList.setVisibility(viewModelActionVisibleViewGONEViewVISIBLE);
		}
		// With loadingVisible true, boundView1 and boundView9 show and boundView5 hides; with
		// false, boundView5 is the only one of the three shown.
		if ((dirtyFlags & 0x70L) != 0) {

				this.boundView1.setVisibility(viewModelLoadingVisibleViewVISIBLEViewGONE);

				this.boundView5.setVisibility(viewModelLoadingVisibleViewGONEViewVISIBLE);
				this.boundView9.setVisibility(viewModelLoadingVisibleViewVISIBLEViewGONE);
		}
		// Listeners are installed only on a full refresh. A new model does not reinstall them,
		// because the callbacks look the model up at tap time.
		if ((dirtyFlags & 0x40L) != 0) {




			this.boundView8.setOnClickListener(callback3Listener);
			this.fromDate.setOnClickListener(callback1Listener);
			this.toDate.setOnClickListener(callback2Listener);
		}
		// This runs on a new model or a schemes change; with no model, bindSchemes receives null.
		if ((dirtyFlags & 0x68L) != 0) {

				SchemeListViewModel.bindSchemes(this.transactionsList, viewModelSchemes);
		}
		// fromDate shows the value of titleText and toDate shows that of subtitleText. A null
		// value from a missing model or an unset field is passed on as null.
		if ((dirtyFlags & 0x61L) != 0) {

				TextViewBindingAdapter.setText(this.fromDate, viewModelTitleTextGet);
		}
		if ((dirtyFlags & 0x62L) != 0) {

				TextViewBindingAdapter.setText(this.toDate, viewModelSubtitleTextGet);
		}
	}
	// Listener Stub Implementations
	@Override
	public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {

		boolean viewModelJavaLangObjectNull = false;
		// viewModel != null

		SchemeListViewModel viewModel = this.viewModel;


		// The model is read once into a local; with no model, the tap does nothing.
		viewModelJavaLangObjectNull = (viewModel) != (null);
		if(viewModelJavaLangObjectNull) {




			// sourceId 1 comes from fromDate, 2 from toDate and 3 from boundView8. Any other id is
			// ignored.
			switch(sourceId) {
				case 1: {
					viewModel.onSubmitClicked();
					break;
				}
				case 2: {
					viewModel.onCancelClicked();
					break;
				}
				case 3: {
					viewModel.onRefreshClicked();
					break;
				}
			}
		}
	}
}
