/*
 * Shows FolioOrContactItem rows in a dialog under a header, reusing the contact-list layout.
 * newInstance copies the items into a field, and onCreateView inflates the layout, sets the header
 * from the fragment arguments and fills the RecyclerView with a FolioOrContactAdapter. No click
 * listener is registered here, so the dialog returns no selection.
 */
package com.briteTo.distributortransaction.ifa.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.distributortransaction.ifa.adapter.FolioOrContactAdapter;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;

public class HeaderDialog extends DialogFragment {
    private ArrayList<BaseCardAdapter.CardItem> contacts;
    private IPruMFTextView headerView;

    public static HeaderDialog newInstance(ArrayList<FolioOrContactAdapter.FolioOrContactItem> contacts) {
        HeaderDialog dialog = new HeaderDialog();
        dialog.setContacts(contacts);
        return dialog;
    }

    /**
     * Copies into a fresh list of the base CardItem type the adapter takes; a null argument throws
     * NullPointerException at addAll.
     */
    private void setContacts(ArrayList<FolioOrContactAdapter.FolioOrContactItem> contacts) {
        this.contacts = new ArrayList<>();
        this.contacts.addAll(contacts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ifa_contact_list, null, false);
        bindHeader(view);
        RecyclerView list = view.findViewById(R.id.contact_list);
        // The adapter is built over the copy made in setContacts.
        FolioOrContactAdapter adapter = new FolioOrContactAdapter(this.contacts);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The transparent background leaves only the layout's own background visible, and the
        // no-title feature hides the dialog title.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    private void bindHeader(View view) {
        headerView = view.findViewById(R.id.ifa_header);
        // The header text comes from the "header" entry of the fragment arguments rather than from
        // newInstance, so a caller must set arguments before showing the dialog; without arguments
        // the layout's default header text stays.
        if (getArguments() != null && getArguments().getString("header", "") != null)
            headerView.setText(getArguments().getString("header", ""));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
