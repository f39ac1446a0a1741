/*
 * Lists folios for tax planning, showing the folio number, the holder name and a status label
 * driven by a status string. The adapter supplies one delegate to the card adapter base. Its view
 * type 0 matches TaxPlanningItem's type 0, so every item is inflated from folio_lists_item_layout
 * and bound by bindItem, which ignores the position and the click listener.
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

public class TaxPlanningAdapter extends BaseCardAdapter {


    public TaxPlanningAdapter(List<CardItem> cards) {
        super(cards);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        List<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new TaxPlanningDelegate());
        return delegates;
    }

    private class TaxPlanningDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item,
                                   int position, ItemClickListener itemClickListener) {
            bindItem((TaxPlanningViewHolder) holder,
                    (TaxPlanningItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateViewHolder(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        public TaxPlanningViewHolder inflateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folio_lists_item_layout,
                    parent, false);
            TaxPlanningViewHolder holder = new TaxPlanningViewHolder(view);
            return holder;
        }

        /**
         * Items are assumed to be TaxPlanningItem, and the cast in bindViewHolder throws on any
         * other card type.
         */
        public void bindItem(TaxPlanningViewHolder holder, final TaxPlanningItem item,
                             final int position, final ItemClickListener itemClickListener) {
            holder.folioText.setText(item.folioNo);
            // Status strings are compared exactly. "1.0" shows the label and "0.0" hides it while
            // keeping its space in the layout. Any other value leaves the visibility set by
            // whatever item the holder showed before.
            if(item.otmStatus.equals("1.0")){
                holder.statusText.setVisibility(View.VISIBLE);
            }
            else if(item.otmStatus.equals("0.0")) {
                holder.statusText.setVisibility(View.INVISIBLE);
            }
            // The holder name is shown with a leading space. A null name displays as " null"
            // through string concatenation.
            holder.holderText.setText(" "+item.holderName);

        }
    }

    static class TaxPlanningViewHolder extends RecyclerView.ViewHolder {

        IPruMFTextView folioText;
        IPruMFTextView statusText;
        IPruMFTextView holderText;


        /**
         * Views are looked up once per holder. The holder name uses the id holder_name, while the
         * other two use ids prefixed tax_planning_dialog.
         */
        TaxPlanningViewHolder(View v){
            super(v);

            statusText = (IPruMFTextView) itemView.findViewById(R.id.tax_planning_dialog_otm_status_tv);
            folioText = (IPruMFTextView) itemView.findViewById(R.id.tax_planning_dialog_folio_no_tv);
            holderText = (IPruMFTextView) itemView.findViewById(R.id.holder_name);
        }

    }

    /**
     * otmStatus carries the status as a string such as "1.0" or "0.0" rather than as a number or
     * boolean.
     */
    public static class TaxPlanningItem implements BaseCardAdapter.CardItem{
        public String folioNo;
        public String holderName;
        public String otmStatus;

        @Override
        public int getViewType() {
            return 0;
        }
    }

}
