// Stand-in for MPAndroidChart's Description (shortened name com.github.mikephil.charting.c.c_2).
package com.github.mikephil.charting.c;

public class c_2 extends b {
    private String text = "";

    /** setText */
    public void a(String text) {
        this.text = text;
    }
}
