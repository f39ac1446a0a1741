package com.briteTo.ui.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The app's input field, used in place of EditText throughout the layouts.
 */
public class IPruMFEditText extends AppCompatEditText {

    public IPruMFEditText(Context context) {
        super(context);
    }

    public IPruMFEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPruMFEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
