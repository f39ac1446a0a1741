package com.briteTo.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a whole number within [min, max]. Without
 * limits every edit is accepted.
 */
public class MinMaxInputFilter implements InputFilter {

    private final boolean limited;
    private final long min;
    private final long max;

    public MinMaxInputFilter() {
        limited = false;
        min = 0;
        max = 0;
    }

    public MinMaxInputFilter(long min, long max) {
        limited = true;
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!limited) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            long value = Long.parseLong(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
