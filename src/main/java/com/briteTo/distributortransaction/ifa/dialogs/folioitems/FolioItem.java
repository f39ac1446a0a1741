package com.briteTo.distributortransaction.ifa.dialogs.folioitems;

import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;

/**
 * Represents header item within our list.
 */
public class FolioItem implements BaseCardAdapter.CardItem {

    /** Text displayed in header. */
    public String folioNumber;

    /**
     * Must equal FolioHeaderDelegate's type so this item binds through that delegate.
     */
    @Override
    public int getViewType() {
        return FolioHeaderDelegate.FOLIO_ITEM_TYPE;
    }
}
