/*
 * Renders a list of single-value rows and highlights the row whose value matches a preselected
 * string. In client selection mode it treats the last row specially. The constructor fixes the
 * context, selected value and mode for the adapter's life. The single delegate reads them while
 * binding to choose each row's divider, background and click behaviour, and forwards clicks to the
 * listener supplied by the card adapter base.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class IfaListAdapter extends BaseCardAdapter {
    /**
     * Used for resource colors and the tablet check, so it must stay valid while rows are being
     * bound.
     */
    private Context context;
    private String selectedValue;
    private String mode;

    /**
     * selectedValue may be null, in which case no row is highlighted. mode is compared
     * case-insensitively against CLIENT_SELECTION.
     */
    public IfaListAdapter(List<CardItem> cards, Context context, String selectedValue, String mode) {
        super(cards);
        this.context = context;
        this.selectedValue = selectedValue;
        this.mode = mode;
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new IfaItemDelegate());
        return delegates;
    }

    private void setNormalBackground(IfaViewHolder holder) {
        holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.bg_color_body));
    }

    /**
     * Tablets use the dialog-item selected color. Phones replace it with
     * media_detail_email_bg_color.
     */
    private void setSelectedBackground(IfaViewHolder holder) {
        int selectItemColor = context.getResources().getColor(R.color.transaction_tablet_dialog_item_selected);
        if (!DeviceUtils.isTablet(context)) {
            selectItemColor = context.getResources().getColor(R.color.media_detail_email_bg_color);
        }
        holder.itemView.setBackgroundColor(selectItemColor);
    }


    private class IfaItemDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, ItemClickListener itemClickListener) {
            bindItem((IfaViewHolder) holder, (IfaItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }


        public IfaViewHolder inflateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifa_list_item, parent, false);
            IfaViewHolder ifaViewHolder = new IfaViewHolder(view);
            return ifaViewHolder;
        }

        /**
         * Both background branches always set a color, so a recycled holder never keeps a stale
         * highlight.
         */
        public void bindItem(IfaViewHolder holder, final IfaItem item, final int position, final ItemClickListener itemClickListener) {
            holder.text.setText(item.value);

            // Uses the outer adapter's getItemCount. With five rows in CLIENT_SELECTION mode only
            // position 4 loses its divider, and in any other mode every row shows one.
            if ("CLIENT_SELECTION".equalsIgnoreCase(mode) && position == getItemCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // The match on value is exact and case-sensitive. If several rows carry the selected
            // value, all of them are highlighted.
            if (selectedValue != null && selectedValue.equals(item.value)) {
                setSelectedBackground(holder);
            } else {
                setNormalBackground(holder);
            }

            // When no listener is supplied, the row's click handler is left as it was.
            if (itemClickListener != null) {
                if ("CLIENT_SELECTION".equalsIgnoreCase(mode) && position == getItemCount() - 1) {
                    // the last item in client selection mode is not clickable
                    holder.itemView.setOnClickListener(null);
                    holder.itemView.setClickable(false);
                } else {
                    // The position passed on is the one captured at bind time.
                    holder.itemView.setOnClickListener(view -> {
                        itemClickListener.onItemClick(position, view, item);
                    });
                }
            }
        }
    }


    static class IfaViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView text;
        View divider;

        public IfaViewHolder(View v) {
            super(v);
            text = (IPruMFTextView) v.findViewById(R.id.ifa_name);
            divider = v.findViewById(R.id.divider_view);
        }

    }

    public static class IfaItem implements BaseCardAdapter.CardItem {

        public String value;

        @Override
        public int getViewType() {
            return 0;
        }
    }

}
