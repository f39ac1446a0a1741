package com.briteTo.download.model;

import com.briteTo.ui.media.MediaFormat;

/**
 * Progress or result of a media download, with the format it was for.
 */
public class MediaDownloadResponse extends DownloadResponse {

    private MediaFormat media;

    public MediaFormat getMedia() {
        return media;
    }

    public void setMedia(MediaFormat media) {
        this.media = media;
    }
}
