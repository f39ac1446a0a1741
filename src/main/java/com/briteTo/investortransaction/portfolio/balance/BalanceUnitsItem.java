/*
 * Turns one TransactionRecord into the display strings for a balance units row. fromRecord fills
 * every field: each raw text value falls back through CommonUtils.firstNonEmpty to a default, is
 * parsed as a number where needed, and gets a rupee sign, two decimals, a percent sign or
 * brackets. The getters then hand the finished text to the list.
 */
package com.briteTo.investortransaction.portfolio.balance;

import com.briteTo.investortransaction.redeem.ExitLoadDialogFragment;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class BalanceUnitsItem {
    private String date;
    private String nav;
    private String xirr;
    private String amount;
    private String units;
    private String approxLoad;
    private String exitLoadPerc;
    private String stcg;
    private String balance;
    private String avlUnits;
    private String ltcgIndexed;


    private String ltcgNonIndexed;

    /**
     * Parsing goes through Double.valueOf, so a value that is not numeric throws
     * NumberFormatException, which is not caught here. Locale.US keeps the decimal separator a dot
     * whatever the device locale, so text formatted here can be parsed again and the output looks
     * the same on every device.
     */
    static BalanceUnitsItem fromRecord(TransactionRecord record) {
        String date = CommonUtils.firstNonEmpty(record.transactionDate, "0-0-0");
        String nav = CommonUtils.firstNonEmpty(record.navData, "0");
        String xirr = CommonUtils.firstNonEmpty(record.xirrData, "0");
        String stcg = CommonUtils.firstNonEmpty(record.transactionAmount, "0");
        String units = CommonUtils.firstNonEmpty(record.transactionUnits, "0");
        String exitLoadPerc = CommonUtils.firstNonEmpty(record.exitLoadPerc, "0");
        String amount = CommonUtils.firstNonEmpty(record.approxLoadAmount, "0");
        String amountStcg = CommonUtils.firstNonEmpty(record.stcg, "0");
        String amountLtcgIndexed = CommonUtils.firstNonEmpty(record.ltcgWithIndexation, "0");
        String amountLtcgNonIndexed = CommonUtils.firstNonEmpty(record.ltcgWithoutIndexation, "0");
        String balance = CommonUtils.firstNonEmpty(record.balanceAmount, "0");
        // Example: '12.3456' becomes '12.35' here, then '(12.35)' below after being parsed and
        // formatted a second time.
        String avlUnits = String.format(Locale.US, "%.2f", Double.valueOf(CommonUtils.firstNonEmpty(record.avlBalanceUnits, "0")));

        BalanceUnitsItem balanceUnitsItem = new BalanceUnitsItem();
        balanceUnitsItem.setDate(date);
        // The exit load gets a percent sign, so '1' becomes '1%'.
        balanceUnitsItem.setExitLoadPerc(exitLoadPerc+"%");
        balanceUnitsItem.setNav("₹ " + nav);
        balanceUnitsItem.setXirr(xirr);
        // The result of EmployeeIdUtils.roundHalfEven is formatted with no decimals. DecimalFormat
        // uses the interval after the pattern's last separator, so digits are grouped in threes;
        // for example, 1234567 shows as 1,234,567 where the default locale uses commas.
        balanceUnitsItem.setStcg("₹ " +new DecimalFormat("##,##,###").format(EmployeeIdUtils.roundHalfEven(Double.valueOf(stcg))));
        balanceUnitsItem.setUnits(String.format(Locale.US, "%.2f", Double.valueOf(units)));
        // Each money amount is fixed to two decimals before it is passed to
        // ExitLoadDialogFragment.formatAmount.
        balanceUnitsItem.setApproxLoad("₹ " + ExitLoadDialogFragment.formatAmount(String.format(Locale.US, "%.2f", Double.valueOf(amount))));
        balanceUnitsItem.setAmount("₹ " + ExitLoadDialogFragment.formatAmount(String.format(Locale.US, "%.2f", Double.valueOf(amountStcg))));
        balanceUnitsItem.setLtcgIndexed("₹ " + ExitLoadDialogFragment.formatAmount(String.format(Locale.US, "%.2f", Double.valueOf(amountLtcgIndexed))));
        // The balance and the available units are the two values shown in brackets.
        balanceUnitsItem.setBalance("(₹ " + ExitLoadDialogFragment.formatAmount(String.format(Locale.US, "%.2f", Double.valueOf(balance))) + ")");
        balanceUnitsItem.setAvlUnits("(" + String.format(Locale.US, "%.2f", Double.valueOf(avlUnits)) + ")");
        balanceUnitsItem.setLtcgNonIndexed("₹ " + ExitLoadDialogFragment.formatAmount(String.format(Locale.US, "%.2f", Double.valueOf(amountLtcgNonIndexed))));
        return balanceUnitsItem;
    }

    public String getDate() {
        return exitLoadPerc;
    }

    public String getLtcgNonIndexed() {
        return ltcgNonIndexed;
    }

    public void setLtcgNonIndexed(String ltcgNonIndexed) {
        this.ltcgNonIndexed = ltcgNonIndexed;
    }

    public void setExitLoadPerc(String exitLoadPerc) {
        this.exitLoadPerc = exitLoadPerc;
    }

    public String getBalance() {
        return balance;
    }


    public String getStcg() {
        return stcg;
    }

    public String getLtcgIndexed() {
        return ltcgIndexed;
    }

    public void setLtcgIndexed(String ltcgIndexed) {
        this.ltcgIndexed = ltcgIndexed;
    }

    public void setAmount(String stcg) {
        this.stcg = stcg;
    }

    public String getAvlUnits() {
        return avlUnits;
    }

    public void setAvlUnits(String avlUnits) {
        this.avlUnits = avlUnits;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the date text, which is '0-0-0' when the record had none.
     */
    public String getDate2() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getXirr() {
        return xirr;
    }

    public void setXirr(String xirr) {
        this.xirr = xirr;
    }

    public String getAmount() {
        return amount;
    }

    public void setStcg(String amount) {
        this.amount = amount;
    }

    public String getApproxLoad() {
        return approxLoad;
    }

    public void setApproxLoad(String approxLoad) {
        this.approxLoad = approxLoad;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
