/*
 * Finishes a scheme-name pick once PurchaseManager has loaded the accounts. A pick that differs
 * from the current scheme clears the option, and the scheme is applied and its options loaded only
 * if checkSchemeFlags passes; otherwise the flag dialog decides what happens next.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.transaction.model.TransactionRecord;

class ValidatedSchemeCallback extends InvestorPurchasePresenter.ResultCallback<Void> {

    final TransactionRecord scheme;
    final InvestorPurchasePresenter presenter;

    ValidatedSchemeCallback(InvestorPurchasePresenter presenter, TransactionRecord scheme) {
        presenter.super();
        this.presenter = presenter;
        this.scheme = scheme;
    }

    @Override
    public void onSuccess(Void result) {
        presenter.view.stopLoading();

        if (presenter.state.selectedScheme.get() != null) {

            // The option is cleared before the flag check, so a rejected new scheme still loses
            // the previous option.
            if (!presenter.state.selectedScheme.get().equals(scheme)) {
                presenter.setSchemeOption(null);
            }

        }

        if (presenter.validator.checkSchemeFlags(scheme)) {
            presenter.applySchemeSelection(scheme, false);
            presenter.loadOptions();
        }
    }


}
