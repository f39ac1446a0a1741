/*
 * Shows lumpsum-only investor cards through the delegates returned by createDelegates, with
 * FolioHeaderDelegate registered beside the card delegate. LumpsumOnlyItemDelegate inflates the
 * card layout, then bindItem fills it from the item's DistributorProfile using
 * TransactionFormatter and shows or hides optional rows from that data. Taps on five controls all
 * go to the same ItemClickListener call with the position, tapped view and item, so the listener
 * tells actions apart by the view it receives. The item class and its delegate both report view
 * type 0.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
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

public class LumpsumOnlyInvestorAdapter extends BaseCardAdapter {

    public LumpsumOnlyInvestorAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // The capacity of 1 is only a starting size; the list grows to hold both delegates.
        List<ViewTypeDelegate> list = new ArrayList<>(1);
        list.add(new LumpsumOnlyItemDelegate());
        list.add(new FolioHeaderDelegate());
        return list;
    }

    /**
     * Plain data holder with public fields; bindItem reads investorName, otmStatus, corporateFlag
     * and investorDetails.
     */
    public static class LumpsumOnlyItem implements CardItem {

        public String investorName;
        public String investorPan;
        public String otmStatus;
        public String clientCode;
        public String investmentType;
        public String corporateFlag;
        /**
         * Must be non-null along with its holdings list, because bindItem calls methods on both
         * without a null check.
         */
        public DistributorProfile investorDetails;
        public String extraInfo;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    private class LumpsumOnlyItemDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position, ItemClickListener listener) {
            // Both casts assume the holder came from this delegate and the item is a
            // LumpsumOnlyItem; any other pairing throws ClassCastException.
            bindItem((LumpsumOnlyViewHolder) viewHolder, (LumpsumOnlyItem) item, position, listener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup group) {
            return inflateViewHolder(group);
        }

        public LumpsumOnlyViewHolder inflateViewHolder(ViewGroup group) {
            Context context = group.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View v = inflater.inflate(R.layout.lumpsum_only_investor_list_item, group, false);
            return new LumpsumOnlyViewHolder(v);
        }

        public void bindItem(LumpsumOnlyViewHolder holder, final LumpsumOnlyItem item, final int position, final ItemClickListener listener) {
            // Context is taken from a bound view, so the delegate needs no context of its own.
            Context context = holder.investorName.getContext();
            holder.investorName.setText(item.investorName);
            holder.totalSchemes.setText(item.investorDetails.getRecordCount());
            holder.investment.setText(TransactionFormatter.formatRupee(context, item.investorDetails.getValue()));
            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.investorDetails));

            // Folio text rules: an empty list gives "", one folio is shown as is, and more show
            // the first plus a count, e.g. [F1, F2, F3] becomes "F1 & 2 more".
            List<String> folios = item.investorDetails.getHoldings();
            String folioText = "";
            if (folios.size() > 1) {
                folioText = folios.get(0) + " & " + (folios.size() - 1) + " more";
            } else if (folios.size() == 1) {
                folioText = folios.get(0);
            }
            SpannableString underlineText = new SpannableString(folioText);
            if (folios.size() > 1) {
                // The underline covers the whole text and is added only in the multi-folio case.
                underlineText.setSpan(new UnderlineSpan(), 0, folioText.length(), 0);
            }
            holder.folioNumber.setText(underlineText);
            // formatDate only decides visibility; the shown text is formatOrdinalDate of the raw
            // date. An empty result hides the row and its divider together.
            if(TextUtils.isEmpty(TransactionFormatter.formatDate(item.investorDetails.getDate()))){
                holder.lastRequestLayout.setVisibility(View.GONE);
                holder.lastRequestDivider.setVisibility(View.GONE);
            }
            else {
                holder.lastRequestDivider.setVisibility(View.VISIBLE);
                holder.lastRequestLayout.setVisibility(View.VISIBLE);
                holder.lastRequestDate.setText(TransactionFormatter.formatOrdinalDate(item.investorDetails.getDate()));
            }

            holder.otmStatus.setText(item.otmStatus);
            // The same OTM string sets both the text and its style, so the two stay in step.
            TransactionFormatter.applyOtmStatusStyle(item.otmStatus, holder.otmStatus);
            // getPageIndex serves as the count of unavailable schemes here: a value of 2 shows the
            // row with 2 inserted into the unavailable_schemes string, while 0 or less hides it.
            if(item.investorDetails.getPageIndex() > 0){
                holder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
                holder.unavailableSchemesCount.setText(context.getString(R.string.unavailable_schemes, item.investorDetails.getPageIndex()));
            }
            else{
                holder.unavailableSchemesLayout.setVisibility(View.GONE);
            }

            // "C" marks a corporate client: show the call option instead of the transaction buttons
            if (item.corporateFlag != null && !TextUtils.isEmpty(item.corporateFlag)
                    && "C".equalsIgnoreCase(item.corporateFlag)) {
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
                holder.transButtonLayout.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the icon's space reserved, unlike the GONE used for the two
                // layouts.
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
                holder.transButtonLayout.setVisibility(View.VISIBLE);
            }

            // Each handler captures position and item at bind time; rebinding a recycled holder
            // replaces them with the new row's values.
            if (listener != null) {
                holder.sip.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callIcon.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.folioNumber.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.schemesInfoButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
            }
        }

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Finds each child view once per inflated card so bindItem only sets values.
     */
    static class LumpsumOnlyViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investment;
        IPruMFTextView otmStatus;
        IPruMFTextView lastRequestDate;
        IPruMFTextView totalSchemes;
        IPruMFTextView totalAum;
        IPruMFTextView sip;
        ImageView callIcon;
        LinearLayout lastRequestLayout;
        View lastRequestDivider;
        IPruMFTextView unavailableSchemesCount;
        LinearLayout unavailableSchemesLayout;
        ImageView schemesInfoButton;
        ImageView corporateUserIcon;
        LinearLayout transButtonLayout;
        LinearLayout callClientLayout;

        LumpsumOnlyViewHolder(View view) {
            super(view);
            investorName = view.findViewById(R.id.lumpsum_only_investor_name);
            folioNumber = view.findViewById(R.id.lumpsum_only_investor_foliono_tv);
            investment = view.findViewById(R.id.lumpsum_only_investor_investement_tv);
            otmStatus = view.findViewById(R.id.lumpsum_only_investor_otmstatus_tv);
            lastRequestDate = view.findViewById(R.id.lumpsum_last_request_date);
            totalSchemes = view.findViewById(R.id.lumpsum_only_investor_total_schemes);
            totalAum = view.findViewById(R.id.lumpsum_only_investor_total_aum);
            sip = view.findViewById(R.id.lumpsum_only_investor_sip_tv);
            callIcon = view.findViewById(R.id.lumpsum_only_investor_call_iv);
            lastRequestLayout = view.findViewById(R.id.lyt_lumpsum_last_request_date);
            lastRequestDivider = view.findViewById(R.id.lumpsum_last_request_date_divider);
            unavailableSchemesCount = view.findViewById(R.id.unavailable_schemes_count);
            unavailableSchemesLayout = view.findViewById(R.id.unavailable_schemes);
            schemesInfoButton = view.findViewById(R.id.schemes_info_button);
            corporateUserIcon = view.findViewById(R.id.corporate_user);
            transButtonLayout = view.findViewById(R.id.trans_btn_layout);
            callClientLayout = view.findViewById(R.id.call_client);
        }
    }
}
