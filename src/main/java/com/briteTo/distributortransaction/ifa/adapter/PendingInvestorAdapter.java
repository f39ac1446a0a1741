/*
 * Shows pending-investor cards through a card delegate, with HeaderDelegate and
 * FolioHeaderDelegate registered alongside it. PendingInvestorDelegate inflates the card layout
 * and bindItem fills it from the item's DistributorProfile through TransactionFormatter, choosing
 * which profile values fill the amount fields by comparing investmentType with the ifa_elss_prev
 * string. Optional rows such as the ELSS date and the unavailable-schemes count are shown or
 * hidden from that data, and the corporate flag swaps the transaction buttons for a call option.
 * Taps on six controls all reach one ItemClickListener call carrying the position, tapped view and
 * item.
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
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioHeaderDelegate;
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderDelegate;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class PendingInvestorAdapter extends BaseCardAdapter {

    public PendingInvestorAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // Capacity 1 is only a starting size; the list grows to hold all three delegates.
        List<ViewTypeDelegate> list = new ArrayList<>(1);
        list.add(new PendingInvestorDelegate());
        list.add(new HeaderDelegate());
        list.add(new FolioHeaderDelegate());
        return list;
    }

    /**
     * Plain data holder; bindItem requires investmentType and investorDetails to be non-null
     * because it calls methods on both without checks.
     */
    public static class PendingInvestorItem implements CardItem {

        public String investorName;
        public String investorPan;
        public String otmStatus;
        public String clientCode;
        public String investmentType;
        public String corporateFlag;
        public DistributorProfile investorDetails;
        public String extraInfo;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    private class PendingInvestorDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position, ItemClickListener listener) {
            // Casts assume the holder was made by this delegate and the item is a
            // PendingInvestorItem; a mismatch throws ClassCastException.
            bindItem((PendingInvestorViewHolder) viewHolder, (PendingInvestorItem) item, position, listener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
            return inflateViewHolder(group);
        }

        public PendingInvestorViewHolder inflateViewHolder(ViewGroup group) {
            Context context = group.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.pending_investor_list_item, group, false);
            return new PendingInvestorViewHolder(v);
        }

        public void bindItem(PendingInvestorViewHolder holder, final PendingInvestorItem item, final int position, final ItemClickListener listener) {
            // Context is taken from a bound view because the delegate keeps none.
            Context context = holder.investorName.getContext();
            holder.investorName.setText(item.investorName);
            // The whole holdings list goes to joinFolioNames, so it must be non-null.
            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.investorDetails.getHoldings()));
            // The last-active date text is built from investorDetails.getName(), passed through
            // formatOrdinalDate.
            holder.lastActiveInvestmentDate.setText(TransactionFormatter.formatOrdinalDate(item.investorDetails.getName()));

            holder.otmStatus.setText(item.otmStatus);
            // Text and style both come from the same otmStatus string, so they cannot disagree.
            TransactionFormatter.applyOtmStatusStyle(item.otmStatus, holder.otmStatus);

            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.investorDetails));
            // Case-insensitive match against the ifa_elss_prev string resource. On a match, the
            // invested amount comes from getContact() and the current value from getEmail(), both
            // formatted as rupees; otherwise the investment uses getValue().
            if (item.investmentType.equalsIgnoreCase(context.getString(R.string.ifa_elss_prev))) {
                holder.investment.setText(TransactionFormatter.formatRupee(context, item.investorDetails.getContact()));
                holder.currentValue.setText(TransactionFormatter.formatRupee(context, item.investorDetails.getEmail()));
            } else {
                // Outside the ELSS case, currentValue is cleared by this method.
                holder.investment.setText(TransactionFormatter.formatRupee(context, item.investorDetails.getValue()));
                // Clearing matters because holders are recycled: without it, a non-ELSS card could
                // keep the current value set by an ELSS item bound to the same holder earlier.
                holder.currentValue.setText("");
            }
            // formatDate only decides visibility; the shown date is formatOrdinalDate of the raw
            // value. An empty result hides the ELSS date row and its divider together.
            if (TextUtils.isEmpty(TransactionFormatter.formatDate(item.investorDetails.getDate()))) {
                holder.elssDateLayout.setVisibility(View.GONE);
                holder.lastRequestDivider.setVisibility(View.GONE);
            } else {
                holder.lastRequestDivider.setVisibility(View.VISIBLE);
                holder.elssDateLayout.setVisibility(View.VISIBLE);
                holder.elssInvestmentDate.setText(TransactionFormatter.formatOrdinalDate(item.investorDetails.getDate()));
            }
            // getPageIndex acts as the unavailable-schemes count: a value of 3 shows the row with
            // 3 put into the unavailable_schemes string, while 0 or less hides it.
            if (item.investorDetails.getPageIndex() > 0) {
                holder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
                holder.unavailableSchemesCount.setText(context.getString(R.string.unavailable_schemes, item.investorDetails.getPageIndex()));
            } else {
                holder.unavailableSchemesLayout.setVisibility(View.GONE);
            }

            // "C" marks a corporate client: show the call option instead of the transaction buttons
            if (item.corporateFlag != null && !TextUtils.isEmpty(item.corporateFlag)
                    && "C".equalsIgnoreCase(item.corporateFlag)) {
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
                holder.transButtonLayout.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the icon's space reserved, while the two layouts use GONE and
                // give up theirs.
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
                holder.transButtonLayout.setVisibility(View.VISIBLE);
            }

            // Each handler captures the position and item of this bind; the listener tells the six
            // actions apart by the view it receives.
            if (listener != null) {
                holder.folioNumber.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.lumpsumButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.sipButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callIcon.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.schemesInfoButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
            }
        }

        /**
         * Returns 0, the same view type PendingInvestorItem reports.
         */
        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Looks up each child view once per inflated card so binding does no view searches.
     */
    static class PendingInvestorViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investment;
        IPruMFTextView otmStatus;
        IPruMFTextView lastActiveInvestmentDate;
        IPruMFTextView elssInvestmentDate;
        IPruMFTextView totalAum;
        IPruMFTextView elssInvestedAmount;
        View elssInvestedAmountDivider;
        IPruMFTextView elssCurrentValue;
        View elssCurrentValueDivider;
        IPruMFTextView currentValue;
        IPruMFTextView currentValueHeader;
        IPruMFTextView lumpsumButton;
        IPruMFTextView sipButton;
        ImageView callIcon;
        LinearLayout elssDateLayout;
        LinearLayout lastActiveDateLayout;
        View lastRequestDivider;
        IPruMFTextView unavailableSchemesCount;
        LinearLayout unavailableSchemesLayout;
        ImageView schemesInfoButton;
        ImageView corporateUserIcon;
        LinearLayout transButtonLayout;
        LinearLayout callClientLayout;

        PendingInvestorViewHolder(View view) {
            super(view);
            investorName = view.findViewById(R.id.tax_planning_investor_name);
            folioNumber = view.findViewById(R.id.tax_planning_investor_foliono_tv);
            investment = view.findViewById(R.id.tax_planning_investor_investement_tv);
            otmStatus = view.findViewById(R.id.tax_planning_investor_otmstatus_tv);
            lastActiveInvestmentDate = view.findViewById(R.id.last_active_investment_date);
            elssInvestmentDate = view.findViewById(R.id.elss_investment_date);
            totalAum = view.findViewById(R.id.tax_planning_investor_aum_tv);
            elssInvestedAmount = view.findViewById(R.id.tax_planning_investor_invested_amount_in_elss_tv);
            elssInvestedAmountDivider = view.findViewById(R.id.tax_planning_investor_invested_amount_in_elss_view);
            elssCurrentValue = view.findViewById(R.id.tax_planning_investor_current_value_in_elss_tv);
            elssCurrentValueDivider = view.findViewById(R.id.tax_planning_investor_current_value_in_elss_view);
            currentValue = view.findViewById(R.id.tax_planning_investor_current_value_tv);
            currentValueHeader = view.findViewById(R.id.tax_planning_investor_current_value_header_tv);
            lumpsumButton = view.findViewById(R.id.tax_planning_lumpsum_tv);
            sipButton = view.findViewById(R.id.tax_planning_sip_tv);
            callIcon = view.findViewById(R.id.tax_planning_call_iv);
            elssDateLayout = view.findViewById(R.id.lyt_elss_investment_date);
            lastActiveDateLayout = view.findViewById(R.id.lyt_last_active_investment_date);
            lastRequestDivider = view.findViewById(R.id.tax_planning_last_request_date_divider);
            unavailableSchemesCount = view.findViewById(R.id.unavailable_schemes_count);
            unavailableSchemesLayout = view.findViewById(R.id.unavailable_schemes);
            schemesInfoButton = view.findViewById(R.id.schemes_info_button);
            corporateUserIcon = view.findViewById(R.id.corporate_user);
            transButtonLayout = view.findViewById(R.id.trans_btn_layout);
            callClientLayout = view.findViewById(R.id.call_client);
        }
    }
}
