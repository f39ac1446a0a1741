/*
 * Shows a header row followed by one card per maturity summary, and filters the cards in the
 * background by product name or current value. setData stores the full list and the policy flags
 * and redraws everything. filter runs a FilterTask whose result replaces displayedItems and is
 * diffed against the old list, so rows are updated one by one instead of all at once. Cards bind
 * through data binding and send switch, rollover and call taps to an ActionListener. Switch and
 * rollover are enabled only when the policy allows them. Adapter position p maps to list index p -
 * 1 throughout because of the header.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.databinding.CesGrowthBaseBinding;
import com.briteTo.databinding.CesMaturityEditBinding;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;
import com.briteTo.distributortransaction.ifa.diff.CesUnitDiffCallback;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;

public class MaturityDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Full unfiltered list from setData; every filter run reads from this one.
     */
    private ArrayList<MaturitySummary> contacts;
    /**
     * The list currently shown; it is the same object as contacts after setData or an empty-key
     * filter, otherwise a new filtered list.
     */
    private ArrayList<MaturitySummary> displayedItems;
    private Context context;
    private ActionListener actionListener;
    /**
     * Supplies getAvailable and getSubscribable, which enable the switch and rollover actions on
     * every card; it must be set by setData before any card is bound.
     */
    private FundMaturity policy;
    private MaturitySummary headerItem;

    /**
     * The most recent filter run, kept so the next filter call can cancel it.
     */
    private FilterTask filterTask;

    public MaturityDetailsAdapter(Context context, MaturitySummary headerItem, ActionListener actionsListener) {
        super();
        this.context = context;
        this.headerItem = headerItem;
        this.actionListener = actionsListener;

    }
    /**
     * Both list fields point to the same list, so no copy is made; notifyDataSetChanged rebinds
     * every row, including the header.
     */
    public void setData(ArrayList<MaturitySummary> contacts, FundMaturity policy) {
        this.contacts = contacts;
        this.displayedItems = contacts;
        this.policy = policy;
        notifyDataSetChanged();
    }

    // Position 0 is the header; every other position is a card.
    @Override
    public int getItemViewType(int position) {
        // Since the view type equals the position, RecyclerView pools holders by position number,
        // so a holder created for position 3 is only reused for position 3.
        return position;
    }


    // One extra row for the header.
    @Override
    public int getItemCount() {
        // Before setData the count is 0, so even the header is hidden; an empty list gives 1, the
        // header alone, and 4 summaries give 5 rows.
        return displayedItems != null ? displayedItems.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Type 0 is the header; any other value, which is any card position, gets the card layout.
        switch (viewType) {
            case 0:
                vh = new HeaderViewHolder(inflater.inflate(R.layout.ces_for_maturity_detail_header_layout, parent, false));
                break;
            default:
                vh = new CardViewHolder(inflater.inflate(R.layout.ces_for_maturity_card_detail_layout, parent, false));
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                HeaderViewHolder headerHolder = (HeaderViewHolder)holder;
                // With a null header item the header row is left unbound.
                if(headerItem != null) {
                    headerHolder.bind(headerItem);
                }
                break;
            default:
                CardViewHolder cardHolder = (CardViewHolder)holder;
                if(displayedItems != null) {
                    if(displayedItems.size()>0) {
                        // Position 1 maps to list index 0. The scheme code drives the status badge
                        // style.
                        MaturitySummary item = displayedItems.get(position - 1);
                        cardHolder.bind(item);
                        setStatusStyle(cardHolder.otmStatus, item.getSchemeCode());
                    }


                    // The click handlers read the holder's current adapter position and look the item
                    // up again on click. They read whatever displayedItems holds at that moment.
                    if(policy.getAvailable()){
                        cardHolder.switchText.setOnClickListener(v-> {
                            int pos = cardHolder.getAdapterPosition();
                            // NO_POSITION means the holder is not tied to an item, for example
                            // during a pending update, so the tap is dropped.
                            if (pos != RecyclerView.NO_POSITION) {
                                actionListener.onSwitchTextClick(displayedItems.get(pos - 1));
                            }
                        });
                    }else {
                        // The listener must be cleared because holders are reused; the disabled
                        // color marks the action as unavailable.
                        cardHolder.switchText.setOnClickListener(null);
                        cardHolder.switchText.setTextColor(ContextCompat.
                                getColor(context,R.color.black_light_disabled));
                    }
                    if(policy.getSubscribable()){
                        cardHolder.rolloverText.setOnClickListener(v-> {
                            int pos = cardHolder.getAdapterPosition();
                            if (pos != RecyclerView.NO_POSITION) {
                                actionListener.onRolloverTextClick(displayedItems.get(pos - 1));
                            }
                        });
                    }else {
                        cardHolder.rolloverText.setOnClickListener(null);
                        cardHolder.rolloverText.setTextColor(ContextCompat.
                                getColor(context,R.color.black_light_disabled));
                    }
                    cardHolder.callIcon.setOnClickListener(v-> {
                        int pos = cardHolder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // The call action receives the item's notes string as its argument.
                            actionListener.onCallClick(displayedItems.get(pos - 1).getNotes());
                        }
                    });

                }
                break;
        }
    }

    private void setStatusStyle(IPruMFTextView statusText,String  status) {

        // The comparison ignores case; any other value leaves the badge's background and color as
        // they were, and a null value throws.
        if (status.equalsIgnoreCase("Available")) {
            setStatusBackground(statusText, R.drawable.investor_otm_status_green);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
         
        } else if (status.equalsIgnoreCase("Not Available")) {
            setStatusBackground(statusText, R.drawable.otm_status_not_avilable_background);
            statusText.setTextColor(ContextCompat.getColor(context, R.color.sip_cardview_label_color));
           
        }


    }

    /**
     * Keeps both the binding and direct view lookups: the binding fills the item values, while the
     * looked-up views get listeners and styles in onBindViewHolder.
     */
    private class CardViewHolder extends RecyclerView.ViewHolder {
        private final CesMaturityEditBinding binding;
        private IPruMFTextView switchText, rolloverText,otmStatus;
        private ImageView  callIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            switchText = (IPruMFTextView) itemView.findViewById(R.id.ces_switch_text);
            rolloverText = (IPruMFTextView) itemView.findViewById(R.id.ces_rollover_text);
            callIcon = (ImageView) itemView.findViewById(R.id.call_icon);
            otmStatus = (IPruMFTextView)itemView.findViewById(R.id.ces_otm_status);
        }

        public void bind(MaturitySummary item) {
            // executePendingBindings applies the values at once, so the row is correct before it
            // is drawn rather than on the next frame.
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final CesGrowthBaseBinding binding;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(MaturitySummary item) {
            binding.setItem(item);
            binding.executePendingBindings();
        }
    }


    /**
     * Implemented by the host screen; each method gets the tapped card's item, except onCallClick,
     * which gets that item's notes string.
     */
    public interface ActionListener {
        void onSwitchTextClick(MaturitySummary item);
        void onCallClick(String mobile);
        void onRolloverTextClick(MaturitySummary item);
    }



    // this method is used to set the background drawable to the status
    private void setStatusBackground(IPruMFTextView statusText, int drawable) {
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            statusText.setBackgroundDrawable(ContextCompat.getDrawable(context,drawable ));
        } else {
            statusText.setBackground(ContextCompat.getDrawable(context, drawable));
        }
    }

    /*
     * This is the method that actually performs the filtering.
     */
    public void filter(String str, int filterby) {
        // Cancelling the previous task keeps its onPostExecute from running, so a slower earlier
        // search cannot overwrite newer results.
        if(filterTask != null) {
            filterTask.cancel(true);
        }

        // A new task is needed each time because an AsyncTask can be executed only once.
        filterTask = new FilterTask(filterby);
        filterTask.execute(str);
    }

    class FilterTask extends AsyncTask<String, Integer, ArrayList<MaturitySummary>> {

        /**
         * A view id, R.id.name or R.id.folio, choosing which field is matched.
         */
        int filterMode;

        public FilterTask(int filterMode) {
            this.filterMode = filterMode;
        }

        @Override
        protected ArrayList<MaturitySummary> doInBackground(String... params) {
            // Runs on a worker thread and reads contacts there.
            return filterContacts(params);
        }

        @Override
        protected void onPostExecute(ArrayList<MaturitySummary> results) {
            // Runs on the main thread, where changing the adapter is allowed.
            publishResults(results);
        }

        protected ArrayList<MaturitySummary> filterContacts(String... keys) {
            String key = keys[0];

            ArrayList<MaturitySummary> filteredCards;
            // An empty key returns the full list object itself, which brings back every card.
            if (TextUtils.isEmpty(key)) {
                filteredCards = contacts;

            } else {
                filteredCards = new ArrayList<MaturitySummary>();
                String tempKey;
                for (MaturitySummary card : contacts) {
                    switch (filterMode) {

                        // Case-insensitive substring match: the key "gro" matches the product name
                        // "Growth Fund".
                        case R.id.name:
                            if (card.getProductName().toUpperCase().contains(key.toUpperCase())) {
                                filteredCards.add(card);
                            }
                            break;

                        case R.id.folio:
                            // Case-sensitive substring match on the current value string; with any
                            // other filterMode no card matches and the result is empty.
                            tempKey = card.getCurrentValue();
                            if (tempKey.contains(key)) {
                                filteredCards.add(card);
                            }
                            break;
                    }
                }
                AppLogger.info("MaturityDetails", "doInBackground: size " + filteredCards.size());
            }


            return filteredCards;
        }

        protected void publishResults(ArrayList<MaturitySummary> filteredResults) {

            // The diff is taken against the list still shown. displayedItems is replaced before
            // the updates are dispatched, shifted by one for the header.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CesUnitDiffCallback(displayedItems, filteredResults));
            // The assignment must come first because the dispatched notifications make
            // RecyclerView call getItemCount and onBindViewHolder, which read displayedItems.
            displayedItems = filteredResults;
            // The offset turns list index i into adapter position i + 1, matching the pos - 1
            // lookups in the click handlers.
            diffResult.dispatchUpdatesTo(new ShiftedListUpdateCallback(MaturityDetailsAdapter.this, 1));
        }
    }
}
