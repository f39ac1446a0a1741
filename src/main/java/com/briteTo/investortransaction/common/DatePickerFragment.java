/*
 * Builds a date-picker dialog from optional arguments (year, month, day, minimum and maximum dates
 * in epoch milliseconds, and a range key). It sends the picked date and that key to the hosting
 * activity through DateSelectedListener. onCreateDialog falls back to today's date when any date
 * part is missing, and applies the minimum and maximum bounds only when they are positive. From
 * Lollipop on, the dialog gets its own OK button, which passes the date on to onDateSet only if
 * isDateInRange accepts it.
 */
package com.briteTo.investortransaction.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.DatePicker;

import com.briteTo.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Fragment shown to select a Date
 */
@TargetApi(11)
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	public static interface DateSelectedListener {
		void onDateSelected(final int year, final int month, final int day, String rangeKey);
	}

	private DateSelectedListener listener;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// The activity is cast when it attaches, so an activity that doesn't implement
		// DateSelectedListener fails with an exception here rather than later when a date is
		// picked.
		listener = requireListener(getActivity());
	}

	protected DateSelectedListener requireListener(final Object prospectiveListener) {
		try {
			// The cast is the check; the rethrown exception names the class that doesn't implement
			// the listener.
			return (DateSelectedListener) prospectiveListener;
		} catch (ClassCastException ex) {
			throw new ClassCastException(prospectiveListener.getClass().getName() + " must implement "
					+ DateSelectedListener.class.getName());
		}
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {
		// -1 marks "not given"; getInt and getLong use the same default, so a missing argument and
		// an absent Bundle look the same.
		int year = -1;
		int month = -1;
		int day = -1;
		long minDate = -1;
		long maxDate = -1;

		final Bundle args = getArguments();
		if (args != null) {
			year = args.getInt("year", -1);
			month = args.getInt("month", -1);
			day = args.getInt("day", -1);
			minDate = args.getLong("minimum_date", -1);
			maxDate = args.getLong("maximum_date", -1);
		}

		// Any single negative part drops the whole given date: for example, year 2020 with no
		// month gives month -1, so today's year, month and day are used instead.
		if (year < 0 || month < 0 || day < 0) {
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}

		// Create a new instance of DatePickerDialog and return it
		final DatePickerDialog dialog;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			dialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialogTheme, this, year, month, day);

			// minDate and maxDate are reassigned above, so they can't be captured by the anonymous
			// listener; final copies are taken instead.
			final long tempMin = minDate;
			final long tempMax = maxDate;
			final DatePickerDialog tempDialog = dialog;

			// An empty default keeps key non-null, because isDateInRange calls equalsIgnoreCase on
			// it.
			final String key = args != null ? args.getString("date_range_key", "") : "";

			dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface tempDialog2, final int which) {
							// The range is checked against the picker's current values, and
							// onDateSet is called by hand only when they pass.
							if (isDateInRange(new Date(tempMin), new Date(tempMax), tempDialog, key)) {
								tempDialog2.dismiss();
								final DatePicker datePicker = tempDialog.getDatePicker();
								onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker
										.getDayOfMonth());
							}
						}
					});
			// With a null listener, Cancel closes the dialog without reaching onDateSet.
			dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (DialogInterface.OnClickListener) null);
		} else {
			dialog = new DatePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, this, year,
					month, day);
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
			dialog.setTitle(R.string.set_date);
		}
		// A bound of 0 or -1 leaves the picker unbounded on that side; this is applied in both API
		// branches.
		if (minDate > 0) {
			dialog.getDatePicker().setMinDate(minDate);
		}
		if (maxDate > 0) {
			dialog.getDatePicker().setMaxDate(maxDate);
		}
		return dialog;
	}

	/**
	 * Range check done only on API 21; the upper bound is skipped for end and to dates.
	 */
	private boolean isDateInRange(final Date dateMin, final Date dateMax, final DatePickerDialog tempDialog,
			final String key) {
		boolean isInRange = true;
		// On any API level other than exactly 21, every date is accepted.
		if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
			if (dateMin == null || dateMax == null || tempDialog == null) {
				isInRange = false;
			} else {
				// The selected date carries the current time of day, so on the minimum day the
				// result depends on the time part of that bound; the maximum is compared from the
				// start of the selected day.
				final Date date = getSelectedDate(tempDialog);
				// For example, with maxDate -1 the bound is new Date(-1), whose getTime() of -1 is
				// <= 0, so only the lower bound is tested. Keys END_DATE and to_date (in any case)
				// also skip the upper test.
				isInRange = !date.before(dateMin) && (key.equalsIgnoreCase("END_DATE") || key.equalsIgnoreCase("to_date") || dateMax.getTime() <= 0 || (!startOfDay(date).after(dateMax)));
			}
		}
		return isInRange;
	}

	private Date getSelectedDate(DatePickerDialog dialog) {

		final int day = dialog.getDatePicker().getDayOfMonth();
		final int month = dialog.getDatePicker().getMonth();
		final int year = dialog.getDatePicker().getYear();

		// Calendar.set(year, month, day) leaves the time-of-day fields at the current time, so the
		// returned Date carries the current time on the chosen day.
		final Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	private Date startOfDay(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	@Override
	public void onDateSet(final DatePicker view, final int year, final int month, final int day) {

          // Unlike the OK-button path, a missing key here stays null rather than becoming empty.
          String keyValue = getArguments() != null ? getArguments().getString("date_range_key") : null;

        if(keyValue != null) {
            switch (keyValue) {
                case "from_date":
                    keyValue = "from_date";
                    break;
                case "to_date":
                    keyValue = "to_date";
                    break;
                case "sip_cap_date":
                    keyValue = "sip_cap_date";
                    break;
                case "START_DATE":
                    keyValue = "START_DATE";
                    break;
                case "END_DATE":
                    keyValue = "END_DATE";
                    break;
                case "DATE":
                    keyValue = "DATE";
                    break;
                default:
                    break;
            }
        }
		// The listener is set only in onAttach, so the null check covers a dialog whose listener
		// was never assigned.
		if (listener != null) {
			listener.onDateSelected(year, month, day, keyValue);
		}
	}
}
