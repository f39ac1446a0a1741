package com.briteTo.distributortransaction.ifa.dialogs.folioitems;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;

/**
 * Delegate for handling event of creating header view.
 */

public class FolioHeaderDelegate implements BaseCardAdapter.ViewTypeDelegate {

    /** Tag under which we register header item type. */
    public static final int FOLIO_ITEM_TYPE = 2;

    /**
     * Value 2 keeps folio rows apart from HeaderDelegate's 1. A shared type would route items to
     * the wrong delegate.
     */
    @Override
    public int getViewType() {
        return FOLIO_ITEM_TYPE;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, BaseCardAdapter.CardItem item, int position,
            BaseCardAdapter.ItemClickListener listener) {
        // The casts assume only FolioHeaderViewHolder and FolioItem arrive here; anything else
        // throws ClassCastException.
        bindFolioHeader((FolioHeaderViewHolder) holder, (FolioItem) item, position, listener);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateFolioHeader(parent);
    }

    /**
     * Inflate header view within transaction parent view.
     *
     * @param parent containing view that expects our header item.
     * @return itemView to display.
     */
    public FolioHeaderViewHolder inflateFolioHeader(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .tax_planning_header_layout, parent, false);
        return new FolioHeaderViewHolder(view);
    }

    /**
     * Binds data to header.
     *
     * @param FolioheaderViewHolder holding header view.
     * @param FolioheaderItem header data item.
     * @param position position of view (not applicable for headers).
     * @param listener listener that will consume clicked events.
     */
    public void bindFolioHeader(FolioHeaderViewHolder FolioheaderViewHolder, FolioItem FolioheaderItem, int position,
            BaseCardAdapter.ItemClickListener listener) {
        // Only the folio number is shown. Position and listener are unused, so no click is wired
        // here.
        FolioheaderViewHolder.headerText.setText(FolioheaderItem.folioNumber);
    }

}
