/*
 * Shows a dialog listing broker-type records and reports the tapped one to the fragment that
 * opened it. Records and the previously chosen type come from the fragment arguments under
 * "data_list" and "last_selected_broker_type". They are bound to the list in onActivityCreated,
 * once the view exists. The listener is resolved from the target fragment in onAttach, so the
 * caller must call setTargetFragment before showing the dialog. A click puts the chosen record
 * back into that same arguments bundle, passes the bundle to the listener, and dismisses the
 * dialog.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.newinvestor.adapter.ChoiceDialogAdapter;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.AppLogger;

import java.util.ArrayList;

public class BrokerTypeDialogFragment extends DialogFragment
        implements AdapterView.OnItemClickListener {

    /**
     * Callback for the target fragment; the bundle it receives is the dialog's own arguments with
     * the chosen record added under "selected_broker_type".
     */
    public interface BrokerTypeSelectListener {
        void onBrokerTypeSelected(Bundle bundle);
    }

    private static final String TAG = BrokerTypeDialogFragment.class.getSimpleName();
    private BrokerTypeSelectListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broker_type_dialog, container, false);
        return view;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Removing the title bar and making the window background transparent lets the inflated
        // layout draw the dialog's whole visible frame.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    /**
     * Forces the width from a dimension resource and keeps whatever height the window already has;
     * this runs on every resume because the window exists only once the dialog is shown.
     */
    @Override
    public void onResume() {
        int newWidth = getResources().getDimensionPixelSize(R.dimen.investor_user_type_dialog_width);
        int currentHeight = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(newWidth, currentHeight);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newWidth = getResources().getDimensionPixelSize(R.dimen.investor_user_type_dialog_width);
        int currentHeight = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(newWidth, currentHeight);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = asListener(getTargetFragment());
    }

    /**
     * A null target passes the cast and yields a null listener, so taps then only dismiss the
     * dialog; a target of the wrong type fails with a message naming the required interface.
     */
    private BrokerTypeSelectListener asListener(Object target) {
        try {
            return (BrokerTypeSelectListener) target;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    target.getClass().getName() + " must implement " +
                            BrokerTypeSelectListener.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        populateBrokerList();
    }

    /**
     * Needs both arguments and a created view, which is why it runs from onActivityCreated and not
     * onCreate. With a missing or empty list no adapter is set and only a debug line is logged, so
     * the dialog shows an empty list.
     */
    private void populateBrokerList() {
        Bundle bundle = getArguments();
        if (bundle != null && getView() != null) {

            ArrayList<TransactionRecord> records = bundle.getParcelableArrayList("data_list");
            String lastSelectedBroker = bundle.getString("last_selected_broker_type");

            ListView brokerList = (ListView) getView().findViewById(R.id.broker_type_dialog_listview);
            brokerList.setOnItemClickListener(this);

            if (records == null || records.isEmpty()) {
                AppLogger.debug(TAG, "Data list empty");
            } else {
                brokerList.setAdapter(new ChoiceDialogAdapter(getActivity(), R.layout.choice_dialog_list_item, records, lastSelectedBroker));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = getArguments();
        // The record comes from the adapter at the tapped position and is written into the
        // arguments bundle itself, so a second tap overwrites the earlier choice.
        bundle.putParcelable("selected_broker_type", (TransactionRecord) parent.getAdapter().getItem(position));

        if (listener != null) {
            listener.onBrokerTypeSelected(bundle);
        }

        getDialog().dismiss();
    }
}
