/*
 * DiffUtil callback that compares two lists of SipSummary so a RecyclerView adapter can apply only
 * what changed. A null list counts as empty, and items match by equals. Matched items are always
 * reported as unchanged, so only insertions, removals and moves are detected.
 */
package com.briteTo.distributortransaction.ifa;

import android.support.v7.util.DiffUtil;

import com.briteTo.distributortransaction.ifa.model.SipSummary;

import java.util.ArrayList;

public class SipDiffCallback extends DiffUtil.Callback {

    private ArrayList<SipSummary> oldItems;
    private ArrayList<SipSummary> newItems;

    public SipDiffCallback(ArrayList<SipSummary> oldItems, ArrayList<SipSummary> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
