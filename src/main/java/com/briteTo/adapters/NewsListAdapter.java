package com.briteTo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.NewsItem;
import com.briteTo.utils.DateUtils;

import java.util.List;

/**
 * Lists a news bucket's articles: title, start date and short text, with read items on the plain
 * selector and unread ones highlighted.
 */
public class NewsListAdapter extends ArrayAdapter<NewsItem> {
    private LayoutInflater inflater;
    private int layoutResId;

    public NewsListAdapter(Context context, int layoutId, List<NewsItem> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        layoutResId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.pubDate = (TextView) convertView.findViewById(R.id.pub_date);
            holder.shortDesc = (TextView) convertView.findViewById(R.id.short_desc);
            holder.container = (LinearLayout) convertView.findViewById(R.id.news_list_item_container);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        NewsItem item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.pubDate.setText(DateUtils.formatDateSafe(item.getStartDate()));
        if (holder.shortDesc != null) {
            holder.shortDesc.setText(item.getShortTxt());
        }
        if (holder.container != null) {
            holder.container.setBackgroundResource(item.isRead() ? R.drawable.list_selector : R.drawable.news_list_item_selector);
        }
        return convertView;
    }

    private static class NewsViewHolder {
        TextView title;
        TextView pubDate;
        TextView shortDesc;
        LinearLayout container;
    }
}
