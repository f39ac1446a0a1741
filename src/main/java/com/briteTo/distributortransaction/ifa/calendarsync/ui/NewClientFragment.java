/*
 * Collects a client name and returns it to the host activity as a result. If the host implements
 * CalendarSyncListener, each edit is reported to it. onNextMonth fires before every change; then
 * onNewClientRequested fires when characters were added, or onNextMonth when only removed.
 * submitClient records the name as a recent search in CalendarEventCache and finishes the activity
 * with it; a blank field does nothing.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;

public class NewClientFragment extends IfaBaseFragment {

    private CalendarSyncListener listener;
    private EditText nameInput;

    public static NewClientFragment newInstance() {
        // The arguments bundle is empty; the fragment needs no input.
        Bundle args = new Bundle();
        NewClientFragment fragment = new NewClientFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_client,
                container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is optional; a host without CalendarSyncListener leaves it null, which
            // the text watcher checks.
            if (context instanceof CalendarSyncListener)
                this.listener = (CalendarSyncListener) context;
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void bindViews(View view) {
        nameInput = (EditText) view.findViewById(R.id.new_client_name);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (listener != null) {
                    listener.onNextMonth();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (listener != null) {
                    // count is the number of characters just inserted, so 0 means the edit only
                    // removed text.
                    if (count > 0) {
                        listener.onNewClientRequested();
                    } else {
                        listener.onNextMonth();
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void submitClient() {


        // Nothing happens for a missing or empty field; the activity stays open.
        if (nameInput != null && nameInput.getText() != null && !TextUtils.isEmpty(nameInput.getText())) {
            // Action "KEY" with type CLIENT_SELECTION lets the receiver tell this result from
            // NoteFragment's, which uses the same "SELECTED_CLIENT" extra.
            Intent returnIntent = new Intent("KEY");
            returnIntent.putExtra("SELECTED_CLIENT", nameInput.getText().toString());
            returnIntent.putExtra("SELECTED_TYPE", "CLIENT_SELECTION");
            // The name is saved as a recent search only on a successful submit.
            CalendarEventCache.getInstance().addRecentSearch(nameInput.getText().toString());
            getActivity().setResult(Activity.RESULT_OK, returnIntent);
            getActivity().finish();
        }
    }
}
