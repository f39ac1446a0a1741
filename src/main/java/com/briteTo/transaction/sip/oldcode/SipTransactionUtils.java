/*
 * Static helpers that validate SIP orders by checking item selection, amount limits, balance and
 * minimums, and dates. Dates are compared against mandate end dates and six- or twelve-month
 * windows. Periods and frequencies are matched by position in string arrays from app resources, so
 * the order of those arrays decides which branch a method takes. Dates arrive as day, zero-based
 * month and year integers or as dd-MM-yyyy strings, and most day differences go through
 * daysBetween. Date parse failures are caught and give a default such as false, 0, -1 or null.
 */
package com.briteTo.transaction.sip.oldcode;

import android.content.res.Resources;
import android.text.TextUtils;

import com.briteTo.R;
import com.briteTo.transaction.api.response.SipTransaction2;
import com.briteTo.transaction.model.TransactionDetail;
import com.briteTo.transaction.model.TransactionItem;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionRecord2;
import com.briteTo.utils.PreferenceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.format.DateTimeParseException;
import org.threeten.bp.LocalDate;

public class SipTransactionUtils {

	/**
	 * Deselects all entries of both payment lists.
	 * 
	 * @param sipPayment transaction whose entries are deselected
	 */
	public static void deselectAll(SipTransaction2 sipPayment) {
		// Joins the primary list from resetPaymentInfo with the secondary options so one loop
		// clears every item. A null list from either call makes addAll throw.
		List<TransactionItem> combinedList = new ArrayList<TransactionItem>();
		combinedList.addAll(sipPayment.resetPaymentInfo());
		combinedList.addAll(sipPayment.getSecondaryOptions());

		for (TransactionItem items : combinedList) {
			items.setSelected(false);
		}
	}

	/**
	 * usePrimary picks the source items, otherwise the pending items. Returns true at the first
	 * selected item and false for an empty list.
	 */
	public static boolean hasMarkedEntry(TransactionRecord2 record, boolean usePrimary) {
		List<TransactionItem> tmpList;
		if (usePrimary)
			tmpList = record.getSourceItems();
		else
			tmpList = record.getPendingItems();
		if (tmpList.size() > 0) {
			for (TransactionItem item : tmpList) {
				if (item.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as the record overload, over resetPaymentInfo when usePrimary is set and over the
	 * secondary options otherwise.
	 */
	public static boolean hasMarkedEntry(SipTransaction2 transaction, boolean usePrimary) {
		List<TransactionItem> tmpList;
		if (usePrimary)
			tmpList = transaction.resetPaymentInfo();
		else
			tmpList = transaction.getSecondaryOptions();
		if (tmpList.size() > 0) {
			for (TransactionItem item : tmpList) {
				if (item.isSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Starts true and turns false only when both dates parse and the SIP date is on or before the
	 * mandate end date; a SIP date equal to the end date gives false. A null item, an empty
	 * mandate or SIP date, or an unparseable date leaves the result true.
	 */
	public static boolean isWithinDate(TransactionItem item, String dateStr) {
		boolean withinDate = true;
		if (item != null && !TextUtils.isEmpty(item.getMandateEndDate()) && !TextUtils.isEmpty(dateStr)) {
			LocalDate cutOffDate = parseDate(item.getMandateEndDate());
			LocalDate monthlySipDate = parseDateFlexible(dateStr);
			if (cutOffDate != null && monthlySipDate != null && !monthlySipDate.isAfter(cutOffDate)) {
				withinDate =false;
			}
		}
		return withinDate;
	}

	/**
	 * Mandate end dates are read as month/day/year with a 12-hour time and AM/PM marker. The time
	 * part is dropped, and text that does not match gives null.
	 */
	private static LocalDate parseDate(String dateString) {
		org.threeten.bp.format.DateTimeFormatter format = org.threeten.bp.format.DateTimeFormatter.ofPattern("M/d/yyyy hh:mm:ss a");
		LocalDate localTime = null;
		try {
			localTime = LocalDate.parse(dateString, format);
		} catch (DateTimeParseException ex) {
		}
		return localTime;
	}

	/**
	 * With a usable item and list, the result starts false. It becomes true at the first non-null
	 * record with details whose end date is after the mandate end date, or whose dates cannot be
	 * parsed. Null records and records without details are skipped. A null item, a null list or an
	 * empty mandate date gives true; an empty list gives false.
	 */
	public static boolean anyWithinDate(TransactionItem item, List<SipTransaction> transactions) {
		boolean withinDate = true;
		if (item != null && transactions != null && !TextUtils.isEmpty(item.getMandateEndDate())) {
			withinDate = false;
			LocalDate cutOffDate = parseDate(item.getMandateEndDate());
			for (SipTransaction record : transactions) {
				if (record != null) {
					TransactionRecord2 txRecord = record.getTransactionDetails();
					if (txRecord != null) {
						LocalDate localTime = parseDateFlexible(txRecord.getEndDate());
						if (cutOffDate != null && localTime != null && !localTime.isAfter(cutOffDate)) {
							continue;
						}
						withinDate = true;
						break;
					}
				}
			}
		}
		return withinDate;
	}

	/**
	 * Tries the two-digit day and month pattern first, then the single-digit form such as
	 * 5-1-yyyy. Returns null if neither matches.
	 */
	private static LocalDate parseDateFlexible(String dateString) {
		LocalDate localTime = null;
		org.threeten.bp.format.DateTimeFormatter format = org.threeten.bp.format.DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);

		try {
			localTime = LocalDate.parse(dateString, format);
		} catch (DateTimeParseException ex) {
			format = org.threeten.bp.format.DateTimeFormatter.ofPattern("d-M-yyyy", Locale.US);
			try {
				localTime = LocalDate.parse(dateString, format);
			} catch (DateTimeParseException ex2) {

			}
		}

		return localTime;
	}

	/**
	 * Index 0 of sip_transaction_period is matched with case-sensitive equals. That period
	 * compares the amount as a decimal against minAmtMonthly; any other period compares it as a
	 * whole number against minMonths.
	 */
	public static boolean checkPeriodAmount(String selectedPeriod, String amount, Resources resources, String minAmtMonthly, int minMonths) {
		if (selectedPeriod.equals(getTransactionPeriods(resources)[0])) {
			return isAtLeast(amount, minAmtMonthly);
		} else {
			return isIntAtLeast(amount, minMonths);
		}
	}

	public static String[] getTransactionPeriods(Resources resources) {
		return resources.getStringArray(R.array.sip_transaction_period);
	}

	public static boolean checkPeriodAmountForMode(String selectedPeriod, String amount, Resources resources, String minAmtMonthly, int minMonths,
			boolean useMode) {

		// With useMode, every period except index 4 of the OTM array (compared ignoring case)
		// takes the decimal minimum, so that array needs at least five entries. Without useMode,
		// only index 0 (compared exactly) does.
		String[] maxPeriodArray = getTransactionPeriods(resources, useMode);
		if ((useMode && !maxPeriodArray[4].equalsIgnoreCase(selectedPeriod)) || (!useMode && selectedPeriod.equals(getTransactionPeriods(resources, useMode)[0]))) {
			return isAtLeast(amount, minAmtMonthly);
		} else {
			return isIntAtLeast(amount, minMonths);
		}
	}

	public static String[] getTransactionPeriods(Resources resources, boolean useMode) {
		String[] maxPeriodArray = resources.getStringArray(useMode ? R.array.sip_otm_transaction_period : R.array.sip_transaction_period);
		return maxPeriodArray;
	}

	private static boolean isAtLeast(String amount, String minAmt) {
		// A null minimum gives false, and equal values pass. A null or non-numeric amount makes
		// Double.valueOf throw.
		if (minAmt != null && Double.valueOf(minAmt) <= Double.valueOf(amount)) {
			return true;
		}
		return false;
	}

	private static boolean isIntAtLeast(String amount, int minAmt) {
		// An empty amount gives false, and a decimal such as 12.5 makes Integer.valueOf throw
		// NumberFormatException.
		if (!TextUtils.isEmpty(amount) && Integer.valueOf(amount) >= minAmt) {
			return true;
		}
		return false;
	}

	public static boolean isWithinPeriod(String selectedPeriod, int selectedDay, int selectedMonth, int selectedYear, int countDay, int countMonth, int countYear,
			Resources resources) {
		// The index 0 period (ignoring case) gets the six-month window; every other period gets
		// twelve months.
		if (selectedPeriod.equalsIgnoreCase(getTransactionPeriods(resources)[0])) {
			return isWithinPeriodMonths(selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		} else {
			return isWithinTwelveMonths(selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		}
	}

	public static boolean isWithinPeriodForMode(String selectedPeriod, int selectedDay, int selectedMonth, int selectedYear, int countDay, int countMonth, int countYear,
			Resources resources, boolean useMode) {
		String[] maxPeriodArray = getTransactionPeriods(resources, useMode);
		// Chooses six or twelve months under the same rule as checkPeriodAmountForMode.
		if ((useMode && !maxPeriodArray[4].equalsIgnoreCase(selectedPeriod)) || (!useMode && selectedPeriod.equals(getTransactionPeriods(resources, useMode)[0]))) {
			return isWithinPeriodMonths(selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		} else {
			return isWithinTwelveMonths(selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		}
	}

	private static boolean isWithinPeriodMonths(int selectedDay, int selectedMonth, int selectedYear, int countDay, int countMonth, int countYear) {
		boolean isWtihinRange = isWithinMonthsRange(6, selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		return isWtihinRange;
	}

	// true unless the count date lies less than 'range' months after the selected date
	private static boolean isWithinMonthsRange(int range, int selectedDay, int selectedMonth, int selectedYear, int countDay, int countMonth, int countYear) {
		boolean isWtihinRange = true;

		Calendar calCount = Calendar.getInstance();
		calCount.set(Calendar.DAY_OF_MONTH, selectedDay);
		calCount.set(Calendar.MONTH, selectedMonth);
		calCount.set(Calendar.YEAR, selectedYear);

		Calendar calToday = Calendar.getInstance();
		calToday.set(Calendar.DAY_OF_MONTH, countDay);
		calToday.set(Calendar.MONTH, countMonth);
		calToday.set(Calendar.YEAR, countYear);

		// Despite its name, monthDiff is in days: the days from the selected date to the count
		// date.
		int monthDiff = daysBetween(calCount.getTime(), calToday.getTime());
		Calendar calThreeMonth = Calendar.getInstance();
		calThreeMonth.set(Calendar.DAY_OF_MONTH, selectedDay);
		calThreeMonth.set(Calendar.MONTH, selectedMonth);
		calThreeMonth.set(Calendar.YEAR, selectedYear);
		// rangeDiff is the window length in days. Six months from the 10th of month 0 ends on the
		// 10th of month 6, 181 or 182 days later, so a count date fewer days away fails.
		calThreeMonth.add(Calendar.MONTH, range);
		int rangeDiff = daysBetween(calCount.getTime(), calThreeMonth.getTime());

		if (monthDiff < rangeDiff) {
			isWtihinRange = false;
		}

		return isWtihinRange;
	}

	/**
	 * Adds each instant's zone and DST offsets before subtracting, so the count follows local
	 * calendar days; midnight to the next midnight across a DST change still gives 1. The division
	 * truncates toward zero, and a negative result means d2 is before d1.
	 */
	public static int daysBetween(Date d1, Date d2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		long milis1 = c1.getTimeInMillis();
		long milis2 = c2.getTimeInMillis();
		long diff = (milis2 + c2.get(Calendar.ZONE_OFFSET) + c2.get(Calendar.DST_OFFSET))
				- (milis1 + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET));
		long diffDays = diff / (24 * 60 * 60 * 1000);
		return (int) diffDays;
	}

	private static boolean isWithinTwelveMonths(int selectedDay, int selectedMonth, int selectedYear, int countDay, int countMonth, int countYear) {
		boolean isWtihinRange = isWithinMonthsRange(12, selectedDay, selectedMonth, selectedYear, countDay, countMonth, countYear);
		return isWtihinRange;
	}

	/**
	 * The getThird value acts as an upper limit: a null account fails and an empty limit passes
	 * any amount. Otherwise the amount must not exceed the limit, so 5000 against 5000 passes.
	 * Non-numeric text makes parseDouble throw.
	 */
	private static boolean isAmountWithinLimit(String transactionAmount, TransactionItem selectedAccount) {
		if (null != selectedAccount) {

			if (!TextUtils.isEmpty(selectedAccount.getThird())) {
				if (Double.parseDouble(transactionAmount) <= Double.parseDouble(selectedAccount.getThird())) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public static boolean isAmountAllowed(TransactionItem selectedAccount, String transactionAmount) {
		return isAmountWithinLimit(transactionAmount, selectedAccount);
	}

	public static boolean hasBankDetails(TransactionRecord2 primarySavings) {

		// True when category or status is filled, the same test toRequest uses to switch top-up
		// on.
		if (primarySavings != null && (!TextUtils.isEmpty(primarySavings.getCategory()) || !TextUtils.isEmpty(primarySavings.getStatus()))) {
			return true;
		}

		return false;
	}

	public static String getAlternateAccount(TransactionRecord2 primarySavings) {
		// Returns the bank info only when top-up is on, the bank info is filled and the record is
		// not flagged, which is the case where toRequest sends it as the cap amount. Otherwise
		// returns null.
		if (hasBankDetails(primarySavings) && !TextUtils.isEmpty(primarySavings.getBankInfo()) && primarySavings.isFlagged() == false) {
			return primarySavings.getBankInfo();
		}
		return null;
	}

	/**
	 * Collects the scheme codes of entries whose amount, passed as text, exceeds the account's
	 * limit. With a null account every entry is listed, and each getAmount call parses the remark.
	 */
	public static List<String> collectExceedingNames(List<SipTransaction> transactions, TransactionItem primaryAccount) {
		List<String> exceedNames = new ArrayList<>();

		for (SipTransaction entry : transactions) {
			if (!isAmountWithinLimit("" + entry.getAmount(), primaryAccount)) {
				exceedNames.add(entry.getSchemeCode());
			}
		}

		return exceedNames;
	}

	/**
	 * Tests the alternate value from getAlternateAccount against the limit instead of the amount.
	 * Entries with no such value are never listed.
	 */
	public static List<String> collectExceedingEntries(List<SipTransaction> transactions, TransactionItem primaryAccount) {
		List<String> exceedNames = new ArrayList<>();
		String accountNumber;
		for (SipTransaction entry : transactions) {
			accountNumber = getAlternateAccount(entry.getTransactionDetails());
			if (!TextUtils.isEmpty(accountNumber) && !isAmountWithinLimit(accountNumber, primaryAccount)) {
				exceedNames.add(entry.getSchemeCode());
			}
		}

		return exceedNames;
	}

	/**
	 * Stops at the first entry with neither category nor status filled. An empty list gives true.
	 */
	public static boolean allHaveBankDetails(List<SipTransaction> transactions) {
		boolean isBankDetails = true;
		for (SipTransaction entry : transactions) {
			if (TextUtils.isEmpty(entry.getTransactionDetails().getCategory()) && TextUtils.isEmpty(entry.getTransactionDetails().getStatus())) {
				isBankDetails = false;
				break;
			}
		}
		return isBankDetails;
	}

	/**
	 * The balance must cover the amount plus the fee: a balance of 1000 with an amount of 950
	 * passes with a fee of 50 and fails with 51. An empty or malformed fee counts as 0, while a
	 * malformed balance or amount throws.
	 */
	public static boolean isAmountSufficient(String primaryAccountValue, String enteredAmount, String infoFee) {
		if (TextUtils.isEmpty(primaryAccountValue) || TextUtils.isEmpty(enteredAmount)) {
			return false;
		} else {
			double sipFee = 0.0;
			try {
				if (!TextUtils.isEmpty(infoFee)) {
					sipFee = Double.valueOf(infoFee);
				}
			} catch (NumberFormatException ex) {
			}
			if (Double.valueOf(primaryAccountValue) < sipFee + Double.valueOf(enteredAmount)) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Same limit test as isAmountWithinLimit, except that an empty amount fails up front.
	 */
	public static boolean isValidAmount(String transactionAmount, TransactionItem selectedAccount) {
		if (null != selectedAccount && !TextUtils.isEmpty(transactionAmount)) {
			if (!TextUtils.isEmpty(selectedAccount.getThird())) {
				if (Double.valueOf(transactionAmount) <= Double.valueOf(selectedAccount.getThird())) {
					return true;
				} else {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Adds six or twelve months to the selected date, rebuilds that day as a dd-MM-yyyy string,
	 * and passes when countDate falls on or after it. For example, the 10th of month 0 with the
	 * first top-up frequency needs a count date on or after the 10th of month 6. An unparseable
	 * countDate gives false.
	 */
	public static boolean isDateWithinPeriod(int selectedDay, int selectedMonth, int selectedYear, String countDate, String mPeriod, Resources resources) {
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal = Calendar.getInstance();
		try {
			cal.set(Calendar.DAY_OF_MONTH, selectedDay);
			cal.set(Calendar.MONTH, selectedMonth);
			cal.set(Calendar.YEAR, selectedYear);
			int monthToAdd = getPeriodMonths(mPeriod, resources);

			cal.add(Calendar.MONTH, monthToAdd);
			Date dateRepresentation = cal.getTime();
			String dueDate2 = formatter.format(dateRepresentation);

			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH);
			int year = cal.get(Calendar.YEAR);
			Formatter day2 = new Formatter().format("%02d", dayOfMonth);
			Formatter month2 = new Formatter().format("%02d", month + 1);
			Formatter year2 = new Formatter().format("%4d", year);
			String strMinDate = day2 + "-"+ month2 + "-" + year2;
			Date startDate = formatter.parse(strMinDate);
			Date endDate = formatter.parse(countDate);

			int dateDiff = daysBetween(startDate, endDate);

			if (dateDiff >= 0) {
				return true;
			}

		} catch (ParseException e) {
		}
		return false;
	}

	private static int getPeriodMonths(String mPeriod, Resources resources) {
		// The first entry of sip_top_up_frequency means six months; any other value means twelve.
		return mPeriod.equalsIgnoreCase(getTopUpFrequencies(resources)[0]) ? 6 : 12;
	}

	private static String[] getTopUpFrequencies(Resources resources) {
		return resources.getStringArray(R.array.sip_top_up_frequency);
	}

	/**
	 * The index 0 period counts from the start date to todayDateMillis, and any other period
	 * counts to currentDateMillis. A start date that fails to parse gives 0, the same as a
	 * same-day result.
	 */
	public static int daysSinceStart(String dateString, String selectedPeriod, long todayDateMillis, long currentDateMillis, Resources resources) {
		int daysDiff = 0;
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date startDate = formatter.parse(dateString);
			if (selectedPeriod.equalsIgnoreCase(getTransactionPeriods(resources)[0])) {

				daysDiff = daysBetween(startDate, new Date(todayDateMillis));
			} else {
				// use current date
				daysDiff = daysBetween(startDate, new Date(currentDateMillis));
			}

		} catch (ParseException e) {
		}

		return daysDiff;
	}

	/**
	 * Same as daysSinceStart, but the period array is chosen by useMode.
	 */
	public static int daysSinceStartForMode(String dateString, String selectedPeriod, long todayDateMillis, long currentDateMillis, Resources resources, boolean useMode) {
		int daysDiff = 0;
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		try {
			Date startDate = formatter.parse(dateString);
			if (selectedPeriod.equalsIgnoreCase(getTransactionPeriods(resources, useMode)[0])) {
				daysDiff = daysBetween(startDate, new Date(todayDateMillis));
			} else {
				// use current date
				daysDiff = daysBetween(startDate, new Date(currentDateMillis));
			}

		} catch (ParseException e) {
		}

		return daysDiff;
	}

	// return true if the specified date is after the selected date
	public static boolean isDateAfter(int selectedDay, int selectedMonth, int selectedYear, String specifiedDate) {
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		try {
			// Builds the start string without padding, such as 5-1- for day 5 of month 0. The
			// default lenient SimpleDateFormat still reads it with the dd-MM-yyyy pattern. A
			// same-day date gives false.
			String strMinDate = selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear;
			Date startDate = formatter.parse(strMinDate);
			Date endDate = formatter.parse(specifiedDate);

			int dateDiff = daysBetween(startDate, endDate);

			if (dateDiff > 0) {
				return true;
			}

		} catch (ParseException e) {
		}
		return false;
	}

	/**
	 * Returns -1 when specifiedDate is null or either string fails to parse; a real difference of
	 * one day earlier returns the same value.
	 */
	public static int daysBetweenDate(int selectedDay, int selectedMonth, int selectedYear, String specifiedDate) {
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
		int dateDiff = -1;
		try {
			String strMinDate = selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear;
			Date startDate = formatter.parse(strMinDate);
			if (specifiedDate != null) {
				Date endDate = formatter.parse(specifiedDate);
				dateDiff = daysBetween(startDate, endDate);
			}

		} catch (ParseException e) {
		}
		return dateDiff;
	}

	/**
	 * Reads the stored todays_date preference, expected as a two-digit day, an abbreviated month
	 * name in the default locale, and a year. An empty or non-matching value gives null.
	 */
	public static Date getTodaysDate() {
		DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
		String dateString = PreferenceManager.getInstance().getString("todays_date", "");
		Date date = null;
		try {
			date = formatter.parse(dateString);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * Compares accountNo with each charge's fund transaction reference, not its account number. An
	 * empty accountNo gives false.
	 */
	public static boolean hasAccountMatch(TransactionOrder transactionOrder, String accountNo) {
		if (!TextUtils.isEmpty(accountNo)) {
			for (SipTransaction record : transactionOrder.getCharges()) {
				if (accountNo.equals(record.getFundAccount().getTransactionRef()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Null entries and entries with an empty rank are skipped; only an exact Y counts, so
	 * lowercase y does not.
	 */
	public static boolean hasPrimaryFlag(List<TransactionDetail> details) {
		for (TransactionDetail detail : details) {
			if (detail == null || TextUtils.isEmpty(detail.getRank()))
				continue;
			if ("Y".equals(detail.getRank()))
				return true;
		}
		return false;
	}

	/**
	 * Same scan as hasPrimaryFlag, over getKind.
	 */
	public static boolean hasSecondaryFlag(List<TransactionDetail> details) {
		for (TransactionDetail detail : details) {
			if (detail == null || TextUtils.isEmpty(detail.getKind()))
				continue;
			if ("Y".equals(detail.getKind()))
				return true;
		}
		return false;
	}

	/**
	 * True at the first record whose details report isFieldTwo as false. An empty list gives
	 * false, and a record without details throws.
	 */
	public static boolean hasNonRecurringEntry(List<SipTransaction> list) {
		for (SipTransaction record : list) {
			if (!record.getTransactionDetails().isFieldTwo())
				return true;
		}
		return false;
	}

	/** Same as hasMarkedEntry: the record has a marked (default) bank. */
	public static boolean hasDefaultBank(TransactionRecord2 record, boolean usePrimary) {
		return hasMarkedEntry(record, usePrimary);
	}
}
