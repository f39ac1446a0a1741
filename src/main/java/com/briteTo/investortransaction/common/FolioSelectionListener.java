package com.briteTo.investortransaction.common;

import android.os.Bundle;

/**
 * Listener interface for folio selection dialog
 */
public interface FolioSelectionListener {

    /**
     * Callback for folio selection in the dialog
     */
    void onFolioSelected(final int folioNumber);

    /**
     * Callback for folio data from the dialog
     */
    void onFolioDialogData(Bundle args);
}
