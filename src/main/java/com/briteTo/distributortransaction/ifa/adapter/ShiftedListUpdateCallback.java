package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

/**
 * Passes a list's updates on to an adapter whose items sit below a fixed number of rows, so each
 * position is shifted past those rows.
 */
class ShiftedListUpdateCallback implements ListUpdateCallback {

    private final RecyclerView.Adapter<?> adapter;
    private final int fixedRows;

    ShiftedListUpdateCallback(RecyclerView.Adapter<?> adapter, int fixedRows) {
        this.adapter = adapter;
        this.fixedRows = fixedRows;
    }

    @Override
    public void onInserted(int position, int count) {
        adapter.notifyItemRangeInserted(position + fixedRows, count);
    }

    @Override
    public void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + fixedRows, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + fixedRows, toPosition + fixedRows);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + fixedRows, count, payload);
    }
}
