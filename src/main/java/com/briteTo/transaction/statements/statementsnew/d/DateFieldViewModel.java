/*
 * Holds one bindable date label text, which starts as an empty string.
 */
package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableField;

public class DateFieldViewModel {
    public ObservableField<String> text = new ObservableField<>("");
}
