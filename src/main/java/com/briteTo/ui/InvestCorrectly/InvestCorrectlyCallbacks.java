/*
 * Groups the two listener interfaces that the article and video list fragments use to report
 * selection, empty state and media actions to the activity hosting them.
 */
package com.briteTo.ui.InvestCorrectly;

import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.media.MediaFormat;

public interface InvestCorrectlyCallbacks {

    public interface ArticleCallbacks {
        void onArticleSelected(FeedItem article, int position);

        void onNewClientRequested();

        void onEmptyStateChanged(boolean isEmpty);
    }

    public interface VideoCallbacks {
        void onMediaSelected(MediaItem videoItem, int position);

        void onDownloadStateChanged(boolean isEmptyApresent);

        void onQualityAction(boolean isDownload, MediaFormat quality);

        void onNextMonth();

        void onPreviousMonth();
    }
}
