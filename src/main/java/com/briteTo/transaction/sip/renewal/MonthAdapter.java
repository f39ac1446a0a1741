/*
 * Binds a list of month items to list rows that each show a month name and a count. Each item's
 * month number is 1-based and picks its name from the caller's names list. Inflated rows are
 * recycled through a holder stored as the view's tag.
 */
package com.briteTo.transaction.sip.renewal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.briteTo.R;
import com.briteTo.transaction.model2.MonthItem;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class MonthAdapter extends BaseAdapter {

    private ArrayList<MonthItem> items;
    private List<String> monthNames;
    private LayoutInflater inflater;

    public MonthAdapter(final Context context,
                        ArrayList<MonthItem> items, List<String> monthNames) {
        this.monthNames = monthNames;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list never calls getItem or getView for it.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.month_selector_list_item, null);
            holder = new ViewHolder();
            holder.monthLabel = (IPruMFTextView) convertView.findViewById(R.id.month_label);
            holder.countLabel = (IPruMFTextView) convertView.findViewById(R.id.count);
            // The holder is kept as the tag so a recycled row reuses its two text views without
            // calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MonthItem item = items.get(position);
        // The month number is 1-based: month 3 reads index 2, which is the third name. A number
        // below 1 or above the list size throws IndexOutOfBoundsException.
        final String monthName = monthNames.get(item.getMonthNumber() - 1);
        holder.monthLabel.setText(monthName);
        holder.countLabel.setText(String.valueOf(item.getCount()));
        return convertView;
    }

    /**
     * Caches a row's two label views between getView calls for the same recycled row.
     */
    private class ViewHolder {
        public IPruMFTextView monthLabel, countLabel;
    }
}
