/*
 * Third picker step: after onDeleted fetches options, a single option is first stored in state
 * directly. The SCHEME_OPTION picker then opens in every case, marking the current option and
 * carrying the scheme's status, or "" when the scheme has no details.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;

import java.util.List;

class SchemeOptionCallback extends InvestorPurchasePresenter.ResultCallback<List<TransactionRecord>> {

    final InvestorPurchasePresenter presenter;

    SchemeOptionCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TransactionRecord> result) {
        presenter.view.stopLoading();

        if (result.size() == 1) {
            presenter.setSelectedOption(result.get(0));
        }

        presenter.openSelector(result, presenter.state.selectedOption.get(), presenter.activity.getString(R.string.scheme_option_title), "SCHEME_OPTION", presenter.getOptionStatus());
    }
}
