/*
 * Shows contact items in a dialog and passes the tapped item back before closing. The factory
 * methods copy the given list and store the header text, the direct-select flag and an optional
 * listener in fields. onAttach keeps the activity as host only when it is a TransactionListView.
 * onCreateView builds a ContactAdapter over the copy and registers this dialog as its click
 * listener, and onItemClick then routes the chosen ContactItem to the listener or the host and
 * dismisses.
 */
package com.briteTo.distributortransaction.ifa.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.TransactionListView;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.ContactAdapter;

import java.util.ArrayList;

public class ContactListDialog extends DialogFragment implements BaseCardAdapter.ItemClickListener {
    private TransactionListView host;
    private boolean directSelect;
    private ContactSelectListener listener;
    private ArrayList<BaseCardAdapter.CardItem> contacts;
    private TextView headerView;
    private String headerText;

    /**
     * With this factory directSelect stays false and listener stays null, so a selection can only
     * reach the attached host.
     */
    public static ContactListDialog newInstance(ArrayList<ContactAdapter.ContactItem> contacts, String headerText) {
        ContactListDialog dialog = new ContactListDialog();
        dialog.setContacts(contacts);
        dialog.setHeaderText(headerText);
        return dialog;
    }

    private void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /**
     * A true directSelect with a non-null listener sends selections to that listener instead of
     * the host.
     */
    public static ContactListDialog newInstance(ArrayList<ContactAdapter.ContactItem> contacts, boolean directSelect, ContactSelectListener listener, String headerText) {
        ContactListDialog dialog = new ContactListDialog();
        dialog.setContacts(contacts);
        dialog.setDirectSelect(directSelect);
        dialog.setListener(listener);
        dialog.setHeaderText(headerText);
        return dialog;
    }

    private void setListener(ContactSelectListener listener) {
        this.listener = listener;
    }

    private void setDirectSelect(boolean directSelect) {
        this.directSelect = directSelect;
    }

    /**
     * Copies into a fresh list of the adapter's base CardItem type, so later changes to the
     * caller's list do not reach this dialog; a null argument makes addAll throw
     * NullPointerException.
     */
    private void setContacts(ArrayList<ContactAdapter.ContactItem> contacts) {
        this.contacts = new ArrayList<>();
        this.contacts.addAll(contacts);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // For any other activity host stays null, and a selection is then delivered only
            // through the listener, if at all.
            if (context instanceof TransactionListView)
                host = (TransactionListView) context;
        } catch (ClassCastException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ifa_contact_list, container, false);
        bindHeader(view);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.contact_list);
        // The adapter also receives directSelect; the list is the copy built by setContacts.
        ContactAdapter adapter = new ContactAdapter(this.contacts, directSelect);
        adapter.setClickListener(this);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The transparent window background lets the inflated layout's own background show, and
        // the no-title feature removes the dialog's title area.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void bindHeader(View view) {
        if (view != null) {
            headerView = (TextView) view.findViewById(R.id.ifa_header);
            // A null or empty header text leaves whatever text the layout already has.
            if (this.headerText != null && !TextUtils.isEmpty(this.headerText) && headerView != null)
                headerView.setText(this.headerText);
        }
    }

    @Override
    public void onItemClick(int position, View view, Object record) {
        // Null records or records that are not ContactItem are ignored, and the dialog stays open.
        if (record == null || !(record instanceof ContactAdapter.ContactItem))
            return;
        ContactAdapter.ContactItem item = (ContactAdapter.ContactItem) record;
        // Taps on the row and on its radio button are handled the same way; any other view id is
        // ignored without dismissing.
        switch (view.getId()) {
            case R.id.contact_item:
                // The listener is used only when directSelect is set and a listener was given.
                // Otherwise the host, if there is one, gets the item.
                if (directSelect && listener != null)
                    listener.onContactSelected(item);
                else if (host != null) host.onInvestorSelected(item);
                // Dismisses even when neither a listener nor a host received the item.
                dismiss();
                break;
            case R.id.radio_update_contact:
                if (directSelect && listener != null)
                    listener.onContactSelected(item);
                else if (host != null) host.onInvestorSelected(item);
                dismiss();
                break;
            default:
                break;
        }
    }


    /**
     * Callback used in place of the host when the dialog is created with directSelect set.
     */
    public interface ContactSelectListener {
        void onContactSelected(ContactAdapter.ContactItem item);
    }
}
