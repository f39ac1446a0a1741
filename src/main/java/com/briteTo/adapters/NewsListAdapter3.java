/*
 * Lists RSS news items as rows with a heading and, on tablets only, an HTML short description and
 * a background chosen by read state. Whether the description is shown is decided once in the
 * constructor. A non-zero width passed in fixes the heading's width in pixels. getView creates or
 * reuses a row with its holder in the view tag, and bindView fills it for the position.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.RssNews;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class NewsListAdapter3 extends ArrayAdapter<RssNews> {
    private LayoutInflater inflater;
    private boolean showDescription = false;
    private int layoutResId;
    private int widthPx;

    public NewsListAdapter3(Context context, ArrayList<RssNews> items, int layoutId, int width) {
        super(context, 0, items);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutResId = layoutId;
        widthPx = width;
        // showDescription is fixed for the adapter's life. Rows inflated when it is false never
        // look up shortDesc or container, and bindView touches those only when it is true.
        if (DeviceUtils.isTablet(context)) {
            showDescription = true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder holder = null;
        if (convertView == null) {
            holder = new NewsViewHolder();
            convertView = inflater.inflate(layoutResId, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.news_title);
            holder.pubDate = (TextView) convertView.findViewById(R.id.pub_date);
            // The publication date view is hidden once at inflation and never filled, so it stays
            // hidden in recycled rows too.
            holder.pubDate.setVisibility(View.GONE);
            // A width of 0 keeps the title's params from the layout. Any other value, for example
            // 300, makes the title 300 pixels wide with wrapped height. This is applied only at
            // inflation and lasts for the view's life.
            if (widthPx != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.title.setLayoutParams(params);
            }
            if (showDescription == true) {
                holder.shortDesc = (TextView) convertView
                        .findViewById(R.id.short_desc);
                holder.container = (LinearLayout) convertView.findViewById(R.id.news_list_item_container);
            }
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        bindView(position, holder);
        return convertView;
    }

    private void bindView(int position, NewsViewHolder holder) {
        RssNews item = getItem(position);
        holder.title.setText(item.getHeading());
        if (showDescription == true) {
            String desc = item.getShortDescription();
            // The description is rendered as HTML. A null or empty description clears the text.
            if (!TextUtils.isEmpty(desc)) {
                holder.shortDesc.setText(Html.fromHtml(desc));
            } else {
                holder.shortDesc.setText("");
            }

            // Read and unread items get different background selectors. Both branches set one, so
            // a recycled row never keeps the previous item's background.
            if (item.isRead()) {
                holder.container.setBackgroundResource(R.drawable.list_selector);
            } else {
                holder.container.setBackgroundResource(R.drawable.news_list_item_selector);
            }
        }
    }

    private static class NewsViewHolder {
        TextView title;
        TextView pubDate;
        TextView shortDesc;
        LinearLayout container;
    }
}
