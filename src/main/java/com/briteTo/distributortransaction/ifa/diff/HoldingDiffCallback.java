package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.model.TypedRecord;

import java.util.ArrayList;

/**
 * Compares two lists of TypedRecord. Items count as the same when equals holds, and null lists
 * count as empty.
 */
public class HoldingDiffCallback extends android.support.v7.f.c_2.a_2 {
    private ArrayList<TypedRecord> oldItems;
    private ArrayList<TypedRecord> newItems;

    public HoldingDiffCallback(ArrayList<TypedRecord> oldItems, ArrayList<TypedRecord> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int a() {
        return this.oldItems == null ? 0 : this.oldItems.size();
    }

    @Override
    public int b() {
        return this.newItems == null ? 0 : this.newItems.size();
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
