/*
 * Turns a flat list of investor report records into equity investor cards and shows them in a
 * RecyclerView through the delegate scheme of BaseCardAdapter. A caller builds each card with
 * buildItem, which folds every record that shares the investor's PAN into one DistributorProfile
 * summary, and then hands the items to the adapter. The base constructor calls createDelegates and
 * keys each delegate by its view type. onBindViewHolder then sends each item to the delegate whose
 * type matches, and EquityCardDelegate copies the summary into the views of the card layout. Taps
 * go back to the caller through the shared ItemClickListener, with the item as tag.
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
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for equity only investors
 */
public class EquityInvestorsAdapter extends BaseCardAdapter {

  /**
   * constructor
   *
   * @param items which will be displayed in the recyclerview
   */
  public EquityInvestorsAdapter(List<CardItem> items) {
    super(items);
  }

  /**
   * This runs inside the base constructor, before this subclass's own constructor body has run.
   * The base maps delegates by getViewType with HashMap.put, so a later delegate that reports the
   * same type as an earlier one replaces it. The capacity of 1 is only a starting size, and the
   * list grows to hold both delegates.
   */
  @Override protected List<ViewTypeDelegate> createDelegates() {
    List<ViewTypeDelegate> viewTypeDelegates = new ArrayList<>(1);
    viewTypeDelegates.add(new EquityCardDelegate());
    viewTypeDelegates.add(new FolioHeaderDelegate());
    return viewTypeDelegates;
  }

  /**
   * Build the equity card view
   *
   * @param context used for accessing resources
   * @param records the report records to build a view
   * @param record the report for this view
   * @return the data to build the view
   */
  public static EquityItem buildItem(Context context, ArrayList<InvestorRecord> records,
      InvestorRecord record) {
    // The PAN, AMFI registration number and customer type come from the single record passed in.
    // The summary instead gathers every record in the list whose PAN matches this one's, ignoring
    // case.
    EquityItem item = new EquityItem();
    item.name = record.getInvestorName();
    item.key = record.getPanNo();
    item.code = record.getAmfiRegnNo();
    item.userType = record.getCustomerType();

    item.summary = buildSummary(record.getPanNo(), records);
    // The OTM status text is derived from the summary's pending items, which buildSummary fills
    // with one OTM status per distinct folio.
    item.otmStatus = TransactionFormatter.buildOtmStatusText(context, item.summary.getPendingItems());
    return item;
  }

  /**
   * Folds every record whose PAN equals key, ignoring case, into one summary, and skips records of
   * other investors. With no match, all lists stay empty, both totals become "0.0", both dates
   * stay empty and both counts stay zero.
   */
  private static DistributorProfile buildSummary(String key, ArrayList<InvestorRecord> records) {
    ArrayList<DistributorProfile.LabelText> arnList = new ArrayList<>();
    ArrayList<DistributorProfile.KeyValue> unavailableFolios = new ArrayList<>();
    ArrayList<String> folios = new ArrayList<>();
    ArrayList<String> pendingItems = new ArrayList<>();
    ArrayList<String> holdings = new ArrayList<>();
    ArrayList<String> phones = new ArrayList<>();
    ArrayList<String> emails = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    ArrayList<String> portfolioList = new ArrayList<>();
    ArrayList<String> aumList = new ArrayList<>();
    String schemeDate = "";
    String statusDate = "";
    double totalAum = 0;
    double totalAmount = 0;
    int count = 0;
    int pageIndex = 0;

    for (InvestorRecord record : records) {
      if (key.equalsIgnoreCase(record.getPanNo())) {

        // A folio–scheme pair is listed only when both parts are non-empty. A pair that
        // hasMatchingFolio already reports is not added again, so the ARN list holds each pair
        // once.
        if (!TextUtils.isEmpty(record.getFolioNo()) && !TextUtils.isEmpty(record.getSchemeName())) {
          if (!TransactionFormatter.hasMatchingFolio(arnList, record.getFolioNo(), record.getSchemeName())) {
            DistributorProfile.LabelText arn = new DistributorProfile.LabelText();
            arn.setLabel(record.getFolioNo());
            arn.setText(record.getSchemeName());
            arnList.add(arn);
          }
        }

        // The parallel lists below share one index: position i describes the first record seen
        // with the i-th distinct folio, compared ignoring case. Example: folios A, a, B give
        // folios [A, B], and the OTM status, scheme, email and AUM of the second A record are
        // dropped.
        if (!TransactionFormatter.containsIgnoreCase(folios, record.getFolioNo())) {
          folios.add(record.getFolioNo());
          pendingItems.add(record.getOtmStatus());
          addresses.add(record.getSchemeName());
          holdings.add(record.getEmail());
          phones.add(record.getSchemeType());
          emails.add(record.getEmail());
          portfolioList.add(record.getTypeName());
          aumList.add(String.valueOf(record.getAum()));
        }

        // Only records flagged "Y" count here. The first one fills an empty date, and a later one
        // replaces it when isDateBefore(current, candidate) is true.
        if (record.getActionByDistributor().equalsIgnoreCase("Y") && (TextUtils.isEmpty(schemeDate) || TransactionFormatter.isDateBefore(schemeDate, record.getActionByDistributorDate()))) {
          schemeDate = record.getActionByDistributorDate();
        }

        // The same rule applies here without the flag, so every matching record competes for the
        // last-active date.
        if (TextUtils.isEmpty(statusDate) || TransactionFormatter.isDateBefore(statusDate, record.getLastActive())) {
          statusDate = record.getLastActive();
        }

        // Counts every matching record, including repeats of a folio, so the count can exceed the
        // number of folios.
        ++count;

        // A null or empty amount counts as zero. Any other text must parse as a double, or
        // Double.parseDouble throws NumberFormatException.
        double amount = Double.parseDouble(TextUtils.isEmpty(record.getInvestmentAmount()) ? "0" : record.getInvestmentAmount());

        // Amounts that isSentinelAmount flags are kept out of the total and tallied as
        // unavailable, with their folio and scheme recorded. Example: amounts 100, flagged, 50
        // give totalAmount 150.0 and pageIndex 1.
        if (TransactionFormatter.isSentinelAmount(amount)) {
          ++pageIndex;
          unavailableFolios.add(new DistributorProfile.KeyValue(record.getFolioNo(), record.getSchemeName()));
        } else {
          totalAmount += amount;
        }

        // AUM is summed over every matching record, so a folio seen twice adds twice here,
        // although aumList keeps only its first value.
        totalAum += record.getAum();
      }
    }

    DistributorProfile summary = new DistributorProfile();
    summary.setArnList(arnList);
    // Totals are stored as Java's double text, so 150.0 becomes "150.0". The last-action date goes
    // to date, the last-active date goes to name, and key is always "0.0".
    summary.setAmount(totalAmount + "");
    summary.setValue(totalAum + "");
    summary.setDate(schemeDate);
    summary.setName(statusDate);
    summary.setKey(0.0 + "");
    // Setter names do not follow the contents: holdings gets folio numbers, pending items contact
    // numbers, emails portfolio names, schemes scheme types, phones email addresses, folios email
    // addresses, addresses folio statuses, portfolios AUM strings. Readers must go by the setter
    // used here.
    summary.setHoldings(folios);
    summary.setPendingItems(pendingItems);
    summary.setEmails(portfolioList);
    summary.setSchemes(phones);
    summary.setPhones(holdings);
    summary.setFolios(emails);
    summary.setAddresses(addresses);
    summary.setPortfolios(aumList);
    summary.setPageIndex(pageIndex);
    summary.setTableRows(unavailableFolios);
    summary.setRecordCount(count);

    return summary;
  }

  private class EquityCardDelegate implements ViewTypeDelegate<EquityCardViewHolder, EquityItem> {

    /**
     * Every visibility below is set on both branches because view holders are recycled. Leaving
     * one side unset would keep the state of whatever card used the holder before.
     */
    public void bindViewHolder(EquityCardViewHolder viewHolder, EquityItem model, int position,
        ItemClickListener clickListener) {
      Context context = viewHolder.investorName.getContext();

      viewHolder.investorName.setText(model.name);
      // The folio line joins the folio numbers that buildSummary stored through setHoldings. The
      // invested-amount view shows the summary value, which buildSummary set to the summed AUM.
      viewHolder.folioNumber.setText(TransactionFormatter.joinFolioNames(model.summary.getHoldings()));
      viewHolder.investedAmt.setText(TransactionFormatter.formatRupee(context, model.summary.getValue()));
      viewHolder.otmStatus.setText(model.otmStatus);
      viewHolder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, model.summary));
      TransactionFormatter.applyOtmStatusStyle(model.otmStatus, viewHolder.otmStatus);

      // The last-active row shows only when formatDate turns the stored date, kept in the summary
      // name, into non-empty text. Otherwise the whole row is removed from the layout with GONE.
      if (TextUtils.isEmpty(TransactionFormatter.formatDate(model.summary.getName()))) {
        viewHolder.lastActiveInvestmentLayout.setVisibility(View.GONE);
      } else {
        viewHolder.lastActiveInvestmentLayout.setVisibility(View.VISIBLE);
        viewHolder.lastActiveInvestmentTxt.setText(TransactionFormatter.formatOrdinalDate(model.summary.getName()));
      }

      if (TextUtils.isEmpty(TransactionFormatter.formatDate(model.summary.getDate()))) {
        viewHolder.lastActionLayout.setVisibility(View.GONE);
      } else {
        viewHolder.lastActionLayout.setVisibility(View.VISIBLE);
        viewHolder.lastActionOnTxt.setText(TransactionFormatter.formatOrdinalDate(model.summary.getDate()));
      }

      // pageIndex holds the count of records with a flagged amount. Any positive count shows the
      // row, with that number filled into the string resource.
      if (model.summary.getPageIndex() > 0) {
        viewHolder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
        viewHolder.unavailableSchemesCount.setText(context.getString(R.string.unavailable_schemes, model.summary.getPageIndex()));
      } else {
        viewHolder.unavailableSchemesLayout.setVisibility(View.GONE);
      }

      // Customer type "C", ignoring case, marks a corporate investor and shows the corporate icon
      // and the call-client row instead of the diversify row. Otherwise the icon goes INVISIBLE
      // and keeps its space, while the two rows swap using GONE.
      if((model.userType!=null && !TextUtils.isEmpty(model.userType)) && "C".equalsIgnoreCase(model.userType))
      {
        viewHolder.corporateUserIcon.setVisibility(View.VISIBLE);
        viewHolder.callClientLayout.setVisibility(View.VISIBLE);
        viewHolder.diversifyNowLayout.setVisibility(View.GONE);
      }
      else {

        viewHolder.corporateUserIcon.setVisibility(View.INVISIBLE);
        viewHolder.callClientLayout.setVisibility(View.GONE);
        viewHolder.diversifyNowLayout.setVisibility(View.VISIBLE);
      }


      // Each listener reports the tapped view, so the caller tells the actions apart by view, and
      // it passes the model as tag. Position and model are captured at bind time, and nothing is
      // attached when no listener was set.
      if (clickListener != null) {
        viewHolder.folioNumber.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.lumpsumButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.sipButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.callButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.dormantInvestorInfoButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.schemesInfoButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.callClientLayout.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
      }
    }

    public EquityCardViewHolder createViewHolder(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // attachToRoot is false because RecyclerView adds the item view itself. The parent is passed
      // only so the layout params are resolved.
      View view = inflater.inflate(R.layout.equity_only_investors_card_layout, parent, false);
      return new EquityCardViewHolder(view);
    }

    /**
     * This must equal EquityItem.getViewType so that the base adapter finds this delegate for
     * equity items.
     */
    public int getViewType() {
      return 0;
    }
  }

  /**
   * Looks up each child view once, when the holder is created, so that binding only sets values.
   */
  static class EquityCardViewHolder extends RecyclerView.ViewHolder {

    IPruMFTextView investorName;
    IPruMFTextView folioNumber;
    IPruMFTextView investedAmt;
    IPruMFTextView totalAum;
    IPruMFTextView lastActionOnTxt;
    IPruMFTextView lastActiveInvestmentTxt;
    LinearLayout lastActiveInvestmentLayout;
    IPruMFTextView otmStatus;
    IPruMFTextView unavailableSchemesCount;
    IPruMFTextView lumpsumButton;
    IPruMFTextView sipButton;
    ImageView callButton;
    ImageView dormantInvestorInfoButton;
    LinearLayout lastActionLayout;
    LinearLayout unavailableSchemesLayout;
    ImageView schemesInfoButton;
    ImageView corporateUserIcon;
    LinearLayout diversifyNowLayout;
    LinearLayout callClientLayout;

    EquityCardViewHolder(View v) {
      super(v);

      investorName = v.findViewById(R.id.investor_name);
      folioNumber = v.findViewById(R.id.folio_number);
      investedAmt = v.findViewById(R.id.invested_amt);
      totalAum = v.findViewById(R.id.total_aum);
      lastActionOnTxt = v.findViewById(R.id.last_action_on_txt);
      lastActiveInvestmentTxt = v.findViewById(R.id.last_active_investment_txt);
      lastActiveInvestmentLayout = v.findViewById(R.id.last_active_investment_linLyt);
      otmStatus = v.findViewById(R.id.otm_status_tv);
      unavailableSchemesCount = v.findViewById(R.id.unavailable_schemes_count);
      lumpsumButton = v.findViewById(R.id.lumpsum_button);
      sipButton = v.findViewById(R.id.sip_button);
      callButton = v.findViewById(R.id.call_button);
      dormantInvestorInfoButton = v.findViewById(R.id.dormant_investor_info_button);
      lastActionLayout = v.findViewById(R.id.last_action_on_linLyt);
      unavailableSchemesLayout = v.findViewById(R.id.unavailable_schemes);
      schemesInfoButton = v.findViewById(R.id.schemes_info_button);
      corporateUserIcon = v.findViewById(R.id.corporate_user);
      diversifyNowLayout = v.findViewById(R.id.diversify_now_linLyt);
      callClientLayout = v.findViewById(R.id.call_client);
    }
  }

  /**
   * Data shown on a single equity investor card
   */
  public static class EquityItem implements CardItem {

    public String name;
    /**
     * Holds the PAN, which is the value buildSummary matched records on.
     */
    public String key;
    public String code;
    public String userType;
    public DistributorProfile summary;
    /**
     * This field is package-private; buildItem sets it and the delegate reads it at bind time.
     */
    String otmStatus;

    @Override public int getViewType() {
      return 0;
    }
  }
}
