/*
 * Filterable list of TransactionRecord rows labelled by account number, with two row layouts
 * chosen once by mode. Mode 2 shows a scheme name with a separate fund-house label inside a
 * container, and any other mode shows a single label. The full list is kept in items, while every
 * view method reads filteredItems. The filter replaces filteredItems with the records whose
 * account number contains the typed text, ignoring case, and then refreshes the list. The row
 * whose transaction reference equals selectedCode gets a highlight background that differs between
 * tablets and phones.
 */
package com.briteTo.newinvestor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class SchemeListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    private ArrayList<TransactionRecord> items;
    private ArrayList<TransactionRecord> filteredItems;
    private LayoutInflater inflater;
    private String selectedCode;
    /**
     * Fixed at construction; recycled rows are cast to the holder type for this mode, so all rows
     * must come from the same mode's layout.
     */
    private int mode;

    public SchemeListAdapter(Context context, int textViewResourceId, ArrayList<TransactionRecord> items, String selectedCode, int mode) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.selectedCode = selectedCode;
        this.mode = mode;

        // Starts the visible list with every item; later filter runs replace this reference rather
        // than editing the list.
        filteredItems = new ArrayList<>();
        filteredItems.addAll(items);
    }

    @Override
    public int getCount() {
        // filteredItems can become null after filtering a null or empty source list, because
        // performFiltering then never sets results.values; this check reports 0 rows in that case.
        return filteredItems != null && filteredItems.size() > 0 ? filteredItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the current filtered list, so they change whenever the filter
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        DistributorViewHolder schemeHolder = null;
        SchemeViewHolder nameHolder = null;

        if (rowView == null) {
            if (mode == 2) {
                rowView = inflater.inflate(R.layout.scheme_name_list_item, parent, false);
                nameHolder = new SchemeViewHolder();
                nameHolder.nameView = (TextView) rowView.findViewById(R.id.list_item);
                nameHolder.amcNameView = (TextView) rowView.findViewById(R.id.list_amc_name);
                nameHolder.container = (LinearLayout) rowView.findViewById(R.id.scheme_view);
                rowView.setTag(nameHolder);
            } else {
                rowView = inflater.inflate(R.layout.distributor_scheme_list_item, parent, false);
                schemeHolder = new DistributorViewHolder();
                schemeHolder.label = (TextView) rowView.findViewById(R.id.list_item);
                rowView.setTag(schemeHolder);
            }
        } else {
            if (mode == 2)
                nameHolder = (SchemeViewHolder) rowView.getTag();
            else
                schemeHolder = (DistributorViewHolder) rowView.getTag();
        }

        // An empty account number clears the labels so a recycled row does not show another item's
        // text.
        if (filteredItems.size() >= (position) && !TextUtils.isEmpty(filteredItems.get(position).getAccountNo())) {
            String nameToSet = filteredItems.get(position).getAccountNo();

            if (mode == 2) {
                String AMCname = "";
                // When the name contains the fixed fund-house name, that name is removed and shown
                // in the fund-house label. For example, "<house> Liquid Fund" becomes "Liquid
                // Fund". That label is cleared when the name does not match.
                if (nameToSet.contains("Example Fund House")) {
                    String code = "Example Fund House";
                    nameToSet = nameToSet.replace(code, "").trim();
                    AMCname = code;
                }
                nameHolder.amcNameView.setText(AMCname);
                nameHolder.nameView.setText(nameToSet);
            } else
                schemeHolder.label.setText(nameToSet);

        } else if (mode == 2) {
            nameHolder.nameView.setText("");
            nameHolder.amcNameView.setText("");
        } else
            schemeHolder.label.setText("");


        // The highlight is matched by transaction reference, ignoring case, and both branches set
        // the background so a recycled row loses an old highlight. Tablets use the dialog
        // selection colour, while other devices replace it with a different colour.
        if (!TextUtils.isEmpty(selectedCode) && selectedCode.equalsIgnoreCase(filteredItems.get(position).getTransactionRef())) {
            int color = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
            if (!DeviceUtils.isTablet(context)) {
                color = context.getResources().getColor(R.color.media_detail_email_bg_color);
            }
            if (mode == 2)
                nameHolder.container.setBackgroundColor(color);
            else
                schemeHolder.label.setBackgroundColor(color);

        } else {
            if (mode == 2)
                nameHolder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            else
                schemeHolder.label.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }


        return rowView;

    }

    /**
     * Returns a new Filter on every call; each one reads items and writes filteredItems of this
     * adapter.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence filterString) {
                FilterResults results = new FilterResults();
                if (items != null && items.size() > 0) {
                    // An empty constraint restores the full list by pointing filteredItems at
                    // items itself, not a copy.
                    if (filterString.length() > 0) {
                        // Both the constraint and each account number are lower-cased so the
                        // substring match ignores case; for example, "liq" matches "Liquid Fund".
                        String constraint = filterString.toString().toLowerCase();
                        ArrayList<TransactionRecord> filterList = new ArrayList<>();
                        for (TransactionRecord item : items) {
                            if (item.getAccountNo() != null && item.getAccountNo().toLowerCase().contains(constraint)) {
                                filterList.add(item);
                            }
                        }
                        results.values = filterList;
                        results.count = filterList.size();
                    } else {
                        results.values = items;
                        results.count = items.size();
                    }
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                // publishResults runs on the UI thread, so the visible list is swapped there
                // before notifyDataSetChanged redraws the rows.
                filteredItems = (ArrayList<TransactionRecord>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holder for the single-label layout used when mode is not 2.
     */
    private class DistributorViewHolder {
        private TextView label;
    }

    /**
     * Holder for the mode 2 layout; the container receives the selection background instead of the
     * label.
     */
    private class SchemeViewHolder {
        private TextView nameView, amcNameView;
        private LinearLayout container;
    }

}
