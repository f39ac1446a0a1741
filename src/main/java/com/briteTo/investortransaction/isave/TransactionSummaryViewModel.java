package com.briteTo.investortransaction.isave;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;

/**
 * Bound state for the summary card. Visibility setters are package-private, while text setters are
 * public.
 */
public class TransactionSummaryViewModel
{
    private ObservableBoolean summaryVisible = new ObservableBoolean(true);
    private ObservableBoolean progressVisible = new ObservableBoolean(false);
    private ObservableBoolean errorVisible = new ObservableBoolean(false);
    private ObservableBoolean detailsVisible = new ObservableBoolean(false);

    private ObservableField<String> investedText = new ObservableField<>();
    private ObservableField<String> totalAmount = new ObservableField<>();
    private ObservableField<String> currentValue = new ObservableField<>();
    private ObservableField<String> remarks = new ObservableField<>();

    public ObservableBoolean getSummaryVisible()
    {
        return summaryVisible;
    }

    void setSummaryVisible(boolean visible)
    {
        summaryVisible.set(visible);
    }

    public ObservableBoolean getProgressVisible()
    {
        return progressVisible;
    }

    void setProgressVisible(boolean visible)
    {
        progressVisible.set(visible);
    }

    public ObservableBoolean getErrorVisible()
    {
        return errorVisible;
    }

    void setErrorVisible(boolean visible)
    {
        errorVisible.set(visible);
    }

    public ObservableField<String> getInvestedText()
    {
        return investedText;
    }

    public void setInvestedText(String text)
    {
        investedText.set(text);
    }

    public ObservableBoolean getDetailsVisible()
    {
        return detailsVisible;
    }

    void setDetailsVisible(boolean visible)
    {
        detailsVisible.set(visible);
    }

    public ObservableField<String> getTotalAmount()
    {
        return totalAmount;
    }

    public void setTotalAmount(double amount)
    {
        // Amounts are shown with the rupee sign, e.g. 1234567.0 becomes "₹ 1,234,567".
        totalAmount.set("\u20B9 " + formatAmount(amount));
    }

    public ObservableField<String> getCurrentValue()
    {
        return currentValue;
    }

    public void setCurrentValue(double amount)
    {
        currentValue.set("\u20B9 " + formatAmount(amount));
    }

    public ObservableField<String> getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String value)
    {
        remarks.set(value);
    }

    private String formatAmount(Double number)
    {
        // The pattern has no fraction digits, so only whole units are printed. DecimalFormat
        // applies the last grouping size, which gives groups of three.
        DecimalFormat format = new DecimalFormat("##,##,###");
        return format.format(EmployeeIdUtils.roundHalfEven(number));
    }
}
