// Stand-in for MPAndroidChart's XAxis (shortened name com.github.mikephil.charting.c.h), with its
// XAxisPosition (h.a_2).
package com.github.mikephil.charting.c;

public class h extends a {
    private a_2 position;

    /** setPosition */
    public void a(a_2 position) {
        this.position = position;
    }

    /** XAxisPosition */
    public enum a_2 {
        BOTTOM
    }
}
