/*
 * Shows the add-more purchase form and forwards its actions to the presenters. Each attach or set
 * call stores its value and pushes it into the data binding only when the binding exists;
 * onCreateView inflates the layout and replays every stored value, so presenters can attach before
 * the view is built. Progress, messages, keyboard hiding and the delete dialog are handled here on
 * the presenters' behalf.
 */
package com.briteTo.transaction.purchase.view;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.briteTo.R;
import com.briteTo.databinding.TransactionFormBinding2;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

public class PurchaseFragment extends BaseFragment implements PurchaseContract.View2 {
    private TransactionFormBinding2 binding;
    private PurchaseContract.Presenter presenter;
    /**
     * Form presenter from the other contract, bound as formPresenter; the field named presenter is
     * bound as the click handler.
     */
    private com.briteTo.transaction.purchase.b.PurchaseContract.Presenter viewData;
    private PurchaseViewModel viewModel;
    private boolean editable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must already be attached here or this throws; PurchasePresenterImpl
        // restores an existing item's data in this call.
        presenter.onCategorySelected();
    }

    @Override
    public void onIndicatorIndexChanged(int resId) {
        showMessageResId(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.purchase_add_more_fragment, container, false);
        // Replays values set before the view existed, since the setters skip the binding while it
        // is null.
        attachPresenter(viewData);
        attachPresenter(presenter);
        setViewModel(viewModel);
        setEditable(editable);
        return binding.getRoot();
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    @Override
    public void onIndicatorsChanged(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter presenter) {
        // Replacing the form presenter also rebinds it when the view exists.
        attachPresenter(presenter);
    }

    @Override
    public void attachPresenter(com.briteTo.transaction.purchase.b.PurchaseContract.Presenter presenter) {
        this.viewData = presenter;
        if (binding != null) {
            binding.setFormPresenter(presenter);
        }
    }

    @Override
    public void attachPresenter(PurchaseContract.Presenter presenter) {
        this.presenter = presenter;
        if (binding != null) {
            binding.setClickHandler(presenter);
        }
    }

    @Override
    public void setViewModel(PurchaseViewModel viewModel) {
        this.viewModel = viewModel;
        if (binding != null) {
            binding.setViewModel(viewModel);
        }
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (binding != null) {
            // Fields are marked non-editable with the inverse of the flag.
            binding.primaryField.setNonEditable(!editable);
            binding.secondaryField.setNonEditable(!editable);
        }
    }

    @Override
    public void hideKeyboard() {
        // Needs an attached activity and a created binding, since the amountInWords view supplies
        // the window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.amountInWords.getWindowToken(), 0);
    }

    @Override
    public void showDeleteConfirm() {
        AppDialog dialog = new AppDialog(getContext());
        dialog.setMessage(R.string.msg_scheme_deletion_confirm)
                .setPositiveButtonText(R.string.yes)
                .setNegativeButtonText(R.string.no)
                .setOnClickListener((dialog1, keyCode) -> {
                    // Every button dismisses the dialog; only the positive one reaches the
                    // presenter's onDeleteConfirmed.
                    dialog1.dismiss();
                    if (keyCode == DialogInterface.BUTTON_POSITIVE) {
                        presenter.onDeleteConfirmed();
                    }
                })
                .show();
    }
}
