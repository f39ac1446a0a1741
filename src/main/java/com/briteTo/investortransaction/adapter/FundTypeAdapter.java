/*
 * Shows a list of holdings, one row each, with the holding's name, its amount as a percentage and
 * a block coloured from its quantity. The list comes from setItems, and getCount, getItem and
 * bindRow all read it directly, so it must be set before the adapter is attached. getView either
 * inflates a new row or reuses a recycled one, caching its child views in a tag-held holder, then
 * hands the row to bindRow. setSelectedIndex stores an index and asks the list to redraw.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Holding;

import java.text.DecimalFormat;
import java.util.List;

public class FundTypeAdapter extends ArrayAdapter {

    private Context context;
    private LayoutInflater inflater;
    private boolean selectable = false;
    private List<Holding> items;
    private int selectedIndex = -1;

    public FundTypeAdapter(final Context context) {
        super(context, 0);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);;
    }



    public void setItems(List<Holding> items){
        this.items = items;
    }
    public void setSelectable(boolean isSelectable){
        this.selectable = isSelectable;
    }
    @Override
    public int getCount() {
        // Reads the list given to setItems, so that method must run first; with no list set this
        // call throws a NullPointerException.
        return this.items.size();
    }

    public void setSelectedIndex(int ind)
    {
        selectedIndex = ind;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // The position must lie in 0 to size-1 of the same list that getCount measures.
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FundTypeViewHolder holder;

        // A new row is inflated only when there is no recycled view, and its child views are
        // looked up once and stored in the tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fund_type_list_item,parent, false);
            holder = new FundTypeViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.fund_type);
            holder.percentage = (TextView) convertView.findViewById(R.id.fund_type_percentage);
            holder.colorView = (ImageView) convertView.findViewById(R.id.fund_color_image_view);
            holder.parent = (LinearLayout) convertView.findViewById(R.id.fund_type_parent);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the holder stored in its tag when it was first
            // inflated.
            holder = (FundTypeViewHolder)convertView.getTag();
        }
        bindRow(holder, position);

        return convertView;
    }

    private void bindRow(FundTypeViewHolder holder, final int position) {

        holder.name.setText(items.get(position).getName());
        // The amount is treated as a fraction, so 0.256 becomes 25.6 and the row shows "25.6%".
        holder.percentage.setText(formatPercent(items.get(position).getAmount()*100)+"%");
        // The quantity is passed straight to setBackgroundColor, so it is read as a packed ARGB
        // colour int.
        holder.colorView.setBackgroundColor(items.get(position).getQuantity());

    }

    /**
     * Formats a percentage value with at most one decimal place.
     */
    private String formatPercent(Double total) {
        // The pattern keeps at most one fraction digit and drops a trailing zero, and it does not
        // cap the integer digits: 25.0 gives "25" and 100.0 gives "100". The decimal separator
        // comes from the default locale.
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        return decimalFormat.format(total);
    }

    private static class FundTypeViewHolder {
        TextView name;
        TextView percentage;
        ImageView colorView;
        LinearLayout parent;
    }
}
