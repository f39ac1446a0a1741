/*
 * Shows one line of text per item in a list driven by the shared card adapter base. A single
 * delegate with view type 0 matches FolioOrContactItem's type 0, inflates
 * folio_or_contact_list_item and copies the item's text into the row. It ignores the position and
 * the click listener, so its rows only display text and react to no taps.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class FolioOrContactAdapter extends BaseCardAdapter {

    public FolioOrContactAdapter(List<CardItem> cards) {
        super(cards);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new FolioOrContactDelegate());
        return delegates;
    }

    private class FolioOrContactDelegate implements ViewTypeDelegate {

        /**
         * Both casts assume the list holds only FolioOrContactItem entries and that the holder
         * came from this delegate's createViewHolder.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item,
                                   int position, ItemClickListener itemClickListener) {
            bindItem((FolioOrContactViewHolder) holder,
                    (FolioOrContactItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        public FolioOrContactViewHolder inflateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folio_or_contact_list_item,
                    parent, false);
            FolioOrContactViewHolder holder = new FolioOrContactViewHolder(view);
            return holder;
        }

        /**
         * position and itemClickListener are accepted to match the delegate signature but are not
         * read.
         */
        public void bindItem(FolioOrContactViewHolder holder, final FolioOrContactItem item,
                             final int position, final ItemClickListener itemClickListener) {
            holder.text.setText(item.text);
        }
    }

    static class FolioOrContactViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView text;


        /**
         * The text view is found by the id folio in the inflated row and cached for reuse across
         * binds.
         */
        FolioOrContactViewHolder(View v){
            super(v);
            text = (IPruMFTextView) itemView.findViewById(R.id.folio);
        }

    }

    public static class FolioOrContactItem implements BaseCardAdapter.CardItem{

        public String text;

        @Override
        public int getViewType() {
            return 0;
        }
    }
}
