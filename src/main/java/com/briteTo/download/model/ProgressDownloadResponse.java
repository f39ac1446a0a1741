package com.briteTo.download.model;

/**
 * Progress or result of an NFO document download, with the document number of its request.
 */
public class ProgressDownloadResponse extends DownloadResponse {

    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
