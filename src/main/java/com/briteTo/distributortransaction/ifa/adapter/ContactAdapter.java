/*
 * Lists contact records for picking one, each row showing a folio number and, unless the adapter
 * was built with hideContactDetails set, an email and a mobile number. ContactDelegate inflates
 * and binds ContactViewHolder rows, writing "NA" for any missing value. A tap on the row goes to
 * the ItemClickListener when one is given, and in the detailed mode checking the radio button does
 * too, each passing the row position, the view and the item.
 */
package com.briteTo.distributortransaction.ifa.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseCardAdapter {

    /**
     * Set once in the constructor and never changed, so every row of one adapter uses the same
     * mode; that is why neither branch below resets the visibility the other branch changes.
     */
    private boolean hideContactDetails;

    public ContactAdapter(List<CardItem> contacts,boolean hideContactDetails) {
        super(contacts);
        this.hideContactDetails = hideContactDetails;
    }

    @Override
    protected List<ViewTypeDelegate> createDelegates() {
        ArrayList<ViewTypeDelegate> delegates = new ArrayList<>(1);
        delegates.add(new ContactDelegate());

        return delegates;
    }

    private class ContactDelegate implements ViewTypeDelegate {

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, CardItem item, int position, ItemClickListener itemClickListener) {
            bindContact((ContactViewHolder) holder, (ContactItem) item, position, itemClickListener);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return inflateContactViewHolder(parent);
        }

        @Override
        public int getViewType() {
            return 0;
        }

        public ContactViewHolder inflateContactViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ifa_contact_popup_item, parent, false);
            return new ContactViewHolder(itemView);
        }

        public void bindContact(ContactViewHolder holder, ContactItem item, int postion, ItemClickListener listener) {

            // Both null and empty folio numbers show "NA"; email and mobile below follow the same
            // rule.
            if(item.folioNumber !=null && !TextUtils.isEmpty(item.folioNumber))
                holder.folioNumberText.setText(item.folioNumber);
            else
                holder.folioNumberText.setText("NA");

            // A recycled holder may still show the check of the contact it held before.
            holder.radioUpdateContact.setChecked(false);

            // In hidden mode no checked-change listener is attached here, so only the row tap
            // reaches the listener.
            if(hideContactDetails){
                //hide emailss and mobile no. fields
                holder.emailLabel.setVisibility(View.GONE);
                holder.emailText.setVisibility(View.GONE);
                holder.mobileNumberLabel.setVisibility(View.GONE);
                holder.mobileNumberText.setVisibility(View.GONE);

            }else{
                if(item.emailAddress!=null && ! TextUtils.isEmpty(item.emailAddress))
                    holder.emailText.setText(item.emailAddress);
                else
                    holder.emailText.setText("NA");

                if(item.mobileNumber!=null && ! TextUtils.isEmpty(item.mobileNumber))
                    holder.mobileNumberText.setText(item.mobileNumber);
                else
                    holder.mobileNumberText.setText("NA");

                // The callback fires only when the button becomes checked, so the reset to
                // unchecked above does not produce a click. That reset runs while the previous
                // binding's listener may still be attached.
                holder.radioUpdateContact.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if(listener != null && isChecked) {
                        listener.onItemClick(postion, buttonView, item);
                    }
                });
            }

            // The null check runs at tap time, while the position is the one captured at bind
            // time.
            holder.contactLayout.setOnClickListener((View view)->{
                if (listener != null) {
                    listener.onItemClick(postion, view, item);
                }
            });
        }
    }

    /**
     * Only folioNumber, emailAddress and mobileNumber are shown by this adapter; the other fields
     * travel with the item to the click listener.
     */
    public static class ContactItem implements CardItem {
        public String folioNumber;
        public String panNumber;
        public String mobileNumber;
        public String emailAddress;
        public String arnNumber;
        public String investorName;
        public String state;
        public String city;
        public String pincode;

        @Override
        public int getViewType() {
            return 0;
        }
    }

    /**
     * Labels are held apart from their values so hidden mode can remove both.
     */
    static class ContactViewHolder extends RecyclerView.ViewHolder {
        IPruMFTextView mobileNumberText;
        IPruMFTextView emailText;
        IPruMFTextView folioNumberText;
        RadioButton radioUpdateContact;
        RelativeLayout contactLayout;
        IPruMFTextView emailLabel;
        IPruMFTextView mobileNumberLabel;

        ContactViewHolder(View itemView) {
            super(itemView);
            mobileNumberText = (IPruMFTextView) itemView.findViewById(R.id.mobile_number);
            emailText = (IPruMFTextView) itemView.findViewById(R.id.email);
            folioNumberText = (IPruMFTextView) itemView.findViewById(R.id.folio_num);
            radioUpdateContact = (RadioButton) itemView.findViewById(R.id.radio_update_contact);
            contactLayout = (RelativeLayout) itemView.findViewById(R.id.contact_item);
            emailLabel = (IPruMFTextView) itemView.findViewById(R.id.email_lbl);
            mobileNumberLabel = (IPruMFTextView) itemView.findViewById(R.id.mobile_number_lbl);
        }
    }

}
