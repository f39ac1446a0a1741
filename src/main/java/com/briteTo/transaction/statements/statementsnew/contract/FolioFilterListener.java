package com.briteTo.transaction.statements.statementsnew.contract;

import com.briteTo.transaction.statements.statementsnew.a.FolioSelectionListener;

/**
 * What the statements screen tells its capital gains tab: the account (folio with check digit)
 * and the scheme chosen above the tabs.
 */
public interface FolioFilterListener extends FolioSelectionListener {

    /** The account changed: the same as a folio selection. */
    default void onAccountChanged(String accountNo) {
        onFolioSelected(accountNo);
    }

    /** The scheme changed: the same as a scheme selection. */
    default void onFolioChanged(String schemeName) {
        onSchemeSelected(schemeName);
    }
}
