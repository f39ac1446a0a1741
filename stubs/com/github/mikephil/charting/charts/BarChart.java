// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts.BarChart). Charts are not
// rebuilt: this is a plain View that holds the chart's data and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.e;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.d.a_2;

public class BarChart extends View {
    private final e legend = new e();
    private c_2 description = new c_2();
    private final h xAxis = new h();
    private final i axisLeft = new i();
    private final i axisRight = new i();
    private a_2 data;
    private boolean scaleEnabled = true;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawBorders;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public e getLegend() {
        return legend;
    }

    public c_2 getDescription() {
        return description;
    }

    public void setDescription(c_2 description) {
        this.description = description;
    }

    public h getXAxis() {
        return xAxis;
    }

    public i getAxisLeft() {
        return axisLeft;
    }

    public i getAxisRight() {
        return axisRight;
    }

    public void setData(a_2 data) {
        this.data = data;
        invalidate();
    }
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }
}
