/*
 * Builds investor cards for a card list and binds them to a layout. createInvestorItem copies
 * identity fields from one InvestorInfo and uses aggregateFolios to fold every row sharing its
 * primary key into a DistributorProfile: lists indexed by distinct folio, plus totals and counts
 * that cover every row. createDelegates supplies three row delegates; InvestorCardViewType and
 * InvestorCardItem both report view type 0, which pairs these items with this binder. Every button
 * on a card reports to one ItemClickListener with the tapped view, so the receiver tells the
 * actions apart by view.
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
import com.briteTo.distributortransaction.ifa.report.model.InvestorInfo;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class InvestorCardAdapter extends BaseCardAdapter {

    public InvestorCardAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> viewTypeDelegates = new ArrayList<>(1);
        viewTypeDelegates.add(new InvestorCardViewType());
        viewTypeDelegates.add(new HeaderDelegate());
        viewTypeDelegates.add(new FolioHeaderDelegate());
        return viewTypeDelegates;
    }

    /**
     * summary supplies the name, key, bank, account reference, status and category. Everything
     * about folios is recomputed from the whole list, and aumText is built from the per-folio
     * pending statuses, not from AUM amounts.
     */
    public static InvestorCardItem createInvestorItem(Context context, ArrayList<InvestorInfo> investorInfoList, InvestorInfo summary) {
        InvestorCardItem item = new InvestorCardItem();
        item.investorName = summary.getInvestorName();
        item.primaryKey = summary.getPrimaryKey();
        item.bankName = summary.getBankName();
        item.accountRef = summary.getAccountRef();
        item.statusCode = summary.getStatusCode();
        item.summary = aggregateFolios(summary.getPrimaryKey(), investorInfoList);
        item.aumText = TransactionFormatter.buildOtmSummary(context, item.summary.getPendingItems());
        item.category = summary.getCategory();
        return item;
    }

    /**
     * Only rows whose primary key matches ignoring case contribute; an empty list yields empty
     * lists, zero totals and an empty date.
     */
    private static DistributorProfile aggregateFolios(String primaryKey, ArrayList<InvestorInfo> investorInfoList) {
        double amount = 0.0D;
        double paymentAmount = 0.0D;

        ArrayList<DistributorProfile.LabelText> labelTextList = new ArrayList();
        ArrayList<DistributorProfile.KeyValue> folios = new ArrayList();
        ArrayList<String> folioNumberList = new ArrayList();
        ArrayList<String> schemeNameList = new ArrayList();
        ArrayList<String> schemeTypeList = new ArrayList();
        ArrayList<String> schemeValueList = new ArrayList();
        ArrayList<String> phoneList = new ArrayList();
        ArrayList<String> emailList = new ArrayList();
        ArrayList<String> addressList = new ArrayList();
        ArrayList<String> aumList = new ArrayList();
        String lastActionOn = "";
        int unavailableInvestmentCount = 0;
        int count = 0;

        for (InvestorInfo info : investorInfoList) {
            if (primaryKey.equalsIgnoreCase(info.getPrimaryKey())) {
                // A folio/address pair is added only when both are non-empty and hasMatchingFolio
                // finds no equal pair, so this list can differ in length from the per-folio lists
                // below.
                if(!TextUtils.isEmpty(info.getFolioNo()) && !TextUtils.isEmpty(info.getAddress()) &&
                        !TransactionFormatter.hasMatchingFolio(labelTextList, info.getFolioNo(), info.getAddress())) {
                    DistributorProfile.LabelText folio = new DistributorProfile.LabelText();
                    folio.setLabel(info.getFolioNo());
                    folio.setText(info.getAddress());
                    labelTextList.add(folio);
                }
                // Each distinct folio (ignoring case) adds exactly one entry to each of these
                // eight lists, taken from the first row seen for it, which keeps them
                // index-aligned with holdings.
                if(!TransactionFormatter.containsIgnoreCase(folioNumberList, info.getFolioNo())) {
                    folioNumberList.add(info.getFolioNo());
                    schemeValueList.add(info.getPendingStatus());
                    addressList.add(info.getAddress());
                    schemeTypeList.add(info.getFolioName());
                    schemeNameList.add(info.getSchemeName());
                    phoneList.add(info.getPhone());
                    emailList.add(info.getEmail());
                    aumList.add(info.getAum());
                }
                // Take last action on date of active folio
                if(info.getActiveFlag().equalsIgnoreCase("Y") && (TextUtils.isEmpty(lastActionOn) || TransactionFormatter.isDateBefore(lastActionOn, info.getLastActionOn()))) {
                    // Starts from the first active row's date and moves to a candidate whenever
                    // isDateBefore(current, candidate) holds. getActiveFlag must be non-null on
                    // matching rows.
                    lastActionOn = info.getLastActionOn();
                }
                // count covers every matching row, so two rows for folio F1 make count 2 while
                // holdings lists F1 once.
                count++;
                // Empty text counts as 0; any other text must parse as a double, or
                // NumberFormatException propagates out of createInvestorItem.
                Double investedAmount = Double.parseDouble(TextUtils.isEmpty(info.getInvestedAmount()) ? "0" : info.getInvestedAmount());
                // Amounts that isSentinelAmount flags are not summed. The row is counted as
                // unavailable, and its folio number and folio value are kept as a pair instead.
                if(TransactionFormatter.isSentinelAmount(investedAmount)) {
                    unavailableInvestmentCount++;
                    folios.add(new DistributorProfile.KeyValue(info.getFolioNo(), info.getFolioValue()));
                } else {
                    amount += investedAmount;
                }
                // Example: two matching rows for F1 with invested amounts 100 and 50 and AUM 150
                // and 60, neither flagged, give amount 150.0, paymentAmount 210.0 and count 2.
                paymentAmount += Double.parseDouble(TextUtils.isEmpty(info.getAum()) ? "0" : info.getAum());
            }
        }

        // The results go into general-purpose DistributorProfile fields: the AUM total to value,
        // the invested total to amount, the unavailable count to pageIndex, the unavailable folios
        // to tableRows and the row count to recordCount. String totals come from double
        // concatenation, so 150 becomes "150.0".
        DistributorProfile potentialItem = new DistributorProfile();
        potentialItem.setArnList(labelTextList);
        potentialItem.setAmount("" + amount);
        potentialItem.setValue("" + paymentAmount);
        potentialItem.setDate(lastActionOn);
        potentialItem.setHoldings(folioNumberList);
        potentialItem.setPendingItems(schemeValueList);
        potentialItem.setEmails(emailList);
        potentialItem.setSchemes(schemeNameList);
        potentialItem.setPhones(phoneList);
        potentialItem.setFolios(schemeTypeList);
        potentialItem.setAddresses(addressList);
        potentialItem.setPortfolios(aumList);
        potentialItem.setPageIndex(unavailableInvestmentCount);
        potentialItem.setTableRows(folios);
        potentialItem.setRecordCount(count);


        return potentialItem;
    }

    /**
     * One card's data; aumText is package-private and set here only by createInvestorItem.
     */
    public static class InvestorCardItem implements CardItem {
        public String investorName;
        public DistributorProfile summary;
        public String primaryKey;
        String aumText;
        public String bankName;
        public String accountRef;
        public String statusCode;
        public String category;

        /**
         * Must equal InvestorCardViewType.getViewType, which also returns 0.
         */
        @Override
        public int getViewType() {
            return 0;
        }
    }

    private class InvestorCardViewType implements ViewTypeDelegate {
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, BaseCardAdapter.ItemClickListener listener) {
            bindCard((InvestorCardHolder) holder, (InvestorCardItem) item, position, listener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return createCardView(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        public InvestorCardHolder createCardView(ViewGroup parent) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.equity_only_investors_card_layout, parent, false);
            return new InvestorCardHolder(view);
        }

        /**
         * The invested-amount view shows summary.getValue(), which aggregateFolios filled with the
         * summed AUM. totalAum is formatted from the whole summary, and the OTM text is styled
         * from its own content.
         */
        public void bindCard(InvestorCardHolder holder, InvestorCardItem item, final int position, final BaseCardAdapter.ItemClickListener listener) {
            Context context = holder.investorName.getContext();
            holder.investorName.setText(item.investorName);

            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.summary.getHoldings()));
            holder.investedAmount.setText(TransactionFormatter.formatRupee(context, item.summary.getValue()));
            holder.otmStatus.setText(item.aumText);
            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.summary));
            TransactionFormatter.applyOtmStatusStyle(item.aumText, holder.otmStatus);

            // The last-action row is hidden whenever formatDate yields empty text; otherwise the
            // ordinal form of the same date is shown.
            if(TextUtils.isEmpty(TransactionFormatter.formatDate(item.summary.getDate()))) {
                holder.lastActionLayout.setVisibility(View.GONE);
            } else {
                holder.lastActionLayout.setVisibility(View.VISIBLE);
                holder.lastActionOn.setText(TransactionFormatter.formatOrdinalDate(item.summary.getDate()));
            }

            // pageIndex holds the count of rows with a flagged invested amount. Any positive count
            // shows the unavailable-schemes note with that number, so 2 fills the string with 2.
            if(item.summary.getPageIndex()>0) {
                holder.unavailableLayout.setVisibility(View.VISIBLE);
                holder.unavailableCountView.setText(context.getString(R.string.unavailable_schemes, item.summary.getPageIndex()));
            } else {
                holder.unavailableLayout.setVisibility(View.GONE);
            }

            // Category "C", in any case, shows the corporate icon and the call-client action and
            // hides the diversify section. Any other value does the reverse, with the icon
            // INVISIBLE so it keeps its space.
            if(item.category != null && !TextUtils.isEmpty(item.category) && "C".equalsIgnoreCase(item.category)){
                holder.corporateUserIcon.setVisibility(View.VISIBLE);
                holder.callClientLayout.setVisibility(View.VISIBLE);
                holder.diversifyLayout.setVisibility(View.GONE);
            }else {
                holder.corporateUserIcon.setVisibility(View.INVISIBLE);
                holder.callClientLayout.setVisibility(View.GONE);
                holder.diversifyLayout.setVisibility(View.VISIBLE);
            }

            // All six views forward to the same callback with this card's position and item and
            // the tapped view. With a null listener, no handlers are set during this bind.
            if(listener != null) {
                holder.folioNumber.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.lumpsumButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.sipButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.schemesInfoButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
                holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
            }
        }
    }

    /**
     * Looks up each view once when the holder is created, so bindCard only sets values.
     */
    static class InvestorCardHolder extends RecyclerView.ViewHolder {
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investedAmount;
        IPruMFTextView totalAum;
        IPruMFTextView lastActionOn;
        IPruMFTextView otmStatus;
        IPruMFTextView lumpsumButton;
        IPruMFTextView sipButton;
        ImageView callButton;
        LinearLayout lastActionLayout;
        IPruMFTextView unavailableCountView;
        LinearLayout unavailableLayout;
        ImageView schemesInfoButton;
        ImageView corporateUserIcon;
        LinearLayout diversifyLayout;
        LinearLayout callClientLayout;

        InvestorCardHolder(View itemView) {
            super(itemView);
            investorName = (IPruMFTextView) itemView.findViewById(R.id.investor_name);
            folioNumber = (IPruMFTextView) itemView.findViewById(R.id.folio_number);
            investedAmount = (IPruMFTextView) itemView.findViewById(R.id.invested_amt);
            totalAum = (IPruMFTextView) itemView.findViewById(R.id.total_aum);
            lastActionOn = (IPruMFTextView) itemView.findViewById(R.id.last_action_on_txt);
            otmStatus = (IPruMFTextView) itemView.findViewById(R.id.otm_status_tv);
            lumpsumButton = (IPruMFTextView) itemView.findViewById(R.id.lumpsum_button);
            sipButton = (IPruMFTextView) itemView.findViewById(R.id.sip_button);
            callButton = (ImageView) itemView.findViewById(R.id.call_button);
            lastActionLayout = (LinearLayout) itemView.findViewById(R.id.last_action_on_linLyt);
            unavailableCountView = (IPruMFTextView) itemView.findViewById(R.id.unavailable_schemes_count);
            unavailableLayout = (LinearLayout) itemView.findViewById(R.id.unavailable_schemes);
            schemesInfoButton = (ImageView) itemView.findViewById(R.id.schemes_info_button);
            corporateUserIcon = (ImageView) itemView.findViewById(R.id.corporate_user);
            diversifyLayout = (LinearLayout) itemView.findViewById(R.id.diversify_now_linLyt);
            callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);
        }
    }
}
