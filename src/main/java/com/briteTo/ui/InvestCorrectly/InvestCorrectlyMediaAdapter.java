/*
 * Binds a list of MediaItem objects to rows of media_list_item in a RecyclerView. Each row shows a
 * thumbnail loaded through ImageLoader into the InvestCorrectly/Thumbnails folder, the title, the
 * duration, the formatted start date, and a background chosen by whether the item is enabled. An
 * indicator appears when one of the item's HD, low-res or MP3 files is already stored locally and
 * has no media task in DownloadManager2. A tap passes the row's position at click time to the
 * OnMediaClickListener.
 */
package com.briteTo.ui.InvestCorrectly;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.MediaItem;
import com.briteTo.download.DownloadManager2;
import com.briteTo.ui.media.MediaFormat;
import com.briteTo.utils.ImageLoader;
import com.briteTo.utils.StorageUtils;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.FileStorage;

import java.util.List;

/**
 * Recyclerview's adapter for media list items for InvestCorrectly
 */

public class InvestCorrectlyMediaAdapter extends RecyclerView.Adapter<InvestCorrectlyMediaAdapter.MediaViewHolder> {

    /**
     * Receives the row's adapter position at tap time, which indexes the list the adapter holds
     * then.
     */
    interface OnMediaClickListener {
        void onMediaClick(int position);
    }

    /**
     * Looks up the row's child views once per inflated row so that binding reuses them.
     * findViewById yields null for an id the layout lacks, and binding null-checks only
     * downloadedIndicator.
     */
    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView titleView;
        TextView durationView;
        TextView dateView;

        RelativeLayout container;
        ImageView downloadedIndicator;


        public MediaViewHolder(View itemView) {
            super(itemView);
            thumbnailView = (ImageView) itemView.findViewById(R.id.media_thumbnail);
            titleView = (TextView) itemView.findViewById(R.id.media_title);
            durationView = (TextView) itemView.findViewById(R.id.media_duration);
            dateView = (TextView) itemView.findViewById(R.id.media_date);
            container = (RelativeLayout) itemView.findViewById(R.id.media_list_item_container);
            downloadedIndicator = (ImageView) itemView.findViewById(R.id.media_dloaded_indicator);
        }
    }

    private List<MediaItem> items;
    private OnMediaClickListener listener;
    private Context context;

    InvestCorrectlyMediaAdapter(Context context, final List<MediaItem> items, OnMediaClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Only swaps the reference. Nothing here tells RecyclerView to rebind, so the caller must
     * notify the adapter for the rows to change.
     */
    void setItems(final List<MediaItem> items) {
        this.items = items;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        return new MediaViewHolder(li.inflate(R.layout.media_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position) {
        MediaItem item = this.items.get(position);

        // Both branches set a background because holders are recycled. With one branch, a row
        // could keep the background of the item it showed before.
        if(item.isEnabled()) {
            holder.container.setBackgroundResource(R.drawable.list_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.side_menu_item_selector);
        }

        ImageLoader.INSTANCE.display(context, item.getId(), item.getThumbnailPathTab(), "InvestCorrectly/Thumbnails", holder.thumbnailView);
        holder.titleView.setText(item.getTitle());
        holder.durationView.setText(item.getDuration());


        // The indicator is left untouched when the layout has no indicator view or external
        // storage isn't mounted.
        if (holder.downloadedIndicator != null && StorageUtils.isExternalStorageMounted()) {
            boolean shouldShow = shouldShowDownloadIndicator(position);
            if(shouldShow) {
                holder.downloadedIndicator.setVisibility(View.VISIBLE);
            } else {
                holder.downloadedIndicator.setVisibility(View.GONE);
            }
        }

        holder.dateView.setText(DateUtils.formatDateSafe(item.getStartDate()));
        // The position is read when the row is tapped, not when it is bound, so it follows later
        // moves of the row.
        holder.itemView.setOnClickListener((v) -> {
            listener.onMediaClick(holder.getAdapterPosition());
        });
    }

    /**
     * Checks HD, then low-res, then MP3, and returns true at the first format that has a non-empty
     * server link, a local file and no media task. For example, an empty HD link and a present
     * low-res file with no task give true without checking MP3. An HD file whose task is still
     * registered falls through to the low-res check.
     */
    private boolean shouldShowDownloadIndicator(int position) {
        MediaItem item = this.items.get(position);
        String hidef = item.getServerLinkHigh();
        String lofi = item.getServerLinkLow();
        String audio = item.getServerLinkMp3();

        // checks if the high quality video file exists and has no download task
        if (!TextUtils.isEmpty(hidef)
                && FileStorage.fileExists(
                FileStorage.buildMediaFilePath(context, hidef, item.getDuration(),item.getId(),  MediaFormat.HD, "InvestCorrectly/Video", "HD"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(item.getId(), MediaFormat.HD)) {
            return true;

            // checks if the low quality video file exists and has no download task
        } else if (!TextUtils.isEmpty(lofi)
                && FileStorage.fileExists(
                FileStorage.buildMediaFilePath(context, lofi, item.getDuration(),item.getId(), MediaFormat.LOWRES, "InvestCorrectly/Video", "Low_Res"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(item.getId(), MediaFormat.LOWRES)) {
            return true;

            // checks if the audio file exists and has no download task
        } else if (!TextUtils.isEmpty(audio)
                && FileStorage.fileExists(FileStorage.buildMediaFilePath(context,
                audio, item.getDuration(),item.getId(), MediaFormat.MP3, "InvestCorrectly/Video", "MP3"))
                && !DownloadManager2.INSTANCE.isMediaTaskFor(item.getId(), MediaFormat.MP3)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row before a list
        // is set.
        return items == null ? 0 : items.size();
    }

}
