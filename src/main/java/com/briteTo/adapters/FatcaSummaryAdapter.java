/*
 * Feeds a RecyclerView with one card per InvestorDetails entry, reading a list the adapter keeps
 * by reference rather than copying. onCreateViewHolder and onBindViewHolder hand off to the public
 * createFatcaViewHolder and bindFatcaItem, which inflate the row layout and fill its texts and
 * add/update styling from the investor's tax id code. A tap on a card goes through the holder's
 * click handler to the OnItemClickListener, with the position and the list entry at that position.
 * Because the list is shared, callers change entries and then call refresh or refreshItems so the
 * rows are bound again.
 */
package com.briteTo.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.newinvestor.model.InvestorDetails;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;

public class FatcaSummaryAdapter extends RecyclerView.Adapter<FatcaSummaryAdapter.FatcaViewHolder>{

    /**
     * Receives the tapped view, its adapter position and the investor read from the list at that
     * position when the tap is handled.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position, InvestorDetails investor);
    }

    private LayoutInflater inflater;
    /**
     * getItemCount, bindFatcaItem and the click handler all read this same list, so changes made
     * to it elsewhere show once a refresh runs.
     */
    private ArrayList<InvestorDetails> investors;
    /**
     * May be null, in which case taps are ignored.
     */
    private OnItemClickListener listener;
    private Resources resources;


    public FatcaSummaryAdapter(Context context, ArrayList<InvestorDetails> investorList, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.investors = investorList;
        this.listener = listener;
        // Resources are kept so bindFatcaItem can look up button labels without holding a context.
        resources = context.getResources();
    }

    @Override
    public FatcaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFatcaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FatcaViewHolder holder, int position) {
        bindFatcaItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return investors.size();
    }

    /**
     * Redraws every row from the same list, whose entries are updated in place elsewhere.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Same effect as refresh; both end in notifyDataSetChanged.
     */
    public void refreshItems() {
        refresh();
    }

    public FatcaViewHolder createFatcaViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.fatca_summary_list_item,parent,false);
        FatcaViewHolder viewHolder = new FatcaViewHolder(view);
        return viewHolder;
    }


    public void bindFatcaItem(FatcaViewHolder fatcaViewHolder, int position){
        InvestorDetails currentIdentity = investors.get(position);
        // A null entry is skipped, so no view in that row is set.
        if(null != currentIdentity){
            // The panNumber view is given the client name and folioNumber the selected holder
            // names.
            fatcaViewHolder.panNumber.setText(currentIdentity.getClientName());
            fatcaViewHolder.folioNumber.setText(currentIdentity.getSelectedHolderNames());
            // Codes NN, UC and PC, in any case, get the update icon, background and label; YY gets
            // the add set; any other code sets none of the three.
            if(currentIdentity.getTaxId().equalsIgnoreCase("NN") || currentIdentity.getTaxId().equalsIgnoreCase("UC") || currentIdentity.getTaxId().equalsIgnoreCase("PC")){
                fatcaViewHolder.addOrUpdateIcon.setImageResource(R.drawable.update_icn);
                fatcaViewHolder.addButtonContainer.setBackgroundResource(R.drawable.fatca_update_button_selector);
                fatcaViewHolder.addUpdateText.setText(resources.getString(R.string.fatca_list_item_update_button));
            }else if(currentIdentity.getTaxId().equalsIgnoreCase("YY")){
                fatcaViewHolder.addOrUpdateIcon.setImageResource(R.drawable.add_icn);
                fatcaViewHolder.addButtonContainer.setBackgroundResource(R.drawable.fatca_add_button_selector);
                fatcaViewHolder.addUpdateText.setText(resources.getString(R.string.fatca_list_item_add_button));
            }
        }
    }

    public class FatcaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public IPruMFTextView panNumber;
        public IPruMFTextView folioNumber;
        public ImageView addOrUpdateIcon;
        public CardView itemCard;
        public IPruMFTextView addUpdateText;
        public LinearLayout addButtonContainer;

        public FatcaViewHolder(View itemView) {
            super(itemView);
            panNumber = (IPruMFTextView) itemView.findViewById(R.id.pan_number_textview);
            folioNumber = (IPruMFTextView)itemView.findViewById(R.id.folio_number_textview);
            addOrUpdateIcon = (ImageView)itemView.findViewById(R.id.add_or_update_imageview);
            itemCard = (CardView)itemView.findViewById(R.id.fatca_list_item_parent);
            addUpdateText = (IPruMFTextView)itemView.findViewById(R.id.add_update_textview);
            addButtonContainer = (LinearLayout)itemView.findViewById(R.id.add_button_container);
            itemCard.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, which can differ from the one
            // it was bound at; it is NO_POSITION while the row is being removed or the data awaits
            // layout, and such taps are dropped.
            int position = getAdapterPosition();
            if (null != listener && position != RecyclerView.NO_POSITION) {
                listener.onItemClick(v, position, investors.get(position));
            }
        }
    }



}
