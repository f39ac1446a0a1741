/*
 * Lists folio numbers as single-line text rows on top of the shared card adapter base, which
 * receives one delegate from createDelegates. The delegate and FolioNumberItem both report view
 * type 0, so every item follows the same inflate-and-bind path. Binding writes numberText into the
 * row. When a click listener is given, taps on that text are forwarded with the row position and
 * the item.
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

public class FolioNumberAdapter extends BaseCardAdapter {

    public FolioNumberAdapter(List<CardItem> cards) {
        super(cards);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new FolioNumberDelegate());
        return delegates;
    }

    private class FolioNumberDelegate implements ViewTypeDelegate {

        /**
         * The casts assume every item is a FolioNumberItem and every holder came from this
         * delegate's createViewHolder. Any other card type in the list throws ClassCastException.
         */
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item,
                                   int position, ItemClickListener itemClickListener) {
            bindItem((FolioNumberViewHolder) holder,
                    (FolioNumberItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        public FolioNumberViewHolder inflateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folio_number_list_item,
                    parent, false);
            FolioNumberViewHolder holder = new FolioNumberViewHolder(view);
            return holder;
        }

        /**
         * Only numberText is shown on screen. The other folio fields travel in the item to whoever
         * handles the click. When no listener is given, no click handler is attached here.
         */
        public void bindItem(FolioNumberViewHolder holder, final FolioNumberItem item,
                             final int position, final ItemClickListener itemClickListener) {
            holder.numberText.setText(item.numberText);

            if (itemClickListener != null) {
                // Clicks are caught on the text view, not on the whole row. They report the
                // position captured at bind time.
                holder.numberText.setOnClickListener(v -> {
                    itemClickListener.onItemClick(position, v, item);
                });

            }
        }
    }

    static class FolioNumberViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView numberText;

        FolioNumberViewHolder(View v) {
            super(v);
             numberText = (IPruMFTextView) itemView.findViewById(R.id.ifa_foliono_tv);
        }

    }

    /**
     * Plain data holder whose fields are public and unvalidated. This adapter reads only
     * numberText.
     */
    public static class FolioNumberItem implements BaseCardAdapter.CardItem {
        public String numberText;
        public boolean selected;
        public String folioNo;
        public String holderName;
        public String status;
        public String type;
        public String value;
        public String code;
        public String mobile;
        public String email;
        public String city;

        @Override
        public int getViewType() {
            return 0;
        }
    }

}
