/*
 * Stops loading and applies a fetched scheme list only when it holds exactly one record, selecting
 * that scheme with the amount not changeable; lists of any other size leave the selection
 * unchanged.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

class SingleSchemeCallback extends InvestorPurchasePresenter.ResultCallback<List<TransactionRecord>> {

    InvestorPurchasePresenter presenter;

    @Override
    public void onSuccess(List<TransactionRecord> result) {
        presenter.view.stopLoading();
        if(result.size() == 1) {
            presenter.applySchemeSelection(result.get(0), false);
        }
    }

    protected SingleSchemeCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }
}
