/*
 * Screen contract for a progress indicator, showing or hiding the nominee form, and a date picked
 * for a tagged field.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

public interface NomineeScreen {
    void showProgress();
    void showNomineeForm();
    void hideNomineeForm();
    void onDateSelected(String tag, org.threeten.bp.LocalDate date);
}
