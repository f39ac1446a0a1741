/*
 * Handles the option list fetched by loadOptions: it stops loading and, only when exactly one
 * option comes back, applies it through setSchemeOption, without opening a picker.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

class OptionCallback extends InvestorPurchasePresenter.ResultCallback<List<TransactionRecord>> {

    final InvestorPurchasePresenter presenter;

    OptionCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TransactionRecord> result) {
        presenter.view.stopLoading();
        if (result.size() == 1) {
            presenter.setSchemeOption(result.get(0));
        }
    }

    @Override
    public void onError(byte errorCode) {
        // Overrides the base so that errors only stop loading and are not passed to the activity.
        presenter.view.stopLoading();
    }
}
