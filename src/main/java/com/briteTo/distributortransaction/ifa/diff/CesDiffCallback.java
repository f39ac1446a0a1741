package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;

import java.util.ArrayList;

/**
 * Compares two lists of MaturityDetails. Items count as the same when equals holds, and null lists
 * count as empty.
 */
public class CesDiffCallback extends android.support.v7.f.c_2.a_2 {
    private ArrayList<MaturityDetails> oldItems;
    private ArrayList<MaturityDetails> newItems;

    public CesDiffCallback(ArrayList<MaturityDetails> oldItems, ArrayList<MaturityDetails> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int a() {
        return this.oldItems != null ? this.oldItems.size() : 0;
    }

    @Override
    public int b() {
        return this.newItems != null ? this.newItems.size() : 0;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        // Positions must be below the counts returned by a() and b(). A null list has count 0, so
        // it is never indexed.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    // contents are always treated as unchanged
    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
