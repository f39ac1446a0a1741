// Stand-in for MPAndroidChart's AxisBase (shortened name com.github.mikephil.charting.c.a): an axis's
// settings, held for the chart.
package com.github.mikephil.charting.c;

public abstract class a extends b {
    protected boolean drawGridLines = true;
    protected boolean drawLabels = true;
    protected boolean drawAxisLine = true;
    protected int gridColor;
    protected float minimum = Float.NaN;
    protected float maximum = Float.NaN;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected Object valueFormatter;

    /** setDrawGridLines */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** setDrawLabels */
    public void b(boolean enabled) {
        drawLabels = enabled;
    }

    /** setDrawAxisLine */
    public void c(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** setGridColor */
    public void a(int color) {
        gridColor = color;
    }

    /** setAxisMinimum */
    public void a(float min) {
        minimum = min;
    }

    /** setAxisMaximum */
    public void b(float max) {
        maximum = max;
    }

    /** setLabelCount */
    public void a(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    /** setValueFormatter */
    public void a(com.github.mikephil.charting.e.a_2 formatter) {
        valueFormatter = formatter;
    }

    /** setValueFormatter */
    public void a(com.github.mikephil.charting.e.e formatter) {
        valueFormatter = formatter;
    }
}
