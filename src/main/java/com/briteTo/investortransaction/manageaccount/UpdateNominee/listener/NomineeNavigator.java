package com.briteTo.investortransaction.manageaccount.UpdateNominee.listener;

/**
 * Host screen calls of the nominee form: header options, progress, date picker, confirmation and
 * closing.
 */
public interface NomineeNavigator {
    void openDatePicker(String identifier, org.threeten.bp.LocalDate selectedDate);

    void showProgress();

    void hideProgress();

    void showEditOption();

    void hideEditOption();

    void showCancelOption();

    void hideCancelOption();

    void showSaveOption();

    void hideSaveOption();

    void showConfirmation(String message);

    void closeScreen();

    void onSessionExpired();
}
