/*
 * Edits a free-text note, prefilled from the "NOTE" argument, and returns it to the host activity.
 * newInstance stores the starting text and bindViews puts it in the field. submitNote always
 * finishes the activity with RESULT_OK, sending the note, or an empty string when blank, under
 * "SELECTED_CLIENT" with type "NOTE".
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IfaBaseFragment;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;

public class NoteFragment extends IfaBaseFragment {

    private CalendarSyncListener listener;
    private EditText noteInput;

    public static NoteFragment newInstance(String note) {
        Bundle args = new Bundle();
        NoteFragment fragment = new NoteFragment();
        // The note may be null; the field then starts empty.
        args.putString("NOTE", note);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_note,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Runs after bindViews so noteInput is already assigned when focus is requested.
        focusInputField(R.id.note, noteInput);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is optional and stays null when the host lacks CalendarSyncListener.
            if (context instanceof CalendarSyncListener)
                this.listener = (CalendarSyncListener) context;
        } catch (ClassCastException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void bindViews(View view) {
        noteInput = (EditText) view.findViewById(R.id.note);

        // Arguments are null only when the fragment was built without newInstance; the field then
        // starts empty.
        if (getArguments() != null) {
            noteInput.setText(getArguments().getString("NOTE"));

        }


    }

    public void submitNote() {
        Intent i = new Intent("KEY");
        // Unlike submitClient, a blank note still returns a result, with an empty string, so the
        // activity always closes.
        if (noteInput != null && noteInput.getText() != null && !TextUtils.isEmpty(noteInput.getText()))
            i.putExtra("SELECTED_CLIENT", noteInput.getText().toString());
        else
            i.putExtra("SELECTED_CLIENT", "");
        // The type "NOTE" separates this from a client result that shares the same extra key.
        i.putExtra("SELECTED_TYPE", "NOTE");
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}
