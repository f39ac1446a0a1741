/*
 * Backs a list of MediaItem entries in the media_list_item layout through a plain BaseAdapter over
 * a list it keeps by reference. getView inflates or reuses a row, and bindView fills it: tablet
 * rows get a background by enabled state, and thumbnails load into the InvestCorrectly/Thumbnails
 * folder. isDownloaded looks for local HD, low-res or MP3 files under InvestCorrectly/Video.
 * getItem returns Object, so bindView and isDownloaded cast it back to MediaItem.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
 * Adapter for Media list items
 */
public class MediaListAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this list's current contents, since it is held by reference.
     */
    private List<MediaItem> items;
    private Context context;
    LayoutInflater inflater;


    public MediaListAdapter(Context ctx, List<MediaItem> listItem) {
        context = ctx;
        items = listItem;
        // LayoutInflater.from reaches the same inflater service the ArrayAdapter-based adapters
        // look up by name.
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.media_list_item, parent, false);

            viewHolder = new MediaViewHolder();
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.media_thumbnail);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.media_title);
            viewHolder.durationView = (TextView) convertView.findViewById(R.id.media_duration);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.media_date);
            viewHolder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.media_list_item_container);
            viewHolder.downloadedIndicator = (ImageView)convertView.findViewById(R.id.media_dloaded_indicator);

            // Keeping the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MediaViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, MediaViewHolder mediaViewHolder) {
        MediaItem mediaItem = (MediaItem) getItem(position);

        // Only tablets swap the background by enabled state; phone rows keep the inflated one.
        if (DeviceUtils.isTablet(context)) {
            if (mediaItem.isEnabled()){
                mediaViewHolder.containerLayout.setBackgroundResource(R.drawable
                        .list_selector);
            }else{
                mediaViewHolder.containerLayout.setBackgroundResource(R.drawable
                        .side_menu_item_selector);
            }
            // This loader overload takes the folder before the view, and the path goes in even
            // when empty.
            ImageLoader.INSTANCE.display(context, mediaItem.getId(),mediaItem.getThumbnailPathTab(),
                    "InvestCorrectly/Thumbnails", mediaViewHolder.thumbnailView);
        } else {
            ImageLoader.INSTANCE.display(context,mediaItem.getId(),mediaItem.getThumbnailPathPhone(),
                    "InvestCorrectly/Thumbnails",mediaViewHolder.thumbnailView);
        }
        mediaViewHolder.titleView.setText(mediaItem.getTitle());

        mediaViewHolder.durationView.setText(mediaItem.getDuration());

        // When external storage is not mounted, the indicator keeps whatever visibility it had.
        if(mediaViewHolder.downloadedIndicator != null && StorageUtils.isExternalStorageMounted()) {
            if (isDownloaded(position)) {
                mediaViewHolder.downloadedIndicator.setVisibility(View.VISIBLE);
            } else {
                mediaViewHolder.downloadedIndicator.setVisibility(View.GONE);
            }
        }

        // An unparseable start date leaves the date view empty.
        try {
            mediaViewHolder.dateView
                    .setText(DateUtils.formatTicksAsDate(mediaItem.getStartDate()));
        } catch (ParseException e) {
            mediaViewHolder.dateView.setText("");
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter.
     */
    private class MediaViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView durationView;
        TextView dateView;
        RelativeLayout containerLayout;
        ImageView downloadedIndicator;
    }

    /**
     * Checks HD, then low-res, then MP3 under InvestCorrectly/Video and returns true at the first
     * format with a non-empty link, an existing file at the built path, and no DownloadManager2
     * task for that id and format. Example: with all three links empty, every branch fails and the
     * result is false.
     */
    private boolean isDownloaded(int position)
    {
        MediaItem mediaItem = (MediaItem)getItem(position);

        String hdlink = mediaItem.getServerLinkHigh();
        String lowLink = mediaItem.getServerLinkLow();
        String domain = mediaItem.getServerLinkMp3();
        if (!TextUtils.isEmpty(hdlink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, hdlink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.HD, "InvestCorrectly/Video","HD"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.HD)) {
            return true;
        } else if (!TextUtils.isEmpty(lowLink)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, lowLink, mediaItem.getDuration(), mediaItem.getId(),MediaFormat.LOWRES, "InvestCorrectly/Video", "Low_Res"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(),MediaFormat.LOWRES)) {
            return true;
        } else if(!TextUtils.isEmpty(domain)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context, domain, mediaItem.getDuration(),mediaItem.getId(), MediaFormat.MP3, "InvestCorrectly/Video", "MP3"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(mediaItem.getId(), MediaFormat.MP3)){
            return true;
        } else {
            return false;
        }

    }
}
