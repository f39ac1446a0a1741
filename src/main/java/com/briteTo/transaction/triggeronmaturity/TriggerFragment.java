/*
 * Shows the trigger-on-maturity form through data binding, as the TriggerPresenter side of
 * TriggerContract. onCreateView inflates the layout, creates a fresh TriggerViewModel, binds the
 * TriggerView set earlier by attachView as the click handler and asks it to bindArguments.
 * hideLoadingState fills the view model from the fragment arguments, loadData and showLoadingState
 * show and dismiss a delayed progress dialog, and setTriggerInfo returns the form data to the
 * calling activity and finishes it.
 */
package com.briteTo.transaction.triggeronmaturity;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.TriggerOnMaturityBinding;
import com.briteTo.newinvestor.model.InvestorSession;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.triggeronmaturity.model.TriggerFormData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;

public class TriggerFragment extends BaseFragment implements TriggerContract.TriggerPresenter {
    /**
     * Set through attachView, which the hosting activity calls before onCreateView; onCreateView
     * calls bindArguments on it, so it must be set by then.
     */
    private TriggerContract.TriggerView view;
    private TriggerViewModel viewModel;
    private TriggerOnMaturityBinding binding;

    /** The option picked in the trigger list; reset to the first after a confirmation. */
    private int selectedIndex;

    @Override
    public void onIndicatorsChanged(TriggerContract.TriggerView o) {
        // Swaps in the new view and rebinds it as click handler when the layout already exists.
        attachView(o);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.trigger_on_maturity, container, false);
        // A new view model on each view creation, so values from an earlier view are not carried
        // over.
        bindViewModel(new TriggerViewModel());
        attachView(view);
        view.bindArguments(getArguments());
        return binding.getRoot();
    }

    private void bindViewModel(TriggerViewModel viewModel) {
        this.viewModel = viewModel;
        if (binding != null) {
            binding.setViewModel(viewModel);
        }
        // Every change to termsAccepted is passed back through updateTermsAccepted with the new
        // value.
        this.viewModel.getTermsAccepted().addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int id) {
                TriggerFragment.this.viewModel.updateTermsAccepted(TriggerFragment.this.viewModel.getTermsAccepted().get());
            }
        });
    }

    public void attachView(TriggerContract.TriggerView view) {
        this.view = view;
        // binding is null before onCreateView; the view is then only stored, and onCreateView
        // binds it.
        if (binding != null) {
            binding.setClickHandler(view);
        }
    }

    @Override
    public void onIndicatorIndexChanged(int indicatorId) {
        showMessageResId(indicatorId);
    }

    @Override
    public void onIndicatorNameChanged(String name) {
        showMessage3(name);
    }

    @Override
    public void loadData() {
        // Delayed progress dialog; showLoadingState dismisses it.
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void showLoadingState() {
        DialogUtils.dismissProgressDelayed();
    }

    @Override
    public void hideLoadingState() {
        // These defaults are written to the view model when there are no arguments or no
        // TriggerData in them.
        String title = "";
        String schemeName ="";
        String option = "";
        String name = "";
        boolean termsStatus = false;
        TransactionRecord type = null;
        TransactionRecord scheme = null;
        TransactionRecord schemeOption = null;
        if (getArguments() != null) {
            TriggerFormData tData  = getArguments().getParcelable("TriggerData");
            termsStatus = getArguments().getBoolean("isTermsChecked", false);
            if (tData != null) {
                // Broker info is taken from the current InvestorSession contact, replacing
                // whatever came in the parcel.
                tData.setBrokerInfo(InvestorSession.getInstance().getContact().getBrokerInfo());
                name = tData.getNameTitle();
                title = tData.getOptionTitle();
                schemeName = tData.getTypeTitle();
                type = tData.getSchemeType();
                scheme = tData.getSchemeName();
                schemeOption = tData.getSchemeOption();
                option = tData.getBalance();
            }
            // Screen type 5 sets only isLoading. Screen type 6 sets both isSwitchable and
            // isLoading, and keeps the scheme it opens with as the one switched from. Any other
            // type clears both flags.
            int transactionType = getArguments().getInt("ScreenType");
            if (transactionType == 5) {
                viewModel.isLoading.set(true);
            } else {
                viewModel.isLoading.set(false);
            }

            if (transactionType == 6) {
                viewModel.isSwitchable.set(true);
                viewModel.isLoading.set(true);
                viewModel.fromScheme.set(scheme);
            } else {
                viewModel.isSwitchable.set(false);
            }

            // The title matches Y in either case; isPartialAllowed is only ever set to true here,
            // otherwise it keeps its earlier value.
            if (tData != null && tData.getTitle() != null && !TextUtils.isEmpty(tData.getTitle()) && tData.getTitle().equalsIgnoreCase("Y")) {
                viewModel.isPartialAllowed.set(true);
            }
        }
        viewModel.nameTitle.set(name);
        viewModel.optionTitle.set(title);
        viewModel.typeTitle.set(schemeName);
        viewModel.schemeTypeSelection.set(type);
        viewModel.schemeSelection.set(scheme);
        viewModel.optionSelection.set(schemeOption);
        // Terms go through updateTermsAccepted rather than a plain set.
        viewModel.updateTermsAccepted(termsStatus);
        viewModel.balance.set(option);
    }

    @Override
    public TriggerViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void setTriggerInfo(TriggerFormData tData) {
        Intent intent = new Intent();
        intent.putExtra("TriggerData", tData);
        intent.putExtra("isTriggerSelected", true);
        // The form data goes back to the activity that called
        // TriggerLauncher, with "isTriggerSelected" set to true.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void showConfirmDialog(String message) {
        // The dialog's click listener dismisses it, resets selectedIndex and only then tells the
        // view through onTriggerChanged.
        new AppDialog(getContext())
                .setMessage(message)
                .setOnClickListener((dialog, which) -> {
                    dialog.dismiss();
                    selectedIndex = 0;
                    view.onTriggerChanged();
                })
                .show();
    }
}
