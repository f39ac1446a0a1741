/*
 * Lets the user set a SIP amount by typing it or by dragging a slider. It then shows a three-bar
 * chart of the amount availed against a fixed 5000000 cap. Both kinds of input write sipAmount,
 * and dismiss2 then updates the slider, the missed-amount text, the calculated total and the
 * chart. drawChart builds that chart through its three axis helpers and createChartData. The
 * isTyping and hasInitialAmount flags keep slider callbacks from overwriting a typed or passed-in
 * amount. The yes and no buttons and the back key all end the activity through finishWithResult,
 * and the OTM limit is checked before an amount is returned.
 */
package com.briteTo.transaction.sipplus.sipplusupgrade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.c.c_2;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.d.b_2;
import com.briteTo.R;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.sipplus.slidebar.SliderPicker;
import com.briteTo.transaction.sipplus.slidebar.SliderValueListener;
import com.briteTo.ui.customviews.AmountToWords;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SipPlusActivity extends DistributorBaseActivity implements SliderValueListener {

    /**
     * These extra keys are read from the starting intent, and SIP_AMOUNT is also the key of the
     * amount put in the result.
     */
    private static final String OTM_LIMIT = "OTM_LIMIT";
    private static final String SIP_AMOUNT = "SIP_AMOUNT";
    private static final String IS_OTM = "IS_OTM";
    /**
     * Cap for every year's amount and the base for the missed amount; 100 times a SIP of 50000
     * reaches it exactly, so from 50000 up nothing is missed.
     */
    private double maxAmount = 5000000;
    private BarChart barChart;
    private SliderPicker slider;
    private IPruMFTextView amountText;
    private IPruMFTextView firstYearMissedText;
    private IPruMFTextView secondYearMissedText;
    private IPruMFTextView thirdYearMissedText;
    private AmountToWords amountInput;
    private IPruMFTextView calculatedAmountText;
    private IPruMFTextView missedAmountText;
    private double sipAmount;
    private ScrollView rootView;
    /**
     * Stays null unless a non-empty OTM_LIMIT extra was passed.
     */
    private Long otmLimit;
    private boolean isOtm;
    /**
     * Set by the text watcher while the user types, so the next slider callback does not overwrite
     * the typed text; cleared by that callback or by a slider click.
     */
    private Boolean isTyping = false;
    private Long initialSipAmount;
    /**
     * True only when the caller passed a non-empty SIP_AMOUNT; the first slider callback clears it
     * instead of applying its value.
     */
    private Boolean hasInitialAmount = false;
    /**
     * Create intent for starting the sip plus.
     */
    public static Intent createIntent(Context context, String otmLimit, String sipAmount, boolean isOtm) {
        // Both amounts travel as strings and are parsed with Long.parseLong in
        // onNewClientRequested, so they must hold plain digits when present.
        Intent intent = new Intent(context, SipPlusActivity.class);
        intent.putExtra(OTM_LIMIT, otmLimit);
        intent.putExtra(SIP_AMOUNT, sipAmount);
        intent.putExtra(IS_OTM, isOtm);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sip_plus);
//        Tablet
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.main_container);
        }

                showBackButton();
        setPageTitle(getString(R.string.sip_plus));
        onNewClientRequested();
    }


    private void onNewClientRequested() {
        slider = (SliderPicker) findViewById(R.id.slider);
        // The activity receives onValueChanged and onLabelUpdated from the slider.
        slider.setValuePickerListener(this);
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTyping = false;
            }
        });
        slider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)  {
                if (event.getAction() == MotionEvent.ACTION_SCROLL){

                }
                // Returning false leaves every touch event to the slider's own handling.
                return false;
            }
        });

        amountInput = (AmountToWords) findViewById(R.id.sip_amount_edit_view);
        amountInput.setFocusable(false);
        amountInput.setAmountInWordsTextColor("#97291E");
        amountInput.setFocusableInTouchMode(true);
        rootView = (ScrollView) findViewById(R.id.root_view);

        firstYearMissedText = findViewById(R.id._1st_yr_missed_sip_amount);
        secondYearMissedText = findViewById(R.id._2nd_yr_missed_sip_amount);
        thirdYearMissedText = findViewById(R.id._3rd_yr_missed_sip_amount);
        calculatedAmountText = findViewById(R.id.sip_calculated_amount);
        missedAmountText = findViewById(R.id.missed_amount);


        this.barChart = (BarChart) findViewById(R.id.barchart);
        this.amountText = (IPruMFTextView) findViewById(R.id.amount);

        // The activity is the click listener for both buttons; see onClick.
        findViewById(R.id.yes_btn).setOnClickListener(this);
        findViewById(R.id.no_btn).setOnClickListener(this);

        // An absent or empty OTM limit leaves otmLimit null.
        if (getIntent().getStringExtra(OTM_LIMIT) != null && !TextUtils.isEmpty(getIntent().getStringExtra(OTM_LIMIT))) {
            otmLimit = Long.parseLong(getIntent().getStringExtra(OTM_LIMIT));
        }
        if (getIntent() != null) {
            isOtm = getIntent().getBooleanExtra(IS_OTM, false);
        }

        // With no amount passed, 50000 is used, the smallest SIP whose third-year amount reaches
        // maxAmount.
        if (getIntent().getStringExtra(SIP_AMOUNT) != null && !TextUtils.isEmpty(getIntent().getStringExtra(SIP_AMOUNT))) {
            initialSipAmount = Long.parseLong(getIntent().getStringExtra(SIP_AMOUNT));
            hasInitialAmount = true;
        } else {
            initialSipAmount = 50000L;
        }
            // The text is set before the watcher is added below, so this first value does not pass
            // through it.
            amountInput.setText(initialSipAmount + "");
        amountInput.setSelection(amountInput.getText().length());
        sipAmount = initialSipAmount;
        // Draws the first chart and moves the slider to match the starting amount.
        dismiss2();
        amountInput.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Applies the amount on the keyboard Done action or an Enter key press;
                // Shift+Enter is still consumed but applies nothing.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || !event.isShiftPressed()) {
                        // the user is done typing.
                        if (!TextUtils.isEmpty(v.getText()) && v.getText() != null) {
                            // The typed value is capped at 10000000 in both the field and
                            // sipAmount before dismiss2 redraws everything.
                            sipAmount = Integer.parseInt(v.getText().toString());
                            if (sipAmount > 10000000) {
                                amountInput.setText("10000000");
                                amountInput.setSelection(amountInput.getText().length());
                                sipAmount = 10000000;
                            }
                            dismiss2();
                            hideKeyboard();
                        }
                    }
                    consumed = true; // consume.
                }
                return consumed;
            }
        });
    amountInput.addWatcher(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The limit is reset to 8 digits on each change and then narrowed to 7, so only values
            // up to 10000000 fit. A leading digit above 1, or a leading 1 with any non-zero digit
            // in the next six places, caps the field at 7 digits. For example, a leading 2 allows
            // up to 9999999, while 1000000 may take an eighth digit, and a non-zero eighth digit
            // is replaced by 10000000.
            amountInput.setInputFilter(new InputFilter.LengthFilter(8));
            if (!TextUtils.isEmpty(s)) {
                isTyping = true;
                // sipAmount follows the text as typed, but the chart is only redrawn on the Done
                // action or from the slider.
                sipAmount = Integer.parseInt(s.toString());
                if (s.length() > 0) {
                    // While an amount from the caller is still pending, each edit puts that amount
                    // back into the field.
                    if (hasInitialAmount) {
                        amountInput.setText("" + String.valueOf(initialSipAmount));
                    } else {
                        if (Integer.parseInt(s.toString().substring(0, 1)) > 1) {
                            amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                        } else if (Integer.parseInt(s.toString().substring(0, 1)) == 1) {
                            if (s.length() > 1 && Integer.parseInt(s.toString().substring(1, 2)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 2 && Integer.parseInt(s.toString().substring(2, 3)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 3 && Integer.parseInt(s.toString().substring(3, 4)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 4 && Integer.parseInt(s.toString().substring(4, 5)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 5 && Integer.parseInt(s.toString().substring(5, 6)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 6 && Integer.parseInt(s.toString().substring(6, 7)) > 0) {
                                amountInput.setInputFilter(new InputFilter.LengthFilter(7));
                            } else if (s.length() > 7 && Integer.parseInt(s.toString().substring(7, 8)) > 0) {
                                amountInput.setText("10000000");
                                amountInput.setSelection(amountInput.getText().length());
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the tablet panel width after a configuration change, as onCreate does.
        super.onConfigurationChanged(newConfig);
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.main_container);
        }
    }


    /**
     * Called from dismiss2 on every amount change, so the legend, the axes and the data are all
     * set up again each time before the chart is redrawn.
     */
    private void drawChart(double firstYearAmount, double secondYearAmount, double thirdYearAmount) {
        com.github.mikephil.charting.c.e l = barChart.getLegend();
        c_2 description = barChart.getDescription();
        description.a("");
        l.d(false);
        l.d(Color.rgb(102, 102, 102));
        l.e(12f);
        l.a(com.github.mikephil.charting.c.e.b_2.CIRCLE);
//XAxis
        onRequestCallBack();
//Left Axis
        onPreviousMonth();
//Right Axis
        onNextMonth();
        com.github.mikephil.charting.d.a_2 data = createChartData(firstYearAmount, secondYearAmount, thirdYearAmount);
        data.a(0.9f);
        this.barChart.setData(data);
        barChart.invalidate();
        barChart.setScaleEnabled(false);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setBackgroundColor(Color.rgb(255, 255, 255));
        barChart.setDrawBorders(false);
        barChart.setDescription(description);
        barChart.setDrawValueAboveBar(false);
    }

    private void onNextMonth() {
        // Only the right axis is handled here; the left axis is set up in onPreviousMonth and the
        // x axis in onRequestCallBack.
        i yAxisRight = barChart.getAxisRight();
        yAxisRight.b(false);
        yAxisRight.a(false);
        yAxisRight.c(false);
    }

    private void onPreviousMonth() {
        i yAxisLeft = this.barChart.getAxisLeft();
        yAxisLeft.a(new com.github.mikephil.charting.e.a_2(2));
        yAxisLeft.e(10f);
        yAxisLeft.a(6, true);
        yAxisLeft.a(0f);
        yAxisLeft.b(50f);
        yAxisLeft.a(i.b_2.OUTSIDE_CHART);
        yAxisLeft.d(Color.rgb(102, 102, 102));
        yAxisLeft.e(12f);
        yAxisLeft.b(true);
        yAxisLeft.a(true);
        yAxisLeft.a(Color.rgb(102, 102, 102));
        yAxisLeft.e(true);
        yAxisLeft.c(true);
    }

    private void onRequestCallBack() {
        h xAxis = barChart.getXAxis();
        // Five labels cover x positions 0 to 4: the bars sit at 0, 2 and 4 in createChartData, so
        // the blank labels at 1 and 3 fall in the gaps between bars.
        ArrayList<String> years = new ArrayList<String>();
        years.add("1st year");
        years.add("");
        years.add("2nd year");
        years.add("");
        years.add("3rd year");
        xAxis.a(h.a_2.BOTTOM);
        xAxis.e(10f);
        xAxis.b(6f);
        xAxis.a(-1f);
        xAxis.d(Color.rgb(102, 102, 102));
        xAxis.e(10f);
        xAxis.b(true);
        xAxis.a(false);
        xAxis.a(new com.github.mikephil.charting.e.e(years));
    }

    /**
     * Each bar is a two-part stack whose total is fixed at 5, 25 and 50, in units of 100000. The
     * availed part is the amount divided by 100000 and capped at that total, and the missed part
     * is the rest. For a SIP of 20000, dismiss2 passes 200000, 1000000 and 2000000, giving stacks
     * {2, 3}, {10, 15} and {20, 30}. From a SIP of 50000 up, every stack is fully availed.
     */
    private com.github.mikephil.charting.d.a_2 createChartData(double firstYearAmount, double secondYearAmount, double thirdYearAmount) {
        // amount availed creation.
        float fi = ((float) firstYearAmount) / 100000;
        float se = ((float) secondYearAmount) / 100000;
        float th = ((float) thirdYearAmount) / 100000;
        if (se > 25) {
            se = 25;
        }
        if (fi > 5) {
            fi = 5;
        }
        if (th > 50) {
            th = 50;
        }
        ArrayList<com.github.mikephil.charting.d.c_2> yValueGroup1 = new ArrayList<com.github.mikephil.charting.d.c_2>();
        // x values 0, 2 and 4 line up with the labels built in onRequestCallBack.
        yValueGroup1.add(new com.github.mikephil.charting.d.c_2(0, new float[]{fi, 5 - fi}, "abc"));
        yValueGroup1.add(new com.github.mikephil.charting.d.c_2(2, new float[]{se, 25 - se}, "abc"));
        yValueGroup1.add(new com.github.mikephil.charting.d.c_2(4, new float[]{th, 50 - th}, "bbb"));
        b_2 set1 = new b_2(yValueGroup1, "");
        // Stack labels and colors follow the order of the stack values: availed first, missed
        // second.
        String[] charts = new String[]{"Amount Availed", "Missed amount"};
        set1.a(charts);
        int[] colors = new int[]{Color.rgb(171, 195, 108), Color.rgb(225, 225, 225)};
        set1.a(colors);
        set1.a(8f);
        set1.b(Color.rgb(5, 60, 109));
        set1.b(true);
        // The value formatter returns an empty string for every entry.
        set1.a((value, entry, dataSetIndex, viewPortHandler) -> "");
        set1.a(false);
        return new com.github.mikephil.charting.d.a_2(set1);
    }


    /**
     * Recomputes everything shown from sipAmount; called at start-up, after a confirmed typed
     * amount and after each applied slider value.
     */
    private void dismiss2() {
        int slideValue = 10000;
        try {
            // The slider works in thousands, clamped to 0..10000, so 50000 maps to 50 and 10000000
            // to 10000.
            slideValue = (int) (sipAmount / 1000);
            if (slideValue < 0) {
                slideValue = 0;
            }
            if (slideValue > 10000) {
                slideValue = 10000;
            }
            slider.setValue(slideValue);
        } catch (NumberFormatException nfe) {
        }

        // The three year amounts are 10, 50 and 100 times the SIP, each capped at maxAmount, and
        // missedAmount is the shortfall of the third one. For a SIP of 20000 they are 200000,
        // 1000000 and 2000000, with 3000000 missed.
        double firstYearAmount = 10 * sipAmount;
        double secondYearAmount = 50 * sipAmount;
        double thirdYearAmount = (100 * sipAmount);
        double missedAmount = maxAmount - thirdYearAmount;
        if (missedAmount < 0) {
            missedAmount = 0;
        }
        if (thirdYearAmount > maxAmount) {
            thirdYearAmount = maxAmount;
        }
        if (secondYearAmount > maxAmount) {
            secondYearAmount = maxAmount;
        }
        if (firstYearAmount > maxAmount) {
            firstYearAmount = maxAmount;
        }
        // The missed-amount line is hidden once the SIP reaches 50000, where the third year hits
        // maxAmount.
        if (missedAmount > 0) {
            missedAmountText.setVisibility(View.VISIBLE);
            missedAmountText.setText(getString(R.string.your_missed_amount_is) + " "+ getString(R.string.isave_rupee_symbol) + formatAmount(missedAmount));
        } else {
            missedAmountText.setVisibility(View.GONE);
        }

        // Shows the capped third-year amount, so the total never exceeds 5000000.
        calculatedAmountText.setText(" " + formatAmount(thirdYearAmount));
        drawChart(firstYearAmount, secondYearAmount, thirdYearAmount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.no_btn:
                // No returns RESULT_OK without a SIP_AMOUNT extra; Yes adds one when the field has
                // text.
                finishWithResult(RESULT_OK, null);
                break;
            case R.id.yes_btn:
                onDismissRequested();
                break;
            default:
                // Do nothing.
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends with RESULT_CANCELED and no amount.
        super.onBackPressed();
        finishWithResult(RESULT_CANCELED, null);
    }

    private void onDismissRequested() {
        // With OTM on, an amount above otmLimit shows an alert and keeps the screen open.
        // Otherwise the field text, not the parsed sipAmount, is returned.
        if (isOtm && sipAmount > otmLimit) {
            DialogUtils.showAlertDialog(this, R.string.sip_amt_exceed_alert,
                    R.string.ok, DialogUtils.createNoOpListener(this));
        } else {
            finishWithResult(RESULT_OK, amountInput.getText());
        }
    }

    private void finishWithResult(int resultCode, String amount) {
        hideKeyboard();
        Intent data = new Intent();
        // A null or empty amount adds no extra, so the result intent may lack SIP_AMOUNT.
        if (!TextUtils.isEmpty(amount)) {
            data.putExtra(SIP_AMOUNT, amount);
        }
        setResult(resultCode, data);
        finish();
    }

    private String formatAmount(Double placedAmount) {
        // DecimalFormat applies only the last grouping interval, so digits are grouped by threes
        // with at most one decimal; 3000000.0 becomes 3,000,000.
        DecimalFormat formatter = new DecimalFormat("##,##,###.#");
        return formatter.format(placedAmount);
    }

    @Override
    public void onValueChanged(int value) {
        // The first slider callback after a passed-in amount is skipped so the slider cannot
        // replace that amount. Later callbacks update the text only when the user is not typing,
        // and each of them clears isTyping.
        if (hasInitialAmount) {
            hasInitialAmount = false;
        } else {
            if (!isTyping) {
                // A slider value v means v*1000; for example, 75 sets 75000 and redraws through
                // dismiss2.
                amountInput.setText((value * 1000) + "");
                amountInput.setSelection(amountInput.getText().length());
                sipAmount = value * 1000;
                dismiss2();
            }
            isTyping = false;
        }
    }
    @Override
    public void onLabelUpdated(int value) {
        // The label shows the slider value in thousands, for example 75 as 75K.
        amountText.setText(value + "K");
    }
}
