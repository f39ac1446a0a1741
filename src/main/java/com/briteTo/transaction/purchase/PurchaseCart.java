/*
 * Holds purchase entries with a running total of their amounts and tells the listener given at
 * construction about each add, update and remove; clear reports a removal for every entry before
 * emptying the list.
 */
package com.briteTo.transaction.purchase;

import java.util.ArrayList;
import java.util.List;

public class PurchaseCart<T extends PurchaseEntry> {
    private List<T> items = new ArrayList<>();
    private long total = 0;
    private CartListener listener;

    public PurchaseCart(CartListener listener) {
        this.listener = listener;
    }

    public int size() {
        return items.size();
    }

    public long getTotal() {
        return total;
    }

    public List<T> getItems() {
        // A copy, so edits to the returned list leave the cart and its total alone.
        return new ArrayList<>(items);
    }

    public void add(T entry) {
        items.add(entry);
        total += entry.getAmount();
        listener.onAdded(entry);
    }

    public void update(T entry) {
        // Rebuilds the total from all items because an entry's amount may have changed in place:
        // entries of 100 and 250 give 350, and after the 250 becomes 300 this gives 400.
        recalculateTotal();
        listener.onUpdated(entry);
    }

    public void remove(T entry) {
        items.remove(entry);
        total -= entry.getAmount();
        listener.onRemoved(entry);
    }

    public void clear() {
        for (T entry : items) {
            listener.onRemoved(entry);
        }
        items.clear();
        total = 0;
    }

    private void recalculateTotal() {
        total = 0;
        for (T entry : items) {
            total += entry.getAmount();
        }
    }

    public interface CartListener {
        void onAdded(PurchaseEntry cartItem);

        void onUpdated(PurchaseEntry cartItem);

        void onRemoved(PurchaseEntry cartItem);
    }

    /** Same as size. */
    public int getCount() {
        return size();
    }
}
