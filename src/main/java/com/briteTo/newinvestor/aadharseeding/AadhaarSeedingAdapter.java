/*
 * Renders the seeding list through view-type delegates handed to BaseCardAdapter: type 0 for
 * investor rows and type 2 for the header card. Each card item's getViewType returns the same
 * number as its delegate. Each delegate casts the holder and item to its own classes when binding.
 * Investor rows forward taps on their action text to the registered ItemClickListener, with the
 * row position and the item.
 */
package com.briteTo.newinvestor.aadharseeding;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class AadhaarSeedingAdapter extends BaseCardAdapter {

    public AadhaarSeedingAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // One delegate per card type; the casts in each bindViewHolder rely on the item's view
        // type matching the delegate's.
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new ListItemDelegate());
        delegates.add(new HeaderDelegate());
        return delegates;
    }

    /**
     * Caches the row's four text views; kycStatusView is used to show the investor name.
     */
    static class ListItemViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView panView;
        IPruMFTextView statusView;
        IPruMFTextView kycStatusView;
        IPruMFTextView actionView;

        ListItemViewHolder(View itemView) {
            super(itemView);

            panView = itemView.findViewById(R.id.pan_no);
            statusView = itemView.findViewById(R.id.status);
            kycStatusView = itemView.findViewById(R.id.kyc_status);
            actionView = itemView.findViewById(R.id.action_text);
        }
    }

    private class ListItemDelegate implements ViewTypeDelegate {

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return createListViewHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position,
                                   ItemClickListener mItemClickListener) {
            bindListItem((ListItemViewHolder) holder, (AadhaarListItem) item, position, mItemClickListener);
        }

        /**
         * statusColor must be a color resource id, because it is resolved through
         * ContextCompat.getColor against the view's context.
         */
        public void bindListItem(ListItemViewHolder holder, final AadhaarListItem listItem,
                                 final int position, final ItemClickListener mItemClickListener) {
            holder.panView.setText(listItem.pan);
            holder.kycStatusView.setText(listItem.name);
            holder.statusView.setText(listItem.statusText);
            holder.statusView.setTextColor(ContextCompat.getColor(holder.statusView.getContext(),
                    listItem.statusColor));

            holder.actionView.setText(listItem.actionText);
            // An empty action label hides the action view, so rows already linked offer nothing to
            // tap.
            holder.actionView.setVisibility((TextUtils.isEmpty(listItem.actionText) ? View.GONE : View.VISIBLE));
            if (mItemClickListener != null) {
                // The lambda captures the bind-time position and item, which the fragment's
                // onItemClick receives as position and object.
                holder.actionView.setOnClickListener(view -> mItemClickListener.onItemClick(position, view, listItem));
            }

        }

        public ListItemViewHolder createListViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aadhar_seeding_list_item, parent, false);
            return new ListItemViewHolder(itemView);
        }
    }

    /**
     * Mutable row model; its fields are package-private, so the fragment in this package fills
     * them and later rewrites them after a successful seeding.
     */
    public static class AadhaarListItem implements CardItem {

        String name;
        String pan;
        String statusText;
        int statusColor;
        String actionText;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);
        }
    }


    public class HeaderDelegate implements ViewTypeDelegate {

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return createHeaderViewHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position,
                                   ItemClickListener mItemClickListener) {
            bindHeader((HeaderViewHolder) holder, (HeaderItem) item, position, mItemClickListener);
        }

        public HeaderViewHolder createHeaderViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.aadhaar_seeding_header_layout, parent, false);
            return new HeaderViewHolder(itemView);
        }

        public void bindHeader(HeaderViewHolder holder, final HeaderItem headerItem,
                               final int position, final ItemClickListener mItemClickListener) {
            holder.headerText.setText(headerItem.headerText);
        }
    }

    /**
     * Header card of type 2, matching HeaderDelegate; the fragment sets its text before the list
     * is shown.
     */
    public static class HeaderItem implements CardItem {
        @Override
        public int getViewType() {
            return 2;
        }

        public String headerText;
    }

}
