/*
 * Bindable form data for a statement request: the folio and scheme picked, the check digit, send
 * mode, source, download and PAN inputs, and the flags that show or enable their rows. Fields
 * built with an argument start at that value, while the no-argument ones start false or null. The
 * last three names do not hold their own observables but share fromDateEnabled and toDateEnabled.
 */
package com.briteTo.transaction.statements.statementsnew.d;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;

import com.briteTo.transaction.stp.StpFormData;

public class StatementViewModel extends StpFormData {
    public ObservableField<String> folioNumber = new ObservableField<>("");
    /**
     * checkDigit is a plain String, so changing it notifies no binding, unlike the folio and
     * scheme fields around it.
     */
    public String checkDigit = "";
    public ObservableField<String> schemeCode = new ObservableField<>("");
    /**
     * Both selection flags start false, so a new form reports no folio and no scheme picked.
     */
    public ObservableBoolean folioSelected = new ObservableBoolean(false);
    public ObservableBoolean schemeSelected = new ObservableBoolean(false);

    public ObservableBoolean sendModeSelected = new ObservableBoolean(false);
    /**
     * sendModeEnabled, downloadEnabled and checkDigitVisible start true, so those controls are
     * usable or shown before any selection.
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

    /**
     * From here, no-argument constructors start booleans at false and texts at null, unlike the
     * empty-string texts above.
     */
    public ObservableBoolean button3Visible = new ObservableBoolean();
    public ObservableBoolean distributorMode = new ObservableBoolean();
    public ObservableBoolean distributorSectionEnabled = new ObservableBoolean();
    public ObservableField<String> downloadFormat = new ObservableField<>();
    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> emailId = new ObservableField<>();
    public ObservableField<String> emailText = new ObservableField<>();
    public ObservableBoolean excelSelected = new ObservableBoolean();
    public ObservableBoolean financialYear = new ObservableBoolean();
    public ObservableField<String> folioHint = new ObservableField<>();
    public ObservableBoolean fromDateEnabled = new ObservableBoolean();
    public ObservableBoolean fromInception = new ObservableBoolean();
    public ObservableField<String> helperText = new ObservableField<>();
    public ObservableBoolean month = new ObservableBoolean();
    public ObservableBoolean panEmpty = new ObservableBoolean();
    public ObservableBoolean panEnabled = new ObservableBoolean();
    public ObservableField<String> panLabel = new ObservableField<>();
    public ObservableBoolean panSelected = new ObservableBoolean();
    public ObservableBoolean pdfSetup = new ObservableBoolean();
    public ObservableField<String> phoneNumber = new ObservableField<>();
    public ObservableField<String> query = new ObservableField<>();
    public ObservableBoolean radioEnabled = new ObservableBoolean();
    public ObservableBoolean section5Visible = new ObservableBoolean();
    public ObservableBoolean selectedYear = new ObservableBoolean();
    public ObservableBoolean sendAsVisible = new ObservableBoolean();
    public ObservableBoolean sentToEnabled = new ObservableBoolean();
    public ObservableBoolean titleVisible = new ObservableBoolean();
    public ObservableBoolean toDateEnabled = new ObservableBoolean();
    /** The from and to date rows show while a date range is picked (dateSectionVisible on a phone, currentFy and pdf on a tablet). */
    public ObservableBoolean dateSectionVisible = fromDateEnabled;
    /**
     * currentFy is the same object as fromDateEnabled and dateSectionVisible, so setting any of
     * the three sets all of them.
     */
    public ObservableBoolean currentFy = fromDateEnabled;
    /**
     * pdf shares toDateEnabled, which starts false.
     */
    public ObservableBoolean pdf = toDateEnabled;
}
