/*
 * Shows a list of SIP transactions as rows with a name and an amount, and reports taps back to the
 * caller. The caller supplies the list through setItems and a tap handler through
 * setOnItemClickListener. RecyclerView then calls onCreateViewHolder to inflate each row and
 * onBindViewHolder to fill it. Each bind also fixes which item that row's tap reports.
 */
package com.briteTo.newinvestor.sip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.sip.model.SipTransaction;

import java.util.List;
import java.util.Locale;

/**
 * RecyclerView adapter for displaying scheme selection list.
 */
class SchemeListAdapter<T extends SipTransaction> extends RecyclerView.Adapter {

    interface OnItemClickListener {
        <T extends SipTransaction> void onItemClick(T scheme);

    }

    /**
     * Holds the caller's own list reference, not a copy, so changes made to that list appear the
     * next time a row is bound.
     */
    private List<T> items;
    private OnItemClickListener itemClickListener;
    // Custom ViewHolder
    static class SchemeViewHolder extends RecyclerView.ViewHolder {
        private TextView schemeNameView;
        private TextView schemeAmountView;

        SchemeViewHolder(View itemView) {
            super(itemView);
            schemeNameView = (TextView) itemView.findViewById(R.id.scheme_name);
            schemeAmountView = (TextView) itemView.findViewById(R.id.scheme_amount);
        }

        void bindScheme(SipTransaction scheme) {
            // The name column shows the scheme code, not a scheme name.
            schemeNameView.setText(scheme.getSchemeCode());

            // Locale.US keeps a dot as the decimal separator on every device locale, and two
            // decimals are always shown; for example, an amount of 1234.5 shows as "1234.50".
            String amountText = String.format(Locale.US, "%.2f", scheme.getAmount());
            schemeAmountView.setText(amountText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSchemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSchemeViewHolder is the only factory used and it only
        // builds SchemeViewHolder instances.
        bindSchemeViewHolder((SchemeViewHolder) holder, position);
    }

    public SchemeViewHolder createSchemeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_scheme_item, parent, false);
        return new SchemeViewHolder(view);
    }

    public void bindSchemeViewHolder(SchemeViewHolder holder, int position) {
        SipTransaction scheme = items.get(position);
        holder.bindScheme(scheme);

        // The lambda captures the item that was bound at this position, so a recycled row reports
        // whichever item it was last bound to.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(scheme));

    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows, so the adapter can be attached
        // before any data arrives.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Set click listener for items
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
