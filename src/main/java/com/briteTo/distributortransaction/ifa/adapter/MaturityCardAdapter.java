package com.briteTo.distributortransaction.ifa.adapter;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.CesMaturityCardBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;
import com.briteTo.distributortransaction.ifa.diff.CesSwappedDiffCallback;

import java.util.ArrayList;

/**
 * Shows fund maturities with a filter on fund name. maturityItems is the full list and
 * filteredItems holds the rows on screen.
 */
public class MaturityCardAdapter extends RecyclerView.Adapter {

    private MaturityCardListener listener;
    private ArrayList<FundMaturity> maturityItems;
    private ArrayList<FundMaturity> filteredItems;
    private SearchTask searchTask;

    public MaturityCardAdapter(MaturityCardListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardViewHolder((MaturityCardViewHolder) holder, position);
    }

    public void setItems(ArrayList<FundMaturity> items) {
        this.maturityItems = items;
        // Both fields share this instance until a non-empty search produces a new list.
        this.filteredItems = items;
        notifyDataSetChanged();
    }

    public MaturityCardViewHolder createCardViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new MaturityCardViewHolder(
                layoutInflater.inflate(R.layout.ces_for_maturity_card_layout, parent, false)
        );
    }

    public void bindCardViewHolder(MaturityCardViewHolder holder, int position) {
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
     * Search result based on search text and search type
     *
     * @param text search keyword that is typed in edit text
     * @param type search type which is selected
     */
    public void search(String text, int type) {
        if (searchTask != null) {
            // A cancelled AsyncTask never reaches onPostExecute. An older search therefore cannot
            // overwrite a newer result.
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(type);
        searchTask.execute(text);
    }

    /**
     * The ViewHolder which is displaying a maturity card
     */
    class MaturityCardViewHolder extends RecyclerView.ViewHolder {

        private CesMaturityCardBinding binding;

        MaturityCardViewHolder(View itemView) {
            super(itemView);
            binding = (CesMaturityCardBinding) DataBindingUtil.bind(itemView);
            // The tapped item is read from filteredItems, so it follows the current filter.
            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onMaturitySelected(filteredItems.get(getAdapterPosition()));
                }
            });
        }

        public void bind(FundMaturity maturity) {
            binding.setItem(maturity);
            binding.executePendingBindings();
        }
    }

    /**
     * The listener class which will notify when Any of the item is selected by the user
     */
    public interface MaturityCardListener {
        void onMaturitySelected(FundMaturity fundMaturity);

    }

    /**
     * This class is used to search on simple string array based on the current search text and the type
     */
    class SearchTask extends AsyncTask<String, ArrayList<FundMaturity>, ArrayList<FundMaturity>> {

        private int position;

        public SearchTask(int position) {
            this.position = position;
        }

        @Override
        protected ArrayList<FundMaturity> doInBackground(String... strings) {
            return filter(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<FundMaturity> fundMaturity) {
            publishResults(fundMaturity);
        }

        /**
         * Filter the result based on the search text
         *
         * @param data Search text that is entered by the user
         * @return Filtered list which matches with the search keyword
         */
        protected ArrayList<FundMaturity> filter(String... data) {
            ArrayList<FundMaturity> filteredList;
            String search = data[0];
            // Empty text restores the full list itself, not a copy.
            if (!TextUtils.isEmpty(search)) {
                filteredList = new ArrayList<>();
                for (FundMaturity maturity : maturityItems) {
                    if (isCancelled()) {
                        // Returning null is harmless because a cancelled task does not deliver its
                        // result.
                        return null;
                    }
                    String name = maturity.getFundName();
                    // This is a case-insensitive substring match on the fund name; for example,
                    // "eq" matches "Equity Fund". getFundName must not return null.
                    if (name.toUpperCase().contains(search.toUpperCase())) {
                        filteredList.add(maturity);
                    }
                }
            } else {
                filteredList = maturityItems;
            }

            return filteredList;
        }

        /**
         * Show the filtered result after search is performed
         *
         * @param results Filtered Result
         */
        protected void publishResults(ArrayList<FundMaturity> results) {
            android.support.v7.util.DiffUtil.calculateDiff(new CesSwappedDiffCallback(results, filteredItems)).dispatchUpdatesTo(MaturityCardAdapter.this);
            // filteredItems is replaced only after the diff has been built from its old value.
            filteredItems = results;
        }
    }
}
