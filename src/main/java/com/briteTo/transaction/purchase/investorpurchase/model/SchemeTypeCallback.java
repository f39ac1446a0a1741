/*
 * First picker step: after showLoading fetches scheme types, it stops loading and opens the
 * SCHEME_TYPE selector with the current type preselected. When the presenter's useFilter is true,
 * ET types are removed through PurchaseUtils.copyWithoutEt before the list is shown.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.purchase.PurchaseUtils;

import java.util.List;

class SchemeTypeCallback extends InvestorPurchasePresenter.ResultCallback<List<TransactionRecord>> {

    final InvestorPurchasePresenter presenter;

    SchemeTypeCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<TransactionRecord> result) {

        presenter.view.stopLoading();
        List<TransactionRecord> filtered = presenter.useFilter ? PurchaseUtils.copyWithoutEt(result) : result;
        presenter.openSelector(filtered, presenter.state.schemeType.get(), presenter.activity.getString(R.string.scheme_type_title), "SCHEME_TYPE", "");
    }
}
