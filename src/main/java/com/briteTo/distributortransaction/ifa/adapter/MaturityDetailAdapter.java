/*
 * Shows a RecyclerView list of maturity details with one header row on top and one card per item
 * below, each bound through data binding. setItems stores the full list and the shown list. search
 * runs a SearchTask that filters the full list off the main thread, then diffs the old shown list
 * against the result and swaps it in. Adapter position 0 maps to the header model passed to the
 * constructor, and each later position p maps to filteredItems at p - 1. Taps on a card's purchase
 * text and call icon go to the MaturityDetailListener.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.databinding.CesFormBinding;
import com.briteTo.databinding.CesMaturityBaseBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;
import com.briteTo.distributortransaction.ifa.diff.CesDiffCallback;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;

/**
 * Used to show the CES Maturity detail screen
 */
public class MaturityDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private MaturityDetailListener listener;
    /**
     * Model bound to the header row; set once in the constructor and not changed by setItems or
     * search.
     */
    private MaturityDetails detailItem;
    /**
     * Full list set by setItems; every search filters this list, and an empty search text returns
     * it as is.
     */
    private ArrayList<MaturityDetails> maturityItems;
    /**
     * List currently on screen; starts as the same list object as maturityItems and is replaced by
     * each published search result.
     */
    private ArrayList<MaturityDetails> filteredItems;
    /**
     * Last started search, kept so a newer search can cancel it before starting its own.
     */
    private SearchTask searchTask;
    /**
     * Used only to resolve colors and drawables for the status label.
     */
    private Context context;

    public MaturityDetailAdapter(MaturityDetails header, Context context, MaturityDetailListener listener) {
        this.detailItem = header;
        this.context = context;
        this.listener = listener;
    }

    public void setItems(ArrayList<MaturityDetails> maturityDetails) {
        this.maturityItems = maturityDetails;
        this.filteredItems = maturityDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so position 0 alone gets the header layout and
        // every other value goes to the detail layout; holders are reused only for the same
        // position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;

        switch (viewType) {
            case 0:
                viewHolder = new MaturityHeaderViewHolder(layoutInflater.inflate(R.layout.ces_for_matured_detail_header_layout, parent, false));
                break;
            default:
                viewHolder = new MaturityDetailViewHolder(layoutInflater.inflate(R.layout.ces_matured_card_detail_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type equals the position, so the header branch runs only for position 0.
        switch (holder.getItemViewType()) {
            case 0:
                MaturityHeaderViewHolder headerViewHolder = (MaturityHeaderViewHolder) holder;
                headerViewHolder.bind(detailItem);
                break;

            default:
                MaturityDetailViewHolder detailViewHolder = (MaturityDetailViewHolder) holder;
                if (filteredItems != null && filteredItems.size() > 0) {
                    // Position 1 is the first item because the header takes position 0; with three
                    // items, positions 1 to 3 read indices 0 to 2.
                    MaturityDetails item = filteredItems.get(position - 1);
                    // Set before bind so the status label's background and text color match the
                    // item's switch availability.
                    setStatusStyle(((MaturityDetailViewHolder) holder).otmStatus, item.getSwitchAvailability());
                    detailViewHolder.bind(item);
                }
                // The listeners capture this bind's position and read filteredItems when tapped,
                // so they report whichever item sits at that index in the list shown at tap time.
                detailViewHolder.purchaseText.setOnClickListener(view -> listener.onInvestorSelected(filteredItems.get(position - 1)));
                detailViewHolder.callIcon.setOnClickListener(view -> listener.onHeaderClick(filteredItems.get(position - 1).getComments()));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the header; before setItems is called the list is empty, header
        // included.
        return filteredItems != null ? filteredItems.size() + 1 : 0;
    }

    /**
     * Search result based on search text and search type
     *
     * @param text search keyword that is typed in edit text
     * @param type search type which is selected
     */
    public void search(String text, int type) {
        // Cancelling the old task keeps an older, slower search from overwriting the result of the
        // newer one.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        // A fresh task each time because an AsyncTask can be executed only once; the search type
        // picks which fields filter checks.
        searchTask = new SearchTask(type);
        searchTask.execute(text);
    }

    /**
     * The listener class which will notify when Any of the item is selected by the user
     */
    public interface MaturityDetailListener {
        /**
         * Receives the item whose purchase text was tapped.
         */
        void onInvestorSelected(MaturityDetails maturityItem);
        /**
         * Receives the comments of the item whose call icon was tapped.
         */
        void onHeaderClick(String comment);
    }

    /**
     * This is a generic viewholder which will display the actual data
     */
    private class MaturityDetailViewHolder extends RecyclerView.ViewHolder {

        private final CesFormBinding binding;
        private ImageView callIcon;
        private IPruMFTextView purchaseText;
        private IPruMFTextView otmStatus;

        public MaturityDetailViewHolder(View itemView) {
            super(itemView);
            this.binding = (CesFormBinding) DataBindingUtil.bind(itemView);
            // Looked up directly because onBindViewHolder sets their click listeners and status
            // style outside the binding.
            this.callIcon = (ImageView) itemView.findViewById(R.id.call_icon);
            this.purchaseText = (IPruMFTextView) itemView.findViewById(R.id.txtPurchase);
            this.otmStatus = (IPruMFTextView) itemView.findViewById(R.id.ces_otm_status);
        }

        public void bind(MaturityDetails item) {
            binding.setItem(item);
            binding.executePendingBindings();

        }
    }

    /**
     * This is a generic viewholder which will display the Header of the screen
     */
    private class MaturityHeaderViewHolder extends RecyclerView.ViewHolder {

        private final CesMaturityBaseBinding binding;

        public MaturityHeaderViewHolder(View itemView) {
            super(itemView);
            this.binding = (CesMaturityBaseBinding) DataBindingUtil.bind(itemView);
        }

        public void bind(MaturityDetails item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    /**
     * This class is used to search on simple string array based on the current search text and the type
     */
    class SearchTask extends AsyncTask<String, ArrayList<MaturityDetails>, ArrayList<MaturityDetails>> {

        /**
         * Compared against R.id.folio and R.id.name; any other value makes filter skip every item
         * for a non-empty search.
         */
        private int searchType;

        public SearchTask(int type) {
            this.searchType = type;
        }

        @Override
        protected ArrayList<MaturityDetails> doInBackground(String... strings) {
            return filter(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<MaturityDetails> fundMaturity) {
            publishResults(fundMaturity);
        }

        /**
         * Filter the result based on the search text and search type
         *
         * @param data Search text that is entered by the user
         * @return Filtered list which matches with the search keyword
         */
        protected ArrayList<MaturityDetails> filter(String... data) {
            ArrayList<MaturityDetails> filteredList;
            // Only the first argument is used; search always executes the task with one text.
            String search = data[0];
            if (!TextUtils.isEmpty(search)) {
                filteredList = new ArrayList<>();
                for (MaturityDetails maturity : maturityItems) {
                    if (isCancelled()) {
                        // Returning early stops the loop; a cancelled AsyncTask gets onCancelled
                        // instead of onPostExecute, so this null is never published.
                        return null;
                    }
                    switch (searchType) {
                        // Folio search skips the name check and goes on to the scheme code check
                        // below.
                        case R.id.folio:
                            break;
                        case R.id.name:
                            String name = maturity.getProductName();
                            if (name.toUpperCase().contains(search.toUpperCase())) {
                                filteredList.add(maturity);
                                // Continue keeps an item that matches on both name and scheme code
                                // from being added twice; text "ab" with product "Abc" adds the
                                // item here and skips the later check.
                                continue;
                            }
                            break;
                        default:
                            // Unknown search types skip the item, so nothing matches.
                            continue;
                    }
                    // Both search types also match on the folio number
                    String folioNumber = maturity.getSchemeCode();
                    if (folioNumber.toUpperCase().contains(search.toUpperCase())) {
                        filteredList.add(maturity);
                    }
                }
            } else {
                // An empty or null text restores the full list object itself.
                filteredList = maturityItems;
            }

            return filteredList;
        }

        /**
         * Show the filtered result after search is performed
         *
         * @param results Filtered Result
         */
        protected void publishResults(ArrayList<MaturityDetails> results) {
            // The diff runs on the main thread against the list still on screen, and the adapter
            // is notified before filteredItems is replaced.
            android.support.v7.util.DiffUtil.calculateDiff(new CesDiffCallback(filteredItems, results)).dispatchUpdatesTo(MaturityDetailAdapter.this);
            filteredItems = results;
        }
    }

    private void setStatusStyle(final IPruMFTextView textView, String otmStatus) {
        // Only the two known status strings, compared ignoring case, change the label; any other
        // value leaves the background and color the view already had.
        if (otmStatus.equalsIgnoreCase("Available")) {//Available
            setBackgroundResource(textView,
                    R.drawable.investor_otm_status_green);
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else if (otmStatus.equalsIgnoreCase("Not Available")) {//Not Available
            setBackgroundResource(textView,
                    R.drawable.otm_status_not_avilable_background);
            textView.setTextColor(ContextCompat.getColor(context, R.color.sip_cardview_label_color));
        }
    }

    private void setBackgroundResource(IPruMFTextView textView, int background) {
        // setBackground exists only from API 16 (Jelly Bean), so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackgroundDrawable(ContextCompat
                    .getDrawable(context, background));
        } else {
            textView.setBackground(ContextCompat
                    .getDrawable(context, background));
        }
    }
}
