// Stand-in for MPAndroidChart's YAxis (shortened name com.github.mikephil.charting.c.i), with its
// YAxisLabelPosition (i.b_2).
package com.github.mikephil.charting.c;

public class i extends a {
    private b_2 position;
    private boolean drawZeroLine;

    /** setPosition */
    public void a(b_2 position) {
        this.position = position;
    }

    /** setDrawZeroLine */
    public void e(boolean enabled) {
        drawZeroLine = enabled;
    }

    /** YAxisLabelPosition */
    public enum b_2 {
        OUTSIDE_CHART
    }
}
