/*
 * Callbacks for a folio pick or a scheme pick, each passed as a string.
 */
package com.briteTo.transaction.statements.statementsnew.a;

public interface FolioSelectionListener {
    void onFolioSelected(String selectedFolio);
    void onSchemeSelected(String selectedScheme);
}
