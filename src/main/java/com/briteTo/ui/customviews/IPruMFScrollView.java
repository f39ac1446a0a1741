package com.briteTo.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view that tells its listener when the content has been scrolled to its end.
 */
public class IPruMFScrollView extends ScrollView {

    public interface ScrollViewChangeListener {
        void onScrollEnded();
    }

    private ScrollViewChangeListener scrollViewChangeListener;

    public IPruMFScrollView(Context context) {
        super(context);
    }

    public IPruMFScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPruMFScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewChangeListener(ScrollViewChangeListener listener) {
        this.scrollViewChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View view = getChildAt(getChildCount() - 1);
        if (view != null && scrollViewChangeListener != null
                && view.getBottom() - (getHeight() + getScrollY()) <= 0) {
            scrollViewChangeListener.onScrollEnded();
        }
    }
}
