/*
 * Lists BucketMedia entries, each wrapping a MediaItem, in the media_list_item layout, with a
 * badge showing the bucket's name in upper case. getView inflates or reuses a row and binds it in
 * place. Tablet rows get a background by enabled state and the tab thumbnail, while phone rows get
 * the phone thumbnail, both in the Thumbnails folder. The downloaded marker comes from
 * isDownloaded, which checks HD, low-res and MP3 files under the Media category in turn, and the
 * start date is formatted by DateUtils.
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
import com.briteTo.h.model.BucketMedia;
import com.briteTo.h.model.MediaItem;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.StorageUtils;

import java.text.ParseException;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for items on Media Screen with a badge
 */
public class MediaBadgeListAdapter extends ArrayAdapter<BucketMedia> {

    LayoutInflater inflater;
    private Context context;

    public MediaBadgeListAdapter(Context ctx, List<BucketMedia> item, int layout) {
        // Resource 0 is passed because getView inflates media_list_item itself.
        super(ctx, 0, item);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = ctx;
    }


    static private class MediaBadgeViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView durationView;
        TextView dateView;
        ImageView downloadedIndicator;
        TextView badgeView;
        RelativeLayout containerLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaBadgeViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_list_item, parent, false);

            viewHolder = new MediaBadgeViewHolder();
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.media_thumbnail);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.media_title);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.media_duration);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.media_date);
            viewHolder.downloadedIndicator = (ImageView) convertView.findViewById(R.id.media_dloaded_indicator);
            viewHolder.badgeView = (TextView) convertView.findViewById(R.id.media_badge);
            viewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.media_list_item_container);

            // Storing the holder as the tag lets recycled rows skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaBadgeViewHolder) convertView.getTag();
        }
        // Visibility is set on every bind, so each row shows the badge whatever state its recycled
        // view had.
        viewHolder.badgeView.setVisibility(View.VISIBLE);
        // Alpha runs from 0 to 255, so 178 leaves the badge background partly transparent.
        viewHolder.badgeView.getBackground().setAlpha(178);

        // All row content comes from the MediaItem inside the BucketMedia; only the badge text
        // reads the bucket itself.
        MediaItem mediaItem = getItem(position).getMedia();

        // The row background depends on the enabled flag only on tablets; phone rows keep the
        // inflated background.
        if (DeviceUtils.isTablet(context)) {
            if (mediaItem.isEnabled()){
                viewHolder.containerLayout.setBackgroundResource(R.drawable
                        .list_selector);
            }else{
                viewHolder.containerLayout.setBackgroundResource(R.drawable
                        .side_menu_item_selector);
            }
            // Unlike the placeholder branch in MediaAdapter, the thumbnail path is handed to the
            // loader even when empty.
            ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathTab(),
                    viewHolder.thumbnailView, false, "Thumbnails");
        } else {
            ImageLoader.INSTANCE.display(context, mediaItem.getId(), mediaItem.getThumbnailPathPhone(),
                    viewHolder.thumbnailView, false, "Thumbnails");
        }

        viewHolder.titleView.setText(mediaItem.getTitle());
        viewHolder.durationView.setText(mediaItem.getDuration());
        // Upper-casing uses the device's default locale, so letters can map differently by
        // language, for example the dotted i in Turkish.
        viewHolder.badgeView.setText(getItem(position).getName().toUpperCase(Locale
                .getDefault()));
        // When external storage is not mounted, the indicator keeps its earlier visibility.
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
        return convertView;
    }


    /**
     * Tries HD, then low-res, then MP3, and returns true at the first one with a non-empty server
     * link, a file at the path built under the Media category, and no DownloadManager2 task for
     * that id and format. Example: an HD file that exists but still has an HD task is skipped, so
     * the result then depends on the low-res and MP3 checks.
     */
    private boolean isDownloaded(int position)
    {
        MediaItem mediaItem = getItem(position).getMedia();

        String hdlink = mediaItem.getServerLinkHigh();
        String lowLink = mediaItem.getServerLinkLow();
        String domain = mediaItem.getServerLinkMp3();
        if (!TextUtils.isEmpty(hdlink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, hdlink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.HD, "Media","HD"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.HD)) {
            return true;
        } else if (!TextUtils.isEmpty(lowLink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, lowLink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.LOWRES, "Media", "Low_Res"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(),MediaFormat.LOWRES)) {
            return true;
        } else if(!TextUtils.isEmpty(domain)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, domain, mediaItem.getDuration(),mediaItem.getId(), MediaFormat.MP3, "Media", "MP3"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.MP3)){
            return true;
        } else {
            return false;
        }
    }
}
