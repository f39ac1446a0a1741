/*
 * Shows the investors holding a scheme as a list with a fixed message row, a fixed header row
 * bound to a scheme summary, and one card per investor, with background filtering by name or
 * folio. setItems installs the full list and makes it the current filtered list. search runs an
 * AsyncTask that builds a new filtered list off the main thread. applyResult then swaps that list
 * in and dispatches a DiffUtil diff shifted by the two fixed rows. Adapter positions and
 * filteredItems indexes therefore differ by two, and taps on a card resolve the investor from the
 * holder's position at click time.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.databinding.CesBindingBase;
import com.briteTo.databinding.IfaTransactionBinding;
import com.briteTo.distributortransaction.ifa.diff.QueryDiffCallback;
import com.briteTo.distributortransaction.ifa.databinding.FundSummary;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;

public class InvestorsForSchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = InvestorsForSchemeAdapter.class.getSimpleName();

    /**
     * Receives investor selections and, from the call icon, the tapped investor's mobile number.
     */
    private OnInvestorActionListener listener;

    /**
     * Source list for filtering. It is the same list object given to setItems, and the background
     * task reads it.
     */
    private ArrayList<FundSummary> allItems;

    /**
     * The investors currently displayed. It starts as the same list as allItems and is replaced by
     * each filter result.
     */
    private ArrayList<FundSummary> filteredItems;

    private FundSummary headerItem;

    /**
     * Only the latest task is kept, so a new search can cancel the one still running.
     */
    private InvestorFilterTask searchTask;

    public InvestorsForSchemeAdapter(FundSummary headerItem,
                                     OnInvestorActionListener listener) {
        this.headerItem = headerItem;
        this.listener = listener;
    }

    /**
     * Until setItems is called, getItemCount is 0, so even the message and header rows are hidden.
     */
    public void setItems(ArrayList<FundSummary> items) {
        this.allItems = items;
        this.filteredItems = items;
        notifyDataSetChanged();
    }

    /**
     * View type equals position, so onCreateViewHolder sees 0 for the message row, 1 for the
     * header, and 2 or more for cards.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Two extra rows: the message at position 0 and the header at position 1
    @Override
    public int getItemCount() {
        return (filteredItems != null) ? filteredItems.size() + 2 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: {
                View view = layoutInflater.inflate(R.layout.investors_for_scheme_message_layout,
                        parent, false);
                return new InvestorMessageViewHolder(view);
            }
            case 1: {
                View view = layoutInflater.inflate(R.layout.investors_for_scheme_header_layout,
                        parent, false);
                return new InvestorHeaderViewHolder(view);
            }
            // Any type above 1 is a card. Because each card position has its own view type, the
            // card layout is inflated per position.
            default: {
                View view = layoutInflater.inflate(R.layout.investors_for_scheme_card_detail_layout,
                        parent, false);
                return new InvestorCardViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case 0: {
                InvestorMessageViewHolder holder = ((InvestorMessageViewHolder) viewHolder);
                holder.onBind();
                break;
            }
            case 1: {
                InvestorHeaderViewHolder holder = ((InvestorHeaderViewHolder) viewHolder);
                // With no header item, the header row is left unbound.
                if (headerItem != null) {
                    holder.bind(headerItem);
                }
                break;
            }
            default: {
                InvestorCardViewHolder holder = ((InvestorCardViewHolder) viewHolder);
                if (filteredItems != null) {
                    if (filteredItems.size() > 0) {
                        // Card rows start at position 2, so position 5 shows filteredItems index
                        // 3.
                        holder.bind(filteredItems.get(position - 2));
                    }

                    ((InvestorCardViewHolder) viewHolder).triggerView.setOnClickListener(v -> {
                        // The position is read at click time because later diffs can move the row.
                        // This check rejects the two fixed rows and also NO_POSITION (-1), which
                        // getAdapterPosition returns for a holder with no current position.
                        int current = holder.getAdapterPosition();
                        if (current < 2) {
                            return;
                        }
                        listener.onInvestorSelected(filteredItems.get(current - 2));
                    });
                    ((InvestorCardViewHolder) viewHolder).callIcon.setOnClickListener(v ->{
                        // Applies the same position check as the trigger view, then passes this
                        // card's mobile number to onSearchTextChanged.
                        int current = holder.getAdapterPosition();
                        if (current < 2) {
                            return;
                        }
                                listener.onSearchTextChanged(filteredItems.get(current - 2).getMobileNo());
                    });

                }
                break;
            }
        }
    }

    private class InvestorHeaderViewHolder extends RecyclerView.ViewHolder {

        private final CesBindingBase binding;

        InvestorHeaderViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
        }

        public void bind(FundSummary item) {
            binding.setModel(item);
            binding.executePendingBindings();
        }
    }

    private class InvestorMessageViewHolder extends RecyclerView.ViewHolder {

        InvestorMessageViewHolder(View view) {
            super(view);
        }

        public void onBind() {

        }
    }

    private class InvestorCardViewHolder extends RecyclerView.ViewHolder {
        private final IfaTransactionBinding binding;
        private IPruMFTextView triggerView;
        private ImageView callIcon;

        InvestorCardViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            triggerView = (IPruMFTextView) view.findViewById(R.id.tom_trigger_on_maturity);
            callIcon = (ImageView) view.findViewById(R.id.tom_call_icon);
        }

        public void bind(FundSummary item) {
            binding.setViewModel(item);
            binding.executePendingBindings();
        }
    }

    /**
     * The previous task is cancelled with interruption, so AsyncTask skips its onPostExecute. Only
     * the newest search's result reaches applyResult.
     */
    public void search(String value, int searchBy) {
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new InvestorFilterTask(searchBy);
        searchTask.execute(value);
    }

    private class InvestorFilterTask extends AsyncTask<String, Void, ArrayList<FundSummary>> {

        /**
         * A view id, R.id.name or R.id.folio, that selects which field the query is matched
         * against.
         */
        int requestType;

        @Override
        protected ArrayList<FundSummary> doInBackground(String... params) {
            return filterItems(params);
        }

        @Override
        protected void onPostExecute(ArrayList<FundSummary> result) {
            applyResult(result);
        }

        InvestorFilterTask(int requestType) {
            this.requestType = requestType;
        }


        /**
         * Only the first query string is used, and a null or empty query returns allItems itself.
         * Name matching is a case-insensitive substring test: "ab" matches "Cab Co" because "AB"
         * occurs in "CAB CO". Folio matching is a case-sensitive substring test. Any other
         * requestType produces an empty list.
         */
        protected ArrayList<FundSummary> filterItems(String... queries) {
            String query = queries[0];
            ArrayList<FundSummary> filtered;
            if (TextUtils.isEmpty(query)) {
                filtered = allItems;
            } else {
                filtered = new ArrayList<>();
                for (FundSummary item : allItems) {
                    switch (requestType){
                        case R.id.name:
                            if(item.getInvestorName().toUpperCase().contains(query.toUpperCase())){
                                filtered.add(item);
                            }
                            break;
                        case R.id.folio:
                            if(item.getFolioNo().contains(query)){
                                filtered.add(item);
                            }
                            break;
                    }
                }
            }
            return filtered;
        }

        protected void applyResult(ArrayList<FundSummary> result) {
            // Runs on the main thread. The diff is taken between the current and new filtered
            // lists and dispatched, shifted past the two fixed rows, after filteredItems is replaced.
            ArrayList<FundSummary> previous = filteredItems;
            filteredItems = result;
            DiffUtil.calculateDiff(new QueryDiffCallback(previous, result)).dispatchUpdatesTo(new ShiftedListUpdateCallback(InvestorsForSchemeAdapter.this, 2));
        }
    }


    /**
     * Both callbacks are invoked on the main thread from the card click handlers.
     */
    public interface OnInvestorActionListener {
        void onInvestorSelected(FundSummary item);
        void onSearchTextChanged(String mobile);
    }
}
