/*
 * Receives category clicks, by name and view, and load-end signals.
 */
package com.briteTo.ui.home;

import android.view.View;

public interface HomeCategoryListener {
    void onCategorySelected(String category, View source);

    void onNewClientRequested();
}
