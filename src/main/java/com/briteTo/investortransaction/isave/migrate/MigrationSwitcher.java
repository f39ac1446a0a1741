/*
 * Prepares data for a switch transaction started from iSave migration and reports back through
 * SwitchCallback. prepareSwitchRequest runs synchronously and fills only broker information from
 * the iSave details. executeSwitch and executeSingleSwitch chain SwitchTransactionService loads:
 * source scheme types, then target scheme types, then target scheme codes. After each successful
 * load they read the resulting list from the fragment, and stop early with a null request whenever
 * more than one choice exists, so the user chooses on the switch screen. An error at any step
 * dismisses all dialogs and is passed to onError.
 */
package com.briteTo.investortransaction.isave.migrate;

import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.switching.InvestorSwitchSubmitFragment;
import com.briteTo.investortransaction.switching.SwitchTransactionService;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.model.TransactionSummary2;
import com.briteTo.transaction.stp.model.BrokerInfo;
import com.briteTo.utils.DialogUtils;

import java.util.List;

public class MigrationSwitcher {

    /**
     * Null details leave every BrokerInfo field as an empty string rather than null. The callback
     * fires before this method returns, so callers must already be ready for it, as
     * ISaveMigrateActivity is once its progress dialog is shown.
     */
    public static void prepareSwitchRequest(TransactionOrder order, TransactionDetails details, SwitchCallback callback) {

        // Prepare results
        BrokerInfo info = new BrokerInfo();
        if (null != details) {
            info.setBrokerCode(details.getUnits());
            info.setSubBrokerCode(details.getDate());
            info.setSubBrokerArnCode(details.getBrokerCode());
            info.setEuin(details.getSchemeName());
            info.setEuinCheckStatus(details.getTransactionDate());
        } else {
            info.setBrokerCode("");
            info.setSubBrokerCode("");
            info.setSubBrokerArnCode("");
            info.setEuin("");
            info.setEuinCheckStatus("");
        }

        MigrationSwitchRequest request = new MigrationSwitchRequest();
        request.setStpRequest(info);
        callback.onRequestReady(request);
    }

    /**
     * Every success path here calls onRequestReady with null. The caller gets no request object,
     * only a signal that loading is done or that the user has to choose.
     */
    public static void executeSwitch(TransactionOrder order, InvestorSwitchSubmitFragment fragment, boolean isDividend, SwitchCallback callback) {

        // load supported switch from schemes
        SwitchTransactionService.loadSwitchSchemes(
                order.getTertiaryCode(),
                false,
                true,
                new ResultListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        // More than one source scheme type goes to the user. Exactly one continues
                        // automatically; an empty list reaches get(0) and throws.
                        if (fragment.getSchemeTypes().size() > 1) {
                            callback.onRequestReady(null);
                        }

                        // Fetch the switch to schemes
                        else {
                            TransactionRecord schemeType = fragment.getSchemeTypes().get(0);
                            // findMatchingEntry may return null, and then the user picks on the
                            // switch screen.
                            TransactionSummary2 summary = findMatchingEntry(order, schemeType, fragment.onInvestorSelected(schemeType).get(0));
                            if (null == summary) {
                                callback.onRequestReady(null);
                                return;
                            }
                            SwitchTransactionService.loadSwitchToSchemeTypes(
                                    summary,
                                    false,
                                    true,
                                    new ResultListener<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {
                                            // isDividend selects which target scheme types the
                                            // fragment returns for this summary, and more than one
                                            // again hands the choice to the user.
                                            if (fragment.getToSchemeTypes(isDividend, summary).size() > 1) {
                                                callback.onRequestReady(null);
                                            }

                                            // Fetch the switch to schemes codes
                                            else {
                                                // The single target type supplies the transaction
                                                // ref and account number for the code lookup. The
                                                // option code is D for dividend and R otherwise.
                                                TransactionRecord record = fragment.getToSchemeTypes(isDividend, summary).get(0);
                                                SwitchTransactionService.loadSwitchToSchemeCodes(
                                                        summary,
                                                        order.getTertiaryCode(),
                                                        summary.getAccount(),
                                                        record.getTransactionRef(),
                                                        isDividend ? "D" : "R",
                                                        record.getAccountNo(),
                                                        false,
                                                        true,
                                                        new ResultListener<Void>() {
                                                            @Override
                                                            public void onSuccess(Void result) {
                                                                callback.onRequestReady(null);
                                                            }

                                                            @Override
                                                            public void onError(byte errorCode) {
                                                                // On errors the dialogs are dismissed here; on the
                                                                // success paths dismissal is left to the caller.
                                                                DialogUtils.dismissAllDialogs();
                                                                callback.onError(errorCode);
                                                            }
                                                        });
                                            }
                                        }

                                        @Override
                                        public void onError(byte errorCode) {
                                            DialogUtils.dismissAllDialogs();
                                            callback.onError(errorCode);
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(byte errorCode) {
                        DialogUtils.dismissAllDialogs();
                        callback.onError(errorCode);
                    }
                });
    }

    /**
     * The key joins the account number and transaction ref, so account 12 with ref EQ gives 12-EQ.
     * The group is scanned for the summary whose account equals toFund's transaction ref. Returns
     * null when schemeType is null, no group has that key, or nothing matches.
     */
    private static TransactionSummary2 findMatchingEntry(TransactionOrder order, TransactionRecord schemeType, TransactionRecord toFund) {
        if (null != schemeType) {
            // Fund groups are keyed by "<account no>-<transaction ref>"
            String key = schemeType.getAccountNo() + "-" + schemeType.getTransactionRef();
            List<TransactionSummary2> items = order.getFundGroups().get(key);

            if (null != items) {
                for (TransactionSummary2 summary : items) {
                    if (toFund.getTransactionRef().equals(summary.getAccount()))
                        return summary;
                }
            }
        }

        return null;
    }

    /**
     * Follows the same target-type and scheme-code steps as executeSwitch, but takes the source
     * holding from the fragment's current selection instead of loading source schemes and matching
     * a fund group. It still hands off with null when the fragment lists more than one scheme
     * type.
     */
    public static void executeSingleSwitch(TransactionOrder order, InvestorSwitchSubmitFragment fragment, boolean isDividend, SwitchCallback callback) {
        if (fragment.getSchemeTypes().size() > 1) {
            callback.onRequestReady(null);
        }

        // Fetch the switch to schemes
        else {
            TransactionSummary2 summary = fragment.getSelectedFromHolding();
            SwitchTransactionService.loadSwitchToSchemeTypes(
                    summary,
                    false,
                    true,
                    new ResultListener<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            if (fragment.getToSchemeTypes(isDividend, summary).size() > 1) {
                                callback.onRequestReady(null);
                            }

                            // Fetch the switch to schemes codes
                            else {
                                TransactionRecord record = fragment.getToSchemeTypes(isDividend, summary).get(0);
                                SwitchTransactionService.loadSwitchToSchemeCodes(
                                        summary,
                                        order.getTertiaryCode(),
                                        summary.getAccount(),
                                        record.getTransactionRef(),
                                        isDividend ? "D" : "R",
                                        record.getAccountNo(),
                                        false,
                                        true,
                                        new ResultListener<Void>() {
                                            @Override
                                            public void onSuccess(Void result) {
                                                callback.onRequestReady(null);
                                            }

                                            @Override
                                            public void onError(byte errorCode) {
                                                DialogUtils.dismissAllDialogs();
                                                callback.onError(errorCode);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            callback.onError(errorCode);
                        }
                    });
        }
    }

    public interface SwitchCallback {
        /**
         * May receive null, as the execute methods always pass it. ISaveMigrateActivity forwards
         * whatever it receives to InvestorSwitchActivity.newIntent.
         */
        void onRequestReady(MigrationSwitchRequest request);
        void onError(byte errorCode);
    }
}
