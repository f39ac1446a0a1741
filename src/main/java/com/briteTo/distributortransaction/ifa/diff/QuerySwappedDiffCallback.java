package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.databinding.FundInfo;

import java.util.ArrayList;

/**
 * Holds the two FundInfo lists as passed, without copying. Changes made to them after construction
 * are seen by later calls.
 */
public class QuerySwappedDiffCallback extends android.support.v7.util.DiffUtil.Callback {
    private ArrayList<FundInfo> oldItems;
    private ArrayList<FundInfo> newItems;

    public QuerySwappedDiffCallback(ArrayList<FundInfo> oldItems, ArrayList<FundInfo> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty here and in getNewListSize(), so no index into it is ever valid.
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return newItems.get(oldItemPosition).equals(oldItems.get(newItemPosition));
    }

    // contents are always treated as unchanged
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
