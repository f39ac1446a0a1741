package com.briteTo.investortransaction.portfolio.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its slices as a pie, each with an angle in proportion to its value, starting at twelve
 * o'clock and going clockwise. A tap that is released on a slice reports that slice's index to the
 * listener.
 */
public class PieGraph extends View {

    /**
     * Receives the index of the slice that was tapped.
     */
    public interface PieSliceListener {
        void onClick(int index);
    }

    private final List<PieSlice> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private PieSliceListener listener;
    private int touchedIndex = -1;

    public PieGraph(Context context) {
        super(context);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    public List<PieSlice> getSlices() {
        return slices;
    }

    public void setOnSliceClickedListener(PieSliceListener listener) {
        this.listener = listener;
    }

    private float getTotal() {
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = getTotal();
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        float start = -90;
        for (PieSlice slice : slices) {
            float sweep = 360 * slice.getValue() / total;
            paint.setColor(slice.getColor());
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }

    /**
     * The index of the slice under the point, or -1 when the point is outside the pie.
     */
    int findSlice(float x, float y) {
        float total = getTotal();
        if (total <= 0 || bounds.isEmpty()) {
            return -1;
        }
        float dx = x - bounds.centerX();
        float dy = y - bounds.centerY();
        float radius = bounds.width() / 2;
        if (dx * dx + dy * dy > radius * radius) {
            return -1;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) {
            angle += 360;
        }
        float start = 0;
        for (int i = 0; i < slices.size(); i++) {
            float sweep = 360 * slices.get(i).getValue() / total;
            if (angle >= start && angle < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = findSlice(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                int index = findSlice(event.getX(), event.getY());
                boolean released = touchedIndex != -1 && index == touchedIndex;
                touchedIndex = -1;
                if (released && listener != null) {
                    listener.onClick(index);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
