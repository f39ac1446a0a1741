/*
 * A ViewPager whose touch paging can be switched off and whose scroll animation time can be
 * scaled. Both constructors enable paging, then use reflection to put a DurationScroller, built
 * with the interpolator read from ViewPager, in place of the pager's own scroller. If that swap
 * fails, the stock scroller stays and scaling has no effect.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class CustomViewPager extends ViewPager {

	private boolean enabled;
	private DurationScroller scroller = null;

	public CustomViewPager(final Context context) {
		super(context);
		enabled = true;
		postInitViewPager();
	}

	public CustomViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		enabled = true;
		postInitViewPager();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return enabled && super.onTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		return enabled && super.onInterceptTouchEvent(event);
	}

	public void setPagingEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	private void postInitViewPager() {
		try {
			Class<?> viewpager = ViewPager.class;
			// The new scroller is written into the declared field m, and the static field f
			// supplies the interpolator. If either field is missing, the caught exception leaves
			// the pager unchanged.
			Field scrollerField = viewpager.getDeclaredField("m");
			scrollerField.setAccessible(true);
			Field interpolatorField = viewpager.getDeclaredField("f");
			interpolatorField.setAccessible(true);

			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField
					.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			// Keep the default scroller when the fields cannot be replaced
		}
	}

	/**
	 * Override the Scroller instance with our own class so we can change the
	 * duration
	 */
	public class DurationScroller extends Scroller {

		private double durationFactor = 1.0;

		public DurationScroller(final Context context,
				final Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(final int startX, final int startY,
				final int dx, final int dy, final int duration) {
			// Scales every requested duration and truncates the result to int, so with a factor of
			// 2.0 a 250 ms scroll takes 500 ms.
			super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
		}

		public void setDurationFactor(final double factor) {
			durationFactor = factor;
		}
	}

	public void setScrollDurationFactor(final double factor) {
		// scroller is null if the reflective swap failed, and this call then does nothing.
		if (scroller != null) {
			scroller.setDurationFactor(factor);
		}
	}
}
