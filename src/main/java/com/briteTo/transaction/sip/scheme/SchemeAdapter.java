/*
 * Shows a list of purchase entries as scheme rows and reports taps on them. setItems only stores
 * the list, so the rows are drawn only after refresh asks the RecyclerView to rebind.
 * onCreateViewHolder inflates each row once. onBindViewHolder then fills the row through the
 * holder's bind and wires a tap on the whole row to the listener given by setListener.
 */
package com.briteTo.transaction.sip.scheme;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.purchase.PurchaseEntry;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} for scheme list items.
 *
 * @param <T>: The common type extended by list items.
 */
public class SchemeAdapter<T extends PurchaseEntry> extends RecyclerView.Adapter<SchemeAdapter.SchemeViewHolder> {
    /**
     * May be null until setItems is called; getItemCount then reports zero rows.
     */
    private List<T> items;

    /** Click listener for list items. */
    private SchemeClickListener listener;

    /** A click listener interface over list items. */
    public interface SchemeClickListener {
        <T extends PurchaseEntry> void onSchemeClick(T item);
    }

    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scheme_item, parent, false);

        return new SchemeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SchemeViewHolder holder, int position) {
        T item = items.get(position);

        holder.bind(item);
        // The listener is reattached on every bind and captures that position's item, so a
        // recycled row always reports the entry it currently shows.
        holder.itemView.setOnClickListener(view -> listener.onSchemeClick(item));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** Set the list items data set. */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /** Set an {@link SchemeClickListener} over list items. */
    public void setListener(SchemeClickListener listener) {
        this.listener = listener;
    }

    /** A list items {@link RecyclerView.ViewHolder}. */
    static class SchemeViewHolder extends RecyclerView.ViewHolder {
        private TextView schemeName;
        private TextView schemeAmount;
        private TextView cutOffTimeValue;
        private LinearLayout cutOffContainer;

        SchemeViewHolder(View itemView) {
            super(itemView);

            schemeName = itemView.findViewById(R.id.scheme_name);
            schemeAmount = itemView.findViewById(R.id.scheme_amount);
            cutOffTimeValue = itemView.findViewById(R.id.cut_off_time_value);
            cutOffContainer = itemView.findViewById(R.id.cut_off_container);
        }

        /**
         * Perform {@link PurchaseEntry} data binding
         *
         * @param data : Raw data.
         */
        void bind(PurchaseEntry data) {
            schemeName.setText(data.getSchemeName());
            // String concatenation turns the amount into text whatever numeric type the getter
            // returns.
            String amount = "" + data.getAmount();
            schemeAmount.setText(amount);
            // Whether the cut-off row is shown depends only on hasCutOffTime, not on whether a
            // cut-off text exists.
            if(data.hasCutOffTime()){
                cutOffContainer.setVisibility(View.VISIBLE);
            }else{
                cutOffContainer.setVisibility(View.GONE);
            }
            // A null cut-off time and a blank one such as "  " both show "-". Other values are
            // shown untrimmed.
            if(data.getCutOffTime() != null){
                if(!TextUtils.isEmpty(data.getCutOffTime().trim())){
                    cutOffTimeValue.setText(data.getCutOffTime());
                }else{
                    cutOffTimeValue.setText("-");
                }
            }else{
                cutOffTimeValue.setText("-");
            }

        }
    }

    /** Redraws the list after setItems. */
    public void refresh() {
        // Rebinds every visible row, because the adapter cannot tell which items setItems changed.
        notifyDataSetChanged();
    }
}
