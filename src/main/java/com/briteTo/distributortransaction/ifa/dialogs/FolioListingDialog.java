/*
 * Shows a borderless dialog listing folio entries through a TaxPlanningFolioAdapter. newInstance
 * copies the given entries into the items field, and onCreateView hands that copy to a vertical
 * RecyclerView. It inflates the same folio_listing_dialog layout as FolioHeaderDialog but leaves
 * the layout's header text unchanged. The window is made transparent and untitled so only the
 * layout is drawn.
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

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter.CardItem;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningFolioAdapter.TaxPlanningItem;

import java.util.ArrayList;

public class FolioListingDialog extends DialogFragment {
    private ArrayList<CardItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folio_listing_dialog, null, false);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recyclerViewFolios);
        // The adapter gets the copy built in setFolios; if newInstance was not used, items is
        // still null here.
        listView.setAdapter(new TaxPlanningFolioAdapter(this.items));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Works here because the dialog's content view is set only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static FolioListingDialog newInstance(ArrayList<TaxPlanningItem> items) {
        FolioListingDialog dialog = new FolioListingDialog();
        dialog.setFolios(items);
        return dialog;
    }

    /**
     * A fresh list means the caller can keep changing its own list without affecting the dialog;
     * items2 must be non-null.
     */
    private void setFolios(ArrayList<TaxPlanningItem> items2) {
        items = new ArrayList<>();
        items.addAll(items2);
    }
}
