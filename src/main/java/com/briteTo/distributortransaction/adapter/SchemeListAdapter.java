/*
 * Shows TransactionTag labels in a list and highlights at most one row, the one at
 * selectedPosition. getView reuses rows through a tag holder. Each bind sets either the highlight
 * colour, which depends on whether the device is a tablet, or a transparent background.
 */
package com.briteTo.distributortransaction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionTag;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class SchemeListAdapter extends ArrayAdapter<TransactionTag> {

    private LayoutInflater inflater;
    private ArrayList<TransactionTag> items;
    /**
     * -1 means no row is selected, because no position equals it.
     */
    private int selectedPosition = -1;
    private Context context;

    public SchemeListAdapter(final Context context, final int textViewResourceId, final ArrayList<TransactionTag> aArrayList) {
        super(context, textViewResourceId, aArrayList);

        this.inflater = LayoutInflater.from(context);
        this.items = aArrayList;
        this.context = context;
    }

    /**
     * Redraws all rows so the old selection loses its colour and the new one gains it.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, final View aConvertView, final ViewGroup aParent) {

        View view;
        ViewHolder tViewHolder;
        // A new row is inflated and its label cached in the tag; a recycled row reuses that
        // holder.
        if (aConvertView == null) {
            view = inflater.inflate(R.layout.distributor_scheme_list_item, aParent, false);

            tViewHolder = new ViewHolder();
            tViewHolder.label = (TextView) view.findViewById(R.id.list_item);
            view.setTag(tViewHolder);
        } else {
            view = aConvertView;
            tViewHolder = (ViewHolder) view.getTag();
        }

        // Reads from the list passed at construction, the same list the ArrayAdapter holds.
        tViewHolder.label.setText(items.get(position).getLabel());

        if (selectedPosition == position) {
            // Tablets use the dialog selection colour; other devices switch to the email
            // background colour.
            int color = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
            if (!DeviceUtils.isTablet(context)) {
                color = context.getResources().getColor(R.color.media_detail_email_bg_color);
            }
            tViewHolder.label.setBackgroundColor(color);
        } else {
            // Every other row is reset to transparent so recycled rows do not keep an old
            // highlight.
            tViewHolder.label.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        }

        return view;
    }

    private class ViewHolder {
        private TextView label;
    }
}
