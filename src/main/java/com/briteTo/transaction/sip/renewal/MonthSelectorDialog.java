/*
 * Dialog fragment that lists months, each with a count, and reports the tapped month to a listener
 * the caller registers. onCreateView reads the months from the arguments, loads the month names in
 * the default locale, then builds the adapter. The names are loaded first because the adapter
 * keeps whatever list the monthNames field holds when setupList runs. A tap with no listener does
 * nothing. The listener is cleared when the fragment is destroyed.
 */
package com.briteTo.transaction.sip.renewal;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.briteTo.R;
import com.briteTo.transaction.model2.MonthItem;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MonthSelectorDialog extends DialogFragment {

    private ArrayList<MonthItem> months;
    private List<String> monthNames;
    private ListView monthList;
    private OnMonthSelectedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.month_selector_layout, container);
        // With no arguments the list is empty. If the arguments lack the "selected_month_int_val"
        // key, getParcelableArrayList gives null, and the adapter shows zero rows for that.
        months = getSelectedMonths();

        loadMonthNames();
        setupList(view);
        return view;
    }

    private ArrayList<MonthItem> getSelectedMonths() {
        final Bundle args = getArguments();
        return args != null ?
                args.<MonthItem>getParcelableArrayList("selected_month_int_val")
                : new ArrayList<MonthItem>();
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    private void setupList(View view) {
        monthList = (ListView) view.findViewById(R.id.list_view);
        final MonthAdapter adapter = new MonthAdapter(getActivity(), months, monthNames);
        monthList.setAdapter(adapter);
        // The click position is used as an index into months because the adapter is backed by that
        // same list.
        monthList.setOnItemClickListener((parent, v, position, id) -> onMonthClicked(position));
    }

    private void onMonthClicked(int position) {
        if (listener != null) {
            // The dialog is dismissed before the listener runs, and only when a listener is set;
            // otherwise taps leave it open.
            dismiss();
            listener.onMonthSelected(months.get(position));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before the dialog's content is set. The fully
        // transparent background lets only the inflated layout show.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return dialog;
    }

    private void loadMonthNames() {
        // Names come in the default locale with January at index 0, which matches the adapter's
        // month-number-minus-one lookup.
        monthNames = Arrays.asList(new DateFormatSymbols().getMonths());
    }

    @Override
    public void onDestroy() {
        // Dropping the listener means the destroyed dialog no longer holds a reference to its
        // caller.
        listener = null;
        super.onDestroy();
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(MonthItem monthItem);
    }
}
