package com.briteTo.download.model;

/**
 * One file to download: the category (91 media, 92 nfo) and id that route its progress and result
 * messages, the remote file name (its URL) and the local file path it is written to.
 */
public class DownloadRequest {

    private byte category;
    private int downloadId;
    private String fileName;
    private String filePath;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
