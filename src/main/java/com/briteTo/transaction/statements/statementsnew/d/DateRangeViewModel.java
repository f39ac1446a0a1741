/*
 * Adds the date-range picker's bindable fields to the statement state: range label, from and to
 * text, the picked-range flag, row visibility, the range key and the delivery mode. The last four
 * fields are aliases, so sendAsVisible is toDateVisible and the two text names are fromDate and
 * toDate.
 */
package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

public class DateRangeViewModel extends StatementState {
    public ObservableField<String> dateText = new ObservableField<>("");
    /**
     * fromDate and toDate hide StatementState's fields of the same names. Code holding this object
     * as a StatementState reads the inherited ones, while titleText and subtitleText below alias
     * these new ones.
     */
    public ObservableField<String> fromDate = new ObservableField<>("");
    public ObservableField<String> toDate = new ObservableField<>("");
    public ObservableField<Boolean> dateRangeSelected = new ObservableField<>(false);
    public ObservableBoolean fromDateVisible = new ObservableBoolean(false);
    public ObservableBoolean toDateVisible = new ObservableBoolean(false);
    public ObservableField<String> dateRangeKey = new ObservableField<>("");
    /**
     * dateRangeValue is a plain String, so setting it notifies no binding, unlike dateRangeKey.
     */
    public String dateRangeValue = "";

    /**
     * Built with no value, so deliveryMode reads null until it is set.
     */
    public ObservableField<String> deliveryMode = new ObservableField<>();
    /** A tablet's from and to date rows, shown while a date range is picked, with the dates picked. */
    public ObservableBoolean dateRangeVisible = fromDateVisible;
    public ObservableBoolean sendAsVisible = toDateVisible;
    public ObservableField<String> titleText = fromDate;
    public ObservableField<String> subtitleText = toDate;
}
