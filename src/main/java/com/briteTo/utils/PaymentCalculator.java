package com.briteTo.utils;

/**
 * This class calculates the future value of a series of periodic payments.
 */
public class PaymentCalculator
{
    /**
     * This method is use to calculate the future value of periodic payments.
     * @param rate
     *              interest rate per period.
     * @param period
     *              number of periods.
     * @param amountPerPeriod
     *              payment made each period.
     * @param offset
     *              present value.
     * @param endOfPeriod
     *              payment timing factor, applied as (1 + endOfPeriod * rate).
     * @return
     *              result.
     */
    public static double calculatePayment (double rate, int period, double amountPerPeriod,
            double offset, int endOfPeriod)
    {
        // The result is negative, by the usual sign rule for cash flows. With rate 0.01, 12
        // periods, 1000 per period, offset 0 and factor 0, it is about -12682.5. A rate of 0 gives
        // 0/0, which is NaN.
        return -(Math.pow(1d + rate, period) * offset + (1d + endOfPeriod * rate)
                * amountPerPeriod * (Math.pow((1d + rate), period) - 1d) / rate);
    }

    /**
     * This method is use to calculate the future value of periodic payments with a timing factor of 0.
     * @param rate
     *              interest rate per period.
     * @param period
     *              number of periods.
     * @param amountPerPeriod
     *              payment made each period.
     * @param offset
     *              present value.
     * @return
     *              result.
     */
    public static double calculatePayment (double rate, int period, double amountPerPeriod,
            double offset)
    {
        // A factor of 0 leaves the payment term unscaled, while 1 would multiply it by (1 + rate).
        return calculatePayment(rate, period, amountPerPeriod, offset, 0);
    }
}
