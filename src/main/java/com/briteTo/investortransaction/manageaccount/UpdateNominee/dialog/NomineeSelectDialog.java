/*
 * Shows a dialog that lists folio items in a RecyclerView and reports the one the user picks to
 * the hosting NomineeView. newInstance copies the given items and sets the mode before the
 * fragment is shown. onCreateView then builds a FolioAdapter from that copy and mode, and
 * registers the dialog as its click listener. In folio mode (nomineeMode false) the header reads
 * "Folios" instead of the layout's own text. A click on the update-nominee radio button dismisses
 * the dialog and passes the chosen FolioItem to addNominee.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.dialog;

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

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.adapter.BaseCardAdapter;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.adapter.FolioAdapter;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeView;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;

/**
 * This class implements the functions related to the nominee selection dialog
 */

public class NomineeSelectDialog extends DialogFragment implements BaseCardAdapter.ItemClickListener {

    IPruMFTextView headerText;
    /**
     * Holds a copy of the caller's list, typed as CardItem so it can go straight to FolioAdapter;
     * newInstance fills it and onCreateView reads it once.
     */
    private ArrayList<BaseCardAdapter.CardItem> nominees;
    private NomineeView listener;
    private boolean nomineeMode = true;

    /**
     * Sets the list and the mode directly on the new instance through setters, not through
     * setArguments.
     */
    public static NomineeSelectDialog newInstance(ArrayList<FolioAdapter.FolioItem> nominees, Boolean nomineeMode) {
        NomineeSelectDialog dialog = new NomineeSelectDialog();
        dialog.setNominees(nominees);
        dialog.setNomineeMode(nomineeMode);
        return dialog;
    }

    private void setNominees(ArrayList<FolioAdapter.FolioItem> nominees) {
        // A new list is made so later changes to the caller's list do not change what the dialog
        // shows; the items themselves are shared.
        this.nominees = new ArrayList<>();
        this.nominees.addAll(nominees);
    }

    private void setNomineeMode(Boolean nomineeMode) {
        this.nomineeMode = nomineeMode;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both modes size the window to wrap its content; this happens in onStart because the
        // dialog and its window exist by then.
        if (nomineeMode) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is set only when the host context implements NomineeView.
            if (context instanceof NomineeView) {
                listener = (NomineeView) context;
            }
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_multiple_folio, container, false);
        initViews(rootView);
        RecyclerView folioView = (RecyclerView) rootView.findViewById(R.id.contact_list);
        headerText = (IPruMFTextView) rootView.findViewById(R.id.nominee_header);
        // Only folio mode replaces the header; nominee mode keeps the text from the layout.
        if (!nomineeMode) {
            headerText.setText("Folios");
        }
        FolioAdapter adapter = new FolioAdapter(nominees, nomineeMode);
        adapter.setClickListener(this);
        folioView.setAdapter(adapter);
        folioView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Clearing the window background lets the layout's own background show, and the no-title
        // request drops the dialog title bar; a feature request has to come before the dialog's
        // content view is set, which DialogFragment does after onCreateView returns.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    private void initViews(View rootView) {

    }

    @Override
    public void onItemClick(int position, View v, Object item) {
        // Any FolioItem click dismisses the dialog, but only a click whose view id is
        // radio_update_nominee is forwarded; clicks from other views in the row just close it.
        if (item != null && item instanceof FolioAdapter.FolioItem) {
            FolioAdapter.FolioItem selectedItem = (FolioAdapter.FolioItem) item;
            dismiss();
            switch (v.getId()) {
                case R.id.radio_update_nominee:
                    listener.addNominee(selectedItem);
                    break;
                default:
            }

        }
    }
}
