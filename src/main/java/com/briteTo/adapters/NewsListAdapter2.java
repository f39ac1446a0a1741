package com.briteTo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.FeedItem;
import com.briteTo.utils.DateUtils;

import java.text.ParseException;
import java.util.List;

/**
 * Adapter class for News Feed List view
 */
public class NewsListAdapter2 extends ArrayAdapter<FeedItem> {

    private LayoutInflater inflater;
    private int itemLayout;
    private int fixedWidth;

    /*
       If w is 0, layout width params are unchanged
     */
    public NewsListAdapter2(Context ctx, List<FeedItem> items, int layout, int w) {
        // Resource id 0 is never used, because getView inflates itemLayout itself.
        super(ctx, 0, items);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemLayout = layout;
        fixedWidth = w;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NewsViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);

            // The fixed width is applied only when a row is first inflated, so recycled rows keep
            // the width they were created with. The params are replaced with plain
            // ViewGroup.LayoutParams, so the height is always WRAP_CONTENT.
            if (fixedWidth != 0) {
                convertView.setLayoutParams(new ViewGroup.LayoutParams(fixedWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            viewHolder = new NewsViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.pub_date);
            // Only news_list_item rows look up a container. bindView touches it under the same
            // layout check, so both checks must stay in step.
            if (itemLayout == R.layout.news_list_item) {
                viewHolder.containerView = (LinearLayout) convertView.findViewById(R.id.news_list_item_container);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsViewHolder) convertView.getTag();
        }
        bindView(position, viewHolder);
        return convertView;
    }

    private void bindView(int position, NewsViewHolder viewHolder) {
        FeedItem item = getItem(position);

        if (itemLayout == R.layout.news_list_item) {
            // Read items use list_selector and unread ones use side_menu_item_selector.
            if (item.isRead()) {
                viewHolder.containerView.setBackgroundResource(R.drawable.list_selector);
            } else {
                viewHolder.containerView.setBackgroundResource(R.drawable.side_menu_item_selector);
            }
        }

        viewHolder.titleView.setText(item.getTitle());

        // If the start date can't be parsed, the date view is left empty.
        try {
            viewHolder.dateView.setText(DateUtils.formatTicksAsDate(item.getStartDate()));
        } catch (ParseException e) {
            viewHolder.dateView.setText("");
        }
    }

    static private class NewsViewHolder {
        TextView titleView;
        TextView dateView;
        LinearLayout containerView;
    }
}
