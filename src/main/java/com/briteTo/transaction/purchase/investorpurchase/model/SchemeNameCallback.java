/*
 * Second picker step: after hideLoading fetches scheme names, it stops loading, keeps only refs
 * "01" and "02" in mode 5, and opens the SCHEME_NAME selector with the current scheme preselected.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

class SchemeNameCallback extends InvestorPurchasePresenter.ResultCallback<List<TransactionRecord>> {

    final InvestorPurchasePresenter presenter;

    SchemeNameCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TransactionRecord> result) {

        presenter.view.stopLoading();
        if (presenter.mode == 5) {
            result = presenter.filterByCode(result);
        }

        presenter.openSelector(result, presenter.state.selectedScheme.get(), presenter.activity.getString(R.string.scheme_name_title), "SCHEME_NAME", "");
    }
}
