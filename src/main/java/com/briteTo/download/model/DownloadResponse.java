package com.briteTo.download.model;

/**
 * Progress or result of a download, carried as a message's obj: the request's category, id and
 * local file path.
 */
public class DownloadResponse {

    private byte category;
    private int downloadId;
    private String fileName;

    public byte getCategory() {
        return category;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
