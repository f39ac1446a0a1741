/*
 * Callbacks for a picked date tagged with its range key, a preset range index, or a key alone.
 */
package com.briteTo.transaction.statements.statementsnew.a;

public interface DatePickerListener {
    void onDateSelected(int year, int month, int dayOfMonth, String dateRangeKey);
    void onDateRangeSelected(int selectedRangeIndex);
    void onDateTextSelected(String dateRangeKey);
}
