/*
 * Models one observable report row with a title, a subtitle, a labelled value and a labelled
 * detail, for data binding. Three static factories fill it from a withdrawal record, a dividend
 * transaction or an investor holding summary. Each uses the scheme name as title and the folio
 * number as subtitle. Every setter notifies BR._all, so bound views refresh all fields after any
 * change, and the factories trigger one notification per field they set.
 */
package com.briteTo.distributortransaction.ifa.dialogs;

import android.databinding.BaseObservable;
import android.text.TextUtils;

import com.briteTo.BR;
import com.briteTo.distributortransaction.ifa.TransactionFormatter;
import com.briteTo.distributortransaction.ifa.report.model.DividendTransaction;
import com.briteTo.distributortransaction.ifa.report.model.InvestmentRecord;
import com.briteTo.distributortransaction.ifa.report.model.InvestorSummary;

public class TransactionItem extends BaseObservable {
    private String title;
    private String value;
    private String subtitle;
    private String detail;
    private String detailLabel;
    private String valueLabel;

    /**
     * The value is the redemption date in ordinal form, or "N/A" when the date is null or empty.
     * The detail is the redeemed amount formatted by TransactionFormatter after a fixed symbol
     * prefix.
     */
    public static TransactionItem fromWithdrawal(InvestmentRecord record) {
        TransactionItem item = new TransactionItem();
        item.setTitle(record.getSchemeName());
        item.setSubtitle(record.getFolioNumber());
        item.setValueLabel("Date");
        String date = record.getRedemptionDate();
        if (TextUtils.isEmpty(date)) {
            date = "N/A";
        } else {
            date = TransactionFormatter.formatOrdinalDate(date);
        }
        item.setValue(date);
        item.setDetailLabel("Amount withdrawn");
        item.setDetail("\u20B9 " + TransactionFormatter.formatAmount(record.getRedeemedAmount()));
        return item;
    }

    /**
     * Same shape as fromWithdrawal, but with the dividend date and the dividend amount under a
     * dividend-received label.
     */
    public static TransactionItem fromDividend(DividendTransaction dividend) {
        TransactionItem item = new TransactionItem();
        item.setTitle(dividend.getSchemeName());
        item.setSubtitle(dividend.getFolioNumber());
        item.setValueLabel("Date");
        String date = dividend.getDividendDate();
        if (TextUtils.isEmpty(date)) {
            date = "N/A";
        } else {
            date = TransactionFormatter.formatOrdinalDate(date);
        }
        item.setValue(date);
        item.setDetailLabel("Dividend Received");
        item.setDetail("\u20B9 " + TransactionFormatter.formatAmount(dividend.getDividendAmount()));
        return item;
    }

    /**
     * Shows units as received, without formatting; only the current value passes through
     * formatAmount. There is no "N/A" fallback, so a missing units value stays null.
     */
    public static TransactionItem fromUnits(InvestorSummary summary) {
        TransactionItem item = new TransactionItem();
        item.setTitle(summary.getSchemeName());
        item.setSubtitle(summary.getFolioNumber());
        item.setValueLabel("Units");
        item.setValue(summary.getUnits());
        item.setDetailLabel("Current Value");
        item.setDetail("\u20B9 " + TransactionFormatter.formatAmount(summary.getCurrentValue()));
        return item;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR._all);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        notifyPropertyChanged(BR._all);
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        notifyPropertyChanged(BR._all);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
        notifyPropertyChanged(BR._all);
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public void setDetailLabel(String label) {
        this.detailLabel = label;
        notifyPropertyChanged(BR._all);
    }

    public String getValueLabel() {
        return valueLabel;
    }

    public void setValueLabel(String label) {
        this.valueLabel = label;
        notifyPropertyChanged(BR._all);
    }
}
