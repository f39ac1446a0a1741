/*
 * Builds a horizontally scrollable sales table from the SchemeSales list held in
 * DistributorSession's defaults. The table has a fixed left column of scheme categories, a header
 * row, and a grid of gross, net and daily-growth values. onActivityCreated runs refreshViews,
 * which wires the scroll sync and the tab buttons and then fills the table. On tablets a
 * configuration change runs refreshViews again, so the fill step clears the three tables first.
 * The values scroll view pushes its horizontal offset to the header scroll view through the one
 * listener kept in valuesScrollListener, and the two tab buttons forward to the TabSwitchListener
 * taken from the attached activity.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.distributortransaction.model2.SchemeSales;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CurrentBusinessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach through asChairmanListener. onClick checks it for null before each use, so
     * without a listener the tab buttons do nothing.
     */
    private TabSwitchListener tabListener;

    /**
     * Kept so a rebuild can unregister the previous listener before adding a new one. Without it,
     * each tablet configuration change would stack another listener on the values scroll view's
     * observer.
     */
    private ViewTreeObserver.OnScrollChangedListener valuesScrollListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabListener = asChairmanListener(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_current_business, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshViews();
    }

    /**
     * Does nothing until onCreateView has returned a view. It is called from onActivityCreated
     * and, only on tablets, from onConfigurationChanged.
     */
    private void refreshViews() {
        if (getView() != null) {
            syncScrollViews();
            bindTabButtons();
            fillCurrentBusinessTable();
        }
    }

    /**
     * The left button leads to tab 1 and the right button to tab 2, as handled in onClick.
     */
    private void bindTabButtons() {
        if (getView() != null) {
            getView().findViewById(R.id.chairman_circle_tabs_right_btn).setOnClickListener(this);
            getView().findViewById(R.id.chairman_circle_tabs_left_btn).setOnClickListener(this);
        }
    }

    /**
     * Reads the sales list once per call, builds three parallel string lists, then lays them out
     * row by row. A null response changes nothing on screen; a null or empty list switches the
     * screen to the no-data text instead.
     */
    private void fillCurrentBusinessTable() {
        if (getActivity() != null && getView() != null) {

            // Values for each header       Gross Sale Value , Net Sale Value , Daily Growth Value

            TransactionResponse response = DistributorSession.getInstance().getDefaults();
            if (response != null) {
                List<SchemeSales> transactionList = response.getErrors();
                if (transactionList != null && transactionList.size() > 0) {
                    String[] headerArray = getActivity().getResources().getStringArray(R.array.current_business_first_row_header); // array with letters to retrieve total col count and their data
                    int textColor = getResources().getColor(R.color.black_light);
                    int rowHeight = (int) getResources().getDimension(R.dimen.table_cell_height);

                    int rowCount = transactionList.size(); // count of rows without header

                    // The first header entry titles the fixed column, so only the remaining
                    // entries become scrolling columns. With four entries there are three, which
                    // matches the gross, net and growth cases below.
                    int numOfColumnsWithoutHeader = headerArray.length - 1;
                    int fixedColumnWidth = getFirstColumnWidth();
                    // Both widths come from BaseFragment helpers. The scrolling width is derived
                    // from the scrolling column count and the fixed width, and it is passed to
                    // both the header row and each values cell so the columns line up.
                    int scrollingColumnWidth = calculateColumnWidth(numOfColumnsWithoutHeader, fixedColumnWidth);

                    ArrayList<String> schemeCategories = new ArrayList<>();
                    ArrayList<String> grossSales = new ArrayList<>();
                    ArrayList<String> netSales = new ArrayList<>();
                    ArrayList<String> dailyGrowth = new ArrayList<>();

                    // The default DecimalFormat uses the locale's grouping pattern, so a gross
                    // sale of 1234567.5 shows as 1,234,567.5 in an English locale.
                    DecimalFormat decimalFormat = new DecimalFormat();
                    DecimalFormat split1 = new DecimalFormat();
                    split1.setMaximumFractionDigits(2);

                    //Format the values of each column
                    for (int rowIndex = 0 ; rowIndex < rowCount ; rowIndex++) {
                        schemeCategories.add(transactionList.get(rowIndex).getSchemeCategory());
                        // String.valueOf on the formatted string returns it unchanged. Index i of
                        // every list belongs to the same SchemeSales entry, which is what lets the
                        // row loop below read them side by side.
                        grossSales.add(String.valueOf(decimalFormat.format(transactionList.get(rowIndex).getGrossSales())));
                        netSales.add(String.valueOf(decimalFormat.format(transactionList.get(rowIndex).getNetSales())));
                        dailyGrowth.add(String.valueOf(decimalFormat.format(transactionList.get(rowIndex).getDailyIncreNetSales())));
                    }


                    TableLayout table_header = (TableLayout) getView().findViewById(R.id.table_header);
                    TableLayout fixed_col = (TableLayout) getView().findViewById(R.id.fixed_column);
                    TableLayout values_table = (TableLayout) getView().findViewById(R.id.table_values);
                    IPruMFTextView firstHeaderCell = (IPruMFTextView) getView().findViewById(R.id.header_first_cell_textview);
                    // On tablets this method runs again after a configuration change, so old rows
                    // are removed first. Otherwise the rebuilt rows would be appended below the
                    // existing ones.
                    if (ScreenUtils.isTablet(getActivity())) {
                        table_header.removeAllViews();
                        fixed_col.removeAllViews();
                        values_table.removeAllViews();
                    }

                    // Header titles of the scrolling columns
                    ArrayList<String> values = new ArrayList<>(Arrays.asList(headerArray));
                    // remove(Object) drops the first matching entry, which is the first element
                    // itself. This leaves only the scrolling column titles.
                    values.remove(headerArray[0]);  // remove the first one as it is already shown as fixed column

                    table_header.setMinimumHeight(rowHeight);
                    table_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.table_header_color));
                    table_header.setGravity(Gravity.CENTER);

                    // view 1) First row header and cells for each value
                    table_header.addView(TableCellFactory.createHeaderRow(getActivity(), firstHeaderCell, numOfColumnsWithoutHeader, headerArray[0], fixedColumnWidth, scrollingColumnWidth, rowHeight, values));

                    for (int rowIndex = 0 ; rowIndex < rowCount ; rowIndex++) {
                        // Rows alternate colors: even indexes (0, 2, ...) use table_row_color_1
                        // and odd ones use table_row_color_2.
                        int color = getResources().getColor(R.color.table_row_color_2);
                        if (rowIndex % 2 == 0)
                            color = getResources().getColor(R.color.table_row_color_1);

                        //view 2) Row with single cell and value of header.
                        fixed_col.addView(TableCellFactory.createCell(getActivity(), schemeCategories.get(rowIndex), fixedColumnWidth, rowHeight, color, textColor, true, false));

                        // Each values row holds numOfColumnsWithoutHeader cells, so it matches the
                        // header row's column count.
                        TableRow row = new TableRow(getActivity());
                        for (int columnIndex = 0; columnIndex < numOfColumnsWithoutHeader; columnIndex++) {
                            String data;
                            switch (columnIndex) {
                                case 0:
                                    data = grossSales.get(rowIndex);
                                    break;
                                case 1:
                                    data = netSales.get(rowIndex);
                                    break;
                                case 2:
                                    data = dailyGrowth.get(rowIndex);
                                    break;
                                // Header entries beyond the third scrolling column have no data
                                // source and get an empty cell.
                                default:
                                    data = "";
                            }
                            //view 3) Row with value for each single cell which the key of it is displayed on the header and the row.
                            row.addView(TableCellFactory.createCell(getActivity(), data, scrollingColumnWidth, rowHeight, color, textColor, false, false));
                        }
                        values_table.addView(row);
                    }
                } else {
                    showNoData();
                }
            }
        }
    }

    /**
     * Reached only when the session holds a response whose sales list is null or empty. A null
     * response leaves the layout untouched.
     */
    private void showNoData() {
        if (getView() != null) {
            getView().findViewById(R.id.table_view).setVisibility(View.GONE);
            getView().findViewById(R.id.no_table_data_textview).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.current_business_info_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet(getActivity())) {  // Rebuild the views for the new configuration
            refreshViews();
        }
    }

    /**
     * Synchronisation is one-way: scrolling the values moves the header to the same x offset, but
     * scrolling the header does not move the values.
     */
    private void syncScrollViews() {
        if (getView() != null) {
            final HorizontalScrollView header_Hori_scrollview = (HorizontalScrollView) getView().findViewById(R.id.header_Hori_scrollview);
            final HorizontalScrollView values_horizontal_scrollView = (HorizontalScrollView) getView().findViewById(R.id.value_horizontal_scrollView);
            // Synchronize the header scroll view with value scroll view
            if (valuesScrollListener != null) {
                values_horizontal_scrollView.getViewTreeObserver().removeOnScrollChangedListener(valuesScrollListener);
            }
            valuesScrollListener = () -> header_Hori_scrollview.scrollTo(values_horizontal_scrollView.getScrollX(), 0);
            values_horizontal_scrollView.getViewTreeObserver().addOnScrollChangedListener(valuesScrollListener);
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.chairman_circle_tabs_left_btn:
                if (tabListener != null) {
                    tabListener.selectTab(1);
                }
                break;
            case R.id.chairman_circle_tabs_right_btn:
                if (tabListener != null) {
                    tabListener.selectTab(2);
                }
                break;
            default:
        }
    }
}
