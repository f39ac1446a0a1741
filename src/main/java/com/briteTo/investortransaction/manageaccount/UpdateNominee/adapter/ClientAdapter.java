/*
 * Shows client cards in a RecyclerView, built on BaseCardAdapter, which chooses a ViewTypeDelegate
 * for each item's view type. ClientViewBinder handles type 0. It inflates a client card and fills
 * in the name, PAN, OTM status, AUM and joined folio names from the item and its
 * DistributorProfile. By clientType it switches between the corporate layout and the nominee
 * layout, and it sends clicks on four views to the shared ItemClickListener. A FolioHeaderDelegate
 * is registered after it. ClientItem is a plain holder that the caller fills, and binding requires
 * its details field.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioHeaderDelegate;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends BaseCardAdapter {

    public ClientAdapter(List<CardItem> items) {
        super(items);
    }

    /** Redraws all cards after the shared item list changed. */
    public void refresh() {
        // Rebinds every visible card, because no finer change notice is sent.
        notifyDataSetChanged();
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // The capacity of 1 is only a starting size; the list grows to hold both delegates.
        ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new ClientViewBinder());
        // Registered second; its view type is defined in its own class.
        delegates.add(new FolioHeaderDelegate());
        return delegates;
    }


    private class ClientViewBinder implements ViewTypeDelegate {
        @Override
        public int getViewType() {
            // Matches ClientItem.getViewType, so client items are bound by this delegate.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateClientHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder vh, CardItem item, int position, ItemClickListener listener) {
            ClientViewHolder holder = (ClientViewHolder) vh;
            // The cast assumes every type 0 item is a ClientItem; any other CardItem that reports
            // type 0 would throw ClassCastException here.
            ClientItem client = (ClientItem) item;
            bindClientHolder(holder, client, position, listener);
        }

        public ClientViewHolder inflateClientHolder(ViewGroup parent) {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_search_all_clients, parent, false);
            ClientViewHolder holder = new ClientViewHolder(child);
            return holder;
        }

        public void bindClientHolder(ClientViewHolder holder, final ClientItem clientItem, final int position, final ItemClickListener listener) {
            Context context = holder.investorName.getContext();

            holder.investorName.setText(clientItem.investorName);
            holder.investorPanView.setText(clientItem.investorPan);
            // details must be non-null, because its nominee list feeds both the status text and
            // the style applied next.
            holder.otmStatus.setText(TransactionFormatter.buildOtmStatusText(context, clientItem.details.getNominees()));
            TransactionFormatter.applyOtmListStyle(clientItem.details.getNominees(), holder.otmStatus);
            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, clientItem.details));
            // A clientType of "C", in any case, marks a corporate client: the icon and the call
            // layout show and the nominee view hides. null, an empty string or any other value
            // gives the reverse, with the icon INVISIBLE so it still keeps its space. Both
            // branches set all three views, so a recycled holder never keeps the previous client's
            // state.
            if (clientItem.clientType != null && !TextUtils.isEmpty(clientItem.clientType) && "C".equalsIgnoreCase(clientItem.clientType)) {
                holder.corporateIcon.setVisibility(View.VISIBLE);
                holder.nomineeView.setVisibility(View.GONE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
            } else {
                holder.corporateIcon.setVisibility(View.INVISIBLE);
                holder.nomineeView.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
            }

            // Folio names come from the profile's holdings, joined into one text.
            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(clientItem.details.getHoldings()));
            if (listener != null) {
                // All four views report the same position and item, so the listener can tell the
                // actions apart only by the clicked view.
                holder.updateNomineeButton.setOnClickListener(view -> listener.onItemClick(position, view, clientItem));
                holder.folioNumber.setOnClickListener(view -> listener.onItemClick(position, view, clientItem));
                holder.callNomineeIcon.setOnClickListener(view -> listener.onItemClick(position, view, clientItem));
                holder.callClientLayout.setOnClickListener(view -> listener.onItemClick(position, view, clientItem));
            }
        }
    }


    public static class ClientItem implements CardItem {
        /**
         * Public fields set by the caller; only name, PAN, clientType and details are read when
         * binding.
         */
        public String investorName, investorPan, address, email, phone, nominee, clientType, investorCode;
        public DistributorProfile details;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Looks up each card view once per holder, so binding only sets values.
     */
    static class ClientViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investorPanView;
        IPruMFTextView updateNomineeButton;
        RelativeLayout nomineeLayout;
        View dividerView;
        TextView otmStatus, totalAum;
        ImageView callNomineeIcon, corporateIcon;
        LinearLayout nomineeView,callClientLayout;


        public ClientViewHolder(View itemView) {
            super(itemView);
            investorName = itemView.findViewById(R.id.investor_name);
            folioNumber = itemView.findViewById(R.id.folio_number);
            investorPanView = itemView.findViewById(R.id.investor_pan);
            updateNomineeButton = itemView.findViewById(R.id.update_nominee_client_list);
            nomineeLayout = itemView.findViewById(R.id.update_nominee);
            dividerView = itemView.findViewById(R.id.divider_view);
            // The divider and the nominee view start visible; bindClientHolder later shows or
            // hides the nominee view by client type.
            dividerView.setVisibility(View.VISIBLE);
            otmStatus = itemView.findViewById(R.id.otm_status);
            totalAum = itemView.findViewById(R.id.total_aum);
            callNomineeIcon = itemView.findViewById(R.id.call_nominee);
            nomineeView = itemView.findViewById(R.id.update_nominee_view);
            nomineeView.setVisibility(View.VISIBLE);
            corporateIcon = (ImageView) itemView.findViewById(R.id.corporate_user);
            callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);
        }
    }

}
