package com.briteTo.utils;

import android.text.SpannableString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The money and date rules that the calculators, transaction forms and server dates rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** 15 Mar 2020 12:00 UTC as the server's .NET ticks (noon, so any time zone keeps the day). */
    private static final long MARCH_15_2020_TICKS = 637198704000000000L;
    private static final long DAY_TICKS = 24L * 60 * 60 * 1000 * 10000;

    @Test
    public void calculatorsGiveTheKnownFigures() {
        // EMI: 1 lakh at 12% over a year; 10 lakh at 10% over 20 years; a negative loan is 0.
        assertEquals(8885, FinancialCalculator.calculateMonthlyPayment(100000, 12, 1));
        assertEquals(9650, FinancialCalculator.calculateMonthlyPayment(1000000, 10, 20));
        assertEquals(0, FinancialCalculator.calculateMonthlyPayment(-100000, 12, 1));

        // SIP maturity: 1000 a month at 12%; the fraction is dropped, and 1.99 years is 23 months.
        assertEquals(12682, FinancialCalculator.calculateInstallment(1000, 12, 1));
        assertEquals(25716, FinancialCalculator.calculateInstallment(1000, 12, 1.99));
        // Saving towards a goal is its inverse.
        assertEquals(1000, FinancialCalculator.calculateSavingsPayment(12683, 12, 1));

        // Yearly compounding and discounting.
        assertEquals(1210, FinancialCalculator.futureValue(1000, 10, 2));
        assertEquals(1210, FinancialCalculator.compoundValue(1000, 10, 2));
        assertEquals(1000, FinancialCalculator.discount(1210, 10, 2));
        assertEquals(108, FinancialCalculator.calculateFutureValueDifference(1000, 10, 2, 1000, 5));

        // Future value of payments (negative by the cash-flow sign rule), paid at the start of
        // each period, and of a present value alone.
        assertEquals(-12809.33, PaymentCalculator.calculatePayment(0.01, 12, 1000, 0, 1), 0.005);
        assertEquals(1126.83, PaymentCalculator.calculatePayment(0.01, 12, 0, -1000), 0.005);
    }

    @Test
    public void serverDatesConvertAndCompare() throws Exception {
        assertEquals(0L, DateUtils.ticksToMillis(621355968000000000L));
        assertEquals(1584273600000L, DateUtils.ticksToMillis(MARCH_15_2020_TICKS));
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(DateUtils.ticksToMillis(DateUtils.currentTicks()) - now) < 5000);

        assertEquals("15 Mar, 2020", DateUtils.formatDateSafe(MARCH_15_2020_TICKS));
        assertEquals("15 Mar, 20", DateUtils.formatTicksAsShortDate(MARCH_15_2020_TICKS));
        assertEquals("", DateUtils.formatTicksAsShortDate(0L));

        // A day range starts at 00:00:00 and ends at 23:59:59; no date gives "".
        String in = "dd/MM/yyyy HH:mm:ss";
        String out = "yyyy-MM-dd HH:mm:ss";
        assertEquals("2020-03-15 00:00:00", DateUtils.normalizeDate("15/03/2020 10:20:30", in, out, true, false));
        assertEquals("2020-03-15 23:59:59", DateUtils.normalizeDate("15/03/2020 10:20:30", in, out, false, true));
        assertEquals("", DateUtils.normalizeDate(null, in, out, true, false));
        assertEquals(-1L, (long) DateUtils.parseToMillisBoxed("", in));

        // Strictly before: the same day is not before.
        assertTrue(DateUtils.isDateBefore("14/03/2020", "2020-03-15", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertFalse(DateUtils.isDateBefore("15/03/2020", "2020-03-15", "dd/MM/yyyy", "yyyy-MM-dd"));

        // The pop-up is due when never shown, or once the interval has passed since the last one.
        PreferenceManager prefs = PreferenceManager.getInstance();
        prefs.putLong("CurrentDateForEtf", MARCH_15_2020_TICKS);
        prefs.putLong("last_pop_up_time", 0L);
        assertTrue(DateUtils.isPopUpDue(7));
        prefs.putLong("last_pop_up_time", MARCH_15_2020_TICKS - 6 * DAY_TICKS);
        assertFalse(DateUtils.isPopUpDue(7));
        prefs.putLong("last_pop_up_time", MARCH_15_2020_TICKS - 7 * DAY_TICKS);
        assertTrue(DateUtils.isPopUpDue(7));
    }

    /** Amounts shown whole round a half to the even neighbour: 2.5 to 2, 3.5 to 4. */
    @Test
    public void halfAmountsRoundToTheEvenNeighbour() {
        assertEquals(2.0, EmployeeIdUtils.roundHalfEven(2.5), 0);
        assertEquals(4.0, EmployeeIdUtils.roundHalfEven(3.5), 0);
        assertEquals(12345.0, EmployeeIdUtils.roundHalfEven(12345.4), 0);
        assertEquals(12346.0, EmployeeIdUtils.roundHalfEven(12345.6), 0);
    }

    /** A date that does not match its format gives no date, and is not before another. */
    @Test
    public void aDateInAnotherFormatGivesNoDate() {
        String in = "dd/MM/yyyy HH:mm:ss";
        assertEquals("", DateUtils.normalizeDate("2020-03-15", in, "yyyy-MM-dd", false, false));
        assertEquals(-1L, (long) DateUtils.parseToMillisBoxed("2020-03-15", in));
        assertFalse(DateUtils.isDateBefore("14/03/2020", "15.03.2020", "dd/MM/yyyy", "yyyy-MM-dd"));
    }

    @Test
    public void amountsAreFormattedSpelledAndBounded() {
        // Indian grouping, two decimals; grouped input is read back; text that is no number stays.
        assertEquals("12,34,567.50", CommonUtils.formatAmount("1234567.5"));
        assertEquals("-1,000.00", CommonUtils.formatAmount("-1000"));
        assertEquals("999.00", CommonUtils.formatAmount("999"));
        assertEquals("1,00,000.00", CommonUtils.formatAmount("1,00,000"));
        assertEquals("NA", CommonUtils.formatAmount("NA"));
        assertEquals("", CommonUtils.formatAmount(""));

        // The amount in words, in lakh and crore.
        NumberToWordsTask words = new NumberToWordsTask();
        assertEquals("Twelve Lakh Thirty Four Thousand Five Hundred Sixty Seven", words.toWords(1234567L));
        assertEquals("Twenty Five Crore One", words.toWords(250000001L));
        assertEquals("", words.toWords(0L));

        // The top-up amount fields take whole rupees up to one crore.
        MinMaxInputFilter amount = new MinMaxInputFilter(0, 10000000);
        assertNull(amount.filter("5", 0, 1, new SpannableString("100000"), 6, 6));
        assertEquals("", amount.filter("5", 0, 1, new SpannableString("1000000"), 7, 7).toString());
        assertEquals("", amount.filter(".", 0, 1, new SpannableString("100"), 3, 3).toString());

        // Depository ids keep letters and digits, in capitals.
        assertEquals("IN3012", new IdNumberInputFilter()
                .filter("in30-12", 0, 7, new SpannableString(""), 0, 0).toString());
    }
}
