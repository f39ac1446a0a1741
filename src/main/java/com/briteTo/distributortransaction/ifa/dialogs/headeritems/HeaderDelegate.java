package com.briteTo.distributortransaction.ifa.dialogs.headeritems;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;

/**
 * Delegate for handling event of creating header view.
 */

public class HeaderDelegate implements BaseCardAdapter.ViewTypeDelegate {

    /** Tag under which we register header item type. */
    public static final int HEADER_ITEM_TYPE = 1;

    /**
     * Must be unique among the adapter's delegates: 1 is headers here, 2 is FolioHeaderDelegate.
     */
    @Override
    public int getViewType() {
        return HEADER_ITEM_TYPE;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, BaseCardAdapter.CardItem item, int position,
            BaseCardAdapter.ItemClickListener listener) {
        // The casts assume the adapter passes only holders from this delegate and items of
        // HEADER_ITEM_TYPE. Anything else throws ClassCastException.
        bindHeader((HeaderViewHolder) holder, (HeaderItem) item, position, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateHeader(parent);
    }

    /**
     * Inflate header view within transaction parent view.
     *
     * @param parent containing view that expects our header item.
     * @return itemView to display.
     */
    public HeaderViewHolder inflateHeader(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds item views itself. The parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .sip_cardview_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * Binds data to header.
     *
     * @param headerViewHolder holding header view.
     * @param headerItem header data item.
     * @param position position of view (not applicable for headers).
     * @param listener listener that will consume clicked events.
     */
    public void bindHeader(HeaderViewHolder headerViewHolder, HeaderItem headerItem, int position,
            BaseCardAdapter.ItemClickListener listener) {
        // Position and listener are ignored, so headers get no click handling. A null text shows
        // an empty header.
        headerViewHolder.headerText.setText(headerItem.text);
    }

}
