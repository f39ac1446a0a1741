package com.briteTo.ui.customviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer views above and below the items, each taking a whole row.
 * Positions passed to item listeners count the header rows' cells first.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private static class FixedView {
        View view;
        FrameLayout container;
        Object data;
        boolean selectable;
    }

    private final ArrayList<FixedView> headers = new ArrayList<>();
    private final ArrayList<FixedView> footers = new ArrayList<>();
    private ListAdapter originalAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view, Object data, boolean selectable) {
        headers.add(fixedView(view, data, selectable));
        refreshAdapter();
    }

    public void addFooterView(View view, Object data, boolean selectable) {
        footers.add(fixedView(view, data, selectable));
        refreshAdapter();
    }

    private FixedView fixedView(View view, Object data, boolean selectable) {
        FixedView fixed = new FixedView();
        fixed.view = view;
        // One container a view, handed out on each call: a fresh one a call would take the view from the row drawn.
        fixed.container = new FullWidthLayout(getContext());
        fixed.container.addView(view);
        fixed.data = data;
        fixed.selectable = selectable;
        return fixed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter current = getAdapter();
        if (current instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) current).release();
        }
        originalAdapter = adapter;
        super.setAdapter(headers.isEmpty() && footers.isEmpty() ? adapter : new HeaderFooterAdapter(adapter));
    }

    private void refreshAdapter() {
        if (originalAdapter != null) {
            setAdapter(originalAdapter);
        }
    }

    private int columns() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** Measures a header or footer at the grid's whole width although it sits in one cell. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        void release() {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        private int itemCells() {
            int count = adapter == null ? 0 : adapter.getCount();
            int columns = columns();
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns() + itemCells();
        }

        /** The fixed view at a position, or null inside the items' cells. */
        private FixedView fixedAt(int position) {
            int headerCells = headers.size() * columns();
            if (position < headerCells) {
                return headers.get(position / columns());
            }
            int footerPosition = position - headerCells - itemCells();
            return footerPosition >= 0 ? footers.get(footerPosition / columns()) : null;
        }

        private int itemPosition(int position) {
            return position - headers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            FixedView fixed = fixedAt(position);
            if (fixed != null) {
                return fixed.data;
            }
            int item = itemPosition(position);
            return item < adapter.getCount() ? adapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = itemPosition(position);
            return fixedAt(position) == null && item < adapter.getCount() ? adapter.getItemId(item) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            FixedView fixed = fixedAt(position);
            if (fixed != null) {
                return fixed.selectable && position % columns() == 0;
            }
            int item = itemPosition(position);
            return item < adapter.getCount() && adapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = itemPosition(position);
            if (fixedAt(position) != null || item >= adapter.getCount()) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FixedView fixed = fixedAt(position);
            if (fixed != null) {
                if (position % columns() != 0) {
                    View spacer = new View(parent.getContext());
                    spacer.setMinimumHeight(fixed.view.getHeight());
                    return spacer;
                }
                return fixed.container;
            }
            int item = itemPosition(position);
            if (item >= adapter.getCount()) {
                // An unseen copy of the last item, so that the last row is as high as its items.
                View empty = adapter.getView(adapter.getCount() - 1, null, parent);
                empty.setVisibility(INVISIBLE);
                return empty;
            }
            return adapter.getView(item, convertView, parent);
        }
    }
}
