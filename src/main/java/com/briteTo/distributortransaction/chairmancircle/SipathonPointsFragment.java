/*
 * Shows two one-row points tables built from the first two ContestPoints records in
 * DistributorSession's defaults. Record 0 fills the table_header, table_values set and record 1
 * fills the sipathon_ prefixed set. Each row shows the getCatIPoints, getCatIIPoints and
 * getTotalPoints values under the same header array. setupSipathonViews runs from
 * onActivityCreated and again on tablet configuration changes; it binds the export button and
 * fills both tables, hiding a table whose record is missing. The export button shows a progress
 * dialog and calls ChairmanCircleRepository.loadSipathonSipBusiness with this fragment as the
 * ResultListener, and the reply chooses between the report-sent and report-not-sent dialogs.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.distributortransaction.model2.ContestPoints;
import com.briteTo.distributortransaction.model2.MessageResponse;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SipathonPointsFragment extends BaseFragment implements View.OnClickListener, ResultListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sipathon_points, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupSipathonViews();
    }

    /**
     * The first table is filled before the second, but the two fills are independent. Each reads
     * the session records on its own and hides only its own layouts.
     */
    private void setupSipathonViews() {
        View view = getView();
        if (view != null) {
        	view.findViewById(R.id.xls_button).setOnClickListener(this);
            fillFirstRowTable();
            fillSecondRowTable();
        }
    }

    /**
     * Needs at least two records. With zero or one record, the second table and its title layout
     * are hidden; with no response at all, nothing changes.
     */
    private void fillSecondRowTable() {
        if (getActivity() != null && getView() != null) {

            // Header        -   Values
            // Points Count  -   Category1 Points Count , Category2 Points Count , Total Points Count

            TransactionResponse response = DistributorSession.getInstance().getDefaults();
            if (response != null) {
                // Holds only record 1, so the loops below run once and the table gets exactly one
                // values row.
                List<ContestPoints> recordList = new ArrayList<>();
                if (response.getRecords() != null && response.getRecords().size() > 1) {
                    recordList.add(response.getRecords().get(1));
                    String[] headerArray = getActivity().getResources().getStringArray(R.array.sipathon_points_first_row_header);
                    int textColor = getResources().getColor(R.color.black_light);
                    int rowHeight = (int) getResources().getDimension(R.dimen.table_cell_height);
                    int numOfColumnsWithoutHeader = recordList.size();
                    // Unlike the business and current points tables, every header entry is a
                    // scrolling column here. Nothing is added to the fixed column and its width is
                    // 0, so calculateColumnWidth works from headerArray.length columns and no
                    // fixed width.
                    int numOfColumnsWithHeader = headerArray.length;
                    int fixedColumnWidth = 0;
                    int scrollingColumnWidth = calculateColumnWidth(numOfColumnsWithHeader, 0);

                    ArrayList<String> value1 = new ArrayList<>();
                    ArrayList<String> value2 = new ArrayList<>();
                    ArrayList<String> value3 = new ArrayList<>();

                    DecimalFormat decimalFormat = new DecimalFormat();
                    DecimalFormat split1 = new DecimalFormat();
                    split1.setMaximumFractionDigits(2);

                    // Formats each points field with the default DecimalFormat. The nested
                    // String.valueOf calls return the formatted string unchanged.
                    for (int rowIndex = 0 ; rowIndex < numOfColumnsWithoutHeader ; rowIndex++) {
                        value1.add(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getCatIPoints())));
                        value2.add(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getCatIIPoints())));
                        value3.add(String.valueOf(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getTotalPoints()))));
                    }


                    TableLayout table_header = (TableLayout) getView().findViewById(R.id.sipathon_table_header);
                    TableLayout fixed_col = (TableLayout) getView().findViewById(R.id.sipathon_fixed_column);
                    TableLayout values_table = (TableLayout) getView().findViewById(R.id.sipathon_table_values);
                    IPruMFTextView firstHeaderCell = (IPruMFTextView) getView().findViewById(R.id.header_first_cell_textview);
                    // On tablets both tables are rebuilt on configuration change, so their rows
                    // are removed before new ones are added.
                    if (ScreenUtils.isTablet(getActivity())) {
                        table_header.removeAllViews();
                        fixed_col.removeAllViews();
                        values_table.removeAllViews();
                    }

                    // The first title is kept in this list, unlike in the business table, because
                    // there is no fixed column to hold it.
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(headerArray));

                    table_header.setMinimumHeight(rowHeight);
                    table_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.table_header_color));
                    table_header.setGravity(Gravity.CENTER);

                    // view 1) Next row header and cells for each value
                    table_header.addView(TableCellFactory.createHeaderRow(getActivity(), firstHeaderCell, numOfColumnsWithHeader, headerArray[0], fixedColumnWidth, scrollingColumnWidth, rowHeight, values));

                    // With a single record, rowIndex is only 0, so the row always takes
                    // table_row_color_1.
                    for (int rowIndex = 0 ; rowIndex < numOfColumnsWithoutHeader ; rowIndex++) {
                        int color = getResources().getColor(R.color.table_row_color_2);
                        if (rowIndex % 2 == 0)
                            color = getResources().getColor(R.color.table_row_color_1);

                        TableRow row = new TableRow(getActivity());
                        // Cells 0, 1 and 2 take the three formatted values; any further header
                        // entries get empty cells.
                        for (int columnIndex = 0; columnIndex < numOfColumnsWithHeader; columnIndex++) {
                            String data;
                            switch (columnIndex) {
                                case 0:
                                    data = value1.get(rowIndex);
                                    break;
                                case 1:
                                    data = value2.get(rowIndex);
                                    break;
                                case 2:
                                    data = value3.get(rowIndex);
                                    break;
                                default:
                                    data = "";
                            }
                            //view 2) Row with value for each single cell which the key of it is displayed on the header and the row.
                            row.addView(TableCellFactory.createCell(getActivity(), data, scrollingColumnWidth, rowHeight, color, textColor, false, false));
                        }
                        values_table.addView(row);
                    }
                } else {
                    hideSipathonTable();
                }
            }
        }
    }

    /**
     * Called when fewer than two records exist. It hides only the second table's layouts, so the
     * first table stays visible when record 0 is present.
     */
    private void hideSipathonTable() {
        if (getView() != null) {
            getView().findViewById(R.id.sipathon_table_view).setVisibility(View.GONE);
            getView().findViewById(R.id.sipathon_tab_name_textview_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same steps as fillSecondRowTable, but needs only one record and writes record 0
     * into the non-prefixed table views.
     */
    private void fillFirstRowTable() {
        if (getActivity() != null && getView() != null) {

            // Header        -   Values
            // Points Count  -   Category1 Points Count , Category2 Points Count , Total Points Count

            TransactionResponse response = DistributorSession.getInstance().getDefaults();
            if (response != null) {
                List<ContestPoints> recordList = new ArrayList<>();
                // A null or empty record list hides this table through hideChairmanTable.
                // fillSecondRowTable then hides the second table as well, so neither is shown.
                if (response.getRecords() != null && response.getRecords().size() > 0) {
                    recordList.add(response.getRecords().get(0));
                    String[] headerArray = getActivity().getResources().getStringArray(R.array.sipathon_points_first_row_header);
                    int textColor = getResources().getColor(R.color.black_light);
                    int rowHeight = (int) getResources().getDimension(R.dimen.table_cell_height);
                    int numOfColumnsWithoutHeader = recordList.size();
                    int numOfColumnsWithHeader = headerArray.length;
                    int fixedColumnWidth = 0;
                    int scrollingColumnWidth = calculateColumnWidth(numOfColumnsWithHeader, 0);

                    ArrayList<String> value1 = new ArrayList<>();
                    ArrayList<String> value2 = new ArrayList<>();
                    ArrayList<String> value3 = new ArrayList<>();

                    DecimalFormat decimalFormat = new DecimalFormat();
                    DecimalFormat split1 = new DecimalFormat();
                    split1.setMaximumFractionDigits(2);

                    for (int rowIndex = 0 ; rowIndex < numOfColumnsWithoutHeader ; rowIndex++) {
                        value1.add(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getCatIPoints())));
                        value2.add(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getCatIIPoints())));
                        value3.add(String.valueOf(String.valueOf(decimalFormat.format(recordList.get(rowIndex).getTotalPoints()))));
                    }


                    TableLayout table_header = (TableLayout) getView().findViewById(R.id.table_header);
                    TableLayout fixed_col = (TableLayout) getView().findViewById(R.id.fixed_column);
                    TableLayout values_table = (TableLayout) getView().findViewById(R.id.table_values);
                    IPruMFTextView firstHeaderCell = (IPruMFTextView) getView().findViewById(R.id.header_first_cell_textview);
                    if (ScreenUtils.isTablet(getActivity())) {
                        table_header.removeAllViews();
                        fixed_col.removeAllViews();
                        values_table.removeAllViews();
                    }

                    ArrayList<String> values = new ArrayList<>(Arrays.asList(headerArray));

                    table_header.setMinimumHeight(rowHeight);
                    table_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.table_header_color));
                    table_header.setGravity(Gravity.CENTER);

                    // view 1) First row header and cells for each value
                    table_header.addView(TableCellFactory.createHeaderRow(getActivity(), firstHeaderCell, numOfColumnsWithHeader, headerArray[0], fixedColumnWidth, scrollingColumnWidth, rowHeight, values));

                    for (int rowIndex = 0 ; rowIndex < numOfColumnsWithoutHeader ; rowIndex++) {
                        int color = getResources().getColor(R.color.table_row_color_2);
                        if (rowIndex % 2 == 0)
                            color = getResources().getColor(R.color.table_row_color_1);

                        TableRow row = new TableRow(getActivity());
                        for (int columnIndex = 0; columnIndex < numOfColumnsWithHeader; columnIndex++) {
                            String data;
                            switch (columnIndex) {
                                case 0:
                                    data = value1.get(rowIndex);
                                    break;
                                case 1:
                                    data = value2.get(rowIndex);
                                    break;
                                case 2:
                                    data = value3.get(rowIndex);
                                    break;
                                default:
                                    data = "";
                            }
                            //view 2) Row with value for each single cell which the key of it is displayed on the header and the row.
                            row.addView(TableCellFactory.createCell(getActivity(), data, scrollingColumnWidth, rowHeight, color, textColor, false, false));
                        }
                        values_table.addView(row);
                    }
                } else {
                    hideChairmanTable();
                }
            }
        }
    }

    /**
     * Hides the first table and its title layout when no record exists.
     */
    private void hideChairmanTable() {
        if (getView() != null) {
            getView().findViewById(R.id.table_view).setVisibility(View.GONE);
            getView().findViewById(R.id.chairman_circle_tab_name_textview_rl).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ScreenUtils.isTablet(getActivity())) {  // Rebuild the views for the new configuration
            // Also rebinds the export click listener, which replaces the earlier one on the same
            // button rather than adding a second.
            setupSipathonViews();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.xls_button:
            // The progress dialog stays up until onSuccess or onError dismisses all dialogs.
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Passing this fragment makes onSuccess and onError below the completion handlers for
            // the request.
            ChairmanCircleRepository.loadSipathonSipBusiness(this);
        break;
        }
    }
	
	@Override
    public void onSuccess(Object object) {
        DialogUtils.dismissAllDialogs();
        // The reply is read as a list whose first element is a MessageResponse. Only a message
        // equal to "1", ignoring case, counts as sent; a null reply falls through to the error
        // dialog.
        if (object != null && ((MessageResponse) ((ArrayList) object).get(0)).getMessage().equalsIgnoreCase("1")) {
            // Each dialog's button only dismisses the dialog; the tables are not reloaded.
            new AppDialog(getContext()).setMessage(R.string.excel_report_sent_message).setTitle(R.string.success)
                    .setOnClickListener((dialog, which) -> dialog.dismiss()).show();
        } else {
            new AppDialog(getContext()).setMessage(R.string.excel_report_not_sent_message).setTitle(R.string.error)
                    .setOnClickListener((dialog, which) -> dialog.dismiss()).show();
        }
    }

    @Override
    public void onError(byte i) {
        DialogUtils.dismissAllDialogs();
        new AppDialog(getContext()).setMessage(R.string.excel_report_not_sent_message).setTitle(R.string.error)
                .setOnClickListener((dialog, which) -> dialog.dismiss()).show();
    }
}
