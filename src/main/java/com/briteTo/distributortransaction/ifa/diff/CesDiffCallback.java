package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;

import java.util.ArrayList;

/**
 * Compares two lists of MaturityDetails. Items count as the same when equals holds, and null lists
 * count as empty.
 */
public class CesDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    private ArrayList<MaturityDetails> oldItems;
    private ArrayList<MaturityDetails> newItems;

    public CesDiffCallback(ArrayList<MaturityDetails> oldItems, ArrayList<MaturityDetails> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems != null ? this.oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return this.newItems != null ? this.newItems.size() : 0;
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
