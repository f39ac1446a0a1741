/*
 * Stateless static checks on SIP selections: terms acceptance, a minimum amount by frequency, a
 * top-up cap limit, top-up date windows, and active or confirmed status across a list. Each method
 * reads only its arguments.
 */
package com.briteTo.newinvestor.sip;

import com.briteTo.newinvestor.sip.model.SipTransaction;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SipRules {

    /**
     * An empty list gives true.
     */
    static boolean allRequirementsMet(List<SipTransaction> selected) {
        for (SipTransaction s : selected) {
            if (!s.isTermsAccepted()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Monthly compares against minAmount. Any other frequency uses a fixed 5000, though minAmount
     * is still parsed. For example, 3000 Quarterly gives false, and 3000 Monthly with minimum 1000
     * gives true.
     */
    static boolean isMinimumAmountMet(String amount, String frequency, String minAmount) {
        long amt = Long.parseLong(amount);
        double min = Double.parseDouble(minAmount);

        if ("Monthly".equalsIgnoreCase(frequency)) {
            return amt >= min;
        }
        return amt >= 5000;
    }

    /**
     * No limit applies when the top-up is null or its amount or cap is zero. For example, 4000
     * added to an existing 7000 against a cap of 10000 gives true.
     */
    static boolean wouldExceedLimit(String amount, SipTransaction.TopUp topUp) {
        if (topUp == null || topUp.getAmount() == 0 || topUp.getCapAmount() == 0) {
            return false;
        }
        long existing = topUp.getAmount();
        return Long.parseLong(amount) + existing > topUp.getCapAmount();
    }

    /**
     * True when selectedCapDate is on or after date plus 12 months for Yearly, or plus 6 months
     * for any other frequency.
     */
    static boolean isPeriodElapsed(Date date, Date selectedCapDate, String frequency) {
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.setTime(selectedCapDate);

        Calendar selectedDateCal = Calendar.getInstance();
        selectedDateCal.clear();
        selectedDateCal.setTime(date);

        selectedDateCal.add(Calendar.MONTH,
                "Yearly".equalsIgnoreCase(frequency) ? 12 : 6);
        return !(selected.before(selectedDateCal));
    }

    /**
     * A null cap date never expires. A selected date after the cap date does expire. Otherwise it
     * expires when the cap date lies less than one period after the selected date.
     */
    static boolean isScheduleExpired(Date selectedDate, SipTransaction.TopUp capTopUp) {
        Date capDate = capTopUp.getCapDate();
        if (capDate != null) {
            if (selectedDate.after(capDate)) {
                return true;
            } else {
                return !isPeriodElapsed(selectedDate, capDate, capTopUp.getFrequency());
            }
        }
        return false;
    }

    /**
     * Null entries are skipped, and an empty list gives false.
     */
    static boolean anyActiveAndValid(List<SipTransaction> sipTransactions) {
        for (SipTransaction sip : sipTransactions) {
            if (sip != null && sip.isActive() && sip.isConfirmed())
                return true;
        }
        return false;
    }

    /**
     * Null entries are skipped. An empty list, or a list of only nulls, gives true.
     */
    static boolean allEnabled(List<SipTransaction> sipTransactions) {
        for (SipTransaction sip : sipTransactions) {
            if (sip != null && !sip.isConfirmed())
                return false;
        }
        return true;
    }
}
