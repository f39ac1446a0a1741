package com.briteTo.distributortransaction.chairmancircle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.List;

/**
 * Builds the cells of the chairman circle and sipathon points tables: a fixed first column and a
 * header row over the scrolling columns.
 */
public final class TableCellFactory {

    private TableCellFactory() {
    }

    /**
     * Titles the fixed first column with firstTitle and returns the header row of the scrolling
     * columns, one bold cell per entry of titles (columnCount of them; a missing title leaves the
     * cell empty).
     */
    public static TableRow createHeaderRow(Context context, IPruMFTextView firstHeaderCell, int columnCount, String firstTitle,
                                           int fixedColumnWidth, int columnWidth, int rowHeight, List<String> titles) {
        if (firstHeaderCell != null) {
            firstHeaderCell.setText(firstTitle);
            firstHeaderCell.setTypeface(firstHeaderCell.getTypeface(), Typeface.BOLD);
            ViewGroup.LayoutParams params = firstHeaderCell.getLayoutParams();
            if (params != null) {
                params.width = fixedColumnWidth;
                params.height = rowHeight;
                firstHeaderCell.setLayoutParams(params);
            }
            firstHeaderCell.setVisibility(fixedColumnWidth > 0 ? View.VISIBLE : View.GONE);
        }
        TableRow row = new TableRow(context);
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            String title = titles != null && columnIndex < titles.size() ? titles.get(columnIndex) : "";
            row.addView(createCell(context, title, columnWidth, rowHeight, Color.TRANSPARENT,
                    firstHeaderCell != null ? firstHeaderCell.getCurrentTextColor() : Color.BLACK, false, true));
        }
        return row;
    }

    /**
     * One table cell of the given size and colours. A fixed column cell aligns its text to the
     * start, the others centre it; a header cell is bold.
     */
    public static IPruMFTextView createCell(Context context, String text, int width, int height, int backColor, int textColor,
                                            boolean fixedColumn, boolean header) {
        IPruMFTextView cell = new IPruMFTextView(context);
        cell.setLayoutParams(new TableRow.LayoutParams(width, height));
        cell.setText(text);
        cell.setTextColor(textColor);
        cell.setBackgroundColor(backColor);
        cell.setGravity((fixedColumn ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, 0, padding, 0);
        if (header) {
            cell.setTypeface(cell.getTypeface(), Typeface.BOLD);
        }
        return cell;
    }
}
