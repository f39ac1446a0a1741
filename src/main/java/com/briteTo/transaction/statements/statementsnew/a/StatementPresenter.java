/*
 * Presenter callbacks for scheme and date picks, tab switches, initial loading and a distributor's
 * transaction order.
 */
package com.briteTo.transaction.statements.statementsnew.a;

import com.briteTo.transaction.model.TransactionOrder;

public interface StatementPresenter {
    void onSchemeSelected(String selectedScheme);
    void onDateSelected(int year, int month, int dayOfMonth, String dateRangeKey);
    void onTabSelected();
    void loadInitialData();
    void onDistributorTransaction(TransactionOrder order);
}
