/*
 * Lets the user edit the stored name and email. The fields are filled from PreferenceManager when
 * the activity is created. The update button sends both edited values to the server and keeps them
 * in pendingName and pendingEmail. Only a success response whose value parses to a positive number
 * copies them into preferences; any other response, or the error callback, leaves preferences
 * unchanged. The button stays disabled from sending until either callback arrives.
 */
package com.briteTo.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.briteTo.R;
import com.briteTo.network.ApiCallback;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.io.model.ValueHolder;
import com.briteTo.io.model.StatusInfo;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

/**
 * Update profile screen, containing fields to edit user information.
 */
public class UpdateProfileFragment extends BaseFragment implements ApiCallback {

    /**
     * Disabled while an update request is in flight, which also stops a second tap from
     * overwriting pendingName and pendingEmail.
     */
    private Button updateButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_profile_settings, container, false);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final EditText nameInput = (EditText) getView().findViewById(R.id.user_name_input);
        nameInput.setText(PreferenceManager.getInstance().getString("Name", ""));

        final EditText emailIdInput = (EditText) getView().findViewById(R.id.email_id_input);
        emailIdInput.setText(PreferenceManager.getInstance().getString("Email_Id", ""));

        // Mobile number and ARN are only displayed here; the update request sends name and email
        // alone.
        IPruMFTextView mobileNumber = (IPruMFTextView) getView().findViewById(R.id.mobile_number_input);
        mobileNumber.setText(PreferenceManager.getInstance().getString("Mobile_Number", ""));
        IPruMFTextView arnIdInput = (IPruMFTextView) getView().findViewById(R.id.arn_number_input);
        arnIdInput.setText(PreferenceManager.getInstance().getString("Arn_Number", ""));
        updateButton = (Button) getView().findViewById(R.id.update_profile);
        updateButton.setOnClickListener(v -> {
            updateButton.setEnabled(false);
            Toast.makeText(getActivity(), "user info Update is clicked", Toast.LENGTH_SHORT).show();

            // Held until the response arrives, because preferences change only after the server
            // accepts the update.
            pendingName = nameInput.getText().toString();
            pendingEmail = emailIdInput.getText().toString();

            RequestProcessor.process(RequestProvider.buildUpdateBasicInfoRequest(pendingName, pendingEmail, this));
        });
    }

    /**
     * Snapshot of the submitted values; null until the first tap.
     */
    private String pendingName = null;
    private String pendingEmail = null;


    @Override
    public <T> void onResponse(ValueHolder<T> value) {
        // Re-enabled before the detach check, so this happens even when the response arrives after
        // the activity is gone.
        updateButton.setEnabled(true);
        if (getActivity() == null) {
            return;
        }
        Toast.makeText(getActivity(), "user info Update sucess response", Toast.LENGTH_SHORT).show();

        if (value != null && getView() != null) {
            // The payload must be a String holding a number: "42" gives 42 and saves the pending
            // values, while "0" or "-1" shows the network error toast instead.
            long id = Long.parseLong((String) value.value);
            if (id > 0) {
                PreferenceManager prefs = PreferenceManager.getInstance();
                prefs.putString("Name", pendingName);
                prefs.putString("Email_Id", pendingEmail);
            } else {
                DialogUtils.showToast(getActivity(), R.string.network_error);
            }
        } else {
            DialogUtils.showToast(getActivity(), R.string.network_error);
        }
    }


    @Override
    public void onInvestorSelected(StatusInfo statusInfo) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "user info Update  error reponse", Toast.LENGTH_SHORT).show();
        }
        updateButton.setEnabled(true);
    }


    @Override
    public Context getContext() {
        return getActivity();
    }
}
