package com.briteTo.distributortransaction.ifa.adapter;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.AbstractCesMaturityItemBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturitySummary;
import com.briteTo.distributortransaction.ifa.diff.ContactDiffCallback;

import java.util.ArrayList;

/**
 * Shows fund maturity summaries with a text filter. maturedItems is the full list and
 * filteredItems holds the rows on screen.
 */
public class MaturedCardAdapter extends RecyclerView.Adapter {
    private MaturedCardClickListener listener;
    private ArrayList<FundMaturitySummary> maturedItems;
    private ArrayList<FundMaturitySummary> filteredItems;
    private SearchTask searchTask;

    public MaturedCardAdapter(MaturedCardClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardViewHolder((MaturedCardViewHolder) holder, position);
    }

    public MaturedCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new MaturedCardViewHolder(
                layoutInflater.inflate(R.layout.ces_matured_card_layout, parent, false)
        );
    }

    public void bindCardViewHolder(MaturedCardViewHolder holder, int position) {
        // An unset or empty list binds nothing.
        if (filteredItems != null && filteredItems.size() > 0) {
            holder.bind(filteredItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Only filtered rows are counted. The count is zero until setItems has been called.
        return filteredItems != null ? filteredItems.size() : 0;
    }

    /**
     * Both fields share this instance until a non-empty search produces a new list.
     */
    public void setItems(ArrayList<FundMaturitySummary> items) {
        this.maturedItems = items;
        this.filteredItems = items;
        notifyDataSetChanged();
    }

    /**
     * Search result based on search text and search type
     *
     * @param text search keyword that is typed in edit text
     * @param type search type which is selected
     */
    public void search(String text, int type) {
        // A cancelled AsyncTask never reaches onPostExecute. An older, slower search therefore
        // cannot overwrite a newer result.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(type);
        searchTask.execute(text);
    }

    /**
     * The ViewHolder which is displaying a matured card
     */
    class MaturedCardViewHolder extends RecyclerView.ViewHolder {

        private AbstractCesMaturityItemBinding binding;

        MaturedCardViewHolder(View itemView) {
            super(itemView);
            binding = (AbstractCesMaturityItemBinding) DataBindingUtil.bind(itemView);

            // The tapped item is read from filteredItems, so it follows the current filter.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(filteredItems.get(getAdapterPosition()));
                }
            });
        }

        public void bind(FundMaturitySummary item) {
            binding.setModel(item);
            binding.executePendingBindings();
        }
    }

    /**
     * The listener class which will notify when Any of the item is selected by the user
     */
    public interface MaturedCardClickListener {
        void onItemClick(FundMaturitySummary item);

    }

    /**
     * This class is used to search on simple string array based on the current search text and the type
     */
    class SearchTask extends AsyncTask<String, ArrayList<FundMaturitySummary>, ArrayList<FundMaturitySummary>> {

        private int position;

        public SearchTask(int position) {
            this.position = position;
        }

        @Override
        protected ArrayList<FundMaturitySummary> doInBackground(String... strings) {
            return filter(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<FundMaturitySummary> fundMaturity) {
            publishResults(fundMaturity);
        }

        /**
         * Filter the result based on the search text
         *
         * @param data Search text that is entered by the user
         * @return Filtered list which matches with the search keyword
         */
        protected ArrayList<FundMaturitySummary> filter(String... data) {
            ArrayList<FundMaturitySummary> filteredList;
            // Only the first argument is used as the search text.
            String search = data[0];
            // Empty text restores the full list itself, not a copy.
            if (!TextUtils.isEmpty(search)) {
                filteredList = new ArrayList<>();
                for (FundMaturitySummary maturity : maturedItems) {
                    if (isCancelled()) {
                        // Returning null is harmless because a cancelled task does not deliver its
                        // result.
                        return null;
                    }
                    String name = maturity.getFundCode();
                    // This is a case-insensitive substring match on the fund code; for example,
                    // "abc" matches "XABC1". getFundCode must not return null.
                    if (name.toUpperCase().contains(search.toUpperCase())) {
                        filteredList.add(maturity);
                    }
                }
            } else {
                filteredList = maturedItems;
            }

            return filteredList;
        }

        /**
         * Show the filtered result after search is performed
         *
         * @param results Filtered Result
         */
        protected void publishResults(ArrayList<FundMaturitySummary> results) {
            // The diff captures the old filteredItems, so the callback has to be built before the
            // field is replaced.
            android.support.v7.util.DiffUtil.calculateDiff(new ContactDiffCallback(filteredItems, results)).dispatchUpdatesTo(MaturedCardAdapter.this);
            filteredItems = results;
        }
    }
}
