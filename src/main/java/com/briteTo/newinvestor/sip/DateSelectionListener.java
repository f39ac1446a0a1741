/*
 * Callback receiving a chosen date as separate year, month and day values.
 */
package com.briteTo.newinvestor.sip;

public interface DateSelectionListener
{
    void onDateSelected(int year, int month, int day);
}
