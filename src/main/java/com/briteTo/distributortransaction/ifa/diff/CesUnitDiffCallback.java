package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturitySummary;

import java.util.ArrayList;

/**
 * Compares two lists of MaturitySummary. Items count as the same when equals holds, and null lists
 * count as empty.
 */
public class CesUnitDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    private ArrayList<MaturitySummary> oldItems;
    private ArrayList<MaturitySummary> newItems;

    public CesUnitDiffCallback(ArrayList<MaturitySummary> oldItems, ArrayList<MaturitySummary> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newItems != null ? newItems.size() : 0;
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
