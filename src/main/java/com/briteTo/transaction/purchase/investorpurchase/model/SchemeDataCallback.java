/*
 * Receives scheme details from fetchSchemeData. A non-empty list is stored as the session's
 * attachments, which turns on the multiple-of-four amount rule, and is listed in a summary dialog.
 * A null or empty list shows the empty-response dialog instead.
 */
package com.briteTo.transaction.purchase.investorpurchase.model;

import com.briteTo.transaction.model2.SchemeDetails;

import java.util.List;

class SchemeDataCallback extends InvestorPurchasePresenter.ResultCallback<List<SchemeDetails>> {

    final InvestorPurchasePresenter presenter;

    SchemeDataCallback(InvestorPurchasePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<SchemeDetails> result) {
        if(result != null && result.size() > 0) {
            presenter.session.setAttachments(result);
            presenter.showSchemeSummary(result);
        } else {
            presenter.showEmptyResponse();
        }
    }

    @Override
    public void onError(byte errorCode) {
        // Errors go through onErrorCode, so every code except 20 also shows the empty-response
        // dialog.
        presenter.onErrorCode(errorCode);
    }
}
