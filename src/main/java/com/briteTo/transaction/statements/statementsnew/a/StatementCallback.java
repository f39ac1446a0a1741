/*
 * Reports a statement call's outcome: the parsed StatementResponse, or an error message with an
 * integer code.
 */
package com.briteTo.transaction.statements.statementsnew.a;

import com.briteTo.transaction.statements.statementsnew.c.StatementResponse;

public interface StatementCallback {
   void onInvestorSelected(StatementResponse statementResponse);
   void onError(String error,int errorCodes);
}
