/*
 * Shows a list of folio number and scheme name rows by plugging one view-type delegate into
 * BaseCardAdapter. createDelegates registers DialogDelegate, which inflates each row and binds a
 * DialogItem's two strings into it. DialogItem and DialogDelegate both report view type 0. The
 * delegate also reads the outer adapter's item count so it can hide the separator under the final
 * row.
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

public class DialogSchemeAdapter extends BaseCardAdapter {

    public DialogSchemeAdapter(List<CardItem> items) {
        super(items);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // The capacity of 1 matches the single delegate added below.
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new DialogDelegate());
        return delegates;
    }

    /**
     * Plain holder for one row's folio number and scheme name; both fields are public and are read
     * directly by the delegate's bind.
     */
    public static class DialogItem implements BaseCardAdapter.CardItem {
        public String folioNumber;
        public String schemeName;

        @Override
        public int getViewType() {
            return 0;
        }

    }

    static class DialogViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) has stored itemView, so these lookups see
         * the inflated row.
         */
        IPruMFTextView folioText = (IPruMFTextView) itemView.findViewById(R.id.folio_number);
        IPruMFTextView schemeText = (IPruMFTextView) itemView.findViewById(R.id.scheme_name);

        DialogViewHolder(View itemView) {
            super(itemView);
        }

    }

    private class DialogDelegate implements ViewTypeDelegate {

        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, ItemClickListener listener) {
            // The casts assume every item sent to this delegate is a DialogItem and every holder
            // came from createViewHolder below; any other type throws ClassCastException.
            bindViewHolder((DialogViewHolder)holder, (DialogItem)item, position, listener);
        }

        public DialogViewHolder inflateViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.scheme_dialog_list_item, parent, false);
            return new DialogViewHolder(itemView);
        }

        public void bindViewHolder(DialogViewHolder holder, DialogItem item, int position, ItemClickListener listener) {
            holder.folioText.setText(item.folioNumber);
            holder.schemeText.setText(item.schemeName);

            // The separator is hidden under the last row
            if (position < getItemCount() - 1) {
                // getItemCount is the enclosing adapter's count. With 3 rows, positions 0 and 1
                // show the separator and position 2 hides it. Both branches set visibility because
                // recycled holders keep the previous setting.
                holder.itemView.findViewById(R.id.view).setVisibility(View.VISIBLE);
            } else {
                holder.itemView.findViewById(R.id.view).setVisibility(View.GONE);
            }
        }
    }

}
