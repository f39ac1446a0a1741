/*
 * Shows a list of TransactionTag entries and reports the chosen entry's label and position to a
 * BankSelectionListener. The arguments pick the source list: the TransactionRegistry registrations
 * when "user_type_for_registration_key" is "Investor", otherwise the DistributorSession entries.
 * "last_selected_item" in the arguments restores the highlighted row. On tablets the result goes
 * to the target fragment and the dialog cancels itself. On phones it goes to the activity captured
 * in onAttach, and DistributorRegistrationActivity then pops the list off the back stack. The
 * result Bundle holds "bank_name" and "last_selected_item", so a caller can pass the index back in
 * the next time it opens the list.
 */
package com.briteTo.distributortransaction.registration;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.adapter.SchemeListAdapter;
import com.briteTo.investortransaction.model.TransactionRegistry;
import com.briteTo.transaction.model.TransactionTag;
import com.briteTo.ui.common.ActionCallback;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class BankListDialogFragment extends DialogFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private SchemeListAdapter adapter;
    private BankSelectionListener listener;
    /**
     * -1 means no row is highlighted. loadBankList overwrites it from the arguments, and
     * Bundle.getInt yields 0 when "last_selected_item" is absent.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View dialog = inflater.inflate(R.layout.fragment_list, container, false);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before DialogFragment sets the dialog's content view later in the lifecycle,
        // because requestWindowFeature throws once content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity listener is used only on the phone path of onItemClick; tablets report to
        // the target fragment instead.
        listener = toListener(getActivity());
    }

    /**
     * Casts the host to BankSelectionListener and rethrows with the host class name in the
     * message, so a host without the interface fails at attach time rather than on the first tap.
     */
    protected BankSelectionListener toListener(Object target) {
        try {
            return (BankSelectionListener) target;
        } catch (ClassCastException cce) {
            throw new ClassCastException(target.getClass().getName() + " must implement " +
                    ActionCallback.class.getName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets size the list container, so a rotation recomputes it from the new screen
        // height.
        if (DeviceUtils.isTablet(getActivity())) {
            adjustDialogHeight();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreate because getView() returns the inflated layout only
        // after onCreateView has returned.
        loadBankList();
    }

    private void loadBankList() {
        ListView bankList = (ListView) getView().findViewById(R.id.transaction_list);
        ArrayList<TransactionTag> entries = null;
        Bundle extras = getArguments();
        if (extras != null) {
            // Only the exact string "Investor" selects the investor list; any other value,
            // including "Distributor" from the registration activity, reads DistributorSession.
            if (extras.getString("user_type_for_registration_key").
                    equals("Investor")) {
                entries = TransactionRegistry.getInstance().getRegistrations();
            } else {
                entries = DistributorSession.getInstance().getEntries();
            }
            selectedIndex = extras.getInt("last_selected_item");
        }
        // With no arguments or an empty list, the ListView gets no adapter and no item click
        // listener, so no selection can be made.
        if (entries != null && !entries.isEmpty()) {
            adapter = new SchemeListAdapter(getActivity(), R.id.transaction_list, entries);
            bankList.setAdapter(adapter);
            // The scroll is posted so it runs on a later pass of the main loop, after the adapter
            // has been attached and this setup has finished; the adapter highlight is applied
            // immediately.
            new Handler().post(() -> bankList.setSelection(selectedIndex));
            adapter.setSelectedPosition(selectedIndex);
            adapter.notifyDataSetChanged();
            bankList.setOnItemClickListener(this);
        }
        if (DeviceUtils.isTablet(getActivity())) {
            setupDialogHeader();
        }
    }

    private void adjustDialogHeight() {
        // Fraction of the screen height given to the list container; for example, a 1280 px screen
        // gives a 768 px container.
        final double windowHeight = 0.6;
        RelativeLayout listHolder = (RelativeLayout) getView().findViewById(R.id.transaction_list_parent);
        // The container is looked up by id and may be missing from the inflated layout, in which
        // case the resize is skipped.
        if (listHolder != null) {
            listHolder.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * windowHeight);
            listHolder.requestLayout();
        }
    }

    /**
     * Tablet-only header setup: it sizes the list, then wires the back arrow to report an empty
     * selection to the target fragment before cancelling the dialog.
     */
    private void setupDialogHeader() {
        adjustDialogHeight();
        TextView title = (TextView) getDialog().findViewById(R.id.list_dialog_title);
        Bundle extras = getArguments();
        ImageView backBtn = (ImageView) getDialog().findViewById(R.id.bank_list_back_btn);
        backBtn.setClickable(true);
        backBtn.setOnClickListener(view -> {
            ((BankSelectionListener) getTargetFragment()).onBankSelected(null);
            getDialog().cancel();
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Bundle extras = getArguments();
        // Who receives the result depends on the device: the target fragment on tablets, or the
        // activity listener on phones. Only the tablet path closes the dialog here, because on
        // phones the activity pops the fragment itself.
        if (DeviceUtils.isTablet(getActivity())) {
            ((BankSelectionListener) getTargetFragment()).
                    onBankSelected(buildResultBundle(adapter.getItem(index), index));
            getDialog().cancel();
        } else {
            listener.onBankSelected(buildResultBundle(adapter.getItem(index), index));
        }
    }


    /**
     * For example, tapping row 2 labelled X yields {bank_name=X, last_selected_item=2}.
     */
    private Bundle buildResultBundle(TransactionTag bankTag, int index) {
        Bundle result = new Bundle();
        result.putString("bank_name", bankTag.getLabel());
        result.putInt("last_selected_item", index);
        return result;
    }

    @Override
    public void onClick(View view) {
        // Only the back button id is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.bank_list_back_btn:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the hosting activity on phones and by the target fragment on tablets. A null
     * argument means nothing was chosen.
     */
    public interface BankSelectionListener {
        void onBankSelected(Bundle extras);
    }
}
