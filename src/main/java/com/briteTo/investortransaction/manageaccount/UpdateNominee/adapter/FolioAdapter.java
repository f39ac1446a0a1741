/*
 * Lists folios as cards, each with an optional radio button. The single FolioViewBinder inflates a
 * row and shows its folio number. It hides the radio when selectable is false, and when a listener
 * is given it wires row and radio events to it. In selectable mode, tapping a row checks its
 * radio, and the checked-change listener then reports the item with the radio as the view. Tapping
 * a row whose radio is already checked reports it with the row view instead. When selectable is
 * false, row taps report nothing.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class FolioAdapter extends BaseCardAdapter {

    /**
     * Fixed for the adapter's life and unboxed on every bind, so it must be non-null.
     */
    Boolean selectable;

    public FolioAdapter(List<CardItem> items, Boolean selectable) {
        super(items);
        this.selectable = selectable;
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new FolioViewBinder());
        return delegates;
    }


    private class FolioViewBinder implements ViewTypeDelegate {
        @Override
        public int getViewType() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateFolioHolder(parent);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder vh, CardItem item, int position, ItemClickListener listener) {
            FolioViewHolder holder = (FolioViewHolder) vh;
            FolioItem client = (FolioItem) item;
            bindFolioHolder(holder, client, position, listener);
        }

        public FolioViewHolder inflateFolioHolder(ViewGroup parent) {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.folio_popup_dispaly, parent, false);
            FolioViewHolder holder = new FolioViewHolder(child);
            return holder;
        }

        public void bindFolioHolder(FolioViewHolder holder, final FolioItem folioItem, final int position, final ItemClickListener listener) {
            holder.folioText.setText(folioItem.folioNumber);
            // The radio is only ever hidden, never shown again; since selectable is fixed, every
            // row gets the same visibility.
            if(!selectable){
                holder.radioButton.setVisibility(View.GONE);
            }

            if (listener != null) {
                holder.itemView.setOnClickListener(view -> {
                    if(selectable) {
                        // Checking the radio fires the checked-change listener below, which reports
                        // an unchecked row. The row view is reported only when the radio was
                        // already checked.
                        boolean wasChecked = holder.radioButton.isChecked();
                        holder.radioButton.setChecked(true);
                        if (wasChecked) {
                            listener.onItemClick(position, view, folioItem);
                        }
                    }
                });
                holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // isChecked is ignored, so both checking and unchecking report the
                            // item, always with the radio as the view.
                            listener.onItemClick(position, holder.radioButton ,folioItem);
                    }
                });
            }
        }
    }


    public static class FolioItem implements CardItem {
        /**
         * Only folioNumber is read by this adapter; the other fields are carried for the caller.
         */
        public String folioNumber, folioName, folioStatus, folioType, folioCode,folioDate;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    static class FolioViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView folioText;
        RadioButton radioButton;

        /**
         * Each row's views are looked up once here and reused on every rebind.
         */
        FolioViewHolder(View itemView) {
            super(itemView);
            folioText = itemView.findViewById(R.id.folio_num_client_list);
            radioButton = itemView.findViewById(R.id.radio_update_nominee);
        }
    }
}
