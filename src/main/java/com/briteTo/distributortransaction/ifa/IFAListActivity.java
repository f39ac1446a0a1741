/*
 * Shows one of several selection or note screens in a single fragment container, chosen by the
 * SELECTED_TYPE intent extra read once in onCreate. The client, alert, event type and status types
 * load IfaSelectionFragment with that type string and the SELECTED_CLIENT extra, while NOTE loads
 * NoteFragment. IfaSelectionFragment can call back through onNewClientRequested to swap in
 * NewClientFragment. Header buttons reach the fragment currently in the container through onClick:
 * add submits a new client and done submits a note. On tablets the container's panel width is set
 * on creation and again after each handled configuration change.
 */
package com.briteTo.distributortransaction.ifa;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.NewClientFragment;
import com.briteTo.distributortransaction.ifa.calendarsync.ui.NoteFragment;
import com.briteTo.distributortransaction.ifa.dialogs.IfaSelectionFragment;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.utils.DeviceUtils;

public class IFAListActivity extends DistributorBaseActivity
        implements FragmentManager.OnBackStackChangedListener, View.OnClickListener, IfaSelectionFragment.NewClientListener {

    /**
     * Both are read from the launching intent. selectedClient may be null and is passed unchanged
     * to every fragment factory below.
     */
    private String selectedType;
    private String selectedClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_sipceased);
        showSelectedType();
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.fragment_container);
        }
    }

    private void showSelectedType() {

        if (getIntent() != null) {
            selectedType = getIntent().getStringExtra("SELECTED_TYPE");
            selectedClient = getIntent().getStringExtra("SELECTED_CLIENT");
        }

        // A missing intent or extra leaves selectedType null, and an unknown value matches no
        // case. In both cases no fragment is shown and no title is set.
        if (selectedType != null) {
            switch (selectedType) {
                case "CLIENT_SELECTION":
                    showClientSelection();
                    break;
                case "ALERT":
                    showAlertSelection();
                    break;
                case "EVENT_TYPE":
                    showEventTypeSelection();
                    break;
                case "STATUS":
                    showStatusSelection();
                    break;
                case "NOTE":
                    showNotes();
                    break;
            }
        }
    }

    private void showNotes() {
        // Unlike the selection screens, the notes screen keeps the done button visible, because
        // onClick forwards done to NoteFragment.submitNote.
        showDoneButton();
        logDisplayDensity();
        setPageTitle(getString(R.string.notes).toUpperCase());
        showFragment(NoteFragment.newInstance(selectedClient));
    }

    private void showStatusSelection() {
        // Each selection screen follows the same steps: hide done and close, show back, set an
        // upper-cased title, then load IfaSelectionFragment with the type string matched in
        // showSelectedType.
        hideDoneButton();
        hideCloseButton();
        showBackButton();
        setPageTitle(getString(R.string.event_status).toUpperCase());
        showFragment(IfaSelectionFragment.newInstance("STATUS", selectedClient));
    }

    private void showEventTypeSelection() {
        hideDoneButton();
        hideCloseButton();
        showBackButton();
        setPageTitle(getString(R.string.event).toUpperCase());
        showFragment(IfaSelectionFragment.newInstance("EVENT_TYPE", selectedClient));
    }

    private void showAlertSelection() {
        hideDoneButton();
        hideCloseButton();
        showBackButton();
        setPageTitle(getString(R.string.alert).toUpperCase());
        showFragment(IfaSelectionFragment.newInstance("ALERT", selectedClient));
    }

    private void showClientSelection() {
        hideDoneButton();
        hideCloseButton();
        showBackButton();
        setPageTitle(getString(R.string.select_client).toUpperCase());
        showFragment(IfaSelectionFragment.newInstance("CLIENT_SELECTION", selectedClient));
    }

    @Override
    public void onBackStackChanged() {
    }

    private void showFragment(Fragment fragment) {
        // Replaces whatever is in the container, under the tag "tag", without a back-stack entry.
        // Each call discards the previous fragment rather than stacking it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, "tag").commit();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Views not matched here fall through to the base class click handler.
        switch (v.getId()) {
            case R.id.add_btn: {
                // Forwards to NewClientFragment.submitClient when that fragment fills the
                // container. The add button is made visible in onNewClientRequested.
                isDistributorHome();

                break;
            }

            case R.id.edit_btn: {
                break;
            }

            case R.id.done_btn: {
                submitCurrentNote();
                break;
            }

            case R.id.distributor_back_btn: {
                // The back and close buttons both hide the keyboard and then call onBackPressed.
                hideKeyboardAndGoBack();
                break;
            }

            case R.id.distributor_close_btn: {
                hideKeyboardAndExit();
                break;
            }

            default:
                super.onClick(v);
                break;
        }
    }

    private void hideKeyboardAndGoBack() {
        hideKeyboard();
        onBackPressed();
    }

    private void hideKeyboardAndExit() {
        hideKeyboard();
        onBackPressed();
    }

    private void submitCurrentNote() {
        hideKeyboard();
        // Looks up the live fragment by container id instead of keeping a reference. If any other
        // fragment is showing, the done button does nothing beyond hiding the keyboard.
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFrag instanceof NoteFragment) {
            ((NoteFragment) currentFrag).submitNote();
        }
    }

    private void isDistributorHome() {
        hideKeyboard();
        Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFrag instanceof NewClientFragment) {
            ((NewClientFragment) currentFrag).submitClient();
        }
    }

    @Override
    public void onNewClientRequested() {
        hideDoneButton();
        showAddButton();
        hideCloseButton();
        showBackButton();
        setPageTitle(getString(R.string.add_new_client).toUpperCase());
        showFragment(NewClientFragment.newInstance());
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is recomputed here because onConfigurationChanged is only called when the
        // activity handles the change itself, so onCreate does not run again.
        if (DeviceUtils.isTablet(this)) {
            setPanelWidth(R.id.fragment_container);
        }
    }

}
