/*
 * Builds the current points table, in which each PointsSummary from DistributorSession's defaults
 * becomes one scrolling column. The row labels come from a string array whose first entry titles
 * the fixed column. refreshAll runs from onActivityCreated and again on tablet configuration
 * changes; it wires the scroll views, binds the right tab button, and then fills the table through
 * a PointsColumnBuilder. The header and values scroll views mirror each other in both directions:
 * onTouch records in headerTouched which one was pressed last, and onScrollChanged copies that
 * view's x offset onto the other.
 */
package com.briteTo.distributortransaction.chairmancircle;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.distributortransaction.model.TransactionResponse;
import com.briteTo.distributortransaction.model2.PointsSummary;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CurrentPointsFragment2 extends BaseFragment implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnScrollChangedListener {
    private static final String TAG = CurrentPointsFragment2.class.getSimpleName();

    private TabSwitchListener tabListener;
    /**
     * Both scroll-view fields are set by initScrollViews, and onScrollChanged reads them. That is
     * safe from this code because the fragment is registered as a scroll listener only in
     * initScrollViews, after the fields are assigned.
     */
    private HorizontalScrollView header_Hori_scrollview;
    private HorizontalScrollView values_horizontal_scrollView;
    /**
     * Starts false, so the values scroll view drives the header until the header itself is
     * pressed.
     */
    private boolean headerTouched;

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
        refreshAll();
    }

    /**
     * Rows follow the label array and columns follow the summary list. For example, with five
     * labels and three summaries, the header gets label 0 plus three column titles, and four value
     * rows of three cells follow.
     */
    private void fillPointsTable() { // Current Points
        if (getActivity() != null && getView() != null) {
            TransactionResponse response = DistributorSession.getInstance().getDefaults();

            String[] firstColumnValues = getActivity().getResources().getStringArray(R.array.current_point_first_column_header);
            PointsColumnBuilder columnBuilder = new PointsColumnBuilder();

            if (response != null) {
                List<PointsSummary> reqList = response.getRequests();
                if (reqList != null && reqList.size() > 0) {
                    int textColor = getResources().getColor(R.color.black_light);
                    int rowHeight = (int) getResources().getDimension(R.dimen.table_cell_height);
                    int rowCount = firstColumnValues.length - 1;  // Reduce one line as we are using the first line for header
                    int colCount = reqList.size();

                    int fixedColumnWidth = getFirstColumnWidth();
                    int scrollingColumnWidth = calculateColumnWidth(colCount, fixedColumnWidth);
                    DecimalFormat split1 = new DecimalFormat();
                    split1.setMaximumFractionDigits(2);
                    DecimalFormat decimalFormat = new DecimalFormat();

                    // Summaries are added in list order, so column j of every builder row belongs
                    // to reqList entry j. The builder's row indexes line up with
                    // firstColumnValues, and row 0 supplies the header titles.
                    for (final PointsSummary pointsSummary : reqList) {
                        columnBuilder.addSummary(pointsSummary, decimalFormat);
                    }

                    TableLayout table_header = (TableLayout) getView().findViewById(R.id.table_header);
                    TableLayout fixed_col = (TableLayout) getView().findViewById(R.id.fixed_column);
                    TableLayout values_table = (TableLayout) getView().findViewById(R.id.table_values);
                    IPruMFTextView firstHeaderCell = (IPruMFTextView) getView().findViewById(R.id.header_first_cell_textview);
                    // Clearing is needed because tablets rebuild on configuration change. Without
                    // it, the new rows would stack under the old ones.
                    if (ScreenUtils.isTablet(getActivity())) {
                        table_header.removeAllViews();
                        fixed_col.removeAllViews();
                        values_table.removeAllViews();
                    }

                    table_header.setMinimumHeight(rowHeight);
                    table_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.table_header_color));
                    table_header.setGravity(Gravity.CENTER);

                    // view 1) First row header
                    table_header.addView(TableCellFactory.createHeaderRow(getActivity(), firstHeaderCell, colCount, firstColumnValues[0], fixedColumnWidth, scrollingColumnWidth, rowHeight, columnBuilder.getRow(0)));

                    //Start with value 1, as current points has a single header
                    for (int rowIndex = 1 ; rowIndex <= rowCount ; rowIndex++) {
                        // Because rowIndex starts at 1, the first data row gets table_row_color_2
                        // and the second gets table_row_color_1; after that the colors keep
                        // alternating.
                        int backColor = getResources().getColor(R.color.table_row_color_2);
                        if (rowIndex % 2 == 0)
                            backColor = getResources().getColor(R.color.table_row_color_1); //pick the other color

                        //view 2) Row with single cell and value of header.
                        fixed_col.addView(TableCellFactory.createCell(getActivity(), firstColumnValues[rowIndex], fixedColumnWidth, rowHeight, backColor, textColor, true, false));

                        TableRow row = new TableRow(getActivity());
                        for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
                            // getRow returns a list whose entries are cast to String. Entry
                            // columnIndex is the value of summary columnIndex for label rowIndex.
                            String value = (String) columnBuilder.getRow(rowIndex).get(columnIndex);
                            //view 3) Row with value for each single cell which the key of it is displayed on the header and the row.
                            row.addView(TableCellFactory.createCell(getActivity(), value, scrollingColumnWidth, rowHeight, backColor, textColor, false, false));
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
     * Reached only for a non-null response with a null or empty request list. A null response
     * leaves the table as laid out.
     */
    private void showNoData() {
        if (getView() != null) {
            getView().findViewById(R.id.table_view).setVisibility(View.GONE);
            getView().findViewById(R.id.current_point_footer_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.no_table_data_textview).setVisibility(View.VISIBLE);
        }
    }

    private void initScrollViews() {
        if (getView() != null) {
            header_Hori_scrollview = (HorizontalScrollView) getView().findViewById(R.id.header_Hori_scrollview);
            values_horizontal_scrollView = (HorizontalScrollView) getView().findViewById(R.id.value_horizontal_scrollView);
            // Removing before adding keeps refreshAll from registering the fragment twice on the
            // same observer when it runs again on tablets.
            values_horizontal_scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            values_horizontal_scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
            header_Hori_scrollview.getViewTreeObserver().removeOnScrollChangedListener(this);
            header_Hori_scrollview.getViewTreeObserver().addOnScrollChangedListener(this);
            // The touch listeners only record which view was pressed. onTouch returns false, so
            // each scroll view still handles its own gesture.
            values_horizontal_scrollView.setOnTouchListener(this);
            header_Hori_scrollview.setOnTouchListener(this);
        }
    }

    /**
     * Scroll wiring and the tab button are set up before the table is filled; all three steps need
     * the inflated view and return early without it.
     */
    private void refreshAll() {
        if (getView() != null) {
            initScrollViews();
            bindTabButton();
            fillPointsTable();
        }
    }

    /**
     * Only the right button is wired here, and it selects tab 2.
     */
    private void bindTabButton() {
        if (getView() != null) {
            getView().findViewById(R.id.chairman_circle_tabs_right_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chairman_circle_tabs_right_btn:
                if (tabListener != null) {
                    tabListener.selectTab(2);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (ScreenUtils.isTablet(getActivity())) {  // Rebuild the views for the new configuration
            refreshAll();
        }
    }

    @Override
    public void onScrollChanged() {
        // Mirror the scroll position of the last touched scroll view onto the other one
        if (headerTouched) {
            // scrollTo can fire onScrollChanged again, but the repeat call copies the same offset
            // onto a view already there. That changes nothing, so the exchange stops.
            values_horizontal_scrollView.scrollTo(header_Hori_scrollview.getScrollX(), 0);
        } else {
            header_Hori_scrollview.scrollTo(values_horizontal_scrollView.getScrollX(), 0);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN changes the flag, so the chosen leader holds for the whole gesture,
        // including any fling after it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()) {
                    case R.id.header_Hori_scrollview:
                        headerTouched = true;
                        break;
                    case R.id.value_horizontal_scrollView:
                        headerTouched = false;
                        break;
                }
                break;
        }
        return false;
    }
}
