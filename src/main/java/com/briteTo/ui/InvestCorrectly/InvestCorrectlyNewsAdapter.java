/*
 * Binds FeedItem news entries to rows of news_list_item, showing the title, the formatted start
 * date and a short summary rendered from HTML. Read items get list_selector as background and
 * unread ones get news_list_item_selector. A tap reports the row's position at click time to the
 * OnNewsClickListener.
 */
package com.briteTo.ui.InvestCorrectly;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.utils.DateUtils;

import java.util.List;

/**
 * Recyclerview's adapter for news list items for InvestCorrectly
 */

public class InvestCorrectlyNewsAdapter extends RecyclerView.Adapter<InvestCorrectlyNewsAdapter.NewsViewHolder> {

    interface OnNewsClickListener {
        void onNewsClick(int position);
    }

    /**
     * Finds the row's views once when the row is inflated, and binding reuses these references.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView pubDateView;
        TextView shortDescView;

        LinearLayout container;

        public NewsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.news_title);
            pubDateView = (TextView) itemView.findViewById(R.id.pub_date);
            container = (LinearLayout) itemView.findViewById(R.id.news_list_item_container);
            shortDescView = (TextView) itemView.findViewById(R.id.short_desc);
        }
    }

    private List<FeedItem> items;
    private OnNewsClickListener listener;

    InvestCorrectlyNewsAdapter(final List<FeedItem> items, OnNewsClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Swaps the list reference only, so the caller must notify the adapter before the rows rebind.
     */
    void setItems(final List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final LayoutInflater li = LayoutInflater.from(parent.getContext());
        return new NewsViewHolder(li.inflate(R.layout.news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, final int position) {
        if (items != null) {
            FeedItem item = items.get(position);
            // Both branches set a background because a recycled holder still carries the previous
            // item's state.
            if (item.isRead()) {
                holder.container.setBackgroundResource(R.drawable.list_selector);
            } else {
                holder.container.setBackgroundResource(R.drawable.news_list_item_selector);
            }
            holder.titleView.setText(item.getTitle());
            holder.pubDateView.setText(DateUtils.formatDateSafe(item.getStartDate()));
            String shortText = item.getShortText();
            // Html.fromHtml turns the summary's markup into styled text. An empty or null summary
            // is cleared to "" so that a recycled row doesn't show the previous item's text.
            if(!TextUtils.isEmpty(shortText)) {
                holder.shortDescView.setText(Html.fromHtml(shortText));
            } else {
                holder.shortDescView.setText("");
            }
            // The position is read at tap time rather than bind time, so it stays correct after
            // the row moves.
            holder.itemView.setOnClickListener((v) -> listener.onNewsClick(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }

}
