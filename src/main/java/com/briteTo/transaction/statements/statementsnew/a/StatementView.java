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
}
