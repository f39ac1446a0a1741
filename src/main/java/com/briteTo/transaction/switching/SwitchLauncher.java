/*
 * Starts the switch screen and submits switch requests from a host activity, turning each outcome
 * into a screen change or a dialog. Both submit paths show a progress dialog, make the EUIN
 * compliance call when needed, then hand a transaction to a SwitchingLoader whose four-way
 * SwitchCallback decides what follows. On success the returned order is stored as the session's
 * selected transaction before SwitchActivity is opened. Errors and messages appear only when the
 * host is a DistributorBaseActivity; with any other host the progress dialog is dismissed and
 * nothing else is shown.
 */
package com.briteTo.transaction.switching;

import android.app.Activity;
import android.os.Bundle;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.model.InvestmentRecord;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.switching.model.SwitchTransactionData;
import com.briteTo.transaction.tnc.TncType;
import com.briteTo.utils.DialogUtils;

public class SwitchLauncher {

    /**
     * The host that starts every screen and dialog; error and message dialogs need it to be a
     * DistributorBaseActivity.
     */
    private final Activity activity;
    /**
     * Request code passed to startActivityForResult by launchSwitch and by the tax-planning
     * success path; Android hands it back to the host with the result.
     */
    private int requestCode;

    public SwitchLauncher(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Opens SwitchActivity for a result under requestCode; withProgress goes into the intent
     * unchanged.
     */
    public void launchSwitch(boolean withProgress) {
        activity.startActivityForResult(SwitchActivity.newIntent(activity, withProgress), requestCode);
    }


    /**
     * Submits a switch for the session's active transaction; the bundle must hold a
     * SwitchTransactionData under "transactionData". On success the next screen is opened with
     * startActivity, so no result comes back, unlike the tax-planning path; portfolio is passed to
     * that intent unchanged.
     */
    public void submitSwitch(final Bundle bundle, final boolean portfolio) {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        final SwitchTransactionData transactionData = bundle.getParcelable("transactionData");
        // Runs before the loader starts, but the loader does not wait for the compliance call to
        // finish.
        ensureEuin();
        // The transaction comes from the session, not from the bundle; the bundle only supplies
        // the switch data handed to startSwitch.
        SwitchingLoader loader = new SwitchingLoader(true,activity, DistributorSession.getInstance().findActiveTransaction());
        loader.startSwitch(transactionData, new SwitchCallback() {
            @Override
            public void onSuccess(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                // Stored before the next screen starts, replacing whatever selected transaction
                // the session held.
                DistributorSession.getInstance().setSelectedTransaction(order);
                activity.startActivity(SwitchActivity.newPortfolioIntent(activity,order.getSwitchingDetails().getSwitchTransactionData(),portfolio));
            }

            @Override
            public void onFailure(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleError(errorCode);
            }

            @Override
            public void onNotAllowed() {
                DialogUtils.dismissAllDialogs();
                showMessage(activity.getResources().getString(R.string.switch_not_allowed_msg));
            }

            @Override
            public void onNoSchemes() {
                DialogUtils.dismissAllDialogs();
                showMessage(activity.getResources().getString(R.string.no_schemes_found));
            }
        });
    }

    /**
     * Same flow as submitSwitch, but the bundle's "transactionData" entry must be an
     * InvestmentRecord, and the transaction is built from that record instead of taken from the
     * session. The "TAX_PLANNING" int falls back to 11 when absent and is read again on success
     * with the same default, so both reads agree.
     */
    public void submitTaxPlanning(final Bundle bundle) {
        DialogUtils.showProgressDialog(activity, R.string.loading);
        final InvestmentRecord record = bundle.getParcelable("transactionData");
        ensureEuin();
        SwitchingLoader switchingLoader = new SwitchingLoader(true,activity, SwitchUtils.buildTransaction(record));
        switchingLoader.startSwitchFromOrder(bundle.getInt("TAX_PLANNING",11), record,
                new SwitchCallback() {
                    @Override
                    public void onSuccess(TransactionOrder order) {
                        DialogUtils.dismissAllDialogs();
                        DistributorSession.getInstance().setSelectedTransaction(order);
                        // Opens the switch screen for a result, with switch details built from
                        // both the returned order and the original record.
                        launchSwitchActivity(bundle.getInt("TAX_PLANNING",11), SwitchUtils.buildSwitchDetails(order, record));
                    }

                    @Override
                    public void onFailure(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        handleError(errorCode);
                    }

                    @Override
                    public void onNotAllowed() {
                        DialogUtils.dismissAllDialogs();
                        showMessage(activity.getResources().getString(R.string.switch_not_allowed_msg));
                    }

                    @Override
                    public void onNoSchemes() {
                        DialogUtils.dismissAllDialogs();
                        showMessage(activity.getResources().getString(R.string.no_schemes_found));
                    }
                });
    }

    // Submits the distributor EUIN terms when the session summary has no EUIN yet.
    private void ensureEuin() {
        // A null summary skips the call entirely, as does an EUIN already present. The listener
        // ignores both success and error, so a failed submission is not reported and the switch
        // goes on regardless.
        if (DistributorSession.getInstance().getSummary() != null && DistributorSession.getInstance().getSummary().getEuin() == null) {
            TransactionApi.submitCompliance(TncType.DISTRIBUTOR_EUIN, new ResultListener() {
                @Override
                public void onSuccess(Object o) {

                }

                @Override
                public void onError(byte errorCode) {

                }
            });
        }
    }

    private void launchSwitchActivity(int taxPlanning, SwitchTransactionData data) {
        activity.startActivityForResult(SwitchActivity.newIfaIntent(activity,taxPlanning,data),requestCode);
    }

    /**
     * Also dismisses dialogs itself, so a direct call clears any dialog left open. Codes -1 and 27
     * and any unlisted code show the network error; 20 redirects to login with the label
     * "Investor"; 21 and 47 each show their own server message. For example, a code of 5 falls to
     * default and shows the network error; with a host that is not a DistributorBaseActivity, no
     * code shows anything.
     */
    private void handleError(byte errorCode) {
        DialogUtils.dismissAllDialogs();
        if (activity instanceof DistributorBaseActivity) {
            DistributorBaseActivity baseActivity = ((DistributorBaseActivity) activity);
            switch (errorCode) {
                case -1:
                    DialogUtils.showNetworkError(activity);
                    break;
                case 20: {
                    baseActivity.showLoginRedirect(activity, "Investor");
                    break;
                }
                case 21: {
                    baseActivity.showErrorDialog(R.string.server_internal_error);
                    break;
                }
                case 27: {
                    DialogUtils.showNetworkError(activity);
                    break;
                }
                case 47: {
                    baseActivity.showErrorDialog(R.string.error_communicating_to_server);
                    break;
                }
                default: {
                    DialogUtils.showNetworkError(activity);
                    break;
                }

            }
        }
    }

    /**
     * Shows nothing when the host is not a DistributorBaseActivity.
     */
    private void showMessage(String message) {
        if (activity instanceof DistributorBaseActivity) {
            DistributorBaseActivity baseActivity = ((DistributorBaseActivity) activity);
            baseActivity.showErrorMessage(message);
        }
    }

    /**
     * The four outcomes a SwitchingLoader reports; each implementation in this class first
     * dismisses all dialogs, then opens the next screen or shows a message.
     */
    interface SwitchCallback {
        void onSuccess(TransactionOrder order);

        /**
         * Receives the same byte code that handleError maps to a dialog.
         */
        void onFailure(byte errorCode);

        void onNotAllowed();

        void onNoSchemes();
    }

}
