/*
 * Lists scheme details as radio buttons in a RecyclerView. Tapping a row marks that scheme
 * selected by name, clears the others and tells the registered listener. The selection lives in
 * each SchemeDetail's selected flag, which onBindViewHolder copies into the radio button.
 */
package com.briteTo.investortransaction.portfolio.instalment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.SchemeDetail;

import java.util.ArrayList;

public class InstalmentAdapter extends RecyclerView.Adapter{
    private ArrayList<SchemeDetail> items;
    private InstalmentSelectListener selectListener;
    private Context context;
    /**
     * Receives the tapped item after selectItem has updated the flags.
     */
    public interface InstalmentSelectListener{
        void onItemSelected(SchemeDetail item);
    }
    public void setSelectListener(InstalmentSelectListener listener){
        this.selectListener = listener;
    }

    public InstalmentAdapter(ArrayList<SchemeDetail> itemList){
        this.items = itemList;
    }
    /**
     * Compares scheme names ignoring case, so every entry sharing the tapped name ends up
     * selected. Only the flags change here; rows show the new state when they are bound again.
     */
    public void selectItem(SchemeDetail item){
        if(items != null && !items.isEmpty()){
            for(SchemeDetail schemeDetail : items){
                if(item.getSchemeName().equalsIgnoreCase(schemeDetail.getSchemeName())){
                    schemeDetail.setSelected(true);
                }else{
                    schemeDetail.setSelected(false);
                }
            }

        }
    }

    public static class InstalmentViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private LinearLayout layout;

        public InstalmentViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.sip_instalment_layout);
            radioButton = itemView.findViewById(R.id.sip_instalment);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sip_instalment_item, parent, false);

         context = parent.getContext();
        return new InstalmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof InstalmentViewHolder) {
            if (items != null && !items.isEmpty()) {
                // Binds only positions that fall inside the list.
                if (items.size() > position) {
                    ((InstalmentViewHolder) holder).radioButton.setChecked(items.get(position).isSelected());
                    ((InstalmentViewHolder) holder).radioButton.setText(items.get(position).getSchemeName());

                    ((InstalmentViewHolder) holder).itemView.setOnClickListener(view -> {
                        // The click reads the item at the position captured when this row was
                        // bound.
                        selectItem(items.get(position));
                        if(selectListener != null){
                            selectListener.onItemSelected(items.get(position));
                        }

                    });
                }
            }

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
