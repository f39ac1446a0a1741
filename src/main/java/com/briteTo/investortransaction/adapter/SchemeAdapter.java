/*
 * Shows portfolio schemes as cards in a RecyclerView, sorted by fund name when built and narrowed
 * by a case-insensitive fund-name search. Two lists are kept: schemes holds everything, and
 * filteredSchemes holds what is shown. Binding, counting and click lookups all read
 * filteredSchemes, which the Filter replaces whenever it publishes results. The detailed flag
 * chooses whether each card shows its asset-type row or a plain arrow. Amounts are rounded to
 * whole numbers and grouped as the last three digits, then pairs of digits.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.investortransaction.model.PortfolioScheme;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Recycler view adapter for portfolio schemes, filterable by fund name
 */
public class SchemeAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * The full list the filter searches; after construction it is the caller's own list, sorted in
     * place.
     */
    private List<PortfolioScheme> schemes = new ArrayList<>();
    private LayoutInflater inflater;
    private OnSchemeClickListener listener;
    private Resources resources;
    private Typeface rupeeTypeface;
    /**
     * The list currently on screen; positions from bind and click index into it, and a filter
     * result can set it to null.
     */
    private ArrayList<PortfolioScheme> filteredSchemes;
    /**
     * When true, cards show the asset-type container with a shortened asset name; when false, they
     * hide it and show the arrow instead.
     */
    private boolean detailed = false;

    public interface OnSchemeClickListener {
        public void onSchemeClick(View view, int position, PortfolioScheme scheme);
    }

    public void setListener(OnSchemeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches a card's views and sends taps on the whole card to the adapter's listener.
     */
    public class SchemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public IPruMFTextView assetName;
        public IPruMFTextView fundName;
        public IPruMFTextView investmentPercentage;
        public IPruMFTextView amountInvested;
        public IPruMFTextView currentValue;
        public IPruMFTextView xirr;
        public IPruMFTextView currentValueRupee;
        public IPruMFTextView amountInvestedRupee;
        public ImageView assetTypeArrow;
        public ImageView arrow;
        public CardView schemeCard;
        public LinearLayout assetTypeContainer;

        public SchemeViewHolder(View itemView) {
            super(itemView);
            assetName = (IPruMFTextView) itemView.findViewById(R.id.asset_name_textview);
            fundName = (IPruMFTextView) itemView.findViewById(R.id.fund_name_textview);
            investmentPercentage = (IPruMFTextView) itemView.findViewById(R.id.investment_percentage_textview);
            amountInvested = (IPruMFTextView) itemView.findViewById(R.id.amount_invested_textview);
            currentValue = (IPruMFTextView) itemView.findViewById(R.id.current_value_text_view);
            xirr = (IPruMFTextView) itemView.findViewById(R.id.xirr_textview);
            currentValueRupee = (IPruMFTextView) itemView.findViewById(R.id.current_value_rupee_view);
            amountInvestedRupee = (IPruMFTextView) itemView.findViewById(R.id.amount_invested_rupee_view);
            assetTypeArrow = (ImageView) itemView.findViewById(R.id.asset_type_arrow);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            schemeCard = (CardView) itemView.findViewById(R.id.scheme_list_parent);
            assetTypeContainer = (LinearLayout) itemView.findViewById(R.id.asset_type_container);
            schemeCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that has been removed or is not yet laid out reports NO_POSITION, so the
            // tap is dropped instead of indexing the list with -1; the listener is optional.
            if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onSchemeClick(v, getAdapterPosition(), filteredSchemes.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSchemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindScheme((SchemeViewHolder)holder, position);
    }

    public SchemeAdapter(Context context, List<PortfolioScheme> schemes, boolean detailed) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
        this.schemes = schemes;
        this.detailed = detailed;
        this.filteredSchemes = new ArrayList<PortfolioScheme>();
        // The rupee font is loaded from assets once and shared by every row.
        this.rupeeTypeface =Typeface.createFromAsset(context.getAssets(), "rupee.ttf");
        if(this.schemes != null && this.schemes.size() >0){
            // Sorts the caller's list in place with case-sensitive compareTo, so uppercase sorts
            // before lowercase: "Zeta" comes before "alpha".
            Collections.sort(this.schemes,(a,b) -> {
                return a.getFundName().compareTo(b.getFundName());
            });
        }
        // Filled after sorting, so the visible list starts in the same order as the full list.
        this.filteredSchemes.addAll(schemes);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (schemes!= null && schemes.size() >0){
                    if (charSequence.length() > 0) {
                        String query = charSequence.toString().toLowerCase();
                        ArrayList<PortfolioScheme> tempList = new ArrayList<>();
                        for (PortfolioScheme scheme : schemes) {
                            // Both sides are lowercased, so the query "Eq" matches "Large Cap
                            // Equity".
                            if (scheme.getFundName().toLowerCase().contains(query)) {
                                tempList.add(scheme);
                            }
                        }
                        filterResults.values = tempList;
                        filterResults.count = tempList.size();
                    } else {
                        // An empty query hands back the same list object, so afterwards
                        // filteredSchemes and schemes refer to one list.
                        filterResults.values = schemes;
                        filterResults.count = schemes.size();
                    }
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
                // Runs on the main thread and swaps the visible list; the cast needs the values to
                // be an ArrayList.
                filteredSchemes = (ArrayList<PortfolioScheme>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public SchemeViewHolder createSchemeViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.viewportfolio_scheme_list_item, parent, false);

        return new SchemeViewHolder(view);
    }

    public void bindScheme(SchemeViewHolder holder, int position) {
        // Reads the filtered list, so positions always match what getItemCount reported.
        PortfolioScheme scheme = filteredSchemes.get(position);
        if(scheme != null) {
            holder.amountInvested.setText(formatAmount(scheme.getAmountInvested()));
            holder.currentValue.setText(formatAmount(scheme.getCurrentValue()));
            holder.fundName.setText(scheme.getFundName());
            holder.xirr.setText(scheme.getXirr());
            holder.investmentPercentage.setText(scheme.getInvestmentPercentage());
            // Both currency-symbol views get the shared rupee font so the symbol renders.
            holder.currentValueRupee.setTypeface(rupeeTypeface);
            holder.amountInvestedRupee.setTypeface(rupeeTypeface);
            if(detailed) {
                holder.assetTypeContainer.setVisibility(View.VISIBLE);
                holder.assetTypeArrow.setVisibility(View.VISIBLE);
                // If the asset name contains the funds label, that text is replaced by the fund
                // label; otherwise the name is shown as is.
                holder.assetName.setText((scheme.getAssetName().contains(resources.getString(R.string.funds_label)))?scheme.getAssetName().replace(resources.getString(R.string.funds_label), resources.getString(R.string.fund_label)):scheme.getAssetName());
            } else {
                // Hides the asset-type container and shows the plain arrow instead.
                holder.assetTypeContainer.setVisibility(View.GONE);
                holder.arrow.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Returns the number of schemes currently shown, or 0 when there is no filtered list.
     */
    @Override
    public int getItemCount() {
        // The null check covers a filter pass that published no list.
        return filteredSchemes != null ?filteredSchemes.size():0;
    }

    /**
     * Formats a rounded amount as a whole number with grouping separators.
     */
    private String formatAmount(Double total) {
        // The "#" pattern has no fraction digits and no grouping, so the value becomes a bare
        // whole number using DecimalFormat's default half-even rounding.
        DecimalFormat decimalFormat = new DecimalFormat("#");
        String digits = decimalFormat.format(EmployeeIdUtils.roundHalfEven(total));
        // Uses the formatter's locale grouping separator, so the digit grouping follows the user's
        // locale.
        return groupInTwos(digits, decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
    }

    /**
     * Groups the last three digits, then every two digits before them.
     */
    private static String groupInTwos(String digits, char separator) {
        int start = 0;
        // Skips leading non-digit characters such as a minus sign, so no separator is ever placed
        // right after it.
        while (start < digits.length() && !Character.isDigit(digits.charAt(start))) {
            start++;
        }
        StringBuilder builder = new StringBuilder(digits);
        // Inserts from right to left so earlier positions are not shifted. For "1234567": pos 4
        // gives "1234,567", pos 2 gives "12,34,567", then pos 0 stops. For "-1234": start is 1,
        // pos 2 gives "-1,234", then pos 0 stops.
        for (int pos = digits.length() - 3; pos > start; pos -= 2) {
            builder.insert(pos, separator);
        }
        return builder.toString();
    }
}
