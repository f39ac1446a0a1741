package com.briteTo.download.model;

import com.briteTo.ui.media.MediaFormat;

/**
 * A media download (category 91), with the format being fetched.
 */
public class MediaDownloadRequest extends DownloadRequest {

    private MediaFormat media;

    public MediaFormat getMedia() {
        return media;
    }

    public void setMedia(MediaFormat media) {
        this.media = media;
    }
}
