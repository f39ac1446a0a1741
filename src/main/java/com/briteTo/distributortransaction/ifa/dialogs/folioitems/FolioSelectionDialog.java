package com.briteTo.distributortransaction.ifa.dialogs.folioitems;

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
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.ifa.adapter.FolioListAdapter;
import com.briteTo.distributortransaction.ifa.request.DistributorProfile;
import com.briteTo.transaction.model.TransactionOrder;

/**
 * Shown to user, to choose from list of folio numbers.
 */
public class FolioSelectionDialog extends DialogFragment implements FolioListAdapter.OnFolioClickListener {

    /** Data from which folio numbers are displayed. */
    private DistributorProfile folioGroup;

    /** Static method for creating new instance of our dialog. */
    public static FolioSelectionDialog newInstance(DistributorProfile folioGroup) {
        FolioSelectionDialog dialog = new FolioSelectionDialog();
        dialog.setFolioGroup(folioGroup);
        return dialog;
    }

    private void setFolioGroup(DistributorProfile folioGroup) {
        this.folioGroup = folioGroup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        if (folioGroup == null) {
            dismiss();
            return null;
        }
        // Inflated without a parent, so the root's layout params are dropped and the dialog window
        // sizes it.
        View view = inflater.inflate(R.layout.folio_listing_dialog, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewFolios);
        recyclerView.setAdapter(new FolioListAdapter(folioGroup, this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // remove the dialog title here
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onFolioClicked(int position) {
        // Without a listener the lookup is skipped, but the dialog still closes.
        if(listener != null) {
            TransactionOrder p = loadTransaction(folioGroup, position);
            listener.onFolioLoaded(p);
        }
        if(getDialog() != null) {
            getDialog().dismiss();
        }

    }

    //load records for selected folio from all transactions
    private TransactionOrder loadTransaction(DistributorProfile folioGroup, int position){
        // Earlier selections are cleared first so they do not carry over into the loaded folio.
        DistributorSession.getInstance().clearSelections();
        // The holding at this position is cast to String and used as the folio key. Position must
        // lie within getHoldings(). The cast null selects the String overload.
        TransactionOrder p = DistributorSession.getInstance().findTransaction(folioGroup.getHoldings().get(position), (String) null);
        if(p != null){
            // Only a found purchase is marked urgent; a null result goes to the listener
            // unchanged.
            p.setUrgent(true);
        }
        return p;
    }

    /**
     * Callback for user when folio number and corresponding purchase is selected.
     */
    public interface FolioSelectedListener{

        /**
         * Callback when folio with its corresponding purchase is acquired.
         * @param p purchase found for the selected folio, or null.
         */
        void onFolioLoaded(TransactionOrder p);

    }

    private FolioSelectedListener listener;

    public void setListener(FolioSelectedListener listener){
        this.listener = listener;
    }
}
