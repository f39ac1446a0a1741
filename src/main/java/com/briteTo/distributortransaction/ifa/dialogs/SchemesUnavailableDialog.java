/*
 * Shows a borderless dialog titled with the schemes-unavailable string and listing scheme entries
 * through a DialogSchemeAdapter. newInstance copies the given DialogItems into the items field,
 * and onCreateView gives that copy to a vertical RecyclerView inside the schemes_listing_dialog
 * layout. The window is made transparent and untitled so only the layout is drawn. The entries
 * stay in a field rather than in arguments, so they are available only on the instance built by
 * newInstance.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter.CardItem;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter;
import com.briteTo.distributortransaction.ifa.adapter.DialogSchemeAdapter.DialogItem;

import java.util.ArrayList;

public class SchemesUnavailableDialog extends DialogFragment {
    private ArrayList<CardItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.schemes_listing_dialog, null, false);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recyclerViewFolios);
        TextView title = (TextView) view
                .findViewById(R.id.dialog_title);
        // The title is set in code, so the same layout can carry other headings.
        title.setText(R.string.schemes_unavailable);
        listView.setAdapter(new DialogSchemeAdapter(this.items));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The request works here because the dialog gets this view as its content only after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static SchemesUnavailableDialog newInstance(final ArrayList<DialogItem> items) {
        SchemesUnavailableDialog dialog = new SchemesUnavailableDialog();
        dialog.setItems(items);
        return dialog;
    }

    /**
     * The copy keeps the dialog's list independent of the caller's list; items2 must be non-null.
     */
    private void setItems(ArrayList<DialogItem> items2) {
        items = new ArrayList<>();
        items.addAll(items2);
    }
}
