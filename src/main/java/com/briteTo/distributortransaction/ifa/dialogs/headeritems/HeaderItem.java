package com.briteTo.distributortransaction.ifa.dialogs.headeritems;

import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;

/**
 * Represents header item within our list.
 */
public class HeaderItem implements BaseCardAdapter.CardItem {

    /** Text displayed in header. */
    public String text;

    /**
     * Must equal HeaderDelegate's type so the adapter binds this item there.
     */
    @Override
    public int getViewType() {
        return HeaderDelegate.HEADER_ITEM_TYPE;
    }
}
