/*
 * Shows one purchase entry form through Android data binding and forwards its user actions to a
 * presenter. Each setter stores its value in a field and pushes it into the binding only when the
 * binding exists. onCreateView replays all four stored values after inflating, so a presenter may
 * call the setters before the view is created. Loading is shown and hidden through shared progress
 * dialogs, and a confirmed delete dialog hands control back to the presenter.
 */
package com.briteTo.transaction.purchase.investorpurchase.view;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.briteTo.R;
import com.briteTo.databinding.InvestorPurchaseBinding;
import com.briteTo.transaction.purchase.investorpurchase.model.InvestorPurchaseInteractorContract;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

public class InvestorPurchaseFragment extends BaseFragment implements InvestorPurchaseContract.PurchaseView {

    private InvestorPurchaseBinding binding;
    private InvestorPurchaseContract.PurchasePresenter presenter;
    private boolean editable;
    private PurchaseViewModel viewModel;
    private InvestorPurchaseInteractorContract.InteractorView purchase;

    @Override
    public void onIndicatorsChanged(InvestorPurchaseInteractorContract.InteractorView model) {
        setInteractor(model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must already be set by this point, since it is used here with no null
        // check; for an existing entry this call is what loads its saved values.
        presenter.onCategorySelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inv_purchase_add_more, container, false);

        // Set the data
        setInteractor(purchase);
        setPresenter(presenter);
        setViewModel(viewModel);
        setEditable(editable);

        return binding.getRoot();
    }

    @Override
    public void onIndicatorIndexChanged(int newIndicator) {
        showMessageResId(newIndicator);
    }

    @Override
    public void onIndicatorNameChanged(String newIndicatorName) {
        showMessage3(newIndicatorName);
    }

    @Override
    public void setPresenter(InvestorPurchaseContract.PurchasePresenter presenter) {
        this.presenter = presenter;

        if (binding != null) {
            binding.bindPresenter(presenter);
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;

        if (binding != null) {
            // The field API takes the inverse flag, so editable true becomes setNonEditable(false)
            // on both fields.
            binding.primaryField.setNonEditable(!editable);
            binding.secondaryField.setNonEditable(!editable);
        }
    }

    @Override
    public void setViewModel(PurchaseViewModel viewModel) {
        this.viewModel = viewModel;

        if (binding != null) {
            binding.bindPurchaseForm(viewModel);
        }
    }

    @Override
    public void confirmDelete() {
        new AppDialog(getContext())
            .setMessage(R.string.msg_scheme_deletion_confirm)
            .setPositiveButtonText(R.string.yes)
            .setNegativeButtonText(R.string.no)
            .setOnClickListener((dialog, which) -> {
                dialog.dismiss();

                // The dialog is dismissed for either button, but only the positive one reaches the
                // presenter; any other button leaves the entry as it is.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    presenter.openDetails();
                }
            }).show();
    }

    @Override
    public void startLoading() {
    	DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void stopLoading() {
    	DialogUtils.dismissAllDialogs();
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Assumes the view has been created and the fragment is attached, since both the binding
        // and getActivity() are used unchecked.
        imm.hideSoftInputFromWindow(binding.amountToWords.getWindowToken(), 0);
    }

    @Override
    public void setInteractor(InvestorPurchaseInteractorContract.InteractorView purchase) {
        this.purchase = purchase;

        if (binding != null) {
            binding.bindPurchaseDetails(purchase);
        }
    }
}
