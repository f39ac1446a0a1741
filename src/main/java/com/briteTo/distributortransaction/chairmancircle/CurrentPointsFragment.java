package com.briteTo.distributortransaction.chairmancircle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.ResponseData;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One points table of the chairman circle, the one at "CURRENT_POS" of the session extras: its
 * title, the first column fixed and the other columns scrolling, and tab buttons to the tables
 * before and after it.
 */
public class CurrentPointsFragment extends BaseFragment implements View.OnClickListener {

    private TabSwitchListener tabListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabListener = asChairmanListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_points, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int position = getArguments() != null ? getArguments().getInt("CURRENT_POS") : 0;
        ResponseData data = DistributorSession.getInstance().getExtras();
        if (getView() != null && data != null) {
            ((TextView) getView().findViewById(R.id.chairman_circle_tab_name_textview)).setText(data.getValueAt(position));
            bindTab(R.id.chairman_circle_tabs_left_btn, position > 0 ? data.getValueAt(position - 1) : null);
            bindTab(R.id.chairman_circle_tabs_right_btn, data.getValueAt(position + 1));
            fillPointsTable(data, position);
        }
    }

    /** A tab button names the table it leads to; with none there, it is hidden. */
    private void bindTab(int id, String title) {
        TextView tab = (TextView) getView().findViewById(id);
        tab.setText(title);
        tab.setVisibility(title != null ? View.VISIBLE : View.GONE);
        tab.setOnClickListener(this);
    }

    private void fillPointsTable(ResponseData data, int position) {
        List<String> firstColumn = data.getFirstColumnValues(position);
        if (firstColumn.size() <= 1) {
            // A table without rows shows the no-data words instead.
            getView().findViewById(R.id.table_view).setVisibility(View.GONE);
            getView().findViewById(R.id.current_point_footer_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.no_table_data_textview).setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<String> columns = data.getExtraValues(position);
        int textColor = getResources().getColor(R.color.black_light);
        int rowHeight = (int) getResources().getDimension(R.dimen.table_cell_height);
        int fixedColumnWidth = getFirstColumnWidth();
        int scrollingColumnWidth = calculateColumnWidth(columns.size(), fixedColumnWidth);

        TableLayout tableHeader = (TableLayout) getView().findViewById(R.id.table_header);
        TableLayout fixedColumn = (TableLayout) getView().findViewById(R.id.fixed_column);
        TableLayout values = (TableLayout) getView().findViewById(R.id.table_values);
        IPruMFTextView firstHeaderCell = (IPruMFTextView) getView().findViewById(R.id.header_first_cell_textview);
        tableHeader.addView(TableCellFactory.createHeaderRow(getActivity(), firstHeaderCell, columns.size(), firstColumn.get(0),
                fixedColumnWidth, scrollingColumnWidth, rowHeight, columns));

        for (int rowIndex = 1; rowIndex < firstColumn.size(); rowIndex++) {
            int backColor = getResources().getColor(rowIndex % 2 == 0 ? R.color.table_row_color_2 : R.color.table_row_color_1);
            fixedColumn.addView(TableCellFactory.createCell(getActivity(), firstColumn.get(rowIndex), fixedColumnWidth, rowHeight,
                    backColor, textColor, true, false));
            TableRow row = new TableRow(getActivity());
            for (String column : columns) {
                row.addView(TableCellFactory.createCell(getActivity(), data.getColumnValues(position, column).get(rowIndex - 1),
                        scrollingColumnWidth, rowHeight, backColor, textColor, false, false));
            }
            values.addView(row);
        }
    }

    @Override
    public void onClick(View view) {
        // The left button steps back a table (tab 1), the right one forward (tab 2).
        if (tabListener != null) {
            tabListener.selectTab(view.getId() == R.id.chairman_circle_tabs_left_btn ? 1 : 2);
        }
    }
}
