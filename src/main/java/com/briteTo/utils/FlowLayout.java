/*
 * Arranges child views left to right in rows, starting a new row when a child would pass the right
 * padding edge or when the previous child's params set showMark. onMeasure works out every child's
 * position and stores it in that child's FlowLayoutParams. onLayout only copies those stored
 * positions, so it depends on a measure pass having run for the same children. drawChild draws
 * each child and then red marker lines to its right, as its params ask.
 */
package com.briteTo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;


public class FlowLayout extends ViewGroup
{
    /**
     * Gaps in pixels, added after every child on a row and between rows, read from XML in the
     * constructor.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Shared by every marker drawn in drawChild: anti-aliased, opaque red, 2 px wide.
     */
    private Paint linePaint;

    public FlowLayout (final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        try
        {
            // The horizontal and vertical gaps both default to 0 px.
            horizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
            verticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
        }
        finally
        {
            // Recycling in finally returns the typed array even when a read throws.
            a.recycle();
        }

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(0xFFFF0000);
        linePaint.setStrokeWidth(2f);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams()
    {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs)
    {
        return createLayoutParams(attrs);
    }

    /**
     * Used when a child arrives with params that fail checkLayoutParams, so the casts to
     * FlowLayoutParams in onMeasure, onLayout and drawChild hold.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p)
    {
        return convertLayoutParams(p);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
    {
        // Children may extend up to the parent-given width minus the right padding; a 310 px spec
        // with 10 px padding gives a widthLimit of 300.
        final int widthLimit = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        // Wrapping is on for EXACTLY and AT_MOST widths; under UNSPECIFIED every child, showMark
        // or not, stays on the first row.
        final boolean isWrapContent = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;

        int contentWidth = 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;

        boolean breakLine = false;

        final int n = getChildCount();
        for (int i = 0; i < n; i++)
        {
            final View child = getChildAt(i);
            // Measures each child with the parent's own specs so its measured width is ready for
            // the row check below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // x below always advances by horizontalSpacing, whatever the child's extraWidth, so
            // row widths are trimmed by horizontalSpacing.

            // Start a new row when the previous child asked for a break
            // or the current child does not fit into the width limit
            if (isWrapContent && (breakLine
                    || (x > getPaddingLeft() && x + child.getMeasuredWidth() > widthLimit)))
            {
                // A child that is first in its row is placed even when wider than widthLimit,
                // because x still equals the left padding. With left padding 10, spacing 10,
                // widthLimit 300 and three 120 px children, they land at x 10 and 140, then 270 +
                // 120 = 390 exceeds 300, so the third moves down and the first row's width, 270 -
                // 10 = 260, is kept.
                y = y + rowHeight + verticalSpacing;
                contentWidth = Math.max(contentWidth, x - horizontalSpacing);
                x = getPaddingLeft();
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());

            // Positions are in this view's own coordinates, padding included, and are what
            // onLayout later applies.
            lp.positionX = x;
            lp.positionY = y;

            x += (child.getMeasuredWidth() + horizontalSpacing);
            // showMark ends the row after this child, not before it.
            breakLine = lp.showMark;
        }

        // The last row's width has not been counted yet and is added here.
        contentWidth = Math.max(contentWidth, n > 0 ? x - horizontalSpacing : x);
        // With no children x is still the left padding, so the width is both paddings.
        contentWidth += getPaddingRight();

        // Height is the top padding, every row with its gap, the last row and the bottom padding.
        y += (rowHeight + getPaddingBottom());

        // resolveSize caps the content size at an AT_MOST limit, uses an EXACTLY size as given,
        // and keeps the content size under UNSPECIFIED.
        setMeasuredDimension(resolveSize(contentWidth, widthMeasureSpec),
                resolveSize(y, heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t,
            final int r, final int b)
    {
        // The l, t, r and b bounds are not used: each child goes at the position onMeasure stored,
        // sized to its measured size.
        final int n = getChildCount();
        for (int i = 0; i < n; i++)
        {
            final View child = getChildAt(i);
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            child.layout(
                    lp.positionX,
                    lp.positionY,
                    lp.positionX + child.getMeasuredWidth(), lp.positionY
                            + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime)
    {
        // The child is drawn first so the markers appear above it.
        final boolean more = super.drawChild(canvas, child, drawingTime);
        final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
        // Draws a bracket across the gap: an 8 px tick, a line extraWidth long, and an end tick.
        // An extraWidth of 0 draws nothing.
        if (lp.extraWidth > 0)
        {
            final float leftX = child.getRight();
            final float topY = child.getTop() + child.getHeight() / 2f;
            canvas.drawLine(leftX, topY - 4f, leftX, topY + 4f, linePaint);
            canvas.drawLine(leftX, topY, leftX + lp.extraWidth, topY, linePaint);
            canvas.drawLine(leftX + lp.extraWidth, topY - 4f, leftX + lp.extraWidth, topY + 4f, linePaint);
        }
        // Draws an L from the child's right edge at mid height: 6 px down, then 6 px right.
        if (lp.showMark)
        {
            final float leftX = child.getRight();
            final float topY = child.getTop() + child.getHeight() / 2f;
            canvas.drawLine(leftX, topY, leftX, topY + 6f, linePaint);
            canvas.drawLine(leftX, topY + 6f, leftX + 6f, topY + 6f, linePaint);
        }
        return more;
    }

    @Override
    protected boolean checkLayoutParams(final ViewGroup.LayoutParams p)
    {
        // Returning false for any other params type makes the framework convert them through
        // generateLayoutParams.
        return p instanceof FlowLayoutParams;
    }

    protected FlowLayoutParams createDefaultLayoutParams()
    {
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FlowLayoutParams createLayoutParams(final AttributeSet attrs)
    {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams convertLayoutParams(final ViewGroup.LayoutParams p)
    {
        // Only width and height carry over. extraWidth becomes 0.
        return new FlowLayoutParams(p.width, p.height);
    }

    public static class FlowLayoutParams extends ViewGroup.LayoutParams
    {
        public int extraWidth;
        public boolean showMark;

        /**
         * Written by onMeasure and read by onLayout; package-private, so only code in this
         * package, not layout XML, sets them.
         */
        int positionX, positionY;

        /**
         * Params built from a width and height leave extraWidth 0 and showMark false, so no
         * markers are drawn.
         */
        public FlowLayoutParams(final int width, final int height)
        {
            super(width, height);
        }

        public FlowLayoutParams(final Context c, final AttributeSet attrs)
        {
            super(c, attrs);

            // Values are read by raw index, so the attribute order in the FlowLayout_LayoutParams
            // styleable decides which value lands in which field.
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
            try
            {
                // Index 1 gives extraWidth, with -1 meaning none; index 0 gives showMark.
                extraWidth = a.getDimensionPixelSize(1, -1);
                showMark = a.getBoolean(0, false);
            }
            finally
            {
                a.recycle();
            }
        }
    }
}
