/*
 * Shows MediaItem entries with a thumbnail, title, duration and start date, plus a row background
 * and a downloaded marker for one layout. The layout id passed in decides which views the holder
 * looks up and which thumbnail-loading call bindView makes: media_list_item rows get the extra
 * views and a placeholder for an empty path, while other layouts go straight to the loader.
 * Tablets read the tab thumbnail path and phones the phone path. isDownloaded looks for a local
 * file with no download task registered, trying HD, low-res and then MP3, under the Media
 * category.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.download.DownloadManager2;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.StorageUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Adapter for media items
 */
public class MediaAdapter extends ArrayAdapter<MediaItem> {


    LayoutInflater inflater;
    private Context context;
    /**
     * Any layout other than media_list_item must still hold the thumbnail, title, duration and
     * date ids, because getView looks them up for every layout.
     */
    private int layoutResId;
    /**
     * These fixed strings are passed on as the category to FileStorage.buildMediaFilePath and as
     * the folder to ImageLoader.display.
     */
    private String mediaCategory;
    private String thumbnailFolder;

    public MediaAdapter(Context ctx, List<MediaItem> item, int layout) {
        // Resource 0 is passed because getView inflates layoutResId itself.
        super(ctx, 0, item);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = layout;
        context = ctx;
        mediaCategory = "Media";
        thumbnailFolder = "Thumbnails";
    }




    static private class MediaItemViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView durationView;
        TextView dateView;
        RelativeLayout containerLayout;
        ImageView downloadedIndicator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaItemViewHolder viewHolder;
        if (convertView == null) {

            convertView = inflater.inflate(layoutResId, parent, false);

            viewHolder = new MediaItemViewHolder();
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.media_thumbnail);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.media_title);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.media_duration);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.media_date);
            // Container and indicator are looked up only for media_list_item. For other layouts
            // they stay null, and bindView reaches them only behind the same layout check or a
            // null check.
            if (layoutResId == R.layout.media_list_item) {
                viewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.media_list_item_container);
                viewHolder.downloadedIndicator = (ImageView)convertView.findViewById(R.id.media_dloaded_indicator);
            }

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaItemViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, MediaItemViewHolder viewHolder) {
        MediaItem mediaItem = getItem(position);

        // The background swap by enabled state happens only on tablets with media_list_item; phone
        // rows keep their inflated background.
        if (DeviceUtils.isTablet(context)) {
            if (layoutResId == R.layout.media_list_item) {
                if (mediaItem.isEnabled()){
                    viewHolder.containerLayout.setBackgroundResource(R.drawable
                            .list_selector);
                }else{
                    viewHolder.containerLayout.setBackgroundResource(R.drawable
                            .side_menu_item_selector);
                }

                // An empty tab path shows the buffer_image placeholder instead of calling the
                // loader.
                if (!TextUtils.isEmpty(mediaItem.getThumbnailPathTab())) {
                    ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathTab(),
                            viewHolder.thumbnailView, false, thumbnailFolder);
                } else {
                    viewHolder.thumbnailView.setImageResource(R.drawable.buffer_image);
                }
            } else {
                // Other layouts use the loader overload that takes the folder before the view, and
                // the path goes in without an empty check.
                ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathTab(),
                        thumbnailFolder, viewHolder.thumbnailView);
            }
        } else {
            if (layoutResId == R.layout.media_list_item) {
                if (!TextUtils.isEmpty(mediaItem.getThumbnailPathPhone())) {
                    ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathPhone(),
                            viewHolder.thumbnailView, false, thumbnailFolder);
                } else {
                    viewHolder.thumbnailView.setImageResource(R.drawable.buffer_image);
                }
            } else {
                ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathPhone(),
                        thumbnailFolder, viewHolder.thumbnailView);
            }
        }

        viewHolder.titleView.setText(mediaItem.getTitle());

        viewHolder.durationView.setText(mediaItem.getDuration());

        // When external storage is not mounted, the indicator keeps whatever visibility it had.
        if(viewHolder.downloadedIndicator != null && StorageUtils.isExternalStorageMounted()) {
            if (isDownloaded(position)) {
                viewHolder.downloadedIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.downloadedIndicator.setVisibility(View.GONE);
            }
        }

        // An unparseable start date leaves the date view empty.
        try {
            viewHolder.dateView
                    .setText(DateUtils.formatTicksAsDate(mediaItem.getStartDate()));
        } catch (ParseException e) {
            viewHolder.dateView.setText("");
        }
    }

    /**
     * Returns true for the first format, in HD, low-res, MP3 order, that meets three conditions:
     * its server link is non-empty, a file exists at the path FileStorage builds from link,
     * duration, id and format, and DownloadManager2 reports no task for that id and format.
     * Example: with an empty HD link and a low-res file present with no task, it returns true
     * without checking MP3.
     */
    private boolean isDownloaded(int position)
    {
        MediaItem mediaItem = getItem(position);

        String hdlink = mediaItem.getServerLinkHigh();
        String lowLink = mediaItem.getServerLinkLow();
        String domain = mediaItem.getServerLinkMp3();
        // A file that still has a task registered for the same id and format does not count.
        if (!TextUtils.isEmpty(hdlink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, hdlink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.HD, mediaCategory,"HD"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.HD)) {
            return true;
        } else if (!TextUtils.isEmpty(lowLink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, lowLink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.LOWRES, mediaCategory, "Low_Res"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(),MediaFormat.LOWRES)) {
            return true;
        } else if(!TextUtils.isEmpty(domain)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, domain, mediaItem.getDuration(),mediaItem.getId(), MediaFormat.MP3, mediaCategory, "MP3"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.MP3)){
            return true;
        } else {
            return false;
        }

    }

}
