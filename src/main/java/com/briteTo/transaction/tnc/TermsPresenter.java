/*
 * Presenter behind a terms checkbox view. onSubmit opens the terms page for the view's compliance
 * type. When TncLookup.hasTermsCondition is false, it first saves the type through TncCompliance,
 * showing loading during that call. onCategorySelected subscribes to ComplianceRelay so that
 * events for the view's type set its checkbox, and onCategoryDeselected disposes that
 * subscription.
 */
package com.briteTo.transaction.tnc;

import android.content.Context;

import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;

public class TermsPresenter implements TermsContract.Presenter {
    private static final String TAG = TermsPresenter.class.getSimpleName();

    private TermsContract.View2 view;

    private Disposable subscription;

    private Context context;


    public TermsPresenter(final TermsContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onSubmit() {
        final TncType complianceType = view.getComplianceType();
        // Compliance must not be null ever, that's a problem.
        if (complianceType == null) {
            AppLogger.error(TAG, "Compliance Id not Set");
        } else if (TncLookup.hasTermsCondition(complianceType)) {
            view.openTerms(complianceType);
        } else {
            view.showLoading();
            // On success the terms page opens whatever summary comes back. On failure, loading
            // stops and the error code goes to the view.
            checkNetworkAndFetch(complianceType, new ResultListener<TransactionSummary>() {
                @Override
                public void onSuccess(TransactionSummary object) {
                    handleSummary(object);
                }

                public void handleSummary(TransactionSummary object) {
                    view.hideLoading();
                    view.openTerms(complianceType);
                }

                @Override
                public void onError(byte errorCode) {
                    view.hideLoading();
                    view.onError(errorCode);
                }
            });
        }
    }

    private void checkNetworkAndFetch(final TncType complianceId, ResultListener<TransactionSummary> listener) {
        if (NetworkUtils.isNetworkConnected(context)) {
            TncCompliance.saveTermsCondition(complianceId, listener);
        } else {
            // When offline, no request is made and -1 is reported, which TermsAndConditionsLayout
            // shows as a network error.
            listener.onError((byte) -1);
        }
    }

    @Override
    public void onCategorySelected() {
        // Reads the type the view already holds, so the view must store it before calling this.
        final TncType type = view.getComplianceType();
        subscribeToCompliance(type);

    }

    /**
     * type is captured here, so events carrying another type leave the checkbox unchanged. A
     * subscription made for an earlier type is released first.
     */
    private void subscribeToCompliance(final TncType type) {
        onCategoryDeselected();
        subscription = ComplianceRelay.asObservable()
                .filter(complianceEvent -> complianceEvent.complianceType == type)
                .subscribe(complianceEvent -> {
                    view.setChecked(complianceEvent.accepted);
                });
    }

    /**
     * Releases the subscription that onCategorySelected creates; before that call there is none.
     */
    @Override
    public void onCategoryDeselected() {
        // The disposed subscription is kept, so a repeated call disposes it again, which RxJava
        // treats as a no-op.
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
