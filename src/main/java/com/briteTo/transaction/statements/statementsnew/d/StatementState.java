/*
 * Bindable, serializable state for the statement forms. Each field is an ObservableBoolean or
 * ObservableField that layouts bind to and that the host reads through getState. Many later fields
 * are initialized to an earlier field and so share one observable. For example, accountNo,
 * fromDate, sentToText and valueText are a single ObservableField, and setting any of them updates
 * bindings on all four names. Java rejects forward references in field initializers, so each alias
 * must stay declared below its source. Fields with no initializer, such as accountDetails and
 * capitalGain, are null after construction.
 */
package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.stp.StpFormData;

import java.io.Serializable;

public class StatementState extends StpFormData implements Serializable {
    /**
     * Display flags start false and enable flags start true. A new state shows no progress, error,
     * empty view, date range or selectors, but every input starts enabled.
     */
    public ObservableBoolean showProgress = new ObservableBoolean(false);
    public ObservableBoolean showError = new ObservableBoolean(false);
    public ObservableBoolean showEmpty = new ObservableBoolean(false);
    public ObservableBoolean enableFromDate = new ObservableBoolean(true);
    public ObservableBoolean enableToDate = new ObservableBoolean(true);
    public ObservableBoolean enableSubmit = new ObservableBoolean(true);
    public ObservableBoolean enableDownload = new ObservableBoolean(true);
    public ObservableBoolean showDateRange = new ObservableBoolean(false);
    public ObservableBoolean showFolioSelector = new ObservableBoolean(false);
    public ObservableBoolean showSchemeSelector = new ObservableBoolean(false);
    public ObservableBoolean showDownloadButton = new ObservableBoolean(false);

    /**
     * These texts start as empty strings rather than null, so bindings show blank text until they
     * are filled.
     */
    public ObservableField<String> fromDateText = new ObservableField<>("");
    public ObservableField<String> toDateText = new ObservableField<>("");
    public ObservableField<String> folioText = new ObservableField<>("");
    public ObservableField<String> schemeText = new ObservableField<>("");
    public ObservableField<String> dateRangeText = new ObservableField<>("");
    public ObservableBoolean showCheckDigit = new ObservableBoolean(false);
    public ObservableField<String> panText = new ObservableField<>("");
    public ObservableField<String> modeText = new ObservableField<>("");

    public ObservableField<String> sendModeText = new ObservableField<>("");

    public android.databinding.ObservableBoolean accountDetails;
    /**
     * From here, no-argument constructors start booleans at false and text fields at null, unlike
     * the empty-string texts above.
     */
    public ObservableBoolean accountEnabled = new ObservableBoolean();
    public ObservableBoolean accountIconShown = new ObservableBoolean();
    public ObservableBoolean accountMode = new ObservableBoolean();
    public ObservableField<String> accountName = new ObservableField<>();
    public ObservableField<String> accountNo = new ObservableField<>();
    public ObservableBoolean accountTitleShown = new ObservableBoolean();
    public android.databinding.ObservableBoolean accountTotal;
    public ObservableBoolean alertText = new ObservableBoolean();
    public ObservableField<String> bankDetailsText = new ObservableField<>();
    public android.databinding.ObservableBoolean capitalGain;
    /** The statements page's Account Statement and Capital gains titles show enabled while their form is open. */
    public ObservableBoolean capitalGainShown = accountMode;
    public ObservableBoolean capitalMode = new ObservableBoolean();
    /**
     * childAccount is a third name for accountMode, after capitalGainShown, so one set call
     * changes all three.
     */
    public android.databinding.ObservableBoolean childAccount = accountMode;
    public ObservableBoolean childAccountShown = new ObservableBoolean();
    public ObservableBoolean dateRangeMode = new ObservableBoolean();
    public ObservableField<String> distributorCode = new ObservableField<>();
    public android.databinding.ObservableBoolean emailVisible;
    public ObservableBoolean enablePan = new ObservableBoolean();
    public ObservableBoolean enableProceedButton = new ObservableBoolean();
    public ObservableBoolean enableSentTo = new ObservableBoolean();
    public ObservableField<String> folioNumber = new ObservableField<>();
    public ObservableBoolean footerShown = new ObservableBoolean();
    public ObservableField<String> footerText = new ObservableField<>();
    public ObservableBoolean footerTextVisible = new ObservableBoolean();
    /** The account statement's folio row shows the folio picked (fromDate on a tablet, sentToText on a phone), while download is on. */
    public ObservableField<String> fromDate = accountNo;
    /** The capital gains form's folio-row chevron (labelVisible on a phone, helpButtonVisible on a tablet) shows while the investor picks the folio, as the account statement's reads enableToDate. */
    public ObservableBoolean helpButtonVisible = enableToDate;
    public ObservableBoolean iconVisible = new ObservableBoolean();
    public ObservableBoolean labelTextVisible = new ObservableBoolean();
    /**
     * Shares enableToDate with helpButtonVisible, so it starts true like that flag.
     */
    public ObservableBoolean labelVisible = enableToDate;
    public ObservableBoolean mode = new ObservableBoolean();
    public ObservableField<String> physicalNumber = new ObservableField<>();
    /**
     * sendDateEnabled and valueTextVisible below are both enableDownload, so they start true and
     * move with it.
     */
    public ObservableBoolean sendDateEnabled = enableDownload;
    public ObservableField<String> sentToText = accountNo;
    /**
     * statementPeriod and statementShown below both alias dateRangeMode, so the three flags can
     * never differ.
     */
    public android.databinding.ObservableBoolean statementPeriod = dateRangeMode;
    public android.databinding.ObservableBoolean statementRoot;
    public ObservableBoolean statementShown = dateRangeMode;
    public android.databinding.ObservableBoolean statementSummary;
    /**
     * Unlike fromDate, toDate is its own field and not an alias of accountNo.
     */
    public ObservableField<String> toDate = new ObservableField<>();
    public ObservableField<String> userType = new ObservableField<>();
    /** The capital gains form's folio row shows the folio picked (valueText), while download is on (enableDownload on a phone, valueTextVisible on a tablet). */
    public ObservableField<String> valueText = accountNo;
    public ObservableBoolean valueTextVisible = enableDownload;
}
