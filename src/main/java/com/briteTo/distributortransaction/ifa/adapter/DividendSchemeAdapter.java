/*
 * Lists TransactionItem cards using data binding, and shades alternate rows with two colours. The
 * owner supplies the list through setItems. onCreateViewHolder inflates a card and binds it, and
 * onBindViewHolder picks the row colour before pushing the item into the binding. setItems does
 * not notify the adapter, so the caller has to trigger a refresh after changing the list.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.databinding.AbstractInvestorDetailBinding;
import com.briteTo.distributortransaction.ifa.dialogs.TransactionItem;

import java.util.ArrayList;

class DividendSchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private static final String TAG = DividendSchemeAdapter.class.getSimpleName();
    private ArrayList<TransactionItem> items;


    private class DividendCardViewHolder extends RecyclerView.ViewHolder {

        private final AbstractInvestorDetailBinding binding;
        /**
         * Kept so onBindViewHolder can set the row background and use its Context for colour
         * lookups.
         */
        private LinearLayout cardLayout;

        DividendCardViewHolder(View itemView) {
            super(itemView);

            // The binding is taken from the already-inflated card. bind() sets the model and then
            // calls executePendingBindings() on the binding.
            binding = (AbstractInvestorDetailBinding) DataBindingUtil.bind(itemView);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.card_linLyt);
        }

        public void bind(TransactionItem item) {
            binding.setModel(item);
            binding.executePendingBindings();
        }
    }

    /**
     * Stores the caller's list by reference with no notify call, so the rows only change once the
     * caller refreshes the adapter.
     */
    void setItems(ArrayList<TransactionItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type. RecyclerView recycles a holder only into positions
        // with the same type, so 5 items produce 5 separate types.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 rows, so no bind happens before setItems.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        return  new DividendCardViewHolder(layoutInflater
                .inflate(R.layout.dividend_scheme_detail_card_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DividendCardViewHolder viewHolder = (DividendCardViewHolder)holder;
        // The card's own Context is used to resolve the colour resources below.
        final Context context = viewHolder.cardLayout.getContext();

        if (items != null && items.size() > 0) {

            TransactionItem item = items.get(position);
            // Even positions (0, 2, 4) get the header colour and odd ones get the background
            // colour. Both branches set a colour so that no shade carries over from an earlier
            // bind.
            if (position % 2 == 0) {
                viewHolder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.new_investor_header_bg_colo));
            } else {
                viewHolder.cardLayout.setBackgroundColor(context.getResources().getColor(R.color.background_color));
            }

            // The model is bound after the colour is set. The existing comment covers how bind()
            // applies it.
            viewHolder.bind(item);
        }
    }

}
