/*
 * Shows one row per folio of a DistributorProfile by reading three lists side by side at the row
 * position: holdings for the folio number, history items for the holder name and pending items for
 * a status badge. A tap reports only the row position to the OnFolioClickListener, so the caller
 * must look the folio up in the same profile.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

public class FolioListAdapter extends RecyclerView.Adapter {
    /**
     * getHoldings sets the row count, so getHistoryItems must have an entry at every such
     * position. getPendingItems may be null or shorter.
     */
    private DistributorProfile folioSummary;
    private OnFolioClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolioViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolio((FolioViewHolder) holder, position);
    }
    
    public FolioListAdapter(DistributorProfile folioSummary, OnFolioClickListener listener) {
        this.folioSummary = folioSummary;
        this.listener = listener;
    }

    public class FolioViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        IPruMFTextView otmStatusView;
        IPruMFTextView folioNumberView;
        IPruMFTextView holderNameView;

        public FolioViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_relative_lyt);
            otmStatusView = (IPruMFTextView) itemView.findViewById(R.id.tax_planning_dialog_otm_status_tv);
            folioNumberView = (IPruMFTextView) itemView.findViewById(R.id.tax_planning_dialog_folio_no_tv);
            holderNameView = (IPruMFTextView) itemView.findViewById(R.id.holder_name);
        }
    }

    public FolioViewHolder createFolioViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.folio_lists_item_layout, parent, false);
        return new FolioViewHolder(view);
    }

    public void bindFolio(FolioViewHolder holder, final int position) {
        holder.folioNumberView.setText((CharSequence) folioSummary.getHoldings().get(position));
        holder.holderNameView.setText((CharSequence) folioSummary.getHistoryItems().get(position));

        // The status view is shown only when the pending entry at this position equals "Active"
        // ignoring case. INVISIBLE rather than GONE keeps the row's layout the same either way.
        if(folioSummary.getPendingItems() != null && !folioSummary.getPendingItems().isEmpty()
                && folioSummary.getPendingItems().size() > position
                && folioSummary.getPendingItems().get(position) != null &&
                "Active".equalsIgnoreCase(folioSummary.getPendingItems().get(position))) {
            holder.otmStatusView.setVisibility(View.VISIBLE);
        } else {
            holder.otmStatusView.setVisibility(View.INVISIBLE);
        }

        // position is captured at bind time, so the click reports the position this row was last
        // bound with.
        holder.itemLayout.setOnClickListener(v -> {
            if(listener != null) {
                listener.onFolioClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return folioSummary.getHoldings().size();
    }

    public interface OnFolioClickListener {
        void onFolioClicked(int position);
    }
}
