package com.briteTo.ui.calculators;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.DistributorTestSupport;
import com.briteTo.investortransaction.Screens;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.SipReturnPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.briteTo.distributortransaction.DistributorTestSupport.withText;
import static com.briteTo.testing.AppTestSupport.backend;
import static com.briteTo.testing.AppTestSupport.idleFor;
import static com.briteTo.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calculators, each opened from the calculator list and fed through its own keypad. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    private static final int[] DIGITS = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three,
            R.id.number_four, R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine};

    @Before
    public void user() {
        backend();
        PreferenceManager.getInstance().putString("Name", "Asha");
    }

    /** A tap on the list's disclaimer strip opens the calculators' disclaimer. */
    @Test
    public void disclaimer() {
        CalculatorListActivity list = Robolectric.buildActivity(CalculatorListActivity.class, new Intent()).setup().get();
        tap(list.findViewById(R.id.disclaimer_view));
        idleFor(500);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(CalculatorDisclaimer.class.getName(), intent.getComponent().getClassName());
        CalculatorDisclaimer page = Robolectric.buildActivity(CalculatorDisclaimer.class, intent).setup().get();
        assertTrue(text(page, R.id.cal_disclaimer_text_view).contains("subject to market risks"));
    }

    /** On a tablet the list shows beside the calculator; the one tapped opens there: the Disclaimer, then SIP Top-Up's form in the body frame, which calculates. */
    @Test
    @Config(qualifiers = "w600dp-h960dp-large")
    public void tabletOpensACalculatorBesideTheList() {
        CalculatorListActivity list = Robolectric.buildActivity(CalculatorListActivity.class, new Intent()).setup().get();
        idleFor(100);
        int[] at = new int[2];
        list.findViewById(R.id.sip_top_up_button).getLocationOnScreen(at);
        assertEquals("the list's rows start at the screen's left edge, their names on screen", 0, at[0]);
        Screens.tap(list.findViewById(R.id.calc_list_disclaimer_btn));
        assertTrue(text(list, R.id.cal_disclaimer_text_view).contains("subject to market risks"));
        Screens.tap(list.findViewById(R.id.sip_top_up_button));
        assertTrue(list.findViewById(R.id.calculator_body_frame).findViewById(R.id.sip_top_up_rupees).isShown());
        sipTopUpResult(list);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the calculator behind a button of the calculator list, tapped where drawn, as a phone does. */
    private static CalculatorActivity open(int button) {
        CalculatorListActivity list = Robolectric.buildActivity(CalculatorListActivity.class, new Intent()).setup().get();
        Screens.tap(list.findViewById(button));
        return Screens.opened(list, CalculatorActivity.class);
    }

    /** Taps a field and types the value on the calculator's keypad, each where drawn. */
    private static void enter(Activity screen, int field, String value) {
        Screens.tap(screen.findViewById(field));
        for (char c : value.toCharArray()) {
            Screens.tap(screen.findViewById(c == '.' ? R.id.decimal_point : DIGITS[c - '0']));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** On a phone the three fields and Calculate scroll above the keypad: each field, key and Calculate is tapped where drawn. */
    @Test
    public void emi() {
        CalculatorActivity emi = open(R.id.emi_calculator_button);
        enter(emi, R.id.amount_edit_text, "100000");
        enter(emi, R.id.interest_edit_text, "12");
        enter(emi, R.id.period_edit_text, "1");
        Screens.tap(emi.findViewById(R.id.calculate_button));
        // 100000 at 12% over a year: 8884.88 a month.
        assertEquals("8,885", text(emi, R.id.result_text_view));
    }

    @Test
    public void wealthSip() {
        CalculatorActivity wealth = open(R.id.sip_wealth_button);
        enter(wealth, R.id.amount_edit_text, "5000");
        enter(wealth, R.id.interest_edit_text, "12");
        enter(wealth, R.id.period_edit_text, "10");
        wealth.findViewById(R.id.calculate_button).performClick();
        // 5000 a month for 120 months at 1% a month grows to 5000 * (1.01^120 - 1) / 0.01.
        assertEquals("1,150,193", text(wealth, R.id.result_text_view));
    }

    /** The goal reaches the server with its rate and years; it answers the monthly SIP. */
    @Test
    public void sipPlanner() {
        CalculatorActivity planner = open(R.id.sip_planner_button);
        enter(planner, R.id.amount_edit_text, "1000000");
        enter(planner, R.id.interest_edit_text, "12");
        enter(planner, R.id.period_edit_text, "10");
        planner.findViewById(R.id.calculate_button).performClick();
        waitUntil(() -> planner.findViewById(R.id.result_view).getVisibility() == View.VISIBLE);
        assertEquals("4,304", text(planner, R.id.result_text_view));
    }

    @Test
    public void goalPlan() {
        CalculatorActivity goal = open(R.id.buying_assets_button);
        enter(goal, R.id.goal_amount_edit_text, "1000000");
        enter(goal, R.id.goal_infaltion_rate_edit_text, "6");
        enter(goal, R.id.goal_start_age_edit_text, "30");
        enter(goal, R.id.goal_expected_age_edit_text, "40");
        enter(goal, R.id.goal_assets_edit_text, "100000");
        enter(goal, R.id.goal_return_rate_edit_text, "12");
        goal.findViewById(R.id.goal_calculator_button).performClick();
        // 1.06^10 and 1.12^10 grow the cost and the savings; the gap is met by a lump sum or a monthly SIP.
        assertEquals("1,790,848", text(goal, R.id.result_future_cost_amount));
        assertEquals("310,585", text(goal, R.id.result_current_assets_amount));
        assertEquals("1,480,263", text(goal, R.id.result_deficit_corpus_amount));
        assertEquals("476,605", text(goal, R.id.result_lump_sum_amount));
        assertEquals("6,435", text(goal, R.id.result_monthly_invest_amount));
    }

    /** On a phone the four fields and Calculate scroll below SIP Top-Up's keypad. */
    @Test
    public void sipTopUp() {
        sipTopUpResult(open(R.id.sip_top_up_button));
    }

    /** SIP Top-Up's four values typed on its keypad and Calculate, each tapped where drawn. */
    private static void sipTopUpResult(Activity screen) {
        int[] fields = {R.id.sip_top_up_rupees, R.id.sip_top_up_years, R.id.sip_top_up_rate, R.id.sip_top_up_percentage};
        String[] values = {"5000", "10", "12", "10"};
        for (int i = 0; i < fields.length; i++) {
            enter(screen, fields[i], values[i]);
        }
        Screens.tap(screen.findViewById(R.id.calculate_button));
        View shown = screen.getWindow().getDecorView();
        // The amount, years, rate and top-up reach the server in that order.
        waitUntil(() -> DistributorTestSupport.text(shown).contains("You invest Rs. 956,245 in all"));
        assertTrue(withText(shown, "You invest Rs. 956,245 in all").isShown());
        assertTrue(withText(shown, "Your investment grows to Rs. 1,687,163").isShown());
    }

    /**
     * The SIP return calculator: a scheme (its index and dates follow), a monthly SIP on the 15th
     * from 1 Jan 2016, valued as on the scheme's last date by the server on the result screen.
     */
    @Test
    public void sipReturns() {
        CalculatorActivity sip = open(R.id.sip_calculator_button);
        Spinner schemes = sip.findViewById(R.id.scheme_spinner_view);
        waitUntil(() -> schemes.getOnItemSelectedListener() != null);
        schemes.setSelection(1);
        waitUntil(() -> text(sip, R.id.start_date_year_view).equals(", 2008"));
        ((Spinner) sip.findViewById(R.id.period_spinner_view)).setSelection(4);
        waitUntil(() -> text(sip, R.id.sip_day_text_view).equals("1th"));
        sip.findViewById(R.id.sip_day_view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        sip.findViewById(R.id.start_date_view).performClick();
        com.briteTo.transaction.TransactionTestSupport.pickDate(2016, 0, 1);
        waitUntil(() -> text(sip, R.id.start_date_year_view).equals(", 2016"));
        enter(sip, R.id.invest_amount_edit_view, "5000");
        sip.findViewById(R.id.calculate_sip_button).performClick();

        SIPResultActivity result = Robolectric.buildActivity(SIPResultActivity.class, shadowOf(sip).getNextStartedActivity()).setup().get();
        TableLayout table = result.findViewById(R.id.sip_result_table);
        waitUntil(() -> table.getChildCount() > 0);
        // 131 instalments of 5000 (15 Jan 2016 to 15 Nov 2026) bought units at the stored NAVs; the
        // last row, since the start date, gives the value.
        assertEquals(4, table.getChildCount());
        assertEquals("Value of Investment as on 2026-Nov-30 : Rs. 1,834,677", text(result, R.id.market_value_text_view));
    }

    /** A scheme remembered from a longer list than the server now sends leaves SIP Returns at its prompt. */
    @Test
    public void sipReturnsWithARememberedSchemeNoLongerListed() {
        SipReturnPrefs.getInstance(RuntimeEnvironment.getApplication()).putInt("scheme", 99);
        CalculatorActivity sip = open(R.id.sip_calculator_button);
        Spinner schemes = sip.findViewById(R.id.scheme_spinner_view);
        waitUntil(() -> schemes.getOnItemSelectedListener() != null);
        assertEquals(0, schemes.getSelectedItemPosition());
    }

    /** On a phone Retirement's seven fields and Calculate, each tapped where drawn, stay above its keypad. */
    @Test
    public void retirementOnAPhone() {
        CalculatorActivity goal = open(R.id.retirement_button);
        int[] fields = {R.id.goal_amount_edit_text, R.id.goal_infaltion_rate_edit_text, R.id.goal_start_age_edit_text,
                R.id.goal_expected_age_edit_text, R.id.goal_life_expectancy_edit_text, R.id.goal_assets_edit_text, R.id.goal_return_rate_edit_text};
        String[] values = {"300000", "6", "30", "60", "80", "500000", "12"};
        for (int i = 0; i < fields.length; i++) {
            enter(goal, fields[i], values[i]);
            assertEquals(values[i], text(goal, fields[i]));
        }
        Screens.tap(goal.findViewById(R.id.goal_calculator_button));
        // 300000 grown 30 years at 6%, for the 20 years to 80, less 500000 grown 30 years at 12%.
        assertEquals("34,460,940", text(goal, R.id.result_future_cost_amount));
        assertEquals("14,979,961", text(goal, R.id.result_current_assets_amount));
        assertEquals("650,235", text(goal, R.id.result_lump_sum_amount));
        assertEquals("5,574", text(goal, R.id.result_monthly_invest_amount));
    }
}
