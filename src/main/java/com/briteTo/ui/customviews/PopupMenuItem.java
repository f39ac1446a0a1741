package com.briteTo.ui.customviews;

import android.graphics.drawable.Drawable;

/**
 * Action item, displayed as menu with icon and text.
 *
 */
public class PopupMenuItem {
    private Drawable icon;

    private String title;

    private long id;
    /**
     * Private with no setter, so isKeepOpen always returns false and every click dismisses
     * PopupMenu2.
     */
    private boolean keepOpen;

    public PopupMenuItem(long id, String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
        this.id = id;


    }

    /**
     * Id -1 with no title or icon; PopupMenu2 hides the title and icon views when they are null.
     */
    public PopupMenuItem() {
        this(-1, null, null);
    }

    public PopupMenuItem(int id, String title) {
        this(id, title, null);
    }

    public PopupMenuItem(long id, String title) {
        this(id, title, null);
    }


    /**
     * Get actionItem title.
     *
     * @return action item title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Get icon of action item.
     *
     * @return action item icon
     */
    public Drawable getIcon() {
        return this.icon;
    }

    public long getId() {
        return this.id;
    }

    public boolean isKeepOpen() {
        return keepOpen;
    }

}
