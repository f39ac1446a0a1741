package com.briteTo.ui.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The app's text view, used in place of TextView throughout the layouts.
 */
public class IPruMFTextView extends AppCompatTextView {

    public IPruMFTextView(Context context) {
        super(context);
    }

    public IPruMFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPruMFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * "bold" shows the text bold; any other style, or null, shows it plain.
     */
    public void setFontStyle(String style) {
        setTypeface(Typeface.create(getTypeface(), "bold".equals(style) ? Typeface.BOLD : Typeface.NORMAL));
    }
}
