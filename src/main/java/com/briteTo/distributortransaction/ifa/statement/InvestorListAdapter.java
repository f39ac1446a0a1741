/*
 * Shows TransactionOrder entries as investor cards in a ListView and narrows them with a Filter.
 * The filter keeps entries whose status, read from getContactEmail, matches a status selected
 * through setFilters. For a non-empty query it also requires the chosen field to contain the
 * query, ignoring case. getView, getCount and getItem all read the filtered list, which starts as
 * the full list passed in. Card, mail and call taps go by position to the context, which must
 * implement ItemActionListener.
 */
package com.briteTo.distributortransaction.ifa.statement;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.transaction.model.TransactionOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the ListView that displays investor details.
 */
public class InvestorListAdapter extends ArrayAdapter implements Filterable {

    private LayoutInflater inflater;
    private List<TransactionOrder> investors;
    /**
     * Both start as the same list object passed to the constructor; filtering never modifies
     * investors and only replaces filteredInvestors with a new list.
     */
    private List<TransactionOrder> filteredInvestors;

    private boolean filterByName;
    private boolean filterByFolio;
    private boolean filterByPan;
    private boolean filterByPhone;
    private boolean filterByEmail;

    /**
     * Status strings compared against each investor's status. They stay null until setFilters
     * runs, and equalsIgnoreCase(null) is false, so filtering before then yields an empty list.
     */
    private String statusActive;
    private String statusPending;
    private String statusRejected;
    private String statusCeased;
    private String statusNotRegistered;
    private String rejectedLabel;
    private String unregisteredLabel;
    private ItemActionListener listener;

    public InvestorListAdapter(Context context, List<TransactionOrder> filteredInvestors) {
        // Resource id 0 is passed because getView inflates its own row layout and never uses
        // ArrayAdapter's.
        super(context, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.investors = filteredInvestors;
        this.filteredInvestors = this.investors;
        rejectedLabel = context.getString(R.string.investor_status_rejected);
        unregisteredLabel = context.getString(R.string.investor_status_unregister);
        // The cast throws ClassCastException unless the context implements ItemActionListener, so
        // the adapter must be created from such an activity.
        listener = (ItemActionListener) context;
    }

    @Override
    public android.view.View getView(final int position, View convertView, ViewGroup parent) {
        final TransactionOrder investor = filteredInvestors.get(position);
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_search_all_investors_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.investor_name);
            holder.folioView = (TextView) convertView.findViewById(R.id.investor_folio);
            holder.panView = (TextView) convertView.findViewById(R.id.investor_pan);
            holder.statusView = (TextView) convertView.findViewById(R.id.investor_otm_status);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.call_iv);
            holder.mailIcon = (ImageView) convertView.findViewById(R.id.mail_iv);
            holder.detailsCard = (LinearLayout)convertView.findViewById(R.id.investor_details_card_linLyt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(investor.getFundName());
        // Shows the tertiary and primary codes joined by a slash; for example "F1" and "P9" give
        // "F1/P9".
        holder.folioView.setText(investor.getTertiaryCode() + "/" + investor.getPrimaryCode());
        holder.panView.setText(investor.getClientName());
        holder.statusView.setBackgroundResource(statusColorRes(investor.getContactEmail()));
        // The status must be non-null here and in statusColorRes. "ceased" displays the rejected
        // label and "Not Registered" displays its resource label; any other status shows as
        // received.
        if (investor.getContactEmail().equalsIgnoreCase("ceased")){
            holder.statusView.setText(rejectedLabel);
        } else if (investor.getContactEmail().equalsIgnoreCase("Not Registered")) {
            holder.statusView.setText(unregisteredLabel);
        } else {
            holder.statusView.setText(investor.getContactEmail());
        }

        // Listeners are set again on every bind, so a recycled row reports its current position.
        // That position indexes the filtered list, not the list passed to the constructor.
        holder.detailsCard.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDetailsClicked(position);
            }
        });
        bindMailIcon(holder, investor);
        bindCallIcon(holder, investor);
        holder.mailIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMailClicked(position);
            }
        });
        holder.callIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallClicked(position);
            }
        });

        return convertView;
    }

    private void bindMailIcon(ViewHolder holder, TransactionOrder investor) {
        // The mail icon is active only when the secondary code is non-empty; the call icon below
        // follows the account number the same way.
        if (TextUtils.isEmpty(investor.getSecondaryCode())) {
            holder.mailIcon.setImageResource(R.drawable.icn_mail_inactive);
        } else {
            holder.mailIcon.setImageResource(R.drawable.icn_mail_active);
        }
    }

    private void bindCallIcon(ViewHolder holder, TransactionOrder investor) {
        if (TextUtils.isEmpty(investor.getAccountNo())) {
            holder.callIcon.setImageResource(R.drawable.icn_call_inactive);
        } else {
            holder.callIcon.setImageResource(R.drawable.icn_call_active);
        }
    }

    private int statusColorRes(String assetValue) {
        int statusColor;
        // Matching is on the lower-cased status, so "Active", "REJECTED", "Ceased" and "Pending"
        // all find a case. An unmatched status gets 0, and setBackgroundResource(0) clears the
        // background.
        switch (assetValue.toLowerCase()) {
            case "active":
                statusColor = R.drawable.investor_otm_status_green;
                break;

            case "rejected":
            case "ceased":
                statusColor = R.drawable.investor_otm_status_red;
                break;

            case "pending":
                statusColor = R.drawable.investor_otm_status_orange;
                break;

            default:
                statusColor = 0;
                break;

        }
        // Checked after the switch because "Not Registered" lowercases to "not registered", which
        // no case lists; it gets the blue background.
        if (assetValue.equalsIgnoreCase("Not Registered"))
            statusColor = R.drawable.investor_otm_status_blue;

        return statusColor;
    }

    @Override
    public int getCount() {
        return filteredInvestors.size();
    }

    @Override
    public Object getItem(int position) {
        return getInvestorAt(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                if (prefix.length() > 0) {
                    final String prefixLc = prefix.toString().toLowerCase();
                    ArrayList<TransactionOrder> filteredData = new ArrayList<>();
                    for (TransactionOrder investor : investors) {
                        String status = investor.getContactEmail();
                        boolean isStatus = status.equalsIgnoreCase(statusActive) || status.equalsIgnoreCase(statusPending) || status.equalsIgnoreCase(statusRejected) || status.equalsIgnoreCase(statusCeased)|| status.equalsIgnoreCase(statusNotRegistered);
                        if (isStatus) {
                            String key;
                            // One field is searched, chosen by the first set flag in the order
                            // name, folio, phone, email; with none of these set, the client name
                            // is searched.
                            if (filterByName) {
                                key = investor.getFundName();
                            } else if (filterByFolio) {
                                key = investor.getTertiaryCode();
                            } else if (filterByPhone) {
                                key = investor.getAccountNo();
                            } else if (filterByEmail) {
                                key = investor.getSecondaryCode();
                            } else {
                                key = investor.getClientName();
                            }

                            if (TextUtils.isEmpty(key)) {
                                key = "";
                            }
                            // Substring match in lower case. With the folio flag and the active
                            // status selected, query "ra" keeps an "Active" investor whose
                            // tertiary code is "RA123". A null or empty key becomes "" and never
                            // matches a non-empty query.
                            final String valueText = key.toLowerCase();
                            if (valueText.contains(prefixLc)) {
                                filteredData.add(investor);
                            }
                        }
                    }
                    results.values = filteredData;
                    results.count = filteredData.size();
                } else {
                    // An empty query keeps every investor whose status is selected, in the
                    // original order.
                    final ArrayList<TransactionOrder> filteredData = new ArrayList<>();
                    for (TransactionOrder investor : investors) {
                        String status = investor.getContactEmail();
                        boolean isStatus = status.equalsIgnoreCase(statusActive) || status.equalsIgnoreCase(statusPending) || status.equalsIgnoreCase(statusRejected) || status.equalsIgnoreCase(statusCeased)|| status.equalsIgnoreCase(statusNotRegistered);
                        if (isStatus) {
                            filteredData.add(investor);
                        }
                    }
                    results.values = filteredData;
                    results.count = filteredData.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; the cast relies on performFiltering storing an
                // ArrayList in values on both paths.
                filteredInvestors = (ArrayList<TransactionOrder>) results.values;
                if (filteredInvestors != null) {
                    notifyDataSetChanged();
                }
            }
        };

    }

    private static class ViewHolder {
        TextView nameView;
        TextView folioView;
        TextView panView;
        TextView statusView;
        ImageView callIcon;
        ImageView mailIcon;
        LinearLayout detailsCard;
    }

    public TransactionOrder getInvestorAt(int index) {
        return filteredInvestors.get(index);
    }

    /**
     * Only stores the criteria; nothing is refiltered until getFilter().filter is called again.
     */
    public void setFilters(boolean filterByName, boolean filterByFolio, boolean filterByPan,
                           boolean filterByPhone, boolean filterByEmail, boolean statusActive,
                           boolean statusPending, boolean statusRejected, boolean unregisteredRef) {
        this.filterByName = filterByName;
        this.filterByFolio = filterByFolio;
        this.filterByPan = filterByPan;
        this.filterByPhone = filterByPhone;
        this.filterByEmail = filterByEmail;
        setStatusFilters(statusActive, statusPending, statusRejected, unregisteredRef);
    }

    // The rejected flag also selects ceased investors
    private void setStatusFilters(boolean statusActive, boolean statusPending, boolean statusRejected, boolean unregisteredRef) {
        // A cleared flag stores "" rather than null, so the filter's equalsIgnoreCase checks fail
        // for any non-empty status.
        this.statusActive = (statusActive) ? "active" : "";
        this  .statusPending = (statusPending) ? "pending" : "";
        this.statusRejected = (statusRejected) ? "rejected" : "";
        this.statusCeased = (statusRejected) ? "ceased" : "";
        this.statusNotRegistered = (unregisteredRef) ? "Not Registered" : "";
    }

    /**
     * Positions passed here index the filtered list shown at the time of the tap.
     */
    public interface ItemActionListener{
        void onDetailsClicked(int position);
        void onMailClicked(int position);
        void onCallClicked(int position);
    }
}
