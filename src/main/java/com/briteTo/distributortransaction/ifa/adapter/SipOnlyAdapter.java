/*
 * Shows investors who hold only SIPs, using BaseCardAdapter with two delegates: SipOnlyDelegate
 * for SipOnlyItem rows of view type 0, and FolioHeaderDelegate. Binding reads summary figures from
 * each item's DistributorProfile and formats them through TransactionFormatter. It also switches
 * the optional rows: the last request date, the unavailable-scheme count and the
 * corporate-customer controls. Five clickable views all forward to the same ItemClickListener with
 * the position, the clicked view and the item, so the listener has to tell them apart by the view.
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
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class SipOnlyAdapter extends BaseCardAdapter {

    public SipOnlyAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new SipOnlyDelegate());
        delegates.add(new FolioHeaderDelegate());
        return delegates;
    }

    /**
     * One investor row. investorDetails supplies most of the bound values and must be non-null
     * when the row is bound.
     */
    public static class SipOnlyItem implements BaseCardAdapter.CardItem {
        public String investorName;
        public String investorId;
        public String otmStatus;
        public String sipRegistration;
        public String tenureCode;
        public String corporateFlag;
        public DistributorProfile investorDetails;
        public String remarks;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    static class SipOnlyViewHolder extends RecyclerView.ViewHolder {
        /**
         * These initializers run after super(itemView) has stored itemView, so the lookups search
         * the inflated row.
         */
        IPruMFTextView nameText = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_name);
        IPruMFTextView folioText = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_foliono_tv);
        IPruMFTextView investmentText = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_investement_tv);
        IPruMFTextView otmStatusText = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_otmstatus_tv);
        IPruMFTextView lastRequestDate = (IPruMFTextView) itemView.findViewById(R.id.sip_last_request_date);
        IPruMFTextView totalSchemes = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_total_schemes);
        IPruMFTextView totalAum = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_total_aum);
        IPruMFTextView lumpsumText = (IPruMFTextView) itemView.findViewById(R.id.sip_only_investor_lumpsum_tv);
        ImageView callIcon = (ImageView) itemView.findViewById(R.id.sip_only_investor_call_iv);
        LinearLayout lastRequestLayout = (LinearLayout) itemView.findViewById(R.id.lyt_sip_last_request_date);
        View lastRequestDivider = itemView.findViewById(R.id.sip_last_request_date_divider);
        IPruMFTextView unavailableSchemesCount = (IPruMFTextView) itemView.findViewById(R.id.unavailable_schemes_count);
        LinearLayout unavailableSchemesLayout = (LinearLayout) itemView.findViewById(R.id.unavailable_schemes);
        ImageView schemesInfoButton = (ImageView) itemView.findViewById(R.id.schemes_info_button);
        ImageView corporateUserIcon = (ImageView) itemView.findViewById(R.id.corporate_user);
        LinearLayout transButtonLayout = (LinearLayout) itemView.findViewById(R.id.trans_btn_layout);
        LinearLayout callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);

        SipOnlyViewHolder(View itemView) {
            super(itemView);
        }

    }

    private class SipOnlyDelegate implements ViewTypeDelegate {

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, ItemClickListener listener) {
            // The casts assume this delegate only receives SipOnlyItem items and holders it
            // created; anything else throws ClassCastException.
            bindViewHolder((SipOnlyViewHolder)holder, (SipOnlyItem)item, position, listener);
        }

        public SipOnlyViewHolder inflateViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sip_only_investor_list_item, parent, false);
            return new SipOnlyViewHolder(itemView);
        }

        public void bindViewHolder(SipOnlyViewHolder holder, SipOnlyItem item, int position, ItemClickListener listener) {
            // The row's Context is used for formatting and for the string resource below.
            final Context context = holder.nameText.getContext();
            holder.nameText.setText(item.investorName);
            holder.totalSchemes.setText(item.investorDetails.getRecordCount());

            // The whole profile is passed rather than a single amount, so the formatter decides
            // when to show the not-applicable text.
            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(
                    context, item.investorDetails));

            holder.investmentText.setText(TransactionFormatter.formatRupee(
                    context, item.investorDetails.getValue()));

            // The folio text is built from all of the profile's holdings.
            holder.folioText.setText(TransactionFormatter.joinFolioNames(item.investorDetails.getHoldings()));
            holder.otmStatusText.setText(item.otmStatus);
            // The style is applied after the text, using the same status value.
            TransactionFormatter.applyOtmStatusStyle(item.otmStatus, holder.otmStatusText);

            // The date row and its divider are hidden when formatDate yields empty text. Otherwise
            // both are shown and the raw date is formatted again as an ordinal date.
            if (TextUtils.isEmpty(TransactionFormatter.formatDate(item.investorDetails.getDate()))) {
                holder.lastRequestLayout.setVisibility(View.GONE);
                holder.lastRequestDivider.setVisibility(View.GONE);
            } else {
                holder.lastRequestDivider.setVisibility(View.VISIBLE);
                holder.lastRequestLayout.setVisibility(View.VISIBLE);
                holder.lastRequestDate.setText(TransactionFormatter.formatOrdinalDate(item.investorDetails.getDate()));
            }

            // A positive count shows the unavailable-schemes row with the count inserted into the
            // string resource, for example 2. Zero or a negative value hides the row.
            if (item.investorDetails.getPageIndex() > 0) {
                holder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
                holder.unavailableSchemesCount.setText(
                        context.getString(
                                R.string.unavailable_schemes, item.investorDetails.getPageIndex()));
            } else {
                holder.unavailableSchemesLayout.setVisibility(View.GONE);
            }



            // Only "C", in any case, counts as corporate, which shows the icon and the call layout
            // and hides the transaction buttons. Null, empty or any other value does the reverse.
            if (item.corporateFlag == null || TextUtils.isEmpty(item.corporateFlag) || !"C".equalsIgnoreCase(item.corporateFlag)) {
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
                holder.transButtonLayout.setVisibility(View.VISIBLE);
            } else {
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
                holder.transButtonLayout.setVisibility(View.GONE);
            }

            // With a null listener this bind attaches no click handlers.
            if (listener != null) {
                // Each handler captures the position and item from this bind, and passes the
                // clicked view so the listener can tell which control fired.
                holder.lumpsumText.setOnClickListener((view) -> {
                    listener.onItemClick(position, view, item);
                });
                holder.callIcon.setOnClickListener((view) -> {
                    listener.onItemClick(position, view, item);
                });
                holder.folioText.setOnClickListener((view) -> {
                    listener.onItemClick(position, view, item);
                });
                holder.schemesInfoButton.setOnClickListener((view) -> {
                    listener.onItemClick(position, view, item);
                });
                holder.callClientLayout.setOnClickListener((view) -> {
                    listener.onItemClick(position, view, item);
                });
            }
        }
    }

}
