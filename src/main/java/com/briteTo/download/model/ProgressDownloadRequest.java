package com.briteTo.download.model;

/**
 * An NFO document download (category 92). progress carries the document's number (1 or 2), which
 * picks the row that shows it.
 */
public class ProgressDownloadRequest extends DownloadRequest {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
