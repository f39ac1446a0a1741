// Stand-in for MPAndroidChart's BarData (shortened name com.github.mikephil.charting.d.a_2).
package com.github.mikephil.charting.d;

import java.util.Arrays;
import java.util.List;

public class a_2 {
    private final List<b_2> dataSets;
    private float barWidth = 0.85f;

    public a_2(b_2... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    /** setBarWidth */
    public void a(float width) {
        barWidth = width;
    }
}
