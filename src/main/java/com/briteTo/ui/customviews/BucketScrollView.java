/*
 * Horizontal scroll view with its scroll bar hidden that builds a horizontal RadioGroup sized to
 * match its parent and keeps it in a field. Its setters store a category listener and an
 * indicators listener. Scroll changes are logged at debug level before the normal handling runs.
 */
package com.briteTo.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.briteTo.utils.AppLogger;

public class BucketScrollView extends HorizontalScrollView{

	RadioGroup radioGroup = null;
	Button button = null;

	/**
	 * Declares no methods, so a listener set here receives no calls.
	 */
	public interface BucketIndicatorsListener{

	}

	public interface BucketCategoryListener{

	}
	BucketCategoryListener categoryListener;
	private BucketIndicatorsListener indicatorsListener;

	public void setOnCategorySelectedListener(BucketCategoryListener listener){
		categoryListener = listener;
	}

	public void setOnIndicatorsChangedListener(BucketIndicatorsListener listener){
		indicatorsListener = listener;
	}

	/**
	 * The only constructor takes attributes, as view inflation from a layout supplies.
	 */
	public BucketScrollView(Context context,AttributeSet attrs){
		super(context,attrs);

		radioGroup = new RadioGroup(context);
		radioGroup.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);

		setHorizontalScrollBarEnabled(false);

	}

	@Override
	protected void onScrollChanged(int currentX,int currentY,int prevX,int prevY){
		AppLogger.debug("CAT", "OnScrollChanged.");
		super.onScrollChanged(currentX, currentY, prevX, prevY);
	}
}
