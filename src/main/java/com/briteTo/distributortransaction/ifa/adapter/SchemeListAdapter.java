/*
 * Shows FundInfo cards and narrows them with a search that runs off the main thread. setItems
 * installs the full list as both the master list and the shown list. startSearch cancels any
 * running search and starts a SchemeSearchTask, which filters the master list in the background.
 * Back on the main thread, the task diffs the result against the shown list, dispatches the row
 * changes and then swaps the shown list. Row clicks look up the clicked entry in the shown list
 * and hand it to SchemeClickListener.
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

import com.briteTo.R;
import com.briteTo.databinding.SchemeCardBinding;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.distributortransaction.ifa.diff.QuerySwappedDiffCallback;

import java.util.ArrayList;
import java.util.Iterator;

public class SchemeListAdapter extends RecyclerView.Adapter<SchemeListAdapter.SchemeViewHolder> {
    private SchemeClickListener listener;
    /**
     * The list the rows currently show. After setItems or an empty search it is the same instance
     * as items, not a copy.
     */
    private ArrayList<FundInfo> filteredItems;
    private ArrayList<FundInfo> items;
    /**
     * The latest search. It is kept so the next startSearch can cancel it.
     */
    private SchemeSearchTask searchTask;

    public interface SchemeClickListener {
        void onSchemeClick(FundInfo fundInfo);
    }

    public SchemeListAdapter(SchemeClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<FundInfo> items) {
        this.items = items;
        this.filteredItems = items;
        // A full refresh, because the new list may differ in every row.
        notifyDataSetChanged();
    }

    @Override
    public SchemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return new SchemeViewHolder(layoutInflater.inflate(R.layout.schemes_for_tom_card_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(SchemeViewHolder holder, int position) {
        if (this.filteredItems != null && this.filteredItems.size() > 0) {
            holder.bind(this.filteredItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (this.filteredItems != null) {
            return this.filteredItems.size();
        }
        return 0;
    }

    public void startSearch(String pattern, int filterType) {
        if (this.searchTask != null) {
            // cancel(true) marks the task cancelled, and the filter loop checks isCancelled on
            // each item. A cancelled AsyncTask delivers onCancelled instead of onPostExecute, so a
            // stale result never reaches applyResult.
            this.searchTask.cancel(true);
        }
        this.searchTask = new SchemeSearchTask(filterType);
        this.searchTask.execute(pattern);
    }

    private class SchemeSearchTask extends AsyncTask<String, Void, ArrayList<FundInfo>> {
        private int filterType;

        SchemeSearchTask(int filterType) {
            this.filterType = filterType;
        }

        /**
         * Runs on a background thread and iterates items there.
         */
        protected ArrayList<FundInfo> doInBackground(String... strings) {
            return filter(strings);
        }

        /**
         * Runs on the main thread, so applyResult can notify the adapter directly.
         */
        protected void onPostExecute(ArrayList<FundInfo> result) {
            applyResult(result);
        }

        protected ArrayList<FundInfo> filter(String... strings) {
            ArrayList<FundInfo> filteredSchemes;
            String patternString = strings[0];
            // A null or empty pattern returns the master list itself rather than a copy.
            if (TextUtils.isEmpty(patternString)) {
                filteredSchemes = SchemeListAdapter.this.items;
            } else {
                ArrayList<FundInfo> searchItems = new ArrayList<>();
                Iterator it = SchemeListAdapter.this.items.iterator();
                while (it.hasNext()) {
                    FundInfo item = (FundInfo) it.next();
                    if (isCancelled()) {
                        return null;
                    }
                    // Case-insensitive substring match against getStartDate: the pattern "ab"
                    // matches "xABy".
                    if (item.getStartDate().toUpperCase().contains(patternString.toUpperCase())) {
                        searchItems.add(item);
                    }
                }
                filteredSchemes = searchItems;
            }
            return filteredSchemes;
        }

        protected void applyResult(ArrayList<FundInfo> filteredSchemes) {
            // The new result is passed first and the currently shown list second. The diff itself
            // runs on the main thread.
            DiffUtil.Callback callback = new QuerySwappedDiffCallback(filteredSchemes, SchemeListAdapter.this.filteredItems);
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            diffResult.dispatchUpdatesTo(SchemeListAdapter.this);
            // The list is swapped right after the notifications are queued. RecyclerView applies
            // them in its next layout, so rebinding reads the new list.
            SchemeListAdapter.this.filteredItems = filteredSchemes;
        }
    }

    class SchemeViewHolder extends RecyclerView.ViewHolder {
        private SchemeCardBinding binding;

        SchemeViewHolder(View itemView) {
            super(itemView);
            this.binding = (SchemeCardBinding) DataBindingUtil.bind(itemView);
            // getAdapterPosition returns NO_POSITION while an update is pending or after removal,
            // and the check skips such clicks.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    SchemeListAdapter.this.listener.onSchemeClick(SchemeListAdapter.this.filteredItems.get(position));
                }
            });
        }

        public void bind(FundInfo fund) {
            this.binding.setSchemeSummary(fund);
            // Applies the binding immediately, so a recycled card does not show its old fund for a
            // frame.
            this.binding.executePendingBindings();
        }
    }
}
