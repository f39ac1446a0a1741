package com.briteTo.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.briteTo.utils.MonthPicker.MonthPickerDialog;

/**
 * This activity shows a month picker dialog and returns the picked month and year
 * together with the request key to the calling activity.
 */
public class MonthPickerActivity extends AppCompatActivity
{
    /**
     * Set once onCreate has shown the dialog; onResume reads it.
     */
    private boolean pickerShown = false;

    private int minimumYear = 0;
    private int minimumMonth = 0;
    private int maximumYear = 0;
    private int currentMonth = 0;
    private int currentYear = 0;
    private String requestKey = "";

    /**
     * Reads the picker limits from the intent and shows the month picker.
     *
     * @param savedInstanceState
     *          the parameter used as savedInstanceState.
     */
    @Override
    protected void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before the builder, which reads these fields as its initial and limit values.
        readArguments();

        new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnMonthSetListener()
        {
            /**
             * This callback is called when user selects date from the picker.
             *
             * @param selectedMonth
             *          the parameter used as selected month.
             *
             * @param selectedYear
             *          the parameter used as selected year.
             */
            @Override
            public void onMonthSet (final int selectedMonth, final int selectedYear)
            {
                // The month and year are passed on exactly as the dialog reports them.
                returnSelectedDate(selectedMonth, selectedYear);
            }

            @Override
            public void onCancelled ()
            {
            	returnRequestKeyOnly();
            }
        }, currentYear, currentMonth).setMinYear(minimumYear).setMaxYear(maximumYear).setMinMonth(minimumMonth).setTitle("Select Month").build().show();
        pickerShown = true;
    }

    /**
     * This method is used to return selected date for the month picker.
     *
     * @param month
     *          the parameter used as selected month.
     *
     * @param year
     *          the parameter used as selected year.
     */
    private void returnSelectedDate (final int month, final int year)
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("selected_month", month);
        // The year is stored under "selected_date", so callers must read that key to get it.
        returnIntent.putExtra("selected_date", year);
        returnIntent.putExtra("req_key", requestKey);
        // Both outcomes return RESULT_OK. A cancel is told apart only by the missing
        // "selected_month" extra.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

	/**
	 * Returns only the request key, used when the dialog is cancelled.
	 */
	private void returnRequestKeyOnly() 
	{
        Intent returnIntent = new Intent();
        returnIntent.putExtra("req_key", requestKey);
        setResult(RESULT_OK, returnIntent);
        finish();
	}
    
    /**
     * This method is used to Read the information from the  Bundle.
     */
    private void readArguments ()
    {
        // Without extras the limits stay 0 and the key stays empty. With extras, "month_bundle"
        // has to be present. Missing int keys read as 0.
        if (getIntent().getExtras() != null)
        {
            final Bundle bundle = getIntent().getBundleExtra("month_bundle");
            minimumYear = bundle.getInt("minimum_year_swp");
            minimumMonth = bundle.getInt("minimum_month_swp");
            maximumYear = bundle.getInt("maximum_year_swp");
            currentMonth = bundle.getInt("current_month_swp");
            currentYear = bundle.getInt("current_year_swp");
            requestKey = bundle.getString("req_key");
        }
    }

    @Override
    protected void onResume ()
    {
        super.onResume();

        if (pickerShown)
        {
        }
    }

    @Override
    protected void onPause() 
    {
    	super.onPause();
    }
}
