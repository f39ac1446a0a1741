/*
 * A horizontal scroll view that, on every scroll change, tells an optional listener whether the
 * view sits at the right end, at the left start or in between.
 */
package com.briteTo.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {


    private View lastChild;
    ScrollViewListener scrollListener;

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The last child's right edge marks the end of the content; with no children or no
        // listener, nothing is reported.
        lastChild = getChildAt(getChildCount() - 1);
        // Calculate the scrollDiff
        if(lastChild!=null && scrollListener!=null) {
            // This is the content still to the right: with a child right edge of 1000, a width of
            // 400 and a scrollX of 598, diff is 2, so onScrollEnd fires.
            int diff = (lastChild.getRight() - (getMeasuredWidth() + getScrollX()));

            // if diff is within 5px, the right end has been reached
            if (diff <= 5) {
                // End is tested before start, so content that fits entirely in the view reports
                // onScrollEnd even at scrollX 0.
                scrollListener.onScrollEnd();
            } else if (l <= 5) {
                scrollListener.onScrollStart();
            } else {
                scrollListener.onScrollMiddle();
            }
        }

    }

    public interface ScrollViewListener {
        void onScrollEnd();

        void onScrollStart();

        void onScrollMiddle();
    }
}
