package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.stp.StpFormData;

/**
 * Bound form fields for the statement screen. Observable fields update bound views when set.
 */
public class StatementViewModel extends StpFormData {
    public ObservableField<String> folioNumber = new ObservableField<>("");
    /**
     * A plain String, so changes to it do not notify bound views.
     */
    public String checkDigit = "";
    public ObservableField<String> schemeCode = new ObservableField<>("");
    public ObservableBoolean folioSelected = new ObservableBoolean(false);
    public ObservableBoolean schemeSelected = new ObservableBoolean(false);

    public ObservableBoolean sendModeSelected = new ObservableBoolean(false);
    /**
     * Send mode and download start enabled, while the selection flags start false.
     */
    public ObservableBoolean sendModeEnabled = new ObservableBoolean(true);
    public ObservableBoolean modeSelected = new ObservableBoolean(false);
    public ObservableField<String> modeText = new ObservableField<>("");
    public ObservableBoolean sourceSelected = new ObservableBoolean(false);
    public ObservableBoolean sourceVisible = new ObservableBoolean(false);
    public ObservableBoolean submitPending = new ObservableBoolean(false);
    public ObservableBoolean downloadEnabled = new ObservableBoolean(true);
    public ObservableField<String> dateRangeText = new ObservableField<>("");
    public ObservableField<String> toDateText = new ObservableField<>("");
    public ObservableBoolean checkDigitVisible = new ObservableBoolean(true);
    public ObservableField<String> panNumber = new ObservableField<>("");
    public ObservableBoolean showPanNo = new ObservableBoolean(false);
    public ObservableBoolean singleFolio = new ObservableBoolean(false);
}
