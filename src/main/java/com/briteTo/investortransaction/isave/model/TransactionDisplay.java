/*
 * Converts one TransactionEntry into three display strings when it is constructed: the date, the
 * transaction type unchanged, and the amount prefixed by the rupee sign. Nothing is recomputed
 * later, and the getters return the stored strings.
 */
package com.briteTo.investortransaction.isave.model;

import com.briteTo.investortransaction.isave.response.TransactionEntry;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TransactionDisplay {

    String formattedDate;
    String title;
    String amountText;

    public TransactionDisplay(TransactionEntry record) {

        formattedDate = reformatDate(record.getTrxnDate());

        title = record.getTrxnType();

        // Double.valueOf throws on a null or non-numeric amount, so construction fails instead of
        // showing a blank. For example, 12345.5 gives the rupee sign followed by "12,345.50".
        amountText = "\u20B9 " + formatAmount(Double.valueOf(record.getAmount()));

    }

    public String getTitle() {
        return title;
    }

    public String getAmountText() {
        return amountText;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    private String reformatDate(String rawDate) {

        // Locale.US makes MMM match English month abbreviations whatever the device locale; a date
        // that fails to parse is returned as "".
        DateFormat reader = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        String dateText = "";

        try {

            Date date = reader.parse(rawDate);

            SimpleDateFormat writer = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

            dateText = writer.format(date);

        } catch (ParseException error) {
            // an unparseable date leaves the text empty
        }

        return dateText;
    }

    private String formatAmount(Double amount) {

        // "#" before the decimal point allows zero integer digits, so 0.5 formats as ".50".
        DecimalFormat format = new DecimalFormat("##,##,###.00");

        return format.format(amount);
    }
}
