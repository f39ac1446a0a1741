package com.briteTo.distributortransaction.ifa.diff;

import com.briteTo.distributortransaction.ifa.cesformaturity.model.FundMaturity;

import java.util.ArrayList;

/**
 * Holds the two FundMaturity lists as passed, without copying. Changes made to them after
 * construction are seen by later calls.
 */
public class CesSwappedDiffCallback extends android.support.v7.f.c_2.a_2 {
    private ArrayList<FundMaturity> oldItems;
    private ArrayList<FundMaturity> newItems;

    public CesSwappedDiffCallback(ArrayList<FundMaturity> oldItems, ArrayList<FundMaturity> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int a() {
        // A null list counts as empty here and in b(), so no index into it is ever valid.
        return newItems != null ? newItems.size() : 0;
    }

    @Override
    public int b() {
        return oldItems != null ? oldItems.size() : 0;
    }

    @Override
    public boolean a(int oldItemPosition, int newItemPosition) {
        return newItems.get(oldItemPosition).equals(oldItems.get(newItemPosition));
    }

    // contents are always treated as unchanged
    @Override
    public boolean b(int oldItemPosition, int newItemPosition) {
        return true;
    }
}
