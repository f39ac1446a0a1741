/*
 * Shows a SIP result table for the scheme, index, dates, SIP day and amount passed in the fragment
 * arguments. onActivityCreated writes an HTML summary header and, when online, sends a SIP
 * calculate request with this fragment as its ApiCallback. onResponse keeps the first report's
 * records, and if the fragment is visible, populateTable adds one seven-cell row per record while
 * appending the same figures to the summary. On phones the finished summary goes to the host
 * activity through ResultCallback. On tablets the share button shows it in a dialog instead.
 */
package com.briteTo.ui.calculators;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.model.TextItem;
import com.briteTo.h.model.SipReport;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Receives the server reply through its ApiCallback methods and tablet share and back taps through
 * OnClickListener.
 */
public class SipResultFragment extends Fragment implements View.OnClickListener, ApiCallback {

    TextView schemeNameView, marketValueView;
    /**
     * HTML text started in onActivityCreated and extended by populateTable; it stays null when the
     * fragment has no arguments.
     */
    StringBuilder summary = null;
    /**
     * Host activity, bound in onActivityCreated before any response can reach emailSummary.
     */
    protected ResultCallback listener = null;
    private TableLayout resultTable;

    /**
     * Records from the first report in the response; populateTable reads them.
     */
    private ArrayList<SipReport.SipRecord> entries;
    private ArrayList<SipReport> results;
    /**
     * As-on date from the arguments, reused in each row's investment value line.
     */
    String asOnDate;
    /**
     * Share and back views are looked up only on tablets and stay null on phones.
     */
    private TextView shareButton;
    private ImageView backButton;

    public SipResultFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sip_result, container, false);
        schemeNameView = (TextView) view.findViewById(R.id.scheme_name_text_view);
        resultTable = (TableLayout) view.findViewById(R.id.sip_result_table);
        marketValueView = (TextView) view.findViewById(R.id.market_value_text_view);
        // Only the tablet layout's share and back buttons get this fragment as click listener.
        if (DeviceUtils.isTablet(getActivity())) {
            shareButton = (TextView) view.findViewById(R.id.share_btn_textview);
            backButton = (ImageView) view.findViewById(R.id.back_btn);
            shareButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments nothing is built or requested, so summary and listener stay null.
        if (bundle != null) {
            summary = new StringBuilder();
            listener = asCallback(getActivity());

            // Argument keys are the resource strings themselves, so the sender must put values
            // under these same texts.
            String schemeName = bundle.getString(getString(R.string.scheme_name));
            schemeNameView.setText(schemeName);
            String indexName = bundle.getString(getString(R.string.index_name));
            String startDate = bundle.getString(getString(R.string.from_date));
            String endDate = bundle.getString(getString(R.string.to_date));
            int period = bundle.getInt(getString(R.string.period));
            String sipDay = bundle.getString(getString(R.string.sipDay));

            double amount = bundle.getDouble(getString(R.string.sip_amount));
            int schemeCode = bundle.getInt(getString(R.string.scheme_code));
            int indexCode = bundle.getInt(getString(R.string.index_code));
            asOnDate = bundle.getString(getString(R.string.as_on_date));

            // Debug log of the raw SIP amount before it is formatted.
            AppLogger.debug("TEST", "Sip amount = " + amount);

            String strAmount = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(amount);

            // Labels reuse the resource texts and lines are separated by <br/> so the summary
            // renders through Html.fromHtml.
            summary.append("<b>" + getString(R.string.sip_calculator) + "</b>")
                    .append("<br/><br/>")
                    .append("<b>" + getString(R.string.scheme_name) + "</b> : " + schemeNameView.getText() + "<br/>")
                    .append("<b>" + getString(R.string.index_name) + "</b> : " + indexName + "<br/>")
                    .append("<b>" + getString(R.string.period) + "</b> : " + period + "<br/>")
                    .append("<b>" + getString(R.string.sip_day) + "</b> : " + sipDay + "<br/>")
                    .append("<b>" + getString(R.string.as_on_date) + "</b> : " + asOnDate + "<br/>")
                    .append("<b>" + getString(R.string.start_day) + "</b> : " + startDate + "<br/>")
                    .append("<b>" + getString(R.string.end_day) + "</b> : " + endDate + "<br/>")
                    .append("<b>" + getString(R.string.invest_amount) + "</b> : Rs. " + strAmount + "<br/>")
                    .append("<br/><br/><h3><b>Result:</b></h3><br/>");

            // Offline, no request is sent and no dialog appears, so the table stays empty.
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                // A SIP day of "-" or empty is sent as 0, and any other value must parse as an
                // int, so "5" sends 5. The amount is truncated to long, so 2500.75 goes as 2500.
                if (sipDay.equals("-") || TextUtils.isEmpty(sipDay)) {
                    RequestProcessor.process(RequestProvider.buildSipCalculateRequest(this, startDate, endDate, period, 0, (long) amount, schemeCode, indexCode, asOnDate));
                } else {
                    RequestProcessor.process(RequestProvider.buildSipCalculateRequest(this, startDate, endDate, period, Integer.parseInt(sipDay), (long) amount, schemeCode, indexCode, asOnDate));
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rethrows a failed cast with a message that names the host class and the interface it must
     * implement.
     */
    private ResultCallback asCallback(FragmentActivity activity) {
        try {
            return (ResultCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getName() + " must implement " + ResultCallback.class.getName());
        }
    }

    /**
     * Builds one TableRow per record and appends that record's figures to summary, then publishes
     * the summary. It needs entries set by onResponse and summary created by onActivityCreated.
     */
    private void populateTable() {

        // Cell size is 130 by 40 dp converted to pixels, for example 260 by 80 px at a display
        // density of 2.0.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130.0f, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, getResources().getDisplayMetrics());

        for (int i = 0; i < entries.size(); i++) {
            SipReport.SipRecord record = entries.get(i);
            TableRow row = new TableRow(getActivity());
            // One LayoutParams instance is shared by all seven cells of the row.
            TableRow.LayoutParams lparam = new TableRow.LayoutParams(width, height);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The row's background shows through the 1 and 2 px margins around each cell, which
            // draws the grid lines between cells.
            row.setBackgroundColor(getResources().getColor(R.color.sip_result_cell_border));
            lparam.leftMargin = 1;
            lparam.rightMargin = 2;
            lparam.topMargin = 1;
            lparam.bottomMargin = 2;

            TextView period = new TextView(getActivity());
            period.setLayoutParams(lparam);
            period.setGravity(Gravity.CENTER);
            period.setText(record.getPeriod());
            period.setTextColor(getResources().getColor(R.color.black_light));
            // Cells alternate between color_column1 and color_column2. Tablets use the size_15
            // text dimension and phones size_10.
            period.setBackgroundColor(getResources().getColor(R.color.color_column1));
            if (DeviceUtils.isTablet(getActivity())) {
                period.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                period.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.period) + "</b> : " + record.getPeriod() + "<br/>");

            TextView startDate = new TextView(getActivity());
            startDate.setLayoutParams(lparam);
            startDate.setGravity(Gravity.CENTER);
            startDate.setText(record.getSipStartDate());
            startDate.setTextColor(getResources().getColor(R.color.black_light));
            startDate.setBackgroundColor(getResources().getColor(R.color.color_column2));
            if (DeviceUtils.isTablet(getActivity())) {
                startDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                startDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.sip_start_date) + "</b> : " + record.getSipStartDate() + "<br/>");

            // A value that fails to parse is shown as "--" in both the cell and the summary; a
            // parsed value gets en-IN grouping.
            String totalAmountInvested = "--";
            try {
                totalAmountInvested = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Double.parseDouble(record.getTotalAmountInvested()));
            } catch (NumberFormatException e) {
                totalAmountInvested = "--";
            }

            TextView totalInvestedAmount = new TextView(getActivity());
            totalInvestedAmount.setLayoutParams(lparam);
            totalInvestedAmount.setGravity(Gravity.CENTER);
            totalInvestedAmount.setText(totalAmountInvested);
            totalInvestedAmount.setTextColor(getResources().getColor(R.color.black_light));
            if (DeviceUtils.isTablet(getActivity())) {
                totalInvestedAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                totalInvestedAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            totalInvestedAmount.setBackgroundColor(getResources().getColor(R.color.color_column1));
            summary.append("<b>" + getString(R.string.total_amount_invested) + "</b> : Rs. " + totalAmountInvested + "<br/>");

            String schemeValue = "--";
            try {
                schemeValue = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Double.parseDouble(record.getSchemeMarketValue()));
            } catch (NumberFormatException e) {
                schemeValue = "--";
            }

            TextView schemeMarketValue = new TextView(getActivity());
            schemeMarketValue.setLayoutParams(lparam);
            schemeMarketValue.setGravity(Gravity.CENTER);
            schemeMarketValue.setText(schemeValue);
            schemeMarketValue.setTextColor(getResources().getColor(R.color.black_light));
            schemeMarketValue.setBackgroundColor(getResources().getColor(R.color.color_column2));
            if (DeviceUtils.isTablet(getActivity())) {
                schemeMarketValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                schemeMarketValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.scheme_market_value) + "</b> : Rs. " + schemeValue + "<br/>");

            // Return values are shown as received, with "--" for null or empty. The summary adds a
            // percent sign, giving "-- %" for a missing one.
            String schemeSIP = record.getSchemeSipReturn();
            if (TextUtils.isEmpty(schemeSIP))
                schemeSIP = "--";

            TextView schemSIPView = new TextView(getActivity());
            schemSIPView.setLayoutParams(lparam);
            schemSIPView.setGravity(Gravity.CENTER);
            schemSIPView.setText(schemeSIP);
            schemSIPView.setTextColor(getResources().getColor(R.color.black_light));
            schemSIPView.setBackgroundColor(getResources().getColor(R.color.color_column1));
            if (DeviceUtils.isTablet(getActivity())) {
                schemSIPView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                schemSIPView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.scheme_sip_return) + "</b>" + " : " + schemeSIP + " %<br/>");

            String benchMarkValue = "--";
            try {
                benchMarkValue = NumberFormat.getNumberInstance(new Locale("en", "IN")).format(Double.parseDouble(record.getBenchmarkMarketValue()));
            } catch (NumberFormatException e) {
                benchMarkValue = "--";
            }

            TextView benchmarkMarketValueText = new TextView(getActivity());
            benchmarkMarketValueText.setLayoutParams(lparam);
            benchmarkMarketValueText.setGravity(Gravity.CENTER);
            benchmarkMarketValueText.setText(benchMarkValue);
            benchmarkMarketValueText.setTextColor(getResources().getColor(R.color.black_light));
            benchmarkMarketValueText.setBackgroundColor(getResources().getColor(R.color.color_column2));
            if (DeviceUtils.isTablet(getActivity())) {
                benchmarkMarketValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                benchmarkMarketValueText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.ben_mark_val) + "</b> : Rs. " + benchMarkValue + "<br/>");

            String benchmarkSIP = record.getBenchmarkSipReturn();

            if (TextUtils.isEmpty(benchmarkSIP))
                benchmarkSIP = "--";
            TextView benchmarkSIPValue = new TextView(getActivity());
            benchmarkSIPValue.setLayoutParams(lparam);
            benchmarkSIPValue.setGravity(Gravity.CENTER);
            benchmarkSIPValue.setText(benchmarkSIP);
            benchmarkSIPValue.setTextColor(getResources().getColor(R.color.black_light));
            benchmarkSIPValue.setBackgroundColor(getResources().getColor(R.color.color_column1));
            if (DeviceUtils.isTablet(getActivity())) {
                benchmarkSIPValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_15));
            } else {
                benchmarkSIPValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size_10));
            }
            summary.append("<b>" + getString(R.string.benchmark_sip_return) + "</b> : " + benchmarkSIP + " %<br/>");

            // The add order fixes the columns: period, start date, amount invested, scheme value,
            // scheme return, benchmark value, benchmark return.
            row.addView(period);
            row.addView(startDate);
            row.addView(totalInvestedAmount);
            row.addView(schemeMarketValue);
            row.addView(schemSIPView);
            row.addView(benchmarkMarketValueText);
            row.addView(benchmarkSIPValue);

            // Overwritten on each pass, so after the loop it shows the last record's scheme market
            // value; an empty entries list leaves it unset.
            marketValueView.setText("Value of Investment as on " + asOnDate + " : Rs. " + schemeValue);
            summary.append("<b>" + "Value of Investment as on " + asOnDate + "</b>" + " : Rs. " + schemeValue + "<br>");

            resultTable.addView(row);
        }
        // Runs once after all rows, even when entries is empty.
        emailSummary();
    }

    @Override
    public <T> void onResponse(ValueHolder<T> responseHolder) {

        // A null holder or value is treated as offline: a warning toast appears and the host
        // activity finishes.
        if (responseHolder != null && responseHolder.value != null) {
            // Only the first report is read, and the unchecked cast expects the value to be a list
            // of SipReport.
            results = (ArrayList<SipReport>) responseHolder.value;
            entries = results.get(0).getContents();
            DialogUtils.dismissAllDialogs();
            // When the fragment is not visible, the records are kept but no rows are drawn and no
            // summary is published.
            if (isVisible()) {
                populateTable();
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity().getApplicationContext(), R.string.offline_warning, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }

        }

    }

    @Override
    public void onInvestorSelected(StatusInfo status) {
        DialogUtils.dismissAllDialogs();
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.no_data_cal, Toast.LENGTH_SHORT).show();
            if (!DeviceUtils.isTablet(getActivity()))
                ((SIPResultActivity) getActivity()).onNewClientRequested();
            else
                shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * Wraps the summary in a TextItem keyed by the calculator title. Only phones pass it to the
     * host; tablets share it through the button.
     */
    private void emailSummary() {
        TextItem sipSummary = new TextItem();
        sipSummary.setKey(getString(R.string.sip_calculator));
        sipSummary.setValue(summary.toString());
        if (!DeviceUtils.isTablet(getActivity())) {
            listener.onSummaryReady(sipSummary);
        }
    }

    @Override
    public void onClick(View v) {
        // Only tablet views have this listener, so these ids arrive only on tablets.
        if (v.getId() == R.id.share_btn_textview) {
            shareSummary();
        } else if (v.getId() == R.id.back_btn) {
            getActivity().finish();
        }
    }

    /**
     * When online, a support request naming the shared calculator is sent first. The HTML summary
     * is then shown in a dialog, or a toast appears when the summary is empty.
     */
    private void shareSummary() {

        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(), 8, "Share - " + getString(R.string.sip_calculator)));
        }

        if (!TextUtils.isEmpty(summary.toString()))
            CommonUtils.showHtmlMessage(getActivity(), getString(R.string.sip_calculator), Html.fromHtml(summary.toString()));
        else
            Toast.makeText(getActivity(), R.string.email_empty, Toast.LENGTH_SHORT).show();

    }

    /**
     * Implemented by the host activity to receive the finished HTML summary on phones.
     */
    public interface ResultCallback {
        void onSummaryReady(TextItem item);
    }
}
