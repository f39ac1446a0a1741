/*
 * CheckedTextView whose toggle also flips the selected state, so both the checked and the selected
 * state change on every toggle; if they start equal, they stay equal.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class TwoStateTextView extends CheckedTextView{
    public TwoStateTextView(Context context) {
        super(context);
    }

    public TwoStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        super.toggle();
        setSelected(!isSelected());
    }
}
