/*
 * List dialog that shows the clients passed in its "user_list" argument, hands the tapped one to a
 * ResponseListener through onResult, and then closes. The adapter is also told whether the stored
 * "User_Type" preference equals "Investor". Lists longer than four rows get a capped height.
 */
package com.briteTo.transaction.login;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.transaction.model2.ResponseListener;
import com.briteTo.utils.PreferenceManager;

import java.util.ArrayList;

@TargetApi(11)
public class UserSelectionDialog extends DialogFragment {

    /**
     * Set by the caller before the dialog is shown; when it is null, a tap just dismisses.
     */
    private ResponseListener selectionListener;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_selection_dialog_layout, container, false);
        setupList(view);
        return view;
    }

    public void setSelectionListener(ResponseListener listener) {
        this.selectionListener = listener;
    }

    private void setupList(View view) {
        listView = (ListView) view.findViewById(R.id.list_view);
        Bundle bundle = getArguments();
        // Without arguments no adapter is attached and the list stays empty, though the click
        // listener below is still set.
        if (bundle != null) {
            ArrayList<ClientRecord> list = bundle.getParcelableArrayList("user_list");
            boolean isInvestor = PreferenceManager.getInstance().getString("User_Type", "").equals("Investor");
            UserListAdapter adapter = new UserListAdapter(getActivity(), list, isInvestor);
            if (adapter.getCount() > 4) {
                // Limit the list to four and a half rows so it is visibly scrollable
                View v = adapter.getView(0, null, listView);
                // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the first row's
                // natural height; e.g. a 100px row yields 4 * 100 + 50 = 450px for the list.
                v.measure(0, 0);
                int height = v.getMeasuredHeight();
                float extraHeight = ((float) height) / 2;
                int reqHeight = (int) ((4 * height) + extraHeight);
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reqHeight);
                listView.setLayoutParams(params);
            }
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            ClientRecord user = (ClientRecord) parent.getAdapter().getItem(position);
            onUserSelected(user);
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    private void onUserSelected(ClientRecord user) {
        if (selectionListener != null) {
            // The listener is notified before dismiss, so it sees the selection while this dialog
            // is still attached.
            selectionListener.onResult(user);
        }
        dismiss();
    }
}
