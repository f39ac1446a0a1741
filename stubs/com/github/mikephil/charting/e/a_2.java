// Stand-in for MPAndroidChart's DefaultAxisValueFormatter (shortened name com.github.mikephil.charting.e.a_2):
// axis values with a fixed number of decimals.
package com.github.mikephil.charting.e;

public class a_2 {
    private final int digits;

    public a_2(int digits) {
        this.digits = digits;
    }
}
