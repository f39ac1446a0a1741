/*
 * Callback the fragments call with a tab number, 1 or 2, to switch tabs.
 */
package com.briteTo.distributortransaction.chairmancircle;

public interface TabSwitchListener {
    void selectTab(int fragmentID);
}
