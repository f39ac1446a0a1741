/*
 * Supplies dropdown rows for a list of Amount items, each row showing the item's currency as text.
 * The caller sets the list and a selected index. The row at that index gets a highlight colour
 * that differs between tablets and phones, and every other row is set to transparent.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class DropdownAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Amount> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public DropdownAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setItems(ArrayList<Amount> amountArrayList) {
        // Keeps the caller's list object itself. Neither setter here calls notifyDataSetChanged,
        // so the caller must refresh the view after a change.
        items = amountArrayList;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Amount getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DropdownViewHolder holder;
        // A row is inflated only when no recycled one is passed in; the holder saves the text view
        // lookup for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.simple_drop_down_list_item, parent, false);
            holder = new DropdownViewHolder();
            holder.labelView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (DropdownViewHolder) convertView.getTag();
        }
        // Appending "" turns whatever getCurrency returns into text, so a null currency shows as
        // "null".
        holder.labelView.setText(items.get(position).getCurrency() + "");

        if (selectedPosition == position) {
            int selectedBackgroundColor = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
            if (!DeviceUtils.isTablet(context)) {
                selectedBackgroundColor = context.getResources().getColor(R.color.media_detail_email_bg_color);
            }
            holder.labelView.setBackgroundColor(selectedBackgroundColor);
        } else {
            // A recycled row may still carry the highlight from its earlier position, so
            // non-selected rows are reset to transparent each time.
            holder.labelView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return convertView;
    }


    public class DropdownViewHolder {
        TextView labelView;

    }
}
