/*
 * An abstract fragment that collects six or seven numbers for a savings goal through its own
 * on-screen keypad and shows what the goal will cost and what must be saved for it. A subclass
 * builds the view through createView with a GoalPlanInput that supplies the labels and says
 * whether a life expectancy field is used; onActivityCreated then wires the views, the keypad and
 * the stored recommendation text. Touches on a field and the Next key move currentFieldIndex
 * through inputFields, digit keys edit the field at that index, and the calculate button checks
 * the inputs before prepareView computes and shows the results. Whether the keypad, the
 * recommendation or the share dialog is showing is also written to static flags on
 * CalculatorListActivity, so the restore methods can bring that state back on tablets.
 */
package com.briteTo.ui.calculators;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.model.TextItem;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.EditTextUtil;
import com.briteTo.utils.FinancialCalculator;
import com.briteTo.utils.NetworkUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Handles clicks for the keypad, calculate and share views itself, and touches on every input
 * field, so a touch selects a field instead of opening the system keyboard.
 */
public abstract class FinancialGoalPlanFragment extends CalculatorFragment
        implements View.OnClickListener, View.OnTouchListener {
    protected static final String TAG = FinancialGoalPlanFragment.class
            .getSimpleName();

    /**
     * Supplied by the subclass to createView. Each label method fills one text view in initViews,
     * and hasLifeExpectancy decides whether the extra field is shown, added to inputFields and
     * used by prepareView.
     */
    public interface GoalPlanInput {
        String getGoalAmountLabel();

        String getInflationRateLabel();

        String getStartAgeLabel();

        String getExpectedAgeLabel();

        String getAssetsLabel();

        String getReturnRateLabel();

        boolean hasLifeExpectancy();

        String getFutureCostLabel();
    }

    /**
     * Null until createView is called; onActivityCreated skips all setup while it is null.
     */
    protected GoalPlanInput goalPlanInput;

    /**
     * The life expectancy field is looked up and given a touch listener even when unused, but it
     * only joins inputFields when the goal uses it.
     */
    protected EditText currentCostInput, inflationInput, currentAgeInput,
            expectedAgeInput, lifeExpectancyInput, assetsInput, returnRateInput;
    protected View lifeExpectancyDivider;
    private View keypad;
    private Button numberOneButton, numberTwoButton, numberThreeButton,
            numberFourButton, numberFiveButton, numberSixButton,
            numberSevenButton, numberEightButton, numberNineButton,
            numberZeroButton, decimalPointButton;
    private ImageButton backspaceButton;
    private Button nextDoneButton;
    protected View resultSection;
    /**
     * Fields in keypad order: cost, inflation, current age, expected age, life expectancy when
     * used, assets, return rate. Its indexes are the values of currentFieldIndex, so the last
     * index is 6 with life expectancy and 5 without.
     */
    private ArrayList<EditText> inputFields;
    /**
     * Static, so one value is shared by every instance of this class and its subclasses and
     * outlives a rebuilt fragment. Keypad keys always act on the entry of inputFields at this
     * index.
     */
    private static int currentFieldIndex = 0;

    protected TextView recommendationText;
    private TextView shareButton;
    private ImageView recommendationArrow;
    protected ScrollView scrollView;
    protected TextView futureCostText, currentAssetsText, deficitCorpusText,
            lumpSumText, monthlyInvestText;
    /**
     * Minimum vertical distance in pixels that a fling on the recommendation view must cover
     * before it expands or collapses the panel.
     */
    private final int swipeThreshold = 120;
    private boolean hasLifeExpectancy;
    protected View recommendationView;
    protected GestureDetector gestureDetector;
    private InputMethodManager inputMethodManager = null;
    /**
     * Loaded from preferences in loadContent. Wherever the recommendation view would be shown
     * again, the code first checks that this is neither null nor blank.
     */
    protected String recommendation = null;

    /**
     * recommendationExpanded is read by the scroll view touch listener, isCalculating and the tap
     * handler to decide whether to collapse the open text.
     */
    protected boolean recommendationExpanded = false, keypadVisible = false;

    protected double cachedAmountA = 0, cachedAmountB = 0, cachedAmountC = 0,
            cachedAmountD = 0, cachedAmountE = 0, cachedAmountF = 0,
            cachedAmountG = 0;

    /**
     * Subclasses call this while creating their view. It must run before onActivityCreated,
     * because the GoalPlanInput it keeps is what lets that method set up the views.
     */
    protected View createView(final LayoutInflater paramLayoutInflater,
                              final ViewGroup paramViewGroup, GoalPlanInput goalPlanInput) {
        this.goalPlanInput = goalPlanInput;
        return paramLayoutInflater.inflate(
                R.layout.fragment_financial_goal_plan_calculator,
                paramViewGroup, false);
    }

    @Override
    public void onActivityCreated(final Bundle paramBundle) {
        super.onActivityCreated(paramBundle);
        // Without a GoalPlanInput no view is looked up, so every view field used by the later
        // methods stays null.
        if (goalPlanInput != null) {
            initViews();
            initInputMethod();
            // Restores the text that onSaveInstanceState stored under the same keys; the life
            // expectancy key is only read when that field is in use.
            if (paramBundle != null) {
                currentCostInput.setText(paramBundle
                        .getString("current_cost"));
                inflationInput.setText(paramBundle.getString("inflation"));
                currentAgeInput.setText(paramBundle
                        .getString("current_age"));
                expectedAgeInput.setText(paramBundle
                        .getString("expected_age"));
                assetsInput.setText(paramBundle.getString("invest_amount"));
                returnRateInput.setText(paramBundle.getString("return_rate"));
                if (hasLifeExpectancy) {
                    lifeExpectancyInput.setText(paramBundle
                            .getString("life_expectancy"));
                }

                // future_cost is only saved while the result section is visible. A non-empty value
                // therefore means results were on screen, and the whole section, including the
                // share data in calculatorData, is restored and shown.
                String value = paramBundle.getString("future_cost");
                if (!TextUtils.isEmpty(value)) {
                    calculatorData = paramBundle.getParcelable("calc_result");
                    futureCostText.setText(value);
                    currentAssetsText.setText(paramBundle
                            .getString("current_asset"));
                    deficitCorpusText.setText(paramBundle
                            .getString("deficit_corpus"));
                    lumpSumText.setText(paramBundle.getString("lump_sum"));
                    monthlyInvestText.setText(paramBundle
                            .getString("monthly_invest"));

                    resultSection.setVisibility(View.VISIBLE);
                    if (DeviceUtils.isTablet(getActivity())) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Only on phones is the activity cast to CalculatorActivity and kept as the title listener; on
     * tablets the field is left as it was.
     */
    @Override
    public void onAttach(final Activity paramActivity) {
        if (!DeviceUtils.isTablet(getActivity())) {
            titleListener = (CalculatorActivity) paramActivity;
        }
        super.onAttach(paramActivity);
    }

    /**
     * Input text is always saved. The results and calculatorData are saved only while the result
     * section is visible, which is the case onActivityCreated detects when it finds future_cost.
     */
    @Override
    public void onSaveInstanceState(final Bundle paramBundle) {
        paramBundle.putString("current_cost", currentCostInput
                .getText().toString());
        paramBundle.putString("inflation", inflationInput.getText()
                .toString());
        paramBundle.putString("current_age", currentAgeInput.getText()
                .toString());
        paramBundle.putString("expected_age", expectedAgeInput.getText()
                .toString());
        paramBundle.putString("invest_amount", assetsInput.getText()
                .toString());
        paramBundle.putString("return_rate", returnRateInput.getText()
                .toString());
        if (hasLifeExpectancy) {
            paramBundle.putString("life_expectancy", lifeExpectancyInput
                    .getText().toString());
        }
        if (this.resultSection.getVisibility() == View.VISIBLE) {
            paramBundle.putParcelable("calc_result", calculatorData);
            paramBundle.putString("future_cost", futureCostText.getText()
                    .toString());
            paramBundle.putString("current_asset", currentAssetsText
                    .getText().toString());
            paramBundle.putString("deficit_corpus", deficitCorpusText
                    .getText().toString());
            paramBundle.putString("lump_sum", lumpSumText.getText()
                    .toString());
            paramBundle.putString("monthly_invest", monthlyInvestText
                    .getText().toString());
        }
        super.onSaveInstanceState(paramBundle);
    }

    /**
     * Kept so onClick can hide the system keyboard, which the custom keypad replaces.
     */
    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    /**
     * Must run after the view exists, since every lookup goes through getView. It reads
     * hasLifeExpectancy first because the layout visibility, one result label and the contents of
     * inputFields all depend on it.
     */
    private void initViews() {
        hasLifeExpectancy = goalPlanInput.hasLifeExpectancy();
        lifeExpectancyDivider = getView().findViewById(
                R.id.life_expectancy_divider);
        lifeExpectancyDivider.setVisibility(hasLifeExpectancy ? View.VISIBLE
                : View.GONE);
        ((LinearLayout) getView().findViewById(R.id.goal_life_expectancy_layout))
                .setVisibility(
                        hasLifeExpectancy ? View.VISIBLE : View.GONE);

        ((TextView) getView().findViewById(R.id.goal_amount_text_view))
                .setText(goalPlanInput.getGoalAmountLabel());
        ((TextView) getView().findViewById(
                R.id.goal_infaltion_rate_text_view)).setText(goalPlanInput.getInflationRateLabel());
        ((TextView) getView().findViewById(R.id.goal_start_age_text_view))
                .setText(goalPlanInput.getStartAgeLabel());
        ((TextView) getView().findViewById(
                R.id.goal_expected_age_text_view)).setText(goalPlanInput.getExpectedAgeLabel());
        ((TextView) getView().findViewById(R.id.goal_assets_text_view))
                .setText(goalPlanInput.getAssetsLabel());
        ((TextView) getView().findViewById(R.id.goal_return_rate_text_view))
                .setText(goalPlanInput.getReturnRateLabel());

        ((TextView) getView().findViewById(R.id.result_future_cost_text_view))
                .setText(goalPlanInput.getFutureCostLabel());
        // With life expectancy the assets row of the results is relabelled, matching the label
        // prepareView puts in the shared text.
        if (hasLifeExpectancy) {
            ((TextView) getView().findViewById(
                    R.id.result_current_assets_text_view))
                    .setText(R.string.assets_utilized_text);
        }

        // The order of the add calls below fixes the field indexes used by focusField, onTouch and
        // advanceField. Long clicks are turned off on every field, and only the first field also
        // gets a click listener.
        inputFields = new ArrayList<EditText>();
        currentCostInput = (EditText) getView().findViewById(
                R.id.goal_amount_edit_text);
        currentCostInput.setOnClickListener(this);
        currentCostInput.setLongClickable(false);
        currentCostInput.setOnTouchListener(this);
        inputFields.add(currentCostInput);
        inflationInput = (EditText) getView().findViewById(
                R.id.goal_infaltion_rate_edit_text);
        inflationInput.setLongClickable(false);
        inflationInput.setOnTouchListener(this);
        inputFields.add(inflationInput);
        currentAgeInput = (EditText) getView().findViewById(
                R.id.goal_start_age_edit_text);
        currentAgeInput.setLongClickable(false);
        currentAgeInput.setOnTouchListener(this);
        inputFields.add(currentAgeInput);
        expectedAgeInput = (EditText) getView().findViewById(
                R.id.goal_expected_age_edit_text);
        expectedAgeInput.setLongClickable(false);
        expectedAgeInput.setOnTouchListener(this);
        inputFields.add(expectedAgeInput);
        lifeExpectancyInput = (EditText) getView().findViewById(
                R.id.goal_life_expectancy_edit_text);
        lifeExpectancyInput.setLongClickable(false);
        lifeExpectancyInput.setOnTouchListener(this);
        // Leaving this field out moves assets and return rate down one index, which is why onTouch
        // and advanceField branch on hasLifeExpectancy.
        if (hasLifeExpectancy) {
            inputFields.add(lifeExpectancyInput);
        }
        assetsInput = (EditText) getView().findViewById(
                R.id.goal_assets_edit_text);
        assetsInput.setLongClickable(false);
        assetsInput.setOnTouchListener(this);
        inputFields.add(assetsInput);
        returnRateInput = (EditText) getView().findViewById(
                R.id.goal_return_rate_edit_text);
        returnRateInput.setLongClickable(false);
        returnRateInput.setOnTouchListener(this);
        inputFields.add(returnRateInput);

        // The same font from the app assets is set on every currency symbol view below.
        final Typeface typeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "rupee.ttf");
        final TextView currentCostRupeeView = (TextView) getView()
                .findViewById(R.id.current_cost_rupee_view);
        final TextView currentAssetRupeeView = (TextView) getView()
                .findViewById(R.id.current_assets_rupee_view);
        final TextView futureCostRupeeView = (TextView) getView()
                .findViewById(R.id.result_future_cost_rupee_view);
        final TextView currentAssetVRupeeView = (TextView) getView()
                .findViewById(R.id.result_current_assets_rupee_view);
        final TextView deficitRupeeView = (TextView) getView()
                .findViewById(R.id.result_deficit_corpus_rupee_view);
        final TextView lumpSumRupeeView = (TextView) getView()
                .findViewById(R.id.result_lump_sum_rupee_view);
        final TextView monthlyInvestRupeeView = (TextView) getView()
                .findViewById(R.id.result_monthly_invest_rupee_view);
        resultSection = getView().findViewById(R.id.result_section);
        futureCostText = (TextView) getView()
                .findViewById(R.id.result_future_cost_amount);
        currentAssetsText = (TextView) getView()
                .findViewById(R.id.result_current_assets_amount);
        deficitCorpusText = (TextView) getView()
                .findViewById(R.id.result_deficit_corpus_amount);
        lumpSumText = (TextView) getView()
                .findViewById(R.id.result_lump_sum_amount);
        monthlyInvestText = (TextView) getView()
                .findViewById(R.id.result_monthly_invest_amount);
        recommendationArrow = (ImageView) getView().findViewById(
                R.id.recommendation_up_down_image_view);
        recommendationView = getView().findViewById(R.id.recommendation_view);
        recommendationText = (TextView) getView()
                .findViewById(R.id.calculator_recommendation_text_view);
        scrollView = (ScrollView) getView().findViewById(
                R.id.total_scroll_view);

        // The share view is only looked up on tablets, so shareButton stays null on phones; each
        // place that uses it runs only on a tablet.
        if (DeviceUtils.isTablet(getActivity())) {
            shareButton = (TextView) getView().findViewById(R.id.share_btn_textview);
            shareButton.setOnClickListener(this);
        }

        currentCostRupeeView.setTypeface(typeface);
        currentAssetRupeeView.setTypeface(typeface);
        futureCostRupeeView.setTypeface(typeface);
        currentAssetVRupeeView.setTypeface(typeface);
        deficitRupeeView.setTypeface(typeface);
        lumpSumRupeeView.setTypeface(typeface);
        monthlyInvestRupeeView.setTypeface(typeface);

        final View calculatorButton = getView().findViewById(
                R.id.goal_calculator_button);
        calculatorButton.setOnClickListener(this);

        // Any touch on the scroll area closes an open recommendation; returning false lets the
        // scroll view still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (recommendationExpanded) {
                    collapseRecommendation();
                }
                return false;
            }
        });

        gestureDetector = new GestureDetector(getActivity(),
                new CalculatorGestureListener());
        // Hands every touch on the recommendation view to the gesture detector, so flings and taps
        // there open or close the text.
        recommendationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // loadContent needs the recommendation views found above, so it runs last.
        initKeypad();
        loadContent();
    }

    /**
     * Every digit key, the decimal point, backspace and the Next/Done key report to onClick, which
     * picks the action by view id.
     */
    private void initKeypad() {
        keypad = getView().findViewById(R.id.keypad_finacial_goal_planner);
        numberZeroButton = (Button) getView().findViewById(
                R.id.number_zero);
        numberOneButton = (Button) getView()
                .findViewById(R.id.number_one);
        numberTwoButton = (Button) getView()
                .findViewById(R.id.number_two);
        numberThreeButton = (Button) getView().findViewById(
                R.id.number_three);
        numberFourButton = (Button) getView()
                .findViewById(R.id.number_four);
        numberFiveButton = (Button) getView().findViewById(
                R.id.number_five);
        numberSixButton = (Button) getView()
                .findViewById(R.id.number_six);
        numberSevenButton = (Button) getView().findViewById(
                R.id.number_seven);
        numberEightButton = (Button) getView().findViewById(
                R.id.number_eight);
        numberNineButton = (Button) getView().findViewById(
                R.id.number_nine);
        nextDoneButton = (Button) getView().findViewById(
                R.id.next_done_view);
        decimalPointButton = (Button) getView().findViewById(
                R.id.decimal_point);
        backspaceButton = (ImageButton) getView().findViewById(
                R.id.backspace_view);

        numberZeroButton.setOnClickListener(this);
        numberOneButton.setOnClickListener(this);
        numberTwoButton.setOnClickListener(this);
        numberThreeButton.setOnClickListener(this);
        numberFourButton.setOnClickListener(this);
        numberFiveButton.setOnClickListener(this);
        numberSixButton.setOnClickListener(this);
        numberSevenButton.setOnClickListener(this);
        numberEightButton.setOnClickListener(this);
        numberNineButton.setOnClickListener(this);
        decimalPointButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        nextDoneButton.setOnClickListener(this);
    }

    /**
     * Stops at the first field that is empty after trimming or parses to zero, so at most one
     * toast is shown; for example "0" and "0.0" fail while "0.5" passes. Only fields in
     * inputFields are checked, so an unused life expectancy field never blocks the calculation.
     */
    private boolean validateInputs() {
        boolean isValid = true;
        for (EditText f : inputFields) {
            if (f.getText().toString().trim().equals("")
                    || Double.parseDouble(f.getText().toString()) == 0) {
                Toast.makeText(getActivity(),
                        getString(R.string.empty_text_error), Toast.LENGTH_SHORT)
                        .show();
                isValid = false;
                break;
            }
        }

        return isValid;
    }

    /**
     * A field holding only "." is set to "0" before validation, so validateInputs rejects it as
     * zero instead of Double.parseDouble throwing on the lone point.
     */
    private void fixLoneDecimalPoints() {
        if (currentCostInput.getText().toString().equals(".")) {
            currentCostInput.setText("0");
        }
        if (inflationInput.getText().toString().equals(".")) {
            inflationInput.setText("0");
        }
        if (currentAgeInput.getText().toString().equals(".")) {
            currentAgeInput.setText("0");
        }
        if (expectedAgeInput.getText().toString().equals(".")) {
            expectedAgeInput.setText("0");
        }
        if (assetsInput.getText().toString().equals(".")) {
            assetsInput.setText("0");
        }
        if (returnRateInput.getText().toString().equals(".")) {
            returnRateInput.setText("0");
        }
        if (hasLifeExpectancy
                && lifeExpectancyInput.getText().toString().equals(".")) {
            lifeExpectancyInput.setText("0");
        }
    }

    /**
     * Hides the system keyboard for all seven fields before acting, since input goes only through
     * the custom keypad.
     */
    @Override
    public void onClick(final View paramView) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentCostInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    inflationInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    currentAgeInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    expectedAgeInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    lifeExpectancyInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    assetsInput.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(
                    returnRateInput.getWindowToken(), 0);
        }
        // Digit, decimal point and backspace keys edit whichever field currentFieldIndex points
        // to, through EditTextUtil.
        switch (paramView.getId()) {
            case R.id.backspace_view:
                EditTextUtil.backspace(inputFields.get(currentFieldIndex));
                break;
            case R.id.decimal_point:
                EditTextUtil.inputDecimalPoint(inputFields
                        .get(currentFieldIndex));
                break;
            // Runs in order: turn lone points into zeros, validate, compare the ages, then
            // calculate. With current age 30 and expected age 30 the comparison fails and only the
            // age warning is shown.
            case R.id.goal_calculator_button: {
                fixLoneDecimalPoints();

                if (validateInputs()) {
                    double currAge = Double.parseDouble(currentAgeInput
                            .getText().toString());
                    double expectAge = Double.parseDouble(expectedAgeInput
                            .getText().toString());
                    // The goal age must be strictly greater than the current age, because
                    // prepareView uses their difference as the number of years. On phones the
                    // activity is told through onNewClientRequested; on tablets the share view is
                    // shown instead.
                    if (currAge < expectAge) {
                        if (!DeviceUtils.isTablet(getActivity())) {
                            ((CalculatorActivity) getActivity()).onNewClientRequested();
                        } else {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                        // Results are computed and shown before the keypad is hidden, and the
                        // recommendation view only returns when there is text for it.
                        prepareView();

                        keypad.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(recommendation)) {
                            recommendationView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(getActivity(), R.string.age_warning,
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.next_done_view:
                advanceField();
                break;
            case R.id.number_zero:
                EditTextUtil.inputDigit("0", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_one:
                EditTextUtil.inputDigit("1", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_two:
                EditTextUtil.inputDigit("2", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_three:
                EditTextUtil.inputDigit("3", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_four:
                EditTextUtil.inputDigit("4", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_five:
                EditTextUtil.inputDigit("5", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_six:
                EditTextUtil.inputDigit("6", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_seven:
                EditTextUtil.inputDigit("7", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_eight:
                EditTextUtil.inputDigit("8", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.number_nine:
                EditTextUtil.inputDigit("9", inputFields
                        .get(currentFieldIndex));
                break;
            case R.id.total_scroll_view:
                if (recommendationExpanded) {
                    collapseRecommendation();
                }
                break;
            case R.id.share_btn_textview:
                shareContent();
                break;
        }
    }

    /**
     * Does its work only after prepareView has filled calculatorData; before that only a toast is
     * shown. When online it first sends a support request labelled "Share - " plus the result
     * title. It then passes the title and the HTML result text to CommonUtils.showPanNotAvailable,
     * whether or not it is online.
     */
    protected void shareResult() {
        if (calculatorData != null) {
            if (NetworkUtils.isNetworkConnected(getActivity()
                    .getApplicationContext())) {
                // Send the share event to the server
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getActivity().getApplicationContext(),
                        8,
                        "Share - " + calculatorData.getKey()));
            }

            CommonUtils.showPanNotAvailable(getActivity(),
                    calculatorData.getKey(),
                    Html.fromHtml(calculatorData.getValue()));
        } else {
            Toast.makeText(getActivity(), R.string.email_empty,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called whenever the last field becomes current, so the keypad's Next key reads Done.
     */
    private void showDoneLabel() {
        nextDoneButton.setText(R.string.done);
    }

    /**
     * Moves to the next field until the last one is current, which is index 6 with life expectancy
     * and 5 without. Pressing the key again there hides the keypad, clears its static flag and
     * brings back a non-blank recommendation. For example, with six fields, Next at index 4 moves
     * to index 5 and relabels the key Done.
     */
    private void advanceField() {
        if (hasLifeExpectancy) {
            if (currentFieldIndex != 6) {
                currentFieldIndex++;
                focusField(currentFieldIndex);
                EditTextUtil.focusEndOfText(inputFields.get(currentFieldIndex));
                if (currentFieldIndex == 6) {
                    showDoneLabel();
                }
            } else {
                EditTextUtil.hideView(keypad);
                // Cleared so that restoreKeypad does not reopen the keypad.
                CalculatorListActivity.hasShownTour = false;
                if (recommendation != null
                        && !recommendation.trim().equals("")) {
                    recommendationView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (currentFieldIndex != 5) {
                currentFieldIndex++;
                focusField(currentFieldIndex);
                EditTextUtil.focusEndOfText(inputFields.get(currentFieldIndex));
                if (currentFieldIndex == 5) {
                    showDoneLabel();
                }
            } else {
                EditTextUtil.hideView(keypad);
                CalculatorListActivity.hasShownTour = false;
                if (recommendation != null
                        && !recommendation.trim().equals("")) {
                    recommendationView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * On tablets, reopens the recommendation when the static flag says it was open.
     */
    protected void restoreRecommendationIfNeeded() {
        if (DeviceUtils.isTablet(getActivity()) && CalculatorListActivity.hasShownIntro) {
            expandRecommendation();
        }
    }

    /**
     * Also sets the static flag that restoreRecommendationIfNeeded reads. The slide animation is
     * attached before the text becomes visible, and the arrow flips to point down.
     */
    private void expandRecommendation() {
        recommendationExpanded = true;
        CalculatorListActivity.hasShownIntro = true;
        Animation animation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.bottom_up);
        recommendationText.setAnimation(animation);
        recommendationText.setVisibility(View.VISIBLE);
        recommendationArrow.setImageResource(R.drawable.chevron_down);
    }

    /**
     * Mirror of expandRecommendation: clears both the field and the static flag, hides the text
     * with the reverse animation and points the arrow up.
     */
    private void collapseRecommendation() {
        recommendationExpanded = false;
        CalculatorListActivity.hasShownIntro = false;
        Animation bottomUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.top_to_bottom);
        recommendationText.setAnimation(bottomUp);
        recommendationText.setVisibility(View.GONE);
        recommendationArrow.setImageResource(R.drawable.chevron_up);
    }

    /**
     * Drives the recommendation panel from gestures on recommendationView. Both opening paths send
     * a "Did You Know? - " support request with the title when a network is present, and skip the
     * request if the fragment has no activity.
     */
    private class CalculatorGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = true;
            // Screen y grows downward, so a start y greater than the end y is an upward fling. For
            // example, a fling from y 500 to y 350 covers 150, over the 120 threshold, and expands
            // the panel. One from 350 to 450 covers only 100, so it is not handled and returns
            // false.
            if (e1.getY() - e2.getY() > swipeThreshold) {
                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkConnected(getActivity()
                            .getApplicationContext())) {
                        // Send the event to the server
                        RequestProcessor.process(RequestProvider.buildSupportRequest(
                                getActivity().getApplicationContext(),
                                8,
                                "Did You Know? - " + getTitle()));
                    }
                }

                expandRecommendation();
            } else if (e2.getY() - e1.getY() > swipeThreshold) {
                collapseRecommendation();
            } else {
                result = false;
            }

            return result;
        }

        /**
         * Returning true on the down event tells the view the gesture is wanted, so its later
         * events reach the detector.
         */
        @Override
        public boolean onDown(final MotionEvent ev) {
            return true;
        }

        /**
         * A confirmed single tap toggles the panel: it collapses when open, and otherwise opens
         * and sends the same support request as an upward fling.
         */
        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            if (recommendationExpanded) {
                collapseRecommendation();
            } else {
                if (getActivity() != null) {
                    if (NetworkUtils.isNetworkConnected(getActivity()
                            .getApplicationContext())) {
                        // Send the event to the server
                        RequestProcessor.process(RequestProvider.buildSupportRequest(
                                getActivity().getApplicationContext(),
                                8,
                                "Did You Know? - " + getTitle()));
                    }
                }

                expandRecommendation();
            }

            return true;
        }
    }

    /**
     * Each amount is formatted with a fresh number instance, which keeps at most three decimal
     * places by default; the result section is then shown.
     */
    protected void showResults(final double futureCost,
                               final double currentAsset, final double deficitCorpus,
                               final double lumpSum, final double monthlyInvest) {
        // Format the results with the digit grouping of the en-IN locale.
        String futureCostRes = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(futureCost);
        String currentAssetsRes = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(currentAsset);
        String deficitCorpusRes = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(deficitCorpus);
        String lumpSumRes = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(lumpSum);
        String monthlyInvestRes = NumberFormat.getNumberInstance(
                new Locale("en", "IN")).format(monthlyInvest);

        futureCostText.setText(futureCostRes);
        currentAssetsText.setText(currentAssetsRes);
        deficitCorpusText.setText(deficitCorpusRes);
        lumpSumText.setText(lumpSumRes);
        monthlyInvestText.setText(monthlyInvestRes);
        resultSection.setVisibility(View.VISIBLE);

        // Posted so the scroll runs after the newly visible section is laid out and the full
        // height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Makes the entry of inputFields at index the current field. A blank previous field is filled
     * with "0", and a "0" or "0.0" in the target is cleared so typing starts fresh. The cursor
     * then goes to the end, the keypad is shown, the recommendation view is hidden, and the Next
     * key is labelled for the position.
     */
    private void focusField(int index) {

        // Hide the keypad and bring back the recommendation view if flagged
        if (keypadVisible) {
            keypadVisible = false;
            keypad.setVisibility(View.GONE);
            if (recommendation != null && !recommendation.trim().equals("")) {
                recommendationView.setVisibility(View.VISIBLE);
            }
        }

        currentFieldIndex = index; // keep track of which field is currently
        // active
        if (currentFieldIndex > 0) {
            // Only the directly preceding field is filled. For example, touching index 3 with
            // index 2 empty sets index 2 to "0", but an empty index 1 is left as it is.
            EditText firstEdittext = inputFields.get(index - 1);

            if (TextUtils.isEmpty(firstEdittext.getText())) {
                firstEdittext.setText("0");
            }
        }

        EditText editText = inputFields.get(index);
        editText.requestFocus(); // put the selected input field in focus
        if (editText.getText().toString().equals("0")
                || editText.getText().toString().equals("0.0")) {
            editText.setText("");
        }
        editText.setSelection(editText.getText().length());
        keypad.setVisibility(View.VISIBLE);
        // Remembered in the static flag so restoreKeypad can reopen the keypad on tablets.
        CalculatorListActivity.hasShownTour = true;

        if (recommendationView.getVisibility() == View.VISIBLE) {
            recommendationView.setVisibility(View.GONE);
        }

        if (hasLifeExpectancy) {
            if (index == 6) {
                // the last field so Next button turns to Done
                showDoneLabel();
            } else {
                nextDoneButton.setText(R.string.next); // not the last field
            }

        } else {
            if (index == 5) {
                // the last field so Next button turns to Done
                showDoneLabel();
            } else {
                nextDoneButton.setText(R.string.next); // not the last field
            }
        }

    }

    /**
     * Maps each field's view id to its index in inputFields, and assets and return rate move up
     * one when life expectancy is used. For example, without life expectancy a touch on the return
     * rate field focuses index 5, the last one.
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        boolean result = false;
        switch (v.getId()) {
            case R.id.goal_amount_edit_text:
                focusField(0);
                result = true;
                break;
            case R.id.goal_infaltion_rate_edit_text:
                focusField(1);
                result = true;
                break;
            case R.id.goal_start_age_edit_text:
                focusField(2);
                result = true;
                break;
            case R.id.goal_expected_age_edit_text:
                focusField(3);
                result = true;
                break;
            case R.id.goal_life_expectancy_edit_text:
                focusField(4);
                result = true;
                break;
            case R.id.goal_assets_edit_text:
                if (hasLifeExpectancy) {
                    focusField(5);
                } else {
                    focusField(4);
                }
                result = true;
                break;
            case R.id.goal_return_rate_edit_text:
                // The Done label is set here first, and focusField sets it again because this is
                // always the last index.
                showDoneLabel();
                if (hasLifeExpectancy) {
                    focusField(6);
                } else {
                    focusField(5);
                }
                result = true;
                break;
        }

        // For a handled field the cursor is shown, and the event is passed to the EditText itself
        // so the touch still places the cursor. The system keyboard that this could open is then
        // hidden. Returning true keeps the view from handling the touch a second time.
        if (result) {
            EditText edittext = (EditText) v;
            edittext.setCursorVisible(true);
            v.onTouchEvent(event);

            InputMethodManager inputManager = (InputMethodManager) v
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        return result;
    }

    /**
     * On tablets, reopens the keypad when the static flag says it was open.
     */
    protected void restoreKeypad() {
        if (DeviceUtils.isTablet(getActivity()) && CalculatorListActivity.hasShownTour) {
            keypad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only when it had to hide an open keypad. In that case it also clears the static
     * flag and brings back a non-blank recommendation; otherwise nothing changes.
     */
    @Override
    public boolean isEditing() {
        boolean result = false;
        if (keypad.getVisibility() == View.VISIBLE) {
            keypad.setVisibility(View.GONE);
            CalculatorListActivity.hasShownTour = false;
            if (recommendation != null && !recommendation.trim().equals("")) {
                recommendationView.setVisibility(View.VISIBLE);
            }
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when it had to collapse an open recommendation.
     */
    @Override
    public boolean isCalculating() {
        boolean result = false;
        if (recommendationExpanded == true) {
            collapseRecommendation();
            result = true;
        }
        return result;
    }

    /**
     * Sets hasShownHint before showing the dialog, and either button clears it, so
     * restoreBuyAssetDialog can reshow a dialog that was open. Yes goes on to shareResult; No only
     * cancels.
     */
    protected void showBuyAssetDialog() {
        AlertDialog.Builder assetDialogBuilder = new AlertDialog.Builder(
                getActivity());
        assetDialogBuilder
                .setTitle(getString(R.string.goal_buying_an_asset));
        assetDialogBuilder
                .setMessage(getString(R.string.dialog_msg))
                .setPositiveButton(
                        getString(R.string.dialog_btn_yes),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                CalculatorListActivity.hasShownHint = false;
                                shareResult();
                            }
                        })
                .setNegativeButton(
                        getString(R.string.dialog_btn_no),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    final DialogInterface dialog,
                                    final int which) {
                                CalculatorListActivity.hasShownHint = false;
                                dialog.cancel();
                            }
                        });

        AlertDialog assetDialog = assetDialogBuilder.create();
        CalculatorListActivity.hasShownHint = true;
        assetDialog.show();
    }

    /**
     * On tablets, reshows the share dialog when the static flag says it was open.
     */
    protected void restoreBuyAssetDialog() {
        if (DeviceUtils.isTablet(getActivity()) && CalculatorListActivity.hasShownHint) {
            showBuyAssetDialog();
        }
    }

    /**
     * Works out the goal from the fields: its cost grown by inflation up to the goal age (for a
     * goal with life expectancy, the yearly cost over the years from the goal age to life
     * expectancy), the current assets grown at the return rate, the shortfall between the two and
     * the lump sum today or monthly saving that covers it at the return rate.
     */
    @Override
    public void prepareView() {
        // Every field is parsed as a number here. onClick only calls this after
        // fixLoneDecimalPoints and validateInputs have run on the same text.
        double cost = Double.parseDouble(currentCostInput.getText().toString());
        double inflation = Double.parseDouble(inflationInput.getText().toString());
        // Years to the goal; for example, expected age 60 minus current age 30 gives 30.
        double years = Double.parseDouble(expectedAgeInput.getText().toString())
                - Double.parseDouble(currentAgeInput.getText().toString());
        double assets = Double.parseDouble(assetsInput.getText().toString());
        double returnRate = Double.parseDouble(returnRateInput.getText().toString());

        double futureCost = FinancialCalculator.futureValue(cost, inflation, years);
        // The yearly cost at the goal age is multiplied by the years from the goal age to life
        // expectancy; for example, 85 minus 60 gives 25. A life expectancy at or below the goal
        // age gives zero years, and so a zero future cost.
        if (hasLifeExpectancy) {
            double yearsAfterGoal = Double.parseDouble(lifeExpectancyInput.getText().toString())
                    - Double.parseDouble(expectedAgeInput.getText().toString());
            futureCost = futureCost * Math.max(yearsAfterGoal, 0);
        }
        double futureAssets = FinancialCalculator.futureValue(assets, returnRate, years);
        // A negative shortfall is clamped to zero. For example, a future cost of 500 against
        // assets grown to 700 gives 0, and the lump sum and monthly figures are then computed from
        // 0.
        double deficit = Math.max(futureCost - futureAssets, 0);
        // Both the lump sum and the monthly saving take the same shortfall, return rate and years.
        double lumpSum = FinancialCalculator.discount(deficit, returnRate, years);
        double monthly = FinancialCalculator.calculateSavingsPayment(deficit, returnRate, years);
        showResults(futureCost, futureAssets, deficit, lumpSum, monthly);

        // Built after showResults because it copies the formatted text from the result views;
        // shareResult sends it and onSaveInstanceState saves it.
        calculatorData = new TextItem();
        calculatorData.setKey(getTitle());
        calculatorData.setValue("<b>" + goalPlanInput.getFutureCostLabel() + "</b> : Rs. " + futureCostText.getText()
                + "<br/><b>" + (hasLifeExpectancy ? getString(R.string.assets_utilized_text) : goalPlanInput.getAssetsLabel())
                + "</b> : Rs. " + currentAssetsText.getText()
                + "<br/><b>Shortfall</b> : Rs. " + deficitCorpusText.getText()
                + "<br/><b>Lump sum needed today</b> : Rs. " + lumpSumText.getText()
                + "<br/><b>Monthly investment needed</b> : Rs. " + monthlyInvestText.getText() + "<br/>");
    }

    /**
     * Sharing always goes through the confirmation dialog first.
     */
    @Override
    public void shareContent() {
        showBuyAssetDialog();
    }

    /**
     * Reads the stored recommendation. The view and its text are only set when the value is
     * non-blank; otherwise the view keeps its layout visibility.
     */
    @Override
    protected void loadContent() {
        recommendation = PreferenceManager.getInstance().getString(
                "fgp_recommendation", null);
        if (recommendation != null && !recommendation.trim().equals("")) {
            recommendationView.setVisibility(View.VISIBLE);
            recommendationText.setText(recommendation);
        }
    }
}
