/*
 * Shows a list of client cards in a RecyclerView, built on BaseCardAdapter with one delegate for
 * client rows and a folio header delegate. For each ClientItem, ClientDelegate inflates a
 * ClientViewHolder and fills it. It sets name and PAN, then uses TransactionFormatter for the OTM
 * status text and style, the total AUM and the joined folio names. It also switches the action
 * views by client type. Taps on the update, folio, call icon and call client views all go to the
 * same ItemClickListener with the row position, the tapped view and the item, so the listener
 * tells the actions apart by the view.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.dialogs.folioitems.FolioHeaderDelegate;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter  extends BaseCardAdapter {


    public ClientAdapter(List<CardItem> contacts) {
        super(contacts);
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        // The capacity of 1 is only a starting size; the list grows to hold both delegates.
        ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new ClientDelegate());
        delegates.add(new FolioHeaderDelegate());

        return delegates;
    }

    private class ClientDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, ItemClickListener itemClickListener) {
            bindClient((ClientViewHolder) holder, (ClientItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateClientViewHolder(parent);
        }

        @Override
        public int getViewType() {
            // Returns 0, the same value ClientItem.getViewType returns.
            return 0;
        }

        public ClientViewHolder inflateClientViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_search_all_clients, parent, false);
            return new ClientViewHolder(itemView);
        }

        /**
         * Needs item.status to be non-null: it is read for nominees, the AUM text and holdings,
         * and a null status throws a NullPointerException before any click listener is set.
         */
        public void bindClient(ClientViewHolder holder, ClientItem item, int position, ItemClickListener itemClickListener) {
            final Context context = holder.investorName.getContext();
            holder.investorName.setText(item.clientName);
            holder.investorPan.setText(item.panNumber);

            holder.otmStatus.setText(TransactionFormatter.buildOtmStatusText(context,item.status.getNominees()));
            TransactionFormatter.applyOtmListStyle(item.status.getNominees(), holder.otmStatus);

            holder.totalAum.setText(TransactionFormatter.formatAmountOrNotApplicable(context,item.status));

            // Only a clientType equal to "C" in any letter case counts as corporate; null, empty
            // or any other value takes the else branch. Both branches set all three views, so a
            // recycled holder does not keep the previous client's state for these views.
            if(item.clientType != null && !TextUtils.isEmpty(item.clientType) && ("C").equalsIgnoreCase(item.clientType)){
                holder.corporateUser.setVisibility(View.VISIBLE);
                holder.callClient.setVisibility(View.VISIBLE);
                holder.updateContactView.setVisibility(View.GONE);
            }
            else {
                // INVISIBLE keeps the space the corporate icon takes, unlike GONE, which is used
                // for callClient here.
                holder.corporateUser.setVisibility(View.INVISIBLE);
                holder.updateContactView.setVisibility(View.VISIBLE);
                holder.callClient.setVisibility(View.GONE);

            }

            holder.folioNumber.setText(TransactionFormatter.joinFolioNames(item.status.getHoldings()));

            // All four handlers capture the position passed to this bind, not a position looked up
            // at tap time.
            if (itemClickListener != null) {
                holder.updateContact.setOnClickListener((View view) -> {
                    itemClickListener.onItemClick(position, view, item);
                });
                holder.folioNumber.setOnClickListener((View view) -> {
                    itemClickListener.onItemClick(position, view, item);
                });
                holder.callContact.setOnClickListener((View view) -> {
                    itemClickListener.onItemClick(position, view, item);
                });
                holder.callClient.setOnClickListener((View view) -> {
                    itemClickListener.onItemClick(position, view, item);
                });
            }
        }
    }


    /**
     * Plain data holder for one client row; bindClient reads clientName, panNumber, clientType and
     * status, and the other fields are not read in this adapter.
     */
    public static class ClientItem implements CardItem {
        public String clientName;
        public String panNumber;
        public String firstName;
        public String lastName;
        public String mobile;
        public String email;
        public String clientType;
        public DistributorProfile status;
        public String createdDate;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Looks up each view once at creation so binding does not search the layout again. The
     * constructor starts the update-contact area and the divider visible; bindClient then sets
     * updateContactView by client type, while nothing here changes the divider afterwards.
     */
    static class ClientViewHolder extends RecyclerView.ViewHolder {
        TextView otmStatus;
        TextView totalAum;
        IPruMFTextView investorName;
        IPruMFTextView folioNumber;
        IPruMFTextView investorPan;
        LinearLayout updateContact;
        View dividerView;
        LinearLayout updateContactView;
        ImageView callContact;
        ImageView corporateUser;
        LinearLayout callClient;

        public ClientViewHolder(View itemView) {
            super(itemView);
            otmStatus = (TextView) itemView.findViewById(R.id.otm_status);
            totalAum = (TextView) itemView.findViewById(R.id.total_aum);
            investorName = (IPruMFTextView) itemView.findViewById(R.id.investor_name);
            folioNumber = (IPruMFTextView) itemView.findViewById(R.id.folio_number);
            investorPan = (IPruMFTextView) itemView.findViewById(R.id.investor_pan);
            updateContact = (LinearLayout) itemView.findViewById(R.id.update_contact);
            dividerView = itemView.findViewById(R.id.divider_view);
            updateContactView = (LinearLayout) itemView.findViewById(R.id.update_contact_view);
            callContact = (ImageView) itemView.findViewById(R.id.call_contact);
            corporateUser = (ImageView) itemView.findViewById(R.id.corporate_user);
            callClient = (LinearLayout) itemView.findViewById(R.id.call_client);
            updateContactView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);

        }
    }



}
