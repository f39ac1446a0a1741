package com.briteTo.investortransaction.portfolio;

/**
 * Callbacks for the folio sync banner: the count of folios to sync, hiding it and showing it.
 */
public interface SchemeSelectionListener {
    void updateSyncLabel(int noOfFolios);
    void onDismissRequested();
    void onSyncStarted();
}
