/*
 * Builds and binds the dividend cards in a RecyclerView. buildItem gathers every
 * DividendTransaction that shares one investor ID and plan ID into a DistributorProfile summary.
 * DividendsCardBinder later writes that stored summary into a card inflated from the
 * receiving-dividends layout, so binding only formats values and does no aggregation.
 * DividendsItem carries the summary, the OTM status text derived from its pending items, and an
 * expanded flag that decides whether the nested scheme list is shown. Clicks on several of the
 * card's views are all forwarded to one ItemClickListener together with the bound position and
 * item.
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
import com.briteTo.distributortransaction.ifa.dialogs.headeritems.HeaderDelegate;
import com.briteTo.distributortransaction.ifa.report.model.DividendTransaction;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class DividendsCardAdapter extends BaseCardAdapter {

  public DividendsCardAdapter(List<CardItem> items) {
    super(items);
  }

  /**
   * Registers the card binder together with the shared header and folio-header delegates.
   */
  @Override protected List<ViewTypeDelegate> createDelegates() {
    ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
    delegates.add(new DividendsCardBinder());
    delegates.add(new HeaderDelegate());
    delegates.add(new FolioHeaderDelegate());
    return delegates;
  }

  /**
   * dividendRecords is the whole record list and dividendRecord only picks the investor and plan.
   * buildSummary scans the full list, so one list can yield one item per distinct investor-plan
   * pair.
   */
  public static DividendsItem buildItem(Context context,
      ArrayList<DividendTransaction> dividendRecords,
      DividendTransaction dividendRecord) {

    DividendsItem item = new DividendsItem();
    item.investorId = dividendRecord.getInvestorId();
    item.investorCode = dividendRecord.getInvestorCode();
    item.investorName = dividendRecord.getInvestorName();
    item.planId = dividendRecord.getPlanId();
    item.summary = buildSummary(dividendRecord.getInvestorId(), dividendRecord.getPlanId(), dividendRecords);
    item.investorType = dividendRecord.getInvestorType();
    // Must run after the summary is assigned, because the OTM text is derived from the summary's
    // pending items.
    item.otmStatus = TransactionFormatter.buildOtmStatusText(context, item.summary.getPendingItems());
    return item;
  }

  /**
   * Encapsulates the UI binding for a single receiving dividends item.
   */
  private class DividendsCardBinder implements ViewTypeDelegate {

    /**
     * The casts are unchecked, so callers must pass a holder made by createViewHolder and a
     * DividendsItem, or a ClassCastException is thrown.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, CardItem item, int position,
        ItemClickListener listener) {
      bindHolder((DividendsViewHolder) viewHolder, (DividendsItem) item, position, listener);
    }

    @Override public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
      return inflateHolder(parent);
    }

    public DividendsViewHolder inflateHolder(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false so the RecyclerView, not the inflater, attaches the card to its
      // parent.
      View view = inflater.inflate(R.layout.investors_receiving_dividends_card_layout, parent,
          false);
      return new DividendsViewHolder(view);
    }

    /**
     * Holders are recycled, so each branch below sets both the shown and the hidden state. That
     * way no visibility or text from a previously bound card is left behind.
     */
    public void bindHolder(DividendsViewHolder holder, DividendsItem item,
        int position, ItemClickListener listener) {
      Context context = holder.investorName.getContext();
      holder.investorName.setText(item.investorName);
      // The folio numbers come from buildSummary, one per distinct folio, joined by
      // joinFolioNames.
      holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.summary.getHoldings()));
      holder.investedAmount.setText(TransactionFormatter.formatRupee(context, item.summary.getValue()));
      holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, item.summary));
      holder.otmStatus.setText(item.otmStatus);
      holder.totalDividends.setText(TransactionFormatter.formatRupee(context, item.summary.getKey()));

      TransactionFormatter.applyOtmStatusStyle(item.otmStatus, holder.otmStatus);

      // The raw summary date is the latest last-action date among matched records flagged Y, or an
      // empty string when none were flagged. The row is hidden whenever formatting yields empty
      // text.
      String lastTransactionDate = TransactionFormatter.formatDate(item.summary.getDate());
      if (TextUtils.isEmpty(lastTransactionDate)) {
        holder.lastActionLayout.setVisibility(View.GONE);
      } else {
        holder.lastActionLayout.setVisibility(View.VISIBLE);
        holder.lastActionOn.setText(TransactionFormatter.formatOrdinalDate(item.summary.getDate()));
      }

      //Unavailable schemes
      int unavailableSchemes = item.summary.getPageIndex();
      // getPageIndex holds the number of records whose dividend amount was a sentinel value, not a
      // page number. For example, two such records show the row with the count 2, and zero hides
      // the row.
      if (unavailableSchemes > 0) {
        holder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
        holder.unavailableSchemesCount.setText(
            context.getString(R.string.unavailable_schemes, unavailableSchemes));
      } else {
        holder.unavailableSchemesLayout.setVisibility(View.GONE);
      }

      // Each expanded bind sets a fresh DividendSchemeAdapter; a collapsed card only hides the list
      // and keeps whatever adapter it had.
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

      // Type C, matched ignoring case, shows the corporate icon and the call-client row and hides
      // the diversify row. Any other or null type does the reverse, leaving the icon INVISIBLE so
      // that it still takes up its space.
      if (item.investorType != null && !TextUtils.isEmpty(item.investorType) && "C".equalsIgnoreCase(item.investorType)) {
        holder.corporateUser.setVisibility(View.VISIBLE);
        holder.callClientLayout.setVisibility(View.VISIBLE);
        holder.diversifyLayout.setVisibility(View.GONE);
      } else {
        holder.corporateUser.setVisibility(View.INVISIBLE);
        holder.callClientLayout.setVisibility(View.GONE);
        holder.diversifyLayout.setVisibility(View.VISIBLE);
      }

      // Each handler captures the position and item of this bind, and the listener tells the
      // clicks apart by the view it receives.
      if (listener != null) {
        // Pass along the clicks.
        holder.folioNumber.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onItemClick(position, v, item);
          }
        });

        holder.totalDividendsLayout.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onItemClick(position, v, item);
          }
        });

        holder.lumpsumButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onItemClick(position, v, item);
          }
        });

        holder.callButton.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            listener.onItemClick(position, v, item);
          }
        });

        holder.schemesInfoButton.setOnClickListener(v -> listener.onItemClick(position, v, item));
        holder.callClientLayout.setOnClickListener(v -> listener.onItemClick(position, v, item));
      }
    }

    /**
     * Returns 0, the same view type that DividendsItem reports.
     */
    @Override
    public int getViewType() {
      return 0;
    }
  }

  /**
   * The field initializers run after super(itemView) has set itemView, so every child view is
   * looked up once per holder and reused on each bind.
   */
  static class DividendsViewHolder extends RecyclerView.ViewHolder {

    IPruMFTextView investorName = (IPruMFTextView) itemView.findViewById(R.id.investor_name);
    IPruMFTextView folioNumber = (IPruMFTextView) itemView.findViewById(R.id.folio_number);
    IPruMFTextView investedAmount = (IPruMFTextView) itemView.findViewById(R.id.invested_amt);
    IPruMFTextView totalAum = (IPruMFTextView) itemView.findViewById(R.id.total_aum);
    IPruMFTextView totalDividends = (IPruMFTextView) itemView.findViewById(R.id.total_dividends);
    IPruMFTextView lastActionOn = (IPruMFTextView) itemView.findViewById(R.id.last_action_on_txt);
    IPruMFTextView otmStatus = (IPruMFTextView) itemView.findViewById(R.id.otm_status_tv);
    IPruMFTextView unavailableSchemesCount = (IPruMFTextView) itemView.findViewById(R.id.unavailable_schemes_count);
    ImageView corporateUser = (ImageView) itemView.findViewById(R.id.corporate_user);
    LinearLayout transactionButtonLayout = (LinearLayout) itemView.findViewById(R.id.trans_btn_layout);
    LinearLayout callClientLayout = (LinearLayout) itemView.findViewById(R.id.call_client);

    IPruMFTextView lumpsumButton = (IPruMFTextView) itemView.findViewById(R.id.lumpsum_button);
    ImageView callButton = (ImageView) itemView.findViewById(R.id.call_button);
    ImageView expandButton = (ImageView) itemView.findViewById(R.id.expand_button);
    ImageView schemesInfoButton = (ImageView) itemView.findViewById(R.id.schemes_info_button);

    LinearLayout lastActionLayout = (LinearLayout) itemView.findViewById(R.id.last_action_on_linLyt);
    LinearLayout totalDividendsLayout = (LinearLayout) itemView.findViewById(R.id.total_dividends_linLyt);
    LinearLayout diversifyLayout = (LinearLayout)itemView.findViewById(R.id.diversify_now_linLyt);
    LinearLayout unavailableSchemesLayout = (LinearLayout)itemView.findViewById(R.id.unavailable_schemes);
    RecyclerView schemeDetailsList = (RecyclerView) itemView.findViewById(R.id.recyclerViewSchemeDetails);

    DividendsViewHolder(View itemView) {
      super(itemView);
      // The nested list gets its vertical layout manager once per holder, so bindHolder only has
      // to swap adapters.
      schemeDetailsList.setLayoutManager(new LinearLayoutManager(schemeDetailsList.getContext()));
    }
  }

  /**
   * Merges every record whose investor ID and plan ID both match, ignoring case, into one
   * DistributorProfile. Some generic setters carry card-specific meanings: key holds the summed
   * invested amount, pageIndex the sentinel-record count, and recordCount the count of matched
   * records.
   */
  private static DistributorProfile buildSummary(String investorId, String planId,
      ArrayList<DividendTransaction> dividendRecords) {
    ArrayList<DistributorProfile.LabelText> contacts = new ArrayList<DistributorProfile.LabelText>();
    ArrayList<DistributorProfile.KeyValue> holdings =
        new ArrayList<>();
    ArrayList<TransactionItem> items = new ArrayList<>();
    ArrayList<String> holdingsIds = new ArrayList<>();
    ArrayList<String> pendingItems = new ArrayList<>();
    ArrayList<String> folio = new ArrayList<>();
    ArrayList<String> schemeCodes = new ArrayList<>();
    ArrayList<String> folioIds = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    ArrayList<String> emails = new ArrayList<>();
    ArrayList<String> phones = new ArrayList<>();
    // Folio numbers whose dividend has already been added to totalDividend.
    ArrayList<String> countedFolios = new ArrayList<>();

    int transactionDataIssue = 0;

    double value = 0;
    double investedAmount = 0;
    double totalDividend = 0;
    String lastTransactionDate = "";
    int pageIndex = 0;

    for (DividendTransaction dividend : dividendRecords) {
      if (investorId.equalsIgnoreCase(dividend.getInvestorId()) && planId.equalsIgnoreCase(
          dividend.getPlanId())) {
        // A folio-and-address contact is added only when both are non-empty and hasMatchingFolio
        // finds no existing pair, so repeated records for one folio add a single entry.
        if (!TextUtils.isEmpty(dividend.getFolioNumber())
            && !TextUtils.isEmpty(dividend.getAddress())
            && !TransactionFormatter.hasMatchingFolio(contacts, dividend.getFolioNumber(), dividend.getAddress())) {
          DistributorProfile.LabelText labelText = new DistributorProfile.LabelText();
          labelText.setLabel(dividend.getFolioNumber());
          labelText.setText(dividend.getAddress());
          contacts.add(labelText);
        }

        // The first record of each folio number, compared ignoring case, adds one entry to each of
        // these eight lists, which keeps them index-aligned with holdingsIds. Later records for
        // the same folio add nothing here.
        if (!TransactionFormatter.containsIgnoreCase(holdingsIds, dividend.getFolioNumber())) {
          holdingsIds.add(dividend.getFolioNumber());
          pendingItems.add(dividend.getPendingItem());
          addresses.add(dividend.getAddress());
          folioIds.add(dividend.getFolioId());
          schemeCodes.add(dividend.getSchemeCode());
          emails.add(dividend.getEmail());
          phones.add(dividend.getPhone());
          folio.add(dividend.getValue());
        }

        // Keeps the latest date among records flagged Y. The first flagged date is taken, then it
        // is replaced whenever isDateBefore reports the kept date as earlier than the candidate.
        if(dividend.getLastActionFlag().equalsIgnoreCase("Y")) {
          if(TextUtils.isEmpty(lastTransactionDate)) {
            lastTransactionDate = dividend.getLastActionDate();
          }else if (TransactionFormatter.isDateBefore(lastTransactionDate, dividend.getLastActionDate())){
              lastTransactionDate = dividend.getLastActionDate();
          }
        }

        // Every matched record becomes a row of the nested scheme list, including further records
        // for an already-seen folio.
        items.add(TransactionItem.fromDividend(dividend));

        String dividendVal = dividend.getDividendAmount();
        // An empty amount counts as 0. Any other text must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        Double val = Double.parseDouble((TextUtils.isEmpty(dividendVal) ? "0" : dividendVal));

        // A sentinel amount stays out of the total: the folio and scheme name go to the table
        // rows, and the counter feeds the unavailable-schemes row.
        if (TransactionFormatter.isSentinelAmount(val)) {
          holdings.add(
              new DistributorProfile.KeyValue(dividend.getFolioNumber(), dividend.getSchemeName()));
          transactionDataIssue++;
        } else {
          // Each folio's dividend is counted only once
          if (!TransactionFormatter.containsIgnoreCase(countedFolios, dividend.getFolioNumber())) {
            countedFolios.add(dividend.getFolioNumber());
            // For example, F1 with 100, F1 again with 50 and F2 with 30 give 130, because the
            // second F1 amount is skipped.
            totalDividend += val;
          }
        }
        // Counts every matched record, sentinel or not; this count is stored in recordCount, not
        // pageIndex.
        pageIndex++;

        // Invested amount and value are summed over every matched record, without the per-folio
        // check used for dividends.
        investedAmount += Double.parseDouble((TextUtils.isEmpty(dividend.getInvestedAmount()) ? "0" : dividend.getInvestedAmount()));
        value += Double.parseDouble((TextUtils.isEmpty(dividend.getValue()) ? "0" : dividend.getValue()));
      }
    }
    DistributorProfile summary = new DistributorProfile();
    summary.setArnList(contacts);
    summary.setTableRows(holdings);

    // Doubles become text through string concatenation, so a total of 130 is stored as 130.0.
    summary.setAmount(totalDividend + "");

    summary.setValue(value + "");
    // Contact and name get the fixed text 0.0 rather than any aggregated data.
    summary.setContact(0.0 + "");
    summary.setName(0.0 + "");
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
    // bindHolder reads this sentinel count back through getPageIndex to decide whether the
    // unavailable-schemes row is shown.
    summary.setPageIndex(transactionDataIssue);
    summary.setRecordCount(pageIndex);

    return summary;
  }

  /**
   * Card model filled by buildItem. bindHolder reads expanded on every bind to choose the arrow
   * icon and whether the scheme list is shown.
   */
  public static class DividendsItem implements CardItem {

    public String investorName;
    public String planId;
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
