/*
 * Extends the support ViewPager with a switch that turns off touch paging, and with a scroller
 * that multiplies page animation time by an adjustable factor. Both constructors call
 * initScroller, which installs a DurationScroller by reflection. setScrollDurationFactor passes
 * the factor to that scroller, and each later startScroll call is scaled by it.
 */
package com.briteTo.ui.quiz;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

    /**
     * Null until reflection succeeds. It stays null if the pager's fields cannot be found, and
     * duration factors are then ignored.
     */
    private DurationScroller scroller = null;

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
        initScroller();
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is off the event never reaches the pager and is
        // reported as unhandled. setCurrentItem calls still change pages.
        return this.pagingEnabled && super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false without calling super also stops the pager from taking over a drag from
        // its children.
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }


    // Replaces the pager's private scroller (looked up by the support library's field names)
    // so that the page animation duration can be scaled.
    private void initScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // The static interpolator field is read with a null receiver, so only the timing
            // differs from the stock scroller, not the easing.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {

        }
    }

    public void setScrollDurationFactor(double scrollFactor) {
        if (scroller != null) {
            scroller.setDurationFactor(scrollFactor);
        }
    }

    public class DurationScroller extends Scroller {

        private double durationFactor = 1;

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public void setDurationFactor(double scrollFactor) {
            durationFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // Example: a 250 ms scroll with factor 2 runs for 500 ms. The product is truncated to
            // an int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }


    }
}
