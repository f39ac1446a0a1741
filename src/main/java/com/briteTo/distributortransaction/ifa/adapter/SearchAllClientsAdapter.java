/*
 * Shows one client card per search result through a single delegate, filling it from the item's
 * DistributorProfile with TransactionFormatter. The OTM status text and its style are both derived
 * from the profile's nominees list, and the corporate flag swaps the OTM registration view for a
 * call option. Taps on four controls go to one ItemClickListener call with the position, tapped
 * view and item.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchAllClientsAdapter extends BaseCardAdapter {

    public SearchAllClientsAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // Capacity 1 fits the single delegate registered here.
        List<ViewTypeDelegate> list = new ArrayList<>(1);
        list.add(new SearchAllClientsDelegate());
        return list;
    }

    /**
     * Plain data holder; bindItem reads investorName, investorPan, corporateFlag and
     * investorDetails, and investorDetails must be non-null.
     */
    public static class SearchAllClientsItem implements CardItem {

        public String investorName;
        public String investorPan;
        public String otmStatus;
        public String clientCode;
        public String investmentType;
        public String extraDetail;
        public String corporateFlag;
        public DistributorProfile investorDetails;
        public String extraInfo;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    private class SearchAllClientsDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position, ItemClickListener listener) {
            // Casts assume the holder came from this delegate and the item is a
            // SearchAllClientsItem; anything else throws ClassCastException.
            bindItem((SearchAllClientsViewHolder) viewHolder, (SearchAllClientsItem) item, position, listener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
            return inflateViewHolder(group);
        }

        /**
         * Returns 0, the same view type SearchAllClientsItem reports.
         */
        @Override
        public int getViewType() {
            return 0;
        }

        public SearchAllClientsViewHolder inflateViewHolder(ViewGroup group) {
            Context context = group.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.fragment_search_all_clients, group, false);
            return new SearchAllClientsViewHolder(v);
        }

        public void bindItem(SearchAllClientsViewHolder holder, final SearchAllClientsItem item, final int position, final ItemClickListener listener) {
            holder.investorName.setText(item.investorName);
            holder.investorPan.setText(item.investorPan);
            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.investorDetails.getHoldings()));
            Context context = holder.investorName.getContext();
            // AUM and OTM status are set only when a context is available; without one, these
            // views keep whatever text they had.
            if(context != null) {
                holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.investorDetails));
                // Text and style both come from getNominees(), so the status and its styling
                // follow the same list.
                holder.otmStatus.setText(TransactionFormatter.buildOtmStatusText(context, item.investorDetails.getNominees()));
                TransactionFormatter.applyOtmListStyle(item.investorDetails.getNominees(), holder.otmStatus);
            }

            // "C" marks a corporate client: show the call option instead of the OTM registration view
            if (item.corporateFlag != null && !TextUtils.isEmpty(item.corporateFlag)
                    && "C".equalsIgnoreCase(item.corporateFlag)) {
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                // Corporate clients lose the OTM registration view and others get it back, which
                // matters because a recycled holder may have hidden it for an earlier item.
                holder.regOtmLayout.setVisibility(View.GONE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
            } else {
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.regOtmLayout.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
            }

            if (listener != null) {
                holder.folioNumber.setOnClickListener(v -> listener.onItemClick(position, v, item));
                // otmRegLayout takes the tap, while regOtmLayout, a different view, is the one
                // shown or hidden above.
                holder.otmRegLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callOtmRegIcon.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
            }
        }
    }

    /**
     * Finds each child view once; the divider and regOtmLayout are made visible at creation, and
     * bindItem then sets regOtmLayout per item.
     */
    static class SearchAllClientsViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investorPan;
        LinearLayout otmRegLayout;
        IPruMFTextView totalAum;
        View divider;
        IPruMFTextView otmStatus;
        LinearLayout regOtmLayout;
        ImageView callOtmRegIcon;
        ImageView corporateUserIcon;
        LinearLayout callClientLayout;

        public SearchAllClientsViewHolder(View view) {
            super(view);
            investorName = view.findViewById(R.id.investor_name);
            folioNumber = view.findViewById(R.id.folio_number);
            investorPan = view.findViewById(R.id.investor_pan);
            otmRegLayout = view.findViewById(R.id.otm_reg);
            totalAum = view.findViewById(R.id.total_aum);
            divider = view.findViewById(R.id.divider_view);
            divider.setVisibility(View.VISIBLE);
            otmStatus = view.findViewById(R.id.otm_status);
            regOtmLayout = view.findViewById(R.id.reg_otm_view);
            regOtmLayout.setVisibility(View.VISIBLE);
            callOtmRegIcon = view.findViewById(R.id.call_otm_reg);
            corporateUserIcon = view.findViewById(R.id.corporate_user);
            callClientLayout = view.findViewById(R.id.call_client);
        }
    }
}
