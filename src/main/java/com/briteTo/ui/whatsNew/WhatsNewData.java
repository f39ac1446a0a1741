/*
 * Process-wide holder for a list of titled links, created lazily on the first getInstance call
 * under the class lock; the list is stored and handed back by reference, never copied.
 */
package com.briteTo.ui.whatsNew;

import com.briteTo.h.model.TitledLink;

import java.util.List;

public class WhatsNewData {

    private static WhatsNewData instance;

    private List<TitledLink> items;

    private WhatsNewData() {
    }

    public static synchronized WhatsNewData getInstance() {
        if (instance == null) {
            instance = new WhatsNewData();
        }
        return instance;
    }

    public List<TitledLink> getItems() {
        return items;
    }

    public void setItems(List<TitledLink> items) {
        this.items = items;
    }
}
