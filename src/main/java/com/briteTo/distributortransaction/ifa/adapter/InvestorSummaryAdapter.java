/*
 * Builds one investor card per PAN and scheme type from flat report records and shows the cards in
 * a RecyclerView through BaseCardAdapter's delegates. buildItem folds every record that shares
 * both the investor's PAN and scheme type into a DistributorProfile summary. Records of one
 * investor with two scheme types therefore give two distinct summaries. The base constructor maps
 * the card, header and folio header delegates by view type, and each item is bound with the
 * matching one. InvestorCardDelegate writes the summary into the card layout and routes taps to
 * the ItemClickListener, with the item as tag.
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
import com.briteTo.distributortransaction.ifa.report.model.InvestorRecord;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of investor cards
 */
public class InvestorSummaryAdapter extends BaseCardAdapter {

  /**
   * @param items which will be displayed in the recyclerview
   */
  public InvestorSummaryAdapter(List<CardItem> items) {
    super(items);
  }

  /**
   * This runs inside the base constructor, where delegates are keyed by getViewType with
   * HashMap.put. If two delegates report the same type, the later one in this list wins. The
   * capacity of 1 is only a starting size.
   */
  @Override protected List<ViewTypeDelegate> createDelegates() {
    List<ViewTypeDelegate> viewTypeDelegates = new ArrayList<>(1);
    viewTypeDelegates.add(new InvestorCardDelegate());
    viewTypeDelegates.add(new HeaderDelegate());
    viewTypeDelegates.add(new FolioHeaderDelegate());
    return viewTypeDelegates;
  }

  /**
   * Build the investor card view
   *
   * @param context used for accessing resources
   * @param records the report records to build a view
   * @param record the report for this view
   * @return the data to build the view
   */
  public static InvestorItem buildItem(Context context, ArrayList<InvestorRecord> records,
      InvestorRecord record) {
    InvestorItem item = new InvestorItem();
    item.name = record.getInvestorName();
    item.key = record.getPanNo();
    // The item keeps the record's check digit as its folio key, along with the scheme type used to
    // filter its summary.
    item.folioKey = record.getCheckDigit();
    item.schemeType = record.getSchemeType();

    // Passing the scheme type narrows the summary to records of this PAN and type. Without it,
    // every scheme type of the investor would be merged into one summary.
    item.summary = buildSummary(record.getPanNo(), record.getSchemeType(), records);
    item.userType = record.getCustomerType();
    item.otmStatus = TransactionFormatter.buildOtmStatusText(context, item.summary.getPendingItems());
    return item;
  }

  /**
   * A record must match both clientKey and schemeType, each ignoring case. No last-active date is
   * gathered here, and setName is never called.
   */
  private static DistributorProfile buildSummary(String clientKey, String schemeType,
      ArrayList<InvestorRecord> records) {
    ArrayList<DistributorProfile.LabelText> arnList = new ArrayList<>();
    ArrayList<DistributorProfile.KeyValue> unavailableSchemes = new ArrayList<>();
    ArrayList<String> uniqueSchemes = new ArrayList<>();
    ArrayList<String> pendingItems = new ArrayList<>();
    ArrayList<String> emails = new ArrayList<>();
    ArrayList<String> folios = new ArrayList<>();
    ArrayList<String> phones = new ArrayList<>();
    ArrayList<String> addresses = new ArrayList<>();
    ArrayList<String> portfolioList = new ArrayList<>();
    ArrayList<String> aumList = new ArrayList<>();
    double totalAum = 0;
    double totalAmount = 0;
    String date = "";
    int count = 0;
    int pageIndex = 0;

    for (InvestorRecord record : records) {
      if (clientKey.equalsIgnoreCase(record.getPanNo()) && schemeType.equalsIgnoreCase(record.getSchemeType())) {
        // A folio–scheme pair goes into the ARN list only when both parts are non-empty and
        // hasMatchingFolio does not already report the pair.
        if (!TextUtils.isEmpty(record.getFolioNo()) && !TextUtils.isEmpty(record.getSchemeName())) {
          if (!TransactionFormatter.hasMatchingFolio(arnList, record.getFolioNo(), record.getSchemeName())) {
            DistributorProfile.LabelText arn = new DistributorProfile.LabelText();
            arn.setLabel(record.getFolioNo());
            arn.setText(record.getSchemeName());
            arnList.add(arn);
          }
        }

        // uniqueSchemes collects distinct folio numbers, compared ignoring case. The lists filled
        // beside it share its index, and each entry is taken from the first record seen for that
        // folio. Example: folios X, X, Y give [X, Y], and the second X record adds nothing here.
        if (!TransactionFormatter.containsIgnoreCase(uniqueSchemes, record.getFolioNo())) {
          uniqueSchemes.add(record.getFolioNo());
          pendingItems.add(record.getOtmStatus());
          emails.add(record.getSchemeName());
          phones.add(record.getEmail());
          addresses.add(record.getLastActive());
          folios.add(record.getSchemeName());
          portfolioList.add(record.getTypeName());
          aumList.add(String.valueOf(record.getAum()));
        }

        // Only records flagged "Y" take part. The first one fills an empty date, and a later one
        // replaces it when isDateBefore(date, candidate) is true.
        if (record.getActionByDistributor().equalsIgnoreCase("Y") && (TextUtils.isEmpty(date) || TransactionFormatter.isDateBefore(date, record.getActionByDistributorDate()))) {
          date = record.getActionByDistributorDate();
        }

        // Counts every matching record, including repeats of a folio.
        ++count;

        // A null or empty amount counts as zero. Any other text must parse as a double, or
        // NumberFormatException is thrown.
        double amount = Double.parseDouble(TextUtils.isEmpty(record.getInvestmentAmount()) ? "0" : record.getInvestmentAmount());

        // Flagged amounts are not added to the total; they are counted in pageIndex, with their
        // folio and scheme listed. Example: amounts 200, flagged, flagged give totalAmount 200.0
        // and pageIndex 2.
        if (TransactionFormatter.isSentinelAmount(amount)) {
          ++pageIndex;
          unavailableSchemes.add(new DistributorProfile.KeyValue(record.getFolioNo(), record.getSchemeName()));
        } else {
          totalAmount += amount;
        }

        // AUM sums every matching record, so repeats of a folio are added again, although aumList
        // keeps only the first value.
        totalAum += record.getAum();
      }
    }

    DistributorProfile summary = new DistributorProfile();
    summary.setArnList(arnList);
    summary.setAmount(totalAmount + "");
    summary.setValue(totalAum + "");
    summary.setDate(date);
    // The setters receive lists whose contents differ from the setter names. Holdings gets folio
    // numbers, emails gets type names, schemes and addresses get scheme names, phones gets emails,
    // folios gets last-active dates, and portfolios gets AUM strings. Readers must go by this
    // mapping.
    summary.setHoldings(uniqueSchemes);
    summary.setPendingItems(pendingItems);
    summary.setEmails(portfolioList);
    summary.setSchemes(emails);
    summary.setPhones(phones);
    summary.setFolios(addresses);
    summary.setAddresses(folios);
    summary.setPortfolios(aumList);
    summary.setPageIndex(pageIndex);
    summary.setTableRows(unavailableSchemes);
    summary.setRecordCount(count);

    return summary;
  }

  private class InvestorCardDelegate
      implements ViewTypeDelegate<InvestorCardViewHolder, InvestorItem> {

    /**
     * Visibilities are set on both branches because holders are recycled and would otherwise keep
     * a previous card's state. Unlike the equity card, no last-active row is bound here.
     */
    public void bindViewHolder(InvestorCardViewHolder viewHolder, InvestorItem model, int position,
        ItemClickListener clickListener) {
      Context context = viewHolder.investorName.getContext();

      viewHolder.investorName.setText(model.name);
      // The folio line joins the folio numbers stored through setHoldings. The invested-amount
      // view shows the summary value, which is the summed AUM.
      viewHolder.folioNumber.setText(TransactionFormatter.joinFolioNames(model.summary.getHoldings()));
      viewHolder.investedAmt.setText(TransactionFormatter.formatRupee(context, model.summary.getValue()));
      viewHolder.otmStatus.setText(model.otmStatus);
      viewHolder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context, model.summary));
      TransactionFormatter.applyOtmStatusStyle(model.otmStatus, viewHolder.otmStatus);

      // The last-action row is removed when formatDate yields empty text for the stored date.
      if (TextUtils.isEmpty(TransactionFormatter.formatDate(model.summary.getDate()))) {
        viewHolder.lastActionLayout.setVisibility(View.GONE);
      } else {
        viewHolder.lastActionLayout.setVisibility(View.VISIBLE);
        viewHolder.lastActionOnTxt.setText(TransactionFormatter.formatOrdinalDate(model.summary.getDate()));
      }

      // A positive count of flagged amounts shows the unavailable row, with that count filled into
      // the string resource.
      if (model.summary.getPageIndex() > 0) {
        viewHolder.unavailableSchemesLayout.setVisibility(View.VISIBLE);
        viewHolder.unavailableSchemesCount.setText(context.getString(R.string.unavailable_schemes, model.summary.getPageIndex()));
      } else {
        viewHolder.unavailableSchemesLayout.setVisibility(View.GONE);
      }

      // Customer type "C", ignoring case, shows the corporate icon and the call-client row and
      // hides the diversify row. Any other type keeps the icon's space with INVISIBLE and swaps
      // the two rows.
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

      // Each listener passes the tapped view, which lets the caller tell the actions apart, and it
      // passes the model as tag. Position and model are fixed at bind time, and nothing is
      // attached when no listener was set.
      if (clickListener != null) {
        viewHolder.folioNumber.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.lumpsumButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.sipButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.callButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.schemesInfoButton.setOnClickListener(v -> clickListener.onItemClick(position, v, model));
        viewHolder.callClientLayout.setOnClickListener(v->clickListener.onItemClick(position,v,model));
      }
    }

    public InvestorCardViewHolder createViewHolder(ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      // Reuses the equity card layout. attachToRoot is false because RecyclerView adds the view
      // itself.
      View view = inflater.inflate(R.layout.equity_only_investors_card_layout, parent, false);
      return new InvestorCardViewHolder(view);
    }

    /**
     * This must match InvestorItem.getViewType for the base adapter to route investor items here.
     */
    public int getViewType() {
      return 0;
    }
  }

  /**
   * Resolves child views once per holder. Only the views this card binds are looked up from the
   * shared layout.
   */
  static class InvestorCardViewHolder extends RecyclerView.ViewHolder {

    IPruMFTextView investorName;
    IPruMFTextView folioNumber;
    IPruMFTextView investedAmt;
    IPruMFTextView totalAum;
    IPruMFTextView lastActionOnTxt;
    IPruMFTextView otmStatus;
    IPruMFTextView lumpsumButton;
    IPruMFTextView sipButton;
    ImageView callButton;
    LinearLayout lastActionLayout;
    IPruMFTextView unavailableSchemesCount;
    LinearLayout unavailableSchemesLayout;
    ImageView schemesInfoButton;
    ImageView corporateUserIcon;
    LinearLayout diversifyNowLayout;
    LinearLayout callClientLayout;

    InvestorCardViewHolder(View v) {
      super(v);

      investorName = v.findViewById(R.id.investor_name);
      folioNumber = v.findViewById(R.id.folio_number);
      investedAmt = v.findViewById(R.id.invested_amt);
      totalAum = v.findViewById(R.id.total_aum);
      lastActionOnTxt = v.findViewById(R.id.last_action_on_txt);
      otmStatus = v.findViewById(R.id.otm_status_tv);
      lumpsumButton = v.findViewById(R.id.lumpsum_button);
      sipButton = v.findViewById(R.id.sip_button);
      callButton = v.findViewById(R.id.call_button);
      lastActionLayout = v.findViewById(R.id.last_action_on_linLyt);
      unavailableSchemesCount = v.findViewById(R.id.unavailable_schemes_count);
      unavailableSchemesLayout = v.findViewById(R.id.unavailable_schemes);
      schemesInfoButton = v.findViewById(R.id.schemes_info_button);
      corporateUserIcon = v.findViewById(R.id.corporate_user);
      diversifyNowLayout = v.findViewById(R.id.diversify_now_linLyt);
      callClientLayout = v.findViewById(R.id.call_client);
    }
  }

  public static class InvestorItem implements CardItem {

    public String name;
    public String key;
    public String folioKey;
    public String schemeType;
    public DistributorProfile summary;
    public String userType;
    /**
     * This field is package-private; buildItem fills it from the summary's pending items, and the
     * delegate reads it at bind time.
     */
    String otmStatus;

    @Override public int getViewType() {
      return 0;
    }
  }
}
