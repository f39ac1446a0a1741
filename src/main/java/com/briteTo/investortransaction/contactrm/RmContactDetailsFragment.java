/*
 * Shows the RM contacts passed in at creation as a vertical list and opens the phone dialer when a
 * contact's number is tapped. newInstance stores the list in the fragment arguments under "data".
 * onViewCreated reads it back and builds the RecyclerView adapter, so the list is restored from
 * the arguments when the fragment is re-created.
 */
package com.briteTo.investortransaction.contactrm;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.adapter.RmContactAdapter;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class RmContactDetailsFragment extends BaseFragment {

    private RecyclerView        recyclerView;
    private List<Contact>       rmContacts;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList or the cast fails.
     */
    public static RmContactDetailsFragment newInstance( List<Contact> rmContactInfoList ) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("data", (ArrayList) rmContactInfoList);
        RmContactDetailsFragment    fragment = new RmContactDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated(view, savedInstanceState);

        // This runs here rather than in onCreate because loadArguments finds the RecyclerView
        // through getView(), which is non-null only after onCreateView has returned.
        // setupRecyclerView needs both fields set first.
        loadArguments();
        setupRecyclerView();
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.fragment_rm_contact_details, container, false);
        return view;
    }

    private void loadArguments() {
        rmContacts = getArguments().getParcelableArrayList("data");
        recyclerView = (RecyclerView)getView().findViewById(R.id.rv_rmcontactdetails);
    }

    public void setupRecyclerView() {
        RmContactAdapter    rvAdapter = new RmContactAdapter(
                getActivity(),
                rmContacts,
                new RmContactAdapter.OnContactClickListener() {

            @Override
           public void onSyncError( String mobile ) {

               // Null or empty numbers are ignored. ACTION_DIAL only pre-fills the dialer and
               // places no call itself. If no app handles it, an alert says calling is not
               // supported.
               if( TextUtils.isEmpty(mobile) ) return;

               Intent  intent;
               try {
                   intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                   startActivity(intent);
               }
               catch (ActivityNotFoundException e) {
                   DialogUtils.showAlertDialog(
                           getActivity(),
                           R.string.call_not_supported,
                           R.string.ok,
                           (di, i) -> di.cancel()
                   );
               }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(rvAdapter);
    }
}
