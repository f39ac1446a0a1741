/*
 * Contract for the fragment that StatementActivity hosts as its presenter. The activity forwards
 * folio, scheme and date picks, storage permission results and submit to it. It reads the
 * selection flag, the distributor order and the state through it and has it open list dialogs.
 */
package com.briteTo.transaction.statements.statementsnew.a;

import android.os.Bundle;

import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.statements.statementsnew.d.StatementState;

public interface StatementFragmentView {
    void onFolioSelected(int selectedFolio);
    void onDateSelected(int year, int month, int dayOfMonth, String dateRangeKey);
    void onSchemeSelected(String selectedScheme);
    boolean isAccountSelected();
    TransactionOrder getDistributorTransaction();
    void showListDialog(Bundle args);
    StatementState getState();
    void onStoragePermissionGranted();
    void onStoragePermissionDenied();
    void submitStatement();
}
