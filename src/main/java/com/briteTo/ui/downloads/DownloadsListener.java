/*
 * Callbacks a hosting activity implements for selection counts, opening file paths, and load or
 * delete completion.
 */
package com.briteTo.ui.downloads;

public interface DownloadsListener {
    void onNewClientRequested();

    void onSelectionChanged(int selectedItemCount, int totalItemCount, int type);

    void onPdfOpen(String description);

    void onVideoOpen(String description);

    void onNextMonth();
}
