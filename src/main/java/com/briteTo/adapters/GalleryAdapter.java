package com.briteTo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteTo.model.DownloadEntry;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.ui.home.BitmapLoader;
import com.briteTo.ui.home.ImageHolder;
import com.briteTo.utils.DeviceUtils;

import java.util.List;

/**
 * An event's photos, one per row: the thumbnail, its title and a like and share action. An entry
 * holds the image id in size, the title in url, the image url in localPath, the like count in
 * downloaded, the liked state in completed and the tablet and phone thumbnails in title and status.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    public interface GalleryItemListener {
        void onGalleryItemClick(View v, int position);

        void onLikeClicked(int position);

        void onShareClicked(int position);
    }

    private final List<DownloadEntry> items;
    private final GalleryItemListener listener;
    private final Context context;

    public GalleryAdapter(List<DownloadEntry> items, GalleryItemListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        DownloadEntry item = items.get(position);
        // The like carries the position it was bound for: a liked row is rebound into a new view.
        holder.like.setOnClickListener(v -> listener.onLikeClicked(position));
        holder.title.setText(item.getUrl());
        holder.like.setText((item.isCompleted() ? "\u2665 " : "\u2661 ") + item.getDownloaded());
        holder.like.setEnabled(!item.isCompleted());
        String thumbnail = DeviceUtils.isTablet(context) ? item.getTitle() : item.getStatus();
        BitmapLoader.INSTANCE.display(context, item.getSize(), thumbnail, holder.imageHolder,
                "EventGallery", item.getLastUpdate(), false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {
        final ImageHolder imageHolder = new ImageHolder();
        final TextView title;
        final TextView like;

        GalleryViewHolder(LinearLayout row) {
            super(row);
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            imageHolder.image = new ImageView(context);
            imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageHolder.image.setOnClickListener(v -> listener.onGalleryItemClick(v, getAdapterPosition()));
            row.addView(imageHolder.image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (200 * density)));
            imageHolder.progress = new ProgressBar(context);
            row.addView(imageHolder.progress);

            title = new IPruMFTextView(context);
            row.addView(title);

            LinearLayout actions = new LinearLayout(context);
            like = new IPruMFTextView(context);
            like.setPadding(0, padding, padding * 2, padding);
            actions.addView(like);
            TextView share = new IPruMFTextView(context);
            share.setText("Share");
            share.setPadding(0, padding, 0, padding);
            share.setOnClickListener(v -> listener.onShareClicked(getAdapterPosition()));
            actions.addView(share);
            row.addView(actions);
        }
    }
}
