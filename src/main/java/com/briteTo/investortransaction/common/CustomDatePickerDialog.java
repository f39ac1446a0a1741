/*
 * Shows a month-and-year wheel limited to a date range taken from the fragment arguments, and
 * reports the chosen month to the host activity. The arguments are read into fields first. Labels
 * are then built from the default locale's short month names, and the picker's value is used
 * directly as an index into that label list. On Done, the selected label is split back into a
 * month index and a year and sent through the listener, with -1 as the day.
 */
package com.briteTo.investortransaction.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.briteTo.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@TargetApi(11)
public class CustomDatePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Host activity cast in onAttach; if it is still null when Done is pressed, no callback is
     * made.
     */
    private DatePickerFragment.DateSelectedListener listener;
    /**
     * Ordered, duplicate-free "<short month> <year>" labels; picker value N both shows and selects
     * element N.
     */
    private ArrayList<String> monthYearLabels = new ArrayList<>();
    private List<String> shortMonths;
    private long minDate, maxDate;
    private int year, month;
    private NumberPicker monthPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.custom_date_picker_layout, parent, false);
        // setupViews needs the inflated view before any lookup; the dialog already exists here
        // because DialogFragment builds it in onCreateDialog before onCreateView.
        setupViews(view);
        // Set Dialog Title
        getDialog().setTitle(R.string.custom_date_picker_dialog_title);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = asListener(getActivity());
    }

    /**
     * Rethrows a failed cast with a message naming the host class and the interface it must
     * implement, so a wrong host fails at attach time.
     */
    protected DatePickerFragment.DateSelectedListener asListener(Object activity) {
        try {
            return (DatePickerFragment.DateSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName()
                    + " must implement " + DatePickerFragment.DateSelectedListener.class.getName());
        }
    }

    /**
     * Builds views and populates with data
     *
     * @param view The view to add subviews to
     */
    private void setupViews(View view) {
        // Arguments must be read before the labels are built, since minDate and maxDate come from
        // them, and labels must exist before updatePicker sizes the wheel.
        readArguments();
        monthPicker = (NumberPicker) view.findViewById(R.id.month_picker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard, so values change by scrolling.
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.findViewById(R.id.done).setOnClickListener(this);
        loadShortMonths();
        buildMonthLabels(new Date(minDate), new Date(maxDate));
        updatePicker(month);
    }

    private void readArguments() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            // Missing keys default to -1; the two dates stay at -1, while year and month get a
            // fallback below.
            year = bundle.getInt("year", -1);
            month = bundle.getInt("month", -1);
            minDate = bundle.getLong("minimum_date", -1L);
            maxDate = bundle.getLong("maximum_date", -1L);
        }

        // If either value is missing, both fall back to the current year and month from the device
        // calendar.
        if (year < 0 || month < 0) {
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedState) {
        // The style must be set before super.onCreateDialog builds the dialog, or the theme would
        // not apply to it.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
        return super.onCreateDialog(savedState);
    }

    /**
     * Updates the picker with the new selection
     *
     * @param selection The selected month from the calendar
     */
    private void updatePicker(int selection) {
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthYearLabels.size() - 1);
        // The starting position is found by rebuilding the label for the stored month and year and
        // looking it up in the list.
        monthPicker.setValue(monthYearLabels.indexOf(shortMonths.get(month) + " " + year));
        monthPicker.setDisplayedValues(monthYearLabels.toArray(new String[monthYearLabels.size()]));
        monthPicker.setWrapSelectorWheel(false);
    }

    private void loadShortMonths() {
        DateFormatSymbols dfs = new DateFormatSymbols();
        // Short month names from the default locale, indexed 0 to 11 like Calendar.MONTH, so a
        // month index can be turned into a label and back.
        shortMonths = Arrays.asList(dfs.getShortMonths());
    }

    private void buildMonthLabels(Date startDate, Date endDate) {
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        end.add(Calendar.DATE, -1);

        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        monthYearLabels = new ArrayList<>();
        // The month of the start date is always the first label.
        monthYearLabels.add(shortMonths.get(cal.get(Calendar.MONTH))
                .concat(" " + String.valueOf(cal.get(Calendar.YEAR))));
        // Walks forward one day at a time until the cursor reaches endDate, and adds a label
        // whenever the month changes. For example, a range that starts mid-month and ends early in
        // the month two months later gives three labels. Days in a month already listed build
        // duplicate labels, which the contains check skips.
        while (cal.getTime().before(endDate)) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            String label = shortMonths.get(cal.get(Calendar.MONTH))
                    .concat(" " + String.valueOf(cal.get(Calendar.YEAR)));
            if (!monthYearLabels.contains(label)) {
                monthYearLabels.add(label);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.done:
                submitSelection();
                break;
            default:
                break;
        }
    }

    private void submitSelection() {
        // Reverses the label format: the text before the single space is the month name and the
        // text after it is the year; the name's position in shortMonths gives the zero-based
        // month.
        String[] parts = monthYearLabels.get(monthPicker.getValue()).split(" ");
        int month = shortMonths.indexOf(parts[0]);
        int year = Integer.valueOf(parts[1]);
        if (listener != null)
            listener.onDateSelected(year, month, -1, "from_date");
        dismiss();
    }
}
