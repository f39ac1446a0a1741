package com.briteTo.utils;

import android.view.View;
import android.widget.EditText;

/**
 * Provides util method for editText
 *
 */
public class EditTextUtil {
    /**
     * append text in the current position in the editText
     *
     * @param append
     * @param editText
     */
    public static void appendText(String append, EditText editText) {
        // Appends at the end of the text, not at the caret, despite the method's description.
        StringBuilder currentText = new StringBuilder(editText.getText()
                .toString());
        currentText.append(append);
        editText.setText(currentText.toString());

    }

    /**
     * Append a string that contain a digit to a editText the current position
     *
     * @param digitStr
     * @param editText
     */
    public static void inputDigit(String digitStr, EditText editText) {
        // Input is accepted only while the text is shorter than 10 characters. The digit replaces
        // the current selection.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        StringBuilder sb = new StringBuilder(editText.getText().toString());
        if (sb.toString().length() < 10) {
            // Once a decimal point is present, or the field is blank, digits go in without the
            // leading-zero check.
            if ((sb.toString().contains(".") || sb.toString().trim()
                    .equals(""))) {
                sb.replace(start, end, digitStr);
                editText.setText(sb.toString());
                // The caret moves one step past the insert, so digitStr is expected to be a single
                // character.
                start = start + 1;
                editText.setSelection(start);
            } else {
                // At the very start there is no prefix to parse, so the zero check is skipped.
                if ((sb.toString().length() > 0) && (start == 0)) {
                    sb.replace(start, end, digitStr);
                    editText.setText(sb.toString());
                    start = start + 1;
                    editText.setSelection(start);
                } else if (!(Long.parseLong(sb.substring(0, start)) == 0
                        && digitStr.equals("0"))) {

                    // Reached only when the integer part before the caret is nonzero or the digit
                    // is not "0", so "00" never forms. A lone "0" is replaced, so "0" then "5"
                    // gives "5", not "05".
                    if (sb.toString().equals("0")) {
                        editText.setText(digitStr);
                        editText.setSelection(1);
                    } else {
                        sb.replace(start, end, digitStr);
                        editText.setText(sb.toString());
                        start = start + 1;
                        editText.setSelection(start);
                    }

                }

            }
        }
    }

    /**
     * Focus to last character in the EditText
     *
     * @param editText
     */
    public static void focusEndOfText(EditText editText) {
        // Focus is taken first, then the caret is placed after the last character.
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Hide View
     *
     * @param view
     */
    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * implement backspace key
     *
     * @param editText
     */
    public static void backspace(EditText editText) {
        // With no selection, this removes the character before the caret, and does nothing at
        // position 0. With a selection, it removes the selection and leaves the caret at its
        // start.
        StringBuilder sb = new StringBuilder(editText.getText().toString());
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start == end) {
            if ((sb.length() > 0) && (start != 0)) {
                sb.replace(start - 1, start, "");
                editText.setText(sb.toString());
                // backspace
                editText.setSelection(start - 1);
            }
        } else {
            sb.replace(start, end, "");
            editText.setText(sb.toString());
            // backspace
            editText.setSelection(start);
        }
    }

    /**
     * implement input the decimal point at the current position of the editText
     *
     * @param editText
     */
    public static void inputDecimalPoint(EditText editText) {
        String value = editText.getText().toString();
        // Only one decimal point is allowed, under the same 10-character limit as digits.
        if ((value.length() < 10) && !value.contains(".")) {
            StringBuilder sb = new StringBuilder(value);
            int start = editText.getSelectionStart();
            sb.replace(start, editText.getSelectionEnd(), ".");
            editText.setText(sb.toString());
            editText.setSelection(start + 1);
        }
    }

    /**
     * delete last character in the editText
     *
     * @param editText
     */
    public static void deleteLastChar(EditText editText) {
        // Removes the last character whatever the caret position. Empty text is left as it is.
        String value = editText.getText().toString();

        if (value.length() > 0) {
            String newValue = value.substring(0, value.length() - 1);
            editText.setText(newValue);
        }
    }
}
