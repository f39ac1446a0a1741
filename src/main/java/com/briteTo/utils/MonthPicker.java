package com.briteTo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

/**
 * Month and year selection.
 */
public class MonthPicker {

    /**
     * A dialog with a month wheel and a year wheel. Months are numbered 0 (January) to 11. The
     * earliest month applies only in the earliest year.
     */
    public static class MonthPickerDialog {

        public interface OnMonthSetListener {
            void onMonthSet(int selectedMonth, int selectedYear);

            void onCancelled();
        }

        private final AlertDialog dialog;

        private MonthPickerDialog(final Builder builder) {
            Context context = builder.context;
            final String[] months = new DateFormatSymbols(Locale.ENGLISH).getShortMonths();
            final NumberPicker monthPicker = new NumberPicker(context);
            final NumberPicker yearPicker = new NumberPicker(context);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(11);
            monthPicker.setDisplayedValues(Arrays.copyOf(months, 12));
            yearPicker.setMinValue(builder.minYear);
            yearPicker.setMaxValue(Math.max(builder.minYear, builder.maxYear));
            yearPicker.setValue(Math.max(builder.minYear, Math.min(builder.year, yearPicker.getMaxValue())));
            monthPicker.setValue(builder.month);
            NumberPicker.OnValueChangeListener limitMonths = (picker, oldValue, newValue) -> {
                if (yearPicker.getValue() == builder.minYear && monthPicker.getValue() < builder.minMonth) {
                    monthPicker.setValue(builder.minMonth);
                }
            };
            monthPicker.setOnValueChangedListener(limitMonths);
            yearPicker.setOnValueChangedListener(limitMonths);
            limitMonths.onValueChange(monthPicker, 0, 0);

            LinearLayout wheels = new LinearLayout(context);
            wheels.setOrientation(LinearLayout.HORIZONTAL);
            wheels.addView(monthPicker);
            wheels.addView(yearPicker);

            dialog = new AlertDialog.Builder(context)
                    .setTitle(builder.title)
                    .setView(wheels)
                    .setPositiveButton(android.R.string.ok, (d, which) ->
                            builder.listener.onMonthSet(monthPicker.getValue(), yearPicker.getValue()))
                    .setNegativeButton(android.R.string.cancel, (d, which) -> d.cancel())
                    .setOnCancelListener(d -> builder.listener.onCancelled())
                    .create();
        }

        public void show() {
            dialog.show();
        }

        public static class Builder {
            private final Context context;
            private final OnMonthSetListener listener;
            private final int year;
            private final int month;
            private int minYear;
            private int maxYear;
            private int minMonth;
            private String title;

            public Builder(Context context, OnMonthSetListener listener, int year, int month) {
                this.context = context;
                this.listener = listener;
                this.year = year;
                this.month = month;
                this.minYear = year;
                this.maxYear = year;
            }

            public Builder setMinYear(int minYear) {
                this.minYear = minYear;
                return this;
            }

            public Builder setMaxYear(int maxYear) {
                this.maxYear = maxYear;
                return this;
            }

            public Builder setMinMonth(int minMonth) {
                this.minMonth = minMonth;
                return this;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public MonthPickerDialog build() {
                return new MonthPickerDialog(this);
            }
        }
    }
}
