/*
 * Starts the purchase screens for a result, choosing the distributor or investor screen by role.
 * Three of the entry points show a progress dialog, read the payload stored under
 * "transactionData" in the extras, find or build the TransactionOrder, and hand it to a
 * PurchaseManager; the PurchaseCallback they pass decides which screen opens next. Every callback
 * method dismisses the dialog first, and failures go through handleFailure. Failure dialogs and
 * the no-schemes message appear only when the activity is a DistributorBaseActivity.
 */
package com.briteTo.transaction.purchase;

import android.app.Activity;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.report.model.SchemeHolding;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.purchase.investorpurchase.InvestorPurchaseActivity;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DialogUtils;

/**
 * Launches the purchase flow for investors, distributors and IFAs.
 */
public class PurchaseLauncher {

    private Activity activity;
    /**
     * Passed to every startActivityForResult call here, so the caller's onActivityResult sees the
     * same code whichever screen was opened.
     */
    private int requestCode;

    public PurchaseLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    // ---- Basic purchase launch ----

    public void launchPurchase(boolean isDistributor) {
        // Opens the screen with no transaction data; no dialog is shown and nothing is looked up.
        if (isDistributor) {
            activity.startActivityForResult(
                    PurchaseActivity.createIntent(activity, isDistributor), requestCode);
        } else {
            activity.startActivityForResult(
                    InvestorPurchaseActivity.newIntent(activity), requestCode);
        }
    }

    // ---- Purchase with the active TransactionOrder ----

    public void startPurchaseFlow(boolean isDistributor, Bundle extras) {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        // Bundle.getParcelable returns null when the key is missing, and that null is passed on to
        // the manager unchanged.
        PurchaseInfo info = extras.getParcelable("transactionData");
        TransactionOrder transaction;
        // Distributors read the active order from DistributorSession, investors from
        // TransactionCache; startPurchaseAlt reads the investor order from the cached portfolio
        // instead.
        if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else {
            transaction = TransactionCache.getInstance().findActiveOrder();
        }
        PurchaseManager manager = new PurchaseManager(isDistributor, activity, transaction);
        manager.startPurchaseWithInfo(transaction, info, new PurchaseCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                // Dismissed first in every callback method, so the dialog shown at the start is
                // closed on each outcome.
                DialogUtils.dismissAllDialogs();
                if (isDistributor) {
                    // The screen gets the PurchaseInfo held in the order's purchase details.
                    activity.startActivityForResult(
                            PurchaseActivity.createDistributorIntent(activity,
                                    order.getPurchaseDetails().getPurchaseInfo(), isDistributor),
                            requestCode);
                } else {
                    activity.startActivityForResult(
                            InvestorPurchaseActivity.newIntentWithData(activity,
                                    order.getPurchaseDetails().getPurchaseInfo()),
                            requestCode);
                }
            }

            @Override
            public void onFailure(byte status) {
                DialogUtils.dismissAllDialogs();
                handleFailure(status);
            }

            @Override
            public void onEmptyDetails(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                // The order is given a fresh empty PurchaseInfo, and the screen gets a second new
                // empty instance, not the one stored on the order.
                order.getPurchaseDetails().setPurchaseInfo(new PurchaseInfo());
                if (isDistributor) {
                    activity.startActivityForResult(
                            PurchaseActivity.createDistributorIntent(activity, new PurchaseInfo(), isDistributor),
                            requestCode);
                } else {
                    activity.startActivityForResult(
                            InvestorPurchaseActivity.newIntentWithData(activity, new PurchaseInfo()),
                            requestCode);
                }
            }

            @Override
            public void onNoSchemes() {
                DialogUtils.dismissAllDialogs();
                // showMessage displays nothing unless the activity is a DistributorBaseActivity.
                showMessage(activity.getResources().getString(R.string.no_schemes_found));
            }
        });
    }

    // ---- Alternate purchase flow ----

    public void startPurchaseAlt(Bundle extras, boolean isDistributor) {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        PurchaseInfo info = extras.getParcelable("transactionData");

        TransactionOrder transaction;
        if (isDistributor) {
            transaction = DistributorSession.getInstance().findActiveTransaction();
        } else {
            // Unlike startPurchaseFlow, the investor order comes from the cached portfolio's
            // active order.
            transaction = TransactionCache.getInstance().getPortfolio().getActiveOrder();
        }

        PurchaseManager manager = new PurchaseManager(isDistributor, activity, transaction);
        manager.startPurchaseWithInfo(transaction, info, new PurchaseCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                if (isDistributor) {
                    // Same branching as startPurchaseFlow, but through the portfolio variants of
                    // each screen's intent.
                    activity.startActivityForResult(
                            PurchaseActivity.createPortfolioIntent(activity,
                                    order.getPurchaseDetails().getPurchaseInfo(), isDistributor),
                            requestCode);
                } else {
                    activity.startActivityForResult(
                            InvestorPurchaseActivity.newPortfolioIntent(activity,
                                    order.getPurchaseDetails().getPurchaseInfo()),
                            requestCode);
                }
            }

            @Override
            public void onFailure(byte status) {
                DialogUtils.dismissAllDialogs();
                handleFailure(status);
            }

            @Override
            public void onEmptyDetails(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                // Here the empty PurchaseInfo stored on the order is the very instance passed to
                // the screen, read back through getPurchaseDetails.
                order.getPurchaseDetails().setPurchaseInfo(new PurchaseInfo());
                if (isDistributor) {
                    activity.startActivityForResult(
                            PurchaseActivity.createPortfolioIntent(activity,
                                    order.getPurchaseDetails().getPurchaseInfo(), isDistributor),
                            requestCode);
                } else {
                    activity.startActivityForResult(
                            InvestorPurchaseActivity.newPortfolioIntent(activity,
                                    order.getPurchaseDetails().getPurchaseInfo()),
                            requestCode);
                }
            }

            @Override
            public void onNoSchemes() {
                DialogUtils.dismissAllDialogs();
                showMessage(activity.getResources().getString(R.string.no_schemes_found));
            }
        });
    }

    // ---- IFA purchase ----

    public void startIfaPurchase(Bundle extras) {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        // In this flow the same key holds a SchemeHolding rather than a PurchaseInfo.
        final SchemeHolding data = extras.getParcelable("transactionData");
        // Starts the EUIN request without waiting for it; the flow carries on at once whatever its
        // outcome.
        ensureEuinLoaded();
        // The mapper reads the session's selected transaction for the unit type, so here it still
        // sees whatever selection was there before this call; the callbacks replace that selection
        // afterwards.
        TransactionOrder transaction = IfaPurchaseMapper.convertIfaTransaction(data);
        // IFA purchases always run as a distributor.
        PurchaseManager manager = new PurchaseManager(true, activity, transaction);
        manager.startPurchaseFlow(transaction, data, new PurchaseCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                DistributorSession.getInstance().setSelectedTransaction(order);
                PurchaseInfo info = PurchaseManager.buildPurchaseInfo(order, data);
                // Bundle.getInt returns 0 when "TAX_PLANNING" is absent.
                activity.startActivityForResult(
                        PurchaseActivity.createIfaIntent(activity, info, extras.getInt("TAX_PLANNING")),
                        requestCode);
            }

            @Override
            public void onFailure(byte status) {
                DialogUtils.dismissAllDialogs();
                handleFailure(status);
            }

            @Override
            public void onEmptyDetails(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                // Handled the same way as success: the order becomes the selected transaction and
                // the screen gets info built from the order and the holding.
                DistributorSession.getInstance().setSelectedTransaction(order);
                PurchaseInfo info = PurchaseManager.buildPurchaseInfo(order, data);
                activity.startActivityForResult(
                        PurchaseActivity.createIfaIntent(activity, info, extras.getInt("TAX_PLANNING")),
                        requestCode);
            }

            @Override
            public void onNoSchemes() {
                DialogUtils.dismissAllDialogs();
                showMessage(activity.getResources().getString(R.string.no_schemes_found));
            }
        });
    }

    /**
     * Requests the EUIN only when a summary exists and its EUIN is still null; both listener
     * methods are empty, so the result is not read here and errors are not reported.
     */
    private void ensureEuinLoaded() {
        if (DistributorSession.getInstance().getSummary() != null
                && DistributorSession.getInstance().getSummary().getEuin() == null) {
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_EUIN, new ResultListener() {
                @Override
                public void onSuccess(Object object) {
                }

                @Override
                public void onError(byte errorCode) {
                }
            });
        }
    }

    /**
     * Maps a failure code to a dialog: 20 opens the login redirect for "Investor", 21 and 47 show
     * their server error messages, and -1, 27 and every other code show the network error. An
     * activity that is not a DistributorBaseActivity gets no dialog at all, only the dismissal.
     */
    private void handleFailure(byte status) {
        DialogUtils.dismissAllDialogs();
        if (activity instanceof DistributorBaseActivity) {
            DistributorBaseActivity baseActivity = (DistributorBaseActivity) activity;
            // status is the failure code passed to onFailure
            switch (status) {
                case -1:
                    DialogUtils.showNetworkError(activity);
                    break;

                case 20:
                    baseActivity.showLoginRedirect(activity, "Investor");
                    break;

                case 21:
                    baseActivity.showErrorDialog(R.string.server_internal_error);
                    break;

                case 27:
                    DialogUtils.showNetworkError(activity);
                    break;

                case 47:
                    baseActivity.showErrorDialog(R.string.error_communicating_to_server);
                    break;

                default:
                    DialogUtils.showNetworkError(activity);
                    break;
            }
        }
    }

    /**
     * Shows the message only on a DistributorBaseActivity; on any other activity it is dropped.
     */
    private void showMessage(String message) {
        if (activity instanceof DistributorBaseActivity) {
            DistributorBaseActivity baseActivity = (DistributorBaseActivity) activity;
            baseActivity.showErrorMessage(message);
        }
    }

    /**
     * One method per outcome of a PurchaseManager start; each implementation in this class
     * dismisses the progress dialog before acting.
     */
    interface PurchaseCallback {
        void onNoSchemes();
        void onFailure(byte status);
        void onSuccess(TransactionOrder order);
        void onEmptyDetails(TransactionOrder order);
    }
}
