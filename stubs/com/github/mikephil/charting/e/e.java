// Stand-in for MPAndroidChart's IndexAxisValueFormatter (shortened name com.github.mikephil.charting.e.e):
// axis labels taken from a list by position.
package com.github.mikephil.charting.e;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class e {
    private final List<String> values;

    public e(Collection<String> values) {
        this.values = new ArrayList<>(values);
    }
}
