/*
 * Builds and binds the redeemed-recently cards. buildItem gathers every InvestmentRecord with one
 * investor ID into a DistributorProfile summary, and RedeemedCardBinder writes that stored summary
 * into a card from the redeemed-recently layout. Unlike the dividend cards, records are grouped by
 * investor alone with no plan filter. Every non-sentinel redeemed amount is summed, with no
 * per-folio de-duplication. Each RedeemedItem carries its summary, OTM status text and an expanded
 * flag for the nested scheme list, and clicks on its views go to one ItemClickListener.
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
import com.briteTo.distributortransaction.ifa.report.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class RedeemedCardAdapter extends BaseCardAdapter {

  public RedeemedCardAdapter(List<CardItem> items) {
    super(items);
  }

  /**
   * Registers the card binder and the folio-header delegate only; no plain header delegate is
   * added here.
   */
  @Override protected List<ViewTypeDelegate> createDelegates() {
    ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
    delegates.add(new RedeemedCardBinder());
    delegates.add(new FolioHeaderDelegate());
    return delegates;
  }

  /**
   * investmentRecords is the whole list, filtered by investor ID in buildSummary. As a result,
   * records of that investor under any plan are merged into one card.
   */
  public static RedeemedItem buildItem(Context context,
      ArrayList<InvestmentRecord> investmentRecords, InvestmentRecord investment) {
    RedeemedItem item = new RedeemedItem();
    item.investorName = investment.getInvestorName();
    item.investorId = investment.getInvestorId();
    item.investorCode = investment.getInvestorCode();
    item.summary = buildSummary(investment.getInvestorId(), investmentRecords);
    // The summary must already be built here, because the OTM text comes from its pending items.
    item.otmStatus = TransactionFormatter.buildOtmStatusText(context, item.summary.getPendingItems());
    item.investorType = investment.getInvestorType();
    return item;
  }

  /**
   * Encapsulates the UI binding for a single redeemed item.
   */
  private class RedeemedCardBinder implements ViewTypeDelegate {

    /**
     * The casts are unchecked, so callers must pass a holder from createViewHolder and a
     * RedeemedItem, or a ClassCastException is thrown.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position,
        ItemClickListener listener) {
      bindHolder((RedeemedViewHolder) viewHolder, (RedeemedItem) item, position, listener);
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
      return inflateHolder(parent);
    }

    public RedeemedViewHolder inflateHolder(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false so the RecyclerView attaches the inflated card itself.
      View view =
          inflater.inflate(R.layout.investors_redeemed_recently_card_layout, parent, false);
      return new RedeemedViewHolder(view);
    }

    /**
     * Recycled holders are reset by setting both the shown and the hidden state in every branch.
     * Every value comes from the summary computed in buildItem.
     */
    public void bindHolder(RedeemedViewHolder holder, RedeemedItem item,
        int position, ItemClickListener listener) {
      Context context = holder.investorName.getContext();

      holder.investorName.setText(item.investorName);
      holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.summary.getHoldings()));
      holder.investedAmount.setText(TransactionFormatter.formatRupee(context, item.summary.getValue()));
      holder.otmStatus.setText(item.otmStatus);
      holder.redeemedRecently.setText(TransactionFormatter.formatRupee(context, item.summary.getKey()));
      holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.summary));
      TransactionFormatter.applyOtmStatusStyle(item.otmStatus, holder.otmStatus);

      //Last action values
      String lastTransactionDate = TransactionFormatter.formatDate(item.summary.getDate());
      // The raw date is an empty string when no matched record had last-action flag Y. The row is
      // hidden whenever formatting yields empty text.
      if (TextUtils.isEmpty(lastTransactionDate)){
        holder.lastActionLayout.setVisibility(View.GONE);
      }else {
        holder.lastActionLayout.setVisibility(View.VISIBLE);
        holder.lastActionOn.setText(TransactionFormatter.formatOrdinalDate(item.summary.getDate()));
      }

      // Expanded cards get a fresh DividendSchemeAdapter on each bind; collapsed ones only hide the
      // list.
      if(item.expanded){
        holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton.getContext(), R.drawable.icn_up_arrow));
        holder.schemeDetailsList.setVisibility(View.VISIBLE);
        DividendSchemeAdapter mAdapter = new DividendSchemeAdapter();
        mAdapter.setItems(item.summary.getInvestorLinks());
        holder.schemeDetailsList.setAdapter(mAdapter);
      }else{
        holder.expandButton.setImageDrawable(ContextCompat.getDrawable(holder.expandButton.getContext(), R.drawable.icn_down_arrow));
        holder.schemeDetailsList.setVisibility(View.GONE);
      }

      //Unavailable Schemes
      int unavailableSchemes = item.summary.getPageIndex();
      // getPageIndex carries the sentinel-amount record count from buildSummary. For example,
      // three such records show the row with the count 3.
      if (unavailableSchemes > 0){
        holder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
        holder.unavailableSchemesCount.setText(context.getString(R.string.unavailable_schemes, unavailableSchemes));
      }else{
        holder.unavailableSchemesLayout.setVisibility(View.GONE);
      }

      // Type C, ignoring case, shows the corporate icon and the call-client row and hides the
      // diversify row. Any other or null type hides the icon as INVISIBLE, keeping its space.
      if (item.investorType != null && !TextUtils.isEmpty(item.investorType) && "C".equalsIgnoreCase(item.investorType)) {
        holder.corporateUser.setVisibility(View.VISIBLE);
        holder.callClientLayout.setVisibility(View.VISIBLE);
        holder.diversifyLayout.setVisibility(View.GONE);
      } else {
        holder.corporateUser.setVisibility(View.INVISIBLE);
        holder.callClientLayout.setVisibility(View.GONE);
        holder.diversifyLayout.setVisibility(View.VISIBLE);
      }

      // Every handler captures this bind's position and item, and the listener distinguishes the
      // buttons, including the SIP button, by the view passed in.
      if (listener != null) {
        // Pass along the clicks.
        holder.folioNumber.setOnClickListener(v -> listener.onItemClick(position, v, item));

        holder.redeemedLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));

        holder.lumpsumButton.setOnClickListener(v -> listener.onItemClick(position, v, item));

        holder.sipButton.setOnClickListener(v -> listener.onItemClick(position, v, item));

        holder.callButton.setOnClickListener(v -> listener.onItemClick(position, v, item));

        holder.schemesInfoButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
        holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
      }
    }

    /**
     * Returns 0, the same view type that RedeemedItem reports.
     */
    @Override
    public int getViewType() {
      return 0;
    }
  }

  /**
   * Child views are found once in field initializers, which run after super(itemView) has set
   * itemView.
   */
  static class RedeemedViewHolder extends RecyclerView.ViewHolder {

    IPruMFTextView investorName = (IPruMFTextView) itemView.findViewById(R.id.investor_name);
    IPruMFTextView folioNumber = (IPruMFTextView) itemView.findViewById(R.id.folio_number);
    IPruMFTextView investedAmount = (IPruMFTextView) itemView.findViewById(R.id.invested_amt);
    IPruMFTextView totalAum = (IPruMFTextView) itemView.findViewById(R.id.total_aum);
    IPruMFTextView redeemedRecently = (IPruMFTextView) itemView.findViewById(R.id.redeemed_recently);
    IPruMFTextView lastActionOn = (IPruMFTextView) itemView.findViewById(R.id.last_action_on_txt);
    IPruMFTextView otmStatus = (IPruMFTextView) itemView.findViewById(R.id.otm_status_tv);
    IPruMFTextView unavailableSchemesCount = (IPruMFTextView) itemView.findViewById(R.id.unavailable_schemes_count);

    IPruMFTextView lumpsumButton = (IPruMFTextView) itemView.findViewById(R.id.lumpsum_button);
    IPruMFTextView sipButton = (IPruMFTextView) itemView.findViewById(R.id.sip_button);
    ImageView callButton = (ImageView) itemView.findViewById(R.id.call_button);
    ImageView expandButton = (ImageView) itemView.findViewById(R.id.expand_button);
    ImageView schemesInfoButton = (ImageView) itemView.findViewById(R.id.schemes_info_button);
    ImageView corporateUser = (ImageView) itemView.findViewById(R.id.corporate_user);

    LinearLayout lastActionLayout = (LinearLayout) itemView.findViewById(R.id.last_action_on_linLyt);
    LinearLayout redeemedLayout = (LinearLayout) itemView.findViewById(R.id.redeemed_recently_linLyt);
    LinearLayout diversifyLayout = (LinearLayout)itemView.findViewById(R.id.diversify_now_linLyt);
    LinearLayout unavailableSchemesLayout = (LinearLayout)itemView.findViewById(R.id.unavailable_schemes);
    LinearLayout callClientLayout = (LinearLayout)itemView.findViewById(R.id.call_client);
    RecyclerView schemeDetailsList = (RecyclerView) itemView.findViewById(R.id.recyclerViewSchemeDetails);

    RedeemedViewHolder(View itemView) {
      super(itemView);
      // The scheme list's layout manager is set once here, so binds only replace its adapter.
      schemeDetailsList.setLayoutManager(new LinearLayoutManager(schemeDetailsList.getContext()));
    }
  }

  /**
   * Merges every record whose investor ID matches, ignoring case, into one DistributorProfile. Key
   * holds the summed invested amount, pageIndex the sentinel-record count, and recordCount the
   * count of matched records.
   */
  private static DistributorProfile buildSummary(String investorId,
      ArrayList<InvestmentRecord> investmentRecords) {
    ArrayList<DistributorProfile.LabelText> contacts = new ArrayList<DistributorProfile.LabelText>();
    ArrayList<DistributorProfile.KeyValue> holdings = new ArrayList<>();
    ArrayList<TransactionItem> items = new ArrayList<>();
    ArrayList<String> holdingsIds = new ArrayList<>();
    ArrayList<String> pendingItems = new ArrayList<>();
    ArrayList<String> folio = new ArrayList<>();
    ArrayList<String> schemeCodes = new ArrayList<>();
    ArrayList<String> folioIds = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    ArrayList<String> emails = new ArrayList<>();
    ArrayList<String> phones = new ArrayList<>();

    double redeemedAmount = 0;
    double value = 0;
    double investedAmount = 0;
    String lastTransactionDate = "";
    int exceptionValuesCount = 0;
    int transactionCount = 0;

    for (InvestmentRecord investment : investmentRecords) {
      if (investorId.equalsIgnoreCase(investment.getInvestorId())) {
        // Adds one contact per distinct folio-and-address pair, and only when both values are
        // non-empty.
        if (!TextUtils.isEmpty(investment.getFolioNumber()) && !TextUtils.isEmpty(investment.getAddress()) && !TransactionFormatter.hasMatchingFolio(contacts,
            investment.getFolioNumber(), investment.getAddress())) {
          DistributorProfile.LabelText labelText = new DistributorProfile.LabelText();
          labelText.setLabel(investment.getFolioNumber());
          labelText.setText(investment.getAddress());
          contacts.add(labelText);
        }
        // The first record per folio number, compared ignoring case, adds one entry to each of
        // these eight parallel lists, keeping them aligned with holdingsIds.
        if (!TransactionFormatter.containsIgnoreCase(holdingsIds, investment.getFolioNumber())) {
          holdingsIds.add(investment.getFolioNumber());
          pendingItems.add(investment.getPendingItem());
          addresses.add(investment.getAddress());
          folioIds.add(investment.getFolioId());
          schemeCodes.add(investment.getSchemeCode());
          emails.add(investment.getEmail());
          phones.add(investment.getPhone());
          folio.add(investment.getValue());
        }

        // Keeps the latest date among records flagged Y, replacing the kept date whenever
        // isDateBefore says it is earlier than the candidate.
        if(investment.getLastActionFlag().equalsIgnoreCase("Y")) {
          if (TextUtils.isEmpty(lastTransactionDate)) {
            lastTransactionDate = investment.getLastActionDate();
          } else if (TransactionFormatter.isDateBefore(lastTransactionDate, investment.getLastActionDate())) {
            lastTransactionDate = investment.getLastActionDate();
          }
        }

        // Counts every matched record, including records whose amount is a sentinel.
        transactionCount++;

        // Each matched record becomes one row of the nested scheme list.
        items.add(TransactionItem.fromWithdrawal(investment));

        String redeemAmount = investment.getRedeemedAmount();
        // An empty amount counts as 0. Other text must parse as a double, or a
        // NumberFormatException is thrown.
        Double val = Double.parseDouble((TextUtils.isEmpty(redeemAmount) ? "0" : redeemAmount));

        // Sentinel amounts are listed by folio and scheme name and counted instead of summed.
        if (TransactionFormatter.isSentinelAmount(val)) {
          exceptionValuesCount += 1;
          holdings.add(new DistributorProfile.KeyValue(investment.getFolioNumber(), investment.getSchemeName()));
        } else {
          // Repeats of a folio are still summed: F1 with 200 and F1 again with 100 give 300.
          redeemedAmount += val;
        }

        // Both totals include every matched record, sentinel or not.
        investedAmount += Double.parseDouble((TextUtils.isEmpty(investment.getInvestedAmount()) ? "0" : investment.getInvestedAmount()));
        value += Double.parseDouble((TextUtils.isEmpty(investment.getValue()) ? "0" : investment.getValue()));
      }
    }
    DistributorProfile summary = new DistributorProfile();
    summary.setArnList(contacts);
    // Concatenation stores each double as text, so 300 becomes 300.0.
    summary.setAmount(redeemedAmount + "");
    summary.setValue(value + "");
    summary.setDate(lastTransactionDate);
    summary.setKey(investedAmount+"");
    summary.setInvestorLinks(items);
    summary.setHoldings(holdingsIds);
    summary.setPendingItems(pendingItems);
    summary.setPhones(phones);
    summary.setSchemes(schemeCodes);
    summary.setEmails(emails);
    summary.setFolios(folioIds);
    summary.setAddresses(addresses);
    summary.setPortfolios(folio);
    summary.setTableRows(holdings);
    summary.setPageIndex(exceptionValuesCount);
    summary.setRecordCount(transactionCount);

    return summary;
  }

  /**
   * Has no plan ID, matching the investor-only grouping in buildSummary. bindHolder reads expanded
   * on every bind.
   */
  public static class RedeemedItem implements CardItem {

    public String investorName;
    public String investorId;
    public String investorCode;
    String otmStatus;
    public DistributorProfile summary;
    public boolean expanded;
    public String investorType;

    @Override
    public int getViewType() {
      return 0;
    }
  }
}
