/*
 * Shows a list of folio mobile numbers as cards, and each card's call button reports its item to a
 * selection listener from the dialog. setData supplies the list and the listener together, and
 * getItemCount sizes the list from that list. onBindViewHolder binds each row's item through data
 * binding and styles the card. The first and last cards get drawables with top or bottom styling,
 * while middle cards alternate between two colors.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.databinding.FolioCallBindingBase;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileItem;
import com.briteTo.distributortransaction.ifa.dialogs.FolioMobileNumberDialog;

import java.util.ArrayList;

public class FolioMobileNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = FolioMobileNumberAdapter.class.getSimpleName();

    private FolioMobileNumberDialog.MobileNumberSelectListener listener;

    private ArrayList<FolioMobileItem> cards;

    /**
     * Stores the list and the listener only. It does not call notifyDataSetChanged, so the
     * displayed rows are refreshed only when something else triggers a rebind. A null list yields
     * zero rows.
     */
    public void setData(ArrayList<FolioMobileItem> cards,
                        FolioMobileNumberDialog.MobileNumberSelectListener listener) {
        this.cards = cards;
        this.listener = listener;
    }

    /**
     * Each row gets its own view type equal to its position. onCreateViewHolder ignores that value
     * and always inflates the same card layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return (cards != null) ? cards.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.folio_mobile_number_card_layout,
                parent, false);
        return new MobileNumberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MobileNumberViewHolder holder = ((MobileNumberViewHolder) viewHolder);
        Context context = holder.cardLayout.getContext();
        // This guard keeps a missing or empty list from reaching cards.get.
        if (cards != null && cards.size() > 0) {
            final FolioMobileItem folioMobileItem = cards.get(position);
            setCardBackground(position, holder, context);
            // The item is captured at bind time, so a tap reports the item this holder was last
            // bound to.
            holder.callButton.setOnClickListener(v -> {
                listener.onMobileNumberSelected(folioMobileItem);
            });
            holder.bind(folioMobileItem);
        }
    }

    /**
     * Position 0 always takes the top drawable, even when it is also the last row, so a
     * single-item list shows only the top style. With four cards: 0 gets the top drawable, 1 (odd)
     * the background_color, 2 (even) the header color, and 3, which is last and odd, the bgcolor
     * bottom drawable.
     */
    private void setCardBackground(int position, final MobileNumberViewHolder holder, Context context) {
        if (position == 0) {
            holder.cardLayout.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.bgcolor_top_dialog_style));
        } else if (position == cards.size() - 1) {
            if (position % 2 == 0) {
                holder.cardLayout.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.whitecolor_bottom_dialog_style));
            } else {
                holder.cardLayout.setBackgroundDrawable(
                        context.getResources().getDrawable(R.drawable.bgcolor_bottom_dialog_style));
            }
        } else {
            if (position % 2 == 0) {
                holder.cardLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.new_investor_header_bg_colo));
            } else {
                holder.cardLayout.setBackgroundColor(context.getResources()
                        .getColor(R.color.background_color));
            }
        }
    }


    private class MobileNumberViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout cardLayout;

        private LinearLayout callButton;

        private final FolioCallBindingBase binding;

        /**
         * The binding and both views are looked up once per holder. card_linLyt must be a
         * RelativeLayout and call_button_linLyt a LinearLayout, or the casts throw.
         */
        MobileNumberViewHolder(View view) {
            super(view);
            binding = DataBindingUtil.bind(view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.card_linLyt);
            callButton = (LinearLayout) view.findViewById(R.id.call_button_linLyt);

        }

        /**
         * executePendingBindings applies the item immediately, so the recycled row is not drawn
         * with the previous item's values until the next frame.
         */
        public void bind(FolioMobileItem item) {
            binding.setFolioItem(item);
            binding.executePendingBindings();
        }
    }
}
