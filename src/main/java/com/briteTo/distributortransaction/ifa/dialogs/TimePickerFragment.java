/*
 * Shows a time picker that starts at the time in the "TIME" argument, or at the stored
 * "CurrentDateForEtf" tick value when that argument is empty. It passes the picked hour and minute
 * to the listener, together with the "TIME" and "TYPE" arguments. onCreateDialog fills the time
 * field that onTimeSet later hands back.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.utils.DateUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    public TimePickerFragment() {
    }

    public interface TimeSelectedListener {
        void onTimeChosen(String TIME, String TYPE, int hourOfDay, int minute);
    }

    private TimeSelectedListener listener;
    private Calendar selectedTime;
    /**
     * Holds the argument string, or the fallback formatted as "hh:mma". It goes to the listener
     * unchanged, whatever time the user picks.
     */
    private String time;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /* Get the time from the bundle*/
        time = getArguments().getString("TIME");
        Long millis = -1L;
        // A null or empty argument falls back to the stored ticks, with 0 as the default when
        // nothing is stored.
        if(time == null || TextUtils.isEmpty(time)){
            time = DateUtils.formatMillis(DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L)), "hh:mma");
            new IfaTransactionService(false, getContext());
            millis = DateUtils.ticksToMillis(PreferenceManager.getInstance().getLong("CurrentDateForEtf", 0L));
        }else{
            millis = DateUtils.parseToMillisBoxed(time, "hh:mma");
        }
        final Calendar minD = Calendar.getInstance();
        minD.setTimeInMillis(millis);

        int hourOfDay = -1;
        int minute = -1;
        if (selectedTime != null) {
            hourOfDay = selectedTime.get(Calendar.HOUR_OF_DAY);
            minute = selectedTime.get(Calendar.MINUTE);
        }
        // The -1 values mark that selectedTime gave nothing, so the dialog opens at the hour and
        // minute taken from millis.
        if (hourOfDay < 0 || minute < 0) {
            hourOfDay = minD.get(Calendar.HOUR_OF_DAY);
            minute = minD.get(Calendar.MINUTE);
        }

        // Create a new instance of TimePickerDialog and return it
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), R.style.DatePickerDialogTheme,
                this, hourOfDay, minute, DateFormat.is24HourFormat(getActivity()));
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        // Without a listener or arguments, the picked time is dropped silently.
        if (listener != null && getArguments() != null)
            listener.onTimeChosen(time, getArguments().getString("TYPE"), hourOfDay, minute);
    }

    public void setListener(TimeSelectedListener listener) {
        this.listener = listener;
    }
}
