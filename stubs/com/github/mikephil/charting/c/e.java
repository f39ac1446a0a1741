// Stand-in for MPAndroidChart's Legend (shortened name com.github.mikephil.charting.c.e), with its
// LegendForm (e.b_2).
package com.github.mikephil.charting.c;

public class e extends b {
    private b_2 form;

    /** setForm */
    public void a(b_2 form) {
        this.form = form;
    }

    /** LegendForm */
    public enum b_2 {
        CIRCLE
    }
}
