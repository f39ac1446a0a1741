/*
 * Shows a date picker dialog that starts on the date in the "year", "month" and "day" arguments,
 * or on today when any of them is missing or negative. The host activity must implement
 * DatePickerListener. The chosen date is written into the argument bundle, and that bundle is
 * handed to onDateSelected with the month zero-based, as the platform picker reports it.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.widget.DatePicker;

import com.briteTo.R;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DatePickerListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is checked at attach time, so a host that lacks DatePickerListener fails here
        // rather than losing the picked date later.
        try {
            listener = (DatePickerListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IDatePickerListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker

        Bundle args = getArguments();
        // -1 marks a value as absent, and getInt returns it for a missing key. Any negative value
        // sends all three fields to today's date, so a bundle holding only "year" still opens on
        // today.
        int year = -1, month = -1, day = -1;
        if (args != null) {
            year = args.getInt("year", -1);
            month = args.getInt("month", -1);
            day = args.getInt("day", -1);
        }
        if (year < 0 || month < 0 || day < 0) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);
        } else {
            dialog = new DatePickerDialog(getActivity(),
                    android.R.style.Theme_DeviceDefault_Light_Dialog,
                    this, year, month, day);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            dialog.setTitle(R.string.birthDate_datepicker_title);
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // The values go into the fragment's own argument bundle when there is one, so a later
        // onCreateDialog on this fragment opens on the picked date.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        if (listener != null) {
            listener.onDateSelected(args);
        }
    }

    public interface DatePickerListener {
        void onDateSelected(Bundle args);
    }
}
