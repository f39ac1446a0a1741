package com.briteTo.investortransaction.portfolio;

/**
 * Callbacks for item selection, dismissal requests and clearing a selection.
 */
public interface SchemeSelectionListener {
    void onSchemeItemSelected(int position);
    void onDismissRequested();
    void onSelectionCleared();
}
