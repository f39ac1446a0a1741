/*
 * Lists TransactionOrder folios with a label line and the fund name. A flag fixed at construction
 * decides whether each row is labelled by client name or by its tertiary/primary code pair.
 * setSelectedPosition marks one row, which gets a tablet or phone highlight colour while the
 * others stay white. Rows whose label is empty hide both text views.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class FolioListAdapter extends ArrayAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<com.briteTo.transaction.model.TransactionOrder> folios;
    private int selectedPosition = -1;
    private boolean showInvestorName;


    public FolioListAdapter(Context context, int resId,
                            ArrayList<com.briteTo.transaction.model.TransactionOrder> folios, boolean showInvestorName) {
        // The same list is held by the base class and by folios, so getFolio (through
        // super.getItem) and getCount read one object. Replacing only one of them would make them
        // disagree.
        super(context, resId, folios);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.folios = folios;
        this.context = context;
        this.showInvestorName = showInvestorName;
    }

    public int getCount() {
        return folios.size();
    }

    public long getItemId(int position) {
        // Ids are just positions, so an id doesn't stay with its item when the list changes.
        return position;
    }

    public Object getItem(int position) {
        return getFolio(position);
    }

    public com.briteTo.transaction.model.TransactionOrder getFolio(int position) {
        return (com.briteTo.transaction.model.TransactionOrder) super.getItem(position);
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        FolioViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.common_folio_list_item,
                    parent, false);
            holder = new FolioViewHolder();
            holder.folioNumberView = (TextView) convertView.findViewById(R.id.folio_list_folio_number);
            holder.investorNameView = (TextView) convertView.findViewById(R.id.folio_list_investor_name);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.folio_list_item_container);
            convertView.setTag(holder);
        } else {
            holder = (FolioViewHolder) convertView.getTag();
        }
        String folioNumber = showInvestorName ? folios.get(position).getClientName() :
                folios.get(position).getTertiaryCode()+ "/" + folios.get(position).getPrimaryCode();
        if (!TextUtils.isEmpty(folioNumber)) {
            holder.folioNumberView.setVisibility(View.VISIBLE);
            holder.investorNameView.setVisibility(View.VISIBLE);
            holder.folioNumberView.setText(folioNumber);
            holder.investorNameView.setText(folios.get(position).getFundName());

            // The initial -1 matches no row, so nothing is highlighted until a position is set.
            if (selectedPosition == position) {
                int selectedLayoutBackgroundColor = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
                if (!DeviceUtils.isTablet(context)) {
                    selectedLayoutBackgroundColor = context.getResources().getColor(R.color.media_detail_email_bg_color);
                }
                holder.containerView.setBackgroundColor(selectedLayoutBackgroundColor);
            } else {
                holder.containerView.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Hiding both views still leaves the row in the list, and it still counts toward
            // getCount.
            holder.folioNumberView.setVisibility(View.GONE);
            holder.investorNameView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public class FolioViewHolder {
        TextView folioNumberView;
        TextView investorNameView;
        LinearLayout containerView;
    }
}
