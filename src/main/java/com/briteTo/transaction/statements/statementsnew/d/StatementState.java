package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.stp.StpFormData;

import java.io.Serializable;

/**
 * Screen flags and texts. Progress, error, empty, the selectors and the download button start
 * hidden, while the date, submit and download controls start enabled.
 */
public class StatementState extends StpFormData implements Serializable {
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
     * Text fields start as "" rather than null.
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
}
