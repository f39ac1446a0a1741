/*
 * Builds investor cards for a RecyclerView and binds them. createItem collects every
 * InvestorSummary row for one investor id into a DistributorProfile through buildFolioSummary,
 * then turns that summary's pending items into status text. The adapter hands BaseCardAdapter two
 * delegates: InvestorCardDelegate, which inflates InvestorCardHolder and fills it from an
 * InvestorCardItem, and FolioHeaderDelegate. buildFolioSummary stores each total and list through
 * a particular DistributorProfile setter and bindCard reads it back through the matching getter,
 * so the two sides must change together.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioHeaderDelegate;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSummary;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class InvestorCardAdapter2 extends BaseCardAdapter {
    public InvestorCardAdapter2(List<CardItem> items) {
        super(items);
    }
    
    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // InvestorCardDelegate and InvestorCardItem both report view type 0.
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new InvestorCardDelegate());
        delegates.add(new FolioHeaderDelegate());
        return delegates;
    }
    
    
    /**
     * Builds one card. Its summary aggregates every entry in portFolioList whose getInvestorId() equals
     * investorSummary.getInvestorId() ignoring case, not just investorSummary itself.
     */
    public static InvestorCardItem createItem(final Context context, final ArrayList<InvestorSummary> portFolioList, final InvestorSummary investorSummary)
    {
        InvestorCardItem item = new InvestorCardItem();
    
        item.investorName = investorSummary.getInvestorName();
        item.investorCode = investorSummary.getInvestorId();
        item.accountType = investorSummary.getAccountType();
        item.folioNumber = investorSummary.getFolioNumber();
        // The summary must be built before statusText, which is derived from its pending items; if
        // portFolioList has no row for this investor id, the summary holds empty lists, amount
        // "0.0" and an empty date.
        item.summary = buildFolioSummary(investorSummary.getInvestorId(),portFolioList);
        item.statusText = TransactionFormatter.buildOtmSummary(context, item.summary.getPendingItems());
        item.investorType = investorSummary.getInvestorType();
        
        return item;
    }
    
    /**
     * Walks portFolioList once, keeping only rows whose investor id matches investorCode ignoring
     * case, so investorCode must be non-null. Totals are kept as doubles and stored as text with
     * +"", so 1500.5 becomes "1500.5" and zero becomes "0.0".
     */
    private static DistributorProfile buildFolioSummary(String investorCode, ArrayList<InvestorSummary> portFolioList) {
        ArrayList<DistributorProfile.LabelText> arnList = new ArrayList<>();
        ArrayList<DistributorProfile.KeyValue> unavailableSchemes = new ArrayList<>();
        ArrayList<TransactionItem> schemeLinksList = new ArrayList<>();
        ArrayList<String> holdingList = new ArrayList<>();
        ArrayList<String> pendingItems = new ArrayList<>();
        ArrayList<String> schemeList = new ArrayList<>();
        ArrayList<String> folioList = new ArrayList<>();
        ArrayList<String> phoneList = new ArrayList<>();
        ArrayList<String> emailList = new ArrayList<>();
        ArrayList<String> addressList = new ArrayList<>();
        ArrayList<String> portfolioList = new ArrayList<>();
        DistributorProfile obj;
        double totalAMCHoldingsAmt =0, totalAMCLTHoldingsCost =0, totalAMCSTHoldingsCost =0;
        String maxDividendPaidOnDate = "";
        int unavailableSchemesCount = 0;
        int recordCount = 0;
        boolean isAMCHolding;
        for (InvestorSummary mInvestorSummary : portFolioList)
        {
    
            if (investorCode.equalsIgnoreCase(mInvestorSummary.getInvestorId())) {
                // Only rows whose getAmcHoldingFlag() equals "Y" (any case) take part in picking the date below;
                // getAmcHoldingFlag() must be non-null.
                isAMCHolding = mInvestorSummary.getAmcHoldingFlag().equalsIgnoreCase("Y");
                // Each folio and scheme name pair is added once, and only when both parts are non-empty.
                if (!TextUtils.isEmpty(mInvestorSummary.getFolioNumber()) && !TextUtils.isEmpty(mInvestorSummary.getSchemeName()) && !TransactionFormatter.hasMatchingFolio(arnList, mInvestorSummary.getFolioNumber(), mInvestorSummary.getSchemeName())) {
                    DistributorProfile.LabelText item = new DistributorProfile.LabelText();
                    item.setLabel(mInvestorSummary.getFolioNumber());
                    item.setText(mInvestorSummary.getSchemeName());
                    arnList.add(item);
                }
    
                // These eight lists are filled together, one entry per distinct folio number ignoring case,
                // so index i refers to the same row in each. The first row for a folio number wins, and
                // later rows with that folio number add nothing here.
                if (!TransactionFormatter.containsIgnoreCase(holdingList, mInvestorSummary.getFolioNumber())) {
                    // Getters feed lists as follows: folio number to holdings, OTM status to
                    // pending items, scheme name to addresses, KYC flag to folios, check digit to
                    // schemes, email to phones, record id to emails and short-term cost to
                    // portfolios; readers must use these pairings to find each value.
                    holdingList.add(mInvestorSummary.getFolioNumber());
                    pendingItems.add(mInvestorSummary.getOtmStatus());
                    addressList.add(mInvestorSummary.getSchemeName());
                    folioList.add(mInvestorSummary.getKycFlag());
                    schemeList.add(mInvestorSummary.getCheckDigit());
                    phoneList.add(mInvestorSummary.getEmail());
                    emailList.add(mInvestorSummary.getRecordId());
                    portfolioList.add(mInvestorSummary.getStHoldingsCost());
                }
    
                if (isAMCHolding) {
                    // Keeps the latest dividend paid date seen. The first qualifying row always sets it, and
                    // later rows replace it only when they come after it.
                    if (TextUtils.isEmpty(maxDividendPaidOnDate) || TransactionFormatter.isDateBefore(maxDividendPaidOnDate, mInvestorSummary.getDividendPaidDate())) {
                        maxDividendPaidOnDate = mInvestorSummary.getDividendPaidDate();
                    }
                }
    
                // Every matching row adds a link, including repeated folio numbers.
                schemeLinksList.add(TransactionItem.fromUnits(mInvestorSummary));
    
                // A null or empty total cost counts as 0. Non-numeric text throws NumberFormatException.
                Double totalCost = Double.parseDouble(TextUtils.isEmpty(mInvestorSummary.getTotalCost()) ? "0" : mInvestorSummary.getTotalCost());
        
                // Counts every matching row, including repeated folio numbers and sentinel
                // amounts; for example rows with total costs "100", "250" and a sentinel give
                // recordCount 3, amount 350.0 and one unavailable scheme.
                recordCount++;
        
                // Sentinel amounts are left out of the total and listed with their folio and scheme name
                // instead. recordCount still counts them.
                if (TransactionFormatter.isSentinelAmount(totalCost)) {
                    unavailableSchemesCount++;
                    unavailableSchemes.add(new DistributorProfile.KeyValue(mInvestorSummary.getFolioNumber(), mInvestorSummary.getSchemeName()));
                } else {
                    totalAMCHoldingsAmt = totalAMCHoldingsAmt + totalCost;
                }
                // The long and short term costs are summed without the sentinel check applied to the total cost.
                totalAMCLTHoldingsCost = totalAMCLTHoldingsCost + Double.parseDouble(TextUtils.isEmpty(mInvestorSummary.getLtHoldingsCost()) ? "0" : mInvestorSummary.getLtHoldingsCost());
                totalAMCSTHoldingsCost = totalAMCSTHoldingsCost + Double.parseDouble(TextUtils.isEmpty(mInvestorSummary.getStHoldingsCost())?"0" : mInvestorSummary.getStHoldingsCost());
            }
        }
        obj = new DistributorProfile();
        // arnList holds one label-text pair per distinct folio and scheme name pair.
        obj.setArnList(arnList);
        // Mapping read back by bindCard: amount is the total cost sum, value is the short-term
        // cost sum shown as the invested amount, key is the long-term cost sum, and date is the
        // latest dividend paid date.
        obj.setAmount(totalAMCHoldingsAmt +"");
        obj.setValue(totalAMCSTHoldingsCost +""); //portfolio holdings
        obj.setDate(maxDividendPaidOnDate);
        obj.setKey(totalAMCLTHoldingsCost +""); //LT holdings
        obj.setInvestorLinks(schemeLinksList);
        obj.setHoldings(holdingList);
        obj.setPendingItems(pendingItems);
        obj.setEmails(emailList);
        obj.setSchemes(schemeList);
        obj.setPhones(phoneList);
        obj.setFolios(folioList);
        obj.setAddresses(addressList);
        obj.setPortfolios(portfolioList);
        // pageIndex and tableRows both describe the sentinel rows: the count drives the
        // unavailable banner and tableRows keeps their folio and scheme name pairs.
        obj.setPageIndex(unavailableSchemesCount);
        obj.setTableRows(unavailableSchemes);
        obj.setRecordCount(recordCount);
        return obj;
    }

    /**
     * Handles view type 0; bindViewHolder casts the item to InvestorCardItem, so any other
     * CardItem of that type throws ClassCastException.
     */
    private class InvestorCardDelegate implements ViewTypeDelegate {
        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position, ItemClickListener listener) {
            bindCard((InvestorCardHolder) viewHolder, (InvestorCardItem) item, position, listener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateHolder(parent);
        }

        public InvestorCardHolder inflateHolder(ViewGroup parent) {
            // Inflated with attachToRoot false so the RecyclerView attaches the card itself while
            // the parent's layout params still apply.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.investors_liquid_card_layout, parent, false);
            return new InvestorCardHolder(itemView);
        }

        public void bindCard(InvestorCardHolder holder, InvestorCardItem item, int position, ItemClickListener listener) {
            Context context = holder.investorName.getContext();

            holder.investorName.setText(item.investorName);

            // The folio line joins the distinct folio numbers from holdings, not the single
            // folioNumber on the item.
            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.summary.getHoldings()));
            holder.investedAmount.setText(TransactionFormatter.formatRupee(context, item.summary.getValue()));
            holder.otmStatus.setText(item.statusText);
            // The whole summary is passed so TransactionFormatter can choose between the amount
            // and a not-applicable text.
            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.summary));

            // Styling is applied after the status text is set, from the same statusText.
            TransactionFormatter.applyOtmStatusStyle(item.statusText, holder.otmStatus);


            // The last-action row is hidden when the formatted date is empty, for example when no
            // matching row had getAmcHoldingFlag() equal to "Y".
            if (TextUtils.isEmpty(TransactionFormatter.formatDate(item.summary.getDate()))) {
                holder.lastActionLayout.setVisibility(View.GONE);
            } else {
                holder.lastActionLayout.setVisibility(View.VISIBLE);
                holder.lastActionOn.setText(TransactionFormatter.formatOrdinalDate(item.summary.getDate()));
            }
            // Corporate investors, type "C" ignoring case, get the icon and call row and lose the
            // diversify row; every other type, including null, gets the reverse.
            if (item.investorType != null && !TextUtils.isEmpty(item.investorType) && "C".equalsIgnoreCase(item.investorType)) {
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
                holder.diversifyNowLayout.setVisibility(View.GONE);
            } else {
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
                holder.diversifyNowLayout.setVisibility(View.VISIBLE);
            }
            // The expanded state is read from the item on each bind, and a new
            // DividendSchemeAdapter is made each time, listing one link per matching row including
            // repeated folios.
            if (item.expanded) {
                holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton.getContext(), R.drawable.icn_up_arrow));
                holder.schemesRecycler.setVisibility(View.VISIBLE);
                DividendSchemeAdapter adapter = new DividendSchemeAdapter();
                adapter.setItems(item.summary.getInvestorLinks());
                holder.schemesRecycler.setAdapter(adapter);
            }else
            {
                holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton.getContext(), R.drawable.icn_down_arrow));
                holder.schemesRecycler.setVisibility(View.GONE);
            }
            
            // pageIndex carries the unavailable-scheme count from buildFolioSummary; any positive
            // count shows the banner with that count in its text.
            if(item.summary.getPageIndex() > 0)
            {
                holder.unavailableLayout.setVisibility(View.VISIBLE);
                holder.unavailableCountText.setText(context.getString(R.string.unavailable_schemes, item.summary.getPageIndex()));
            }else
            {
                holder.unavailableLayout.setVisibility(View.GONE);
            }
            // Each lambda captures this bind's position and item, so the listener tells the six
            // views apart by the view argument. With a null listener no handlers are set, and a
            // recycled holder keeps whatever handlers an earlier bind gave it.
            if (listener != null) {
                holder.folioNumber.setOnClickListener((view) -> listener.onItemClick(position, view, item));
                holder.totalDividendsLayout.setOnClickListener((view) -> listener.onItemClick(position, view, item));
                holder.switchButton.setOnClickListener((view) -> listener.onItemClick(position, view, item));
                holder.callButton.setOnClickListener((view) -> listener.onItemClick(position, view, item));
                holder.schemesInfoButton.setOnClickListener((view) -> listener.onItemClick(position, view, item));
                holder.callClientLayout.setOnClickListener((view) -> listener.onItemClick(position, view, item));
            }
        }
    }

    static class InvestorCardHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName, folioNumber, investedAmount, totalAum, lastActionOn, otmStatus;
        IPruMFTextView switchButton;
        ImageView callButton, expandButton;
        LinearLayout lastActionLayout, totalDividendsLayout,diversifyNowContainer;
        RecyclerView schemesRecycler;
        IPruMFTextView unavailableCountText;
        LinearLayout unavailableLayout,diversifyNowLayout,callClientLayout;
        ImageView corporateUserIcon;
        ImageView schemesInfoButton;
        InvestorCardHolder(View itemView) {
            super(itemView);
            investorName = (IPruMFTextView) this.itemView.findViewById(R.id.investor_name);
            folioNumber = (IPruMFTextView) this.itemView.findViewById(R.id.folio_number);
            investedAmount = (IPruMFTextView) this.itemView.findViewById(R.id.invested_amt);
            totalAum = (IPruMFTextView) this.itemView.findViewById(R.id.total_aum);
            lastActionOn = (IPruMFTextView) this.itemView.findViewById(R.id.last_action_on_txt);
            otmStatus = (IPruMFTextView) this.itemView.findViewById(R.id.otm_status_tv);
            switchButton = (IPruMFTextView) this.itemView.findViewById(R.id.switch_button);
            callButton = (ImageView) this.itemView.findViewById(R.id.call_button);
            expandButton = (ImageView) this.itemView.findViewById(R.id.expand_button);
            lastActionLayout = (LinearLayout) this.itemView.findViewById(R.id.last_action_on_linLyt);
            totalDividendsLayout = (LinearLayout) this.itemView.findViewById(R.id.total_dividends_linLyt);
            // diversifyNowContainer and diversifyNowLayout are both looked up from id
            // diversify_now_linLyt, so they refer to the same view.
            diversifyNowContainer = (LinearLayout) this.itemView.findViewById(R.id.diversify_now_linLyt);
            schemesRecycler = (RecyclerView) this.itemView.findViewById(R.id.recyclerViewSchemeDetails);
            // The layout manager is set once here, so each bind only needs to swap the adapter.
            schemesRecycler.setLayoutManager(new LinearLayoutManager(schemesRecycler.getContext()));
            unavailableCountText = (IPruMFTextView) this.itemView.findViewById(R.id.unavailable_schemes_count);
            unavailableLayout = (LinearLayout) this.itemView.findViewById(R.id.unavailable_schemes);
            schemesInfoButton = (ImageView) this.itemView.findViewById(R.id.schemes_info_button);
            corporateUserIcon = (ImageView) this.itemView.findViewById(R.id.corporate_user);
            diversifyNowLayout = (LinearLayout) this.itemView.findViewById(R.id.diversify_now_linLyt);
            callClientLayout = (LinearLayout) this.itemView.findViewById(R.id.call_client);
        }
    }

    public static class InvestorCardItem implements CardItem {
        /**
         * Defaults to false, so new cards are drawn collapsed until something sets it.
         */
        public boolean expanded;
        public String investorName, investorCode, accountType, folioNumber, investorType;
        public DistributorProfile summary;
        /**
         * Package-private; set by createItem from the summary's pending items and read by bindCard
         * for both text and styling.
         */
        String statusText;
        @Override
        public int getViewType() {
            return 0;
        }
    }
}
