/*
 * Hosts UpdateNomineeFragment and passes it the launching intent's extras as its arguments. In
 * onAttachFragment the fragment is kept as the NomineeScreen presenter, which then drives the
 * toolbar through NomineeNavigator callbacks. Each of those callbacks calls one base activity
 * helper. Button clicks and picked dates go back to the presenter. Going back takes two steps:
 * until backConfirmed is set, a back press asks the presenter to show the nominee form, and only
 * the back icon or closeScreen lets the activity really close.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.briteTo.R;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.ui.UpdateNomineeFragment;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeNavigator;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeScreen;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;

public class UpdateNominee extends DistributorBaseActivity implements DatePickerFragment.DateSelectedListener, NomineeNavigator {

    private final String title = "Update Nominee";
    private NomineeScreen presenter;
    /**
     * Stays false until the back icon or closeScreen sets it; onBackPressed reads it to decide
     * between showing the form and leaving.
     */
    private boolean backConfirmed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageTitle("UPDATE NOMINEE");
        showBackButton();
        // The click listeners wired here read presenter only when clicked, so they can be set
        // before the fragment is attached.
        sendCallBackRequest();
        onPreviousMonth();
        onNewClientRequested();
        showNomineeFragment(R.id.update_nominee);
        addContentLayout(R.layout.activity_update_nominee);
        setPanelWidth(R.id.update_nominee);
        onNextMonth();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void showNomineeFragment(int mContainerId) {
        // The extras are forwarded unchanged, so the fragment gets the same transaction_type and
        // encrypted folio_item_clicked values that the caller set.
        Bundle args = getIntent().getExtras();
        UpdateNomineeFragment mFragment = new UpdateNomineeFragment();
        mFragment.setArguments(args);
        FragmentNavigator.replaceFragmentWithTag(this, mContainerId, mFragment, title);
    }

    @Override
    public void openDatePicker(String identifier, org.threeten.bp.LocalDate selectedDate) {
        showDatePickerDialog(identifier,selectedDate);
    }

    @Override
    public void showProgress() {
        DialogUtils.showProgressDialog(this, R.string.loading);
    }

    @Override
    public void hideProgress() {
        // This dismisses every dialog that DialogUtils tracks, not only the progress dialog.
        DialogUtils.dismissAllDialogs();
    }

    /**
     * The option callbacks from here down to hideSaveOption each call one base activity helper.
     * showEditOption calls sendCallBackRequest, the same call that onCreate makes at startup.
     */
    @Override
    public void hideEditOption() {
        loadWhatsNewItems();
    }

    @Override
    public void showConfirmation(String folioNum) {
        new AppDialog(this)
                .setMessage(folioNum)
                .setFixedHeight(true)
                .setOnClickListener((di, i) -> {
                    // The dialog is dismissed before finish, so it is gone when the activity
                    // closes and control returns to whatever launched this screen.
                    di.dismiss();
                    if(getIntent().getExtras().get("transaction_type").equals("distributor")) {
                        finish();
                    } else
                        finish();
                })
                .show();
    }

    @Override
    public void showCancelOption() {
        showNomineeCancel();
    }

    @Override
    public void hideCancelOption() {
        hideNomineeCancel();
    }

    @Override
    public void showSaveOption() {
        removeWhatsNewItems();
    }

    @Override
    public void showEditOption() {
        sendCallBackRequest();
    }

    @Override
    public void hideSaveOption() {
        showBackButton();
    }

    @Override
    public void closeScreen() {
        // The flag is set first so that the following onBackPressed takes the real back path
        // instead of reopening the form.
        backConfirmed = true;
        onBackPressed();
    }

    @Override
    public void onSessionExpired() {
        // Distributor flows pass true to goToLogin, and any other transaction type passes false.
        if(getIntent().getExtras().get("transaction_type").equals("distributor")) {
            goToLogin(true);
        } else
            goToLogin(false);
    }

    public void onNewClientRequested() {
        findViewById(R.id.portfolio_back_icn).setOnClickListener(view -> {
                    backConfirmed = true;
                    onBackPressed();
                }
        );
    }

    @Override
    public void onBackPressed() {
        // Without confirmation, the back press is handed to the presenter, which therefore must
        // already be attached.
        if (!backConfirmed)
            presenter.showNomineeForm();
        else
            super.onBackPressed();
    }


    private void showDatePickerDialog(String tag, org.threeten.bp.LocalDate date) {
        DatePickerFragment picker = new DatePickerFragment();
        // The identifier goes in as date_range_key; onDateSelected later passes the tag it
        // receives on to the presenter.
        picker.setArguments(buildDatePickerArgs(tag,date));
        // Uses the framework fragment manager, not the support one that onDateSelected checks.
        picker.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Months are passed one less than getMonthValue() returns, and onDateSelected adds 1 back. For
     * example, a month value of 3 is stored as 2 and comes back as 3.
     */
    private Bundle buildDatePickerArgs(String tag, org.threeten.bp.LocalDate localDate) {
        // The upper bound is the current time in epoch milliseconds, read before the bundle is
        // built.
        long currentTimeMillis = System.currentTimeMillis();
        // With no date given, the picker starts at today.
        if(localDate==null){
            localDate = org.threeten.bp.LocalDate.now();
        }
        int day = localDate.getDayOfMonth();
        int month = localDate.getMonthValue() -1;
        int year = localDate.getYear();
        Bundle args = new Bundle();
        args.putString("date_range_key", tag);
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        args.putLong("minimum_date", -1L);
        args.putLong("maximum_date", currentTimeMillis);
        return args;
    }
    @Override
    public void onDateSelected(int year, int month, int day, String tag) {
        org.threeten.bp.LocalDate date = org.threeten.bp.LocalDate.of(year, month + 1, day);
        // The date reaches the presenter only while the update_nominee container holds an
        // UpdateNomineeFragment.
        if(getSupportFragmentManager().findFragmentById(R.id.update_nominee) instanceof UpdateNomineeFragment)
            presenter.onDateSelected(tag,date);
    }

    public void onPreviousMonth() {
        findViewById(R.id.modify_btn).setOnClickListener(view -> {
            // The modify button checks presenter for null and does nothing before the fragment is
            // attached.
            if(presenter!=null)
            presenter.showProgress();
        });
    }

    public void onNextMonth(){
        // The cancel button asks the presenter to hide the nominee form.
        findViewById(R.id.cancel_btn_nominee).setOnClickListener(view -> presenter.hideNomineeForm());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only an UpdateNomineeFragment becomes the presenter; any other attached fragment, such
        // as a dialog, leaves it unchanged.
        if(fragment instanceof UpdateNomineeFragment) {
            UpdateNomineeFragment fragment1 =(UpdateNomineeFragment) fragment;
            this.presenter = (NomineeScreen)fragment ;
        }
    }


}
