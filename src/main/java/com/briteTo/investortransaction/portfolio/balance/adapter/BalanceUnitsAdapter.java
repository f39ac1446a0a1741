package com.briteTo.investortransaction.portfolio.balance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.briteTo.databinding.BalanceUnitsCardBinding;
import com.briteTo.investortransaction.portfolio.balance.BalanceUnitsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the balance units rows as cards. The filter keeps the rows whose date, NAV or units contain
 * the typed text; an empty text shows every row again.
 */
public class BalanceUnitsAdapter extends RecyclerView.Adapter<BalanceUnitsAdapter.CardHolder> {

    private List<BalanceUnitsItem> allItems;
    private List<BalanceUnitsItem> shownItems;

    public BalanceUnitsAdapter(List<BalanceUnitsItem> items) {
        setItems(items);
    }

    public void setItems(List<BalanceUnitsItem> items) {
        allItems = items != null ? items : new ArrayList<BalanceUnitsItem>();
        shownItems = new ArrayList<>(allItems);
        notifyDataSetChanged();
    }

    public void filter(String text) {
        String query = text == null ? "" : text.trim().toLowerCase();
        shownItems = new ArrayList<>();
        for (BalanceUnitsItem item : allItems) {
            if (query.isEmpty() || contains(item.getDate(), query) || contains(item.getNav(), query)
                    || contains(item.getAvlUnits(), query)) {
                shownItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase().contains(query);
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(BalanceUnitsCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.binding.setItem(shownItems.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return shownItems.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final BalanceUnitsCardBinding binding;

        CardHolder(BalanceUnitsCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
