/*
 * Declares a single onRefresh callback that takes no arguments and returns nothing.
 */
package com.briteTo.ui.common;

public interface Reloadable {

    void onRefresh();
}
