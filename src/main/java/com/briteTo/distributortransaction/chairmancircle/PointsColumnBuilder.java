package com.briteTo.distributortransaction.chairmancircle;

import com.briteTo.distributortransaction.model2.PointsSummary;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the points table column by column: each added PointsSummary appends one entry to every
 * row. Row 0 holds the scheme categories (the column titles), rows 1 onwards the formatted points,
 * in the order of the current_point_first_column_header array.
 */
public class PointsColumnBuilder {

    /** Number of rows: the title row and one row per kind of points. */
    private static final int ROW_COUNT = 13;

    private final List<List<Object>> rows = new ArrayList<>();

    public PointsColumnBuilder() {
        for (int i = 0; i < ROW_COUNT; i++) {
            rows.add(new ArrayList<>());
        }
    }

    /** Appends the column of one summary, its points formatted with the given format. */
    public void addSummary(PointsSummary summary, DecimalFormat format) {
        rows.get(0).add(summary.getSchemeCategory());
        double[] points = {
                summary.getGrossSalesPoints(),
                summary.getNetSalesPoints(),
                summary.getDailyIncreNetSalesPoints(),
                summary.getPmsGsPoints(),
                summary.getPmsNsPoints(),
                summary.getPmsBoosterPoints(),
                summary.getEarlyBirdBoosterPoints(),
                summary.getBonusPoints(),
                summary.getPowerPlayPoint(),
                summary.getAumMultiplierPoints(),
                summary.getGsSharePoints(),
                summary.getTotalPoints()
        };
        for (int i = 0; i < points.length; i++) {
            rows.get(i + 1).add(format.format(points[i]));
        }
    }

    /** The entries of one row, one per added summary. */
    public List getRow(int index) {
        return rows.get(index);
    }
}
