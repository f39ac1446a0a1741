// Stand-in for MPAndroidChart's ComponentBase (shortened name com.github.mikephil.charting.c.b): the
// settings shared by a chart's legend and axes. Charts are not rebuilt; the settings are only held.
package com.github.mikephil.charting.c;

public abstract class b {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize = 10f;

    /** setEnabled */
    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    /** setTextColor */
    public void d(int color) {
        this.textColor = color;
    }

    /** setTextSize */
    public void e(float size) {
        this.textSize = size;
    }
}
