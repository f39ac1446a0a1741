/*
 * Fills an adapter view with ListItem entries, each showing an icon and a name. getView reuses a
 * row when one is given, keeping its views in a CategoryViewHolder stored as the row's tag. When a
 * non-zero width has been set, it forces the title's width and height. bindItem then sets the icon
 * that getIconResource picks from the item's id, along with the item's name.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.ListItem;

import java.util.List;

/**
 * Adapter for items on Home screen
 */
public class HomeCategoryAdapter extends ArrayAdapter<ListItem> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Zero leaves the title at its inflated layout size; any other value is written into the
     * title's layout params on each getView.
     */
    private int itemWidth;

    public HomeCategoryAdapter(Context ctx, List<ListItem> item, int w) {
        // Resource 0 is passed because getView inflates its own layout instead of letting
        // ArrayAdapter do it.
        super(ctx, 0, item);

        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = ctx;
        itemWidth = w;
    }

    /**
     * Affects only rows bound after the call, since the adapter is not notified here.
     */
    public void setWidth(int w) {
        itemWidth = w;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_app_category_list_item, parent, false);

            viewHolder = new CategoryViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.home_list_item_img);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.home_list_item_title);

            // The holder rides on the view's tag so the else branch can skip the findViewById
            // lookups when a row is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }
        // Height comes from the home_category_title_height dimension, converted to pixels by
        // getDimension and truncated by the int cast.
        if (itemWidth != 0) {
            viewHolder.titleView.getLayoutParams().width = itemWidth;
            viewHolder.titleView.getLayoutParams().height =
                    (int) context.getResources().getDimension(R.dimen.home_category_title_height);
        }
        bindItem(position, viewHolder);
        return convertView;
    }

    private void bindItem(int position, CategoryViewHolder viewHolder) {
        ListItem item = getItem(position);

        // getId returns a byte, which getIconResource turns into a drawable id.
        viewHolder.iconView.setImageResource(getIconResource(item.getId()));

        viewHolder.titleView.setText(item.getName());
    }

    /**
     * Get the icon resource for the user type
     *
     * @param userType - User type whose integer value is to be converted in a resource constant
     * @return resource constant for the user type
     */
    private int getIconResource(byte userType) {
        // This drawable stays for any id the switch does not list, for example 1, 12 or 18.
        int resourceId = R.drawable.home_video_audio;

        switch (userType) {
            case 6:
                resourceId = R.drawable.home_messages;
                break;
            case 11:
                resourceId = R.drawable.home_downloads;
                break;
            case 7:
                resourceId = R.drawable.home_about_us;
                break;
            case 8:
                resourceId = R.drawable.home_disclaimer;
                break;
            case 2:
                resourceId = R.drawable.home_news_views;
                break;
            case 3:
                resourceId = R.drawable.home_debt_quants;
                break;
            case 13:
                resourceId = R.drawable.home_event_gallary;
                break;
            case 9:
                resourceId = R.drawable.home_login;
                break;
            case 4:
                resourceId = R.drawable.home_nfo;
                break;
            case 5:
                resourceId = R.drawable.home_calculators;
                break;
            case 10:
                resourceId = R.drawable.home_touch_to_call;
                break;
            case 14:
                resourceId = R.drawable.home_invest_correctly;
                break;
            case 17:
                resourceId = R.drawable.home_new_investor;
                break;
            case 15:
                resourceId = R.drawable.home_whats_new_category;
                break;
            case 16:
                resourceId = R.drawable.socxo_dashboard_selector;
                break;

        }
        return resourceId;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    static private class CategoryViewHolder {
        ImageView iconView;
        TextView titleView;
    }
}
