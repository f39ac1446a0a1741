/*
 * Static helpers for media items and feed articles: finding an already downloaded copy, choosing a
 * streaming link, building the HTML text used for sharing, and starting a download. findLocalMedia
 * and downloadMedia both derive file paths through FileStorage.buildMediaFilePath with the folder
 * "InvestCorrectly/Video" and the same format labels, so a file downloaded here is the one found
 * later. The two share builders and downloadMedia also send a support request when the device is
 * online.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.download.DownloadManager2;
import com.briteTo.download.model.MediaDownloadRequest;
import com.briteTo.h.model.FeedItem;
import com.briteTo.h.model.MediaItem;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.text.ParseException;

public class MediaShareHelper {

    /**
     * Tries HD, then low resolution, then MP3. It returns the first format whose server link is
     * set, whose file exists and which has no active task in DownloadManager2, so a file still
     * being written is skipped. It returns null when no format qualifies.
     */
    public static String findLocalMedia(Context context, MediaItem media) {

        String linkHigh = media.getServerLinkHigh();
        String linkLow = media.getServerLinkLow();
        String linkMp3 = media.getServerLinkMp3();

        String filePath;

        if (!TextUtils.isEmpty(linkHigh)) {

            // The labels "HD", "Low_Res" and "MP3" must match those passed by downloadMedia
            // callers in VideoDetailedActivity, or the path built here would differ from the
            // downloaded file.
            filePath = FileStorage.buildMediaFilePath(context, linkHigh,
                    media.getDuration(), media.getId(), MediaFormat.HD, "InvestCorrectly/Video", "HD");

            if (FileStorage.fileExists(filePath)
                    && !DownloadManager2.INSTANCE.isMediaTaskFor(
                    media.getId(), MediaFormat.HD)) {

                return filePath;
            }
        }

        if (!TextUtils.isEmpty(linkLow)) {

            filePath = FileStorage.buildMediaFilePath(context, linkLow,
                    media.getDuration(), media.getId(), MediaFormat.LOWRES, "InvestCorrectly/Video", "Low_Res");


            if (FileStorage.fileExists(filePath)
                    && !DownloadManager2.INSTANCE.isMediaTaskFor(
                    media.getId(), MediaFormat.LOWRES)) {
                return filePath;
            }

        }

        if (!TextUtils.isEmpty(linkMp3)) {

            filePath = FileStorage.buildMediaFilePath(context, linkMp3,
                    media.getDuration(), media.getId(), MediaFormat.MP3, "InvestCorrectly/Video", "MP3");

            if (FileStorage.fileExists(filePath)
                    && !DownloadManager2.INSTANCE.isMediaTaskFor(
                    media.getId(), MediaFormat.MP3)) {
                return filePath;
            }
        }

        return null;
    }

    /**
     * Builds the title, then the date when it parses, the duration when set, and one anchor per
     * non-empty YouTube link in the order high, low, MP3. For example, an item with only a low
     * link yields title, date, duration and the low-res line.
     */
    public static String buildMediaShareHtml(MediaItem mediaItem, Context context) {

        StringBuilder builder = new StringBuilder();

        // The title is always appended. The date label, value and line break are appended only
        // when the date can be parsed.
        builder.append(context.getString(R.string.title))
                .append(mediaItem.getTitle())
                .append("<br /><br />");
        try {

            String date = DateUtils.formatTicksAsDate(mediaItem.getStartDate());
            builder.append(context.getString(R.string.date))
                    .append(date)
                    .append("<br><br />");

        } catch (ParseException ignored) {
        }

        if (!TextUtils.isEmpty(mediaItem.getDuration())) {

            builder.append(context.getString(R.string.duration))
                    .append(mediaItem.getDuration())
                    .append("<br /><br />");
        }

        String high = mediaItem.getYoutubeLinkHigh();
        String low = mediaItem.getYoutubeLinkLow();
        String mp3 = mediaItem.getYoutubeLinkMp3();

        if (!TextUtils.isEmpty(high)) {

            builder.append(context.getString(R.string.high_res_email))
                    .append("<a href=\"").append(high).append("\">").append(high).append("</a>" + "")
                    .append("<br /><br />");
        }

        if (!TextUtils.isEmpty(low)) {

            builder.append(context.getString(R.string.low_res_email))
                    .append("<a href=\"").append(low).append("\">").append(low).append("</a>" + "")
                    .append("<br /><br />");
        }

        if (!TextUtils.isEmpty(mp3)) {

            builder.append(context.getString(R.string.mp3_email))
                    .append("<a href=\"").append(mp3).append("\">").append(mp3).append("</a>" + "")
                    .append("<br /><br />");
        }

        // The support request is sent only when connected, and the returned HTML does not depend
        // on it.
        if(NetworkUtils.isNetworkConnected(context.getApplicationContext()))
        {
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    context.getApplicationContext(),
                    27,
                    "Share - " + mediaItem.getTitle()));
        }

        return builder.toString();
    }

    /**
     * Only the date line sits inside the try, so a date ParseException drops the date label and
     * value and nothing else.
     */
    public static String buildArticleShareHtml(FeedItem feedItem, Context context) {
        StringBuilder builder = new StringBuilder();

        builder.append(context.getString(R.string.title))
                .append(feedItem.getTitle())
                .append("<br /><br />");
        try {
            String date = DateUtils.formatTicksAsDate(feedItem.getStartDate());
            builder.append(context.getString(R.string.date))
                    .append(date)
                    .append("<br /><br />");
        } catch (ParseException ignored) {

        }
        // The description and the PDF link are each appended only when non-empty. The PDF anchor
        // uses a single-quoted href and has no trailing break, so it always ends the text.
        String desc = feedItem.getDescription();

        if (!TextUtils.isEmpty(desc)) {

            builder.append(context.getString(R.string.description));
            builder.append(desc);
            builder.append("<br /><br />");

        }

        if (!TextUtils.isEmpty(feedItem.getFilePath())) {
            builder.append(context.getString(R.string.pdf_link));
            builder.append("<a href = '");
            builder.append(feedItem.getFilePath());
            builder.append("'>");
            builder.append(feedItem.getFilePath());
            builder.append("</a>");
        }

        // Sent with the value 28, where the media share sends 27.
        if(NetworkUtils.isNetworkConnected(context.getApplicationContext()))
        {
            RequestProcessor.process(RequestProvider.buildSupportRequest(
                    context.getApplicationContext(),
                    28,
                    "Share - " + feedItem.getTitle()));
        }

        return builder.toString();
    }

    /**
     * Needs mounted external storage. If the target file is absent a MediaDownloadRequest is
     * queued; if it already exists a toast is shown instead. The support request is sent in both
     * cases when online.
     */
    public static void downloadMedia(
            Context context,
            MediaItem mediaItem,
            MediaFormat quality,
            String url,
            String mediaType) {

        if (StorageUtils.isExternalStorageMounted()) {

            String filePath = FileStorage.buildMediaFilePath(context, url,
                    mediaItem.getDuration(), mediaItem.getId(), quality, "InvestCorrectly/Video", mediaType);

            if (!FileStorage.fileExists(filePath)) {

                MediaDownloadRequest mediaDownloadRequest = new MediaDownloadRequest();
                // The category 91 is the same value VideoDetailedActivity passes to
                // bindClientHandler, so progress for this request can reach that handler.
                mediaDownloadRequest.setCategory((byte) 91);
                mediaDownloadRequest.setFilePath(filePath);
                mediaDownloadRequest.setDownloadId(mediaItem.getId());
                mediaDownloadRequest.setMedia(quality);
                // The file name is set to the url itself.
                mediaDownloadRequest.setFileName(url);

                DownloadManager2.INSTANCE.startMediaDownload(context, mediaDownloadRequest);

            } else {
                DialogUtils.showToast(context, R.string.already_dloaded);
            }
            if(NetworkUtils.isNetworkConnected(context.getApplicationContext()))
            {
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        context.getApplicationContext(),
                        27,
                        "Download - " + mediaItem.getTitle() + " - " + mediaType));
            }

        } else {

            // Without mounted storage only the alert is shown; no download starts and no support
            // request is sent.
            DialogUtils.showAlertDialog(context, R.string.ensure_sd_card_mount,
                    R.string.ok,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * Prefers the high link, then low, then MP3, and gives null when all are empty; for example,
     * with high empty and low set, low is returned.
     */
    public static String getMediaLink(MediaItem media) {

        String high = media.getYoutubeLinkHigh();
        String low = media.getYoutubeLinkLow();
        String mp3 = media.getYoutubeLinkMp3();
        String link;

        if (TextUtils.isEmpty(high)) {

            if (!TextUtils.isEmpty(low)) {
                link = low;
            } else if (!TextUtils.isEmpty(mp3)) {
                link = mp3;
            } else {
                link = null;
            }

        } else {
            link = high;
        }

        return link;
    }
}
