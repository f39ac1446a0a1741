// Stand-in for MPAndroidChart's BarEntry (shortened name com.github.mikephil.charting.d.c_2): one stacked bar.
package com.github.mikephil.charting.d;

public class c_2 {
    private final float x;
    private final float[] yValues;
    private final Object data;

    public c_2(float x, float[] yValues, Object data) {
        this.x = x;
        this.yValues = yValues;
        this.data = data;
    }
}
