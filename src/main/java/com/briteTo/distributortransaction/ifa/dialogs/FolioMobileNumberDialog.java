/*
 * Shows a borderless dialog listing mobile numbers with their folios and reports the one the user
 * picks. newInstance copies the items into mobileItems. onAttach takes the host as
 * MobileNumberSelectListener when it implements that interface. onCreateView then gives both the
 * items and the listener to a FolioMobileNumberAdapter, which is where selections reach the
 * listener.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.content.Context;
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

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.FolioMobileNumberAdapter;

import java.util.ArrayList;

public class FolioMobileNumberDialog extends DialogFragment {

    /**
     * Implemented by the hosting context to learn which FolioMobileItem was chosen.
     */
    public interface MobileNumberSelectListener {
        void onMobileNumberSelected(FolioMobileItem item);
    }

    private ArrayList<FolioMobileItem> mobileItems;
    /**
     * Stays null when the host does not implement MobileNumberSelectListener; the adapter then
     * receives null.
     */
    private MobileNumberSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.folio_mobile_number_listing_dialog, null, false);
        RecyclerView mobileList = (RecyclerView) view
                .findViewById(R.id.recyclerViewFolioMobileNumbers);
        FolioMobileNumberAdapter adapter = new FolioMobileNumberAdapter();
        // The listener is already known here because onAttach runs before onCreateView in the
        // fragment lifecycle.
        adapter.setData(mobileItems, listener);
        mobileList.setAdapter(adapter);
        mobileList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Requested before the dialog's content is set, which happens after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public static FolioMobileNumberDialog newInstance(ArrayList<FolioMobileItem> items) {
        FolioMobileNumberDialog dialog = new FolioMobileNumberDialog();
        dialog.setMobileItems(items);
        return dialog;
    }

    /**
     * Copies into a new list so the dialog's contents stay fixed even if the caller keeps editing
     * its own list; items must be non-null.
     */
    private void setMobileItems(ArrayList<FolioMobileItem> items) {
        mobileItems = new ArrayList<>();
        mobileItems.addAll(items);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The instanceof test guards the cast, so the listener is assigned only when the host
            // implements the interface.
            if (context instanceof MobileNumberSelectListener)
                listener = (MobileNumberSelectListener) context;
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
