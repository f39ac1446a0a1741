/*
 * Shows a borderless dialog that lists tax-planning entries under a folios heading. A caller
 * builds it with newInstance, which copies the entries into the items field. When the view is
 * created, that copy goes to a TaxPlanningAdapter inside a vertical RecyclerView. The dialog
 * window gets a transparent background and no title bar, so only the inflated layout shows.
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
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter;
import com.briteTo.distributortransaction.ifa.adapter.TaxPlanningAdapter.TaxPlanningItem;

import java.util.ArrayList;

public class FolioHeaderDialog extends DialogFragment {
    /**
     * Set only by setItems and read once, when onCreateView builds the adapter.
     */
    private ArrayList<CardItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folio_listing_dialog, null, false);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.recyclerViewFolios);
        TextView title = (TextView) view
                .findViewById(R.id.ifa_header);
        // The layout's header text is set here because FolioListingDialog inflates the same
        // folio_listing_dialog layout and leaves the header as it is.
        title.setText(R.string.folios_text);
        listView.setAdapter(new TaxPlanningAdapter(this.items));
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // DialogFragment installs this view as the dialog's content only after onCreateView
        // returns, and window features must be requested before content is added, so the no-title
        // request works at this point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static FolioHeaderDialog newInstance(ArrayList<TaxPlanningItem> items) {
        FolioHeaderDialog dialog = new FolioHeaderDialog();
        dialog.setItems(items);
        return dialog;
    }

    /**
     * Copies the entries into a new list so later changes to the caller's list do not change what
     * the dialog shows; the argument must not be null, or addAll throws.
     */
    private void setItems(ArrayList<TaxPlanningItem> items2) {
        items = new ArrayList<>();
        items.addAll(items2);
    }
}
