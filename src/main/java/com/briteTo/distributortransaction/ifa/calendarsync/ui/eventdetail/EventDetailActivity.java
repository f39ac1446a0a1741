/*
 * Shows the read-only detail of the event passed in the launching intent in one fragment
 * container, and swaps in the edit form built from that same event when the edit button is
 * pressed. Toolbar clicks, back presses, picked dates and client-selection results go to whichever
 * fragment currently fills the container, and act on the edit form only when it is the one
 * showing. Client selection opens the IFA list activity with request code 7. The pick comes back
 * through onActivityResult, which switches the toolbar to edit mode and passes the chosen client
 * and type to the edit form.
 */
package com.briteTo.distributortransaction.ifa.calendarsync.ui.eventdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.IFAListActivity;
import com.briteTo.distributortransaction.ifa.calendarsync.CalendarSyncListener;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.editevent.EditEventFragment;
import com.briteTo.distributortransaction.ifa.report.model.CalendarEvent;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.ScreenUtils;

/*
  This activity hosts the fragments used in event detail/edit
  I- detail-fragment
  II- edit form fragment
 */
public class EventDetailActivity extends DistributorBaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, CalendarSyncListener, DatePickerFragment.DateSelectedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be added before showEventDetail runs, because the fragment is placed
        // into R.id.fragment_container from this layout.
        addContentLayout(R.layout.activity_sipceased);

        showEventDetail();

        showBackButton();
        showEditButton();
        setPageTitle(getString(R.string.event_detail).toUpperCase());
        // On tablets the panel width is set here and again on every configuration change, so the
        // panel keeps its width after rotation.
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.fragment_container);
        }

    }

    /*
        Gets event object from the launching intent and shows the detail fragment
         */
    private void showEventDetail() {
        Fragment fragment;
        // If the intent lacks the extra, null is passed on and the detail fragment binds no event
        // data.
        CalendarEvent eventDetail = null;

        if (getIntent() != null && getIntent().getParcelableExtra("EVENT_DETAIL") != null) {
            eventDetail = getIntent().getParcelableExtra("EVENT_DETAIL");
        }
        fragment = EventDetailFragment.newInstance(eventDetail);
        replaceFragment(fragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentManager fmanager = getSupportFragmentManager();
        FragmentTransaction transaction = fmanager.beginTransaction();
        // Nothing is put on the back stack, so the detail fragment is removed for good when the
        // edit form replaces it.
        transaction.replace(R.id.fragment_container, fragment, "tag");
        transaction.commit();
    }

    /*
        Listener impl
     */
    @Override
    public void onSyncError(String errorCode) {
        // Opens the client list in client-selection mode with errorCode as the SELECTED_CLIENT
        // extra; request code 7 routes the pick to onActivityResult.
        Intent intent = new Intent(this, IFAListActivity.class);
        intent.putExtra("SELECTED_TYPE", "CLIENT_SELECTION");
        intent.putExtra("SELECTED_CLIENT", errorCode);
        startActivityForResult(intent, 7);
    }

    @Override
    public void onNewClientRequested() {
        enableAddButton();
    }

    @Override
    public void onNextMonth() {
        disableAddButton();
    }

    @Override
    public void onSyncProgress(String selectedClient, String selectedType) {
        // Same launch as onSyncError, except the caller chooses the selection type; both land in
        // the case 7 branch.
        Intent intent = new Intent(this, IFAListActivity.class);
        intent.putExtra("SELECTED_TYPE", selectedType);
        intent.putExtra("SELECTED_CLIENT", selectedClient);
        startActivityForResult(intent, 7);
    }

    @Override
    public void onClick(View view) {
        // The back and close buttons share goBack, so either lets an open edit form decide how to
        // close; the add button only hides the keyboard.
        switch (view.getId()) {
            case R.id.distributor_back_btn:
                goBack();
                break;
            case R.id.done_btn:
                saveCurrentEvent();
                break;
            case R.id.add_btn:
                dismissKeyboard();
                break;
            case R.id.edit_btn:
                showEditForm();
                break;
            case R.id.distributor_close_btn:
                goBack();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void goBack() {
        hideKeyboard();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // An open edit form gets requestClose instead of a plain back press, which leaves the
        // closing to the form.
        if (fragment instanceof EditEventFragment) {
            ((EditEventFragment) fragment).requestClose();
        } else {
            onBackPressed();
        }
    }

    private void showEditForm() {
        hideKeyboard();
        hideEditButton();
        showDoneButton();
        setPageTitle(getString(R.string.edit_event));
        Fragment fragment;
        CalendarEvent eventDetail = null;

        // The event is read again from the intent, not from the detail fragment, so the form
        // starts from the event as it was launched.
        if (getIntent() != null && getIntent().getParcelableExtra("EVENT_DETAIL") != null) {
            eventDetail = getIntent().getParcelableExtra("EVENT_DETAIL");
        }
        fragment = EditEventFragment.newInstance(eventDetail);
        replaceFragment(fragment);
    }

    private void saveCurrentEvent() {
        hideKeyboard();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Done does nothing unless the edit form is the fragment showing.
        if (fragment instanceof EditEventFragment) {
            ((EditEventFragment) fragment).saveEvent();
        }
    }

    private void dismissKeyboard() {
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Matches goBack so that the system back key and the toolbar buttons behave the same way.
        if (fragment instanceof EditEventFragment) {
            ((EditEventFragment) fragment).requestClose();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDateSelected(int year, int month, int day, String dateString) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Dates from DatePickerFragment go only to the edit form; while the detail fragment is
        // showing they are dropped.
        if (fragment instanceof EditEventFragment) {
            ((EditEventFragment) fragment).onDatePicked(year, month, day, dateString);
        }
    }

    /*
        Resets the toolbar when the edit fragment is back on top
         */
    @Override
    public void onBackStackChanged() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof EditEventFragment) {
            hideAddButton();
            showBackButton();
            showDoneButton();
            setPageTitle(getString(R.string.event_detail).toUpperCase());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (ScreenUtils.isTablet(this)) {
            setPanelWidth(R.id.fragment_container);
        }
        super.onConfigurationChanged(newConfig);
    }
    /*
        Handle search-select result
    */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //result from client selection
        if (resultCode == RESULT_OK && data != null) {
            // Only a successful result that carries data is handled; cancelled or empty results go
            // straight to the superclass call.
            switch (requestCode) {
                case 7:
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    // The toolbar is switched to edit mode before the fragment type is checked, so
                    // it changes even if the edit form is not showing.
                    hideEditButton();
                    showBackButton();
                    showDoneButton();
                    setPageTitle(getString(R.string.edit_event).toUpperCase());
                    if (fragment instanceof EditEventFragment) {
                        EditEventFragment editEventFragment = (EditEventFragment) fragment;
                        if (data != null) {
                            // Passes back the picked client and type under the same extra keys the
                            // list was launched with.
                            editEventFragment.onFieldChanged(data.getStringExtra("SELECTED_CLIENT"), data.getStringExtra("SELECTED_TYPE"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        // Runs for every result, after any update to the edit form.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
