/*
 * Hosts the purchase submit form. It inflates the data-bound layout, wires a purchase presenter, a
 * submit presenter and a view model into the binding, lists the purchases through a SchemeAdapter
 * and raises the confirmation, alert and warning dialogs. Presenters and the view model can arrive
 * before the view exists, so each setter stores its reference and only touches the binding when
 * there is one, and onCreateView replays all three. A change of amount re-runs the OTM and ETF
 * limit checks, which enable or disable the input fields and set the terms flag; onTouchOutside
 * then warns about a broken limit at most once per amount.
 */
package com.briteTo.transaction.purchase.checkout;

import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.BasePurchaseFormBinding;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.purchase.PurchaseActivity;
import com.briteTo.transaction.purchase.PurchaseEntry;
import com.briteTo.transaction.purchase.PurchaseItem;
import com.briteTo.transaction.purchase.PurchaseRadioMapper;
import com.briteTo.transaction.purchase.b.PurchaseContract;
import com.briteTo.transaction.sip.scheme.SchemeAdapter;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.IdNumberInputFilter;
import com.briteTo.utils.NoOpInputFilter;

import java.util.List;

public class SubmitFragment extends BaseFragment implements SubmitContract.SubmitView, SchemeAdapter.SchemeClickListener
{
	/**
	 * Set in onAttach; showAlert does nothing while it is null.
	 */
	Context context;
	private SubmitContract.SubmitPresenter presenter;
	private PurchaseContract.Presenter purchasePresenter;
	private SubmitViewModel viewModel;
	/**
	 * Created in onCreate, so a call to showPurchases before then drops the list.
	 */
	private SchemeAdapter<PurchaseItem> adapter;
	private BasePurchaseFormBinding binding;
	private TriggerFormData triggerData;
	/**
	 * Cleared by the amount callback in bindViewModel and set by onTouchOutside when it shows a
	 * warning.
	 */
	private boolean otmWarningShown; // true when the OTM limit or ETF limit warning has been shown this cycle

	@Override
	public void onIndicatorsChanged(PurchaseContract.Presenter presenterObject)
	{
		// Routes to the PurchaseContract overload, which stores the presenter and rebinds the
		// purchase callbacks if the view exists.
		attachPresenter(presenterObject);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		adapter = new SchemeAdapter<>();
		// The fragment itself receives row clicks, in onSchemeClick.
		adapter.setListener(this);
		// A fragment recreated before the submit presenter is attached skips this.
		if (presenter != null)
		{
			presenter.onCategorySelected();
		}
	}

	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// The binding is assigned before the attach calls below, since each of them pushes into
		// the binding only when it is non-null.
		binding = (BasePurchaseFormBinding) DataBindingUtil.inflate(inflater, R.layout.purchase_submit_fragment, container, false);
		// Replays presenters attached before the view existed; a presenter still unset reaches the
		// binding as null.
		attachPresenter(purchasePresenter);
		attachPresenter(presenter);
		// Pushes the form state into the new binding; the callbacks were registered on the first
		// call.
		bindViewModel(viewModel);
		binding.itemList.setAdapter(adapter);
		binding.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
		ViewCompat.setNestedScrollingEnabled(binding.itemList, false);
		// Posted so it runs after layout, when the button has a measured height; read earlier it
		// would be 0. A 48 px button gives a minimum height of 144 px.
		binding.bottomContainer.post(() -> {
			binding.bottomContainer.setMinimumHeight(binding.optionFourButton.getMeasuredHeight() * 3);
		});
		binding.infoIcon.setOnClickListener(view -> {
			this.showMessageResId(R.string.msg_upi_info);
		});
		binding.iconImage.setOnClickListener(view1 -> {
			this.showMessageResId(R.string.purchase_depo_id_i_dialog_text);
		});
		// One id-number filter instance is shared by the two id fields; the third field gets the
		// no-op filter.
		final IdNumberInputFilter filter = new IdNumberInputFilter();
		final NoOpInputFilter filter1 = new NoOpInputFilter();
		CommonUtils.addInputFilter(binding.secondEditText, filter);
		CommonUtils.addInputFilter(binding.firstEditText, filter);
		CommonUtils.addInputFilter(binding.inputEditText, filter1);
		return binding.getRoot();
	}

	@Override
	public void bindViewModel(final SubmitViewModel viewModel)
	{
		// The callbacks are registered once per view model: a repeat call only rebinds the form.
		boolean alreadyBound = this.viewModel == viewModel;
		this.viewModel = viewModel;
		if (binding != null)
		{
			binding.setFormState(viewModel);
		}
		if (alreadyBound)
		{
			return;
		}
		this.viewModel.paymentModeField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
		{
			@Override
			public void onPropertyChanged(final Observable observable, final int fieldId)
			{
				if (presenter != null && binding != null)
				{
					// The presenter is called only when the radio button checked in
					// secondOptionsGroup is the one mapped from the new payment mode, so it acts
					// on a mode the form shows; a missing presenter or view skips the call.
					if (binding.secondOptionsGroup.getCheckedRadioButtonId() == PurchaseRadioMapper.radioIdForPaymentMode(SubmitFragment.this.viewModel.paymentModeField.get()))
					{
						presenter.onRadioChecked();
					}
				}
			}
		});

		this.viewModel.paymentMethodField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
		{
			@Override
			public void onPropertyChanged(final Observable observable, final int fieldId)
			{
				if (presenter != null && binding != null)
				{
					// Same rule for the OTM option and optionsGroup.
					if (binding.optionsGroup.getCheckedRadioButtonId() == PurchaseRadioMapper.radioIdForOtm(SubmitFragment.this.viewModel.paymentMethodField.get()))
					{
						presenter.onRadioChecked();
					}
				}
			}
		});


		this.viewModel.purchaseAmount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback()
		{
			@Override
			public void onPropertyChanged(final Observable observable, final int propertyId)
			{
				// Amount changed, re-evaluate OTM/ETF limits so user gets warned
				otmWarningShown = false;
				// Clearing the flag first lets onTouchOutside warn again for the new amount even
				// if it already warned for the old one.
				updateSubmitState();
			}
		});

	}

	/**
	 * Re-evaluate the OTM and ETF limits and enable/disable form fields accordingly.
	 */
	private void updateSubmitState()
	{
		if (presenter != null)
		{
			// Both checks must pass: an amount within the OTM limit but over the ETF limit gives
			// false and disables the fields.
			boolean canProceed = presenter.isWithinOtmLimit() && !presenter.isEtfLimitExceeded();
			setFieldsEnabled(canProceed);
		}
	}

	/**
	 * Enable or disable the form input fields. The terms flag stays off for
	 * NONOTM (distributor) and debit card payments.
	 *
	 * @param canProceed true to enable, false to disable the fields
	 */
	private void setFieldsEnabled(boolean canProceed)
	{
		if (binding != null)
		{
			// Each view is null-checked because a binding field is null when the inflated layout
			// variant lacks that view.
			if (binding.secondaryAmountField != null)
				binding.secondaryAmountField.setEnabled(canProceed);
			// Distributor users are judged by the OTM option, others by the payment mode; outside
			// the forced-off case the terms flag follows canProceed.
			if (NewInvestorService.isDistributorUser())
			{
				if (viewModel.paymentMethodField.get() == PurchaseRadioMapper.OtmOption.NONOTM)
				{
					viewModel.termsAccepted.set(false);
				}

				else
				{
					viewModel.termsAccepted.set(canProceed);
				}
			}

			else
			{
				if (viewModel.paymentModeField.get() == PurchaseRadioMapper.PaymentMode.DEBIT_CARD)
				{
					viewModel.termsAccepted.set(false);
				}

				else
				{
					viewModel.termsAccepted.set(canProceed);
				}
			}
			if (binding.fifthAmountField != null)
				binding.fifthAmountField.setEnabled(canProceed);
			if (binding.thirdAmountField != null)
				binding.thirdAmountField.setEnabled(canProceed);
			if (binding.fourthAmountField != null)
				binding.fourthAmountField.setEnabled(canProceed);
			if (binding.secondTermsLayout != null)
				binding.secondTermsLayout.setEnabled(canProceed);
			if (binding.termsLayout != null)
				binding.termsLayout.setEnabled(canProceed);
			if (binding.thirdContainer != null)
				binding.thirdContainer.setEnabled(canProceed);
		}
	}

	@Override
	public void attachPresenter(final PurchaseContract.Presenter presenter)
	{
		// Stored even without a view so that onCreateView can bind it later.
		purchasePresenter = presenter;
		if (binding != null)
		{
			binding.setPurchaseCallbacks(presenter);
		}
	}

	@Override
	public void showProgress()
	{
		DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
	}

	@Override
	public void hideProgress()
	{
		DialogUtils.dismissAllDialogs();
	}

	@Override
	public void attachPresenter(final SubmitContract.SubmitPresenter presenter)
	{
		this.presenter = presenter;
		if (binding != null)
		{
			binding.setFormCallbacks(presenter);
		}
	}

	@Override
	public void onIndicatorIndexChanged(final int resId)
	{
		this.showMessageResId(resId);
	}

	@Override
	public void onIndicatorNameChanged(final String name)
	{
		this.showMessage3(name);
	}

	@Override
	public void showPurchases(final List<PurchaseItem> items)
	{
		if (adapter != null)
		{
			adapter.setItems(items);
			adapter.refresh();
		}

	}

	@Override
	public <T extends PurchaseEntry> void onSchemeClick(final T entry)
	{
		// The cast holds because the adapter is built as SchemeAdapter<PurchaseItem> in onCreate.
		PurchaseItem item = (PurchaseItem) entry;
		presenter.selectPurchase(item);
	}

	@Override
	public void showConfirmDialog(final int resId)
	{
		AppDialog dialog = new AppDialog(getContext()).setMessage(resId).setPositiveButtonText(R.string.strc_yes).setNegativeButtonText(R.string.strc_cancel).setOnClickListener((dialog1, which) -> {
			dialog1.dismiss();
			// Only the positive button confirms; cancel just closes the dialog.
			if (presenter != null && which == DialogInterface.BUTTON_POSITIVE)
			{
				presenter.confirmPurchase();
			}
		});
		dialog.show();
	}

	@Override
	public void showAlert(String msg)
	{
		if (context != null)
		{
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle("");
			alertDialog.setMessage(msg);
			alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			alertDialog.show();
		}
	}

	@Override
	public void showConfirmation(final String msg)
	{
		// Yes accepts the terms; any other button routed to the listener declines them.
		AppDialog dialog = new AppDialog(getContext()).setMessage(msg).setPositiveButtonText(R.string.strc_yes).setNegativeButtonText(R.string.strc_no).setOnClickListener((dialog1, which) -> {
			dialog1.dismiss();
			if (presenter != null && which == DialogInterface.BUTTON_POSITIVE)
			{
				presenter.setTermsAccepted(true);
			}
			else
			{
				presenter.setTermsAccepted(false);
			}
		});
		dialog.show();
	}

	@Override
	public TriggerFormData getTriggerData()
	{
		return triggerData;
	}

	@Override
	public void onDestroy()
	{
		// Preferences are cleared only when the host is a PurchaseActivity.
		if (getActivity() instanceof PurchaseActivity)
			((PurchaseActivity) getActivity()).clearUserPreferences();

		hideKeyboard(getActivity());
		purchasePresenter.onCategoryDeselected();
		super.onDestroy();
	}

	public void loadTriggerData(final Bundle bundle)
	{
		if (bundle != null)
		{
			// Restores the trigger data that getTriggerData returns and lets the presenter restore
			// its own state from the same bundle; a null bundle changes neither.
			triggerData = bundle.getParcelable("TriggerData");
			presenter.saveState(bundle);
		}
	}

	public void onTouchOutside(MotionEvent event)
	{
		if (getActivity() != null)
		{
			Rect outRect = new Rect();
			// The touch counts as outside when its raw point falls outside the global visible
			// rectangle of amountInWords; touches inside leave the keyboard open.
			binding.amountInWords.getGlobalVisibleRect(outRect);
			if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
			{
				hideKeyboard(getActivity());
				// Warn once when the user taps outside and the amount breaks the OTM or ETF limit
				if (!presenter.isWithinOtmLimit() && !otmWarningShown)
				{
					// The OTM check runs first, and one flag covers both warnings. If the amount
					// breaks both limits, only the OTM warning shows, and neither shows again
					// until the amount changes.
					int messageResId = R.string.purchase_investment_amt_greater_than_otm_limit;
					showConfirmDialogResId(messageResId, createDismissListener());
					otmWarningShown = true;
				}
				else if (presenter.isEtfLimitExceeded() && !otmWarningShown)
				{
					int messageResId = R.string.purchase_etf_max_amount_exceed;
					showConfirmDialogResId(messageResId, createDismissListener());
					otmWarningShown = true;
				}
			}
		}
	}

	private DialogInterface.OnClickListener createDismissListener()
	{
		return (dialog1, which) -> {
			// Closing a warning re-enables every field, whichever button is pressed.
			setFieldsEnabled(true);
			dialog1.dismiss();
		};
	}

}
