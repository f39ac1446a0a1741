package com.briteTo.transaction.statements.statementsnew.a;

import android.app.DialogFragment;

import com.briteTo.newinvestor.model.CalendarDate;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;

import java.util.List;

/**
 * Actions the presenter needs from the hosting screen. The activity forwards most calls to the
 * attached fragment.
 */
public interface StatementView {
    void showDatePicker(DialogFragment datePicker, String dateRangeKey, CalendarDate savedFromDate, CalendarDate savedToDate);
    boolean isAccountSelected();
    boolean isOpenedWithClientDetails();
    TransactionOrder getDistributorTransaction();
    void submitStatement();
    StatementState getState();
    /**
     * The activity returns false at once; the permission result comes later through the fragment
     * callbacks.
     */
    boolean requestStoragePermissions();
    void navigateToLogin(Boolean isDistributor);
    void showSchemeOptions(List<TransactionRecord> elements);

    // The statement forms ask the host under these names.

    default TransactionOrder getOrder() {
        return getDistributorTransaction();
    }

    default TransactionOrder getTransactionOrder() {
        return getDistributorTransaction();
    }

    default StatementState getStatementState() {
        return getState();
    }

    default boolean isFolioSelected() {
        return isAccountSelected();
    }

    default boolean isInvestorSelected() {
        return isAccountSelected();
    }

    /** A distributor opens statements with a client's details. */
    default boolean isDistributor() {
        return isOpenedWithClientDetails();
    }

    default boolean requestStoragePermission() {
        return requestStoragePermissions();
    }

    default void showSchemeList(List<TransactionRecord> elements) {
        showSchemeOptions(elements);
    }

    default void onSessionExpired(boolean isDistributor) {
        navigateToLogin(isDistributor);
    }

    /** Session expiry seen by a form: investor mode goes back to the investor login. */
    default void handlePendingAccount(boolean investorMode) {
        navigateToLogin(!investorMode);
    }

    /** A form has read the state and needs nothing more from the host. */
    default void onStatementFragmentReady() {
    }

    /** A form reset its fields; the host keeps its state. */
    default void refreshData() {
    }
}
