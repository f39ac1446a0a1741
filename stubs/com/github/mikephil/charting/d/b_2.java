// Stand-in for MPAndroidChart's BarDataSet (shortened name com.github.mikephil.charting.d.b_2): the bars of
// one set and how they are shown, held for the chart.
package com.github.mikephil.charting.d;

import java.util.List;

public class b_2 {
    private final List<c_2> entries;
    private final String label;
    private String[] stackLabels = new String[0];
    private int[] colors = new int[0];
    private float valueTextSize;
    private int valueTextColor;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private ValueFormatter valueFormatter;

    public b_2(List<c_2> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** setStackLabels */
    public void a(String[] labels) {
        stackLabels = labels;
    }

    /** setColors */
    public void a(int[] colors) {
        this.colors = colors;
    }

    /** setValueTextSize */
    public void a(float size) {
        valueTextSize = size;
    }

    /** setValueTextColor */
    public void b(int color) {
        valueTextColor = color;
    }

    /** setDrawValues */
    public void b(boolean enabled) {
        drawValues = enabled;
    }

    /** setHighlightEnabled */
    public void a(boolean enabled) {
        highlightEnabled = enabled;
    }

    /** setValueFormatter */
    public void a(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** IValueFormatter: the text shown for a bar value */
    public interface ValueFormatter {
        String getFormattedValue(float value, c_2 entry, int dataSetIndex, Object viewPortHandler);
    }
}
