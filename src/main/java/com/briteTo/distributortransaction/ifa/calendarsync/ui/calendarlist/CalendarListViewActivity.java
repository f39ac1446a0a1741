/*
 * Hosts CalendarListFragment in fragment_container and sets up the title, back button, tablet
 * panel width and portrait lock, and asks IfaTransactionService to sync the ETF date. Tapping
 * calendar_view swaps to CalendarEventActivity and finishes this one. The navigatingToCalendar
 * flag keeps the shared CalendarEventCache and CalendarSyncState alive across that swap, while any
 * other destroy clears them. Results with request code 4 come from screens the fragment started;
 * they refresh the fragment or recreate it when it is missing.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.calendarlist;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.api.IfaTransactionService;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarEventCache;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncState;
import com.briteTo.distributortransaction.ifa.calendarsync.calendar.CalendarEventActivity;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DeviceUtils;

public class CalendarListViewActivity extends DistributorBaseActivity implements View.OnClickListener {

    /**
     * Set only by openCalendarEvents, just before finish(), and read in onDestroy.
     */
    private boolean navigatingToCalendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        showCalendarListFragment();
        showCalendarView();
        showBackButton();
        hideKeyboard();
        IfaTransactionService iIfaTransactionService = new IfaTransactionService(false, this);
        iIfaTransactionService.syncEtfDate();
        setPageTitle(getString(R.string.calendar).toUpperCase());
        if (DeviceUtils.isTablet(this)) setPanelWidth(R.id.fragment_container);
        lockOrientationPortrait();
    }

    private void showCalendarListFragment() {
        replaceFragment(CalendarListFragment.newInstance());
    }

    /**
     * Replaces whatever is in fragment_container, under the tag "tag", and commits at once.
     */
    private void replaceFragment(Fragment fragment) {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, "tag");
        transaction.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_view:
                openCalendarEvents();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void openCalendarEvents() {
        Intent intent = new Intent(this, CalendarEventActivity.class);
        startActivity(intent);
        // Passing 0 for both animations makes the switch between the two calendar screens happen
        // without a transition.
        overridePendingTransition(0, 0);
        navigatingToCalendar = true;
        finish();
    }


    @Override
    protected void onDestroy() {
        // The cache and sync state are cleared only when the user leaves the calendar screens
        // altogether. Switching to the calendar view keeps them so that screen can reuse the
        // loaded events and selected date.
        if (!navigatingToCalendar) {
            CalendarEventCache.clearInstance();
            CalendarSyncState.reset();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Request code 4 is used by the fragment for both the new-event and the event-detail
         // screens. Only a RESULT_OK reply with data triggers a refresh.
         if (resultCode == RESULT_OK && data != null && requestCode == 4) {
            boolean isRefreshRequired = data.getExtras().getBoolean("is_success");
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof CalendarListFragment) {
                CalendarListFragment calendarListFragment = (CalendarListFragment) fragment;
                calendarListFragment.refresh();
            } else {
                showCalendarListFragment();
            }

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The panel width is applied again on tablets because this activity handles configuration
        // changes itself.
        if (DeviceUtils.isTablet(this)) setPanelWidth(R.id.fragment_container);
        super.onConfigurationChanged(newConfig);
    }
}
