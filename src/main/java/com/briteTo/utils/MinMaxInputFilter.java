package com.briteTo.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a whole number within [min, max], or one that
 * further digits can still bring within [min, max]. Without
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
            return canReachRange(value) ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private boolean canReachRange(long value) {
        long lo = value;
        long hi = value;
        while (true) {
            if (lo <= max && hi >= min) {
                return true;
            }
            if (value >= 0 ? hi > (Long.MAX_VALUE - 9) / 10 : lo < (Long.MIN_VALUE + 9) / 10) {
                return false;
            }
            lo = value >= 0 ? lo * 10 : lo * 10 - 9;
            hi = value >= 0 ? hi * 10 + 9 : hi * 10;
        }
    }
}
