/*
 * Callbacks a media host such as MediaActivity implements: tab and format changes, item selection,
 * opening details, month navigation and a request callback.
 */
package com.briteTo.ui.media;

import com.briteTo.h.model.MediaItem;

public interface MediaListener {

    void onTabChanged(int oldPosition, int newPosition);

    void onMediaSelected(MediaItem media);

    void onFormatSelected(boolean allowScroll, MediaFormat format);

    void openMediaDetails(MediaItem mediaItem, boolean b);

    void onNextMonth();

    void onPreviousMonth();

    void onRequestCallBack();
}
