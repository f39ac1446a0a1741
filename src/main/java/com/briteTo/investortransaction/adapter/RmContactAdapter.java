/*
 * Shows contacts in a RecyclerView, one row each with the investor name, the RM name and the
 * mobile number. The RecyclerView's create and bind callbacks delegate to the public
 * createContactViewHolder and bindContact. Tapping a row's call view passes that contact's mobile
 * number to the listener given to the constructor. The adapter keeps the caller's list object, and
 * the item count follows its size.
 */
package com.briteTo.investortransaction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.model.Contact;

import java.util.List;

public class RmContactAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Contact> contacts;
    private OnContactClickListener listener;

    /**
     * The one callback receives the mobile number of the contact whose call view was tapped.
     */
    public interface OnContactClickListener{
        void onSyncError(String mobileNumber);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder)holder, position);
    }

    public RmContactAdapter(Context context, List<Contact> contacts, OnContactClickListener listener){
        // The constructor stores the caller's list and listener without copying, so later changes
        // to that list show up once the adapter is notified.
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
    }
    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params, but attachToRoot is false
        // because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rm_contactdetail, parent, false);

        return new ContactViewHolder(view);
    }

    public void bindContact(ContactViewHolder holder, final int position) {

        // The click handler keeps the position it was bound with and looks up the contact at that
        // index only when tapped.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSyncError(contacts.get(position).getMobileNumber());
            }
        });
        // Text is filled only when the list has entries; when it does, the position indexes it
        // directly.
        if(!contacts.isEmpty()){
            holder.investorName.setText(contacts.get(position).getInvestorName());
            holder.rmName.setText(contacts.get(position).getRmName());
            holder.mobileNumber.setText(contacts.get(position).getMobileNumber());
        }

    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Caches the row's four text views; the call control is a TextView that takes the click
     * listener.
     */
    class ContactViewHolder extends  RecyclerView.ViewHolder{

        public TextView investorName;
        public TextView callButton;
        public TextView mobileNumber;
        public TextView rmName;

        public ContactViewHolder(View itemView) {
            super(itemView);
            this.investorName = (TextView) itemView.findViewById(R.id.investor_name);
            this.callButton = (TextView) itemView.findViewById(R.id.call);
            this.mobileNumber = (TextView) itemView.findViewById(R.id.mobile_number);
            this.rmName = (TextView) itemView.findViewById(R.id.rm_name);

        }
    }
}
