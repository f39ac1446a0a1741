package com.briteTo.broker;

/**
 * onOptionDeleted gets the option's index before removal, and its text.
 */
public interface OptionSelectListener {
    void onOptionSelected(String selected);
    void onOptionDeleted(int position, String option);
}
