package com.briteTo.broker;

/**
 * Fire callback to fill the value from dropdown
 *
 */


public interface ValuePickListener {
    /**
     * @param selectedValue picked value to fill into the field
     */
    void onValuePicked(String selectedValue);
}
