/*
 * Lists TransactionRecord entries with a text filter and a separate highlight. allItems keeps the
 * full list, while shownItems holds what is displayed and is replaced by the Filter's results.
 * Filtering matches the typed text against each record's account number. filterText, set through
 * setFilterText, does not filter; it only highlights rows whose transaction ref equals it.
 * listMode 2, 10 or 7 uses a scheme row layout with a separate AMC view; any other mode uses a
 * single-text row, and the same mode checks are repeated in inflating, binding and highlighting.
 */
package com.briteTo.distributortransaction.adapter;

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

public class SchemeFilterAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    /**
     * A new list is filled at construction, so filtering replaces this list without touching the
     * caller's list held in allItems.
     */
    private ArrayList<TransactionRecord> shownItems;
    private ArrayList<TransactionRecord> allItems;
    private Context context;
    /**
     * When true, single-text rows also compare each record's retry count with filterText.
     */
    private boolean highlightEnabled;
    private String filterText;
    /**
     * Fixed for the adapter's life, so a recycled view always carries the holder type its mode
     * created.
     */
    private int listMode;

    public SchemeFilterAdapter(final Context context, final int textViewResourceId, final ArrayList<TransactionRecord> aArrayList,
                               boolean highlightEnabled, int listMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.allItems = aArrayList;
        this.highlightEnabled = highlightEnabled;
        this.listMode = listMode;
        shownItems = new ArrayList<TransactionRecord>();
        shownItems.addAll(allItems);
    }

    @Override
    public int getCount() {
        // Returns 0 when shownItems is null or empty, which also covers a filter run that produced
        // no result list.
        int count = 0;
        if (shownItems != null && shownItems.size() > 0) {
            count = shownItems.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        return shownItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so ids change when the filter changes the list.
        return i;
    }

    @Override
    public View getView(final int position, final View aConvertView, final ViewGroup aParent) {

        View view;
        SchemeItemViewHolder tViewHolder = null;
        SchemeRowViewHolder rVH = null;
        // A new view gets the layout and holder for the mode; a recycled view's tag is cast to
        // that same holder type.
        if (aConvertView == null) {

            // modes 2, 10 and 7 use the scheme row layout with a separate AMC name
            if (listMode == 2 ||
                    listMode == 10 ||
                    listMode == 7)
            {
                view = inflater.inflate(R.layout.scheme_name_list_item, aParent, false);
                rVH = new SchemeRowViewHolder();
                rVH.nameView = (TextView) view.findViewById(R.id.list_item);
                rVH.amcView = (TextView) view.findViewById(R.id.list_amc_name);
                rVH.schemeView = (LinearLayout) view.findViewById(R.id.scheme_view);
                view.setTag(rVH);
            } else {
                view = inflater.inflate(R.layout.distributor_scheme_list_item, aParent, false);
                tViewHolder = new SchemeItemViewHolder();
                tViewHolder.nameView = (TextView) view.findViewById(R.id.list_item);
                view.setTag(tViewHolder);
            }
        }else { //view already defined, retrieve view holder
            if (listMode == 2 ||
                    listMode == 10 ||
                    listMode == 7)
            {
                view = aConvertView;
                rVH = (SchemeRowViewHolder) view.getTag();
            } else {
                view = aConvertView;
                tViewHolder = (SchemeItemViewHolder) view.getTag();
            }
        }

        TransactionRecord record = shownItems.get(position);
        // The label starts with the account number, then adds " (branch: product)" when the
        // product code is non-empty and " (amount: currency)" when the currency is non-empty. For
        // example, "A1" with branch "B", product "P" and no currency gives "A1 (B: P)". An empty
        // account number leaves the row's previous text in place.
        String name = record.getAccountNo();
        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(record.getProductCode())) {
                name = name + " (" + record.getBranchCode() + ": " + record.getProductCode() + ")";
            }
            if (!TextUtils.isEmpty(record.getCurrency())) {
                name = name + " (" + record.getAmount() + ": " + record.getCurrency() + ")";
            }
            if (listMode == 2 ||
                    listMode == 10 ||
                    listMode == 7)
            {
                // In the scheme row modes, when the label contains this fixed name, it is cut out
                // of the label, the rest is trimmed, and the name goes into the AMC view;
                // otherwise the AMC view is cleared.
                if (name.contains("ICICI Prudential")) {
                    name = name.replace("ICICI Prudential", "");
                    name = name.trim();
                    rVH.amcView.setText("ICICI Prudential");
                } else {
                    rVH.amcView.setText("");
                }

                rVH.nameView.setText(name);
            } else {
                tViewHolder.nameView.setText(name);
            }
        }

        // The retry count is compared as text, so a filterText of "3" matches a record with count
        // 3 in any letter case.
        if (highlightEnabled && tViewHolder != null) {

            String id = String.valueOf(record.getRetryCount());

            if (!TextUtils.isEmpty(filterText) && filterText.equalsIgnoreCase(id)) {
                highlightItem(tViewHolder);
            } else {
                resetItemBackground(tViewHolder);
            }
        }

        // This transaction-ref check runs after the retry-count check and sets the same
        // background, so in single-text mode the final colour follows the ref match.
        if (listMode == 2 ||
                listMode == 10 ||
                listMode == 7)
        {
            if (!TextUtils.isEmpty(filterText) && filterText.equalsIgnoreCase(record.getTransactionRef())) {
                highlightRow(rVH);
            } else {
                resetRowBackground(rVH);
            }
        }else {
            if (!TextUtils.isEmpty(filterText) && filterText.equalsIgnoreCase(record.getTransactionRef())) {
                highlightItem(tViewHolder);
            } else {
                resetItemBackground(tViewHolder);
            }
        }

        return view;
    }

    /**
     * Each row is reset to transparent when it does not match, because recycled views keep their
     * old highlight.
     */
    private void resetRowBackground(SchemeRowViewHolder rVH) {
        rVH.schemeView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    private void highlightRow(SchemeRowViewHolder rVH) {
        // Tablets use the dialog selection colour; other devices use the email background colour.
        int color = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
        if (!DeviceUtils.isTablet(context)) {
            color = context.getResources().getColor(R.color.media_detail_email_bg_color);
        }
        rVH.schemeView.setBackgroundColor(color);
    }

    private void resetItemBackground(SchemeItemViewHolder holder) {
        holder.nameView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    private void highlightItem(SchemeItemViewHolder tViewHolder) {
        int color = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
        if (!DeviceUtils.isTablet(context)) {
            color = context.getResources().getColor(R.color.media_detail_email_bg_color);
        }
        tViewHolder.nameView.setBackgroundColor(color);
    }

    /**
     * Only changes which row is highlighted and redraws; the shown items stay the same.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    @Override
    public android.widget.Filter getFilter() {
        // A new Filter is built on every call.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                // When allItems is null or empty, results.values stays null; publishResults then
                // stores null, and getCount reports 0.
                if (allItems != null && allItems.size() > 0) {
                    if (constraint.length() > 0) {
                        // Matching is a lower-cased substring test on the account number. For
                        // example, "ab" keeps "XAB12" and drops "X12".
                        String searchString = constraint.toString().toLowerCase();
                        ArrayList<TransactionRecord> filteredItems = new ArrayList<TransactionRecord>();
                        for (TransactionRecord record : allItems) {
                            String name = record.getAccountNo();
                            if (name.toLowerCase().contains(searchString)) {
                                filteredItems.add(record);
                            }
                        }
                        results.values = filteredItems;
                        results.count = filteredItems.size();
                    } else {
                        // An empty constraint restores the full list object itself rather than a
                        // copy.
                        results.values = allItems;
                        results.count = allItems.size();
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the result of the filter run and redraws the list.
                shownItems = (ArrayList<TransactionRecord>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holder for the scheme row modes; schemeView is the area that receives the highlight.
     */
    private class SchemeRowViewHolder {
        private TextView nameView;
        private TextView amcView;
        private LinearLayout schemeView;
    }

    private class SchemeItemViewHolder {
        private TextView nameView;
    }
}
