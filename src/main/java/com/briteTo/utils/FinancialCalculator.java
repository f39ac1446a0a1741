package com.briteTo.utils;

/**
 * Utility class for common financial calculations
 *
 */
public class FinancialCalculator {

	/**
	 * Calculates the approximate monthly payment of instalments for a given loan or
	 * mortgage.
	 * @param loanAmount
	 * @param interestPercentRate
	 * @param termYears
	 * @return
	 */
	public static long calculateMonthlyPayment(double loanAmount, double interestPercentRate, double termYears) {
		// r is the monthly rate as a fraction, and d is the annuity factor (1 - (1 + r)^-n) / r
		// over n = 12 * termYears months. Example: 100000 at 12% for 1 year gives r = 0.01, d ≈
		// 11.2551 and a payment of 8884.88, rounded to 8885.
		double r = interestPercentRate/100/12;
		double d = r == 0 ? 12 * termYears : 1/r - (1/(r * Math.pow(1 + r, (12 * termYears))));
		double amount = loanAmount/d;
		// A negative result, as from a negative loan amount, is reported as 0.
		if (amount < 0) {
			amount = 0;
		}
		return Math.round(amount);
	}

	/**
	 * Calculates the approximate monthly installment for a given loan or
	 * mortgage.
	 * @param amount
	 * @param interest
	 * @param term in years.
	 * @return instalment amount.
	 */
	public static long calculateInstallment(double amount, double interest, double term) {
		// The annual percent becomes a monthly fraction, and the term becomes whole months by
		// truncation, so 1.99 years gives 23. The loan goes in negated, and the cast drops the
		// fraction instead of rounding.
		double instalment = PaymentCalculator.calculatePayment(interest/12/100, (int) (12 * term), -amount, 0);
		return (long) instalment;
		
	}
	
	/**
	 * Calculates the difference between two amounts compounded yearly over
	 * the same term at different rates.
	 * @param p
	 * @param r1
	 * @param t
	 * @param a
	 * @param r2
	 * @return
	 */
	public static long calculateFutureValueDifference(double p, double r1, double t, double a, double r2) {
		// Rates are annual percentages: 1000 at 10% for 2 years gives 1210.
		double vp1 = Math.pow((1 + r1/100), t) * p;
		double vp2 = Math.pow((1 + r2/100), t) * a;
	
		return Math.round(vp1 - vp2);
	}
	
	/**
	 * Calculates the present value of an amount discounted yearly at a
	 * percentage rate over a term.
	 * @param pv
	 * @param r
	 * @param t
	 * @return
	 */
	public static long discount(double pv, double r, double t) {
		// The inverse of futureValue: 1210 at 10% over 2 years gives 1000.
		double v = pv / Math.pow(1 + r/100, t);
		
		return Math.round(v);
	}
	
	/**
	 * Calculates the approximate monthly saving needed to reach a target
	 * amount.
	 * @param loanAmount
	 * @param interestPercentRate
	 * @param termYears
	 * @return
	 */
	public static long calculateSavingsPayment(double loanAmount, double interestPercentRate, double termYears) {
		// Dividing by 1200 gives the monthly fraction, and d is the savings factor ((1 + r)^n - 1)
		// / r. Example: 12683 at 12% over 1 year gives d ≈ 12.6825, so 1000 a month.
		double r = interestPercentRate/1200;
		double d = r == 0 ? 12 * termYears : (Math.pow(1 + r, (12 * termYears)) - 1)/r;
		double amount = loanAmount/d;
		return Math.round(amount);
	}
	
	/**
	 * Calculates the value of an amount compounded yearly at a percentage
	 * rate over a term.
	 * @param pv
	 * @param r
	 * @param t
	 * @return
	 */
	public static long futureValue(double pv, double r, double t) {
		double vp = pv * Math.pow((1 + r/100), t);
		return Math.round(vp);
	}

	/**
	 * Calculates the value of an amount compounded yearly at a percentage
	 * rate over a term.
	 * @param pv
	 * @param r
	 * @param t
	 * @return
	 */
	public static long compoundValue(double pv, double r, double t) {
		// Same formula as futureValue.
		double vp = pv * Math.pow((1 + r/100), t);
		return Math.round(vp);
	}
}
