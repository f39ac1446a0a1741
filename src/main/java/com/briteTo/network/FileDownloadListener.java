package com.briteTo.network;

/**
 * A DownloadListener2 under the name some callers use.
 */
public interface FileDownloadListener extends DownloadListener2 {
}
