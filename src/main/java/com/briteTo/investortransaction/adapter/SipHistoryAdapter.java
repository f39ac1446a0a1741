/*
 * Shows SIP records in a RecyclerView, one row each with the folio number (plus a check digit
 * after a slash when present), scheme name, start and end dates, and a rounded amount. The full
 * list sips is kept alongside filteredSips, the list on screen. A case-insensitive scheme-name
 * search replaces filteredSips when it publishes. Binding, counting and clicks all read
 * filteredSips. The selection listener is optional and is set through setListener.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.folio.FolioSchemeDetails;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SipHistoryAdapter extends RecyclerView.Adapter implements Filterable {

    private static final String TAG = SipHistoryAdapter.class.getSimpleName();
    private Context context;
    /**
     * Full list the filter searches; held by reference from the constructor.
     */
    List<FolioSchemeDetails> sips;
    /**
     * Visible list; the filter replaces it and may set it to null.
     */
    List<FolioSchemeDetails> filteredSips;
    private LayoutInflater inflater;
    private OnSipClickListener listener;


    public interface OnSipClickListener {
        public void onSipSelected(int position, FolioSchemeDetails detail);
    }

    public void setListener(OnSipClickListener listener) {
        this.listener = listener;
    }

    public class SipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public IPruMFTextView folioNumber;
        public IPruMFTextView fundName;
        public IPruMFTextView startDate;
        public IPruMFTextView amountInvested;
        public IPruMFTextView endDate;

        public SipViewHolder(View itemView) {
            super(itemView);
            // Each new holder loads the rupee font from assets and applies it to the row's
            // currency symbol.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "rupee.ttf");
            TextView rupee = (TextView)itemView.findViewById(R.id.rupee_symbol);
            rupee.setTypeface(typeface);
            folioNumber = (IPruMFTextView) itemView.findViewById(R.id.sip_history_folio_number);
            fundName = (IPruMFTextView) itemView.findViewById(R.id.sip_history_fund_name);
            startDate = (IPruMFTextView) itemView.findViewById(R.id.sip_history_start_date_textview);
            amountInvested = (IPruMFTextView) itemView.findViewById(R.id.sip_history_amt_invested);
            endDate = (IPruMFTextView) itemView.findViewById(R.id.sip_history_end_date_textview);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int index = getAdapterPosition();
                // Sends the adapter position and the record at that index in the visible list.
                listener.onSipSelected(index, filteredSips.get(index));
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSipViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSip((SipViewHolder) holder, position);
    }

    public SipHistoryAdapter(Context context, List<FolioSchemeDetails> sips) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sips = sips;
        this.filteredSips = new ArrayList<>();
        // Copies the records into a new visible list; sips must not be null, because addAll
        // rejects a null collection.
        this.filteredSips.addAll(sips);
    }

    public SipViewHolder createSipViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sip_transaction_history_item, parent, false);

        return new SipViewHolder(view);
    }

    public void bindSip(SipViewHolder holder, int position) {
        String folioNumber = "";

        // Guards against a null or empty visible list, which a filter pass over an empty source
        // can produce.
        if (filteredSips != null && filteredSips.size() > 0) {
            FolioSchemeDetails sip = filteredSips.get(position);
            if (sip != null) {
                folioNumber = sip.getFolioNo();
                // Folio "12345" with check digit "6" shows "12345/6"; a null or empty check digit
                // leaves just "12345".
                if (sip.getChkDigit() != null && !TextUtils.isEmpty(sip.getChkDigit())) {
                    folioNumber = sip.getFolioNo() + "/" + sip.getChkDigit();
                }
                holder.folioNumber.setText(folioNumber);
                holder.fundName.setText(sip.getSchName());
                holder.startDate.setText(sip.getStartDate());
                holder.amountInvested.setText(this.formatAmount(sip.getAmount()));
                holder.endDate.setText(sip.getEndDate());

            }
        }
    }

    /**
     * Formats a rounded amount as a whole number with grouping separators.
     */
    private String formatAmount(Double total) {
        // DecimalFormat takes its grouping size from the last group in the pattern, which is three
        // digits, so 1234567 formats as "1,234,567" with comma grouping; there are no fraction
        // digits.
        DecimalFormat decimalFormat = new DecimalFormat("##,##,###");
        return decimalFormat.format(EmployeeIdUtils.roundHalfEven(total));
    }

    @Override
    public int getItemCount() {
        return filteredSips != null ? filteredSips.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // When sips is null or empty, values stay null, so filteredSips becomes null and
                // getItemCount returns 0.
                if (sips != null && sips.size() > 0) {
                    if (charSequence.length() > 0) {
                        String query = charSequence.toString().toLowerCase();
                        ArrayList<FolioSchemeDetails> tempList = new ArrayList<>();
                        for (FolioSchemeDetails sip : sips) {
                            // Both sides are lowercased, so "eq" matches "Equity Fund".
                            if (sip.getSchName().toLowerCase().contains(query)) {
                                tempList.add(sip);
                            }
                        }
                        filterResults.values = tempList;
                        filterResults.count = tempList.size();
                    } else {
                        // An empty query returns the same list object, so filteredSips and sips
                        // then refer to one list.
                        filterResults.values = sips;
                        filterResults.count = sips.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, final FilterResults filterResults) {
                // Runs on the main thread; the cast needs the published values to be an ArrayList.
                filteredSips = (ArrayList<FolioSchemeDetails>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
