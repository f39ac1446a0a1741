/*
 * Renders the switch form through data binding and acts as the contract's view. The presenter and
 * view model may arrive before or after onCreateView. The setters store them and bind only once a
 * binding exists, and onCreateView rebinds whatever was stored. Dialog buttons call back into the
 * presenter, and onDestroy notifies the presenter before the fragment is torn down.
 */
package com.briteTo.transaction.switching;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.AbstractTransactionFormBinding;
import com.briteTo.databinding.SwitchFormBinding;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

public class SwitchFragment extends BaseFragment implements SwitchContract.SwitchView {
    private AbstractTransactionFormBinding binding;
    private SwitchContract.Presenter presenter;
    private SwitchViewModel viewModel;
    /** Submit attempts since the last reset. */
    private int retryCount;

    @Override
    public void onIndicatorsChanged(SwitchContract.Presenter presenter) {
        setPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated as the shared AbstractTransactionFormBinding type; the instanceof check below
        // narrows it to SwitchFormBinding.
        binding = DataBindingUtil.inflate(inflater, R.layout.switch_submit_fragment, container, false);
        // Rebinds the presenter and view model stored earlier. viewModel must be non-null by this
        // point, because updateEditableFields and the check below read its fields.
        setPresenter(presenter);
        setViewModel(viewModel);
        updateEditableFields();
        // A distributor's broker is the one the EUIN step names: the phone form hides the
        // investor's broker row (binding_6) for a distributor, as the tablet form does by amountVisible.
        if (binding instanceof SwitchFormBinding && viewModel.amountVisible.get()) {
            binding.amountField.setVisibility(View.GONE);
        }
        setupTouchListener();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Requires a presenter to have been set; otherwise this call throws a
        // NullPointerException.
        presenter.onDestroy();
        hideKeyboard(getActivity());
        super.onDestroy();
    }

    @Override
    public void setViewModel(SwitchViewModel viewModel) {
        this.viewModel = viewModel;
        // The view model can be set before inflation; the null check defers binding until
        // onCreateView calls this method again.
        if (binding != null) {
            binding.setSwitchTransaction(viewModel);
        }
    }

    public void setPresenter(SwitchContract.Presenter presenter) {
        this.presenter = presenter;
        if (binding != null) {
            binding.setSwitchTransactionDetails(presenter);
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void onIndicatorIndexChanged(int i) {
        showMessageResId(i);
    }

    @Override
    public void onIndicatorNameChanged(String indicatorName) {
        showMessage3(indicatorName);
    }

    @Override
    public void focusField(int viewId) {
        // Only amountToWords can take focus this way; any other id is ignored silently.
        if(binding.amountToWords.getId() == viewId){
            binding.amountToWords.requestFocus();
        }
    }

    @Override
    public void showConfirmDialog(int messageId, SwitchContract.Callback callback) {
        new AppDialog(getContext())
                .setMessage(messageId)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    callback.onConfirmed();
                })
                .show();
    }

    @Override
    public void showErrorDialog(String message) {
        // Pressing the dialog's button resets retryCount and asks the presenter to confirm again,
        // which are the same steps as resetAndReload.
        new AppDialog(getContext())
                .setMessage(message)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    retryCount = 0;
                    presenter.onConfirmClicked();
                })
                .show();
    }

    @Override
    public void showSwitchLog(String status, String fundName, String schemeName, String option, int logType) {
        showTransactionDialog(status, fundName, schemeName, option, logType);
    }

    public void updateEditableFields() {
        // Acts only when a binding exists and isEditable is set. A chosen source scheme locks
        // secondaryAmountField, and a chosen source option locks amountField, independently of
        // each other.
        if (binding != null && viewModel.isEditable.get()) {

            if(viewModel.fromScheme.get() != null){
                binding.secondaryAmountField.setNonEditable(true);
            }

            if(viewModel.fromSchemeOption.get()!=null){
                binding.amountField.setNonEditable(true);
            }
        }
    }

    public void setupTouchListener() {
        // The inner block runs only when the touched view's id is R.id.ifa_message. In that case
        // the parent is told not to intercept touches until ACTION_UP. Returning false leaves the
        // view's own touch handling in place.
        binding.percentageInput.setOnTouchListener((v, event) -> {
            switch (v.getId()) {
                case R.id.ifa_message:
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
            }
            return false;
        });
    }

    public void resetAndReload(){
        retryCount = 0;
        presenter.onConfirmClicked();
    }
}
