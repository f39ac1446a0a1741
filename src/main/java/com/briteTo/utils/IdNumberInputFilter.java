package com.briteTo.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only letters and digits into a depository ID field, letters in upper case.
 */
public class IdNumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                kept.append(Character.toUpperCase(c));
            }
        }
        return kept.length() == end - start && kept.toString().contentEquals(source.subSequence(start, end)) ? null : kept;
    }
}
