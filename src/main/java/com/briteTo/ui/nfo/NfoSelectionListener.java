/*
 * Callback that passes a chosen NfoInfo item to its listener.
 */
package com.briteTo.ui.nfo;

import com.briteTo.h.model.NfoInfo;

public interface NfoSelectionListener {
    void onNfoSelected(NfoInfo info);
}
