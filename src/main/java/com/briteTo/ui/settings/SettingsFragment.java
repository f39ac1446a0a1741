/*
 * Runs the settings screen: a notification toggle whose state lives in the receive_notification
 * preference, an edit-profile row that opens UpdateProfileActivity, and a refresh button that
 * starts UpdateService. Each toggle change is saved locally at once and, only when the network is
 * connected, also reported to the server through a support request. As a ServiceConnection, the
 * fragment shows a loading dialog while a service is connected and dismisses dialogs when it
 * disconnects. onDestroy unbinds only if serviceBound is set.
 */
package com.briteTo.ui.settings;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.briteTo.R;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.refersh.UpdateService;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;

/**
 * Settings fragment, contains the notification toggle and the 'Edit Profile' option.
 */
public class SettingsFragment extends Fragment implements ServiceConnection {
    /**
     * Checked in onDestroy, so unbindService runs only when this flag is true.
     */
    private boolean serviceBound;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ToggleButton button = (ToggleButton) getView().findViewById(R.id.settings_toggle);


        // Notifications count as on when the preference has never been written.
        button.setChecked(PreferenceManager.getInstance().getBoolean("receive_notification", true));


        // Each change is saved first; when offline the server report is skipped rather than
        // queued, so local and server state can differ.
        button.setOnCheckedChangeListener((toggleButton, isChecked) -> {
            PreferenceManager.getInstance().putBoolean("receive_notification", isChecked);
            if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {
                // Sends support request type 13 with a text stating which state was chosen.
                RequestProcessor.process(RequestProvider.buildSupportRequest(
                        getActivity().getApplicationContext(),
                        13,
                        isChecked ? "Notification On" : "Notification Off"));
            }
        });

        LinearLayout container = (LinearLayout) getView().findViewById(R.id.edit_profile_container);
        container.setOnClickListener(v -> openProfileEditor());

        Button refreshButton=(Button) getView().findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(v -> {
            // The service is started rather than bound, so this tap does not trigger the
            // ServiceConnection callbacks.
            Intent intent = new Intent(getActivity(), UpdateService.class);
            getActivity().startService(intent);
        });
    }

    private void openProfileEditor() {
        startActivity(new Intent(getActivity(), UpdateProfileActivity.class));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The loading dialog shown on connect is cleared by dismissAllDialogs on disconnect.
        DialogUtils.showProgressDialog(getActivity(),R.string.loading);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DialogUtils.dismissAllDialogs();
    }


    @Override
    public void onDestroy() {
        if (serviceBound) {
            getActivity().unbindService(this);
        }
        super.onDestroy();
    }
}
