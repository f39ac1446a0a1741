/*
 * Holds observable flags and texts for a transaction summary card, including amounts shown with
 * the rupee sign. Several fields declared in the lower half are aliases: they hold the same
 * observable objects as the fields at the top under other names, so writing through either name
 * updates both. One setter can therefore change two bound texts, and two setters can write the
 * same object, where the later call wins.
 */
package com.briteTo.investortransaction.isave;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.utils.EmployeeIdUtils;

import java.text.DecimalFormat;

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
        // The amount is passed through roundHalfEven and then formatted with no fraction digits,
        // after the rupee sign and a space.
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
        // The pattern has no fraction part, so the output never shows decimals.
        DecimalFormat format = new DecimalFormat("##,##,###");
        return format.format(EmployeeIdUtils.roundHalfEven(number));
    }

    /**
     * schemeName, navText and previousNavText are objects of their own, unlike the aliases that
     * follow them.
     */
    private ObservableField<String> schemeName = new ObservableField<>();
    // The NAV row (the tablet binding's detailsVisible) shows once the scheme's NAV is found.
    private ObservableBoolean navAvailable = detailsVisible;
    private ObservableField<String> navText = new ObservableField<>();
    private ObservableField<String> previousNavText = new ObservableField<>();
    // The phone layout shows the tab whose flag the presenter sets on a tab change.
    private ObservableBoolean purchaseTabVisible = summaryVisible;
    /**
     * These aliases depend on field initializers running from top to bottom. Moved above the
     * fields they copy, they would hold null.
     */
    private ObservableBoolean withdrawTabVisible = progressVisible;
    private ObservableBoolean passbookTabVisible = errorVisible;
    // The card's texts: the phone binding reads these names, the tablet's the fields above.
    private ObservableField<String> tabTitle = investedText;
    private ObservableField<String> folioNumberHint = totalAmount;
    private ObservableField<String> schemeOptionHint = remarks;
    private ObservableField<String> brokerDetailsHint = currentValue;

    public void setSchemeName(String name)
    {
        schemeName.set(name);
        // tabTitle is the investedText object, so the scheme name also replaces the invested text.
        tabTitle.set(name);
    }

    public ObservableField<String> getSchemeName()
    {
        return schemeName;
    }

    public void setNavAvailable(boolean available)
    {
        // This sets the same object as setDetailsVisible, so the two calls overwrite each other.
        navAvailable.set(available);
    }

    public ObservableBoolean getNavAvailable()
    {
        return navAvailable;
    }

    public void setNav(double nav)
    {
        navText.set(String.valueOf(nav));
        // Example: setNav(12.5) puts "12.5" in both navText and remarks, replacing any earlier
        // setRemarks value.
        schemeOptionHint.set(String.valueOf(nav));
    }

    public void setPreviousNav(double nav)
    {
        previousNavText.set(String.valueOf(nav));
    }

    public ObservableField<String> getPreviousNav()
    {
        return previousNavText;
    }

    public ObservableBoolean getPurchaseTabVisible()
    {
        return purchaseTabVisible;
    }

    public ObservableBoolean getWithdrawTabVisible()
    {
        return withdrawTabVisible;
    }

    public ObservableBoolean getPassbookTabVisible()
    {
        return passbookTabVisible;
    }

    /**
     * The phone binding's name for the NAV row's flag.
     */
    public ObservableBoolean getTabContentVisible()
    {
        return navAvailable;
    }

    public ObservableField<String> getTabTitle()
    {
        return tabTitle;
    }

    public ObservableField<String> getFolioNumberHint()
    {
        return folioNumberHint;
    }

    /**
     * Shows the latest NAV under the scheme option.
     */
    public ObservableField<String> getSchemeOptionHint()
    {
        return schemeOptionHint;
    }

    public ObservableField<String> getBrokerDetailsHint()
    {
        return brokerDetailsHint;
    }

    private ObservableField<String> navDate = new ObservableField<>();

    public void setNavDate(String date)
    {
        navDate.set(date);
        // folioNumberHint is the totalAmount object, so the NAV date and setTotalAmount overwrite
        // each other; whichever is called last is shown.
        folioNumberHint.set(date);
    }

    public ObservableField<String> getNavDate()
    {
        return navDate;
    }
}
