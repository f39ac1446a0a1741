/*
 * Shows one row per BusinessItem with its title and, on a tap, passes that item to the listener
 * given at construction. The nested OnItemClickListener is generic so other adapters in this
 * package can reuse it for BusinessLinkItem rows, as BusinessDetailFragment does for its file
 * list.
 */
package com.briteTo.businesssupport;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.List;

public class BusinessListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<BusinessItem> businesses;
    public OnItemClickListener<BusinessItem> listener;

    public BusinessListAdapter(List<BusinessItem> businesses, OnItemClickListener<BusinessItem> listener) {
        this.businesses = businesses;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.business_support_item, parent, false);

        return new BusinessViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BusinessItem businessItem = businesses.get(position);

        final BusinessViewHolder businessViewHolder = (BusinessViewHolder) holder;

        businessViewHolder.nameText.setText(businessItem.getTitle());
        // The listener is rebuilt on every bind and reads the holder's current position on tap. Notify
        // the adapter when the list changes so the rows rebind.
        businessViewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = businessViewHolder.getAdapterPosition();
                // NO_POSITION comes up when the row is tapped while being removed, or before the
                // adapter's change has been laid out; there is no item to report then.
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener is called without a null check, so it must be set for any list
                // whose rows can be tapped.
                listener.onItemClick(businesses.get(currentPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    /**
     * Caches the name text and the clickable container, found once per inflated row.
     */
    public static class BusinessViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView nameText;
        LinearLayout containerLayout;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            nameText = (IPruMFTextView)itemView.findViewById(R.id.business_name);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.businessContainer);
        }
    }

    public interface OnItemClickListener<T> {
        public void onItemClick(T T);
    }
}
