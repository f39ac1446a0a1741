/*
 * Places a CustomHorizontalScrollView between left and right arrow views. Children added to this
 * layout move into the scrolled content row, and each arrow tap scrolls by a fixed pixel step.
 * Scroll callbacks hide the arrow on a side with nothing more to show. During construction the
 * view registers itself as the click listener for both arrows and as the scroll view's listener.
 */
package com.briteTo.ui.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.briteTo.R;

public class CustomHorizontalScrollViewWithArrows extends LinearLayout implements View.OnClickListener,
        CustomHorizontalScrollView.ScrollViewListener {


    CustomHorizontalScrollView scrollView;
    View leftArrow, rightArrow;
    LinearLayout contentLayout;
    Context context;
    private int scrollStep;
    private int defaultMargin;

    public CustomHorizontalScrollViewWithArrows(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomHorizontalScrollViewWithArrows(Context context,
                                                AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomHorizontalScrollViewWithArrows(Context context,
                                                AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Both dimensions are read in pixels: scrollStep is how far one arrow tap moves, and
        // defaultMargin is the gap on each side of every added child.
        scrollStep = context.getResources().getDimensionPixelSize(R.dimen.scroll_value);
        defaultMargin = context.getResources().getDimensionPixelSize(R.dimen.scroll_default_margin);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation runs while contentLayout is still null, so the inflated views go through
        // addView into this layout itself.
        inflater.inflate(R.layout.custom_horizontal_view_with_arrows, this);
        contentLayout = (LinearLayout) findViewById(R.id.list_content);
        leftArrow = findViewById(R.id.scroll_left);
        rightArrow = findViewById(R.id.scroll_right);
        scrollView = (CustomHorizontalScrollView) findViewById(R.id.h_list_container);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        // Hides the left arrow at startup, since the view starts at the left edge; the right arrow
        // keeps its inflated visibility until a scroll reports.
        onScrollStart();
        scrollView.setScrollViewListener(this);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {

        // Once initView has set contentLayout, every later child, including children declared
        // inside this view in XML, goes into the scroll row with wrap-content size and the default
        // margins, and the caller's params are discarded.
        if (contentLayout != null) {
            LayoutParams randomParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            randomParams.setMargins(defaultMargin, 0, defaultMargin, 0);
            contentLayout.addView(child, index, randomParams);

        }
        else
            super.addView(child, index, params);
    }

    @Override
    public void onScrollEnd() {
        // This only hides the right arrow and leaves the left one as it was; onScrollMiddle shows
        // both again.
        rightArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollStart() {
        leftArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScrollMiddle() {
        leftArrow.setVisibility(View.VISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int scrollX;
        switch (v.getId()) {
            case R.id.scroll_left:
                // A negative target, such as 50 minus a step of 120, is clamped to 0 by
                // smoothScrollTo, and a target past the right end is clamped the same way.
                scrollX = scrollView.getScrollX() - scrollStep;

                scrollView.smoothScrollTo(scrollX, 0);
                break;
            case R.id.scroll_right:
                scrollX = scrollView.getScrollX() + scrollStep;

                scrollView.smoothScrollTo(scrollX, 0);
                break;

            default:
                break;
        }

    }

}
