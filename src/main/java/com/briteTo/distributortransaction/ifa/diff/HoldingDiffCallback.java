package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.model.TypedRecord;

import java.util.ArrayList;

/**
 * Compares two lists of TypedRecord. Items count as the same when equals holds, and null lists
 * count as empty.
 */
public class HoldingDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    private ArrayList<TypedRecord> oldItems;
    private ArrayList<TypedRecord> newItems;

    public HoldingDiffCallback(ArrayList<TypedRecord> oldItems, ArrayList<TypedRecord> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems == null ? 0 : this.oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems == null ? 0 : this.newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions must be below the counts returned by getOldListSize() and getNewListSize(). A null list has count 0, so
        // it is never indexed.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    // contents are always treated as unchanged
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
