/*
 * Starts a SIP modification for one folio and routes it through registration loading, FATCA and
 * KYC checks to the matching SIP screen. loadTransaction finds the order and stops if it carries
 * nominee text; otherwise SipTransactionHelper2 prepares the registration. The distributor path
 * keeps the returned options, fetches FATCA details and checks KYC and holding type, then opens
 * SipActivity, a FATCA summary or a declaration dialog. The investor path hands the folio to
 * FatcaGuard. Failures go to handleError, which turns error codes into dialogs or a login
 * redirect.
 */
package com.briteTo.transaction.sip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.SipTransaction;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.sip.SIPInvestorTransactionActivity;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.fatca.FatcaHelper;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.sip.registration.SipOptions;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.GenericDialogFragment;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SipTransactionHelper {
    /**
     * Set only when the distributor registration returns. startSipActivity reads it, so that call
     * must follow a successful distributor load or it passes null.
     */
    private SipOptions pendingSipClass = null;
    /**
     * Request code for both SIP screens; the FATCA summary screens use 4 instead.
     */
    private int requestCode;
    private FragmentActivity activity;
    private LoginRedirectListener navigator;


    public SipTransactionHelper(FragmentActivity activity, int requestCode, LoginRedirectListener navigator) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.navigator = navigator;
    }


    public void loadTransaction(Bundle extras, boolean isDistributoraccount) {


        String folioNumber = extras.getString("folio_no");
        TransactionOrder order;

        // The order lookup depends on the signed-in user type, but the path below follows
        // isDistributoraccount, so the two are decided separately.
        if (NewInvestorService.isDistributorUser()) {
            DistributorSession session = DistributorSession.getInstance();
            order = session.findTransaction(folioNumber, null);
        } else {
            // Clears every cached order's urgent flag before marking the found one, so only one
            // order is urgent at a time.
            clearInvestorFlags();
            order = TransactionCache.getInstance().findOrderById(folioNumber);
            if (order != null) {
                order.setUrgent(true);
            }
        }

        final SipTransaction transaction = extras.getParcelable("transactionData");

        // An unknown folio ends here without any message. The investor path reads the broker code
        // of transactionData, so that extra must be present.
        if (order != null) {

            if (!isDistributoraccount) {

                if (validateFolio(order)) {
                    loadInvestorTransaction(order, transaction);
                }
            } else {

                if (validateFolioAndCheck(order)) {
                    loadDistributorTransaction(order, transaction);
                }

            }

        }
    }


    /**
     * Any non-empty nominee text blocks the transaction and is shown to the user as a message.
     */
    private boolean validateFolio(TransactionOrder folio) {

        boolean isValid = true;

        if (folio != null && !TextUtils.isEmpty(folio.getNominee())) {
            showMessage(folio.getNominee());
            isValid = false;
        }

        return isValid;
    }

    /**
     * Without a network connection, only the network error dialog appears. The fetch result moves
     * on only when mode is FF, in any case, and the response is non-null; otherwise it is handled
     * as error 21.
     */
    private void checkFatcaAndProceed(final String mode, String auxillunaryCode, String folioNumber,
                                      String transactionNumber, final Class target,
                                      final byte transactionType) {
        if (NetworkUtils.isNetworkConnected(activity)) {

            DialogUtils.showProgressDialog(activity, R.string.checking_fatca_status);
            NewInvestorService.fetchFatcaDetailsList(new ResultListener() {
                @Override
                public void onSuccess(Object response) {

                    DialogUtils.dismissAllDialogs();

                    if (mode.equalsIgnoreCase("FF") && response != null) {

                        ArrayList<FolioDetails> folioDetails = (ArrayList<FolioDetails>) response;
                        //Kyc Check
                        if (isKycAllowed(response)) {
                            // KYC passed: the first response is applied before handleFatca picks
                            // the next screen.
                            FatcaHelper.applyFirstResponse(folioDetails);
                            handleFatca(target, transactionType);

                        } else {

                            // KYC refused: both listener methods are empty, so the flow stops at
                            // this message.
                            DialogUtils.showTransactionSuccess(
                                    activity,
                                    new GenericDialogFragment.DialogListener() {
                                        @Override
                                        public void onViewReady() {
                                        }

                                        @Override
                                        public void onResult(boolean isPositiveClicked) {
                                        }
                                    },
                                    activity.getString(R.string.investor_kyc_not_allowed));


                        }

                    } else {
                        handleError((byte) 21, NewInvestorService.isDistributorUser());
                    }
                }

                @Override
                public void onError(byte errorCode) {
                    DialogUtils.dismissAllDialogs();
                    handleError(errorCode, NewInvestorService.isDistributorUser());

                }
            }, mode, auxillunaryCode, folioNumber, transactionNumber);
        } else {
            DialogUtils.showNetworkError(activity);
        }
    }

    /**
     * Reads the active transaction from the distributor session; if there is none, nothing
     * happens. An empty holding type is error 21. For holding types FatcaHelper treats as
     * alternate, all-NN accounts open SipActivity directly and any others go to the FATCA summary.
     * All other holding types need the declaration dialog confirmed first.
     */
    private void handleFatca(Class target, byte transactionType) {

        TransactionOrder activeTransaction = DistributorSession
                .getInstance().findActiveTransaction();

        if (activeTransaction != null) {

            final String holdingType = activeTransaction.getHoldingType();

            if (TextUtils.isEmpty(holdingType)) {
                handleError((byte) 21, NewInvestorService.isDistributorUser());
                return;
            }

            boolean isFatcaAlternate = FatcaHelper.isFatcaCodeAlt(holdingType);

            if (isFatcaAlternate) {
                if (FatcaHelper.isAllAccountsNN(activeTransaction)) {
                    startSipActivity();
                } else {
                    startFatcaSummary(transactionType);
                }
            } else {
                showKycDialog(target);
            }
        }
    }

    private void showKycDialog(final Class target) {
        DialogUtils.showFatcaDeclarationDialog(activity,
                new GenericDialogFragment.DialogListener() {
                    @Override
                    public void onViewReady() {
                    }

                    @Override
                    public void onResult(boolean isPositiveClicked) {
                        if (isPositiveClicked) {
                            startSipActivity();
                        }
                    }
                });
    }

    /**
     * On confirmation, opens the FATCA summary in modify mode with the given transaction type,
     * using request code 4.
     */
    private void startFatcaSummary(final byte transactionType) {
        DialogUtils.showFatcaDetailsRequiredDialog(
                activity,
                new GenericDialogFragment.DialogListener() {
                    @Override
                    public void onViewReady() {
                    }

                    @Override
                    public void onResult(boolean isPositiveClicked) {
                        if (isPositiveClicked) {
                            Bundle bundle = new Bundle();
                            bundle.putString("fatca_type",
                                    "distributor_single_folio_transaction");
                            bundle.putByte("transaction_type", transactionType);
                            bundle.putBoolean("IS_MODIFY", true);
                            Intent intent = new Intent(activity, FatcaSummaryActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivityForResult(intent, 4);
                        }
                    }

                },
                activity.getString(R.string.fatca_required_dialog_message));
    }


    /**
     * Decides from the first folio only, so the response must be a non-empty list of FolioDetails.
     * A KYC value of Y, in any case, allows the transaction and anything else refuses it.
     */
    public boolean isKycAllowed(Object result) {
        boolean isAllowed = false;

        @SuppressWarnings("unchecked") final ArrayList<FolioDetails>
                folioList = (ArrayList<FolioDetails>) result;

        FolioDetails details = folioList.get(0);


        if (details.getKyc().equalsIgnoreCase("Y")) {
            isAllowed = true;
        }

        return isAllowed;
    }


    public void startSipActivity() {

        Intent intent = SipActivity.createModifyIntent(activity, pendingSipClass, true);

        activity.startActivityForResult(intent, requestCode);
    }

    public void showMessage(String message) {

        AppDialog dialog = new AppDialog(activity);
        dialog.setMessage(message)
                .setCancelable(true)
                .show();
    }


    /**
     * Applies the same nominee rule as validateFolio and shows the folio's own nominee text.
     */
    private boolean validateFolioAndCheck(TransactionOrder folio) {
        boolean isValid = true;

        if (folio != null && !TextUtils.isEmpty(folio.getNominee())) {
            showMessage(folio.getNominee());
            isValid = false;
        }

        return isValid;
    }


    /**
     * On success, the distributor transaction is attached to the returned options, the returned
     * charges are copied onto the folio and the options are kept for startSipActivity. FATCA is
     * then checked with mode FF, the folio's tertiary code and transaction type 4.
     */
    private void loadDistributorTransaction(final TransactionOrder folio, final SipTransaction transaction) {
        final SipTransactionHelper2 creator = new SipTransactionHelper2(true, activity,
                folio);
        DialogUtils.showProgressDialog(activity, R.string.loading);
        creator.prepareSipRegistration(new SipTransactionHelper2.ResultCallback<TransactionOrder>() {

            @Override
            public void onResult(TransactionOrder order) {
                DialogUtils.dismissAllDialogs();
                order.getSipDetails().getOptions().setDistributorInfo(transaction);
                folio.setCharges(order.getCharges());
                pendingSipClass = order.getSipDetails().getOptions();

                checkFatcaAndProceed("FF", "", folio.getTertiaryCode(), "", null,
                        (byte) 4);

            }

            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleError(errorCode, true);
            }
        }, folio, transaction, false);

    }

    private void loadInvestorTransaction(final TransactionOrder folio, final SipTransaction transaction) {
        final SipTransactionHelper2 creator = new SipTransactionHelper2(false, activity,
                folio);

        Boolean directInvestment = false;

        // DIRECT and INZ match in any case, while INA is a case-sensitive substring. Either way,
        // the broker code becomes the plan name; only the flag passed to prepareSipRegistration
        // differs.
        if (transaction.getBrokerCode().equalsIgnoreCase("DIRECT")
                || transaction.getBrokerCode().contains("INA")
                || transaction.getBrokerCode().equalsIgnoreCase("INZ")) {
            directInvestment = true;

            folio.setPlanName(transaction.getBrokerCode());
        } else {
            folio.setPlanName(transaction.getBrokerCode());

        }


        DialogUtils.showProgressDialog(activity, R.string.loading);
        creator.prepareSipRegistration(new SipTransactionHelper2.ResultCallback<TransactionOrder>() {
            @Override
            public void onResult(TransactionOrder order) {

                DialogUtils.dismissAllDialogs();
                order.getSipDetails().getOptions().setDistributorInfo(transaction);
                folio.setCharges(order.getCharges());

                // A FatcaGuard decline opens the investor FATCA summary with request code 4, and a
                // confirmation opens the investor SIP screen.
                new FatcaGuard(activity).checkFatca(folio, new FatcaGuard.FatcaCallback() {

                    @Override
                    public void onDeclined() {
                        Bundle bundle = new Bundle();
                        bundle.putString("fatca_type",
                                "single_folio_transaction");
                        bundle.putByte("transaction_type",
                                (byte) 4);
                        bundle.putBoolean("IS_MODIFY", true);
                        Intent intent = new Intent(activity, FatcaSummaryActivity.class);
                        intent.putExtras(bundle);
                        intent.putExtra("is_investor", true);
                        activity.startActivityForResult(intent, 4);
                    }

                    @Override
                    public void onConfirmed() {
                        startSipInvestorActivity();
                    }
                });

            }


            @Override
            public void onError(byte errorCode) {
                DialogUtils.dismissAllDialogs();
                handleError(errorCode, false);
            }
        }, folio, transaction, directInvestment.booleanValue());

    }


    public void startSipInvestorActivity() {
        Intent intent = SIPInvestorTransactionActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
    }


    private void clearInvestorFlags() {

        List<TransactionOrder> sipTransactions = TransactionCache.getInstance().getOrders();

        if (sipTransactions != null) {
            for (TransactionOrder order : sipTransactions) {
                order.setUrgent(false);
            }
        }
    }



    /**
     * 20 redirects to login with the role label Distributor or Investor. 21 shows the server
     * internal error alert and 47 the server communication alert. Any other code shows the generic
     * network error.
     */
    private void handleError(byte errorCode, boolean distributor) {
        switch (errorCode) {

            case 20:
                if (distributor) {
                    navigator.showLoginRedirect(activity, "Distributor");
                } else {
                    navigator.showLoginRedirect(activity, "Investor");
                }
                break;
            case 21:
                DialogUtils.showAlertDialog(activity,
                        R.string.server_internal_error,
                        R.string.ok,
                        DialogUtils.createNoOpListener(activity));
                break;
            case 47:
                DialogUtils.showAlertDialog(activity,
                        R.string.error_communicating_to_server,
                        R.string.ok,
                        DialogUtils.createNoOpListener(activity));
                break;
            default:
                DialogUtils.showNetworkError(activity);
                break;
        }
    }


}
