/*
 * Shows a titled list of date strings in a dialog and reports the tapped date through
 * DateSelectionListener before dismissing. Callers pass the title, the dates and the listener to
 * the three-argument constructor. The title and dates survive recreation through the saved-state
 * bundle and are read back in onCreate. The window width is set on each resume from the screen
 * width and the device type. An optional "fullScreen" argument switches the dialog to a
 * full-screen theme.
 */
package com.briteTo.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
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
import com.briteTo.transaction.swp.DateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppression permits the non-default constructor. When the system recreates the fragment, it
 * uses the empty constructor and the saved bundle instead.
 */
@SuppressLint("ValidFragment")
public class DateSelectionDialog extends DialogFragment {
    private List<String> dates;
    private String title;
    private DateSelectionListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title feature is removed before the dialog's content is set, which requestFeature
        // requires. The layout's own swp_title view shows the title.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return d;
    }

    public interface DateSelectionListener {
        public void onDateSelected(String date);
    }

    /**
     * Used when the framework recreates the dialog. Title, dates and listener start null, and only
     * the first two are restored in onCreate.
     */
    public DateSelectionDialog() {
    }

    public DateSelectionDialog(String title,List<String> dates, DateSelectionListener listener) {
        this.listener = listener;
        this.title = title;
        this.dates = dates;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_dialog,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView titleTextView = (TextView) view.findViewById(R.id.swp_title);
        RecyclerView dateView = view.findViewById(R.id.date_view);

        DateAdapter adapter = new DateAdapter(dates, new DateAdapter.OnDateClickListener() {
            @Override
            public void onDateSelected(String date) {
                // The listener is absent after the dialog is restored by the system. Picking a
                // date notifies the caller when one is set and then closes the dialog.
                if (listener != null) {
                    listener.onDateSelected(date);
                }
                dismiss();
            }
        });

        dateView.setLayoutManager(new LinearLayoutManager(getContext()));
        dateView.setAdapter(adapter);
        titleTextView.setText(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the width fraction is chosen again after a rotation.
        updateWindowSize();
    }

    private void updateWindowSize() {
        int screenWidth = com.briteTo.utils.ScreenUtils.getScreenWidth(getActivity());
        int height = getDialog().getWindow().getAttributes().height;
        // Width is a fraction of the screen width: 1000 px gives 300 on a landscape tablet, 500 on
        // a portrait tablet and 800 on a phone. The current height is passed back unchanged.
        int w = 0;
        if (com.briteTo.utils.ScreenUtils.isTablet((Context) getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                w = (int) (screenWidth * 0.3);
            } else {
                w = (int) (screenWidth * 0.5);
            }
        } else {
            w = (int) (screenWidth * 0.8);
        }
        getDialog().getWindow().setLayout(w, height);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState. Without this, a recreated dialog
        // would show no title and a null list.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            dates = savedInstanceState.getStringArrayList("dates");
        }
        // "fullScreen" is read only from the arguments bundle and defaults to false when there is
        // none. setStyle has to run here, before onCreateDialog builds the dialog.
        boolean fullSize = getArguments() != null ? getArguments().getBoolean("fullScreen") : false;
        if (fullSize) {
            setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // The list is copied into an ArrayList because the bundle stores only that type. A null
        // list is saved as null.
        outState.putStringArrayList("dates", dates != null ? new ArrayList<>(dates) : null);
    }
}
